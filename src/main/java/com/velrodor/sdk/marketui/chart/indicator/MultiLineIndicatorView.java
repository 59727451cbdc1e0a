/*
 * Plots the close price of each shown quote as a line, together with four trend lines taken from
 * StockData.trendLines and indexed by quote date. onBindLabels stores the quotes, and
 * onBindIndicatorData rebuilds the per-date LineValues. Both call onReset, which sets the value
 * range over the display window from the closes and the four lines, and also writes each close
 * into its LineValues.latest. onDrawBase draws two grid lines, the max and min labels and the five
 * polylines. onDrawMain writes, for the item getItemAt returns, a trend label derived from latest
 * followed by the four line values.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;

import java.util.List;

public class MultiLineIndicatorView extends BaseIndicator<Quote> {
    /**
     * Trend values per quote date; dates whose StockData has no trendLines get no entry.
     */
    private final SparseArray<LineValues> valuesByIndex = new SparseArray<>();
    /**
     * colorLine paints the close line; colorSeries2 to colorSeries5 paint the second to fifth
     * values of LineValues and their labels.
     */
    private int colorLine = 0xFFF71828;
    private int colorSeries2 = 0xFF00AA73;
    private int colorSeries3 = 0xFF999999;
    private int colorSeries4 = 0xFFFFB517;
    private int colorSeries5 = 0xFFC831F8;

    /**
     * Previous points of the five polylines; drawLines keeps them between loop steps and
     * overwrites each one before it is used on every draw.
     */
    private PointF lastPoint1 = new PointF();
    private PointF lastPoint2 = new PointF();
    private PointF lastPoint3 = new PointF();
    private PointF lastPoint4 = new PointF();
    private PointF lastPoint5 = new PointF();

    public MultiLineIndicatorView(final Context context, final AbstractChartRenderer.Callback callback, final int category) {
        super(context, callback, category, 0);
    }

    @Override
    public int getIndicatorId() {
        return 4026;
    }

    @Override
    public void onBindLabels(final List<Quote> labels) {
        super.onBindLabels(labels);
        // Null or empty labels leave visibleData empty, and onReset then returns at once, keeping
        // the old range.
        visibleData.clear();
        if (labels != null && !labels.isEmpty()) {
            visibleData.addAll(labels);
        }
        onReset();
    }

    @Override
    public String formatYValue(final float y, final int height) {
        // Inverse of the drawing mapping: y 0 gives maxValue and y equal to height gives minValue,
        // and the result is formatted with the callback's precision.
        final double yValue = maxValue - y * (maxValue - minValue) / height;
        return NumberFormatter.format(yValue, callback.getPrecise());
    }

    @Override
    public void onReset() {
        if (visibleData.isEmpty()) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = getDisplayStartIndex(), end = getDisplayEndIndex(); i < end; i++) {
            final Quote quote = visibleData.get(i);
            if (quote != null) {
                maxValue = MathUtil.max(maxValue, quote.close);
                minValue = MathUtil.min(minValue, quote.close);

                final LineValues values = valuesByIndex.get(quote.date);
                if (values != null) {
                    // Only dates inside the display window get their close stored here. Any other
                    // date keeps latest at 0, which getTrendLabel turns into an empty label.
                    values.latest = quote.close;
                    // The range covers the close and the four trend values, so all five lines fit
                    // the chart.
                    maxValue = MathUtil.max(maxValue, values.fifth, values.fourth, values.third, values.second);
                    minValue = MathUtil.min(minValue, values.fifth, values.fourth, values.third, values.second);
                }
            }
        }
        // Each sentinel is reset on its own, so an untouched bound becomes 0.
        if (maxValue == -Double.MAX_VALUE) {
            maxValue = 0;
        }
        if (minValue == Double.MAX_VALUE) {
            minValue = 0;
        }
    }

    @Override
    public void onDrawMain(final Canvas canvas, final Paint paint, final int width, final int height) {
        drawLabels(canvas, paint, width);
    }

    @Override
    public boolean onBindIndicatorData(final int indicatorId, final List<StockData> data) {
        if (!super.onBindIndicatorData(indicatorId, data)) {
            return false;
        }
        valuesByIndex.clear();
        for (int i = 0; i < data.size(); i++) {
            final StockData stock = data.get(i);
            if (stock != null && stock.trendLines != null) {
                // The constructor takes line4 to line1 in that order, so second holds line4 and
                // fifth holds line1.
                valuesByIndex.put(stock.date, new LineValues(stock.trendLines.line4, stock.trendLines.line3, stock.trendLines.line2, stock.trendLines.line1));
            }
        }
        onReset();
        return true;
    }

    @Override
    public void onDrawBase(final Canvas canvas, final Paint paint, final int width, final int height) {
        final float itemSpacing = getItemSpacing(width);
        final double scale = scaleValue(height);
        drawGrid(canvas, paint, width, height);
        drawAxisLabels(canvas, paint, height);
        drawLines(canvas, paint, itemSpacing, scale);
    }

    private void drawLabels(final Canvas canvas, final Paint paint, final int width) {
        // With no quote, or no trend values for it, five "--" entries are shown in the equal
        // color.
        final Quote quote = getItemAt(visibleData, width);
        final LineValues values = quote == null ? null : valuesByIndex.get(quote.date);
        final String[] lines;
        final int[] lineColors;
        if (values == null) {
            lines = new String[] { "--", "--", "--", "--", "--" };
            lineColors = new int[] { theme.getEqualColor(context), theme.getEqualColor(context), theme.getEqualColor(context), theme.getEqualColor(context), theme.getEqualColor(context) };
        } else {
            // The first entry is the trend label in the rise color; the other four are the values
            // in the same colors as their lines.
            lines = new String[] { getTrendLabel(values), NumberFormatter.format(values.second, callback.getPrecise()), NumberFormatter.format(values.third, callback.getPrecise()),
                    NumberFormatter.format(values.fourth, callback.getPrecise()), NumberFormatter.format(values.fifth, callback.getPrecise()) };
            lineColors = new int[] { theme.getRiseColor(context), colorSeries2, colorSeries3, colorSeries4, colorSeries5 };
        }
        super.drawTextLines(canvas, paint, lines, lineColors);
    }

    private void drawAxisLabels(final Canvas canvas, final Paint paint, final int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        final Rect bounds = SharedDrawing.TEXT_BOUNDS;
        paint.getTextBounds("0", 0, 1, bounds);

        final int padding = ChartDimens.getPadding(context);
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), padding, padding + bounds.height(), paint);
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), padding, height - padding, paint);
    }

    private void drawLines(final Canvas canvas, final Paint paint, final float itemSpacing, final double scale) {
        boolean fillStart = true;
        boolean fillStart2 = true;

        final int startIndex = getDisplayStartIndex();
        final int endIndex = getDisplayEndIndex();
        // Points sit in the middle of each slot: the first at half a spacing, then one spacing
        // further for each non-null quote.
        float lineX = itemSpacing / 2f;
        for (int i = startIndex; i < endIndex; i++) {
            final Quote quote = visibleData.get(i);
            if (quote != null) {
                // Rows grow downward from maxValue: with maxValue 20, close 18 and scale 10, the
                // point is at row 20.
                final float lineY = (float) ((maxValue - quote.close) * scale);
                // The first point only seeds lastPoint1; each later quote draws a segment from the
                // previous point.
                if (!fillStart) {
                    paint.setStrokeWidth(4.5f);
                    paint.setColor(colorLine);
                    canvas.drawLine(lastPoint1.x, lastPoint1.y, lineX, lineY, paint);
                } else {
                    fillStart = false;
                }
                lastPoint1.set(lineX, lineY);

                final LineValues values = valuesByIndex.get(quote.date);
                if (values != null) {
                    final float lineY2 = (float) ((maxValue - values.second) * scale);
                    final float lineY3 = (float) ((maxValue - values.third) * scale);
                    final float lineY4 = (float) ((maxValue - values.fourth) * scale);
                    final float lineY5 = (float) ((maxValue - values.fifth) * scale);
                    // fillStart2 is tracked apart from fillStart because some dates have no trend
                    // values; a gap makes the four lines join the last date that had them.
                    if (!fillStart2) {
                        paint.setStrokeWidth(3f);
                        paint.setColor(colorSeries2);
                        canvas.drawLine(lastPoint2.x, lastPoint2.y, lineX, lineY2, paint);
                        paint.setColor(colorSeries3);
                        canvas.drawLine(lastPoint3.x, lastPoint3.y, lineX, lineY3, paint);
                        paint.setColor(colorSeries4);
                        canvas.drawLine(lastPoint4.x, lastPoint4.y, lineX, lineY4, paint);
                        paint.setColor(colorSeries5);
                        canvas.drawLine(lastPoint5.x, lastPoint5.y, lineX, lineY5, paint);
                    } else {
                        fillStart2 = false;
                    }
                    lastPoint2.set(lineX, lineY2);
                    lastPoint3.set(lineX, lineY3);
                    lastPoint4.set(lineX, lineY4);
                    lastPoint5.set(lineX, lineY5);
                }
                lineX += itemSpacing;
            }
        }
    }

    private void drawGrid(final Canvas canvas, final Paint paint, final int width, final int height) {
        // Vertical dividers are drawn at one and two thirds of the width; the outer edges are
        // skipped.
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

    private String getTrendLabel(final LineValues values) {
        if (values == null) {
            return "";
        }
        // A latest of 0 means onReset stored no close for this date, so no label is shown.
        if (values.latest == 0) {
            return "";
        }
        // The string array needs at least six entries, since labels[5] is the fallback.
        final String[] labels = context.getResources().getStringArray(R.array.trend_labels);
        // The close is tested against the trend values from fifth downward, and the first value it
        // reaches picks the label. With fifth 12, fourth 11, third 10 and latest 10.5, the third
        // test passes and labels[2] is returned.
        return values.latest >= values.fifth ? labels[0]
                : values.latest >= values.fourth ? labels[1]
                : values.latest >= values.third ? labels[2]
                : values.latest >= values.second ? labels[3]
                : values.latest >= values.first ? labels[4]
                : labels[5];
    }

    /**
     * Trend values for one date plus the close that onReset copies in; the fields are
     * package-private and written in place.
     */
    static final class LineValues {
        double first;
        double second;
        double third;
        double fourth;
        double fifth;
        double latest;

        public LineValues(final double second, final double third, final double fourth, final double fifth) {
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
        }
    }
}
