/*
 * Settings screen for reminder lights. onCreate loads the reminder layout, adds a bottom banner
 * ad, sets the enable box from MainActivity's preferences, shows the chosen colour and flash-rate
 * entries as summaries, and enables the custom colour picker only when colour value 9 is selected.
 * Only the picker gets a listener here. Leaving the screen stops or cancels the lights depending
 * on the operating mode and clears keepAlarms; onUserLeaveHint also finishes the screen.
 */
package com.dramevel.lightmanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ReminderActivity extends PreferenceActivity {

	private AdView adView;
	/**
	 * Static and set in onCreate; onDestroy and onUserLeaveHint read the operating mode from it.
	 */
	private static SharedPreferences preferences = null;
	
    private static AdRequest adRequest = null;
    
	private CheckBoxPreference enablePreference;
	
	private ListPreference colorPreference;
	private ListPreference flashRatePreference;
	
	/**
	 * Static because the static setCustomColorEnabled reaches it; onDestroy clears it, so that
	 * method works only while the screen is open.
	 */
	private static CustomColorPickerPreference customColorPreference;         
	
	public static void setCustomColorEnabled(boolean enabled) {	
		customColorPreference.setEnabled(enabled);	
	}	 

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.reminder);

		// Create the banner ad view, load a request and pin it to the bottom.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.VISIBLE);
        android.widget.LinearLayout.LayoutParams adParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(adParams);
		LinearLayout linear = new LinearLayout(this);
		linear.addView(adView);
		linear.setGravity(Gravity.BOTTOM);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		addContentView(linear, params);		

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		enablePreference = (CheckBoxPreference) findPreference(getString(R.string.reminder_enable_key));
		// Read through MainActivity.preferences with a default of true, so a never-saved reminder
		// setting shows as enabled; MainActivity.preferences must already be set.
		boolean enableSetting = MainActivity.preferences.getBoolean(getString(R.string.reminder_enable_key), true);
		enablePreference.setChecked(enableSetting);		
		
		colorPreference = (ListPreference) findPreference(getString(R.string.reminder_color_key));
		// The summary shows the entry text for the current value.
		colorPreference.setSummary(colorPreference.getEntry());		
		
		flashRatePreference = (ListPreference) findPreference(getString(R.string.reminder_flashrate_key));
		flashRatePreference.setSummary(flashRatePreference.getEntry());
		
		customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.reminder_custom_color_key));		
		customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		
		// A hex code other than the blue default, compared ignoring case, is shown upper-cased;
		// otherwise the summary from the layout stays.
		String hexCode = preferences.getString(getString(R.string.reminder_custom_color_key), getString(R.string.color_map_blue_default));
		if (!hexCode.equalsIgnoreCase(getString(R.string.color_map_blue_default))) {
			customColorPreference.setSummary(hexCode.toUpperCase());	
		}
		
		// Colour value 9 enables the picker row; any other value disables it, and a non-numeric
		// value makes parseInt throw.
		if (Integer.parseInt(colorPreference.getValue()) == 9) {
			setCustomColorEnabled(true);
		}
		else {
			setCustomColorEnabled(false);
		}		
	}

	@Override
	protected void onDestroy() {
		// operating_mode_key is stored as a string; mode 1 stops and refreshes lights, other modes
		// cancel every notification if the manager exists.
		if (Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) == 1) {
			 LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else {
			if (LightManagerService.notificationManager != null) {
				LightManagerService.notificationManager.cancelAll();	
			}
		}
		LightManagerService.keepAlarms = false;
		
		if (adView != null) {
		    adView.destroy();
		  }		
		
		// The static fields are released so they keep no closed screen.
		customColorPreference = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		
		if (adView != null) {
		    adView.pause();
		  }
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onStop() {
		if (adView != null) {
			adView.pause();
		}
		super.onStop();
	}
	
	@Override
	protected void onUserLeaveHint() {
		// Same clean-up as onDestroy when the user leaves with Home or similar, then finishes the
		// screen.
		if (Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) == 1) {
			 LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else {
			if (LightManagerService.notificationManager != null) {
				LightManagerService.notificationManager.cancelAll();	
			}
		}
		LightManagerService.keepAlarms = false;		
		
	    finish();
		super.onUserLeaveHint();
	}	

}
