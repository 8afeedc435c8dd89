/*
 * Presents the email notification settings from its preference layout, with a banner ad along the
 * bottom and, on API 18 and above, a red top-right warning that shows while LightManagerService
 * reports notification listener access as off. onCreate fills the enable checkbox from
 * MainActivity.preferences, sets the color and flash rate summaries, and enables the custom color
 * picker only for color value 9. The static customColorPref ties setCustomColorEnabled to the
 * picker of the latest instance until onDestroy clears it. Leaving or destroying the screen stops
 * or cancels lights depending on the operating mode and clears keepAlarms.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class EmailActivity extends PreferenceActivity {
	
	/**
	 * Static so the static setCustomColorEnabled can reach it; it is set in onCreate and nulled in
	 * onDestroy.
	 */
	private static CustomColorPickerPreference customColorPref;
	private static SharedPreferences prefs;
	private static AdRequest adRequest = null;
	Context context = null;
	/**
	 * Built only on API 18 and above and null on older releases, so every use sits behind the same
	 * version check.
	 */
	private TextView notificationWarningView = null;
	CheckBoxPreference enablePref;
	private ListPreference colorPref;
	private ListPreference flashRatePref;
	private com.google.android.gms.ads.AdView adView;
	
	/**
	 * Precondition: call only while an instance is between onCreate and onDestroy, when
	 * customColorPref is set.
	 */
	public static void setCustomColorEnabled(boolean enabled) { customColorPref.setEnabled(enabled); }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findPreference lookup later in onCreate depends on this layout having been loaded
		// first.
		addPreferencesFromResource(R.layout.email);
		
        // prefs is static, so each new instance overwrites the value set by an earlier one.
        context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
        // Create the adView
        adView = new com.google.android.gms.ads.AdView(this);
    	adView.setAdSize(AdSize.SMART_BANNER);
    	adView.setAdUnitId("YOUR_AD_UNIT_ID");
        
        // Initiate a generic request to load it with an ad
    	adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.VISIBLE);

    	LayoutParams adViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	adView.setLayoutParams(adViewLayoutParams);
        LinearLayout layout = new LinearLayout(this);
        layout.addView(adView);
        layout.setGravity(Gravity.BOTTOM);
    	LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // addContentView layers this full-screen, bottom-gravity layout over the preference list
        // rather than replacing it, so the banner sits at the bottom edge.
        addContentView(layout, layoutParams);
        
        // JELLY_BEAN_MR2 is API 18, the release that introduced notification listener access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	notificationWarningView = new TextView(this);
        	notificationWarningView.setText(getString(R.string.notification_access_required));
        	notificationWarningView.setTextColor(Color.WHITE);
        	notificationWarningView.setPadding(3, 3, 3, 3);
        	notificationWarningView.setBackgroundColor(Color.RED);
	        LinearLayout layout2 = new LinearLayout(this);
	        layout2.addView(notificationWarningView);
	        layout2.setGravity(Gravity.RIGHT | Gravity.TOP);
	    	LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        // A second full-screen layer with right and top gravity, so the warning sits in the
	        // top-right corner above the list and the ad layer.
	        addContentView(layout2, layoutParams2);
	        
			if (LightManagerService.isNotificationListenerEnabled(context)) { 
	            notificationWarningView.setVisibility(View.INVISIBLE); 
	    	} else {
	            notificationWarningView.setVisibility(View.VISIBLE); 
	    	}
        }
		
		enablePref = (CheckBoxPreference) this.findPreference(this.getString(R.string.email_enable_key));
		// The checked state comes from MainActivity.preferences, with false for a missing key, not
		// from this screen's prefs.
		boolean enable = MainActivity.preferences.getBoolean(this.getString(R.string.email_enable_key), false);
		enablePref.setChecked(enable);
		this.enablePref.setOnPreferenceClickListener(new EnableClickListener(this));
		
		this.colorPref = (ListPreference) this.findPreference(this.getString(R.string.email_color_key));
		// getEntry returns the display label of the stored value, so the summary shows the chosen
		// option rather than its raw value.
		this.colorPref.setSummary(this.colorPref.getEntry());

		this.flashRatePref = (ListPreference) this.findPreference(this.getString(R.string.email_flashrate_key));
		this.flashRatePref.setSummary(this.flashRatePref.getEntry());
		
		customColorPref = (CustomColorPickerPreference) this.findPreference(this.getString(R.string.email_custom_color_key));
		customColorPref.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		
		String defaultColor = this.getString(R.string.color_map_purple_default);
		// An unset key yields the purple default; the summary becomes the upper-cased hex only
		// when the stored value differs from that default ignoring case.
		String colorHex = EmailActivity.prefs.getString(this.getString(R.string.email_custom_color_key), defaultColor);
		if (!colorHex.equalsIgnoreCase(defaultColor)) { customColorPref.setSummary(colorHex.toUpperCase()); }
		
		// color value 9 selects the custom color
		if (Integer.parseInt(this.colorPref.getValue()) == 9) {
			// The color list stores numeric strings; 9 enables the custom picker and every other
			// value disables it.
			EmailActivity.setCustomColorEnabled(true);
		} else { EmailActivity.setCustomColorEnabled(false); }
	}

	@Override
	protected void onUserLeaveHint() {
		// Mode 1 stops the lights and refreshes notifications; any other mode cancels all
		// notifications if the manager exists. keepAlarms is cleared either way.
		if (Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)))==1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		} else {
			if (LightManagerService.notificationManager != null) { LightManagerService.notificationManager.cancelAll(); } 
		}
		LightManagerService.keepAlarms = false;
		// Below API 18 the screen finishes when the user leaves it, so coming back runs onCreate
		// again.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) { finish(); }
		super.onUserLeaveHint();
	}	

	@Override
	protected void onPause() {
		if (adView != null) { adView.pause(); }
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Rechecked on every resume so the warning hides once access has been granted and the user
		// returns.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (LightManagerService.isNotificationListenerEnabled(context)) { 
	            notificationWarningView.setVisibility(View.INVISIBLE); 
	    	} else {
	            notificationWarningView.setVisibility(View.VISIBLE); 
	    	}
		}
		super.onResume();
		if (adView != null) { adView.resume(); }
	}

	@Override
	protected void onDestroy() {
		// The same teardown as onUserLeaveHint, so it also happens when the screen is destroyed
		// without that hint.
		if (Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)))==1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		} else {
			if (LightManagerService.notificationManager != null) { LightManagerService.notificationManager.cancelAll(); } 
		}
		LightManagerService.keepAlarms = false;
		if (adView != null) { adView.destroy(); }
		// The static fields are released so they keep no closed screen.
		customColorPref = null;
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		// Pauses the ad again on stop; onPause has normally done so already.
		if (adView != null) { adView.pause(); }
		super.onStop();
	}	
}
