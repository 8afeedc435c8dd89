package com.dramevel.lightmanager;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PatternMatcher;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Long-running service that holds the persistent notification and owns every receiver, content
 * observer and phone listener it registers in onCreate. It also listens to the proximity sensor.
 * Everything registered here is released in onDestroy, so the two methods must stay in step.
 */
public class LightManagerService extends Service implements SensorEventListener {
    private static TelephonyManager callStateManager;
    private static TelephonyManager signalStateManager;
    static Timer timer = null;
    static boolean stateFlag1 = false;
    static boolean stateFlag2 = false;
    public static boolean stateFlag3 = false;
    /**
     * The value is in minutes: 420 minutes is 7 hours.
     */
    private static int sleepStopMinutes = 420;
    private static boolean blackLedShown = false;
    private static boolean stateFlag4 = false;
    public static int currentMode = -1;
    public static boolean sleepModeForced = false;
    public static boolean enabled = true;
    public static boolean active = false;
    public static boolean alternatingRunning = false;
    public static Intent lastIntent = null;
    /**
     * One static instance, created when the class loads and shared by all users of this class.
     */
    private static LegacyAlarmCleaner logcatReader = new LegacyAlarmCleaner();
    public static Bitmap icon1 = null;
    public static Bitmap icon2 = null;
    public static Bitmap icon3 = null;
    public static Bitmap icon4 = null;
    public static Bitmap icon5 = null;
    public static Bitmap icon6 = null;
    public static Bitmap icon7 = null;
    public static Bitmap iconBadge = null;
    public static Bitmap icon9 = null;
    public static Bitmap icon10 = null;
    public static Bitmap icon11 = null;
    public static Bitmap icon12 = null;
    public static Bitmap icon13 = null;
    public static Bitmap icon14 = null;
    public static Bitmap icon15 = null;
    public static Bitmap icon16 = null;
    public static Bitmap icon17 = null;
    public static Bitmap icon18 = null;
    public static Bitmap icon19 = null;
    public static Bitmap icon20 = null;
    public static Bitmap icon21 = null;
    public static Bitmap icon22 = null;
    public static Bitmap icon23 = null;
    public static Bitmap icon24 = null;
    public static Bitmap icon25 = null;
    public static Bitmap icon26 = null;
    public static Bitmap icon27 = null;
    public static Bitmap icon28 = null;
    public static Bitmap icon29 = null;
    public static Bitmap icon30 = null;
    public static Bitmap icon31 = null;
    public static Bitmap icon32 = null;
    public static Bitmap icon33 = null;
    public static Bitmap icon34 = null;
    public static Bitmap icon35 = null;
    public static Bitmap icon36 = null;
    public static Bitmap icon37 = null;
    public static Bitmap icon38 = null;

    // Flag backing fields
    public static boolean missedCallEnabled = false;
    public static boolean messageEnabled = false;
    public static boolean mmsEnabled = false;
    public static boolean gmailEnabled = false;
    public static boolean reminderEnabled = false;
    public static boolean googleNowEnabled = false;
    public static boolean emailEnabled = false;
    public static boolean facebookEnabled = false;
    public static boolean messengerEnabled = false;
    public static boolean twitterEnabled = false;
    public static boolean gtalkEnabled = false;
    public static boolean whatsAppEnabled = false;
    public static boolean bbmEnabled = false;
    public static boolean lineEnabled = false;
    public static boolean goSmsProEnabled = false;
    public static boolean handcentSmsEnabled = false;
    public static boolean chompSmsEnabled = false;
    public static boolean textraSmsEnabled = false;
    public static boolean verizonMessagesEnabled = false;
    public static boolean lowBatteryEnabled = false;
    public static boolean chargedBatteryEnabled = false;
    public static boolean chargingBatteryEnabled = false;
    public static boolean noSignalEnabled = false;
    public static boolean no3gEnabled = false;
    public static boolean noWifiEnabled = false;
    public static boolean roamingEnabled = false;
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
    public static boolean silentModeEnabled = false;
    public static boolean vibrationModeEnabled = false;
    public static boolean ringerModeEnabled = false;
    public static boolean mobileDataEnabled = false;
    public static boolean wifiOnEnabled = false;
    public static boolean hotspotEnabled = false;
    public static boolean bluetoothEnabled = false;

    public static int alternatingPosition = 1;

    // Alarm-related fields
    public static AlarmManager alarmManager = null;
    public static PendingIntent alarmIntent = null;
    public static AlarmManager alarmManagerB = null;
    public static PendingIntent alarmIntentB = null;
    private static AlarmManager noSignalAlarmManager = null;
    private static PendingIntent noSignalAlarmIntent = null;

    public static String handcentContact = "";
    public static String gosmsproContact = "";
    public static String chompsmsContact = "";
    public static String gmailAccount = "";
    public static String hangoutsName = "";
    public static String facebookKeyword = "";
    public static String bbmKeyword = "";
    public static String addedAppKey20 = "";
    public static String addedAppKey21 = "";
    public static String addedAppKey22 = "";
    public static String addedAppKey23 = "";
    public static String addedAppKey24 = "";
    public static String addedAppKey37 = "";
    public static String addedAppKey38 = "";
    public static String addedAppKey39 = "";
    public static String addedAppKey40 = "";
    public static String addedAppKey41 = "";
    public static String addedAppKey42 = "";
    public static String addedAppKey43 = "";
    public static String addedAppKey44 = "";
    public static String addedAppKey45 = "";
    public static String addedAppKey46 = "";
    public static String addedAppKey47 = "";
    public static String addedAppKey48 = "";
    public static String addedAppKey49 = "";
    public static String addedAppKey50 = "";
    public static String addedAppKey51 = "";
    public static String chargingPercentageKey = "";

    static long lastMissedCallTime = 0;
    public static boolean silentModeActive = false;
    public static boolean vibrationModeActive = false;
    public static boolean airplaneModeActive = false;
    public static boolean lowBatteryActive = false;
    public static boolean chargedActive = false;
    public static boolean chargingActive = false;
    public static Bitmap iconSlot0 = null;
    public static Bitmap iconSlot1 = null;
    public static Bitmap iconSlot2 = null;
    public static Bitmap iconSlot3 = null;
    public static Bitmap iconSlot4 = null;

    public static int missedCallCount = 0;
    public static int messageCount = 0;
    public static int gmailCount = 0;
    public static int reminderCount = 0;
    public static int googleNowCount = 0;
    public static int emailCount = 0;
    public static int facebookCount = 0;
    public static int messengerCount = 0;
    public static int twitterCount = 0;
    public static int gtalkCount = 0;
    public static int whatsAppCount = 0;
    public static int bbmCount = 0;
    public static int lineCount = 0;
    public static int goSmsProCount = 0;
    public static int handcentSmsCount = 0;
    public static int chompSmsCount = 0;
    public static int textraSmsCount = 0;
    public static int verizonMessagesCount = 0;
    public static int app20Count = 0;
    public static int app21Count = 0;
    public static int app22Count = 0;
    public static int app23Count = 0;
    public static int app24Count = 0;
    public static int app37Count = 0;
    public static int app38Count = 0;
    public static int app39Count = 0;
    public static int app40Count = 0;
    public static int app41Count = 0;
    public static int app42Count = 0;
    public static int app43Count = 0;
    public static int app44Count = 0;
    public static int app45Count = 0;
    public static int app46Count = 0;
    public static int app47Count = 0;
    public static int app48Count = 0;
    public static int app49Count = 0;
    public static int app50Count = 0;
    public static int app51Count = 0;
    public static int iconSlot0Count = 0;
    public static int iconSlot1Count = 0;
    public static int iconSlot2Count = 0;
    public static int iconSlot3Count = 0;
    public static int iconSlot4Count = 0;

    public static Bitmap bitmapDefault = null;
    public static Bitmap bitmapNoSignal = null;
    public static Bitmap bitmapNo3g = null;
    public static Bitmap bitmapNoWifi = null;
    public static Bitmap bitmapAirplane = null;
    public static Bitmap bitmapRinger = null;
    public static Bitmap bitmapMobileData = null;
    public static Bitmap bitmapWifi = null;
    public static Bitmap bitmapHotspot = null;
    public static Bitmap bitmapBluetooth = null;

    public static boolean proximityLocked = false;
    public static boolean proximityCovered = false;
    public static boolean noSignalPending = false;
    /**
     * A missed call was found in the call log and not yet acknowledged; the listener clears it
     * when the missed call notification goes away.
     */
    public static boolean missedCallPending = false;
    /**
     * Starts as true, so the first updateNoSignalState call takes the refresh-only branch.
     */
    static boolean inService = true;
    static boolean sensorSuppressed = false;

    // Broadcast receivers and listeners
    private BroadcastReceiver widgetLockerReceiver;
    private BroadcastReceiver ledControlReceiver;
    private BroadcastReceiver screenOnReceiver;
    private BroadcastReceiver screenOffReceiver;
    private BroadcastReceiver gmailReceiver;
    private BroadcastReceiver smsReceiver;
    private BroadcastReceiver mmsReceiver;
    private BroadcastReceiver batteryLowReceiver;
    private BroadcastReceiver batteryOkayReceiver;
    private BroadcastReceiver powerConnectedReceiver;
    private BroadcastReceiver powerDisconnectedReceiver;
    private BroadcastReceiver batteryChangedReceiver;
    private BroadcastReceiver connectivityReceiver;

    private ScreenStateListener callLogObserver;
    private BatteryStateListener smsObserver;
    private CallStateListener talkObserver;
    private ProximityListener hangoutsObserver;
    private AmbientLightListener settingsObserver;
    private ChargerStateListener calendarAlertsObserver;
    private ScreenTimeoutListener tasksRemindersObserver;
    private SensorChangeHandler callStateListener = new SensorChangeHandler(this);
    private ScreenOffHandler serviceStateListener = new ScreenOffHandler(this);
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    String foregroundProcess = "";
    String lastForegroundProcess = "";

    // Kills the logcat processes that run under the same user as this app
    final void killLogcatProcesses() throws IOException, InterruptedException  {
        String myUser = "";
        Process proc = Runtime.getRuntime().exec("ps");

        InputStreamReader reader = new InputStreamReader(proc.getInputStream());
        StringBuffer log = new StringBuffer();
        char[] buf = new char[1024];

        int count;
        try {
            while((count = reader.read(buf)) != -1) {
                log.append(buf, 0, count);
            }
            // ps is waited for once its whole listing is read, so a listing larger than the pipe
            // cannot block it.
            proc.waitFor();
        } finally {
            reader.close();
            proc.destroy();
        }

        String[] masterSplit = log.toString().split("\n");

        String[] split;
        // This first pass finds this app's own row in the ps listing and keeps its first column;
        // rows that do not split into exactly nine columns are skipped.
        for(String line : masterSplit) {
            if("".length() == 0) {
                if(line.contains(getPackageName())) {
                    // Columns are split on runs of whitespace, so the ninth field (index 8) is the
                    // process name and the first field is the owning user.
                    split = line.split("[\\s]+");
                    if(split.length == 9) {
                        if(split[8].equalsIgnoreCase(getPackageName())) {
                            myUser = split[0];
                            // Stop at the first matching row; later rows for the same package are
                            // ignored.
                            break;
                        }
                    }
                }
            }
        }

        // This second pass looks only at rows whose ninth field is exactly "logcat", ignoring
        // case.
        for(String line : masterSplit) {
            if(line.contains("logcat")) {
                split = line.split("[\\s]+");
                if(split.length == 9) {
                    if(split[8].equalsIgnoreCase("logcat")) {
                        String user = split[0];
                        // The empty-string test is true only when myUser is still empty. So when
                        // this app's row was found, only logcat rows owned by that same user are
                        // killed; when it was not found, every logcat row is killed.
                        if(!"".contains(myUser) && myUser.equals(user) || "".contains(myUser)) {
                            // The second column is the numeric process id. A non-numeric value
                            // here throws NumberFormatException out of this method.
                            int iPid = Integer.parseInt(split[1]);
                            android.os.Process.killProcess(iPid);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the periodic check: first run after 500 ms, then every 750 ms. Each call makes a new
     * Timer and overwrites the static reference, so an earlier timer keeps running unless it was
     * cancelled before this call.
     */
    final void startTimer() {
        // The two process names are reset so the first periodic run starts from empty values.
        this.foregroundProcess = "";
        this.lastForegroundProcess = "";
        timer = new Timer();
        timer.schedule(new PeriodicCheckTask(this), 500, 750);
    }

    /**
     * Counts how many notification sources currently have a pending light, from 0 up to 39.
     * Battery, signal, airplane and connectivity flags are not counted.
     */
    static int countActiveFlags() {
        int count = 0;
        // Assigning 1 here behaves the same as an increment, because count is always 0 at this
        // point.
        if (missedCallEnabled) count = 1;
        if (messageEnabled) count++;
        if (mmsEnabled) count++;
        if (gmailEnabled) count++;
        if (reminderEnabled) count++;
        if (googleNowEnabled) count++;
        if (emailEnabled) count++;
        if (facebookEnabled) count++;
        if (messengerEnabled) count++;
        if (twitterEnabled) count++;
        if (gtalkEnabled) count++;
        if (whatsAppEnabled) count++;
        if (bbmEnabled) count++;
        if (lineEnabled) count++;
        if (goSmsProEnabled) count++;
        if (handcentSmsEnabled) count++;
        if (chompSmsEnabled) count++;
        if (textraSmsEnabled) count++;
        if (verizonMessagesEnabled) count++;
        if (app20Enabled) count++;
        if (app21Enabled) count++;
        if (app22Enabled) count++;
        if (app23Enabled) count++;
        if (app24Enabled) count++;
        if (app37Enabled) count++;
        if (app38Enabled) count++;
        if (app39Enabled) count++;
        if (app40Enabled) count++;
        if (app41Enabled) count++;
        if (app42Enabled) count++;
        if (app43Enabled) count++;
        if (app44Enabled) count++;
        if (app45Enabled) count++;
        if (app46Enabled) count++;
        if (app47Enabled) count++;
        if (app48Enabled) count++;
        if (app49Enabled) count++;
        if (app50Enabled) count++;
        if (app51Enabled) count++;
        return count;
    }

    /**
     * Returns the process name of the first running app process only when its importance is 100,
     * the foreground level. Otherwise it returns an empty string, including when no
     * ActivityManager is available.
     */
    final String getForegroundProcessName() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            // This assumes the running-process list is non-empty. An empty list makes get(0) throw
            // IndexOutOfBoundsException.
            ActivityManager.RunningAppProcessInfo procInfo = procs.get(0);
            if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return procInfo.processName;
            }
        }
        return "";
    }

    /**
     * These static handles are shared by every static helper below. They must be assigned before
     * updateNoSignalState or a JSON parse error is handled, or those paths throw
     * NullPointerException.
     */
    public static android.content.SharedPreferences prefs = null;
    public static android.app.NotificationManager notificationManager = null;
    public static android.content.Context context = null;

    /**
     * Reads a preference string and parses it as JSON. It returns null when the key is absent or
     * the text is not valid JSON, so callers must handle null in both cases.
     */
    public static org.json.JSONObject getJsonPreference(android.content.Context context, String key) {
        String jsonString = android.preference.PreferenceManager
                .getDefaultSharedPreferences(context).getString(key, null);

        if (jsonString != null) {
            try {
                return new org.json.JSONObject(jsonString);
            } catch (org.json.JSONException e) {
                // The error toast is shown unless the user has turned toasts off; a missing
                // setting counts as on. This reads the static prefs, not the context passed in.
                if (prefs.getBoolean(context.getString(R.string.show_toast_key), true)) {
                    android.widget.Toast.makeText(context,
                            "LightManagerService fnGetJSONPref() - " + e.getMessage(),
                            android.widget.Toast.LENGTH_LONG).show();
                }
            }
        }
        return null;
    }

    /**
     * Recomputes the no-signal state. When inService is true, only the invert setting is
     * refreshed before the network check. Otherwise the states are reset and, if enabled, a
     * delayed recheck is scheduled.
     */
    public static void updateNoSignalState() {
        if (inService) {
            noSignalPending = false;
            // A missing invert setting counts as false.
            if (prefs.getBoolean(context.getString(R.string.nosignal_invert_key), false)) {
                noSignalEnabled = true;
            } else {
                noSignalEnabled = false;
            }
            checkNetworkChanged();
        } else {
            // A missing airplane_mode_on setting reads as 0, which is treated as airplane mode
            // being off.
            if (android.provider.Settings.System.getInt(
                    context.getContentResolver(),
                    "airplane_mode_on", 0) == 0) {

                if (prefs
                        .getBoolean(context.getString(R.string.nosignal_enable_key), false)) {
                    // Marks that a delayed no-signal check is waiting; the branches below that do
                    // not schedule one clear this mark.
                    noSignalPending = true;

                    // Replace any pending no-signal check with a new delayed one
                    if (noSignalAlarmIntent != null) {
                        // An existing intent is cancelled whether or not its manager is still
                        // known. This leaves at most one delayed no-signal broadcast outstanding.
                        if (noSignalAlarmManager == null) {
                            noSignalAlarmIntent.cancel();
                            noSignalAlarmIntent = null;
                        } else {
                            noSignalAlarmManager.cancel(noSignalAlarmIntent);
                            noSignalAlarmManager = null;
                            noSignalAlarmIntent.cancel();
                            noSignalAlarmIntent = null;
                        }
                    }

                    // The alarm fires once, 3000 ms after now on the elapsed-realtime clock. It is
                    // unaffected by wall-clock changes and can wake the device. For example, if
                    // elapsedRealtime is 100000, the broadcast is due at 103000.
                    noSignalAlarmManager = (android.app.AlarmManager) context.getSystemService(ALARM_SERVICE);
                    Intent intent = new Intent(context, NoSignalDelayReceiver.class);
                    // FLAG_CANCEL_CURRENT drops any matching pending intent before making a new
                    // one. FLAG_ONE_SHOT lets it be sent only once.
                    noSignalAlarmIntent = android.app.PendingIntent.getBroadcast(context, 0, intent,
                            android.app.PendingIntent.FLAG_CANCEL_CURRENT | android.app.PendingIntent.FLAG_ONE_SHOT);
                    noSignalAlarmManager.set(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            android.os.SystemClock.elapsedRealtime() + 3000, noSignalAlarmIntent);
                } else {
                    noSignalEnabled = false;
                    noSignalPending = false;
                }
                // All three no-signal states are cleared before the network check, so that check
                // starts from a clean state rather than stale values.
                noWifiEnabled = false;
                no3gEnabled = false;
                roamingEnabled = false;
                checkNetworkChanged();
            } else {
                noSignalPending = false;
                noWifiEnabled = false;
                no3gEnabled = false;
                roamingEnabled = false;
                checkNetworkChanged();
            }
        }
    }

    /**
     * Clears the pending flag for one notification source when the device is in any sleep
     * condition, or when sleepModeForced is set. Below API level 22 this method does nothing at
     * all.
     */
    public static void clearLightFlag(int flag, boolean silentNotification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // This runs before any flag is cleared, and on API 22 and up it runs on every call,
            // even when no flag is changed afterwards.
            executeLedLight(flag, silentNotification, true);

            // Any one active sleep condition is enough; they are combined with OR.
            boolean isSleeping =
                    isWithinCustomSleepTime() || isLowBatterySleepActive()
                            || isChargingSleepActive() || isChargedSleepActive()
                            || isSilentSleepActive() || isVibrationSleepActive()
                            || isAirplaneSleepActive() || isDndZenModeActive();

            // sleepModeForced bypasses both the sleep test and the per-flag exception check.
            if ((isSleeping && !isSleepException(flag)) || sleepModeForced) {
                // Silent calls never clear a flag and never refresh the alarms.
                if (!silentNotification) {
                    // Flag numbers without a case here, such as 3 or 4, clear nothing, but
                    // updateAlarms(true) below still runs for them.
                    switch (flag) {
                        case 0:
                            gmailEnabled = false;
                            break;
                        case 1:
                            emailEnabled = false;
                            break;
                        case 2:
                            missedCallEnabled = false;
                            break;
                        case 5:
                            reminderEnabled = false;
                            break;
                        case 12:
                            facebookEnabled = false;
                            break;
                        case 13:
                            gtalkEnabled = false;
                            break;
                        case 14:
                            whatsAppEnabled = false;
                            break;
                        case 15:
                            lineEnabled = false;
                            break;
                        case 16:
                            goSmsProEnabled = false;
                            break;
                        case 17:
                            handcentSmsEnabled = false;
                            break;
                        case 18:
                            twitterEnabled = false;
                            break;
                        case 20:
                            app20Enabled = false;
                            break;
                        case 21:
                            app21Enabled = false;
                            break;
                        case 22:
                            app22Enabled = false;
                            break;
                        case 23:
                            app23Enabled = false;
                            break;
                        case 24:
                            app24Enabled = false;
                            break;
                        case 29:
                            messengerEnabled = false;
                            break;
                        case 33:
                            chompSmsEnabled = false;
                            break;
                        case 34:
                            bbmEnabled = false;
                            break;
                        case 37:
                            app37Enabled = false;
                            break;
                        case 38:
                            app38Enabled = false;
                            break;
                        case 39:
                            app39Enabled = false;
                            break;
                        case 40:
                            app40Enabled = false;
                            break;
                        case 41:
                            app41Enabled = false;
                            break;
                        case 42:
                            app42Enabled = false;
                            break;
                        case 43:
                            app43Enabled = false;
                            break;
                        case 44:
                            app44Enabled = false;
                            break;
                        case 45:
                            app45Enabled = false;
                            break;
                        case 46:
                            app46Enabled = false;
                            break;
                        case 47:
                            app47Enabled = false;
                            break;
                        case 48:
                            app48Enabled = false;
                            break;
                        case 49:
                            app49Enabled = false;
                            break;
                        case 50:
                            app50Enabled = false;
                            break;
                        case 51:
                            app51Enabled = false;
                            break;
                        case 53:
                            textraSmsEnabled = false;
                            break;
                        case 54:
                            verizonMessagesEnabled = false;
                            break;
                        case 58:
                            googleNowEnabled = false;
                            break;
                    }
                    // Alarms are refreshed only after a flag may have changed, and only on the
                    // non-blink path.
                    updateAlarms(true);
                }
            }
        }
    }

	public static String missedCallContact = "";
	public static String missedCallNumber = "";
	public static String messageContact = "";
	public static String mmsContact = "";
	public static String textraSmsContact = "";
	public static String verizonMessagesContact = "";
	public static String whatsappKeyword = "";
	public static String messengerKeyword = "";
	public static String lineKeyword = "";
	public static String twitterKeyword = "";

	/**
	 * Builds and posts the LED notification for one profile type. The steps are: decide whether
	 * the profile is enabled, pick the colour index, replace it with black during sleep, pick the
	 * flash rate, then post under an id chosen by type and operating mode. The method depends on
	 * the static context, prefs and notificationManager being set. It reads, and sometimes
	 * overwrites, the static per-profile fields.
	 */
	public static void executeLedLight(int type, boolean silentNotification, boolean mayWakeScreen) {
		JSONObject gmailAccountArray = null;
		Boolean bLedEnable = false;

		int nLedColor = 0;
		int nFlashRate = 0;

		try {
            boolean enableProfile = false;
            switch (type) {
				case 0: // gmail
					try {
                        // Gmail looks up the entry by the exact account name. A missing key throws
                        // JSONException, which is caught so bLedEnable and gmailAccountArray keep
                        // their defaults. The profile then uses preference colours, and
                        // enableProfile keeps its false initial value in that case.
                        JSONObject accountJsonArray = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_gmail_by_account));
						if (accountJsonArray != null) {
							gmailAccountArray = accountJsonArray
									.getJSONObject(gmailAccount);

							if (gmailAccountArray != null) {
								if (Integer.valueOf(gmailAccountArray
										.getString(LightManagerService.context
												.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
					} catch (JSONException e) {
					}
					// This line is not reached if the lookup above throws. In that case the Gmail
					// profile stays disabled for non-silent calls.
					enableProfile = prefs.getBoolean(context
							.getString(R.string.gmail_enable_key), true);
					break;
				case 1: // email
					enableProfile = prefs.getBoolean(context
							.getString(R.string.email_enable_key), false);
					break;
				case 2: // misscall
					try {
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_misscall_by_contact));
						if (accountJsonArray != null) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								// Missed calls match the contact key without regard to case. With
								// no known number, the entry applies on name alone; otherwise its
								// stored number must also match by PhoneNumberUtils.compare.
								if (missedCallContact.equalsIgnoreCase(key)) {
									gmailAccountArray = accountJsonArray
											.getJSONObject(key);

									if (gmailAccountArray != null) {
										if (missedCallNumber.isEmpty()) {
											if (Integer
													.valueOf(gmailAccountArray
															.getString(LightManagerService.context
																	.getString(R.string.json_enable))) == 0) {
												bLedEnable = false;
											} else {
												bLedEnable = true;
											}
											// This break leaves the key loop, not the switch. The
											// first matching key in JSONObject iteration order
											// wins.
											break;
										} else {
											if (PhoneNumberUtils
													.compare(
															gmailAccountArray
																	.getString(LightManagerService.context
																			.getString(R.string.json_phone_number)),
															missedCallNumber)) {
												if (Integer
														.valueOf(gmailAccountArray
																.getString(LightManagerService.context
																		.getString(R.string.json_enable))) == 0) {
													bLedEnable = false;
												} else {
													bLedEnable = true;
												}
												break;
											}
										}
									}
								}
							}
						}

						enableProfile = prefs.getBoolean(context
								.getString(R.string.misscall_enable_key), true);
					} catch (JSONException e) {
						// A JSON error (for example a missing enable or phone field) falls back to
						// the profile-wide enable preference. It can leave gmailAccountArray set
						// with bLedEnable false, and then the preference colour is used.
						enableProfile = prefs.getBoolean(context
								.getString(R.string.misscall_enable_key), true);
					}
					break;
				case 3: // message
					try {
						// Get the json representation of the account
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_message_by_contact));
						if (accountJsonArray != null) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								// The match ignores case, and the entry is read under its
								// stored key.
								if (messageContact.equalsIgnoreCase(key)) {
									gmailAccountArray = accountJsonArray
											.getJSONObject(key);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}

						enableProfile = prefs
								.getBoolean(context
										.getString(R.string.message_enable_key),
										true);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(context
										.getString(R.string.message_enable_key),
										true);
					}
					break;
				case 4: // mms
					try {
						// Get the json representation of the account
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_mms_by_contact));
						if (accountJsonArray != null) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								if (mmsContact.equalsIgnoreCase(key)) {
									gmailAccountArray = accountJsonArray
											.getJSONObject(key);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}

						enableProfile = prefs.getBoolean(
								context.getString(R.string.mms_enable_key),
								true);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.mms_enable_key),
								true);
					}
					break;
				case 5: // reminder
					enableProfile = prefs.getBoolean(context
							.getString(R.string.reminder_enable_key), true);
					break;
				case 6: // lowbattery
					enableProfile = prefs.getBoolean(context
							.getString(R.string.lowbattery_enable_key), true);
					break;
				case 7: // chargingbattery
					try {
						// Get the json representation of the charging percentage profile
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_charging_by_percentage));
						if (accountJsonArray != null) {
							gmailAccountArray = accountJsonArray
									.getJSONObject(chargingPercentageKey);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.chargingbattery_enable_key),
										true);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.chargingbattery_enable_key),
										true);
					}
					break;
				case 8: // chargedbattery
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.chargedbattery_enable_key),
									true);
					break;
				case 9: // nosignal
					enableProfile = prefs.getBoolean(
							context.getString(R.string.nosignal_enable_key),
							false);
					break;
				case 10: // no3g
					enableProfile = prefs.getBoolean(
							context.getString(R.string.no3g_enable_key), false);
					break;
				case 11: // nowifi
					enableProfile = prefs.getBoolean(
							context.getString(R.string.nowifi_enable_key),
							false);
					break;
				case 12: // facebook
					try {
						// Get the json representation of the keywords
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_facebook_by_keyword));
						if (accountJsonArray != null) {
							// first saved keyword contained in the notification text, or ""
							String key = "";
							// The first stored keyword (in JSONObject iteration order) that
							// appears in facebookKeyword is selected. Only the stored key is
							// lowercased, so the notification text is expected already in lower
							// case.
							if (facebookKeyword.length() > 0) {
								Iterator<?> keys = accountJsonArray.keys();
								while (keys.hasNext()) {
									key = (String) keys.next();
									if (facebookKeyword.contains(key
											.toLowerCase()))
										break;

									key = "";
								}
							}

							// If no keyword matched, key is "" and this lookup succeeds only when
							// an entry exists under that key. Otherwise it throws, the catch
							// applies the profile-wide enable, and the preference colour is used.
							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
						enableProfile = prefs.getBoolean(
								context.getString(R.string.facebook_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.facebook_enable_key),
								false);
					}
					break;
				case 13: // gtalk
					// enabled by default only below Android 4.3
					boolean gtalkDefaultEnabled = true;
					// The Hangouts/Talk profile is on by default only below Android 4.3
					// (JELLY_BEAN_MR2).
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
						gtalkDefaultEnabled = true;
					} else {
						gtalkDefaultEnabled = false;
					}
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_hangouts_by_contact));
						if (accountJsonArray != null && hangoutsName.length() > 0) {
							String key = "";
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								key = (String) keys.next();
								// on 4.3 and later match anywhere, below only as a prefix
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
									if (hangoutsName
											.toLowerCase()
											.contains(key.toLowerCase()))
										break;
								} else {
									if (hangoutsName.length() < key.length()) {
										key = "";
										continue;
									}

									if (hangoutsName.subSequence(0,
											key.length()).equals(key)) {
										break;
									}
								}
								key = "";
							}

							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}

						enableProfile = prefs.getBoolean(
								context.getString(R.string.gtalk_enable_key),
								gtalkDefaultEnabled);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.gtalk_enable_key),
								gtalkDefaultEnabled);
					}
					break;
				case 14: // whatsapp
					try {
						JSONObject accountJsonArray;
						// A keyword of exactly "@" marks a group message, which reads the single
						// group entry instead of a per-keyword entry.
						if (whatsappKeyword.equals("@")) {
							// group message
							accountJsonArray = LightManagerService.getJsonPreference(
                                    context,
									context.getString(R.string.pref_whatsapp_group_led));
							if (accountJsonArray != null) {
								gmailAccountArray = accountJsonArray
										.getJSONObject(context
												.getString(R.string.whatsapp_group_led_title_key));
								if (gmailAccountArray != null) {
									if (Integer
											.valueOf(gmailAccountArray
													.getString(LightManagerService.context
															.getString(R.string.json_enable))) == 0) {
										bLedEnable = false;
										// A silent notification keeps its matched entry's colours
										// even when that entry is disabled.
										if (silentNotification) {
											bLedEnable = true;
										}
									} else {
										bLedEnable = true;
									}
								}
							}
						} else {
							accountJsonArray = LightManagerService.getJsonPreference(
                                    context,
									context.getString(R.string.pref_whatsapp_by_keyword));
							if (accountJsonArray != null) {
								gmailAccountArray = accountJsonArray
										.getJSONObject(whatsappKeyword);

								if (gmailAccountArray != null) {
									if (Integer
											.valueOf(gmailAccountArray
													.getString(LightManagerService.context
															.getString(R.string.json_enable))) == 0) {
										bLedEnable = false;
										if (silentNotification) {
											bLedEnable = true;
										}
									} else {
										bLedEnable = true;
									}
								}
							}
						}

						enableProfile = prefs.getBoolean(
								context.getString(R.string.whatsapp_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.whatsapp_enable_key),
								false);
					}
					break;
				case 15: // line
					try {
						// Get the json representation of the keywords
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_line_by_keyword));
						if (accountJsonArray != null) {
							// first saved keyword contained in the notification text, or ""
							String key = "";
							if (lineKeyword.length() > 0) {
								Iterator<?> keys = accountJsonArray.keys();
								while (keys.hasNext()) {
									key = (String) keys.next();
									if (lineKeyword.contains(key.toLowerCase()))
										break;

									key = "";
								}
							}

							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}

						enableProfile = prefs.getBoolean(
								context.getString(R.string.line_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.line_enable_key),
								false);
					}
					break;
				case 16: // gosms
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_gosmspro_by_contact));
						if (accountJsonArray != null && gosmsproContact.length() > 0) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								// Contact keys are matched as prefixes of the reported contact,
								// and keys longer than it are skipped to keep subSequence in
								// range.
								if (gosmsproContact.length() < key.length()) {
									continue;
								}

								if (gosmsproContact.subSequence(0, key.length())
										.equals(key)) {
									// On a match, the static gosmsproContact is overwritten with
									// the matched key, so later reads see the key rather than the
									// original name.
									gosmsproContact = key;
									gmailAccountArray = accountJsonArray
											.getJSONObject(gosmsproContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}

						enableProfile = prefs.getBoolean(
								context.getString(R.string.gosmspro_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.gosmspro_enable_key),
								false);
					}
					break;
				case 17: // handcentsms
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_handcent_by_contact));
						if (accountJsonArray != null && handcentContact.length() > 0) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								if (handcentContact.length() < key.length()) {
									continue;
								}

								if (handcentContact.subSequence(0, key.length())
										.equals(key)) {
									// The static handcentContact is replaced by the matched key.
									handcentContact = key;
									gmailAccountArray = accountJsonArray
											.getJSONObject(handcentContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.handcentsms_enable_key),
										false);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.handcentsms_enable_key),
										false);
					}
					break;
				case 18: // twitter
					try {
						// Get the json representation of the keywords
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_twitter_by_keyword));
						if (accountJsonArray != null) {
							// first saved keyword contained in the notification text, or ""
							String key = "";
							if (twitterKeyword.length() > 0) {
								Iterator<?> keys = accountJsonArray.keys();
								while (keys.hasNext()) {
									key = (String) keys.next();
									if (twitterKeyword.contains(key.toLowerCase()))
										break;

									key = "";
								}
							}

							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
						enableProfile = prefs.getBoolean(
								context.getString(R.string.twitter_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.twitter_enable_key),
								false);
					}
					break;
				case 19: // test
					enableProfile = true;
					break;
				case 20: // app1
					{
						// Added-app types sit outside any JSONException handler, so a missing
						// entry or field aborts through the outer catch. The entry's enable value
						// alone decides enableProfile, with no preference involved.
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey20);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 21: // app2
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey21);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 22: // app3
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey22);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 23: // app4
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey23);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 24: // app5
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey24);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 25: // wifion
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.wifi_on_enable_key),
									false);
					break;
				case 26: // silenton
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.silent_mode_on_enable_key),
									false);
					break;
				case 27: // mobiledataon
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.mobile_data_on_enable_key),
									false);
					break;
				case 28: // bluetoothon
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.bluetooth_on_enable_key),
									false);
					break;
				case 29: // messenger
					try {
						// Get the json representation of the keywords
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_messenger_by_keyword));
						if (accountJsonArray != null) {
							// first saved keyword contained in the notification text, or ""
							String key = "";
							if (messengerKeyword.length() > 0) {
								Iterator<?> keys = accountJsonArray.keys();
								while (keys.hasNext()) {
									key = (String) keys.next();
									if (messengerKeyword.contains(key.toLowerCase()))
										break;

									key = "";
								}
							}

							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.messenger_enable_key),
										false);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.messenger_enable_key),
										false);
					}
					break;
				case 31: // wifihotspoton
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.wifi_hotspot_on_enable_key),
									false);
					break;
				case 32: // vibrationmodeon
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.vibration_mode_on_enable_key),
									false);
					break;
				case 33: // chompsms
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_chompsms_by_contact));
						if (accountJsonArray != null && chompsmsContact.length() > 0) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								if (chompsmsContact.length() < key.length()) {
									continue;
								}

								if (chompsmsContact.subSequence(0, key.length())
										.equals(key)) {
									// The static chompsmsContact is replaced by the matched key.
									chompsmsContact = key;
									gmailAccountArray = accountJsonArray
											.getJSONObject(chompsmsContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.chompsms_enable_key),
										false);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.chompsms_enable_key),
										false);
					}
					break;
				case 34: // bbm
					try {
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_bbm_by_keyword));
						if (accountJsonArray != null) {
							// first saved keyword contained in the notification text, or ""
							String key = "";
							if (bbmKeyword.length() > 0) {
								Iterator<?> keys = accountJsonArray.keys();
								while (keys.hasNext()) {
									key = (String) keys.next();
									if (bbmKeyword.contains(key.toLowerCase()))
										break;

									key = "";
								}
							}

							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
						enableProfile = prefs.getBoolean(
								context.getString(R.string.bbm_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.bbm_enable_key),
								false);
					}
					break;
				case 35: // ringermodeon
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.ringer_mode_on_enable_key),
									false);
					break;
				case 37: // app6
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey37);
						if (gmailAccountArray.getInt(context.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 38: // app7
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey38);
						if (gmailAccountArray.getInt(context.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 39: // app8
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey39);
						if (gmailAccountArray.getInt(context.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 40: // app9
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey40);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 41: // app10
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey41);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 42: // app11
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey42);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 43: // app12
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey43);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 44: // app13
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey44);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 45: // app14
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey45);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 46: // app15
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey46);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 47: // app16
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey47);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 48: // app17
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey48);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 49: // app18
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey49);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 50: // app19
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey50);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 51: // app20
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey51);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 52: // airplanemodeon
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.airplane_mode_on_enable_key),
									false);
					break;
				case 53: // textrasms
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_textrasms_by_contact));
						if (accountJsonArray != null && textraSmsContact.length() > 0) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								if (textraSmsContact.length() < key.length()) {
									continue;
								}

								if (textraSmsContact.subSequence(0, key.length()).equals(
										key)) {
									// The static textraSmsContact is replaced by the matched key.
									textraSmsContact = key;
									gmailAccountArray = accountJsonArray
											.getJSONObject(textraSmsContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.textrasms_enable_key),
										false);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.textrasms_enable_key),
										false);
					}
					break;
				case 54: // verizonmessages
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_verizonmessages_by_contact));
						if (accountJsonArray != null && verizonMessagesContact.length() > 0) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								if (verizonMessagesContact.length() < key.length()) {
									continue;
								}

								if (verizonMessagesContact.subSequence(0, key.length()).equals(
										key)) {
									// The static verizonMessagesContact is replaced by the matched
									// key.
									verizonMessagesContact = key;
									gmailAccountArray = accountJsonArray
											.getJSONObject(verizonMessagesContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.verizonmessages_enable_key),
										false);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.verizonmessages_enable_key),
										false);
					}
					break;
				// These types are always enabled and use fixed colour and flash values later on.
				case 55:
				case 56:
				case 57:
				case 60:
					enableProfile = true;
					break;
				case 58: // googlenow
					enableProfile = prefs.getBoolean(
							context.getString(R.string.googlenow_enable_key),
							false);
					break;
				case 59: // roaming
					enableProfile = prefs.getBoolean(
							context.getString(R.string.roaming_enable_key),
							false);
					break;
			}

			// A silent notification skips the per-profile enable switch, so it is posted even when
			// the profile is turned off. For type values not handled above (for example 30,
			// 36, or out of range), enableProfile stays false, so only silent calls get past this
			// point.
			if (!silentNotification) {
				if (!enableProfile) {
					return;
				}
			}
			// Get the color for the notification profile
			switch (type) {
			case 0: // gmail
				// The entry's colour is used only when an entry was found and is enabled. A
				// disabled entry falls back to the profile preference, whose string must parse as
				// an int.
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.gmail_color_key),
										LightManagerService.context
												.getString(R.string.gmail_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.gmail_color_key),
							LightManagerService.context
									.getString(R.string.gmail_color_defaultvalue)));
				}
				break;
			case 1: // email
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.email_color_key),
						LightManagerService.context
								.getString(R.string.email_color_defaultvalue)));
				break;
			case 2: // misscall
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.misscall_color_key),
										LightManagerService.context
												.getString(R.string.misscall_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.misscall_color_key),
							LightManagerService.context
									.getString(R.string.misscall_color_defaultvalue)));
				}
				break;
			case 3: // message
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.message_color_key),
										LightManagerService.context
												.getString(R.string.message_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.message_color_key),
							LightManagerService.context
									.getString(R.string.message_color_defaultvalue)));
				}
				break;
			case 4: // mms
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.mms_color_key),
										LightManagerService.context
												.getString(R.string.mms_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.mms_color_key),
							LightManagerService.context
									.getString(R.string.mms_color_defaultvalue)));
				}
				break;
			case 5: // reminder
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.reminder_color_key),
						LightManagerService.context
								.getString(R.string.reminder_color_defaultvalue)));
				break;
			case 6: // lowbattery
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.lowbattery_color_key),
						LightManagerService.context
								.getString(R.string.lowbattery_color_defaultvalue)));
				break;
			case 7: // chargingbattery
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.chargingbattery_color_key),
										LightManagerService.context
												.getString(R.string.chargingbattery_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.chargingbattery_color_key),
							LightManagerService.context
									.getString(R.string.chargingbattery_color_defaultvalue)));
				}
				break;
			case 8: // chargedbattery
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.chargedbattery_color_key),
						LightManagerService.context
								.getString(R.string.chargedbattery_color_defaultvalue)));
				break;
			case 9: // nosignal
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.nosignal_color_key),
						LightManagerService.context
								.getString(R.string.nosignal_color_defaultvalue)));
				break;
			case 10: // no3g
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.no3g_color_key),
						LightManagerService.context
								.getString(R.string.no3g_color_defaultvalue)));
				break;
			case 11: // nowifi
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.nowifi_color_key),
						LightManagerService.context
								.getString(R.string.nowifi_color_defaultvalue)));
				break;
			case 12: // facebook
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.facebook_color_key),
										LightManagerService.context
												.getString(R.string.facebook_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.facebook_color_key),
							LightManagerService.context
									.getString(R.string.facebook_color_defaultvalue)));
				}
				break;
			case 13: // gtalk
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.gtalk_color_key),
										LightManagerService.context
												.getString(R.string.gtalk_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.gtalk_color_key),
							LightManagerService.context
									.getString(R.string.gtalk_color_defaultvalue)));
				}
				break;
			case 14: // whatsapp
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.whatsapp_color_key),
										LightManagerService.context
												.getString(R.string.whatsapp_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.whatsapp_color_key),
							LightManagerService.context
									.getString(R.string.whatsapp_color_defaultvalue)));
				}
				break;
			case 15: // line
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.line_color_key),
										LightManagerService.context
												.getString(R.string.line_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.line_color_key),
							LightManagerService.context
									.getString(R.string.line_color_defaultvalue)));
				}
				break;
			case 16: // gosms
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.gosmspro_color_key),
										LightManagerService.context
												.getString(R.string.gosmspro_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.gosmspro_color_key),
							LightManagerService.context
									.getString(R.string.gosmspro_color_defaultvalue)));
				}
				break;
			case 17: // handcentsms
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.handcentsms_color_key),
										LightManagerService.context
												.getString(R.string.handcentsms_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.handcentsms_color_key),
							LightManagerService.context
									.getString(R.string.handcentsms_color_defaultvalue)));
				}
				break;
			case 18: // twitter
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.twitter_color_key),
										LightManagerService.context
												.getString(R.string.twitter_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.twitter_color_key),
							LightManagerService.context
									.getString(R.string.twitter_color_defaultvalue)));
				}
				break;
			case 19: // test
				// The test type uses colour 10 (black, as in the "No Color" case) and flash rate
				// 3.
				nLedColor = 10;
				break;
			case 20: // app1
				// Added-app types re-read the stored preference here rather than reusing the
				// earlier lookup. An entry without a colour field throws to the outer catch.
				gmailAccountArray = LightManagerService.getJsonPreference(
                        context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey20);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 21: // app2
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey21);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 22: // app3
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey22);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 23: // app4
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey23);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 24: // app5
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey24);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 25: // wifion
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.wifi_on_color_key),
						LightManagerService.context
								.getString(R.string.wifi_on_color_defaultvalue)));
				break;
			case 26: // silenton
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.silent_mode_on_color_key),
								LightManagerService.context
										.getString(R.string.silent_mode_on_color_defaultvalue)));
				break;
			case 27: // mobiledataon
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.mobile_data_on_color_key),
								LightManagerService.context
										.getString(R.string.mobile_data_on_color_defaultvalue)));
				break;
			case 28: // bluetoothon
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.bluetooth_on_color_key),
								LightManagerService.context
										.getString(R.string.bluetooth_on_color_defaultvalue)));
				break;
			case 29: // messenger
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.messenger_color_key),
										LightManagerService.context
												.getString(R.string.messenger_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.messenger_color_key),
							LightManagerService.context
									.getString(R.string.messenger_color_defaultvalue)));
				}
				break;
			case 31: // wifihotspoton
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.wifi_hotspot_on_color_key),
								LightManagerService.context
										.getString(R.string.wifi_hotspot_on_color_defaultvalue)));
				break;
			case 32: // vibrationmodeon
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.vibration_mode_on_color_key),
								LightManagerService.context
										.getString(R.string.vibration_mode_on_color_defaultvalue)));
				break;
			case 33: // chompsms
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.chompsms_color_key),
										LightManagerService.context
												.getString(R.string.chompsms_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.chompsms_color_key),
							LightManagerService.context
									.getString(R.string.chompsms_color_defaultvalue)));
				}
				break;
			case 34: // bbm
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.bbm_color_key),
										LightManagerService.context
												.getString(R.string.bbm_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.bbm_color_key),
							LightManagerService.context
									.getString(R.string.bbm_color_defaultvalue)));
				}
				break;
			case 35: // ringermodeon
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.ringer_mode_on_color_key),
								LightManagerService.context
										.getString(R.string.ringer_mode_on_color_defaultvalue)));
				break;
			case 37: // app6
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey37);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 38: // app7
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey38);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 39: // app8
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey39);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 40: // app9
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey40);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 41: // app10
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey41);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 42: // app11
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey42);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 43: // app12
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey43);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 44: // app13
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey44);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 45: // app14
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey45);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 46: // app15
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey46);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 47: // app16
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey47);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 48: // app17
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey48);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 49: // app18
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey49);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 50: // app19
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey50);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 51: // app20
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey51);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 52: // airplanemodeon
				nLedColor = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.airplane_mode_on_color_key),
										LightManagerService.context
												.getString(R.string.airplane_mode_on_color_defaultvalue)));
				break;
			case 53: // textrasms
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.textrasms_color_key),
										LightManagerService.context
												.getString(R.string.textrasms_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.textrasms_color_key),
							LightManagerService.context
									.getString(R.string.textrasms_color_defaultvalue)));
				}
				break;
			case 54: // verizonmessages
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.verizonmessages_color_key),
										LightManagerService.context
												.getString(R.string.verizonmessages_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.verizonmessages_color_key),
							LightManagerService.context
									.getString(R.string.verizonmessages_color_defaultvalue)));
				}
				break;
			case 55:
			case 56:
			case 57:
			case 60:
				nLedColor = 10;
				break;
			case 58: // googlenow
				nLedColor = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.googlenow_color_key),
										LightManagerService.context
												.getString(R.string.googlenow_color_defaultvalue)));
				break;
			case 59: // roaming
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.roaming_color_key),
								LightManagerService.context
										.getString(R.string.roaming_color_defaultvalue)));
				break;
			default:
				// Unknown types get -1, which matches no colour case. The flash-rate default below
				// copies this value, giving flashRate -1.
				nLedColor = -1;
				break;
			}

			Notification notification = new Notification();

            //check if the notification profile is set to sleep mode, if active, set the LED color to BLACK
            if (((isWithinCustomSleepTime() || isLowBatterySleepActive() || isChargingSleepActive() || isChargedSleepActive() || isSilentSleepActive() || isVibrationSleepActive() || isAirplaneSleepActive() || isDndZenModeActive())
                    && !isSleepException(type) || sleepModeForced) && !silentNotification) {
                // While asleep, the LED is set to black instead of skipping the notification, and
                // blackLedShown records that a black LED is showing. On models whose name contains
                // "D6603", a different near-black value is used in place of 0xFF000000.
                if(Build.MODEL.contains("D6603")){
                    applyLedColor(notification, 0xFF020000);
                }else{
                    applyLedColor(notification, Color.BLACK);
                }
                blackLedShown = true;
            } else {
                // leaving sleep mode: cancel the black LED notification
                if ((!(isWithinCustomSleepTime() || isLowBatterySleepActive() || isChargingSleepActive() || isChargedSleepActive() || isSilentSleepActive() || isVibrationSleepActive() || isAirplaneSleepActive() || isDndZenModeActive()) || !sleepModeForced)
                        && blackLedShown == true && !silentNotification) {

                    if (!(Integer
                            .parseInt(prefs
                                    .getString(
                                            context.getString(R.string.operating_mode_key),
                                            context.getString(R.string.operating_mode_defaultvalue))) == 1)) {
                        cancelNotifications();
                    }

                    blackLedShown = false;
                }

                // nLedColor values 0 to 8 pick a colour-map entry, 9 reads a per-profile custom
                // hex, and 10 means black. Any other value, including the -1 from unknown types,
                // leaves the notification without a colour set here.
                switch (nLedColor) {
                    case 0: // Red Led
                        String strRedColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_red_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_red_default));
                        // Preference strings must pass isHexColor before they reach
                        // Color.parseColor. Otherwise the fixed colour in the else branch is used,
                        // so a malformed preference never reaches the parser.
                        if (isHexColor(strRedColorPref)) {
                            // Color.parseColor returns a full ARGB int, and subtracting 16777216
                            // (0x01000000) lowers only the alpha byte by one. For example,
                            // "FF0000" parses to 0xFFFF0000 and becomes 0xFEFF0000. Every
                            // custom-hex branch below applies the same adjustment, while the fixed
                            // fallback colours keep alpha 0xFF.
                            applyLedColor(notification, Color.parseColor("#"+ strRedColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, Color.RED);
                        }
                        break;
                    case 1: // Orange Led
                        String strOrangeColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_orange_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_orange_default));
                        if (isHexColor(strOrangeColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strOrangeColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, 0xFFFF6000);
                        }
                        break;
                    case 2: // Yellow Led
                        String strYellowColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_yellow_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_yellow_default));
                        if (isHexColor(strYellowColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strYellowColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, Color.YELLOW);
                        }
                        break;
                    case 3: // Green Led
                        String strGreenColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_green_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_green_default));
                        if (isHexColor(strGreenColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strGreenColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, Color.GREEN);
                        }
                        break;
                    case 4: // Blue Led
                        String strBlueColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_blue_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_blue_default));
                        if (isHexColor(strBlueColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strBlueColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, Color.BLUE);
                        }
                        break;
                    case 5: //Pink Led
                        String strPinkColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_pink_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_pink_default));
                        if (isHexColor(strPinkColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strPinkColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, Color.MAGENTA);
                        }
                        break;
                    case 6: //Purple Led
                        String strPurpleColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_purple_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_purple_default));
                        if (isHexColor(strPurpleColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strPurpleColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, 0xFF6300FF);
                        }
                        break;
                    case 7: //White Led
                        String strWhiteColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_white_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_white_default));
                        if (isHexColor(strWhiteColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strWhiteColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, Color.WHITE);
                        }
                        break;
                    case 8://Cyan Led
                        String strCyanColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_cyan_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_cyan_default));
                        if (isHexColor(strCyanColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strCyanColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, Color.CYAN);
                        }
                        break;
                    case 9: // Custom
                        String strCustom = "";
                        // In the custom case, profiles with a matched JSON entry
                        // (gmailAccountArray set and bLedEnable true) take the entry's hex code.
                        // All others read the profile's custom-colour preference, whose default is
                        // a colour-map default; the fallback literal matches that default.
                        switch (type) {
                            case 0: // gmail
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.gmail_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_pink_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.MAGENTA);
                                }
                                break;
                            case 1: // email
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.email_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_purple_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF6300FF);
                                }
                                break;
                            case 2: // misscall
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.misscall_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_green_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.GREEN);
                                }
                                break;
                            case 3: // message
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.message_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 4: // mms
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.mms_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_yellow_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.YELLOW);
                                }
                                break;
                            case 5: // reminder
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.reminder_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_blue_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.BLUE);
                                }
                                break;
                            case 6: // lowbattery
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.lowbattery_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_red_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.RED);
                                }
                                break;
                            case 7: // chargingbattery
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.chargingbattery_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_red_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.RED);
                                }
                                break;
                            case 8: // chargedbattery
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.chargedbattery_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_green_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.GREEN);
                                }
                                break;
                            case 9: // nosignal
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.nosignal_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_red_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.RED);
                                }
                                break;
                            case 10: // no3g
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.no3g_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_purple_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF6300FF);
                                }
                                break;
                            case 11: // nowifi
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.nowifi_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_cyan_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.CYAN);
                                }
                                break;
                            case 12: // facebook
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.facebook_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_cyan_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.CYAN);
                                }
                                break;
                            case 13: // gtalk
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.gtalk_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_white_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.WHITE);
                                }
                                break;
                            case 14: // whatsapp
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.whatsapp_custom_color_key),
                                                    "32CD32");
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 15: // line
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.line_custom_color_key),
                                                    "32CD32");
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 16: // gosms
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.gosmspro_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 17: // handcentsms
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.handcentsms_custom_color_key),
                                                    LightManagerService.context.getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 18: // twitter
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.twitter_custom_color_key),
                                                    LightManagerService.context.getString(R.string.color_map_cyan_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.CYAN);
                                }
                                break;
                            // Added-app profiles always take the hex from their JSON entry. There
                            // is no preference fallback, so a missing entry or a missing hex field
                            // throws and ends in the outer catch.
                            case 20: // app1
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey20);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }

                                break;
                            case 21: // app2
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey21);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 22: // app3
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey22);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }

                                break;
                            case 23: // app4
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey23);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }

                                break;
                            case 24: // app5
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey24);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }

                                break;
                            case 25: // wifion
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.wifi_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_cyan_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.CYAN);
                                }
                                break;
                            case 26: // silenton
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.silent_mode_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.WHITE);
                                }
                                break;
                            case 27: // mobiledataon
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.mobile_data_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_purple_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF6300FF);
                                }
                                break;
                            case 28: // bluetoothon
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.bluetooth_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_blue_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.BLUE);
                                }
                                break;
                            case 29: // messenger
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.messenger_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_cyan_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.CYAN);
                                }
                                break;
                            case 31: // wifihotspoton
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.wifi_hotspot_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_yellow_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.YELLOW);
                                }
                                break;
                            case 32: // vibrationmodeon
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.vibration_mode_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.WHITE);
                                }
                                break;
                            case 33: // chompsms
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.chompsms_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 34: // bbm
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.bbm_custom_color_key),
                                                    "32CD32");
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 35: // ringermodeon
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.ringer_mode_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.WHITE);
                                }
                                break;
                            case 37: // app6
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey37);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 38: // app7
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey38);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 39: // app8
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey39);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 40: // app9
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey40);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 41: // app10
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey41);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 42: // app11
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey42);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 43: // app12
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey43);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 44: // app13
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey44);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 45: // app14
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey45);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 46: // app15
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey46);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 47: // app16
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey47);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 48: // app17
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey48);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 49: // app18
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey49);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 50: // app19
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey50);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 51: // app20
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey51);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 52: // airplanemodeon
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.airplane_mode_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.WHITE);
                                }
                                break;
                            case 53: // textrasms
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.textrasms_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 54: // verizonmessages
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.verizonmessages_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 58: // googlenow
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.googlenow_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.WHITE);
                                }
                                break;
                            case 59: // roaming
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.roaming_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, Color.WHITE);
                                }
                                break;
                        }
                        break;
                    case 10:// No Color
                        if(Build.MODEL.contains("D6603")){
                            applyLedColor(notification, 0xFF020000);
                        }else{
                            applyLedColor(notification, Color.BLACK);
                        }
                        break;
                }
            }
			
			switch (type) {
			case 0: // gmail
				// The same rule applies as for colours: an enabled matched entry supplies the
				// flash rate, and otherwise the profile's string preference is parsed.
				if ((gmailAccountArray != null && bLedEnable)) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.gmail_flashrate_key),
									LightManagerService.context
											.getString(R.string.gmail_flashrate_defaultvalue)));
				}
				break;
			case 1: // email
				nFlashRate = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.email_flashrate_key),
						LightManagerService.context
								.getString(R.string.email_flashrate_defaultvalue)));
				break;
			case 2: // misscall
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.misscall_flashrate_key),
									LightManagerService.context
											.getString(R.string.misscall_flashrate_defaultvalue)));
				}
				break;
			case 3: // message
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.message_flashrate_key),
									LightManagerService.context
											.getString(R.string.message_flashrate_defaultvalue)));
				}
				break;
			case 4: // mms
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.mms_flashrate_key),
											LightManagerService.context
													.getString(R.string.mms_flashrate_defaultvalue)));
				}
				break;
			case 5: // reminder
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.reminder_flashrate_key),
										LightManagerService.context
												.getString(R.string.reminder_flashrate_defaultvalue)));
				break;
			case 6: // lowbattery
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.lowbattery_flashrate_key),
										LightManagerService.context
												.getString(R.string.lowbattery_flashrate_defaultvalue)));
				break;
			case 7: // chargingbattery
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.chargingbattery_flashrate_key),
									LightManagerService.context
											.getString(R.string.chargingbattery_flashrate_defaultvalue)));
				}
				break;
			case 8: // chargedbattery
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.chargedbattery_flashrate_key),
										LightManagerService.context
												.getString(R.string.chargedbattery_flashrate_defaultvalue)));
				break;
			case 9: // nosignal
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.nosignal_flashrate_key),
										LightManagerService.context
												.getString(R.string.nosignal_flashrate_defaultvalue)));
				break;
			case 10: // no3g
				nFlashRate = Integer
						.parseInt(prefs.getString(
								LightManagerService.context
										.getString(R.string.no3g_flashrate_key),
								LightManagerService.context
										.getString(R.string.no3g_flashrate_defaultvalue)));
				break;
			case 11: // nowifi
				nFlashRate = Integer
						.parseInt(prefs.getString(
								LightManagerService.context
										.getString(R.string.nowifi_flashrate_key),
								LightManagerService.context
										.getString(R.string.nowifi_flashrate_defaultvalue)));
				break;
			case 12: // facebook
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.facebook_flashrate_key),
											LightManagerService.context
													.getString(R.string.facebook_flashrate_defaultvalue)));
				}
				break;
			case 13: // gtalk
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.gtalk_flashrate_key),
									LightManagerService.context
											.getString(R.string.gtalk_flashrate_defaultvalue)));
				}
				break;
			case 14: // whatsapp
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.whatsapp_flashrate_key),
											LightManagerService.context
													.getString(R.string.whatsapp_flashrate_defaultvalue)));
				}
				break;
			case 15: // line
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.line_flashrate_key),
							LightManagerService.context
									.getString(R.string.line_flashrate_defaultvalue)));
				}
				break;
			case 16: // gosms
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.gosmspro_flashrate_key),
							LightManagerService.context
									.getString(R.string.gosmspro_flashrate_defaultvalue)));
				}
				break;
			case 17: // handcentsms
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.handcentsms_flashrate_key),
											LightManagerService.context
													.getString(R.string.handcentsms_flashrate_defaultvalue)));
				}
				break;
			case 18: // twitter
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.twitter_flashrate_key),
											LightManagerService.context
													.getString(R.string.twitter_flashrate_defaultvalue)));
				}
				break;
			case 19: // test
				nFlashRate = 3;
				break;
			case 20: // app1
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey20);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 21: // app2
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey21);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 22: // app3
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey22);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 23: // app4
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey23);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 24: // app5
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey24);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 25: // wifion
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.wifi_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.wifi_on_flashrate_defaultvalue)));
				break;
			case 26: // silenton
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.silent_mode_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.silent_mode_on_flashrate_defaultvalue)));
				break;
			case 27: // mobiledataon
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.mobile_data_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.mobile_data_on_flashrate_defaultvalue)));
				break;
			case 28: // bluetoothon
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.bluetooth_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.bluetooth_on_flashrate_defaultvalue)));
				break;
			case 29: // messenger
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.messenger_flashrate_key),
											LightManagerService.context
													.getString(R.string.messenger_flashrate_defaultvalue)));
				}
				break;
			case 31: // wifihotspoton
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.wifi_hotspot_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.wifi_hotspot_on_flashrate_defaultvalue)));
				break;
			case 32: // vibrationmodeon
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.vibration_mode_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.vibration_mode_on_flashrate_defaultvalue)));
				break;
			case 33: // chompsms
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.chompsms_flashrate_key),
											LightManagerService.context
													.getString(R.string.chompsms_flashrate_defaultvalue)));
				}
				break;
			case 34: // bbm
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.bbm_flashrate_key),
							LightManagerService.context
									.getString(R.string.bbm_flashrate_defaultvalue)));
				}
				break;
			case 35: // ringermodeon
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.ringer_mode_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.ringer_mode_on_flashrate_defaultvalue)));
				break;
			case 37: // app6
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey37);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 38: // app7
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey38);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 39: // app8
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey39);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 40: // app9
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey40);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 41: // app10
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey41);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 42: // app11
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey42);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 43: // app12
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey43);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 44: // app13
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey44);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 45: // app14
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey45);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 46: // app15
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey46);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 47: // app16
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey47);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 48: // app17
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey48);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 49: // app18
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey49);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 50: // app19
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey50);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 51: // app20
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey51);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 52: // airplanemodeon
				nFlashRate = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.airplane_mode_on_flashrate_key),
						LightManagerService.context
								.getString(R.string.airplane_mode_on_flashrate_defaultvalue)));
				break;
			case 53: // textrasms
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.textrasms_flashrate_key),
									LightManagerService.context
											.getString(R.string.textrasms_flashrate_defaultvalue)));
				}
				break;
			case 54: // verizonmessages
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.verizonmessages_flashrate_key),
											LightManagerService.context
													.getString(R.string.verizonmessages_flashrate_defaultvalue)));
				}
				break;
			case 55:
			case 56:
			case 57:
			case 60:
				nFlashRate = 3;
				break;
			case 58: // googlenow
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.googlenow_flashrate_key),
										LightManagerService.context
												.getString(R.string.googlenow_flashrate_defaultvalue)));
				break;
			case 59: // roaming
				nFlashRate = Integer
						.parseInt(prefs.getString(
								LightManagerService.context
										.getString(R.string.roaming_flashrate_key),
								LightManagerService.context
										.getString(R.string.roaming_flashrate_defaultvalue)));
				break;
			default:
				// For unknown types the flash rate reuses nLedColor, which is -1 here.
				nFlashRate = nLedColor;
				break;
			}

			// flash period in seconds, 0 for a static LED
			int flashRate = -1;
			// Only values 0 to 5 are accepted, and each is used as a period in seconds. Any other
			// value leaves flashRate at -1.
			switch (nFlashRate) {
			case 0:
				flashRate = 0;
				break;
			case 1:
				flashRate = 1;
				break;
			case 2:
				flashRate = 2;
				break;
			case 3:
				flashRate = 3;
				break;
			case 4:
				flashRate = 4;
				break;
			case 5:
				flashRate = 5;
				break;
			}

			// Show the LED for the notification
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			// FLAG_AUTO_CANCEL and the deleteIntent below let the notification be dismissed, and a
			// dismissal is reported to NotifCancelledReceiver.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_HIGH_PRIORITY;

            // This compares the release string with the literal "N" and, on a match, sets a
            // one-element vibrate pattern of zero.
            if (Build.VERSION.RELEASE.equals("N")){
                notification.vibrate = new long[]{ 0 };
            }

            // default LED stay-on mode: 1 on LG devices other than the Nexus 4, 0 elsewhere
            String defaultLedStayOnValue = String.valueOf(0);
            if(Build.MANUFACTURER.toLowerCase().contains("lge") && !Build.MODEL.contains("Nexus 4")){
                defaultLedStayOnValue = String.valueOf(1);
            }

			// How long the LED stays on during each flash
			switch (Integer.parseInt(prefs.getString(
					context.getString(R.string.led_turn_on_time_key),
					context.getString(R.string.led_turn_on_time_defaultvalue)))) {
			// Values outside 0 to 5 leave ledOnMS at its default. For flashing LEDs, that default
			// then feeds the off-time calculation.
			case 0:
				notification.ledOnMS = 500;
				break;
			case 1:
				notification.ledOnMS = 750;
				break;
			case 2:
				// With stay-on mode 1, the 1-second on time becomes 999 ms instead of 1000. This
				// affects the off time computed later, for example flashRate 2 gives 1001 ms off
				// instead of 1000.
				if (Integer
						.parseInt(prefs.getString(
								context.getString(R.string.led_static_key),
								defaultLedStayOnValue)) == 1){
					notification.ledOnMS = 999;
				}else{
					notification.ledOnMS = 1000;
				}
				break;
			case 3:
				notification.ledOnMS = 0;
				break;
			case 4:
				notification.ledOnMS = 100;
				break;
			case 5:
				notification.ledOnMS = 300;
				break;
			}

			// Command to reset notifications when they've been cleared
			notification.deleteIntent = PendingIntent.getBroadcast(
					LightManagerService.context, 0, new Intent(
							LightManagerService.context,
							NotifCancelledReceiver.class), 0);

			//Define the milliseconds when you turn off the led
			if (flashRate == 0) {
				// A static LED (flashRate 0) replaces the on time chosen above. Mode 0 uses 500 ms
				// on and 0 off, mode 1 uses 99999 s on with a 1 ms off gap, and mode 2 uses 99999
				// s on with no off gap.
				switch (Integer.parseInt(prefs.getString(
						context.getString(R.string.led_static_key),
						defaultLedStayOnValue))) {
				case 0:
					notification.ledOnMS = 500;
					notification.ledOffMS = 0;
					break;
				case 1:
					notification.ledOnMS = 99999000; // 99999 seconds
					notification.ledOffMS = 1; // 1 millisecond
					break;
				case 2:
					notification.ledOnMS = 99999000; // 99999 seconds
					notification.ledOffMS = 0; // 0 milliseconds
					break;
				}
			} else {
				// The off time is the rest of the period after the on time. For example, flashRate
				// 3 with ledOnMS 500 gives ledOffMS 2500; with led_turn_on_time case 3 (ledOnMS
				// 0), it gives 3000.
				notification.ledOffMS = flashRate * 1000 - notification.ledOnMS;
			}

			// Types 55, 56, 57 and 60 always use colour 10 (black) and flash 3. They are posted
			// only in operating mode 0, after clearing 8900, and return before the wake-screen and
			// per-type posting logic.
			if (type == 55) {
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 0) {
					notificationManager.cancel(8900);
					notificationManager.notify(8902, notification);
				}
				return;
			} else if (type == 56) {
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 0) {
					notificationManager.cancel(8900);
					notificationManager.notify(8910, notification);
				}
				return;
			} else if (type == 57) {
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 0) {
					notificationManager.cancel(8900);
					notificationManager.notify(8903, notification);
				}
				return;
			} else if (type == 60) {
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 0) {
					notificationManager.cancel(8900);
					notificationManager.notify(8909, notification);
				}
				return;
			} else if (type == 19) {
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 1) {
					notificationManager.notify(8916, notification);
				} else {
					notificationManager.notify(8905, notification);
					notificationManager.cancel(8905);
				}
				return;
			} else if (!(type == 6 || type == 7
					|| type == 8 || type == 9
					|| type == 10 || type == 11 || type == 59
                    || type == 52 || type == 26 || type == 32
                    || type == 35 || type == 27 || type == 25 ||
                    type == 31 || type == 28)) {
				// Operating mode 1 posts every profile under the single id 8916, so each new light
				// replaces the previous one. Otherwise each type has its own id.
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 1) {
					notificationManager.notify(8916, notification);
					return;
				}

				boolean defWakeScreenValue = false;
				// The wake-screen default is true only on Samsung devices running Marshmallow or
				// later. The screen wakes only for non-silent calls made with mayWakeScreen.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& Build.MANUFACTURER.toLowerCase().contains(
								"samsung")) {
					defWakeScreenValue = true;
				}
				if (prefs
						.getBoolean(context
								.getString(R.string.wake_screen_key),
								defWakeScreenValue) && !silentNotification
								&& mayWakeScreen) {
					wakeScreen(context, type);
				}

				// Id 8900 is cleared before a per-type id is posted, so a state light posted under
				// 8900 does not stay alongside it.
				notificationManager.cancel(8900);

				switch (type) {
				case 0: // gmail
					notificationManager.notify(8904, notification);
					break;
				case 1: // email
					notificationManager.notify(8907, notification);
					break;
				case 2: // misscall
					notificationManager.notify(8902, notification);
					break;
				case 3: // message
				// Message and MMS share one id, so the newer of the two replaces the other.
				case 4: // mms
					notificationManager.notify(8903, notification);
					break;
				case 5: // reminder
					notificationManager.notify(8914, notification);
					break;
				case 12: // facebook
					notificationManager.notify(8908, notification);
					break;
				case 13: // gtalk
					notificationManager.notify(8909, notification);
					break;
				case 14: // whatsapp
					notificationManager.notify(8910, notification);
					break;
				case 15: // line
					notificationManager.notify(8911, notification);
					break;
				case 16: // gosms
					notificationManager.notify(8912, notification);
					break;
				case 17: // handcentsms
					notificationManager.notify(8913, notification);
					break;
				case 18: // twitter
					notificationManager.notify(8915, notification);
					break;
				case 20: // app1
					notificationManager.notify(8918, notification);
					break;
				case 21: // app2
					notificationManager.notify(8919, notification);
					break;
				case 22: // app3
					notificationManager.notify(8920, notification);
					break;
				case 23: // app4
					notificationManager.notify(8921, notification);
					break;
				case 24: // app5
					notificationManager.notify(8922, notification);
					break;
				case 29: // messenger
					notificationManager.notify(8917, notification);
					break;
				case 33: // chompsms
					notificationManager.notify(8923, notification);
					break;
				case 34: // bbm
					notificationManager.notify(8924, notification);
					break;
				case 37: // app6
					notificationManager.notify(8925, notification);
					break;
				case 38: // app7
					notificationManager.notify(8926, notification);
					break;
				case 39: // app8
					notificationManager.notify(8927, notification);
					break;
				case 40: // app9
					notificationManager.notify(8928, notification);
					break;
				case 41: // app10
					notificationManager.notify(8929, notification);
					break;
				case 42: // app11
					notificationManager.notify(8930, notification);
					break;
				case 43: // app12
					notificationManager.notify(8931, notification);
					break;
				case 44: // app13
					notificationManager.notify(8932, notification);
					break;
				case 45: // app14
					notificationManager.notify(8933, notification);
					break;
				case 46: // app15
					notificationManager.notify(8934, notification);
					break;
				case 47: // app16
					notificationManager.notify(8935, notification);
					break;
				case 48: // app17
					notificationManager.notify(8936, notification);
					break;
				case 49: // app18
					notificationManager.notify(8937, notification);
					break;
				case 50: // app19
					notificationManager.notify(8938, notification);
					break;
				case 51: // app20
					notificationManager.notify(8939, notification);
					break;
				case 53: // textrasms
					notificationManager.notify(8940, notification);
					break;
				case 54: // verizonmessages
					notificationManager.notify(8941, notification);
					break;
				case 58: // googlenow
					notificationManager.notify(8942, notification);
					break;
				}
			} else {
				// battery, signal and device state profiles
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 1) {
					notificationManager.notify(8916, notification);
					return;
				}
				// A silent state notification goes to 8905 after clearing 8900. A non-silent one
				// reuses 8900, replacing the previous state light.
				if (silentNotification) {
					notificationManager.cancel(8900);
					notificationManager.notify(8905, notification);
					return;
				}
				notificationManager.notify(8900, notification);
			}
		} catch (Exception e) {
			// Any exception in this method, including JSON errors from added-app entries, a
			// non-numeric preference string, or a null static field, ends here without posting. It
			// shows a toast only when show_toast_key is on, which it is by default.
			if (prefs.getBoolean(
					context.getString(R.string.show_toast_key), true)) {
				Toast.makeText(
						context,
						"fnExecuteLEDLight() - " + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}
	public static boolean screenOn = false;
	public static boolean suspendWhenScreenOff = false;
	private static boolean whatsappEnabled2 = false;
	private static boolean twitterEnabled2 = false;
	private static AlarmManager screenModeAlarmManager = null;
	private static PendingIntent screenModeAlarmIntent = null;
	private static AlarmManager wakeScreenAlarmManager = null;
	private static PendingIntent wakeScreenAlarmIntent = null;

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
	public static synchronized void updateAlarms(boolean postBlackLight) {
		int iOptions = countActiveOptions();
		if (alarmManager != null) {
			// With no active options, the secondary alarm is cancelled before the primary, and
			// both managers are nulled so later calls see the cycle as stopped. When postBlackLight is
			// true, executeLedLight is called in place of cancelling notification 8916.
			if (iOptions == 0) {
				if (postBlackLight) {
                    executeLedLight(19, false, true);
                } else {
                    notificationManager.cancel(8916);
                }
				if (alarmManagerB != null) {
					alarmManagerB.cancel(alarmIntentB);
					alarmManagerB = null;
				}
				alarmManager.cancel(alarmIntent);
				alarmManager = null;
				alternatingRunning = false;
			} else {
				// A single remaining option restarts the cycle, but only if it is already running
				// and the operating mode preference parses to 1.
				if (iOptions == 1) {
					if (alternatingRunning && Integer.parseInt(prefs
                            .getString(context
                                    .getString(R.string.operating_mode_key), context
                                    .getString(R.string.operating_mode_defaultvalue))) == 1) {
                        startAlternatingTimer(iOptions);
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
	private static boolean goSmsProEnabled2 = false;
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
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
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
			goSmsProEnabled2 = prefs.getBoolean(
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
					|| goSmsProEnabled2 || handcentSmsEnabled2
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
				if (logcatReader != null
                        && !LegacyAlarmCleaner.isRunning()) {
                    logcatReader.start();
                }
			} else {
				if (logcatReader != null
                        && LegacyAlarmCleaner.isRunning()) {
                    logcatReader.stop();
                }
			}
		}
	}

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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.MANUFACTURER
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
                        startAlternatingTimer(activeOptions);
                    } else {
                        if (!blackLedShown || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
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
                            startAlternatingTimer(activeOptions);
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
                    startAlternatingTimer(activeOptions);
                }
            }
        }
	}
	private static void startScreenMode(Context context) {
		PowerManager newPower = ((PowerManager) context
				.getSystemService(POWER_SERVICE));
		// The screen mode is only started while the display is off and the proximity sensor is not
		// covered. isInteractive is used from API 20 on, and isScreenOn is used below that.
		if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH ? !newPower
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
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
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
			String root = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File folder = new File(root + "/LightManager/");
			folder.mkdirs();
			File file = new File(root + "/LightManager/log.txt");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try (BufferedWriter buf = new BufferedWriter(new FileWriter(file,
						true))) {
				buf.append(message);
				buf.newLine();
				buf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean flagD = false;
	public static boolean flagE = false;

	public static Calendar app39StartTime;
	public static Calendar app40StartTime;
	public static Calendar app41StartTime;
	public static Calendar app42StartTime;
	public static Calendar app43StartTime;
	public static Calendar app44StartTime;
	public static Calendar app45StartTime;
	public static Calendar app46StartTime;
	public static Calendar app47StartTime;
	public static Calendar app48StartTime;
	public static Calendar app49StartTime;
	public static Calendar app50StartTime;
	public static Calendar app51StartTime;
	public static Calendar missedCallStartTime;
	public static Calendar messageStartTime;
	public static Calendar mmsStartTime;
	public static Calendar gmailStartTime;
	public static Calendar reminderStartTime;
	public static Calendar googleNowStartTime;
	public static Calendar emailStartTime;
	public static Calendar facebookStartTime;
	public static Calendar messengerStartTime;
	public static Calendar twitterStartTime;
	public static Calendar gtalkStartTime;
	public static Calendar whatsAppStartTime;
	public static Calendar bbmStartTime;
	public static Calendar lineStartTime;
	public static Calendar goSmsProStartTime;
	public static Calendar handcentSmsStartTime;
	public static Calendar chompSmsStartTime;
	public static Calendar textraSmsStartTime;
	public static Calendar verizonMessagesStartTime;
	public static Calendar app20StartTime;
	public static Calendar app21StartTime;
	public static Calendar app22StartTime;
	public static Calendar app23StartTime;
	public static Calendar app24StartTime;
	public static Calendar app37StartTime;
	public static Calendar app38StartTime;

	private static boolean stateFlagFB = false;

	/**
	 * Clears every notification, battery and connectivity flag, including noSignalEnabled and
	 * stateFlagFB. It puts alternatingPosition back to 1 and marks the alternating timer inactive. It
	 * leaves the start times and any pending alarm untouched.
	 */
	public static void resetLights() {
		missedCallEnabled = false;
		messageEnabled = false;
		mmsEnabled = false;
		gmailEnabled = false;
		reminderEnabled = false;
		googleNowEnabled = false;
		emailEnabled = false;
		facebookEnabled = false;
		messengerEnabled = false;
		twitterEnabled = false;
		gtalkEnabled = false;
		whatsAppEnabled = false;
		bbmEnabled = false;
		lineEnabled = false;
		goSmsProEnabled = false;
		handcentSmsEnabled = false;
		chompSmsEnabled = false;
		textraSmsEnabled = false;
		verizonMessagesEnabled = false;
		lowBatteryEnabled = false;
		chargedBatteryEnabled = false;
		chargingBatteryEnabled = false;
		noSignalEnabled = false;
		no3gEnabled = false;
		noWifiEnabled = false;
		roamingEnabled = false;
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
		silentModeEnabled = false;
		vibrationModeEnabled = false;
		ringerModeEnabled = false;
		mobileDataEnabled = false;
		wifiOnEnabled = false;
		stateFlagFB = false;
		hotspotEnabled = false;
		bluetoothEnabled = false;
		alternatingPosition = 1;
		alternatingRunning = false;
	}

	// True once the given mode has been shown for longer than the auto-cancel timeout
	public static boolean isAutoCancelExpired(int mode) {
		boolean expired = false;
		// The preference holds an option index, not a duration, and it is mapped to a number of
		// seconds below. The result is compared against elapsed whole seconds, so index 3 gives
		// 3600, which is one hour. Index 6 returns false at once, so nothing ever expires under
		// that setting. Any index not listed maps to 0, which expires as soon as one full second
		// has passed. A non-numeric stored value makes parseInt throw NumberFormatException.
		int timeoutSeconds = Integer.parseInt(prefs.getString(context.getString(R.string.alternating_auto_cancel_key), context.getString(R.string.alternating_auto_cancel_defaultvalue)));
		switch (timeoutSeconds) {
		case 0:
			timeoutSeconds = 300;
			break;
		case 1:
			timeoutSeconds = 600;
			break;
		case 2:
			timeoutSeconds = 1800;
			break;
		case 3:
			timeoutSeconds = 3600;
			break;
		case 4:
			timeoutSeconds = 10800;
			break;
		case 5:
			timeoutSeconds = 18000;
			break;
		case 6:
			return expired;
		case 7:
			timeoutSeconds = 1200;
			break;
		case 8:
			timeoutSeconds = 120;
			break;
		default:
			timeoutSeconds = 0;
			break;
		}
		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar.setTime(Calendar.getInstance().getTime());
		// Each mode reads its own start time. A mode not listed here always returns false. A listed
		// mode needs its start time set beforehand, or getTimeInMillis is called on null.
		switch (mode) {
		case 0:
			// The elapsed milliseconds are divided by 1000 in long arithmetic, which truncates,
			// and the test is strictly greater than. With a 300 s limit, 300.9 s elapsed gives
			// 300, which is not over the limit. Expiry is reported only from 301 s on.
			if (((currentCalendar.getTimeInMillis() - gmailStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 1:
			if (((currentCalendar.getTimeInMillis() - emailStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 2:
			if (((currentCalendar.getTimeInMillis() - missedCallStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 3:
			if (((currentCalendar.getTimeInMillis() - messageStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 4:
			if (((currentCalendar.getTimeInMillis() - mmsStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 5:
			if (((currentCalendar.getTimeInMillis() - reminderStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 12:
			if (((currentCalendar.getTimeInMillis() - facebookStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 13:
			if (((currentCalendar.getTimeInMillis() - gtalkStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 14:
			if (((currentCalendar.getTimeInMillis() - whatsAppStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 15:
			if (((currentCalendar.getTimeInMillis() - lineStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 16:
			if (((currentCalendar.getTimeInMillis() - goSmsProStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 17:
			if (((currentCalendar.getTimeInMillis() - handcentSmsStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 18:
			if (((currentCalendar.getTimeInMillis() - twitterStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 20:
			if (((currentCalendar.getTimeInMillis() - app20StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 21:
			if (((currentCalendar.getTimeInMillis() - app21StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 22:
			if (((currentCalendar.getTimeInMillis() - app22StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 23:
			if (((currentCalendar.getTimeInMillis() - app23StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 24:
			if (((currentCalendar.getTimeInMillis() - app24StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 29:
			if (((currentCalendar.getTimeInMillis() - messengerStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 33:
			if (((currentCalendar.getTimeInMillis() - chompSmsStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 34:
			if (((currentCalendar.getTimeInMillis() - bbmStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 37:
			if (((currentCalendar.getTimeInMillis() - app37StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 38:
			if (((currentCalendar.getTimeInMillis() - app38StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 39:
			if (((currentCalendar.getTimeInMillis() - app39StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 40:
			if (((currentCalendar.getTimeInMillis() - app40StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 41:
			if (((currentCalendar.getTimeInMillis() - app41StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 42:
			if (((currentCalendar.getTimeInMillis() - app42StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 43:
			if (((currentCalendar.getTimeInMillis() - app43StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 44:
			if (((currentCalendar.getTimeInMillis() - app44StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 45:
			if (((currentCalendar.getTimeInMillis() - app45StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 46:
			if (((currentCalendar.getTimeInMillis() - app46StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 47:
			if (((currentCalendar.getTimeInMillis() - app47StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 48:
			if (((currentCalendar.getTimeInMillis() - app48StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 49:
			if (((currentCalendar.getTimeInMillis() - app49StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 50:
			if (((currentCalendar.getTimeInMillis() - app50StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 51:
			if (((currentCalendar.getTimeInMillis() - app51StartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 53:
			if (((currentCalendar.getTimeInMillis() - textraSmsStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 54:
			if (((currentCalendar.getTimeInMillis() - verizonMessagesStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		case 58:
			if (((currentCalendar.getTimeInMillis() - googleNowStartTime.getTimeInMillis()) / 1000) > timeoutSeconds) {
				expired = true;
			}
			break;
		}
		return expired;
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

	// Same as resetLights(), but keeps noSignalEnabled
	public static void resetFlagsExceptNoSignal() {
		missedCallEnabled = false;
		messageEnabled = false;
		mmsEnabled = false;
		gmailEnabled = false;
		reminderEnabled = false;
		googleNowEnabled = false;
		emailEnabled = false;
		facebookEnabled = false;
		messengerEnabled = false;
		twitterEnabled = false;
		gtalkEnabled = false;
		whatsAppEnabled = false;
		bbmEnabled = false;
		lineEnabled = false;
		goSmsProEnabled = false;
		handcentSmsEnabled = false;
		chompSmsEnabled = false;
		textraSmsEnabled = false;
		verizonMessagesEnabled = false;
		lowBatteryEnabled = false;
		chargedBatteryEnabled = false;
		chargingBatteryEnabled = false;
		no3gEnabled = false;
		noWifiEnabled = false;
		roamingEnabled = false;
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
		silentModeEnabled = false;
		vibrationModeEnabled = false;
		ringerModeEnabled = false;
		mobileDataEnabled = false;
		wifiOnEnabled = false;
		stateFlagFB = false;
		hotspotEnabled = false;
		bluetoothEnabled = false;
		alternatingPosition = 1;
		alternatingRunning = false;
	}

	// Resets only the app notification flags
	public static void resetAppFlags() {
		missedCallEnabled = false;
		messageEnabled = false;
		mmsEnabled = false;
		gmailEnabled = false;
		reminderEnabled = false;
		googleNowEnabled = false;
		emailEnabled = false;
		facebookEnabled = false;
		messengerEnabled = false;
		twitterEnabled = false;
		gtalkEnabled = false;
		whatsAppEnabled = false;
		bbmEnabled = false;
		lineEnabled = false;
		goSmsProEnabled = false;
		handcentSmsEnabled = false;
		chompSmsEnabled = false;
		textraSmsEnabled = false;
		verizonMessagesEnabled = false;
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
		alternatingRunning = false;
	}

	// State 1 fires AlternatingTimer3Receiver once; any other activeOptions starts the alternating timer
	static void startAlternatingTimer(int activeOptions) {
		// Any earlier alarm and its PendingIntent are cancelled first in both branches. This
		// ensures only one alternating alarm is ever pending. The new PendingIntent uses request
		// code 0 with FLAG_CANCEL_CURRENT, so it also replaces any matching intent still
		// registered.
		if (activeOptions == 1) {
			alternatingRunning = false;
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
			// alternatingRunning records that the repeating alternation is running. The first branch
			// and the reset methods set it back to false.
			alternatingRunning = true;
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
	/**
	 * True while a settings screen tests a light. The test light stays on in sleep conditions and
	 * is not dropped from the alternating cycle, and mode 0 does not replay the app lights over it.
	 * Each test screen clears it when it closes.
	 */
	public static boolean keepAlarms = false;
	private static boolean wifiOn = false;

	/**
	 * Recomputes every status flag from system state, then acts on the operating mode: 1 wakes the
	 * screen, 3 loads icons for screen mode, and any other value drives the LED. Mode 0 also
	 * replays the per-app notifications. context and prefs must already be set. Any exception
	 * stops the remaining steps and only shows a toast.
	 */
	public static void checkNetworkChanged() {
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.isWifiEnabled()) {
				wifiOn = true;
				if (prefs.getBoolean(context.getString(R.string.wifi_on_enable_key), false)) {
					// With the Wi-Fi option on, wifiOnEnabled means "show the Wi-Fi indicator". It
					// is true when Wi-Fi is on and not inverted, or when Wi-Fi is off and
					// inverted. With the option off it keeps its previous value in this branch.
					if (prefs.getBoolean(context.getString(R.string.wifi_on_invert_key), false))
						wifiOnEnabled = false;
					else
						wifiOnEnabled = true;
				}
			} else {
				wifiOnEnabled = false;
				if (prefs.getBoolean(context.getString(R.string.wifi_on_enable_key), false))
					if (prefs.getBoolean(context.getString(R.string.wifi_on_invert_key), false))
						wifiOnEnabled = true;
				wifiOn = false;
				// No-Wi-Fi only reports "radio on but not connected", so it is dropped once the
				// radio is off.
				noWifiEnabled = false;
			}
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] infos = connManager.getAllNetworkInfo();
			// Entries are handled in array order. A connected WIFI entry also clears no3g, and a
			// later MOBILE entry can set it again, so the final no3g value depends on that order.
			for (NetworkInfo info : infos) {
				if (info.getTypeName().equalsIgnoreCase("WIFI")) {
					if (info.isConnected()) {
						noWifiEnabled = false;
						no3gEnabled = false;
					} else if (wifiOn && prefs.getBoolean(context.getString(R.string.nowifi_enable_key), false)) {
						noWifiEnabled = true;
					}
				}
				if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
					if (info.isConnected() && prefs.getBoolean(context.getString(R.string.no3g_enable_key), false)) {
						// Only these four subtypes count as below 3G. Any other connected subtype,
						// or a disconnected one, clears the flag.
						switch (info.getSubtype()) {
							case TelephonyManager.NETWORK_TYPE_1xRTT:
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_GPRS:
								no3gEnabled = true;
								break;
							default:
								no3gEnabled = false;
								break;
						}
					} else
						no3gEnabled = false;
				}
			}
			// A missing setting reads as 0, which means airplane mode is off.
			if (Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0) {
				airplaneModeActive = false;
				airplaneModeEnabled = false;
			} else {
				airplaneModeActive = true;
				if (prefs.getBoolean(context.getString(R.string.airplane_mode_on_enable_key), false))
					airplaneModeEnabled = true;
				else
					airplaneModeEnabled = false;
			}
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// The ringer mode is read three times. Exactly one of silent, vibrate and normal
			// matches a given mode, so at most one of the three flags ends up true.
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				silentModeActive = true;
				if (prefs.getBoolean(context.getString(R.string.silent_mode_on_enable_key), false)) {
					silentModeEnabled = true;
				} else {
					silentModeEnabled = false;
				}
			} else {
				silentModeActive = false;
				silentModeEnabled = false;
			}
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				vibrationModeActive = true;
				if (prefs.getBoolean(context.getString(R.string.vibration_mode_on_enable_key), false)) {
					vibrationModeEnabled = true;
				} else {
					vibrationModeEnabled = false;
				}
			} else {
				vibrationModeActive = false;
				vibrationModeEnabled = false;
			}
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
				if (prefs.getBoolean(context.getString(R.string.ringer_mode_on_enable_key), false))
					ringerModeEnabled = true;
				else
					ringerModeEnabled = false;
			else
				ringerModeEnabled = false;
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Only DATA_CONNECTED counts. Connecting or suspended states clear the flag.
			if (telManager.getDataState() == TelephonyManager.DATA_CONNECTED) {
				if (prefs.getBoolean(context.getString(R.string.mobile_data_on_enable_key), false))
					mobileDataEnabled = true;
				else
					mobileDataEnabled = false;
			} else
				mobileDataEnabled = false;
			if (telManager.isNetworkRoaming()) {
				if (prefs.getBoolean(context.getString(R.string.roaming_enable_key), false))
					roamingEnabled = true;
				else
					roamingEnabled = false;
			} else
				roamingEnabled = false;

			// A missing setting reads as 0, which means Bluetooth is treated as off.
			if (Settings.System.getInt(context.getContentResolver(), Settings.Global.BLUETOOTH_ON, 0) == 0)
				bluetoothEnabled = false;
			else if (prefs.getBoolean(context.getString(R.string.bluetooth_on_enable_key), false))
				bluetoothEnabled = true;
			else
				bluetoothEnabled = false;

			// A non-numeric stored value throws NumberFormatException. The outer catch takes it,
			// so nothing below this line runs for that call.
			int currentOperatingMode = Integer.parseInt(prefs.getString(context.getString(R.string.operating_mode_key), context.getString(R.string.operating_mode_defaultvalue)));
			// set once a status icon has been loaded for screen mode
			boolean flagOled = false;
			// Each indicator block re-checks its preference even though the flag already includes
			// it. The else branch clears both the flag and its icon, so screen mode stops drawing
			// it.
			if (bluetoothEnabled && prefs.getBoolean(context.getString(R.string.bluetooth_on_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(28);
					clearLightFlag(28, false);
				} else if (currentOperatingMode == 3) {
					// A decode failure still sets the flag, so screen mode is refreshed even
					// without the new icon.
					try {
						bitmapBluetooth = BitmapFactory.decodeResource(context.getResources(), R.drawable.bluetooth);
						flagOled = true;
					} catch (Exception e) {
						flagOled = true;
					}
				} else {
					executeLedLight(28, false, true);
				}
			} else {
				bitmapBluetooth = null;
				bluetoothEnabled = false;
			}

			if (wifiOnEnabled && prefs.getBoolean(context.getString(R.string.wifi_on_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(25);
					clearLightFlag(25, false);
				} else if (currentOperatingMode == 3) {
					try {
						// With invert on, the icon shows the absence of Wi-Fi, matching the
						// inverted meaning of wifiOnEnabled.
						if (prefs.getBoolean(context.getString(R.string.wifi_on_invert_key), false))
							bitmapWifi = BitmapFactory.decodeResource(context.getResources(), R.drawable.nowifi);
						else
							bitmapWifi = BitmapFactory.decodeResource(context.getResources(), R.drawable.wifi);
						flagOled = true;
					} catch (Exception e) {
						flagOled = true;
					}
				} else {
					executeLedLight(25, false, true);
				}
			} else {
				// wifiOn is also reset here, so a later step in this call sees Wi-Fi as off
				// whenever its indicator is not shown.
				wifiOnEnabled = false;
				bitmapWifi = null;
				wifiOn = false;
			}

			HotspotChecker hotspotChecker = new HotspotChecker(context);
			if (!hotspotChecker.isHotspotEnabled())
				hotspotEnabled = false;
			else if (prefs.getBoolean(context.getString(R.string.wifi_hotspot_on_enable_key), false))
				hotspotEnabled = true;
			else
				hotspotEnabled = false;

			if (hotspotEnabled && prefs.getBoolean(context.getString(R.string.wifi_hotspot_on_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(31);
					clearLightFlag(31, false);
				} else if (currentOperatingMode == 3) {
					try {
						bitmapHotspot = BitmapFactory.decodeResource(context.getResources(), R.drawable.hotspot);
						flagOled = true;
					} catch (Exception e) {
						flagOled = true;
					}
				} else {
					executeLedLight(31, false, true);
				}
			} else {
				bitmapHotspot = null;
				hotspotEnabled = false;
			}

			if (mobileDataEnabled && prefs.getBoolean(context.getString(R.string.mobile_data_on_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(27);
					clearLightFlag(27, false);
				} else if (currentOperatingMode == 3) {
					try {
						bitmapMobileData = BitmapFactory.decodeResource(context.getResources(), R.drawable.data);
						flagOled = true;
					} catch (Exception e) {
						flagOled = true;
					}
				} else {
					executeLedLight(27, false, true);
				}
			} else {
				bitmapMobileData = null;
				mobileDataEnabled = false;
			}

			if (silentModeEnabled && prefs.getBoolean(context.getString(R.string.silent_mode_on_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(26);
					clearLightFlag(26, false);
				} else if (currentOperatingMode == 3) {
					try {
						// Silent, vibrate and ringer all write bitmapRinger. Their flags are
						// mutually exclusive, so only one of them loads it in any call.
						bitmapRinger = BitmapFactory.decodeResource(context.getResources(), R.drawable.silent);
						flagOled = true;
					} catch (Exception e) {
						flagOled = true;
					}
				} else {
					executeLedLight(26, false, true);
				}
			} else {
				silentModeEnabled = false;
			}

			if (vibrationModeEnabled && prefs.getBoolean(context.getString(R.string.vibration_mode_on_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(32);
					clearLightFlag(32, false);
				} else if (currentOperatingMode == 3) {
					try {
						bitmapRinger = BitmapFactory.decodeResource(context.getResources(), R.drawable.vibrate);
						flagOled = true;
					} catch (Exception e) {
						flagOled = true;
					}
				} else {
					executeLedLight(32, false, true);
				}
			} else {
				vibrationModeEnabled = false;
			}

			if (ringerModeEnabled && prefs.getBoolean(context.getString(R.string.ringer_mode_on_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(35);
					clearLightFlag(35, false);
				} else if (currentOperatingMode == 3) {
					try {
						bitmapRinger = BitmapFactory.decodeResource(context.getResources(), R.drawable.ringer);
						flagOled = true;
					} catch (Exception e) {
						flagOled = true;
					}
				} else {
					executeLedLight(35, false, true);
				}
			} else {
				ringerModeEnabled = false;
			}

			// Starts from the status icon flag, so airplane screen mode is applied whenever any
			// status icon loaded, not only the airplane one.
			boolean flagDisplayAirplane = flagOled;
			if (airplaneModeEnabled && prefs.getBoolean(context.getString(R.string.airplane_mode_on_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(52);
					clearLightFlag(52, false);
				} else if (currentOperatingMode == 3) {
					try {
						bitmapAirplane = BitmapFactory.decodeResource(context.getResources(), R.drawable.airplane);
						flagDisplayAirplane = true;
					} catch (Exception e) {
						flagDisplayAirplane = true;
					}
				} else {
					executeLedLight(52, false, true);
				}
			} else {
				bitmapAirplane = null;
				airplaneModeEnabled = false;
			}

			// set once a network icon has been loaded for screen mode
			boolean flagNetworkIcon = false;
			if (noWifiEnabled && prefs.getBoolean(context.getString(R.string.nowifi_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(11);
					clearLightFlag(11, false);
				} else if (currentOperatingMode == 3) {
					try {
						bitmapNoWifi = BitmapFactory.decodeResource(context.getResources(), R.drawable.nowifi);
						flagNetworkIcon = true;
					} catch (Exception e) {
						flagNetworkIcon = true;
					}
				} else {
					executeLedLight(11, false, true);
				}
			} else {
				bitmapNoWifi = null;
				noWifiEnabled = false;
			}

			if (no3gEnabled && prefs.getBoolean(context.getString(R.string.no3g_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(10);
					clearLightFlag(10, false);
				} else if (currentOperatingMode == 3) {
					try {
						bitmapNo3g = BitmapFactory.decodeResource(context.getResources(), R.drawable.no3g);
						flagNetworkIcon = true;
					} catch (Exception e) {
						flagNetworkIcon = true;
					}
				} else {
					executeLedLight(10, false, true);
				}
			} else {
				bitmapNo3g = null;
				no3gEnabled = false;
			}

			if (roamingEnabled && prefs.getBoolean(context.getString(R.string.roaming_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(59);
					clearLightFlag(59, false);
				} else if (currentOperatingMode == 3) {
					try {
						// Roaming draws into the same slot as the no-3G icon, and whichever block
						// runs last leaves its value there.
						bitmapNo3g = BitmapFactory.decodeResource(context.getResources(), R.drawable.roaming);
						flagNetworkIcon = true;
					} catch (Exception e) {
						flagNetworkIcon = true;
					}
				} else {
					executeLedLight(59, false, true);
				}
			} else {
				// The shared slot keeps the no-3G icon when that state is showing.
				if (!no3gEnabled)
					bitmapNo3g = null;
				roamingEnabled = false;
			}

			// Starts from the network icon flag, so the no-signal screen mode is applied when any
			// network icon loaded.
			boolean flagDisplayNoSignal = flagNetworkIcon;
			// noSignalEnabled is not recomputed in this method. It keeps its incoming value only
			// while the no-signal preference is on.
			if (noSignalEnabled && prefs.getBoolean(context.getString(R.string.nosignal_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(9);
					clearLightFlag(9, false);
				} else if (currentOperatingMode == 3) {
					try {
						if (prefs.getBoolean(context.getString(R.string.nosignal_invert_key), false))
							bitmapNoSignal = BitmapFactory.decodeResource(context.getResources(), R.drawable.yessignal);
						else
							bitmapNoSignal = BitmapFactory.decodeResource(context.getResources(), R.drawable.nosignal);
						flagDisplayNoSignal = true;
					} catch (Exception e) {
						flagDisplayNoSignal = true;
					}
				} else {
					executeLedLight(9, false, true);
				}
			} else {
				noSignalEnabled = false;
				bitmapNoSignal = null;
			}

			// Battery preferences default to on, unlike most others. Screen mode shows nothing for
			// battery states.
			if (lowBatteryEnabled && prefs.getBoolean(context.getString(R.string.lowbattery_enable_key), true)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(6);
					clearLightFlag(6, false);
				} else if (currentOperatingMode == 3) {
				} else {
					executeLedLight(6, false, true);
				}
			} else {
				lowBatteryEnabled = false;
			}

			if (chargingBatteryEnabled && prefs.getBoolean(context.getString(R.string.chargingbattery_enable_key), true)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(7);
					clearLightFlag(7, false);
				} else if (currentOperatingMode == 3) {
				} else {
					executeLedLight(7, false, true);
				}
			} else {
				chargingBatteryEnabled = false;
			}

			if (chargedBatteryEnabled && prefs.getBoolean(context.getString(R.string.chargedbattery_enable_key), true)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(8);
					clearLightFlag(8, false);
				} else if (currentOperatingMode == 3) {
				} else {
					executeLedLight(8, false, true);
				}
			} else {
				chargedBatteryEnabled = false;
			}

			// App notifications are replayed only in mode 0 and while keepAlarms is false. Each added
			// app has its own try, so a missing key or a bad entry skips only that app. Cancel ids
			// follow 8888 + slot for slots 37 to 51, for example slot 45 → 8933.
			if (currentOperatingMode == 0 && !keepAlarms) {
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					// getJSONObject throws when the key is absent. In that case this app's flag
					// and notification are left unchanged.
					JSONObject jsonObject51 = jsonAddedApplicationSettings.getJSONObject(addedAppKey51);
					if (app51Enabled && jsonObject51 != null && jsonObject51.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(51, false, false);
					} else {
						app51Enabled = false;
						notificationManager.cancel(8939);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject50 = jsonAddedApplicationSettings.getJSONObject(addedAppKey50);
					if (app50Enabled && jsonObject50 != null && jsonObject50.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(50, false, false);
					} else {
						app50Enabled = false;
						notificationManager.cancel(8938);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject49 = jsonAddedApplicationSettings.getJSONObject(addedAppKey49);
					if (app49Enabled && jsonObject49 != null && jsonObject49.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(49, false, false);
					} else {
						app49Enabled = false;
						notificationManager.cancel(8937);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject48 = jsonAddedApplicationSettings.getJSONObject(addedAppKey48);
					if (app48Enabled && jsonObject48 != null && jsonObject48.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(48, false, false);
					} else {
						app48Enabled = false;
						notificationManager.cancel(8936);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject47 = jsonAddedApplicationSettings.getJSONObject(addedAppKey47);
					if (app47Enabled && jsonObject47 != null && jsonObject47.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(47, false, false);
					} else {
						app47Enabled = false;
						notificationManager.cancel(8935);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject46 = jsonAddedApplicationSettings.getJSONObject(addedAppKey46);
					if (app46Enabled && jsonObject46 != null && jsonObject46.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(46, false, false);
					} else {
						app46Enabled = false;
						notificationManager.cancel(8934);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject45 = jsonAddedApplicationSettings.getJSONObject(addedAppKey45);
					if (app45Enabled && jsonObject45 != null && jsonObject45.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(45, false, false);
					} else {
						app45Enabled = false;
						notificationManager.cancel(8933);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject44 = jsonAddedApplicationSettings.getJSONObject(addedAppKey44);
					if (app44Enabled && jsonObject44 != null && jsonObject44.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(44, false, false);
					} else {
						app44Enabled = false;
						notificationManager.cancel(8932);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject43 = jsonAddedApplicationSettings.getJSONObject(addedAppKey43);
					if (app43Enabled && jsonObject43 != null && jsonObject43.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(43, false, false);
					} else {
						app43Enabled = false;
						notificationManager.cancel(8931);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject42 = jsonAddedApplicationSettings.getJSONObject(addedAppKey42);
					if (app42Enabled && jsonObject42 != null && jsonObject42.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(42, false, false);
					} else {
						app42Enabled = false;
						notificationManager.cancel(8930);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject41 = jsonAddedApplicationSettings.getJSONObject(addedAppKey41);
					if (app41Enabled && jsonObject41 != null && jsonObject41.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(41, false, false);
					} else {
						app41Enabled = false;
						notificationManager.cancel(8929);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject40 = jsonAddedApplicationSettings.getJSONObject(addedAppKey40);
					if (app40Enabled && jsonObject40 != null && jsonObject40.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(40, false, false);
					} else {
						app40Enabled = false;
						notificationManager.cancel(8928);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject39 = jsonAddedApplicationSettings.getJSONObject(addedAppKey39);
					if (app39Enabled && jsonObject39 != null && jsonObject39.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(39, false, false);
					} else {
						app39Enabled = false;
						notificationManager.cancel(8927);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject38 = jsonAddedApplicationSettings.getJSONObject(addedAppKey38);
					if (app38Enabled && jsonObject38 != null && jsonObject38.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(38, false, false);
					} else {
						app38Enabled = false;
						notificationManager.cancel(8926);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject37 = jsonAddedApplicationSettings.getJSONObject(addedAppKey37);
					if (app37Enabled && jsonObject37 != null && jsonObject37.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(37, false, false);
					} else {
						app37Enabled = false;
						notificationManager.cancel(8925);
					}
				} catch (Exception e) {
				}
				// Slots 20 to 24 use ids 8898 + slot, for example 24 → 8922.
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject24 = jsonAddedApplicationSettings.getJSONObject(addedAppKey24);
					if (app24Enabled && jsonObject24 != null && jsonObject24.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(24, false, false);
					} else {
						app24Enabled = false;
						notificationManager.cancel(8922);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject23 = jsonAddedApplicationSettings.getJSONObject(addedAppKey23);
					if (app23Enabled && jsonObject23 != null && jsonObject23.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(23, false, false);
					} else {
						app23Enabled = false;
						notificationManager.cancel(8921);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject22 = jsonAddedApplicationSettings.getJSONObject(addedAppKey22);
					if (app22Enabled && jsonObject22 != null && jsonObject22.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(22, false, false);
					} else {
						app22Enabled = false;
						notificationManager.cancel(8920);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject21 = jsonAddedApplicationSettings.getJSONObject(addedAppKey21);
					if (app21Enabled && jsonObject21 != null && jsonObject21.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(21, false, false);
					} else {
						app21Enabled = false;
						notificationManager.cancel(8919);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject jsonAddedApplicationSettings = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
					JSONObject jsonObject20 = jsonAddedApplicationSettings.getJSONObject(addedAppKey20);
					if (app20Enabled && jsonObject20 != null && jsonObject20.getInt(context.getString(R.string.json_enable)) == 1) {
						executeLedLight(20, false, false);
					} else {
						app20Enabled = false;
						notificationManager.cancel(8918);
					}
				} catch (Exception e) {
				}

				if (verizonMessagesEnabled && prefs.getBoolean(context.getString(R.string.verizonmessages_enable_key), false)) {
					executeLedLight(54, false, false);
				} else {
					verizonMessagesEnabled = false;
					notificationManager.cancel(8941);
				}
				if (textraSmsEnabled && prefs.getBoolean(context.getString(R.string.textrasms_enable_key), false)) {
					executeLedLight(53, false, false);
				} else {
					textraSmsEnabled = false;
					notificationManager.cancel(8940);
				}

				if (chompSmsEnabled && prefs.getBoolean(context.getString(R.string.chompsms_enable_key), false)) {
					executeLedLight(33, false, false);
				} else {
					chompSmsEnabled = false;
					notificationManager.cancel(8923);
				}
				if (handcentSmsEnabled && prefs.getBoolean(context.getString(R.string.handcentsms_enable_key), false)) {
					executeLedLight(17, false, false);
				} else {
					handcentSmsEnabled = false;
					notificationManager.cancel(8913);
				}
				if (goSmsProEnabled && prefs.getBoolean(context.getString(R.string.gosmspro_enable_key), false)) {
					executeLedLight(16, false, false);
				} else {
					goSmsProEnabled = false;
					notificationManager.cancel(8912);
				}
				if (lineEnabled && prefs.getBoolean(context.getString(R.string.line_enable_key), false)) {
					executeLedLight(15, false, false);
				} else {
					lineEnabled = false;
					notificationManager.cancel(8911);
				}
				if (bbmEnabled && prefs.getBoolean(context.getString(R.string.bbm_enable_key), false)) {
					executeLedLight(34, false, false);
				} else {
					bbmEnabled = false;
					notificationManager.cancel(8924);
				}
				if (whatsAppEnabled && prefs.getBoolean(context.getString(R.string.whatsapp_enable_key), false)) {
					executeLedLight(14, false, false);
				} else {
					whatsAppEnabled = false;
					notificationManager.cancel(8910);
				}
				// Google Talk defaults to on only below API 18.
				boolean defaultValue = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2);
				if (gtalkEnabled && prefs.getBoolean(context.getString(R.string.gtalk_enable_key), defaultValue)) {
					executeLedLight(13, false, false);
				} else {
					gtalkEnabled = false;
					notificationManager.cancel(8909);
				}

				if (twitterEnabled && prefs.getBoolean(context.getString(R.string.twitter_enable_key), false)) {
					executeLedLight(18, false, false);
				} else {
					twitterEnabled = false;
					notificationManager.cancel(8915);
				}
				if (messengerEnabled && prefs.getBoolean(context.getString(R.string.messenger_enable_key), false)) {
					executeLedLight(29, false, false);
				} else {
					messengerEnabled = false;
					notificationManager.cancel(8917);
				}
				if (facebookEnabled && prefs.getBoolean(context.getString(R.string.facebook_enable_key), false)) {
					executeLedLight(12, false, false);
				} else {
					facebookEnabled = false;
					notificationManager.cancel(8908);
				}
				if (emailEnabled && prefs.getBoolean(context.getString(R.string.email_enable_key), false)) {
					executeLedLight(1, false, false);
				} else {
					emailEnabled = false;
					notificationManager.cancel(8907);
				}
				if (googleNowEnabled && prefs.getBoolean(context.getString(R.string.googlenow_enable_key), false)) {
					executeLedLight(58, false, false);
				} else {
					googleNowEnabled = false;
					notificationManager.cancel(8942);
				}
				// Reminder, Gmail, MMS, message and missed call default to on when the preference
				// has never been stored.
				if (reminderEnabled && prefs.getBoolean(context.getString(R.string.reminder_enable_key), true)) {
					executeLedLight(5, false, false);
				} else {
					reminderEnabled = false;
					notificationManager.cancel(8914);
				}
				if (gmailEnabled && prefs.getBoolean(context.getString(R.string.gmail_enable_key), true)) {
					executeLedLight(0, false, false);
				} else {
					gmailEnabled = false;
					notificationManager.cancel(8904);
				}
				// MMS and SMS share notification 8903, so neither cancels it on its own.
				if (mmsEnabled && prefs.getBoolean(context.getString(R.string.mms_enable_key), true)) {
					executeLedLight(4, false, false);
				} else {
					mmsEnabled = false;
				}
				if (messageEnabled && prefs.getBoolean(context.getString(R.string.message_enable_key), true)) {
					executeLedLight(3, false, false);
				} else {
					messageEnabled = false;
				}
				// 8903 is removed only when both MMS and SMS are off.
				if (!mmsEnabled && !messageEnabled)
					notificationManager.cancel(8903);
				if (missedCallEnabled && prefs.getBoolean(context.getString(R.string.misscall_enable_key), true)) {
					executeLedLight(2, false, false);
				} else {
					missedCallEnabled = false;
					notificationManager.cancel(8902);
				}
			}

			// Runs when no status or battery indicator is active. Mode 1 updates the alarms, mode
			// 3 drops every status icon, and other modes remove the LED notification 8900. Per-app
			// notifications are not included in this check.
			if (!noSignalEnabled &&
				!no3gEnabled &&
				!noWifiEnabled &&
				!roamingEnabled &&
				!bluetoothEnabled &&
				!wifiOnEnabled &&
				!hotspotEnabled &&
				!mobileDataEnabled &&
				!airplaneModeEnabled &&
				!silentModeEnabled &&
				!vibrationModeEnabled &&
				!ringerModeEnabled &&
				!chargedBatteryEnabled &&
				!chargingBatteryEnabled &&
				!lowBatteryEnabled) {
				if (currentOperatingMode == 1) {
					updateAlarms(false);
				} else if (currentOperatingMode == 3) {
					bitmapDefault = null;
					bitmapNoSignal = null;
					bitmapNo3g = null;
					bitmapNoWifi = null;
					bitmapAirplane = null;
					bitmapMobileData = null;
					bitmapWifi = null;
					bitmapHotspot = null;
					bitmapBluetooth = null;
				} else {
					notificationManager.cancel(8900);
				}
			}
			// bitmapRinger is shared by the three ringer states, so it is cleared only when all
			// three are off.
			if (!silentModeEnabled && !vibrationModeEnabled && !ringerModeEnabled)
				bitmapRinger = null;

			// Screen mode applies no-signal (9) before airplane (52). Then it refreshes the icons,
			// which also picks up any null bitmaps set above.
			if (currentOperatingMode == 3) {
				if (flagDisplayNoSignal)
					applyScreenMode(context, 9);
				if (flagDisplayAirplane)
					applyScreenMode(context, 52);
				ScreenModeActivity.refreshIcons();
			}
		} catch (Exception e) {
			// The toast is on by default. With it disabled, errors are dropped silently.
			if (prefs.getBoolean(context.getString(R.string.show_toast_key), true))
				Toast.makeText(context, "fnCheckNetworkChanged() - " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * These values are in minutes since midnight (0 to 1439). They are overwritten from prefs by
	 * isWithinCustomSleepTime.
	 */
	private static int sleepStartMinutes = 0; // start time used for custom hours
	public static boolean serviceFlag = false;
	public static boolean toggleFlag = false;

	/**
	 * This is true if any one of the eight sleep-mode preferences is on, and each defaults to
	 * false when it is missing. It needs prefs and context to be set first.
	 */
	public static boolean isAnySleepModeEnabled() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.custom_time_sleeptime_pref_tag),
				false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.low_battery_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.charging_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.charged_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.airplane_mode_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.silent_mode_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.vibration_mode_sleeptime_pref_tag),
						false)
				|| LightManagerService.prefs.getBoolean(
						context.getString(R.string.dnd_mode_sleeptime_pref_tag),
						false)) {
			return true;
		}
		return false;
	}

	/**
	 * This reports Do Not Disturb only when the DND sleep preference is on and the SDK is 17 or
	 * higher, because Settings.Global needs API 17. Any nonzero "zen_mode" value counts as active.
	 */
	public static boolean isDndZenModeActive() {
		boolean mZenMode = false;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (LightManagerService.prefs.getBoolean(
					context.getString(R.string.dnd_mode_sleeptime_pref_tag),
					false)) {
				try {
					int mode = Settings.Global.getInt(
							LightManagerService.context.getContentResolver(),
							"zen_mode");
					if (mode != 0)
						mZenMode = true;
					else
						mZenMode = false;
				} catch (Exception ex) {
					mZenMode = false;
				}
			}
		}
		return mZenMode;
	}

	/**
	 * The airplane, vibration, silent, low-battery, charging and charged checks below all follow
	 * one rule. Each is true only when its sleep preference is on and the matching *Active static
	 * flag, which is updated elsewhere, is also true.
	 */
	public static boolean isAirplaneSleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.airplane_mode_sleeptime_pref_tag),
				false)
				&& LightManagerService.airplaneModeActive) {
			return true;
		}
		return false;
	}

	public static boolean isVibrationSleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.vibration_mode_sleeptime_pref_tag),
				false)
				&& vibrationModeActive) {
			return true;
		}
		return false;
	}

	public static boolean isSilentSleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.silent_mode_sleeptime_pref_tag),
				false)
				&& silentModeActive) {
			return true;
		}
		return false;
	}

	public static boolean isLowBatterySleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.low_battery_sleeptime_pref_tag),
				false)
				&& lowBatteryActive) {
			return true;
		}
		return false;
	}

	public static boolean isChargingSleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.charging_sleeptime_pref_tag), false)
				&& chargingActive) {
			return true;
		}
		return false;
	}

	public static boolean isChargedSleepActive() {
		if (LightManagerService.prefs.getBoolean(
				context.getString(R.string.charged_sleeptime_pref_tag), false)
				&& chargedActive) {

			return true;
		}
		return false;
	}

	/**
	 * This returns true only when the custom-time sleep preference is on and the current local
	 * minute lies inside the start/stop window. It returns false when the preference is off.
	 */
	public static boolean isWithinCustomSleepTime() {
		int hour;
		int minute;
		int value1;
		int value;
		boolean customtime;
		customtime = LightManagerService.prefs.getBoolean(
				context.getString(R.string.custom_time_sleeptime_pref_tag),
				false);
		if (customtime) {
			// default start is midnight
			sleepStartMinutes = LightManagerService.prefs.getInt(
					context.getString(R.string.starttime_pref_tag),
					0);
			// default stop is 7:00 AM
			sleepStopMinutes = LightManagerService.prefs.getInt(
					context.getString(R.string.stoptime_pref_tag),
					(7 * 60));

			Calendar cal = Calendar.getInstance();
			hour = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);
			value1 = (hour * 60) + minute;

			// Start and stop are minutes since midnight, read from the same prefs as
			// scheduleSleepAlarms. When start <= stop the window is [start, stop); for example,
			// with the defaults 0 and 420 it covers 00:00 through 06:59, and 07:00 is outside it.
			// If start equals stop, no minute of the day is inside the window.
			if (sleepStartMinutes <= sleepStopMinutes) {
				if (value1 >= sleepStartMinutes) {
					if (value1 < sleepStopMinutes) {
						// Time is within the range
						value = 1;

					} else {
						// Time is not within the range
						value = 0;
					}
				} else {
					// Time is not within the range
					value = 0;
				}
			} else {
				// range wraps past midnight
				if (value1 < sleepStartMinutes) {
					if (value1 >= sleepStopMinutes) {
						// Time is not within the range
						value = 0;
					} else {
						// Time is within the range
						value = 1;

					}
				} else {
					// Time is within the range
					value = 1;
				}
			}

			// customtime is always true here because this branch is only reached when it is set,
			// so only value decides the result.
			if (customtime && value == 0) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * This returns true on the first sign found: test-keys in Build.TAGS, a Superuser.apk, or an
	 * su binary in xbin or bin. If the probing throws, it returns false, and it shows a toast
	 * first when the show-toast preference is on, which defaults to true.
	 */
	public static boolean isDeviceRooted() {
		try {
			String buildTags = Build.TAGS;
			if (buildTags != null && buildTags.contains("test-keys")) {
				return true;
			}
			if (new File("/system/app/Superuser.apk").exists()) {
				return true;
			}
			if (new File("/system/xbin/su").exists()) {
				return true;
			}
			if (new File("/system/bin/su").exists()) {
				return true;
			}
		} catch (Throwable ex) {
			if (LightManagerService.prefs.getBoolean(
					context.getString(R.string.show_toast_key), true)) {
				Toast.makeText(context, "fnCheckIfRooted() - " + ex.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}

		return false;
	}

	/**
	 * This counts the enabled flags one by one. The result ranges from 0 to 58, one for each
	 * boolean checked. A new option flag adds to the count only if a matching check is added here.
	 */
	public static int countActiveOptions() {
		int number_of_options = 0;

		if (LightManagerService.missedCallEnabled) {
			number_of_options++;
		}

		if (LightManagerService.messageEnabled) {
			number_of_options++;
		}

		if (LightManagerService.mmsEnabled) {
			number_of_options++;
		}

		if (LightManagerService.gmailEnabled) {
			number_of_options++;
		}

		if (LightManagerService.reminderEnabled) {
			number_of_options++;
		}

		if (LightManagerService.googleNowEnabled) {
			number_of_options++;
		}

		if (LightManagerService.emailEnabled) {
			number_of_options++;
		}

		if (LightManagerService.facebookEnabled) {
			number_of_options++;
		}

		if (LightManagerService.messengerEnabled) {
			number_of_options++;
		}

		if (LightManagerService.twitterEnabled) {
			number_of_options++;
		}

		if (LightManagerService.gtalkEnabled) {
			number_of_options++;
		}

		if (LightManagerService.whatsAppEnabled) {
			number_of_options++;
		}

		if (LightManagerService.bbmEnabled) {
			number_of_options++;
		}

		if (LightManagerService.lineEnabled) {
			number_of_options++;
		}

		if (LightManagerService.goSmsProEnabled) {
			number_of_options++;
		}

		if (LightManagerService.handcentSmsEnabled) {
			number_of_options++;
		}

		if (LightManagerService.chompSmsEnabled) {
			number_of_options++;
		}

		if (LightManagerService.textraSmsEnabled) {
			number_of_options++;
		}

		if (LightManagerService.verizonMessagesEnabled) {
			number_of_options++;
		}

		if (LightManagerService.lowBatteryEnabled) {
			number_of_options++;
		}

		if (LightManagerService.chargedBatteryEnabled) {
			number_of_options++;
		}

		if (LightManagerService.chargingBatteryEnabled) {
			number_of_options++;
		}

		if (LightManagerService.noSignalEnabled) {
			number_of_options++;
		}

		if (LightManagerService.no3gEnabled) {
			number_of_options++;
		}

		if (LightManagerService.noWifiEnabled) {
			number_of_options++;
		}

		if (LightManagerService.roamingEnabled) {
			number_of_options++;
		}

		if (LightManagerService.app20Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app21Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app22Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app23Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app24Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app37Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app38Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app39Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app40Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app41Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app42Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app43Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app44Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app45Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app46Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app47Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app48Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app49Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app50Enabled) {
			number_of_options++;
		}

		if (LightManagerService.app51Enabled) {
			number_of_options++;
		}

		if (LightManagerService.airplaneModeEnabled) {
			number_of_options++;
		}

		if (LightManagerService.silentModeEnabled) {
			number_of_options++;
		}

		if (LightManagerService.vibrationModeEnabled) {
			number_of_options++;
		}

		if (LightManagerService.ringerModeEnabled) {
			number_of_options++;
		}

		if (LightManagerService.mobileDataEnabled) {
			number_of_options++;
		}

		if (LightManagerService.wifiOnEnabled) {
			number_of_options++;
		}

		if (LightManagerService.hotspotEnabled) {
			number_of_options++;
		}

		if (LightManagerService.bluetoothEnabled) {
			number_of_options++;
		}

		return number_of_options;
	}

	private static AlarmManager sleepStartAlarmManager = null;
	private static PendingIntent sleepStartAlarmIntent = null;
	private static AlarmManager sleepEndAlarmManager = null;
	private static PendingIntent sleepEndAlarmIntent = null;

	/**
	 * This schedules two daily RTC_WAKEUP alarms, one to SleepTimerReceiver at the start minute
	 * and one to SleepTimerEndReceiver at the stop minute, each repeating every 86,400,000 ms (24
	 * * 60 * 60 * 1000). The static prefs and context fields must be set before it is called.
	 */
	public static void scheduleSleepAlarms() {

		Calendar startTime = Calendar.getInstance();
		Calendar stopTime = Calendar.getInstance();

		int startTimeValue = LightManagerService.prefs
				.getInt(context.getString(R.string.starttime_pref_tag),
						0);
		// The stored minute count is split into hour and minute. For example, 450 becomes 7 and
		// 30, giving 07:30. Only seconds are zeroed and milliseconds keep the current value. A
		// time that has already passed today moves to tomorrow, so the alarm does not fire at once.
		startTime.set(Calendar.HOUR_OF_DAY, (startTimeValue / 60));
		startTime.set(Calendar.MINUTE, (startTimeValue % 60));
		startTime.set(Calendar.SECOND, 0);
		if (startTime.before(Calendar.getInstance()))
			startTime.add(Calendar.DAY_OF_MONTH, 1);

		int stopTimeValue = LightManagerService.prefs
				.getInt(context.getString(R.string.stoptime_pref_tag),
						(7 * 60));
		stopTime.set(Calendar.HOUR_OF_DAY, (stopTimeValue / 60));
		stopTime.set(Calendar.MINUTE, (stopTimeValue % 60));
		stopTime.set(Calendar.SECOND, 0);
		if (stopTime.before(Calendar.getInstance()))
			stopTime.add(Calendar.DAY_OF_MONTH, 1);

		// Earlier alarms are cancelled before new ones are made, so calling this again replaces
		// the pair instead of adding more.
		cancelSleepAlarms();

		// SleepTimerReceiver - start
		sleepStartAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent startIntent = new Intent(context, SleepTimerReceiver.class);
		// Both PendingIntents use request code 0, but they target different receiver classes, so
		// they stay distinct. FLAG_UPDATE_CURRENT refreshes the extras of any existing match.
		sleepStartAlarmIntent = PendingIntent.getBroadcast(context, 0, startIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		sleepStartAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				startTime.getTimeInMillis(), (24 * 60 * 60 * 1000),
				sleepStartAlarmIntent);

		// SleepTimerEndReceiver - stop
		sleepEndAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent endIntent = new Intent(context, SleepTimerEndReceiver.class);
		sleepEndAlarmIntent = PendingIntent.getBroadcast(context, 0, endIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		sleepEndAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				stopTime.getTimeInMillis(), (24 * 60 * 60 * 1000),
				sleepEndAlarmIntent);
	}

	/**
	 * This is safe to call when nothing is scheduled, because every step is null-guarded. The
	 * fields are nulled afterwards, so a second call does nothing.
	 */
	public static void cancelSleepAlarms() {

		if (sleepStartAlarmIntent != null) {
			if (sleepStartAlarmManager != null) {
				sleepStartAlarmManager.cancel(sleepStartAlarmIntent);
				sleepStartAlarmManager = null;
			}
			// The PendingIntent itself is cancelled as well as the alarm that uses it.
			sleepStartAlarmIntent.cancel();
			sleepStartAlarmIntent = null;
		}

		if (sleepEndAlarmIntent != null) {
			if (sleepEndAlarmManager != null) {
				sleepEndAlarmManager.cancel(sleepEndAlarmIntent);
				sleepEndAlarmManager = null;
			}
			sleepEndAlarmIntent.cancel();
			sleepEndAlarmIntent = null;
		}

	}

	/**
	 * This cancels the fixed set of notification IDs. An ID posted elsewhere stays visible after
	 * this call unless it is added to this list. The method does nothing while notificationManager
	 * is null.
	 */
	public static void cancelNotifications() {
		if (notificationManager != null) {

			notificationManager.cancel(8902);
			notificationManager.cancel(8903);
			notificationManager.cancel(8904);
			notificationManager.cancel(8914);
			notificationManager.cancel(8942);
			notificationManager.cancel(8909);
			notificationManager.cancel(8907);
			notificationManager.cancel(8908);
			notificationManager.cancel(8917);
			notificationManager.cancel(8915);
			notificationManager.cancel(8910);
			notificationManager.cancel(8924);
			notificationManager.cancel(8911);
			notificationManager.cancel(8912);
			notificationManager.cancel(8913);
			notificationManager.cancel(8923);
			notificationManager.cancel(8940);
			notificationManager.cancel(8941);
			notificationManager.cancel(8900);
			notificationManager.cancel(8905);
			notificationManager.cancel(8918);
			notificationManager.cancel(8919);
			notificationManager.cancel(8920);
			notificationManager.cancel(8921);
			notificationManager.cancel(8922);
			notificationManager.cancel(8925);
			notificationManager.cancel(8926);
			notificationManager.cancel(8927);
			notificationManager.cancel(8928);
			notificationManager.cancel(8929);
			notificationManager.cancel(8930);
			notificationManager.cancel(8931);
			notificationManager.cancel(8932);
			notificationManager.cancel(8933);
			notificationManager.cancel(8934);
			notificationManager.cancel(8935);
			notificationManager.cancel(8936);
			notificationManager.cancel(8937);
			notificationManager.cancel(8938);
			notificationManager.cancel(8939);
		}
	}

	/**
	 * This is a started service only, so binding returns null.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * This clears the cached bitmaps and zeroes all state and option counters. The icon* fields,
	 * the *Enabled flags and the *Active flags are left untouched.
	 */
	public static void resetState() {
		iconSlot0 = null;
		iconSlot1 = null;
		iconSlot2 = null;
		iconSlot3 = null;
		iconSlot4 = null;
		bitmapDefault = null;
		bitmapNoSignal = null;
		bitmapNo3g = null;
		bitmapNoWifi = null;
		bitmapAirplane = null;
		bitmapRinger = null;
		bitmapMobileData = null;
		bitmapWifi = null;
		bitmapHotspot = null;
		bitmapBluetooth = null;
		iconSlot0Count = 0;
		iconSlot1Count = 0;
		iconSlot2Count = 0;
		iconSlot3Count = 0;
		iconSlot4Count = 0;

		missedCallCount = 0;
		messageCount = 0;
		gmailCount = 0;
		reminderCount = 0;
		googleNowCount = 0;
		emailCount = 0;
		facebookCount = 0;
		messengerCount = 0;
		twitterCount = 0;
		gtalkCount = 0;
		whatsAppCount = 0;
		bbmCount = 0;
		lineCount = 0;
		goSmsProCount = 0;
		handcentSmsCount = 0;
		chompSmsCount = 0;
		textraSmsCount = 0;
		verizonMessagesCount = 0;
		app20Count = 0;
		app21Count = 0;
		app22Count = 0;
		app23Count = 0;
		app24Count = 0;
		app37Count = 0;
		app38Count = 0;
		app39Count = 0;
		app40Count = 0;
		app41Count = 0;
		app42Count = 0;
		app43Count = 0;
		app44Count = 0;
		app45Count = 0;
		app46Count = 0;
		app47Count = 0;
		app48Count = 0;
		app49Count = 0;
		app50Count = 0;
		app51Count = 0;
	}

	/**
	 * Accuracy changes are ignored. This method is final, so subclasses cannot react to them
	 * either.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	
	public static boolean statusFlag = false;
	
	private static final int startForegroundID = 8898;
	
	/****************************************************************** Override Methods ******************************************************************/
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		context = getApplicationContext();
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		// State is reset before the UI update, so the UI reflects the cleared state.
		resetState();
		ScreenModeActivity.updateIcons();
		
		// Restart alarms at startup in case we're in an appropriate operating mode
		if (Integer.parseInt(prefs.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) == 1) {
			updateAlarms(false);
		}
		
		// Restart sleep alarms if a sleep time is set
		if (prefs.getBoolean(context.getString(R.string.custom_time_sleeptime_pref_tag), false)) {
			scheduleSleepAlarms();
		}
		// The calendars are created only in mode 1. In other modes they keep whatever value the
		// statics already hold, which is null on a fresh process.
		if (Integer.parseInt(prefs.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) == 1) {
			missedCallStartTime = Calendar.getInstance();
			messageStartTime = Calendar.getInstance();
			mmsStartTime = Calendar.getInstance();
			gmailStartTime = Calendar.getInstance();
			reminderStartTime = Calendar.getInstance();
			googleNowStartTime = Calendar.getInstance();
			emailStartTime = Calendar.getInstance();
			facebookStartTime = Calendar.getInstance();
			messengerStartTime = Calendar.getInstance();
			twitterStartTime = Calendar.getInstance();
			gtalkStartTime = Calendar.getInstance();
			whatsAppStartTime = Calendar.getInstance();
			bbmStartTime = Calendar.getInstance();
			lineStartTime = Calendar.getInstance();
			goSmsProStartTime = Calendar.getInstance();
			handcentSmsStartTime = Calendar.getInstance();
			chompSmsStartTime = Calendar.getInstance();
			textraSmsStartTime = Calendar.getInstance();
			verizonMessagesStartTime = Calendar.getInstance();
			app20StartTime = Calendar.getInstance();
			app21StartTime = Calendar.getInstance();
			app22StartTime = Calendar.getInstance();
			app23StartTime = Calendar.getInstance();
			app24StartTime = Calendar.getInstance();
			app37StartTime = Calendar.getInstance();
			app38StartTime = Calendar.getInstance();
			app39StartTime = Calendar.getInstance();
			app40StartTime = Calendar.getInstance();
			app41StartTime = Calendar.getInstance();
			app42StartTime = Calendar.getInstance();
			app43StartTime = Calendar.getInstance();
			app44StartTime = Calendar.getInstance();
			app45StartTime = Calendar.getInstance();
			app46StartTime = Calendar.getInstance();
			app47StartTime = Calendar.getInstance();
			app48StartTime = Calendar.getInstance();
			app49StartTime = Calendar.getInstance();
			app50StartTime = Calendar.getInstance();
			app51StartTime = Calendar.getInstance();
		}
		
		// Show a persistent notification to keep the service persistent
		try {		
			
			Intent notificationIntent = new Intent(this, MainActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 is shared with the instruction PendingIntent. They target different
			// activities, so they stay distinct.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			
			// Any value other than 0 or 1 starts no foreground notification at all. In case 1, an
			// SDK below 18 also gets none, in both branches.
			switch (Integer.parseInt(prefs.getString(getString(R.string.show_app_icon_key), getString(R.string.show_app_icon_defaultvalue)))) {
			
				case 0:
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
						NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

						@SuppressWarnings("deprecation")
						Notification notification = notificationBuilder.setContentTitle(getString(R.string.app_name))
								.setContentText(getString(R.string.start_foreground_message))
								.setContentIntent(pendingIntent)
								.setAutoCancel(false)
								.setOngoing(true)
								.setSmallIcon(R.drawable.icon_white)
								.build();
						
						startForeground(startForegroundID, notification);
					}
					else {
						NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
						
						@SuppressWarnings("deprecation")
						Notification notification = notificationBuilder.setContentTitle(getString(R.string.app_name))
								.setContentText(getString(R.string.start_foreground_message))
								.setContentIntent(pendingIntent)
								.setAutoCancel(false)
								.setOngoing(true)
								.setSmallIcon(R.drawable.icon)
								.build();

						startForeground(startForegroundID, notification);
					}
					break;
			
				case 1:
					// Until the icon is marked configured, tapping the notification opens
					// RemoveNotificationActivity instead of MainActivity.
					if (prefs.getBoolean(context.getString(R.string.app_icon_configured_pref_tag), false)) {
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

							@SuppressWarnings("deprecation")
							Notification notification = notificationBuilder.setContentTitle(getString(R.string.app_name))
									.setContentText(getString(R.string.start_foreground_message))
									.setContentIntent(pendingIntent)
									.setAutoCancel(false)
									.setOngoing(true)
									.setPriority(Notification.PRIORITY_MIN)
									.setVisibility(Notification.VISIBILITY_SECRET)
									.setSmallIcon(R.drawable.icon_white)
									.build();

							startForeground(startForegroundID, notification);
						}
						else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

							@SuppressWarnings("deprecation")
							Notification notification = notificationBuilder.setContentTitle(getString(R.string.app_name))
									.setContentText(getString(R.string.start_foreground_message))
									.setContentIntent(pendingIntent)
									.setAutoCancel(false)
									.setOngoing(true)
									.setPriority(Notification.PRIORITY_MIN)
									.setSmallIcon(R.drawable.icon)
									.build();

							startForeground(startForegroundID, notification);
						}
					}
					else {
						// Go to the instruction activity instead
						Intent instructionNotificationIntent = new Intent(this, RemoveNotificationActivity.class);
						instructionNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						PendingIntent instructionPendingIntent = PendingIntent.getActivity(this, 0, instructionNotificationIntent, 0);
						
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
							
							@SuppressWarnings("deprecation")
							Notification notification = notificationBuilder.setContentTitle(getString(R.string.app_name))
									.setContentText(getString(R.string.start_foreground_instruction))
									.setContentIntent(instructionPendingIntent)
									.setAutoCancel(false)
									.setOngoing(true)
									.setPriority(Notification.PRIORITY_MIN)
									.setVisibility(Notification.VISIBILITY_SECRET)
									.setSmallIcon(R.drawable.icon_white)
									.build();

							startForeground(startForegroundID, notification);
						}
						else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
							
							@SuppressWarnings("deprecation")
							Notification notification = notificationBuilder.setContentTitle(getString(R.string.app_name))
									.setContentText(getString(R.string.start_foreground_instruction))
									.setContentIntent(instructionPendingIntent)
									.setAutoCancel(false)
									.setOngoing(true)
									.setPriority(Notification.PRIORITY_MIN)
									.setSmallIcon(R.drawable.icon)
									.build();

							startForeground(startForegroundID, notification);
						}
					}
					break;
			}
		}
		catch (Exception e) {
			if (prefs.getBoolean(getString(R.string.show_toast_key), true))
				Toast.makeText(this, "LightManagerService onCreate() - " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		// The bootstrap thread runs only below SDK 18. The matching logcatReader.clean() in
		// onDestroy uses the same bound.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BootstrapThread bootstrapThread = new BootstrapThread(this);
			bootstrapThread.start();
		}
		
		// The timer is started only below SDK 21, and onDestroy cancels it under the same
		// condition.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			startTimer();
		}
		
		// Register a call state listener
		callStateManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
		callStateManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		// Create an observer for the call log
		callLogObserver = new ScreenStateListener(this, new Handler());
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
		
		// The bound is <= 18 here but < 18 for the talk observer below. onDestroy repeats each
		// bound exactly, so change them in pairs.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Create an observer for the sms log
			smsObserver = new BatteryStateListener(this, new Handler());
			getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
		}

		// Create an observer for Calendar alerts
		calendarAlertsObserver = new ChargerStateListener(this, new Handler());
		// Calendar alerts and task reminders are separate observers on the same authority, each
		// with notifyForDescendants set to true.
		Uri calendarUri = Uri.withAppendedPath(Uri.parse("content://com.android.calendar/"), "calendar_alerts");
		getContentResolver().registerContentObserver(calendarUri, true, calendarAlertsObserver);

		// Create an observer for Tasks reminders
		tasksRemindersObserver = new ScreenTimeoutListener(this, new Handler());
		Uri tasksUri = Uri.withAppendedPath(Uri.parse("content://com.android.calendar/"), "TasksReminders");
		getContentResolver().registerContentObserver(tasksUri, true, tasksRemindersObserver);

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Create an observer for the Google Talk message log
			talkObserver = new CallStateListener(this, new Handler());
			Uri talkUri = Uri.withAppendedPath(Uri.parse("content://com.google.android.providers.talk/"), "messages");
			getContentResolver().registerContentObserver(talkUri, true, talkObserver);
		}
		
		// Create an observer for the Hangouts message log
		hangoutsObserver = new ProximityListener(this, new Handler());
		Uri hangoutsUri = Uri.withAppendedPath(Uri.parse("content://com.google.android.apps.babel.content.EsProvider/"), "messages");
		getContentResolver().registerContentObserver(hangoutsUri, true, hangoutsObserver);
		
		// Activate signal state listener
		signalStateManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		signalStateManager.listen(serviceStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
		
		// Create an observer to catch Bluetooth or Ringer Mode changes
		settingsObserver = new AmbientLightListener(this, new Handler());
		getContentResolver().registerContentObserver(Settings.System.getUriFor("bluetooth_on"), true, settingsObserver);
		getContentResolver().registerContentObserver(Settings.System.getUriFor("mode_ringer"), true, settingsObserver);
		
		// Activate the proximity sensor in operating mode 3 when pocket mode is enabled
		if (Integer.parseInt(prefs.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) ==
				3 && prefs.getBoolean(getString(R.string.enable_pocket_mode_key), true)) {
			sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			// sensorManager is assigned only on this path. onDestroy uses its null check to decide
			// whether to unregister.
			proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		
		// The No Signal light starts lit only when its invert option is on
		if (prefs.getBoolean(getString(R.string.nosignal_invert_key), false)) {
			noSignalEnabled = true;
		}
		else {
			noSignalEnabled = false;
		}
		
		// The WiFi On light starts lit only when its invert option is on
		if (prefs.getBoolean(getString(R.string.wifi_on_invert_key), false)) {
			wifiOnEnabled = true;
		}
		else {
			wifiOnEnabled = false;
		}
		
		// Register a receiver to catch commands from other apps to enable or disable the LED
        ledControlReceiver = new LedControlReceiver(this);
        IntentFilter filter5 = new IntentFilter();
        filter5.addAction("Orion.Soft.intent.ENABLE_LED");
        filter5.addAction("Orion.Soft.intent.DISABLE_LED");
        registerReceiver(ledControlReceiver, filter5);

        // Register a receiver to catch when Widget Locker has been dismissed
        widgetLockerReceiver = new WidgetLockerReceiver(this);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.teslacoilsw.widgetlocker.intent.UNLOCKED");
        filter1.addAction("com.teslacoilsw.widgetlocker.intent.HIDDEN");
		registerReceiver(widgetLockerReceiver, filter1);

		// Register a receiver to catch when the screen turns on or is unlocked
        screenOnReceiver = new ScreenOnReceiver(this);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(Intent.ACTION_SCREEN_ON);
		filter2.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenOnReceiver, filter2);

		// Register a receiver to catch when the screen turns off
        screenOffReceiver = new ScreenOffReceiver(this);
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, filter3);

		// Register a receiver to detect connectivity and WiFi state changes
		connectivityReceiver = new ConnectivityReceiver(this);
		IntentFilter filter4 = new IntentFilter();
		filter4.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter4.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(connectivityReceiver, filter4);

        // Gmail: Register a receiver to catch new emails
        gmailReceiver = new GmailReceiver(this);
        IntentFilter filter6 = new IntentFilter();
        filter6.addAction("android.intent.action.PROVIDER_CHANGED");
        filter6.addDataScheme("content");
        filter6.addDataAuthority("gmail-ls", null);
        filter6.addDataPath("/unread/.*", PatternMatcher.PATTERN_SIMPLE_GLOB);
        // Priority -10 lets receivers with default priority handle the broadcast first.
        filter6.setPriority(-10);
        registerReceiver(gmailReceiver, filter6);

		// Register the same receiver for mail update notifications
		IntentFilter filter7 = new IntentFilter();
		filter7.addAction("com.android.mail.action.update_notification");
		try {
			// The exception is thrown only for a malformed type. If it is caught, the filter is
			// still registered, but without a data type.
			filter7.addDataType("application/gmail-ls");
		} catch (IntentFilter.MalformedMimeTypeException e) {e.printStackTrace();}
		filter7.setPriority(-10);
		// gmailReceiver is registered twice but unregistered once in onDestroy. Unregistering a
		// receiver removes all of its filters.
		registerReceiver(gmailReceiver, filter7);
        
        // Register a receiver to catch new SMS messages
        int showMessagesMode = Integer.parseInt(prefs.getString(getString(R.string.message_filtering_key), getString(R.string.message_filtering_defaultvalue)));
        smsReceiver = new SmsReceiver(this, showMessagesMode);
		IntentFilter filter8 = new IntentFilter();
		filter8.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// Maximum priority is used for modes 0, 1 and 4, or on any SDK from 22 up. Other modes
		// keep the default priority.
		if (showMessagesMode == 0 || showMessagesMode == 1 || showMessagesMode == 4 || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
			filter8.setPriority(Integer.MAX_VALUE);
		}
		registerReceiver(smsReceiver, filter8);

		// Register a receiver to catch new MMS messages
        int showMmsMode = Integer.parseInt(prefs.getString(getString(R.string.message_filtering_key), getString(R.string.message_filtering_defaultvalue)));
        mmsReceiver = new MmsReceiver(this, showMmsMode);
		IntentFilter filter9 = new IntentFilter();
		filter9.addAction(Telephony.Sms.Intents.WAP_PUSH_RECEIVED_ACTION);
		try {
			filter9.addDataType("application/vnd.wap.mms-message");
		} catch (IntentFilter.MalformedMimeTypeException e) {e.printStackTrace();}
		// The priority rule mirrors the SMS filter above. Keep the two conditions identical.
		if (showMmsMode == 0 || showMmsMode == 1 || showMmsMode == 4 || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
			filter9.setPriority(Integer.MAX_VALUE);
		}
        registerReceiver(mmsReceiver, filter9);
        
   		// Register a receiver to catch low battery
        batteryLowReceiver = new BatteryLowReceiver(this);
		IntentFilter filterB1 = new IntentFilter();
		filterB1.addAction(Intent.ACTION_BATTERY_LOW);
		registerReceiver(batteryLowReceiver, filterB1);
		
		// Register a receiver to catch battery returning to OK level
        batteryOkayReceiver = new BatteryOkayReceiver(this);
		IntentFilter filterB2 = new IntentFilter();
		filterB2.addAction(Intent.ACTION_BATTERY_OKAY);
		registerReceiver(batteryOkayReceiver, filterB2);
		
		// Register a receiver to catch power connected
        powerConnectedReceiver = new PowerConnectedReceiver(this);
		IntentFilter filterB3 = new IntentFilter();
		filterB3.addAction(Intent.ACTION_POWER_CONNECTED);
		registerReceiver(powerConnectedReceiver, filterB3);
		
		// Register a receiver to catch power disconnected
        powerDisconnectedReceiver = new PowerDisconnectedReceiver(this);
		IntentFilter filterB4 = new IntentFilter();
		filterB4.addAction(Intent.ACTION_POWER_DISCONNECTED);
		registerReceiver(powerDisconnectedReceiver, filterB4);
        
		// Register a receiver to catch battery changes
        batteryChangedReceiver = new BatteryChangedReceiver(this);
		IntentFilter filterB5 = new IntentFilter();
		// ACTION_BATTERY_CHANGED is sticky, so registration can deliver the current battery state
		// to the receiver at once.
		filterB5.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryChangedReceiver, filterB5);
		
	}
	
	@Override
	public void onDestroy() {
		// Clean-up mirrors the SDK bound used for the bootstrap thread in onCreate.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			logcatReader.clean();
		}
		
		resetState();
		ScreenModeActivity.updateIcons();
		
		// Cancel pending alarms
		if (alarmManager != null) {
			if (alarmManagerB != null) {
				alarmManagerB.cancel(alarmIntentB);
				alarmManagerB = null;			
			}
			alarmManager.cancel(alarmIntent);
			alarmManager = null;
		}

		// The screen-mode intent is cancelled both through its manager and on itself, so the same
		// PendingIntent cannot fire again afterwards. The wake-screen alarm is not touched here.
		if (screenModeAlarmIntent != null) {
			if (screenModeAlarmManager != null) {
				screenModeAlarmManager.cancel(screenModeAlarmIntent);
				screenModeAlarmManager = null;
			}
			screenModeAlarmIntent.cancel();
			screenModeAlarmIntent = null;
		}

		// Turn off sleep alarms if they were going to be on
		cancelSleepAlarms();

		// End any notifications
		notificationManager.cancelAll();
		
		// Unregister any receivers or listeners
		unregisterReceiver(widgetLockerReceiver);
		unregisterReceiver(ledControlReceiver);
		unregisterReceiver(screenOnReceiver);
		unregisterReceiver(screenOffReceiver);
		unregisterReceiver(gmailReceiver);
		unregisterReceiver(smsReceiver);
		unregisterReceiver(mmsReceiver);
		unregisterReceiver(batteryLowReceiver);
		unregisterReceiver(batteryOkayReceiver);
		unregisterReceiver(powerConnectedReceiver);
		unregisterReceiver(powerDisconnectedReceiver);
		unregisterReceiver(batteryChangedReceiver);
		unregisterReceiver(connectivityReceiver);
		getContentResolver().unregisterContentObserver(callLogObserver);
		// These bounds must equal the ones used for registration in onCreate.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		getContentResolver().unregisterContentObserver(calendarAlertsObserver);
		getContentResolver().unregisterContentObserver(tasksRemindersObserver);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			getContentResolver().unregisterContentObserver(talkObserver);
		}
		getContentResolver().unregisterContentObserver(hangoutsObserver);
		getContentResolver().unregisterContentObserver(settingsObserver);
		// LISTEN_NONE detaches the exact listener instances passed in onCreate.
		callStateManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		signalStateManager.listen(serviceStateListener, PhoneStateListener.LISTEN_NONE);
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		
		// Destroy the timer
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// The timer is both cancelled and purged before being dropped, and the null check
			// makes a second destroy harmless.
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
		}
		
		// Remove the persistent notification
		switch (Integer.parseInt(prefs.getString(getString(R.string.show_app_icon_key), getString(R.string.show_app_icon_defaultvalue)))) {

			case 0:
			case 1:
				stopForeground(true);
				break;

		}
		
		// alternatingRunning is cleared only after all teardown steps, just before super.onDestroy()
		// runs last.
		alternatingRunning = false;
		
		super.onDestroy();
	}
    
	@Override
	public final void onSensorChanged(SensorEvent event) {
		// Get the distance in CM from the device
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// If 0cm, the device is covered
			if (event.values[0] == 0.0f) {
				proximityCovered = true;
				
				ScreenModeActivity.onProximityCovered();
			}
			else {
				proximityCovered = false;
				// The screen mode is reapplied on uncovering only when all three conditions hold:
				// not locked, operating mode 3, and not suppressed. Covering always sets the flag
				// and notifies ScreenModeActivity, whatever the mode.
				if (!proximityLocked && Integer.parseInt(prefs.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) ==
						3 && !sensorSuppressed) {
					applyScreenMode(context, 19);
				}				
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed. On such a
		// restart the intent can be null, and it is ignored here.
		return START_STICKY;
	}

	/****************************************************************** Light Helpers ******************************************************************/

	/**
	 * Stops the light a settings screen tested in operating mode 1: every flag is cleared, the
	 * alternating alarms are cancelled and the shared LED notification 8916 is removed.
	 */
	public static void stopLights() {
		resetLights();
		updateAlarms(false);
		if (notificationManager != null) {
			notificationManager.cancel(8916);
		}
	}

	/**
	 * Puts the running lights back after a test light was stopped or a flag was cleared: the
	 * battery lights are read again from the sticky battery broadcast, then checkNetworkChanged
	 * recomputes the status and network lights and lights every flag in the current mode.
	 */
	public static void refreshNotifications() {
		if (context != null) {
			updateBatteryState(context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
			checkNetworkChanged();
		}
	}

	/**
	 * Posts the LED of one light type right away. Type 19 is the black test light, so
	 * setLight(19, false) switches the shared LED off in operating mode 1.
	 */
	public static void setLight(int type, boolean silentNotification) {
		executeLedLight(type, silentNotification, true);
	}

	/**
	 * Stops watching other apps: the log reader used below API 18 and the foreground check timer
	 * used below API 21.
	 */
	public static void stopMonitoring() {
		if (LegacyAlarmCleaner.isRunning()) {
			logcatReader.stop();
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * The service counts as running while lastIntent holds the intent that started it.
	 */
	public static boolean isServiceRunning() {
		return lastIntent != null;
	}

	/**
	 * Stops the service the way the disable mode does, and clears lastIntent so that the next
	 * start brings a fresh service.
	 */
	public static void stopServiceWork() {
		if (lastIntent != null)
			context.stopService(lastIntent);
		lastIntent = null;
	}

	/**
	 * Starts the service with a new intent from the static context.
	 */
	public static void startServiceWork() {
		lastIntent = new Intent(context, LightManagerService.class);
		context.startService(lastIntent);
	}

	/**
	 * Reads charge state and level from a battery broadcast into the battery flags. The charging
	 * level picks the charging_*_slot_key that the per-percentage colour is stored under. A chosen
	 * low-battery threshold decides low battery (below it and unplugged); without one the system's
	 * ACTION_BATTERY_LOW does. Returns true when the low, charging or charged state or the level
	 * slot changed.
	 */
	static boolean updateBatteryState(Intent battery) {
		if (battery == null) {
			return false;
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int percent = scale > 0 ? level * 100 / scale : level;
		boolean plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
		boolean charged = plugged && (percent >= 100 || battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_FULL);
		boolean charging = plugged && !charged;
		String slot;
		if (percent < 25) {
			slot = context.getString(R.string.charging_first_slot_key);
		} else if (percent < 50) {
			slot = context.getString(R.string.charging_second_slot_key);
		} else if (percent < 75) {
			slot = context.getString(R.string.charging_third_slot_key);
		} else {
			slot = context.getString(R.string.charging_fourth_slot_key);
		}
		String threshold = prefs.getString(context.getString(R.string.lowbattery_threshold_key), null);
		boolean low = threshold == null ? lowBatteryActive : !plugged && percent < Integer.parseInt(threshold);
		boolean changed = low != lowBatteryActive || charging != chargingActive || charged != chargedActive || (charging && !slot.equals(chargingPercentageKey));
		lowBatteryActive = low;
		chargingActive = charging;
		chargedActive = charged;
		chargingPercentageKey = slot;
		chargingBatteryEnabled = charging && prefs.getBoolean(context.getString(R.string.chargingbattery_enable_key), true);
		chargedBatteryEnabled = charged && prefs.getBoolean(context.getString(R.string.chargedbattery_enable_key), true);
		lowBatteryEnabled = lowBatteryActive && prefs.getBoolean(context.getString(R.string.lowbattery_enable_key), true);
		return changed;
	}

	/**
	 * Lights a notification source whose flag was just set, the way checkNetworkChanged lights
	 * the flags: mode 1 stamps the start time the auto-cancel reads (only when the light was off)
	 * and adds it to the alternating cycle, mode 3 shows screen mode, other modes post its LED.
	 */
	static void showLight(int type, boolean wasOn) {
		int mode = Integer.parseInt(prefs.getString(context.getString(R.string.operating_mode_key), context.getString(R.string.operating_mode_defaultvalue)));
		if (mode == 1) {
			Calendar startTime = null;
			switch (type) {
				case 0: startTime = gmailStartTime; break;
				case 1: startTime = emailStartTime; break;
				case 2: startTime = missedCallStartTime; break;
				case 3: startTime = messageStartTime; break;
				case 4: startTime = mmsStartTime; break;
				case 5: startTime = reminderStartTime; break;
				case 12: startTime = facebookStartTime; break;
				case 13: startTime = gtalkStartTime; break;
				case 14: startTime = whatsAppStartTime; break;
				case 15: startTime = lineStartTime; break;
				case 16: startTime = goSmsProStartTime; break;
				case 17: startTime = handcentSmsStartTime; break;
				case 18: startTime = twitterStartTime; break;
				case 29: startTime = messengerStartTime; break;
				case 33: startTime = chompSmsStartTime; break;
				case 34: startTime = bbmStartTime; break;
				case 53: startTime = textraSmsStartTime; break;
				case 54: startTime = verizonMessagesStartTime; break;
			}
			if (!wasOn && startTime != null) {
				startTime.setTime(Calendar.getInstance().getTime());
			}
			applyWakeScreen(type);
			clearLightFlag(type, false);
		} else if (mode == 3) {
			applyScreenMode(context, type);
		} else {
			executeLedLight(type, false, true);
		}
	}

	/**
	 * Sets the flag of a monitored app by its package and returns the app's light type, or -1
	 * for a package that has no light.
	 */
	static int setAppLight(String pkg, boolean on) {
		if (pkg.equals("com.android.email")) { emailEnabled = on; return 1; }
		if (pkg.equals("com.facebook.katana")) { facebookEnabled = on; return 12; }
		if (pkg.equals("com.facebook.orca")) { messengerEnabled = on; return 29; }
		if (pkg.equals("com.twitter.android")) { twitterEnabled = on; return 18; }
		if (pkg.equals("com.whatsapp")) { whatsAppEnabled = on; return 14; }
		if (pkg.equals("com.bbm")) { bbmEnabled = on; return 34; }
		if (pkg.equals("jp.naver.line.android")) { lineEnabled = on; return 15; }
		if (pkg.equals("com.jb.gosms")) { goSmsProEnabled = on; return 16; }
		if (pkg.equals("com.handcent.nextsms")) { handcentSmsEnabled = on; return 17; }
		if (pkg.equals("com.p1.chompsms")) { chompSmsEnabled = on; return 33; }
		if (pkg.equals("com.textra")) { textraSmsEnabled = on; return 53; }
		if (pkg.equals("com.verizon.messaging.vzmsgs")) { verizonMessagesEnabled = on; return 54; }
		return -1;
	}

	/**
	 * Clears the notification lights when the user unlocks the device, if cancel_led_after_unlock
	 * is set. Status, network and battery lights are lit again afterwards.
	 */
	static void cancelLightsAfterUnlock() {
		if (prefs.getBoolean(context.getString(R.string.cancel_led_after_unlock_key), false)) {
			resetAppFlags();
			missedCallPending = false;
			cancelNotifications();
			resetState();
			refreshNotifications();
			ScreenModeActivity.updateIcons();
		}
	}

	/****************************************************************** Receivers ******************************************************************/

	/**
	 * Other apps enable or disable the LED: disabling forces the sleep colour on every light, as
	 * sleepModeForced does, until it is enabled again.
	 */
	static class LedControlReceiver extends BroadcastReceiver {
		LedControlReceiver(LightManagerService service) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			sleepModeForced = "Orion.Soft.intent.DISABLE_LED".equals(intent.getAction());
			refreshNotifications();
		}
	}

	/**
	 * WidgetLocker was unlocked or hidden, which counts as the user unlocking the device.
	 */
	static class WidgetLockerReceiver extends BroadcastReceiver {
		WidgetLockerReceiver(LightManagerService service) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			cancelLightsAfterUnlock();
		}
	}

	static class ScreenOnReceiver extends BroadcastReceiver {
		ScreenOnReceiver(LightManagerService service) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			screenOn = true;
			if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				cancelLightsAfterUnlock();
			}
		}
	}

	/**
	 * In operating mode 3 the screen mode is shown as soon as the screen turns off.
	 */
	static class ScreenOffReceiver extends BroadcastReceiver {
		ScreenOffReceiver(LightManagerService service) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			screenOn = false;
			if (Integer.parseInt(prefs.getString(context.getString(R.string.operating_mode_key), context.getString(R.string.operating_mode_defaultvalue))) == 3 && !proximityLocked) {
				applyScreenMode(LightManagerService.context, 19);
			}
		}
	}

	static class ConnectivityReceiver extends BroadcastReceiver {
		ConnectivityReceiver(LightManagerService service) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			checkNetworkChanged();
		}
	}

	/**
	 * Gmail reports the unread count of one account. A new unread mail lights the Gmail light for
	 * that account, no unread mail clears it.
	 */
	static class GmailReceiver extends BroadcastReceiver {
		GmailReceiver(LightManagerService service) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			String account = intent.getStringExtra("account");
			int count = intent.getIntExtra("count", intent.getIntExtra("notification_updated_unread_count", 0));
			if (count > 0) {
				if (account != null) {
					if (!isAccountAllowed(context, account)) {
						return;
					}
					gmailAccount = account;
				}
				boolean wasOn = gmailEnabled;
				gmailEnabled = true;
				showLight(0, wasOn);
			} else if (gmailEnabled) {
				gmailEnabled = false;
				refreshNotifications();
			}
		}
	}

	/**
	 * A new SMS lights the message light with the sender's contact for the per-contact rules. The
	 * filtering mode only decides the filter priority when the receiver is registered.
	 */
	static class SmsReceiver extends BroadcastReceiver {
		SmsReceiver(LightManagerService service, int showMessagesMode) {}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
			if (pdus != null && pdus.length > 0) {
				String number = SmsMessage.createFromPdu((byte[]) pdus[0]).getOriginatingAddress();
				if (number != null) {
					messageContact = getContactName(context, number);
					if (messageContact.length() == 0) {
						messageContact = number;
					}
				}
			}
			boolean wasOn = messageEnabled;
			messageEnabled = true;
			showLight(3, wasOn);
		}
	}

	static class MmsReceiver extends BroadcastReceiver {
		MmsReceiver(LightManagerService service, int showMmsMode) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean wasOn = mmsEnabled;
			mmsEnabled = true;
			showLight(4, wasOn);
		}
	}

	static class BatteryLowReceiver extends BroadcastReceiver {
		BatteryLowReceiver(LightManagerService service) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			lowBatteryActive = true;
			lowBatteryEnabled = prefs.getBoolean(context.getString(R.string.lowbattery_enable_key), true);
			checkNetworkChanged();
		}
	}

	static class BatteryOkayReceiver extends BroadcastReceiver {
		BatteryOkayReceiver(LightManagerService service) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			lowBatteryActive = false;
			lowBatteryEnabled = false;
			checkNetworkChanged();
		}
	}

	static class PowerConnectedReceiver extends BroadcastReceiver {
		PowerConnectedReceiver(LightManagerService service) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshNotifications();
		}
	}

	static class PowerDisconnectedReceiver extends BroadcastReceiver {
		PowerDisconnectedReceiver(LightManagerService service) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			chargingActive = false;
			chargedActive = false;
			chargingBatteryEnabled = false;
			chargedBatteryEnabled = false;
			checkNetworkChanged();
		}
	}

	/**
	 * Battery level and charge changes update the charging and charged lights; the lights are
	 * redrawn only when the state or the level slot changed.
	 */
	static class BatteryChangedReceiver extends BroadcastReceiver {
		BatteryChangedReceiver(LightManagerService service) {}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (updateBatteryState(intent)) {
				checkNetworkChanged();
			}
		}
	}

	/****************************************************************** Observers ******************************************************************/

	/**
	 * Call log: a new missed call lights the missed call light with the caller's number and
	 * contact, for the per-contact rules.
	 */
	static class ScreenStateListener extends ContentObserver {
		ScreenStateListener(LightManagerService service, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			try {
				Cursor cur = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
						new String[] { CallLog.Calls.NUMBER, CallLog.Calls.DATE },
						CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
						new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" }, CallLog.Calls.DATE + " DESC");
				if (cur != null) {
					if (cur.moveToFirst() && cur.getLong(1) > lastMissedCallTime) {
						lastMissedCallTime = cur.getLong(1);
						missedCallNumber = cur.getString(0) == null ? "" : cur.getString(0);
						missedCallContact = getContactName(context, missedCallNumber);
						boolean wasOn = missedCallEnabled;
						missedCallEnabled = true;
						missedCallPending = true;
						showLight(2, wasOn);
					}
					cur.close();
				}
			} catch (Exception e) {
				if (prefs.getBoolean(context.getString(R.string.show_toast_key), true))
					Toast.makeText(context, "LightManagerService callLogObserver - " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * SMS log: once no unread message is left, the message light goes out.
	 */
	static class BatteryStateListener extends ContentObserver {
		BatteryStateListener(LightManagerService service, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			try {
				Cursor cur = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "_id" }, "read=?", new String[] { "0" }, null);
				if (cur != null) {
					if (cur.getCount() == 0 && messageEnabled) {
						messageEnabled = false;
						refreshNotifications();
					}
					cur.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Calendar alerts: a fired alert (state 1) lights the reminder light, and it goes out once no
	 * fired alert is left.
	 */
	static class ChargerStateListener extends ContentObserver {
		private final Uri uri;

		ChargerStateListener(LightManagerService service, Handler handler) {
			this(handler, Uri.withAppendedPath(Uri.parse("content://com.android.calendar/"), "calendar_alerts"));
		}

		ChargerStateListener(Handler handler, Uri uri) {
			super(handler);
			this.uri = uri;
		}

		@Override
		public void onChange(boolean selfChange) {
			try {
				Cursor cur = context.getContentResolver().query(uri, null, "state=?", new String[] { "1" }, null);
				if (cur != null) {
					if (cur.getCount() > 0) {
						boolean wasOn = reminderEnabled;
						reminderEnabled = true;
						showLight(5, wasOn);
					} else if (reminderEnabled) {
						reminderEnabled = false;
						refreshNotifications();
					}
					cur.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Task reminders, kept by the calendar provider like the calendar alerts.
	 */
	static class ScreenTimeoutListener extends ChargerStateListener {
		ScreenTimeoutListener(LightManagerService service, Handler handler) {
			super(handler, Uri.withAppendedPath(Uri.parse("content://com.android.calendar/"), "TasksReminders"));
		}
	}

	/**
	 * Google Talk message log (below API 18): a change lights the Talk/Hangouts light.
	 */
	static class CallStateListener extends ContentObserver {
		CallStateListener(LightManagerService service, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			boolean wasOn = gtalkEnabled;
			gtalkEnabled = true;
			showLight(13, wasOn);
		}
	}

	/**
	 * Hangouts message log: a change lights the Talk/Hangouts light.
	 */
	static class ProximityListener extends CallStateListener {
		ProximityListener(LightManagerService service, Handler handler) {
			super(service, handler);
		}
	}

	/**
	 * Bluetooth or ringer mode settings changed: the status lights are recomputed.
	 */
	static class AmbientLightListener extends ContentObserver {
		AmbientLightListener(LightManagerService service, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			checkNetworkChanged();
		}
	}

	/****************************************************************** Phone Listeners ******************************************************************/

	/**
	 * Call state: when a call ends the lights are posted again.
	 */
	static class SensorChangeHandler extends PhoneStateListener {
		private int lastState = TelephonyManager.CALL_STATE_IDLE;

		SensorChangeHandler(LightManagerService service) {}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_IDLE && lastState != TelephonyManager.CALL_STATE_IDLE) {
				refreshNotifications();
			}
			lastState = state;
		}
	}

	/**
	 * Service state: inService holds whether the phone counts as in service, and
	 * updateNoSignalState starts or drops the no-signal light from it. Out of service, power off
	 * and emergency only count as no signal only while their trigger in the no-signal dialog is on.
	 */
	static class ScreenOffHandler extends PhoneStateListener {
		ScreenOffHandler(LightManagerService service) {}

		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			int state = serviceState.getState();
			inService = !(state == ServiceState.STATE_OUT_OF_SERVICE && prefs.getBoolean(context.getString(R.string.out_of_service_pref_tag), true)
					|| state == ServiceState.STATE_POWER_OFF && prefs.getBoolean(context.getString(R.string.power_off_pref_tag), true)
					|| state == ServiceState.STATE_EMERGENCY_ONLY && prefs.getBoolean(context.getString(R.string.emergency_only_pref_tag), true));
			updateNoSignalState();
		}
	}

	/****************************************************************** Monitoring below API 18/21 ******************************************************************/

	/**
	 * Checks the foreground app every 750 ms below API 21. When the user opens an app whose light
	 * is on, its light goes out.
	 */
	static class PeriodicCheckTask extends TimerTask {
		private final LightManagerService service;

		PeriodicCheckTask(LightManagerService service) {
			this.service = service;
		}

		@Override
		public void run() {
			service.foregroundProcess = service.getForegroundProcessName();
			if (!service.foregroundProcess.equals(service.lastForegroundProcess)) {
				service.lastForegroundProcess = service.foregroundProcess;
				if (setAppLight(service.foregroundProcess, false) != -1) {
					refreshNotifications();
				}
			}
		}
	}

	/**
	 * Started below API 18: it stops logcat readers left over from an earlier run, then loads the
	 * app preferences, which start the log reader when an app light is enabled.
	 */
	static class BootstrapThread extends Thread {
		private final LightManagerService service;

		BootstrapThread(LightManagerService service) {
			this.service = service;
		}

		@Override
		public void run() {
			try {
				service.killLogcatProcesses();
			} catch (Exception e) {
			}
			loadAppPreferences();
		}
	}

	/**
	 * Log reader used below API 18, where no notification listener exists: it reads logcat and
	 * lights the app named in each notification the system enqueues.
	 */
	static class LegacyAlarmCleaner {
		private static Thread thread = null;
		private static Process process = null;

		static boolean isRunning() {
			return thread != null;
		}

		void start() {
			thread = new Thread() {
				@Override
				public void run() {
					try {
						process = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "raw", "NotificationService:*", "*:S" });
						BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
						String line;
						while (thread == this && (line = reader.readLine()) != null) {
							int index = line.indexOf("pkg=");
							if (line.contains("enqueueNotification") && index >= 0) {
								String pkg = line.substring(index + 4).split("[\\s,]")[0];
								int type = setAppLight(pkg, true);
								if (type != -1) {
									showLight(type, false);
								}
							}
						}
					} catch (IOException e) {
					}
				}
			};
			thread.start();
		}

		void stop() {
			thread = null;
			if (process != null) {
				process.destroy();
				process = null;
			}
		}

		void clean() {
			stop();
		}
	}

	/**
	 * Reads the Wi-Fi hotspot state through WifiManager's hidden isWifiApEnabled(); a device
	 * without it counts as having the hotspot off.
	 */
	static class HotspotChecker {
		private final WifiManager wifiManager;

		HotspotChecker(Context context) {
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		}

		boolean isHotspotEnabled() {
			try {
				return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
			} catch (Exception e) {
				return false;
			}
		}
	}
}
