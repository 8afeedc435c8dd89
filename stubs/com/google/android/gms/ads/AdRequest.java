// Stand-in for Google Mobile Ads' AdRequest and its Builder (not served by a package registry):
// it only carries the test device ids the app adds. Only the members the app calls are here.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {

	/** The emulator's test device id. */
	public static final String a = "EMULATOR";

	private final List<String> testDevices;

	private AdRequest(List<String> testDevices) {
		this.testDevices = testDevices;
	}

	public static final class Builder {

		private final List<String> testDevices = new ArrayList<String>();

		/** Adds a test device. */
		public Builder b(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(testDevices);
		}
	}
}
