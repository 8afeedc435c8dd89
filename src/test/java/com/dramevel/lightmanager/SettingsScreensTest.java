/*
 * Opens settings screens as Robolectric activities and drives them as a user would: clicking
 * preference rows, choosing list dialog entries, typing into text dialogs, returning a picked
 * contact and tapping list items. Results are read back from the JSON preferences through
 * LightManagerService helpers, from the next started activity or service, from toasts and from LED
 * notifications. The screens are opened on their own, so setUp fills the statics
 * MainActivity.preferences and LightManagerService.notificationManager that the tests read. Every
 * interaction helper idles the main looper afterwards so that dialogs and click handlers queued by
 * the screen have run before the test checks anything.
 */
package com.dramevel.lightmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The per-source settings screens and their helper screens, driven through their rows, dialogs and lists. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		MainActivity.preferences = PreferenceManager.getDefaultSharedPreferences(app);
		// No last service intent, so nothing is restarted unless a test sets one.
		LightManagerService.lastIntent = null;
		LightManagerService.notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private String s(int id) {
		return app.getString(id);
	}

	private JSONObject store(int prefName) {
		// Parses the JSON stored under that preference name; the tests expect null once the last
		// entry of a store is deleted.
		return LightManagerService.getJsonPreference(app, s(prefName));
	}

	/**
	 * Depth-first search through nested groups; returns the first row of the given type whose
	 * title matches, or the first row of that type when title is null.
	 */
	private static Preference find(PreferenceGroup group, Class<?> type, String title) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			// A group that matches is returned before its children are searched; passing
			// Preference.class matches every row, which makes this a search by title alone.
			if (type.isInstance(p) && (title == null || title.equals(String.valueOf(p.getTitle()))))
				return p;
			// Descends into a child group and stops at the first hit there.
			if (p instanceof PreferenceGroup && (p = find((PreferenceGroup) p, type, title)) != null)
				return p;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static PreferenceActivity open(Object screen) {
		// The cast is unchecked because callers hold the screen class as Object or Class<?>.
		return Robolectric.buildActivity((Class<PreferenceActivity>) screen).setup().get();
	}

	private static void click(PreferenceActivity activity, Preference row) {
		row.performClick(activity.getPreferenceScreen());
		// Lets the click's queued work, such as showing a dialog, run before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the list's dialog and taps the entry with this value. */
	private static void choose(PreferenceActivity activity, ListPreference list, String value) {
		click(activity, list);
		// findIndexOfValue gives the position of the entry with this value, and the dialog item at
		// that position is tapped.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(list.findIndexOfValue(value));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the row's text dialog, types the text and taps OK. */
	private static void type(PreferenceActivity activity, EditTextPreference row, String text) {
		click(activity, row);
		// The text goes into the dialog's EditText; only the OK tap below hands it to the
		// preference.
		row.getEditText().setText(text);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One picked phone row: display name and number. */
	static class ContactCursor extends BaseCursor {
		/**
		 * Values by column: index 0 is the display name, index 1 the number.
		 */
		private final String[] row;

		ContactCursor(String... row) { this.row = row; }

		/**
		 * Always reports a row and close does nothing, so the one registered cursor can be queried
		 * again in the second round.
		 */
		@Override public boolean moveToFirst() { return true; }
		/**
		 * Only DISPLAY_NAME and NUMBER are known; any other column gets -1.
		 */
		@Override public int getColumnIndex(String column) { return Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER).indexOf(column); }
		@Override public String getString(int index) { return row[index]; }
		@Override public void close() { }
	}

	@Test
	public void colourNineEnablesCustomColourRowOnEverySourceScreen() {
		// Every source screen; each must have a colour list row and a custom colour row.
		Class<?>[] screens = { MissCallActivity.class, MessageActivity.class, MMSActivity.class, GmailActivity.class,
				EmailActivity.class, ReminderActivity.class, GoogleNowActivity.class, FacebookActivity.class,
				MessengerActivity.class, TwitterActivity.class, GTalkActivity.class, WhatsAppActivity.class,
				BBMActivity.class, LineActivity.class, GoSMSProActivity.class, HandcentSMSActivity.class,
				ChompSMSActivity.class, TextraSMSActivity.class, VerizonMessagesActivity.class, ApplicationActivity.class,
				LowBatteryActivity.class, ChargingBatteryActivity.class, ChargedBatteryActivity.class, NoSignalActivity.class,
				No3gActivity.class, NoWifiActivity.class, RoamingActivity.class, AirplaneModeOnActivity.class,
				SilentModeOnActivity.class, VibrationModeOnActivity.class, RingerModeOnActivity.class,
				MobileDataOnActivity.class, WifiOnActivity.class, WifiHotspotOnActivity.class, BluetoothOnActivity.class };
		for (Class<?> screen : screens) {
			PreferenceActivity activity = open(screen);
			// The first CustomListPreference2 on the screen is taken as its colour list.
			ListPreference colour = (ListPreference) find(activity.getPreferenceScreen(), CustomListPreference2.class, null);
			Preference custom = find(activity.getPreferenceScreen(), CustomColorPickerPreference.class, null);
			// Value 9 must enable the custom colour row and value 2 disable it again, on each
			// screen.
			choose(activity, colour, "9");
			assertEquals(screen.getSimpleName(), "9", colour.getValue());
			assertTrue(screen.getSimpleName(), custom.isEnabled());
			choose(activity, colour, "2");
			assertFalse(screen.getSimpleName(), custom.isEnabled());
		}
	}

	@Test
	public void pickedContactIsStoredAndOpensItsEditor() throws Exception {
		// Each row: the screen class, the preference that stores its contacts, and the
		// notification type its editor must receive.
		Object[][] screens = { { MissCallActivity.class, R.string.pref_misscall_by_contact, 2 },
				{ MessageActivity.class, R.string.pref_message_by_contact, 3 }, { MMSActivity.class, R.string.pref_mms_by_contact, 4 },
				{ GTalkActivity.class, R.string.pref_hangouts_by_contact, 13 }, { GoSMSProActivity.class, R.string.pref_gosmspro_by_contact, 16 },
				{ HandcentSMSActivity.class, R.string.pref_handcent_by_contact, 17 }, { ChompSMSActivity.class, R.string.pref_chompsms_by_contact, 33 },
				{ TextraSMSActivity.class, R.string.pref_textrasms_by_contact, 53 },
				{ VerizonMessagesActivity.class, R.string.pref_verizonmessages_by_contact, 54 } };
		// The picked contact's URI; the content resolver answers it with the one-row cursor.
		Uri contact = Uri.withAppendedPath(Phone.CONTENT_URI, "7");
		shadowOf(app.getContentResolver()).setCursor(contact, new ContactCursor("Alice", "555-0100"));
		for (Object[] row : screens) {
			String name = ((Class<?>) row[0]).getSimpleName();
			PreferenceActivity activity = open(row[0]);
			// Round 0 adds the contact; round 1 picks the same contact again.
			for (int round = 0; round < 2; round++) {
				click(activity, find(activity.getPreferenceScreen(), Preference.class, s(R.string.add_contact_title)));
				Intent pick = shadowOf(activity).getNextStartedActivity();
				// Returns the pick result to the screen as if the user had chosen the contact.
				shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
				Intent editor = shadowOf(activity).getNextStartedActivity();
				if (round == 1) {
					// The same contact again is refused.
					assertNull(name, editor);
					assertEquals(name, s(R.string.contact_existed), ShadowToast.getTextOfLatestToast());
					// A refused pick opens no editor, so the checks for a stored contact are
					// skipped.
					continue;
				}
				// The number is stored under the contact's display name.
				assertEquals(name, "555-0100", store((Integer) row[1]).getJSONObject("Alice").getString(s(R.string.json_phone_number)));
				assertEquals(NotificationContactActivity.class.getName(), editor.getComponent().getClassName());
				assertEquals("Alice", editor.getStringExtra("EXTRA_CONTACT_NAME"));
				assertEquals(row[2], editor.getIntExtra("NOTIFICATION_TYPE", -1));
				// A row titled with the contact's name must now be on the screen.
				assertNotNull(find(activity.getPreferenceScreen(), Preference.class, "Alice"));
			}
		}
	}

	@Test
	public void contactEditorWritesAndDeletesTheEntryOfItsOwnType() throws Exception {
		// Each row: the notification type, the preference that type must change, and the other
		// type's preference that must stay as it is.
		int[][] types = { { 53, R.string.pref_textrasms_by_contact, R.string.pref_verizonmessages_by_contact },
				{ 54, R.string.pref_verizonmessages_by_contact, R.string.pref_textrasms_by_contact } };
		for (int[] type : types) {
			JSONObject entry = new JSONObject().put(s(R.string.json_enable), "1").put(s(R.string.json_color), "3")
					.put(s(R.string.json_flash_rate), "2").put(s(R.string.json_hex_code), "123456");
			// The same entry for Bob goes into both stores, so a write to the wrong store would
			// show.
			LightManagerService.setJsonPrefEntry(app, s(type[1]), "Bob", entry);
			LightManagerService.setJsonPrefEntry(app, s(type[2]), "Bob", entry);
			Intent intent = new Intent(app, NotificationContactActivity.class).putExtra("EXTRA_CONTACT_NAME", "Bob")
					.putExtra("NOTIFICATION_TYPE", type[0]);
			NotificationContactActivity activity = Robolectric.buildActivity(NotificationContactActivity.class, intent).setup().get();
			choose(activity, (ListPreference) activity.findPreference(s(R.string.notification_contact_color_key)), "9");
			assertTrue(activity.findPreference(s(R.string.notification_contact_custom_color_key)).isEnabled());
			// Clicking the enable row turns json_enable from 1 to 0.
			click(activity, activity.findPreference(s(R.string.notification_contact_enable_key)));
			JSONObject saved = store(type[1]).getJSONObject("Bob");
			assertEquals("9", saved.getString(s(R.string.json_color)));
			assertEquals("0", saved.getString(s(R.string.json_enable)));
			// The other type's entry keeps colour 3.
			assertEquals("3", store(type[2]).getJSONObject("Bob").getString(s(R.string.json_color)));

			click(activity, activity.findPreference(s(R.string.notification_contact_delete_key)));
			assertTrue(activity.isFinishing());
			// Bob was the only entry, so the whole store reads as null after the delete.
			assertNull(store(type[1]));
			assertTrue(store(type[2]).has("Bob"));
			// Empties the other store before the next round, which writes Bob into both again with
			// the roles swapped.
			LightManagerService.setJsonPref(app, s(type[2]), new JSONObject());
		}
	}

	@Test
	public void addApplicationStoresTheAppAndStopsAtTwenty() throws Exception {
		String chat = "com.example.chat";
		// Makes the package known to the package manager so it appears in the screen's list.
		shadowOf(app.getPackageManager()).addPackage(chat);

		AddApplicationActivity activity = Robolectric.buildActivity(AddApplicationActivity.class).setup().get();
		clickApp(activity, chat);
		JSONObject added = store(R.string.pref_added_application);
		// The stored app name is expected to equal the package name here.
		assertEquals(chat, added.getJSONObject(chat).getString(s(R.string.json_app_name)));
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(ApplicationActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(chat, settings.getStringExtra("PACKAGE_NAME"));
		// The screen closes after one pick.
		assertTrue(activity.isFinishing());

		// With 20 apps stored the screen refuses and closes, and a click adds nothing.
		added.remove(chat);
		// With chat removed, the store ends up holding exactly 20 other entries.
		for (int i = 0; i < 20; i++)
			added.put("com.example.app" + i, new JSONObject());
		// The edited object is written back to the preference before a new screen is opened.
		LightManagerService.setJsonPref(app, s(R.string.pref_added_application), added);
		activity = Robolectric.buildActivity(AddApplicationActivity.class).setup().get();
		assertEquals(s(R.string.application_limit_reached), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// A click on the closing screen must neither store the app nor open its settings.
		clickApp(activity, chat);
		assertFalse(store(R.string.pref_added_application).has(chat));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Clicks every list position whose ApplicationInfo has this package name, and none when it is
	 * absent; performItemClick gets a null view and the position as id.
	 */
	private static void clickApp(AddApplicationActivity activity, String packageName) {
		ListView list = (ListView) activity.findViewById(R.id.lvApps);
		for (int i = 0; i < list.getCount(); i++)
			if (packageName.equals(((ApplicationInfo) list.getItemAtPosition(i)).packageName))
				list.performItemClick(null, i, i);
	}

	@Test
	public void addAccountStoresThePickedGmailAccount() throws Exception {
		ActivityController<AddAccountActivity> controller = Robolectric.buildActivity(AddAccountActivity.class);
		// The account is added through the controller's activity before setup, so it exists when
		// the screen is created and lists accounts.
		shadowOf(AccountManager.get(controller.get())).addAccount(new Account("me@gmail.com", "com.google"));
		AddAccountActivity activity = controller.setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lvGmailAccount);
		// Taps the first and only account row.
		list.performItemClick(null, 0, 0);
		assertTrue(store(R.string.pref_gmail_by_account).has("me@gmail.com"));
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals("me@gmail.com", editor.getStringExtra("EXTRA_CONTACT_NAME"));
		// Gmail accounts open the editor with notification type 0.
		assertEquals(0, editor.getIntExtra("NOTIFICATION_TYPE", -1));
		assertTrue(activity.isFinishing());

		// No Google account: the screen says so and closes.
		shadowOf(AccountManager.get(activity)).removeAllAccounts();
		// A new screen with no accounts left must toast and close.
		activity = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
		assertEquals(s(R.string.no_gmail_account), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void chargingBatteryShowsFourSlotsThatOpenTheirEditor() throws Exception {
		PreferenceActivity activity = open(ChargingBatteryActivity.class);
		int[] slots = { R.string.charging_first_slot_key, R.string.charging_second_slot_key,
				R.string.charging_third_slot_key, R.string.charging_fourth_slot_key };
		// The category holding the four charging slots; each slot's entry must exist with enable 0
		// before it is clicked.
		PreferenceGroup category = (PreferenceGroup) activity.findPreference(s(R.string.charging_by_percentage_key));
		assertEquals(4, category.getPreferenceCount());
		for (int i = 0; i < 4; i++) {
			assertEquals("0", store(R.string.pref_charging_by_percentage).getJSONObject(s(slots[i])).getString(s(R.string.json_enable)));
			// Each slot row opens the editor for that slot, with notification type 7 and the slot
			// key as its name.
			click(activity, category.getPreference(i));
			Intent editor = shadowOf(activity).getNextStartedActivity();
			assertEquals(NotificationContactActivity.class.getName(), editor.getComponent().getClassName());
			assertEquals(s(slots[i]), editor.getStringExtra("EXTRA_CONTACT_NAME"));
			assertEquals(7, editor.getIntExtra("NOTIFICATION_TYPE", -1));
		}
	}

	@Test
	public void removeNotificationStoresIconOptionAndRestartsService() {
		Intent running = new Intent(app, LightManagerService.class);
		// This intent is what the screen must stop before starting the service again.
		LightManagerService.lastIntent = running;
		RemoveNotificationActivity activity = Robolectric.buildActivity(RemoveNotificationActivity.class).setup().get();
		// The second option stores show_app_icon as 1 and marks the icon as configured.
		activity.findViewById(R.id.option2).performClick();
		assertEquals("1", MainActivity.preferences.getString(s(R.string.show_app_icon_key), null));
		assertTrue(MainActivity.preferences.getBoolean(s(R.string.app_icon_configured_pref_tag), false));
		// The stopped intent must be the very object set as lastIntent.
		assertEquals(running, shadowOf(app).getNextStoppedService());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LightManagerService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void testRowRunsTheLedTest() {
		PreferenceActivity activity = open(TestActivity.class);
		Preference row = activity.findPreference(s(R.string.test_enable_key));
		click(activity, row);
		// The test light is expected on notification id 8905.
		Notification test = shadowOf(LightManagerService.notificationManager).getNotification(8905);
		assertNotNull(test);
		assertTrue((test.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
		// Only the low 24 bits are compared, so the alpha byte does not matter.
		assertEquals(0xFF0000, test.ledARGB & 0xFFFFFF);
		// The test light flashes 500 ms on and 500 ms off.
		assertEquals(500, test.ledOnMS);
		assertEquals(500, test.ledOffMS);
		// The test row also opens a dialog.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		// Unticking the row ends the test light.
		click(activity, row);
		// After the second click the test notification must be gone.
		assertNull(shadowOf(LightManagerService.notificationManager).getNotification(8905));
	}

	@Test
	public void keywordRowAddsKeywordAndItsEditorRenamesIt() throws Exception {
		PreferenceActivity activity = open(WhatsAppActivity.class);
		// Typing into the keyword row must add the keyword and open its editor.
		type(activity, (EditTextPreference) find(activity.getPreferenceScreen(), KeywordDialogPreference.class, null), "Urgent");
		assertTrue(store(R.string.pref_whatsapp_by_keyword).has("Urgent"));
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(NotificationContactActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("Urgent", editor.getStringExtra("EXTRA_CONTACT_NAME"));
		// WhatsApp keywords open the editor with notification type 14.
		assertEquals(14, editor.getIntExtra("NOTIFICATION_TYPE", -1));

		// A second keyword, Other, so that renaming to it can be refused.
		LightManagerService.setJsonPrefEntry(app, s(R.string.pref_whatsapp_by_keyword), "Other", new JSONObject());
		// The editor is built from the intent the screen started.
		PreferenceActivity contact = Robolectric.buildActivity(NotificationContactActivity.class, editor).setup().get();
		EditTextPreference keyword = (EditTextPreference) contact.findPreference(s(R.string.notification_keyword_edit_title_key));
		// An empty or already used keyword is refused.
		for (String refused : new String[] { " ", "Other" }) {
			// A blank keyword and Other are refused with the same toast, and Urgent must still be
			// stored after each.
			type(contact, keyword, refused);
			assertEquals(s(R.string.contact_existed), ShadowToast.getTextOfLatestToast());
			assertTrue(refused, store(R.string.pref_whatsapp_by_keyword).has("Urgent"));
		}
		// A new keyword renames the entry: Urgent goes, and Call me keeps an enabled entry.
		type(contact, keyword, "Call me");
		JSONObject keywords = store(R.string.pref_whatsapp_by_keyword);
		assertFalse(keywords.has("Urgent"));
		assertEquals("1", keywords.getJSONObject("Call me").getString(s(R.string.json_enable)));
	}

	@Test
	public void leavingASourceScreenEndsItsLedTest() {
		// Mode 1 with charging colour index 4, so the charging light shows 0xFF0000FF on shared
		// LED 8916 once the test light is gone.
		MainActivity.preferences.edit().putString(s(R.string.operating_mode_key), "1").putString(s(R.string.chargingbattery_color_key), "4").commit();
		// A sticky battery broadcast, plugged in at 50 of 100, lets the service find the phone
		// charging when it starts.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 1)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_LEVEL, 50));
		// Robolectric leaves the network type names unset; Android always names them
		for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		// The service must see mode 1, the battery and the network names before it is created.
		Robolectric.buildService(LightManagerService.class).create();
		ShadowNotificationManager leds = shadowOf(LightManagerService.notificationManager);
		ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
		Preference test = screen.get().findPreference(s(R.string.message_test_key));
		// Mode 1: Home, then closing the screen, each end the test light and bring the charging light back.
		for (int exit = 0; exit < 2; exit++) {
			click(screen.get(), test);
			// While the test runs, the shared LED shows the test colour.
			assertEquals(0xFFFF6000, leds.getNotification(8916).ledARGB);
			// Round 0 leaves by Home through userLeaving, round 1 by destroying the screen.
			if (exit == 0)
				screen.userLeaving();
			else
				screen.pause().stop().destroy();
			assertEquals(0xFF0000FF, leds.getNotification(8916).ledARGB);
			// keepAlarms must be false again after the test light ends.
			assertFalse(LightManagerService.keepAlarms);
		}
		// Mode 0: the test light's own notification goes with the screen.
		MainActivity.preferences.edit().putString(s(R.string.operating_mode_key), "0").commit();
		// A new screen under mode 0, where the test light has its own LED id 8903.
		screen = Robolectric.buildActivity(MessageActivity.class).setup();
		click(screen.get(), screen.get().findPreference(s(R.string.message_test_key)));
		assertNotNull(leds.getNotification(8903));
		screen.pause().stop().destroy();
		assertNull(leds.getNotification(8903));
		// Clears the lights this test left, since this class has no tearDown.
		LightManagerService.resetLights();
	}
}
