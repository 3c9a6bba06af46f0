package com.elvevel.menalabz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.elvevel.menalabz.gcm.GCMMain;

/**
 * The app's start: its five pages, and the menu to the cart, login, register, messages and the
 * language.
 */
public class MainActivity extends FragmentActivity {
	ViewPager viewPager;
	int[] titles = { R.string.new_arrival, R.string.women, R.string.kids,
			R.string.Accessories, R.string.ShoesAndBag };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
	}

	public class PagesAdapter extends FragmentPagerAdapter {

		public PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new NewArrivals();
			case 1:
				return new Women();
			case 2:
				return new Kids();
			case 3:
				return new Accessories();
			default:
				return new ShoesAndBag();
			}
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(titles[position]);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.my_cart:
			startActivity(new Intent(this, MyCart.class));
			break;
		case R.id.login_menu:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.register_menu:
			startActivity(new Intent(this, Register.class));
			break;
		case R.id.item_message:
			startActivity(new Intent(this, GCMMain.class));
			break;
		case R.id.lang:
			SharedPreferences prefs = getSharedPreferences("CommonPrefs",
					MODE_PRIVATE);
			String language = prefs.getString("Language", "");
			prefs.edit()
					.putString("Language", language.equals("ar") ? "en" : "ar")
					.commit();
			recreate();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
