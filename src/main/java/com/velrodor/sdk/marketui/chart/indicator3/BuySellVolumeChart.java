/*
 * Draws a volume indicator in one of two modes. In the auction mode, each auction point becomes a
 * buy bar rising from the bottom and a sell bar hanging from the top, placed by time of day. In
 * the quote mode, each point becomes a volume bar colored by its price change. onBindData fills
 * dataList and maxAmount, which drawBackground reads. onBindMarkersAt fills visibleData and
 * totalVolume, which onDrawBase, onDrawMain and formatYValue read, so data must be bound before
 * the matching draw.
 */
package com.velrodor.sdk.marketui.chart.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.AuctionData;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.List;

public final class BuySellVolumeChart extends AbstractIndexDrawer<BuySellVolumeChart.VolumePoint> {
    private ChartDimens colors;

    /**
     * Largest buy plus sell sum seen in onBindData, used by getScale; starting at the lowest
     * double lets the first point replace it.
     */
    private double maxAmount = -Double.MAX_VALUE;
    /**
     * Despite the name, this holds the largest single point volume from onBindMarkersAt, which
     * drawVolumeBars and formatYValue treat as the top of the axis.
     */
    private long totalVolume;

    public BuySellVolumeChart(Context context, AbstractChartRenderer.Callback callback, int marketId) {
        super(context, callback, marketId, 0L);

        colors = new ChartDimens();
    }

    @Override
    public int getIndicatorId() {
        return 2001;
    }

    @Override
    public void onBindData(AuctionData data) {
        dataList.clear();
        if (data == null || data.points == null) {
            return;
        }
        for (AuctionData.AuctionPoint p : data.points) {
            if (p == null) {
                continue;
            }
            BuySellVolumeChart.VolumePoint point = new BuySellVolumeChart.VolumePoint();
            point.price = p.price;
            point.buyVolume = p.buyVolume;
            point.sellVolume = p.sellVolume;
            point.colorType = p.colorType;
            point.hour = p.hour;
            point.minute = p.minute;

            // Tracking the sum rather than either side keeps a point's upward buy bar and downward
            // sell bar from meeting, because getScale fits this sum into height / 1.1.
            maxAmount = Math.max(point.buyVolume + point.sellVolume, maxAmount);
            dataList.add(point);
        }
    }

    @Override
    public void onBindMarkersAt(int dayCount, List<MflowRankData> data) {
        super.onBindMarkersAt(dayCount, data);

        // Null data returns before anything is cleared, so the previous visibleData and
        // totalVolume are still what gets drawn.
        if (data == null) {
            return;
        }

        totalVolume = 0;
        visibleData.clear();
        for (MflowRankData d : data) {
            if (d.points == null) {
                continue;
            }

            // first marks each day's opening point, so drawVolumeBars compares it with that day's
            // baseValue instead of the previous day's last price.
            boolean first = true;
            for (MflowRankData.QuotePoint p : d.points) {
                visibleData.add(toVolumePoint(p, d.baseValue, first));
                totalVolume = Math.max(totalVolume, p.volume);
                first = false;
            }
        }
    }

    @Override
    public void drawOverlay2(Canvas canvas, Paint paint, int width, int height) {
        drawValueLabels(canvas, paint, null, width);
        drawTotalLabel(canvas, paint);
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int width, int height) {
        super.drawBackground(canvas, paint, width, height);

        // With 5 pixels taken off, a point at the last minute of the span lands at width - 5
        // rather than on the right edge.
        float timeRatio = getTimeRatio(width - 5);
        double scale = getScale(height);
        drawBars(canvas, paint, timeRatio, scale, height);
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawValueLabels(canvas, paint, visibleData, width);
        drawTotalLabel(canvas, paint);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float timeRatio = getItemSpacing(width);
        drawGridLines(canvas, paint, width, height);
        drawVolumeBars(canvas, paint, visibleData, timeRatio, height);
    }

    @Override
    public String formatYValue(float v, int height) {
        // v is a pixel y from the top: v = 0 gives totalVolume and v = height gives 0; with height
        // 200 and v 50 it reports 0.75 of totalVolume.
        return NumberFormatter.format((1 - v / height) * totalVolume);
    }

    private void drawBars(Canvas canvas, Paint paint, float timeRatio, double scale, int height) {
        paint.setStyle(Paint.Style.FILL);

        short startHour = MarketDrawUtils.getStart();
        for (int i = 0; i < dataList.size(); i++) {
            VolumePoint btn = dataList.get(i);
            // For a start hour of 9, a point at 10:30 and timeRatio 2, x = ((10 - 9) * 60 + 30) *
            // 2 = 180.
            float x = ((btn.hour - startHour) * 60 + btn.minute) * timeRatio;
            float buyH = (float) (btn.buyVolume * scale);
            float sellH = (float) (btn.sellVolume * scale);
            paint.setColor(getColor(btn.colorType));
            canvas.drawLine(x, height, x, height - buyH, paint);
            canvas.drawLine(x, 0, x, sellH, paint);
        }
    }

    /**
     * Bars are laid out by index, not by time: x advances by timeRatio per point, and each color
     * compares the point's price with the one before it.
     */
    private void drawVolumeBars(Canvas canvas, Paint paint, List<VolumePoint> data, float timeRatio, int height) {
        paint.setStrokeWidth(2);
        float x = 0f;
        double prevPrice = 0;
        for (VolumePoint item : data) {
            if (item.first) {
                prevPrice = item.basePrice;
            }
            paint.setColor(QuoteUtils.getColorForChange(context, item.price, prevPrice));
            prevPrice = item.price;

            // The largest volume fills the full height; volume 500 against totalVolume 1000 in
            // height 200 gives h = 100, a bar from y 100 down to 200.
            float h = (float) (item.volume * height) / totalVolume;
            canvas.drawLine(x, height - h, x, height, paint);

            x += timeRatio;
        }
    }

    private void drawValueLabels(Canvas canvas, Paint paint, List<VolumePoint> data, int width) {
        VolumePoint item;
        if (data != null) {
            item = getItemAt(data, width);
        } else {
            item = null;
        }

        // Without a selected item, both labels read "--", which is what drawOverlay2 gets by
        // passing null data.
        super.drawTextLines(canvas, paint, new String[] {
                context.getString(ChartStrings.VOLUME, item == null ? "--" : NumberFormatter.format(item.volume)),
                context.getString(ChartStrings.AMOUNT, item == null ? "--" : NumberFormatter.format(item.amount))
        }, null);
    }

    private void drawTotalLabel(Canvas canvas, Paint paint) {
        String text = NumberFormatter.format(totalVolume);
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getTextColor(context));
        int len = text.length();
        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds(text, 0, len, rect);

        int margin = ChartDimens.getTextPadding(context);
        // A baseline at text height plus margin puts the top of the text about margin pixels below
        // the top-left corner.
        canvas.drawText(text, margin, rect.height() + margin, paint);
    }

    private double getScale(int height) {
        // The 1.1 factor leaves 10% headroom: height 220 and maxAmount 1000 give scale 0.2, so the
        // largest sum spans 200 pixels; a zero maxAmount gives scale 0 instead of a division.
        return maxAmount == 0 ? 0 : height / (maxAmount * 1.1);
    }

    private VolumePoint toVolumePoint(MflowRankData.QuotePoint point, double basePrice, boolean isFirst) {
        VolumePoint result = new VolumePoint();
        result.first = isFirst;
        result.price = point.price;
        result.volume = point.volume;
        result.amount = point.amount;
        result.basePrice = basePrice;
        return result;
    }

    private int getColor(short colorType) {
        if (colorType == 1) {
            return colors.getUpColor(context);
        } else if (colorType == 2) {
            return colors.getDownColor(context);
        } else {
            return colors.getFlatColor(context);
        }
    }

    public float getTimeRatio(int width) {
        // Pixels per minute, in the same minute units drawBars computes; width 240 with getStep()
        // of 4 gives 1 pixel per minute.
        return (width * 1f) / (MarketDrawUtils.getStep() * 60);
    }

    /**
     * Carries either the auction fields used by drawBars (colorType, buy and sell volume, hour,
     * minute) or the quote fields used by drawVolumeBars and the labels; each bind path fills only
     * its own set.
     */
    static final class VolumePoint {
        short colorType;
        long buyVolume;
        long sellVolume;
        short hour;
        int minute;

        double price;
        double amount;
        long volume;

        double basePrice;
        boolean first;
    }
}
