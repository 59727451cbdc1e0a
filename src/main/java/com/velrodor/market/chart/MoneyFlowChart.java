/*
 * Charts big-order net money flow, where each BigOrderFlow entry with a bigFlow gives super plus
 * large inflow minus the matching outflows. The curve plots the running total of those nets, or in
 * mode 103 each net on its own. Modes 101 and 103 lay entries out one per slot with date labels,
 * while other modes place them on trade minutes taken from tradePeriods. Mode 101 also draws a bar
 * per entry on a second scale shown on the right axis, while the other modes fill under the curve.
 * setDDEData builds dataList and both value ranges, and the draw methods read them, with the
 * legend and axis labels drawn outside the plot area.
 */
package com.velrodor.market.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import androidx.core.content.ContextCompat;

import com.velrodor.base.format.DateUtil;
import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.market.R;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.indicator3.BaseMinuteChart;
import com.velrodor.sdk.marketui.chart2.MarketFormat;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.List;

/**
 * 资金流向
 */
public class MoneyFlowChart extends BaseMinuteChart<MoneyFlowChart.MoneyDataPoint> {
    /**
     * Range of the per-entry nets, which scales the mode-101 bars and the right axis; maxValue and
     * minValue hold the range of the plotted totals.
     */
    private double maxItemValue;
    private double minItemValue;
    /**
     * Gaps above and below the plot: the legend is drawn inside the top one and the time labels
     * below the bottom one.
     */
    private int graphMarginTop;
    private int graphMarginBottom;
    private int dotRadius;

    private RectF barRect = new RectF();
    private int mode;
    private int inflowStartColor;
    private int inflowEndColor;
    private int inflowLineColor;
    private int historyLineColor;

    public MoneyFlowChart(Context context, int mode, IndexPainter.IndexHost host) {
        super(context, host, 0);
        Resources res = context.getResources();
        graphMarginTop = res.getDimensionPixelSize(R.dimen.up_market_stock_main_money_view_graph_margin_top);
        graphMarginBottom = res.getDimensionPixelSize(R.dimen.up_market_stock_main_money_view_graph_margin_bottom);
        dotRadius = res.getDimensionPixelSize(R.dimen.up_market_stock_money_view_dot_radius);

        this.mode = mode;
        inflowStartColor = ContextCompat.getColor(context, R.color.up_market_stock_money_inflow_start_color);
        inflowEndColor = ContextCompat.getColor(context, R.color.up_market_stock_money_inflow_end_color);
        inflowLineColor = ContextCompat.getColor(context, R.color.up_market_stock_money_inflow_line_color);
        historyLineColor = ContextCompat.getColor(context, R.color.up_market_stock_money_inflow_history_line_color);

        // Default top of the total range, so a chart with no data still spans 0 to 30000.
        maxValue = 30000;
    }

    private boolean isDayMode() {
        // Modes 101 and 103 use one slot per entry and date labels; every other mode uses
        // trade-minute slots.
        return mode == 101 || mode == 103;
    }

    @Override
    public void setDDEData(List<BigOrderFlow> dataList, int step) {
        // Minute modes need trade periods for the item width and the curve's start x, so one day's
        // periods are loaded when none are set.
        if (!isDayMode() && tradePeriods == null) {
            dayCount = 1;
            loadTradePeriods(0, "", 0, dayCount, 0);
        }

        // A null or empty list leaves the previous points and ranges in place; only the fallbacks
        // below are applied.
        if (dataList != null && !dataList.isEmpty()) {
            maxValue = 0;
            minValue = 0;
            maxItemValue = 0;
            minItemValue = 0;

            this.dataList.clear();

            double sum = 0.0;
            for (int i = 0; i < dataList.size(); i++) {
                BigOrderFlow order = dataList.get(i);
                if (order.bigFlow != null) {
                    MoneyDataPoint point = new MoneyDataPoint();

                    // Example: super inflow 500, large inflow 300, super outflow 200 and large
                    // outflow 400 give a net of 200.
                    point.value = order.bigFlow.superInflow + order.bigFlow.largeInflow - order.bigFlow.superOutflow - order.bigFlow.largeOutflow;
                    // Mode 103 plots each entry's own net, while the other modes accumulate, so
                    // nets of 100, -40 and 60 plot as 100, 60 and 120.
                    if (mode == 103) {
                        sum = point.value;
                    } else {
                        sum = sum + point.value;
                    }
                    point.sum = sum;
                    // count is kept as the time key; getTimeText reads it as epoch seconds in day
                    // mode and as a trade minute otherwise.
                    point.time = order.count;

                    // Ranges are seeded only at index 0. If that entry has no bigFlow, seeding
                    // never happens and the ranges keep the 0 set above, so they include 0.
                    if (i == 0) {
                        minValue = maxValue = sum;
                        minItemValue = maxItemValue = point.value;
                    } else {
                        minValue = Math.min(minValue, sum);
                        maxValue = Math.max(maxValue, sum);

                        maxItemValue = Math.max(maxItemValue, point.value);
                        minItemValue = Math.min(minItemValue, point.value);
                    }

                    this.dataList.add(point);
                }
            }
        }

        // Labels are rebuilt even when no new data arrived.
        updateXLabels();

        // All-zero totals fall back to 0 to 30000 so the axis still has a span.
        if (DoubleUtil.isZero(maxValue) && DoubleUtil.isZero(minValue)) {
            maxValue = 30000;
            minValue = 0;
        }

        // A flat total range is stretched to reach 0: totals all at 500 give 0 to 500, and totals
        // all at -200 give -200 to 0.
        if (DoubleUtil.equals(maxValue, minValue)) {
            if (minValue > 0) {
                minValue = 0;
            }
            if (maxValue < 0) {
                maxValue = 0;
            }
        }
    }

    private void updateXLabels() {
        if (isDayMode()) {
            timeLabels.clear();
            // Day mode labels only the first and last entries' dates, and empty data leaves no
            // labels.
            if (!dataList.isEmpty()) {
                timeLabels.add(dataList.get(0).getTimeText());
                timeLabels.add(dataList.get(dataList.size() - 1).getTimeText());
            }
        } else {
            super.buildTimeLabels(null);
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        // Four lines at 0, one third, two thirds and the full height split the plot into three
        // bands that match the four axis labels.
        float step = height / 3.f;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1f);
        for (int i = 0; i < 4; i++) {
            float y = step * i;
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    private double getValueScale(int height) {
        // Pixels per unit of the per-entry range: height 300 over -100 to 200 gives 1. A zero
        // range returns 0, which puts every bar at the 3 px minimum at the top edge.
        double distance = maxItemValue - minItemValue, value = 0;
        if (distance != 0) {
            value = height / (maxItemValue - minItemValue);
        }
        return value;
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawXAxisLabels(canvas, paint, width - 5, height);
        drawAxisLabels(canvas, paint, height);
    }

    private void drawLegend(Canvas canvas, Paint paint, int width) {
        // getCurrentData picks the entry the legend reports; when it returns none, a zeroed point
        // makes the legend show zero values.
        MoneyDataPoint point = getCurrentData(dataList, width);
        if (point == null) {
            point = new MoneyDataPoint();
        }

        int[] colors;
        String[] titles;
        String[] values;
        int textMargin = TrendStyle.getTitleIconItemMargin(context);
        int titleMargin = TrendStyle.getTitleIconTextMargin(context);
        int iconR = TrendStyle.getTitleIconRadius(context);
        // Mode 101 lists both the running total and the selected entry's own net, the latter
        // coloured from its value by PriceColors. Other modes show one entry, titled for single
        // values in mode 103 and for the total otherwise.
        if (mode == 101) {
            colors = new int[]{historyLineColor, PriceColors.getTextColor(context, point.value)};
            titles = new String[]{context.getString(R.string.up_market_stock_money_inflow_total_title), context.getString(R.string.up_market_stock_money_inflow_title)};
            values = new String[]{FormatUtil.toStringWithUnit(point.sum, host.getPrecise()), FormatUtil.toStringWithUnit(point.value, host.getPrecise())};
        } else {
            colors = new int[]{inflowLineColor};
            titles = new String[]{context.getString(mode == 103 ? R.string.up_market_stock_money_inflow_title : R.string.up_market_stock_money_inflow_total_title)};
            values = new String[]{FormatUtil.toStringWithUnit(point.sum, host.getPrecise())};
        }

        int textSize = TrendStyle.getBaseTextSize(context);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Negative y values place the legend above the plot's origin, inside the top margin;
        // subtracting ascent minus top lifts the baseline by the font's extra headroom.
        float textY = -graphMarginTop - (fm.ascent - fm.top);
        float iconCy = -graphMarginTop - textSize / 2;

        int left = 0;
        // Each entry is laid out left to right as icon, title and value, with titleMargin between
        // the parts and textMargin before the next entry; the title's width is read before the
        // rect is reused for the value.
        for (int i = 0; i < colors.length; i++) {
            int cx = left + iconR;
            paint.setColor(colors[i]);
            canvas.drawCircle(cx, iconCy, iconR, paint);

            String text = titles[i];
            paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
            float x = cx + (iconR + titleMargin);
            paint.setColor(theme.getBaseTextColor(context));
            canvas.drawText(text, x, textY, paint);

            text = values[i];
            x += (DrawCache.tempRect.width() + titleMargin);
            paint.setColor(colors[i]);
            paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
            canvas.drawText(text, x, textY, paint);

            left = (int) (x + (DrawCache.tempRect.width() + textMargin));
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        float step = height / 3.f;
        // The left axis shows the totals and the right axis the per-entry nets, each stepping from
        // max down to min in three steps, so 0 to 300 gives 300, 200, 100 and 0.
        double valueStep = (maxValue - minValue) / 3.f;
        double itemValueStep = (maxItemValue - minItemValue) / 3.f;

        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        int textMargin = TrendStyle.getBaseTextMargin(context);
        paint.setColor(theme.getLightTextColor(context));
        paint.setStrokeWidth(1f);
        for (int i = 0; i < 4; i++) {
            paint.setTextAlign(Paint.Align.RIGHT);

            // The last label takes the minimum directly, so the bottom label is exactly that
            // value.
            double value = i < 3 ? maxValue - i * valueStep : minValue;
            String text = FormatUtil.toStringWithUnit(value, 0);
            float y = step * i;
            paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
            // Left labels are right-aligned against chartRect.left and right labels left-aligned
            // after chartRect.right, each centred on its grid line by half the text height.
            canvas.drawText(text, chartRect.left - textMargin, y + DrawCache.tempRect.height() / 2, paint);

            paint.setTextAlign(Paint.Align.LEFT);

            value = i < 3 ? maxItemValue - i * itemValueStep : minItemValue;
            text = FormatUtil.toStringWithUnit(value, 0);
            paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
            canvas.drawText(text, chartRect.right + textMargin, y + DrawCache.tempRect.height() / 2, paint);
        }
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float offsetX = getItemWidth(width);

        drawGridLines(canvas, paint, width, height);
        drawFlowCurve(canvas, paint, offsetX, height);
    }

    private void drawFlowCurve(Canvas canvas, Paint paint, float offsetX, int height) {
        // Totals use the base scale over the full height and bars use the per-entry scale, so the
        // two series are scaled independently.
        double valueScale = getUnitHeight(height);
        double itemScale = getValueScale(height);
        float startX = 0;

        boolean dayLine = isDayMode();
        // Day mode starts half of one item width plus the K-line margin in from the left.
        if (dayLine) {
            startX = offsetX + theme.getKLineItemMargin(context);
            startX = startX / 2;
        }
        Path path = new Path();
        PointF lastPoint = new PointF();

        float top = Float.MAX_VALUE;
        // Mode 102 adds a shadow under the curve, which is cleared before the fill is painted.
        if (mode == 102) {
            paint.setShadowLayer(5, 0, 10, inflowLineColor);
        }
        itemCenters.clear();
        for (int i = 0, size = dataList.size(); i < size; i++) {
            MoneyDataPoint point = dataList.get(i);
            if (mode == 101) {
                // This is the y of a net of 0. It is clamped to the top edge when every net is
                // negative, and it lands on the bottom edge when every net is positive.
                float zero = Math.max((float) ((maxItemValue - Math.max(minItemValue, 0)) * itemScale), 0);
                float y = (float) ((maxItemValue - point.value) * itemScale);
                // Bars thinner than 3 px are stretched to 3 px. They grow up from the zero line
                // when the value sits at or above it and that line is below the top edge, and down
                // otherwise; a zero line at 150 with y at 149 gives y 147.
                if (Math.abs(y - zero) < 3) {
                    if (zero > 0 && y - zero <= 0) {
                        y = zero - 3;
                    } else {
                        y = zero + 3;
                    }
                }
                paint.setColor(PriceColors.getTextColor(context, point.value));
                paint.setStrokeWidth(1);
                // The bar spans half an item width, centred on the point.
                barRect.set(startX - offsetX / 4, zero, startX + offsetX / 4, y);
                canvas.drawRect(barRect, paint);

                paint.setColor(historyLineColor);
            } else {
                paint.setColor(inflowLineColor);
            }
            paint.setStrokeWidth(3);
            float y = (float) ((maxValue - point.sum) * valueScale);
            top = Math.min(top, y);
            // Only the first point's x comes from data: in minute mode it is offset by its minute
            // from the first trade period's start, and each later point just advances one item
            // width.
            if (i == 0) {
                if (dayLine) {
                    startX += offsetX * i;
                } else {
                    startX += offsetX * Math.max(point.time - tradePeriods[0][0], 0);
                }
                // A single point has no segment, so a dot marks it.
                if (dataList.size() == 1) {
                    canvas.drawCircle(startX, y, dotRadius, paint);
                }
                // The fill path runs from the bottom edge up through the curve and back down, so
                // closing it encloses the area under the curve.
                path.moveTo(startX, height);
            } else {
                canvas.drawLine(lastPoint.x, lastPoint.y, startX, y, paint);
            }
            path.lineTo(startX, y);
            lastPoint.set(startX, y);
            if (i == size - 1) {
                path.lineTo(startX, height);
            }
            // itemCenters is rebuilt with every point's x.
            itemCenters.add(startX);
            startX += offsetX;
        }

        path.close();
        paint.clearShadowLayer();
        // Mode 101 shows bars instead of a fill. Other modes fill with a vertical gradient from
        // the curve's highest point to the bottom, and the shader is then cleared so later drawing
        // with this Paint is unaffected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mode != 101) {
            paint.setShader(new LinearGradient(0, top, 0, height, inflowStartColor, inflowEndColor, Shader.TileMode.MIRROR));
            canvas.drawPath(path, paint);
            paint.setShader(null);
        }
    }

    private void drawXAxisLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getLightTextColor(context));
        if (timeLabels.isEmpty()) {
            return;
        }
        for (int i = 0, size = timeLabels.size(); i < size; i++) {
            String label = timeLabels.get(i);
            paint.getTextBounds(label, 0, label.length(), DrawCache.tempRect);
            // Labels sit below the plot, past the bottom margin, one text height down.
            float y = DrawCache.tempRect.height() + height + graphMarginBottom;
            // The first label is left-aligned with the plot, the last is right-aligned, and any in
            // between are centred at equal steps. The step uses integer division, so width 995
            // with 3 labels gives 497.
            if (i == 0) {
                canvas.drawText(label, chartRect.left, y, paint);
            } else if (i == timeLabels.size() - 1) {
                canvas.drawText(label, chartRect.right - DrawCache.tempRect.width(), y, paint);
            } else {
                float x = width / (timeLabels.size() - 1);
                canvas.drawText(label, chartRect.left + x * i - DrawCache.tempRect.width() / 2, y, paint);
            }
        }
    }

    @Override
    public int getIndexId() {
        return 0;
    }

    @Override
    public String getCrossXText(MoneyDataPoint data) {
        return data != null ? data.getTimeText() : null;
    }

    @Override
    public float getItemWidth(int width) {
        if (isDayMode()) {
            // Day mode reserves at least 30 slots, so 10 entries on 600 px get 20 px each rather
            // than 60.
            return width / (float) Math.max(30, dataList.size());
        }
        // Minute mode gives one slot per trade minute per day, plus one between days, so 2 days
        // give 2 * tradeMinutes + 1 slots.
        return (float) width / (tradeMinutes * dayCount + dayCount - 1);
    }

    @Override
    public String getCrossYText(float relativeY, int height) {
        // The crosshair shows no y value for this chart.
        return null;
    }

    /**
     * One plotted entry, holding its own net, the total drawn on the curve and its time key.
     */
    final class MoneyDataPoint {
        double value;
        double sum;
        int time;

        String getTimeText() {
            return isDayMode() ? DateUtil.formatWithyyyyMMdd(time * 1000L) : MarketFormat.getTradeMinuteStr((short) time);
        }
    }
}
