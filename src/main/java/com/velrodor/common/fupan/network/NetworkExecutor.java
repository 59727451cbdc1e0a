/*
 * Runs each PendingRequest's service call on a shared pool of two threads and reports the outcome
 * through a ResultCallback, called from the pool thread. Responses whose packet is marked
 * compressed are decoded with PacketDecoder and parsed again before they are reported. The queue,
 * thread factory, rejection policy and pool are static, so every instance shares them; an instance
 * only binds a context and a callback.
 */
package com.velrodor.common.fupan.network;

import android.content.Context;
import androidx.annotation.NonNull;

import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.market.codec.PacketDecoder;
import com.velrodor.taf.network.RequestExecutor;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.wup.WupPacket;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class NetworkExecutor {
    /**
     * Holds at most 256 waiting tasks; once it is full, new tasks go through rejectionHandler.
     */
    private final static BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(256);
    private final static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Thread names start at -thread-1 and increase by one for each thread the pool
            // creates.
            return new Thread(r, "UPMarketFPHttpNetwork-thread-" + counter.getAndIncrement());
        }
    };
    private final static RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Drops the oldest waiting task so the newest one fits; the dropped request never
            // runs, so its callback is never called.
            executor.getQueue().poll(); // 移除一个最早的请求
            executor.getQueue().add(r); // 添加一个最新的请求
        }
    };
    /**
     * Core and maximum are both 2, so at most two requests run at once and the rest wait in the
     * queue; the keep-alive applies only to non-core threads, and there are none.
     */
    private final static Executor executor = new ThreadPoolExecutor(2, // 核心线程数目
            2, // 允许创建的最大线程数量
            10L, // 非核心线程的存活时长
            TimeUnit.SECONDS,
            queue, // 线程队列
            threadFactory, // 线程创建工厂
            rejectionHandler // 拒绝线程处理机制
    );

    private final Context context;
    private final ResultCallback callback;

    NetworkExecutor(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    void submit(PendingRequest request) {
        runRequest(context, request, callback);
    }

    private static void runRequest(final Context context, final PendingRequest request, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TafResult result = RequestExecutor.get(context).execute(request.service);
                if (result.packet != null) {
                    WupPacket wupPacket = result.packet;
                    // Only packets of this type are rewritten; any other packet is reported
                    // exactly as RequestExecutor returned it.
                    if (wupPacket.getPacketType() == 103) { // 压缩包需先解压再解析
                        try {
                            byte[] buffer = PacketDecoder.decode(wupPacket.getPacketBuffer());
                            // The decoded bytes replace the packet buffer before parseResponse
                            // reads it, so parsing sees the uncompressed data.
                            wupPacket.setPacketBuffer(buffer);

                            Object jceResponse = request.service.parseResponse(wupPacket);
                            result = TafResult.result(jceResponse, wupPacket);

                        } catch (Exception e) {
                            LogUtils.e(context, "UPMarketFPHttpNetwork", e.getMessage());
                            // Any decode or parse exception turns into an error result, which is
                            // then reported through onFailure.
                            result = TafResult.error(e);
                        }
                    }
                }
                // With a null callback the request still runs, but its outcome is dropped.
                if (callback != null) {
                    if (result.isSuccessful()) {
                        callback.onResponse(request, result);
                    } else {
                        // Every failure reports the fixed code -3; the actual cause is only in
                        // result.error.
                        callback.onFailure(request, -3, result.error);
                    }
                }
            }
        });
    }

    /**
     * FuPanRequestSender implements this interface; both methods are invoked on a pool thread.
     */
    public interface ResultCallback {
        void onResponse(PendingRequest request, TafResult tafResult);
        void onFailure(PendingRequest request, int errCode, Throwable error);
    }
}
