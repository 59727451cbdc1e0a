/*
 * Draws one bar per K line using snapshot data matched to that K line's date. setKLineData stores
 * each K line's date in dataList, and setIndexData keys the snapshots by marketType. After either
 * call, notifyDisplayIndexChanged sets the value range from the jm of matched visible snapshots.
 * Bars grow up or down from a baseline by jm and are coloured only when zlzd is 1; otherwise a
 * flat line is drawn. The title shows jm, zzzjxc and jsdydx for the current K line, with arrows
 * comparing each to the previous K line.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;

import java.util.List;

/**
 * 按 K 线关联的指标数据绘制柱状图的指标
 */
public final class MainForceChart3 extends BaseIndicator<Integer> {
    /**
     * Snapshots keyed by marketType. Each K line's date in dataList is looked up here, so a bar
     * appears only where some snapshot's marketType equals that date. If two snapshots share a
     * marketType, the later one in the list wins.
     */
    private final SparseArray<QuoteSnapshot> mIndexDataById = new SparseArray<>();

    public MainForceChart3(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> list) {
        // The base class is updated even for a null list, before the early return below.
        super.setKLineData(kLineType, list);
        // A null list keeps the previous dates and value range.
        if (list == null) {
            return;
        }

        dataList.clear();

        for (KLine kLine : list) {
            // dataList holds only the dates, which serve as lookup keys into mIndexDataById, not
            // as plotted values.
            dataList.add(kLine.date);
        }

        lockDataIfNecessary(5);
        notifyDisplayIndexChanged();
    }

    @Override
    public boolean setIndexData(int type, List<QuoteSnapshot> list) {
        // When the base class rejects the update, the map and range stay as they were and false is
        // passed on.
        if (!super.setIndexData(type, list)) {
            return false;
        }

        // Cleared first so snapshots from an earlier list cannot match new dates.
        mIndexDataById.clear();
        for (QuoteSnapshot snapshot : list) {
            mIndexDataById.put(snapshot.marketType, snapshot);
        }
        notifyDisplayIndexChanged();
        return true;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        // Matching needs both the dates and the snapshots. Until both are present, the previous
        // range is kept.
        if (dataList.isEmpty() || mIndexDataById.size() == 0) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            QuoteSnapshot snapshot = null;
            Integer data = dataList.get(i);
            if (data != null) {
                snapshot = mIndexDataById.get(data);
            }
            if (snapshot != null && snapshot.priceLevel != null) {
                // Only jm sets the range; zzzjxc and jsdydx appear in the title alone.
                maxValue = Math.max(maxValue, snapshot.priceLevel.jm);
                minValue = Math.min(minValue, snapshot.priceLevel.jm);
            }
        }
        // No visible date matched a snapshot with a priceLevel, so the range collapses to zero.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = 0;
            maxValue = 0;
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // Maps a pixel row to a value linearly: row 0 is maxValue and row height is minValue.
        // Example: max 100, min -50, height 300 and y 100 give 100 - 100*150/300 = 50.
        return FormatUtil.toStringWithUnit(maxValue - y * (maxValue - minValue) / height);
    }

    @Override
    public int getIndexId() {
        return 127;
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawIndicatorTitle(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);

        drawGridLines(canvas, paint, width, height);
        drawBars(canvas, paint, itemWidth, unitHeight);
    }

    private void drawIndicatorTitle(Canvas canvas, Paint paint, int width) {
        // A negative index means there is no current item, and every title value shows "--". The
        // previous item is index - 1 clamped to 0, so at index 0 the item is compared with itself
        // and no arrows appear.
        int index = getCurrentIndex(dataList, width);
        Integer currentData = index < 0 ? null : dataList.get(index);
        Integer lastData = index < 0 ? null : dataList.get(Math.max(0, index - 1));
        QuoteSnapshot currentSnapshot = null;
        if (currentData != null) {
            currentSnapshot = mIndexDataById.get(currentData);
        }
        QuoteSnapshot lastSnapshot = null;
        if (lastData != null) {
            lastSnapshot = mIndexDataById.get(lastData);
        }
        Bitmap[] iconBitmaps = new Bitmap[3];
        // Arrows need a priceLevel on both snapshots. Each comparison uses the host precision, and
        // an equal result leaves that icon slot null.
        if (currentSnapshot != null && currentSnapshot.priceLevel != null && lastSnapshot != null && lastSnapshot.priceLevel != null) {
            int compare = DoubleUtil.compare(currentSnapshot.priceLevel.jm, lastSnapshot.priceLevel.jm, host.getPrecise());
            if (compare > 0) {
                iconBitmaps[0] = theme.getRiseArrowIcon(context);
            } else if (compare < 0) {
                iconBitmaps[0] = theme.getFallArrowIcon(context);
            }
            compare = DoubleUtil.compare(currentSnapshot.priceLevel.zzzjxc, lastSnapshot.priceLevel.zzzjxc, host.getPrecise());
            if (compare > 0) {
                iconBitmaps[1] = theme.getRiseArrowIcon(context);
            } else if (compare < 0) {
                iconBitmaps[1] = theme.getFallArrowIcon(context);
            }
            compare = DoubleUtil.compare(currentSnapshot.priceLevel.jsdydx, lastSnapshot.priceLevel.jsdydx, host.getPrecise());
            if (compare > 0) {
                iconBitmaps[2] = theme.getRiseArrowIcon(context);
            } else if (compare < 0) {
                iconBitmaps[2] = theme.getFallArrowIcon(context);
            }
        }
        String[] values = new String[]{
            context.getString(R.string.up_marketui_sdk_zlzd_jm_title, currentSnapshot == null || currentSnapshot.priceLevel == null ? "--" : FormatUtil.toStringWithUnit(currentSnapshot.priceLevel.jm)),
            context.getString(R.string.up_marketui_sdk_zlzd_zdzj_title, currentSnapshot == null || currentSnapshot.priceLevel == null ? "--" : FormatUtil.toString(currentSnapshot.priceLevel.zzzjxc, host.getPrecise())),
            context.getString(R.string.up_marketui_sdk_zlzd_jsdy_title, currentSnapshot == null || currentSnapshot.priceLevel == null ? "--" : FormatUtil.toString(currentSnapshot.priceLevel.jsdydx, host.getPrecise()))
        };
        // Colours are fixed per entry, not chosen by direction: 0 for the first, then the rise and
        // fall colours.
        int[] colors = new int[]{0, theme.getRiseColor(context), theme.getFallColor(context)};
        super.drawTitle(canvas, paint, values, colors, iconBitmaps);
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        // Splits the width into thirds and draws only the two inner vertical lines.
        float vLineSpacing = width / 3.0f;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = i * vLineSpacing;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int margin = TrendStyle.getBaseTextMargin(context);
        // Both labels use the same unit formatting as the jm title and crosshair text.
        canvas.drawText(FormatUtil.toStringWithUnit(maxValue), margin, margin + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toStringWithUnit(minValue), margin, height - margin, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        RectF rect = new RectF();
        // Baseline y, measured down from maxValue at the top. It is the zero row when the range
        // includes zero, the minValue row when all values are positive, and the maxValue row
        // when all are negative.
        double baseValue = Math.min(Math.max(minValue, 0), maxValue);
        // Example: max 100, min -50 and unitHeight 2 give baseValue 0 and zeroHeight 200. With min
        // 20 and max 100, baseValue is 20 and zeroHeight is 160, the bottom row.
        float zeroHeight = (float) ((maxValue - baseValue) * unitHeight);
        float itemMargin = getItemMargin();
        paint.setStrokeWidth(2);

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            QuoteSnapshot snapshot = null;
            Integer data = dataList.get(i);
            if (data != null) {
                snapshot = mIndexDataById.get(data);
            }
            if (snapshot == null || snapshot.priceLevel == null) {
                continue;
            }
            float left = (i - startIndex) * itemWidth;
            // Signed pixel height above the baseline. Example, with baseValue 0 and unitHeight 2:
            // jm 30 gives 60, so the rect spans rows 200 and 140; jm -20 gives -40, so it spans
            // rows 200 and 240.
            float height = (float) ((snapshot.priceLevel.jm - baseValue) * unitHeight);
            // A coloured bar needs zlzd equal to 1 and a non-zero jm. Every other matched
            // snapshot, including jm 0, gets an equal-colour line on the baseline.
            if (snapshot.priceLevel.zlzd == 1 && snapshot.priceLevel.jm != 0) {
                paint.setColor(snapshot.priceLevel.jm > 0 ? theme.getRiseColor(context) : theme.getFallColor(context));
                rect.set(left + itemMargin, zeroHeight, left + itemWidth, zeroHeight - height);
                canvas.drawRect(rect, paint);
            } else {
                paint.setColor(theme.getEqualColor(context));
                canvas.drawLine(left + itemMargin, zeroHeight, left + itemWidth, zeroHeight, paint);
            }
        }
    }
}
