/*
 * Draws one vertical bar per visible quote, spanning the upper and lower prices of the StockData
 * whose id matches the quote's id. Quotes come in through onBindLabels into visibleData, and
 * StockData comes in through onBindIndicatorData into bars. Both calls end with onReset, so the y
 * range is recomputed whichever arrives last. A quote with no matching StockData, or with null
 * price, is skipped in both the range and the drawing. The legend shows the last price of the bar
 * under the given position.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;

import java.util.List;

/**
 * 指标图——价格区间图
 */
public class PriceRangeChart extends BaseIndicator<Quote> {
    /**
     * Keyed by StockData.id and looked up by Quote.id, so a later entry with the same id replaces
     * an earlier one.
     */
    private SparseArray<StockData> bars = new SparseArray<>();
    private RectF barRect = new RectF();
    private int riseColor; // 涨颜色
    private int fallColor; // 跌颜色

    public PriceRangeChart(Context context, AbstractChartRenderer.Callback cb, int charType) {
        super(context, cb, charType, 0L);

        riseColor = ContextCompat.getColor(context, ChartColors.RISE_COLOR);
        fallColor = ContextCompat.getColor(context, ChartColors.FALL_COLOR);
    }

    /**
     * A bar under 2 px tall is drawn as a horizontal line at its centre so that it stays visible.
     */
    private void drawRangeBar(Canvas canvas, Paint paint, RectF rect, float top, float bottom, int color) {
        paint.setColor(color);
        if (bottom - top < 2.0f) {
            float y = rect.centerY();
            canvas.drawLine(rect.left, y, rect.right, y, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }

    private void drawPriceLabel(Canvas canvas, Paint paint, int width) {
        // 绘制文字说明
        Quote quote = getItemAt(visibleData, width);
        StockData stockData = null;
        if (quote != null) {
            stockData = bars.get(quote.id);
        }
        int precise = callback.getPrecise();

        // Falls back to "--" when no quote or price matches, and the text is always drawn in
        // riseColor.
        String[] texts = {
                "价格:" + (stockData != null && stockData.price != null ? NumberFormatter.format(stockData.price.last, precise) : "--")
        };
        int[] colors = {
                riseColor
        };
        super.drawTextLines(canvas, paint, texts, colors);
    }

    private void drawRangeBars(Canvas canvas, Paint paint, float itemSpace, double scaleValue, int width, int height) {
        // Half of this gap is taken off each side of a slot.
        float barWidth = getScaledBarGap();

        paint.setStrokeWidth(2.0f);
        int displayStartIndex = getDisplayStartIndex();
        int displayEndIndex = getDisplayEndIndex();

        for (int i = displayStartIndex; i < displayEndIndex; i++) {
            Quote quote = visibleData.get(i);

            if (quote == null) {
                continue;
            }

            StockData stockData = bars.get(quote.id);
            if (stockData == null || stockData.price == null) {
                continue;
            }

            // x is computed from the offset within the display window, so the first visible bar
            // starts at 0.
            float left = (i - displayStartIndex) * itemSpace;
            // Taking the max and min of upper and lower makes the bar correct whichever of the two
            // is larger.
            float top = (float) ((maxValue - Math.max(stockData.price.upper, stockData.price.lower)) * scaleValue);
            float bottom = (float) ((maxValue - Math.min(stockData.price.upper, stockData.price.lower)) * scaleValue);
            // open equal to close counts as a fall.
            int color = stockData.price.open < stockData.price.close ? riseColor : fallColor;

            barRect.set(left + barWidth / 2, top, left + itemSpace - barWidth / 2, bottom);
            drawRangeBar(canvas, paint, barRect, top, bottom, color);
        }
    }

    /**
     * Same layout as the KDJ grid: only the two inner thirds get vertical lines.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        float xSpan = width / 3.f;

        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.f);
        for (int i = 0; i < 4; i++) {
            float posX = i * xSpan;
            if (i > 0 && i < 3) {
                canvas.drawLine(posX, 0, posX, height, paint);
            }
        }
    }

    @Override
    public int getIndicatorId() {
        return 4033;
    }

    @Override
    public String formatYValue(float y, int height) {
        // Linear inverse of the bar scale: y 0 gives max and y height gives min.
        double val = maxValue - (maxValue - minValue) * y / height;
        return NumberFormatter.format(val, callback.getPrecise());
    }

    @Override
    public void onReset() {
        if (visibleData.isEmpty()) {
            return;
        }

        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int posX = getDisplayStartIndex();
        int posXLimit = getDisplayEndIndex();
        // Records whether any bar contributed, because otherwise the bounds would stay at their
        // sentinels.
        boolean found = false;
        while (posX < posXLimit) {
            Quote quote = visibleData.get(posX);
            if (quote == null) {
                posX++;
                continue;
            }
            StockData stockData = bars.get(quote.id);
            if (stockData == null || stockData.price == null) {
                posX++;
                continue;
            }

            maxValue = Math.max(maxValue, stockData.price.upper);
            maxValue = Math.max(maxValue, stockData.price.lower);
            minValue = Math.min(minValue, stockData.price.upper);
            minValue = Math.min(minValue, stockData.price.lower);

            if (!found) {
                found = true;
            }
            posX++;
        }
        if (!found) {
            maxValue = minValue = 0.0;
        }

        // Pads the range by 8%, with at least 0.01. A range of 10 to 20 pads by 0.8 to give 9.2 to
        // 20.8. With no bars, 0 to 0 becomes -0.01 to 0.01.
        float padding = (float) Math.max((maxValue - minValue) * 0.08, 0.01);
        maxValue += padding;
        minValue -= padding;
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawPriceLabel(canvas, paint, width);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpace = getItemSpacing(width);
        double scaleValue = scaleValue(height);

        // 绘制矩形网格
        drawGrid(canvas, paint, width, height);

        // 绘制区间K线
        drawRangeBars(canvas, paint, itemSpace, scaleValue, width, height);
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> dataList) {
        // If the base class rejects the data, the existing bars are kept and nothing is reset.
        if (!super.onBindIndicatorData(indicatorId, dataList)) {
            return false;
        }
        // Cleared first so that ids missing from the new list no longer resolve.
        bars.clear();
        for (StockData stockData : dataList) {
            bars.put(stockData.id, stockData);
        }
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> labelList) {
        super.onBindLabels(labelList);

        // Holds the bound quotes themselves. A null list leaves it empty, and onReset then keeps
        // the previous range.
        visibleData.clear();
        if (labelList != null) {
            visibleData.addAll(labelList);
        }

        clearValues(5);
        onReset();
    }
}
