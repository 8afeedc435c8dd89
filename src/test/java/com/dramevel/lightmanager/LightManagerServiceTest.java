/*
 * Drives LightManagerService under Robolectric by posting broadcasts, content changes and
 * telephony states, then reads back the notifications it posts and checks their LED colour, on and
 * off times and flags. setUp resets the service's static state and installs a fake contacts and
 * call-log provider plus a base network state. put writes settings before or during a test and
 * start creates the service. send, changed and fire deliver events and idle the main looper, so
 * the handlers have run before any assertion.
 */
package com.dramevel.lightmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LightManagerServiceTest {

	/** Contacts and call log: every query answers one row, taken from ROWS by authority. */
	public static class RowProvider extends ContentProvider {
		/**
		 * Keyed by URI authority and refilled in setUp for each test.
		 */
		static final Map<String, Object[]> ROWS = new HashMap<>();
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
			// The row's values fill the caller's projection columns in order; MatrixCursor.addRow
			// throws when the projection and the row differ in length, so each stored row must
			// match the query the service makes.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(ROWS.get(uri.getAuthority()));
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private Application app;
	private LightManagerService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The service keeps its state in static fields, which live on between tests in the same
		// JVM, so the fields the tests touch are set back here.
		LightManagerService.resetLights();
		LightManagerService.lastMissedCallTime = 0;
		LightManagerService.keepAlarms = false;
		LightManagerService.sleepModeForced = false;
		LightManagerService.alarmManager = null;
		LightManagerService.alarmIntent = null;
		LightManagerService.lowBatteryActive = false;
		LightManagerService.chargingActive = false;
		LightManagerService.chargedActive = false;
		LightManagerService.inService = true;
		LightManagerService.addedAppKey51 = "";
		RowProvider.ROWS.clear();
		// Any contact lookup answers "Alice", the name the contact rules in the tests are keyed
		// by.
		RowProvider.ROWS.put("com.android.contacts", new Object[] { "Alice", 1 });
		// The call-log row is stamped now, later than the lastMissedCallTime of 0 set above.
		RowProvider.ROWS.put(CallLog.AUTHORITY, new Object[] { "+15551234567", System.currentTimeMillis() });
		Robolectric.setupContentProvider(RowProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(RowProvider.class, CallLog.AUTHORITY);
		// Base network state: mobile connected and Wi-Fi disconnected; tests change it per type.
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
		network(ConnectivityManager.TYPE_WIFI, "WIFI", false);
	}

	private void network(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected);
		// Robolectric leaves the type name unset; Android always names the network type
		ReflectionHelpers.setField(info, "mTypeName", name);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
	}

	/**
	 * Writes one setting to the default preferences under the resource string for key, choosing
	 * the typed setter from the value's class; commit writes synchronously, so the next event the
	 * service handles sees it.
	 */
	private void put(int key, Object value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
		if (value instanceof Boolean) editor.putBoolean(app.getString(key), (Boolean) value);
		else if (value instanceof Integer) editor.putInt(app.getString(key), (Integer) value);
		else editor.putString(app.getString(key), (String) value);
		editor.commit();
	}

	/**
	 * Creates the service and runs onStartCommand with flags 0 and start id 1; the tests send
	 * events only after this.
	 */
	private void start() {
		service = Robolectric.buildService(LightManagerService.class).create().startCommand(0, 1).get();
	}

	/**
	 * Idling the main looper delivers the broadcast to registered receivers before the test
	 * asserts.
	 */
	private void send(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Notifies observers of uri, then idles the main looper so the change has been handled.
	 */
	private void changed(Uri uri) {
		app.getContentResolver().notifyChange(uri, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Null when no notification with that id is showing, which is how the tests check that a light
	 * was cleared.
	 */
	private Notification led(int id) {
		return shadowOf(LightManagerService.notificationManager).getNotification(id);
	}

	private void assertLed(int id, int argb, int onMs, int offMs) {
		Notification n = led(id);
		// Comparing hex strings makes a failure print readable colours, for example ff0000ff
		// rather than -16776961.
		assertEquals(Integer.toHexString(argb), Integer.toHexString(n.ledARGB));
		assertEquals(onMs, n.ledOnMS);
		assertEquals(offMs, n.ledOffMS);
		assertTrue((n.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
	}

	/** An SMS-DELIVER pdu from +15551234567 saying "hi". */
	private static Intent sms() {
		String hex = "0004" + "0B915155214365F7" + "0000" + "11301221430000" + "02E834";
		byte[] pdu = new byte[hex.length() / 2];
		// Each pair of hex digits becomes one byte, so the pdu is half the string's length.
		for (int i = 0; i < pdu.length; i++) pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] { pdu });
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private String alarmTarget(ShadowAlarmManager.ScheduledAlarm alarm) {
		// The short class name is the component class relative to the package, such as
		// .NoSignalDelayReceiver.
		return shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName();
	}

	/** Delivers the alarm's broadcast to its receiver as the system would (Robolectric does not run manifest receivers). */
	private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(app, intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsLightsMessageLedInItsColourOrTheContactsColour() throws Exception {
		start();
		send(sms());
		// With no contact rule yet, the message light uses its own settings, expected as ff6000
		// with 500 ms on and 500 ms off.
		assertLed(8903, 0xFFFF6000, 500, 500);
		assertEquals("Alice", LightManagerService.messageContact);

		// The provider names every sender Alice, so a rule under that name applies: colour 4 and
		// flash rate 2 give blue, 500 ms on and 1500 ms off.
		JSONObject rule = new JSONObject().put("json_enable", "1").put("json_color", "4").put("json_flash_rate", "2");
		LightManagerService.setJsonPrefEntry(app, app.getString(R.string.pref_message_by_contact), "Alice", rule);
		send(sms());
		assertLed(8903, 0xFF0000FF, 500, 1500);
	}

	@Test
	public void newMissedCallLightsMissedCallLed() {
		start();
		// The change on the call log is answered by the call-log row from setUp.
		changed(CallLog.Calls.CONTENT_URI);
		assertLed(8902, 0xFF00FF00, 500, 500);
		assertTrue(LightManagerService.missedCallPending);
	}

	@Test
	public void batteryLowChargingAndChargedLights() {
		// Set before start; the charging assertion below expects blue for colour 4.
		put(R.string.chargingbattery_color_key, "4");
		start();
		send(new Intent(Intent.ACTION_BATTERY_LOW));
		assertLed(8900, 0xFFFF0000, 500, 500);
		send(new Intent(Intent.ACTION_BATTERY_OKAY));
		// Battery okay cancels the notification rather than leaving it posted.
		assertNull(led(8900));

		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 1)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_LEVEL, 50);
		send(battery);
		assertEquals(0xFF0000FF, led(8900).ledARGB);
		// putExtra changes the same intent, so the level becomes 100 while plugged stays 1; at
		// full level the light turns green.
		send(battery.putExtra(BatteryManager.EXTRA_LEVEL, 100));
		assertEquals(0xFF00FF00, led(8900).ledARGB);
	}

	@Test
	public void lowBatteryFollowsTheChosenThreshold() {
		// Threshold 20: level 20 gives no light and 18 does, so only a level below the threshold
		// counts.
		put(R.string.lowbattery_threshold_key, "20");
		// With the charging light off, plugging in clears the low-battery light instead of showing
		// a charging colour.
		put(R.string.chargingbattery_enable_key, false);
		start();
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_LEVEL, 20);
		send(battery);
		assertNull(led(8900));
		send(battery.putExtra(BatteryManager.EXTRA_LEVEL, 18));
		assertLed(8900, 0xFFFF0000, 500, 500);
		// The intent still holds level 18; only plugged changes.
		send(battery.putExtra(BatteryManager.EXTRA_PLUGGED, 1));
		assertNull(led(8900));
	}

	@Test
	public void lostSignalLightsNoSignalLedAfterTheDelayOnlyForTickedTriggers() throws Exception {
		put(R.string.nosignal_enable_key, true);
		// With this setting off, emergency-only does not count as lost signal, so that state
		// schedules no alarm.
		put(R.string.emergency_only_pref_tag, false);
		start();
		ServiceState state = new ServiceState();
		state.setState(ServiceState.STATE_EMERGENCY_ONLY);
		shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setServiceState(state);
		assertNull(alarms().peekNextScheduledAlarm());
		// Out of service lights nothing at once; the next assertion expects an alarm to
		// NoSignalDelayReceiver instead.
		state.setState(ServiceState.STATE_OUT_OF_SERVICE);
		shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setServiceState(state);
		assertNull(led(8900));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(".NoSignalDelayReceiver", alarmTarget(alarm));
		// The signal comes back before the delay ends
		state.setState(ServiceState.STATE_IN_SERVICE);
		shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setServiceState(state);
		// Firing the alarm while back in service must not light the LED.
		fire(alarm);
		assertNull(led(8900));
		state.setState(ServiceState.STATE_OUT_OF_SERVICE);
		shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setServiceState(state);
		// The same saved alarm fired again while out of service lights white, 500 ms on and 500 ms
		// off.
		fire(alarm);
		assertLed(8900, 0xFFFFFFFF, 500, 500);
		state.setState(ServiceState.STATE_IN_SERVICE);
		shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setServiceState(state);
		// Service returning cancels the light.
		assertNull(led(8900));
	}

	@Test
	public void noWifiAndRoamingLightsOnConnectivityChange() {
		put(R.string.nowifi_enable_key, true);
		put(R.string.roaming_enable_key, true);
		put(R.string.roaming_color_key, "5");
		start();
		((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		// Wi-Fi is switched on while the Wi-Fi network from setUp stays disconnected; the test
		// expects the no-Wi-Fi light in cyan.
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertLed(8900, 0xFF00FFFF, 500, 500);

		// No Wi-Fi is switched off first, so roaming with colour 5 is the light that shows,
		// magenta.
		put(R.string.nowifi_enable_key, false);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(0xFFFF00FF, led(8900).ledARGB);
	}

	@Test
	public void screenModeKeepsNo3gIconWhileNotRoaming() {
		put(R.string.operating_mode_key, "3");
		put(R.string.no3g_enable_key, true);
		put(R.string.roaming_enable_key, true);
		start();
		// An EDGE mobile connection while the telephony side reports no roaming; in screen mode 3
		// the no-3G status bitmap must be loaded even though the roaming light is enabled.
		NetworkInfo edge = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
				TelephonyManager.NETWORK_TYPE_EDGE, true, true);
		ReflectionHelpers.setField(edge, "mTypeName", "MOBILE");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, edge);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertNotNull(LightManagerService.bitmapNo3g);
	}

	@Test
	public void bluetoothAndRingerLightsThroughSettingsObserver() {
		put(R.string.bluetooth_on_enable_key, true);
		put(R.string.silent_mode_on_enable_key, true);
		start();
		Settings.System.putInt(app.getContentResolver(), "bluetooth_on", 1);
		// The setting is written, then its URI is notified; Bluetooth on lights blue.
		changed(Settings.System.getUriFor("bluetooth_on"));
		assertLed(8900, 0xFF0000FF, 500, 500);

		Settings.System.putInt(app.getContentResolver(), "bluetooth_on", 0);
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Bluetooth off and a silent ringer leave the silent-mode light, white.
		changed(Settings.System.getUriFor("mode_ringer"));
		assertEquals(0xFFFFFFFF, led(8900).ledARGB);
	}

	@Test
	public void batterySleepExceptionLetsOnlyBatteryLightsShineInSleepTime() {
		put(R.string.custom_time_sleeptime_pref_tag, true);
		put(R.string.starttime_pref_tag, 0);
		put(R.string.stoptime_pref_tag, 24 * 60);
		start();
		send(new Intent(Intent.ACTION_BATTERY_LOW));
		// Inside sleep time the low-battery light is posted black.
		assertEquals(0xFF000000, led(8900).ledARGB);
		send(new Intent(Intent.ACTION_BATTERY_OKAY));
		// Set after start; the next battery event already sees the exception.
		put(R.string.battery_sleep_exception_pref_tag, true);
		send(new Intent(Intent.ACTION_BATTERY_LOW));
		assertLed(8900, 0xFFFF0000, 500, 500);
		// The exception is per group: a message stays dark.
		send(sms());
		assertEquals(0xFF000000, led(8903).ledARGB);
	}

	@Test
	public void modeOneAlternatesBetweenActiveLights() throws Exception {
		put(R.string.operating_mode_key, "1");
		start();
		send(sms());
		// In mode 1 the lights share one notification, and a single active light schedules
		// AlternatingTimer3Receiver.
		assertEquals(0xFFFF6000, led(8916).ledARGB);
		assertEquals(".AlternatingTimer3Receiver", alarmTarget(alarms().peekNextScheduledAlarm()));

		// A second active light switches the alarm to AlternatingTimerReceiver; each fire moves to
		// the next light, green for the call, then orange for the message.
		changed(CallLog.Calls.CONTENT_URI);
		ShadowAlarmManager.ScheduledAlarm tick = alarms().peekNextScheduledAlarm();
		assertEquals(".AlternatingTimerReceiver", alarmTarget(tick));
		fire(tick);
		assertEquals(0xFF00FF00, led(8916).ledARGB);
		fire(alarms().peekNextScheduledAlarm());
		assertEquals(0xFFFF6000, led(8916).ledARGB);

		// The last position (the 20th added app) wraps to the start without lighting the first one too
		LightManagerService.resetLights();
		// One added app with colour 4 and hex 0000FF; its key and the enable flags are set
		// directly, and the position is put at 54.
		put(R.string.pref_added_application, "{\"com.example.app\":{\"json_enable\":1,\"json_color\":4,\"json_flash_rate\":1,\"json_hex_code\":\"0000FF\"}}");
		LightManagerService.addedAppKey51 = "com.example.app";
		LightManagerService.app51Enabled = true;
		LightManagerService.missedCallEnabled = true;
		LightManagerService.alternatingPosition = 54;
		// The saved tick is fired again: blue for the app, then green for the missed call after
		// wrapping.
		fire(tick);
		assertEquals(0xFF0000FF, led(8916).ledARGB);
		fire(tick);
		assertEquals(0xFF00FF00, led(8916).ledARGB);
	}

	@Test
	public void hexColourRule() {
		// Accepted are exactly six hex digits in either case with no '#'; a three-digit code and
		// non-hex digits fail.
		assertTrue(LightManagerService.isHexColor("00ff7F"));
		assertFalse(LightManagerService.isHexColor("#FF0000"));
		assertFalse(LightManagerService.isHexColor("FFF"));
		assertFalse(LightManagerService.isHexColor("GG0000"));
	}

	@Test
	public void autoCancelExpiresAfterTheChosenTime() {
		start();
		// Setting 0 puts the limit between 299 and 302 seconds after the start time; with setting
		// 6, 302 seconds has not expired.
		put(R.string.alternating_auto_cancel_key, "0");
		LightManagerService.messageStartTime = Calendar.getInstance();
		LightManagerService.messageStartTime.add(Calendar.SECOND, -299);
		assertFalse(LightManagerService.isAutoCancelExpired(3));
		LightManagerService.messageStartTime.add(Calendar.SECOND, -3);
		assertTrue(LightManagerService.isAutoCancelExpired(3));
		put(R.string.alternating_auto_cancel_key, "6");
		assertFalse(LightManagerService.isAutoCancelExpired(3));
	}

	@Test
	public void jsonPrefEntriesMergeAndBadJsonReadsAsNull() throws Exception {
		start();
		String name = app.getString(R.string.pref_message_by_contact);
		// An unset preference reads as null.
		assertNull(LightManagerService.getJsonPreference(app, name));
		LightManagerService.setJsonPrefEntry(app, name, "Alice", new JSONObject().put("json_color", "4"));
		// A second entry merges into the stored object instead of replacing it.
		LightManagerService.setJsonPrefEntry(app, name, "Bob", new JSONObject().put("json_color", "2"));
		JSONObject stored = LightManagerService.getJsonPreference(app, name);
		// getInt reads the stored string "4" as 4, since org.json converts numeric strings.
		assertEquals(4, stored.getJSONObject("Alice").getInt("json_color"));
		assertEquals(2, stored.getJSONObject("Bob").getInt("json_color"));
		// Unparseable JSON reads as null instead of throwing.
		put(R.string.pref_message_by_contact, "{broken");
		assertNull(LightManagerService.getJsonPreference(app, name));
	}

	@Test
	public void colourIndexMapsToLedColour() {
		start();
		put(R.string.color_map_red_key, "800000");
		put(R.string.message_color_key, "0");
		// Colour index 0 takes the red colour-map code, so 800000 gives ff800000.
		LightManagerService.executeLedLight(3, false, true);
		assertEquals(0xFF800000, led(8903).ledARGB);
		put(R.string.message_color_key, "9");
		put(R.string.message_custom_color_key, "123456");
		LightManagerService.executeLedLight(3, false, true);
		assertEquals(0xFF123456, led(8903).ledARGB);
		// A five-digit custom code fails the six-digit rule and falls back to ff6000.
		put(R.string.message_custom_color_key, "12345");
		LightManagerService.executeLedLight(3, false, true);
		assertEquals(0xFFFF6000, led(8903).ledARGB);
		put(R.string.message_color_key, "10");
		// Index 10 gives black.
		LightManagerService.executeLedLight(3, false, true);
		assertEquals(0xFF000000, led(8903).ledARGB);
		put(R.string.message_color_key, "0");
		// Brightness 1 scales the channel: 0x80 (128) becomes 0x20 (32), a quarter.
		put(R.string.led_brightness_key, "1");
		LightManagerService.executeLedLight(3, false, true);
		assertEquals(0xFF200000, led(8903).ledARGB);
	}

	@Test
	public void flashRateMapsToOnAndOffTimes() {
		start();
		put(R.string.message_flashrate_key, "3");
		LightManagerService.executeLedLight(3, false, true);
		// Flash rate 3 gives 500 ms on and 2500 ms off.
		assertLed(8903, 0xFFFF6000, 500, 2500);
		// Turn-on time 3 changes the times to 0 ms on and 3000 ms off.
		put(R.string.led_turn_on_time_key, "3");
		LightManagerService.executeLedLight(3, false, true);
		assertLed(8903, 0xFFFF6000, 0, 3000);
		put(R.string.message_flashrate_key, "0");
		// The static setting wins over the turn-on time still set: 99999000 ms on and 1 ms off
		// keeps the LED lit.
		put(R.string.led_static_key, "1");
		LightManagerService.executeLedLight(3, false, true);
		assertLed(8903, 0xFFFF6000, 99999000, 1);
	}
}
