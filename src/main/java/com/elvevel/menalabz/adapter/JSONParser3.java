package com.elvevel.menalabz.adapter;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like JSONParser2, but the server's answer is a JSONObject. A network or parse failure answers
 * an empty JSONObject, so that the callers' JSONException paths take it.
 */
public class JSONParser3 {

	public JSONObject makehttpreuiest(String url, String method,
			List<String> params) {
		return makehttpreuiestForcheckout(url, method, params, null);
	}

	public JSONObject makehttpreuiestForcheckout(String url, String method,
			List<String> params, List<NameValuePair> pairs) {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Parameters are appended to the URL as path segments
			StringBuilder sb = new StringBuilder(url);
			for (int i = 0; i < params.size(); i++) {
				sb.append(Uri.encode(params.get(i)) + "/");
			}
			Log.e("robin", sb.toString());
			HttpUriRequest request;
			if (method.equals("POST")) {
				HttpPost httpPost = new HttpPost(sb.toString());
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				request = httpPost;
			} else {
				request = new HttpGet(sb.toString());
			}
			HttpResponse httpResponse = httpclient.execute(request);
			String data = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			return new JSONObject(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}
}
