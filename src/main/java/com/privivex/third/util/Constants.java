/*
 * Holds process-wide settings as public static fields; PayUtil.initPay overwrites APPKEY, and
 * every other field keeps its initial value unless other code assigns it.
 */
package com.privivex.third.util;

public class Constants {
	public static boolean ISDEBUG = false;
	public static String GAMEVERSION = "1.0";
	public static String CHANNEL = "ixderia";
	public static String GAMENAME = "";
	public static String SDKVERSION = "";
	public static String APPKEY = "";
	public static String ALIPAY = "alipay";
	public static String WXPAY = "wxpay";
	public static String APP_ID = "";

	public static final String CONNECTION_TIMEOUT = "";
	public static final String SO_TIMEOUT = "";
}
