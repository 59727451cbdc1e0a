/*
 * Turns each day's per-point volumes into a running average volume per point, divides it by a
 * scale taken from the parent quote, and draws the result as one line with a legend and max/min
 * axis labels. setParentChart computes that scale once from the quote's volume, price and elapsed
 * minutes, then rebuilds the data through onBindMarkersAt. onBindMarkersAt adds no points while
 * scale is still zero. visibleData and valueByIndex are filled together there and are what the
 * drawing methods read.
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
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

import java.util.List;

/**
 * 按比例换算后的单线指标渲染器
 */
public final class ScaledLineRenderer extends AbstractIndexDrawer<MflowRankData.QuotePoint> {

    /**
     * Stays 0 until setParentChart can compute it and is not recomputed afterwards.
     */
    private double scale = 0;
    /** 以时间为键的折线图数据 */
    private SparseArray<Double> valueByIndex = new SparseArray<>();

    private int lineColor = context.getResources().getColor(ChartColors.scaledLine);

    public ScaledLineRenderer(Context context, AbstractChartRenderer.Callback callback, int type) {
        super(context, callback, type, 0);

        // Replaces the dayCount value left by the superclass constructor with 1.
        dayCount = 1;
    }

    @Override
    public String formatYValue(float y, int height) {
        return NumberFormatter.format(maxValue - ((maxValue - minValue) * y / height), callback.getPrecise());
    }

    @Override
    public void drawOverlay2(Canvas canvas, Paint paint, int width, int height) {
        drawLatestValue(canvas, paint, dataList, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLatestValue(canvas, paint, visibleData, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        double yScale = scaleValue(height);
        drawGridLines(canvas, paint, width, height);
        drawPriceLine(canvas, paint, itemSpacing, yScale);
    }

    @Override
    public boolean setParentChart(StockQuote parentChart) {
        super.setParentChart(parentChart);
        boolean changed = false;
        // Only a call made while scale is still 0 reaches the rebuild; once scale is set, later
        // calls return false.
        if (scale == 0 && parentChart != null) {
            int count = MarketDrawUtils.getElapsedMinutes(timeRanges, parentChart.tradeTime);
            // 按已过分钟数换算比例，使累计均量与现价处于同一尺度
            if (count >= 0 && parentChart.nowPrice != 0) {
                // scale is volume per elapsed minute divided by price: volume 6000, 59 elapsed
                // minutes and price 10 give 6000 / (60 * 10) = 10. A negative count or a zero
                // price leaves scale at 0.
                scale = parentChart.volume / ((count + 1) * parentChart.nowPrice);
            }
            // The rebuild runs even if scale stayed 0, which leaves the line empty; the result
            // reports whether a usable scale now exists.
            onBindMarkersAt(dayCount, annotations);
            changed = scale != 0;
        }
        return changed;
    }

    @Override
    public void onBindMarkersAt(int dayCount, List<MflowRankData> dataList) {
        super.onBindMarkersAt(dayCount, dataList);
        visibleData.clear();
        valueByIndex.clear();
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        // Without a scale no points are added, so the range falls back to 0..0 below.
        if (dataList != null && !MathUtil.isZero(scale)) {
            for (MflowRankData d : dataList) {
                if (d.points == null) {
                    continue;
                }
                // The running volume total restarts for each day.
                double total = 0;
                for (int i = 0; i < d.points.length; i++) {
                    MflowRankData.QuotePoint q = d.points[i];
                    visibleData.add(q);
                    total += q.volume;
                    double value;
                    if (i == d.points.length - 1) {
                        // The day's last point shows the parent's current price, or 0 with no
                        // parent.
                        value = parentChart == null ? 0 : parentChart.nowPrice;
                    } else {
                        // Other points get the running total over the point count, divided by
                        // scale; with scale 10, volumes 200 then 100 give 200 / 10 = 20 and 300 /
                        // (2 * 10) = 15.
                        value = total / ((i + 1) * scale);
                    }
                    maxValue = Math.max(maxValue, value);
                    minValue = Math.min(minValue, value);
                    valueByIndex.put(q.time, value);
                }
            }
        }
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0D;
        }
    }

    @Override
    public int getIndicatorId() {
        return 2006;
    }

    private void drawLatestValue(Canvas canvas, Paint paint, List<MflowRankData.QuotePoint> visibleData, int width) {
        MflowRankData.QuotePoint q = getItemAt(visibleData, width);
        // The legend value is looked up by the point's time; a missing point or value shows "--".
        Double unscaledValue = q == null ? null : valueByIndex.get(q.time);
        String scaledLabel = context.getString(ChartStrings.scaledLineLabel,
                unscaledValue == null ? "--" : NumberFormatter.format(unscaledValue.doubleValue(), callback.getPrecise()));
        super.drawTextLines(canvas, paint, new String[]{scaledLabel}, new int[]{lineColor});
    }

    private void drawPriceLine(Canvas canvas, Paint paint, float itemSpacing, double yScale) {
        PointF last = new PointF();
        paint.setStrokeWidth(3);
        boolean firstPoint = true;

        for (int i = 0; i < visibleData.size(); ++i) {
            MflowRankData.QuotePoint q = visibleData.get(i);
            if (q == null) {
                continue;
            }
            Double value = valueByIndex.get(q.time);
            if (value == null) {
                continue;
            }
            // Rows count down from maxValue with no zero row: max 20, value 15 and yScale 4 give
            // row 20.
            float y = (float) ((maxValue - value) * yScale);
            float x = i * itemSpacing;

            // There is one first point for the whole list, so the line runs on across days; x
            // still comes from the index.
            if (firstPoint) {
                firstPoint = false;
            } else {
                paint.setColor(lineColor);
                canvas.drawLine(last.x, last.y, x, y, paint);
            }
            last.set(x, y);
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        Rect bounds = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, bounds);
        int margin = ChartDimens.getTextMargin(context);

        // The max label's baseline sits one text height below the top margin, the min label's sits
        // margin pixels above the bottom.
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), margin, margin + bounds.height(), paint);
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), margin, height - margin, paint);
    }
}
