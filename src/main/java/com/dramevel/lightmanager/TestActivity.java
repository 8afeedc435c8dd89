/*
 * Builds a settings screen from the test preference resource, places a banner ad along its bottom
 * edge and syncs the screen's controls with stored preferences. onCreate reads the enable state
 * from MainActivity.preferences and the custom colour from the default shared preferences, which
 * it keeps in a static field that the nested listener also reads. The custom colour picker is
 * enabled only while the colour list holds value 9. Leaving the screen unchecks the enable box
 * and, depending on the operating mode, calls LightManagerService.setLight(19, false) or cancels
 * notification 8905; onUserLeaveHint also finishes the activity.
 */
package com.dramevel.lightmanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class TestActivity extends PreferenceActivity{
	
	private CheckBoxPreference enablePreference;
	/**
	 * Static so the static nested TestColorChangeListener can read and write through it; assigned
	 * in onCreate.
	 */
	private static SharedPreferences sharedPreferences;
	/**
	 * Static so the static setCustomColorEnabled can reach it; it is null before onCreate runs and
	 * after onDestroy.
	 */
	private static CustomColorPickerPreference customColorPreference;
	private ListPreference colorPreference;
	private ListPreference flashRatePreference;
	private AdView adView;
	private static AdRequest adRequest = null;
	
	/**
	 * Precondition: onCreate has assigned customColorPreference and onDestroy has not yet cleared
	 * it.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPreference.setEnabled(enabled);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Must run before the findPreference calls below, which find only keys declared in this
	    // resource.
	    addPreferencesFromResource(R.layout.test);
	    
	    // The ad sits in a full-screen LinearLayout with bottom gravity, and addContentView layers
	    // that layout over the preference list, so the banner shows at the bottom.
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
	   
	    // Must be set before the custom colour lookup below and before the change listener can
	    // fire.
	    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    
		//
		// Test toggle button enabling test
		//
	    enablePreference = (CheckBoxPreference)findPreference(getString(R.string.test_enable_key));
	    // Read from MainActivity.preferences, not sharedPreferences; false when the key is absent.
	    boolean enabled = MainActivity.preferences.getBoolean(getString(R.string.test_enable_key), false);
	    enablePreference.setChecked(enabled);
	    
	    //
	    // Test color selection
	    // 
	    colorPreference = (ListPreference)findPreference(getString(R.string.test_color_key));
	    // Shows the readable entry for the stored value rather than the raw value.
	    colorPreference.setSummary(colorPreference.getEntry());
	    
	    // Test flash rate selection
	    //
	    flashRatePreference = (ListPreference)findPreference(getString((R.string.test_flashrate_key)));
	    flashRatePreference.setSummary(flashRatePreference.getEntry());
	    
	    // Set up custom color selection option   
	    //
	    customColorPreference = (CustomColorPickerPreference)findPreference(getString(R.string.test_custom_color_key));   
		customColorPreference.setOnPreferenceChangeListener(new TestColorChangeListener(this));
		
		// With no stored custom colour this returns the red default and the XML summary is kept; a
		// stored "ff8800" would be shown as "FF8800".
		String colorCode = sharedPreferences.getString(getString(R.string.test_custom_color_key),
						   getString(R.string.color_map_red_default));
		
		if (!(colorCode.equalsIgnoreCase((getString(R.string.color_map_red_default))))) {
			customColorPreference.setSummary(colorCode.toUpperCase());
		}

		// parseInt throws if the list value is not numeric; 9 enables the picker and every other
		// value disables it.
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
		// Any exception in this shutdown is turned into a toast instead of escaping onDestroy.
		try {
			enablePreference.setChecked(false);
			
			// Mode 1 switches the light off directly; any other mode cancels notification 8905
			// instead.
			if (Integer.parseInt(sharedPreferences.getString(getString(R.string.operating_mode_key),
								getString(R.string.operating_mode_defaultvalue))) == 1) {
				LightManagerService.setLight(19, false);
			}
			else {
				// The service's static manager is checked for null before use.
				if (LightManagerService.notificationManager != null) {
					LightManagerService.notificationManager.cancel(8905);
				}
			}
			
			if (adView != null) {
				adView.destroy();
			}
		}
		catch (Exception e) {
			// The toast appears only when show_toast_key is true, which is the default when it is
			// unset.
			if (sharedPreferences.getBoolean(getString(R.string.show_toast_key), true)) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		
		// This runs even after an exception, so the superclass teardown is never skipped.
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
		// The ad is paused in onStop too, after the pause already done in onPause.
		if (adView != null) {
			adView.pause();
		}
		super.onStop();
	}
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onUserLeaveHint() {
		// Same shutdown as onDestroy but without the try, so an exception here propagates.
		enablePreference.setChecked(false);

		if (Integer.parseInt(sharedPreferences.getString(getString(R.string.operating_mode_key),
							getString(R.string.operating_mode_defaultvalue))) == 1) {
			LightManagerService.setLight(19, false);
		}
		else {
			if (LightManagerService.notificationManager != null) {
				LightManagerService.notificationManager.cancel(8905);
			}
		}
		// Finishing on Home also leads to onDestroy, which repeats this shutdown.
		finish();
		super.onUserLeaveHint();
	}

	/**
	 * Stores and shows the picked colour code, then relights a running test with it.
	 */
	static class TestColorChangeListener implements Preference.OnPreferenceChangeListener {
		/**
		 * Used only to resolve string resources.
		 */
		private TestActivity activity;

		TestColorChangeListener(TestActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// The summary shows the code in upper case, while the stored value keeps its original
			// case.
			preference.setSummary(newValue.toString().toUpperCase());
			// commit writes synchronously, so the value is saved before the LED test restarts
			// below.
			sharedPreferences.edit().putString(preference.getKey(), newValue.toString()).commit();
			// Relights only when the test is switched on and the service has a notification
			// manager; cancelAll clears what is showing before executeLedTesting(true) starts
			// again.
			if (sharedPreferences.getBoolean(activity.getString(R.string.test_enable_key), false)
					&& LightManagerService.notificationManager != null) {
				LightManagerService.notificationManager.cancelAll();
				CustomCheckBoxPreference.executeLedTesting(true);
			}
			// Returning true lets the preference keep the new value as well.
			return true;
		}
	}
}
