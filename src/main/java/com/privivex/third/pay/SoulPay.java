/*
 * Static entry point for games. It forwards setup and payment calls to PayUtil, switches logging
 * through SGLog, picks the server environment through SGURLManager, and holds the WeChat order
 * address. initPay should run before pay so that PayUtil already holds the activity, key and
 * callback. setWXPAYurl must be called before a WeChat payment, because that flow sends its order
 * request to whatever address is stored here.
 */
package com.privivex.third.pay;

import android.app.Activity;
import android.widget.Toast;

import com.privivex.third.util.PayCallBack;
import com.privivex.third.util.PayUtil;
import com.privivex.third.util.SGLog;
import com.privivex.third.util.SGURLManager;

public class SoulPay {
	/**
	 * Stays null until setWXPAYurl is called; getWXPAYurl returns it unchanged.
	 */
	private static String wxPayUrl;
	public static String ALIPAY = "alipay";
	public static String WXPAY = "wxpay";

	/**
	 * 初始化支付SDK
	 * 
	 * @param activity
	 * @param appkey    应用的key
	 */
	public static void initPay(Activity activity, String appkey, PayCallBack pcb) {
		PayUtil.initPay(activity, appkey);
		PayUtil.setPayCallBack(pcb);
	}

	/**
	 * 调用支付
	 * 
	 * @param channel  渠道
	 * @param serverName 游戏服名称
	 * @param gameOrder 游戏订单号
	 * @param goods 商品名称
	 * @param body 支付商品信息
	 * @param price 支付金额
	 * @param payType 传入调用支付宝还是微信支付,ALIPAY
	 */
	public static void pay(Activity activity,String userId, String channel,String serverName, String gameOrder, String goods, String body, double price,
			String payType){
		PayUtil.pay(activity, userId, channel, serverName, gameOrder, goods, body, price, payType);
	}

	/**
	 * 调用支付结果
	 * 
	 * @param state
	 *            支付结果状态
	 * @param goods
	 *            商品名称
	 * @param money
	 *            支付金额
	 */
	public static void PayResult(int state, String goods, String money){
		PayUtil.PayResult(state, goods, money);
	}

	/**
	 * 设置日志是否输出
	 * 
	 * @param isEnable 日志输出到控制台的开关
	 */
	public static void setLogEnable(boolean isEnable){
		SGLog.LOG = isEnable;
	}

	/**
	 * 显示信息，给cp使用
	 * 
	 * @param activity
	 *            当前activity
	 * @param msg
	 *            消息快
	 */
	public static void showToast(final Activity activity, final String msg) {
		// The toast must be shown on the UI thread, so it is posted there. A null activity makes
		// the call do nothing.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 设置开发环境，true为stg，fasle为prd
	 * 
	 * @param isStg
	 *            是否设置为开发环境
	 */
	public static void setDebug(boolean isStg) {
		SGURLManager.initURLMgr(isStg ? "stg" : "prd");
	}

	/**
	 * 设置调用第三方微信接口的地址
	 *
	 * @param wxPayUrl 第三方支付接口网址
	 */
	public static void setWXPAYurl(String wxPayUrl){
		SoulPay.wxPayUrl = wxPayUrl;
	}

	public static String getWXPAYurl(){
		return wxPayUrl;
	}
}
