/*
 * Runs a WeChat payment. A worker thread posts the order details to the address set through
 * SoulPay.setWXPAYurl and copies the prepay fields from the JSON reply into instance fields. It
 * then signals mHandler, which builds a PayReq from those fields and sends it through the WeChat
 * API. The fields are the only link between the two threads; they are written before message 0 is
 * sent, so the handler sees them filled. The signature is taken from the reply as is, and the
 * hosting activity is finished after sending.
 */
package com.privivex.third.pay.wx;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.privivex.third.pay.SoulPay;
import com.privivex.third.util.Constants;
import com.privivex.third.util.HttpUtil;
import com.privivex.third.util.PayUtil;
import com.privivex.third.util.SGLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class WXPlay {

	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	Activity activity = null;


	public WXPlay(Activity activity) {
		this.activity = activity;
		// The API is created with a null app id. The id from the server reply is registered just
		// before each request in genPayReq.
		msgApi = WXAPIFactory.createWXAPI(activity, null);

		req = new PayReq();
		sb = new StringBuffer();
	}


	public void pay(final String userId, final String gameOrder, final String goods,
			final String body, final String price) {

		this.goods = goods;

		new Thread(new Runnable() {
			public void run() {
				PayUtil.dissmissDialogRunUI();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("attach", gameOrder);
				map.put("price", price);
				map.put("appkey", Constants.APPKEY);
				map.put("goods", goods);
				map.put("ucmid", userId);
				map.put("mid",userId);
				//imei的设备号码
				map.put("imei", DeviceUtil.getIMEI(activity));
				map.put("channel", PayUtil.channel);
				map.put("serverName", PayUtil.serverName);
				//在那个包下的名字
				String pkName = "";
				try {
					pkName = activity.getPackageName();
				} catch (Exception e) {
				}
				map.put("packageName", pkName);
				//加密策略
				String wxdata = HttpUtil.getRequestDes(map, SoulPay.getWXPAYurl());
				SGLog.i("wxpay", "request:" + SoulPay.getWXPAYurl());
				SGLog.i("wxpay", "wxdata:" + wxdata);
				if (wxdata == null || wxdata.length() == 0) {
					SGLog.i("wxpay", "get order fail!");
					payResult(1, goods, price);
					return;
				}
				try {
					JSONObject json = new JSONObject(wxdata);
					// getJsonValue returns an empty string for a missing key, so a reply without
					// code goes to the failure branch instead of throwing.
					if (getJsonValue(json, "code").equals("1")) {

						mch_id = getJsonValue(json, "mch_id");
						attach = getJsonValue(json, "attach");
						notify_url = getJsonValue(json, "notify_url");
						appid = getJsonValue(json, "appid");
						prepay_id = getJsonValue(json, "prepay_id");
						md5sign = getJsonValue(json, "sign");
						noncestr = getJsonValue(json, "noncestr");
						timeStamp = getJsonValue(json, "timestamp");

						// Constants.APP_ID is overwritten only when the reply carries a non-empty
						// appid.
						if (appid != null && appid.length() > 0)
							Constants.APP_ID = appid;
						
						mHandler.sendEmptyMessage(0);
					}else{
						SGLog.i("wxpay", "get order by wx fail!");
						payResult(1, goods, price);
					}

				} catch (JSONException e) {
					payResult(1,PayUtil.getGoods(),PayUtil.getPrice());
					e.printStackTrace();
				}finally{
					PayUtil.dissmissDialogRunUI();
				}
			}
		}).start();
	}

	/**
	 * Returns an empty string instead of throwing when the key is absent or cannot be read as a
	 * string, so callers can compare the result directly.
	 */
	public static String getJsonValue(JSONObject json, String key) {

		String result = "";
		try {
			result = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}


	String mch_id = "";
	String attach = "";
	String notify_url = "";
	String appid = "";
	String prepay_id = "";
	String md5sign = "";

	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");

			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");

		return sb.toString();
	}

	/**
	 * Collects the text of every element except the root xml tag into a map; for example,
	 * <xml><a>1</a></xml> gives {a=1}. A later duplicate tag overwrites an earlier one, and any
	 * parse error returns null.
	 */
	public Map<String, String> decodeXml(String content) {

		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					if (!"xml".equals(nodeName)) {
						xml.put(nodeName, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				}
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
			Log.e("orion", e.toString());
		}
		return null;

	}

	/**
	 * Hashes a random number from 0 to 9999 with MD5.getMessageDigest, so at most 10000 distinct
	 * values can come out.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	/**
	 * Converts milliseconds to whole seconds; for example, 12345678 ms becomes 12345.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	private String genOutTradNo() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	PayReq req;
	public final IWXAPI msgApi;
	StringBuffer sb;

	String goods = "";
	String price = "";
	String packageValue = "";
	String noncestr = "";
	String timeStamp = "";

	/**
	 * Bound to the constructing thread, so genPayReq and the activity finish it performs run there
	 * after the worker posts message 0.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				genPayReq();
				break;

			default:

				break;
			}
		}

	};

	private void genPayReq() {

		req.appId = appid;
		req.partnerId = mch_id;
		req.prepayId = prepay_id;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = noncestr;
		req.timeStamp = timeStamp;
		req.sign = md5sign;
		sb.append("sign\n" + req.sign + "\n\n");

		msgApi.registerApp(appid);
		msgApi.sendReq(req);

		activity.finish();
	}

	/**
	 * 提示付款信息
	 * 
	 * @param status
	 *            0：成功 1:失败
	 */
	private void payResult(int status, String goods, String price) {
		PayUtil.dissmissDialogRunUI();
		PayUtil.PayResult(status, goods, price);
	}

}
