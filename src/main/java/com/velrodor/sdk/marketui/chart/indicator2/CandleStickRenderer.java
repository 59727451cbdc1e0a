/*
 * Draws a price overlay for each displayed slot: a dot at the center value, a filled bar between
 * barStart and barEnd, and upper and lower lines linked from slot to slot. setData builds one
 * CandleItem per quote, holding the stock id as the dataById key and the slot's 1-based position.
 * getValueRange, draw and getLegend resolve each slot through that item and skip it when it is
 * hidden or has no priceData. Position gates what appears: bars from the 30th slot on, upper and
 * lower values in the range from the 40th, and their links only into slots past the 40th.
 * clearValues hides trailing slots until setData rebuilds the list.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.BaseIndicator;

import java.util.ArrayList;
import java.util.List;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;

/**
 * 叠加指标：绘制上下轨连线、中值圆点及区间柱
 */
public class CandleStickRenderer extends BaseIndicator<CandleStickRenderer.CandleItem> {
    /**
     * Resolved once in the constructor: the line color is used for the upper and lower links, the
     * circle color for the center dot, and rise and fall for the bar and for the two range values
     * in the legend.
     */
    private int lineColor;
    private int circleColor;
    private int riseColor;
    private int fallColor;

    public CandleStickRenderer(Context context, IndicatorConfig indicatorConfig, int idx) {
        super(context, indicatorConfig, idx);

        lineColor = ContextCompat.getColor(context, ChartColors.candleLine);
        circleColor = ContextCompat.getColor(context, ChartColors.candleCircle);
        riseColor = ContextCompat.getColor(context, ChartColors.candleRise);
        fallColor = ContextCompat.getColor(context, ChartColors.candleFall);
    }

    @Override
    public ValueRange getValueRange() {
        // Starts inverted so the first valid value sets both bounds; if no displayed slot has
        // data, max stays at -Double.MAX_VALUE and min at Double.MAX_VALUE.
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int i = parentChart.getDisplayStartIndex(), end = parentChart.getDisplayEndIndex(); i < end; ++i) {
            CandleItem item = emptyItem.get(i);
            StockData stock = item.hidden ? null : dataById.get(item.dataIndex);
            if (stock != null && stock.priceData != null) {
                // The bar threshold of 30 matches draw's bar gate, so the scale grows only for
                // bars that can appear; the center value is always included.
                if (item.sequence >= 40) {
                    max = MathUtil.max(max, stock.priceData.upperLine, stock.priceData.lowerLine);
                    min = MathUtil.min(min, stock.priceData.upperLine, stock.priceData.lowerLine);
                }
                if (item.sequence >= 30) {
                    max = MathUtil.max(max, stock.priceData.barStart, stock.priceData.barEnd);
                    min = MathUtil.min(min, stock.priceData.barStart, stock.priceData.barEnd);
                }
                max = Math.max(max, stock.priceData.center);
                min = Math.min(min, stock.priceData.center);
            }
        }
        return new ValueRange(max, min);
    }

    @Override
    public void draw(Canvas canvas, Paint painter, float itemWidth, double valueHeight, int width, int height) {
        if (dataById.size() == 0) {
            return;
        }

        // Hold the previous valid slot's upper and lower pixel points, where the next link segment
        // starts; a hidden or data-less slot leaves them unchanged, so the next link bridges the
        // gap.
        final PointF upperCenter = new PointF();
        final PointF lowerCenter = new PointF();
        float gap = parentChart.getScaledBarGap();
        float halfItemWidth = itemWidth / 2f;
        // first 只在遇到第一个有效数据后清零，之前不连线
        for (int i = parentChart.getDisplayStartIndex(), start = i, end = parentChart.getDisplayEndIndex(), first = 1; i < end; ++i) {
            CandleItem item = emptyItem.get(i);
            StockData stock = item.hidden ? null : dataById.get(item.dataIndex);
            if (stock != null && stock.priceData != null) {
                // x is the slot's left edge relative to the first displayed slot; y maps a value
                // down from the chart's max, e.g. max 110, upperLine 105 and valueHeight 2 give
                // upperY = 10.
                float centerX = (i - start) * itemWidth;
                float upperY = (float) ((parentChart.getMaxValue() - stock.priceData.upperLine) * valueHeight);
                float lowerY = (float) ((parentChart.getMaxValue() - stock.priceData.lowerLine) * valueHeight);
                float circleY = (float) ((parentChart.getMaxValue() - stock.priceData.center) * valueHeight);
                float stockStartY = (float) ((parentChart.getMaxValue() - stock.priceData.barStart) * valueHeight);
                float stockEndY = (float) ((parentChart.getMaxValue() - stock.priceData.barEnd) * valueHeight);
                painter.setStrokeWidth(3);
                if (first == 1) {
                    first = 0;
                } else {
                    // Links are drawn only into slots past the 40th, but the 40th still stores its
                    // points below, so slot 41 links back to it.
                    if (item.sequence > 40) {
                        painter.setColor(lineColor);
                        canvas.drawLine(upperCenter.x, upperCenter.y, centerX + halfItemWidth, upperY, painter);
                        canvas.drawLine(lowerCenter.x, lowerCenter.y, centerX + halfItemWidth, lowerY, painter);
                    }
                }

                painter.setStrokeWidth(2);
                painter.setColor(circleColor);
                canvas.drawCircle(centerX + halfItemWidth, circleY, 5, painter);
                //区间柱
                if (item.sequence >= 30) {
                    // barStart above barEnd picks riseColor, and equal or lower picks fallColor;
                    // the bar is inset by half the bar gap on each side of the slot.
                    painter.setColor(stock.priceData.barStart > stock.priceData.barEnd ? riseColor : fallColor);
                    canvas.drawRect(centerX + gap / 2, stockStartY, centerX + itemWidth - gap / 2, stockEndY, painter);
                }
                // Updated for every valid slot, including those that drew no link, so the next
                // link always starts at the last drawn dot's x.
                upperCenter.set(centerX + halfItemWidth, upperY);
                lowerCenter.set(centerX + halfItemWidth, lowerY);
            }
        }
    }

    @Override
    public LegendData getLegend(int idx, int digit) {
        // A negative idx, a hidden slot or missing priceData shows "--" for every value.
        CandleItem item = idx < 0 ? null : emptyItem.get(idx);
        StockData stock = item != null && !item.hidden ? dataById.get(item.dataIndex) : null;

        String[] lines = {
                context.getString(ChartStrings.candleUpper, stock != null && stock.priceData != null ? NumberFormatter.format(stock.priceData.upperLine, digit) : "--"),
                context.getString(ChartStrings.candleLower, stock != null && stock.priceData != null ? NumberFormatter.format(stock.priceData.lowerLine, digit) : "--"),
                context.getString(ChartStrings.candleMiddle, stock != null && stock.priceData != null ? NumberFormatter.format(stock.priceData.center, digit) : "--"),
                context.getString(ChartStrings.candleRange),
                stock != null && stock.priceData != null ? NumberFormatter.format(stock.priceData.barStart, digit) : "--",
                "/",
                stock != null && stock.priceData != null ? NumberFormatter.format(stock.priceData.barEnd, digit) : "--"
        };
        // Parallel to lines: the three labeled values use the theme text color, the range label
        // and the slash get 0, barStart is tinted riseColor and barEnd fallColor.
        int[] colors = {theme.getTextColor(context), theme.getTextColor(context), theme.getTextColor(context), 0, riseColor, 0, fallColor};
        return new LegendData(lines, colors);
    }

    @Override
    public void clearValues(int hideNum) {
        // Hides the last hideNum slots; the clamp at 0 means a hideNum larger than the list hides
        // them all. The flags stay set until setData rebuilds the items.
        for (int i = Math.max(0, emptyItem.size() - hideNum); i < emptyItem.size(); ++i) {
            emptyItem.get(i).hidden = true;
        }
    }

    @Override
    public void setData(List<Quote> dataset) {
        super.setData(dataset);
        // On a null dataset the base call has already run, but the old items are kept.
        if (dataset == null) {
            return;
        }
        emptyItem.clear();
        List<Double> highList = new ArrayList<>();
        for (int i = 0, size = dataset.size(); i < size; ++i) {
            Quote quote = dataset.get(i);
            highList.add(quote.close);
            CandleItem candleItem = new CandleItem();
            // sequence comes from the list's growing size, so it equals the 1-based position i +
            // 1, e.g. the first quote gets 1.
            candleItem.sequence = highList.size();
            candleItem.dataIndex = quote.stockId;
            emptyItem.add(candleItem);
        }
    }

    /**
     * One per quote in dataset order, so a display index addresses it directly.
     */
    static final class CandleItem {
        int dataIndex;
        int sequence;
        boolean hidden;
    }
}
