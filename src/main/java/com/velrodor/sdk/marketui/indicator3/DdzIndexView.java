/*
 * Turns order-flow records into a DDZ series, comparing super plus big volume per count on each
 * side against the average volume per count so far, and draws it as shapes above or below a zero
 * line with a title and max/min labels. setDDEData rebuilds dataList and calls
 * notifyDisplayIndexChanged, which sets the maxValue and minValue that the drawing methods scale
 * against, so the series must be built before drawing.
 */
package com.velrodor.sdk.marketui.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

public final class DdzIndexView extends BaseMinuteChart<DdzIndexView.Entry> {

    public DdzIndexView(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public void setDDEData(List<BigOrderFlow> list, int size) {
        super.setDDEData(list, size);
        if (list == null) {
            return;
        }
        dataList.clear();
        // Per-record totals of volume and of count; SUM over the whole of each list gives
        // cumulative totals up to the current record.
        List<Double> allList = new ArrayList<>();
        List<Double> smallList = new ArrayList<>();
        for (BigOrderFlow flow : list) {
            if (flow.volumeFlow == null || flow.countFlow == null) {
                continue;
            }
            double in = flow.volumeFlow.superIn + flow.volumeFlow.bigIn + flow.volumeFlow.midIn + flow.volumeFlow.smallIn;
            double out = flow.volumeFlow.superOut + flow.volumeFlow.bigOut + flow.volumeFlow.midOut + flow.volumeFlow.smallOut;
            double sIn = flow.countFlow.superIn + flow.countFlow.bigIn + flow.countFlow.midIn + flow.countFlow.smallIn;
            double sOut = flow.countFlow.superOut + flow.countFlow.bigOut + flow.countFlow.midOut + flow.countFlow.smallOut;
            allList.add(in + out);
            smallList.add(sIn + sOut);

            double totalDelta = TechnicalIndicators.SUM(allList, allList.size());
            double totalSDelta = TechnicalIndicators.SUM(smallList, smallList.size());
            // Average volume per count across all records so far, or 0 when no counts have
            // arrived, which leaves ddz at 0.
            double ddxNewAdaptive = totalSDelta != 0 ? totalDelta / totalSDelta : 0;
            double ddz = 0;
            double bigInRatio = flow.volumeFlow.superIn + flow.volumeFlow.bigIn;
            // When the inflow count is 0 the super plus big inflow volume is used undivided; the
            // outflow side below works the same way.
            if (sIn != 0) {
                bigInRatio /= sIn;
            }
            double bigOutRatio = flow.volumeFlow.superOut + flow.volumeFlow.bigOut;
            if (sOut != 0) {
                bigOutRatio /= sOut;
            }
            if (ddxNewAdaptive != 0) {
                // Example for a first record: volume in 600 and out 400 with counts of 10 each
                // give an average of 1000 / 20 = 50; super plus big in 300 and out 100 give 30 and
                // 10, so ddz = 20 / 50 = 0.4.
                ddz = (bigInRatio - bigOutRatio) / ddxNewAdaptive;
            }

            dataList.add(new Entry(ddz));
        }
        lockDataIfNecessary(30);
        notifyDisplayIndexChanged();
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }
        // Starting both bounds at 0 keeps zero inside the range, so the shapes always have a
        // baseline; an empty list keeps the previous range.
        double max = 0;
        double min = 0;
        for (Entry entry : dataList) {
            if (entry == null) {
                continue;
            }
            max = Math.max(max, entry.ratio);
            min = Math.min(min, entry.ratio);
        }
        this.maxValue = max;
        this.minValue = min;
    }

    @Override
    public String getCrossYText(float y, int height) {
        // Linear from top to bottom: max 2, min -2, height 200 and y 150 give 2 - 4 * 150 / 200 =
        // -1.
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
        String ddz = "--";
        if (data != null) {
            ddz = FormatUtil.toString(data.ratio, host.getPrecise());
        }
        String[] titles = new String[]{
            "DDZ:" + ddz,
        };
        int[] colors = new int[]{
            theme.getDD1Color(context),
        };
        super.drawTitle(canvas, paint, titles, colors);
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        // The digit height drops the max label just below the top margin; the min label sits one
        // margin above the bottom.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        int y = TrendStyle.getBaseTextMargin(context);
        String maxVal = FormatUtil.toString(maxValue, host.getPrecise());
        canvas.drawText(maxVal, y, y + DrawCache.tempRect.height(), paint);

        String minVal = FormatUtil.toString(minValue, host.getPrecise());
        canvas.drawText(minVal, y, height - y, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float now, double mm) {
        Path path = new Path();
        PointF prevDDz = new PointF();
        // Zero line in pixels; minValue is never above 0 here, so this is maxValue * mm.
        float basePY = (float) ((maxValue - Math.max(minValue, 0)) * mm);
        float delX = now;
        float x = 0;

        paint.setStrokeWidth(2);
        for (int i = 0; i < dataList.size(); i++) {
            Entry data = dataList.get(i);
            if (data == null) {
                continue;
            }
            float lineHeight = (float) (data.ratio * mm);

            // Each later entry closes a four-sided path from the previous point to this one and
            // down to the zero line, starting one pixel left of the previous x so neighbouring
            // shapes overlap; the first entry only seeds prevDDz.
            if (i > 0) {
                path.reset();
                path.moveTo(prevDDz.x - 1, basePY);
                path.lineTo(prevDDz.x - 1, prevDDz.y);
                path.lineTo(x, basePY - lineHeight);
                path.lineTo(x, basePY);
                path.close();
                // Colour follows the current entry's sign only, so a ratio of exactly 0 takes the
                // fall colour.
                paint.setColor(data.ratio > 0 ? theme.getRiseColor(context) :
                    theme.getFallColor(context));
                canvas.drawPath(path, paint);
            }
            prevDDz.set(x, basePY - lineHeight);

            x += delX;
        }
    }

    @Override
    public int getIndexId() {
        return 108;
    }

    /**
     * One DDZ value per record that had both flow blocks.
     */
    final class Entry {
        double ratio;

        Entry(double ratio) {
            this.ratio = ratio;
        }
    }
}
