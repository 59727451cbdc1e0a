/*
 * Draws four lines, one per order-size tier, each showing net buy-minus-sell as a percentage of
 * the parent quote's previous close. setParentChart stores that close in baseValue. onBindEntries
 * needs it to be nonzero; it computes each item's four ratios, stores their averages so far under
 * the item key and then calls onReset. onReset recomputes minValue and maxValue over the points in
 * visibleData that have stored ratios. onBindMarkersAt rebuilds visibleData from each day's
 * points, and the draw methods look up each point's key in ratiosByKey.
 */
package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PriceRatioChart extends AbstractIndexDrawer<MflowRankData.QuotePoint> {
    /**
     * Previous close of the parent quote; while it is 0, onBindEntries returns without computing
     * ratios.
     */
    private double baseValue;
    private SparseArray<RatioValues> ratiosByKey = new SparseArray<>();

    public PriceRatioChart(Context context, AbstractChartRenderer.Callback callback, int marketId) {
        super(context, callback, marketId, 0L);

        baseValue = 0.0;
    }

    @Override
    public int getIndicatorId() {
        return 2012;
    }

    /**
     * 每次绑定数据
     *
     * @param data 数据
     */
    @Override
    public void onBindEntries(List<DdeRankItem> data) {
        super.onBindEntries(data);
        if (data == null || baseValue == 0) {
            return;
        }

        ratiosByKey.clear();
        ArrayList<Double> trendRatio1 = new ArrayList<>();
        ArrayList<Double> trendRatio2 = new ArrayList<>();
        ArrayList<Double> trendRatio3 = new ArrayList<>();
        ArrayList<Double> trendRatio4 = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DdeRankItem item = data.get(i);

            if (item.ratioTrend == null) {
                continue;
            }

            // For example, buyLarge 1500, sellLarge 1000 and baseValue 10 give (1500 - 1000) *
            // 100.0 / 10 = 5000.
            double ratio1 = (item.ratioTrend.buyLarge - item.ratioTrend.sellLarge) * 100.0 / baseValue;
            trendRatio1.add(ratio1);
            double ratio2 = (item.ratioTrend.buyBig - item.ratioTrend.sellBig) * 100.0 / baseValue;
            trendRatio2.add(ratio2);
            double ratio3 = (item.ratioTrend.buyMid - item.ratioTrend.sellMid) * 100.0 / baseValue;
            trendRatio3.add(ratio3);
            double ratio4 = (item.ratioTrend.buySmall - item.ratioTrend.sellSmall) * 100.0 / baseValue;
            trendRatio4.add(ratio4);

            // What gets stored is each tier's average over the items so far, not this item's ratio
            // alone.
            double avgRatio1 = ArrayUtil.average(trendRatio1, trendRatio1.size());
            double avgRatio2 = ArrayUtil.average(trendRatio2, trendRatio2.size());
            double avgRatio3 = ArrayUtil.average(trendRatio3, trendRatio3.size());
            double avgRatio4 = ArrayUtil.average(trendRatio4, trendRatio4.size());

            ratiosByKey.put(item.key, new RatioValues(avgRatio1, avgRatio2, avgRatio3, avgRatio4));
        }

        // Rescans the visible points so the drawn range follows the newly stored ratios.
        onReset();
    }

    /**
     * 设置主图数据
     */
    @Override
    public boolean setParentChart(StockQuote quote) {
        super.setParentChart(quote);
        // Returns false without changes when there is no quote or its previous close equals the
        // stored one by MathUtil.isEqual; otherwise it stores the new close and returns true after
        // resizeEntries.
        if (quote == null || MathUtil.isEqual(quote.preClosePrice, baseValue)) {
            return false;
        }
        baseValue = quote.preClosePrice;
        resizeEntries(entries, getLastPointCount());
        return true;
    }

    @Override
    public void onBindMarkersAt(int dayCount, List<MflowRankData> data) {
        super.onBindMarkersAt(dayCount, data);
        // visibleData is emptied before the null check, so null data leaves nothing to draw, and
        // clearValues runs on both paths.
        visibleData.clear();
        if (data == null) {
            clearValues(30);
            return;
        }

        for (MflowRankData d : data) {
            if (d == null) {
                continue;
            }
            if (d.points == null || d.points.length <= 0) {
                continue;
            }
            visibleData.addAll(Arrays.asList(d.points));
        }
        clearValues(30);

    }

    /**
     * 重置最大值和最小值数据
     */
    @Override
    public void onReset() {
        // The sentinels let the first visible point that has ratios set both bounds; only those
        // points count toward the range.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = 0; i < visibleData.size(); i++) {
            MflowRankData.QuotePoint point = visibleData.get(i);
            if (point == null) {
                continue;
            }
            RatioValues values = ratiosByKey.get(point.key);
            if (values == null) {
                continue;
            }

            maxValue = MathUtil.max(maxValue, values.ratio1, values.ratio2, values.ratio3, values.ratio4);
            minValue = MathUtil.min(minValue, values.ratio1, values.ratio2, values.ratio3, values.ratio4);
        }
        // When no visible point had ratios, both bounds fall back to 0 so scaling and labels get
        // finite numbers.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = maxValue = 0;
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, visibleData, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float timeRatio = getItemSpacing(width);
        double scale = scaleValue(height);
        drawGridLines(canvas, paint, width, height);
        drawLines(canvas, paint, timeRatio, scale);
    }

    @Override
    public String formatYValue(float v, int height) {
        // Uses the same linear pixel-to-value map as the axis labels, with callback.getPrecise()
        // digits like the legend.
        return NumberFormatter.formatFixed(maxValue - (maxValue - minValue) * v / height, callback.getPrecise());
    }

    @Override
    public void drawOverlay2(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, dataList, width);
        drawAxisLabels(canvas, paint, height);
    }

    private void drawLegend(Canvas canvas, Paint paint, List<MflowRankData.QuotePoint> data, int width) {
        MflowRankData.QuotePoint value = getItemAt(data, width);
        RatioValues values = value == null ? null : ratiosByKey.get(value.key);
        super.drawTextLines(canvas, paint, new String[] {
                context.getString(ChartStrings.RATIO1, values == null ? "--" : NumberFormatter.formatFixed(values.ratio1, callback.getPrecise())),
                context.getString(ChartStrings.RATIO2, values == null ? "--" : NumberFormatter.formatFixed(values.ratio2, callback.getPrecise())),
                context.getString(ChartStrings.RATIO3, values == null ? "--" : NumberFormatter.formatFixed(values.ratio3, callback.getPrecise())),
                context.getString(ChartStrings.RATIO4, values == null ? "--" : NumberFormatter.formatFixed(values.ratio4, callback.getPrecise()))
        }, new int[] {
                theme.getLineColor1(context),
                theme.getLineColor2(context),
                theme.getLineColor3(context),
                theme.getLineColor4(context)
        });
    }

    /**
     * Each tier is a polyline whose y is measured down from maxValue, so the highest ratio lands
     * at pixel 0.
     */
    private void drawLines(Canvas canvas, Paint paint, float timeRatio, double scale) {
        PointF previous1 = new PointF();
        PointF previous2 = new PointF();
        PointF previous3 = new PointF();
        PointF previous4 = new PointF();

        boolean skip = true;
        paint.setStrokeWidth(3);
        for (int i = 0; i < visibleData.size(); i++) {
            MflowRankData.QuotePoint item = visibleData.get(i);
            if (item == null) {
                continue;
            }
            RatioValues ratios = ratiosByKey.get(item.key);
            if (ratios == null) {
                continue;
            }

            // With maxValue 5, ratio1 2 and scale 10, h1 = (5 - 2) * 10 = 30 pixels from the top.
            float h1 = (float) ((maxValue - ratios.ratio1) * scale);
            float h2 = (float) ((maxValue - ratios.ratio2) * scale);
            float h3 = (float) ((maxValue - ratios.ratio3) * scale);
            float h4 = (float) ((maxValue - ratios.ratio4) * scale);
            // x comes from the visibleData index, which keeps gaps where points were skipped.
            float x = i * timeRatio;
            // The first drawable point only seeds the previous positions, since each segment needs
            // two points.
            if (skip) {
                skip = false;
            } else {
                paint.setColor(theme.getLineColor1(context));
                canvas.drawLine(previous1.x, previous1.y, x, h1, paint);
                paint.setColor(theme.getLineColor2(context));
                canvas.drawLine(previous2.x, previous2.y, x, h2, paint);
                paint.setColor(theme.getLineColor3(context));
                canvas.drawLine(previous3.x, previous3.y, x, h3, paint);
                paint.setColor(theme.getLineColor4(context));
                canvas.drawLine(previous4.x, previous4.y, x, h4, paint);
            }

            previous1.set(x, h1);
            previous2.set(x, h2);
            previous3.set(x, h3);
            previous4.set(x, h4);
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        int margin;
        String max;
        String min;

        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getTextColor(context));
        Rect rect = SharedDrawing.sharedRect;
        // The bounds of "0" give a line height for placing the max label at the top; min sits on
        // the bottom margin.
        paint.getTextBounds("0", 0, 1, rect);
        margin = ChartDimens.getTextPadding(context);
        max = NumberFormatter.formatFixed(maxValue, callback.getPrecise());
        min = NumberFormatter.formatFixed(minValue, callback.getPrecise());

        canvas.drawText(max, margin, rect.height() + margin, paint);
        canvas.drawText(min, margin, height - margin, paint);
    }

    final class RatioValues {
        double ratio1;
        double ratio2;
        double ratio3;
        double ratio4;

        /**
         * The arguments land in ratio1 to ratio4 in order; onBindEntries passes the four tier
         * averages, and the legend and lines read them in that order.
         */
        RatioValues(double buyRatio, double sellRatio, double netRatio, double maxRatio) {
            this.ratio1 = buyRatio;
            this.ratio2 = sellRatio;
            this.ratio3 = netRatio;
            this.ratio4 = maxRatio;
        }
    }
}
