/*
 * Preference screen for the airplane-mode light: an enable checkbox, a colour list, a flash rate
 * and a custom colour picker, under a bottom ad banner. The custom picker is enabled only while
 * colour value 9 is selected, through the static setCustomColorEnabled. When the user leaves via
 * the home action, or the screen is destroyed, it runs the same cleanup: in operating mode 1 it
 * stops the lights and refreshes notifications through LightManagerService; otherwise it cancels
 * all notifications. It then clears keepAlarms. customColorPreference is static so it can be
 * reached without an instance, and it is assigned in onCreate.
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

public class AirplaneModeOnActivity extends PreferenceActivity {

	private CheckBoxPreference airplaneModeEnablePreference;
	/**
	 * Assigned in onCreate and set to null in onDestroy; setCustomColorEnabled can only be called
	 * between those two.
	 */
	private static CustomColorPickerPreference customColorPreference;
	private ListPreference colorPreference;
	private ListPreference flashRatePreference;
	private static SharedPreferences preferences;
	private static AdRequest adRequest = null;
	private AdView adView;

	/**
	 * Enables or disables the custom colour picker, depending on whether the custom colour entry
	 * is selected.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPreference.setEnabled(enabled);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.airplane_mode_on);
		
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);		
		LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(adViewParams);		
		LinearLayout adLayout = new LinearLayout(this);
		adLayout.addView(adView);
		adLayout.setGravity(Gravity.BOTTOM);
		this.addContentView(adLayout, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		airplaneModeEnablePreference = (CheckBoxPreference) findPreference(getString(R.string.airplane_mode_on_enable_key));
		// The checkbox is set from MainActivity's preferences under the same key, unchecked when
		// unset.
		boolean enableBool = MainActivity.preferences.getBoolean(getString(R.string.airplane_mode_on_enable_key), false);
		airplaneModeEnablePreference.setChecked(enableBool);
		
		colorPreference = (ListPreference) findPreference(getString(R.string.airplane_mode_on_color_key));
		// The lists show their selected entry labels as summaries.
		colorPreference.setSummary(colorPreference.getEntry());
		flashRatePreference = (ListPreference) findPreference(getString(R.string.airplane_mode_on_flashrate_key));
		flashRatePreference.setSummary(flashRatePreference.getEntry());
		customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.airplane_mode_on_custom_color_key));
		// Changes to the picker go through CustomColorChangeListener.
		customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		// Falls back to the white colour-map default when no custom colour is stored.
		String colorStringHex = preferences.getString(getString(R.string.airplane_mode_on_custom_color_key), getString(R.string.color_map_white_default));
		// The summary changes only when the stored code differs from the white default, ignoring
		// case, and it is shown in capitals, so "ab12cd" is shown as "AB12CD".
		if (!colorStringHex.equalsIgnoreCase(getString(R.string.color_map_white_default)))
			customColorPreference.setSummary(colorStringHex.toUpperCase());
		// The colour list stores its value as a string, so it is parsed before the comparison.
		int colorValue = Integer.parseInt(colorPreference.getValue());
		// Value 9 selects the custom color entry
		if (colorValue == 9)
			setCustomColorEnabled(true);
		else
			setCustomColorEnabled(false);
	}

	@Override
	protected void onUserLeaveHint() {
		// Same cleanup as onDestroy: mode 1 stops the lights and refreshes notifications; any
		// other mode cancels all notifications if the manager exists.
		int operatingMode = Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue)));
		if (operatingMode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else if (LightManagerService.notificationManager != null)
			LightManagerService.notificationManager.cancelAll();
		LightManagerService.keepAlarms = false;
		// The screen is closed when the user leaves via the home action.
		finish();
		super.onUserLeaveHint();
	}

	@Override
	protected void onPause() {
		
		// The banner is paused here and again in onStop, and destroyed in onDestroy.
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
	protected void onDestroy() {
		
		// Runs the cleanup from onUserLeaveHint again, so it also happens when the screen closes
		// by another route.
		int operatingMode = Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue)));
		if (operatingMode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else if (LightManagerService.notificationManager != null)
			LightManagerService.notificationManager.cancelAll();
		LightManagerService.keepAlarms = false;
		
		if (adView != null) {
			adView.destroy();
		}
		
		// The static fields are released so they keep no closed screen.
		customColorPreference = null;
		super.onDestroy();
	}

}
