/*
 * Builds a marker for each visible sample whose stock data has an up or down trend. It picks the
 * colour from the direction and a large or small icon from the trend level, then places the marker
 * using the sample's first and second values. The markers are drawn together through the base
 * class's drawMarkers after the loop. setData must have filled samples for the viewport's display
 * window before draw runs.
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

/**
 * Draws up/down trend markers whose icon depends on the trend level.
 */
public class SignalRenderer extends BaseIndicator<SignalRenderer.SignalSample> {

    private int upColor;
    private int downColor;
    /**
     * There are four icons, and each is decoded only the first time its direction and size
     * combination is needed; after that it is reused across frames.
     */
    private Bitmap upSmallIcon;
    private Bitmap upLargeIcon;
    private Bitmap downLargeIcon;
    private Bitmap downSmallIcon;

    public SignalRenderer(Context context, IndicatorConfig config, int panelIndex) {
        super(context, config, panelIndex);

        upColor = ContextCompat.getColor(context, ChartColors.signalUpColor);
        downColor = ContextCompat.getColor(context, ChartColors.signalDownColor);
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
            SignalSample sample = samples.get(i);
            StockData data = stockData.get(sample.key);
            // Samples without stock data or without a trend produce no marker.
            if (data == null || data.trend == null) {
                continue;
            }
            float left = (i - startPos) * cellWidth;
            Marker marker = null;
            // Up is checked before down, so a trend with both flags is drawn as up; a trend with
            // neither flag is skipped.
            if (data.trend.up) {
                marker = new Marker(left + halfCellWidth, upColor);
                // Up trends switch to the large icon only above level 3, so level 4 is large and
                // level 3 is small.
                if (data.trend.level > 3) {
                    if (upLargeIcon == null) {
                        upLargeIcon = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.signalUpLargeIcon);
                    }
                    marker.bitmap = upLargeIcon;
                } else {
                    if (upSmallIcon == null) {
                        upSmallIcon = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.signalUpSmallIcon);
                    }
                    marker.bitmap = upSmallIcon;
                }
            } else if (data.trend.down) {
                marker = new Marker(left + halfCellWidth, downColor);
                // Down trends use the large icon from level 3 upward, so level 3 is large and
                // level 2 is small.
                if (data.trend.level >= 3) {
                    if (downLargeIcon == null) {
                        downLargeIcon = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.signalDownLargeIcon);
                    }
                    marker.bitmap = downLargeIcon;
                } else {
                    if (downSmallIcon == null) {
                        downSmallIcon = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.signalDownSmallIcon);
                    }
                    marker.bitmap = downSmallIcon;
                }
            }
            if (marker != null) {
                // The upward flag is true unless the trend's down flag is set.
                marker.upward = !data.trend.down;
                marker.highY = (float) ((viewport.getMaxValue() - sample.first) * unitValueHeight);
                marker.lowY = (float) ((viewport.getMaxValue() - sample.second) * unitValueHeight);
                markers.add(marker);
            }
        }

        // The collected markers are painted once the whole window has been scanned.
        drawMarkers(canvas, paint, widthMargin, heightMargin, markers);
    }

    @Override
    public void setData(List<Quote> quotes) {
        super.setData(quotes);
        // The samples are cleared even when quotes is null, so a null input empties the renderer.
        samples.clear();
        if (quotes != null) {
            for (Quote quote : quotes) {
                samples.add(new SignalSample(quote.stockId, quote.first, quote.second));
            }
        }
    }

    static final class SignalSample {
        int key;
        double first;
        double second;

        public SignalSample(int key, double first, double second) {
            this.key = key;
            this.first = first;
            this.second = second;
        }
    }
}
