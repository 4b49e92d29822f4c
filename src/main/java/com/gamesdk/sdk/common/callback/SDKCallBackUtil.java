/*
 * Holds one static game login listener and reports login results to it. On success it parses the
 * JSON string with fastjson and passes both forms. On failure it first posts a tracking event,
 * then reports the message and code. With no listener set, results are dropped, but the tracking
 * post still happens.
 */
package com.gamesdk.sdk.common.callback;

import com.alibaba.fastjson.JSON;
import com.gamesdk.sdk.common.sdk.GameSDKListener;
import com.seldenix.component.core.api.SDKEventPost;

/**
 * 回调游戏的登录结果
 */
public class SDKCallBackUtil {

    private static GameSDKListener loginListener;

    public static void setLoginListener(GameSDKListener listener) {
        loginListener = listener;
    }

    public static void onLoginSuc(int type, String json) {
        if (loginListener != null) {
            loginListener.onSuc(JSON.parseObject(json), json);
        }
    }

    public static void onLoginFailWithCallTrack(int errCode, int event, String message) {
        SDKEventPost.postTrack(event, errCode);
        if (loginListener != null) {
            loginListener.onFail(message, errCode);
        }
    }
}
