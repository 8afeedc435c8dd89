/*
 * Starts the sleep period when its broadcast arrives, choosing the action by the stored operating
 * mode. Mode 1 stops the lights and updates the alarms with true, mode 3 ends screen mode, mode 0
 * re-runs the network check, and other values do nothing. Failures show a toast unless toasts are
 * off.
 */
package com.dramevel.lightmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class SleepTimerReceiver extends BroadcastReceiver {
	private static SharedPreferences preferences;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		try {
	    	preferences = PreferenceManager.getDefaultSharedPreferences(context);	
	    	
			//set the operating mode
			int operatingMode = Integer.parseInt(preferences.getString(context.getString(R.string.operating_mode_key), context.getString(R.string.operating_mode_defaultvalue)));			
			
			switch(operatingMode) {
			case 1:
				// NotifCancelledReceiver calls updateAlarms with false after resetting the lights;
				// this path passes true after stopping them.
				LightManagerService.stopLights();
				//update the alarms
				LightManagerService.updateAlarms(true);											
				break;	
				
			// ===== Screen Mode ===== //												
			case 3:			
				ScreenModeActivity.endScreenMode();
				break;						
				
			case 0:	
				LightManagerService.checkNetworkChanged();
				break;
			}
		} catch (Exception e) {
			if (preferences.getBoolean(context.getString(R.string.show_toast_key),true))
				Toast.makeText(context, "SleepTimerReceiver onReceive() - " + e.getMessage(), Toast.LENGTH_LONG).show();  				
	    }							
	}		
}
