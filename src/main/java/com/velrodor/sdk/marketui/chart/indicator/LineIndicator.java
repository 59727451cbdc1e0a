/*
 * Draws a chart panel that traces, for each visible quote slot, the high and low of its matching
 * StockData range as two colored polylines, plus a legend and the range's top and bottom values.
 * Quote ids bound through onBindLabels fill visibleData, and onBindIndicatorData fills stockMap
 * keyed by the same ids. Whichever bind comes second triggers onReset, which can only compute
 * maxValue and minValue once both are filled. onDrawBase draws the grid and lines scaled by those
 * bounds; onDrawMain draws the legend and labels.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import java.util.List;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

public class LineIndicator extends BaseIndicator<Integer> {

    /**
     * Range data keyed by StockData id; visibleData slots look entries up here by quote id, and a
     * missing key yields null.
     */
    private final SparseArray<StockData> stockMap = new SparseArray<>();
    private int upColor;
    private int downColor;

    public LineIndicator(Context context, AbstractChartRenderer.Callback callback, int orientation) {
        super(context, callback, orientation, 0L);
        this.upColor = context.getResources().getColor(ChartColors.LINE_UP_COLOR);
        this.downColor = context.getResources().getColor(ChartColors.LINE_DOWN_COLOR);
    }
    @Override
    public int getIndicatorId() {
        return 4034;
    }

    private void drawLegend(Canvas canvas, Paint paint, int maxLines) {
        // The legend describes the item getItemAt picks from visibleData, and shows "--" when that
        // item has no stored range.
        Integer id = getItemAt(visibleData, maxLines);
        StockData stockData = id != null ? stockMap.get(id) : null;
        String[] labels = new String[] {
                context.getString(ChartStrings.MAX_VALUE, stockData != null && stockData.range != null ? NumberFormatter.format(stockData.range.high, callback.getPrecise()) : "--"),
                context.getString(ChartStrings.MIN_VALUE, stockData != null && stockData.range != null ? NumberFormatter.format(stockData.range.low, callback.getPrecise()) : "--")
        };
        super.drawTextLines(canvas, paint, labels, new int[] { upColor, downColor });
    }
    /**
     * Joins each slot's point to the previous drawn one, so slots without range data are skipped
     * and the line bridges across them.
     */
    private void drawLines(Canvas canvas, Paint paint, float itemSpacing, double dataScaleRatio) {
        PointF maxPoint = new PointF();
        PointF minPoint = new PointF();
        boolean hasPrevious = false;
        float halfSpacing = itemSpacing / 2.0f;
        paint.setStrokeWidth(3.0f);
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();

        for(int i = start; i < end; i++) {
            Integer id = visibleData.get(i);
            StockData stockData = id != null ? stockMap.get(id) : null;
            // The last slot may have no data yet; reuse the previous one
            if (stockData == null && i == end - 1 && i > 0) {
                id = visibleData.get(i - 1);
                stockData = id != null ? stockMap.get(id) : null;
            }
            if(stockData == null || stockData.range == null) {
                continue;
            }
            // Points sit at slot centres; with spacing 20, slot start+2 gives x = 2*20 + 10 = 50.
            float x = (i - start) * itemSpacing + halfSpacing;
            // Y grows downward from the top value: maxValue 110, high 105 and ratio 2 give y = 10.
            float maxY = (float) ((maxValue - stockData.range.high) * dataScaleRatio);
            float minY = (float) ((maxValue - stockData.range.low) * dataScaleRatio);
            if(hasPrevious) {
                paint.setColor(upColor);
                canvas.drawLine(maxPoint.x, maxPoint.y, x, maxY, paint);
                paint.setColor(downColor);
                canvas.drawLine(minPoint.x, minPoint.y, x, minY, paint);
            }
            maxPoint.set(x, maxY);
            minPoint.set(x, minY);
            hasPrevious = true;
        }
    }

    /**
     * Of the four evenly spaced positions (0, 1/3, 2/3 and full width), only the two interior ones
     * get a vertical line, since the panel edges are skipped.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        int horizontalLines = 4;
        float itemSpacing = width / (float) (horizontalLines - 1);
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1f);
        for(int i = 0; i < horizontalLines; i++) {
            float x = i * itemSpacing;
            if (i > 0 && i < horizontalLines - 1) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }
    private void drawMaxMinLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getTextColor(context));
        // The shared Rect is overwritten here, so its contents are only valid until the next text
        // measurement.
        Rect textBounds = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, textBounds);
        int padding = ChartDimens.getPadding(context);
        String maxStr = NumberFormatter.format(maxValue, callback.getPrecise());
        // The top label's baseline is set one digit height below the padding so its glyphs stay
        // inside the panel.
        canvas.drawText(maxStr, padding, textBounds.height() + padding, paint);
        String minStr = NumberFormatter.format(minValue, callback.getPrecise());
        canvas.drawText(minStr, padding, height - padding, paint);
    }
    @Override
    public String formatYValue(float y, int height) {
        // Maps a touch height linearly between the bounds: maxValue 110, minValue 90, y 50 and
        // height 100 give 110 - 20*0.5 = 100.
        return NumberFormatter.format(maxValue - (maxValue - minValue) * y / height, callback.getPrecise());
    }
    @Override
    public void onReset() {
        // Until both binds have happened, the previous bounds are kept untouched.
        if(visibleData.isEmpty() || stockMap.size() == 0) {
            return;
        }
        this.maxValue = -Double.MAX_VALUE;
        this.minValue = Double.MAX_VALUE;
        final int start = this.getDisplayStartIndex();
        final int end = this.getDisplayEndIndex();
        for(int i = start; i < end; i++) {
            Integer id = visibleData.get(i);
            StockData stockData = id != null ? stockMap.get(id) : null;
            if(stockData == null || stockData.range == null) {
                continue;
            }
            // Both high and low feed each bound, so a range with low above high still fits inside
            // the scale.
            this.maxValue = MathUtil.max(this.maxValue, stockData.range.high, stockData.range.low);
            this.minValue = MathUtil.min(this.minValue, stockData.range.high, stockData.range.low);
        }
        // If no visible slot had a range, the sentinels are still in place; zeroing them keeps
        // labels and scaling away from infinite-looking numbers.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0;
        }
    }
    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawMaxMinLabels(canvas, paint, height);
    }
    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        double dataScaleRatio = scaleValue(height);
        drawGrid(canvas, paint, width, height);
        drawLines(canvas, paint, itemSpacing, dataScaleRatio);
    }
    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> list) {
        if(!super.onBindIndicatorData(indicatorId, list)) {
            return false;
        }
        // Rebuilt from scratch on each bind; a repeated id keeps the last StockData in the list.
        this.stockMap.clear();
        for(StockData stock: list) {
            this.stockMap.put(stock.id, stock);
        }
        this.onReset();
        return true;
    }
    @Override
    public void onBindLabels(List<Quote> quoteList) {
        super.onBindLabels(quoteList);
        // A null list leaves the previous visibleData and bounds in place.
        if(quoteList == null) {
            return;
        }
        visibleData.clear();

        for(Quote quote: quoteList) {
            visibleData.add(quote.id);
        }
        onReset();
    }
}
