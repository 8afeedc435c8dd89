package com.dramevel.lightmanager;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The network page: no signal, no 3G, no Wi-Fi and roaming. Each row opens its screen through
 * the intent in the XML.
 */
public class NetworkFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No listeners are set here; the XML carries everything this page does.
		addPreferencesFromResource(R.layout.fragment_network);
	}
}
