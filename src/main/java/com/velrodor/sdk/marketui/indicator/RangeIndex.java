/*
 * Draws a bar-style indicator panel in which each visible slot's bar spans from the previous
 * slot's xb value to its own, colored by stickLineType, with a star mark above slots whose xbcd is
 * positive. setKLineData fills dataList with K-line dates and setIndexData fills indexItems keyed
 * by marketType, so a slot finds its snapshot only when its date equals a snapshot's marketType.
 * Both setters end in notifyDisplayIndexChanged, which recomputes maxValue and minValue over the
 * visible window. The drawing methods then read those bounds to place the zero line, the bars, the
 * axis labels and the crosshair text.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.util.SparseArray;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.ChartBase;
import com.velrodor.sdk.marketui.chart.ChartBase.MarkItem;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one bar per visible slot, from the previous slot's xbValue to the current one, and puts a
 * star mark over bars whose xbcdValue is above 0. K-line dates key the snapshots, which are looked
 * up by marketType.
 */
public final class RangeIndex extends BaseIndicator<Integer> {

    /**
     * Snapshots keyed by marketType. A later snapshot with the same marketType replaces an earlier
     * one.
     */
    private final SparseArray<QuoteSnapshot> indexItems = new SparseArray<>();
    private int lineColor;
    /**
     * Star icon for xbcd marks. It is decoded on first use and then reused.
     */
    private Bitmap starBitmap;

    public RangeIndex(Context context, IndexPainter.IndexHost indexHost) {
        super(context, indexHost, 0);

        lineColor = ContextCompat.getColor(context, R.color.up_marketui_sdk_xbld_xbcd_color);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> data) {
        // The superclass is called first, even with null data. A null list then leaves dataList
        // and the bounds as they were.
        super.setKLineData(kLineType, data);
        if (data == null) {
            return;
        }
        this.dataList.clear();
        for (KLine item : data) {
            this.dataList.add(item.date);
        }
        lockDataIfNecessary(5);
        notifyDisplayIndexChanged();
    }

    @Override
    public boolean setIndexData(int period, List<QuoteSnapshot> data) {
        // When the superclass rejects the data, the old snapshots and bounds stay in place and
        // false is returned.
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
        // With no dates or no snapshots, the bounds keep their previous values instead of being
        // reset.
        if (this.dataList.isEmpty() || this.indexItems.size() == 0) {
            return;
        }

        // Starting both bounds at 0 keeps 0 inside the range. For example, values 3, 5 and 2 give
        // max 5 and min 0. The zero line and the bar bottoms rely on this. If no visible slot has
        // an ratio, both bounds stay 0.
        this.maxValue = 0;
        this.minValue = 0;

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();

        // Only slots in the visible window, from startIndex inclusive to endIndex exclusive,
        // affect the bounds, so scrolling changes the scale.
        for (int i = startIndex; i < endIndex; i++) {
            Integer time = this.dataList.get(i);
            QuoteSnapshot indexItem = time != null ? this.indexItems.get((int) time) : null;
            if (indexItem == null || indexItem.ratio == null) {
                continue;
            }

            this.maxValue = Math.max(this.maxValue, indexItem.ratio.xb);
            this.minValue = Math.min(this.minValue, indexItem.ratio.xb);
        }
    }

    @Override
    public int getIndexId() {
        return 128;
    }

    @Override
    public String getCrossYText(float x, int height) {
        // Maps a vertical pixel offset linearly, from maxValue at offset 0 to minValue at offset
        // height. For example, max 10, min -10, height 200 and offset 50 give 10 - 20 * 50 / 200 =
        // 5.
        return FormatUtil.toStringWithUnit(this.maxValue - (this.maxValue - this.minValue) * x / height);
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
        drawReferenceLine(canvas, paint, itemWidth, unitHeight);
        drawBarsWithMarks(canvas, paint, itemWidth, unitHeight, width, height);
    }

    private void drawCurrentTitle(Canvas canvas, Paint paint, int width) {
        // A negative index means there is no current slot, so both titles show "--" and no arrows
        // are drawn.
        int curIndex = getCurrentIndex(this.dataList, width);
        Integer time = curIndex < 0 ? null : this.dataList.get(curIndex);
        // The index is clamped at 0, so at the first slot the previous item is the slot itself.
        // The compare then gives 0 and no arrow is chosen.
        Integer preTime = curIndex < 0 ? null : this.dataList.get(Math.max(0, curIndex - 1));
        QuoteSnapshot curItem = time != null ? indexItems.get((int) time) : null;
        QuoteSnapshot preItem = preTime != null ? indexItems.get((int) preTime) : null;

        Bitmap xbArrowBitmap = null;
        Bitmap xbjcArrowBitmap = null;
        if (curItem != null && curItem.ratio != null && preItem != null && preItem.ratio != null) {
            // The comparison uses the host's precision, so differences smaller than the displayed
            // precision count as equal and leave the arrow null.
            int xbValue = DoubleUtil.compare(curItem.ratio.xb, preItem.ratio.xb, host.getPrecise());
            if (xbValue > 0) {
                xbArrowBitmap = theme.getRiseArrowIcon(context);
            } else if (xbValue < 0) {
                xbArrowBitmap = theme.getFallArrowIcon(context);
            }
            int xbjcValue = DoubleUtil.compare(curItem.ratio.xbcd, preItem.ratio.xbcd, host.getPrecise());
            if (xbjcValue > 0) {
                xbjcArrowBitmap = theme.getRiseArrowIcon(context);
            } else if (xbjcValue < 0) {
                xbjcArrowBitmap = theme.getFallArrowIcon(context);
            }
        }

        super.drawTitle(canvas, paint, new String[]{
                context.getString(R.string.up_marketui_sdk_xbld_xb_title, curItem != null && curItem.ratio != null ? FormatUtil.toStringWithUnit(curItem.ratio.xb) : "--"),
                context.getString(R.string.up_marketui_sdk_xbld_xbcd_title, curItem != null && curItem.ratio != null ? FormatUtil.toString(curItem.ratio.xbcd, host.getPrecise()) : "--")
        }, new int[]{0, lineColor}, new Bitmap[]{xbArrowBitmap, xbjcArrowBitmap});
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float[] xPointList = new float[4];
        // Splits the width into thirds, but only the two inner lines are drawn. With width 300,
        // they fall at x 100 and 200.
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

    // 0值所在的水平线
    private void drawReferenceLine(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        if (startIndex >= endIndex) {
            return;
        }

        // A value v sits at (maxValue - v) * unitHeight, so v = 0 gives maxValue * unitHeight. The
        // line ends half a slot past the last visible slot. For example, 10 slots of width 12 with
        // margin 2 give 120 + 7 = 127.
        float zeroLineY = (float) (maxValue * unitHeight);
        float minXValue = (endIndex - startIndex) * itemWidth + (itemWidth + getItemMargin()) / 2.0f;

        paint.setStrokeWidth(3);
        paint.setColor(lineColor);
        canvas.drawLine(0, zeroLineY, minXValue, zeroLineY, paint);
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.setColor(theme.getBaseTextColor(context));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int textMargin = TrendStyle.getBaseTextMargin(context);
        // The max label's baseline is one digit height plus the margin from the top, so the text
        // stays inside the panel. The min label sits on a baseline one margin above the bottom.
        canvas.drawText(FormatUtil.toStringWithUnit(this.maxValue), textMargin, DrawCache.tempRect.height() + textMargin, paint);
        canvas.drawText(FormatUtil.toStringWithUnit(this.minValue), textMargin, height - textMargin, paint);

    }

    private void drawBarsWithMarks(Canvas canvas, Paint paint, float itemWidth, double unitHeight, int width, int height) {
        ArrayList<MarkItem> markItems = new ArrayList<>();
        RectF itemRect = new RectF();
        float itemMargin = getItemMargin();
        float xCenter = (itemWidth + itemMargin) / 2.0f;
        paint.setStrokeWidth(2);

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        // preY carries the previous drawn bar's y. Slots without data are skipped without
        // resetting it, so the next bar starts from the last drawn value.
        float preY = 0;
        for (int i = startIndex; i < endIndex; i++) {
            Integer time = this.dataList.get(i);
            QuoteSnapshot indexItem = time != null ? this.indexItems.get((int) time) : null;
            if (indexItem == null || indexItem.ratio == null) {
                continue;
            }

            float x = (i - startIndex) * itemWidth;
            float y = (float) ((this.maxValue - indexItem.ratio.xb) * unitHeight);
            // For the first visible slot, the bar's start comes from the slot just before the
            // window, when one exists. Otherwise the bar starts at its own y and is drawn as a
            // flat line.
            if (i == startIndex) {
                if (i > 0) {
                    QuoteSnapshot preItem = this.indexItems.get(this.dataList.get(i - 1));
                    preY = preItem != null && preItem.ratio != null ? (float) ((this.maxValue - preItem.ratio.xb) * unitHeight) : y;
                } else {
                    preY = y;
                }
            }

            boolean empty = false;
            // Type 1 uses the line color, types 2 and 4 use the rise color, and types 3 and any
            // other value use the fall color. Types 2 and 3 are drawn as outlines.
            if (indexItem.ratio.stickLineType == 1) {
                paint.setColor(lineColor);
            } else if (indexItem.ratio.stickLineType == 2) {
                paint.setColor(theme.getRiseColor(context));
                empty = true;
            } else if (indexItem.ratio.stickLineType == 3) {
                paint.setColor(theme.getFallColor(context));
                empty = true;
            } else if (indexItem.ratio.stickLineType == 4) {
                paint.setColor(theme.getRiseColor(context));
            } else {
                paint.setColor(theme.getFallColor(context));
            }

            // Equal start and end give a zero-height rectangle, so a horizontal line is drawn
            // instead to keep the slot visible.
            if (y != preY) {
                if (empty) {
                    paint.setStyle(Paint.Style.STROKE);
                }
                itemRect.set(x + itemMargin, preY, x + itemWidth, y);
                canvas.drawRect(itemRect, paint);
                if (empty) {
                    // Restores FILL so later bars and marks are not left in outline style.
                    paint.setStyle(Paint.Style.FILL);
                }
            } else {
                canvas.drawLine(x + itemMargin, y, x + itemWidth, y, paint);
            }

            if (indexItem.ratio.xbcd > 0) {
                MarkItem markItem = new MarkItem(x + xCenter, theme.getRiseColor(context));
                // The mark's bottomY and topY store the smaller and larger of the two bar-end
                // pixel values.
                markItem.bottomY = Math.min(y, preY);
                markItem.topY = Math.max(y, preY);
                if (starBitmap == null) {
                    starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_marketui_sdk_wxcp_star);
                }
                markItem.icon = starBitmap;
                markItems.add(markItem);
            }

            // Updated only for slots that are drawn, which keeps each bar chained to the last
            // drawn one.
            preY = y;
        }

        // All marks are collected first and then drawn in one pass after the bars, so the stars
        // sit on top of them.
        ChartBase.drawMark(canvas, paint, width, height, markItems);
    }
}
