/*
 * Draws a three-series chart of IndexPoint data: two value curves scaled to a shared range, a
 * ratio curve scaled directly to the plot height, and a legend. The chart has value labels on the
 * left and percentage labels on the right. onBindValue copies the points and sets
 * maxValue/minValue from the second and third values only. onDrawBase draws the grid and curves,
 * and onDrawMain draws the legend and labels, all with one shared Paint whose state each method
 * sets.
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
import com.velrodor.market.dataset.model.IndexData.IndexPoint;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.indicator3.AbstractIndexDrawer;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

/**
 * 自定义图表项——三线图
 */
public class TripleLineChart extends AbstractIndexDrawer<IndexPoint> {

    /**
     * Suffix appended to the legend values and the left-axis labels.
     */
    private String unit;
    /**
     * Legend offset and the three series colours; colorFirst belongs to the ratio line.
     */
    private int labelOffset;
    private int colorFirst;
    private int colorSecond;
    private int colorThird;

    public TripleLineChart(Context context, AbstractChartRenderer.Callback callback) {
        super(context, callback, 1, 0L);
        labelOffset = context.getResources().getDimensionPixelSize(R.dimen.upc_market_three_line_chart_label_offset);
        unit = context.getString(R.string.upc_market_index_unit);
        colorFirst = ContextCompat.getColor(context, R.color.upc_market_chart_three_line_chart_first);
        colorSecond = ContextCompat.getColor(context, R.color.upc_market_chart_three_line_chart_second);
        colorThird = ContextCompat.getColor(context, R.color.upc_market_chart_three_line_chart_third);
    }

    @Override
    public String formatYValue(float value, int position) {
        return null;
    }

    @Override
    public String formatItem(IndexPoint item) {
        return item != null ? MarketDrawUtils.formatTime(item.time) : null;
    }

    @Override
    public int getIndicatorId() {
        return 0;
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawXLabels(canvas, paint, width, height);
        drawYLabels(canvas, paint, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        drawHorizontalGridLines(canvas, paint, width, height);
        drawCurves(canvas, paint, itemSpacing, height);
    }

    /**
     * Expects an IndexData; the day count and time ranges are reset on every bind before the range
     * is computed.
     */
    @Override
    public void onBindValue(int type, Object value) {
        IndexData data = (IndexData)value;
        // A null object or null point list returns early, so the previous dataList and range stay
        // as they were.
        if (data == null || data.points == null) {
            return;
        }

        dayCount = 1;
        loadTimeRanges(0, "", 0, 1, 1);

        dataList.clear();
        dataList.addAll(data.points);

        // maxValue starts at 0, so the top of the range is never below 0 even if every value is
        // negative.
        minValue = Double.MAX_VALUE;
        maxValue = 0;
        // The ratio is left out of the range because drawCurves plots it against the height, not
        // the scale.
        for (int i = 0; i < dataList.size(); ++i) {
            maxValue = Math.max(maxValue, dataList.get(i).secondLineValue);
            maxValue = Math.max(maxValue, dataList.get(i).thirdLineValue);

            minValue = Math.min(minValue, dataList.get(i).secondLineValue);
            minValue = Math.min(minValue, dataList.get(i).thirdLineValue);
        }
        buildLabels(null);
        // With no points minValue is still Double.MAX_VALUE here and falls back to 0.
        if (minValue == Double.MAX_VALUE) {
            minValue = 0;
        }
    }

    /**
     * Draws three legend entries: ratio, second value and third value. When no item is found, an
     * empty IndexPoint supplies the values.
     */
    private void drawLegend(Canvas canvas, Paint paint, int width) {
        IndexPoint item = getItemAt(dataList, width);
        if (item == null) {
            item = new IndexPoint();
        }
        int siterval = ChartDimens.getLegendItemSpacing(context);
        int margin = ChartDimens.getLegendTextSpacing(context);
        int radius = ChartDimens.getLegendDotRadius(context);

        int[] legendColors = new int[] {colorFirst, colorSecond, colorThird};
        String[] legendLabels = new String[] {context.getString(R.string.upc_market_chart_three_line_chart_age), context.getString(R.string.upc_market_chart_three_line_chart_old), context.getString(R.string.upc_market_chart_three_line_chart_fiifty_five)};
        // The order matches legendColors, so the ratio takes colorFirst, just as its curve does.
        String[] legendValues = new String[] {NumberFormatter.formatRatio(item.ratio), item.secondLineValue + unit, item.thirdLineValue + unit};
        int textSize = ChartDimens.getLegendTextSize(context);
        paint.setTextSize(textSize);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float labelY = -labelOffset - (fm.ascent - fm.top);
        float circleY = -labelOffset - textSize / 2;

        int left = 0;
        for (int i = 0; i < legendLabels.length; ++i) {
            int circleX = left + radius;

            paint.setColor(legendColors[i]);
            canvas.drawCircle(circleX, circleY, radius, paint);

            String label = legendLabels[i];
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

            left = valueX + rect.width() + siterval;
        }
    }

    /**
     * Draws three series with a 3 px stroke; two use the value scale and the ratio uses the
     * height.
     */
    private void drawCurves(Canvas canvas, Paint paint, float itemSpacing, int height) {
        double scale = scaleValue(height);
        paint.setStrokeWidth(3);

        PointF previous = new PointF();
        PointF oldPrevious = new PointF();
        PointF fiftyFivePrevious = new PointF();
        yPositions.clear();
        float startPos = 0;
        for (int i = 0; i < dataList.size(); ++i, startPos += itemSpacing) {
            IndexPoint value = dataList.get(i);
            float y = (float)((maxValue - value.secondLineValue) * scale);
            float oldY = (float)((maxValue - value.thirdLineValue) * scale);
            // The ratio maps 1 to the top and 0 to the bottom; a ratio of 0.25 on height 300 gives
            // y 225.
            float FiftyFiveY = (float)((1 - value.ratio) * height);

            if (i > 0) {
                paint.setColor(colorSecond);
                canvas.drawLine(previous.x, previous.y, startPos, y, paint);

                paint.setColor(colorThird);
                canvas.drawLine(oldPrevious.x, oldPrevious.y, startPos, oldY, paint);

                paint.setColor(colorFirst);
                canvas.drawLine(fiftyFivePrevious.x, fiftyFivePrevious.y, startPos, FiftyFiveY, paint);
            }

            previous.set(startPos, y);
            oldPrevious.set(startPos, oldY);
            fiftyFivePrevious.set(startPos, FiftyFiveY);
            yPositions.add(startPos);
        }
    }

    /**
     * Same placement as the left axis: first label flush left, last flush right, middle labels
     * centred on integer steps of width / (count - 1).
     */
    private void drawXLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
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
            labelY = height + rect.height() + margin;

            if (i == 0) {
                startX = contentRect.left;
                canvas.drawText(label, startX, labelY, paint);
            } else if (i == labelTexts.size() - 1) {
                startX = contentRect.right - rect.width();
                canvas.drawText(label, startX, labelY, paint);
            } else {
                offsetX = width / (labelTexts.size() - 1);
                startX = contentRect.left + offsetX * i - rect.width() / 2;
                canvas.drawText(label, startX, labelY, paint);
            }
        }
    }

    /**
     * Each of the four rows gets a right-aligned value label left of the plot and a left-aligned
     * percentage right of it, so the alignment is switched inside the loop.
     */
    private void drawYLabels(Canvas canvas, Paint paint, int height) {
        int lineCount = 3;
        float lineHeight = height / (float) lineCount;
        double offsetValue = (maxValue - minValue) / lineCount;

        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        float margin = ChartDimens.getAxisTextMargin(context);
        float bottom;

        paint.setColor(theme.getAxisTextColor(context));
        paint.setStrokeWidth(1);
        String percentage;
        for (int i = 0; i <= lineCount; ++i) {
            paint.setTextAlign(Paint.Align.RIGHT);
            // The last row prints minValue directly instead of max - 3 * step, so the bottom label
            // shows the exact minimum.
            String label = NumberFormatter.formatNumber(i < lineCount ? maxValue - offsetValue * i : minValue, 0) + unit;
            bottom = i * lineHeight;
            Rect rect = SharedDrawing.sharedRect;
            paint.getTextBounds(label, 0, label.length(), rect);
            canvas.drawText(label, contentRect.left - margin, rect.height() / 2 + bottom, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            // Gives 100%, 67%, 33% and 0% for the ratio scale; 3 * (1f/3) is slightly above 1 in
            // float, so the max clamps the last value to 0.
            percentage = NumberFormatter.formatPercent(Math.max(1.0 - i * (double) (1f / lineCount), 0.0), 0, false);
            paint.getTextBounds(percentage, 0, percentage.length(), rect);
            canvas.drawText(percentage, contentRect.right + margin, bottom + rect.height() / 2, paint);
        }
    }

    /**
     * Four full-width lines at 0, h/3, 2h/3 and h, shared by both axes.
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
