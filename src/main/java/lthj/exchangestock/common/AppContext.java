package lthj.exchangestock.common;

import android.content.Context;

import java.util.concurrent.Executor;

import lthj.exchangestock.trade.utils.AppExecutors;

/**
 * Holds the application context of the trade module and its shared executors. The trade screens
 * set it when they are created.
 */
public class AppContext {

    private static AppContext instance;

    private Context context;
    private final AppExecutors executors = new AppExecutors();

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /** Keeps the application context of the given context. */
    public static void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    public static Context getContext() {
        return getInstance().context;
    }

    /** Runs work off the main thread, one task after another. */
    public Executor getExecutor() {
        return executors.getDiskExecutor();
    }
}
