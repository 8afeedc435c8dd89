/*
 * Presents the gtalk notification settings with the same bottom banner ad and API 18
 * notification-access warning as the email screen, plus a per-contact list kept in the
 * pref_hangouts_by_contact JSON preference, keyed by contact name. refreshContactPreferences
 * rebuilds that list from the JSON whenever onCreate or onResume runs. onActivityResult takes a
 * contact picked under request code 88, stores it with default settings if it is new, and opens
 * its detail screen. The enable default depends on the API level, and the allow-recreate option is
 * kept only in operating mode 0 on API 18 and above. Leaving or destroying the screen handles
 * lights by operating mode and clears keepAlarms, but this screen never finishes itself.
 */
package com.dramevel.lightmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class GTalkActivity extends PreferenceActivity {
	
	/**
	 * Static so the static setCustomColorEnabled can reach it; onDestroy sets it back to null.
	 */
	private static CustomColorPickerPreference customColorPref;
	private static SharedPreferences prefs;
	private static AdRequest adRequest = null;
	Context context = null;
	/**
	 * Looked up in onCreate just before the first refresh; refreshContactPreferences calls
	 * removeAll on it, so it must already be set.
	 */
	private PreferenceCategory contactCategory = null;
	private TextView notificationWarningView = null;
	CheckBoxPreference enablePref;
	private ListPreference colorPref;
	private ListPreference flashRatePref;
	private com.google.android.gms.ads.AdView adView;
	/**
	 * Either enabled or removed from its category in onCreate, depending on operating mode and API
	 * level.
	 */
	CheckBoxPreference allowRecreatePref;

	public static void setCustomColorEnabled(boolean enabled) { customColorPref.setEnabled(enabled); }
	
	/**
	 * Rebuilds the contact category from scratch: removeAll first so repeated calls from onCreate
	 * and onResume do not duplicate entries, then the add-contact entry, which therefore comes
	 * first, then one screen per stored name.
	 */
	private void refreshContactPreferences() {
		// removing previous preferences
		contactCategory.removeAll();

		// add contact preference
		Preference addContactPref = new Preference(this);
		addContactPref.setTitle(this.getString(R.string.add_contact_title));
		addContactPref.setSummary(this.getString(R.string.add_contact_summary));
		addContactPref.setOnPreferenceClickListener(new AddContactClickListener(this));
		contactCategory.addPreference(addContactPref);

		// sorting the list of (JSON)contact
		JSONObject contactJSONObject = LightManagerService.getJsonPreference(this, this.getString(R.string.pref_hangouts_by_contact));
		// A null object means no contacts are stored, leaving only the add-contact entry.
		if (contactJSONObject != null) {		
			// TreeMap orders names by natural String order, which is case-sensitive: "Zoe" sorts
			// before "adam" because upper-case letters come first. JSON keys are unique, so no
			// name is lost.
			SortedMap<String, String> sortedMap = new TreeMap<String, String>();
			Iterator<?> iterator = contactJSONObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				sortedMap.put(key, key);
			}
			
			// add preferences in sorted order
			List<String> contactName = new LinkedList<String>();
			contactName.addAll(sortedMap.values());
			 
			for (String name : contactName) {
				CustomPreferenceScreen contactPreference = new CustomPreferenceScreen(this);
				contactPreference.setTitle(name);
				// Every contact screen gets the same key; the next screen tells contacts apart by
				// the intent extra, not by the key.
				contactPreference.setKey(this.getString(R.string.hangouts_by_contact_ps_key));
		
				Intent intent = new Intent(this, NotificationContactActivity.class);
				intent.putExtra("EXTRA_CONTACT_NAME", name);
				// onActivityResult sends the same name extra and type code 13 when it opens a
				// newly added contact.
				intent.putExtra("NOTIFICATION_TYPE", 13);
				contactPreference.setIntent(intent);
				contactCategory.addPreference(contactPreference);
			}
		}		
	}
	
    /**
     * Acts only on request code 88 with RESULT_OK; other codes and cancelled picks do nothing
     * beyond the super call.
     */
    @Override  
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
    	super.onActivityResult(reqCode, resultCode, data);
    	
	    switch (reqCode) {
	    case (88) :
		    if (resultCode == Activity.RESULT_OK) {
				Uri urlContact  = data.getData();
				// Queries the returned contact URI with all columns; the display name and number
				// are read from its first row.
				Cursor contactCursor = this.getContentResolver().query(urlContact, null, null, null, null);
				if (contactCursor.moveToFirst()) {
					try {
						String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						// The lookup doubles as an existence test: any exception, whether the name
						// is absent or nothing is stored yet, falls through to creating a new
						// entry.
						try {
							// try to get the contact
							LightManagerService.getJsonPreference(this, this.getString(R.string.pref_hangouts_by_contact)).getJSONObject(name);
							// exceptionless so that means the contact is existed
							Toast.makeText(this, this.getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							// A new contact starts enabled ("1") with this screen's default flash
							// rate and color and the white hex default, and is saved under the
							// contact name.
							JSONObject json = new JSONObject();
							json.put(this.getString(R.string.json_phone_number), contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
							json.put(this.getString(R.string.json_enable), "1");
							json.put(this.getString(R.string.json_flash_rate), this.getString(R.string.gtalk_flashrate_defaultvalue));
							json.put(this.getString(R.string.json_color), this.getString(R.string.gtalk_color_defaultvalue));
							json.put(this.getString(R.string.json_hex_code), this.getString(R.string.color_map_white_default));
							// save to preference
							LightManagerService.setJsonPrefEntry(this, this.getString(R.string.pref_hangouts_by_contact), name, json);
							
							// Opens the detail screen for the new contact right away.
							Intent intent = new Intent(this, NotificationContactActivity.class);
							intent.putExtra("EXTRA_CONTACT_NAME", name);
							intent.putExtra("NOTIFICATION_TYPE", 13);
							startActivity(intent);
						}
					} catch (Exception e) {
						// Failures while reading or saving are shown as a toast only when
						// show_toast_key is on, which is its default.
						if (prefs.getBoolean(this.getString(R.string.show_toast_key), true)) {
							Toast.makeText(this, "GTalkActivity onActivityResult() - "+e.getMessage(), Toast.LENGTH_LONG).show();
						}
					}
					// Runs after either branch so a newly saved contact appears in the list.
					this.refreshContactPreferences();
				} else {
					Toast.makeText(this, this.getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
				}	    	
				// The cursor is closed whether or not a row was found.
				contactCursor.close();
		    }
		    break;
	    }
    }	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.gtalk);
		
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
        addContentView(layout, layoutParams);
        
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
	        addContentView(layout2, layoutParams2);
	        
			if (LightManagerService.isNotificationListenerEnabled(context)) { 
	            notificationWarningView.setVisibility(View.INVISIBLE); 
	    	} else {
	            notificationWarningView.setVisibility(View.VISIBLE); 
	    	}
        }
		
		this.enablePref = (CheckBoxPreference) this.findPreference(this.getString(R.string.gtalk_enable_key));
		// With no stored value, the checkbox starts checked only below API 18.
		boolean defaultEnablePref = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
		// Unlike the email screen, this reads the enable flag from this screen's own prefs.
		boolean enable = GTalkActivity.prefs.getBoolean(getString(R.string.gtalk_enable_key), defaultEnablePref);
		this.enablePref.setChecked(enable);
		this.enablePref.setOnPreferenceClickListener(new EnableClickListener(this));
		
		this.colorPref = (ListPreference) this.findPreference(this.getString(R.string.gtalk_color_key));
		this.colorPref.setSummary(this.colorPref.getEntry());

		this.flashRatePref = (ListPreference) this.findPreference(this.getString(R.string.gtalk_flashrate_key));
		this.flashRatePref.setSummary(this.flashRatePref.getEntry());
		
		customColorPref = (CustomColorPickerPreference) this.findPreference(this.getString(R.string.gtalk_custom_color_key));
		customColorPref.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		
		// The default here is white; the summary changes only for a stored hex that differs from
		// it ignoring case.
		String defaultColor = this.getString(R.string.color_map_white_default);
		String colorHex = GTalkActivity.prefs.getString(this.getString(R.string.gtalk_custom_color_key), defaultColor);
		if (!colorHex.equalsIgnoreCase(defaultColor)) { customColorPref.setSummary(colorHex.toUpperCase()); }
		
		// color value 9 selects the custom color
		if (Integer.parseInt(this.colorPref.getValue()) == 9) {
			// Numeric color value 9 enables the picker; any other value disables it.
			GTalkActivity.setCustomColorEnabled(true);
		} else { GTalkActivity.setCustomColorEnabled(false); }

		this.allowRecreatePref = (CheckBoxPreference) this.findPreference(getString(R.string.gtalk_allow_recreate_key));
		this.allowRecreatePref.setOnPreferenceClickListener(new EnableClickListener(this));
		 
		// Only mode 0 on API 18 and above keeps the option enabled; otherwise it is removed from
		// the gtalk_pc category and not shown at all.
		int mode = Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)));
		if (mode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { this.allowRecreatePref.setEnabled(true); }
		else { ((PreferenceCategory)this.findPreference(this.getString(R.string.gtalk_pc_key))).removePreference(this.allowRecreatePref); }
		
		contactCategory = (PreferenceCategory) this.findPreference(this.getString(R.string.hangouts_by_contact_key));
		this.refreshContactPreferences();
	}	
	
    @Override
    protected void onUserLeaveHint() {
		// Mode 1 stops and refreshes the lights; other modes cancel all notifications when the
		// manager exists. Unlike the email screen, this one does not finish on older releases.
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
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (LightManagerService.isNotificationListenerEnabled(context)) { 
	            notificationWarningView.setVisibility(View.INVISIBLE); 
	    	} else {
	            notificationWarningView.setVisibility(View.VISIBLE); 
	    	}
		}
		// Rebuilt on each resume so the list matches the stored JSON after returning from a
		// contact or picker screen.
		this.refreshContactPreferences();
		super.onResume();
		if (adView != null) { adView.resume(); }
	}

	@Override
	protected void onDestroy() {
		// The same light teardown by operating mode as onUserLeaveHint, followed by releasing the
		// ad and the static picker.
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
		if (adView != null) { adView.pause(); }
		super.onStop();
	}	
}
