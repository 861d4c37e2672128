/*
 * Stand-in for Google's GCM client library (the push service, served by no registry). It keeps
 * the registration id and the on-server flag in the app's SharedPreferences; register stores a
 * new id, as the push service would hand one back. The device and manifest checks and onDestroy
 * do nothing.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static void onDestroy(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		getPreferences(context).edit()
				.putString(PROPERTY_REG_ID, UUID.randomUUID().toString()).commit();
	}

	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
