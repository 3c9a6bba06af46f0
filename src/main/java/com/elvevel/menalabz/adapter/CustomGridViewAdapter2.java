/*
 * Binds a list of Item objects into grid cells that show a title, a price, an out-of-stock notice
 * and a picture fetched by URL. The constructor reads the saved language once and picks the title
 * font for every cell. getView inflates a cell only when the grid offers none to recycle, caching
 * its views in a RecordHolder stored as the row tag so recycled cells skip the lookups. Pictures
 * are handed to an ImageLoader by their URL.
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

import com.elvevel.menalabz.Item;
import com.elvevel.menalabz.R;
import com.elvevel.menalabz.lazy.ImageLoader;

import java.util.ArrayList;

public class CustomGridViewAdapter2 extends ArrayAdapter<Item> {
	Context context;
	int layoutResourceId;
	String fontPath2;

	ArrayList<Item> data = new ArrayList<Item>();
	public ImageLoader imageLoader;
	private MyCustomTimer myTimer;

	public CustomGridViewAdapter2(Context context, int layoutResourceId,
			ArrayList<Item> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		imageLoader = new ImageLoader(context);

		SharedPreferences lf = context.getSharedPreferences("CommonPrefs",
				Context.MODE_PRIVATE);
		String language = lf.getString("Language", "");

		// A missing language setting falls back to the same font as "en"; any other saved value
		// gets the second font.
		if (language.equals("en") || language.equals("")) {
			fontPath2 = "grov_ar.ttf";
		} else {
			fontPath2 = "Nawel.ttf";
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder = null;

		myTimer = new MyCustomTimer();

		if (row == null) {
			// The cast requires the adapter to be built with an Activity as its context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			Typeface tf = Typeface.createFromAsset(row.getContext()
					.getAssets(), fontPath2);

			holder = new RecordHolder();

			holder.txtTitle = (TextView) row.findViewById(R.id.Text2);

			holder.txtprice = (TextView) row.findViewById(R.id.textView_price);
			holder.outOfStock = (TextView) row
					.findViewById(R.id.textView_out_of);

			holder.txtTitle.setTypeface(tf);

			holder.imageItem = (ImageView) row.findViewById(R.id.picture);
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		Item item = data.get(position);

		// Both branches set visibility and text, because a recycled cell may still show the notice
		// left from an earlier item.
		if (item.getOut() == true) {
			holder.outOfStock.setVisibility(View.VISIBLE);
			holder.outOfStock.setText(item.getOut_text());
		} else {
			holder.outOfStock.setText("");
			holder.outOfStock.setVisibility(View.GONE);

		}

		holder.txtTitle.setText(item.getTitle());
		holder.txtprice.setText(item.getprice());

		ImageView image = holder.imageItem;
		imageLoader.DisplayImage(item.getImageUrl(), image);
		return row;
	}

	static class RecordHolder {
		TextView txtTitle;
		ImageView imageItem;
		TextView outOfStock;
		TextView txtprice;

	}

}
