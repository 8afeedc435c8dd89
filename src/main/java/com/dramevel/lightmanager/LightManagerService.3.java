package com.dramevel.lightmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Patterns;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LightManagerService extends Service implements
        SensorEventListener {
	public static SharedPreferences prefs = null;
	public static NotificationManager notificationManager = null;
	public static boolean screenOn = false;
	public static Context context = null;
	private static boolean ledOn = false;
	public static boolean suspendWhenScreenOff = false;
	public static boolean enabled = true;
	public static boolean active = false;
	private static boolean whatsappEnabled2 = false;
	private static boolean twitterEnabled2 = false;
	public static boolean ledCycleActive = false;
	public static Intent lastIntent = null;
	private static LegacyAlarmCleaner legacyAlarmCleaner = new LegacyAlarmCleaner();
	public static AlarmManager alarmManager = null;
	public static PendingIntent alarmIntent = null;
	public static AlarmManager secondaryAlarmManager = null;
	public static PendingIntent secondaryAlarmIntent = null;
	private static AlarmManager screenModeAlarmManager = null;
	private static PendingIntent screenModeAlarmIntent = null;
	private static AlarmManager wakeScreenAlarmManager = null;
	private static PendingIntent wakeScreenAlarmIntent = null;
	public static boolean proximityCovered = false;

	/**
	 * Splits an RGB value into its three channels and shifts each one right by the same amount, so
	 * the hue stays roughly the same and only the intensity drops. For example, 0x80FF40 at
	 * brightness level 1 becomes red 0x20, green 0x3F and blue 0x10, which is stored as
	 * 0xFF203F10.
	 */
	private static void applyLedColor(Notification n, int iColor) {
        final int iRed = (iColor & 0xFF0000) >> 16;
        int iGreen = (iColor & 0xFF00) >> 8;
        int iBlue = iColor & 0xFF;
        // Dim each colour channel according to the brightness setting
        switch (Integer.parseInt(prefs.getString(context
                .getString(R.string.led_brightness_key), context
                .getString(R.string.led_brightness_defaultvalue)))) {
            case 0 :
                iGreen = iGreen >> 3;
                iBlue = iBlue >> 3;
                // Alpha is always forced to 0xFF, so any alpha bits in the incoming colour are
                // dropped by the 0xFFFFFF masks above.
                iColor = 0xFF << 24 | (iRed >> 3) << 16 | iGreen << 8 | iBlue;
                break;
            case 1 :
                iGreen = iGreen >> 2;
                iBlue = iBlue >> 2;
                iColor = 0xFF << 24 | (iRed >> 2) << 16 | iGreen << 8 | iBlue;
                break;
            case 2 :
                iGreen = iGreen >> 1;
                iBlue = iBlue >> 1;
                iColor = 0xFF << 24 | (iRed >> 1) << 16 | iGreen << 8 | iBlue;
                break;
            default :
                iColor = 0xFF << 24 | iRed << 16 | iGreen << 8 | iBlue;
                break;
        }
        n.ledARGB = iColor;
    }

	/**
	 * Cancels the repeating screen mode alarm when no option is active and neither the time nor
	 * the date is shown. Otherwise it starts screen mode, unless a sleep condition holds and id is
	 * not a sleep exception.
	 */
	public static void applyScreenMode(Context context, int id) {
		if (countActiveOptions() > 0
				|| prefs.getBoolean(
                LightManagerService.context
                        .getString(R.string.show_screen_time_key), false)
				|| prefs.getBoolean(
                LightManagerService.context
                        .getString(R.string.show_screen_date_key), false)) {
			// With suspendWhenScreenOff set, nothing is started unless screenOn is true.
			if (!suspendWhenScreenOff || screenOn) {
                if (!isWithinCustomSleepTime() && !isLowBatterySleepActive() && !isChargingSleepActive() && !isChargedSleepActive() && !isSilentSleepActive() && !isVibrationSleepActive() && !isAirplaneSleepActive() && !isDndZenModeActive()) {
                    startScreenMode(context);
                } else if (isSleepException(id)) {
                    startScreenMode(context);
                }
            }
		} else {
			if (screenModeAlarmIntent != null) {
                if (screenModeAlarmManager != null) {
                    screenModeAlarmManager.cancel(screenModeAlarmIntent);
                    screenModeAlarmManager = null;
                }
                screenModeAlarmIntent.cancel();
                screenModeAlarmIntent = null;
            }
		}
	}
	/**
	 * Merges one key into the JSON object stored under name, creating the object if nothing is
	 * stored yet. If the put fails, a toast may be shown and the unchanged object is still written
	 * back.
	 */
	public static void setJsonPrefEntry(Context context, String name,
                                        String key, JSONObject jObj) {
		SharedPreferences.Editor sEditor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		JSONObject json = getJsonPreference(context, name);
		try {
			if (json == null) {
				json = new JSONObject();
			}
			json.put(key, jObj);
		} catch (Exception e) {
			if (prefs.getBoolean(
                    LightManagerService.context
                            .getString(R.string.show_toast_key), true)) {
				Toast.makeText(context,
                        "LightManagerService fnSetJSONPref() - "
                                + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		// Storing null through putString removes the key, so an empty object leaves no entry
		// behind.
		if (json.length() != 0) {
			sEditor.putString(name, json.toString());
		} else {
			sEditor.putString(name, null);
		}
		sEditor.commit();
	}

	/**
	 * Replaces the whole stored object. An empty object removes the key instead of saving "{}".
	 */
	public static void setJsonPref(Context context, String name, JSONObject jObj) {
		SharedPreferences.Editor sEditor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		if (jObj.length() != 0) {
			sEditor.putString(name, jObj.toString());
		} else {
			sEditor.remove(name);
		}
		sEditor.commit();
	}

	/**
	 * Synchronized because alarm state is shared static data touched from several entry points.
	 * Nothing happens unless alarmManager is set, so a null manager means the cycle is already
	 * stopped.
	 */
	public static synchronized void updateAlarms(boolean re) {
		int iOptions = countActiveOptions();
		if (alarmManager != null) {
			// With no active options, the secondary alarm is cancelled before the primary, and
			// both managers are nulled so later calls see the cycle as stopped. When re is true,
			// executeLedLight is called in place of cancelling notification 8916.
			if (iOptions == 0) {
				if (re) {
                    executeLedLight(19, false, true);
                } else {
                    notificationManager.cancel(8916);
                }
				if (secondaryAlarmManager != null) {
					secondaryAlarmManager.cancel(secondaryAlarmIntent);
					secondaryAlarmManager = null;
				}
				alarmManager.cancel(alarmIntent);
				alarmManager = null;
				ledCycleActive = false;
			} else {
				// A single remaining option restarts the cycle, but only if it is already running
				// and the operating mode preference parses to 1.
				if (iOptions == 1) {
					if (ledCycleActive && Integer.parseInt(prefs
                            .getString(context
                                    .getString(R.string.operating_mode_key), context
                                    .getString(R.string.operating_mode_defaultvalue))) == 1) {
                        startLedCycle(iOptions);
                    }
				}
			}
		}
	}
	/**
	 * Groups notification ids by the preference that exempts them from sleep: battery, network or
	 * status. Ids outside these groups are never exceptions.
	 */
	public static boolean isSleepException(int type) {
		switch (type) {
			case 6 :
			case 7 :
			case 8 :
				if (prefs.getBoolean(context
                        .getString(R.string.battery_sleep_exception_pref_tag),
                        false)) {
                    return true;
                }
				break;
			case 9 :
			case 10 :
			case 11 :
			case 59 :
				if (prefs.getBoolean(context
                        .getString(R.string.network_sleep_exception_pref_tag),
                        false)) {
                    return true;
                }
				break;
			case 52 :
			case 26 :
			case 32 :
			case 35 :
			case 27 :
			case 25 :
			case 31 :
			case 28 :
				if (prefs.getBoolean(context
                        .getString(R.string.status_sleep_exception_pref_tag),
                        false)) {
                    return true;
                }
				break;
		}
		return false;
	}

	/**
	 * enabled_notification_listeners holds component names separated by colons, so a substring
	 * match on this package's listener class is enough to detect that it is enabled. A missing
	 * setting counts as disabled.
	 */
	public static boolean isNotificationListenerEnabled(Context context) {
		String pkgName = context.getPackageName();
		final String flat = Settings.Secure.getString(
                context.getContentResolver(), "enabled_notification_listeners");
		if (flat != null) {
            return flat.contains(pkgName + ".LMNotificationListenerService");
        }
		return false;
	}

	/**
	 * The first account whose name equals email decides the result. It is rejected only if its
	 * type is one of the three listed. An address with no matching account is allowed.
	 */
	public static boolean isAccountAllowed(Context context, String email) {
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccounts();
		int count = accounts.length;
		// Account types handled as non-Gmail mail accounts
		String[] denyIncoming = {
                "com.google.android.gm.legacyimap",
                "com.google.android.gm.pop3",
                "com.google.android.gm.exchange"
        };
        for (int index = 0; index < count; index++) {
            Account account = accounts[index];
            if (account.name.equals(email)) {
                String type = account.type;
                return !type.equals(denyIncoming[0]) && !account.type.equals(denyIncoming[1]) && !account.type.equals(denyIncoming[2]);
            }
		}
		return true;
	}
	private static boolean isEmailAddress(CharSequence target) {
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Requires exactly six hex digits with no prefix, so "#FF0000" and three-digit forms are
	 * rejected.
	 */
	public static boolean isHexColor(String color) {
		return color.matches("^[0-9a-fA-F]+$") && color.length() == 6;
	}
	private static boolean emailEnabled2 = false;
	private static boolean facebookEnabled2 = false;
	private static boolean messengerEnabled2 = false;
	private static boolean bbmEnabled2 = false;
	private static boolean lineEnabled2 = false;
	private static boolean gosmsproEnabled = false;
	private static boolean handcentSmsEnabled2 = false;
	private static boolean chompSmsEnabled2 = false;
	private static boolean textraSmsEnabled2 = false;
	private static boolean verizonMessagesEnabled2 = false;
	private static boolean addedApp1Enabled = false;
	private static boolean addedApp2Enabled = false;
	private static boolean addedApp3Enabled = false;
	private static boolean addedApp4Enabled = false;
	private static boolean addedApp5Enabled = false;
	private static boolean addedApp6Enabled = false;
	private static boolean addedApp7Enabled = false;
	private static boolean addedApp8Enabled = false;
	private static boolean addedApp9Enabled = false;
	private static boolean addedApp10Enabled = false;
	private static boolean addedApp11Enabled = false;
	private static boolean addedApp12Enabled = false;
	private static boolean addedApp13Enabled = false;
	private static boolean addedApp14Enabled = false;
	private static boolean addedApp15Enabled = false;
	private static boolean addedApp16Enabled = false;
	private static boolean addedApp17Enabled = false;
	private static boolean addedApp18Enabled = false;
	private static boolean addedApp19Enabled = false;
	private static boolean addedApp20Enabled = false;
	/**
	 * Does anything only below API 18. It refreshes the per-app enable flags and starts
	 * LegacyAlarmCleaner when any flag is set, stopping it when none is.
	 */
	public static void loadAppPreferences() {
		if (android.os.Build.VERSION.SDK_INT < 18) {
			emailEnabled2 = prefs.getBoolean(
                    context.getString(R.string.email_enable_key), false);
			facebookEnabled2 = prefs.getBoolean(
                    context.getString(R.string.facebook_enable_key), false);
			messengerEnabled2 = prefs.getBoolean(
                    context.getString(R.string.messenger_enable_key), false);
			twitterEnabled2 = prefs.getBoolean(
                    context.getString(R.string.twitter_enable_key), false);
			whatsappEnabled2 = prefs.getBoolean(
                    context.getString(R.string.whatsapp_enable_key), false);
			bbmEnabled2 = prefs.getBoolean(
                    context.getString(R.string.bbm_enable_key), false);
			lineEnabled2 = prefs.getBoolean(
                    context.getString(R.string.line_enable_key), false);
			gosmsproEnabled = prefs.getBoolean(
                    context.getString(R.string.gosmspro_enable_key), false);
			handcentSmsEnabled2 = prefs.getBoolean(
                    context.getString(R.string.handcentsms_enable_key), false);
			chompSmsEnabled2 = prefs.getBoolean(
                    context.getString(R.string.chompsms_enable_key), false);
			textraSmsEnabled2 = prefs.getBoolean(
                    context.getString(R.string.textrasms_enable_key), false);
			verizonMessagesEnabled2 = prefs.getBoolean(
                    context.getString(R.string.verizonmessages_enable_key),
                    false);
			try {
				// Added applications map to flags 1 to 20 in the order the JSON iterator returns
				// keys. Entries beyond the twentieth are counted but ignored, and flags with no
				// matching entry keep their previous values.
				int iIndex = 1;
				JSONObject json = getJsonPreference(context,
                        context.getString(R.string.pref_added_application));
				if (json != null) {
					Iterator<?> keys = json.keys();
					while (keys.hasNext()) {
						String currentKey = keys.next().toString();
						// getJSONObject throws JSONException for a missing or non-object value.
						// That exception ends the loop, so any later entries are not read.
						JSONObject childJson = json.getJSONObject(currentKey);
						if (childJson != null) {
							switch (iIndex) {
								case 1 :
									// Only an enable value of exactly 1 counts as enabled. A
									// missing key throws and ends the loop.
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp1Enabled = true;
                                    } else {
                                        addedApp1Enabled = false;
                                    }
									break;
								case 2 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp2Enabled = true;
                                    } else {
                                        addedApp2Enabled = false;
                                    }
									break;
								case 3 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp3Enabled = true;
                                    } else {
                                        addedApp3Enabled = false;
                                    }
									break;
								case 4 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp4Enabled = true;
                                    } else {
                                        addedApp4Enabled = false;
                                    }
									break;
								case 5 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp5Enabled = true;
                                    } else {
                                        addedApp5Enabled = false;
                                    }
									break;
								case 6 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp6Enabled = true;
                                    } else {
                                        addedApp6Enabled = false;
                                    }
									break;
								case 7 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp7Enabled = true;
                                    } else {
                                        addedApp7Enabled = false;
                                    }
									break;
								case 8 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp8Enabled = true;
                                    } else {
                                        addedApp8Enabled = false;
                                    }
									break;
								case 9 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp9Enabled = true;
                                    } else {
                                        addedApp9Enabled = false;
                                    }
									break;
								case 10 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp10Enabled = true;
                                    } else {
                                        addedApp10Enabled = false;
                                    }
									break;
								case 11 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp11Enabled = true;
                                    } else {
                                        addedApp11Enabled = false;
                                    }
									break;
								case 12 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp12Enabled = true;
                                    } else {
                                        addedApp12Enabled = false;
                                    }
									break;
								case 13 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp13Enabled = true;
                                    } else {
                                        addedApp13Enabled = false;
                                    }
									break;
								case 14 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp14Enabled = true;
                                    } else {
                                        addedApp14Enabled = false;
                                    }
									break;
								case 15 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp15Enabled = true;
                                    } else {
                                        addedApp15Enabled = false;
                                    }
									break;
								case 16 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp16Enabled = true;
                                    } else {
                                        addedApp16Enabled = false;
                                    }
									break;
								case 17 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp17Enabled = true;
                                    } else {
                                        addedApp17Enabled = false;
                                    }
									break;
								case 18 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp18Enabled = true;
                                    } else {
                                        addedApp18Enabled = false;
                                    }
									break;
								case 19 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp19Enabled = true;
                                    } else {
                                        addedApp19Enabled = false;
                                    }
									break;
								case 20 :
									if (childJson.getInt(context
                                            .getString(R.string.json_enable)) == 1) {
                                        addedApp20Enabled = true;
                                    } else {
                                        addedApp20Enabled = false;
                                    }
									break;
							}
						}
						iIndex++;
					}
				}
			} catch (JSONException e) {
				if (prefs.getBoolean(
                        LightManagerService.context
                                .getString(R.string.show_toast_key), true)) {
					Toast.makeText(context,
                            "LightManagerService fnLogCatThread() - "
                                    + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			if (emailEnabled2 || facebookEnabled2 || messengerEnabled2
					|| whatsappEnabled2 || bbmEnabled2 || lineEnabled2
					|| gosmsproEnabled || handcentSmsEnabled2
					|| chompSmsEnabled2 || textraSmsEnabled2 || verizonMessagesEnabled2
					|| twitterEnabled2 || addedApp1Enabled || addedApp2Enabled
					|| addedApp3Enabled || addedApp4Enabled
					|| addedApp5Enabled || addedApp6Enabled
					|| addedApp7Enabled || addedApp8Enabled
					|| addedApp9Enabled || addedApp10Enabled
					|| addedApp11Enabled || addedApp12Enabled
					|| addedApp13Enabled || addedApp14Enabled
					|| addedApp15Enabled || addedApp16Enabled
					|| addedApp17Enabled || addedApp18Enabled
					|| addedApp19Enabled || addedApp20Enabled) {
				// The isRunning check avoids starting the cleaner twice, or stopping it when it is
				// not running.
				if (legacyAlarmCleaner != null
                        && !LegacyAlarmCleaner.isRunning()) {
                    legacyAlarmCleaner.start();
                }
			} else {
				if (legacyAlarmCleaner != null
                        && LegacyAlarmCleaner.isRunning()) {
                    legacyAlarmCleaner.stop();
                }
			}
		}
	}
	public static Bitmap iconL = null;
	public static Bitmap iconM = null;
	public static Bitmap iconN = null;
	public static Bitmap iconO = null;
	public static Bitmap iconQ = null;
	public static Bitmap iconR = null;

	/**
	 * Starts the LED cycle and optionally wakes the screen, but only when at least one option is
	 * active and the screen state allows it. On Samsung devices at API 23 and above, the
	 * wake_screen preference defaults to true instead of false.
	 */
	public static void applyWakeScreen(int id) {
		boolean semDefault;
		int activeOptions = countActiveOptions();
		if (activeOptions >= 1) {
			if (!suspendWhenScreenOff || screenOn) {
                if (Build.VERSION.SDK_INT >= 23 && Build.MANUFACTURER
                        .toLowerCase().contains("samsung")) {
                    semDefault = true;
                } else {
                    semDefault = false;
                }
                // While any sleep condition holds, an id that is a sleep exception behaves as if
                // no sleep applied. Any other id only restarts the cycle when the LED is off, or
                // when running on Samsung at API 23+ with the workaround_511 preference unset.
                if (isWithinCustomSleepTime() || isLowBatterySleepActive() || isChargingSleepActive() || isChargedSleepActive() || isSilentSleepActive() || isVibrationSleepActive() || isAirplaneSleepActive() || isDndZenModeActive()) {
                    if (isSleepException(id)) {
                        if (prefs.getBoolean(
                                context.getString(R.string.wake_screen_key),
                                semDefault)) {
                            if (!screenOn) {
                                wakeScreen(context, id);
                            }
                        }
                        startLedCycle(activeOptions);
                    } else {
                        if (!ledOn || (Build.VERSION.SDK_INT >= 23
                                && !prefs.getBoolean(
                                    context.getString(R.string.workaround_511_key),
                                    false) && Build.MANUFACTURER
                                    .toLowerCase().contains("samsung"))) {
                            if (prefs.getBoolean(
                                    context.getString(R.string.wake_screen_key),
                                    semDefault)) {
                                if (!screenOn) {
                                    wakeScreen(context, id);
                                }
                            }
                            startLedCycle(activeOptions);
                        }
                    }
                } else {
                    if (prefs.getBoolean(
                            context.getString(R.string.wake_screen_key),
                            semDefault)) {
                        if (!screenOn) {
                            wakeScreen(context, id);
                        }
                    }
                    startLedCycle(activeOptions);
                }
            }
        }
	}
	private static void startScreenMode(Context context) {
		PowerManager newPower = ((PowerManager) context
				.getSystemService(POWER_SERVICE));
		// The screen mode is only started while the display is off and the proximity sensor is not
		// covered. isInteractive is used from API 20 on, and isScreenOn is used below that.
		if ((android.os.Build.VERSION.SDK_INT >= 20 ? !newPower
				.isInteractive() : !newPower.isScreenOn())
				&& !proximityCovered) {
				Intent unlockIntent = new Intent(context,
                    ScreenModeActivity.class);
				unlockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				unlockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				unlockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				unlockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				context.startActivity(unlockIntent);
				// FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same receiver,
				// so a repeated call does not leave two live alarm intents.
				screenModeAlarmIntent = PendingIntent.getBroadcast(context, 0,
						new Intent(context, ScreenModeReceiver.class),
						PendingIntent.FLAG_CANCEL_CURRENT);
				screenModeAlarmManager = ((AlarmManager) LightManagerService.context
						.getSystemService(Context.ALARM_SERVICE));
				// Repeat every minute while the screen mode is shown
				screenModeAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime(),
						AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15,
						screenModeAlarmIntent);
		}
	}
	/**
	 * Returns without waking for id 2, for the battery ids (6 to 8), for the network ids (9 to 11
	 * and 59) and for the status ids (52, 26, 32, 35, 27, 25, 31, 28). Callers reach this method
	 * only after checking the wake_screen preference.
	 */
	private static void wakeScreen(Context context, int id) {
		if (!(id == 2 || id == 6 || id == 7 || id == 8 || id == 9 || id == 10
				|| id == 11 || id == 59)) {
			if (!(id == 52 || id == 26 || id == 32 || id == 35 || id == 27
					|| id == 25 || id == 31 || id == 28)) {
				// From API 23 on, the wake is delegated to WakeScreenDelayReceiver through an
				// immediate alarm. setAndAllowWhileIdle lets that alarm fire even while the device
				// is idling.
				if (Build.VERSION.SDK_INT >= 23) {
					// Any earlier wake alarm is cancelled first, so at most one wake broadcast is
					// pending.
					if (wakeScreenAlarmIntent != null) {
						if (wakeScreenAlarmManager != null) {
							wakeScreenAlarmManager.cancel(wakeScreenAlarmIntent);
							wakeScreenAlarmManager = null;
						}
						wakeScreenAlarmIntent.cancel();
						wakeScreenAlarmIntent = null;
					}
					wakeScreenAlarmManager = ((AlarmManager) LightManagerService.context
							.getSystemService(Context.ALARM_SERVICE));
					wakeScreenAlarmIntent = PendingIntent
							.getBroadcast(
									LightManagerService.context,
									0,
									new Intent(
											LightManagerService.context,
                                            WakeScreenDelayReceiver.class),
									PendingIntent.FLAG_CANCEL_CURRENT
											| PendingIntent.FLAG_ONE_SHOT);
					wakeScreenAlarmManager.setAndAllowWhileIdle(
							AlarmManager.ELAPSED_REALTIME_WAKEUP,
							SystemClock.elapsedRealtime(), wakeScreenAlarmIntent);
				} else {
					// Below API 23 the screen is woken directly. ACQUIRE_CAUSES_WAKEUP turns the
					// display on, and the timed acquire lets the lock release itself after 3000 ms
					// on API 16 and below, or after 500 ms otherwise, so no explicit release is
					// needed.
					PowerManager.WakeLock wl = ((PowerManager) context
							.getApplicationContext().getSystemService(
                            POWER_SERVICE)).newWakeLock(
							PowerManager.SCREEN_DIM_WAKE_LOCK
									| PowerManager.ACQUIRE_CAUSES_WAKEUP,
							"Light Manager Wake Screen");
					if (Build.VERSION.SDK_INT <= 16) {
                        wl.acquire(3000);
                    } else {
                        wl.acquire(500);
                    }
				}
			}
		}
	}
    /**
     * Appends one line to LightManager/log.txt on external storage, but only while logging is
     * enabled. The folder and file are created on first use, and I/O errors are printed rather
     * than thrown.
     */
    private void writeLog(String message) {
		if (prefs.getBoolean(
                context.getString(R.string.enable_logging_key), false)) {
			String state = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File folder = new File(state + "/LightManager/");
			folder.mkdirs();
			File file = new File(state + "/LightManager/log.txt");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				@SuppressWarnings("resource")
				BufferedWriter buf = new BufferedWriter(new FileWriter(file,
						true));
				buf.append(message);
				buf.newLine();
				buf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
