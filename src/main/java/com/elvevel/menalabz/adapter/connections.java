/*
 * Sends an HTTP GET built from a base URL plus slash-separated path parameters and returns a
 * streaming Jackson parser over the response body. The body is not read here; the caller pulls
 * tokens from the returned parser.
 */
package com.elvevel.menalabz.adapter;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;

public class connections {
	InputStream is = null;

	JsonParser jsonParser;

	String json = "";

	public JsonParser makehttpreuiest(String url, String method,
			List<String> params) {

		// a failed request answers null, not an earlier parser
		jsonParser = null;
		// Making HTTP request
		try {
			if (method == "POST") {

			} else if (method == "GET") {

				// request method is GET
				DefaultHttpClient httpclient = new DefaultHttpClient();
				// Parameters are appended to the URL as path segments
				StringBuilder sb = new StringBuilder();

				// Each parameter is followed by "/", so ["7"] on a base ending in "/list/"
				// requests "…/list/7/".
				for (int i = 0; i < params.size(); i++) {

					sb.append(params.get(i) + "/");
				}

				String paraam = sb.toString();
				Log.e("robin", paraam);

				Log.e("robin", url + paraam);
				
				HttpGet httpGet = new HttpGet(url + paraam);

				HttpResponse httpResponse = httpclient.execute(httpGet);

				is = httpResponse.getEntity().getContent();
				JsonFactory factory = new JsonFactory();
				// Nothing is parsed yet, so JSON errors surface only when the caller reads tokens;
				// an I/O failure before this point returns null.
				this.jsonParser = factory.createJsonParser(is);
				

			}

		} catch (UnsupportedEncodingException c) {
			c.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return jsonParser;
	}
}
