/*
 * Static, process-wide state for the update flow: the update info object, and whether the
 * mobile-data warning has been shown.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.config;

import org.json.JSONObject;

public class Configure {

    /**
     * 更新信息：packageUrl、md5
     */
    public static JSONObject updateInfo;

    /**
     * 是否已提示过移动网络下载
     */
    public static boolean isShowFlowWarm;
}
