/*
 * Draws a bar-and-arc indicator keyed by item id. onBindLabels fills visibleData with quote ids in
 * display order, and onBindIndicatorData indexes the StockData records by id in dataById. Both
 * then call onReset to recompute maxValue and minValue over the displayed range. onDrawBase draws
 * the grid and, for each displayed item, two vertical lines with a stack of arcs between them.
 * onDrawMain overlays the selected item's two values with rise or fall icons, plus the max and min
 * axis labels; both draw passes rely on the range that onReset sets.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

/**
 * Paired vertical bars with stacked arc markers, one pair per item.
 */
public class BarMarkerChart extends BaseIndicator<Integer> {

    /**
     * Maps item id to its record and is filled by onBindIndicatorData; a duplicate id keeps the
     * last record put, and an id in visibleData with no entry is skipped when drawing.
     */
    private final SparseArray<StockData> dataById = new SparseArray<>();
    /**
     * Bar colour for items whose riseSignal is positive; it and fallColor are read once from
     * resources in the constructor.
     */
    private int riseColor;
    private int fallColor;

    public BarMarkerChart(Context context, AbstractChartRenderer.Callback callback, int dim) {
        super(context, callback, dim, 0L);
        riseColor = context.getResources().getColor(ChartColors.bar_rise);
        fallColor = context.getResources().getColor(ChartColors.bar_fall);
    }

    /**
     * Shows the primary and secondary value of the item chosen by findIndex at width, each with an
     * icon for its change against the previous item; with no selection, or a selection without
     * detail, both lines show "--" and carry no icon.
     */
    private void drawMarkers(Canvas canvas, Paint paint, int width) {
        Integer selectId, lastId;
        int selectPos = findIndex(visibleData, width);

        selectId = selectPos < 0 ? null : visibleData.get(selectPos);
        // At position 0 the previous index clamps to 0, so the item is compared with itself.
        lastId = selectPos < 0 ? null : visibleData.get(Math.max(0, selectPos - 1));

        StockData selectData = selectId == null ? null : dataById.get(selectId);
        StockData lastData = lastId == null ? null : dataById.get(lastId);
        Bitmap icon1 = null, icon2 = null;
        if (selectData != null && selectData.detail != null && lastData != null && lastData.detail != null) {
            // A positive result at the callback's precision picks the rise icon, a negative one
            // the fall icon, and anything else no icon.
            int compare1 = MathUtil.compare(selectData.detail.primaryValue, lastData.detail.primaryValue, callback.getPrecise());
            icon1 = compare1 > 0 ? theme.getRiseIcon(context) : compare1 < 0 ? theme.getFallIcon(context) : null;

            int compare2 = MathUtil.compare(selectData.detail.secondaryValue, lastData.detail.secondaryValue, callback.getPrecise());
            icon2 = compare2 > 0 ? theme.getRiseIcon(context) : compare2 < 0 ? theme.getFallIcon(context) : null;
        }
        super.drawTextLinesWithIcons(canvas, paint, new String[] {
                context.getString(ChartStrings.primary_value, selectData != null && selectData.detail != null ? NumberFormatter.format(selectData.detail.primaryValue, callback.getPrecise()) : "--"),
                context.getString(ChartStrings.secondary_value, selectData != null && selectData.detail != null ? NumberFormatter.format(selectData.detail.secondaryValue, callback.getPrecise()) : "--"),
        }, new int[] {
                theme.getPrimaryValueColor(context),
                theme.getSecondaryValueColor(context),
        }, new Bitmap[] {
                icon1,
                icon2
        });
    }

    /**
     * Each displayed item gets a slot step pixels wide starting at x. Its height comes from
     * primaryValue when that is positive, otherwise from secondaryValue, and is mapped to y1 =
     * (maxValue - value) * scale, so larger values sit higher.
     */
    private void drawBars(Canvas canvas, Paint paint, float step, double scale, int height) {
        float size = getScaledBarGap();
        paint.setStrokeWidth(2);
        for (int i = getDisplayStartIndex(), end = getDisplayEndIndex(); i < end; ++i) {
            Integer id = visibleData.get(i);
            StockData data = id == null ? null : dataById.get(id);
            if (data == null || data.detail == null) {
                continue;
            }
            float x = (i - getDisplayStartIndex()) * step;
            double value;
            if(data.detail.primaryValue > 0){
                value = data.detail.primaryValue;
                if (data.detail.riseSignal > 0) {
                    paint.setColor(riseColor);
                } else if (data.detail.fallSignal > 0) {
                    paint.setColor(fallColor);
                } else {
                    paint.setColor(theme.getPrimaryValueColor(context));
                }
            }else{
                value = data.detail.secondaryValue;
                paint.setColor(theme.getSecondaryValueColor(context));
            }
            float heightFactor = zoom;

            float y1 = (float) ((maxValue - value) * scale);
            // The two lines are inset by half the bar gap from each side of the slot and run from
            // the bottom edge up to y1.
            canvas.drawLine(x + size/2, height, x + size/2, y1, paint);
            canvas.drawLine(x + step - size/2, height, x + step - size/2, y1, paint);

            // The arc width grows with zoom, and miniHeight serves as the arc radius.
            float miniWidth = step - size + heightFactor * 2;
            float miniHeight = heightFactor * 20;
            // Vertical spacing between stacked arcs. Integer division gives height/15, floored at
            // 1 so the loop always moves up: height 150 gives 10, and height 10 gives 1.
            int costWeight = Math.max(1, height/15);

            paint.setStyle(Paint.Style.STROKE);
            float costTempY = height, costTempWidth;
            // Draws downward-sagging arcs every costWeight pixels from the bottom edge upward,
            // then an upward cap at y1 once the next step passes it. With height 150, y1 95 and
            // spacing 10, arcs go at 150, 140 … 100; then costTempY 90 triggers the cap at 95 and
            // the loop ends. If y1 lies below the bottom edge, nothing is drawn.
            do {
                if(costTempY < y1) break;
                // Converts arc length miniWidth on radius miniHeight into a sweep in degrees:
                // width 20 and radius 20 give about 57.3 degrees. radians is half that sweep.
                costTempWidth = (float) (miniWidth * 180 / (miniHeight * Math.PI));
                double radians = (costTempWidth * Math.PI) / 360;
                // The centre sits r·cos(half sweep) above costTempY, so an arc centred on 90
                // degrees (the bottom of the oval in canvas coordinates) has both endpoints
                // exactly on costTempY.
                RectF rectF = new RectF(x + step/2 - miniHeight, costTempY - (float) (miniHeight * Math.cos(radians)) - miniHeight, x + step/2 + miniHeight, costTempY - (float) (miniHeight * Math.cos(radians)) + miniHeight);
                canvas.drawArc(rectF, 90 - costTempWidth/2, costTempWidth, false, paint);
                costTempY -= costWeight;
                if(costTempY < y1) {
                    // Mirrors the arc above: the centre lies below y1 and the arc is centred on
                    // 270 degrees, so the cap's endpoints sit on y1 and it bulges upward.
                    RectF rectF2 = new RectF(x + step/2 - miniHeight, y1 + (float) (miniHeight * Math.cos(radians)) - miniHeight, x + step/2 + miniHeight, y1 + (float) (miniHeight * Math.cos(radians)) + miniHeight);
                    canvas.drawArc(rectF2, 270 - costTempWidth/2, costTempWidth, false, paint);
                }
            } while (costTempY >= y1);
            // Restores fill style, because the same paint is passed on to the other draw steps.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Splits the width into thirds and draws only the two inner vertical lines; idx 0 and 3 fall
     * on the left and right edges and are skipped.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        int idx = 0, count = 4;
        float step = width / 3.0f;

        // grid
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);
        for (idx = 0; idx < count; ++idx) {
            float x = step * idx;
            if (idx > 0 && idx < count - 1) {
                canvas.drawLine(x, 0.0f, x, height, paint);
            }
        }
    }

    /**
     * Writes maxValue at the top left, with its baseline lowered by a digit's height so the text
     * stays inside, and minValue at the bottom left; getTextBounds overwrites the shared rect.
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, rect);

        int offset = ChartDimens.getAxisTextPadding(context);
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), offset, offset + rect.height(), paint);
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), offset, height - offset, paint);
    }

    @Override
    public String formatYValue(float value, int height) {
        // Maps a y pixel linearly back to a value, with the top at maxValue and the bottom at
        // minValue: max 10, min 0, height 200 and y 50 give 7.5.
        return NumberFormatter.format(maxValue - (maxValue - minValue) * value / height, callback.getPrecise());
    }

    @Override
    public int getIndicatorId() {
        return 4015;
    }

    @Override
    public void onReset() {
        // Without labels or records, the previous range is kept.
        if (visibleData.isEmpty() || dataById.size() == 0) {
            return;
        }
        // Both bounds start at 0, so the range always includes zero: values 3 and 8 give max 8 and
        // min 0.
        maxValue = minValue = 0;
        for (int i = getDisplayStartIndex(), end = getDisplayEndIndex(); i < end; ++i) {
            Integer id = visibleData.get(i);
            if (id == null) {
                continue;
            }
            StockData data = dataById.get(id);
            if (data == null || data.detail == null) {
                continue;
            }
            maxValue = MathUtil.max(maxValue, data.detail.primaryValue, data.detail.secondaryValue);
            minValue = MathUtil.min(minValue, data.detail.primaryValue, data.detail.secondaryValue);
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawMarkers(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float step = getItemSpacing(width);
        double scale = scaleValue(height);

        drawGrid(canvas, paint, width, height);
        drawBars(canvas, paint, step, scale, height);
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> data) {
        // When the base class rejects the binding, dataById and the range stay as they were.
        if (!super.onBindIndicatorData(indicatorId, data)) {
            return false;
        }
        dataById.clear();
        for (StockData one : data) {
            dataById.put(one.id, one);
        }
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> data) {
        super.onBindLabels(data);
        // A null list leaves visibleData and the range unchanged, after the base class has
        // received it.
        if (data == null) {
            return;
        }
        visibleData.clear();
        for (Quote one : data) {
            visibleData.add(one.id);
        }

        clearValues(5);
        onReset();
    }
}
