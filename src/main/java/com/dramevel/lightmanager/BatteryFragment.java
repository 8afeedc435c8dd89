package com.dramevel.lightmanager;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The battery page: low battery, charging and charged. Each row opens its screen through the
 * intent in the XML.
 */
public class BatteryFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.fragment_battery);
	}
}
