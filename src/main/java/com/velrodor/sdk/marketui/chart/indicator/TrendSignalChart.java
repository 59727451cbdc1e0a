/*
 * Draws a signal panel with three series per quote: trend, sell signal and bottom reversal. They
 * appear as connected lines over rise or fall bars, with a legend and min/max axis text. Quotes
 * bound through onBindLabels set the x slots. Signal records bound through onBindIndicatorData are
 * kept in a map keyed by id, so a quote is plotted only when a record with its id has a non-null
 * signal. Both bind methods end in onReset, which recomputes the shared maxValue/minValue over the
 * displayed index range. The drawing code and formatYValue map values to pixels against that
 * range, so it reflects the data as of the last onReset.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

/**
 * 趋势线、超卖信号、底部转势指标
 */
public class TrendSignalChart extends BaseIndicator<Quote> {
    /**
     * Line colors are resolved once in the constructor, and the legend reuses the same three so
     * its text matches the lines.
     */
    private int sellColor;
    private int bottomColor;
    private int trendColor;

    /**
     * Signal records are keyed by StockData.id and looked up by Quote.id, so a quote with no
     * matching record is left out of the range, the plot and the legend values.
     */
    private final SparseArray<StockData> indicatorMap = new SparseArray<>();

    /**
     * These are reused drawing objects; lastPoint1, lastPoint2 and lastPoint3 carry the previous
     * trend, sell and bottom points from one loop step of drawLines to the next.
     */
    private RectF barRect = new RectF();
    private PointF lastPoint1 = new PointF();
    private PointF lastPoint2 = new PointF();
    private PointF lastPoint3 = new PointF();

    public TrendSignalChart(Context context, AbstractChartRenderer.Callback callback, int type) {
        super(context, callback, type, 0L);
        sellColor = ContextCompat.getColor(context, ChartColors.sellSignal);
        trendColor = ContextCompat.getColor(context, ChartColors.trendLine);
        bottomColor = ContextCompat.getColor(context, ChartColors.bottomReversal);
    }

    @Override
    public int getIndicatorId() {
        return 4023;
    }

    @Override
    public void onBindLabels(List<Quote> values) {
        super.onBindLabels(values);
        // Clearing happens before the copy, so a null list leaves no quotes; onReset then returns
        // early and keeps the last range.
        visibleData.clear();
        if (values != null) {
            this.visibleData.addAll(values);
        }
        onReset();
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> indicators) {
        if (!super.onBindIndicatorData(indicatorId, indicators)) {
            return false;
        }
        // The map is rebuilt only when the base class accepts the indicator id; on false the old map
        // and range stay in place.
        indicatorMap.clear();
        if (indicators != null) {
            for (StockData data : indicators) {
                indicatorMap.put(data.id, data);
            }
        }
        onReset();
        return true;
    }

    @Override
    public void onReset() {
        // With no quotes, the previous maxValue and minValue are kept untouched.
        if (visibleData.isEmpty()) {
            return;
        }
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();

        // Starting from opposite extremes lets the first signal replace them; all five fields,
        // bars included, widen the range, so bars and lines share one scale.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = start; i < end; i++) {
            Quote entry = visibleData.get(i);
            if (entry != null) {
                StockData indicators = indicatorMap.get(entry.id);
                if (indicators != null && indicators.signal != null) {
                    maxValue = MathUtil.maxOf(maxValue, indicators.signal.trend, indicators.signal.sell, indicators.signal.upBar, indicators.signal.downBar, indicators.signal.bottom);
                    minValue = MathUtil.minOf(minValue, indicators.signal.trend, indicators.signal.sell, indicators.signal.upBar, indicators.signal.downBar, indicators.signal.bottom);
                }
            }
        }
        // If no quote in the window had a signal, the starting extremes survive and the range
        // becomes 0..0 before padding.
        if (MathUtil.isEqual(maxValue, -Double.MAX_VALUE)) {
            maxValue = 0;
        }
        if (MathUtil.isEqual(minValue, Double.MAX_VALUE)) {
            minValue = 0;
        }
        // 上下各留出 8% 的余量，至少 0.01
        double rangeOffset = (float) Math.max((maxValue - minValue) * 0.08, 0.01);
        maxValue += rangeOffset;
        minValue -= rangeOffset;
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemSpacing(width);
        double valueScale = scaleValue(height);
        drawGrid(canvas, paint, width, height);
        drawLines(canvas, paint, itemWidth, valueScale);
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawAxisLabels(canvas, paint, width, height);
    }

    @Override
    public String formatYValue(float y, int height) {
        // This is the inverse of the plot mapping: y = 0 gives maxValue and y = height gives
        // minValue; with max 10.8, min -0.8, height 200 and y 100 it returns 10.8 - 11.6 * 0.5 =
        // 5.0, formatted with the callback's precision.
        return NumberFormatter.format(maxValue - (maxValue - minValue) * y / height, callback.getPrecise());
    }

    private void drawLines(Canvas canvas, Paint paint, float itemWidth, double valueScale) {
        float spacing = getScaledBarGap();
        float halfWidth = itemWidth / 2;
        paint.setStrokeWidth(3);
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        // isFirst is local, so each draw pass restarts the three lines; skipped entries below
        // don't reset it, so the lines join across gaps to the next quote that has a signal.
        boolean isFirst = true;
        for (int i = start; i < end; i++) {
            Quote entry = visibleData.get(i);
            if (entry == null) {
                continue;
            }
            StockData indicators = indicatorMap.get(entry.id);
            if (indicators == null || indicators.signal == null) {
                continue;
            }
            // x is counted from the first displayed index, so the leftmost visible slot starts at
            // 0 and each series point sits at its slot's center.
            float left = (i - start) * itemWidth;
            float centerX = left + halfWidth;
            // 柱子从 0 值画到信号值
            if (indicators.signal.upBar > 0) {
                float top = (float) ((maxValue - indicators.signal.upBar) * valueScale);
                float bottom = (float) ((maxValue - 0.0) * valueScale);
                // Ordering the edges keeps the RectF top at or above its bottom, whichever side of
                // zero the value falls on.
                if (top < bottom) {
                    // Each bar is inset by half the scaled gap on both sides, so neighbouring bars
                    // are separated by one full gap.
                    barRect.set(left + spacing / 2, top, left + itemWidth - spacing / 2, bottom);
                } else {
                    barRect.set(left + spacing / 2, bottom, left + itemWidth - spacing / 2, top);
                }
                drawBar(canvas, paint, barRect, theme.getRiseColor(context));
            } else if (indicators.signal.downBar > 0) {
                float top = (float) ((maxValue - indicators.signal.downBar) * valueScale);
                float bottom = (float) ((maxValue - 0.0) * valueScale);
                if (top < bottom) {
                    barRect.set(left + spacing / 2, top, left + itemWidth - spacing / 2, bottom);
                } else {
                    barRect.set(left + spacing / 2, bottom, left + itemWidth - spacing / 2, top);
                }
                drawBar(canvas, paint, barRect, theme.getFallColor(context));
            }
            // The lines use the same mapping as the bars: pixel y = (maxValue - value) *
            // valueScale, which puts maxValue at the top.
            float y1 = (float) ((maxValue - indicators.signal.trend) * valueScale);
            float y2 = (float) ((maxValue - indicators.signal.sell) * valueScale);
            float y3 = (float) ((maxValue - indicators.signal.bottom) * valueScale);
            // Later points draw a segment from the stored previous point; the first point has
            // none, so it gets a dot of radius 1.5 and a lone visible quote still shows.
            if (!isFirst) {
                paint.setColor(trendColor);
                canvas.drawLine(lastPoint1.x, lastPoint1.y, centerX, y1, paint);
                paint.setColor(sellColor);
                canvas.drawLine(lastPoint2.x, lastPoint2.y, centerX, y2, paint);
                paint.setColor(bottomColor);
                canvas.drawLine(lastPoint3.x, lastPoint3.y, centerX, y3, paint);
            } else {
                isFirst = false;
                paint.setColor(trendColor);
                canvas.drawCircle(centerX, y1, 1.5f, paint);
                paint.setColor(sellColor);
                canvas.drawCircle(centerX, y2, 1.5f, paint);
                paint.setColor(bottomColor);
                canvas.drawCircle(centerX, y3, 1.5f, paint);
            }
            // These are stored after drawing so the next quote with a signal connects back to this
            // one.
            lastPoint1.set(centerX, y1);
            lastPoint2.set(centerX, y2);
            lastPoint3.set(centerX, y3);
        }
    }

    private void drawBar(Canvas canvas, Paint paint, RectF rect, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Bars under 2 pixels tall, such as values near zero, become a horizontal line through
        // their middle, drawn with the stroke width set in drawLines.
        if (rect.bottom - rect.top < 2) {
            float middle = rect.centerY();
            canvas.drawLine(rect.left, middle, rect.right, middle, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // The width is split into thirds; only i = 1 and 2 draw, giving two inner vertical lines
        // and none at the panel edges.
        float eachWidth = width / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = eachWidth * i;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas, Paint paint, int width) {
        // The legend shows the item the base class picks for this width; a missing quote, record
        // or signal prints "--" for every value.
        Quote entry = getItemAt(visibleData, width);
        StockData indicators = null;
        if (entry != null) {
            indicators = indicatorMap.get(entry.id);
        }
        int precise = callback.getPrecise();
        String trend = "趋势线:" + ((indicators != null && indicators.signal != null) ? NumberFormatter.format(indicators.signal.trend, precise) : "--");
        String sell = "超卖信号:" + ((indicators != null && indicators.signal != null) ? NumberFormatter.format(indicators.signal.sell, precise) : "--");
        String bottom = "底部转势:" + ((indicators != null && indicators.signal != null) ? NumberFormatter.format(indicators.signal.bottom, precise) : "--");
        super.drawTextLines(canvas, paint, new String[]{
                trend, sell, bottom
        }, new int[]{
                trendColor, sellColor, bottomColor
        });
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        Rect rect = SharedDrawing.sharedRect;
        // The height of "0" sets the top label's baseline one text height below the padding, while
        // the min label is baselined at the bottom padding; SharedDrawing.sharedRect is
        // overwritten here.
        paint.getTextBounds("0", 0, 1, rect);
        int padding = ChartDimens.getTextPadding(context);
        int precise = callback.getPrecise();
        canvas.drawText(NumberFormatter.format(maxValue, precise), padding, padding + rect.height(), paint);
        canvas.drawText(NumberFormatter.format(minValue, precise), padding, height - padding, paint);
    }
}
