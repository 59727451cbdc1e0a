/*
 * Draws a bitmap marker at each visible quote whose StockData carries up or down signal flags.
 * setData keeps the quotes themselves as slots, and drawIcons looks each one up in stockMap by
 * key. For each flag it fills a pooled TagIcon with x, the high and low y, a colour and a bitmap.
 * It hands the list to MarketDrawUtils.drawBitmapMarkers, then returns every icon to the pool.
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
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.pool.ObjectPool;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信号图标指标，用于绘制上下两类信号图标。
 */
public class SignalIconRenderer extends BaseIndicator<Quote> {

    /** 图标绘制参数的对象池 */
    private ObjectPool<AbstractChartRenderer.TagIcon> iconPool = new ObjectPool<>(200, new ObjectPool.PoolFactory<AbstractChartRenderer.TagIcon>() {
        @Override
        public AbstractChartRenderer.TagIcon create() {
            return new AbstractChartRenderer.TagIcon();
        }
    });

    /**
     * Decoded from resources the first time a matching signal is drawn, then reused for every
     * later draw.
     */
    private Bitmap upBitmap;
    private Bitmap downBitmap;

    public SignalIconRenderer(Context context, IndicatorConfig config, int index) {
        super(context, config, index);
    }

    /**
     * 绘制信号图标。
     */
    private void drawIcons(Canvas canvas, Paint paint, float itemWidth, double scale, int width, int height) {
        float halfItemWidth = itemWidth / 2f;
        double maxValue = parentChart.getMaxValue();

        int startIndex = parentChart.getDisplayStartIndex();
        int endIndex = parentChart.getDisplayEndIndex();
        List<AbstractChartRenderer.TagIcon> tagIcons = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++) {
            // Slots may hold null quotes, since setData copies the list as given; null quotes and
            // quotes without signal flags are skipped.
            Quote s = slots.get(i);
            StockData d = s == null ? null : stockMap.get(s.key);
            StockData.SignalFlags flags = d == null ? null : d.signal;
            if (flags == null) {
                continue;
            }
            float x = halfItemWidth + itemWidth * (i - startIndex);
            // top and bottom are the y of the quote's high and low, using the chart's (max -
            // value) * scale mapping.
            float top = (float)((maxValue - s.high) * scale);
            float bottom = (float)((maxValue - s.low) * scale);
            if (flags.up) {
                AbstractChartRenderer.TagIcon icon = iconPool.create();
                if (upBitmap == null) {
                    upBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.signal_up);
                }
                // Fields are filled as the marker drawer reads them. padding carries the colour,
                // scale and angle carry the high and low y, and enabled is true for up icons and
                // false for down ones.
                icon.bitmap = upBitmap;
                icon.offset = x;
                icon.padding = QuoteUtils.getUpColor(context);
                icon.enabled = true;
                icon.scale = top;
                icon.angle = bottom;
                tagIcons.add(icon);
            }
            // A quote with both flags adds two icons at the same x.
            if (d.signal.down) {
                AbstractChartRenderer.TagIcon icon = iconPool.create();
                if (downBitmap == null) {
                    downBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.signal_down);
                }
                icon.bitmap = downBitmap;
                icon.offset = x;
                icon.padding = QuoteUtils.getDownColor(context);
                icon.enabled = false;
                icon.scale = top;
                icon.angle = bottom;
                tagIcons.add(icon);
            }
        }
        MarketDrawUtils.drawBitmapMarkers(canvas, paint, width, height, tagIcons);
        // Icons go back to the pool as soon as drawing returns, so the next draw can hand out the
        // same objects again.
        for (AbstractChartRenderer.TagIcon ti : tagIcons) {
            iconPool.release(ti);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float itemWidth, double scale, int width, int height) {
        // Nothing is drawn until both the quotes and the stock data are present.
        if (slots.isEmpty() || stockMap.size() <= 0) {
            return;
        }
        drawIcons(canvas, paint, itemWidth, scale, width, height);
    }

    @Override
    public void setData(List<Quote> quotes) {
        // super.setData runs first; the slots are then replaced with the quotes in order, nulls
        // included.
        super.setData(quotes);
        slots.clear();
        if (quotes != null) {
            slots.addAll(quotes);
        }
    }
}
