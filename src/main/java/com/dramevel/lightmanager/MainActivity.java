/*
 * Hosts the main screen: a navigation drawer swaps pages into one container, and a preference list
 * of notification sources is rebuilt from the installed packages, the API level, root state and a
 * stored operating mode. Static fields hold the activity context, the default preferences, the
 * mode menu item and the preference screens, so static helpers such as rebuildPreferences,
 * applyLanguage and updateOperatingMode can be called from other classes. Those helpers need
 * onCreate to have run first, and onCreateOptionsMenu as well wherever the menu item is touched.
 * The operating mode is stored as the string "0" to "3". Each menu change commits the mode,
 * restarts or stops the service, rebuilds the list and flags the backup. Contact picks returning
 * with request codes 88 to 96 add a per-contact JSON entry and open the contact editor, and
 * dialogs 0 to 2 edit three boolean flag arrays that OK writes back to preferences.
 */
package com.dramevel.lightmanager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Captured in onCreate and read only when the restart option builds its PendingIntent, so the
     * scheduled relaunch is not tied to the activity instance that is about to finish.
     */
    private static Context baseContext = null;
    /**
     * Assigned in onCreate before super.onCreate, and replaced each time a new instance is
     * created. The static helpers use it for strings, preference screens, toasts and starting
     * activities, so calling them before any onCreate throws a NullPointerException.
     */
    public static Context activityContext = null;
    /**
     * Default shared preferences, assigned in onCreate right after super.onCreate. Mode, language
     * and theme are stored as numeric strings and parsed with Integer.parseInt, so a non-numeric
     * stored value throws a NumberFormatException wherever it is read.
     */
    public static SharedPreferences preferences;
    /**
     * Set in onCreateOptionsMenu. Page switches and mode changes set its title or visibility, so
     * they rely on the options menu already having been created.
     */
    static MenuItem modeMenuItem;
    /**
     * onResume removes notificationAccessPreference from rootScreen, so both must be set before
     * the first onResume.
     */
    static PreferenceScreen rootScreen;
    static PreferenceScreen notificationAccessPreference;
    /**
     * The category that rebuildPreferences empties and refills on every call; it must be non-null
     * by then.
     */
    static PreferenceCategory contentCategory = null;
    public static FragmentManager fragmentManager = null;

    /**
     * Shared backing arrays for dialogs 0, 1 and 2. Each length matches its loader and its
     * positive listener: 3, 8 and 3 slots. The choice listeners index these arrays by the tapped
     * item position, so a dialog entry array with more items than slots would throw
     * ArrayIndexOutOfBoundsException on a tap past the end.
     */
    static boolean[] sleepExceptionFlags = new boolean[3];
    static boolean[] sleepTimeFlags = new boolean[8];
    static boolean[] noSignalFlags = new boolean[3];

    /**
     * Screens kept in static fields so the pre-API-18 block at the end of rebuildPreferences can
     * disable and retitle the ones it created earlier in the same call. Each is replaced by a new
     * object whenever rebuildPreferences runs.
     */
    private static CustomPreferenceScreen applicationScreen;
    private static CustomPreferenceScreen misscallScreen;
    private static CustomPreferenceScreen messageScreen;
    private static CustomPreferenceScreen mmsScreen;
    private static CustomPreferenceScreen gmailScreen;
    private static CustomPreferenceScreen reminderScreen;
    private static CustomPreferenceScreen emailScreen;
    static CustomPreferenceScreen facebookScreen;
    static CustomPreferenceScreen messengerScreen;
    static CustomPreferenceScreen twitterScreen;
    static CustomPreferenceScreen whatsappScreen;
    static CustomPreferenceScreen bbmScreen;
    static CustomPreferenceScreen lineScreen;
    private static CustomPreferenceScreen gtalkScreen;
    private static CustomPreferenceScreen googleNowScreen;
    static CustomPreferenceScreen gosmsproScreen;
    static CustomPreferenceScreen handcentSmsScreen;
    static CustomPreferenceScreen chompSmsScreen;
    static CustomPreferenceScreen textraScreen;
    static CustomPreferenceScreen verizonMessagesScreen;

    /**
     * Filled just before NotificationContactActivity is started from onActivityResult. The same
     * values also travel as intent extras, so the started activity can read either source.
     */
    public static String pendingContactName = "";
    public static int pendingNotificationType = -1;
    public static String pendingText = "";

    /**
     * Reads the three no-signal triggers into the shared array, each defaulting to true when
     * unset, and returns that same array. Dialog 2 uses the returned array as its checked items,
     * so NoSignalChoiceListener's writes and NoSignalPositiveListener's reads all act on one
     * array.
     */
    private static boolean[] loadNoSignalTriggers()
    {
        noSignalFlags[0] = preferences.getBoolean(activityContext.getString(R.string.out_of_service_pref_tag),true);
        noSignalFlags[1] = preferences.getBoolean(activityContext.getString(R.string.power_off_pref_tag),true);
        noSignalFlags[2] = preferences.getBoolean(activityContext.getString(R.string.emergency_only_pref_tag),true);
        return noSignalFlags;
    }

    /**
     * Same pattern as the no-signal loader, but each of the three sleep exceptions defaults to
     * false. The slot order (battery, network, status) must match SleepExceptionPositiveListener,
     * which writes the slots back under the same tags.
     */
    private static boolean[] loadSleepExceptions()
    {
        sleepExceptionFlags[0] = preferences.getBoolean(activityContext.getString(R.string.battery_sleep_exception_pref_tag),false);
        sleepExceptionFlags[1] = preferences.getBoolean(activityContext.getString(R.string.network_sleep_exception_pref_tag),false);
        sleepExceptionFlags[2] = preferences.getBoolean(activityContext.getString(R.string.status_sleep_exception_pref_tag),false);
        return sleepExceptionFlags;
    }

    /**
     * Loads the eight sleep-time triggers, each defaulting to false, in the order used by dialog 1
     * and by SleepTimePositiveListener. Slot 0 is the custom time, slots 1 to 3 are battery and
     * charging states, and slots 4 to 7 are ringer and network modes.
     */
    private static boolean[] loadSleepTimeFlags()
    {
        sleepTimeFlags[0] = preferences.getBoolean(activityContext.getString(R.string.custom_time_sleeptime_pref_tag),false);
        sleepTimeFlags[1] = preferences.getBoolean(activityContext.getString(R.string.low_battery_sleeptime_pref_tag),false);
        sleepTimeFlags[2] = preferences.getBoolean(activityContext.getString(R.string.charging_sleeptime_pref_tag),false);
        sleepTimeFlags[3] = preferences.getBoolean(activityContext.getString(R.string.charged_sleeptime_pref_tag),false);
        sleepTimeFlags[4] = preferences.getBoolean(activityContext.getString(R.string.airplane_mode_sleeptime_pref_tag),false);
        sleepTimeFlags[5] = preferences.getBoolean(activityContext.getString(R.string.silent_mode_sleeptime_pref_tag),false);
        sleepTimeFlags[6] = preferences.getBoolean(activityContext.getString(R.string.vibration_mode_sleeptime_pref_tag),false);
        sleepTimeFlags[7] = preferences.getBoolean(activityContext.getString(R.string.dnd_mode_sleeptime_pref_tag),false);
        return sleepTimeFlags;
    }

    /**
     * Flips the service state: a running service is stopped, and a stopped one is started. Nothing
     * here checks the operating mode, so the service can be started even in disabled mode.
     */
    static void toggleLightManagerService()
    {
        if(LightManagerService.isServiceRunning())
            LightManagerService.stopServiceWork();
        else
            LightManagerService.startServiceWork();
    }

    /**
     * Marks this app's backup data as changed so the platform schedules a backup pass. It is
     * called after each preference write in this class.
     */
    public static void notifyBackupDataChanged(Context context)
    {
        new BackupManager(context).dataChanged();
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed. The
     * flag is set only after that call returns, so any missing package yields false.
     */
    static boolean isPackageInstalled(Context context, String packageName)
    {
        boolean isInstalled = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException ignored) {}
        return isInstalled;
    }

    /**
     * The secure setting holds the enabled listener components joined into one string, and it is
     * null when none is enabled, which yields false. The test is a plain substring search. For
     * example, "pkg/pkg.LMNotificationListenerService" contains
     * "pkg.LMNotificationListenerService", so it returns true for package pkg.
     */
    static boolean isNotificationListenerEnabled(Context context)
    {
        String list = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return list != null && list.contains(context.getPackageName() + ".LMNotificationListenerService");
    }

    /**
     * Rebuilds the source list from scratch. The fixed sources come first. Next come the sources
     * gated by API level or by an installed package, then the user's added applications in the
     * order they were added, and last the entry for adding an application. Below API 18 a final
     * pass disables entries according to root state and operating mode. It runs from onResume,
     * from every mode change and from updateOperatingMode, so the list always reflects the current
     * mode and installed packages.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void rebuildPreferences()
    {
        // Read once at the start. Values 0 to 3 are the modes matched below; values outside them
        // fall through the switches and leave the enabled state untouched.
        int operatingMode = Integer.parseInt(preferences.getString(activityContext.getString(R.string.operating_mode_key),activityContext.getString(R.string.operating_mode_defaultvalue)));
        // Clearing first keeps repeated calls from stacking duplicate entries in the category.
        contentCategory.removeAll();

        /* Miss Call */
        misscallScreen = new CustomPreferenceScreen(activityContext);
        // Each source screen gets a fixed key, a title, a summary and a click listener that opens
        // that source's settings activity.
        misscallScreen.setKey(activityContext.getString(R.string.misscall_key));
        misscallScreen.setTitle(activityContext.getString(R.string.misscall_title));
        misscallScreen.setSummary(activityContext.getString(R.string.misscall_summary));
        misscallScreen.setOnPreferenceClickListener(new MissCallClickListener());
        contentCategory.addPreference(misscallScreen);

        /* Message */
        messageScreen = new CustomPreferenceScreen(activityContext);
        messageScreen.setKey(activityContext.getString(R.string.message_key));
        messageScreen.setTitle(activityContext.getString(R.string.message_title));
        messageScreen.setSummary(activityContext.getString(R.string.message_summary));
        messageScreen.setOnPreferenceClickListener(new MessageClickListener());
        
        // The MMS screen is always built, but whether it and the message screen are added depends
        // on the API level and the default SMS app below.
        mmsScreen = new CustomPreferenceScreen(activityContext);
        mmsScreen.setKey(activityContext.getString(R.string.mms_key));
        mmsScreen.setTitle(activityContext.getString(R.string.mms_title));
        mmsScreen.setSummary(activityContext.getString(R.string.mms_summary));
        mmsScreen.setOnPreferenceClickListener(new MmsClickListener());
        // On API 19 and up, the default SMS package is compared with one package name. When it
        // matches, both the message and MMS entries are left out. When it does not match, the
        // message entry is added, and the MMS entry is added only outside mode 3.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean isGoogleVoiceDefault = false;
            try {
                // getDefaultSmsPackage may return null, for example when no default SMS app is
                // set. The equals call then throws, the catch swallows it and the flag stays
                // false, so both entries are still considered.
                if(Telephony.Sms.getDefaultSmsPackage(activityContext).equals("com.google.android.talk"))
                    isGoogleVoiceDefault = true;
            }
            catch(Exception ignored){}
            if(!isGoogleVoiceDefault) {
                contentCategory.addPreference(messageScreen);
                // Worked case on API 21 with another default SMS app: in mode 3 only the message
                // entry is listed, and in modes 0, 1 and 2 both entries are listed.
                if(operatingMode != 3)
                    contentCategory.addPreference(mmsScreen);
            }
        }
        else {
            // Before API 19 there is no default-SMS query, so both entries are added in every
            // mode, including mode 3.
            contentCategory.addPreference(messageScreen);
            contentCategory.addPreference(mmsScreen);
        }

        /* Gmail */
        gmailScreen = new CustomPreferenceScreen(activityContext);
        // Missed calls, Gmail, reminders and the gtalk source are added unconditionally, in this
        // order, after the message entries.
        gmailScreen.setKey(activityContext.getString(R.string.gmail_key));
        gmailScreen.setTitle(activityContext.getString(R.string.gmail_title));
        gmailScreen.setSummary(activityContext.getString(R.string.gmail_summary));
        gmailScreen.setOnPreferenceClickListener(new GmailClickListener());
        contentCategory.addPreference(gmailScreen);

        /* Reminder */
        reminderScreen = new CustomPreferenceScreen(activityContext);
        reminderScreen.setKey(activityContext.getString(R.string.reminder_key));
        reminderScreen.setTitle(activityContext.getString(R.string.reminder_title));
        reminderScreen.setSummary(activityContext.getString(R.string.reminder_summary));
        reminderScreen.setOnPreferenceClickListener(new ReminderClickListener());
        contentCategory.addPreference(reminderScreen);

        /* GTalk */
        gtalkScreen = new CustomPreferenceScreen(activityContext);
        gtalkScreen.setKey(activityContext.getString(R.string.gtalk_key));
        gtalkScreen.setTitle(activityContext.getString(R.string.gtalk_title));
        gtalkScreen.setSummary(activityContext.getString(R.string.gtalk_summary));
        gtalkScreen.setOnPreferenceClickListener(new GtalkClickListener());
        contentCategory.addPreference(gtalkScreen);

        /* Google Now */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The Google Now source is listed only from API 18 on, which is also the level where
            // added applications become enabled without root.
            googleNowScreen = new CustomPreferenceScreen(activityContext);
            googleNowScreen.setKey(activityContext.getString(R.string.googlenow_key));
            googleNowScreen.setTitle(activityContext.getString(R.string.googlenow_title));
            googleNowScreen.setSummary(activityContext.getString(R.string.googlenow_summary));
            googleNowScreen.setOnPreferenceClickListener(new GoogleNowClickListener());
            contentCategory.addPreference(googleNowScreen);
        }

        /* Email */
        if(isPackageInstalled(activityContext,"com.android.email") ||
           isPackageInstalled(activityContext,"com.samsung.android.email.ui") ||
           isPackageInstalled(activityContext,"com.samsung.android.email.provider") ||
           isPackageInstalled(activityContext,"com.google.android.email") ||
           isPackageInstalled(activityContext,"com.lge.email") ||
           isPackageInstalled(activityContext,"com.motorola.motoemail") ||
           isPackageInstalled(activityContext,"com.sonymobile.email")) {
            // Listed when any one of seven package names is installed. The || chain stops checking
            // at the first package found.
            emailScreen = new CustomPreferenceScreen(activityContext);
            emailScreen.setKey(activityContext.getString(R.string.email_key));
            emailScreen.setTitle(activityContext.getString(R.string.email_title));
            emailScreen.setSummary(activityContext.getString(R.string.email_summary));
            emailScreen.setOnPreferenceClickListener(new EmailClickListener());
            contentCategory.addPreference(emailScreen);
        }

        /* Facebook */
        if(isPackageInstalled(activityContext,"com.facebook.katana")) {
            // From here down to the Verizon block, each source screen is created and added only
            // when its package is installed, so on a device without that package the field is not
            // set in this call. The pre-API-18 pass below repeats the same install check before it
            // touches the field.
            facebookScreen = new CustomPreferenceScreen(activityContext);
            facebookScreen.setKey(activityContext.getString(R.string.facebook_key));
            facebookScreen.setTitle(activityContext.getString(R.string.facebook_title));
            facebookScreen.setSummary(activityContext.getString(R.string.facebook_summary));
            facebookScreen.setOnPreferenceClickListener(new FacebookClickListener());
            contentCategory.addPreference(facebookScreen);
        }

        /* Messenger */
        if(isPackageInstalled(activityContext,"com.facebook.orca")) {
            messengerScreen = new CustomPreferenceScreen(activityContext);
            messengerScreen.setKey(activityContext.getString(R.string.messenger_key));
            messengerScreen.setTitle(activityContext.getString(R.string.messenger_title));
            messengerScreen.setSummary(activityContext.getString(R.string.messenger_summary));
            messengerScreen.setOnPreferenceClickListener(new MessengerClickListener());
            contentCategory.addPreference(messengerScreen);
        }

        /* Twitter */
        if(isPackageInstalled(activityContext,"com.twitter.android")) {
            twitterScreen = new CustomPreferenceScreen(activityContext);
            twitterScreen.setKey(activityContext.getString(R.string.twitter_key));
            twitterScreen.setTitle(activityContext.getString(R.string.twitter_title));
            twitterScreen.setSummary(activityContext.getString(R.string.twitter_summary));
            twitterScreen.setOnPreferenceClickListener(new TwitterClickListener());
            contentCategory.addPreference(twitterScreen);
        }

        /* WhatsApp */
        if(isPackageInstalled(activityContext,"com.whatsapp")) {
            whatsappScreen = new CustomPreferenceScreen(activityContext);
            whatsappScreen.setKey(activityContext.getString(R.string.whatsapp_key));
            whatsappScreen.setTitle(activityContext.getString(R.string.whatsapp_title));
            whatsappScreen.setSummary(activityContext.getString(R.string.whatsapp_summary));
            whatsappScreen.setOnPreferenceClickListener(new WhatsAppClickListener());
            contentCategory.addPreference(whatsappScreen);
        }

        /* BBM */
        if(isPackageInstalled(activityContext,"com.bbm")) {
            bbmScreen = new CustomPreferenceScreen(activityContext);
            bbmScreen.setKey(activityContext.getString(R.string.bbm_key));
            bbmScreen.setTitle(activityContext.getString(R.string.bbm_title));
            bbmScreen.setSummary(activityContext.getString(R.string.bbm_summary));
            bbmScreen.setOnPreferenceClickListener(new BbmClickListener());
            contentCategory.addPreference(bbmScreen);
        }

        /* LINE */
        if(isPackageInstalled(activityContext,"jp.naver.line.android")) {
            lineScreen = new CustomPreferenceScreen(activityContext);
            lineScreen.setKey(activityContext.getString(R.string.line_key));
            lineScreen.setTitle(activityContext.getString(R.string.line_title));
            lineScreen.setSummary(activityContext.getString(R.string.line_summary));
            lineScreen.setOnPreferenceClickListener(new LineClickListener());
            contentCategory.addPreference(lineScreen);
        }

        /* GOSMSPRO */
        if(isPackageInstalled(activityContext,"com.jb.gosms")) {
            gosmsproScreen = new CustomPreferenceScreen(activityContext);
            gosmsproScreen.setKey(activityContext.getString(R.string.gosmspro_key));
            gosmsproScreen.setTitle(activityContext.getString(R.string.gosmspro_title));
            gosmsproScreen.setSummary(activityContext.getString(R.string.gosmspro_summary));
            gosmsproScreen.setOnPreferenceClickListener(new GoSmsProClickListener());
            contentCategory.addPreference(gosmsproScreen);
        }

        /* HANDCENT SMS */
        if(isPackageInstalled(activityContext,"com.handcent.nextsms") ||
           isPackageInstalled(activityContext,"com.handcent.app.nextsms")) {
            // Either of two package names is enough to list this source.
            handcentSmsScreen = new CustomPreferenceScreen(activityContext);
            handcentSmsScreen.setKey(activityContext.getString(R.string.handcentsms_key));
            handcentSmsScreen.setTitle(activityContext.getString(R.string.handcentsms_title));
            handcentSmsScreen.setSummary(activityContext.getString(R.string.handcentsms_summary));
            handcentSmsScreen.setOnPreferenceClickListener(new HandcentSmsClickListener());
            contentCategory.addPreference(handcentSmsScreen);
        }

        /* CHOMP SMS */
        if(isPackageInstalled(activityContext,"com.p1.chompsms")) {
            chompSmsScreen = new CustomPreferenceScreen(activityContext);
            chompSmsScreen.setKey(activityContext.getString(R.string.chompsms_key));
            chompSmsScreen.setTitle(activityContext.getString(R.string.chompsms_title));
            chompSmsScreen.setSummary(activityContext.getString(R.string.chompsms_summary));
            chompSmsScreen.setOnPreferenceClickListener(new ChompSmsClickListener());
            contentCategory.addPreference(chompSmsScreen);
        }

        /* TEXTRA SMS */
        if(isPackageInstalled(activityContext,"com.textra")) {
            textraScreen = new CustomPreferenceScreen(activityContext);
            textraScreen.setKey(activityContext.getString(R.string.textrasms_key));
            textraScreen.setTitle(activityContext.getString(R.string.textrasms_title));
            textraScreen.setSummary(activityContext.getString(R.string.textrasms_summary));
            textraScreen.setOnPreferenceClickListener(new TextraSmsClickListener());
            contentCategory.addPreference(textraScreen);
        }

        /* VERIZON MESSAGES */
        if(isPackageInstalled(activityContext,"com.verizon.messaging.vzmsgs")) {
            verizonMessagesScreen = new CustomPreferenceScreen(activityContext);
            verizonMessagesScreen.setKey(activityContext.getString(R.string.verizonmessages_key));
            verizonMessagesScreen.setTitle(activityContext.getString(R.string.verizonmessages_title));
            verizonMessagesScreen.setSummary(activityContext.getString(R.string.verizonmessages_summary));
            verizonMessagesScreen.setOnPreferenceClickListener(new VerizonMessagesClickListener());
            contentCategory.addPreference(verizonMessagesScreen);
        }

        /* Applications added by the user, sorted */
        try {
            // The added-application preference is a JSON object keyed by package name. Each value
            // is an object holding the app name and the added time as a string.
            JSONObject jsonAddedApp;
            jsonAddedApp = LightManagerService.getJsonPreference(activityContext,activityContext.getString(R.string.pref_added_application));
            // With no stored object, only the add-application entry follows.
            if (jsonAddedApp != null) {
                List<AddedApp> listAddedApp = new ArrayList<>();
                Iterator iterator = jsonAddedApp.keys();
                String packageNameFromList;
                AddedApp addedApp;
                while (iterator.hasNext()) {
                    packageNameFromList = iterator.next().toString();
                    // org.json's getJSONObject throws a JSONException when a value is missing or
                    // is not an object. That exception leaves the loop before anything is sorted
                    // or listed, so one malformed entry hides every added application and reaches
                    // the toast in the catch.
                    JSONObject jsonObject = jsonAddedApp.getJSONObject(packageNameFromList);
                    if (jsonObject != null) {
                        addedApp = new AddedApp();
                        addedApp.setAppName(jsonObject.getString(activityContext.getString(R.string.json_app_name)));
                        addedApp.setPackageName(packageNameFromList);
                        // The time is kept as a string in JSON and parsed to a long here, so that
                        // AddedAppComparator can order entries numerically.
                        addedApp.setAddedTime(Long.parseLong(jsonObject.getString(activityContext.getString(R.string.json_added_time))));
                        listAddedApp.add(addedApp);
                    }
                }
                // Sorts ascending by added time. For example, apps added at times 300, 100 and 200
                // are listed in the order 100, 200, 300. Collections.sort is stable, so equal
                // times keep the JSON key iteration order.
                Collections.sort(listAddedApp,new AddedAppComparator());
                for(int i=0;i<listAddedApp.size();i++) {
                    CustomPreferenceScreen applicationListScreen = new CustomPreferenceScreen(activityContext);
                    String packageName = listAddedApp.get(i).getPackageName();
                    // All added-app entries share one key. They are told apart by the package name
                    // held in the click listener and shown as the summary.
                    applicationListScreen.setKey(activityContext.getString(R.string.application_key));
                    // From API 18 every added app is enabled. On API 16 and 17 without root, it is
                    // disabled and its title gets the root-required suffix. In any other case
                    // (below API 16, or rooted below 18) it is enabled only in mode 1, disabled in
                    // modes 0 and 2, and left in its default state in mode 3.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        applicationListScreen.setEnabled(true);
                        applicationListScreen.setTitle(listAddedApp.get(i).getAppName());
                    }
                    else if(!LightManagerService.isDeviceRooted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        applicationListScreen.setEnabled(false);
                        applicationListScreen.setTitle(listAddedApp.get(i).getAppName() + " " + activityContext.getString(R.string.root_required));
                    }
                    else {
                        applicationListScreen.setTitle(listAddedApp.get(i).getAppName());
                        switch(operatingMode) {
                            case 0:
                            case 2:
                                applicationListScreen.setEnabled(false);
                                break;
                            case 1:
                                applicationListScreen.setEnabled(true);
                                break;
                        }
                    }
                    applicationListScreen.setSummary(listAddedApp.get(i).getPackageName());
                    // The listener carries the package name, so a click opens ApplicationActivity
                    // for that app.
                    applicationListScreen.setOnPreferenceClickListener(new AppClickListener(packageName));
                    contentCategory.addPreference(applicationListScreen);
                }
            }
        }
        catch (JSONException e) {
            // The error is shown only while the show-toast preference is on; it defaults to true.
            // After the catch, the method continues with the add-application entry.
            if(preferences.getBoolean(activityContext.getString(R.string.show_toast_key), true))
                Toast.makeText(activityContext, "MainActivity onCreate() - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // The add-application entry is always the last item, and it has no key. The pre-API-18
        // pass below may still disable it or change its summary.
        applicationScreen = new CustomPreferenceScreen(activityContext);
        applicationScreen.setTitle(activityContext.getString(R.string.application_title));
        applicationScreen.setSummary(activityContext.getString(R.string.application_summary));
        applicationScreen.setOnPreferenceClickListener(new ApplicationClickListener());
        contentCategory.addPreference(applicationScreen);

        // Only devices below API 18 reach this pass, which adjusts entries that were already added
        // above.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            // Unrooted API 16 and 17: every package-gated source that was listed, and the
            // add-application entry, is disabled and has the root-required suffix appended to its
            // title.
            if(!LightManagerService.isDeviceRooted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                // The email screen exists only when an email app is installed
                if(emailScreen != null)
                {
                    emailScreen.setEnabled(false);
                    emailScreen.setTitle(activityContext.getString(R.string.email_title) + " " + activityContext.getString(R.string.root_required));
                }
                // The install check is repeated so that only screens created earlier in this call
                // are touched. A package not installed means its screen was never added here.
                if(isPackageInstalled(activityContext,"com.facebook.katana"))
                {
                    facebookScreen.setEnabled(false);
                    facebookScreen.setTitle(activityContext.getString(R.string.facebook_title) + " " + activityContext.getString(R.string.root_required));
                }
                if(isPackageInstalled(activityContext,"com.facebook.orca"))
                {
                    messengerScreen.setEnabled(false);
                    messengerScreen.setTitle(activityContext.getString(R.string.messenger_title) + " " + activityContext.getString(R.string.root_required));
                }
                if(isPackageInstalled(activityContext,"com.twitter.android"))
                {
                    twitterScreen.setEnabled(false);
                    twitterScreen.setTitle(activityContext.getString(R.string.twitter_title) + " " + activityContext.getString(R.string.root_required));
                }
                if(isPackageInstalled(activityContext,"com.whatsapp"))
                {
                    whatsappScreen.setEnabled(false);
                    whatsappScreen.setTitle(activityContext.getString(R.string.whatsapp_title) + " " + activityContext.getString(R.string.root_required));
                }
                if(isPackageInstalled(activityContext,"com.bbm"))
                {
                    bbmScreen.setEnabled(false);
                    bbmScreen.setTitle(activityContext.getString(R.string.bbm_title) + " "+ activityContext.getString(R.string.root_required));
                }
                if(isPackageInstalled(activityContext,"jp.naver.line.android"))
                {
                    lineScreen.setEnabled(false);
                    lineScreen.setTitle(activityContext.getString(R.string.line_title) + " " + activityContext.getString(R.string.root_required));
                }
                if(isPackageInstalled(activityContext,"com.jb.gosms"))
                {
                    gosmsproScreen.setEnabled(false);
                    gosmsproScreen.setTitle(activityContext.getString(R.string.gosmspro_title) + " " + activityContext.getString(R.string.root_required));
                }
                if(isPackageInstalled(activityContext,"com.handcent.nextsms") ||
                   isPackageInstalled(activityContext,"com.handcent.app.nextsms"))
                {
                    handcentSmsScreen.setEnabled(false);
                    handcentSmsScreen.setTitle(activityContext.getString(R.string.handcentsms_title) + " " + activityContext.getString(R.string.root_required));
                }
                if(isPackageInstalled(activityContext,"com.p1.chompsms"))
                {
                    chompSmsScreen.setEnabled(false);
                    chompSmsScreen.setTitle(activityContext.getString(R.string.chompsms_title) + " " + activityContext.getString(R.string.root_required));
                }
                if(isPackageInstalled(activityContext,"com.textra"))
                {
                    textraScreen.setEnabled(false);
                    textraScreen.setTitle(activityContext.getString(R.string.textrasms_title) + " " + activityContext.getString(R.string.root_required));
                }
                if(isPackageInstalled(activityContext,"com.verizon.messaging.vzmsgs"))
                {
                    verizonMessagesScreen.setEnabled(false);
                    verizonMessagesScreen.setTitle(activityContext.getString(R.string.verizonmessages_title) + " " + activityContext.getString(R.string.root_required));
                }
                // The add-application entry is disabled in this branch whatever the operating mode
                // is.
                applicationScreen.setEnabled(false);
                applicationScreen.setTitle(activityContext.getString(R.string.application_title) + " " + activityContext.getString(R.string.root_required));
            }
            else
            {
                // Rooted devices below API 18, and any device below API 16: the add-application
                // entry follows the mode. It is disabled in modes 0 and 2, enabled in mode 1, and
                // left as built in mode 3.
                switch(operatingMode) {
                    case 0:
                    case 2:
                    {
                        applicationScreen.setEnabled(false);
                        // The API test always holds inside this block, so the summary changes only
                        // on rooted devices. An unrooted device below API 16 keeps the default
                        // summary even while the entry is disabled.
                        if(LightManagerService.isDeviceRooted() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                            applicationScreen.setSummary(activityContext.getString(R.string.add_application_disabled_message));
                        break;
                    }
                    case 1:
                    {
                        applicationScreen.setEnabled(true);
                        // Mode 1 on a rooted device restores the normal summary, replacing the
                        // disabled message a previous mode may have set on an earlier entry
                        // object.
                        if(LightManagerService.isDeviceRooted() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                            applicationScreen.setSummary(activityContext.getString(R.string.application_summary));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets the app's locale from the stored language index, so strings fetched afterwards come
     * from that language. onCreate and onResume call it before the list is built, so titles and
     * summaries already use the chosen language.
     */
    public static void applyLanguage()
    {
        // Works on a copy of the current configuration, so only the locale differs when it is
        // applied.
        Configuration config = new Configuration(activityContext.getResources().getConfiguration());
        // The index is stored as a string. Index 0, or any number without a case here, falls to
        // the default branch.
        switch(Integer.parseInt(preferences.getString(activityContext.getString(R.string.language_key),activityContext.getString(R.string.language_defaultvalue))))
        {
            case 1: { config.locale = new Locale("ar"); break; }
            case 2: { config.locale = new Locale("zh","CN"); break; }
            case 3: { config.locale = new Locale("zh"); break; }
            case 4: { config.locale = new Locale("hr"); break; }
            case 5: { config.locale = new Locale("cs"); break; }
            case 6: { config.locale = new Locale("da"); break; }
            case 7: { config.locale = new Locale("nl"); break; }
            case 8: { config.locale = new Locale(""); break; }
            case 9: { config.locale = new Locale("fi"); break; }
            case 10: { config.locale = new Locale("fr"); break; }
            case 11: { config.locale = new Locale("de"); break; }
            case 12: { config.locale = new Locale("el"); break; }
            case 13: { config.locale = new Locale("iw"); break; }
            case 14: { config.locale = new Locale("hu"); break; }
            case 15: { config.locale = new Locale("it"); break; }
            case 16: { config.locale = new Locale("ko"); break; }
            case 17: { config.locale = new Locale("pl"); break; }
            case 18: { config.locale = new Locale("pt"); break; }
            case 19: { config.locale = new Locale("ru"); break; }
            case 20: { config.locale = new Locale("sr"); break; }
            case 21: { config.locale = new Locale("sk"); break; }
            case 22: { config.locale = new Locale("sl"); break; }
            case 23: { config.locale = new Locale("es"); break; }
            case 24: { config.locale = new Locale("sv"); break; }
            case 25: { config.locale = new Locale("tr"); break; }
            case 26: { config.locale = new Locale("vi"); break; }
            case 27: { config.locale = new Locale("ro"); break; }
            case 28: { config.locale = new Locale("no"); break; }
            case 29: { config.locale = new Locale("th"); break; }
            case 30: { config.locale = new Locale("ms"); break; }
            case 31: { config.locale = new Locale("lv"); break; }
            case 32: { config.locale = new Locale("lt"); break; }
            case 33: { config.locale = new Locale("uk"); break; }
            case 34: { config.locale = new Locale("pt","BR"); break; }
            case 35: { config.locale = new Locale("ja"); break; }
            case 36: { config.locale = new Locale("fa"); break; }
            case 37: { config.locale = new Locale("in"); break; }
            case 38: { config.locale = new Locale("lb"); break; }
            case 39: { config.locale = new Locale("ca"); break; }
            // The default branch rebuilds a locale from the JVM's default language and country; it
            // runs for index 0 and for any unlisted index such as 40.
            default: config.locale = new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        }
        // Applies the changed configuration to activityContext's resources, using their current
        // display metrics.
        activityContext.getResources().updateConfiguration(config, activityContext.getResources().getDisplayMetrics());
    }

    /**
     * Handles drawer picks. The first five items replace whatever page is in the container, the
     * rest open an outside view intent, and the drawer is closed in every case. The mode menu item
     * is hidden only on the settings page, so it relies on onCreateOptionsMenu having run. No
     * transaction here is added to the back stack, so switching pages this way never enables the
     * Up arrow of BackStackListener.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final FragmentTransaction fragmentTransaction;
        int id = item.getItemId();

        if (id == R.id.nav_application) {
            modeMenuItem.setVisible(true);
            // replace removes the current page from the container before adding the new one, so
            // only one page is shown at a time.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new ApplicationFragment());
            fragmentTransaction.commit();
        } else if (id == R.id.nav_battery) {
            modeMenuItem.setVisible(true);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new BatteryFragment());
            fragmentTransaction.commit();
        } else if (id == R.id.nav_network) {
            modeMenuItem.setVisible(true);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new NetworkFragment());
            fragmentTransaction.commit();
        } else if (id == R.id.nav_system_status) {
            modeMenuItem.setVisible(true);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new SystemStatusFragment());
            fragmentTransaction.commit();
        } else if (id == R.id.nav_settings) {
            modeMenuItem.setVisible(false);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new SettingsFragment());
            fragmentTransaction.commit();
        } else if (id == R.id.nav_faq) {
            Uri uri = Uri.parse("https://faq.example/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.nav_support) {
            Uri uri = Uri.parse("https://support.example/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        else if (id == R.id.nav_translate) {
            Uri uri = Uri.parse("https://translate.example/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        else if (id == R.id.nav_upgrade) {
            // The market scheme opens the app store listing for the package named in the URI.
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=com.dramevel.lightmanagerpro")));
        }

        // Reached after every branch, including the outside links, so the drawer is always closed.
        // Returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The View parameter is never read. That allows the method to be wired as a layout click
     * handler and to be called with null from NaConfirmClickListener. Request code 0 matches no
     * case in onActivityResult.
     */
    public void openNotificationAccessSettings(View view) {
        startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 0);
    }

    /**
     * Handles contact picks for nine sources. Each case follows the same steps. It queries the
     * returned contact URI and reads the display name. If that name already has an entry under the
     * source's per-contact preference, it shows a toast. Otherwise it stores a new JSON entry with
     * default settings, flags the backup and opens NotificationContactActivity for that name.
     * Request codes map to sources and types in pairs: 88 to 2, 89 to 3, 90 to 4, 91 to 13, 92 to
     * 16, 95 to 17, 93 to 33, 94 to 53 and 96 to 54.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        Cursor cursor = null;
        JSONObject jsonObject;
        Uri uri;

        // A request code outside 88 to 96, or a result that is not RESULT_OK, leaves cursor null,
        // so the close at the end is skipped.
        switch (requestCode) {
            // Missed-call source: the entry is stored under the missed-call per-contact
            // preference, with green as its default colour code.
            case 88:
                if (resultCode == Activity.RESULT_OK) {
                    // intent is only used on RESULT_OK, where the picker supplies the data URI.
                    // The cursor is closed after the switch.
                    uri = intent.getData();
                    cursor = getContentResolver().query(uri, null, null, null, null);

                    // An empty cursor means the contact can't be read, so a toast says it cannot
                    // be added and nothing is stored.
                    if (cursor.moveToFirst()) {
                        try {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            try {
                                // The existence test relies on the lookup throwing. A missing
                                // name, or a missing preference that returns null, lands in the
                                // catch and creates the entry. Only a name that is already present
                                // shows the already-exists toast.
                                LightManagerService.getJsonPreference(activityContext,
                                        getString(R.string.pref_misscall_by_contact)).getJSONObject(contactName);
                                Toast.makeText(activityContext,
                                        getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                // The new entry is the only one in this method that stores the
                                // phone number. The other eight sources store only the enable
                                // flag, flash rate, colour and colour code.
                                jsonObject = new JSONObject();
                                jsonObject.put(getString(R.string.json_phone_number),
                                        cursor.getString(cursor.getColumnIndex(
                                                ContactsContract.CommonDataKinds.Phone.NUMBER)));
                                // The enable flag is stored as the string "1", not a boolean, like
                                // the other values here.
                                jsonObject.put(getString(R.string.json_enable),"1");
                                jsonObject.put(getString(R.string.json_flash_rate),
                                        getString(R.string.misscall_flashrate_defaultvalue));
                                jsonObject.put(getString(R.string.json_color),
                                        getString(R.string.misscall_color_defaultvalue));
                                jsonObject.put(getString(R.string.json_hex_code),
                                        getString(R.string.color_map_green_default));
                                // The entry is keyed by display name. Two contacts with the same
                                // name therefore share one entry, and the second pick reports that
                                // it already exists.
                                LightManagerService.setJsonPrefEntry(activityContext, getString(
                                        R.string.pref_misscall_by_contact),contactName,jsonObject);

                                // The backup is flagged right after the write, before the editor
                                // opens.
                                notifyBackupDataChanged(activityContext);

                                // The pending name and type tell NotificationContactActivity
                                // which contact and which source to edit. Here the type numbers
                                // are 2, 3, 4, 13, 16, 17, 33, 53 and 54.
                                pendingContactName = contactName;
                                pendingNotificationType = 2;
                                startActivity(new Intent(activityContext, NotificationContactActivity.class)
                                        .putExtra("EXTRA_CONTACT_NAME", pendingContactName)
                                        .putExtra("NOTIFICATION_TYPE", pendingNotificationType));
                            }
                        } catch (Exception e) {
                            // Any failure while reading the cursor or building the entry ends up
                            // here. The toast shows only while the show-toast preference is on.
                            if (preferences.getBoolean(getString(R.string.show_toast_key), true))
                                Toast.makeText(activityContext,
                                        "MissCallActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(activityContext, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
                }
                break;
            // Message source: stored under the message per-contact preference with orange as its
            // default colour code, then opened as type 3.
            case 89:
                if (resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                    cursor = getContentResolver().query(uri, null, null, null, null);

                    if (cursor.moveToFirst()) {
                        try {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            try {
                                LightManagerService.getJsonPreference(activityContext,
                                        getString(R.string.pref_message_by_contact)).getJSONObject(contactName);
                                Toast.makeText(activityContext,
                                        getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                jsonObject = new JSONObject();
                                jsonObject.put(getString(R.string.json_enable),"1");
                                jsonObject.put(getString(R.string.json_flash_rate),
                                        getString(R.string.message_flashrate_defaultvalue));
                                jsonObject.put(getString(R.string.json_color),
                                        getString(R.string.message_color_defaultvalue));
                                jsonObject.put(getString(R.string.json_hex_code),
                                        getString(R.string.color_map_orange_default));
                                LightManagerService.setJsonPrefEntry(activityContext, getString(
                                        R.string.pref_message_by_contact),contactName,jsonObject);

                                notifyBackupDataChanged(activityContext);

                                pendingContactName = contactName;
                                pendingNotificationType = 3;
                                startActivity(new Intent(activityContext, NotificationContactActivity.class)
                                        .putExtra("EXTRA_CONTACT_NAME", pendingContactName)
                                        .putExtra("NOTIFICATION_TYPE", pendingNotificationType));
                            }
                        } catch (Exception e) {
                            if (preferences.getBoolean(getString(R.string.show_toast_key), true))
                                Toast.makeText(activityContext,
                                        "MessageActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(activityContext, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
                }
                break;
            // MMS source: stored under the MMS per-contact preference with yellow as its default
            // colour code, then opened as type 4.
            case 90:
                if (resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                    cursor = getContentResolver().query(uri, null, null, null, null);

                    if (cursor.moveToFirst()) {
                        try {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            try {
                                LightManagerService.getJsonPreference(activityContext,
                                        getString(R.string.pref_mms_by_contact)).getJSONObject(contactName);
                                Toast.makeText(activityContext,
                                        getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                jsonObject = new JSONObject();
                                jsonObject.put(getString(R.string.json_enable),"1");
                                jsonObject.put(getString(R.string.json_flash_rate),
                                        getString(R.string.mms_flashrate_defaultvalue));
                                jsonObject.put(getString(R.string.json_color),
                                        getString(R.string.mms_color_defaultvalue));
                                jsonObject.put(getString(R.string.json_hex_code),
                                        getString(R.string.color_map_yellow_default));
                                LightManagerService.setJsonPrefEntry(activityContext, getString(
                                        R.string.pref_mms_by_contact),contactName,jsonObject);

                                notifyBackupDataChanged(activityContext);

                                pendingContactName = contactName;
                                pendingNotificationType = 4;
                                startActivity(new Intent(activityContext, NotificationContactActivity.class)
                                        .putExtra("EXTRA_CONTACT_NAME", pendingContactName)
                                        .putExtra("NOTIFICATION_TYPE", pendingNotificationType));
                            }
                        } catch (Exception e) {
                            if (preferences.getBoolean(getString(R.string.show_toast_key), true))
                                Toast.makeText(activityContext,
                                        "MMSActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(activityContext, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
                }
                break;
            // Gtalk source: stored under the hangouts per-contact preference with white as its
            // default colour code, then opened as type 13. The query goes through
            // activityContext's resolver, which is this activity when it is the latest instance.
            case 91:
                if (resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                    cursor = activityContext.getContentResolver().query(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        try {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            try {
                                LightManagerService.getJsonPreference(activityContext,
                                        getString(R.string.pref_hangouts_by_contact)).getJSONObject(contactName);
                                Toast.makeText(activityContext,
                                        getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                jsonObject = new JSONObject();
                                jsonObject.put(getString(R.string.json_enable),"1");
                                jsonObject.put(getString(R.string.json_flash_rate),
                                        getString(R.string.gtalk_flashrate_defaultvalue));
                                jsonObject.put(getString(R.string.json_color),
                                        getString(R.string.gtalk_color_defaultvalue));
                                jsonObject.put(getString(R.string.json_hex_code),
                                        getString(R.string.color_map_white_default));
                                LightManagerService.setJsonPrefEntry(activityContext, getString(
                                        R.string.pref_hangouts_by_contact),contactName,jsonObject);

                                notifyBackupDataChanged(activityContext);
                                
                                pendingContactName = contactName;
                                pendingNotificationType = 13;
                                startActivity(new Intent(activityContext, NotificationContactActivity.class)
                                        .putExtra("EXTRA_CONTACT_NAME", pendingContactName)
                                        .putExtra("NOTIFICATION_TYPE", pendingNotificationType));
                            }
                        } catch (Exception e) {
                            if (preferences.getBoolean(getString(R.string.show_toast_key), true))
                                Toast.makeText(activityContext, "GTalkActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(activityContext, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
                }
                break;
            // GO SMS Pro source: stored under its per-contact preference with orange as its
            // default colour code, then opened as type 16.
            case 92:
                if (resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        try {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            try {
                                LightManagerService.getJsonPreference(this,
                                        getString(R.string.pref_gosmspro_by_contact)).getJSONObject(contactName);
                                Toast.makeText(this,
                                        getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                jsonObject = new JSONObject();
                                jsonObject.put(getString(R.string.json_enable),"1");
                                jsonObject.put(getString(R.string.json_flash_rate),
                                        getString(R.string.gosmspro_flashrate_defaultvalue));
                                jsonObject.put(getString(R.string.json_color),
                                        getString(R.string.gosmspro_color_defaultvalue));
                                jsonObject.put(getString(R.string.json_hex_code),
                                        getString(R.string.color_map_orange_default));
                                LightManagerService.setJsonPrefEntry(this, getString(
                                        R.string.pref_gosmspro_by_contact),contactName,jsonObject);

                                notifyBackupDataChanged(activityContext);

                                pendingContactName = contactName;
                                pendingNotificationType = 16;
                                startActivity(new Intent(activityContext, NotificationContactActivity.class)
                                        .putExtra("EXTRA_CONTACT_NAME", pendingContactName)
                                        .putExtra("NOTIFICATION_TYPE", pendingNotificationType));
                            }
                        } catch (Exception e) {
                            if (preferences.getBoolean(getString(R.string.show_toast_key), true))
                                Toast.makeText(this, "GoSMSProActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(this, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
                }
                break;
            // Handcent source: stored under its per-contact preference with orange as its default
            // colour code, then opened as type 17. This case comes before 93 in the switch, but
            // the order of cases does not change which one matches.
            case 95:
                if (resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        try {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            try {
                                LightManagerService.getJsonPreference(this,
                                        getString(R.string.pref_handcent_by_contact)).getJSONObject(contactName);
                                Toast.makeText(this,
                                        getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                jsonObject = new JSONObject();
                                jsonObject.put(getString(R.string.json_enable),"1");
                                jsonObject.put(getString(R.string.json_flash_rate),
                                        getString(R.string.handcentsms_flashrate_defaultvalue));
                                jsonObject.put(getString(R.string.json_color),
                                        getString(R.string.handcentsms_color_defaultvalue));
                                jsonObject.put(getString(R.string.json_hex_code),
                                        getString(R.string.color_map_orange_default));
                                LightManagerService.setJsonPrefEntry(this, getString(
                                        R.string.pref_handcent_by_contact),contactName,jsonObject);

                                notifyBackupDataChanged(activityContext);

                                pendingContactName = contactName;
                                pendingNotificationType = 17;
                                startActivity(new Intent(activityContext, NotificationContactActivity.class)
                                        .putExtra("EXTRA_CONTACT_NAME", pendingContactName)
                                        .putExtra("NOTIFICATION_TYPE", pendingNotificationType));
                            }
                        } catch (Exception e) {
                            if (preferences.getBoolean(getString(R.string.show_toast_key), true))
                                Toast.makeText(this, "HandcentSMSActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(this, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
                }
                break;
            // Chomp source: request 93 stores under its per-contact preference and opens the
            // editor as type 33.
            case 93:
                if (resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        try {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            try {
                                LightManagerService.getJsonPreference(this,
                                        getString(R.string.pref_chompsms_by_contact)).getJSONObject(contactName);
                                Toast.makeText(this,
                                        getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                jsonObject = new JSONObject();
                                jsonObject.put(getString(R.string.json_enable),"1");
                                jsonObject.put(getString(R.string.json_flash_rate),
                                        getString(R.string.chompsms_flashrate_defaultvalue));
                                jsonObject.put(getString(R.string.json_color),
                                        getString(R.string.chompsms_color_defaultvalue));
                                jsonObject.put(getString(R.string.json_hex_code),
                                        getString(R.string.color_map_orange_default));
                                LightManagerService.setJsonPrefEntry(this, getString(
                                        R.string.pref_chompsms_by_contact),contactName,jsonObject);

                                notifyBackupDataChanged(activityContext);

                                pendingContactName = contactName;
                                pendingNotificationType = 33;
                                startActivity(new Intent(activityContext, NotificationContactActivity.class)
                                        .putExtra("EXTRA_CONTACT_NAME", pendingContactName)
                                        .putExtra("NOTIFICATION_TYPE", pendingNotificationType));
                            }
                        } catch (Exception e) {
                            if (preferences.getBoolean(getString(R.string.show_toast_key), true))
                                Toast.makeText(this, "ChompSMSActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(this, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
                }
                break;
            // Textra source: request 94 stores under its per-contact preference and opens the
            // editor as type 53.
            case 94:
                if (resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        try {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            try {
                                LightManagerService.getJsonPreference(this,
                                        getString(R.string.pref_textrasms_by_contact)).getJSONObject(contactName);
                                Toast.makeText(this,
                                        getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                jsonObject = new JSONObject();
                                jsonObject.put(getString(R.string.json_enable),"1");
                                jsonObject.put(getString(R.string.json_flash_rate),
                                        getString(R.string.textrasms_flashrate_defaultvalue));
                                jsonObject.put(getString(R.string.json_color),
                                        getString(R.string.textrasms_color_defaultvalue));
                                jsonObject.put(getString(R.string.json_hex_code),
                                        getString(R.string.color_map_orange_default));
                                LightManagerService.setJsonPrefEntry(this, getString(
                                        R.string.pref_textrasms_by_contact),contactName,jsonObject);

                                notifyBackupDataChanged(activityContext);

                                pendingContactName = contactName;
                                pendingNotificationType = 53;
                                startActivity(new Intent(activityContext, NotificationContactActivity.class)
                                        .putExtra("EXTRA_CONTACT_NAME", pendingContactName)
                                        .putExtra("NOTIFICATION_TYPE", pendingNotificationType));
                            }
                        } catch (Exception e) {
                            if (preferences.getBoolean(getString(R.string.show_toast_key), true))
                                Toast.makeText(this, "TextraSMSActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(this, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
                }
                break;
            // Verizon Messages source: request 96 stores under its per-contact preference and
            // opens the editor as type 54.
            case 96:
                if (resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        try {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            try {
                                LightManagerService.getJsonPreference(activityContext,
                                        getString(R.string.pref_verizonmessages_by_contact)).getJSONObject(contactName);
                                Toast.makeText(activityContext,
                                        getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                jsonObject = new JSONObject();
                                jsonObject.put(getString(R.string.json_enable),"1");
                                jsonObject.put(getString(R.string.json_flash_rate),
                                        getString(R.string.verizonmessages_flashrate_defaultvalue));
                                jsonObject.put(getString(R.string.json_color),
                                        getString(R.string.verizonmessages_color_defaultvalue));
                                jsonObject.put(getString(R.string.json_hex_code),
                                        getString(R.string.color_map_orange_default));
                                LightManagerService.setJsonPrefEntry(activityContext, getString(
                                        R.string.pref_verizonmessages_by_contact),contactName,jsonObject);

                                notifyBackupDataChanged(activityContext);

                                pendingContactName = contactName;
                                pendingNotificationType = 54;
                                startActivity(new Intent(activityContext, NotificationContactActivity.class)
                                        .putExtra("EXTRA_CONTACT_NAME", pendingContactName)
                                        .putExtra("NOTIFICATION_TYPE", pendingNotificationType));
                            }
                        } catch (Exception e) {
                            if (preferences.getBoolean(getString(R.string.show_toast_key), true))
                                Toast.makeText(activityContext, "VerizonMessagesActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(activityContext, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
                }
                break;
        }
        // One close covers whichever case opened the cursor, because each case assigns the same
        // local and breaks out of the switch.
        if (cursor != null)
            cursor.close();
    }

    /**
     * Back first closes an open drawer, and only a second press goes on to the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the shared static state, the theme, the toolbar and drawer, the service and the
     * first pages. The steps depend on their order: the contexts come before super.onCreate, the
     * preferences before the theme, the theme before setContentView, and the language before any
     * strings are built for the pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        baseContext = getBaseContext();
        // Set before super.onCreate, so anything run during that call already sees this instance.
        activityContext = this;

        super.onCreate(savedInstanceState);
        // Must follow super.onCreate and come before any mode, theme or language read below.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Theme value 1 picks the light style, and any other number picks the dark style. The
        // theme is set before setContentView so the layout inflates with it.
        int theme = Integer.parseInt(preferences.getString(getString(R.string.theme_key), getString(R.string.theme_defaultvalue)));
        if(theme == 1)
            setTheme(R.style.AppTheme_NoActionBar);
        else
            setTheme(R.style.AppThemeDark_NoActionBar);
        
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer. syncState draws the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the application page as checked, matching the first page added to the container
        // below.
        navigationView.setCheckedItem(R.id.nav_application);

        // Starts the mobile ads SDK with the application context before AdFragment is added below.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        // Kept static so onNavigationItemSelected and other classes can swap pages through it.
        fragmentManager = getFragmentManager();
        // The listener swaps the drawer toggle for an Up arrow whenever the back stack is not
        // empty.
        fragmentManager.addOnBackStackChangedListener(new BackStackListener(this,drawer,toolbar,toggle));

        // Applied before the pages are added, so their first strings already use the chosen
        // language.
        applyLanguage();

        // The service's sleep-time helpers read its prefs and context, also in disabled mode where
        // the service doesn't run.
        LightManagerService.prefs = preferences;
        LightManagerService.context = getApplicationContext();
        // The service runs in every mode but disabled (2), as after boot, once the app is opened.
        if(!LightManagerService.isServiceRunning() && Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) != 2)
            LightManagerService.startServiceWork();

        // Only a fresh start adds the two pages. On recreation the framework restores the
        // fragments it saved, and adding them again would stack duplicates in the same containers.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.container, new ApplicationFragment()).commit();
            fragmentManager.beginTransaction().add(R.id.adFragment, new AdFragment()).commit();
        }
    }

    /**
     * Builds the flag dialogs on their first show. The framework keeps a created dialog by id and
     * reuses it, so each loader runs again only after DialogNegativeListener removes the dialog.
     * OK does not remove it, so the kept dialog still shows the ticks that were just saved. An
     * unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id){
        Dialog dialog = null;
        switch(id) {
            case 0:
                // Dialog 0 edits sleepExceptionFlags, starting from the stored values with false
                // for unset tags.
                dialog = new AlertDialog.Builder(activityContext)
                        .setTitle(getString(R.string.sleep_exception_title))
                        .setMultiChoiceItems(R.array.sleep_exception_entries, loadSleepExceptions(), new SleepExceptionChoiceListener(this))
                        .setPositiveButton(getString(android.R.string.ok), new SleepExceptionPositiveListener(this))
                        .setNegativeButton(android.R.string.cancel, new SleepExceptionNegativeListener(this))
                        .create();
                break;
            case 1:
                // Dialog 1 edits the eight sleep-time flags, and its OK button also updates the
                // sleep alarms.
                dialog = new AlertDialog.Builder(activityContext)
                        .setTitle(getString(R.string.enable_sleepingtime_title))
                        .setMultiChoiceItems(R.array.sleep_time_entries, loadSleepTimeFlags(), new SleepTimeChoiceListener(this))
                        .setPositiveButton(getString(android.R.string.ok), new SleepTimePositiveListener(this))
                        .setNegativeButton(android.R.string.cancel, new SleepTimeNegativeListener(this))
                        .create();
                break;
            case 2:
                // Dialog 2 edits the no-signal triggers, which default to true when unset.
                dialog = new AlertDialog.Builder(activityContext)
                        .setTitle(getString(R.string.nosignal_trigger_title))
                        .setMultiChoiceItems(R.array.nosignal_trigger_entries, loadNoSignalTriggers(), new NoSignalChoiceListener(this))
                        .setPositiveButton(getString(android.R.string.ok), new NoSignalPositiveListener(this))
                        .setNegativeButton(android.R.string.cancel, new NoSignalNegativeListener(this))
                        .create();
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Inflates the menu and captures the mode item that the other methods retitle. The title
     * follows the stored mode. A value outside 0 to 3 leaves the title from the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        modeMenuItem = menu.findItem(R.id.mode_key);
        // On API 17 and below the screen-mode choice is removed from the submenu, so mode 3 can't
        // be chosen from this menu there.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1)
            modeMenuItem.getSubMenu().removeItem(R.id.mode_screen_key);

        // Set name for "mode" item
        switch(Integer.parseInt(preferences.getString(activityContext.getString(R.string.operating_mode_key),activityContext.getString(R.string.operating_mode_defaultvalue)))) {
            case 0: modeMenuItem.setTitle(R.string.mode_normal); break;
            case 1: modeMenuItem.setTitle(R.string.mode_alternating); break;
            case 2: modeMenuItem.setTitle(R.string.mode_disable); break;
            case 3: modeMenuItem.setTitle(R.string.mode_screen); break;
        }

        return true;
    }

    /**
     * Each mode choice commits the new mode before calling rebuildPreferences, because the rebuild
     * reads the mode from preferences. commit writes synchronously, so the rebuild sees the new
     * value. The three enabling modes stop and then start the service, so a running service
     * restarts under the new mode. Disabling only stops it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.mode_normal_key) {
            // Restart the service and switch to normal mode
            LightManagerService.stopServiceWork();
            LightManagerService.startServiceWork();

            // Mode 0 is stored as the string "0", the same form the parsers across this class
            // expect.
            preferences.edit().putString(getString(R.string.operating_mode_key),String.valueOf(0)).commit();
            modeMenuItem.setTitle(R.string.mode_normal);
            rebuildPreferences();

            notifyBackupDataChanged(activityContext);

            Toast.makeText(activityContext,activityContext.getString(R.string.light_manager_enabled) + " (" + activityContext.getString(R.string.mode_normal) + ")",1000).show();
        }
        else if(id == R.id.mode_alternating_key) {
            // Restart the service and switch to alternating mode
            LightManagerService.stopServiceWork();
            LightManagerService.startServiceWork();

            // Mode 1 is the one that onUserLeaveHint and the pre-API-18 added-app rules treat
            // specially.
            preferences.edit().putString(getString(R.string.operating_mode_key),String.valueOf(1)).commit();
            modeMenuItem.setTitle(R.string.mode_alternating);
            rebuildPreferences();

            notifyBackupDataChanged(activityContext);

            Toast.makeText(activityContext,activityContext.getString(R.string.light_manager_enabled) + " (" + activityContext.getString(R.string.mode_alternating) + ")",1000).show();
        }
        else if(id == R.id.mode_screen_key) {
            // Restart the service and switch to screen mode
            LightManagerService.stopServiceWork();
            LightManagerService.startServiceWork();

            // Mode 3 is stored first, and the value is then read back below before the
            // notification-access check.
            preferences.edit().putString(getString(R.string.operating_mode_key), String.valueOf(3)).commit();
            modeMenuItem.setTitle(R.string.mode_screen);

            if (Integer.parseInt(preferences.getString(
                    activityContext.getString(R.string.operating_mode_key),
                    activityContext.getString(R.string.operating_mode_defaultvalue))) == 3) {
                // When the service's notification-listener check fails, a dialog offers to open
                // the notification-access settings. Cancel only dismisses it, and the mode stays 3
                // either way.
                if (!LightManagerService.isNotificationListenerEnabled(activityContext)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(activityContext).create();
                    alertDialog.setMessage(activityContext.getString(R.string.enable_na_screen_mode_message));
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activityContext.getString(android.R.string.cancel), new NaCancelClickListener(this));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activityContext.getString(android.R.string.ok), new NaConfirmClickListener(this));
                    alertDialog.show();
                }
            }

            // The rebuild runs while the dialog may still be showing. In mode 3 on API 19 and up
            // it leaves out the MMS entry.
            rebuildPreferences();

            notifyBackupDataChanged(activityContext);

            Toast.makeText(activityContext, activityContext.getString(R.string.light_manager_enabled) + " (" + activityContext.getString(R.string.mode_screen) + ")", 1000).show();
        }
        else if(id == R.id.mode_disable_key) {
            // Stop the service and switch to disabled mode
            // Clearing the intent marks the service as stopped, so the next mode change starts it
            // fresh.
            LightManagerService.stopServiceWork();

            // Mode 2 is the value that onCreate checks to skip starting the service.
            preferences.edit().putString(getString(R.string.operating_mode_key),String.valueOf(2)).commit();
            modeMenuItem.setTitle(R.string.mode_disable);
            rebuildPreferences();

            notifyBackupDataChanged(activityContext);

            Toast.makeText(activityContext,activityContext.getString(R.string.light_manager_disabled),1000).show();
        }
        else if(id == R.id.restart_application_key) {
            // Stops the monitoring, the lights and the sleep alarms before stopping the service,
            // so nothing is left running while the activity is relaunched.
            LightManagerService.stopMonitoring();
            LightManagerService.stopLights();
            LightManagerService.cancelSleepAlarms();
            // The relaunched activity starts a fresh service, which schedules the sleep alarms again.
            LightManagerService.stopServiceWork();

            // Relaunch the activity one second from now
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Schedules a relaunch with a copy of the current intent one second from now, for
            // example at now + 1000 ms. RTC does not wake a sleeping device, so the relaunch waits
            // until the device is awake. FLAG_CANCEL_CURRENT replaces any earlier pending relaunch
            // with request code 0.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                    PendingIntent.getActivity(baseContext, 0,
                            new Intent(getIntent()), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // Close the activity, or exit the process on older versions
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                finish();
            else
                System.exit(2);
            // Returning true consumes the item, so the super call below does not run for it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reapplies the language and rebuilds the list on every return, so packages installed or
     * removed while the user was away show up. The notification-access entry stays only on API 18
     * and up while the listener is off. For example, API 21 with the listener off keeps it, API 21
     * with the listener on drops it, and API 17 always drops it.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        applyLanguage();
        rebuildPreferences();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !isNotificationListenerEnabled(this))
        {}  // Do nothing
        else
            rootScreen.removePreference(notificationAccessPreference);
    }

    /**
     * Runs when the user leaves through navigation such as the Home key. In mode 1 the lights are
     * reset and the alarms updated with false. In every other mode, all notifications of the
     * service's notification manager are cancelled, if it exists. keepAlarms is cleared in every
     * mode.
     */
    @Override
    protected void onUserLeaveHint()
    {
        if(Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) == 1) {
            LightManagerService.resetLights();
            LightManagerService.updateAlarms(false);
        }
        else
        if(LightManagerService.notificationManager != null)
            LightManagerService.notificationManager.cancelAll();
        LightManagerService.keepAlarms = false;
        super.onUserLeaveHint();
    }

    /**
     * Mirrors the menu path for a mode chosen on the settings page: the menu title, the list and
     * the backup follow the new mode.
     */
    static void updateOperatingMode(int mode)
    {
        // Only retitles the menu and rebuilds the list. It neither writes the mode nor touches the
        // service, so the caller must already have stored the new mode for the rebuild to read it.
        switch(mode) {
            case 0: modeMenuItem.setTitle(R.string.mode_normal); break;
            case 1: modeMenuItem.setTitle(R.string.mode_alternating); break;
            case 2: modeMenuItem.setTitle(R.string.mode_disable); break;
            case 3: modeMenuItem.setTitle(R.string.mode_screen); break;
        }
        rebuildPreferences();
        notifyBackupDataChanged(activityContext);
    }

    /**
     * Opens the settings screen of one notification source.
     */
    static class ActivityClickListener implements Preference.OnPreferenceClickListener {
        /**
         * The activity class is fixed per subclass. createIntent is the hook that subclasses
         * override to add extras.
         */
        private final Class<?> activityClass;

        ActivityClickListener(Class<?> activityClass) {
            this.activityClass = activityClass;
        }

        /**
         * Builds the intent from activityContext, the most recent MainActivity, rather than from
         * the preference's own context.
         */
        Intent createIntent() {
            return new Intent(activityContext, activityClass);
        }

        /**
         * Returning true marks the click as handled, so the preference performs no default action
         * of its own.
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            activityContext.startActivity(createIntent());
            return true;
        }
    }

    /**
     * This subclass, and each one after it down to ApplicationClickListener, only fixes which
     * settings activity a source entry opens. rebuildPreferences creates a new listener for every
     * entry it adds.
     */
    static class MissCallClickListener extends ActivityClickListener {
        MissCallClickListener() {
            super(MissCallActivity.class);
        }
    }

    static class MessageClickListener extends ActivityClickListener {
        MessageClickListener() {
            super(MessageActivity.class);
        }
    }

    static class MmsClickListener extends ActivityClickListener {
        MmsClickListener() {
            super(MMSActivity.class);
        }
    }

    static class GmailClickListener extends ActivityClickListener {
        GmailClickListener() {
            super(GmailActivity.class);
        }
    }

    static class ReminderClickListener extends ActivityClickListener {
        ReminderClickListener() {
            super(ReminderActivity.class);
        }
    }

    static class GtalkClickListener extends ActivityClickListener {
        GtalkClickListener() {
            super(GTalkActivity.class);
        }
    }

    static class GoogleNowClickListener extends ActivityClickListener {
        GoogleNowClickListener() {
            super(GoogleNowActivity.class);
        }
    }

    static class EmailClickListener extends ActivityClickListener {
        EmailClickListener() {
            super(EmailActivity.class);
        }
    }

    static class FacebookClickListener extends ActivityClickListener {
        FacebookClickListener() {
            super(FacebookActivity.class);
        }
    }

    static class MessengerClickListener extends ActivityClickListener {
        MessengerClickListener() {
            super(MessengerActivity.class);
        }
    }

    static class TwitterClickListener extends ActivityClickListener {
        TwitterClickListener() {
            super(TwitterActivity.class);
        }
    }

    static class WhatsAppClickListener extends ActivityClickListener {
        WhatsAppClickListener() {
            super(WhatsAppActivity.class);
        }
    }

    static class BbmClickListener extends ActivityClickListener {
        BbmClickListener() {
            super(BBMActivity.class);
        }
    }

    static class LineClickListener extends ActivityClickListener {
        LineClickListener() {
            super(LineActivity.class);
        }
    }

    static class GoSmsProClickListener extends ActivityClickListener {
        GoSmsProClickListener() {
            super(GoSMSProActivity.class);
        }
    }

    static class HandcentSmsClickListener extends ActivityClickListener {
        HandcentSmsClickListener() {
            super(HandcentSMSActivity.class);
        }
    }

    static class ChompSmsClickListener extends ActivityClickListener {
        ChompSmsClickListener() {
            super(ChompSMSActivity.class);
        }
    }

    static class TextraSmsClickListener extends ActivityClickListener {
        TextraSmsClickListener() {
            super(TextraSMSActivity.class);
        }
    }

    static class VerizonMessagesClickListener extends ActivityClickListener {
        VerizonMessagesClickListener() {
            super(VerizonMessagesActivity.class);
        }
    }

    static class ApplicationClickListener extends ActivityClickListener {
        ApplicationClickListener() {
            super(AddApplicationActivity.class);
        }
    }

    /**
     * Opens the screen of one added application, named by its package.
     */
    static class AppClickListener extends ActivityClickListener {
        /**
         * The package of the added application. It is the only thing that tells the entries apart,
         * because they all share one key.
         */
        private final String packageName;

        AppClickListener(String packageName) {
            super(ApplicationActivity.class);
            this.packageName = packageName;
        }

        @Override
        Intent createIntent() {
            // Adds the package name as the PACKAGE_NAME extra on top of the base intent for
            // ApplicationActivity.
            return super.createIntent().putExtra("PACKAGE_NAME", packageName);
        }
    }

    /**
     * One entry of pref_added_application.
     */
    static class AddedApp {
        /**
         * Plain holder filled while rebuildPreferences parses the JSON. addedTime is the parsed
         * long that the comparator sorts on.
         */
        private String appName;
        private String packageName;
        private long addedTime;

        String getAppName() { return appName; }
        void setAppName(String appName) { this.appName = appName; }
        String getPackageName() { return packageName; }
        void setPackageName(String packageName) { this.packageName = packageName; }
        long getAddedTime() { return addedTime; }
        void setAddedTime(long addedTime) { this.addedTime = addedTime; }
    }

    /**
     * Added applications are listed in the order they were added.
     */
    static class AddedAppComparator implements java.util.Comparator<AddedApp> {
        @Override
        public int compare(AddedApp a, AddedApp b) {
            // Long.compare gives a negative, zero or positive result without the overflow that
            // subtracting two long times could cause. For example, compare(100, 200) is negative,
            // so the app with time 100 comes first.
            return Long.compare(a.getAddedTime(), b.getAddedTime());
        }
    }

    /**
     * With a page on the back stack the toolbar shows an Up arrow that goes back, and the drawer
     * stays closed; with none, the drawer toggle comes back.
     */
    static class BackStackListener implements FragmentManager.OnBackStackChangedListener {
        /**
         * Holds the views built in onCreate, so each back-stack change can switch between the
         * drawer toggle and the Up arrow.
         */
        private final MainActivity activity;
        private final DrawerLayout drawer;
        private final Toolbar toolbar;
        private final ActionBarDrawerToggle toggle;

        BackStackListener(MainActivity activity, DrawerLayout drawer, Toolbar toolbar, ActionBarDrawerToggle toggle) {
            this.activity = activity;
            this.drawer = drawer;
            this.toolbar = toolbar;
            this.toggle = toggle;
        }

        @Override
        public void onBackStackChanged() {
            // A count above zero locks the drawer closed, hides the toggle's icon, shows Up, and
            // routes toolbar navigation clicks to back. A count of zero unlocks the drawer and
            // restores the toggle.
            if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                toggle.setDrawerIndicatorEnabled(false);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // A new Up handler is set each time the stack becomes non-empty. It replaces the
                // toggle's click handling while Up is shown.
                toolbar.setNavigationOnClickListener(new UpClickListener(activity));
            } else {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                toggle.setDrawerIndicatorEnabled(true);
                // syncState redraws the drawer icon to match the drawer's current state after the
                // Up arrow is removed.
                toggle.syncState();
            }
        }
    }

    /**
     * Routes Up through onBackPressed, so an open drawer would close first and otherwise the
     * default back handling runs.
     */
    static class UpClickListener implements View.OnClickListener {
        private final MainActivity activity;

        UpClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onBackPressed();
        }
    }

    /*
     * Dialogs 0, 1 and 2: a tick changes only the shared flag array; OK stores the flags under
     * the tags their loaders read, and Cancel drops the dialog so the next one reloads them.
     */
    static class SleepExceptionChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
        /**
         * The activity argument is ignored. A tick only updates the shared array slot at the
         * tapped position and writes nothing to preferences.
         */
        SleepExceptionChoiceListener(MainActivity activity) {}

        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            sleepExceptionFlags[which] = isChecked;
        }
    }

    /**
     * Writes one of the eight sleep-time slots. The item order in the dialog's entry array must
     * match the slot order of loadSleepTimeFlags.
     */
    static class SleepTimeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
        SleepTimeChoiceListener(MainActivity activity) {}

        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            sleepTimeFlags[which] = isChecked;
        }
    }

    /**
     * Writes one of the three no-signal slots, which start from true when unset.
     */
    static class NoSignalChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
        NoSignalChoiceListener(MainActivity activity) {}

        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            noSignalFlags[which] = isChecked;
        }
    }

    /**
     * OK commits all three exception flags under the same tags loadSleepExceptions reads, then
     * flags the backup.
     */
    static class SleepExceptionPositiveListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;

        SleepExceptionPositiveListener(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * commit writes synchronously, so the dialog, which is kept and shown again later, still
         * matches what is stored.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            preferences.edit()
                    .putBoolean(activity.getString(R.string.battery_sleep_exception_pref_tag), sleepExceptionFlags[0])
                    .putBoolean(activity.getString(R.string.network_sleep_exception_pref_tag), sleepExceptionFlags[1])
                    .putBoolean(activity.getString(R.string.status_sleep_exception_pref_tag), sleepExceptionFlags[2])
                    .commit();
            notifyBackupDataChanged(activity);
        }
    }

    /**
     * OK stores all eight flags in the loader's order, then flags the backup and refreshes the
     * sleep alarms.
     */
    static class SleepTimePositiveListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;

        SleepTimePositiveListener(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * The slot order of this write must stay in step with loadSleepTimeFlags, or a flag would
         * be stored under another trigger's tag.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            preferences.edit()
                    .putBoolean(activity.getString(R.string.custom_time_sleeptime_pref_tag), sleepTimeFlags[0])
                    .putBoolean(activity.getString(R.string.low_battery_sleeptime_pref_tag), sleepTimeFlags[1])
                    .putBoolean(activity.getString(R.string.charging_sleeptime_pref_tag), sleepTimeFlags[2])
                    .putBoolean(activity.getString(R.string.charged_sleeptime_pref_tag), sleepTimeFlags[3])
                    .putBoolean(activity.getString(R.string.airplane_mode_sleeptime_pref_tag), sleepTimeFlags[4])
                    .putBoolean(activity.getString(R.string.silent_mode_sleeptime_pref_tag), sleepTimeFlags[5])
                    .putBoolean(activity.getString(R.string.vibration_mode_sleeptime_pref_tag), sleepTimeFlags[6])
                    .putBoolean(activity.getString(R.string.dnd_mode_sleeptime_pref_tag), sleepTimeFlags[7])
                    .commit();
            notifyBackupDataChanged(activity);
            // Schedules or cancels the sleep alarms for the new choice
            AdvancedSettingsActivity.updateSleepAlarms();
        }
    }

    /**
     * OK commits the three no-signal triggers under the tags loadNoSignalTriggers reads, then
     * flags the backup.
     */
    static class NoSignalPositiveListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;

        NoSignalPositiveListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            preferences.edit()
                    .putBoolean(activity.getString(R.string.out_of_service_pref_tag), noSignalFlags[0])
                    .putBoolean(activity.getString(R.string.power_off_pref_tag), noSignalFlags[1])
                    .putBoolean(activity.getString(R.string.emergency_only_pref_tag), noSignalFlags[2])
                    .commit();
            notifyBackupDataChanged(activity);
        }
    }

    /**
     * Cancel removes the kept dialog by id. The next show rebuilds it, and the loader overwrites
     * the shared array from preferences. For example, if a flag is stored false and the user ticks
     * it and cancels, the slot holds true until the next show reloads false.
     */
    static class DialogNegativeListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;
        private final int id;

        DialogNegativeListener(MainActivity activity, int id) {
            this.activity = activity;
            this.id = id;
        }

        /**
         * Nothing is written to preferences on Cancel; unsaved ticks are dropped only when the
         * dialog is rebuilt on its next show.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.removeDialog(id);
        }
    }

    /**
     * Binds Cancel to dialog id 0. The next two subclasses bind ids 1 and 2, matching the cases in
     * onCreateDialog.
     */
    static class SleepExceptionNegativeListener extends DialogNegativeListener {
        SleepExceptionNegativeListener(MainActivity activity) {
            super(activity, 0);
        }
    }

    static class SleepTimeNegativeListener extends DialogNegativeListener {
        SleepTimeNegativeListener(MainActivity activity) {
            super(activity, 1);
        }
    }

    static class NoSignalNegativeListener extends DialogNegativeListener {
        NoSignalNegativeListener(MainActivity activity) {
            super(activity, 2);
        }
    }

    /**
     * Confirm opens the notification-access settings, reusing the View-based handler with a null
     * view.
     */
    static class NaConfirmClickListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;

        NaConfirmClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.openNotificationAccessSettings(null);
        }
    }

    /**
     * The activity argument is ignored. Cancel only dismisses the dialog, and the committed mode 3
     * is kept.
     */
    static class NaCancelClickListener implements DialogInterface.OnClickListener {
        NaCancelClickListener(MainActivity activity) {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
