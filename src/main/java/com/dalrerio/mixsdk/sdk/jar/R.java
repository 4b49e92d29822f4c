package com.dalrerio.mixsdk.sdk.jar;

public final class R {

    private R() {
    }
}
