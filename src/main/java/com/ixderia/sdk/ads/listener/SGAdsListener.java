/*
 * A plugin fires these for its ad; SGAdsProxy's per-type listener turns each one into the matching
 * call on the game listener.
 */
package com.ixderia.sdk.ads.listener;

/**
 * Events a plugin reports to the ads proxy about one ad of its type.
 */
public interface SGAdsListener {
	public void onPrepared();

	public void onPreparedFailed(int errornum);

	public void onExposure();

	public void onClicked();

	public void onClosed();

	public void onIncentived();
}
