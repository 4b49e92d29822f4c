// Stand-in for the ad SDK's (com.mixad.sdk) Application hooks: keeps what it is handed.
package com.mixad.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class AdSDKProxyApp {

    public static Application application;
    public static Context baseContext;
    public static Configuration configuration;
    public static boolean terminated;

    public static void onCreate(Application app) {
        application = app;
    }

    public static void attachBaseContext(Context base) {
        baseContext = base;
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        configuration = newConfig;
    }

    public static void onTerminate() {
        terminated = true;
    }
}
