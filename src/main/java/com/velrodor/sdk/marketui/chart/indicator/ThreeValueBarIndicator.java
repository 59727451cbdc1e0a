/*
 * Draws one bar per quote, picked from its up, down or flat value, with three colored value rows
 * and max/min axis text. visibleData holds the quote ids in display order from onBindLabels, and
 * quotesById maps ids to data from onBindIndicatorData. Both binds call onReset to recompute the
 * extremes over the display window. onDrawBase paints the grid, then the bars scaled from those
 * extremes, and onDrawMain overlays the text. Slots with no id, no data or no barData are skipped.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

/**
 * 指标 3值柱状图
 *
 */
public class ThreeValueBarIndicator extends BaseIndicator<Integer> {

    /**
     * Maps each quote id to its data. It is rebuilt on each onBindIndicatorData and looked up by the ids
     * in visibleData.
     */
    private final SparseArray<StockData> quotesById = new SparseArray<>();
    /**
     * All three bar colors are read from resources once in the constructor.
     */
    private int upColor;
    private int downColor;
    private int flatColor;

    public ThreeValueBarIndicator(Context context, AbstractChartRenderer.Callback callback, int id) {
        super(context, callback, id, 0L);
        upColor = context.getResources().getColor(ChartColors.barUp);
        downColor = context.getResources().getColor(ChartColors.barDown);
        flatColor = context.getResources().getColor(ChartColors.barFlat);
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawTopLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        double value = scaleValue(height);

        drawGridLines(canvas, paint, width, height);
        drawBars(canvas, paint, itemSpacing, value);
    }

    /**
     * Linear inverse of the scale: y 0 is maxValue and y equal to height is minValue, formatted
     * with the base class precision.
     */
    @Override
    public String formatYValue(float y, int height) {
        double total = maxValue - minValue;
        double value = maxValue - total * y / (height);
        return NumberFormatter.format(value, getPrecise());
    }

    /**
     * Only an empty id list skips the recompute; an empty data index still resets both extremes to
     * 0.
     */
    @Override
    public void onReset() {
        if (visibleData.isEmpty()) {
            return;
        }

        // Starting at 0 keeps zero inside the range. For example, values 3, 5 and 1 give min 0 and
        // max 5, and if no slot has barData both stay 0.
        minValue = 0.0d;
        maxValue = 0.0d;

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            Integer id = visibleData.get(i);
            StockData stockData = id != null ? quotesById.get(id) : null;
            if (stockData == null || stockData.barData == null) {
                continue;
            }
            maxValue = MathUtil.max(maxValue, stockData.barData.upValue, stockData.barData.downValue, stockData.barData.flatValue);
            minValue = MathUtil.min(minValue, stockData.barData.upValue, stockData.barData.downValue, stockData.barData.flatValue);
        }
    }

    /**
     * The index is rebuilt only when the base class accepts the data. A repeated id keeps the last
     * quote.
     */
    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> quotes) {
        if (!super.onBindIndicatorData(indicatorId, quotes)) {
            return false;
        }
        quotesById.clear();
        for (StockData quote : quotes) {
            quotesById.put(quote.id, quote);
        }
        onReset();

        return true;
    }

    /**
     * A null list keeps the old ids. Otherwise the ids follow list order, and onReset recomputes
     * the extremes against the current index.
     */
    @Override
    public void onBindLabels(List<Quote> data) {
        super.onBindLabels(data);
        if (data == null) {
            return;
        }
        visibleData.clear();
        for (Quote quote : data) {
            visibleData.add(quote.id);
        }

        onReset();
    }

    @Override
    public int getIndicatorId() {
        return 4018;
    }

    /**
     * The item is picked by getItemAt at the given position. Each of the three rows shows "--"
     * when that item or its barData is missing.
     */
    private void drawTopLabels(Canvas canvas, Paint paint, int index) {
        Integer id = getItemAt(visibleData, index);
        StockData stockData = id != null ? quotesById.get(id) : null;

        String[] texts = new String[3];
        texts[0] = context.getString(ChartStrings.barUpLabel, stockData != null && stockData.barData != null ? NumberFormatter.format(stockData.barData.upValue, getPrecise()) : "--");
        texts[1] = context.getString(ChartStrings.barDownLabel, stockData != null && stockData.barData != null ? NumberFormatter.format(stockData.barData.downValue, getPrecise()) : "--");
        texts[2] = context.getString(ChartStrings.barFlatLabel, stockData != null && stockData.barData != null ? NumberFormatter.format(stockData.barData.flatValue, getPrecise()) : "--");

        // The texts and colors are index-aligned: up, down, flat.
        drawTextLines(canvas, paint, texts, new int[]{upColor, downColor, flatColor});
    }

    private void drawBars(Canvas canvas, Paint paint, float spacing, double scaleValue) {
        RectF rect = new RectF();
        final float spacingDiff = getScaledBarGap();
        // The baseline is the pixel y of max(minValue, 0), which is the zero level whenever
        // minValue is at most 0. For example, with max 5, min 0 and scale 40, the bottom is 200.
        final float bottom = (float) ((maxValue - Math.max(minValue, 0)) * scaleValue);

        paint.setStrokeWidth(2.f);

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            Integer id = visibleData.get(i);
            StockData stockData = id != null ? quotesById.get(id) : null;
            if (stockData == null || stockData.barData == null) {
                continue;
            }

            // Each bar is inset by half the bar gap on both sides of its slot.
            final float left = (i - startIndex) * spacing;
            // Only the first positive value among up, down and flat is drawn, in that order; a
            // slot where all three are zero or negative gets no bar.
            if (stockData.barData.upValue > 0) {
                paint.setColor(upColor);
                // The bar height is the value times the scale. For example, an upValue of 2 with
                // scale 40 puts the top at 200 - 80 = 120.
                final float top = bottom - (float) (stockData.barData.upValue * scaleValue);
                rect.set(left + spacingDiff / 2.f, bottom, left + spacing - spacingDiff / 2.f, top);
                canvas.drawRect(rect, paint);
            } else if (stockData.barData.downValue > 0) {
                paint.setColor(downColor);
                final float top = bottom - (float) (stockData.barData.downValue * scaleValue);
                rect.set(left + spacingDiff / 2.f, bottom, left + spacing - spacingDiff / 2.f, top);
                canvas.drawRect(rect, paint);
            } else if (stockData.barData.flatValue > 0) {
                paint.setColor(flatColor);
                final float top = bottom - (float) (stockData.barData.flatValue * scaleValue);
                rect.set(left + spacingDiff / 2.f, bottom, left + spacing - spacingDiff / 2.f, top);
                canvas.drawRect(rect, paint);
            }
        }
    }


    /**
     * Draws two vertical grid lines at one third and two thirds of the width; i 0 and 3 are the
     * edges and are left out.
     */
    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float parts = width / 3.0f;

        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.f);

        for (int i = 0; i < 4; ++i) {
            float x = i * parts;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        // The shared Rect is reused to measure "0", so the max label's baseline clears the top
        // padding.
        Rect bounds = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, bounds);

        int padding = ChartDimens.getAxisPadding(context);
        // maxValue is drawn near the top and minValue on a baseline padding above the bottom edge.
        canvas.drawText(NumberFormatter.format(maxValue, getPrecise()), padding, bounds.height() + padding, paint);
        canvas.drawText(NumberFormatter.format(minValue, getPrecise()), padding, height - padding, paint);
    }
}
