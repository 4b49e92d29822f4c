/*
 * Forwards each lifecycle hook of the proxy application to AdSDKProxyApp after the base class has
 * handled it. onProxyCreate passes the application held by EagleSDK rather than this object. On
 * user consent it registers an ADReportListener with AdSDK, so ad reporting is wired up only after
 * agreement.
 */
package com.zenvovia.proxy;

import android.content.Context;
import android.content.res.Configuration;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.mixad.sdk.AdSDK;
import com.mixad.sdk.AdSDKProxyApp;
import com.mixad.sdk.base.ADReportListener;

public class AdProxyApplication extends SdkProxyApplication {

    @Override
    public void onProxyCreate() {
        super.onProxyCreate();
        AdSDKProxyApp.onCreate(EagleSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.onProxyAttachBaseContext(base);
        AdSDKProxyApp.attachBaseContext(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onProxyConfigurationChanged(newConfig);
        AdSDKProxyApp.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProxyTerminate() {
        super.onProxyTerminate();
        AdSDKProxyApp.onTerminate();
    }

    @Override
    public void onUserAgreed() {
        super.onUserAgreed();
        AdSDK.getInstance().registerExtListener(new ADReportListener(EagleSDK.getInstance().getApplication()));
    }
}
