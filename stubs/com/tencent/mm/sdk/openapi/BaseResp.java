/*
 * Stand-in for WeChat's BaseResp (com.tencent.mm.sdk): WeChat's answer; errCode 0 ok, -2 cancelled,
 * other values failed.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;
}
