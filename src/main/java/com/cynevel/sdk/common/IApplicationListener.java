/*
 * Receives the Application's lifecycle callbacks, each with the Application itself; SGApplication
 * calls onProxyTerminate before the framework's own step and every other method after it.
 */
package com.cynevel.sdk.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The Application's lifecycle calls, handed on to a channel's proxy.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Application pApplication, Context base);

    void onProxyCreate(Application pApplication);

    void onProxyConfigurationChanged(Application pApplication, Configuration newConfig);

    void onProxyTerminate(Application pApplication);

    void onProxyLowMemory(Application pApplication);
}
