/*
 * Sends a user id and an order id to the order server as a form POST on a background thread, and
 * records whether the server answered with status 200.
 */
package com.elvevel.menalabz;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SaveOrder extends AsyncTask<String, Void, Void> {
	String SaveUrl =  "http://orders.example/Elvevel_order.php";
	// Whether the server took the order; the caller tells the user when it did not.
	boolean saved = false;

	
	@Override
	protected Void doInBackground(String... params) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(SaveUrl);

		// Add your data
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The caller must pass at least two strings, the user id first and the order id second;
		// with fewer, this throws before any request is made.
		param.add(new BasicNameValuePair("userid", params[0]));
		param.add(new BasicNameValuePair("order_id", params[1]));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(param));
			// Only status 200 counts as saved; a 201 or 500 reply leaves the flag false.
			saved = httpclient.execute(httppost).getStatusLine().getStatusCode() == 200;

		} catch (UnsupportedEncodingException e) {
			// No failure is rethrown, so `saved` stays false.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The result type is Void, so the outcome is read from `saved` instead.
		return null;
	}

}
