/*
 * Runs the official video ad plugin end to end against the stub server through SGAdsManager. The
 * test loads the "videos" ad, runs the DownloadService the plugin starts, and waits for the
 * prepared callback. It then shows the ad, checks the downloaded file and plays it in
 * VedioPlayActivity. Every listener callback is recorded in events, so the final assertions check
 * the exact order of prepared, incentived and closed.
 */
package com.ixderia.sdk.ads.soulgameofficial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.ixderia.sdk.ads.download.services.DownloadService;
import com.ixderia.sdk.ads.listener.SGAdsManagerListener;
import com.ixderia.sdk.ads.manager.SGAdsManager;
import com.ixderia.sdk.ads.soulgameofficial.vedio.activity.VedioPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IxdeRiaOfficialVedioAdsPluginTest {
	/**
	 * Holds one "event type placement" string per callback, in arrival order, so comparing its
	 * toString checks both which callbacks fired and their order.
	 */
	private final List<String> events = new ArrayList<String>();
	private final SGAdsManagerListener game = new SGAdsManagerListener() {
		// A null placement is joined as the text "null", which is why the load event reads
		// "prepared videos null".
		private void add(String e, String t, String s) { events.add(e + " " + t + " " + s); }
		public void onPrepared(String t, String n, String s, Bundle x) { add("prepared", t, s); }
		public void onPreparedFailed(String t, String n, String s, Bundle x) { add("failed", t, s); }
		public void onExposure(String t, String n, String s, Bundle x) { add("exposure", t, s); }
		public void onClicked(String t, String n, String s, Bundle x) { add("clicked", t, s); }
		public void onClosed(String t, String n, String s, Bundle x) { add("closed", t, s); }
		public void onIncentived(String t, String n, String s, Bundle x) { add("incentived", t, s); }
	};

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// The manager is a singleton, so it is destroyed before the test to drop any state left by
		// an earlier test.
		SGAdsManager.getInstance().onDestroy();
	}

	@After
	public void tearDown() {
		SGAdsManager.getInstance().onDestroy();
		StubServer.stop();
	}

	@Test
	public void aLoadedVideoIsDownloadedPlayedAndRewarded() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SGAdsManager manager = SGAdsManager.getInstance();
		manager.init(activity, game);
		manager.loadAds("videos");

		// Robolectric records started services without running them: run the one the plugin started
		Intent start = shadowOf(activity).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		// The download runs off the main thread and posts its result back, so this polls up to 500
		// times with a 20 ms sleep (about 10 s of real time), idling the main looper on each pass.
		for (int i = 0; i < 500 && !events.contains("prepared videos null"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("[prepared videos null]", events.toString());

		manager.showAds("videos", "revive");
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VedioPlayActivity.class.getName(), play.getComponent().getClassName());
		String filename = play.getStringExtra("filename");
		assertTrue(filename.endsWith("/4a3bba67-a9f4-4155-8c49-95040d7912c4.mp4"));
		byte[] placeholder = Files.readAllBytes(Paths.get("stubs/stubserver/placeholder-download.bin"));
		// The file on disk must match the stub server's placeholder byte for byte, which shows the
		// download wrote the whole body.
		assertArrayEquals(placeholder, Files.readAllBytes(new File(filename).toPath()));

		// the player is told of a clip as many ms long as the file has bytes
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(filename)),
				new ShadowMediaPlayer.MediaInfo(placeholder.length, 0));
		Robolectric.buildActivity(VedioPlayActivity.class, play).setup();
		// Idles to 100 ms before the clip ends, so only the load event may exist yet. The next 200
		// ms pass the end, which yields the reward and then the close for "revive".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(placeholder.length - 100));
		assertEquals(1, events.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("[prepared videos null, incentived videos revive, closed videos revive]", events.toString());

		// a file the player cannot open, with an error that has no message, does not crash the screen
		File broken = File.createTempFile("broken", ".mp4");
		ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(broken.getPath())), new IOException());
		// There is no assertion here: the test fails only if setup throws while the player reports
		// the message-less IOException.
		Robolectric.buildActivity(VedioPlayActivity.class, new Intent().putExtra("filename", broken.getPath())).setup();
	}
}
