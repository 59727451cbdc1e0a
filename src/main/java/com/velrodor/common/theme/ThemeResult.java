/*
 * Mutable holder that SpecialThemeApi fills for each response: a result code plus whichever lists,
 * map or detail entries that query type produces, with the rest left null.
 */
package com.velrodor.common.theme;

import com.velrodor.market.dataset.StockQuote;

import java.util.List;
import java.util.Map;

public class ThemeResult {
    // 未收到响应时的默认错误码
    private int resultCode = -90001;
    /**
     * Stays true unless an XS query succeeds, in which case it is the inverse of the response's
     * bEnd.
     */
    private boolean hasMore = true;
    /**
     * stockList, dataList and rankList stay null, not empty, when a query returned no rows or is
     * not the query that sets them.
     */
    private List<ThemeStock> stockList;
    private List<ThemeStock> dataList;
    private List<ThemeStock> rankList;
    private ThemeStock hyStock;
    private ThemeStock rqStock;
    /**
     * Keys are copied unchanged from the rank reply's map. Only fetchRank sets this field.
     */
    private Map<Integer, List<StockQuote>> groupedStocks;

    public List<ThemeStock> getStockList() {
        return stockList;
    }

    public ThemeStock getHyStock() {
        return hyStock;
    }

    public int getResultCode() {
        return resultCode;
    }

    public ThemeStock getRqStock() {
        return rqStock;
    }

    public Map<Integer, List<StockQuote>> getGroupedStocks() {
        return groupedStocks;
    }

    public List<ThemeStock> getDataList() {
        return dataList;
    }

    public List<ThemeStock> getRankList() {
        return rankList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Only a code of exactly 0 counts as success. Neither the default code nor any non-zero server
     * ret does.
     */
    public boolean isSuccess() {
        return resultCode == 0;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setStockList(List<ThemeStock> stockList) {
        this.stockList = stockList;
    }

    public void setHyStock(ThemeStock hyStock) {
        this.hyStock = hyStock;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRqStock(ThemeStock rqStock) {
        this.rqStock = rqStock;
    }

    public void setGroupedStocks(Map<Integer, List<StockQuote>> groupedStocks) {
        this.groupedStocks = groupedStocks;
    }

    public void setDataList(List<ThemeStock> dataList) {
        this.dataList = dataList;
    }

    public void setRankList(List<ThemeStock> rankList) {
        this.rankList = rankList;
    }
}
