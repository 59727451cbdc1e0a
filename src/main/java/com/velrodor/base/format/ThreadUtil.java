/*
 * Moves work between threads. execute and both background methods queue on one shared two-thread
 * pool, and callbackToMain posts to the main looper's queue. runOnUiThread and its two aliases run
 * the task inline when already on the main thread, and otherwise post it.
 */
package com.velrodor.base.format;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void callbackToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // Comparing loopers identifies the main thread; a thread without a looper gets null here
        // and so posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        executor.execute(runnable);
    }
}
