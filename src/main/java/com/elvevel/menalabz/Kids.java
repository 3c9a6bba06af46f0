/*
 * Lists kids' clothing categories and, on a tap, opens Item_category for the chosen one. Three
 * parallel arrays are read by list position: the keys sent to the next screen, the icons, and the
 * string resources shown as labels. Each launch sends type "kids", the category key and the label
 * resource id.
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
import android.widget.ListView;
import android.widget.Toast;

import com.elvevel.menalabz.adapter.CustomList;

public class Kids extends Fragment{
	ListView listView;

	/**
	 * This array, imageId and title2 must keep the same order and length, because one tap position
	 * indexes all three.
	 */
	String title[] = {"accessories","jeans_pants","skirts","t_shirts","jacket","shoes","shorts","training_suit","tops","toys"};
	Integer[] imageId = { R.drawable.accessories_0_women,
			R.drawable.jeansandpants_women, R.drawable.skirts_women,
			R.drawable.tshirt_women, R.drawable.jackets_women,
			R.drawable.shoes_women, R.drawable.shorts_women,
			R.drawable.trainingsuit_women, R.drawable.tops_women,
			R.drawable.ic_launcher2 };

	Integer[] title2 = {R.string.Accessories,R.string.Jeans_Pants,R.string.Skirts,R.string.T_shirts,R.string.Jacket,R.string.Shoes,R.string.Shorts,R.string.Training_Suit,R.string.tops,R.string.toys};
	Context con;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_kids, container, false);
			con = rootView.getContext();
			CustomList adapter = new 
					CustomList(con, title2,imageId);
			listView=(ListView)rootView.findViewById(R.id.listView_kid);
			
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					Toast.makeText(con, title[pos], 3000).show();
					Intent f = new Intent( con,Item_category.class);
					f.putExtra("type", "kids");
					f.putExtra("category", title[pos]);
					// title2 holds resource ids, so the "title" extra is an integer id rather than
					// text.
					f.putExtra("title", title2[pos]);
					startActivity(f);
				}
			});
			
		return rootView;
	}
}
