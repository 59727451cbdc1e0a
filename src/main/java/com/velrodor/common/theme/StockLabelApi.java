package com.velrodor.common.theme;

import android.content.Context;

/**
 * Static entry points. Each call queues work on ThemeDataManager's two-thread pool and returns at
 * once. The result arrives through the callback, or is dropped when the callback is null. The
 * first context passed builds the shared manager.
 */
public class StockLabelApi {

    /**
     * 请求题材列表
     *
     * @param context  上下文
     * @param offset   查询数量偏移值
     * @param limit    每次查询数量
     * @param callback 回调
     */
    public static void requestSubjectList(final Context context, final int offset, final int limit, final StockLabel2 callback) {
        ThemeDataManager.getInstance(context).requestSubjectList(offset, limit, callback);
    }

    /**
     * 请求某一题材内包含的个股信息
     *
     * @param context   上下文
     * @param plateCode 题材代码
     * @param callback  回调
     */
    public static void requestThemeStockList(final Context context, final String plateCode, final StockLabel2 callback) {
        ThemeDataManager.getInstance(context).requestThemeStockList(plateCode, callback);
    }

    /**
     * 根据个股代码请求题材列表
     *
     * @param context   上下文
     * @param market    市场代码
     * @param stockCode 个股代码（如 600050）
     * @param callback  回调
     */
    public static void requestThemeListByStock(final Context context, final int market, final String stockCode, final StockLabel2 callback) {
        ThemeDataManager.getInstance(context).requestThemeListByStock(market, stockCode, callback);
    }

    /**
     * 根据个股代码请求股票标签
     *
     * @param context   上下文
     * @param market    市场代码
     * @param stockCode 个股代码（如 600050）
     * @param callback  回调
     */
    public static void requestStockLabel(final Context context, final int market, final String stockCode, final StockLabel2 callback) {
        ThemeDataManager.getInstance(context).requestStockLabel(market, stockCode, callback);
    }

}
