/*
 * Holds the answer to one market query: the QueryTask it answers, an integer error code, and
 * whichever typed payloads the code filling it chose to set. A result is built with its task and,
 * if needed, an error code, then the setters matching that query's output are called; readers
 * check isSuccessful and then use the getter for the payload they asked for. Every object or list
 * payload starts null and the two int fields start at 0, so an unset payload reads as null rather
 * than as an empty list. Setters keep the reference they are given, so the holder and the caller
 * share each list.
 */
package com.velrodor.sdk.market;

import android.util.SparseArray;

import com.velrodor.sdk.market.core.QueryTask;
import com.velrodor.sdk.market.price.AHStock;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.market.price.BrokerQueue;
import com.velrodor.sdk.market.price.DDERankData;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.LeadSubject;
import com.velrodor.sdk.market.price.MarketStatus;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.MoneyFlow;
import com.velrodor.sdk.market.price.MoneyFlowData;
import com.velrodor.sdk.market.price.MoneyRank;
import com.velrodor.sdk.market.price.MoneyRankData;
import com.velrodor.sdk.market.price.MoneyRankTop;
import com.velrodor.sdk.market.price.OrderQueue;
import com.velrodor.sdk.market.price.PriceOrder;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.market.price.StockPoolStat;
import com.velrodor.sdk.market.price.SubjectChange;
import com.velrodor.sdk.market.price.TickData;
import com.velrodor.sdk.market.price.TransData;

import java.util.List;

/**
 * Description: 返回结果数据，保留查询与返回的映射关系
 */
public final class MarketResult {
    /**
     * Public and final, and assigned only by the constructor, so a result cannot be moved to
     * another task after it is created.
     */
    public final QueryTask task;
    /**
     * There is no setter, so this value is fixed when the result is built; 0 is the only value
     * isSuccessful treats as success.
     */
    private int errorCode;

    /**
     * The general quote list, read by getDataList and, for its first entry, by getData; the other
     * payload fields are separate and are never derived from it.
     */
    private List<UPMarketData> dataList;

    private List<TickData> tickDataList;
    private List<MinuteData> minuteDataList;
    private List<KLine> kLineDataList;
    private List<TransData> transDataList;
    private MoneyFlowData moneyFlowData;
    private List<MoneyRankData> moneyRankDataList;
    private List<OrderQueue> orderQueueDataList;
    private PriceOrder priceOrderData;
    private List<MoneyRank> l2PoolDataList;
    private List<BigOrderFlow> ddeDataList;
    private List<QuoteSnapshot> indexDataList;
    private List<IndexQuote> indexStockList;
    /**
     * Android SparseArray that maps each int key to its own IndexQuote list; it is separate from
     * indexStockList, and neither is built from the other.
     */
    private SparseArray<List<IndexQuote>> indexStockMap;
    private MarketStatus marketStatusData;
    private BrokerQueue brokerQueueData;

    private List<AHStock> ahDataList;
    private List<MoneyRankTop> moneyRankTopList;
    /**
     * Starts at 0, as date does, until its setter is called; it is stored as given and is not
     * counted from any list here, so it may differ from a list's size.
     */
    private int totalNum = 0;
    private int date;
    private StockPoolStat stockPoolStatData;
    private List<SubjectChange> subjectChangeList;
    private List<LeadSubject> leadSubjectList;
    private List<DDERankData> ddeRankDataList;

    /**
     * Builds a result with every payload unset; a nonzero errorCode marks the query as failed.
     */
    public MarketResult(QueryTask context, int errorCode) {
        this.task = context;
        this.errorCode = errorCode;
    }

    /**
     * Shortcut for a successful result: it delegates with errorCode 0, so isSuccessful returns
     * true.
     */
    public MarketResult(QueryTask context) {
        this(context, 0);
    }

    /**
     * Any nonzero code, negative or positive, counts as failure; for example, errorCode -1 and
     * errorCode 5 both return false.
     */
    public boolean isSuccessful() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 返回第一条行情数据，没有则返回 null
     */
    public UPMarketData getData() {
        // Guards both null and empty: a null list or a list of size 0 gives null, while a list of
        // three quotes gives the one at index 0.
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(0);
        } else {
            return null;
        }
    }

    public List<UPMarketData> getDataList() {
        return dataList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * through getDataList and getData.
     */
    public void setDataList(List<UPMarketData> dataList) {
        this.dataList = dataList;
    }

    public List<TickData> getTickDataList() {
        return tickDataList;
    }

    public void setTickDataList(List<TickData> tickDataList) {
        this.tickDataList = tickDataList;
    }

    public List<MinuteData> getMinuteDataList() {
        return minuteDataList;
    }

    public void setMinuteDataList(List<MinuteData> minuteDataList) {
        this.minuteDataList = minuteDataList;
    }

    public List<KLine> getKLineDataList() {
        return kLineDataList;
    }

    public void setKLineDataList(List<KLine> kLineDataList) {
        this.kLineDataList = kLineDataList;
    }

    public List<TransData> getTransDataList() {
        return transDataList;
    }

    public void setTransDataList(List<TransData> transDataList) {
        this.transDataList = transDataList;
    }

    public MoneyFlowData getMoneyFlowData() {
        return moneyFlowData;
    }

    public void setMoneyFlowData(MoneyFlowData moneyFlowData) {
        this.moneyFlowData = moneyFlowData;
    }

    public List<MoneyRankData> getMoneyRankDataList() {
        return moneyRankDataList;
    }

    public void setMoneyRankDataList(List<MoneyRankData> moneyRankDataList) {
        this.moneyRankDataList = moneyRankDataList;
    }

    public List<OrderQueue> getOrderQueueDataList() {
        return orderQueueDataList;
    }

    public void setOrderQueueDataList(List<OrderQueue> orderQueueDataList) {
        this.orderQueueDataList = orderQueueDataList;
    }

    public PriceOrder getPriceOrderData() {
        return priceOrderData;
    }

    public void setPriceOrderData(PriceOrder priceOrderData) {
        this.priceOrderData = priceOrderData;
    }

    public List<MoneyRank> getL2PoolDataList() {
        return l2PoolDataList;
    }

    public void setL2PoolDataList(List<MoneyRank> l2PoolDataList) {
        this.l2PoolDataList = l2PoolDataList;
    }

    public List<BigOrderFlow> getDDEDataList() {
        return ddeDataList;
    }

    public void setDDEDataList(List<BigOrderFlow> ddeDataList) {
        this.ddeDataList = ddeDataList;
    }

    public List<QuoteSnapshot> getIndexDataList() {
        return indexDataList;
    }

    public void setIndexDataList(List<QuoteSnapshot> indexDataList) {
        this.indexDataList = indexDataList;
    }

    public List<IndexQuote> getIndexStockList() {
        return indexStockList;
    }

    public void setIndexStockList(List<IndexQuote> indexStockList) {
        this.indexStockList = indexStockList;
    }

    public SparseArray<List<IndexQuote>> getIndexStockMap() {
        return indexStockMap;
    }

    public void setIndexStockMap(SparseArray<List<IndexQuote>> indexStockMap) {
        this.indexStockMap = indexStockMap;
    }

    public MarketStatus getMarketStatusData() {
        return marketStatusData;
    }

    public void setMarketStatusData(MarketStatus marketStatusData) {
        this.marketStatusData = marketStatusData;
    }

    public BrokerQueue getBrokerQueueData() {
        return brokerQueueData;
    }

    public void setBrokerQueueData(BrokerQueue brokerQueueData) {
        this.brokerQueueData = brokerQueueData;
    }

    public List<AHStock> getAhDataList() {
        return ahDataList;
    }

    public void setAhDataList(List<AHStock> ahDataList) {
        this.ahDataList = ahDataList;
    }

    public List<MoneyRankTop> getMoneyRankTopList() {
        return moneyRankTopList;
    }

    public void setMoneyRankTopList(List<MoneyRankTop> moneyRankTopList) {
        this.moneyRankTopList = moneyRankTopList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public StockPoolStat getStockPoolStatData() {
        return stockPoolStatData;
    }

    public void setStockPoolStatData(StockPoolStat stockPoolStatData) {
        this.stockPoolStatData = stockPoolStatData;
    }

    public List<SubjectChange> getSubjectChangeList() {
        return subjectChangeList;
    }

    public void setSubjectChangeList(List<SubjectChange> subjectChangeList) {
        this.subjectChangeList = subjectChangeList;
    }

    public List<LeadSubject> getLeadSubjectList() {
        return leadSubjectList;
    }

    public void setLeadSubjectList(List<LeadSubject> leadSubjectList) {
        this.leadSubjectList = leadSubjectList;
    }

    public List<DDERankData> getDDERankDataList() {
        return ddeRankDataList;
    }

    public void setDDERankDataList(List<DDERankData> ddeRankDataList) {
        this.ddeRankDataList = ddeRankDataList;
    }
}
