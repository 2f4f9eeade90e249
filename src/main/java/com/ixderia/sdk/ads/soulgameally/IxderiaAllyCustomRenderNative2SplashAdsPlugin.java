/*
 * Custom-rendered native splash plugin whose only real work is naming the splash activity class
 * through getSplashClass. Its init, load and show calls do nothing, the listener passed at init is
 * not kept, and isAdsPrepared always reports true.
 */
package com.ixderia.sdk.ads.soulgameally;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGNative2SplashAdsPluginAdapter;
import com.ixderia.sdk.ads.soulgameally.tools.GDTDynamicLoadHelp;
import com.ixderia.sdk.ads.util.Arrays;

public class IxderiaAllyCustomRenderNative2SplashAdsPlugin extends SGNative2SplashAdsPluginAdapter {


	private String[] supportedMethods = {
			"initAds",
			"loadAds",
			"showAds",
			"isAdsPrepared",
			"onDestroy",
			"onBackPressed"};

	public IxderiaAllyCustomRenderNative2SplashAdsPlugin() {
		// The jar load runs when the plugin is created, so it has happened before the splash class
		// is asked for.
		GDTDynamicLoadHelp.dynamicLoadJar();
	}

	@Override
	public void initPluginInApplication(SGAdsListener sgAdsListener) {

	}

	@Override
	public void initPluginInActivity(SGAdsListener sgAdsListener) {

	}

	@Override
	public void loadAds() {
		
	}

	@Override
	public String showAds() {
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
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public String getSplashClass() {
		// Given as a fully qualified string rather than a class reference, so moving or renaming
		// that activity means updating this value.
		return "com.ixderia.sdk.ads.soulgameally.activitys.CustomRenderNative2SplashActivity";
	}
}
