/*
 * Turns each visible sample's up or down signal into a coloured marker with a matching icon. It
 * places the marker using the sample's first and second values, which are mapped to y pixels. The
 * markers for the window are collected during one pass and then painted through the base class's
 * drawMarkers. setData rebuilds the samples from quotes, and draw looks up each one's stock data
 * by key.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.chart.BaseIndicator;

import java.util.ArrayList;
import java.util.List;

public class MarkerRenderer extends BaseIndicator<MarkerRenderer.MarkerSample> {

    private int upColor;
    private int downColor;
    /**
     * Each icon is decoded lazily the first time a signal of that direction appears, and is then
     * reused by this renderer.
     */
    private Bitmap upIcon;
    private Bitmap downIcon;

    public MarkerRenderer(Context context, IndicatorConfig config, int panelIndex) {
        super(context, config, panelIndex);

        upColor = ContextCompat.getColor(context, ChartColors.markerUpColor);
        downColor = ContextCompat.getColor(context, ChartColors.markerDownColor);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float cellWidth, double unitValueHeight, int widthMargin, int heightMargin) {
        // With no stock data the method returns before it reads the viewport or the samples.
        if (stockData.size() == 0) {
            return;
        }

        ArrayList<Marker> markers = new ArrayList<>();

        float halfCellWidth = cellWidth / 2;
        paint.setStrokeWidth(3);
        int startPos = viewport.getDisplayStartIndex();
        int endPos = viewport.getDisplayEndIndex();
        for (int i = startPos; i < endPos; ++i) {
            MarkerSample sample = samples.get(i);
            StockData data = stockData.get(sample.key);
            // Samples without stock data or without a signal produce no marker.
            if (data == null || data.signal == null) {
                continue;
            }
            float left = (i - startPos) * cellWidth;
            Marker marker = null;
            // Up is checked before down, so a signal with both flags gets the up colour and icon;
            // a signal with neither flag gets no marker.
            if (data.signal.up) {
                marker = new Marker(left + halfCellWidth, upColor);
                if (upIcon == null) {
                    upIcon = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.markerUpIcon);
                }
                marker.bitmap = upIcon;
            } else if (data.signal.down) {
                marker = new Marker(left + halfCellWidth, downColor);
                if (downIcon == null) {
                    downIcon = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.markerDownIcon);
                }
                marker.bitmap = downIcon;
            }
            if (marker != null) {
                // The upward flag follows only the down flag, so it is true whenever down is
                // false.
                marker.upward = !data.signal.down;
                // The high and low y use the usual mapping; a max of 50, a value of 45 and 4px per
                // unit give y = 20.
                marker.highY = (float) ((viewport.getMaxValue() - sample.first) * unitValueHeight);
                marker.lowY = (float) ((viewport.getMaxValue() - sample.second) * unitValueHeight);
                markers.add(marker);
            }
        }

        // All markers for the window are drawn in one call once the loop ends.
        drawMarkers(canvas, paint, widthMargin, heightMargin, markers);
    }

    @Override
    public void setData(List<Quote> quotes) {
        super.setData(quotes);
        // The list is cleared even when quotes is null, so a null input leaves no samples to draw.
        samples.clear();
        if (quotes != null) {
            for (Quote quote : quotes) {
                samples.add(new MarkerSample(quote.stockId, quote.first, quote.second));
            }
        }
    }

    static final class MarkerSample {
        int key;
        double first;
        double second;

        public MarkerSample(int key, double first, double second) {
            this.key = key;
            this.first = first;
            this.second = second;
        }
    }
}
