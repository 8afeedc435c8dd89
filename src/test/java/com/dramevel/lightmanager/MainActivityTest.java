/*
 * Robolectric tests that drive MainActivity and the screens it opens through simulated clicks,
 * menu choices and dialog buttons, then check which activities and services were started or
 * stopped, what landed in the default shared preferences, which alarms were scheduled and which
 * toasts appeared. The helpers launch the activity, switch drawer pages and run queued main-looper
 * work after each interaction, so every assertion sees the settled result. Tests read state
 * straight from MainActivity's static fields (rootScreen, contentCategory, modeMenuItem,
 * notificationAccessPreference) and from LightManagerService statics, so the order matters: the
 * activity or service must be built before those fields are read.
 */
package com.dramevel.lightmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Application context from Robolectric, used for string resources and system services.
	 */
	private Context app;
	/**
	 * The default preference store, the same one the activity and service read, so values written
	 * here before launch act as preconditions.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Cleared so that a service intent recorded by an earlier test cannot appear to belong to
		// this one; the disable-mode test asserts it is null.
		LightManagerService.lastIntent = null;
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	private MainActivity launch() {
		// setup() takes the activity through create, start and resume, so the preference screens
		// and the toolbar menu already exist on return.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The service as it runs behind the screens; its statics feed the sleep-time helpers. */
	private void startService() {
		// Only onCreate runs; no onStartCommand is delivered.
		Robolectric.buildService(LightManagerService.class).create();
	}

	private static void idle() {
		// Runs everything posted to the main looper, so work a click schedules, such as showing a
		// dialog, is done before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Preference preference, PreferenceScreen screen) {
		preference.performClick(screen);
		idle();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	private PreferenceFragment page(MainActivity activity, int navId) {
		NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
		// The selection listener is called directly instead of tapping the drawer;
		// executePendingTransactions then commits the fragment swap at once, so the container
		// holds the new page when it is looked up.
		activity.onNavigationItemSelected(nav.getMenu().findItem(navId));
		activity.getFragmentManager().executePendingTransactions();
		return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
	}

	private void selectMode(MainActivity activity, int itemId) {
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		activity.onOptionsItemSelected(toolbar.getMenu().findItem(itemId));
		idle();
	}

	private Class<?> nextActivity(MainActivity activity) throws ClassNotFoundException {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Each call takes the next intent from the queue of started activities, so consecutive
		// calls see consecutive launches; the class is loaded so it can be compared with a class
		// literal.
		return Class.forName(intent.getComponent().getClassName());
	}

	@Test
	public void mainListRowOpensItsSettingsScreen() throws Exception {
		MainActivity activity = launch();
		click(MainActivity.rootScreen.findPreference(app.getString(R.string.misscall_key)), MainActivity.rootScreen);
		assertEquals(MissCallActivity.class, nextActivity(activity));
	}

	@Test
	public void addApplicationRowComesLastAndOpensAddApplication() throws Exception {
		MainActivity activity = launch();
		// The add-application entry is expected as the final row of the content category.
		Preference last = MainActivity.contentCategory.getPreference(MainActivity.contentCategory.getPreferenceCount() - 1);
		assertEquals(app.getString(R.string.application_title), last.getTitle());
		click(last, MainActivity.rootScreen);
		assertEquals(AddApplicationActivity.class, nextActivity(activity));
	}

	@Test
	public void addedAppsAreListedInAddedOrderAndOpenTheirScreen() throws Exception {
		// Added apps are keyed by package and written out of order; ordering by json_added_time
		// gives Cee (100), Bee (200), Ay (300), placed just before the add-application row at n -
		// 1.
		prefs.edit().putString(app.getString(R.string.pref_added_application),
				"{\"com.b\":{\"json_app_name\":\"Bee\",\"json_added_time\":\"200\"},"
				+ "\"com.a\":{\"json_app_name\":\"Ay\",\"json_added_time\":\"300\"},"
				+ "\"com.c\":{\"json_app_name\":\"Cee\",\"json_added_time\":\"100\"}}").commit();
		MainActivity activity = launch();
		int n = MainActivity.contentCategory.getPreferenceCount();
		assertEquals("Cee", MainActivity.contentCategory.getPreference(n - 4).getTitle());
		assertEquals("Bee", MainActivity.contentCategory.getPreference(n - 3).getTitle());
		Preference ay = MainActivity.contentCategory.getPreference(n - 2);
		assertEquals("Ay", ay.getTitle());
		click(ay, MainActivity.rootScreen);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ApplicationActivity.class.getName(), intent.getComponent().getClassName());
		// The opened screen receives the package key, not the display name.
		assertEquals("com.a", intent.getStringExtra("PACKAGE_NAME"));
	}

	@Test
	public void notificationAccessRowShowsUntilAccessIsGranted() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// While access is not granted the prompt row sits first on the root screen.
		Preference row = MainActivity.rootScreen.getPreference(0);
		assertTrue(row == MainActivity.notificationAccessPreference);
		click(row, MainActivity.rootScreen);
		assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		// Listing the app's listener component in this secure setting stands for the user granting
		// access; pausing and resuming lets the activity check again, after which the row must be
		// gone.
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
				"com.dramevel.lightmanager/com.dramevel.lightmanager.LMNotificationListenerService");
		controller.pause().resume();
		for (int i = 0; i < MainActivity.rootScreen.getPreferenceCount(); i++)
			assertFalse(MainActivity.rootScreen.getPreference(i) == MainActivity.notificationAccessPreference);
	}

	@Test
	public void menuModeIsStoredRetitledAndStartsOrStopsService() {
		MainActivity activity = launch();
		// Opening the app in normal mode starts the service.
		assertEquals(LightManagerService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		selectMode(activity, R.id.mode_alternating_key);
		// Menu modes map to stored strings: alternating "1", disable "2", screen "3".
		assertEquals("1", prefs.getString(app.getString(R.string.operating_mode_key), null));
		assertEquals(app.getString(R.string.mode_alternating), MainActivity.modeMenuItem.getTitle());
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(LightManagerService.class.getName(), started.getComponent().getClassName());

		selectMode(activity, R.id.mode_disable_key);
		assertEquals("2", prefs.getString(app.getString(R.string.operating_mode_key), null));
		assertEquals(app.getString(R.string.mode_disable), MainActivity.modeMenuItem.getTitle());
		assertEquals(LightManagerService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		// Disabling only stops the service; nothing new is started.
		assertNull(shadowOf(activity).getNextStartedService());
		assertEquals(app.getString(R.string.light_manager_disabled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void screenModeAsksForNotificationAccessAndDropsMmsRow() {
		MainActivity activity = launch();
		assertNotNull(MainActivity.rootScreen.findPreference(app.getString(R.string.mms_key)));
		selectMode(activity, R.id.mode_screen_key);
		assertEquals("3", prefs.getString(app.getString(R.string.operating_mode_key), null));
		// Switching to screen mode removes the MMS row from the root screen.
		assertNull(MainActivity.rootScreen.findPreference(app.getString(R.string.mms_key)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.enable_na_screen_mode_message), shadowOf(dialog).getMessage());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void eachDrawerPageShowsItsRows() throws Exception {
		MainActivity activity = launch();
		// Each entry: drawer item id, expected row count, key of one row, and the activity that
		// row opens.
		Object[][] pages = {
				{ R.id.nav_battery, 3, R.string.lowbattery_key, LowBatteryActivity.class },
				{ R.id.nav_network, 4, R.string.roaming_key, RoamingActivity.class },
				{ R.id.nav_system_status, 8, R.string.bluetooth_on_key, BluetoothOnActivity.class } };
		for (Object[] p : pages) {
			PreferenceScreen screen = page(activity, (Integer) p[0]).getPreferenceScreen();
			assertEquals(p[1], screen.getPreferenceCount());
			click(screen.findPreference(app.getString((Integer) p[2])), screen);
			assertEquals(p[3], nextActivity(activity));
			// The mode menu item stays visible on these pages, is hidden on the settings page and
			// reappears on the application page.
			assertTrue(MainActivity.modeMenuItem.isVisible());
		}
		PreferenceScreen settings = page(activity, R.id.nav_settings).getPreferenceScreen();
		assertFalse(MainActivity.modeMenuItem.isVisible());
		// The last settings row opens the advanced settings screen.
		click(settings.getPreference(settings.getPreferenceCount() - 1), settings);
		assertEquals(AdvancedSettingsActivity.class, nextActivity(activity));
		page(activity, R.id.nav_application);
		assertTrue(MainActivity.modeMenuItem.isVisible());
	}

	@Test
	public void sleepTimeDialogOkStoresFlagsAndCancelDropsTicks() {
		// The service is created first so its statics are set when the sleep dialog stores flags
		// and schedules alarms.
		startService();
		MainActivity activity = launch();
		PreferenceScreen settings = page(activity, R.id.nav_settings).getPreferenceScreen();
		Preference row = settings.findPreference(app.getString(R.string.enable_sleepingtime_key));
		click(row, settings);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Ticking positions 0 and 7 is expected to store the custom-time and do-not-disturb flags,
		// while the low-battery flag stays false.
		dialog.getListView().performItemClick(null, 0, 0);
		dialog.getListView().performItemClick(null, 7, 7);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean(app.getString(R.string.custom_time_sleeptime_pref_tag), false));
		assertFalse(prefs.getBoolean(app.getString(R.string.low_battery_sleeptime_pref_tag), false));
		assertTrue(prefs.getBoolean(app.getString(R.string.dnd_mode_sleeptime_pref_tag), false));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Two alarms follow from the custom-time flag, one for the start time and one for the stop
		// time.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		// A start or stop time already past today is first due tomorrow, not at once
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
			assertTrue(alarm.triggerAtTime > Calendar.getInstance().getTimeInMillis());

		// An unticked box that is cancelled is not stored, and the dialog shows the stored state again
		click(row, settings);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Position 0 is unticked again here, then the dialog is cancelled, so the stored flag must
		// stay true and the box shows ticked on the next opening.
		dialog.getListView().performItemClick(null, 0, 0);
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(prefs.getBoolean(app.getString(R.string.custom_time_sleeptime_pref_tag), false));
		click(row, settings);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getListView().isItemChecked(0));
	}

	@Test
	public void disabledModeKeepsSleepSettingsAndRestartBringsAFreshService() {
		// A fresh process in disabled mode: the service never ran
		LightManagerService.prefs = null;
		// With both statics null the sleep-time code runs with no service behind it.
		LightManagerService.context = null;
		// Mode "2" is disabled, so launching must start no service.
		prefs.edit().putString(app.getString(R.string.operating_mode_key), "2").commit();
		MainActivity activity = launch();
		assertNull(shadowOf(activity).getNextStartedService());
		Robolectric.buildActivity(AdvancedSettingsActivity.class).setup();
		PreferenceScreen settings = page(activity, R.id.nav_settings).getPreferenceScreen();
		click(settings.findPreference(app.getString(R.string.enable_sleepingtime_key)), settings);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, 0, 0);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean(app.getString(R.string.custom_time_sleeptime_pref_tag), false));
		NotificationManager leds = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Storing the sleep flag in disabled mode posts no notification.
		assertTrue(shadowOf(leds).getAllNotifications().isEmpty());
		// An option that restarts the service is stored, with no service to restart and no error
		click(settings.findPreference(app.getString(R.string.wake_screen_key)), settings);
		assertTrue(prefs.getBoolean(app.getString(R.string.wake_screen_key), false));
		// No toast at all, so neither an error nor a confirmation was shown.
		assertNull(ShadowToast.getLatestToast());

		// Restart stops the running service; the relaunch starts a fresh one that schedules the sleep alarms
		selectMode(activity, R.id.mode_normal_key);
		// The service is built from the intent the normal mode just started, so a running service
		// exists for the restart to stop.
		Robolectric.buildService(LightManagerService.class, shadowOf(activity).getNextStartedService()).create();
		selectMode(activity, R.id.restart_application_key);
		assertNotNull(shadowOf(activity).getNextStoppedService());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		// The restart leaves exactly one alarm, whose saved intent relaunches MainActivity.
		assertEquals(1, scheduled.size());
		Robolectric.buildActivity(MainActivity.class, shadowOf(scheduled.get(0).operation).getSavedIntent()).setup();
		Intent service = shadowOf(activity).getNextStartedService();
		assertNotNull(service);
		Robolectric.buildService(LightManagerService.class, service).create();
		// The fresh service's onCreate brings the count to three, matching the restart alarm plus
		// a start and a stop alarm for the custom-time flag stored above.
		assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void operatingModeListSwitchesServiceAndMenuTitle() {
		MainActivity activity = launch();
		PreferenceScreen settings = page(activity, R.id.nav_settings).getPreferenceScreen();
		CustomListPreference4 mode = (CustomListPreference4) settings.findPreference(app.getString(R.string.operating_mode_key));
		click(mode, settings);
		((AlertDialog) mode.getDialog()).getListView().performItemClick(null, 3, 3);
		// Clicking a list item alone does not finish the work; idling lets the dialog close and
		// the change listener run.
		idle();
		assertEquals("3", prefs.getString(app.getString(R.string.operating_mode_key), null));
		assertEquals(LightManagerService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(app.getString(R.string.mode_screen), MainActivity.modeMenuItem.getTitle());
		// Item index 3 is screen mode, stored as "3" and summarised by its entry text.
		assertEquals("Screen", mode.getSummary());

		click(mode, settings);
		((AlertDialog) mode.getDialog()).getListView().performItemClick(null, 2, 2);
		idle();
		assertNotNull(shadowOf(activity).getNextStoppedService());
		// Disabling clears the remembered service intent.
		assertNull(LightManagerService.lastIntent);
		assertEquals(app.getString(R.string.mode_disable), MainActivity.modeMenuItem.getTitle());
		// Disabled again with no service intent left: nothing to stop, and no error
		click(mode, settings);
		((AlertDialog) mode.getDialog()).getListView().performItemClick(null, 2, 2);
		idle();
		// The repeated disable still shows the disabled toast, with no stop to perform.
		assertEquals(app.getString(R.string.light_manager_disabled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customColourIsSavedAsSixHexDigits() {
		prefs.edit().putString(app.getString(R.string.message_color_key), "9").commit();
		launch();
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		CustomColorPickerPreference picker = (CustomColorPickerPreference) screen.findPreference(app.getString(R.string.message_custom_color_key));
		click(picker, screen.getPreferenceScreen());
		// Bars are found in layout order and set here to 0, 10 and 5.
		List<SeekBar> bars = seekBars(picker.getDialog().getWindow().getDecorView(), new ArrayList<SeekBar>());
		bars.get(0).setProgress(0);
		bars.get(1).setProgress(10);
		bars.get(2).setProgress(5);
		press((AlertDialog) picker.getDialog(), AlertDialog.BUTTON_POSITIVE);
		// Each channel becomes two upper-case hex digits: 0 gives 00, 10 gives 0A, 5 gives 05, so
		// "000A05".
		assertEquals("000A05", prefs.getString(app.getString(R.string.message_custom_color_key), null));
		assertEquals("000A05", picker.getSummary());

		// Reopening must load the bars back from the stored hex, so green reads 10 and blue 5.
		click(picker, screen.getPreferenceScreen());
		bars = seekBars(picker.getDialog().getWindow().getDecorView(), new ArrayList<SeekBar>());
		assertEquals(10, bars.get(1).getProgress());
		assertEquals(5, bars.get(2).getProgress());
	}

	/**
	 * Depth-first walk that visits children by index, so bars are collected in layout order into
	 * the list passed in, which is also returned.
	 */
	private static List<SeekBar> seekBars(View view, List<SeekBar> found) {
		if (view instanceof SeekBar)
			found.add((SeekBar) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				seekBars(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	@Test
	public void backupThenRestoreReturnsThePreferences() {
		startService();
		launch();
		// The app name mixes ampersand, quotes and angle brackets to check such characters survive
		// the backup and restore intact.
		prefs.edit().putString(app.getString(R.string.pref_added_application), "{\"com.a\":{\"json_app_name\":\"A & \\\"B\\\" <c>\"}}")
				.putInt(app.getString(R.string.starttime_pref_tag), 450)
				.putBoolean(app.getString(R.string.custom_time_sleeptime_pref_tag), true)
				.putString(app.getString(R.string.operating_mode_key), "1").commit();
		AdvancedSettingsActivity settings = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
		// A copy is taken before backing up, so later edits to the store cannot change the
		// snapshot.
		HashMap<String, Object> saved = new HashMap<String, Object>(prefs.getAll());
		click(settings.findPreference(app.getString(R.string.backup_now_key)), settings.getPreferenceScreen());
		assertEquals(app.getString(R.string.backup_done_toast), ShadowToast.getTextOfLatestToast());

		// Clearing and writing a different mode ensures restore has to bring every value back, not
		// just leave the old ones in place.
		prefs.edit().clear().putString(app.getString(R.string.operating_mode_key), "2").commit();
		click(settings.findPreference(app.getString(R.string.restore_now_key)), settings.getPreferenceScreen());
		assertEquals(app.getString(R.string.restore_done_toast), ShadowToast.getTextOfLatestToast());
		// Map equality compares each value with equals, so the start time must come back as the
		// same Integer 450, not only the same number.
		assertEquals(saved, new HashMap<String, Object>(prefs.getAll()));
		// A finished restore also closes the settings screen.
		assertTrue(settings.isFinishing());
	}
}
