/*
 * When the sleep timer ends, resumes normal behaviour for the stored operating mode. Modes 0 and 1
 * re-run the network check, while screen mode releases the proximity lock and re-applies the
 * screen mode. Errors, including an unparsable mode, become a toast if toasts are enabled.
 */
package com.dramevel.lightmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class SleepTimerEndReceiver extends BroadcastReceiver {
	private static SharedPreferences preferences;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		try {
	    	preferences = PreferenceManager.getDefaultSharedPreferences(context);	
	    	
			//set the operating mode
			int operatingMode = Integer.parseInt(preferences.getString(context.getString(R.string.operating_mode_key), context.getString(R.string.operating_mode_defaultvalue)));			
			
			switch(operatingMode) {
			case 0:					
				LightManagerService.checkNetworkChanged();
				break;
				
			case 1:					
				LightManagerService.checkNetworkChanged();	
				break;	
												
			// ===== Screen Mode ===== //	
			case 3:							
				// The lock is cleared in every case, but code 19 is applied only when the
				// notification listener is enabled and the proximity sensor is uncovered.
				LightManagerService.proximityLocked = false;
				if ((LightManagerService.isNotificationListenerEnabled(context)) && !LightManagerService.proximityCovered) {
					LightManagerService.applyScreenMode(context, 19);
				}
				
				break;		
				
			}
		} catch (Exception e) {
			if (preferences.getBoolean(context.getString(R.string.show_toast_key),true))
				Toast.makeText(context, "SleepTimerEndReceiver onReceive() - " + e.getMessage(), Toast.LENGTH_LONG).show();  				
	    }							
	}		
}
