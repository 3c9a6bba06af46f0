/*
 * Turns parallel arrays of string-resource ids and drawable ids into rows that each show a picture
 * and a localized label. The font is chosen once from the saved language. getView builds a fresh
 * row on every call and looks up each label's text by its id.
 */
package com.elvevel.menalabz.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevel.menalabz.R;

public class CustomList extends ArrayAdapter<Integer> {
	private final Context context;
	private final Integer[] imageId;
	private final Integer[] web;
	String fontPath2;
	

	/**
	 * The row count comes from web, and each row reads web and imageId at the same position, so
	 * imageId must be at least as long as web.
	 */
	public CustomList(Context con, Integer[] web, Integer[] imageId) {
		super(con, R.layout.list_single, web);
		this.context = con;
		this.web = web;
		this.imageId = imageId;
		
		SharedPreferences lf = context.getSharedPreferences("CommonPrefs",
				Context.MODE_PRIVATE);
		String language = lf.getString("Language", "");

		if (language.equals("en") || language.equals("")) {
			fontPath2 = "grov_ar.ttf";
		} else {
			fontPath2 = "Nawel.ttf";
		}

		
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View rowView = inflater.inflate(R.layout.list_single, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		Typeface tf = Typeface.createFromAsset(context
				.getAssets(), fontPath2);

		txtTitle.setTypeface(tf);

		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
		txtTitle.setText(rowView.getResources().getString(web[position]));

		imageView.setImageResource(imageId[position]);
		return rowView;
	}
}
