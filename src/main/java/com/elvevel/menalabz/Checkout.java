/*
 * Collects delivery and billing details, validates them when the checkout button is pressed, saves
 * them back to the "Elvevel" preferences and posts them with the user id to the checkout endpoint.
 * When a saved first name exists, the fields and the spinner position are filled from those
 * preferences at start. The spinner position is mapped through Citys to delivery_city. checkingout
 * sends the shared nameValuePairs list, rebuilt on the UI thread just before execute, and shows
 * the server's reply in a dialog. Pressing Ok opens Order_page with the returned order id only
 * when that reply contains the success phrase.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.elvevel.menalabz.adapter.ConnectionDetector;
import com.elvevel.menalabz.adapter.JSONParser3;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Checkout extends Activity {

	EditText phone_d, Street_d, zone, phone_bill, billing_country,
			street_bill, name, last;
	ProgressDialog pdialog;
	/**
	 * Set true by any failed check; each click recomputes it from the start.
	 */
	boolean cancel=false;
	String name1, last1, phone_d1,phone_bill1,street_bill1, Street_d1,zone1,billing_country1;
	Button checkout;
	Spinner sp;
	Context mcontext;
	String delivery_city,user_id;
	int pos;
	String order_id;
	ListView listView;
	/**
	 * Indexed by the spinner position, so its order has to match the spinner's entries.
	 */
	String[] Citys = new String[]{ "Amman", "Ajlun",
			"al aqaba", "Al Balqa", "al karak", "al mafraq", "Al Tafileh",
			"Az Zarqa", "Irbed", "Jarash", "maan", "Madaba" };
	JSONParser3 jsonParser = new JSONParser3();
	private static final String cart_url = "https://www.shop.example/and/checkout/";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	
	/**
	 * Cleared and refilled before each request and read by doInBackground.
	 */
	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);
		mcontext = this;
		name = (EditText) findViewById(R.id.EditText_First_name);
		last = (EditText) findViewById(R.id.editText_last_name);
		phone_d = (EditText) findViewById(R.id.EditText_delivery_phone);
		Street_d = (EditText) findViewById(R.id.EditText_delivery_street1);
		zone = (EditText) findViewById(R.id.EditText_delivery_zone);
		phone_bill = (EditText) findViewById(R.id.EditText_billing_phone);
		billing_country = (EditText) findViewById(R.id.editTextbilling_country);
		street_bill = (EditText) findViewById(R.id.editTextbilling_street1);
		checkout = (Button) findViewById(R.id.buttton_checkout);
		sp = (Spinner) findViewById(R.id.spinner1);

		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				 delivery_city = Citys[position];
				pos=position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
		SharedPreferences sharedpreferences;
		sharedpreferences = getSharedPreferences("Elvevel",Context.MODE_PRIVATE);
		// The saved first name marks that the form was saved before; when it is empty nothing is
		// filled in.
		String empty=sharedpreferences.getString("delivery_first_name", "");
		if(!empty.equals("")){
			name.setText(sharedpreferences.getString("delivery_first_name", name1));
			last.setText(sharedpreferences.getString("delivery_last_name", last1));
			phone_d.setText(sharedpreferences.getString("delivery_phone", phone_d1));
			Street_d.setText(sharedpreferences.getString("delivery_street1", Street_d1));
			zone.setText(sharedpreferences.getString("delivery_zone", zone1));
			phone_bill.setText(sharedpreferences.getString("billing_phone", phone_bill1));
			street_bill.setText(sharedpreferences.getString("billing_street1", street_bill1));
			// Overwrites the delivery zone just set; both keys are saved from zone1, so they hold
			// the same value.
			zone.setText(sharedpreferences.getString("billing_zone", zone1));
			billing_country.setText(sharedpreferences.getString("billing_country", billing_country1));
			// This local shadows the field; the spinner listener, not this line, sets the field
			// pos and delivery_city.
			int pos=sharedpreferences.getInt("pos", 0);
			 sp.setSelection(pos);
		}
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		// user_id is only read when online; offline it stays null, which TextUtils.isEmpty treats
		// as empty, so every click is stopped.
		if (isInternetPresent) {

			user_id=sharedpreferences.getString("user_id", "");
			if(user_id.equals("")) {
			Toast.makeText(getApplicationContext(),"Please Login First", 3000).show();
			cancel=true;
			}
		}
		checkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name1 = name.getText().toString();
				last1 = last.getText().toString();
				phone_d1 = phone_d.getText().toString();
				Street_d1 = Street_d.getText().toString();
				zone1 = zone.getText().toString();
				phone_bill1 = phone_bill.getText().toString();
				billing_country1=billing_country.getText().toString();
				street_bill1 = street_bill.getText().toString();
				 // Each click runs all checks again; a user who is not logged in stays stopped. Every
				 // empty field shows its own toast, so several toasts may queue.
				 cancel=TextUtils.isEmpty(user_id);
				sp.getItemAtPosition(pos);
				if(TextUtils.isEmpty(name1)){
					Toast.makeText(getApplicationContext(),"name is Required", 3000).show();
					cancel=true;
				}
				if(TextUtils.isEmpty(last1)){
					Toast.makeText(getApplicationContext(),"last name is Required", 3000).show();
					cancel=true;
				}
				if(TextUtils.isEmpty(phone_d1)){
					Toast.makeText(getApplicationContext(),"Phone delivery is Required", 3000).show();
					cancel=true;
				}
				if(TextUtils.isEmpty(Street_d1)){
					Toast.makeText(getApplicationContext(),"Street delivery is Required", 3000).show();
					cancel=true;
				}
				if(TextUtils.isEmpty(zone1)){
					Toast.makeText(getApplicationContext(),"zone  is Required", 3000).show();
					cancel=true;
				}
				if(TextUtils.isEmpty(phone_bill1)){
					Toast.makeText(getApplicationContext(),"Phone billing  is Required", 3000).show();
					cancel=true;
				}
				if(TextUtils.isEmpty(billing_country1)){
					Toast.makeText(getApplicationContext()," billing country  is Required", 3000).show();
					cancel=true;
				}
				if(TextUtils.isEmpty(street_bill1)){
					Toast.makeText(getApplicationContext(),"Street  billing  is Required", 3000).show();
					cancel=true;
				}
				// Reached only when every field is non-empty and user_id is set.
				if(!cancel){

				 
				 nameValuePairs.clear();
				 nameValuePairs.add(new BasicNameValuePair("delivery_first_name",name1));
				 nameValuePairs.add(new BasicNameValuePair("delivery_last_name",last1));
				 nameValuePairs.add(new BasicNameValuePair("delivery_phone",phone_d1));
				 nameValuePairs.add(new BasicNameValuePair("delivery_street1",Street_d1));
				 nameValuePairs.add(new BasicNameValuePair("delivery_zone",zone1));
				 nameValuePairs.add(new BasicNameValuePair("billing_phone",phone_bill1));
				 nameValuePairs.add(new BasicNameValuePair("billing_street1",street_bill1));
				 // The form has one zone field, so billing_zone sends the delivery zone value.
				 nameValuePairs.add(new BasicNameValuePair("billing_zone",zone1));
				 nameValuePairs.add(new BasicNameValuePair("billing_country",billing_country1));
				 nameValuePairs.add(new BasicNameValuePair("delivery_city",delivery_city));
				 SharedPreferences sharedpreferences;
					sharedpreferences = getSharedPreferences("Elvevel",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=sharedpreferences.edit();
					editor.putString("delivery_first_name", name1);
					editor.putString("delivery_last_name", last1);
					editor.putString("delivery_phone", phone_d1);
					editor.putString("delivery_street1", Street_d1);
					editor.putString("delivery_zone", zone1);
					editor.putString("billing_phone", phone_bill1);
					editor.putString("billing_street1", street_bill1);
					editor.putString("billing_zone", zone1);
					editor.putString("billing_country", billing_country1);
					editor.putInt("pos",pos);
					// commit writes at once, so the next visit prefills these values.
					editor.commit();
				// A new task per click, since an AsyncTask instance runs only once.
				checkingout obj=new checkingout();
				obj.execute(user_id);
				}
			}
		});
	}

	/**
	 * Takes the user id as its one parameter; the form fields come from nameValuePairs.
	 */
	class checkingout extends AsyncTask<String, String, String> {
		Boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(Checkout.this);
			pdialog.setMessage("please wait");
			pdialog.setIndeterminate(false);
			pdialog.setCancelable(true);
			pdialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			List<String> param=new ArrayList<String>();
			param.add(params[0]);
			try {
				JSONObject json = jsonParser.makehttpreuiestForcheckout(
						cart_url, "POST", param,nameValuePairs);

				// A missing "success" or "message" throws JSONException, and the user is told that
				// checkout failed.
				final int success = json.getInt(TAG_SUCCESS);

				final String message = json.getString(TAG_MESSAGE);

				if (success == 1) {
					// order_id is set only on success; the Ok handler reads it from this field.
					order_id=json.getString("order_id");
					return message;
				} else {
					// The server's reason for refusing is shown to the user.
					return message;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Reached only when the reply could not be parsed.
			return "checkout failed, please try again.";
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			// doInBackground always returns the server message or the fallback text, so a dialog
			// is shown after each request.
			if (result != null) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						mcontext);
				// Setting Dialog Title
				alertDialog.setTitle("Message");
				final String s=result;
				// Setting Dialog Message
				alertDialog.setMessage(result);
				// On pressing Ok button
				alertDialog.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Navigation depends on this exact phrase in the server's message;
								// any other reply only closes the dialog on Ok.
								if(s.contains("you have Checkedout successfully.")){
									Intent i=new Intent(Checkout.this,Order_page.class);
									i.putExtra("order_id", order_id);
								    dialog.dismiss();
								    startActivity(i);
								}
							}
						});

				// Showing Alert Message
				alertDialog.show();

			}
		}
	}
}
