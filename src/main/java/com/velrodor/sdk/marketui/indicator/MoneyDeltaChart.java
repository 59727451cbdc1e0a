/*
 * Draws net medium-order money flow as bars around a zero line. setDDEData turns each record that
 * has medium-flow data into a FlowPoint holding the net amount, a windowed three-entry sum and a
 * count of consecutive positive entries, then recomputes the bounds. notifyDisplayIndexChanged
 * takes minValue and maxValue from the visible window only, always keeping zero inside the range.
 * onDrawView places the bars against these bounds, and onDrawText prints the current point's three
 * values together with the bounds. The bounds must be refreshed whenever the visible window
 * changes, because drawing and the crosshair text read them directly.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股资金净量柱状指标组件
 *
 */
public final class MoneyDeltaChart extends BaseIndicator<MoneyDeltaChart.FlowPoint> {

    public MoneyDeltaChart(Context context, IndexPainter.IndexHost indexHost) {
        super(context, indexHost, 0);
    }

    /**
     * Records without mediumFlow are skipped entirely. They add no point and do not reset the
     * streak, so dataList can be shorter than ddeList.
     */
    @Override
    public void setDDEData(List<BigOrderFlow> ddeList, int type) {
        super.setDDEData(ddeList, type);
        if (ddeList == null) {
            return;
        }

        dataList.clear();
        List<Double> fList = new ArrayList<>();
        // 连续净流入的天数
        int preLx = 0;
        for (int i = 0, size = ddeList.size(); i < size; i++) {
            BigOrderFlow d = ddeList.get(i);
            if (d.mediumFlow != null) {
                // Net flow is active plus passive buys minus active plus passive sells.
                double f = d.mediumFlow.activeBuy + d.mediumFlow.passiveBuy - d.mediumFlow.activeSell - d.mediumFlow.passiveSell;
                fList.add(f);
                // sum3 comes from TechnicalIndicators.SUM with window 3, applied to the nets
                // collected so far.
                double sum3 = TechnicalIndicators.SUM(fList, 3);
                int lx;
                // The streak grows on each positive net and drops to 0 on a zero or negative one.
                // For example, nets 5, 3, -1, 2 give streaks 1, 2, 0, 1.
                if (f > 0) {
                    lx = preLx + 1;
                } else {
                    lx = 0;
                }
                dataList.add(new FlowPoint(f, sum3, lx));
                preLx = lx;
            }
        }
        // Refreshes the bounds for the new data before the next draw.
        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        // Empty data keeps the previous bounds.
        if (dataList.isEmpty()) {
            return;
        }

        // Starting both bounds at 0 keeps zero in range. Visible nets 4, -2, 7 give max 7 and min
        // -2, and all-positive data leaves min at 0.
        minValue = maxValue = 0.0;
        for (int i = getDisplayStartIndex(), endIndex = getDisplayEndIndex(); i < endIndex; i++) {
            FlowPoint p = dataList.get(i);
            maxValue = Math.max(maxValue, p.value);
            minValue = Math.min(minValue, p.value);
        }
    }

    @Override
    public String getCrossYText(float y, int height2) {
        // Linear inverse of the vertical mapping: the top edge reads maxValue and the bottom edge
        // reads minValue, formatted with a unit.
        return FormatUtil.toStringWithUnit(this.maxValue - (this.maxValue - minValue) * (double) y / height2);
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        // 绘制标题
        drawValueTitle(canvas, paint, width);
        // 绘制Y轴文字
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);

        // 绘制背景
        drawVerticalGrid(canvas, paint, width, height);
        // 绘制柱图
        drawBars(canvas, paint, itemWidth, unitHeight);
    }

    private void drawValueTitle(Canvas canvas, Paint paint, int width) {
        FlowPoint point = getCurrentData(dataList, width);

        super.drawTitle(canvas, paint, new String[] {
                context.getString(R.string.up_marketui_sdk_zjdk_jc_title, point == null ? "--" : FormatUtil.toStringWithUnit(point.value)),
                context.getString(R.string.up_marketui_sdk_zjdk_3day_title, point == null ? "--" : FormatUtil.toStringWithUnit(point.sum3)),
                context.getString(R.string.up_marketui_sdk_zjdk_lx_title, point == null ? "--" : String.valueOf(point.streak))
        }, new int[] {
                theme.getDD1Color(context),
                theme.getDD2Color(context),
                theme.getDD3Color(context),
        });
    }

    /**
     * Draws only the two inner dividers at one and two thirds of the width; edge positions i = 0
     * and i = 3 are skipped.
     */
    private void drawVerticalGrid(Canvas canvas, Paint paint, int width, int height) {
        // 把X轴平分为三份，只绘制中间两条竖线
        float dx = width * 1f / 3;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1f);
        for (int i = 0; i < 4; i++) {
            float stopX = dx * i;
            if (i > 0 && i < 3) {
                canvas.drawLine(stopX, 0, stopX, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height2) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));

        // 绘制Y轴顶部文字
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        float textBaseLine = TrendStyle.getBaseTextMargin(context);
        // The max label sits one digit height plus the margin below the top. The min label sits
        // the margin above the bottom.
        canvas.drawText(FormatUtil.toStringWithUnit(maxValue), textBaseLine, textBaseLine + DrawCache.tempRect.height(), paint);
        // 绘制Y轴底部文字
        canvas.drawText(FormatUtil.toStringWithUnit(minValue), textBaseLine, height2 - textBaseLine, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        RectF rect = new RectF();
        // notifyDisplayIndexChanged keeps minValue at or below 0, so Math.max yields 0 here. zeroY
        // is therefore the zero line, maxValue * unitHeight below the top.
        final float zeroY = (float) ((maxValue - Math.max(minValue, 0)) * unitHeight);
        final float itemMargin = getItemMargin();
        paint.setStrokeWidth(2f);

        float baseX = 0;
        for (int i = getDisplayStartIndex(), endIndex = getDisplayEndIndex(); i < endIndex; i++) {
            FlowPoint item = dataList.get(i);
            // Signed bar height: the rect edge at zeroY - height lies above the zero line for
            // positive nets and below it for negative ones.
            float height = (float) (item.value * unitHeight);
            if (item.value > 0) {
                paint.setColor(theme.getRiseColor(context));
                // Positive bars are outlined only. The style returns to FILL right after, so the
                // stroke style does not carry over to later bars.
                paint.setStyle(Paint.Style.STROKE);
                rect.set(baseX + itemMargin, zeroY, baseX + itemWidth, zeroY - height);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
            } else if (item.value < 0) {
                paint.setColor(theme.getFallColor(context));
                rect.set(baseX + itemMargin, zeroY, baseX + itemWidth, zeroY - height);
                canvas.drawRect(rect, paint);
            } else {
                paint.setColor(theme.getEqualColor(context));
                canvas.drawLine(baseX + itemMargin, zeroY, baseX + itemWidth, zeroY, paint);
            }
            // Bars start at x = 0 and advance one item width each; itemMargin only insets each
            // bar's left edge.
            baseX += itemWidth;
        }
    }

    @Override
    public int getIndexId() {
        return 123;
    }

    /**
     * Holds value (the net flow), sum3 (its windowed sum) and streak (the count of consecutive
     * positive nets ending at this entry).
     */
    final class FlowPoint {
        double value;
        double sum3;
        int streak;

        FlowPoint(double value, double sum3, int streak) {
            this.value = value;
            this.sum3 = sum3;
            this.streak = streak;
        }
    }
}
