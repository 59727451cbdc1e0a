/*
 * Draws up to five indicator lines over the visible quotes, each switched on or off by the
 * LineConfig built in the constructor. Each quote's values come from dataMap, looked up by the
 * quote's code, as value1 to value5 of its indicatorValues. getValueRange scans the enabled values
 * in the viewport to size the axis. drawLines maps those values to y using the viewport maximum
 * and unitYCount, and getLegend formats the same values for the selected row. setData must run
 * first so that items holds the quotes these index loops read.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.LegendFactory;
import com.velrodor.sdk.marketui.util.ColorArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class LineDrawer extends BaseIndicator<Quote> {
    /**
     * Holds the per-line enabled flags and names. The same flags gate the range, the drawing and
     * the legend, so a disabled line neither affects scaling nor appears.
     */
    private final LegendFactory.LineConfig lineConfig;

    public LineDrawer(Context context, BaseIndicator.IndicatorConfig config, int index, int techIndex) {
        super(context, config, index);

        lineConfig = LegendFactory.createLineConfig(context, true, techIndex, 3025);
    }

    @Override
    public void setData(List<Quote> data) {
        super.setData(data);

        // A null list leaves the previous items in place, and a non-null one replaces them in
        // order.
        if (data == null) {
            return;
        }
        items.clear();
        items.addAll(data);
    }

    @Override
    public ValueRange getValueRange() {
        int start = viewport.getDisplayStartIndex();
        int end = viewport.getDisplayEndIndex();
        // Starts from inverted extremes so the first value seen sets the max. If no visible quote
        // has values, the range stays at max -Double.MAX_VALUE and min Double.MAX_VALUE.
        double maxValue = -Double.MAX_VALUE;
        double minValue = Double.MAX_VALUE;

        for (int i = start; i < end; ++i) {
            Quote q = items.get(i);
            StockData data = q == null ? null : dataMap.get(q.code);
            // Quotes without StockData or indicator values are skipped and don't stretch the
            // range.
            if (data == null || data.indicatorValues == null) {
                continue;
            }

            if (lineConfig.enabled1) {
                maxValue = Math.max(maxValue, data.indicatorValues.value1);
                minValue = MathUtil.min(minValue, data.indicatorValues.value1);
            }
            if (lineConfig.enabled2) {
                maxValue = Math.max(maxValue, data.indicatorValues.value2);
                minValue = MathUtil.min(minValue, data.indicatorValues.value2);
            }
            if (lineConfig.enabled3) {
                maxValue = Math.max(maxValue, data.indicatorValues.value3);
                minValue = MathUtil.min(minValue, data.indicatorValues.value3);
            }
            if (lineConfig.enabled4) {
                maxValue = Math.max(maxValue, data.indicatorValues.value4);
                minValue = MathUtil.min(minValue, data.indicatorValues.value4);
            }
            if (lineConfig.enabled5) {
                maxValue = Math.max(maxValue, data.indicatorValues.value5);
                minValue = MathUtil.min(minValue, data.indicatorValues.value5);
            }
        }

        return new ValueRange(maxValue, minValue);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float itemWidth, double unitYCount, int baseHeight, int candleUnitHeight) {
        //画指标线
        drawLines(canvas, paint, itemWidth, unitYCount);
    }

    @Override
    public LegendData getLegend(final int legendIndex, int priceScale) {
        // A negative legendIndex shows every enabled name with -- in place of a value, and so does
        // a quote without StockData or indicator values.
        final Quote q = legendIndex >= 0 ? items.get(legendIndex) : null;
        final StockData data = q != null ? dataMap.get(q.code) : null;

        final List<String> names = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();

        // Names and colors are appended in the same order, so entry k of the names array matches
        // entry k of the colors array. Each name is the configured label, a colon, then the value
        // formatted by NumberFormatter with priceScale.
        if (lineConfig.enabled1) {
            names.add(lineConfig.name1 + ":" + (data != null && data.indicatorValues != null ? NumberFormatter.format(data.indicatorValues.value1, priceScale) : "--"));
            colors.add(theme.getColor1(context));
        }
        if (lineConfig.enabled2) {
            names.add(lineConfig.name2 + ":" + (data != null && data.indicatorValues != null ? NumberFormatter.format(data.indicatorValues.value2, priceScale) : "--"));
            colors.add(theme.getColor2(context));
        }
        if (lineConfig.enabled3) {
            names.add(lineConfig.name3 + ":" + (data != null && data.indicatorValues != null ? NumberFormatter.format(data.indicatorValues.value3, priceScale) : "--"));
            colors.add(theme.getColor3(context));
        }
        if (lineConfig.enabled4) {
            names.add(lineConfig.name4 + ":" + (data != null && data.indicatorValues != null ? NumberFormatter.format(data.indicatorValues.value4, priceScale) : "--"));
            colors.add(theme.getColor4(context));
        }
        if (lineConfig.enabled5) {
            names.add(lineConfig.name5 + ":" + (data != null && data.indicatorValues != null ? NumberFormatter.format(data.indicatorValues.value5, priceScale) : "--"));
            colors.add(theme.getColor5(context));
        }

        return new LegendData(names.toArray(new String[0]), ColorArrayUtil.toIntArray(colors));
    }

    private void drawLines(Canvas canvas, Paint paint, float itemWidth, double unitYCount) {
        // These hold each line's previous point across loop iterations, and hasLastPoint says
        // whether they are valid yet.
        PointF lastLinePointF1 = new PointF();
        PointF lastLinePointF2 = new PointF();
        PointF lastLinePointF3 = new PointF();
        PointF lastLinePointF4 = new PointF();
        PointF lastLinePointF5 = new PointF();
        boolean hasLastPoint = false;

        // Sets stroke width 3 on the caller's paint, and the width stays set after this method
        // returns.
        paint.setStrokeWidth(3);

        int start = viewport.getDisplayStartIndex();
        int end = viewport.getDisplayEndIndex();
        // x is the centre of the column: with itemWidth 10 the first visible quote sits at 5 and
        // the next at 15.
        float x = itemWidth / 2f;
        for (int i = start; i < end; ++i) {
            // K线数据
            final Quote q = items.get(i);
            final StockData kData = q != null ? dataMap.get(q.code) : null;
            if (kData == null || kData.indicatorValues == null) {
                // A quote without values still advances x, so later points stay aligned with their
                // columns. Because hasLastPoint stays true, the next segment runs from the last
                // point with values across the gap.
                x += itemWidth;
                continue;
            }

            final StockData.IndicatorValuesInfo iv = kData.indicatorValues;
            // Values map to y from the top. With viewport max 20, value 15 and unitYCount 4, y is
            // (20 - 15) * 4 = 20.
            final float y1 = (float) ((viewport.getMaxValue() - iv.value1) * unitYCount);
            final float y2 = (float) ((viewport.getMaxValue() - iv.value2) * unitYCount);
            final float y3 = (float) ((viewport.getMaxValue() - iv.value3) * unitYCount);
            final float y4 = (float) ((viewport.getMaxValue() - iv.value4) * unitYCount);
            final float y5 = (float) ((viewport.getMaxValue() - iv.value5) * unitYCount);

            // The first item with values only records a start point, and segments begin from the
            // next item with values.
            if (hasLastPoint) {
                if (lineConfig.enabled1) {
                    paint.setColor(theme.getColor1(context));
                    canvas.drawLine(lastLinePointF1.x, lastLinePointF1.y, x, y1, paint);
                }
                if (lineConfig.enabled2) {
                    paint.setColor(theme.getColor2(context));
                    canvas.drawLine(lastLinePointF2.x, lastLinePointF2.y, x, y2, paint);
                }
                if (lineConfig.enabled3) {
                    paint.setColor(theme.getColor3(context));
                    canvas.drawLine(lastLinePointF3.x, lastLinePointF3.y, x, y3, paint);
                }
                if (lineConfig.enabled4) {
                    paint.setColor(theme.getColor4(context));
                    canvas.drawLine(lastLinePointF4.x, lastLinePointF4.y, x, y4, paint);
                }
                if (lineConfig.enabled5) {
                    paint.setColor(theme.getColor5(context));
                    canvas.drawLine(lastLinePointF5.x, lastLinePointF5.y, x, y5, paint);
                }
            }

            lastLinePointF1.set(x, y1);
            lastLinePointF2.set(x, y2);
            lastLinePointF3.set(x, y3);
            lastLinePointF4.set(x, y4);
            lastLinePointF5.set(x, y5);
            hasLastPoint = true;

            x += itemWidth;
        }
    }
}
