package com.lorradex.authorize;

/**
 * 授权回调
 */

public interface OnAuthorizeCallback {
    /**
     * 授权成功
     * @param resultJson 授权结果，字符串转JSONObject后可取出{@code ticket}
     */
    void onSuccess(String resultJson);

    /**
     * 授权失败
     * @param code 失败码
     * @param message 失败原因
     */
    void onError(@AuthorizeCode int code, String message);

    /**
     * 授权取消
     */
    void onCancel();
}
