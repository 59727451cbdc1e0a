/*
 * Draws each minute's average volume so far divided by a base volume per minute as one line, with
 * a title and max/min labels. setData computes baseVolume once from the quote and the trade
 * minutes, then calls setMinuteData, which builds dataList and the value range; while baseVolume
 * is 0, setMinuteData leaves dataList as it was.
 */
package com.velrodor.sdk.marketui.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.MarketFormat;

import java.util.List;

public final class VolumeRatioIndexView extends BaseMinuteChart<Double> {

    private int lineColor;
    /**
     * 0 means not yet computed; setData computes it only while it is 0, so once set it stays
     * fixed.
     */
    private double baseVolume = 0;

    public VolumeRatioIndexView(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);

        lineColor = this.context.getResources().getColor(R.color.up_marketui_sdk_lb_color);
        // Fixed at one day; setData passes this field on to setMinuteData.
        dayCount = 1;
    }

    @Override
    public boolean setData(UPMarketData marketData) {
        super.setData(marketData);
        if (baseVolume == 0) {
            int size = MarketFormat.getTradeMinutes(tradePeriods, marketData.precision);
            // A negative minute count or a change of 0 leaves baseVolume at 0; otherwise
            // totalVolume 120000, size 239 and change 2 give 120000 / (240 * 2) = 250.
            if (size >= 0 && marketData.change != 0) {
                baseVolume = marketData.totalVolume / ((double) (size + 1) * marketData.change);
            }
            setMinuteData(dayCount, minuteData);
            // Reports a change only on the call that first finds a nonzero base; later calls
            // return false without rebuilding.
            return baseVolume != 0;
        }
        return false;
    }

    @Override
    public void setMinuteData(int dayCount, List<MinuteData> minuteDataList) {
        super.setMinuteData(dayCount, minuteDataList);
        if (minuteDataList == null || baseVolume == 0) {
            return;
        }
        // Bounds start at the extremes so the first value sets both, and zero is not forced into
        // the range.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        dataList.clear();
        for (MinuteData data : minuteDataList) {
            if (data.points == null) {
                continue;
            }
            // Running volume for the current day, restarting at 0 for each MinuteData.
            double deltaVol = 0;
            for (int i = 0; i < data.points.length; i++) {
                deltaVol += data.points[i].volume;
                double lb;
                // The last point of each day takes marketData.change as its value; the others
                // divide the day's volume so far by minutes so far times baseVolume, so base 250
                // and volumes 300, 200, 250 give 750 / (3 * 250) = 1.0 at the third minute.
                if (i == data.points.length - 1) {
                    lb = marketData.change;
                } else {
                    lb = deltaVol / ((i + 1) * baseVolume);
                }
                dataList.add(lb);

                maxValue = Math.max(maxValue, lb);
                minValue = Math.min(minValue, lb);
            }
        }
        // With no points the sentinels stay in place, so both bounds fall back to 0.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = 0;
            maxValue = 0;
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // Example: max 3, min 1, height 100 and y 25 give 3 - 2 * 25 / 100 = 2.5.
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

        drawLine(canvas, paint, now, mm);
    }

    private void drawTitles(Canvas canvas, Paint paint, int width) {
        Double data = getCurrentData(dataList, width);
        String lb = "--";
        if (data != null) {
            lb = FormatUtil.toString(data, host.getPrecise());
        }
        String[] titles = new String[]{
            context.getString(R.string.up_marketui_sdk_lb_title, lb),
        };
        int[] colors = new int[]{
            lineColor,
        };
        super.drawTitle(canvas, paint, titles, colors);
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        int y = TrendStyle.getBaseTextMargin(context);
        String maxVal = FormatUtil.toString(maxValue, host.getPrecise());
        canvas.drawText(maxVal, y, y + DrawCache.tempRect.height(), paint);

        String minVal = FormatUtil.toString(minValue, host.getPrecise());
        canvas.drawText(minVal, y, height - y, paint);
    }

    private void drawLine(Canvas canvas, Paint paint, float now, double mm) {
        PointF prevPoint = new PointF();
        paint.setStrokeWidth(3);
        float x = 0;
        float delX = now;
        for (int i = 0; i < dataList.size(); i++) {
            Double data = dataList.get(i);
            // Every entry is a ratio computed in setMinuteData, so none is null here.
            float basePY = (float) ((maxValue - data) * mm);
            if (i > 0) {
                paint.setColor(lineColor);
                canvas.drawLine(prevPoint.x, prevPoint.y, x, basePY, paint);
            }
            prevPoint.set(x, basePY);
            x += delX;
        }
    }

    @Override
    public int getIndexId() {
        return 120;
    }

}
