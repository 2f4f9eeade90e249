/*
 * Shows a fullscreen logo layout, then after a delay that depends on the Umeng channel, moves on
 * to either the billing GameOpenActivity or SplashActivity, finishing itself. On the "tencent"
 * channel it also forwards onCreate and onNewIntent to SGProxy, and it finishes a second instance
 * at once. The static mActivity records the latest instance, and the posted runnable reads it to
 * ask SmsSdkHelper which screen to open. onDestroy cancels the pending runnable.
 */
package com.ixderia.slithersg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameOpenActivity;

import com.cynevel.sdk.SGProxy;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sms.SmsSdkHelper;

public class LogoActivity extends Activity {
	/**
	 * Static, so it outlives any one instance. It lets onCreate spot a second instance, and it is
	 * what the runnable passes to isMiguEnable.
	 */
	private static Activity mActivity = null;
	private Handler mHandler;
	private boolean isTencent = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		if ("tencent".equals(DeviceUtil.getUmengChannel(this))) {
			isTencent = true;
		}
		if (isTencent) {
			System.out.println("is tencent channel!!!");
			// On the tencent channel, a different recorded instance marks this one as a duplicate.
			// It hands its intent to SGProxy and finishes before mHandler or the layout is set up.
			if (mActivity != null && !mActivity.equals(this)) {
				SGLog.e(this, "Warning!Reduplicate game activity was detected."
						+ "Activity will finish immediately.");
				SGProxy.getInstance().onNewIntent(this.getIntent());
				this.finish();
				return;
			}
			SGProxy.getInstance().onCreate(savedInstanceState);
		}
		mHandler = new Handler();
		mActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The layout is resolved by name at runtime. getIdentifier returns 0 if no "logo" layout
		// exists in this package.
		setContentView(getResources().getIdentifier("logo", "layout", getPackageName()));
		long delay = 0;
		String channel = DeviceUtil.getUmengChannel(this);
		// Only these three channels wait 2500 ms. Every other channel keeps 0, so the runnable is
		// queued to run at once.
		if ("m4399".equals(channel) || "anzhi".equals(channel)
		  || "baidu".equals(channel)) {
			delay = 2500;
		}
		final long delayMillis = delay;
		
		// The thread only posts. mHandler was created on the main thread, so runnable itself runs
		// there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.postDelayed(runnable, delayMillis);
			}
		}).start();
	}
	
	private void startMiguActivity() {
		Intent intent = new Intent(this,GameOpenActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void startSplashActivity() {
		Intent intent = new Intent(this,SplashActivity.class);
		startActivity(intent);
		finish();
	}
	
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Both branches start the next screen and finish this activity.
			if(SmsSdkHelper.isMiguEnable(mActivity)){				
				startMiguActivity();				
			}else{				
				startSplashActivity();
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mHandler is null only when the duplicate path returned early. Removing the callback
		// stops a delayed runnable from opening the next screen after destruction.
		if (mHandler != null) {
			mHandler.removeCallbacks(runnable);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// isTencent is decided in onCreate, so other channels ignore new intents here.
		if (isTencent) {
			SGProxy.getInstance().onNewIntent(intent);
		}
		
	}

}
