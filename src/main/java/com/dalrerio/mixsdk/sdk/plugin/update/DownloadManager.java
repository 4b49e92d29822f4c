/*
 * Works out where the package described by Configure.updateInfo is saved in the app's files
 * directory, then starts or cancels its download through DownloadHelper. startDownload first
 * derives two paths, a final file and a ".downloading" temp file. If the final file already
 * exists, it reports completion at once; otherwise it resumes from the temp file's length. The
 * single instance keeps both paths and the latest Call between calls, so stopDownload cancels only
 * the most recent download.
 */
package com.dalrerio.mixsdk.sdk.plugin.update;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Call;
import com.dalrerio.mixsdk.sdk.plugin.update.config.Configure;
import com.dalrerio.mixsdk.sdk.plugin.update.net.DownloadHelper;
import com.dalrerio.mixsdk.sdk.plugin.update.net.DownloadListener;

import java.io.File;

public class DownloadManager {

    private static class SingleHolder {
        public static final DownloadManager INSTANCE = new DownloadManager();
    }

    private String savePath;
    private String downloadingPath;
    private Call downloadCall;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * The name is the md5 argument when one is given, else the last path segment of the URL. For a
     * URL ending in /app.apk this sets downloadingPath to files/app.apk.downloading and savePath
     * to files/app.apk; replace removes every ".downloading" in the path.
     */
    private void savePath(Context context, String downUrl, String md5) {
        String fileName;
        if (TextUtils.isEmpty(md5)) {
            if (downUrl.contains("/")) {
                String[] tmp = downUrl.split("/");
                fileName = tmp[tmp.length - 1];
            } else {
                fileName = downUrl;
            }
        } else {
            fileName = md5;
        }
        savePath = new File(context.getFilesDir(), fileName + ".downloading").getAbsolutePath();
        downloadingPath = savePath;
        savePath = downloadingPath.replace(".downloading", "");
    }

    public void startDownload(Context context, DownloadListener downloadListener) {
        String md5 = Configure.updateInfo.optString("md5", "");
        String downUrl = Configure.updateInfo.optString("packageUrl");
        savePath(context, downUrl, TextUtils.isEmpty(md5) ? md5 : (md5 + ".apk"));

        File saveFile = new File(savePath);
        File saveTmpFile = new File(downloadingPath);

        if (saveFile.exists()) {
            if (saveTmpFile.exists()) {
                saveTmpFile.delete();//要先删除掉
            }
            //回调成功
            downloadListener.complete(savePath);
        } else { //不存在就去下载
            long start = getFileStart();
            downloadCall = DownloadHelper.getInstance().download(downUrl, savePath, downloadingPath, start, downloadListener);
        }

    }

    public void stopDownload() {
        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }


    /**
     * Reads downloadingPath, so savePath(...) must run first. With 1000 bytes already on disk this
     * returns 999, so the Range header asks from byte 999 and that byte is written again.
     */
    private long getFileStart() {
        long start = 0L;
        File file = new File(downloadingPath);
        if (file.exists()) {
            start = file.length();
            if (start > 0) {
                // 如果下载过，从已下载长度减一处续传
                start = file.length() - 1;
            }
        }
        return start;
    }
}
