/*
 * Holds three executors built together: a single-thread executor for disk work, a fixed pool of
 * three threads for network work, and one that runs tasks on the Android main thread.
 */
package lthj.exchangestock.trade.utils;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private final Executor diskExecutor;
    private final Executor mainExecutor;
    private final Executor networkExecutor;

    private AppExecutors(Executor diskExecutor, Executor networkExecutor, Executor mainExecutor) {
        this.diskExecutor = diskExecutor;
        this.networkExecutor = networkExecutor;
        this.mainExecutor = mainExecutor;
    }

    /**
     * Every instance starts its own threads, so sharing one instance is what keeps disk tasks
     * running one at a time in submission order.
     */
    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }


    public Executor getDiskExecutor() {
        return diskExecutor;
    }

    public Executor getMainThreadExecutor() {
        return mainExecutor;
    }

    private static class MainThreadExecutor implements Executor {
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Posting means the task runs later on the main looper, even when execute is called
            // from the main thread.
            mainThreadHandler.post(command);
        }
    }
}
