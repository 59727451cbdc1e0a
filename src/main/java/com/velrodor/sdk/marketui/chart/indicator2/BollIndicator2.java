/*
 * Computes Bollinger-style bands from quote closes and draws them as three polylines across the
 * visible viewport. setData walks the quotes once, keeping a running list of closes, and builds
 * one BollPoint per quote holding a middle value and the middle plus or minus two standard
 * deviations. Points reached before params.period closes exist keep zero values. getValueRange,
 * draw and getLegend then read these points for the display window and treat a point as valid only
 * once its count reaches the period, so setData must run before any of them.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.LegendFactory;
import com.velrodor.sdk.marketui.util.ArrayUtil;
import com.velrodor.market.dataset.model.Quote;

import java.util.ArrayList;
import java.util.List;

/**
 * 布林指标
 */
public class BollIndicator2 extends BaseIndicator<BollIndicator2.BollPoint> {

    /**
     * Its period is the window length used both when computing points and when deciding which
     * points count as valid.
     */
    private final LegendFactory.LegendInfo params;

    public BollIndicator2(Context context, IndicatorConfig cfg, int theme, int marketId) {
        super(context, cfg, theme);

        // 3014 为 BOLL 的参数类型
        params = LegendFactory.createParams(context, true, marketId, 3014);
    }

    /**
     * Only visible points whose count has reached the period count toward the range, across all
     * three bands; if no visible point qualifies, max stays at -Double.MAX_VALUE and min at
     * Double.MAX_VALUE.
     */
    @Override
    public ValueRange getValueRange() {
        int startIndex = viewport.getDisplayStartIndex();
        int endIndex = viewport.getDisplayEndIndex();
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int i = startIndex; i < endIndex; i++) {
            BollPoint point = points.get(i);
            if (point.count >= params.period) {
                max = MathUtil.max(max, point.middle, point.upper, point.lower);
                min = MathUtil.min(min, point.middle, point.upper, point.lower);
            }
        }
        return new ValueRange(max, min);
    }

    /**
     * Each point's x is its slot centre, starting from zero and advancing by itemWidth per index,
     * and y is (viewport max − value) × radio, so larger values sit higher on the canvas.
     */
    @Override
    public void draw(Canvas canvas, Paint paint, float itemWidth, double radio, int startX, int width) {
        PointF prevMiddlePoint = new PointF();
        PointF prevLowerPoint = new PointF();
        PointF prevUpperPoint = new PointF();
        float halfItemWidth = itemWidth / 2.0F;
        float prevX = 0.0F;
        int startIndex = viewport.getDisplayStartIndex();
        int endIndex = viewport.getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            BollPoint point = points.get(i);
            float y = (float) ((viewport.getMaxValue() - point.middle) * radio);
            float upperY = (float) ((viewport.getMaxValue() - point.upper) * radio);
            float lowerY = (float) ((viewport.getMaxValue() - point.lower) * radio);
            paint.setStrokeWidth(3F);
            // A count strictly above the period means the previous point's count was at least the
            // period, so both ends of a segment hold computed values; with period 20, the first
            // segment ends at the 21st quote. The i > startIndex check skips the first visible
            // index, whose previous positions are still at the origin.
            if (i > startIndex && point.count > params.period) {
                paint.setColor(colors.upColor(theme));
                canvas.drawLine(prevMiddlePoint.x, prevMiddlePoint.y, prevX + halfItemWidth, y, paint);
                canvas.drawLine(prevUpperPoint.x, prevUpperPoint.y, prevX + halfItemWidth, upperY, paint);
                paint.setColor(colors.downColor(theme));
                canvas.drawLine(prevLowerPoint.x, prevLowerPoint.y, prevX + halfItemWidth, lowerY, paint);
            }

            // Previous positions are stored even for points that are not yet valid, so the first
            // valid segment starts from a real slot centre.
            prevMiddlePoint.set(prevX + halfItemWidth, y);
            prevLowerPoint.set(prevX + halfItemWidth, lowerY);
            prevUpperPoint.set(prevX + halfItemWidth, upperY);

            prevX += itemWidth;
        }
    }

    /**
     * A negative index gives a null point, and every value then shows "--". Entries and colours
     * pair up by position, with the transparent colour going to the title entry.
     */
    @Override
    public LegendData getLegend(int pointIndex, int valuePrec) {
        BollPoint point = pointIndex < 0 ? null : points.get(pointIndex);
        String[] legends = new String[]{
                "BOLL(" + params.period + ")",
                "BOLL:" + (point == null || point.count < params.period ? "--" : NumberFormatter.format(point.middle, valuePrec)),
                "LB:" + (point == null || point.count < params.period ? "--" : NumberFormatter.format(point.lower, valuePrec)),
        };
        int[] color = new int[]{Color.TRANSPARENT, colors.upColor(theme), colors.downColor(theme)};
        return new LegendData(legends, color);
    }

    /**
     * When data is null, this returns after the base call and leaves the existing points as they
     * were.
     */
    @Override
    public void setData(List<Quote> data) {
        super.setData(data);
        if (data == null) {
            return;
        }

        points.clear();
        ArrayList<Double> closes = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Quote quote = data.get(i);
            closes.add(quote.close);

            BollPoint point = new BollPoint();
            // count is 1-based: the quote at index i gets count i + 1, which is what gets compared
            // with the period.
            point.count = closes.size();
            point.date = quote.date;
            if (point.count >= params.period) {
                // ArrayUtil receives the whole close history so far, together with the period.
                point.middle = ArrayUtil.average(closes, params.period);
                double stdDev = ArrayUtil.stdDev(closes, point.middle, params.period);
                // For example, a middle of 10.0 and a standard deviation of 0.5 give upper 11.0
                // and lower 9.0.
                point.upper = point.middle + stdDev * 2;
                point.lower = point.middle - stdDev * 2;
            }
            points.add(point);
        }
    }

    /**
     * setData appends one point per quote in quote order, so points.get(i) in the other methods
     * lines up with quote index i.
     */
    static final class BollPoint {
        int count;
        int date;
        double middle;
        double upper;
        double lower;
    }
}
