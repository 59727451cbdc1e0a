/*
 * Places each minute price within the high-low range of that day's earlier prices on a fixed 0 to
 * 100 scale, draws it as a line with guides at 0, 5, 50, 95 and 100, and marks points above 95 or
 * under 5. setMinuteData walks each day separately and buildEntry scales each point. Entries
 * without a value keep -100, which the title shows as dashes and the drawing uses to break the
 * line.
 */
package com.velrodor.sdk.marketui.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

public final class LevelIndexView extends BaseMinuteChart<LevelIndexView.Entry> {

    /**
     * Colours are read once from resources in the constructor and reused on every draw.
     */
    private int lineColor1;
    private int lineColor2;
    private int circle95Color;
    private int circle5Color;
    private int circle50Color;
    private int riseLineColor;
    private int signalColor;

    public LevelIndexView(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
        lineColor1 = this.context.getResources().getColor(R.color.up_marketui_sdk_fjx_gwjj_color);
        lineColor2 = this.context.getResources().getColor(R.color.up_marketui_sdk_fjx_dwjj_color);
        circle95Color = this.context.getResources().getColor(R.color.up_marketui_sdk_fjx_hlyj_color);
        circle5Color = this.context.getResources().getColor(R.color.up_marketui_sdk_fjx_hsyj_color);
        circle50Color = this.context.getResources().getColor(R.color.up_marketui_sdk_fjx_bdph_color);
        riseLineColor = this.context.getResources().getColor(R.color.up_marketui_sdk_fjx_fszdx_color);
        signalColor = this.context.getResources().getColor(R.color.up_marketui_sdk_fjx_jhyj_color);
    }

    @Override
    public void setMinuteData(int dayCount, List<MinuteData> minuteDataList) {
        super.setMinuteData(dayCount, minuteDataList);
        if (minuteDataList == null) {
            return;
        }

        // The scale is fixed at 0 to 100 rather than taken from the data, so the guide levels
        // always sit at the same heights.
        maxValue = 100;
        minValue = 0;
        dataList.clear();
        for (MinuteData data : minuteDataList) {
            if (data.points == null) {
                continue;
            }
            // A fresh price list per day, so each point is ranked only against prices of its own
            // day.
            List<Double> list = new ArrayList<>();
            boolean firstDay = true;
            // the first point of each day gets no value and breaks the lines
            for (MinuteData.MinutePoint point : data.points) {
                if (firstDay) {
                    dataList.add(new Entry(true));
                } else {
                    // The day's first price is not added, so the second point starts a one-price
                    // list and gets no value from buildEntry.
                    list.add(point.price);
                    dataList.add(buildEntry(point, list, firstDay));
                }
                firstDay = false;
            }
        }
    }

    private Entry buildEntry(MinuteData.MinutePoint point, List<Double> list, boolean isFirstDay) {
        Entry entry = new Entry(isFirstDay);
        // data[0] is read as the high and data[1] as the low of the prices passed with a window of
        // 300.
        double[] data = TechnicalIndicators.MaxMin(list, 300);
        double max = data[0];
        double min = data[1];
        // When high equals low, as with a single price, value stays at -100; otherwise low 10,
        // high 12 and price 11.5 give 1.5 * 100 / 2 = 75.
        if (max != min) {
            entry.value = (point.price - min) * 100 / (max - min);
        }
        return entry;
    }

    @Override
    public String getCrossYText(float y, int height) {
        // With maxValue 100 and minValue 0, y at half the height reads 50.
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
        drawLines(canvas, paint, now, mm, height);
    }

    private void drawTitles(Canvas canvas, Paint paint, int width) {
        Entry data = getCurrentData(dataList, width);
        String value = "--";
        // Negative values, the -100 of an entry without one, show as dashes.
        if (data != null && !(data.value < 0)) {
            value = FormatUtil.toString(data.value, host.getPrecise());
        }
        String[] titles = new String[]{
            context.getString(R.string.up_marketui_sdk_fjx_fszdx_title, value),
        };
        super.drawTitle(canvas, paint, titles, null);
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

    private void drawLines(Canvas canvas, Paint paint, float now, double mm, int height) {
        PointF prevPoint0 = new PointF();
        PointF prevPoint1 = new PointF();
        PointF prevPoint100 = new PointF();

        float x = 0;
        float delX = now;
        // With maxValue fixed at 100, level 100 sits at y 0 and each level v lies (100 - v) * mm
        // below it.
        float basePY100 = (float) ((maxValue - 100) * mm);
        float basePY0 = (float) ((maxValue - 0) * mm);
        float basePY95 = (float) ((maxValue - 95) * mm);
        float basePY5 = (float) ((maxValue - 5) * mm);
        float basePY50 = (float) ((maxValue - 50) * mm);

        for (Entry entry : dataList) {

            float basePY = (float) ((maxValue - entry.value) * mm);

            float r = 1.0f;
            paint.setStrokeWidth(2);
            paint.setColor(circle95Color);
            // Dots drawn at every step form the dotted guides at 95, 5 and 50.
            canvas.drawCircle(x, basePY95, r, paint);
            paint.setColor(circle5Color);
            canvas.drawCircle(x, basePY5, r, paint);
            paint.setColor(circle50Color);
            canvas.drawCircle(x, basePY50, r, paint);

            paint.setStrokeWidth(2);
            // The 100 and 0 lines skip day-start entries, so each day's lines begin afresh and
            // never join from the initial point at 0, 0.
            if (!entry.isFirst) {
                paint.setColor(lineColor1);
                canvas.drawLine(prevPoint100.x, prevPoint100.y, x, basePY100, paint);
                paint.setColor(lineColor2);
                canvas.drawLine(prevPoint0.x, prevPoint0.y, x, basePY0, paint);
            }
            paint.setStrokeWidth(3);
            if (entry.value >= 0) {
                // A previous entry at -100 maps to (maxValue + 100) * mm, twice the depth of the 0
                // line, so when that line is at the bottom edge this check skips segments starting
                // from an entry without a value.
                if (prevPoint1.y <= height) {
                    paint.setColor(riseLineColor);
                    canvas.drawLine(prevPoint1.x, prevPoint1.y, x, basePY, paint);
                }
                paint.setStrokeWidth(2);
                paint.setColor(signalColor);
                // Above 95 a vertical mark spans 95 to 100, below 5 it spans 5 to 0, and values in
                // between get none.
                if (entry.value > 95) {
                    canvas.drawLine(x, basePY95, x, basePY100, paint);
                } else if (entry.value < 5) {
                    canvas.drawLine(x, basePY5, x, basePY0, paint);
                }
            }

            // Previous points move on for every entry, including those without a value, so the
            // next entry is compared against them.
            prevPoint100.set(x, basePY100);
            prevPoint0.set(x, basePY0);
            prevPoint1.set(x, basePY);
            x += delX;
        }
    }

    @Override
    public int getIndexId() {
        return 115;
    }

    /**
     * value defaults to -100 as the no-value marker; isFirst flags a day's first point.
     */
    final class Entry {
        double value = -100;
        boolean isFirst;

        Entry(boolean isFirst) {
            this.isFirst = isFirst;
        }
    }
}
