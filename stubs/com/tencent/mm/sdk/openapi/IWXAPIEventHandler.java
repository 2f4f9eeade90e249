/*
 * Stand-in for WeChat's IWXAPIEventHandler (com.tencent.mm.sdk): receives WeChat's answers.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
