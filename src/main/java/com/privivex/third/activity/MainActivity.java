/*
 * Demo screen for SoulPay. onCreate turns on debug, sets the WeChat pay URL, and calls initPay
 * with an app key and a PayCallBack that shows a toast for success, failure or cancel. It then
 * turns on logging and wires two buttons. Each button calls SoulPay.pay with the same product
 * data, a new trade number, amount 0.01 and a pay type, and prints how long the call took.
 */
package com.privivex.third.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixderia.slithersg.R;
import com.privivex.third.pay.SoulPay;
import com.privivex.third.util.PayCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("oncreate");
		setContentView(R.layout.main);
		String appkey = "YOUR_APP_KEY";
		// Debug and the WeChat URL are set before initPay, which happens before any button can
		// trigger pay.
		SoulPay.setDebug(true);
		SoulPay.setWXPAYurl("http://pay-dev.example/pay/wxPay.php");
		// The three callbacks ignore their arguments and differ only in the toast text.
		SoulPay.initPay(this, appkey,new PayCallBack(){
			@Override
			public void PayOk(String productid, String outTradeNo,
					String ext, int paytype) {
				Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void PayFailed(String productid, String outTradeNo,
					String ext, int paytype) {
				Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void PayCancel(String productid, String outTradeNo,
					String ext, int paytype) {
				Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_SHORT)
				.show();
			}
		});
		SoulPay.setLogEnable(true);
		initUI();
	}

	private void initUI() {
		// Both ids must exist in layout main; otherwise findViewById returns null and this line
		// throws.
		findViewById(R.id.wxpay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wxpay();
			}

		});
		findViewById(R.id.ailpay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ailpay();
			}
		});

	}

	private void wxpay() {
		Toast.makeText(this, "wx click", Toast.LENGTH_SHORT).show();
		System.out.println("微信支付");
		// The elapsed milliseconds cover only the pay call returning, not the outcome reported
		// through the callback.
		long stime = System.currentTimeMillis();
		// Only the last argument differs from ailpay: WXPAY here, ALIPAY there.
		SoulPay.pay(this,"1100","anzhi","service_10",
				getOutTradeNo(),"测试商品","测试body",0.01,SoulPay.WXPAY);
		long ltime = System.currentTimeMillis();
		ltime = ltime - stime;
		System.out.println("微信支付调用时间->"+ltime);
		System.out.println("====================>"+getOutTradeNo());
	}

	private void ailpay() {
		System.out.println("支付宝支付");
		long stime = System.currentTimeMillis();
		SoulPay.pay(this,"1100","anzhi","service_10",
				getOutTradeNo(),"测试商品","测试body",0.01,SoulPay.ALIPAY);
		System.out.println("====================>"+getOutTradeNo());
		long ltime = System.currentTimeMillis();
		ltime = ltime - stime;
		System.out.println("支付宝支付调用时间->"+ltime);
	}
	
	/**
	 * MMddHHmmss gives 10 digits. Five random digits (10000 to 99999) fill the rest, e.g.
	 * "0312142530" + "12345" gives "031214253012345", always 15 characters.
	 */
	public String getOutTradeNo() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = dateFormat.format(date);
		// Two calls in the same second share the first ten digits and differ only in the random
		// suffix.
		Random r = new Random();
		key = key + (10000 + r.nextInt(90000));
		// The string is already 15 characters, so this returns it unchanged.
		key = key.substring(0, 15);
		return key;
	}
}
