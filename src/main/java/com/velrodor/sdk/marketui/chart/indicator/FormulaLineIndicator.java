/*
 * Draws one line per formula value name found in the indicator records of a K-line sub chart, and
 * labels them with the legend and the top and bottom of the scale. Two binds feed it: onBindLabels
 * fills visibleData with the quotes' ids, and onBindIndicatorData fills records keyed by the same
 * ids. valuesAt joins the two, turning a display index into an id and then into a value map. Each
 * bind calls onReset, so the min/max scale always matches both sets. The draw passes then read the
 * same sorted key list and colour palette, so line k and legend entry k share a colour.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A K-line sub chart that draws the formula values of its indicator records
 * (StockData.indexValueMap, the record id = the bar's id) as one line per value name, in name
 * order, with the values of the bar under the cross as its legend.
 */
public class FormulaLineIndicator extends BaseIndicator<Integer> {

    /**
     * Formula records by bar id; a record whose id matches no bound quote is never drawn.
     */
    private final SparseArray<StockData> records = new SparseArray<>();
    /**
     * Returned as this chart's indicator id.
     */
    private final int count;

    public FormulaLineIndicator(Context context, AbstractChartRenderer.Callback callback, int marketType, int count) {
        super(context, callback, marketType, 0L);
        this.count = count;
    }

    @Override
    public int getIndicatorId() {
        return count;
    }

    /**
     * Returns null when the index is outside visibleData, when no record has that id, or when the
     * record has no value map; every caller treats null as a gap.
     */
    private Map<String, Double> valuesAt(int index) {
        Integer id = index >= 0 && index < visibleData.size() ? visibleData.get(index) : null;
        StockData record = id != null ? records.get(id) : null;
        return record != null ? record.indexValueMap : null;
    }

    /**
     * Collects the union of names over the shown bars only, so a name used only by bars scrolled
     * out of view gets no line or legend entry. TreeSet sorts the names, which keeps the line
     * order and colours stable from frame to frame.
     */
    private List<String> lineKeys() {
        TreeSet<String> keys = new TreeSet<>();
        for (int i = getDisplayStartIndex(); i < getDisplayEndIndex(); i++) {
            Map<String, Double> values = valuesAt(i);
            if (values != null) {
                keys.addAll(values.keySet());
            }
        }
        return new ArrayList<>(keys);
    }

    /**
     * Five colours; with more than five names, line k takes colour k % 5, so the sixth name reuses
     * the first colour.
     */
    private int[] lineColors() {
        return new int[]{theme.getMa5Color(context), theme.getMa10Color(context), theme.getMa20Color(context),
                theme.getMa60Color(context), theme.getMa120Color(context)};
    }

    /**
     * Maps a pixel row linearly from maxValue at the top to minValue at the bottom; with max 10,
     * min 0 and height 200, y = 50 gives 10 - 10 * 50 / 200 = 7.5.
     */
    @Override
    public String formatYValue(float y, int height) {
        return NumberFormatter.format(maxValue - (maxValue - minValue) * y / height, callback.getPrecise());
    }

    /**
     * The scale covers every non-null value of every name over the shown bars, from
     * getDisplayStartIndex up to but excluding getDisplayEndIndex.
     */
    @Override
    public void onReset() {
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = getDisplayStartIndex(); i < getDisplayEndIndex(); i++) {
            Map<String, Double> values = valuesAt(i);
            if (values == null) {
                continue;
            }
            for (Double value : values.values()) {
                if (value != null) {
                    maxValue = Math.max(maxValue, value);
                    minValue = Math.min(minValue, value);
                }
            }
        }
        // No shown bar has a value: the scale collapses to zero.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0;
        }
    }

    /**
     * The legend values come from the item getItemAt picks; each name whose value is missing there
     * shows "--".
     */
    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        Integer item = getItemAt(visibleData, width);
        // indexOf finds the first position of the id, so if ids repeat, the legend reads the
        // earliest of those bars.
        Map<String, Double> values = item != null ? valuesAt(visibleData.indexOf(item)) : null;
        List<String> keys = lineKeys();
        int[] palette = lineColors();
        String[] labels = new String[keys.size()];
        int[] colors = new int[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            Double value = values != null ? values.get(keys.get(i)) : null;
            labels[i] = keys.get(i) + " " + (value != null ? NumberFormatter.format(value, callback.getPrecise()) : "--");
            colors[i] = palette[i % palette.length];
        }
        drawTextLines(canvas, paint, labels, colors);

        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getTextColor(context));
        Rect textBounds = SharedDrawing.sharedRect;
        // The height of "0" sets the baseline of the top label, so the max value sits fully inside
        // the chart at the padding.
        paint.getTextBounds("0", 0, 1, textBounds);
        int padding = ChartDimens.getPadding(context);
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), padding, textBounds.height() + padding, paint);
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), padding, height - padding, paint);
    }

    /**
     * Draws each name's path across the shown slots; each bar without a value for that name lifts
     * the pen, so the line breaks there instead of bridging the gap.
     */
    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        double scale = scaleValue(height);
        int start = getDisplayStartIndex();
        List<String> keys = lineKeys();
        int[] palette = lineColors();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        Path path = new Path();
        for (int k = 0; k < keys.size(); k++) {
            path.reset();
            boolean started = false;
            for (int i = start; i < getDisplayEndIndex(); i++) {
                Map<String, Double> values = valuesAt(i);
                Double value = values != null ? values.get(keys.get(k)) : null;
                if (value == null) {
                    started = false;
                    continue;
                }
                // Centre of the bar's slot; with a spacing of 10, the fourth shown bar (i - start
                // = 3) sits at x = 35.
                float x = (i - start) * itemSpacing + itemSpacing / 2;
                float y = (float) ((maxValue - value) * scale);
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
        // Later drawing on the shared paint expects fill style again.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> list) {
        // The records are kept only if the base class accepts this bind.
        if (!super.onBindIndicatorData(indicatorId, list)) {
            return false;
        }
        records.clear();
        for (StockData record : list) {
            if (record != null) {
                // If two records share an id, the later one replaces the earlier.
                records.put(record.id, record);
            }
        }
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> quotes) {
        super.onBindLabels(quotes);
        if (quotes == null) {
            return;
        }
        // The quote ids become the display order, which lines the records up with the bars.
        visibleData.clear();
        for (Quote quote : quotes) {
            visibleData.add(quote.id);
        }
        onReset();
    }
}
