/*
 * Push service that hands each started intent carrying an action to ServiceDispatcher while
 * holding a partial wake lock. After every command it re-arms a wake-up alarm five minutes ahead
 * that restarts the service. On its first creation in a process, it also tries to schedule a
 * periodic job on TAFPushJobService as a second way back in. startService falls back to queued job
 * work when a direct start throws.
 */
package com.velrodor.taf.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velrodor.taf.push.internal.service.ServiceDispatcher;
import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.util.TafLogger;

/**
 * 推送用的Service
 */
public final class TAFPushService extends Service {

    /**
     * Process-wide flag, so the periodic job is scheduled successfully at most once per process;
     * after a failure, the next onCreate tries again.
     */
    private static boolean jobScheduled = false;

    private PowerManager.WakeLock wakeLock;

    /**
     * 启动{@link TAFPushService}服务
     *
     * @param context 上下文
     * @param data    数据
     */
    public static void startService(Context context, Intent data) {
        try {
            // The copy receives the explicit component, which leaves the caller's intent unchanged
            // for the job fallback.
            Intent intent = new Intent(data);
            intent.setClass(context, TAFPushService.class);
            context.startService(intent);
        } catch (Exception e) {
            // 无法直接启动服务时，改用JobScheduler投递
            enqueueJobWork(context, data);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TafLogger.logFile("TAF_PUSH", "[TAFPushService] onCreate");
        ServiceDispatcher.create(getApplicationContext());
        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAFPush:TAFPushServiceWakeLock");
            // The lock is not reference counted, so one release frees it however many times
            // acquire ran. If creation throws, wakeLock stays null and both helpers skip it.
            wakeLock.setReferenceCounted(false);
        } catch (Exception e) {
            // Ignore
        }

        if (!jobScheduled && scheduleJob()) {
            TafLogger.logFile("TAF_PUSH", "[TAFPushService] Schedule JobScheduler OK");
            jobScheduled = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TafLogger.logFile("TAF_PUSH", "[TAFPushService] onDestroy");
        releaseWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        acquireWakeLock();
        TafLogger.logFile("TAF_PUSH", "[TAFPushService] onStartCommand: %s", intent);
        try {
            // A sticky restart can deliver a null intent. Such calls, and intents without an
            // action, skip dispatch but still re-arm the alarm.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                ServiceDispatcher.handleIntent(getApplicationContext(), intent);
            }
        } finally {
            // Running these in finally keeps the alarm chain going and releases the wake lock even
            // when dispatch throws.
            scheduleNextAlarm();
            releaseWakeLock();
        }
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void acquireWakeLock() {
        try {
            if (wakeLock != null && !wakeLock.isHeld()) {
                // The timeout caps how long the lock stays held if release is never reached.
                wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    private void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    private void scheduleNextAlarm() {
        try {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_START_WITH_ALARM");
            intent.setClass(this, TAFPushService.class);
            int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                piFlags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // Request code 0 and an identical intent yield the same PendingIntent each time, so
            // each call replaces the pending alarm rather than adding another. FLAG_IMMUTABLE is
            // added from API 23.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, piFlags);
            // 300000 ms is five minutes past the elapsed-realtime clock, which keeps counting
            // during deep sleep, matching the ELAPSED_REALTIME_WAKEUP type used below.
            long triggerTime = SystemClock.elapsedRealtime() + 300000L;
            TafLogger.logFile("TAF_PUSH", "[TAFPushService] Schedule next alarm: %d", triggerTime);
            // set is exact before API 19. From API 19, setExact keeps exact timing, and from API
            // 23, setExactAndAllowWhileIdle also fires during Doze.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    private boolean scheduleJob() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ComponentName jobService = new ComponentName(this, TAFPushJobService.class);
            try {
                ServiceInfo serviceInfo = getPackageManager().getServiceInfo(jobService, 0);
                // getServiceInfo throws when the job service is not declared, and the catch turns
                // that into false. A declared but disabled service also yields false.
                if (serviceInfo != null && serviceInfo.enabled) {
                    JobInfo.Builder builder = new JobInfo.Builder(20190313, jobService);
                    // Persisting the job across reboots needs this permission; without it,
                    // building or scheduling the job throws.
                    if (SystemInfoUtils.checkPermission(this, "android.permission.RECEIVE_BOOT_COMPLETED")) {
                        builder.setPersisted(true);
                    }
                    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    if (Build.VERSION.SDK_INT >= 24) {
                        builder.setPeriodic(300000L, 300000L);
                    } else {
                        builder.setPeriodic(300000L);
                    }

                    JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                    return jobScheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean enqueueJobWork(Context context, Intent data) {
        // JobWorkItem and enqueue need API 26, so on older releases the intent is dropped and
        // false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ComponentName jobService = new ComponentName(context, TAFPushJobService.class);
            try {
                ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(jobService, 0);
                if (serviceInfo != null && serviceInfo.enabled) {
                    // This job ID is the one TAFPushJobService drains with dequeueWork. The zero
                    // override deadline lets the job run without waiting.
                    JobInfo.Builder builder = new JobInfo.Builder(20190312, jobService);
                    builder.setOverrideDeadline(0);

                    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
                    JobWorkItem jobWorkItem = new JobWorkItem(data);
                    return jobScheduler.enqueue(builder.build(), jobWorkItem) == JobScheduler.RESULT_SUCCESS;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
