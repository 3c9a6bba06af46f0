/*
 * Pages through remotely loaded images, one page per URL in the list. Each page is inflated from
 * the screen_image layout, added to the pager in instantiateItem and removed in destroyItem. The
 * inflated view itself serves as the page key, which isViewFromObject compares by identity.
 */
package com.elvevel.menalabz.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvevel.menalabz.R;
import com.elvevel.menalabz.lazy.ImageLoader;

import java.util.ArrayList;

public class ScreenImageAdapter extends PagerAdapter {

	ImageLoader imageLoader;
	private Activity _activity;
	private LayoutInflater inflater;
	ArrayList<String> image_url;
	int b;

	// constructor
	public ScreenImageAdapter(Activity _activity,
			ArrayList<String> arrayList) {
		this._activity = _activity;
		this.image_url = arrayList;
		imageLoader= new ImageLoader(_activity);
		Log.d("soooooooooooooo", arrayList.size()+"nnn");
	}

	@Override
	public int getCount() {
		int f = image_url.size();
		Log.d("soooooooooooooo", f+" bb ");
		return f;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast needs the screen_image layout's root to be a RelativeLayout, and destroyItem
		// makes the same cast.
		return view == ((RelativeLayout) object);
	}

	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ImageView imgDisplay;

		inflater = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.screen_image, container,
				false);

		imgDisplay = (ImageView) viewLayout.findViewById(R.id.image909);

		// getCount reads the list's current size, so the list must not shrink without notifying
		// the pager, or this index can fall out of range.
		imageLoader.DisplayImage(image_url.get(position), imgDisplay);
		Log.d("soooooooooooooo", "n22nn");
		Log.d("soooooooooooooo", position+"n2jkjkn");

		((ViewPager) container).addView(viewLayout);
		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}
}
