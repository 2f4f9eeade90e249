/*
 * Bridges the shared game SDK to a channel login SDK and a single-player recharge SDK, and is used
 * as one eager singleton. init must run first: it reads channel settings into VoPayParam, sets up
 * both channel SDKs and registers singleRechargeListener. Login results are mapped onto SGProxy
 * notifications. In pay, the last PayParams and IPayCallBack are stored in fields so that the
 * recharge listener can report the result later. Pay events are sent with status "0" when an order
 * is placed, "1" when goods are delivered and "2" on failure.
 */
package com.ixnora.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.ixnora.bridge.slither.Slither;
import com.sj4399.login.FtnnLoginSDK;
import com.sj4399.login.listeners.UserInterface;
import com.sj4399.login.usercenter.model.User;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.game.channel.BaseChannelSdk;
import com.cynevel.sdk.game.channel.ISGLoginCallback;
import com.cynevel.sdk.game.channel.VoSGLoginData;
import com.cynevel.sdk.game.order.IOrderCallback;
import com.cynevel.sdk.game.order.OrderEventUtils;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.user.IExitListener;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.ToastUtil;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.AmountUtils;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import java.util.Map;

/**
 * 4399 SDK接入
 */
public class ChannelSdk extends BaseChannelSdk {
    private static final ChannelSdk instance = new ChannelSdk();

    public static ChannelSdk getInstance() {
        return instance;
    }

    /**
     * Null until init runs, and set back to null by onDestroy.
     */
    private SingleOperateCenter mOpeCenter;   // 单机版游戏的SDK入口类

    /**
     * Holds only the most recent request, so if a second pay starts before the first finishes,
     * both results go to the newer callback.
     */
    private IPayCallBack mPayCallBack;//外部请求过来的充值结果回调
    private PayParams mPayParams;//外部请求过来的充值参数
    private VoPayParam mVoPayParam;
    private String appKey = "";

    /**
     * Stays null until the first pay, so recharge results that come in before then send no pay
     * event.
     */
    private Map<String, String> payEventParmsMap = null;
    private boolean isSlither = false;

    SingleOperateCenter.SingleRechargeListener singleRechargeListener = new SingleOperateCenter.SingleRechargeListener() {

        @Override
        public void onRechargeFinished(boolean success, String orderInfo) {
            SGDebug.d("Pay: [" + success + ", " + orderInfo + "]");
            // This method handles only failure. The success path is handled in notifyDeliverGoods,
            // so no result is reported twice.
            if (!success) {
                // The callback is posted to the UI thread because this listener may be called from
                // another thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPayCallBack != null)
                            mPayCallBack.onFail(302, "支付失败", mPayParams);
                    }
                });
                if (payEventParmsMap != null)
                    mOrderEventMrg.sendPayEvent(payEventUrl, payEventParmsMap, "2", null);
            }
        }

        @Override
        public boolean notifyDeliverGoods(boolean success, final RechargeOrder billOrder) {
            boolean retValue;
            // Returns true only when the recharge SDK reports success. In that case the game's
            // success callback runs and pay event "1" is sent.
            if (success) {
                SGDebug.d("单机充值发放物品, [" + billOrder + "]");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPayCallBack != null)
                            mPayCallBack.onSuccess(301, "支付成功", mPayParams);
                    }
                });
                if (payEventParmsMap != null)
                    mOrderEventMrg.sendPayEvent(payEventUrl, payEventParmsMap, "1", null);
                retValue = true;
            } else {
                SGDebug.d("单机充值查询到的订单状态不正常，建议不要发放物品");
                retValue = false;
            }
            return retValue;
        }
    };

    @Override
    public void init(Activity pActivity, KJSONObject pSdkParamsJSON) {
        OrderEventUtils.setPayType("m4399");
        // Channel settings are parsed before super.init, so urlNickname is already set while the
        // base class initialises.
        mVoPayParam = new VoPayParam(pSdkParamsJSON);
        urlNickname = mVoPayParam.getUrlNickname();
        super.init(pActivity, pSdkParamsJSON);
        UserProxy.getInstance().setHasExitDialog(false);
        appKey = mVoPayParam.getAppKey();
        // Runs after super.init and reads mActivity instead of pActivity, as the private init
        // below also does.
        isSlither = Slither.getInstance().isSliter(mActivity);
        init();
    }

    private void init() {
        FtnnLoginSDK.getInstance().init(mActivity, appKey);
        String gameName = DeviceUtil.getAppName(mActivity);
        mOpeCenter = SingleOperateCenter.getInstance();
        // The operate-center config is built before mOpeCenter.init, so the recharge SDK starts
        // with this orientation, game key and app name.
        new OperateCenterConfig.Builder(mActivity)
                .setDebugEnabled(false)
                .setOrientation(getOrientation())
                .setSupportExcess(false)
                .setGameKey(appKey)
                .setGameName(gameName)
                .build();
        mOpeCenter.init(mActivity, singleRechargeListener);
    }

    // 1 = 竖屏, 0 = 横屏
    private int getOrientation() {
        int orientation = 1;
        if (isLandScape) {
            orientation = 0;
        }
        return orientation;
    }


    public void login(Activity pActivity, final Map<String, String> customParams) {
        loginGame(customParams);
    }

    public void switchLogin(Activity pActivity, final Map<String, String> customParams) {
        loginGame(customParams);
    }

    /**
     * Login and switchLogin share this path. Code 100 is success, 101 reports failure 204 and 102
     * reports failure 202. Any other code sends no notification at all.
     */
    private void loginGame(final Map<String, String> customParams) {
        FtnnLoginSDK.getInstance().doLogin(new UserInterface.OnLoginListener() {
            @Override
            public void onComplete(int code, User user) {
                switch (code) {
                    case 100:
                        UserInfos userInfos = new UserInfos();
                        userInfos.setUserId(user.getUid());
                        userInfos.setUserName(user.getUserName());
                        userInfos.setNickName(user.getNickName());
                        // When isSlither is true, the channel uid is reported directly. Otherwise
                        // it is first exchanged for a server-bound account in loginBound.
                        if (isSlither) {
                            SGDebug.e("isSlither login:" + userInfos.getUserId());
                            SGProxy.getInstance().notifyLoginSuccess(userInfos, customParams);
                        } else {
                            loginBound(customParams, userInfos);
                        }

                        break;
                    case 101:
                        SGProxy.getInstance().notifyLoginFail(204, customParams);
                        break;
                    case 102:
                        SGProxy.getInstance().notifyLoginFail(202, customParams);
                        break;
                }
            }
        });
    }

    /**
     * Sends the channel uid to the shared server, then reports the server's mid and token as the
     * user. The user name and nickname still come from the channel user.
     */
    private void loginBound(final Map<String, String> customParams, final UserInfos pUserInfos) {
        KJSONObject extraInfo = KJSONObject.createJsonObject();
        extraInfo.put("uid", pUserInfos.getUserId());
        ISGLoginCallback loginCallback = new ISGLoginCallback() {
            @Override
            public void onCallback(boolean isLoginSucc, VoSGLoginData pVoSGLoginData,
                                   String pMsg) {
                if (isLoginSucc) {
                    UserInfos boundUserInfos = new UserInfos();
                    // If the server returns no login data, success is still reported, but with an
                    // empty UserInfos.
                    if (pVoSGLoginData != null) {
                        boundUserInfos.setUserId(pVoSGLoginData.mid);
                        boundUserInfos.setToken(pVoSGLoginData.token);
                        boundUserInfos.setUserName(pUserInfos.getUserName());
                        boundUserInfos.setNickName(pUserInfos.getNickName());
                        boundUserInfos.setAvatarUrl(pVoSGLoginData.chead);//头像进行显示用
                    }
                    SGProxy.getInstance().notifyLoginSuccess(boundUserInfos, customParams);
                } else {
                    //登录失败
                    SGProxy.getInstance().notifyLoginFail(202, pMsg, customParams);
                }
            }
        };
        loginBoundRequest(mActivity, "m4399", "mid", "", extraInfo, loginCallback);
    }

    public void logout(Activity pActivity) {
        // Only shows a toast once the channel logs out; no logout notification is sent to SGProxy.
        FtnnLoginSDK.getInstance().doLogout(new UserInterface.OnLogoutListener() {
            @Override
            public void onLogout() {
                ToastUtil.showShort(mActivity, "注销登录成功");
            }
        });
    }

    public void pay(Activity pActivity, final PayParams pPayParams, final IPayCallBack pPayCallBack) {
        mPayParams = pPayParams;
        mPayCallBack = pPayCallBack;
        final String productId = pPayParams.getProductId();
        String aPrice = pPayParams.getPrice();
        // Fills in a missing price or a price of "0" from the payData config, using the product
        // id. If the product is not configured, the price stays "0".
        if (TextUtils.isEmpty(aPrice) || "0".equals(aPrice)) {
            String price = mVoPayParam.getPayPrice(productId);
            pPayParams.setPrice(price);
        }

        if (TextUtils.isEmpty(pPayParams.getProductName())) {
            String productName = mVoPayParam.getPayProductName(productId);
            pPayParams.setProductName(productName);
        }
        pPayParams.setPayNotifyUrl(OrderEventUtils.getPayCallbackUrl(urlNickname));
        SGDebug.d("NotifyUrl = " + pPayParams.getPayNotifyUrl());
        // The order is packed with the shared server user id before the pay event data is built
        // from the same params.
        mOrderEventMrg.packPayParams(pPayParams, mSdkUserId);
        mPayParams = pPayParams;
        payEventParmsMap = mOrderEventMrg.packPayEventData(pPayParams);
        mOrderEventMrg.sendPayEvent(payEventUrl, payEventParmsMap, "0", new IOrderCallback() {
            @Override
            public void onCallback(boolean isSucc) {
                // With server-side delivery, the recharge starts only if the order event succeeds;
                // if it fails, the game gets failure 302. Without server-side delivery this
                // callback does nothing.
                if (isServerNotifyDeliverGoods) {
                    if (isSucc) {
                        SGDebug.d("isOnlineGame order succ , start pay");
                        pay(pPayParams);
                    } else {
                        pPayCallBack.onFail(302, "支付下单失败", pPayParams);
                    }
                }
            }
        });
        // Without server-side delivery, the recharge starts at once and does not wait for the
        // order event result.
        if (!isServerNotifyDeliverGoods) {
            pay(pPayParams);
        }
    }

    private void pay(PayParams pPayParams) {
        String price = pPayParams.getPrice();
        String pProductName = pPayParams.getProductName();
        String orderId = pPayParams.getSdkOrderId();
        // An empty price or product name only shows a toast and returns. The stored IPayCallBack
        // is never called in that case.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(pProductName)) {
            Toast.makeText(mActivity, "Amount and ProductName cannot be null or empty!", Toast.LENGTH_LONG).show();
            return;
        }
        // The price is passed through AmountUtils.changeF2Y before it reaches the recharge SDK,
        // and the SDK order id is used as the recharge order id.
        String money = AmountUtils.changeF2Y(price);
        mOpeCenter.recharge(mActivity, money, pProductName, orderId);
    }

    @Override
    public void onPause() {
        super.onPause();
        SGDebug.d(this, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        SGDebug.d(this, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, mOpeCenter stays null until init runs again.
        mOpeCenter.destroy();
        mOpeCenter = null;
        SGDebug.d(this, "onDestroy");
    }


    /**
     * No exit dialog is shown here, because init turns it off; the listener is told to exit at
     * once.
     */
    public void exit(Activity pActivity, Map<String, String> customParams, IExitListener pExitListener) {
        SGDebug.d(this, "exit");
        if (pExitListener != null) {
            pExitListener.onExit(customParams);
        }
    }
}
