/*
 * Exercises the ally ad plugins (interstitial, splash and native screens) through SGAdsManager
 * against AllyAdNet, whose refuseAdId makes a position id fail. The plugins load their ad classes
 * by the names in IxderiaAllyBrpNameTool.mCodeList; tests overwrite entries to make a class
 * missing, and tearDown restores them from NAMES. Splash tests launch SplashActivity, follow each
 * started intent by hand with startNext, and move the main looper's clock with idle to cross
 * countdowns. Events from plugins that call back on their own threads are waited for with await
 * instead of idling.
 */
package com.ixderia.sdk.ads.soulgameally;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.allyads.AllyAdNet;
import com.ixderia.sdk.ads.listener.RecordingGameListener;
import com.ixderia.sdk.ads.manager.SGAdsManager;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameally.tools.GDTDynamicLoadHelp;
import com.ixderia.slithersg.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IxderiaAllyAdsTest {
	private static final String GAME = "com.ixderia.slithersg.GameActivity";
	/**
	 * Copied once when the class loads, before any test edits the list, so tearDown can put back
	 * the original entries.
	 */
	private static final String[] NAMES = IxderiaAllyBrpNameTool.mCodeList.clone();
	private final RecordingGameListener gameListener = new RecordingGameListener();
	private final List<String> events = gameListener.events;
	private Activity game;

	@Before
	public void setUp() {
		AllyAdNet.reset();
		// Reset so that a load done in an earlier test does not carry over.
		GDTDynamicLoadHelp.alreadLoaded = false;
		SGAdsManager.getInstance().onDestroy();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		SGAdsManager.getInstance().init(game, gameListener);
	}

	@After
	public void tearDown() {
		IxderiaAllyBrpNameTool.mCodeList = NAMES.clone();
	}

	/**
	 * Plugin class names are given relative to the soulgameally package.
	 */
	private static void use(String type, String pluginClass) {
		SGAdsProxy.getInstance().getConfig().put(type + "_plugin", "com.ixderia.sdk.ads.soulgameally." + pluginClass);
	}

	/**
	 * Moves the main looper's clock forward by millis and runs whatever falls due; idle(0) runs
	 * only what is already posted.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Builds and sets up the activity that from started last, with that same intent, so its extras
	 * arrive.
	 */
	private static ActivityController<? extends Activity> startNext(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The plugins' static listeners are called on their own threads: wait until all have arrived. */
	private void await(String... expected) throws InterruptedException {
		// Polls every 20 ms, up to 500 times; containsAll ignores order and extra events.
		for (int i = 0; i < 500 && !events.containsAll(Arrays.asList(expected)); i++) {
			Thread.sleep(20);
		}
		assertTrue(events + " lacks " + Arrays.toString(expected), events.containsAll(Arrays.asList(expected)));
	}

	private static void tap(Activity screen, String tag) {
		// Views are found by tag across the whole window, so an ad the plugin adds over the game
		// can be tapped too.
		screen.getWindow().getDecorView().findViewWithTag(tag).performClick();
	}

	@Test
	public void interstitialShowsWhenPreparedAndRewardsOnClose() {
		use("inters", "IxderiaAllyInterstitialAdsPlugin");
		// Net 29 also shapes the ad id, seen as stand_in_posid_inters_29 when it is refused below.
		SGAdsProxy.getInstance().getConfig().put("inters_net", "29");
		SGAdsManager.getInstance().showAds("inters", "level_end");
		idle(0);
		assertEquals("[prepared inters 29 level_end, exposure inters 29 level_end]", events.toString());
		// The first mCodeList entry is the file name the plugin writes into the app's private dex
		// directory.
		assertTrue("plugin jar put in place", new File(game.getDir("dex", 0), IxderiaAllyBrpNameTool.mCodeList[0]).isFile());

		tap(game, "ally_ad");
		tap(game, "ally_close");
		assertEquals("[prepared inters 29 level_end, exposure inters 29 level_end, clicked inters 29 level_end, "
				+ "closed inters 29 level_end, incentived inters 29 level_end]", events.toString());
		// Closing removes the ad view from the game's window.
		assertNull(game.getWindow().getDecorView().findViewWithTag("ally_ad"));

		events.clear();
		// A refused id is reported as failed with errornum 0, and no exposure follows.
		AllyAdNet.refuseAdId("stand_in_posid_inters_29");
		SGAdsManager.getInstance().showAds("inters", "menu");
		idle(0);
		assertEquals("[failed inters 29 menu 0]", events.toString());

		// the ad class could not be loaded
		events.clear();
		// Entry 1 names the interstitial ad class. A class that does not exist fails the show at
		// once, since the assertion below runs without idling.
		IxderiaAllyBrpNameTool.mCodeList[1] = "com.example.allyads.Missing";
		SGAdsManager.getInstance().showAds("inters", "shop");
		assertEquals("[failed inters 29 shop 0]", events.toString());
	}

	@Test
	public void launchGoesThroughEachAllySplashScreenToTheGame() throws Exception {
		// Each pair is a splash plugin and the screen it must open.
		String[][] plugins = {
				{"IxderiaAllySplashAdsPlugin", "IxderiaAllySplashActivity"},
				{"IxderiaAllyNative2SplashAdsPlugin", "activitys.Native2SplashActivity"},
				{"IxderiaAllyCustomRenderNative2SplashAdsPlugin", "activitys.CustomRenderNative2SplashActivity"}};
		for (String[] p : plugins) {
			// Destroyed on each round so that the plugin set by use is the one created.
			SGAdsManager.getInstance().onDestroy();
			use("splash", p[0]);
			Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
			Activity splash = startNext(launcher).get();
			assertEquals("com.ixderia.sdk.ads.soulgameally." + p[1], splash.getClass().getName());
			// Nothing has started at 4 s, and the game has started by 5.5 s, so each screen leaves
			// between those two times.
			idle(4000);
			assertNull(p[0], next(splash));
			idle(1500);
			assertEquals(p[0], GAME, next(splash));
			assertTrue(splash.isFinishing());
		}
	}

	@Test
	public void allySplashWaitsWhilePausedAndLeavesAtOnceWithoutAnAd() throws Exception {
		use("splash", "IxderiaAllySplashAdsPlugin");
		ActivityController<? extends Activity> controller = startNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
		Activity splash = controller.get();
		idle(0);
		// A close tap while paused starts nothing; the game opens only on resume.
		controller.pause();
		tap(splash, "ally_close");
		assertNull(next(splash));
		controller.resume();
		assertEquals(GAME, next(splash));

		// Without an ad the splash leaves after idle(0), with no countdown.
		AllyAdNet.refuseAdId("stand_in_posid_splash_29");
		splash = startNext(Robolectric.buildActivity(SplashActivity.class).setup().get()).get();
		idle(0);
		assertEquals(GAME, next(splash));
		assertTrue(splash.isFinishing());

		// Entry 11 names the splash ad class; when it cannot load, the game opens before any
		// idling.
		IxderiaAllyBrpNameTool.mCodeList[11] = "com.example.allyads.Missing";
		splash = startNext(Robolectric.buildActivity(SplashActivity.class).setup().get()).get();
		assertEquals(GAME, next(splash));
	}

	@Test
	public void nativeSplashScreensOpenTheGameOnlyOnce() throws Exception {
		use("splash", "IxderiaAllyNative2SplashAdsPlugin");
		Activity splash = startNext(Robolectric.buildActivity(SplashActivity.class).setup().get()).get();
		// A close at 1 s opens the game. The countdown must not open the game a second time within
		// the next 6 s.
		idle(1000);
		tap(splash, "ally_close");
		assertEquals(GAME, next(splash));
		idle(6000);
		assertNull("countdown after the close", next(splash));

		SGAdsManager.getInstance().onDestroy();
		use("splash", "IxderiaAllyCustomRenderNative2SplashAdsPlugin");
		ActivityController<? extends Activity> controller = startNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
		idle(1000);
		// Destroying the screen at 1 s must also keep the countdown from opening the game.
		controller.pause().stop().destroy();
		idle(6000);
		assertNull("countdown after destroy", next(controller.get()));
	}

	@Test
	public void splashPluginShowsTheSplashAgainAfterMoreThanFiveSecondsInTheBackground() {
		use("splash", "IxderiaAllySplashAdsPlugin");
		SGAdsManager.getInstance().loadAds("splash");
		// ActivityManager lists the app's own process as cached, which the background check in
		// these calls sees.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(game.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

		// The first return after loading never shows the splash, and a 0 s absence is too short.
		// Only a later 6 s absence opens IxderiaAllySplashActivity.
		assertNull("first time", backgroundFor(6));
		assertNull("too short", backgroundFor(0));
		assertEquals(IxderiaAllySplashActivity.class.getName(), backgroundFor(6));
	}

	private String backgroundFor(int seconds) {
		SGAdsManager.getInstance().onStop();
		// Moving onStopCurTime back stands for time spent in the background, without waiting; the
		// five-second rule shows the unit is seconds.
		IxderiaAllySplashAdsPlugin.onStopCurTime -= seconds;
		SGAdsManager.getInstance().onResume();
		return next(game);
	}

	@Test
	public void native2IntersPassesTheAdsEventsToItsPlugin() throws Exception {
		// No plugin is set in this test, so native2inters runs on the default settings, whose net
		// is 29.
		SGAdsManager.getInstance().showAds("native2inters", "pause");
		// The ad is shown in its own activity, started from the game.
		Activity screen = startNext(game).get();
		idle(0);
		await("prepared native2inters 29 pause", "exposure native2inters 29 pause");
		tap(screen, "ally_ad");
		tap(screen, "ally_close");
		await("clicked native2inters 29 pause", "closed native2inters 29 pause", "incentived native2inters 29 pause");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void customRenderIntersShowsTheAdInItsOwnViewsAndClosesAfterThreeSecondsWithoutOne() throws Exception {
		SGAdsManager.getInstance().showAds("customRenderNative2inters", "shop");
		Activity screen = startNext(game).get();
		idle(0);
		await("prepared customRenderNative2inters 29 shop", "exposure customRenderNative2inters 29 shop");
		// The custom render screen puts the ad's title into its own text_name view.
		assertEquals("Ally ad stand_in_posid_customRenderNative2inters_29", ((TextView) screen.findViewById(R.id.text_name)).getText().toString());
		screen.findViewById(R.id.nativeADContainer).performClick();
		screen.findViewById(R.id.closeAd).performClick();
		await("clicked customRenderNative2inters 29 shop", "closed customRenderNative2inters 29 shop");
		assertTrue(screen.isFinishing());

		AllyAdNet.refuseAdId("stand_in_posid_customRenderNative2inters_29");
		SGAdsManager.getInstance().showAds("customRenderNative2inters", "shop");
		screen = startNext(game).get();
		// With the ad refused, the close button stays invisible. The screen is still open at 2.9 s
		// and has finished by 3.1 s, so it closes itself after three seconds.
		idle(2900);
		await("failed customRenderNative2inters 29 shop 0");
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.closeAd).getVisibility());
		assertFalse(screen.isFinishing());
		idle(200);
		assertTrue(screen.isFinishing());
	}
}
