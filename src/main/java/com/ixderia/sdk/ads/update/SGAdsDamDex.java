/*
 * Keeps one application Context and a map of callbacks keyed by plugin name, both guarded by the
 * class lock. init must come before install. A callback must be registered under the same name
 * before install, or nobody hears the answer. Registering again under a name replaces the old
 * callback.
 */
package com.ixderia.sdk.ads.update;

import android.app.Activity;
import android.content.Context;

import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Installs ad plugin jars and answers the callback registered under the plugin's name.
 * The ad network's classes of the plugins this app uses are compiled into the app (stand-ins in
 * stubs/), so they are already visible to Class.forName: installing checks that the plugin jar
 * is in place and answers. Nothing is loaded from the jar.
 */
public class SGAdsDamDex {

	public static final int INSTALL_OK = 0;
	public static final int ERROR_NOT_INIT = -1;
	public static final int ERROR_NO_JAR = -2;

	private static Context sContext;
	private static final Map<String, SGDownloadCallBack> sCallBacks = new HashMap<String, SGDownloadCallBack>();

	public static synchronized void init(Activity activity) {
		// Only the application context is kept, so the Activity can be destroyed without being
		// held here.
		sContext = activity.getApplicationContext();
	}

	public static synchronized void setPluginInstallCallBack(String pluginName, SGDownloadCallBack callBack) {
		sCallBacks.put(pluginName, callBack);
	}

	/**
	 * Answers onSuccess(INSTALL_OK, jarPath) when the jar is there; onFail when init was not called
	 * or the jar is missing. A plugin without a registered callback is only logged.
	 */
	public static void install(Activity activity, String pluginName, String jarPath) {
		SGDownloadCallBack callBack;
		boolean inited;
		// Both values are read together under the lock. The lock is then let go, so the callback
		// runs without holding it, on the thread that called install.
		synchronized (SGAdsDamDex.class) {
			callBack = sCallBacks.get(pluginName);
			inited = sContext != null;
		}
		int code = INSTALL_OK;
		String info = jarPath;
		if (!inited) {
			code = ERROR_NOT_INIT;
			info = "SGAdsDamDex.init was not called";
		} else if (jarPath == null || !new File(jarPath).isFile()) {
			code = ERROR_NO_JAR;
			info = "plugin jar not found: " + jarPath;
		}
		// Logged on every outcome, even when no callback listens.
		SGLog.i(AnalyseConstant.SGADSLOGTAG, "SGAdsDamDex::install " + pluginName + " -> " + code + " " + info);
		if (callBack == null) {
			return;
		}
		if (code == INSTALL_OK) {
			callBack.onSuccess(code, info);
		} else {
			callBack.onFail(code, info);
		}
	}
}
