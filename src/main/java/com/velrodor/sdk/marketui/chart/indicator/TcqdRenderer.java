/*
 * Draws a chart indicator panel with one bar per visible candle, using a per-date ranking record
 * from RenderData. RenderData arrives through onBindValue (id 4031) or onBindSummary, and its list
 * is indexed by date into itemMap. Each draw pass takes the visible Quotes from startIndex to
 * endIndex, looks up their date in itemMap, and places them on a 0–31 value scale where 0 is at
 * the top and larger ranks sit lower. Runs of items flagged as up or down regions become outlined
 * boxes behind the bars. A tappable name label at the top opens a picker dialog over sourceList,
 * and dialogShowing switches the label icon while that dialog is open.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.lib.res.ResDimen;
import com.velrodor.sdk.marketui.base.ItemPickerDialog;
import com.velrodor.sdk.marketui.base.WidthDialog;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.ChartRenderer;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.Callback;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.HitLabel;
import com.velrodor.sdk.marketui.pool.ObjectPool;
import com.velrodor.sdk.marketui.util.AccessUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TcqdRenderer extends BaseIndicator<Quote> implements ChartRenderer {
    /**
     * The value axis runs from minValue2 at the top to maxValue3 at the bottom, a range of 31.
     * Ranks are clamped to 30, so the lowest bar still ends one unit above the bottom edge.
     */
    private int minValue2 = 0;
    private int maxValue3 = 31;
    private RenderData renderData;
    /**
     * Maps Stock2.date to its record so each Quote can be matched by date. If two records share a
     * date, the one put later in the list wins.
     */
    private SparseArray<Stock2> itemMap = new SparseArray<>();

    /**
     * Decoded on the first flag draw and then kept for later draws.
     */
    private Bitmap flagBitmap;
    private int cellPadding;

    private FragmentManager fragmentManager;
    private ItemPickerDialog.OnItemSelectedListener themeOptions;
    /**
     * The one label shared by the info panel and isIconTouched, so taps are tested against the
     * object the last draw filled in.
     */
    private HitLabel labelInfo = new HitLabel();

    private int topLineColor;
    private int rankMidColor;
    private int rankLowColor;
    private int labelColor;
    private int limitUpTextColor;
    private int ladderFillColor;
    private int ladderStrokeColor;
    private int secondaryTextColor;

    private ObjectPool<RectF> rectPool;

    private RectF tempRect = new RectF();

    /**
     * Chooses which icon buildLabels shows; it is set when the picker opens and cleared by the
     * dismiss listener.
     */
    private boolean dialogShowing = false;

    public static class RenderData {
        /**
         * sourceList feeds the picker dialog and the selection, while list holds the per-date
         * records that are drawn.
         */
        public List<Stock2> sourceList = new ArrayList<>();
        public List<Stock2> list = new ArrayList<>();
        public Stock2 selected;

        /**
         * Copies the entries into the existing list, so a null argument leaves it empty rather
         * than null.
         */
        public void setList(List<Stock2> dataList) {
            list.clear();
            if (dataList != null) {
                list.addAll(dataList);
            }
        }

        /**
         * Replaces the choices and then fixes up selected so it always refers to an entry of the
         * new list, or is null when the list is empty.
         */
        public void setSourceList(List<Stock2> dataList) {
            sourceList.clear();
            if (dataList != null) {
                sourceList.addAll(dataList);
            }
            if (selected == null) {
                selected = sourceList.isEmpty() ? null : sourceList.get(0);
            } else {
                if (sourceList.isEmpty()) {
                    selected = null;
                } else {
                    // keep the current selection if it is still in the list, otherwise fall back to the first item
                    boolean exist = false;
                    for (Stock2 item : sourceList) {
                        // Items match on both id and code, so an item with the same id but a
                        // different code counts as a different item.
                        if (item.id == selected.id && TextUtils.equals(item.code, selected.code)) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        selected = sourceList.get(0);
                    }
                }
            }
        }
    }

    public TcqdRenderer(Context context, Callback callback, int viewId) {
        super(context, callback, viewId, 0L);

        limitUpTextColor = ContextCompat.getColor(context, ChartColors.tcqdRankText);
        secondaryTextColor = ContextCompat.getColor(context, ChartColors.tcqdCountText);
        topLineColor = ContextCompat.getColor(context, ChartColors.tcqdRankTop);
        rankMidColor = ContextCompat.getColor(context, ChartColors.tcqdRankMid);
        rankLowColor = ContextCompat.getColor(context, ChartColors.tcqdRankLow);
        ladderFillColor = ContextCompat.getColor(context, ChartColors.tcqdRegionFill);
        ladderStrokeColor = ContextCompat.getColor(context, ChartColors.tcqdRegionStroke);
        labelColor = ContextCompat.getColor(context, ChartColors.tcqdLabel);
        cellPadding = context.getResources().getDimensionPixelSize(ResDimen.cellPadding);

        // The factory makes a fresh RectF whenever the pool needs one; the region drawers take
        // boxes from it and give them back after each draw.
        rectPool = new ObjectPool<>(200, new ObjectPool.PoolFactory<RectF>() {
            @Override
            public RectF create() {
                return new RectF();
            }
        });
    }

    @Override
    public String formatYValue(float value, int height) {
        // Converts a pixel offset back to a value on the 0–31 scale and truncates it to an int.
        // For example, 100 px in a 310 px panel gives 31*100/310 = 10.
        return String.valueOf((int) ((maxValue3 - minValue2) * value / height));
    }

    @Override
    public double scaleValue(int height) {
        double valueRange = maxValue3 - minValue2;
        // Pixels per value unit, so a 310 px panel gives 10 px per rank. A zero range yields 0,
        // which would put every shape at the top.
        return valueRange != 0 ? height / valueRange : 0;
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        drawInfoPanel(canvas, paint, width);
        drawAxisLabels(canvas, paint, width, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {

        // Each pass draws over the previous one: first the threshold line, then both kinds of
        // region box, then the bars, so bars stay visible on top of the boxes.
        float itemSpacing = getItemSpacing(width);
        double valueScale = scaleValue(height);

        drawRankLine(canvas, paint, valueScale, width);
        drawUpRegions(canvas, paint, itemSpacing, valueScale, width, height);
        drawDownRegions(canvas, paint, itemSpacing, valueScale, width, height);
        drawRankBars(canvas, paint, itemSpacing, valueScale, width, height);
    }

    @Override
    public void onBindSummary(HashMap<String, Object> data) {
        RenderData newRenderData = (RenderData) data.get("kline_tcqd_render");
        // A summary without this key keeps the current data and the date index unchanged.
        if (newRenderData != null) {
            this.renderData = newRenderData;

            // The date index is rebuilt from scratch so records from earlier data don't linger.
            itemMap.clear();
            List<Stock2> stock2List = renderData.list;
            if (stock2List != null) {
                for (Stock2 stock2 : stock2List) {
                    itemMap.put(stock2.date, stock2);
                }
            }
        }
    }

    @Override
    public boolean isIconTouched(float x, float y) {
        return labelInfo.contains(x, y);
    }

    @Override
    public void onBindDetail(HashMap<String, Object> detail) {
        if (renderData != null) {
            detail.put("kline_tcqd_render", renderData);
        }
    }

    @Override
    public void onClick(float x, float y) {
        // The picker needs both bound data and a FragmentManager from setThemeDialogParams, and
        // users without access get no dialog.
        if (renderData == null || fragmentManager == null) {
            return;
        }
        if (!AccessUtils.hasAccess(context)) {
            return;
        }
        showThemeDialog(renderData.sourceList, renderData.selected, fragmentManager);
    }

    @Override
    public void onBindValue(int id, Object data) {
        switch (id) {
            // Same id as getIndicatorId. Binding null here clears both renderData and the date
            // index, so nothing is drawn until new data comes.
            case 4031: {
                this.renderData = (RenderData) data;

                itemMap.clear();
                if (renderData != null) {
                    List<Stock2> stock2List = renderData.list;
                    if (stock2List != null) {
                        for (Stock2 stock2 : stock2List) {
                            itemMap.put(stock2.date, stock2);
                        }
                    }
                }
                break;
            }
        }
    }

    public void setThemeDialogParams(FragmentManager fm, ItemPickerDialog.OnItemSelectedListener options) {
        this.fragmentManager = fm;
        this.themeOptions = options;
    }

    @Override
    public void onBindLabels(List<Quote> items) {
        super.onBindLabels(items);
        // The draw methods index visibleData from the display start to end index, so it is
        // replaced with the newly bound items.
        visibleData.clear();
        if (items != null) {
            visibleData.addAll(items);
        }
        clearValues(5);
    }

    @Override
    public int getIndicatorId() {
        return 4031;
    }

    private void drawUpRegions(Canvas canvas, Paint paint, float itemSpacing, double valueScale, int width, int height) {
        // Consecutive items with upRegionFlag 1 are merged into one box that reaches from the
        // first item's left edge to the last item's right edge and down to the bottom. A null
        // quote or a date with no record is skipped without ending the current run; only an item
        // whose flag isn't 1 closes it.
        float boxPadding = getScaledBarGap();
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();
        List<RectF> pools = new ArrayList<>();
        RectF region = null;

        for (int i = startIndex; i < endIndex; i++) {
            Quote quote = visibleData.get(i);
            if (quote == null) {
                continue;
            }
            Stock2 stockInfo = itemMap.get(quote.date);
            if (stockInfo == null) {
                continue;
            }
            float left = i - startIndex;
            left *= itemSpacing;
            // Like the bars, region heights use a rank clamped to 30, so a value of 45 is drawn at
            // the 30 level.
            float top = Math.min(stockInfo.regionRank, 30) - minValue2;
            top *= valueScale;
            if (stockInfo.upRegionFlag == 1) {
                if (region == null) {
                    region = rectPool.acquire();
                    region.left = left + boxPadding / 2;
                    region.top = top;
                    region.right = left + itemSpacing - boxPadding / 2;
                    region.bottom = height;
                } else {
                    // The box top follows the smallest clamped rank in the run, which is the
                    // highest point on screen. With 10 px per unit, ranks 12 then 8 give a top of
                    // 120 and then 80.
                    if (region.top > top) {
                        region.top = top;
                    }
                    region.right = left + itemSpacing - boxPadding / 2;
                }
            } else {
                if (region != null) {
                    pools.add(region);
                    region = null;
                }
            }
        }

        if (region != null) {
            // A run that is still open when the visible range ends must be closed here, or the
            // last box would be lost.
            pools.add(region);
        }

        if (!pools.isEmpty()) {
            for (RectF item : pools) {
                // Grows each box by 2 px on every side so the 3 px outline sits around the bars
                // rather than on them.
                item.inset(-2, -2);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ladderFillColor);
                canvas.drawRect(item, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(ladderStrokeColor);
                canvas.drawRect(item, paint);
                // Fill style is restored because the next drawers use the same Paint.
                paint.setStyle(Paint.Style.FILL);
            }
        }

        if (!pools.isEmpty()) {
            for (RectF item : pools) {
                // Boxes go back to the pool only after they are all drawn, since the pool may hand
                // a released box out again.
                rectPool.release(item);
            }
        }
    }

    /**
     * Same run-merging as drawUpRegions, but driven by downRegionFlag and drawn in the same fill
     * and stroke colours.
     */
    private void drawDownRegions(Canvas canvas, Paint paint, float itemSpacing, double valueScale, int width, int height) {
        float boxPadding = getScaledBarGap();
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();

        List<RectF> pools = new ArrayList<>();
        RectF region = null;
        for (int i = startIndex; i < endIndex; i++) {
            Quote quote = visibleData.get(i);
            if (quote == null) {
                continue;
            }
            Stock2 stockInfo = itemMap.get(quote.date);
            if (stockInfo == null) {
                continue;
            }
            float left = i - startIndex;
            left *= itemSpacing;
            float top = Math.min(stockInfo.regionRank, 30) - minValue2;
            top *= valueScale;
            if (stockInfo.downRegionFlag == 1) {
                if (region == null) {
                    region = rectPool.acquire();
                    region.left = left + boxPadding / 2;
                    region.top = top;
                    region.right = left + itemSpacing - boxPadding / 2;
                    region.bottom = height;
                } else {
                    if (region.top > top) {
                        region.top = top;
                    }
                    region.right = left + itemSpacing - boxPadding / 2;
                }
            } else {
                if (region != null) {
                    pools.add(region);
                    region = null;
                }
            }
        }

        if (region != null) {
            pools.add(region);
        }

        if (!pools.isEmpty()) {
            for (RectF item : pools) {
                item.inset(-2, -2);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ladderFillColor);
                canvas.drawRect(item, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(ladderStrokeColor);
                canvas.drawRect(item, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }

        if (!pools.isEmpty()) {
            for (RectF item : pools) {
                rectPool.release(item);
            }
        }
    }

    /**
     * Draws a horizontal threshold line at value 10 with its text just below the line, using the
     * height of a "0" glyph as the line height.
     */
    private void drawRankLine(Canvas canvas, Paint paint, double valueScale, int width) {
        paint.setStrokeWidth(3);
        paint.setColor(topLineColor);
        float top = 10 - minValue2;
        top *= valueScale;
        canvas.drawLine(0, top, width, top, paint);

        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getTextColor(context));
        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, rect);
        int padding = ChartDimens.getPadding(context);
        canvas.drawText("上榜线", padding, top + padding + rect.height(), paint);
    }

    private void drawRankBars(Canvas canvas, Paint paint, float itemSpacing, double valueScale, int width, int height) {
        float boxPadding = getScaledBarGap();
        int startIndex = getDisplayStartIndex();
        int endIndex = getDisplayEndIndex();

        for (int i = startIndex; i < endIndex; i++) {
            Quote quote = visibleData.get(i);
            if (quote == null) {
                continue;
            }
            Stock2 stockInfo = itemMap.get(quote.date);
            if (stockInfo == null) {
                continue;
            }
            float left = i - startIndex;
            left *= itemSpacing;
            // Rank is clamped at 30 before scaling, which the ">30" axis label at the bottom
            // reflects.
            int rank = Math.min(stockInfo.rank, 30);
            float top = rank - minValue2;
            top *= valueScale;
            tempRect.set(left + boxPadding / 2, top, left + itemSpacing - boxPadding / 2, height);

            // Rank 1 or lower uses the top colour, ranks 2–10 the middle colour, and anything
            // above 10 the low colour.
            if (rank <= 1) {
                drawBar(canvas, paint, tempRect, topLineColor);
            } else if (rank <= 10) {
                drawBar(canvas, paint, tempRect, rankMidColor);
            } else {
                drawBar(canvas, paint, tempRect, rankLowColor);
            }

            if (stockInfo.markFlag == 1) {
                // The flag is centred on the bar and anchored at the bar's top edge.
                drawFlag(canvas, paint, left + itemSpacing / 2, tempRect.top, width, height);
            }
        }
    }

    private void drawBar(Canvas canvas, Paint paint, RectF region, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // A bar less than 2 px tall would hardly show as a filled rect, so it is drawn as a line
        // through its centre.
        if (region.bottom - region.top < 2) {
            float verticalCenter = region.centerY();
            canvas.drawLine(region.left, verticalCenter, region.right, verticalCenter, paint);
        } else {
            canvas.drawRect(region, paint);
        }
    }

    private void drawFlag(Canvas canvas, Paint paint, float cx, float cy, int width, int height) {
        if (flagBitmap == null) {
            flagBitmap = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.tcqdFlag);
        }

        // The bitmap is centred on cx. Vertically it is clamped so it never starts above 0, and it
        // is moved up if it would pass the bottom edge.
        float left = cx - flagBitmap.getWidth() / 2f;
        // keep the flag vertically inside the chart area
        float top = cy < 0 ? 0 : cy;
        if (top + flagBitmap.getHeight() > height) {
            top = height - flagBitmap.getHeight();
        }

        canvas.drawBitmap(flagBitmap, left, top, paint);
    }

    private void drawInfoPanel(Canvas canvas, Paint paint, int width) {
        // The record shown is for the item getItemAt picks from visibleData. A third row with the
        // 10-day count appears only when listedCount is positive.
        Quote quote = getItemAt(visibleData, width);
        Stock2 stockInfo = quote != null ? itemMap.get(quote.date) : null;
        String[] values;
        int[] colors;
        if (stockInfo != null) {
            if (stockInfo.listedCount > 0) {
                values = new String[]{
                        "涨停:" + stockInfo.limitUp,
                        "排名:" + stockInfo.rank,
                        String.format("10天上榜%s次", stockInfo.listedCount)
                };
                colors = new int[]{
                        QuoteUtils.getUpColor(context),
                        limitUpTextColor,
                        secondaryTextColor
                };
            } else {
                values = new String[]{
                        "涨停:" + stockInfo.limitUp,
                        "排名:" + stockInfo.rank
                };
                colors = new int[]{
                        QuoteUtils.getUpColor(context),
                        limitUpTextColor
                };
            }
        } else {
            // With no record for that date, both rows show placeholders, and the first uses the
            // flat colour instead of the up colour.
            values = new String[]{
                    "涨停:--",
                    "排名:--"
            };
            colors = new int[]{
                    QuoteUtils.getFlatColor(context),
                    limitUpTextColor
            };
        }
        drawTextRows(canvas, paint, buildLabels(), values, colors, null);
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getTextColor(context));
        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds("0", 0, 1, rect);
        int padding = ChartDimens.getPadding(context);
        // "0" is drawn at the top and ">30" at the bottom, matching the inverted value axis and
        // the clamp at 30.
        canvas.drawText("0", padding, padding + rect.height(), paint);
        canvas.drawText(">30", padding, height - padding, paint);
    }

    private HitLabel[] buildLabels() {
        // Fills the shared label: "--" when no name is selected, a masked name without access, and
        // otherwise the name cut to its first 6 characters. Users without access also get no icon.
        boolean hasPermission = AccessUtils.hasAccess(context);
        labelInfo.text = null;
        if (renderData != null && renderData.selected != null) {
            labelInfo.text = renderData.selected.name;
        }

        if (TextUtils.isEmpty(labelInfo.text)) {
            labelInfo.text = "--";
        } else if (!hasPermission) {
            labelInfo.text = "******";
        } else {
            if (labelInfo.text.length() > 6) {
                labelInfo.text = labelInfo.text.substring(0, 6);
            }
        }
        if (hasPermission) {
            // The icon resource is decoded on every call; it depends on whether the picker is
            // currently open.
            labelInfo.icon = BitmapFactory.decodeResource(context.getResources(), dialogShowing ? ChartDrawables.iconExpanded : ChartDrawables.iconCollapsed);
        } else {
            labelInfo.icon = null;
        }
        return new HitLabel[]{labelInfo};
    }

    private void showThemeDialog(List<Stock2> data, Stock2 active, FragmentManager fragmentManager) {
        ItemPickerDialog dialog = new ItemPickerDialog();
        dialog.setItems(data, active);
        dialog.setOnItemSelectedListener(themeOptions);
        dialog.setDismissListener(new WidthDialog.DismissListener() {
            @Override
            public void onDismissed(WidthDialog df) {
                // Resetting the flag and redrawing switches the label back to the collapsed icon
                // once the picker closes.
                dialogShowing = false;
                invalidate();
            }
        });
        dialog.show(fragmentManager, "tcqd_theme_select_dialog");
        // The flag is set after show is called so the next redraw shows the expanded icon.
        dialogShowing = true;
        invalidate();
    }
}
