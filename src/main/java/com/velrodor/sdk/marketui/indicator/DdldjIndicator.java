/*
 * Draws a two-line indicator panel whose values come from quote snapshots looked up by each
 * K-line's date. setKLineData fills dataList with the dates. setIndexData stores the snapshots in
 * indexItems, keyed by marketType. Each of these calls then recomputes the visible value range in
 * notifyDisplayIndexChanged, which returns early until both sides are present. The drawing methods
 * share that maxValue/minValue range: onDrawText shows the current wave and segment values with
 * rise or fall arrows in the title and the range on the axis, and onDrawView draws two grid lines
 * plus the connected wave and segment lines with their cd and td markers.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Each K-line's date is matched against the snapshots' marketType to find the wave and segment
 * values drawn for that K-line.
 */
public class DdldjIndicator extends BaseIndicator<Integer> {
    /**
     * Snapshots keyed by marketType. setIndexData fills this map, and the range and drawing code
     * read it using the dates held in dataList.
     */
    private final SparseArray<QuoteSnapshot> indexItems = new SparseArray<>();

    private final int segmentColor;
    private final int waveColor;

    /**
     * Both bitmaps are decoded once here and reused on every draw; their sizes set the marker
     * offsets in drawWaveLines.
     */
    private final Bitmap cdIcon;
    private final Bitmap tdIcon;

    public DdldjIndicator(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);

        segmentColor = this.context.getResources().getColor(R.color.up_marketui_sdk_ddldj_segment_color);
        waveColor = this.context.getResources().getColor(R.color.up_marketui_sdk_ddldj_wave_color);

        cdIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.up_marketui_sdk_ddldj_cd);
        tdIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.up_marketui_sdk_ddldj_td);
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> kLineList) {
        // A null list leaves the dates from the previous call in dataList.
        super.setKLineData(kLineType, kLineList);
        if (kLineList == null) {
            return;
        }
        // The dates are copied in K-line order, so position i in dataList lines up with the i-th
        // K-line and with the display start and end indexes.
        dataList.clear();
        for (KLine kLine : kLineList) {
            dataList.add(kLine.date);
        }
        // The range is recomputed only after dataList has been refilled, because
        // notifyDisplayIndexChanged reads it.
        lockDataIfNecessary(5);
        notifyDisplayIndexChanged();
    }

    @Override
    public boolean setIndexData(int size, List<QuoteSnapshot> quoteSnapshotList) {
        // If the base class rejects the data, indexItems and the range keep their earlier values.
        if (!super.setIndexData(size, quoteSnapshotList)) {
            return false;
        }
        indexItems.clear();
        for (QuoteSnapshot qs : quoteSnapshotList) {
            // SparseArray.put replaces an existing key, so when two snapshots share a marketType
            // the later one in the list wins.
            indexItems.put(qs.marketType, qs);
        }
        notifyDisplayIndexChanged();
        return true;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        // Both the dates and the snapshots must be present; if either is missing, the previous
        // range stays.
        if (dataList.isEmpty() || indexItems.size() == 0) {
            return;
        }

        // Starting from opposite extremes lets the first visible snapshot set both bounds;
        // DoubleUtil.max and min then widen them with each wave and segment value.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        int displayStartIndex = getDisplayStartIndex();
        int displayEndIndex = getDisplayEndIndex();
        for (int i = displayStartIndex; i < displayEndIndex; i++) {
            Integer kLineIndex = dataList.get(i);
            // A date with no snapshot for that marketType yields null and is skipped, as is a
            // snapshot without a range.
            QuoteSnapshot qs = kLineIndex != null ? indexItems.get(kLineIndex) : null;
            if (qs == null || qs.range == null) {
                continue;
            }
            maxValue = DoubleUtil.max(maxValue, qs.range.wave, qs.range.segment);
            minValue = DoubleUtil.min(minValue, qs.range.wave, qs.range.segment);
        }

        // If no visible date had a snapshot with a range, the sentinels are still in place, so the
        // range collapses to 0..0 instead of showing the extremes on the axis.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = 0;
            minValue = 0;
        }
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int textWidth, int textHeight) {
        drawCurrentTitle(canvas, paint, textWidth);
        drawAxisLabels(canvas, paint, textHeight);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        final float itemWidth = getItemWidth(viewWidth);
        final double unitHeight = getUnitHeight(viewHeight);

        // The grid is drawn first so the wave and segment lines paint over it.
        drawGridLines(canvas, paint, viewWidth, viewHeight);
        drawWaveLines(canvas, paint, itemWidth, unitHeight);
    }

    @Override
    public String getCrossYText(float y, int viewHeight) {
        // y runs from maxValue at the top to minValue at the bottom. With maxValue 10, minValue -2
        // and y at a quarter of viewHeight, this gives 10 - 12 * 0.25 = 7.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * y / viewHeight, host.getPrecise());
    }

    private void drawCurrentTitle(Canvas canvas, Paint paint, int width) {
        int curIndex = getCurrentIndex(dataList, width);
        Integer curKindex = curIndex < 0 ? null : dataList.get(curIndex);
        // The previous index is clamped to 0, so at the first item it is the same snapshot; the
        // compare then gives 0 and no arrow is drawn.
        Integer prevKindex = curIndex < 0 ? null : dataList.get(Math.max(0, curIndex - 1));
        QuoteSnapshot curItem = curKindex != null ? indexItems.get(curKindex) : null;
        QuoteSnapshot prevItem = prevKindex != null ? indexItems.get(prevKindex) : null;

        Bitmap waveIcon = null;
        Bitmap segmentIcon = null;
        // Arrows appear only when both snapshots have a range. A compare of 0 at host precision
        // also leaves the icon null.
        if (curItem != null && curItem.range != null && prevItem != null && prevItem.range != null) {
            int waveCompare = DoubleUtil.compare(curItem.range.wave, prevItem.range.wave, host.getPrecise());
            if (waveCompare > 0) {
                waveIcon = theme.getRiseArrowIcon(context);
            } else if (waveCompare < 0) {
                waveIcon = theme.getFallArrowIcon(context);
            }

            int segmentCompare = DoubleUtil.compare(curItem.range.segment, prevItem.range.segment, host.getPrecise());
            if (segmentCompare > 0) {
                segmentIcon = theme.getRiseArrowIcon(context);
            } else if (segmentCompare < 0) {
                segmentIcon = theme.getFallArrowIcon(context);
            }
        }

        String[] titles = new String[2];
        int[] colors = new int[2];
        Bitmap[] bitmaps = new Bitmap[2];

        // A value missing for the current item shows as --. Each title is paired by position with
        // its color and arrow bitmap.
        titles[0] = context.getString(R.string.up_marketui_sdk_ddldj_wave_title,
                curItem != null && curItem.range != null ? FormatUtil.toString(curItem.range.wave, host.getPrecise()) : "--");
        colors[0] = waveColor;
        bitmaps[0] = waveIcon;

        titles[1] = context.getString(R.string.up_marketui_sdk_ddldj_segment_title,
                curItem != null && curItem.range != null ? FormatUtil.toString(curItem.range.segment, host.getPrecise()) : "--");
        colors[1] = segmentColor;
        bitmaps[1] = segmentIcon;

        super.drawTitle(canvas, paint, titles, colors, bitmaps);
    }

    private void drawGridLines(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        // Only i = 1 and i = 2 draw, giving two vertical lines at one third and two thirds of the
        // width, for example x = 100 and x = 200 in a 300-pixel view.
        final float xUnit = viewWidth / 3f;

        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1f);

        for (int i = 0; i < 4; i++) {
            float xPos = i * xUnit;
            if (i > 0 && i < 3) {
                canvas.drawLine(xPos, 0, xPos, viewHeight, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int viewHeight) {
        final float axisTextSize = TrendStyle.getAxisTextSize(context);
        final int baseMargin = TrendStyle.getBaseTextMargin(context);

        paint.setTextSize(axisTextSize);
        paint.setColor(theme.getBaseTextColor(context));
        // The height of a digit, measured into the shared DrawCache.tempRect, moves the top
        // label's baseline down so its glyphs sit baseMargin below the top edge. The bottom
        // label's baseline sits baseMargin above the bottom edge.
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);

        canvas.drawText(FormatUtil.toString(maxValue, host.getPrecise()), baseMargin,
                baseMargin + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toString(minValue, host.getPrecise()), baseMargin, viewHeight - baseMargin, paint);
    }

    private void drawWaveLines(Canvas canvas, Paint paint, float itemWidth, double unitHeight) {
        // NaN marks that no point has been placed yet. segmentStartPos needs no marker because it
        // is always set together with waveStartPos.
        PointF waveStartPos = new PointF(Float.NaN, Float.NaN);
        PointF segmentStartPos = new PointF();

        // Centers each point in its slot. With itemWidth 10 and an item margin of 2 the offset is
        // 6, so the i-th visible item sits at x = i * 10 + 6.
        float centerOffset = (itemWidth + getItemMargin()) / 2f;

        paint.setStrokeWidth(3f);

        int displayStartIndex = getDisplayStartIndex();
        int displayEndIndex = getDisplayEndIndex();
        for (int i = displayStartIndex; i < displayEndIndex; i++) {
            Integer kLineIndex = dataList.get(i);

            QuoteSnapshot qs = kLineIndex != null ? indexItems.get(kLineIndex) : null;
            if (qs == null || qs.range == null) {
                continue;
            }

            float waveEndX = (i - displayStartIndex) * itemWidth + centerOffset;
            // A value equal to maxValue maps to y = 0, and lower values move down by unitHeight
            // per unit.
            float waveEndY = (float) ((maxValue - qs.range.wave) * unitHeight);

            float segmentEndY = (float) ((maxValue - qs.range.segment) * unitHeight);

            // The first visible item with a cell only records a start point. Items skipped for lacking a cell
            // keep the last start point, so the line bridges them.
            if (!Float.isNaN(waveStartPos.x)) {
                paint.setColor(waveColor);
                canvas.drawLine(waveStartPos.x, waveStartPos.y, waveEndX, waveEndY, paint);

                paint.setColor(segmentColor);
                canvas.drawLine(segmentStartPos.x, segmentStartPos.y, waveEndX, segmentEndY, paint);
            }

            waveStartPos.set(waveEndX, waveEndY);
            segmentStartPos.set(waveEndX, segmentEndY);

            // cd marker sits above the wave line, td marker below the segment line
            if (qs.range.cd) {
                // The icon's top edge is one and a quarter icon heights above the point, which
                // leaves a quarter-height gap: a 16-pixel icon at waveEndY 30 spans 10 to 26. The
                // top is clamped to 0 so the icon stays inside the view.
                float cdTop = Math.max(waveEndY - (float) cdIcon.getHeight() * 5f / 4f, 0f);

                // Both markers are centered horizontally on the item's x position.
                canvas.drawBitmap(cdIcon, waveEndX - (float) cdIcon.getWidth() / 2f, cdTop, paint);
            }

            if (qs.range.td) {
                // The icon is placed a quarter of its height below the segment point, for example
                // 4 pixels for a 16-pixel icon.
                float tdTop = Math.max(segmentEndY + (float) tdIcon.getHeight() / 4f, 0f);

                canvas.drawBitmap(tdIcon, waveEndX - (float) tdIcon.getWidth() / 2f, tdTop, paint);
            }
        }
    }

    @Override
    public int getIndexId() {
        return 124;
    }
}
