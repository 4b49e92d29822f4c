/*
 * Singleton client for the user service: ticket login and account login each send a form POST to
 * the user_host URL from the game config. Responses are parsed as code, msg and data. Network
 * errors and parse errors become code -1. Every result is posted to the main thread, where code 0
 * calls onSuc and any other code calls onFail.
 */
package com.gamesdk.sdk.user.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gamesdk.sdk.common.config.SDKConfig;
import com.gamesdk.sdk.common.sdk.GameSDKListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用户服务：POST 到 user_host，返回 {code, msg, data}，code 为 0 成功
 */
public class UserNetwork {

    private static class SingleHolder {
        public static final UserNetwork INSTANCE = new UserNetwork();
    }

    /**
     * One shared OkHttpClient, so all calls reuse its connection pool and dispatcher.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static UserNetwork getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void ticketLogin(String ticket, GameSDKListener listener) {
        post(new FormBody.Builder().add("ticket", ticket).build(), listener);
    }

    public void login(String account, String password, GameSDKListener listener) {
        post(new FormBody.Builder().add("account", account).add("password", password).build(), listener);
    }

    private void post(FormBody body, final GameSDKListener listener) {
        Request request = new Request.Builder().url(SDKConfig.getGameConfig("user_host")).post(body).build();
        // enqueue runs the call on OkHttp background threads, so the callbacks below run off the
        // main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback(listener, -1, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject result = JSON.parseObject(response.body().string());
                    // getIntValue returns 0 when code is missing, so a body without a code field
                    // is treated as success.
                    callback(listener, result.getIntValue("code"), result.getString("msg"), result.getJSONObject("data"));
                } catch (Exception e) {
                    callback(listener, -1, e.getMessage(), null);
                }
            }
        });
    }

    private void callback(final GameSDKListener listener, final int code, final String msg, final JSONObject data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    // The success message is the JSON text of data; String.valueOf turns a null
                    // data into the text null.
                    listener.onSuc(data, String.valueOf(data));
                } else {
                    listener.onFail(msg, code);
                }
            }
        });
    }
}
