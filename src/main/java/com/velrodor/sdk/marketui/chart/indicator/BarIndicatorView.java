/*
 * Draws a bar indicator. onBindLabels fills visibleData with the dates of the shown quotes, and
 * onBindIndicatorData indexes StockData by date. Both then call onReset, which rebuilds the value
 * range over the display window. onDrawBase paints two vertical grid lines and one bar or flat
 * line per date, measured from a baseline. onDrawMain writes the value, up value and down value of
 * the item findIndex selects, with rise or fall icons against the previous item, plus the max and
 * min axis labels. A bar appears only for a date that is present in both lists.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;

import java.util.List;

public final class BarIndicatorView extends BaseIndicator<Integer> {
    // Stock data keyed by the date held in visibleData.
    private final SparseArray<StockData> dataByIndex = new SparseArray<>();

    public BarIndicatorView(final Context context, final AbstractChartRenderer.Callback callback, final int category) {
        super(context, callback, category, 0);
    }

    @Override
    public int getIndicatorId() {
        return 4027;
    }

    @Override
    public void onBindLabels(final List<Quote> labels) {
        super.onBindLabels(labels);
        // A null list returns after the base call and keeps the previous dates and range.
        if (labels == null) {
            return;
        }
        // visibleData holds only dates, so no bars appear until the StockData arrives through
        // onBindIndicatorData.
        visibleData.clear();
        for (Quote label : labels) {
            visibleData.add(label.date);
        }

        // onReset runs after the dates change so maxValue and minValue follow the new window; with
        // no StockData bound yet it leaves them as they were.
        clearValues(5);
        onReset();
    }

    @Override
    public String formatYValue(final float y, final int height) {
        // Maps a pixel row back to a value: row 0 gives maxValue and row height gives minValue.
        // With max 10, min 0, height 200 and y 50 it gives 10 - 50 * 10 / 200 = 7.5.
        final double yValue = maxValue - y * (maxValue - minValue) / height;
        return NumberFormatter.formatWithUnit(yValue);
    }

    @Override
    public void onReset() {
        // Runs only when both dates and StockData are present; otherwise the previous range stays.
        if (!visibleData.isEmpty() && dataByIndex.size() != 0) {
            maxValue = -Double.MAX_VALUE;
            minValue = Double.MAX_VALUE;
            // Only dates inside the display window count, and dates with no StockData or no
            // indicatorValue are skipped.
            for (int i = getDisplayStartIndex(), len = getDisplayEndIndex(); i < len; i++) {
                final Integer stockIndex = visibleData.get(i);
                final StockData data = stockIndex == null ? null : dataByIndex.get(stockIndex);
                if (data != null && data.indicatorValue != null) {
                    maxValue = Math.max(maxValue, data.indicatorValue.value);
                    minValue = Math.min(minValue, data.indicatorValue.value);
                }
            }

            // If no item in the window had a value, the sentinels are still in place, so the range
            // collapses to 0..0 instead of spanning the whole double range.
            if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
                maxValue = minValue = 0;
            }
        }
    }

    @Override
    public void onDrawMain(final Canvas canvas, final Paint paint, final int width, final int height) {
        drawBars(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(final Canvas canvas, final Paint paint, final int width, final int height) {
        final float itemSpacing = getItemSpacing(width);
        final double scale = scaleValue(height);

        drawGrid(canvas, paint, width, height);
        drawValueBars(canvas, paint, itemSpacing, scale);
    }

    @Override
    public boolean onBindIndicatorData(final int indicatorId, final List<StockData> data) {
        if (!super.onBindIndicatorData(indicatorId, data)) {
            return false;
        }
        // Clearing first drops dates from an earlier binding; a repeated date keeps the last
        // StockData put for it.
        dataByIndex.clear();
        for (StockData stock : data) {
            dataByIndex.put(stock.date, stock);
        }
        // Recomputes the range so the next draw scales to the newly bound values.
        onReset();
        return true;
    }

    private void drawBars(final Canvas canvas, final Paint paint, final int width) {
        // findIndex picks the item for the given width; a negative index means none, and every
        // line then shows "--" with no icons.
        final int index = findIndex(visibleData, width);
        final Integer stockIndex = index < 0 ? null : visibleData.get(index);
        // The index is clamped at 0, so for the first item the previous item is the item itself,
        // every comparison is equal and no icon is shown.
        final Integer previousStockIndex = index < 0 ? null : visibleData.get(Math.max(0, index - 1));
        final StockData stockData = stockIndex == null ? null : dataByIndex.get(stockIndex);
        final StockData previousStockData = previousStockIndex == null ? null : dataByIndex.get(previousStockIndex);

        Bitmap highRiseColor = null;
        Bitmap currentRiseColor = null;
        Bitmap lowRiseColor = null;
        if (stockData != null && stockData.indicatorValue != null) {
            if (previousStockData != null && previousStockData.indicatorValue != null) {
                // Each of the three values is compared with the previous item's at
                // callback.getPrecise() precision: greater gives the rise icon, smaller the fall
                // icon, equal none.
                final int highColor = MathUtil.compare(stockData.indicatorValue.value, previousStockData.indicatorValue.value, callback.getPrecise());
                highRiseColor = highColor > 0 ? theme.getRiseIcon(context) : highColor < 0 ? theme.getFallIcon(context) : null;

                final int currentColor = MathUtil.compare(stockData.indicatorValue.upValue, previousStockData.indicatorValue.upValue, callback.getPrecise());
                currentRiseColor = currentColor > 0 ? theme.getRiseIcon(context) : currentColor < 0 ? theme.getFallIcon(context) : null;

                final int lowColor = MathUtil.compare(stockData.indicatorValue.downValue, previousStockData.indicatorValue.downValue, callback.getPrecise());
                lowRiseColor = lowColor > 0 ? theme.getRiseIcon(context) : lowColor < 0 ? theme.getFallIcon(context) : null;
            }
        }
        final String[] lines = {
            context.getString(ChartStrings.indicator_value_format, stockData != null && stockData.indicatorValue != null ? NumberFormatter.formatWithUnit(stockData.indicatorValue.value) : "--"),
            context.getString(ChartStrings.indicator_up_value_format, stockData != null && stockData.indicatorValue != null ? NumberFormatter.format(stockData.indicatorValue.upValue, callback.getPrecise()) : "--"),
            context.getString(ChartStrings.indicator_down_value_format, stockData != null && stockData.indicatorValue != null ? NumberFormatter.format(stockData.indicatorValue.downValue, callback.getPrecise()) : "--")
        };
        // Each text line pairs with the color and the icon at the same index.
        super.drawTextLinesWithIcons(canvas, paint, lines, new int[] { 0, theme.getRiseColor(context), theme.getFallColor(context) }, new Bitmap[] { highRiseColor, currentRiseColor, lowRiseColor });
    }

    private void drawValueBars(final Canvas canvas, final Paint paint, final float itemSpacing, final double scale) {
        final RectF rf = new RectF();

        final int startOffset = getDisplayStartIndex();
        // Bars grow from base. Base is 0 when minValue is negative and minValue otherwise, so an
        // all-positive range uses its lowest value as the baseline.
        final double base = Math.max(minValue, 0);
        // yOffset is the baseline's pixel row; with maxValue 10, base 0 and a scale of 20, it is
        // 200.
        final float yOffset = (float) ((maxValue - base) * scale);
        final float itemW = getScaledBarGap();
        paint.setStrokeWidth(2);
        for (int i = startOffset, len = getDisplayEndIndex(); i < len; i++) {
            final Integer stockIndex = visibleData.get(i);
            final StockData stockData = stockIndex == null ? null : dataByIndex.get(stockIndex);
            if (stockData != null && stockData.indicatorValue != null) {
                final float xOffset = (i - startOffset) * itemSpacing;
                // With that scale a value of 4 gives barHeight 80 and a bar from row 200 up to
                // 120. A negative value gives a negative height, so the bar extends below the
                // baseline.
                final float barHeight = (float) ((stockData.indicatorValue.value - base) * scale);
                // Only type 1 with a nonzero value draws a filled bar, colored by sign; any other
                // item draws a flat line in the equal color at the baseline.
                if (stockData.indicatorValue.type == 1 && stockData.indicatorValue.value != 0.0) {
                    paint.setColor(stockData.indicatorValue.value > 0 ? theme.getRiseColor(context) : theme.getFallColor(context));
                    // Half the scaled gap is trimmed from each side of the slot so neighbouring
                    // bars do not touch.
                    rf.set(xOffset + itemW / 2f, yOffset, xOffset + itemSpacing - itemW / 2f, yOffset - barHeight);
                    canvas.drawRect(rf, paint);
                } else {
                    paint.setColor(theme.getEqualColor(context));
                    canvas.drawLine(xOffset + itemW / 2f, yOffset, xOffset + itemSpacing - itemW / 2f, yOffset, paint);
                }
            }
        }
    }

    private void drawGrid(final Canvas canvas, final Paint paint, final int width, final int height) {
        // Of the four positions 0, 1/3, 2/3 and full width, only the two inner ones are drawn, so
        // width 300 yields lines at x 100 and 200.
        final float dx = width / (float) 3;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            final float x = i * dx;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(final Canvas canvas, final Paint paint, final int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        final Rect bounds = SharedDrawing.TEXT_BOUNDS;
        // Measuring "0" gives the digit height that places the top label's baseline below the
        // padding; the shared Rect is overwritten on each call.
        paint.getTextBounds("0", 0, 1, bounds);

        final int padding = ChartDimens.getPadding(context);
        // maxValue sits at the top left and minValue at the bottom left, both inset by the
        // padding.
        canvas.drawText(NumberFormatter.formatWithUnit(maxValue), padding, padding + bounds.height(), paint);
        canvas.drawText(NumberFormatter.formatWithUnit(minValue), padding, height - padding, paint);
    }
}
