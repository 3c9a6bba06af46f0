/*
 * Shows a remaining time as days, hours, minutes and seconds in a TextView, and reposts itself on
 * its own Handler so the count drops by one second per run. The Handler binds to the Looper of the
 * thread that builds this object.
 */
package com.elvevel.menalabz.adapter;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

public class mUpdateClockTask implements Runnable {
	final Handler mClockHandler = new Handler();
	long time;
	int tag;
	public TextView tv;

	public mUpdateClockTask(TextView t, int m, long time2) {
		tv = t;
		tag = m;
		time = time2;
	}

	@Override
	public void run() {
		Log.d("run", "time");

		long diffSeconds = time / 1000 % 60;
		long diffMinutes = time / (60 * 1000) % 60;

		long diffHours = time / (60 * 60 * 1000) % 24;
		long diffDays = time / (24 * 60 * 60 * 1000);

		String s = diffDays + " days" + diffHours + " Hours " + diffMinutes
				+ " min " + diffSeconds + " sec ";
		tv.setText(s);

		// Example: a start of 2500 shows 2 sec, then 1 sec, then 0 sec; after that time is -500
		// and the reposting stops.
		time -= 1000;

		// Re-runs itself every second
		// until the time is up, while its view is on screen
		if (time >= 0 && tv.isAttachedToWindow()) {
			mClockHandler.postDelayed(this, 1000);
		}
	}
}
