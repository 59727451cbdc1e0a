/*
 * Counts a session start when more than 30000 has passed since the last recorded session end.
 * sessionStart and sessionEnd post their work to one background looper thread, so the file reads
 * and writes run in call order, off the caller's thread. sessionEnd stores the end time as text in
 * a file under the app's files directory. sessionStart reads it back and, when the gap exceeds
 * 30000, adds 1 to a StatsManager sum labelled with DateUtil.getCurrentDate() and uploads.
 */
package com.velrodor.common.stat;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.DateUtil;
import com.velrodor.taf.util.CompressUtils;

import java.io.File;

/**
 * 生命周期tracker, 计算UV打点
 *
 */
public class LifecycleTracker {

    /**
     * volatile, so the double-checked getInstance sees a fully built instance.
     */
    private static volatile LifecycleTracker instance;
    private Context appContext;

    private Handler workHandler;

    public static LifecycleTracker getInstance(Context appContext) {
        if (instance == null) {
            synchronized (LifecycleTracker.class) {
                if (instance == null) {
                    instance = new LifecycleTracker(appContext);
                }
            }
        }
        return instance;
    }

    private LifecycleTracker(Context context) {
        this.appContext = AppProcessUtils.getAppContext(context);

        // A single looper thread per instance. With one shared instance, all session work is
        // serialized on it.
        HandlerThread workThread = new HandlerThread("UPLifecycle_WorkThread");
        workThread.start();
        Looper workLooper = workThread.getLooper();
        workHandler = new Handler(workLooper);
    }

    public void sessionStart(final long startTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                long lastEndTime = readSessionEndTime();
                // With no stored end time, lastEndTime is -1, so any startTime above 29999 counts.
                // Example: with an end of 100000, a start at 125000 gives a gap of 25000 and
                // nothing is counted, while a start at 131000 gives 31000 and is counted.
                if ((startTime - lastEndTime) > 30000L) {
                    StatsManager.sum("1000002", String.valueOf(DateUtil.getCurrentDate()), 1);
                    StatsManager.upload(appContext);
                }
            }
        });
    }

    public void sessionEnd(final long endTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                saveSessionEndTime(endTime);
            }
        });
    }

    private long readSessionEndTime() {
        File stateFile = getStateFile("session_end_time.dat");
        byte[] data = CompressUtils.toBytes(stateFile, 2048);
        long returnValue = -1L;
        try {
            // A missing file or text that does not parse lands in the catch, because
            // Long.parseLong(null) also throws NumberFormatException, and -1 is returned.
            return Long.parseLong(data != null ? new String(data) : null);
        } catch (Exception e) {
        }
        return returnValue;
    }

    private void saveSessionEndTime(long endTime) {
        // Stored as decimal text in the platform default charset, which matches the new
        // String(data) used when reading.
        CompressUtils.toFile(String.valueOf(endTime).getBytes(), getStateFile("session_end_time.dat"));
    }

    private File getStateFile(String fileName) {
        // The "lifecycle_statics" folder is created on first use, so both the read and the write
        // can assume it exists.
        File dataDir = new File(appContext.getFilesDir(), "lifecycle_statics");
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }

        return new File(dataDir, fileName);
    }
}
