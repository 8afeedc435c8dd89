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
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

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
 * The top-level receivers, each called with the intent it gets in the app. Colours: index 0 red,
 * 3 green (missed call default), 4 blue, 7 white (ringer and no-signal default).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF, BLACK = 0xFF000000;

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The service keeps its state in static fields; start each test from a fresh process
		LightManagerService.resetLights();
		LightManagerService.prefs = null;
		LightManagerService.context = null;
		LightManagerService.notificationManager = null;
		LightManagerService.alarmManager = null;
		LightManagerService.alarmIntent = null;
		LightManagerService.lastIntent = null;
		LightManagerService.addedAppKey51 = "";
		LightManagerService.proximityLocked = false;
		LightManagerService.noSignalPending = false;
		LightManagerService.initialized = true;
		LightManagerService.keepAlarms = false;
		LightManagerService.sleepModeForced = false;
		LightManagerService.suspendWhenScreenOff = false;
	}

	private String key(int id) {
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
		return shadowOf(LightManagerService.notificationManager).getNotification(id);
	}

	/** Fires the alarm the service armed for the alternating timer. */
	private void tick() {
		Intent intent = shadowOf(LightManagerService.alarmIntent).getSavedIntent();
		assertEquals(AlternatingTimerReceiver.class.getName(), intent.getComponent().getClassName());
		new AlternatingTimerReceiver().onReceive(app, intent);
	}

	/** The user's sleep time, in minutes from now. */
	private void sleepTime(int start, int stop) {
		Calendar c = Calendar.getInstance();
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		prefs.edit().putBoolean(key(R.string.custom_time_sleeptime_pref_tag), true)
				.putInt(key(R.string.starttime_pref_tag), (now + start + 1440) % 1440)
				.putInt(key(R.string.stoptime_pref_tag), (now + stop + 1440) % 1440).commit();
	}

	@Test
	public void bootStartsServiceInModes013OnlyWhenStartOnBootIsOn() {
		for (String mode : new String[] {"0", "1", "3", "2"}) {
			prefs.edit().putString(key(R.string.operating_mode_key), mode).commit();
			new StartOnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
			Intent started = shadowOf(app).getNextStartedService();
			if (mode.equals("2"))
				assertNull(started);
			else
				assertEquals(mode, LightManagerService.class.getName(), started.getComponent().getClassName());
		}
		prefs.edit().putString(key(R.string.operating_mode_key), "0").putBoolean(key(R.string.start_on_boot_key), false).commit();
		new StartOnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void packageReplacedRestartsServiceOnlyForThisPackage() {
		LightManagerService.lastIntent = new Intent(app, LightManagerService.class);
		new PackageReplacedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
		assertNull(shadowOf(app).getNextStoppedService());
		assertNull(shadowOf(app).getNextStartedService());

		new PackageReplacedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
		assertEquals(LightManagerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(LightManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void sleepTimerTurnsLightsOffAndEndBringsThemBack() {
		prefs.edit().putBoolean(key(R.string.ringer_mode_on_enable_key), true).commit();
		// Alternating mode: sleep start stops the cycle and its LED
		startService("1");
		LightManagerService.checkNetworkChanged();
		assertEquals(WHITE, led(8916).ledARGB);
		sleepTime(0, 60);
		new SleepTimerReceiver().onReceive(app, new Intent(app, SleepTimerReceiver.class));
		assertNull(led(8916));
		sleepTime(-60, 0);
		new SleepTimerEndReceiver().onReceive(app, new Intent(app, SleepTimerEndReceiver.class));
		assertEquals(WHITE, led(8916).ledARGB);

		// Normal mode: the LED turns black at sleep start and gets its colour back at the end
		prefs.edit().putString(key(R.string.operating_mode_key), "0").commit();
		sleepTime(0, 60);
		new SleepTimerReceiver().onReceive(app, new Intent(app, SleepTimerReceiver.class));
		assertEquals(BLACK, led(8900).ledARGB);
		sleepTime(-60, 0);
		new SleepTimerEndReceiver().onReceive(app, new Intent(app, SleepTimerEndReceiver.class));
		assertEquals(WHITE, led(8900).ledARGB);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void sleepTimerReadsModeFromSavedPreferencesWithoutRunningService() {
		// Screen mode, the service's static prefs not loaded
		prefs.edit().putString(key(R.string.operating_mode_key), "3").putBoolean(key(R.string.show_screen_time_key), true).commit();
		ScreenModeActivity screen = Robolectric.buildActivity(ScreenModeActivity.class).setup().get();
		new SleepTimerReceiver().onReceive(app, new Intent(app, SleepTimerReceiver.class));
		assertTrue(screen.isFinishing());
		assertTrue(LightManagerService.proximityLocked);
		new SleepTimerEndReceiver().onReceive(app, new Intent(app, SleepTimerEndReceiver.class));
		assertFalse(LightManagerService.proximityLocked);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void alternatingTickLightsNextActiveLightOnly() {
		prefs.edit().putBoolean(key(R.string.message_enable_key), true).putString(key(R.string.message_color_key), "4")
				.putBoolean(key(R.string.facebook_enable_key), true).putString(key(R.string.facebook_color_key), "0").commit();
		startService("1");
		LightManagerService.messageEnabled = true;
		LightManagerService.facebookEnabled = true;
		LightManagerService.startAlternatingTimer(2);
		tick();
		assertEquals(BLUE, led(8916).ledARGB);
		tick();
		assertEquals(RED, led(8916).ledARGB);
		tick();
		assertEquals(BLUE, led(8916).ledARGB);

		// The last position (the 20th added app) wraps to the start without lighting the first one too
		LightManagerService.resetLights();
		prefs.edit().putString(key(R.string.pref_added_application),
				"{\"com.example.app\":{\"json_enable\":1,\"json_color\":4,\"json_flash_rate\":1,\"json_hex_code\":\"0000FF\"}}").commit();
		LightManagerService.addedAppKey51 = "com.example.app";
		LightManagerService.app51Enabled = true;
		LightManagerService.missedCallEnabled = true;
		LightManagerService.alternatingPosition = 54;
		tick();
		assertEquals(BLUE, led(8916).ledARGB);
		tick();
		assertEquals(GREEN, led(8916).ledARGB);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void singleLightTimerLightsTheOnlyActiveLight() {
		prefs.edit().putBoolean(key(R.string.twitter_enable_key), true).putString(key(R.string.twitter_color_key), "0").commit();
		startService("1");
		LightManagerService.twitterEnabled = true;
		LightManagerService.startAlternatingTimer(1);
		Intent intent = shadowOf(LightManagerService.alarmIntent).getSavedIntent();
		assertEquals(AlternatingTimer3Receiver.class.getName(), intent.getComponent().getClassName());
		new AlternatingTimer3Receiver().onReceive(app, intent);
		assertEquals(RED, led(8916).ledARGB);
	}

	@Test
	public void dismissingTheLedClearsItsSource() {
		prefs.edit().putBoolean(key(R.string.message_enable_key), true).commit();
		startService("1");
		LightManagerService.messageEnabled = true;
		LightManagerService.startAlternatingTimer(1);
		new AlternatingTimer3Receiver().onReceive(app, shadowOf(LightManagerService.alarmIntent).getSavedIntent());
		Intent dismissed = shadowOf(led(8916).deleteIntent).getSavedIntent();
		assertEquals(NotifCancelledReceiver.class.getName(), dismissed.getComponent().getClassName());
		new NotifCancelledReceiver().onReceive(app, dismissed);
		assertFalse(LightManagerService.messageEnabled);
		assertNull(led(8916));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void noSignalDelayLightsNoSignalOnlyIfStillWithoutSignal() {
		prefs.edit().putBoolean(key(R.string.nosignal_enable_key), true).commit();
		LightManagerService service = startService("0");
		TelephonyManager telephony = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		ServiceState out = new ServiceState();
		out.setState(ServiceState.STATE_OUT_OF_SERVICE);
		ServiceState in = new ServiceState();
		in.setState(ServiceState.STATE_IN_SERVICE);

		// The signal comes back before the delay ends
		shadowOf(telephony).setServiceState(out);
		shadowOf(telephony).setServiceState(in);
		new NoSignalDelayReceiver().onReceive(app, new Intent(app, NoSignalDelayReceiver.class));
		assertNull(led(8900));

		shadowOf(telephony).setServiceState(out);
		new NoSignalDelayReceiver().onReceive(app, new Intent(app, NoSignalDelayReceiver.class));
		assertEquals(WHITE, led(8900).ledARGB);
	}

	@Test
	public void newLightWakesTheScreenThroughTheDelayedWakeAlarm() {
		prefs.edit().putBoolean(key(R.string.wake_screen_key), true).commit();
		startService("0");
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// A missed call never wakes the screen; a message does
		LightManagerService.executeLedLight(2, false, true);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		LightManagerService.executeLedLight(3, false, true);
		Intent wake = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(WakeScreenDelayReceiver.class.getName(), wake.getComponent().getClassName());
		new WakeScreenDelayReceiver().onReceive(app, wake);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals("Light Manager Delayed Wake Screen", shadowOf(lock).getTag());
	}
}
