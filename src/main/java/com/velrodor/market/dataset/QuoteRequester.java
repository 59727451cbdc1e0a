package com.velrodor.market.dataset;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.velrodor.sdk.market.internal.MarketClient;

import java.util.List;
import java.util.Map;

/**
 * Polls the market servers: each request runs under a caller-chosen id and is sent again a fixed
 * time after each answer, until the id is cancelled (or another request takes the id). Answers of
 * a cancelled or replaced request are dropped. The callback runs on the main thread.
 */
public final class QuoteRequester extends MarketClient {

    private final SparseArray<Entry> entries = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int interval;

    public QuoteRequester(Context context) {
        this(context, -1);
    }

    /**
     * @param minInterval the time between an answer and the next request, in ms; 3000 when not
     *                    positive
     */
    public QuoteRequester(Context context, int minInterval) {
        this(context, minInterval, false);
    }

    public QuoteRequester(Context context, int minInterval, boolean isCancelable) {
        super(context);
        this.interval = minInterval <= 0 ? 3000 : minInterval;
    }

    private final class Entry implements Runnable {
        final int id;
        final int type;
        final QuoteRequest request;
        final QuoteCallback callback;

        Entry(int id, int type, QuoteRequest request, QuoteCallback callback) {
            this.id = id;
            this.type = type;
            this.request = request == null ? new QuoteRequest() : request;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (entries.get(id) != this) {
                return;
            }
            final QuoteCallback next = new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    if (entries.get(id) != Entry.this) {
                        return;
                    }
                    if (callback != null) {
                        callback.onResponse(dataSet);
                    }
                    if (entries.get(id) == Entry.this) {
                        handler.postDelayed(Entry.this, interval);
                    }
                }
            };
            submit(type < 0 ? MarketClient.typeOf(request) : type, request, next);
        }
    }

    private void start(int id, int type, QuoteRequest request, QuoteCallback callback) {
        cancel(id);
        Entry entry = new Entry(id, type, request, callback);
        entries.put(id, entry);
        handler.post(entry);
    }

    /**
     * Stops the request running under the id; its pending answer is dropped.
     */
    public void cancel(int id) {
        Entry entry = entries.get(id);
        if (entry != null) {
            entries.remove(id);
            handler.removeCallbacks(entry);
        }
    }

    public void cancelRequest(int id) {
        cancel(id);
    }

    public void cancelRequests(int id) {
        cancel(id);
    }

    public void cancelType(int id) {
        cancel(id);
    }

    public void stop(int id) {
        cancel(id);
    }

    public void stopMonitor(int id) {
        cancel(id);
    }

    public void stopRequest(int id) {
        cancel(id);
    }

    public void stopAll() {
        while (entries.size() > 0) {
            cancel(entries.keyAt(0));
        }
    }

    /**
     * Sends what the request holds: a block's stocks, the stocks' quotes or a list by type.
     */
    public void request(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, -1, request, callback);
    }

    /**
     * Sends the request as the given kind (MarketClient.TYPE_*; negative: told by its shape).
     */
    public void request(int id, int type, QuoteRequest request, QuoteCallback callback) {
        start(id, type, request, callback);
    }

    public void fetch(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    public void query(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    public void send(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    public void sendRequest(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    public void startRequest(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    /**
     * The K-lines of the request's first stock (the multi-stock K-line list's rows).
     */
    public void startMonitor(int id, QuoteRequest request, QuoteCallback callback) {
        requestKLine(id, request, callback);
    }

    public void requestDataList(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    /**
     * The extended fields (setFields) of the request's stocks within its ranking.
     */
    public void requestExtra(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_STOCK_RANK_EXT, request, callback);
    }

    public void requestPoolExtras(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    public void requestPoolRecords(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    public void requestPoolList(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    /**
     * The markets' rise/fall distribution of the request's count of latest trade days
     * (getPriceMap).
     */
    public void requestSummary(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_ZD_FENBU, request, callback);
    }

    public void requestChartData(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    public void requestLinkedInfo(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    /**
     * A page (start, count) of the day's limit-up pool, by the days in a row at the limit
     * (getBoardStocks).
     */
    public void requestBoardStocks(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_LB_POOL, request, callback);
    }

    /**
     * A page of the stock pool the request names (type, sub type, day, filters), with the fields
     * asked for and the pool's total.
     */
    public void requestFundsList(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_OPERATE_POOL, request, callback);
    }

    /**
     * An indicator's series of the request's stock, which holds the shape of a money trend request.
     */
    public void requestIndicator(int id, QuoteRequest request, QuoteCallback callback) {
        requestQuote(id, request, callback);
    }

    public void requestAux(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    public void requestAuction(int id, QuoteRequest request, QuoteCallback callback) {
        request(id, request, callback);
    }

    /**
     * Quotes of the request's stocks.
     */
    public void requestQuote(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_QUOTE, request, callback);
    }

    /**
     * Quotes of the request's stocks; naming none, the surge pools with their stocks' fields
     * (getPools).
     */
    public void requestQuotes(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, request != null && request.size() == 0 ? TYPE_DZ_POOL : TYPE_QUOTE, request, callback);
    }

    public void requestStockData(int id, QuoteRequest request, QuoteCallback callback) {
        requestQuote(id, request, callback);
    }

    public void requestDetail(int id, QuoteRequest request, QuoteCallback callback) {
        requestQuote(id, request, callback);
    }

    public void requestTradeDetail(int id, QuoteRequest request, QuoteCallback callback) {
        requestQuote(id, request, callback);
    }

    public void startMonitorQuote(int id, QuoteRequest request, QuoteCallback callback) {
        requestQuote(id, request, callback);
    }

    public void startQuote(int id, QuoteRequest request, QuoteCallback callback) {
        requestQuote(id, request, callback);
    }

    /**
     * A list: the stocks of the request's block, or of its list type, sorted and paged as asked.
     */
    public void requestStockList(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, listTypeOf(request), request, callback);
    }

    public void requestSortList(int id, QuoteRequest request, QuoteCallback callback) {
        requestStockList(id, request, callback);
    }

    public void requestList(int id, QuoteRequest request, QuoteCallback callback) {
        requestStockList(id, request, callback);
    }

    /**
     * A page of a ranking: the rows (getDayLines) and the total (getCount).
     */
    public void requestPage(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_STOCK_RANK, request, callback);
    }

    /** A page of a ranking filtered by the request's parameters, as {@link #requestPage}. */
    public void requestBlockList(int id, QuoteRequest request, QuoteCallback callback) {
        requestPage(id, request, callback);
    }

    public void requestTopStocks(int id, QuoteRequest request, QuoteCallback callback) {
        requestStockList(id, request, callback);
    }

    public void startList(int id, QuoteRequest request, QuoteCallback callback) {
        requestStockList(id, request, callback);
    }

    /**
     * The money flow of the request's stocks.
     */
    public void requestMoneyFlow(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_MONEY_FLOW, request, callback);
    }

    /**
     * The minute data of the request's first stock (of its date when it has one).
     */
    public void requestMinute(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_MINUTE, request, callback);
    }

    public void requestMinuteData(int id, QuoteRequest request, QuoteCallback callback) {
        requestMinute(id, request, callback);
    }

    public void startMinute(int id, QuoteRequest request, QuoteCallback callback) {
        requestMinute(id, request, callback);
    }

    /**
     * The K-lines of the request's first stock, of the request's period.
     */
    public void requestKLine(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_KLINE, request, callback);
    }

    public void startMonitorKLine(int id, QuoteRequest request, QuoteCallback callback) {
        requestKLine(id, request, callback);
    }

    public void requestLong(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_TRANS, request, callback);
    }

    public void requestVolume(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_PRICE_ORDER, request, callback);
    }

    /**
     * The money trend (DDZ) of the request's stock: type 100 the day's, else bars of that K-line type.
     */
    public void requestDde(int id, QuoteRequest request, QuoteCallback callback) {
        start(id, TYPE_DDZ, request, callback);
    }

    /**
     * The trading status of a market.
     */
    public void requestMarketStatus(int id, int market, QuoteCallback callback) {
        start(id, TYPE_STATUS, new QuoteRequest(market, ""), callback);
    }

    public void requestTradeStatus(int id, int market, QuoteCallback callback) {
        requestMarketStatus(id, market, callback);
    }

    public void requestTradeTime(int id, int market, QuoteCallback callback) {
        requestMarketStatus(id, market, callback);
    }

    public void requestIndexInfo(int id, int market, QuoteCallback callback) {
        requestMarketStatus(id, market, callback);
    }

    public void requestIndexDate(int id, int market, QuoteCallback callback) {
        requestMarketStatus(id, market, callback);
    }

    /**
     * Puts other stocks into the running request of the id; the next round asks for them.
     */
    public void subscribe(int id, List<Integer> markets, List<String> codes) {
        Entry entry = entries.get(id);
        if (entry != null && markets != null && codes != null) {
            entry.request.clear();
            for (int i = 0; i < markets.size() && i < codes.size(); i++) {
                entry.request.add(markets.get(i), codes.get(i));
            }
        }
    }

    /**
     * Where the running request of the id starts; the next round asks from there.
     */
    public void updateStartIndex(int id, int start) {
        Entry entry = entries.get(id);
        if (entry != null) {
            entry.request.setStart(start);
        }
    }

    public void updateBeginPos(int id, int start) {
        updateStartIndex(id, start);
    }

    public void requestFrom(int id, int start) {
        updateStartIndex(id, start);
    }

    public void setLastSubIndex(int id, int start) {
        updateStartIndex(id, start);
    }

    /**
     * How many items the running request of the id asks for.
     */
    public void updateWantNum(int id, int count) {
        Entry entry = entries.get(id);
        if (entry != null) {
            entry.request.setWantNum(count);
        }
    }

    public void updateRequestCount(int id, int count) {
        updateWantNum(id, count);
    }

    public void setRequestCount(int id, int count) {
        updateWantNum(id, count);
    }

    /**
     * Extra field values kept with the running request of the id.
     */
    public void updateFields(int id, Map<?, ?> values) {
        Entry entry = entries.get(id);
        if (entry != null) {
            entry.request.setExtraParams(values);
        }
    }

    public void updateData(int id, Map<?, ?> values) {
        updateFields(id, values);
    }

    public void updateExtra(int id, Map<?, ?> values) {
        updateFields(id, values);
    }

    public void updateExtraData(int id, Map<?, ?> values) {
        updateFields(id, values);
    }

    public void putCache(int id, Map<?, ?> values) {
        updateFields(id, values);
    }

    public void putExtra(int id, Map<?, ?> values) {
        updateFields(id, values);
    }

    public void putExtraData(int id, Map<?, ?> values) {
        updateFields(id, values);
    }

    public void saveFields(int id, Map<?, ?> values) {
        updateFields(id, values);
    }

    public void setExtraFields(int id, Map<?, ?> values) {
        updateFields(id, values);
    }

    /**
     * Asks the running request of the id again now.
     */
    public void setRealtime(int id) {
        Entry entry = entries.get(id);
        if (entry != null) {
            handler.removeCallbacks(entry);
            handler.post(entry);
        }
    }
}
