/*
 * Runs a two-step sign-up screen. Submitting the form validates email, password, confirmation and
 * phone, then sends them in a background registration request and starts a countdown in the
 * counter view. A broadcast carrying a code, listened for only between onResume and onPause, fills
 * the code field and sends a second request to confirm it. The two tasks share the activity's
 * fields (mEmail, mPassword, fromLogin, pdialog). On a successful confirmation, the activity
 * either returns the credentials to its caller or saves them and opens LoginActivity.
 */
package com.elvevel.menalabz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevel.menalabz.adapter.ConnectionDetector;
import com.elvevel.menalabz.adapter.JSONParser3;
import com.elvevel.menalabz.adapter.MyCustomTimer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends Activity{
	public static final String EXTRA_EMAIL = "com.example.android.authenticatordemo.extra.EMAIL";

	/**
	 * Checked at the start of attemptRegister. It is cleared right after the task is started, and
	 * also when no connection is found.
	 */
	private attemptlogin mAuthTask = null;

	// Values for email and password at the time of the login attempt.
	private String mEmail;
	private String mPassword;
	private String mPasswordConfirm;
	private String mPhone;

	// UI references.
	private EditText mEmailView;
	private EditText mPasswordView;
	private EditText mPassword_confirmView;
	private EditText mPhoneView;
	private EditText codeView;

	/**
	 * A new receiver is built on each onResume and unregistered in onPause, so codes are only
	 * handled while the screen is in the foreground.
	 */
	private BroadcastReceiver mIntentReceiver;

	TextView counter;
	/**
	 * Shared by both tasks: each onPreExecute replaces it with a new dialog, and each
	 * onPostExecute dismisses whichever dialog is current.
	 */
	ProgressDialog pdialog;
	JSONParser3 jsonParser = new JSONParser3();
	// url to register a new account
	private static final String register_url = "https://shop.example/a/register/";
	// url to confirm the received code
	private static final String confirm_url = "http://www.shop.example/a/";
	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";

	/**
	 * Set to true only by a successful confirmation. onCreate reads it before any task has run.
	 */
	boolean canGoBack = false;

	/**
	 * Read from the "flag" int extra, defaulting to 0. A value of 1 makes a successful
	 * confirmation return the credentials to the caller. A value of 0 saves them and opens
	 * LoginActivity instead.
	 */
	int fromLogin = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Set up the login form.
		mEmail = getIntent().getStringExtra(EXTRA_EMAIL);
		mEmailView = (EditText) findViewById(R.id.editText_email_register);

		mPasswordView = (EditText) findViewById(R.id.edittext_password_register);

		mPassword_confirmView = (EditText) findViewById(R.id.editText_passconfirm_register);
		mPhoneView = (EditText) findViewById(R.id.editText_phonenumber_register);

		codeView = (EditText) findViewById(R.id.editText_code_register);
		counter = (TextView) findViewById(R.id.textView_counterb);

		fromLogin = getIntent().getIntExtra("flag", 0);
		mEmailView.setText(mEmail);

		// Sets result code 3 with a "MESSAGE" extra in advance, so leaving before confirming
		// reports that to the caller. A successful confirmation with fromLogin 1 replaces it with
		// an email/pass result.
		if (!canGoBack) {
			Intent i = new Intent();
			i.putExtra("MESSAGE", "you are not login");
			setResult(3, i);
		}

		findViewById(R.id.button_register_op).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						attemptRegister();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter("SmsMessage.intent.MAIN");

		mIntentReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The code is sent together with mEmail. That is the value from the last
				// attemptRegister, or the EXTRA_EMAIL intent value if the form was never
				// submitted.
				String msg = intent.getStringExtra("code");
				codeView.setVisibility(View.VISIBLE);
				codeView.setText(msg);
				attemptlogin2 confirm = new attemptlogin2();
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				Boolean isInternetPresent = cd.isConnectingToInternet();
				// Without a connection, the code stays visible in the field but is not sent.
				if(isInternetPresent){
					confirm.execute(mEmail, msg);

				}else{
					Toast.makeText(getApplicationContext(), "the is no internet please check your connection", 3000).show();
				}
			}
		};

		registerReceiver(mIntentReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver (mIntentReceiver);
	}


	/**
	 * Attempts to register the account specified by the form.
	 * If there are form errors (invalid email, missing fields, etc.), the
	 * errors are presented and no actual attempt is made.
	 */
	public void attemptRegister() {
		if (mAuthTask != null) {
			return;
		}

		// Reset errors.
		mEmailView.setError(null);
		mPasswordView.setError(null);
		mPassword_confirmView.setError(null);
		mPhoneView.setError(null);

		// Store values at the time of the login attempt.
		mEmail = mEmailView.getText().toString();
		mPassword = mPasswordView.getText().toString();
		mPhone = mPhoneView.getText().toString();
		mPasswordConfirm = mPassword_confirmView.getText().toString();

		// Each failed check sets cancel and overwrites focusView. Focus therefore lands on the
		// last failing field in the order password, confirmation, email, phone; for example, an
		// empty password plus an empty phone focuses the phone field.
		boolean cancel = false;
		View focusView = null;

		// Check for a valid password.
		if (TextUtils.isEmpty(mPassword)) {
			mPasswordView.setError(getString(R.string.error_field_required));
			focusView = mPasswordView;
			cancel = true;
		} else if (mPassword.length() < 4) {
			mPasswordView.setError(getString(R.string.error_invalid_password));
			focusView = mPasswordView;
			cancel = true;
		}
		// Check that the confirmation matches the password.
		if (TextUtils.isEmpty(mPasswordConfirm)) {
			mPassword_confirmView
			.setError(getString(R.string.error_field_required));
			focusView = mPassword_confirmView;
			cancel = true;
		}else if ( !(mPassword.equals(mPasswordConfirm))) {
			mPassword_confirmView
			.setError(getString(R.string.error_password_confirm));
			focusView = mPassword_confirmView;
			cancel = true;
		}

		// Check for a valid email address.
		if (TextUtils.isEmpty(mEmail)) {
			mEmailView.setError(getString(R.string.error_field_required));
			focusView = mEmailView;
			cancel = true;
		} else if (!mEmail.contains("@")) {
			mEmailView.setError(getString(R.string.error_invalid_email));
			focusView = mEmailView;
			cancel = true;
		}

		// Check that a phone was entered.
		if (TextUtils.isEmpty(mPhone)) {
			mPhoneView.setError(getString(R.string.error_field_required));
			focusView = mPhoneView;
			cancel = true;
		}


		if (cancel) {
			// There was an error; don't attempt registration and focus the
			// last form field with an error.
			focusView.requestFocus();
		} else {
			// Kick off a background task to perform the registration.
			mAuthTask = new attemptlogin();

			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			Boolean isInternetPresent = cd.isConnectingToInternet();

			if(isInternetPresent){
				// replace the leading digit with the country code
				mPhone = "962"+mPhone.substring(1);
				// The argument order email, password, phone matches indices 0 to 2 read in
				// doInBackground.
				mAuthTask.execute(mEmail, mPassword, mPhone);
				mAuthTask = null;

			}else{
				mAuthTask = null;
				Toast.makeText(getApplicationContext(), "the is no internet please check your connection", 3000).show();
			}
		}
	}

	/**
	 * Sends the registration request off the UI thread. It hands the server's message to
	 * onPostExecute, or null on a JSON error.
	 */
	class attemptlogin extends AsyncTask<String, String, String> {
		Boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(Register.this);
			pdialog.setMessage(getString(R.string.login_progress_signing_in));
			pdialog.setIndeterminate(false);
			pdialog.setCancelable(true);
			pdialog.show();
		}

		/**
		 * Creating register
		 * */
		@Override
		protected String doInBackground(String... param) {
			int success;
			String message = null;

			try {
				List<String> param_list = new ArrayList<String>(); 
				param_list.add(param[0]);
				param_list.add(param[1]);
				param_list.add(param[2]);

				JSONObject json = jsonParser.makehttpreuiest(register_url,
						"GET", param_list);
				// The message is read whether success is 1 or not. A missing key throws
				// JSONException, which yields null, and onPostExecute treats null as no result.
				success = json.getInt(TAG_SUCCESS); 

				if (success==1){
					message = json.getString(TAG_MESSAGE);

				}else{
					message = json.getString(TAG_MESSAGE);						
				}


			} catch (JSONException e) {
				e.printStackTrace();
				message = null;
			}

			return message;
		}

		/**
		 * After completing background task dismiss the progress dialog and show
		 * the data in UI
		 * **/
		@Override
		protected void onPostExecute(String message) {
			super.onPostExecute(message);
			// dismiss the dialog once done
			pdialog.dismiss();
			// A null message shows nothing and starts no countdown.
			if (message!=null) {
				Toast.makeText(Register.this, message, 3000).show();
				counter.setVisibility(View.VISIBLE);
				MyCustomTimer myTimer=new MyCustomTimer();
				// 270000 ms is 4.5 minutes, the countdown shown in the counter view.
				myTimer.setTimer(counter, 270000L);
			}
		}
	}	

	/**
	 * Sends the email and the received code to confirm_url. On success it finishes the sign-up
	 * according to fromLogin.
	 */
	public class attemptlogin2 extends AsyncTask<String, String, String> {
		Boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(Register.this);
			pdialog.setMessage(getString(R.string.login_progress_signing_in));
			pdialog.setIndeterminate(false);
			pdialog.setCancelable(true);
			pdialog.show();
		}

		/**
		 * Confirming the registration code
		 * */
		@Override
		protected String doInBackground(String... args) {
			int success;
			String message = null;

			try {
				List<String> param_list = new ArrayList<String>(); 
				param_list.add(args[0]);
				param_list.add(args[1]);

				JSONObject json = jsonParser.makehttpreuiest(confirm_url,
						"GET", param_list);
				success = json.getInt(TAG_SUCCESS);

				// success is compared to 1 only. Any other value just passes the server's message
				// through.
				if (success == 1) {
					canGoBack = true;
					// When opened with flag 1, it returns email and password with result code 3
					// and closes. The message is still read afterwards and shown by onPostExecute.
					if (fromLogin == 1) {
						Intent i = new Intent();
						i.putExtra("email", mEmail);
						i.putExtra("pass", mPassword);
						setResult(3, i);
						finish();
					}
					message = json.getString(TAG_MESSAGE);
				} else {
					message = json.getString(TAG_MESSAGE); 
				}


			} catch (JSONException e) {
				e.printStackTrace();
				message = null;
			}

			return message;
		}

		/**
		 * After completing background task dismiss the progress dialog and show
		 * the data in UI
		 * **/
		@Override
		protected void onPostExecute(String message) {
			super.onPostExecute(message);
			pdialog.dismiss();
			if (message!=null) {
				Toast.makeText(Register.this, message, 3000).show();
				Log.i("Confirmed", message);
				Log.i("Confirmed", "fromLogin "+fromLogin);
				// This branch depends on the server returning exactly this text. It runs only when
				// the screen was not opened with flag 1.
				if (message.equals("Confirmed successfully!") && fromLogin == 0) {
					// Saves the credentials under "username" and "password" in the private
					// "Elvevel" preferences. commit writes them synchronously before LoginActivity
					// starts.
					SharedPreferences redo = getApplicationContext().getSharedPreferences("Elvevel", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = redo.edit();
					edit.putString("username", mEmail);
					edit.putString("password", mPassword);
					edit.commit();
					Intent i2 =new Intent(Register.this, LoginActivity.class);     //intent creating
					startActivity(i2);
					finish();
				}
			}
		}
	}	
}
