/*
 * Formats countdowns. setTimer drives a one-second CountDownTimer that writes minutes and seconds
 * into a TextView and shows a retry hint when it ends. setTimer2 turns a single duration into a
 * days, hours, minutes and seconds string.
 */
package com.elvevel.menalabz.adapter;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCustomTimer {
	CountDownTimer count;
	String s;

	public String setTimer(final TextView tv, long deff) {
		count = new CountDownTimer(deff, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				long diffSeconds = millisUntilFinished / 1000 % 60;
				long diffMinutes = millisUntilFinished / (60 * 1000) % 60;

				long diffHours = millisUntilFinished / (60 * 60 * 1000) % 24;
				long diffDays = millisUntilFinished / (24 * 60 * 60 * 1000);

				s = "please wait until you get the sms\n ";

				// Only minutes and seconds are shown, so a wait of an hour or more shows the
				// minutes wrapped at 60.
				s += diffMinutes + " : " + diffSeconds;
				tv.setText(s);

			}

			@Override
			public void onFinish() {
				s = "Try again OR your number is wrong";
				tv.setText(s);

			}
		}.start();
		return s;

	}

	public String setTimer2(long deff) {
		String s = "out of stock";
		// Example: 90061000 ms gives "1 days1 Hours 1 min 1 sec"; zero or less keeps "out of
		// stock".
		if (deff > 0) {
			long diffSeconds = deff / 1000 % 60;
			long diffMinutes = deff / (60 * 1000) % 60;

			long diffHours = deff / (60 * 60 * 1000) % 24;
			long diffDays = deff / (24 * 60 * 60 * 1000);
			s = diffDays + " days" + diffHours + " Hours " + diffMinutes
					+ " min " + diffSeconds + " sec";

		}

		return s;
	}

}
