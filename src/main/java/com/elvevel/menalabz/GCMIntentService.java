package com.elvevel.menalabz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.elvevel.menalabz.gcm.CommonUtilities;
import com.elvevel.menalabz.gcm.GCMMain;
import com.elvevel.menalabz.gcm.ServerUtilities;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Takes the device's registration and the pushed messages: a message is saved for GCMMain,
 * broadcast to it and notified.
 */
public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
		SharedPreferences sp = context.getSharedPreferences("ELVEVEL",
				MODE_PRIVATE);
		sp.edit().putString("message", message).commit();
		CommonUtilities.displayMessage(context, message);
		generateNotification(context, message);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	private static void generateNotification(Context context, String message) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				new Intent(context, GCMMain.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).setContentIntent(intent)
				.setAutoCancel(true).build();
		notificationManager.notify(0, notification);
	}
}
