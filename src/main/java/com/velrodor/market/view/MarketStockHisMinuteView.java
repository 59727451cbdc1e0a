/*
 * Shows the minute trend for one historical day picked on a bound K-line chart. setBindView takes
 * the stock from the bound chart's main renderer. loadHistory requests the day at that chart's
 * cursor, and only while the view is both active and attached. Each response is merged into
 * minuteData and drawn in the trend view's slot 1. The prev and next buttons move the bound
 * chart's cursor. onTouchIndexChanged, called with the bound chart's new touch index, refreshes
 * the buttons and debounces a reload by 500 ms. While attached, a connectivity receiver shows a
 * toast on network loss. Detaching cancels the request and clears the stock.
 */
package com.velrodor.market.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.chart.indicator.RateChart;
import com.velrodor.chart.indicator.VolumeChart;
import com.velrodor.alarm.ui2.StockDataUtils;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.indicator.BaseIndicator;
import com.velrodor.sdk.marketui.chart.indicator.KlineMainRenderer;

import java.util.List;

/**
 * 市场行情界面,用作历史分时查看的View
 */
public class MarketStockHisMinuteView extends LinearLayout implements View.OnClickListener,
        RateChart.DateProvider, MarketPressTextView.PressCallback {

    /**
     * Chart this view follows. It supplies the stock, the cursor index used as the date and the
     * visible bar count. Its mode is set back to 1 when the back button is tapped.
     */
    private UPMarketUIStockTrendView bindView;
    private UPMarketUIStockTrendView trendView;
    private MarketPressTextView prevButton;
    private MarketPressTextView nextButton;

    private View loadingView;

    /**
     * Bound to the main looper, so refreshTask runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private QuoteRequester historyLoader;
    /**
     * active and attached must both be true for loadHistory to send anything.
     */
    private boolean active = false;
    private BroadcastReceiver networkReceiver;
    private boolean attached = false;

    private StockQuote currentStock;
    /**
     * Bars merged from successive responses. Each new load clears this list first.
     */
    private List<MflowRankData> minuteData;
    /**
     * Holds the cursor index read from the bound KlineMainRenderer. RateChart reads it through
     * getDate.
     */
    private int date;

    /**
     * Only stored and returned here. The back button sets it to false.
     */
    private boolean shouldShow = false;

    public MarketStockHisMinuteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockHisMinuteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(ResourceIds.hisMinuteLayout, this);
        trendView = (UPMarketUIStockTrendView) findViewById(IdRes.hisMinuteTrendView);
        loadingView = findViewById(IdRes.hisMinuteLoading);
        findViewById(IdRes.hisMinuteBack).setOnClickListener(this);

        historyLoader = new QuoteRequester(context);

        // RateChart gets this view as its DateProvider, so it draws against the date field.
        trendView.setRenders(new RateChart(context, trendView, this), new VolumeChart(context, trendView));
        Resources resources = getResources();
        // Widths use the full screen width, not this view's measured width, with chartLeft inset
        // on both sides.
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int chartLeft = resources.getDimensionPixelSize(DrawableIds.hisMinuteChartLeft);
        int chartBottom = resources.getDimensionPixelSize(DrawableIds.hisMinuteChartBottom);
        int priceHeight = resources.getDimensionPixelSize(DrawableIds.hisMinuteTitleHeight);
        int volumeHeight = resources.getDimensionPixelSize(DrawableIds.hisMinuteMainHeight);
        int labelHeight = resources.getDimensionPixelSize(DrawableIds.hisMinuteAxisHeight);
        int secondPriceHeight = resources.getDimensionPixelSize(DrawableIds.hisMinuteSubTitleHeight);
        // The areas are stacked from the top: title, main chart, axis, sub title, sub chart
        trendView.setRenderRects(0,
                new Rect(chartLeft, priceHeight, screenWidth - chartLeft, priceHeight + volumeHeight),
                new Rect(chartLeft, 0, screenWidth - chartLeft, priceHeight),
                new Rect(chartLeft, priceHeight + volumeHeight, screenWidth - chartLeft, priceHeight + volumeHeight + labelHeight));
        // Slot 1 has a sub chart and title but no axis rect. For example, with title 40, main 200,
        // axis 20 and sub title 30, the sub title spans 260 to 290 and the sub chart runs from 290
        // down to chartBottom.
        trendView.setRenderRects(1,
                new Rect(chartLeft, priceHeight + volumeHeight + labelHeight + secondPriceHeight, screenWidth - chartLeft, chartBottom),
                new Rect(chartLeft, priceHeight + volumeHeight + labelHeight, screenWidth - chartLeft, priceHeight + volumeHeight + labelHeight + secondPriceHeight),
                null);

        prevButton = (MarketPressTextView) findViewById(IdRes.hisMinutePrev);
        nextButton = (MarketPressTextView) findViewById(IdRes.hisMinuteNext);
        prevButton.setCallback(this);
        nextButton.setCallback(this);
    }

    /**
     * Long press and press both go through handlePress, so each step moves the bound chart's
     * cursor once.
     */
    @Override
    public void onLongClick(View v) {
        handlePress(v);
    }

    @Override
    public void onPress(View v) {
        handlePress(v);
    }

    @Override
    public int getDate() {
        return date;
    }

    @Override
    public void onClick(View v) {
        // Back sets the bound chart's mode to 1 and clears the show flag. It does not change this
        // view's visibility.
        if (v.getId() == IdRes.hisMinuteBack) {
            if (bindView != null) {
                bindView.setMode(1);
            }
            setShouldShowing(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        registerNetworkReceiver(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        // attached is cleared first, so a response that arrives after detaching returns early in
        // the callback.
        attached = false;
        cancelLoad();
        currentStock = null;
        unregisterNetworkReceiver(getContext());

        super.onDetachedFromWindow();
    }

    /**
     * Order: cancel any pending load, read the stock, update the buttons, then hand the stock to
     * the trend view. A null stock clears it, and a non-null stock triggers a load.
     */
    public void setBindView(UPMarketUIStockTrendView trendView) {
        this.bindView = trendView;

        int touchIndex = (bindView == null ? -1 : bindView.getTouchIndex());
        cancelLoad();
        if (bindView != null) {
            currentStock = getStock(bindView);
            updateButtons(getDisplayKLineNum(), touchIndex);
        } else {
            currentStock = null;
        }

        this.trendView.setData(currentStock);
        if (currentStock != null) {
            loadHistory();
        }
    }

    /**
     * Changes from any other chart are ignored. The buttons update at once, but each call removes
     * and reposts refreshTask, so a quick series of changes reloads only once, 500 ms after the
     * last one.
     */
    public void onTouchIndexChanged(UPMarketUIStockTrendView source, int touchIndex) {
        if (bindView != null && bindView == source) {
            updateButtons(getDisplayKLineNum(), touchIndex);
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 500);
        }
    }

    public UPMarketUIStockTrendView getBindView() {
        return bindView;
    }

    public void setActive(boolean active) {
        // Only a real change does anything. Becoming inactive cancels the request, and becoming
        // active starts a new load.
        if (this.active != active) {
            this.active = active;
            cancelLoad();
            if (active) {
                loadHistory();
            }
        }
    }

    private StockQuote getStock(UPMarketUIStockTrendView view) {
        AbstractChartRenderer renderer = view.getMainRender();
        if (renderer == null) {
            return null;
        }
        return renderer.getParentChart();
    }

    private void handlePress(View view) {
        int viewId = view.getId();
        if (viewId == IdRes.hisMinutePrev) {
            if (bindView != null) {
                bindView.moveToPrevious();
            }
        } else if (viewId == IdRes.hisMinuteNext) {
            if (bindView != null) {
                bindView.moveToNext();
            }
        }
    }

    /**
     * Returns -1 unless the main renderer is a KlineMainRenderer, and loadHistory stops on any
     * negative value.
     */
    private int getCurrentKLineDate() {
        AbstractChartRenderer mainRenderer = bindView == null ? null : bindView.getMainRender();
        return mainRenderer instanceof KlineMainRenderer ? ((KlineMainRenderer) mainRenderer).getCursorIndex() : -1;
    }

    /**
     * Returns -1 unless the main renderer is a BaseIndicator, which makes updateButtons leave both
     * buttons as they are.
     */
    private int getDisplayKLineNum() {
        AbstractChartRenderer mainRenderer = bindView == null ? null : bindView.getMainRender();
        return mainRenderer instanceof BaseIndicator ? ((BaseIndicator) mainRenderer).getVisibleCount() : -1;
    }

    private void updateButtons(int displayNum, int curIndex) {
        // With 60 visible bars, index 0 disables prev, index 59 disables next, and any index in
        // between enables both.
        if (displayNum > 0 && curIndex != -1) {
            prevButton.setDisable(curIndex == 0);
            nextButton.setDisable(curIndex == displayNum - 1);
        }
    }

    private void loadHistory() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (active && attached && bindView != null && currentStock != null) {
            date = getCurrentKLineDate();
            if (date < 0) {
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            // Clearing before the request makes getLastIndex below return 0, so each fresh load
            // starts from the first point.
            if (minuteData != null) {
                minuteData.clear();
            }

            trendView.setMode(1);
            trendView.setTrendData(1, null);
            // The toast only warns; the request is still sent while offline.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.makeText(context, InfoStrings.networkErrorMsg, Toast.LENGTH_SHORT).show();
            }

            QuoteRequest request = new QuoteRequest(currentStock.setCode, currentStock.code);
            request.setDate(date);
            request.setStartIndex(getLastIndex(minuteData));
            request.setCount(1);
            // Request type 1 is used for sending, cancelling and requestFrom alike, so cancelLoad
            // stops this request.
            historyLoader.send(1, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    if (!attached) {
                        return;
                    }
                    if (dataSet.isSuccess()) {
                        List<MflowRankData> list = dataSet.getAdItems();
                        // The merged list replaces minuteData, and its new last point index is
                        // handed to the loader through requestFrom.
                        minuteData = StockDataUtils.mergeKlineBars(minuteData, list, 1);
                        trendView.setTrendData(1, minuteData);
                        historyLoader.requestFrom(1, getLastIndex(minuteData));
                    }
                    // The loading view is hidden on failure as well, but not when the view has
                    // already been detached.
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void cancelLoad() {
        historyLoader.cancel(1);
    }

    /**
     * Gives the index of the last point in the last entry, or 0 when there is no entry.
     */
    private int getLastIndex(List<MflowRankData> mergedList) {
        if (mergedList == null || mergedList.isEmpty()) {
            return 0;
        }
        MflowRankData data = mergedList.get(mergedList.size() - 1);
        // Example: a last entry with 240 points gives 239. Null or empty points give 0.
        return data.points == null || data.points.length <= 0 ? 0 : data.points.length - 1;
    }

    /**
     * Debounced reload posted by onTouchIndexChanged. It cancels the running request before
     * loading the newly selected day.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            cancelLoad();
            loadHistory();
        }
    };

    private void registerNetworkReceiver(Context context) {
        // The null check on networkReceiver stops a second registration if attach runs twice.
        if (context == null || networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.makeText(context, InfoStrings.networkErrorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        context.registerReceiver(networkReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterNetworkReceiver(Context context) {
        if (context != null && networkReceiver != null) {
            // Setting the field back to null lets the next attach register a new receiver.
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    public void setShouldShowing(boolean value) {
        shouldShow = value;
    }

    public boolean isShouldShowing() {
        return shouldShow;
    }

    /**
     * Checks only this view's own visibility, not its parents'.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }
}
