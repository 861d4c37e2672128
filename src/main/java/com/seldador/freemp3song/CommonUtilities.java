package com.seldador.freemp3song;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	 /**
	  * Registration endpoint, kept next to the messaging sender id below.
	  */
	 static final String SERVER_URL = "http://songservice.example/gcm_server_php/register.php"; 

	    // Google project id
	    static final String SENDER_ID =  "YOUR_GCM_SENDER_ID";

	    /**
	     * Tag used on log messages.
	     */
	    static final String TAG = "MusicApp  GCM";

	    /**
	     * Broadcast action that displayMessage sends; receivers must filter on this exact string
	     * and read EXTRA_MESSAGE.
	     */
	    static final String DISPLAY_MESSAGE_ACTION =
	            "com.dumainfotech.navratrilivewallpaper.DISPLAY_MESSAGE";

	    static final String EXTRA_MESSAGE = "message";

	    /**
	     * Notifies UI to display a message.
	     *
	     * @param context application's context.
	     * @param message message to be displayed.
	     */
	    static void displayMessage(Context context, String message) {
	        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
	        intent.putExtra(EXTRA_MESSAGE, message);
	        context.sendBroadcast(intent);
	    }
}
