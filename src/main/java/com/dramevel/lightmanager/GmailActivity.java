/*
 * Presents the account notification settings from this screen's preference layout with a bottom
 * banner ad, and lists the accounts stored in the pref_gmail_by_account JSON preference below an
 * add-account entry. onCreate sets the static context and prefs, fills the enable checkbox from
 * MainActivity.preferences (checked by default), sets the list summaries and the custom color
 * picker state, and then builds the account list. onResume rebuilds the list each time. Leaving or
 * destroying the screen handles lights by operating mode and clears keepAlarms, and onDestroy
 * nulls both static fields.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class GmailActivity extends PreferenceActivity {
	
	/**
	 * Static for setCustomColorEnabled; it holds a picker only between onCreate and onDestroy.
	 */
	private static CustomColorPickerPreference customColorPref;
	private static SharedPreferences prefs;
	private static AdRequest adRequest = null;
	private PreferenceCategory accountCategory = null;
	/**
	 * Static, unlike the instance context field of the other screens; it builds the add-account
	 * intent and is cleared in onDestroy.
	 */
	private static Context context = null;
	private CheckBoxPreference enablePref;
	private ListPreference colorPref;
	private ListPreference flashRatePref;
	private com.google.android.gms.ads.AdView adView;

	/**
	 * Follows the same pattern as the contact list: clear the category, add the add-account entry
	 * first, then one screen per stored account name in sorted order.
	 */
	private void refreshAccountPreferences() {
		// removing previous preferences
		accountCategory.removeAll();

		// add account preference
		Preference addAccountPref = new Preference(this);
		addAccountPref.setTitle(this.getString(R.string.add_account_title));
		addAccountPref.setSummary(this.getString(R.string.add_account_summary));
		// This uses the static context, so it depends on onCreate having set context before
		// the first refresh.
		addAccountPref.setIntent(new Intent(GmailActivity.context, AddAccountActivity.class));
		accountCategory.addPreference(addAccountPref);

		// sorting the list of account(s)
		JSONObject byAccount = LightManagerService.getJsonPreference(this, this.getString(R.string.pref_gmail_by_account));
		// Null means no accounts are stored, so only the add-account entry remains.
		if (byAccount != null) {		
			// TreeMap gives case-sensitive natural order, e.g. "Work" sorts before "home".
			SortedMap<String, String> sortedMap = new TreeMap<String, String>();
			Iterator<?> iterator = byAccount.keys();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				sortedMap.put(key, key);
			}
			
			// add preferences in sorted order
			List<String> accountNames = new LinkedList<String>();
			accountNames.addAll(sortedMap.values());
			 
			for (String name : accountNames) {
				CustomPreferenceScreen accountPreference = new CustomPreferenceScreen(this);
				accountPreference.setTitle(name);
				// All account screens share one key; the account name reaches the next screen
				// through the intent extra.
				accountPreference.setKey(this.getString(R.string.gmail_by_account_ps_key));
		
				Intent intent = new Intent(this, NotificationContactActivity.class);
				intent.putExtra("EXTRA_CONTACT_NAME", name);
				// Type code 0 here, where the contact list screen passes 13.
				intent.putExtra("NOTIFICATION_TYPE", 0);
				accountPreference.setIntent(intent);
				accountCategory.addPreference(accountPreference);
			}
		}		
	}
	
	/**
	 * Callable only while customColorPref is set, between onCreate and onDestroy.
	 */
	public static void setCustomColorEnabled(boolean enabled) { customColorPref.setEnabled(enabled); }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be loaded before the findPreference lookups below.
		addPreferencesFromResource(R.layout.gmail);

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
        addContentView(layout, layoutParams);
		
        // Set after the ad setup but before any preference lookup; prefs is static and is replaced
        // by each new instance.
        context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		this.enablePref = (CheckBoxPreference) this.findPreference(this.getString(R.string.gmail_enable_key));
		// A missing key defaults to true, so the box shows checked; no click listener is attached
		// here.
		boolean enable = MainActivity.preferences.getBoolean(this.getString(R.string.gmail_enable_key), true);
		this.enablePref.setChecked(enable);
		
		this.colorPref = (ListPreference) this.findPreference(this.getString(R.string.gmail_color_key));				
		this.colorPref.setSummary(this.colorPref.getEntry());
		
		this.flashRatePref = (ListPreference) this.findPreference(this.getString(R.string.gmail_flashrate_key));				
		this.flashRatePref.setSummary(this.flashRatePref.getEntry());
		
		customColorPref = (CustomColorPickerPreference) this.findPreference(this.getString(R.string.gmail_custom_color_key));
		customColorPref.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		String defaultColor = this.getString(R.string.color_map_pink_default);
		// A missing key yields the pink default; only a stored hex that differs from it ignoring
		// case replaces the summary, in upper case.
		String colorHex = GmailActivity.prefs.getString(this.getString(R.string.gmail_custom_color_key), defaultColor);
		if (!colorHex.equalsIgnoreCase(defaultColor)) { customColorPref.setSummary(colorHex.toUpperCase()); }
		
		// color value 9 selects the custom color
		if (Integer.parseInt(this.colorPref.getValue()) == 9) {
			// Numeric color value 9 enables the picker; every other value disables it.
			GmailActivity.setCustomColorEnabled(true);
		} else { GmailActivity.setCustomColorEnabled(false); }
 
		// Must be found before refreshAccountPreferences, which clears this category first.
		accountCategory = (PreferenceCategory) this.findPreference(this.getString(R.string.gmail_by_account_key));
		this.refreshAccountPreferences();
	}

	@Override
	protected void onUserLeaveHint() {
		// Mode 1 stops and refreshes the lights; other modes cancel all notifications when the
		// manager exists; keepAlarms is cleared either way, and the screen does not finish.
		if (Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)))==1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		} else {
			if (LightManagerService.notificationManager != null) { LightManagerService.notificationManager.cancelAll(); } 
		}
		LightManagerService.keepAlarms = false;
		super.onUserLeaveHint();
	}	

	@Override
	protected void onPause() {
		if (adView != null) { adView.pause(); }
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Rebuilt before super.onResume so the list reflects the stored JSON each time the screen
		// returns to the foreground.
		this.refreshAccountPreferences();
		super.onResume();
		if (adView != null) { adView.resume(); }
	}

	@Override
	protected void onDestroy() {
		// Repeats the onUserLeaveHint teardown, then releases the ad and both static fields.
		if (Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)))==1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		} else {
			if (LightManagerService.notificationManager != null) { LightManagerService.notificationManager.cancelAll(); } 
		}
		LightManagerService.keepAlarms = false;
		if (adView != null) { adView.destroy(); }
		// The static fields are released so they keep no closed screen.
		context = null;
		customColorPref = null;
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		// Pauses the ad on stop as well as on pause.
		if (adView != null) { adView.pause(); }
		super.onStop();
	}	

}
