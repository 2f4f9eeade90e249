/*
 * Shows a native express ad as a splash screen and then starts the activity whose class name is
 * stored in the gdt_splash_name string. The app and position IDs come from SGAdsProxy, and the ad
 * objects are built by reflection as in the interstitial. If the ad is not exposed within 3
 * seconds, a posted runnable moves on. On exposure a clickable countdown label appears, and one
 * message per second counts down from remainTime until gotoNextUI is called. The ad callbacks in
 * listenerObj report analytics directly through SGAdsProxy on the calling thread instead of
 * forwarding to a plugin listener.
 */
package com.ixderia.sdk.ads.soulgameally.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameally.R;
import com.ixderia.sdk.ads.soulgameally.IxderiaAllyBrpNameTool;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgads.help.SGListenerObject;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class Native2SplashActivity extends Activity {

	protected AQuery aQuery;

	/**
	 * Seconds left on the countdown. Each countdown message lowers it by one, and onExposure reads
	 * it to decide how many messages to schedule.
	 */
	private int remainTime = 5;

	/**
	 * Only the what=0 countdown messages reach this callback, because Handler runs a posted
	 * Runnable directly and skips it. Starting from 5, messages at 1 to 5 seconds show 4, 3, 2, 1
	 * and 0, and the last one calls gotoNextUI.
	 */
	private Handler remainTimeHandler = new Handler(new Handler.Callback() {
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
	 * Moves on 3000 ms after onCreate if neither onExposure nor onPreparedFailed has removed it.
	 */
	private Runnable thirdsSecondExitRunnable = new Runnable() {
		public void run() {
			gotoNextUI();
		}
	};

	private String mTencentGdtAppId;
	private String mTencentGdtPosId;

	private ViewGroup container;
	private TextView tvRemainTime;
	private Object ojbNativeExpressAD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Analytics are set up before the window and the ad, so the events reported by loadAD have
		// an initialised agent.
		initAgent();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getResources().getIdentifier("native2splash_activity", "layout", getPackageName()));

		container = (ViewGroup) this.findViewById(getResources().getIdentifier("nativeADContainer", "id", getPackageName()));

		aQuery = new AQuery(this);
		initData();

		// time exit
		remainTimeHandler.postDelayed(thirdsSecondExitRunnable, 3000);
		// Looking the view up after posting the exit is fine: the handler was created on the main
		// thread, so the runnable can only run after onCreate returns.
		tvRemainTime = (TextView) this.findViewById(getResources().getIdentifier("remainTime", "id", getPackageName()));
		tvRemainTime.setVisibility(View.INVISIBLE);

		loadAD();

	}

	/**
	 * Turns on debug mode and initialises SGAgent with this activity on every creation.
	 */
	public void initAgent() {
		SGAgent.setDebugMode(true);
		SGAgent.initSdk(this, true);
	}

	private void initData() {

		mTencentGdtAppId = SGAdsProxy.getInstance().getString("native2splash_29");
		mTencentGdtPosId = SGAdsProxy.getInstance().getString("native2splash_29_AdsID");

		if (mTencentGdtAppId == null) {
			mTencentGdtAppId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "Native2SplashActivity::initData() , mTencentGdtAppId is null");
		}
		if (mTencentGdtPosId == null) {
			mTencentGdtPosId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "Native2SplashActivity::initData() , mTencentGdtSplashPosId is null");
		}

	}

	public void loadAD() {

		try {
			Class<?> clsADSize = Class.forName(IxderiaAllyBrpNameTool.mCodeList[15]);
			Constructor<?> consADSize = clsADSize.getConstructor(int.class,int.class);

			Configuration mConfiguration = this.getResources().getConfiguration(); 
			// Every branch passes ViewGroup.LayoutParams.FILL_PARENT and WRAP_CONTENT, so the size
			// is the same whatever the orientation.
			Object objADSize = consADSize.newInstance(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int ori = mConfiguration.orientation; 
			if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
				objADSize = consADSize.newInstance(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}else if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
				objADSize = consADSize.newInstance(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			Class<?> clsNativeExpressADListener = Class.forName(IxderiaAllyBrpNameTool.mCodeList[16]);

			Class<?> clsTecentNative2IntersSplashListenerApply = Class.forName(IxderiaAllyBrpNameTool.mCodeList[17]);
			Constructor<?> conTecentNative2IntersSplashListenerApply = clsTecentNative2IntersSplashListenerApply.getConstructor(SGListenerObject.class, ViewGroup.class);
			Object objTecentNative2IntersSplashListenerApply = conTecentNative2IntersSplashListenerApply.newInstance(listenerObj, container);

			Class<?> clsNativeExpressAD = Class.forName(IxderiaAllyBrpNameTool.mCodeList[14]);
			Constructor<?> conNativeExpressAD = clsNativeExpressAD.getConstructor(Context.class,clsADSize,String.class,String.class,clsNativeExpressADListener);
			ojbNativeExpressAD = conNativeExpressAD.newInstance(this, objADSize, mTencentGdtAppId, mTencentGdtPosId, objTecentNative2IntersSplashListenerApply);

			Method loadAdmMethod = clsNativeExpressAD.getDeclaredMethod("loadAD", new Class[]{int.class});
			loadAdmMethod.invoke(ojbNativeExpressAD, 1);
			Map<String, String> properties = new HashMap<String, String>();
			properties.put(AnalyseConstant.ADS_NETTYPE, "29");
			properties.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);

			Map<String, String> propertiesShow = new HashMap<String, String>();
			propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "29");
			propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, propertiesShow);

			// Beyond the begin and show events, a converge show event is sent that carries only
			// the type name.
			Map<String, String> proConvergeShow = new HashMap<String, String>();
			proConvergeShow.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW, AnalyseConstant.UMENG_CONVERGE_SHOWADS, null, proConvergeShow);
		}catch (Exception e) {
			// No failure callback is made here, so after a reflection error the activity leaves
			// through the 3-second exit runnable.
			StackTraceElement [] traces =e.getStackTrace();
			StringBuilder sb=new StringBuilder();
			for(StackTraceElement trace : traces)
			{
				sb.append(trace.toString());
				sb.append("\n");
			}
			SGLog.e(AnalyseConstant.SGADSLOGTAG,sb.toString());
		}
	}

	@Override
	protected void onDestroy() {
		// drop the pending exit and countdown so the next screen is not started again
		remainTimeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and Home are consumed while the splash is shown; every other key keeps its default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void gotoNextUI() {
		try {
			// The target class name comes from the gdt_splash_name string resource. If no such
			// class exists, the exception is only printed, the activity stays open and no
			// CLOSE_ADS is reported.
			Class gdtSplashName = Class.forName(getString(R.string.gdt_splash_name));
			Intent intent = new Intent(this, gdtSplashName);
			startActivity(intent);
			finish();
			// CLOSE_ADS is reported after finish(), on every call that reaches this point, and
			// gotoNextUI has several callers.
			Map<String, String> properties = new HashMap<String, String>();
			properties.put(AnalyseConstant.ADS_NETTYPE, "29");
			properties.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLOSE_ADS, AnalyseConstant.UMENG_CLOSEADS, null, properties);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every callback runs on whatever thread the ad calls it from and reports straight to
	 * SGAdsProxy; onPrepared and onIncentived only log.
	 */
	SGListenerObject listenerObj = new SGListenerObject() {
		@Override
		public void onClicked() {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2SplashActivity::onClicked()");
			Map<String, String> properties = new HashMap<String, String>();
			properties.put(AnalyseConstant.ADS_NETTYPE, "29");
			properties.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLICK_ADS, AnalyseConstant.UMENG_CLICKADS, null, properties);
		}

		@Override
		public void onClosed() {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2SplashActivity::onClosed()");
			// Clearing the pending what=0 countdown messages stops a later tick from reaching zero
			// and calling gotoNextUI a second time.
			remainTimeHandler.removeMessages(0);
			gotoNextUI();
		}

		@Override
		public void onExposure() {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2SplashActivity::onExposure()");
			// After exposure the 3-second exit no longer applies; the countdown label, or a tap on
			// it, decides when to move on.
			remainTimeHandler.removeCallbacks(thirdsSecondExitRunnable);
			tvRemainTime.setVisibility(View.VISIBLE);
			tvRemainTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remainTimeHandler.removeMessages(0);
					gotoNextUI();
				}
			});
			// With remainTime at 5, this queues five messages at 1000, 2000, 3000, 4000 and 5000
			// ms, each of which counts down one step in the handler callback.
			for (int i = 1; i <= remainTime; i++) {
				Message msg = new Message();
				msg.what = 0;
				remainTimeHandler.sendMessageDelayed(msg, 1000 * i);
			}
			Map<String, String> properties = new HashMap<String, String>();
			properties.put(AnalyseConstant.ADS_NETTYPE, "29");
			properties.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
			// Three success events follow: SHOW_ADS_SUCCESS and PLAY_ADS_SUC with net type "29",
			// and a converge success event with only the type name.
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS_SUCCESS, AnalyseConstant.UMENG_SHOWADS_SUCCESS, null, properties);

			Map<String, String> playAdsSuc = new HashMap<String, String>();
			playAdsSuc.put(AnalyseConstant.ADS_NETTYPE, "29");
			playAdsSuc.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_SUC, AnalyseConstant.UMENG_PLAYADSSUCCESS, null, playAdsSuc);

			Map<String, String> pro = new HashMap<String, String>();
			pro.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW_SUCCESS, AnalyseConstant.UMENG_CONVERGE_SHOWADS_SUCCESS, null, pro);
		}

		@Override
		public void onPrepared() {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2SplashActivity::onPrepared()");
		}

		@Override
		public void onPreparedFailed(String errmsg) {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2SplashActivity::onPreparedFailed(String errmsg) , errmsg is "+errmsg);
			Map<String, String> properties = new HashMap<String, String>();
			properties.put(AnalyseConstant.ADS_NETTYPE, "29");
			properties.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_FAIL, AnalyseConstant.UMENG_PLAYADSFAIL, null, properties);
			// PLAY_ADS_FAIL is reported first, then the next screen starts without waiting for a
			// timeout, which is dropped.
			remainTimeHandler.removeCallbacks(thirdsSecondExitRunnable);
			gotoNextUI();
		}

		@Override
		public void onIncentived() {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "Native2SplashActivity::onIncentived()");
		}
	};

}
