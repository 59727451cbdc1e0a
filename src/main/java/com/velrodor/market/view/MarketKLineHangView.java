/*
 * Floating panel placed beside the touch point on a stock trend chart, offering a button that
 * switches the chart to mode 3 and a button that switches it to mode 1 and opens stock data at the
 * cursor position. setTrendView must be called before show or a click, since both use the chart.
 * show picks which buttons appear from the stock's set code and category. It hides the panel if
 * neither appears or the chart has no renderers or size; otherwise it records the stock and cursor
 * index and places the panel through RelativeLayout margins. A click uses that recorded state and
 * then hides the panel.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.indicator.KlineMainRenderer;

/**
 * K线触摸位置旁显示的浮动操作框
 */

public class MarketKLineHangView extends FrameLayout implements View.OnClickListener {

    private View minuteButton;
    private View klineButton;

    /**
     * Cursor index of the K-line main renderer when show ran, or 0 for other renderers; passed on
     * when navigating.
     */
    private int renderIndex;
    /**
     * Reset to null whenever show hides the panel, which makes a later kline click skip
     * navigation.
     */
    private StockQuote stockData;

    private UPMarketUIStockTrendView trendView;

    /**
     * Pixel gap kept between the touch point and the panel.
     */
    private int offset;

    public MarketKLineHangView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketKLineHangView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(ResourceIds.market_kline_hang_view, this);

        minuteButton = findViewById(IdRes.market_kline_hang_minute);
        klineButton = findViewById(IdRes.market_kline_hang_kline);
        minuteButton.setOnClickListener(this);
        klineButton.setOnClickListener(this);

        offset = getResources().getDimensionPixelSize(DrawableIds.market_kline_hang_offset);
    }

    public void show(StockQuote stock) {
        // The stock must be non-null, since its fields are read straight away.
        if (QuoteColorUtil.isStatusZeroOrOne(stock.setCode) || QuoteColorUtil.isStatusSeven(stock.setCode)) {
            minuteButton.setVisibility(View.VISIBLE);
        } else {
            minuteButton.setVisibility(View.GONE);
        }
        if (QuoteColorUtil.isStatusOneOrThree(stock.category)) {
            klineButton.setVisibility(View.VISIBLE);
        } else {
            klineButton.setVisibility(View.GONE);
        }

        if (minuteButton.getVisibility() == View.VISIBLE || klineButton.getVisibility() == View.VISIBLE) {
            AbstractChartRenderer mainRender = trendView.getMainRender();
            AbstractChartRenderer lastRender = trendView.getLastRender();
            int viewWidth = trendView.getWidth();
            int viewHeight = trendView.getHeight();

            // Zero width or height, or a missing renderer, means the chart cannot place the panel
            // yet, so it is hidden.
            if (mainRender != null && lastRender != null && viewWidth > 0 && viewHeight > 0) {
                stockData = stock;
                if (mainRender instanceof KlineMainRenderer) {
                    renderIndex = ((KlineMainRenderer) mainRender).getCursorIndex();
                } else {
                    renderIndex = 0;
                }

                float x = trendView.getTouchX();
                float y = trendView.getTouchY();

                // Keeps the vertical position between the top of the main plot and the bottom of
                // the last plot.
                if (y < mainRender.plotRect.top) {
                    y = mainRender.plotRect.top;
                }
                if (y > lastRender.plotRect.bottom) {
                    y = lastRender.plotRect.bottom;
                }

                // The cast assumes the parent is a RelativeLayout; these params' width and height
                // are taken as the panel's size when placing it left of or above the touch.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

                // 放在触摸点远离边缘的一侧
                if (x < viewWidth / 2f) {
                    x += offset;
                } else {
                    x = x - offset - layoutParams.width;
                }

                if (y < viewHeight / 2f) {
                    y += offset;
                } else {
                    y = y - offset - layoutParams.height;
                }
                // Margins are truncated to whole pixels.
                layoutParams.leftMargin = (int) x;
                layoutParams.topMargin = (int) y;
                setLayoutParams(layoutParams);

                setVisibility(View.VISIBLE);
            } else {
                stockData = null;
                renderIndex = 0;
                setVisibility(View.GONE);
            }
        } else {
            stockData = null;
            renderIndex = 0;
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (v == minuteButton) {
            TeachAnalytics.trackEvent("ggxqy077");
            trendView.setMode(3);
        } else if (v == klineButton) {
            trendView.setMode(1);
            if (stockData != null) {
                MarketNavigator.openStockData(context, stockData, renderIndex);
            }
            TeachAnalytics.trackEvent("ggxqy080");
        }
        setVisibility(View.GONE);
    }

    public void setTrendView(UPMarketUIStockTrendView trendView) {
        this.trendView = trendView;
    }
}
