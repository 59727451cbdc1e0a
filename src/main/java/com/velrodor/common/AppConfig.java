/*
 * Keeps app-wide settings as static helpers over one SharedPreferences file named "app_config",
 * reopened in multi-process mode on every call, and picks per-app values by package name. Most
 * methods are getter and setter pairs on a single key, and setters use apply(), so the in-memory
 * value changes at once while the disk write follows in the background. The privacy and night-mode
 * answers are cached in static fields after their first read. The trade switch lives only in
 * memory. refreshInstallInfo stores the running version name, which makes isFirstInstall and
 * isNewVersion false for later calls, so first-install checks must run before it.
 */
package com.velrodor.common;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.velrodor.base.log.LogUtils;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.DateUtil;
import com.velrodor.sdk.config.ConfigCallback;
import com.velrodor.sdk.config.ConfigRequests;
import com.velrodor.sdk.config.RawConfig;
import com.velrodor.taf.TAFManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public final class AppConfig {

    /**
     * Starts true, and only requestCloudConfig's callback changes it; it is not persisted, so each
     * process start begins enabled again.
     */
    private static boolean tradeEnabled = true;

    /**
     * Every accessor goes through here, so all keys share the same file and mode.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app_config", Context.MODE_MULTI_PROCESS);
    }

    /**
     * True while no version name has been stored; refreshInstallInfo stores it, so this turns
     * false after the first start.
     */
    public static boolean isFirstInstall(Context context) {
        String version = getPrefs(context).getString("app_version", "");
        return TextUtils.isEmpty(version);
    }

    public static long getInstallTime(Context context) {
        return getPrefs(context).getLong("install_time", 0L);
    }

    public static void setInstallTime(Context context, long time) {
        getPrefs(context).edit().putLong("install_time", time).apply();
    }

    /**
     * Compares the stored version name with the running one; before anything is stored, the empty
     * default differs from a non-empty running name, so a first install also counts as a new
     * version.
     */
    public static boolean isNewVersion(Context context) {
        String version = getPrefs(context).getString("app_version", "");
        return !TextUtils.equals(version, AppProcessUtils.getVersionName(context));
    }

    public static void setNewVersion(Context context, String version) {
        getPrefs(context).edit().putString("app_version", version).apply();
    }

    /**
     * -1 is returned when no splash version has been stored.
     */
    public static int getSplashVersion(Context context) {
        return getPrefs(context).getInt("splash_version", -1);
    }

    public static void setSplashVersion(Context context, int version) {
        getPrefs(context).edit().putInt("splash_version", version).apply();
    }

    public static long getTGShowTime(Context context) {
        return getPrefs(context).getLong("tg_show_time", 0);
    }

    public static void setTGShowTime(Context context, long time) {
        getPrefs(context).edit().putLong("tg_show_time", time).apply();
    }

    public static int getTGFailureTimes(Context context) {
        return getPrefs(context).getInt("tg_failure_times", 0);
    }

    public static void setTGFailureTimes(Context context, int time) {
        getPrefs(context).edit().putInt("tg_failure_times", time).apply();
    }

    public static int getNotificationCheckTimes(Context context) {
        return getPrefs(context).getInt("notification_check_times", 0);
    }

    public static void setNotificationCheckTimes(Context context, int time) {
        getPrefs(context).edit().putInt("notification_check_times", time).apply();
    }

    public static long getUpgradeShowTime(Context context) {
        return getPrefs(context).getLong("upgrade_show_time", 0);
    }

    public static void setUpgradeShowTime(Context context, long time) {
        getPrefs(context).edit().putLong("upgrade_show_time", time).apply();
    }

    public static long getUpgradeDelayTime(Context context) {
        return getPrefs(context).getLong("upgrade_delay_time", 0);
    }

    public static void setUpgradeDelayTime(Context context, long time) {
        getPrefs(context).edit().putLong("upgrade_delay_time", time).apply();
    }

    public static long getUpgradeVersionCode(Context context) {
        return getPrefs(context).getLong("upgrade_version_code", 0);
    }

    public static void setUpgradeVersionCode(Context context, long time) {
        getPrefs(context).edit().putLong("upgrade_version_code", time).apply();
    }

    /**
     * Lazily filled from preferences and then kept for the process lifetime; the matching setters
     * write both, so the cache and the stored value agree within this process.
     */
    private static Boolean privacyAgreed;
    private static Boolean nightModeFlag;

    /**
     * A stored true wins; otherwise the answer is true whenever a version name is already stored.
     * E.g. a fresh install gives false before refreshInstallInfo runs, but the same uncached call
     * after it has run gives true even though the flag was never set. The first answer is then
     * cached, so writes from another process are not seen here.
     */
    public static boolean isAgreePrivacyPolicy(Context context) {
        if (privacyAgreed == null) {
            privacyAgreed = getPrefs(context).getBoolean("agree_privacy_policy", false);
            if (!privacyAgreed) {
                // 是否新安装，是的讲按照不同意隐私政策来处理。
                privacyAgreed = !isFirstInstall(context);
            }
        }
        return privacyAgreed;
    }

    public static void setAgreePrivacyPolicy(Context context, boolean isAgreen) {
        privacyAgreed = isAgreen;
        getPrefs(context).edit().putBoolean("agree_privacy_policy", isAgreen).apply();
    }

    /**
     * Writes both the cache and the key, so an explicit choice replaces the clock-based default
     * from then on.
     */
    public static void setNightMode(Context context, boolean nightMode) {
        nightModeFlag = nightMode;
        getPrefs(context).edit().putBoolean("is_night_mode", nightMode).apply();
    }

    /**
     * An explicit stored setting always wins; only without the key does the local hour decide: 6
     * gives night, 7 through 18 give day, 19 and later give night. The result is cached, so a
     * clock-based answer stays fixed across the 7 or 19 o'clock boundary until setNightMode is
     * called.
     */
    public static boolean isNightMode(Context context) {
        if (nightModeFlag == null) {
            boolean containsNightMode = getPrefs(context).contains("is_night_mode");
            if (containsNightMode) {
                nightModeFlag = getPrefs(context).getBoolean("is_night_mode", false);
            } else {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                nightModeFlag = hour < 7 || hour >= 19;
            }
        }
        return nightModeFlag;
    }

    /**
     * Asks only for the permissions not yet granted, with request code 0, so the results reach the
     * activity's onRequestPermissionsResult under that code; when both are already granted no
     * request is made.
     */
    public static void checkAndRequestPermission(Activity context) {
        List<String> permissions = new ArrayList<>(2);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            String[] array = new String[permissions.size()];
            permissions.toArray(array);
            try {
                ActivityCompat.requestPermissions(context, array, 0);
            } catch (ActivityNotFoundException e) {
                // ignored
            }
        }
    }

    public static boolean isTradeAvailable() {
        return tradeEnabled;
    }

    /**
     * Fetches the "Init_Trade" config asynchronously; until the callback runs, isTradeAvailable
     * keeps its current value.
     */
    public static void requestCloudConfig(final Context context) {
        ConfigRequests.getRawConfig(context, "Init_Trade", null, new ConfigCallback<RawConfig>() {
            @Override
            public void onConfigResponse(int code, int dataId, RawConfig result) {
                if (result != null && !TextUtils.isEmpty(result.content)) {
                    LogUtils.d(context, "UPAppConfig", "Init_Trade config: " + result.content);
                    try {
                        JSONObject data = new JSONObject(result.content);
                        // Only a present, non-null "switch" changes the flag, and only the string
                        // "0" disables it: getString turns a numeric 0 into "0" too, while "1",
                        // "off" or any other text enables. A missing key, empty content or a JSON
                        // parse error leaves the previous value in place.
                        if (!data.isNull("switch")) {
                            tradeEnabled = !"0".equals(data.getString("switch"));
                        }
                    } catch (Exception e) {
                        LogUtils.e(context, "UPAppConfig", "Init_Trade", e);
                    }
                }
            }
        });
    }

    public static boolean isUTGOrUTeachApp(Context context) {
        return isUTGApp(context) || isUTeachApp(context);
    }

    /**
     * Both package checks are null-safe; a null context matches no app.
     */
    public static boolean isUTGApp(Context context) {
        return context != null && "com.velrodor.advisor".equals(context.getPackageName());
    }

    public static boolean isUTeachApp(Context context) {
        return context != null && "com.velrodor.teach".equals(context.getPackageName());
    }

    public static boolean isUPGPTApp(Context context) {
        return context != null && "com.velrodor".equals(context.getPackageName());
    }

    /**
     * The advisor package is tested before the teach one; any other package, and a null context,
     * falls back to "stock".
     */
    public static String getAppType(Context context) {
        if (isUTGApp(context)) {
            return "advisor";
        }
        if (isUTeachApp(context)) {
            return "teach";
        }
        return "stock";
    }

    public static int getClientType(Context context) {
        if (isUTGApp(context)) {
            return 6;
        }
        if (isUTeachApp(context)) {
            return 5;
        }
        return 2;
    }

    /**
     * Uses the same package tests as getClientType but different codes for the advisor app (4
     * instead of 6) and the default (1 instead of 2); the teach app gets 5 in both.
     */
    public static int getOrderClientType(Context context) {
        if (isUTGApp(context)) {
            return 4;
        }
        if (isUTeachApp(context)) {
            return 5;
        }
        return 1;
    }

    /**
     * Checked in order advisor, teach, then the main package; any other package gets the last,
     * shared disclaimer page.
     */
    public static String getDisclaimerUrl(Context context) {
        if (isUTGApp(context)) {
            return "https://cdn.example/acm/mzsms/index.html";
        }
        if (isUTeachApp(context)) {
            return "https://cdn.example/acm/ypgdksm/index.html";
        }
        if (isUPGPTApp(context)) {
            return "https://h5sm.example/mzsms.html";
        }
        return "https://cdn.example/acm/tysmh5/index.html";
    }

    /**
     * Compares the given channel string with a fixed code; null gives false.
     */
    public static boolean isHuaweiChannel(String originChannel) {
        return "9509".equals(originChannel);
    }

    public static boolean isMeizuChannel(String originChannel) {
        return "9512".equals(originChannel);
    }

    public static boolean is360Channel(String originChannel) {
        return "9503".equals(originChannel);
    }

    /**
     * Unlike the channel checks above, it reads the origin channel itself through TAFManager.
     */
    public static boolean isPPSChannel(Context context) {
        return "9555".equals(TAFManager.getOriginChannel(context));
    }

    public static boolean isNewInstall(Context context) {
        return isFirstInstall(context);
    }

    public static boolean isAgreedPrivacyPolicy(Context context) {
        return isAgreePrivacyPolicy(context);
    }

    /**
     * Run once at start: a first install records its install time; whether a version was stored
     * before (an old user) is kept; then the running version is stored.
     */
    public static void refreshInstallInfo(Context context) {
        // Must be read before setNewVersion below writes the version name, since that write makes
        // isFirstInstall false.
        boolean firstInstall = isFirstInstall(context);
        if (firstInstall) {
            setInstallTime(context, System.currentTimeMillis());
        }
        // Rewritten on every start: the first launch stores false, and every later launch finds a
        // stored version and stores true.
        getPrefs(context).edit().putBoolean("old_user", !firstInstall).apply();
        setNewVersion(context, AppProcessUtils.getVersionName(context));
    }

    public static boolean isOldUser(Context context) {
        return getPrefs(context).getBoolean("old_user", false);
    }

    public static void loadRemoteConfig(Context context) {
        requestCloudConfig(context);
    }

    public static String getDefaultSourceType(Context context) {
        return getAppType(context);
    }

    public static String getChannel(Context context) {
        return TAFManager.getChannel(context);
    }

    /**
     * Takes the channel as a parameter, while is40003Channel reads the current one from
     * TAFManager.
     */
    public static boolean is40007Channel(String channel) {
        return "40007".equals(channel);
    }

    public static boolean is40003Channel(Context context) {
        return "40003".equals(getChannel(context));
    }

    /**
     * The channel without live content (the 40003 channel, which also goes without the live
     * setting).
     */
    public static boolean isLiveCloseChannel(Context context) {
        return is40003Channel(context);
    }

    public static boolean isReportClientInfo(Context context) {
        return getPrefs(context).getBoolean("report_client_info", false);
    }

    /**
     * Records the report state and the GUID it was made with, so a new GUID reports again.
     */
    public static void setReportClientInfo(Context context, boolean reported) {
        getPrefs(context).edit().putBoolean("report_client_info", reported)
                .putString("report_guid", TAFManager.getGUIDString(context)).apply();
    }

    /**
     * True when the GUID saved by setReportClientInfo differs from the current one, which is how a
     * new GUID leads to another report even if the report flag is already set.
     */
    public static boolean isGuidChanged(Context context) {
        return !TextUtils.equals(getPrefs(context).getString("report_guid", ""), TAFManager.getGUIDString(context));
    }

    /**
     * Defaults to true when never set, unlike most flags here, which default to false.
     */
    public static boolean isInterceptScreenshot(Context context) {
        return getPrefs(context).getBoolean("intercept_screenshot", true);
    }

    public static void setInterceptScreenshot(Context context, boolean intercept) {
        getPrefs(context).edit().putBoolean("intercept_screenshot", intercept).apply();
    }

    public static boolean isShieldPush(Context context) {
        return getPrefs(context).getBoolean("shield_push", false);
    }

    public static void setShieldPush(Context context, boolean shield) {
        getPrefs(context).edit().putBoolean("shield_push", shield).apply();
    }

    public static boolean isFollowSystemTextSize(Context context) {
        return getPrefs(context).getBoolean("follow_system_text_size", false);
    }

    public static void setFollowSystemTextSize(Context context, boolean follow) {
        getPrefs(context).edit().putBoolean("follow_system_text_size", follow).apply();
    }

    /**
     * Also defaults to true until a value is stored.
     */
    public static boolean isSmallWindowAutoPlay(Context context) {
        return getPrefs(context).getBoolean("small_window_auto_play", true);
    }

    public static void setSmallWindowAutoPlay(Context context, boolean autoPlay) {
        getPrefs(context).edit().putBoolean("small_window_auto_play", autoPlay).apply();
    }

    /**
     * Stores the current wall-clock time in milliseconds, not a value passed in.
     */
    public static void setLiveWindowCloseTime(Context context) {
        getPrefs(context).edit().putLong("live_window_close_time", System.currentTimeMillis()).apply();
    }

    /**
     * A timestamp saved under key expires at the end of the day it was saved on.
     */
    public static boolean isExpired(Context context, String key) {
        // The key is prefixed with "timestamp_", matching saveTimestamp; 0 means never saved and
        // counts as expired. E.g. a time saved at 23:50 is expired at 00:10 the next day, only
        // twenty minutes later.
        long time = getPrefs(context).getLong("timestamp_" + key, 0L);
        return time == 0L || !DateUtil.isSameDay(time, System.currentTimeMillis());
    }

    public static void saveTimestamp(Context context, String key) {
        getPrefs(context).edit().putLong("timestamp_" + key, System.currentTimeMillis()).apply();
    }

    public static boolean isHideStockTrendView(Context context) {
        return getPrefs(context).getBoolean("hide_stock_trend_view", false);
    }

    /**
     * Stores the state and returns it.
     */
    public static boolean setHideStockTrendView(Context context, boolean hide) {
        getPrefs(context).edit().putBoolean("hide_stock_trend_view", hide).apply();
        return hide;
    }

    public static boolean isThemeStockHideData(Context context) {
        return getPrefs(context).getBoolean("theme_stock_hide_data", false);
    }

    public static void setThemeStockHideData(Context context, boolean hide) {
        getPrefs(context).edit().putBoolean("theme_stock_hide_data", hide).apply();
    }
}
