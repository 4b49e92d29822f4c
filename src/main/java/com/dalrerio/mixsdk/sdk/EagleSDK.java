/*
 * Process-wide singleton that holds the Application set at startup and a list of event listeners.
 * onUserAgreed passes the privacy-agreement signal to every registered listener in registration
 * order.
 */
package com.dalrerio.mixsdk.sdk;

import android.app.Application;

import com.dalrerio.mixsdk.sdk.other.EagleEvent;

import java.util.ArrayList;
import java.util.List;

public class EagleSDK {

    private static class SingleHolder {
        public static final EagleSDK INSTANCE = new EagleSDK();
    }

    /**
     * Not synchronized, and duplicates are kept, so a listener registered twice is called twice.
     */
    private final List<EagleEvent> events = new ArrayList<>();
    private Application application;

    public static EagleSDK getInstance() {
        return SingleHolder.INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void register(EagleEvent event) {
        events.add(event);
    }

    /**
     * 游戏告知用户已同意隐私协议
     */
    public void onUserAgreed() {
        for (EagleEvent event : events) {
            event.onUserAgreed();
        }
    }
}
