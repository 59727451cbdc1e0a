/*
 * Base painter for one indicator panel: it holds its items in dataList and lays out a title strip
 * (bounds), a plot area (chartRect) and a lock overlay (lockRect). Draw calls use coordinates
 * relative to chartRect's top-left corner, so the title strip is painted at negative y just above
 * the plot. drawTitle paints the index name box, the setting icon and the titles in the space
 * between them, and records the rectangles that the touch tests read. drawView delegates to
 * onDrawView and then overlays the lock button while the locked flag is set. Crosshair helpers map
 * the host's touch x to an item through getItemWidth and itemCenters, and draw the value labels.
 */
package com.velrodor.sdk.marketui.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.market.price.MoneyFlow;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart2.MarketFormat;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexPainter<T> {

    /**
     * Shared padding entry for setDDEData. The static block gives it non-null big, small and
     * medium flows, and the same instance fills every padded slot.
     */
    private static BigOrderFlow emptyDde;

    public final Rect bounds = new Rect();
    public final Rect chartRect = new Rect();
    public final Rect axisRect = new Rect();
    public final Rect textRect = new Rect();
    public final Rect lockRect = new Rect();
    /**
     * Item centre x positions read by getCrossX, which clamps the cross index to the last entry
     * and returns -1 while the list is empty.
     */
    public final ArrayList<Float> itemCenters = new ArrayList<>();

    public final IndexHost host;

    public final Context context;
    public final ArrayList<T> dataList = new ArrayList<>();
    public final TrendStyle theme = new TrendStyle();

    /**
     * Bit set changed by addFlags and removeFlags; isDataLocked tests one bit of it.
     */
    protected int flags;

    /**
     * A null host throws IllegalArgumentException; context is not checked.
     */
    public IndexPainter(Context context, IndexHost host, int flags) {
        if (host == null) {
            throw new IllegalArgumentException("callback cannot be null !");
        }
        this.context = context;
        this.host = host;
        this.flags = flags;
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    public void removeFlags(int flags) {
        this.flags &= ~flags;
    }

    // 0x80 marks the data as locked
    protected boolean isDataLocked() {
        return (this.flags & 0x80) == 0x80;
    }

    public interface IndexHost {
        float getTouchX();

        boolean isShowCross();

        int getPrecise();

        boolean isLandscape();
    }

    public static class TextMetrics {
        public int textSize;
        public int margin;

        public TextMetrics(int textSize, int margin) {
            this.textSize = textSize;
            this.margin = margin;
        }
    }

    /**
     * The item under a long press, as the long-press panel reads it: fixed is true for a K-line
     * item, false for a minute item.
     */
    public static class PointData {
        public final boolean fixed;
        public int rank;
        public int sequence;
        public int index;
        public int groupId;
        public int precision;
        public int tradeCount;
        public boolean suspended;
        public double open;
        public double high;
        public double low;
        public double close;
        public double prevClose;
        public double average;
        public double change;
        public double changeRate;
        public double turnover;
        public double amount;
        public long volume;

        public PointData(boolean fixed) {
            this.fixed = fixed;
        }
    }

    static {
        emptyDde = new BigOrderFlow();
        emptyDde.bigFlow = new MoneyFlow();
        emptyDde.smallFlow = new MoneyFlow();
        emptyDde.mediumFlow = new MoneyFlow();
    }

    private final Rect indexNameRect = new Rect();
    private final Rect settingRect = new Rect();

    protected List<BigOrderFlow> ddeData;
    /**
     * Width subtracted from the gap between the name box and the setting icon before the titles
     * are sized.
     */
    private int titleDisableLength;

    protected List<MinuteData> minuteData;
    protected List<KLine> klineData;

    private String indexName;

    /**
     * Hit test against the rectangle that drawIndexName last set, widened by 10 pixels on each
     * side and 15 above and below. isTouchIndexSetting does the same for the setting icon.
     */
    public boolean isTouchIndexName(float x, float y) {
        return x >= indexNameRect.left - 10 && x <= indexNameRect.right + 10 && y >= indexNameRect.top - 15 && y <= indexNameRect.bottom + 15;
    }

    public boolean isTouchIndexSetting(float x, float y) {
        return x >= settingRect.left - 10 && x <= settingRect.right + 10 && y >= settingRect.top - 15 && y <= settingRect.bottom + 15;
    }

    public boolean isDrawTimeRect() {
        return false;
    }

    public PointData getLongClickItemData(int x) {
        return null;
    }

    public abstract int getTargetSize();

    public UPMarketData marketData;
    /**
     * Value range of the panel; getUnitHeight turns it into pixels per unit.
     */
    public double maxValue;
    public double minValue;

    public boolean setData(UPMarketData marketData) {
        this.marketData = marketData;
        return false;
    }

    public void setMinuteData(int dayCount, List<MinuteData> minuteData) {

    }

    public void setKLineData(int kLineType, List<KLine> kLineData) {
    }

    public void setMaskKLineData(List<KLine> kLineData) {
    }

    public void setMaskMinuteData(List<MinuteData> minuteData) {

    }

    /**
     * Pads or trims the caller's list in place to fillNullSize entries and keeps a reference to
     * it. With 3 entries and fillNullSize 5, two emptyDde entries are inserted at the front; with
     * 7 entries, only the last 5 (indices 2 to 6) remain. A fillNullSize of zero or less empties
     * the list. A null or empty list returns early and leaves the earlier ddeData in place.
     */
    public void setDDEData(List<BigOrderFlow> ddeData, int fillNullSize) {
        if (ddeData == null || ddeData.isEmpty()) {
            return;
        }
        if (fillNullSize > 0) {
            int fillSize = fillNullSize - ddeData.size();
            if (fillSize > 0) {
                List<BigOrderFlow> list = new ArrayList<>(fillSize);
                for (int i = 0; i < fillSize; i++) {
                    list.add(emptyDde);
                }
                ddeData.addAll(0, list);
            } else if (fillSize < 0) {
                List<BigOrderFlow> list = new ArrayList<>(fillNullSize);
                for (int i = -fillSize; i < ddeData.size(); i++) {
                    list.add(ddeData.get(i));
                }
                ddeData.clear();
                ddeData.addAll(list);
            }
        } else {
            ddeData.clear();
        }
        this.ddeData = ddeData;
    }

    /**
     * True only for non-null data whose id matches this painter's getIndexId.
     */
    public boolean setIndexData(int indexId, List<QuoteSnapshot> indexData) {
        return indexData != null && this.getIndexId() == indexId;
    }

    /**
     * While locked, nulls the last lockCount items, so later readers of dataList must allow null
     * entries. With 10 items and lockCount 3, indices 7 to 9 are cleared; a count above the size
     * clears all, and zero or less clears none.
     */
    public void lockDataIfNecessary(int lockCount) {
        if (isDataLocked()) {
            int fromIndex = dataList.size() - lockCount;
            fromIndex = Math.max(0, fromIndex);
            for (int i = fromIndex; i < dataList.size(); i++) {
                dataList.set(i, null);
            }
        }
    }

    public abstract int getCurrentIndex(List<T> dataList, int plotWidth);

    /**
     * Returns -1 when the cross is hidden or items have zero width, and 0 when the touch is left
     * of the plot. Otherwise it returns the floor of the offset over the item width: touch x 130,
     * left 10 and width 8 give 15. The result has no upper bound.
     */
    protected int getCrossIndex(int plotWidth) {
        if (!host.isShowCross()) {
            return -1;
        }
        float offset = host.getTouchX() - chartRect.left;
        if (offset < 0) {
            return 0;
        }
        float itemWidth = getItemWidth(plotWidth);
        if (itemWidth == 0) {
            return -1;
        }
        return (int) Math.floor(offset / itemWidth);
    }

    public float getCrossX(int plotWidth) {
        if (itemCenters.isEmpty()) {
            return -1;
        }
        int crossIndex = getCrossIndex(plotWidth);
        if (crossIndex < 0) {
            return -1;
        }
        if (crossIndex > itemCenters.size() - 1) {
            crossIndex = itemCenters.size() - 1;
        }
        return itemCenters.get(crossIndex);
    }

    public abstract float getItemWidth(int plotWidth);

    /**
     * Any non-negative index from getCurrentIndex is passed straight to get, so it must lie within
     * dataList.
     */
    public T getCurrentData(List<T> dataList, int plotWidth) {
        int index = getCurrentIndex(dataList, plotWidth);
        if (index < 0) {
            return null;
        }
        return dataList.get(index);
    }

    @SuppressWarnings("unused")
    public void setDisplayIndex(int startIndex, int endIndex, float margin) {

    }

    @SuppressWarnings("unused")
    public void notifyDisplayIndexChanged() {

    }

    /**
     * Pixels per value unit, or 0 when max equals min: plotHeight 200 with a range of 90 to 110
     * gives 10.
     */
    public double getUnitHeight(int plotHeight) {
        double unitHeight = 0;
        final double diff = maxValue - minValue;
        if (diff != 0) {
            unitHeight = plotHeight / diff;
        }
        return unitHeight;
    }

    public void drawText(Canvas canvas, Paint paint, int plotWidth, int plotHeight) {
        onDrawText(canvas, paint, plotWidth, plotHeight);
    }

    /**
     * The lock button is drawn after the panel content, so it covers the right edge of the plot.
     */
    public void drawView(Canvas canvas, Paint paint, int plotWidth, int plotHeight) {
        onDrawView(canvas, paint, plotWidth, plotHeight);
        if (isDataLocked()) {
            drawLockButton(canvas, paint);
        }
    }

    /**
     * The horizontal line is drawn only when crossY lies within the plot, and it stops short by
     * the lock area's width. The vertical line is skipped while crossX is strictly inside
     * lockRect, and it is shifted right by one pixel.
     */
    public void drawCrossView(Canvas canvas, Paint paint, float crossX, float crossY) {
        if (crossY >= chartRect.top && crossY <= chartRect.bottom) {
            canvas.drawLine(0, crossY - chartRect.top, chartRect.width() - lockRect.width(), crossY - chartRect.top, paint);
        }
        if (crossX <= lockRect.left || crossX >= lockRect.right) {
            canvas.drawLine(crossX - chartRect.left + 1, 0, crossX - chartRect.left + 1, chartRect.height(), paint);
        }
    }

    public abstract String getCrossYText(float touchY, int plotHeight);

    public String getCrossXText(T data) {
        return null;
    }

    /**
     * Draws the label in a box under the plot, centred on the cross and clamped to the plot width:
     * a 40-pixel text at offset 10 gives a left edge of -16, so the box becomes 0 to 52. The box
     * is filled, outlined in the cross colour, and then the text is drawn with a 6-pixel margin.
     */
    public void drawCrossXText(Canvas canvas, Paint paint, float crossX) {
        if (crossX < chartRect.left || crossX > chartRect.right) {
            return;
        }
        final float offset = crossX - chartRect.left;
        // The text comes from the item under the cross; a null text skips the label.
        String text = getCrossXText(getCurrentData(dataList, chartRect.width()));
        if (text == null) {
            return;
        }
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
        final int margin = 6;
        paint.setColor(theme.getCrossRectColor(context));
        float left = offset - DrawCache.tempRect.width() / 2.0F - margin;
        float right = offset + DrawCache.tempRect.width() / 2.0F + margin;
        if (left < 0) {
            left = 0;
            right = left + DrawCache.tempRect.width() + margin * 2;
        } else if (right > chartRect.width()) {
            right = chartRect.width();
            left = right - DrawCache.tempRect.width() - margin * 2;
        }
        float bottom = chartRect.height() + DrawCache.tempRect.height() + margin * 2;
        canvas.drawRect(left, chartRect.height(), right, bottom, paint);
        paint.setColor(theme.getCrossColor(context));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, chartRect.height(), right, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(theme.getBaseTextColor(context));
        canvas.drawText(text, left + margin, chartRect.height() + DrawCache.tempRect.height() + margin, paint);
    }

    /**
     * Uses the same pattern vertically: the label sits at the left edge, centred on crossY and
     * clamped between the plot's top and bottom. The offset from the plot top is what
     * getCrossYText receives.
     */
    public void drawCrossYText(Canvas canvas, Paint paint, float crossY) {
        if (crossY < chartRect.top || crossY > chartRect.bottom) {
            return;
        }
        final float offset = crossY - chartRect.top;
        String text = getCrossYText(offset, chartRect.height());
        if (text == null) {
            return;
        }
        paint.setTextSize(TrendStyle.getAxisTextSize(context));
        paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
        final int margin = 6;
        paint.setColor(theme.getCrossRectColor(context));
        float top = offset - DrawCache.tempRect.height() / 2.0F - margin;
        float bottom = offset + DrawCache.tempRect.height() / 2.0F + margin;
        if (top < 0) {
            top = 0;
            bottom = top + DrawCache.tempRect.height() + margin * 2;
        } else if (bottom > chartRect.height()) {
            bottom = chartRect.height();
            top = bottom - DrawCache.tempRect.height() - margin * 2;
        }
        canvas.drawRect(0, top, DrawCache.tempRect.width() + margin * 2, bottom, paint);
        paint.setColor(theme.getCrossColor(context));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, top, DrawCache.tempRect.width() + margin * 2, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(theme.getBaseTextColor(context));
        canvas.drawText(text, margin, bottom - margin, paint);
    }

    public abstract void onDrawText(Canvas canvas, Paint paint, int plotWidth, int width);

    public abstract void onDrawView(Canvas canvas, Paint paint, int plotWidth, int plotHeight);

    public boolean isMainGraph() {
        return false;
    }

    public void setCustomData(Object customData) {
    }

    public abstract int getIndexId();

    public void setTitleDisableLength(int titleDisableLength) {
        this.titleDisableLength = titleDisableLength;
    }

    /**
     * Returns the width used so that drawTitle can start the titles after it, or 0 without drawing
     * when getIndexId is not positive. The name is looked up once and then cached in indexName.
     */
    private int drawIndexName(Canvas canvas, Paint paint) {
        int indexId = getIndexId();
        if (indexId <= 0) {
            return 0;
        }
        if (indexName == null) {
            if (indexId == 7) {
                indexName = context.getString(R.string.up_marketui_sdk_index_xsfs);
            } else {
                indexName = MarketFormat.getIndexName(context, indexId);
            }
        }
        // Centres the name box vertically in bounds: a 40-pixel strip with a 24-pixel box leaves 8
        // pixels above and below.
        int itemMargin = (bounds.height() - TrendStyle.getIndexNameRectHeight(context)) / 2;

        indexNameRect.set(bounds.left, bounds.top + itemMargin, bounds.left + TrendStyle.getIndexNameRectWidth(context), bounds.bottom - itemMargin);

        paint.setColor(theme.getIndexNameRectColor(context));
        canvas.drawRect(indexNameRect.left, indexNameRect.top - chartRect.top, indexNameRect.right, indexNameRect.bottom - chartRect.top, paint);
        paint.setTextSize(TrendStyle.getIndexNameTextSize(context));
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        paint.getTextBounds(indexName, 0, indexName.length(), DrawCache.tempRect);
        // Centres the text horizontally in the box. The baseline at -textOffset - bottom centres
        // the font's full height in the strip that ends at y 0.
        int rectOffset = (indexNameRect.width() - DrawCache.tempRect.width()) / 2;
        int textOffset = (bounds.height() - (fontMetrics.bottom - fontMetrics.top)) / 2;
        paint.setColor(theme.getIndexNameColor(context));
        canvas.drawText(indexName, indexNameRect.left + rectOffset, -textOffset - fontMetrics.bottom, paint);

        return indexNameRect.width();
    }

    /**
     * Places settingRect at the right of bounds, inside the base text margin and spanning the full
     * strip height, and draws the icon vertically centred in the strip above the plot.
     */
    private void drawSettingButton(Canvas canvas, Paint paint) {
        Bitmap iconBitmap = theme.getSettingIcon(context);
        int margin = TrendStyle.getBaseTextMargin(context);
        settingRect.set(bounds.right - margin - iconBitmap.getWidth(), bounds.top, bounds.right - margin, bounds.bottom);
        int offset = (bounds.height() - iconBitmap.getHeight()) / 2;
        canvas.drawBitmap(iconBitmap, settingRect.left, -(offset + iconBitmap.getHeight()), paint);
    }

    public void drawTitle(Canvas canvas, Paint paint, String[] titles, int[] colors) {
        this.drawTitle(canvas, paint, titles, colors, null);
    }

    /**
     * When colors is non-null, it needs at least titles.length entries; icons may be shorter.
     */
    public void drawTitle(Canvas canvas, Paint paint, String[] titles, int[] colors, Bitmap[] icons) {
        int startDrawX = drawIndexName(canvas, paint);

        drawSettingButton(canvas, paint);

        // Width left for titles between the name box and the setting icon, less
        // titleDisableLength. It goes to MarketFormat.getTextSizeAndMargin, which returns the text
        // size and the gap used below.
        int enableLength = settingRect.left - indexNameRect.right - titleDisableLength;
        TextMetrics metrics = MarketFormat.getTextSizeAndMargin(context, paint, titles, icons, enableLength);
        startDrawX += metrics.margin;

        paint.setTextSize(metrics.textSize);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int textOffset = 0;
        for (int i = 0; i < titles.length; i++) {
            // A null title is skipped without moving startDrawX, so it leaves no gap.
            if (titles[i] == null) {
                continue;
            }
            paint.getTextBounds(titles[i], 0, titles[i].length(), DrawCache.tempRect);
            // Computed only once, because the font metrics do not change inside the loop.
            if (textOffset == 0) {
                textOffset = (bounds.height() - (fontMetrics.bottom - fontMetrics.top)) / 2;
            }
            // A zero colour falls back to the base text colour.
            if (colors != null && colors[i] != 0) {
                paint.setColor(colors[i]);
            } else {
                paint.setColor(theme.getBaseTextColor(context));
            }
            canvas.drawText(titles[i], startDrawX, -textOffset - fontMetrics.bottom, paint);
            // An icon is drawn half a base margin after its title and vertically centred in the
            // strip, and its width is added to the advance.
            if (icons != null && i < icons.length && icons[i] != null) {
                int l = TrendStyle.getBaseTextMargin(context) / 2 + startDrawX + DrawCache.tempRect.width();
                int t = -(bounds.height() + icons[i].getHeight()) / 2;
                // Full alpha keeps a translucent title colour from fading the bitmap.
                paint.setAlpha(0xff);
                canvas.drawBitmap(icons[i], l, t, paint);
                startDrawX += DrawCache.tempRect.width() + metrics.margin + icons[i].getWidth();
            } else {
                startDrawX += DrawCache.tempRect.width() + metrics.margin;
            }
        }
    }

    /**
     * lockRect spans the lock view width at the right of the plot and extends 2 pixels beyond its
     * top and bottom. The icon is drawn at its top-left corner and the lock text is centred
     * horizontally within it.
     */
    private void drawLockButton(Canvas canvas, Paint paint) {
        Bitmap iconBitmap = theme.getLockIcon(context);
        lockRect.set(chartRect.right - TrendStyle.getLockViewWidth(context), chartRect.top - 2, chartRect.right, chartRect.bottom + 2);

        paint.setColor(theme.getLockViewBgColor(context));
        canvas.drawRect(lockRect.left, lockRect.top - chartRect.top, lockRect.right, lockRect.bottom - chartRect.top, paint);

        canvas.drawBitmap(iconBitmap, lockRect.left, lockRect.top - chartRect.top, paint);

        final String text = this.context.getResources().getString(R.string.up_marketui_sdk_trend_lock_text);

        paint.setTextSize(TrendStyle.getLockTextSize(context));
        paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
        int x = (lockRect.width() - DrawCache.tempRect.width()) / 2;
        final int y = (lockRect.height() + DrawCache.tempRect.height()) / 2;
        paint.setColor(theme.getLockTextColor(context));
        canvas.drawText(text, lockRect.left + x, y, paint);
    }
}
