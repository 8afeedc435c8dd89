// Stand-in for Google Mobile Ads' AdRequest and its Builder (not served by a package registry):
// there is no ad server to send a request to, so it carries nothing. Only the members the app
// calls are here.
package com.google.android.gms.ads;

public final class AdRequest {

	/** The emulator's test device id. */
	public static final String a = "EMULATOR";

	private AdRequest() {
	}

	public static final class Builder {

		/** Adds a test device; no ad is ever requested, so it is not kept. */
		public Builder b(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
