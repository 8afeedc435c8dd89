package com.dramevel.lightmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.Settings;

/**
 * This light works through notification access on API 18 and up: ticking the box without it
 * opens the access settings.
 */
public class EnableClickListener implements Preference.OnPreferenceClickListener {
	private Activity activity;

	EnableClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The box has already toggled when the click listener runs, so isChecked is the new state.
		// Unticking never opens the settings.
		if (((CheckBoxPreference) preference).isChecked() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				&& !LightManagerService.isNotificationListenerEnabled(activity))
			activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
		// Returning false leaves the click to the preference's default handling.
		return false;
	}
}
