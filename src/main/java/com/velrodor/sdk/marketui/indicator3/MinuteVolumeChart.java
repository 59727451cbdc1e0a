/*
 * Turns minute points from one or more days into VolumeItem rows and draws them as vertical bars
 * scaled to the largest volume, which setMinuteData tracks in maxVolume. Each bar's color compares
 * its price with the previous item's price, or with the day's previous close on a day's first
 * item. The text pass shows the current item's volume and amount in the title and maxVolume at the
 * top left.
 */
package com.velrodor.sdk.marketui.indicator3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.List;

/**
 * 走势量能图
 */
public final class MinuteVolumeChart extends BaseMinuteChart<MinuteVolumeChart.VolumeItem> {

    /**
     * Largest volume over all items; it is reset to 0 on each non-null data call and used both for
     * bar heights and for the axis label.
     */
    private long maxVolume;

    public MinuteVolumeChart(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    /**
     * A null list returns right after super without clearing, so the previous bars stay; days
     * without points are skipped.
     */
    @Override
    public void setMinuteData(int dayCount, List<MinuteData> mdata) {
        super.setMinuteData(dayCount, mdata);
        if (mdata == null) {
            return;
        }
        maxVolume = 0;
        dataList.clear();
        for (MinuteData mda : mdata) {
            if (mda.points == null) {
                continue;
            }
            boolean isFirst = true;
            for (MinuteData.MinutePoint p : mda.points) {
                dataList.add(createItem(p, mda.preClose, isFirst));
                maxVolume = Math.max(maxVolume, p.volume);
                isFirst = false;
            }
        }
    }

    private VolumeItem createItem(MinuteData.MinutePoint p, double preClose, boolean isFirst) {
        VolumeItem item = new VolumeItem();
        item.isFirst = isFirst;
        item.price = p.price;
        item.volume = p.volume;
        item.amount = p.amount;
        item.preClose = preClose;
        return item;
    }

    /**
     * Maps y linearly from maxVolume at the top to 0 at h; with maxVolume 5000, h 100 and y 25, it
     * gives 0.75 × 5000 = 3750.
     */
    @Override
    public String getCrossYText(float y, int h) {
        final float volume = (1f - y / h) * maxVolume;
        return FormatUtil.toStringWithUnit(volume);
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int w, int h) {
        drawDealTitle(canvas, paint, w);
        drawIndexName(canvas, paint);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int w, int h) {
        float chartWidth = getItemWidth(w);
        drawAxisLines(canvas, paint, w, h);
        drawVolumeBars(canvas, paint, chartWidth, h);
    }

    private void drawDealTitle(Canvas canvas, Paint paint, int w) {
        final VolumeItem curItem = getCurrentData(dataList, w);

        final String word1 = context.getString(R.string.up_marketui_sdk_deal_vol_title, curItem == null ? "--" : FormatUtil.toStringWithUnit(curItem.volume));
        final String word2 = context.getString(R.string.up_marketui_sdk_deal_amount_title, curItem == null ? "--" : FormatUtil.toStringWithUnit(curItem.amount));

        super.drawTitle(canvas, paint, new String[] {word1, word2}, null);
    }

    private void drawIndexName(Canvas canvas, Paint paint) {
        final String volumeString = FormatUtil.toStringWithUnit(maxVolume);
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds(volumeString, 0, volumeString.length(), DrawCache.tempRect);
        final int textMargin = TrendStyle.getBaseTextMargin(context);
        canvas.drawText(volumeString, textMargin, DrawCache.tempRect.height() + textMargin, paint);
    }

    /**
     * Bar height is h × volume / maxVolume, so with h 100, volume 1200 and maxVolume 4800 the bar
     * runs from y 75 to 100. preClose is reset to the day's close on each first item and then
     * replaced by each price in turn; a first item priced 10.20 on a day closing at 10.00 is
     * colored by comparing 10.20 with 10.00.
     */
    private void drawVolumeBars(Canvas canvas, Paint paint, float barWidth, int h) {
        paint.setStrokeWidth(2);
        double preClose = 0.0;
        float x = 0;
        for (VolumeItem item : dataList) {
            if (item.isFirst) {
                preClose = item.preClose;
            }
            paint.setColor(PriceColors.getTextColor(context, item.price, preClose));
            preClose = item.price;
            final float y = (float) (h * item.volume) / maxVolume;
            canvas.drawLine(x, h - y, x, h, paint);
            x += barWidth;
        }
    }

    @Override
    public int getIndexId() {
        return 101;
    }

    final class VolumeItem {
        boolean isFirst;

        double price;
        /**
         * 成交量
         */
        long volume;
        /**
         * 成交额
         */
        double amount;

        double preClose;
    }
}
