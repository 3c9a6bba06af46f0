/*
 * Shows new-arrival campaigns in a grid and loads them page by page from a web service. onCreate
 * starts the first request with page number 0 when online, and onCreateView builds the grid and
 * its listeners. Scrolling to the bottom starts the next page, but only while isLoadingMore is
 * true. homeasynch collects a page of Items in the background and appends them to items on the UI
 * thread. Cname and titlename are filled in the same order as items, so a grid position indexes
 * all three when a campaign is opened.
 */
package com.elvevel.menalabz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.elvevel.menalabz.adapter.ConnectionDetector;
import com.elvevel.menalabz.adapter.CustomGridViewAdapter;
import com.elvevel.menalabz.adapter.JSONParser3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArrivals extends Fragment {
	CustomGridViewAdapter customGridAdapter;
	CustomGridViewAdapter customGridAdapter2;
	GridView gridView;
	int stageWidth;
	int stageHeight;
	ProgressDialog pdialog;
	Context con;
	private static final String new_arival_url = "http://www.acmeshop.example/a/";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	/**
	 * A static page counter that all instances share; onCreate and onDestroy reset it to 0 so a
	 * new fragment starts from the first page.
	 */
	public static int num = 0;
	private homeasynch mAuthTask = null;
	private ArrayList<Item> chunkitems = new ArrayList<Item>();
	private ArrayList<Item> items = new ArrayList<Item>();
	/**
	 * Filled in doInBackground in the same order as the page's items, so a grid position selects
	 * the matching campaign id and title.
	 */
	private ArrayList<String> Cname = new ArrayList<String>();
	private ArrayList<String> titlename = new ArrayList<String>();
	JSONParser3 jsonParser = new JSONParser3();
	int posi;
	/**
	 * Stays false until the first page has been delivered, so clicks before then are ignored
	 * rather than indexing empty lists.
	 */
	boolean cangetin = false;
	/**
	 * Set to false when a request starts and set back to true only after a non-empty page, so the
	 * scroll listener can't start overlapping requests or keep asking once the pages run out.
	 */
	boolean isLoadingMore = false;
	boolean load = true;
	String language = "en";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("onCreate", "nono");
		num = 0;
		mAuthTask = new homeasynch();
		con = this.getActivity();
		ConnectionDetector cd = new ConnectionDetector(con);
		Boolean isInternetPresent = cd.isConnectingToInternet();
		Log.e("onCreateView", "5");
		Log.e("ahmaaaad", num + "");
		if (isInternetPresent) {
			// The request parameters are the language, "home" and the page number as a string.
			mAuthTask.execute(language, "home", num + "");
			Log.e("param", num + "");
		} else {
			Toast.makeText(con, "the is no internet please check your connection",
					3000).show();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		DisplayMetrics metrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The screen size is handed to the adapters and to each Item for sizing the cells.
		stageWidth = metrics.widthPixels;
		stageHeight = metrics.heightPixels;

		Log.i("oncreata size screen ", "width" + stageWidth + "hight"
				+ stageHeight);
		Log.e("onCreateView", "1");
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_newarrivals,
				container, false);
		con = rootView.getContext();

		Log.e("onCreateView", "2");

		customGridAdapter = new CustomGridViewAdapter(con,
				R.layout.gridview_item2, items, stageHeight, stageWidth);

		chunkitems.add(new Item(R.drawable.ic_launcher, "acmeshop", -1546737));
		chunkitems.add(new Item(R.drawable.ic_launcher, "acmeshop", -1546737));
		chunkitems.add(new Item(R.drawable.ic_launcher, "acmeshop", -1546737));
		chunkitems.add(new Item(R.drawable.ic_launcher, "acmeshop", -1546737));
		chunkitems.add(new Item(R.drawable.ic_launcher, "acmeshop", -1546737));

		gridView = (GridView) rootView.findViewById(R.id.gridview);
		Log.e("onCreateView", "3");

		customGridAdapter2 = new CustomGridViewAdapter(con,
				R.layout.gridview_item2, chunkitems, stageHeight, stageWidth);

		gridView.setAdapter(customGridAdapter);

		Log.e("onCreateView", "4");
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The bottom of the grid is reached when the last visible position equals the item
				// count: for example first 0 plus 6 visible against a total of 6 requests the next
				// page. The totalItemCount check stops this from firing on an empty grid.
				final int lastItem = firstVisibleItem + visibleItemCount;
				Log.d("DDDDDDDDDDDDD", lastItem + "ff" + totalItemCount);
				if (lastItem == totalItemCount) {
					if (isLoadingMore && totalItemCount != 0) {
						posi = lastItem;
						num++;
						mAuthTask = new homeasynch();
						mAuthTask.execute(language, "home", num + "");
					}

				}
			}

		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				if (cangetin) {
					Intent i = new Intent(v.getContext(),
							Campaign_gallery.class);
					// arg2 is the clicked grid position, used as the index into the lists filled
					// alongside items.
					i.putExtra("cname", Cname.get(arg2));
					i.putExtra("title", titlename.get(arg2));
					startActivity(i);
				}
			}
		});
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e("onStop", "1");
	}

	@Override
	public void onPause() {
		Log.e("onPause", "1");
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "1");

		// Empties the data, detaches the adapter, resets the shared page counter and cancels any
		// request still running.
		items.clear();
		chunkitems.clear();
		customGridAdapter.clear();
		customGridAdapter2.clear();
		gridView.setAdapter(null);
		num = 0;
		if (mAuthTask != null) {
			mAuthTask.cancel(true);
		}
	}

	/**
	 * Deletes the children depth first, because a directory must be empty before File.delete
	 * removes it. The walk stops and returns false at the first child that can't be deleted;
	 * otherwise the result is that of deleting dir itself.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	public class homeasynch extends AsyncTask<String, String, String> {
		Boolean failure = false;
		// this page's campaigns, shown in onPostExecute
		ArrayList<Item> page = new ArrayList<Item>();

		/**
		 * Runs on the UI thread before each page request; clearing isLoadingMore here blocks
		 * further scroll-triggered loads until this page is handled.
		 */
		protected void onPreExecute() {

			super.onPreExecute();
			isLoadingMore = false;
			Log.e("onPreExecute", "1");
			pdialog = new ProgressDialog(con);
			pdialog.setMessage("please wait");
			pdialog.setIndeterminate(false);
			pdialog.setCancelable(true);
			pdialog.show();

		}

		/**
		 * params are the language, the section and the page number, forwarded in that order as
		 * request parameters.
		 */
		protected String doInBackground(String... params) {
			List<String> param = new ArrayList<String>();
			param.add(params[0]);
			param.add(params[1]);
			param.add(params[2]);
			int i = 0;

			try {
				Log.e("doInBackground", num + "  " + params[2]);

				JSONObject json = jsonParser.makehttpreuiest(new_arival_url,
						"GET", param);
				// The item array sits beside a "result" object that holds the success flag; items
				// are read only when success is 1.
				JSONArray Array_item = json.getJSONArray("array");
				JSONObject result = json.getJSONObject("result");
				int success = result.getInt(TAG_SUCCESS);
				if (success == 1) {
					for (i = 0; i < Array_item.length(); i++) {
						JSONObject jsonObject2 = Array_item.getJSONObject(i);
						String title = jsonObject2.getString("campaigntitle");
						titlename.add(title);
						String url = jsonObject2.getString("out_image");

						String campaignlifetime = jsonObject2
								.getString("campaignlifetime");

						Cname.add(jsonObject2.getString("campaign_id"));
						// The lifetime string is parsed as a long, then multiplied by 1000 and
						// negated for Item: for example "3600" gives -3600000.
						long x = Long.parseLong(campaignlifetime);

						Log.d("O", -x + "");
						page.add(new Item(url, title, -x * 1000, stageHeight,
								stageWidth));
					}
				} else
					isLoadingMore = false;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Items are appended here on the UI thread because items backs customGridAdapter. An empty
		 * page leaves isLoadingMore false, which ends paging.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			items.addAll(page);
			isLoadingMore = !page.isEmpty();
			customGridAdapter.notifyDataSetChanged();
			if (result != null) {
				Toast.makeText(con, result, 3000).show();
			}
			// Only the first delivered page sets the adapter again; later pages rely on
			// notifyDataSetChanged.
			if (load) {
				gridView.setAdapter(customGridAdapter);
				customGridAdapter.notifyDataSetChanged();
			}
			load = false;
			cangetin = true;

		}
	}

}
