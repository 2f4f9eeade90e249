/*
 * This is the base that SGAdsProxy drives. After creating a plugin, the proxy calls
 * initPluginInApplication, then initPluginInActivity, then loadAds, all with one listener. It then
 * forwards showAds and the lifecycle calls. Before each showAds it stores the scene in the
 * plugin's analyse data. The optional hooks default to doing nothing.
 */
package com.ixderia.sdk.ads.plugin;

import com.ixderia.sdk.ads.listener.SGAdsListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Common base of the five plugin adapters: the lifecycle the ads proxy drives, and the per-show
 * analyse data (e.g. the scene name under AnalyseConstant.SENCES_NAME).
 */
public abstract class SGAdsPluginAdapter {
	protected boolean mIsPrepared = false;
	/**
	 * Guarded by its own lock, since the proxy writes it from showAds while plugin code may read
	 * it from other threads.
	 */
	private final Map<String, String> mAnalyseData = new HashMap<String, String>();

	public abstract void initPluginInApplication(SGAdsListener adsListener);

	public abstract void initPluginInActivity(SGAdsListener adsListener);

	public abstract void loadAds();

	public abstract String showAds();

	public abstract boolean isAdsPrepared();

	public abstract boolean isSupportMethod(String methodName);

	public abstract void onDestroy();

	/**
	 * False by default, so the proxy offers the key to the next plugin.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public void hideAds() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	/** The activity class to open as the splash screen; null for plugins that have none. */
	public String getSplashClass() {
		return null;
	}

	public String getOneAnalyseData(String key) {
		synchronized (mAnalyseData) {
			return mAnalyseData.get(key);
		}
	}

	public void addOneAnalyseData(String key, String value) {
		synchronized (mAnalyseData) {
			mAnalyseData.put(key, value);
		}
	}
}
