package com.dramevel.lightmanager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

public class LightManagerService extends Service implements SensorEventListener {
    public static Calendar scheduleTime1;
    public static Calendar scheduleTime2;
    public static Calendar scheduleTime3;
    public static Calendar scheduleTime4;
    public static Calendar scheduleTime5;
    public static Calendar scheduleTime6;
    public static Calendar scheduleTime7;
    public static Calendar scheduleTime8;
    public static Calendar scheduleTime9;
    public static Calendar scheduleTime10;
    public static Calendar scheduleTime11;
    public static Calendar scheduleTime12;
    public static Calendar scheduleTime13;
    public static Calendar scheduleTime14;
    public static Calendar scheduleTime15;
    public static Calendar scheduleTime16;
    public static Calendar scheduleTime17;
    public static Calendar scheduleTime18;
    public static Calendar scheduleTime19;
    public static Calendar scheduleTime20;
    public static Calendar scheduleTime21;
    public static Calendar scheduleTime22;
    public static Calendar scheduleTime23;
    public static Calendar scheduleTime24;
    public static Calendar scheduleTime25;
    public static Calendar scheduleTime26;
    public static Calendar scheduleTime27;
    public static Calendar scheduleTime28;
    public static Calendar scheduleTime29;
    public static Calendar scheduleTime30;
    public static Calendar scheduleTime31;
    public static Calendar scheduleTime32;
    public static Calendar scheduleTime33;
    public static Calendar scheduleTime34;
    public static Calendar scheduleTime35;
    public static Calendar scheduleTime36;
    public static Calendar scheduleTime37;
    public static Calendar scheduleTime38;
    public static Calendar scheduleTime39;
    private static TelephonyManager telephonyManager;
    private static TelephonyManager secondTelephonyManager;
    static Timer timer = null;
    static boolean stateFlag1 = false;
    static boolean stateFlag2 = false;
    public static boolean stateFlag3 = false;
    private static int stateCounter = 0;
    /**
     * The value is in minutes: 420 minutes is 7 hours.
     */
    private static int minuteThreshold = 420;
    private static boolean ledOn = false;
    private static boolean stateFlag4 = false;
    public static boolean stateFlag5 = false;
    public static int currentMode = -1;
    public static boolean forceClearFlags = false;
    public static boolean enabled = true;
    public static boolean active = false;
    private static boolean addedApp20Enabled2 = false;
    private static boolean savedFlag1 = false;
    private static boolean savedFlag2 = false;
    private static boolean savedFlag3 = false;
    private static boolean savedFlag4 = false;
    private static boolean savedFlag5 = false;
    private static boolean savedFlag6 = false;
    private static boolean savedFlag7 = false;
    private static boolean savedFlag8 = false;
    private static boolean savedFlag9 = false;
    private static boolean savedFlag10 = false;
    private static boolean savedFlag11 = false;
    private static boolean savedFlag12 = false;
    private static boolean savedFlag13 = false;
    private static boolean savedFlag14 = false;
    private static boolean savedFlag15 = false;
    private static boolean savedFlag16 = false;
    private static boolean savedFlag17 = false;
    private static boolean savedFlag18 = false;
    private static boolean savedFlag19 = false;
    private static boolean savedFlag20 = false;
    private static boolean savedFlag21 = false;
    private static boolean savedFlag22 = false;
    private static boolean savedFlag23 = false;
    private static boolean savedFlag24 = false;
    private static boolean savedFlag25 = false;
    private static boolean savedFlag26 = false;
    private static boolean savedFlag27 = false;
    private static boolean savedFlag28 = false;
    private static boolean savedFlag29 = false;
    private static boolean savedFlag30 = false;
    private static boolean savedFlag31 = false;
    public static boolean active2 = false;
    private static boolean savedFlag32 = false;
    public static Intent lastIntent = null;
    /**
     * One static instance, created when the class loads and shared by all users of this class.
     */
    private static LightStore legacyAlarmCleaner = new LightStore();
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
    public static boolean type5Enabled = false;
    public static boolean googleNowEnabled = false;
    public static boolean emailEnabled = false;
    public static boolean facebookEnabled = false;
    public static boolean messengerEnabled = false;
    public static boolean type18Enabled = false;
    public static boolean gtalkEnabled = false;
    public static boolean type14Enabled = false;
    public static boolean bbmEnabled = false;
    public static boolean lineEnabled = false;
    public static boolean goSmsProEnabled = false;
    public static boolean handcentSmsEnabled = false;
    public static boolean chompSmsEnabled = false;
    public static boolean type53Enabled = false;
    public static boolean type54Enabled = false;
    public static boolean lowBatteryEnabled = false;
    public static boolean chargedBatteryEnabled = false;
    public static boolean chargingBatteryEnabled = false;
    public static boolean invertNoSignal = false;
    public static boolean noSignalState1 = false;
    public static boolean noSignalState2 = false;
    public static boolean noSignalState3 = false;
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
    public static boolean statusFlag1 = false;
    public static boolean statusFlag2 = false;
    public static boolean statusFlag3 = false;
    public static boolean mobileDataEnabled = false;
    public static boolean invertWifiOn = false;
    public static boolean hotspotEnabled = false;
    public static boolean bluetoothEnabled = false;

    public static int lightMode = 1;

    // Alarm-related fields
    public static AlarmManager alarmManager = null;
    public static PendingIntent alarmIntent = null;
    public static AlarmManager alarmManager2 = null;
    public static PendingIntent alarmIntent2 = null;
    private static AlarmManager alarmManager3 = null;
    private static PendingIntent alarmIntent3 = null;
    private static AlarmManager alarmManager4 = null;
    private static PendingIntent alarmIntent4 = null;
    private static AlarmManager alarmManager5 = null;
    private static PendingIntent alarmIntent5 = null;
    private static AlarmManager noSignalAlarmManager = null;
    private static PendingIntent noSignalAlarmIntent = null;
    private static AlarmManager alarmManager6 = null;
    private static PendingIntent alarmIntent6 = null;

    public static String filterText1 = "";
    public static String filterText2 = "";
    public static String filterText3 = "";
    public static String filterText4 = "";
    public static String handcentContact = "";
    public static String gosmsproContact = "";
    public static String chompsmsContact = "";
    public static String filterText5 = "";
    public static String filterText6 = "";
    public static String gmailAccount = "";
    public static String hangoutsName = "";
    public static String filterText7 = "";
    public static String filterText8 = "";
    public static String facebookKeyword = "";
    public static String filterText9 = "";
    public static String bbmKeyword = "";
    public static String filterText10 = "";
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

    static long lastEventTime = 0;
    public static boolean silentModeActive = false;
    public static boolean stateFlag6 = false;
    public static boolean airplaneModeActive = false;
    public static boolean lowBatteryActive = false;
    public static boolean chargedActive = false;
    public static boolean chargingActive = false;
    public static Bitmap cachedBitmap1 = null;
    public static Bitmap cachedBitmap2 = null;
    public static Bitmap cachedBitmap3 = null;
    public static Bitmap cachedBitmap4 = null;
    public static Bitmap cachedBitmap5 = null;

    public static int counter1 = 0;
    public static int counter2 = 0;
    public static int counter3 = 0;
    public static int counter4 = 0;
    public static int counter5 = 0;
    public static int counter6 = 0;
    public static int counter7 = 0;
    public static int counter8 = 0;
    public static int counter9 = 0;
    public static int counter10 = 0;
    public static int counter11 = 0;
    public static int counter12 = 0;
    public static int counter13 = 0;
    public static int counter14 = 0;
    public static int counter15 = 0;
    public static int counter16 = 0;
    public static int counter17 = 0;
    public static int counter18 = 0;
    public static int counter19 = 0;
    public static int counter20 = 0;
    public static int counter21 = 0;
    public static int counter22 = 0;
    public static int counter23 = 0;
    public static int counter24 = 0;
    public static int counter25 = 0;
    public static int counter26 = 0;
    public static int counter27 = 0;
    public static int counter28 = 0;
    public static int counter29 = 0;
    public static int counter30 = 0;
    public static int counter31 = 0;
    public static int counter32 = 0;
    public static int counter33 = 0;
    public static int counter34 = 0;
    public static int counter35 = 0;
    public static int counter36 = 0;
    public static int counter37 = 0;
    public static int counter38 = 0;
    public static int counter39 = 0;
    public static int counter40 = 0;
    public static int counter41 = 0;
    public static int counter42 = 0;
    public static int counter43 = 0;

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
     * Starts as true, so the first updateNoSignalState call takes the refresh-only branch.
     */
    static boolean initialized = true;
    static boolean sensorSuppressed = false;

    // Broadcast receivers and listeners
    private BroadcastReceiver extraReceiver1;
    private BroadcastReceiver ledControlReceiver;
    private BroadcastReceiver extraReceiver2;
    private BroadcastReceiver extraReceiver3;
    private BroadcastReceiver gmailReceiver;
    private BroadcastReceiver extraReceiver4;
    private BroadcastReceiver mmsReceiver;
    private BroadcastReceiver batteryLowReceiver;
    private BroadcastReceiver batteryOkayReceiver;
    private BroadcastReceiver powerConnectedReceiver;
    private BroadcastReceiver powerDisconnectedReceiver;
    private BroadcastReceiver batteryChangedReceiver;
    private BroadcastReceiver connectivityReceiver;

    private ScreenStateListener callLogObserver;
    private BatteryStateListener batteryStateListener;
    private CallStateListener callStateListener;
    private ProximityListener hangoutsObserver;
    private AmbientLightListener ambientLightListener;
    private ChargerStateListener calendarAlertsObserver;
    private ScreenTimeoutListener screenTimeoutListener;
    private SensorChangeHandler callStateListener2 = new SensorChangeHandler(this);
    private ScreenOffHandler screenOffHandler = new ScreenOffHandler(this);
    private SensorManager sensorManager;
    private Sensor lightSensor;
    String timerText1 = "";
    String timerText2 = "";

    // Kills the logcat processes that run under the same user as this app
    final void killAppProcesses() throws IOException, InterruptedException  {
        String myPid = "";
        Process proc = Runtime.getRuntime().exec("ps");
        // This waits for ps to exit before any output is read, so the whole listing is buffered in
        // the process pipe first.
        proc.waitFor();

        InputStreamReader reader = new InputStreamReader(proc.getInputStream());
        StringBuffer log = new StringBuffer();
        char[] buf = new char[1024];

        int count;
        while((count = reader.read(buf)) != -1) {
            log.append(buf, 0, count);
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
                            myPid = split[0];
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
                        String pid = split[0];
                        // The empty-string test is true only when myPid is still empty. So when
                        // this app's row was found, only logcat rows owned by that same user are
                        // killed; when it was not found, every logcat row is killed.
                        if(!"".contains(myPid) && myPid.equals(pid) || "".contains(myPid)) {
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
        // The two timer texts are reset so the first periodic run starts from empty values.
        this.timerText1 = "";
        this.timerText2 = "";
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
        if (type5Enabled) count++;
        if (googleNowEnabled) count++;
        if (emailEnabled) count++;
        if (facebookEnabled) count++;
        if (messengerEnabled) count++;
        if (type18Enabled) count++;
        if (gtalkEnabled) count++;
        if (type14Enabled) count++;
        if (bbmEnabled) count++;
        if (lineEnabled) count++;
        if (goSmsProEnabled) count++;
        if (handcentSmsEnabled) count++;
        if (chompSmsEnabled) count++;
        if (type53Enabled) count++;
        if (type54Enabled) count++;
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
            if (procInfo.importance == 100) {
                return procs.get(0).processName;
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
     * Recomputes the no-signal state. When initialized is true, only the invert setting is
     * refreshed before the network check. Otherwise the states are reset and, if enabled, a
     * delayed recheck is scheduled.
     */
    public static void updateNoSignalState() {
        if (initialized) {
            noSignalPending = false;
            // A missing invert setting counts as false.
            if (prefs.getBoolean(context.getString(R.string.nosignal_invert_key), false)) {
                invertNoSignal = true;
            } else {
                invertNoSignal = false;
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
                    invertNoSignal = false;
                    noSignalPending = false;
                }
                // All three no-signal states are cleared before the network check, so that check
                // starts from a clean state rather than stale values.
                noSignalState2 = false;
                noSignalState1 = false;
                noSignalState3 = false;
                checkNetworkChanged();
            } else {
                noSignalPending = false;
                noSignalState2 = false;
                noSignalState1 = false;
                noSignalState3 = false;
                checkNetworkChanged();
            }
        }
    }

    /**
     * Clears the pending flag for one notification source when the device is in any sleep
     * condition, or when forceClearFlags is set. Below API level 22 this method does nothing at
     * all.
     */
    public static void clearLightFlag(int flag, boolean isBlink) {
        if (Build.VERSION.SDK_INT >= 22) {
            // This runs before any flag is cleared, and on API 22 and up it runs on every call,
            // even when no flag is changed afterwards.
            executeLedLight(flag, isBlink, true);

            // Any one active sleep condition is enough; they are combined with OR.
            boolean isSleeping =
                    isWithinCustomSleepTime() || isLowBatterySleepActive()
                            || isChargingSleepActive() || isChargedSleepActive()
                            || isSilentSleepActive() || isVibrationSleepActive()
                            || isAirplaneSleepActive() || isDndZenModeActive();

            // forceClearFlags bypasses both the sleep test and the per-flag exception check.
            if ((isSleeping && !isSleepException(flag)) || forceClearFlags) {
                // Blink calls never clear a flag and never refresh the alarms.
                if (!isBlink) {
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
                            type5Enabled = false;
                            break;
                        case 12:
                            facebookEnabled = false;
                            break;
                        case 13:
                            gtalkEnabled = false;
                            break;
                        case 14:
                            type14Enabled = false;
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
                            type18Enabled = false;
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
                            type53Enabled = false;
                            break;
                        case 54:
                            type54Enabled = false;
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

}
