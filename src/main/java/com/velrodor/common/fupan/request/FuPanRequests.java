/*
 * Static entry points for one-shot requests. Each sends a fixed request type through
 * FuPanRequestSender, covering all nine types RequestFactory accepts, and the listener is called
 * back through the sender's dispatch. Unlike FuPanMonitor, nothing here repeats a request.
 */
package com.velrodor.common.fupan.request;

import android.content.Context;

import com.velrodor.common.fupan.network.FuPanRequestSender;
import com.velrodor.sdk.market.StockQuery;

/**
 * 复盘分析业务请求类
 */
public class FuPanRequests {

    /**
     * 获取大盘趋势数据
     */
    public static void requestMarketTrendData(Context context, StockQuery query, ResponseListener2 listener) {
        // Type 1 builds one trend entry per query type, all with the query's trade date.
        FuPanRequestSender.sendRequest(context, 1, query, listener);
    }

    /**
     * 获取题材涨跌情况
     */
    public static void requestSubjectChangeList(Context context, StockQuery query, ResponseListener2 listener) {
        // Type 2 copies type, date and start position from the query and caps lead stocks per
        // block at 2.
        FuPanRequestSender.sendRequest(context, 2, query, listener);
    }

    /**
     * 获取领涨题材
     */
    public static void requestLeadSubjectData(Context context, StockQuery query, ResponseListener2 listener) {
        FuPanRequestSender.sendRequest(context, 3, query, listener);
    }

    /**
     * 获取复盘股票池
     */
    public static void requestFuPanStockPool(Context context, StockQuery query, ResponseListener2 listener) {
        // Type 4 resolves the date through getTradeDate and sets wantNum and startNo only when
        // they are positive.
        FuPanRequestSender.sendRequest(context, 4, query, listener);
    }

    /**
     * 获取次新股提醒
     */
    public static void requestSubNewStockPool(Context context, StockQuery query, ResponseListener2 listener) {
        FuPanRequestSender.sendRequest(context, 9, query, listener);
    }

    /**
     * 获取历史因子
     */
    public static void requestFuPanHisFactorData(Context context, StockQuery query, ResponseListener2 listener) {
        // Type 5 sends a date range only if both the start and end dates are positive.
        FuPanRequestSender.sendRequest(context, 5, query, listener);
    }

    /**
     * 获取涨停股走势
     */
    public static void requestZTTrendStock(Context context, StockQuery query, ResponseListener2 listener) {
        FuPanRequestSender.sendRequest(context, 6, query, listener);
    }

    /**
     * 获取板块龙头股
     */
    public static void requestBlockDragonHeadStock(Context context, StockQuery query, ResponseListener2 listener) {
        // Type 7 sends only the first code in the query.
        FuPanRequestSender.sendRequest(context, 7, query, listener);
    }

    /**
     * 获取连板模型股
     */
    public static void requestZTModelStock(Context context, StockQuery query, ResponseListener2 listener) {
        FuPanRequestSender.sendRequest(context, 8, query, listener);
    }
}
