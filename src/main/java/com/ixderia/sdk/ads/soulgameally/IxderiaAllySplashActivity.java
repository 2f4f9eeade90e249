/*
 * Shows a full-screen splash ad for ad network "29" and then leaves. onCreate finds its layout by
 * name, starts the analytics agent, reads the app and placement ids from SGAdsProxy, and then
 * builds the ad by reflection around a listener. That listener reports each ad event to analytics
 * and is the only thing that decides when to exit. A close goes through next() and the canJump
 * flag, which onPause and onResume also change, so the activity leaves only while it is in the
 * foreground. Any failure to prepare or build the ad leaves at once.
 */
package com.ixderia.sdk.ads.soulgameally;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixderia.analytics.SGAgent;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgads.help.SGListenerObject;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.SharedPreferencesUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class IxderiaAllySplashActivity extends Activity{

	/**
	 * True while the activity is resumed and free to leave; onPause clears it. next() reads it so
	 * that a close arriving while paused waits for onResume.
	 */
	public boolean canJump = false;

	private String mIxderiaAllyAppId;
	private String mIxderiaAllySplashPosId;

	private View splashContainer;
	/**
	 * Typed Object because its class is known only by name at run time; it keeps the built ad
	 * referenced for the activity's lifetime.
	 */
	private Object mDynamicSplash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIdentifier returns 0 when no layout of this name exists in the app package, so the
		// layout must ship under exactly this name.
		setContentView(getResources().getIdentifier("activity_gdt_splash", "layout", getPackageName()));
		initView();
		initAgent();
		initData();
	}

	private void initView() {
		// This view is the parent the ad draws into; it is cast to ViewGroup when the ad is built.
		int identifier = this.getResources().getIdentifier("splash_container", "id", getPackageName());
		splashContainer = findViewById(identifier);
	}

	public void initAgent() {
		SGAgent.setDebugMode(true);
		SGAgent.initSdk(this, true);
	}

	private void initData(){
		mIxderiaAllyAppId = SGAdsProxy.getInstance().getString("splash_29");
		mIxderiaAllySplashPosId = SGAdsProxy.getInstance().getString("splash_29_AdsID");

		// A missing id becomes "0" so the reflective constructor always gets non-null strings; the
		// error is only logged and loading goes on.
		if(mIxderiaAllyAppId == null){
			mIxderiaAllyAppId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG,"TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mIxderiaAllyAppId is null");
		}

		if(mIxderiaAllySplashPosId == null){
			mIxderiaAllySplashPosId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG,"TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mIxderiaAllySplashPosId is null");
		}

		dynamicInitAds();
	}

	private void dynamicInitAds()
	{
		// Three events are sent before the ad object exists: begin, show and converge show. The
		// last one carries only the type name, with no net type.
		Map properties = new HashMap();
		properties.put(AnalyseConstant.ADS_NETTYPE,"29");
		properties.put(AnalyseConstant.ADS_TYPENAME,"splash");
		SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);

		Map propertiesShow = new HashMap();
		propertiesShow.put(AnalyseConstant.ADS_NETTYPE,"29");
		propertiesShow.put(AnalyseConstant.ADS_TYPENAME,"splash");
		SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, propertiesShow);

		Map proConvergeShow = new HashMap();
		proConvergeShow.put(AnalyseConstant.ADS_TYPENAME,"splash");
		SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW, AnalyseConstant.UMENG_CONVERGE_SHOWADS, null, proConvergeShow);

		try{
			// Exposure and click only report to analytics. A close goes through next(), while a
			// failure to prepare leaves at once without checking canJump.
			SGListenerObject listenerObj = new SGListenerObject() {

				@Override
				public void onExposure() {

					SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxderiaAllySplashActivity::onExposure");

					Map properties = new HashMap();
					properties.put(AnalyseConstant.ADS_NETTYPE,"29");
					properties.put(AnalyseConstant.ADS_TYPENAME,"splash");
					SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS_SUCCESS, AnalyseConstant.UMENG_SHOWADS_SUCCESS, null, properties);


					Map data = new HashMap();
					data.put(AnalyseConstant.ADS_NETTYPE,"29");
					data.put(AnalyseConstant.ADS_TYPENAME,"splash");
					SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_SUC, AnalyseConstant.UMENG_PLAYADSSUCCESS, null, data);

					Map pro = new HashMap();

					pro.put(AnalyseConstant.ADS_TYPENAME,"splash");
					SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW_SUCCESS, AnalyseConstant.UMENG_CONVERGE_SHOWADS_SUCCESS, null, pro);
				}

				@Override
				public void onClosed() {

					SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxderiaAllySplashActivity::onClosed");

					Map properties = new HashMap();
					properties.put(AnalyseConstant.ADS_NETTYPE,"29");
					properties.put(AnalyseConstant.ADS_TYPENAME,"splash");
					SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLOSE_ADS, AnalyseConstant.UMENG_CLOSEADS, null, properties);
					IxderiaAllySplashActivity.this.next();
				}

				@Override
				public void onClicked() {

					SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxderiaAllySplashActivity::onClicked");

					Map properties = new HashMap();
					properties.put(AnalyseConstant.ADS_NETTYPE,"29");
					properties.put(AnalyseConstant.ADS_TYPENAME,"splash");
					SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLICK_ADS, AnalyseConstant.UMENG_CLICKADS, null, properties);
				}

				@Override
				public void onIncentived() {

				}

				@Override
				public void onPrepared() {
					SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxderiaAllySplashAdsPlugin::onPrepared()");
				}

				@Override
				public void onPreparedFailed(String errmsg) {
					SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxderiaAllySplashActivity::onPreparedFailed , errmsg is "+errmsg);

					Map properties = new HashMap();
					properties.put(AnalyseConstant.ADS_NETTYPE,"29");
					properties.put(AnalyseConstant.ADS_TYPENAME,"splash");
					SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_FAIL, AnalyseConstant.UMENG_PLAYADSFAIL, null, properties);

					IxderiaAllySplashActivity.this.StartGameActivity();
				}
			};

			// Entry 12 is built around the listener. It must be assignable to the type of entry
			// 13, which is the last parameter of entry 11's constructor, or newInstance throws.
			Class<?> clsTencentSplashListenerApply = Class.forName(IxderiaAllyBrpNameTool.mCodeList[12]);
			Constructor<?> consTecentSplashApply = clsTencentSplashListenerApply.getConstructor(SGListenerObject.class);
			Object objTecentSplashListenerApply = consTecentSplashApply.newInstance(listenerObj);

			Class<?> spAdClsApply = Class.forName(IxderiaAllyBrpNameTool.mCodeList[11]);

			Class<?> spAdCls = Class.forName(IxderiaAllyBrpNameTool.mCodeList[13]);
			Constructor<?> cons = spAdClsApply.getConstructor(Activity.class, ViewGroup.class, String.class, String.class, spAdCls);
			mDynamicSplash = cons.newInstance(this,(ViewGroup) splashContainer,mIxderiaAllyAppId, mIxderiaAllySplashPosId, objTecentSplashListenerApply);
			if(mDynamicSplash == null) {
				SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxderiaAllySplashAdsPlugin::mDynamicSplash() SplashAd newInstance fail!");
			}
		}
		catch(Exception e)
		{
			// Lookup, constructor matching and construction errors all land here; the whole stack
			// trace is joined with newlines into one log entry.
			StackTraceElement[] traces = e.getStackTrace();

			StringBuilder sb = new StringBuilder();
			for(StackTraceElement trace : traces)
			{
				sb.append(trace.toString());
				sb.append("\n");
			}
			SGLog.e(AnalyseConstant.SGADSLOGTAG,sb.toString());
			// With no ad to show, the splash leaves at once, as on a failure to prepare.
			StartGameActivity();
		}
	}


	/**
	 * Example: if the activity is resumed when the ad closes, canJump is true and the game starts
	 * now. If a click paused it first, canJump is false and this only sets it true; the next
	 * onResume then calls next() again, which starts the game.
	 */
	private void next() {
		if (canJump) {
				StartGameActivity();
		} else {
			canJump = true;
		}
	}

	/**
	 * The target class is named by a string resource and is started only while the first-start
	 * preference is true, which is its default when unset. Otherwise the splash just finishes and
	 * shows whatever activity lies beneath it.
	 */
	private void StartGameActivity() {
		try {
			if(isFirstStartApp()) {
				Class gdtSplashName = Class.forName(getString(R.string.gdt_splash_name));
				Intent intent = new Intent(this, gdtSplashName);
				startActivity(intent);
			}
			finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		canJump = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// canJump can be true here only if next() set it while paused, meaning the ad closed in
		// the background.
		if (canJump) {
			next();
		}
		canJump = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so back cannot dismiss the splash early.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean isFirstStartApp(){
		// Reads the same preference file and key as the plugin, and defaults to true when nothing
		// has been written.
		return SharedPreferencesUtil.getBoolean(SGAdsProxy.getInstance().getAdsApplicationContext(),"isFirstStartApp","isFirstStartApp",true);
	}
}
