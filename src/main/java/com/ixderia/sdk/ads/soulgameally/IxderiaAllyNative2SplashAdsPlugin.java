/*
 * Native splash plugin that only supplies the splash activity class name through getSplashClass.
 * Init, load and show do nothing, the listener is dropped, and isAdsPrepared always gives true.
 * Its showAds returns null, where the custom-render splash returns an empty string.
 */
package com.ixderia.sdk.ads.soulgameally;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGNative2SplashAdsPluginAdapter;
import com.ixderia.sdk.ads.soulgameally.tools.GDTDynamicLoadHelp;
import com.ixderia.sdk.ads.util.Arrays;

public class IxderiaAllyNative2SplashAdsPlugin extends SGNative2SplashAdsPluginAdapter {


	private String[] supportedMethods = {
			"initAds",
			"loadAds",
			"showAds",
			"isAdsPrepared",
			"onDestroy",
			"onBackPressed"};

	public IxderiaAllyNative2SplashAdsPlugin() {
		// The jar load runs when the plugin is created, ahead of any splash request.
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
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public boolean isAdsPrepared() {
		return true;
	}

	@Override
	public String getSplashClass() {
		// Given as a fully qualified string, so moving or renaming Native2SplashActivity means
		// updating this value.
		return "com.ixderia.sdk.ads.soulgameally.activitys.Native2SplashActivity";
	}
}
