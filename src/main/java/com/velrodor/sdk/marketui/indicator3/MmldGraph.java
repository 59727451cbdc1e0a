/*
 * Builds a buy/sell force sub-chart from intraday minute points: setMinuteData turns each point
 * into an MmldEntry and sets maxValue/minValue, which the crosshair text, axis labels and drawBars
 * read. onDrawText writes the buy and sell titles and the range labels. onDrawView draws the axis
 * lines, then a half-scale histogram of buy minus sell around a baseline above the zero line, plus
 * buy and sell polylines that run unbroken across all entries. Values are formatted with
 * toStringWithUnit, not the host's precision.
 */
package com.velrodor.sdk.marketui.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.List;

/**
 * 买卖力道指标
 *
 */
public class MmldGraph extends BaseMinuteChart<MmldGraph.MmldEntry> {
    private int buyColor;
    private int sellColor;

    public MmldGraph(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
        buyColor = context.getResources().getColor(R.color.up_marketui_sdk_mmld_buy_color);
        sellColor = context.getResources().getColor(R.color.up_marketui_sdk_mmld_sell_color);
    }

    @Override
    public int getIndexId() {
        return 121;
    }

    @Override
    public void setMinuteData(int dayCount, List<MinuteData> minuteDataList) {
        super.setMinuteData(dayCount, minuteDataList);
        // On null this method leaves the existing entries and range untouched.
        if (minuteDataList == null) {
            return;
        }
        // Sentinels: if they survive the loop there was no point at all.
        this.maxValue = -Double.MAX_VALUE;
        this.minValue = Double.MAX_VALUE;
        this.dataList.clear();
        // Unlike the MACD chart, entries from all MinuteData are kept in one run with no per-day
        // marker.
        for (MinuteData minuteData : minuteDataList) {
            if (minuteData.points != null) {
                for (MinuteData.MinutePoint point : minuteData.points) {
                    // buy is read from amount and sell from openInterest.
                    double buy = point.amount;
                    double sell = point.openInterest;
                    this.dataList.add(new MmldEntry(buy, sell, buy - sell));
                    maxValue = DoubleUtil.max(maxValue, buy, sell);
                    // 0 is part of the minimum, so the scale always reaches zero and minValue ends
                    // at 0 or below; diff stays out of the range because it is drawn at half
                    // scale.
                    minValue = DoubleUtil.min(minValue, buy, sell, 0);
                }
            }
        }
        // No points: the range collapses to zero.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0;
        } else {
            // All-zero values would give an empty range; ±5e-05 gives the scale a nonzero span.
            if (DoubleUtil.isZero(maxValue) && DoubleUtil.isZero(minValue)) {
                maxValue = 5e-05;
                minValue = -5e-05;
            }
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // Same linear map as the MACD chart: y 0 reads maxValue and y height reads minValue.
        return FormatUtil.toStringWithUnit(maxValue - (maxValue - minValue) * y / height);
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawValueTitle(canvas, paint, width);
        drawAxisText(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float step = getItemWidth(width);
        double unit = getUnitHeight(height);

        drawAxisLines(canvas, paint, width, height);
        drawBars(canvas, paint, step, unit);
    }

    private void drawValueTitle(Canvas canvas, Paint paint, int width) {
        // When getCurrentData returns null both values read "--".
        MmldEntry data = getCurrentData(dataList, width);
        String[] texts = new String[]{
                context.getString(R.string.up_marketui_sdk_mmld_buy_title, data == null ? "--" : FormatUtil.toStringWithUnit(data.buy)),
                context.getString(R.string.up_marketui_sdk_mmld_sell_title, data == null ? "--" : FormatUtil.toStringWithUnit(data.sell)),
        };
        // Each title takes the color of its line.
        int[] colors = new int[]{buyColor, sellColor};
        super.drawTitle(canvas, paint, texts, colors);
    }

    private void drawAxisText(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        int margin = TrendStyle.getBaseTextMargin(context);

        canvas.drawText(FormatUtil.toStringWithUnit(maxValue), margin, margin + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toStringWithUnit(minValue), margin, height - margin, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float step, double unit) {
        float x = 0;
        PointF prev = new PointF();
        PointF prev2 = new PointF();
        // After setMinuteData minValue is at most 0, so this is maxValue * unit, the y of value 0.
        final float baseZero = (float) ((maxValue - Math.max(minValue, 0)) * unit);
        // The histogram baseline sits halfway between the top edge and the zero line, and dy2
        // halves diff to fit; with maxValue 100 and unit 2, baseZero is 200, the baseline 100, and
        // a diff of 40 draws a bar from 100 up to 60.
        final float baseZeroCenter = baseZero / 2;
        for (int i = 0; i < dataList.size(); i++) {
            MmldEntry data = dataList.get(i);
            // A null entry is skipped without moving x.
            if (data != null) {
                final float dy0 = (float) (data.buy * unit);
                final float dy1 = (float) (data.sell * unit);
                final float dy2 = (float) (data.diff * unit / 2);
                // 绘制柱状图
                paint.setStrokeWidth(2f);
                paint.setColor(PriceColors.getTextColor(context, data.diff));
                canvas.drawLine(x, baseZeroCenter, x, baseZeroCenter - dy2, paint);

                paint.setStrokeWidth(3f);
                // On the first entry the start point equals the end point, so the first segment
                // has zero length instead of coming from (0, 0).
                if (i == 0) {
                    prev.x = x;
                    prev.y = baseZero - dy0;
                    prev2.x = x;
                    prev2.y = baseZero - dy1;
                }
                paint.setColor(buyColor);
                canvas.drawLine(prev.x, prev.y, x, baseZero - dy0, paint);
                paint.setColor(sellColor);
                canvas.drawLine(prev2.x, prev2.y, x, baseZero - dy1, paint);

                prev.set(x, baseZero - dy0);
                prev2.set(x, baseZero - dy1);
                x += step;
            }
        }
    }

    /**
     * One point: buy, sell and their difference.
     */
    final class MmldEntry {

        double buy;
        double sell;
        double diff;

        public MmldEntry(double buy, double sell, double diff) {
            this.buy = buy;
            this.sell = sell;
            this.diff = diff;
        }
    }

}
