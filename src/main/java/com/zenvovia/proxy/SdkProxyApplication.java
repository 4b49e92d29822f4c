/*
 * Lifecycle hooks with empty bodies, except onProxyCreate, which registers this object as a
 * privacy listener with PrivacyImpl. As an EagleEvent subclass, it can also receive onUserAgreed.
 */
package com.zenvovia.proxy;

import android.content.Context;
import android.content.res.Configuration;

import com.dalrerio.mixsdk.sdk.other.EagleEvent;
import com.zenvovia.proxy.impl.PrivacyImpl;

/**
 * Application 生命周期代理
 */
public class SdkProxyApplication extends EagleEvent {

    public void onProxyAttachBaseContext(Context base) {
    }

    public void onProxyCreate() {
        PrivacyImpl.getInstance().registerPrivacyListener(this);
    }

    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    public void onProxyTerminate() {
    }
}
