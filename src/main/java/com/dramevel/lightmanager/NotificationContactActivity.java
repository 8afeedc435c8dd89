/*
 * Edits one entry's light settings, stored as a JSON object inside a per-type JSON preference.
 * onCreate reads the NOTIFICATION_TYPE and EXTRA_CONTACT_NAME extras, picks the matching
 * preference, takes the entry's object and fills the enable, colour, flash-rate, custom-colour,
 * keyword, delete and test rows from it. Each change listener writes its field back through
 * saveContactSetting, which uses the static context, preferenceName, contactName and
 * contactSettings set by onCreate, so onCreate must complete before any listener runs. The keyword
 * row renames the entry, the delete row removes it, and the test row copies the name into a
 * LightManagerService field before handing the click on. Leaving the screen stops or cancels the
 * lights and clears those service fields.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationContactActivity extends PreferenceActivity {
	
	private AdView adView;
	/**
	 * Static so the static helpers and nested listener classes can reach the activity; onCreate
	 * sets it and onDestroy clears it.
	 */
	static Context context = null;
	static SharedPreferences preferences = null;
	
    private static AdRequest adRequest = null;
	
	/**
	 * Key of the edited entry inside settingsByType, also shown after the category title;
	 * KeywordChangeListener replaces it after a rename, so later writes, deletes and tests use the
	 * new key.
	 */
	static String contactName = null;
	static PreferenceCategory categoryPreference = null;	
	private CheckBoxPreference enablePreference;	
	private ListPreference colorPreference;
	private ListPreference flashRatePreference;
    /**
     * Static because the static setCustomColorEnabled reaches it; it is null once onDestroy has
     * run.
     */
    static CustomColorPickerPreference customColorPreference;
	private PreferenceScreen deletePreference;		
	static CustomPreferenceScreen2 testPreference = null;
	
	EditTextPreference keywordPreference;
	
	/**
	 * Type code from the NOTIFICATION_TYPE extra; it selects the JSON preference in onCreate and
	 * the service field in TestClickListener. Bundle.getInt returns 0 when the extra is absent.
	 */
	static int notificationType = -1;
	
	static JSONObject settingsByType = null;	
	/**
	 * Name of the JSON preference that settingsByType was read from; the editor listeners write
	 * back under it.
	 */
	static String preferenceName = null;
	/**
	 * The entry's own object; listeners change it in place and write the whole object back, so it
	 * holds every field saved so far on this screen.
	 */
	static JSONObject contactSettings = null;	
	
	/**
	 * Only valid while the screen is open, because customColorPreference is assigned in onCreate
	 * and cleared in onDestroy.
	 */
	public static void setCustomColorEnabled(boolean enabled) {	
		customColorPreference.setEnabled(enabled);	
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// The rows must be inflated here before any findPreference call below can find them.
		addPreferencesFromResource(R.layout.notification_contact);
		
		// All setup shares one try: a missing extra, an absent entry or a bad JSON field stops
		// setup at that step and reports it as a toast, leaving the later rows without values or
		// listeners.
		try {
		
			// Create the banner ad view, load a request and pin it to the bottom.
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
	        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	        
	        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	        adView.loadAd(adRequest);
	        adView.setVisibility(View.VISIBLE);
	        android.widget.LinearLayout.LayoutParams adParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			adView.setLayoutParams(adParams);
			LinearLayout linear = new LinearLayout(this);
			linear.addView(adView);
			linear.setGravity(Gravity.BOTTOM);
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			addContentView(linear, params);		
			
			// Kept statically so saveContactSetting, showError and the listeners can use it.
			context = this;
	        
	        preferences = PreferenceManager.getDefaultSharedPreferences(context);
					
			categoryPreference = (PreferenceCategory)findPreference(getString(R.string.notification_contact_key));
			
			contactName = getIntent().getExtras().getString("EXTRA_CONTACT_NAME");
			notificationType = getIntent().getExtras().getInt("NOTIFICATION_TYPE");
			
			enablePreference = (CheckBoxPreference) findPreference(getString(R.string.notification_contact_enable_key));
			// Each case titles the category with the type's title plus the entry name, records the
			// preference name and loads it. Types 14 and 0 also swap in the keyword or account
			// summaries. A type with no case changes neither preferenceName nor settingsByType.
			switch (notificationType) {
	        case 2:
				categoryPreference.setTitle(getString(R.string.misscall_title) + " - " + contactName);				
				preferenceName = getString(R.string.pref_misscall_by_contact);
				settingsByType = LightManagerService.getJsonPreference(context, getString(R.string.pref_misscall_by_contact));
				break;
	        case 3:
				categoryPreference.setTitle(getString(R.string.message_title) + " - " + contactName);				
				preferenceName = getString(R.string.pref_message_by_contact);
				settingsByType = LightManagerService.getJsonPreference(context, getString(R.string.pref_message_by_contact));
				break;
	        case 4:
				categoryPreference.setTitle(getString(R.string.mms_title) + " - " + contactName);				
				preferenceName = getString(R.string.pref_mms_by_contact);
				settingsByType = LightManagerService.getJsonPreference(context, getString(R.string.pref_mms_by_contact));
				break;
	        case 16:
				categoryPreference.setTitle(getString(R.string.gosmspro_title) + " - " + contactName);				
				preferenceName = getString(R.string.pref_gosmspro_by_contact);
				settingsByType = LightManagerService.getJsonPreference(context, getString(R.string.pref_gosmspro_by_contact));
				break;
	        case 33:
				categoryPreference.setTitle(getString(R.string.chompsms_title) + " - " + contactName);				
				preferenceName = getString(R.string.pref_chompsms_by_contact);
				settingsByType = LightManagerService.getJsonPreference(context, getString(R.string.pref_chompsms_by_contact));
				break;
	        case 17:
				categoryPreference.setTitle(getString(R.string.handcentsms_title) + " - " + contactName);				 
				preferenceName = getString(R.string.pref_handcent_by_contact);
				settingsByType = LightManagerService.getJsonPreference(context, getString(R.string.pref_handcent_by_contact));
				break;
	        case 13:
				categoryPreference.setTitle(getString(R.string.gtalk_title) + " - " + contactName);				
				preferenceName = getString(R.string.pref_hangouts_by_contact);
				settingsByType = LightManagerService.getJsonPreference(context, getString(R.string.pref_hangouts_by_contact));
				break;
	        case 14:
	        	enablePreference.setSummaryOn(getString(R.string.enable_notification_by_keyword_summaryon));
	        	enablePreference.setSummaryOff(getString(R.string.enable_notification_by_keyword_summaryoff));
				categoryPreference.setTitle(getString(R.string.whatsapp_title) + " - " + contactName);				
				preferenceName = getString(R.string.pref_whatsapp_by_keyword);
				settingsByType = LightManagerService.getJsonPreference(context, getString(R.string.pref_whatsapp_by_keyword));
				break;
	        case 0:
	        	enablePreference.setSummaryOn(getString(R.string.enable_notification_by_account_summaryon));
	        	enablePreference.setSummaryOff(getString(R.string.enable_notification_by_account_summaryoff));
				categoryPreference.setTitle(getString(R.string.gmail_title) + " - " + contactName);				
				preferenceName = getString(R.string.pref_gmail_by_account);
				settingsByType = LightManagerService.getJsonPreference(context, getString(R.string.pref_gmail_by_account));
				break;				
	        case 53:
				categoryPreference.setTitle(getString(R.string.textrasms_title) + " - " + contactName);
				preferenceName = getString(R.string.pref_textrasms_by_contact);
				// Same lookup as the cases above, reusing preferenceName instead of resolving the
				// string twice.
				settingsByType = LightManagerService.getJsonPreference(context, preferenceName);
				break;
	        case 54:
				categoryPreference.setTitle(getString(R.string.verizonmessages_title) + " - " + contactName);
				preferenceName = getString(R.string.pref_verizonmessages_by_contact);
				settingsByType = LightManagerService.getJsonPreference(context, preferenceName);
				break;
	        case 7:
	        	// A charging slot: the name is the slot key inside pref_charging_by_percentage.
				categoryPreference.setTitle(getString(R.string.chargingbattery_title));
				preferenceName = getString(R.string.pref_charging_by_percentage);
				settingsByType = LightManagerService.getJsonPreference(context, preferenceName);
				break;
			}
			
			// getJSONObject throws JSONException when the name is not a key, which ends setup
			// through the catch below.
			contactSettings = settingsByType.getJSONObject(contactName);
			
			// json_enable is read as an integer: 0 unchecks the box and any other value checks it.
			// EnableChangeListener stores the strings "1" or "0", which getInt parses back.
			if (contactSettings.getInt(getString(R.string.json_enable)) == 0) {
				enablePreference.setChecked(false);
			}
			else {
				enablePreference.setChecked(true);				
			}			
			
			enablePreference.setOnPreferenceChangeListener(new EnableChangeListener(this));
			
			colorPreference = (ListPreference) findPreference(getString(R.string.notification_contact_color_key));
			// The colour entries are copied into a list only to look up the stored index; an index
			// at or past the array length throws. Example: stored json_color 2 shows entry 2 as
			// the summary and selects value index 2.
			String[] colorArray = getResources().getStringArray(R.array.color_entries);
			ArrayList<String> colorList = new ArrayList<String>();		
			for (int i = 0; i < colorArray.length; i++) {
				colorList.add(i, colorArray[i]);
			}
			int colorIndex = contactSettings.getInt(getString(R.string.json_color));
			colorPreference.setSummary(colorList.get(colorIndex));
			colorPreference.setValueIndex(colorIndex);				

			colorPreference.setOnPreferenceChangeListener(new ColorChangeListener(this));			
			
			flashRatePreference = (ListPreference) findPreference(getString(R.string.notification_contact_flashrate_key));
			String[] flashrateArray = getResources().getStringArray(R.array.flashrate_entries);
			ArrayList<String> flashrateList = new ArrayList<String>();		
			for (int i = 0; i < flashrateArray.length; i++) {
				flashrateList.add(i, flashrateArray[i]);
			}
			// Same index lookup as the colour row; ColorChangeListener and FlashRateChangeListener
			// store strings, which getInt parses.
			int flashrateIndex = contactSettings.getInt(getString(R.string.json_flash_rate));
			flashRatePreference.setSummary(flashrateList.get(flashrateIndex));
			flashRatePreference.setValueIndex(flashrateIndex);				
			
			flashRatePreference.setOnPreferenceChangeListener(new FlashRateChangeListener(this));			
			
	        customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.notification_contact_custom_color_key));
	        // The stored hex code is upper-cased once and used for both the summary and the
	        // picker, and the picker also receives the entry name and type.
	        String hexCode = contactSettings.getString(getString(R.string.json_hex_code)).toUpperCase();
	        customColorPreference.setSummary(hexCode);
	        customColorPreference.setEntryKey(contactName);
	        customColorPreference.setNotificationType(notificationType);
	        customColorPreference.setHexCode(hexCode);
	        customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener3(this));			
	        
			// The picker row is enabled only when the colour list's value is 9; Integer.parseInt
			// throws if that value is not numeric.
			if (Integer.parseInt(colorPreference.getValue()) == 9) {
				setCustomColorEnabled(true);
			}
			else {
				setCustomColorEnabled(false);
			}
			
			keywordPreference = (EditTextPreference)findPreference(getString(R.string.notification_keyword_edit_title_key));
			
			// Only type 14 keeps the keyword row, starting with the entry name as both its text
			// and summary; the other types remove it from the category.
			if (notificationType != 14) {
				categoryPreference.removePreference(keywordPreference);
			}
			else {
				keywordPreference.setText(contactName);
				keywordPreference.setSummary(contactName);
			}
			
			keywordPreference.setOnPreferenceClickListener(new KeywordClickListener(this));		
			keywordPreference.setOnPreferenceChangeListener(new KeywordChangeListener(this));		
	        
			deletePreference = (PreferenceScreen) findPreference(getString(R.string.notification_contact_delete_key));			
			
			// Types 0 and 14 swap the delete row's wording; every other type keeps the layout's
			// text.
			if (notificationType == 0) {
				deletePreference.setTitle(getString(R.string.notification_account_delete_title));
				deletePreference.setSummary(getString(R.string.notification_account_delete_summary));
			}
			else if (notificationType == 14) {
				deletePreference.setTitle(getString(R.string.notification_keyword_delete_title));
				deletePreference.setSummary(getString(R.string.notification_keyword_delete_summary));				
			}
			
			deletePreference.setOnPreferenceClickListener(new DeleteClickListener(this));
			
			// Kept statically so TestClickListener can pass clicks on to this row's own handler.
			testPreference = (CustomPreferenceScreen2)findPreference(getString(R.string.notification_contact_test_key));
			testPreference.setOnPreferenceClickListener(new TestClickListener(this));
		}
		catch (Exception e) {
			// The toast is shown unless show_toast_key is false; it defaults to true.
			if (preferences.getBoolean(getString(R.string.show_toast_key), true)) {
				Toast.makeText(this, "NotificationContactActivity onCreate() - " + e.getMessage(), Toast.LENGTH_LONG).show();
			}				
		}
	}

	@Override
	protected void onDestroy() {
		// operating_mode_key is stored as a string and parsed; mode 1 stops the lights and
		// refreshes the service's notifications, any other mode cancels all notifications if the
		// service's manager exists.
		if (Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) == 1) {
		 	LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else {
			if (LightManagerService.notificationManager != null) {
				LightManagerService.notificationManager.cancelAll();	
			}
		}
		// Clears keepAlarms and resets to empty the name fields that TestClickListener may have
		// set.
		LightManagerService.keepAlarms = false;	
		LightManagerService.gmailAccount = "";
		LightManagerService.missedCallContact = "";
		LightManagerService.messageContact = "";
		LightManagerService.mmsContact = "";
		LightManagerService.hangoutsName = "";
		LightManagerService.whatsappKeyword = "";
		LightManagerService.gosmsproContact = "";
		LightManagerService.handcentContact = "";
		LightManagerService.chompsmsContact = "";
		LightManagerService.textraSmsContact = "";
		LightManagerService.verizonMessagesContact = "";
		
		if (adView != null) {
		    adView.destroy();
		  }		
		
		// The static fields are released so they keep no closed screen.
		context = null;
		categoryPreference = null;
		customColorPreference = null;
		testPreference = null;
		super.onDestroy();
	}	

	@Override
	protected void onPause() {
		
		// Pauses the banner before the activity pauses; onResume resumes it.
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
			adView.pause();
		}
		super.onStop();
	}	

	@Override
	protected void onUserLeaveHint() {
		// Runs the same light clean-up as onDestroy when the user leaves with Home or similar,
		// then finishes so the screen does not stay behind.
		if (Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) == 1) {
			 LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else {
			if (LightManagerService.notificationManager != null) {
				LightManagerService.notificationManager.cancelAll();	
			}
		}
		LightManagerService.keepAlarms = false;	
		LightManagerService.gmailAccount = "";
		LightManagerService.missedCallContact = "";
		LightManagerService.messageContact = "";
		LightManagerService.mmsContact = "";
		LightManagerService.hangoutsName = "";
		LightManagerService.whatsappKeyword = "";
		LightManagerService.gosmsproContact = "";
		LightManagerService.handcentContact = "";
		LightManagerService.chompsmsContact = "";
		LightManagerService.textraSmsContact = "";
		LightManagerService.verizonMessagesContact = "";
		
	    finish();
		super.onUserLeaveHint();
	}	 	

	/**
	 * Stores one field of the edited entry and writes the entry back into its JSON preference.
	 */
	static void saveContactSetting(int jsonKey, String value) throws Exception {
		// Every value is stored as a string, e.g. json_enable becomes "1". The put comes first so
		// the object written under contactName already holds the new field; any exception reaches
		// the calling listener.
		contactSettings.put(context.getString(jsonKey), value);
		LightManagerService.setJsonPrefEntry(context, preferenceName, contactName, contactSettings);
		MainActivity.notifyBackupDataChanged(context);
	}

	/**
	 * Shows a failed write as a toast, like the rest of this screen.
	 */
	static void showError(String where, Exception e) {
		// Reads context and preferences statically, so it works only while the screen is open.
		if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
			Toast.makeText(context, "NotificationContactActivity " + where + " - " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Writes the checkbox as json_enable "1" or "0".
	 */
	static class EnableChangeListener implements Preference.OnPreferenceChangeListener {
		EnableChangeListener(NotificationContactActivity activity) {
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			try {
				// newValue is the checkbox's Boolean; true lets the box change, false keeps the
				// old state when the write fails.
				saveContactSetting(R.string.json_enable, (Boolean) newValue ? "1" : "0");
				return true;
			} catch (Exception e) {
				showError("EnableChangeListener", e);
				return false;
			}
		}
	}

	/**
	 * Writes the colour index; the colour list itself updates its summary and the picker.
	 */
	static class ColorChangeListener implements Preference.OnPreferenceChangeListener {
		ColorChangeListener(NotificationContactActivity activity) {
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			try {
				// The list's new value is stored as-is under json_color.
				saveContactSetting(R.string.json_color, newValue.toString());
				return true;
			} catch (Exception e) {
				showError("ColorChangeListener", e);
				return false;
			}
		}
	}

	/**
	 * Writes the flash rate index.
	 */
	static class FlashRateChangeListener implements Preference.OnPreferenceChangeListener {
		FlashRateChangeListener(NotificationContactActivity activity) {
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			try {
				saveContactSetting(R.string.json_flash_rate, newValue.toString());
				// The summary is the entry at the new value's index, e.g. value index 3 shows
				// entry 3. findIndexOfValue returns -1 for an unknown value, which makes the array
				// index throw and the catch return false.
				ListPreference list = (ListPreference) preference;
				preference.setSummary(list.getEntries()[list.findIndexOfValue(newValue.toString())]);
				return true;
			} catch (Exception e) {
				showError("FlashRateChangeListener", e);
				return false;
			}
		}
	}

	/**
	 * Writes the picked hex code and shows it as the summary.
	 */
	static class CustomColorChangeListener3 implements Preference.OnPreferenceChangeListener {
		CustomColorChangeListener3(NotificationContactActivity activity) {
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			try {
				// Upper-cased so the stored code matches the form onCreate shows.
				saveContactSetting(R.string.json_hex_code, newValue.toString().toUpperCase());
				preference.setSummary(newValue.toString().toUpperCase());
				return true;
			} catch (Exception e) {
				showError("CustomColorChangeListener3", e);
				return false;
			}
		}
	}

	/**
	 * Opens the keyword dialog with the current keyword.
	 */
	static class KeywordClickListener implements Preference.OnPreferenceClickListener {
		KeywordClickListener(NotificationContactActivity activity) {
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			((EditTextPreference) preference).getEditText().setText(contactName);
			// Returning false lets the normal click handling open the dialog, now prefilled with
			// the current contactName instead of the text set at start.
			return false;
		}
	}

	/**
	 * Renames the keyword: its entry moves to the new key. An empty or already used keyword is
	 * refused.
	 */
	static class KeywordChangeListener implements Preference.OnPreferenceChangeListener {
		KeywordChangeListener(NotificationContactActivity activity) {
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Trimmed, so a keyword of only spaces counts as empty.
			String keyword = newValue.toString().trim();
			try {
				JSONObject store = LightManagerService.getJsonPreference(context, preferenceName);
				// The store is re-read so the check sees the latest saved keys. Empty or existing
				// keywords are refused with the contact_existed toast and false; since the current
				// name is still a key, renaming to the same keyword is also refused.
				if (keyword.length() == 0 || store.has(keyword)) {
					Toast.makeText(context, context.getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
					return false;
				}
				// Remove-then-put moves the entry to the new key; contactSettings carries the
				// fields already saved.
				store.remove(contactName);
				store.put(keyword, contactSettings);
				LightManagerService.setJsonPref(context, preferenceName, store);
				MainActivity.notifyBackupDataChanged(context);
				// contactName changes only after the write succeeds, so a failed write leaves the
				// old key in use.
				contactName = keyword;
				// The title always uses whatsapp_title because only type 14 keeps this row.
				categoryPreference.setTitle(context.getString(R.string.whatsapp_title) + " - " + contactName);
				preference.setSummary(contactName);
				return true;
			} catch (Exception e) {
				showError("KeywordChangeListener", e);
				return false;
			}
		}
	}

	/**
	 * Removes the entry from its JSON preference and closes the editor.
	 */
	static class DeleteClickListener implements Preference.OnPreferenceClickListener {
		private NotificationContactActivity activity;

		DeleteClickListener(NotificationContactActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Re-read so the removal is applied to the latest stored object; a null store skips
			// the write.
			JSONObject store = LightManagerService.getJsonPreference(context, preferenceName);
			if (store != null) {
				store.remove(contactName);
				LightManagerService.setJsonPref(context, preferenceName, store);
				MainActivity.notifyBackupDataChanged(context);
			}
			// The screen closes whether or not anything was removed.
			activity.finish();
			return true;
		}
	}

	/**
	 * Hands the edited name to the service field its type matches on, then runs the test row's
	 * own dialog and test for this type.
	 */
	static class TestClickListener implements Preference.OnPreferenceClickListener {
		TestClickListener(NotificationContactActivity activity) {
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Copies contactName into the service field for the current type; type 2 also clears
			// missedCallNumber. A type with no case sets nothing.
			switch (notificationType) {
			case 0:
				LightManagerService.gmailAccount = contactName;
				break;
			case 2:
				LightManagerService.missedCallContact = contactName;
				LightManagerService.missedCallNumber = "";
				break;
			case 3:
				LightManagerService.messageContact = contactName;
				break;
			case 4:
				LightManagerService.mmsContact = contactName;
				break;
			case 7:
				LightManagerService.chargingPercentageKey = contactName;
				break;
			case 13:
				LightManagerService.hangoutsName = contactName;
				break;
			case 14:
				LightManagerService.whatsappKeyword = contactName;
				break;
			case 16:
				LightManagerService.gosmsproContact = contactName;
				break;
			case 17:
				LightManagerService.handcentContact = contactName;
				break;
			case 33:
				LightManagerService.chompsmsContact = contactName;
				break;
			case 53:
				LightManagerService.textraSmsContact = contactName;
				break;
			case 54:
				LightManagerService.verizonMessagesContact = contactName;
				break;
			}
			// The type is set before delegating, and the test row's own click result is returned.
			CustomPreferenceScreen2.setNotificationContactType(notificationType);
			return testPreference.onPreferenceClick(preference);
		}
	}
}
