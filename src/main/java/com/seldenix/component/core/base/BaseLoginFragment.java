/*
 * Base for login pages whose layout and views are found by name through ResourceUtil. onCreateView
 * inflates the layout and calls initView, so getViewByName works only after that. A page navigates
 * by replacing itself in its container. On login success it reports to the game through
 * SDKCallBackUtil and then removes itself.
 */
package com.seldenix.component.core.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gamesdk.sdk.common.callback.SDKCallBackUtil;
import com.seldenix.component.utils.ResourceUtil;

public abstract class BaseLoginFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getLayoutName()), container, false);
        initView(rootView, savedInstanceState);
        return rootView;
    }

    protected abstract String getLayoutName();

    protected abstract void initView(View view, Bundle bundle);

    protected View getViewByName(String name) {
        return rootView.findViewById(ResourceUtil.getId(name));
    }

    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 用新页面替换当前页面
     */
    protected void startWithPop(Fragment fragment) {
        // getId returns the container id this fragment was added to, so the new page takes its
        // place in the same container.
        getFragmentManager().beginTransaction().replace(getId(), fragment).commit();
    }

    /**
     * 登录成功：回调游戏并关闭页面
     */
    protected void doAfterLoginSuc(int type, String json) {
        // The game is told first, and the page is removed after.
        SDKCallBackUtil.onLoginSuc(type, json);
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
