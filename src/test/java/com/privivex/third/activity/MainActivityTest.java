/*
 * Robolectric tests tap MainActivity's Alipay and WeChat buttons and wait for the toast that ends
 * each pay. The stub server is started once for the whole class. Each test gets a fresh activity
 * from open. Answers arrive later, so awaitToast and answerFromWeChat poll, running the main
 * looper and sleeping between checks. WeChat's answer is delivered by opening WXPayEntryActivity
 * with the intent the pay started.
 */
package com.privivex.third.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.ixderia.slithersg.R;
import com.ixderia.slithersg.m4399.wxapi.WXPayEntryActivity;
import com.privivex.third.pay.SoulPay;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Conscrypt breaks the JDK's TLS (the stand-in server's HTTPS)
public class MainActivityTest {
	private MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	@Before
	public void open() {
		Intent byName = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.privivex.third.activity.MainActivity");
		activity = Robolectric.buildActivity(MainActivity.class, byName).setup().get();
	}

	@Test
	public void alipayReachesTheServersOrderAndEndsUnpaid() {
		activity.findViewById(R.id.ailpay).performClick();
		// The stub PayTask answers unpaid by default, so a plain tap ends in the failure toast.
		// The order string it was given must carry the fee, the subject and a sign field.
		awaitToast("支付失败");
		String order = PayTask.lastOrderInfo();
		assertTrue(order, order.contains("total_fee=\"0.01\"") && order.contains("subject=\"测试商品\"") && order.contains("sign=\""));
	}

	@Test
	public void alipayPaidAndCancelledAnswersReachTheCallback() {
		// answerNext covers one pay only, so it is set again before each tap.
		PayTask.answerNext("9000");
		activity.findViewById(R.id.ailpay).performClick();
		awaitToast("支付成功");
		PayTask.answerNext("6001");
		activity.findViewById(R.id.ailpay).performClick();
		awaitToast("支付取消");
	}

	@Test
	public void aSecondPayWhileOneRunsIsRefused() {
		activity.findViewById(R.id.ailpay).performClick();
		// Nothing runs the looper between the taps, so the second tap comes while the first pay is
		// still open. One toast in all shows that the refused tap made none of its own.
		activity.findViewById(R.id.ailpay).performClick();
		awaitToast("支付失败");
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void wechatSendsTheServersPrepayIdAndItsAnswerEndsThePay() {
		activity.findViewById(R.id.wxpay).performClick();
		answerFromWeChat();
		awaitToast("支付失败");

		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On a second activity, the next WeChat answer is set to 0, which the test expects to end
		// in the success toast.
		WXAPIFactory.answerNext(0);
		activity.findViewById(R.id.wxpay).performClick();
		answerFromWeChat();
		awaitToast("支付成功");
	}

	@Test
	public void wechatNotInstalledSaysSoAndFreesTheNextPay() {
		// The stub's install state is static, so finally puts it back for the later tests of this
		// class.
		WXAPIFactory.setInstalled(false, true);
		try {
			activity.findViewById(R.id.wxpay).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("您还没有安装微信，请选择其他支付渠道", ShadowToast.getTextOfLatestToast());
		} finally {
			WXAPIFactory.setInstalled(true, true);
		}
		// A later Alipay pay still reaches its failure toast, so the refused WeChat pay left no
		// pay holding the next one back.
		activity.findViewById(R.id.ailpay).performClick();
		awaitToast("支付失败");
	}

	@Test
	public void wechatOrderNotGivenEndsInPayFailedWithoutWeChat() {
		SoulPay.setWXPAYurl("http://pay-dev.example/pay/none.php");
		activity.findViewById(R.id.wxpay).performClick();
		awaitToast("支付失败");
		// No activity was started, so the pay never reached WeChat.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** WeChat's answer arrives as Android delivers it: the intent sendReq started opens the entry activity. */
	private void answerFromWeChat() {
		// Waits for the intent the pay started. It must target WXPayEntryActivity and carry a
		// prepay id starting with "wx", and the entry activity opened with it must finish itself.
		Intent answer = null;
		for (int i = 0; i < 500 && answer == null; i++) {
			idleAndWait();
			answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		assertTrue(answer.getStringExtra(WXAPIFactory.EXTRA_PREPAYID).startsWith("wx"));
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
	}

	/**
	 * Only the latest toast is compared, so an earlier toast with the same text ends the wait at
	 * once.
	 */
	private static void awaitToast(String text) {
		for (int i = 0; i < 500; i++) {
			idleAndWait();
			if (text.equals(ShadowToast.getTextOfLatestToast())) {
				return;
			}
		}
		fail("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
	}

	private static void idleAndWait() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
