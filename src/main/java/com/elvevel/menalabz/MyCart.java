/*
 * Shows the logged-in user's cart from a web service and lets them empty it or go to checkout.
 * onCreate reads user_id from the "Elvevel" preferences and, when online and logged in, runs
 * getCartContent against the cart URL. The remove button runs the same task class against the
 * empty URL. The task fills three parallel lists in the background, and onPostExecute decides what
 * happens next: after an empty it triggers a reload, an empty list disables both buttons, and
 * otherwise the titles and thumbnails are bound to the list view.
 */
package com.elvevel.menalabz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.elvevel.menalabz.adapter.ConnectionDetector;
import com.elvevel.menalabz.adapter.JSONParser3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCart extends Activity {

	/**
	 * Shared by every getCartContent run; each onPreExecute replaces it with a new dialog, and
	 * that run's onPostExecute dismisses it.
	 */
	ProgressDialog pdialog;
	private static final String cart_url = "http://www.acmeshop.example/and/cart/return/";
	private static final String remove_url = "http://www.acmeshop.example/and/cart/empty/";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	JSONParser3 jsonParser = new JSONParser3();
	String user_id;
	CustomList1  adapter ;
	Button checkout, remove_all;
	ListView listView;
	Context mcontext;

	/**
	 * Parallel lists filled in doInBackground: index i in each list describes the same cart item.
	 */
	ArrayList<String> item_String = new ArrayList<String>();
	ArrayList<String> tilte_String = new ArrayList<String>();
	ArrayList<String> image_String = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cart);
		listView = (ListView) findViewById(R.id.listView1);
		checkout = (Button) findViewById(R.id.buttton_checkout1);
		remove_all = (Button) findViewById(R.id.remove_bt);
	remove_all.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MyCart.getCartContent obj = new MyCart.getCartContent();
			obj.execute(remove_url, user_id);
		}
	});
		mcontext = this;
		SharedPreferences customSharedPreference = getSharedPreferences(
				"Elvevel", Context.MODE_PRIVATE);
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (isInternetPresent) {
			user_id = customSharedPreference.getString("user_id", "");
			// The preference defaults to "", so an empty id means no login was ever stored and no
			// request is made.
			if (user_id.equals("")) {
				Toast.makeText(getApplicationContext(), "Please Login First",
						3000).show();
			} else {
				MyCart.getCartContent obj = new MyCart.getCartContent();
				obj.execute(cart_url, user_id);
			}
		}
		checkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MyCart.this, Checkout.class);
				startActivity(i);

			}
		});
	}

	/**
	 * Runs with params[0] as the endpoint URL and params[1] as the user id; the URL decides how
	 * the reply is parsed.
	 */
	class getCartContent extends AsyncTask<String, String, String> {
		Boolean failure = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(MyCart.this);
			pdialog.setMessage("please wait");
			pdialog.setIndeterminate(false);
			pdialog.setCancelable(true);
			pdialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			int success = 0;

			String message = null;
			List<String> param = new ArrayList<String>();
			// Only the user id is sent as a request parameter; the URL itself comes from
			// params[0].
			param.add(params[1]);
			try {
				JSONObject json = jsonParser.makehttpreuiest(params[0], "GET",
						param);
				// the cart listing nests its status under "result"
				if (params[0].equals(cart_url)) {
					JSONObject result = json.getJSONObject("result");
					success = result.getInt(TAG_SUCCESS);
					Log.i("success", success + "");
					message = result.getString(TAG_MESSAGE);
				} else {
					// The empty endpoint returns success and message at the top level of the
					// reply.
					success = json.getInt(TAG_SUCCESS);
					message = json.getString(TAG_MESSAGE);
					Log.i("success", success + "");
				}

				if (success == 1) {
					// Only this exact message triggers reading "array"; any other message with
					// success 1, such as "Empty successfully.", is returned with the lists
					// unchanged.
					if (message.equals("returend successfully.")) {
						JSONArray Array_item = json.getJSONArray("array");
						for (int i = 0; i < Array_item.length(); i++) {
							JSONObject jsonObject2 = Array_item
									.getJSONObject(i);
							item_String.add(jsonObject2.getString("item_id"));
							tilte_String.add(jsonObject2.getString("title"));
							JSONObject jsonObject = jsonObject2
									.getJSONObject("images");
							JSONArray large = jsonObject
									.getJSONArray("thumbnail");
							// Only the first thumbnail URL of each item is kept, one entry per
							// item, so image_String stays aligned with tilte_String.
							image_String.add(large.getString(0));
						}
				
						return message;

					}
					return message;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached when success is not 1 or the JSON could not be read; onPostExecute then only
			// dismisses the dialog.
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pdialog.dismiss();
			if (result != null) {
				Log.i("emao", result);
				// After a successful empty, a fresh cart load is started and the stored "quantaty"
				// is reset to "0". The lists are cleared and the adapter is detached so the old
				// rows disappear.
				if (result.equals("Empty successfully.")) {
					MyCart.getCartContent obj = new MyCart.getCartContent();
					obj.execute(cart_url, user_id);
					SharedPreferences customSharedPreference1 = getApplicationContext()
							.getSharedPreferences("Elvevel",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor myEditor1 = customSharedPreference1.edit();
					myEditor1.putString("quantaty", "0");
					myEditor1.commit();
					tilte_String.clear();
					image_String.clear();
					item_String.clear();
					listView.setAdapter(null);
				} else if (item_String.size() == 0) {
					// an empty cart, or the reload after emptying it: nothing to check out or empty
					checkout.setEnabled(false);
					remove_all.setEnabled(false);
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							mcontext);
					alertDialog.setTitle("Message");
					alertDialog.setMessage("No Item In Your Cart");
					alertDialog.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					alertDialog.show();
				} else {
					checkout.setEnabled(true);
					remove_all.setEnabled(true);
					// The item ids are not passed to the adapter; only the titles and image URLs
					// are, in matching order.
					adapter = new CustomList1(mcontext,
							tilte_String, image_String);
					listView.setAdapter(adapter);
				}
			}

		}
	}

}
