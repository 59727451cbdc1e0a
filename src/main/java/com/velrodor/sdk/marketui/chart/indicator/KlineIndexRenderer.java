/*
 * Draws a K-line indicator layer with four parts: a price line from each quote's StockData price
 * info, stacked signal icons along the bottom edge, a secondary line of IndexEntry prices scaled
 * to their own range, and a text panel with axis labels. Data comes in through onBindIndicatorData
 * (StockData by id), onBindValue and onBindSummary (IndexEntry lists), and onBindLabels (the Quote
 * list). onReset recomputes the price range, the index range and the per-quote index lookup. The
 * draw methods read those results rather than recomputing them, so the ranges stay as they were
 * until onReset runs again. onDrawBase paints the lines and icons; onDrawMain paints the text.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.ChartStrings;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * K线图指标视图：价格线、信号图标和副线
 */
public class KlineIndexRenderer extends BaseIndicator<Quote> {

    /**
     * Keyed by StockData.id and read by Quote.id. The map is rebuilt whenever onBindIndicatorData accepts
     * new data.
     */
    private final SparseArray<StockData> mQuotesByKey = new SparseArray<>();

    /**
     * Keyed by IndexEntry.key and filled by onBindSummary or onBindValue. SparseArray keeps keys
     * in ascending order, which the floor lookup in findIndexEntry relies on.
     */
    private final SparseArray<IndexEntry> mIndexEntriesByKey = new SparseArray<>();

    /**
     * Range of index prices over the display window, computed in onReset. It is padded to a
     * nonzero span, so drawSecondaryLine can divide by it and drawAxisLabels can show it on the
     * right side.
     */
    private double mIndexMin;
    private double mIndexMax;

    /**
     * Maps each displayed Quote.id to the entry findIndexEntry picked for it. onReset rebuilds it;
     * the secondary line, info panel and right-side labels read it.
     */
    private final SparseArray<IndexEntry> mVisibleIndexEntries = new SparseArray<>();

    /**
     * ARGB colors: primary for the price line and the first two panel texts, secondary for the
     * index line and the last two texts.
     */
    private int mPrimaryColor = 0xFFF87B31;
    private int mSecondaryColor = 0xFFC831F8;

    /**
     * PointF objects are reused across frames: drawIndexLine moves last frame's mPendingPoints
     * back into the pool before taking points again, so it only allocates when the pool runs dry.
     */
    private LinkedList<PointF> mPointPool = new LinkedList<>();
    private List<PointF> mPendingPoints = new ArrayList<>();

    /**
     * Reused by drawSecondaryLine to hold the previous vertex between loop steps.
     */
    private PointF mLastPoint = new PointF();

    /**
     * Decoded icons keyed by icon type, so each drawable is decoded at most once per renderer.
     */
    private SparseArray<Bitmap> mBitmapCache = new SparseArray<>();

    public KlineIndexRenderer(Context context, AbstractChartRenderer.Callback callback, int type) {
        super(context, callback, type, 0L);
    }

    /**
     * Builds one polyline of price points and strokes it segment by segment. Each y is (maxValue -
     * price) * unit. With maxValue 12, priceCents 1050 and unit 20, the price is 10.5 and y = 30.
     * Quotes without price info are skipped, so the line bridges gaps between them.
     */
    private void drawIndexLine(Canvas canvas, Paint paint, float itemSpacing, double unit) {
        // Half the slot width plus gap, so each point sits at the centre of its bar slot.
        float halfSpacing = (itemSpacing + getScaledBarGap()) / 2;
        for (Iterator<PointF> it = mPendingPoints.iterator(); it.hasNext(); ) {
            mPointPool.add(it.next());
            it.remove();
        }

        int startDataIndex = getDisplayStartIndex();
        int endDataIndex = getDisplayEndIndex();
        PointF point;
        // Adds the nearest priced quote before the window. Its x is negative, so the first segment
        // runs in from off the left edge instead of starting abruptly. onReset includes the same
        // point in the price range.
        for (int i = startDataIndex - 1; i >= 0; --i) {
            Quote item = visibleData.get(i);
            StockData data = item == null ? null : mQuotesByKey.get(item.id);
            StockData.PriceInfo priceInfo = data == null ? null : data.priceInfo;
            if (priceInfo != null) {
                float x = (i - startDataIndex) * itemSpacing + halfSpacing;
                float y = (float) ((maxValue - priceInfo.priceCents / 100f) * unit);
                if (mPointPool.isEmpty()) {
                    point = new PointF();
                } else {
                    point = mPointPool.pop();
                }
                point.set(x, y);
                mPendingPoints.add(point);
                break;
            }
        }

        for (int i = startDataIndex; i < endDataIndex; ++i) {
            Quote item = visibleData.get(i);
            StockData data = item == null ? null : mQuotesByKey.get(item.id);
            StockData.PriceInfo priceInfo = data == null ? null : data.priceInfo;
            if (priceInfo != null) {
                float x = (i - startDataIndex) * itemSpacing + halfSpacing;
                float y = (float) ((maxValue - priceInfo.priceCents / 100f) * unit);
                if (mPointPool.isEmpty()) {
                    point = new PointF();
                } else {
                    point = mPointPool.pop();
                }
                point.set(x, y);
                mPendingPoints.add(point);
            }
        }

        // Adds the nearest priced quote after the window, whose x lies past the right edge.
        // Together with the first loop this keeps points in ascending x order.
        for (int i = endDataIndex; i < visibleData.size(); ++i) {
            Quote item = visibleData.get(i);
            StockData data = item == null ? null : mQuotesByKey.get(item.id);
            StockData.PriceInfo priceInfo = data == null ? null : data.priceInfo;
            if (priceInfo != null) {
                float x = (i - startDataIndex) * itemSpacing + halfSpacing;
                float y = (float) ((maxValue - priceInfo.priceCents / 100f) * unit);
                if (mPointPool.isEmpty()) {
                    point = new PointF();
                } else {
                    point = mPointPool.pop();
                }
                point.set(x, y);
                mPendingPoints.add(point);
                break;
            }
        }

        paint.setColor(mPrimaryColor);
        paint.setStrokeWidth(3);
        // Consecutive pending points are joined; a single point draws nothing.
        for (int i = 0; i < mPendingPoints.size(); ++i) {
            point = mPendingPoints.get(i);
            if (i > 0) {
                PointF lastPoint = mPendingPoints.get(i - 1);
                canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, paint);
            }
        }
    }

    /**
     * For each displayed quote with sign info, stacks up to four icons upward from the bottom edge
     * (chartHeight). Icons appear in the ascending type order that mapSignalIcons returns.
     */
    private void drawSignalIcons(Canvas canvas, Paint paint, float itemSpacing, int chartHeight) {
        float halfSpacing = (itemSpacing + getScaledBarGap()) / 2;

        Resources resources = context.getResources();

        int startDataIndex = getDisplayStartIndex();
        int endDataIndex = getDisplayEndIndex();
        for (int i = startDataIndex; i < endDataIndex; ++i) {
            Quote item = visibleData.get(i);
            StockData data = item == null ? null : mQuotesByKey.get(item.id);
            StockData.SignInfo signInfo = data == null ? null : data.signInfo;
            if (signInfo != null) {
                float x = (i - startDataIndex) * itemSpacing + halfSpacing;
                float y = chartHeight;
                int count = 0;
                int[] iconTypes = mapSignalIcons(signInfo.signs);
                if (iconTypes != null) {
                    for (int type : iconTypes) {
                        // Type 0 marks an unmapped sign and is skipped. Sorting puts zeros first,
                        // so they do not use up any of the four slots.
                        if (type != 0 && count < 4) {
                            Bitmap bitmap = mBitmapCache.get(type);
                            if (bitmap == null) {
                                if (type == 1) {
                                    bitmap = BitmapFactory.decodeResource(resources, ChartDrawables.signal_icon_1);
                                } else if (type == 2) {
                                    bitmap = BitmapFactory.decodeResource(resources, ChartDrawables.signal_icon_2);
                                } else if (type == 3) {
                                    bitmap = BitmapFactory.decodeResource(resources, ChartDrawables.signal_icon_3);
                                } else if (type == 10) {
                                    bitmap = BitmapFactory.decodeResource(resources, ChartDrawables.signal_icon_10);
                                } else if (type == 4) {
                                    bitmap = BitmapFactory.decodeResource(resources, ChartDrawables.signal_icon_4);
                                } else if (type == 5) {
                                    bitmap = BitmapFactory.decodeResource(resources, ChartDrawables.signal_icon_5);
                                } else if (type == 6) {
                                    bitmap = BitmapFactory.decodeResource(resources, ChartDrawables.signal_icon_6);
                                } else if (type == 7) {
                                    bitmap = BitmapFactory.decodeResource(resources, ChartDrawables.signal_icon_7);
                                } else if (type == 8) {
                                    bitmap = BitmapFactory.decodeResource(resources, ChartDrawables.signal_icon_8);
                                } else if (type == 9) {
                                    bitmap = BitmapFactory.decodeResource(resources, ChartDrawables.signal_icon_9);
                                }
                            }
                            // A null bitmap is neither drawn nor counted, so an icon that fails to
                            // decode leaves its slot free.
                            if (bitmap != null) {
                                mBitmapCache.put(type, bitmap);
                                int bitmapWidth = bitmap.getWidth();
                                float bitmapHeight = bitmap.getHeight();
                                // The icon spans from y - 2h/3 to y + h/3, so its lower third
                                // hangs below the anchor. Because y then rises by h/2, each icon
                                // overlaps the one below it by half its height.
                                canvas.drawBitmap(bitmap, x - bitmapWidth / 2f, y - bitmapHeight * 2 / 3f, paint);
                                count += 1;
                                y -= bitmapHeight / 2f;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the raw chart height as unit and divides it by the index range to get pixels per
     * index unit. With height 200 and range 10..14, unit is 50, so price 13 maps to y = (14 - 13)
     * * 50 = 50.
     */
    private void drawSecondaryLine(Canvas canvas, Paint paint, float itemSpacing, double unit) {
        // A zero span would make the division infinite. onReset pads equal bounds, so this only
        // applies if the fields were never set.
        if (MathUtil.isEqual(mIndexMax, mIndexMin)) {
            return;
        }
        unit /= (mIndexMax - mIndexMin);
        float halfSpacing = (itemSpacing + getScaledBarGap()) / 2;

        paint.setColor(mSecondaryColor);
        paint.setStrokeWidth(3);

        boolean first = true;
        mLastPoint.set(0, 0);
        int startDataIndex = getDisplayStartIndex();
        int endDataIndex = getDisplayEndIndex();
        // Only quotes inside the window are used, unlike the price line, so this line starts and
        // ends at the window's edge points. Quotes without an entry are skipped and the line
        // bridges them.
        for (int i = startDataIndex; i < endDataIndex; ++i) {
            Quote item = visibleData.get(i);
            if (item == null) {
                continue;
            }
            IndexEntry entry = mVisibleIndexEntries.get(item.id);
            if (entry == null) {
                continue;
            }
            float x = (i - startDataIndex) * itemSpacing + halfSpacing;
            float y = (float) ((mIndexMax - entry.price) * unit);
            // The first vertex only seeds mLastPoint; each later vertex draws a segment from it.
            if (first) {
                first = false;
            } else {
                canvas.drawLine(mLastPoint.x, mLastPoint.y, x, y, paint);
            }
            mLastPoint.set(x, y);
        }
    }

    /**
     * Shows four labelled values for one quote: amount times unit and price from its StockData,
     * then volume and price from its index entry. A missing source shows "--".
     */
    private void drawInfoPanel(Canvas canvas, Paint paint, int width) {
        // 如果当前Chart不支持触摸，则显示屏幕上最后一个可见值: both the price fields and the index
        // entry then come from the last visible quote.
        Quote item = callback.isTouchable() ? getItemAt(visibleData, width) : findLastVisibleQuote();
        IndexEntry entry = item == null ? null : mVisibleIndexEntries.get(item.id);
        StockData data = item == null ? null : mQuotesByKey.get(item.id);
        StockData.PriceInfo priceInfo = data == null ? null : data.priceInfo;
        // Each text pairs by position with the colors array below: two primary, then two
        // secondary.
        String[] texts = new String[]{
                this.context.getString(ChartStrings.amount_label, priceInfo == null ? "--" : NumberFormatter.formatAmount(priceInfo.amount * priceInfo.unit)),
                this.context.getString(ChartStrings.price_label, priceInfo == null ? "--" : NumberFormatter.format(priceInfo.priceCents / 100f)),
                this.context.getString(ChartStrings.volume_label, entry == null ? "--" : NumberFormatter.formatAmount(entry.volume)),
                this.context.getString(ChartStrings.price_label, entry == null ? "--" : NumberFormatter.format(entry.price)),
        };
        int[] colors = new int[]{mPrimaryColor, mPrimaryColor, mSecondaryColor, mSecondaryColor};
        super.drawTextLines(canvas, paint, texts, colors);
    }

    /**
     * Labels the price range on the left edge and the index range on the right edge. The index
     * labels appear only when some displayed quote has an entry.
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(theme.getTextColor(context));

        Rect rect = SharedDrawing.sharedRect;
        // The height of "0" sets the top baseline, so the top label sits just inside the top edge.
        paint.getTextBounds("0", 0, 1, rect);

        int textPadding = ChartDimens.getTextPadding(context);

        String formattedText = NumberFormatter.format(maxValue);
        canvas.drawText(formattedText, textPadding, rect.height() + textPadding, paint);
        formattedText = NumberFormatter.format(minValue);
        canvas.drawText(formattedText, textPadding, height - textPadding, paint);
        if (mVisibleIndexEntries.size() > 0) {
            formattedText = NumberFormatter.format(mIndexMax);
            canvas.drawText(formattedText, width - textPadding - paint.measureText(formattedText), rect.height() + textPadding, paint);
            formattedText = NumberFormatter.format(mIndexMin);
            canvas.drawText(formattedText, width - textPadding - paint.measureText(formattedText), height - textPadding, paint);
        }
    }

    // 返回键不大于 key 的最后一个条目
    private IndexEntry findIndexEntry(int key) {
        // Scans from the highest key down, so the first hit is the largest key at or below key.
        // With keys 100, 200 and 300, key 250 returns the entry for 200 and key 50 returns null.
        // An empty map also returns null.
        for (int i = mIndexEntriesByKey.size() - 1; i >= 0; --i) {
            if (mIndexEntriesByKey.keyAt(i) <= key) {
                return mIndexEntriesByKey.valueAt(i);
            }
        }
        return null;
    }

    /**
     * Walks the window from its right end and returns the first quote with price info, or null if
     * none has any.
     */
    private Quote findLastVisibleQuote() {
        int startDataIndex = getDisplayStartIndex();
        int endDataIndex = getDisplayEndIndex();
        for (int i = endDataIndex - 1; i >= startDataIndex; --i) {
            Quote item = visibleData.get(i);
            if (item == null) {
                continue;
            }
            StockData data = mQuotesByKey.get(item.id);
            if (data == null || data.priceInfo == null) {
                continue;
            }
            return item;
        }
        return null;
    }

    // 将信号类型映射为图标类型，并按图标类型排序
    private static int[] mapSignalIcons(int signs[]) {
        // Null or empty input returns null, which drawSignalIcons treats as no icons.
        if (signs == null || signs.length == 0) {
            return null;
        }
        // For example, signs {4, 1, 99} map to {10, 1, 0} and sort to {0, 1, 10}. Duplicates are
        // kept, and each draws its own icon.
        int[] ret = new int[signs.length];
        for (int i = 0; i < signs.length; ++i) {
            if (signs[i] == 1) {
                ret[i] = 1;
            } else if (signs[i] == 2) {
                ret[i] = 2;
            } else if (signs[i] == 3) {
                ret[i] = 3;
            } else if (signs[i] == 4) {
                ret[i] = 10;
            } else if (signs[i] == 5) {
                ret[i] = 4;
            } else if (signs[i] == 8) {
                ret[i] = 5;
            } else if (signs[i] == 9) {
                ret[i] = 6;
            } else if (signs[i] == 10) {
                ret[i] = 7;
            } else if (signs[i] == 6) {
                ret[i] = 8;
            } else if (signs[i] == 7) {
                ret[i] = 9;
            } else {
                ret[i] = 0;
            }
        }
        Arrays.sort(ret);
        return ret;
    }

    /**
     * Converts a pixel offset from the top into a price by linear interpolation: 0 gives maxValue
     * and height gives minValue. With max 12, min 10, height 200 and value 50, the result is 12 -
     * 2 * 50 / 200 = 11.5.
     */
    @Override
    public String formatYValue(float value, int height) {
        return NumberFormatter.format(maxValue - ((maxValue - minValue) * value) / height);
    }

    @Override
    public void onReset() {
        // With no labels, the previous ranges and visible entries are left unchanged.
        if (visibleData.isEmpty()) {
            return;
        }
        int startDataIndex = getDisplayStartIndex();
        int endDataIndex = getDisplayEndIndex();

        // The price range covers the window plus the nearest priced quote on each side, the same
        // points drawIndexLine plots, so its off-screen segments stay within the scale.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = startDataIndex - 1; i >= 0; --i) {
            Quote item = visibleData.get(i);
            StockData data = item == null ? null : mQuotesByKey.get(item.id);
            if (data == null || data.priceInfo == null) {
                continue;
            }
            maxValue = Math.max(maxValue, data.priceInfo.priceCents / 100f);
            minValue = Math.min(minValue, data.priceInfo.priceCents / 100f);
            break;
        }
        for (int i = startDataIndex; i < endDataIndex; ++i) {
            Quote item = visibleData.get(i);
            StockData data = item == null ? null : mQuotesByKey.get(item.id);
            if (data == null || data.priceInfo == null) {
                continue;
            }
            maxValue = Math.max(maxValue, data.priceInfo.priceCents / 100f);
            minValue = Math.min(minValue, data.priceInfo.priceCents / 100f);
        }
        for (int i = endDataIndex; i < visibleData.size(); ++i) {
            Quote item = visibleData.get(i);
            StockData data = item == null ? null : mQuotesByKey.get(item.id);
            if (data == null || data.priceInfo == null) {
                continue;
            }
            maxValue = Math.max(maxValue, data.priceInfo.priceCents / 100f);
            minValue = Math.min(minValue, data.priceInfo.priceCents / 100f);
            break;
        }
        // If no quote has a price the sentinels are still in place; they are reset to 0 so the
        // padding below still applies.
        if (MathUtil.isEqual(maxValue, -Double.MAX_VALUE)) {
            maxValue = 0;
        }
        if (MathUtil.isEqual(minValue, Double.MAX_VALUE)) {
            minValue = 0;
        }
        // Equal bounds are widened by 0.05 each way, with the floor clamped at 0. A single price
        // of 10 gives 9.95..10.05, and no prices gives 0..0.05.
        if (MathUtil.isEqual(maxValue, minValue)) {
            maxValue += 0.05;
            minValue = Math.max(minValue - 0.05, 0);
        }

        mIndexMax = -Double.MAX_VALUE;
        mIndexMin = Double.MAX_VALUE;
        boolean hasIndex = false;
        mVisibleIndexEntries.clear();
        // Each displayed quote takes the entry with the greatest key not above its id, so one
        // entry can cover several quotes.
        for (int i = startDataIndex; i < endDataIndex; ++i) {
            Quote item = visibleData.get(i);
            if (item == null) {
                continue;
            }
            IndexEntry indexEntry = findIndexEntry(item.id);
            if (indexEntry == null) {
                continue;
            }
            mVisibleIndexEntries.put(item.id, indexEntry);
            mIndexMax = Math.max(mIndexMax, indexEntry.price);
            mIndexMin = Math.min(mIndexMin, indexEntry.price);
            if (!hasIndex) {
                hasIndex = true;
            }
        }
        // With no entries found, the index range falls back to 0, then pads to 0..0.05.
        // mVisibleIndexEntries stays empty, so nothing is drawn from it.
        if (!hasIndex) {
            mIndexMin = 0;
            mIndexMax = 0;
        }

        if (MathUtil.isEqual(mIndexMax, mIndexMin)) {
            mIndexMax += 0.05;
            mIndexMin = Math.max(mIndexMin - 0.05, 0);
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        // The info panel is drawn first; drawAxisLabels then sets the paint's text size and color,
        // which stay on the paint afterward.
        drawInfoPanel(canvas, paint, width);
        drawAxisLabels(canvas, paint, width, height);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
        // Spacing and unit are computed once and shared by the price line and the icons. The
        // secondary line gets the raw height and scales it by its own range.
        float itemSpacing = getItemSpacing(width);
        double unit = scaleValue(height);
        drawIndexLine(canvas, paint, itemSpacing, unit);
        drawSignalIcons(canvas, paint, itemSpacing, height);
        drawSecondaryLine(canvas, paint, itemSpacing, height);
    }

    @Override
    public void onBindSummary(HashMap<String, Object> dataMap) {
        // The list stored under this key is also what onBindDetail writes, so saved entries can be
        // restored. A null or empty list leaves the current entries as they are.
        List<IndexEntry> entries = (List<IndexEntry>) dataMap.get("kline_sjzb_render");
        if (entries == null || entries.isEmpty()) {
            return;
        }
        // Entries with a repeated key overwrite earlier ones. There is no onReset here, so
        // mVisibleIndexEntries and the index range keep their old values until the next reset.
        mIndexEntriesByKey.clear();
        for (IndexEntry entry : entries) {
            mIndexEntriesByKey.put(entry.key, entry);
        }
    }

    @Override
    public void onBindDetail(HashMap<String, Object> dataMap) {
        // Writes entries in ascending key order. An empty map leaves dataMap untouched.
        if (mIndexEntriesByKey.size() > 0) {
            List<IndexEntry> entries = new ArrayList<>();
            for (int i = 0; i < mIndexEntriesByKey.size(); ++i) {
                entries.add(mIndexEntriesByKey.valueAt(i));
            }
            dataMap.put("kline_sjzb_render", entries);
        }
    }

    @Override
    public void onBindValue(int type, Object value) {
        // Only values tagged with this renderer's getIndicatorId() are accepted.
        if (type != getIndicatorId()) {
            return;
        }
        // A null list clears all entries. onReset then recomputes the ranges, so the secondary
        // line and right-side labels reflect the new data.
        List<IndexEntry> entries = (List<IndexEntry>) value;
        mIndexEntriesByKey.clear();
        if (entries != null) {
            for (IndexEntry entry : entries) {
                mIndexEntriesByKey.put(entry.key, entry);
            }
        }
        onReset();
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> rawData) {
        // The superclass decides whether this data is accepted; on rejection the current map and
        // ranges stay.
        if (!super.onBindIndicatorData(indicatorId, rawData)) {
            return false;
        }
        mQuotesByKey.clear();
        for (StockData data : rawData) {
            // Entries with a repeated id overwrite earlier ones.
            mQuotesByKey.put(data.id, data);
        }
        onReset();
        return true;
    }

    @Override
    public void onBindLabels(List<Quote> labels) {
        super.onBindLabels(labels);
        // visibleData is replaced by the new labels; null leaves it empty, and onReset then
        // returns early, leaving the old ranges.
        visibleData.clear();
        if (labels != null) {
            visibleData.addAll(labels);
        }
        onReset();
    }

    @Override
    public int getIndicatorId() {
        return 4025;
    }

    /**
     * key is matched against Quote.id through the floor lookup in findIndexEntry. price drives the
     * secondary line and right-side labels, and volume appears only in the info panel.
     */
    public static class IndexEntry {
        public int key;
        public double volume;
        public double price;
    }
}
