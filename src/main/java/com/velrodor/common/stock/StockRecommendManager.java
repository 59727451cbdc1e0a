/*
 * Fetches a list of recommended stocks and hands out rotating batches that skip the user's
 * optional stocks and a caller's exclusion list. refresh sends one request (type 5, filters 1 and
 * 2, count 500). A successful response replaces recommendList and sends the local
 * ACTION_RECOMMEND_STOCK_READY broadcast. pickRecommend rebuilds candidateList from recommendList
 * on every call and takes items from candidateIndex, a cursor kept between calls, so successive
 * picks move on through the list. Before the first successful response the lists are empty and
 * pickRecommend returns null for any positive limit.
 */
package com.velrodor.common.stock;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.util.AppLog;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;

public class StockRecommendManager {

    private static volatile StockRecommendManager instance; // 单例

    private Context appContext;
    private RequestManager requestCache;

    /**
     * Static, set before the request is sent and cleared when its response arrives. A refresh
     * while a request is pending sends nothing.
     */
    private static boolean recommendRequested;

    private List<QuoteItem> recommendList = new ArrayList<QuoteItem>(); // 推荐列表
    private List<QuoteItem> candidateList = new ArrayList<QuoteItem>(); // 备选列表

    /**
     * Index of the next candidate to examine; it survives between calls and is reset to 0 only
     * when a pick wraps around.
     */
    private int candidateIndex = 0;

    private StockRecommendManager(Context context) {
        appContext = AppProcessUtils.getApplication(context);
        requestCache = new RequestManager(appContext, 1800000);
    }

    private void fillCandidates(SparseBooleanArray excludeFlags, int limit, List<QuoteItem> outList) {
        // The cursor moves past taken and skipped items alike. Each taken key is added to
        // excludeFlags, so the wrap-around pass cannot pick it twice.
        while (candidateIndex < candidateList.size()) {
            QuoteItem item = candidateList.get(candidateIndex);
            int key = UPMarketDataCache.getUniqueKey(item.market, item.code);
            if (!excludeFlags.get(key)) {
                outList.add(item);
                excludeFlags.put(key, true);
            }
            candidateIndex++;
            if (outList.size() == limit) {
                break;
            }
        }
    }

    /**
     * 抽取推荐股
     *
     * @param context 上下文
     * @param exclude 排除列表
     * @param limit   数量
     * @return 股票列表
     */
    public static List<QuoteItem> pickRecommend(Context context, List<QuoteItem> exclude, int limit) {
        return getInstance(context).selectStocks(exclude, limit);
    }

    /**
     * 抽取推荐股
     *
     * @param exclude 排除列表
     * @param limit   数量
     * @return 股票列表
     */
    private List<QuoteItem> selectStocks(List<QuoteItem> exclude, int limit) {
        // 筛选股票列表
        collectCandidates();

        SparseBooleanArray excludeFlags = new SparseBooleanArray();

        if (exclude != null) {
            for (QuoteItem item : exclude) {
                if (item != null) {
                    int key = UPMarketDataCache.getUniqueKey(item.market, item.code);
                    excludeFlags.put(key, true);
                }
            }
        }

        // Compares against the candidate count before exclusions, so a list that passes here can
        // still end in null after the two passes below.
        if (candidateList.size() < limit) { // 没有足够的股票
            return null;
        }

        List<QuoteItem> outList = new ArrayList<QuoteItem>();

        // 从当前位置往后筛选
        fillCandidates(excludeFlags, limit, outList);

        if (outList.size() < limit) {
            // 从头重新筛选
            candidateIndex = 0;
            fillCandidates(excludeFlags, limit, outList);
        }

        if (outList.size() < limit) {
            return null;
        }
        return outList;
    }


    private void requestRecommend() {
        if (recommendRequested) {
            return;
        }
        recommendRequested = true;

        QuoteRequest req = new QuoteRequest();
        req.setType(5);
        req.addFilter(1);
        req.addFilter(2);
        req.setCount(500);
        requestCache.requestType4(0, req, new ResponseListener() {

            @Override
            public void onResponse(RequestContext context) {
                // Cleared before the success check, so a failed response also lets the next
                // refresh send a request; on failure recommendList keeps its previous items.
                recommendRequested = false;
                if (context.isSuccessful()) {
                    recommendList.clear();
                    List<QuoteItem> list = context.getDataList();
                    if (list != null) {
                        for (QuoteItem item : list) {
                            // Items with a negative value are dropped.
                            if (item != null && item.value >= 0) {
                                recommendList.add(item);
                            }
                        }
                    }

                    broadcast("ACTION_RECOMMEND_STOCK_READY");

                    AppLog.log("UPStockRecommendManager Request recommend stock success :" + (list == null ? "null" : list.size()));
                } else {
                    AppLog.log("UPStockRecommendManager Request recommend stock failed:" + context.getErrorMessage());
                }
            }
        });
    }

    public static StockRecommendManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StockRecommendManager.class) {
                if (instance == null) {
                    instance = new StockRecommendManager(context);
                }
            }
        }
        return instance;
    }

    private void broadcast(String action) {
        try {
            // Any exception from LocalBroadcastManager is swallowed, so a failed notification does
            // not interrupt the response handling.
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(
                    action));
        } catch (Exception ignored) {

        }
    }

    /**
     * 刷新推荐列表
     *
     * @param context 上下文
     */
    public static void refresh(Context context) {
        getInstance(context).requestRecommend();
    }

    private void collectCandidates() {
        // Rebuilt from scratch each time, so stocks added to or removed from the optional list
        // take effect on the next pick.
        candidateList.clear();
        for (QuoteItem item : recommendList) {
            if (item != null) {
                if (!OptionalStockCache.isOptionalStock(appContext, item.market, item.code)) {
                    candidateList.add(item);
                }
            }
        }
    }
}
