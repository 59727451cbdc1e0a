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

public abstract class AbstractChartRenderer<T> {
    public final Context context;
    public final Callback callback;
    public StockQuote parentChart;
    private int type;
    public final Rect contentRect = new Rect();
    public final Rect plotRect = new Rect();
    public final Rect headerRect = new Rect();
    public final Rect leftTagRect = new Rect();
    private final Rect rightTagRect = new Rect();
    public final Rect actionRect = new Rect();
    public final Rect crossRect = new Rect();
    public final ArrayList<Float> xPositions = new ArrayList<>();
    public final ArrayList<Float> yPositions = new ArrayList<>();
    public final ArrayList<T> dataList = new ArrayList<>();
    public final ArrayList<T> visibleData = new ArrayList<>();
    public final ChartDimens theme = new ChartDimens();
    protected List<Quote> labels;
    protected List<MflowRankData> annotations;
    protected List<DdeRankItem> entries;
    protected long flags;
    public double minValue;
    public double maxValue;
    private boolean needsRefresh = false;
    private boolean visible = true;
    private boolean highlighted = false;
    private String valueText;
    private int rightOffset;
    
    /**
     * This single instance fills every padded slot in every renderer, so any change to it shows up
     * in all of them at once.
     */
    private static DdeRankItem emptyItem = new DdeRankItem();
    
    static {
        // 初始化空的DDE排名项目
        emptyItem.buyTrend = new MflowTrendItem();
        emptyItem.netTrend = new MflowTrendItem();
        emptyItem.sellTrend = new MflowTrendItem();
    }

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
     * Only callback is checked, so a missing callback fails here rather than at the first touch or
     * redraw.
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

    public void onBindData(AuctionData data) {
    }

    public void onBindMarkers(List<Quote.Point> markers) {
    }

    public void onBindItemInfo(int i, IndexData data) {
    }

    public void onBindExtras(int i, SparseArray<IndexExtraData> extraMap) {
    }

    public void onReset() {
    }

    public void onBindValue(int i, Object value) {
    }

    public void onBindEntries(List<DdeRankItem> data) {
    }

    public void onBindTag(int i, Object tag) {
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

    public abstract int getCount();

    public abstract float getItemSpacing(int i);

    /**
     * 格式化Y轴值
     */
    public abstract String formatYValue(float value, int position);

    public abstract int findIndex(List<T> list, int i);

    public String formatItem(T item) {
        return null;
    }

    public DataItem createItemInfo(int i) {
        return null;
    }

    public void onDrawOverlay(Canvas canvas, Paint paint, int i, int i2) {
    }

    public abstract void onDrawMain(Canvas canvas, Paint paint, int marginLeft, int marginRight);

    public abstract void onDrawBase(Canvas canvas, Paint paint, int marginLeft, int marginRight);

    /**
     * Returns null only for a negative index. Any other index goes straight to list.get.
     */
    public T getItemAt(List<T> list, int i) {
        int indexAt = findIndex(list, i);
        if (indexAt < 0) {
            return null;
        }
        return list.get(indexAt);
    }

    public com.velrodor.market.dataset.StockQuote getParentChart() {
        return this.parentChart;
    }

    public DataItem getItemInfo(int i) {
        return createItemInfo(i);
    }

    public int getType() {
        return this.type;
    }

    /**
     * Maps an x offset to an item slot by floor division, so x = 25 with spacing 10 gives 2.
     * Returns -1 when touch is off or the spacing is zero, which avoids dividing by zero. Negative
     * x is clamped to 0, but the upper end is not clamped here; getValueAtTouch clamps it.
     */
    public int getIndexAt(float f, float itemSpacing) {
        if (!callback.isTouchable()) {
            return -1;
        }
        if (f < 0.0f) {
            return 0;
        }
        if (itemSpacing == 0.0f) {
            return -1;
        }
        return (int) Math.floor(f / itemSpacing);
    }

    /**
     * Returns i divided by the value range, so i = 200 with min 10 and max 60 gives 4.0. Returns 0
     * when max equals min, so a flat range never divides by zero.
     */
    public double scaleValue(int i) {
        double d = this.maxValue;
        double d2 = this.minValue;
        double d3 = 0.0d;
        if ((d - d2) != 0.0d) {
            d3 = i / (d - d2);
        }
        return d3;
    }

    /**
     * The flags are read on every call, so addFlags, removeFlags and setFlags take effect on the
     * next check.
     */
    public boolean isCrossEnabled() {
        return (this.flags & 67108864) == 67108864;
    }

    public boolean isHeaderEnabled() {
        return (this.flags & 128) == 128;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * The hit area is the drawn tag widened by 10 px on the left and right and 15 px above and
     * below. leftTagRect is only set by drawValueTag, so before the first draw this tests an empty
     * rect at the origin.
     */
    public boolean isTouchOnLeftTag(float x, float y) {
        Rect rect = this.leftTagRect;
        return x >= ((float) (rect.left - 10)) && x <= ((float) (rect.right + 10)) && y >= ((float) (rect.top - 15)) && y <= ((float) (rect.bottom + 15));
    }

    /**
     * Uses the same padding as the left tag. rightTagRect is only set by drawRightIcon, which runs
     * only while isRightTagVisible is true.
     */
    public boolean isTouchOnRightTag(float f, float f2) {
        Rect rect = this.rightTagRect;
        return f >= ((float) (rect.left - 10)) && f <= ((float) (rect.right + 10)) && f2 >= ((float) (rect.top - 15)) && f2 <= ((float) (rect.bottom + 15));
    }

    /**
     * Sets the last i slots of visibleData to null but keeps the list size. For example, size 10
     * with i = 3 nulls indexes 7 to 9, and an i larger than the size nulls every slot. Does
     * nothing unless the cross or header flag is set.
     */
    public void clearValues(int i) {
        if (isCrossEnabled() || isHeaderEnabled()) {
            int max = Math.max(0, this.visibleData.size() - i);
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
        this.flags &= ~flagsToRemove;
    }

    public void addFlags(long flagsToAdd) {
        this.flags |= flagsToAdd;
    }

    /**
     * Resizes the list in place to exactly i items. A short list is padded at the front with
     * emptyItem, and a long one keeps only its last i items. For example, 5 items with i = 3 keeps
     * items 2 to 4, and 2 items with i = 4 gets two empty items ahead of them. If i <= 0 the list
     * is emptied. A null or empty list is left untouched and does not replace entries.
     */
    protected final void resizeEntries(List<DdeRankItem> list, int i) {
        if (list != null && !list.isEmpty()) {
            if (i > 0) {
                int size = i - list.size();
                if (size > 0) {
                    ArrayList arrayList = new ArrayList(size);
                    for (int i2 = 0; i2 < size; i2++) {
                        arrayList.add(emptyItem);
                    }
                    list.addAll(0, arrayList);
                } else if (size < 0) {
                    ArrayList arrayList2 = new ArrayList(i);
                    for (int i3 = -size; i3 < list.size(); i3++) {
                        arrayList2.add(list.get(i3));
                    }
                    list.clear();
                    list.addAll(arrayList2);
                }
            } else {
                list.clear();
            }
            this.entries = list;
        }
    }

    public void drawOverlay(Canvas canvas, Paint paint, int i, int i2) {
        onDrawOverlay(canvas, paint, i, i2);
    }

    /**
     * Stores the chart and always returns false.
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

    public void onBindRange(int i, int i2, float f) {
    }

    /**
     * f and f2 share plotRect's coordinate space and are shifted by its left and top before
     * drawing, so the canvas origin must sit at the plot's top-left corner. The horizontal line
     * stops short by the action button's width. The vertical line is skipped while x lies inside
     * actionRect.
     */
    public void drawCrossLines(Canvas canvas, Paint paint, float f, float f2) {
        paint.setStyle(Paint.Style.FILL);
        Rect rect = this.plotRect;
        int i = rect.top;
        if (f2 >= i && f2 <= rect.bottom) {
            float f3 = f2 - i;
            canvas.drawLine(0.0f, f3, rect.width() - this.actionRect.width(), f3, paint);
        }
        Rect rect2 = this.actionRect;
        if (f <= rect2.left || f >= rect2.right) {
            Rect rect3 = this.plotRect;
            float f4 = (f - rect3.left) + 1.0f;
            canvas.drawLine(f4, 0.0f, f4, rect3.height(), paint);
        }
    }

    /**
     * True only when data is non-null and count equals getCount(). The contents of data are not
     * checked.
     */
    public boolean matchesCount(int count, List<StockData> data) {
        return data != null && getCount() == count;
    }

    public boolean isRightTagVisible() {
        return true;
    }

    /**
     * A redraw is requested only while refresh is enabled. Otherwise the change appears on the
     * next draw.
     */
    public void setHighlighted(boolean z) {
        this.highlighted = z;
        if (this.needsRefresh) {
            this.callback.onInvalidate();
        }
    }

    /**
     * Places actionRect at the plot's right edge, 2 px taller at both top and bottom, and draws it
     * shifted up by plotRect.top. Text bounds go into the shared sharedRect, which the next
     * measuring call overwrites.
     */
    protected void drawActionButton(Canvas canvas, Paint paint) {
        Bitmap bitmap = this.theme.getActionButtonBitmap(this.context);
        int buttonWidth = ChartDimens.getActionButtonWidth(this.context);
        int left = this.plotRect.right - buttonWidth;
        this.actionRect.set(left, this.plotRect.top - 2, this.plotRect.right, this.plotRect.bottom + 2);
        paint.setColor(this.theme.getActionBackgroundColor(this.context));
        Rect rect = this.actionRect;
        float f = rect.left;
        int i = rect.top;
        int i2 = this.plotRect.top;
        canvas.drawRect(f, i - i2, rect.right, rect.bottom - i2, paint);
        Rect rect2 = this.actionRect;
        canvas.drawBitmap(bitmap, rect2.left, rect2.top - this.plotRect.top, paint);
        String string = this.context.getResources().getString(ChartStrings.chart_action_text);
        paint.setTextSize(ChartDimens.getActionTextSize(this.context));
        int length = string.length();
        Rect rect3 = SharedDrawing.sharedRect;
        paint.getTextBounds(string, 0, length, rect3);
        // Centres the text in actionRect. The baseline is half of the rect height plus the text
        // height, so a 40 px rect with 12 px text puts it at 26.
        int width = (this.actionRect.width() - rect3.width()) / 2;
        int height = (this.actionRect.height() + rect3.height()) / 2;
        paint.setColor(this.theme.getActionTextColor(this.context));
        canvas.drawText(string, this.actionRect.left + width, height, paint);
    }

    private void drawEmptyContent(Canvas canvas, Paint paint, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ChartDimens.getEmptyTextSize(this.context));
        Bitmap background = this.theme.getEmptyBackground(this.context);
        canvas.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight()), new Rect(0, 0, width, height), null);

        String string = this.context.getString(ChartStrings.chart_empty_title);
        String string2 = this.context.getString(ChartStrings.chart_empty_message);
        paint.setColor(this.theme.getEmptyTextColor(this.context));
        int length = string2.length();
        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds(string2, 0, length, rect);
        canvas.drawText(string2, (width - rect.width()) / 2, height / 2, paint);
        paint.getTextBounds(string, 0, string.length(), rect);
        // The title's baseline sits 4/3 of its own text height above the message, which is drawn
        // on the middle line.
        canvas.drawText(string, (width - rect.width()) / 2, (height / 2) - ((rect.height() * 4) / 3), paint);

        Bitmap icon = this.theme.getEmptyIcon(this.context);
        // The icon's top is at 1.2222 times half the height, so a height of 300 gives 183, below
        // the message line.
        int i3 = (int) ((height / 2.0f) * 1.2222f);
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect((width - icon.getWidth()) / 2, i3, (width + icon.getWidth()) / 2, i3 + icon.getHeight()), null);
    }

    private void drawEmptyMark(Canvas canvas, Paint paint, int i, int i2) {
        // Uses i as the right edge and i2 as the height. crossRect spans the action button width
        // up to 1 px past i, with 2 px extra above and below. The canvas is translated so that
        // drawEmptyContent draws from (0,0).
        this.crossRect.set(i - ChartDimens.getActionButtonWidth(this.context), -2, i + 1, i2 + 2);
        canvas.save();
        canvas.translate(this.crossRect.left, this.crossRect.top);
        drawEmptyContent(canvas, paint, this.crossRect.width(), this.crossRect.height());
        canvas.restore();
    }

    /**
     * Draws labels left to right, each after a spacing gap and followed by its optional icon. Each
     * label's bounds records its horizontal span across contentRect for HitLabel.contains. Null
     * labels are skipped. Returns the x after the last label, or startX when nothing is drawn.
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
        // Half of top plus bottom is the offset from the baseline to the glyph middle. Subtracting
        // it centres the text on -contentRect.height()/2, a row lying above the canvas origin.
        float f = (fontMetrics.bottom + fontMetrics.top) / 2.0f;
        
        for (HitLabel hitLabel : hitLabelArr) {
            if (hitLabel != null) {
                int i2 = startX + paddingX;
                canvas.drawText(hitLabel.text, i2, (-this.contentRect.height()) / 2.0f - f, paint);
                startX = (int) (i2 + paint.measureText(hitLabel.text));
                if (hitLabel.icon != null) {
                    canvas.drawBitmap(hitLabel.icon, startX + tagHorizontalPadding, ((-this.contentRect.height()) / 2.0f) - (hitLabel.icon.getHeight() / 2.0f), paint);
                    startX = startX + tagHorizontalPadding + hitLabel.icon.getWidth();
                }
                Rect rect = hitLabel.bounds;
                Rect rect2 = this.contentRect;
                rect.set(i2, rect2.top, startX, rect2.bottom);
            }
        }
        return startX;
    }

    /**
     * Draws the left value tag and returns its width, which drawTextRows uses as its starting x.
     * Returns 0 without drawing when getCount() <= 0. Once valueText is set it is kept across
     * draws and not looked up again.
     */
    private int drawValueTag(Canvas canvas, Paint paint) {
        int count = getCount();
        if (count <= 0) {
            return 0;
        }
        
        // 设置绘制模式和文字大小
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ChartDimens.getValueTagTextSize(this.context));
        
        // 如果valueText为空，按类型查询显示名称
        if (TextUtils.isEmpty(this.valueText)) {
            // The lookup key is the count. displayName takes precedence over name.
            IndicatorConfig.Entry info = IndicatorManager.getEntry(count);
            if (info != null) {
                if (!TextUtils.isEmpty(info.displayName)) {
                    this.valueText = info.displayName;
                } else if (!TextUtils.isEmpty(info.name)) {
                    this.valueText = info.name;
                }
            }
        }
        
        // The shortened text replaces valueText, so the full text is not kept after ellipsizing.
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
        canvas.drawRect((float) rect.left, rect.top - this.plotRect.top, (float) rect.right, rect.bottom - this.plotRect.top, paint);
        
        // 计算文字位置 - 确保内容居中
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int contentStartX = (this.leftTagRect.width() - textTotalWidth) / 2;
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
     * rightTagRect spans the content height at the right edge minus the margin. Its left edge
     * becomes the text limit in drawTextRows.
     */
    private void drawRightIcon(Canvas canvas, Paint paint) {
        Bitmap bitmap = this.theme.getRightIcon(this.context);
        int padding = ChartDimens.getRightIconMargin(this.context);
        int left = (this.contentRect.right - padding) - bitmap.getWidth();
        this.rightTagRect.set(left, this.contentRect.top, (this.contentRect.right - padding), this.contentRect.bottom);
        int height = (this.contentRect.height() - bitmap.getHeight()) / 2;
        canvas.drawBitmap(bitmap, (float) this.rightTagRect.left, -(height + bitmap.getHeight()), paint);
    }

    public void drawMain(Canvas canvas, Paint paint, int i, int i2) {
        onDrawMain(canvas, paint, i, i2);
    }

    /**
     * Draws in a fixed order: value tag, tag labels, then the right icon. Texts fill the space
     * from the end of the tags to the right limit, which is the right icon or the content edge,
     * less rightOffset. With null texts only the tags are drawn.
     */
    public void drawTextRows(Canvas canvas, Paint paint, HitLabel[] hitLabels, String[] texts, int[] colors, Bitmap[] icons) {
        int startX;
        int wrapLines;
        int i;
        int i2 = -this.contentRect.height() / 2;
        int startX2 = drawValueTag(canvas, paint);
        if (hitLabels != null) {
            startX2 = drawTagLabels(canvas, paint, hitLabels, startX2);
        }
        if (isRightTagVisible()) {
            drawRightIcon(canvas, paint);
            i = this.rightTagRect.left;
        } else {
            i = this.contentRect.right;
        }
        int i3 = this.rightOffset;
        if (i3 > 0) {
            i -= i3;
        }
        if (texts == null) {
            return;
        }
        TextLayout layoutLabels = MarketDrawUtils.layoutLabels(this.context, paint, texts, icons, i - startX2);
        int i4 = layoutLabels.lineHeight;
        // A line height of 4 or less switches on wrapping with a 4 px gap. Otherwise the texts
        // stay on one row, separated by lineHeight.
        if (i4 <= 4) {
            layoutLabels.lineHeight = 4;
            startX = startX2 + 4;
            i4 = 4;
            wrapLines = 1;
        } else {
            startX = startX2 + i4;
            wrapLines = 0;
        }
        paint.setTextSize(layoutLabels.textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float f = (fontMetrics.descent + fontMetrics.ascent) / 2.0f;
        for (int i5 = 0; i5 < texts.length; i5++) {
            if (texts[i5] != null) {
                Rect rect = SharedDrawing.sharedRect;
                paint.getTextBounds(texts[i5], 0, texts[i5].length(), rect);
                if (wrapLines != 0) {
                    int width = rect.width() + startX;
                    if (icons != null && i5 < icons.length && icons[i5] != null) {
                        width += layoutLabels.iconGap + icons[i5].getWidth();
                    }
                    // A text, with its icon, that would pass the right limit starts a new row at
                    // the left start. The row moves down by 1.5 times textSize, so textSize 20
                    // moves it 30 px.
                    if (width > i) {
                        startX = startX2 + i4;
                        i2 += (layoutLabels.textSize * 3) / 2;
                    }
                }
                // A color of 0 falls back to the theme text color.
                if (colors != null && colors[i5] != 0) {
                    paint.setColor(colors[i5]);
                } else {
                    paint.setColor(this.theme.getTextColor(this.context));
                }
                canvas.drawText(texts[i5], startX, i2 - f, paint);
                if (icons != null && i5 < icons.length && icons[i5] != null) {
                    int width2 = layoutLabels.iconGap + startX + rect.width();
                    int height = i2 - (icons[i5].getHeight() / 2);
                    // Alpha is reset so that a translucent text color does not also fade the icon.
                    paint.setAlpha(255);
                    canvas.drawBitmap(icons[i5], width2, height, paint);
                    startX += rect.width() + layoutLabels.iconGap + icons[i5].getWidth() + i4;
                } else {
                    startX += rect.width() + i4;
                }
            }
        }
    }

    /**
     * Returns the stored y for the touched slot. Returns -1 when there are no positions or touch
     * is off. An index past the end clamps to the last position.
     */
    public float getValueAtTouch(int i) {
        int i2;
        if (this.yPositions.isEmpty()) {
            return -1.0f;
        }
        int index = getIndexAt(this.callback.getTouchX() - this.plotRect.left, getItemSpacing(i));
        if (index < 0) {
            return -1.0f;
        }
        if (index > this.yPositions.size() - 1) {
            i2 = this.yPositions.size() - 1;
        } else {
            i2 = index;
        }
        return this.yPositions.get(i2).floatValue();
    }

    public void drawTextLines(Canvas canvas, Paint paint, String[] texts, int[] colors) {
        drawTextRows(canvas, paint, null, texts, colors, null);
    }

    public void drawTextLinesWithIcons(Canvas canvas, Paint paint, String[] texts, int[] colors, Bitmap[] icons) {
        drawTextRows(canvas, paint, null, texts, colors, icons);
    }

    public void setRightOffset(int offset) {
        this.rightOffset = offset;
    }

    /**
     * The base layer is always drawn. The cross flag takes precedence over the header flag, so at
     * most one of the empty mark or the action button appears.
     */
    public void drawLayers(Canvas canvas, Paint paint, int marginLeft, int marginRight) {
        onDrawBase(canvas, paint, marginLeft, marginRight);
        if (isCrossEnabled()) {
            drawEmptyMark(canvas, paint, marginLeft, marginRight);
        } else if (isHeaderEnabled()) {
            drawActionButton(canvas, paint);
        }
    }

    /**
     * Does nothing when x lies outside the plot. The tag is centred on x with 6 px padding and
     * drawn just below the plot bottom.
     */
    public void drawXAxisTag(Canvas canvas, Paint paint, float x) {
        Rect rect = this.plotRect;
        int i = rect.left;
        if (x < i || x > rect.right) {
            return;
        }
        float f = x - i;
        T item = getItemAt(this.visibleData, rect.width());
        String formatItem = formatItem(item);
        if (formatItem == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ChartDimens.getAxisTagTextSize(this.context));
        int length = formatItem.length();
        Rect rect2 = SharedDrawing.sharedRect;
        paint.getTextBounds(formatItem, 0, length, rect2);
        paint.setColor(this.theme.getAxisTagBackgroundColor(this.context));
        // Keeps the tag inside the plot. For example, text 40 wide at f = 10 would start at -16,
        // so it is pinned to the span 0 to 52.
        float width = (f - (rect2.width() / 2.0f)) - 6.0f;
        float width2 = (rect2.width() / 2.0f) + f + 6.0f;
        if (width < 0.0f) {
            width2 = 0.0f + rect2.width() + 12.0f;
            width = 0.0f;
        } else if (width2 > this.plotRect.width()) {
            width2 = this.plotRect.width();
            width = width2 - rect2.width() - 12.0f;
        }
        float bottom = this.plotRect.height() + rect2.height() + 12;
        canvas.drawRect(width, this.plotRect.height(), width2, bottom, paint);
        paint.setColor(this.theme.getAxisTagBorderColor(this.context));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(width, this.plotRect.height(), width2, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.theme.getTextColor(this.context));
        canvas.drawText(formatItem, width + 6.0f, this.plotRect.height() + rect2.height() + 6, paint);
    }

    /**
     * Does nothing when y lies outside the plot. formatYValue receives the offset from the plot
     * top and the plot height. The tag sits at the left edge and is clamped vertically the same
     * way.
     */
    public void drawYAxisTag(Canvas canvas, Paint paint, float y) {
        Rect rect = this.plotRect;
        int i = rect.top;
        if (y < i || y > rect.bottom) {
            return;
        }
        float f = y - i;
        String formatYValue = formatYValue(f, rect.height());
        if (formatYValue == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize((float) ChartDimens.getAxisTagTextSize(this.context));
        int length = formatYValue.length();
        Rect rect2 = SharedDrawing.sharedRect;
        paint.getTextBounds(formatYValue, 0, length, rect2);
        paint.setColor(this.theme.getAxisTagBackgroundColor(this.context));
        float height = (f - (((float) rect2.height()) / 2.0f)) - 6.0f;
        float height2 = (((float) rect2.height()) / 2.0f) + f + 6.0f;
        if (height < 0.0f) {
            height2 = (0.0f + ((float) rect2.height())) + 12.0f;
            height = 0.0f;
        } else if (height2 > this.plotRect.height()) {
            height2 = this.plotRect.height();
            height = height2 - rect2.height() - 12.0f;
        }
        canvas.drawRect(0.0f, height, (float) (rect2.width() + 12), height2, paint);
        paint.setColor(this.theme.getTextColor(this.context));
        canvas.drawText(formatYValue, 6.0f, height2 - 6.0f, paint);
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

    public static class HitLabel {
        public Rect bounds = new Rect();
        public String text;
        public Bitmap icon;

        public boolean contains(float f, float f2) {
            Rect rect = this.bounds;
            return ((float) rect.left) <= f && f <= ((float) rect.right) && ((float) rect.top) <= f2 && f2 <= ((float) rect.bottom);
        }
    }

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

    public interface Callback {
        int getPrecise();

        boolean isInteractive();

        boolean isTouchable();

        void onInvalidate();

        void onRangeChanged(double min, double max);

        float getTouchX();
    }
}
