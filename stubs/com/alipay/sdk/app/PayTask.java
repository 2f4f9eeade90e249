/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk): no Alipay app or server here, so nothing is paid.
 * pay() answers in Alipay's result form with status 4000 (payment failed) unless a test's own call
 * to answerNext sets the status of the next pay.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String nextStatus;
	private static String lastOrderInfo;

	/**
	 * The activity is ignored and no pay screen opens, while Alipay's PayTask opens its pay page
	 * over it.
	 */
	public PayTask(Activity activity) {
	}

	/** Blocks like Alipay's (call it off the UI thread); the order string is kept for tests. */
	public String pay(String orderInfo) {
		String status;
		synchronized (PayTask.class) {
			lastOrderInfo = orderInfo;
			status = nextStatus == null ? "4000" : nextStatus;
			nextStatus = null;
		}
		boolean paid = "9000".equals(status) || "8000".equals(status);
		return "resultStatus={" + status + "};memo={" + (paid ? "" : "stand-in: not paid")
				+ "};result={" + (paid ? orderInfo + "&success=\"true\"" : "") + "}";
	}

	/** Test hook: the status (e.g. "9000", "6001") the next pay answers with. */
	public static synchronized void answerNext(String status) {
		nextStatus = status;
	}

	/** Test hook: the order string the last pay was given. */
	public static synchronized String lastOrderInfo() {
		return lastOrderInfo;
	}
}
