package com.velrodor.market.dataset;

import android.content.Context;

import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.core.MarketGateway;
import com.velrodor.sdk.market.core.StockSearch;
import com.velrodor.sdk.market.internal.MarketClient;
import com.velrodor.sdk.market.internal.convert.MarketDataConverter;
import com.velrodor.sdk.market.internal.quote.QuoteSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One-shot market requests (each answered once, on the main thread), the trading calendar and
 * the local code table.
 */
public final class KLineApi {

    private static MarketClient client;

    private KLineApi() {
    }

    private static synchronized MarketClient client(Context context) {
        if (client == null) {
            client = new MarketClient(context);
        }
        return client;
    }

    /**
     * Sends what the request holds: a page of a theme's days or of the market's day, a block's
     * stocks, the stocks' quotes or a list by type.
     */
    public static void request(Context context, QuoteRequest request, QuoteCallback callback) {
        client(context).submit(MarketClient.pageTypeOf(request), request, callback);
    }

    public static void requestData(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void requestStockGroup(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void requestStockExtras(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    /**
     * The day's limit-up pools (the request's date; 0 the latest) with their stock counts.
     */
    public static void requestSurgePools(Context context, QuoteRequest request, QuoteCallback callback) {
        client(context).submit(MarketClient.TYPE_DZ_POOL, request, callback);
    }

    public static void requestIndexData(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void requestIndexExtraData(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void queryGroups(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void queryGroupPage(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void getHotStocks(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    /**
     * Quotes of the request's stocks.
     */
    public static void requestQuote(Context context, QuoteRequest request, QuoteCallback callback) {
        client(context).submit(MarketClient.TYPE_QUOTE, request, callback);
    }

    public static void requestQuotes(Context context, QuoteRequest request, QuoteCallback callback) {
        requestQuote(context, request, callback);
    }

    public static void requestStockHq(Context context, QuoteRequest request, QuoteCallback callback) {
        requestQuote(context, request, callback);
    }

    public static void requestStockQuotes(Context context, QuoteRequest request, QuoteCallback callback) {
        requestQuote(context, request, callback);
    }

    public static void requestStockData(Context context, QuoteRequest request, QuoteCallback callback) {
        requestQuote(context, request, callback);
    }

    public static void requestIndexQuotes(Context context, QuoteRequest request, QuoteCallback callback) {
        requestQuote(context, request, callback);
    }

    public static void requestHq(Context context, QuoteRequest request, QuoteCallback callback) {
        requestQuote(context, request, callback);
    }

    public static void queryQuote(Context context, QuoteRequest request, QuoteCallback callback) {
        requestQuote(context, request, callback);
    }

    /**
     * A list: the stocks of the request's block, or of its list type, sorted and paged as asked.
     */
    public static void requestRankList(Context context, QuoteRequest request, QuoteCallback callback) {
        client(context).submit(MarketClient.listTypeOf(request), request, callback);
    }

    public static void requestQuoteList(Context context, QuoteRequest request, QuoteCallback callback) {
        requestRankList(context, request, callback);
    }

    public static void fetchList(Context context, QuoteRequest request, QuoteCallback callback) {
        requestRankList(context, request, callback);
    }

    /**
     * The minute data of the request's first stock (of its date when it has one).
     */
    public static void requestMinute(Context context, QuoteRequest request, QuoteCallback callback) {
        client(context).submit(MarketClient.TYPE_MINUTE, request, callback);
    }

    /**
     * The K-lines of the request's first stock, of the request's period.
     */
    public static void requestKLine(Context context, QuoteRequest request, QuoteCallback callback) {
        client(context).submit(MarketClient.TYPE_KLINE, request, callback);
    }

    public static void fetchKLines(Context context, QuoteRequest request, QuoteCallback callback) {
        requestKLine(context, request, callback);
    }

    /**
     * Quotes of the request's stocks (the ranking's rows read them as getIndexList).
     */
    public static void loadKLine(Context context, QuoteRequest request, QuoteCallback callback) {
        requestQuote(context, request, callback);
    }

    public static void requestTech(Context context, QuoteRequest request, QuoteCallback callback) {
        requestKLine(context, request, callback);
    }

    public static void fetch(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    /**
     * The counts of the pools the request's field settings name (getMarkItems).
     */
    public static void load(Context context, QuoteRequest request, QuoteCallback callback) {
        client(context).submit(MarketClient.TYPE_POOL_STAT, request, callback);
    }

    public static void query(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void fetchAdditional(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void fetchSecondary(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void fetchIndexLines(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void fetchTradeInfo(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void requestIndicator(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void requestExtData(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void requestTrendList(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void requestTrendRecords(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void requestHisPeriod(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void requestRankTitles(Context context, QuoteRequest request, QuoteCallback callback) {
        request(context, request, callback);
    }

    public static void requestExtendedRankList(Context context, QuoteRequest request, QuoteCallback callback) {
        requestRankList(context, request, callback);
    }

    public static void requestNorthFundRankList(Context context, QuoteRequest request, QuoteCallback callback) {
        requestRankList(context, request, callback);
    }

    public static void requestSnapshot(Context context, QuoteRequest request, QuoteCallback callback) {
        requestQuote(context, request, callback);
    }

    public static void requestMinuteSet(Context context, QuoteRequest request, QuoteCallback callback) {
        requestMinute(context, request, callback);
    }

    public static int findTradeDate(int date, int market) {
        return getTradeDate(date, market);
    }

    /**
     * The trading status of the request's market.
     */
    public static void fetchStatus(Context context, QuoteRequest request, QuoteCallback callback) {
        client(context).submit(MarketClient.TYPE_STATUS, request, callback);
    }

    /**
     * The trading day on or before the date (yyyyMMdd) in the market's calendar.
     */
    public static int getTradeDate(int date, int market) {
        return MarketGateway.getTradeDate(date, market);
    }

    public static int toTradeDate(int date, int market) {
        return getTradeDate(date, market);
    }

    public static int offsetTradeDate(int date, int market) {
        return getTradeDate(date, market);
    }

    /**
     * The trading day before the date.
     */
    public static int getPrevTradeDate(int date, int market) {
        return getTradeDate(addDays(date, -1), market);
    }

    public static int getPrevDate(int date, int market) {
        return getPrevTradeDate(date, market);
    }

    public static int getPreviousTradeDate(int date, int market) {
        return getPrevTradeDate(date, market);
    }

    /**
     * The first trading day after the date (within a month).
     */
    public static int getNextTradeDate(int date, int market) {
        int next = date;
        for (int i = 0; i < 31; i++) {
            next = addDays(next, 1);
            if (MarketGateway.isTradeDay(next, market)) {
                return next;
            }
        }
        return next;
    }

    public static int getNextDate(int date, int market) {
        return getNextTradeDate(date, market);
    }

    private static int addDays(int date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date / 10000, date / 100 % 100 - 1, date % 100);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The trading periods of the stock's market ({start, end} in minutes of the day).
     */
    public static short[][] getTradeTimes(Context context, int market, String code, int status) {
        return MarketGateway.getMarketTradePeriod(context, market, code, status);
    }

    /**
     * The stock as the local code table knows it, or null.
     */
    public static StockQuote getStockInfo(Context context, int market, String code) {
        UPMarketData data = StockSearch.queryStock(context, market, code);
        return data == null ? null : MarketDataConverter.fromQuoteData(new QuoteSource(data));
    }

    public static StockQuote queryStockInfo(Context context, int market, String code) {
        return getStockInfo(context, market, code);
    }

    public static StockQuote getCachedQuote(Context context, int market, String code) {
        return getStockInfo(context, market, code);
    }

    /**
     * Stocks of the code table whose code contains the keyword.
     */
    public static List<StockQuote> searchByCode(Context context, String keyword, boolean includeIndex, String filter) {
        return toQuotes(StockSearch.queryStockList(context, keyword, true, filter));
    }

    /**
     * Stocks of the code table whose code, name or pinyin contains the keyword; at most max of
     * them when max is positive.
     */
    public static List<StockQuote> searchByName(Context context, String keyword, boolean includeIndex, String filter, boolean exact, int max) {
        List<StockQuote> list = toQuotes(StockSearch.queryStockList(context, keyword, false, filter));
        return list != null && max > 0 && list.size() > max ? list.subList(0, max) : list;
    }

    /**
     * The stocks as StockQuotes (the older SDK's rows, for the program's pages), or null.
     */
    public static ArrayList<StockQuote> toQuotes(List<UPMarketData> dataList) {
        if (dataList == null) {
            return null;
        }
        ArrayList<StockQuote> list = new ArrayList<>();
        for (UPMarketData data : dataList) {
            list.add(MarketDataConverter.fromQuoteData(new QuoteSource(data)));
        }
        return list;
    }

    /**
     * Drops the user's market login (after the user signed out).
     */
    public static void reset(Context context) {
        MarketApi.userLogout(context);
    }
}
