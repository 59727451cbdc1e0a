/*
 * Takes each quote point's high and low and their difference, then draws high and low as two lines
 * measured from the zero row and the difference as bars rising from halfway up that row, with a
 * legend and max/min axis labels. onBindMarkersAt fills visibleData and the value range that every
 * drawing method reads, so it has to run first.
 */
package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.List;

/**
 * 双折线加差值柱的指标渲染器
 */
public class RangeBarRenderer extends AbstractIndexDrawer<RangeBarRenderer.RangePoint> {

    static final class RangePoint {
        public RangePoint(double high, double low, double diff) {
            this.high = high;
            this.low = low;
            this.diff = diff;
        }

        double high;
        double low;
        double diff;
    }

    public RangeBarRenderer(Context ctx, AbstractChartRenderer.Callback callback, int id) {
        super(ctx, callback, id, 0);
    }

    /**
     * Field initializers run after the superclass constructor returns, so context is only read
     * once super() has finished.
     */
    private int colorHigh = context.getResources().getColor(ChartColors.rangeHigh);
    private int colorLow = context.getResources().getColor(ChartColors.rangeLow);

    @Override
    public String formatYValue(float y, int height) {
        return NumberFormatter.formatCompact(maxValue - ((maxValue - minValue) * y / height));
    }

    @Override
    public void drawOverlay2(Canvas canvas, Paint paint, int width, int height) {
        drawLatestValue(canvas, paint, dataList, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLatestValue(canvas, paint, visibleData, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        double yScale = scaleValue(height);
        drawGridLines(canvas, paint, width, height);
        drawRangeBars(canvas, paint, visibleData, itemSpacing, yScale);
    }

    @Override
    public void onBindMarkersAt(int dayCount, List<MflowRankData> dataList) {
        super.onBindMarkersAt(dayCount, dataList);
        // A null list returns before anything is cleared, so the previous points and range stay as
        // they were.
        if (dataList == null) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        visibleData.clear();

        for (MflowRankData d : dataList) {
            if (d.points == null) {
                continue;
            }

            for (MflowRankData.QuotePoint q : d.points) {
                visibleData.add(new RangePoint(q.high, q.low, q.high - q.low));
                maxValue = MathUtil.max(maxValue, q.high, q.low);
                // minValue also takes 0, so the range always includes zero.
                minValue = MathUtil.min(minValue, q.high, q.low, 0D);
            }
        }

        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0D;
        }

        // A flat range, including the 0..0 fallback, is widened by 5e-5 on each side, so 0..0
        // becomes -5e-5..5e-5.
        if (MathUtil.isEqual(maxValue, minValue)) {
            maxValue = maxValue + 5e-5;
            minValue = minValue - 5e-5;
        }
    }

    @Override
    public int getIndicatorId() {
        return 2007;
    }

    private void drawLatestValue(Canvas canvas, Paint paint, List<RangePoint> visibleData, int width) {
        RangePoint q = getItemAt(visibleData, width);
        // Labels come from resource format strings filled with the compact value, or with "--"
        // when getItemAt returns no point.
        String highStr = context.getString(ChartStrings.rangeHighLabel, q == null ? "--" : NumberFormatter.formatCompact(q.high));
        String lowStr = context.getString(ChartStrings.rangeLowLabel, q == null ? "--" : NumberFormatter.formatCompact(q.low));
        super.drawTextLines(canvas, paint, new String[]{highStr, lowStr}, new int[]{colorHigh, colorLow});
    }

    private void drawRangeBars(Canvas canvas, Paint paint, List<RangePoint> visibleData, float itemSpacing, double yScale) {
        float x0 = 0;
        PointF last1 = new PointF();
        PointF last2 = new PointF();

        // Since minValue never exceeds zero, y0 equals maxValue * yScale, the row of zero, and
        // midY lies halfway between it and the top; max 20 and yScale 5 give y0 100 and midY 50,
        // so a difference of 8 draws a bar from row 50 up to row 30.
        float y0 = (float) ((maxValue - Math.max(minValue, 0D)) * yScale);
        float midY = y0 / 2;
        paint.setStrokeWidth(2);

        for (int i = 0; i < visibleData.size(); ++i) {
            RangePoint q = visibleData.get(i);
            if (q == null) {
                continue;
            }
            float y1 = (float) (q.high * yScale);
            float y2 = (float) (q.low * yScale);
            float y3 = (float) (q.diff * yScale / 2);

            // 绘制柱
            paint.setStrokeWidth(2);
            paint.setColor(QuoteUtils.getColorForValue(context, q.diff));
            canvas.drawLine(x0, midY, x0, midY - y3, paint);

            paint.setStrokeWidth(3);
            // The first item seeds the previous points with itself, giving zero-length segments;
            // every later item joins the one before it, across day boundaries as well.
            if (i == 0) {
                last1.set(x0, y0 - y1);
                last2.set(x0, y0 - y2);
            }

            // 绘制折线
            paint.setColor(colorHigh);
            canvas.drawLine(last1.x, last1.y, x0, y0 - y1, paint);
            paint.setColor(colorLow);
            canvas.drawLine(last2.x, last2.y, x0, y0 - y2, paint);

            last1.set(x0, y0 - y1);
            last2.set(x0, y0 - y2);
            // x advances once per drawn item, one itemSpacing step each.
            x0 += itemSpacing;
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        Rect bounds = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, bounds);
        int margin = ChartDimens.getTextMargin(context);

        // The max label's baseline sits one text height below the top margin, the min label's sits
        // margin pixels above the bottom.
        canvas.drawText(NumberFormatter.formatCompact(maxValue), margin, margin + bounds.height(), paint);
        canvas.drawText(NumberFormatter.formatCompact(minValue), margin, height - margin, paint);
    }
}
