/*
 * Draws three indicator lines, one each for valueA, valueB and valueC. Each line joins the cell
 * centres of consecutive visible samples that have line values. Every marked point gets a marker
 * bitmap, and these markers are painted after all the lines. getValueRange scans the same window
 * with the same skip rules so the scale fits what draw plots. getLegend reports four values,
 * including valueD, with rise or fall icons. clearValues hides trailing samples until the next
 * setData rebuilds them.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.BaseIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws three connected indicator lines and a marker on every flagged point.
 */
public class LineSeriesRenderer extends BaseIndicator<LineSeriesRenderer.LineSample> {

    private int colorA;
    private int colorB;
    private int colorC;
    /**
     * colorD is used only by the legend; draw paints lines with colorA, colorB and colorC alone.
     */
    private int colorD;
    private int iconOffset;
    /**
     * The marker bitmap is decoded on the first marked point and then shared by every marker.
     */
    private Bitmap markerIcon;

    public LineSeriesRenderer(Context context, IndicatorConfig config, int panelIndex) {
        super(context, config, panelIndex);

        colorA = ContextCompat.getColor(context, ChartColors.lineColorA);
        colorB = ContextCompat.getColor(context, ChartColors.lineColorB);
        colorC = ContextCompat.getColor(context, ChartColors.lineColorC);
        colorD = ContextCompat.getColor(context, ChartColors.lineColorD);
        iconOffset = ContextCompat.getColor(context, ChartColors.lineMarkerColor);
    }

    @Override
    public ValueRange getValueRange() {
        // If no displayed sample has values, the range comes back inverted as max
        // -Double.MAX_VALUE and min Double.MAX_VALUE.
        double maxValue = -Double.MAX_VALUE;
        double minValue = Double.MAX_VALUE;
        int startPos = viewport.getDisplayStartIndex();
        int endPos = viewport.getDisplayEndIndex();
        // Only the displayed window counts; endPos is exclusive. Hidden samples and samples
        // without lineValues are left out of the range, as in draw.
        for (int i = startPos; i < endPos; ++i) {
            LineSample sample = samples.get(i);
            StockData data = sample.hidden ? null : stockData.get(sample.key);
            if (data != null && data.lineValues != null) {
                maxValue = MathUtil.max(maxValue, data.lineValues.valueA, data.lineValues.valueB, data.lineValues.valueC);
                minValue = MathUtil.min(minValue, data.lineValues.valueA, data.lineValues.valueB, data.lineValues.valueC);
            }
        }
        return new ValueRange(maxValue, minValue);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float cellWidth, double unitValueHeight, int widthMargin, int heightMargin) {
        if (stockData.size() == 0) {
            return;
        }

        // Markers are collected during the loop and drawn together at the end, so that no line
        // segment is painted over them.
        ArrayList<Marker> markers = new ArrayList<>();

        // The previous points persist across skipped samples, so a hidden sample or one without
        // data is bridged by a segment between its neighbours.
        PointF prevPointA = new PointF();
        PointF prevPointB = new PointF();
        PointF prevPointC = new PointF();
        boolean hasPrev = false;
        float halfCellWidth = cellWidth / 2;
        paint.setStrokeWidth(3);
        int startPos = viewport.getDisplayStartIndex();
        int endPos = viewport.getDisplayEndIndex();
        for (int i = startPos; i < endPos; ++i) {
            LineSample sample = samples.get(i);
            StockData data = sample.hidden ? null : stockData.get(sample.key);
            if (data == null || data.lineValues == null) {
                continue;
            }
            float left = (i - startPos) * cellWidth;
            float yA = (float) ((viewport.getMaxValue() - data.lineValues.valueA) * unitValueHeight);
            float yB = (float) ((viewport.getMaxValue() - data.lineValues.valueB) * unitValueHeight);
            // All three y values use the same viewport maximum and scale, so the three lines share
            // one vertical axis.
            float yC = (float) ((viewport.getMaxValue() - data.lineValues.valueC) * unitValueHeight);
            // The first drawn sample has no on-screen predecessor, so it only records its
            // points.
            if (hasPrev) {
                paint.setColor(colorA);
                canvas.drawLine(prevPointA.x, prevPointA.y, left + halfCellWidth, yA, paint);
                paint.setColor(colorB);
                canvas.drawLine(prevPointB.x, prevPointB.y, left + halfCellWidth, yB, paint);
                paint.setColor(colorC);
                canvas.drawLine(prevPointC.x, prevPointC.y, left + halfCellWidth, yC, paint);
            }
            prevPointA.set(left + halfCellWidth, yA);
            prevPointB.set(left + halfCellWidth, yB);
            prevPointC.set(left + halfCellWidth, yC);
            hasPrev = true;

            // The marker's high and low y come from the sample's first and second values, not from
            // the line values.
            if (data.lineValues.marked) {
                Marker marker = new Marker(left + halfCellWidth, iconOffset);
                marker.highY = (float) ((viewport.getMaxValue() - sample.first) * unitValueHeight);
                marker.lowY = (float) ((viewport.getMaxValue() - sample.second) * unitValueHeight);
                if (markerIcon == null) {
                    markerIcon = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.lineMarkerIcon);
                }
                marker.bitmap = markerIcon;
                markers.add(marker);
            }
        }

        // The collected markers are handed to the base class's drawMarkers once, after every
        // segment has been drawn.
        drawMarkers(canvas, paint, widthMargin, heightMargin, markers);
    }

    @Override
    public LegendData getLegend(int index, int precision) {
        // A negative index leaves both samples null, so every legend value reads "--" and no icons
        // appear.
        LineSample sample0 = index < 0 ? null : samples.get(index);
        // The previous sample is clamped to index 0; at index 0 it is the same sample, so every
        // comparison is equal and no trend icons are shown.
        LineSample sample1 = index < 0 ? null : samples.get(Math.max(0, index - 1));
        StockData data0 = sample0 == null || sample0.hidden ? null : stockData.get(sample0.key);
        StockData data1 = sample1 == null || sample1.hidden ? null : stockData.get(sample1.key);
        Bitmap bitmap1 = null;
        Bitmap bitmap2 = null;
        Bitmap bitmap3 = null;
        Bitmap bitmap4 = null;
        // Trend icons compare the current values with the previous sample
        if (data0 != null && data0.lineValues != null && data1 != null && data1.lineValues != null) {
            int compare = MathUtil.compare(data0.lineValues.valueA, data1.lineValues.valueA);
            // A positive comparison shows the rise icon, a negative one the fall icon, and equal
            // values leave the slot null.
            if (compare > 0) {
                bitmap1 = theme.getRiseIcon(context);
            } else if (compare < 0) {
                bitmap1 = theme.getFallIcon(context);
            }
            compare = MathUtil.compare(data0.lineValues.valueB, data1.lineValues.valueB);
            if (compare > 0) {
                bitmap2 = theme.getRiseIcon(context);
            } else if (compare < 0) {
                bitmap2 = theme.getFallIcon(context);
            }
            compare = MathUtil.compare(data0.lineValues.valueC, data1.lineValues.valueC);
            if (compare > 0) {
                bitmap3 = theme.getRiseIcon(context);
            } else if (compare < 0) {
                bitmap3 = theme.getFallIcon(context);
            }
            compare = MathUtil.compare(data0.lineValues.valueD, data1.lineValues.valueD);
            if (compare > 0) {
                bitmap4 = theme.getRiseIcon(context);
            } else if (compare < 0) {
                bitmap4 = theme.getFallIcon(context);
            }
        }
        // Values use the requested precision; a missing or hidden current sample shows "--", while
        // the icons rely on both samples.
        String[] texts = new String[] {
                context.getString(ChartStrings.legendLineA, data0 == null || data0.lineValues == null ? "--" : NumberFormatter.format(data0.lineValues.valueA, precision)),
                context.getString(ChartStrings.legendLineB, data0 == null || data0.lineValues == null ? "--" : NumberFormatter.format(data0.lineValues.valueB, precision)),
                context.getString(ChartStrings.legendLineC, data0 == null || data0.lineValues == null ? "--" : NumberFormatter.format(data0.lineValues.valueC, precision)),
                context.getString(ChartStrings.legendLineD, data0 == null || data0.lineValues == null ? "--" : NumberFormatter.format(data0.lineValues.valueD, precision)),
        };
        int[] texts_colors = new int[] {
                colorA,
                colorB,
                colorC,
                colorD,
        };
        Bitmap[] icons = new Bitmap[] {
                bitmap1,
                bitmap2,
                bitmap3,
                bitmap4,
        };
        return new LegendData(texts, texts_colors, icons);
    }

    @Override
    public void clearValues(int offset) {
        // The last offset samples are hidden; with 10 samples and an offset of 3, indices 7 to 9
        // are hidden, and an offset above the size hides all of them.
        int startPos = Math.max(0, samples.size() - offset);
        int endPos = samples.size();
        for (int i = startPos; i < endPos; ++i) {
            samples.get(i).hidden = true;
        }
    }

    @Override
    public void setData(List<Quote> quotes) {
        super.setData(quotes);
        if (quotes == null) {
            return;
        }
        // Rebuilding creates fresh samples, so hidden flags from clearValues are cleared.
        samples.clear();
        for (int i = 0; i < quotes.size(); ++i) {
            Quote quote = quotes.get(i);
            LineSample sample = new LineSample();
            sample.key = quote.stockId;
            sample.first = quote.first;
            sample.second = quote.second;
            samples.add(sample);
        }
    }

    final class LineSample {
        int key;
        double first;
        double second;
        boolean hidden;
    }
}
