/*
 * Drives the Toutiao interstitial and splash plugins through SGAdsManager against TTAdStandIn. The
 * tests click, dismiss, skip, time out or refuse the ads that TTAdStandIn records. Interstitial
 * events are checked through a listener that logs each event in order. Splash tests launch
 * SplashActivity, follow the intent to JinRiTouTiaoSplashActivity by hand, and require every
 * ending to open GameActivity and finish the splash.
 */
package com.ixderia.sdk.ads.jiritoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdStandIn;
import com.ixderia.sdk.ads.jiritoutiao.activitys.JinRiTouTiaoSplashActivity;
import com.ixderia.sdk.ads.listener.SGAdsManagerListener;
import com.ixderia.sdk.ads.manager.SGAdsManager;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.slithersg.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JinRiTouTiaoAdsTest {

	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		// TTAdStandIn keeps its ads and refusals statically, so each test clears them, and plugins
		// the manager created in an earlier test are destroyed before init.
		TTAdStandIn.reset();
		SGAdsManager.getInstance().onDestroy();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SGAdsManager.getInstance().init(game, new SGAdsManagerListener() {
			public void onPrepared(String type, String net, String scene, Bundle extra) { events.add("prepared " + type + " " + net); }
			public void onPreparedFailed(String type, String net, String scene, Bundle extra) { events.add("failed " + type + " " + net + " " + extra.getInt(SGAdsManagerListener.EXTRA_ERRORNUM)); }
			public void onExposure(String type, String net, String scene, Bundle extra) { events.add("exposure"); }
			public void onClicked(String type, String net, String scene, Bundle extra) { events.add("clicked"); }
			public void onClosed(String type, String net, String scene, Bundle extra) { events.add("closed"); }
			public void onIncentived(String type, String net, String scene, Bundle extra) { events.add("incentived"); }
		});
		// Both ad types are routed to the Toutiao plugins under net 39; the net also picks the
		// AdsID keys, as in inters_39_AdsID.
		SGAdsProxy.getInstance().getConfig().put("inters_plugin", JinRiTouTiaoInterstitialAdsPlugin.class.getName());
		SGAdsProxy.getInstance().getConfig().put("inters_net", "39");
		SGAdsProxy.getInstance().getConfig().put("splash_plugin", JinRiTouTiaoSplashAdsPlugin.class.getName());
		SGAdsProxy.getInstance().getConfig().put("splash_net", "39");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void interstitialLoadShowClickDismissReachTheGame() {
		SGAdsManager.getInstance().showAds("inters", "pause");
		idle();
		assertTrue(TTAdStandIn.lastInteractionAd().isShowing());
		TTAdStandIn.lastInteractionAd().click();
		TTAdStandIn.lastInteractionAd().dismiss();
		idle();
		// incentived comes right after exposure and before clicked, so it is reported with the
		// show, not with the click.
		assertEquals("[prepared inters 39, exposure, incentived, clicked, closed]", events.toString());
	}

	@Test
	public void interstitialErrorCodeReachesTheGameUnchanged() {
		// Refusing the inters AdsID with 40006 makes the load fail, and that code must reach the
		// listener's EXTRA_ERRORNUM unchanged.
		TTAdStandIn.refuse(SGAdsProxy.getInstance().getString("inters_39_AdsID"), 40006);
		SGAdsManager.getInstance().showAds("inters", "pause");
		idle();
		assertEquals("[failed inters 39 40006]", events.toString());
	}

	/** The launch goes through the Toutiao splash; returns it once its ad answered. */
	private JinRiTouTiaoSplashActivity launchToutiaoSplash() {
		SplashActivity launch = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The launcher hands off to the Toutiao splash screen because splash_plugin names the
		// Toutiao splash plugin.
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(JinRiTouTiaoSplashActivity.class.getName(), next.getComponent().getClassName());
		JinRiTouTiaoSplashActivity splash = Robolectric.buildActivity(JinRiTouTiaoSplashActivity.class, next).setup().get();
		// Idling lets the ad's answer arrive before the splash is returned.
		idle();
		return splash;
	}

	private static void assertOpensGame(Activity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals("com.ixderia.slithersg.GameActivity", next.getComponent().getClassName());
		// The game must be started and the splash finished on every ending.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashShowsTheAdAndOpensTheGameOnSkipAndOnTimeOver() {
		JinRiTouTiaoSplashActivity splash = launchToutiaoSplash();
		ViewGroup container = splash.findViewById(splash.getResources().getIdentifier("splash_container", "id", splash.getPackageName()));
		// The splash ad's view must be the first child of the layout's splash_container.
		assertSame(TTAdStandIn.lastSplashAd().getSplashView(), container.getChildAt(0));
		TTAdStandIn.lastSplashAd().skip();
		assertOpensGame(splash);

		// A second launch is needed because the first splash has already finished.
		splash = launchToutiaoSplash();
		TTAdStandIn.lastSplashAd().timeOver();
		assertOpensGame(splash);
	}

	@Test
	public void splashOpensTheGameOnAnError() {
		TTAdStandIn.refuse(SGAdsProxy.getInstance().getString("splash_39_AdsID"), 40004);
		JinRiTouTiaoSplashActivity splash = launchToutiaoSplash();
		// A refused id creates no splash ad, yet the game still opens.
		assertEquals(null, TTAdStandIn.lastSplashAd());
		assertOpensGame(splash);
	}
}
