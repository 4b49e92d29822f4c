/*
 * A login screen that binds its input views and button by name once the layout named by
 * getLayoutName is inflated. A click checks that both fields are filled and sends them through the
 * UserNetwork singleton. On success the base class's doAfterLoginSuc receives the server message;
 * on failure the error text is shown as a toast.
 */
package com.seldenix.component.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.gamesdk.sdk.common.sdk.GameSDKListener;
import com.gamesdk.sdk.user.network.UserNetwork;
import com.seldenix.component.core.base.BaseLoginFragment;

/**
 * 账号密码登录
 */
public class LoginByAccountFragment extends BaseLoginFragment {

    private EditText etAccount;
    private EditText etPassword;

    /**
     * The source goes into the fragment arguments under track_source, which the framework restores
     * if the fragment is recreated.
     */
    public static LoginByAccountFragment getInstance(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("track_source", source);
        LoginByAccountFragment fragment = new LoginByAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        etAccount = (EditText) getViewByName("et_account");
        etPassword = (EditText) getViewByName("et_password");
        getViewByName("btn_account_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
    }

    private void doLogin() {
        // Only the account is trimmed. A password of spaces is not empty, so it passes the check
        // and is sent as typed.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showToast("请输入账号和密码");
            return;
        }
        UserNetwork.getInstance().login(account, password, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject result, String msg) {
                doAfterLoginSuc(1, msg);
            }

            @Override
            public void onFail(String error, int code) {
                showToast(error);
            }
        });
    }

    @Override
    protected String getLayoutName() {
        return "x_fragment_account_login";
    }
}
