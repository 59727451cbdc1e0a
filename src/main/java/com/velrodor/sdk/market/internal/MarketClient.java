package com.velrodor.sdk.market.internal;

import android.content.Context;

import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;

/**
 * A sender of market requests. Each data set names the client that asked for it.
 */
public class MarketClient {

    public static final int TYPE_STATUS = 2;
    public static final int TYPE_BASE_INFO = 3;
    public static final int TYPE_LIST = 4;
    public static final int TYPE_BLOCK_LIST = 5;
    public static final int TYPE_QUOTE = 6;
    public static final int TYPE_TICK = 7;
    public static final int TYPE_TRANS = 8;
    public static final int TYPE_MINUTE = 9;
    public static final int TYPE_KLINE = 12;
    public static final int TYPE_MONEY_FLOW = 13;
    public static final int TYPE_MONEY_RANK = 14;
    public static final int TYPE_ORDER_QUEUE = 15;
    public static final int TYPE_PRICE_ORDER = 16;
    /**
     * A code's money trend (DDZ): the day's flows by minute (type 100), else bars of the K-line
     * type (or period) asked, as many as its count.
     */
    public static final int TYPE_DDZ = 18;
    public static final int TYPE_BLOCKS_OF_STOCK = 23;
    public static final int TYPE_DDE = 45;
    public static final int TYPE_THEME_CYCLE = 60;
    public static final int TYPE_THEME_RANK = 61;
    public static final int TYPE_WIN_EFFECT = 62;
    /**
     * A page of a stock pool (type, id, day, filters, sort) with the rows' extended fields and the
     * pool's total: the main-force operate pool.
     */
    public static final int TYPE_OPERATE_POOL = 90;
    /**
     * A ranking's rows (market, code) and total; then the rows' extended fields.
     */
    public static final int TYPE_STOCK_RANK = 63;
    public static final int TYPE_STOCK_RANK_EXT = 64;
    /**
     * The markets' rise/fall distribution of the latest trade days.
     */
    public static final int TYPE_ZD_FENBU = 65;
    public static final int TYPE_DZ_POOL = 66;
    /**
     * A review pool's page: the stocks of a category (the pool's stock type) on a day.
     */
    public static final int TYPE_STOCK_POOL = 80;
    /**
     * A page of the surge pools' stocks (category 22): of the pool the list names (its filter 2),
     * else of all pools.
     */
    public static final int TYPE_DZ_POOL_STOCKS = 81;
    /**
     * The pools' counts (getMarkItems): a pool for each field setting (its id the pool's type),
     * of the day the request's type holds.
     */
    public static final int TYPE_POOL_STAT = 82;
    /**
     * A market trend of the review servant (the trend type as the request's data type, else its
     * market; its period 0 by minute, 1 by day), as index data.
     */
    public static final int TYPE_MARKET_TREND = 110;
    /**
     * A page (start, count) of the day's limit-up pool: its stocks by their days in a row at the
     * limit, with their themes.
     */
    public static final int TYPE_LB_POOL = 150;

    protected final Context context;

    public MarketClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The kind of a list request: the stocks of its block when it names one; a review pool's
     * stocks when it asks for data type 1 naming no type nor period (the pool is its category; the
     * surge pools' category is the quote servant's limit-up pools, whose stocks also answer a
     * request naming them); else of its type.
     */
    public static int listTypeOf(QuoteRequest request) {
        if (request != null && (request.size() == 0 || request.getCategory() == 22) && request.getBlockCode(0) == null
                && request.getDataType() == 1 && request.getType() == 0 && request.getPeriod() == 0) {
            return request.getCategory() == 22 ? TYPE_DZ_POOL_STOCKS : TYPE_STOCK_POOL;
        }
        return request != null && request.getBlockCode(0) != null ? TYPE_BLOCK_LIST : TYPE_LIST;
    }

    /**
     * The kind a request asks for by what it holds: a ranking over a period when it names the
     * period (parameters 1 and 2; with stocks, their extended fields), the extended fields asked of
     * its stocks when it names them with a block (the theme atlas's), quotes of its stocks when it
     * names stocks, else a list. One stock asking for type 100 alone, or for a type or period with
     * a count and no date, is its money trend.
     */
    public static int typeOf(QuoteRequest request) {
        if (request != null && request.size() == 1 && request.getDate() == 0 && (request.getType() == 100
                && request.getWantNum() == 0 || request.getWantNum() > 0 && request.getType() + request.getPeriod() > 0)) {
            return TYPE_DDZ;
        }
        if (request != null && (request.getParam(1) != null && request.getParam(2) != null
                || request.size() > 0 && request.getBlockCode(0) != null && request.getIndexIds() != null)) {
            return request.size() > 0 ? TYPE_STOCK_RANK_EXT : TYPE_STOCK_RANK;
        }
        return request != null && request.size() > 0 && request.getBlockCode(0) == null ? TYPE_QUOTE : listTypeOf(request);
    }

    /**
     * The kind of a request for a page (one that sets its count) of a code's days or of the
     * market's day: the themes' cycles under the block it names when it sorts by a column or sets a
     * sort type (the wheel's), else that theme's rank history; naming no code nor list type, the
     * day's earning effect. Any other request is told by {@link #typeOf}.
     */
    public static int pageTypeOf(QuoteRequest request) {
        if (request == null || request.getWantNum() == 0 || request.getBlockCode(0) != null) {
            return typeOf(request);
        }
        if (request.size() == 0) {
            return request.getType() == 0 ? TYPE_WIN_EFFECT : TYPE_LIST;
        }
        return request.getSortColumn() != 0 || request.getSortType() != 0 ? TYPE_THEME_CYCLE : TYPE_THEME_RANK;
    }

    /**
     * Sends one request of the given kind; the callback gets its data set on the main thread.
     */
    public MarketRequest submit(int type, QuoteRequest quoteRequest, QuoteCallback callback) {
        MarketRequest request = new MarketRequest(type, null, null, quoteRequest, callback);
        request.client = this;
        MarketService.getInstance(context).send(request);
        return request;
    }
}
