/*
 * Draws a candlestick chart with moving-average lines over the closes for periods 5, 10, 20 and
 * 60, plus grid, date labels, a title row with the close, change and percent, and the range's top
 * and bottom values. onBindLabels turns quotes into MaEntry rows, computing each average from the
 * closes seen so far. It also hands the quotes to the overlay renderers in subIndicators and then
 * calls onReset to rebuild the price range from the visible rows and the overlays' ranges.
 * onDrawBase paints the plot in layers, and onDrawMain paints the title and range labels shifted
 * by plotRect.left. onBindAnnotations fills a map that drawCandles reads by quote key to switch
 * candles into a status-coloured style.
 */
package com.velrodor.chart.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.chart.R;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.Callback;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer.Coordinate;
import com.velrodor.sdk.marketui.chart.indicator.BaseIndicator;
import com.velrodor.sdk.marketui.chart.indicator.overlay.BuySellRenderer;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;
import com.velrodor.sdk.marketui.util.ArrayUtil;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带 ma(5, 10, 20, 60) 线的K线图
 */
public final class KLineMaIndicator extends BaseIndicator<KLineMaIndicator.MaEntry> {

    /**
     * Overlay renderers. They receive quotes in onBindLabels and indicator data in
     * onBindIndicatorData, widen the value range in onReset, and are drawn after the MA lines in
     * onDrawBase. initSubIndicators adds the only one.
     */
    private final ArrayList<com.velrodor.sdk.marketui.chart.BaseIndicator> subIndicators = new ArrayList<>();
    /**
     * Filled by onBindAnnotations keyed by StockData.id, and read in drawCandles with entry.key.
     * An annotation only affects a candle whose quote key equals its id.
     */
    private final SparseArray<StockData> indicatorValues = new SparseArray<>();
    /**
     * Maps a status code, taken from data.extra.color, to a candle colour. SparseIntArray.get
     * returns 0 for an unmapped code, so such statuses paint with colour 0.
     */
    private final SparseIntArray labelColors = new SparseIntArray();
    /**
     * Only statuses 4, 5 and 6 have text. For the others get returns null, TextUtils.isEmpty(null)
     * is true, and drawSignCandle skips the label.
     */
    private final SparseArray<String> labelTexts = new SparseArray<>();

    /**
     * Set by onBindValue. getTitleName and getTitleValue use it when parentChart has no name or
     * code.
     */
    private StockQuote stockInfo;
    /**
     * Set from the constructor's loadLocalStyle flag. It halves getScaledBarGap and makes
     * drawLatestInfo choose the two-row drawTitleOverlay layout.
     */
    private boolean compact = false;

    /**
     * Reused for every candle in drawCandles. Its bounds are only meaningful within one loop
     * iteration.
     */
    private RectF barRect = new RectF();

    /**
     * End points of the previous segment of each MA line. drawMaLines resets them to the origin
     * and rewrites them on every row.
     */
    private PointF lastPointMa5 = new PointF();
    private PointF lastPointMa10 = new PointF();
    private PointF lastPointMa20 = new PointF();
    private PointF lastPointMa60 = new PointF();

    /**
     * Pixel sizes and colours below are read once in the constructor and never reloaded.
     */
    private int labelTextSize;
    private int smallTextSize;
    private int valueTextSize;
    private int titleOffset;
    private int valueOffset;
    private int gap;
    private int minValueWidth;
    private int maxTextSize;
    private int titleColor;
    private int secondaryColor;
    private int axisTextColor;

    /**
     * Passes 0L to the base constructor, reads dimensions and colours, fills the status maps, and
     * creates the overlays last with the same type.
     */
    public KLineMaIndicator(Context context, Callback callback, int type, boolean loadLocalStyle) {
        super(context, callback, type, 0L);
        this.compact = loadLocalStyle;

        Resources res = context.getResources();
        labelTextSize = res.getDimensionPixelSize(R.dimen.subChartLabelTextSize);
        smallTextSize = res.getDimensionPixelSize(R.dimen.subChartSmallTextSize);
        valueTextSize = res.getDimensionPixelSize(R.dimen.subChartValueTextSize);
        titleOffset = res.getDimensionPixelSize(R.dimen.subChartTitleOffsetY);
        valueOffset = res.getDimensionPixelSize(R.dimen.subChartValueOffsetY);
        gap = res.getDimensionPixelSize(R.dimen.commonGap);
        minValueWidth = res.getDimensionPixelSize(R.dimen.subChartMinValueWidth);
        maxTextSize = res.getDimensionPixelSize(R.dimen.subChartMaxTextSize);

        titleColor = ContextCompat.getColor(context, R.color.colorChartTitle);
        secondaryColor = ContextCompat.getColor(context, R.color.colorChartSecondary);
        axisTextColor = ContextCompat.getColor(context, R.color.colorAxisText);

        // Statuses 4, 5 and 6 share one colour and differ only in the text put in labelTexts.
        labelColors.put(1, ContextCompat.getColor(context, R.color.colorKLineNegative));
        labelColors.put(2, ContextCompat.getColor(context, R.color.colorKLineSell));
        labelColors.put(3, ContextCompat.getColor(context, R.color.colorKLineBuy));
        labelColors.put(4, ContextCompat.getColor(context, R.color.colorKLinePositive));
        labelColors.put(5, ContextCompat.getColor(context, R.color.colorKLinePositive));
        labelColors.put(6, ContextCompat.getColor(context, R.color.colorKLinePositive));
        labelTexts.put(4, context.getString(R.string.upc_chart_buy_status));
        labelTexts.put(5, context.getString(R.string.upc_chart_sell_status));
        labelTexts.put(6, context.getString(R.string.upc_chart_hold_status));
        initSubIndicators(context, type);
    }

    @Override
    public int getIndicatorId() {
        // onBindIndicatorData forwards data only when the id it receives equals this value.
        return 3021;
    }

    @Override
    public float getScaledBarGap() {
        // In compact mode the base gap is halved, for example 4 px becomes 2 px. drawCandles uses
        // this value as the candle body's left inset.
        float width = super.getScaledBarGap();
        if (compact) {
            width = width / 2;
        }
        return width;
    }

    @Override
    public String formatYValue(float y, int coord) {
        // Maps a pixel offset linearly to a price: y = 0 gives maxValue and y = coord gives
        // minValue. For example, with max 110, min 90, coord 200 and y 50, the result is 110 - 20
        // * 50 / 200 = 105.
        return NumberFormatter.formatDecimal(maxValue - (maxValue - minValue) * y / coord, callback.getPrecise());
    }

    @Override
    public void onReset() {
        // Sentinels chosen so the first compared value replaces them.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        boolean hasData = false;
        if (!visibleData.isEmpty()) {
            // Only rows in the displayed window [start, end) shape the range, so scrolling changes
            // the scale.
            for (int i = getDisplayStartIndex(), count = getDisplayEndIndex(); i < count; i++) {
                final MaEntry entry = visibleData.get(i);
                maxValue = Math.max(maxValue, entry.high);
                minValue = Math.min(minValue, entry.low);
                // An average is only included once enough closes exist. Before that the ma fields
                // stay 0 and would pull minValue down to 0.
                if (entry.count >= 5) {
                    maxValue = Math.max(maxValue, entry.ma5);
                    minValue = Math.min(minValue, entry.ma5);
                }

                if (entry.count >= 10) {
                    maxValue = Math.max(maxValue, entry.ma10);
                    minValue = Math.min(minValue, entry.ma10);
                }

                if (entry.count >= 20) {
                    maxValue = Math.max(maxValue, entry.ma20);
                    minValue = Math.min(minValue, entry.ma20);
                }

                if (entry.count >= 60) {
                    maxValue = Math.max(maxValue, entry.ma60);
                    minValue = Math.min(minValue, entry.ma60);
                }

                if (!hasData) {
                    hasData = true;
                }
            }
        }

        // Each overlay with a non-null range widens the bounds and counts as data even when no
        // rows are visible.
        for (com.velrodor.sdk.marketui.chart.BaseIndicator indicator : subIndicators) {
            com.velrodor.sdk.marketui.chart.BaseIndicator.ValueRange range = indicator.getValueRange();
            if (range != null) {
                maxValue = Math.max(maxValue, range.max);
                minValue = Math.min(minValue, range.min);
                if (!hasData) {
                    hasData = true;
                }
            }
        }

        // With no data both bounds become 0 instead of keeping the sentinels. Otherwise 8% of the
        // span is added on each side, at least 0.01. For example, 90..110 becomes 88.4..111.6, and
        // a flat 100..100 becomes 99.99..100.01.
        if (!hasData) {
            maxValue = minValue = 0;
        } else {
            float padding = (float) Math.max(0.01, ((maxValue - minValue) * 0.08));
            maxValue += padding;
            minValue -= padding;
        }
    }

    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int xCoord, int yCoord) {
        // The translate by plotRect.left applies only to the title and the range labels;
        // restoreToCount keeps it from leaking into later drawing.
        int saveCount = canvas.save();
        canvas.translate(plotRect.left, 0);
        drawLatestInfo(canvas, paint, xCoord);
        drawExtremeValues(canvas, paint, xCoord, yCoord);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int xCoord, int yCoord) {
        // Draw order sets the layering: grid first, then candles, then MA lines over them, then
        // overlays on top, and date labels last. coord is multiplied by (maxValue - price)
        // everywhere to get a y position.
        float itemWidth = getItemSpacing(xCoord);
        double coord = scaleValue(yCoord);
        drawVerticalGrid(canvas, paint, xCoord, yCoord);
        drawHorizontalGrid(canvas, paint, xCoord, yCoord);
        drawCandles(canvas, paint, itemWidth, coord, xCoord);
        drawMaLines(canvas, paint, itemWidth, coord);
        for (com.velrodor.sdk.marketui.chart.BaseIndicator indicator : subIndicators) {
            indicator.draw(canvas, paint, itemWidth, coord, xCoord, yCoord);
        }
        drawTimeLabels(canvas, paint, xCoord, yCoord);
    }

    @Override
    public void onBindValue(int position, Object value) {
        // position is ignored. Any value that is not a StockQuote throws ClassCastException.
        stockInfo = (StockQuote) value;
    }

    @Override
    public boolean setParentChart(StockQuote parentChart) {
        // Always reports success after the base class stores the chart.
        super.setParentChart(parentChart);
        return true;
    }

    @Override
    public boolean onBindIndicatorData(int indicatorId, List<StockData> indicatorData) {
        // Overlays get the indicator data only when the indicator id matches. On a mismatch nothing is
        // bound and false is returned.
        if (getIndicatorId() == indicatorId) {
            for (com.velrodor.sdk.marketui.chart.BaseIndicator indicator : subIndicators) {
                indicator.setQuotes(indicatorData);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBindLabels(List<Quote> quotes) {
        // Rows are rebuilt from scratch. A null or empty list leaves no rows, but the overlays
        // still receive the list and onReset still runs.
        visibleData.clear();
        if (quotes != null && !quotes.isEmpty()) {
            // Grows by one close per quote, so each row's averages use only closes up to and
            // including its own quote.
            List<Double> closePrices = new ArrayList<>();
            for (int i = 0; i < quotes.size(); i++) {
                Quote quote = quotes.get(i);
                closePrices.add(quote.close);
                // The first quote uses the parent's preClosePrice when its key equals
                // parentChart.prevKey, and otherwise its own open. Every later quote uses the
                // previous quote's close.
                double prevClose = 0;
                if (i == 0) {
                    if (parentChart != null && quote.key == parentChart.prevKey) {
                        prevClose = parentChart.preClosePrice;
                    } else {
                        prevClose = quote.open;
                    }
                } else {
                    prevClose = quotes.get(i - 1).close;
                }
                visibleData.add(createEntry(quote, prevClose, closePrices));
            }
        }
        for (com.velrodor.sdk.marketui.chart.BaseIndicator indicator : subIndicators) {
            indicator.setData(quotes);
        }
        onReset();
    }

    @Override
    public void onBindAnnotations(List<StockData> annotations) {
        // Cleared first so annotations from an earlier bind do not linger. With duplicate ids the
        // last one wins.
        indicatorValues.clear();
        if (annotations != null) {
            for (StockData annotation : annotations) {
                indicatorValues.put(annotation.id, annotation);
            }
        }
    }

    // 计算五日，十日，20日和60日均线
    private MaEntry createEntry(Quote quote, double prevClose, List<Double> closeList) {
        MaEntry entry = new MaEntry();
        // count is the number of closes so far, including this one; the first quote has count 1.
        entry.count = closeList.size();
        entry.key = quote.key;
        entry.tag = quote.tag;
        entry.prevClose = prevClose;
        entry.open = quote.open;
        entry.close = quote.close;
        entry.high = quote.high;
        entry.low = quote.low;
        // Each average is set only once count reaches its period, so the fifth row is the first
        // with ma5. Earlier rows keep 0.
        if (entry.count >= 5) {
            entry.ma5 = ArrayUtil.average(closeList, 5);
        }

        if (entry.count >= 10) {
            entry.ma10 = ArrayUtil.average(closeList, 10);
        }

        if (entry.count >= 20) {
            entry.ma20 = ArrayUtil.average(closeList, 20);
        }

        if (entry.count >= 60) {
            entry.ma60 = ArrayUtil.average(closeList, 60);
        }
        return entry;
    }

    // 绘制K线的时间标签
    private void drawTimeLabels(Canvas canvas, Paint paint, int xCoord, int yCoord) {
        if (visibleData.isEmpty()) {
            return;
        }

        paint.setTextSize(ChartDimens.getTextSize(context));
        paint.setColor(axisTextColor);
        // Places the baseline below the plot, at yCoord plus half the header height. Subtracting
        // (ascent + descent) / 2 centres the text vertically on that point.
        float y = yCoord + headerRect.height() / 2F;
        Paint.FontMetrics fm = paint.getFontMetrics();
        y -= (fm.ascent + fm.descent) / 2;
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        // The first visible row's date is drawn left-aligned at x 0. The last visible row, end -
        // 1, is right-aligned to end at xCoord.
        if (start >= 0 && start < visibleData.size()) {
            String dateText = CommonUtils.formatIntDateDetailed(visibleData.get(start).key);
            if (!TextUtils.isEmpty(dateText)) {
                canvas.drawText(dateText, 0, y, paint);
            }
        }
        end = end - 1;
        if (end >= 0 && end < visibleData.size()) {
            String dateText = CommonUtils.formatIntDateDetailed(visibleData.get(end).key);
            if (!TextUtils.isEmpty(dateText)) {
                canvas.drawText(dateText, xCoord - paint.measureText(dateText), y, paint);
            }
        }
    }

    // 计算选中项的涨跌并绘制标题
    private void drawLatestInfo(Canvas canvas, Paint paint, int xCoord) {

        // A negative index means no row is selected; the title then shows dashes and the change
        // stays 0.
        int index = findIndex(visibleData, xCoord);
        MaEntry e = (index < 0 ? null : visibleData.get(index));

        double increaseValue = 0;
        double increaseRate = 0;
        if (e != null) {
            increaseValue = e.close - e.prevClose;
            // Guards against dividing by a zero previous close. For example, close 10.5 against 10
            // gives a change of 0.5 and a rate of 0.05.
            increaseRate = MathUtil.isZero(e.prevClose) ? 0 : increaseValue / e.prevClose;
        }

        // Falls back to 2 decimals when there is no parent chart.
        int precise = parentChart == null ? 2 : parentChart.precision;
        if (compact) {
            drawTitleOverlay(canvas, paint, e, increaseValue, increaseRate, precise, xCoord);
        } else {
            drawTitleInline(canvas, paint, e, increaseValue, increaseRate, precise, xCoord);
        }
    }

    // 紧凑样式：标题与信息行分两行绘制
    private void drawTitleOverlay(Canvas canvas, Paint paint, MaEntry entry, double increaseValue, double increaseRate, int precise, int xCoord) {
        // A negative y is above the content on the canvas translated by onDrawMain. In touch mode
        // the row shows the date and time; otherwise it shows the name and code.
        float y = -titleOffset;
        if (callback.isTouchable()) {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(labelTextSize);
            paint.setColor(titleColor);
            float textCenterOffset = CommonUtils.getTextCenterOffset(paint);
            // A key of 0 is treated as no date.
            String text = (entry == null || entry.key == 0 ? "--" : CommonUtils.formatYyyyMMdd(entry.key));
            if (TextUtils.isEmpty(text)) {
                text = "--";
            }
            float startX = 0;
            canvas.drawText(text, startX, y - textCenterOffset, paint);
            startX += paint.measureText(text) + gap;

            // The time is shown only for types that MarketTypeUtils.isSupported accepts.
            if (MarketTypeUtils.isSupported(getType())) {
                String timeLabel = entry == null || entry.tag == 0 ? "--" : MarketDrawUtils.formatTime(entry.tag);
                if (TextUtils.isEmpty(timeLabel)) {
                    timeLabel = "--";
                }
                canvas.drawText(timeLabel, startX, y - textCenterOffset, paint);
            }
        } else {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(labelTextSize);
            paint.setColor(titleColor);
            float textCenterOffset = CommonUtils.getTextCenterOffset(paint);
            String nameText = getTitleName();
            // Names longer than 6 characters are cut, so "ABCDEFGH" becomes "ABCDEF...".
            if (nameText.length() > 6) {
                nameText = nameText.substring(0, 6) + "...";
            }

            float startX = 0;
            canvas.drawText(nameText, startX, y - textCenterOffset, paint);
            startX += paint.measureText(nameText) + gap;

            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(smallTextSize);
            paint.setColor(secondaryColor);
            float valueCenterOffset = CommonUtils.getTextCenterOffset(paint);
            String labelText = getTitleValue();
            canvas.drawText(labelText, startX, y - valueCenterOffset, paint);
        }

        // 信息行，涨跌等的信息
        drawValueRow(canvas, paint, entry, increaseValue, increaseRate, precise, xCoord, 0, -valueOffset);
    }

    private void drawTitleInline(Canvas canvas, Paint paint, MaEntry entry, double increaseValue, double increaseRate, int precise, int xCoord) {
        // Title and values share one line, centred half the content height above the origin.
        // startX accumulates each drawn text's width plus gap.
        float y = -contentRect.height() / 2F;
        float startX = 0;
        if (callback.isTouchable()) {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(labelTextSize);
            paint.setColor(titleColor);
            float textCenterOffset = CommonUtils.getTextCenterOffset(paint);
            String text = (entry == null || entry.key == 0 ? "--" : CommonUtils.formatYyyyMMdd(entry.key));
            if (TextUtils.isEmpty(text)) {
                text = "--";
            }
            canvas.drawText(text, startX, y - textCenterOffset, paint);
            startX += paint.measureText(text) + gap;

            if (MarketTypeUtils.isSupported(getType())) {
                String timeLabel = entry == null || entry.tag == 0 ? "--" : MarketDrawUtils.formatTime(entry.tag);
                if (TextUtils.isEmpty(timeLabel)) {
                    timeLabel = "--";
                }
                canvas.drawText(timeLabel, startX, y - textCenterOffset, paint);
                startX += paint.measureText(timeLabel) + gap;
            }
        } else {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(labelTextSize);
            paint.setColor(titleColor);
            float textCenterOffset = CommonUtils.getTextCenterOffset(paint);
            String nameText = getTitleName();
            if (nameText.length() > 6) {
                nameText = nameText.substring(0, 6) + "...";
            }

            canvas.drawText(nameText, startX, y - textCenterOffset, paint);
            startX += paint.measureText(nameText) + gap;

            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(smallTextSize);
            paint.setColor(secondaryColor);
            float valueCenterOffset = CommonUtils.getTextCenterOffset(paint);
            String labelText = getTitleValue();
            canvas.drawText(labelText, startX, y - valueCenterOffset, paint);
            startX += paint.measureText(labelText) + gap;
        }

        // Values never start before minValueWidth. For example, a 40 px title with a 60 px minimum
        // starts the values at 60.
        startX = startX < minValueWidth ? minValueWidth : startX;

        // 信息行，涨跌等的信息
        drawValueRow(canvas, paint, entry, increaseValue, increaseRate, precise, xCoord, startX, y);
    }

    private void drawValueRow(Canvas canvas, Paint paint, MaEntry entry, double increaseValue, double increaseRate, int precise, int xCoord, float startX, float startY) {
        paint.setTypeface(Typeface.DEFAULT);
        // The colour follows the sign of the change, so all three values share one colour.
        paint.setColor(QuoteColorUtil.getColorByValue(context, increaseValue));

        // Any empty result, including for a null entry, is replaced by "--".
        String[] valueTexts = new String[]{null, null, null};
        if (entry != null) {
            valueTexts[0] = NumberFormatter.formatDecimal(entry.close, precise);
        }

        valueTexts[1] = entry == null ? "--" : NumberFormatter.formatPercent(increaseRate, true);
        valueTexts[2] = entry == null ? "--" : NumberFormatter.formatDecimal(increaseValue, precise);
        if (TextUtils.isEmpty(valueTexts[0])) {
            valueTexts[0] = "--";
        }
        if (TextUtils.isEmpty(valueTexts[1])) {
            valueTexts[1] = "--";
        }
        if (TextUtils.isEmpty(valueTexts[2])) {
            valueTexts[2] = "--";
        }

        // fitTextSize is given the width left after startX. When it returns a result, x is used as
        // the text size and y as the gap; otherwise valueTextSize is used with a maxTextSize gap.
        float valueGap = maxTextSize;
        Coordinate textSize = MarketDrawUtils.fitTextSize(paint, valueTexts, valueTextSize, maxTextSize, xCoord - startX);
        if (textSize != null) {
            paint.setTextSize(textSize.x);
            valueGap = textSize.y;
        } else {
            paint.setTextSize(valueTextSize);
        }

        // Moves from the line's centre to the baseline for the chosen text size.
        float textCenterOffset = CommonUtils.getTextCenterOffset(paint);
        startY -= textCenterOffset;
        float x = startX;
        for (int i = 0; i < 3; i++) {
            canvas.drawText(valueTexts[i], x, startY, paint);
            x += paint.measureText(valueTexts[i]) + valueGap;
        }
    }

    private void drawCandles(Canvas canvas, Paint paint, float itemWidth, double coord, int xCoord) {
        yPositions.clear();
        // The body spans from left + gap to left + itemWidth, and startX is its centre. For
        // example, itemWidth 10 and gap 2 give a body from 2 to 10, centred at 6.
        float candleWidth = getScaledBarGap();
        float startX = (itemWidth + candleWidth) / 2.0F;
        paint.setStrokeWidth(2f);

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        float left = 0f;
        for (int i = start; i < end; i++) {
            MaEntry entry = visibleData.get(i);
            // Higher prices map to smaller y values, because y is measured down from maxValue.
            float bodyTop = (float) ((maxValue - Math.max(entry.open, entry.close)) * coord);
            float bodyBottom = (float) ((maxValue - Math.min(entry.open, entry.close)) * coord);
            float wickTop = (float) ((maxValue - entry.high) * coord);
            float wickBottom = (float) ((maxValue - entry.low) * coord);

            paint.setColor(QuoteUtils.getColorForChange(context, entry.close, entry.open));
            barRect.set(left + candleWidth, bodyTop, left + itemWidth, bodyBottom);

            // A candle switches to the status style only when its annotation has a non-zero status
            // and the authorization check passes. Otherwise it is drawn normally.
            StockData data = indicatorValues.get(entry.key);
            if (data != null && data.extra != null && data.extra.color != 0) {
                if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                    drawSignCandle(canvas, paint, xCoord, barRect, startX, left, bodyTop, bodyBottom, wickTop, wickBottom, data.extra.color);
                } else {
                    drawCandle(canvas, paint, barRect, startX, left, entry, bodyTop, bodyBottom, wickTop, wickBottom);
                }
            } else {
                drawCandle(canvas, paint, barRect, startX, left, entry, bodyTop, bodyBottom, wickTop, wickBottom);
            }
            // Records each candle's centre x in display order. It is cleared at the start of every
            // pass.
            yPositions.add(left + startX);
            left += itemWidth;
        }
    }

    private void drawCandle(Canvas canvas, Paint paint, RectF bar, float startX, float left, MaEntry entry, float bodyTop, float bodyBottom, float wickTop, float wickBottom) {
        // A body shorter than 2 px is drawn as a horizontal line at its middle.
        if (bodyBottom - bodyTop < 2) {
            float y = bar.centerY();
            canvas.drawLine(bar.left, y, bar.right, y, paint);
        } else {
            // A falling candle (open above close) is filled and a rising one is outlined. FILL is
            // restored afterwards for later drawing.
            if (entry.open > entry.close) {
                canvas.drawRect(bar, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(bar, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
        // Wicks are drawn only where high or low extends past the body.
        if (wickTop < bodyTop) {
            canvas.drawLine(left + startX, wickTop, left + startX, bodyTop, paint);
        }
        if (wickBottom > bodyBottom) {
            canvas.drawLine(left + startX, bodyBottom, left + startX, wickBottom, paint);
        }
    }

    private void drawSignCandle(Canvas canvas, Paint paint, int xCoord, RectF bar, float startX, float left, float bodyTop, float bodyBottom, float wickTop, float wickBottom, int status) {
        // The same status chooses both the colour and the optional text.
        String description = labelTexts.get(status);
        paint.setColor(labelColors.get(status));
        if (bodyBottom - bodyTop < 2) {
            float y = bar.centerY();
            canvas.drawLine(bar.left, y, bar.right, y, paint);
        } else {
            // The body is filled in the status colour, then outlined in opaque black. The colour
            // and style are restored so the wicks use the status colour.
            canvas.drawRect(bar, paint);
            int oldColor = paint.getColor();
            paint.setColor(0xFF000000);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(bar, paint);
            paint.setColor(oldColor);
            paint.setStyle(Paint.Style.FILL);
        }

        if (wickTop < bodyTop) {
            canvas.drawLine(left + startX, wickTop, left + startX, bodyTop, paint);
        }
        if (wickBottom > bodyBottom) {
            canvas.drawLine(left + startX, bodyBottom, left + startX, wickBottom, paint);
        }

        // The text is centred under the low wick and clamped so it stays within 0..xCoord. Its
        // baseline sits the text height plus 8 px below wickBottom.
        if (!TextUtils.isEmpty(description)) {
            paint.setTextSize(ChartDimens.getSmallTextSize(context));
            paint.setColor(ChartPalette.getLabelColor(context));
            int length = description.length();
            // A shared rect whose bounds are overwritten by every getTextBounds call.
            Rect rect = SharedDrawing.sharedRect;
            paint.getTextBounds(description, 0, length, rect);
            float x = left + startX - rect.width() / 2F;
            if (x < 0) {
                x = 0;
            } else if (x + rect.width() > xCoord) {
                x = xCoord - rect.width();
            }
            canvas.drawText(description, x, wickBottom + rect.height() + 8, paint);
        }
    }

    private void drawMaLines(Canvas canvas, Paint paint, float itemWidth, double coord) {
        // Cleared so the first visible row only records its points and no segment joins from the
        // previous frame.
        lastPointMa5.set(0, 0);
        lastPointMa10.set(0, 0);
        lastPointMa20.set(0, 0);
        lastPointMa60.set(0, 0);

        float startX = (itemWidth + getScaledBarGap()) / 2.0F;
        paint.setStrokeWidth(3f);

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        float left = 0f;
        for (int i = start; i < end; i++) {
            MaEntry entry = visibleData.get(i);

            // Before an average's period is reached its value is 0, so this y is meaningless, but
            // the count checks below skip those segments.
            float ma5Y = (float) ((maxValue - entry.ma5) * coord);
            float ma10Y = (float) ((maxValue - entry.ma10) * coord);
            float ma20Y = (float) ((maxValue - entry.ma20) * coord);
            float ma60Y = (float) ((maxValue - entry.ma60) * coord);

            // The strict > test draws a segment into a row only when the previous row also had the
            // average. For example, the row with count 6 connects to the count-5 row, and the
            // count-5 row gets no incoming segment.
            if (i > start) {
                if (entry.count > 5) {
                    paint.setColor(ChartPalette.getMa5Color(context));
                    canvas.drawLine(lastPointMa5.x, lastPointMa5.y, left + startX, ma5Y, paint);
                }

                if (entry.count > 10) {
                    paint.setColor(ChartPalette.getMa10Color(context));
                    canvas.drawLine(lastPointMa10.x, lastPointMa10.y, left + startX, ma10Y, paint);
                }

                if (entry.count > 20) {
                    paint.setColor(ChartPalette.getMa20Color(context));
                    canvas.drawLine(lastPointMa20.x, lastPointMa20.y, left + startX, ma20Y, paint);
                }

                if (entry.count > 60) {
                    paint.setColor(ChartPalette.getMa60Color(context));
                    canvas.drawLine(lastPointMa60.x, lastPointMa60.y, left + startX, ma60Y, paint);
                }
            }

            lastPointMa5.set(left + startX, ma5Y);
            lastPointMa10.set(left + startX, ma10Y);
            lastPointMa20.set(left + startX, ma20Y);
            lastPointMa60.set(left + startX, ma60Y);
            left += itemWidth;
        }
    }

    private void drawVerticalGrid(Canvas canvas, Paint paint, int xCoord, int yCoord) {
        // Four equal columns give five lines, including both edges.
        float stepX = xCoord / 4F;
        paint.setColor(ChartPalette.getGridColor(context));
        paint.setStrokeWidth(1.0F);
        for (int i = 0; i < 5; i++) {
            float x = i * stepX;
            canvas.drawLine(x, 0, x, yCoord, paint);
        }
    }

    private void drawHorizontalGrid(Canvas canvas, Paint paint, int xCoord, int yCoord) {
        // Two equal rows give three lines: top, middle and bottom.
        float stepY = yCoord / 2F;
        paint.setColor(ChartPalette.getGridColor(context));
        paint.setStrokeWidth(1.0F);
        for (int i = 0; i < 3; i++) {
            float y = i * stepY;
            canvas.drawLine(0, y, xCoord, y, paint);
        }
    }

    /**
     * Shows the padded range bounds from onReset, not the raw high and low. maxValue is drawn
     * top-left and minValue bottom-left.
     */
    private void drawExtremeValues(Canvas canvas, Paint paint, int xCoord, int yCoord) {
        if (visibleData.isEmpty()) {
            return;
        }

        paint.setTextSize(ChartDimens.getTextSize(context));
        int padding = ChartDimens.getPadding(context);

        int precise = callback.getPrecise();
        String highText = NumberFormatter.formatDecimal(maxValue, precise);
        String lowText = NumberFormatter.formatDecimal(minValue, precise);

        // Only the height of highText is measured; it places the top label's baseline below the
        // padding.
        int length = highText.length();
        Rect rect = SharedDrawing.sharedRect;
        paint.getTextBounds(highText, 0, length, rect);
        int textHeight = rect.height();

        paint.setColor(ChartPalette.getHighColor(context));
        canvas.drawText(highText, padding, padding + textHeight, paint);
        paint.setColor(ChartPalette.getLowColor(context));
        canvas.drawText(lowText, padding, yCoord - padding, paint);
    }

    /**
     * Registers one overlay; onReset, the bind methods and onDrawBase iterate this list.
     */
    private void initSubIndicators(Context context, int type) {
        subIndicators.add(new BuySellRenderer(context, this, type));
    }

    /**
     * Prefers the parent chart's code, then stockInfo's code, then "--".
     */
    private String getTitleValue() {
        String text = null;
        if (parentChart != null && !TextUtils.isEmpty(parentChart.code)) {
            text = parentChart.code;
        }

        if (TextUtils.isEmpty(text) && stockInfo != null && !TextUtils.isEmpty(stockInfo.code)) {
            text = stockInfo.code;
        }

        if (TextUtils.isEmpty(text)) {
            text = "--";
        }
        return text;
    }

    /**
     * Uses the same fallback order as getTitleValue, applied to the name.
     */
    private String getTitleName() {
        String text = null;
        if (parentChart != null && !TextUtils.isEmpty(parentChart.name)) {
            text = parentChart.name;
        }

        if (TextUtils.isEmpty(text) && stockInfo != null && !TextUtils.isEmpty(stockInfo.name)) {
            text = stockInfo.name;
        }

        if (TextUtils.isEmpty(text)) {
            text = "--";
        }
        return text;
    }

    /**
     * One row per quote. key drives date text and annotation lookup; count is the row's position
     * counted from 1; each ma field stays 0 until count reaches its period.
     */
    static final class MaEntry {
        int key;
        short tag;
        double prevClose;
        double open;
        double close;
        double high;
        double low;
        double ma5;
        double ma10;
        double ma20;
        double ma60;
        int count;
    }

}
