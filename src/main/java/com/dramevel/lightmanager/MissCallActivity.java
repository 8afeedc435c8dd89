/*
 * Settings screen for missed-call lights: onCreate loads the preference layout, pins an ad banner
 * to the bottom, and syncs the enable checkbox, the color and flash-rate summaries and the custom
 * color picker from stored values. It then builds a per-contact list from a JSON preference whose
 * keys are contact names. refreshContacts rebuilds that list from scratch in onCreate, in onResume
 * and after a contact pick returns to onActivityResult. Adding a contact writes a default JSON
 * entry and opens NotificationContactActivity for it. The static prefs and customColorPref are set
 * in onCreate and read by setCustomColorEnabled and the leave and destroy handlers, so onCreate
 * must run first.
 */
package com.dramevel.lightmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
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

public class MissCallActivity extends PreferenceActivity {
	
	private CheckBoxPreference enablePref = null;
	private ListPreference colorPref = null;
	private ListPreference flashRatePref = null;
	/**
	 * Static so setCustomColorEnabled can reach it without an instance; each onCreate overwrites
	 * it, and it is null before onCreate and after onDestroy.
	 */
	private static CustomColorPickerPreference customColorPref = null;

	/**
	 * Read by onDestroy and onUserLeaveHint for the operating mode and by onActivityResult for the
	 * show-toast setting.
	 */
	private static SharedPreferences prefs= null;
	
	private static AdRequest adRequest = null;
    private AdView adView;

	/**
	 * Set in onCreate; refreshContacts fails with a null reference if it runs before that.
	 */
	private PreferenceCategory contactCategory = null;
	
	private void refreshContacts() {
		// Clearing first makes repeat calls safe: onCreate and onResume both run this on first
		// start, and without it each run would append another copy of every row.
		contactCategory.removeAll();
		
		// Added before the contacts so it is the first row of the category.
		Preference addContactPref = new Preference(this);
		addContactPref.setTitle(getString(R.string.add_contact_title));
		addContactPref.setSummary(getString(R.string.add_contact_summary));
		addContactPref.setOnPreferenceClickListener(new AddContactClickListener(this));
		contactCategory.addPreference(addContactPref);
		
		// When this returns null, only the add-contact row is shown.
		JSONObject misscallActivation = LightManagerService.getJsonPreference(this, this.getString(R.string.pref_misscall_by_contact));

		if(misscallActivation != null) {
    		// Each name maps to itself only so the TreeMap sorts the names in case-sensitive
    		// String order: keys "ann" and "Bob" come out as "Bob", "ann", because uppercase
    		// letters sort first.
    		SortedMap<String, String> contactSorted = new TreeMap<String, String>();

			Iterator<?> iter = misscallActivation.keys();
			while (iter.hasNext()) {
				String key = iter.next().toString();
				contactSorted.put(key, key);
			}
			List<String> sortedContacts = new LinkedList<String>(contactSorted.values());

			for (String contactName : sortedContacts) {
				CustomPreferenceScreen contactPref = new CustomPreferenceScreen(this);
				contactPref.setTitle(contactName);
				// Every contact row gets this same key, so rows differ only by title and intent.
				contactPref.setKey(getString(R.string.misscall_by_contact_ps_key));
				
				// Tapping the row starts this intent; onActivityResult builds the same two extras,
				// so both routes open the per-contact screen the same way.
				Intent notificationIntent = new Intent(MissCallActivity.this, NotificationContactActivity.class);
				notificationIntent.putExtra("EXTRA_CONTACT_NAME", contactName);
				notificationIntent.putExtra("NOTIFICATION_TYPE", 2);
				contactPref.setIntent(notificationIntent);
				contactCategory.addPreference(contactPref);
			}
		}
	}

    @SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.misscall);
        
        adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// The request is built again on each onCreate and kept in a static field; the emulator is
		// registered as a test device.
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		
		adView.setVisibility(AdView.VISIBLE);
		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(adParams);
		LinearLayout layout = new LinearLayout(this);
		layout.addView(adView);
		layout.setGravity(Gravity.BOTTOM);
		// addContentView lays this full-size layout over the preference list, and bottom gravity
		// keeps the banner at the lower edge.
		addContentView(layout, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Setup preferences
		enablePref = (CheckBoxPreference)findPreference(this.getString(R.string.misscall_enable_key));
		// The checkbox state comes from MainActivity.preferences, not from prefs, and is checked
		// when nothing is saved.
		boolean enableState = MainActivity.preferences.getBoolean(this.getString(R.string.misscall_enable_key), true);
		enablePref.setChecked(enableState);
		
		colorPref = (ListPreference)findPreference(this.getString(R.string.misscall_color_key));
		// Summaries show the label of the currently chosen entry.
		colorPref.setSummary(colorPref.getEntry());
		
		flashRatePref = (ListPreference)findPreference(this.getString(R.string.misscall_flashrate_key));
		flashRatePref.setSummary(flashRatePref.getEntry());

		customColorPref = (CustomColorPickerPreference)findPreference(this.getString(R.string.misscall_custom_color_key));
		customColorPref.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		// Set the saved hex custom code as value or default value as green
		String colorCodeHex = prefs.getString(getString(R.string.misscall_custom_color_key), this.getString(R.string.color_map_green_default));
		// The summary is replaced only when the saved code differs, ignoring case, from the green
		// default, so an unset or default color keeps the layout's summary; a saved lowercase code
		// is shown uppercased.
		if (!colorCodeHex.equalsIgnoreCase(this.getString(R.string.color_map_green_default))) {
			customColorPref.setSummary(colorCodeHex.toUpperCase());
		}
		
		// The picker is enabled only when the list value parses to 9; parseInt throws if the list
		// has no value, so the layout must supply one.
		if (Integer.parseInt(colorPref.getValue()) == 9) {
			setCustomColorEnabled(true);
		}
		else {
			setCustomColorEnabled(false);
		}
		
		// Setup preferences for contacts
		contactCategory = (PreferenceCategory) findPreference(this.getString(R.string.misscall_by_contact_key));
		// Must follow the line above, since refreshContacts uses contactCategory.
		refreshContacts();
	}

    @SuppressWarnings("deprecation")
	public static void setCustomColorEnabled(boolean enabled) {
		// Throws a NullPointerException if called before onCreate or after onDestroy, while
		// customColorPref is null.
		customColorPref.setEnabled(enabled);
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only request code 88 is handled; other results are ignored.
		switch (requestCode) {
		case 88 : {
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = intent.getData();
				// The cursor is closed after both branches below.
				Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

				if (cursor.moveToFirst()) {
					try {
						String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

						try {
							// Throws when the contact has no activation yet
							JSONObject misscallActivation = LightManagerService.getJsonPreference(this, this.getString(R.string.pref_misscall_by_contact));
							// getJSONObject throws when the name is missing, and a null
							// misscallActivation throws here too, so both cases reach the catch
							// and create the contact.
							misscallActivation.getJSONObject(name);
							
							// An existing contact is never overwritten; only this toast is shown.
							Toast.makeText(this, this.getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// Adding a new contact with this missed call activation configs
							JSONObject contactActivation = new JSONObject();
							contactActivation.put(getString(R.string.json_phone_number), phoneNumber);
							contactActivation.put(getString(R.string.json_enable), "1");
							contactActivation.put(getString(R.string.json_flash_rate), this.getString(R.string.misscall_flashrate_defaultvalue));
							contactActivation.put(getString(R.string.json_color), this.getString(R.string.misscall_color_defaultvalue));
							contactActivation.put(getString(R.string.json_hex_code), this.getString(R.string.color_map_green_default));
	
							// Stored under the display name, which refreshContacts later reads as
							// a key to title the row.
							LightManagerService.setJsonPrefEntry(this, getString(R.string.pref_misscall_by_contact), name, contactActivation);
							// Immediate open this created contact for more configuration
							Intent notificationIntent = new Intent(MissCallActivity.this, NotificationContactActivity.class);
							notificationIntent.putExtra("EXTRA_CONTACT_NAME", name);
							notificationIntent.putExtra("NOTIFICATION_TYPE", 2);
							startActivity(notificationIntent);
						}
					} catch (Exception e) {
						// Failures reading the cursor or building the entry are shown only when
						// the show-toast setting is on, which defaults to on.
						if (prefs.getBoolean(this.getString(R.string.show_toast_key), true)) {
                            Toast.makeText(this, "MissCallActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
					}
					
					// Runs after both the existing-contact and new-contact paths so the list
					// matches the stored JSON.
					refreshContacts();
				}
				else {
					Toast.makeText(this, this.getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
				}
				cursor.close();
			}
			break;
		}
		}
	}		

	@Override
	protected void onDestroy() {
		// Mode 1 stops the lights and refreshes notifications; any other mode cancels all
		// notifications, skipped when the service has no notification manager; parseInt throws if
		// the stored mode is not a number.
		int appMode = Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)));
		if (appMode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else {
			if (LightManagerService.notificationManager != null)
				LightManagerService.notificationManager.cancelAll();
		}
		// Cleared in every mode.
		LightManagerService.keepAlarms = false;
		if (adView != null) {
			adView.destroy();
		}
		
		// The static fields are released so they keep no closed screen.
		customColorPref = null;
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
		// Rebuilt each time the screen returns to the front so it matches the stored JSON.
		refreshContacts();

		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onStop() {
		if (adView != null) {
			// The banner is paused in both onPause and onStop, and onResume is the only place it
			// resumes.
			adView.pause();
		}
		super.onStop();
	}

	@Override
	protected void onUserLeaveHint() {
		// Same cleanup as onDestroy, run when the user leaves by choice, such as pressing Home;
		// unlike the other settings screens, this one does not finish here.
		int appMode = Integer.parseInt(prefs.getString(this.getString(R.string.operating_mode_key), this.getString(R.string.operating_mode_defaultvalue)));
		if (appMode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else {
			if (LightManagerService.notificationManager != null)
				LightManagerService.notificationManager.cancelAll();
		}
		LightManagerService.keepAlarms = false;
		super.onUserLeaveHint();
	}
}
