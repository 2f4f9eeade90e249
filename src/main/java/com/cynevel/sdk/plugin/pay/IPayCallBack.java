/*
 * Pay result handed back to the game, together with the PayParams it concerns.
 */
package com.cynevel.sdk.plugin.pay;

/**
 * The game's pay result: 301 paid, 302 failed.
 */
public interface IPayCallBack {
    void onSuccess(int code, String msg, PayParams pPayParams);

    void onFail(int code, String msg, PayParams pPayParams);
}
