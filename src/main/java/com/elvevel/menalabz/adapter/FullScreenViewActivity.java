package com.elvevel.menalabz.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.elvevel.menalabz.R;

/**
 * Pages through an item's pictures full screen, opened at the tapped one.
 */
public class FullScreenViewActivity extends Activity {
	private ScreenImageAdapter adapter;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);
		viewPager = (ViewPager) findViewById(R.id.pager);
		Intent i = getIntent();
		int position = i.getIntExtra("position", 0);
		adapter = new ScreenImageAdapter(FullScreenViewActivity.this,
				i.getStringArrayListExtra("arrayofImage"));
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
	}
}
