/*
 * Shows a three-row list of accessory groups in a fragment. Tapping a row shows its label in a
 * toast and opens Item_category with type "accessories", the row's label as category and a
 * string-resource id as title, so title and title2 are read at the same click position.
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

public class Accessories extends Fragment{
	ListView listView;
	Context con;
	String[] title={"men", "women", "kids"};
	/**
	 * Must keep the same length and order as title, since one click position indexes both; the
	 * extra it feeds is an int resource id, not text.
	 */
	int[] title2={R.string.men,R.string.women,R.string.kids};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.fragment_accessories, container, false);
		con=rootView.getContext();
		listView=(ListView)rootView.findViewById(R.id.listView_accessoiries);
		
		//creating arraydapter
		ArrayAdapter<String> adapter = new ArrayAdapter<String>
		(con,android.R.layout.simple_list_item_1,title);
		// assigning the adapter to listview
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				Toast.makeText(con,title[pos],Toast.LENGTH_LONG).show();
				Intent i=new Intent(con,Item_category.class);
				i.putExtra("type", "accessories");
				i.putExtra("category", title[pos]);
				i.putExtra("title", title2[pos]);
				 startActivity(i); 
				
			}
			
		});

		return rootView;
	    
	}
}
