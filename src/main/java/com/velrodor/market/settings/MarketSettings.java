/*
 * Each setting pairs a static cache field with a getter and a setter backed by MarketDataStore's
 * config table. A getter reads the stored string once, while its cache is empty, and converts it:
 * flags become true only for "1", times parse as long with 0 when missing, and index values parse
 * as int with a default. A setter returns early when the cached value already matches, writes
 * through setConfig, and updates the cache only if the write reports success. The index setters
 * differ: they update the cache first and ignore the result. The caches are plain static fields
 * and a map, with no locking.
 */
package com.velrodor.market.settings;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.common.AppConfig;

import java.util.HashMap;

/**
 * Market settings, cached in memory and persisted in the config table of the market database.
 */
public final class MarketSettings {
    /**
     * A null cache means the value has not been read yet; after the first getter call it holds the
     * stored or default value for the rest of the process.
     */
    private static Boolean hkHqDisclaimed;
    private static Boolean hkStockHqDisclaimed;
    private static Boolean hkStockHqRefreshExplained;
    private static Boolean usHqExplained;
    private static Boolean usStockHqExplained;
    private static Boolean stockSlideGuided;
    /**
     * Times are kept as stored longs, or 0 when the key is absent. Long.parseLong is not guarded,
     * so the stored text must be a decimal long.
     */
    private static Long stockOptionalCheckTime;
    private static Long alarmSettingsCheckTime;
    private static Boolean tradeBtnClicked;
    private static Boolean orderQueueTabClicked;
    private static Boolean wxgpcGuided;
    private static Long addOptionalLoginCheckTime;
    /**
     * Unlike the boxed flags, this cache stays null after loading when nothing is stored, so every
     * get then reads the database again.
     */
    private static String syncOptionalLoginCheckVersion;
    /**
     * These two flags default to true when their key is absent, unlike the other flags.
     */
    private static Boolean xrxd;
    private static Boolean auctionShown;
    /**
     * Holds index settings under their config keys. A null value is cached too, so containsKey
     * separates a setting that was looked up and found absent from one not yet read.
     */
    private static final HashMap<String, String> indexIdCache = new HashMap<>();

    public static boolean isHkHqDisclaimed(Context context) {
        if (hkHqDisclaimed == null) {
            // Only the exact string "1" gives true; a missing key, "0" or any other text gives
            // false.
            hkHqDisclaimed = "1".equals(MarketDataStore.getInstance(context).getConfig("hk_hq_disclaimed"));
        }
        return hkHqDisclaimed;
    }

    public static void setHkHqDisclaimed(Context context, boolean disclaimed) {
        // Skips a redundant write only when the loaded value already matches. With a null cache
        // the write always happens, even if the database already holds the same value.
        if (hkHqDisclaimed != null && hkHqDisclaimed == disclaimed) {
            return;
        }

        // The cache changes only after a successful write, so a failed write keeps the old cached
        // value and the next setter call tries again.
        if (MarketDataStore.getInstance(context).setConfig("hk_hq_disclaimed", disclaimed ? "1" : "0")) {
            hkHqDisclaimed = disclaimed;
        }
    }

    public static boolean isHkStockHqDisclaimed(Context context) {
        if (hkStockHqDisclaimed == null) {
            hkStockHqDisclaimed = "1".equals(MarketDataStore.getInstance(context).getConfig("hk_stock_hq_disclaimed"));
        }
        return hkStockHqDisclaimed;
    }

    public static void setHkStockHqDisclaimed(Context context, boolean disclaimed) {
        if (hkStockHqDisclaimed != null && hkStockHqDisclaimed == disclaimed) {
            return;
        }

        if (MarketDataStore.getInstance(context).setConfig("hk_stock_hq_disclaimed", disclaimed ? "1" : "0")) {
            hkStockHqDisclaimed = disclaimed;
        }
    }

    public static boolean isHkStockHqRefreshExplained(Context context) {
        if (hkStockHqRefreshExplained == null) {
            hkStockHqRefreshExplained = "1".equals(MarketDataStore.getInstance(context).getConfig("hk_stock_hq_refresh_explained"));
        }
        return hkStockHqRefreshExplained;
    }

    public static void setHkStockHqRefreshExplained(Context context, boolean explained) {
        if (hkStockHqRefreshExplained != null && hkStockHqRefreshExplained == explained) {
            return;
        }

        if (MarketDataStore.getInstance(context).setConfig("hk_stock_hq_refresh_explained", explained ? "1" : "0")) {
            hkStockHqRefreshExplained = explained;
        }
    }

    public static boolean isUsHqExplained(Context context) {
        if (usHqExplained == null) {
            usHqExplained = "1".equals(MarketDataStore.getInstance(context).getConfig("us_hq_explained"));
        }
        return usHqExplained;
    }

    public static void setUsHqExplained(Context context, boolean explained) {
        if (usHqExplained != null && usHqExplained == explained) {
            return;
        }

        if (MarketDataStore.getInstance(context).setConfig("us_hq_explained", explained ? "1" : "0")) {
            usHqExplained = explained;
        }
    }

    public static boolean isUsStockHqExplained(Context context) {
        if (usStockHqExplained == null) {
            usStockHqExplained = "1".equals(MarketDataStore.getInstance(context).getConfig("us_stock_hq_explained"));
        }
        return usStockHqExplained;
    }

    public static void setUsStockHqExplained(Context context, boolean explained) {
        if (usStockHqExplained != null && usStockHqExplained == explained) {
            return;
        }

        if (MarketDataStore.getInstance(context).setConfig("us_stock_hq_explained", explained ? "1" : "0")) {
            usStockHqExplained = explained;
        }
    }

    public static boolean isStockSlideGuided(Context context) {
        if (stockSlideGuided == null) {
            stockSlideGuided = "1".equals(MarketDataStore.getInstance(context).getConfig("stock_slide_guided"));
        }
        return stockSlideGuided;
    }

    public static void setStockSlideGuided(Context context, boolean guided) {
        if (stockSlideGuided != null && stockSlideGuided == guided) {
            return;
        }

        if (MarketDataStore.getInstance(context).setConfig("stock_slide_guided", guided ? "1" : "0")) {
            stockSlideGuided = guided;
        }
    }

    public static long getStockOptionalCheckTime(Context context) {
        if (stockOptionalCheckTime == null) {
            String configTime = MarketDataStore.getInstance(context).getConfig("stock_optional_check_time");
            // An absent key and a stored "0" both give 0, so a caller cannot tell "never set" from
            // an explicit zero.
            stockOptionalCheckTime = configTime != null ? Long.parseLong(configTime) : 0L;
        }
        return stockOptionalCheckTime;
    }

    public static void setStockOptionalCheckTime(Context context, long time) {
        // The boxed Long unboxes for this comparison, so equal times match by value rather than by
        // object identity.
        if (stockOptionalCheckTime != null && stockOptionalCheckTime == time) {
            return;
        }

        // Stored as decimal text, for example 5000 becomes "5000", which the getter parses back
        // with Long.parseLong.
        if (MarketDataStore.getInstance(context).setConfig("stock_optional_check_time", String.valueOf(time))) {
            stockOptionalCheckTime = time;
        }
    }

    public static long getAlarmSettingsCheckTime(Context context) {
        if (alarmSettingsCheckTime == null) {
            String configTime = MarketDataStore.getInstance(context).getConfig("alarm_settings_check_time");
            alarmSettingsCheckTime = configTime != null ? Long.parseLong(configTime) : 0L;
        }
        return alarmSettingsCheckTime;
    }

    public static void setAlarmSettingsCheckTime(Context context, long time) {
        if (alarmSettingsCheckTime != null && alarmSettingsCheckTime == time) {
            return;
        }

        if (MarketDataStore.getInstance(context).setConfig("alarm_settings_check_time", String.valueOf(time))) {
            alarmSettingsCheckTime = time;
        }
    }

    public static boolean isTradeBtnClicked(Context context) {
        if (tradeBtnClicked == null) {
            // Read under the key has_clicked_trade1, which differs from the field name. Renaming
            // that key would make every install read false again, since a missing key reads as
            // false.
            tradeBtnClicked =
                    "1".equals(MarketDataStore.getInstance(context).getConfig("has_clicked_trade1"));
        }
        return tradeBtnClicked;
    }

    public static void setTradeBtnClicked(Context context, boolean clicked) {
        if (tradeBtnClicked != null && tradeBtnClicked == clicked) {
            return;
        }

        if (MarketDataStore.getInstance(context).setConfig("has_clicked_trade1", clicked ? "1" : "0")) {
            tradeBtnClicked = clicked;
        }
    }

    public static boolean isOrderQueueTabClicked(Context context) {
        if (orderQueueTabClicked == null) {
            orderQueueTabClicked =
                    "1".equals(MarketDataStore.getInstance(context).getConfig("has_clicked_order_queue_tab"));
        }
        return orderQueueTabClicked;
    }

    public static void setOrderQueueTabClicked(Context context, boolean clicked) {
        if (orderQueueTabClicked != null && orderQueueTabClicked == clicked) {
            return;
        }

        if (MarketDataStore.getInstance(context).setConfig("has_clicked_order_queue_tab", clicked ? "1" : "0")) {
            orderQueueTabClicked = clicked;
        }
    }

    public static boolean isWxgpcGuided(Context context) {
        if (wxgpcGuided == null) {
            wxgpcGuided = "1".equals(MarketDataStore.getInstance(context).getConfig("has_guided_wxgpc"));
        }
        return wxgpcGuided;
    }

    public static void setWxgpcGuided(Context context, boolean guided) {
        if (wxgpcGuided != null && wxgpcGuided == guided) {
            return;
        }

        if (MarketDataStore.getInstance(context).setConfig("has_guided_wxgpc", guided ? "1" : "0")) {
            wxgpcGuided = guided;
        }
    }

    public static long getAddOptionalLoginCheckTime(Context context) {
        if (addOptionalLoginCheckTime == null) {
            String configTime = MarketDataStore.getInstance(context).getConfig("add_optional_login_check_time");
            addOptionalLoginCheckTime = configTime != null ? Long.parseLong(configTime) : 0L;
        }
        return addOptionalLoginCheckTime;
    }

    public static void setAddOptionalLoginCheckTime(Context context, long time) {
        if (addOptionalLoginCheckTime != null && addOptionalLoginCheckTime == time) {
            return;
        }

        if (MarketDataStore.getInstance(context).setConfig("add_optional_login_check_time", String.valueOf(time))) {
            addOptionalLoginCheckTime = time;
        }
    }

    public static String getSyncOptionalLoginCheckVersion(Context context) {
        if (syncOptionalLoginCheckVersion == null) {
            // Returned as stored, with no parsing, or null when it was never set.
            syncOptionalLoginCheckVersion = MarketDataStore.getInstance(context).getConfig("sync_optional_login_check_version");
        }
        return syncOptionalLoginCheckVersion;
    }

    public static void setSyncOptionalLoginCheckVersion(Context context, String version) {
        // Only a loaded, equal version skips the write. A null cache means "not loaded", so it is
        // never taken as unchanged, even when version is null too.
        if (syncOptionalLoginCheckVersion != null && syncOptionalLoginCheckVersion.equals(version)) {
            return;
        }

        // A null version is written as SQL NULL. The cache then stays null, so the next get reads
        // the database again.
        if (MarketDataStore.getInstance(context).setConfig("sync_optional_login_check_version", version)) {
            syncOptionalLoginCheckVersion = version;
        }
    }

    public static boolean isXRXD(Context context) {
        if (xrxd == null) {
            // Any stored text other than "1", including "0", reads as false; only an absent key or
            // "1" reads as true.
            String config = MarketDataStore.getInstance(context).getConfig("is_xrxd");
            // Enabled unless explicitly stored otherwise
            xrxd = config == null || "1".equals(config);
        }
        return xrxd;
    }

    public static void setXRXD(Context context, boolean value) {
        if (xrxd != null && xrxd == value) {
            return;
        }

        if (MarketDataStore.getInstance(context).setConfig("is_xrxd", value ? "1" : "0")) {
            xrxd = value;
        }
    }

    public static boolean isShowAuction(Context context) {
        if (auctionShown == null) {
            String config = MarketDataStore.getInstance(context).getConfig("is_auction");
            // Shown unless explicitly stored otherwise
            auctionShown = config == null || "1".equals(config);
        }
        return auctionShown;
    }

    public static void setIsShowAuction(Context context, boolean value) {
        if (auctionShown != null && auctionShown == value) {
            return;
        }

        // Storing "0" is the only way to turn this off, because an absent key reads as shown.
        if (MarketDataStore.getInstance(context).setConfig("is_auction", value ? "1" : "0")) {
            auctionShown = value;
        }
    }

    public static int getCurrentIndexId(Context context, boolean mainIndex, int screenOrientation, boolean isKline, int defaultId) {
        // Builds one key per index slot, orientation and chart type. For example, mainIndex true,
        // orientation 2 and isKline false give "main_index_current_id_2_false", so each
        // combination keeps its own choice.
        String key = (mainIndex ? "main_index_current_id" : "vice_index_current_id") + "_" + screenOrientation + "_" + isKline;
        String value = null;
        if (indexIdCache.containsKey(key)) {
            value = indexIdCache.get(key);
        } else {
            value = MarketDataStore.getInstance(context).getConfig(key);
            // Caches the lookup even when it is null, so a missing setting is read from the
            // database only once per process.
            indexIdCache.put(key, value);
        }

        // Null or empty text returns defaultId. Otherwise Integer.valueOf parses the text, which
        // must be a decimal int.
        return !TextUtils.isEmpty(value) ? Integer.valueOf(value) : defaultId;
    }

    public static void setCurrentIndexId(Context context, boolean mainIndex, int screenOrientation, boolean isKline, int id) {
        String key = (mainIndex ? "main_index_current_id" : "vice_index_current_id") + "_" + screenOrientation + "_" + isKline;
        // The cache is set before the write and whatever its result, so after a failed write the
        // new id still shows for the rest of the process.
        indexIdCache.put(key, String.valueOf(id));
        MarketDataStore.getInstance(context).setConfig(key, String.valueOf(id));
    }

    public static int getViceIndexNum(Context context, boolean isKline) {
        // These keys never start with main_ or vice_, so they share indexIdCache with the index
        // ids without colliding.
        String key = isKline ? "Kline_vice_index_number" : "line_vice_index_number";
        String value = null;
        if (indexIdCache.containsKey(key)) {
            value = indexIdCache.get(key);
        } else {
            value = MarketDataStore.getInstance(context).getConfig(key);
            indexIdCache.put(key, value);
        }
        // With nothing stored, the count is 1 when AppConfig.isUTGApp is true and 2 otherwise.
        // This default is cached as null and never written back.
        return TextUtils.isEmpty(value) ? (AppConfig.isUTGApp(context) ? 1 : 2) : Integer.valueOf(value);
    }

    public static void setViceIndexNum(Context context, boolean isKline, int num) {
        String key = isKline ? "Kline_vice_index_number" : "line_vice_index_number";
        // As in setCurrentIndexId, the cache is updated before the write and regardless of its
        // result.
        indexIdCache.put(key, String.valueOf(num));
        MarketDataStore.getInstance(context).setConfig(key, String.valueOf(num));
    }
}
