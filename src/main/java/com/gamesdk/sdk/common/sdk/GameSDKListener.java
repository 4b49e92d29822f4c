/*
 * Callback pair for SDK results: a fastjson object plus a message on success, or an error message
 * and code on failure.
 */
package com.gamesdk.sdk.common.sdk;

import com.alibaba.fastjson.JSONObject;

public interface GameSDKListener {

    void onSuc(JSONObject result, String msg);

    void onFail(String error, int code);
}
