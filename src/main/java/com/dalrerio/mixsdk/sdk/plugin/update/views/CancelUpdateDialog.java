/*
 * Cancel-update confirmation; actionDialog creates one and shows it through showTips with a fixed
 * message and button label.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.views;

import android.content.Context;

/**
 * 取消更新提示：继续更新或停止
 */
public class CancelUpdateDialog extends WarmTipsDialog {

    public CancelUpdateDialog(Context context) {
        super(context);
    }

    public static void actionDialog(Context context) {
        new CancelUpdateDialog(context).showTips("确定要取消更新吗？", "继续更新", false);
    }
}
