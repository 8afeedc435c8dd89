package com.dramevel.lightmanager;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The phone status page: airplane, silent, vibration and ringer mode, mobile data, Wi-Fi,
 * hotspot and Bluetooth. Each row opens its screen through the intent in the XML.
 */
public class SystemStatusFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No listeners are set here; the XML carries everything this page does.
		addPreferencesFromResource(R.layout.fragment_system_status);
	}
}
