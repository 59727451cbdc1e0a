/*
 * Base for one chart layer that keeps its items in dataList and its index quotes in indexDataMap,
 * and reads the margin, maximum value and visible index range from a required callback. Subclasses
 * must implement drawView and may override the data setters, lockDataIfNecessary, getTitleInfo and
 * computeMaxMin, whose defaults here do nothing or return null. The static drawMark draws icon
 * markers with dashed leader lines through the shared path and effect in DrawCache.
 */
package com.velrodor.sdk.marketui.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.QuoteSnapshot;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartBase<T> {
    public final Context context;
    public final ArrayList<T> dataList = new ArrayList<>();
    public final SparseArray<QuoteSnapshot> indexDataMap = new SparseArray<>();
    public final TrendStyle theme = new TrendStyle();
    public final ChartCallback callback;
    /**
     * Chooses the key for indexDataMap: each snapshot's marketType when true, its subMarket when
     * false.
     */
    private final boolean keyByIndexId;

    public static class ValueRange {
        public double max;
        public double min;

        public ValueRange(double max, double min) {
            this.max = max;
            this.min = min;
        }
    }

    public static class TitleInfo {
        public String[] texts;
        public int[] colors;

        public TitleInfo(String[] texts, int[] colors) {
            this.texts = texts;
            this.colors = colors;
        }
    }

    public interface ChartCallback {
        float getItemMargin();

        double getMaxValue();

        int getDisplayStartIndex();

        int getDisplayEndIndex();
    }

    /**
     * Only callback is checked; a null context is stored as given.
     */
    public ChartBase(Context context, ChartCallback callback, boolean keyByIndexId) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null !");
        }
        this.context = context;
        this.callback = callback;
        this.keyByIndexId = keyByIndexId;
    }

    /**
     * Replaces the whole map: it is cleared first, a null list leaves it empty, and a later
     * snapshot with the same key overwrites an earlier one. Elements must be non-null.
     */
    public void setIndexData(List<QuoteSnapshot> indexDataList) {
        indexDataMap.clear();
        if (indexDataList != null) {
            for (QuoteSnapshot snapshot : indexDataList) {
                if (keyByIndexId) {
                    indexDataMap.put(snapshot.marketType, snapshot);
                } else {
                    indexDataMap.put(snapshot.subMarket, snapshot);
                }
            }
        }
    }

    public void setKLineData(List<KLine> kLineData) {
    }

    public void setMinuteData(int dayCount, List<MinuteData> minuteData) {

    }

    public void lockDataIfNecessary(int lockCount) {
    }

    public abstract void drawView(Canvas canvas, Paint paint, float innerWidth, double unitHeight, int plotWidth, int plotHeight);

    public TitleInfo getTitleInfo(int plotWidth, int plotHeight) {
        return null;
    }

    public ValueRange computeMaxMin() {
        return null;
    }

    /**
     * One marker: x anchors the leader line, which starts at topY when the icon sits below and at
     * bottomY when it sits above. icon must be set before drawMark runs.
     */
    public static class MarkItem {
        public float x;
        public float topY;
        public float bottomY;
        public Bitmap icon;
        /**
         * drawMark may flip this flag and leaves it flipped, so the chosen side carries into the
         * next call.
         */
        public boolean below = true;
        private int lineColor;

        public MarkItem(float x, int lineColor) {
            this.x = x;
            this.lineColor = lineColor;
        }
    }

    /**
     * Each item's side is checked once. Below flips to above when fewer than the icon height plus
     * 23 pixels remain under topY, and above flips to below when bottomY is that close to the top.
     * With plotHeight 400, topY 380 and a 30-pixel icon, 20 < 53, so the icon goes above.
     */
    public static void drawMark(Canvas canvas, Paint paint, int plotWidth, int plotHeight, List<MarkItem> markItems) {
        if (markItems == null || markItems.isEmpty()) {
            return;
        }
        float iconPadding = 23;
        for (MarkItem item : markItems) {
            if (item.below) {
                if (plotHeight - item.topY < item.icon.getHeight() + iconPadding) {
                    item.below = false;
                }
            } else {
                if (item.bottomY < item.icon.getHeight() + iconPadding) {
                    item.below = true;
                }
            }
            // Centres the icon on x, then clamps it inside 0 to plotWidth. With x at 5 and a
            // 40-pixel icon, the left edge is -15 and is clamped to 0, so the leader line bends to
            // the icon centre at 20.
            float iconX = item.x - item.icon.getWidth() / 2.0F;
            if (iconX < 0) {
                iconX = 0;
            } else if (iconX + item.icon.getWidth() > plotWidth) {
                iconX = plotWidth - item.icon.getWidth();
            }
            if (item.below) {
                canvas.drawBitmap(item.icon, iconX, item.topY + iconPadding, paint);
            } else {
                canvas.drawBitmap(item.icon, iconX, item.bottomY - iconPadding - item.icon.getHeight(), paint);
            }
            DrawCache.linePath.reset();
            if (item.below) {
                DrawCache.linePath.moveTo(item.x, item.topY);
                DrawCache.linePath.lineTo(iconX + item.icon.getWidth() / 2.0F, item.topY + iconPadding);
            } else {
                DrawCache.linePath.moveTo(item.x, item.bottomY);
                DrawCache.linePath.lineTo(iconX + item.icon.getWidth() / 2.0F, item.bottomY - iconPadding);
            }
            // After each item the paint is left as FILL with no path effect, but its colour stays
            // lineColor.
            paint.setColor(item.lineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(DrawCache.dashEffect);
            canvas.drawPath(DrawCache.linePath, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
