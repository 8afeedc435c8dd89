/*
 * Settings screen for the nosignal keys: onCreate loads the layout, adds an ad banner along the
 * bottom, and loads the enable checkbox, the color and flash-rate summaries and the custom color
 * picker from stored values. onCreate fills the static prefs and customColorPref, which
 * setCustomColorEnabled, onDestroy and onUserLeaveHint depend on, so it must come first. Leaving
 * or destroying the screen stops the lights or cancels notifications, chosen by the operating
 * mode.
 */
package com.dramevel.lightmanager;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class NoSignalActivity extends PreferenceActivity {
	
	private CheckBoxPreference enablePref = null;
	private ListPreference colorPref = null;
	private ListPreference flashRatePref = null;
	/**
	 * Static so setCustomColorEnabled can reach it; it is null outside the span from onCreate to
	 * onDestroy.
	 */
	private static CustomColorPickerPreference customColorPref = null;

	/**
	 * Assigned in onCreate; the leave and destroy handlers read the operating mode from it.
	 */
	private static SharedPreferences prefs= null;

	private static AdRequest adRequest = null;
    private AdView adView;

	@SuppressWarnings("deprecation")
	public static void setCustomColorEnabled(boolean enabled) {
		// Throws a NullPointerException if customColorPref is null, before onCreate or after
		// onDestroy.
		customColorPref.setEnabled(enabled);
	}

    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.nosignal);
        
        adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// A fresh request each onCreate, stored statically, with the emulator as a test device.
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		
		adView.setVisibility(AdView.VISIBLE);
		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(adParams);
		LinearLayout layout = new LinearLayout(this);
		layout.addView(adView);
		layout.setGravity(Gravity.BOTTOM);
		// The full-size overlay with bottom gravity holds the banner under the preference list.
		addContentView(layout, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        
		// Setup preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
        enablePref = (CheckBoxPreference)findPreference(this.getString(R.string.nosignal_enable_key));
        // Taken from MainActivity.preferences; unchecked when no value is saved.
        boolean enableState = MainActivity.preferences.getBoolean(this.getString(R.string.nosignal_enable_key), false);
        enablePref.setChecked(enableState);

        colorPref = (ListPreference)findPreference(this.getString(R.string.nosignal_color_key));
		// The summary shows the selected entry's label.
		colorPref.setSummary(colorPref.getEntry());

		flashRatePref = (ListPreference)findPreference(this.getString(R.string.nosignal_flashrate_key));
		flashRatePref.setSummary(flashRatePref.getEntry());

		customColorPref = (CustomColorPickerPreference)findPreference(this.getString(R.string.nosignal_custom_color_key));
		customColorPref.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		// Set the saved ARGB color code as value or default value as white
		String colorCodeHex = prefs.getString(getString(R.string.nosignal_custom_color_key), this.getString(R.string.color_map_white_default));
		// The summary changes only when the saved code is not the white default, ignoring case;
		// the code is then shown uppercased.
		if (!colorCodeHex.equalsIgnoreCase(this.getString(R.string.color_map_white_default))) {
			customColorPref.setSummary(colorCodeHex.toUpperCase());
		}
		
		// A list value of 9 enables the picker and anything else disables it; parseInt throws on a
		// missing value.
		if (Integer.parseInt(colorPref.getValue()) == 9) {
			setCustomColorEnabled(true);
		}
		else {
			setCustomColorEnabled(false);
		}
    }
    
	@Override
	protected void onDestroy() {
		// Mode 1 stops the lights and refreshes notifications; any other mode cancels all
		// notifications, if the service's manager exists.
		int appMode = Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)));
		if (appMode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else {
			if (LightManagerService.notificationManager != null)
				LightManagerService.notificationManager.cancelAll();
		}
		// Reset in every mode.
		LightManagerService.keepAlarms = false;
		if (adView != null) {
			adView.destroy();
		}

		// The static fields are released so they keep no closed screen.
		customColorPref = null;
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
		// Paused here as well as in onPause; onResume resumes it.
		if (adView != null) {
			adView.pause();
		}
		super.onStop();
	}
	@Override
	protected void onUserLeaveHint() {
		// Repeats the onDestroy cleanup when the user leaves by choice, such as pressing Home.
		int appMode = Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)));
		if (appMode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else {
			if (LightManagerService.notificationManager != null)
				LightManagerService.notificationManager.cancelAll();
		}
		LightManagerService.keepAlarms = false;
		// After finishing, the next visit starts again from onCreate.
		this.finish();
		super.onUserLeaveHint();
	}

}
