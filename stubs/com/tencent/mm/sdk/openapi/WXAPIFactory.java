/*
 * Stand-in for WeChat's WXAPIFactory and its IWXAPI (com.tencent.mm.sdk): no WeChat app here, so
 * nothing is paid. sendReq answers as WeChat does, by starting <package>.wxapi.WXPayEntryActivity
 * with the answer in the intent: errCode -1 (failed) unless a test's own call to answerNext sets the
 * next one. Installed and supported are true unless a test sets them.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	/** Intent extras of the answer. */
	public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_PREPAYID = "_wxapi_payresp_prepayid";

	private static boolean installed = true;
	private static boolean supported = true;
	private static Integer nextAnswer;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context.getApplicationContext());
	}

	/** Test hooks. */
	public static synchronized void setInstalled(boolean isInstalled, boolean isSupported) {
		installed = isInstalled;
		supported = isSupported;
	}

	public static synchronized void answerNext(int errCode) {
		nextAnswer = errCode;
	}

	private static synchronized int takeAnswer() {
		int answer = nextAnswer == null ? -1 : nextAnswer;
		nextAnswer = null;
		return answer;
	}

	private static class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			return installed && appId != null && appId.length() > 0;
		}

		/** Like WeChat, a request missing any of its fields is not sent. */
		public boolean sendReq(PayReq req) {
			if (!installed || req == null) {
				return false;
			}
			for (String field : new String[] {req.appId, req.partnerId, req.prepayId, req.packageValue,
					req.nonceStr, req.timeStamp, req.sign}) {
				if (field == null || field.length() == 0) {
					return false;
				}
			}
			String pkg = context.getPackageName();
			Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(EXTRA_ERRCODE, takeAnswer()).putExtra(EXTRA_PREPAYID, req.prepayId);
			context.startActivity(answer);
			return true;
		}

		public boolean isWXAppInstalled() {
			return installed;
		}

		public boolean isWXAppSupportAPI() {
			return installed && supported;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
			handler.onResp(resp);
			return true;
		}
	}
}
