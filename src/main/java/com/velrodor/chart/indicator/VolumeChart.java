/*
 * Draws intraday volume bars with a border, range grid lines and a header showing volume and
 * amount. `onBindMarkersAt` reads only the first element of the data list, fills `visibleData`
 * with one `VolumePoint` per quote point and records the largest volume. `onDrawBase` uses that
 * maximum to scale the bars, and `onDrawMain` formats the header. Each bar's colour compares its
 * price with the previous point's price; the first point is compared with the base value.
 */
package com.velrodor.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.indicator3.AbstractIndexDrawer;

import java.util.List;

/**
 * 分时成交量柱状图
 */
public class VolumeChart extends AbstractIndexDrawer<VolumeChart.VolumePoint> {
    /**
     * Tallest volume among the bound points, which is the top of the scale; it is reset to 0 on
     * every bind.
     */
    private long maxVolume;

    public VolumeChart(Context context, AbstractChartRenderer.Callback callback) {
        super(context, callback,
                1, 0L);
    }

    private VolumePoint createVolumePoint(MflowRankData.QuotePoint pt, double prePrice, boolean isFirst) {
        VolumePoint point = new VolumePoint();
        point.isFirst = isFirst;
        point.price = pt.price;
        point.volume = pt.volume;
        point.amount = pt.amount;
        point.prePrice = prePrice;
        return point;
    }

    private void drawVolumeAxes(Canvas canvas, Paint paint, int w, int h) {
        paint.setColor(ContextCompat.getColor(context, ColorIds.chartBorder));
        paint.setStrokeWidth(1f);

        float x0 = 0;
        float y0 = 0;
        float x1 = x0 + w;
        float y1 = y0 + h;
        canvas.drawLine(x0, y0, x0, y1, paint);
        canvas.drawLine(x0, y0, x1, y0, paint);
        canvas.drawLine(x1, y0, x1, y1, paint);
        canvas.drawLine(x0, y1, x1, y1, paint);
    }

    /**
     * Shows "--" for both values when no point exists at the index.
     */
    private void drawVolumeHeader(Canvas canvas, Paint paint, int idx) {
        VolumePoint p = getItemAt(visibleData, idx);
        String volumeStr = "--";
        String amountStr = "--";
        if (p != null) {
            volumeStr = NumberFormatter.formatLargeNumber(p.volume);
            amountStr = NumberFormatter.formatLargeNumber(p.amount);
        }
        String[] texts = {
                context.getString(InfoStrings.volumeLabel, volumeStr),
                context.getString(InfoStrings.amountLabel, amountStr)
        };
        super.drawTextLines(canvas, paint, texts, null);
    }

    /**
     * Bar height is proportional to volume over `maxVolume`, e.g. max 1000, volume 250 and h 200
     * give a line from y 150 to y 200.
     */
    private void drawVolumeBars(Canvas canvas, Paint paint, float itemW, int h) {
        paint.setStrokeWidth(2f);

        float x = 0;
        double prevPrice = 0.0;
        for (int i = 0, size = visibleData.size(); i < size; i++) {
            VolumePoint point = visibleData.get(i);

            // A first point has no predecessor, so its colour compares its price against the base
            // price.
            if (point.isFirst) {
                prevPrice = point.prePrice;
            }
            paint.setColor(QuoteColorUtil.getCompareColor(context, point.price, prevPrice));
            prevPrice = point.price;
            float y = h * point.volume / (float) maxVolume;
            canvas.drawLine(x, h - y, x, h, paint);
            x += itemW;
        }
    }

    /**
     * Maps y = 0 to `maxVolume` and y = h to zero, e.g. h 200 and y 50 give 0.75·`maxVolume`.
     */
    @Override
    public String formatYValue(float y, int h) {
        float valScale = 1.0f - y / h;
        return NumberFormatter.formatLargeNumber(maxVolume * valScale);
    }

    /**
     * Bars are drawn over the grid, and the border is drawn last on top of both.
     */
    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int w, int h) {
        final float itemW = getItemSpacing(w);

        drawGridLines(canvas, paint, w, h);
        drawVolumeBars(canvas, paint, itemW, h);
        drawVolumeAxes(canvas, paint, w, h);
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int w, int h) {
        drawVolumeHeader(canvas, paint, w);
    }

    /**
     * Rebuilds all points and the maximum from scratch; a null or empty list leaves no bars and a
     * maximum of 0.
     */
    @Override
    public void onBindMarkersAt(int w, List<MflowRankData> dataList) {
        super.onBindMarkersAt(w, dataList);
        maxVolume = 0L;
        visibleData.clear();
        if (dataList != null && !dataList.isEmpty()) {
            MflowRankData model = dataList.get(0);
            if (model.points != null) {
                boolean isFirst = true;
                for (MflowRankData.QuotePoint pt : model.points) {
                    VolumePoint point = createVolumePoint(pt, model.baseValue, isFirst);
                    visibleData.add(point);
                    maxVolume = Math.max(maxVolume, pt.volume);
                    isFirst = false;
                }
            }
        }
    }

    /**
     * Vertical lines are drawn at interior time-range boundaries, each range being (end −
     * start)·itemW wide; the outer edges are left to the border.
     */
    @Override
    public void drawGridLines(Canvas canvas, Paint paint, int w, int h) {
        if (timeRanges == null) {
            return;
        }
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1f);

        float x = 0;
        final float itemW = getItemSpacing(w);

        for (int i = 0, cnt = timeRanges.length + 1; i < cnt; i++) {
            if (i > 0 && i < cnt - 1) {
                canvas.drawLine(x, 0, x, h, paint);
            }

            if (i < timeRanges.length) {
                x += (timeRanges[i][1] - timeRanges[i][0]) * itemW;
            }
        }
    }

    @Override
    public int getIndicatorId() {
        return 0;
    }

    @Override
    public boolean isRightTagVisible() {
        return false;
    }

    /**
     * One bar's data; `prePrice` is the base value used to colour the first bar.
     */
    static final class VolumePoint {
        long volume;
        double amount;
        double price;
        double prePrice;
        boolean isFirst;
    }
}
