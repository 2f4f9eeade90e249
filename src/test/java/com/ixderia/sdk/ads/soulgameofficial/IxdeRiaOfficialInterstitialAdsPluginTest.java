/*
 * Tests the official interstitial plugins, which fetch ad HTML from the stub server's ad endpoints
 * and show it in an SgWebView inside a dialog. Each test starts StubServer, clears the AdEndpoints
 * counters, forgets plugins left by earlier tests and inits the manager with GAME. loadInters
 * picks a plugin, loads it and completes the page load, and waitFor then spins the main looper
 * while Volley answers on other threads. The checks cover the request query, exposure and click
 * reports, the click area, jump pages, downloads with install reports, and failures.
 */
package com.ixderia.sdk.ads.soulgameofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixderia.analytics.SGAgent;
import com.ixderia.sdk.ads.download.services.DownloadService;
import com.ixderia.sdk.ads.listener.SGAdsManagerListener;
import com.ixderia.sdk.ads.manager.SGAdsManager;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameofficial.activity.WebViewDisplayActivity;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.tools.SgWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.AdEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IxdeRiaOfficialInterstitialAdsPluginTest {
	/**
	 * Static because GAME is static; setUp clears it before each test.
	 */
	static final List<String> events = new ArrayList<String>();
	static final SGAdsManagerListener GAME = new SGAdsManagerListener() {
		void add(String e, String type, String scene, Bundle extra) {
			// The net is left out of each event; a Bundle without EXTRA_ERRORNUM adds 0.
			events.add(e + " " + type + " " + scene + (extra == null ? "" : " " + extra.getInt(EXTRA_ERRORNUM)));
		}
		public void onPrepared(String t, String n, String s, Bundle x) { add("prepared", t, s, x); }
		public void onPreparedFailed(String t, String n, String s, Bundle x) { add("failed", t, s, x); }
		public void onExposure(String t, String n, String s, Bundle x) { add("exposure", t, s, x); }
		public void onClicked(String t, String n, String s, Bundle x) { add("clicked", t, s, x); }
		public void onClosed(String t, String n, String s, Bundle x) { add("closed", t, s, x); }
		public void onIncentived(String t, String n, String s, Bundle x) { add("incentived", t, s, x); }
	};
	private Activity game;

	/** Runs the main looper until done holds (answers come from Volley's threads). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/** Forgets the ad plugins; one left by an earlier test class may fail to unregister from its gone context. */
	public static void forgetAdPlugins() {
		try {
			SGAdsManager.getInstance().onDestroy();
		} catch (IllegalArgumentException e) {
			// the proxy has forgotten them all the same
		}
	}

	static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now and the meta state is 0; x and y are in the view's
		// coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		AdEndpoints.reset();
		events.clear();
		forgetAdPlugins();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		SGAdsManager.getInstance().init(game, GAME);
	}

	@After
	public void tearDown() {
		// Destroyed here as well, so the next setUp starts with no plugins.
		SGAdsManager.getInstance().onDestroy();
		StubServer.stop();
	}

	/** Loads the inters plugin and returns its ad WebView, set to finish every page it loads. */
	private SgWebView loadInters(String plugin) {
		if (plugin != null) {
			SGAdsProxy.getInstance().getConfig().put("inters_plugin", plugin);
		}
		SGAdsManager.getInstance().loadAds("inters");
		// The plugin builds its dialog during loadAds: the dialog's content holds a layout whose
		// first child is the SgWebView.
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
		SgWebView webView = (SgWebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// Robolectric runs no real page loads, so the page's client callbacks are fired by hand.
		shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
		return webView;
	}

	@Test
	public void showsTheAdsHtmlInItsDialogReportsExposureAndCloses() throws Exception {
		SgWebView webView = loadInters(null);
		SGAdsManager.getInstance().showAds("inters", "level_end");
		// The exposure URLs of both ads in the answer, ids 101 and 102, must each be hit exactly
		// once.
		waitFor(() -> events.contains("exposure inters level_end")
				&& AdEndpoints.count("exposure:101") == 1 && AdEndpoints.count("exposure:102") == 1);
		assertEquals("prepared inters level_end", events.get(0));
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Stand-in interstitial 101"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Map<String, String> query = AdEndpoints.lastAdQuery();
		// The ad request carries the app key from settings, ad type 1, the package name and the
		// screen width in pixels.
		assertEquals("ixderia_inters_appkey", query.get("sg_adappkey"));
		assertEquals("1", query.get("sg_adv_type"));
		assertEquals(game.getPackageName(), query.get("sg_app_packgename"));
		assertEquals(String.valueOf(game.getResources().getDisplayMetrics().widthPixels), query.get("sg_device_width"));

		((ViewGroup) webView.getParent()).getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(events.contains("closed inters level_end"));
		assertTrue(events.contains("incentived inters level_end"));
	}

	@Test
	public void firstTouchSendsEveryClickUrlOnceAndReportsTheArea() throws Exception {
		SgWebView webView = loadInters(TuiaApiInterstitialAdsPlugin.class.getName());
		SGAdsManager.getInstance().showAds("inters", "pause");
		waitFor(() -> events.contains("exposure inters pause"));
		// A down and up at (250, 200), then another down at (10, 10); click URLs are sent only for
		// the first touch.
		touch(webView, MotionEvent.ACTION_DOWN, 250, 200);
		touch(webView, MotionEvent.ACTION_UP, 250, 200);
		touch(webView, MotionEvent.ACTION_DOWN, 10, 10);
		waitFor(() -> AdEndpoints.count("click:203") == 1 && AdEndpoints.count("click:213") == 1);
		// The extra wait gives any late duplicate request time to arrive before the counts are
		// checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AdEndpoints.count("click:203"));
		assertEquals(1, AdEndpoints.count("click:213"));
		assertEquals(1, events.stream().filter(e -> e.startsWith("clicked inters pause")).count());
		String area = null;
		for (Map<String, String> e : SGAgent.getEvents()) {
			if (AnalyseConstant.SGADS_CRHA_CLICK.equals(e.get("eventId"))) {
				area = e.get(AnalyseConstant.CLICK_SCREENAREA_NUM);
			}
		}
		// The touch at (250, 200) is reported in the analytics click event as screen area 9.
		assertEquals("9", area);
	}

	@Test
	public void jumpUrlAdOpensWebViewDisplayActivityWhichIncentivesTheGame() throws Exception {
		loadInters(AdViewApiInterstitialAdsPlugin.class.getName());
		SGAdsManager.getInstance().showAds("inters", "shop");
		waitFor(() -> events.contains("prepared inters shop"));
		// For this plugin's answer the ad opens WebViewDisplayActivity instead of showing the
		// dialog.
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(WebViewDisplayActivity.class.getName(), next.getComponent().getClassName());

		WebViewDisplayActivity page = Robolectric.buildActivity(WebViewDisplayActivity.class, next).setup().get();
		SgWebView webView = (SgWebView) page.findViewById(page.getResources().getIdentifier("wv_sgadswebview", "id", page.getPackageName()));
		assertEquals("http://uc.adsdk.example/landing?id=201", shadowOf(webView).getLastLoadedUrl());
		// Finishing the landing page reports exposure of ad 201 and incentives the game.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		waitFor(() -> AdEndpoints.count("exposure:201") == 1);
		assertTrue(events.contains("incentived inters shop"));
		// With activity checks on, starting an activity nothing handles throws, so the download
		// start and the exit click below must not start one unhandled.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(webView).getDownloadListener().onDownloadStart("http://uc.adsdk.example/files/x.bin", "", "", "application/x-none", 1);
		page.findViewById(page.getResources().getIdentifier("btnExitSgAdsWebView", "id", page.getPackageName())).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aTapOnADownloadAdGetsTheApkInstalledAndTheInstallReported() throws Exception {
		SgWebView webView = loadInters(JkApiInterstitialAdsPlugin.class.getName());
		SGAdsManager.getInstance().showAds("inters", "gift");
		waitFor(() -> events.contains("exposure inters gift"));
		// any link of the ad downloads the ad's own download address
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://uc.adsdk.example/landing?id=202");
		// not on wifi: the user is asked first
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.contains("closed inters gift"));
		// The service is run by hand with the intent the plugin sent.
		Robolectric.buildService(DownloadService.class, shadowOf(game).getNextStartedService()).create().startCommand(0, 1);
		PackageInstaller installer = game.getPackageManager().getPackageInstaller();
		// One PackageInstaller session shows the downloaded APK was handed to the installer.
		waitFor(() -> installer.getAllSessions().size() == 1);
		// The PACKAGE_ADDED broadcast for the ad's package is what triggers the install report.
		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.jkgame")));
		waitFor(() -> AdEndpoints.count("ownadvReport") == 1);
	}

	@Test
	public void aLinkNoAppOpensClosesTheAd() throws Exception {
		// inters_20 holds the app key sent to the endpoint. This key gets an ad whose market link
		// no app can open while activity checks are on, and the ad still closes.
		SGAdsProxy.getInstance().getConfig().put("inters_20", "link_inters_appkey");
		SgWebView webView = loadInters(null);
		SGAdsManager.getInstance().showAds("inters", "pause");
		waitFor(() -> events.contains("exposure inters pause"));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=com.example.game");
		assertTrue(events.contains("closed inters pause"));
	}

	@Test
	public void anAnswerOtherThan2000IsPreparedFailed() throws Exception {
		// An unknown app key gets an answer code other than 2000. That is reported as failed with
		// errornum 0, and the dialog is never shown.
		SGAdsProxy.getInstance().getConfig().put("inters_20", "no_such_appkey");
		SGAdsManager.getInstance().showAds("inters", "menu");
		waitFor(() -> events.contains("failed inters menu 0"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
