/*
 * Drives a box-authorized login. It starts WAuthorizeApi with the box package and game id from
 * SDKConfig, reads the ticket from the returned JSON and saves any "ext" object with the box
 * package added. It then exchanges the ticket through UserNetwork.ticketLogin and reports the
 * outcome to the view. Authorization errors close the loading dialog, and an uninstalled box opens
 * the browser.
 */
package com.seldenix.component.mvp.presenter.login;

import android.content.Context;
import android.text.TextUtils;

import com.gamesdk.sdk.common.config.SDKConfig;
import com.gamesdk.sdk.common.sdk.GameSDKListener;
import com.gamesdk.sdk.common.utils.LogUtil;
import com.gamesdk.sdk.user.network.UserNetwork;
import com.lorradex.authorize.AuthorizeCode;
import com.lorradex.authorize.OnAuthorizeCallback;
import com.lorradex.authorize.WAuthorizeApi;
import com.seldenix.component.core.api.SDKEventPost;
import com.seldenix.component.mvp.view.AuthorizeLoginView;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeLoginPresenter {

    private final AuthorizeLoginView mView;

    public AuthorizeLoginPresenter(AuthorizeLoginView view) {
        mView = view;
    }

    /**
     * 授权登录
     */
    public void doAuthorizeLogin(Context context) {
        final String targetPkgName = SDKConfig.getBoxPackageName();
        WAuthorizeApi.getInstance().doAuthorize(context, SDKConfig.getBoxGameId(), targetPkgName, new OnAuthorizeCallback() {
            @Override
            public void onSuccess(String resultJson) {
                LogUtil.e(resultJson);
                // A null or empty result is routed to onError with -100, which only logs and
                // closes the dialog.
                if (TextUtils.isEmpty(resultJson)) {
                    onError(-100, "no resultJson in authorize login");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    // A result without "ticket" is routed to onError with -101.
                    if (!jsonObject.has("ticket")) {
                        onError(-101, "no ticket in authorize login");
                        return;
                    }
                    String ticket = jsonObject.getString("ticket");

                    //盒子跟游戏扩展参数
                    JSONObject obj = jsonObject.optJSONObject("ext");
                    // For example {"ticket":"t","ext":{"a":1}} saves {"a":1,"boxAppPackage":"<box
                    // package>"} before the ticket login.
                    if (obj != null){
                        obj.put("boxAppPackage",targetPkgName);
                        SDKConfig.saveBoxCacheExt(obj.toString());
                    }

                    doTicketLogin(ticket);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e(message);
                mView.closeLoadingDialog();
                // Only UNINSTALLED (-2) opens the browser; every other code just logs and closes
                // the dialog.
                if (code == AuthorizeCode.UNINSTALLED) {
                    mView.openBrowser();
                }
            }

            @Override
            public void onCancel() {
                LogUtil.e("onCancel");
                mView.showToastMessage(false, "已取消授权");
                mView.closeLoadingDialog();
            }
        });
    }

    public void doTicketLogin(String ticket) {
        // An empty ticket returns without telling the view.
        if (TextUtils.isEmpty(ticket)) {
            LogUtil.e("ticket 不能为空");
            return;
        }
        // 15 is the same value later passed to onLoginSuccess and onLoginFailed.
        SDKEventPost.postTrack(8194, 15);
        UserNetwork.getInstance().ticketLogin(ticket, new GameSDKListener() {
            @Override
            public void onSuc(com.alibaba.fastjson.JSONObject result, String msg) {
                mView.onLoginSuccess(15, msg);
            }

            @Override
            public void onFail(String error, int code) {
                // On failure the dialog is closed before the view is told.
                mView.closeLoadingDialog();
                mView.onLoginFailed(15, code, error);
            }
        });
    }
}
