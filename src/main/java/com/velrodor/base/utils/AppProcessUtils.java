/*
 * Static helpers that read facts about the running app from a Context, or change a Window. Package
 * lookups all go through one private helper that turns any failure into null. Because of that, the
 * public getters fall back to an empty string or 0 rather than throwing. The version code feeds
 * the cache key, and the signature digest tries the newer signing API before the older signature
 * field.
 */
package com.velrodor.base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.velrodor.base.format.FormatUtil;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * The app's process, package and window facts: the application context, version, name and icon,
 * the process name, the signing certificate's digest and the status bar colour.
 */
public class AppProcessUtils {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private AppProcessUtils() {
    }

    public static Context getAppContext(Context context) {
        // Null in, null out.
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        return app != null ? app : context;
    }

    /**
     * The Application object, or null when the context belongs to none (a bare test context).
     */
    public static Application getApplication(Context context) {
        Context app = getAppContext(context);
        return app instanceof Application ? (Application) app : null;
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            // Any exception, such as an unknown package name, becomes null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        // Missing info and a missing versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        // Reads the int versionCode field, giving 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * A key that changes with each installed version, for caches that a new version must not
     * read: package name and version code.
     */
    public static String getCacheKey(Context context) {
        // Example: package a.b at version code 42 gives "a.b_42".
        return context.getPackageName() + "_" + getVersionCode(context);
    }

    public static int getAppIcon(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // 0 means no icon resource.
        return info == null ? 0 : info.icon;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null) {
            return "";
        }
        // loadLabel resolves the label resource through the package manager.
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getProcessName(Context context) {
        // From API 28 on, the platform gives the process name directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            // On older releases, running processes are scanned for this pid; the result is null
            // when there is no list or no match.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * MD5 of the installed package's first signing certificate, in upper-case hex (32 digits);
     * empty when the package carries no signature.
     */
    @SuppressWarnings("deprecation")
    public static String getSignatureMd5(Context context) {
        Signature[] signatures = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNING_CERTIFICATES);
            if (info != null && info.signingInfo != null) {
                // With several signers the current content signers are used; otherwise the
                // certificate history is used.
                signatures = info.signingInfo.hasMultipleSigners()
                        ? info.signingInfo.getApkContentsSigners()
                        : info.signingInfo.getSigningCertificateHistory();
            }
        }
        // Before API 28, or when the newer API gave nothing, the older signatures field is read.
        if (signatures == null || signatures.length == 0) {
            PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
            signatures = info == null ? null : info.signatures;
        }
        if (signatures == null || signatures.length == 0 || signatures[0] == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Digests the first certificate's encoded bytes, hex-encodes them through FormatUtil
            // and upper-cases with a fixed locale, so the result does not change with the device
            // language.
            return FormatUtil.byte2HexString(md.digest(signatures[0].toByteArray())).toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Colours the status bar; on a light colour the bar's icons turn dark so they stay readable.
     */
    public static void setStatusBarColor(Window window, int color) {
        if (window == null) {
            return;
        }
        // A translucent status bar would overlay the colour, and the bar-backgrounds flag is
        // needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Weighted brightness from 0 to 1: white gives 1, black gives 0, and mid grey
        // (128,128,128) gives about 0.502, which leads to dark icons.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (luminance > 0.5) {
            // The light-bar flag makes the icons dark.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Other visibility flags are kept, and only the light-bar bit changes.
        decor.setSystemUiVisibility(flags);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) {
            // A null view is ignored.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
