/*
 * Shows a network type 29 interstitial by building the ad object from the dynamically loaded jar
 * through reflection on each showAds call. showAds first reports two analytics events.
 * startShowAds then constructs the ad with the activity and the ids read in the constructor, wraps
 * an SGListenerObject in a reflected adapter, attaches it and requests a load. onPrepared shows
 * the ad at once, so load and show happen in one pass. Callbacks go to the listener stored by
 * initPluginInActivity, which must run before showAds.
 */
package com.ixderia.sdk.ads.soulgameally;

import android.app.Activity;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGInterstitialAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameally.tools.GDTDynamicLoadHelp;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.util.Arrays;
import com.ixderia.sdk.ads.util.RefInvoke;
import com.ixderia.sgads.help.SGListenerObject;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial plugin that reaches the ad classes of a dynamically loaded jar through reflection.
 * Class and method names come from IxderiaAllyBrpNameTool.mCodeList by index.
 */
public class IxderiaAllyInterstitialAdsPlugin extends SGInterstitialAdsPluginAdapter {

	private SGAdsListener mSGAdsListener;
	private String[] supportedMethods = {
			"initAds",
			"loadAds",
			"showAds",
			"isAdsPrepared",
			"onDestroy",
			"onBackPressed"};
	/**
	 * The latest ad object, replaced on every startShowAds call and null until the first
	 * construction succeeds.
	 */
	private Object mDynamicInterstitial;
	/**
	 * Set by onPrepared and cleared by the first onExposure after it, so each prepared ad forwards
	 * at most one exposure.
	 */
	private boolean bReportShowAd = false;
	private boolean bHasInit = false;
	private String mIxderiaAllyAppId;
	private String mIxderiaAllyIntersPosId;

	public IxderiaAllyInterstitialAdsPlugin() {
		// "inters_29" gives the app id and "inters_29_AdsID" the position id, both from the proxy
		// configuration.
		mIxderiaAllyAppId = SGAdsProxy.getInstance().getString("inters_29");
		mIxderiaAllyIntersPosId = SGAdsProxy.getInstance().getString("inters_29_AdsID");
		if(null == mIxderiaAllyAppId){
			// A missing value becomes "0" so the reflected constructor still gets non-null
			// strings, and the problem is only logged.
			mIxderiaAllyAppId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG,"IxderiaAllyInterstitialAdsPlugin::IxderiaAllyInterstitialAdsPlugin() , mIxderiaAllyAppId is null");
		}
		if(null == mIxderiaAllyIntersPosId){
			mIxderiaAllyIntersPosId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG,"IxderiaAllyInterstitialAdsPlugin::IxderiaAllyInterstitialAdsPlugin() , mIxderiaAllyIntersPosId is null");
		}

		GDTDynamicLoadHelp.dynamicLoadJar();
	}

	@Override
	public void initPluginInApplication(SGAdsListener sgAdsListener) {
	}

	@Override
	public void initPluginInActivity(SGAdsListener sgAdsListener) {
		// Only the activity-level init stores the listener, and every callback and failure path in
		// startShowAds uses it.
		this.mSGAdsListener = sgAdsListener;
	}

	/**
	 * Each call builds a new ad object, attaches the listener and then requests a load. Showing
	 * waits for onPrepared. Any reflection failure is logged with its stack trace and reported as
	 * onPreparedFailed(0).
	 */
	private void startShowAds(){
		try {
			// The ad classes come from the dynamically loaded jar, so they are reached by reflection
			Class<?> cls = Class.forName(IxderiaAllyBrpNameTool.mCodeList[1]);
			// The jar class must have an (Activity, String, String) constructor; without one a
			// NoSuchMethodException is caught below and reported as a failed prepare.
			Constructor cons = cls.getConstructor(Activity.class, String.class,String.class);

			mDynamicInterstitial = cons.newInstance(SGAdsProxy.getInstance().getActivity(),mIxderiaAllyAppId,mIxderiaAllyIntersPosId);
			if(mDynamicInterstitial == null){
				SGLog.e(AnalyseConstant.SGADSLOGTAG,"IxderiaAllyInterstitialAdsPlugin::dynamicInitAds() InterstitialAd newInstance fail!");
				return;
			}

			SGListenerObject sgListenerObject = new SGListenerObject() {
				@Override
				public void onClicked() {
					SGLog.i(AnalyseConstant.SGADSLOGTAG,"IxderiaAllyInterstitialAdsPlugin::onClicked()");
					mSGAdsListener.onClicked();
				}

				@Override
				public void onClosed() {
					SGLog.i(AnalyseConstant.SGADSLOGTAG,"IxderiaAllyInterstitialAdsPlugin::onClosed()");
					// A close is forwarded as onClosed followed by onIncentived.
					mSGAdsListener.onClosed();
					mSGAdsListener.onIncentived();
				}

				@Override
				public void onExposure() {
					if(bReportShowAd){
						bReportShowAd = false;
						SGLog.i(AnalyseConstant.SGADSLOGTAG,"IxderiaAllyInterstitialAdsPlugin::onExposure()");
						mSGAdsListener.onExposure();
					}
				}

				@Override
				public void onIncentived() {

				}

				@Override
				public void onPrepared() {
					SGLog.i(AnalyseConstant.SGADSLOGTAG,"IxderiaAllyInterstitialAdsPlugin::onPrepared()");
					bReportShowAd = true;
					mSGAdsListener.onPrepared();
					// The show request is made here, so the ad appears as soon as its load
					// completes.
					dynamicShowAds();
				}

				@Override
				public void onPreparedFailed(String errmsg) {
					SGLog.i(AnalyseConstant.SGADSLOGTAG,"IxderiaAllyInterstitialAdsPlugin::onPreparedFailed() , errmsg is " + errmsg);
					// The error text goes only to the log, and the listener always receives code
					// 0.
					mSGAdsListener.onPreparedFailed(0);
				}
			};

			// The ad gets its listener through an adapter class at index 2 that is built from the
			// SGListenerObject.
			Class<?> clsTecentIntersListenerApply = Class.forName(IxderiaAllyBrpNameTool.mCodeList[2]);
			Constructor consTecentIntersListenerApply = clsTecentIntersListenerApply.getConstructor(SGListenerObject.class);
			Object objTecentIntersListenerApply = consTecentIntersListenerApply.newInstance(sgListenerObject);

			// Calls method index 3 on the ad, with the class at index 4 as the declared parameter
			// type. The listener is attached before dynamicLoadAds, so load callbacks have
			// somewhere to go.
			RefInvoke.invokeMethod(IxderiaAllyBrpNameTool.mCodeList[1], IxderiaAllyBrpNameTool.mCodeList[3], mDynamicInterstitial,
					new Class[]{Class.forName(IxderiaAllyBrpNameTool.mCodeList[4])},new Object[]{objTecentIntersListenerApply});
			dynamicLoadAds();
		}catch (Exception e){
			// Every stack frame is joined one per line into a single log entry, while the
			// exception message is not included.
			StackTraceElement[] st = e.getStackTrace();
			StringBuilder sb = new StringBuilder();
			for (StackTraceElement element : st) {
				sb.append(element.toString());
				sb.append("\n");
			}
			SGLog.e(AnalyseConstant.SGADSLOGTAG,sb.toString());
			mSGAdsListener.onPreparedFailed(0);
		}
	}

	private void dynamicLoadAds(){
		// Does nothing while no ad object exists; otherwise calls method index 5 with no arguments
		// to request a load.
		if(mDynamicInterstitial != null){
			RefInvoke.invokeMethod(IxderiaAllyBrpNameTool.mCodeList[1], IxderiaAllyBrpNameTool.mCodeList[5], mDynamicInterstitial,
					new Class[0], new Object[0]);
		}
	}

	private void dynamicShowAds(){
		if(mDynamicInterstitial != null){
			// Calls method index 6 with no arguments; it is reached only from onPrepared.
			RefInvoke.invokeMethod(IxderiaAllyBrpNameTool.mCodeList[1], IxderiaAllyBrpNameTool.mCodeList[6], mDynamicInterstitial,
					new Class[0], new Object[0]);
		}
	}

	/**
	 * Left empty because loading happens inside showAds through startShowAds.
	 */
	@Override
	public void loadAds() {
	}

	@Override
	public String showAds() {
		{
			// PLAY_ADS_BEGIN is sent with no scene data, while SHOW_ADS below carries the scene
			// name from getOneAnalyseData.
			Map<String,String> properties = new HashMap<String,String>();
			properties.put(AnalyseConstant.ADS_NETTYPE, "29");
			properties.put(AnalyseConstant.ADS_TYPENAME, "inters");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);
		}
		Map<String,String> propertiesShow = new HashMap<String,String>();
		propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "29");
		propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "inters");
		SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, getOneAnalyseData(AnalyseConstant.SENCES_NAME), propertiesShow);

		// Both events are reported before this call, so they are sent even when the reflected load
		// then fails.
		startShowAds();
		return null;
	}

	@Override
	public void hideAds() {
		super.hideAds();
	}

	@Override
	public boolean isAdsPrepared() {
		// Always true, since the ad is built and loaded on demand inside showAds.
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
