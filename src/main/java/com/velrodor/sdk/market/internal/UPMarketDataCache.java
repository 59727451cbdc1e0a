package com.velrodor.sdk.market.internal;

import android.util.SparseArray;

import com.velrodor.market.dataset.model.OptionInfo;
import com.velrodor.sdk.market.internal.model.StockBaseInfo;
import com.velrodor.taf.hash.Hasher;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys and shared static data of the market SDK. A stock key is the hash of its market and code
 * (MurmurHash3 of the market, then the code), the same key the SDK's quote cache makes.
 */
public final class UPMarketDataCache {

    private static final Hasher hasher = Hasher.hash32();
    private static final Map<Integer, StockBaseInfo> baseInfoMap = new HashMap<>();
    private static SparseArray<Map<String, OptionInfo>> optionBaseInfo = new SparseArray<>();

    private UPMarketDataCache() {
    }

    /**
     * The key of one stock. A null code gives 0.
     */
    public static int getStockKey(int market, String code) {
        if (code == null) {
            return 0;
        }
        synchronized (hasher) {
            hasher.reset();
            hasher.putInt(market);
            hasher.putString(code);
            return hasher.hash().toInt();
        }
    }

    public static int getKey(int market, String code) {
        return getStockKey(market, code);
    }

    public static int makeKey(int market, String code) {
        return getStockKey(market, code);
    }

    public static int makeStockKey(int market, String code) {
        return getStockKey(market, code);
    }

    public static int buildKey(int market, String code) {
        return getStockKey(market, code);
    }

    public static int generateKey(int market, String code) {
        return getStockKey(market, code);
    }

    public static int getUniqueKey(int market, String code) {
        return getStockKey(market, code);
    }

    public static int getCacheKey(int market, String code) {
        return getStockKey(market, code);
    }

    public static int stockKey(int market, String code) {
        return getStockKey(market, code);
    }

    public static int hash(int market, String code) {
        return getStockKey(market, code);
    }

    public static int p(int market, String code) {
        return getStockKey(market, code);
    }



    public static void addStockBaseInfo(StockBaseInfo info) {
        if (info == null) {
            return;
        }
        synchronized (baseInfoMap) {
            baseInfoMap.put(getStockKey(info.setCode, info.code), info);
        }
    }


    /**
     * Replaces the option base information: per market, entries keyed by code + "_" + name.
     */
    public static synchronized void setOptionBaseInfo(SparseArray<Map<String, OptionInfo>> info) {
        optionBaseInfo = info == null ? new SparseArray<Map<String, OptionInfo>>() : info;
    }

}
