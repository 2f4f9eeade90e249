/*
 * Runs an Alipay payment. A worker thread asks the order service for a signed order string, hands
 * it to the Alipay PayTask, and posts the raw result to a Handler. The Handler maps the status to
 * the value passed to PayUtil.PayResult: 0 for success or pending, -2 for cancel, 1 for anything
 * else. A loading dialog is shown before the thread starts and dismissed once the order reply
 * arrives. The goods and price reported back are read from PayUtil, not taken from the arguments
 * of pay.
 */
package com.privivex.third.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.privivex.third.util.Constants;
import com.privivex.third.util.HttpUtil;
import com.privivex.third.util.PayUtil;
import com.privivex.third.util.SGLog;
import com.privivex.third.util.SGURLManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AilPay {

	private static final int SDK_PAY_FLAG = 0;

	Activity activity = null;

	public AilPay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 支付宝支付
	 * 
	 * @param userId
	 * @param gameOrder
	 * @param goods
	 * @param body
	 * @param price
	 */
	public void pay(final String userId, final String gameOrder,
			final String goods, final String body, final String price) {
		PayUtil.showDialogRunUI();
		// Both the order request and PayTask.pay block, so they run off the UI thread. Only the
		// result message crosses back through mHandler.
		new Thread(new Runnable() {

			public void run() {
				try {
					String respon = getOrderByHttp(Constants.ALIPAY, userId,
							gameOrder, goods, body, price);
					SGLog.i("alipay respon->",respon);
						PayUtil.dissmissDialogRunUI();
						if (respon == null || respon.length() == 0) {
							SGLog.i("alipay", "getOrder fail");
							payResult(1, PayUtil.getGoods(), PayUtil.getPrice());
							return;
						}
					JSONObject responseDict = new JSONObject(respon);
					String payInfo = "";
					if (responseDict != null) {
						// payInfo stays empty unless the reply has code 1 and a _token field. Any
						// other reply therefore fails checkPayInfo and reports status 1.
						if (responseDict.has("code") && responseDict.optInt("code") == 1) {
								if (responseDict.has("_token")) {
									payInfo = responseDict.getString("_token");
								} 
							}
					} 
					if (checkPayInfo(payInfo)) {
						PayTask alipay = new PayTask(activity);
						String result = alipay.pay(payInfo);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					} else {
						payResult(1, PayUtil.getGoods(), PayUtil.getPrice());
					}
				}  catch (JSONException e) {
					payResult(1, PayUtil.getGoods(), PayUtil.getPrice());
					e.printStackTrace();
				}
			}
		}).start();

	}

	@SuppressLint("NewApi")
	private String getOrderByHttp(String payType, String userId,
			String gameOrder, String goods, String body, String price) {
		// Request parameters sent to the ALIPAY_SERVICE address. channel and serverName are read
		// from PayUtil's static fields.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("attach", gameOrder);
		map.put("subject", goods);
		map.put("body", body);
		map.put("price", price);
		map.put("appkey", Constants.APPKEY);
		map.put("userId", userId);
		map.put("channel", PayUtil.channel);
		map.put("serverName", PayUtil.serverName);
		map.put("imei", DeviceUtil.getIMEI(activity));
		return HttpUtil.getRequest(map, SGURLManager.getURL("ALIPAY_SERVICE"));
	}

	/**
	 * Bound to the thread that constructs AilPay, so results are handled there. Any message code
	 * other than SDK_PAY_FLAG is reported as failure.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = null;
			switch (msg.what) {
			case SDK_PAY_FLAG:
				payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功
					PayUtil.PayResult(0, PayUtil.getGoods(), PayUtil.getPrice());
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// "8000"代表支付结果还在等待确认，这里按成功处理
					PayUtil.PayResult(0, PayUtil.getGoods(), PayUtil.getPrice());
				} else if (TextUtils.equals(resultStatus, "6001")) {
					// 用户中途取消
					PayUtil.PayResult(-2, PayUtil.getGoods(), PayUtil.getPrice());
				} else {
					// 其他值判断为支付失败
					PayUtil.PayResult(1, PayUtil.getGoods(), PayUtil.getPrice());
				}
				break;
			default:
				PayUtil.PayResult(1, PayUtil.getGoods(), PayUtil.getPrice());
				break;
			}
		};
	};

	/**
	 * 支付结果
	 */
	private void payResult(int status, String goods, String price) {
		PayUtil.dissmissDialogRunUI();
		PayUtil.PayResult(status, goods, price);
	}

	/**
	 * Rejects null or empty input, and any string missing one of the substrings sign, notify_url,
	 * total_fee or body. For example, an order string without notify_url returns false.
	 */
	private boolean checkPayInfo(String payInfo) {
		if (payInfo == null || payInfo.length() == 0) {
			return false;
		}
		if (!payInfo.contains("sign") || !payInfo.contains("notify_url")
				|| !payInfo.contains("total_fee") || !payInfo.contains("body")) {
			return false;
		}
		return true;
	}

}
