/*
 * An interstitial plugin that keeps all of its parent's behaviour, sets up the web view when it is
 * built, and reads its id from the "inters_203" config key, falling back to "0" with an error log
 * when the key is missing.
 */
package com.ixderia.sdk.ads.soulgameofficial;

import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

/**
 * This class export interface to Tuia Ads api
 */
public class TuiaApiInterstitialAdsPlugin extends IxdeRiaOfficialInterstitialAdsPlugin {

	public TuiaApiInterstitialAdsPlugin() {
		initWebView();
		mIxdeRiaId = SGAdsProxy.getInstance().getString("inters_203");
		if(mIxdeRiaId == null) {
			mIxdeRiaId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "TuiaApiInterstitialAdsPlugin::TuiaApiInterstitialAdsPlugin() , mIxdeRiaId is null");
		}
	}
}
