/*
 * Application subclass that stores itself in EagleSDK and forwards each lifecycle callback to a
 * held proxy object after calling the superclass.
 */
package com.zenvovia.proxy;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dalrerio.mixsdk.sdk.EagleSDK;

/**
 * 清单中的 Application：把生命周期交给 AdProxyApplication
 */
public class ProxyApplication extends Application {

    private final AdProxyApplication proxy = new AdProxyApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This is set during attachBaseContext, before onCreate, so code reached from the proxy's
        // callbacks can use the Application from EagleSDK.
        EagleSDK.getInstance().setApplication(this);
        proxy.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        proxy.onProxyCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        proxy.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        proxy.onProxyTerminate();
    }
}
