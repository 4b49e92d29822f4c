/*
 * Callbacks of one download: total size, progress, HTTP failure, I/O failure, saved path.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.net;

public interface DownloadListener {
    void start(long allLength);

    void loading(long startsPoint);

    void fail(int errorCode, String msg);

    void loadFail(String msg);

    void complete(String path);
}
