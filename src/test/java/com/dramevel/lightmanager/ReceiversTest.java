/*
 * Calls each broadcast receiver's onReceive directly with the intent it would get, then checks the
 * effects through Robolectric shadows: started and stopped services, LED notifications, scheduled
 * alarms, toasts and wake locks. setUp resets LightManagerService's public static fields by hand,
 * since the receivers act on them and they outlast each test. startService stores the operating
 * mode, names the emulated networks and creates the service; the tests then read LEDs through the
 * static notificationManager. sleepTime writes a sleep window relative to the current clock, so
 * each sleep receiver finds sleep either started or over.
 */
package com.dramevel.lightmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The top-level receivers, each called with the intent it gets in the app. Colour index 7 is white
 * (the ringer default).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	/**
	 * ARGB values; WHITE is the LED colour expected from the ringer default, BLACK the one normal
	 * mode shows at sleep start.
	 */
	private static final int WHITE = 0xFFFFFFFF, BLACK = 0xFF000000;

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The service keeps its state in static fields; start each test from a fresh process
		LightManagerService.resetLights();
		// The references are cleared so each test begins as if the service had never run.
		LightManagerService.prefs = null;
		LightManagerService.context = null;
		LightManagerService.notificationManager = null;
		LightManagerService.alarmManager = null;
		LightManagerService.alarmIntent = null;
		LightManagerService.lastIntent = null;
		LightManagerService.addedAppKey51 = "";
		LightManagerService.proximityLocked = false;
		LightManagerService.noSignalPending = false;
		LightManagerService.inService = true;
		LightManagerService.keepAlarms = false;
		LightManagerService.sleepModeForced = false;
		LightManagerService.suspendWhenScreenOff = false;
	}

	private String key(int id) {
		// Resolves preference keys from string resources so the tests write the same keys the app
		// reads.
		return app.getString(id);
	}

	private LightManagerService startService(String mode) {
		prefs.edit().putString(key(R.string.operating_mode_key), mode).commit();
		// Robolectric's stock networks have no type name, which a phone always gives
		for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		return Robolectric.buildService(LightManagerService.class).create().get();
	}

	private Notification led(int id) {
		// Reads the static notificationManager, which setUp clears; tests call this only after
		// startService.
		return shadowOf(LightManagerService.notificationManager).getNotification(id);
	}

	/** The user's sleep time, in minutes from now. */
	private void sleepTime(int start, int stop) {
		Calendar c = Calendar.getInstance();
		// The current time as minutes since midnight, 0 to 1439.
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		// Adding 1440 before the modulo keeps negative offsets in range: at 00:20 now is 20 and an
		// offset of -60 gives (20 - 60 + 1440) % 1440 = 1400, which is 23:20; at 23:30 an offset
		// of 60 gives (1410 + 60 + 1440) % 1440 = 30.
		prefs.edit().putBoolean(key(R.string.custom_time_sleeptime_pref_tag), true)
				.putInt(key(R.string.starttime_pref_tag), (now + start + 1440) % 1440)
				.putInt(key(R.string.stoptime_pref_tag), (now + stop + 1440) % 1440).commit();
	}

	@Test
	public void bootStartsServiceInModes013OnlyWhenStartOnBootIsOn() {
		// start_on_boot_key is not set in this loop, so boot start must be on by default; mode 2
		// must start nothing.
		for (String mode : new String[] {"0", "1", "3", "2"}) {
			prefs.edit().putString(key(R.string.operating_mode_key), mode).commit();
			new StartOnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
			Intent started = shadowOf(app).getNextStartedService();
			if (mode.equals("2"))
				assertNull(started);
			else
				assertEquals(mode, LightManagerService.class.getName(), started.getComponent().getClassName());
		}
		// The same check with start on boot turned off, in mode 0.
		prefs.edit().putString(key(R.string.operating_mode_key), "0").putBoolean(key(R.string.start_on_boot_key), false).commit();
		new StartOnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void packageReplacedRestartsServiceOnlyForThisPackage() {
		// A last intent is set, giving the receiver a running service to stop.
		LightManagerService.lastIntent = new Intent(app, LightManagerService.class);
		// A replaced package other than this app must leave the service alone.
		new PackageReplacedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
		assertNull(shadowOf(app).getNextStoppedService());
		assertNull(shadowOf(app).getNextStartedService());

		new PackageReplacedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
		assertEquals(LightManagerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(LightManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void sleepTimerTurnsLightsOffAndEndBringsThemBack() {
		// Ringer mode on is enabled so there is an LED to turn off and back on.
		prefs.edit().putBoolean(key(R.string.ringer_mode_on_enable_key), true).commit();
		// Alternating mode: sleep start stops the cycle and its LED
		startService("1");
		// After this static call the ringer light must be white on shared LED 8916.
		LightManagerService.checkNetworkChanged();
		assertEquals(WHITE, led(8916).ledARGB);
		// A sleep window from now to an hour ahead, so the receiver finds sleep in effect.
		sleepTime(0, 60);
		new SleepTimerReceiver().onReceive(app, new Intent(app, SleepTimerReceiver.class));
		assertNull(led(8916));
		// A sleep window that ended now, so the end receiver finds sleep over.
		sleepTime(-60, 0);
		new SleepTimerEndReceiver().onReceive(app, new Intent(app, SleepTimerEndReceiver.class));
		assertEquals(WHITE, led(8916).ledARGB);

		// Normal mode: the LED turns black at sleep start and gets its colour back at the end
		prefs.edit().putString(key(R.string.operating_mode_key), "0").commit();
		// The mode is changed in preferences only; the receivers below must pick up mode 0 without
		// a restart.
		sleepTime(0, 60);
		new SleepTimerReceiver().onReceive(app, new Intent(app, SleepTimerReceiver.class));
		// In mode 0 the ringer light is checked on LED id 8900.
		assertEquals(BLACK, led(8900).ledARGB);
		sleepTime(-60, 0);
		new SleepTimerEndReceiver().onReceive(app, new Intent(app, SleepTimerEndReceiver.class));
		assertEquals(WHITE, led(8900).ledARGB);
		// None of these receivers is expected to show a toast.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void sleepTimerReadsModeFromSavedPreferencesWithoutRunningService() {
		// Screen mode, the service's static prefs not loaded
		prefs.edit().putString(key(R.string.operating_mode_key), "3").putBoolean(key(R.string.show_screen_time_key), true).commit();
		// The screen-mode activity is opened directly; with prefs null since setUp, the receiver
		// must read the mode from saved preferences.
		ScreenModeActivity screen = Robolectric.buildActivity(ScreenModeActivity.class).setup().get();
		new SleepTimerReceiver().onReceive(app, new Intent(app, SleepTimerReceiver.class));
		assertTrue(screen.isFinishing());
		// Sleep start in screen mode also sets proximityLocked, and sleep end clears it.
		assertTrue(LightManagerService.proximityLocked);
		new SleepTimerEndReceiver().onReceive(app, new Intent(app, SleepTimerEndReceiver.class));
		assertFalse(LightManagerService.proximityLocked);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void dismissingTheLedClearsItsSource() {
		prefs.edit().putBoolean(key(R.string.message_enable_key), true).commit();
		startService("1");
		// The static flag is set as well as the preference, so the rotation has a source from the
		// start.
		LightManagerService.messageEnabled = true;
		// Starts the alternating timer; its PendingIntent is kept in the static alarmIntent used
		// on the next line.
		LightManagerService.startAlternatingTimer(1);
		new AlternatingTimer3Receiver().onReceive(app, shadowOf(LightManagerService.alarmIntent).getSavedIntent());
		// The shared LED's delete intent is what Android sends when the user dismisses the
		// notification; it must target NotifCancelledReceiver.
		Intent dismissed = shadowOf(led(8916).deleteIntent).getSavedIntent();
		assertEquals(NotifCancelledReceiver.class.getName(), dismissed.getComponent().getClassName());
		new NotifCancelledReceiver().onReceive(app, dismissed);
		// Dismissing clears the source's flag as well as the LED.
		assertFalse(LightManagerService.messageEnabled);
		assertNull(led(8916));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void newLightWakesTheScreenThroughTheDelayedWakeAlarm() {
		prefs.edit().putBoolean(key(R.string.wake_screen_key), true).commit();
		startService("0");
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// A missed call never wakes the screen; a message does
		LightManagerService.executeLedLight(2, false, true);
		// The missed-call light schedules no wake alarm.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		LightManagerService.executeLedLight(3, false, true);
		Intent wake = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		// The wake is delayed through an alarm; firing its receiver then takes the wake lock.
		assertEquals(WakeScreenDelayReceiver.class.getName(), wake.getComponent().getClassName());
		new WakeScreenDelayReceiver().onReceive(app, wake);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// Only the lock's held state and its tag are checked.
		assertEquals("Light Manager Delayed Wake Screen", shadowOf(lock).getTag());
	}
}
