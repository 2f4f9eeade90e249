package com.ixderia.sdk.ads.soulgameofficial;

import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

public class AdViewApiInterstitialAdsPlugin extends IxdeRiaOfficialInterstitialAdsPlugin{

	public AdViewApiInterstitialAdsPlugin(){
		super();
		
		initWebView();
		
		//拿广告位id
		mIxdeRiaId = SGAdsProxy.getInstance().getString("inters_201");
		if(mIxdeRiaId == null){
			mIxdeRiaId = "0" ;
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "AdViewApiInterstitialAdsPlugin::AdViewApiInterstitialAdsPlugin() , mIxdeRiaId is null");
		}
		
	}

	
}
