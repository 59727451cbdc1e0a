/*
 * Draws net large-order flow as bars plus a line of averages. onBindEntries takes each item that
 * has an amountTrend, computes its net amount and the average of the nets so far, and stores both
 * under the item's key while widening minValue and maxValue. onBindMarkersAt flattens each day's
 * quote points into visibleData. Drawing walks visibleData and looks up each point's key, so
 * points without stored values get no bar, line point or legend value.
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
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.ArrayUtil;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NetAmountChart extends AbstractIndexDrawer<MflowRankData.QuotePoint> {
    /**
     * Maps item key to its net and average; a missing key means nothing is drawn for that point.
     */
    private SparseArray<NetValues> valuesByKey;

    public NetAmountChart(Context context, AbstractChartRenderer.Callback callback, int marketId) {
        super(context, callback, marketId, 0L);

        valuesByKey = new SparseArray<>();
    }

    @Override
    public int getIndicatorId() {
        return 2004;
    }

    @Override
    public void onBindEntries(List<DdeRankItem> data) {
        super.onBindEntries(data);
        if (data == null) {
            return;
        }

        // Starting both bounds at 0 keeps zero inside the range, so minValue never rises above 0
        // and maxValue never falls below it.
        minValue = maxValue = 0;
        valuesByKey.clear();
        ArrayList<Double> netList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DdeRankItem item = data.get(i);
            if (item.amountTrend == null) {
                continue;
            }
            // Net is large plus big buys minus large plus big sells; buys 500 and 300 against
            // sells 200 and 100 give 500.
            double net = item.amountTrend.buyLarge + item.amountTrend.buyBig - item.amountTrend.sellLarge - item.amountTrend.sellBig;
            netList.add(net);
            // The average is taken over every net collected so far, this one included.
            double average = ArrayUtil.average(netList, netList.size());
            valuesByKey.put(item.key, new NetValues(net, average));
            maxValue = MathUtil.max(maxValue, net, average);
            minValue = MathUtil.min(minValue, net, average);
        }
    }

    @Override
    public void onBindMarkersAt(int dayCount, List<MflowRankData> data) {
        super.onBindMarkersAt(dayCount, data);

        // Cleared before the null check, so null data leaves nothing to draw.
        visibleData.clear();
        if (data == null) {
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
    }

    @Override
    public void drawOverlay2(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, dataList, width);
        drawAxisLabels(canvas, paint, height);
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
        // Linear map from pixel to value: v = 0 gives maxValue and v = height gives minValue; with
        // max 100, min -50, height 150 and v 50 it gives 50.
        return NumberFormatter.format(maxValue - (maxValue - minValue) * v / height);
    }

    private void drawLegend(Canvas canvas, Paint paint, List<MflowRankData.QuotePoint> data, int width) {
        MflowRankData.QuotePoint item = getItemAt(data, width);
        NetValues value = item == null ? null : valuesByKey.get(item.key);
        super.drawTextLines(canvas, paint, new String[] {
                context.getString(ChartStrings.NET_VALUE, value == null ? "--" : NumberFormatter.format(value.net)),
                context.getString(ChartStrings.AVERAGE, value == null ? "--" : NumberFormatter.format(value.average))
        }, new int[] {
                theme.getNetColor(context),
                theme.getAverageColor(context)
        });
    }

    private void drawLines(Canvas canvas, Paint paint, float timeRatio, double scale) {
        PointF previous2 = new PointF();

        // bars start from zero, or from the minimum when all values are positive
        double startY = Math.max(minValue, 0);
        // y0 is the zero line's pixel offset from the top, the base every bar and average point is
        // measured from.
        float y0 = (float) ((maxValue - startY) * scale);

        boolean skip = true;
        for (int i = 0; i < visibleData.size(); i++) {
            MflowRankData.QuotePoint item = visibleData.get(i);
            if (item == null) {
                continue;
            }
            NetValues value = valuesByKey.get(item.key);
            if (value == null) {
                continue;
            }

            float h1 = (float) (value.net * scale);
            float h2 = (float) (value.average * scale);
            // x comes from the index in visibleData, so skipped points still leave their gap.
            float x = i * timeRatio;

            paint.setStrokeWidth(2);
            // Bars rise from y0 for positive nets and drop below it for negative ones, colored by
            // getColorForValue on the net.
            paint.setColor(QuoteUtils.getColorForValue(context, value.net));
            canvas.drawLine(x, y0, x, y0 - h1, paint);

            paint.setStrokeWidth(3);
            // The first drawable point only seeds previous2, since an average segment needs two
            // points.
            if (skip) {
                skip = false;
            } else {
                paint.setColor(theme.getAverageColor(context));
                canvas.drawLine(previous2.x, previous2.y, x, y0 - h2, paint);
            }

            previous2.set(x, y0 - h2);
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
        max = NumberFormatter.format(maxValue);
        min = NumberFormatter.format(minValue);

        canvas.drawText(max, margin, rect.height() + margin, paint);
        canvas.drawText(min, margin, height - margin, paint);
    }

    final class NetValues {
        double net;
        double average;

        NetValues(double value1, double value2) {
            this.net = value1;
            this.average = value2;
        }
    }
}
