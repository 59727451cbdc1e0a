/*
 * Draws one range bar per visible key, spanning from the previous item's price to the current
 * item's price, so consecutive bars join into a step chart. The bar's colour and outline style
 * follow the item's trend code. Items with a positive change are collected as markers and drawn on
 * top through MarkerDrawer. onBindIndicatorData stores whole snapshots by key, and onBindLabels
 * sets the key order in visibleData; each of them calls onReset, which recomputes the price range
 * over the displayed window. The main layer shows the price and change labels with icons comparing
 * each against the previous item, plus the max and min axis text.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.MarkerDrawer;
import com.velrodor.sdk.marketui.chart.BaseIndicator.Marker;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 区间柱状指标：按趋势类型着色的区间柱，并在变动为正时标记
 */
public final class RangeBarIndicator extends BaseIndicator<Integer> {

    /**
     * Whole StockData by key; a repeated key keeps the last snapshot.
     */
    private final SparseArray<StockData> snapshots = new SparseArray<>();

    /**
     * Used for trend 1 bars, the zero baseline and the change label text.
     */
    private int accentColor;

    /**
     * Decoded on the first positive-change bar and reused after that.
     */
    private Bitmap markerBitmap;

    public RangeBarIndicator(Context context, Callback callback, int type) {
        super(context, callback, type, 0);
        accentColor = ContextCompat.getColor(context, ChartColors.rangeAccent);
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLabels(canvas, paint, width);
        drawScaleText(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float spacing = getItemSpacing(width);
        // One scale is shared by the baseline and the bars so that they line up.
        double scale = scaleValue(height);
        drawGridLines(canvas, paint, width, height);
        drawBaseline(canvas, paint, spacing, scale);
        drawRangeBars(canvas, paint, spacing, scale, width, height);
    }

    @Override
    public int getIndicatorId() {
        return 4028;
    }

    @Override
    public String formatYValue(float y, int height) {
        // Same linear mapping as the column chart, but formatted without the callback's precision.
        return NumberFormatter.format(maxValue - (maxValue - minValue) * y / height);
    }

    @Override
    public void onReset() {
        // Without keys or snapshots, the previous bounds are kept.
        if (visibleData.isEmpty() || snapshots.size() == 0) {
            return;
        }
        // Starting at 0 keeps zero in range, so the baseline at maxValue * scale stays within the
        // plot. For example, prices 12, 15 and 9 give min 0 and max 15.
        maxValue = 0;
        minValue = 0;
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Integer key = visibleData.get(i);
            StockData snapshot = key != null ? snapshots.get(key) : null;
            if (snapshot == null || snapshot.price == null) {
                continue;
            }
            maxValue = Math.max(maxValue, snapshot.price.price);
            minValue = Math.min(minValue, snapshot.price.price);
        }
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> data) {
        if (!super.onBindIndicatorData(indicatorId, data)) {
            return false;
        }
        // 单独绑定值
        snapshots.clear();
        for (StockData snapshot : data) {
            // Replaces any earlier snapshot that has the same key.
            snapshots.put(snapshot.key, snapshot);
        }
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> labels) {
        super.onBindLabels(labels);
        if (labels == null) {
            return;
        }
        visibleData.clear();
        for (Quote value : labels) {
            visibleData.add(value.key);
        }
        clearValues(5);
        onReset();
    }

    private void drawLabels(Canvas canvas, Paint paint, int scrollX) {
        // The index under the touch, or -1 when visibleData is empty. The previous index is
        // clamped to 0, so the first item is compared with itself.
        int index = findIndex(visibleData, scrollX);
        Integer key = index < 0 ? null : visibleData.get(index);
        Integer lastKey = index < 0 ? null : visibleData.get(Math.max(0, index - 1));
        StockData snapshot = key != null ? snapshots.get(key) : null;
        StockData lastSnapshot = lastKey != null ? snapshots.get(lastKey) : null;

        Bitmap priceUpDown = null;
        Bitmap changeUpDown = null;

        if (snapshot != null && snapshot.price != null && lastSnapshot != null && lastSnapshot.price != null) {
            // The comparison uses the callback's precision. Higher gets the up icon, lower gets
            // the down icon, and equal gets no icon; the change line is treated the same way.
            int diff = MathUtil.compare(snapshot.price.price, lastSnapshot.price.price, callback.getPrecise());
            if (diff > 0) {
                priceUpDown = theme.getUpIcon(context);
            } else if (diff < 0) {
                priceUpDown = theme.getDownIcon(context);
            }

            diff = MathUtil.compare(snapshot.price.change, lastSnapshot.price.change, callback.getPrecise());
            if (diff > 0) {
                changeUpDown = theme.getUpIcon(context);
            } else if (diff < 0) {
                changeUpDown = theme.getDownIcon(context);
            }
        }
        String label1 = context.getString(ChartStrings.rangeValueLabel, snapshot != null && snapshot.price != null ? NumberFormatter.format(snapshot.price.price) : "--");
        String label2 = context.getString(ChartStrings.rangeChangeLabel, snapshot != null && snapshot.price != null ? NumberFormatter.formatPrecise(snapshot.price.change, callback.getPrecise()) : "--");
        super.drawTextLinesWithIcons(canvas, paint, new String[]{label1, label2}, new int[]{0, accentColor}, new Bitmap[]{priceUpDown, changeUpDown});
    }

    private void drawRangeBars(Canvas canvas, Paint paint, float spacing, double scale, int width, int height) {
        ArrayList<Marker> marks = new ArrayList<>();
        RectF rect = new RectF();
        // halfWidth places each marker at the centre of its slot.
        float itemWidth = spacing;
        float innerWidth = getScaledBarGap();
        float halfWidth = spacing / 2;
        // y1 carries the end y of the previous bar into the next one.
        float y1 = 0;
        float y2;

        paint.setStrokeWidth(2.0F);

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();

        for (int i = start; i < end; i++) {
            Integer key = visibleData.get(i);
            StockData snapshot = key != null ? snapshots.get(key) : null;
            if (snapshot == null || snapshot.price == null) {
                continue;
            }
            boolean fill = false;
            // x comes from the offset in the window, so a skipped item leaves an empty slot.
            float x1 = (i - start) * spacing;
            float y = (float) ((maxValue - snapshot.price.price) * scale);
            // The first visible bar starts at the price of the item just before the window, if
            // there is one; otherwise it starts at its own price and becomes a flat line.
            if (i == start) {
                StockData previous = i > 0 ? snapshots.get(visibleData.get(i - 1)) : null;
                y1 = previous != null && previous.price != null ? (float) ((maxValue - previous.price.price) * scale) : y;
            }

            // Trends 2 and 3 set fill, which makes the bar an outline (STROKE, restored to FILL
            // afterwards). Codes other than 1 to 4 use the down colour.
            switch (snapshot.price.trend) {
                case 1:
                    paint.setColor(accentColor);
                    break;
                case 2:
                    paint.setColor(theme.getUpColor(context));
                    fill = true;
                    break;
                case 3:
                    paint.setColor(theme.getDownColor(context));
                    fill = true;
                    break;
                case 4:
                    paint.setColor(theme.getUpColor(context));
                    break;
                default:
                    paint.setColor(theme.getDownColor(context));
                    break;
            }

            // Equal prices would give a zero-height rectangle, so a horizontal line is drawn
            // instead. For example, y and y1 both at 120 draw a line at 120.
            if (y != y1) {
                if (fill) {
                    paint.setStyle(Paint.Style.STROKE);
                }
                y2 = y;
                rect.set(x1 + innerWidth / 2, y1, x1 + itemWidth - innerWidth / 2, y2);
                canvas.drawRect(rect, paint);
                if (fill) {
                    paint.setStyle(Paint.Style.FILL);
                }
            } else {
                y2 = y;
                canvas.drawLine(x1 + innerWidth / 2, y2, x1 + itemWidth - innerWidth / 2, y2, paint);
            }

            if (snapshot.price.change > 0) { // 上涨，需标记点
                // The marker spans the bar, with highY as the smaller (upper) y and lowY as the
                // larger.
                Marker mark = new Marker(x1 + halfWidth, theme.getUpColor(context));
                mark.highY = Math.min(y, y1);
                mark.lowY = Math.max(y, y1);

                if (markerBitmap == null) {
                    markerBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.rangeMarker);
                }
                mark.bitmap = markerBitmap;
                marks.add(mark);
            }
            // y2 always equals y, so the next bar starts at this item's price.
            y1 = y2;
        }
        // Drawn after every bar so the markers stay on top.
        MarkerDrawer.drawMarkers(canvas, paint, width, height, marks);
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float spacing = width / 3f;

        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0F);

        for (int i = 0; i < 4; i++) {
            float x = i * spacing;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawBaseline(Canvas canvas, Paint paint, float spacing, double scale) {
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        // No line is drawn when the window is empty.
        if (start >= end) {
            return;
        }
        // y for the value 0, because this is (maxValue - 0) * scale. The length covers the visible
        // slots plus half a slot; for example, 30 items with 12 px spacing give 366.
        float y = (float) (maxValue * scale);
        paint.setStrokeWidth(3);
        paint.setColor(accentColor);
        canvas.drawLine(0, y, (end - start) * spacing + spacing / 2, y, paint);
    }

    private void drawScaleText(Canvas canvas, Paint paint, int height) {
        float textSize = ChartDimens.getAxisTextSize(context);
        paint.setTextSize(textSize);
        paint.setColor(theme.getAxisColor(context));

        Rect bounds = SharedDrawing.sharedRect;
        // The height of "0" serves as the text height, so the max label sits just below the top
        // padding. sharedRect is overwritten by this call.
        paint.getTextBounds("0", 0, 1, bounds);
        int padding = ChartDimens.getAxisPadding(context);
        String max = NumberFormatter.format(maxValue);
        canvas.drawText(max, padding, bounds.height() + padding, paint);
        String min = NumberFormatter.format(minValue);
        // The min label sits at the bottom, with its baseline padding above the height.
        canvas.drawText(min, padding, height - padding, paint);
    }
}
