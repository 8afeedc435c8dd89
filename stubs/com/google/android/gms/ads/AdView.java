// Stand-in for Google Mobile Ads' AdView (not served by a package registry): a plain View that
// shows and loads nothing. Only the members the app calls are here.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Loads nothing: there is no ad server here. */
	public void loadAd(AdRequest request) {
	}

	/** Destroy. */
	public void a() {
	}

	/** Pause. */
	public void b() {
	}
}
