// Stand-in for the device-ID library's (com.bun.lib) logger.
package com.bun.lib;

import android.util.Log;

public class a {

    public static void a(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }
}
