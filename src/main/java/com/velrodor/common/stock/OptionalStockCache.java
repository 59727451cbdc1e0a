/*
 * Answers whether a market and code pair is in the user's optional-stock list, using a
 * SparseBooleanArray keyed by UPMarketDataCache.getUniqueKey. The flags are filled only from the
 * GroupManager change callback, so until the first change arrives every lookup returns false.
 */
package com.velrodor.common.stock;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.velrodor.common.util.AppLog;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.OptionalDataListener;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.List;

public class OptionalStockCache {

    private static volatile OptionalStockCache instance; // 单例

    private SparseBooleanArray optionalFlags = new SparseBooleanArray();

    public OptionalStockCache(final Context context) {
        // Each constructed instance registers its own listener; the static methods use only the
        // instance made by getInstance.
        GroupManager.addOptionalListener(context, new OptionalDataListener() {

            @Override
            public void onOptionalDataChange(List<Rule> list) {
                // Reads the full list again from GroupManager instead of using the callback
                // argument, then logs its size or null.
                List<Rule> rules = GroupManager.getOptionalList(context);
                refreshFlags(rules);
                AppLog.log("UPOptionalDataCache onOptionalDataChange:" + (rules == null ? "null" : rules.size()));
            }
        });
    }

    private void refreshFlags(List<Rule> rules) {
        // Clearing first makes removed stocks lose their flag; a null list leaves every flag
        // false, and null rules are skipped.
        optionalFlags.clear();
        if (rules != null) {
            for (Rule rule: rules) {
                if (rule != null) {
                    int key = UPMarketDataCache.getUniqueKey(rule.market, rule.code);
                    optionalFlags.put(key, true);
                }
            }
        }
    }

    private static OptionalStockCache getInstance(Context context) {
        if (instance == null) {
            synchronized (OptionalStockCache.class) {
                if (instance == null) {
                    instance = new OptionalStockCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * 是否自选股
     *
     * @param context 上下文
     * @param market  市场
     * @param code    代码
     * @return true：自选股 false：非自选股
     */
    public static boolean isOptionalStock(Context context, int market, String code) {
        return getInstance(context).isOptional(market, code);
    }

    /**
     * 初始化自选股缓存
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        getInstance(context);
    }

    public boolean isOptional(int market, String code) {
        return optionalFlags.get(UPMarketDataCache.getUniqueKey(market, code));
    }
}
