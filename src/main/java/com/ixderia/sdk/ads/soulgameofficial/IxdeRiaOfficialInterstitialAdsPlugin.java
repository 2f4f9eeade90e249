/*
 * Shows a server-supplied interstitial ad inside a dialog that holds a WebView, and reports each
 * stage of it (exposure, click, close) and, for app-install ads, the download and the install.
 * showAds calls queryIntersAdsData, and parseIntersAdsData turns the POST response into
 * mLatestIntersAdsData and sizes the view. It then either loads the returned HTML into the web
 * view or starts WebViewDisplayActivity with a jump URL. The web view client, the touch listener
 * and the exit button all read that one shared record, so each new response changes what those
 * callbacks see. Two receivers registered in the constructor track downloads and installs by
 * package name, and onDestroy unregisters them and tears the web view down.
 */
package com.ixderia.sdk.ads.soulgameofficial;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixderia.sdk.ads.download.entities.FileInfo;
import com.ixderia.sdk.ads.download.services.DownloadService;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGInterstitialAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameofficial.activity.WebViewDisplayActivity;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.struct.SgOfficialIntersAdsDataObj;
import com.ixderia.sdk.ads.tools.SGAdsApkInstallManager;
import com.ixderia.sdk.ads.tools.SgAdsDataOper;
import com.ixderia.sdk.ads.tools.SgWebView;
import com.ixderia.sdk.ads.util.Arrays;
import com.ixderia.sdk.ads.util.ScreenXYToScreenAreaNum;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;


@SuppressLint("NewApi")
public class IxdeRiaOfficialInterstitialAdsPlugin extends SGInterstitialAdsPluginAdapter {

    /**
     * Names checked by isSupportMethod through Arrays.contain; onBackPressed is overridden but is
     * not in this list.
     */
    private String[] supportedMethods = { "initPluginInApplication","initPluginInActivity","loadAds","showAds","hideAds", "isAdsPrepared", "onDestroy" };


    private SGAdsListener mAdsListener;



    /**
     * Root layout of the dialog content; it is created with FrameLayout params, which
     * parseIntersAdsData casts back and resizes.
     */
    private RelativeLayout relWebView;

    /**
     * Created once by initWebView and kept for the plugin's life; onPageFinished shows it and
     * hideAds dismisses it.
     */
    private AlertDialog	mAdDialog;




    private ImageView mExitBtn;


    private String mPackageName;

    private int mScreenWidth;
    private int mScreenHeight;
    private int mScreenDensity;

    /**
     * Size of the ad area taken from the server response, or the screen size when the response is
     * out of range; the touch listener divides touches into screen areas by it, and both are 0
     * until a response has been parsed.
     */
    private int mWebViewWidth;
    private int mWebViewHeight;

    private SgWebView mWebview;
    private SgWebView.OnTouchScreenListener mAdsWebViewTouchListener = null;

    /**
     * One mutable record for the current ad, shared by every callback in this class; a successful
     * response clears and refills it in place rather than replacing the object.
     */
    private SgOfficialIntersAdsDataObj mLatestIntersAdsData = new SgOfficialIntersAdsDataObj();
    /**
     * Copies of the ad record keyed by package name: added when a download begins, read on finish
     * and install, removed after the install report gets a response; a second download of the same
     * package replaces the earlier copy.
     */
    private Map<String,SgOfficialIntersAdsDataObj> mHistoryPackageNameAndAdsIdInfo = new HashMap<String,SgOfficialIntersAdsDataObj>();
    /**
     * Non-fair lock; only its write side is used, held around parseIntersAdsData.
     */
    private ReadWriteLock mReadWriteLock = new  ReentrantReadWriteLock(false);

    /**
     * Sent to the server as sg_adappkey; it falls back to "0" when the "inters_20" setting is
     * missing.
     */
    protected String mIxdeRiaId;

    /**
     * Receives the custom download broadcasts registered in initCast; events whose FileInfo plugin
     * type is not 1 are ignored by both branches.
     */
    BroadcastReceiver mDownLoadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("ACTION_BEGIN_DOWNLOADNOTIFICATION".equals(intent.getAction()))
            {
                FileInfo fileinfo = (FileInfo) intent.getSerializableExtra("fileinfo");
                if(fileinfo.getPluginType()==1)
                {
                    startDownLoadNotification(fileinfo);
                    // The copy is taken from the current ad record when the broadcast arrives, not
                    // from the FileInfo, so it stores whatever ad is latest at that moment under
                    // that ad's package name.
                    mHistoryPackageNameAndAdsIdInfo.put(mLatestIntersAdsData.mPackageName,new SgOfficialIntersAdsDataObj(mLatestIntersAdsData));
                    SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialIntersAdsPlugin::begin to download apk , packagename is "+mLatestIntersAdsData.mPackageName+" , sencesName is "+mLatestIntersAdsData.mSencesName);
                }
            }

            if ("ACTION_FINISH_DOWNLOAD".equals(intent.getAction()))
            {
                FileInfo fileinfo = (FileInfo) intent.getSerializableExtra("fileinfo");
                if(fileinfo.getPluginType()==1)
                {
                    // Looked up by the downloaded file's package name; it is null when no
                    // begin-download broadcast stored an entry under that exact name.
                    SgOfficialIntersAdsDataObj installIntersAds =  mHistoryPackageNameAndAdsIdInfo.get(fileinfo.getPackageName());
                    if(installIntersAds==null)
                    {
                        SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialIntersAdsPlugin::DownloadService.ACTION_FINISH_DOWNLOAD , can't find adsobj by package name , packageName is "+fileinfo.getPackageName());
                    }else
                    {
                        SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::auto install apk , packagename is "+installIntersAds.mPackageName);
                        SGAdsApkInstallManager.getInstance().installApk(SGAdsProxy.getInstance().getActivity(), fileinfo);

                        // The ASRA finish-download event is sent only for ads whose type string is
                        // "1", tagged with the stored ad id.
                        if(installIntersAds.mIsNativeAds.equals("1"))
                        {
                            Map<String,String> properties = new HashMap<String, String>();
                            properties.put(AnalyseConstant.ADS_ID, String.valueOf(installIntersAds.mAdsId));
                            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_FINISHDOWNLOAD,AnalyseConstant.UMENG_ASRA_FINISHDOWNLOAD,null,properties);
                        }

                    }   //if(installIntersAds==null) else
                }

            }

        }
    };

    /**
     * Listens for system package installs; only packages that earlier began downloading through
     * this plugin get reported.
     */
    BroadcastReceiver mInstallReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
            {
                // The data URI of a package broadcast has the form "package:com.example.app", so
                // the scheme-specific part is the bare package name "com.example.app".
                String installPackageName = intent.getData().getSchemeSpecificPart();
                if(!mHistoryPackageNameAndAdsIdInfo.containsKey(installPackageName)) {
                    SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::install package success , but packageName is not save , packageName is  "+installPackageName);
                }else
                {
                    SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::install package success , packageName is "+installPackageName);

                    // Both calls read the map entry; the removal inside
                    // queryAdvReportAfterApkInstall happens only in its asynchronous response, so
                    // reportApkInstall still finds the entry first.
                    reportApkInstall(installPackageName);

                    queryAdvReportAfterApkInstall(installPackageName);

                }

            }

        }
    };

    /**
     * Registration and dialog construction happen in the constructor, so SGAdsProxy must already
     * hold an activity and an application context when the plugin is created.
     */
    public IxdeRiaOfficialInterstitialAdsPlugin() {

        initCast();
        initWebView();

        //应用ID
        mIxdeRiaId = SGAdsProxy.getInstance().getString("inters_20");
        // A missing setting gives "0" so the request parameter is never null.
        if(mIxdeRiaId==null)
        {
            mIxdeRiaId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::IxdeRiaOfficialInterstitialAdsPlugin() , mIxdeRiaId is null");
        }
    }



    // ---------------------------override methods-----------------------------------------//
    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered, so a
        // second onDestroy on the same instance fails here before reaching the web view teardown.
        SGAdsProxy.getInstance().getAdsApplicationContext().unregisterReceiver(mDownLoadReceiver);
        SGAdsProxy.getInstance().getAdsApplicationContext().unregisterReceiver(mInstallReceiver);
        final Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), DownloadService.class);
        SGAdsProxy.getInstance().getActivity().stopService(intent);

        // A blank page is loaded and the view is detached from its parent before destroy, and the
        // field is nulled so later loadLocalHtml and hideAds calls skip the web view.
        if (mWebview != null) {
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            mWebview.clearCache(true);
            mWebview.freeMemory();
            ViewGroup parent = (ViewGroup) mWebview.getParent();
            if (parent != null) {
                parent.removeView(mWebview);
            }
            mWebview.stopLoading();
            mWebview.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
        if (mAdDialog != null)
            mAdDialog.dismiss();

        SGAdsApkInstallManager.getInstance().onDestroy();
    }

    /**
     * Nothing is set up at application start; all work begins in the constructor and in
     * initPluginInActivity.
     */
    @Override
    public void initPluginInApplication(SGAdsListener pAdsListener) {

    }

    @Override
    public void initPluginInActivity(SGAdsListener pAdsListener) {
        // Every callback path (prepared, exposure, click, close) calls this listener without a
        // null check, so initPluginInActivity must run before showAds.
        mAdsListener = pAdsListener;
    }

    /**
     * Empty because ad data is fetched on demand by showAds.
     */
    @Override
    public void loadAds() {

    }

    /**
     * Does not show anything directly: it reports the show request and starts the server query,
     * and the dialog appears only after the response is parsed and the page finishes loading; the
     * return value is always null.
     */
    @Override
    public String showAds() {

        Map<String,String> propertiesShow = new HashMap<String, String>();
        propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "20");
        propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "inters");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS,AnalyseConstant.UEMNG_SHOWADS,getOneAnalyseData(AnalyseConstant.SENCES_NAME),propertiesShow);

        // This ASRA show event uses the ad type and id still held from the previous response,
        // because the new data has not been fetched yet.
        if(mLatestIntersAdsData.mIsNativeAds.equals("1"))
        {
            Map<String,String> propertiesAsraShow = new HashMap<String, String>();
            propertiesAsraShow.put(AnalyseConstant.ADS_ID, String.valueOf(mLatestIntersAdsData.mAdsId));
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_SHOW,AnalyseConstant.UMENG_ASRA_SHOW,null,propertiesAsraShow);
        }

        // 请求服务器端的数据，拿到有用的数据后，再显示
        queryIntersAdsData();

        return null;
    }

    @Override
    public void hideAds() {
        // Clears web view caches and dismisses the dialog; closeWebView calls this as its first
        // step.
        super.hideAds();
        if (mWebview != null) {
            mWebview.clearCache(true);
            mWebview.clearHistory();
            mWebview.clearFormData();
        }
        if(mAdDialog!=null)
            mAdDialog.dismiss();

    }

    /**
     * Used only during setup, where hide() is called right after the first show() so the dialog
     * window exists but is not visible.
     */
    private void hideAdsInInit() {
        if (mWebview != null) {
            mWebview.clearCache(true);
            mWebview.clearHistory();
            mWebview.clearFormData();
        }
        if(mAdDialog!=null)
            mAdDialog.hide();

    }

    /**
     * Always true, since the ad is fetched when showAds is called rather than in advance.
     */
    @Override
    public boolean isAdsPrepared() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller; the dialog itself is made
        // non-cancelable in initWebView.
        return false;
    }

    @Override
    public boolean isSupportMethod(String pMethodName)
    {
        return Arrays.contain(supportedMethods,pMethodName);
    }




    // ---------------------------private methods-----------------------------------------//


    protected void initCast()
    {

        //注册下载相关的广播接收者
        IntentFilter filter = new IntentFilter();
        // These action strings must match the broadcasts sent by DownloadService; receivers are
        // registered on the application context so they are not tied to the activity.
        filter.addAction("ACTION_FINISH_DOWNLOAD");
        filter.addAction("ACTION_BEGIN_DOWNLOADNOTIFICATION");
        SGAdsProxy.getInstance().getAdsApplicationContext().registerReceiver(mDownLoadReceiver, filter);

        //注册App安装广播
        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED intents carry a "package:" data URI, and an IntentFilter with a data-less
        // action does not match intents that have data, so the scheme is required.
        installFilter.addDataScheme("package");
        SGAdsProxy.getInstance().getAdsApplicationContext().registerReceiver(mInstallReceiver, installFilter);
    }

    /**
     * Reads screen metrics, builds the touch listener, and once per instance builds the dialog,
     * the web view with its client and download handler, and the close button.
     */
    protected void initWebView() {


        mPackageName = SGAdsProxy.getInstance().getActivity().getPackageName();

        mScreenWidth = DeviceUtil.getResolutionWidth(SGAdsProxy.getInstance().getActivity());
        mScreenHeight = DeviceUtil.getResolutionHeight(SGAdsProxy.getInstance().getActivity());
        mScreenDensity = DeviceUtil.getScreenDensity(SGAdsProxy.getInstance().getActivity());

        // Counts only the first touch per ad: nClickCount goes from 0 to 1 here and later touches
        // do nothing until the counter is reset.
        mAdsWebViewTouchListener = new  SgWebView.OnTouchScreenListener(){

            @Override
            public void onTouchScreen(float x, float y) {
                if(mLatestIntersAdsData.nClickCount<=0) {
                    mLatestIntersAdsData.nClickCount++;

                    // The touch position is mapped to an area number using the ad size from the
                    // response; the same number is stored for analytics and sent in the CRHA click
                    // event.
                    int nScreenAreaNum = new ScreenXYToScreenAreaNum().getScreenAreaNum((int)x,(int)y,mWebViewWidth,mWebViewHeight);
                    addOneAnalyseData(AnalyseConstant.CLICK_SCREENAREA_NUM, String.valueOf(nScreenAreaNum));

                    mAdsListener.onClicked();

                    if(mLatestIntersAdsData.mIsNativeAds.equals("1"))
                    {
                        Map<String,String> properties = new HashMap<String, String>();
                        properties.put(AnalyseConstant.ADS_ID, String.valueOf(mLatestIntersAdsData.mAdsId));
                        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_CLICK,AnalyseConstant.UMENG_ASRA_CLICK,null,properties);
                    }

                    Map<String,String> propertiesClickRegion = new HashMap<String, String>();

                    propertiesClickRegion.put(AnalyseConstant.CLICK_SCREENAREA_NUM,String.valueOf(nScreenAreaNum));
                    SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_CRHA_CLICK,AnalyseConstant.UMENG_CRHA_CLICK,null,propertiesClickRegion);

                    // Click success is reported at once when the server does its own reporting or
                    // there are no click URLs; otherwise it waits for the first successful click
                    // URL response below.
                    if(mLatestIntersAdsData.mIsAutoReport || (mLatestIntersAdsData.mClickList.size()==0))
                    {
                        Map<String,String> propertiesExportClickSuccess = new HashMap<String, String>();
                        propertiesExportClickSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
                        propertiesExportClickSuccess.put(AnalyseConstant.ADS_TYPENAME, "inters");
                        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_CLICKREPORT_SUCCESS,AnalyseConstant.UMENG_APIA_CLICKREPORT_SUCCESS,null,propertiesExportClickSuccess);
                    }

                    // Each click URL gets its own GET; failures are only logged and not retried.
                    for(int i=0;i<mLatestIntersAdsData.mClickList.size();i++)
                    {
                        final String clickStr = mLatestIntersAdsData.mClickList.get(i);
                        VolleyRequest.sendGetStringRequest(SGAdsProxy.getInstance().getActivity(), clickStr, null, new IStringHttpListener() {

                            @Override
                            public void onResponse(String response) {

                                // bHasReportClick makes sure that with several click URLs the
                                // success event is sent once, on the first URL that responds.
                                if(!mLatestIntersAdsData.mIsAutoReport && !mLatestIntersAdsData.bHasReportClick)
                                {
                                    Map<String,String> propertiesClickClickSuccess = new HashMap<String, String>();
                                    propertiesClickClickSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
                                    propertiesClickClickSuccess.put(AnalyseConstant.ADS_TYPENAME, "inters");
                                    SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_CLICKREPORT_SUCCESS,AnalyseConstant.UMENG_APIA_CLICKREPORT_SUCCESS,null,propertiesClickClickSuccess);

                                    mLatestIntersAdsData.bHasReportClick = true;
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::clickads report , clickstr is "+clickStr+" , onErrorResponse is "+error.getMessage());
                            }
                        });
                    }

                }
            }

            @Override
            public void onReleaseScreen(float x, float y) {

            }
        };

        // Guards construction so the dialog and web view are built only once per plugin instance.
        if (mAdDialog == null) {
            // The style is resolved by name from the host package; getIdentifier returns 0 when it
            // is absent, and the builder then uses the default dialog theme.
            int nDialogStyle = SGAdsProxy.getInstance().getActivity().getResources().getIdentifier("DialogTheme_IxderiaOfficial_IntersDialog", "style", mPackageName);
            mAdDialog = new AlertDialog.Builder(SGAdsProxy.getInstance().getActivity(), nDialogStyle).create();
            // show() creates the dialog window before content is set, and hideAdsInInit hides it
            // at once so nothing appears until the first page finishes.
            mAdDialog.show();
            hideAdsInInit();
            mAdDialog.getWindow();
            mAdDialog.setCancelable(false);

            relWebView = new RelativeLayout(SGAdsProxy.getInstance().getActivity());
            FrameLayout.LayoutParams webViewLayoutParam = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            relWebView.setLayoutParams(webViewLayoutParam);

            mAdDialog.setContentView(relWebView);


            // Built on the application context and attached under relWebView, whose size
            // parseIntersAdsData changes per response.
            mWebview = new SgWebView(SGAdsProxy.getInstance().getAdsApplicationContext());
            mWebview.setBackgroundResource(SGAdsProxy.getInstance().getActivity().getResources().getIdentifier("ic_launcher", "drawable", mPackageName));
            relWebView.addView(mWebview);

            mWebview.setOnTouchScreenListener(mAdsWebViewTouchListener);

            mWebview.setHorizontalScrollBarEnabled(false);
            mWebview.setVerticalScrollBarEnabled(false);
            mWebview.setBackgroundColor(Color.TRANSPARENT);
            // An alpha of 2 out of 255 keeps the launcher-icon background almost invisible behind
            // the page.
            mWebview.getBackground().setAlpha(2);

            mWebview.requestFocusFromTouch();

            mWebview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs the exposure steps only on the first finished page of an ad;
                    // nPageFinishCount is raised at the end, so later page loads in the same web
                    // view neither re-show the dialog nor re-report.
                    if (mLatestIntersAdsData.nPageFinishCount<=0) {
                        mAdDialog.show();
                        mAdsListener.onExposure();

                        if(mLatestIntersAdsData.mIsNativeAds.equals("1"))
                        {
                            Map<String,String> propertiesAsraShow = new HashMap<String, String>();
                            propertiesAsraShow.put(AnalyseConstant.ADS_ID, String.valueOf(mLatestIntersAdsData.mAdsId));
                            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_SHOW_SUCCESS,AnalyseConstant.UMENG_ASRA_SHOW_SUCCESS,null,propertiesAsraShow);
                        }

                        // Same rule as for clicks: report exposure success immediately when
                        // auto-report is on or there are no exposure URLs, otherwise after the
                        // first exposure URL that responds.
                        if(mLatestIntersAdsData.mIsAutoReport || mLatestIntersAdsData.mExposureList.size()==0)
                        {
                            Map<String,String> propertiesExportShowSuccess = new HashMap<String, String>();
                            propertiesExportShowSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
                            propertiesExportShowSuccess.put(AnalyseConstant.ADS_TYPENAME, "inters");
                            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_EXPOSUREREPORT_SUCCESS,AnalyseConstant.UMENG_APIA_EXPOSUREREPORT_SUCCESS,null,propertiesExportShowSuccess);
                        }else
                        {
                            for(int i=0;i<mLatestIntersAdsData.mExposureList.size();i++)
                            {
                                final String strExposure = mLatestIntersAdsData.mExposureList.get(i);
                                VolleyRequest.sendGetStringRequest(SGAdsProxy.getInstance().getActivity(), strExposure, null, new IStringHttpListener() {

                                    @Override
                                    public void onResponse(String response) {

                                        // bHasReportExposure keeps several exposure URLs from
                                        // sending more than one success event.
                                        if(!mLatestIntersAdsData.mIsAutoReport &&  !mLatestIntersAdsData.bHasReportExposure)
                                        {
                                            Map<String,String> propertiesExportShowSuccess = new HashMap<String, String>();
                                            propertiesExportShowSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
                                            propertiesExportShowSuccess.put(AnalyseConstant.ADS_TYPENAME, "inters");
                                            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_EXPOSUREREPORT_SUCCESS,AnalyseConstant.UMENG_APIA_EXPOSUREREPORT_SUCCESS, null, propertiesExportShowSuccess);

                                            mLatestIntersAdsData.bHasReportExposure = true;
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::showads report , url is "+strExposure+" , onErrorResponse is "+error.getMessage());
                                    }
                                });
                            }
                        }
                        mLatestIntersAdsData.nPageFinishCount++;
                    }

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // With the jump flag set, links load inside the ad; otherwise the link is
                    // routed by ad type and the ad is then closed.
                    if (mLatestIntersAdsData.mIsJumpUrl) {
                        view.loadUrl(url);
                    }else
                    {

                        // Type "1" with both a download URL and a package name starts an APK
                        // download; type "1" without them opens the link in an external app; type
                        // "2" always opens it externally; any other type only closes.
                        if(mLatestIntersAdsData.mIsNativeAds.equals("1"))
                        {
                            if(mLatestIntersAdsData.mDownloadUrl!=null&&!mLatestIntersAdsData.mDownloadUrl.equals("")&&mLatestIntersAdsData.mPackageName!=null&&!mLatestIntersAdsData.mPackageName.equals(""))
                            {
                                startDownLoadApk(mLatestIntersAdsData.mDownloadUrl);
                            }else {

                                // An empty or null link opens nothing, but the ad is still closed
                                // below.
                                if(url!=null && !url.equals("") && url.length()!=0)
                                {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    try {
                                        SGAdsProxy.getInstance().getActivity().startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }else if(mLatestIntersAdsData.mIsNativeAds.equals("2"))
                        {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            try {
                                SGAdsProxy.getInstance().getActivity().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        // Every non-jump link tap ends the ad, which also fires onClosed and
                        // onIncentived through closeWebView.
                        closeWebView();

                    }
                    // Returning true stops the WebView from loading the URL itself; in jump mode
                    // loadUrl above does the loading instead.
                    return true;
                }
            });

            // Downloads started by the page are handed to whatever app handles the URL; a missing
            // handler is caught and only its stack trace printed.
            mWebview.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        SGAdsProxy.getInstance().getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });


            // JavaScript is on for the ad HTML, while caching, databases, DOM storage and file-URL
            // cross access are all off, so each ad load starts without stored page state.
            WebSettings webSettings = mWebview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDatabaseEnabled(false);
            webSettings.setAppCacheEnabled(false);
            webSettings.setDomStorageEnabled(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);


            mExitBtn = new ImageView(SGAdsProxy.getInstance().getActivity());
            // The close button is a square of 40 times the integer screen density in pixels, e.g.
            // density 3 gives 120 by 120, pinned to the top-right corner.
            ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(40*mScreenDensity, 40*mScreenDensity);
            mp.setMargins(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mp);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mExitBtn.setLayoutParams(lp);

            mExitBtn.setBackgroundResource(R.drawable.close);
            // Added after the web view so it is drawn on top of it.
            relWebView.addView(mExitBtn);

            mExitBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // closeWebView already sends the ASRA close event, so closing with this button
                    // sends both the close and the close-direct events, while a link tap sends
                    // only close.
                    closeWebView();
                    if(mLatestIntersAdsData.mIsNativeAds.equals("1"))
                    {
                        Map<String,String> properties = new HashMap<String, String>();
                        properties.put(AnalyseConstant.ADS_ID, String.valueOf(mLatestIntersAdsData.mAdsId));
                        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_CLOSEDIRECT,AnalyseConstant.UMENG_ASRA_CLOSEDIRECT,null,properties);
                    }

                }
            });

        }

    }



    /**
     * Reports the start of an ad play, then posts device and app parameters to the ad server; the
     * answer is handled asynchronously by parseIntersAdsData.
     */
    private void queryIntersAdsData() {

        Map<String,String> properties = new HashMap<String, String>();
        properties.put(AnalyseConstant.ADS_NETTYPE, "20");
        properties.put(AnalyseConstant.ADS_TYPENAME, "inters");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);

        SgAdsDataOper dataOper = new SgAdsDataOper(SGAdsProxy.getInstance().getActivity());
        Map<String, String> paramMap = new HashMap<String, String>();
        // The map is passed to dataOper before the fixed keys are added, so any entry it places
        // under these same keys is overwritten by the puts that follow.
        dataOper.getIntersHtmlFromServer(paramMap);
        paramMap.put("sg_adappkey", mIxdeRiaId);


        paramMap.put("sg_phonetoken", DeviceUtil.getPhoneToken(SGAdsProxy.getInstance().getAdsApplicationContext()));
        // After onDestroy the web view is null and the user agent is simply left out of the
        // request.
        if(mWebview!=null && mWebview.getSettings()!=null)
        {
            paramMap.put("user_agent", mWebview.getSettings().getUserAgentString());
        }
        VolleyRequest.sendPostJsonObjectRequest(SGAdsProxy.getInstance().getActivity(), "https://uc.adsdk.example/api.php?s=Source/index2", paramMap, new IJsonObjectHttpListener() {
            @Override
            public void onResponse(JSONObject response) {
                // parseIntersAdsData catches every Exception itself, so the unlock after it is
                // reached for ordinary parse failures.
                lockWriteLock();
                parseIntersAdsData(response);
                unlockWriteLock();

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged; no prepared-failed callback is sent for it.
                SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin onErrorResponse , errmsg is "+error.getMessage());
            }
        });
    }


    /**
     * Validates the response and fills the shared ad record; a code other than 2000, missing
     * content or any parse exception ends in onPreparedFailed(0).
     */
    private void parseIntersAdsData(JSONObject response) {
        //首先对数据进行解析
        try {
            // For example a response with code 500 fails here before clearData, so the previous ad
            // record stays unchanged.
            if(response.getInt("code")!=2000)
            {
                //定位错误消息码
                mAdsListener.onPreparedFailed(0);
                SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::parseIntersAdsData error , response code is "+response.getInt("code")+" , response msg is "+response.getString("codemsg"));
            }else
            {
                mLatestIntersAdsData.clearData();
                //获取返回数据的宽度和高度,这里要处理一下，如果当前值与屏幕宽度一致，则默认应该取全部数据
                //目前暂定对获取的宽度数据进行如下过滤：
                //1.小于100，则取整屏的数据
                //2.大于屏幕宽度，则取整屏的数据

                if(response.has("height")&&response.has("width"))
                {
                    mWebViewHeight = response.getInt("height");
                    mWebViewWidth = response.getInt("width");
                    // relWebView was given FrameLayout params in initWebView, and the web view got
                    // RelativeLayout params when added to relWebView, so these casts match.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relWebView.getLayoutParams();

                    RelativeLayout.LayoutParams webviewLayoutParams = (RelativeLayout.LayoutParams)  mWebview.getLayoutParams();

                    // A size is accepted only if both sides are above 100 and within the screen:
                    // on a 1080 by 1920 screen, 600 by 800 is kept, while 600 by 90 or 1200 by 800
                    // becomes full screen.
                    if(mWebViewWidth<=100 || mWebViewWidth>mScreenWidth || mWebViewHeight<=100 || mWebViewHeight>mScreenHeight)
                    {
                        mWebViewWidth = mScreenWidth;
                        mWebViewHeight = mScreenHeight;

                        layoutParams.width = mScreenWidth;
                        layoutParams.height = mScreenHeight;

                        webviewLayoutParams.width=mScreenWidth;
                        webviewLayoutParams.height =mScreenHeight;

                        // The size is logged after being replaced, so this line prints the screen
                        // size rather than the rejected one.
                        SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin:: get error size , width is "+mWebViewWidth+" , height is "+mWebViewHeight);
                    }else
                    {
                        layoutParams.width = mWebViewWidth;
                        layoutParams.height = mWebViewHeight;

                        webviewLayoutParams.width=mWebViewWidth;
                        webviewLayoutParams.height =mWebViewHeight;
                    }

                    // Setting the parent's params requests a new layout, which also picks up the
                    // web view params changed in place above.
                    relWebView.setLayoutParams(layoutParams);

                }

                // The jump flag is only ever set true here; any reset to false depends on
                // clearData.
                if(response.has("is_jump_url"))
                {
                    if(response.getString("is_jump_url").equals("1"))
                    {
                        mLatestIntersAdsData.mIsJumpUrl = true;
                    }
                }

                if(response.has("is_html_autoreport") && response.getString("is_html_autoreport").equals("1"))
                {
                    mLatestIntersAdsData.mIsAutoReport = true;
                }

                if(response.has("click")&&!response.isNull("click") && !response.getString("click").equals("")) {
                    JSONArray clickArray =  response.getJSONArray("click");

                    String timePinch = "";
                    // When is_time is 1, the current Unix time in whole seconds is appended as a
                    // decimal string to the end of every click URL; all URLs of one response get
                    // the same value.
                    if(response.has("is_time") && response.getInt("is_time")==1)
                    {
                        long currentTimeStamp = System.currentTimeMillis()/1000;
                        timePinch = String.valueOf(currentTimeStamp);
                    }

                    for (int i = 0; i < clickArray.length(); i++) {
                        String clickurl = clickArray.getString(i) + timePinch;
                        mLatestIntersAdsData.mClickList.add(clickurl);
                    }
                }

                if(response.has("exposure")&&!response.isNull("exposure") && !response.getString("exposure").equals("")) {
                    JSONArray exposureArray = response.getJSONArray("exposure");
                    for(int i=0;i<exposureArray.length();i++)
                    {
                        String strExposure = exposureArray.getString(i);
                        mLatestIntersAdsData.mExposureList.add(strExposure);
                    }

                }

                // These fields are optional and keep whatever clearData left in them when absent.
                if(response.has("is_nativeads")) {
                    mLatestIntersAdsData.mIsNativeAds = response.getString("is_nativeads");
                }

                if(response.has("adsid")) {
                    mLatestIntersAdsData.mAdsId= response.getLong("adsid");
                }

                if(response.has("downloadurl")) {
                    mLatestIntersAdsData.mDownloadUrl = response.getString("downloadurl");
                }

                if(response.has("packagename")) {
                    mLatestIntersAdsData.mPackageName = response.getString("packagename");
                }

                if(response.has("ad_source")) {
                    mLatestIntersAdsData.mAdSource = response.getString("ad_source");
                }
                //拼装广告数据源
                Map<String,String> propertiesExportShowSuccess = new HashMap<String, String>();
                propertiesExportShowSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
                propertiesExportShowSuccess.put(AnalyseConstant.ADS_TYPENAME, "inters");
                // Load success is reported as soon as the data is parsed, before checking whether
                // HTML or a jump URL is present.
                SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_LOADREPORT_SUCCESS,AnalyseConstant.UMENG_APIA_LOADREPORT_SUCCESS,null,propertiesExportShowSuccess);


                // Without the jump flag the ad needs non-empty HTML, which is shown in this
                // dialog; with it, the ad needs a jumpurl field and is shown in
                // WebViewDisplayActivity instead.
                if(!mLatestIntersAdsData.mIsJumpUrl)
                {
                    //检查html是否为空
                    if(response.has("html")&&!response.getString("html").equals(""))
                    {
                        // onPrepared fires before the HTML is stored and loaded, so listeners
                        // learn of success before the page exists.
                        mAdsListener.onPrepared();
                        mLatestIntersAdsData.mHtml = response.getString("html");
                        showIntersAdsInWebView();
                    }
                    else
                    {
                        mAdsListener.onPreparedFailed(0);
                        SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::ads html is null");
                    }
                }else
                {
                    if(!response.has("jumpurl"))
                    {
                        mAdsListener.onPreparedFailed(0);
                        SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::ads jumpurl is null");
                    }else
                    {
                        mAdsListener.onPrepared();
                        mLatestIntersAdsData.mJumpUrl = response.getString("jumpurl");
                        // The scene name is taken at response time and carried to the activity
                        // inside the ad record passed as the "adsdata" extra.
                        mLatestIntersAdsData.mSencesName = getOneAnalyseData(AnalyseConstant.SENCES_NAME);
                        Intent it = new Intent(SGAdsProxy.getInstance().getActivity(), WebViewDisplayActivity.class);
                        it.putExtra("adsdata", mLatestIntersAdsData);
                        SGAdsProxy.getInstance().getActivity().startActivity(it);
                    }

                }

            }

        } catch (Exception e) {
            mAdsListener.onPreparedFailed(0);
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin onResponse error, errmsg is "+e.getMessage());
        }
    }


    /**
     * Stamps the current scene name on the ad record and loads its HTML on the UI thread, since
     * the WebView must be used on the thread it was created on.
     */
    private void showIntersAdsInWebView() {


        // 应该在显示广告的时候添加场景分析消息，是从场景分析管理类里面重新刷到结构体里面的值，就是这条消息的值
        String sencesName = getOneAnalyseData(AnalyseConstant.SENCES_NAME);
        mLatestIntersAdsData.mSencesName = sencesName;

        SGAdsProxy.getInstance().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadLocalHtml(mLatestIntersAdsData.mHtml);
            }
        });


    }



    /**
     * Shared by the close button and link taps: it dismisses the dialog, reports ASRA close for
     * type "1" ads, then calls onClosed followed by onIncentived, so every close also gives the
     * reward callback.
     */
    private void closeWebView() {
        hideAds();

        if(mLatestIntersAdsData.mIsNativeAds.equals("1"))
        {
            Map<String,String> properties = new HashMap<String, String>();
            properties.put(AnalyseConstant.ADS_ID, String.valueOf(mLatestIntersAdsData.mAdsId));
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_CLOSE,AnalyseConstant.UMENG_ASRA_CLOSE,null,properties);
        }

        mAdsListener.onClosed();
        mAdsListener.onIncentived();



    }



    @SuppressWarnings("unused")
    private void loadUrl(String url) {
        if (mWebview != null)
            mWebview.loadUrl(url);

    }

    /**
     * With a null base URL the HTML loads with no origin, so relative links in the ad cannot
     * resolve against a site.
     */
    private void loadLocalHtml(String html) {
        if (mWebview != null) {
            String encoding = "utf-8";
            String mimeType = "text/html";
            mWebview.loadDataWithBaseURL(null, html, mimeType, encoding, null);
        }
    }


    /**
     * A network type other than 4 makes the user confirm first; cancelling does nothing, and
     * confirming starts the same download as the direct path below.
     */
    private void startDownLoadApk(String downloadUrl)
    {



        // 非wifi网络时先询问用户是否继续下载
        if(DeviceUtil.getNetWorkType(SGAdsProxy.getInstance().getActivity())!=4)
        {
            new AlertDialog.Builder(SGAdsProxy.getInstance().getActivity())
                    .setMessage("当前不是wifi网络，是否继续下载？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            return;
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // 启动下载服务
                            FileInfo fileInfo = new FileInfo(0, downloadUrl, 0, 0,1,mLatestIntersAdsData.mPackageName);
                            Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), DownloadService.class);
                            intent.setAction("ACTION_START_DOWNLOAD");
                            intent.putExtra("fileInfo", fileInfo);
                            SGAdsProxy.getInstance().getActivity().startService(intent);
                        }
                    })
                    .show();
            return;
        }

        // 启动下载服务
        FileInfo fileInfo = new FileInfo(0, downloadUrl, 0, 0,1,mLatestIntersAdsData.mPackageName);
        Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), DownloadService.class);
        intent.setAction("ACTION_START_DOWNLOAD");
        intent.putExtra("fileInfo", fileInfo);
        // DownloadService receives the FileInfo under the "fileInfo" key with the
        // ACTION_START_DOWNLOAD action and reports back through the broadcasts handled by
        // mDownLoadReceiver.
        SGAdsProxy.getInstance().getActivity().startService(intent);


    }

    /**
     * Sends only the ASRA begin-download event, using the current ad record's type and id rather
     * than the FileInfo passed in.
     */
    private void startDownLoadNotification(FileInfo fileInfo)
    {
        if(mLatestIntersAdsData.mIsNativeAds.equals("1"))
        {
            Map<String,String> propertiesShow = new HashMap<String, String>();
            propertiesShow.put(AnalyseConstant.ADS_ID, String.valueOf(mLatestIntersAdsData.mAdsId));
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_BEGINDOANLOAD,AnalyseConstant.UMENG_ASRA_BEGINDOWNLOAD,null,propertiesShow);
        }
    }

    /**
     * Tells the ad server that the ad's app was installed; the history entry is removed only on a
     * successful response, so after a failure a later install of the same package sends the report
     * again.
     */
    private void queryAdvReportAfterApkInstall(final String packageName)
    {
        SgOfficialIntersAdsDataObj nativeAdsObj = mHistoryPackageNameAndAdsIdInfo.get(packageName);
        if(nativeAdsObj==null)
        {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialIntersAdsPlugin::queryAdvReport() get adsInfo by packageName error , packageName is "+packageName);
            return;
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("apptoken", DeviceUtil.getAppToken(SGAdsProxy.getInstance().getAdsApplicationContext()));
        paramMap.put("phonetoken", DeviceUtil.getPhoneToken(SGAdsProxy.getInstance().getAdsApplicationContext()));
        paramMap.put("adsid", String.valueOf(nativeAdsObj.mAdsId));

        VolleyRequest.sendPostJsonObjectRequest(SGAdsProxy.getInstance().getActivity(), "https://uc.adsdk.example/api.php?s=index/ownadvReport", paramMap, new IJsonObjectHttpListener() {
            @Override
            public void onResponse(JSONObject response) {
                mHistoryPackageNameAndAdsIdInfo.remove(packageName);
                SGLog.i(AnalyseConstant.SGADSLOGTAG, "queryAdvReportAfterApkInstall onResponse() , response is "+response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                SGLog.e(AnalyseConstant.SGADSLOGTAG, "queryAdvReportAfterApkInstall onErrorResponse() , error is "+error.getMessage());
            }
        });
    }

    /**
     * Sends the ASRA install-success event for type "1" ads, but only when the stored record has a
     * non-empty scene name; otherwise the event is skipped and logged.
     */
    private void reportApkInstall(String packageName)
    {
        SgOfficialIntersAdsDataObj nativeAdsObj = mHistoryPackageNameAndAdsIdInfo.get(packageName);
        if(nativeAdsObj==null)
        {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialIntersAdsPlugin::installApkCallBack() , can't find adsobj by package name , packageName is "+packageName);
            return;
        }

        String scenesName = nativeAdsObj.mSencesName;
        if(scenesName==null || scenesName.equals(""))
        {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialIntersAdsPlugin::installApkCallBack() , adsobjinfo's sencesName is null , packageName is "+packageName);
        }else
        {
            if(nativeAdsObj.mIsNativeAds.equals("1"))
            {
                Map<String,String> propertiesShow = new HashMap<String, String>();
                propertiesShow.put(AnalyseConstant.ADS_ID, String.valueOf(nativeAdsObj.mAdsId));
                SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_INSTALLSUCCESS,AnalyseConstant.UMENG_ASRA_INSTALLSUCCESS,null,propertiesShow);

            }
        }
    }


    /**
     * Must be paired with unlockWriteLock on the same thread; the lock is reentrant, so nested
     * calls need matching unlocks.
     */
    private void lockWriteLock()
    {
        mReadWriteLock.writeLock().lock();
    }

    private void unlockWriteLock()
    {
        mReadWriteLock.writeLock().unlock();
    }

}
