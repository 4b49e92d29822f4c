/*
 * Base for untitled dialogs whose layout, views and strings are found by resource name. The
 * constructor sets the layout named by getLayoutName and then calls initView. Subclasses therefore
 * build their views during construction, before their own constructor body and field initializers
 * run.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalrerio.mixsdk.sdk.plugin.update.utils.ResourceHelper;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getId(context, "layout", getLayoutName()));
        initView();
    }

    public abstract String getLayoutName();

    public abstract void initView();

    public View findViewByName(String name) {
        return findViewById(ResourceHelper.getId(getContext(), "id", name));
    }

    public void setText(String idName, String text) {
        ((TextView) findViewByName(idName)).setText(text);
    }

    public String getString(String name) {
        return getContext().getString(ResourceHelper.getId(getContext(), "string", name));
    }

    public void dialogShow(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }
}
