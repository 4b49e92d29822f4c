/*
 * Two-button prompt shown before an update download. showTips fills in the text and wires the
 * buttons: cancel only closes the prompt, and continue opens a DownloadDialog. initView finds the
 * buttons by resource name, and the event setters do nothing while a button is still null.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalrerio.mixsdk.sdk.plugin.update.config.Configure;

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
            // Empty text keeps the label from the layout; the listener is set either way.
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

    /**
     * 显示提示，继续时重新打开下载（isFlow：同意使用移动网络）
     */
    protected void showTips(String content, String positiveText, final boolean isFlow) {
        setContent(content);
        setNegativeEvent("取消更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setPositiveEvent(positiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFlow) {
                    // Recording consent here lets DownloadDialog.onNetChange keep downloading on
                    // mobile data instead of stopping and asking again.
                    Configure.isShowFlowWarm = true;
                }
                dismiss();
                // This prompt is dismissed first, then a new DownloadDialog is created, shown and
                // started.
                DownloadDialog.actionDialog(getContext(), isFlow);
            }
        });
        dialogShow(false);
    }

    @Override
    public String getLayoutName() {
        return "dialog_eagle_update_warm_tip";
    }

    @Override
    public void initView() {
        View negativeView = findViewByName("btn_update_negative");
        // A view with this name that is not a Button leaves the field null.
        if (negativeView instanceof Button) {
            btnNegative = (Button) negativeView;
        }
        View positiveView = findViewByName("btn_update_positive");
        if (positiveView instanceof Button) {
            btnPositive = (Button) positiveView;
        }
    }
}
