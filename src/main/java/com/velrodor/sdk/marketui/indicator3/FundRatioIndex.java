/*
 * Charts the running net amounts of four order sizes (super, big, medium, small) from each
 * record's mediumFlow as four lines, each expressed as a percentage of a base amount taken from
 * the market data. setData tracks the base amount and rebuilds the entries whenever it changes.
 * setDDEData computes per-record percentages and running totals, then notifyDisplayIndexChanged
 * recomputes minValue and maxValue, which the axis labels, crosshair text and drawCurves use.
 * Values are formatted with host.getPrecise() decimals rather than with units, and nothing is
 * built until a nonzero base amount has arrived.
 */
package com.velrodor.sdk.marketui.indicator3;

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
 * 超大单、大单、中单、小单净额累计占比指标图
 *
 */
public class FundRatioIndex extends BaseMinuteChart<FundRatioIndex.BlockEntry> {
    /**
     * Zero until the first setData; setDDEData does nothing while it stays zero, which keeps the
     * percentage divisions from dividing by zero.
     */
    private double baseAmount = 0; // 计算占比的基数，取自 data.am

    public FundRatioIndex(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public boolean setData(UPMarketData data) {
        // data must be non-null, since its am field is read right after the base-class call.
        super.setData(data);
        // Only a change of the base amount triggers a rebuild; the stored ddeData list is
        // recomputed against the new base, and true reports that this happened.
        if (!DoubleUtil.equals(data.am, baseAmount)) {
            baseAmount = data.am;
            setDDEData(ddeData, getTargetSize());
            return true;
        }
        return false;
    }

    @Override
    public void setDDEData(List<BigOrderFlow> ddeData, int daySize) {
        super.setDDEData(ddeData, daySize);

        // Both the list and a nonzero base are needed; when either is missing, the previous
        // entries stay in dataList.
        if (ddeData == null || baseAmount == 0) {
            return;
        }

        dataList.clear();
        ArrayList<Double> superBuyList = new ArrayList<>();
        ArrayList<Double> bigBuyList = new ArrayList<>();
        ArrayList<Double> midBuyList = new ArrayList<>();
        ArrayList<Double> smallBuyList = new ArrayList<>();
        for (int i = 0; i < ddeData.size(); i++) {
            BigOrderFlow bof = ddeData.get(i);
            if (bof.mediumFlow != null) {
                // Each size's net becomes a percentage of the base: with a base of 1000, a super
                // net of 20 gives 2.0.
                superBuyList.add((bof.mediumFlow.superBuy - bof.mediumFlow.superSell) * 100.0 / baseAmount);
                bigBuyList.add((bof.mediumFlow.bigBuy - bof.mediumFlow.bigSell) * 100.0 / baseAmount);
                midBuyList.add((bof.mediumFlow.midBuy - bof.mediumFlow.midSell) * 100.0 / baseAmount);
                smallBuyList.add((bof.mediumFlow.smallBuy - bof.mediumFlow.smallSell) * 100.0 / baseAmount);
                // Summing each whole list gives running totals; super percentages of 2.0 then 1.0
                // give entries of 2.0 and 3.0.
                double superBuy = TechnicalIndicators.SUM(superBuyList, superBuyList.size());
                double bigBuy = TechnicalIndicators.SUM(bigBuyList, bigBuyList.size());
                double midBuy = TechnicalIndicators.SUM(midBuyList, midBuyList.size());
                double smallBuy = TechnicalIndicators.SUM(smallBuyList, smallBuyList.size());
                dataList.add(new BlockEntry(superBuy, bigBuy, midBuy, smallBuy));
            }
        }

        lockDataIfNecessary(30);
        // The range is recomputed only after the entries are rebuilt and lockDataIfNecessary has
        // run.
        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        // With no entries, the previous range is kept.
        if (dataList.isEmpty()) {
            return;
        }

        // Sentinels let the first non-null entry set both bounds; unlike a zero start, this range
        // need not include zero.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = 0; i < dataList.size(); i++) {
            BlockEntry data = dataList.get(i);
            if (data != null) {
                maxValue = DoubleUtil.max(maxValue, data.superValue, data.bigValue, data.midValue, data.smallValue);
                minValue = DoubleUtil.min(minValue, data.superValue, data.bigValue, data.midValue, data.smallValue);
            }
        }
        // If every entry was null, the sentinels survive and the range collapses to zero.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0.0;
        }
    }

    @Override
    public String getCrossYText(float y, int viewHeight) {
        // Uses the same top-to-bottom linear mapping as the axis, shown with the host's precision;
        // with max 4, min -2, height 300 and y = 100 it gives 4 - 6 * 100 / 300 = 2.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / viewHeight, host.getPrecise());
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

        drawCurves(canvas, paint, itemWidth, rate);
    }

    private void drawTitles(Canvas canvas, Paint paint, int viewWidth) {
        BlockEntry data = getCurrentData(dataList, viewWidth);
        // The four titles use the same four theme colours, in the same order, as the curves.
        super.drawTitle(canvas, paint, new String[] {
                context.getString(R.string.up_marketui_sdk_zjby_super_title, data == null ? "--" : FormatUtil.toString(data.superValue, host.getPrecise())),
                context.getString(R.string.up_marketui_sdk_zjby_big_title, data == null ? "--" : FormatUtil.toString(data.bigValue, host.getPrecise())),
                context.getString(R.string.up_marketui_sdk_zjby_mid_title, data == null ? "--" : FormatUtil.toString(data.midValue, host.getPrecise())),
                context.getString(R.string.up_marketui_sdk_zjby_small_title, data == null ? "--" : FormatUtil.toString(data.smallValue, host.getPrecise()))
        }, new int[] { theme.getDD1Color(context), theme.getDD2Color(context), theme.getDD3Color(context), theme.getDD4Color(context) });
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int viewHeight) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int basePadding = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), basePadding, basePadding + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), basePadding, viewHeight - basePadding, paint);
    }

    private void drawCurves(Canvas canvas, Paint paint, float itemWidth, double rate) {
        PointF lastSuperPoint = new PointF();
        PointF lastBigPoint = new PointF();
        PointF lastMidPoint = new PointF();
        PointF lastSmallPoint = new PointF();
        paint.setStrokeWidth(3f);
        float x = 0f;
        for (int i = 0; i < dataList.size(); i++) {
            BlockEntry bData = dataList.get(i);
            if (bData != null) {
                // Each curve's y is its distance below maxValue scaled by rate, so maxValue lies
                // on the top edge.
                float superY = (float) ((maxValue - bData.superValue) * rate);
                float bigY = (float) ((maxValue - bData.bigValue) * rate);
                float midY = (float) ((maxValue - bData.midValue) * rate);
                float smallY = (float) ((maxValue - bData.smallValue) * rate);
                // Lines join each entry to the previous one drawn; the first entry only seeds the
                // four last points.
                if (i > 0) {
                    paint.setColor(theme.getDD1Color(context));
                    canvas.drawLine(lastSuperPoint.x, lastSuperPoint.y, x, superY, paint);
                    paint.setColor(theme.getDD2Color(context));
                    canvas.drawLine(lastBigPoint.x, lastBigPoint.y, x, bigY, paint);
                    paint.setColor(theme.getDD3Color(context));
                    canvas.drawLine(lastMidPoint.x, lastMidPoint.y, x, midY, paint);
                    paint.setColor(theme.getDD4Color(context));
                    canvas.drawLine(lastSmallPoint.x, lastSmallPoint.y, x, smallY, paint);
                }

                lastSuperPoint.set(x, superY);
                lastBigPoint.set(x, bigY);
                lastMidPoint.set(x, midY);
                lastSmallPoint.set(x, smallY);
                // x advances only for non-null entries, so a null entry leaves no gap.
                x += itemWidth;
            }
        }
    }

    @Override
    public int getIndexId() {
        return 110;
    }

    /**
     * Running percentages for the four order sizes at one record.
     */
    final class BlockEntry {
        double bigValue;
        double midValue;
        double smallValue;
        double superValue;

        /**
         * Arguments come in the order super, big, mid, small, which differs from the field order.
         */
        BlockEntry(double superB, double big, double mid, double small) {
            this.superValue = superB;
            this.bigValue = big;
            this.midValue = mid;
            this.smallValue = small;
        }
    }
}
