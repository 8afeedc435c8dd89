/*
 * At boot, starts LightManagerService for operating modes 0, 1 and 3 when the start-on-boot
 * setting is on, which it is by default. Other mode values start nothing.
 */
package com.dramevel.lightmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StartOnBootReceiver extends BroadcastReceiver {
	private SharedPreferences preferences; 
	private int operatingMode = -1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//load the preferences and the operating mode
    	preferences = PreferenceManager.getDefaultSharedPreferences(context);  
		operatingMode = Integer.parseInt(preferences.getString(context.getString(R.string.operating_mode_key), context.getString(R.string.operating_mode_defaultvalue)));
		
		switch (operatingMode) {
		case 0:
		case 1:
		case 3:
			if (preferences.getBoolean(context.getString(R.string.start_on_boot_key), true)) {
				// Recording the intent in lastIntent lets later restarts elsewhere stop this same
				// service first.
				LightManagerService.lastIntent = new Intent(context, LightManagerService.class);
				context.startService(LightManagerService.lastIntent);
			}
			break;
		}
	}
}
