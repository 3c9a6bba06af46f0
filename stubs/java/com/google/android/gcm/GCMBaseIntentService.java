/*
 * Stand-in for Google's GCM client helper library (com.google.android.gcm): the base of the
 * app's GCMIntentService. It stores the id of a REGISTRATION intent and calls onRegistered,
 * hands RECEIVE intents to onMessage and errors to onError.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		String error = intent.getStringExtra("error");
		if (error != null) {
			onError(context, error);
		} else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String regId = intent.getStringExtra("registration_id");
			GCMRegistrar.setRegistrationId(context, regId);
			onRegistered(context, regId);
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			onMessage(context, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);
}
