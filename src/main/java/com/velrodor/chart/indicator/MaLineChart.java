/*
 * Plots three numeric series from IndexData items as colored polylines that share one vertical
 * range. It also draws a legend, four horizontal grid lines, value labels at the left edge and
 * time labels beneath the plot. onBindValue copies the items into visibleData and scans value1,
 * value2 and value3 together into minValue and maxValue. onDrawBase then draws the grid and lines,
 * and onDrawMain the legend and labels, both reading that state along with the base class's
 * plotRect and labelTexts. Every step draws with one caller-supplied Paint, so each sets its own
 * size, color, width and alignment before use.
 */
package com.velrodor.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.chart.R;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.indicator3.AbstractIndexDrawer;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

public class MaLineChart extends AbstractIndexDrawer<IndexData.Item> {
    /**
     * Gap in pixels between the drawing origin and the legend row, which sits at negative y above
     * it.
     */
    private int topPadding;
    /**
     * Colors for value1, value2 and value3, used in the same order by the lines and the legend
     * dots.
     */
    private int lineColor1;
    private int lineColor2;
    private int lineColor3;

    public MaLineChart(Context context, AbstractChartRenderer.Callback callback) {
        super(context, callback, 1, 0);
        this.lineColor1 = ContextCompat.getColor(context, R.color.market_view_chart_line_color_1);
        this.lineColor2 = ContextCompat.getColor(context, R.color.market_view_chart_line_color_2);
        this.lineColor3 = ContextCompat.getColor(context, R.color.market_view_chart_line_color_3);
        topPadding = context.getResources().getDimensionPixelSize(R.dimen.market_view_chart_title_padding);
    }

    @Override
    public String formatItem(IndexData.Item value) {
        return value != null ? MarketDrawUtils.formatTime(value.time) : null;
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        drawLegend(canvas, paint, viewWidth);
        drawYLabels(canvas, paint, viewHeight);
        drawTopLabels(canvas, paint, viewWidth, viewHeight);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        float xStep = getItemSpacing(viewWidth);
        // The grid is drawn before the lines so the lines paint over it.
        drawGrid(canvas, paint, viewWidth, viewHeight);
        drawLines(canvas, paint, xStep, viewHeight);
    }

    private void drawLegend(Canvas canvas, Paint paint, int viewWidth) {
        int nameLen = 0;
        // When getItemAt returns null, an empty Item stands in so the legend row still draws,
        // showing its default values.
        IndexData.Item item = getItemAt(visibleData, viewWidth);
        if (item == null) {
            item = new IndexData.Item();
        }
        int itemDistance = ChartDimens.getLegendItemSpacing(context);
        int labelDistance = ChartDimens.getLegendTextSpacing(context);
        int legendRadius = ChartDimens.getLegendDotRadius(context);
        int[] legendColors = new int[]{lineColor1, lineColor2, lineColor3};
        String[] legendLabels = new String[]{
                context.getString(R.string.market_quote_index_param_short_label),
                context.getString(R.string.market_quote_index_param_middle_label),
                context.getString(R.string.market_quote_index_param_long_label)
        };
        String[] legendValues = new String[]{
                NumberFormatter.formatDefault(item.value1),
                NumberFormatter.formatDefault(item.value2),
                NumberFormatter.formatDefault(item.value3)
        };
        int fontSize = ChartDimens.getLegendTextSize(context);
        paint.setTextSize(fontSize);
        // FontMetrics ascent and top are negative, with top at or above ascent, so ascent minus
        // top is zero or positive. The baseline sits that far plus topPadding above the origin:
        // topPadding 10, ascent -28 and top -32 give -14.
        float baseLine = -topPadding - (paint.getFontMetrics().ascent - paint.getFontMetrics().top);
        // fontSize / 2 is integer division; topPadding 10 and fontSize 30 center the dots at y =
        // -25.
        float radiusCenterY = -topPadding - fontSize / 2;
        int left = 0;
        for (int i = 0; i < 3; i++) {
            // Each entry runs left to right as dot, label, value, and left then moves past it.
            // With radius 4, text spacing 6, label width 20, value width 30 and item spacing 16,
            // the dot centers at 4, the label starts at 14, the value at 40, and the next entry at
            // 86.
            int radiusCenterX = left + legendRadius;
            paint.setColor(legendColors[i]);
            canvas.drawCircle(radiusCenterX, radiusCenterY, legendRadius, paint);
            String label = legendLabels[i];
            nameLen = label.length();
            // The shared Rect is overwritten by the value's bounds below, so valueX has to be
            // computed from the label width before that call.
            Rect labelRect = SharedDrawing.sharedRect;
            paint.getTextBounds(label, 0, nameLen, labelRect);
            int labelX = radiusCenterX + legendRadius + labelDistance;
            paint.setColor(ChartPalette.getLegendLabelColor(context));
            canvas.drawText(label, labelX, baseLine, paint);
            int valueX = labelX + labelRect.width() + labelDistance;
            String value = legendValues[i];
            paint.setColor(legendColors[i]);
            paint.getTextBounds(value, 0, value.length(), labelRect);
            canvas.drawText(value, valueX, baseLine, paint);
            left = valueX + labelRect.width() + itemDistance;
        }
    }

    private void drawYLabels(Canvas canvas, Paint paint, int viewHeight) {
        // Four labels split the range into thirds, from maxValue at y = 0 down to minValue at the
        // bottom edge; maxValue 12 and minValue 3 give 12, 9, 6 and 3.
        float yStep = viewHeight / 3.0F;
        // 标签，4段
        double valueStep = (maxValue - minValue) / 3;
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        int horizontalPadding = ChartDimens.getAxisTextPadding(context);

        // Right alignment ends each label horizontalPadding pixels left of plotRect.left.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(ChartPalette.getAxisTextColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            double blod = maxValue - i * valueStep;
            String value0 = NumberFormatter.formatDefault(blod);
            int len = value0.length();
            float y = i * yStep;
            Rect textRect = SharedDrawing.sharedRect;
            paint.getTextBounds(value0, 0, len, textRect);
            // Adding half the text height centers the digits vertically on their grid line.
            canvas.drawText(value0, plotRect.left - horizontalPadding, y + textRect.height() / 2, paint);
        }

        // Left alignment is restored because later text drawing uses the same Paint.
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawGrid(Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        // Lines at 0, one third, two thirds and the full height match the rows of drawYLabels.
        float yStep = viewHeight / 3.0F;
        paint.setColor(ChartPalette.getGridLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float y = i * yStep;
            canvas.drawLine(0, y, viewWidth, y, paint);
        }
    }

    private void drawLines(Canvas canvas, Paint paint, float xStep, int viewHeight) {
        // Each value maps to (maxValue - value) * scaleY, so maxValue lands on y = 0, the top grid
        // line.
        double scaleY = scaleValue(viewHeight);
        paint.setStrokeWidth(3);
        PointF last1 = new PointF();
        PointF last2 = new PointF();
        PointF last3 = new PointF();
        float x = 0;
        // yPositions is rebuilt on each pass and receives every visible item's x coordinate, in
        // order.
        yPositions.clear();
        for (int i = 0; i < visibleData.size(); i++) {
            IndexData.Item item = visibleData.get(i);
            float y1 = (float) ((maxValue - item.value1) * scaleY);
            float y2 = (float) ((maxValue - item.value2) * scaleY);
            float y3 = (float) ((maxValue - item.value3) * scaleY);
            // The first item only seeds the last points; each later item joins all three of its
            // values to the previous item's, with one segment per series.
            if (i > 0) {
                paint.setColor(lineColor1);
                canvas.drawLine(last1.x, last1.y, x, y1, paint);
                paint.setColor(lineColor2);
                canvas.drawLine(last2.x, last2.y, x, y2, paint);
                paint.setColor(lineColor3);
                canvas.drawLine(last3.x, last3.y, x, y3, paint);
            }
            last1.set(x, y1);
            last2.set(x, y2);
            last3.set(x, y3);
            yPositions.add(x);
            x += xStep;
        }
    }

    private void drawTopLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(ChartPalette.getAxisTextColor(context));
        // Text size and color are set before the empty check, so they stay on the Paint even when
        // nothing is drawn.
        if (labelTexts.isEmpty()) {
            return;
        }
        int labelGap = ChartDimens.getAxisTextPadding(context);
        for (int i = 0; i < this.labelTexts.size(); i++) {
            String text = this.labelTexts.get(i);
            int len = text.length();
            Rect textRect = SharedDrawing.sharedRect;
            paint.getTextBounds(text, 0, len, textRect);
            // Labels sit below the view height, under the bottom grid line, separated from it by
            // labelGap.
            float baseLine = height + labelGap + textRect.height();
            // The first label starts at plotRect.left, the last ends at plotRect.right, and the
            // rest are centered at even steps; three labels over width 600 center the middle one
            // at plotRect.left + 300. A single label takes the first branch, so the size - 1
            // divisor is reached only with two or more labels.
            if (i == 0) {
                canvas.drawText(text, plotRect.left, baseLine, paint);
            } else if (i == labelTexts.size() - 1) {
                canvas.drawText(text, plotRect.right - textRect.width(), baseLine, paint);
            } else {
                float xStep = (float) width / (labelTexts.size() - 1);
                canvas.drawText(text, plotRect.left + xStep * i - textRect.width() / 2, baseLine, paint);
            }
        }
    }

    @Override
    public void onBindValue(int entityId, Object entry) {
        // A null entry or a null item list leaves the current data and range untouched.
        IndexData dataItems = (IndexData) entry;
        if (dataItems != null && dataItems.items != null) {
            dayCount = 1;
            loadTimeRanges(0, "", 0, 1, 1);
            visibleData.clear();
            visibleData.addAll(dataItems.items);
            // Seeding with the extreme doubles lets the first value replace both bounds; items
            // holding 5, 7 and 3 give a range of 3 to 7.
            minValue = Double.MAX_VALUE;
            maxValue = -Double.MAX_VALUE;
            for (int i = 0; i < visibleData.size(); i++) {
                maxValue = Math.max(maxValue, visibleData.get(i).value1);
                maxValue = Math.max(maxValue, visibleData.get(i).value2);
                maxValue = Math.max(maxValue, visibleData.get(i).value3);
                minValue = Math.min(minValue, visibleData.get(i).value1);
                minValue = Math.min(minValue, visibleData.get(i).value2);
                minValue = Math.min(minValue, visibleData.get(i).value3);
            }
            // An empty item list leaves the seeds; the range then falls back to 0..0.
            if (visibleData.isEmpty()) {
                minValue = maxValue = 0;
            }
            // Labels are built last, after the new items and range are in place.
            super.buildLabels(null);
        }
    }

    @Override
    public int getIndicatorId() {
        return 0;
    }

    @Override
    public String formatYValue(float t, int digits) {
        return null;
    }
}
