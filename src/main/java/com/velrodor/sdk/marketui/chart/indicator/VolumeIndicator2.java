/*
 * Draws a volume panel: one bar per visible quote slot, sized by the volume in that slot's
 * StockData. Bars are filled or outlined depending on whether the quote fell. The latest id also
 * gets a dashed bar for its volume average, and two moving-average lines can be drawn when
 * hasFlag8() is true. onBindLabels turns quotes into Bar entries carrying open, close and the
 * prior close. onBindIndicatorData fills stockMap and records the highest id. Either bind then
 * calls onReset, which rescales maxValue2 so every drawing method maps values against the same
 * ceiling.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import java.util.List;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.LegendFactory;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

public class VolumeIndicator2 extends BaseIndicator<VolumeIndicator2.Bar> {
    /**
     * Per-slot price snapshot used only to choose the bar style; id links it to the stockMap
     * entry.
     */
    final static class Bar {
        double prevClose;
        double open;
        double close;
        int id;
    }
    private final SparseArray<StockData> stockMap = new SparseArray<>();
    private final LegendFactory.LegendInfo legend;
    /**
     * Highest StockData id in the last bound list, treated as the newest bar; Integer.MIN_VALUE
     * when that list was empty.
     */
    private int latestId;
    /**
     * Shared vertical ceiling for bars, the dashed average and the MA lines; recomputed by onReset
     * over the visible slots.
     */
    private long maxValue2;
    public VolumeIndicator2(Context context, AbstractChartRenderer.Callback callback, int orientation, int lineStrategy, long flags) {
        super(context, callback, orientation, flags);
        this.legend = LegendFactory.create(context, isOverlay(), lineStrategy, getIndicatorId());
    }
    @Override
    public int getIndicatorId() {
        return 4036;
    }
    /**
     * Each slot's MA values are scaled against the same ceiling as the bars: ma1 500, maxValue2
     * 2000 and height 100 give 25, drawn at y = 75.
     */
    private void drawLines(Canvas canvas, Paint paint, float itemSpacing, int height) {
        PointF ma1 = new PointF();
        PointF ma2 = new PointF();
        paint.setStrokeWidth(3.0f);
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        float x = itemSpacing / 2;
        for (int i = start; i < end; i++, x += itemSpacing) {
            float ma1Y = 0f;
            float ma2Y = 0f;
            Bar item = visibleData.get(i);
            StockData stockData = stockMap.get(item.id);
            StockData.IndicatorValue indicatorValue = stockData != null ? stockData.indicator : null;
            if (indicatorValue != null) {
                ma1Y = indicatorValue.ma1 * height / (float) maxValue2;
                ma2Y = height * indicatorValue.ma2 / (float) maxValue2;
                // No segment ends at the first visible slot, because ma1 and ma2 do not yet hold a
                // previous point.
                if (i > start) {
                    paint.setColor(theme.getPrimaryColor(context));
                    canvas.drawLine(ma1.x, ma1.y, x, height - ma1Y, paint);
                    paint.setColor(theme.getSecondaryColor(context));
                    canvas.drawLine(ma2.x, ma2.y, x, height - ma2Y, paint);
                }
            }
            // A slot without indicator data still moves the previous point, to the baseline at y =
            // height, so the next segment starts from the bottom edge.
            ma1.set(x, height - ma1Y);
            ma2.set(x, height - ma2Y);
        }
    }
    private void drawLegend(Canvas canvas, Paint paint, int maxLines) {
        StockData.IndicatorValue indicatorValue = null;
        boolean showVolumeMa = false;
        Bar item = getItemAt(visibleData, maxLines);
        if (item != null) {
            // The volume average is printed only for the newest bar; any other item shows a bare
            // "MA" label.
            showVolumeMa = item.id == latestId;
            StockData stockData = stockMap.get(item.id);
            indicatorValue = stockData != null ? stockData.indicator : null;
        }
        String[] labels = new String[] {
                context.getString(ChartStrings.VOLUME, indicatorValue == null ? "--" : NumberFormatter.format(indicatorValue.volume)),
                showVolumeMa ? context.getString(ChartStrings.VOLUME_MA, indicatorValue == null ? "--" : NumberFormatter.format(indicatorValue.volumeMa)) : "MA",
                legend.firstLabel + ":" + (indicatorValue == null ? "--" : NumberFormatter.format(indicatorValue.ma1)),
                legend.secondLabel + ":" + (indicatorValue != null ? NumberFormatter.format(indicatorValue.ma2) : "--")
        };
        int[] textColors = new int[] { 0, 0, theme.getPrimaryColor(context), theme.getSecondaryColor(context) };
        super.drawTextLines(canvas, paint, labels, textColors);
    }
    private void drawBars(Canvas canvas, Paint paint, float itemSpacing, int height) {
        RectF rect = new RectF();
        // Half of this gap is trimmed from each side of a slot, so adjacent bars stay apart.
        float stripWidth = getScaledBarGap();
        paint.setStrokeWidth(2.0f);
        int start = this.getDisplayStartIndex();
        int end = this.getDisplayEndIndex();
        float left = 0;
        int color;
        for(int it = start; it < end; it++, left += itemSpacing) {
            Bar item = visibleData.get(it);
            StockData stockData = this.stockMap.get(item.id);
            StockData.IndicatorValue indicatorValue = stockData != null ? stockData.indicator : null;
            // Slots with zero or missing volume draw nothing.
            if(indicatorValue != null && indicatorValue.volume > 0) {
                float barH = indicatorValue.volume * height / (float) maxValue2;
                // Falling bars are filled, all others are outlined
                if(item.open > item.close || (MathUtil.isEqual(item.open, item.close) && item.close < item.prevClose)) {
                    color = theme.getFallColor(context);
                    paint.setColor(color);
                    rect.set(left + stripWidth / 2, height - barH, left + itemSpacing - stripWidth / 2, height);
                    canvas.drawRect(rect, paint);
                } else {
                    color = theme.getRiseColor(context);
                    paint.setColor(color);
                    // Rising bars switch to an outline and restore FILL right after, so later
                    // fills are unaffected.
                    paint.setStyle(Paint.Style.STROKE);
                    rect.set(left + stripWidth / 2, height - barH, left + itemSpacing - stripWidth / 2, height);
                    canvas.drawRect(rect, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
                // The latest bar also shows its volume average as a dashed outline
                if(item.id == latestId) {
                    StockData latestStockData = this.stockMap.get(latestId);
                    StockData.IndicatorValue latestIndicatorValue = latestStockData != null ? latestStockData.indicator : null;
                    if (latestIndicatorValue != null) {
                        // The dashed average bar reuses the slot's bar color and is scaled against
                        // the same ceiling, so it can stand above or below the solid bar.
                        float barH2 = height * latestIndicatorValue.volumeMa / (float) maxValue2;
                        paint.setColor(color);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setPathEffect(SharedDrawing.dashEffect);
                        rect.set(left + stripWidth / 2, height - barH2, left + itemSpacing - stripWidth / 2, height);
                        canvas.drawRect(rect, paint);
                        paint.setStyle(Paint.Style.FILL);
                        // The path effect is cleared so later draws are not dashed.
                        paint.setPathEffect(null);
                    }
                }
            }
        }
    }
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        int horizontalLines = 4;
        // Only the two interior positions, at one third and two thirds of the width, get vertical
        // lines.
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
    private void drawMaxValue(Canvas canvas, Paint paint) {
        String str = NumberFormatter.format(maxValue2);
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getTextColor(context));
        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds(str, 0, str.length(), rect);
        int padding = ChartDimens.getPadding(context);
        // The ceiling is printed top-left, with its baseline one text height below the padding.
        canvas.drawText(str, padding, padding + rect.height(), paint);
    }
    @Override
    public String formatYValue(float y, int height) {
        // Inverts the bar scaling: maxValue2 2000, y 25 and height 100 give 2000 * 0.75 = 1500.
        return NumberFormatter.format(maxValue2 * (1f - y / height));
    }
    @Override
    public void onReset() {
        if(visibleData.isEmpty() || stockMap.size() == 0) {
            return;
        }
        maxValue2 = 0;
        final int start = getDisplayStartIndex();
        final int end = getDisplayEndIndex();
        for(int it = start; it < end; it++) {
            Bar item = visibleData.get(it);
            StockData stockData = this.stockMap.get(item.id);
            StockData.IndicatorValue indicatorValue = stockData != null ? stockData.indicator : null;
            if(indicatorValue != null) {
                // Both volume and its average raise the ceiling so that neither the solid bar nor
                // the dashed bar overflows the panel top.
                maxValue2 = MathUtil.max(maxValue2, indicatorValue.volume, indicatorValue.volumeMa);
            }
        }
    }
    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        super.drawTextLines(canvas, paint, null, null);
        this.drawLegend(canvas, paint, width);
        this.drawMaxValue(canvas, paint);
    }
    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float itemSpacing = getItemSpacing(width);
        this.drawGrid(canvas, paint, width, height);
        this.drawBars(canvas, paint, itemSpacing, height);
        if(hasFlag8()) {
            this.drawLines(canvas, paint, itemSpacing, height);
        }
    }
    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> list) {
        if(!super.onBindIndicatorData(indicatorId, list))  {
            return false;
        }
        this.stockMap.clear();
        // Reset first so ids from an earlier list cannot survive as the newest bar.
        this.latestId = Integer.MIN_VALUE;
        for(StockData stock: list) {
            this.stockMap.put(stock.id, stock);
            // latestId is rebuilt from the new list on every call.
            this.latestId = Math.max(stock.id, this.latestId);
        }
        this.onReset();
        return true;
    }
    @Override
    public void onBindLabels(List<Quote> quoteList) {
        super.onBindLabels(quoteList);
        if(quoteList == null) {
            return;
        }
        visibleData.clear();
        for(int i = 0; i < quoteList.size(); i++) {
            Quote quote = quoteList.get(i);
            Bar bar = new Bar();
            bar.id = quote.id;
            bar.open = quote.open;
            bar.close = quote.close;
            // The first quote has no predecessor, so its own open stands in as the prior close,
            // and a flat first bar therefore counts as rising.
            if(i == 0) {
                bar.prevClose = bar.open;
            } else {
                bar.prevClose = quoteList.get(i - 1).close;
            }
            visibleData.add(bar);
        }
        this.onReset();
    }

}
