/*
 * Submits and confirms an order through a web service. The confirm button sends the order id with
 * the entered email and password, which are prefilled from the "Elvevel" preferences. While the
 * screen is resumed, a receiver listens for the "SmsMessage.intent.ORDER" broadcast carrying a
 * code. On each broadcast it shows the code, sends the confirm request with the user id, order id
 * and code, and starts SaveOrder. Both requests use the Order task, which shows the server message
 * in a dialog and returns to MainActivity once the order is confirmed.
 */
package com.elvevel.menalabz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvevel.menalabz.adapter.ConnectionDetector;
import com.elvevel.menalabz.adapter.JSONParser3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Order_page extends Activity {

	Context mcontext;
	String order_id,ConfirmURL, user_id, username, password, submitUrl, MPass, mEmail;
	ProgressDialog pdialog;
	JSONParser3 jsonParser;
	private BroadcastReceiver mIntentReceiver;
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	private EditText email, pass, codeView;
	Button confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_page);
		mcontext = this;
		submitUrl = "https://www.acmeshop.example/and/submit_order/";
		ConfirmURL="http://www.acmeshop.example/and/confirm/";
		jsonParser = new JSONParser3();
		email = (EditText) findViewById(R.id.EditTextEmailOrder);
		pass = (EditText) findViewById(R.id.EditTextPasswordOrder);
		codeView = (EditText) findViewById(R.id.editTextConfermationCode);
		confirm = (Button) findViewById(R.id.buttonconfirm);
		Bundle b = getIntent().getExtras();
		order_id = b.getString("order_id");
		SharedPreferences customSharedPreference = getSharedPreferences(
				"Elvevel", Context.MODE_PRIVATE);
		// The default is the field's current value, which is still null here, so a missing key
		// leaves user_id null.
		user_id = customSharedPreference.getString("user_id", user_id);
		password = customSharedPreference.getString("pass1", "");
		username = customSharedPreference.getString("user1", "");
		email.setText(username);
		pass.setText(password);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEmail = email.getText().toString();
				MPass = pass.getText().toString();
				Order submit = new Order();
				submit.execute(submitUrl, order_id, mEmail, MPass);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The receiver is created and registered on each resume and unregistered in onPause, so
		// codes are only handled while this screen is in front.
		IntentFilter intentFilter = new IntentFilter("SmsMessage.intent.ORDER");

		mIntentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// SMS event received
				String msg = intent.getStringExtra("code");
				codeView.setVisibility(View.VISIBLE);
				codeView.setText(msg);
				// A new task object is needed for each request because an AsyncTask instance can
				// only be executed once.
				Order confirm = new Order() ;
				Log.i("ORDER", "confirmation code received");
				ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
				Boolean isInternetPresent=cd.isConnectingToInternet();
				
				if(isInternetPresent){

					confirm.execute(ConfirmURL, user_id,order_id, msg);
					// The anonymous subclass only overrides onPostExecute, showing a toast when
					// SaveOrder's saved flag is false.
					SaveOrder saveOrder = new SaveOrder() {
						@Override
						protected void onPostExecute(Void result) {
							if (!saved) {
								Toast.makeText(getApplicationContext(), "the order could not be saved, please check your connection", Toast.LENGTH_LONG).show();
							}
						}
					};
					saveOrder.execute(user_id, order_id);
				}
				else{

					Toast.makeText(getApplicationContext(),"the is no internet please check your connection",Toast.LENGTH_LONG).show();
				}

			}
		};


		registerReceiver(mIntentReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// BroadcastReceiver un-registered
		unregisterReceiver(mIntentReceiver);
	}

	class Order extends AsyncTask<String, String, String> {
		Boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pdialog = new ProgressDialog(mcontext);
			pdialog.setMessage("please wait");
			pdialog.setIndeterminate(false);
			pdialog.setCancelable(true);
			pdialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			List<String> param = new ArrayList<String>();
			int success = 0;
			String message = null;
			// params[0] is the URL and the rest are forwarded in order: for submit that is order
			// id, email and password; for confirm it is user id, order id and code.
			for (int i = 1; i < params.length; i++) {
				param.add(params[i]);
			}

			try {

				JSONObject json = jsonParser.makehttpreuiest(params[0], "GET",
						param);

				success = json.getInt(TAG_SUCCESS);

				Log.i("success", success + "");

				message = json.getString(TAG_MESSAGE);

				return message;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// On a JSONException this fallback text is returned instead of null, so the user still
			// gets a dialog.
			return "something went wrong, please try again.";
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pdialog.dismiss();
			if (result != null) {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						mcontext);
				alertDialog.setTitle("Message");
				alertDialog.setMessage(result);
				boolean fin = false;
				// Only this exact server message counts as final; any other message just closes
				// the dialog and leaves the user on this screen.
				if (result.equals("the order has been confirmed.")) {
					fin = true;
				}
				// A final copy of the flag is needed so the dialog's click listener can read it.
				final boolean z = fin;
				alertDialog.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (z) {

									Intent i = new Intent(Order_page.this,
											MainActivity.class);
									startActivity(i);
									Order_page.this.finish();
								}
								dialog.dismiss();
							}
						});

				alertDialog.show();

			}

		}
	}

}
