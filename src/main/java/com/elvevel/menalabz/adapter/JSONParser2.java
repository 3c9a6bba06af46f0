/*
 * Fetches a JSON array over HTTP GET, building the URL by appending each parameter as a path
 * segment, and returns the parsed array. The result is kept in a static field that is reset at the
 * start of each call. Because of that reset, any request or parse failure returns an empty array.
 */
package com.elvevel.menalabz.adapter;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class JSONParser2 {

	static InputStream is = null;
	static JSONArray jobj = null;

	static String json = "";

	public JSONArray makehttpreuiest(String url, String method,
			List<String> params) {

		// a failed request answers an empty array, not an earlier answer
		jobj = new JSONArray();
		// Making HTTP request
		try {
			if (method == "POST") {

			} else if (method == "GET") {
				// request method is GET
				DefaultHttpClient httpclient = new DefaultHttpClient();
				// Parameters are appended to the URL as path segments
				StringBuilder sb = new StringBuilder();

				// Example: a base url ending in "/items/" with params ["5","2"] requests
				// "…/items/5/2/"; the base must end with a slash to keep the first segment apart.
				for (int i = 0; i < params.size(); i++) {

					sb.append(params.get(i) + "/");
				}

				String paraam = sb.toString();
				Log.e("robin", paraam);

				Log.e("robin", url + paraam);
				HttpGet httpGet = new HttpGet(url + paraam);

				HttpResponse httpResponse = httpclient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();

				String data = EntityUtils.toString(httpEntity);
				// The body must be a top-level JSON array; an object or invalid text raises
				// JSONException, and the empty array from the start of the call is returned.
				jobj = new JSONArray(data);
			}

		} catch (UnsupportedEncodingException c) {
			c.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj;

	}

}
