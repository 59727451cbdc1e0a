// Stand-in for the broker framework's initializer (com.android.thinkive.framework, not on Maven
// Central): keeps the application context, hands out a main-thread Handler and runs scheduled tasks
// on a background thread.
package com.android.thinkive.framework;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinkiveInitializer {
    private static final ThinkiveInitializer instance = new ThinkiveInitializer();
    private final Scheduler scheduler = new Scheduler();
    private Context context;

    public static ThinkiveInitializer getInstance() {
        return instance;
    }

    public void initialze(Application application) {
        context = application.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** A handler on the main thread. */
    public Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    /** Runs each task's handler on a background thread. */
    public static class Scheduler {
        private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "thinkive-scheduler");
            thread.setDaemon(true);
            return thread;
        });

        public void start(final CallBack.SchedulerCallBack callBack) {
            executor.execute(() -> callBack.handler(new MessageAction()));
        }
    }
}
