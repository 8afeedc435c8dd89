package com.dramevel.lightmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * Operating mode selector. Modes 0, 1 and 3 restart the service, and mode 2 stops it.
 */
public class CustomListPreference4 extends ListPreference {
	private Context context;
	private static SharedPreferences preferences;

	public CustomListPreference4(Context context) {
		super(context);
		this.context = context;	
	}
	
	public CustomListPreference4(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) 
	{
		super.onDialogClosed(positiveResult);
		
		if(positiveResult){

			try
			{
				preferences = PreferenceManager.getDefaultSharedPreferences(context);
				
				int operationMode = Integer.parseInt(preferences.getString(context.getString(R.string.operating_mode_key), context.getString(R.string.operating_mode_defaultvalue)));
	    		
				switch(operationMode)
				{
					case 0:
					case 1:
					case 3:
						// The service is restarted instead of started only, so that it rereads the
						// new mode. There is no stop on first use, when lastIntent is still null.
						LightManagerService.stopServiceWork();
						LightManagerService.startServiceWork();
		        		
						Toast.makeText(context, context.getString(R.string.light_manager_enabled) + " (" + getEntry() + ")", 1000).show();
						break;
					case 2:
						// Mode 2 clears lastIntent, which is why stopping checks it for null.
						LightManagerService.stopServiceWork();
						
						Toast.makeText(context, context.getString(R.string.light_manager_disabled), 1000).show();
						break;
				}

				setSummary(getEntry());
				
				// Runs after the service change so MainActivity sees the mode that was just
				// applied.
				MainActivity.updateOperatingMode(operationMode);
			}
			catch(Exception ex)
			{
				if(preferences.getBoolean(context.getString(R.string.show_toast_key), true))
					Toast.makeText(context, "CustomListPreference4 onDialogClosed() - " + ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
