/*
 * Stand-in for Umeng's WeChat callback activity (outside code, not rebuilt): WeChat's callback has
 * nothing to hand on here, so it closes at once.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
