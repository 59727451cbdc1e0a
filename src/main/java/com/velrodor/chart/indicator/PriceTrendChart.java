/*
 * Draws a tick price chart. onBindMarkersAt takes the first MflowRankData, turns its quote points
 * into ChartPoints in visibleData and sets a value range that is symmetric about the base value.
 * onDrawBase then draws the grid lines, the ratio line, the price line and the volume bars, and
 * onDrawMain draws the range labels. The bottom margin pixels of the height hold the volume bars.
 * Prices and ratios share one vertical scale over the remaining height.
 */
package com.velrodor.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.chart.R;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.indicator3.AbstractIndexDrawer;

import java.util.List;

/**
 * 价量图的逐笔图内容绘制
 */
public class PriceTrendChart extends AbstractIndexDrawer<PriceTrendChart.ChartPoint> {
    /** 逐笔图点 */
    static final class ChartPoint {
        /** 是否是第一个点 */
        boolean first;
        /** 成交量 */
        long volume;
        /** 现价 */
        double price;
        /** 比例 */
        double ratio;
        /** 基准线， 昨收 */
        double base;
    }

    /**
     * Percent change of maxValue and minValue from the base value, shown as the right-side labels;
     * they are only updated when the base is nonzero, otherwise they keep the previous bind's
     * values.
     */
    private double upperRatio;
    private double lowerRatio;
    /**
     * Largest volume in the bound data, used to scale each bar to the margin height.
     */
    private long maxVolume;
    /**
     * Height in pixels of the volume band at the bottom; the price area is the height minus this.
     */
    private int margin;

    /**
     * Shared by both line-drawing passes to hold the previous point, so each pass resets it before
     * its loop.
     */
    private PointF lastPoint = new PointF();

    public PriceTrendChart(Context context, AbstractChartRenderer.Callback callback) {
        super(context, callback, 1, 0);
        margin = context.getResources().getDimensionPixelSize(R.dimen.upc_chart_g0);
    }

    /**
     * rate is stored as base, the reference price that the first point's bar color is compared
     * against.
     */
    private ChartPoint createPoint(MflowRankData.QuotePoint quotePoint, double rate, boolean first) {
        ChartPoint point = new ChartPoint();
        point.first = first;
        point.volume = quotePoint.volume;
        point.price = quotePoint.price;
        point.ratio = quotePoint.ratio;
        point.base = rate;
        return point;
    }

    /**
     * Joins only points with a nonzero ratio; zero-ratio points still take up a slot along x, so
     * the line bridges across them from the last nonzero point. flag keeps the first nonzero point
     * from being joined to the reset origin.
     */
    private void drawRatioLine(Canvas canvas, Paint paint, float itemWidth, int height) {
        lastPoint.set(0, 0);
        boolean flag = false;
        float x = 0;
        double scale = scaleValue((height - margin));
        paint.setColor(palette.getAverageLineColor(context));
        paint.setStrokeWidth(2f);
        for (int i = 0, size = visibleData.size(); i < size; i++) {
            ChartPoint point = visibleData.get(i);
            if (point == null) {
                continue;
            }
            if (point.ratio != 0) {
                // maxValue maps to y 0 and smaller values lie lower, scaled over the price-area
                // height.
                float y = (float) ((maxValue - point.ratio) * scale);
                if (flag) {
                    canvas.drawLine(lastPoint.x, lastPoint.y, x, y, paint);
                }
                lastPoint.set(x, y);
                flag = true;
            }
            x += itemWidth;
        }
    }


    /**
     * Unlike the ratio line, every non-null point is joined to the one before it from index 1 on.
     */
    private void drawPriceLine(Canvas canvas, Paint paint, float itemWidth, int height) {
        double scale = scaleValue((height - margin));
        lastPoint.set(0, 0);
        float x = 0;
        paint.setColor(palette.getPriceLineColor(context));
        paint.setStrokeWidth(2f);
        yPositions.clear();
        for (int i = 0, size = visibleData.size(); i < size; i++) {
            ChartPoint point = visibleData.get(i);
            if (point == null) {
                continue;
            }
            float y = (float) ((maxValue - point.price) * scale);
            if (i > 0) {
                canvas.drawLine(lastPoint.x, lastPoint.y, x, y, paint);
            }
            lastPoint.set(x, y);
            yPositions.add(x);
            x += itemWidth;
        }
    }

    /**
     * Colors each bar by comparing its price with the previous point's price; a point marked first
     * compares with its base instead. Example: margin 40, volume 500 and maxVolume 2000 give a bar
     * 10 pixels tall ending at the bottom edge.
     */
    private void drawVolumeBars(Canvas canvas, Paint paint, float itemWidth, int height) {
        paint.setStrokeWidth(2f);
        double preClose = 0;
        float x = 0;
        for (int i = 0, size = visibleData.size(); i < size; i++) {
            ChartPoint point = visibleData.get(i);
            if (point == null) {
                continue;
            }
            if (point.first) {
                preClose = point.base;
            }
            paint.setColor(QuoteColorUtil.getColorByChange(context, point.price, preClose));
            preClose = point.price;
            float tHeight = (float) (margin * point.volume) / maxVolume;
            canvas.drawLine(x, height - tHeight, x, height, paint);
            x += itemWidth;
        }
    }

    /**
     * Draws two horizontal lines, one at the middle of the price area and one at its lower edge.
     * Example: height 300 and margin 60 put them at y 120 and 240.
     */
    private void drawGridLines5(Canvas canvas, Paint paint, int width, int height) {
        float hei = (height - margin) / 2f;
        paint.setColor(palette.getGridColor(context));
        paint.setStrokeWidth(1f);
        canvas.drawLine(0, hei, width, hei, paint);
        hei *=2;
        canvas.drawLine(0, hei, width, hei, paint);
    }

    /**
     * Puts maxValue and upperRatio at the top corners in the up color, and minValue and lowerRatio
     * just above the price-area bottom in the down color; the right-side labels are right-aligned
     * using the measured bounds of the top percent string.
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int width, int height) {
        float textSize = ChartDimens.getTextSize(context);
        paint.setTextSize(textSize);
        String top = NumberFormatter.formatPercent(upperRatio, true);//右边最大值
        String bottom = NumberFormatter.formatPercent(lowerRatio, true);//右边最小值
        paint.getTextBounds(top, 0, top.length(), SharedDrawing.sharedRect);
        float padding = ChartDimens.getPadding(context);
        paint.setColor(QuoteColorUtil.getUpColor(context));
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), padding, padding + SharedDrawing.sharedRect.height(), paint);
        canvas.drawText(top, width - SharedDrawing.sharedRect.width() - padding, padding + SharedDrawing.sharedRect.height(), paint);
        // Baseline for the bottom labels: the lower edge of the price area.
        float x = height - margin;
        paint.setColor(QuoteColorUtil.getDownColor(context));
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), padding, x - padding, paint);
        canvas.drawText(bottom, width - SharedDrawing.sharedRect.width() - padding, x - padding, paint);
    }

    /**
     * Linear inverse of the drawing scale: y 0 gives maxValue and y equal to height gives
     * minValue. Example: max 10.5, min 9.5, height 200 and y 50 give 10.25.
     */
    @Override
    public String formatYValue(float y, int height) {
        return NumberFormatter.format(maxValue - (maxValue - minValue) * y / height, callback.getPrecise());
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawAxisLabels(canvas, paint, width, height);
    }

    /**
     * Grid lines are drawn first so the ratio, price and volume lines paint over them; all three
     * use one itemWidth, so their points line up by index.
     */
    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemSpacing(width);
        drawGridLines(canvas, paint, width, height);
        drawGridLines5(canvas, paint, width, height);
        drawRatioLine(canvas, paint, itemWidth, height);
        drawPriceLine(canvas, paint, itemWidth, height);
        drawVolumeBars(canvas, paint, itemWidth, height);
    }

    /**
     * Only the first list element is read, and the range is made symmetric about its base value so
     * that the base sits at the middle of the price area.
     */
    @Override
    public void onBindMarkersAt(final int i, List<MflowRankData> list) {
        super.onBindMarkersAt(i, list);
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        maxVolume = 0;
        visibleData.clear();
        double val = 0f;
        if (list != null && !list.isEmpty()) {
            MflowRankData data = list.get(0);
            val = data.baseValue;
            if (null != data.points) {
                for (int index = 0; index < data.points.length; index++) {
                    MflowRankData.QuotePoint quotePoint = data.points[index];
                    ChartPoint chartPoint = createPoint(quotePoint, val, index == 0);
                    maxValue = Math.max(maxValue, quotePoint.price);
                    minValue = Math.min(minValue, quotePoint.price);
                    // A zero ratio is treated as absent, matching drawRatioLine, so it does not
                    // stretch the range.
                    if (quotePoint.ratio != 0) {
                        maxValue = Math.max(maxValue, quotePoint.ratio);
                        minValue = Math.min(minValue, quotePoint.ratio);
                    }
                    maxVolume = Math.max(maxVolume, quotePoint.volume);
                    visibleData.add(chartPoint);

                }
            }
        }
        // With no points, the range collapses onto the base and is then widened below.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = val;
        }
        // Example: base 10 with values from 9.8 to 10.3 gives spread 0.3, a range of 9.7 to 10.3,
        // and ratios 0.03 and -0.03.
        double spread = Math.max(Math.abs(maxValue - val), Math.abs(val - minValue));
        maxValue = val + spread;
        minValue = val - spread;
        // A range that is flat at the callback's precision, for example no points or all values
        // equal to the base, gets a fixed 0.05 on each side so the scale has a nonzero span.
        if (CommonUtils.isEqualScaled(maxValue, minValue, callback.getPrecise())) {
            maxValue = val + 0.05f;
            minValue = val - 0.05f;
        }
        // Skipped for a base near zero, which would make the division blow up.
        if (!CommonUtils.allWithinEpsilon(val, 0)) {
            upperRatio = (maxValue - val) / val;
            lowerRatio = (minValue - val) / val;
        }
    }

    /**
     * Returns early without timeRanges; otherwise each row gives a start and end index, and
     * vertical lines go only at inner boundaries, never at the left edge or the final end.
     * Example: ranges {0,120} and {120,240} draw one line at 120 item widths.
     */
    @Override
    protected void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        if (null == timeRanges) {
            return;
        }
        paint.setColor(palette.getGridColor(context));
        paint.setStrokeWidth(1.0f);
        float x = 0;
        float itemWidth = getItemSpacing(width);
        int count = timeRanges.length + 1;
        for (int j = 0; j < count; j++) {
            if (j > 0 && j < count - 1) {
                canvas.drawLine(x, 0, x, height, paint);
            }
            if (j < timeRanges.length) {
                int size = timeRanges[j][1] - timeRanges[j][0];
                x += size * itemWidth;
            }
        }
    }

    @Override
    public int getIndexType() {
        return 0;
    }
}
