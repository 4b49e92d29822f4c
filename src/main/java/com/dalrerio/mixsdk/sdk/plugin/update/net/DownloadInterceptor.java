/*
 * An OkHttp interceptor that wraps each response body so that every read reports the total bytes
 * of the file obtained so far. setStartsPoint must be called before the request runs. Its offset
 * is added only on a 206 reply, so a resumed download reports absolute positions.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.net;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载进度拦截，读取内容时回调已下载长度
 */
public class DownloadInterceptor implements Interceptor {

    private long startsPoint;
    private DownloadListener downloadListener;

    public void setStartsPoint(long startsPoint, DownloadListener downloadListener) {
        this.startsPoint = startsPoint;
        this.downloadListener = downloadListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Example: resuming at 3999, a 206 reply reads 100 bytes and reports 4099. A 200 reply
        // restarts the file, so the same read reports 100.
        final long start = response.code() == HttpURLConnection.HTTP_PARTIAL ? startsPoint : 0;
        // Start and listener are captured per response, so a later setStartsPoint cannot change a
        // body already being read.
        final DownloadListener listener = downloadListener;
        ResponseBody body = response.body();
        ForwardingSource source = new ForwardingSource(body.source()) {
            private long readLength;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long len = super.read(sink, byteCount);
                // -1 means end of stream and is neither counted nor reported.
                if (len != -1) {
                    readLength += len;
                    listener.loading(start + readLength);
                }
                return len;
            }
        };
        return response.newBuilder()
                .body(ResponseBody.create(body.contentType(), body.contentLength(), Okio.buffer(source)))
                .build();
    }
}
