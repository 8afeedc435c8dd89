package com.dramevel.lightmanager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.widget.Toast;
import java.util.Calendar;

/**
 * Almost all state is static, so the helpers here share it across receivers and calls without an
 * instance. Before any static helper that reads them runs, prefs and context must already be set.
 */
public class LightManagerService extends Service implements SensorEventListener {

	public static SharedPreferences prefs = null;
	public static NotificationManager notificationManager = null;
	public static Context context = null;
	public static boolean flagD = false;
	public static boolean flagE = false;

	public static boolean active2 = false;
	public static AlarmManager alarmManager = null;
	public static PendingIntent alarmIntent = null;
	public static Calendar scheduleCalendar1;
	public static Calendar scheduleCalendar2;
	public static Calendar scheduleCalendar41;
	public static Calendar scheduleCalendar30;
	public static Calendar scheduleCalendar31;
	public static Calendar scheduleCalendar32;
	public static Calendar scheduleCalendar45;
	public static Calendar scheduleCalendar34;
	public static Calendar scheduleCalendar35;
	public static Calendar scheduleCalendar10;
	public static Calendar scheduleCalendar49;
	public static Calendar scheduleCalendar12;
	public static Calendar scheduleCalendar13;
	public static Calendar scheduleCalendar01;
	public static Calendar scheduleCalendar02;
	public static Calendar scheduleCalendar03;
	public static Calendar scheduleCalendar04;
	public static Calendar scheduleCalendar05;
	public static Calendar scheduleCalendar06;
	public static Calendar scheduleCalendar07;
	public static Calendar scheduleCalendar08;
	public static Calendar scheduleCalendar29;
	public static Calendar scheduleCalendar102;
	public static Calendar scheduleCalendar11;
	public static Calendar scheduleCalendar122;
	public static Calendar scheduleCalendar132;
	public static Calendar scheduleCalendar14;
	public static Calendar scheduleCalendar15;
	public static Calendar scheduleCalendar16;
	public static Calendar scheduleCalendar33;
	public static Calendar scheduleCalendar18;
	public static Calendar scheduleCalendar19;
	public static Calendar scheduleCalendar20;
	public static Calendar scheduleCalendar21;
	public static Calendar scheduleCalendar22;
	public static Calendar scheduleCalendar23;
	public static Calendar scheduleCalendar24;
	public static Calendar scheduleCalendar25;
	public static Calendar scheduleCalendar26;

	private static boolean stateFlagFB = false;

	public static Bitmap iconL = null;

	public static boolean missedCallEnabled = false;
	public static boolean messageEnabled = false;
	public static boolean mmsEnabled = false;
	public static boolean gmailEnabled = false;
	public static boolean modeFlagAb = false;
	public static boolean googleNowEnabled = false;
	public static boolean emailEnabled = false;
	public static boolean facebookEnabled = false;
	public static boolean messengerEnabled = false;
	public static boolean modeFlagAg = false;
	public static boolean gtalkEnabled = false;
	public static boolean modeFlagAi = false;
	public static boolean bbmEnabled = false;
	public static boolean lineEnabled = false;
	public static boolean goSmsProEnabled = false;
	public static boolean handcentSmsEnabled = false;
	public static boolean chompSmsEnabled = false;
	public static boolean modeFlagAo = false;
	public static boolean modeFlagAp = false;
	public static boolean lowBatteryEnabled = false;
	public static boolean chargedBatteryEnabled = false;
	public static boolean chargingBatteryEnabled = false;
	public static boolean invertNoSignal = false;
	public static boolean modeFlagAu = false;
	public static boolean modeFlagAv = false;
	public static boolean modeFlagAw = false;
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
	public static boolean modeFlagAS = false;
	public static boolean modeFlagAT = false;
	public static boolean modeFlagAU = false;
	public static boolean mobileDataEnabled = false;
	public static boolean invertWifiOn = false;

	public static boolean hotspotEnabled = false;
	public static boolean bluetoothEnabled = false;
	public static int lightModeAZ = 1;

	/**
	 * Clears every notification, battery and connectivity flag, including invertNoSignal and
	 * stateFlagFB. It puts lightModeAZ back to 1 and marks the alternating timer inactive. It
	 * leaves the schedule calendars and any pending alarm untouched.
	 */
	public static void resetAllFlags() {
		missedCallEnabled = false;
		messageEnabled = false;
		mmsEnabled = false;
		gmailEnabled = false;
		modeFlagAb = false;
		googleNowEnabled = false;
		emailEnabled = false;
		facebookEnabled = false;
		messengerEnabled = false;
		modeFlagAg = false;
		gtalkEnabled = false;
		modeFlagAi = false;
		bbmEnabled = false;
		lineEnabled = false;
		goSmsProEnabled = false;
		handcentSmsEnabled = false;
		chompSmsEnabled = false;
		modeFlagAo = false;
		modeFlagAp = false;
		lowBatteryEnabled = false;
		chargedBatteryEnabled = false;
		chargingBatteryEnabled = false;
		invertNoSignal = false;
		modeFlagAu = false;
		modeFlagAv = false;
		modeFlagAw = false;
		app20Enabled = false;
		app21Enabled = false;
		app22Enabled = false;
		app23Enabled = false;
		app24Enabled = false;
		app37Enabled = false;
		app38Enabled = false;
		app39Enabled = false;
		app40Enabled = false;
		app41Enabled = false;
		app42Enabled = false;
		app43Enabled = false;
		app44Enabled = false;
		app45Enabled = false;
		app46Enabled = false;
		app47Enabled = false;
		app48Enabled = false;
		app49Enabled = false;
		app50Enabled = false;
		app51Enabled = false;
		airplaneModeEnabled = false;
		modeFlagAS = false;
		modeFlagAT = false;
		modeFlagAU = false;
		mobileDataEnabled = false;
		invertWifiOn = false;
		stateFlagFB = false;
		hotspotEnabled = false;
		bluetoothEnabled = false;
		lightModeAZ = 1;
		active2 = false;
	}

	// True once the given mode has been shown for longer than the auto-cancel timeout
	public static boolean isAutoCancelExpired(int mode) {
		boolean stateFlagGA = false;
		// The preference holds an option index, not a duration, and it is mapped to a number of
		// seconds below. The result is compared against elapsed whole seconds, so index 3 gives
		// 3600, which is one hour. Index 6 returns false at once, so nothing ever expires under
		// that setting. Any index not listed maps to 0, which expires as soon as one full second
		// has passed. A non-numeric stored value makes parseInt throw NumberFormatException.
		int timeMillis = Integer.parseInt(prefs.getString(context.getString(R.string.alternating_auto_cancel_key), context.getString(R.string.alternating_auto_cancel_defaultvalue)));
		switch (timeMillis) {
		case 0:
			timeMillis = 300;
			break;
		case 1:
			timeMillis = 600;
			break;
		case 2:
			timeMillis = 1800;
			break;
		case 3:
			timeMillis = 3600;
			break;
		case 4:
			timeMillis = 10800;
			break;
		case 5:
			timeMillis = 18000;
			break;
		case 6:
			return stateFlagGA;
		case 7:
			timeMillis = 1200;
			break;
		case 8:
			timeMillis = 120;
			break;
		default:
			timeMillis = 0;
			break;
		}
		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar.setTime(Calendar.getInstance().getTime());
		// Each mode reads its own start calendar, and the calendar suffix does not match the mode
		// number. For example, mode 14 reads scheduleCalendar122 and mode 39 reads
		// scheduleCalendar1. A mode not listed here always returns false. A listed mode needs its
		// calendar set beforehand, or getTimeInMillis is called on null.
		switch (mode) {
		case 0:
			// The elapsed milliseconds are divided by 1000 in long arithmetic, which truncates,
			// and the test is strictly greater than. With a 300 s limit, 300.9 s elapsed gives
			// 300, which is not over the limit. Expiry is reported only from 301 s on.
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar04.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 1:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar07.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 2:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar01.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 3:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar02.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 4:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar03.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 5:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar05.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 12:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar08.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 13:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar11.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 14:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar122.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 15:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar14.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 16:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar15.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 17:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar16.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 18:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar102.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 20:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar20.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 21:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar21.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 22:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar22.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 23:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar23.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 24:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar24.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 29:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar29.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 33:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar33.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 34:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar132.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 37:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar25.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 38:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar26.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 39:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar1.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 40:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar2.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 41:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar41.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 42:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar30.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 43:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar31.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 44:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar32.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 45:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar45.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 46:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar34.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 47:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar35.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 48:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar10.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 49:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar49.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 50:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar12.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 51:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar13.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 53:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar18.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 54:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar19.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		case 58:
			if (((currentCalendar.getTimeInMillis() - scheduleCalendar06.getTimeInMillis()) / 1000) > timeMillis) {
				stateFlagGA = true;
			}
			break;
		}
		return stateFlagGA;
	}

	/**
	 * Returns the display name of the first matching contact. It returns an empty string when
	 * nothing matches, the cursor is null, or the query throws.
	 */
	static String getContactName(Context context, String phoneNumber) {
		String nameTemp = "";
		String[] projection;
		try {
			projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID };
		} catch (Exception e) {
			// Shows the error as a toast unless the show-toast preference is off; the preference
			// defaults to true.
			if (prefs.getBoolean(LightManagerService.context.getString(R.string.show_toast_key), true)) {
				Toast.makeText(LightManagerService.context, "fnGetContactName() - " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
			return nameTemp;
		}
		try {
			Uri contactUri;
			// Email addresses are matched through the general contacts filter, while anything else
			// goes through PhoneLookup's number matching. In both cases the input is URI-encoded
			// so characters such as '+' or '@' survive as part of the path.
			if (isEmailAddress(phoneNumber)) {
				contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI,
						Uri.encode(phoneNumber));
			} else {
				contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(phoneNumber));
			}
			// The query needs read access to contacts. Without it the query throws, and the catch
			// below turns that into an empty result.
			Cursor cur = context.getContentResolver().query(contactUri, projection, null, null, null);
			if (cur != null) {
				if (cur.moveToFirst()) {
					// Only the first row is used when several contacts match.
					nameTemp = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				}
				// The cursor is closed only on this path. An exception thrown after the query
				// skips the close.
				cur.close();
			}
		} catch (Exception e) {
			// A failed lookup leaves the name as found so far
		}
		return nameTemp;
	}

	// Same as resetAllFlags(), but keeps invertNoSignal
	public static void resetFlagsExceptNoSignal() {
		missedCallEnabled = false;
		messageEnabled = false;
		mmsEnabled = false;
		gmailEnabled = false;
		modeFlagAb = false;
		googleNowEnabled = false;
		emailEnabled = false;
		facebookEnabled = false;
		messengerEnabled = false;
		modeFlagAg = false;
		gtalkEnabled = false;
		modeFlagAi = false;
		bbmEnabled = false;
		lineEnabled = false;
		goSmsProEnabled = false;
		handcentSmsEnabled = false;
		chompSmsEnabled = false;
		modeFlagAo = false;
		modeFlagAp = false;
		lowBatteryEnabled = false;
		chargedBatteryEnabled = false;
		chargingBatteryEnabled = false;
		modeFlagAu = false;
		modeFlagAv = false;
		modeFlagAw = false;
		app20Enabled = false;
		app21Enabled = false;
		app22Enabled = false;
		app23Enabled = false;
		app24Enabled = false;
		app37Enabled = false;
		app38Enabled = false;
		app39Enabled = false;
		app40Enabled = false;
		app41Enabled = false;
		app42Enabled = false;
		app43Enabled = false;
		app44Enabled = false;
		app45Enabled = false;
		app46Enabled = false;
		app47Enabled = false;
		app48Enabled = false;
		app49Enabled = false;
		app50Enabled = false;
		app51Enabled = false;
		airplaneModeEnabled = false;
		modeFlagAS = false;
		modeFlagAT = false;
		modeFlagAU = false;
		mobileDataEnabled = false;
		invertWifiOn = false;
		stateFlagFB = false;
		hotspotEnabled = false;
		bluetoothEnabled = false;
		lightModeAZ = 1;
		active2 = false;
	}

	// Resets only the app notification flags
	public static void resetAppFlags() {
		missedCallEnabled = false;
		messageEnabled = false;
		mmsEnabled = false;
		gmailEnabled = false;
		modeFlagAb = false;
		googleNowEnabled = false;
		emailEnabled = false;
		facebookEnabled = false;
		messengerEnabled = false;
		modeFlagAg = false;
		gtalkEnabled = false;
		modeFlagAi = false;
		bbmEnabled = false;
		lineEnabled = false;
		goSmsProEnabled = false;
		handcentSmsEnabled = false;
		chompSmsEnabled = false;
		modeFlagAo = false;
		modeFlagAp = false;
		app20Enabled = false;
		app21Enabled = false;
		app22Enabled = false;
		app23Enabled = false;
		app24Enabled = false;
		app37Enabled = false;
		app38Enabled = false;
		app39Enabled = false;
		app40Enabled = false;
		app41Enabled = false;
		app42Enabled = false;
		app43Enabled = false;
		app44Enabled = false;
		app45Enabled = false;
		app46Enabled = false;
		app47Enabled = false;
		app48Enabled = false;
		app49Enabled = false;
		app50Enabled = false;
		app51Enabled = false;
		active2 = false;
	}

	// State 1 fires AlternatingTimer3Receiver once; any other state starts the alternating timer
	static void startAlternatingTimer(int state) {
		// Any earlier alarm and its PendingIntent are cancelled first in both branches. This
		// ensures only one alternating alarm is ever pending. The new PendingIntent uses request
		// code 0 with FLAG_CANCEL_CURRENT, so it also replaces any matching intent still
		// registered.
		if (state == 1) {
			active2 = false;
			if (alarmIntent != null) {
				if (alarmManager != null) {
					alarmManager.cancel(alarmIntent);
					// The stored manager is cleared along with the intent, so both are always
					// re-fetched together below.
					alarmManager = null;
				}
				alarmIntent.cancel();
				alarmIntent = null;
			}
			// FLAG_ONE_SHOT lets this broadcast be sent only once. The trigger time is the current
			// elapsedRealtime, so AlternatingTimer3Receiver fires immediately rather than after a
			// delay.
			alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlternatingTimer3Receiver.class),
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_ONE_SHOT);
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// From Marshmallow on, setAndAllowWhileIdle lets the alarm fire during Doze. The
				// inexact variant may still be deferred by the system.
				alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime(), alarmIntent);
			} else {
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), alarmIntent);
			}
		} else {
			// The preference is a string of whole seconds. It is multiplied by 1000 in int
			// arithmetic before being widened to long, so "5" gives 5000 ms.
			long interval = Integer.parseInt(prefs.getString(context.getString(R.string.alternating_interval_key),
					context.getString(R.string.alternating_interval_defaultvalue))) * 1000;
			// active2 records that the repeating alternation is running. The first branch and the
			// reset methods set it back to false.
			active2 = true;
			if (alarmIntent != null) {
				if (alarmManager != null) {
					alarmManager.cancel(alarmIntent);
					alarmManager = null;
				}
				alarmIntent.cancel();
				alarmIntent = null;
			}
			alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlternatingTimerReceiver.class),
					PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// On Marshmallow and later, and on KitKat and later below that, the alarm is exact
				// and fires once at the current time. The interval is not used on these versions.
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime(), alarmIntent);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), alarmIntent);
			} else {
				// Only before KitKat does the platform repeat the alarm itself, using interval as
				// the period. The first delivery happens right away.
				alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
						interval, alarmIntent);
			}
		}
	}
}
