package com.ixderia.sdk.ads.soulgameofficial;

import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

public class JkApiInterstitialAdsPlugin extends IxdeRiaOfficialInterstitialAdsPlugin{

	public JkApiInterstitialAdsPlugin(){
		super();
		
		initWebView();
		
		//拿广告位id
		mIxdeRiaId = SGAdsProxy.getInstance().getString("inters_202");
		if(mIxdeRiaId == null){
			mIxdeRiaId = "0" ;
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "JkApiInterstitialAdsPlugin::JkApiInterstitialAdsPlugin() , mIxdeRiaId is null");
		}
		
	}
	
}
