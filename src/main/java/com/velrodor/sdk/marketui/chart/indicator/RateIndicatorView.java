/*
 * Turns money-flow trend items into bars scaled by the parent stock's baseValue. setParentChart
 * records a changed baseValue and resizes the entries. onBindEntries turns each item's net inflow
 * into a percentage of baseValue, pairs it with ArrayUtil.average over the values so far, and
 * rebuilds the range in onReset. onDrawBase draws two grid lines and, per item, a bar from that
 * average to average plus delta, with a line joining the averages. onDrawMain writes the delta and
 * average of the item getItemAt selects, plus the axis labels.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class RateIndicatorView extends BaseIndicator<RateIndicatorView.RateValue> {
    /**
     * Divisor for the net flow; it is 0 until setParentChart supplies a stock value, and while it
     * is 0 no rate values are kept.
     */
    private double baseValue;

    public RateIndicatorView(final Context context, final AbstractChartRenderer.Callback callback, final int category) {
        super(context, callback, category, 0);
        baseValue = 0;
    }

    @Override
    public int getIndicatorId() {
        return 4012;
    }

    @Override
    public void onBindEntries(final List<DdeRankItem> entries) {
        super.onBindEntries(entries);
        // Guards the division below. With baseValue 0, visibleData is emptied instead.
        if (entries != null && baseValue != 0) {
            visibleData.clear();

            final ArrayList<Double> consumeData = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                // Items without a trend are skipped, so visibleData can hold fewer entries than
                // the list.
                final MflowTrendItem item = entries.get(i).trend;
                if (item != null) {
                    // Net flow as a percentage of baseValue: inflows 30 and 20, outflows 10 and 15
                    // and baseValue 500 give (50 - 25) * 100 / 500 = 5.
                    final double delta = (item.inflow1 + item.inflow2 - item.outflow1 - item.outflow2) * 100 / baseValue;
                    consumeData.add(delta);
                    // The whole list so far and its size are passed, so each item's second value
                    // is computed from every delta up to and including its own; it is stored as
                    // price.
                    final double avg = ArrayUtil.average(consumeData, consumeData.size());
                    visibleData.add(new RateValue(delta, avg));
                }
            }
            clearValues(5);
            onReset();
        } else if (baseValue == 0) {
            visibleData.clear();
            maxValue = minValue = 0;
        }
    }

    @Override
    public boolean setParentChart(final StockQuote stock) {
        super.setParentChart(stock);
        // MathUtil.isEqual decides whether the value changed. Only then are the entries resized
        // and true returned, so an equal value does no work.
        if (stock != null && !MathUtil.isEqual(stock.baseValue, baseValue)) {
            this.baseValue = stock.baseValue;
            resizeEntries(entries, getDataCount());
            return true;
        }
        return false;
    }

    @Override
    public String formatYValue(final float y, final int height) {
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
            final RateValue data = visibleData.get(i);
            if (data != null) {
                // Both ends of each bar count: price 2 with delta -3 widens the range to include
                // -1 and 2.
                maxValue = MathUtil.max(maxValue, data.delta + data.price, data.price);
                minValue = MathUtil.min(minValue, data.delta + data.price, data.price);
            }
        }
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0;
        }
    }

    @Override
    public void onDrawMain(final Canvas canvas, final Paint paint, final int width, final int height) {
        drawLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(final Canvas canvas, final Paint paint, final int width, final int height) {
        final float itemSpacing = getItemSpacing(width);
        final double scale = scaleValue(height);
        drawGrid(canvas, paint, width, height);
        drawBars(canvas, paint, itemSpacing, scale);
    }

    private void drawLabels(final Canvas canvas, final Paint paint, final int width) {
        final RateValue data = getItemAt(visibleData, width);
        final String[] lines = {
                context.getString(ChartStrings.rate_value_format, data == null ? "--" : NumberFormatter.format(data.delta, callback.getPrecise())),
                context.getString(ChartStrings.rate_average_format, data == null ? "--" : NumberFormatter.format(data.price, callback.getPrecise()))
        };
        // The delta line and the average line take the first and second line colors, matching the
        // average line drawn in drawBars.
        super.drawTextLines(canvas, paint, lines, new int[] { theme.getFirstLineColor(context), theme.getSecondLineColor(context) });
    }

    private void drawBars(final Canvas canvas, final Paint paint, final float barW, final double scale) {
        final RectF rf = new RectF();
        final PointF lastPoint = new PointF();

        final float itemW = getScaledBarGap();
        // yOffset2 is half a slot, which puts the average line's points at the slot centers.
        final float yOffset2 = barW / 2f;
        final int startOffset = getDisplayStartIndex();
        for (int i = startOffset, len = getDisplayEndIndex(); i < len; i++) {
            final RateValue data = visibleData.get(i);
            if (data != null) {
                final float xOffset = (i - startOffset) * barW;
                // yOffset is the row of price + delta and yOffset3 the row of price, so the bar
                // spans from the average to the average shifted by delta.
                final float yOffset = (float) ((maxValue - data.price - data.delta) * scale);
                final float yOffset3 = (float) ((maxValue - data.price) * scale);
                paint.setStrokeWidth(2);
                // A positive delta draws an outline in the rise color, then restores FILL. A
                // negative one draws a rectangle in the fall color. For zero the two rows are
                // equal, so a flat line is drawn.
                if (data.delta > 0) {
                    paint.setColor(theme.getRiseColor(context));
                    paint.setStyle(Paint.Style.STROKE);
                    rf.set(xOffset + itemW / 2f, yOffset, xOffset + barW - itemW / 2f, yOffset3);
                    canvas.drawRect(rf, paint);
                    paint.setStyle(Paint.Style.FILL);
                } else if (data.delta < 0) {
                    paint.setColor(theme.getFallColor(context));
                    rf.set(xOffset + itemW / 2f, yOffset, xOffset + barW - itemW / 2f, yOffset3);
                    canvas.drawRect(rf, paint);
                } else {
                    paint.setColor(theme.getEqualColor(context));
                    canvas.drawLine(xOffset + itemW / 2f, yOffset, xOffset + barW - itemW / 2f, yOffset3, paint);
                }
                paint.setStrokeWidth(3);
                // The first slot of the window only sets lastPoint; each later item joins it to
                // the current average point.
                if (i > startOffset) {
                    paint.setColor(theme.getSecondLineColor(context));
                    canvas.drawLine(lastPoint.x, lastPoint.y, xOffset + yOffset2, yOffset3, paint);
                }
                lastPoint.set(xOffset + yOffset2, yOffset3);
            }

        }
    }

    private void drawGrid(final Canvas canvas, final Paint paint, final int width, final int height) {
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
        // The height of "0" places the top label's baseline below the padding; the shared Rect is
        // reused rather than allocated.
        paint.getTextBounds("0", 0, 1, bounds);

        final int padding = ChartDimens.getPadding(context);
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), padding, padding + bounds.height(), paint);
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), padding, height - padding, paint);
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing view. price
     * holds the average passed in by onBindEntries, not a quote price.
     */
    final class RateValue {
        double delta;
        double price;

        RateValue(final double delta, final double price) {
            this.delta = delta;
            this.price = price;
        }
    }
}
