/*
 * Turns DdeRankItem flow entries into points and draws them as lines, plus per-entry delta bars
 * for one chart type. onBindEntries sets each point's delta to buy minus sell. Its total is the
 * running sum of deltas, or for type 103 the delta itself, and type 100 also keeps running buy and
 * sell totals. Totals (minValue, maxValue) and deltas (minDelta, maxDelta) are tracked as separate
 * ranges. Types 101 and 103 space points evenly per entry; other types follow the base class time
 * ranges. onDrawBase draws the grid, then bars and lines; onDrawMain draws the legend, the bottom
 * labels and both y scales.
 */
package com.velrodor.chart.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.velrodor.base.format.DateUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.chart.R;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.indicator3.AbstractIndexDrawer;

import java.util.List;

public class VolumeChart2 extends AbstractIndexDrawer<VolumeChart2.DataPoint> {
    /**
     * Reused for every delta bar in drawBars.
     */
    private RectF barRect = new RectF();
    /**
     * Type 101 draws delta bars plus a running total line, 100 adds buy and sell total lines, 103
     * plots each entry's own delta, and any other value plots the running total alone.
     */
    private int chartType;
    private int legendPadding;
    private int labelPadding;
    private int dotRadius;
    private int defaultColor;
    private int secondaryColor;
    private int riseColor;
    /**
     * Range of the per-point deltas, read by the bar scale, the zero axis and the right-hand
     * labels; kept apart from minValue and maxValue, which cover the totals.
     */
    private double maxDelta;
    private double minDelta;

    public VolumeChart2(Context context, int chartType, AbstractChartRenderer.Callback callback) {
        super(context, callback, 1, 0);
        this.chartType = chartType;
        Resources resources = context.getResources();
        this.legendPadding = resources.getDimensionPixelSize(R.dimen.market_view_chart_legend_padding);
        this.labelPadding = resources.getDimensionPixelSize(R.dimen.market_view_chart_small_distance);
        this.dotRadius = resources.getDimensionPixelSize(R.dimen.market_view_chart_lined_point_radius);
        this.defaultColor = ContextCompat.getColor(context, R.color.market_view_chart_default_color);
        this.secondaryColor = ContextCompat.getColor(context, R.color.market_view_chart_secondary_color);
        this.riseColor = ContextCompat.getColor(context, R.color.market_view_chart_rise_color);
        // Upper bound of the total scale until data is bound.
        maxValue = 30000;
    }

    private void drawBars(Canvas canvas, Paint paint, float xStep, int viewHeight) {
        double scaleY = scaleValue(viewHeight);
        // Totals use the base class scale and deltas use getScale, so lines and bars each fill the
        // height from their own range.
        double scaleY2 = getScale(viewHeight);
        boolean fillBar = isBarType();
        PointF last = new PointF();
        PointF lastDown = new PointF();
        PointF lastUp = new PointF();
        // Bar types start half a step plus half the bar spacing in; other types start at 0 and
        // shift the first point by its time below.
        float x = fillBar ? (xStep + ChartPalette.getBarSpacing(this.context)) / 2.0F : 0.0F;
        // The bar baseline is the zero level when deltas go negative, else minDelta at the bottom
        // edge. maxDelta 100, minDelta -50 and height 300 give scale 2 and baseline y = 200; with
        // minDelta 20 instead it is 80 * 3.75 = 300.
        float y = (float) ((maxDelta - Math.max(minDelta, 0.0D)) * scaleY2);
        yPositions.clear();
        for (int i = 0; i < visibleData.size(); i++) {
            VolumeChart2.DataPoint item = visibleData.get(i);
            if (chartType == 101) {
                // 通过颜色来区分正负
                paint.setColor(QuoteColorUtil.getColorByValue(context, item.delta));
                paint.setStrokeWidth(1);
                float barHeight = (float) ((item.delta - Math.max(minDelta, 0.0D)) * scaleY2);
                // Bars shorter than 3 pixels, zero-height ones included, are stretched to 3 pixels
                // in the delta's direction so every point stays visible.
                if (Math.abs(barHeight) < 3) {
                    barHeight = (barHeight >= 0 ? 3 : -3);
                }
                // The bar is half a step wide, centered on x, and spans from the baseline to y -
                // barHeight; a delta of 30 in the first example above reaches from 200 up to 140.
                barRect.set(x - xStep / 4.0F, y, x + xStep / 4.0F, y - barHeight);
                canvas.drawRect(barRect, paint);
                // In type 101 the total line is drawn in riseColor after the bar's sign-based
                // color.
                paint.setColor(riseColor);
            } else if (chartType == 100) {
                paint.setColor(secondaryColor);
            } else {
                paint.setColor(defaultColor);
            }
            paint.setStrokeWidth(3);
            float origin = (float) ((maxValue - item.total) * scaleY);
            float upY = 0;
            float downY = 0;
            if (chartType == 100) {
                upY = (float) ((maxValue - item.upTotal) * scaleY);
                downY = (float) ((maxValue - item.downTotal) * scaleY);
            }
            if (i == 0) {
                if (fillBar) {
                    x += i * xStep;
                } else {
                    // In time layout only the first point is offset, by its time minus the first
                    // range start (never below 0) in steps; later points follow one step apart.
                    x += Math.max(item.time - timeRanges[0][0], 0) * xStep;
                }
                // A single point has no segment to draw, so it is shown as dots.
                if (visibleData.size() == 1) {
                    canvas.drawCircle(x, origin, dotRadius, paint);
                    if (chartType == 100) {
                        paint.setColor(QuoteColorUtil.getUpColor(context));
                        canvas.drawCircle(x, upY, dotRadius, paint);
                        paint.setColor(QuoteColorUtil.getDownColor(context));
                        canvas.drawCircle(x, downY, dotRadius, paint);
                    }
                }
            } else {
                canvas.drawLine(last.x, last.y, x, origin, paint);
                if (chartType == 100) {
                    paint.setColor(QuoteColorUtil.getUpColor(context));
                    canvas.drawLine(lastUp.x, lastUp.y, x, upY, paint);
                    paint.setColor(QuoteColorUtil.getDownColor(context));
                    canvas.drawLine(lastDown.x, lastDown.y, x, downY, paint);
                }
            }
            last.set(x, origin);
            lastUp.set(x, upY);
            lastDown.set(x, downY);
            yPositions.add(x);
            x += xStep;
        }
    }

    @Override
    public float getItemSpacing(int viewWidth) {
        // Bar types divide the width into at least 30 slots so a few entries are not stretched
        // wide; 10 entries over 600 pixels get 20 each. Otherwise the width is split into dayCount
        // * segmentCount + dayCount - 1 steps; dayCount 1 and segmentCount 240 give 2.5 pixels.
        return isBarType() ? (float) viewWidth / Math.max(30, visibleData.size()) : (float) viewWidth / (dayCount * segmentCount + dayCount - 1);
    }

    @Override
    public String formatItem(VolumeChart2.DataPoint value) {
        return (value != null) ? value.getLabel() : null;
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        drawLegend(canvas, paint, viewWidth);
        transientTopLabels(canvas, paint, viewWidth - 5, viewHeight);
        drawYLabels(canvas, paint, viewHeight);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        float xStep = getItemSpacing(viewWidth);
        drawGrid(canvas, paint, viewWidth, viewHeight);
        drawBars(canvas, paint, xStep, viewHeight);
    }

    private void drawLegend(Canvas canvas, Paint paint, int viewWidth) {
        int nameLen = 0;
        int valueLen = 0;
        // When getItemAt finds no point, an empty DataPoint stands in and the legend shows its
        // default values.
        VolumeChart2.DataPoint item = getItemAt(visibleData, viewWidth);
        if (item == null) {
            item = new VolumeChart2.DataPoint();
        }
        int itemDistance = ChartDimens.getLegendItemSpacing(context);
        int labelDistance = ChartDimens.getLegendTextSpacing(context);
        int legendRadius = ChartDimens.getLegendDotRadius(context);
        int[] legendColors;
        String[] legendLabels;
        String[] legendValues;
        // Type 101 shows the total plus a delta colored by its sign, and 100 shows total, buy
        // total and sell total. Other types show one value, labeled as delta for 103 and as total
        // otherwise.
        if (chartType == 101) {
            legendColors = new int[]{riseColor, QuoteColorUtil.getColorByValue(context, item.delta)};
            legendLabels = new String[]{context.getString(R.string.market_view_chart_label_total), context.getString(R.string.market_view_chart_label_delta)};
            legendValues = new String[]{NumberFormatter.formatWithPrecision(item.total, callback.getPrecise()),
                    NumberFormatter.formatWithPrecision(item.delta, callback.getPrecise())};
        } else if (chartType == 100) {
            legendColors = new int[]{secondaryColor, QuoteColorUtil.getUpColor(context), QuoteColorUtil.getDownColor(context)};
            legendLabels = new String[]{context.getString(R.string.market_view_chart_label_de), context.getString(R.string.market_view_chart_label_delta_up),
                    context.getString(R.string.market_view_chart_label_delta_down)};
            legendValues = new String[]{
                    NumberFormatter.formatWithPrecision(item.total, callback.getPrecise()),
                    NumberFormatter.formatWithPrecision(item.upTotal, callback.getPrecise()),
                    NumberFormatter.formatWithPrecision(item.downTotal, callback.getPrecise())};
        } else {
            legendColors = new int[]{defaultColor};
            legendLabels = new String[]{context.getString(chartType == 103 ? R.string.market_view_chart_label_delta : R.string.market_view_chart_label_total)};
            legendValues = new String[]{NumberFormatter.formatWithPrecision(item.total, callback.getPrecise())};
        }
        for (String legendValue : legendValues) {
            valueLen += legendValue.length();
        }
        // When the values together exceed 22 characters the smaller legend size is used; three
        // 8-character values (24) switch to it.
        int fontSize = valueLen > 22 ? ChartDimens.getLegendSmallTextSize(context) : ChartDimens.getLegendTextSize(context);
        paint.setTextSize(fontSize);
        float baseLine = -legendPadding - (paint.getFontMetrics().ascent - paint.getFontMetrics().top);
        float radiusCenterY = -legendPadding - fontSize / 2;
        int left = 0;
        for (int i = 0; i < legendColors.length; i++) {
            int radiusCenterX = left + legendRadius;
            paint.setColor(legendColors[i]);
            canvas.drawCircle(radiusCenterX, radiusCenterY, legendRadius, paint);
            String label = legendLabels[i];
            nameLen = label.length();
            Rect labelRect = SharedDrawing.sharedRect;
            paint.getTextBounds(label, 0, nameLen, labelRect);
            int labelX = radiusCenterX + legendRadius + labelDistance;
            paint.setColor(ChartPalette.getLegendLabelColor(context));
            canvas.drawText(label, labelX, baseLine, paint);
            int valueX = labelX + labelRect.width() + labelDistance;
            String value = legendValues[i];
            paint.setColor(legendColors[i]);
            // This overwrites the shared Rect, which is why valueX was computed from the label
            // width first.
            paint.getTextBounds(value, 0, value.length(), labelRect);
            canvas.drawText(value, valueX, baseLine, paint);
            left = valueX + labelRect.width() + itemDistance;
        }
    }

    private void transientTopLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(ChartPalette.getAxisTextColor(context));
        if (labelTexts.isEmpty()) {
            return;
        }
        for (int i = 0; i < this.labelTexts.size(); i++) {
            String text = this.labelTexts.get(i);
            int len = text.length();
            Rect textRect = SharedDrawing.sharedRect;
            paint.getTextBounds(text, 0, len, textRect);
            // Labels sit below the view height, under the bottom grid line, separated by
            // labelPadding.
            float baseLine = height + labelPadding + textRect.height();
            if (i == 0) {
                canvas.drawText(text, plotRect.left, baseLine, paint);
            } else if (i == labelTexts.size() - 1) {
                canvas.drawText(text, plotRect.right - textRect.width(), baseLine, paint);
            } else {
                // width / (size - 1) is integer division before widening to float, so middle
                // labels sit on whole-pixel steps, while the first and last are pinned to the
                // plotRect edges.
                float xStep = width / (labelTexts.size() - 1);
                canvas.drawText(text, plotRect.left + xStep * i - textRect.width() / 2, baseLine, paint);
            }
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        float yStep = viewHeight / 3.0F;
        paint.setColor(ChartPalette.getGridLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float y = i * yStep;
            canvas.drawLine(0, y, viewWidth, y, paint);
        }
        // 增量柱状图出现负值时绘制0轴
        if (chartType == 101 && minDelta < 0.0) {
            // The zero axis at maxDelta * scale matches the bar baseline; maxDelta 100, minDelta
            // -50 and height 300 put it at y = 200.
            float y = (float) (maxDelta * getScale(viewHeight));
            paint.setColor(ChartPalette.getGridLineColor(context));
            paint.setStrokeWidth(1);
            canvas.drawLine(0, y, viewWidth, y, paint);
        }
    }

    // 左侧为累计值刻度，右侧为增量刻度
    private void drawYLabels(Canvas canvas, Paint paint, int viewHeight) {
        float yStep = viewHeight / 3.0F;
        double valueStep = (maxValue - minValue) / 3;
        double deltaStep = (maxDelta - minDelta) / 3;
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        int horizontalPadding = ChartDimens.getAxisTextPadding(context);

        paint.setColor(ChartPalette.getAxisTextColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            paint.setTextAlign(Paint.Align.RIGHT);
            // The bottom row prints minValue and minDelta directly rather than max - 3 * step, so
            // it shows the exact minimum; both scales use zero decimals.
            double blod = i < 3 ? maxValue - i * valueStep : minValue;
            String value0 = NumberFormatter.formatWithPrecision(blod, 0);
            int len = value0.length();
            float y = i * yStep;
            Rect textRect = SharedDrawing.sharedRect;
            paint.getTextBounds(value0, 0, len, textRect);
            canvas.drawText(value0, plotRect.left - horizontalPadding, y + textRect.height() / 2, paint);

            // Delta labels start horizontalPadding pixels past plotRect.right.
            paint.setTextAlign(Paint.Align.LEFT);
            blod = i < 3 ? maxDelta - i * deltaStep : minDelta;
            value0 = NumberFormatter.formatWithPrecision(blod, 0);
            paint.getTextBounds(value0, 0, value0.length(), textRect);
            canvas.drawText(value0, plotRect.right + horizontalPadding, y + textRect.height() / 2, paint);
        }
    }

    private double getScale(int viewHeight) {
        double total = maxDelta - minDelta;
        // An empty delta range gives scale 0, which puts the baseline at y = 0 and every bar at
        // the 3-pixel minimum. maxDelta 100 and minDelta -50 over 300 pixels give 2.
        return total != 0 ? viewHeight / total : 0;
    }

    @Override
    public void onBindEntries(List<DdeRankItem> entries) {
        // Time-layout types load a time range only while timeRanges is still null, so only on the
        // first bind.
        if (!isBarType() && timeRanges == null) {
            dayCount = 1;
            loadTimeRanges(0, "", 0, 1, 0);
        }
        // Null or empty entries leave the previous points and ranges in place; only the label
        // update and the range fallbacks below run.
        if (entries != null && !entries.isEmpty()) {
            maxValue = maxDelta = 0;
            minValue = minDelta = 0;
            visibleData.clear();
            double total = 0;
            double buyTotal = 0;
            double sellTotal = 0;
            for (int i = 0; i < entries.size(); i++) {
                DdeRankItem entry = entries.get(i);
                // Entries without amountFlow are skipped. Ranges are seeded only at index 0, so if
                // that entry lacks amountFlow the ranges grow from 0 and always include it.
                if (entry.amountFlow != null) {
                    VolumeChart2.DataPoint item = new VolumeChart2.DataPoint();
                    // Buy adds super and big inflow, sell adds big and super outflow, and delta is
                    // their difference.
                    final double buy = entry.amountFlow.superIn + entry.amountFlow.bigIn;
                    final double sell = entry.amountFlow.bigOut + entry.amountFlow.superOut;
                    item.delta = buy - sell;
                    // For deltas 5, -2 and 4, type 103 keeps totals 5, -2 and 4, while the running
                    // sum of other types gives 5, 3 and 7.
                    if (chartType == 103) {
                        total = item.delta;
                    } else {
                        total += item.delta;
                        if (chartType == 100) {
                            buyTotal += buy;
                            sellTotal += sell;
                        }
                    }
                    item.total = total;
                    // upTotal and downTotal stay 0 except in type 100.
                    item.upTotal = buyTotal;
                    item.downTotal = sellTotal;
                    item.time = entry.time;
                    if (i == 0) {
                        minValue = maxValue = total;
                        minDelta = maxDelta = item.delta;
                    } else {
                        minValue = Math.min(minValue, total);
                        maxValue = Math.max(maxValue, total);
                        minDelta = Math.min(minDelta, item.delta);
                        maxDelta = Math.max(maxDelta, item.delta);
                    }
                    if (chartType == 100) {
                        // Type 100 widens the total range to cover the buy and sell totals as
                        // well, since those lines share the left scale.
                        minValue = CommonUtils.minOf(minValue, buyTotal, sellTotal);
                        maxValue = CommonUtils.maxOf(maxValue, buyTotal, sellTotal);
                    }
                    visibleData.add(item);
                }
            }
        }
        updateLabels();
        // An all-zero range falls back to 0..30000, the same bound the constructor sets.
        if (CommonUtils.isEqual(maxValue, 0.0) && CommonUtils.isEqual(minValue, 0.0)) {
            minValue = 0;
            maxValue = 30000;
        }
        // A flat nonzero range is stretched to reach 0: all totals at 500 give 0..500, and all at
        // -200 give -200..0.
        if (CommonUtils.isEqual(maxValue, minValue)) {
            if (minValue > 0) {
                minValue = 0;
            }
            if (maxValue < 0) {
                maxValue = 0;
            }
        }
    }

    @Override
    public int getIndicatorId() {
        return 0;
    }

    @Override
    public String formatYValue(float t, int digits) {
        return null;
    }

    private void updateLabels() {
        if (isBarType()) {
            // Bar types label only the first and last points; one point yields two identical
            // labels and no points leave the list empty.
            labelTexts.clear();
            if (!visibleData.isEmpty()) {
                labelTexts.add(visibleData.get(0).getLabel());
                labelTexts.add(visibleData.get(visibleData.size() - 1).getLabel());
            }
        } else {
            super.buildLabels(null);
        }
    }

    // 101、103 按日期排列，其余类型按分时排列
    private boolean isBarType() {
        return chartType == 101 || chartType == 103;
    }

    /**
     * Non-static, so getLabel can read the enclosing chart's chartType through isBarType.
     */
    final class DataPoint {
        int time;
        double delta;
        double total;
        double upTotal;
        double downTotal;

        String getLabel() {
            if (isBarType()) {
                // Bar types treat time as seconds and convert it to milliseconds for a date-time
                // label; other types cast it to short for formatTime.
                return DateUtil.formatDateTime(time * 1000L);
            }
            return MarketDrawUtils.formatTime((short) time);
        }
    }
}
