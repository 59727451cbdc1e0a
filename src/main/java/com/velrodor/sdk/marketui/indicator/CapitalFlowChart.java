/*
 * Turns each big-order flow entry into its net buying as a percentage of the quote's total amount,
 * keeps a running sum of those percentages, and draws each entry as a bar stacked on a cumulative
 * line. setData stores the amount and rebuilds the points from the last flow list whenever the
 * amount changes. setDDEData refills dataList and then calls notifyDisplayIndexChanged, which sets
 * maxValue and minValue from the visible points. onDrawView draws the grid and the bars against
 * that range, and onDrawText draws the current point's title and the range labels.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

/**
 * 净额占比及其累计和的指标图表
 */
public class CapitalFlowChart extends BaseIndicator<CapitalFlowChart.SumPoint> {
    /**
     * Divisor for every percentage, taken from amount in setData. While it is 0, no points are
     * built.
     */
    private double mTotalAmount = 0;

    public CapitalFlowChart(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public int getIndexId() {
        return 109;
    }

    @Override
    public boolean setData(UPMarketData data) {
        super.setData(data);
        // Rebuilds only when the amount differs under DoubleUtil.equals. It reuses the stored
        // ddeData and target size so every percentage is recomputed against the new divisor, and
        // returns true to report that the data changed.
        if (!DoubleUtil.equals(data.amount, mTotalAmount)) {
            mTotalAmount = data.amount;
            setDDEData(ddeData, getTargetSize());
            return true;
        }
        return false;
    }

    @Override
    public void setDDEData(List<BigOrderFlow> list, int requestSize) {
        super.setDDEData(list, requestSize);
        // Skipping on a zero total avoids dividing by it, and dataList keeps its previous points.
        if (list == null || mTotalAmount == 0) {
            return;
        }
        dataList.clear();
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BigOrderFlow flowEntity = list.get(i);
            // An entry without mediumFlow adds neither a point nor a term to the sum, so dataList
            // indices need not match list indices.
            if (flowEntity.mediumFlow == null) {
                continue;
            }
            // 净额占总量的百分比
            double value = (flowEntity.mediumFlow.hugeBuy + flowEntity.mediumFlow.bigBuy - flowEntity.mediumFlow.hugeSell - flowEntity.mediumFlow.bigSell) * 100 / mTotalAmount;
            values.add(value);
            // The window passed is the count of values so far, so each sum spans every percentage
            // up to this entry. Example: values 5, -2 and 3 give sums 5, 3 and 6.
            double sum = TechnicalIndicators.SUM(values, values.size());
            dataList.add(new SumPoint(value, sum));
        }
        lockDataIfNecessary(5);
        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }
        // The range must hold both ends of each bar, the cumulative row (sum) and the bar top (sum
        // + value). Example: value 5 and sum 3 contribute 8 and 3.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            SumPoint point = dataList.get(i);
            if (point != null) {
                maxValue = DoubleUtil.max(maxValue, point.value + point.sum, point.sum);
                minValue = DoubleUtil.min(minValue, point.value + point.sum, point.sum);
            }
        }
        // When no visible point is non-null, the sentinels remain, and a zero range replaces them.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = 0;
            maxValue = 0;
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // Row 0 maps to maxValue and row height to minValue. Example: max 10, min -10, height 200
        // and y 50 give 10 - 50 * 20 / 200 = 5.
        return FormatUtil.toString(maxValue - y * (maxValue - minValue) / height, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawIndicatorTitle(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);

        drawGridLines(canvas, paint, width, height);
        drawBars(canvas, paint, itemWidth, unitHeight);
    }

    private void drawIndicatorTitle(Canvas canvas, Paint paint, int width) {
        SumPoint data = getCurrentData(dataList, width);
        String[] values = new String[]{
            context.getString(R.string.up_marketui_sdk_zlzj_title, data == null ? "--" : FormatUtil.toString(data.value, host.getPrecise())),
            context.getString(R.string.up_marketui_sdk_zlzj_line_title, data == null ? "--" : FormatUtil.toString(data.sum, host.getPrecise())),
        };
        int[] colors = new int[]{theme.getDD1Color(context), theme.getDD2Color(context)};
        super.drawTitle(canvas, paint, values, colors);
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        // Splits the width into thirds. Only the two inner lines (i = 1 and 2) are drawn, and the
        // left and right edges are skipped.
        float vLineSpacing = width / 3.0f;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = i * vLineSpacing;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int margin = TrendStyle.getBaseTextMargin(context);
        // The max label sits at the top, with its baseline lowered by the height of "0" so the
        // text stays inside the margin. The min label's baseline sits one margin above the bottom.
        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), margin, margin + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), margin, height - margin, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        RectF rect = new RectF();
        PointF previousPoint = new PointF();
        float itemMargin = getItemMargin();
        // A bar spans left + itemMargin to left + itemWidth, so left + halfItemWidth is its
        // horizontal centre, where the cumulative line is anchored.
        float halfItemWidth = (itemWidth + itemMargin) / 2;
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();

        for (int i = startIndex; i < endIndex; i++) {
            SumPoint data = dataList.get(i);
            if (data == null) {
                continue;
            }
            // x is counted from the first visible index, so the first shown bar starts at 0.
            float left = (i - startIndex) * itemWidth;
            // Bars sit on the cumulative line: bottom is the row of sum and top the row of sum +
            // value, both measured down from maxValue.
            float top = (float) ((maxValue - data.sum - data.value) * unitHeight);
            float bottom = (float) ((maxValue - data.sum) * unitHeight);

            paint.setStrokeWidth(2);

            if (data.value > 0) {
                paint.setColor(theme.getRiseColor(context));
                // Rising bars are hollow outlines. The style is reset to FILL afterwards so
                // falling bars and later draws are filled.
                paint.setStyle(Paint.Style.STROKE);
                rect.set(left + itemMargin, top, left + itemWidth, bottom);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
            } else if (data.value < 0) {
                paint.setColor(theme.getFallColor(context));
                rect.set(left + itemMargin, top, left + itemWidth, bottom);
                canvas.drawRect(rect, paint);
            } else {
                paint.setColor(theme.getEqualColor(context));
                // With a zero value top equals bottom, so this draws a flat dash on the cumulative
                // row.
                canvas.drawLine(left + itemMargin, top, left + itemWidth, bottom, paint);
            }

            paint.setStrokeWidth(3);
            // Joins the previous bar's cumulative point to this one's. No segment is drawn for the
            // first visible index.
            if (i > startIndex) {
                paint.setColor(theme.getDD2Color(context));
                canvas.drawLine(previousPoint.x, previousPoint.y, left + halfItemWidth, bottom, paint);
            }

            previousPoint.set(left + halfItemWidth, bottom);
        }
    }

    /**
     * One entry's percentage (value) and the running total up to it (sum).
     */
    final class SumPoint {
        double value;
        double sum;

        SumPoint(double v, double s) {
            value = v;
            sum = s;
        }
    }
}
