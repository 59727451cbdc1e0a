/*
 * Turns order-flow records into a per-minute DDY series and its running total, then draws them as
 * a two-part title, max/min axis labels, bars from a zero line and a cumulative line. setDDEData
 * rebuilds dataList and calls notifyDisplayIndexChanged, which sets the maxValue and minValue the
 * drawing code scales against. setData supplies prevClose, the divisor of every DDY value, and
 * calls setDDEData again with ddeData whenever that divisor changes.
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

public final class DdyIndexView extends BaseMinuteChart<DdyIndexView.Entry> {

    /**
     * Holds the last circulatingVolume seen by setData; while it is 0, setDDEData leaves dataList
     * as it was.
     */
    private double prevClose = 0;

    public DdyIndexView(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public boolean setData(UPMarketData marketData) {
        super.setData(marketData);
        // Rebuilds only when circulatingVolume differs from the stored divisor, so repeated quotes
        // with the same value cost nothing; the return value tells the caller whether the series
        // changed.
        if (!DoubleUtil.equals(marketData.circulatingVolume, prevClose)) {
            prevClose = marketData.circulatingVolume;
            setDDEData(ddeData, getTargetSize());
            return true;
        }
        return false;
    }

    @Override
    public void setDDEData(List<BigOrderFlow> list, int size) {
        super.setDDEData(list, size);
        // Returning when prevClose is 0 keeps the DDY formula below from dividing by zero.
        if (list == null || prevClose == 0) {
            return;
        }
        dataList.clear();
        List<Double> ddyList = new ArrayList<>();
        for (BigOrderFlow flow : list) {
            // Records missing either flow block produce no entry, so dataList can be shorter than
            // the input list.
            if (flow.volumeFlow == null || flow.countFlow == null) {
                continue;
            }
            double in = flow.volumeFlow.superIn + flow.volumeFlow.bigIn + flow.volumeFlow.midIn + flow.volumeFlow.smallIn;
            double sOut = flow.countFlow.superOut + flow.countFlow.bigOut + flow.countFlow.midOut + flow.countFlow.smallOut;
            double sIn = flow.countFlow.superIn + flow.countFlow.bigIn + flow.countFlow.midIn + flow.countFlow.smallIn;
            double amountS = sOut + sIn;

            double ddy = 0;
            if (amountS != 0) {
                // The count imbalance share is multiplied by inflow volume as a percent of
                // prevClose: sOut 60, sIn 40, in 500 and prevClose 1000 give 20 / 100 * 50 = 10;
                // with no counts at all ddy stays 0.
                ddy = (sOut - sIn) / amountS * (in * 100 / prevClose);
            }
            ddyList.add(ddy);

            // SUM is given the whole of ddyList, which grows by one each pass, so each entry's sum
            // covers every DDY computed so far.
            double ddysum = TechnicalIndicators.SUM(ddyList, ddyList.size());
            dataList.add(new Entry(ddy, ddysum));
        }
        lockDataIfNecessary(30);
        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }
        // Both bounds start at 0, so zero always stays in range: ratios and sums between 3 and 8
        // give min 0 and max 8, keeping the bar baseline on screen.
        double max = 0;
        double min = 0;
        for (Entry entry : dataList) {
            if (entry == null) {
                continue;
            }
            max = DoubleUtil.max(max, entry.ratio, entry.sum);
            min = DoubleUtil.min(min, entry.ratio, entry.sum);
        }
        this.maxValue = max;
        this.minValue = min;
    }

    @Override
    public String getCrossYText(float y, int height) {
        // Maps a touch y, measured from the top, linearly onto the range: max 10, min -5, height
        // 300 and y 100 give 10 - 15 * 100 / 300 = 5.
        double v = maxValue - (maxValue - minValue) * y / height;
        return FormatUtil.toString(v, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawTitles(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float now = getItemWidth(width);
        double mm = getUnitHeight(height);
        drawAxisLines(canvas, paint, width, height);
        drawBars(canvas, paint, now, mm);
    }

    private void drawTitles(Canvas canvas, Paint paint, int width) {
        Entry data = getCurrentData(dataList, width);
        String ddy = "--";
        String ddysum = "--";
        if (data != null) {
            ddy = FormatUtil.toString(data.ratio, host.getPrecise());
            ddysum = FormatUtil.toString(data.sum, host.getPrecise());
        }
        String[] titles = new String[]{
            "DDY:" + ddy,
            context.getString(R.string.up_marketui_sdk_ddy_title, ddysum),
        };
        int[] colors = new int[]{
            theme.getDD1Color(context),
            theme.getDD2Color(context),
        };
        super.drawTitle(canvas, paint, titles, colors);
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // The height of a digit puts the max label's baseline one text height below the margin so
        // it stays inside the top edge; the min label sits one margin above the bottom.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        int y = TrendStyle.getBaseTextMargin(context);
        String maxVal = FormatUtil.toString(maxValue, host.getPrecise());
        canvas.drawText(maxVal, y, y + DrawCache.tempRect.height(), paint);

        String minVal = FormatUtil.toString(minValue, host.getPrecise());
        canvas.drawText(minVal, y, height - y, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float now, double mm) {
        PointF prevDDy = new PointF();

        // Pixel y of the zero line; since notifyDisplayIndexChanged keeps minValue at or below 0,
        // this equals maxValue * mm.
        float basePY = (float) ((maxValue - Math.max(minValue, 0)) * mm);

        float x = 0;
        float delX = now;
        paint.setStrokeWidth(3);
        for (int i = 0; i < dataList.size(); i++) {
            Entry data = dataList.get(i);
            if (data == null) {
                continue;
            }
            // Bars end at basePY minus this height, so positive values rise from the zero line and
            // negative ones drop below it.
            float lineHeight = (float) (data.ratio * mm);
            float lineSumHeight = (float) (data.sum * mm);

            paint.setColor(PriceColors.getTextColor(context, data.ratio));
            canvas.drawLine(x, basePY, x, basePY - lineHeight, paint);

            // The first entry only seeds prevDDy; each later one joins the previous cumulative
            // point to its own.
            if (i > 0) {
                paint.setColor(theme.getDD2Color(context));
                canvas.drawLine(prevDDy.x, prevDDy.y, x, basePY - lineSumHeight, paint);
            }
            prevDDy.set(x, basePY - lineSumHeight);

            x += delX;
        }
    }

    @Override
    public int getIndexId() {
        return 107;
    }

    /**
     * ratio is one record's DDY and sum the running total drawn as the line.
     */
    final class Entry {
        double ratio;
        double sum;

        Entry(double ratio, double sum) {
            this.ratio = ratio;
            this.sum = sum;
        }
    }
}
