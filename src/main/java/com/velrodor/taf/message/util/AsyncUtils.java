package com.velrodor.taf.message.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.taf.message.ResultCallback;

import java.util.List;

public final class AsyncUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程回调结果
     */
    public static <T> void postResult(final ResultCallback<T> callback, final boolean isSuccess, final List<T> data) {
        // A null callback is skipped silently; otherwise onResult runs later on the main thread,
        // never inside this call.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(isSuccess, data);
                }
            });
        }
    }

    /**
     * 延迟指定时间后在线程池中执行任务
     */
    public static void executeDelayed(final Runnable task, long delayedTime) {
        // The delay is timed on the main looper, then the task itself runs on the shared AsyncTask
        // pool, off the main thread.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
            }
        }, delayedTime);
    }
}
