package com.ixderia.slithersg;

import android.app.Activity;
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
		if (!proxy.isInited()) {
			proxy.init(this);
		}
		Class<?> next = classOf(proxy.getSplashClass());
		if (next == null) {
			next = classOf(getString(R.string.ixderia_splash_name));
		}
		if (next != null) {
			startActivity(new Intent(this, next));
		}
		finish();
	}

	private Class<?> classOf(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			SGLog.e(this, "screen " + name + " not found");
			return null;
		}
	}
}
