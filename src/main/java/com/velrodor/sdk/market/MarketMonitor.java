package com.velrodor.sdk.market;

import android.content.Context;

import com.velrodor.sdk.market.core.MarketMonitor2;

import java.util.List;

/**
 * Market包下的行情监控入口，个股行情按推送标志分别走两种监控
 *
 */
@SuppressWarnings("unused")
public final class MarketMonitor {

    /**
     * Kept so that every start and stop can look up the MonitorManager for this Context.
     */
    private final Context context;
    /**
     * Per-instance monitor. Every request type goes here except stock quotes whose push flag is
     * not 3.
     */
    private final MarketMonitor2 monitor;

    public MarketMonitor(Context context) {
        // Defaults to a minInterval of -1 and isCancelable false.
        this(context, -1);
    }

    public MarketMonitor(Context context, int minInterval) {
        this(context, minInterval, false);
    }

    /**
     * 构造函数
     *
     * @param context      The {@link Context}
     * @param minInterval  间隔
     * @param isCancelable 是否支持注销
     */
    public MarketMonitor(Context context, int minInterval, boolean isCancelable) {
        this.context = context;
        // minInterval and isCancelable reach only the per-instance monitor. MonitorManager entries
        // are started without them.
        this.monitor = new MarketMonitor2(context, minInterval, isCancelable);
    }

    /**
     * 时时监控个股行情
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorStockHq(int monitorID, StockQuery query, ResponseCallback callback) {
        // query must not be null, because getPushFlag is read before any routing. Push flag 3
        // stays on this instance's monitor, and every other flag goes to the shared
        // MonitorManager.
        if (query.getPushFlag() != 3) {
            // The key is this object's hashCode, then "_", then the ID (for example "12345_7"), so
            // equal IDs from different MarketMonitor instances get different keys.
            com.velrodor.sdk.market.core.MarketMonitor.getInstance(context).startMonitor(hashCode() + "_" + monitorID, 6, query, callback);
        } else {
            monitor.startMonitor(monitorID, 6, query, callback, true);
        }

    }

    /**
     * 时时监控股票实时的成交数据
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorTickData(int monitorID, StockQuery query, ResponseCallback callback) {
        // Passes true as the last argument, as do trans data, order queue, price order, broker
        // queue and pushed stock quotes. All other types use the overload without it.
        monitor.startMonitor(monitorID, 7, query, callback, true);
    }

    /**
     * 实时监控股票历史分笔(逐笔成交)
     *
     * @param monitorID   请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query       请求参数，具体要求请看{@link StockQuery}
     * @param callback    请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorTransData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 8, query, callback, true);
    }

    /**
     * 实时监控股票分时数据
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorMinuteData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 9, query, callback);
    }

    /**
     * 实时监控股票K线数据
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorKLineData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 12, query, callback);
    }

    /**
     * 按市场、某一股票类型,实时数据查询
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorStockByType(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 4, query, callback);
    }

    /**
     * 按市场，板块实时数据查询
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorStockByBlock(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 5, query, callback);
    }

    /**
     * 板块查询
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorBlockByStock(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 23, query, callback);
    }

    /**
     * 获取市场某只股票的实时资金流向数据
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorMoneyFlowData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 13, query, callback);
    }

    /**
     * 获取实时排行资金流向数据
     *
     * @param monitorID  请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query      请求参数，具体要求请看{@link StockQuery}
     * @param callback   请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorMoneyRankData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 14, query, callback);
    }

    /**
     * 获取某只股票的实时委托
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorOrderQueueData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 15, query, callback, true);
    }

    /**
     * 获取每笔委托实时数据
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorPriceOrderData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 16, query, callback, true);
    }

    /**
     * 获取个股实时DDE数据
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorDDEData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 18, query, callback);
    }

    /**
     * 获取实时指数数据
     *
     * @param monitorID  请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query      请求参数，具体要求请看{@link StockQuery}
     * @param callback   请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorIndexData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 19, query, callback);
    }

    /**
     * 获取具体指数对应的股票列表
     *
     * @param monitorID  请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query      请求参数，具体要求请看{@link StockQuery}
     * @param callback   请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorIndexStockList(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 22, query, callback);
    }

    /**
     * 获取市场状态信息
     *
     * @param monitorID  请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param marketType 市场标识
     * @param callback 请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorMarketStatus(int monitorID, int marketType, ResponseCallback callback) {
        // The market status query carries no code, only the market type.
        monitor.startMonitor(monitorID, 2, new StockQuery(marketType, null), callback);
    }

    /**
     * 获取经纪队列
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery }
     * @param callback   请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorBrokerQueueData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 20, query, callback, true);
    }


    /**
     * 获取AH股列表
     *
     * @param monitorID  请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query      请求参数，具体要求请看{@link StockQuery}
     * @param callback   请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorAHStockList(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 21, query, callback);
    }

    /**
     * 获取关联的A股或者H股
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorRelatedAHStock(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 24, query, callback);
    }

    /**
     * 期权实时行情
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorOptStockHq(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 26, query, callback);
    }

    /**
     * 获取香港权证列表
     *
     * @param monitorID  请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query      请求参数，具体要求请看{@link StockQuery }
     * @param callback   请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorHKWarrant(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 27, query, callback);
    }

    /**
     * 根据认购认沽及正股获取港股权证列表
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorWarrantRelatedStock(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 29, query, callback);
    }

    /**
     * TOP资金流向排行
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query    请求参数，具体要求请看{@link StockQuery }
     * @param callback 请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorMoneyRankTopData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 28, query, callback);
    }

    /**
     * 获取某只股票的某些因子指标
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorStockFactorIndexData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 32, query, callback);
    }

    /**
     * 获取当时个股股票池统计
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorStockPoolStatData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 41, query, callback);
    }

    /**
     * DDE排行
     *
     * @param monitorID 请求唯一标识，可以修改请求参数。如果需要多组请求，使用多组ID
     * @param query     请求参数，具体要求请看{@link StockQuery}
     * @param callback  请求响应回调,具体回调{@link ResponseCallback}
     */
    public void startMonitorStockDDERankData(int monitorID, StockQuery query, ResponseCallback callback) {
        monitor.startMonitor(monitorID, 45, query, callback);
    }

    /**
     * 停止请求
     *
     * @param monitorID  请求的唯一标识
     */
    public void stopMonitor(int monitorID) {
        // Stops the ID in both backends, because startMonitorStockHq may have placed it in either
        // one depending on the push flag.
        monitor.stopMonitor(monitorID);
        com.velrodor.sdk.market.core.MarketMonitor.getInstance(context).stopMonitor(hashCode() + "_" + monitorID);
    }

    /**
     * 停止所有请求
     */
    public void stopAllMonitor() {
        monitor.stopAllMonitor();
        // The shared manager receives only this instance's key prefix ("hashCode_"), which is the
        // same prefix that startMonitorStockHq builds its keys from.
        com.velrodor.sdk.market.core.MarketMonitor.getInstance(context).stopAllMonitor(hashCode() + "_");
    }

    /**
     * 重新设置请求的个股的起始查询位置
     *
     * @param monitorID 请求的唯一标识
     * @param startNo   起始查询位置
     */
    public void setStartNo(int monitorID, int startNo) {
        // Only the per-instance monitor is updated here. Stock quotes routed to MonitorManager are
        // not affected by this method, setWantNum or resetQueryStocks.
        monitor.setStartNoWithTag(monitorID, startNo);
        // Also updates the mirrored tag Integer.MAX_VALUE - monitorID (ID 5 gives 2147483642). A
        // negative ID overflows: -1 gives Integer.MIN_VALUE.
        monitor.setStartNoWithTag(Integer.MAX_VALUE - monitorID, startNo);
    }

    /**
     * 重新设置请求的个股的数量
     *
     * @param monitorID 请求的唯一标识
     * @param wantNum   要重新设置的股票的数量
     */
    public void setWantNum(int monitorID, int wantNum) {
        // Uses the same two tags as setStartNo, so keep the mirrored-tag formula identical in all
        // three setters.
        monitor.setWantNumWithTag(monitorID, wantNum);
        monitor.setWantNumWithTag(Integer.MAX_VALUE - monitorID, wantNum);
    }

    /**
     * 重新设置请求的个股
     *
     * @param monitorID  请求的唯一标识
     * @param codeHashes 要重新设置的股票的整数值列表
     * @param codeList   要重新设置的股票的代码列表
     */
    public void resetQueryStocks(int monitorID, List<Integer> codeHashes, List<String> codeList) {
        // Both tags receive the same codeHashes and codeList objects.
        monitor.resetQueryStocksWithTag(monitorID, codeHashes, codeList);
        monitor.resetQueryStocksWithTag(Integer.MAX_VALUE - monitorID, codeHashes, codeList);
    }
}
