// Stand-in for the ally ad network's SDK: its adapter that renders a native ad into the host's own
// views and reports to the host's SGAdsListener (plain stand-in, see com.example.allyads.AllyAdNet).
package com.example.allyads.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.allyads.AdListener;
import com.example.allyads.AdView;
import com.example.allyads.AllyAdNet;
import com.ixderia.sdk.ads.listener.SGAdsListener;

/** Fills the given views, makes the container the ad's click area and reports exposure. */
public class NativeListenerApply implements AdListener {

	private final SGAdsListener mListener;
	private final AQuery mAQuery;
	private final ViewGroup mContainer;
	private final ImageView mLogo;
	private final ImageView mPoster;
	private final TextView mTitle;
	private final TextView mDesc;

	public NativeListenerApply(SGAdsListener listener, AQuery aQuery, ViewGroup container, ImageView poster) {
		this(listener, aQuery, container, null, poster, null, null);
	}

	public NativeListenerApply(SGAdsListener listener, AQuery aQuery, ViewGroup container, ImageView logo, ImageView poster, TextView title, TextView desc) {
		mListener = listener;
		mAQuery = aQuery;
		mContainer = container;
		mLogo = logo;
		mPoster = poster;
		mTitle = title;
		mDesc = desc;
	}

	public void onAdLoaded(final AdView ad) {
		mListener.onPrepared();
		mAQuery.id(mTitle).text(ad.getTitle());
		mAQuery.id(mDesc).text(ad.getDesc());
		mAQuery.id(mLogo).image(android.R.drawable.sym_def_app_icon);
		mAQuery.id(mPoster).image(android.R.drawable.ic_menu_gallery);
		mContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ad.clicked();
			}
		});
		ad.exposed();
	}

	public void onNoAd(String reason) {
		mListener.onPreparedFailed(AllyAdNet.ERROR_NO_AD);
	}

	public void onAdExposure() {
		mListener.onExposure();
	}

	public void onAdClicked() {
		mListener.onClicked();
	}

	public void onAdClosed() {
		mListener.onClosed();
	}
}
