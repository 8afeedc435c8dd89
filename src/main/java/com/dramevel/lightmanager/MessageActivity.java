/*
 * Shows the text message light settings, with a per-contact list inside a preference category and
 * an ad banner over the bottom of the screen. onCreate loads the fixed settings and calls
 * populateContacts, which rebuilds the contact rows from the JSON object stored under the message
 * by-contact preference; onResume repeats that on each return. A picked contact arrives in
 * onActivityResult: a name already stored only raises a toast, and a new name gets a default JSON
 * entry and opens its detail screen. State shared across callbacks is held in the static prefs and
 * customColorPreference fields set in onCreate, and leaving or closing the screen stops or cancels
 * the service's lights.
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

public class MessageActivity extends PreferenceActivity {
	
	private static SharedPreferences prefs = null;
	private static AdRequest adRequest = null;
	private AdView adView = null;
	
	private CheckBoxPreference enablePreference = null;
	private ListPreference colorList = null;
	private ListPreference flashRateList = null;
	
	/**
	 * Static so setCustomColorEnabled, itself static, can reach it; it is non-null only from
	 * onCreate until onDestroy clears it.
	 */
	private static CustomColorPickerPreference customColorPreference = null;
	
	/**
	 * Rebuilt by populateContacts; onCreate must assign it before the first call.
	 */
	private PreferenceCategory contactCategory = null;
	
	/**
	 * Empties the category first, so it can run any number of times without duplicating rows. The
	 * add-contact row is always first; a null from getJsonPreference leaves only that row, and
	 * otherwise each stored name gets one screen, in sorted order.
	 */
	private void populateContacts() {
		contactCategory.removeAll();

		Preference addContactPreference = new Preference(this);
		addContactPreference.setTitle(this.getString(R.string.add_contact_title));
		addContactPreference.setSummary(this.getString(R.string.add_contact_summary));
		addContactPreference.setOnPreferenceClickListener(new AddContactClickListener(MessageActivity.this));
		
		contactCategory.addPreference(addContactPreference);

		JSONObject byContact = LightManagerService.getJsonPreference(MessageActivity.this, this.getString(R.string.pref_message_by_contact));
		if (byContact == null) {
			return;
		}

		Iterator<?> contactNames = byContact.keys();

		// Sorting uses natural String order, which is case-sensitive, so "Zoe" comes before
		// "adam"; JSON keys are unique, so no name is lost to an overwrite.
		SortedMap<String, String> map = new TreeMap<String, String>();
		while (contactNames.hasNext()) {
			String key = contactNames.next().toString();
			map.put(key, key);
		}

		List<String> values = new LinkedList<String>(map.values());

		for (String name : values) {
			CustomPreferenceScreen contactPrefScreen = new CustomPreferenceScreen(this);
			contactPrefScreen.setTitle(name);
			// All contact rows share one key string; only the title and the EXTRA_CONTACT_NAME
			// extra hold the contact's name.
			contactPrefScreen.setKey(getString(R.string.message_by_contact_ps_key));

			Intent intent = new Intent(this, NotificationContactActivity.class);
			intent.putExtra("EXTRA_CONTACT_NAME", name);
			// Matches the NOTIFICATION_TYPE that onActivityResult sends when it opens a newly
			// added contact.
			intent.putExtra("NOTIFICATION_TYPE", 3);
			contactPrefScreen.setIntent(intent);

			contactCategory.addPreference(contactPrefScreen);
		}
	}	// End populateContacts()
	
	/**
	 * Throws NullPointerException when called before onCreate or after onDestroy, since
	 * customColorPreference is null then.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPreference.setEnabled(enabled);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 88 is acted on, and only with RESULT_OK; every other result falls
		// through to the break.
		switch (requestCode) {
			case 88:
				if (resultCode == RESULT_OK) {
					Uri result = data.getData();
					// The cursor is closed once the pick is handled; a null result throws outside
					// the try blocks.
					Cursor cursor = getContentResolver().query(result, null, null, null, null);
					
					// No row in the cursor gives the cannot-add toast and skips the list rebuild.
					if (cursor.moveToFirst()) {
						try {
							String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
							
							try {
								// A throw from getJSONObject, or a null from getJsonPreference, is what
								// marks the contact as new; a found entry only shows a toast.
								JSONObject byContact = LightManagerService.getJsonPreference(MessageActivity.this, this.getString(R.string.pref_message_by_contact));
								
								byContact.getJSONObject(contactName);
								Toast.makeText(MessageActivity.this, this.getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								// Contact not existed
								JSONObject jsonObj = new JSONObject();
								
								// Get phone numbers
								String phoneNumbers = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
								// Read from the same row as the name; an exception here escapes to
								// the outer catch, so no entry is stored and no screen opens.
								jsonObj.put(this.getString(R.string.json_phone_number), phoneNumbers);
								
								// A new entry starts enabled, with the message default flash rate
								// and color and the orange default hex, the same fallback onCreate
								// uses for the screen's custom color.
								jsonObj.put(this.getString(R.string.json_enable), "1");
								jsonObj.put(this.getString(R.string.json_flash_rate), this.getString(R.string.message_flashrate_defaultvalue));
								jsonObj.put(this.getString(R.string.json_color), this.getString(R.string.message_color_defaultvalue));
								jsonObj.put(this.getString(R.string.json_hex_code), this.getString(R.string.color_map_orange_default));
								
								// Keyed by display name, the same string shown as a row title by
								// populateContacts and sent in the extra below.
								LightManagerService.setJsonPrefEntry(MessageActivity.this, this.getString(R.string.pref_message_by_contact), contactName, jsonObj);

								Intent intent = new Intent(MessageActivity.this, NotificationContactActivity.class);
								intent.putExtra("EXTRA_CONTACT_NAME", contactName);
								intent.putExtra("NOTIFICATION_TYPE", 3);
								startActivity(intent);
							}
						} catch (Exception ex) {
							// The error toast appears only while the show-toast preference is on,
							// which defaults to on; the list is rebuilt afterwards either way.
							if (prefs.getBoolean(this.getString(R.string.show_toast_key), true)) {
								Toast.makeText(MessageActivity.this, "MessageActivity onActivityResult() - " + ex.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
						
						// Rebuilt after an existing match, a new entry or an error, so the rows
						// match what is stored.
						populateContacts();
					} else {
						Toast.makeText(MessageActivity.this, this.getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
					}
					cursor.close();
				}
				break;
		}
	}	// End onActivityResult()

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.layout.message);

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
		
		enablePreference = (CheckBoxPreference) findPreference(getString(R.string.message_enable_key));
		// Taken from MainActivity's preferences, defaulting to checked when the key has never been
		// written.
		boolean isEnabled = MainActivity.preferences.getBoolean(getString(R.string.message_enable_key), true);
		enablePreference.setChecked(isEnabled);
		
		colorList = (ListPreference) findPreference(getString(R.string.message_color_key));
		colorList.setSummary(colorList.getEntry());
		
		flashRateList = (ListPreference) findPreference(getString(R.string.message_flashrate_key));
		flashRateList.setSummary(flashRateList.getEntry());

		// Set custom color button
		customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.message_custom_color_key));
		customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(MessageActivity.this));

		// The summary is set only when the stored hex differs from the orange default, ignoring
		// case; for example "ab12cd" is shown as "AB12CD".
		String hexCode = prefs.getString(getString(R.string.message_custom_color_key), this.getString(R.string.color_map_orange_default));
		if (!hexCode.equalsIgnoreCase(this.getString(R.string.color_map_orange_default))) {
			customColorPreference.setSummary(hexCode.toUpperCase());
		}

		// Only list value 9 enables the picker; a value that does not parse as an integer makes
		// onCreate throw.
		if (Integer.parseInt(colorList.getValue()) == 9) {
			setCustomColorEnabled(true);
		} else {
			setCustomColorEnabled(false);
		}
		
		// Contact
		contactCategory = (PreferenceCategory) findPreference(getString(R.string.message_by_contact_key));
		// onResume calls populateContacts too, so the rows are built twice on first start with the
		// same result.
		populateContacts();
	}	// End onCreate()
	
	@Override
	protected void onDestroy() {
		// A parsed mode of 1 stops the lights and refreshes notifications; any other mode cancels
		// all of the service's notifications if its manager exists.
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
		// Runs before super.onResume on each return, so contacts stored while the screen was
		// hidden are listed.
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
		// Same cleanup as onDestroy, without finish(), so the screen stays open after the user
		// leaves it.
		int service_mode = Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)));
		if (service_mode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		} else {
			if (LightManagerService.notificationManager != null) LightManagerService.notificationManager.cancelAll();
		}
		LightManagerService.keepAlarms = false;
		super.onUserLeaveHint();
	}	// End onUserLeaveHint()
}	// End class MessageActivity
