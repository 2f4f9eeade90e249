// Stand-in for the ally ad network's SDK: its adapter from the network's listener to the host's
// SGListenerObject (plain stand-in, see com.example.allyads.AllyAdNet).
package com.example.allyads.help;

import android.view.ViewGroup;

import com.example.allyads.AdListener;
import com.example.allyads.AdView;
import com.ixderia.sgads.help.SGListenerObject;

/** With a container (native express) the loaded ad is shown in it. */
public class ListenerApply implements AdListener {

	private final SGListenerObject mListener;
	private final ViewGroup mContainer;

	public ListenerApply(SGListenerObject listener) {
		this(listener, null);
	}

	public ListenerApply(SGListenerObject listener, ViewGroup container) {
		mListener = listener;
		mContainer = container;
	}

	public void onAdLoaded(AdView ad) {
		mListener.onPrepared();
		if (mContainer != null) {
			ad.showIn(mContainer);
		}
	}

	public void onNoAd(String reason) {
		mListener.onPreparedFailed(reason);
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
