/*
 * Fills a grid with seventeen women's clothing categories, each shown with a picture and a
 * localized label, and opens the item-category screen for the tapped cell. Three parallel arrays
 * drive it: title holds the category keys sent onward, imageId the pictures and title2 the label
 * resource ids. The grid adapter gets only the pictures and labels, so the position from a click
 * maps back into title by index alone.
 */
package com.elvevel.menalabz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elvevel.menalabz.adapter.CustomList;

public class Women extends Fragment {
	GridView gridView;
	Context con;
	/**
	 * All three arrays must stay the same length and in the same order, since a tap at grid
	 * position pos reads title[pos] and title2[pos] and the adapter shows imageId[pos] for it.
	 */
	String title[] = { "accessories", "jeans_pants", "polo_shirts", "skirts",
			"long_sleeves", "t_shirts", "shirts", "watches", "bags", "jacket",
			"perfumes", "shoes", "shorts", "training_suit", "cardigan",
			"sunglasses", "dresses" };
	Integer[] imageId = { R.drawable.accessories_0_women,
			R.drawable.jeansandpants_women, R.drawable.polo_shirt_women,
			R.drawable.skirts_women, R.drawable.long_sleeves_women,
			R.drawable.tshirt_women, R.drawable.shirt_women,
			R.drawable.watches_women, R.drawable.bags_women,
			R.drawable.jackets_women, R.drawable.perfumes_women,
			R.drawable.shoes_women, R.drawable.shorts_women,
			R.drawable.trainingsuit_women, R.drawable.cardigans_women,
			R.drawable.sunglasses_woman, R.drawable.dresses_0_women };

	Integer[] title2 = { R.string.Accessories, R.string.Jeans_Pants,
			R.string.Polo_Shirts, R.string.Skirts, R.string.Long_Sleeves,
			R.string.T_shirts, R.string.Shirts, R.string.Watches,
			R.string.Bags, R.string.Jacket, R.string.Perfumes,
			R.string.Shoes, R.string.Shorts, R.string.Training_Suit,
			R.string.Cardigan, R.string.Sunglasses, R.string.Dresses };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.fragment_outlet, container, false);
		con = rootView.getContext();

		CustomList adapter = new CustomList(con, title2, imageId);
		gridView = (GridView) rootView.findViewById(R.id.gridView_women);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent i = new Intent(con, Item_category.class);
				i.putExtra("type", "women");
				i.putExtra("category", title[pos]);
				// The receiving screen gets a string-resource id as its title, not the text
				// itself.
				i.putExtra("title", title2[pos]);

				startActivity(i);
			}
		});
		return rootView;
	}

}
