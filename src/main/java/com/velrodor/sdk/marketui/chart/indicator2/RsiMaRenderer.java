/*
 * Draws the ma25, ma125 and ma250 values of each slot's rsiMaData as three polylines and places up
 * or down bitmap markers on slots whose signal is 1 or 2. setData stores one RsiItem per quote
 * with the lookup key parts and the bar's high and low. Each method resolves a slot's StockData
 * through dataByKey or dataById depending on the market type. draw links consecutive valid slots,
 * takes markers from a pool, draws them all after the lines and then returns them to the pool. The
 * value range covers the three averages only, and the rsi value appears only in the legend.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.pool.ObjectPool;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;

import java.util.ArrayList;
import java.util.List;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;

/**
 * RSI 均线叠加指标的渲染程序，并按信号绘制上下标记
 */
public class RsiMaRenderer extends BaseIndicator<RsiMaRenderer.RsiItem> {
    private int upColor;
    private int downColor;
    private int rsiColor;
    private int ma25Color;
    private int ma125Color;
    private int ma250Color;
    /**
     * Decoded from resources on first use in draw and kept for later draws.
     */
    private Bitmap upBitmap;
    private Bitmap downBitmap;
    /**
     * Previous valid slot's pixel points for the three polylines: rsiPoint holds the ma25 point,
     * ma25Point the ma125 point and ma125Point the ma250 point, matching the y values computed in
     * draw.
     */
    private PointF rsiPoint = new PointF();
    private PointF ma25Point = new PointF();
    private PointF ma125Point = new PointF();
    /**
     * Holds TagIcon objects for reuse across draws; draw acquires one per signal and releases all
     * of them after drawing.
     */
    private ObjectPool<AbstractChartRenderer.TagIcon> markerPool;

    public RsiMaRenderer(Context context, IndicatorConfig indicatorConfig, int idx) {
        super(context, indicatorConfig, idx);

        upColor = ContextCompat.getColor(context, ChartColors.rsiUpSignal);
        downColor = ContextCompat.getColor(context, ChartColors.rsiDownSignal);
        rsiColor = ContextCompat.getColor(context, ChartColors.rsiLine);
        ma25Color = ContextCompat.getColor(context, ChartColors.rsiMa25);
        ma125Color = ContextCompat.getColor(context, ChartColors.rsiMa125);
        ma250Color = ContextCompat.getColor(context, ChartColors.rsiMa250);
        markerPool = new ObjectPool<>(200, new ObjectPool.PoolFactory<AbstractChartRenderer.TagIcon>() {
            @Override
            public AbstractChartRenderer.TagIcon create() {
                return new AbstractChartRenderer.TagIcon();
            }
        });
    }

    @Override
    public ValueRange getValueRange() {
        // Starts inverted so the first valid slot sets both bounds; with no valid slot the range
        // stays at max -Double.MAX_VALUE and min Double.MAX_VALUE.
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int i = parentChart.getDisplayStartIndex(), end = parentChart.getDisplayEndIndex(); i < end; ++i) {
            RsiItem item = emptyItem.get(i);
            // Slots for null quotes hold null and are skipped here, in draw and in getLegend.
            if (item != null) {
                StockData stock = null;
                // Long-key markets look data up by stock id and period packed together, others by
                // stock id alone. draw and getLegend make the same choice, so range, lines and
                // legend read the same record.
                if (MarketTypeUtils.isLongKeyMarket(getMarketType())) {
                    //按市场类型决定取数据的方式
                    stock = dataByKey.get(MarketDrawUtils.packIntKey(item.stockId, item.period));
                } else {
                    stock = dataById.get(item.stockId);
                }
                if (stock != null && stock.rsiMaData != null) {
                    // Only the three averages are measured, so an rsi value outside them would
                    // fall off the scale.
                    max = MathUtil.max(max, stock.rsiMaData.ma25, stock.rsiMaData.ma125, stock.rsiMaData.ma250);
                    min = MathUtil.min(min, stock.rsiMaData.ma25, stock.rsiMaData.ma125, stock.rsiMaData.ma250);
                }
            }
        }
        return new ValueRange(max, min);
    }

    @Override
    public void draw(Canvas canvas, Paint painter, float itemWidth, double valueHeight, int width, int height) {
        // Returns only when both lookup maps are empty, since the market type decides which one
        // holds the data.
        if (dataById.size() == 0 && dataByKey.size() == 0) {
            return;
        }

        float halfItemWidth = itemWidth / 2f;
        double maxValue = parentChart.getMaxValue();

        // Set once before the loop, since only the color changes inside it.
        painter.setStrokeWidth(3);
        // Markers are gathered here and drawn after all the lines, so they sit on top of them.
        final List<AbstractChartRenderer.TagIcon> signList = new ArrayList<>();
        // first 只在遇到第一个有效数据后清零，之前不连线
        for (int i = parentChart.getDisplayStartIndex(), start = i, end = parentChart.getDisplayEndIndex(), first = 1; i < end; ++i) {
            final RsiItem item = emptyItem.get(i);
            if (item != null) {
                StockData stock = MarketTypeUtils.isLongKeyMarket(getMarketType()) ? dataByKey.get(MarketDrawUtils.packIntKey(item.stockId, item.period)) : dataById.get(item.stockId);
                if (stock != null) {
                    if (stock.rsiMaData != null) {
                        final float centerX = (i - start) * itemWidth;

                        // y = (maxValue - value) * valueHeight, e.g. maxValue 80, ma25 60 and
                        // valueHeight 3 give rsiY = 60; each variable holds the next longer
                        // average than its name suggests.
                        float rsiY = (float) ((maxValue - stock.rsiMaData.ma25) * valueHeight);
                        float ma25Y = (float) ((maxValue - stock.rsiMaData.ma125) * valueHeight);
                        float ma125Y = (float) ((maxValue - stock.rsiMaData.ma250) * valueHeight);

                        // The first valid slot only stores its points; each later one draws three
                        // segments back to the last stored points, bridging any null or data-less
                        // slots between them.
                        if (first == 1) {
                            first = 0;
                        } else {
                            painter.setColor(ma25Color);
                            canvas.drawLine(rsiPoint.x, rsiPoint.y, centerX + halfItemWidth, rsiY, painter);
                            painter.setColor(ma125Color);
                            canvas.drawLine(ma25Point.x, ma25Point.y, centerX + halfItemWidth, ma25Y, painter);
                            painter.setColor(ma250Color);
                            canvas.drawLine(ma125Point.x, ma125Point.y, centerX + halfItemWidth, ma125Y, painter);
                        }
                        rsiPoint.set(centerX + halfItemWidth, rsiY);
                        ma25Point.set(centerX + halfItemWidth, ma25Y);
                        ma125Point.set(centerX + halfItemWidth, ma125Y);

                        StockData.RsiMaData data = stock.rsiMaData;
                        // Signal 1 makes an up marker and 2 a down marker; any other value adds
                        // none.
                        switch (data.signal) {
                            case 1: {
                                if (upBitmap == null) {
                                    upBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.rsiUpIcon);
                                }

                                // offset gets the slot's center x, padding the signal color, and
                                // scale and angle the y of the bar's high and low in the same
                                // mapping; enabled is true for up markers and false for down ones.
                                AbstractChartRenderer.TagIcon sign = markerPool.acquire();
                                sign.bitmap = upBitmap;
                                sign.offset = centerX + halfItemWidth;
                                sign.padding = upColor;
                                sign.enabled = true;
                                sign.scale = (float) ((maxValue - item.high) * valueHeight);
                                sign.angle = (float) ((maxValue - item.low) * valueHeight);
                                signList.add(sign);
                                break;
                            }
                            case 2: {
                                if (downBitmap == null) {
                                    downBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.rsiDownIcon);
                                }

                                AbstractChartRenderer.TagIcon sign = markerPool.acquire();
                                sign.bitmap = downBitmap;
                                sign.offset = centerX + halfItemWidth;
                                sign.padding = downColor;
                                sign.enabled = false;
                                sign.scale = (float) ((maxValue - item.high) * valueHeight);
                                sign.angle = (float) ((maxValue - item.low) * valueHeight);
                                signList.add(sign);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Every marker goes back to the pool once drawn, so later draws can acquire the same
        // objects again.
        MarketDrawUtils.drawBitmapMarkers(canvas, painter, width, height, signList);
        for (AbstractChartRenderer.TagIcon sign : signList) {
            markerPool.release(sign);
        }
    }

    @Override
    public LegendData getLegend(int idx, int digit) {
        // A negative idx or a null slot leaves stockData null, so every value reads "--".
        RsiItem item = idx < 0 ? null : emptyItem.get(idx);
        StockData stockData = null;
        if (item != null) {
            if (MarketTypeUtils.isLongKeyMarket(getMarketType())) {
                stockData = dataByKey.get(MarketDrawUtils.packIntKey(item.stockId, item.period));
            } else {
                stockData = dataById.get(item.stockId);
            }
        }
        String[] lines = {
                "RSI:" + ((stockData != null && stockData.rsiMaData != null) ? NumberFormatter.format(stockData.rsiMaData.rsi, digit) : "--"),
                "MA25:" + ((stockData != null && stockData.rsiMaData != null) ? NumberFormatter.format(stockData.rsiMaData.ma25, digit) : "--"),
                "MA125:" + ((stockData != null && stockData.rsiMaData != null) ? NumberFormatter.format(stockData.rsiMaData.ma125, digit) : "--"),
                "MA250:" + ((stockData != null && stockData.rsiMaData != null) ? NumberFormatter.format(stockData.rsiMaData.ma250, digit) : "--")
        };
        // One color per entry, in the same order as lines.
        int[] colors = {rsiColor, ma25Color, ma125Color, ma250Color};
        return new LegendData(lines, colors);
    }

    @Override
    public void setData(List<Quote> dataset) {
        super.setData(dataset);
        if (dataset == null) {
            return;
        }
        emptyItem.clear();
        for (int i = 0, size = dataset.size(); i < size; ++i) {
            Quote quote = dataset.get(i);
            // Null quotes keep a null slot, so emptyItem stays aligned with the dataset.
            if (quote == null) {
                emptyItem.add(null);
                continue;
            }
            // high and low are copied for marker placement in draw, while stockId and period form
            // the lookup key.
            RsiItem rsiItem = new RsiItem();
            rsiItem.stockId = quote.stockId;
            rsiItem.period = quote.period;
            rsiItem.high = quote.high;
            rsiItem.low = quote.low;
            emptyItem.add(rsiItem);
        }
    }

    /**
     * Per-slot data kept from the quote; the StockData itself is looked up again at each use.
     */
    static final class RsiItem {
        int stockId;
        short period;
        double high;
        double low;
    }
}
