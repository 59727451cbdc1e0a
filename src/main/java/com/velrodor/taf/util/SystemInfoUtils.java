/*
 * Static queries against Android framework services about the running app and device: base
 * context, debug flag, manifest meta-data, foreground state, identifiers, network type, screen and
 * external storage. Several methods first call checkPermission, which reports false for a null
 * context. Many catch framework exceptions and return null, false or 0 instead. The debuggable
 * flag is read once and cached in the volatile debugState field, shared across threads.
 */
package com.velrodor.taf.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * 工具类
 */
public final class SystemInfoUtils {

    /** 未知状态 */
    private static final int DEBUG_STATE_UNKNOWN = 0;
    /** 非调试状态 */
    private static final int DEBUG_STATE_OFF = 1;
    /** 调试状态 */
    private static final int DEBUG_STATE_ON = 2;

    /** 当前是否调试状态 */
    private static volatile int debugState = DEBUG_STATE_UNKNOWN;

    /**
     * 获取应用程序的基础Context
     *
     * @param context 上下文
     * @return 基础Context
     */
    public static Context getBaseContext(Context context) {
        Context ret = null;
        // An Application is already the app-wide context; otherwise the application context is
        // used, falling back to the given context if that is null. A null argument gives null.
        if (context instanceof Application) {
            ret = context;
        } else if (context != null) {
            ret = context.getApplicationContext();
            if (ret == null) {
                ret = context;
            }
        }
        return ret;
    }

    /**
     * 是否可以调试
     *
     * @param context 上下文
     * @return true 表示当前可调试，false 表示当前不可调试。
     */
    public static boolean isAppDebuggable(Context context) {
        // Only the first call with a non-null context reads the flags; after that the cached state
        // is returned and never refreshed.
        if (debugState == DEBUG_STATE_UNKNOWN && context != null) {
            ApplicationInfo info = context.getApplicationInfo();
            if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debugState = DEBUG_STATE_ON;
            } else {
                debugState = DEBUG_STATE_OFF;
            }
        }
        // While the state is still unknown, for example when every call so far passed null, the
        // result is true.
        return debugState != DEBUG_STATE_OFF;
    }

    /**
     * 获取Application中指定<meta-data>标签的值
     */
    public static String getAppMetaValue(final Context context, final String metaName) {
        try {
            if (context != null) {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    Object value = info.metaData.get(metaName);
                    // Any meta-data type is turned into a String through toString, so an integer
                    // value comes back as its decimal text; a missing key, a missing bundle or a
                    // lookup failure gives null.
                    return value != null ? value.toString() : null;
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return null;
    }

    /**
     * 应用是否在前台运行
     *
     * @param context 上下文
     * @return 是否在前台运行
     */
    public static boolean isAppInForeground(Context context) {
        try {
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // A null or empty process list is treated as not being in the foreground.
                List<RunningAppProcessInfo> infos = am.getRunningAppProcesses();
                if (infos != null && !infos.isEmpty()) {
                    int listSize = infos.size();
                    int uid = Process.myUid();
                    int pid = Process.myPid();
                    for (int i = 0; i < listSize; ++i) {
                        // Matches this process by both uid and pid; only IMPORTANCE_FOREGROUND
                        // counts, and a process not in the list gives false.
                        if (infos.get(i).uid == uid && infos.get(i).pid == pid) {
                            return infos.get(i).importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return false;
    }

    /**
     * 获取设备id
     */
    public static String getDeviceId(Context context) {
        // Without READ_PHONE_STATE granted, or on any exception from the telephony service, null
        // is returned.
        if (checkPermission(context, android.Manifest.permission.READ_PHONE_STATE) && context != null) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return manager.getDeviceId();
            } catch (Exception e) {
                // Do nothing
            }
        }
        return null;
    }

    /**
     * 获取设备mac地址
     */
    public static String getMacAddress(Context context) {
        if (checkPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE) && context != null) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                // Requires ACCESS_WIFI_STATE; a missing connection info object gives null.
                return wifiInfo != null ? wifiInfo.getMacAddress() : null;
            } catch (Exception e) {
                // Do nothing
            }
        }
        return null;
    }

    /**
     * 检查当前网络是否是Wi-Fi
     *
     * @return 当前网络是否是Wi-Fi
     */
    public static boolean isNetworkWiFi(Context context) {
        // Relies on getCurrentNetworkType returning 1 only for TYPE_WIFI.
        return getCurrentNetworkType(context) == 1;
    }

    /**
     * 获取当前正在使用的网络类型
     *
     * @return 正在使用的网络类型。0：未知，或没有网络；1：Wi-Fi；2：2G；3：3G；4：4G。
     */
    public static int getCurrentNetworkType(Context context) {
        if (checkPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            NetworkInfo info = null;
            if (context != null) {
                try {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    info = manager.getActiveNetworkInfo();
                } catch (Exception e) {
                    // Do nothing
                }
            }
            // A connecting network counts as well as a connected one; a missing permission, a null
            // context or no active network gives 0.
            if (info != null && info.isConnectedOrConnecting()) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        return 1;
                    case ConnectivityManager.TYPE_MOBILE:
                        // Only LTE maps to 4, and only GPRS, EDGE and CDMA map to 2; every other
                        // mobile subtype, including unknown ones, falls to 3. Types that are
                        // neither Wi-Fi nor mobile, such as Ethernet, give 0.
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                return 4;
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                return 2;
                            default:
                                return 3;
                        }
                    default:
                        break;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * 显示当前是否有网络
     *
     * @return true 表示有网络数据, false 表示无网络数据
     */
    public static boolean isNetworkAvailable(Context context) {
        if (checkPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            NetworkInfo info = null;
            if (context != null) {
                try {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    info = manager.getActiveNetworkInfo();
                } catch (Exception e) {
                    // Do nothing
                }
            }
            // Uses the same connected-or-connecting test as getCurrentNetworkType, but accepts any
            // network type.
            return info != null && info.isConnectedOrConnecting();
        } else {
            // When the permission check fails, including for a null context, the method reports a
            // network as available.
            return true;
        }
    }

    /**
     * 检查当前屏幕是否关闭
     */
    @SuppressWarnings("deprecation")
    public static boolean isScreenOff(Context context) {
        boolean screenOn = false;
        try {
            if (context != null) {
                PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // isInteractive is used from API 20 (KITKAT_WATCH) onward, and isScreenOn before
                // it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    screenOn = manager.isInteractive();
                } else {
                    screenOn = manager.isScreenOn();
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        // screenOn starts false, so a null context or a failed query reports the screen as off.
        return !screenOn;
    }

    /**
     * 外部存储是否可用
     */
    public static boolean externalStorageAvailable(Context context) {
        try {
            // WRITE_EXTERNAL_STORAGE must be granted and the storage state must be exactly
            // MEDIA_MOUNTED; a read-only mount gives false.
            return checkPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取外部存储的路径
     */
    public static File getExternalStoragePath() {
        try {
            return Environment.getExternalStorageDirectory();
        } catch (Exception e) {
            // Any exception falls back to a fixed path.
            return new File("/sdcard");
        }
    }

    /**
     * 检查是否有权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // Starting at -1, which differs from PERMISSION_GRANTED, makes a null context, an empty
        // permission name or an exception report false.
        int permissionState = -1;
        if (context != null) {
            try {
                if (!TextUtils.isEmpty(permission)) {
                    // Checks the permission against this process's own pid and uid.
                    permissionState = context.checkPermission(permission, Process.myPid(), Process.myUid());
                }
            } catch (Exception e) {
                // Do nothing
            }
        }
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }
}
