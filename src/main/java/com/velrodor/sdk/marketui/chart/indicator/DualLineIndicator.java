/*
 * Draws two series per quote, an up line and a down line, as polylines with a vertical connector
 * at each slot, plus signal markers, current-value labels and min/max axis text. Data comes in
 * through two binds. onBindLabels fills visibleData with quote ids in display order, and
 * onBindIndicatorData fills quotesById. Each bind then calls onReset, which recomputes maxValue
 * and minValue over the display window. onDrawBase paints the grid and lines using those extremes,
 * and onDrawMain overlays the labels. Any slot whose id, data or lineData is missing is skipped by
 * every loop.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.MarkerDrawer;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标 双向折线图
 *
 */
public class DualLineIndicator extends BaseIndicator<Integer> {

    /**
     * Maps each quote id to its data. It is rebuilt on each onBindIndicatorData and looked up by the ids
     * in visibleData.
     */
    private final SparseArray<StockData> quotesById = new SparseArray<>();
    /**
     * Both colors are set only in the constructor and serve for the lines, markers and label rows
     * alike.
     */
    private int lineUpColor;
    private int lineDownColor;

    // 信号标记图标，首次使用时加载
    private Bitmap upBitmap;
    private Bitmap downBitmap;

    /**
     * lineUpColor comes from the theme while lineDownColor comes straight from resources, and both
     * are fixed for the life of the instance.
     */
    public DualLineIndicator(Context context, AbstractChartRenderer.Callback callback, int id) {
        super(context, callback, id, 0L);

        lineUpColor = theme.getLineUpColor(this.context);
        lineDownColor = this.context.getResources().getColor(ChartColors.lineDown);
    }

    /**
     * Overlay pass: the top value rows with arrows, then the max and min axis labels.
     */
    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawTopMarkers(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    /**
     * barWidth is the horizontal slot per item and scale converts value units to pixels. The grid
     * goes first so the lines paint over it.
     */
    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        float barWidth = getItemSpacing(width);
        double scale = scaleValue(height);

        drawGridLines(canvas, paint, width, height);
        drawLines(canvas, paint, barWidth, scale, width, height);
    }

    /**
     * Maps a pixel y linearly back to a value: y 0 gives maxValue and y equal to height gives
     * minValue. For example, with max 10, min 0 and height 200, y 50 gives 10 - 10*50/200 = 7.5.
     */
    @Override
    public String formatYValue(float y, int height) {
        double total = maxValue - minValue;
        double value = maxValue - total * y / height;
        return NumberFormatter.format(value, callback.getPrecise());
    }

    /**
     * If either the id list or the data index is empty, the previous extremes are kept untouched.
     */
    @Override
    public void onReset() {
        if (visibleData.isEmpty() || quotesById.size() == 0) {
            return;
        }

        // The extremes start at opposite sentinels so the first item with lineData sets both.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            Integer id = visibleData.get(i);
            StockData stockData = id != null ? quotesById.get(id) : null;

            if (stockData == null || stockData.lineData == null) {
                continue;
            }

            maxValue = MathUtil.max(maxValue, stockData.lineData.upLineValue, stockData.lineData.downLineValue);
            minValue = MathUtil.min(minValue, stockData.lineData.upLineValue, stockData.lineData.downLineValue);
        }

        // If no slot in the window had lineData, the sentinels would survive, so both extremes
        // fall back to 0 instead of reaching the axis labels and the scale.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0d;
        }
    }

    /**
     * Only when the base class accepts the data is the index rebuilt. A duplicate id lets the
     * later quote replace the earlier one in the SparseArray.
     */
    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> quotes) {
        if (!super.onBindIndicatorData(indicatorId, quotes)) {
            return false;
        }
        quotesById.clear();
        for (StockData quote : quotes) {
            quotesById.put(quote.id, quote);
        }
        onReset();

        return true;
    }

    /**
     * A null list leaves visibleData as it was. Otherwise the ids are copied in list order, and
     * duplicate ids stay as separate slots.
     */
    @Override
    public void onBindLabels(List<Quote> data) {
        super.onBindLabels(data);
        if (data == null) {
            return;
        }

        visibleData.clear();
        for (Quote quote : data) {
            visibleData.add(quote.id);
        }
        clearValues(5);
        onReset();
    }

    @Override
    public int getIndicatorId() {
        return 4016;
    }

    /**
     * The shown item comes from findIndex on the given position and is compared with the item just
     * before it. The previous index is clamped to 0, so the first item compares with itself and
     * gets no arrow. Arrows use the callback precision: up when the current value is greater, down
     * when it is smaller, none when equal. priceLightBitmap belongs to the up line and priceBitmap
     * to the down line.
     */
    private void drawTopMarkers(Canvas canvas, Paint paint, int index) {
        int firstIdx = findIndex(visibleData, index);
        Integer id = firstIdx < 0 ? null : visibleData.get(firstIdx);
        Integer preId = firstIdx < 0 ? null : visibleData.get(Math.max(0, firstIdx - 1));
        StockData stockData = id != null ? quotesById.get(id) : null;
        StockData preStockData = preId != null ? quotesById.get(preId) : null;

        Bitmap priceBitmap = null;
        Bitmap priceLightBitmap = null;
        // Arrows need lineData on both the current and the previous item; each text still shows
        // "--" when the current item has none.
        if (stockData != null && stockData.lineData != null && preStockData != null && preStockData.lineData != null) {
            int priceCompare = MathUtil.compare(stockData.lineData.upLineValue, preStockData.lineData.upLineValue, callback.getPrecise());
            priceLightBitmap = priceCompare > 0 ? theme.getUpArrow(context) : priceCompare < 0 ? theme.getDownArrow(context) : null;
            int dealCompare = MathUtil.compare(stockData.lineData.downLineValue, preStockData.lineData.downLineValue, callback.getPrecise());
            priceBitmap = dealCompare > 0 ? theme.getUpArrow(context) : dealCompare < 0 ? theme.getDownArrow(context) : null;
        }

        String[] texts = new String[2];
        texts[0] = context.getString(ChartStrings.lineUpLabel, stockData != null && stockData.lineData != null ? NumberFormatter.format(stockData.lineData.upLineValue, callback.getPrecise()) : "--");
        texts[1] = context.getString(ChartStrings.lineDownLabel, stockData != null && stockData.lineData != null ? NumberFormatter.format(stockData.lineData.downLineValue, callback.getPrecise()) : "--");
        // The text, color and bitmap arrays are index-aligned: row 0 is the up line and row 1 is
        // the down line.
        drawTextRows(canvas, paint, null, texts, new int[]{lineUpColor, lineDownColor}, new Bitmap[]{priceLightBitmap, priceBitmap});
    }

    private void drawLines(Canvas canvas, Paint paint, float spacing, double scaleValue, int width, int height) {
        ArrayList<com.velrodor.sdk.marketui.chart.BaseIndicator.Marker> markers = new ArrayList<>();
        float halfSpacing = spacing / 2;
        PointF pointUp = new PointF();
        PointF pointDown = new PointF();
        boolean hasPrevious = false;

        paint.setStrokeWidth(3.f);

        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            Integer id = visibleData.get(i);
            StockData stockData = id != null ? quotesById.get(id) : null;

            if (stockData == null || stockData.lineData == null) {
                continue;
            }

            // The x is the center of the slot, counted from the window start. For example, with
            // spacing 10 and i - startIndex 2, sx is 20 and mx is 25.
            float sx = (i - startIndex) * spacing;
            float mx = sx + halfSpacing;

            // y grows downward from maxValue. For example, with maxValue 10, a value of 4 and
            // scale 20, y is 120.
            float upY = (float) ((maxValue - stockData.lineData.upLineValue) * scaleValue);
            float downY = (float) ((maxValue - stockData.lineData.downLineValue) * scaleValue);

            // Segments join to the last drawn item, so slots skipped for missing data are bridged
            // by one straight segment.
            if (hasPrevious) {
                paint.setColor(lineUpColor);
                canvas.drawLine(pointUp.x, pointUp.y, mx, upY, paint);

                paint.setColor(lineDownColor);
                canvas.drawLine(pointDown.x, pointDown.y, mx, downY, paint);
            }

            // The connector takes the up color only when the up value is strictly greater, so
            // equal values use the down color.
            paint.setColor(stockData.lineData.upLineValue > stockData.lineData.downLineValue ? lineUpColor : lineDownColor);
            canvas.drawLine(mx, upY, mx, downY, paint);

            pointUp.set(mx, upY);
            pointDown.set(mx, downY);
            hasPrevious = true;

            // An up signal wins when both flags are set.
            com.velrodor.sdk.marketui.chart.BaseIndicator.Marker marker = null;
            if (stockData.lineData.upSignal) {
                marker = new com.velrodor.sdk.marketui.chart.BaseIndicator.Marker(mx, lineUpColor);
                if (upBitmap == null) {
                    upBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.upSignalIcon);
                }
                marker.bitmap = upBitmap;
            } else if (stockData.lineData.downSignal) {
                marker = new com.velrodor.sdk.marketui.chart.BaseIndicator.Marker(mx, lineDownColor);
                if (downBitmap == null) {
                    downBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.downSignalIcon);
                }
                marker.bitmap = downBitmap;
            }
            if (marker != null) {
                // Only up-signal markers point upward, and both kinds are anchored at the up
                // line's y.
                marker.upward = stockData.lineData.upSignal;
                marker.highY = upY;
                marker.lowY = upY;
                markers.add(marker);
            }
        }

        // Markers are collected during the loop and drawn once after every line so they sit on
        // top.
        MarkerDrawer.drawMarkers(canvas, paint, width, height, markers);
    }

    /**
     * Splits the width in thirds, but only i 1 and 2 draw. For example, a width of 300 gives
     * vertical lines at x 100 and 200.
     */
    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float parts = width / 3.0f;

        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.f);

        for (int i = 0; i < 4; ++i) {
            float x = i * parts;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ChartDimens.getAxisTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));

        // The shared Rect is overwritten here. It holds the height of "0", which places the top
        // label's baseline below the edge.
        Rect bounds = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, bounds);

        int padding = ChartDimens.getAxisPadding(context);
        // maxValue goes at the top-left and minValue sits on a baseline padding above the bottom.
        canvas.drawText(NumberFormatter.format(maxValue, callback.getPrecise()), padding, bounds.height() + padding, paint);
        canvas.drawText(NumberFormatter.format(minValue, callback.getPrecise()), padding, height - padding, paint);
    }
}
