/*
 * WeChat starts or reuses this screen with an Intent. handleIntent hands the answer to onResp,
 * which maps the code, reports it and finishes.
 */
package com.ixderia.slithersg.m4399.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privivex.third.pay.SoulPay;
import com.privivex.third.util.Constants;
import com.privivex.third.util.PayUtil;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat brings the answer to a pay request here (by its convention, <package>.wxapi). The answer
 * ends the pay through SoulPay.PayResult: 0 paid, -2 cancelled, anything else failed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// An Intent that WeChat does not recognise closes the screen at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new Intent replaces the old one, so a later getIntent sees the latest answer.
		setIntent(intent);
		// A screen that is already running gets later answers here instead of through onCreate.
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		int state = PayUtil.PAY_FAILED;
		if (resp.errCode == 0) {
			state = PayUtil.PAY_OK;
		} else if (resp.errCode == -2) {
			state = PayUtil.PAY_CANCEL;
		}
		// The goods and price that PayUtil keeps for the current pay go along with the state.
		SoulPay.PayResult(state, PayUtil.getGoods(), PayUtil.getPrice());
		finish();
	}
}
