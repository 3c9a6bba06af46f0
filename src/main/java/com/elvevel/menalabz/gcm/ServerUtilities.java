package com.elvevel.menalabz.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Registers the device's GCM registration id on the app server.
 */
public final class ServerUtilities {
	private static final String TAG = "ServerUtilities";

	public static boolean register(Context context, String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		try {
			HttpPost httpPost = new HttpPost(CommonUtilities.SERVER_URL + "register");
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			EntityUtils.consume(response.getEntity());
			if (response.getStatusLine().getStatusCode() == 200) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to register on the server", e);
		}
		return false;
	}
}
