/*
 * Shows the low-battery light settings from a preference resource, with an ad banner laid over the
 * bottom of the screen. onCreate copies stored values into the enable checkbox and the list
 * summaries, then turns the custom color picker on or off according to the chosen color. The
 * static prefs and customColorPreference are set in onCreate and read by later lifecycle methods,
 * so none of those may run before it. Leaving the screen closes it, and both onUserLeaveHint and
 * onDestroy stop or cancel the service's lights and clear its keepAlarms flag.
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

public class LowBatteryActivity extends PreferenceActivity {
	
	private static SharedPreferences prefs = null;
	private static AdRequest adRequest = null;
	private AdView adView = null;
	
	private CheckBoxPreference enablePreference = null;
	private ListPreference colorList = null;
	private ListPreference flashRateList = null;
	private ListPreference thresholdList = null;
	
	/**
	 * Static so the static setCustomColorEnabled can reach it without an instance; it is null
	 * before onCreate and again after onDestroy.
	 */
	private static CustomColorPickerPreference customColorPreference = null;
	
	/**
	 * Throws NullPointerException if called before onCreate or after onDestroy, because the field
	 * is null then.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPreference.setEnabled(enabled);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.layout.lowbattery);

		// The banner is built in code and added with addContentView on top of the preference list;
		// bottom gravity inside a full-screen LinearLayout pins it to the lower edge.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);

		adView.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams adViewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(adViewLayout);

		LinearLayout adLayout = new LinearLayout(this);
		adLayout.addView(adView);
		adLayout.setGravity(Gravity.BOTTOM);

		this.addContentView(adLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		enablePreference = (CheckBoxPreference) findPreference(getString(R.string.lowbattery_enable_key));
		// The checkbox is read from MainActivity's shared preferences and defaults to checked when
		// the key was never written.
		boolean isEnabled = MainActivity.preferences.getBoolean(getString(R.string.lowbattery_enable_key), true);
		enablePreference.setChecked(isEnabled);
		
		colorList = (ListPreference) findPreference(getString(R.string.lowbattery_color_key));
		// Each list shows its current entry text as its summary, so the screen opens with the
		// chosen option visible rather than the resource summary.
		colorList.setSummary(colorList.getEntry());
		
		flashRateList = (ListPreference) findPreference(getString(R.string.lowbattery_flashrate_key));
		flashRateList.setSummary(flashRateList.getEntry());
		
		thresholdList = (ListPreference) findPreference(getString(R.string.lowbattery_threshold_key));
		thresholdList.setSummary(thresholdList.getEntry());

		// Set custom color button
		customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.lowbattery_custom_color_key));
		customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(LowBatteryActivity.this));

		// The summary is replaced only when the stored hex differs from the red default, ignoring
		// case: a stored "ab12cd" shows as "AB12CD", while the default leaves the resource summary
		// in place.
		String hexCode = prefs.getString(getString(R.string.lowbattery_custom_color_key), getString(R.string.color_map_red_default));
		if (!hexCode.equalsIgnoreCase(getString(R.string.color_map_red_default))) {
			customColorPreference.setSummary(hexCode.toUpperCase());
		}

		// Only the list value 9 enables the picker and any other value disables it; the value must
		// parse as an integer, or onCreate throws NumberFormatException.
		if (Integer.parseInt(colorList.getValue()) == 9) {
			setCustomColorEnabled(true);
		} else {
			setCustomColorEnabled(false);
		}
	}	// End onCreate()
	
	@Override
	protected void onDestroy() {
		// The operating mode string is parsed on every call; mode 1 stops the service's lights and
		// refreshes its notifications, and any other mode cancels all of them when the service's
		// manager exists.
		int service_mode = Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)));
		if (service_mode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		} else {
			if (LightManagerService.notificationManager != null) LightManagerService.notificationManager.cancelAll();
		}
		// Cleared on both branches, whichever mode was taken.
		LightManagerService.keepAlarms = false;
		if (adView != null) adView.destroy();
		// The static fields are released so they keep no closed screen.
		customColorPreference = null;
		super.onDestroy();
	}	// End onDestroy()
	
	@Override
	protected void onPause() {
		if (adView != null) adView.pause();
		super.onPause();
	}	// End onPause()

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) adView.resume();
	}	// End onResume()
	
	@Override
	protected void onStop() {
		if (adView != null) adView.pause();
		super.onStop();
	}	// End onStop()
	
	@Override
	protected void onUserLeaveHint() {
		int service_mode = Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)));
		if (service_mode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		} else {
			if (LightManagerService.notificationManager != null) LightManagerService.notificationManager.cancelAll();
		}
		LightManagerService.keepAlarms = false;
		// finish() closes the screen whenever the user leaves it, for example with Home, so
		// onDestroy then repeats the same mode cleanup.
		this.finish();
		super.onUserLeaveHint();
	}	// End onUserLeaveHint()

}	// End class LowBatteryActivity
