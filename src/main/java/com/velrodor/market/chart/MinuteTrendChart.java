/*
 * Draws an intraday price chart: a price line with a gradient fill, an optional average-price
 * line, and volume bars in a fixed-height strip at the bottom. setMinuteData flattens every day's
 * points into dataList and flags each day's first point. It also fixes a price range centred on
 * the previous close, so the middle of the price area sits at that close. The draw methods map
 * prices to y through that range over the height left above the volume strip, and scale bar
 * heights by maxVolume. setMinuteData must run before drawing so the ranges and maxVolume match
 * dataList.
 */
package com.velrodor.market.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Build;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.market.R;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.indicator3.BaseMinuteChart;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.List;

/**
 * 分时走势图
 */
public final class MinuteTrendChart extends BaseMinuteChart<MinuteTrendChart.MinuteDataPoint> {

    /**
     * Pixel height of the volume strip at the bottom of the view; the price area is the view
     * height minus this.
     */
    private int volumeHeight;

    /**
     * Largest volume across all points, set by setMinuteData; each bar's height is a fraction of
     * it.
     */
    private long maxVolume;
    /**
     * Right-hand percentage labels, as fractions of the previous close; both keep their old values
     * when that close is 0.
     */
    private double maxPercent;
    private double minPercent;

    public MinuteTrendChart(Context context, IndexPainter.IndexHost host, int subType) {
        super(context, host, subType);
        this.volumeHeight = context.getResources().getDimensionPixelSize(R.dimen.up_market_optional_render_vol_height);
    }

    @Override
    public void setMinuteData(int indexCount, List<MinuteData> minuteDataList) {
        super.setMinuteData(indexCount, minuteDataList);

        // The ranges start at opposite extremes so the first point seeds both, and the check after
        // the loop relies on these sentinels to detect that no point was seen.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        maxVolume = 0;
        dataList.clear();
        // Ends up as the previous close of the last day in the list, which becomes the centre of
        // the final range; it stays 0 for a null or empty list.
        double preClose = 0;
        if (minuteDataList != null) {
            for (MinuteData minuteData : minuteDataList) {
                preClose = minuteData.preClose;
                if (minuteData.points != null) {
                    // Only the first point of each day is flagged, which lets the average line and
                    // the volume colouring restart at day boundaries.
                    boolean isNewDay = true;
                    for (MinuteData.MinutePoint point : minuteData.points) {
                        MinuteDataPoint dataPoint = toDataPoint(point, preClose, isNewDay);

                        maxValue = Math.max(maxValue, point.price);
                        minValue = Math.min(minValue, point.price);

                        // Average prices widen the range only when that line is drawn, and an
                        // average of 0 is treated as missing.
                        if (isFlag2Set() && point.avgPrice != 0) {
                            maxValue = Math.max(maxValue, point.avgPrice);
                            minValue = Math.min(minValue, point.avgPrice);
                        }

                        maxVolume = Math.max(maxVolume, point.volume);

                        dataList.add(dataPoint);

                        isNewDay = false;
                    }
                }
            }
        }
        // With no points at all, the range collapses onto the previous close and is widened below.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = preClose;
            maxValue = preClose;
        }
        // Makes the range symmetric about the previous close: a close of 10.00 with prices from
        // 9.80 to 10.30 gives maxLimit 0.30, so the range becomes 9.70 to 10.30.
        double maxLimit = Math.max(Math.abs(maxValue - preClose), Math.abs(preClose - minValue));
        maxValue = preClose + maxLimit;
        minValue = preClose - maxLimit;
        // A flat range, equal at the host's precision, is opened to 0.05 on either side of the
        // close so the price area still has a non-zero span.
        if (DoubleUtil.equals(maxValue, minValue, host.getPrecise())) {
            maxValue = preClose + 0.05f;
            minValue = preClose - 0.05f;
        }
        // 更新Y轴百分比刻度
        if (preClose != 0) {
            // With the example above, (10.30 - 10) / 10 gives 0.03 at the top and -0.03 at the
            // bottom.
            maxPercent = (maxValue - preClose) / preClose;
            minPercent = (minValue - preClose) / preClose;
        }
    }

    /**
     * Copies one raw point and attaches its day's previous close, which the volume bars use as the
     * reference for a day's first bar.
     */
    private MinuteDataPoint toDataPoint(MinuteData.MinutePoint point, double preClose, boolean isNewDay) {
        MinuteDataPoint dataPoint = new MinuteDataPoint();
        dataPoint.isNewDay = isNewDay;
        dataPoint.volume = point.volume;
        dataPoint.price = point.price;
        dataPoint.avgPrice = point.avgPrice;
        dataPoint.preClose = preClose;

        return dataPoint;
    }

    /**
     * Maps y linearly over the price area above the volume strip, e.g. a price area 200 high and
     * y 50 over 9.5..10.5 give 10.25.
     */
    @Override
    public String getCrossYText(float relativeY, int height) {
        return FormatUtil.toString(maxValue - relativeY * (maxValue - minValue) / (height - volumeHeight), host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawPriceLabels(canvas, paint, width, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        // Width of one minute slot; each point moves x right by this much.
        float itemWidth = getItemWidth(width);

        // Grid and base lines go first so the lines, fill and bars are painted over them; flag 2
        // gates the average line and flag 1 the price line and fill.
        drawAxisLines(canvas, paint, width, height);
        drawVolumeBaseLines(canvas, paint, width, height);

        if (isFlag2Set()) {
            drawAvgPriceLine(canvas, paint, itemWidth, height);
        }
        if (isFlag1Set()) {
            drawNowPriceArea(canvas, paint, itemWidth, height);
        }

        drawVolumeBars(canvas, paint, itemWidth, height);
    }

    private void drawVolumeBaseLines(Canvas canvas, Paint paint, int width, int height) {
        // This is half of the price area's height, computed in integer arithmetic. The first line
        // marks the middle of the price area, which is the previous-close level because the range
        // is symmetric. The second marks the bottom edge of the price area, where the volume strip
        // begins.
        float halfVolumeH = (height - volumeHeight) / 2;

        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1f);

        canvas.drawLine(0, halfVolumeH, width, halfVolumeH, paint);
        canvas.drawLine(0, halfVolumeH * 2, width, halfVolumeH * 2, paint);
    }

    private void drawPriceLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        String maxPercentStr = FormatUtil.toStringWithPercent(maxPercent, true);
        String minPercentStr = FormatUtil.toStringWithPercent(minPercent, true);

        // Both percentage labels are right-aligned using the bounds of the top one, and its height
        // also sets the top baseline.
        paint.getTextBounds(maxPercentStr, 0, maxPercentStr.length(), DrawCache.tempRect);
        int textMargin = TrendStyle.getBaseTextMargin(context);

        paint.setColor(PriceColors.getRiseColor(context));
        String maxValueStr = FormatUtil.toString(maxValue, host.getPrecise());
        // Top labels sit one text height plus a margin below the top edge so they fall fully
        // inside the view; bottom labels sit a margin above the price area's bottom.
        canvas.drawText(maxValueStr, textMargin, DrawCache.tempRect.height() + textMargin, paint);
        canvas.drawText(maxPercentStr, width - DrawCache.tempRect.width() - textMargin, DrawCache.tempRect.height() + textMargin, paint);

        float available = (height - volumeHeight);
        paint.setColor(PriceColors.getFallColor(context));
        String minValueStr = FormatUtil.toString(minValue, host.getPrecise());
        canvas.drawText(minValueStr, textMargin, available - textMargin, paint);
        canvas.drawText(minPercentStr, width - DrawCache.tempRect.width() - textMargin, available - textMargin, paint);
    }

    private void drawAvgPriceLine(Canvas canvas, Paint paint, float itemWidth, int height) {
        // With y = (maxValue - price) * scale, maxValue lands on the top edge and lower prices
        // move down.
        double scale = getUnitHeight(height - volumeHeight);
        float startX = 0;
        int x = 0;
        PointF point = new PointF();

        paint.setColor(theme.getAvgPriceLineColor(context));
        paint.setStrokeWidth(2f);
        for (int i = 0, size = dataList.size(); i < size; i++, startX += itemWidth) {
            MinuteDataPoint data = dataList.get(i);
            // x serves as a has-previous-point flag: clearing it on a day's first point keeps the
            // line from joining two days.
            if (data.isNewDay) {
                x = 0;
            }
            // Points without an average are skipped but still take their slot; the flag stays set,
            // so the next valid point is joined to the last one across the gap.
            if (data.avgPrice == 0) {
                continue;
            }
            float y = (float) ((maxValue - data.avgPrice) * scale);
            if (x != 0) {
                canvas.drawLine(point.x, point.y, startX, y, paint);
            }
            point.set(startX, y);
            x = 1;
        }
    }

    private void drawNowPriceArea(Canvas canvas, Paint paint, float itemWidth, int height) {
        int bottom = height - volumeHeight;
        double scale = getUnitHeight(bottom);
        Path path = new Path();
        PointF point = new PointF();

        paint.setColor(theme.getNowPriceLineColor(context));
        paint.setStrokeWidth(2f);

        // itemCenters is rebuilt here with the x of every point, so it only follows dataList while
        // flag 1 is set.
        itemCenters.clear();
        float left = 0;

        int size = dataList.size();
        // The smallest y, which is the highest price on screen, becomes the top of the fill
        // gradient.
        float top = Float.MAX_VALUE;
        for (int i = 0; i < size; i++, left += itemWidth) {
            MinuteDataPoint data = dataList.get(i);
            float y = (float) ((maxValue - data.price) * scale);
            top = Math.min(top, y);
            // Unlike the average line, this line is not broken at day boundaries.
            if (i > 0) {
                canvas.drawLine(point.x, point.y, left, y, paint);
            }
            point.set(left, y);
            itemCenters.add(left);
            // The fill path starts and ends on the price area's bottom edge, so closing it
            // encloses the region under the curve.
            if (i == 0) {
                path.moveTo(left, bottom);
            }
            path.lineTo(left, y);
            if (i == size - 1) {
                path.lineTo(left, bottom);
            }
        }

        path.close();
        // The shader is cleared afterwards because the same Paint goes on to draw the volume bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            paint.setShader(new LinearGradient(0, top, 0, bottom, theme.getNowPriceShaderStartColor(context), theme.getNowPriceShaderEndColor(context), Shader.TileMode.MIRROR));
            canvas.drawPath(path, paint);
            paint.setShader(null);
        }
    }

    private void drawVolumeBars(Canvas canvas, Paint paint, float itemWidth, int height) {
        paint.setStrokeWidth(2f);

        int volumeHeight = this.volumeHeight;
        float startX = 0;
        double s = 0;

        for (int i = 0; i < dataList.size(); i++, startX += itemWidth) {
            MinuteDataPoint point = dataList.get(i);
            // Each bar's colour compares its price with the previous point's price, or with the
            // day's previous close for a day's first point.
            if (point.isNewDay) {
                s = point.preClose;
            }
            paint.setColor(PriceColors.getTextColor(context, point.price, s));
            s = point.price;
            // Bar height is a share of the strip: volume 500 against a maxVolume of 2000 in a 60
            // px strip gives 15 px, drawn up from the bottom edge.
            float volH = (float) (volumeHeight * point.volume) / maxVolume;
            canvas.drawLine(startX, height - volH, startX, height, paint);
        }
    }

    @Override
    public int getIndexId() {
        return 0;
    }

    /**
     * One plotted minute, carrying its day's previous close so bars can be coloured at the start
     * of each day.
     */
    final class MinuteDataPoint {
        double preClose;
        double price;
        double avgPrice;
        long volume;

        boolean isNewDay;
    }
}
