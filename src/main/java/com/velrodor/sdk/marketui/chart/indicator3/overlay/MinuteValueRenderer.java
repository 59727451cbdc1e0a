/*
 * Overlays formula-value lines on a minute main chart. setData flattens each day's points into
 * dataList, and setQuotes indexes the records by time. valuesAt joins the two, so a point draws
 * only when a record shares its time. getValueRange gives the extremes over all points for the
 * chart's scale, draw traces one path per name across all points, and getLegend builds colored
 * texts for one point. The lines and the legend both take colors from the full sorted name order,
 * so a legend entry matches its line.
 */
package com.velrodor.sdk.marketui.chart.indicator3.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.SparseArray;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.chart.BaseIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A minute main-chart overlay that draws the formula values of its indicator records
 * (StockData.indexValueMap, matched to the minute points by time) as one line per value name, in
 * name order, and shows the values of the point under the cross as its legend.
 */
public class MinuteValueRenderer extends BaseIndicator<MflowRankData.QuotePoint> {

    /**
     * Keyed by record.time, matching QuotePoint.time; a later record with the same time replaces
     * the earlier one.
     */
    private final SparseArray<StockData> recordsByTime = new SparseArray<>();

    public MinuteValueRenderer(Context context, IndicatorConfig chart, int marketType) {
        super(context, chart, marketType);
    }

    @Override
    public void setData(int cycle, List<MflowRankData> data) {
        // Cleared first, so a null list leaves the overlay with no points; null days and days
        // without points are skipped.
        dataList.clear();
        if (data == null) {
            return;
        }
        for (MflowRankData day : data) {
            if (day == null || day.points == null) {
                continue;
            }
            for (MflowRankData.QuotePoint point : day.points) {
                dataList.add(point);
            }
        }
    }

    @Override
    public void setQuotes(List<StockData> data) {
        // The base class receives the list too. The time index is then rebuilt, so records from an
        // earlier call do not remain.
        super.setQuotes(data);
        recordsByTime.clear();
        if (data != null) {
            for (StockData record : data) {
                if (record != null) {
                    recordsByTime.put(record.time, record);
                }
            }
        }
    }

    private Map<String, Double> valuesAt(int index) {
        // Gives null for an index outside dataList, a null point, a point with no record, or a
        // record without a map.
        if (index < 0 || index >= dataList.size() || dataList.get(index) == null) {
            return null;
        }
        StockData record = recordsByTime.get(dataList.get(index).time);
        return record != null ? record.indexValueMap : null;
    }

    private List<String> lineKeys(int start, int end) {
        // All names across all points, sorted; no name is excluded.
        TreeSet<String> keys = new TreeSet<>();
        for (int i = start; i < end; i++) {
            Map<String, Double> values = valuesAt(i);
            if (values != null) {
                keys.addAll(values.keySet());
            }
        }
        return new ArrayList<>(keys);
    }

    private int[] lineColors() {
        return new int[]{theme.getMa5Color(context), theme.getMa10Color(context), theme.getMa20Color(context),
                theme.getMa60Color(context), theme.getMa120Color(context)};
    }

    @Override
    public ValueRange getValueRange() {
        // Every value of every point counts, not only a visible window. With no values, max stays
        // below min and null is returned.
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, Double> values = valuesAt(i);
            if (values == null) {
                continue;
            }
            for (Double value : values.values()) {
                if (value != null) {
                    max = Math.max(max, value);
                    min = Math.min(min, value);
                }
            }
        }
        return max < min ? null : new ValueRange(max, min);
    }

    @Override
    public LegendData getLegend(int index, int precise) {
        Map<String, Double> values = valuesAt(index);
        if (values == null || values.isEmpty()) {
            return null;
        }
        // The point's own names, sorted, so entries appear in name order even when this point
        // lacks some names.
        List<String> keys = new ArrayList<>(new TreeSet<>(values.keySet()));
        // The full line order supplies the colors, so a name's legend color matches its line: with
        // lines A, B and C and a point holding only B and C, B takes palette[1] and C palette[2].
        List<String> lineOrder = lineKeys(0, dataList.size());
        int[] palette = lineColors();
        String[] texts = new String[keys.size()];
        int[] colors = new int[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            Double value = values.get(keys.get(i));
            // A name mapped to a null value shows --.
            texts[i] = keys.get(i) + " " + (value == null ? "--" : NumberFormatter.format(value, precise));
            colors[i] = palette[lineOrder.indexOf(keys.get(i)) % palette.length];
        }
        return new LegendData(texts, colors);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float itemWidth, double unitHeight, int width, int height) {
        if (dataList.isEmpty()) {
            return;
        }
        List<String> keys = lineKeys(0, dataList.size());
        int[] palette = lineColors();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        Path path = new Path();
        for (int k = 0; k < keys.size(); k++) {
            path.reset();
            boolean started = false;
            for (int i = 0; i < dataList.size(); i++) {
                Map<String, Double> values = valuesAt(i);
                Double value = values == null ? null : values.get(keys.get(k));
                if (value == null) {
                    // A missing value breaks the line, and the next value starts a new subpath.
                    started = false;
                    continue;
                }
                // x is centered in the item: point 2 with itemWidth 10 sits at x 25. y runs down
                // from the chart's max: max 30, value 27 and unitHeight 5 give y 15.
                float x = i * itemWidth + itemWidth / 2;
                float y = (float) ((chart.getMaxValue() - value) * unitHeight);
                if (started) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    started = true;
                }
            }
            paint.setColor(palette[k % palette.length]);
            canvas.drawPath(path, paint);
        }
        // Restores FILL on the shared paint.
        paint.setStyle(Paint.Style.FILL);
    }
}
