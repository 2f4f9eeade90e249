/*
 * Result of loginBoundRequest; on failure the login data is null and pMsg holds the reason.
 */
package com.cynevel.sdk.game.channel;

public interface ISGLoginCallback {
    void onCallback(boolean isLoginSucc, VoSGLoginData pVoSGLoginData, String pMsg);
}
