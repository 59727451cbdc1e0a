package com.velrodor.sdk.marketui.indicator;

import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.sdk.marketui.config.IndexDefinition;
import com.velrodor.sdk.marketui.config.IndexHolder;

/**
 * Looks up an indicator's names by its type id: the loaded definitions first, then the names of
 * the indicators every chart has.
 */
public final class IndicatorManager {
    private static final SparseArray<String> BUILT_IN = new SparseArray<>();

    static {
        BUILT_IN.put(1001, "分时");
        BUILT_IN.put(1002, "分时");
        BUILT_IN.put(1003, "分时");
        BUILT_IN.put(2001, "成交量");
        BUILT_IN.put(2003, "MACD");
        BUILT_IN.put(3001, "均线");
        BUILT_IN.put(3014, "BOLL");
        BUILT_IN.put(4001, "VOL");
        BUILT_IN.put(4002, "MACD");
        BUILT_IN.put(4003, "KDJ");
        BUILT_IN.put(4005, "BIAS");
    }

    private IndicatorManager() {
    }

    /**
     * Null for an id that is neither defined nor built in.
     */
    public static IndicatorConfig.Entry getEntry(int id) {
        IndexDefinition definition = IndexHolder.definition;
        IndexDefinition.Item item = definition == null ? null : definition.findItem(id);
        if (item != null && !TextUtils.isEmpty(item.name)) {
            return new IndicatorConfig.Entry(id, item.name, item.title);
        }
        String name = BUILT_IN.get(id);
        return name == null ? null : new IndicatorConfig.Entry(id, name, name);
    }
}
