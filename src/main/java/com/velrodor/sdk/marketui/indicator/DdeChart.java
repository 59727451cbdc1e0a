/*
 * Turns BigOrderFlow records into four net-flow lines, one each for the super, big, mid and small
 * order tiers, and draws them over two vertical grid lines with max and min axis labels. setData
 * watches the quote's amount and rebuilds the series through setDDEData when it changes.
 * setDDEData fills dataList and then calls notifyDisplayIndexChanged, which rescans only the
 * visible window to set maxValue and minValue. The title, axis and line drawing all read that
 * range, so it must be refreshed after any data or window change.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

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
 * DDE独立指标
 */
public class DdeChart extends BaseIndicator<DdeChart.DdeEntry> {

    /**
     * Last amount seen by setData. Zero means no rebuild has happened yet, and setDDEData
     * returns early while it stays zero.
     */
    private double amount = 0.0;

    public DdeChart(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    /**
     * Calls the base first. It then rebuilds only when amount changes, and returns true only in
     * that case, so an unchanged amount never redoes the statistics.
     */
    @Override
    public boolean setData(UPMarketData data) {
        super.setData(data);

        if (!DoubleUtil.equals(data.amount, amount)) {
            this.amount = data.amount;
            // Every stored value is a percentage of amount, so the series is rebuilt from the
            // base's ddeData and getTargetSize() whenever amount changes.
            setDDEData(ddeData, getTargetSize()); // 当amount变化时，重新计算dde成交统计
            return true;
        }

        return false;
    }

    @Override
    public void setDDEData(List<BigOrderFlow> bigOrderFlows, int position) {
        super.setDDEData(bigOrderFlows, position);
        // amount is the divisor below, so zero would give infinite or NaN values. On either early
        // return the previous dataList is kept unchanged.
        if (bigOrderFlows == null || amount == 0.0) {
            return;
        }
        dataList.clear();
        ArrayList<Double> dde1List = new ArrayList<>();
        ArrayList<Double> dde2List = new ArrayList<>();
        ArrayList<Double> dde3List = new ArrayList<>();
        ArrayList<Double> dde4List = new ArrayList<>();
        for (int i = 0; i < bigOrderFlows.size(); i++) {
            BigOrderFlow f = bigOrderFlows.get(i);
            // Records without mediumFlow add no entry, so dataList can be shorter than
            // bigOrderFlows and its indices then differ from the record indices.
            if (f.mediumFlow != null) {
                // Each value is net buy minus sell as a percentage of amount: superBuy 300,
                // superSell 100 and amount 10000 give (300 - 100) * 100 / 10000 = 2.0.
                dde1List.add((f.mediumFlow.superBuy - f.mediumFlow.superSell) * 100.0 / amount);
                dde2List.add((f.mediumFlow.bigBuy - f.mediumFlow.bigSell) * 100.0 / amount);
                dde3List.add((f.mediumFlow.midBuy - f.mediumFlow.midSell) * 100.0 / amount);
                dde4List.add((f.mediumFlow.smallBuy - f.mediumFlow.smallSell) * 100.0 / amount);
                double dde1 = TechnicalIndicators.SUM(dde1List, 10);
                double dde2 = TechnicalIndicators.SUM(dde2List, 10);
                double dde3 = TechnicalIndicators.SUM(dde3List, 10);
                double dde4 = TechnicalIndicators.SUM(dde4List, 10);
                // The entry keeps the four 10-period SUM results, not the single-record
                // percentages, and these are what the lines plot and the titles show.
                dataList.add(new DdeEntry(dde1, dde2, dde3, dde4));
            }

        }
        lockDataIfNecessary(5);
        notifyDisplayIndexChanged();

    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }
        // Opposite sentinels let the first non-null entry set both bounds, so unlike the bar
        // charts this range need not include zero.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            DdeEntry k = dataList.get(i);
            if (k != null) {
                maxValue = DoubleUtil.max(maxValue, k.superNet, k.bigNet, k.midNet, k.smallNet);
                minValue = DoubleUtil.min(minValue, k.superNet, k.bigNet, k.midNet, k.smallNet);
            }
        }
        // Only a window of null entries leaves the sentinels in place; zeroing them keeps the
        // labels and the y mapping off ±Double.MAX_VALUE.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = maxValue = 0;
        }
    }

    @Override
    public String getCrossYText(float y, int viewHeight) {

        // Maps y linearly from maxValue at the top to minValue at the bottom: max 4, min -2,
        // height 300 and y 150 give 4 - 6 * 150 / 300 = 1.0.
        double v = (maxValue - (maxValue - minValue) * y / viewHeight);
        return FormatUtil.toString(v, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawTitles(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float unitWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);

        drawGridLines(canvas, paint, width, height);
        drawLines(canvas, paint, unitWidth, unitHeight);
    }

    @Override
    public int getIndexId() {
        return 110;
    }

    private void drawTitles(Canvas canvas, Paint paint, int width) {
        DdeEntry dde = getCurrentData(dataList, width);

        String dde1 = context.getString(R.string.up_marketui_sdk_zjby_super_title, dde == null ? "--" : FormatUtil.toString(dde.superNet, host.getPrecise()));
        String dde2 = context.getString(R.string.up_marketui_sdk_zjby_big_title, dde == null ? "--" : FormatUtil.toString(dde.bigNet, host.getPrecise()));
        String dde3 = context.getString(R.string.up_marketui_sdk_zjby_mid_title, dde == null ? "--" : FormatUtil.toString(dde.midNet, host.getPrecise()));
        String dde4 = context.getString(R.string.up_marketui_sdk_zjby_small_title, dde == null ? "--" : FormatUtil.toString(dde.smallNet, host.getPrecise()));

        super.drawTitle(canvas, paint,
                new String[]{dde1, dde2, dde3, dde4},
                new int[]{theme.getDD1Color(context), theme.getDD2Color(context), theme.getDD3Color(context), theme.getDD4Color(context)});
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float dw = width / 3.0F;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        // Of the positions 0, w/3, 2w/3 and w, only the two inner ones are drawn, splitting the
        // chart into thirds with no line at either edge.
        for (int i = 0; i < 4; i++) {
            float x = i * dw;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // The bounds of "0" give a text height, so the max label's baseline sits one text height
        // plus the margin below the top and the min label's baseline sits the margin above the
        // bottom.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        int margin = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), margin, DrawCache.tempRect.height() + margin, paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), margin, height - margin, paint);
    }

    private void drawLines(Canvas canvas, Paint paint, float unitWidth, double unitHeight) {
        PointF last1 = new PointF();
        PointF last2 = new PointF();
        PointF last3 = new PointF();
        PointF last4 = new PointF();

        float margin = getItemMargin();
        // Centres each point between left + margin and left + unitWidth of its slot, where left
        // counts from the window start.
        float xDelta = (unitWidth + margin) / 2;
        paint.setStrokeWidth(3);

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            DdeEntry k = dataList.get(i);
            if (k != null) {
                float xCenter = (i - start) * unitWidth + xDelta;

                // A value equal to maxValue maps to y 0, and each unit below it moves the point
                // unitHeight further down.
                float y1 = (float) ((maxValue - k.superNet) * unitHeight);
                float y2 = (float) ((maxValue - k.bigNet) * unitHeight);
                float y3 = (float) ((maxValue - k.midNet) * unitHeight);
                float y4 = (float) ((maxValue - k.smallNet) * unitHeight);

                // The first visible entry only sets the start points; a null entry is skipped
                // without resetting them, so the next segment joins straight across the gap.
                if (i > start) {
                    paint.setColor(theme.getDD1Color(context));
                    canvas.drawLine(last1.x, last1.y, xCenter, y1, paint);
                    paint.setColor(theme.getDD2Color(context));
                    canvas.drawLine(last2.x, last2.y, xCenter, y2, paint);
                    paint.setColor(theme.getDD3Color(context));
                    canvas.drawLine(last3.x, last3.y, xCenter, y3, paint);
                    paint.setColor(theme.getDD4Color(context));
                    canvas.drawLine(last4.x, last4.y, xCenter, y4, paint);
                }

                last1.set(xCenter, y1);
                last2.set(xCenter, y2);
                last3.set(xCenter, y3);
                last4.set(xCenter, y4);
            }
        }
    }

    /**
     * One point per kept flow record, holding the four 10-period net-flow sums in the order super,
     * big, mid, small.
     */
    final class DdeEntry {
        double superNet;
        double bigNet;
        double midNet;
        double smallNet;

        DdeEntry(double superNet, double bigNet, double midNet, double smallNet) {
            this.superNet = superNet;
            this.bigNet = bigNet;
            this.midNet = midNet;
            this.smallNet = smallNet;
        }
    }
}
