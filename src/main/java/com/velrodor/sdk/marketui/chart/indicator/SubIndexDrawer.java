/*
 * Draws a sub-chart index by handing storage, range and painting to an IndexDataSource.
 * onBindLabels copies the quotes into visibleData and gives the cache one long key per non-null
 * quote: date packed with time for market types that use time keys, or date alone otherwise. Data,
 * summary and detail binds are forwarded to the cache, while item info and extras are forwarded
 * only when their id equals indexType. onReset takes the cache's range over the displayed window
 * and pads it. onDrawBase passes that range and scale to the cache's draw through a DrawContext,
 * and onDrawMain draws the cached labels for one item plus the max and min axis labels.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.index.IndexDataSource;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.sdk.indexui.drawer.UPIndexUIBaseDrawer;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.Callback;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公用的副图指标图
 */
public class SubIndexDrawer extends BaseIndicator<Quote> {

    /**
     * Supplies the rise and fall colors for the palette below and the axis text color.
     */
    private final ChartDimens layout = new ChartDimens();

    /**
     * Handed to the cache in each DrawContext. Both colors are read from layout on every call.
     */
    private UPIndexUIBaseDrawer.ColorPalette sizeProvider = new UPIndexUIBaseDrawer.ColorPalette() {
        @Override
        public int getFallColor(Context context) {
            return layout.getFallColor(context);
        }

        @Override
        public int getRiseColor(Context context) {
            return layout.getRiseColor(context);
        }
    };

    private int indexType;
    private IndexDataSource indexCache;

    /**
     * Constructor context, used for the axis label text size, color and padding.
     */
    private final Context context2;

    public SubIndexDrawer(Context context, Callback callback, int marketType, int stockType, int indexType) {
        super(context, callback, marketType, 0L);
        this.indexType = indexType;
        this.context2 = context;
        // The cache formats with the price digits of marketType. The three keys combine stockType
        // and indexType, so each pair gets its own config, icon and data entries.
        indexCache = new IndexDataSource(context, MarketDrawUtils.getPriceDigits(marketType));
        indexCache.setConfigKey("kline_vice_index_config_" + stockType + "_" + indexType);
        indexCache.setIconKey("kline_vice_index_icon_" + stockType + "_" + indexType);
        indexCache.setDataKey("kline_vice_index_data_" + stockType + "_" + indexType);
    }

    private void drawCachedLabels(Canvas canvas, Paint paint, int xPosition) {
        Quote item = getItemAt(visibleData, xPosition);
        int[] colors = null;
        String[] labels = null;
        // Labels appear only for a found item when cross and header are both off, or when the item
        // is not among the last five entries. With 100 items and cross on, index 96 fails 96 < 95,
        // so null labels and colors are drawn.
        if (item != null && (!(isCrossEnabled() || isHeaderEnabled()) || visibleData.indexOf(item) < visibleData.size() - 5)) {
            // The key is built the same way as in onBindLabels, so the lookup hits the entry
            // stored for this quote.
            long itemId = MarketTypeUtils.usesTimeKey(getType()) ? MarketDrawUtils.packLongKey(item.date, item.time) : item.date;
            final IndexDataSource.IndexResult result = indexCache.getResult(itemId);
            if (result != null) {
                labels = result.labels;
                colors = result.colors;
            }
        }
        drawTextLines(canvas, paint, labels, colors);
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context2));
        paint.setColor(layout.getAxisTextColor(context2));
        Rect textBounds = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, textBounds);
        int padding = ChartDimens.getTextPadding(context2);
        int precLimit = 2;
        // Precision comes from the parent quote and falls back to 2 when it is absent.
        StockQuote holder = parentChart;
        if (holder == null) {
            precLimit = 2;
        } else {
            precLimit = holder.precision;
        }
        // Values strictly between -10000 and 10000 are formatted plainly. Larger magnitudes go
        // through formatWithUnit.
        String text = maxValue > -10000.f && maxValue < 10000.f ? NumberFormatter.format(maxValue, precLimit) : NumberFormatter.formatWithUnit(maxValue, precLimit);
        canvas.drawText(text, padding, padding + textBounds.height(), paint);

        text = minValue > -10000.f && minValue < 10000.f ? NumberFormatter.format(minValue, precLimit) : NumberFormatter.formatWithUnit(minValue, precLimit);
        canvas.drawText(text, padding, height - padding, paint);
    }

    @Override
    public String formatYValue(float y, int height) {
        final double value = maxValue - (maxValue - minValue) * y / height;
        return NumberFormatter.format(value, callback.getPrecise());
    }

    @Override
    public int getIndicatorId() {
        // The index type doubles as the indicator id. The bind methods below accept only data addressed
        // with this number.
        return indexType;
    }

    @Override
    public void onReset() {
        if (visibleData.isEmpty()) {
            return;
        }
        final int start = getDisplayStartIndex();
        final int end = getDisplayEndIndex();
        // getRange returns max at index 0 and min at index 1. The sentinels -Double.MAX_VALUE and
        // Double.MAX_VALUE checked below mean no value was found, and the range then collapses to
        // 0.
        final double[] range = indexCache.getRange(start, end);
        this.maxValue = range[0];
        this.minValue = range[1];
        if (MathUtil.isEqual(this.maxValue, -Double.MAX_VALUE) || MathUtil.isEqual(this.minValue, Double.MAX_VALUE)) {
            this.maxValue = this.minValue = 0.f;
        }
        // Pads 8 percent of the span on each side, with at least 0.01. For max 110 and min 10, the
        // pad is 8, giving 118 and 2. A flat range at 0 becomes 0.01 and -0.01, so the span never
        // stays zero.
        final float padding = (float) Math.max((this.maxValue - this.minValue) * 0.08, 0.01);
        this.maxValue += padding;
        this.minValue -= padding;
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawCachedLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        final float itemWidth = getItemSpacing(width);
        drawIndex(canvas, width, height, itemWidth, paint);
    }

    @Override
    public void onBindSummary(HashMap<String, Object> extra) {
        indexCache.bindSummary(extra);
    }

    @Override
    public void onBindDetail(HashMap<String, Object> extra) {
        indexCache.bindDetail(extra);
    }

    public void drawIndex(Canvas canvas, int width, int height, float itemWidth, Paint paint) {
        if (visibleData.isEmpty()) {
            return;
        }
        final int start = getDisplayStartIndex();
        final int end = getDisplayEndIndex();
        // A new DrawContext is built on every draw from the current range and the scale for this
        // height.
        DrawContext drawParam = new DrawContext(width, height);
        drawParam.canvas = canvas;
        drawParam.paint = paint;
        drawParam.colorPalette = sizeProvider;
        drawParam.maxValue = this.maxValue;
        drawParam.minValue = this.minValue;
        drawParam.scale = scaleValue(height);
        drawParam.itemSpace = getScaledBarGap();
        drawParam.itemWidth = itemWidth;

        indexCache.draw(drawParam, start, end);
    }

    @Override
    public void onBindItemInfo(int itemSub, IndexData itemInfo) {
        if (itemSub != getIndicatorId()) {
            return;
        }
        indexCache.bindItemInfo(itemInfo);
    }

    @Override
    public void onBindExtras(int itemSub, SparseArray<IndexExtraData> extras) {
        if (itemSub != getIndicatorId()) {
            return;
        }
        indexCache.bindExtras(extras);
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> targets) {
        if (!super.onBindIndicatorData(indicatorId, targets)) {
            return false;
        }
        indexCache.bindStockData(targets);
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> items) {
        super.onBindLabels(items);
        visibleData.clear();
        if (items != null) {
            visibleData.addAll(items);
        }

        // Null quotes are skipped, so ids holds one key per non-null entry of visibleData.
        List<Long> ids = new ArrayList<>();
        if (!visibleData.isEmpty()) {
            for (Quote data : visibleData) {
                if (data != null) {
                    if (MarketTypeUtils.usesTimeKey(getType())) {
                        ids.add(MarketDrawUtils.packLongKey(data.date, data.time));
                    } else {
                        ids.add((long) data.date);
                    }
                }
            }
        }
        // The keys are passed even when empty, so the cache always receives the current label set
        // before onReset reads its range.
        indexCache.setKeys(ids);

        onReset();
    }
}
