/*
 * Plugs an interstitial ad network into the ad-plugin framework. initPluginInActivity stores the
 * framework listener, reads an app id and a position id through SGAdsProxy, and builds an ad
 * request client from the shared TTAdManagerHolder. showAds then sends two analytics events and
 * requests an interstitial sized to the screen width. When the ad loads, its click, show and
 * dismiss events go to the stored SGAdsListener, and the ad is displayed on the proxy's activity.
 * initPluginInActivity must run before showAds, because showAds reads mTTAdNative, mPosId and
 * sgAdsListener, which only that method sets.
 */
package com.ixderia.sdk.ads.jiritoutiao;

import android.content.Context;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.ixderia.sdk.ads.jiritoutiao.tools.TTAdManagerHolder;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGInterstitialAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.util.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.Map;

public class JinRiTouTiaoInterstitialAdsPlugin extends SGInterstitialAdsPluginAdapter {

    // 这里是支持的方法名集合
    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "onBackPressed"};

    /**
     * Set in initPluginInActivity. Every ad callback in showAds reports through it, so it is null
     * until init has run.
     */
    private SGAdsListener sgAdsListener = null;

    /**
     * Filled by initData from the keys "inters_39" and "inters_39_AdsID". After initData neither
     * is null, because a missing value becomes "0".
     */
    private String mAppId = null;
    private String mPosId = null;

    TTAdManager ttAdManager = null;
    TTAdNative mTTAdNative = null;

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {

        this.sgAdsListener = sgAdsListener;

        initData();

        // Must follow initData, since the holder is given mAppId. The proxy's activity is the
        // context, not a context passed to this plugin.
        ttAdManager = TTAdManagerHolder.getInstance(SGAdsProxy.getInstance().getActivity(), mAppId);

        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(SGAdsProxy.getInstance().getActivity());
    }

    private void initData() {
        mAppId = SGAdsProxy.getInstance().getString("inters_39");
        mPosId = SGAdsProxy.getInstance().getString("inters_39_AdsID");

        // A missing id is logged and replaced with "0", so later calls never receive null.
        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoInterstitialAdsPlugin::initData() , mAppId is null");
        }

        if (mPosId == null) {
            mPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoInterstitialAdsPlugin::initData() , mSplashPosId is null");
        }
    }

    @Override
    public void loadAds() {
    }

    @Override
    public String showAds() {

        // Two separate maps carry the same tags, "39" as ADS_NETTYPE and "inters" as ADS_TYPENAME,
        // for the begin and show events.
        Map<String, String> properties = new HashMap<String, String>();
        properties.put(AnalyseConstant.ADS_NETTYPE, "39");
        properties.put(AnalyseConstant.ADS_TYPENAME, "inters");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);

        properties = new HashMap<String, String>();
        properties.put(AnalyseConstant.ADS_NETTYPE, "39");
        properties.put(AnalyseConstant.ADS_TYPENAME, "inters");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, properties);

        WindowManager wm = (WindowManager) SGAdsProxy.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The width comes from the default display. The requested image is a square 10 pixels
        // narrower, so a 1080-pixel-wide screen asks for 1070 by 1070.
        int width = wm.getDefaultDisplay().getWidth();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width - 10, width - 10)
                .build();
        // The load is asynchronous, so showAds returns before any of these callbacks run.
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                // The network's error code is passed to the listener unchanged, and the message is
                // dropped.
                sgAdsListener.onPreparedFailed(code);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {

                // onPrepared is reported as soon as the ad arrives, before it is shown.
                sgAdsListener.onPrepared();

                //设置广告互动监听回调
                ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        sgAdsListener.onClicked();
                    }

                    // A single show event reports both exposure and an incentive to the framework.
                    @Override
                    public void onAdShow() {
                        sgAdsListener.onExposure();
                        sgAdsListener.onIncentived();
                    }

                    @Override
                    public void onAdDismiss() {
                        sgAdsListener.onClosed();
                    }
                });

                // 下载类广告
                if (ad.getInteractionType() == 4) {
                    //设置下载的监听
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }
                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }
                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }
                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }
                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
                // The ad is shown at once after loading, on the activity held by SGAdsProxy.
                ad.showInteractionAd(SGAdsProxy.getInstance().getActivity());
            }
        });
        // The result is always an empty string, whatever happens with the load.
        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        // Always true: nothing is preloaded, because the ad is fetched inside showAds.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back-press handling to the caller.
        return false;
    }



    @Override
    public boolean isSupportMethod(String method) {
        // Answers true only for names in supportedMethods.
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void onDestroy() {
    }
}
