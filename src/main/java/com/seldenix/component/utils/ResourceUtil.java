/*
 * Static name-based resource access that uses the Application from EagleSDK, so it works only
 * after that is set. Each method resolves the id through ResourceHelper, where an unknown name
 * gives 0. getId and getLayoutId return that 0 as is, while the other getters pass it to
 * Resources, which throws Resources.NotFoundException.
 */
package com.seldenix.component.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.plugin.update.utils.ResourceHelper;

/**
 * 按名称取资源
 */
public class ResourceUtil {

    private static Context getContext() {
        return EagleSDK.getInstance().getApplication();
    }

    public static int getId(String name) {
        return ResourceHelper.getId(getContext(), "id", name);
    }

    public static int getLayoutId(String name) {
        return ResourceHelper.getId(getContext(), "layout", name);
    }

    public static String getStringContainFormat(String name, Object... args) {
        return getContext().getString(ResourceHelper.getId(getContext(), "string", name), args);
    }

    public static Drawable getDrawable(String name) {
        return getContext().getResources().getDrawable(ResourceHelper.getDrawableId(getContext(), name));
    }

    public static int getColor(String name) {
        return getContext().getResources().getColor(ResourceHelper.getId(getContext(), "color", name));
    }
}
