/*
 * Builds Bollinger bands from K-line closes and draws them as three line series. setKLineData
 * turns each K-line into a BollPoint. Its middle, upper and lower values are filled only once
 * enough closes exist for the configured period. computeMaxMin and drawView then read those points
 * over the display range given by the chart callback, and drawView maps values to pixels using
 * callback.getMaxValue(). getTitleInfo formats the same three values for one point and shows "--"
 * where no band exists yet.
 */
package com.velrodor.sdk.marketui.indicator2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.marketui.chart.ChartBase;
import com.velrodor.sdk.marketui.chart.IndexPeriodStore;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

/**
 * K线Boll渲染对象
 */
public class BollRenderer extends ChartBase<BollRenderer.BollPoint> {

    /**
     * Read once in the constructor; every band check below compares a point's 1-based index
     * against bollPeriod.
     */
    private final IndexPeriodStore.BollPeriod bollParams;

    public BollRenderer(Context context, ChartCallback chartCallback, int adjust) {
        super(context, chartCallback, true);
        this.bollParams = IndexPeriodStore.getBOLLPeriod(context, true, adjust, 9, true);
    }

    @Override
    public void setKLineData(List<KLine> klineList) {
        if (klineList == null) {
            return;
        }
        dataList.clear();
        ArrayList<Double> closeList = new ArrayList<>();
        for (int i = 0; i < klineList.size(); i++) {
            KLine kline = klineList.get(i);
            closeList.add(kline.close);
            BollPoint boll = new BollPoint();
            // Index is the 1-based count of closes seen so far, so with a period of 20 the element
            // at position 19 gets index 20 and is the first with bands.
            boll.index = closeList.size();
            boll.date = kline.date;
            // Points before the period keep mid, upper and lower at their default 0.0.
            if (boll.index >= bollParams.bollPeriod) {
                boll.mid = TechnicalIndicators.MA(closeList, bollParams.bollPeriod);
                double md = TechnicalIndicators.STD(closeList, boll.mid, bollParams.bollPeriod);
                // Bands sit two standard deviations from the middle; for mid 10.0 and deviation
                // 0.5, upper is 11.0 and lower 9.0.
                boll.upper = boll.mid + 2 * md;
                boll.lower = boll.mid - 2 * md;
            }
            dataList.add(boll);
        }
    }

    @Override
    public ValueRange computeMaxMin() {
        int start = callback.getDisplayStartIndex();
        int end = callback.getDisplayEndIndex();
        // If no point in the start-inclusive, end-exclusive range has bands, these sentinels are
        // returned unchanged.
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
        for (int i = start; i < end; i++) {
            BollPoint boll = dataList.get(i);
            // Skipping points without bands keeps their 0.0 placeholders from pulling the minimum
            // down to zero.
            if (boll.index >= bollParams.bollPeriod) {
                max = DoubleUtil.max(max, boll.mid, boll.upper, boll.lower);
                min = DoubleUtil.min(min, boll.mid, boll.upper, boll.lower);
            }
        }
        return new ValueRange(max, min);
    }

    @Override
    public TitleInfo getTitleInfo(int index, int precise) {
        // A negative index, meaning no selection, yields "--" for every value.
        BollPoint boll = index < 0 ? null : dataList.get(index);
        String[] title = {
                "BOLL(" + bollParams.bollPeriod + ")",
                "BOLL:" + (boll == null || boll.index < bollParams.bollPeriod ? "--" : FormatUtil.toString(boll.mid, precise)),
                "UB:" + (boll == null || boll.index < bollParams.bollPeriod ? "--" : FormatUtil.toString(boll.upper, precise)),
                "LB:" + (boll == null || boll.index < bollParams.bollPeriod ? "--" : FormatUtil.toString(boll.lower, precise)),
        };
        // Colours pair with titles by position: the transparent entry belongs to the
        // "BOLL(period)" label, and the other three match the line colours in drawView.
        int[] colors = {Color.TRANSPARENT, theme.getMA1Color(context), theme.getMA2Color(context), theme.getMA3Color(context)};
        return new TitleInfo(title, colors);
    }

    @Override
    public void drawView(Canvas canvas, Paint paint, float itemWidth, double xScale, int topMargin, int bottomMargin) {
        PointF midPoint = new PointF();
        PointF upPoint = new PointF();
        PointF lowPoint = new PointF();
        // offsetX centres each vertex in its slot; offsetY grows by one itemWidth per item, so the
        // item at start + k sits at offsetX + k * itemWidth.
        float offsetX = (itemWidth + callback.getItemMargin()) / 2;
        float offsetY = 0;
        int start = callback.getDisplayStartIndex();
        int end = callback.getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            BollPoint boll = dataList.get(i);
            // Y grows downward from the current maximum: with maxValue 12, value 11 and xScale 50,
            // y is 50. upY holds the middle band and midY the upper band, and the lines below use
            // that pairing.
            float upY = (float) ((callback.getMaxValue() - boll.mid) * xScale);
            float midY = (float) ((callback.getMaxValue() - boll.upper) * xScale);
            float lowY = (float) ((callback.getMaxValue() - boll.lower) * xScale);
            paint.setStrokeWidth(3);
            // 画线
            if (i > start && boll.index > bollParams.bollPeriod) {
                // Segments start from the second visible item, and index must exceed the period
                // strictly so the previous vertex, one index lower, already had bands instead of
                // 0.0 values.
                paint.setColor(theme.getMA1Color(context));
                canvas.drawLine(midPoint.x, midPoint.y, offsetX + offsetY, upY, paint);
                paint.setColor(theme.getMA2Color(context));
                canvas.drawLine(upPoint.x, upPoint.y, offsetX + offsetY, midY, paint);
                paint.setColor(theme.getMA3Color(context));
                canvas.drawLine(lowPoint.x, lowPoint.y, offsetX + offsetY, lowY, paint);
            }
            // The vertex is remembered even when no segment was drawn, so the next item connects
            // to it.
            midPoint.set(offsetX + offsetY, upY);
            upPoint.set(offsetX + offsetY, midY);
            lowPoint.set(offsetX + offsetY, lowY);
            offsetY += itemWidth;
        }

    }

    /**
     * Boll 点
     */
    final class BollPoint {
        int index;      // 位置
        int date;       // 日期
        double mid;     // 中轨
        double upper;   // 上轨
        double lower;   // 下轨
    }
}
