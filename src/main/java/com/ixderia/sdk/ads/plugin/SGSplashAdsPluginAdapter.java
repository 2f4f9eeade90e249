/*
 * Makes getSplashClass abstract again, so subclasses must name a class instead of inheriting null.
 */
package com.ixderia.sdk.ads.plugin;

public abstract class SGSplashAdsPluginAdapter extends SGAdsPluginAdapter {
	@Override
	public abstract String getSplashClass();
}
