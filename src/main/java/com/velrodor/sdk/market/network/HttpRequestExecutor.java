/*
 * Runs QueryTask requests over HTTP on a static two-thread pool and hands each outcome to a
 * ResponseCallback. The pool, its bounded queue and its thread factory are static, so every
 * instance and every direct caller of performRequest share the same two worker threads. A worker
 * executes the task's client through the TAF RequestExecutor and decodes and re-parses packets of
 * type 103. It then calls onResponse on success or onFailure with code -3 otherwise, still on the
 * worker thread.
 */
package com.velrodor.sdk.market.network;

import android.content.Context;
import androidx.annotation.NonNull;

import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.market.codec.PacketDecoder;
import com.velrodor.sdk.market.core.QueryTask;
import com.velrodor.taf.network.RequestExecutor;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.wup.WupPacket;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通过TAF 发起HTTP 请求
 */
public final class HttpRequestExecutor {

    private static final BlockingQueue<Runnable> requestQueue;
    private static final ThreadFactory threadFactory;
    private static final Executor executor;

    static {
        // At most 256 tasks can wait. With both threads busy and the queue full, execute throws
        // RejectedExecutionException, because no rejection handler is given.
        requestQueue = new LinkedBlockingQueue<>(256);
        threadFactory = new ThreadFactory() {

            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                // The counter starts at 1, so threads are numbered 1, 2 and so on in creation
                // order.
                return new Thread(runnable, "UPMarketHttpNetwork" + "-thread-" + counter.getAndIncrement());
            }
        };
        /* 创建执行HTTP请求的线程池 */
        executor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, requestQueue, threadFactory);
    }

    private final Context context;

    private final ResponseCallback callback;

    HttpRequestExecutor(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Uses the context and callback fixed at construction.
     */
    void submit(QueryTask request) {
        performRequest(context, request, callback);
    }

    public static void performRequest(final Context context, final QueryTask task, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TafResult result = RequestExecutor.get(context).execute(task.client);
                // packet type 103 carries an encoded buffer that must be decoded before parsing
                if (result.packet != null && result.packet.getPacketType() == 103) {
                    try {
                        WupPacket packet = result.packet;
                        packet.setPacketBuffer(PacketDecoder.decode(packet.getPacketBuffer()));
                        result = TafResult.result(task.client.parseResponse(packet), packet);
                    } catch (Exception e) {
                        LogUtils.e(context, "UPMarketHttpNetwork", e.getMessage());
                    }
                }
                if (callback != null) {
                    if (result.isSuccessful()) {
                        callback.onResponse(task, result);
                    } else {
                        // Every failure on this path is reported as -3, and result.error may be
                        // null.
                        callback.onFailure(task, -3, result.error);
                    }
                }
            }
        });
    }

    public interface ResponseCallback {
        void onResponse(QueryTask request, TafResult result);

        void onFailure(QueryTask request, int code, Throwable error);
    }
}
