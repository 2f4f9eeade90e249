/*
 * Result callbacks that SGProxy posts through runOnUiThread; a failure carries a code, a message
 * and the caller's custom parameters.
 */
package com.cynevel.sdk.common;

import com.cynevel.sdk.plugin.user.UserInfos;

import java.util.Map;

/**
 * The game's listener for login results, given to SGProxy.init. Called on the UI thread.
 */
public interface ISGLoginListener {
    void onLoginSuccess(UserInfos pUserInfos, Map<String, String> customParams);

    void onLoginFail(int code, String msg, Map<String, String> customParams);
}
