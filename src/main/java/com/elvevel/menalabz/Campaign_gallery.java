/*
 * Shows a campaign's items in a grid, fetching them one page at a time from a JSON endpoint
 * whenever the user scrolls to the bottom, and keeps an action-bar cart badge in step with a count
 * stored in shared preferences. onCreate reads the campaign name from the "cname" extra and starts
 * campAsynch for page 0. Each task parses its page into its own list, and onPostExecute appends
 * that list to items on the UI thread. Both items_id and items get one entry per parsed item in
 * the same order, so one grid position indexes both. isLoadingMore decides whether scrolling may
 * fetch another page, cangetin blocks clicks until a page arrives, and load makes the adapter
 * attach once.
 */
package com.elvevel.menalabz;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.elvevel.menalabz.adapter.ConnectionDetector;
import com.elvevel.menalabz.adapter.CustomGridViewAdapter2;
import com.elvevel.menalabz.adapter.JSONParser3;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Campaign_gallery extends Activity implements View.OnClickListener  {
	/**
	 * Cart count as text for the badge; "0" is used when the preference is missing.
	 */
	String quantaty="0";
	private campAsynch masynch;
	GridView gridView;
	private  ArrayList<Item> items =new  ArrayList<Item>();
	private  ArrayList<String> items_id =new  ArrayList<String>();
	/**
	 * Assigned in onCreateOptionsMenu; onRestart writes to it, so it relies on the menu having
	 * been built before.
	 */
	static Button notifCount;
	/**
	 * True only after a page came back non-empty; onPreExecute clears it so scroll events during a
	 * request start no second one.
	 */
	boolean isLoadingMore = false;
	boolean cangetin=false;
	boolean load=true;
	boolean outofstock;
	String item_id;
	String size1;
	/**
	 * Zero-based page index sent as the second request parameter; raised by one before each
	 * further request.
	 */
	int num=0;
	ProgressDialog pdialog;
	String campain_name,title="";
	JSONParser3 jsonParser = new JSONParser3();
	CustomGridViewAdapter2 customGridAdapter,customGridAdapter1;
	private static final String campain_url = "http://www.shop.example/en/a/ca/";
	String langPref = "Language"; 
	String language="en";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE="message";
	  private  ArrayList<Item> chunkitems =new  ArrayList<Item>();

	/**
	 * Re-reads the stored count when the activity comes back, so a count changed on another screen
	 * shows on the badge.
	 */
	@Override
    protected void onRestart() {
    
    SharedPreferences preferences1;
	preferences1=getSharedPreferences("Elvevel", Context.MODE_PRIVATE);
	quantaty=preferences1.getString("quantaty",quantaty);
	notifCount.setText(quantaty);
	super.onRestart();
    }
	private static final String quantaty_url="http://www.shop.example/and/cart/quantaty/";
	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_campaign_gallery);
	SharedPreferences preferences1;
	preferences1=getSharedPreferences("Elvevel", Context.MODE_PRIVATE);
	quantaty=preferences1.getString("quantaty",quantaty);
	gridView = (GridView) findViewById(R.id.gridview_campaign);
	Bundle exstra=getIntent().getExtras();
	campain_name=exstra.getString("cname");
	title=getResources().getString(R.string.app_name);
	final ActionBar actionBar = getActionBar();
	actionBar.setTitle(title);
	SharedPreferences prefs;
	 prefs = getSharedPreferences("CommonPrefs", 
                    Activity.MODE_PRIVATE);
	 // An empty value and "en" both select the English fields below; any other value selects
	 // title_ar and the non-English out-of-stock label.
	 language=prefs.getString(langPref, "");

	 masynch=new campAsynch(); 
     ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
	 Boolean isInternetPresent=cd.isConnectingToInternet();
	 
	 customGridAdapter = new CustomGridViewAdapter2(this,
				R.layout.gridview_item, items);
	 chunkitems.add(new Item(R.drawable.ic_launcher2, "shop", "shop"));
	 chunkitems.add(new Item(R.drawable.ic_launcher2, "shop", "shop"));
	 chunkitems.add(new Item(R.drawable.ic_launcher2, "shop", "shop"));
	 chunkitems.add(new Item(R.drawable.ic_launcher2, "shop", "shop"));
	 chunkitems.add(new Item(R.drawable.ic_launcher2, "shop", "shop"));
	 chunkitems.add(new Item(R.drawable.ic_launcher2, "shop", "shop"));
	 chunkitems.add(new Item(R.drawable.ic_launcher2, "shop", "shop"));
	 chunkitems.add(new Item(R.drawable.ic_launcher2, "shop", "shop"));
	 customGridAdapter1 = new CustomGridViewAdapter2(this,
				R.layout.gridview_item, chunkitems); 
	 customGridAdapter1.notifyDataSetChanged();
	 // Without a connection only a toast appears; no adapter is attached and isLoadingMore stays
	 // false, so scrolling never fetches.
	 if(isInternetPresent)
	 {
		 
		 masynch.execute(campain_name,num+"");
		 
	 }
		else{
			
			Toast.makeText(getApplicationContext(),"the is no internet please check your connection",3000).show();
		}
	 gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) { }

	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	            int lastInScreen = firstVisibleItem + visibleItemCount;
	            // Example: with 20 items loaded, first visible 14 and 6 visible gives lastInScreen
	            // 20, equal to the total, so if the last page had items page num+1 is fetched. The
	            // non-zero check keeps an empty grid from firing.
	            if((lastInScreen == totalItemCount) && (isLoadingMore) && (totalItemCount!=0)){
	                num++;
	                // A new task each time, because an AsyncTask instance can execute only once.
	                masynch=new campAsynch();
	                masynch.execute(campain_name,num+"");
	            }
	        }
	    });
	 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> arg0, View v, int pos,
	                long arg3) {
	        	// cangetin stays false until the first onPostExecute, so no position is looked up
	        	// before items holds data.
	        	if(cangetin)
	        	{
	           Intent i=new Intent(v.getContext(),Item_page_category.class);
	           i.putExtra("item_id", items_id.get(pos));
	           i.putExtra("title", items.get(pos).getTitle());
	           startActivity(i);	
	        	}
	        }
	    });
	 
}
	@Override
	protected void onDestroy() {
		// masynch always holds the latest task, so cancel reaches the request that may still be
		// running.
		masynch.cancel(true);
		finish();
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.campaign_gallery, menu);
		
		final MenuItem menuItem = menu.findItem(R.id.badge);

		// menu item view has customized action view xml layout
		View actionView = menuItem.getActionView();
		//  instantiate the button
		notifCount = (Button) actionView.findViewById(R.id.notif_count);
		// clickable button
		notifCount.setOnClickListener(this);
		// Starts the badge from the count read in onCreate.
		notifCount.setText(quantaty);
		
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		Intent f=null;
		switch (item.getItemId()) {

		case R.id.my_cart_camp:
			 f=new Intent(Campaign_gallery.this,MyCart.class);
			 startActivity(f);

			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * The badge button opens MyCart, the same as the my_cart_camp menu item.
	 */
	@Override
	public void onClick(View v) {
		Intent f=null;
		 f=new Intent(Campaign_gallery.this,MyCart.class);
		 startActivity(f);
		
	}
	 	  /**
	 	   * Takes the campaign name and page number as strings; its result is always null and
	 	   * unused.
	 	   */
	 	  public class campAsynch extends AsyncTask<String, String, String>
	 	  {
	 	   Boolean failure = false;
	 	   // this page's items, shown in onPostExecute
	 	   ArrayList<Item> page = new ArrayList<Item>();
	 	  

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared here so onScroll starts no new fetch until this page completes.
			isLoadingMore=false;
			pdialog=new ProgressDialog(Campaign_gallery.this);
			pdialog.setMessage("please wait");
			pdialog.setIndeterminate(false);
			pdialog.setCancelable(true);
			pdialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			 List<String>param=new ArrayList<String>();
			 param.add(params[0]);
			 param.add(params[1]);
			 int success;
			 try {
				// The response must hold an "array" of items and a "result" object with "success";
				// a JSONException at any step ends parsing, and items already added to page are
				// still shown.
				JSONObject json=jsonParser.makehttpreuiest(campain_url, "GET", param);
				 JSONArray Array_item = json.getJSONArray("array");
				 JSONObject result = json.getJSONObject("result");
				 success=result.getInt(TAG_SUCCESS);
				 if(success==1)
				 {
					 for(int i=0;i<Array_item.length();i++)
					 {
					 JSONObject jsonObject2=Array_item.getJSONObject(i);
					 JSONObject json_images = jsonObject2.getJSONObject("images");
					 JSONArray normal=json_images.getJSONArray("normal");
					 String thumb=normal.getString(0);
					 JSONArray size=jsonObject2.getJSONArray("sizes");
					 // An empty sizes array marks the item out of stock and sets size1 to a label
					 // picked by language.
					 if(size.length()==0){
				    	  outofstock=true;
				    if(!language.equals("en")&&!language.equals("")){
				    	size1="نفذت";
				    }
				    else{
				    	size1="Out of Stock";
				    }
					 }
				else{
						  outofstock=false;
					  }
					 String Title;
					 if(!language.equals("en") && !language.equals("")) {
							Title=jsonObject2.getString("title_ar");	
						}else{	
							Title=jsonObject2.getString("title");					  
						}
					 // title ends up holding the last parsed item's title, and the click handler
					 // passes the clicked item's title instead.
					 title=Title;
					 String ItemId=jsonObject2.getString("item_id");
					 item_id=ItemId;
					 // The price is kept to two decimals, for example "12.500000"
					 // becomes "12.50" and then "12.50JD".
					 String Price=new BigDecimal(jsonObject2.getString("price")).setScale(2, RoundingMode.DOWN).toPlainString();
						items_id.add(item_id);
					 String Price1=Price+"JD";
						    // Each Item gets the first "normal" image as thumbnail, the chosen
						    // title, the price with its currency suffix, the stock flag and size1.
						    page.add(new Item(thumb,Title,Price1,outofstock,size1));
					
					 }
					 		 			 
				  }
				 else
				  {
					  // Any success value other than 1 leaves page empty, so onPostExecute keeps
					  // isLoadingMore false and paging stops.
					  isLoadingMore=false;
				  }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;	
		}
		protected void onPostExecute(String result)
		 {
			 super.onPostExecute(result);
			 pdialog.dismiss();
			 // Runs on the UI thread, so items only grows where the adapter can see it; an empty
			 // page sets isLoadingMore false and no further page is requested.
			 items.addAll(page);
			 isLoadingMore=!page.isEmpty();
			 customGridAdapter.notifyDataSetChanged();
			// Only the first completed load attaches the adapter; later loads only notify it of
			// the added rows.
			if(load)
			 gridView.setAdapter(customGridAdapter);
			 load=false;
			 cangetin=true;
		 }
	 }
}
