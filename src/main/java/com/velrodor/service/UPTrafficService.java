/*
 * A started service that measures this app's own network traffic through NetworkStatsManager and
 * keeps running totals in static fields that any code in the process can read. start sends the
 * start action, and onStartCommand resets the totals and begins a handler loop that samples every
 * 3000 ms. Each sample sums Wi-Fi and mobile bytes for the app's uid over the time since the
 * previous sample. A failed sample, an unknown uid, a stop action, a null intent or an Android
 * version below M ends polling and stops the service.
 */
package com.velrodor.service;

import android.app.Service;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.velrodor.common.util.NumberFormatter;

public class UPTrafficService extends Service {
    /**
     * Static, so the totals outlive a service instance until the next start resets them.
     */
    private static long rxTotal;
    private static long txTotal;

    private Handler handler;
    private long lastSampleTime = 0L;
    private boolean polling = false;
    /**
     * Sampling and rescheduling run on the handler's thread. When a sample clears polling, the
     * loop still posts once more and that run stops the service; after onDestroy sets stopped, a
     * queued run does nothing.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {
                if (polling) {
                    sampleTraffic();
                    handler.postDelayed(pollTask, 3000);
                } else {
                    stopPolling();
                    stopSelf();
                }
            }
        }
    };
    private boolean stopped = true;

    public static String formatBytes(long value) {
        String result = "";
        // Ranges use powers of 1024: 1536 is below 1 << 20, so it is divided by 1024 to 1.5 and
        // passed to NumberFormatter with 2, then given the Kb suffix. Negative values take the
        // byte branch, and values of 1 << 40 or more return the empty string.
        if (value < 1024) {
            result = value + "byte";
        } else if (value < (1 << 20)) {
            result = NumberFormatter.format(value / 1024F, 2) + "Kb";
        } else if (value < (1 << 30)) {
            result = NumberFormatter.format(value / (1024F * 1024F), 2) + "Mb";
        } else if (value < (1L << 40)) {
            result = NumberFormatter.format(value / (1024F * 1024 * 1024), 2) + "Gb";
        }
        return result;
    }

    private int getAppUid(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                if (appInfo != null) {
                    return appInfo.uid;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // 0 signals failure, and sampleTraffic treats it as a reason to stop.
        return 0;
    }

    public static long getRxTotal() {
        return rxTotal;
    }

    public static long getTxTotal() {
        return txTotal;
    }

    public static void start(Context context) {
        Intent intent = new Intent("com.velrodor.service.UPTrafficService.ACTION_START");
        intent.setPackage(context.getPackageName());
        intent.setClass(context, UPTrafficService.class);
        context.startService(intent);
    }

    /**
     * Counts restart from zero on every start action. Below Android M polling stays false, so
     * onStartCommand stops the service at once.
     */
    private void startPolling() {
        txTotal = 0L;
        rxTotal = 0L;
        lastSampleTime = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            polling = true;
            // Removing any queued run first keeps a repeated start from running two loops.
            handler.removeCallbacks(pollTask);
            handler.post(pollTask);
        }
    }

    private void stopPolling() {
        polling = false;
        handler.removeCallbacks(pollTask);
    }

    private void sampleTraffic() {
        int uid = getAppUid(this);
        if (uid > 0) {
            if (!updateTraffic(uid)) {
                polling = false;
            }
        } else {
            polling = false;
        }
    }

    private boolean updateTraffic(int uid) {
        NetworkStatsManager nsm = (NetworkStatsManager) getSystemService(NETWORK_STATS_SERVICE);
        if (nsm != null) {
            boolean result = true;
            // Each window runs from the previous sample's end time to now, so windows join without
            // gaps or overlap; the first window covers the 3000 ms before now.
            long startTime = lastSampleTime;
            long endTime = System.currentTimeMillis();
            // first sample covers the last polling interval
            if (lastSampleTime == 0) {
                startTime = endTime - 3000;
            }
            // Advanced before querying, so a failed window is not queried again.
            lastSampleTime = endTime;
            NetworkStats wifiStats = null;
            NetworkStats mobileStats = null;
            try {
                // Wi-Fi is queried with a null subscriber id and mobile with an empty one; both
                // summaries are filtered down to buckets carrying this app's uid.
                wifiStats = nsm.querySummary(ConnectivityManager.TYPE_WIFI, null, startTime, endTime);
                if (wifiStats != null) {
                    long tx = 0;
                    long rx = 0;
                    while (wifiStats.hasNextBucket()) {
                        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                        wifiStats.getNextBucket(bucket);
                        if (bucket.getUid() == uid) {
                            rx += bucket.getRxBytes();
                            tx += bucket.getTxBytes();
                        }
                    }
                    // Wi-Fi bytes are added before the mobile query, so an exception in the mobile
                    // part still leaves them counted.
                    txTotal += tx;
                    rxTotal += rx;
                }
                mobileStats = nsm.querySummary(ConnectivityManager.TYPE_MOBILE, "", startTime, endTime);
                if (mobileStats != null) {
                    long tx = 0;
                    long rx = 0;
                    while (mobileStats.hasNextBucket()) {
                        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                        mobileStats.getNextBucket(bucket);
                        if (bucket.getUid() == uid) {
                            rx += bucket.getRxBytes();
                            tx += bucket.getTxBytes();
                        }
                    }
                    txTotal += tx;
                    rxTotal += rx;
                }
            } catch (Exception e) {
                Log.e("UPTrafficService", "updateTraffic error: " + e.getMessage());
                // A false result makes sampleTraffic end polling.
                result = false;
            } finally {
                if (wifiStats != null) {
                    wifiStats.close();
                }
                if (mobileStats != null) {
                    mobileStats.close();
                }
            }
            return result;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("UPTrafficService", "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("UPTrafficService", "onCreate");
        // Bound to the looper of the thread that runs onCreate, the main thread for a service, so
        // the polling loop runs there.
        handler = new Handler();
        stopped = false;
    }

    @Override
    public void onDestroy() {
        Log.d("UPTrafficService", "onDestroy");
        stopped = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("UPTrafficService", "onStartCommand");
        if (intent != null) {
            if (TextUtils.equals("com.velrodor.service.UPTrafficService.ACTION_START", intent.getAction())) {
                startPolling();
                // polling stays false here only below Android M.
                if (!polling) {
                    stopSelf();
                }
            } else if (TextUtils.equals("com.velrodor.service.UPTrafficService.ACTION_STOP", intent.getAction())) {
                stopPolling();
                stopSelf();
            }
        } else {
            // A null intent, such as when the system restarts this sticky service, stops it
            // instead of polling.
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("UPTrafficService", "onTaskRemoved");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("UPTrafficService", "onUnbind");
        return super.onUnbind(intent);
    }

}
