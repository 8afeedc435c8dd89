/*
 * Settings screen for one messaging app's light notification, without a per-contact list. It pairs
 * a preference XML of an enable checkbox, color and flash-rate lists and a custom color picker
 * with an ad banner at the bottom and, from Jelly Bean MR2 on, a red label shown while
 * notification-listener access is off. onCreate wires these up, and onResume refreshes the label.
 * Leaving or closing the screen stops or clears lights through LightManagerService static members
 * and clears its keepAlarms flag; below Jelly Bean MR2, leaving also finishes the screen.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class LineActivity extends PreferenceActivity {
	
	private ListPreference colorPreference;
	private ListPreference flashRatePreference;	
	/**
	 * Static so that the static setCustomColorEnabled can reach it; it holds the picker from the
	 * last onCreate and is set to null in onDestroy.
	 */
	private static CustomColorPickerPreference customColorPreference;
	private static SharedPreferences preferences;
	private com.google.android.gms.ads.AdView adView;
	private static AdRequest adRequest = null;
    CheckBoxPreference enablePreference;
    Context context = null;
    private TextView accessWarningView = null;
	
	/**
	 * Enables or greys out the custom color picker; onCreate enables it only when the color list
	 * value is 9.
	 */
	public static void setCustomColorEnabled(boolean bEnabled) {
		customColorPreference.setEnabled(bEnabled);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findPreference calls below, which return null for preferences not
        // yet loaded.
        addPreferencesFromResource(R.layout.line);
        
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Create the ad view
	    adView = new com.google.android.gms.ads.AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    
		// Create an ad request.
	    adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	    adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams ( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
        adView.setLayoutParams( adParams );
        
        LinearLayout layout = new LinearLayout(this);
        layout.addView(adView);
        layout.setGravity( Gravity.BOTTOM );
        
        // The banner's full-screen, bottom-aligned layout is laid over the preference list rather
        // than replacing it.
        addContentView ( layout, new LinearLayout.LayoutParams ( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
        
        // The label exists only from Jelly Bean MR2 on; onResume uses the same test, so it never
        // reaches a null label.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
	        accessWarningView = new TextView(this);
	        accessWarningView.setText(getString(R.string.notification_access_required));
	        accessWarningView.setTextColor(Color.WHITE);
	        accessWarningView.setPadding(3, 3, 3, 3);
	        accessWarningView.setBackgroundColor(Color.RED);
	        
	        LinearLayout layout2 = new LinearLayout(this);
	        layout2.addView(accessWarningView);
	        layout2.setGravity( Gravity.RIGHT|Gravity.TOP );
	        
	        addContentView ( layout2, new LinearLayout.LayoutParams ( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
	        
	        if (LightManagerService.isNotificationListenerEnabled(context))
	        	accessWarningView.setVisibility(View.INVISIBLE);
	        else
	        	accessWarningView.setVisibility(View.VISIBLE);
        }
        
        enablePreference = (CheckBoxPreference) findPreference(getString(R.string.line_enable_key));
        // The checkbox state is read from MainActivity.preferences, unchecked when nothing is
        // stored.
        boolean bEnableStatus = MainActivity.preferences.getBoolean(getString(R.string.line_enable_key), false);
        enablePreference.setChecked(bEnableStatus);
        enablePreference.setOnPreferenceClickListener(new EnableClickListener(this));
        
        colorPreference = (ListPreference) findPreference(getString(R.string.line_color_key));
        colorPreference.setSummary(colorPreference.getEntry());
        flashRatePreference = (ListPreference) findPreference(getString(R.string.line_flashrate_key));
        flashRatePreference.setSummary(flashRatePreference.getEntry());
        customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.line_custom_color_key)); 
        customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
        // Unlike the color lists, this compares against this screen's own custom color default;
        // only a different stored value, upper-cased, replaces the XML summary.
        String strCustomColor = preferences.getString(getString(R.string.line_custom_color_key), getString(R.string.line_custom_color_code));
        if (!strCustomColor.equalsIgnoreCase(getString(R.string.line_custom_color_code))) {
            customColorPreference.setSummary(strCustomColor.toUpperCase());
        }
	    // The color value must be a decimal string, or parseInt throws and onCreate ends.
	    if (Integer.parseInt(colorPreference.getValue()) == 9)
	    	setCustomColorEnabled(true);
	    else
	    	setCustomColorEnabled(false);
    }
    
    @Override
    protected void onDestroy() {
        int operationMode = Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue)));
        // Mode 1, parsed from a stored string, stops the lights and refreshes notifications; any
        // other mode cancels all of the service's notifications when its manager exists.
        if (operationMode == 1)
        {
        	LightManagerService.stopLights();
        	LightManagerService.refreshNotifications();
        }
        else
        {
        	if (LightManagerService.notificationManager != null)
        		LightManagerService.notificationManager.cancelAll();
        }
    	
        // Cleared on close and on leave, so the service's flag is off once the screen is left.
        LightManagerService.keepAlarms = false;
        
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        
        // The static fields are released so they keep no closed screen.
        customColorPreference = null;
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        // Pause the AdView.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
    	// Refreshes the warning on each return, for example after notification access is granted
    	// in system settings.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
	        // Check if notification access granted to this app
	    	if (LightManagerService.isNotificationListenerEnabled(context))
	        	accessWarningView.setVisibility(View.INVISIBLE);
	        else
	        	accessWarningView.setVisibility(View.VISIBLE);
    	}
    	
        super.onResume();
        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStop() {
        // Pause the AdView.
        if (adView != null) {
            adView.pause();
        }
        
        super.onStop();
    }
    
    @Override
    protected void onUserLeaveHint() {
        int operationMode = Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue)));
        if (operationMode == 1)
        {
        	LightManagerService.stopLights();
        	LightManagerService.refreshNotifications();
        }
        else
        {
        	if (LightManagerService.notificationManager != null)
        		LightManagerService.notificationManager.cancelAll();
        }
        
        LightManagerService.keepAlarms = false;
        
    	// On older versions, leaving by Home or a similar action also closes the screen, so
    	// onDestroy runs after this shutdown.
    	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
    		finish();
    	}
        
        super.onUserLeaveHint();
    }
}
