/*
 * Exercises push messaging through the GCMRegistrar and GCMBaseIntentService classes: opening the
 * message screen starts a registration intent, which run hands to GCMIntentService, and the test
 * waits until the server lists the new registration id. A RECEIVE intent then must produce one
 * notification and be shown again by a freshly opened message screen. A last test only checks that
 * the remove-from-cart screen opens.
 */
package com.elvevel.menalabz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.elvevel.menalabz.gcm.GCMMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push messages, and the remove-from-cart screen. */
public class PushTest extends ShopTest {

	/** Android runs the service that an intent starts. */
	static void run(Intent intent) {
		// Creates GCMIntentService and passes the intent through onStartCommand with flags 0 and
		// start id 1, as Android does for a started service.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void theDeviceRegistersAndAPushedMessageIsSavedNotifiedAndShown() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.item_message);
		GCMMain screen = next(main, GCMMain.class);
		assertEquals("Acme Messages", ((TextView) screen.findViewById(R.id.textView_Gcm)).getText().toString());
		// The registration id is random on each run, so finding it on the server ties the entry to
		// this test.
		Intent registration = shadowOf(screen).getNextStartedService();
		String regId = registration.getStringExtra("registration_id");
		run(registration);
		waitFor("the registration on the server", () -> server("push/registrations/").contains(regId));

		// The class name is set so that the intent reaches GCMIntentService.
		run(new Intent("com.google.android.c2dm.intent.RECEIVE").setClassName(app,
				GCMIntentService.class.getName()).putExtra("message", "Sale starts today"));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the notification", () -> shadowOf(notifications).size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Sale starts today", shadowOf(notification).getContentText());
		// A new GCMMain shows the message too, so the message was saved, not only shown.
		GCMMain again = Robolectric.buildActivity(GCMMain.class).setup().get();
		assertEquals("Sale starts today", ((TextView) again.findViewById(R.id.textView_Gcm)).getText().toString());
	}

	@Test
	public void theRemoveFromCartScreenOpens() {
		assertFalse(Robolectric.buildActivity(Remove_form_cart.class).setup().get().isFinishing());
	}
}
