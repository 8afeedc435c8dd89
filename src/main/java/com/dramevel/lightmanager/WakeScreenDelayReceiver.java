/*
 * Briefly turns the screen on when its delayed broadcast fires, using a timed wake lock. Errors
 * become a toast unless toasts are off.
 */
package com.dramevel.lightmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class WakeScreenDelayReceiver extends BroadcastReceiver {
	public static SharedPreferences preferences;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		//load the preferences
    	preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		try {
			PowerManager pm = (PowerManager)context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Light Manager Delayed Wake Screen");
			// SCREEN_DIM_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP switches the screen on at acquire,
			// and the 500 ms timeout releases the lock by itself, so no release call is needed.
			wl.acquire(500);				
		} catch (Exception e) {
			if (preferences.getBoolean(context.getString(R.string.show_toast_key),true)) {
				Toast.makeText(context, "WakeScreenDelayReceiver onReceive() - " + e.getMessage(), Toast.LENGTH_LONG).show();
			}			
		}
	}		
}
