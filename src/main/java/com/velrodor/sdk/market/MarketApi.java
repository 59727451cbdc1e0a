package com.velrodor.sdk.market;

import android.content.Context;

import com.velrodor.sdk.market.core.MarketCache;
import com.velrodor.sdk.market.core.MarketGateway;
import com.velrodor.sdk.market.core.StockSearch;
import com.velrodor.sdk.market.cache.CodeCache;
import com.velrodor.sdk.market.cache.MarketDataCache;
import com.velrodor.sdk.market.price.QuoteBase;

import java.util.List;

/**
 * Market相关请求方法的调用入口
 *
 */
public final class MarketApi {

    /**
     * 登录请求
     *
     * @param context  上下文环境
     * @param uid      用户ID
     * @param upid     UpID
     * @param token    令牌
     * @param isVip    true为VIP，false为普通用户
     */
    public static void userLogin(Context context, String uid, String upid, String token, boolean isVip) {
        // Login and logout both go through MarketGateway.userLogin, so see userLogout as well.
        MarketGateway.userLogin(context, uid, upid, token, isVip);
    }

    /**
     * 登出请求
     *
     * @param context 上下文环境
     */
    public static void userLogout(Context context) {
        // Logout reuses the login call with a null uid, upid and token and isVip set to false. Any
        // change to how the gateway handles a null login also changes logout.
        MarketGateway.userLogin(context, null, null, null, false);
    }

    /**
     * 市场状态请求
     *
     * @param context  上下文环境
     * @param marketType 市场类型
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestMarketStatus(Context context, int marketType, ResponseCallback callback) {
        // Request type 2 is market status. The query carries only the market type and a null code,
        // the same shape that startMonitorMarketStatus sends.
        MarketGateway.sendRequest(context, 2, new StockQuery(marketType, null), callback);
    }

    /**
     * 按市场、类型、序列号查询 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    @SuppressWarnings("unused")
    public static void requestStockByType(Context context, StockQuery query, ResponseCallback callback) {
        // The second argument of sendRequest selects the request type. Each number must match the
        // one MarketMonitor uses for the same data (4 here, as in startMonitorStockByType), so
        // renumber both together.
        MarketGateway.sendRequest(context, 4, query, callback);
    }

    /**
     * 按市场、板块、序列号查询 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockByBlock(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 5, query, callback);
    }

    /**
     * 按市场和板块查询板块列表 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    @SuppressWarnings("unused")
    public static void requestBlockByStock(Context context, StockQuery query, ResponseCallback callback) {
        // Type 23 is the same number that startMonitorBlockByStock polls with.
        MarketGateway.sendRequest(context, 23, query, callback);
    }

    /**
     * 个股行情 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockHq(Context context, StockQuery query, ResponseCallback callback) {
        // Type 6 is single-stock quotes. MarketMonitor sends this type to one of its two backends,
        // depending on the push flag.
        MarketGateway.sendRequest(context, 6, query, callback);
    }

    /**
     * 分笔成交（逐笔成交） 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockTickData(Context context, StockQuery query, ResponseCallback callback) {
        // Type 7 is tick data. Its monitor counterpart passes the extra true argument, as do types
        // 8, 15, 16 and 20.
        MarketGateway.sendRequest(context, 7, query, callback);
    }

    /**
     * 历史分笔（逐笔成交） 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockTransData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 8, query, callback);
    }

    /**
     * 分时数据（分钟数据） 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockMinuteData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 9, query, callback);
    }

    /**
     * K线数据 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockKLineData(Context context, StockQuery query, ResponseCallback callback) {
        // The type numbers are not consecutive, so look up a type rather than deriving it from its
        // neighbours.
        MarketGateway.sendRequest(context, 12, query, callback);
    }

    /**
     * 个股资金流向数据 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockMoneyFlowData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 13, query, callback);
    }

    /**
     * 资金流向排行数据 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockMoneyRankData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 14, query, callback);
    }

    /**
     * 委托队列数据 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockOrderQueueData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 15, query, callback);
    }

    /**
     * 每笔委托数据 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockPriceOrderData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 16, query, callback);
    }

    /**
     * L2股票池数据 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestL2PoolData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 17, query, callback);
    }

    /**
     * DDE数据 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockDDEData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 18, query, callback);
    }

    /**
     * 指数行情 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockIndexData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 19, query, callback);
    }

    /**
     * 具体指数对应的股票列表 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestIndexStockList(Context context, StockQuery query, ResponseCallback callback) {
        // Type 22 is larger than the 19 and 20 used around it, so match requests by number, not by
        // their position in this file.
        MarketGateway.sendRequest(context, 22, query, callback);
    }

    /**
     * 经纪队列 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockBrokerQueueData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 20, query, callback);
    }

    /**
     * 获取AH股列表 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestAHStockList(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 21, query, callback);
    }

    /**
     * 获取关联的A股或者H股 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestRelatedAHStock(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 24, query, callback);
    }

    /**
     * 期权行情快照 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    @SuppressWarnings("unused")
    public static void requestOptStockHq(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 26, query, callback);
    }

    /**
     * 获取香港权证列表 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestHKWarrant(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 27, query, callback);
    }

    /**
     * 根据认购认沽及正股获取港股权证列表 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestWarrantRelatedHKStock(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 29, query, callback);
    }

    /**
     * TOP资金流向排行 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockMoneyRankTopData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 28, query, callback);
    }

    /**
     * 请求某只股票对应的某些因子指标
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    @SuppressWarnings("unused")
    public static void requestStockFactorIndexData(Context context, StockQuery query, ResponseCallback callback) {
        // Type 32 is also polled by startMonitorStockFactorIndexData.
        MarketGateway.sendRequest(context, 32, query, callback);
    }

    /**
     * 股票静态数据 请求
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    @SuppressWarnings("unused")
    public static void requestStockStaticInfo(Context context, StockQuery query, ResponseCallback callback) {
        // Type 3 has no counterpart in MarketMonitor and can only be requested once.
        MarketGateway.sendRequest(context, 3, query, callback);
    }

    /**
     * 个股股票池统计
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockPoolStatData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 41, query, callback);
    }

    /**
     * 概念归因-归因主题信息
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestGNNLeadSubjectData(Context context, StockQuery query, ResponseCallback callback) {
        // Types 42 and 43 have no counterpart in MarketMonitor and can only be requested once.
        MarketGateway.sendRequest(context, 42, query, callback);
    }

    /**
     * 概念归因-概念变动股票明细
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestGNNSubjectChangeList(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 43, query, callback);
    }

    /**
     * DDE排行
     *
     * @param context  上下文环境
     * @param query    请求参数，具体要求请看{@link StockQuery}
     * @param callback 请求响应回调, 具体回调{@link ResponseCallback}
     */
    public static void requestStockDDERankData(Context context, StockQuery query, ResponseCallback callback) {
        MarketGateway.sendRequest(context, 45, query, callback);
    }

    /**
     * 获取市场交易阶段
     *
     * @param marketType 市场类型
     * @return 此市场的交易阶段
     */
    @Deprecated
    @SuppressWarnings("unused")
    public static short[][] getMarketTradePeriod(int marketType) {
        // Passes a null Context, an empty code and status 0. Prefer the overloads that take a
        // Context and a code.
        return MarketGateway.getMarketTradePeriod(null, marketType, "", 0);
    }

    /**
     * 获取市场交易阶段
     *
     * @param context    上下文环境
     * @param marketType 市场类型
     * @param code       股票代码
     * @return 此市场的交易阶段
     */
    @SuppressWarnings("unused")
    public static short[][] getMarketTradePeriod(Context context, int marketType, String code) {
        // Same as the four-argument form, with marketStatus fixed at 0.
        return MarketGateway.getMarketTradePeriod(context, marketType, code, 0);
    }

    /**
     * 获取市场交易阶段
     *
     * @param context      上下文环境
     * @param marketType   市场类型
     * @param code         股票代码
     * @param marketStatus 交易状态，0 时按代码查询
     * @return 此市场的交易阶段
     */
    public static short[][] getMarketTradePeriod(Context context, int marketType, String code, int marketStatus) {
        return MarketGateway.getMarketTradePeriod(context, marketType, code, marketStatus);
    }

    /**
     * 根据代码，查询沪股通，深股通类型
     *
     * @param context    上下文环境
     * @param marketType 市场类型
     * @param code       股票代码
     * @return 股票类型
     */
    public static int queryHsgtType(Context context, int marketType, String code) {
        // Answered by the MarketDataCache singleton for this Context, not by a sendRequest call.
        return MarketDataCache.getInstance(context).queryHsgtType(marketType, code);
    }

    /**
     * 查询本地数据，获取股票数据
     *
     * @param context 上下文环境
     * @param type    市场类型
     * @param code    股票代码
     * @return a {@link UPMarketData} object
     */
    public static UPMarketData queryStock(Context context, int type, String code) {
        return StockSearch.queryStock(context, type, code);
    }

    /**
     * 查询本地数据，获取股票数据，市场类型为-1
     *
     * @param context 上下文环境
     * @param code    股票代码
     * @return a {@link UPMarketData} object
     */
    public static UPMarketData queryStock(Context context, String code) {
        // Fixes the market type at -1 and otherwise behaves like the three-argument overload.
        return queryStock(context, -1, code);
    }

    /**
     * 查询本地数据，获取股票列表
     *
     * @param context    上下文环境
     * @param searchStr  拼音、代码或名称
     * @param searchCode 是否只按代码查询
     * @param filter     附加的查询条件
     * @return a list of {@link UPMarketData} object
     */
    public static List<UPMarketData> queryStockList(Context context, String searchStr, boolean searchCode,
            String filter) {
        return StockSearch.queryStockList(context, searchStr, searchCode, filter);
    }

    /**
     * 设置用于调试的地址
     *
     * @param context 上下文环境
     * @param host    服务器地址
     * @return 是否设置成功
     */
    public static boolean setDebugAddress(Context context, String host) {
        return MarketGateway.setDebugAddress(context, host);
    }

    /**
     * 获取用户当前使用的服务器地址
     *
     * @param context 上下文环境
     * @return 服务器地址
     */
    public static String getHostAddress(Context context) {
        return MarketGateway.getHostAddress(context);
    }

    /**
     * 清空本地代码数据库
     *
     * @param context 上下文环境
     */
    public static void clearCodeDBData(Context context) {
        CodeCache.getInstance(context).clearAllCode();
    }

    /**
     * 获取市场的时间间隔
     *
     * @param context    上下文环境
     * @param marketType 市场类型
     * @return 时间间隔
     */
    @SuppressWarnings("unused")
    public static long getMarketNextInterval(Context context, int marketType) {
        return MarketGateway.getMarketNextInterval(context, marketType);
    }

    /**
     * 获取市场交易日
     *
     * @param date       日期
     * @param marketCode 市场代码
     * @return 市场交易日
     */
    @SuppressWarnings("unused")
    public static int getTradeDate(int date, int marketCode) {
        return MarketGateway.getTradeDate(date, marketCode);
    }

    /**
     * 判断是否是指定市场交易日
     *
     * @param date       日期
     * @param marketCode 市场代码
     * @return true表示交易日，false表示非交易日
     */
    public static boolean isTradeDay(int date, int marketCode) {
        return MarketGateway.isTradeDay(date, marketCode);
    }

    /**
     * @param cacheStockList 静态数据
     * @param query          查询参数
     * @return StockQuery
     */
    @SuppressWarnings("unused")
    public static <T extends QuoteBase> StockQuery checkAndFillStaticData(List<T> cacheStockList, StockQuery query) {
        return MarketCache.checkAndFillStaticData(cacheStockList, query);
    }
}
