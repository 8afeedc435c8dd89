/*
 * Handles one alarm broadcast by lighting a single notification light. It copies the service's
 * enable flags into an array, scans them in a fixed priority order, and asks LightManagerService
 * to show the first enabled one, passing the current keepAlarms flag through. If anything in that
 * scan or the light call throws, the error is shown as a toast, but only while the show-toast
 * preference is on.
 */
package com.dramevel.lightmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Fired once by startAlternatingTimer when only one light is active. With one light there is
 * nothing to alternate, so it lights that light, the first enabled one in the order of the
 * AlternatingTimerReceiver positions, and arms no next tick.
 */
public class AlternatingTimer3Receiver extends BroadcastReceiver {
	/**
	 * Reloaded from the default preferences on each broadcast; the catch block reads it to decide
	 * on the toast.
	 */
	public static SharedPreferences preferences;

	@Override
	public void onReceive(Context context, Intent intent) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		try {
			// The flags are read once, when the broadcast arrives. Position i here pairs with
			// ids[i], so both arrays hold 54 entries in the same order and must be changed
			// together when a light is added or moved.
			boolean[] enabled = {
				LightManagerService.missedCallEnabled, LightManagerService.messageEnabled,
				LightManagerService.mmsEnabled, LightManagerService.gmailEnabled, LightManagerService.reminderEnabled,
				LightManagerService.emailEnabled, LightManagerService.facebookEnabled,
				LightManagerService.messengerEnabled, LightManagerService.twitterEnabled,
				LightManagerService.gtalkEnabled, LightManagerService.googleNowEnabled,
				LightManagerService.whatsAppEnabled, LightManagerService.bbmEnabled, LightManagerService.lineEnabled,
				LightManagerService.goSmsProEnabled, LightManagerService.handcentSmsEnabled,
				LightManagerService.chompSmsEnabled, LightManagerService.textraSmsEnabled,
				LightManagerService.verizonMessagesEnabled, LightManagerService.lowBatteryEnabled,
				LightManagerService.chargingBatteryEnabled, LightManagerService.chargedBatteryEnabled,
				LightManagerService.noSignalEnabled, LightManagerService.no3gEnabled, LightManagerService.noWifiEnabled,
				LightManagerService.roamingEnabled, LightManagerService.airplaneModeEnabled,
				LightManagerService.silentModeEnabled, LightManagerService.vibrationModeEnabled,
				LightManagerService.ringerModeEnabled, LightManagerService.mobileDataEnabled,
				LightManagerService.wifiOnEnabled, LightManagerService.hotspotEnabled,
				LightManagerService.bluetoothEnabled, LightManagerService.app20Enabled, LightManagerService.app21Enabled,
				LightManagerService.app22Enabled, LightManagerService.app23Enabled, LightManagerService.app24Enabled,
				LightManagerService.app37Enabled, LightManagerService.app38Enabled, LightManagerService.app39Enabled,
				LightManagerService.app40Enabled, LightManagerService.app41Enabled, LightManagerService.app42Enabled,
				LightManagerService.app43Enabled, LightManagerService.app44Enabled, LightManagerService.app45Enabled,
				LightManagerService.app46Enabled, LightManagerService.app47Enabled, LightManagerService.app48Enabled,
				LightManagerService.app49Enabled, LightManagerService.app50Enabled, LightManagerService.app51Enabled
			};
			// The light id of each position, as AlternatingTimerReceiver passes it to executeLedLight
			int[] ids = {
				2, 3, 4, 0, 5, 1, 12, 29, 18, 13, 58, 14, 34, 15, 16, 17, 33, 53, 54, 6, 7, 8, 9, 10, 11, 59,
				52, 26, 32, 35, 27, 25, 31, 28, 20, 21, 22, 23, 24, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
				48, 49, 50, 51
			};
			// Priority follows array position. For example, if message (index 1) and gmail (index
			// 3) are both enabled, only message lights, with id ids[1] = 3.
			for (int i = 0; i < enabled.length; i++) {
				if (enabled[i]) {
					LightManagerService.executeLedLight(ids[i], LightManagerService.keepAlarms, true);
					// Only the first match is lit; if no flag is set, nothing is shown.
					break;
				}
			}
		} catch (Exception e) {
			// The toast setting counts as on when it was never saved.
			if (preferences.getBoolean(context.getString(R.string.show_toast_key), true))
				Toast.makeText(context, "AlternatingTimer3Receiver onReceive() - " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
