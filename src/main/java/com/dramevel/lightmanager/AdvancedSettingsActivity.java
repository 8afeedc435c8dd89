/*
 * Preference screen for the app-wide settings: operating-mode dependent switches, LED options,
 * colour-map codes with presets, sleep times with their exceptions, and backup and restore of all
 * preferences. Preferences, the SharedPreferences and activityContext are kept in static fields so
 * the static helpers and static nested listeners can reach them; onCreate must fill them before
 * any helper or listener runs. Dialogs 0 and 1 let the user tick sleep exceptions and sleep modes
 * in the shared boolean arrays. Their OK buttons commit those ticks, refresh which preferences are
 * enabled, and then schedule or cancel the sleep alarms through LightManagerService. Backup writes
 * each stored preference as one XML line to LightManager/backup.xml on external storage, and
 * restore wraps that file in a root element and parses it back by element name.
 */
package com.dramevel.lightmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AdvancedSettingsActivity extends PreferenceActivity {

	/**
	 * Set in onCreate and shared by appendToBackup, the state loaders and every listener that
	 * commits values.
	 */
	static SharedPreferences preferences;
	private static CheckBoxPreference showNotificationIconPreference;
	private static ListPreference alternatingIntervalPreference;
	private static ListPreference alternatingAutoCancelPreference;
	private static CheckBoxPreference cancelLedAfterUnlockPreference;
	private static CheckBoxPreference startOnBootPreference;
	private static ListPreference ledBrightnessPreference;
	private static ListPreference ledTurnOnTimePreference;
	private static PreferenceScreen backupNowPreference;
	private static PreferenceScreen restoreNowPreference;
	private static PreferenceScreen enableSleepingTimePreference;
	private static PreferenceScreen sleepExceptionPreference;
	private static ListPreference ledStaticPreference;
	static EditTextPreference colorMapRedPreference;
	static EditTextPreference colorMapOrangePreference;
	static EditTextPreference colorMapYellowPreference;
	static EditTextPreference colorMapGreenPreference;
	static EditTextPreference colorMapBluePreference;
	static EditTextPreference colorMapPinkPreference;
	static EditTextPreference colorMapPurplePreference;
	static EditTextPreference colorMapWhitePreference;
	static EditTextPreference colorMapCyanPreference;
	private static CustomTimePreference startTimePreference;
	private static CustomTimePreference stopTimePreference;
	private static SeekBarPreference alternatingSmoothnessPreference;
	/**
	 * Set in onCreate; the static helpers use it for string lookups and toasts, so they depend on
	 * onCreate having run.
	 */
	static Context activityContext = null;
	private static AdRequest adRequest = null;
	private AdView adView;
	private static PreferenceCategory preferenceCategory = null;

	/**
	 * Index 0 is battery, 1 network and 2 status, the same order loadSleepExceptionStates reads
	 * and SleepExceptionOkListener writes.
	 */
	static boolean[] sleepExceptionStates = new boolean[3];
	/**
	 * Holds the eight sleep-time choices shown in dialog 1, in the order of the
	 * sleep_time_entries array, as read by loadSleepTimeStates.
	 */
	static boolean[] sleepTimeStates = new boolean[8];

	/**
	 * Reads the custom-time flag from MainActivity's preferences and enables the start and stop
	 * time pickers only when it is set. The exception screen is enabled only while
	 * LightManagerService reports a sleep mode on. All three preference fields must already be
	 * assigned.
	 */
	public static void refreshSleepTimeEnabled() {
		if (MainActivity.preferences.getBoolean(activityContext
				.getString(R.string.custom_time_sleeptime_pref_tag), false)) {
			startTimePreference.setEnabled(true);
			stopTimePreference.setEnabled(true);
		} else {
			startTimePreference.setEnabled(false);
			stopTimePreference.setEnabled(false);
		}

		if (LightManagerService.isAnySleepModeEnabled())
			sleepExceptionPreference.setEnabled(true);
		else
			sleepExceptionPreference.setEnabled(false);
	}

	/**
	 * Removes the cache directory together with its contents. Any exception is swallowed, so a
	 * failure leaves whatever could not be deleted.
	 */
	public static void clearCache(Context context) {
		try {
			File f = context.getCacheDir();
			if (f != null && f.isDirectory()) {
				deleteDirectory(f);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Turns the three alternating options on or off as a group; onCreate calls it with the
	 * operating mode.
	 */
	public static void setAlternatingEnabled(boolean enabled) {
		alternatingIntervalPreference.setEnabled(enabled);
		alternatingAutoCancelPreference.setEnabled(enabled);
		alternatingSmoothnessPreference.setEnabled(enabled);
	}

	/**
	 * Works depth-first: each child is deleted before its parent, and the first failure returns
	 * false at once, leaving the remaining children. For example, dir/a/b.txt is deleted as b.txt,
	 * then a, then dir.
	 */
	public static boolean deleteDirectory(File path) {
		boolean res = false;
		if (path != null && path.isDirectory()) {
			String[] files = path.list();
			for (int i = 0; i < files.length; i++) {
				res = deleteDirectory(new File(path, files[i]));
				if (!res) {
					return false;
				}
			}
		}
		// A plain file, or a directory emptied above, is deleted here, and its result becomes the
		// return value.
		res = path.delete();
		return res;
	}

	/**
	 * Appends one line to LightManager/backup.xml, creating the folder and file when missing. It
	 * returns false without a toast if the file cannot be created. A write error shows a toast
	 * when show_toast_key allows it and also returns false.
	 */
	public static boolean appendToBackup(String xml) {
		boolean saved = false;
		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// mkdirs returns false when the folder already exists; the result is not needed, because
		// the file checks below decide success.
		new File(root + "/LightManager/").mkdirs();
		File file = new File(root + "/LightManager/backup.xml");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				return saved;
			}
		}

		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file,
					true))) {
			writer.append(xml);
			writer.newLine();
			writer.close();
			saved = true;
		} catch (IOException e) {
			if (preferences.getBoolean(
					activityContext.getString(R.string.show_toast_key), true))
				Toast.makeText(activityContext,
						activityContext.getString(R.string.backup_fail_toast),
						Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return saved;
	}

	/**
	 * Schedules the sleep alarms while any sleep mode is enabled and cancels them otherwise.
	 */
	public static void updateSleepAlarms() {
		if (LightManagerService.isAnySleepModeEnabled())
			LightManagerService.scheduleSleepAlarms();
		else
			LightManagerService.cancelSleepAlarms();
	}

	/**
	 * Fills the shared array from the stored flags and returns that same array, so the dialog and
	 * SleepExceptionChoiceListener work on one object. Unset flags read as false.
	 */
	private static boolean[] loadSleepExceptionStates() {
		sleepExceptionStates[0] = preferences.getBoolean(activityContext
				.getString(R.string.battery_sleep_exception_pref_tag), false);
		sleepExceptionStates[1] = preferences.getBoolean(activityContext
				.getString(R.string.network_sleep_exception_pref_tag), false);
		sleepExceptionStates[2] = preferences.getBoolean(activityContext
				.getString(R.string.status_sleep_exception_pref_tag), false);
		return sleepExceptionStates;
	}

	private static boolean[] loadSleepTimeStates() {
		sleepTimeStates[0] = preferences.getBoolean(activityContext
				.getString(R.string.custom_time_sleeptime_pref_tag), false);
		sleepTimeStates[1] = preferences.getBoolean(activityContext
				.getString(R.string.low_battery_sleeptime_pref_tag), false);
		sleepTimeStates[2] = preferences.getBoolean(activityContext
				.getString(R.string.charging_sleeptime_pref_tag), false);
		sleepTimeStates[3] = preferences.getBoolean(activityContext
				.getString(R.string.charged_sleeptime_pref_tag), false);
		sleepTimeStates[4] = preferences.getBoolean(activityContext
				.getString(R.string.airplane_mode_sleeptime_pref_tag), false);
		sleepTimeStates[5] = preferences.getBoolean(activityContext
				.getString(R.string.silent_mode_sleeptime_pref_tag), false);
		sleepTimeStates[6] = preferences.getBoolean(activityContext
				.getString(R.string.vibration_mode_sleeptime_pref_tag), false);
		sleepTimeStates[7] = preferences.getBoolean(activityContext
				.getString(R.string.dnd_mode_sleeptime_pref_tag), false);
		return sleepTimeStates;
	}

	Context baseContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the preference tree before any findPreference lookup below.
		addPreferencesFromResource(R.layout.advancedsettings);
		// Must be set before refreshSleepTimeEnabled runs further down, since that method resolves
		// keys through activityContext.
		activityContext = this;
		baseContext = getBaseContext();
		
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);		
		LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(adViewParams);		
		LinearLayout adLayout = new LinearLayout(this);
		adLayout.addView(adView);
		adLayout.setGravity(Gravity.BOTTOM);
		this.addContentView(adLayout, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		startOnBootPreference = (CheckBoxPreference) findPreference(getString(R.string.start_on_boot_key));
		showNotificationIconPreference = (CheckBoxPreference) findPreference(getString(R.string.show_notification_icon_key));
		alternatingIntervalPreference = (ListPreference) findPreference(getString(R.string.alternating_interval_key));
		alternatingAutoCancelPreference = (ListPreference) findPreference(getString(R.string.alternating_auto_cancel_key));
		alternatingSmoothnessPreference = (SeekBarPreference) findPreference(getString(R.string.alternating_smoothness_key));
		cancelLedAfterUnlockPreference = (CheckBoxPreference) findPreference(getString(R.string.cancel_led_after_unlock_key));
		ledBrightnessPreference = (ListPreference) findPreference(getString(R.string.led_brightness_key));
		ledTurnOnTimePreference = (ListPreference) findPreference(getString(R.string.led_turn_on_time_key));
		ledStaticPreference = (ListPreference) findPreference(getString(R.string.led_static_key));

		// Each list shows its current entry label as its summary.
		alternatingIntervalPreference.setSummary(alternatingIntervalPreference
				.getEntry());
		alternatingAutoCancelPreference
				.setSummary(alternatingAutoCancelPreference.getEntry());
		ledBrightnessPreference.setSummary(ledBrightnessPreference.getEntry());
		ledTurnOnTimePreference.setSummary(ledTurnOnTimePreference.getEntry());
		ledStaticPreference.setSummary(ledStaticPreference.getEntry());

		// The operating mode is stored as a string, so it is parsed to an int here.
		int operatingMode = Integer
				.parseInt(preferences.getString(
						getString(R.string.operating_mode_key),
						getString(R.string.operating_mode_defaultvalue)));

		// Mode 1 enables all of these; mode 0 turns only the alternating options off; mode 2 turns
		// all of them off. Any other value leaves the enabled states as the XML set them.
		switch (operatingMode) {
		case 1:
			startOnBootPreference.setEnabled(true);
			showNotificationIconPreference.setEnabled(true);
			setAlternatingEnabled(true);
			break;
		case 0:
			startOnBootPreference.setEnabled(true);
			showNotificationIconPreference.setEnabled(true);
			setAlternatingEnabled(false);
			break;
		case 2:
			startOnBootPreference.setEnabled(false);
			showNotificationIconPreference.setEnabled(false);
			setAlternatingEnabled(false);
			break;
		default:
			break;
		}

		// The backup and restore screens act as buttons through their click listeners.
		backupNowPreference = (PreferenceScreen) findPreference(getString(R.string.backup_now_key));
		backupNowPreference
				.setOnPreferenceClickListener(new BackupClickListener(this));

		restoreNowPreference = (PreferenceScreen) findPreference(getString(R.string.restore_now_key));
		restoreNowPreference
				.setOnPreferenceClickListener(new RestoreClickListener(this));

		startTimePreference = (CustomTimePreference) findPreference(getString(R.string.starttime_key));
		stopTimePreference = (CustomTimePreference) findPreference(getString(R.string.stoptime_key));

		// These three lookups must come before refreshSleepTimeEnabled, which enables or disables
		// all of them.
		sleepExceptionPreference = (PreferenceScreen) findPreference(getString(R.string.sleep_exception_key));
		sleepExceptionPreference
				.setOnPreferenceClickListener(new SleepExceptionClickListener(
						this));

		enableSleepingTimePreference = (PreferenceScreen) findPreference(getString(R.string.enable_sleepingtime_key));
		refreshSleepTimeEnabled();
		enableSleepingTimePreference
				.setOnPreferenceClickListener(new EnableSleepTimeClickListener(
						this));

		colorMapRedPreference = (EditTextPreference) findPreference(getString(R.string.color_map_red_key));
		// The stored code replaces the summary only when it is non-empty; otherwise the summary
		// from the XML stays. The same rule is repeated for each colour below.
		if (colorMapRedPreference.getText() != null
				&& colorMapRedPreference.getText().length() != 0)
			colorMapRedPreference.setSummary(colorMapRedPreference.getText());
		colorMapOrangePreference = (EditTextPreference) findPreference(getString(R.string.color_map_orange_key));
		if (colorMapOrangePreference.getText() != null
				&& colorMapOrangePreference.getText().length() != 0)
			colorMapOrangePreference.setSummary(colorMapOrangePreference
					.getText());
		colorMapYellowPreference = (EditTextPreference) findPreference(getString(R.string.color_map_yellow_key));
		if (colorMapYellowPreference.getText() != null
				&& colorMapYellowPreference.getText().length() != 0)
			colorMapYellowPreference.setSummary(colorMapYellowPreference
					.getText());
		colorMapGreenPreference = (EditTextPreference) findPreference(getString(R.string.color_map_green_key));
		if (colorMapGreenPreference.getText() != null
				&& colorMapGreenPreference.getText().length() != 0)
			colorMapGreenPreference.setSummary(colorMapGreenPreference
					.getText());
		colorMapBluePreference = (EditTextPreference) findPreference(getString(R.string.color_map_blue_key));
		if (colorMapBluePreference.getText() != null
				&& colorMapBluePreference.getText().length() != 0)
			colorMapBluePreference
					.setSummary(colorMapBluePreference.getText());
		colorMapPinkPreference = (EditTextPreference) findPreference(getString(R.string.color_map_pink_key));
		if (colorMapPinkPreference.getText() != null
				&& colorMapPinkPreference.getText().length() != 0)
			colorMapPinkPreference
					.setSummary(colorMapPinkPreference.getText());
		colorMapPurplePreference = (EditTextPreference) findPreference(getString(R.string.color_map_purple_key));
		if (colorMapPurplePreference.getText() != null
				&& colorMapPurplePreference.getText().length() != 0)
			colorMapPurplePreference.setSummary(colorMapPurplePreference
					.getText());
		colorMapWhitePreference = (EditTextPreference) findPreference(getString(R.string.color_map_white_key));
		if (colorMapWhitePreference.getText() != null
				&& colorMapWhitePreference.getText().length() != 0)
			colorMapWhitePreference
					.setSummary(colorMapWhitePreference.getText());
		colorMapCyanPreference = (EditTextPreference) findPreference(getString(R.string.color_map_cyan_key));
		if (colorMapCyanPreference.getText() != null
				&& colorMapCyanPreference.getText().length() != 0)
			colorMapCyanPreference.setSummary(colorMapCyanPreference.getText());

		PreferenceScreen defaultPresetPreference = (PreferenceScreen) findPreference(getString(R.string.preset_default_key));
		defaultPresetPreference
				.setOnPreferenceClickListener(new DefaultPresetClickListener(
						this));

		PreferenceScreen greyNote2PresetPreference = (PreferenceScreen) findPreference(getString(R.string.preset_grey_note2_key));
		greyNote2PresetPreference
				.setOnPreferenceClickListener(new GreyNote2PresetClickListener(
						this));
		// The grey Note 2 preset is only offered on Galaxy Note 2 models
		boolean showNote2Preset = false;
		showNote2Preset |= Build.MODEL.contains("GT-N7100");
		showNote2Preset |= Build.MODEL.contains("GT-N7105");
		showNote2Preset |= Build.MODEL.contains("SGH-I317");
		showNote2Preset |= Build.MODEL.contains("SGH-T889");
		if (!showNote2Preset) {
			// The preset is removed from the colour-mapping category instead of being disabled, so
			// other models never see it.
			PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.color_mapping_key));
			category.removePreference(greyNote2PresetPreference);
		}

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 0:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.sleep_exception_title))
					.setMultiChoiceItems(R.array.sleep_exception_entries,
							loadSleepExceptionStates(),
							new SleepExceptionChoiceListener(this))
					.setPositiveButton(getString(android.R.string.ok),
							new SleepExceptionOkListener(this))
					.setNegativeButton(android.R.string.cancel,
							new SleepExceptionCancelListener(this)).create();
			break;
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.enable_sleepingtime_title))
					.setMultiChoiceItems(R.array.sleep_time_entries,
							loadSleepTimeStates(),
							new SleepTimeChoiceListener(this))
					.setPositiveButton(getString(android.R.string.ok),
							new SleepTimeOkListener(this))
					.setNegativeButton(android.R.string.cancel,
							new SleepTimeCancelListener(this)).create();
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onUserLeaveHint() {
		// Leaving the app via the home action closes the settings screen rather than keeping it in
		// the back stack.
		finish();
		super.onUserLeaveHint();
	}
	
	@Override
	protected void onPause() {
		
		// The banner is paused with the screen, again in onStop, and destroyed in onDestroy.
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
	protected void onDestroy() {
		
		if (adView != null) {
			adView.destroy();
		}
		
		super.onDestroy();
	}

	/**
	 * Writes the nine colour-map codes into their fields, which saves them, and shows each one as
	 * its summary.
	 */
	static void applyColorPreset(String[] hexCodes) {
		// The order here fixes what each index means: hexCodes[0] goes to red and hexCodes[5] to
		// pink. hexCodes must hold at least nine codes.
		EditTextPreference[] colorMap = { colorMapRedPreference, colorMapOrangePreference,
				colorMapYellowPreference, colorMapGreenPreference, colorMapBluePreference,
				colorMapPinkPreference, colorMapPurplePreference, colorMapWhitePreference,
				colorMapCyanPreference };
		for (int i = 0; i < colorMap.length; i++) {
			colorMap[i].setText(hexCodes[i]);
			colorMap[i].setSummary(hexCodes[i]);
		}
		// The backup hook is called once for the whole preset, not once per colour.
		MainActivity.notifyBackupDataChanged(activityContext);
	}

	/**
	 * Each preference becomes one line of backup.xml: an element named after its type, with the
	 * key and the value as attributes.
	 */
	static class BackupClickListener implements Preference.OnPreferenceClickListener {
		/**
		 * Keeps no state; it works through the static preferences and activityContext.
		 */
		BackupClickListener(AdvancedSettingsActivity activity) {}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// appendToBackup only appends, so the previous backup is removed first
			new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/LightManager/backup.xml").delete();
			// Because && short-circuits, appending stops after the first failure. With entries A,
			// B and C, if B fails then C is never written and no done toast appears.
			boolean saved = true;
			for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
				Object value = entry.getValue();
				// Anything that is not a Boolean, Integer, Long or Float is written with type
				// "string" through String.valueOf.
				String type = "string";
				if (value instanceof Boolean)
					type = "boolean";
				else if (value instanceof Integer)
					type = "int";
				else if (value instanceof Long)
					type = "long";
				else if (value instanceof Float)
					type = "float";
				// htmlEncode escapes quotes, ampersands and angle brackets, so a key like a"b is
				// written as a&quot;b and the attribute stays well formed for the restore parser.
				saved = saved && appendToBackup("<" + type + " name=\"" + TextUtils.htmlEncode(entry.getKey())
						+ "\" value=\"" + TextUtils.htmlEncode(String.valueOf(value)) + "\" />");
			}
			// Only success is reported here; a failed write already got its toast inside
			// appendToBackup.
			if (saved)
				Toast.makeText(activityContext, activityContext.getString(R.string.backup_done_toast),
						Toast.LENGTH_SHORT).show();
			return true;
		}
	}

	/**
	 * Reads backup.xml back into the preferences, then closes the screen so it is shown again
	 * with the restored values.
	 */
	static class RestoreClickListener implements Preference.OnPreferenceClickListener {
		private final AdvancedSettingsActivity activity;

		RestoreClickListener(AdvancedSettingsActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			try {
				// The file holds bare elements with no root, so wrapping it in <map> gives the
				// pull parser one root element. For example, a line <int name="k" value="3" />
				// becomes <map><int name="k" value="3" /></map>.
				StringBuilder backup = new StringBuilder("<map>");
				try (BufferedReader reader = new BufferedReader(new FileReader(new File(
						Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/LightManager/backup.xml")))) {
					String line;
					// Lines are joined without a separator, which is harmless because each line is
					// a complete element.
					while ((line = reader.readLine()) != null)
						backup.append(line);
				}
				backup.append("</map>");

				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(backup.toString()));
				SharedPreferences.Editor editor = preferences.edit();
				for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					// Skips text, end tags and the <map> wrapper itself; every other start tag is
					// one preference.
					if (event != XmlPullParser.START_TAG || parser.getName().equals("map"))
						continue;
					String key = parser.getAttributeValue(null, "name");
					String value = parser.getAttributeValue(null, "value");
					// The element name picks the typed put, and any unknown name is stored as a
					// string. parseBoolean yields false for any value other than "true", ignoring
					// case. A bad number throws before the commit, so nothing from the file is
					// saved.
					if (parser.getName().equals("boolean"))
						editor.putBoolean(key, Boolean.parseBoolean(value));
					else if (parser.getName().equals("int"))
						editor.putInt(key, Integer.parseInt(value));
					else if (parser.getName().equals("long"))
						editor.putLong(key, Long.parseLong(value));
					else if (parser.getName().equals("float"))
						editor.putFloat(key, Float.parseFloat(value));
					else
						editor.putString(key, value);
				}
				// Keys present in the file overwrite the stored values; keys missing from it keep
				// their current values.
				editor.commit();
				MainActivity.notifyBackupDataChanged(activity);
				Toast.makeText(activity, activity.getString(R.string.restore_done_toast),
						Toast.LENGTH_SHORT).show();
				// Closing the screen means it is built again from the restored values the next
				// time it opens.
				activity.finish();
			} catch (Exception e) {
				// A missing file, a parse error or a bad number all end here with the failure
				// toast, and the screen stays open.
				Toast.makeText(activity, activity.getString(R.string.restore_fail_toast),
						Toast.LENGTH_SHORT).show();
			}
			return true;
		}
	}

	/**
	 * Opens the managed dialog with the given id, built by onCreateDialog the first time.
	 */
	static class ShowDialogClickListener implements Preference.OnPreferenceClickListener {
		private final AdvancedSettingsActivity activity;
		private final int id;

		ShowDialogClickListener(AdvancedSettingsActivity activity, int id) {
			this.activity = activity;
			this.id = id;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			activity.showDialog(id);
			return true;
		}
	}

	static class SleepExceptionClickListener extends ShowDialogClickListener {
		SleepExceptionClickListener(AdvancedSettingsActivity activity) {
			// Id 0 is the sleep-exception dialog in onCreateDialog.
			super(activity, 0);
		}
	}

	static class EnableSleepTimeClickListener extends ShowDialogClickListener {
		EnableSleepTimeClickListener(AdvancedSettingsActivity activity) {
			// Id 1 is the sleep-time dialog in onCreateDialog.
			super(activity, 1);
		}
	}

	static class DefaultPresetClickListener implements Preference.OnPreferenceClickListener {
		private final AdvancedSettingsActivity activity;

		DefaultPresetClickListener(AdvancedSettingsActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// The nine default codes are passed in the red-to-cyan order that applyColorPreset
			// maps by index.
			applyColorPreset(new String[] { activity.getString(R.string.color_map_red_default),
					activity.getString(R.string.color_map_orange_default),
					activity.getString(R.string.color_map_yellow_default),
					activity.getString(R.string.color_map_green_default),
					activity.getString(R.string.color_map_blue_default),
					activity.getString(R.string.color_map_pink_default),
					activity.getString(R.string.color_map_purple_default),
					activity.getString(R.string.color_map_white_default),
					activity.getString(R.string.color_map_cyan_default) });
			return true;
		}
	}

	/**
	 * Codes tuned for the LED of the grey Note 2, the only models onCreate offers this preset on.
	 */
	static class GreyNote2PresetClickListener implements Preference.OnPreferenceClickListener {
		/**
		 * Keeps no state; applyColorPreset works through the static preference fields.
		 */
		GreyNote2PresetClickListener(AdvancedSettingsActivity activity) {}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			applyColorPreset(new String[] { "FF0000", "FF2800", "FF9600", "00FF00", "0000FF",
					"FF0064", "5000FF", "FF9B6E", "00FF9B" });
			return true;
		}
	}

	/*
	 * Dialogs 0 and 1: a tick changes only the shared array; OK stores it and reschedules the
	 * sleep time, Cancel drops the dialog so the next one reloads the stored choices.
	 */
	static class SleepExceptionChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
		SleepExceptionChoiceListener(AdvancedSettingsActivity activity) {}

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			// The index of the ticked row is the index into the shared array, so the entries array
			// must keep the battery, network, status order.
			sleepExceptionStates[which] = isChecked;
		}
	}

	static class SleepTimeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
		SleepTimeChoiceListener(AdvancedSettingsActivity activity) {}

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			sleepTimeStates[which] = isChecked;
		}
	}

	static class SleepExceptionOkListener implements DialogInterface.OnClickListener {
		SleepExceptionOkListener(AdvancedSettingsActivity activity) {}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The ticks are committed before the refresh, because refreshSleepTimeEnabled reads
			// stored preferences rather than the array.
			preferences.edit()
					.putBoolean(activityContext.getString(R.string.battery_sleep_exception_pref_tag), sleepExceptionStates[0])
					.putBoolean(activityContext.getString(R.string.network_sleep_exception_pref_tag), sleepExceptionStates[1])
					.putBoolean(activityContext.getString(R.string.status_sleep_exception_pref_tag), sleepExceptionStates[2])
					.commit();
			MainActivity.notifyBackupDataChanged(activityContext);
			refreshSleepTimeEnabled();
			updateSleepAlarms();
		}
	}

	static class SleepTimeOkListener implements DialogInterface.OnClickListener {
		SleepTimeOkListener(AdvancedSettingsActivity activity) {}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Indexes 0 to 7 are written under the same keys and in the same order
			// loadSleepTimeStates reads them.
			preferences.edit()
					.putBoolean(activityContext.getString(R.string.custom_time_sleeptime_pref_tag), sleepTimeStates[0])
					.putBoolean(activityContext.getString(R.string.low_battery_sleeptime_pref_tag), sleepTimeStates[1])
					.putBoolean(activityContext.getString(R.string.charging_sleeptime_pref_tag), sleepTimeStates[2])
					.putBoolean(activityContext.getString(R.string.charged_sleeptime_pref_tag), sleepTimeStates[3])
					.putBoolean(activityContext.getString(R.string.airplane_mode_sleeptime_pref_tag), sleepTimeStates[4])
					.putBoolean(activityContext.getString(R.string.silent_mode_sleeptime_pref_tag), sleepTimeStates[5])
					.putBoolean(activityContext.getString(R.string.vibration_mode_sleeptime_pref_tag), sleepTimeStates[6])
					.putBoolean(activityContext.getString(R.string.dnd_mode_sleeptime_pref_tag), sleepTimeStates[7])
					.commit();
			MainActivity.notifyBackupDataChanged(activityContext);
			// The start and stop time pickers follow the newly committed custom-time flag, and the
			// alarms follow the new set of modes.
			refreshSleepTimeEnabled();
			updateSleepAlarms();
		}
	}

	/**
	 * Drops the cached dialog with this id, so the next showDialog rebuilds it from the stored
	 * flags and discards unsaved ticks.
	 */
	static class DialogCancelListener implements DialogInterface.OnClickListener {
		private final AdvancedSettingsActivity activity;
		private final int id;

		DialogCancelListener(AdvancedSettingsActivity activity, int id) {
			this.activity = activity;
			this.id = id;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.removeDialog(id);
		}
	}

	static class SleepExceptionCancelListener extends DialogCancelListener {
		/**
		 * Id 0 cancels the sleep-exception dialog.
		 */
		SleepExceptionCancelListener(AdvancedSettingsActivity activity) {
			super(activity, 0);
		}
	}

	static class SleepTimeCancelListener extends DialogCancelListener {
		/**
		 * Id 1 cancels the sleep-time dialog.
		 */
		SleepTimeCancelListener(AdvancedSettingsActivity activity) {
			super(activity, 1);
		}
	}
}
