/*
 * A login screen offering one-tap authorized login, plus a button that switches to account login.
 * initView looks views up by resource name, wires both buttons, sizes the container and creates
 * the presenter. Tapping authorize shows the loading state, then asks the presenter to log in
 * after 300 ms. The presenter reports back through the view callbacks: success shows a tip and
 * hands off to doAfterLoginSuc after 800 ms, failure goes to the SDK callback, and openBrowser
 * launches the configured box_host URL.
 */
package com.seldenix.component.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.doraemon.util.SizeUtils;
import com.gamesdk.sdk.common.callback.SDKCallBackUtil;
import com.gamesdk.sdk.common.config.SDKConfig;
import com.gamesdk.sdk.common.utils.LogUtil;
import com.seldenix.component.core.base.BaseLoginFragment;
import com.seldenix.component.mvp.presenter.login.AuthorizeLoginPresenter;
import com.seldenix.component.mvp.view.AuthorizeLoginView;
import com.seldenix.component.utils.ResourceUtil;
import com.seldenix.doraemon.utils.ImageUtil;
import com.seldenix.doraemon.utils.UiCalculateUtil;

public class AuthorizeLoginFragment extends BaseLoginFragment implements AuthorizeLoginView {

    private LinearLayout llContains;
    private TextView btnAuthorLogin;
    private View btnOtherLogin;
    private View llLoadingView;
    private View progressBar;
    private View ivLoginTips;
    private TextView tvLoginTips;
    private AuthorizeLoginPresenter presenter;

    /**
     * The caller's source is stored under track_source in the arguments bundle, which Android
     * keeps when the fragment is re-created.
     */
    public static AuthorizeLoginFragment getInstance(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("track_source", source);
        AuthorizeLoginFragment fragment = new AuthorizeLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        llContains = (LinearLayout) getViewByName("ll_contains");
        btnAuthorLogin = (TextView) getViewByName("btn_author_login");
        btnOtherLogin = getViewByName("btn_other_login");
        llLoadingView = getViewByName("ll_loading_views");
        progressBar = getViewByName("progressBar_authorize");
        ivLoginTips = getViewByName("iv_authorize_suc");
        tvLoginTips = (TextView) getViewByName("tv_authorize_tips");
        btnOtherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to the account login fragment, passing main as its source.
                startWithPop(LoginByAccountFragment.getInstance("main"));
            }
        });

        btnAuthorLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAuthorizeLogin();
            }
        });

        // Must run after llContains is looked up, since it replaces that view's layout params.
        autoInflaterUI();
        // The presenter gets this fragment as its view and answers through the callbacks below.
        presenter = new AuthorizeLoginPresenter(this);

        // A missing or empty box_name falls back to a fixed default, which fills the placeholder
        // of the xf_box_authorize string.
        String boxName = SDKConfig.getGameConfig("box_name");
        if (TextUtils.isEmpty(boxName)) {
            boxName = "玩呗";
        }
        btnAuthorLogin.setText(ResourceUtil.getStringContainFormat("xf_box_authorize", boxName));
    }

    private void doAuthorizeLogin() {
        // Both buttons become invisible first, so they take no further taps during the 300 ms
        // wait.
        doShowLoadingDialog();
        // A no-argument Handler binds to the current thread's looper, here the UI thread, so the
        // presenter call runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.doAuthorizeLogin(getActivity());
            }
        }, 300);
    }

    private void autoInflaterUI() {
        // Width comes from calculateTheLayoutWidth with factors 0.45 and 0.85, height wraps
        // content, and the container is centered in its RelativeLayout parent.
        int calculateWidth = UiCalculateUtil.calculateTheLayoutWidth(getActivity(), 0.45f, 0.85f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(calculateWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        llContains.setLayoutParams(lp);

        ImageView ivBg = (ImageView) getViewByName("iv_author_bg");
        // The cast requires ic_bg_authorize to be a BitmapDrawable, or a ClassCastException
        // follows.
        Bitmap bgBitmap = ((BitmapDrawable) ResourceUtil.getDrawable("ic_bg_authorize")).getBitmap();
        // Rounds the image's bottom at its full width, with 60 dp and 10 dp converted to pixels
        // for the last two arguments.
        Bitmap bitmap = ImageUtil.roundBottomBitmapByShader(bgBitmap, bgBitmap.getWidth(), SizeUtils.dp2px(60), SizeUtils.dp2px(10));
        ivBg.setImageBitmap(bitmap);

    }

    @Override
    public void onLoginSuccess(final int loginType, final String message) {
        // Swaps the progress spinner for the success icon and a login-succeeded text.
        progressBar.setVisibility(View.GONE);
        ivLoginTips.setVisibility(View.VISIBLE);
        tvLoginTips.setText("登录成功");

        // The 800 ms delay keeps the success state on screen before the inherited doAfterLoginSuc
        // continues with the type and payload.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doAfterLoginSuc(loginType, message);
            }
        }, 800);

    }

    @Override
    public void onLoginFailed(int errCode, int event, String message) {
        // Failure goes straight to the SDK's tracked login-fail callback, and this method changes
        // no views.
        SDKCallBackUtil.onLoginFailWithCallTrack(errCode, event, message);
    }

    @Override
    public void showToastMessage(boolean isError, String message) {
        // The isError flag is ignored, so errors and notices show the same toast.
        showToast(message);
    }

    @Override
    public void doShowLoadingDialog() {
        // closeLoadingDialog reverses exactly these three visibility changes.
        llLoadingView.setVisibility(View.VISIBLE);
        btnAuthorLogin.setVisibility(View.INVISIBLE);
        btnOtherLogin.setVisibility(View.INVISIBLE);
    }

    @Override
    public void closeLoadingDialog() {
        llLoadingView.setVisibility(View.GONE);
        btnAuthorLogin.setVisibility(View.VISIBLE);
        btnOtherLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void openBrowser() {
        // An unset box_host ends with only a log line, so no intent with an empty URI is started.
        String boxHost = SDKConfig.getGameConfig("box_host");
        if (TextUtils.isEmpty(boxHost)) {
            LogUtil.e("no box host config");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // An ACTION_VIEW intent with the host URI lets the system choose an app to open it.
        intent.setData(Uri.parse(boxHost));
        startActivity(intent);
    }

    @Override
    protected String getLayoutName() {
        // Every name passed to getViewByName in initView must exist in this layout.
        return "x_fragment_authorize_login";
    }
}
