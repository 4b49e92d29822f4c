/*
 * Looks up resource ids by type and name in the calling app's package at run time; getIdentifier
 * returns 0 when no such resource exists.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.utils;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResourceHelper {

    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, "drawable", name);
    }
}
