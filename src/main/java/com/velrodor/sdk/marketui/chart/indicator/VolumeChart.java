/*
 * Plots traded volume as one connected line scaled to the largest volume in the displayed window.
 * A legend shows volume and amount, and that peak is printed at the top-left. onBindLabels turns
 * each Quote into a VolumeEntry that also carries the previous close. onReset then scans the
 * displayed index range for the peak and stores it in totalVolume. drawVolumeBars and formatYValue
 * both scale against totalVolume, so they rely on onReset having run for the current window.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

/**
 * 成交量走势线指标
 */
public class VolumeChart extends BaseIndicator<VolumeChart.VolumeEntry> {
    /**
     * This holds the largest single volume in the displayed range, not a sum; it is the top of the
     * y scale, and 0 is the bottom.
     */
    private long totalVolume;

    public VolumeChart(Context context, AbstractChartRenderer.Callback callback, int type) {
        super(context, callback, type, 0);
    }

    @Override
    public int getIndicatorId() {
        return 4035;
    }

    @Override
    public void onBindLabels(List<Quote> labels) {
        super.onBindLabels(labels);
        // A null list returns before clearing, so the previous entries and scale stay; elements
        // are dereferenced with no null check, so the list must not contain null.
        if (labels == null) {
            return;
        }
        visibleData.clear();
        for (int i = 0; i < labels.size(); i++) {
            Quote value = labels.get(i);
            // The first quote has no predecessor, so its own open price is used as the previous
            // close; later ones take the prior quote's close, so closes of 10 then 11 give the
            // second entry a prevClose of 10.
            if (i == 0) {
                visibleData.add(toEntry(value, value.openPrice));
            } else {
                visibleData.add(toEntry(value, labels.get(i - 1).closePrice));
            }
        }
        onReset();
    }

    @Override
    public void onReset() {
        // With no entries, the previous totalVolume is kept.
        if (visibleData.isEmpty()) {
            return;
        }
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        // Resetting to 0 makes the peak cover only the current window; if every volume is 0 it
        // stays 0.
        totalVolume = 0;
        for (int i = start; i < end; i++) {
            VolumeEntry entry = visibleData.get(i);
            totalVolume = MathUtil.maxLong(totalVolume, entry.volume);
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawTotalLabel(canvas, paint);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemSpacing(width);
        drawGrid(canvas, paint, width, height);
        drawVolumeBars(canvas, paint, itemWidth, height);
    }

    @Override
    public String formatYValue(float y, int height) {
        // y = 0 maps to totalVolume and y = height maps to 0; with a peak of 1000, height 200 and
        // y 50, the label value is 1000 * 0.75 = 750.
        return NumberFormatter.formatWithUnit(totalVolume * (1 - y / height));
    }

    /**
     * Holds one quote's values plus the close of the quote before it, as built by toEntry.
     */
    static final class VolumeEntry {
        long volume;
        double amount;
        double openPrice;
        double closePrice;
        double prevClose;
    }

    private VolumeEntry toEntry(Quote labelEntry, double preClose) {
        VolumeEntry entry = new VolumeEntry();
        entry.volume = labelEntry.volume;
        entry.amount = labelEntry.amount;
        entry.openPrice = labelEntry.openPrice;
        entry.closePrice = labelEntry.closePrice;
        entry.prevClose = preClose;
        return entry;
    }

    private void drawVolumeBars(Canvas canvas, Paint paint, float itemWidth, int height) {
        PointF lastPoint = new PointF();
        paint.setStrokeWidth(2);
        paint.setColor(theme.getVolumeLineColor(context));
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        // Starts at the center of the first slot and steps one item width for each entry.
        float centerX = itemWidth / 2;
        for (int i = start; i < end; i++) {
            VolumeEntry entry = visibleData.get(i);
            // The cast applies to height * volume, making the division floating point; height 200,
            // volume 500 and peak 1000 give y = 100, drawn at 200 - 100 = 100, and the peak itself
            // lands at the top edge.
            float y = (float) (height * entry.volume) / totalVolume;
            // Segments start at the second point and join each point to the one before it, so a
            // single visible entry draws nothing.
            if (i > start) {
                canvas.drawLine(lastPoint.x, lastPoint.y, centerX, height - y, paint);
            }
            lastPoint.set(centerX, height - y);
            centerX += itemWidth;
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // The width is split into thirds, and only the two inner vertical lines are drawn.
        float eachWidth = width / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = eachWidth * i;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas, Paint paint, int width) {
        // The values come from the item the base class picks for this width, with "--" when there
        // is none.
        VolumeEntry entry = getItemAt(visibleData, width);

        super.drawTextLines(canvas, paint, new String[]{
                context.getString(ChartStrings.volumeLabel, (entry == null) ? "--" : NumberFormatter.formatWithUnit(entry.volume)),
                context.getString(ChartStrings.amountLabel, (entry == null) ? "--" : NumberFormatter.formatWithUnit(entry.amount))
        }, new int[]{
                0, 0
        });
    }

    private void drawTotalLabel(Canvas canvas, Paint paint) {
        String text = NumberFormatter.formatWithUnit(totalVolume);
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        Rect rect = SharedDrawing.sharedRect;
        // The baseline sits one text height below the padding, so the label's top lines up with
        // the padding; SharedDrawing.sharedRect is overwritten.
        paint.getTextBounds(text, 0, text.length(), rect);
        int padding = ChartDimens.getTextPadding(context);
        canvas.drawText(text, padding, padding + rect.height(), paint);
    }

}
