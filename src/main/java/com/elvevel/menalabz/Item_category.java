/*
 * Shows a category's items in a grid, loaded page by page from a server. onCreate first shows nine
 * placeholder cells, then runs campAsynch for page 0 with the type and category from the intent;
 * each task parses a page in the background, appends it to items and, on the first result only,
 * swaps the grid to the real adapter. The scroll listener requests the next page when the grid's
 * end is in view and isLoadingMore allows it. Item taps open Item_page_category, and the action
 * bar badge shows the stored cart quantity and opens MyCart.
 */
package com.elvevel.menalabz;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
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
import com.elvevel.menalabz.adapter.connections;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonToken;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item_category  extends Activity implements View.OnClickListener{
	/**
	 * Real items behind customGridAdapter; grows by one page in each onPostExecute.
	 */
	private ArrayList<Item> items = new ArrayList<Item>();
	/**
	 * Nine placeholders behind customGridAdapter1, shown until the first page arrives.
	 */
	private ArrayList<Item> chunkitems = new ArrayList<Item>();
	CustomGridViewAdapter2 customGridAdapter;
	CustomGridViewAdapter2 customGridAdapter1;
	GridView gridView;
	String title;
	connections objectConnection = new connections();
	private ArrayList<String> item_ids = new ArrayList<String>();
	private ArrayList<String> titles = new ArrayList<String>();
	int posi ;
	private static final String quantaty_url = "http://www.vendora.example/and/cart/quantaty/";
	private static final String category_url = "http://www.vendora.example/and/category/";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	String size1;
	ProgressDialog pdialog;
	String type,category;
    /**
     * Page number sent as the third request parameter; starts at 0 and each scroll-triggered
     * request increments it first, so pages go 0, 1, 2 and so on.
     */
    int num=0;
    JSONParser3 jsonParser=new JSONParser3();
    JsonToken token;
    String item_id;
    boolean outofstock;
    String langPref = "Language";
    String language="";
    private campAsynch masynch;
    static Button notifCount;
    /**
     * Cart count shown on the badge; "0" is only the fallback when the preferences hold no
     * "quantaty" entry.
     */
    String quantaty="0";
    @Override
	protected void onRestart() {
       // Rereads the stored count each time the activity comes back; this relies on notifCount
       // having been set in onCreateOptionsMenu.
       SharedPreferences preferences1 = getSharedPreferences("Elvevel", MODE_PRIVATE);
   	   quantaty = preferences1.getString("quantaty", quantaty);
       notifCount.setText(quantaty);
		super.onRestart();
	}
	
	/**
	 * True only after a page with at least one item has been shown and before the next request
	 * starts; it gates the scroll listener.
	 */
	boolean isLoadingMore=false;
	/**
	 * False while placeholders are shown, since their positions have no matching ids; set true
	 * after the first page is displayed.
	 */
	boolean cangetin=false;
	/**
	 * True until the first onPostExecute swaps out the placeholder adapter.
	 */
	boolean load=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_item_category);
    	 SharedPreferences preferences1 = getSharedPreferences("Elvevel", MODE_PRIVATE);
    	 quantaty = preferences1.getString("quantaty", quantaty);
    	 gridView = (GridView) findViewById(R.id.gridview_category_item);
		 Bundle extras= getIntent().getExtras();
		 // Both extras go unchanged into every page request as its first two parameters.
		 type=extras.getString("type");
		 category=extras.getString("category");
		 String title1=getResources().getString(R.string.app_name);
		 ActionBar actionBar = getActionBar();
		 actionBar.setTitle(title1);
		 SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
      	 // An empty value or "en" selects English titles and labels in campAsynch; any other value
      	 // selects the title_ar fields.
      	 language = prefs.getString(langPref, "");
		 customGridAdapter = new CustomGridViewAdapter2(this, R.layout.gridview_item, items);
		 // placeholder cells shown until the first page is loaded
      	 chunkitems.add(new Item(R.drawable.ic_launcher2,"vendora","vendora"));
      	 chunkitems.add(new Item(R.drawable.ic_launcher2,"vendora","vendora"));
    	 chunkitems.add(new Item(R.drawable.ic_launcher2,"vendora","vendora"));
    	 chunkitems.add(new Item(R.drawable.ic_launcher2,"vendora","vendora"));
    	 chunkitems.add(new Item(R.drawable.ic_launcher2,"vendora","vendora"));
    	 chunkitems.add(new Item(R.drawable.ic_launcher2,"vendora","vendora"));
    	 chunkitems.add(new Item(R.drawable.ic_launcher2,"vendora","vendora"));
    	 chunkitems.add(new Item(R.drawable.ic_launcher2,"vendora","vendora"));
    	 chunkitems.add(new Item(R.drawable.ic_launcher2,"vendora","vendora"));
 	    // Shown first; customGridAdapter replaces it in the first onPostExecute.
 	    customGridAdapter1= new CustomGridViewAdapter2(this, R.layout.gridview_item, chunkitems);
 	    
 	   customGridAdapter1.notifyDataSetChanged();
   	    gridView.setAdapter(customGridAdapter1);
		 masynch=new campAsynch();
        
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible 6 plus 9 visible cells gives 15; if the grid holds 15
				// cells, its last cell is on screen and, with isLoadingMore true, page num+1 is
				// requested.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// load the next page once the end of the grid is reached
				if (lastInScreen == totalItemCount&&isLoadingMore) {
					posi =lastInScreen;
					num++;
					 // Uses a new task each time because an AsyncTask runs only once. onDestroy
					 // cancels masynch, the latest of them.
					 masynch=new campAsynch();
					 masynch.execute(
		        			type,
		        			category,
		        			Integer.toString(num));
					
				}
				
			}
		});
        // Without a connection no first page runs, so isLoadingMore stays false and scrolling
        // never requests pages.
        if (isInternetPresent) {
       masynch.execute(
        			type,
        			category,
        			Integer.toString(num));
		    
    		    
        } else { 
       Toast.makeText(getApplicationContext(), "the is no internet please check your connection", Toast.LENGTH_LONG).show();
 
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
      		@Override
      		public void onItemClick(AdapterView<?> arg0, View v, int arg2,
      				long arg3 ){
				  if (cangetin) {
	      	Intent i = new Intent(v.getContext(),Item_page_category.class);
					// item_ids, titles and items are appended in the same order, so grid position
					// arg2 indexes all three.
					i.putExtra("item_id",item_ids.get(arg2));
					i.putExtra("title",titles.get(arg2));
						startActivity(i);
					}
				  
				  
      		}  
      		
      	});

	}
	
	@Override
    protected void onDestroy() {
		// cancel(true) also interrupts the worker thread if the request is still running.
		masynch.cancel(true);
        super.onDestroy();
        finish();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.item_category, menu);
		// The badge is a button inside the badge menu item's action view; its clicks go to
		// onClick, which opens MyCart just like the my_cart_cat item.
		notifCount = (Button) menu.findItem(R.id.badge).getActionView().findViewById(R.id.notif_count);
		notifCount.setOnClickListener(this);
		 notifCount.setText(quantaty);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    case R.id.my_cart_cat:
	    							Intent f = new Intent(this , MyCart.class);
	    							startActivity(f);
	    							break;

		}
		// Every item, including the cart one, is still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		Intent f = new Intent(this , MyCart.class);
		startActivity(f);
		
	}
	
/**
 * One page request; its params are type, category and page number as strings. Parsed items collect
 * in its own page list and reach items only in onPostExecute on the UI thread, while titles and
 * item_ids grow in doInBackground.
 */
public class campAsynch extends AsyncTask<String, String, String> {
		Boolean failure=false;
		// this page's items, shown in onPostExecute
		ArrayList<Item> page = new ArrayList<Item>();
		@Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cleared before the request so onScroll cannot start another page while this one loads.
        // It turns true again only when a page has shown an item.
        isLoadingMore=false;
        // The dialog can be dismissed by the user, but that only closes it; the request keeps
        // running.
        pdialog = new ProgressDialog(Item_category.this);
        pdialog.setMessage("please wait");
        pdialog.setIndeterminate(false);
        pdialog.setCancelable(true);
        pdialog .show();
    }
    @Override
    protected String doInBackground(String... params) {
    	List<String> param = new ArrayList<String>();
        param.add(params[0]);
        param.add(params[1]);
        param.add(params[2]);
        try {
        	// The three params go as a GET list to category_url; the reply must hold an "array" of
        	// items and a "result" object with "success", and a missing key throws JSONException,
        	// ending the page early.
        	JSONObject json = jsonParser.makehttpreuiest(
        			category_url, "GET", param);
        	JSONArray Array_item = json.getJSONArray("array");
            JSONObject result = json.getJSONObject("result");
            int success = result.getInt(TAG_SUCCESS);
            // Any other success value yields an empty page, so onPostExecute turns scroll loading
            // off.
            if (success==1) {
                for (int i=0; i<Array_item.length();i++) {
                	JSONObject jsonObject2 = Array_item
    						.getJSONObject(i);
                	 JSONObject images = jsonObject2.getJSONObject("images");
                	 JSONArray array_images = images.getJSONArray("normal");
                	 // Only the first URL of the item's "normal" images is used; an empty array
                	 // throws JSONException, which ends the loop with the items parsed so far.
                	 String json_images = array_images.getString(0);
                	 if (language.equals("en")||language.equals("")) {
                		 title = jsonObject2.getString("title");	 
					}else {
						 title = jsonObject2.getString("title_ar");
					}	 
                	 JSONArray size = jsonObject2.getJSONArray("sizes");
                	 // An empty sizes array marks the item out of stock and sets its label in the
                	 // chosen language.
                	 if (size.length()==0) {
                		 outofstock=true;
                		 if (language.equals("en")||language.equals("")) {
                			 size1="Out of Stock";
						} else {
							size1="\u0646\u0641\u0630\u062a";
						}
                		 
					}else {
						outofstock=false;
					}
                	// titles and item_ids grow here on the worker thread, ahead of items, which
                	// grows only in onPostExecute.
                	titles.add(title);
                	String ItemId = jsonObject2.getString("item_id");
                	item_id=ItemId;
				    String Price = jsonObject2
							.getString("price");
				    item_ids.add(item_id);
				    // Keeps two decimals, e.g. "12.500" becomes "12.50JD".
				    String e=new BigDecimal(Price).setScale(2, RoundingMode.DOWN).toPlainString();
				    String s=e+"JD";
				    
				    page.add(new Item(json_images,title,s,outofstock,size1));
                }
                return null;
            } else {
               isLoadingMore=false;
            }
     
        } catch (JSONException e) {
            // Items parsed before the failure stay in page and are still shown.
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        pdialog.dismiss();
        if (result!=null) {
            Toast.makeText(Item_category.this, result, 3000).show();
        }
        items.addAll(page);
        // An empty page stops scroll loading for good, since only this line sets the flag true
        // again.
        isLoadingMore=!page.isEmpty();
    	  customGridAdapter.notifyDataSetChanged();
    	  // The swap happens once; later pages only notify the already installed adapter.
    	  if (load) {
        	  gridView.setAdapter(customGridAdapter);
		}
         load=false;
         // From now on grid taps open item pages.
         cangetin = true;
        }
   
}
	

}
