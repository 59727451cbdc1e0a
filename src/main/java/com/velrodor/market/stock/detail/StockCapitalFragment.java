/*
 * Shows the holding view and money-flow view for one stock over the period given to newInstance.
 * refreshViews passes the current quote to both views and then asks KLineApi for trend data. The
 * response is sorted by time, split into hold items and money points, trimmed to the latest 240 of
 * each, and handed to the matching view. A refresh starts on load type 1 or on the first non-null
 * quote while in the foreground.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.view.View;

import com.velrodor.common.BaseTabFragment;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.market.view.MarketStockHoldView;
import com.velrodor.market.view.MarketStockMoneyView;
import com.velrodor.quoteui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StockCapitalFragment extends BaseTabFragment {
    /**
     * Set only by newInstance and sent as the request period; an instance made any other way keeps
     * 0.
     */
    private int period;

    private MarketStockHoldView holdView;
    private MarketStockMoneyView moneyView;

    /**
     * Sorts items by ascending time, so the newest items end up at the end of the list, which is
     * where the 240-item trim keeps them.
     */
    private Comparator<StockData> ascComparator = new Comparator<StockData>() {
        @Override
        public int compare(StockData data1, StockData data2) {
            int time1 = data1.time;
            int time2 = data2.time;
            if (time1 > time2) {
                return 1;
            } else if (time1 < time2) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * Needs initView to have set holdView and moneyView; with no quote yet it does nothing.
     */
    private void refreshViews() {
        StockQuote quote = stockData;
        if (quote != null) {
            holdView.setData(quote);
            moneyView.setData(quote);
            loadTrend(quote);
        }
    }

    /**
     * 根据周期创建筹码/资金流向页面实例对象
     *
     * @param period 周期
     */
    public static StockCapitalFragment newInstance(int period) {
        StockCapitalFragment f = new StockCapitalFragment();
        f.period = period;
        return f;
    }

    private void loadTrend(StockQuote stock) {
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        // The request asks for data types 102 and 103, and the callback reads holdData and
        // moneyData from the items it returns.
        request.setDataTypes(new int[]{102, 103});
        request.setPeriod(period);
        KLineApi.request(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                // Responses that come back after the fragment leaves the foreground are dropped,
                // so the views are not updated in the background.
                if (!isInForeground()) {
                    return;
                }
                // A failed response changes nothing, so the views keep their previous trend data.
                if (marketDataSet.isSuccess()) {
                    List<StockData> stockDataList = marketDataSet.getLevelItems();
                    if (stockDataList != null) {
                        Collections.sort(stockDataList, ascComparator);
                    }
                    List<StockData.HoldItem> holdList = new ArrayList<>();
                    List<StockData.TrendPoint> moneyList = new ArrayList<>();
                    if (stockDataList != null) {
                        for (StockData data : stockDataList) {
                            // Null entries are skipped, and an item may supply a hold item, a
                            // money point, both or neither, so the two lists can differ in length.
                            if (data == null) {
                                continue;
                            }
                            StockData.HoldItem hold = data.holdData;
                            if (hold != null) {
                                holdList.add(hold);
                            }
                            StockData.TrendPoint money = data.moneyData;
                            if (money != null) {
                                moneyList.add(money);
                            }
                        }
                    }
                    // Keeps only the last 240 entries, which are the most recent after sorting:
                    // with 300 items, subList(60, 300) is passed on; subList is a view backed by
                    // the full list.
                    holdList = holdList.size() > 240 ? holdList.subList(holdList.size() - 240, holdList.size()) : holdList;
                    moneyList = moneyList.size() > 240 ? moneyList.subList(moneyList.size() - 240, moneyList.size()) : moneyList;
                    holdView.setTrendData(holdList);
                    moneyView.setTrendData(moneyList);
                }
            }
        });
    }

    @Override
    public void loadData(int loadType) {
        if (loadType == 1) {
            refreshViews();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_stock_capital_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.market_stock_capital_title);
    }

    @Override
    public void initView(View view) {
        holdView = (MarketStockHoldView) view.findViewById(R.id.market_stock_hold_view);
        moneyView = (MarketStockMoneyView) view.findViewById(R.id.market_stock_money_view);
    }

    /**
     * reload is computed before super.setStockData changes stockData, so it is true only for the
     * first non-null quote.
     */
    @Override
    public void setStockData(StockQuote quote) {
        boolean reload = stockData == null && quote != null;
        super.setStockData(quote);
        if (reload && isInForeground()) {
            refreshViews();
        }
    }

    @Override
    public void onStopped() {
    }
}
