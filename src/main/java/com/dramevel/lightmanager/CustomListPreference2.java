/*
 * Keeps a list preference's summary in step with its chosen entry, and tells the matching screen
 * class whether the stored value is 9 each time the dialog closes. The key of this preference is
 * compared against a fixed series of string resources. The first match picks one screen class and
 * calls its static setCustomColorEnabled with the result of that comparison. Whether or not a key
 * matched, the backup layer is told that data changed, so the close handler is the only place
 * where shared state is touched.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * One class serves every colour list in the settings screens; which screen it affects is decided
 * only by the preference key given in the layout attributes.
 */
public class CustomListPreference2 extends ListPreference {

	/**
	 * Kept from construction so that onDialogClosed can resolve the key string resources and pass
	 * a context to the backup notification.
	 */
	private Context context;

	public CustomListPreference2(Context context) {
		super(context);
		this.context = context;
	}

	public CustomListPreference2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Runs on every close, including cancel: super.onDialogClosed stores the picked value only
	 * when positiveResult is true, so after a cancel getValue() still returns the earlier value
	 * and the same flag is simply set again.
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		// Called after super so getEntry() reflects the value just saved, keeping the visible
		// summary equal to the label of the stored choice.
		setSummary(getEntry());
		// Keys are tested in order and only the first equal resource string wins, so two resources
		// with the same text would leave the later branch unreachable; a key matching none of them
		// changes no flag.
		if (getKey() != null && getKey().equals(context.getString(R.string.gmail_color_key))) {
			// The stored value is a string and is parsed before comparing, e.g. a chosen value of
			// "9" gives setCustomColorEnabled(true) and "3" gives false.
			if (Integer.parseInt(getValue()) == 9)
				GmailActivity.setCustomColorEnabled(true);
			else
				GmailActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.message_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				MessageActivity.setCustomColorEnabled(true);
			else
				MessageActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.mms_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				MMSActivity.setCustomColorEnabled(true);
			else
				MMSActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.misscall_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				MissCallActivity.setCustomColorEnabled(true);
			else
				MissCallActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.email_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				EmailActivity.setCustomColorEnabled(true);
			else
				EmailActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.reminder_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				ReminderActivity.setCustomColorEnabled(true);
			else
				ReminderActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.googlenow_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				GoogleNowActivity.setCustomColorEnabled(true);
			else
				GoogleNowActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.facebook_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				FacebookActivity.setCustomColorEnabled(true);
			else
				FacebookActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.messenger_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				MessengerActivity.setCustomColorEnabled(true);
			else
				MessengerActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.twitter_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				TwitterActivity.setCustomColorEnabled(true);
			else
				TwitterActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.gtalk_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				GTalkActivity.setCustomColorEnabled(true);
			else
				GTalkActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.whatsapp_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				WhatsAppActivity.setCustomColorEnabled(true);
			else
				WhatsAppActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.bbm_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				BBMActivity.setCustomColorEnabled(true);
			else
				BBMActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.line_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				LineActivity.setCustomColorEnabled(true);
			else
				LineActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.gosmspro_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				GoSMSProActivity.setCustomColorEnabled(true);
			else
				GoSMSProActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.handcentsms_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				HandcentSMSActivity.setCustomColorEnabled(true);
			else
				HandcentSMSActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.chompsms_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				ChompSMSActivity.setCustomColorEnabled(true);
			else
				ChompSMSActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.textrasms_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				TextraSMSActivity.setCustomColorEnabled(true);
			else
				TextraSMSActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.verizonmessages_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				VerizonMessagesActivity.setCustomColorEnabled(true);
			else
				VerizonMessagesActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.application_color_key))) {
			// Each branch has the same shape, so adding a new colour list means adding a resource
			// key, a matching else-if here and a screen class with a static
			// setCustomColorEnabled(boolean).
			if (Integer.parseInt(getValue()) == 9)
				ApplicationActivity.setCustomColorEnabled(true);
			else
				ApplicationActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.lowbattery_color_key))) {
			// Battery, signal and mode keys follow the same rule as the messaging ones: only the
			// value 9 turns the flag on.
			if (Integer.parseInt(getValue()) == 9)
				LowBatteryActivity.setCustomColorEnabled(true);
			else
				LowBatteryActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.chargingbattery_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				ChargingBatteryActivity.setCustomColorEnabled(true);
			else
				ChargingBatteryActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.chargedbattery_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				ChargedBatteryActivity.setCustomColorEnabled(true);
			else
				ChargedBatteryActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.nosignal_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				NoSignalActivity.setCustomColorEnabled(true);
			else
				NoSignalActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.no3g_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				No3gActivity.setCustomColorEnabled(true);
			else
				No3gActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.nowifi_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				NoWifiActivity.setCustomColorEnabled(true);
			else
				NoWifiActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.roaming_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				RoamingActivity.setCustomColorEnabled(true);
			else
				RoamingActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.airplane_mode_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				AirplaneModeOnActivity.setCustomColorEnabled(true);
			else
				AirplaneModeOnActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.silent_mode_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				SilentModeOnActivity.setCustomColorEnabled(true);
			else
				SilentModeOnActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.vibration_mode_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				VibrationModeOnActivity.setCustomColorEnabled(true);
			else
				VibrationModeOnActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.ringer_mode_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				RingerModeOnActivity.setCustomColorEnabled(true);
			else
				RingerModeOnActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.mobile_data_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				MobileDataOnActivity.setCustomColorEnabled(true);
			else
				MobileDataOnActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.wifi_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				WifiOnActivity.setCustomColorEnabled(true);
			else
				WifiOnActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.wifi_hotspot_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				WifiHotspotOnActivity.setCustomColorEnabled(true);
			else
				WifiHotspotOnActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.bluetooth_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				BluetoothOnActivity.setCustomColorEnabled(true);
			else
				BluetoothOnActivity.setCustomColorEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.notification_contact_color_key))) {
			// Last branch in the chain; a preference whose key is null skips every branch because
			// each test checks getKey() != null first.
			if (Integer.parseInt(getValue()) == 9)
				NotificationContactActivity.setCustomColorEnabled(true);
			else
				NotificationContactActivity.setCustomColorEnabled(false);
		}

		// Reached on every close whatever the key or result, so even a cancelled dialog reports a
		// backup data change.
		MainActivity.notifyBackupDataChanged(context);
	}
}
