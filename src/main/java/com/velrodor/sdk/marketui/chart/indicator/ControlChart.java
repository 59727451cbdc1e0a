/*
 * Draws a control sub-chart of overlapping columns. For each visible Quote, the StockData with the
 * same id supplies five control values, and each is drawn as a column from the zero line in its
 * own colour. Within one item, columns are drawn largest absolute value first, so a smaller column
 * drawn later is not hidden by a larger one. onBindIndicatorData and onBindLabels fill dataById
 * and visibleData and then call onReset. onReset sets the padded maxValue/minValue range that
 * onDrawBase uses for the grid and columns, and onDrawMain adds the legend and the max/min axis
 * text.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ColorArrayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ControlChart extends BaseIndicator<Quote> {

    /**
     * Keyed by StockData.id and rebuilt on each accepted onBindIndicatorData call; a later entry
     * with the same id replaces an earlier one.
     */
    private final SparseArray<StockData> dataById = new SparseArray<>();

    private int controlColor;
    private int highControlColor;
    private int withdrawColor;
    private int trialColor;
    private int extraColor;

    /**
     * Pairs one series' colour, fixed at construction, with that series' value for the item being
     * drawn, so the five series can be sorted together per item.
     */
    private static class ValueColorItem {
        public double value;
        public int color;

        public ValueColorItem(int color) {
            this.color = color;
        }
    }

    /**
     * One holder per series, reused for every item; drawItems overwrites each value before
     * sorting.
     */
    private ValueColorItem controlItem;
    private ValueColorItem highControlItem;
    private ValueColorItem withdrawItem;
    private ValueColorItem trialItem;
    private ValueColorItem extraItem;

    private RectF columnRect = new RectF();
    /**
     * Scratch list, cleared and refilled for each item in drawItems.
     */
    private List<ValueColorItem> sortedItems = new ArrayList<>();
    // 按绝对值从大到小排序
    private Comparator valueComparator = new Comparator<ValueColorItem>() {
        @Override
        public int compare(ValueColorItem lhs, ValueColorItem rhs) {
            // Negating the result turns an ascending comparison of absolute values into a
            // descending order; for values 3, -5 and 1 the order becomes -5, 3, 1.
            int result = ColorArrayUtil.compare(Math.abs(lhs.value), Math.abs(rhs.value));
            return -result;
        }
    };

    public ControlChart(Context context, AbstractChartRenderer.Callback callback, int id) {
        super(context, callback, id, 0);

        controlColor = ContextCompat.getColor(context, ChartColors.controlColor);
        highControlColor = ContextCompat.getColor(context, ChartColors.highControlColor);
        withdrawColor = ContextCompat.getColor(context, ChartColors.withdrawColor);
        trialColor = ContextCompat.getColor(context, ChartColors.trialColor);
        extraColor = ContextCompat.getColor(context, ChartColors.extraControlColor);

        controlItem = new ValueColorItem(controlColor);
        highControlItem = new ValueColorItem(highControlColor);
        withdrawItem = new ValueColorItem(withdrawColor);
        trialItem = new ValueColorItem(trialColor);
        extraItem = new ValueColorItem(extraColor);
    }

    /**
     * A column under 2 px tall is drawn as a horizontal line through its centre, using the stroke
     * width set in drawItems, so near-zero values stay visible.
     */
    private void drawBar(Canvas canvas, Paint paint, RectF rect, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        if (rect.bottom - rect.top < 2) {
            float centerY = rect.centerY();
            canvas.drawLine(rect.left, centerY, rect.right, centerY, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Shows controlValue, highControlValue, withdrawValue and trialValue for the item that
     * getItemAt returns. extraValue is drawn as a column but has no legend line. Without data,
     * each value shows "--".
     */
    private void drawLegend(Canvas canvas, Paint paint, int position) {
        Quote data = getItemAt(visibleData, position);
        StockData stockData = null;
        if (data != null) {
            stockData = dataById.get(data.id);
        }
        int precise = callback.getPrecise();
        String[] texts = new String[] {
                "控盘:" + ((stockData != null && stockData.control != null) ? NumberFormatter.format(stockData.control.controlValue, precise) : "--"),
                "高度控盘:" + ((stockData != null && stockData.control != null) ? NumberFormatter.format(stockData.control.highControlValue, precise) : "--"),
                "撤退:" + ((stockData != null && stockData.control != null) ? NumberFormatter.format(stockData.control.withdrawValue, precise) : "--"),
                "试盘:" + ((stockData != null && stockData.control != null) ? NumberFormatter.format(stockData.control.trialValue, precise) : "--"),
        };
        super.drawTextLines(canvas, paint, texts, new int[]{controlColor, highControlColor, withdrawColor, trialColor});
    }

    /**
     * For each display-range item, loads the five values into the shared holders, sorts them and
     * draws one column per non-zero value in the slot at (i - start) * itemWidth, where y =
     * (maxValue - v) * viewHeightMinValue.
     */
    private void drawItems(Canvas canvas, Paint paint, float itemWidth, double viewHeightMinValue) {
        float barWidth = getScaledBarGap();

        // Only the thin-column line in drawBar uses this stroke width.
        paint.setStrokeWidth(3);

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        float zeroY = (float) ((maxValue - 0) * viewHeightMinValue);
        for (int i = start; i < end; i++) {
            Quote data = visibleData.get(i);
            if (data != null) {
                StockData stockData = dataById.get(data.id);
                if (stockData != null && stockData.control != null) {
                    StockData.ControlData control = stockData.control;
                    float leftX = (i - start) * itemWidth;
                    float y;

                    controlItem.value = control.controlValue;
                    highControlItem.value = control.highControlValue;
                    withdrawItem.value = control.withdrawValue;
                    trialItem.value = control.trialValue;
                    extraItem.value = control.extraValue;

                    sortedItems.clear();
                    // When controlValue equals highControlValue, only the high-control item is
                    // added, so the shared column is drawn once in highControlColor.
                    if (MathUtil.isEqual(controlItem.value, highControlItem.value)) {
                        sortedItems.add(highControlItem);
                    } else {
                        sortedItems.add(controlItem);
                        sortedItems.add(highControlItem);
                    }
                    sortedItems.add(withdrawItem);
                    sortedItems.add(trialItem);
                    sortedItems.add(extraItem);

                    // Collections.sort is stable, so equal absolute values such as 4 and -4 keep
                    // their insertion order.
                    Collections.sort(sortedItems, valueComparator);

                    for (ValueColorItem item : sortedItems) {
                        // Zero values are skipped entirely and draw neither a column nor a thin
                        // line.
                        if (!MathUtil.isEqual(item.value, 0)) {
                            y = (float) ((maxValue - item.value) * viewHeightMinValue);
                            // A y above zeroY means a positive value. Either way the column spans
                            // y to zeroY, with top always the smaller of the two.
                            if (y < zeroY) {
                                columnRect.set(leftX + barWidth / 2.0f, y, leftX + itemWidth - barWidth / 2.0f, zeroY);
                            } else {
                                columnRect.set(leftX + barWidth / 2.0f, zeroY, leftX + itemWidth - barWidth / 2.0f, y);
                            }
                            drawBar(canvas, paint, columnRect, item.color);
                        }
                    }
                }
            }
        }
    }

    /**
     * Two vertical lines at one and two thirds of the width; the edges at i 0 and 3 are skipped.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        float sep = width / (float) 3;
        paint.setColor(theme.getGridLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = sep * i;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    /**
     * maxValue is drawn near the top, one digit height plus padding down, and minValue padding
     * above the bottom edge.
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, rect);
        int padding = ChartDimens.getAxisTextPadding(context);
        int precise = callback.getPrecise();
        canvas.drawText(NumberFormatter.format(maxValue, precise), padding, rect.height() + padding, paint);
        canvas.drawText(NumberFormatter.format(minValue, precise), padding, height - padding, paint);
    }

    /**
     * Inverse of the drawing formula: y 0 gives maxValue and y maxChartHeight gives minValue.
     */
    @Override
    public String formatYValue(float y, int maxChartHeight) {
        return NumberFormatter.format(maxValue - (maxValue - minValue) * y / maxChartHeight, callback.getPrecise());
    }

    /**
     * Keeps the previous range when there is no visible data. Otherwise the range spans all five
     * values of every displayed item with ControlData, and both ends are padded by 8% of the span,
     * at least 0.01; for 2 and -6 the gap is 0.64.
     */
    @Override
    public void onReset() {
        if (visibleData.isEmpty()) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();

        for (int i = start; i < end; i++) {
            Quote data = visibleData.get(i);
            if (data != null) {
                StockData stockData = dataById.get(data.id);
                if (stockData != null && stockData.control != null) {
                    StockData.ControlData control = stockData.control;
                    maxValue = MathUtil.max(maxValue, control.controlValue, control.highControlValue, control.withdrawValue, control.trialValue, control.extraValue);
                    minValue = MathUtil.min(minValue, control.controlValue, control.highControlValue, control.withdrawValue, control.trialValue, control.extraValue);
                }
            }
        }

        // If no item had control data the sentinels remain, and they fall back to 0, so the range
        // becomes -0.01 to 0.01.
        if (MathUtil.isEqual(maxValue, -Double.MAX_VALUE)) {
            maxValue = 0;
        }
        if (MathUtil.isEqual(minValue, Double.MAX_VALUE)) {
            minValue = 0;
        }
        float gap = (float) Math.max((maxValue - minValue) * 0.08, 0.01);
        maxValue = maxValue + gap;
        minValue = minValue - gap;
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawAxisLabels(canvas, paint, width, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        // The grid is drawn first and the columns after it, so the columns cover the grid lines.
        float itemWidth = getItemSpacing(width);
        double viewHeightMinValue = scaleValue(height);

        drawGrid(canvas, paint, width, height);
        drawItems(canvas, paint, itemWidth, viewHeightMinValue);
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> dataList) {
        // A rejected bind returns false and leaves the map and the range as they were.
        if (!super.onBindIndicatorData(indicatorId, dataList)) {
            return false;
        }
        dataById.clear();
        if (dataList != null) {
            for (StockData data : dataList) {
                dataById.put(data.id, data);
            }
        }
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> labels) {
        // visibleData becomes a copy of labels. With null or empty labels, onReset returns early
        // and the old range stays.
        super.onBindLabels(labels);
        visibleData.clear();
        if (labels != null) {
            visibleData.addAll(labels);
        }
        onReset();
    }

    @Override
    public int getIndicatorId() {
        return 4022;
    }
}
