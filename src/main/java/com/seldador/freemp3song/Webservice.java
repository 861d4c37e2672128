/*
 * Static helpers that POST form-encoded name/value pairs and return the response body as a String,
 * JSONObject or JSONArray. HTTPPost does the request and the JSON helpers parse its result.
 * Failures are logged instead of thrown, giving an empty string or null, so callers must check for
 * both.
 */
package com.seldador.freemp3song;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class Webservice {

	public static String HTTPPost(String url, List<NameValuePair> nameValuePairs) {
		HttpParams httpParameters = new BasicHttpParams();

		// 60000 ms, so the connect timeout and the read timeout are each 60 seconds.
		int timeoutConnection = 60000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 60000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		// A new client is built for each call and shut down after it, so no connection is reused
		// between calls.
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		// BasicResponseHandler returns the body as a String and throws for status codes of 300 or
		// above; that exception is an IOException, so such replies end as "".
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		HttpPost postMethod = new HttpPost(url);
		String response = "";

		try {
			// UrlEncodedFormEntity encodes with ISO-8859-1 when no charset is given.
			postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpclient.execute(postMethod, responseHandler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();

		return response;
	}

	public static JSONObject getObjectFromPost(String webServiceUrl,
			List<NameValuePair> nameValuePairs) {
		String response = HTTPPost(webServiceUrl, nameValuePairs);
		// The whole response body is logged at error level.
		Log.e("getObjectFromPost", response);

		JSONObject ret = null;
		try {
			// An empty or non-JSON response makes the constructor throw, so null is returned.
			ret = new JSONObject(response);
		} catch (Exception e) {
			Log.e("JSON", e.toString());
		}
		return ret;
	}

	public static JSONArray getArrayFromPost(String webServiceUrl,
			List<NameValuePair> nameValuePairs) {
		String response = HTTPPost(webServiceUrl, nameValuePairs);
		JSONArray ret = null;
		try {
			// A body holding a JSON object rather than an array also fails here and gives null.
			ret = new JSONArray(response);
		} catch (Exception e) {
			Log.e("JSON", e.toString());
		}
		return ret;		
	}
}
