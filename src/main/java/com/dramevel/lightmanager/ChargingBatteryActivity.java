package com.dramevel.lightmanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen for the charging battery light: enable, colour, flash rate and custom colour,
 * plus the charging-by-percentage slots.
 */
public class ChargingBatteryActivity extends PreferenceActivity {

	private CheckBoxPreference enablePref = null;
	private ListPreference colorPref = null;
	private ListPreference flashRatePref = null;
	/**
	 * Static so setCustomColorEnabled can reach it; it holds the picker from the latest onCreate.
	 */
	private static CustomColorPickerPreference customColorPref = null;

	private static SharedPreferences prefs = null;

	private static AdRequest adRequest = null;
	private AdView adView;

	private PreferenceCategory slotCategory = null;

	/**
	 * Needs the picker set by onCreate. The field is null before onCreate and after onDestroy.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPref.setEnabled(enabled);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.chargingbattery);

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Requests from the emulator are marked as test requests.
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);
		adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout adLayout = new LinearLayout(this);
		adLayout.addView(adView);
		adLayout.setGravity(Gravity.BOTTOM);
		addContentView(adLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// Set before refreshSlots and endTest, which both read it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		enablePref = (CheckBoxPreference) findPreference(getString(R.string.chargingbattery_enable_key));
		// Read from MainActivity.preferences like the sibling screens; this light defaults to on.
		enablePref.setChecked(MainActivity.preferences.getBoolean(getString(R.string.chargingbattery_enable_key), true));

		colorPref = (ListPreference) findPreference(getString(R.string.chargingbattery_color_key));
		colorPref.setSummary(colorPref.getEntry());
		flashRatePref = (ListPreference) findPreference(getString(R.string.chargingbattery_flashrate_key));
		flashRatePref.setSummary(flashRatePref.getEntry());

		customColorPref = (CustomColorPickerPreference) findPreference(getString(R.string.chargingbattery_custom_color_key));
		customColorPref.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		// The saved code shows only when it differs from the default, ignoring case.
		String colorCodeHex = prefs.getString(getString(R.string.chargingbattery_custom_color_key), getString(R.string.color_map_red_default));
		if (!colorCodeHex.equalsIgnoreCase(getString(R.string.color_map_red_default)))
			customColorPref.setSummary(colorCodeHex.toUpperCase());
		// List value 9 is the custom colour option; only then is the picker enabled.
		setCustomColorEnabled(Integer.parseInt(colorPref.getValue()) == 9);

		// The charging-by-percentage slots: one row per slot, each opening the editor on its entry.
		slotCategory = (PreferenceCategory) findPreference(getString(R.string.charging_by_percentage_key));
		// Runs after the picker setup, so the slot rows come below the settings above.
		refreshSlots();
	}

	/**
	 * Ends a test light of this screen: mode 1 stops it and resumes the other lights, any other
	 * mode clears the notifications.
	 */
	private void endTest() {
		// The mode is kept as a list string and parsed on every call.
		int appMode = Integer.parseInt(prefs.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue)));
		if (appMode == 1) {
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else if (LightManagerService.notificationManager != null)
			LightManagerService.notificationManager.cancelAll();
		// Cleared on both branches, once the test light is gone.
		LightManagerService.keepAlarms = false;
	}

	/**
	 * Rebuilds the slot rows. A slot without an entry in pref_charging_by_percentage gets one with
	 * the charging defaults, disabled, so that slot follows the settings above until it is
	 * enabled. The row title must be the slot's title string, which CustomPreferenceScreen maps
	 * back to the slot key.
	 */
	private void refreshSlots() {
		// Every call rebuilds all rows, so clearing first keeps a single set when refreshSlots
		// runs again from onResume.
		slotCategory.removeAll();
		// Each pair holds a title string and a slot key string. Four slots give four rows in this
		// order.
		int[][] slots = {
				{ R.string.charging_first_slot, R.string.charging_first_slot_key },
				{ R.string.charging_second_slot, R.string.charging_second_slot_key },
				{ R.string.charging_third_slot, R.string.charging_third_slot_key },
				{ R.string.charging_fourth_slot, R.string.charging_fourth_slot_key } };
		// Read once before the loop. Entries written inside the loop are not added to it, which is
		// harmless because each slot key is checked only once.
		JSONObject stored = LightManagerService.getJsonPreference(this, getString(R.string.pref_charging_by_percentage));
		for (int[] slot : slots) {
			String slotKey = getString(slot[1]);
			try {
				// With no stored preference at all, every slot gets a fresh entry. An existing
				// entry is never overwritten.
				if (stored == null || !stored.has(slotKey)) {
					JSONObject slotActivation = new JSONObject();
					// Stored as the string "0", so a new slot starts disabled.
					slotActivation.put(getString(R.string.json_enable), "0");
					slotActivation.put(getString(R.string.json_flash_rate), getString(R.string.chargingbattery_flashrate_defaultvalue));
					slotActivation.put(getString(R.string.json_color), getString(R.string.chargingbattery_color_defaultvalue));
					slotActivation.put(getString(R.string.json_hex_code), getString(R.string.color_map_red_default));
					LightManagerService.setJsonPrefEntry(this, getString(R.string.pref_charging_by_percentage), slotKey, slotActivation);
				}
			} catch (JSONException e) {
				// A failed write still adds the row below, so a slot always gets a row.
				if (prefs.getBoolean(getString(R.string.show_toast_key), true))
					Toast.makeText(this, "ChargingBatteryActivity refreshSlots() - " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
			CustomPreferenceScreen slotPref = new CustomPreferenceScreen(this);
			slotPref.setTitle(getString(slot[0]));
			// Every slot row shares this key, so the title is what tells the slots apart.
			slotPref.setKey(getString(R.string.charging_by_percentage_ps_key));
			// Type 7 is the charging battery light; the name is the slot key.
			Intent notificationIntent = new Intent(this, NotificationContactActivity.class);
			// The contact-name extra carries the slot key, such as charging_first_slot_key's
			// value.
			notificationIntent.putExtra("EXTRA_CONTACT_NAME", slotKey);
			notificationIntent.putExtra("NOTIFICATION_TYPE", 7);
			slotPref.setIntent(notificationIntent);
			slotCategory.addPreference(slotPref);
		}
	}

	@Override
	protected void onResume() {
		// Shows a slot changed in the editor when the user comes back.
		refreshSlots();
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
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
		// Runs before finish, so the test light stops even if destruction comes later.
		endTest();
		// Finishing on Home means onDestroy runs the same cleanup again.
		finish();
		super.onUserLeaveHint();
	}

	@Override
	protected void onDestroy() {
		// Also covers leaving by Back, where onUserLeaveHint does not fire.
		endTest();
		if (adView != null) {
			adView.destroy();
		}
		// The static fields are released so they keep no closed screen.
		customColorPref = null;
		super.onDestroy();
	}

}
