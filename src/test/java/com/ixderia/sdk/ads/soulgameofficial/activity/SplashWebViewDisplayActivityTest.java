/*
 * Drives the splash web view screens from SplashActivity's launch against the stub ad server.
 * openSplash builds SplashActivity and asserts which screen it starts, then builds that screen
 * from the same intent. Each test advances the main looper clock to check the countdown, the skip
 * tap, or the handoff to the game. Setup resets the stub endpoints and reinitialises SGAdsProxy so
 * the config changes made by one test do not reach the next.
 */
package com.ixderia.sdk.ads.soulgameofficial.activity;

import static com.ixderia.sdk.ads.soulgameofficial.IxdeRiaOfficialInterstitialAdsPluginTest.forgetAdPlugins;
import static com.ixderia.sdk.ads.soulgameofficial.IxdeRiaOfficialInterstitialAdsPluginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixderia.sdk.ads.manager.SGAdsManager;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameofficial.TuiaApiSplashAdsPlugin;
import com.ixderia.sdk.ads.tools.SgWebView;
import com.ixderia.slithersg.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.AdEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashWebViewDisplayActivityTest {
	/**
	 * Compared as a string because the test only sees the started intent's component name.
	 */
	private static final String GAME = "com.ixderia.slithersg.GameActivity";

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		AdEndpoints.reset();
		forgetAdPlugins();
		SGAdsProxy.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@After
	public void tearDown() {
		SGAdsManager.getInstance().onDestroy();
		StubServer.stop();
	}

	/** Launches as the app does: SplashActivity opens the splash plugin's screen. */
	private <T extends SplashWebViewDisplayActivity> T openSplash(Class<T> screen) {
		SplashActivity launch = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static <V> V view(Activity activity, String id) {
		// Resolves the view id by resource name at run time, and the caller's assignment picks the
		// unchecked cast type.
		return (V) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	private static void assertOpensTheGame(Activity splash) {
		assertTrue(splash.isFinishing());
		assertEquals(GAME, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsTheAdCountsDownAndSkipsToTheGameOnATap() throws Exception {
		SplashWebViewDisplayActivity splash = openSplash(SplashWebViewDisplayActivity.class);
		SgWebView webView = view(splash, "wv_sgadswebview");
		// The ad is fetched off the main thread, so this waits until the web view has been given
		// HTML.
		waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Stand-in splash 301"));
		// These are the query parameters the stub endpoint recorded from the ad request.
		assertEquals("ixderia_splash_appkey", AdEndpoints.lastAdQuery().get("sg_adappkey"));
		assertEquals("4", AdEndpoints.lastAdQuery().get("sg_adv_type"));

		// After 3 s of looper time the label shows 6 seconds left and the screen is still open, so
		// the tap below is what ends it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TextView remainTime = view(splash, "tvRemainTime");
		assertEquals("点击可以跳过6", remainTime.getText().toString());
		assertFalse(splash.isFinishing());
		remainTime.performClick();
		assertOpensTheGame(splash);
	}

	@Test
	public void tuiaSplashLoadsItsJumpUrlAndOpensTheGameWhenTheCountdownEnds() throws Exception {
		SGAdsProxy.getInstance().getConfig().put("splash_plugin", TuiaApiSplashAdsPlugin.class.getName());
		TuiaApiWebViewDisplayActivity splash = openSplash(TuiaApiWebViewDisplayActivity.class);
		SgWebView webView = view(splash, "wv_sgadswebview");
		waitFor(() -> "http://ads.example/landing?id=302".equals(shadowOf(webView).getLastLoadedUrl()));
		// The screen is still open at 8 s but finishes by 10 s, so the countdown ends between the
		// two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertOpensTheGame(splash);
	}

	@Test
	public void anAdServerErrorGoesOnToTheGame() throws Exception {
		// An appkey the stub server does not know makes the ad request fail, so no HTML is ever
		// loaded.
		SGAdsProxy.getInstance().getConfig().put("splash_20", "no_such_appkey");
		SplashWebViewDisplayActivity splash = openSplash(SplashWebViewDisplayActivity.class);
		waitFor(() -> splash.isFinishing());
		assertOpensTheGame(splash);
		assertNull(shadowOf((SgWebView) view(splash, "wv_sgadswebview")).getLastLoadDataWithBaseURL());
		// a skip tap as it leaves opens the game no second time
		((TextView) view(splash, "tvRemainTime")).performClick();
		// The game was already started once above, so no second start may be queued after the tap.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
