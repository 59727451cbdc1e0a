/*
 * Draws a candlestick chart for the indicator this renderer registers under, where each visible
 * Quote is matched by id to a StockData whose latestBar supplies the candle, the stats row and the
 * up or down markers. Data arrives through onBindValue or onBindSummary, and both rebuild the id
 * lookup; onBindLabels supplies the visible quotes, and onReset turns both into the price range
 * that every pixel mapping uses. The drawing passes draw the summary labels, grid, candles and
 * markers. Taps on the theme or stock label open picker dialogs, whose open state switches the
 * label's drop icon. LtgzData holds the lists and the current selections behind those dialogs.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.base.BaseDialog;
import com.velrodor.sdk.marketui.base.ItemPickerDialog;
import com.velrodor.sdk.marketui.base.StockSearchDialog;
import com.velrodor.sdk.marketui.base.WidthDialog;
import com.velrodor.sdk.marketui.chart.ChartRenderer;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.Callback;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.HitLabel;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.TagIcon;
import com.velrodor.sdk.marketui.search.StockFilter;
import com.velrodor.sdk.marketui.pool.ObjectPool;
import com.velrodor.sdk.marketui.util.AccessUtils;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * LTGZ 指标渲染：绘制K线、连板信息及标记，并提供主题/个股选择
 */
public class LtgzRenderer extends BaseIndicator<Quote> implements ChartRenderer {

    /**
     * Null until setDialogHosts is called, and onClick opens no dialog while it is null.
     */
    private FragmentManager fragmentManager;

    /**
     * Handed unchanged to each new dialog, so selections are handled by whoever called
     * setDialogHosts.
     */
    private ItemPickerDialog.OnItemSelectedListener themeListener;
    private StockSearchDialog.OnStockSelectListener stockListener;

    /**
     * Current bound data, replaced by onBindValue and onBindSummary and written back out by
     * onBindDetail.
     */
    private LtgzData data;
    /**
     * Lookup from StockData.id to its data, matched against Quote.id when drawing; it is rebuilt
     * in full whenever data is bound.
     */
    private SparseArray<StockData> quotes = new SparseArray<>();

    /**
     * Colour values are resolved once in the constructor, so a later theme or resource change does
     * not reach these fields.
     */
    private int boardTextColor;
    private int volumeTextColor;
    private int flagColorOne;
    private int flagColorTwo;
    private int flagColorThree;

    /**
     * Reused TagIcon objects for the markers; each frame takes them here and returns them after
     * drawing.
     */
    private ObjectPool<TagIcon> markerPool;
    /**
     * Decoded on first use in drawMarkers and then kept for every later frame.
     */
    private Bitmap upBitmap;
    private Bitmap downBitmap;

    /**
     * Reused each frame: buildLabels rewrites their text and icon, and isIconTouched and onClick
     * hit-test them.
     */
    private HitLabel themeLabel = new HitLabel();
    private HitLabel stockLabel = new HitLabel();

    /**
     * Scratch rectangle for the candle body, reset for each bar so drawing allocates none.
     */
    private RectF rect = new RectF();

    /**
     * Set while the matching dialog is showing, which makes buildLabels pick the open drop icon.
     */
    private boolean themeDialogShown = false;
    private boolean stockDialogShown = false;

    public LtgzRenderer(Context context, Callback callback, int graphType) {
        super(context, callback, graphType, 0L);

        boardTextColor = ContextCompat.getColor(context, ChartColors.BOARD_TEXT_COLOR);
        volumeTextColor = ContextCompat.getColor(context, ChartColors.VOLUME_TEXT_COLOR);

        flagColorOne = ContextCompat.getColor(context, ChartColors.FLAG_COLOR_ONE);
        flagColorTwo = ContextCompat.getColor(context, ChartColors.FLAG_COLOR_TWO);
        flagColorThree = ContextCompat.getColor(context, ChartColors.FLAG_COLOR_THREE);

        // The factory builds a fresh TagIcon whenever the pool has none free.
        markerPool = new ObjectPool<>(200, new ObjectPool.PoolFactory<TagIcon>() {
            @Override
            public TagIcon create() {
                return new TagIcon();
            }
        });
    }

    /**
     * Recomputes maxValue and minValue from the open, close, high and low of each shown bar, then
     * pads them by 8 percent of the range. For example, a high of 10.5 and a low of 9.5 give an
     * offset of 0.08, so the range becomes 9.42 to 10.58.
     */
    @Override
    public void onReset() {
        // With no visible quotes the previous range is kept as it was.
        if (visibleData.isEmpty()) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        // Only the displayed window is scanned, so the range follows scrolling and zoom.
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        boolean hasData = false;
        for (int i = startIndex; i < endIndex; i++) {
            Quote info = visibleData.get(i);
            if (info == null) {
                continue;
            }
            // Quotes with no matching data or no latestBar add nothing to the range.
            StockData quoteData = quotes.get(info.id);
            if (quoteData == null || quoteData.latestBar == null) {
                continue;
            }
            maxValue = Math.max(maxValue, quoteData.latestBar.open);
            maxValue = Math.max(maxValue, quoteData.latestBar.close);
            maxValue = Math.max(maxValue, quoteData.latestBar.high);
            maxValue = Math.max(maxValue, quoteData.latestBar.low);
            minValue = Math.min(minValue, quoteData.latestBar.open);
            minValue = Math.min(minValue, quoteData.latestBar.close);
            minValue = Math.min(minValue, quoteData.latestBar.high);
            minValue = Math.min(minValue, quoteData.latestBar.low);
            if (!hasData) {
                hasData = true;
            }
        }
        // If no bar was found the range is centred on zero, and the 0.01 floor below then gives
        // -0.01 to 0.01, so the range never has zero height.
        if (!hasData) {
            minValue = 0;
            maxValue = 0;
        }
        // The 0.01 floor also covers a flat window, such as every price at 10, which becomes 9.99
        // to 10.01.
        float offset = (float) Math.max((maxValue - minValue) * 0.08, 0.01);
        maxValue += offset;
        minValue -= offset;
    }

    @Override
    public void onBindValue(int i, Object o) {
        switch (i) {
            // This value key is the same number that getIndicatorId returns.
            case 4032:
                // The cast needs an LtgzData or null; a null value leaves quotes empty, so every
                // bar is skipped.
                data = (LtgzData) o;
                // The lookup is cleared before filling, so ids from the old data do not remain;
                // with a duplicate id the later entry replaces the earlier one.
                quotes.clear();
                if (data != null && data.quoteList != null) {
                    for (StockData quoteData : data.quoteList) {
                        quotes.put(quoteData.id, quoteData);
                    }
                }
                onReset();
                break;
        }
    }

    @Override
    public void onBindLabels(List<Quote> datas) {
        super.onBindLabels(datas);
        // The visible list is copied, so later changes to the caller's list do not affect it; a
        // null list leaves it empty.
        visibleData.clear();
        if (datas != null) {
            visibleData.addAll(datas);
        }
        clearValues(5);
        // The range is recomputed because the set of visible quotes changed.
        onReset();
    }

    @Override
    public int getIndicatorId() {
        return 4032;
    }

    @Override
    public String formatYValue(float y, int viewHeight) {
        double max = maxValue;
        // Maps a pixel y linearly from maxValue at the top to minValue at the bottom. For example,
        // with 9.42 to 10.58 and y at half of viewHeight, the result is 10.0.
        return NumberFormatter.formatPrice(max - (max - minValue) * y / viewHeight, callback.getPrecise());
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawSummary(canvas, paint, width);
    }

    /**
     * The grid is drawn before the markers, so the candles sit on top of the division lines.
     */
    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        // The horizontal step per item and the vertical scale are both passed into drawMarkers for
        // its pixel mapping.
        float scaleX = getItemSpacing(width);
        double scaleY = scaleValue(height);
        drawGrid(canvas, paint, width, height);
        drawMarkers(canvas, paint, scaleX, scaleY, width, height);
    }

    @Override
    public void onBindSummary(HashMap<String, Object> params) {
        // Reads back what onBindDetail stored under the same key. A missing entry leaves the
        // current data unchanged, and unlike onBindValue this does not call onReset.
        LtgzData data = (LtgzData) params.get("kline_ltgz_render");
        if (data != null) {
            this.data = data;
            quotes.clear();
            if (data.quoteList != null) {
                for (StockData quoteData : data.quoteList) {
                    quotes.put(quoteData.id, quoteData);
                }
            }
        }
    }

    /**
     * Stores the current data so that a later onBindSummary can restore it; nothing is written
     * when no data is bound.
     */
    @Override
    public void onBindDetail(HashMap<String, Object> params) {
        if (data != null) {
            params.put("kline_ltgz_render", data);
        }
    }

    @Override
    public boolean isIconTouched(float x, float y) {
        if (themeLabel.contains(x, y)) {
            return true;
        }
        if (stockLabel.contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * The theme label is checked first, so a point inside both labels opens only the theme dialog.
     */
    @Override
    public void onClick(float x, float y) {
        if (themeLabel.contains(x, y)) {
            // A dialog opens only when data is bound, setDialogHosts has supplied a
            // FragmentManager and the permission check passes.
            if (data != null && fragmentManager != null && AccessUtils.hasPermission(context)) {
                showThemeDialog(data.themes, data.selectedTheme, fragmentManager);
            }
        } else if (stockLabel.contains(x, y)) {
            if (data != null && fragmentManager != null && AccessUtils.hasPermission(context)) {
                showStockDialog(data.stockFilter, data.stocks, data.pendingStock, data.selectedStock, fragmentManager);
            }
        }
    }

    /**
     * Must be called before taps can open either dialog; the listeners are attached to each dialog
     * at the moment it is created.
     */
    public void setDialogHosts(FragmentManager fragmentManager, ItemPickerDialog.OnItemSelectedListener themeListener, StockSearchDialog.OnStockSelectListener stockListener) {
        this.fragmentManager = fragmentManager;
        this.themeListener = themeListener;
        this.stockListener = stockListener;
    }

    /**
     * Builds a new picker on every tap, then marks it shown and redraws so the label shows the
     * open icon. The dismiss listener clears the flag and redraws again.
     */
    private void showThemeDialog(List<Stock2> themes, Stock2 selected, FragmentManager fragmentManager) {
        ItemPickerDialog dialog = new ItemPickerDialog();
        dialog.setItems(themes, selected);
        dialog.setOnItemSelectedListener(themeListener);
        dialog.setDismissListener(new WidthDialog.DismissListener() {
            @Override
            public void onDismissed(WidthDialog dialog) {
                themeDialogShown = false;
                invalidate();
            }
        });
        dialog.show(fragmentManager, "ltgz_theme_select_dialog");
        themeDialogShown = true;
        invalidate();
    }

    /**
     * Works the same way as showThemeDialog, but the search dialog also receives the filter built
     * by LtgzData.setStocks and the pending stock.
     */
    private void showStockDialog(StockFilter filter,
                                 List<Stock2> stocks, Stock2 pendingStock, Stock2 selected, FragmentManager fragmentManager) {
        StockSearchDialog dialog = new StockSearchDialog();
        dialog.setSearchEngine(filter);
        dialog.setStocks(stocks, pendingStock, selected);
        dialog.setStockSelectListener(stockListener);
        dialog.setDismissListener(new BaseDialog.DismissListener() {
            @Override
            public void onDismissed(BaseDialog dialog) {
                stockDialogShown = false;
                invalidate();
            }
        });
        dialog.show(fragmentManager, "ltgz_stock_select_dialog");
        stockDialogShown = true;
        invalidate();
    }

    private void drawSummary(Canvas canvas, Paint paint, int width) {
        // The highlighted label is the item under the touch, found from the chart width.
        Quote info = getItemAt(visibleData, width);
        // The stats come from the data matched to that item's id, and a missing match shows
        // placeholders.
        StockData quoteData = info != null ? quotes.get(info.id) : null;
        int precise = callback.getPrecise();

        String[] values;
        int[] valueColors;
        // The three rows show the change percent, coloured by QuoteUtils from its value, the board
        // count and the volume; the last two use fixed colours.
        if (quoteData != null && quoteData.latestBar != null) {
            values = new String[3];
            values[0] = "涨幅:" + NumberFormatter.formatPercent(quoteData.latestBar.change, precise, true);
            values[1] = quoteData.latestBar.boardCount + "连板";
            values[2] = "成交量:" + NumberFormatter.formatVolume(quoteData.latestBar.volume);
            valueColors = new int[] {
                QuoteUtils.getColorForValue(context, quoteData.latestBar.change),
                boardTextColor, volumeTextColor};
        } else {
            // The placeholder row uses the flat colour in place of a change-based colour.
            values = new String[3];
            values[0] = "涨幅:--";
            values[1] = "--连板";
            values[2] = "成交量:--";
            valueColors = new int[] {
                QuoteUtils.getFlatColor(context),
                boardTextColor, volumeTextColor};
        }
        // The theme and stock labels are passed as the hit labels drawn with these rows.
        super.drawTextRows(canvas, paint, buildLabels(), values, valueColors, null);
    }

    /**
     * Rebuilds both label texts and icons on each call. An empty name shows "--", a name without
     * permission is masked, and a longer name is cut to six characters, so "ABCDEFGH" becomes
     * "ABCDEF".
     */
    private HitLabel[] buildLabels() {
        boolean hasPermission = AccessUtils.hasPermission(context);
        themeLabel.text = null;
        if (data != null && data.selectedTheme != null) {
            themeLabel.text = data.selectedTheme.name;
        }
        // The "--" case is checked first, so it shows even without permission, and the mask
        // replaces only a real name.
        if (TextUtils.isEmpty(themeLabel.text)) {
            themeLabel.text = "--";
        } else if (!hasPermission) {
            themeLabel.text = "******";
        } else if (themeLabel.text.length() > 6) {
            themeLabel.text = themeLabel.text.substring(0, 6);
        }

        // The icon is decoded from resources on every call, and without permission no icon is
        // shown.
        if (hasPermission) {
            themeLabel.icon = BitmapFactory.decodeResource(context.getResources(), themeDialogShown ? ChartDrawables.ICON_DROP_OPEN : ChartDrawables.ICON_DROP_CLOSED);
        } else {
            themeLabel.icon = null;
        }

        stockLabel.text = null;
        if (data != null && data.selectedStock != null) {
            stockLabel.text = data.selectedStock.name;
        }
        if (TextUtils.isEmpty(stockLabel.text)) {
            stockLabel.text = "--";
        } else if (!hasPermission) {
            stockLabel.text = "******";
        } else if (stockLabel.text.length() > 6) {
            stockLabel.text = stockLabel.text.substring(0, 6);
        }

        if (hasPermission) {
            stockLabel.icon = BitmapFactory.decodeResource(context.getResources(), stockDialogShown ? ChartDrawables.ICON_DROP_OPEN : ChartDrawables.ICON_DROP_CLOSED);
        } else {
            stockLabel.icon = null;
        }
        return new HitLabel[] {themeLabel, stockLabel};
    }

    /**
     * Splits the width into thirds and draws only the two inner lines, so a width of 300 gives
     * lines at x 100 and 200; i = 0 and i = 3 are skipped.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        float divisionWidth = width / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);
        for (int i = 0; i < 4; i++) {
            float x = i * divisionWidth;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    /**
     * Draws one candle for each matched bar in the displayed window and collects the up and down
     * markers for a single batch draw at the end.
     */
    private void drawMarkers(Canvas canvas, Paint paint, float scaleX, double scaleY, int width, int height) {
        float barWidth = getScaledBarGap();
        // Half an item step, which puts the wick and the markers at the centre of the slot.
        float lineOffset = scaleX / 2;

        paint.setStrokeWidth(2.0f);

        List<TagIcon> tagIcons = new ArrayList<>();
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        for (int i = startIndex; i < endIndex; i++) {
            Quote info = visibleData.get(i);
            if (info == null) {
                continue;
            }
            StockData quoteData = quotes.get(info.id);
            if (quoteData == null || quoteData.latestBar == null) {
                continue;
            }
            // Slots are counted from the first displayed index, so the first shown bar starts at x
            // 0.
            float left = (i - startIndex) * scaleX;
            // Here open is the pixel y of the body top (the larger of open and close) and close is
            // its bottom, because a higher price maps to a smaller y.
            float open = (float) ((maxValue - Math.max(quoteData.latestBar.open, quoteData.latestBar.close)) * scaleY);
            float close = (float) ((maxValue - Math.min(quoteData.latestBar.open, quoteData.latestBar.close)) * scaleY);
            float high = (float) ((maxValue - quoteData.latestBar.high) * scaleY);
            float low = (float) ((maxValue - quoteData.latestBar.low) * scaleY);
            // The base colour comes from QuoteUtils, comparing close with open.
            int color = QuoteUtils.getColorForChange(context, quoteData.latestBar.close, quoteData.latestBar.open);
            // The body is inset by half the bar gap on each side of its slot.
            rect.set(left + barWidth / 2, open, left + scaleX - barWidth / 2, close);

            // Bars with all three flags at zero use the change colour; any other bar goes through
            // the flag colours.
            if (quoteData.latestBar.flagOne == 0 && quoteData.latestBar.flagTwo == 0 && quoteData.latestBar.flagThree == 0) {
                drawCandle(canvas, paint, rect, lineOffset, left, quoteData.latestBar, open, close, high, low, color);
            } else {
                drawFlaggedCandle(canvas, paint, rect, lineOffset, left, quoteData.latestBar, open, close, high, low, color);
            }

            if (quoteData.latestBar.topMarker == 1) {
                // Each marker taken from the pool is reset field by field here, so nothing from
                // its previous use remains.
                TagIcon marker = markerPool.obtain();
                if (upBitmap == null) {
                    upBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.ICON_UP);
                }
                marker.bitmap = upBitmap;
                marker.offset = left + lineOffset;
                marker.padding = QuoteUtils.getUpColor(context);
                marker.enabled = true;
                // The TagIcon fields scale and angle receive the high and low pixel y of this bar.
                marker.scale = high;
                marker.angle = low;
                tagIcons.add(marker);
            }

            if (quoteData.latestBar.bottomMarker == 1) {
                TagIcon marker = markerPool.obtain();
                if (downBitmap == null) {
                    downBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.ICON_DOWN);
                }
                marker.bitmap = downBitmap;
                marker.offset = left + lineOffset;
                marker.padding = QuoteUtils.getDownColor(context);
                // Bottom markers differ from top markers in bitmap, colour and enabled, which is
                // false here.
                marker.enabled = false;
                marker.scale = high;
                marker.angle = low;
                tagIcons.add(marker);
            }
        }
        // All markers are released straight after this call, so their fields may be overwritten on
        // the next frame.
        MarketDrawUtils.drawBitmapMarkers(canvas, paint, width, height, tagIcons);
        for (TagIcon tagIcon : tagIcons) {
            markerPool.release(tagIcon);
        }
    }

    /**
     * Bodies shorter than 2 pixels are drawn as a horizontal line at their centre. A falling bar
     * (open above close) is filled, while a rising or unchanged bar is drawn as an outline.
     */
    private void drawCandle(Canvas canvas, Paint paint, RectF rect, float lineOffset, float left, StockData.KlineBar bar, float open, float close, float high, float low, int color) {
        paint.setColor(color);
        if (close - open < 2.0f) {
            float center = rect.centerY();
            canvas.drawLine(rect.left, center, rect.right, center, paint);
        } else {
            if (bar.open > bar.close) {
                canvas.drawRect(rect, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }

        // The upper wick is drawn only when the high is above the body top; the lower wick
        // likewise only when the low is below its bottom.
        if (high < open) {
            float x = left + lineOffset;
            canvas.drawLine(x, high, x, open, paint);
        }
        if (low > close) {
            float x = left + lineOffset;
            canvas.drawLine(x, close, x, low, paint);
        }
    }

    /**
     * Flag colours take priority in the order one, two, three, and the first positive flag wins.
     * If no flag is positive, the change colour passed in is kept.
     */
    private void drawFlaggedCandle(Canvas canvas, Paint paint, RectF rect, float lineOffset, float left, StockData.KlineBar bar, float open, float close, float high, float low, int color) {
        if (bar.flagOne > 0) {
            color = flagColorOne;
        } else if (bar.flagTwo > 0) {
            color = flagColorTwo;
        } else if (bar.flagThree > 0) {
            color = flagColorThree;
        }
        // Thin bodies are drawn as a line, the same as in drawCandle.
        if (close - open < 2.0f) {
            paint.setColor(color);
            float center = rect.centerY();
            canvas.drawLine(rect.left, center, rect.right, center, paint);
        } else {
            // The body is filled with the flag colour and then outlined in black, with the style
            // put back to FILL for later drawing.
            paint.setColor(color);
            canvas.drawRect(rect, paint);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        // The colour is set again because the outline step left the paint black.
        paint.setColor(color);
        if (high < open) {
            float x = left + lineOffset;
            canvas.drawLine(x, high, x, open, paint);
        }
        if (low > close) {
            float x = left + lineOffset;
            canvas.drawLine(x, close, x, low, paint);
        }
    }

    /**
     * Holds the chart bars plus the theme and stock lists with their selections. The lists start
     * empty and are refilled in place by the setters.
     */
    public static class LtgzData {
        public List<Stock2> themes = new ArrayList<>();
        public List<Stock2> stocks = new ArrayList<>();
        public StockFilter stockFilter = new StockFilter();
        public List<StockData> quoteList = new ArrayList<>();

        public Stock2 selectedTheme;
        public Stock2 pendingStock;
        public Stock2 selectedStock;

        public LtgzData() {
        }

        /**
         * The list is copied into the existing one; null gives an empty list.
         */
        public void setQuotes(List<StockData> quoteList) {
            this.quoteList.clear();
            if (quoteList != null) {
                this.quoteList.addAll(quoteList);
            }
        }

        /**
         * Keeps the selected theme if the new list has one with the same market and code;
         * otherwise the first theme is selected. An empty list clears the selection.
         */
        public void setThemes(List<Stock2> themes) {
            this.themes.clear();
            if (themes != null) {
                this.themes.addAll(themes);
            }

            if (selectedTheme == null) {
                if (!this.themes.isEmpty()) {
                    selectedTheme = this.themes.get(0);
                }
            } else {
                if (!this.themes.isEmpty()) {
                    boolean exists = false;
                    for (Stock2 info : this.themes) {
                        if (info.market == selectedTheme.market
                            && TextUtils.equals(info.code, selectedTheme.code)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        selectedTheme = this.themes.get(0);
                    }
                } else {
                    selectedTheme = null;
                }
            }
        }

        /**
         * Chooses the stock in this order: the current selection if it is still in the list, then
         * pendingStock, then the first stock. changeTheme drops the current selection first. The
         * filter used by the search dialog is then rebuilt from the list.
         */
        public void setStocks(List<Stock2> stocks, Stock2 pendingStock, boolean changeTheme) {
            this.stocks.clear();
            if (stocks != null) {
                this.stocks.addAll(stocks);
            }

            this.pendingStock = pendingStock;

            // Clearing here means a new theme starts from the pending stock or the first stock,
            // not from the old choice.
            if (changeTheme) {
                this.selectedStock = null;
            }

            // With no current selection and an empty list, a non-null pendingStock is still
            // selected.
            if (selectedStock == null) {
                if (pendingStock != null) {
                    selectedStock = pendingStock;
                } else if (!this.stocks.isEmpty()) {
                    selectedStock = this.stocks.get(0);
                }
            } else {
                // A current selection with an empty list is cleared, even if pendingStock is set.
                if (!this.stocks.isEmpty()) {
                    boolean exists = false;
                    for (Stock2 info : this.stocks) {
                        if (info != null && info.market == selectedStock.market
                            && TextUtils.equals(info.code, selectedStock.code)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        if (pendingStock != null) {
                            selectedStock = pendingStock;
                        } else {
                            selectedStock = this.stocks.get(0);
                        }
                    }
                } else {
                    selectedStock = null;
                }
            }

            // Null entries are skipped, so the filter holds only the real stocks.
            List<StockFilter.StockFilterItem> values = new ArrayList<>();
            for (Stock2 info : this.stocks) {
                if (info != null) {
                    values.add(new StockFilter.StockFilterItem(info.market, info.code, info.name));
                }
            }
            this.stockFilter.setItems(values);
        }
    }
}
