/*
 * Draws a minute-chart indicator of net large-order flow from the stored big-order flow list.
 * setData watches the quote's amount and, when it changes, rebuilds the series through setDDEData.
 * setDDEData turns each tick into a percentage of that amount plus its running total, then
 * refreshes the vertical range. The draw callbacks only read dataList, maxValue and minValue, so
 * they show the last computed series as a bar per point stacked on a running-total line.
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
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

public class FundFlowIndicator extends BaseMinuteChart<FundFlowIndicator.Point> {
    /**
     * Quote amount the flows are divided by. While it is 0, setDDEData builds no points, so the
     * division never runs on zero.
     */
    private double baseAmount = 0;

    public FundFlowIndicator(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public boolean setData(UPMarketData data) {
        super.setData(data);
        // data must not be null. Values are recomputed, and true returned, only when amount
        // changes.
        if (!DoubleUtil.equals(data.amount, baseAmount)) {
            // Stored before the rebuild because setDDEData reads baseAmount as its divisor.
            baseAmount = data.amount;

            // 重新计算指标值
            setDDEData(ddeData, getTargetSize());

            return true;
        }
        return false;
    }

    @Override
    public void setDDEData(List<BigOrderFlow> tickDataList, int size) {
        super.setDDEData(tickDataList, size);
        // Returns after calling super, so dataList keeps its previous contents when the list is
        // null or no amount has arrived yet.
        if (tickDataList == null || baseAmount == 0) {
            return;
        }
        // Rebuilt from scratch on each call. Ticks without mediumFlow are skipped, so dataList
        // positions need not match tickDataList positions.
        dataList.clear();
        ArrayList<Double> sumList = new ArrayList<>();
        for (int i = 0; i < tickDataList.size(); i++) {
            BigOrderFlow data = tickDataList.get(i);
            if (data.mediumFlow == null) {
                continue;
            }
            // Net big and huge buying as a percentage of the amount: bigBuy 300, hugeBuy 200,
            // bigSell 100 and hugeSell 150 with amount 10000 give (500 - 250) * 100 / 10000 = 2.5.
            double value = (data.mediumFlow.bigBuy + data.mediumFlow.hugeBuy - data.mediumFlow.bigSell - data.mediumFlow.hugeSell) * 100.0 / baseAmount;
            sumList.add(value);
            // Summing over the whole list so far gives the running total through this tick, so
            // values 2.5 then -1.0 give sums 2.5 and 1.5.
            double sum = TechnicalIndicators.SUM(sumList, sumList.size());
            dataList.add(new Point(value, sum));
        }
        lockDataIfNecessary(30);
        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = 0; i < dataList.size(); i++) {
            Point point = dataList.get(i);
            if (point == null) {
                continue;
            }
            // The range covers each bar tip value+sum and each running total sum.
            maxValue = Math.max(maxValue, Math.max(point.sum, point.value + point.sum));
            minValue = Math.min(minValue, Math.min(point.sum, point.value + point.sum));
        }
        // Reached when every entry was null, so the axis falls back to 0..0 instead of the
        // sentinels. An empty dataList returns earlier and keeps the previous range.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = 0;
            minValue = 0;
        }
    }

    @Override
    public String getCrossYText(float y, int viewHeight) {
        // Maps a touch height linearly from maxValue at the top to minValue at the bottom: max 4,
        // min -2 and y 150 of height 300 give 4 - 6 * 0.5 = 1.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / viewHeight, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        drawTitleLabels(canvas, paint, viewWidth);
        drawAxisText(canvas, paint, viewHeight);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        float itemWidth = getItemWidth(viewWidth);
        double rateY = getUnitHeight(viewHeight);

        // Draw axis lines
        drawAxisLines(canvas, paint, viewWidth, viewHeight);

        drawBars(canvas, paint, itemWidth, rateY);
    }

    private void drawTitleLabels(Canvas canvas, Paint paint, int viewWidth) {
        Point point = getCurrentData(dataList, viewWidth);
        super.drawTitle(canvas, paint, new String[]{
                context.getString(R.string.up_marketui_sdk_zlzj_title, point == null ? "--" : FormatUtil.toString(point.value, host.getPrecise())),
                context.getString(R.string.up_marketui_sdk_zlzj_line_title, point == null ? "--" : FormatUtil.toString(point.sum, host.getPrecise()))
        }, new int[]{
                theme.getDD1Color(context),
                theme.getDD2Color(context)
        });
    }

    private void drawAxisText(Canvas canvas, Paint paint, int viewHeight) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // A digit's height puts the max label's baseline one text height below the top margin,
        // while the min label sits on the bottom margin.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int padding = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), padding, padding + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), padding, viewHeight - padding, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float itemWidth, double rateY) {
        float itemDrawX = 0;
        PointF prevPtA = new PointF();
        for (int i = 0; i < dataList.size(); i++) {
            Point point = dataList.get(i);
            if (point == null) {
                continue;
            }

            // rateY turns value units into pixels measured down from maxValue. The bar runs from
            // value + sum to sum, so it rests on the running-total line: max 4, sum 1.5 and value
            // -1 span 3.5 to 2.5 units below the top.
            float drawY1 = (float) ((maxValue - point.sum - point.value) * rateY);
            float drawY2 = (float) ((maxValue - point.sum) * rateY);
            paint.setStrokeWidth(2);
            paint.setColor(PriceColors.getTextColor(context, point.value));
            canvas.drawLine(itemDrawX, drawY1, itemDrawX, drawY2, paint);
            paint.setStrokeWidth(3);
            if (i > 0) {
                paint.setColor(theme.getDD2Color(context));
                canvas.drawLine(prevPtA.x, prevPtA.y, itemDrawX, drawY2, paint);
            }
            prevPtA.set(itemDrawX, drawY2);

            // x advances only for drawn entries, so null entries take no horizontal slot.
            itemDrawX += itemWidth;
        }
    }

    @Override
    public int getIndexId() {
        return 109;
    }

    /**
     * One chart entry: value is the tick's net flow percentage, and sum is the running total up to
     * and including it.
     */
    final class Point {
        double value;
        double sum;

        Point(double value, double sum) {
            this.value = value;
            this.sum = sum;
        }
    }
}
