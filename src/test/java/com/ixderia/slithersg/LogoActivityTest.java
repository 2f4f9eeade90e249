/*
 * Tests LogoActivity's timed handoff and its channel-specific branches. The tests edit the app's
 * manifest metadata (UMENG_CHANNEL, MIGU_ENABLE), and tearDown restores it. runFor first waits in
 * real time for LogoActivity's thread to post its delayed task, then advances the looper clock.
 * setUp clears the activity's static last-instance field so each test behaves like a fresh launch.
 */
package com.ixderia.slithersg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	private Bundle metaData() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Edits the package manager's live copy of the metadata, so LogoActivity sees changes made
		// before it is built.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	/** Lets LogoActivity's thread post its handoff, then runs the main looper for millis. */
	private void runFor(long millis) throws InterruptedException {
		// A zero next task time means nothing is scheduled yet. This waits up to 200 times 10 ms
		// of real time for the post before advancing the clock.
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Before
	public void setUp() throws Exception {
		// LogoActivity keeps its last instance in a static field; each test starts as a fresh process.
		Field last = LogoActivity.class.getDeclaredField("mActivity");
		last.setAccessible(true);
		last.set(null, null);
	}

	@After
	public void tearDown() throws Exception {
		// Puts back the channel value and removes the flag so the next test starts from the same
		// metadata.
		metaData().putString("UMENG_CHANNEL", "m4399");
		metaData().remove("MIGU_ENABLE");
	}

	@Test
	public void opensSplashOnlyAfterTheChannelDelay() throws Exception {
		long created = SystemClock.uptimeMillis();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		long posted = SystemClock.uptimeMillis();
		// The clock stays still during the real-time wait, so this ends at created plus 2499. For
		// example, with created at 100 and posted at 105, the first run idles 2494 ms to reach
		// 2599 and the second reaches 2605.
		runFor(created + 2499 - posted);
		assertNull(shadowOf(logo).getNextStartedActivity());
		runFor(posted + 2500 - SystemClock.uptimeMillis());
		assertEquals(SplashActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void opensNothingOnceDestroyedBeforeTheDelay() throws Exception {
		ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
		runFor(1000);
		// Destroyed at 1000 ms, and the next 3000 ms pass the delay, so a handoff that ignored
		// destruction would show up.
		controller.pause().stop().destroy();
		runFor(3000);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void opensMiguBillingWhenItIsOn() throws Exception {
		metaData().putBoolean("MIGU_ENABLE", true);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		runFor(2500);
		assertEquals("cn.cmgame.billing.api.GameOpenActivity", shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSecondTencentInstanceHandsItsIntentToSGProxyAndCloses() throws Exception {
		metaData().putString("UMENG_CHANNEL", "tencent");
		LogoActivity first = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("from", "second");
		// Only create is run, and the second instance must finish right there.
		LogoActivity second = Robolectric.buildActivity(LogoActivity.class, intent).create().get();
		assertTrue(second.isFinishing());
		boolean handed = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SGDebug")) {
			// The second instance's extras are detected through the SGDebug log line.
			handed |= item.msg.contains("onNewIntent") && item.msg.contains("has extras");
		}
		assertTrue(handed);
		// Zero ms is enough because the first instance's handoff was already due.
		runFor(0);
		assertEquals(SplashActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(second).getNextStartedActivity());
	}
}
