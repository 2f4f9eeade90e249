// Stand-in for the ally ad network's SDK: its native ad, data the host renders itself (plain stand-in, see AllyAdNet).
package com.example.allyads;

import android.content.Context;

/** loadAD hands the listener an ad whose title and text the host shows in its own views. */
public class NativeAd {

	private final Context mContext;
	private final String mPosId;
	private final AdListener mListener;

	public NativeAd(Context context, String appId, String posId, AdListener listener) {
		mContext = context;
		mPosId = posId;
		mListener = listener;
	}

	public void loadAD(int count) {
		AllyAdNet.request(mContext, mPosId, mListener, new AllyAdNet.Delivery() {
			public void deliver(AdView ad) {
				mListener.onAdLoaded(ad);
			}
		});
	}
}
