/*
 * Tests how SGAdsProxy, reached through SGAdsManager, finds the plugin class named by the
 * type_plugin setting and creates it by reflection. It drives the plugin through init, load and
 * show, and relays the plugin's SGAdsListener events to the game listener with the type, net and
 * scene added. RecordingPlugin logs each call it gets and keeps every instance in a static list,
 * so tests can count and order the created plugins. setUp destroys earlier plugins first, because
 * the manager and the proxy are singletons that outlive a test.
 */
package com.ixderia.sdk.ads.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.ixderia.sdk.ads.jiritoutiao.JinRiTouTiaoSplashAdsPlugin;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.listener.RecordingGameListener;
import com.ixderia.sdk.ads.manager.SGAdsManager;
import com.ixderia.sdk.ads.plugin.SGInterstitialAdsPluginAdapter;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.util.RefInvoke;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SGAdsProxyTest {
	/** An interstitial plugin the settings can name; it records what the proxy asks of it. */
	public static class RecordingPlugin extends SGInterstitialAdsPluginAdapter {
		static final List<RecordingPlugin> created = new ArrayList<RecordingPlugin>();
		/**
		 * Static, so one setting decides what onBackPressed answers for every instance; setUp
		 * resets it.
		 */
		static boolean consumeBack = false;
		final List<String> calls = new ArrayList<String>();
		/**
		 * Kept from initPluginInApplication so a test can fire events as the plugin would.
		 */
		SGAdsListener listener;

		public RecordingPlugin() {
			created.add(this);
		}

		public void initPluginInApplication(SGAdsListener l) { calls.add("app"); listener = l; }
		public void initPluginInActivity(SGAdsListener l) { calls.add("activity"); }
		public void loadAds() { calls.add("load"); }
		/**
		 * The scene given to showAds is read back through the plugin's analyse data.
		 */
		public String showAds() { calls.add("show " + getOneAnalyseData(AnalyseConstant.SENCES_NAME)); return null; }
		public boolean isAdsPrepared() { return true; }
		public boolean isSupportMethod(String m) { return false; }
		public void onDestroy() { calls.add("destroy"); }
		public boolean onBackPressed() { calls.add("back"); return consumeBack; }
	}

	private final RecordingGameListener gameListener = new RecordingGameListener();
	private final List<String> events = gameListener.events;
	private SGAdsManager manager;

	@Before
	public void setUp() {
		SGAdsManager.getInstance().onDestroy();
		RecordingPlugin.created.clear();
		RecordingPlugin.consumeBack = false;
		manager = SGAdsManager.getInstance();
		manager.init(Robolectric.buildActivity(Activity.class).setup().get(), gameListener);
		SGAdsProxy.getInstance().getConfig().put("inters_plugin", RecordingPlugin.class.getName());
	}

	@Test
	public void showingAnInterstitialReachesTheConfiguredPluginAndItsEventsReachTheGame() {
		manager.showAds("inters", "level_end");
		RecordingPlugin plugin = RecordingPlugin.created.get(0);
		// One showAds on an unused type creates the plugin, runs both inits and a load, and then
		// shows, in that order.
		assertEquals("[app, activity, load, show level_end]", plugin.calls.toString());

		plugin.listener.onPrepared();
		plugin.listener.onPreparedFailed(3);
		plugin.listener.onClosed();
		plugin.listener.onIncentived();
		// Net 20 is the default inters_net setting, since setUp overrides only inters_plugin.
		assertEquals("[prepared inters 20 level_end, failed inters 20 level_end 3, "
				+ "closed inters 20 level_end, incentived inters 20 level_end]", events.toString());
	}

	@Test
	public void webViewDisplayActivityReachesTheGameListenerByReflection() throws Exception {
		// The manager is reached only by reflection, the way WebViewDisplayActivity reaches the
		// game listener, so the private field name mAdsManagerListener must stay as it is.
		Object sgAdsManager = RefInvoke.invokeStaticMethod("com.ixderia.sdk.ads.manager.SGAdsManager", "getInstance", new Class[]{}, new Object[]{});
		Field field = sgAdsManager.getClass().getDeclaredField("mAdsManagerListener");
		field.setAccessible(true);
		// A null Bundle gives no error number in the recorded event.
		RefInvoke.invokeMethod("com.ixderia.sdk.ads.listener.SGAdsManagerListener", "onIncentived", field.get(sgAdsManager),
				new Class[]{String.class, String.class, String.class, Bundle.class}, new Object[]{"inters", "20", "menu", null});
		assertEquals("[incentived inters 20 menu]", events.toString());
		// a failing call gives null and throws nothing
		assertNull(RefInvoke.invokeStaticMethod("no.such.Class", "getInstance", new Class[]{}, new Object[]{}));
	}

	@Test
	public void settingsGiveNullForAMissingKey() {
		SGAdsProxy proxy = SGAdsProxy.getInstance();
		assertEquals("20", proxy.getString("inters_net"));
		// A missing key gives null rather than a default.
		assertNull(proxy.getString("inters_99_AdsID"));
	}

	@Test
	public void pluginsAnswerIsSupportMethodFromTheirOwnList() {
		JinRiTouTiaoSplashAdsPlugin plugin = new JinRiTouTiaoSplashAdsPlugin();
		// The Toutiao splash plugin answers from its own list of supported methods: onBackPressed
		// is in it, isAdsPrepared is not.
		assertTrue(plugin.isSupportMethod("onBackPressed"));
		assertFalse(plugin.isSupportMethod("isAdsPrepared"));
	}

	@Test
	public void aTypeWithoutAUsablePluginShowsNothing() {
		SGAdsProxy proxy = SGAdsProxy.getInstance();
		// A plugin class that cannot be found and a type with no plugin setting both make showAds
		// return null. With no plugin to consume it, a back press answers false.
		proxy.getConfig().put("videos_plugin", "com.example.Missing");
		assertNull(proxy.showAds("videos", "shop"));
		assertNull(proxy.showAds("unknownType", "shop"));
		assertFalse(proxy.onBackPressed());
	}

	@Test
	public void lifecycleGoesToEveryCreatedPluginAndDestroyForgetsThem() {
		SGAdsProxy proxy = SGAdsProxy.getInstance();
		proxy.getConfig().put("native2inters_plugin", RecordingPlugin.class.getName());
		manager.loadAds("inters");
		manager.loadAds("native2inters");
		// A second loadAds on inters reuses the plugin already created: it gets another load but
		// no second init.
		manager.loadAds("inters");
		RecordingPlugin.consumeBack = true;
		// inters consumes the back press, and native2inters records no back after that.
		assertTrue(manager.onBackPressed());
		RecordingPlugin inters = RecordingPlugin.created.get(0);
		RecordingPlugin native2 = RecordingPlugin.created.get(1);
		assertEquals("[app, activity, load, load, back]", inters.calls.toString());
		assertEquals("[app, activity, load]", native2.calls.toString());

		// Destroy reaches every created plugin and drops them, so the next show creates a third
		// instance.
		manager.onDestroy();
		assertTrue(inters.calls.contains("destroy") && native2.calls.contains("destroy"));
		manager.showAds("inters", "again");
		assertEquals(3, RecordingPlugin.created.size());
		assertNotSame(inters, RecordingPlugin.created.get(2));
	}
}
