/*
 * List preference that, after its dialog closes, updates its summary. For the test color list, it
 * enables the custom picker on TestActivity. While the LED test is on, it re-runs the test so the
 * new choice lights at once.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.Toast;

public class CustomListPreference extends ListPreference {
	private Context context;
	private static SharedPreferences preferences;

	public CustomListPreference(Context context) {
		super(context);
		this.context = context;	
	}
	
	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) 
	{
		super.onDialogClosed(positiveResult);
		
		try
		{
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			// Runs even on cancel, so the summary always matches the stored entry.
			setSummary(getEntry());
			
			if(context.getString(R.string.test_color_key).equals(getKey()))
			{
				// Value 9 is the custom-color index, matching executeLedTesting.
				if(Integer.parseInt(getValue()) == 9)
					TestActivity.setCustomColorEnabled(true);
				else
					TestActivity.setCustomColorEnabled(false);
			}
			
			// Everything is cleared first, so the re-run test replaces the old light instead of
			// adding to it.
			if(preferences.getBoolean(context.getString(R.string.test_enable_key), false))
			{
				LightManagerService.notificationManager.cancelAll();
				CustomCheckBoxPreference.executeLedTesting(true);
			}
		}	
		catch(Exception ex)	
		{		
			if(preferences.getBoolean(context.getString(R.string.show_toast_key), true))
				Toast.makeText(context, "CustomListPreference onDialogClosed() - " + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
