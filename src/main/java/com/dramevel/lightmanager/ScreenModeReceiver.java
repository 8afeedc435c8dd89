/*
 * Runs on each screen-mode broadcast, redrawing the screen-mode display every time and refreshing
 * its shown time less often. Errors become a toast unless toasts are disabled.
 */
package com.dramevel.lightmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.Calendar;

public class ScreenModeReceiver extends BroadcastReceiver {
	public static SharedPreferences preferences;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		//load the preferences
    	preferences = PreferenceManager.getDefaultSharedPreferences(context); 
    	
		try {
    		ScreenModeActivity.refreshScreen();
        	
        	//update the screen time every 3 minutes
        	Calendar c = Calendar.getInstance();
        	// Goes by the clock minute, not elapsed time: 10:27 passes (27 % 3 == 0) and 10:28
        	// does not. Several broadcasts within one such minute each trigger an update.
        	if (c.get(Calendar.MINUTE) % 3 == 0) {
        		ScreenModeActivity.updateScreenTime();
        	}
		} catch (Exception e) {
			if (preferences.getBoolean(context.getString(R.string.show_toast_key),true)) {
				Toast.makeText(context, "ScreenModeReceiver onReceive() - " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}           				  
	}
}
