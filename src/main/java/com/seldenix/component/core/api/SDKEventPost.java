/*
 * Records tracking events by writing the event and type to the error log.
 */
package com.seldenix.component.core.api;

import com.gamesdk.sdk.common.utils.LogUtil;

/**
 * 埋点：没有埋点服务，记录到日志
 */
public class SDKEventPost {

    public static void postTrack(int event, int type) {
        LogUtil.e("track event=" + event + " type=" + type);
    }
}
