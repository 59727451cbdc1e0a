/*
 * Draws two proportion lines, upside and below, over the minute chart, with a faint band between
 * them and buy or sell marks where a snapshot flags one. setMinuteData fills dataList with minute
 * times, and setIndexData keys the snapshots by subMarket so each time can be looked up; both end
 * by recomputing the vertical range. While drawing, each time is first clamped to the last
 * snapshot key, so minutes after the newest snapshot repeat its values. The title, axis labels and
 * crosshair text share that range and lookup.
 */
package com.velrodor.sdk.marketui.indicator3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import androidx.core.content.ContextCompat;
import android.util.SparseArray;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.ChartBase;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;

import java.util.ArrayList;
import java.util.List;

public final class Zlt0Indicator extends BaseMinuteChart<Integer> {
    /**
     * Largest snapshot key, or null when there are no snapshots. clampToLast caps lookups at it.
     */
    private Integer lastKey;

    // 买入点图片
    private Bitmap buyBitmap;
    // 卖出点图片
    private Bitmap sellBitmap;

    // 展示内容
    private final SparseArray<QuoteSnapshot> indexItems = new SparseArray<>();

    // 买入点颜色
    private int buyColor;
    // 卖出点颜色
    private int sellColor;

    public Zlt0Indicator(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
        buyColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_zlt0_buy_color);
        sellColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_zlt0_sell_color);
    }

    @Override
    public void setMinuteData(int dayCount, List<MinuteData> minuteDataList) {
        super.setMinuteData(dayCount, minuteDataList);
        if (minuteDataList == null) {
            return;
        }
        dataList.clear();
        // Points of every day are flattened into one time list. A time is looked up only by its
        // value, so equal times on different days reach the same snapshot.
        for (MinuteData minuteData : minuteDataList) {
            if (minuteData.points != null) {
                for (MinuteData.MinutePoint point : minuteData.points) {
                    dataList.add((int) point.time);
                }
            }
        }
        lockDataIfNecessary(30);
        notifyDisplayIndexChanged();
    }

    @Override
    public boolean setIndexData(int type, List<QuoteSnapshot> quoteSnapshotList) {
        // When super rejects the update, the previous snapshots, lastKey and range are kept.
        if (!super.setIndexData(type, quoteSnapshotList)) {
            return false;
        }
        indexItems.clear();
        for (QuoteSnapshot quoteSnapshot : quoteSnapshotList) {
            indexItems.put(quoteSnapshot.subMarket, quoteSnapshot);
        }
        if (indexItems.size() > 0) {
            // SparseArray keeps its keys ascending, so the last index holds the largest key.
            lastKey = indexItems.keyAt(indexItems.size() - 1);
        } else {
            lastKey = null;
        }

        notifyDisplayIndexChanged();
        return true;
    }

    private Integer clampToLast(final Integer key) {
        if (lastKey == null || key == null) {
            return key;
        }
        // Keys past the last snapshot are pulled back to it: lastKey 1030 turns key 1045 into
        // 1030, while 1015 stays 1015.
        return Math.min(key, lastKey);
    }

    @Override
    public void notifyDisplayIndexChanged() {
        if (dataList.isEmpty()) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        // The range uses exact time matches without clampToLast.
        for (Integer time : dataList) {
            QuoteSnapshot quoteSnapshot = null;
            if (time != null) {
                quoteSnapshot = indexItems.get(time);
            }
            if (quoteSnapshot == null || quoteSnapshot.proportion == null) {
                continue;
            }
            // Each matched snapshot widens the range by both its upside and its below value.
            maxValue = DoubleUtil.max(maxValue, quoteSnapshot.proportion.upside, quoteSnapshot.proportion.below);
            minValue = DoubleUtil.min(minValue, quoteSnapshot.proportion.upside, quoteSnapshot.proportion.below);
        }

        // No time matched a snapshot with a proportion, so the range falls back to 0..0 instead of
        // the sentinels.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = 0;
            minValue = 0;
        }
    }

    @Override
    public String getCrossYText(float y, int viewHeight) {
        // Linear map from maxValue at the top to minValue at the bottom: max 60, min 20 and y 75
        // of height 300 give 60 - 40 * 0.25 = 50.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / viewHeight, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        drawTitleLabels(canvas, paint, viewWidth);
        drawAxisText(canvas, paint, viewHeight);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        float itemWidth = getItemWidth(viewWidth);
        double rateY = getUnitHeight(viewHeight);

        // Draw axis lines
        drawAxisLines(canvas, paint, viewWidth, viewHeight);

        drawSignals(canvas, paint, itemWidth, rateY, viewWidth, viewHeight);
    }

    private void drawTitleLabels(Canvas canvas, Paint paint, int viewWidth) {
        // Clamped like the drawing, so the title at a late minute shows the newest snapshot; with
        // no match both values read "--".
        Integer time = clampToLast(getCurrentData(dataList, viewWidth));
        QuoteSnapshot quoteSnapshot = null;
        if (time != null) {
            quoteSnapshot = indexItems.get(time);
        }
        super.drawTitle(canvas, paint, new String[]{
                context.getString(R.string.up_marketui_sdk_zlt0_up_title, quoteSnapshot == null || quoteSnapshot.proportion == null ? "--" : FormatUtil.toString(quoteSnapshot.proportion.upside, host.getPrecise())),
                context.getString(R.string.up_marketui_sdk_zlt0_down_title, quoteSnapshot == null || quoteSnapshot.proportion == null ? "--" : FormatUtil.toString(quoteSnapshot.proportion.below, host.getPrecise()))
        }, new int[]{
                theme.getRiseColor(context),
                theme.getFallColor(context)
        });
    }

    private void drawAxisText(Canvas canvas, Paint paint, int viewHeight) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int padding = TrendStyle.getBaseTextMargin(context);
        // A digit's height sets the max label's baseline below the top margin, while the min label
        // sits on the bottom margin.
        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), padding, padding + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), padding, viewHeight - padding, paint);
    }

    private void drawSignals(Canvas canvas, Paint paint, float itemWidth, double rateY, int viewWidth, int viewHeight) {
        ArrayList<ChartBase.MarkItem> items = new ArrayList<>();
        Path fillPath = new Path();
        PointF prevPtA = new PointF();
        PointF prevPtB = new PointF();
        boolean hasPrev = false;
        paint.setStrokeWidth(3);
        for (int i = 0; i < dataList.size(); i++) {
            // Clamped lookup, so every minute after the last snapshot is drawn at that snapshot's
            // heights.
            Integer time = clampToLast(dataList.get(i));
            QuoteSnapshot quoteSnapshot = null;
            if (time != null) {
                quoteSnapshot = indexItems.get(time);
            }
            if (quoteSnapshot == null || quoteSnapshot.proportion == null) {
                continue;
            }
            // x comes from the list position, so skipped entries still take a slot, and the next
            // drawn entry joins back across them to the last drawn point.
            float itemDrawX = i * itemWidth;
            // Both heights are pixels down from maxValue: max 60, upside 55 and below 40 give 5
            // and 20 units times rateY.
            float drawY1 = (float) ((maxValue - quoteSnapshot.proportion.upside) * rateY);
            float drawY2 = (float) ((maxValue - quoteSnapshot.proportion.below) * rateY);
            // The first drawn entry only seeds prevPtA/prevPtB. Bands and lines start from the
            // second drawn entry.
            if (hasPrev) {
                fillPath.reset();
                // The band runs previous upside, previous below, current below, current upside.
                // Its left edge is moved back one pixel so neighbouring bands overlap.
                fillPath.moveTo(prevPtA.x - 1, prevPtA.y);
                fillPath.lineTo(prevPtB.x - 1, prevPtB.y);
                fillPath.lineTo(itemDrawX, drawY2);
                fillPath.lineTo(itemDrawX, drawY1);
                fillPath.close();
                // Band colour follows the current entry: the rise colour when upside is above
                // below, otherwise the fall colour. setAlpha must come after setColor, which
                // replaces the alpha, and 25 of 255 keeps the band faint.
                paint.setColor(quoteSnapshot.proportion.upside > quoteSnapshot.proportion.below ? theme.getRiseColor(context) : theme.getFallColor(context));
                paint.setAlpha(25);
                canvas.drawPath(fillPath, paint);
                paint.setAlpha(255);
                paint.setColor(theme.getRiseColor(context));
                canvas.drawLine(prevPtA.x, prevPtA.y, itemDrawX, drawY1, paint);
                paint.setColor(theme.getFallColor(context));
                canvas.drawLine(prevPtB.x, prevPtB.y, itemDrawX, drawY2, paint);
            }
            prevPtA.set(itemDrawX, drawY1);
            prevPtB.set(itemDrawX, drawY2);
            hasPrev = true;

            ChartBase.MarkItem markItem = null;
            // A buy flag wins when both flags are set. Entries with neither flag get no mark.
            if (quoteSnapshot.proportion.buy) {
                markItem = new ChartBase.MarkItem(itemDrawX, buyColor);
                if (buyBitmap == null) {
                    // Decoded on first need and kept in the field for later draws.
                    buyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_wxcp_buy);
                }
                markItem.icon = buyBitmap;
            } else if (quoteSnapshot.proportion.sell) {
                markItem = new ChartBase.MarkItem(itemDrawX, sellColor);
                if (sellBitmap == null) {
                    sellBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_wxcp_sell);
                }
                markItem.icon = sellBitmap;
            }
            if (markItem != null) {
                // Buy marks go below and sell marks above.
                markItem.below = quoteSnapshot.proportion.buy;
                // The mark spans the two line heights: bottomY takes the upside line's y and topY
                // the below line's y.
                markItem.bottomY = drawY1;
                markItem.topY = drawY2;
                items.add(markItem);
            }
        }
        // Marks collected in this pass are drawn together, on top of the bands and lines.
        ChartBase.drawMark(canvas, paint, viewWidth, viewHeight, items);
    }

    @Override
    public int getIndexId() {
        return 119;
    }
}
