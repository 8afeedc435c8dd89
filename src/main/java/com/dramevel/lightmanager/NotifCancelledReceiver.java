/*
 * Reacts to a notification-cancelled broadcast by clearing the app's lights according to the
 * stored operating mode. The mode preference is a string parsed to an int, and any failure,
 * including a non-numeric value, is reported as a toast unless toasts are turned off.
 */
package com.dramevel.lightmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

@SuppressWarnings("deprecation")
public class NotifCancelledReceiver extends BroadcastReceiver {
	private SharedPreferences preferences;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		int operatingMode = -1;
    	try {
			//load the preferences
	    	preferences = PreferenceManager.getDefaultSharedPreferences(context);
			//set the operating mode
			operatingMode = Integer.parseInt(preferences.getString(context.getString(R.string.operating_mode_key), context.getString(R.string.operating_mode_defaultvalue)));
						
			// Only modes 0 and 1 act; mode 3 and any other value leave everything as it is.
			switch(operatingMode) {
			case 0:
				LightManagerService.notificationManager.cancelAll();
				break;
				
			case 1:								
				LightManagerService.resetLights();
				LightManagerService.updateAlarms(false);
				break;		
			
			// ===== Screen Mode ===== //	
			case 3:															
				break;		
				
			}
    	} catch (Exception e) {
    		if (preferences.getBoolean(context.getString(R.string.show_toast_key),true))
		    	Toast.makeText(context, "NotifCancelledReceiver onReceive() - " + e.getMessage(), Toast.LENGTH_LONG).show();	
    	}			
	}
}
