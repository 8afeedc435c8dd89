/*
 * Builds a settings screen from R.layout.vibration_mode_on with a banner ad layered at the bottom,
 * then loads its controls from stored preferences. The enable box is read from
 * MainActivity.preferences, while the custom colour comes from the default shared preferences,
 * kept in a static field. The custom colour picker is enabled only when the colour list value is
 * 9. onDestroy and onUserLeaveHint both stop the lights: mode 1 stops and refreshes through
 * LightManagerService, other modes cancel all notifications, and keepAlarms is cleared. Leaving
 * always finishes the screen.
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
import android.widget.LinearLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class VibrationModeOnActivity extends PreferenceActivity {
	
	private CheckBoxPreference enablePreference;
	/**
	 * Static and reassigned on each onCreate; read by the exit handlers.
	 */
	private static SharedPreferences sharedPreferences;
	private static CustomColorPickerPreference customColorPreference;
	private ListPreference colorPreference;
	private ListPreference flashRatePreference;
	private AdView adView;
	private static AdRequest adRequest = null;
	
	/**
	 * Precondition: called only between onCreate setting the static reference and onDestroy
	 * clearing it.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPreference.setEnabled(enabled);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Must precede the findPreference calls, which find only keys declared in this resource.
	    addPreferencesFromResource(R.layout.vibration_mode_on);
	    
	    // The ad's full-screen layout uses bottom gravity so the banner sits over the bottom of
	    // the list.
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	    adView.loadAd(adRequest);
	    adView.setVisibility(View.VISIBLE);
	    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    adView.setLayoutParams(lp);
	    LinearLayout linearLayout = new LinearLayout(this);
	    linearLayout.addView(adView);
	    linearLayout.setGravity(Gravity.BOTTOM);
	    addContentView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    
	    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    //
	    // On toggle button enabling test
	    //
	    enablePreference = (CheckBoxPreference)findPreference(getString(R.string.vibration_mode_on_enable_key));
	    // The enable state comes from MainActivity.preferences and defaults to false when unset.
	    boolean enabled = MainActivity.preferences.getBoolean(getString(R.string.vibration_mode_on_enable_key), false);
	    enablePreference.setChecked(enabled);
	    
	    //
	    // Color selection
	    // 
	    colorPreference = (ListPreference)findPreference(getString(R.string.vibration_mode_on_color_key));
	    // The summary shows the readable entry for the stored value.
	    colorPreference.setSummary(colorPreference.getEntry());
	    
	    // Flash rate selection
	    //
	    flashRatePreference = (ListPreference)findPreference(getString((R.string.vibration_mode_on_flashrate_key)));
	    flashRatePreference.setSummary(flashRatePreference.getEntry());
	    
	    // Set up custom color selection option   
	    //
	    customColorPreference = (CustomColorPickerPreference)findPreference(getString(R.string.vibration_mode_on_custom_color_key));   
		customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		
		// Falls back to the white default; the summary is replaced only by a different code, shown
		// in upper case.
		String colorCode = sharedPreferences.getString(getString(R.string.vibration_mode_on_custom_color_key),
						   getString(R.string.color_map_white_default));
		
		if (!(colorCode.equalsIgnoreCase((getString(R.string.color_map_white_default))))) {
			customColorPreference.setSummary(colorCode.toUpperCase());
		}

		// Value 9 enables the picker, any other disables it; a non-numeric value makes parseInt
		// throw.
		if (Integer.parseInt(colorPreference.getValue()) == 9) {
			setCustomColorEnabled(true);
		}
		else {
			setCustomColorEnabled(false);
		}	
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		// Mode 1 stops the lights then refreshes notifications; other modes cancel all
		// notifications when the manager exists.
		if (Integer.parseInt(sharedPreferences.getString(getString(R.string.operating_mode_key),
								getString(R.string.operating_mode_defaultvalue))) == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else {
			if (LightManagerService.notificationManager != null) {
				LightManagerService.notificationManager.cancelAll();
			}
		}
		// Cleared on both exit paths.
		LightManagerService.keepAlarms = false;
			
		if (adView != null) {
			adView.destroy();
		}
		
		// The static fields are released so they keep no closed screen.
		customColorPreference = null;
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPause()
	{
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onStop() {
		// Pauses the ad again after the pause done in onPause.
		if (adView != null) {
			adView.pause();
		}
		super.onStop();
	}
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onUserLeaveHint() {
		// Same shutdown as onDestroy.
		if (Integer.parseInt(sharedPreferences.getString(getString(R.string.operating_mode_key),
								getString(R.string.operating_mode_defaultvalue))) == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else {
			if (LightManagerService.notificationManager != null) {
				LightManagerService.notificationManager.cancelAll();
			}
		}
		LightManagerService.keepAlarms = false;
			
		// Finishing leads to onDestroy, which runs this shutdown a second time.
		finish();
		super.onUserLeaveHint();
	}

}
