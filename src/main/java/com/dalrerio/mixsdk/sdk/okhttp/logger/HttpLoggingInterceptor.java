/*
 * OkHttp interceptor that writes request and response lines to a java.util.logging Logger at a
 * configurable level. Nothing is logged unless the print level is above NONE and the shared
 * OkLogger switch is on. BASIC logs the method, URL and status line, and BODY also logs text-like
 * bodies.
 */
package com.dalrerio.mixsdk.sdk.okhttp.logger;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 请求日志，BODY 级别时只打印文本内容，不读取二进制内容
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, BODY
    }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // If either gate is off, the request passes straight through with no logging.
        if (printLevel == Level.NONE || !OkLogger.isLogEnable) {
            return chain.proceed(request);
        }
        boolean logBody = printLevel == Level.BODY;
        log("--> " + request.method() + " " + request.url());
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null && isText(requestBody.contentType())) {
            // Writing the body into a scratch Buffer lets it be read back as UTF-8 text for the
            // log.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            log(buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url());
        if (logBody && isText(response.body().contentType())) {
            // peekBody copies the response body up to the given byte limit, so the caller can
            // still read the returned response's body.
            log(response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        // A body counts as text when its primary type is text, or its subtype contains json or xml
        // (for example application/json or application/soap+xml); a null type counts as not text.
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json") || type.subtype().contains("xml"));
    }

    private void log(String msg) {
        logger.log(colorLevel, msg);
    }
}
