/*
 * Adapts two parallel string lists into list rows: each row, inflated from list_single2, shows the
 * title at a position in its TextView and hands the image URL at the same position to ImageLoader
 * for display. The row count comes from images, so title needs at least as many entries as images.
 */
package com.elvevel.menalabz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevel.menalabz.lazy.ImageLoader;

import java.util.ArrayList;

public class CustomList1 extends BaseAdapter {
	ArrayList<String> title ;
	ArrayList<String> images;
	/**
	 * Static, so every instance shares one inflater; each constructor call replaces it with one
	 * taken from the newest context.
	 */
	private static LayoutInflater inflater = null;
	Context context;
	ImageLoader imageLoader;
	  public CustomList1(
			Context con,
			ArrayList<String> tilte_String,
			ArrayList<String> image_String
			){
		  title=tilte_String;
		  context=con;
		  images=image_String;
		  inflater=(LayoutInflater)context.
		  		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  imageLoader=new ImageLoader(con);
	}
	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
       // Returns the boxed position itself, not the title or the URL stored there.
       return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public class Holder{
		TextView tv;
		ImageView img;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowview = inflater.inflate(R.layout.list_single2, null);
		holder.tv =(TextView) rowview.findViewById(R.id.txt22);
		holder.img =(ImageView) rowview.findViewById(R.id.img22);

       final ImageView image = holder.img;
	   holder.tv.setText(title.get(position));  
	   
	   imageLoader.DisplayImage(images.get(position), image); 
		return rowview;
	}

}
