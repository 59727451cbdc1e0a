package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.util.SparseArray;

import com.velrodor.market.dataset.model.CYQStockInfo;
import com.velrodor.sdk.market.core.MarketCache;
import com.velrodor.sdk.market.internal.model.StockBaseInfo;
import com.velrodor.sdk.market.model.ServerAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keys and shared static data of the market SDK. A stock key is the hash of its market and code,
 * the same hash the SDK's quote cache uses, so a key made here finds entries made there.
 */
public final class UPMarketDataCache {

    private static final Map<Integer, StockBaseInfo> baseInfoMap = new HashMap<>();
    private static SparseArray<Map<String, CYQStockInfo>> optionBaseInfo = new SparseArray<>();

    private UPMarketDataCache() {
    }

    /**
     * The key of one stock. A null code gives 0.
     */
    public static int getStockKey(int market, String code) {
        return MarketCache.hashCode(market, code);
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

    public static List<ServerAddress> getAddressList(Context context, int type) {
        return MarketCache.getAddressList(context);
    }

    public static void updateScore(Context context, ServerAddress address, int score) {
        MarketCache.setAddressScore(context, address, score);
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
    public static synchronized void setOptionBaseInfo(SparseArray<Map<String, CYQStockInfo>> info) {
        optionBaseInfo = info == null ? new SparseArray<Map<String, CYQStockInfo>>() : info;
    }

}
