/*
 * Loads one page of a stock ranking for a channel and hands it back as a ChannelPageResult through
 * a callback. fetch picks one of two paths on the shared QuoteRequester. The sorted-list request
 * uses id 0 and maps each quote to a bare market/code Stock2. The block-list request uses id 1 and
 * takes its items straight from the response. Both paths leave the result failed unless the
 * response succeeds, and call back in either case; cancel stops both ids, so it reaches whichever
 * path is in flight.
 */
package com.velrodor.stocklist;

import android.content.Context;

import com.velrodor.common.callback.ResultCallback;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.market.internal.convert.MarketKind;

import java.util.ArrayList;
import java.util.List;

public class ChannelDataLoader {
    /**
     * One requester serves both paths; the ids 0 and 1 passed to it are what cancel later stops.
     */
    private QuoteRequester service;

    public ChannelDataLoader(Context context) {
        service = new QuoteRequester(context, 10000);
    }

    private void fetchSorted(int channelId, int tabId, int rankType, int pageno, int orderBy, boolean refresh, ResultCallback<ChannelPageResult> callback) {
        QuoteRequest request = new QuoteRequest();
        request.setMarket(channelId);
        request.setTabId(tabId);
        request.setSortOrder(rankType);
        request.setPageNo(pageno);
        request.setOrderBy(orderBy);
        request.setRefresh(refresh);
        service.requestSortList(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataset) {
                // The result starts with status -1, so on a failed response the caller still gets
                // a callback, with isSuccess() false, total 0 and null items.
                ChannelPageResult result = new ChannelPageResult();
                if (dataset.isSuccess()) {
                    result.setStatus(0);
                    result.setTotal(dataset.getCount());

                    List<Stock2> stocks = new ArrayList<>();
                    List<StockQuote> quotes = dataset.getIndexList();
                    if (quotes != null) {
                        for (StockQuote quote : quotes) {
                            // Null entries are skipped and only market and code are carried over,
                            // so the item count can be lower than the response list while total
                            // still comes from getCount().
                            if (quote != null) {
                                Stock2 stock = new Stock2();
                                stock.market = quote.market;
                                stock.code = quote.code;
                                stocks.add(stock);
                            }
                        }
                    }
                    result.setItems(stocks);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private int toServerType(int channelId) {
        // Maps channel ids to the type sent in the block filter: 120 becomes 45, 121 becomes 46,
        // and any other id, such as 119, passes through unchanged.
        if (channelId == 120) {
            return 45;
        }
        if (channelId == 121) {
            return 46;
        }
        return channelId;
    }

    private void fetchBlock(int channelId, int tabId, int rankType, int pageno, int orderBy, ResultCallback<ChannelPageResult> callback) {
        QuoteRequest request = new QuoteRequest();
        // The market is fixed to 7 and must be set before the next line, which reads it back with
        // getMarket(0) to build the filter.
        request.setMarket(7);
        request.setFilter(MarketKind.buildFilter(toServerType(channelId),
                request.getMarket(0)));
        request.setTabId(tabId);
        request.setSortOrder(rankType);
        request.setPageNo(pageno);
        request.setOrderBy(orderBy);
        // Unlike the sorted path, this request carries no refresh flag, and its items are taken
        // from getDayLines() without filtering.
        service.requestBlockList(1, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataset) {
                ChannelPageResult result = new ChannelPageResult();
                if (dataset.isSuccess()) {
                    result.setStatus(0);
                    result.setTotal(dataset.getCount());
                    result.setItems(dataset.getDayLines());
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public void fetch(int channelType, int channelId, int tabId, int rankType, int pageno, int orderBy, boolean refresh, ResultCallback<ChannelPageResult> callback) {
        // The route is chosen by channelId, while channelType is what each path sends as the
        // channel; tabId, rankType, pageno and orderBy pass through unchanged, and refresh reaches
        // only the sorted path.
        if (isSortable(channelId)) {
            fetchSorted(channelType, tabId, rankType, pageno, orderBy, refresh, callback);
        } else {
            fetchBlock(channelType, tabId, rankType, pageno, orderBy, callback);
        }
    }

    public void cancel() {
        // Ids 0 and 1 match the sorted and block requests, so this aborts either kind of fetch.
        service.stopRequest(0);
        service.stopRequest(1);
    }

    // Ids answered by the sorted list request; all others go through the block request
    public static boolean isSortable(int channelId) {
        return channelId == 2 ||
                channelId == 4 ||
                channelId == 5 ||
                channelId == 7 ||
                channelId == 8 ||
                channelId == 10 ||
                channelId == 11 ||
                channelId == 12 ||
                channelId == 13 ||
                channelId == 14 ||
                channelId == 16 ||
                channelId == 17 ||
                channelId == 18 ||
                channelId == 19 ||
                channelId == 20 ||
                channelId == 21 ||
                channelId == 24 ||
                channelId == 25 ||
                channelId == 26 ||
                channelId == 27;
    }

    public static class ChannelPageResult {
        private int total;
        private List<Stock2> items;
        /**
         * Defaults to -1 so a result stays failed until a successful response sets it to 0.
         */
        private int status = -1;

        public List<Stock2> getItems() {
            return items;
        }

        public int getTotal() {
            return total;
        }

        public boolean isSuccess() {
            return status == 0;
        }

        public void setItems(List<Stock2> items) {
            this.items = items;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
