// Stand-in for the ally ad network's SDK: its native express ad, a ready-made view (plain stand-in, see AllyAdNet).
package com.example.allyads;

import android.content.Context;
import android.view.ViewGroup;

/** loadAD hands the listener a ready ad view of the given size; the listener shows it. */
public class NativeExpressAd {

	private final Context mContext;
	private final AdSize mSize;
	private final String mPosId;
	private final AdListener mListener;

	public NativeExpressAd(Context context, AdSize size, String appId, String posId, AdListener listener) {
		mContext = context;
		mSize = size;
		mPosId = posId;
		mListener = listener;
	}

	public void loadAD(int count) {
		AllyAdNet.request(mContext, mPosId, mListener, new AllyAdNet.Delivery() {
			public void deliver(AdView ad) {
				float density = mContext.getResources().getDisplayMetrics().density;
				ad.setLayoutParams(new ViewGroup.LayoutParams(px(mSize.width, density), px(mSize.height, density)));
				mListener.onAdLoaded(ad);
			}
		});
	}

	private static int px(int dp, float density) {
		return dp > 0 ? (int) (dp * density) : dp;
	}
}
