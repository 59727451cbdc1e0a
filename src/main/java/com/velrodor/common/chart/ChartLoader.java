/*
 * Fetches the board chart of one stock in two chained requests on one MarketClient: first the
 * blocks the stock belongs to, then the member stocks of the first of those blocks. toChartData
 * and toAxis turn both lists into a ChartData, and deliver hands it to the caller's callback. A
 * failure at either step stops the chain and delivers only the -3 status, and a stock in no block
 * gets an answer without the second request.
 */
package com.velrodor.common.chart;

import android.content.Context;

import com.velrodor.common.chart.model.ChartAxis;
import com.velrodor.common.chart.model.ChartGroup;
import com.velrodor.common.chart.model.ChartLabel;
import com.velrodor.common.chart.model.ChartPoint;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.market.internal.MarketClient;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock's board chart, from the market servers: the blocks the stock belongs to (the series:
 * name and change ratio of each; the group's axes: the first two blocks, precision = market,
 * unit = code) and the stocks of its first block (the group's labels: color = market,
 * text = code). The answer comes once, on the main thread; a failed answer has status -3.
 */
public final class ChartLoader {

    private ChartLoader() {
    }

    public static void load(Context context, int market, String code, ChartCallback callback) {
        // A fresh client for each call; the nested block-list request reuses this same instance.
        final MarketClient client = new MarketClient(context);
        final ChartCallback target = callback;
        client.submit(MarketClient.TYPE_BLOCKS_OF_STOCK, new QuoteRequest(market, code), new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!dataSet.isSuccess()) {
                    deliver(target, new ChartData(-3));
                    return;
                }
                // A missing list is treated as empty so that the isEmpty check below covers both
                // cases.
                final List<StockQuote> blocks = dataSet.getIndexList() == null ? new ArrayList<StockQuote>() : dataSet.getIndexList();
                if (blocks.isEmpty()) {
                    // No block means no second request: members is null and toChartData returns a
                    // chart with an empty series and with no group and no title.
                    deliver(target, toChartData(blocks, null));
                    return;
                }
                // Only the first block's members are asked for; the other blocks become series
                // points and, for the second one, the secondary axis.
                StockQuote first = blocks.get(0);
                QuoteRequest request = new QuoteRequest();
                request.setMarket(first.market);
                request.setBlockCode(first.code);
                client.submit(MarketClient.TYPE_BLOCK_LIST, request, new QuoteCallback() {
                    @Override
                    public void onResponse(MarketDataSet members) {
                        // A failed second request discards the block list already received, so the
                        // caller sees the same -3 answer as for a failed first request.
                        if (!members.isSuccess()) {
                            deliver(target, new ChartData(-3));
                            return;
                        }
                        deliver(target, toChartData(blocks, members.getIndexList()));
                    }
                });
            }
        });
    }

    /**
     * The same load with code and market in swapped argument order; it only reorders them and
     * forwards.
     */
    public static void load(Context context, String code, int market, ChartCallback callback) {
        load(context, market, code, callback);
    }

    /**
     * With a null callback the answer is dropped without notice.
     */
    private static void deliver(ChartCallback callback, ChartData data) {
        if (callback != null) {
            callback.onResult(data);
        }
    }

    private static ChartData toChartData(List<StockQuote> blocks, List<StockQuote> members) {
        ChartData data = new ChartData();
        List<ChartPoint> series = new ArrayList<>();
        for (int i = 0; i < blocks.size(); i++) {
            StockQuote block = blocks.get(i);
            ChartPoint point = new ChartPoint();
            // Index and key both take the block's position, so the third block gets 2 for each.
            point.index = i;
            point.key = i;
            point.name = block.name;
            point.value = block.changeRatio;
            series.add(point);
        }
        data.setSeries(series);
        // The early return leaves the group and the title unset, and only the series is filled.
        if (blocks.isEmpty()) {
            return data;
        }
        ChartGroup group = new ChartGroup();
        group.primaryAxis = toAxis(blocks.get(0));
        // With a single block the secondary axis is null, so readers of the group must allow for
        // it.
        group.secondaryAxis = blocks.size() > 1 ? toAxis(blocks.get(1)) : null;
        group.labels = new ArrayList<>();
        // Null members still yields an empty labels list, never a null one.
        if (members != null) {
            for (StockQuote stock : members) {
                ChartLabel label = new ChartLabel();
                label.color = stock.market;
                label.text = stock.code;
                label.name = stock.name;
                label.value = stock.changeRatio;
                group.labels.add(label);
            }
        }
        data.setGroup(group);
        // The title is the first block's name, taken from the primary axis built above.
        data.setTitle(group.primaryAxis.name);
        return data;
    }

    private static ChartAxis toAxis(StockQuote block) {
        ChartAxis axis = new ChartAxis();
        axis.name = block.name;
        axis.precision = block.market;
        axis.unit = block.code;
        return axis;
    }
}
