/*
 * Opens a custom-rendered native interstitial by starting CustomRenderNative2IntersActivity over
 * the proxy's current activity, and does no loading of its own. The listener from either init step
 * goes into a public static field, so it can be reached without holding this plugin instance.
 */
package com.ixderia.sdk.ads.soulgameally;

import android.content.Intent;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGNative2InterstitialAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameally.activitys.CustomRenderNative2IntersActivity;
import com.ixderia.sdk.ads.soulgameally.tools.GDTDynamicLoadHelp;
import com.ixderia.sdk.ads.util.Arrays;

public class IxderiaAllyCustomRenderNative2InterstitialAdsPlugin extends SGNative2InterstitialAdsPluginAdapter {


	/**
	 * Method names that isSupportMethod reports as supported.
	 */
	private String[] supportedMethods = {
			"initAds",
			"loadAds",
			"showAds",
			"isAdsPrepared",
			"onDestroy",
			"onBackPressed"};

	/**
	 * Static, so every instance shares one listener and each init call overwrites it for all of
	 * them.
	 */
	public static SGAdsListener sgAdsListener = null;

	public IxderiaAllyCustomRenderNative2InterstitialAdsPlugin() {
		// The jar is loaded on construction, before any ad call is made on this plugin.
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
	public String showAds() {
		// The display is handed to the started activity, and this method returns an empty string
		// right after the start request.
		Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), CustomRenderNative2IntersActivity.class);
		SGAdsProxy.getInstance().getActivity().startActivity(intent);
		return "";
	}

	@Override
	public boolean isAdsPrepared() {
		return true;
	}

	@Override
	public void onDestroy() {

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
