/*
 * Draws a capital-flow sub-chart. For each visible Quote it looks up the StockData with the same
 * id and draws a column for capitalFlow.value from the zero line, two polylines through xys1 and
 * xys2, and optional up or down mark icons. onBindIndicatorData fills dataById and onBindLabels
 * fills visibleData; both then call onReset, which recomputes the padded maxValue/minValue range
 * from the items between getDisplayStartIndex and getDisplayEndIndex. onDrawBase draws the grid
 * and the series with that range, and onDrawMain draws the value labels and the max/min axis text.
 * Items whose Quote is null, or that have no matching StockData with capitalFlow, are skipped
 * everywhere.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

public class CapitalFlowChart extends BaseIndicator<Quote> {

    /**
     * Keyed by StockData.id and rebuilt on each accepted onBindIndicatorData call. With duplicate ids,
     * put keeps the last entry.
     */
    private final SparseArray<StockData> dataById = new SparseArray<>();

    /**
     * Five shades for positive columns. Index i pairs with row i of segmentRatios, and in the
     * gradient case index 0 sits at the column's tip and index 4 at the zero line; downColors
     * plays the same role for negative columns.
     */
    private int[] upColors;
    private int[] downColors;
    /**
     * Colour of the xys1 line and of its XYS1 label; signalColor does the same for xys2.
     */
    private int diffColor;
    private int signalColor;

    /**
     * Each row is a [start, end] fraction of a column's height, measured from the column's tip,
     * giving five bands with 0.05 gaps between them. For a positive column 100 px tall with top
     * 20, row 0 covers y 25 to 35 and row 4 covers y 100 to 115.
     */
    private float[][] segmentRatios = {
            {0.05f, 0.15f},
            {0.20f, 0.35f},
            {0.40f, 0.55f},
            {0.60f, 0.75f},
            {0.80f, 0.95f}
    };
    /**
     * Scratch objects reused on every draw. columnRect also holds mark icon bounds, and the two
     * points carry the previous item's line ends from one loop iteration of drawLines to the next.
     */
    private RectF columnRect = new RectF();
    private RectF segmentRect = new RectF();
    private PointF lastUpPoint = new PointF();
    private PointF lastDownPoint = new PointF();

    public CapitalFlowChart(Context context, AbstractChartRenderer.Callback callback, int id) {
        super(context, callback, id, 0);

        upColors = new int[] {
                ContextCompat.getColor(context, ChartColors.flowUpColor1),
                ContextCompat.getColor(context, ChartColors.flowUpColor2),
                ContextCompat.getColor(context, ChartColors.flowUpColor3),
                ContextCompat.getColor(context, ChartColors.flowUpColor4),
                ContextCompat.getColor(context, ChartColors.flowUpColor5)
        };
        downColors = new int[] {
                ContextCompat.getColor(context, ChartColors.flowDownColor1),
                ContextCompat.getColor(context, ChartColors.flowDownColor2),
                ContextCompat.getColor(context, ChartColors.flowDownColor3),
                ContextCompat.getColor(context, ChartColors.flowDownColor4),
                ContextCompat.getColor(context, ChartColors.flowDownColor5)
        };
        diffColor = ContextCompat.getColor(context, ChartColors.flowDiffColor);
        signalColor = ContextCompat.getColor(context, ChartColors.flowSignalColor);
    }

    /**
     * A column under 10 px tall gets one vertical gradient, and a taller one gets five separate
     * bands; either way the first colour lands at the column's tip. For a negative column the tip
     * is the bottom edge, so its bands are measured upward from rect.bottom.
     */
    private void drawBars(Canvas canvas, Paint paint, RectF rect, boolean isPositive) {
        paint.setStyle(Paint.Style.FILL);
        if (rect.bottom - rect.top < 10) {
            float centerX = rect.centerX();
            Shader shader;
            if (isPositive) {
                shader = new LinearGradient(centerX, rect.bottom, centerX, rect.top, new int[]{upColors[4], upColors[0]}, null, Shader.TileMode.CLAMP);
            } else {
                shader = new LinearGradient(centerX, rect.top, centerX, rect.bottom, new int[]{downColors[4], downColors[0]}, null, Shader.TileMode.CLAMP);
            }
            paint.setShader(shader);
            canvas.drawRect(rect, paint);
            // Clearing the shader makes later fills and lines drawn with this shared paint use
            // plain colours again.
            paint.setShader(null);
        } else {
            float height = rect.height();
            if (isPositive) {
                for (int i = 0; i < segmentRatios.length; i++) {
                    segmentRect.set(rect.left, rect.top + height * segmentRatios[i][0], rect.right, rect.top + height * segmentRatios[i][1]);
                    paint.setColor(upColors[i]);
                    canvas.drawRect(segmentRect, paint);
                }
            } else {
                for (int i = 0; i < segmentRatios.length; i++) {
                    // Mirrors the positive case: row 0 spans from 5% to 15% of the height above
                    // the bottom edge.
                    segmentRect.set(rect.left, rect.bottom - height * segmentRatios[i][0], rect.right, rect.bottom - height * segmentRatios[i][1]);
                    paint.setColor(downColors[i]);
                    canvas.drawRect(segmentRect, paint);
                }
            }
        }
    }

    /**
     * Builds the two legend lines for the item that getItemAt returns for position. Without a
     * Quote, a StockData or a capitalFlow, both values show "--" and both icon slots stay null.
     */
    private void drawValueLabels(Canvas canvas, Paint paint, int position) {
        Quote data = getItemAt(visibleData, position);
        StockData stockData = null;
        if (data != null) {
            stockData = dataById.get(data.id);
        }

        int precise = callback.getPrecise();
        String[] texts = new String[] {
                "XYS1:" + ((stockData != null && stockData.capitalFlow != null) ? NumberFormatter.format(stockData.capitalFlow.xys1, precise) : "--"),
                "XYS2:" + ((stockData != null && stockData.capitalFlow != null) ? NumberFormatter.format(stockData.capitalFlow.xys2, precise) : "--")
        };
        int[] colors = new int[] { diffColor, signalColor };
        Bitmap[] icons = new Bitmap[2];
        if (stockData != null && stockData.capitalFlow != null) {
            // The icon array follows the order of texts; a mark that is not positive leaves its
            // slot null.
            Bitmap topIcon = stockData.capitalFlow.upMark > 0 ? theme.getUpMarkBitmap(context) : null;
            Bitmap leftIcon = stockData.capitalFlow.downMark > 0 ? theme.getDownMarkBitmap(context) : null;
            icons = new Bitmap[] {topIcon, leftIcon};
        }
        super.drawTextLinesWithIcons(canvas, paint, texts, colors, icons);
    }

    /**
     * Draws every display-range item from left to right in the slot at (i - start) * itemWidth. A
     * y value is (maxValue - v) * viewHeightMinValue, so maxValue maps to y 0 and v = 0 maps to
     * zeroY.
     */
    private void drawLines(Canvas canvas, Paint paint, float itemWidth, double viewHeightMinValue) {
        paint.setStrokeWidth(3);

        // Half of this gap is taken from each side of the slot, so a column is itemWidth minus the
        // gap wide.
        float barWidth = getScaledBarGap();
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        float zeroY = (float) ((maxValue - 0) * viewHeightMinValue);
        // Once any item is drawn this stays true, so items skipped for missing data are bridged by
        // a straight segment from the last drawn point.
        boolean hasLast = false;
        for (int i = start; i < end; i++) {
            Quote data = visibleData.get(i);
            if (data != null) {
                StockData stockData = dataById.get(data.id);
                if (stockData != null && stockData.capitalFlow != null) {
                    StockData.CapitalFlow flow = stockData.capitalFlow;
                    float leftX = (i - start) * itemWidth;
                    float centerX = leftX + itemWidth / 2;
                    // 画柱
                    float y = (float) ((maxValue - flow.value) * viewHeightMinValue);
                    // A y above zeroY means the value is above zero, so the column runs from y
                    // down to zeroY and is drawn as positive. An equal y yields an empty negative
                    // column.
                    if (y < zeroY) {
                        columnRect.set(leftX + barWidth / 2.0f, y, leftX + itemWidth - barWidth / 2.0f, zeroY);
                        drawBars(canvas, paint, columnRect, true);
                    } else {
                        columnRect.set(leftX + barWidth / 2.0f, zeroY, leftX + itemWidth - barWidth / 2.0f, y);
                        drawBars(canvas, paint, columnRect, false);
                    }
                    // 画线
                    float upY = (float) ((maxValue - flow.xys1) * viewHeightMinValue);
                    float downY = (float) ((maxValue - flow.xys2) * viewHeightMinValue);
                    // The first drawn item has no previous point, so it gets dots of radius 1.5
                    // instead of segments.
                    if (hasLast) {
                        paint.setColor(diffColor);
                        canvas.drawLine(lastUpPoint.x, lastUpPoint.y, centerX, upY, paint);
                        paint.setColor(signalColor);
                        canvas.drawLine(lastDownPoint.x, lastDownPoint.y, centerX, downY, paint);
                    } else {
                        paint.setColor(diffColor);
                        canvas.drawCircle(centerX, upY, 1.5f, paint);
                        paint.setColor(signalColor);
                        canvas.drawCircle(centerX, downY, 1.5f, paint);
                        hasLast = true;
                    }
                    lastUpPoint.set(centerX, upY);
                    lastDownPoint.set(centerX, downY);

                    // 画标记图标
                    if (flow.upMark > 0) {
                        Bitmap upIcon = theme.getUpMarkBitmap(context);
                        columnRect.set(centerX - upIcon.getWidth() / 2.0f, upY - upIcon.getHeight(), centerX + upIcon.getWidth() / 2.0f, upY);
                        canvas.drawBitmap(upIcon, columnRect.left, columnRect.top, paint);
                    } else if (flow.downMark > 0) {
                        Bitmap downIcon = theme.getDownMarkBitmap(context);
                        columnRect.set(centerX - downIcon.getWidth() / 2.0f, downY, centerX + downIcon.getWidth() / 2.0f, downY + downIcon.getHeight());
                        canvas.drawBitmap(downIcon, columnRect.left, columnRect.top, paint);
                    }
                }
            }
        }
    }

    /**
     * Draws two vertical grid lines at one and two thirds of the width and skips the left and
     * right edges; for width 300 they fall at x 100 and 200.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        float sep = width / (float) 3;
        paint.setColor(theme.getGridLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = sep * i;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    /**
     * maxValue goes near the top, with its baseline one digit height plus padding below y 0, and
     * minValue goes with its baseline padding above the bottom. SharedDrawing.sharedRect is filled
     * here only to measure the height of "0".
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, rect);
        int padding = ChartDimens.getAxisTextPadding(context);
        int precise = callback.getPrecise();
        canvas.drawText(NumberFormatter.format(maxValue, precise), padding, rect.height() + padding, paint);
        canvas.drawText(NumberFormatter.format(minValue, precise), padding, height - padding, paint);
    }

    /**
     * Maps a y pixel linearly back to a value, the inverse of the drawing formula. With maxValue
     * 10, minValue -10 and height 200, y 50 gives 10 - 20 * 50 / 200 = 5.
     */
    @Override
    public String formatYValue(float y, int maxChartHeight) {
        return NumberFormatter.format(maxValue - (maxValue - minValue) * y / maxChartHeight, callback.getPrecise());
    }

    /**
     * With no visible data the previous range is kept. Otherwise the range covers xys1, xys2 and
     * value of every displayed item and is then widened on both sides by 8% of its span, at least
     * 0.01. For 5 and -3 the gap is 0.64, giving 5.64 and -3.64.
     */
    @Override
    public void onReset() {
        if (visibleData.isEmpty()) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Quote data = visibleData.get(i);
            if (data != null) {
                StockData stockData = dataById.get(data.id);
                if (stockData != null && stockData.capitalFlow != null) {
                    StockData.CapitalFlow flow = stockData.capitalFlow;
                    maxValue = MathUtil.max(maxValue, flow.xys1, flow.xys2, flow.value);
                    minValue = MathUtil.min(minValue, flow.xys1, flow.xys2, flow.value);
                }
            }
        }

        // When no item had capitalFlow the sentinels are still in place, so both ends fall back to
        // 0 and the padding yields -0.01 to 0.01.
        if (MathUtil.isEqual(maxValue, -Double.MAX_VALUE)) {
            maxValue = 0;
        }
        if (MathUtil.isEqual(minValue, Double.MAX_VALUE)) {
            minValue = 0;
        }
        float gap = (float) Math.max((maxValue - minValue) * 0.08, 0.01);
        maxValue = maxValue + gap;
        minValue = minValue - gap;
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawValueLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, width, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        // Item width and the value-to-pixel factor are recomputed from the current size on each
        // draw. The grid is drawn before the series, so columns cover the grid lines.
        float itemWidth = getItemSpacing(width);
        double viewHeightMinValue = scaleValue(height);

        drawGrid(canvas, paint, width, height);
        drawLines(canvas, paint, itemWidth, viewHeightMinValue);
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> dataList) {
        // When the base class rejects the data, the map and the range are left as they were and
        // false is returned.
        if (!super.onBindIndicatorData(indicatorId, dataList)) {
            return false;
        }
        // The map is rebuilt from scratch, so StockData dropped from dataList no longer draws; a
        // null list leaves the map empty.
        dataById.clear();
        if (dataList != null) {
            for (StockData data : dataList) {
                dataById.put(data.id, data);
            }
        }
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> labels) {
        // visibleData is replaced by a copy of labels, not merged with it. A null list empties it,
        // and onReset then keeps the previous range because of its empty check.
        super.onBindLabels(labels);
        visibleData.clear();
        if (labels != null) {
            visibleData.addAll(labels);
        }
        onReset();
    }

    @Override
    public int getIndicatorId() {
        return 4021;
    }
}
