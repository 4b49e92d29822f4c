/*
 * Holds the package-wide switch that HttpLoggingInterceptor checks before logging; it stays off
 * until debug(true) is called.
 */
package com.dalrerio.mixsdk.sdk.okhttp.logger;

public class OkLogger {

    static boolean isLogEnable;

    public static void debug(boolean isEnable) {
        isLogEnable = isEnable;
    }
}
