/*
 * Draws ten long and short lines over a quote chart, using values stored per date rather than
 * computing them here. setData copies the quotes into points. getValueRange, draw and getLegend
 * each look up the StockData for a point's date in stockDataMap and skip the point when that entry
 * or its indicatorValues is missing. long2 to long6 are drawn in firstColor and short2 to short6
 * in secondColor, and the ten prevPoint fields carry each line's last position from one drawn
 * point to the next during a draw pass.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;

import java.util.List;

/**
 * 多空指标
 */

public class MultiLineIndicator extends BaseIndicator<Quote> {

    /**
     * Used for the five long lines and the two long legend entries; secondColor plays the same
     * part for the short ones. Both are resolved once, in the constructor, from ChartColors
     * resources.
     */
    private int firstColor;
    private int secondColor;

    /**
     * prevPoint0 to prevPoint4 hold the last drawn positions of long2 to long6, and prevPoint5 to
     * prevPoint9 those of short2 to short6. As fields they keep their values between draw calls,
     * but the start flag in draw stops a new pass from joining to positions left over from an
     * earlier one.
     */
    private PointF prevPoint0 = new PointF();
    private PointF prevPoint1 = new PointF();
    private PointF prevPoint2 = new PointF();
    private PointF prevPoint3 = new PointF();
    private PointF prevPoint4 = new PointF();
    private PointF prevPoint5 = new PointF();
    private PointF prevPoint6 = new PointF();
    private PointF prevPoint7 = new PointF();
    private PointF prevPoint8 = new PointF();
    private PointF prevPoint9 = new PointF();

    public MultiLineIndicator(Context context, IndicatorConfig cfg, int theme) {
        super(context, cfg, theme);

        firstColor = ContextCompat.getColor(context, ChartColors.LONG_LINE);
        secondColor = ContextCompat.getColor(context, ChartColors.SHORT_LINE);
    }

    /**
     * The range covers all ten values of each visible date that has indicator data; when no
     * visible date has any, max stays at -Double.MAX_VALUE and min at Double.MAX_VALUE.
     */
    @Override
    public ValueRange getValueRange() {
        int startIndex = viewport.getDisplayStartIndex();
        int endIndex = viewport.getDisplayEndIndex();
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int i = startIndex; i < endIndex; i++) {
            Quote point = points.get(i);

            if (point != null) {
                StockData stockData = stockDataMap.get(point.date);

                if (stockData != null && stockData.indicatorValues != null) {
                    StockData.IndicatorValues2 indicatorValues = stockData.indicatorValues;
                    max = MathUtil.max(max, indicatorValues.long2, indicatorValues.long3, indicatorValues.long4,
                            indicatorValues.long5, indicatorValues.long6, indicatorValues.short2, indicatorValues.short3,
                            indicatorValues.short4, indicatorValues.short5, indicatorValues.short6);
                    min = MathUtil.min(min, indicatorValues.long2, indicatorValues.long3, indicatorValues.long4,
                            indicatorValues.long5, indicatorValues.long6, indicatorValues.short2, indicatorValues.short3,
                            indicatorValues.short4, indicatorValues.short5, indicatorValues.short6);
                }
            }
        }
        return new ValueRange(max, min);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float itemWidth, double radio, int startX, int startIndex) {
        float halfItemWidth = itemWidth / 2.0F;
        double maxValue = viewport.getMaxValue();

        // Set once before the loop, this stroke width applies to every segment and dot in the
        // pass.
        paint.setStrokeWidth(3F);
        int beginIndex = viewport.getDisplayStartIndex();
        int endIndex = viewport.getDisplayEndIndex();
        // start stays true until the first point that has indicator data, so that point gets dots
        // and each later point gets segments back to the previous drawn one.
        boolean start = true;
        for (int i = beginIndex; i < endIndex; i++) {
            Quote point = points.get(i);

            // Skipped points leave the previous positions unchanged, so the next drawn point
            // connects straight across the gap.
            if (point == null) {
                continue;
            }

            StockData stockData = stockDataMap.get(point.date);
            if (stockData == null || stockData.indicatorValues == null) {

                continue;
            }

            // x comes from the index rather than a running counter, so skipped slots keep their
            // width; with itemWidth 10 and i three past beginIndex, x is 3 × 10 + 5 = 35.
            float curX = (i - beginIndex) * itemWidth + halfItemWidth;

            StockData.IndicatorValues2 indicatorValues = stockData.indicatorValues;

            // y is (maxValue − value) × radio, so larger values draw higher on the canvas.
            float curLong2Y = (float) ((maxValue - indicatorValues.long2) * radio);
            float curLong3Y = (float) ((maxValue - indicatorValues.long3) * radio);
            float curLong4Y = (float) ((maxValue - indicatorValues.long4) * radio);
            float curLong5Y = (float) ((maxValue - indicatorValues.long5) * radio);
            float curLong6Y = (float) ((maxValue - indicatorValues.long6) * radio);

            float curShort2Y = (float) ((maxValue - indicatorValues.short2) * radio);
            float curShort3Y = (float) ((maxValue - indicatorValues.short3) * radio);
            float curShort4Y = (float) ((maxValue - indicatorValues.short4) * radio);
            float curShort5Y = (float) ((maxValue - indicatorValues.short5) * radio);
            float curShort6Y = (float) ((maxValue - indicatorValues.short6) * radio);

            if (!start) {
                paint.setColor(firstColor);
                canvas.drawLine(prevPoint0.x, prevPoint0.y, curX, curLong2Y, paint);
                canvas.drawLine(prevPoint1.x, prevPoint1.y, curX, curLong3Y, paint);
                canvas.drawLine(prevPoint2.x, prevPoint2.y, curX, curLong4Y, paint);
                canvas.drawLine(prevPoint3.x, prevPoint3.y, curX, curLong5Y, paint);
                canvas.drawLine(prevPoint4.x, prevPoint4.y, curX, curLong6Y, paint);

                paint.setColor(secondColor);
                canvas.drawLine(prevPoint5.x, prevPoint5.y, curX, curShort2Y, paint);
                canvas.drawLine(prevPoint6.x, prevPoint6.y, curX, curShort3Y, paint);
                canvas.drawLine(prevPoint7.x, prevPoint7.y, curX, curShort4Y, paint);
                canvas.drawLine(prevPoint8.x, prevPoint8.y, curX, curShort5Y, paint);
                canvas.drawLine(prevPoint9.x, prevPoint9.y, curX, curShort6Y, paint);
            } else {
                // With no earlier position to join, the first drawn point is marked by
                // 1.5-pixel-radius dots in each line's colour.
                paint.setColor(firstColor);
                canvas.drawCircle(curX, curLong2Y, 1.5f, paint);
                canvas.drawCircle(curX, curLong3Y, 1.5f, paint);
                canvas.drawCircle(curX, curLong4Y, 1.5f, paint);
                canvas.drawCircle(curX, curLong5Y, 1.5f, paint);
                canvas.drawCircle(curX, curLong6Y, 1.5f, paint);

                paint.setColor(secondColor);
                canvas.drawCircle(curX, curShort2Y, 1.5f, paint);
                canvas.drawCircle(curX, curShort3Y, 1.5f, paint);
                canvas.drawCircle(curX, curShort4Y, 1.5f, paint);
                canvas.drawCircle(curX, curShort5Y, 1.5f, paint);
                canvas.drawCircle(curX, curShort6Y, 1.5f, paint);

                start = false;
            }
            // Set after both branches, so the next drawn point starts its ten segments from here.
            prevPoint0.set(curX, curLong2Y);
            prevPoint1.set(curX, curLong3Y);
            prevPoint2.set(curX, curLong4Y);
            prevPoint3.set(curX, curLong5Y);
            prevPoint4.set(curX, curLong6Y);
            prevPoint5.set(curX, curShort2Y);
            prevPoint6.set(curX, curShort3Y);
            prevPoint7.set(curX, curShort4Y);
            prevPoint8.set(curX, curShort5Y);
            prevPoint9.set(curX, curShort6Y);
        }
    }

    /**
     * Only long2, long3, short2 and short3 are shown, with colours paired by position. A negative
     * index, a missing StockData or missing indicatorValues shows "--" for all four.
     */
    @Override
    public LegendData getLegend(int pointIndex, int valuePrec) {
        Quote point = pointIndex < 0 ? null : points.get(pointIndex);
        StockData stockData = point == null ? null : stockDataMap.get(point.date);

        String[] legends = new String[]{
                "多2:" + (stockData == null || stockData.indicatorValues == null ? "--" : NumberFormatter.format(stockData.indicatorValues.long2, valuePrec)),
                "多3:" + (stockData == null || stockData.indicatorValues == null ? "--" : NumberFormatter.format(stockData.indicatorValues.long3, valuePrec)),
                "空2:" + (stockData == null || stockData.indicatorValues == null ? "--" : NumberFormatter.format(stockData.indicatorValues.short2, valuePrec)),
                "空3:" + (stockData == null || stockData.indicatorValues == null ? "--" : NumberFormatter.format(stockData.indicatorValues.short3, valuePrec)),
        };

        int[] color = new int[]{firstColor, firstColor, secondColor, secondColor};
        return new LegendData(legends, color);
    }

    /**
     * points is rebuilt from the list's elements in order, so index i matches data index i; null
     * data leaves points empty after the base call.
     */
    @Override
    public void setData(List<Quote> data) {
        super.setData(data);

        points.clear();
        if (data != null) {
            points.addAll(data);
        }
    }
}
