/*
 * Static logging helpers that forward to SimpleLogUtil, using the EagleSDK tag unless d is given
 * its own tag.
 */
package com.dalrerio.mixsdk.sdk.log;

import com.doraemon.util.SimpleLogUtil;

public class Log {

    private static final String TAG = "EagleSDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        SimpleLogUtil.d(tag, msg);
    }

    public static void i(String msg) {
        SimpleLogUtil.i(TAG, msg);
    }

    public static void e(String msg) {
        SimpleLogUtil.e(TAG, msg);
    }
}
