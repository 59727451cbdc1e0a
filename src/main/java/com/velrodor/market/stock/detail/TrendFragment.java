/*
 * Draws a capital-flow trend chart for the current stock in a UPMarketUIStockTrendView with a
 * VolumeChart2 render, using one of four chart types fixed by newInstance. loadTrend sends request
 * 0 through the QuoteRequester built in initView and hands the returned DDE items to the view.
 * When tempData is set, loadMergedTrend first fetches a second DDE list for it and adds its flow
 * amounts into the time-matched items. loadData(2) and onStopped cancel request 0, the only
 * request made through the loader.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.chart.indicator.VolumeChart2;
import com.velrodor.market.R;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.sdk.market.QuoteManager;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.sdk.market.QuoteResponse;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import java.util.List;

public class TrendFragment extends BaseTabFragment {

    /**
     * The plain types (DAY and WEEK) get a QuoteRequester with 60 * 1000 as its second argument.
     * The week types (1_WEEK and WEEK) request type 1 with a count, and the other two request type
     * 100.
     */
    public static final int CHART_TYPE_DAY = 102;
    public static final int CHART_TYPE_1_DAY = 100;
    public static final int CHART_TYPE_1_WEEK = 101;
    public static final int CHART_TYPE_WEEK = 103;

    private int chartType = CHART_TYPE_1_DAY;

    private QuoteRequester loader;
    private UPMarketUIStockTrendView trendView;
    private StockQuote tempData;

    public static TrendFragment newInstance(int chartType) {
        TrendFragment fragment = new TrendFragment();
        // Set directly on the instance before it is added. initView, loadTrend and loadMergedTrend
        // all read it.
        fragment.chartType = chartType;
        return fragment;
    }

    @Override
    public void initView(View root) {
        Context context = getContext();
        Resources res = getResources();
        if (chartType == CHART_TYPE_DAY || chartType == CHART_TYPE_WEEK) {
            loader = new QuoteRequester(context, 60 * 1000);
        } else {
            loader = new QuoteRequester(context);
        }
        trendView = root.findViewById(R.id.market_money_trend_view);
        VolumeChart2 chart = new VolumeChart2(context, chartType, trendView);
        trendView.addRender(chart);

        // Plot rect example: screen width 1080, paddingRight 16 and a 1-week chart with padding 40
        // give a right edge of 1080 − 32 − 40 = 1008. A 1-day chart keeps rightLabelSize 0 and
        // gets 1048. The bottom edge is the trend height dimension minus the view's own bottom
        // padding.
        int padding = res.getDimensionPixelSize(R.dimen.market_money_trend_padding_left);
        int paddingBottom = res.getDimensionPixelSize(R.dimen.market_money_trend_padding_top);
        int paddingRight = res.getDimensionPixelSize(R.dimen.market_money_trend_padding_right);
        int rightLabelSize = 0;
        if (chartType == TrendFragment.CHART_TYPE_1_WEEK) {
            rightLabelSize = padding;
        }
        Rect plotRect = new Rect(padding, paddingBottom,
                DisplayUtils.getScreenWidth(context) - 2 * paddingRight - rightLabelSize,
                res.getDimensionPixelSize(R.dimen.market_money_trend_height) - trendView.getPaddingBottom());
        trendView.setRenderRect(0, plotRect, null, null);
    }

    @Override
    public void loadData(int state) {
        // State 1 sets the stock on the view and then requests. State 2, only in the foreground,
        // cancels request 0 before sending it again.
        if (state == 1) {
            trendView.setData(stockData);
            loadTrend();
        } else if (state == 2) {
            if (isInForeground()) {
                cancelRequests();
                loadTrend();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_stock_money_trend_fragment;
    }

    @Override
    public void onStopped() {
        // Only request 0 on the loader is cancelled here. The QuoteManager.requestDDE call in
        // loadMergedTrend does not go through the loader.
        cancelRequests();
    }

    private void loadTrend() {
        StockInfo2 stockInfo = stockData;
        if (stockInfo == null) return;
        QuoteRequest param = new QuoteRequest(stockInfo.setCode, stockInfo.code);
        // Example: CHART_TYPE_WEEK asks for type 1 with count 60, CHART_TYPE_1_WEEK for type 1
        // with count 30, and both day types for type 100 with no count.
        if (usesMinuteData()) {
            param.setType(1);
            param.setCount(chartType == CHART_TYPE_WEEK ? 60 : 30);
        } else {
            param.setType(100);
        }
        // Tag 0 is the same tag that cancelRequests cancels.
        loader.request(0, param, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                QuoteResponse result = new QuoteResponse(dataSet);
                if (!isInForeground()) return;
                if (result.isSuccessful()) {
                    List<DdeRankItem> items = result.getDDEList();
                    // With tempData set, a null or empty list draws nothing, and a non-empty list
                    // is drawn only after the merge request returns. Without tempData the list
                    // goes straight to the view, even when it is null.
                    if (tempData != null) {
                        if (items != null && !items.isEmpty()) {
                            loadMergedTrend(getContext(), tempData, items);
                        }
                    } else {
                        trendView.setDDEData(items);
                    }
                }
            }
        });
    }

    private boolean usesMinuteData() {
        return chartType == CHART_TYPE_1_WEEK || chartType == CHART_TYPE_WEEK;
    }

    private void cancelRequests() {
        loader.cancel(0);
    }


    /**
     * Builds the same type and count as loadTrend, but for mainData's codes, and sends the request
     * through QuoteManager instead of the loader.
     */
    private void loadMergedTrend(Context context, final StockQuote mainData, final List<DdeRankItem> mainItems) {
        QuoteRequest subParam = new QuoteRequest(mainData.setCode, mainData.code);
        if (usesMinuteData()) {
            subParam.setType(1);
            subParam.setCount(chartType == CHART_TYPE_WEEK ? 60 : 30);
        } else {
            subParam.setType(100);
        }
        QuoteManager.requestDDE(context, subParam, new QuoteCallback() { // 获取数据后，合并到已有趋势数据
            @Override
            public void onResponse(MarketDataSet dataSet) {
                QuoteResponse result = new QuoteResponse(dataSet);
                if (!isInForeground()) return;
                if (result.isSuccessful()) {
                    // Sub items are indexed by time. When two share a time, the later one in the
                    // list wins.
                    SparseArray<DdeRankItem> subValue = new SparseArray<>();
                    List<DdeRankItem> subItems = result.getDDEList();
                    if (subItems != null) {
                        for (DdeRankItem item : subItems) {
                            subValue.put(item.time, item);
                        }
                    }
                    // Example: main bigIn 100 plus a matching sub item with bigIn 40 gives
                    // 140. Main items without a match keep their values.
                    for (DdeRankItem item : mainItems) {
                        DdeRankItem value = subValue.get(item.time);
                        // The merge changes mainItems in place and touches only bigIn, superIn,
                        // bigOut and superOut. An item is left as is when its own or its matched
                        // amountFlow is null.
                        if (item.amountFlow != null && value != null && value.amountFlow != null) {
                            item.amountFlow.bigIn += value.amountFlow.bigIn;
                            item.amountFlow.superIn += value.amountFlow.superIn;
                            item.amountFlow.bigOut += value.amountFlow.bigOut;
                            item.amountFlow.superOut += value.amountFlow.superOut;
                        }
                    }
                    // mainItems is drawn even when no sub item matched, in which case the list
                    // shows unmerged.
                    trendView.setDDEData(mainItems);
                }
            }
        });
    }

    @Override
    public void onStockChanged(StockQuote quote) {
        // True only when no stock was held before and the quote is non-null, and it is read before
        // super.onStockChanged. Only then, and only in the foreground, is the quote pushed to the
        // view. Later changes reach the view only through loadData(1).
        boolean firstStock = stockData == null && quote != null;
        super.onStockChanged(quote);
        if (firstStock && isInForeground()) {
            trendView.setData(quote);
        }
    }
}
