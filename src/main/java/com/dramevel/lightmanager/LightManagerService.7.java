package com.dramevel.lightmanager;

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
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;
import java.util.Calendar;
import java.util.Timer;

/**
 * Long-running service that holds the persistent notification and owns every receiver, content
 * observer and phone listener it registers in onCreate. It also listens to the proximity sensor.
 * Everything registered here is released in onDestroy, so the two methods must stay in step.
 */
public class LightManagerService extends Service implements SensorEventListener {
	/**
	 * These statics are filled in onCreate and stay null until the service has been created once.
	 * Other classes read them directly.
	 */
	public static SharedPreferences prefs = null;
	
	public static NotificationManager notificationManager = null;
	
	public static Context context = null;
	
	// Receivers and Listeners
	private BroadcastReceiver widgetLockerReceiver, ledControlReceiver, screenOnReceiver, screenOffReceiver, gmailReceiver, smsReceiver, mmsReceiver, batteryLowReceiver, batteryOkayReceiver, powerConnectedReceiver, powerDisconnectedReceiver, batteryChangedReceiver, connectivityReceiver;
	private ScreenStateListener callLogObserver;
	private BatteryStateListener batteryStateListener;
	private CallStateListener callStateListener;
	private ProximityListener hangoutsObserver;
	private AmbientLightListener ambientLightListener;
	private ChargerStateListener calendarAlertsObserver;
	private ScreenTimeoutListener screenTimeoutListener;
	private TelephonyManager callStateManager, signalStateManager;
	private SensorManager sensorManager;
	private Sensor lightSensor;
	/**
	 * The telephony listeners are created with the field, so the same instances are passed to
	 * listen() in onCreate and to LISTEN_NONE in onDestroy.
	 */
	private SensorChangeHandler callStateListener2 = new SensorChangeHandler(this);
	private ScreenOffHandler screenOffHandler = new ScreenOffHandler(this);
	
	static Timer timer = null;
	
	public static boolean statusFlag = false;
	public static boolean active2 = false;
	
	private static LightStore legacyAlarmCleaner = new LightStore();
	
	// Handles to program alarms
	public static AlarmManager alarmManager = null;
	public static PendingIntent alarmIntent = null;
	public static AlarmManager alarmManagerB = null;
	public static PendingIntent alarmIntentB = null;
	private static AlarmManager alarmManagerE = null;
	private static PendingIntent alarmIntentE = null;
	private static PendingIntent alarmIntentF = null;
	private static AlarmManager alarmManagerG = null;
	private static PendingIntent alarmIntentG = null;
	
	public static Bitmap iconBitmap = null;
	public static Bitmap iconBadge = null;
	public static Bitmap overlayBitmap = null;
	public static Bitmap backgroundBitmap = null;
	
	static long lastEventTime = 0;
	
	private static final int startForegroundID = 8898;
	static boolean initialized = true;
	public static boolean proximityLocked = false;
	public static boolean proximityCovered = false; // True while the proximity sensor is covered
	static boolean sensorSuppressed = false;
	public static boolean invertNoSignal = false;
	public static boolean invertWifiOn = false;
	
	// Schedule calendars, created in operating mode 1
	public static Calendar scheduleCalendar1, scheduleCalendar2, scheduleCalendar29, scheduleCalendar30, scheduleCalendar31, scheduleCalendar32, scheduleCalendar33, scheduleCalendar34, scheduleCalendar35, scheduleCalendar10, scheduleCalendar11, scheduleCalendar12, scheduleCalendar13, scheduleCalendar01, scheduleCalendar02, scheduleCalendar03, scheduleCalendar04, scheduleCalendar05, scheduleCalendar06, scheduleCalendar07, scheduleCalendar08, scheduleCalendar09, scheduleCalendar102, scheduleCalendar112, scheduleCalendar122, scheduleCalendar132, scheduleCalendar14, scheduleCalendar15, scheduleCalendar16, scheduleCalendar17, scheduleCalendar18, scheduleCalendar19, scheduleCalendar20, scheduleCalendar21, scheduleCalendar22, scheduleCalendar23, scheduleCalendar24, scheduleCalendar25, scheduleCalendar26;
	
	/****************************************************************** Override Methods ******************************************************************/
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		context = getApplicationContext();
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		// State is reset before the UI update, so the UI reflects the cleared state.
		resetState();
		updateUI();
		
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
			scheduleCalendar01 = Calendar.getInstance();
			scheduleCalendar02 = Calendar.getInstance();
			scheduleCalendar03 = Calendar.getInstance();
			scheduleCalendar04 = Calendar.getInstance();
			scheduleCalendar05 = Calendar.getInstance();
			scheduleCalendar06 = Calendar.getInstance();
			scheduleCalendar07 = Calendar.getInstance();
			scheduleCalendar08 = Calendar.getInstance();
			scheduleCalendar09 = Calendar.getInstance();
			scheduleCalendar102 = Calendar.getInstance();
			scheduleCalendar112 = Calendar.getInstance();
			scheduleCalendar122 = Calendar.getInstance();
			scheduleCalendar132 = Calendar.getInstance();
			scheduleCalendar14 = Calendar.getInstance();
			scheduleCalendar15 = Calendar.getInstance();
			scheduleCalendar16 = Calendar.getInstance();
			scheduleCalendar17 = Calendar.getInstance();
			scheduleCalendar18 = Calendar.getInstance();
			scheduleCalendar19 = Calendar.getInstance();
			scheduleCalendar20 = Calendar.getInstance();
			scheduleCalendar21 = Calendar.getInstance();
			scheduleCalendar22 = Calendar.getInstance();
			scheduleCalendar23 = Calendar.getInstance();
			scheduleCalendar24 = Calendar.getInstance();
			scheduleCalendar25 = Calendar.getInstance();
			scheduleCalendar26 = Calendar.getInstance();
			scheduleCalendar1 = Calendar.getInstance();
			scheduleCalendar2 = Calendar.getInstance();
			scheduleCalendar29 = Calendar.getInstance();
			scheduleCalendar30 = Calendar.getInstance();
			scheduleCalendar31 = Calendar.getInstance();
			scheduleCalendar32 = Calendar.getInstance();
			scheduleCalendar33 = Calendar.getInstance();
			scheduleCalendar34 = Calendar.getInstance();
			scheduleCalendar35 = Calendar.getInstance();
			scheduleCalendar10 = Calendar.getInstance();
			scheduleCalendar11 = Calendar.getInstance();
			scheduleCalendar12 = Calendar.getInstance();
			scheduleCalendar13 = Calendar.getInstance();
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
					if (android.os.Build.VERSION.SDK_INT >= 21) {
						NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

						@SuppressWarnings("deprecation")
						Notification notification = notificationBuilder.a(getString(R.string.app_name))
								.b(getString(R.string.start_foreground_message))
								.a(pendingIntent)
								.b(false)
								.a(true)
								.a(R.drawable.icon_white)
								.a();
						
						startForeground(startForegroundID, notification);
					}
					else {
						NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
						
						@SuppressWarnings("deprecation")
						Notification notification = notificationBuilder.a(getString(R.string.app_name))
								.b(getString(R.string.start_foreground_message))
								.a(pendingIntent)
								.b(false)
								.a(true)
								.a(R.drawable.icon)
								.a();

						startForeground(startForegroundID, notification);
					}
					break;
			
				case 1:
					// Until the icon is marked configured, tapping the notification opens
					// RemoveNotificationActivity instead of MainActivity.
					if (prefs.getBoolean(context.getString(R.string.app_icon_configured_pref_tag), false)) {
						if (android.os.Build.VERSION.SDK_INT >= 21) {
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

							@SuppressWarnings("deprecation")
							Notification notification = notificationBuilder.a(getString(R.string.app_name))
									.b(getString(R.string.start_foreground_message))
									.a(pendingIntent)
									.b(false)
									.a(true)
									.c(Notification.PRIORITY_MIN)
									.e(Notification.VISIBILITY_SECRET)
									.a(R.drawable.icon_white)
									.a();

							startForeground(startForegroundID, notification);
						}
						else if (android.os.Build.VERSION.SDK_INT >= 18) {
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

							@SuppressWarnings("deprecation")
							Notification notification = notificationBuilder.a(getString(R.string.app_name))
									.b(getString(R.string.start_foreground_message))
									.a(pendingIntent)
									.b(false)
									.a(true)
									.c(Notification.PRIORITY_MIN)
									.a(R.drawable.icon)
									.a();

							startForeground(startForegroundID, notification);
						}
					}
					else {
						// Go to the instruction activity instead
						Intent instructionNotificationIntent = new Intent(this, RemoveNotificationActivity.class);
						instructionNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						PendingIntent instructionPendingIntent = PendingIntent.getActivity(this, 0, instructionNotificationIntent, 0);
						
						if (android.os.Build.VERSION.SDK_INT >= 21) {
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
							
							@SuppressWarnings("deprecation")
							Notification notification = notificationBuilder.a(getString(R.string.app_name))
									.b(getString(R.string.start_foreground_instruction))
									.a(instructionPendingIntent)
									.b(false)
									.a(true)
									.c(Notification.PRIORITY_MIN)
									.e(Notification.VISIBILITY_SECRET)
									.a(R.drawable.icon_white)
									.a();

							startForeground(startForegroundID, notification);
						}
						else if (android.os.Build.VERSION.SDK_INT >= 18) {
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
							
							@SuppressWarnings("deprecation")
							Notification notification = notificationBuilder.a(getString(R.string.app_name))
									.b(getString(R.string.start_foreground_instruction))
									.a(instructionPendingIntent)
									.b(false)
									.a(true)
									.c(Notification.PRIORITY_MIN)
									.a(R.drawable.icon)
									.a();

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

		// The bootstrap thread runs only below SDK 18. The matching legacyAlarmCleaner.clean() in
		// onDestroy uses the same bound.
		if (android.os.Build.VERSION.SDK_INT < 18) {
			BootstrapThread bootstrapThread = new BootstrapThread(this);
			bootstrapThread.start();
		}
		
		// The timer is started only below SDK 21, and onDestroy cancels it under the same
		// condition.
		if (Build.VERSION.SDK_INT < 21) {
			startTimer();
		}
		
		// Register a call state listener
		callStateManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
		callStateManager.listen(callStateListener2, PhoneStateListener.LISTEN_CALL_STATE);
		
		// Create an observer for the call log
		callLogObserver = new ScreenStateListener(this, new Handler());
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
		
		// The bound is <= 18 here but < 18 for the talk observer below. onDestroy repeats each
		// bound exactly, so change them in pairs.
		if (android.os.Build.VERSION.SDK_INT <= 18) {
			// Create an observer for the sms log
			batteryStateListener = new BatteryStateListener(this, new Handler());
			getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, batteryStateListener);
		}

		// Create an observer for Calendar alerts
		calendarAlertsObserver = new ChargerStateListener(this, new Handler());
		// Calendar alerts and task reminders are separate observers on the same authority, each
		// with notifyForDescendants set to true.
		Uri calendarUri = Uri.withAppendedPath(Uri.parse("content://com.android.calendar/"), "calendar_alerts");
		getContentResolver().registerContentObserver(calendarUri, true, calendarAlertsObserver);

		// Create an observer for Tasks reminders
		screenTimeoutListener = new ScreenTimeoutListener(this, new Handler());
		Uri tasksUri = Uri.withAppendedPath(Uri.parse("content://com.android.calendar/"), "TasksReminders");
		getContentResolver().registerContentObserver(tasksUri, true, screenTimeoutListener);

		if (android.os.Build.VERSION.SDK_INT < 18) {
			// Create an observer for the Google Talk message log
			callStateListener = new CallStateListener(this, new Handler());
			Uri callLogUri = Uri.withAppendedPath(Uri.parse("content://com.google.android.providers.talk/"), "messages");
			getContentResolver().registerContentObserver(callLogUri, true, callStateListener);
		}
		
		// Create an observer for the Hangouts message log
		hangoutsObserver = new ProximityListener(this, new Handler());
		Uri hangoutsUri = Uri.withAppendedPath(Uri.parse("content://com.google.android.apps.babel.content.EsProvider/"), "messages");
		getContentResolver().registerContentObserver(hangoutsUri, true, hangoutsObserver);
		
		// Activate signal state listener
		signalStateManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		signalStateManager.listen(screenOffHandler, PhoneStateListener.LISTEN_SERVICE_STATE);
		
		// Create an observer to catch Bluetooth or Ringer Mode changes
		ambientLightListener = new AmbientLightListener(this, new Handler());
		getContentResolver().registerContentObserver(Settings.System.getUriFor("bluetooth_on"), true, ambientLightListener);
		getContentResolver().registerContentObserver(Settings.System.getUriFor("mode_ringer"), true, ambientLightListener);
		
		// Activate the proximity sensor in operating mode 3 when pocket mode is enabled
		if (Integer.parseInt(prefs.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) ==
				3 && prefs.getBoolean(getString(R.string.enable_pocket_mode_key), true)) {
			sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			// sensorManager is assigned only on this path. onDestroy uses its null check to decide
			// whether to unregister.
			lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		
		// Is true if No Signal should be inverted, false otherwise
		if (prefs.getBoolean(getString(R.string.nosignal_invert_key), false)) {
			invertNoSignal = true;
		}
		else {
			invertNoSignal = false;
		}
		
		// Is true if WiFi On should be inverted, false otherwise
		if (prefs.getBoolean(getString(R.string.wifi_on_invert_key), false)) {
			invertWifiOn = true;
		}
		else {
			invertWifiOn = false;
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
        filter6.addDataPath("/unread/.*", IntentFilter.PATTERN_SIMPLE_GLOB);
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
		if (showMessagesMode == 0 || showMessagesMode == 1 || showMessagesMode == 4 || android.os.Build.VERSION.SDK_INT >= 22) {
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
		if (showMmsMode == 0 || showMmsMode == 1 || showMmsMode == 4 || android.os.Build.VERSION.SDK_INT >= 22) {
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
		if (android.os.Build.VERSION.SDK_INT < 18) {
			legacyAlarmCleaner.clean();
		}
		
		resetState();
		updateUI();
		
		// Cancel pending alarms
		if (alarmManager != null) {
			if (alarmManagerB != null) {
				alarmManagerB.cancel(alarmIntentB);
				alarmManagerB = null;			
			}
			alarmManager.cancel(alarmIntent);
			alarmManager = null;
		}

		// The E intent is cancelled both through its manager and on itself, so the same
		// PendingIntent cannot fire again afterwards. The fields for F and G are not touched here.
		if (alarmIntentE != null) {
			if (alarmManagerE != null) {
				alarmManagerE.cancel(alarmIntentE);
				alarmManagerE = null;
			}
			alarmIntentE.cancel();
			alarmIntentE = null;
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
		if (android.os.Build.VERSION.SDK_INT <= 18) {
			getContentResolver().unregisterContentObserver(batteryStateListener);
		}
		getContentResolver().unregisterContentObserver(calendarAlertsObserver);
		getContentResolver().unregisterContentObserver(screenTimeoutListener);
		if (android.os.Build.VERSION.SDK_INT < 18) {
			getContentResolver().unregisterContentObserver(callStateListener);
		}
		getContentResolver().unregisterContentObserver(hangoutsObserver);
		getContentResolver().unregisterContentObserver(ambientLightListener);
		// LISTEN_NONE detaches the exact listener instances passed in onCreate.
		callStateManager.listen(callStateListener2, PhoneStateListener.LISTEN_NONE);
		signalStateManager.listen(screenOffHandler, PhoneStateListener.LISTEN_NONE);
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		
		// Destroy the timer
		if (Build.VERSION.SDK_INT < 21) {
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
		
		// active2 is cleared only after all teardown steps, just before super.onDestroy() runs
		// last.
		active2 = false;
		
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
}
