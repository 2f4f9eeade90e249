/*
 * Opens a native interstitial by starting Native2IntersActivity over the proxy's current activity,
 * with no loading in this plugin and isAdsPrepared always true. The listener from either init step
 * goes into a public static field, so it can be reached without an instance of this plugin.
 */
package com.ixderia.sdk.ads.soulgameally;

import android.content.Intent;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGNative2InterstitialAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameally.activitys.Native2IntersActivity;
import com.ixderia.sdk.ads.soulgameally.tools.GDTDynamicLoadHelp;
import com.ixderia.sdk.ads.util.Arrays;

public class IxderiaAllyNative2InterstitialAdsPlugin extends SGNative2InterstitialAdsPluginAdapter {

	private String[] supportedMethods = {
			"initAds",
			"loadAds",
			"showAds",
			"isAdsPrepared",
			"onDestroy",
			"onBackPressed"};

	/**
	 * Static, so each init call replaces the listener for all instances.
	 */
	public static SGAdsListener sgAdsListener = null;

	public IxderiaAllyNative2InterstitialAdsPlugin() {
		// The jar is loaded on construction, before any ad call reaches this plugin.
		GDTDynamicLoadHelp.dynamicLoadJar();
	}

	@Override
	public void initPluginInApplication(SGAdsListener sgAdsListener) {
		this.sgAdsListener = sgAdsListener;
	}

	@Override
	public void initPluginInActivity(SGAdsListener sgAdsListener) {
		this.sgAdsListener = sgAdsListener;
	}

	@Override
	public void loadAds() {

	}

	@Override
	public boolean isAdsPrepared() {
		return true;
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public String showAds() {
		// The activity is started with the proxy's current activity as context, and the method
		// returns an empty string at once.
		Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), Native2IntersActivity.class);
		SGAdsProxy.getInstance().getActivity().startActivity(intent);
		return "";
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
}
