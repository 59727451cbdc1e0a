package com.velrodor.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs posted work on the main thread at most once per interval: a post while a run is pending
 * replaces the pending work, and a post soon after a run waits until the interval has passed.
 */
public final class RunnableThrottler {

    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;
    private long lastRunTime = -1;

    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            Runnable task = pending;
            pending = null;
            lastRunTime = SystemClock.uptimeMillis();
            if (task != null) {
                task.run();
            }
        }
    };

    public RunnableThrottler(long interval) {
        this.interval = interval;
    }

    public void post(Runnable task) {
        boolean scheduled = pending != null;
        pending = task;
        if (!scheduled) {
            long wait = lastRunTime < 0 ? 0 : Math.max(0, lastRunTime + interval - SystemClock.uptimeMillis());
            handler.postDelayed(runner, wait);
        }
    }
}
