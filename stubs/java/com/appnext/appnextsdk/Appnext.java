/*
 * Stand-in for the Appnext ad service's SDK, which is not served here: it takes the calls the app
 * makes and shows no ad.
 */
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {

	public Appnext(Context context) {
	}

	public void setAppID(String appID) {
	}

	public void showBubble() {
	}

	public void hideBubble() {
	}
}
