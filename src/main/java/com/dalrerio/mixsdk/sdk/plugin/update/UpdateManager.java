/*
 * Singleton that hands an APK file to the system installer through a view intent, started from the
 * Application stored in EagleSDK.
 */
package com.dalrerio.mixsdk.sdk.plugin.update;

import android.content.Intent;
import android.net.Uri;

import com.dalrerio.mixsdk.sdk.EagleSDK;

import java.io.File;

public class UpdateManager {

    private static class SingleHolder {
        public static final UpdateManager INSTANCE = new UpdateManager();
    }

    public static UpdateManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from an Application context, not from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EagleSDK.getInstance().getApplication().startActivity(intent);
    }
}
