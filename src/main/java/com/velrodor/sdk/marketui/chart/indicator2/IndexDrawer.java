/*
 * Draws a main-chart index overlay whose computation and painting are delegated to an
 * IndexDataSource. setData turns quotes into IndexItems and hands the source their codes, packed
 * with the type on index markets. setQuotes, setIndexQuote and setIndicatorValues feed the source
 * data, and the last two do so only for a matching request id. getValueRange and drawIndex pass
 * the visible index span to the source, and getLegend looks results up by the same code key.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.market.index.IndexDataSource;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.sdk.indexui.drawer.UPIndexUIBaseDrawer;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexDrawer extends BaseIndicator<IndexDrawer.IndexItem> {
    private IndexDataSource dataSource;
    private final ChartDimens drawSettings = new ChartDimens();
    private final Context context;

    private int indexId;

    /**
     * One row per non-null quote from setData. clearValues sets expired, which makes getLegend
     * return null for that row.
     */
    static class IndexItem {
        int code;
        short type;
        boolean expired = false;
    }

    /**
     * Supplies rise and fall colors to the source's drawing by delegating to drawSettings, so the
     * overlay uses the chart's own up and down colors.
     */
    private UPIndexUIBaseDrawer.ColorPalette sizeProvider = new UPIndexUIBaseDrawer.ColorPalette() {
        @Override
        public int getFallColor(Context context) {
            return drawSettings.getFallColor(context);
        }

        @Override
        public int getRiseColor(Context context) {
            return drawSettings.getRiseColor(context);
        }
    };

    public IndexDrawer(Context context, IndicatorConfig config, int index, int id) {
        super(context, config, index);

        indexId = id;
        this.context = context;
        dataSource = new IndexDataSource(
                context, MarketDrawUtils.getPriceDigits(index)
        );
        // All three storage keys include indexId, so drawers with different ids keep separate
        // config, icon and data entries in their sources.
        dataSource.setConfigKey("kline_main_index_config_" + indexId);
        dataSource.setIconKey("kline_main_index_icon_" + indexId);
        dataSource.setDataKey("kline_main_index_data_" + indexId);
    }

    public void drawIndex(Canvas canvas, int width, int height, float unitWidth, double unitYCount, Paint paint) {
        // Nothing is drawn until setData has produced at least one item, even if the source
        // already holds data.
        if (items.isEmpty()) {
            return;
        }

        int fromIndex = viewport.getDisplayStartIndex();
        int endIndex = viewport.getDisplayEndIndex();

        // The viewport's max and min plus unitYCount let the source map a value to a y position,
        // and itemWidth sets the horizontal step per candle.
        DrawContext context = new DrawContext(width, height);
        context.canvas = canvas;
        context.paint = paint;
        context.colorPalette = sizeProvider;
        context.maxValue = viewport.getMaxValue();
        context.minValue = viewport.getMinValue();
        context.scale = unitYCount;
        context.itemWidth = unitWidth;

        dataSource.draw(context, fromIndex, endIndex);
    }

    @Override
    public ValueRange getValueRange() {
        final int start = viewport.getDisplayStartIndex();
        final int end = viewport.getDisplayEndIndex();

        double[] range = dataSource.getRange(start, end);

        return new ValueRange(range[0], range[1]);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float itemWidth, double unitYCount, int baseHeight, int candleUnitHeight) {
        // baseHeight and candleUnitHeight become the width and height of the DrawContext.
        drawIndex(canvas, baseHeight, candleUnitHeight, itemWidth, unitYCount, paint);
    }

    @Override
    public LegendData getLegend(final int legendIndex, int priceScale) {
        IndexItem item = legendIndex < 0 ? null : items.get(legendIndex);
        String[] names = null;
        int[] colors = null;

        if (item != null && !item.expired) {
            // The key must be built the same way as in setData, or the lookup misses and no legend
            // is shown.
            long code = MarketTypeUtils.isIndexMarket(getMarketType()) ? MarketDrawUtils.packLongKey(item.code, item.type) : item.code;
            IndexDataSource.IndexResult result = dataSource.getResult(code);
            if (result != null) {
                names = result.names;
                colors = result.colors;
            }
        }
        // A missing result or an empty names array gives null rather than an empty legend.
        if (names != null && names.length > 0) {
            return new LegendData(names, colors);
        }
        return null;
    }

    @Override
    public void clearValues(int count) {
        // Marks the last count items as expired. With 10 items and count 3, indices 7 to 9 are
        // marked; a count above the size clamps start to 0, so every item is marked.
        int start = Math.max(0, items.size() - count);
        int end = items.size();
        for (int i = start; i < end; ++i) {
            items.get(i).expired = true;
        }
    }

    @Override
    public void onSaveState(HashMap<String, Object> state) {
        dataSource.saveState(state);
    }

    @Override
    public void onRestoreState(HashMap<String, Object> state) {
        dataSource.restoreState(state);
    }

    @Override
    public void setIndexQuote(int requestId, IndexData data) {
        // Responses whose request id differs from indexId are dropped and never reach this
        // drawer's source.
        if (requestId != this.indexId) {
            return;
        }

        dataSource.setIndexData(data);
    }

    @Override
    public void setIndicatorValues(int requestId, SparseArray<IndexExtraData> indicatorValues) {
        if (requestId != this.indexId) {
            return;
        }
        dataSource.setExtraData(indicatorValues);
    }

    @Override
    public void setQuotes(List<StockData> data) {
        dataSource.setStockData(data);
    }

    @Override
    public void setData(List<Quote> data) {
        super.setData(data);

        // Items are rebuilt on every call, which also clears any expired flags, and null quotes
        // are skipped.
        items.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); ++i) {
                final Quote quote = data.get(i);
                if (quote != null) {
                    IndexItem item = new IndexItem();
                    item.code = quote.code;
                    item.type = quote.type;
                    items.add(item);
                }
            }
        }

        // Index markets pack code and type into one long with packLongKey, while other markets use
        // the code alone. A null or empty list still sends an empty list to setCodes.
        List<Long> codes = new ArrayList<>();
        if (!items.isEmpty()) {
            for (IndexItem item : items) {
                if (item != null) {
                    if (MarketTypeUtils.isIndexMarket(getMarketType())) {
                        codes.add(MarketDrawUtils.packLongKey(item.code, item.type));
                    } else {
                        codes.add((long) item.code);
                    }
                }
            }
        }
        dataSource.setCodes(codes);
    }
}
