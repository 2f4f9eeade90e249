/*
 * Stand-in for the game's engine activity (the game itself is not in this tree). It does the host's
 * part and no more: it hands itself and its listeners to SGProxy and the ads SDK as a game does,
 * forwards its lifecycle to them, creates VoCpServerConfig, and has one button per SDK call a game
 * makes, showing each callback it gets in a TextView. The *_splash_name strings name it.
 */
package com.ixderia.slithersg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.ISGLoginListener;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.user.IExitListener;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.ixderia.sdk.ads.listener.SGAdsManagerListener;
import com.ixderia.sdk.ads.manager.SGAdsManager;

import java.util.Map;

public class GameActivity extends Activity {
	public static final String PAY_PRODUCT = "gold_600";
	public TextView mLog;
	public VoCpServerConfig mCpServerConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mLog = new TextView(this);
		addButton(root, "login", new Runnable() {
			public void run() { UserProxy.getInstance().login(GameActivity.this); }
		});
		addButton(root, "switch account", new Runnable() {
			public void run() { UserProxy.getInstance().switchLogin(GameActivity.this); }
		});
		addButton(root, "logout", new Runnable() {
			public void run() { UserProxy.getInstance().logout(GameActivity.this); }
		});
		addButton(root, "pay", new Runnable() {
			public void run() { pay(); }
		});
		addButton(root, "interstitial", new Runnable() {
			public void run() { SGAdsManager.getInstance().showAds("inters", "game"); }
		});
		addButton(root, "video", new Runnable() {
			public void run() { SGAdsManager.getInstance().showAds("videos", "game"); }
		});
		addButton(root, "native2 interstitial", new Runnable() {
			public void run() { SGAdsManager.getInstance().showAds("native2inters", "game"); }
		});
		addButton(root, "custom-render native2 interstitial", new Runnable() {
			public void run() { SGAdsManager.getInstance().showAds("customRenderNative2inters", "game"); }
		});
		addButton(root, "exit", new Runnable() {
			public void run() { exit(); }
		});
		root.addView(mLog);
		setContentView(root);

		SGProxy.getInstance().init(this, new ISGLoginListener() {
			public void onLoginSuccess(UserInfos userInfos, Map<String, String> params) {
				show("login success " + userInfos.getUserId());
			}

			public void onLoginFail(int code, String msg, Map<String, String> params) {
				show("login fail " + code + " " + msg);
			}
		});
		mCpServerConfig = new VoCpServerConfig();
		SGAdsManager.getInstance().init(this, new SGAdsManagerListener() {
			public void onPrepared(String adsType, String netType, String scene, Bundle extra) { show(adsType + " prepared"); }
			public void onPreparedFailed(String adsType, String netType, String scene, Bundle extra) { show(adsType + " prepared failed"); }
			public void onExposure(String adsType, String netType, String scene, Bundle extra) { show(adsType + " exposure"); }
			public void onClicked(String adsType, String netType, String scene, Bundle extra) { show(adsType + " clicked"); }
			public void onClosed(String adsType, String netType, String scene, Bundle extra) { show(adsType + " closed"); }
			public void onIncentived(String adsType, String netType, String scene, Bundle extra) { show(adsType + " incentived"); }
		});
		SGAdsManager.getInstance().loadAds("videos");
	}

	private void addButton(LinearLayout root, String text, final Runnable action) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { action.run(); }
		});
		root.addView(button);
	}

	private void pay() {
		PayParams params = new PayParams();
		params.setProductId(PAY_PRODUCT);
		SGProxy.getInstance().pay(this, params, new IPayCallBack() {
			public void onSuccess(int code, String msg, PayParams payParams) { show("pay " + code + " " + msg); }
			public void onFail(int code, String msg, PayParams payParams) { show("pay " + code + " " + msg); }
		});
	}

	private void exit() {
		UserProxy.getInstance().exit(this, null, new IExitListener() {
			public void onExit(Map<String, String> params) {
				show("exit");
				finish();
			}
		});
	}

	/** Appends one callback to the TextView. */
	public void show(final String line) {
		runOnUiThread(new Runnable() {
			public void run() { mLog.append(line + "\n"); }
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SGProxy.getInstance().onResume();
		SGAdsManager.getInstance().onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SGProxy.getInstance().onStop();
		SGAdsManager.getInstance().onStop();
	}

	@Override
	public void onBackPressed() {
		if (!SGAdsManager.getInstance().onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SGProxy.getInstance().onDestroy();
		SGAdsManager.getInstance().onDestroy();
	}
}
