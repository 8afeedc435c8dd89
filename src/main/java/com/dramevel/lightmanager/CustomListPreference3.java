/*
 * Updates a list preference's summary when its dialog closes. For two specific keys it also
 * records a configured flag or restarts the background service, then reports a backup data change.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class CustomListPreference3 extends ListPreference {

	private Context context;

	public CustomListPreference3(Context context) {
		super(context);
		this.context = context;
	}

	public CustomListPreference3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		setSummary(getEntry());
		if (getKey() != null && getKey().equals(context.getString(R.string.show_app_icon_key))) {
			// Only a confirmed choice marks the app icon as configured; commit writes the flag
			// synchronously, and nothing here ever clears it.
			if (positiveResult == true)
				MainActivity.preferences.edit().putBoolean(context.getString(R.string.app_icon_configured_pref_tag), true).commit();
		}

		if ((getKey() != null && getKey().equals(context.getString(R.string.message_filtering_key))) || (getKey() != null && getKey().equals(context.getString(R.string.show_app_icon_key)))) {
			// Restart the service so it picks up the changed setting
			LightManagerService.stopServiceWork();
			// The stop call comes first so the service is not still running with the old setting
			// when start is called.
			LightManagerService.startServiceWork();
		}

		MainActivity.notifyBackupDataChanged(context);
	}
}
