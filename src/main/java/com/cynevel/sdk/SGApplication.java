/*
 * Forwards each Application lifecycle callback to one IApplicationListener, an ApplicationProxy
 * made when the object is built. Every callback runs the framework step first and then the proxy,
 * except onTerminate, which tells the proxy before the framework step.
 */
package com.cynevel.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.cynevel.sdk.common.IApplicationListener;
import com.ixnora.bridge.ApplicationProxy;

/**
 * The app's Application (named in the manifest): hands its lifecycle calls to the channel's
 * ApplicationProxy.
 */
public class SGApplication extends Application {

    /**
     * Made in the field initializer, so it already exists when attachBaseContext, the first
     * callback, arrives.
     */
    private final IApplicationListener mProxy = new ApplicationProxy();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mProxy.onProxyAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mProxy.onProxyCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mProxy.onProxyConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        mProxy.onProxyTerminate(this);
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mProxy.onProxyLowMemory(this);
    }
}
