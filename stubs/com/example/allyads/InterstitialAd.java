// Stand-in for the ally ad network's SDK: its interstitial ad (plain stand-in, see AllyAdNet).
package com.example.allyads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Loads an ad for posId; show() lays it over the activity's window and reports exposure. */
public class InterstitialAd {

	private final Activity mActivity;
	private final String mPosId;
	private AdListener mListener;
	private AdView mAd;

	public InterstitialAd(Activity activity, String appId, String posId) {
		mActivity = activity;
		mPosId = posId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		AllyAdNet.request(mActivity, mPosId, mListener, new AllyAdNet.Delivery() {
			public void deliver(AdView ad) {
				mAd = ad;
				mListener.onAdLoaded(ad);
			}
		});
	}

	/** Shows a loaded ad once; does nothing without one. */
	public void show() {
		AdView ad = mAd;
		mAd = null;
		if (ad == null) {
			return;
		}
		FrameLayout overlay = (FrameLayout) mActivity.getWindow().getDecorView();
		overlay.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ad.exposed();
	}
}
