/*
 * Computes Bollinger-style bands from quote close prices and draws them as three polylines across
 * the visible bars. setData turns each quote into a BollPoint that holds its 1-based position.
 * Once enough closes exist, the point also gets a mid value and upper and lower bands at two
 * standard deviations. getValueRange, draw and getLegend read those points for indices from the
 * chart's display start up to its display end. Points inside the warm-up period keep the default
 * zero band values, so each consumer compares the point's index with the period before using them.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.LegendFactory;
import com.velrodor.sdk.marketui.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class BollIndicator extends BaseIndicator<BollIndicator.BollPoint> {
    /**
     * Legend parameters built in the constructor. Only the period field is read here: it is the
     * window length for the average and deviation, and the cutoff below which points carry no band
     * values.
     */
    private final LegendFactory.LegendInfo bollParams;

    public BollIndicator(Context context, IndicatorConfig config, int cycle, int period) {
        super(context, config, cycle);
        bollParams = LegendFactory.createParams(context, true, period, 3014);
    }

    @Override
    public ValueRange getValueRange() {
        int startIndex = chart.getDisplayStartIndex();
        int endIndex = chart.getDisplayEndIndex();
        double high = -Double.MAX_VALUE;
        double low = Double.MAX_VALUE;

        // Scans only the visible slice [start, end). Warm-up points are skipped so their zero
        // bands do not pull low toward zero. If no point qualifies, high stays at
        // -Double.MAX_VALUE and low at Double.MAX_VALUE.
        for (int i = startIndex; i < endIndex; i++) {
            BollPoint bollPoint = dataList.get(i);
            if (bollPoint.index >= bollParams.period) {
                high = MathUtil.max(high, bollPoint.mid, bollPoint.upper, bollPoint.lower);
                low = MathUtil.min(low, bollPoint.mid, bollPoint.upper, bollPoint.lower);
            }
        }

        return new ValueRange(high, low);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float barWidth, double valueRate, int height, int width) {
        PointF lastMidPoint = new PointF();
        PointF lastUpperPoint = new PointF();
        PointF lastLowerPoint = new PointF();
        // extra centers each vertex in its bar: with barWidth 10, the first vertex sits at x 5 and
        // the next at 15.
        final float extra = barWidth / 2.0f;
        float x = 0;

        int startIndex = chart.getDisplayStartIndex();
        int endIndex = chart.getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            BollPoint bollPoint = dataList.get(i);

            // Y is measured down from the chart maximum: with max 120, mid 100 and valueRate 2,
            // midY is 40.
            float midY = (float) ((chart.getMaxValue() - bollPoint.mid) * valueRate);
            float upperY = (float) ((chart.getMaxValue() - bollPoint.upper) * valueRate);
            float lowerY = (float) ((chart.getMaxValue() - bollPoint.lower) * valueRate);

            paint.setStrokeWidth(3.0f);
            // Segments start from the second visible point and only where index exceeds the
            // period, so the previous vertex already holds real band values. With period 20, the
            // first line ends at the point with index 21.
            if (i > startIndex && bollPoint.index > bollParams.period) {
                paint.setColor(theme.getBollMidColor(context));
                canvas.drawLine(lastMidPoint.x, lastMidPoint.y, x + extra, midY, paint);
                paint.setColor(theme.getBollUpperColor(context));
                canvas.drawLine(lastUpperPoint.x, lastUpperPoint.y, x + extra, upperY, paint);
                paint.setColor(theme.getBollLowerColor(context));
                canvas.drawLine(lastLowerPoint.x, lastLowerPoint.y, x + extra, lowerY, paint);
            }

            // The previous vertex is updated on every iteration, including ones that drew nothing,
            // so each segment starts at the immediately preceding bar.
            lastMidPoint.set(x + extra, midY);
            lastUpperPoint.set(x + extra, upperY);
            lastLowerPoint.set(x + extra, lowerY);
            x += barWidth;
        }
    }

    @Override
    public LegendData getLegend(int selectIndex, int type) {
        // A negative selectIndex means no selection, and every value label then shows --. Points
        // still inside the warm-up period show -- as well.
        final BollPoint bollPoint = selectIndex < 0 ? null : dataList.get(selectIndex);
        final String[] names = {
                "BOLL(" + bollParams.period + ")",
                "BOLL:" + (bollPoint != null && bollPoint.index >= bollParams.period ? NumberFormatter.format(bollPoint.mid, type) : "--"),
                "UB:" + (bollPoint != null && bollPoint.index >= bollParams.period ? NumberFormatter.format(bollPoint.upper, type) : "--"),
                "LB:" + (bollPoint != null && bollPoint.index >= bollParams.period ? NumberFormatter.format(bollPoint.lower, type) : "--")};
        // The title entry gets color 0, and the three value entries match the line colors used in
        // draw.
        final int[] colors = { 0, theme.getBollMidColor(context), theme.getBollUpperColor(context), theme.getBollLowerColor(context)};

        return new LegendData(names, colors);
    }

    @Override
    public void setData(List<Quote> data) {
        super.setData(data);
        // super.setData still runs for null input, but the existing points are then kept rather
        // than cleared.
        if (data == null) {
            return;
        }

        dataList.clear();
        List<Double> close = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Quote quote = data.get(i);
            close.add(quote.close);

            BollPoint newPoint = new BollPoint();
            // index is the count of closes seen so far, so the point at list position i has index
            // i + 1.
            newPoint.index = close.size();
            newPoint.key = quote.date;

            if (newPoint.index >= bollParams.period) {
                // Average and deviation are taken over the growing close list with the period as
                // window. Bands sit two deviations either side of mid: mid 100 and deviation 3
                // give 106 and 94.
                newPoint.mid = ArrayUtil.average(close, bollParams.period);
                double md = ArrayUtil.standardDeviation(close, newPoint.mid, bollParams.period);
                newPoint.upper = newPoint.mid + md * 2.0;
                newPoint.lower = newPoint.mid - md * 2.0;
            }

            dataList.add(newPoint);
        }
    }

    /**
     * Per-quote band record. key copies the quote's date, and mid, upper and lower stay 0 until
     * index reaches the period.
     */
    final class BollPoint {
        int index;
        int key;
        double mid, upper, lower;
    }
}
