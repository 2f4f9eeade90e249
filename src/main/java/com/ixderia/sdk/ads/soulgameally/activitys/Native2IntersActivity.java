/*
 * Shows a native express ad as a full-screen interstitial and finishes when the ad closes, fails
 * to load, or no exposure arrives within 3 seconds. onCreate reads the app and position IDs
 * through SGAdsProxy, posts the 3-second exit and then calls loadAD. loadAD builds the size,
 * listener and ad objects by reflection from class names in IxderiaAllyBrpNameTool.mCodeList. The
 * ad reports its events to listenerObj, which forwards each one to the static
 * IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener on a new thread. An exposure cancels the
 * exit timer and reveals the close button.
 */
package com.ixderia.sdk.ads.soulgameally.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.androidquery.AQuery;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameally.IxderiaAllyBrpNameTool;
import com.ixderia.sdk.ads.soulgameally.IxderiaAllyNative2InterstitialAdsPlugin;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgads.help.SGListenerObject;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class Native2IntersActivity extends Activity{

	protected AQuery aQuery;

	/**
	 * The ad container, found by resource name; loadAD hands it to the reflectively built listener
	 * object together with listenerObj.
	 */
	private ViewGroup container;
	/**
	 * Hidden in onCreate and shown only by onExposure, which also gives it the click handler that
	 * finishes the activity.
	 */
	private View closeAd;
	private int remainTime = 5;
	/**
	 * Its callback handles no message and returns false; here the handler only posts and removes
	 * thirdsSecondExitRunnable.
	 */
	private Handler remainTimeHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	/**
	 * Fires 3000 ms after onCreate and finishes the activity, unless onExposure removes it first.
	 */
	private Runnable thirdsSecondExitRunnable = new Runnable() {
		public void run() {
			gotoNextUI();
		}
	};

	private String mTencentGdtAppId;
	private String mTencentGdtPosId;

	private Object ojbNativeExpressAD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which is why it precedes the
		// layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout and the view IDs below are resolved by name at runtime in the host package,
		// so their names must exist in the app's resources.
		setContentView(getResources().getIdentifier("native2inters_activity", "layout", getPackageName()));
		
		container = (ViewGroup) this.findViewById(getResources().getIdentifier("nativeADContainer", "id", getPackageName()));
		closeAd = this.findViewById(getResources().getIdentifier("closeAd", "id", getPackageName()));

		aQuery = new AQuery(this);
		initData();

		// time exit
		remainTimeHandler.postDelayed(thirdsSecondExitRunnable, 3000);
		// Hidden before loading, so the user cannot leave through it before the ad has been
		// exposed.
		closeAd.setVisibility(View.INVISIBLE);
		// Called last, because it needs container, the IDs from initData and listenerObj to be
		// ready.
		loadAD();

	}

	private void initData() {

		mTencentGdtAppId = SGAdsProxy.getInstance().getString("native2inters_29");
		mTencentGdtPosId = SGAdsProxy.getInstance().getString("native2inters_29_AdsID");
		
		// A missing value is replaced with "0" and logged, so the reflective ad constructor still
		// receives non-null strings.
		if (mTencentGdtAppId == null) {
			mTencentGdtAppId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "Native2IntersActivity::initData() , mTencentGdtAppId is null");
		}
		if (mTencentGdtPosId == null) {
			mTencentGdtPosId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "Native2IntersActivity::initData() , mTencentGdtSplashPosId is null");
		}
		
	}
	
	/**
	 * The ad classes are loaded by name from mCodeList entries 15, 16, 17 and 14. Any failure is
	 * logged and passed on as onPreparedFailed, which finishes the activity. The analytics events
	 * are sent only if the load call returned without throwing.
	 */
	public void loadAD() {
		
		try {
			Class<?> clsADSize = Class.forName(IxderiaAllyBrpNameTool.mCodeList[15]);
			Constructor<?> consADSize = clsADSize.getConstructor(int.class,int.class);

			Configuration mConfiguration = this.getResources().getConfiguration(); 
			// The default is 320x480. Landscape replaces it with 480x320 and portrait rebuilds
			// 320x480. Any other orientation value keeps the default.
			Object objADSize = consADSize.newInstance(320, 480);
			int ori = mConfiguration.orientation; 
			if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
				objADSize = consADSize.newInstance(480, 320);
			}else if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
				objADSize = consADSize.newInstance(320, 480);
			}
			

			Class<?> clsNativeExpressADListener = Class.forName(IxderiaAllyBrpNameTool.mCodeList[16]);

			Class<?> clsTecentNative2IntersSplashListenerApply = Class.forName(IxderiaAllyBrpNameTool.mCodeList[17]);
			// The wrapper must be assignable to the index-16 listener type declared by the ad
			// constructor; otherwise newInstance throws and the catch reports a failure.
			Constructor<?> conTecentNative2IntersSplashListenerApply = clsTecentNative2IntersSplashListenerApply.getConstructor(SGListenerObject.class, ViewGroup.class);
			Object objTecentNative2IntersSplashListenerApply = conTecentNative2IntersSplashListenerApply.newInstance(listenerObj, container);

			Class<?> clsNativeExpressAD = Class.forName(IxderiaAllyBrpNameTool.mCodeList[14]);
			Constructor<?> conNativeExpressAD = clsNativeExpressAD.getConstructor(Context.class,clsADSize,String.class,String.class,clsNativeExpressADListener);
			ojbNativeExpressAD = conNativeExpressAD.newInstance(this, objADSize, mTencentGdtAppId, mTencentGdtPosId, objTecentNative2IntersSplashListenerApply);

			// getDeclaredMethod only finds a loadAD(int) declared on the index-14 class itself,
			// not one it inherits; the call passes 1.
			Method loadAdmMethod = clsNativeExpressAD.getDeclaredMethod("loadAD", new Class[]{int.class});
			loadAdmMethod.invoke(ojbNativeExpressAD, 1);
			// PLAY_ADS_BEGIN and SHOW_ADS both carry net type "29" and type name "native2inters".
			Map<String, String> properties = new HashMap<String, String>();
			properties.put(AnalyseConstant.ADS_NETTYPE, "29");
			properties.put(AnalyseConstant.ADS_TYPENAME, "native2inters");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);

			Map<String, String> propertiesShow = new HashMap<String, String>();
			propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "29");
			propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "native2inters");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, propertiesShow);
		}catch (Exception e) {
			// The stack trace is logged one frame per line, and only String.valueOf(e) reaches the
			// failure callback.
			StackTraceElement [] traces =e.getStackTrace();
			StringBuilder sb=new StringBuilder();
			for(StackTraceElement trace : traces)
			{
				sb.append(trace.toString());
				sb.append("\n");
			}
			SGLog.e(AnalyseConstant.SGADSLOGTAG,sb.toString());
			listenerObj.onPreparedFailed(String.valueOf(e));
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and Home are consumed so that the key does not dismiss the ad; every other key
		// keeps its default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Reached from the 3-second timeout, the close button, onClosed and onPreparedFailed.
	 */
	private void gotoNextUI() {
		finish();
	}

	/**
	 * Each callback logs, then null-checks and calls the plugin listener on its own new thread, so
	 * the plugin may see callbacks out of order relative to one another and to this activity
	 * finishing.
	 */
	SGListenerObject listenerObj = new SGListenerObject() {
		@Override
		public void onClicked() {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2IntersActivity::onClicked()");
			new Thread() {
				public void run() {
					if (IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener != null) {
						IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener.onClicked();
					}
				}
			}.start();
		}

		@Override
		public void onClosed() {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2IntersActivity::onClosed()");
			new Thread() {
				public void run() {
					if (IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener != null) {
						// The plugin listener gets onClosed and then onIncentived, in that order,
						// on the same thread.
						IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener.onClosed();
						IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener.onIncentived();
					}
				}
			}.start();
			// Runs at once, without waiting for the forwarding thread.
			gotoNextUI();

		}

		@Override
		public void onExposure() {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2IntersActivity::onExposure()");
			// Removing the timeout keeps an exposed ad on screen until it is closed by the ad or
			// by the close button.
			remainTimeHandler.removeCallbacks(thirdsSecondExitRunnable);
			closeAd.setVisibility(View.VISIBLE);
			closeAd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoNextUI();
				}
			});
			new Thread() {
				public void run() {
					if (IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener != null) {
						IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener.onExposure();
					}
				}
			}.start();

		}

		@Override
		public void onPrepared() {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2IntersActivity::onPrepared()");
			new Thread() {
				public void run() {
					if (IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener != null) {
						IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener.onPrepared();
					}
				}
			}.start();
		}

		@Override
		public void onPreparedFailed(String errmsg) {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2IntersActivity::onPreparedFailed(String errmsg) , errmsg is "+errmsg);
			new Thread() {
				public void run() {
					if (IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener != null) {
						// The plugin always receives 0; errmsg only reaches the log.
						IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
					}
				}
			}.start();
			gotoNextUI();
		}

		@Override
		public void onIncentived() {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2IntersActivity::onIncentived()");
			new Thread() {
				public void run() {
					if (IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener != null) {
						IxderiaAllyNative2InterstitialAdsPlugin.sgAdsListener.onIncentived();
					}
				}
			}.start();

		}
	};
	
	
}
