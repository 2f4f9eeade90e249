/*
 * Robolectric tests drive the channel login bridge through SGProxy and UserProxy while the stub
 * server runs. start opens a game activity and hands SGProxy a listener that writes each login
 * answer into results as one string. Tests then call UserProxy and compare results as a whole.
 * Slither logins answer before the call returns, so those tests assert at once. The plain-Activity
 * login answers later, so that test polls with waitFor.
 */
package com.ixnora.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cynevel.sdk.SGApplication;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.ISGLoginListener;
import com.cynevel.sdk.plugin.user.IExitListener;
import com.cynevel.sdk.plugin.user.IUserPlugin;
import com.cynevel.sdk.plugin.user.UserExtraData;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.sj4399.login.FtnnLoginSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

	/** The game's activity: its slither package makes the channel report the 4399 uid directly. */
	public static class SlitherGameActivity extends Activity {
	}

	/**
	 * One entry per login answer, in arrival order. It is empty when each test starts, because
	 * JUnit makes a new instance for every test method. Tests compare the whole list, so an extra
	 * or repeated answer fails them.
	 */
	private final List<String> results = new ArrayList<String>();
	private final ISGLoginListener listener = new ISGLoginListener() {
		@Override
		public void onLoginSuccess(UserInfos user, Map<String, String> customParams) {
			// Missing fields print as "null", as in the slither login's expected "ok 43990001
			// Slither Fan null null", which has no token or avatar.
			results.add("ok " + user.getUserId() + " " + user.getNickName() + " " + user.getToken() + " " + user.getAvatarUrl());
		}

		@Override
		public void onLoginFail(int code, String msg, Map<String, String> customParams) {
			// Only the code is kept, so tests can tell failures apart by code alone.
			results.add("fail " + code);
		}
	};

	/**
	 * Runs before each test; tearDown stops the server afterwards, even when the test fails.
	 */
	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/**
	 * setup takes the activity through create, start and resume before SGProxy is given it. Every
	 * test that logs in or exits calls this before any UserProxy call.
	 */
	private Activity start(Class<? extends Activity> game) {
		Activity activity = Robolectric.buildActivity(game).setup().get();
		SGProxy.getInstance().init(activity, listener);
		return activity;
	}

	/**
	 * Runs up to 500 rounds, each running the main looper's queued tasks and then sleeping 20 ms,
	 * about 10 s in all. A final check fails with "timed out" if the condition still does not
	 * hold.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	@Test
	public void loginInTheSlitherGameGivesTheChannelUid() {
		Activity game = start(SlitherGameActivity.class);
		UserProxy.getInstance().login(game);
		assertEquals(Collections.singletonList("ok 43990001 Slither Fan null null"), results);
	}

	@Test
	public void refusedLoginsGive204And202() {
		Activity game = start(SlitherGameActivity.class);
		// Each answerNextLogin covers only the next login. The test expects 101 on login to give
		// fail 204 and 102 on switchLogin to give fail 202, in call order.
		FtnnLoginSDK.getInstance().answerNextLogin(101);
		UserProxy.getInstance().login(game);
		FtnnLoginSDK.getInstance().answerNextLogin(102);
		UserProxy.getInstance().switchLogin(game);
		assertEquals("[fail 204, fail 202]", results.toString());
	}

	@Test
	public void boundLoginReportsTheServerAccountAgainOnSwitch() throws Exception {
		// A plain Activity gets the server account, whose answer arrives later, so each step waits
		// for its answer before the next call.
		Activity game = start(Activity.class);
		UserProxy.getInstance().login(game);
		waitFor(() -> results.size() == 1);
		UserProxy.getInstance().switchLogin(game);
		waitFor(() -> results.size() == 2);
		String first = results.get(0);
		// The \1 back reference ties uid, token and avatar together: uid 57 needs "tk57" and
		// "head/57.png".
		assertTrue(first, first.matches("ok (\\d+) Slither Fan tk\\1 http://sdk.gameserver.example/head/\\1.png"));
		assertFalse(first.startsWith("ok 43990001"));
		assertEquals(first, results.get(1));
	}

	@Test
	public void logoutShowsTheToast() {
		Activity game = start(SlitherGameActivity.class);
		UserProxy.getInstance().logout(game);
		assertEquals("注销登录成功", ShadowToast.getTextOfLatestToast());
	}

	/** A company plugin (type 102) that exits after the channel and hands on its own params. */
	public static class CompanyPlugin implements IUserPlugin {
		/**
		 * Static, so it is shared across tests; the exit test clears it before counting.
		 */
		static final List<String> calls = new ArrayList<String>();

		public void login(Activity a, Map<String, String> p) { }
		public void switchLogin(Activity a, Map<String, String> p) { }
		public void logout(Activity a) { }
		public void pauseGame(Activity a) { }
		public void submitExtraData(UserExtraData d) { }
		public void moreGame(Activity a) {
			calls.add("moreGame");
		}

		public void exit(Activity a, Map<String, String> p, IExitListener l) {
			calls.add("exit " + p);
			l.onExit(Collections.singletonMap("from", "company"));
		}
	}

	@Test
	public void exitReachesTheGameThroughTheChannelThenTheCompanyPlugin() {
		Activity game = start(SlitherGameActivity.class);
		final List<Map<String, String>> exits = new ArrayList<Map<String, String>>();
		IExitListener gameExit = exits::add;
		Map<String, String> custom = Collections.singletonMap("k", "v");
		UserProxy.getInstance().exit(game, custom, gameExit);
		assertEquals(Collections.singletonList(custom), exits);

		// Registers the plugin under type 102 by class name; the test relies on UserProxy.init
		// reading the plugins again.
		SGProxy.getInstance().getSdkConfigJSON().getJSONObject("plugins").put("102", CompanyPlugin.class.getName());
		UserProxy.getInstance().init();
		CompanyPlugin.calls.clear();
		UserProxy.getInstance().exit(game, custom, gameExit);
		UserProxy.getInstance().moreGame(game);
		assertEquals("[exit {k=v}, moreGame]", CompanyPlugin.calls.toString());
		// With the plugin in place, the game gets the plugin's map rather than its own custom one.
		assertEquals("{from=company}", exits.get(1).toString());
	}

	@Test
	public void appKeyComesFromChannelThenM4399() {
		// The app key comes from channel first, then from m4399, and is empty when neither has
		// one.
		assertEquals("c", new VoPayParam(new KJSONObject("{channel:{appkey:c},m4399:{appkey:m}}")).getAppKey());
		assertEquals("m", new VoPayParam(new KJSONObject("{m4399:{appkey:m}}")).getAppKey());
		assertEquals("", new VoPayParam(new KJSONObject("{}")).getAppKey());
	}

	@Test
	public void theApplicationHandsItsCreateToApplicationProxy() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SGApplication);
		assertTrue(ShadowLog.getLogsForTag("SGDebug").toString().contains("*********onProxyCreate*********"));
	}
}
