package com.elvevel.menalabz.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.elvevel.menalabz.adapter.ConnectionDetector;
import com.elvevel.menalabz.GCMIntentService;
import com.elvevel.menalabz.R;

import java.util.ArrayList;

/**
 * Screen that shows the last saved push message and makes sure the device is registered with GCM
 * and the app server.
 */
public class GCMMain extends Activity {
	
	// UI that shows the received messages
	TextView mdisplay; 
	// UI that scrolls the new message always to be visible
	ScrollView scroller;
	
	private boolean PUSH_ENABLED;
	
	GCMIntentService gcmIntent = new GCMIntentService();
    // Last message received by the broadcast receiver.
	String newMessage;
	
	// Connection detector class
	ConnectionDetector cd;
	
	// Whether an internet connection is available
	Boolean isInternetPresent = false;

    // Task that registers the device on the app server.
    AsyncTask<Void, Void, Void> mRegistertask;
    
    // Message values
    ArrayList<String> values;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //-----------------------------Internet connection-------------------------//
        
        cd = new ConnectionDetector(getApplicationContext());
        
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        
        // Only null fails these checks. Any non-null string passes, including an empty one.
        checkNotNull(CommonUtilities.SERVER_URL, "SERVER_URL");
        checkNotNull(CommonUtilities.SENDER_ID, "SENDER_ID");
        
        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);

        // Make sure the manifest was properly set
        GCMRegistrar.checkManifest(this);
        
        // The layout must be set before findViewById, or the lookup returns null.
        setContentView(R.layout.gcmmain);
        

        mdisplay = (TextView) findViewById(R.id.textView_Gcm);
        
        // -----------------------Service for GCM----------------------//
        
        SharedPreferences sp = getSharedPreferences("ELVEVEL", MODE_PRIVATE);
        // This text is shown when nothing is saved under "message" yet.
        String message = sp.getString("message","Acme Messages");
        // Show the last saved message.
        mdisplay.setText(message);
        
        // Register custom Broadcast receiver to show message on screen.
        // registerReceiver = Handles incoming broadcasts sent by the IntentService (GCMIntentService)
        GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
        
        // The same receiver instance must be unregistered in onDestroy, or the activity leaks it.
        registerReceiver(mHandleMessageReceiver,
                new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
        // An empty id means GCM holds no registration for this app yet.
        final String regId = GCMRegistrar.getRegistrationId(this);

        Log.i("GCMMain", regId);
        // Check if regid already presents
        if (regId.equals("")) {
        	
        	
            // Registration is not present, register now with GCM
        	if(isInternetPresent) {
        	GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
        	Log.i("GCMMain", "reeeee");
        	}
			else 
			{
					// Internet connection is not present
					// Ask user to connect to Internet
					Toast.makeText(getApplicationContext(), "No Internet Connection You don't have internet connection.", Toast.LENGTH_LONG).show();
			}
        	
        	
        } else {
            // Device is already registered on GCM
            if (GCMRegistrar.isRegisteredOnServer(this)) {
                // Skips registration.
            	Log.i("GCMMain", "wawawa");
                Log.i("GCMMain", "990");
            } else {
            	
            	// The background task keeps this reference to reach the activity as a Context.
            	final Context main = this;
                // Try to register again, but not on the UI thread.
                // The task is cancelled in onDestroy().
                mRegistertask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                    	
                    	 Log.i("GCMMain", "ree");
                    	
                        // Register on our server
                        boolean registered =
                                ServerUtilities.register(main, regId);
                        Log.i("GCMMain", "2");
                        // At this point all attempts to register with the app
                        // server failed, so we need to unregister the device
                        // from GCM - the app will try to register again when
                        // it is restarted.
                        if (!registered) {
                            GCMRegistrar.unregister(main);
                            Log.i("GCMMain", "wawawa3");
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // The field is cleared once the task finishes, so onDestroy cancels only a
                        // task that may still be running.
                        mRegistertask = null;
                    }

                };
                // With no connection, the task is created but never run. The field stays non-null,
                // so onDestroy still cancels it.
                if(isInternetPresent) {
                	mRegistertask.execute(null, null, null);
                }
        		else 
        		{
        				// Internet connection is not present
        				// Ask user to connect to Internet
        				Toast.makeText(getApplicationContext(), "No Internet Connection You don't have internet connection.", Toast.LENGTH_LONG).show();
        		}
            }
        }
       
    }
    
    /**
     * Receiving push messages
     * */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        // Shows the new message; GCMIntentService has saved it already.
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Extract the message from the received intent extra.
        	
        	newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
        	mdisplay.setText(newMessage);
        }
    };
    
    /**
     * Verifies that the value is not null
     * @param reference the value to be checked
     * @param name the name of the object, to be displayed in the exception
     * @throws NullPointerException if the given value is null
     */
    private void checkNotNull(Object reference, String name) {
        // The exception text comes from R.string.error_config, formatted with the setting's name.
        if (reference == null) {
            throw new NullPointerException(
                    getString(R.string.error_config, name));
        }
    }
    
    
    @Override
    protected void onDestroy() {
        // This is null when no task was created or after it finished.
        if (mRegistertask != null) {
            mRegistertask.cancel(true);
        }
        unregisterReceiver(mHandleMessageReceiver);
        // GCM cleanup runs after the receiver is removed and before the superclass tears down.
        GCMRegistrar.onDestroy(getApplicationContext());
        super.onDestroy();
    }

}
