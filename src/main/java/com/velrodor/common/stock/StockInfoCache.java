/*
 * Caches StockQuote objects from KLineApi.getStockInfo in a static SparseArray keyed by market and
 * code, so a successful lookup is reused on later calls.
 */
package com.velrodor.common.stock;

import android.content.Context;
import android.util.SparseArray;

import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

public class StockInfoCache {

    private static SparseArray<StockQuote> cache = new SparseArray<StockQuote>();

    /**
     * 获取股票信息
     *
     * @param context 上下文
     * @param market  市场
     * @param code    代码
     * @return 股票信息
     */
    public static StockQuote getStockInfo(Context context, int market, String code) {
        int key = UPMarketDataCache.getUniqueKey(market, code);
        StockQuote quote = cache.get(key);
        // A null result is not stored, so the next call for the same pair asks KLineApi again.
        if (quote == null) {
            quote = KLineApi.getStockInfo(context, market, code);
            if (quote != null) {
                cache.put(key, quote);
            }
        }
        return quote;
    }
}
