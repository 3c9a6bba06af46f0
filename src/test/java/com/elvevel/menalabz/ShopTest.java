package com.elvevel.menalabz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * What the tests share: waiting for the app's background tasks, reading the shop server's
 * stand-in, and the phone network's stand-in that delivers the server's SMS to the app.
 */
@RunWith(ShopTest.Runner.class)
public abstract class ShopTest {
	/**
	 * Robolectric, with the app's HttpClient taken whole from the class path: android-all holds a
	 * few older org.apache.http classes of its own (an SSLSocketFactory among them).
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	static final String SHOP = "http://www.shop.example/";

	/** Runs the main looper until the condition holds: the app's AsyncTasks run on real threads. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	static JSONObject get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** What the server answers at this path, for a condition to wait on. */
	static String server(String path) {
		try {
			return get(SHOP + path).toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The phone network: delivers the SMS that the server sent to this phone. */
	static void deliverSms(String phone) throws Exception {
		JSONArray messages = get(SHOP + "sms/" + phone + "/").getJSONArray("messages");
		for (int i = 0; i < messages.length(); i++) {
			sms(messages.getString(i));
		}
	}

	/** An SMS with this text reaches the phone. */
	static void sms(String message) throws Exception {
		byte[] text = message.getBytes("UTF-16BE");
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// SMS-DELIVER from 12345, UCS-2 text
		pdu.write(new byte[] { 0, 4, 5, (byte) 0x81, 0x21, 0x43, (byte) 0xF5, 0, 8,
				0x62, 0x21, 0x61, 0, 0, 0, 0, (byte) text.length });
		pdu.write(text);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A new confirmed account on the server: {email, password, phone}. */
	static String[] newAccount() throws Exception {
		String email = "user" + System.nanoTime() + "@mail.example";
		String phone = "9627" + (System.nanoTime() / 1000 % 100000000);
		get("https://shop.example/a/register/" + email + "/secret/" + phone + "/");
		String sms = get(SHOP + "sms/" + phone + "/").getJSONArray("messages").getString(0);
		get(SHOP + "a/" + email + "/" + sms.substring(27) + "/");
		return new String[] { email, "secret", phone };
	}

	/** A new account, logged in as LoginActivity keeps it: {email, password, phone, user id}. */
	static String[] loggedIn() throws Exception {
		String[] account = newAccount();
		String userId = get("https://www.shop.example/a/login/" + account[0] + "/secret/").getString("user_id");
		RuntimeEnvironment.getApplication().getSharedPreferences("Elvevel", Context.MODE_PRIVATE)
				.edit().putString("user_id", userId).putString("user1", account[0])
				.putString("pass1", "secret").commit();
		return new String[] { account[0], "secret", account[2], userId };
	}

	/** Opens the screen that the activity started last, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
