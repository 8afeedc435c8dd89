/*
 * Shows the MMS light settings, with a per-contact list inside a preference category and an ad
 * banner over the bottom of the screen. onCreate fills the fixed settings, then populateContacts
 * rebuilds the contact rows from the JSON object stored under the MMS by-contact preference.
 * onResume rebuilds the rows again, so changes stored while the screen was hidden appear. A picked
 * contact returns through onActivityResult, which stores a JSON entry with default settings when
 * the name is new and opens that contact's detail screen. The static prefs and
 * customColorPreference are set in onCreate and used by later callbacks, and leaving or closing
 * the screen stops or cancels the service's lights.
 */
package com.dramevel.lightmanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class MMSActivity extends PreferenceActivity {
	
	private static SharedPreferences prefs = null;
	private static AdRequest adRequest = null;
	private AdView adView = null;
	
	private CheckBoxPreference enablePreference = null;
	private ListPreference colorList = null;
	private ListPreference flashRateList = null;
	
	/**
	 * Static so the static setCustomColorEnabled can reach it; it holds a value only from onCreate
	 * until onDestroy sets it back to null.
	 */
	private static CustomColorPickerPreference customColorPreference = null;
	
	/**
	 * Rebuilt by populateContacts; it must be assigned in onCreate before populateContacts
	 * runs.
	 */
	private PreferenceCategory contactCategory = null;
	
	/**
	 * Clears the category and adds everything again, so repeated calls never duplicate rows. The
	 * add-contact row always comes first. When getJsonPreference returns null, that row is the
	 * only one; otherwise one screen per stored name follows in sorted order.
	 */
	private void populateContacts() {
		contactCategory.removeAll();

		Preference addContactPreference = new Preference(this);
		addContactPreference.setTitle(this.getString(R.string.add_contact_title));
		addContactPreference.setSummary(this.getString(R.string.add_contact_summary));
		addContactPreference.setOnPreferenceClickListener(new AddContactClickListener(MMSActivity.this));
		
		contactCategory.addPreference(addContactPreference);

		JSONObject byContact = LightManagerService.getJsonPreference(MMSActivity.this, this.getString(R.string.pref_mms_by_contact));
		if (byContact == null) {
			return;
		}

		Iterator<?> contactNames = byContact.keys();

		// The TreeMap orders names by natural String order, which is case-sensitive: "Zoe" sorts
		// before "adam". Keys of one JSONObject are already distinct, so put never merges two
		// names.
		SortedMap<String, String> map = new TreeMap<String, String>();
		while (contactNames.hasNext()) {
			String key = contactNames.next().toString();
			map.put(key, key);
		}

		List<String> values = new LinkedList<String>(map.values());

		for (String name : values) {
			CustomPreferenceScreen contactPrefScreen = new CustomPreferenceScreen(this);
			contactPrefScreen.setTitle(name);
			// Every contact row is given the same key string; the row's title and the
			// EXTRA_CONTACT_NAME extra are what carry the contact's name.
			contactPrefScreen.setKey(getString(R.string.mms_by_contact_ps_key));

			Intent intent = new Intent(this, NotificationContactActivity.class);
			intent.putExtra("EXTRA_CONTACT_NAME", name);
			// Same NOTIFICATION_TYPE value that onActivityResult passes when it opens a newly
			// added contact.
			intent.putExtra("NOTIFICATION_TYPE", 4);
			contactPrefScreen.setIntent(intent);

			contactCategory.addPreference(contactPrefScreen);
		}
	}	// End populateContacts()
	
	/**
	 * Throws NullPointerException before onCreate or after onDestroy, since customColorPreference
	 * is null then.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPreference.setEnabled(enabled);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 88 is handled; any other code, or a result other than RESULT_OK, does
		// nothing beyond the super call.
		switch (requestCode) {
			case 88:
				if (resultCode == RESULT_OK) {
					Uri result = data.getData();
					// The cursor is closed once the pick is handled; a null result or query would
					// throw before the try block.
					Cursor cursor = getContentResolver().query(result, null, null, null, null);
					
					// An empty cursor means no contact row was returned, so the user gets the
					// cannot-add toast and the list is not rebuilt.
					if (cursor.moveToFirst()) {
						try {
							String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
							
							try {
								// getJSONObject throwing, including when getJsonPreference returns
								// null, is what marks the contact as new; a found entry only shows a
								// toast.
								JSONObject byContact = LightManagerService.getJsonPreference(MMSActivity.this, this.getString(R.string.pref_mms_by_contact));
								
								byContact.getJSONObject(contactName);
								Toast.makeText(MMSActivity.this, this.getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								// Contact not existed
								JSONObject jsonObj = new JSONObject();
								
								// Get phone numbers
								String phoneNumbers = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
								// The number is read from the same row as the display name; if
								// this read throws, the exception leaves this catch for the outer
								// one, and nothing is stored or opened.
								jsonObj.put(this.getString(R.string.json_phone_number), phoneNumbers);
								
								// A new contact starts enabled, with the MMS default flash rate
								// and color and the yellow default hex, which is also the fallback
								// onCreate uses for the screen's own custom color.
								jsonObj.put(this.getString(R.string.json_enable), "1");
								jsonObj.put(this.getString(R.string.json_flash_rate), this.getString(R.string.mms_flashrate_defaultvalue));
								jsonObj.put(this.getString(R.string.json_color), this.getString(R.string.mms_color_defaultvalue));
								jsonObj.put(this.getString(R.string.json_hex_code), this.getString(R.string.color_map_yellow_default));
								
								// Stored under the display name, the same string populateContacts
								// later lists and the one passed in the extra below.
								LightManagerService.setJsonPrefEntry(MMSActivity.this, this.getString(R.string.pref_mms_by_contact), contactName, jsonObj);
								
								Intent intent = new Intent(MMSActivity.this, NotificationContactActivity.class);
								intent.putExtra("EXTRA_CONTACT_NAME", contactName);
								intent.putExtra("NOTIFICATION_TYPE", 4);
								startActivity(intent);
							}	// End use catch
						} catch (Exception ex) {
							// Errors appear only while the show-toast preference is on, and it
							// defaults to on; either way the list is rebuilt next.
							if (prefs.getBoolean(this.getString(R.string.show_toast_key), true)) {
								Toast.makeText(MMSActivity.this, "MMSActivity onActivityResult() - " + ex.getMessage(), Toast.LENGTH_LONG).show();
							}
						}	// End use try - catch
						
						// Runs after the found path, the new-contact path and an error alike, so
						// the list reflects whatever was stored.
						populateContacts();
					} else {
						Toast.makeText(MMSActivity.this, this.getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
					}
					cursor.close();
				}
				break;
		}
	}	// End onActivityResult()
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.layout.mms);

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

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		enablePreference = (CheckBoxPreference) findPreference(getString(R.string.mms_enable_key));
		// Read from MainActivity's preferences and defaults to checked when the key was never
		// written.
		boolean isEnabled = MainActivity.preferences.getBoolean(getString(R.string.mms_enable_key), true);
		enablePreference.setChecked(isEnabled);
		
		colorList = (ListPreference) findPreference(getString(R.string.mms_color_key));
		colorList.setSummary(colorList.getEntry());
		
		flashRateList = (ListPreference) findPreference(getString(R.string.mms_flashrate_key));
		flashRateList.setSummary(flashRateList.getEntry());

		// Set custom color button
		customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.mms_custom_color_key));
		customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(MMSActivity.this));

		// The summary changes only when the stored hex differs from the yellow default, ignoring
		// case; a stored "ab12cd" shows as "AB12CD".
		String hexCode = prefs.getString(getString(R.string.mms_custom_color_key), getString(R.string.color_map_yellow_default));
		if (!hexCode.equalsIgnoreCase(getString(R.string.color_map_yellow_default))) {
			customColorPreference.setSummary(hexCode.toUpperCase());
		}

		// Only list value 9 enables the picker, and the value must parse as an integer, or
		// onCreate throws.
		if (Integer.parseInt(colorList.getValue()) == 9) {
			setCustomColorEnabled(true);
		} else {
			setCustomColorEnabled(false);
		}
		
		// Contact
		contactCategory = (PreferenceCategory) findPreference(getString(R.string.mms_by_contact_key));
		// Because onResume calls populateContacts as well, the rows are built twice on first
		// start; the removeAll at its top keeps the result the same.
		populateContacts();
	}	// End onCreate()
	
	@Override
	protected void onDestroy() {
		// Mode 1 stops the lights and refreshes notifications; any other parsed mode cancels all
		// of the service's notifications when its manager exists.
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
		// Rebuilt before super.onResume each time the screen returns, so contacts stored or edited
		// while it was hidden are shown.
		populateContacts();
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
		// Runs the same mode cleanup as onDestroy but does not call finish(), so the screen stays
		// open in the back stack.
		super.onUserLeaveHint();
	}	// End onUserLeaveHint()
}	// End class MMSActivity
