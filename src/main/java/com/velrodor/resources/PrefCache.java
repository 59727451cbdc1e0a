/*
 * Caches settings in static fields and stores them as text, in MarketDb's config for most keys and
 * in ConfigStore for auction_status and hide_theme_atlas. Each getter reads its key on first use,
 * turns a missing value into a default and keeps the result for the rest of the process. Each
 * setter skips the write when the cached value already equals the new one, and updates the cache
 * only when the store reports success, so after a failed write the old value stays in place.
 * Booleans are stored as "1" or "0" and numbers as decimal text. Apart from the initial 0 given to
 * auctionStatusLiveData, no method here touches the LiveData fields.
 */
package com.velrodor.resources;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.velrodor.common.config2.ConfigStore;
import com.velrodor.marketdb.MarketDb;

public final class PrefCache {

    /**
     * A null wrapper means not loaded yet; the getters use that to read the store only once per
     * process.
     */
    private static Boolean hkStockHqDisclaimed;
    private static Boolean usStockHqExplained;

    /**
     * Stored as decimal text; a missing key reads as 0.
     */
    private static Long addOptionalLoginCheckTime;
    private static Long alarmSettingsCheckTime;
    private static Long stockOptionalCheckTime;
    private static String syncOptionalLoginCheckVersion;

    /**
     * auctionStatus lives in ConfigStore, while fqMode and quekouStatus live in MarketDb.
     */
    private static Integer auctionStatus;
    private static Integer fqMode;
    private static String quekouStatus;

    /**
     * Stored as "1" or "0"; what a missing key means differs per getter.
     */
    private static Boolean cddpGjdp;
    private static Boolean helperDzjdOpen;
    private static Boolean helperGslybOpen;
    private static Boolean helperZtyzOpen;
    private static Boolean hideThemeAtlas;

    /**
     * Starts at 0 from the static block below.
     */
    public static MutableLiveData<Integer> auctionStatusLiveData = new MutableLiveData<>();
    public static MutableLiveData<Boolean> flagLiveData = new MutableLiveData<>();
    /** whether a multi-stock page shows the favourite mark; shared by those pages while the app runs */
    public static MutableLiveData<Boolean> toggleState = new MutableLiveData<>();

    static {
        // MutableLiveData.setValue must run on the main thread, so this class has to be loaded
        // there first.
        PrefCache.auctionStatusLiveData.setValue(0);
    }

    public static void setSyncOptionalLoginCheckVersion(Context context, String value) {
        // With nothing cached yet, the value is always written, so passing null clears the
        // stored version.
        if(PrefCache.syncOptionalLoginCheckVersion != null && TextUtils.equals(PrefCache.syncOptionalLoginCheckVersion, value)) {
            return;
        }

        // The cache changes only on a successful write, so after a failure the next call with the
        // same value writes again.
        if(MarketDb.getInstance(context).setConfig("sync_optional_login_check_version", value)) {
            PrefCache.syncOptionalLoginCheckVersion = value;
        }
    }

    public static void setUsStockHqExplained(Context context, boolean value) {
        Boolean b = PrefCache.usStockHqExplained;
        // A null cache counts as different, so the first call always writes, even if the store
        // already holds that value.
        if(b == null || b.booleanValue() != value) {
            if(MarketDb.getInstance(context).setConfig("us_stock_hq_explained", value ? "1" : "0")) {
                PrefCache.usStockHqExplained = value;
            }

        }
    }

    /**
     * A missing key gives 0. Text that is not a decimal long makes Long.parseLong throw
     * NumberFormatException before the field is set, so the cache stays null and the next call
     * reads again.
     */
    public static long getAddOptionalLoginCheckTime(Context context) {
        if(PrefCache.addOptionalLoginCheckTime == null) {
            String value = MarketDb.getInstance(context).getConfig("add_optional_login_check_time");
            PrefCache.addOptionalLoginCheckTime = value == null ? 0L : Long.parseLong(value);
        }

        return PrefCache.addOptionalLoginCheckTime.longValue();
    }

    /**
     * Same pattern as getAddOptionalLoginCheckTime, under its own key.
     */
    public static long getAlarmSettingsCheckTime(Context context) {
        if(PrefCache.alarmSettingsCheckTime == null) {
            String time = MarketDb.getInstance(context).getConfig("alarm_settings_check_time");
            PrefCache.alarmSettingsCheckTime = time == null ? 0L : Long.parseLong(time);
        }

        return PrefCache.alarmSettingsCheckTime.longValue();
    }

    /**
     * Only a non-empty, digits-only string is parsed: "3" gives 3, while "-1", "" or a missing key
     * leave the cache null for the fallback below. A digits-only value past Integer.MAX_VALUE,
     * such as "3000000000", makes parseInt throw.
     */
    public static int getAuctionStatus(Context context) {
        if(PrefCache.auctionStatus == null) {
            String value = ConfigStore.get(context, "auction_status", null);
            if(!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                PrefCache.auctionStatus = Integer.parseInt(value);
            }
        }

        // The fallback 0 is cached, so a missing or unparsable key is not read again in this
        // process.
        if(PrefCache.auctionStatus == null) {
            PrefCache.auctionStatus = 0;
        }

        return PrefCache.auctionStatus.intValue();
    }

    /**
     * A missing key gives 1, not 0; text that is not an integer makes parseInt throw.
     */
    public static int getFqMode(Context context) {
        if(PrefCache.fqMode == null) {
            String mode = MarketDb.getInstance(context).getConfig("fq_mode");
            PrefCache.fqMode = mode == null ? 1 : Integer.parseInt(mode);
        }

        return PrefCache.fqMode.intValue();
    }

    public static String getQuekouStatus(Context context) {
        // A missing key leaves the field null, and the next step replaces it.
        if(PrefCache.quekouStatus == null) {
            PrefCache.quekouStatus = MarketDb.getInstance(context).getConfig("quekou_status");
        }

        // Null or empty becomes "1"; that default is cached but not written to the store.
        if(TextUtils.isEmpty(PrefCache.quekouStatus)) {
            PrefCache.quekouStatus = "1";
        }

        return PrefCache.quekouStatus;
    }

    public static long getStockOptionalCheckTime(Context context) {
        if(PrefCache.stockOptionalCheckTime == null) {
            String time = MarketDb.getInstance(context).getConfig("stock_optional_check_time");
            PrefCache.stockOptionalCheckTime = time == null ? 0L : Long.parseLong(time);
        }

        return PrefCache.stockOptionalCheckTime.longValue();
    }

    /**
     * There is no default here: a missing key returns null, and while the field stays null every
     * call reads the store again.
     */
    public static String getSyncOptionalLoginCheckVersion(Context context) {
        if(PrefCache.syncOptionalLoginCheckVersion == null) {
            PrefCache.syncOptionalLoginCheckVersion = MarketDb.getInstance(context).getConfig("sync_optional_login_check_version");
        }

        return PrefCache.syncOptionalLoginCheckVersion;
    }

    /**
     * Defaults to true. Only a stored value other than "1" turns it off, so "0" or "x" give false
     * and a missing key gives true.
     */
    public static boolean isCddpGjdp(Context context) {
        if(PrefCache.cddpGjdp == null) {
            String config = MarketDb.getInstance(context).getConfig("is_cddp_gjdp");
            boolean v = true;
            if(config != null && !"1".equals(config)) {
                v = false;
            }

            PrefCache.cddpGjdp = v;
        }

        return PrefCache.cddpGjdp.booleanValue();
    }

    /**
     * The opposite default to isCddpGjdp: only "1" counts as open, so a missing key reads false.
     */
    public static boolean isHelperDzjdOpen (Context context) {
        if(PrefCache.helperDzjdOpen == null) {
            boolean open = "1".equals(MarketDb.getInstance(context).getConfig("helper_dzjd_open"));
            PrefCache.helperDzjdOpen = open;
        }

        return PrefCache.helperDzjdOpen.booleanValue();
    }

    public static boolean isHelperGslybOpen(Context context) {
        if(PrefCache.helperGslybOpen == null) {
            boolean open = "1".equals(MarketDb.getInstance(context).getConfig("helper_gslyb_open"));
            PrefCache.helperGslybOpen = open;
        }

        return PrefCache.helperGslybOpen.booleanValue();
    }

    public static boolean isHelperZtyzOpen(Context context) {
        if(PrefCache.helperZtyzOpen == null) {
            boolean open = "1".equals(MarketDb.getInstance(context).getConfig("helper_ztyz_open"));
            PrefCache.helperZtyzOpen = open;
        }

        return PrefCache.helperZtyzOpen.booleanValue();
    }

    /**
     * Read from ConfigStore with "0" as its default, so a missing key reads false.
     */
    public static boolean isHideThemeAtlas(Context context) {
        if(PrefCache.hideThemeAtlas == null) {
            String ret = ConfigStore.get(context, "hide_theme_atlas", "0");
            PrefCache.hideThemeAtlas = "1".equals(ret);
        }

        return PrefCache.hideThemeAtlas.booleanValue();
    }

    public static boolean isHkStockHqDisclaimed(Context context) {
        if(PrefCache.hkStockHqDisclaimed == null) {
            PrefCache.hkStockHqDisclaimed = "1".equals(MarketDb.getInstance(context).getConfig("hk_stock_hq_disclaimed"));
        }

        return PrefCache.hkStockHqDisclaimed.booleanValue();
    }

    public static boolean isUsStockHqExplained(Context context) {
        if(PrefCache.usStockHqExplained == null) {
            PrefCache.usStockHqExplained = "1".equals(MarketDb.getInstance(context).getConfig("us_stock_hq_explained"));
        }

        return PrefCache.usStockHqExplained.booleanValue();
    }

    /**
     * Compared as primitive longs, not as Long objects, so an equal value skips the write.
     */
    public static void setAddOptionalLoginCheckTime(Context context, long value) {
        if(PrefCache.addOptionalLoginCheckTime != null && PrefCache.addOptionalLoginCheckTime.longValue() == value) {
            return;
        }

        if(MarketDb.getInstance(context).setConfig("add_optional_login_check_time", String.valueOf(value))) {
            PrefCache.addOptionalLoginCheckTime = value;
        }
    }

    public static void setAlarmSettingsCheckTime(Context context, long value) {
        if(PrefCache.alarmSettingsCheckTime != null && PrefCache.alarmSettingsCheckTime.longValue() == value) {
            return;
        }

        if(MarketDb.getInstance(context).setConfig("alarm_settings_check_time", String.valueOf(value))) {
            PrefCache.alarmSettingsCheckTime = value;
        }
    }

    /**
     * Writes through ConfigStore, the same store getAuctionStatus reads from.
     */
    public static void setAuctionStatus(Context context, int value) {
        if(PrefCache.auctionStatus != null && PrefCache.auctionStatus.intValue() == value) {
            return;
        }

        if(ConfigStore.put(context, "auction_status", String.valueOf(value))) {
            PrefCache.auctionStatus = value;
        }
    }

    public static void setFqMode(Context context, int value) {
        if(PrefCache.fqMode != null && PrefCache.fqMode.intValue() == value) {
            return;
        }

        if(MarketDb.getInstance(context).setConfig("fq_mode", String.valueOf(value))) {
            PrefCache.fqMode = value;
        }
    }

    public static void setCddpGjdp(Context context, boolean value) {
        if(PrefCache.cddpGjdp != null && PrefCache.cddpGjdp.booleanValue() == value) {
            return;
        }

        if(MarketDb.getInstance(context).setConfig("is_cddp_gjdp", value ? "1" : "0")) {
            PrefCache.cddpGjdp = value;
        }
    }

    public static void setHelperDzjdOpen(Context context, boolean value) {
        if(PrefCache.helperDzjdOpen != null && PrefCache.helperDzjdOpen.booleanValue() == value) {
            return;
        }

        if(MarketDb.getInstance(context).setConfig("helper_dzjd_open", value ? "1" : "0")) {
            PrefCache.helperDzjdOpen = value;
        }
    }

    public static void setHelperGslybOpen(Context context, boolean value) {
        if(PrefCache.helperGslybOpen != null && PrefCache.helperGslybOpen.booleanValue() == value) {
            return;
        }

        if(MarketDb.getInstance(context).setConfig("helper_gslyb_open", value ? "1" : "0")) {
            PrefCache.helperGslybOpen = value;
        }
    }

    public static void setHelperZtyzOpen(Context context, boolean value) {
        if(PrefCache.helperZtyzOpen != null && PrefCache.helperZtyzOpen.booleanValue() == value) {
            return;
        }

        if(MarketDb.getInstance(context).setConfig("helper_ztyz_open", value ? "1" : "0")) {
            PrefCache.helperZtyzOpen = value;
        }
    }

    /**
     * Unlike the other setters, this one loads the cache first, so even the first call compares
     * with the stored value and skips the write when they match.
     */
    public static void setHideThemeAtlas(Context context, boolean value) {
        if(PrefCache.hideThemeAtlas == null) {
            String ret = ConfigStore.get(context, "hide_theme_atlas", "0");
            PrefCache.hideThemeAtlas = "1".equals(ret);
        }

        if(PrefCache.hideThemeAtlas.booleanValue() == value) {
            return;
        }

        if(ConfigStore.put(context, "hide_theme_atlas", value ? "1" : "0")) {
            PrefCache.hideThemeAtlas = value;
        }
    }

    public static void setHkStockHqDisclaimed(Context context, boolean value) {
        if(PrefCache.hkStockHqDisclaimed != null && PrefCache.hkStockHqDisclaimed.booleanValue() == value) {
            return;
        }

        if(MarketDb.getInstance(context).setConfig("hk_stock_hq_disclaimed", value ? "1" : "0")) {
            PrefCache.hkStockHqDisclaimed = value;
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so with nothing cached, setting null returns
     * without writing, while any non-null value is written.
     */
    public static void setQuekouStatus(Context context, String value) {
        if(TextUtils.equals(PrefCache.quekouStatus, value)) {
            return;
        }

        if(MarketDb.getInstance(context).setConfig("quekou_status", value)) {
            PrefCache.quekouStatus = value;
        }
    }

    public static void setStockOptionalCheckTime(Context context, long value) {
        if(PrefCache.stockOptionalCheckTime != null && PrefCache.stockOptionalCheckTime.longValue() == value) {
            return;
        }

        if(MarketDb.getInstance(context).setConfig("stock_optional_check_time", String.valueOf(value))) {
            PrefCache.stockOptionalCheckTime = value;
        }
    }

    /**
     * The app version last seen by the start notice (NoticeDialog); null before the first.
     */
    public static String getLastVersion(Context context) {
        // Not cached like the fields above, so each call reads the store.
        return MarketDb.getInstance(context).getConfig("last_app_version");
    }

    public static void saveLastVersion(Context context, String version) {
        // The write's result is ignored, so a failed save leaves the earlier version for the next
        // getLastVersion.
        MarketDb.getInstance(context).setConfig("last_app_version", version);
    }
}
