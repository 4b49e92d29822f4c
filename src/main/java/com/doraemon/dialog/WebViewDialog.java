/*
 * Dialog whose whole content is a WebView created from the given activity; loadUrl returns the
 * dialog so loading and showing can be chained.
 */
package com.doraemon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页弹窗
 */
public class WebViewDialog extends Dialog {

    private final WebView webView;

    public WebViewDialog(Activity activity) {
        super(activity);
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
    }

    public WebViewDialog loadUrl(String url) {
        webView.loadUrl(url);
        return this;
    }
}
