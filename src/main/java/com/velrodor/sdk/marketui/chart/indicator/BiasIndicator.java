/*
 * Computes and draws the BIAS indicator: for each quote, the percent distance of the close from
 * its simple moving average over three periods taken from the legend params. onBindLabels builds
 * one BiasEntry per quote into visibleData and then calls onReset, which fixes maxValue and
 * minValue over the displayed index range. onDrawBase draws the grid and the three polylines
 * scaled to that range. onDrawMain draws the value legend for the item picked at the given width,
 * plus the max and min axis texts. An entry's values are only meaningful once its count reaches
 * the matching period, and every reader checks count before using them.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.LegendFactory;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bias技术指标
 */
public class BiasIndicator extends BaseIndicator<BiasIndicator.BiasEntry> {

    /**
     * Legend settings from LegendFactory; period1, period2 and period3 set the moving-average
     * windows and decide from which quote each bias line starts.
     */
    private final LegendFactory.LegendInfo params;

    /**
     * Line and legend colors, resolved once from resources when the indicator is built.
     */
    private int bias1Color;
    private int bias2Color;
    private int bias3Color;

    public BiasIndicator(Context context, AbstractChartRenderer.Callback callback, int position, int date) {
        super(context, callback, position, 0);
        bias1Color = this.context.getResources().getColor(ChartColors.bias1);
        bias2Color = this.context.getResources().getColor(ChartColors.bias2);
        bias3Color = this.context.getResources().getColor(ChartColors.bias3);
        // getIndicatorId() returns a constant, so it is usable here before params is set.
        params = LegendFactory.createBiasParams(context, isOverlay(), date, getIndicatorId());
    }

    @Override
    public int getIndicatorId() {
        return 4005;
    }

    @Override
    public void onReset() {
        // With no data the previous range is kept untouched.
        if (visibleData.isEmpty()) {
            return;
        }
        // Start from the opposite extremes so the first valid bias replaces both bounds.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int endIndex = getDisplayEndIndex();
        for (int i = getDisplayStartIndex(); i < endIndex; i++) {
            BiasEntry entry = visibleData.get(i);
            // Only biases whose window is full take part, because earlier ones are still 0 and
            // would drag the range toward zero.
            if (entry.count >= params.period1) {
                maxValue = Math.max(maxValue, entry.bias1);
                minValue = Math.min(minValue, entry.bias1);
            }
            if (entry.count >= params.period2) {
                maxValue = Math.max(maxValue, entry.bias2);
                minValue = Math.min(minValue, entry.bias2);
            }
            if (entry.count >= params.period3) {
                maxValue = Math.max(maxValue, entry.bias3);
                minValue = Math.min(minValue, entry.bias3);
            }
        }
        // If no displayed entry had a full window, the sentinels remain and the range collapses to
        // 0..0, e.g. 5 quotes with period1 6.
        if (maxValue == -Double.MAX_VALUE) {
            maxValue = 0;
        }
        if (minValue == Double.MAX_VALUE) {
            minValue = 0;
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawBiasLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemSpacing(width);
        double scale = scaleValue(height);
        drawGrid(canvas, paint, width, height);
        drawBiasLines(canvas, paint, itemWidth, scale);
    }

    @Override
    public void onBindLabels(List<Quote> quotes) {
        super.onBindLabels(quotes);
        if (quotes == null || quotes.isEmpty()) {
            return;
        }
        // Entries are rebuilt from scratch, so visibleData index i matches quotes index i.
        visibleData.clear();
        List<Double> closes = new ArrayList<>();
        for (int i = 0; i < quotes.size(); i++) {
            Quote quote = quotes.get(i);
            closes.add(quote.close);
            BiasEntry entry = new BiasEntry();
            // count is the 1-based position of the quote, i.e. how many closes are available for
            // averaging.
            entry.count = closes.size();
            if (entry.count >= params.period1) {
                double avg = ArrayUtil.average(closes, params.period1);
                // Percent deviation from the average: close 11 over an average of 10 gives (11 -
                // 10) / 10 * 100 = 10.
                entry.bias1 = (quote.close - avg) / avg * 100;
            }
            if (entry.count >= params.period2) {
                double avg = ArrayUtil.average(closes, params.period2);
                entry.bias2 = (quote.close - avg) / avg * 100;
            }
            if (entry.count >= params.period3) {
                double avg = ArrayUtil.average(closes, params.period3);
                entry.bias3 = (quote.close - avg) / avg * 100;
            }
            visibleData.add(entry);
        }
        // Recompute the vertical range now that the entries changed.
        onReset();
    }

    private void drawBiasLabels(Canvas canvas, Paint paint, int width) {
        // The legend shows the entry picked at this width; an entry whose window is not yet full
        // prints "--" for that value.
        BiasEntry entry = getItemAt(visibleData, width);
        String[] labels = new String[]{
                "BIAS(" + params.period1 + "," + params.period2 + "," + params.period3 + ")",
                "BIAS1:" + (entry != null && entry.count >= params.period1 ? NumberFormatter.format(entry.bias1, callback.getPrecise()) : "--"),
                "BIAS2:" + (entry != null && entry.count >= params.period2 ? NumberFormatter.format(entry.bias2, callback.getPrecise()) : "--"),
                "BIAS3:" + (entry != null && entry.count >= params.period3 ? NumberFormatter.format(entry.bias3, callback.getPrecise()) : "--")
        };
        // The title line gets color 0 and each BIAS line the color of its polyline.
        super.drawTextLines(canvas, paint, labels, new int[]{0, bias1Color, bias2Color, bias3Color});
    }

    private void drawBiasLines(Canvas canvas, Paint paint, float itemWidth, double scale) {
        PointF bias1Point = new PointF();
        PointF bias2Point = new PointF();
        PointF bias3Point = new PointF();

        paint.setStrokeWidth(3f);
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        // Points sit in the middle of each item slot, and x advances by one slot per entry.
        float x = itemWidth / 2;
        for (int i = startIndex; i < endIndex; i++) {
            BiasEntry entry = visibleData.get(i);
            // maxValue maps to y 0 and smaller biases sit lower, so the top of the area is the
            // largest value.
            float bias1Y = (float) ((maxValue - entry.bias1) * scale);
            float bias2Y = (float) ((maxValue - entry.bias2) * scale);
            float bias3Y = (float) ((maxValue - entry.bias3) * scale);
            // A segment joins the previous point to this one; the strict count > period test means
            // the previous entry, with count - 1, also had a full window, e.g. period 6 draws its
            // first segment from the 6th to the 7th quote.
            if (i > startIndex) {
                if (entry.count > params.period1) {
                    paint.setColor(bias1Color);
                    canvas.drawLine(bias1Point.x, bias1Point.y, x, bias1Y, paint);
                }
                if (entry.count > params.period2) {
                    paint.setColor(bias2Color);
                    canvas.drawLine(bias2Point.x, bias2Point.y, x, bias2Y, paint);
                }
                if (entry.count > params.period3) {
                    paint.setColor(bias3Color);
                    canvas.drawLine(bias3Point.x, bias3Point.y, x, bias3Y, paint);
                }
            }
            // Store the points even when no segment was drawn so the next entry can connect to
            // them.
            bias1Point.set(x, bias1Y);
            bias2Point.set(x, bias2Y);
            bias3Point.set(x, bias3Y);
            x += itemWidth;
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // Only i = 1 and 2 draw, giving two vertical lines at a third and two thirds of the width,
        // e.g. 100 and 200 for width 300.
        float xStep = width / 3f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1f);
        for (int i = 0; i < 4; i++) {
            float x = i * xStep;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getTextColor(context));
        Rect rect = SharedDrawing.sharedRect;
        // The height of a digit gives the baseline that keeps the max text inside the top padding;
        // the min text sits with its baseline at the bottom padding.
        paint.getTextBounds("0", 0, 1, rect);
        int padding = ChartDimens.getPadding(context);
        String maxText = NumberFormatter.format(maxValue, callback.getPrecise());
        String minText = NumberFormatter.format(minValue, callback.getPrecise());
        canvas.drawText(maxText, padding, rect.height() + padding, paint);
        canvas.drawText(minText, padding, height - padding, paint);
    }

    @Override
    public String formatYValue(float y, int height) {
        // Linear inverse of the line mapping: y 0 gives maxValue, y height gives minValue; with
        // max 10, min -10, height 200 and y 50 it gives 10 - 20 * 50 / 200 = 5.
        return NumberFormatter.format(maxValue - ((maxValue - minValue) * y / height), callback.getPrecise());
    }

    /**
     * Per-quote bias values; a bias is valid only when count is at least its period.
     */
    final class BiasEntry {
        int count;
        double bias1;
        double bias2;
        double bias3;
    }
}
