/*
 * Draws two lines per quote, a high value and a low value taken from StockData.lineData, plus
 * optional up and down marker bitmaps, and labels the selected point with arrows showing its
 * change from the previous point. The data arrives in two separate bindings: onBindLabels fills
 * visibleData with quote ids, and onBindIndicatorData fills entriesById, which maps each id to its
 * StockData. Each binding calls onReset, which does nothing until both are non-empty, so the order
 * of the two calls does not matter. Lookups go through entriesById, and ids without a matching
 * entry or without lineData are skipped when bounds are computed and lines are drawn.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

/**
 * 绘制两条数值折线并按需标注上下标记的指标。
 */
public class MarkerLineIndicator extends BaseIndicator<Integer> {
    /**
     * Resolved once in the constructor; the low and high series colors are used both for the lines
     * and for their text labels.
     */
    private int lowLineColor;
    private int highLineColor;

    /**
     * Keyed by StockData.id; it is rebuilt from scratch on each indicator binding, so entries from
     * earlier bindings do not linger.
     */
    private final SparseArray<StockData> entriesById = new SparseArray<>();

    /**
     * Decoded once from resources in the constructor and reused for every point whose lineData
     * asks for a marker.
     */
    private Bitmap upMarkerBitmap;
    private Bitmap downMarkerBitmap;

    public MarkerLineIndicator(Context context, AbstractChartRenderer.Callback callback, int type) {
        super(context, callback, type, 0L);
        Resources resources = this.context.getResources();
        lowLineColor = resources.getColor(ChartColors.markerLowLine);
        highLineColor = resources.getColor(ChartColors.markerHighLine);
        upMarkerBitmap = BitmapFactory.decodeResource(resources, ChartDrawables.markerUp);
        downMarkerBitmap = BitmapFactory.decodeResource(resources, ChartDrawables.markerDown);
    }

    @Override
    public int getIndicatorId() {
        return 4030;
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> entries) {
        // Rejection by the superclass keeps the previous map and bounds and reports false to the
        // caller.
        if (!super.onBindIndicatorData(indicatorId, entries)) {
            return false;
        }
        entriesById.clear();
        for (StockData entry : entries) {
            // Duplicate ids keep the last entry in the list, because SparseArray.put replaces the
            // earlier value.
            entriesById.put(entry.id, entry);
        }
        onReset();
        return true;
    }

    @Override
    public String formatYValue(float y, int height) {
        double value = maxValue - (maxValue - minValue) * y / height;
        // The same linear mapping as the axis labels, formatted with the precision supplied by the
        // callback.
        return NumberFormatter.format(value, callback.getPrecise());
    }

    @Override
    public void onReset() {
        if (visibleData.isEmpty() || entriesById.size() == 0) {
            return;
        }
        // Starting from opposite extremes lets the first valid point set both bounds, even when
        // all values are negative.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = getDisplayStartIndex(), endIndex = getDisplayEndIndex(); i < endIndex; i++) {
            StockData data = null;
            Integer valueId = visibleData.get(i);
            if (valueId != null) {
                data = entriesById.get(valueId);
            }
            if (data == null || data.lineData == null) {
                continue;
            }
            // Both series go into one range, so the high and low lines share a single vertical
            // scale.
            maxValue = MathUtil.max(maxValue, data.lineData.highValue, data.lineData.lowValue);
            minValue = MathUtil.min(minValue, data.lineData.highValue, data.lineData.lowValue);
        }
        // 可见范围内没有有效数据时回退到 0
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            // Without this reset, a window of ids with no lineData would leave the sentinel
            // extremes in place and make the scale meaningless.
            minValue = maxValue = 0;
        }
    }

    @Override
    public void onBindLabels(List<Quote> quotes) {
        super.onBindLabels(quotes);
        if (quotes == null) {
            return;
        }
        visibleData.clear();
        for (Quote quote : quotes) {
            // Only the ids are kept; the values are looked up later in entriesById, so the quotes
            // list and the indicator data can be bound in either order.
            visibleData.add(quote.id);
        }
        clearValues(5);
        onReset();
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        double scale = scaleValue(height);
        drawGrid(canvas, paint, width, height);
        drawLines(canvas, paint, itemSpacing, scale);
    }

    private void drawLabels(Canvas canvas, Paint paint, int width) {
        // A negative index means no item was found for this width, and all labels then show "--".
        int index = findIndex(visibleData, width);
        Integer item = index < 0 ? null : visibleData.get(index);
        // The previous index is clamped to 0, so at the first item the point is compared with
        // itself.
        Integer prev = index < 0 ? null : visibleData.get(Math.max(0, index - 1));
        StockData currentEntry = item == null ? null : entriesById.get(item);
        StockData prevEntry = prev == null ? null : entriesById.get(prev);

        // 与前一项比较，决定显示上升或下降图标
        Bitmap jbTag = null;
        Bitmap cjTag = null;
        if (currentEntry != null && currentEntry.lineData != null && prevEntry != null && prevEntry.lineData != null) {
            // The values are compared at the callback's precision, so differences smaller than
            // that precision count as equal and give no arrow.
            int cpCompare = MathUtil.compare(currentEntry.lineData.highValue, prevEntry.lineData.highValue, callback.getPrecise());
            jbTag = cpCompare > 0 ? theme.getUpArrow(context) : cpCompare < 0 ? theme.getDownArrow(context) : null;
            int cjCompare = MathUtil.compare(currentEntry.lineData.lowValue, prevEntry.lineData.lowValue, callback.getPrecise());
            cjTag = cjCompare > 0 ? theme.getUpArrow(context) : cjCompare < 0 ? theme.getDownArrow(context) : null;
        }
        String cp = context.getString(ChartStrings.markerHighLabel, currentEntry == null || currentEntry.lineData == null ? "--" : NumberFormatter.format(currentEntry.lineData.highValue, callback.getPrecise()));
        String cj = context.getString(ChartStrings.markerLowLabel, currentEntry == null || currentEntry.lineData == null ? "--" : NumberFormatter.format(currentEntry.lineData.lowValue, callback.getPrecise()));
        // The text and arrow arrays line up by position: the high line first, then the low line.
        super.drawTextLinesWithIcons(canvas, paint, new String[]{cp, cj}, new int[]{highLineColor, lowLineColor}, new Bitmap[]{jbTag, cjTag});
    }

    private void drawLines(Canvas canvas, Paint paint, float itemSpacing, double scale) {
        PointF prevJbPoint = new PointF(), prevCjPoint = new PointF();
        boolean hasPrevPoint = false;
        // Half the slot width, added to each x so that points sit at the center of their slots.
        float barWidth = itemSpacing / 2;
        paint.setStrokeWidth(3);
        int startIndex = getDisplayStartIndex();
        for (int i = startIndex, endIndex = getDisplayEndIndex(); i < endIndex; i++) {
            StockData data = null;
            Integer valueId = visibleData.get(i);
            if (valueId != null) {
                data = entriesById.get(valueId);
            }
            if (data == null || data.lineData == null) {
                continue;
            }
            // x comes from the position in the display window, not from the number of drawn
            // points, so skipped entries still take up their slot.
            float x = (i - startIndex) * itemSpacing + barWidth;
            // Rows grow downward from maxValue, so higher values give smaller y.
            float y1 = (float) ((maxValue - data.lineData.highValue) * scale);
            float y2 = (float) ((maxValue - data.lineData.lowValue) * scale);
            // The first drawn point has no segment. A skipped entry leaves the previous point
            // unchanged, so the line joins across it.
            if (hasPrevPoint) {
                paint.setColor(highLineColor);
                canvas.drawLine(prevJbPoint.x, prevJbPoint.y, x, y1, paint);
                paint.setColor(lowLineColor);
                canvas.drawLine(prevCjPoint.x, prevCjPoint.y, x, y2, paint);
            }
            prevJbPoint.set(x, y1);
            prevCjPoint.set(x, y2);
            hasPrevPoint = true;

            if (data.lineData.showUpMarker) {
                // The up marker is centered on the point and raised by 1.25 bitmap heights above
                // the high line; with a 40 px bitmap and y1 = 30 it would start at -20, so the
                // clamp keeps it at 0.
                canvas.drawBitmap(upMarkerBitmap, x - upMarkerBitmap.getWidth() / 2f, Math.max(y1 - upMarkerBitmap.getHeight() * 5 / 4f, 0), paint);
            }
            if (data.lineData.showDownMarker) {
                // The down marker hangs a quarter of its height below the low line; only the top
                // edge is clamped, so near the bottom it can run past the view.
                canvas.drawBitmap(downMarkerBitmap, x - downMarkerBitmap.getWidth() / 2f, Math.max(y2 + downMarkerBitmap.getHeight() / 4f, 0), paint);
            }
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        float colSpan = width / 3f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        // Only i = 1 and 2 draw, giving two vertical lines at the thirds of the width.
        for (int i = 0; i < 4; i++) {
            float x = i * colSpan;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        Rect rect = SharedDrawing.sharedRect;
        // The height of a digit places the top label just inside the padding; the bottom label
        // uses height - padding.
        paint.getTextBounds("0", 0, 1, rect);

        int padding = ChartDimens.getAxisPadding(context);
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), padding, padding + rect.height(), paint);
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), padding, height - padding, paint);
    }
}
