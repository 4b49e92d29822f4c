/*
 * Runs one ranged HTTP GET per download on a shared OkHttp client, streams the body into a temp
 * file, then renames it to the final path. download(...) builds the Range header from the start
 * point, hands the start point and listener to the shared network interceptor, and enqueues the
 * call. Listener callbacks fire on OkHttp's background thread. A 206 reply is written from the
 * start point and any other success from offset zero. The temp file becomes the final file only
 * after the whole body has been read.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.dalrerio.mixsdk.sdk.log.Log;
import com.dalrerio.mixsdk.sdk.okhttp.logger.HttpLoggingInterceptor;
import com.dalrerio.mixsdk.sdk.okhttp.logger.OkLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class DownloadHelper {

    private static class SingletonHolder {
        public static DownloadHelper INSTANCE = new DownloadHelper();
    }

    private final OkHttpClient okHttpClient;


    public static DownloadHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final DownloadInterceptor downloadInterceptor;

    private DownloadHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, write and connect each give up after 8 seconds. A timeout ends either in onFailure
        // or in the read loop's catch, and both report loadFail.
        builder.readTimeout(8000, TimeUnit.MILLISECONDS)
                .writeTimeout(8000, TimeUnit.MILLISECONDS)
                .connectTimeout(8000, TimeUnit.MILLISECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("EagleOkHttp");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        OkLogger.debug(true);
        builder.addInterceptor(loggingInterceptor);
        downloadInterceptor = new DownloadInterceptor();
        // As a network interceptor it sees the response of every call this client makes, and its
        // start point is the one set by the latest download(...).
        builder.addNetworkInterceptor(downloadInterceptor);
        okHttpClient = builder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Call download(String url, final String saveFileName, final String downloadPath, final long startsPoint, final DownloadListener downloadListener) {
        Request request = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + startsPoint + "-")//断点续传要用到的，指示下载的区间
                .build();
        //记录位置
        downloadInterceptor.setStartsPoint(startsPoint, downloadListener);
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("download fail " + e.getMessage());
                downloadListener.loadFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    downloadListener.fail(response.code(), response.message());
                    return;
                }
                //200 为服务器忽略了区间、返回整个文件，从头写入
                long start = response.code() == HttpURLConnection.HTTP_PARTIAL ? startsPoint : 0;
                // With a 206 for start 999 and a 4001-byte body, fileSize below is 5000. OkHttp
                // reports contentLength as -1 when the length is unknown.
                long contentLength = response.body().contentLength();

                if (contentLength == 0) {
                    downloadListener.complete("path");
                    return;
                }
                long fileSize = start + contentLength;
                downloadListener.start(fileSize);
                InputStream is = null;
                byte[] buf = new byte[2048];
                BufferedInputStream bis = null;
                RandomAccessFile savedFile = null;
                try {
                    is = response.body().byteStream();
                    bis = new BufferedInputStream(is);
                    File data = new File(downloadPath);//临时下载文件
                    // In "rwd" mode each write reaches storage before it returns. The file is
                    // opened without truncation, so bytes past the written range are kept.
                    savedFile = new RandomAccessFile(data, "rwd");

                    //跳过已经下载的字节
                    savedFile.seek(start);
                    int len;

                    while ((len = bis.read(buf)) != -1) {
                        savedFile.write(buf, 0, len);
                    }

                    File file = new File(saveFileName);
                    // renameTo moves the temp file onto the final path. After a successful rename
                    // the temp path normally no longer exists, so the delete below only runs if it
                    // still does.
                    boolean isSuccess = data.renameTo(file);
                    if (!isSuccess) {
                        downloadListener.fail(-2, "重命名失败");
                    } else {
                        if (data.exists()) {
                            data.delete();
                        }
                        downloadListener.complete(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadListener.loadFail(e.getMessage());
                } finally {
                    // Close errors are only printed, because the listener has already been told
                    // the outcome.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                        if (savedFile != null) {
                            savedFile.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return call;
    }

}
