package com.dramevel.lightmanager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.Toast;
import java.io.File;
import java.util.Calendar;

public class LightManagerService extends Service implements SensorEventListener {

	/**
	 * These statics are shared across the process and must be assigned before any static helper
	 * here runs, because those helpers dereference prefs and context without null checks.
	 */
	public static SharedPreferences prefs = null;
	public static NotificationManager notificationManager = null;
	public static Context context = null;

	/**
	 * These values are in minutes since midnight (0 to 1439). They are overwritten from prefs by
	 * isWithinCustomSleepTime.
	 */
	private static int sleepStartMinutes = 0; // start time used for custom hours
	private static int minuteThreshold = 420; // stop time used for custom
												// hours.
	public static boolean serviceFlag = false;
	public static boolean toggleFlag = false;
	public static boolean enabled = true;
	public static boolean active = false;
	public static boolean active2 = false;
	public static Intent lastIntent = null;
	public static Bitmap iconPrimary = null;
	public static Bitmap iconSecondary = null;
	public static Bitmap iconAccent = null;
	public static Bitmap iconOverlay = null;
	public static Bitmap iconBackground = null;
	public static Bitmap iconForeground = null;
	public static Bitmap iconLarge = null;
	public static Bitmap iconBadge = null;
	public static Bitmap iconSmall = null;
	public static Bitmap iconAlternate = null;

	public static boolean missedCallEnabled = false;
	public static boolean messageEnabled = false;
	public static boolean mmsEnabled = false;
	public static boolean gmailEnabled = false;
	public static boolean app4Enabled = false;
	public static boolean googleNowEnabled = false;
	public static boolean emailEnabled = false;
	public static boolean facebookEnabled = false;
	public static boolean messengerEnabled = false;
	public static boolean app9Enabled = false;
	public static boolean gtalkEnabled = false;
	public static boolean app11Enabled = false;
	public static boolean bbmEnabled = false;
	public static boolean lineEnabled = false;
	public static boolean goSmsProEnabled = false;
	public static boolean handcentSmsEnabled = false;
	public static boolean chompSmsEnabled = false;
	public static boolean app17Enabled = false;
	public static boolean app18Enabled = false;

	public static boolean lowBatteryEnabled = false;
	public static boolean chargedBatteryEnabled = false;
	public static boolean chargingBatteryEnabled = false;

	public static boolean invertNoSignal = false;
	public static boolean app25Enabled = false;
	public static boolean app26Enabled = false;
	public static boolean app27Enabled = false;

	public static boolean app20Enabled = false;
	public static boolean app21Enabled = false;
	public static boolean app22Enabled = false;
	public static boolean app23Enabled = false;
	public static boolean app24Enabled = false;
	public static boolean app37Enabled = false;
	public static boolean app38Enabled = false;
	public static boolean app39Enabled = false;
	public static boolean app40Enabled = false;
	public static boolean app41Enabled = false;
	public static boolean app42Enabled = false;
	public static boolean app43Enabled = false;
	public static boolean app44Enabled = false;
	public static boolean app45Enabled = false;
	public static boolean app46Enabled = false;
	public static boolean app47Enabled = false;
	public static boolean app48Enabled = false;
	public static boolean app49Enabled = false;
	public static boolean app50Enabled = false;
	public static boolean app51Enabled = false;

	public static boolean airplaneModeEnabled = false;
	public static boolean firstModeEnabled = false;
	public static boolean secondModeEnabled = false;
	public static boolean thirdModeEnabled = false;
	public static boolean mobileDataEnabled = false;
	public static boolean invertWifiOn = false;
	public static boolean hotspotEnabled = false;
	public static boolean bluetoothEnabled = false;

	/**
	 * This is true if any one of the eight sleep-mode preferences is on, and each defaults to
	 * false when it is missing. It needs prefs and context to be set first.
	 */
	public static boolean isAnySleepModeEnabled() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.custom_time_sleeptime_pref_tag),
				false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.low_battery_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.charging_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.charged_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.airplane_mode_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.silent_mode_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.vibration_mode_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.dnd_mode_sleeptime_pref_tag),
						false)) {
			return true;
		}
		return false;
	}

	/**
	 * This reports Do Not Disturb only when the DND sleep preference is on and the SDK is 17 or
	 * higher, because Settings.Global needs API 17. Any nonzero "zen_mode" value counts as active.
	 */
	public static boolean isDndZenModeActive() {
		boolean mZenMode = false;
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			if (LightManagerService.prefs.getBoolean(
					context.getString(R.string.dnd_mode_sleeptime_pref_tag),
					false)) {
				try {
					int mode = Settings.Global.getInt(
							LightManagerService.context.getContentResolver(),
							"zen_mode");
					if (mode != 0)
						mZenMode = true;
					else
						mZenMode = false;
				} catch (Exception ex) {
					mZenMode = false;
				}
			}
		}
		return mZenMode;
	}

	/**
	 * The airplane, vibration, silent, low-battery, charging and charged checks below all follow
	 * one rule. Each is true only when its sleep preference is on and the matching *Active static
	 * flag, which is updated elsewhere, is also true.
	 */
	public static boolean isAirplaneSleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.airplane_mode_sleeptime_pref_tag),
				false)
				&& LightManagerService.airplaneModeActive) {
			return true;
		}
		return false;
	}

	public static boolean isVibrationSleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.vibration_mode_sleeptime_pref_tag),
				false)
				&& vibrationModeActive) {
			return true;
		}
		return false;
	}

	public static boolean isSilentSleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.silent_mode_sleeptime_pref_tag),
				false)
				&& silentModeActive) {
			return true;
		}
		return false;
	}

	public static boolean isLowBatterySleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.low_battery_sleeptime_pref_tag),
				false)
				&& lowBatteryActive) {
			return true;
		}
		return false;
	}

	public static boolean isChargingSleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.charging_sleeptime_pref_tag), false)
				&& chargingActive) {
			return true;
		}
		return false;
	}

	public static boolean isChargedSleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.charged_sleeptime_pref_tag), false)
				&& chargedActive) {

			return true;
		}
		return false;
	}

	/**
	 * This returns true only when the custom-time sleep preference is on and the current local
	 * minute lies inside the start/stop window. It returns false when the preference is off.
	 */
	public static boolean isWithinCustomSleepTime() {
		int hour;
		int minute;
		int value1;
		int value;
		boolean customtime;
		customtime = LightManagerService.prefs.getBoolean(
				context.getString(R.string.custom_time_sleeptime_pref_tag),
				false);
		if (customtime) {
			// default start is midnight
			sleepStartMinutes = LightManagerService.prefs.getInt(
					context.getString(R.string.starttime_pref_tag),
					0);
			// default stop is 7:00 AM
			minuteThreshold = LightManagerService.prefs.getInt(
					context.getString(R.string.stoptime_pref_tag),
					(7 * 60));

			Calendar cal = Calendar.getInstance();
			hour = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);
			value1 = (hour * 60) + minute;

			// Start and stop are minutes since midnight, read from the same prefs as
			// scheduleSleepAlarms. When start <= stop the window is [start, stop); for example,
			// with the defaults 0 and 420 it covers 00:00 through 06:59, and 07:00 is outside it.
			// If start equals stop, no minute of the day is inside the window.
			if (sleepStartMinutes <= minuteThreshold) {
				if (value1 >= sleepStartMinutes) {
					if (value1 < minuteThreshold) {
						// Time is within the range
						value = 1;

					} else {
						// Time is not within the range
						value = 0;
					}
				} else {
					// Time is not within the range
					value = 0;
				}
			} else {
				// range wraps past midnight
				if (value1 < sleepStartMinutes) {
					if (value1 >= minuteThreshold) {
						// Time is not within the range
						value = 0;
					} else {
						// Time is within the range
						value = 1;

					}
				} else {
					// Time is within the range
					value = 1;
				}
			}

			// customtime is always true here because this branch is only reached when it is set,
			// so only value decides the result.
			if (customtime && value == 0) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * This returns true on the first sign found: test-keys in Build.TAGS, a Superuser.apk, or an
	 * su binary in xbin or bin. If the probing throws, it returns false, and it shows a toast
	 * first when the show-toast preference is on, which defaults to true.
	 */
	public static boolean isDeviceRooted() {
		try {
			String buildTags = Build.TAGS;
			if (buildTags != null && buildTags.contains("test-keys")) {
				return true;
			}
			if (new File("/system/app/Superuser.apk").exists()) {
				return true;
			}
			if (new File("/system/xbin/su").exists()) {
				return true;
			}
			if (new File("/system/bin/su").exists()) {
				return true;
			}
		} catch (Throwable ex) {
			if (LightManagerService.prefs.getBoolean(
					context.getString(R.string.show_toast_key), true)) {
				Toast.makeText(context, "fnCheckIfRooted() - " + ex.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}

		return false;
	}

	/**
	 * This counts the enabled flags one by one. The result ranges from 0 to 58, one for each
	 * boolean checked. A new option flag adds to the count only if a matching check is added here.
	 */
	public static int countActiveOptions() {
		int number_of_options = 0;

		if (LightManagerService.missedCallEnabled) {
			number_of_options++;
		}

		if (LightManagerService.messageEnabled) {
			number_of_options++;
		}

		if (LightManagerService.mmsEnabled) {
			number_of_options++;
		}

		if (LightManagerService.gmailEnabled) {
			number_of_options++;
		}

		if (LightManagerService.app4Enabled) {
			number_of_options++;
		}

		if (LightManagerService.googleNowEnabled) {
			number_of_options++;
		}

		if (LightManagerService.emailEnabled) {
			number_of_options++;
		}

		if (LightManagerService.facebookEnabled) {
			number_of_options++;
		}

		if (LightManagerService.messengerEnabled) {
			number_of_options++;
		}

		if (LightManagerService.app9Enabled) {
			number_of_options++;
		}

		if (LightManagerService.gtalkEnabled) {
			number_of_options++;
		}

		if (LightManagerService.app11Enabled) {
			number_of_options++;
		}

		if (LightManagerService.bbmEnabled) {
			number_of_options++;
		}

		if (LightManagerService.lineEnabled) {
			number_of_options++;
		}

		if (LightManagerService.goSmsProEnabled) {
			number_of_options++;
		}

		if (LightManagerService.handcentSmsEnabled) {
			number_of_options++;
		}

		if (LightManagerService.chompSmsEnabled) {
			number_of_options++;
		}

		if (LightManagerService.app17Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app18Enabled) {
			number_of_options++;
		}

		if (LightManagerService.lowBatteryEnabled) {
			number_of_options++;
		}

		if (LightManagerService.chargedBatteryEnabled) {
			number_of_options++;
		}

		if (LightManagerService.chargingBatteryEnabled) {
			number_of_options++;
		}

		if (LightManagerService.invertNoSignal) {
			number_of_options++;
		}

		if (LightManagerService.app25Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app26Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app27Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app20Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app21Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app22Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app23Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app24Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app37Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app38Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app39Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app40Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app41Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app42Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app43Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app44Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app45Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app46Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app47Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app48Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app49Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app50Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app51Enabled) {
			number_of_options++;
		}

		if (LightManagerService.airplaneModeEnabled) {
			number_of_options++;
		}

		if (LightManagerService.firstModeEnabled) {
			number_of_options++;
		}

		if (LightManagerService.secondModeEnabled) {
			number_of_options++;
		}

		if (LightManagerService.thirdModeEnabled) {
			number_of_options++;
		}

		if (LightManagerService.mobileDataEnabled) {
			number_of_options++;
		}

		if (LightManagerService.invertWifiOn) {
			number_of_options++;
		}

		if (LightManagerService.hotspotEnabled) {
			number_of_options++;
		}

		if (LightManagerService.bluetoothEnabled) {
			number_of_options++;
		}

		return number_of_options;
	}

	private static AlarmManager sleepStartAlarmManager = null;
	private static PendingIntent sleepStartAlarmIntent = null;
	private static AlarmManager sleepEndAlarmManager = null;
	private static PendingIntent sleepEndAlarmIntent = null;

	public static boolean silentModeActive = false;
	public static boolean vibrationModeActive = false;
	public static boolean airplaneModeActive = false;
	public static boolean lowBatteryActive = false;
	public static boolean chargedActive = false;
	public static boolean chargingActive = false;

	/**
	 * This schedules two daily RTC_WAKEUP alarms, one to SleepTimerReceiver at the start minute
	 * and one to SleepTimerEndReceiver at the stop minute, each repeating every 86,400,000 ms (24
	 * * 60 * 60 * 1000). The static prefs and context fields must be set before it is called.
	 */
	public static void scheduleSleepAlarms() {

		Calendar startTime = Calendar.getInstance();
		Calendar stopTime = Calendar.getInstance();

		int startTimeValue = LightManagerService.prefs
				.getInt(context.getString(R.string.starttime_pref_tag),
						0);
		// The stored minute count is split into hour and minute. For example, 450 becomes 7 and
		// 30, giving 07:30. Only seconds are zeroed and milliseconds keep the current value. The
		// date stays today, so a time that has already passed gives a trigger in the past.
		startTime.set(Calendar.HOUR_OF_DAY, (startTimeValue / 60));
		startTime.set(Calendar.MINUTE, (startTimeValue % 60));
		startTime.set(Calendar.SECOND, 0);

		int stopTimeValue = LightManagerService.prefs
				.getInt(context.getString(R.string.stoptime_pref_tag),
						(7 * 60));
		stopTime.set(Calendar.HOUR_OF_DAY, (stopTimeValue / 60));
		stopTime.set(Calendar.MINUTE, (stopTimeValue % 60));
		stopTime.set(Calendar.SECOND, 0);

		// Earlier alarms are cancelled before new ones are made, so calling this again replaces
		// the pair instead of adding more.
		cancelSleepAlarms();

		// SleepTimerReceiver - start
		sleepStartAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent startIntent = new Intent(context, SleepTimerReceiver.class);
		// Both PendingIntents use request code 0, but they target different receiver classes, so
		// they stay distinct. FLAG_UPDATE_CURRENT refreshes the extras of any existing match.
		sleepStartAlarmIntent = PendingIntent.getBroadcast(context, 0, startIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		sleepStartAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				startTime.getTimeInMillis(), (24 * 60 * 60 * 1000),
				sleepStartAlarmIntent);

		// SleepTimerEndReceiver - stop
		sleepEndAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent endIntent = new Intent(context, SleepTimerEndReceiver.class);
		sleepEndAlarmIntent = PendingIntent.getBroadcast(context, 0, endIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		sleepEndAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				stopTime.getTimeInMillis(), (24 * 60 * 60 * 1000),
				sleepEndAlarmIntent);
	}

	/**
	 * This is safe to call when nothing is scheduled, because every step is null-guarded. The
	 * fields are nulled afterwards, so a second call does nothing.
	 */
	public static void cancelSleepAlarms() {

		if (sleepStartAlarmIntent != null) {
			if (sleepStartAlarmManager != null) {
				sleepStartAlarmManager.cancel(sleepStartAlarmIntent);
				sleepStartAlarmManager = null;
			}
			// The PendingIntent itself is cancelled as well as the alarm that uses it.
			sleepStartAlarmIntent.cancel();
			sleepStartAlarmIntent = null;
		}

		if (sleepEndAlarmIntent != null) {
			if (sleepEndAlarmManager != null) {
				sleepEndAlarmManager.cancel(sleepEndAlarmIntent);
				sleepEndAlarmManager = null;
			}
			sleepEndAlarmIntent.cancel();
			sleepEndAlarmIntent = null;
		}

	}

	/**
	 * This cancels the fixed set of notification IDs. An ID posted elsewhere stays visible after
	 * this call unless it is added to this list. The method does nothing while notificationManager
	 * is null.
	 */
	public static void cancelNotifications() {
		if (notificationManager != null) {

			notificationManager.cancel(8902);
			notificationManager.cancel(8903);
			notificationManager.cancel(8904);
			notificationManager.cancel(8914);
			notificationManager.cancel(8942);
			notificationManager.cancel(8909);
			notificationManager.cancel(8907);
			notificationManager.cancel(8908);
			notificationManager.cancel(8917);
			notificationManager.cancel(8915);
			notificationManager.cancel(8910);
			notificationManager.cancel(8924);
			notificationManager.cancel(8911);
			notificationManager.cancel(8912);
			notificationManager.cancel(8913);
			notificationManager.cancel(8923);
			notificationManager.cancel(8940);
			notificationManager.cancel(8941);
			notificationManager.cancel(8900);
			notificationManager.cancel(8905);
			notificationManager.cancel(8918);
			notificationManager.cancel(8919);
			notificationManager.cancel(8920);
			notificationManager.cancel(8921);
			notificationManager.cancel(8922);
			notificationManager.cancel(8925);
			notificationManager.cancel(8926);
			notificationManager.cancel(8927);
			notificationManager.cancel(8928);
			notificationManager.cancel(8929);
			notificationManager.cancel(8930);
			notificationManager.cancel(8931);
			notificationManager.cancel(8932);
			notificationManager.cancel(8933);
			notificationManager.cancel(8934);
			notificationManager.cancel(8935);
			notificationManager.cancel(8936);
			notificationManager.cancel(8937);
			notificationManager.cancel(8938);
			notificationManager.cancel(8939);
		}
	}

	/**
	 * This is a started service only, so binding returns null.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static Bitmap cachedPrimaryBitmap = null;
	public static Bitmap cachedSecondaryBitmap = null;
	public static Bitmap cachedAccentBitmap = null;
	public static Bitmap cachedOverlayBitmap = null;
	public static Bitmap cachedBackgroundBitmap = null;

	public static int optionCounter1 = 0;
	public static int optionCounter2 = 0;
	public static int optionCounter3 = 0;
	public static int optionCounter4 = 0;
	public static int optionCounter5 = 0;
	public static int optionCounter6 = 0;
	public static int optionCounter7 = 0;
	public static int optionCounter8 = 0;
	public static int optionCounter9 = 0;
	public static int optionCounter10 = 0;
	public static int optionCounter11 = 0;
	public static int optionCounter12 = 0;
	public static int optionCounter13 = 0;
	public static int optionCounter14 = 0;
	public static int optionCounter15 = 0;
	public static int optionCounter16 = 0;
	public static int optionCounter17 = 0;
	public static int optionCounter18 = 0;
	public static int optionCounter19 = 0;
	public static int optionCounter20 = 0;
	public static int optionCounter21 = 0;
	public static int optionCounter22 = 0;
	public static int optionCounter23 = 0;
	public static int optionCounter24 = 0;
	public static int optionCounter25 = 0;
	public static int optionCounter26 = 0;
	public static int optionCounter27 = 0;
	public static int optionCounter28 = 0;
	public static int optionCounter29 = 0;
	public static int optionCounter30 = 0;
	public static int optionCounter31 = 0;
	public static int optionCounter32 = 0;
	public static int optionCounter33 = 0;
	public static int optionCounter34 = 0;
	public static int optionCounter35 = 0;
	public static int optionCounter36 = 0;
	public static int optionCounter37 = 0;
	public static int optionCounter38 = 0;

	public static int stateCounter1 = 0;
	public static int stateCounter2 = 0;
	public static int stateCounter3 = 0;
	public static int stateCounter4 = 0;
	public static int stateCounter5 = 0;

	public static Bitmap bitmapDefault = null;
	public static Bitmap bitmapNoSignal = null;
	public static Bitmap bitmapNo3g = null;
	public static Bitmap bitmapNoWifi = null;
	public static Bitmap bitmapAirplane = null;
	public static Bitmap bitmapRinger = null;
	public static Bitmap bitmapMobileData = null;
	public static Bitmap bitmapWifi = null;
	public static Bitmap bitmapHotspot = null;
	public static Bitmap bitmapBluetooth = null;

	/**
	 * This clears the cached bitmaps and zeroes all state and option counters. The icon* fields,
	 * the *Enabled flags and the *Active flags are left untouched.
	 */
	public static void resetState() {
		cachedPrimaryBitmap = null;
		cachedSecondaryBitmap = null;
		cachedAccentBitmap = null;
		cachedOverlayBitmap = null;
		cachedBackgroundBitmap = null;
		bitmapDefault = null;
		bitmapNoSignal = null;
		bitmapNo3g = null;
		bitmapNoWifi = null;
		bitmapAirplane = null;
		bitmapRinger = null;
		bitmapMobileData = null;
		bitmapWifi = null;
		bitmapHotspot = null;
		bitmapBluetooth = null;
		stateCounter1 = 0;
		stateCounter2 = 0;
		stateCounter3 = 0;
		stateCounter4 = 0;
		stateCounter5 = 0;

		optionCounter1 = 0;
		optionCounter2 = 0;
		optionCounter3 = 0;
		optionCounter4 = 0;
		optionCounter5 = 0;
		optionCounter6 = 0;
		optionCounter7 = 0;
		optionCounter8 = 0;
		optionCounter9 = 0;
		optionCounter10 = 0;
		optionCounter11 = 0;
		optionCounter12 = 0;
		optionCounter13 = 0;
		optionCounter14 = 0;
		optionCounter15 = 0;
		optionCounter16 = 0;
		optionCounter17 = 0;
		optionCounter18 = 0;
		optionCounter19 = 0;
		optionCounter20 = 0;
		optionCounter21 = 0;
		optionCounter22 = 0;
		optionCounter23 = 0;
		optionCounter24 = 0;
		optionCounter25 = 0;
		optionCounter26 = 0;
		optionCounter27 = 0;
		optionCounter28 = 0;
		optionCounter29 = 0;
		optionCounter30 = 0;
		optionCounter31 = 0;
		optionCounter32 = 0;
		optionCounter33 = 0;
		optionCounter34 = 0;
		optionCounter35 = 0;
		optionCounter36 = 0;
		optionCounter37 = 0;
		optionCounter38 = 0;
	}

	/**
	 * Accuracy changes are ignored. This method is final, so subclasses cannot react to them
	 * either.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
