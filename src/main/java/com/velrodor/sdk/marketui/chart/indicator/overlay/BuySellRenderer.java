/*
 * Adds buy and sell icons to the formula lines that IndexValueRenderer draws for a K-line main
 * chart. For each shown bar with a record, it picks at most one flag, builds a Marker at the bar's
 * slot centre with the bar's high and low in pixels, and passes the whole list to drawMarkers in
 * one call.
 */
package com.velrodor.sdk.marketui.chart.indicator.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartDrawables;

import java.util.ArrayList;
import java.util.List;

/**
 * The buy/sell points of K-line main chart type 3021: a buy icon under the bar whose record has
 * a nonzero "B", a sell icon over the bar whose record has a nonzero "S"; with the records'
 * other formula values drawn as lines.
 */
public class BuySellRenderer extends IndexValueRenderer {

    /**
     * Decoded on first use and reused by later frames.
     */
    private Bitmap buyIcon;
    private Bitmap sellIcon;

    public BuySellRenderer(Context context, IndicatorConfig chart, int marketType) {
        super(context, chart, marketType);
    }

    /**
     * A missing map, a missing key or a value of exactly 0 all count as unset.
     */
    private static boolean isSet(StockData record, String key) {
        Double value = record.indexValueMap == null ? null : record.indexValueMap.get(key);
        return value != null && value != 0;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float itemWidth, double unitHeight, int width, int height) {
        // The lines are drawn first, so the icons appear on top of them.
        super.draw(canvas, paint, itemWidth, unitHeight, width, height);
        if (quotes == null || quotes.isEmpty()) {
            return;
        }
        // Clamped to the bound quotes, as the display range may run past them.
        int start = Math.max(0, chart.getDisplayStartIndex());
        int end = Math.min(quotes.size(), chart.getDisplayEndIndex());
        List<Marker> markers = new ArrayList<>();
        for (int i = start; i < end; i++) {
            // Bars without a record are skipped and get no marker.
            StockData record = findRecord(i);
            if (record == null) {
                continue;
            }
            Quote quote = quotes.get(i);
            Marker marker = null;
            // Buy wins when a record has both flags.
            if (isSet(record, KEY_BUY)) {
                marker = new Marker((i - start) * itemWidth + itemWidth / 2, theme.getRiseColor(context));
                if (buyIcon == null) {
                    buyIcon = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.signBuy);
                }
                marker.bitmap = buyIcon;
                // upward places the icon below the bar; the sell branch sets it false to put the
                // icon above.
                marker.upward = true;
            } else if (isSet(record, KEY_SELL)) {
                marker = new Marker((i - start) * itemWidth + itemWidth / 2, theme.getFallColor(context));
                if (sellIcon == null) {
                    sellIcon = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.signSell);
                }
                marker.bitmap = sellIcon;
                marker.upward = false;
            }
            if (marker != null) {
                // Pixel rows of the bar's high and low, which drawMarkers uses to anchor the
                // icon's connecting line.
                marker.highY = (float) ((chart.getMaxValue() - quote.high) * unitHeight);
                marker.lowY = (float) ((chart.getMaxValue() - quote.low) * unitHeight);
                markers.add(marker);
            }
        }
        drawMarkers(canvas, paint, width, height, markers);
    }
}
