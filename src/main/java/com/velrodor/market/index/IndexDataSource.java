package com.velrodor.market.index;

import android.content.Context;
import android.util.SparseArray;

import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.model.TitleDrawData;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexData.IndexDataItem;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.indexui.drawer.UPIndexUIBaseDrawer;
import com.velrodor.sdk.indexui.drawer.UPIndexUIColorStickDrawer;
import com.velrodor.sdk.indexui.drawer.UPIndexUIEllipticCylinderDrawer;
import com.velrodor.sdk.indexui.drawer.UPIndexUIIconDrawer;
import com.velrodor.sdk.indexui.drawer.UPIndexUIL2RStickLineDrawer;
import com.velrodor.sdk.indexui.drawer.UPIndexUILineDrawer;
import com.velrodor.sdk.indexui.drawer.UPIndexUINumberDrawer;
import com.velrodor.sdk.indexui.drawer.UPIndexUIStickLineDrawer;
import com.velrodor.sdk.indexui.drawer.UPIndexUITextDrawer;
import com.velrodor.sdk.indexui.drawer.UPIndexUITitleDrawer;
import com.velrodor.sdk.indexui.drawer.UPIndexUIU2DStickLineDrawer;
import com.velrodor.sdk.indexui.drawer.UPIndexUIVerLineDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The data of one cloud index chart and its drawing: the index's drawing items (IndexData, the
 * "config"), the icons and extra values (the "icon" entry), the per-bar formula values
 * (StockData.indexValueMap, the "data" entry) and the keys of the shown slots. Each func type of
 * the items is drawn by its UPIndexUI drawer; the title items give each bar's legend.
 */
public class IndexDataSource {

    /**
     * The legend of one bar: the texts (labels = names) and their colours.
     */
    public static class IndexResult {
        public String[] labels;
        public String[] names;
        public int[] colors;
    }

    private final UPIndexUITitleDrawer titleDrawer;
    private final List<UPIndexUIBaseDrawer<?>> drawers = new ArrayList<>();

    private String configKey;
    private String iconKey;
    private String dataKey;

    private IndexData indexData;
    private SparseArray<IndexExtraData> extraData;
    private List<StockData> stockData;
    private List<Long> keys = new ArrayList<>();

    public IndexDataSource(Context context, int digits) {
        titleDrawer = new UPIndexUITitleDrawer(context);
        drawers.add(new UPIndexUILineDrawer(context));
        drawers.add(new UPIndexUINumberDrawer(context));
        drawers.add(new UPIndexUIColorStickDrawer(context));
        drawers.add(new UPIndexUIStickLineDrawer(context));
        drawers.add(titleDrawer);
        drawers.add(new UPIndexUIVerLineDrawer(context));
        drawers.add(new UPIndexUIIconDrawer(context));
        drawers.add(new UPIndexUIEllipticCylinderDrawer(context));
        drawers.add(new UPIndexUITextDrawer(context));
        drawers.add(new UPIndexUIU2DStickLineDrawer(context));
        drawers.add(new UPIndexUIL2RStickLineDrawer(context));
    }

    /** The state-map key of the drawing items. */
    public void setConfigKey(String key) {
        this.configKey = key;
    }

    /** The state-map key of the icons and extra values. */
    public void setIconKey(String key) {
        this.iconKey = key;
    }

    /** The state-map key of the per-bar values. */
    public void setDataKey(String key) {
        this.dataKey = key;
    }

    public void setIndexData(IndexData data) {
        this.indexData = data;
        rebuild();
    }

    public void bindItemInfo(IndexData data) {
        setIndexData(data);
    }

    public void setExtraData(SparseArray<IndexExtraData> data) {
        this.extraData = data;
        rebuild();
    }

    public void bindExtras(SparseArray<IndexExtraData> data) {
        setExtraData(data);
    }

    public void setStockData(List<StockData> data) {
        this.stockData = data;
        rebuild();
    }

    public void bindStockData(List<StockData> data) {
        setStockData(data);
    }

    /**
     * The keys of the slots, in slot order: a bar's time (one-day minute charts), its date (day
     * K-lines) or date and time packed (multi-day and minute K-lines).
     */
    public void setKeys(List<Long> keys) {
        this.keys = keys != null ? keys : new ArrayList<Long>();
        rebuild();
    }

    public void setCodes(List<Long> codes) {
        setKeys(codes);
    }

    /**
     * Which StockData fields make the keys (the drawers' data constraint): 1 time, 2 date and time
     * packed, 3 date; read off the first key's size.
     */
    private int dataConstraint() {
        long first = keys.isEmpty() || keys.get(0) == null ? 0 : keys.get(0);
        if (first > Integer.MAX_VALUE) {
            return 2;
        }
        // yyyyMMdd dates are 8 digits; times (hhmm or hhmmss) are shorter.
        return first >= 10000000L ? 3 : 1;
    }

    private void rebuild() {
        List<IndexDataItem> items = indexData != null ? indexData.items : null;
        int constraint = dataConstraint();
        for (UPIndexUIBaseDrawer<?> drawer : drawers) {
            drawer.setDataConstraint(constraint);
            drawer.setDrawData(stockData, extraData, items);
            drawer.setKeyList(keys);
            drawer.setNeedReDraw(true);
        }
    }

    private int clampEnd(int end) {
        return Math.min(end, keys.size());
    }

    /**
     * The range of the slots start (inclusive) to end (exclusive): {max, min}; -MAX/+MAX when no
     * drawer has a value there.
     */
    public double[] getRange(int start, int end) {
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        int stop = clampEnd(end);
        if (start >= 0 && start < stop) {
            for (UPIndexUIBaseDrawer<?> drawer : drawers) {
                double[] range = drawer.getMaxMinValues(start, stop);
                if (range != null && range.length >= 2) {
                    max = Math.max(max, range[0]);
                    min = Math.min(min, range[1]);
                }
            }
        }
        return new double[]{max, min};
    }

    public double[] computeMaxMin(int start, int end) {
        return getRange(start, end);
    }

    /**
     * Draws the slots start (inclusive) to end (exclusive), the first slot at the context's
     * offset.
     */
    public void draw(DrawContext drawContext, int start, int end) {
        int stop = clampEnd(end);
        if (drawContext == null || drawContext.canvas == null || start < 0 || start >= stop) {
            return;
        }
        int save = drawContext.canvas.save();
        drawContext.canvas.translate(drawContext.offset, 0);
        for (UPIndexUIBaseDrawer<?> drawer : drawers) {
            drawer.setNeedReDraw(true);
            drawer.onDraw(drawContext, start, stop);
        }
        drawContext.canvas.restoreToCount(save);
    }

    /**
     * The legend of the bar with this key, null when it has none.
     */
    public IndexResult getResult(long key) {
        List<TitleDrawData> titles = titleDrawer.getTitleData(key);
        if (titles == null || titles.isEmpty()) {
            return null;
        }
        IndexResult result = new IndexResult();
        result.labels = new String[titles.size()];
        result.colors = new int[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            result.labels[i] = titles.get(i).text;
            result.colors[i] = titles.get(i).color;
        }
        result.names = result.labels;
        return result;
    }

    /**
     * Takes back the entries written by setDetail (a chart rebuilt from saved state).
     */
    @SuppressWarnings("unchecked")
    public void setSummary(HashMap<String, Object> state) {
        if (state == null) {
            return;
        }
        Object config = configKey != null ? state.get(configKey) : null;
        Object icons = iconKey != null ? state.get(iconKey) : null;
        Object data = dataKey != null ? state.get(dataKey) : null;
        if (config instanceof IndexData) {
            indexData = (IndexData) config;
        }
        if (icons instanceof SparseArray) {
            extraData = (SparseArray<IndexExtraData>) icons;
        }
        if (data instanceof List) {
            stockData = (List<StockData>) data;
        }
        rebuild();
    }

    public void bindSummary(HashMap<String, Object> state) {
        setSummary(state);
    }

    public void saveState(HashMap<String, Object> state) {
        setSummary(state);
    }

    /**
     * Writes the entries this source holds under its keys.
     */
    public void setDetail(HashMap<String, Object> state) {
        if (state == null) {
            return;
        }
        if (configKey != null && indexData != null) {
            state.put(configKey, indexData);
        }
        if (iconKey != null && extraData != null) {
            state.put(iconKey, extraData);
        }
        if (dataKey != null && stockData != null) {
            state.put(dataKey, stockData);
        }
    }

    public void bindDetail(HashMap<String, Object> state) {
        setDetail(state);
    }

    public void restoreState(HashMap<String, Object> state) {
        setDetail(state);
    }
}
