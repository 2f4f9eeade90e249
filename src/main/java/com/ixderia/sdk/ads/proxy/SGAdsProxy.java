/*
 * Each ad type is resolved once through getPlugin, which reads "<type>_plugin", reflects the class
 * and stores it before initialising and loading it. showAds records the scene and passes the call
 * on. The lifecycle methods reach every created plugin in creation order. Each plugin's
 * TypeListener reports back through SGAdsManager's current listener, using mScenes for the scene
 * and the settings for the net type. init must come first. Before it, the settings are an empty
 * object and no type finds a plugin.
 */
package com.ixderia.sdk.ads.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sdk.ads.download.tools.AssetsFileReader;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.listener.SGAdsManagerListener;
import com.ixderia.sdk.ads.manager.SGAdsManager;
import com.ixderia.sdk.ads.plugin.SGAdsPluginAdapter;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads SDK's centre: the current activity, the application context, the ads settings (assets
 * file CONFIG_FILE) and the plugins. The plugin of an ad type is the class named by the settings key
 * "<type>_plugin" (no-arg constructor), its net type is "<type>_net". It is created on the type's
 * first use, given a listener that passes its events to the game's SGAdsManagerListener, and loaded.
 */
public class SGAdsProxy {
	/**
	 * An assets path, read by init on every call.
	 */
	public static final String CONFIG_FILE = "sgads_config.json";
	public static final String TYPE_INTERS = "inters";
	public static final String TYPE_SPLASH = "splash";
	public static final String TYPE_VIDEOS = "videos";
	public static final String TYPE_NATIVE2INTERS = "native2inters";
	public static final String TYPE_CUSTOMRENDER_NATIVE2INTERS = "customRenderNative2inters";

	private static SGAdsProxy sInstance = null;
	private Activity mActivity = null;
	private Context mAppContext = null;
	private KJSONObject mConfig = null;
	/**
	 * Insertion order is creation order, which is the order the lifecycle calls and the back key
	 * reach plugins.
	 */
	private final Map<String, SGAdsPluginAdapter> mPlugins = new LinkedHashMap<String, SGAdsPluginAdapter>();
	/**
	 * Wrapped so that showAds writes and reads from listener callbacks need no outside lock; null
	 * for a type until its first show.
	 */
	private final Map<String, String> mScenes = Collections.synchronizedMap(new HashMap<String, String>());

	public static synchronized SGAdsProxy getInstance() {
		if (sInstance == null) {
			sInstance = new SGAdsProxy();
		}
		return sInstance;
	}

	/** Sets the activity and application context and (re)loads the ads settings. */
	public void init(Activity activity) {
		mActivity = activity;
		// The application context outlives the activity, so plugins can use it after the activity
		// is gone.
		mAppContext = activity.getApplicationContext();
		KJSONObject config;
		try {
			// Any RuntimeException from reading or parsing leaves empty settings, so every type
			// then finds no plugin and showAds returns null.
			config = new KJSONObject(new AssetsFileReader().readAssetsFile(activity, CONFIG_FILE));
		} catch (RuntimeException e) {
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "ads settings " + CONFIG_FILE + " unreadable: " + e);
			config = new KJSONObject();
		}
		mConfig = config;
	}

	public boolean isInited() {
		return mConfig != null;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public Context getAdsApplicationContext() {
		return mAppContext;
	}

	/** The loaded settings; empty before init. Changes apply to types not used yet. */
	public KJSONObject getConfig() {
		if (mConfig == null) {
			mConfig = new KJSONObject();
		}
		return mConfig;
	}

	/** The setting under key, or null when it is missing. */
	public String getString(String key) {
		return getConfig().getString(key);
	}

	public void reportAnalyse(String eventId, String umengEventId, String scenesName, Map<String, String> props) {
		SGAgent.onEvent(eventId, umengEventId, scenesName, props);
	}

	/** The splash plugin's splash activity class name, or null when no splash plugin is configured. */
	public String getSplashClass() {
		SGAdsPluginAdapter plugin = getPlugin(TYPE_SPLASH);
		return plugin == null ? null : plugin.getSplashClass();
	}

	public void loadAds(String adsType) {
		// An existing plugin is asked to load again; a new one is loaded by getPlugin itself, so
		// it is not loaded twice.
		if (mPlugins.containsKey(adsType)) {
			mPlugins.get(adsType).loadAds();
		} else {
			getPlugin(adsType);
		}
	}

	/** Shows an ad of adsType for scene; returns the plugin's answer, null without a plugin. */
	public String showAds(String adsType, String scene) {
		SGAdsPluginAdapter plugin = getPlugin(adsType);
		if (plugin == null) {
			return null;
		}
		// Recorded before showAds, so events raised during the show already report this scene.
		mScenes.put(adsType, scene);
		plugin.addOneAnalyseData(AnalyseConstant.SENCES_NAME, scene);
		return plugin.showAds();
	}

	public void onResume() {
		for (SGAdsPluginAdapter plugin : createdPlugins()) {
			plugin.onResume();
		}
	}

	public void onStop() {
		for (SGAdsPluginAdapter plugin : createdPlugins()) {
			plugin.onStop();
		}
	}

	/** Offers the back key to the created plugins in turn; true once one has handled it. */
	public boolean onBackPressed() {
		for (SGAdsPluginAdapter plugin : createdPlugins()) {
			if (plugin.onBackPressed()) {
				return true;
			}
		}
		return false;
	}

	/** Destroys the created plugins and forgets them; the next use of a type creates a new one. */
	public void onDestroy() {
		List<SGAdsPluginAdapter> plugins = createdPlugins();
		// The maps are cleared before the plugins are destroyed, so events raised during destroy
		// report a null scene, and the next use creates fresh plugins.
		mPlugins.clear();
		mScenes.clear();
		for (SGAdsPluginAdapter plugin : plugins) {
			plugin.onDestroy();
		}
	}

	private List<SGAdsPluginAdapter> createdPlugins() {
		// Loops run over this copy, so a plugin that creates another type during a callback cannot
		// break the iteration.
		return new ArrayList<SGAdsPluginAdapter>(mPlugins.values());
	}

	private SGAdsPluginAdapter getPlugin(final String adsType) {
		SGAdsPluginAdapter plugin = mPlugins.get(adsType);
		if (plugin != null) {
			return plugin;
		}
		// Example: type "videos" reads "videos_plugin"; a missing or empty value leaves the type
		// without a plugin.
		String className = getString(adsType + "_plugin");
		if (className == null || className.length() == 0) {
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "no plugin configured for " + adsType);
			return null;
		}
		try {
			// This needs a public no-arg constructor. Throwable also covers a missing class, a
			// wrong type and a failing static initialiser. A failure is not remembered, so every
			// later use retries it and logs again.
			plugin = (SGAdsPluginAdapter) Class.forName(className).newInstance();
		} catch (Throwable e) {
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "cannot create " + adsType + " plugin " + className + ": " + e);
			return null;
		}
		// Stored before the init calls, so a call back into the proxy for this type during init or
		// load finds this plugin and does not create a second one.
		mPlugins.put(adsType, plugin);
		SGAdsListener listener = new TypeListener(adsType);
		plugin.initPluginInApplication(listener);
		plugin.initPluginInActivity(listener);
		plugin.loadAds();
		return plugin;
	}

	/** Passes one type's plugin events to the game's SGAdsManagerListener. */
	private class TypeListener implements SGAdsListener {
		private final String mType;

		TypeListener(String type) {
			mType = type;
		}

		private SGAdsManagerListener target(String event) {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, mType + " " + event + ", scene " + mScenes.get(mType));
			// Looked up at each event, so a listener set later through SGAdsManager.init takes
			// effect; with none set, the event is only logged.
			return SGAdsManager.getInstance().getAdsManagerListener();
		}

		private String net() {
			// Read at each event from the current settings.
			return getString(mType + "_net");
		}

		@Override
		public void onPrepared() {
			SGAdsManagerListener l = target("prepared");
			if (l != null) {
				l.onPrepared(mType, net(), mScenes.get(mType), null);
			}
		}

		@Override
		public void onPreparedFailed(int errornum) {
			SGAdsManagerListener l = target("prepare failed " + errornum);
			if (l != null) {
				// The only event that carries an extra.
				Bundle extra = new Bundle();
				extra.putInt(SGAdsManagerListener.EXTRA_ERRORNUM, errornum);
				l.onPreparedFailed(mType, net(), mScenes.get(mType), extra);
			}
		}

		@Override
		public void onExposure() {
			SGAdsManagerListener l = target("exposure");
			if (l != null) {
				l.onExposure(mType, net(), mScenes.get(mType), null);
			}
		}

		@Override
		public void onClicked() {
			SGAdsManagerListener l = target("clicked");
			if (l != null) {
				l.onClicked(mType, net(), mScenes.get(mType), null);
			}
		}

		@Override
		public void onClosed() {
			SGAdsManagerListener l = target("closed");
			if (l != null) {
				l.onClosed(mType, net(), mScenes.get(mType), null);
			}
		}

		@Override
		public void onIncentived() {
			SGAdsManagerListener l = target("incentived");
			if (l != null) {
				l.onIncentived(mType, net(), mScenes.get(mType), null);
			}
		}
	}
}
