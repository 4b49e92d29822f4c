/*
 * Error logging through SimpleLogUtil under the GameSDK tag.
 */
package com.gamesdk.sdk.common.utils;

import com.doraemon.util.SimpleLogUtil;

public class LogUtil {

    private static final String TAG = "GameSDK";

    public static void e(String msg) {
        SimpleLogUtil.e(TAG, msg);
    }
}
