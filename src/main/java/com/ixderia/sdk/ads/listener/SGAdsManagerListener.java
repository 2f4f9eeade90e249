/*
 * These are the callbacks the game receives. SGAdsProxy calls them from each type's listener,
 * passing the type name, the net setting read at event time and the scene of the type's last show.
 * If no game listener is set, the event is only logged.
 */
package com.ixderia.sdk.ads.listener;

import android.os.Bundle;

/**
 * The game's listener for ad events. adsType is the ad type ("inters", "splash", "videos", ...),
 * netType the net type configured for it (settings key "<type>_net"), scene the scene name of the
 * latest show of that type (null before the first show). extra is null, except for
 * onPreparedFailed, whose extra holds the error number under EXTRA_ERRORNUM.
 */
public interface SGAdsManagerListener {
	/**
	 * Read with getInt from the onPreparedFailed extra; it holds the plugin's errornum unchanged.
	 */
	public static final String EXTRA_ERRORNUM = "errornum";

	public void onPrepared(String adsType, String netType, String scene, Bundle extra);

	public void onPreparedFailed(String adsType, String netType, String scene, Bundle extra);

	public void onExposure(String adsType, String netType, String scene, Bundle extra);

	public void onClicked(String adsType, String netType, String scene, Bundle extra);

	public void onClosed(String adsType, String netType, String scene, Bundle extra);

	public void onIncentived(String adsType, String netType, String scene, Bundle extra);
}
