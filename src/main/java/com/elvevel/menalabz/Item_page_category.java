/*
 * Shows one store item by id: it reads the item id from the launching intent, loads the item's
 * data off the UI thread with ItemAsynch, and then binds the title, price, details, size spinner
 * and image gallery in that task's onPostExecute. The background task writes into activity fields
 * and lists, and the UI thread reads them only after the task completes. The cart badge is driven
 * by cartquantity, which stores the count in quantaty and invalidates the options menu so that
 * onPrepareOptionsMenu copies it onto the badge. Adding to the cart needs a stored user id.
 * Without one, LoginActivity is opened with request code 2, which onActivityResult handles.
 */
package com.elvevel.menalabz;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevel.menalabz.adapter.ConnectionDetector;
import com.elvevel.menalabz.adapter.FullScreenViewActivity;
import com.elvevel.menalabz.adapter.JSONParser3;
import com.elvevel.menalabz.adapter.ScreenImageAdapter;
import com.elvevel.menalabz.lazy.ImageLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item_page_category extends Activity {

	public ImageLoader imageLoader;
	/**
	 * Each endpoint is called through JSONParser3 with GET and a positional parameter list. Here
	 * the item id is the only parameter.
	 */
	private static final String item_url = "http://www.storefront.example/and/item/";
	private static final String quantaty_url = "http://www.storefront.example/and/cart/quantaty/";
	private static final String add_url = "http://www.storefront.example/and/cart/add/";

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	/**
	 * AddToCart shows the server text under this key in its result dialog.
	 */
	private static final String TAG_MESSAGE = "message";

	TextView Title;
	TextView price;
	TextView details;
	Button share;
	private ArrayList<Item> items = new ArrayList<Item>();
	JSONParser3 jsonParser = new JSONParser3();
	private ArrayList<Bitmap> image_bimap = new ArrayList<Bitmap>();
	/**
	 * Holds the "normal" image URLs from the item response, in response order. ImageAdapter and
	 * ScreenImageAdapter read them.
	 */
	private ArrayList<String> image_String = new ArrayList<String>();
	/**
	 * Holds the "large" image URLs. The full-screen viewer gets the whole list, and the share
	 * intent gets the first entry.
	 */
	private ArrayList<String> image_String2 = new ArrayList<String>();
	/**
	 * Holds the size values sent to the server, with any leading "size" prefix removed. Indexes
	 * match Sizes_capital, so a spinner position maps straight back to an entry here.
	 */
	private ArrayList<String> Sizes = new ArrayList<String>();
	/**
	 * Holds upper-cased copies of Sizes, and backs dataAdapter. The spinner therefore displays
	 * these while SizeAdd takes the raw value.
	 */
	private ArrayList<String> Sizes_capital = new ArrayList<String>();
	/**
	 * An empty string means no user is logged in. The value is re-read from the "Elvevel"
	 * preferences before every add-to-cart and after a login result.
	 */
	String user_id = "";
	ArrayAdapter<String> dataAdapter;
	Spinner sizeSPinner;
	Button addtocart;
	Gallery gallery;
	GridView gridView;
	/**
	 * SizeAdd stays null until the spinner reports a selection. Price holds the two-decimal string
	 * built in ItemAsynch.
	 */
	String ItemId, SizeAdd, Price;
	/**
	 * title starts as the app name for the action bar, and ItemAsynch later overwrites it with the
	 * item title.
	 */
	String title, titles, description;
	ProgressDialog pdialog;
	/**
	 * Holds the cart count text shown on the badge. It stays "0" until a cartquantity call
	 * succeeds.
	 */
	String quantaty = "0";

	String measurments;
	String quality;
	String material;
	/**
	 * Key into the "CommonPrefs" preferences. A language of "en" or "" selects the English label,
	 * font and JSON fields, and any other value selects the alternate ones.
	 */
	String langPref = "Language";
	String language = "";

	/**
	 * Comes from the "item_id" extra and is used for the item fetch, the add-to-cart request and
	 * the share link.
	 */
	String item_number;

	private ScreenImageAdapter adapter;
	/**
	 * The screen size in pixels, used to size gallery cells.
	 */
	int stageWidth, stageHeight;

	ItemAsynch masynch;
	private ViewPager viewPager;

	private static final String share_url="http://www.storefront.example/node/";
	/**
	 * Set when the item has an empty sizes array. onPostExecute then hides the add-to-cart button.
	 */
	boolean outOfStock = false;
	String fontPath2;
	Context mcontext;
	/**
	 * Static so that updatequantity can reach the badge. menu is null until onCreateOptionsMenu
	 * runs, so updatequantity must not be called before then.
	 */
	static Button notifCount;
	static int mNotifCount=0;
	static Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_page_category);

			// Requests a menu rebuild so that onPrepareOptionsMenu puts the current quantaty on
			// the badge.
			ActivityCompat.invalidateOptionsMenu(this);			
			SharedPreferences prefs = getSharedPreferences("Elvevel",Context.MODE_PRIVATE);
			user_id = prefs.getString("user_id", "");
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		stageWidth = metrics.widthPixels;
		stageHeight = metrics.heightPixels;

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras that include "item_id".
		item_number = extras.getString("item_id");
		title = this.getResources().getString(R.string.app_name);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(title);
		
		mcontext=this;
		
		share = (Button) findViewById(R.id.share_bt2);
		details = (TextView) findViewById(R.id.Item_Textview_details23);
		imageLoader = new ImageLoader(this);

		details.setMovementMethod(new ScrollingMovementMethod());
		gallery = (Gallery) findViewById(R.id.gallery1);
		sizeSPinner = (Spinner) findViewById(R.id.spinner_size);
		Title = (TextView) findViewById(R.id.textView_title);
		price = (TextView) findViewById(R.id.textView_price);
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Sizes_capital);
		addtocart = (Button) findViewById(R.id.button_addToCart1);
		// The cart count is fetched only for a logged-in user. Otherwise the badge keeps "0".
		if (!user_id.equals("")) {
			cartquantity obj = new cartquantity();
			obj.execute(user_id);
		}

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				
			   
			   // I SETUP THE STRING I NEED TO SHARE
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "storefront");
				// The shared text is share_url followed by the item id. For example, item 42 gives
				// the node path ending in "42".
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_url+item_number);

			   // I SETUP THE IMAGE I WANT TO SHARE
			  if (!image_String2.isEmpty()) {
				  sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, image_String2.get(0));
			  }
				startActivity(Intent.createChooser(sharingIntent, "Share With "));
			}
		});
		SharedPreferences prefs2 = getSharedPreferences("CommonPrefs",Context.MODE_PRIVATE);
		language = prefs2.getString(langPref, "");
		
		Log.e("language",language);
		// English or an unset language keeps the English label and font. Every other value
		// switches both.
		if(language.equals("en")||language.equals("")){
			fontPath2="grov_ar.ttf";
			addtocart.setText("Add To Cart");
			}
			else{
			addtocart.setText("اضف الى السله");
			fontPath2="Nawel.ttf";
			}
			// The chosen font file must exist in the app's assets.
			Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
					fontPath2);
		details.setTypeface(tf);
		
		sizeSPinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int pos, long arg3) {
				// The spinner shows Sizes_capital, which is built from Sizes in the same order, so
				// pos indexes Sizes directly. For example, sizes ["sizem","xl"] display as
				// "M","XL", and choosing position 1 stores "xl".
				SizeAdd = Sizes.get(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		addtocart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the login because the user may have logged in since onCreate ran.
				SharedPreferences prefs = getSharedPreferences("Elvevel",Context.MODE_PRIVATE);
				user_id = prefs.getString("user_id", "");
				if (user_id.equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please Login First", 3000).show();
					Intent i = new Intent(Item_page_category.this,
							LoginActivity.class);
					// Request code 2 is the one onActivityResult checks for.
					startActivityForResult(i, 2);
				} else {
					AddToCart obj = new AddToCart();
					// The parameter order here (user, item, size) is the order AddToCart sends
					// them.
					obj.execute(user_id, item_number, SizeAdd);

					// The count refresh starts right after the add request, without waiting for it
					// to finish.
					cartquantity obj2 = new cartquantity();
					obj2.execute(user_id);

				}

			}

		});

		// Loading item details in background thread
		masynch = new ItemAsynch();
		// The item is loaded only when ConnectionDetector reports a connection. Otherwise a toast
		// is shown and the views stay empty.
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			masynch.execute(item_number);
		} else {
			Toast toast = Toast
					.makeText(getApplicationContext(),
							"the is no internet please check your connection",
							3000);
			toast.show();
		}

		 gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      @Override
			public void onItemClick(AdapterView<?> adapter, View v,
			int position, long id) {
		      Toast.makeText(getBaseContext(),
		    		  "pic" + (position + 1) + " selected",
			Toast.LENGTH_SHORT).show();
		      
		      // The position comes from the gallery, which shows the "normal" images, and is used
		      // to index the "large" list passed to the viewer.
		      Intent i = new Intent(Item_page_category.this, FullScreenViewActivity.class);
				// sending data to new activity
				i.putExtra("position", position);
				i.putStringArrayListExtra("arrayofImage",image_String2);
				startActivity(i);
		   }
		  });		
	}

	/**
	 * Looks up the badge button from the stored static menu and sets its text.
	 */
	public static void updatequantity(String q){
		 notifCount = (Button) menu.findItem(R.id.badge).getActionView()
				.findViewById(R.id.notif_count);
		notifCount.setText(q);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.item_page_category, menu);
		 // The badge is a button inside the action view of the badge menu item. Tapping it opens
		 // MyCart.
		 notifCount = (Button) menu.findItem(R.id.badge).getActionView()
					.findViewById(R.id.notif_count);
		  
		  notifCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent f = new Intent(Item_page_category.this, MyCart.class);
					startActivity(f);
				}
			});
		  
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
         // Runs after each menu invalidation, which is how a count fetched by cartquantity reaches
         // the screen. It depends on onCreateOptionsMenu having set notifCount first.
         notifCount.setText(quantaty);
         return super.onPrepareOptionsMenu(menu);
    }
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a login result that returns result code 2 is handled. It reloads the user id and
		// shows the returned "MESSAGE" extra.
		if (requestCode == 2 && resultCode == 2) {
			SharedPreferences prefs = getSharedPreferences("Elvevel",Context.MODE_PRIVATE);
			user_id = prefs.getString("user_id", "");
			String message = data.getStringExtra("MESSAGE");
			Toast.makeText(getApplicationContext(), message, 3000).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the task keeps its onPostExecute from running after the activity is
		// destroyed.
		masynch.cancel(true);
		super.onDestroy();
		finish();
	}

	/**
	 * Gallery adapter over image_String. getItem and getItemId both return the position itself.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private int itemBackground;

		public ImageAdapter(Context c) {
			context = c;
			// ---setting the style---
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			itemBackground = a.getResourceId(0, 0);
			a.recycle();
		}

		// returns the number of images
		public int getCount() {
			return image_String.size();
		}

		// returns the position of an item
		public Object getItem(int position) {
			return position;
		}

		// returns the ID of an item
		public long getItemId(int position) {
			return position;
		}

		// returns an ImageView view
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(context);
			imageLoader.DisplayImage(image_String.get(position), imageView);
			// Each cell is two thirds of the screen width and half its height. For example, a
			// 1080x1920 screen gives 720x960 cells.
			imageView.setLayoutParams(new Gallery.LayoutParams(
					stageWidth * 2 / 3, stageHeight / 2));
			imageView.setBackgroundResource(itemBackground);

			return imageView;
		}

	}

	/**
	 * Loads one item by id and fills the image lists, sizes and text fields for onPostExecute to
	 * bind.
	 */
	public class ItemAsynch extends AsyncTask<String, String, String> {
		Boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pdialog is shared with AddToCart, and whichever task starts last owns the field.
			pdialog = new ProgressDialog(Item_page_category.this);
			pdialog.setMessage("please wait");
			pdialog.setIndeterminate(false);
			pdialog.setCancelable(true);
			pdialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Building Parameters

			List<String> param = new ArrayList();
			param.add(args[0]);
			// getting product details by making HTTP request
			// Note that product details url will use GET request

			try {
				JSONObject json = jsonParser.makehttpreuiest(item_url, "GET",
						param);
				// The response must contain an "array" of items and a "result" object. A success
				// value of 0 is the case that reads item data.
				JSONArray Array_item = json.getJSONArray("array");
				JSONObject result = json.getJSONObject("result");
				int success = result.getInt(TAG_SUCCESS);
				if (success == 0) {

					// The lists grow with every entry, while the scalar fields end up holding the
					// last entry's values.
					for (int i = 0; i < Array_item.length(); i++) {
						JSONObject jsonObject2 = Array_item.getJSONObject(i);

						JSONObject images = jsonObject2.getJSONObject("images");
						JSONArray large = images.getJSONArray("normal");
						JSONArray large2 = images.getJSONArray("large");

						for (int j = 0; j < large.length(); j++) {
							image_String.add(large.getString(j));
						}
						
						for (int j = 0; j < large2.length(); j++) {
							image_String2.add(large2.getString(j));
						}

						JSONArray size = jsonObject2.getJSONArray("sizes");

						// An empty sizes array adds an "Out of Stock" placeholder and marks the
						// item out of stock.
						if (size.length() == 0) {
							outOfStock = true;

							Sizes.add("Out of Stock");
						}
						if (size.length() == 1) {

							// A single size of "0" becomes "NO SIZE". A "size" prefix is cut off,
							// so "sizeXL" becomes "XL".
							if (size.getString(0).equals("0")) {
								Sizes.add("NO SIZE");
							} else if (size.getString(0).startsWith("size")) {
								String a = size.getString(0).substring(4);
								Sizes.add(a);
							} else {
								Sizes.add(size.getString(0));
							}
						} else {
							for (int j = 0; j < size.length(); j++) {

								if (size.getString(j).startsWith("size")) {
									String a = size.getString(j).substring(4);
									Sizes.add(a);
								} else {
									Sizes.add(size.getString(j));
								}
							}
						}

						if(language.equals("en")|| language.equals("")){
							description = jsonObject2.getString("description");
							title = jsonObject2.getString("title");
							measurments = jsonObject2.getString("measurments_en");
							material = jsonObject2.getString("material");
							quality = jsonObject2.getString("quality");
							// A measurement value of "f" is shown as blank.
							if(measurments.equals("f")){
								measurments="";
							}
						}else{
							description = jsonObject2.getString("description_ar");
							title = jsonObject2.getString("title_ar");
							measurments = jsonObject2.getString("measurments_ar");
							material = jsonObject2.getString("material_ar");
							quality = jsonObject2.getString("quality_ar");
							if(measurments.equals("f")){
								measurments="";
							}
						}
						ItemId = jsonObject2.getString("item_id");

						String pric = jsonObject2.getString("price");
						// The price is truncated, not rounded, to two decimals. For example,
						// "12.999" becomes "12.99" and "5" becomes "5.00".
						Price = new BigDecimal(pric).setScale(2, RoundingMode.DOWN).toPlainString();
						// Builds the display copies in the same order, so spinner indexes keep
						// matching Sizes.
						for (int j = 0; j < Sizes.size(); j++) {
							Sizes_capital.add(Sizes.get(j).toUpperCase());
						}
					}

				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// dismiss the dialog after getting all products
			pdialog.dismiss();
			if (file_url != null) {

				Toast toast = Toast.makeText(Item_page_category.this,
						file_url, 3000);
				toast.show();
			}

			// Hiding rather than disabling the button leaves the layout unchanged.
			if (outOfStock) {
				addtocart.setVisibility(View.INVISIBLE);
			}
			price.setText(Price + "JOD");
			Title.setText(title);

			String Description = getResources().getString(R.string.description);
			String Measurments = getResources().getString(R.string.measurments);
			String Quality = getResources().getString(R.string.quality);
			String Material = getResources().getString(R.string.material);
			
			// Builds four "label:\tvalue" lines from the localized labels and the fetched values.
			details.setText(Description + ":\t" + description + "\n" + Measurments + ":\t"
					+ measurments + "\n" + Quality + ":\t" + quality
					+ "\n" + Material + ":\t" + material);

			// The spinner gets its adapter only now, after Sizes_capital is filled.
			sizeSPinner.setAdapter(dataAdapter);			
			adapter = new ScreenImageAdapter(Item_page_category.this,
					image_String);
			
			gallery.setAdapter(new ImageAdapter(Item_page_category.this));

		}

	}

	/**
	 * Sends user, item and size to the add endpoint. It shows the server message, or a fallback
	 * text on a JSON error, in a dialog with continue and my-cart buttons.
	 */
	public class AddToCart extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(Item_page_category.this);
			pdialog.setMessage("please wait");
			pdialog.setIndeterminate(false);
			pdialog.setCancelable(true);
			pdialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			// mcontext is this activity, which the dialog needs as its context.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mcontext);
			alertDialog.setTitle("Message");
			alertDialog.setMessage(result);
			alertDialog.setPositiveButton(getResources().getString(R.string.continu),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			alertDialog.setNegativeButton(getResources().getString(R.string.my_cart),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(Item_page_category.this,
									MyCart.class);
							startActivity(i);
						}
					});
			alertDialog.show();
		}

		@Override
		protected String doInBackground(String... param) {
			List<String> params = new ArrayList();
			params.add(param[0]);
			params.add(param[1]);
			params.add(param[2]);
			JSONObject json = jsonParser.makehttpreuiest(add_url,
					"GET", params);
			// success message
			String message = "";
			try {
				message = json.getString(TAG_MESSAGE);
			} catch (JSONException e) {
				e.printStackTrace();
				message = "the item could not be added, please try again.";
			}
			return message;

		}

	}

	/**
	 * Fetches the cart count for a user. When success is "1", it stores qty in quantaty and in the
	 * "Elvevel" preferences, and then invalidates the menu so onPrepareOptionsMenu shows the new
	 * count.
	 */
	public class cartquantity extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {
			ActivityCompat.invalidateOptionsMenu(Item_page_category.this);
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... param) {
			List<String> params = new ArrayList();
			params.add(param[0]);
			JSONObject json = jsonParser.makehttpreuiest(quantaty_url,
					"GET", params);
			Log.e("cartlog ", "cartquantity/" + param[0]);
			// success flag
			String message = "";
			try {
				message = json.getString(TAG_SUCCESS);
				if (message.equals("1")) {
					// update quantity in shared preferences
					quantaty = json.getString("qty");
					SharedPreferences preferences = getSharedPreferences(
							"Elvevel", Context.MODE_PRIVATE);
					SharedPreferences.Editor editer1 = preferences.edit();
					editer1.putString("quantaty", quantaty);
					editer1.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message = "";
			}
			return message;

		}

	}

}
