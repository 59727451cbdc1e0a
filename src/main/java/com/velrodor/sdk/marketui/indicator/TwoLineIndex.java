/*
 * Draws an indicator panel with two polylines, ylw and zcw, read from each visible slot's snapshot
 * point. setKLineData stores K-line dates in dataList and setIndexData stores snapshots keyed by
 * marketType, so a slot finds its snapshot when its date equals a marketType. Both setters
 * recompute maxValue and minValue over the visible window through notifyDisplayIndexChanged. The
 * title, axis labels, crosshair text and lines are all drawn against those bounds.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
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
 * Draws two polylines, ylw and zcw, from each slot's point. Slots are keyed by K-line
 * date, and snapshots are keyed by marketType.
 */
public class TwoLineIndex extends BaseIndicator<Integer> {
    private final SparseArray<QuoteSnapshot> indexItems = new SparseArray<>();
    private int yellowLineColor;
    private int whiteLineColor;

    public TwoLineIndex(Context context, IndexPainter.IndexHost indexHost) {
        super(context, indexHost, 0);

        Resources res = context.getResources();
        yellowLineColor = res.getColor(R.color.up_marketui_sdk_zcyl_ylw_color);
        whiteLineColor = res.getColor(R.color.up_marketui_sdk_zcyl_zcw_color);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> data) {
        // The superclass is called before the null check, so a null list leaves dataList and the
        // bounds unchanged.
        super.setKLineData(kLineType, data);
        if (data == null) {
            return;
        }
        this.dataList.clear();
        for (KLine item : data) {
            this.dataList.add(item.date);
        }
        notifyDisplayIndexChanged();
    }

    @Override
    public boolean setIndexData(int period, List<QuoteSnapshot> data) {
        // If the superclass rejects the data, the previous snapshots and bounds are kept and false
        // is returned.
        if (!super.setIndexData(period, data)) {
            return false;
        }
        this.indexItems.clear();
        for (QuoteSnapshot item : data) {
            this.indexItems.put(item.marketType, item);
        }
        notifyDisplayIndexChanged();
        return true;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        // The bounds keep their previous values when there are no dates or no snapshots.
        if (this.dataList.isEmpty() || this.indexItems.size() == 0) {
            return;
        }

        // The bounds start at opposite extremes, so the first point found sets both. They are not
        // pinned to 0.
        this.maxValue = -Double.MAX_VALUE;
        this.minValue = Double.MAX_VALUE;

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();

        for (int i = startIndex; i < endIndex; i++) {
            Integer time = this.dataList.get(i);
            QuoteSnapshot indexItem = time != null ? this.indexItems.get((int) time) : null;
            if (indexItem == null || indexItem.point == null) {
                continue;
            }

            // Both line values fold into each bound. For example, points (3.2, 2.8) and (3.5, 2.1)
            // give max 3.5 and min 2.1.
            this.maxValue = DoubleUtil.max(this.maxValue, indexItem.point.ylw, indexItem.point.zcw);
            this.minValue = DoubleUtil.min(this.minValue, indexItem.point.ylw, indexItem.point.zcw);
        }

        // If no visible slot has a point, the bounds are reset to 0 so the sentinels never reach
        // the labels or the scale.
        if (this.maxValue == -Double.MAX_VALUE || this.minValue == Double.MAX_VALUE) {
            this.minValue = this.maxValue = 0;
        }
    }

    @Override
    public int getIndexId() {
        return 122;
    }

    @Override
    public String getCrossYText(float x, int height) {
        // Maps a vertical pixel offset linearly, from maxValue at offset 0 down to minValue at
        // offset height, and formats it with the host's precision.
        return FormatUtil.toString(this.maxValue - (this.maxValue - this.minValue) * x / height, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int width, int height) {
        drawCurrentTitle(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);
        drawGridLines(canvas, paint, width, height);
        drawLines(canvas, paint, itemWidth, unitHeight);
    }

    private void drawCurrentTitle(Canvas canvas, Paint paint, int width) {
        // The current slot's date comes back directly. With no current slot it is null, and both
        // titles show "--".
        Integer time = getCurrentData(this.dataList, width);
        QuoteSnapshot curItem = time != null ? indexItems.get((int) time) : null;
        super.drawTitle(canvas, paint, new String[]{context.getString(R.string.up_marketui_sdk_zcyl_ylw_title, curItem != null && curItem.point != null ? FormatUtil.toString(curItem.point.ylw, host.getPrecise()) : "--"),
                context.getString(R.string.up_marketui_sdk_zcyl_zcw_title, curItem != null && curItem.point != null ? FormatUtil.toString(curItem.point.zcw, host.getPrecise()) : "--")
        }, new int[]{yellowLineColor, whiteLineColor});
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float[] xPointList = new float[4];
        // Only the two inner third-lines are drawn. The outer edges at 0 and width are skipped.
        float maincellWidth = width / 3.0f;
        for (int i = 0; i < 4; i++) {
            xPointList[i] = i * maincellWidth;
        }

        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);

        for (int i = 0; i < 4; i++) {
            float x = xPointList[i];
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int textMargin = TrendStyle.getBaseTextMargin(context);
        int precise = host.getPrecise();
        // The top label's baseline is one digit height plus the margin, and the bottom label sits
        // one margin above the panel's bottom edge.
        canvas.drawText(FormatUtil.toString(this.maxValue, precise), textMargin, DrawCache.tempRect.height() + textMargin, paint);
        canvas.drawText(FormatUtil.toString(this.minValue, precise), textMargin, height - textMargin, paint);
    }

    private void drawLines(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        PointF yellowPoint = new PointF();
        PointF whitePoint = new PointF();
        boolean hasPrevious = false;
        // Half of the item width plus the margin, so each point sits at the horizontal center of
        // its slot.
        float xCenter = (itemWidth + getItemMargin()) / 2.0f;
        paint.setStrokeWidth(3);

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();

        for (int i = startIndex; i < endIndex; i++) {
            Integer time = this.dataList.get(i);
            QuoteSnapshot indexItem = time != null ? this.indexItems.get((int) time) : null;
            // 最后一根没有数据时沿用前一根
            if (indexItem == null && i > 0 && (i == endIndex - 1)) {
                Integer preTime = this.dataList.get(i - 1);
                indexItem = preTime != null ? indexItems.get((int) preTime) : null;
            }

            // Slots without a point are skipped while the stored points are kept, so the next slot
            // with data joins across the gap. For example, data at slots 2 and 5 gives one segment
            // from 2 to 5.
            if (indexItem == null || indexItem.point == null) {
                continue;
            }

            float x = (i - startIndex) * itemWidth + xCenter;
            // A value v maps to (maxValue - v) * unitHeight, so maxValue lands at the top edge.
            float yellowLineY = (float) ((this.maxValue - indexItem.point.ylw) * unitHeight);
            float whiteLineY = (float) ((this.maxValue - indexItem.point.zcw) * unitHeight);

            // Each segment runs from the previously stored point. The first slot with data only sets
            // the start point.
            if (hasPrevious) {
                paint.setColor(yellowLineColor);
                canvas.drawLine(yellowPoint.x, yellowPoint.y, x, yellowLineY, paint);
                paint.setColor(whiteLineColor);
                canvas.drawLine(whitePoint.x, whitePoint.y, x, whiteLineY, paint);
            }

            yellowPoint.set(x, yellowLineY);
            whitePoint.set(x, whiteLineY);
            hasPrevious = true;
        }

    }
}
