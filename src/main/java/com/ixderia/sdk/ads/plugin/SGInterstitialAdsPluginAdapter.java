/*
 * An empty abstract subclass; plugins extending it keep the base defaults unchanged.
 */
package com.ixderia.sdk.ads.plugin;

public abstract class SGInterstitialAdsPluginAdapter extends SGAdsPluginAdapter {
}
