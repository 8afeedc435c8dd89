/*
 * Builds a preference screen from R.layout.whatsapp with a bottom banner ad and, on API 18 and
 * later, a red top-right label that is visible only while LightManagerService reports the
 * notification listener as not enabled. It wires the enable box, the group LED box and the custom
 * colour picker, enabling the picker only for colour list value 9. On API 18 and later it also
 * lists the stored keywords, rebuilt from a JSON preference on create and on every resume, each
 * entry opening NotificationContactActivity. Below API 18 the group LED box and the keyword
 * category are removed. On destroy or leave, mode 1 stops and refreshes lights and other modes
 * cancel all notifications; keepAlarms is cleared, and leaving finishes the screen only below API
 * 18.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class WhatsAppActivity extends PreferenceActivity  {
	
	CheckBoxPreference enablePreference;
	CheckBoxPreference disableGroupLedPreference;
	private static SharedPreferences sharedPreferences;
	/**
	 * Static so the static setCustomColorEnabled can reach it; null outside the span from onCreate
	 * to onDestroy.
	 */
	private static CustomColorPickerPreference customColorPreference;
	private ListPreference colorPreference;
	private ListPreference flashRatePreference;
	private AdView adView;
	private static AdRequest adRequest = null;
	Context context = null;
	/**
	 * Exists only on API 18 and later, so each use is guarded by the same SDK check.
	 */
	private TextView accessWarningView = null;
	/**
	 * Kept, so populateKeywordPreferences can rebuild the same category on each resume.
	 */
	private PreferenceCategory keywordCategory = null;
	
	/**
	 * Precondition: onCreate has run and onDestroy has not.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPreference.setEnabled(enabled);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Must precede every findPreference call below.
	    addPreferencesFromResource(R.layout.whatsapp);
	    
	    // This must be set before isNotificationListenerEnabled is called below.
	    context = this;
	    
	    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    // The banner sits in a full-screen layout with bottom gravity, layered over the list.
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
	    	// A second full-screen layout with top-right gravity, stacked above the ad layout.
	    	LinearLayout layout = new LinearLayout(this);
	    	layout.addView(accessWarningView);
	    	layout.setGravity(Gravity.TOP | Gravity.RIGHT);
	    	addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    	if (LightManagerService.isNotificationListenerEnabled(context) == true) {
	            accessWarningView.setVisibility(View.INVISIBLE);
	    	}
	        else {
	            accessWarningView.setVisibility(View.VISIBLE);
	        }
	    }
	            
	    //
	    // Whatsapp toggle button enabling test
	    //
	    enablePreference = (CheckBoxPreference)findPreference(getString(R.string.whatsapp_enable_key));
	    // Read from MainActivity.preferences, false when unset.
	    boolean enabled = MainActivity.preferences.getBoolean(getString(R.string.whatsapp_enable_key), false);
	    enablePreference.setChecked(enabled);
	    enablePreference.setOnPreferenceClickListener(new EnableClickListener(this));
	    
	    //
	    // Whatsapp color selection
	    // 
	    colorPreference = (ListPreference)findPreference(getString(R.string.whatsapp_color_key));
	    colorPreference.setSummary(colorPreference.getEntry());
	    
	    // Whatsapp flash rate selection
	    //
	    flashRatePreference = (ListPreference)findPreference(getString((R.string.whatsapp_flashrate_key)));
	    flashRatePreference.setSummary(flashRatePreference.getEntry());
	    
	    // Whatsapp custom color selection
	    //
	    customColorPreference = (CustomColorPickerPreference)findPreference(getString(R.string.whatsapp_custom_color_key));   
		customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(this));

		// Falls back to the whatsapp_custom_color_code default; the summary changes only when the
		// stored code differs from it, ignoring case.
		String colorCode = sharedPreferences.getString(getString(R.string.whatsapp_custom_color_key),
						   getString(R.string.whatsapp_custom_color_code));
	
		if (!(colorCode.equalsIgnoreCase((getString(R.string.whatsapp_custom_color_code))))) {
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
		
		disableGroupLedPreference = (CheckBoxPreference)findPreference(getString(R.string.whatsapp_disable_group_led_key));
		// Clicks on the group LED box also go to EnableClickListener.
		disableGroupLedPreference.setOnPreferenceClickListener(new EnableClickListener(this));
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			disableGroupLedPreference.setEnabled(true);
		}
		else {
			// Below API 18 the box is taken out of its category, so it is not shown at all.
			PreferenceCategory notificationGroupPC = (PreferenceCategory)findPreference(getString(R.string.whatsapp_pc_key));
			notificationGroupPC.removePreference(disableGroupLedPreference);
		}
		
		// Kept in a field because populateKeywordPreferences clears and refills this category.
		keywordCategory = (PreferenceCategory)findPreference(getString(R.string.whatsapp_by_keyword_key));
		
		// onResume calls populateKeywordPreferences too, so on first start the list is built
		// twice; the removeAll at its top keeps entries from doubling.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			populateKeywordPreferences();
		}
		else {
			// Below API 18 the whole category is removed, and onResume's SDK check keeps it from
			// being rebuilt.
			getPreferenceScreen().removePreference(keywordCategory);
		}
	}
	
	private void populateKeywordPreferences() {
		// Cleared first so each call rebuilds the list from scratch.
		keywordCategory.removeAll();
		
		// The add-keyword entry is always first and stays even when no keywords are stored.
		KeywordDialogPreference addKeywordPref = new KeywordDialogPreference(this);
		addKeywordPref.setDialogTitle(this.getString(R.string.add_keyword_title));
		addKeywordPref.setTitle(this.getString(R.string.add_keyword_title));
		addKeywordPref.setSummary(this.getString(R.string.whatsapp_add_keyword_summary));
		keywordCategory.addPreference(addKeywordPref);
		
		// When there is no stored JSON, only the add-keyword entry is shown.
		JSONObject json = LightManagerService.getJsonPreference(this, this.getString(R.string.pref_whatsapp_by_keyword));
		if (json == null) {
			return;
		}
				
		// The TreeMap sorts the keywords in String order, which puts upper case first: keys
		// "work", "Alert", "home" come out as "Alert", "home", "work".
		SortedMap<String,String> sortedMap = new TreeMap<String,String>();
		Iterator<?> keyIt = json.keys();
		while (keyIt.hasNext()) {
			String keyword = keyIt.next().toString();
			sortedMap.put(keyword, keyword);	
		}
		
		// The values are the keywords themselves, copied out in sorted order.
		List<String> keys = new LinkedList<String>(sortedMap.values());
		
		for (String keyword : keys) {
			CustomPreferenceScreen keywordPref = new CustomPreferenceScreen(this);
			keywordPref.setTitle(keyword);
			// Every keyword entry gets the same key; they are told apart only by title and intent.
			keywordPref.setKey(this.getString(R.string.whatsapp_by_keyword_ps_key));
						
			// The intent passes the keyword as EXTRA_CONTACT_NAME together with notification type
			// 14.
			Intent intent = new Intent(this, NotificationContactActivity.class);
			intent.putExtra("EXTRA_CONTACT_NAME", keyword);
			intent.putExtra("NOTIFICATION_TYPE", 14);
			keywordPref.setIntent(intent);
			keywordCategory.addPreference(keywordPref);
		}	
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		// Mode 1 stops the lights then refreshes notifications; any other mode cancels all
		// notifications when the manager exists.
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
		// Cleared on both exit paths.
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
		// Rechecked on each resume, so access granted in system settings hides the label and
		// keywords edited elsewhere reappear.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (LightManagerService.isNotificationListenerEnabled(context) == true) {
		        accessWarningView.setVisibility(View.INVISIBLE);
			}
			else {
				accessWarningView.setVisibility(View.VISIBLE);
			}
			populateKeywordPreferences();
		}
		
		// The label and list are updated before super.onResume, and the ad resumes after it.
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
		// Same shutdown as onDestroy.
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
			// On API 18 and later the screen stays open, so coming back runs onResume and
			// refreshes the label and keyword list.
			finish();
		}
		
		super.onUserLeaveHint();
	}
}
