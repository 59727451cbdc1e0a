package com.velrodor.common;

import android.content.Context;
import android.os.Bundle;

import com.velrodor.market.dataset.StockQuote;

/**
 * 个股页面的基础Fragment: a BaseRefreshFragment that keeps the stock it shows in stockData. The pages
 * implement the BaseRefreshFragment hooks (getLayoutId, initView, loadData, onStopped, getTitle,
 * onVisibleChanged, onLocalBroadcastReceived); setStockData only keeps the stock, onStockChanged
 * tells the page that it changed.
 */
public abstract class BaseTabFragment extends BaseRefreshFragment implements StockChangeListener {

    // 当前股票
    protected StockQuote stockData;

    /**
     * The string, or def when there is no context (or no string) to give it.
     */
    public String getStringOrDefault(int resId, String def) {
        Context context = getContext();
        if (context == null || resId == 0) {
            return def;
        }
        return context.getString(resId);
    }

    /**
     * Asks the page to load again, as a pull to refresh does (type 2).
     */
    public void startRefresh() {
        loadData(2);
    }

    /**
     * 设置股票数据
     */
    public void setStockData(StockQuote quote) {
        this.stockData = quote;
    }

    /**
     * The page's stock changed (or is given for the first time): kept as with setStockData.
     */
    @Override
    public void onStockChanged(StockQuote quote) {
        setStockData(quote);
    }

    /**
     * The display state (zoom, period of a chart) the tab host keeps for this page; null when it
     * has none.
     */
    public Bundle saveDisplayState() {
        return null;
    }

    public void setDisplayArguments(Bundle args) {
    }
}
