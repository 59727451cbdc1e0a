/*
 * Runs statistics inserts on one shared low-priority background thread using a pool of reusable
 * insert tasks. Each recorder keeps the base context of the context it is given and a Handler on
 * that shared thread's looper. An InsertTask is filled through update and then run on the thread,
 * where it passes the row to TafClient.insert under "statistics". It then clears itself and goes
 * back to the pool, so a task must not be touched once it has been posted.
 */
package com.velrodor.taf.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import androidx.core.util.Pools;

import com.velrodor.taf.TafClient;
import com.velrodor.taf.util.SystemInfoUtils;

public class StatisticsRecorder {

    /**
     * Static, so every recorder in the process shares this one thread; the static block below
     * starts it once.
     */
    private static final HandlerThread statisticsThread =
            new HandlerThread("TAFStatistics", Process.THREAD_PRIORITY_LOWEST);
    final Handler handler;
    final Context context;

    static {
        statisticsThread.setPriority(Thread.MIN_PRIORITY);
        statisticsThread.start();
    }

    StatisticsRecorder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = SystemInfoUtils.getBaseContext(context);
        handler = new Handler(statisticsThread.getLooper());
    }

    /**
     * Keeps at most 64 idle tasks for reuse.
     */
    final static Pools.SynchronizedPool<InsertTask> pool = new Pools.SynchronizedPool<>(64);

    static class InsertTask implements Runnable {
        Context context;
        String tableName;

        /**
         * putAll copies the caller's entries, so this task never holds on to the caller's
         * ContentValues object.
         */
        final ContentValues values = new ContentValues(7);

        public void update(Context context, String tableName, ContentValues values) {
            this.context = context;
            this.tableName = tableName;

            // A null argument leaves values empty, provided the task was cleared before reuse.
            if (values != null) {
                this.values.putAll(values);
            }
        }

        public void clear() {
            this.context = null;
            this.tableName = null;
            values.clear();
        }

        @Override
        public void run() {
            try {
                TafClient.insert(context, "statistics", tableName, values);
            } finally {
                clear();
                pool.release(this);
            }
        }
    }
}
