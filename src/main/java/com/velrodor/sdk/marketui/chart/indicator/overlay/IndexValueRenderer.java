/*
 * Draws indicator values over a K-line main chart. Each bar in the display window is looked up
 * through findRecord, which maps the quote's key to its record in dataById. The value names of
 * those records become the lines, and getValueRange reports their extremes so the chart can scale.
 * draw walks the same window once per name and maps each value to a y from chart.getMaxValue() and
 * unitHeight. Both methods clamp the window to the quote list and skip the buy and sell flags.
 */
package com.velrodor.sdk.marketui.chart.indicator.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.chart.BaseIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A K-line main-chart overlay that draws the formula values of its indicator records
 * (StockData.indexValueMap, keyed by the record id = the bar's key) as one line per value name,
 * in name order. The buy/sell flags "B" and "S" are not lines.
 */
public class IndexValueRenderer extends BaseIndicator<Quote> {

    /**
     * Value names that mark buy and sell signals. lineKeys drops them and getValueRange skips
     * them, so their values never stretch the scale.
     */
    static final String KEY_BUY = "B";
    static final String KEY_SELL = "S";

    public IndexValueRenderer(Context context, IndicatorConfig chart, int marketType) {
        super(context, chart, marketType);
    }

    /** The record of the bar at index, or null. */
    StockData findRecord(int index) {
        // Guards against negative or out-of-range indexes and null bars, so callers can iterate
        // any window without checking; otherwise the bar's key selects its record in dataById.
        if (quotes == null || index < 0 || index >= quotes.size() || quotes.get(index) == null) {
            return null;
        }
        return dataById.get(quotes.get(index).key);
    }

    /** The value names of the shown bars' records, in name order. */
    private List<String> lineKeys(int start, int end) {
        // The TreeSet removes names repeated across bars and sorts them, which fixes each line's
        // color index: with names MA and DIF, DIF takes the first color and MA the second.
        TreeSet<String> keys = new TreeSet<>();
        for (int i = start; i < end; i++) {
            StockData record = findRecord(i);
            if (record != null && record.indexValueMap != null) {
                keys.addAll(record.indexValueMap.keySet());
            }
        }
        // Removed after collecting, so a flag found in any bar still never becomes a line.
        keys.remove(KEY_BUY);
        keys.remove(KEY_SELL);
        return new ArrayList<>(keys);
    }

    @Override
    public ValueRange getValueRange() {
        // The window is clamped to [0, quotes.size()); a null quote list gives end 0 and an empty
        // loop.
        int start = Math.max(0, chart.getDisplayStartIndex());
        int end = quotes == null ? 0 : Math.min(quotes.size(), chart.getDisplayEndIndex());
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int i = start; i < end; i++) {
            StockData record = findRecord(i);
            if (record == null || record.indexValueMap == null) {
                continue;
            }
            for (Map.Entry<String, Double> entry : record.indexValueMap.entrySet()) {
                // Null values and the two flags are skipped before updating the bounds.
                if (entry.getValue() == null || KEY_BUY.equals(entry.getKey()) || KEY_SELL.equals(entry.getKey())) {
                    continue;
                }
                max = Math.max(max, entry.getValue());
                min = Math.min(min, entry.getValue());
            }
        }
        // Bounds that were never updated leave max below min, and null then tells the chart this
        // overlay adds no range; a single value 5.0 gives ValueRange(5.0, 5.0).
        return max < min ? null : new ValueRange(max, min);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float itemWidth, double unitHeight, int width, int height) {
        if (quotes == null || quotes.isEmpty()) {
            return;
        }
        int start = Math.max(0, chart.getDisplayStartIndex());
        int end = Math.min(quotes.size(), chart.getDisplayEndIndex());
        List<String> keys = lineKeys(start, end);
        // Five theme colors; line k uses colors[k % 5], so a sixth name reuses the first color.
        int[] colors = {theme.getMa5Color(context), theme.getMa10Color(context), theme.getMa20Color(context),
                theme.getMa60Color(context), theme.getMa120Color(context)};
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        Path path = new Path();
        for (int k = 0; k < keys.size(); k++) {
            // One Path is reused for every name, and reset clears the previous name's segments.
            path.reset();
            boolean started = false;
            for (int i = start; i < end; i++) {
                StockData record = findRecord(i);
                Double value = record == null || record.indexValueMap == null ? null : record.indexValueMap.get(keys.get(k));
                if (value == null) {
                    // A bar without this value breaks the line.
                    started = false;
                    continue;
                }
                // x is relative to the window start and centered in the bar: for start 10, i 12
                // and itemWidth 8, x = 2 * 8 + 4 = 20. y runs down from the chart's top value: max
                // 20, value 15 and unitHeight 4 give y 20.
                float x = (i - start) * itemWidth + itemWidth / 2;
                float y = (float) ((chart.getMaxValue() - value) * unitHeight);
                if (started) {
                    path.lineTo(x, y);
                } else {
                    // moveTo starts a new subpath after a gap, so values on either side of a
                    // missing bar are not joined.
                    path.moveTo(x, y);
                    started = true;
                }
            }
            paint.setColor(colors[k % colors.length]);
            canvas.drawPath(path, paint);
        }
        // Restores FILL on the shared paint for whatever draws after this overlay.
        paint.setStyle(Paint.Style.FILL);
    }
}
