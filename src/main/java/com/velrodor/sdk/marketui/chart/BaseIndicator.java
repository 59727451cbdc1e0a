package com.velrodor.sdk.marketui.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An overlay drawn inside a K-line main chart (KlineMainRenderer). The host chart hands in its
 * window and scale through IndicatorConfig; the overlay keeps its own points in dataList and the
 * indicator records of the bars (StockData) by id.
 * <p>
 * Subclasses override the hooks: drawing is draw (drawBackground runs before the candles), the
 * range getValueRange, the legend getLegend; setData takes the bars and setQuotes the indicator
 * records.
 */
public abstract class BaseIndicator<T> {

    /**
     * What an overlay reads from the chart that hosts it.
     */
    public interface IndicatorConfig {
        double getMaxValue();

        double getMinValue();

        int getDisplayStartIndex();

        int getDisplayEndIndex();

        int getPrecise();

        float getItemSpacing(int width);

        /**
         * The gap between two bars at the current zoom (none for a minute chart).
         */
        float getScaledBarGap();

        /**
         * Asks the host view to draw again.
         */
        void invalidate();
    }

    /**
     * The low and high of an overlay's values in the displayed window.
     */
    public static class ValueRange {
        public double max;
        public double min;

        public ValueRange(double max, double min) {
            this.max = max;
            this.min = min;
        }
    }

    /**
     * Texts of the chart title row with their colours (0 = the theme's text colour) and icons.
     */
    public static class LegendData {
        public String[] texts;
        public int[] colors;
        public Bitmap[] icons;

        public LegendData(String[] texts, int[] colors) {
            this(texts, colors, null);
        }

        public LegendData(String[] texts, int[] colors, Bitmap[] icons) {
            this.texts = texts;
            this.colors = colors;
            this.icons = icons;
        }
    }

    /**
     * A signal icon at x for a bar whose high and low sit at highY and lowY: an upward signal is
     * drawn below the bar, another above it.
     */
    public static class Marker {
        public float x;
        public int color;
        public Bitmap bitmap;
        public boolean upward;
        public float highY;
        public float lowY;

        public Marker(float x, int color) {
            this.x = x;
            this.color = color;
        }
    }

    public final Context context;
    public final Context mContext;
    public final ChartDimens theme = new ChartDimens();
    public final ChartDimens mColors = theme;
    public final Colors colors = new Colors();

    /**
     * The host chart, under the names the overlays read it by.
     */
    public final IndicatorConfig chart;
    public final IndicatorConfig viewport;
    public final IndicatorConfig mViewport;
    public final IndicatorConfig parentChart;

    /**
     * The overlay's points, under the names the overlays keep them by.
     */
    public final ArrayList<T> dataList = new ArrayList<>();
    public final ArrayList<T> samples = dataList;
    public final ArrayList<T> emptyItem = dataList;
    public final ArrayList<T> mItems = dataList;
    public final ArrayList<T> slots = dataList;
    public final ArrayList<T> points = dataList;
    public final ArrayList<T> items = dataList;

    /**
     * The indicator records of the bars, keyed by StockData.id (the bar's date).
     */
    public final SparseArray<StockData> dataById = new SparseArray<>();
    public final SparseArray<StockData> stockMap = dataById;
    public final SparseArray<StockData> stockDataMap = dataById;
    public final SparseArray<StockData> mStockDataMap = dataById;
    public final SparseArray<StockData> dataMap = dataById;
    public final SparseArray<StockData> stockData = dataById;

    /**
     * The same records keyed by id and time together (MarketDrawUtils.packIntKey), for minute bars.
     */
    public final LongSparseArray<StockData> dataByKey = new LongSparseArray<>();

    /**
     * The page type of the host chart (MarketTypeUtils).
     */
    private final int marketType;

    public StockQuote stockInfo;
    public StockQuote mStockInfo;
    protected List<Quote> quotes;
    protected float zoom = 1f;
    protected int maxCount;

    public BaseIndicator(Context context, IndicatorConfig config, int marketType) {
        this.context = context;
        this.mContext = context;
        this.chart = config;
        this.viewport = config;
        this.mViewport = config;
        this.parentChart = config;
        this.marketType = marketType;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setStockQuote(StockQuote stockQuote) {
        this.stockInfo = stockQuote;
        this.mStockInfo = stockQuote;
    }

    /**
     * The most bars the overlay marks at once.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * The bars of the host chart. Subclasses rebuild their points here.
     */
    public void setData(List<Quote> data) {
        this.quotes = data;
    }

    /**
     * The minute data of the host minute chart (one entry per day, cycle the page type).
     * Subclasses rebuild their points here.
     */
    public void setData(int cycle, List<MflowRankData> data) {
    }

    /**
     * The indicator records of the bars; they replace the previous ones.
     */
    public void setQuotes(List<StockData> data) {
        dataById.clear();
        dataByKey.clear();
        if (data == null) {
            return;
        }
        for (StockData item : data) {
            if (item == null) {
                continue;
            }
            dataById.put(item.id, item);
            dataByKey.put(MarketDrawUtils.packIntKey(item.id, (short) item.time), item);
        }
    }

    public void setIndexQuote(int requestId, IndexData data) {
    }

    public void setIndicatorValues(int requestId, SparseArray<IndexExtraData> values) {
    }

    public void onBindValue(int requestId, Object value) {
    }

    public void onBindEntries(List<DdeRankItem> entries) {
    }

    public void onSaveState(HashMap<String, Object> state) {
    }

    public void onRestoreState(HashMap<String, Object> state) {
    }

    /**
     * False keeps the overlay out of the drawing pass.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Hides the newest count points (data the user may not see yet).
     */
    public void clearValues(int count) {
    }

    public ValueRange getValueRange() {
        return null;
    }

    public LegendData getLegend(int index, int precise) {
        return null;
    }

    /**
     * Draws under the candles.
     */
    public void drawBackground(Canvas canvas, Paint paint, float itemWidth, double unitHeight, int width, int height) {
    }

    /**
     * Draws the candles in the host's place when this overlay isAvailable; returns their x
     * positions, or null.
     */
    public List<Float> drawWithPositions(Canvas canvas, Paint paint, float itemWidth, double unitHeight, int width, int height) {
        return null;
    }

    /**
     * Draws over the candles: itemWidth per bar from the first displayed bar, unitHeight pixels per
     * value unit below the host's max value.
     */
    public void draw(Canvas canvas, Paint paint, float itemWidth, double unitHeight, int width, int height) {
    }

    protected void drawMarkers(Canvas canvas, Paint paint, int width, int height, List<Marker> markers) {
        MarkerDrawer.drawMarkers(canvas, paint, width, height, markers);
    }

    /**
     * The rise and fall colours of the theme.
     */
    public final class Colors {
        public int upColor(ChartDimens theme) {
            return theme.getUpColor(context);
        }

        public int downColor(ChartDimens theme) {
            return theme.getDownColor(context);
        }
    }
}
