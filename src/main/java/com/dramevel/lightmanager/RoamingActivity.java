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

/**
 * Settings screen for the roaming light: enable, colour, flash rate and custom colour.
 */
public class RoamingActivity extends PreferenceActivity {

	private CheckBoxPreference enablePref = null;
	private ListPreference colorPref = null;
	private ListPreference flashRatePref = null;
	/**
	 * Static so setCustomColorEnabled can reach it; it holds the picker from the latest onCreate.
	 */
	private static CustomColorPickerPreference customColorPref = null;

	private static SharedPreferences prefs = null;

	private static AdRequest adRequest = null;
	private AdView adView;

	/**
	 * Call this only between onCreate and onDestroy of this screen; outside that window
	 * customColorPref is null.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPref.setEnabled(enabled);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be inflated before any findPreference below.
		addPreferencesFromResource(R.layout.roaming);

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Only the emulator is registered as a test device.
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);
		adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout adLayout = new LinearLayout(this);
		adLayout.addView(adView);
		adLayout.setGravity(Gravity.BOTTOM);
		// The full-window layout with bottom gravity lays the banner over the foot of the
		// preference list.
		addContentView(adLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		enablePref = (CheckBoxPreference) findPreference(getString(R.string.roaming_enable_key));
		// Read from MainActivity.preferences like the sibling screens; this light defaults to off.
		enablePref.setChecked(MainActivity.preferences.getBoolean(getString(R.string.roaming_enable_key), false));

		colorPref = (ListPreference) findPreference(getString(R.string.roaming_color_key));
		// getEntry is null when the stored value is not in the list, which leaves the summary
		// empty.
		colorPref.setSummary(colorPref.getEntry());
		flashRatePref = (ListPreference) findPreference(getString(R.string.roaming_flashrate_key));
		flashRatePref.setSummary(flashRatePref.getEntry());

		// The static field is replaced on every onCreate, so it always refers to the newest
		// screen.
		customColorPref = (CustomColorPickerPreference) findPreference(getString(R.string.roaming_custom_color_key));
		customColorPref.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		// The saved code shows only when it differs from the default, ignoring case.
		String colorCodeHex = prefs.getString(getString(R.string.roaming_custom_color_key), getString(R.string.color_map_white_default));
		// A saved code equal to the default keeps the summary from the XML.
		if (!colorCodeHex.equalsIgnoreCase(getString(R.string.color_map_white_default)))
			customColorPref.setSummary(colorCodeHex.toUpperCase());
		// List value 9 is the custom colour option; only then is the picker enabled.
		setCustomColorEnabled(Integer.parseInt(colorPref.getValue()) == 9);
	}

	/**
	 * Ends a test light of this screen: mode 1 stops it and resumes the other lights, any other
	 * mode clears the notifications.
	 */
	private void endTest() {
		// List preferences store strings, so the mode is parsed. A non-numeric value throws here.
		int appMode = Integer.parseInt(prefs.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue)));
		if (appMode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else if (LightManagerService.notificationManager != null)
			LightManagerService.notificationManager.cancelAll();
		LightManagerService.keepAlarms = false;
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
		// A test light ends as soon as the user leaves for another app or Home.
		endTest();
		// Finishing on Home means onDestroy runs the same cleanup again.
		finish();
		super.onUserLeaveHint();
	}

	@Override
	protected void onDestroy() {
		// After onUserLeaveHint this repeats the same calls, which end in the same state.
		endTest();
		if (adView != null) {
			adView.destroy();
		}
		// The static fields are released so they keep no closed screen.
		customColorPref = null;
		super.onDestroy();
	}

}
