/*
 * Shows a full-screen native interstitial ad. Its layout and view ids are looked up by name, and
 * its ad objects are built by reflection from class names in IxderiaAllyBrpNameTool.mCodeList.
 * onCreate sets up the window, binds the views, reads two ids from SGAdsProxy and then loads the
 * ad, handing it sgAdsListener and the bound views. sgAdsListener logs each ad event and forwards
 * it on a new thread to the static listener of IxderiaAllyCustomRenderNative2InterstitialAdsPlugin
 * when that listener is set. A 3000 ms timer finishes the activity unless an exposure cancels it
 * first. After an exposure the close button appears and becomes the way out, since the back key is
 * consumed.
 */
package com.ixderia.sdk.ads.soulgameally.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameally.IxderiaAllyBrpNameTool;
import com.ixderia.sdk.ads.soulgameally.IxderiaAllyCustomRenderNative2InterstitialAdsPlugin;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class CustomRenderNative2IntersActivity extends Activity {
	
	 /**
	  * Created in onCreate after initView and before loadAD, which passes it to the reflected
	  * listener constructor.
	  */
	 protected AQuery aQuery;
	 /**
	  * Set by initData from SGAdsProxy, with "0" in place of a missing value, and passed as the
	  * two String arguments of the reflected ad constructor.
	  */
	 private String mTencentGdtAppId;
	 private String mTencentGdtPosId;
	 /**
	  * Found in initView and handed to the reflected listener; each is null if the layout lacks
	  * the id.
	  */
	 private ViewGroup vgNativeADContainer;
     private ImageView ivLogo;
     private ImageView ivPoster;
     
     /**
      * Gets its background drawable only when onExposure runs.
      */
     private RelativeLayout adBackgroup;
     private TextView tvTitle;
     private TextView tvDesc;
     /**
      * Kept invisible until onExposure, so it cannot be tapped before the ad is shown.
      */
     private View closeAd;
     
     /**
      * The callback ignores every message, so this handler only carries the delayed exit runnable.
      * It uses the looper of the thread that constructs the activity, and the runnable runs on
      * that thread.
      */
     private  Handler remainTimeHandler = new Handler(new Handler.Callback() {
	        @Override
	        public boolean handleMessage(Message msg) {
	            return false;
	        }
	    });
	    /**
	     * Posted with a 3000 ms delay in onCreate and runs finish() unless onExposure removes it
	     * first.
	     */
	    private Runnable thirdsSecondExitRunnable = new Runnable() {
	        @Override
	        public void run() {
	            finish();
	        }
	    };
	     
	    /**
	     * Receives the reflected ad's events. Each method logs, then forwards on a fresh thread,
	     * so the plugin's listener is never called on the caller's thread, and the event is
	     * dropped if that static listener is null.
	     */
	    private SGAdsListener sgAdsListener = new SGAdsListener() {
	        @Override
	        public void onPreparedFailed(int errornum) {
	        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onPreparedFailed()");
	            new Thread(){
	            	public void run() {
	            		if(IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener != null){
	            			// Forwards 0 whatever errornum is. The pending 3000 ms exit is not
	            			// cancelled here, so a failed load still closes the activity after
	            			// three seconds.
	            			IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
	            		}
	            	};
	            }.start();
	        }

	        @Override
	        public void onPrepared() {
	        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onPrepared()");
	            new Thread(){
	            	public void run() {
	            		if(IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener != null){
	            			IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onPrepared();
	            		}
	            	};
	            }.start();
	        }

	        @Override
	        public void onIncentived() {
	        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onIncentived()");
	            new Thread(){
	            	public void run() {
	            		if(IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener != null){
	            			IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onIncentived();
	            		}
	            	};
	            }.start();
	        }

	        @Override
	        public void onExposure() {
	        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onExposure()");
	            // cancel the automatic exit
	            remainTimeHandler.removeCallbacks(thirdsSecondExitRunnable);
	            closeAd.setVisibility(View.VISIBLE);
	            // The drawable is found by name; if it is missing, getIdentifier returns 0 and
	            // getDrawable(0) throws Resources.NotFoundException.
	            Drawable adBackgroupDrawable = getResources().getDrawable(
	            		getResources().getIdentifier("bg_custom_render_native2inters", 
	            		"drawable", 
	            		getPackageName()));
	             
	            adBackgroup.setBackground(adBackgroupDrawable); 
	            new Thread(){
	            	public void run() {
	            		if(IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener != null){
	            			// Exposure forwards onPrepared and then onExposure, in that order, on
	            			// the same thread.
	            			IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onPrepared();
	            			IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onExposure();
	            		}
	            	};
	            }.start();
	        }

	        @Override
	        public void onClosed() {
	        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onClosed()");
	            new Thread(){
	            	public void run() {
	            		if(IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener != null){
	            			IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onClosed();
	            		}
	            	};
	            }.start();
	            	            
	        }

	        @Override
	        public void onClicked() {
	        	SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity::onClicked()");
	            new Thread(){
	            	public void run() {
	            		if(IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener != null){
	            			IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onClicked();
	            		}
	            	};
	            }.start();
	        }
	    };
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        //隐藏标题栏
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        //隐藏状态栏
	        //定义全屏参数
	        int flag=WindowManager.LayoutParams.FLAG_FULLSCREEN;
	        //设置当前窗体为全屏显示
	        getWindow().setFlags(flag, flag);

	        // setContentView must come after requestWindowFeature, which Android rejects once
	        // content is set. The layout is looked up by name in the host package.
	        setContentView(getResources().getIdentifier("custom_render_native2inters_activity", "layout", getPackageName()));
	        // initView and the AQuery must exist before loadAD, because loadAD passes the views
	        // and aQuery to the reflected constructor.
	        initView();
	        aQuery = new AQuery(this);
	        initData();
	        // The timer is armed before loadAD, so a load that fails or never reaches exposure
	        // still ends the activity after 3000 ms.
	        remainTimeHandler.postDelayed(thirdsSecondExitRunnable,3000);
	        loadAD();
	    }

	    private void initView() {
	    	closeAd = findViewById(getResources().getIdentifier("closeAd", "id", getPackageName()));
	    	closeAd.setVisibility(View.INVISIBLE);
	    	
	    	closeAd.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	// onClosed is forwarded on its own thread, and finish() runs without waiting
	            	// for it.
	            	new Thread(){
	        			public void run() {
	        				if(IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener != null){
	        					IxderiaAllyCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onClosed();
	        				}
	        			};
	        		}.start();
	            	finish();
	            }
	        });
	    	
	    	
	    	vgNativeADContainer = (ViewGroup) findViewById(getResources().getIdentifier("nativeADContainer", "id", getPackageName()));
	        ivLogo = (ImageView) findViewById(getResources().getIdentifier("img_logo", "id", getPackageName()));
	        ivPoster = (ImageView) findViewById(getResources().getIdentifier("img_poster", "id", getPackageName()));
	        tvTitle = (TextView) findViewById(getResources().getIdentifier("text_name", "id", getPackageName()));
	        // Both text views are forced to black, whatever color the layout sets.
	        tvTitle.setTextColor(Color.BLACK);
	        tvDesc = (TextView) findViewById(getResources().getIdentifier("text_desc", "id", getPackageName()));
	        tvDesc.setTextColor(Color.BLACK);
	        adBackgroup = (RelativeLayout) findViewById(getResources().getIdentifier("adBackgroup", "id", getPackageName()));
	        
	    	
	    }

	    private void initData() {
	        // Both keys end in "_29", the same net type that loadAD reports to analytics.
	        mTencentGdtAppId = SGAdsProxy.getInstance().getString("customRenderNative2inters_29");
	        mTencentGdtPosId = SGAdsProxy.getInstance().getString("customRenderNative2inters_29_AdsID");
	        // A missing id becomes "0" so the reflected constructor gets a non-null String; the
	        // load is still attempted with it.
	        if (mTencentGdtAppId == null) {
	            mTencentGdtAppId = "0";
	            SGLog.e(AnalyseConstant.SGADSLOGTAG,"CustomRenderNative2IntersActivity::initData() , mTencentGdtAppId is null");
	        }
	        if (mTencentGdtPosId == null) {
	            mTencentGdtPosId = "0";
	            SGLog.e(AnalyseConstant.SGADSLOGTAG,"CustomRenderNative2IntersActivity::initData() , mTencentGdtSplashPosId is null");
	        }
	    }

	    /**
	     * Builds the ad objects by reflection from the class and method names in mCodeList[19] to
	     * [22]. getConstructor only finds public constructors whose parameter list matches
	     * exactly, and getDeclaredMethod ignores inherited methods. Any exception is printed and
	     * reported as onPreparedFailed, and the analytics below are then skipped.
	     */
	    public void loadAD(){
	    	try {
				Class<?> clsNativeListenerApply = Class.forName(IxderiaAllyBrpNameTool.mCodeList[19]);
	            // The listener class needs a public constructor taking exactly these seven types
	            // in this order; newInstance below passes the arguments in the same order.
	            Constructor<?> consNativeListenerApply = clsNativeListenerApply.getConstructor(SGAdsListener.class, AQuery.class, ViewGroup.class, ImageView.class, ImageView.class, TextView.class, TextView.class);
	            Object objNativeListenerApply = consNativeListenerApply.newInstance(sgAdsListener, aQuery, vgNativeADContainer, ivLogo, ivPoster, tvTitle, tvDesc);

	            // The class from [20] is used as the fourth constructor parameter type, so the
	            // object built from [19] must be an instance of it, or newInstance throws
	            // IllegalArgumentException.
	            Class clsNativeAdListener = Class.forName(IxderiaAllyBrpNameTool.mCodeList[20]);
	            Class<?> clsNativeAD = Class.forName(IxderiaAllyBrpNameTool.mCodeList[21]);
	            Constructor<?> consNativeAD = clsNativeAD.getConstructor(Context.class, String.class, String.class, clsNativeAdListener);
	            Object objNativeAd = consNativeAD.newInstance(this, mTencentGdtAppId, mTencentGdtPosId, objNativeListenerApply);
	            Method mthLoadADMethod = clsNativeAD.getDeclaredMethod(IxderiaAllyBrpNameTool.mCodeList[22], new Class[]{int.class});
	            // invoke unboxes the Integer 1 into the method's int parameter.
	            mthLoadADMethod.invoke(objNativeAd, new Object[]{1});
	            
	            // Both analytics events are sent right after the load request, before any
	            // exposure, and both are tagged with net type "29" and this ad's type name.
	            Map<String, String> properties = new HashMap<String, String>();
	            properties.put(AnalyseConstant.ADS_NETTYPE, "29");
	            properties.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2inters");
	            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);
	            
	            Map<String, String> propertiesShow = new HashMap<String, String>();
	            propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "29");
	            propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2inters");
	            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, propertiesShow);
			} catch (Exception e) {
				e.printStackTrace();
				// The failure goes through sgAdsListener, so the plugin hears onPreparedFailed(0)
				// on a new thread, and the still-pending timer closes the activity after 3000 ms.
				sgAdsListener.onPreparedFailed(0);
			}
	    	

	    }
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back and home are consumed by returning true, so the default back handling, which
	        // would finish the activity, does not run; every other key falls through to super.
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:
	                return true;
	            case KeyEvent.KEYCODE_HOME: // 这里屏蔽了按home键的消息
	                return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	  
}
