/*
 * A splash plugin that keeps its parent's behaviour and only names TuiaApiWebViewDisplayActivity
 * as the splash activity to launch.
 */
package com.ixderia.sdk.ads.soulgameofficial;

/**
 * This class export interface to Tuia Ads api
 */
public class TuiaApiSplashAdsPlugin extends IxdeRiaOfficialSplashAdsPlugin {

	@Override
	public String getSplashClass(){
		return "com.ixderia.sdk.ads.soulgameofficial.activity.TuiaApiWebViewDisplayActivity";
	}
}
