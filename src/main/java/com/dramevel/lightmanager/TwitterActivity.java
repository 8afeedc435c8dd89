/*
 * Builds a preference screen from R.layout.twitter with a bottom banner ad and, on API 18 and
 * later, a red label at the top right that is visible only while LightManagerService reports the
 * notification listener as not enabled. onCreate restores the enable box from
 * MainActivity.preferences, attaches EnableClickListener and CustomColorChangeListener, and
 * enables the custom colour picker only when the colour list value is 9. onResume rechecks the
 * listener state each time the screen returns. On destroy or when the user leaves, mode 1 stops
 * and refreshes lights through LightManagerService, other modes cancel all notifications, and
 * keepAlarms is cleared; leaving finishes the screen only below API 18.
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
import com.google.android.gms.ads.AdView;

public class TwitterActivity extends PreferenceActivity  {
	
	CheckBoxPreference enablePreference;
	/**
	 * Static and shared by every instance; each onCreate assigns it again.
	 */
	private static SharedPreferences sharedPreferences;
	private static CustomColorPickerPreference customColorPreference;
	private ListPreference colorPreference;
	private ListPreference flashRatePreference;
	private AdView adView;
	private static AdRequest adRequest = null;
	/**
	 * This screen's context for isNotificationListenerEnabled.
	 */
	Context context = null;
	/**
	 * Created only on API 18 and later and null below that, so each use sits behind the same SDK
	 * check.
	 */
	private TextView accessWarningView = null;
	
	/**
	 * Precondition: onCreate has set customColorPreference and onDestroy has not yet cleared it.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPreference.setEnabled(enabled);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Must precede the findPreference calls, which find only keys declared in this resource.
	    addPreferencesFromResource(R.layout.twitter);
	    
	    // context is assigned before the access check below, which depends on it.
	    context = this;
	    
	    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    // The banner is wrapped in a full-screen layout with bottom gravity, then layered over the
	    // list by addContentView.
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
	    
	    // JELLY_BEAN_MR2 is API level 18.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
	    	accessWarningView = new TextView(this);
	        accessWarningView.setText(this.getString(R.string.notification_access_required));
	        accessWarningView.setTextColor(Color.WHITE);
	     	accessWarningView.setPadding(3, 3, 3, 3);
	    	accessWarningView.setBackgroundColor(Color.RED);
	    	// A second full-screen layout with top-right gravity, added after the ad layout so it
	    	// is stacked above it.
	    	LinearLayout layout = new LinearLayout(this);
	    	layout.addView(accessWarningView);
	    	layout.setGravity(Gravity.TOP | Gravity.RIGHT);
	    	addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    	// INVISIBLE hides the label but keeps its place in the layout; the check uses the
	    	// context assigned above.
	    	if (LightManagerService.isNotificationListenerEnabled(context) == true) {
	            accessWarningView.setVisibility(View.INVISIBLE);
	    	}
	        else {
	            accessWarningView.setVisibility(View.VISIBLE);
	        }
	    }
	            
	    //
	    // Twitter toggle button enabling test
	    //
	    enablePreference = (CheckBoxPreference)findPreference(getString(R.string.twitter_enable_key));
	    // The enable state comes from MainActivity.preferences and defaults to false.
	    boolean enabled = MainActivity.preferences.getBoolean(getString(R.string.twitter_enable_key), false);
	    enablePreference.setChecked(enabled);
	    // Clicks on the enable box are passed to EnableClickListener with this activity.
	    enablePreference.setOnPreferenceClickListener(new EnableClickListener(this));
	    
	    //
	    // Twitter color selection
	    // 
	    colorPreference = (ListPreference)findPreference(getString(R.string.twitter_color_key));
	    colorPreference.setSummary(colorPreference.getEntry());
	    
	    // Twitter flash rate selection
	    //
	    flashRatePreference = (ListPreference)findPreference(getString((R.string.twitter_flashrate_key)));
	    flashRatePreference.setSummary(flashRatePreference.getEntry());
	    
	    // Twitter custom color selection
	    //
	    customColorPreference = (CustomColorPickerPreference)findPreference(getString(R.string.twitter_custom_color_key));   
		customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(this));

		// Falls back to the cyan default; the summary changes only when the stored code differs
		// from it, ignoring case.
		String colorCode = sharedPreferences.getString(getString(R.string.twitter_custom_color_key),
						   getString(R.string.color_map_cyan_default));
	
		if (!(colorCode.equalsIgnoreCase((getString(R.string.color_map_cyan_default))))) {
			customColorPreference.setSummary(colorCode.toUpperCase());
		}
	
		// Value 9 enables the picker, any other value disables it; parseInt throws on a
		// non-numeric value.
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
		// Mode 1 stops the lights and then refreshes notifications; any other mode cancels all
		// notifications if the manager exists.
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
		// Static flag on the service, cleared on both exit paths.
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
	protected void onResume() {		
		// Rechecked on every resume, so granting access in system settings and coming back hides
		// the label.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (LightManagerService.isNotificationListenerEnabled(context) == true) {
		        accessWarningView.setVisibility(View.INVISIBLE);
			}
			else {
				accessWarningView.setVisibility(View.VISIBLE);
			}
		}
		
		// The warning is updated before super.onResume, and the ad resumes after it.
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onStop() {
		if (adView != null) {
			adView.pause();
		}
		super.onStop();
	}
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onUserLeaveHint() {
		// Repeats the shutdown done in onDestroy.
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
			
		// Only finish on API levels below 18
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// On API 18 and later the screen stays open, so returning to it runs onResume and
			// refreshes the warning.
			finish();
		}
		
		super.onUserLeaveHint();
	}
}
