package com.seldador.freemp3song;

import static com.seldador.freemp3song.CommonUtilities.SERVER_URL;
import static com.seldador.freemp3song.CommonUtilities.TAG;
import static com.seldador.freemp3song.CommonUtilities.displayMessage;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ServerUtilities {

	/**
	 * Posts the device's name, email and registration id to the app's server. A 200 answer marks
	 * the device as registered there; either way the outcome is broadcast with displayMessage.
	 */
	static void register(final Context context, String name, String email,
			final String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("regId", regId));
		try {
			// getResponseCode sends the request and waits for the answer. Only 200 counts; any
			// other code falls through to the error message.
			if (JSONParser.open(SERVER_URL, "POST", params).getResponseCode() == 200) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				displayMessage(context,
						context.getString(R.string.server_registered));
				return;
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to register on server: " + e);
		}
		displayMessage(context, context.getString(R.string.server_register_error));
	}
}
