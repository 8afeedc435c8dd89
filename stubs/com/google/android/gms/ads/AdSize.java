// Stand-in for Google Mobile Ads' AdSize (not served by a package registry). Only the banner size
// the app uses is here, under the name the app calls it.
package com.google.android.gms.ads;

public final class AdSize {

	/** The smart banner: full width, height chosen by the ad server. */
	public static final AdSize g = new AdSize();

	private AdSize() {
	}
}
