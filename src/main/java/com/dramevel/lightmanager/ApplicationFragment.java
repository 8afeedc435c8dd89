/*
 * Loads the main preference list and publishes its root, the access row and the content category
 * through MainActivity's static fields. Those fields are assigned before
 * MainActivity.rebuildPreferences is called.
 */
package com.dramevel.lightmanager;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

/**
 * The main list: the notification-access row, then the content category that
 * MainActivity.rebuildPreferences fills with one row per notification source.
 */
public class ApplicationFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.fragment_application);

		MainActivity.rootScreen = getPreferenceScreen();
		// Relies on the XML order: child 0 must be a PreferenceScreen and child 1 a
		// PreferenceCategory, or these casts throw.
		MainActivity.notificationAccessPreference = (PreferenceScreen) MainActivity.rootScreen.getPreference(0);
		MainActivity.contentCategory = (PreferenceCategory) MainActivity.rootScreen.getPreference(1);
		MainActivity.notificationAccessPreference.setOnPreferenceClickListener(new NotificationAccessClickListener());
		MainActivity.rebuildPreferences();
	}

	/**
	 * An inner class so it can reach the fragment's activity; the cast needs the host to be a
	 * MainActivity.
	 */
	class NotificationAccessClickListener implements Preference.OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			((MainActivity) getActivity()).openNotificationAccessSettings(null);
			// Returning true marks the click as handled.
			return true;
		}
	}
}
