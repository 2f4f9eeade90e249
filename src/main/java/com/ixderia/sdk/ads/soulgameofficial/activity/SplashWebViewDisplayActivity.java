/*
 * Shows a full-screen splash ad in a WebView for up to ten seconds, then opens the launch activity
 * named by a string resource and finishes. onCreate binds the views, queues the countdown,
 * configures the WebView and posts the ad request. The JSON reply is parsed into
 * mLatestIntersAdsData, and loadUrl renders it as inline HTML or as a jump URL. Page-finish and
 * first-touch callbacks send exposure and click reports once each, guarded by counters and flags
 * kept on that shared data object. Every exit path funnels into gotoNextUI: countdown end, tapping
 * the timer, a request error, a page error or an unhandled link.
 */
package com.ixderia.sdk.ads.soulgameofficial.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.struct.SgOfficialIntersAdsDataObj;
import com.ixderia.sdk.ads.tools.SgAdsDataOper;
import com.ixderia.sdk.ads.tools.SgWebView;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5 SPLASH ADS 界面
 * 使用webview展示广告
 * **/
@SuppressLint("NewApi")
public class SplashWebViewDisplayActivity extends Activity
{
    /** 广告appkey **/
    protected String mIxdeRiaId;

    /**
     * WEBVIEW
     * **/
    private SgWebView mWebview;
    /** webview点击监听 **/
    private SgWebView.OnTouchScreenListener mAdsWebViewTouchListener;

    /** 最新数据 **/
    private SgOfficialIntersAdsDataObj mLatestIntersAdsData = new SgOfficialIntersAdsDataObj();

    /**
     * Countdown label. Tapping it skips the ad at any time, and each handler tick rewrites it with
     * the seconds left.
     */
    private TextView tvRemainTime;

    /**
     * Holds the seconds left and also sets how many ticks initViews queues. The handler decrements
     * it once per tick and leaves the screen at zero.
     */
    private int remainTime = 10;

    /**
     * 广告平台类型
     */
    protected String adsNetType;

    /**
     * Show the host app's own icon and label, read from PackageManager in initViews rather than
     * from the ad data.
     */
    private ImageView imgAppIcon;
    private TextView tvAppName;

    /**
     * The order of calls matters here. Window features must be requested before setContentView.
     * Ids must be set before the request uses them. Views must be bound before initWebView and the
     * countdown touch them. The request goes out last, so its reply always finds a configured
     * WebView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏  
        // The layout is looked up by name at run time, so the host app must ship
        // activity_splash_sg_ads_webview with the view ids that initViews looks up.
        setContentView(getResources().getIdentifier("activity_splash_sg_ads_webview", "layout" , getPackageName()));
        initIxdeRiaId();

        initViews();

        initWebView();

        queryIntersAdsData();
    }

    /**
     * 初始化广告appkey
     * **/
    protected void initIxdeRiaId()
    {
        // A missing key falls back to "0" so the request still carries an sg_adappkey value. The
        // fixed adsNetType "20" tags every analytics event sent from this screen.
        mIxdeRiaId = SGAdsProxy.getInstance().getString("splash_20");
        if (mIxdeRiaId == null)
        {
            mIxdeRiaId = "0";

            SGLog.e(AnalyseConstant.SGADSLOGTAG, "SplashWebViewDisplayActivity::initIxdeRiaId() , mIxdeRiaId is null");
        }
        adsNetType = "20";
    }

    /**
     * The back key is always consumed. It steps back in WebView history when it can and otherwise
     * does nothing, so back never closes the splash. The home key is also consumed and returns
     * true. Only other keys reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (mWebview.canGoBack())
            {
                mWebview.goBack();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_HOME)
        {
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void initViews()
    {
        // The cast requires the wv_sgadswebview view to be an SgWebView, because initWebView
        // installs the SgWebView touch listener on it.
        mWebview = (SgWebView) findViewById(getResources().getIdentifier("wv_sgadswebview", "id" , getPackageName()));

        tvRemainTime = (TextView) findViewById(getResources().getIdentifier("tvRemainTime", "id" , getPackageName()));
        tvRemainTime.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The label acts as the skip button from the start, even before the ad data has
                // arrived.
                gotoNextUI();
            }
        });

        // All ten ticks are queued up front at 0, 1000, ..., 9000 ms instead of rescheduling one
        // tick at a time. Every tick uses what 0, so a single removeMessages(0) cancels whatever
        // is left. Traced: the tick at 0 ms shows 9, and the tenth tick at 9000 ms brings
        // remainTime to 0 and calls gotoNextUI.
        for (int i = 0; i < remainTime; i++)
        {
            remainTimeHandler.sendEmptyMessageDelayed(0, 1000 * i);
        }

        imgAppIcon = (ImageView) findViewById(getResources().getIdentifier("appIcon", "id" , getPackageName()));
        tvAppName = (TextView) findViewById(getResources().getIdentifier("appName", "id" , getPackageName()));
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;
        try
        {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            Drawable icon = packageManager.getApplicationIcon(applicationInfo);
            imgAppIcon.setImageDrawable(icon);

            PackageInfo packageInfo;

            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // labelRes is 0 when the manifest label is a literal string. getString then throws,
            // the catch swallows it and the layout's default text stays. Any failure in this block
            // only leaves the icon or name unset.
            int labelRes = packageInfo.applicationInfo.labelRes;
            String appName = getResources().getString(labelRes);
            tvAppName.setText(appName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView()
    {
        // The first touch anywhere on the ad stops the countdown for good. After that the user
        // must tap the timer label to leave, and the label keeps the skip text without a number.
        mAdsWebViewTouchListener = new SgWebView.OnTouchScreenListener()
        {

            @Override
            public void onTouchScreen(float x, float y)
            {
                remainTimeHandler.removeMessages(0);
                tvRemainTime.setText("点击可以跳过");
                // nClickCount limits the reporting below to the first touch on the loaded ad,
                // however many touches follow.
                if (mLatestIntersAdsData.nClickCount <= 0)
                {
                    mLatestIntersAdsData.nClickCount += 1;
                    Map<String, String> propertiesClick = new HashMap<String, String>();
                    propertiesClick.put(AnalyseConstant.ADS_NETTYPE, adsNetType);
                    propertiesClick.put(AnalyseConstant.ADS_TYPENAME, "splash");
                    SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLICK_ADS, AnalyseConstant.UMENG_CLICKADS, mLatestIntersAdsData.mSencesName, propertiesClick);

                    // With auto-report on, or with no click URLs to ping, click success is
                    // reported right away. The response handler below never reports in those
                    // cases.
                    if (mLatestIntersAdsData.mIsAutoReport || mLatestIntersAdsData.mClickList.size() == 0)
                    {
                        Map<String, String> propertiesExportClickSuccess = new HashMap<String, String>();
                        propertiesExportClickSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
                        propertiesExportClickSuccess.put(AnalyseConstant.ADS_TYPENAME, "splash");
                        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_CLICKREPORT_SUCCESS, AnalyseConstant.UMENG_APIA_CLICKREPORT_SUCCESS, null, propertiesExportClickSuccess);
                    }

                    // Each click tracking URL gets a GET request. The URLs already carry any
                    // is_time suffix added in parseIntersAdsData.
                    for (int i = 0; i < mLatestIntersAdsData.mClickList.size(); i++)
                    {
                        final String clickStr = mLatestIntersAdsData.mClickList.get(i);

                        VolleyRequest.sendGetStringRequest(SGAdsProxy.getInstance().getActivity(), clickStr, null, new IStringHttpListener()
                        {
                            @Override
                            public void onResponse(String response)
                            {
                                SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::clickads report , clickstr is " + clickStr + " , onResponse is " + response);
                                // Several pings may succeed, but bHasReportClick lets only the
                                // first success emit the report. With auto-report on, the report
                                // was already sent above.
                                if (mLatestIntersAdsData.mIsAutoReport || mLatestIntersAdsData.bHasReportClick)
                                {

                                }
                                else
                                {
                                    Map<String, String> propertiesClickClickSuccess = new HashMap<String, String>();
                                    propertiesClickClickSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
                                    propertiesClickClickSuccess.put(AnalyseConstant.ADS_TYPENAME, "splash");
                                    SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_CLICKREPORT_SUCCESS, AnalyseConstant.UMENG_APIA_CLICKREPORT_SUCCESS, null, propertiesClickClickSuccess);
                                    mLatestIntersAdsData.bHasReportClick = true;
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::clickads report , clickstr is " + clickStr + " , onErrorResponse is " + error.getMessage());
                            }
                        });
                    }
                }
            }

            @Override
            public void onReleaseScreen(float x, float y)
            {

            }
        };
        mWebview.setOnTouchScreenListener(mAdsWebViewTouchListener);
        // 滚动条
        mWebview.setHorizontalScrollBarEnabled(false);// 水平不显示小滚动条
        mWebview.setVerticalScrollBarEnabled(false); // 垂直不显示小滚动条
        mWebview.setBackgroundColor(Color.TRANSPARENT);
        // Alpha 2 out of 255 makes the background drawable almost fully transparent.
        mWebview.getBackground().setAlpha(2);
        mWebview.requestFocusFromTouch();

        mWebview.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // A page can finish more than once, for example after in-view navigation.
                // nPageFinishCount keeps the show and exposure reporting to the first finish.
                if (mLatestIntersAdsData.nPageFinishCount <= 0)
                {
                    Map<String, String> propertiesShow = new HashMap<String, String>();
                    propertiesShow.put(AnalyseConstant.ADS_NETTYPE, adsNetType);
                    propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "splash");
                    SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS_SUCCESS, AnalyseConstant.UMENG_SHOWADS_SUCCESS, mLatestIntersAdsData.mSencesName, propertiesShow);

                    // 聚合的广告展示成功
                    Map<String, String> properties = new HashMap<String, String>();
                    properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
                    SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW_SUCCESS, AnalyseConstant.UMENG_CONVERGE_SHOWADS_SUCCESS, mLatestIntersAdsData.mSencesName, properties);

                    // Exposure pings are sent only when the server did not mark the HTML as
                    // self-reporting and supplied URLs. Otherwise the else branch records exposure
                    // success directly, without any ping.
                    if (!mLatestIntersAdsData.mIsAutoReport && mLatestIntersAdsData.mExposureList.size() != 0)
                    {
                        for (int i = 0; i < mLatestIntersAdsData.mExposureList.size(); i++)
                        {
                            final String strExposure = mLatestIntersAdsData.mExposureList.get(i);

                            VolleyRequest.sendGetStringRequest(SGAdsProxy.getInstance().getActivity(), strExposure, null, new IStringHttpListener()
                            {

                                @Override
                                public void onResponse(String response)
                                {
                                    SGLog.i(AnalyseConstant.SGADSLOGTAG, "SplashWebViewDisplayActivity::showads report , url is " + strExposure + " , onResponse is " + response);
                                    // This follows the same once-only rule as the click pings,
                                    // kept with bHasReportExposure.
                                    if (mLatestIntersAdsData.mIsAutoReport || mLatestIntersAdsData.bHasReportExposure)
                                    {

                                    }
                                    else
                                    {
                                        Map<String, String> propertiesExportShowSuccess = new HashMap<String, String>();
                                        propertiesExportShowSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
                                        propertiesExportShowSuccess.put(AnalyseConstant.ADS_TYPENAME, "splash");
                                        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_EXPOSUREREPORT_SUCCESS, AnalyseConstant.UMENG_APIA_EXPOSUREREPORT_SUCCESS, null, propertiesExportShowSuccess);
                                        mLatestIntersAdsData.bHasReportExposure = true;
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error)
                                {
                                    SGLog.e(AnalyseConstant.SGADSLOGTAG, "SplashWebViewDisplayActivity::showads report , url is " + strExposure + " , onErrorResponse is " + error.getMessage());
                                }
                            });
                        }
                    }
                    else
                    {
                        Map<String, String> propertiesExportShowSuccess = new HashMap<String, String>();
                        propertiesExportShowSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
                        propertiesExportShowSuccess.put(AnalyseConstant.ADS_TYPENAME, "splash");
                        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_EXPOSUREREPORT_SUCCESS, AnalyseConstant.UMENG_APIA_EXPOSUREREPORT_SUCCESS, null, propertiesExportShowSuccess);
                    }
                    // The counter is incremented after reporting, so any later onPageFinished
                    // skips the whole block.
                    mLatestIntersAdsData.nPageFinishCount += 1;
                }
            }

            // Every navigation is claimed by returning true, so the WebView never follows a link
            // on its own. http and https links, matched case-insensitively, load in this same
            // WebView. Other schemes go to an ACTION_VIEW intent. A null URL ends the splash.
            @SuppressLint("DefaultLocale")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (url == null)
                {
                    gotoNextUI();
                }
                else
                {
                    if ((url.toLowerCase().startsWith("http://")) || (url.toLowerCase().startsWith("https://")))
                    {
                        view.loadUrl(url);
                    }
                    else
                    { // 当WebView处理到的Url为market类型或其它类似非http类型时，为防止崩溃，采用下面的方法

                        try
                        {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            // startActivity throws when no app accepts the intent. The catch then
                            // leaves for the next screen instead of keeping a dead page.
                            startActivity(intent);

                        }
                        catch (Exception e)
                        {
                            gotoNextUI();
                            e.printStackTrace();
                        }
                    }
                }

                return true;
            }

            // Any load error reports a failed preparation and leaves at once, even while the
            // countdown is still running.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                onPreparedFailed(0);
                SplashWebViewDisplayActivity.this.gotoNextUI();
            }
        });

        // Downloads are handed to whichever app can view the URL. If no app can, the exception is
        // only logged and the splash keeps running.
        mWebview.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    SplashWebViewDisplayActivity.this.startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        });

        // JavaScript and DOM storage are on for the ad page. Caching and the database API are off,
        // so each show fetches fresh content. Pages loaded from file URLs may not read other files
        // or other origins.
        final WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许在JS中打开新窗口
        webSettings.setUseWideViewPort(true); // 解决了图片过大显示不完全的问题
        webSettings.setLoadWithOverviewMode(true); // 解决了图片过大显示不完全的问题
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式 不使用缓存，只从网络获取数据

        webSettings.setDatabaseEnabled(false); // 关闭数据库存储API
        webSettings.setAppCacheEnabled(false); // 关闭H5 APP缓存功能

        webSettings.setDomStorageEnabled(true); //DOM Storage
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * mIsJumpUrl chooses the source: inline HTML through loadDataWithBaseURL, or the jump URL. An
     * empty source only reports failure and logs it. Nothing then loads, and the running countdown
     * is what ends the screen.
     */
    private void loadUrl(SgOfficialIntersAdsDataObj latestIntersAdsData)
    {
        if (latestIntersAdsData.mIsJumpUrl == false)
        {
            if (TextUtils.isEmpty(latestIntersAdsData.mHtml))
            {
                onPreparedFailed(0);
                SGLog.e(AnalyseConstant.SGADSLOGTAG, "SplashWebviewDisplayActivity::ads html is null");
            }
            else
            {
                // onPrepared is reported before loading starts, so it means the data was usable,
                // not that the page rendered. Rendering is reported in onPageFinished.
                onPrepared();
                // With a null base URL the page loads as about:blank, so relative links inside
                // mHtml have no server to resolve against.
                mWebview.loadDataWithBaseURL(null, latestIntersAdsData.mHtml, "text/html", "utf-8", null);
            }
        }
        else
        {
            if (TextUtils.isEmpty(latestIntersAdsData.mJumpUrl))
            {
                onPreparedFailed(0);
                SGLog.e(AnalyseConstant.SGADSLOGTAG, "SplashWebViewDisplayActivity::ads jumpurl is null");
            }
            else
            {
                onPrepared();
                mWebview.loadUrl(latestIntersAdsData.mJumpUrl);
            }
        }
    }

    /**
     * 在线取插屏广告数据
     * **/
    private void queryIntersAdsData()
    {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put(AnalyseConstant.ADS_NETTYPE, adsNetType);
        properties.put(AnalyseConstant.ADS_TYPENAME, "splash");

        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);

        SgAdsDataOper dataOper = new SgAdsDataOper(SGAdsProxy.getInstance().getActivity());
        final Map<String, String> paramMap = new HashMap<String, String>();
        // The map goes to getIntersHtmlFromServer before the keys below are added. Those three
        // keys therefore replace any entries of the same name that it puts in.
        dataOper.getIntersHtmlFromServer(paramMap);

        // 添加接口参数
        paramMap.put("sg_adappkey", mIxdeRiaId);
        paramMap.put("sg_phonetoken", DeviceUtil.getPhoneToken(SGAdsProxy.getInstance().getAdsApplicationContext()));
        paramMap.put("sg_adv_type", "4");
        String url = "https://ads.example/api.php?s=Source/index2";

        // A network or server error leaves for the next screen immediately. A JSON reply is handed
        // to parseIntersAdsData.
        VolleyRequest.sendPostJsonObjectRequest(SGAdsProxy.getInstance().getActivity(), url, paramMap, new IJsonObjectHttpListener()
        {

            @Override
            public void onResponse(JSONObject response)
            {
                parseIntersAdsData(response);
            }

            @Override
            public void onErrorResponse(VolleyError error)
            {
                SGLog.e(AnalyseConstant.SGADSLOGTAG, "SplashWebViewDisplayActivity onErrorResponse , errmsg is " + error.getMessage());
                SplashWebViewDisplayActivity.this.gotoNextUI();
            }
        });
    }

    /**
     * 解析得到的数据
     * 
     * @param response
     */
    synchronized private void parseIntersAdsData(JSONObject response)
    {
        // Any exception in here falls to the catch, which reports failure and leaves. Examples are
        // a missing code field, a missing codemsg on the error path, or a click value that is not
        // an array.
        try
        {
            // Only code 2000 counts as success. Any other code reports a load failure, logs code
            // and codemsg, and leaves.
            if (response.getInt("code") != 2000)
            {// 表示解析错误
                Map<String, String> propertiesLoadFail = new HashMap<String, String>();
                propertiesLoadFail.put(AnalyseConstant.ADS_TYPENAME, "splash");
                SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_FAIL, AnalyseConstant.UMENG_APA_LOADFAIL, null, propertiesLoadFail);

                SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialSplashAdsPlugin::parseIntersAdsData error , response code is " + response.getInt("code") + " , response msg is " + response.getString("codemsg"));
                this.gotoNextUI();
            }
            else
            {// 表示成功
                mLatestIntersAdsData.clearData();
                // is_jump
                if (response.has("is_jump_url") && response.getString("is_jump_url").equals("1"))
                {
                    // Both flags compare the string form with "1", so a numeric 1 and a string "1"
                    // from the server both set them. Any other value leaves the flag unchanged.
                    mLatestIntersAdsData.mIsJumpUrl = true;
                }
                // is_html_autoreport
                if (response.has("is_html_autoreport") && response.getString("is_html_autoreport").equals("1"))
                {
                    mLatestIntersAdsData.mIsAutoReport = true;
                }
                // click report
                if (response.has("click") && (!response.isNull("click")) && !response.getString("click").equals(""))
                {
                    // The guard skips a missing, null or empty-string click field. An empty JSON
                    // array passes the guard and simply adds no URLs.
                    JSONArray clickArray = response.getJSONArray("click");
                    String timePinch = "";
                    if (response.has("is_time"))
                    {
                        if (response.getInt("is_time") == 1)
                        {
                            // When is_time is 1, the current Unix time in seconds is appended as
                            // plain text to every click URL. For example, currentTimeMillis
                            // 1234567 gives the suffix "1234", so "u?t=" becomes "u?t=1234". Any
                            // other is_time value leaves the URLs unchanged.
                            timePinch = String.valueOf(System.currentTimeMillis() / 1000);
                        }
                    }
                    for (int i = 0; i < clickArray.length(); i++)
                    {
                        String clickurl = clickArray.getString(i);
                        clickurl += timePinch;
                        mLatestIntersAdsData.mClickList.add(clickurl);
                    }
                }
                // exposure report
                if (response.has("exposure") && (!response.isNull("exposure")) && !response.getString("exposure").equals(""))
                {
                    JSONArray exposureArray = response.getJSONArray("exposure");

                    for (int i = 0; i < exposureArray.length(); i++)
                    {
                        String strExposure = exposureArray.getString(i);
                        mLatestIntersAdsData.mExposureList.add(strExposure);
                    }
                }
                // The remaining fields are copied only when present. mHtml and mJumpUrl decide
                // what loadUrl shows, and mAdSource tags the tracking reports.
                if (response.has("is_nativeads"))
                {
                    mLatestIntersAdsData.mIsNativeAds = response.getString("is_nativeads");
                }
                if (response.has("adsid"))
                {
                    mLatestIntersAdsData.mAdsId = response.getLong("adsid");
                }
                if (response.has("downloadurl"))
                {
                    mLatestIntersAdsData.mDownloadUrl = response.getString("downloadurl");
                }
                if (response.has("packagename"))
                {
                    mLatestIntersAdsData.mPackageName = response.getString("packagename");
                }
                if (response.has("ad_source"))
                {
                    mLatestIntersAdsData.mAdSource = response.getString("ad_source");
                }
                if (response.has("html"))
                {
                    mLatestIntersAdsData.mHtml = response.getString("html");
                }
                if (response.has("jumpurl"))
                {
                    mLatestIntersAdsData.mJumpUrl = response.getString("jumpurl");
                }

                // 自家广告数据获取成功
                Map<String, String> propertiesExportShowSuccess = new HashMap<String, String>();
                propertiesExportShowSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
                propertiesExportShowSuccess.put(AnalyseConstant.ADS_TYPENAME, "splash");
                // Load success is reported before loadUrl checks whether the chosen HTML or jump
                // URL is actually present.
                SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_LOADREPORT_SUCCESS, AnalyseConstant.UMENG_APIA_LOADREPORT_SUCCESS, null, propertiesExportShowSuccess);

                loadUrl(mLatestIntersAdsData);
            }
        }
        catch (Exception e)
        {
            onPreparedFailed(0);
            this.gotoNextUI();
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "SplashWebViewDisplayActivity onResponse error, errmsg is " + e.getMessage());
        }
    }

    /**
     * 准备显示
     * **/
    private void onPrepared()
    {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put(AnalyseConstant.ADS_NETTYPE, adsNetType);
        properties.put(AnalyseConstant.ADS_TYPENAME, "splash");

        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_SUC, AnalyseConstant.UMENG_PLAYADSSUCCESS, null, properties);
    }

    /**
     * 准备显示失败
     * **/
    private void onPreparedFailed(int code)
    {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put(AnalyseConstant.ADS_NETTYPE, adsNetType);
        properties.put(AnalyseConstant.ADS_TYPENAME, "splash");

        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_FAIL, AnalyseConstant.UMENG_PLAYADSFAIL, null, properties);
    }

    /**
     * isFinishing stops second and later calls, because the countdown end, a timer tap, errors and
     * failed intents can each reach this method. The next activity's class name comes from the
     * ixderia_splash_name string resource. It is started before finish, and close and show events
     * are reported. If that class does not exist, the exception is only printed and this screen
     * stays open.
     */
    private void gotoNextUI()
    {
        if (isFinishing())
        {
            return;
        }
        try
        {
            Class<?> gdtSplashName = Class.forName(getString(getResources().getIdentifier("ixderia_splash_name", "string" , getPackageName())));
            SplashWebViewDisplayActivity.this.startActivity(new Intent(SplashWebViewDisplayActivity.this, gdtSplashName));

            // Cancels the remaining queued ticks so none of them calls gotoNextUI again after
            // leaving.
            remainTimeHandler.removeMessages(0);
            Map<String, String> properties = new HashMap<String, String>();
            properties.put(AnalyseConstant.ADS_NETTYPE, adsNetType);
            properties.put(AnalyseConstant.ADS_TYPENAME, "splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLOSE_ADS, AnalyseConstant.UMENG_CLOSEADS, mLatestIntersAdsData.mSencesName, properties);

            Map<String, String> propertiesShow = new HashMap<String, String>();
            propertiesShow.put(AnalyseConstant.ADS_NETTYPE, adsNetType);
            propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS_INCENTIVED, AnalyseConstant.UMENG_SHOWADS_INCENTIVED, mLatestIntersAdsData.mSencesName, propertiesShow);

            SplashWebViewDisplayActivity.this.finish();

        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Created in a field initializer, so it exists before onCreate queues ticks on it. It binds to
     * the looper of the thread constructing the activity. Each tick decrements remainTime, shows
     * it and calls gotoNextUI at zero or below. Returning false passes the message on to Handler's
     * own handleMessage, which does nothing here.
     */
    private Handler remainTimeHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            remainTime--;
            tvRemainTime.setText("点击可以跳过" + remainTime);
            if (remainTime <= 0)
                gotoNextUI();
            return false;
        }
    });

}
