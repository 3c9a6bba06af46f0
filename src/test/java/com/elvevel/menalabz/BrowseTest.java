package com.elvevel.menalabz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvevel.menalabz.adapter.FullScreenViewActivity;
import com.elvevel.menalabz.adapter.mUpdateClockTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The pages, the campaigns, the categories and the item pages, in both languages. */
public class BrowseTest extends ShopTest {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static Item_page_category item(String id) throws Exception {
		Item_page_category page = Robolectric.buildActivity(Item_page_category.class,
				new Intent().putExtra("item_id", id)).setup().get();
		waitFor("the item", () -> page.gallery.getAdapter() != null);
		return page;
	}

	@Test
	public void mainActivityShowsItsFivePagesAndTheNewArrivals() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		GridView grid = (GridView) controller.get().findViewById(R.id.gridview);
		waitFor("both pages of campaigns", () -> grid.getAdapter().getCount() == 6);
		StringBuilder screen = new StringBuilder("MainActivity pages:");
		for (int i = 0; i < 5; i++) {
			screen.append(" [").append(pager.getAdapter().getPageTitle(i)).append("]");
		}
		for (int i = 0; i < grid.getChildCount(); i++) {
			screen.append("\n  ").append(text(grid.getChildAt(i), R.id.Text2)).append(": ")
					.append(text(grid.getChildAt(i), R.id.text));
		}
		System.out.println(screen);
		assertTrue(screen.toString().startsWith("MainActivity pages: [New arrivals] [Women] [Kids] [Accessories] [Shoes & bags]"));
		assertEquals("Summer Dresses", text(grid.getChildAt(0), R.id.Text2));
		controller.destroy();
	}

	@Test
	public void aCampaignCountsDownAndOpensItsItems() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.gridview);
		waitFor("the campaigns", () -> grid.getChildCount() > 0);
		String before = text(grid.getChildAt(0), R.id.text);
		assertTrue(before, before.matches("\\d+ days\\d+ Hours \\d+ min \\d+ sec "));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotEquals(before, text(grid.getChildAt(0), R.id.text));

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Campaign_gallery gallery = next(controller.get(), Campaign_gallery.class);
		GridView items = (GridView) gallery.findViewById(R.id.gridview_campaign);
		waitFor("both pages of the campaign", () -> items.getAdapter() != null && items.getAdapter().getCount() == 5);
		View first = items.getChildAt(0);
		assertEquals("Summer Dress", text(first, R.id.Text2));
		assertEquals("25.50JD", text(first, R.id.textView_price));
		assertEquals(View.GONE, first.findViewById(R.id.textView_out_of).getVisibility());
		View soldOut = items.getChildAt(2);
		assertEquals(View.VISIBLE, soldOut.findViewById(R.id.textView_out_of).getVisibility());
		assertEquals("Out of Stock", text(soldOut, R.id.textView_out_of));
		assertEquals("0", Campaign_gallery.notifCount.getText().toString());
		items.performItemClick(first, 0, 0);
		assertEquals("Summer Dress", shadowOf(gallery).getNextStartedActivity().getStringExtra("title"));
		controller.destroy();
	}

	@Test
	public void aKidsRowOpensItsCategory() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ListView kids = (ListView) controller.get().findViewById(R.id.listView_kid);
		assertEquals(10, kids.getAdapter().getCount());
		assertEquals("T-shirts", text(kids.getChildAt(3), R.id.txt));
		kids.performItemClick(kids.getChildAt(3), 3, 3);
		Item_category category = next(controller.get(), Item_category.class);
		GridView items = (GridView) category.findViewById(R.id.gridview_category_item);
		waitFor("the category's items", () -> items.getAdapter().getCount() == 2 && items.getChildCount() == 2);
		assertEquals("Kids Star T-Shirt", text(items.getChildAt(0), R.id.Text2));
		assertEquals("7.50JD", text(items.getChildAt(0), R.id.textView_price));
		items.performItemClick(items.getChildAt(1), 1, 1);
		assertEquals("108", shadowOf(category).getNextStartedActivity().getStringExtra("item_id"));
		kids.performItemClick(null, 9, 9);
		assertEquals(R.string.toys, shadowOf(controller.get()).getNextStartedActivity().getIntExtra("title", 0));
		controller.destroy();
	}

	@Test
	public void aCountdownStopsAtZeroOrWhenItsViewIsGone() {
		TextView time = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
		((Activity) time.getContext()).setContentView(time);
		new mUpdateClockTask(time, 0, 2000).run();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("0 days0 Hours 0 min 0 sec ", time.getText().toString());

		new mUpdateClockTask(time, 0, 60000).run();
		((ViewGroup) time.getParent()).removeView(time);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("0 days0 Hours 0 min 59 sec ", time.getText().toString());
	}

	@Test
	public void pricesKeepTwoDecimalsWhateverTheirLength() throws Exception {
		Item_category category = Robolectric.buildActivity(Item_category.class,
				new Intent().putExtra("type", "women").putExtra("category", "watches")).setup().get();
		GridView items = (GridView) category.findViewById(R.id.gridview_category_item);
		waitFor("the category's items", () -> items.getAdapter().getCount() == 2 && items.getChildCount() == 2);
		assertEquals("1250.00JD", text(items.getChildAt(1), R.id.textView_price));
		assertEquals("1250.00JOD", item("140").price.getText().toString());
	}

	@Test
	public void aScreenLeftWhileItLoadsShowsItsItemsOnReturn() throws Exception {
		List<Runnable> loads = new ArrayList<>(); // held until the user has left and come back
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		ActivityController<Item_category> category = Robolectric.buildActivity(Item_category.class,
				new Intent().putExtra("type", "kids").putExtra("category", "t_shirts")).setup();
		ActivityController<Item_page_category> page = Robolectric.buildActivity(Item_page_category.class,
				new Intent().putExtra("item_id", "101")).setup();
		ActivityController<Item_page> older = Robolectric.buildActivity(Item_page.class,
				new Intent().putExtra("item_id", "101").putExtra("campname", "1")).setup();
		for (ActivityController<?> screen : Arrays.asList(category, page, older)) {
			screen.pause().stop().restart().start().resume();
		}
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		loads.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		GridView items = (GridView) category.get().findViewById(R.id.gridview_category_item);
		waitFor("the category's items", () -> items.getAdapter().getCount() == 2);
		waitFor("the item", () -> page.get().gallery.getAdapter() != null);
		waitFor("the older item page", () -> older.get().gallery.getAdapter() != null);
	}

	@Test
	public void anItemPageShowsTheItemAndItsPicturesFullScreen() throws Exception {
		CartTest.withItemInCart();
		Item_page_category.menu = null; // as in a new process: no item page has shown its menu yet
		Item_page_category page = item("101");
		waitFor("the badge", () -> "1".equals(Item_page_category.notifCount.getText().toString()));
		assertEquals("Summer Dress", page.Title.getText().toString());
		assertEquals("25.50JOD", page.price.getText().toString());
		assertTrue(page.details.getText().toString().startsWith("Description:\t"));
		Spinner sizes = page.sizeSPinner;
		assertEquals(3, sizes.getAdapter().getCount());
		assertEquals("S", sizes.getAdapter().getItem(0));
		assertEquals(3, page.gallery.getAdapter().getCount());

		page.gallery.performItemClick(null, 1, 1);
		FullScreenViewActivity full = next(page, FullScreenViewActivity.class);
		ViewPager pager = (ViewPager) full.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		waitFor("the picture from the server", () -> {
			ImageView image = (ImageView) pager.getChildAt(1).findViewById(R.id.image909);
			return image.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120;
		});
	}

	@Test
	public void theSizesListSaysOutOfStockNoSizeOrTheSize() throws Exception {
		Item_page_category soldOut = item("103");
		assertEquals("OUT OF STOCK", soldOut.sizeSPinner.getAdapter().getItem(0));
		assertEquals(View.INVISIBLE, soldOut.addtocart.getVisibility());
		assertEquals("NO SIZE", item("109").sizeSPinner.getAdapter().getItem(0));
		assertEquals("38", item("115").sizeSPinner.getAdapter().getItem(0));
	}

	@Test
	public void theOlderItemPageShowsTheItemByCampaignAndId() throws Exception {
		Item_page page = Robolectric.buildActivity(Item_page.class,
				new Intent().putExtra("item_id", "101").putExtra("campname", "1")).setup().get();
		waitFor("the item", () -> page.gallery.getAdapter() != null);
		assertEquals("Name:\tSummer Dress\nprice:\t25.500\nlist price:\t30.600\ndescription:\t"
				+ page.description + "\n", page.details.getText().toString());
		assertEquals(4, page.gallery.getAdapter().getCount());
	}

	@Test
	public void arabicShowsArabicTitlesAndLabels() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.lang);
		assertEquals("ar", main.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE).getString("Language", ""));
		Item_category category = Robolectric.buildActivity(Item_category.class,
				new Intent().putExtra("type", "kids").putExtra("category", "t_shirts")).setup().get();
		GridView items = (GridView) category.findViewById(R.id.gridview_category_item);
		waitFor("the category's items", () -> items.getAdapter().getCount() == 2 && items.getChildCount() == 2);
		String title = text(items.getChildAt(0), R.id.Text2);
		assertTrue(title, title.matches("[\\u0600-\\u06FF ]+.*"));
		assertEquals("اضف الى السله", item("101").addtocart.getText().toString());
		shadowOf(main).clickMenuItem(R.id.lang);
		assertEquals("en", main.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE).getString("Language", ""));
	}
}
