/*
 * Reports a payment's outcome through one of three methods, each given the same product id, trade
 * number, extra string and pay type.
 */
package com.privivex.third.util;

/**
 * The pay result for the CP (or the test screen). PayUtil calls it on the UI thread with the
 * goods, the price, the game order and the result code (0 ok, -2 cancelled, anything else failed).
 */
public interface PayCallBack {
	void PayOk(String productid, String outTradeNo, String ext, int paytype);

	void PayFailed(String productid, String outTradeNo, String ext, int paytype);

	void PayCancel(String productid, String outTradeNo, String ext, int paytype);
}
