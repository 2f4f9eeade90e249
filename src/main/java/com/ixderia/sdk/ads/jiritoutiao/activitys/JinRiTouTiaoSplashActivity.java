/*
 * A full-screen activity that fetches one splash ad, shows it, and then hands off to the app's
 * next activity. onCreate runs in a fixed order: analytics setup, config read, window flags,
 * layout, view binding with the app's own icon and name, ad client creation, and finally loadAd.
 * loadAd reports start events and requests the ad with a 3000 ms timeout. Its listener places the
 * ad view in the splash container, or calls gotoNextUI on an error, a timeout, a null ad, a skip
 * or the end of the countdown. gotoNextUI starts the activity named in a string resource and
 * finishes this one.
 */
package com.ixderia.sdk.ads.jiritoutiao.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sdk.ads.jiritoutiao.tools.TTAdManagerHolder;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.Map;

public class JinRiTouTiaoSplashActivity extends Activity {

    //开屏广告加载超时时间(毫秒)
    private static final int AD_TIME_OUT = 3000;

    /**
     * The container is found in initView, and the loaded splash view replaces its contents.
     */
    private ViewGroup mSplashContainer;

    private ImageView imgAppIcon; //应用的图标
    private TextView tvAppName; //应用名称

    /**
     * Read by initData from "splash_39" and "splash_39_AdsID", with "0" used when a value is
     * missing.
     */
    private String mAppId = null;
    private String mPosId = null;

    TTAdManager ttAdManager = null;
    TTAdNative mTTAdNative = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Analytics are initialised first, before the config read and loadAd send events through
        // SGAdsProxy.
        initAgent();

        initData();

        // Android requires window features to be requested before setContentView, so these two
        // lines cannot move below the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout is looked up by name at runtime. If "jrtt_splash_activity" is missing,
        // getIdentifier returns 0 and setContentView fails.
        setContentView(getResources().getIdentifier("jrtt_splash_activity", "layout", getPackageName()));

        initView();

        // The ad manager and client are built on the proxy's activity, not on this activity.
        ttAdManager = TTAdManagerHolder.getInstance(SGAdsProxy.getInstance().getActivity(), mAppId);

        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(SGAdsProxy.getInstance().getActivity());

        loadAd();
    }

    /**
     * Turns on debug mode and forces the analytics SDK to initialise with this activity as its
     * context.
     */
    public void initAgent() {
        // 设置为调试模式
        SGAgent.setDebugMode(true);

        // 强制初始化
        SGAgent.initSdk(this,true);
    }

    private void initView() {

        // The view ids are resolved by name, so the layout must define "splash_container",
        // "appIcon" and "appName".
        mSplashContainer = (ViewGroup) findViewById(getResources().getIdentifier("splash_container", "id", getPackageName()));
        imgAppIcon = (ImageView) findViewById(getResources().getIdentifier("appIcon", "id", getPackageName()));
        tvAppName = (TextView) findViewById(getResources().getIdentifier("appName", "id", getPackageName()));

        //得到包管理器
        PackageManager pm = this.getPackageManager();

        // Any failure here, such as an unreadable label resource, is printed and leaves the icon
        // and name views as the layout defines them.
        try {
            //得到应用信息
            ApplicationInfo info = pm.getApplicationInfo(this.getPackageName(), 0);
            //得到图标
            Drawable icon = pm.getApplicationIcon(info);

            imgAppIcon.setImageDrawable(icon);

            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            //得到应用名称
            int labelRid = packageInfo.applicationInfo.labelRes;
            String appName = getResources().getString(labelRid);
            tvAppName.setText(appName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {

        // Three events are sent before the request. The third, the converge show event, carries
        // only the type name "splash".
        Map<String, String> properties = new HashMap<String, String>();
        properties.put(AnalyseConstant.ADS_NETTYPE, "39");
        properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);

        properties = new HashMap<String, String>();
        properties.put(AnalyseConstant.ADS_NETTYPE, "39");
        properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, properties);

        properties = new HashMap<String, String>();
        properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW, AnalyseConstant.UMENG_CONVERGE_SHOWADS, null, properties);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //加载开屏广告
        mTTAdNative.loadSplashAd(adSlot ,new TTAdNative.SplashAdListener() {
            // A load error reports PLAY_ADS_FAIL and moves straight on, so the user is not left on
            // a blank splash.
            @MainThread
            @Override
            public void onError(int code, String message) {

                Map<String, String> properties = new HashMap<String, String>();
                properties.put(AnalyseConstant.ADS_NETTYPE, "39");
                properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
                SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_FAIL, AnalyseConstant.UMENG_PLAYADSFAIL, null, properties);

                gotoNextUI();
            }

            // A timeout is reported the same way as an error, with PLAY_ADS_FAIL, before leaving.
            @MainThread
            @Override
            public void onTimeout() {

                Map<String, String> properties = new HashMap<String, String>();
                properties.put(AnalyseConstant.ADS_NETTYPE, "39");
                properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
                SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_FAIL, AnalyseConstant.UMENG_PLAYADSFAIL, null, properties);

                gotoNextUI();
            }

            // All three success events are sent before the null check, so they are reported even
            // when ttSplashAd is null and the activity leaves at once.
            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {

                Map<String, String> properties = new HashMap<String, String>();
                properties.put(AnalyseConstant.ADS_NETTYPE, "39");
                properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
                SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS_SUCCESS, AnalyseConstant.UMENG_SHOWADS_SUCCESS, null, properties);

                properties = new HashMap<String, String>();
                properties.put(AnalyseConstant.ADS_NETTYPE, "39");
                properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
                SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_SUC, AnalyseConstant.UMENG_PLAYADSSUCCESS, null, properties);

                properties = new HashMap<String, String>();
                properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
                SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW_SUCCESS, AnalyseConstant.UMENG_CONVERGE_SHOWADS_SUCCESS, null, properties);

                if (ttSplashAd == null) {
                    gotoNextUI();
                } else {

                    //获取SplashView
                    View view = ttSplashAd.getSplashView();
                    // Clearing the container first leaves the splash view as its only child.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);

                    //设置SplashView的交互监听器
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        // A click only reports CLICK_ADS. The activity stays open until a skip or
                        // the end of the countdown.
                        @Override
                        public void onAdClicked(View view, int type) {

                            Map<String, String> properties = new HashMap<String, String>();
                            properties.put(AnalyseConstant.ADS_NETTYPE, "39");
                            properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
                            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLICK_ADS, AnalyseConstant.UMENG_CLICKADS, null, properties);
                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        // Both a skip and the end of the countdown leave through gotoNextUI, which
                        // sends the close event.
                        @Override
                        public void onAdSkip() {
                            gotoNextUI();
                        }

                        @Override
                        public void onAdTimeOver() {
                            gotoNextUI();
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Missing config values are logged and replaced with "0", so the AdSlot and the holder never
     * receive null.
     */
    private void initData() {
        mAppId = SGAdsProxy.getInstance().getString("splash_39");
        mPosId = SGAdsProxy.getInstance().getString("splash_39_AdsID");

        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoSplashActivity::initData() , mAppId is null");
        }

        if (mPosId == null) {
            mPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoSplashActivity::initData() , mSplashPosId is null");
        }
    }

    /**
     * The target class name comes from the string resource "jrtt_splash_name" and is loaded by
     * reflection. CLOSE_ADS is reported only after startActivity succeeds.
     */
    private void gotoNextUI() {
        try {
            Class<?> jrttSplashClass = Class.forName(getString(getResources().getIdentifier("jrtt_splash_name", "string", getPackageName())));
            startActivity(new Intent(this, jrttSplashClass));

            Map<String, String> properties = new HashMap<String, String>();
            properties.put(AnalyseConstant.ADS_NETTYPE, "39");
            properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLOSE_ADS, AnalyseConstant.UMENG_CLOSEADS, null, properties);

            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
