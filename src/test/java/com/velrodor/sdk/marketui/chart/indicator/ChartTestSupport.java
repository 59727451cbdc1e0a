/*
 * Shared helpers for the renderer tests in this package: two fixed chart hosts, a builder that
 * turns rows of numbers into day bars, and an exact-colour pixel search over a drawn bitmap.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.graphics.Bitmap;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.IndexPainter;

import java.util.ArrayList;
import java.util.List;

/** Bars and chart hosts for the renderer tests. */
public final class ChartTestSupport {
    /**
     * Every member is static, and the private constructor stops instances.
     */
    private ChartTestSupport() {
    }

    /**
     * Host for AbstractChartRenderer charts: two decimal places, interactive but not touchable,
     * touch x fixed at 0, and invalidate and range callbacks that do nothing.
     */
    static final AbstractChartRenderer.Callback HOST = new AbstractChartRenderer.Callback() {
        @Override
        public int getPrecise() {
            return 2;
        }

        @Override
        public boolean isInteractive() {
            return true;
        }

        @Override
        public boolean isTouchable() {
            return false;
        }

        @Override
        public void onInvalidate() {
        }

        @Override
        public void onRangeChanged(double min, double max) {
        }

        @Override
        public float getTouchX() {
            return 0;
        }
    };

    /** The host of the index charts (sub charts of the K-line and minute pages): no touch, no cross. */
    public static final IndexPainter.IndexHost INDEX_HOST = new IndexPainter.IndexHost() {
        @Override
        public float getTouchX() {
            return -1;
        }

        @Override
        public boolean isShowCross() {
            return false;
        }

        @Override
        public int getPrecise() {
            // Values are shown with two decimal places, as with HOST.
            return 2;
        }

        @Override
        public boolean isLandscape() {
            return false;
        }
    };

    /** Day bars from 2024-01-02 on: {open, high, low, close, volume} each. */
    static List<Quote> bars(double[]... values) {
        List<Quote> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            Quote q = new Quote();
            q.date = 20240102 + i;
            q.open = values[i][0];
            q.high = values[i][1];
            q.low = values[i][2];
            q.close = values[i][3];
            // The volume column is a double and is truncated to long, so 1000.9 would become 1000.
            q.volume = (long) values[i][4];
            list.add(q);
        }
        return list;
    }

    /**
     * Scans row by row and returns at the first pixel whose full ARGB value equals the colour,
     * alpha included, so a blended edge pixel does not match; it returns false only after checking
     * every pixel.
     */
    static boolean hasColor(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }
}
