/*
 * A game-facing singleton that keeps the game's listener and forwards every call to the SGAdsProxy
 * singleton. The proxy's per-type listeners read the game listener back through
 * getAdsManagerListener at each event.
 */
package com.ixderia.sdk.ads.manager;

import android.app.Activity;

import com.ixderia.sdk.ads.listener.SGAdsManagerListener;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;

/**
 * The game's ads entry. Ad types: see the TYPE_* constants of SGAdsProxy.
 */
public class SGAdsManager {
	private static SGAdsManager sInstance = null;
	// read by reflection in WebViewDisplayActivity
	private SGAdsManagerListener mAdsManagerListener = null;

	public static synchronized SGAdsManager getInstance() {
		if (sInstance == null) {
			sInstance = new SGAdsManager();
		}
		return sInstance;
	}

	/**
	 * The listener is set before the proxy loads its settings, so events from plugins created
	 * later reach it. Without init, the settings are empty and no plugin gets created.
	 */
	public void init(Activity activity, SGAdsManagerListener listener) {
		mAdsManagerListener = listener;
		SGAdsProxy.getInstance().init(activity);
	}

	public SGAdsManagerListener getAdsManagerListener() {
		return mAdsManagerListener;
	}

	public void loadAds(String adsType) {
		SGAdsProxy.getInstance().loadAds(adsType);
	}

	public void showAds(String adsType, String scene) {
		SGAdsProxy.getInstance().showAds(adsType, scene);
	}

	public void onResume() {
		SGAdsProxy.getInstance().onResume();
	}

	public void onStop() {
		SGAdsProxy.getInstance().onStop();
	}

	/**
	 * True means a plugin handled the back key.
	 */
	public boolean onBackPressed() {
		return SGAdsProxy.getInstance().onBackPressed();
	}

	public void onDestroy() {
		SGAdsProxy.getInstance().onDestroy();
	}
}
