/*
 * Decides whether an app start counts as a new session by comparing it with the last recorded
 * session end time. That time is stored as decimal text in a file under lifecycle_statics in the
 * app's files directory. Both record methods post their work to one HandlerThread, so file access
 * runs off the caller's thread and in posting order. A counted start sends count001 with today's
 * date and value 1 to TeachAnalytics, then uploads the statistics.
 */
package com.velrodor.common.usage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.DateUtil;
import com.velrodor.taf.util.CompressUtils;

import java.io.File;
import java.util.Date;

/**
 * App会话
 */
public class SessionTracker {

    private static volatile SessionTracker instance; // 单例

    private Context appContext; // 上下文
    private Handler workHandler;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    private SessionTracker(Context context) {
        appContext = AppProcessUtils.getApplication(context);

        HandlerThread threadOne = new HandlerThread("UPLifecycle_WorkThread");

        threadOne.start();

        Looper threadOneLooper = threadOne.getLooper();

        workHandler = new Handler(threadOneLooper);
    }

    private File getStatFile(String fileName) {
        File dir = new File(appContext.getFilesDir(), "lifecycle_statics");
        // Creates the directory on first use so the file can be written.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 获取实例
     *
     * @param context 上下文
     * @return 实例
     */
    public static SessionTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionTracker.class) {
                if (instance == null) {
                    instance = new SessionTracker(context);
                }
            }
        }
        return instance;
    }

    private long readSessionEndTime() {
        byte[] bytes = CompressUtils.toBytes(getStatFile("session_end_time.dat"), 2048);
        String strValue = null;
        if (bytes != null) {
            strValue = new String(bytes);
        }
        try {
            return Long.parseLong(strValue);
        } catch (Exception ignored) {

        }
        // A missing, empty or non-numeric file yields -1, so in recordSessionStart any start time
        // above 29999 counts as a new session.
        return -1;
    }

    private void writeSessionEndTime(long timeValue) {
        CompressUtils.toFile(String.valueOf(timeValue).getBytes(),
                getStatFile("session_end_time.dat"));
    }


    public void recordSessionEnd(final long startTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                writeSessionEndTime(startTime);
            }
        });
    }

    public void recordSessionStart(final long startTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                final long lastEndTime = readSessionEndTime();
                // Example: a stored end of 1000000 and a start of 1020000 give 20000, which is not
                // counted; a start of 1040000 gives 40000, which counts.
                if (startTime - lastEndTime > 30000) {
                    TeachAnalytics.trackDuration("count001", DateUtil.dateFormat.format(new Date()), 1);
                    TeachAnalytics.uploadStats(appContext);
                }
            }
        });
    }
}
