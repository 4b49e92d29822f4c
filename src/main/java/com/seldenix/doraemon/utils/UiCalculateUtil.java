/*
 * Returns a layout width as a fraction of the screen width, with the ratio chosen by the current
 * orientation; for example, 1080 px wide in portrait with a ratio of 0.8 gives 864, truncated to
 * int.
 */
package com.seldenix.doraemon.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class UiCalculateUtil {

    /**
     * 按横竖屏比例计算布局宽度
     */
    public static int calculateTheLayoutWidth(Activity activity, float landscapeRatio, float portraitRatio) {
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return (int) (activity.getResources().getDisplayMetrics().widthPixels * (isLandscape ? landscapeRatio : portraitRatio));
    }
}
