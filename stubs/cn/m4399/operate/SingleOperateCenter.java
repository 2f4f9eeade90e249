/*
 * Stand-in for the 4399 single-player recharge SDK. No pay screen and no money: recharge answers
 * unpaid (onRechargeFinished(false, ...)) on the main thread, unless a test's own call
 * (deliverNextRecharge) makes the next recharge deliver (notifyDeliverGoods(true, order)).
 */
package cn.m4399.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.recharge.RechargeOrder;

public class SingleOperateCenter {
	public interface SingleRechargeListener {
		void onRechargeFinished(boolean success, String orderInfo);

		boolean notifyDeliverGoods(boolean success, RechargeOrder order);
	}

	private static final SingleOperateCenter instance = new SingleOperateCenter();
	private SingleRechargeListener listener;
	private boolean deliverNext;
	private int rechargeCount;
	private String lastRecharge;

	public static SingleOperateCenter getInstance() {
		return instance;
	}

	public void init(Activity activity, SingleRechargeListener listener) {
		this.listener = listener;
	}

	/** Test hook: the next recharge is paid and its goods delivered. */
	public void deliverNextRecharge() {
		deliverNext = true;
	}

	public int getRechargeCount() {
		return rechargeCount;
	}

	/** "money|productName|orderId" of the last recharge, or null. */
	public String getLastRecharge() {
		return lastRecharge;
	}

	public void recharge(Activity activity, final String money, final String productName, final String orderId) {
		rechargeCount++;
		lastRecharge = money + "|" + productName + "|" + orderId;
		final boolean paid = deliverNext;
		deliverNext = false;
		final SingleRechargeListener answerTo = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					answerTo.onRechargeFinished(true, orderId);
					answerTo.notifyDeliverGoods(true, new RechargeOrder(orderId, money, productName));
				} else {
					answerTo.onRechargeFinished(false, "cancelled " + orderId);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
