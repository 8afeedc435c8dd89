/*
 * Builds the banner view by inflating fragment_ad without attaching it to the container, then
 * appending an ad view that starts loading as soon as it is created.
 */
package com.dramevel.lightmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The banner under the main screen's pages.
 */
public class AdFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_ad, container, false);
		// The ad view is made in code with the host activity as context, so getActivity must be
		// non-null when the view is created.
		AdView adView = new AdView(getActivity());
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.loadAd(new AdRequest.Builder().build());
		// Added after the inflated layout's own children.
		layout.addView(adView);
		return layout;
	}
}
