/*
 * Presents the settings in this screen's preference layout, with a bottom banner ad and, on API 18
 * and above, a red top-right notice that appears while LightManagerService reports notification
 * listener access as off. onCreate sets the enable checkbox from MainActivity.preferences, shows
 * the chosen color and flash rate labels as summaries, and turns the custom color picker on only
 * for color value 9. The static customColorPref lets setCustomColorEnabled reach the most recent
 * instance's picker until onDestroy nulls it. Leaving or destroying the screen handles lights by
 * operating mode and clears keepAlarms.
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

public class FacebookActivity extends PreferenceActivity {
	
	/**
	 * Static for setCustomColorEnabled; it holds a picker only between onCreate and onDestroy.
	 */
	private static CustomColorPickerPreference customColorPref;
	private static SharedPreferences prefs;
	private static AdRequest adRequest = null;
	Context context = null;
	/**
	 * Created only on API 18 and above, so it is null on older releases and each use is
	 * version-guarded.
	 */
	private TextView notificationWarningView = null;
	CheckBoxPreference enablePref;
	private ListPreference colorPref;
	private ListPreference flashRatePref;
	private com.google.android.gms.ads.AdView adView;
	
	/**
	 * Valid only after onCreate has set customColorPref and before onDestroy clears it.
	 */
	public static void setCustomColorEnabled(boolean enabled) { customColorPref.setEnabled(enabled); }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be loaded before the findPreference calls below, which look up keys from this
		// layout.
		addPreferencesFromResource(R.layout.facebook);

        // prefs is static, so each new instance replaces the value left by an earlier one.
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
        // Overlays a full-screen layout with bottom gravity on top of the preference list, keeping
        // the banner at the bottom edge.
        addContentView(layout, layoutParams);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	notificationWarningView = new TextView(this);
        	notificationWarningView.setText(getString(R.string.notification_access_required));
        	notificationWarningView.setTextColor(Color.WHITE);
        	notificationWarningView.setPadding(3, 3, 3, 3);
        	notificationWarningView.setBackgroundColor(Color.RED);
	        LinearLayout layout2 = new LinearLayout(this);
	        layout2.addView(notificationWarningView);
	        // Added as a second overlay so the notice is pinned top-right over both the list and
	        // the ad layer.
	        layout2.setGravity(Gravity.RIGHT | Gravity.TOP);
	    	LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        addContentView(layout2, layoutParams2);
	        
			if (LightManagerService.isNotificationListenerEnabled(context)) { 
	            notificationWarningView.setVisibility(View.INVISIBLE); 
	    	} else {
	            notificationWarningView.setVisibility(View.VISIBLE); 
	    	}
        }
		
		enablePref = (CheckBoxPreference) this.findPreference(this.getString(R.string.facebook_enable_key));
		// Read from MainActivity.preferences with false as the default when the key is missing.
		boolean enable = MainActivity.preferences.getBoolean(this.getString(R.string.facebook_enable_key), false);
		enablePref.setChecked(enable);
		this.enablePref.setOnPreferenceClickListener(new EnableClickListener(this));

		this.colorPref = (ListPreference) this.findPreference(this.getString(R.string.facebook_color_key));
		// Shows the selected entry's label instead of the stored value.
		this.colorPref.setSummary(this.colorPref.getEntry());
		
		this.flashRatePref = (ListPreference) this.findPreference(this.getString(R.string.facebook_flashrate_key));
		this.flashRatePref.setSummary(this.flashRatePref.getEntry());
		
		customColorPref = (CustomColorPickerPreference) this.findPreference(this.getString(R.string.facebook_custom_color_key));
		customColorPref.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		
		String defaultColor = this.getString(R.string.color_map_cyan_default);
		// A missing key returns the cyan default; a stored hex that differs from it ignoring case
		// replaces the summary in upper case, otherwise the layout's summary stays.
		String colorHex = FacebookActivity.prefs.getString(this.getString(R.string.facebook_custom_color_key), defaultColor);
		if (!colorHex.equalsIgnoreCase(defaultColor)) { customColorPref.setSummary(colorHex.toUpperCase()); }
		
		// color value 9 selects the custom color
		if (Integer.parseInt(this.colorPref.getValue()) == 9) {
			// Only numeric color value 9 reaches here; any other value disables the picker in the
			// else branch.
			FacebookActivity.setCustomColorEnabled(true);
		} else { FacebookActivity.setCustomColorEnabled(false); }
	}
	
	@Override
	protected void onUserLeaveHint() {
		// Operating mode is parsed from a string: mode 1 stops and refreshes the lights, other
		// modes cancel all notifications when the manager exists, then keepAlarms is cleared.
		if (Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)))==1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		} else {
			if (LightManagerService.notificationManager != null) { LightManagerService.notificationManager.cancelAll(); } 
		}
		LightManagerService.keepAlarms = false;
		// Only below API 18 does the screen close itself when the user leaves, forcing a fresh
		// onCreate on return.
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
		// The guard matches the one that created the notice; rechecking on resume updates it after
		// the user grants access and comes back.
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
		// Repeats the onUserLeaveHint teardown so it also runs when the screen is destroyed
		// directly.
		if (Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)))==1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		} else {
			if (LightManagerService.notificationManager != null) { LightManagerService.notificationManager.cancelAll(); } 
		}
		LightManagerService.keepAlarms = false;
		// The ad is released before the static picker is cleared and before super.onDestroy.
		if (adView != null) { adView.destroy(); }
		// The static fields are released so they keep no closed screen.
		customColorPref = null;
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		if (adView != null) { adView.pause(); }
		super.onStop();
	}	
}
