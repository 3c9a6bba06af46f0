package com.elvevel.menalabz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elvevel.menalabz.adapter.ConnectionDetector;
import com.elvevel.menalabz.adapter.JSONParser3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a registered account in and keeps its user id for the cart, checkout and order screens.
 */
public class LoginActivity extends Activity {

	private attemptlogin mAuthTask = null;

	// Values for email and password at the time of the login attempt.
	private String mEmail;
	private String mPassword;

	// UI references.
	private EditText mEmailView;
	private EditText mPasswordView;

	ProgressDialog pdialog;
	JSONParser3 jsonParser = new JSONParser3();
	private static final String login_url = "https://www.shop.example/a/login/";
	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		SharedPreferences prefs = getSharedPreferences("Elvevel",
				Context.MODE_PRIVATE);
		mEmailView = (EditText) findViewById(R.id.email);
		mEmailView.setText(prefs.getString("username", ""));
		mPasswordView = (EditText) findViewById(R.id.password);
		mPasswordView.setText(prefs.getString("password", ""));

		findViewById(R.id.sign_in_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						attemptLogin();
					}
				});
		findViewById(R.id.register_login_bt).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent i = new Intent(LoginActivity.this, Register.class);
						i.putExtra("flag", 1);
						i.putExtra(Register.EXTRA_EMAIL, mEmailView.getText()
								.toString());
						startActivityForResult(i, 3);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 3 && data != null) {
			if (data.hasExtra("email")) {
				mEmailView.setText(data.getStringExtra("email"));
				mPasswordView.setText(data.getStringExtra("pass"));
			} else {
				Toast.makeText(this, data.getStringExtra("MESSAGE"), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Checks the form as Register does; when it is valid, asks the server.
	 */
	public void attemptLogin() {
		if (mAuthTask != null) {
			return;
		}

		// Reset errors.
		mEmailView.setError(null);
		mPasswordView.setError(null);

		// Store values at the time of the login attempt.
		mEmail = mEmailView.getText().toString();
		mPassword = mPasswordView.getText().toString();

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

		if (cancel) {
			focusView.requestFocus();
		} else if (new ConnectionDetector(getApplicationContext())
				.isConnectingToInternet()) {
			mAuthTask = new attemptlogin();
			mAuthTask.execute(mEmail, mPassword);
		} else {
			Toast.makeText(getApplicationContext(),
					"the is no internet please check your connection", Toast.LENGTH_LONG)
					.show();
		}
	}

	class attemptlogin extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(LoginActivity.this);
			pdialog.setMessage(getString(R.string.login_progress_signing_in));
			pdialog.setIndeterminate(false);
			pdialog.setCancelable(true);
			pdialog.show();
		}

		/**
		 * Answers the server's message on success, null on a refusal.
		 */
		@Override
		protected String doInBackground(String... param) {
			List<String> param_list = new ArrayList<String>();
			param_list.add(param[0]);
			param_list.add(param[1]);
			JSONObject json = jsonParser.makehttpreuiest(login_url, "GET",
					param_list);
			try {
				if (json.getInt(TAG_SUCCESS) == 1) {
					SharedPreferences.Editor edit = getSharedPreferences(
							"Elvevel", Context.MODE_PRIVATE).edit();
					edit.putString("user_id", json.getString("user_id"));
					edit.putString("user1", param[0]);
					edit.putString("pass1", param[1]);
					edit.commit();
					return json.getString(TAG_MESSAGE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String message) {
			super.onPostExecute(message);
			pdialog.dismiss();
			mAuthTask = null;
			if (message != null) {
				Intent i = new Intent();
				i.putExtra("MESSAGE", message);
				setResult(2, i);
				finish();
			} else {
				mPasswordView
						.setError(getString(R.string.error_incorrect_password));
				mPasswordView.requestFocus();
			}
		}
	}
}
