/*
 * Advances a rotating notification-light cycle by one slot each time the broadcast arrives.
 * onReceive first drops the alarm held in LightManagerService.alarmManagerB and alarmIntentB, then
 * schedules LightManagerService.alarmIntent one interval ahead and takes a timed partial wake
 * lock. It then walks a fall-through switch that starts at LightManagerService.alternatingPosition
 * and lights the first enabled slot it reaches. The cycle's state lives in static fields of
 * LightManagerService: the position, one enabled flag per slot, keepAlarms and the alarm handles,
 * so this receiver and that service read and write the same values. Any exception inside the body
 * ends the call and may show a toast.
 */
package com.dramevel.lightmanager;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Keeps no per-instance state. Everything it reads or changes is static, either the preferences
 * field below or fields of LightManagerService, so a new receiver instance for each broadcast
 * still sees the same cycle position and flags.
 */
public class AlternatingTimerReceiver extends BroadcastReceiver {

	/**
	 * Reassigned to the default shared preferences at the start of every onReceive, so it always
	 * holds the value from the latest call. It stays null until the first broadcast arrives, and
	 * being public and static, any code reading it sees whatever the last call stored.
	 */
	public static SharedPreferences preferences;
	
	/**
	 * Runs once per broadcast and lights at most one slot. The order of steps matters: the old
	 * alternating alarm is cleared, the next alarm is scheduled before any light work, the wake
	 * lock is taken, and only then is the position advanced. An exception thrown by the light step
	 * therefore leaves the already scheduled alarm in place. The intent's contents are never read.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		// Loaded outside the try block because the catch clause below reads the show-toast
		// preference from it; an exception thrown by this line itself would not be caught by that
		// clause.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		// One catch-all covers every later step, so a failure at any point skips all the steps
		// after it. For example, a non-numeric interval string stops the rescheduling, the wake
		// lock and the light step together.
		try {
			// Cancel previously set alternating alarm
			if (LightManagerService.alarmIntentB != null) {
				// The AlarmManager cancel runs only when a manager is also held, but the
				// PendingIntent is cancelled whenever alarmIntentB is set, so alarmIntentB is
				// cleared even when alarmManagerB was already null.
				if (LightManagerService.alarmManagerB != null) {		
					LightManagerService.alarmManagerB.cancel(LightManagerService.alarmIntentB);
					// Nulled only after the cancel call that needs it; later broadcasts skip this
					// inner block unless a new manager is stored in the field.
					LightManagerService.alarmManagerB = null;
				}
		        // The PendingIntent is cancelled after AlarmManager.cancel has used it. Both
		        // fields end null, so on the next broadcast the whole outer block is skipped.
		        LightManagerService.alarmIntentB.cancel();
		        LightManagerService.alarmIntentB = null;
			}
			
			// Set a new alternating alarm
			int interval = Integer.parseInt(preferences.getString(context.getString(R.string.alternating_interval_key), context.getString(R.string.alternating_interval_defaultvalue)));
			
			// The interval on the line above is read as a string preference holding seconds, and
			// Integer.parseInt throws NumberFormatException on anything non-numeric, jumping to
			// the catch. Rescheduling needs both the manager and the PendingIntent; if either is
			// null, no next alarm is set by this call, but the wake lock and light step below
			// still run.
			if (LightManagerService.alarmManager != null && LightManagerService.alarmIntent != null) {
				// From API 23, setExactAndAllowWhileIdle lets the alarm fire while the device is
				// in Doze. ELAPSED_REALTIME_WAKEUP measures time since boot, which keeps counting
				// during sleep, and wakes the device when the alarm is due.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					// Example: with an interval of 5, the trigger is elapsedRealtime() + 5000 ms.
					// The product interval * 1000 is computed in int and widened to long only when
					// it is added to the clock value.
					LightManagerService.alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval * 1000, LightManagerService.alarmIntent);
				} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					// API 19 to 22 use setExact, which fires at the exact time but without the
					// idle exemption. Below API 19 neither branch runs, so this method sets no
					// next alarm on those versions.
					LightManagerService.alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval * 1000, LightManagerService.alarmIntent);
				}
			}
			
			// The partial wake lock keeps the CPU running through the light step below, and on
			// past it until its timeout lapses.
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Light Manager Wakelock 2");
			// acquire with a timeout releases itself when the time runs out, and no release call
			// follows. The timeout in milliseconds is interval * 10 * smoothness. For example,
			// interval 5 and smoothness 100 give 5 * 10 * 100 = 5000 ms, one full interval, while
			// smoothness 50 gives half of that. Smoothness is read with getInt, defaulting to the
			// parsed resource string; a value of another type stored under that key makes getInt
			// throw ClassCastException, which the catch handles.
			wakeLock.acquire(interval * 10 * preferences.getInt(context.getString(R.string.alternating_smoothness_key), Integer.parseInt(context.getString(R.string.alternating_smoothness_defaultvalue))));
			
			// Run the next notification light in order
			for (int i=0;i<2;i++) {
				// A second pass is only made when the first one wrapped around to the start
				if (i==1 && LightManagerService.alternatingPosition != 1) {
					// This break sits outside the switch, so it leaves the for loop itself. It
					// ends the light work after a first pass that stopped at any position other
					// than 1.
					break;
				} else {
					// Each case first stores the next position, then lights its slot only if its
					// flag is set, and breaks out of the switch. A cleared flag has no break, so
					// control falls into the next case, which advances the position again. One
					// pass therefore lights the first enabled slot at or after the stored
					// position. Example: position 3 with mmsEnabled false and gmailEnabled true
					// stores 4, falls through, stores 5, lights id 0 and breaks, so the next
					// broadcast starts at case 5. A position outside 1..54 reaches default, lights
					// nothing and stays unchanged.
					switch (LightManagerService.alternatingPosition) {
						// Position 1 is the head of the cycle and the only value that allows a
						// second pass of the loop. It lights id 2 under missedCallEnabled.
						// Position 2 is stored before the flag test, so the cycle moves past this
						// slot even when it is skipped.
						case 1:
							LightManagerService.alternatingPosition = 2;		//next round
							
							if (LightManagerService.missedCallEnabled) {
								// The light is executed first and the clear check runs after it,
								// so a slot whose clear condition already holds still lights once
								// on this broadcast.
								LightManagerService.executeLedLight(2, LightManagerService.keepAlarms, true);
								
								// Clear rule for the message and app slots: the slot's own
								// auto-cancel time has passed, or any of the eight sleep checks
								// holds. The same chain appears in cases 1 to 19 and 35 to 54,
								// differing only in the id passed to isAutoCancelExpired, which
								// always matches the id given to executeLedLight in that case.
								if (LightManagerService.isAutoCancelExpired(2) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									// keepAlarms decides whether a met clear condition has any
									// effect. When it is set, the flag stays on and the slot keeps
									// its place in the rotation.
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        // Clearing the flag takes the slot out of later passes,
								        // because its case will then fall through. The flag is
								        // cleared before updateAlarms(false) runs, so that call
								        // runs with this slot already off.
								        LightManagerService.missedCallEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								// Leaves only the switch. The enclosing for loop then sees
								// position 2, which is not 1, and stops without a second pass.
								break;
							}
							
						// Position 2 lights id 3 under messageEnabled and stores 3. It is reached
						// directly when the last call stopped at position 2, or by falling through
						// from case 1 when missedCallEnabled is false.
						case 2:
							LightManagerService.alternatingPosition = 3;
							
							if (LightManagerService.messageEnabled) {
								// Like every case, this passes keepAlarms and true along with the
								// slot's id; only the id changes from case to case.
								LightManagerService.executeLedLight(3, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(3) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.messageEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 3 lights id 4 under mmsEnabled and stores 4 first. As in the
						// other slots, a met clear condition turns off mmsEnabled only when
						// keepAlarms is false.
						case 3:
							LightManagerService.alternatingPosition = 4;
							
							if (LightManagerService.mmsEnabled) {
								LightManagerService.executeLedLight(4, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(4) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.mmsEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 4 is gated by gmailEnabled but passes id 0, so position numbers
						// and light ids are independent of each other. The id must match between
						// executeLedLight and isAutoCancelExpired.
						case 4:
							LightManagerService.alternatingPosition = 5;
							
							if (LightManagerService.gmailEnabled) {
								LightManagerService.executeLedLight(0, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(0) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.gmailEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 5 lights id 5 under reminderEnabled and stores 6.
						case 5:
							LightManagerService.alternatingPosition = 6;
							
							if (LightManagerService.reminderEnabled) {
								LightManagerService.executeLedLight(5, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(5) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.reminderEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 6 uses id 1 under emailEnabled. Storing 7 before the test means
						// a skipped slot still moves the next start past it.
						case 6:
							LightManagerService.alternatingPosition = 7;
							
							if (LightManagerService.emailEnabled) {
								LightManagerService.executeLedLight(1, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(1) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.emailEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 7 lights id 12 under facebookEnabled and stores 8.
						case 7:
							LightManagerService.alternatingPosition = 8;
							
							if (LightManagerService.facebookEnabled) {
								LightManagerService.executeLedLight(12, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(12) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.facebookEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 8 lights id 29 under messengerEnabled, and the next start
						// becomes 9.
						case 8:
							LightManagerService.alternatingPosition = 9;
							
							if (LightManagerService.messengerEnabled) {
								LightManagerService.executeLedLight(29, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(29) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.messengerEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 9 lights id 18 under twitterEnabled and stores 10.
						case 9:
							LightManagerService.alternatingPosition = 10;
							
							if (LightManagerService.twitterEnabled) {
								LightManagerService.executeLedLight(18, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(18) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.twitterEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 10 lights id 13 under gtalkEnabled and stores 11.
						case 10:
							LightManagerService.alternatingPosition = 11;
							
							if (LightManagerService.gtalkEnabled) {
								LightManagerService.executeLedLight(13, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(13) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.gtalkEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 11 lights id 58 under googleNowEnabled and stores 12.
						case 11:
							LightManagerService.alternatingPosition = 12;
							
							if (LightManagerService.googleNowEnabled) {
								LightManagerService.executeLedLight(58, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(58) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.googleNowEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 12 lights id 14 under whatsAppEnabled and stores 13.
						case 12:
							LightManagerService.alternatingPosition = 13;
							
							if (LightManagerService.whatsAppEnabled) {
								LightManagerService.executeLedLight(14, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(14) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.whatsAppEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 13 lights id 34 under bbmEnabled and stores 14.
						case 13:
							LightManagerService.alternatingPosition = 14;
							
							if (LightManagerService.bbmEnabled) {
								LightManagerService.executeLedLight(34, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(34) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.bbmEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 14 lights id 15 under lineEnabled and stores 15.
						case 14:
							LightManagerService.alternatingPosition = 15;
							
							if (LightManagerService.lineEnabled) {
								LightManagerService.executeLedLight(15, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(15) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.lineEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 15 lights id 16 under goSmsProEnabled and stores 16.
						case 15:
							LightManagerService.alternatingPosition = 16;
							
							if (LightManagerService.goSmsProEnabled) {
								LightManagerService.executeLedLight(16, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(16) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.goSmsProEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 16 lights id 17 under handcentSmsEnabled and stores 17.
						case 16:
							LightManagerService.alternatingPosition = 17;
							
							if (LightManagerService.handcentSmsEnabled) {
								LightManagerService.executeLedLight(17, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(17) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.handcentSmsEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 17 lights id 33 under chompSmsEnabled and stores 18.
						case 17:
							LightManagerService.alternatingPosition = 18;
							
							if (LightManagerService.chompSmsEnabled) {
								LightManagerService.executeLedLight(33, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(33) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.chompSmsEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 18 lights id 53 under textraSmsEnabled and stores 19.
						case 18:
							LightManagerService.alternatingPosition = 19;
							
							if (LightManagerService.textraSmsEnabled) {
								LightManagerService.executeLedLight(53, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(53) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.textraSmsEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 19 is the last slot before the status block that uses
						// isAutoCancelExpired. It lights id 54 under verizonMessagesEnabled and
						// stores 20.
						case 19:
							LightManagerService.alternatingPosition = 20;
							
							if (LightManagerService.verizonMessagesEnabled) {
								LightManagerService.executeLedLight(54, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(54) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.verizonMessagesEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 20 starts the status slots, 20 through 34, whose clear rule
						// differs: there is no auto-cancel check, and the sleep checks count only
						// when isSleepException returns false for the slot's id. This slot lights
						// id 6 under lowBatteryEnabled and stores 21.
						case 20:
							LightManagerService.alternatingPosition = 21;
							
							if (LightManagerService.lowBatteryEnabled) {
								// The light still runs first, so a status slot that is about to be
								// cleared shows once more on this broadcast.
								LightManagerService.executeLedLight(6, LightManagerService.keepAlarms, true);
								
								// Example: with isWithinCustomSleepTime() true and
								// isSleepException(6) false, lowBatteryEnabled is cleared when
								// keepAlarms is false. With isSleepException(6) true, the flag
								// stays set no matter which sleep check holds.
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(6)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.lowBatteryEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 21 lights id 7 under chargingBatteryEnabled and stores 22. The
						// id given to isSleepException matches the lit id, as in every status
						// slot.
						case 21:
							LightManagerService.alternatingPosition = 22;
							
							if (LightManagerService.chargingBatteryEnabled) {
								LightManagerService.executeLedLight(7, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(7)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.chargingBatteryEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 22 lights id 8 under chargedBatteryEnabled and stores 23.
						case 22:
							LightManagerService.alternatingPosition = 23;
							
							if (LightManagerService.chargedBatteryEnabled) {
								LightManagerService.executeLedLight(8, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(8)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.chargedBatteryEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 23 lights id 9 and stores 24, using the status-slot clear rule
						// with isSleepException(9).
						case 23:
							LightManagerService.alternatingPosition = 24;
							
							// This slot is gated by noSignalEnabled and follows the same skip and
							// clear rules as the others.
							if (LightManagerService.noSignalEnabled) {
								LightManagerService.executeLedLight(9, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(9)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.noSignalEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 24 lights id 10 under no3gEnabled and stores 25.
						case 24:
							LightManagerService.alternatingPosition = 25;
							
							if (LightManagerService.no3gEnabled) {
								LightManagerService.executeLedLight(10, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(10)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.no3gEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 25 lights id 11 under noWifiEnabled and stores 26.
						case 25:
							LightManagerService.alternatingPosition = 26;
							
							if (LightManagerService.noWifiEnabled) {
								LightManagerService.executeLedLight(11, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(11)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.noWifiEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 26 lights id 59 under roamingEnabled and stores 27.
						case 26:
							LightManagerService.alternatingPosition = 27;
							
							if (LightManagerService.roamingEnabled) {
								LightManagerService.executeLedLight(59, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(59)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.roamingEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 27 lights id 52 under airplaneModeEnabled and stores 28.
						// isAirplaneSleepActive is part of its own clear rule, and it is weighed
						// against isSleepException(52).
						case 27:
							LightManagerService.alternatingPosition = 28;
							
							if (LightManagerService.airplaneModeEnabled) {
								LightManagerService.executeLedLight(52, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(52)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.airplaneModeEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 28 lights id 26 under silentModeEnabled and stores 29.
						case 28:
							LightManagerService.alternatingPosition = 29;
							
							if (LightManagerService.silentModeEnabled) {
								LightManagerService.executeLedLight(26, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(26)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.silentModeEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 29 lights id 32 under vibrationModeEnabled and stores 30.
						case 29:
							LightManagerService.alternatingPosition = 30;
							
							if (LightManagerService.vibrationModeEnabled) {
								LightManagerService.executeLedLight(32, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(32)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.vibrationModeEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 30 lights id 35 under ringerModeEnabled and stores 31.
						case 30:
							LightManagerService.alternatingPosition = 31;
							
							if (LightManagerService.ringerModeEnabled) {
								LightManagerService.executeLedLight(35, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(35)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.ringerModeEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 31 lights id 27 under mobileDataEnabled and stores 32.
						case 31:
							LightManagerService.alternatingPosition = 32;
							
							if (LightManagerService.mobileDataEnabled) {
								LightManagerService.executeLedLight(27, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(27)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.mobileDataEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 32 lights id 25 and stores 33, with isSleepException(25) in its
						// clear rule.
						case 32:
							LightManagerService.alternatingPosition = 33;
							
							// This slot is gated by wifiOnEnabled and follows the same skip and
							// clear rules as the others.
							if (LightManagerService.wifiOnEnabled) {
								LightManagerService.executeLedLight(25, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(25)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.wifiOnEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 33 lights id 31 under hotspotEnabled and stores 34.
						case 33:
							LightManagerService.alternatingPosition = 34;
							
							if (LightManagerService.hotspotEnabled) {
								LightManagerService.executeLedLight(31, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(31)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.hotspotEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 34 is the last status slot. It lights id 28 under
						// bluetoothEnabled and stores 35.
						case 34:
							LightManagerService.alternatingPosition = 35;
							
							if (LightManagerService.bluetoothEnabled) {
								LightManagerService.executeLedLight(28, LightManagerService.keepAlarms, true);
								
								if ((LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) && !LightManagerService.isSleepException(28)) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.bluetoothEnabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 35 starts the per-app slots, 35 through 54, which go back to
						// the auto-cancel clear rule with no sleep exception. This slot lights id
						// 20 under app20Enabled and stores 36. From here on, the number in each
						// flag's name equals the id it passes.
						case 35:
							LightManagerService.alternatingPosition = 36;
							
							if (LightManagerService.app20Enabled) {
								LightManagerService.executeLedLight(20, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(20) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app20Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 36 lights id 21 under app21Enabled and stores 37.
						case 36:
							LightManagerService.alternatingPosition = 37;
							
							if (LightManagerService.app21Enabled) {
								LightManagerService.executeLedLight(21, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(21) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app21Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 37 lights id 22 under app22Enabled and stores 38.
						case 37:
							LightManagerService.alternatingPosition = 38;
							
							if (LightManagerService.app22Enabled) {
								LightManagerService.executeLedLight(22, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(22) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app22Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 38 lights id 23 under app23Enabled and stores 39.
						case 38:
							LightManagerService.alternatingPosition = 39;
							
							if (LightManagerService.app23Enabled) {
								LightManagerService.executeLedLight(23, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(23) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app23Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 39 lights id 24 under app24Enabled and stores 40. The next
						// slot's id jumps from 24 to 37.
						case 39:
							LightManagerService.alternatingPosition = 40;
							
							if (LightManagerService.app24Enabled) {
								LightManagerService.executeLedLight(24, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(24) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app24Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 40 lights id 37 under app37Enabled and stores 41.
						case 40:
							LightManagerService.alternatingPosition = 41;
							
							if (LightManagerService.app37Enabled) {
								LightManagerService.executeLedLight(37, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(37) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app37Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 41 lights id 38 under app38Enabled and stores 42.
						case 41:
							LightManagerService.alternatingPosition = 42;
							
							if (LightManagerService.app38Enabled) {
								LightManagerService.executeLedLight(38, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(38) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app38Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 42 lights id 39 under app39Enabled and stores 43.
						case 42:
							LightManagerService.alternatingPosition = 43;
							
							if (LightManagerService.app39Enabled) {
								LightManagerService.executeLedLight(39, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(39) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app39Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 43 lights id 40 under app40Enabled and stores 44.
						case 43:
							LightManagerService.alternatingPosition = 44;
							
							if (LightManagerService.app40Enabled) {
								LightManagerService.executeLedLight(40, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(40) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app40Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 44 lights id 41 under app41Enabled and stores 45.
						case 44:
							LightManagerService.alternatingPosition = 45;
							
							if (LightManagerService.app41Enabled) {
								LightManagerService.executeLedLight(41, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(41) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app41Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 45 lights id 42 under app42Enabled and stores 46.
						case 45:
							LightManagerService.alternatingPosition = 46;
							
							if (LightManagerService.app42Enabled) {
								LightManagerService.executeLedLight(42, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(42) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app42Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 46 lights id 43 under app43Enabled and stores 47.
						case 46:
							LightManagerService.alternatingPosition = 47;
							
							if (LightManagerService.app43Enabled) {
								LightManagerService.executeLedLight(43, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(43) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app43Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 47 lights id 44 under app44Enabled and stores 48.
						case 47:
							LightManagerService.alternatingPosition = 48;
							
							if (LightManagerService.app44Enabled) {
								LightManagerService.executeLedLight(44, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(44) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app44Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 48 lights id 45 under app45Enabled and stores 49.
						case 48:
							LightManagerService.alternatingPosition = 49;
							
							if (LightManagerService.app45Enabled) {
								LightManagerService.executeLedLight(45, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(45) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app45Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 49 lights id 46 under app46Enabled and stores 50.
						case 49:
							LightManagerService.alternatingPosition = 50;
							
							if (LightManagerService.app46Enabled) {
								LightManagerService.executeLedLight(46, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(46) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app46Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 50 lights id 47 under app47Enabled and stores 51.
						case 50:
							LightManagerService.alternatingPosition = 51;
							
							if (LightManagerService.app47Enabled) {
								LightManagerService.executeLedLight(47, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(47) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app47Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 51 lights id 48 under app48Enabled and stores 52.
						case 51:
							LightManagerService.alternatingPosition = 52;
							
							if (LightManagerService.app48Enabled) {
								LightManagerService.executeLedLight(48, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(48) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app48Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 52 lights id 49 under app49Enabled and stores 53.
						case 52:
							LightManagerService.alternatingPosition = 53;
							
							if (LightManagerService.app49Enabled) {
								LightManagerService.executeLedLight(49, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(49) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app49Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 53 lights id 50 under app50Enabled and stores 54. If it is
						// skipped, control falls into the wrap-around case below.
						case 53:
							LightManagerService.alternatingPosition = 54;
							
							if (LightManagerService.app50Enabled) {
								LightManagerService.executeLedLight(50, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(50) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app50Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								break;
							}
							
						// Position 54 ends the cycle: it stores 1 rather than 55, so the next
						// start is case 1. With app51Enabled false, control falls into default and
						// the switch ends at position 1, so the loop makes a second pass from case
						// 1. Example: position 53 with app50Enabled and app51Enabled false and
						// missedCallEnabled true: case 53 stores 54, case 54 stores 1, then the
						// second pass stores 2 and lights id 2.
						case 54:
							LightManagerService.alternatingPosition = 1;
							
							if (LightManagerService.app51Enabled) {
								
								LightManagerService.executeLedLight(51, LightManagerService.keepAlarms, true);
								
								if (LightManagerService.isAutoCancelExpired(51) || LightManagerService.isWithinCustomSleepTime() || LightManagerService.isLowBatterySleepActive() || LightManagerService.isChargingSleepActive() || LightManagerService.isChargedSleepActive() || LightManagerService.isSilentSleepActive() || LightManagerService.isVibrationSleepActive() || LightManagerService.isAirplaneSleepActive() || LightManagerService.isDndZenModeActive()) {
									if (LightManagerService.keepAlarms) {
										//Don't cancel alarm
									} else {
								        LightManagerService.app51Enabled = false;
										LightManagerService.updateAlarms(false);
									}
								}
								// A light was lit here although the position is back at 1, so no
								// second pass is made.
								i = 1;
								// After this break, the loop's increment takes i from 1 to 2 and
								// ends the loop without checking the position again.
								break;
							}
							
						// Reached by falling past case 54, or when the position is outside 1..54.
						// In the second pass, arriving here means no slot is enabled: the position
						// ends at 1 and nothing is lit on this call.
						default:
							break;
					}
				}
			}
			
			
		} catch (Exception e) {
			// Only exceptions thrown inside the try reach here. The message is shown in a long
			// toast unless the show-toast preference is false, and it defaults to true. State
			// changed before the failure, such as an advanced position, a cleared flag or a
			// scheduled alarm, is kept.
			if (preferences.getBoolean(context.getString(R.string.show_toast_key), true))
				Toast.makeText(context, "AlternatingTimerReceiver onReceive() - "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
