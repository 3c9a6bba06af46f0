/*
 * Handles incoming SMS broadcasts by joining the text of all PDUs into one string. When that text
 * holds the confirmation-code marker or an order message, it forwards the extracted value in a
 * broadcast limited to this app's package. Codes go out under the MAIN action and order ids under
 * the ORDER action, both in the "code" extra.
 */
package com.elvevel.menalabz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

public class receiver_sms extends BroadcastReceiver {
	SmsMessage messages;
	private static final String TAG = "Message recieved";

	@Override
	public void onReceive(Context context, Intent intent) {

		// A long message comes in several PDUs: the first gives the sender, all of them the text.
		Object pdus[] = (Object[]) intent.getExtras().get("pdus");
		messages = SmsMessage.createFromPdu((byte[]) pdus[0]);

		Log.i(TAG, messages.getMessageBody());
		Toast.makeText(
				context,
				"SMS Received : " + messages.getMessageBody() + "from:\n"
						+ messages.getOriginatingAddress(),
				Toast.LENGTH_LONG).show();


		String cc = "";
		for (Object pdu : pdus) {
			cc += SmsMessage.createFromPdu((byte[]) pdu).getDisplayMessageBody();
		}
		Log.i("AA", cc);

		Log.i("BB",cc.length()+" dd");
		cc.contains("ElveVel CONFIRMATION CODE");
		cc.startsWith("ElveVel CONFIRMATION CODE");

		boolean fff = cc.contains("Dear Valued Customer");
		boolean fff1 = cc.contains("Dear Valued Customer\n Your order has placed successfully");

		Log.i("Dear Valued", fff + "" + fff1);

		System.out.print(cc);
		if (cc.contains("ElveVel CONFIRMATION CODE")) {
			// 25 is the marker's length, so the code starts right after it; an optional colon and
			// any leading spaces are then dropped, so "…CODE: 4821" yields "4821".
			String code = cc.substring(cc.indexOf("ElveVel CONFIRMATION CODE") + 25).replaceFirst("^:?\\s*", "");
			Intent in = new Intent("SmsMessage.intent.MAIN").putExtra("code", code);
			// setPackage keeps the broadcast from reaching receivers in other apps.
			in.setPackage(context.getPackageName());
			context.sendBroadcast(in);
		}

		if (cc.contains("Dear Valued Customer")) {
			// The order id is sent between square brackets.
			int open = cc.indexOf("[");
			int close = cc.indexOf("]");
			// A missing bracket, or a "]" that comes before the "[", sends nothing.
			if (open >= 0 && close > open) {
				String orderId = cc.substring(open + 1, close);
				Intent in = new Intent("SmsMessage.intent.ORDER").putExtra("code",
						orderId);
				in.setPackage(context.getPackageName());
				Log.i("222", orderId);
				context.sendBroadcast(in);
			}
		}

	}
}
