/*
 * Sends HTTP requests off the caller's thread. send queues a task on a shared two-thread pool, and
 * that task calls the shared client's sendRequest and passes the response to the callback on the
 * same pool thread.
 */
package com.velrodor.base.format;

import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用HttpClient在后台线程中发送Http请求的工具类
 *
 */
public final class HttpSender {
    private static final HttpClient httpClient = HttpClient.defaultHttpClient();
    /**
     * At most two requests run at once; any further ones wait in the pool's queue until a thread
     * is free.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * 发送异步的网络请求
     *
     * @param httpRequest Http请求
     * @param callback    网络请求的回调
     */
    public static void send(final HttpRequest httpRequest, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = httpClient.sendRequest(httpRequest);
                // A null callback is allowed: the request is still sent and the response is
                // dropped.
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * 网络请求的回调接口
     */
    public interface ResponseCallback {
        /**
         * 网络请求返回回调
         *
         * @param response Http的返回
         */
        void onResponse(HttpResponse response);
    }
}
