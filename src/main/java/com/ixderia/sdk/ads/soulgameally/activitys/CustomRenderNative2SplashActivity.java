/*
 * Shows a full-screen native splash ad, then opens the activity named by the string resource
 * gdt_splash_name and finishes. onCreate starts the analytics agent and sets up the window. It
 * then reads the ids, arms a 3000 ms timer, binds views together with the app's icon and label,
 * and loads the ad by reflection from class names in IxderiaAllyBrpNameTool.mCodeList. Ad events
 * reach sgAdsListener, which reports analytics. An exposure replaces the 3000 ms timer with a
 * five-second countdown shown in tvRemainTime. The timer, the end of the countdown and a tap on
 * the countdown all lead to gotoNextUI, which returns early once the activity is finishing.
 */
package com.ixderia.sdk.ads.soulgameally.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameally.R;
import com.ixderia.sdk.ads.soulgameally.IxderiaAllyBrpNameTool;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class CustomRenderNative2SplashActivity extends Activity {
	
	/**
	 * Created after initView and just before loadAD, which passes it to the reflected listener.
	 */
	protected AQuery aQuery;
    /**
     * Set by initData; a missing value becomes "0".
     */
    private String mTencentGdtAppId;
    private String mTencentGdtPosId;
    private ViewGroup vgNativeADContainer;
    /**
     * Only the container and the poster go to the reflected listener; the icon and name are filled
     * from this app's own package info.
     */
    private ImageView ivPoster;
    private TextView tvAppName;
    private ImageView imgAppIcon;

    /**
     * Recycled in onDestroy when it is non-null.
     */
    private Bitmap bmpSplashAdBackgrounpBitmap = null;
    private TextView tvRemainTime;
    /**
     * Each what-0 message is one countdown tick: it decrements remainTime, shows the new value,
     * and calls gotoNextUI once the value is 0 or below. For example, ticks at 1000 to 5000 ms
     * show 4, 3, 2, 1 and 0, and the fifth tick leaves.
     */
    private Handler remainTimeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            remainTime--;
            tvRemainTime.setText("点击可以跳过" + remainTime);
            if (remainTime <= 0) {
    			gotoNextUI();
    		}
            return false;
        }
    });
	/**
	 * onExposure queues this many ticks, and only the ticks decrement it.
	 */
	private int remainTime=5;
    /**
     * Posted with a 3000 ms delay in onCreate. It moves on unless onExposure removes it, which
     * covers a load that fails or never shows.
     */
    private Runnable thirdsSecondExitRunnable = new Runnable() {
        @Override
        public void run() {
        	gotoNextUI();
        }
    };
 
    /**
     * These callbacks only log and report analytics. None of them moves on by itself, so after a
     * failed load the screen waits for the 3000 ms timer.
     */
    private SGAdsListener sgAdsListener = new SGAdsListener() {
    	@Override
        public void onPreparedFailed(int errornum) {
        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onPreparedFailed()");
        	// Reports PLAY_ADS_FAIL; errornum is not included in the properties.
        	Map<String, String> properties = new HashMap<String, String>();
            properties.put(AnalyseConstant.ADS_NETTYPE, "29");
            properties.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_FAIL, AnalyseConstant.UMENG_PLAYADSFAIL, null, properties);
        }
        
    	@Override
        public void onPrepared() {
        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onPrepared()");  
        }

        @Override
        public void onIncentived() {
        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onIncentived()");   
        }

        @Override
        public void onExposure() {
        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onExposure()");
            // cancel the automatic jump to the next screen and start the countdown
            remainTimeHandler.removeCallbacks(thirdsSecondExitRunnable); 
            tvRemainTime.setVisibility(View.VISIBLE);
            // The loop bound is read on every pass, but remainTime cannot change during the loop
            // because the first tick is 1000 ms away. Each call therefore queues remainTime ticks,
            // for example five at 1000, 2000, 3000, 4000 and 5000 ms.
            for (int i = 1; i <= remainTime; i++) {
                Message msg = new Message();
                msg.what=0;
                remainTimeHandler.sendMessageDelayed(msg,1000*i);
            }
         
            // Three analytics events are sent on exposure; the last one carries only the type name
            // and no net type.
            Map<String, String> properties = new HashMap<String, String>();
            properties.put(AnalyseConstant.ADS_NETTYPE, "29");
            properties.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS_SUCCESS, AnalyseConstant.UMENG_SHOWADS_SUCCESS, null, properties);
            
            Map<String, String> playAdsSuc = new HashMap<String, String>();
            playAdsSuc.put(AnalyseConstant.ADS_NETTYPE, "29");
            playAdsSuc.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_SUC, AnalyseConstant.UMENG_PLAYADSSUCCESS, null, playAdsSuc);
            
            Map<String, String> pro = new HashMap<String, String>();
            pro.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW_SUCCESS, AnalyseConstant.UMENG_CONVERGE_SHOWADS_SUCCESS, null, pro);
        }

        @Override
        public void onClosed() {
        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onClosed()");
        }

        @Override
        public void onClicked() {
        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onClicked()");
        	Map<String, String> properties = new HashMap<String, String>();
            properties.put(AnalyseConstant.ADS_NETTYPE, "29");
            properties.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLICK_ADS, AnalyseConstant.UMENG_CLICKADS, null, properties);
        }
    };
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The analytics agent starts in debug mode before the window flags and layout are set.
        initAgent();
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        //定义全屏参数
        int flag=WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //设置当前窗体为全屏显示
        getWindow().setFlags(flag, flag);
        setContentView(getResources().getIdentifier("custom_render_native2splash_activity", "layout", getPackageName()));

        initData();

        // Armed before the views are bound and before the load starts, so even an exception inside
        // loadAD leaves the screen after 3000 ms.
        remainTimeHandler.postDelayed(thirdsSecondExitRunnable,3000);
        initView();
        initSplashBG();
        aQuery = new AQuery(this);
        loadAD();
    }

    public void initAgent(){
    	SGAgent.setDebugMode(true);
        SGAgent.initSdk(this, true);
    }

    /**
     * In landscape the poster fills the full height and takes its own width. The cast needs the
     * poster's parent to be a RelativeLayout, or it throws ClassCastException.
     */
    private void initSplashBG() {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            ImageView adView = (ImageView) findViewById(R.id.img_poster);
            RelativeLayout.LayoutParams adViewLp = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            adViewLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            adViewLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            adView.setLayoutParams(adViewLp);
        }
    }

    private void initView() {
    	tvRemainTime = (TextView)findViewById(getResources().getIdentifier("remainTime", "id", getPackageName()));
        // Hidden until onExposure, so the skip tap is only possible once the countdown runs.
        tvRemainTime.setVisibility(View.INVISIBLE);
        tvRemainTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the queued what-0 ticks before leaving, so no later tick calls
                // gotoNextUI.
                remainTimeHandler.removeMessages(0);
            	gotoNextUI();
            }
        });
        vgNativeADContainer = (ViewGroup) findViewById(getResources().getIdentifier("nativeADContainer", "id", getPackageName()));
        ivPoster = (ImageView) findViewById(getResources().getIdentifier("img_poster", "id", getPackageName()));
        imgAppIcon = (ImageView) findViewById(getResources().getIdentifier("appIcon", "id", getPackageName()));
        tvAppName = (TextView) findViewById(getResources().getIdentifier("appName", "id", getPackageName()));
        // Any failure while reading the icon or the label is printed, and the views keep what the
        // layout gave them.
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            //获取图标
            Drawable appIcon = packageManager.getApplicationIcon(applicationInfo);
            imgAppIcon.setImageDrawable(appIcon);
            //获取应用程的信息，包含application息，versionName，versionCode等等
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // labelRes is 0 when the label is a literal string rather than a resource;
            // getString(0) then throws, the exception is caught, and the name stays unset.
            int labelRes = packageInfo.applicationInfo.labelRes;
            //获取应用的名字
            String appName = getResources().getString(labelRes);
            tvAppName.setText(appName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initData() {
        // Both keys end in "_29", the net type used in every report here.
        mTencentGdtAppId = SGAdsProxy.getInstance().getString("customRenderNative2splash_29");
        mTencentGdtPosId = SGAdsProxy.getInstance().getString("customRenderNative2splash_29_AdsID");
        // A missing id becomes "0" so the reflected constructor gets a non-null String.
        if (mTencentGdtAppId == null) {
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtAppId is null");
        }
        if (mTencentGdtPosId == null) {
            mTencentGdtPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtSplashPosId is null");
        }
    }
    /**
     * Uses the same reflected classes as the interstitial, but the listener constructor takes four
     * arguments. Any exception is only printed, with no failure callback, so the 3000 ms timer is
     * what moves on.
     */
    public void loadAD(){
    	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::loadAD()");
    	try {
			Class<?> clsNativeListenerApply = Class.forName(IxderiaAllyBrpNameTool.mCodeList[19]);
            // The listener class needs a public constructor taking exactly these four types in
            // this order.
            Constructor<?> consNativeListenerApply = clsNativeListenerApply.getConstructor(SGAdsListener.class, AQuery.class, ViewGroup.class, ImageView.class);
            Object objNativeListenerApply = consNativeListenerApply.newInstance(sgAdsListener, aQuery, vgNativeADContainer, ivPoster);

            Class clsNativeAdListener = Class.forName(IxderiaAllyBrpNameTool.mCodeList[20]);
            Class<?> clsNativeAD = Class.forName(IxderiaAllyBrpNameTool.mCodeList[21]);
            // The class from [20] is the fourth parameter type, so the object built from [19] must
            // be an instance of it, or newInstance throws IllegalArgumentException.
            Constructor<?> consNativeAD = clsNativeAD.getConstructor(Context.class, String.class, String.class, clsNativeAdListener);
            Object objNativeAd = consNativeAD.newInstance(this, mTencentGdtAppId, mTencentGdtPosId, objNativeListenerApply);
            Method mthLoadADMethod = clsNativeAD.getDeclaredMethod(IxderiaAllyBrpNameTool.mCodeList[22], new Class[]{int.class});
            // invoke unboxes the Integer 1 into the method's int parameter.
            mthLoadADMethod.invoke(objNativeAd, new Object[]{1});

         // 自己上报
            Map<String, String> properties = new HashMap<String, String>();
            // These events are sent right after the load request, before any exposure.
            properties.put(AnalyseConstant.ADS_NETTYPE, "29");
            properties.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);
            
            Map<String, String> propertiesShow = new HashMap<String, String>();
            propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "29");
            propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, propertiesShow);
            
            // This converge event carries only the type name, with no net type.
            Map<String, String> proConvergeShow = new HashMap<>();
            proConvergeShow.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW, AnalyseConstant.UMENG_CONVERGE_SHOWADS, null, proConvergeShow);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed, so the screen is left only by a tap on the countdown, the
        // end of the countdown or the 3000 ms timer.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME: // 这里屏蔽了按home键的消息
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy(){
        // drop the pending exit and countdown so the next screen is not started again
        remainTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (bmpSplashAdBackgrounpBitmap != null) {
            bmpSplashAdBackgrounpBitmap.recycle();
        }
    }
    private  void gotoNextUI(){
    	 // Already left, e.g. when an exposure after the 3000 ms exit started a countdown
    	 if (isFinishing()) {
    		 return;
    	 }
	   	 try {
	   		//上报广告关闭
	       	Map<String, String> properties = new HashMap<String, String>();
	           properties.put(AnalyseConstant.ADS_NETTYPE, "29");
	           properties.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2splash");
	           // CLOSE_ADS is reported before the class lookup, so it is sent even when the lookup
	           // fails and the screen stays open.
	           SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLOSE_ADS, AnalyseConstant.UMENG_CLOSEADS, null, properties);
	   		// The target activity's class name comes from the string resource gdt_splash_name. If
	   		// the class is not found, the exception is printed and this activity is not finished.
	   		Class gdtSplashName = Class.forName( getString(getResources().getIdentifier( "gdt_splash_name", "string", getPackageName())));
	   		Intent intent = new Intent(CustomRenderNative2SplashActivity.this,gdtSplashName);
	   		startActivity(intent);
	   		// finish() runs after startActivity. isFinishing() is then true, so a later tick, tap
	   		// or timer returns early at the check above.
	   		finish();
	        } catch (ClassNotFoundException e) {
	            e.printStackTrace();
	        }
    }
     
}
