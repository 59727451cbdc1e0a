/*
 * Runs the app's one-time startup sequence (login state, user API with the configured client type,
 * option sync, splash ad image request and mini program launcher) either when the service handles
 * an intent or on a low-priority background thread. Both paths end in the same class-synchronized
 * initModules, whose static flag lets the sequence run at most once per process. The background
 * path first checks that it is in the main process by looking up the process name and comparing it
 * with the package name.
 */
package com.velrodor.advisor;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.velrodor.advisor.session.LoginStateManager;
import com.velrodor.advisor.session.MiniProgramLauncher;
import com.velrodor.base.format.AppContextHelper;
import com.velrodor.common.AppConfig;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.image.AdImageTask;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.taf.util.CompressUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

public class AppInitService extends IntentService {
    /**
     * Per-process guard read and written only inside the synchronized initModules, so the class
     * lock orders every access.
     */
    private static boolean initialized = false;

    public AppInitService() {
        super("AppInitService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the IntentService worker thread and, unlike initInBackground, does not check
        // which process it is in.
        initModules(this);
    }

    private static synchronized void initModules(Context context) {
        Application ctx = AppContextHelper.getAppContext(context);
        if (initialized) return;
        // The flag is set before any module starts, so if a step throws, later calls still return
        // early and the sequence is not retried.
        initialized = true;
        Log.d("AppInitService", "--- start init ---");
        LoginStateManager.start(ctx);
        UserApi.init(ctx, AppConfig.getClientType(ctx));
        OptionalHelper.syncOptions(ctx);
        AdImageTask.requestADData(ctx, AdManager.utgSplashImage);
        MiniProgramLauncher.start(ctx);
        Log.d("AppInitService", "--- end init ---");
    }

    public static void initInBackground(final Context context) {
        // Other processes of the app return without starting a thread.
        if (isMainProcess(context)) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // This can race with onHandleIntent; the class lock makes the later caller
                    // wait, then return on the flag.
                    initModules(context);
                }
            });
            thread.setName("MainProcessInitThread");
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    // Resolves the current process name via ActivityThread, falling back to /proc/self/cmdline.
    public static boolean isMainProcess(Context context) {
        String processName = "";
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            processName = (String) method.invoke(null);
        } catch (Throwable e) {
            // ignore
        }
        // Second attempt, used when the first lookup failed or gave an empty name: it asks the
        // current ActivityThread instance for its name and is skipped when that instance is null.
        if (TextUtils.isEmpty(processName)) {
            try {
                Class<?> activityThreadCls = Class.forName("android.app.ActivityThread");
                Method method = activityThreadCls.getDeclaredMethod("currentActivityThread");
                method.setAccessible(true);
                Method method2 = activityThreadCls.getDeclaredMethod("getProcessName");
                method2.setAccessible(true);

                Object thread = method.invoke(null);
                if (thread != null) {
                    processName = (String) method2.invoke(thread);
                }
            } catch (Throwable e) {
                // ignore
            }
        }
        if (TextUtils.isEmpty(processName)) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/self/cmdline"));
                processName = reader.readLine();
                if (!TextUtils.isEmpty(processName)) {
                    // The file holds NUL-separated arguments, and trim removes characters up to
                    // U+0020 from both ends, which includes NUL padding.
                    processName = processName.trim();
                }
            } catch (Throwable e) {
                // ignore
            } finally {
                CompressUtils.closeQuietly(reader);
            }
        }

        // If every lookup fails, the name stays empty or null and the result is false, so no
        // background init runs.
        return TextUtils.equals(processName, context.getPackageName());
    }
}
