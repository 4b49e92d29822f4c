/*
 * Singleton that passes the user-agreement event on to registered listeners. The instance is built
 * on the first getInstance call and registers itself with EagleSDK then, so it receives the event
 * from that point on. A listener equal to one already held is ignored, and listeners are called in
 * registration order.
 */
package com.zenvovia.proxy.impl;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.other.EagleEvent;

import java.util.ArrayList;
import java.util.List;

public class PrivacyImpl extends EagleEvent {

    private final List<EagleEvent> events;

    private PrivacyImpl() {
        events = new ArrayList<>();
        EagleSDK.getInstance().register(this);
    }

    public void registerPrivacyListener(EagleEvent listener) {
        if (events.contains(listener)) {
            return;
        }
        events.add(listener);
    }

    public static PrivacyImpl getInstance() {
        return SingleHolder.INSTANCE;
    }

    @Override
    public void onUserAgreed() {
        super.onUserAgreed();
        for (EagleEvent event : events) {
            event.onUserAgreed();
        }
    }

    private static class SingleHolder {
        public static final PrivacyImpl INSTANCE = new PrivacyImpl();
    }
}
