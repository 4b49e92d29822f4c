/*
 * Mobile-data download warning; actionDialog creates one and shows it through showTips with a
 * fixed message and button label, passing true.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.views;

import android.content.Context;

/**
 * 移动网络提示：继续使用流量下载
 */
public class FlowTitleDialog extends WarmTipsDialog {

    public FlowTitleDialog(Context context) {
        super(context);
    }

    public static void actionDialog(Context context) {
        new FlowTitleDialog(context).showTips("当前为移动网络，继续下载将消耗流量", "继续下载", true);
    }
}
