/*
 * Receives WeChat callbacks, with all behavior inherited from Umeng's WXCallbackActivity.
 */
package com.ixderia.slithersg.m4399.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
