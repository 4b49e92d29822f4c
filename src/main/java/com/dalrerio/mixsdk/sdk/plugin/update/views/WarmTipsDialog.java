package com.dalrerio.mixsdk.sdk.plugin.update.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

public class WarmTipsDialog extends BaseDialog {

    protected Button btnNegative;
    protected Button btnPositive;

    public WarmTipsDialog(Context context) {
        super(context);
    }

    public void setContent(String content) {
        setText("tv_warm_tips", content);
    }


    public void setNegativeEvent(String text, View.OnClickListener listener) {
        if (null != btnNegative) {
            if (!TextUtils.isEmpty(text)) {
                btnNegative.setText(text);
            }
            btnNegative.setOnClickListener(listener);
        }
    }

    public void setPositiveEvent(String text, View.OnClickListener listener) {
        if (null != btnPositive) {
            if (!TextUtils.isEmpty(text)) {
                btnPositive.setText(text);
            }
            btnPositive.setOnClickListener(listener);
        }
    }

    @Override
    public String getLayoutName() {
        return "dialog_eagle_update_warm_tip";
    }

    @Override
    public void initView() {
        View view = findViewByName("btn_update_negative");
        if (view instanceof Button) {
            btnNegative = (Button) view;
        }
        View view1 = findViewByName("btn_update_positive");
        if (view1 instanceof Button) {
            btnPositive = (Button) view1;
        }
    }
}
