/*
 * Registers a splash ad plugin whose lifecycle methods are all empty and whose isAdsPrepared
 * always returns true. The ad work is done by the activity whose class name getSplashClass
 * returns.
 */
package com.ixderia.sdk.ads.jiritoutiao;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGSplashAdsPluginAdapter;
import com.ixderia.sdk.ads.util.Arrays;

public class JinRiTouTiaoSplashAdsPlugin extends SGSplashAdsPluginAdapter {
    // 这里是支持的方法名集合
    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "onBackPressed"};

    @Override
    public void initPluginInApplication(SGAdsListener adsListener) {
    }

    @Override
    public void initPluginInActivity(SGAdsListener adsListener) {
    }

    @Override
    public void loadAds() {
    }

    @Override
    public String showAds() {
        return "";
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isAdsPrepared() {
        return true;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public String getSplashClass() {
        // A fully qualified class name. It must be changed if JinRiTouTiaoSplashActivity moves to
        // another package or is renamed.
        return "com.ixderia.sdk.ads.jiritoutiao.activitys.JinRiTouTiaoSplashActivity";
    }
}
