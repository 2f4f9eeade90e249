/*
 * Does all its work inside onCreate: it inits the SDK if needed, tries the splash plugin's class,
 * falls back to the game, then finishes without showing a view of its own.
 */
package com.ixderia.slithersg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sgsdkproject.sgtool.SGLog;

/**
 * Hands itself to the ads SDK, opens the configured splash plugin's screen (or, with none or an
 * unknown one, the game named by ixderia_splash_name), then finishes.
 */
public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SGAdsProxy proxy = SGAdsProxy.getInstance();
		// Skips a second init when the SDK is already running, e.g. when the splash is opened
		// again.
		if (!proxy.isInited()) {
			proxy.init(this);
		}
		if (!open(proxy.getSplashClass())) {
			open(getString(R.string.ixderia_splash_name));
		}
		// Finishing at once takes the splash off the back stack, so Back does not return here.
		finish();
	}

	private boolean open(String className) {
		if (className == null || className.length() == 0) {
			return false;
		}
		try {
			// The class is looked up in this app's own package.
			startActivity(new Intent().setClassName(this, className));
			return true;
		} catch (ActivityNotFoundException e) {
			SGLog.e(this, "screen " + className + " not found");
			return false;
		}
	}
}
