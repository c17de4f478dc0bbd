// Stand-in for OkGo's logging interceptor (see com.lzy.okgo.OkGo): logs each call through
// java.util.logging at the chosen level and detail.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs the request line, headers and body as UTF-8 text whatever their type, then status, time,
 * headers and at most 64 KiB of response body; unlike OkGo, a failing call logs nothing before the
 * exception propagates.
 */
public class HttpLoggingInterceptor implements Interceptor {
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private static final long MAX_LOGGED_BODY = 64 * 1024;
    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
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
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder log = new StringBuilder("--> " + request.method() + " " + request.url());
        if (printLevel != Level.BASIC) {
            log.append("\n").append(request.headers());
        }
        if (printLevel == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log.append("\n").append(buffer.readUtf8());
        }
        logger.log(colorLevel, log.toString());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        log = new StringBuilder("<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        if (printLevel != Level.BASIC) {
            log.append("\n").append(response.headers());
        }
        if (printLevel == Level.BODY) {
            log.append("\n").append(response.peekBody(MAX_LOGGED_BODY).string());
        }
        logger.log(colorLevel, log.toString());
        return response;
    }
}
