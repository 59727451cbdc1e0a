/*
 * Draws the main price chart: candlesticks, up to four moving-average lines, at most one extra
 * overlay chosen by flags, and an optional second "mask" candle series scaled on its own. Bars
 * from setKLineData become KLineItem rows in dataList, with moving averages computed as the bars
 * are read, while setMaskKLineData fills maskItems keyed by bar time. notifyDisplayIndexChanged
 * scans the visible window to set maxValue, minValue, the mask range and the indices of the
 * highest and lowest bars, and onDrawView reads all of these. Each data setter ends by calling
 * notifyDisplayIndexChanged, so the range is ready before the next draw.
 */
package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.KLine;
import com.velrodor.sdk.market.price.QuoteSnapshot;
import com.velrodor.sdk.marketui.chart.ChartBase;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.IndexPeriodStore;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.indicator2.BollRenderer;
import com.velrodor.sdk.marketui.indicator2.BuySignalRenderer;
import com.velrodor.sdk.marketui.indicator2.DjwtdRenderer;
import com.velrodor.sdk.marketui.indicator2.FjldRenderer;
import com.velrodor.sdk.marketui.indicator2.JzxlMarkDrawer;
import com.velrodor.sdk.marketui.indicator2.WxcpMarkDrawer;
import com.velrodor.sdk.marketui.indicator2.XsbdwMarkDrawer;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

public class MainGraph extends BaseIndicator<MainGraph.KLineItem> {
    /**
     * Index in dataList of the visible bar with the highest high, set by notifyDisplayIndexChanged
     * and read by drawCandles to place the high label and arrow.
     */
    private int maxIndex;
    /**
     * Highest mask high in the visible window; together with maskMin it sets the vertical scale
     * used only by drawMaskCandles.
     */
    private double maskMax;
    /**
     * Index in dataList of the visible bar with the lowest low; on a tie the later bar wins
     * because the scan compares with <=.
     */
    private int minIndex;
    private double maskMin;

    private final IndexPeriodStore.MaPeriod maPeriod;
    private final ArrayList<ChartBase> indicators = new ArrayList<>();

    /**
     * Mask bars keyed by getTimeKey, so a mask bar is found by the time key of the main bar in the
     * same column.
     */
    private SparseArray<KLineItem> maskItems = new SparseArray<>();

    public MainGraph(Context context, IndexPainter.IndexHost host, int dataIndex, int flags) {
        super(context, host, flags);
        // The overlay is created before the MA periods are loaded, and its rank argument reaches
        // only BollRenderer.
        createIndicator(dataIndex);
        // Loads the four MA periods that both toKLineItem and the title and range code compare
        // with each bar's count.
        maPeriod = IndexPeriodStore.getMAPeriod(context, isMainGraph(), dataIndex, 3, true);
    }

    /**
     * At most one overlay is added; the flags are checked in a fixed order and the first set flag
     * wins, matching the order used by getIndexId.
     */
    private void createIndicator(int rank) {
        indicators.clear();
        if (isFlag16()) {
            indicators.add(new WxcpMarkDrawer(context, this));
        } else if (isFlag32()) {
            indicators.add(new DjwtdRenderer(context, this));
        } else if (isFlag64()) {
            indicators.add(new XsbdwMarkDrawer(context, this));
        } else if (isFlag512()) {
            indicators.add(new JzxlMarkDrawer(context, this));
        } else if (isFlag1024()) {
            indicators.add(new BollRenderer(context, this, rank));
        } else if (isFlag2048()) {
            indicators.add(new BuySignalRenderer(context, this));
        } else if (isFlag4096()) {
            indicators.add(new FjldRenderer(context, this));
        }
    }

    @Override
    public void lockDataIfNecessary(int rank) {
        // Forwards to the overlays only while the data is locked; otherwise the call does nothing.
        if (isDataLocked()) {
            for (ChartBase indicator : indicators) {
                indicator.lockDataIfNecessary(rank);
            }
        }
    }

    @Override
    public void setKLineData(int kLineType, List<KLine> klineList) {
        // The base class sees the call first, so it runs even when the list is null; on null, the
        // previous dataList is left unchanged.
        super.setKLineData(kLineType, klineList);
        if (klineList == null) {
            return;
        }

        dataList.clear();
        // Grows by one close per bar, so each item's count and MA values use only the bars up to
        // and including that one.
        ArrayList<Double> prices = new ArrayList<>();
        for (int i = 0; i < klineList.size(); i++) {
            KLine kline = klineList.get(i);
            prices.add(kline.close);
            // The first bar has no earlier close, so its own open stands in as its previous close;
            // later bars use the prior bar's close.
            if (i == 0) {
                dataList.add(toKLineItem(kline, kline.open, prices));
            } else {
                dataList.add(toKLineItem(kline, klineList.get(i - 1).close, prices));
            }
        }

        for (ChartBase indicator : indicators) {
            indicator.setKLineData(klineList);
        }
        // Overlays receive the new bars before the lock is applied, and the range is recomputed
        // last so the next draw uses the new data.
        lockDataIfNecessary(5);
        notifyDisplayIndexChanged();
    }

    @Override
    public void setMaskKLineData(List<KLine> klineList) {
        // Cleared before the null check, so passing null removes every mask bar.
        maskItems.clear();
        if (klineList == null) {
            return;
        }

        ArrayList<Double> prices = new ArrayList<>();
        for (int i = 0; i < klineList.size(); i++) {
            KLine kline = klineList.get(i);
            prices.add(kline.close);
            KLineItem item;
            if (i == 0) {
                item = toKLineItem(kline, kline.open, prices);
            } else {
                item = toKLineItem(kline, klineList.get(i - 1).close, prices);
            }
            // Keys depend on the kLineType that is current at this call; a bar with the same key
            // as an earlier one replaces it.
            maskItems.put(getTimeKey(item), item);
        }
        notifyDisplayIndexChanged();
    }

    @Override
    public boolean setIndexData(int rank, List<QuoteSnapshot> snapshotList) {
        // If the base class rejects the snapshots, the overlays are not updated and the range is
        // not recomputed.
        if (!super.setIndexData(rank, snapshotList)) {
            return false;
        }

        for (ChartBase indicator : indicators) {
            indicator.setIndexData(snapshotList);
        }

        notifyDisplayIndexChanged();
        return true;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        // With no bars, the method returns early, so maxValue, minValue and the extreme indices
        // keep their previous values.
        if (dataList.isEmpty()) {
            return;
        }

        // Sentinels start at the opposite extremes so the first visible bar always replaces them.
        double high = -Double.MAX_VALUE;
        maskMax = -Double.MAX_VALUE;
        maxValue = -Double.MAX_VALUE;
        double low = Double.MAX_VALUE;
        maskMin = Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            KLineItem item = dataList.get(i);
            KLineItem maskItem = maskItems.get(getTimeKey(item));
            if (item.high > high) {
                high = item.high;
                maxIndex = i;
            }
            // Uses <= while the high check uses >, so among equal lows the last one is labelled,
            // but among equal highs the first one is.
            if (item.low <= low) {
                low = item.low;
                minIndex = i;
            }
            maxValue = Math.max(maxValue, item.high);
            minValue = Math.min(minValue, item.low);
            // Only columns that have a mask bar with the same time key affect the mask range; the
            // main range is unaffected by the mask.
            if (maskItem != null) {
                maskMax = Math.max(maskMax, maskItem.high);
                maskMin = Math.min(maskMin, maskItem.low);
            }

            // An MA value counts toward the range only once enough bars exist for it; before that
            // the field is 0 and would drag minValue down to zero.
            if (isFlag8()) {
                if (item.count >= maPeriod.maPeriod1) {
                    maxValue = Math.max(maxValue, item.ma1);
                    minValue = Math.min(minValue, item.ma1);
                }
                if (item.count >= maPeriod.maPeriod2) {
                    maxValue = Math.max(maxValue, item.ma2);
                    minValue = Math.min(minValue, item.ma2);
                }
                if (item.count >= maPeriod.maPeriod3) {
                    maxValue = Math.max(maxValue, item.ma3);
                    minValue = Math.min(minValue, item.ma3);
                }
                if (item.count >= maPeriod.maPeriod4) {
                    maxValue = Math.max(maxValue, item.ma4);
                    minValue = Math.min(minValue, item.ma4);
                }
            }
        }
        // Each overlay may widen the range so its lines fit; an overlay that returns null leaves
        // the range as it is.
        for (ChartBase indicator : indicators) {
            ChartBase.ValueRange valueRange = indicator.computeMaxMin();
            if (valueRange != null) {
                maxValue = Math.max(maxValue, valueRange.max);
                minValue = Math.min(minValue, valueRange.min);
            }
        }

        // Pad the value range by 10% on both sides.
        float top = (float) ((maxValue - minValue) * 0.1);
        maxValue += top;
        minValue -= top;
    }

    /**
     * Builds one row from a bar; the caller must have added this bar's close to prices already,
     * because count and the MAs are taken from that list.
     */
    private KLineItem toKLineItem(KLine kline, double yesterday, List<Double> prices) {
        KLineItem item = new KLineItem();
        // Equals the bar's 1-based position in the list, which is compared with each MA period.
        item.count = prices.size();
        item.code = kline.date;
        item.flag = kline.flag;
        item.prevClose = yesterday;
        item.volume = kline.volume;
        item.avg = kline.avg;
        item.openInterest = kline.openInterest;
        item.settle = kline.settle;
        item.open = kline.open;
        item.close = kline.close;
        item.high = kline.high;
        item.low = kline.low;

        // MA fields stay at 0 when flag 8 is off or when fewer bars than the period exist; readers
        // check count before using them.
        if (isFlag8()) {
            if (item.count >= maPeriod.maPeriod1) {
                item.ma1 = TechnicalIndicators.MA(prices, maPeriod.maPeriod1);
            }
            if (item.count >= maPeriod.maPeriod2) {
                item.ma2 = TechnicalIndicators.MA(prices, maPeriod.maPeriod2);
            }
            if (item.count >= maPeriod.maPeriod3) {
                item.ma3 = TechnicalIndicators.MA(prices, maPeriod.maPeriod3);
            }
            if (item.count >= maPeriod.maPeriod4) {
                item.ma4 = TechnicalIndicators.MA(prices, maPeriod.maPeriod4);
            }
        }
        return item;
    }

    /**
     * For minute bars, flag is folded into the key so bars that share a code stay apart; for
     * example, code 20 with flag 5 gives 20005. Other bar types key on code alone.
     */
    private int getTimeKey(KLineItem item) {
        if (PriceColors.isMinuteKLine(kLineType)) {
            return item.code * 1000 + item.flag;
        }
        return item.code;
    }

    @Override
    public IndexPainter.PointData getLongClickItemData(int dragIndex) {
        // The item may be null, for example when there is no bar at the drag index; the point then
        // carries only the rank, sequence and precision index.
        KLineItem kLineItem = getCurrentData(dataList, dragIndex);

        IndexPainter.PointData pointData = new IndexPainter.PointData(true);
        pointData.rank = kLineType;
        // Sequence falls back to 0 when no market data has been set.
        pointData.sequence = marketData != null ? marketData.sequence : 0;
        pointData.index = host.getPrecise();
        if (kLineItem != null) {
            // Copies the item's fields into the point's slots in this fixed order; the receiver of
            // the point reads them from these same slots.
            pointData.groupId = kLineItem.code;
            pointData.precision = kLineItem.flag;
            pointData.open = kLineItem.prevClose;
            pointData.volume = kLineItem.volume;
            pointData.high = kLineItem.avg;
            pointData.amount = kLineItem.openInterest;
            pointData.low = kLineItem.settle;
            pointData.prevClose = kLineItem.open;
            pointData.change = kLineItem.close;
            pointData.changeRate = kLineItem.high;
            pointData.turnover = kLineItem.low;
        }
        return pointData;
    }

    @Override
    public int getIndexId() {
        // The flags are tested in the same order as createIndicator, so the id always matches the
        // overlay that was built; with none of them set, the id is 3.
        if (isFlag16()) {
            return 4;
        }
        if (isFlag32()) {
            return 5;
        }
        if (isFlag64()) {
            return 6;
        }
        if (isFlag512()) {
            return 8;
        }
        if (isFlag1024()) {
            return 9;
        }
        if (isFlag2048()) {
            return 10;
        }
        if (isFlag4096()) {
            return 11;
        }
        return 3;
    }

    @Override
    public String getCrossYText(float posY, int physicHeight) {
        // Maps the touch height linearly from maxValue at the top to minValue at the bottom; for
        // example, max 120, min 100, height 200 and posY 50 give 120 - 20 * 50 / 200 = 115.
        return FormatUtil.toString(maxValue - (maxValue - minValue) * posY / physicHeight, host.getPrecise());
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int physicWidth, int physicHeight) {
        drawTitle4(canvas, paint, physicWidth);
    }

    @Override
    public boolean isMainGraph() {
        return true;
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int physicWidth, int physicHeight) {
        // Both values come from the base class and must match the ones the overlays receive, so
        // that all layers line up column by column.
        float columnWidth = getItemWidth(physicWidth);
        double unitHeight = getUnitHeight(physicHeight);

        // Drawing order sets stacking: grid first, then candles, MA lines and overlays, with mask
        // candles painted last on top.
        drawVerticalGrid(canvas, paint, physicWidth, physicHeight);
        drawHorizontalGrid(canvas, paint, physicWidth, physicHeight);
        drawCandles(canvas, paint, columnWidth, unitHeight, physicWidth);
        if (isFlag8()) {
            drawMaLines(canvas, paint, columnWidth, unitHeight);
        }
        for (ChartBase indicator : indicators) {
            indicator.drawView(canvas, paint, columnWidth, unitHeight, physicWidth, physicHeight);
        }
        drawMaskCandles(canvas, paint, columnWidth, physicHeight);
    }

    private void drawTitle4(Canvas canvas, Paint paint, int physicWidth) {
        // The first overlay that returns a title replaces the MA legend; with no overlay, or if
        // none returns one, the four MA values are shown.
        int index = getCurrentIndex(dataList, physicWidth);
        ChartBase.TitleInfo titleInfo = null;
        for (ChartBase indicator : indicators) {
            titleInfo = indicator.getTitleInfo(index, host.getPrecise());
            if (titleInfo != null) {
                break;
            }
        }

        String[] texts;
        int[] colors;
        // Each MA shows "--" until enough bars exist, or when there is no item because index is
        // negative or flag 8 is not set.
        if (titleInfo == null) {
            KLineItem item = null;
            // Only the lower bound of the index is checked here; without flag 8 the item stays
            // null, so every MA reads "--".
            if (index >= 0 && isFlag8()) {
                item = dataList.get(index);
            }

            texts = new String[4];
            texts[0] = maPeriod.maPeriod1 + ":" + ((item != null && item.count >= maPeriod.maPeriod1) ? (FormatUtil.toString(item.ma1, host.getPrecise())) : "--");
            texts[1] = maPeriod.maPeriod2 + ":" + ((item != null && item.count >= maPeriod.maPeriod2) ? (FormatUtil.toString(item.ma2, host.getPrecise())) : "--");
            texts[2] = maPeriod.maPeriod3 + ":" + ((item != null && item.count >= maPeriod.maPeriod3) ? (FormatUtil.toString(item.ma3, host.getPrecise())) : "--");
            texts[3] = maPeriod.maPeriod4 + ":" + ((item != null && item.count >= maPeriod.maPeriod4) ? (FormatUtil.toString(item.ma4, host.getPrecise())) : "--");
            // The legend colors are in the same order as the MA line colors in drawMaLines.
            colors = new int[]{theme.getMA1Color(context), theme.getMA2Color(context), theme.getMA3Color(context), theme.getMA4Color(context)};
        } else {
            texts = titleInfo.texts;
            colors = titleInfo.colors;
        }

        super.drawTitle(canvas, paint, texts, colors);
    }

    private void drawVerticalGrid(Canvas canvas, Paint paint, int physicWidth, int physicHeight) {
        // Splits the width into thirds and skips both edges, so only the two inner lines at one
        // third and two thirds are drawn.
        float width = physicWidth / 3f;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = i * width;
            if (i <= 0 || i >= 3) {
                continue;
            }
            canvas.drawLine(x, 0, x, physicHeight, paint);
        }
    }

    private void drawHorizontalGrid(Canvas canvas, Paint paint, int physicWidth, int physicHeight) {
        // Splits the height into halves and skips the top and bottom edges, so only the middle
        // line is drawn.
        float height = physicHeight / 2f;
        paint.setColor(theme.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 3; i++) {
            float y = i * height;
            if (i <= 0 || i >= 2) {
                continue;
            }
            canvas.drawLine(0, y, physicWidth, y, paint);
        }
    }

    private void drawCandles(Canvas canvas, Paint paint, float columnWidth, double unitHeight, int physicWidth) {
        RectF rectF = new RectF();
        float candleMargin = getItemMargin();
        // Offset from a column's left edge to the middle of the body, which is between
        // candleMargin and columnWidth; wicks, arrows and itemCenters use it.
        float x = (columnWidth + candleMargin) / 2f;
        paint.setStrokeWidth(2);
        float posX = 0;
        // Rebuilt on every draw with one x center per visible bar, in display order.
        itemCenters.clear();
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            KLineItem itemData = dataList.get(i);
            // Price turns into y by its distance below maxValue times unitHeight, so larger prices
            // land nearer the top; high and low here are the body edges, not the wicks.
            float high = (float) ((maxValue - Math.max(itemData.open, itemData.close)) * unitHeight);
            float low = (float) ((maxValue - Math.min(itemData.open, itemData.close)) * unitHeight);
            float highMax = (float) ((maxValue - itemData.high) * unitHeight);
            float lowMin = (float) ((maxValue - itemData.low) * unitHeight);

            paint.setColor(PriceColors.getTextColor(context, itemData.close, itemData.open));
            // A body shorter than 2 pixels is drawn as a flat line so a bar whose open is close to
            // its close stays visible.
            if (low - high < 2) {
                float y = (high + low) / 2f;
                canvas.drawLine(posX + candleMargin, y, posX + columnWidth, y, paint);
            } else if (itemData.open > itemData.close) {
                rectF.set(posX + candleMargin, high, posX + columnWidth, low);
                canvas.drawRect(rectF, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                rectF.set(posX + candleMargin, high, posX + columnWidth, low);
                canvas.drawRect(rectF, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            if (highMax < high) {
                canvas.drawLine(posX + x, highMax, posX + x, high, paint);
            }
            if (lowMin > low) {
                canvas.drawLine(posX + x, low, posX + x, lowMin, paint);
            }
            // Size and color change here for the extreme labels; the next bar sets its own color
            // again before drawing its body.
            paint.setTextSize(TrendStyle.getSmallTextSize(context));
            paint.setColor(theme.getBaseTextColor(context));
            if (i == maxIndex) {
                // When the bar has no upper wick, the label sits twice as far from the center line
                // so it does not touch the body.
                float extra = DoubleUtil.equals(highMax, high, 0) ? TrendStyle.getCandleArrowMargin(context) * 2 : TrendStyle.getCandleArrowMargin(context);
                int arrowWidth = TrendStyle.getCandleArrowWidth(context);
                String label = FormatUtil.toString(itemData.high, host.getPrecise());
                float labelWidth = paint.measureText(label);
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                // Moves the baseline so the text is centered on the wick tip rather than resting
                // on it.
                float textY = highMax - (fontMetrics.bottom + fontMetrics.top) / 2f;
                // The high label goes to the right of the candle unless it would pass the right
                // edge, in which case it is drawn to the left.
                if (posX + x + labelWidth + extra * 2 + arrowWidth >= physicWidth) {
                    drawArrow(canvas, posX + x - extra - arrowWidth, highMax, true, paint);
                    canvas.drawText(label, posX + x - arrowWidth - labelWidth - extra * 2, textY, paint);
                } else {
                    drawArrow(canvas, posX + x + extra + arrowWidth, highMax, false, paint);
                    canvas.drawText(label, posX + x + arrowWidth + extra * 2, textY, paint);
                }
            }
            if (i == minIndex) {
                float extra = DoubleUtil.equals(lowMin, low, 0) ? TrendStyle.getCandleArrowMargin(context) * 2 : TrendStyle.getCandleArrowMargin(context);
                int arrowWidth = TrendStyle.getCandleArrowWidth(context);
                String label = FormatUtil.toString(itemData.low, host.getPrecise());
                float labelWidth = paint.measureText(label);
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                float textY = lowMin - (fontMetrics.bottom + fontMetrics.top) / 2f;
                // The low label prefers the left side and moves to the right only when it would
                // start at or before the left edge.
                if (posX + x - arrowWidth - labelWidth - extra * 2 > 0) {
                    drawArrow(canvas, posX + x - extra - arrowWidth, lowMin, true, paint);
                    canvas.drawText(label, posX + x - arrowWidth - labelWidth - extra * 2, textY, paint);
                } else {
                    drawArrow(canvas, posX + x + extra + arrowWidth, lowMin, false, paint);
                    canvas.drawText(label, posX + x + arrowWidth + extra * 2, textY, paint);
                }
            }

            // posX moves by columnWidth alone, so the margin is taken from inside each column and
            // not added between columns.
            itemCenters.add(posX + x);
            posX += columnWidth;
        }
    }

    /**
     * With isLeft the shaft runs from x to x + arrowWidth and the head points right; otherwise it
     * runs to x - arrowWidth and points left. Callers pass x offset by extra plus arrowWidth, so
     * the tip ends up extra away from the candle center.
     */
    private void drawArrow(Canvas canvas, float x, float y, boolean isLeft, Paint paint) {
        int arrowWidth = TrendStyle.getCandleArrowWidth(context);
        int arrowRadiusWidth = TrendStyle.getCandleArrowRadiusWidth(context);
        int arrowRadiusHeight = TrendStyle.getCandleArrowRadiusHeight(context);

        // Stroke width stays at 3 after this call, so later lines in the same loop are drawn with
        // it.
        paint.setStrokeWidth(3);
        if (isLeft) {
            canvas.drawLine(x, y, x + arrowWidth, y, paint);
            canvas.drawLine(x + arrowWidth - arrowRadiusWidth, y - arrowRadiusHeight, x + arrowWidth, y, paint);
            canvas.drawLine(x + arrowWidth - arrowRadiusWidth, y + arrowRadiusHeight, x + arrowWidth, y, paint);
        } else {
            canvas.drawLine(x, y, x - arrowWidth, y, paint);
            canvas.drawLine(x - arrowWidth + arrowRadiusWidth, y - arrowRadiusHeight, x - arrowWidth, y, paint);
            canvas.drawLine(x - arrowWidth + arrowRadiusWidth, y + arrowRadiusHeight, x - arrowWidth, y, paint);
        }
    }

    // Mask candles are scaled to their own value range.
    private void drawMaskCandles(Canvas canvas, Paint paint, float columnWidth, int physicHeight) {
        // Example: mask max 20, min 10 and height 200 give 20 pixels per unit, so a price of 15
        // lands at y 100. A zero range gives 0, which collapses every mask bar to a flat line at
        // the top.
        double unitHeight = maskMax - maskMin == 0 ? 0 : physicHeight / (maskMax - maskMin);
        RectF rectF = new RectF();
        float candleMargin = getItemMargin();
        float x = (columnWidth + candleMargin) / 2f;
        paint.setStrokeWidth(2);
        float posX = 0;
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            KLineItem itemData = dataList.get(i);
            // Looks up the mask bar by the main bar's key, so mask candles are drawn only in
            // columns that have a matching main bar.
            KLineItem maskItem = maskItems.get(getTimeKey(itemData));
            if (maskItem != null) {
                float high = (float) ((maskMax - Math.max(maskItem.open, maskItem.close)) * unitHeight);
                float low = (float) ((maskMax - Math.min(maskItem.open, maskItem.close)) * unitHeight);
                float highMax = (float) ((maskMax - maskItem.high) * unitHeight);
                float lowMin = (float) ((maskMax - maskItem.low) * unitHeight);

                // Every mask candle uses one color whatever its direction; only filled versus
                // outlined shows the direction.
                paint.setColor(theme.getMaskCandleColor(context));
                if (low - high < 2) {
                    float y = (high + low) / 2f;
                    canvas.drawLine(posX + candleMargin, y, posX + columnWidth, y, paint);
                } else if (maskItem.open > maskItem.close) {
                    rectF.set(posX + candleMargin, high, posX + columnWidth, low);
                    canvas.drawRect(rectF, paint);
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    rectF.set(posX + candleMargin, high, posX + columnWidth, low);
                    canvas.drawRect(rectF, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
                if (highMax < high) {
                    canvas.drawLine(posX + x, highMax, posX + x, high, paint);
                }
                if (lowMin > low) {
                    canvas.drawLine(posX + x, low, posX + x, lowMin, paint);
                }
            }

            // Advances even for columns without a mask bar, so later mask candles stay aligned
            // with their main candles.
            posX += columnWidth;
        }
    }

    private void drawMaLines(Canvas canvas, Paint paint, float columnWidth, double unitHeight) {
        // Holds the previous bar's point for each line so that each segment joins it to the
        // current bar.
        PointF lastPos1 = new PointF();
        PointF lastPos2 = new PointF();
        PointF lastPos3 = new PointF();
        PointF lastPos4 = new PointF();

        float posX = (columnWidth + getItemMargin()) / 2f;
        paint.setStrokeWidth(3);

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            KLineItem item = dataList.get(i);
            // All four y values are stored even while an MA is not ready, but no segment is drawn
            // until the check below passes.
            float y1 = (float) ((maxValue - item.ma1) * unitHeight);
            float y2 = (float) ((maxValue - item.ma2) * unitHeight);
            float y3 = (float) ((maxValue - item.ma3) * unitHeight);
            float y4 = (float) ((maxValue - item.ma4) * unitHeight);

            if (i > start) {
                // Uses > rather than >=, so a segment is drawn only when the previous bar also had
                // a valid MA. Example: with period 5, the first segment joins the fifth bar to the
                // sixth.
                if (item.count > maPeriod.maPeriod1) {
                    paint.setColor(theme.getMA1Color(context));
                    canvas.drawLine(lastPos1.x, lastPos1.y, posX, y1, paint);
                }
                if (item.count > maPeriod.maPeriod2) {
                    paint.setColor(theme.getMA2Color(context));
                    canvas.drawLine(lastPos2.x, lastPos2.y, posX, y2, paint);
                }
                if (item.count > maPeriod.maPeriod3) {
                    paint.setColor(theme.getMA3Color(context));
                    canvas.drawLine(lastPos3.x, lastPos3.y, posX, y3, paint);
                }
                if (item.count > maPeriod.maPeriod4) {
                    paint.setColor(theme.getMA4Color(context));
                    canvas.drawLine(lastPos4.x, lastPos4.y, posX, y4, paint);
                }
            }
            lastPos1.set(posX, y1);
            lastPos2.set(posX, y2);
            lastPos3.set(posX, y3);
            lastPos4.set(posX, y4);
            posX += columnWidth;
        }
    }

    /**
     * One visible bar plus its derived values. count is the bar's 1-based position, prevClose is
     * the prior bar's close (or the bar's own open for the first bar), and ma1 to ma4 stay 0 until
     * count reaches each period while flag 8 is set.
     */
    final class KLineItem {
        int count;
        int code;
        short flag;
        double prevClose;
        long volume;
        double avg;
        long openInterest;
        double settle;
        double open;
        double close;
        double high;
        double low;
        double ma1;
        double ma2;
        double ma3;
        double ma4;
    }
}
