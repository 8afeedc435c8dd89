package com.dramevel.lightmanager;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A ListPreference that shows the chosen entry as its summary and, for the per-source color keys,
 * enables or disables that source's custom-color switch to match the chosen value.
 */
public class CustomListPreference2 extends ListPreference {

	/**
	 * Kept so resource key strings can be resolved and the backup notification sent after the
	 * dialog closes.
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
	 * Runs on every close, including cancel, so the summary and switch state are refreshed from
	 * the stored value even when nothing changed.
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Must run first: the superclass stores the newly picked value, and everything below reads
		// getValue() and getEntry() afterwards.
		super.onDialogClosed(positiveResult);

		// getEntry() is the label matching the current value, or null when the value is not among
		// the entries, which clears the summary.
		setSummary(getEntry());
		// Keys are compared against string resources rather than literals, so renaming a key in
		// resources keeps this branch working; a null key matches no branch.
		if (getKey() != null && getKey().equals(context.getString(R.string.gmail_color_key))) {
			// List value 9 is the one entry that turns the custom color switch on; any other value
			// turns it off. getValue() must parse as an integer, otherwise parseInt throws
			// NumberFormatException and the dialog close fails.
			if (Integer.parseInt(getValue()) == 9)
				GmailColorSwitch.setEnabled(true);
			else
				GmailColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.message_color_key))) {
			// Same rule as above: only value 9 enables the switch for this source.
			if (Integer.parseInt(getValue()) == 9)
				MessageColorSwitch.setEnabled(true);
			else
				MessageColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.mms_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				MmsColorSwitch.setEnabled(true);
			else
				MmsColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.misscall_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				MissedCallColorSwitch.setEnabled(true);
			else
				MissedCallColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.email_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				EmailColorSwitch.setEnabled(true);
			else
				EmailColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.reminder_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				ReminderColorSwitch.setEnabled(true);
			else
				ReminderColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.googlenow_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				GoogleNowColorSwitch.setEnabled(true);
			else
				GoogleNowColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.facebook_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				FacebookColorSwitch.setEnabled(true);
			else
				FacebookColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.messenger_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				MessengerColorSwitch.setEnabled(true);
			else
				MessengerColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.twitter_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				TwitterColorSwitch.setEnabled(true);
			else
				TwitterColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.gtalk_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				GtalkColorSwitch.setEnabled(true);
			else
				GtalkColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.whatsapp_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				WhatsappColorSwitch.setEnabled(true);
			else
				WhatsappColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.bbm_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				BbmColorSwitch.setEnabled(true);
			else
				BbmColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.line_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				LineColorSwitch.setEnabled(true);
			else
				LineColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.gosmspro_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				GoSmsProColorSwitch.setEnabled(true);
			else
				GoSmsProColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.handcentsms_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				HandcentSmsColorSwitch.setEnabled(true);
			else
				HandcentSmsColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.chompsms_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				ChompSmsColorSwitch.setEnabled(true);
			else
				ChompSmsColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.textrasms_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				TextraSmsColorSwitch.setEnabled(true);
			else
				TextraSmsColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.verizonmessages_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				VerizonMessagesColorSwitch.setEnabled(true);
			else
				VerizonMessagesColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.application_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				ApplicationColorSwitch.setEnabled(true);
			else
				ApplicationColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.lowbattery_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				LowBatteryColorSwitch.setEnabled(true);
			else
				LowBatteryColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.chargingbattery_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				ChargingBatteryColorSwitch.setEnabled(true);
			else
				ChargingBatteryColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.chargedbattery_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				ChargedBatteryColorSwitch.setEnabled(true);
			else
				ChargedBatteryColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.nosignal_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				NoSignalColorSwitch.setEnabled(true);
			else
				NoSignalColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.no3g_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				No3gColorSwitch.setEnabled(true);
			else
				No3gColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.nowifi_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				NoWifiColorSwitch.setEnabled(true);
			else
				NoWifiColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.roaming_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				RoamingColorSwitch.setEnabled(true);
			else
				RoamingColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.airplane_mode_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				AirplaneModeColorSwitch.setEnabled(true);
			else
				AirplaneModeColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.silent_mode_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				SilentModeColorSwitch.setEnabled(true);
			else
				SilentModeColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.vibration_mode_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				VibrationModeColorSwitch.setEnabled(true);
			else
				VibrationModeColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.ringer_mode_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				RingerModeColorSwitch.setEnabled(true);
			else
				RingerModeColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.mobile_data_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				MobileDataColorSwitch.setEnabled(true);
			else
				MobileDataColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.wifi_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				WifiColorSwitch.setEnabled(true);
			else
				WifiColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.wifi_hotspot_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				WifiHotspotColorSwitch.setEnabled(true);
			else
				WifiHotspotColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.bluetooth_on_color_key))) {
			if (Integer.parseInt(getValue()) == 9)
				BluetoothColorSwitch.setEnabled(true);
			else
				BluetoothColorSwitch.setEnabled(false);
		} else if (getKey() != null && getKey().equals(context.getString(R.string.notification_contact_color_key))) {
			// Each branch touches only the switch of the key it matched; at most one branch runs
			// per close.
			if (Integer.parseInt(getValue()) == 9)
				NotificationContactColorSwitch.setEnabled(true);
			else
				NotificationContactColorSwitch.setEnabled(false);
		}

		// Called whether or not a branch matched or the dialog was confirmed, so any close of this
		// dialog marks the settings as needing backup.
		MainActivity.notifyBackupDataChanged(context);
	}
}
