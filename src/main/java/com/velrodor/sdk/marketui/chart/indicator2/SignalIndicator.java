/*
 * Shows a flag marker at each visible bar whose stock data has a non-zero buy or sell signal.
 * setData keeps one SignalPoint per quote, with its date key and its high and low prices. draw
 * looks up each key in stockDataMap and hands the markers to drawMarkers. clearValues hides
 * trailing points without removing them, so they keep their positions but draw nothing.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.chart.BaseIndicator;

import java.util.ArrayList;
import java.util.List;

public class SignalIndicator extends BaseIndicator<SignalIndicator.SignalPoint> {
    private Bitmap flagBitmap;

    /**
     * hidden is set by clearValues and makes draw ignore the point's stock data.
     */
    final class SignalPoint {
        int key;
        boolean hidden;
        double high, low;
    }

    public SignalIndicator(Context context, IndicatorConfig config, int cycle) {
        super(context, config, cycle);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float barWidth, double valueRate, int height, int width) {
        if (stockDataMap.size() == 0) {
            return;
        }

        List<Marker> markerList = new ArrayList<>();
        final float extra = barWidth / 2.0f;
        paint.setStrokeWidth(3.0f);
        int startIndex = chart.getDisplayStartIndex();
        int endIndex = chart.getDisplayEndIndex();

        for (int i = startIndex; i < endIndex; i++) {
            SignalPoint signalPoint = dataList.get(i);
            StockData data = signalPoint.hidden ? null : stockDataMap.get(signalPoint.key);
            // A marker is added only when buy or sell is non-zero. Hidden points resolve to null
            // data and are skipped.
            if (data == null || data.signal == null || (data.signal.buy == 0 && data.signal.sell == 0)) {
                continue;
            }

            Marker marker = new Marker(barWidth * (i - startIndex) + extra, theme.getSignalColor(context));
            marker.highY = (float) ((chart.getMaxValue() - signalPoint.high) * valueRate);
            marker.lowY = (float) ((chart.getMaxValue() - signalPoint.low) * valueRate);
            // The flag bitmap is decoded once, at the first marker, and reused after that.
            if (flagBitmap == null) {
                flagBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.signalFlag);
            }
            marker.bitmap = flagBitmap;
            markerList.add(marker);
        }

        drawMarkers(canvas, paint, height, width, markerList);
    }

    @Override
    public void clearValues(int size) {
        // Hides the last size points. Math.max clamps the start at 0, so a size larger than the
        // list hides every point. With 10 points and size 3, indices 7 to 9 are hidden.
        for (int i = Math.max(0, dataList.size() - size); i < dataList.size(); i++) {
            SignalPoint point = dataList.get(i);
            point.hidden = true;
        }
    }

    @Override
    public void setData(List<Quote> data) {
        super.setData(data);
        // For null input, the existing points are kept.
        if (data == null) {
            return;
        }

        dataList.clear();
        for (int i = 0; i < data.size(); i++) {
            Quote quote = data.get(i);
            SignalPoint signalPoint = new SignalPoint();
            signalPoint.key = quote.date;
            signalPoint.high = quote.high;
            signalPoint.low = quote.low;

            dataList.add(signalPoint);
        }
    }
}
