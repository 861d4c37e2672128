/*
 * Sends an HTTP request with form-encoded parameters and parses the whole answer body as one JSON
 * object. The open method builds the connection on its own, so a caller that needs only the
 * response code, such as ServerUtilities.register, can skip the body.
 */
package com.seldador.freemp3song;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Returns the answer's JSON object, or null when the answer can't be read or parsed.
	 */
	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			HttpURLConnection conn = open(url, method, params);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine strips line breaks, so a newline is put back after each line before the
			// text is parsed.
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			reader.close();
			return new JSONObject(sb.toString());
		} catch (Exception e) {
			Log.e("JSON Parser", "Error reading " + url + ": " + e);
			return null;
		}
	}

	/**
	 * Opens the request: params go in the query for "GET" and in a form body for "POST".
	 */
	static HttpURLConnection open(String url, String method,
			List<NameValuePair> params) throws IOException {
		String query = URLEncodedUtils.format(params, "utf-8");
		// An empty parameter list adds no "?". With album=Highway, a GET ends in ?album=Highway.
		if (method.equals("GET") && query.length() > 0) {
			url += "?" + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		// For POST the form body is written here, before the caller reads the response. A method
		// other than "GET" or "POST" gets neither a query nor a body.
		if (method.equals("POST")) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(query.getBytes("UTF-8"));
			os.close();
		}
		return conn;
	}
}
