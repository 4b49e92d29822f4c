/*
 * A clickable text span that opens its URL in a WebViewDialog when tapped and draws the link in
 * the theme color without an underline.
 */
package com.seldenix.component.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.doraemon.dialog.WebViewDialog;
import com.seldenix.component.utils.ResourceUtil;

public class XPrivacySpan extends ClickableSpan {

    private final Activity mAct;
    private final String mUrl;

    public XPrivacySpan(Activity act, String url) {
        mAct = act;
        mUrl = url;

    }

    @Override
    public void onClick(View widget) {
        //去除点击空白处背景
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
        }
        // Nothing happens when the activity is null or the URL is empty; runOnUiThread runs the
        // dialog at once on the main thread, or posts it there from another thread.
        if (mAct != null && !TextUtils.isEmpty(mUrl)) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new WebViewDialog(mAct).loadUrl(mUrl).show();
                }
            });
        }
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link color and underline first, and the two lines below
        // override both.
        super.updateDrawState(ds);
        ds.setColor(ResourceUtil.getColor("color_theme"));
        ds.setUnderlineText(false); //去除下划线
    }
}
