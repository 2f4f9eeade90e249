/*
 * Singleton that the game drives. init loads the bundled JSON settings, builds the channel plugin
 * through PluginFactory (which reads those same settings back from this singleton) and then posts
 * the CP config request. pay and the login notifications go through runOnUiThread, so the channel
 * and the game's listener are always called on the main thread. The channel also receives the
 * Activity lifecycle forwarders, which do nothing until init has found one. An accepted CP config
 * answer updates the server config object, and its cpConfig is both stored and pushed to a
 * registered callback.
 */
package com.cynevel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.cynevel.sdk.common.CpServerConfigRequestCallback;
import com.cynevel.sdk.common.ISGLoginListener;
import com.cynevel.sdk.game.channel.BaseChannelSdk;
import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.sdk.ads.download.tools.AssetsFileReader;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry for the game. init reads the settings the app ships (assets/sg_sdk_config.json),
 * sets up the user plugins and the channel, and fetches the CP config from the SDK server. Login
 * results reach the game's ISGLoginListener on the UI thread.
 */
public class SGProxy {

    public static final String SDK_CONFIG_FILE = "sg_sdk_config.json";

    /**
     * Created lazily by the synchronized getInstance; every caller shares this one object.
     */
    private static SGProxy instance;

    private Activity mActivity;
    private ISGLoginListener mLoginListener;
    /**
     * Empty rather than null, so readers such as PluginFactory and OrderEventUtils get defaults
     * instead of failing before init.
     */
    private KJSONObject mSdkConfigJSON = new KJSONObject();
    private boolean isQP = false;
    private BaseChannelSdk mChannelSdk;
    private VoSdkServerConfig mVoSdkServerConfig;
    /**
     * Replaced by each accepted server answer that carries a cpConfig; refused or failed requests
     * leave it as it was.
     */
    private KJSONObject mCpServerConfigJSON;
    private CpServerConfigRequestCallback mCpServerConfigRequestCallback;

    private SGProxy() {
    }

    public static synchronized SGProxy getInstance() {
        if (instance == null) {
            instance = new SGProxy();
        }
        return instance;
    }

    /**
     * Must run on the UI thread before any user or pay call. A second call reads the settings and
     * sets everything up again.
     */
    public void init(Activity pActivity, ISGLoginListener pLoginListener) {
        mActivity = pActivity;
        mLoginListener = pLoginListener;
        // Must come before initPlugin below, because PluginFactory looks up the "plugins" section
        // through getSdkConfigJSON on this same singleton.
        mSdkConfigJSON = new KJSONObject(new AssetsFileReader().readAssetsFile(pActivity, SDK_CONFIG_FILE));
        isQP = mSdkConfigJSON.getBoolean("isQP", false);
        mVoSdkServerConfig = new VoSdkServerConfig(mSdkConfigJSON.getJSONObject("serverConfig"));
        UserProxy.getInstance().init();
        Object channel = PluginFactory.getInstance().initPlugin(101);
        // A configured class that is not a BaseChannelSdk is dropped here and leaves no channel,
        // so pay answers 302 and the lifecycle forwarders do nothing.
        mChannelSdk = channel instanceof BaseChannelSdk ? (BaseChannelSdk) channel : null;
        if (mChannelSdk != null) {
            mChannelSdk.init(pActivity, mSdkConfigJSON);
        }
        // Runs last, because the request reads mActivity and the freshly loaded settings for its
        // URL and parameters.
        requestCpServerConfig();
    }

    /**
     * Asks the SDK server for the CP config; a good answer is kept, handed to the registered
     * callback, and its "sdkConfig" part updates the VoSdkServerConfig.
     */
    private void requestCpServerConfig() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("urlNickname", mSdkConfigJSON.optString("urlNickname"));
        params.put("channel", String.valueOf(DeviceUtil.getUmengChannel(mActivity)));
        VolleyRequest.sendPostJsonObjectRequest(mActivity, mSdkConfigJSON.optString("cpConfigUrl"), params,
                new IJsonObjectHttpListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        KJSONObject answer = new KJSONObject(response.toString());
                        // A missing code reads as -1, so only an explicit 0 is accepted; anything
                        // else is logged and the stored config keeps its previous value.
                        if (answer.getInt("code", -1) != 0) {
                            SGDebug.d(SGProxy.this, "cp config refused: " + answer);
                            return;
                        }
                        // The sdkConfig part is applied even when the answer has no cpConfig.
                        mVoSdkServerConfig.updateDataFromServer(answer.getJSONObject("sdkConfig"));
                        KJSONObject cpConfig = answer.getJSONObject("cpConfig");
                        if (cpConfig != null) {
                            mCpServerConfigJSON = cpConfig;
                            // Only a callback registered before the answer arrives is told; one
                            // registered later has to read getCpServerConfigJSON instead.
                            if (mCpServerConfigRequestCallback != null) {
                                mCpServerConfigRequestCallback.onCallback(cpConfig);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SGDebug.d(SGProxy.this, "cp config failed: " + error);
                    }
                });
    }

    /**
     * The game's pay entry: the request goes to the channel on the UI thread.
     */
    public void pay(final Activity pActivity, final PayParams pPayParams, final IPayCallBack pPayCallBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mChannelSdk != null) {
                    mChannelSdk.pay(pActivity, pPayParams, pPayCallBack);
                } else {
                    // 302 is IPayCallBack's failure code, so the game gets an ordinary failure
                    // when init found no channel.
                    pPayCallBack.onFail(302, "no channel", pPayParams);
                }
            }
        });
    }

    public void notifyLoginSuccess(final UserInfos pUserInfos, final Map<String, String> customParams) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoginListener != null) {
                    mLoginListener.onLoginSuccess(pUserInfos, customParams);
                }
            }
        });
    }

    public void notifyLoginFail(int code, Map<String, String> customParams) {
        // Same as the three-argument form, with a fixed default message.
        notifyLoginFail(code, "登录失败", customParams);
    }

    public void notifyLoginFail(final int code, final String msg, final Map<String, String> customParams) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoginListener != null) {
                    mLoginListener.onLoginFail(code, msg, customParams);
                }
            }
        });
    }

    /**
     * Runs at once when called on the UI thread, otherwise posts to it.
     */
    public void runOnUiThread(Runnable pRunnable) {
        // On the main thread the runnable runs synchronously, before this method returns; on any
        // other thread it is queued and runs later, after whatever the main looper already holds.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pRunnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(pRunnable);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** The settings' "isQP" (card-game build); false until init has read them. */
    public boolean isQP() {
        return isQP;
    }

    /** The settings read by init (empty before). */
    public KJSONObject getSdkConfigJSON() {
        return mSdkConfigJSON;
    }

    public VoSdkServerConfig getSdkServerConfig() {
        return mVoSdkServerConfig;
    }

    /**
     * Register before the request started by init is answered in order to be told of that config.
     */
    public void setCpServerConfigRequestCallback(CpServerConfigRequestCallback pCallback) {
        mCpServerConfigRequestCallback = pCallback;
    }

    /** The last CP config from the server, or null while none has come. */
    public KJSONObject getCpServerConfigJSON() {
        return mCpServerConfigJSON;
    }

    /**
     * Only logs; the channel receives no onCreate or onNewIntent.
     */
    public void onCreate(Bundle savedInstanceState) {
        SGDebug.d(this, "onCreate " + savedInstanceState);
    }

    public void onNewIntent(Intent intent) {
        SGDebug.d(this, "onNewIntent " + intent);
    }

    /**
     * Each lifecycle forwarder calls the channel's matching method and is a no-op before init or
     * when no channel was made.
     */
    public void onPause() {
        if (mChannelSdk != null) {
            mChannelSdk.onPause();
        }
    }

    public void onResume() {
        if (mChannelSdk != null) {
            mChannelSdk.onResume();
        }
    }

    public void onStop() {
        if (mChannelSdk != null) {
            mChannelSdk.onStop();
        }
    }

    public void onDestroy() {
        if (mChannelSdk != null) {
            mChannelSdk.onDestroy();
        }
    }
}
