/*
 * Checkbox preference whose click, after the normal toggle and save, restarts LightManagerService
 * with its last start intent when the service is running, so the service picks up the changed
 * setting.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.Toast;

public class CustomCheckBoxPreference4 extends CheckBoxPreference {
	private Context context;
	private static SharedPreferences preferences;
	
	public CustomCheckBoxPreference4(Context context) {
		super(context);
		this.context = context;	
	}
	
	public CustomCheckBoxPreference4(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public CustomCheckBoxPreference4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

    @Override
    protected void onClick() {
        // super.onClick saves the new value before the restart, so the service reads it.
        super.onClick();
        
    	try
    	{
    		preferences = PreferenceManager.getDefaultSharedPreferences(context);
    			
    		// Stop and then start forces a running service to reinitialize. In disabled mode there
    		// is no service to restart.
    		if (LightManagerService.isServiceRunning()) {
    			context.stopService(LightManagerService.lastIntent);
    			context.startService(LightManagerService.lastIntent);
    		}
		}
    	catch(Exception ex)
    	{
    		// A failure in the stop or start call shows as a toast when the toast setting is on.
    		if(preferences.getBoolean(context.getString(R.string.show_toast_key), true))
    			Toast.makeText(context, "CustomCheckBoxPreference4 onClick() - " + ex.getMessage(), Toast.LENGTH_LONG).show();
    	}       
    }
}
