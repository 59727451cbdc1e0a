/*
 * Base for SDK managers: every instance gets a Handler on one low-priority background thread
 * shared by all managers, plus a main-thread Handler for delivering results. Subclasses queue
 * messages on workHandler and override handleMessage to process them.
 */
package com.velrodor.sdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.velrodor.taf.util.SystemInfoUtils;

public class BaseManager implements Handler.Callback {
    private static volatile HandlerThread workThread;
    protected final Context context;
    protected final Handler workHandler;
    private final Handler mainHandler;

    public BaseManager(Context context) {
        this.context = SystemInfoUtils.getBaseContext(context);

        // 所有管理器共用一个后台工作线程
        if (workThread == null) {
            // Double-checked locking on the volatile field lets only one thread be started, even
            // when several managers are built at once; the thread is never quit.
            synchronized (BaseManager.class) {
                if (workThread == null) {
                    HandlerThread thread = new HandlerThread("UPBaseManager", Process.THREAD_PRIORITY_LOWEST);
                    thread.setPriority(Thread.MIN_PRIORITY);
                    thread.start();
                    workThread = thread;
                }
            }
        }
        workHandler = new Handler(workThread.getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Consumes every message without doing anything; subclasses replace this.
        return true;
    }
}
