package com.dramevel.lightmanager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;
import org.json.JSONObject;

/**
 * Service whose static fields hold the shared indicator state. Each *Enabled flag means "condition
 * present and its preference on", each bitmap is the icon screen mode draws, and null means "do
 * not draw".
 */
public class LightManagerService extends Service implements SensorEventListener {
	public static SharedPreferences prefs = null;
	public static NotificationManager notificationManager = null;
	public static Context context = null;
	public static boolean busy = false;
	public static int currentMode = -1;
	public static boolean active = false;
	private static boolean wifiOn = false;
	public static Bitmap iconBitmap = null;
	public static Bitmap largeIconBitmap = null;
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
	public static boolean invertNoSignal = false;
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
	public static boolean invertWifiOn = false;
	public static boolean hotspotEnabled = false;
	public static boolean bluetoothEnabled = false;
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
	public static boolean silentModeActive = false;
	public static boolean vibrationModeActive = false;
	public static boolean airplaneModeActive = false;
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
					// With the Wi-Fi option on, invertWifiOn means "show the Wi-Fi indicator". It
					// is true when Wi-Fi is on and not inverted, or when Wi-Fi is off and
					// inverted. With the option off it keeps its previous value in this branch.
					if (prefs.getBoolean(context.getString(R.string.wifi_on_invert_key), false))
						invertWifiOn = false;
					else
						invertWifiOn = true;
				}
			} else {
				invertWifiOn = false;
				if (prefs.getBoolean(context.getString(R.string.wifi_on_enable_key), false))
					if (prefs.getBoolean(context.getString(R.string.wifi_on_invert_key), false))
						invertWifiOn = true;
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

			if (invertWifiOn && prefs.getBoolean(context.getString(R.string.wifi_on_enable_key), false)) {
				if (currentOperatingMode == 1) {
					applyWakeScreen(25);
					clearLightFlag(25, false);
				} else if (currentOperatingMode == 3) {
					try {
						// With invert on, the icon shows the absence of Wi-Fi, matching the
						// inverted meaning of invertWifiOn.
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
				invertWifiOn = false;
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
				bitmapNo3g = null;
				roamingEnabled = false;
			}

			// Starts from the network icon flag, so the no-signal screen mode is applied when any
			// network icon loaded.
			boolean flagDisplayNoSignal = flagNetworkIcon;
			// invertNoSignal is not recomputed in this method. It keeps its incoming value only
			// while the no-signal preference is on.
			if (invertNoSignal && prefs.getBoolean(context.getString(R.string.nosignal_enable_key), false)) {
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
				invertNoSignal = false;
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

			// App notifications are replayed only in mode 0 and while busy is false. Each added
			// app has its own try, so a missing key or a bad entry skips only that app. Cancel ids
			// follow 8888 + slot for slots 37 to 51, for example slot 45 → 8933.
			if (currentOperatingMode == 0 && !busy) {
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
				boolean defaultValue = (Build.VERSION.SDK_INT < 18);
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
			if (!invertNoSignal &&
				!no3gEnabled &&
				!noWifiEnabled &&
				!roamingEnabled &&
				!bluetoothEnabled &&
				!invertWifiOn &&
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

}
