/*
 * Logs a debug line when the host application attaches its base context and when it is created,
 * through the IApplicationListener callbacks. The configuration-change, terminate and low-memory
 * callbacks are empty.
 */
package com.ixnora.bridge;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.cynevel.sdk.common.IApplicationListener;
import com.cynevel.sdk.utils.SGDebug;

public class ApplicationProxy implements IApplicationListener {
    @Override
    public void onProxyAttachBaseContext(Application pApplication, Context base) {
        SGDebug.print_i("*********onProxyAttachBaseContext*********");
    }

    @Override
    public void onProxyCreate(Application pApplication) {
        SGDebug.print_i("*********onProxyCreate*********");

    }

    /**
     * Left empty on purpose: configuration changes, termination and low memory need no work in
     * this bridge.
     */
    @Override
    public void onProxyConfigurationChanged(Application pApplication, Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate(Application pApplication) {

    }

    @Override
    public void onProxyLowMemory(Application pApplication) {

    }
}
