/*
 * Draws a two-series line chart of KlinePoint values: two coloured curves over a grid, a legend
 * above the plot, and axis labels. onBindValue copies the points into dataList and sets
 * maxValue/minValue from both series. The shared range then drives the curve scale and the
 * left-axis labels. The host calls onDrawBase for the grid and curves and onDrawMain for the
 * legend and labels. All of these share one Paint, so each drawing method sets the colour, stroke
 * and alignment it needs.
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
import com.velrodor.market.dataset.model.KlinePoint;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.indicator3.AbstractIndexDrawer;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

import java.util.List;

/**
 * 自定义图表项--双线图
 */
public class DoubleLineChart extends AbstractIndexDrawer<KlinePoint> {

    /**
     * Pixel gap between the top of the plot and the legend row; both the legend text baseline and
     * the dot centre are placed above y = 0 by this amount.
     */
    private int labelOffset;
    /**
     * Series colours, used for both the legend dots and values and the two curves, so legend and
     * lines always match.
     */
    private int colorFirst;
    private int colorSecond;

    /**
     * Resolves colours and the legend offset once, and fixes dayCount and the time ranges here
     * rather than on each bind.
     */
    public DoubleLineChart(Context context, AbstractChartRenderer.Callback callback) {
        super(context, callback, 1, 0L);
        dayCount = 1;
        loadTimeRanges(62, "", 0, 1, 1);
        colorFirst = ContextCompat.getColor(context, R.color.upc_market_chart_double_line_chart_first);
        colorSecond = ContextCompat.getColor(context, R.color.upc_market_chart_double_line_chart_second);
        labelOffset = context.getResources().getDimensionPixelSize(R.dimen.upc_market_three_line_chart_label_offset);
    }

    @Override
    public String formatYValue(float mPrice, int position) {
        return null;
    }

    @Override
    public String formatItem(KlinePoint item) {
        // A null item yields null instead of a formatted time.
        return item != null ? MarketDrawUtils.formatTime(item.time) : null;
    }

    @Override
    public int getIndicatorId() {
        return 0;
    }

    /**
     * drawYLabels switches the text alignment back to LEFT before drawXLabels runs, which computes
     * each x position as the left edge of its text.
     */
    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawYLabels(canvas, paint, height);
        drawXLabels(canvas, paint, width, height);
    }

    /**
     * The grid is drawn before the curves so the curves paint over it; the item spacing is derived
     * once from the width and passed down.
     */
    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        drawHorizontalGridLines(canvas, paint, width, height);
        drawCurves(canvas, paint, itemSpacing, height);
    }

    @Override
    public void onBindValue(int type, Object value) {
        // The value must be null or a List of KlinePoint; dataList is cleared first, so a null or
        // empty list leaves nothing to draw.
        List<KlinePoint> data = (List<KlinePoint>)value;
        dataList.clear();

        // Sentinels let the first item set both bounds; for example, values 5 and 8 give minValue
        // 5 and maxValue 8.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        boolean hasValue = false;
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); ++i) {
                KlinePoint item = data.get(i);
                maxValue = Math.max(maxValue, item.firstLineValue);
                maxValue = Math.max(maxValue, item.secondLineValue);

                minValue = Math.min(minValue, item.firstLineValue);
                minValue = Math.min(minValue, item.secondLineValue);
                dataList.add(item);

                if (!hasValue) {
                    hasValue = true;
                }
            }
        }

        // With no items the bounds would stay at the sentinels, so both are set to 0, which
        // collapses the range to a single value.
        if (!hasValue) {
            maxValue = 0;
            minValue = 0;
        }
        // Runs only after the range is final.
        buildLabels(null);
    }

    /**
     * Draws one legend entry per series, left to right: a dot, then the label, then the current
     * value. If getItemAt returns no item, the value shows "--".
     */
    private void drawLegend(Canvas canvas, Paint paint, int width) {
        KlinePoint item = getItemAt(dataList, width);
        int siterval = ChartDimens.getLegendItemSpacing(context);
        int margin = ChartDimens.getLegendTextSpacing(context);
        int radius = ChartDimens.getLegendDotRadius(context);

        int[] legendColors = new int[] {colorFirst, colorSecond};
        String[] legendLabels = new String[] {context.getString(R.string.upc_market_index_diff_push), context.getString(R.string.upc_market_index_diffd)};
        String[] legendValues = new String[] {item != null ? NumberFormatter.formatDecimal(item.firstLineValue) : "--", item != null ? NumberFormatter.formatDecimal(item.secondLineValue) : "--"};
        int textSize = ChartDimens.getLegendTextSize(context);
        paint.setTextSize(textSize);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // A negative y places the baseline above the plot; ascent - top is never negative, so the
        // text is lifted further by the font's top padding.
        float labelY = -labelOffset - (fm.ascent - fm.top);
        // Integer division: a text size of 25 puts the dot centre 12 px above the offset line.
        float circleY = -labelOffset - textSize / 2;

        int left = 0;
        for (int i = 0; i < legendLabels.length; ++i) {
            int circleX = left + radius;

            paint.setColor(legendColors[i]);
            canvas.drawCircle(circleX, circleY, radius, paint);

            String label = legendLabels[i];
            // The shared Rect is overwritten by each measurement, so the label width is read into
            // valueX before the value's bounds replace it.
            Rect rect = SharedDrawing.sharedRect;
            paint.getTextBounds(label, 0, label.length(), rect);

            int labelX = circleX + radius + margin;
            paint.setColor(theme.getLabelTextColor(context));
            canvas.drawText(label, labelX, labelY, paint);

            int valueX = labelX + rect.width() + margin;
            String value = legendValues[i];
            paint.setColor(legendColors[i]);
            paint.getTextBounds(value, 0, value.length(), rect);
            canvas.drawText(value, valueX, labelY, paint);

            // The next entry starts after this value's width plus the item spacing.
            left = valueX + rect.width() + siterval;
        }
    }

    /**
     * Draws both series as connected segments, stepping x by itemSpacing from 0 with a 3 px
     * stroke.
     */
    private void drawCurves(Canvas canvas, Paint paint, float itemSpacing, int height) {
        double scale = scaleValue(height);
        paint.setStrokeWidth(3);

        PointF previous = new PointF();
        PointF oldPrevious = new PointF();
        yPositions.clear();
        float startPos = 0;
        for (int i = 0; i < dataList.size(); ++i, startPos += itemSpacing) {
            KlinePoint value = dataList.get(i);
            // maxValue maps to y = 0 and smaller values move down; with max 10, value 4 and scale
            // 20, y is 120.
            float y = (float)((maxValue - value.firstLineValue) * scale);
            float oldY = (float)((maxValue - value.secondLineValue) * scale);

            // The first point only seeds the previous positions; each later point draws a segment
            // back to its predecessor.
            if (i > 0) {
                paint.setColor(colorFirst);
                canvas.drawLine(previous.x, previous.y, startPos, y, paint);

                paint.setColor(colorSecond);
                canvas.drawLine(oldPrevious.x, oldPrevious.y, startPos, oldY, paint);
            }

            previous.set(startPos, y);
            oldPrevious.set(startPos, oldY);
            // yPositions is refilled on every draw with the x coordinate of each point.
            yPositions.add(startPos);
        }
    }

    /**
     * Places the time labels below the plot: the first is flush with contentRect.left, the last is
     * flush with contentRect.right, and the middle ones are centred at even steps.
     */
    private void drawXLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        // Text size and colour are set even when there are no labels.
        if (labelTexts.isEmpty()) {
            return;
        }

        float margin = ChartDimens.getAxisTextMargin(context);
        float offsetX = 0;
        float startX = contentRect.left;
        float labelY = 0;
        for (int i = 0; i < labelTexts.size(); ++i) {
            String label = labelTexts.get(i);
            Rect rect = SharedDrawing.sharedRect;
            paint.getTextBounds(label, 0, label.length(), rect);
            // The baseline sits below the plot by the text height plus the margin.
            labelY = height + rect.height() + margin;

            if (i == 0) {
                startX = contentRect.left;
                canvas.drawText(label, startX, labelY, paint);
            } else if (i == labelTexts.size() - 1) {
                startX = contentRect.right - rect.width();
                canvas.drawText(label, startX, labelY, paint);
            } else {
                // Both operands are ints, so the step is a whole number; with width 300 and 4
                // labels it is 100, which centres label 1 at left + 100.
                offsetX = width / (labelTexts.size() - 1);
                startX = contentRect.left + offsetX * i - rect.width() / 2;
                canvas.drawText(label, startX, labelY, paint);
            }
        }
    }

    /**
     * Draws four value labels at y = 0, h/3, 2h/3 and h, stepping from maxValue down to minValue;
     * max 90 and min 30 give 90, 70, 50 and 30.
     */
    private void drawYLabels(Canvas canvas, Paint paint, int height) {
        int lineCount = 3;
        float lineHeight = height / (float) lineCount;
        double offsetValue = (maxValue - minValue) / lineCount;

        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        float margin = ChartDimens.getAxisTextMargin(context);
        float bottom;

        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(theme.getAxisTextColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i <= lineCount; ++i) {
            String label = NumberFormatter.formatValue(maxValue - offsetValue * i);
            bottom = i * lineHeight;
            Rect rect = SharedDrawing.sharedRect;
            paint.getTextBounds(label, 0, label.length(), rect);
            // Right-aligned to end a margin before contentRect.left, and moved down by half the
            // text height so each label centres on its grid line.
            canvas.drawText(label, contentRect.left - margin, rect.height() / 2 + bottom, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);

    }

    /**
     * Four lines at the same heights as the Y labels, spanning the full width.
     */
    private void drawHorizontalGridLines(Canvas canvas, Paint paint, int width, int height) {
        int lineCount = 3;
        float lineHeight = height / 3f;
        paint.setColor(theme.getGridLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i <= lineCount; ++i) {
            float startY = i * lineHeight;
            canvas.drawLine(0, startY, width, startY, paint);
        }
    }
}
