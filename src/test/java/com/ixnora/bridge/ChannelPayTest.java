package com.ixnora.bridge;

import static com.ixnora.bridge.ChannelSdkTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.sdk.ads.download.tools.AssetsFileReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.m4399.operate.SingleOperateCenter;
import stubserver.SdkEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {

	private Activity game;
	private final List<String> results = new ArrayList<String>();
	/**
	 * Both outcomes go to one list, so the tests tell them apart by the code in the text.
	 */
	private final IPayCallBack callBack = new IPayCallBack() {
		@Override
		public void onSuccess(int code, String msg, PayParams p) {
			results.add(code + " " + msg);
		}

		@Override
		public void onFail(int code, String msg, PayParams p) {
			results.add(code + " " + msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		SGProxy.getInstance().init(game, null);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private PayParams pay(String productId) {
		PayParams params = new PayParams();
		params.setProductId(productId);
		SGProxy.getInstance().pay(game, params, callBack);
		return params;
	}

	/** The statuses the server got for this order, in arrival order. */
	private static String events(PayParams params) {
		StringBuilder statuses = new StringBuilder();
		for (Map<String, String> event : SdkEndpoints.payEvents()) {
			if (event.get("order_id").equals(params.getSdkOrderId())) {
				statuses.append(event.get("status"));
			}
		}
		return statuses.toString();
	}

	@Test
	public void unpaidRechargeFailsWith302AndReportsEvents0Then2() throws Exception {
		final PayParams params = pay("gold_600");
		waitFor(() -> events(params).length() == 2 && results.size() == 1);
		assertEquals("[302 支付失败]", results.toString());
		assertEquals("600", params.getPrice());
		assertEquals("600金币", params.getProductName());
		assertEquals("http://sdk.gameserver.example/sdk/pay/notify/m4399/slithersg", params.getPayNotifyUrl());
		// The price 600 is recorded as "6.00", which means the recharge gets the price divided by
		// 100 with two decimals.
		assertEquals("6.00|600金币|" + params.getSdkOrderId(), SingleOperateCenter.getInstance().getLastRecharge());
		assertEquals("02", events(params));
	}

	@Test
	public void deliveredRechargeSucceedsWith301AndEvent1() throws Exception {
		SingleOperateCenter.getInstance().deliverNextRecharge();
		final PayParams params = pay("vip_month");
		waitFor(() -> events(params).length() == 2 && results.size() == 1);
		assertEquals("[301 支付成功]", results.toString());
		assertEquals("01", events(params));
	}

	@Test
	public void productWithoutPriceOrNameStartsNoRecharge() {
		int recharges = SingleOperateCenter.getInstance().getRechargeCount();
		pay("free_gift");
		assertEquals("Amount and ProductName cannot be null or empty!", ShadowToast.getTextOfLatestToast());
		// The recharge count is unchanged, so the toast was shown before any recharge began.
		assertEquals(recharges, SingleOperateCenter.getInstance().getRechargeCount());
	}

	@Test
	public void withServerDeliveryTheRechargeWaitsForTheOrderEvent() throws Exception {
		// Reinitialises ChannelSdk from the asset config with isServerNotifyDeliverGoods set to
		// true.
		KJSONObject settings = new KJSONObject(new AssetsFileReader().readAssetsFile(game, SGProxy.SDK_CONFIG_FILE));
		settings.put("isServerNotifyDeliverGoods", true);
		ChannelSdk.getInstance().init(game, settings);
		final int recharges = SingleOperateCenter.getInstance().getRechargeCount();
		final PayParams params = pay("gold_600");
		// No recharge starts inside pay. It starts only after the order round trip to the server.
		assertEquals(recharges, SingleOperateCenter.getInstance().getRechargeCount());
		waitFor(() -> SingleOperateCenter.getInstance().getRechargeCount() == recharges + 1);

		// With the server down, placing the order fails, so the callback reports 302 and the count
		// stays at one more than before.
		StubServer.stop();
		results.clear();
		pay("gold_600");
		waitFor(() -> results.size() == 1);
		assertEquals("[302 支付下单失败]", results.toString());
		assertEquals(recharges + 1, SingleOperateCenter.getInstance().getRechargeCount());
	}
}
