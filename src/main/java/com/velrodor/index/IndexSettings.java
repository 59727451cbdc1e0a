package com.velrodor.index;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.common.config2.ConfigStore;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores chart index choices, vice-chart counts, the current template id and guide-shown flags in
 * ConfigStore as strings, and keeps parsed values in two static maps. Setters skip the write when
 * the cached value already matches, and update the cache only if ConfigStore.put succeeds. Getters
 * read the store on the first access to a key and cache only values that parsed.
 */
public class IndexSettings {
    /**
     * Process-wide caches keyed by the same strings used in ConfigStore; an int value is cached
     * only after it parses.
     */
    private static Map<String, Integer> intCache = new HashMap<>();
    private static Map<String, Boolean> boolCache = new HashMap<>();

    /**
     * 保存指数ID
     *
     * @param mainViceType true:主图 false:副图
     * @param position     下标
     */
    public static void setIndexId(Context context, int type, boolean mainViceType, int position, int iid) {
        // For example, type 3, main chart, position 0 gives the key "3_main_index_id_0".
        String key = type + "_"
                + (mainViceType ? "main_index_id" : "vice_index_id")
                + "_" + position;
        Integer cache = intCache.get(key);
        // The Integer is unboxed, so this compares values; matching ids return without writing.
        if (cache != null && cache == iid) {
            return;
        }

        boolean success = ConfigStore.put(context, key, String.valueOf(iid));
        if (success) {
            intCache.put(key, iid);
        }
    }

    public static int getIndexId(Context context, int type, boolean isMainType, int position, int defaultId) {
        String key = type + "_"
                + (isMainType ? "main_index_id" : "vice_index_id")
                + "_" + position;
        Integer cache = null;
        if (intCache.containsKey(key)) {
            cache = intCache.get(key);
        } else {
            String value = ConfigStore.get(context, key, "");
            // isDigitsOnly accepts only plain digits, so an empty value, or one with a sign,
            // returns defaultId and is not cached, and the store is read again on the next call.
            if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                cache = Integer.parseInt(value);
                intCache.put(key, cache);
            }
        }

        return cache == null ? defaultId : cache;
    }

    public static void setViceIndexNumber(Context context, boolean isKline, int number) {
        String key = isKline ? "Kline_vice_index_number" : "minute_vice_index_number";
        Integer cache = intCache.get(key);
        if (cache != null && cache == number) {
            return;
        }
        boolean success = ConfigStore.put(context, key, String.valueOf(number));
        if (success) {
            intCache.put(key, number);
        }
    }

    public static int getViceIndexNumber(Context context, int marketType) {
        boolean kline = MarketTypeUtils.isKline(marketType);
        // Uses the same two keys as setViceIndexNumber, with the kline choice taken from the
        // market type instead of a boolean.
        String key = kline ? "Kline_vice_index_number" : "minute_vice_index_number";

        Integer cache = null;
        if (intCache.containsKey(key)) {
            cache = intCache.get(key);
        } else {
            String value = ConfigStore.get(context, key, "");
            if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                cache = Integer.parseInt(value);
                intCache.put(key, cache);
            }
        }

        // Defaults to 1 when nothing valid is stored.
        return cache == null ? 1 : cache.intValue();
    }

    public static void setTemplateId(Context context, int type, int tid) {
        String key = "template_current_id" + "_" + type;
        Integer cache = intCache.get(key);
        if (cache != null && cache == tid) {
            return;
        }
        boolean success = ConfigStore.put(context, key, String.valueOf(tid));
        if (success) {
            intCache.put(key, tid);
        }
    }

    /**
     * Returns null, not a default, when no valid template id is stored, so callers must check for
     * null.
     */
    public static Integer getTemplateId(Context context, int type) {
        String key = "template_current_id" + "_" + type;
        Integer cache = null;
        if (intCache.containsKey(key)) {
            cache = intCache.get(key);
        } else {
            String value = ConfigStore.get(context, key, "");
            if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                cache = Integer.parseInt(value);
                intCache.put(key, cache);
            }
        }

        return cache;
    }

    /**
     * 索引技术指标引导,如果没存过就显示,如果存过就不显示
     */
    public static boolean isGuideShown(Context context, int typeId) {
        String key = "index_guide_shown_id_" + typeId;
        // Only the stored string "1" counts as shown. The result is cached even when false, so the
        // store is read at most once per key.
        Boolean cache = false;
        if (boolCache.containsKey(key)) {
            cache = boolCache.get(key);
        } else {
            cache = "1".equals(ConfigStore.get(context, key, ""));
            boolCache.put(key, cache);
        }
        return cache != null && cache.booleanValue();
    }

    /**
     * 索引技术指标引导,第一次显示完了后设置成已显示
     */
    public static void setGuideShown(Context context, int typeId, boolean shown) {
        String key = "index_guide_shown_id_" + typeId;
        Boolean tempCache = boolCache.get(key);
        if (tempCache != null && tempCache.booleanValue() == shown) {
            return;
        }
        // Clearing the flag stores an empty string, which isGuideShown reads as not shown.
        boolean success = ConfigStore.put(context, key, (shown ? "1" : ""));
        if (success) {
            boolCache.put(key, shown);
        }
    }
}
