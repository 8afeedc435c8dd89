/*
 * Feeds hand-built StatusBarNotifications straight into LMNotificationListenerService and checks
 * what it leaves behind. Results are read from the LED notifications in the shadow
 * NotificationManager, looked up by notification id, and from the static flags on
 * LightManagerService. Each test first commits its preferences and then calls start, which creates
 * LightManagerService before the listener, so both see the operating mode and options the test
 * chose. Mode 0 tests expect a per-source LED id, mode 1 tests expect the alternating alarm and
 * shared LED 8916, and mode 3 tests expect ScreenModeActivity to be launched. tearDown clears the
 * service's static state after each test so lights from one test don't carry into the next.
 */
package com.dramevel.lightmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The notification listener lights the LED of the source whose notification was posted, in the
 * operating mode the user chose, and turns it off again when that notification goes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
	private Application app;
	private SharedPreferences prefs;
	private NotificationManager nm;
	/**
	 * Set by start; every test calls the listener only after start has run.
	 */
	private LMNotificationListenerService listener;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		// The service keeps its lights and flags in static fields, which outlive each test
		// instance; these calls clear them, and proximityLocked is cleared directly as well.
		LightManagerService.resetLights();
		LightManagerService.resetState();
		LightManagerService.proximityLocked = false;
	}

	/** Sets the operating mode, then starts the service and the listener as the app does. */
	private void start(String mode) {
		// commit writes synchronously, so the mode is stored before either service is created and
		// reads it.
		prefs.edit().putString("operating_mode_key", mode).commit();
		// The service instance is not kept; the tests read its static fields instead.
		Robolectric.buildService(LightManagerService.class).create();
		// Clears whatever lights the service's creation set up, so later checks see only what the
		// listener does.
		LightManagerService.resetLights();
		listener = Robolectric.buildService(LMNotificationListenerService.class).create().get();
	}

	/**
	 * Every call uses notification id 1, a null tag and uid 10123, so notifications from one
	 * package differ only in their extras and flags.
	 */
	private static StatusBarNotification sbn(String pkg, String title, String text, String subText) {
		Notification n = new Notification();
		n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		n.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		// Sub text is added only when given; the Gmail tests pass the account address here, and
		// the other tests pass null.
		if (subText != null)
			n.extras.putString(Notification.EXTRA_SUB_TEXT, subText);
		return new StatusBarNotification(pkg, pkg, 1, null, 10123, 0, 0, n, Process.myUserHandle(), 0L);
	}

	/** A keyword or added-application entry as the app's screens store it. */
	private static String entry(String color) {
		// Only the colour index varies; in whatsAppKeywordPicksItsColour an entry with colour "0"
		// gives 0xFFFF0000 while its hex code field stays fixed, so there the colour index decides
		// the LED colour.
		return "{\"json_enable\":\"1\",\"json_flash_rate\":\"3\",\"json_color\":\"" + color + "\",\"json_hex_code\":\"32CD32\"}";
	}

	private void screenOff() {
		// Mode 3 tests call this before start, so the screen reads as not interactive, and then
		// expect ScreenModeActivity to have been started.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
	}

	private Notification led(int id) {
		// Returns null when no notification with this id is posted, which is how the tests check
		// that an LED is off.
		return shadowOf(nm).getNotification(id);
	}

	@Test
	public void mode0LightsSourceLedAndRemovalClearsIt() {
		// Gmail has no enable key set here and still lights, while Facebook and WhatsApp need
		// theirs set to true.
		prefs.edit().putString("gmail_color_key", "3").putBoolean("facebook_enable_key", true).putString("facebook_color_key", "4")
				.putBoolean("whatsapp_enable_key", true).putString("whatsapp_color_key", "0").commit();
		start("0");
		// Each row holds the package, its expected LED notification id and the expected ARGB in
		// hex.
		String[][] sources = {{"com.google.android.gm", "8904", "FF00FF00"}, {"com.facebook.katana", "8908", "FF0000FF"},
				{"com.whatsapp", "8910", "FFFF0000"}};
		for (String[] s : sources) {
			// No accounts are registered in this test, so the Gmail sub text names no known
			// account and Gmail still lights.
			StatusBarNotification posted = sbn(s[0], "Ann", "hello", "ann@example.com");
			listener.onNotificationPosted(posted);
			Notification n = led(Integer.parseInt(s[1]));
			assertNotNull(s[0], n);
			// The hex is parsed as a long and cast, because Integer.parseInt rejects values above
			// 0x7FFFFFFF: "FF00FF00" parses to 4278255360 and the cast gives -16711936, which is
			// the int 0xFF00FF00.
			assertEquals(s[0], (int) Long.parseLong(s[2], 16), n.ledARGB);
			assertTrue(s[0], (n.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
			// Removing the very notification that was posted must cancel that source's LED before
			// the next source is tried.
			listener.onNotificationRemoved(posted);
			assertNull(s[0], led(Integer.parseInt(s[1])));
		}
		// Once each LED has gone, no source's enabled flag may still be set.
		assertFalse(LightManagerService.gmailEnabled || LightManagerService.facebookEnabled || LightManagerService.whatsAppEnabled);
	}

	@Test
	public void gmailOfNonGmailAccountDoesNotLight() {
		shadowOf(AccountManager.get(app)).addAccount(new Account("pop@example.com", "com.google.android.gm.pop3"));
		start("0");
		listener.onNotificationPosted(sbn("com.google.android.gm", "Bob", "hi", "pop@example.com"));
		assertNull(led(8904));
		assertFalse(LightManagerService.gmailEnabled);
	}

	@Test
	public void whatsAppKeywordPicksItsColour() {
		// The default WhatsApp colour index is 3, and the keyword Urgent has colour index 0.
		prefs.edit().putBoolean("whatsapp_enable_key", true).putString("whatsapp_color_key", "3")
				.putString("pref_whatsapp_by_keyword", "{\"Urgent\":" + entry("0") + "}").commit();
		start("0");
		// The keyword is stored as Urgent and the text holds URGENT, so the test expects a match
		// regardless of case.
		listener.onNotificationPosted(sbn("com.whatsapp", "Ann", "this is URGENT", null));
		assertEquals(0xFFFF0000, led(8910).ledARGB);
		// A message without the keyword falls back to the source colour, index 3, which gives
		// 0xFF00FF00 on the same LED id 8910.
		listener.onNotificationPosted(sbn("com.whatsapp", "Ann", "just chatting", null));
		assertEquals(0xFF00FF00, led(8910).ledARGB);
	}

	@Test
	public void ongoingWhatsAppKeepsLightUntilItEnds() {
		prefs.edit().putBoolean("whatsapp_enable_key", true).commit();
		start("0");
		StatusBarNotification message = sbn("com.whatsapp", "Ann", "hi", null);
		StatusBarNotification ongoing = sbn("com.whatsapp", "WhatsApp", "call", null);
		// Marks this notification as ongoing, as for a call in progress.
		ongoing.getNotification().flags |= Notification.FLAG_ONGOING_EVENT;
		listener.onNotificationPosted(message);
		listener.onNotificationPosted(ongoing);
		listener.onNotificationRemoved(message);
		// The ongoing notification is still posted, so removing the message alone must leave the
		// LED on.
		assertNotNull(led(8910));
		listener.onNotificationRemoved(ongoing);
		listener.onNotificationRemoved(message);
		// The LED must be gone once the ongoing notification has been removed and the message
		// removal repeated.
		assertNull(led(8910));
	}

	@Test
	public void loggingWritesEventsToLogFile() throws Exception {
		prefs.edit().putBoolean("enable_logging_key", true).putBoolean("whatsapp_enable_key", true).commit();
		start("0");
		StatusBarNotification posted = sbn("com.whatsapp", "Ann", "hi", null);
		listener.onNotificationPosted(posted);
		listener.onNotificationRemoved(posted);
		// The log is expected under LightManager/log.txt in external storage; new String decodes
		// its bytes with the platform default charset.
		File log = new File(Environment.getExternalStorageDirectory(), "LightManager/log.txt");
		String text = new String(Files.readAllBytes(log.toPath()));
		// Each assertion passes the whole log as its message, so a failure shows what was written.
		assertTrue(text, text.contains("Notification posted: com.whatsapp"));
		assertTrue(text, text.contains("Show WhatsApp LED notification"));
		assertTrue(text, text.contains("Cancel WhatsApp LED notification"));
	}

	@Test
	public void addedApplicationLightsWithItsOwnColour() {
		// Two added applications; com.example.chat, the one posted below, is the second and has
		// colour index 4.
		prefs.edit().putString("pref_added_application", "{\"org.other\":" + entry("3") + ",\"com.example.chat\":" + entry("4") + "}").commit();
		start("0");
		StatusBarNotification posted = sbn("com.example.chat", "Ann", "hi", null);
		listener.onNotificationPosted(posted);
		// The second added application is application 2, LED id 8919.
		assertEquals(0xFF0000FF, led(8919).ledARGB);
		// The first added application posted nothing, so its LED id stays empty.
		assertNull(led(8918));
		listener.onNotificationRemoved(posted);
		assertNull(led(8919));
	}

	@Test
	public void disabledSourceDoesNotLight() {
		// Gmail is switched off explicitly, since it lights without an enable key.
		prefs.edit().putBoolean("gmail_enable_key", false).commit();
		start("0");
		listener.onNotificationPosted(sbn("com.google.android.gm", "Ann", "hi", null));
		// Facebook is off by default.
		listener.onNotificationPosted(sbn("com.facebook.katana", "Ann", "hi", null));
		// Operating mode 2 turns every light off.
		prefs.edit().putString("operating_mode_key", "2").putBoolean("facebook_enable_key", true).commit();
		// The mode is changed only in preferences, without restarting either service, and Facebook
		// is now enabled, so this post stays dark only if the listener picks up mode 2 when the
		// notification arrives.
		listener.onNotificationPosted(sbn("com.facebook.katana", "Ann", "hi", null));
		assertNull(led(8904));
		assertNull(led(8908));
		assertFalse(LightManagerService.gmailEnabled || LightManagerService.facebookEnabled);
	}

	@Test
	public void mode1PutsLightIntoRotation() {
		start("1");
		StatusBarNotification posted = sbn("com.google.android.gm", "Ann", "hi", null);
		listener.onNotificationPosted(posted);
		// In mode 1 the source is marked by its flag for the rotation instead of being lit on its
		// own LED id.
		assertTrue(LightManagerService.gmailEnabled);
		assertNull(led(8904));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The pending alarm's PendingIntent must target AlternatingTimer3Receiver.
		assertEquals(AlternatingTimer3Receiver.class.getName(),
				shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		// The last light leaving the rotation stops it and switches the shared LED 8916 off.
		listener.onNotificationRemoved(posted);
		assertFalse(LightManagerService.gmailEnabled);
		assertNull(shadowOf(am).getNextScheduledAlarm());
		assertNull(led(8916));
	}

	@Test
	public void mode3FillsIconSlotAndShowsScreenMode() {
		// A 4x4 bitmap is set as the Gmail application icon so the icon slot has a drawable to
		// show.
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(app.getPackageManager()).setApplicationIcon("com.google.android.gm", new BitmapDrawable(app.getResources(), icon));
		screenOff();
		start("3");
		StatusBarNotification posted = sbn("com.google.android.gm", "Ann", "hi", null);
		listener.onNotificationPosted(posted);
		// A second Gmail post from the same package and id; the slot's count below is expected to
		// read 2.
		listener.onNotificationPosted(sbn("com.google.android.gm", "Ann", "again", null));
		// Mode 3 shows the light on screen, so no per-source LED notification is posted.
		assertNull(led(8904));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenModeActivity.class.getName(), started.getComponent().getClassName());
		// The activity is built from the intent the listener started, so it gets the same extras.
		ScreenModeActivity activity = Robolectric.buildActivity(ScreenModeActivity.class, started).setup().get();
		assertNotNull(((ImageView) activity.findViewById(R.id.screen_mode_icon0)).getDrawable());
		assertEquals("2", ((TextView) activity.findViewById(R.id.screen_mode_count0)).getText().toString());
		// Removing the notification empties the slot; with nothing left to show the screen closes.
		listener.onNotificationRemoved(posted);
		// The static slot is expected to be empty after removing only the first of the two posts.
		assertNull(LightManagerService.iconSlot0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screenModeShowsTimeAndDateAndEndsWithItsAlarm() {
		// Both display options are on, so the screen must show time and date.
		prefs.edit().putBoolean("show_screen_time_key", true).putBoolean("show_screen_date_key", true).commit();
		screenOff();
		start("3");
		listener.onNotificationPosted(sbn("com.google.android.gm", "Ann", "hi", null));
		ScreenModeActivity activity = Robolectric.buildActivity(ScreenModeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		TextView time = (TextView) activity.findViewById(R.id.screen_mode_time);
		assertEquals(View.VISIBLE, time.getVisibility());
		assertFalse(time.getText().toString().isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_mode_date).getVisibility());
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// While shown, screen mode must have an alarm scheduled for ScreenModeReceiver.
		assertEquals(ScreenModeReceiver.class.getName(),
				shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		// Ending screen mode must finish the activity and cancel that alarm.
		ScreenModeActivity.endScreenMode();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(am).getNextScheduledAlarm());
	}

	@Test
	public void groupLedAndAllowRecreateOptions() {
		// WhatsApp with its group LED disabled, and Hangouts and Gmail each with allow recreate
		// on.
		prefs.edit().putBoolean("whatsapp_enable_key", true).putBoolean("whatsapp_disable_group_led_key", true)
				.putBoolean("gtalk_enable_key", true).putBoolean("gtalk_allow_recreate_key", true).putBoolean("gmail_allow_recreate_key", true).commit();
		shadowOf(AccountManager.get(app)).addAccount(new Account("pop@example.com", "com.google.android.gm.pop3"));
		start("0");
		// With "disable group LED" a group message ("sender @ group") stays dark; a direct one lights.
		listener.onNotificationPosted(sbn("com.whatsapp", "Ann @ Family", "hi", null));
		assertNull(led(8910));
		listener.onNotificationPosted(sbn("com.whatsapp", "Ann", "hi", null));
		assertNotNull(led(8910));
		// With "allow recreate" removing the Hangouts notification keeps its LED, and so does removing
		// a Gmail notification of a non-Gmail account; without it both go.
		for (boolean recreate : new boolean[] { true, false }) {
			// Both options change together each round; the LEDs left lit from the true round are
			// posted again below before the false round removes them.
			prefs.edit().putBoolean("gtalk_allow_recreate_key", recreate).putBoolean("gmail_allow_recreate_key", recreate).commit();
			StatusBarNotification hangouts = sbn("com.google.android.talk", "Bob", "hi", null);
			listener.onNotificationPosted(hangouts);
			listener.onNotificationPosted(sbn("com.google.android.gm", "Bob", "hi", "me@example.com"));
			listener.onNotificationRemoved(hangouts);
			// The removed notification is a new one naming the POP3 address, not the one just
			// posted.
			listener.onNotificationRemoved(sbn("com.google.android.gm", "Bob", "hi", "pop@example.com"));
			// Hangouts uses LED id 8909.
			assertEquals(recreate, led(8909) != null);
			assertEquals(recreate, led(8904) != null);
		}
	}
}
