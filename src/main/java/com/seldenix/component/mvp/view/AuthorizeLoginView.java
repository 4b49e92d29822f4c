/*
 * Callbacks a presenter uses to report login results and request opening a browser.
 */
package com.seldenix.component.mvp.view;

import com.seldenix.component.core.base.BaseView;

public interface AuthorizeLoginView extends BaseView {

    void onLoginSuccess(int type, String json);

    void onLoginFailed(int errCode, int event, String message);

    void openBrowser();
}
