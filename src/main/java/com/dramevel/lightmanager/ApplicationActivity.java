package com.dramevel.lightmanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

/**
 * Settings screen for one added application, named by the String extra "PACKAGE_NAME": enable,
 * colour, flash rate and custom colour, all kept in the app's entry in pref_added_application.
 */
public class ApplicationActivity extends PreferenceActivity {

	/**
	 * Static so setCustomColorEnabled can reach it. It holds the picker from the latest onCreate,
	 * and onDestroy clears it.
	 */
	private static CustomColorPickerPreference customColorPref = null;

	private static SharedPreferences prefs = null;

	private static AdRequest adRequest = null;
	private AdView adView;

	/**
	 * The edited package and its entry; the listeners write the entry back under the package.
	 */
	private String packageName = null;
	/**
	 * The listeners change this object in place and then save the whole entry, so it must stay the
	 * entry of packageName.
	 */
	private JSONObject appSettings = null;
	/**
	 * The test lights this app through the first app slot; the slot's own package is put back
	 * when the test ends.
	 */
	private String savedAppKey = null;

	/**
	 * Needs the picker set by onCreate. The field is null before onCreate and after onDestroy.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPref.setEnabled(enabled);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.application);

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
		// A full-screen layer with bottom gravity keeps the banner at the foot of the screen, over
		// the preference list.
		addContentView(adLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// Must be set before the try block, because showError in the catch reads it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		customColorPref = (CustomColorPickerPreference) findPreference(getString(R.string.application_custom_color_key));
		// A missing extra or entry ends in the catch, like NotificationContactActivity.
		try {
			packageName = getIntent().getStringExtra("PACKAGE_NAME");
			appSettings = LightManagerService.getJsonPreference(this, getString(R.string.pref_added_application)).getJSONObject(packageName);
			setTitle(appSettings.getString(getString(R.string.json_app_name)));

			CheckBoxPreference enablePref = (CheckBoxPreference) findPreference(getString(R.string.application_enable_key));
			// The listener stores the flag as the string "1" or "0". getInt reads that string back
			// as a number, and any value other than 0 counts as checked.
			enablePref.setChecked(appSettings.getInt(getString(R.string.json_enable)) != 0);
			enablePref.setOnPreferenceChangeListener(new AppSettingChangeListener(this, R.string.json_enable));

			ListPreference colorPref = (ListPreference) findPreference(getString(R.string.application_color_key));
			// The value is set before the summary so getEntry shows the stored choice. A value
			// that is not in the list gives no entry.
			colorPref.setValue(appSettings.getString(getString(R.string.json_color)));
			colorPref.setSummary(colorPref.getEntry());
			colorPref.setOnPreferenceChangeListener(new AppSettingChangeListener(this, R.string.json_color));

			ListPreference flashRatePref = (ListPreference) findPreference(getString(R.string.application_flashrate_key));
			flashRatePref.setValue(appSettings.getString(getString(R.string.json_flash_rate)));
			flashRatePref.setSummary(flashRatePref.getEntry());
			flashRatePref.setOnPreferenceChangeListener(new AppSettingChangeListener(this, R.string.json_flash_rate));

			// The picker starts from the entry's code and leaves storing it to the listener.
			String hexCode = appSettings.getString(getString(R.string.json_hex_code)).toUpperCase();
			customColorPref.setSummary(hexCode);
			customColorPref.setEntryKey(packageName);
			customColorPref.setHexCode(hexCode);
			customColorPref.setOnPreferenceChangeListener(new AppSettingChangeListener(this, R.string.json_hex_code));
			// List value 9 is the custom colour option; only then is the picker enabled.
			setCustomColorEnabled(Integer.parseInt(colorPref.getValue()) == 9);

			// The test row is cast to CustomPreferenceScreen2 when clicked, so it must be of that
			// type.
			findPreference(getString(R.string.application_test_key)).setOnPreferenceClickListener(new AppTestClickListener(this));
		}
		catch (Exception e) {
			showError("onCreate()", e);
		}
	}

	private void showError(String where, Exception e) {
		if (prefs.getBoolean(getString(R.string.show_toast_key), true))
			Toast.makeText(this, "ApplicationActivity " + where + " - " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

	/**
	 * Ends a test light of this screen: mode 1 stops it and resumes the other lights, any other
	 * mode clears the notifications. The first app slot gets its own package back.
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
		// Cleared after restoring, so the second endTest from onDestroy leaves the slot as it is.
		if (savedAppKey != null) {
			LightManagerService.addedAppKey20 = savedAppKey;
			savedAppKey = null;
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
		endTest();
		// Finishing on Home means onDestroy runs the same cleanup again.
		finish();
		super.onUserLeaveHint();
	}

	@Override
	protected void onDestroy() {
		endTest();
		if (adView != null) {
			adView.destroy();
		}
		// The static fields are released so they keep no closed screen.
		customColorPref = null;
		super.onDestroy();
	}

	/**
	 * Writes one field of the app's entry: the checkbox as "1" or "0", the lists and the picker as
	 * their value. The flash rate and the picker show the new value as the summary; the colour
	 * list does that itself.
	 */
	static class AppSettingChangeListener implements Preference.OnPreferenceChangeListener {
		private ApplicationActivity activity;
		private int jsonKey;

		AppSettingChangeListener(ApplicationActivity activity, int jsonKey) {
			this.activity = activity;
			this.jsonKey = jsonKey;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Example: checking the box stores "1", and onCreate reads that back with getInt as 1.
			String value = newValue instanceof Boolean ? ((Boolean) newValue ? "1" : "0") : newValue.toString();
			try {
				// The in-memory entry is changed before the save. If the save throws, the put has
				// already happened, and returning false keeps the old value in the widget.
				activity.appSettings.put(activity.getString(jsonKey), value);
				LightManagerService.setJsonPrefEntry(activity, activity.getString(R.string.pref_added_application), activity.packageName, activity.appSettings);
				// Runs only after a successful write.
				MainActivity.notifyBackupDataChanged(activity);
			} catch (Exception e) {
				activity.showError("onPreferenceChange()", e);
				return false;
			}
			if (jsonKey == R.string.json_flash_rate)
				preference.setSummary(((ListPreference) preference).getEntries()[((ListPreference) preference).findIndexOfValue(value)]);
			else if (jsonKey == R.string.json_hex_code)
				preference.setSummary(value.toUpperCase());
			return true;
		}
	}

	/**
	 * Points the first app slot at this package, then runs the test row's own dialog and test.
	 */
	static class AppTestClickListener implements Preference.OnPreferenceClickListener {
		private ApplicationActivity activity;

		AppTestClickListener(ApplicationActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Saved only on the first test, so repeat taps still put back the slot's own package
			// and not this one.
			if (activity.savedAppKey == null)
				activity.savedAppKey = LightManagerService.addedAppKey20;
			LightManagerService.addedAppKey20 = activity.packageName;
			// The row's own handler then shows its dialog and lights the first app slot, which now
			// names this package.
			return ((CustomPreferenceScreen2) preference).onPreferenceClick(preference);
		}
	}
}
