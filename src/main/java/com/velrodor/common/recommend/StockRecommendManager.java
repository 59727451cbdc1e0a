/*
 * Keeps a shuffled pool of index stocks fetched through a MarketMonitor, with the user's optional
 * stocks removed, and hands out batches of distinct stocks from it. init() fills allStocks from
 * each successful response and broadcasts ACTION_RECOMMEND_STOCK_READY. onOptionalDataChange
 * rebuilds optionalKeys. Both paths then rebuild availableStocks from the two sources. getStocks
 * walks availableStocks with a shared cursor, so successive calls rotate through the pool and wrap
 * to the start when it runs out.
 */
package com.velrodor.common.recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.log.LogUtils;
import com.velrodor.common.UrlNavigator;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.entity.OptionalStock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 推荐股票管理类.
 * 可以在应用启动时调用本类的初始化来加载推荐数据.
 * 也可以通过本类来指定一组不重复的推荐股票.
 *
 */
public class StockRecommendManager implements OptionalCallbacks.OptionalChangeCallback {
    /**
     * Lazily created shared instance; getInstance checks it twice, the second time under the class
     * lock.
     */
    private static StockRecommendManager instance;

    private Context appContext;
    private MarketMonitor monitor;
    private List<IndexQuote> allStocks = new ArrayList<>(); // 基础股票列表
    private List<IndexQuote> availableStocks = new ArrayList<>(); // 加载并排除自选股之后的可用的列表
    private Set<String> optionalKeys = new HashSet<>(); // 自选股列表
    /**
     * Index in availableStocks where the next getStocks batch starts. refreshAvailableStocks does
     * not reset it; it returns to 0 only when a fill pass reaches the end of the list.
     */
    private int cursor = 0; // 分批取数据的游标


    private StockRecommendManager(Context context) {
        appContext = AppProcessUtils.getAppContext(context);

        // Registers for optional-stock updates so that stocks in the user's optional list can be
        // left out of recommendations.
        OptionalHelper.addOptionalObserver(appContext, this);

        monitor = new MarketMonitor(appContext, 30 * 60 * 1000, true);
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

    /**
     * 初始化，加载数据，请求成功之后会发送ACTION_RECOMMEND_STOCK_READY广播
     */
    public void init() {
        StockQuery query = new StockQuery();
        query.setType(13);
        query.setWantNum(500);
        query.setSortColumn(1002);
        query.setSortColumn(2);
        // Each successful response with a non-null list replaces allStocks, reshuffles it,
        // rebuilds the available list and sends the broadcast again.
        monitor.startMonitorIndexStockList(1000, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    LogUtils.d(appContext, "UPStockRecommendManager", "onResponse: IndexStockList = " + (result.getIndexStockList() == null ? "null" : result.getIndexStockList().size()));
                    if (result.getIndexStockList() != null) {
                        allStocks.clear();
                        allStocks.addAll(result.getIndexStockList());
                        // The cursor walks this shuffled order, so batches come out in random
                        // rather than server order.
                        Collections.shuffle(allStocks);
                        refreshAvailableStocks();
                        // Exceptions from sendBroadcast are swallowed, so a broadcast failure does
                        // not undo the list update already made.
                        try {
                            appContext.sendBroadcast(new Intent("ACTION_RECOMMEND_STOCK_READY"));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    LogUtils.d(appContext, "UPStockRecommendManager", "Request recommend stock failed:" + result.getErrorCode());
                }
            }
        });
    }

    /**
     * 自选股更新会回调此方法
     *
     * @param stocks 自选股列表
     */
    @Override
    public void onOptionalDataChange(List<OptionalStock> stocks) {
        LogUtils.d(appContext, "UPStockRecommendManager", "onOptionalDataChange:" + (stocks == null ? "null" : stocks.size()));
        // Keys are rebuilt from scratch on each change, and a null list clears them so that no
        // stock is excluded.
        optionalKeys.clear();
        if (stocks != null) {
            for (OptionalStock stock : stocks) {
                // Uses the same "market_code" key form as IndexQuote's setCode and code, so
                // matching stocks compare equal in refreshAvailableStocks.
                optionalKeys.add(buildStockKey(stock.marketId, stock.stockCode));
            }
        }
        refreshAvailableStocks();
    }

    /**
     * 取指定数量的股票列表,如果加载不足则返回为null
     *
     * @param exclude    排除数组列表
     * @param expectSize 期望的数量
     * @return 股票列表list
     */
    public List<IndexQuote> getStocks(List<IndexQuote> exclude, int expectSize) {
        // Holds the caller's exclusions. fillCandidates also adds each stock it picks, which keeps
        // one result free of duplicates across both passes.
        Set<String> excludeKeys = new HashSet<>();
        if (exclude != null && exclude.size() > 0) {
            for (IndexQuote item : exclude) {
                excludeKeys.add(buildStockKey(item.setCode, item.code));
            }
        }

        // This early null is only a size check. Exclusions can still leave too few stocks, which
        // is caught after the passes.
        if (availableStocks.size() < expectSize) {
            return null;
        }
        List<IndexQuote> stocks = new ArrayList<>();
        fillCandidates(excludeKeys, expectSize, stocks);
        if (stocks.size() < expectSize) {
            // Wraps to the start and keeps filling the same list, and stocks picked in the first
            // pass are already in excludeKeys. Example: 10 available, cursor at 8, expectSize 4.
            // The first pass yields indexes 8 and 9, and the second yields 0 and 1 and leaves the
            // cursor at 2.
            cursor = 0;
            fillCandidates(excludeKeys, expectSize, stocks);
        }
        // Still short after the wrap means too many available stocks were excluded. The cursor has
        // moved anyway.
        if (stocks.size() < expectSize) {
            return null;
        }
        return stocks;
    }

    /**
     * Appends non-excluded stocks from the cursor onward until the list reaches expectSize or
     * availableStocks ends. The cursor moves past every index it inspects, whether picked or
     * skipped.
     */
    private void fillCandidates(Set<String> excludeKeys, int expectSize, List<IndexQuote> stocks) {
        while (cursor < availableStocks.size()) {
            if (!excludeKeys.contains(buildStockKey(availableStocks.get(cursor).setCode, availableStocks.get(cursor).code))) {
                stocks.add(availableStocks.get(cursor));
                excludeKeys.add(buildStockKey(availableStocks.get(cursor).setCode, availableStocks.get(cursor).code));
            }
            cursor++;
            if (stocks.size() == expectSize) {
                break;
            }
        }
    }

    /**
     * 根据基础股票列表，生成一个除去自选股之后的可用股票列表
     */
    private void refreshAvailableStocks() {
        // Rebuilt in place, so it reflects the latest allStocks and optionalKeys whichever of the
        // two changed.
        availableStocks.clear();
        if (optionalKeys.isEmpty()) {
            availableStocks.addAll(allStocks);
        } else {
            for (IndexQuote quote : allStocks) {
                if (!optionalKeys.contains(buildStockKey(quote.setCode, quote.code))) {
                    availableStocks.add(quote);
                }
            }
        }
    }

    /**
     * For example, market 1 and code "600000" give "1_600000".
     */
    private String buildStockKey(int marketId, String code) {
        return marketId + "_" + code;
    }

    /**
     * 跳转到看热点落地页
     *
     * @param context context
     * @param exceptStocks 传给落地页的股票
     */
    public static void gotoHotPage(Context context, List<IndexQuote> exceptStocks) {
        // Builds "_"-joined tokens. Each token is a category digit ("1" for 190, "2" for 191, "3"
        // otherwise), then "00" for setCode 0 or "01" for any other, then the code. Example:
        // category 190, setCode 1, code "600000" gives "101600000".
        StringBuilder stringBuilder = new StringBuilder();
        String url = "https://i.stocks.example/hot";
        if (exceptStocks != null && !exceptStocks.isEmpty()) {
            for (IndexQuote quote : exceptStocks) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("_");
                }
                if (quote.category == 190) {
                    stringBuilder.append("1");
                } else if (quote.category == 191) {
                    stringBuilder.append("2");
                } else {
                    stringBuilder.append("3");
                }
                if (quote.setCode == 0) {
                    stringBuilder.append("00");
                } else {
                    stringBuilder.append("01");
                }
                stringBuilder.append(quote.code);
            }
        }
        if (stringBuilder.length() > 0) {
            // The tokens go in a "stock" query parameter encoded by Uri.Builder. With no stocks,
            // the base URL is used unchanged.
            url = Uri.parse(url).buildUpon().appendQueryParameter("stock", stringBuilder.toString()).toString();
        }
        UrlNavigator.navigate(context, url);
    }

}
