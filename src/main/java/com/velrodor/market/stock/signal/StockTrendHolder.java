/*
 * Wires a stock trend chart to a hanging K-line view and an optional historical-minute view,
 * through listeners set in the constructor. The listeners read the stockInfo field, which only
 * updateStockInfo sets, so event 2 does nothing before the first quote arrives. Trend state 3
 * binds and shows the minute view and scrolls the page, other states unbind and hide it, and each
 * state change hides the K-line view. syncTouchIndex and updateStockInfo switch the chart into
 * mode 3 or back to mode 1 depending on isStatusOneOrThree for the category.
 */
package com.velrodor.market.stock.signal;

import android.view.View;

import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.stock.StockInfoFragment;
import com.velrodor.market.view.MarketKLineHangView;
import com.velrodor.market.view.MarketStockHisMinuteView;
import com.velrodor.resources.IdRes;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.indicator.KlineMainRenderer;
import com.velrodor.sdk.marketui.util.CursorTracker;

public class StockTrendHolder {
    private StockInfoFragment stockPage;
    private UPMarketUIStockTrendView trendView;
    private MarketKLineHangView klineHangView;
    private MarketStockHisMinuteView hisMinuteView;
    private StockQuote stockInfo;

    /**
     * The fragment and minuteView may be null and are checked before use; trendView and
     * klineHangView are used directly, so root must contain both.
     */
    public StockTrendHolder(StockInfoFragment fragment, MarketStockHisMinuteView minuteView, View root) {
        stockPage = fragment;
        hisMinuteView = minuteView;
        trendView = root.findViewById(IdRes.trendView);
        klineHangView = root.findViewById(IdRes.klineHangView);
        klineHangView.setTrendView(trendView);
        trendView.setEventListener(new UPMarketUIStockTrendView.EventListener() {
            @Override
            public void onEvent(int event) {
                // Event 2 shows the K-line view for the current quote only once updateStockInfo
                // has supplied one.
                if (stockInfo != null && event == 2) {
                    klineHangView.show(stockInfo);
                }
            }
        });
        trendView.addTrendStateListener(new UPMarketUIStockTrendView.TrendStateListener() {
            @Override
            public void onTrendStateChanged(int state) {
                // Hidden on every state change, before the minute view is handled.
                klineHangView.setVisibility(View.GONE);
                if (hisMinuteView != null) {
                    if (state == 3) {
                        hisMinuteView.setShouldShowing(true);
                        hisMinuteView.setBindView(trendView);
                        hisMinuteView.setVisibility(View.VISIBLE);
                        if (stockPage != null) {
                            stockPage.scrollToSizeChangeView();
                        }
                    } else {
                        hisMinuteView.setBindView(null);
                        hisMinuteView.setVisibility(View.GONE);
                    }
                }
            }
        });
        trendView.setOnIndexChangeListener(new CursorTracker.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int touchIndex, int sIndex) {
                // Touch positions go to the minute view only while it is visible.
                if (hisMinuteView != null && hisMinuteView.isVisible()) {
                    hisMinuteView.onTouchIndexChanged(trendView, touchIndex);
                }
            }
        });
    }

    /**
     * Puts the cursor on the last visible K-line bar and sets mode 3; it does nothing unless the
     * minute view is marked for showing, the category passes isStatusOneOrThree and the main
     * renderer is a KlineMainRenderer.
     */
    public void syncTouchIndex() {
        if (hisMinuteView == null) return;
        if (!hisMinuteView.isShouldShowing()) return;
        if (stockInfo == null || !QuoteColorUtil.isStatusOneOrThree(stockInfo.category)) return;
        AbstractChartRenderer renderer = trendView.getMainRender();
        if (renderer instanceof KlineMainRenderer) {
            int touchIndex = ((KlineMainRenderer) renderer).getLastVisiblePosition();
            trendView.setTouchIndex(touchIndex);
            trendView.setMode(3);
        }
    }

    /**
     * With no earlier quote the old category counts as 0. The chart leaves mode 3 for mode 1 only
     * when the category changes and the new one fails isStatusOneOrThree; a null info just clears
     * the field.
     */
    public void updateStockInfo(StockQuote info) {
        int oldStatus = stockInfo != null ? stockInfo.category : 0;
        stockInfo = info;
        if (info != null && info.category != oldStatus
                && trendView.getMode() == 3
                && !QuoteColorUtil.isStatusOneOrThree(stockInfo.category)) {
            trendView.setMode(1);
        }
    }
}
