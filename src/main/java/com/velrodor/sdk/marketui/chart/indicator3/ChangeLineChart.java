/*
 * Draws a sub-chart from trend items. For each item, the net is the two buy amounts minus the two
 * sell amounts. Each net is drawn as a vertical bar from the zero level, and a running mean of the
 * nets is drawn as a line over the bars. onBindEntries fills entries3 and the value range, keyed
 * by item time. onBindMarkersAt fills visibleData with the points to show, and the draw methods
 * look up each visible point's entry by its time. onDrawBase draws the grid, bars and mean line,
 * and onDrawMain and drawOverlay2 add the hover readout and the max/min axis labels.
 */
package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ChangeLineChart extends AbstractIndexDrawer<MflowRankData.QuotePoint> {

    /**
     * Holds the net value and running mean for each item time. onBindEntries fills it, and
     * drawLines and the hover readout read it. A later item with the same time replaces the
     * earlier one.
     */
    private SparseArray<Entry> entries3 = new SparseArray<>();

    public ChangeLineChart(Context context, AbstractChartRenderer.Callback callback, int type) {
        super(context, callback, type, 0L);
    }

    /**
     * Shows the net value and the mean for the point that getItemAt picks at the hover position.
     * Both lines read "--" when there is no point there or no entry for its time.
     */
    private void drawHoverLabels(Canvas canvas, Paint paint, List<MflowRankData.QuotePoint> list, int width) {
        MflowRankData.QuotePoint point = getItemAt(list, width);
        Entry entry = point == null ? null : entries3.get(point.time);
        String[] texts = {
                context.getString(ChartStrings.flowValueFormat, entry == null ? "--" : NumberFormatter.formatAmount(entry.value)),
                context.getString(ChartStrings.flowAverageFormat, entry == null ? "--" : NumberFormatter.formatAmount(entry.average))
        };
        int[] colors = {
                theme.getValueColor(context),
                theme.getAverageColor(context)
        };
        drawTextLines(canvas, paint, texts, colors);
    }

    /**
     * Draws one bar for each visible point that has an entry, at x = index times itemSpace. A
     * point without an entry leaves an empty slot rather than shifting the later bars left.
     */
    private void drawLines(Canvas canvas, Paint paint, float itemSpace, double scaleY) {
        PointF p1 = new PointF();
        boolean isFirst = true;
        // Pixel row of value zero, measured down from maxValue. onBindEntries starts minValue at
        // 0, so the clamp leaves zeroY at maxValue*scaleY. For example, max 100 and scaleY 2 give
        // zeroY 200.
        float zeroY = (float) ((maxValue - Math.max(minValue, 0)) * scaleY);
        for (int i = 0; i < visibleData.size(); i++) {
            MflowRankData.QuotePoint point = visibleData.get(i);
            if (point == null) {
                continue;
            }

            Entry entry = entries3.get(point.time);
            if (entry == null) {
                continue;
            }

            // Heights above the zero row. A negative net gives a negative height, so its bar
            // extends downward from zeroY.
            float y1 = (float) (entry.value * scaleY);
            float y2 = (float) (entry.average * scaleY);

            float x = i * itemSpace;
            paint.setStrokeWidth(2);
            // The bar color follows the sign of the net value, through QuoteUtils.
            paint.setColor(QuoteUtils.getColorForValue(context, entry.value));
            canvas.drawLine(x, zeroY, x, zeroY - y1, paint);

            paint.setStrokeWidth(3);
            // The mean line needs a previous point, so the first entry only records p1. Because p1
            // carries across points skipped for having no entry, the line bridges those gaps.
            if (isFirst) {
                isFirst = false;
            } else {
                paint.setColor(theme.getAverageColor(context));
                canvas.drawLine(p1.x, p1.y, x, zeroY - y2, paint);
            }
            p1.set(x, zeroY - y2);
        }
    }

    /**
     * The max label sits at the top, with its baseline one "0" glyph height plus padding down. The
     * min label sits padding above the bottom edge.
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, rect);
        int padding = ChartDimens.getTextPadding(context);
        canvas.drawText(NumberFormatter.formatAmount(maxValue), padding, rect.height() + padding, paint);
        canvas.drawText(NumberFormatter.formatAmount(minValue), padding, height - padding, paint);
    }

    @Override
    public String formatYValue(float y, int height) {
        // Inverse of the linear scale: y 0 maps to maxValue and y height maps to minValue. With
        // max 100, min -20 and height 240, y 60 gives 100 - 120*60/240 = 70.
        return NumberFormatter.formatAmount(maxValue - (maxValue - minValue) * y / height);
    }

    /**
     * Gives the same readout as onDrawMain, but takes the hover point from dataList instead of
     * visibleData.
     */
    @Override
    public void drawOverlay2(Canvas canvas, Paint paint, int width, int height) {
        // 标记文字
        drawHoverLabels(canvas, paint, dataList, width);
        // 值
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        // 标记文字
        drawHoverLabels(canvas, paint, visibleData, width);
        // 值
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        // The grid is drawn first so the bars and the mean line paint over it.
        float itemSpace = getItemSpacing(width);
        double scaleY = scaleValue(height);
        drawGridLines(canvas, paint, width, height);
        drawLines(canvas, paint, itemSpace, scaleY);
    }

    @Override
    public void onBindEntries(List<DdeRankItem> list) {
        super.onBindEntries(list);

        // A null list returns early and leaves the previous entries and range untouched.
        if (list == null) {
            return;
        }

        // The range starts at 0..0 and only widens, so zero stays inside it and the bar base row
        // in drawLines stays on the chart.
        minValue = 0;
        maxValue = 0;
        entries3.clear();

        List<Double> avgList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DdeRankItem item = list.get(i);
            final MflowTrendItem trendItem = item.trend;
            if (trendItem != null) {
                // Items without a trend are skipped and add nothing to the running mean.
                double zcd = trendItem.firstBuy + trendItem.secondBuy - trendItem.firstSell - trendItem.secondSell;
                avgList.add(zcd);
                // Mean of all the nets collected so far, in list order.
                double avg = ArrayUtil.average(avgList, avgList.size());
                entries3.put(item.time, new Entry(zcd, avg));
                // Both the net and its mean widen the range, so neither the bar nor the line falls
                // outside it.
                maxValue = MathUtil.max(maxValue, zcd, avg);
                minValue = MathUtil.min(minValue, zcd, avg);
            }
        }
    }

    @Override
    public void onBindMarkersAt(int dayCount, List<MflowRankData> markers) {
        super.onBindMarkersAt(dayCount, markers);
        // visibleData is rebuilt from scratch from the points of each non-empty marker, appended
        // in marker order. A null list leaves it empty.
        visibleData.clear();
        if (markers != null) {
            for (MflowRankData mark : markers) {
                if (mark == null || mark.points == null || mark.points.length <= 0) {
                    continue;
                }
                List<MflowRankData.QuotePoint> itemList = Arrays.asList(mark.points);
                visibleData.addAll(itemList);
            }
        }
    }

    @Override
    public int getIndicatorId() {
        return 2005;
    }

    /**
     * Net value of one item and the running mean of the nets up to and including it.
     */
    final class Entry {
        double value;
        double average;

        Entry(double value, double average) {
            this.value = value;
            this.average = average;
        }
    }
}
