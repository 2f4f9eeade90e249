/*
 * Lazily creates a single TTAdManager for the process and returns it on every call; synchronized
 * so that concurrent first calls create only one.
 */
package com.ixderia.sdk.ads.jiritoutiao.tools;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

/**
 * Holds the Toutiao SDK's manager: the first call sets it up for its app id, later calls hand back the same one.
 */
public class TTAdManagerHolder {

	private static TTAdManager sTTAdManager = null;

	public static synchronized TTAdManager getInstance(Activity activity, String appId) {
		if (sTTAdManager == null) {
			// Only the first call's activity and appId take effect; later arguments are ignored.
			sTTAdManager = TTAdManagerFactory.getInstance(activity).setAppId(appId);
		}
		return sTTAdManager;
	}
}
