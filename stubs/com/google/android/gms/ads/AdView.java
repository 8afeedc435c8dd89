// Stand-in for Google Mobile Ads' AdView (not served by a package registry): a plain View that
// shows and loads nothing, so it measures as an empty banner with no height. Only the members the
// app calls are here.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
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

	/** Resume after a pause. */
	public void resume() {
	}
}
