package com.velrodor.common.request;

import android.util.SparseArray;

import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.ExtraInfo;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.FuPan.FTagClassifyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer to one request of RequestManager or RequestApi: the request's kind (the number of
 * its requestTypeN method), the request, and what the market servers sent: the stocks as rows
 * (QuoteItem), also keyed by UPMarketDataCache.getStockKey, the index data and the stocks' tags.
 */
public class RequestContext {

    /**
     * The kind of the watchlist rows' extra data.
     */
    static final int TYPE_EXTRA_QUOTE = 31;

    public final int type;
    public final QuoteRequest request;

    /**
     * 0 on success; -3 when the server gave no answer.
     */
    private int state;
    private String errorMessage;
    private int tradeDate;
    private final List<QuoteItem> dataList = new ArrayList<>();
    private final SparseArray<QuoteItem> dataMap = new SparseArray<>();
    private final List<IndexData> indexList = new ArrayList<>();
    private final Map<String, Integer> tagMap = new HashMap<>();
    private ExtraInfo dataExtra;
    private List<FTagClassifyInfo> tagClassifyInfos;

    public RequestContext(int type, QuoteRequest request) {
        this.type = type;
        this.request = request;
    }

    /**
     * The answer built from the market data set of the request.
     */
    static RequestContext of(int type, QuoteRequest request, MarketDataSet dataSet) {
        RequestContext context = new RequestContext(type, request);
        if (dataSet == null || !dataSet.isSuccessful()) {
            context.state = -3;
            context.errorMessage = "no answer from the market server (type " + type + ")";
            return context;
        }
        List<StockQuote> quotes = dataSet.getIndexList();
        if (quotes != null) {
            for (StockQuote quote : quotes) {
                if (quote == null) {
                    continue;
                }
                QuoteItem item = toItem(quote, new QuoteItem());
                context.dataList.add(item);
                context.dataMap.put(UPMarketDataCache.getStockKey(item.market, item.code), item);
                if (quote.tags != null && quote.tags.length > 0) {
                    context.tagMap.put(item.market + "_" + item.code, quote.tags[0]);
                }
                if (quote.tradeDate > context.tradeDate) {
                    context.tradeDate = quote.tradeDate;
                }
            }
        }
        SparseArray<IndexData> indexMap = dataSet.getQuoteMap();
        if (indexMap != null) {
            for (int i = 0; i < indexMap.size(); i++) {
                context.indexList.add(indexMap.valueAt(i));
            }
        }
        return context;
    }

    private static QuoteItem toItem(StockQuote quote, QuoteItem item) {
        item.setCode = quote.setCode;
        item.market = quote.market;
        item.code = quote.code;
        item.name = quote.name;
        item.category = quote.category;
        item.precision = quote.precision;
        item.type = quote.type;
        item.tags = quote.tags;
        item.tradeStatus = quote.tradeStatus;
        item.nowPrice = quote.nowPrice;
        item.changeValue = quote.changeValue;
        item.changeRatio = quote.changeRatio;
        item.closePrice = quote.closePrice;
        item.amplitude = quote.amplitude;
        item.riseSpeed = quote.riseSpeed;
        item.turnoverRate = quote.turnoverRate;
        item.volume = quote.volume;
        item.date = quote.tradeDate;
        return item;
    }

    public boolean isSuccess() {
        return state == 0;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getTradeDate() {
        return tradeDate;
    }

    /**
     * The rows in the server's order; read them as the row type of the request
     * (QuoteItem).
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getDataList() {
        return (List<T>) dataList;
    }

    public <T> List<T> getRankingList() {
        return getDataList();
    }

    public <T> List<T> getList() {
        return getDataList();
    }

    public <T> List<T> getItemList() {
        return getDataList();
    }

    public <T> List<T> getExtraList() {
        return getDataList();
    }

    /**
     * The rows keyed by UPMarketDataCache.getStockKey(market, code).
     */
    @SuppressWarnings("unchecked")
    public <T> SparseArray<T> getDataArray() {
        return (SparseArray<T>) dataMap;
    }

    public <T> SparseArray<T> getSparseList() {
        return getDataArray();
    }

    public <T> SparseArray<T> getExtraSparseList() {
        return getDataArray();
    }

    /**
     * The first index data of the answer, or null.
     */
    public IndexData getFirstDataItem() {
        return indexList.isEmpty() ? null : indexList.get(0);
    }

    public ExtraInfo getDataExtra() {
        return dataExtra;
    }

    /**
     * The stocks' first tag, keyed "market_code".
     */
    public Map<String, Integer> getTagMap() {
        return tagMap;
    }

    /**
     * The limit-up tag classifications (the review servant's tag types); null when the answer
     * holds none.
     */
    public List<FTagClassifyInfo> getTagClassifyInfos() {
        return tagClassifyInfos;
    }

    public void setTagClassifyInfos(List<FTagClassifyInfo> tagClassifyInfos) {
        this.tagClassifyInfos = tagClassifyInfos;
    }
}
