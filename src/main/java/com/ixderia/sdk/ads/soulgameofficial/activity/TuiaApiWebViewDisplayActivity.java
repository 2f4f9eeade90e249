/*
 * A splash web view activity whose initIxdeRiaId hook reads the id from the "splash_203" config
 * key, falls back to "0" with an error log when the key is missing, and sets adsNetType to "20".
 */
package com.ixderia.sdk.ads.soulgameofficial.activity;

import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

/**
 * This class export interface to Tuia Ads api
 */
public class TuiaApiWebViewDisplayActivity extends SplashWebViewDisplayActivity {

	@Override
	protected void initIxdeRiaId() {
		mIxdeRiaId = SGAdsProxy.getInstance().getString("splash_203");
		if(mIxdeRiaId == null) {
			mIxdeRiaId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "SplashWebViewDisplayActivity::initIxdeRiaId() , mIxdeRiaId is null");
		}
		adsNetType = "20";
	}
}
