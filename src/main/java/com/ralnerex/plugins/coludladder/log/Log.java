/*
 * Wraps SimpleLogUtil behind one switch. Messages pass only after init enables debug, or when init
 * gets false but isLoggable reports DEBUG for TAG. Before init, nothing is logged.
 */
package com.ralnerex.plugins.coludladder.log;

import com.doraemon.util.SimpleLogUtil;

/**
 * 日志打印类
 */

public class Log {

    public static String TAG = "CloudLadder";
    private static boolean isDebug;

    public static void d(String tag, String msg) {
        if (isDebug) {
            SimpleLogUtil.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            SimpleLogUtil.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            SimpleLogUtil.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            SimpleLogUtil.e(tag, msg);
        }
    }

    public static void init(boolean isDebug) {
        Log.isDebug = isDebug;
        if (!isDebug) {
            // Lets logging be turned on from the device for the "CloudLadder" tag even when debug
            // is off.
            Log.isDebug = android.util.Log.isLoggable(TAG, android.util.Log.DEBUG);
        }

        // Prints the resulting flag to standard output whatever its value.
        System.out.println(TAG + " " + Log.isDebug);
    }

}
