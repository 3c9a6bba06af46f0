/*
 * An activity that only displays the activity_remove_form_cart layout and adds no behavior of its
 * own.
 */
package com.elvevel.menalabz;

import android.app.Activity;
import android.os.Bundle;

public class Remove_form_cart extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remove_form_cart);
	}

}
