/*
 * User actions that a plugin must handle. The methods with customParams carry the caller's map
 * through, and exit also takes an IExitListener.
 */
package com.cynevel.sdk.plugin.user;

import android.app.Activity;

import java.util.Map;

/**
 * A user plugin that UserProxy holds under its type (101 channel, 102 company).
 */
public interface IUserPlugin {
    void login(Activity pActivity, Map<String, String> customParams);

    void switchLogin(Activity pActivity, Map<String, String> customParams);

    void logout(Activity pActivity);

    void exit(Activity pActivity, Map<String, String> customParams, IExitListener pExitListener);

    void moreGame(Activity pActivity);

    void pauseGame(Activity pActivity);

    void submitExtraData(UserExtraData pExtraData);
}
