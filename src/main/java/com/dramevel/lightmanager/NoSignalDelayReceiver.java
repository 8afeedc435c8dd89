package com.dramevel.lightmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Runs only while the no-signal blink is active; it sets the invert flag to the opposite of the
 * user's invert preference.
 */
public class NoSignalDelayReceiver extends BroadcastReceiver {
	public static SharedPreferences preferences;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		//load the preferences
    	preferences = PreferenceManager.getDefaultSharedPreferences(context);
    	
		try {
			//only toggle while the no signal blink is active
			if (LightManagerService.noSignalPending) {                                       	
				// Invert preference on gives false, off gives true.
				if (preferences.getBoolean(context.getString(R.string.nosignal_invert_key),false))
					LightManagerService.noSignalEnabled = false;
				else
					LightManagerService.noSignalEnabled = true;
				// The network check shows the no-signal light from the new state
				LightManagerService.checkNetworkChanged();
			}					
		} catch (Exception e) {
			// The toast shows by default when the show-toast preference is missing.
			if (preferences.getBoolean(context.getString(R.string.show_toast_key),true)) {
				Toast.makeText(context, "NoSignalDelayReceiver onReceive() - " + e.getMessage(), Toast.LENGTH_LONG).show();
			}			
		}
	}		
}
