/*
 * Draws trend data carried by StockData, joined to the quote list by id. onBindLabels copies
 * quotes into visibleData and onBindIndicatorData fills quoteMap; both call onReset, which spans
 * the range over all six trend values with padding. For each displayed quote that has trend info,
 * onDrawBase draws the grid, four connected lines (high sell, low buy, lineE, lineF), and a bar
 * between trend open and close coloured by the sign of trend.change. onDrawMain adds the four-line
 * legend and range labels, and the prevPoint fields carry line ends from one loop pass to the
 * next.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.List;

/**
 * 趋势与高抛低吸
 *
 */
public class TrendRenderer extends BaseIndicator<Quote> {

    /**
     * Keyed by StockData.id and read with Quote.id; a quote without a matching entry or trend info
     * is left out of both drawing and range.
     */
    private final SparseArray<StockData> quoteMap = new SparseArray<>();
    /**
     * One rectangle reused for every bar in drawTrendLines.
     */
    private RectF barRect = new RectF();

    /**
     * Last plotted point of each of the four lines; they are read only after isFirst has been
     * cleared in the same pass, so values from a previous frame are never joined.
     */
    private PointF prevPointA = new PointF();
    private PointF prevPointB = new PointF();
    private PointF prevPointC = new PointF();
    private PointF prevPointD = new PointF();

    private int colorText1, colorText2;
    private int colorLine1, colorLine2, colorLine3, colorLine4;
    private int colorGrid1, colorGrid2;
    private int colorUp, colorDown;

    public TrendRenderer(Context context, AbstractChartRenderer.Callback callback, int count) {
        super(context, callback, count, 0);
        colorText1 = ContextCompat.getColor(context, ChartColors.trendCloseText);
        colorText2 = ContextCompat.getColor(context, ChartColors.trendOpenText);
        colorLine1 = ContextCompat.getColor(context, ChartColors.trendHighSell);
        colorLine2 = ContextCompat.getColor(context, ChartColors.trendLowBuy);
        colorLine3 = ContextCompat.getColor(context, ChartColors.trendLineE);
        colorLine4 = ContextCompat.getColor(context, ChartColors.trendLineF);
        colorGrid1 = ContextCompat.getColor(context, ChartColors.trendGrid1);
        colorGrid2 = ContextCompat.getColor(context, ChartColors.trendGrid2);
        colorUp = ContextCompat.getColor(context, ChartColors.trendUp);
        colorDown = ContextCompat.getColor(context, ChartColors.trendDown);
    }

    private void drawBar(Canvas canvas, Paint paint, RectF rect, StockData stockData) {
        paint.setStyle(Paint.Style.FILL);
        // A rising trend (change above 0) takes colorUp, and a zero or falling one takes
        // colorDown.
        if (stockData.trend.change > 0) {
            paint.setColor(colorUp);
        } else {
            paint.setColor(colorDown);
        }
        // A bar under 2 px tall, such as one with equal open and close, is drawn as a horizontal
        // line at its centre so it stays visible.
        if ((rect.bottom - rect.top) < 2) {
            float y = rect.centerY();
            canvas.drawLine(rect.left, y, rect.right, y, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }

    private void drawInfoText(Canvas canvas, Paint paint, int index) {
        // The quote comes from getItemAt with the width passed by onDrawMain; every value reads --
        // unless the quote, its StockData and that StockData's trend are all present.
        Quote quote = getItemAt(visibleData, index);
        StockData stockData = quote != null ? quoteMap.get(quote.id) : null;
        int precise = callback.getPrecise();
        // The close and open labels take their text colours, and the high-sell and low-buy labels
        // take their line colours.
        drawTextLines(canvas, paint, new String[]{
                        "趋势收盘:" + (stockData != null && stockData.trend != null ? NumberFormatter.format(stockData.trend.close, precise) : "--"),
                        "趋势开盘:" + (stockData != null && stockData.trend != null ? NumberFormatter.format(stockData.trend.open, precise) : "--"),
                        "高抛:" + (stockData != null && stockData.trend != null ? NumberFormatter.format(stockData.trend.highSell, precise) : "--"),
                        "低吸:" + (stockData != null && stockData.trend != null ? NumberFormatter.format(stockData.trend.lowBuy, precise) : "--")
                }, new int[]{colorText1, colorText2, colorLine1, colorLine2}
        );
    }

    private void drawTrendLines(Canvas canvas, Paint paint, float itemSpacing, double scaleValue) {
        // The gap is split across both sides of the bar: with spacing 10 and gap 2 the bar spans
        // chartX + 1 to chartX + 9.
        float barWidth = getScaledBarGap();
        float x = itemSpacing / 2;
        // This stroke width also sets the thickness of the flat bars that drawBar draws as lines.
        paint.setStrokeWidth(3);
        boolean isFirst = true;

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            Quote quote = visibleData.get(i);
            // Skipped items leave isFirst and the prevPoint fields untouched, so the next drawn
            // item joins straight to the last drawn one across the gap.
            if (quote == null) {
                continue;
            }
            StockData stockData = quoteMap.get(quote.id);
            if (stockData == null) {
                continue;
            }

            StockData.TrendInfo info = stockData.trend;
            if (info == null) {
                continue;
            }
            // Slot start for the bar; chartX1 is the slot centre used by the lines.
            float chartX = (i - startIndex) * itemSpacing;
            float chartX1 = chartX + x;
            // Higher values give smaller y, because y is measured down from maxValue.
            float yA = (float)((this.maxValue - info.highSell) * scaleValue);
            float yB = (float)((this.maxValue - info.lowBuy) * scaleValue);
            float yC = (float)((this.maxValue - info.lineE) * scaleValue);
            float yD = (float)((this.maxValue - info.lineF) * scaleValue);

            // The first drawn item has no predecessor, so each line starts as a 1.5 px dot.
            if (isFirst) {
                isFirst = false;
                paint.setColor(colorLine1);
                canvas.drawCircle(chartX1, yA, 1.5f, paint);
                paint.setColor(colorLine2);
                canvas.drawCircle(chartX1, yB, 1.5f, paint);
                paint.setColor(colorLine3);
                canvas.drawCircle(chartX1, yC, 1.5f, paint);
                paint.setColor(colorLine4);
                canvas.drawCircle(chartX1, yD, 1.5f, paint);
            } else {
                paint.setColor(colorLine1);
                canvas.drawLine(prevPointA.x, prevPointA.y, chartX1, yA, paint);
                paint.setColor(colorLine2);
                canvas.drawLine(prevPointB.x, prevPointB.y, chartX1, yB, paint);
                paint.setColor(colorLine3);
                canvas.drawLine(prevPointC.x, prevPointC.y, chartX1, yC, paint);
                paint.setColor(colorLine4);
                canvas.drawLine(prevPointD.x, prevPointD.y, chartX1, yD, paint);
            }
            // 记录点坐标
            prevPointA.set(chartX1, yA);
            prevPointB.set(chartX1, yB);
            prevPointC.set(chartX1, yC);
            prevPointD.set(chartX1, yD);

            // 绘制实体条
            float yE = (float)((this.maxValue - info.close) * scaleValue);
            float yF = (float)((this.maxValue - info.open) * scaleValue);
            // Orders the two ends so the rectangle's top is above its bottom, whichever of close
            // and open is larger.
            if (yE < yF) {
                barRect.set(chartX + barWidth / 2, yE, chartX + itemSpacing - barWidth / 2, yF);
            } else {
                barRect.set(chartX + barWidth / 2, yF, chartX + itemSpacing - barWidth / 2, yE);
            }
            drawBar(canvas, paint, barRect, stockData);
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        float vGridSpacing = width / 3f;
        float x = 0;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            // Only the two inner of four positions are drawn, at a third and two thirds of the
            // width.
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
            x += vGridSpacing;
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        Rect textRect = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, textRect);
        float x, y;
        int padding = ChartDimens.getPadding(context);
        int precise = callback.getPrecise();
        // Draw Y max label
        x = padding;
        // Glyph height keeps the max label below the top padding; the min label sits padding above
        // the bottom.
        y = padding + textRect.height();
        canvas.drawText(NumberFormatter.format(maxValue, precise), x, y, paint);

        // Draw Y min label
        x = padding;
        y = height - padding;
        canvas.drawText(NumberFormatter.format(minValue, precise), x, y, paint);
    }

    @Override
    public String formatYValue(float y, int height) {
        // A linear map from pixel row to value: y 0 is maxValue and y equal to height is minValue,
        // both already padded by onReset.
        return NumberFormatter.format(maxValue - (maxValue - minValue) * y / height, callback.getPrecise());
    }

    @Override
    public void onReset() {
        // Without quotes the previous range is kept.
        if (visibleData.isEmpty()) {
            return;
        }
        maxValue = - Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        int start = getDisplayStartIndex(), end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Quote quote = visibleData.get(i);
            if (quote == null) {
                continue;
            }
            StockData stockData = quoteMap.get(quote.id);
            if (stockData == null) {
                continue;
            }
            StockData.TrendInfo info = stockData.trend;
            if (info == null) {
                continue;
            }
            // All six values count, so every line and bar fits.
            maxValue = MathUtil.max(maxValue, info.close, info.open, info.highSell, info.lowBuy, info.lineE, info.lineF);
            minValue = MathUtil.min(minValue, info.close, info.open, info.highSell, info.lowBuy, info.lineE, info.lineF);
        }

        // When no displayed quote had trend info the sentinels remain, and they are replaced by 0.
        if (MathUtil.isEqual(maxValue, -Double.MAX_VALUE)) {
            maxValue = 0;
        }
        if (MathUtil.isEqual(minValue, Double.MAX_VALUE)) {
            minValue = 0;
        }
        // Padding is 8% of the span and at least 0.01: 100 to 110 becomes 99.2 to 110.8, and a
        // flat range gets 0.01 on each side.
        float yRangePadding = (float)(Math.max((maxValue - minValue) * 0.08d, 0.01d));
        maxValue += yRangePadding;
        minValue -= yRangePadding;
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        // width goes to drawInfoText as its index argument.
        drawInfoText(canvas, paint, width);
        drawAxisLabels(canvas, paint, width, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        double scaleValue = scaleValue(height);
        // Grid first, so the lines and bars cover it.
        drawGrid(canvas, paint, width, height);
        drawTrendLines(canvas, paint, itemSpacing, scaleValue);
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> headerData) {
        // When the base class rejects the data, quoteMap is left as it was.
        if (!super.onBindIndicatorData(indicatorId, headerData)) {
            return false;
        }

        quoteMap.clear();
        if (headerData != null) {
            for (StockData data : headerData) {
                // A repeated id replaces the earlier entry.
                quoteMap.put(data.id, data);
            }
        }
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> data) {
        super.onBindLabels(data);
        // A null list still clears the quotes.
        visibleData.clear();
        if (data != null) {
            visibleData.addAll(data);
        }
        onReset();
    }

    @Override
    public int getIndicatorId() {
        return 4020;
    }
}
