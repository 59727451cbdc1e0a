/*
 * Draws a column chart of per-key signal values, with upward columns in the up colour and downward
 * columns in the down colour. onBindIndicatorData fills entries2 from the signals, and
 * onBindLabels fills visibleData with the label keys in order, so a position in visibleData is an
 * x slot. onReset scans only the displayed window to set minValue and maxValue. onDrawBase then
 * draws grid lines, the columns from the zero line, and a marker bitmap at the zero line for
 * flagged entries. onDrawMain draws a single value label with an up or down icon.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.List;

/**
 * 柱状指标：正值与负值分色绘制，带标记的柱子在基线处绘制图标
 */
public class ColumnIndicator extends BaseIndicator<Integer> {

    /**
     * Maps a data key to its column. A key with no entry is drawn as an empty slot and is ignored
     * by onReset.
     */
    private final SparseArray<Entry> entries2 = new SparseArray<>();

    private int upColor;
    private int downColor;
    private Bitmap markerBitmap;

    public ColumnIndicator(Context context, Callback callback, int type) {
        super(context, callback, type, 0);
        // The colours are read once here, so a theme change is not picked up until a new instance
        // is created.
        upColor = QuoteUtils.getUpColor(context);
        downColor = QuoteUtils.getDownColor(context);
        markerBitmap = BitmapFactory.decodeResource(this.context.getResources(), ChartDrawables.columnMarker);
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLabel(canvas, paint, width);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        // Computed once so the grid and the columns share the same zoomed slot width.
        float spacing = getItemSpacing(width);
        drawGridLines(canvas, paint, width, height);
        drawColumns(canvas, paint, spacing, height);
    }

    @Override
    public int getIndicatorId() {
        return 4008;
    }

    @Override
    public String formatYValue(float y, int height) {
        // Maps y linearly, with 0 at maxValue and height at minValue. For example, max 100, min
        // -50, height 300 and y 100 give 50.
        return NumberFormatter.formatPrecise(maxValue - (maxValue - minValue) * y / height, callback.getPrecise());
    }

    @Override
    public void onReset() {
        // With no keys, the previous bounds are kept instead of being reset to zero.
        if (visibleData.isEmpty()) {
            return;
        }
        // Starting both bounds at 0 keeps zero inside the range, so the zero line is always within
        // the plot. For example, values 3 and 7 give min 0 and max 7.
        minValue = 0;
        maxValue = 0;
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Integer key = visibleData.get(i);
            // A null key, or a key with no signal, is skipped and does not widen the range.
            Entry value = key != null ? entries2.get(key) : null;
            if (value == null) {
                continue;
            }
            maxValue = MathUtil.max(maxValue, value.value);
            minValue = MathUtil.min(minValue, value.value);
        }
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> data) {
        // If the base class rejects the data, the old entries stay in place.
        if (!super.onBindIndicatorData(indicatorId, data)) {
            return false;
        }
        // 单独绑定值
        entries2.clear();
        // Items with a null signal are skipped. A nonzero signal flag marks the column, and a
        // repeated key keeps the last value.
        for (StockData value : data) {
            if (value == null || value.signal == null) {
                continue;
            }
            entries2.put(value.key, new Entry(value.signal.value, value.signal.flag != 0));
        }
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> labels) {
        super.onBindLabels(labels);
        // For null labels, the base class has stored null and visibleData keeps its old keys.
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

    private void drawLabel(Canvas canvas, Paint paint, int scrollX) {
        // When the item at this position has no entry, the label shows "--" with no icon.
        // Otherwise a negative value gets the down icon, and zero or positive gets the up icon.
        Integer key = getItemAt(visibleData, scrollX);
        Entry entry = key == null ? null : entries2.get(key);
        Bitmap icon = null;
        if (entry != null) {
            icon = entry.value < 0 ? theme.getDownIcon(context) : theme.getUpIcon(context);
        }
        String label = context.getString(ChartStrings.columnValueLabel, entry == null ? "--" : NumberFormatter.formatPrecise(entry.value, callback.getPrecise()));
        super.drawTextLinesWithIcons(canvas, paint, new String[] { label }, new int[] { theme.getTextColor(context) }, new Bitmap[] { icon });
    }

    private void drawColumns(Canvas canvas, Paint paint, float spacing, int height) {
        double scale = scaleValue(height);

        RectF rect = new RectF();

        float startX = 0;
        // onReset keeps minValue at 0 or below, so this equals maxValue * scale, the y of the zero
        // line. For example, max 40 and scale 5 give 200. A value of 10 then ends at 150, and -10
        // ends at 250.
        float startY = (float) ((maxValue - Math.max(minValue, 0)) * scale);
        float innerWidth = getScaledBarGap();
        paint.setStrokeWidth(2.0F);
    	
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();

        // x advances one slot even for missing entries, so each column stays aligned with its
        // label slot.
        for (int i = start; i < end; i++) {
            Integer key = visibleData.get(i);
            Entry entry = key != null ? entries2.get(key) : null;
            if (entry == null) {
                startX += spacing;
                continue;
            }

            float stopX = startX + spacing;
            float stopY;
            paint.setStyle(Paint.Style.FILL);
            // Both branches use the same geometry from the zero line and differ only in colour.
            if (entry.value >= 0) {
                paint.setColor(upColor);
                stopY = startY - (float) (entry.value * scale);
                rect.set(startX + innerWidth / 2, startY, stopX - innerWidth / 2, stopY);
                canvas.drawRect(rect, paint);
            } else if (entry.value < 0) {
                paint.setColor(downColor);
                stopY = startY - (float) (entry.value * scale);
                rect.set(startX + innerWidth / 2, startY, stopX - innerWidth / 2, stopY);
                canvas.drawRect(rect, paint);
            }
            startX = stopX;
        }

        // A second pass draws the markers after all the columns, so no later column covers them.
        startX = 0;
        for (int i = start; i < end; i++) {
            Integer key = visibleData.get(i);
            Entry entry = key != null ? entries2.get(key) : null;
            if (entry == null) {
                startX += spacing;
                continue;
            }

            // The marker sits at the zero line but is lifted so it stays inside the height. For
            // example, height 300, startY 290 and a 20 px bitmap give 280.
            float y = startY + markerBitmap.getHeight() > height ? height - markerBitmap.getHeight() : startY;
            if (entry.marked) {
                // Centred horizontally in the slot.
                canvas.drawBitmap(markerBitmap, startX + spacing / 2 - markerBitmap.getWidth() / 2f, y, paint);
            }
            startX += spacing;
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        // The width is split into thirds, and only i = 1 and 2 draw, giving two interior lines at
        // 1/3 and 2/3 with the edges left bare.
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

    /**
     * 单个柱子的属性
     */
    static final class Entry {

        /**
         * The signal value, and whether its flag was nonzero.
         */
        double value;
        boolean marked;

        public Entry(double value, boolean marked) {
            this.value = value;
            this.marked = marked;
        }
    }
}
