/*
 * Abstract channel base that leaves the IUserPlugin login methods and pay to each channel and
 * supplies defaults for the rest. init must run before any order event or bound login, because it
 * reads the event and bound-login URLs from the settings and builds the OrderEventMrg.
 * loginBoundRequest posts the channel's token and extra fields and turns the server's answer into
 * a VoSGLoginData.
 */
package com.cynevel.sdk.game.channel;

import android.app.Activity;
import android.content.res.Configuration;

import com.android.volley.VolleyError;
import com.cynevel.sdk.game.order.OrderEventMrg;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.user.IUserPlugin;
import com.cynevel.sdk.plugin.user.UserExtraData;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of a channel: the user plugin of type 101 and the target of SGProxy's pay. init keeps the
 * Activity and its orientation and sets up order events from the SDK settings; loginBoundRequest
 * binds a channel account to a server account.
 */
public abstract class BaseChannelSdk implements IUserPlugin {

    protected Activity mActivity;
    /** Set by the channel before super.init; names the game on the SDK server. */
    protected String urlNickname = "";
    /**
     * Server user id of the last successful bound login; empty until one succeeds.
     */
    protected String mSdkUserId = "";
    protected boolean isLandScape = false;
    /**
     * Built in init with urlNickname's value at that moment, so later changes to urlNickname do
     * not reach it.
     */
    protected OrderEventMrg mOrderEventMrg;
    protected String payEventUrl = "";
    protected boolean isServerNotifyDeliverGoods = false;
    private String mLoginBoundUrl = "";

    public void init(Activity pActivity, KJSONObject pSdkParamsJSON) {
        mActivity = pActivity;
        // The orientation is read once here and not tracked afterwards.
        isLandScape = pActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // optString yields an empty string for a missing setting, so these URLs are never null
        // after init.
        payEventUrl = pSdkParamsJSON.optString("payEventUrl");
        mLoginBoundUrl = pSdkParamsJSON.optString("loginBoundUrl");
        isServerNotifyDeliverGoods = pSdkParamsJSON.getBoolean("isServerNotifyDeliverGoods", false);
        mOrderEventMrg = new OrderEventMrg(pActivity, urlNickname);
    }

    public abstract void pay(Activity pActivity, PayParams pPayParams, IPayCallBack pPayCallBack);

    /**
     * Asks the SDK server for the account bound to this channel's user (pExtraInfo's fields, e.g.
     * uid). The answer's data[pIdKey] becomes the login data's mid and mSdkUserId.
     */
    public void loginBoundRequest(Activity pActivity, String pChannel, final String pIdKey, String pToken,
                                  KJSONObject pExtraInfo, final ISGLoginCallback pCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel", pChannel);
        params.put("token", pToken);
        params.put("urlNickname", urlNickname);
        // Extra fields go in after the fixed ones, so a field named channel, token or urlNickname
        // in pExtraInfo overwrites that value.
        Iterator<String> keys = pExtraInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, pExtraInfo.optString(key));
        }
        VolleyRequest.sendPostJsonObjectRequest(pActivity, mLoginBoundUrl, params, new IJsonObjectHttpListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // A missing code reads as -1, so the answer fails unless it has code 0 and a data
                // object; the server's msg is passed on, or a fixed failure text when it has none.
                if (response.optInt("code", -1) != 0 || data == null) {
                    pCallback.onCallback(false, null, response.optString("msg", "登录失败"));
                    return;
                }
                VoSGLoginData loginData = new VoSGLoginData();
                // pIdKey picks which data field becomes the id; with pIdKey "uid" and data
                // {"uid":"88"}, mid is "88".
                loginData.mid = data.optString(pIdKey);
                loginData.token = data.optString("token");
                loginData.chead = data.optString("chead");
                // Stored before the callback runs, so the callback can already read it.
                mSdkUserId = loginData.mid;
                pCallback.onCallback(true, loginData, "");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                pCallback.onCallback(false, null, "网络错误");
            }
        });
    }

    public void moreGame(Activity pActivity) {
        SGDebug.d(this, "moreGame");
    }

    public void pauseGame(Activity pActivity) {
        SGDebug.d(this, "pauseGame");
    }

    public void submitExtraData(UserExtraData pExtraData) {
        SGDebug.d(this, "submitExtraData");
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
