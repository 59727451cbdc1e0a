/*
 * Draws two signal series from StockData as lines with a translucent band between them, plus up
 * and down markers where the data flags a signal. onBindIndicatorData stores the data by time in
 * quotes and records the largest time in maxKey. onBindMarkersAt fills visibleData with point
 * times, and onReset computes the range over those times. Every lookup goes through clampIndex, so
 * a visible time past the last stored one reads the last stored data. onDrawBase draws the grid,
 * bands, lines and markers, and onDrawMain and drawOverlay2 add the hover values and the max/min
 * labels.
 */
package com.velrodor.sdk.marketui.chart.indicator3;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.MarkerDrawer;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.ArrayList;
import java.util.List;

public final class TradeMarkChart extends AbstractIndexDrawer<Integer> {

    /**
     * StockData keyed by time. SparseArray keeps its keys in ascending order, which
     * onBindIndicatorData relies on to read the largest key.
     */
    private final SparseArray<StockData> quotes = new SparseArray<>();

    private int upColor;
    private int downColor;
    /**
     * Largest key in quotes, or null when nothing is bound. While it is null, clampIndex passes
     * keys through unchanged.
     */
    private Integer maxKey;
    /**
     * The marker bitmaps are decoded on first use in drawCandleMarks and reused in later draws.
     */
    private Bitmap upBitmap;
    private Bitmap downBitmap;

    public TradeMarkChart(Context context, AbstractChartRenderer.Callback callback, int type) {
        super(context, callback, type, 0L);
        upColor = ContextCompat.getColor(context, ChartColors.markerUpColor);
        downColor = ContextCompat.getColor(context, ChartColors.markerDownColor);
    }

    /**
     * Shows the primary and secondary values at the hovered time, after capping that time with
     * clampIndex. Both lines read "--" when there is no data or no signal.
     */
    private void drawHoverLabels(Canvas canvas, Paint paint, List<Integer> list, int width) {
        Integer key = clampIndex(getItemAt(list, width));
        StockData data = key == null ? null : quotes.get(key);
        String[] texts = new String[] {
                context.getString(ChartStrings.primaryValueFormat, data == null || data.signal == null ? "--" : NumberFormatter.format(data.signal.primaryValue, callback.getPrecise())),
                context.getString(ChartStrings.secondaryValueFormat, data == null || data.signal == null ? "--" : NumberFormatter.format(data.signal.secondaryValue, callback.getPrecise())),
        };
        int[] colors = new int[] {
                theme.getPrimaryLineColor(context),
                theme.getSecondaryLineColor(context)
        };
        drawTextLines(canvas, paint, texts, colors);
    }

    /**
     * Walks visibleData and draws a band and two line segments between each consecutive pair of
     * points that have a signal. It also collects a marker for each point flagged up or down.
     */
    private void drawCandleMarks(Canvas canvas, Paint paint, float itemSpace, double scaleY, int width, int height) {
        List<BaseIndicator.Marker> markers = new ArrayList<>();
        Path path = new Path();
        PointF pHigh = new PointF();
        PointF pLow = new PointF();
        paint.setStrokeWidth(3);
        boolean isFirst = true;
        for (int i = 0; i < visibleData.size(); i++) {
            Integer index = clampIndex(visibleData.get(i));
            StockData data = index == null ? null : quotes.get(index);
            if (data == null || data.signal == null) {
                continue;
            }
            float x = i * itemSpace;
            // Rows are measured down from maxValue. Despite the names, yHigh follows primaryValue
            // and yLow follows secondaryValue, whichever of the two is larger.
            float yHigh = (float) ((maxValue - data.signal.primaryValue) * scaleY);
            float yLow = (float) ((maxValue - data.signal.secondaryValue) * scaleY);
            if (isFirst) {
                isFirst = false;
            } else {
                // Fills the quadrilateral between the previous and current pair of points,
                // starting one pixel left of the previous x. Its color follows which series is
                // higher at the current point.
                path.reset();
                path.moveTo(pHigh.x - 1, pHigh.y);
                path.lineTo(pLow.x - 1, pLow.y);
                path.lineTo(x, yLow);
                path.lineTo(x, yHigh);
                path.close();
                paint.setColor(data.signal.primaryValue > data.signal.secondaryValue ? theme.getPrimaryLineColor(context) : theme.getSecondaryLineColor(context));
                // setColor replaces the alpha with the color's own, so the low alpha (0x19 of
                // 0xff) is set after it. Alpha is then restored to opaque before the lines are
                // drawn.
                paint.setAlpha(0x19);
                canvas.drawPath(path, paint);
                paint.setAlpha(0xff);

                paint.setColor(theme.getPrimaryLineColor(context));
                canvas.drawLine(pHigh.x, pHigh.y, x, yHigh, paint);
                paint.setColor(theme.getSecondaryLineColor(context));
                canvas.drawLine(pLow.x, pLow.y, x, yLow, paint);
            }
            pHigh.set(x, yHigh);
            pLow.set(x, yLow);

            BaseIndicator.Marker marker = null;
            // upSignal wins when both flags are set, yet upward is taken from downSignal alone.
            if (data.signal.upSignal) {
                marker = new BaseIndicator.Marker(x, upColor);
                if (upBitmap == null) {
                    upBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.markerUp);
                }
                marker.bitmap = upBitmap;
            } else if (data.signal.downSignal) {
                marker = new BaseIndicator.Marker(x, downColor);
                if (downBitmap == null) {
                    downBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.markerDown);
                }
                marker.bitmap = downBitmap;
            }
            if (marker != null) {
                marker.upward = !data.signal.downSignal;
                marker.highY = yHigh;
                marker.lowY = yLow;

                markers.add(marker);
            }
        }
        // The markers are drawn after the whole loop, so they sit over every band and line
        // segment.
        MarkerDrawer.drawMarkers(canvas, paint, width, height, markers);
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, rect);
        int padding = ChartDimens.getTextPadding(context);
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), padding, rect.height() + padding, paint);
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), padding, height - padding, paint);
    }

    /**
     * Caps a time at maxKey. With maxKey 1500, 1530 becomes 1500, while 1420 stays 1420 and still
     * reads null if it is absent. A null index or a null maxKey passes through unchanged.
     */
    private Integer clampIndex(Integer index) {
        return maxKey == null || index == null ? index : Integer.valueOf(Math.min(index, maxKey));
    }

    @Override
    public String formatYValue(float y, int height) {
        return NumberFormatter.format((maxValue - (maxValue - minValue) * y / height), callback.getPrecise());
    }

    @Override
    public void drawOverlay2(Canvas canvas, Paint paint, int width, int height) {
        drawHoverLabels(canvas, paint, dataList, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onReset() {
        // With nothing visible, the previous range is kept.
        if (visibleData.isEmpty()) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (Integer index : visibleData) {
            StockData data = index == null ? null : quotes.get(clampIndex(index));
            if (data == null || data.signal == null) {
                continue;
            }
            // Both series widen the range, so neither line leaves the chart.
            maxValue = MathUtil.max(maxValue, data.signal.primaryValue, data.signal.secondaryValue);
            minValue = MathUtil.min(minValue, data.signal.primaryValue, data.signal.secondaryValue);
        }
        // No visible point had a signal, so the range falls back to 0..0.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0;
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawHoverLabels(canvas, paint, visibleData, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpace = getItemSpacing(width);
        double scaleY = scaleValue(height);
        drawGridLines(canvas, paint, width, height);
        drawCandleMarks(canvas, paint, itemSpace, scaleY, width, height);
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> quoteList) {
        // If the base class rejects the data, nothing here changes.
        if (!super.onBindIndicatorData(indicatorId, quoteList)) {
            return false;
        }

        quotes.clear();
        // quotes is rebuilt, and a later item with the same time overwrites an earlier one.
        for (StockData data : quoteList) {
            quotes.put(data.time, data);
        }

        if (quotes.size() > 0) {
            // Because the keys are kept in ascending order, the last key is the largest.
            maxKey = quotes.keyAt(quotes.size() - 1);
        } else {
            maxKey = null;
        }

        // The range is recomputed so it reflects the newly bound data.
        onReset();
        return true;
    }

    @Override
    public void onBindMarkersAt(int dayCount, List<MflowRankData> markers) {
        super.onBindMarkersAt(dayCount, markers);
        // A null list returns before clearing, so the previous visible times and range stay.
        if (markers == null) {
            return;
        }
        visibleData.clear();
        for (MflowRankData mark : markers) {
            if (mark.points != null) {
                for (MflowRankData.QuotePoint point : mark.points) {
                    // Times are cast to int so they can serve as keys into quotes.
                    visibleData.add((int) point.time);
                }
            }
        }

        clearValues(30);
        // The range is recomputed over the new visible times.
        onReset();
    }

    @Override
    public int getIndicatorId() {
        return 2013;
    }

}
