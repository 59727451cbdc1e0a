/*
 * Plots four smoothed net-flow ratios as line series. setParentChart stores the parent quote's
 * baseValue, and onBindEntries turns each item's four inflow-minus-outflow pairs into percentages
 * of that base, smooths each series with a window of 10 and stores one RatioPoint per item in
 * visibleData. onReset fits maxValue and minValue to the displayed points. onDrawBase draws the
 * grid and lines from them, and onDrawMain draws the legend for the selected point and the axis
 * labels. While the base is zero, binding entries empties the data, so a parent with a non-zero
 * base must be set first.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Four smoothed flow ratio lines, relative to the quote's base value.
 */
public class RatioLineChart extends BaseIndicator<RatioLineChart.RatioPoint> {

    /**
     * Denominator for every ratio; it stays 0 until a parent with a different base value is set.
     */
    private double mBaseValue = 0;

    public RatioLineChart(Context context, AbstractChartRenderer.Callback callback, int dim) {
        super(context, callback, dim, 0L);
    }

    /**
     * Four legend lines for the point that getItemAt picks at width, each showing "--" when no
     * point is picked, in the same colours as the lines.
     */
    private void drawLegend(Canvas canvas, Paint paint, int width) {
        RatioPoint point = getItemAt(visibleData, width);
        super.drawTextLines(canvas, paint, new String[] {
                context.getString(ChartStrings.first_ratio, point == null ? "--" : NumberFormatter.format(point.ratio1, callback.getPrecise())),
                context.getString(ChartStrings.second_ratio, point == null ? "--" : NumberFormatter.format(point.ratio2, callback.getPrecise())),
                context.getString(ChartStrings.third_ratio, point == null ? "--" : NumberFormatter.format(point.ratio3, callback.getPrecise())),
                context.getString(ChartStrings.fourth_ratio, point == null ? "--" : NumberFormatter.format(point.ratio4, callback.getPrecise())),
        }, new int[] {
                theme.getFirstRatioColor(context),
                theme.getSecondRatioColor(context),
                theme.getThirdRatioColor(context),
                theme.getFourthRatioColor(context),
        });
    }

    /**
     * Each series is a polyline through the centres of the item slots: x is the slot start plus
     * half a step, and y maps a ratio so that maxValue is at the top.
     */
    private void drawLines(Canvas canvas, Paint paint, float step, double scaleValue) {
        PointF lastPoint1 = new PointF();
        PointF lastPoint2 = new PointF();
        PointF lastPoint3 = new PointF();
        PointF lastPoint4 = new PointF();
        float offset = step / 2.0f;
        paint.setStrokeWidth(3.0f);
        int start = getDisplayStartIndex(), end = getDisplayEndIndex();
        for (int i = start; i < end; ++i) {
            RatioPoint point = visibleData.get(i);
            // A null point is skipped without updating the last positions, so the next segment
            // begins from whatever they hold.
            if (point == null) {
                continue;
            }
            float x = (i - start) * step + offset;
            float y1 = (float) ((maxValue - point.ratio1) * scaleValue);
            float y2 = (float) ((maxValue - point.ratio2) * scaleValue);
            float y3 = (float) ((maxValue - point.ratio3) * scaleValue);
            float y4 = (float) ((maxValue - point.ratio4) * scaleValue);
            // The first displayed point only seeds the last positions; segments are drawn from the
            // second point on.
            if (i > start) {
                paint.setColor(theme.getFirstRatioColor(context));
                canvas.drawLine(lastPoint1.x, lastPoint1.y, x, y1, paint);

                paint.setColor(theme.getSecondRatioColor(context));
                canvas.drawLine(lastPoint2.x, lastPoint2.y, x, y2, paint);

                paint.setColor(theme.getThirdRatioColor(context));
                canvas.drawLine(lastPoint3.x, lastPoint3.y, x, y3, paint);

                paint.setColor(theme.getFourthRatioColor(context));
                canvas.drawLine(lastPoint4.x, lastPoint4.y, x, y4, paint);
            }
            lastPoint1.set(x, y1);
            lastPoint2.set(x, y2);
            lastPoint3.set(x, y3);
            lastPoint4.set(x, y4);
        }
    }

    /**
     * Draws only the inner two of the four third-lines, at one and two thirds of the width.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        int idx = 0, count = 4;
        float step = width / 3.0f;

        // grid
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);
        for (idx = 0; idx < count; ++idx) {
            float x = step * idx;
            if (idx > 0 && idx < count - 1) {
                canvas.drawLine(x, 0.0f, x, height, paint);
            }
        }
    }

    /**
     * Writes maxValue at the top left, lowered by a digit's height, and minValue at the bottom
     * left.
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, rect);

        int offset = ChartDimens.getAxisTextPadding(context);
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), offset, offset + rect.height(), paint);
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), offset, height - offset, paint);
    }

    @Override
    public String formatYValue(float value, int height) {
        // Inverse of the line mapping: max 4, min -2, height 300 and y 150 give 4 - 6 * 150 / 300
        // = 1.
        return NumberFormatter.format(maxValue - (maxValue - minValue) * value / height, callback.getPrecise());
    }

    @Override
    public int getIndicatorId() {
        return 4013;
    }

    @Override
    public void onReset() {
        // With no points, the previous range is kept.
        if (visibleData.isEmpty()) {
            return;
        }
        // Sentinels let the first non-null point set both bounds, so the range fits the data
        // exactly rather than including zero: ratios from 1.5 to 3 give 3 and 1.5.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = getDisplayStartIndex(), end = getDisplayEndIndex(); i < end; ++i) {
            RatioPoint point = visibleData.get(i);
            if (point == null) {
                continue;
            }
            maxValue = MathUtil.max(maxValue, point.ratio1, point.ratio2, point.ratio3, point.ratio4);
            minValue = MathUtil.min(minValue, point.ratio1, point.ratio2, point.ratio3, point.ratio4);
        }
        // If every displayed point was null, the sentinels remain and both bounds fall back to 0.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0.0d;
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float step = getItemSpacing(width);
        double scale = scaleValue(height);

        drawGrid(canvas, paint, width, height);
        drawLines(canvas, paint, step, scale);
    }

    @Override
    public void onBindEntries(List<DdeRankItem> data) {
        super.onBindEntries(data);
        // With no data visibleData keeps its old points; with a zero base it is emptied.
        if (mBaseValue == 0) {
            visibleData.clear();
            maxValue = minValue = 0;
            return;
        }
        if (data == null) {
            return;
        }
        // Each series list holds every ratio so far, in item order, and is smoothed again after
        // each addition, so point n reflects only items up to n.
        visibleData.clear();
        ArrayList<Double> list1 = new ArrayList<Double>();
        ArrayList<Double> list2 = new ArrayList<Double>();
        ArrayList<Double> list3 = new ArrayList<Double>();
        ArrayList<Double> list4 = new ArrayList<Double>();
        for(int i = 0; i < data.size(); i++) {
            DdeRankItem item = data.get(i);
            MflowTrendItem item1 = item.flowTrend;
            // Items without flowTrend add no point, so visibleData can end up shorter than data.
            if(item1 != null) {
                // Net flow as a percentage of the base: inflow 1500, outflow 500 and base 20000
                // give 5.0.
                list1.add((item1.inflow1 - item1.outflow1) * 100.0 / mBaseValue);
                list2.add((item1.inflow2 - item1.outflow2) * 100.0 / mBaseValue);
                list3.add((item1.inflow3 - item1.outflow3) * 100.0 / mBaseValue);
                list4.add((item1.inflow4 - item1.outflow4) * 100.0 / mBaseValue);
                double ratio1 = ArrayUtil.movingAverage(list1, 10);
                double ratio2 = ArrayUtil.movingAverage(list2, 10);
                double ratio3 = ArrayUtil.movingAverage(list3, 10);
                double ratio4 = ArrayUtil.movingAverage(list4, 10);
                visibleData.add(new RatioPoint(ratio1, ratio2, ratio3, ratio4));
            }

        }

        clearValues(5);
        onReset();
    }

    @Override
    public boolean setParentChart(StockQuote parentChart) {
        // The base class is always given the parent; the return value reports only whether the
        // base value changed.
        super.setParentChart(parentChart);
        // A null parent, or one whose base MathUtil.isEqual finds equal to the current one,
        // changes nothing and returns false.
        if (parentChart != null && !MathUtil.isEqual(parentChart.baseValue, mBaseValue)) {

            mBaseValue = parentChart.baseValue;
            resizeEntries(entries, getDataCount());
            return true;
        }
        return false;
    }

    /**
     * Holds one smoothed value per series for a single item, in the first-to-fourth order that the
     * lines and legend use.
     */
    final class RatioPoint {
        double ratio1;
        double ratio2;
        double ratio3;
        double ratio4;

        RatioPoint(double ratio1, double ratio2, double ratio3, double ratio4) {
            this.ratio1 = ratio1;
            this.ratio2 = ratio2;
            this.ratio3 = ratio3;
            this.ratio4 = ratio4;
        }
    }
}
