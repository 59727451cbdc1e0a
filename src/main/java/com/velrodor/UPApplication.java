/*
 * Application entry point. It sets the singleton, runs AppInitHelper.init only once the privacy
 * policy is accepted, then sets up logging, an HTTP URL rewrite, the stored day/night mode, the
 * font scale and toasts. As its own lifecycle listener it counts started activities to time each
 * foreground span and reports that time per calendar day to StatsManager. On each resume and pause
 * it opens and closes analytics sessions. Static helpers kill, restart or relaunch the app.
 */
package com.velrodor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import androidx.appcompat.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.velrodor.base.format.DateUtil;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.stat.LifecycleTracker;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.util.TafLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Application类
 */
public class UPApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * 单例实例
     */
    private static UPApplication instance;

    /**
     * 前台Activity的个数
     */
    private static int activityStartCount = 0;

    /**
     * Start of the current foreground span. It is set when the started-activity count leaves 0 and
     * read when the count returns to 0.
     */
    private long lastForegroundTime;

    /**
     * 获取Application单例实例
     * @return 单例实例
     */
    public static UPApplication getInstance() {
        return instance;
    }

    /**
     * Closes every activity of the task and ends the process.
     */
    public static void killApp(Activity activity) {
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }

    /**
     * Starts the app again from its launcher activity in a new task, then ends this process.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // NEW_TASK and CLEAR_TASK drop the existing stack so the launcher activity starts
            // fresh. If there is no launch intent, the process is still killed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        killApp(activity);
    }

    /**
     * Relaunches the app in day or night mode: LaunchActivity applies the mode, reopens
     * MainActivity and then starts backIntent on top of it.
     */
    public static void switchDayNightMode(Activity activity, boolean night, Intent backIntent) {
        Intent intent = new Intent(activity, LaunchActivity.class);
        intent.setAction("ACTION_UPDATE_DAY_NIGHT_MODE");
        intent.putExtra("EXTRA_IS_NIGHT_MODE", night);
        intent.putExtra("EXTRA_BACK_INTENT", backIntent);
        // Clearing the task makes every screen be rebuilt under the new mode, starting from
        // LaunchActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Sets the AppCompat default night mode and writes the same choice into the application
     * Resources' uiMode. With reset on API 24+, a throwaway WebView is created first so its
     * initialization happens before the uiMode update. A failure there is ignored.
     */
    public static void applyDayNightMode(Context context, boolean night, boolean reset) {
        if (reset && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                new WebView(context.getApplicationContext());
            } catch (Exception e) {
                // ignore
            }
        }
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        int mode = night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        try {
            Resources res = context.getApplicationContext().getResources();
            Configuration config = res.getConfiguration();
            // Clears only the night bits and then sets the chosen one, keeping the UI type. For
            // example, 0x11 (normal, not night) becomes 0x21 for night.
            config.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
            config.uiMode |= mode;
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance is non-null for the rest of startup.
        instance = this;
        disableHiddenApiWarning();
        // Without privacy consent AppInitHelper.init is skipped. None of its SDK setup runs and
        // the lifecycle callbacks are never registered, so usage time and analytics sessions go
        // untracked.
        if (AppConfig.isAgreePrivacyPolicy(this)) {
            AppInitHelper.init(this);
        }
        TafLogger.setContext(this);
        TafLogger.setDebug(false);
        // A URL containing the first host string comes back with it replaced by the second; any
        // other URL gets null.
        HttpClient.setUrlRewriter(new HttpClient.UrlRewriter(){
            @Override
            public String handleUrl(String url){
                if(url != null && url.contains("vendorpro.example")){
                    return url.replace("vendorpro.example", "vendorproduct.example");
                }
                return null;
            }
        });
        applyDayNightMode(this, AppConfig.isNightMode(this), true);
        adjustFontScale(this);
        ToastUtil.init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustFontScale(this);
    }

    /**
     * Also raises densityDpi to DENSITY_XHIGH (320) when either screen side is at least 1000 px
     * and the density is below 320. For example, a 1080x1920 screen at 240 dpi is treated as 320
     * dpi, while 720x1280 is left as it is.
     */
    public static void adjustFontScale(Context context) {
        try {
            Resources resources = context.getApplicationContext().getResources();
            Configuration configuration = resources.getConfiguration();
            // Pins the font scale to 1.0 so the system font size setting does not resize text,
            // unless the user chose to follow it. onConfigurationChanged reapplies it.
            if (!AppConfig.isFollowSystemTextSize(context)) {
                configuration.fontScale = 1.0f;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if ((displayMetrics.widthPixels >= 1000 || displayMetrics.heightPixels >= 1000) && configuration.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
                    configuration.densityDpi = DisplayMetrics.DENSITY_XHIGH;
                }
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 28+ uses reflection to make a PackageParser$Package constructor accessible and to set
     * mHiddenApiWarningShown to true on the current ActivityThread. Each step has its own try, so
     * one failing does not skip the other, and errors are only printed.
     */
    private void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = cls.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method method = cls.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object activityThread = method.invoke(null);
            Field field = cls.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first start out of the background records the time. Moving between activities
        // keeps the count above 0.
        if(activityStartCount == 0) {
            lastForegroundTime = System.currentTimeMillis();
        }
        activityStartCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Every resume opens and every pause closes an analytics session, so each visible activity
        // gets its own session.
        MobclickAgent.onResume(activity);
        long now = System.currentTimeMillis();
        LifecycleTracker.getInstance(this).sessionStart(now);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MobclickAgent.onPause(activity);
        long now = System.currentTimeMillis();
        LifecycleTracker.getInstance(this).sessionEnd(now);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStartCount--;
        if(activityStartCount == 0) {    // 用户返回后台
            long now = System.currentTimeMillis();
            // A span that crosses midnight is split. If it started at 23:50 and stopped at 00:10,
            // the old day gets its day end minus 23:50 and the new day gets now minus today's
            // start.
            if(DateUtil.isSameDay(now, lastForegroundTime)) {
                reportUsageDuration(now, now - lastForegroundTime);
            } else {
                reportUsageDuration(lastForegroundTime, DateUtil.getDayEnd(new Date(lastForegroundTime)) - lastForegroundTime);
                reportUsageDuration(now, now - DateUtil.getDayStart(new Date()));
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Keys the sum by the date of its first argument. It converts milliseconds to whole seconds
     * (90500 ms gives 90) and uploads at once.
     */
    private void reportUsageDuration(long now, long duration) {
        String keyDate = DateUtil.compactDateFormat.format(new Date(now));
        StatsManager.sum("1000001", keyDate, (int) (duration / 1000));
        StatsManager.upload(this);
    }
}
