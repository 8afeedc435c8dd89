package com.dramevel.lightmanager;

import android.app.Activity;
import android.preference.Preference;

/**
 * Shows the picked colour code as the summary; the picker stores it.
 */
public class CustomColorChangeListener implements Preference.OnPreferenceChangeListener {
	private Activity activity;

	CustomColorChangeListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue is the six-digit code the picker hands on. Upper case matches the summary the
		// screens set when they open.
		preference.setSummary(newValue.toString().toUpperCase());
		MainActivity.notifyBackupDataChanged(activity);
		// Returning true lets the picker keep the pick. It stores it itself unless an entry key is
		// set.
		return true;
	}
}
