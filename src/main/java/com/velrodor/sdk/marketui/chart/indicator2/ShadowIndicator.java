/*
 * Draws shadow indicator values from date-keyed stock data. Each bar gets short horizontal strokes
 * for its upper and lower edges. A line runs through the xxma values, and a second line runs
 * through ifValue where it is non-zero. Up or down markers appear where signals are set. Each
 * quote's date looks up its StockData, and bars without shadow data are skipped entirely. draw
 * carries the previous vertices in two PointF fields between iterations and collects markers into
 * a list that goes to drawMarkers once all bars are drawn. Marker bitmaps are decoded on first use
 * and then cached.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.chart.BaseIndicator;

import java.util.ArrayList;
import java.util.List;

public class ShadowIndicator extends BaseIndicator<Quote> {
    /**
     * Values resolved once in the constructor. The two marker ids hold resolved color values and
     * are passed as the second Marker constructor argument.
     */
    private int upColor, downColor, dotColor, flagColor, upMarkerBitmapId, downMarkerBitmapId;

    private Bitmap upBitmap, downBitmap;
    /**
     * Previous vertices of the xxma line and the ifValue line. Each draw starts with drawLine
     * false, so values left from an earlier call are overwritten before they are joined.
     */
    private PointF prevUpPoint = new PointF();
    private PointF prevDownPoint = new PointF();

    public ShadowIndicator(Context context, IndicatorConfig config, int cycle) {
        super(context, config, cycle);
        upColor = ContextCompat.getColor(context, ChartColors.shadowUpperColor);
        downColor = ContextCompat.getColor(context, ChartColors.shadowLowerColor);
        dotColor = ContextCompat.getColor(context, ChartColors.shadowMaColor);
        flagColor = ContextCompat.getColor(context, ChartColors.shadowIfColor);

        upMarkerBitmapId = ContextCompat.getColor(context, ChartColors.shadowUpMarkerColor);
        downMarkerBitmapId = ContextCompat.getColor(context, ChartColors.shadowDownMarkerColor);
    }

    /**
     * Decoded on the first call and cached in upBitmap, so later calls reuse the same Bitmap.
     */
    private Bitmap getUpBitmap() {
        if (upBitmap == null) {
            upBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.shadowUpMarker);
        }
        return upBitmap;
    }

    private Bitmap getDownBitmap() {
        if (downBitmap == null) {
            downBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.shadowDownMarker);
        }
        return downBitmap;
    }

    @Override
    public ValueRange getValueRange() {
        int startIndex = chart.getDisplayStartIndex();
        int endIndex = chart.getDisplayEndIndex();
        double high = -Double.MAX_VALUE;
        double low = Double.MAX_VALUE;

        for (int i = startIndex; i < endIndex; i++) {
            Quote quote = dataList.get(i);
            if (quote == null) {
                continue;
            }
            StockData data = stockDataMap.get(quote.date);
            // The range covers upper, lower and xxma; ifValue is not part of it.
            if (data != null && data.shadow != null) {
                high = MathUtil.max(high, data.shadow.upper, data.shadow.lower, data.shadow.xxma);
                low = MathUtil.min(low, new double[]{data.shadow.upper, data.shadow.lower, data.shadow.xxma});
            }
        }
        return new ValueRange(high, low);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float barWidth, double valueRate, int height, int width) {
        // boxWidth is the scaled gap between bars, and the edge strokes are inset by half of it on
        // each side. With barWidth 12 and a gap of 4, a stroke spans x + 2 to x + 10.
        float boxWidth = chart.getScaledBarGap();
        float extra = barWidth / 2.0f;
        double yMaxValue = chart.getMaxValue();
        List<Marker> markerList = new ArrayList<>();

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3.0f);
        boolean drawLine = false;
        int startIndex = chart.getDisplayStartIndex();
        int endIndex = chart.getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            Quote quote = dataList.get(i);
            if (quote == null) {
                continue;
            }

            StockData data = stockDataMap.get(quote.date);
            if (data == null || data.shadow == null) {
                continue;
            }

            // x is the bar's left edge measured from the first visible bar, and xPoint is the
            // bar's center.
            float x = barWidth * (i - startIndex);
            float xPoint = x + extra;
            float yPointUp = (float) ((yMaxValue - data.shadow.upper) * valueRate);
            paint.setColor(upColor);
            // 绘制上沿
            canvas.drawLine(x + boxWidth / 2.0f, yPointUp, x + barWidth - boxWidth / 2.0f, yPointUp, paint);

            float yPointDown = (float) ((yMaxValue - data.shadow.lower) * valueRate);
            paint.setColor(downColor);
            // 绘制下沿
            canvas.drawLine(x + boxWidth / 2.0f, yPointDown, x + barWidth - boxWidth / 2.0f, yPointDown, paint);

            final boolean drawLastDot;
            final float yDot = (float) ((yMaxValue - data.shadow.xxma) * valueRate);
            final float yLargeDot;
            // An ifValue equal to zero means no flag point. The flag vertex then falls back to the
            // xxma y, so prevDownPoint still holds a position.
            if (MathUtil.isEqual(data.shadow.ifValue, 0.0)) {
                drawLastDot = false;
                yLargeDot = yDot;
            } else {
                drawLastDot = true;
                yLargeDot = (float) ((yMaxValue - data.shadow.ifValue) * valueRate);
            }

            // drawLine becomes true after the first bar that has shadow data. Skipped bars do not
            // reset it, so lines bridge across them.
            if (drawLine) {
                // 与上一个点连线
                paint.setColor(dotColor);
                canvas.drawLine(prevUpPoint.x, prevUpPoint.y, xPoint, yDot, paint);
                // The flag line starts at prevDownPoint. After a bar whose ifValue is zero, that
                // point sits on the xxma line.
                if (drawLastDot) {
                    paint.setColor(flagColor);
                    canvas.drawLine(prevDownPoint.x, prevDownPoint.y, xPoint, yLargeDot, paint);
                }
            } else {
                // 第一个点只画圆点
                paint.setColor(dotColor);
                canvas.drawCircle(xPoint, yDot, 1.5f, paint);
                if (drawLastDot) {
                    paint.setColor(flagColor);
                    canvas.drawCircle(xPoint, yLargeDot, 1.5f, paint);
                }
                drawLine = true;
            }
            prevUpPoint.set(xPoint, yDot);
            prevDownPoint.set(xPoint, yLargeDot);

            Marker marker = null;
            // upSignal takes precedence: when both signals are positive, only an up marker is
            // created.
            if (data.shadow.upSignal > 0) {
                marker = new Marker(xPoint, upMarkerBitmapId);
                marker.bitmap = getUpBitmap();
                marker.upward = true;
            } else if (data.shadow.downSignal > 0) {
                marker = new Marker(xPoint, downMarkerBitmapId);
                marker.bitmap = getDownBitmap();
                marker.upward = false;
            }
            if (marker != null) {
                // Marker extents come from the quote's high and low prices, which gives
                // drawMarkers the bar's vertical span.
                marker.highY = (float) ((yMaxValue - quote.high) * valueRate);
                marker.lowY = (float) ((yMaxValue - quote.low) * valueRate);
                markerList.add(marker);
            }
        }

        // Markers are drawn after all lines, so they appear on top of them.
        drawMarkers(canvas, paint, height, width, markerList);
    }

    @Override
    public LegendData getLegend(int selectIndex, int type) {
        // A negative selectIndex, or a quote without shadow data, shows -- for all four values.
        // The colors follow the order of the drawn elements.
        Quote quote = selectIndex < 0 ? null : dataList.get(selectIndex);
        StockData item = quote == null ? null : stockDataMap.get(quote.date);
        return new LegendData(
                new String[] {
                        "\u4e0a\u6cbf:" + (item != null && item.shadow != null ? NumberFormatter.format(item.shadow.upper, type) : "--"),
                        "\u4e0b\u6cbf:" + (item != null && item.shadow != null ? NumberFormatter.format(item.shadow.lower, type) : "--"),
                        "XXMA:" + (item != null && item.shadow != null ? NumberFormatter.format(item.shadow.xxma, type) : "--"),
                        "IF:" + (item != null && item.shadow != null ? NumberFormatter.format(item.shadow.ifValue, type) : "--")
                },
                new int[]{
                        upColor, downColor, dotColor, flagColor
                });
    }

    @Override
    public void setData(List<Quote> data) {
        super.setData(data);
        // dataList is cleared even for null data, so it ends up empty.
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
    }
}
