/*
 * Checks which screen SplashActivity opens, based on the "splash_plugin" entry in SGAdsProxy's
 * config map.
 */
package com.ixderia.slithersg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixderia.sdk.ads.jiritoutiao.JinRiTouTiaoSplashAdsPlugin;
import com.ixderia.sdk.ads.manager.SGAdsManager;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Before
	public void setUp() {
		// Resets the manager singleton and initialises the proxy so its config map exists before
		// the tests edit it.
		SGAdsManager.getInstance().onDestroy();
		SGAdsProxy.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
	}

	private String nextScreen() {
		// SplashActivity must finish during setup, and the class name of the activity it started
		// is returned.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensTheConfiguredSplashPluginsScreen() {
		SGAdsProxy.getInstance().getConfig().put("splash_plugin", JinRiTouTiaoSplashAdsPlugin.class.getName());
		assertEquals("com.ixderia.sdk.ads.jiritoutiao.activitys.JinRiTouTiaoSplashActivity", nextScreen());
	}

	@Test
	public void opensTheGameWhenNoSplashPluginIsConfigured() {
		// With the key removed there is no plugin, so SplashActivity goes straight to the game.
		SGAdsProxy.getInstance().getConfig().remove("splash_plugin");
		assertEquals("com.ixderia.slithersg.GameActivity", nextScreen());
	}
}
