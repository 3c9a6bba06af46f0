/*
 * Shows one item's details and an image gallery. onCreate reads the item id and campaign name from
 * the intent and, when connected, runs ItemAsynch; it fetches a JSON array and fills the name,
 * price, description and size fields and the image_String URL list. onPostExecute writes the
 * details text and installs ImageAdapter over that list, and tapping a gallery image opens
 * FullScreenViewActivity with its position and the whole URL list.
 */
package com.elvevel.menalabz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevel.menalabz.adapter.ConnectionDetector;
import com.elvevel.menalabz.adapter.FullScreenViewActivity;
import com.elvevel.menalabz.adapter.JSONParser2;
import com.elvevel.menalabz.lazy.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item_page extends Activity{
	String Name,List_price,Price,description;
	String size[];
	Gallery gallery ;
	ItemAsynch masynch;
	JSONParser2 jsonParser=new JSONParser2();
	private static final String item_url = "http://www.vendora.example/and/item/";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	GridView gridView;
	TextView details;
	public ImageLoader imageLoader; 
	ProgressDialog pdialog;
	private ArrayList<Item> items = new ArrayList<Item>();
	/**
	 * Image URLs in gallery order; ImageAdapter reads it and the full-screen view receives it
	 * whole.
	 */
	private ArrayList<Bitmap> image_bimap =new ArrayList<Bitmap>();
	private ArrayList<String> image_String=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_page);
	   String item_number = getIntent().getExtras().getString("item_id");
	   String camp_name=getIntent().getExtras().getString("campname");
	   details= (TextView) findViewById(R.id.Item_Textview_details);
	   imageLoader=new ImageLoader(Item_page.this);
	   gallery=(Gallery) findViewById(R.id.gallery1); 
	   masynch = new ItemAsynch();
	   ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
       Boolean isInternetPresent = cd.isConnectingToInternet();
       if (isInternetPresent) {
       // Sent as the first and second request parameters: campaign name, then item id.
       masynch.execute(camp_name,item_number);
		    
		    
       } else { 
      Toast.makeText(getApplicationContext(), "the is no internet please check your connection", Toast.LENGTH_LONG).show();

       }
       gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override 
           public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
               Toast.makeText(getBaseContext(), "pic" + (position + 1) + " selected", 
            		   Toast.LENGTH_SHORT).show();
               Intent i =new Intent (Item_page.this,FullScreenViewActivity.class);
               // The position indexes image_String, which is sent alongside it.
               i.putExtra("position",position);
               i.putStringArrayListExtra( 
            		    "arrayofImage", image_String);
               startActivity(i);
           }
       });
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling a running task makes AsyncTask skip onPostExecute, so this destroyed
		// activity's views are not touched.
		masynch.cancel(true);
	}

	public class ItemAsynch extends AsyncTask<String, String, String> {
		Boolean failure=false;
		@Override
    protected void onPreExecute() {
        super.onPreExecute();
        pdialog = new ProgressDialog( Item_page.this);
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
        try {
        	// The reply is a JSON array whose first object carries success and itemnid; if either
        	// is missing, getInt throws JSONException and every field stays null.
        	JSONArray json = jsonParser.makehttpreuiest(item_url, "GET", param);
            JSONObject jsonObject2 = json.getJSONObject(0);
            int success = jsonObject2.getInt(TAG_SUCCESS);
            int idsuccess = jsonObject2.getInt("itemnid");
            Log.i("success", success+""+idsuccess);
            // With any other success value nothing is parsed, so the details show null values and
            // the gallery stays empty.
            if (success==1) {
                // the first entry holds the status, the rest hold the item data
                for (int i1=1; i1<json.length();i1++) {
                    JSONObject jsonObject3 = json.getJSONObject(i1);
                	// Each entry overwrites these text fields, so with several entries the last
                	// one's values are shown.
                	Name = jsonObject3.getString("itemtitle");
                    List_price = jsonObject3.getString("listprice");
                    Price=jsonObject3.getString("price");
                    description=jsonObject3.getString("description");
                    // optJSONArray returns null when "size" is absent or not an array; size then
                    // keeps its earlier value, null at first.
                    JSONArray sizeArray = jsonObject3.optJSONArray("size");
                    if (sizeArray != null) {
                        size = new String[sizeArray.length()];
                        for (int k=0; k<sizeArray.length(); k++) {
                            size[k] = sizeArray.getString(k);
                        }
                    }
                    // Every entry adds exactly four URLs, so two entries give the gallery eight
                    // images.
                    String url1=jsonObject3.getString("imageurl1");
	                String url2=jsonObject3.getString("imageurl2");
					String url3=jsonObject3.getString("imageurl3");
	                String url4=jsonObject3.getString("imageurl4");
	                image_String.add(url1);
	                image_String.add(url2);
	                image_String.add(url3);
	                image_String.add(url4);
                }
                    
                    return null;
            }
     
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        pdialog.dismiss();
        if (result!=null) {
            Toast.makeText( Item_page.this, result, 3000).show();
        }
        // Fields still null after a failed parse print as "null" through string concatenation.
        details.setText("Name:\t"+Name+"\n"
				+"price:\t"+Price+"\n"
				+"list price:\t"+List_price+"\n"
				+"description:\t"+description+"\n");
    	// The adapter is created only here, after the worker has filled image_String, so the
    	// gallery reads the finished list.
    	gallery.setAdapter(new ImageAdapter(Item_page.this));
        }
	}
	public class ImageAdapter extends BaseAdapter {
        private Context context;
        private int itemBackground;

        public ImageAdapter(Context c)  {
            context = c;
            //---setting the style---
            TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
            itemBackground = a.getResourceId(0, 0);
            a.recycle();
        }

        //returns the number of images
        public int getCount() {
            return image_String.size();
        }

        public Object getItem(int position) {
            // Returns the boxed position, not the URL.
            return position;
        }

        //returns the ID of an item
        public long getItemId(int position) {
            return position;
        }

        //returns an ImageView view
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is built on each call; ImageLoader fills it from the URL at this
            // position, cropped to fill a 400 by 1000 pixel cell.
            ImageView imageView = new ImageView(context);
            imageLoader.DisplayImage(image_String.get(position), imageView); 
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new Gallery.LayoutParams(400, 1000));
            //---returns the ImageView object---
            return imageView;
        }
    }
}
