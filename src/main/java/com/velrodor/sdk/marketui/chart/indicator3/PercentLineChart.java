/*
 * Draws a sub-chart of each trend item's net, two buys minus two sells, as a percentage of the
 * parent quote's base price. The running mean of these percentages is drawn as a line, and each
 * net is drawn as a bar standing on that mean. setParentChart must supply a non-zero base price
 * before onBindEntries will build entries4. onBindEntries then calls onReset, which sets the value
 * range from the points currently in visibleData. onBindMarkersAt fills visibleData, and the draw
 * methods look up each visible point's entry by its time.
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
import com.velrodor.market.dataset.StockQuote;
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

public class PercentLineChart extends AbstractIndexDrawer<MflowRankData.QuotePoint> {

    /**
     * Stays 0 until setParentChart receives a quote. While it is 0, onBindEntries builds nothing,
     * which also keeps it from dividing by zero.
     */
    private double basePrice = 0;
    /**
     * Holds the percent net and running mean for each item time. A later item with the same time
     * overwrites the earlier one.
     */
    private SparseArray<Entry> entries4 = new SparseArray<>();

    public PercentLineChart(Context context, AbstractChartRenderer.Callback callback, int type) {
        super(context, callback, type, 0L);
    }

    /**
     * Shows the hover readout for the point that getItemAt picks. Both numbers use the callback's
     * precision, and "--" replaces them when the point has no entry.
     */
    private void drawHoverLabels(Canvas canvas, Paint paint, List<MflowRankData.QuotePoint> list, int width) {
        MflowRankData.QuotePoint point = getItemAt(list, width);
        Entry entry = point == null ? null : entries4.get(point.time);
        String[] texts = {
                context.getString(ChartStrings.percentValueFormat, entry == null ? "--" : NumberFormatter.format(entry.value, callback.getPrecise())),
                context.getString(ChartStrings.percentAverageFormat, entry == null ? "--" : NumberFormatter.format(entry.average, callback.getPrecise()))
        };
        int[] colors = {
                theme.getValueColor(context),
                theme.getAverageColor(context)
        };
        drawTextLines(canvas, paint, texts, colors);
    }

    /**
     * Each bar spans from the mean to mean plus net, so its length is the net and it starts on the
     * mean line. x follows the index in visibleData, so skipped points leave gaps.
     */
    private void drawLines(Canvas canvas, Paint paint, float itemSpace, double scaleY) {
        PointF p1 = new PointF();
        boolean isFirst = true;
        for (int i = 0; i < visibleData.size(); i++) {
            MflowRankData.QuotePoint point = visibleData.get(i);
            if (point == null) {
                continue;
            }

            Entry entry = entries4.get(point.time);
            if (entry == null) {
                continue;
            }

            // Pixel rows are measured down from maxValue. With max 10, mean 2, net 3 and scaleY 5,
            // y2 = 40 and y1 = 25, so the bar rises 15 px above the mean line. A negative net
            // draws the bar below the mean line.
            float y1 = (float) ((maxValue - entry.average - entry.value) * scaleY);
            float y2 = (float) ((maxValue - entry.average) * scaleY);

            float x = i * itemSpace;
            paint.setStrokeWidth(2);
            paint.setColor(QuoteUtils.getColorForValue(context, entry.value));
            canvas.drawLine(x, y1, x, y2, paint);

            paint.setStrokeWidth(3);
            // The first drawn entry only seeds p1. Later entries join to the previous mean point,
            // bridging points skipped for having no entry.
            if (isFirst) {
                isFirst = false;
            } else {
                paint.setColor(theme.getAverageColor(context));
                canvas.drawLine(p1.x, p1.y, x, y2, paint);
            }
            p1.set(x, y2);
        }
    }

    /**
     * The top label sits one "0" glyph height plus padding down, and the bottom label sits padding
     * above the bottom edge. Both labels use the callback's precision.
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, rect);
        int padding = ChartDimens.getTextPadding(context);
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), padding, rect.height() + padding, paint);
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), padding, height - padding, paint);
    }

    @Override
    public String formatYValue(float y, int height) {
        // Maps y linearly, from maxValue at 0 to minValue at height, and formats the result with
        // the callback's precision.
        return NumberFormatter.format((maxValue - (maxValue - minValue) * y / height), callback.getPrecise());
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
    public void onReset() {
        // Sentinels let the first value set both bounds. Both the average and value plus average
        // count toward the range. If no visible point has an entry, the range is 0..0.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        for (int i = 0; i < visibleData.size(); i++) {
            MflowRankData.QuotePoint point = visibleData.get(i);
            if (point == null) {
                continue;
            }
            Entry entry = entries4.get(point.time);
            if (entry == null) {
                continue;
            }
            maxValue = Math.max(maxValue, Math.max(entry.average, entry.value + entry.average));
            minValue = Math.min(minValue, Math.min(entry.average, entry.value + entry.average));
        }

        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0;
        }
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
        // The grid goes first so the bars and the mean line paint over it.
        float itemSpace = getItemSpacing(width);
        double scaleY = scaleValue(height);
        drawGridLines(canvas, paint, width, height);
        drawLines(canvas, paint, itemSpace, scaleY);
    }

    @Override
    public void onBindEntries(List<DdeRankItem> list) {
        super.onBindEntries(list);
        // A null list keeps the old entries and range.
        if (list == null) {
            return;
        }

        // Returns before clearing, so entries built for an earlier base price stay until a
        // non-zero base arrives and the entries are bound again.
        if (basePrice == 0) {
            // 基准价格未取到
            return;
        }

        entries4.clear();
        List<Double> avgList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DdeRankItem item = list.get(i);
            final MflowTrendItem trendItem = item.trend;
            if (trendItem != null) {
                // Net as a percent of the base price. For example, a net of 2 on a base of 40
                // gives 2*100/40 = 5.0.
                double zcd = (trendItem.firstBuy + trendItem.secondBuy - trendItem.firstSell - trendItem.secondSell) * 100 / basePrice;
                avgList.add(zcd);
                // Mean of all the percentages collected so far, in list order.
                double avg = ArrayUtil.average(avgList, avgList.size());
                entries4.put(item.time, new Entry(zcd, avg));
            }
        }
        // The range is recomputed after the loop, and only over the points currently in
        // visibleData, not over every entry.
        onReset();
    }

    /**
     * Returns false and changes nothing for a null quote or an unchanged base price. Otherwise it
     * stores the new base price, resizes the base-class entries to getLastPointCount, and returns
     * true. entries4 is not rebuilt here, so that needs a later onBindEntries.
     */
    @Override
    public boolean setParentChart(StockQuote quote) {
        super.setParentChart(quote);

        if (quote == null || MathUtil.isEqual(quote.basePrice, basePrice)) {
            return false;
        }

        basePrice = quote.basePrice;

        resizeEntries(entries, getLastPointCount());

        return true;
    }
    
    @Override
    public void onBindMarkersAt(int dayCount, List<MflowRankData> markers) {
        super.onBindMarkersAt(dayCount, markers);
        // visibleData is rebuilt from the points of each non-empty marker, in marker order. A null
        // list leaves it empty.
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
        clearValues(30);
    }

    @Override
    public int getIndicatorId() {
        return 2011;
    }

    /**
     * Percent net of one item and the running mean up to and including it.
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
