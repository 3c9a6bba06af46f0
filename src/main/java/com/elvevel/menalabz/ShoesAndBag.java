/*
 * Shows a three-row list of shopper groups and opens the item-category screen for the tapped row.
 * The row labels and their string-resource ids sit in two parallel arrays, so the tapped position
 * picks the matching entry from each.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class ShoesAndBag extends Fragment {
	ListView listView;
	Context con;
	/**
	 * title and title2 must keep the same length and order, because the click handler reads both
	 * at the same position.
	 */
	String title[] = { "men", "women", "kids" };
	int title2[] = { R.string.men, R.string.women, R.string.kids };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.fragment_shoes, container, false);
		con = rootView.getContext();

		listView = (ListView) rootView.findViewById(R.id.listView_shoes);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(con,
				android.R.layout.simple_list_item_1, title);

		listView.setAdapter(adapter);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Toast.makeText(con, title[pos], 3000).show();

				Intent i = new Intent(con, Item_category.class);
				i.putExtra("type", "shoes");
				// The category extra carries the plain label, while the title extra carries a
				// string-resource id rather than text.
				i.putExtra("category", title[pos]);
				i.putExtra("title", title2[pos]);
				
				startActivity(i);
			}
		});
		return rootView;
	}

}
