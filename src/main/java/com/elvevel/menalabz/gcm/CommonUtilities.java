package com.elvevel.menalabz.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Sends in-app broadcasts so that any registered receiver listening for DISPLAY_MESSAGE_ACTION
 * gets the pushed text.
 */
public class CommonUtilities {
	
	// SERVER_URL is the app server the device registers with.
	public static String SERVER_URL = "http://push-server.example/";
	
    // Google Project or App ID number (senderId).
	public static String SENDER_ID = "YOUR_SENDER_ID";
	
	// Message including broadcast receiver's action.
    public static final String DISPLAY_MESSAGE_ACTION = "com.elvevel.menalabz.DISPLAY_MESSAGE";
    
    // Message extra key included in the incoming recipient broadcast.
    public static final String EXTRA_MESSAGE = "message";
	
    /**
     * Notify the UI and display new messages received.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        // Receivers read the text back from this extra key, so both sides must use EXTRA_MESSAGE.
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
