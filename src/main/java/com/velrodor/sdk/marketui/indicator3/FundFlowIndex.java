/*
 * Builds a minute chart from order-flow records using bigFlow. Each record's net (super plus big
 * buys, less super plus big sells) is a vertical bar, and the cumulative net is a line drawn over
 * the bars. setDDEData must run before drawing because it fills dataList and sets minValue and
 * maxValue, the shared range that getCrossYText, the axis labels and drawBars convert to pixels.
 */
package com.velrodor.sdk.marketui.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金流向指标图：净额柱与累计曲线
 *
 */
public final class FundFlowIndex extends BaseMinuteChart<FundFlowIndex.FlowEntry> {

    public FundFlowIndex(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public void setDDEData(List<BigOrderFlow> ddeData, int daySize) {
        // The base class is updated before the null check, so a null list keeps the last computed
        // entries and range.
        super.setDDEData(ddeData, daySize);

        if (ddeData == null) {
            return;
        }

        // Zero is the starting value of both bounds, so the range always spans zero.
        minValue = maxValue = 0;
        dataList.clear();
        ArrayList<Double> flowList = new ArrayList<>();
        for (int i = 0; i < ddeData.size(); i++) {
            BigOrderFlow bof = ddeData.get(i);
            // A record without bigFlow is skipped and adds no column, so later columns shift left.
            if (bof.bigFlow != null) {
                double flowSum = bof.bigFlow.superBuy + bof.bigFlow.bigBuy - bof.bigFlow.superSell - bof.bigFlow.bigSell;
                flowList.add(flowSum);
                // The sum over all collected nets is the running total; nets 3, 4, -5 give 3, 7,
                // 2.
                double value = TechnicalIndicators.SUM(flowList, flowList.size());
                dataList.add(new FlowEntry(flowSum, value));

                maxValue = DoubleUtil.max(maxValue, flowSum, value);
                minValue = DoubleUtil.min(minValue, flowSum, value);
            }
        }
    }

    @Override
    public String getCrossYText(float y, int viewHeight) {
        // Converts a touch height to a value: y = 0 gives maxValue and y = viewHeight gives
        // minValue; with max 8, min -4, height 120 and y = 30 it gives 8 - 12 * 30 / 120 = 5.
        return FormatUtil.toStringWithUnit(maxValue - (maxValue - minValue) * y / viewHeight);
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        drawTitles(canvas, paint, viewWidth);
        drawAxisLabels(canvas, paint, viewHeight);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        float itemWidth = getItemWidth(viewWidth);
        double rate = getUnitHeight(viewHeight);

        drawAxisLines(canvas, paint, viewWidth, viewHeight);

        drawBars(canvas, paint, itemWidth, rate);
    }

    private void drawTitles(Canvas canvas, Paint paint, int viewWidth) {
        FlowEntry data = getCurrentData(dataList, viewWidth);
        super.drawTitle(canvas, paint, new String[] {
                context.getString(R.string.up_marketui_sdk_zjlx_title, data == null ? "--" : FormatUtil.toStringWithUnit(data.flow)),
                context.getString(R.string.up_marketui_sdk_zjlx_sum_title, data == null ? "--" : FormatUtil.toStringWithUnit(data.flowSum)),
        }, new int[] { theme.getDD1Color(context), theme.getDD2Color(context) });
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int viewHeight) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int basePadding = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(FormatUtil.toStringWithUnit(maxValue), basePadding, basePadding + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toStringWithUnit(minValue), basePadding, viewHeight - basePadding, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float itemWidth, double rate) {
        PointF lastPoint = new PointF();
        // With minValue never above zero, this reduces to maxValue * rate, the pixel offset of
        // value zero from which both the bar and the line are drawn.
        float baseY = (float) ((maxValue - Math.max(minValue, 0)) * rate);
        float x = 0f;
        for (int i = 0; i < dataList.size(); i++, x += itemWidth) {
            FlowEntry data = dataList.get(i);
            float flowY = (float) (data.flow * rate);
            float flowSumY = (float) (data.flowSum * rate);

            paint.setStrokeWidth(2f);
            paint.setColor(PriceColors.getTextColor(context, data.flow));
            // The bar extends from the zero line by flow * rate, up for a positive net and down
            // for a negative one, with a colour picked from the value.
            canvas.drawLine(x, baseY, x, baseY - flowY, paint);

            paint.setStrokeWidth(3f);
            // Drawn only from the second entry on, joining the previous running-total point to
            // this one; the first entry just records its point.
            if (i > 0) {
                paint.setColor(theme.getDD2Color(context));
                canvas.drawLine(lastPoint.x, lastPoint.y, x, baseY - flowSumY, paint);
            }
            lastPoint.set(x, baseY - flowSumY);
        }
    }

    @Override
    public int getIndexId() {
        return 111;
    }

    /**
     * flow is a record's net, flowSum the running total through that record.
     */
    final class FlowEntry {
        double flow;
        double flowSum;

        FlowEntry(double flow, double flowSum) {
            this.flow = flow;
            this.flowSum = flowSum;
        }
    }
}
