package com.dramevel.lightmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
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

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Advanced settings screen. Its views and preferences are kept in static fields so the static
 * helpers, called from listeners elsewhere, can reach them; those helpers need onCreate to have
 * run first.
 */
public class AdvancedSettingsActivity extends PreferenceActivity {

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
	static Context activityContext = null;
	private static AdRequest adRequest = null;
	private AdView adView;
	private static PreferenceCategory preferenceCategory = null;

	/**
	 * Holds the three sleep-exception choices shown in dialog 0 (battery, network, status), in
	 * that order.
	 */
	static boolean[] sleepExceptionStates = new boolean[3];
	/**
	 * Holds the six sleep-time choices shown in dialog 1, in the order read by
	 * loadSleepTimeStates.
	 */
	static boolean[] sleepTimeStates = new boolean[6];

	/**
	 * Start and stop time can only be edited while the custom-time sleep option is on; exceptions
	 * only while some sleep time is active.
	 */
	public static void refreshSleepTimeEnabled() {
		// Reads through MainActivity.preferences rather than this class's own field, so
		// MainActivity must already have set it.
		if (MainActivity.preferences.getBoolean(activityContext
				.getString(R.string.custom_time_sleeptime_pref_tag), false)) {
			startTimePreference.setEnabled(true);
			stopTimePreference.setEnabled(true);
		} else {
			startTimePreference.setEnabled(false);
			stopTimePreference.setEnabled(false);
		}

		if (LightManagerService.isSleepTimeEnabled())
			sleepExceptionPreference.setEnabled(true);
		else
			sleepExceptionPreference.setEnabled(false);
	}

	/**
	 * Failures are ignored on purpose; a cache that cannot be cleared leaves the app working as
	 * before.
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

	public static void setAlternatingEnabled(boolean enabled) {
		alternatingIntervalPreference.setEnabled(enabled);
		alternatingAutoCancelPreference.setEnabled(enabled);
		alternatingSmoothnessPreference.setEnabled(enabled);
	}

	/**
	 * Deletes children depth-first and stops at the first failure, returning false and leaving the
	 * rest in place. A plain file is just deleted.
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
		// A directory can only be removed once it is empty, so this delete comes after the loop
		// over its children.
		res = path.delete();
		return res;
	}

	/**
	 * Each call appends one line to backup.xml under LightManager on external storage, creating
	 * the folder and file if needed. Returns true only when the write succeeded.
	 */
	public static boolean appendToBackup(String xml) {
		boolean saved = false;
		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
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

		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(file,
					true));
			writer.append(xml);
			writer.newLine();
			writer.close();
			saved = true;
		} catch (IOException e) {
			// The failure toast appears only if the show-toast setting is on, defaulting to on.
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
	 * Schedules the sleep window when any sleep option is active, and cancels it otherwise.
	 */
	public static void toggleLightManagerService() {
		if (LightManagerService.isSleepTimeEnabled())
			LightManagerService.scheduleSleepTime();
		else
			LightManagerService.cancelSleepTime();
	}

	/**
	 * Fills and returns the shared static array, so the dialog reads the current stored values
	 * each time it is built.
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
				.getString(R.string.charging_sleeptime_pref_tag), false);
		sleepTimeStates[2] = preferences.getBoolean(activityContext
				.getString(R.string.charged_sleeptime_pref_tag), false);
		sleepTimeStates[3] = preferences.getBoolean(activityContext
				.getString(R.string.airplane_mode_sleeptime_pref_tag), false);
		sleepTimeStates[4] = preferences.getBoolean(activityContext
				.getString(R.string.silent_mode_sleeptime_pref_tag), false);
		sleepTimeStates[5] = preferences.getBoolean(activityContext
				.getString(R.string.vibration_mode_sleeptime_pref_tag), false);
		return sleepTimeStates;
	}

	Context baseContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.advancedsettings);
		// Set before anything else because the static helpers called later in onCreate depend on
		// activityContext.
		activityContext = this;
		baseContext = getBaseContext();
		
		adView = new AdView(this);
		adView.setAdSize(AdSize.g);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adRequest = new AdRequest.Builder().b(AdRequest.a).a();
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

		alternatingIntervalPreference.setSummary(alternatingIntervalPreference
				.getEntry());
		alternatingAutoCancelPreference
				.setSummary(alternatingAutoCancelPreference.getEntry());
		ledBrightnessPreference.setSummary(ledBrightnessPreference.getEntry());
		ledTurnOnTimePreference.setSummary(ledTurnOnTimePreference.getEntry());
		ledStaticPreference.setSummary(ledStaticPreference.getEntry());

		// The mode is stored as a string, so it is parsed here; a value that is not a number
		// throws.
		int operatingMode = Integer
				.parseInt(preferences.getString(
						getString(R.string.operating_mode_key),
						getString(R.string.operating_mode_defaultvalue)));

		// Mode 1 enables every option below. Mode 0 disables the alternating options. Mode 2 also
		// disables start-on-boot and the notification icon. Any other value leaves them as they
		// are.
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

		backupNowPreference = (PreferenceScreen) findPreference(getString(R.string.backup_now_key));
		backupNowPreference
				.setOnPreferenceClickListener(new BackupClickListener(this));

		restoreNowPreference = (PreferenceScreen) findPreference(getString(R.string.restore_now_key));
		restoreNowPreference
				.setOnPreferenceClickListener(new RestoreClickListener(this));

		startTimePreference = (CustomTimePreference) findPreference(getString(R.string.starttime_key));
		stopTimePreference = (CustomTimePreference) findPreference(getString(R.string.stoptime_key));

		sleepExceptionPreference = (PreferenceScreen) findPreference(getString(R.string.sleep_exception_key));
		sleepExceptionPreference
				.setOnPreferenceClickListener(new SleepExceptionClickListener(
						this));

		enableSleepingTimePreference = (PreferenceScreen) findPreference(getString(R.string.enable_sleepingtime_key));
		// Called only after startTimePreference, stopTimePreference and sleepExceptionPreference
		// have been looked up, as the method uses all three.
		refreshSleepTimeEnabled();
		enableSleepingTimePreference
				.setOnPreferenceClickListener(new EnableSleepTimeClickListener(
						this));

		colorMapRedPreference = (EditTextPreference) findPreference(getString(R.string.color_map_red_key));
		// The summary shows the saved mapping only when one is present; otherwise the summary from
		// the XML stays.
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
			// The preset is removed from its category, not just disabled, so other models never
			// see it.
			PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.color_mapping_key));
			category.removePreference(greyNote2PresetPreference);
		}

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 0:
			AlertDialog sleepException = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.sleep_exception_title))
					.setMultiChoiceItems(R.array.sleep_exception_entries,
							loadSleepExceptionStates(),
							new SleepExceptionChoiceListener(this))
					.setPositiveButton(getString(android.R.string.ok),
							new SleepExceptionOkListener(this))
					.setNegativeButton(android.R.string.cancel,
							new SleepExceptionCancelListener(this)).create();
			dialog = sleepException;
			break;
		case 1:
			AlertDialog enableSleepingTime = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.enable_sleepingtime_title))
					.setMultiChoiceItems(R.array.sleep_time_entries,
							loadSleepTimeStates(),
							new SleepTimeChoiceListener(this))
					.setPositiveButton(getString(android.R.string.ok),
							new SleepTimeOkListener(this))
					.setNegativeButton(android.R.string.cancel,
							new SleepTimeCancelListener(this)).create();
			dialog = enableSleepingTime;
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onUserLeaveHint() {
		finish();
		super.onUserLeaveHint();
	}
	
	@Override
	protected void onPause() {
		
		if (adView != null) {
			adView.b();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		
		if (adView != null) {
			adView.b();
		}
		
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		
		if (adView != null) {
			adView.a();
		}
		
		super.onDestroy();
	}
}
