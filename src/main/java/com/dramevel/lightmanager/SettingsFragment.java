package com.dramevel.lightmanager;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

/**
 * General settings. The sleep-exception, sleep-time and no-signal rows open MainActivity's
 * dialogs 0, 1 and 2; the test and advanced rows open their screens through the XML intents.
 */
public class SettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.fragment_settings);

		// Ids 0, 1 and 2 must match the dialogs MainActivity creates for them.
		findPreference(getString(R.string.sleep_exception_key)).setOnPreferenceClickListener(new DialogClickListener(0));
		findPreference(getString(R.string.enable_sleepingtime_key)).setOnPreferenceClickListener(new DialogClickListener(1));
		findPreference(getString(R.string.nosignal_trigger_key)).setOnPreferenceClickListener(new DialogClickListener(2));
	}

	/**
	 * This is an inner class so it can reach getActivity of the fragment.
	 */
	class DialogClickListener implements Preference.OnPreferenceClickListener {
		private final int id;

		DialogClickListener(int id) {
			this.id = id;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			getActivity().showDialog(id);
			// Returning true marks the click as handled.
			return true;
		}
	}
}
