/*
 * Base listener with an empty callback; subclasses override onUserAgreed and register with
 * EagleSDK to be notified.
 */
package com.dalrerio.mixsdk.sdk.other;

/**
 * SDK 事件，按需重写
 */
public class EagleEvent {

    public void onUserAgreed() {
    }
}
