/*
 * Shows the messenger light settings with an ad banner at the bottom and, on API 18 and above, a
 * red warning at the top right whenever the service's notification listener is not enabled.
 * onCreate builds the banner and warning, loads stored values into the preferences, hooks the
 * enable checkbox to EnableClickListener and enables the custom color picker only for list value
 * 9. onResume checks listener access again on each return so the warning tracks changes. Leaving
 * or closing the screen stops or cancels the service's lights, and below API 18 leaving also
 * finishes it.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MessengerActivity extends PreferenceActivity {
	
	private static SharedPreferences prefs = null;
	private static AdRequest adRequest = null;
	private AdView adView = null;
	
	CheckBoxPreference enablePreference = null;
	private ListPreference colorList = null;
	private ListPreference flashRateList = null;
	
	private static CustomColorPickerPreference customColorPreference = null;
	
	/**
	 * This screen, used for the notification access check.
	 */
	Context context = null;
	/**
	 * Created only on API 18 and above; onResume checks the same version before touching it, so it
	 * is never used while null.
	 */
	private TextView notificationWarning = null;
	
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPreference.setEnabled(enabled);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.messenger);

		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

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

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			notificationWarning = new TextView(this);
			notificationWarning.setText(this.getString(R.string.notification_access_required));
			notificationWarning.setTextColor(Color.WHITE);
			notificationWarning.setPadding(3, 3, 3, 3);
			notificationWarning.setBackgroundColor(Color.RED);
	
			LinearLayout warning = new LinearLayout(this);
			warning.addView(notificationWarning);
			warning.setGravity(Gravity.TOP | Gravity.RIGHT);
	
			// A second full-screen overlay added after the banner's, with top-right gravity, so
			// the warning sits over the preference list.
			this.addContentView(warning, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			if (LightManagerService.isNotificationListenerEnabled(context)) {
				// INVISIBLE hides the label but keeps its layout space.
				notificationWarning.setVisibility(View.INVISIBLE);
			} else {
				notificationWarning.setVisibility(View.VISIBLE);
			}
		}

		enablePreference = (CheckBoxPreference) findPreference(getString(R.string.messenger_enable_key));
		// Unlike the other settings screens, this checkbox defaults to unchecked when the key was
		// never written.
		boolean isEnabled = MainActivity.preferences.getBoolean(getString(R.string.messenger_enable_key), false);
		enablePreference.setChecked(isEnabled);
		// Clicking the checkbox goes to EnableClickListener as well as the usual stored
		// toggle.
		enablePreference.setOnPreferenceClickListener(new EnableClickListener(MessengerActivity.this));
		
		colorList = (ListPreference) findPreference(getString(R.string.messenger_color_key));
		colorList.setSummary(colorList.getEntry());
		
		flashRateList = (ListPreference) findPreference(getString(R.string.messenger_flashrate_key));
		flashRateList.setSummary(flashRateList.getEntry());

		// Set custom color button
		customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.messenger_custom_color_key));
		customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(MessengerActivity.this));
		
		// The summary changes only when the stored hex differs from the cyan default, ignoring
		// case; "ab12cd" would show as "AB12CD".
		String hexCode = prefs.getString(getString(R.string.messenger_custom_color_key), getString(R.string.color_map_cyan_default));
		if (!hexCode.equalsIgnoreCase(getString(R.string.color_map_cyan_default))) {
			customColorPreference.setSummary(hexCode.toUpperCase());
		}

		// Only list value 9 enables the picker; the value must parse as an integer, or onCreate
		// throws.
		if (Integer.parseInt(colorList.getValue()) == 9) {
			setCustomColorEnabled(true);
		} else {
			setCustomColorEnabled(false);
		}
	}	// End onCreate()
	
	@Override
	protected void onDestroy() {
		// Mode 1 stops the lights and refreshes notifications; any other mode cancels all of the
		// service's notifications when its manager exists.
		int service_mode = Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)));
		if (service_mode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		} else {
			if (LightManagerService.notificationManager != null) LightManagerService.notificationManager.cancelAll();
		}
		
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
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Checked on every resume, so granting or removing listener access and then coming
			// back updates the warning.
			if (LightManagerService.isNotificationListenerEnabled(context)) {
				notificationWarning.setVisibility(View.INVISIBLE);
			} else {
				notificationWarning.setVisibility(View.VISIBLE);
			}
		}
		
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
		
		// Only below API 18 does leaving close the screen; on newer versions it stays open and
		// onResume refreshes the warning later.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			this.finish();
		}
		
		super.onUserLeaveHint();
	}	// End onUserLeaveHint()
}	// End class MessengerActivity
