/*
 * A settings screen for the Wi-Fi-on light, built from the wifi_on preference resource, with a
 * banner ad laid over its bottom edge. onCreate loads the checkbox, color, flash rate and custom
 * color preferences and shows their current choices as summaries. The custom color picker is
 * enabled only while the color list holds value 9, through a static switch that other classes can
 * call while the screen exists. Leaving or destroying the screen hands control back to
 * LightManagerService: it stops and refreshes lights in alternating mode, otherwise cancels
 * notifications, and clears keepAlarms.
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

public class WifiOnActivity extends PreferenceActivity {

    private ListPreference colorPreference;
    private CheckBoxPreference wifiOnEnablePreference;
    private ListPreference flashRatePreference;
    /**
     * Static so the static setCustomColorEnabled can reach it; it is set in onCreate and set back
     * to null in onDestroy.
     */
    private static CustomColorPickerPreference customColorPreference;
    private static SharedPreferences preferences;
    private AdView adView;
    private static AdRequest adRequest = null;


    /**
     * Works only between onCreate and onDestroy, because the field is null outside that span.
     */
    public static void setCustomColorEnabled(boolean enabled) {
        customColorPreference.setEnabled(enabled);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.wifi_on);

        // Ads
        {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-9360111036755698/7776898789");

            // Requests made on the emulator are marked as test requests.
            adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(adRequest);

            adView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            adView.setLayoutParams(lp);

            // The wrapper fills the whole window and gravity pushes the banner to the bottom, so
            // the ad sits under the preference list instead of replacing it.
            LinearLayout layout = new LinearLayout(this);
            layout.addView(adView);
            layout.setGravity(Gravity.BOTTOM);
            addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        } // Ads

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        wifiOnEnablePreference = (CheckBoxPreference)findPreference(getString(R.string.wifi_on_enable_key));

        // The checkbox state comes from MainActivity's preferences, defaulting to unchecked,
        // rather than from this screen's own preferences handle.
        boolean enabled = MainActivity.preferences.getBoolean(getString(R.string.wifi_on_enable_key), false);
        wifiOnEnablePreference.setChecked(enabled);

        colorPreference = (ListPreference)findPreference(getString(R.string.wifi_on_color_key));
        // Summaries show the chosen entry label; getEntry is null when the stored value matches no
        // entry.
        colorPreference.setSummary(colorPreference.getEntry());
        flashRatePreference = (ListPreference)findPreference(getString(R.string.wifi_on_flashrate_key));
        flashRatePreference.setSummary(flashRatePreference.getEntry());
        customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.wifi_on_custom_color_key));
        customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(this));

        String hexCode = preferences.getString(getString(R.string.wifi_on_custom_color_key),getString(R.string.color_map_cyan_default));
        // The comparison ignores case, so a stored value equal to the cyan default in any case
        // leaves the default summary in place.
        if (!hexCode.equalsIgnoreCase(getString(R.string.color_map_cyan_default))) customColorPreference.setSummary(hexCode.toUpperCase());    // show a chosen custom color as summary

        // A non-numeric stored color value throws here.
        int index = Integer.parseInt(colorPreference.getValue());
        // For example, a value of "9" enables the picker and "3" disables it.
        if (index == 9) setCustomColorEnabled(true); else setCustomColorEnabled(false);    // block for enabling custom color picker preference
    }

    @Override
    protected void onDestroy() {
        // Alternating mode is operating mode 1; any other parsed value takes the notification path. A
        // non-numeric stored value throws here.
        boolean alternatingMode = (Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) == 1);

        if (alternatingMode) {
            LightManagerService.stopLights();
            LightManagerService.refreshNotifications(); } else {
            if (LightManagerService.notificationManager != null) LightManagerService.notificationManager.cancelAll(); }

        // Cleared on both exit paths, onDestroy and onUserLeaveHint.
        LightManagerService.keepAlarms = false;
        if (adView != null) {
            adView.destroy();
        }
        // The static fields are released so they keep no closed screen.
        customColorPreference = null;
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
        if (adView != null) {
            // onPause has already paused the ad by this point, so pause runs a second time here.
            adView.pause();
        }
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        // Same teardown as onDestroy: in alternating mode the lights are cleared and refreshed,
        // otherwise pending notifications are cancelled.
        boolean alternatingMode = (Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) == 1);

        if (alternatingMode) {
            LightManagerService.stopLights();
            LightManagerService.refreshNotifications(); } else {
            if (LightManagerService.notificationManager != null) LightManagerService.notificationManager.cancelAll(); }

        LightManagerService.keepAlarms = false;
        // finish closes the screen when the user leaves it, for example with the home button, so
        // onDestroy later runs the same teardown again.
        finish();
        super.onUserLeaveHint();
    }

}
