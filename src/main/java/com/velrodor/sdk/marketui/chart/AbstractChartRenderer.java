/*
 * Draws one chart pane over a list of items of type T. Subclasses supply the pane's own drawing
 * (onDrawBase, onDrawMain, onDrawOverlay), its indicator id, item spacing, Y-value formatting and
 * index lookup. The base class adds the shared pieces: the header row (value tag, hit labels,
 * right icon and wrapped text items), cross lines, axis tags, and mapping a touch x to an item
 * through the Callback. Drawing sets leftTagRect, rightTagRect, actionRect and crossRect, and the
 * touch checks and cross lines read them, so a pane must be drawn before those rects mean
 * anything. Measuring goes through the static SharedDrawing.sharedRect, so each use measures again
 * before it reads.
 */
package com.velrodor.sdk.marketui.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.AuctionData;
import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.entity.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.indicator.IndicatorConfig;
import com.velrodor.sdk.marketui.indicator.IndicatorManager;
import com.velrodor.sdk.marketui.util.ColorArrayUtil;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Generic over the item type T held in dataList and visibleData; findIndex, getItemAt and
 * formatItem all work on that type.
 */
public abstract class AbstractChartRenderer<T> {
    public final Context context;
    public final Callback callback;
    public StockQuote parentChart;
    /**
     * Set once by the constructor and returned by getType; the shown code never reads it
     * otherwise.
     */
    private int type;
    /**
     * Bounds of the header row. Header drawing uses negative y values from minus its height up to
     * 0, so the canvas origin is expected at the row's bottom-left when drawTextRows runs.
     */
    public final Rect contentRect = new Rect();
    /**
     * Plot area in parent coordinates. Cross lines, axis tags and the action button subtract its
     * left and top, so the canvas must be translated to the plot's top-left corner.
     */
    public final Rect plotRect = new Rect();
    public final Rect headerRect = new Rect();
    /**
     * Set by drawValueTag on every header draw and read by isTouchOnLeftTag.
     */
    public final Rect leftTagRect = new Rect();
    /**
     * Set by drawRightIcon; its left edge is also the right limit for the header text items.
     */
    private final Rect rightTagRect = new Rect();
    /**
     * Set by drawActionButton. Until that runs it stays all zeros, so drawCrossLines then runs the
     * horizontal line across the full plot width.
     */
    public final Rect actionRect = new Rect();
    /**
     * Set by drawEmptyMark and used as the translated drawing area for the empty-state content.
     */
    public final Rect crossRect = new Rect();
    public final ArrayList<Float> xPositions = new ArrayList<>();
    /**
     * One y per item index; getValueAtTouch returns the entry for the touched index.
     */
    public final ArrayList<Float> yPositions = new ArrayList<>();
    public final ArrayList<T> dataList = new ArrayList<>();
    /**
     * Items currently on screen. drawXAxisTag looks items up here, and clearValues nulls its tail
     * without changing its size.
     */
    public final ArrayList<T> visibleData = new ArrayList<>();
    /**
     * Source of every bitmap and color drawn here, always looked up with the renderer's context.
     */
    public final ChartDimens theme = new ChartDimens();
    protected List<Quote> labels;
    protected List<MflowRankData> annotations;
    /**
     * Only resizeEntries assigns this, and only with a non-empty list that it has already resized.
     */
    protected List<DdeRankItem> entries;
    /**
     * Bit set tested by isCrossEnabled and isHeaderEnabled and changed by addFlags, removeFlags
     * and setFlags.
     */
    protected long flags;
    /**
     * Together with maxValue gives the value range that scaleValue divides the height by.
     */
    public double minValue;
    public double maxValue;
    /**
     * When false, setHighlighted changes state without asking the callback to redraw.
     */
    private boolean needsRefresh = false;
    private boolean visible = true;
    /**
     * Chooses between the normal and the highlighted arrow bitmap in drawValueTag.
     */
    private boolean highlighted = false;
    /**
     * Cached header tag text. It is looked up only while empty, and after ellipsizing the
     * shortened text is stored back.
     */
    private String valueText;
    /**
     * Extra pixels taken off the right limit of the header text items when positive.
     */
    private int rightOffset;
    
    /**
     * One shared instance used for every padding slot that resizeEntries adds, so a change to it
     * shows in all padded slots. The static block gives it non-null buy, net and sell trends so
     * padded entries read like real ones.
     */
    private static DdeRankItem emptyItem = new DdeRankItem();
    
    static {
        // 初始化空的DDE排名项目
        emptyItem.buyTrend = new MflowTrendItem();
        emptyItem.netTrend = new MflowTrendItem();
        emptyItem.sellTrend = new MflowTrendItem();
    }

    /**
     * Describes the item under the cross as returned by createItemInfo. Only index is set by the
     * constructor; the other fields keep their Java defaults until set.
     */
    public static class DataItem {
        public int index;
        public int date;
        public int time;
        public int precise;
        public short marketCode;
        public double price;
        public long volume;
        public double changeValue;
        public long amount;
        public double changeRatio;
        public boolean selected = false;
        public int riseCount;
        public int fallCount;
        public boolean valid;
        public double openPrice;
        public double closePrice;
        public long buyVolume;
        public long sellVolume;
        public double highPrice;
        public double lowPrice;
        public double averagePrice;
        public double preClosePrice;
        public double turnoverRate;
        public int textColor = 0;
        public int lineColor = 0;
        public int markColor = 0;
        // The minute chart's point under the cross (TimelineChart).
        public int dayCount;
        public int marketType;
        public short minuteIndex;
        public int count;
        public long turnover;
        public boolean isAuction;
        public boolean hasTip;
        public double tipHigh;
        public double tipLow;
        /** Direction codes of the auction point (ColorArrayUtil.getColors). */
        public int[] colors;

        public DataItem(int index) {
            this.index = index;
        }
    }

    /**
     * The callback is required because getIndexAt, setHighlighted and getValueAtTouch call it
     * without a null check.
     */
    public AbstractChartRenderer(Context context, Callback callback, int type, long flags) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null !");
        }
        this.context = context;
        this.callback = callback;
        this.type = type;
        this.flags = flags;
    }

    /**
     * Empty default. This hook and the other onBind and onReset hooks below do nothing here, so a
     * subclass overrides only the ones it needs.
     */
    public void onBindData(AuctionData data) {
    }

    public void onBindMarkers(List<Quote.Point> markers) {
    }

    public void onBindItemInfo(int indicatorId, IndexData data) {
    }

    public void onBindExtras(int indicatorId, SparseArray<IndexExtraData> extraMap) {
    }

    public void onReset() {
    }

    public void onBindValue(int type, Object value) {
    }

    public void onBindEntries(List<DdeRankItem> data) {
    }

    public void onBindTag(int type, Object tag) {
    }

    public void onBindSummary(HashMap<String, Object> data) {
    }

    public void onBindDetail(HashMap<String, Object> data) {
    }

    public void onBindLabels(List<Quote> labels) {
    }

    public void onBindAnnotations(List<StockData> data) {
    }

    public void onBindBands(List<MflowRankData> data) {
    }

    public void onBindIndicators(List<MflowRankData> data) {
    }

    /**
     * The minute series of the last days (one MflowRankData per day).
     */
    public void onBindMarkersAt(int dayCount, List<MflowRankData> data) {
    }

    /**
     * The bars of a stock drawn for comparison.
     */
    public void onBindCompareData(List<Quote> data) {
    }

    /**
     * drawValueTag skips the tag when this is 0 or less, and onBindIndicatorData accepts data only
     * for this id.
     */
    public abstract int getIndicatorId();

    /**
     * Pixels per item for the given width; getValueAtTouch divides the touch x by it to get an
     * index.
     */
    public abstract float getItemSpacing(int width);

    /**
     * 格式化Y轴值
     */
    public abstract String formatYValue(float value, int position);

    /**
     * Returns an index into list, or a negative value for no item, which getItemAt turns into
     * null.
     */
    public abstract int findIndex(List<T> list, int width);

    /**
     * Returning null makes drawXAxisTag draw nothing.
     */
    public String formatItem(T item) {
        return null;
    }

    public DataItem createItemInfo(int width) {
        return null;
    }

    public void onDrawOverlay(Canvas canvas, Paint paint, int width, int height) {
    }

    public abstract void onDrawMain(Canvas canvas, Paint paint, int width, int height);

    public abstract void onDrawBase(Canvas canvas, Paint paint, int width, int height);

    /**
     * Any negative index from findIndex yields null; a non-negative index is passed straight to
     * list.get.
     */
    public T getItemAt(List<T> list, int width) {
        int indexAt = findIndex(list, width);
        if (indexAt < 0) {
            return null;
        }
        return list.get(indexAt);
    }

    public com.velrodor.market.dataset.StockQuote getParentChart() {
        return this.parentChart;
    }

    public DataItem getItemInfo(int width) {
        return createItemInfo(width);
    }

    public int getType() {
        return this.type;
    }

    /**
     * The checks run in order: not touchable gives -1, any negative x gives 0 before spacing is
     * checked, and zero spacing gives -1. Otherwise floor(x / spacing), so x = 25 with spacing 10
     * gives index 2.
     */
    public int getIndexAt(float x, float itemSpacing) {
        if (!callback.isTouchable()) {
            return -1;
        }
        if (x < 0.0f) {
            return 0;
        }
        if (itemSpacing == 0.0f) {
            return -1;
        }
        return (int) Math.floor(x / itemSpacing);
    }

    /**
     * Returns height divided by the value range, so height = 200 with min 10 and max 60 gives
     * 4.0. Returns 0 when max equals min, so a flat range never divides by zero.
     */
    public double scaleValue(int height) {
        double scaled = 0.0d;
        if ((this.maxValue - this.minValue) != 0.0d) {
            scaled = height / (this.maxValue - this.minValue);
        }
        return scaled;
    }

    public boolean isCrossEnabled() {
        // True only when every bit of the cross mask is set in flags.
        return (this.flags & 67108864) == 67108864;
    }

    public boolean isHeaderEnabled() {
        return (this.flags & 128) == 128;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * The hit area is the rect widened by 10 px on each side and 15 px above and below, so for a
     * rect spanning x 0 to 100, x = -10 and x = 110 still count.
     */
    public boolean isTouchOnLeftTag(float x, float y) {
        Rect rect = this.leftTagRect;
        return x >= rect.left - 10 && x <= rect.right + 10 && y >= rect.top - 15 && y <= rect.bottom + 15;
    }

    public boolean isTouchOnRightTag(float x, float y) {
        Rect rect = this.rightTagRect;
        return x >= rect.left - 10 && x <= rect.right + 10 && y >= rect.top - 15 && y <= rect.bottom + 15;
    }

    /**
     * Sets the last count slots of visibleData to null but keeps the list size. For example, size
     * 10 with count = 3 nulls indexes 7 to 9, and a count larger than the size nulls every slot.
     * Does nothing unless the cross or header flag is set.
     */
    public void clearValues(int count) {
        if (isCrossEnabled() || isHeaderEnabled()) {
            int max = Math.max(0, this.visibleData.size() - count);
            while (max < this.visibleData.size()) {
                this.visibleData.set(max, null);
                max++;
            }
        }
    }

    public void enableRefresh() {
        this.needsRefresh = true;
    }

    public void disableRefresh() {
        this.needsRefresh = false;
    }

    public boolean hitTest(float x, float y) {
        return false;
    }

    public void removeFlags(long flagsToRemove) {
        // Clears only the bits set in flagsToRemove and leaves the others unchanged.
        this.flags &= ~flagsToRemove;
    }

    public void addFlags(long flagsToAdd) {
        this.flags |= flagsToAdd;
    }

    /**
     * Resizes the list in place to exactly count items. A short list is padded at the front with
     * emptyItem, and a long one keeps only its last count items. For example, 5 items with
     * count = 3 keeps items 2 to 4, and 2 items with count = 4 gets two empty items ahead of them.
     * If count <= 0 the list is emptied. A null or empty list is left untouched and does not
     * replace entries.
     */
    protected final void resizeEntries(List<DdeRankItem> list, int count) {
        if (list != null && !list.isEmpty()) {
            if (count > 0) {
                int size = count - list.size();
                if (size > 0) {
                    ArrayList padding = new ArrayList(size);
                    for (int i2 = 0; i2 < size; i2++) {
                        padding.add(emptyItem);
                    }
                    // Inserting at index 0 puts the padding ahead of the real items, so the newest
                    // items stay at the end of the list.
                    list.addAll(0, padding);
                } else if (size < 0) {
                    ArrayList kept = new ArrayList(count);
                    // Starting at -size skips the oldest surplus items: 5 items with count 3 gives
                    // -size = 2, so items 2, 3 and 4 are kept.
                    for (int i3 = -size; i3 < list.size(); i3++) {
                        kept.add(list.get(i3));
                    }
                    list.clear();
                    list.addAll(kept);
                }
            } else {
                list.clear();
            }
            this.entries = list;
        }
    }

    public void drawOverlay(Canvas canvas, Paint paint, int width, int height) {
        onDrawOverlay(canvas, paint, width, height);
    }

    /**
     * Always returns false after storing the chart.
     */
    public boolean setParentChart(StockQuote stockQuote) {
        this.parentChart = stockQuote;
        return false;
    }

    public boolean isScrollable() {
        return false;
    }

    public boolean isOverlay() {
        return false;
    }

    public void onBindRange(int start, int end, float zoom) {
    }

    /**
     * x and y share plotRect's coordinate space and are shifted by its left and top before
     * drawing, so the canvas origin must sit at the plot's top-left corner. The horizontal line
     * stops short by the action button's width. The vertical line is skipped while x lies inside
     * actionRect.
     */
    public void drawCrossLines(Canvas canvas, Paint paint, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        if (y >= this.plotRect.top && y <= this.plotRect.bottom) {
            float lineY = y - this.plotRect.top;
            // y is checked against plotRect in parent coordinates and then shifted by top. The
            // line ends short of the action button so it does not cross the button.
            canvas.drawLine(0.0f, lineY, this.plotRect.width() - this.actionRect.width(), lineY, paint);
        }
        if (x <= this.actionRect.left || x >= this.actionRect.right) {
            // The 1 px shift moves the vertical line one pixel right of the converted touch x.
            float lineX = (x - this.plotRect.left) + 1.0f;
            canvas.drawLine(lineX, 0.0f, lineX, this.plotRect.height(), paint);
        }
    }

    /**
     * True only when data is non-null and indicatorId equals getIndicatorId(). The contents of
     * data are not checked.
     */
    public boolean onBindIndicatorData(int indicatorId, List<StockData> data) {
        return data != null && getIndicatorId() == indicatorId;
    }

    public boolean isRightTagVisible() {
        return true;
    }

    /**
     * Triggers a redraw through the callback only after enableRefresh has been called.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        if (this.needsRefresh) {
            this.callback.onInvalidate();
        }
    }

    /**
     * Draws the action button at the plot's right edge and sets actionRect, which drawCrossLines
     * reads afterwards. The rect spans the plot height plus 2 px above and below, and is drawn
     * with plotRect.top subtracted.
     */
    protected void drawActionButton(Canvas canvas, Paint paint) {
        Bitmap bitmap = this.theme.getActionButtonBitmap(this.context);
        int buttonWidth = ChartDimens.getActionButtonWidth(this.context);
        int left = this.plotRect.right - buttonWidth;
        this.actionRect.set(left, this.plotRect.top - 2, this.plotRect.right, this.plotRect.bottom + 2);
        paint.setColor(this.theme.getActionBackgroundColor(this.context));
        int plotTop = this.plotRect.top;
        canvas.drawRect(this.actionRect.left, this.actionRect.top - plotTop, this.actionRect.right, this.actionRect.bottom - plotTop, paint);
        canvas.drawBitmap(bitmap, this.actionRect.left, this.actionRect.top - this.plotRect.top, paint);
        String actionText = this.context.getResources().getString(ChartStrings.chart_action_text);
        paint.setTextSize(ChartDimens.getActionTextSize(this.context));
        Rect textBounds = SharedDrawing.sharedRect;
        paint.getTextBounds(actionText, 0, actionText.length(), textBounds);
        // Centers the label in the button. With a button 60 wide and text 40 wide the text starts
        // 10 px in; with a height of 104 and text height 20 the baseline is at 62.
        int width = (this.actionRect.width() - textBounds.width()) / 2;
        int height = (this.actionRect.height() + textBounds.height()) / 2;
        paint.setColor(this.theme.getActionTextColor(this.context));
        canvas.drawText(actionText, this.actionRect.left + width, height, paint);
    }

    /**
     * Fills width by height with the scaled empty background, then draws the message with its
     * baseline at the vertical center. The title goes above it by 4/3 of its text height, and the
     * icon is centered horizontally below. For height 100 and a title 12 px tall, the title
     * baseline is at 34 and the icon top at (int)(50 * 1.2222) = 61.
     */
    private void drawEmptyContent(Canvas canvas, Paint paint, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ChartDimens.getEmptyTextSize(this.context));
        Bitmap background = this.theme.getEmptyBackground(this.context);
        canvas.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight()), new Rect(0, 0, width, height), null);

        String title = this.context.getString(ChartStrings.chart_empty_title);
        String message = this.context.getString(ChartStrings.chart_empty_message);
        paint.setColor(this.theme.getEmptyTextColor(this.context));
        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds(message, 0, message.length(), rect);
        canvas.drawText(message, (width - rect.width()) / 2, height / 2, paint);
        paint.getTextBounds(title, 0, title.length(), rect);
        canvas.drawText(title, (width - rect.width()) / 2, (height / 2) - ((rect.height() * 4) / 3), paint);

        Bitmap icon = this.theme.getEmptyIcon(this.context);
        int iconTop = (int) ((height / 2.0f) * 1.2222f);
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect((width - icon.getWidth()) / 2, iconTop, (width + icon.getWidth()) / 2, iconTop + icon.getHeight()), null);
    }

    private void drawEmptyMark(Canvas canvas, Paint paint, int width, int height) {
        // Uses width as the right edge. crossRect spans the action button width up to 1 px past
        // it, with 2 px extra above and below. The canvas is translated so that drawEmptyContent
        // draws from (0,0).
        this.crossRect.set(width - ChartDimens.getActionButtonWidth(this.context), -2, width + 1, height + 2);
        canvas.save();
        canvas.translate(this.crossRect.left, this.crossRect.top);
        drawEmptyContent(canvas, paint, this.crossRect.width(), this.crossRect.height());
        canvas.restore();
    }

    /**
     * Lays labels out left to right from startX. Each label gets the spacing before it and, if it
     * has an icon, the gap and icon after it; null entries are skipped. Returns the x where the
     * last label ends, or startX when there are none.
     */
    private int drawTagLabels(Canvas canvas, Paint paint, HitLabel[] hitLabelArr, int startX) {
        if (hitLabelArr == null || hitLabelArr.length == 0) {
            return startX;
        }
        paint.setTextSize(ChartDimens.getTagLabelTextSize(this.context));
        paint.setColor(this.theme.getTagLabelTextColor(this.context));
        
        int paddingX = ChartDimens.getTagLabelSpacing(this.context);
        int tagHorizontalPadding = ChartDimens.getTagLabelIconGap(this.context);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Subtracting the middle of the font box from the row center centers the glyphs on it:
        // with top -20 and bottom 5 the offset is -7.5, so the baseline sits 7.5 px below the
        // center.
        float centerOffset = (fontMetrics.bottom + fontMetrics.top) / 2.0f;
        
        for (HitLabel hitLabel : hitLabelArr) {
            if (hitLabel != null) {
                int labelLeft = startX + paddingX;
                canvas.drawText(hitLabel.text, labelLeft, (-this.contentRect.height()) / 2.0f - centerOffset, paint);
                startX = (int) (labelLeft + paint.measureText(hitLabel.text));
                if (hitLabel.icon != null) {
                    canvas.drawBitmap(hitLabel.icon, startX + tagHorizontalPadding, ((-this.contentRect.height()) / 2.0f) - (hitLabel.icon.getHeight() / 2.0f), paint);
                    startX = startX + tagHorizontalPadding + hitLabel.icon.getWidth();
                }
                // The bounds span the full contentRect height, so HitLabel.contains accepts any
                // touch in the row's height over the label and its icon.
                hitLabel.bounds.set(labelLeft, this.contentRect.top, startX, this.contentRect.bottom);
            }
        }
        return startX;
    }

    /**
     * Draws the left value tag and returns its width, which drawTextRows uses as its starting x.
     * Returns 0 without drawing when getIndicatorId() <= 0. Once valueText is set it is kept
     * across draws and not looked up again.
     */
    private int drawValueTag(Canvas canvas, Paint paint) {
        int indicatorId = getIndicatorId();
        if (indicatorId <= 0) {
            return 0;
        }
        
        // 设置绘制模式和文字大小
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ChartDimens.getValueTagTextSize(this.context));
        
        // 如果valueText为空，按类型查询显示名称
        if (TextUtils.isEmpty(this.valueText)) {
            // The lookup key is the indicator id. displayName takes precedence over name.
            IndicatorConfig.Entry info = IndicatorManager.getEntry(indicatorId);
            if (info != null) {
                if (!TextUtils.isEmpty(info.displayName)) {
                    this.valueText = info.displayName;
                } else if (!TextUtils.isEmpty(info.name)) {
                    this.valueText = info.name;
                }
            }
        }
        
        // Ellipsizing runs on every draw, and the result is stored back. If the lookup found no
        // name, "--" is stored, and because it is not empty no new lookup happens later.
        this.valueText = ColorArrayUtil.ellipsize(this.valueText, ChartDimens.getValueTagMaxTextWidth(this.context), paint);
        if (TextUtils.isEmpty(this.valueText)) {
            this.valueText = "--";
        }
        
        // 计算文字尺寸
        int length = this.valueText.length();
        Rect bounds = SharedDrawing.sharedRect;
        paint.getTextBounds(this.valueText, 0, length, bounds);
        
        // 计算上下内边距
        int padVertical = (this.contentRect.height() - ChartDimens.getValueTagHeight(this.context)) / 2;
        int tagPadding = ChartDimens.getValueTagPadding(this.context);
        int tagMinWidth = ChartDimens.getValueTagMinWidth(this.context);
        
        // 获取指示器图标
        Bitmap arrowBitmap;
        if (this.highlighted) {
            arrowBitmap = this.theme.getValueTagArrowHighlighted(this.context);
        } else {
            arrowBitmap = this.theme.getValueTagArrow(this.context);
        }
        
        // 计算总宽度：文字宽度 + 内边距 + 图标宽度
        int textTotalWidth = bounds.width() + tagPadding / 2 + arrowBitmap.getWidth();
        int calculatedWidth = textTotalWidth + tagPadding * 2;
        int finalWidth = calculatedWidth >= tagMinWidth ? calculatedWidth : tagMinWidth;
        
        // 设置标签矩形区域
        int startX = this.contentRect.left;
        
        this.leftTagRect.set(
            startX,
            this.contentRect.top + padVertical,
            startX + finalWidth,
            this.contentRect.bottom - padVertical
        );
        
        // 绘制背景
        paint.setColor(this.theme.getValueTagBackgroundColor(this.context));
        Rect rect = this.leftTagRect;
        // The background is drawn with plotRect.top subtracted, matching the coordinates used by
        // the action button.
        canvas.drawRect((float) rect.left, rect.top - this.plotRect.top, (float) rect.right, rect.bottom - this.plotRect.top, paint);
        
        // 计算文字位置 - 确保内容居中
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the text and arrow together in the tag: width 90 minus content 64 gives a 13 px
        // left inset.
        int contentStartX = (this.leftTagRect.width() - textTotalWidth) / 2;
        // With a 40 px row and a font from -16 to 4 this is 10, so the baseline is at -14 and the
        // glyphs span -30 to -10, centered on -20.
        int contentCenterY = (this.contentRect.height() - (fontMetrics.bottom - fontMetrics.top)) / 2;
        
        // 绘制数值文字
        paint.setColor(this.theme.getValueTagTextColor(this.context));
        canvas.drawText(
            this.valueText,
            this.leftTagRect.left + contentStartX,
            -contentCenterY - fontMetrics.bottom,
            paint
        );
        
        // 绘制指示器图标
        int arrowX = contentStartX + bounds.width() + tagPadding / 2;
        float arrowY = -this.contentRect.height() / 2.0f - arrowBitmap.getHeight() / 2.0f;
        canvas.drawBitmap(arrowBitmap, arrowX, arrowY, paint);
        
        return this.leftTagRect.width();
    }

    /**
     * Right-aligns the icon inside contentRect minus the margin, and makes rightTagRect cover the
     * full row height for touch checks. With a 40 px row and a 16 px icon the icon spans y -28 to
     * -12, centered on -20.
     */
    private void drawRightIcon(Canvas canvas, Paint paint) {
        Bitmap bitmap = this.theme.getRightIcon(this.context);
        int padding = ChartDimens.getRightIconMargin(this.context);
        int left = (this.contentRect.right - padding) - bitmap.getWidth();
        this.rightTagRect.set(left, this.contentRect.top, (this.contentRect.right - padding), this.contentRect.bottom);
        int height = (this.contentRect.height() - bitmap.getHeight()) / 2;
        canvas.drawBitmap(bitmap, (float) this.rightTagRect.left, -(height + bitmap.getHeight()), paint);
    }

    public void drawMain(Canvas canvas, Paint paint, int width, int height) {
        onDrawMain(canvas, paint, width, height);
    }

    /**
     * Draws the header row in a fixed order: value tag, hit labels after it, then the right icon,
     * which sets rightTagRect before it is used as the right limit. The text items then fill the
     * space between the end of the tags and that limit. With null texts the tags and icon are
     * still drawn.
     */
    public void drawTextRows(Canvas canvas, Paint paint, HitLabel[] hitLabels, String[] texts, int[] colors, Bitmap[] icons) {
        int startX;
        int wrapLines;
        int rightLimit;
        int rowY = -this.contentRect.height() / 2;
        int tagsEndX = drawValueTag(canvas, paint);
        if (hitLabels != null) {
            tagsEndX = drawTagLabels(canvas, paint, hitLabels, tagsEndX);
        }
        if (isRightTagVisible()) {
            drawRightIcon(canvas, paint);
            rightLimit = this.rightTagRect.left;
        } else {
            rightLimit = this.contentRect.right;
        }
        if (this.rightOffset > 0) {
            rightLimit -= this.rightOffset;
        }
        if (texts == null) {
            return;
        }
        // The layout gets the free width. Its lineHeight is used here as the horizontal gap
        // between items. If that gap is 4 or less, it is forced to 4 and wrapping is turned on; a
        // larger gap keeps everything on one line.
        TextLayout layoutLabels = MarketDrawUtils.layoutLabels(this.context, paint, texts, icons, rightLimit - tagsEndX);
        int spacing = layoutLabels.lineHeight;
        if (spacing <= 4) {
            layoutLabels.lineHeight = 4;
            startX = tagsEndX + 4;
            spacing = 4;
            wrapLines = 1;
        } else {
            startX = tagsEndX + spacing;
            wrapLines = 0;
        }
        paint.setTextSize(layoutLabels.textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float centerOffset = (fontMetrics.descent + fontMetrics.ascent) / 2.0f;
        for (int i5 = 0; i5 < texts.length; i5++) {
            if (texts[i5] != null) {
                Rect rect = SharedDrawing.sharedRect;
                paint.getTextBounds(texts[i5], 0, texts[i5].length(), rect);
                // Only when wrapping: if the item plus its icon would end past rightLimit, x goes
                // back to the start and the row moves down by 1.5 times the text size, so text
                // size 20 moves it 30 px.
                if (wrapLines != 0) {
                    int width = rect.width() + startX;
                    if (icons != null && i5 < icons.length && icons[i5] != null) {
                        width += layoutLabels.iconGap + icons[i5].getWidth();
                    }
                    if (width > rightLimit) {
                        startX = tagsEndX + spacing;
                        rowY += (layoutLabels.textSize * 3) / 2;
                    }
                }
                // A missing color array or a 0 entry falls back to the theme's text color.
                if (colors != null && colors[i5] != 0) {
                    paint.setColor(colors[i5]);
                } else {
                    paint.setColor(this.theme.getTextColor(this.context));
                }
                canvas.drawText(texts[i5], startX, rowY - centerOffset, paint);
                if (icons != null && i5 < icons.length && icons[i5] != null) {
                    int iconX = layoutLabels.iconGap + startX + rect.width();
                    int iconY = rowY - (icons[i5].getHeight() / 2);
                    // Restores full alpha so the icon is drawn opaque whatever alpha the text
                    // color left on the paint.
                    paint.setAlpha(255);
                    canvas.drawBitmap(icons[i5], iconX, iconY, paint);
                    startX += rect.width() + layoutLabels.iconGap + icons[i5].getWidth() + spacing;
                } else {
                    startX += rect.width() + spacing;
                }
            }
        }
    }

    /**
     * Converts the callback's touch x to plot coordinates and then to an index, clamping past the
     * end to the last y. With the plot left at 20, touch x 125 and spacing 10 the index is 10, and
     * with 8 positions it clamps to 7. Returns -1 when there are no positions or no index.
     */
    public float getValueAtTouch(int width) {
        int position;
        if (this.yPositions.isEmpty()) {
            return -1.0f;
        }
        int index = getIndexAt(this.callback.getTouchX() - this.plotRect.left, getItemSpacing(width));
        if (index < 0) {
            return -1.0f;
        }
        if (index > this.yPositions.size() - 1) {
            position = this.yPositions.size() - 1;
        } else {
            position = index;
        }
        return this.yPositions.get(position).floatValue();
    }

    /**
     * Same header drawing with no hit labels and no icons.
     */
    public void drawTextLines(Canvas canvas, Paint paint, String[] texts, int[] colors) {
        drawTextRows(canvas, paint, null, texts, colors, null);
    }

    /**
     * Same header drawing with icons but no hit labels.
     */
    public void drawTextLinesWithIcons(Canvas canvas, Paint paint, String[] texts, int[] colors, Bitmap[] icons) {
        drawTextRows(canvas, paint, null, texts, colors, icons);
    }

    public void setRightOffset(int offset) {
        this.rightOffset = offset;
    }

    /**
     * The two ints are forwarded as width and height to onDrawBase and drawEmptyMark. After the
     * base layer, the cross flag draws the empty mark, otherwise the header flag draws the action
     * button; when both are set, only the empty mark is drawn.
     */
    public void drawLayers(Canvas canvas, Paint paint, int marginLeft, int marginRight) {
        onDrawBase(canvas, paint, marginLeft, marginRight);
        if (isCrossEnabled()) {
            drawEmptyMark(canvas, paint, marginLeft, marginRight);
        } else if (isHeaderEnabled()) {
            drawActionButton(canvas, paint);
        }
    }

    public void drawXAxisTag(Canvas canvas, Paint paint, float x) {
        if (x < this.plotRect.left || x > this.plotRect.right) {
            return;
        }
        float plotX = x - this.plotRect.left;
        // The item comes from findIndex on visibleData with the plot width, while x only positions
        // the tag.
        T item = getItemAt(this.visibleData, this.plotRect.width());
        String text = formatItem(item);
        if (text == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ChartDimens.getAxisTagTextSize(this.context));
        Rect textBounds = SharedDrawing.sharedRect;
        paint.getTextBounds(text, 0, text.length(), textBounds);
        paint.setColor(this.theme.getAxisTagBackgroundColor(this.context));
        // Keeps the tag inside the plot. For example, text 40 wide at plotX = 10 would start at
        // -16, so it is pinned to the span 0 to 52.
        float left = (plotX - (textBounds.width() / 2.0f)) - 6.0f;
        float right = (textBounds.width() / 2.0f) + plotX + 6.0f;
        if (left < 0.0f) {
            right = 0.0f + textBounds.width() + 12.0f;
            left = 0.0f;
        } else if (right > this.plotRect.width()) {
            right = this.plotRect.width();
            left = right - textBounds.width() - 12.0f;
        }
        // The tag hangs below the plot: the box runs from the plot height down by the text height
        // plus 12, and the baseline sits 6 px above the box's bottom.
        float bottom = this.plotRect.height() + textBounds.height() + 12;
        canvas.drawRect(left, this.plotRect.height(), right, bottom, paint);
        paint.setColor(this.theme.getAxisTagBorderColor(this.context));
        paint.setStyle(Paint.Style.STROKE);
        // The same rect is filled first and then stroked, so the border is drawn over the fill.
        canvas.drawRect(left, this.plotRect.height(), right, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.theme.getTextColor(this.context));
        canvas.drawText(text, left + 6.0f, this.plotRect.height() + textBounds.height() + 6, paint);
    }

    /**
     * Passes y relative to the plot together with the plot height to formatYValue, then draws a
     * box at the left edge centered on y and pinned inside the plot. With text height 10 at plotY
     * 3 the box would start at -8, so it becomes 0 to 22.
     */
    public void drawYAxisTag(Canvas canvas, Paint paint, float y) {
        if (y < this.plotRect.top || y > this.plotRect.bottom) {
            return;
        }
        float plotY = y - this.plotRect.top;
        String text = formatYValue(plotY, this.plotRect.height());
        if (text == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ChartDimens.getAxisTagTextSize(this.context));
        Rect textBounds = SharedDrawing.sharedRect;
        paint.getTextBounds(text, 0, text.length(), textBounds);
        paint.setColor(this.theme.getAxisTagBackgroundColor(this.context));
        float top = (plotY - (textBounds.height() / 2.0f)) - 6.0f;
        float bottom = (textBounds.height() / 2.0f) + plotY + 6.0f;
        if (top < 0.0f) {
            bottom = (0.0f + textBounds.height()) + 12.0f;
            top = 0.0f;
        } else if (bottom > this.plotRect.height()) {
            bottom = this.plotRect.height();
            top = bottom - textBounds.height() - 12.0f;
        }
        canvas.drawRect(0.0f, top, textBounds.width() + 12, bottom, paint);
        paint.setColor(this.theme.getTextColor(this.context));
        // The baseline sits 6 px above the box's bottom, matching the 6 px padding on each side.
        canvas.drawText(text, 6.0f, bottom - 6.0f, paint);
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public static class Coordinate {
        public float x;
        public float y;

        public Coordinate(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * bounds are filled by drawTagLabels; contains includes the edges on all four sides.
     */
    public static class HitLabel {
        public Rect bounds = new Rect();
        public String text;
        public Bitmap icon;

        public boolean contains(float x, float y) {
            Rect rect = this.bounds;
            return rect.left <= x && x <= rect.right && rect.top <= y && y <= rect.bottom;
        }
    }

    /**
     * Result of MarketDrawUtils.layoutLabels. drawTextRows uses lineHeight as the gap between
     * items, iconGap between text and icon, and textSize for the paint and the wrap step.
     */
    public static class TextLayout {
        public int iconGap;
        public int lineHeight;
        public int textSize;

        public TextLayout(int textSize, int lineHeight, int iconGap) {
            this.textSize = textSize;
            this.lineHeight = lineHeight;
            this.iconGap = iconGap;
        }
    }

    /**
     * One boxed label of a LabelGroup: MarketDrawUtils.drawLabelBoxes measures textWidth and width
     * and places rect.
     */
    public static class LabelItem {
        public String text;
        public float textSize;
        public float textWidth;
        public float width;
        public float height;
        public float padding;
        public int lineColor;
        public int backgroundColor;
        public int borderColor;
        public RectF rect = new RectF();
    }

    public static class TagIcon {
        public int padding;
        public float offset;
        public float angle;
        public float scale;
        public boolean enabled = true;
        public Bitmap bitmap;
    }

    /**
     * Labels stacked above top or below bottom of an anchor at anchorX; drawBelow records the side
     * chosen.
     */
    public static class LabelGroup {
        public float anchorX;
        public float top;
        public float bottom;
        public boolean drawBelow;
        public List<LabelItem> items = new ArrayList<>();
    }

    /**
     * getTouchX feeds getValueAtTouch, isTouchable gates getIndexAt, and onInvalidate is called by
     * setHighlighted.
     */
    public interface Callback {
        int getPrecise();

        boolean isInteractive();

        boolean isTouchable();

        void onInvalidate();

        void onRangeChanged(double min, double max);

        float getTouchX();
    }
}
