/*
 * Turns a list of order-flow records into a minute chart. The medium-flow net of each record
 * (super and big buys minus super and big sells) is drawn as a vertical bar, and the running total
 * of those nets is drawn as a line. setDDEData rebuilds dataList and the minValue/maxValue range
 * before any drawing, and getCrossYText, the axis labels and drawBars all read that range.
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
 * 基于 mediumFlow 的净额柱与累计曲线指标图
 *
 */
public final class FundDeltaIndex extends BaseMinuteChart<FundDeltaIndex.DeltaEntry> {

    public FundDeltaIndex(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public void setDDEData(List<BigOrderFlow> ddeData, int daySize) {
        // The base class receives the list first; a null list then leaves the earlier entries and
        // range in place.
        super.setDDEData(ddeData, daySize);

        if (ddeData == null) {
            return;
        }

        // Starting both bounds at zero keeps zero inside the range, so minValue never ends
        // positive and maxValue never ends negative.
        minValue = maxValue = 0;
        dataList.clear();
        ArrayList<Double> flowList = new ArrayList<>();
        for (int i = 0; i < ddeData.size(); i++) {
            BigOrderFlow bof = ddeData.get(i);
            // Records lacking mediumFlow add no entry, so dataList can be shorter than ddeData and
            // indices can differ.
            if (bof.mediumFlow != null) {
                double flowSum = bof.mediumFlow.superBuy + bof.mediumFlow.bigBuy - bof.mediumFlow.superSell - bof.mediumFlow.bigSell;
                flowList.add(flowSum);
                // Summing the whole list gives the running total: nets 5, -2, 4 yield totals 5, 3,
                // 7.
                double deltaSum = TechnicalIndicators.SUM(flowList, flowList.size());
                dataList.add(new DeltaEntry(flowSum, deltaSum));

                maxValue = DoubleUtil.max(maxValue, flowSum, deltaSum);
                minValue = DoubleUtil.min(minValue, flowSum, deltaSum);
            }

        }
    }

    @Override
    public String getCrossYText(float y, int viewHeight) {
        // Maps y linearly from maxValue at the top to minValue at the bottom; with max 10, min
        // -10, height 200 and y = 50 it returns 10 - 20 * 50 / 200 = 5.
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
        DeltaEntry data = getCurrentData(dataList, viewWidth);
        super.drawTitle(canvas, paint, new String[] {
                context.getString(R.string.up_marketui_sdk_zjdk_title, data == null ? "--" : FormatUtil.toStringWithUnit(data.delta)),
                context.getString(R.string.up_marketui_sdk_zjdk_sum_title, data == null ? "--" : FormatUtil.toStringWithUnit(data.deltaSum)),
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
        // As minValue is at most zero, this equals maxValue * rate, the offset from the top where
        // value zero sits; bars and line are both measured from it.
        float baseY = (float) ((maxValue - Math.max(minValue, 0)) * rate);
        float x = 0f;
        for (int i = 0; i < dataList.size(); i++, x += itemWidth) {
            DeltaEntry data = dataList.get(i);
            float deltaY = (float) (data.delta * rate);
            float deltaSumY = (float) (data.deltaSum * rate);

            paint.setStrokeWidth(2f);
            paint.setColor(PriceColors.getTextColor(context, data.delta));
            // Positive nets rise above the baseline and negative ones drop below it.
            canvas.drawLine(x, baseY, x, baseY - deltaY, paint);

            paint.setStrokeWidth(3f);
            // The first entry only seeds lastPoint; each later one joins its running total to the
            // previous one.
            if (i > 0) {
                paint.setColor(theme.getDD2Color(context));
                canvas.drawLine(lastPoint.x, lastPoint.y, x, baseY - deltaSumY, paint);
            }
            lastPoint.set(x, baseY - deltaSumY);
        }
    }

    @Override
    public int getIndexId() {
        return 123;
    }

    /**
     * One drawn point: delta is a record's net, deltaSum the running total through that record.
     */
    final class DeltaEntry {
        double delta;
        double deltaSum;

        DeltaEntry(double delta, double deltaSum) {
            this.delta = delta;
            this.deltaSum = deltaSum;
        }
    }
}
