/*
 * Turns a quote list into MACD values and draws them in an indicator panel. onBindLabels runs two
 * exponential averages over the closes, using the fast and slow periods from params. It takes DIF
 * as their difference, DEA as an average of DIF over the signal period, and the histogram as twice
 * DIF minus DEA, stores one MacdItem per quote in visibleData and calls onReset. onReset sets
 * maxValue and minValue from the displayed window, and both draw passes scale against them:
 * onDrawBase draws the grid, bars and two lines, and onDrawMain draws the legend and range labels.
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
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.LegendFactory;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.List;

/**
 * MACD指标
 *
 */
public class MacdRenderer extends BaseIndicator<MacdRenderer.MacdItem> {

    /**
     * One computed point per quote, in the same order as the quote list bound in onBindLabels.
     */
    final class MacdItem {
        double histogram;//柱状
        double dif;
        double dea;

        MacdItem(double histogram, double dif, double dea) {
            this.histogram = histogram;
            this.dif = dif;
            this.dea = dea;
        }

    }

    private int colorHistogram;
    private int colorDif;
    private int colorDea;

    /**
     * Holds the fast, slow and signal periods, used both to compute the series and to title the
     * legend.
     */
    private final LegendFactory.LegendInfo params;

    public MacdRenderer(Context context, AbstractChartRenderer.Callback callback, int count, int boardHeight) {
        super(context, callback, count, 0);
        colorHistogram = context.getResources().getColor(ChartColors.macdHistogram);
        colorDif = context.getResources().getColor(ChartColors.macdDif);
        colorDea = context.getResources().getColor(ChartColors.macdDea);

        // getIndicatorId() is overridden to return 4002, so this receives that constant and not the
        // count passed to the constructor.
        params = LegendFactory.create(context, isOverlay(), boardHeight, getIndicatorId());
    }

    private void drawLegend(Canvas canvas, Paint paint, int width) {
        // The item comes from getItemAt with the panel width as its index argument; when it yields
        // null every value reads as --, while the title line still shows the periods.
        MacdItem lastItem = getItemAt(visibleData, width);
        // The first colour entry, 0, pairs with the title line; the other three lines take the
        // histogram, DIF and DEA colours in that order.
        drawTextLines(canvas, paint, new String[]{
                        "MACD(" + params.fastPeriod + "," + params.slowPeriod + "," + params.signalPeriod + ")",
                        "M:" + (lastItem == null ? "--" : NumberFormatter.format(lastItem.histogram, callback.getPrecise())),
                        "DIF:" + (lastItem == null ? "--" : NumberFormatter.format(lastItem.dif, callback.getPrecise())),
                        "DEA:" + (lastItem == null ? "--" : NumberFormatter.format(lastItem.dea, callback.getPrecise()))
                }, new int[]{0, colorHistogram, colorDif, colorDea }
        );
    }

    private void drawMacd(Canvas canvas, Paint paint, float itemSpacing, double scaleValue) {
        PointF pointDif = new PointF(), pointDea = new PointF();
        // Values are measured from base, which is zero when minValue is at or below zero and
        // minValue otherwise. Example: maxValue 2, minValue -1 and scaleValue 10 give base 0 and
        // zeroY 20; a histogram of 1 draws from 20 up to 10, and one of -0.5 draws down to 25.
        final double base = Math.max(minValue, 0);
        float zeroY = (float) ((maxValue - base) * scaleValue);

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();

        // Starting at half a slot centres each item in its slot; x grows by one slot per item, so
        // the first displayed item always sits in slot 0.
        float x = itemSpacing / 2;
        for (int i = startIndex; i < endIndex; i++) {
            MacdItem item = visibleData.get(i);

            float histogramY = (float) ((item.histogram - base) * scaleValue);
            float difY = (float) ((item.dif - base) * scaleValue);
            float deaY = (float) ((item.dea - base) * scaleValue);

            // Draw Histogram
            paint.setStrokeWidth(2);
            paint.setColor(QuoteUtils.getColorForValue(context, item.histogram));
            canvas.drawLine(x, zeroY, x, zeroY - histogramY, paint);

            // Draw Dif & Dea
            paint.setStrokeWidth(3);
            // A line segment needs the previous point, so the first displayed item only records
            // its points below.
            if (i > startIndex) {
                paint.setColor(colorDif);
                canvas.drawLine(pointDif.x, pointDif.y, x, zeroY - difY, paint);
                paint.setColor(colorDea);
                canvas.drawLine(pointDea.x, pointDea.y, x, zeroY - deaY, paint);
            }

            // Saved after drawing so the next item joins from this one.
            pointDif.set(x, zeroY - difY);
            pointDea.set(x, zeroY - deaY);

            x += itemSpacing;
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // The loop visits x = 0, w/3, 2w/3 and w but draws only the inner two, so a 300 px panel
        // gets lines at 100 and 200 and none at its edges.
        float vGridSpacing = width / 3f;
        float x = 0;

        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            // Draw vertical lines
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
            x += vGridSpacing;
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        Rect textRect = SharedDrawing.sharedRect;
        // The height of a measured 0 glyph drops the max label's baseline below the top padding so
        // its text sits inside the panel; the min label's baseline sits padding above the bottom.
        paint.getTextBounds("0", 0, 1, textRect);
        float x, y;

        int padding = ChartDimens.getPadding(context);

        // Draw Y max label
        x = padding;
        y = padding + textRect.height();
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), x, y, paint);

        // Draw Y min label
        x = padding;
        y = height - padding;
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), x, y, paint);

    }

    @Override
    public String formatYValue(float y, int height) {
        // Maps a pixel row linearly onto the range: y 0 gives maxValue and y equal to height gives
        // minValue. With max 2, min -1 and height 300, y 100 formats 2 - 3 * 100 / 300 = 1.
        return NumberFormatter.format(maxValue - (maxValue - minValue) * y / height, callback.getPrecise());
    }

    @Override
    public void onReset() {
        // Without data the previous range is kept.
        if (visibleData.isEmpty()) {
            return;
        }
        // Sentinels, so the first displayed item replaces both.
        maxValue = - Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            MacdItem item = visibleData.get(i);
            // All three series count, so the bars and both lines fit inside the range.
            maxValue = MathUtil.max(maxValue, item.histogram, item.dif, item.dea);
            minValue = MathUtil.min(minValue, item.histogram, item.dif, item.dea);
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        double scaleValue = scaleValue(height);

        // Grid first, so the series draw over it.
        drawGrid(canvas, paint, width, height);

        drawMacd(canvas, paint, itemSpacing, scaleValue);
    }

    @Override
    public void onBindLabels(List<Quote> data) {
        super.onBindLabels(data);
        // A null list returns before the clear, so the last computed series stays.
        if (data == null) {
            return;
        }
        visibleData.clear();

        // lastDea starts from 0, while the two averages are seeded on the first pass below.
        double lastEma12 = 0, lastEma26 = 0, lastDea = 0;
        for (int i = 0; i < data.size(); i++) {
            Quote quote = data.get(i);
            if (i == 0) {
                // Seeding both averages with the first close makes the first DIF exactly 0.
                lastEma12 = lastEma26 = quote.close;
            } else {
                lastEma12 = ArrayUtil.ema(quote.close, params.fastPeriod, lastEma12);
                lastEma26 = ArrayUtil.ema(quote.close, params.slowPeriod, lastEma26);
            }

            double dif = lastEma12 - lastEma26;
            lastDea = ArrayUtil.ema(dif, params.signalPeriod, lastDea);
            // The histogram is the DIF-DEA gap doubled.
            visibleData.add(new MacdItem((dif - lastDea) * 2, dif, lastDea));
        }

        // Recomputes the range for the new series.
        onReset();
    }

    @Override
    public int getIndicatorId() {
        return 4002;
    }
}
