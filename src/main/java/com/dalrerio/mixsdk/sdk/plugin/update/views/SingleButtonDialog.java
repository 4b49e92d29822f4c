/*
 * Dialog with one named button whose clicks go to a replaceable listener. The handler reads the
 * listener field at click time, so setSingleButtonDialogListener affects later clicks, and a null
 * listener makes clicks do nothing.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.views;

import android.content.Context;
import android.view.View;

public abstract class SingleButtonDialog extends BaseDialog {

    private SingleButtonDialogListener listener;

    public SingleButtonDialog(Context context, SingleButtonDialogListener listener) {
        super(context);
        this.listener = listener;
        // Runs after BaseDialog has set the layout, so the button named by getSingleBtnName must
        // exist in that layout.
        findViewByName(getSingleBtnName()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleButtonDialog.this.listener != null) {
                    SingleButtonDialog.this.listener.onClick(v);
                }
            }
        });
    }

    public void setSingleButtonDialogListener(SingleButtonDialogListener listener) {
        this.listener = listener;
    }

    public abstract String getSingleBtnName();

    public interface SingleButtonDialogListener {
        void onClick(View v);
    }
}
