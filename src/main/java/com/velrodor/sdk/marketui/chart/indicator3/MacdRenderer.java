/*
 * Computes MACD values for every quote point of each day and draws them as a histogram around a
 * zero row, with DIF and DEA lines, a legend and max/min axis labels. onBindMarkersAt fills
 * visibleData with one TimedEntry or null per point and fills entryMap with the matching MacdValue
 * under the same key, while tracking one value range over all three series. The drawing methods
 * read both structures, so onBindMarkersAt must run before any draw. onDrawBase paints the grid
 * and then the series, while onDrawMain and drawOverlay2 paint the legend and axis labels.
 */
package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.LegendFactory;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MACD指标渲染器
 */
public class MacdRenderer extends AbstractIndexDrawer<MacdRenderer.TimedEntry> {

    /**
     * Values for one point; first marks a day's first non-null point, which gets no DIF or DEA
     * segment from the point before it.
     */
    final class MacdValue {
        boolean first;
        double macd;
        double dif;
        double dea;

        MacdValue(boolean first, double macd, double dif, double dea) {
            this.first = first;
            this.macd = macd;
            this.dif = dif;
            this.dea = dea;
        }
    }

    final class TimedEntry {
        long timeKey;
        MflowRankData.QuotePoint item;

        TimedEntry(long timeKey, MflowRankData.QuotePoint item) {
            this.timeKey = timeKey;
            this.item = item;
        }
    }

    /**
     * Rebuilt on every onBindMarkersAt call; a missing entry makes the legend show "--" and the
     * series skip that point.
     */
    private Map<Long, MacdValue> entryMap = new HashMap<>();
    private final LegendFactory.LegendInfo macdParams;
    private int colorBar;
    private int colorDif;
    private int colorDea;

    public MacdRenderer(Context ctx, AbstractChartRenderer.Callback cb, int width, int id) {
        super(ctx, cb, width, 0);

        colorBar = context.getResources().getColor(ChartColors.macdBar);
        colorDif = context.getResources().getColor(ChartColors.macdDif);
        colorDea = context.getResources().getColor(ChartColors.macdDea);

        macdParams = LegendFactory.createParams(ctx, isOverlay(), id, getIndicatorId());
    }

    @Override
    public String formatYValue(float y, int height) {
        // Maps a pixel row to a value linearly, with row 0 at maxValue and row height at minValue;
        // max 10, min -2, height 120 and y 30 give 10 - 12 * 30 / 120 = 7.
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
        drawMacdSeries(canvas, paint, itemSpacing, yScale);
    }

    @Override
    public void onBindMarkersAt(int dayCount, List<MflowRankData> dataList) {
        super.onBindMarkersAt(dayCount, dataList);
        // Both containers are cleared before refilling, and the range starts at opposite extremes
        // so the first value replaces both bounds.
        visibleData.clear();
        entryMap.clear();
        double ema12 = 0, ema26 = 0, dea = 0;
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        if (dataList != null) {
            for (MflowRankData d : dataList) {
                if (d.points == null) {
                    continue;
                }
                // first is reset for each day, so the averages restart at each day's first
                // non-null point instead of carrying over from the previous day.
                boolean first = true;
                for (int i = 0; i < d.points.length; i++) {
                    MflowRankData.QuotePoint q = d.points[i];
                    // A null point still takes a slot, so a list index keeps matching a horizontal
                    // position; it stores no MacdValue and leaves first unchanged.
                    if (q == null) {
                        visibleData.add(null);
                        continue;
                    }
                    long key = MarketDrawUtils.packIntKey(d.date, q.time);
                    visibleData.add(new TimedEntry(key, q));
                    if (first) {
                        // Seeding both averages with the first price makes DIF 0 on that point,
                        // and DEA starts from 0.
                        ema12 = ema26 = q.price;
                        dea = 0;
                    } else {
                        ema12 = ArrayUtil.ema(q.price, macdParams.shortPeriod, ema12);
                        ema26 = ArrayUtil.ema(q.price, macdParams.longPeriod, ema26);
                    }
                    double dif = ema12 - ema26;
                    dea = ArrayUtil.ema(dif, macdParams.signalPeriod, dea);
                    // The histogram value is twice the gap between DIF and its signal-period
                    // average DEA.
                    double macd = 2 * (dif - dea);
                    entryMap.put(key, new MacdValue(first, macd, dif, dea));
                    maxValue = MathUtil.max(maxValue, macd, dif, dea);
                    minValue = MathUtil.min(minValue, macd, dif, dea);
                    first = false;
                }
            }
        }
        // An untouched bound means no non-null point was seen, so the range falls back to 0..0; an
        // all-zero range is instead widened to ±5e-5 so it has a non-zero span.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0D;
        } else if (MathUtil.isZero(maxValue) && MathUtil.isZero(minValue)) {
            maxValue = 5e-5;
            minValue = -maxValue;
        }
    }

    @Override
    public int getIndicatorId() {
        return 2003;
    }

    private void drawLatestValue(Canvas canvas, Paint paint, List<TimedEntry> visibleData, int width) {
        // getItemAt picks the entry for this width; with no entry or no stored value every field
        // reads "--".
        TimedEntry q = getItemAt(visibleData, width);
        MacdValue m = q == null ? null : entryMap.get(q.timeKey);
        String title = "MACD(" + macdParams.shortPeriod + "," + macdParams.longPeriod + "," + macdParams.signalPeriod + ")";
        String value = "M:" + (m == null ? "--" : NumberFormatter.format(m.macd, callback.getPrecise()));
        String dif = "DIF:" + (m == null ? "--" : NumberFormatter.format(m.dif, callback.getPrecise()));
        String dea = "DEA:" + (m == null ? "--" : NumberFormatter.format(m.dea, callback.getPrecise()));
        super.drawTextLines(canvas, paint, new String[]{title, value, dif, dea}, new int[]{0, colorBar, colorDif, colorDea});
    }

    private void drawMacdSeries(Canvas canvas, Paint paint, float itemSpacing, double yScale) {
        MacdValue m;
        float x;
        float y0;
        float macd;
        float dif;
        float dea;
        PointF lastDif = new PointF();
        PointF lastDea = new PointF();

        // y0 is the row of zero when minValue is negative and the row of minValue otherwise; max
        // 4, min -2 and yScale 10 give y0 = 40, so a MACD of 1.5 draws from row 40 up to row 25.
        y0 = (float) ((maxValue - Math.max(minValue, 0D)) * yScale);
        for (int i = 0; i < visibleData.size(); ++i) {
            TimedEntry q = visibleData.get(i);
            if (q == null) {
                continue;
            }
            m = entryMap.get(q.timeKey);
            if (m == null) {
                continue;
            }
            // Values become pixel offsets from y0; x comes from the list index i, so null slots
            // leave gaps instead of shifting later points left.
            macd = (float)(m.macd * yScale);
            dif = (float) (m.dif * yScale);
            dea = (float)(m.dea * yScale);

            // 绘制柱
            x = i * itemSpacing;
            paint.setStrokeWidth(2);
            paint.setColor(QuoteUtils.getColorForValue(context, m.macd));
            canvas.drawLine(x, y0, x, y0 - macd, paint);

            paint.setStrokeWidth(3);
            // No segment is drawn into a day's first point, so the lines break between days.
            if (!m.first) {
                paint.setColor(colorDif);
                canvas.drawLine(lastDif.x, lastDif.y, x, y0 - dif, paint);
                paint.setColor(colorDea);
                canvas.drawLine(lastDea.x, lastDea.y, x, y0 - dea, paint);
            }
            // End points are saved for every drawn point, including a first one, so the next point
            // can connect back to it.
            lastDif.set(x, y0 - dif);
            lastDea.set(x, y0 - dea);
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        // The height of "0" measured into the shared Rect sets the max label's baseline one text
        // height below the top margin; the min label's baseline sits margin pixels above the
        // bottom.
        Rect bounds = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, bounds);
        int margin = ChartDimens.getTextMargin(context);

        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), margin, margin + bounds.height(), paint);
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), margin, height - margin, paint);
    }
}
