/*
 * Caches market data for indices, loaded on demand through KLineApi and kept in memory for the
 * life of the singleton. Per-index details are cached by id in a SparseArray, and the full list of
 * extra index data is cached as one map. A cache hit calls the callback straight away. A miss
 * requests data and caches and delivers it only on a successful response that contains it, so a
 * failed request never calls the callback.
 */
package com.velrodor.index;

import android.content.Context;
import android.util.SparseArray;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;

/**
 * 指数数据的缓存类
 */
public final class IndexInfoCache {
    private Context context;
    /**
     * Whole map from the first successful list request; later callers receive this same instance.
     */
    private SparseArray<IndexExtraData> indexList;
    /**
     * Holds only entries that were found; a missing id is asked for again on every call.
     */
    private SparseArray<IndexData> defineCache = new SparseArray<>();
    private static volatile IndexInfoCache instance;

    private IndexInfoCache(Context ctx) {
        context = AppProcessUtils.getAppContext(ctx);
    }

    public static IndexInfoCache getInstance(Context ctx) {
        if (instance == null) {
            synchronized (IndexInfoCache.class) {
                if (instance == null) {
                    instance = new IndexInfoCache(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * 获取指数的详细信息
     */
    public static void getDefinition(Context ctx, final int id, final ResultCallback<IndexData> callback) {
        getInstance(ctx).loadDefinition(id, callback);
    }

    /**
     * Concurrent misses for one id each send a request, because the cache is filled only when a
     * response arrives.
     */
    private void loadDefinition(final int id, final ResultCallback<IndexData> callback) {
        IndexData d = defineCache.get(id);
        if (d != null) {
            if (callback != null) {
                callback.onResult(d);
            }
            return;
        }
        QuoteRequest request = new QuoteRequest();
        request.setIndexIds(new int[]{id});
        KLineApi.requestIndexData(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet res) {
                if (res.isSuccess()) {
                    SparseArray<IndexData> infoMap = res.getTicketMap();
                    if (infoMap != null) {
                        IndexData info = infoMap.get(id);
                        if (info != null) {
                            // The map is written from inside the quote callback, with no
                            // synchronization around it.
                            defineCache.put(id, info);
                            if (callback != null) {
                                callback.onResult(info);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取指数列表
     */
    public static void getIndexList(Context ctx, ResultCallback<SparseArray<IndexExtraData>> callback) {
        getInstance(ctx).loadIndexList(callback);
    }

    /**
     * Once set, indexList is never refreshed, so the list stays as first loaded for the rest of
     * the process.
     */
    private void loadIndexList(final ResultCallback<SparseArray<IndexExtraData>> callback) {
        if (indexList != null) {
            if (callback != null) {
                callback.onResult(indexList);
            }
            return;
        }
        KLineApi.requestIndexExtraData(context, new QuoteRequest(), new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet res) {
                if (res.isSuccess()) {
                    SparseArray<IndexExtraData> indexInfoMap = res.getFlagMap();
                    if (indexInfoMap != null) {
                        indexList = indexInfoMap;
                        if (callback != null) {
                            callback.onResult(indexInfoMap);
                        }
                    }
                }
            }
        });
    }
}
