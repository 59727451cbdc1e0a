/*
 * Draws a candlestick price chart with 5-, 10-, 20- and 30-bar moving averages, a legend with an
 * on/off switch, and a draggable window that marks a run of bars. onBindLabels turns quotes into
 * Bar records and calls onReset, which fits the price range to the displayed bars and clamps the
 * window. onDrawMain then paints in a fixed order, in which drawCandles records each bar's centre
 * x for drawPeriodSelector to read later. The window is held as mCurrentIndex (its inclusive right
 * edge) and mSelectCount (its width), and onDrag, selectByDate and moveStartToDate change it. Each
 * change goes to SelectionListener only when the edges differ from the last pair reported, and a
 * drag needs onTouchStart, then onDrag, then onTouchEnd, because the handle hit areas come from
 * the last draw.
 */
package com.velrodor.chart.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.chart.Drawables;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.ChartRenderer;
import com.velrodor.sdk.marketui.chart.indicator.BaseIndicator;
import com.velrodor.sdk.marketui.util.ArrayUtil;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图主图的均线指标
 */
public class MaChartView extends BaseIndicator<MaChartView.Bar> implements UPMarketUIStockTrendView.TouchHandler, ChartRenderer {
    /**
     * onTouchStart picks a mode from the handle hit rects, onDrag reads it to decide which edge
     * moves, and onTouchEnd returns to MODE_NONE, in which a drag leaves the window unchanged.
     */
    private static final int MODE_NONE = 0; // 点击和移动操作之前的模式
    private static final int MODE_MOVE_LEFT = 1; // 左窗口移动模式
    private static final int MODE_MOVE_RIGHT = 2; // 右窗口移动模式

    /**
     * Called from onReset with the displayed index range, start inclusive and end exclusive, only
     * when it differs from the last range reported.
     */
    public interface RangeListener {
        void onSelectableRangeChanged(int start, int end);
    }

    /**
     * Called from onTagClick with mIsOn as it is currently set; this class does not flip the state
     * itself.
     */
    public interface ToggleListener {
        void onToggle(boolean on);
    }

    /**
     * Receives the window's first and last bar indices, both inclusive and indexed into
     * visibleData, from onReset, onDrag, selectByDate and moveStartToDate.
     */
    public interface SelectionListener {
        void onRangeChanged(int start, int end);
    }

    /**
     * Absolute indices of the bars that get the high and low price labels; onReset sets them and
     * drawPriceLabels compares them with its loop index.
     */
    private int mMaxIndex;
    private int mMinIndex;

    /**
     * onReset compares these against the current display range so RangeListener fires only on a
     * change.
     */
    private int mDisplayStart; // 当前柱子的显示区域起始位置
    private int mDisplayEnd; // 当前柱子的显示区域结束位置
    /**
     * mCurrentIndex is an absolute index, and 0 means unset: onReset moves it to the last
     * displayed bar, and drawPeriodSelector draws nothing while it is 0. The window's first bar is
     * derived as mCurrentIndex - mSelectCount + 1.
     */
    private int mCurrentIndex; // 当前选择窗口游标位置
    private int mSelectCount = 10; // 当前选择窗口柱子数

    /**
     * Last edges sent to SelectionListener; each update path compares against them to skip
     * repeated notifications.
     */
    private int mSelectStart; // 当前选择窗口起始位置
    private int mSelectEnd; // 当前选择窗口结束位置
    private String mLabelText;
    private boolean mIsOn = false;

    private RangeListener mRangeListener;
    private SelectionListener mSelectionListener;
    private ToggleListener mToggleListener;

    /**
     * Handle hit areas in plot coordinates, rebuilt on every draw and left empty when no window is
     * drawn, so onTouchStart can only match a handle that is on screen.
     */
    private RectF mWindowStartRect = new RectF();
    private RectF mWindowEndRect = new RectF();

    /**
     * Previous point of each average line, reused across frames by drawMaLines to join consecutive
     * bars.
     */
    private PointF mMa5Point;
    private PointF mMa10Point;
    private PointF mMa20Point;
    private PointF mMa30Point;

    private int mTouchMode;
    private int mHandleInsets = -DisplayUtils.dp2px(5);

    /**
     * Switch images decoded on first use in drawLegend and kept for later frames.
     */
    private Bitmap mOnBitmap;
    private Bitmap mOffBitmap;

    /**
     * Selector handle image, decoded once in drawPeriodSelector and reused for both handles.
     */
    private Bitmap mBitmap;


    /**
     * One display bar built from a Quote. Each average field stays 0 until barCount reaches its
     * period, which is why onReset and drawMaLines check barCount before using it.
     */
    static final class Bar {
        int date;
        short status;
        double open;
        double close;
        double high;
        double low;
        long volume;
        double amount;

        // 截至该K线的数据个数
        int barCount;

        double prevClose; // 前收盘

        // 均线
        double ma5;
        double ma10;
        double ma20;
        double ma30;

        double turnoverRate;
        long openInterest;
    }

    /**
     * 构造函数
     *
     * @param context 显示主图上下文
     * @param callback 图表显示界面
     */
    public MaChartView(Context context, AbstractChartRenderer.Callback callback) {
        super(context, callback, 3, 0L);
    }

    /**
     * closes must already end with this quote's close, so its size is the bar's position plus one.
     * Each average is filled only when that many closes exist: the fourth bar has barCount 4 and
     * keeps ma5 at 0. ArrayUtil.average receives the closes up to and including this bar together
     * with the period.
     */
    private Bar buildBar(Quote quote, double prevClose, List<Double> closes) {
        final Bar bar = new Bar();
        bar.barCount = closes.size();
        bar.date = quote.date;
        bar.status = quote.status;
        bar.prevClose = prevClose;
        bar.volume = quote.volume;
        bar.amount = quote.amount;

        bar.openInterest = quote.openInterest;
        bar.turnoverRate = quote.turnoverRate;

        bar.open = quote.open;
        bar.close = quote.close;
        bar.high = quote.high;
        bar.low = quote.low;
        if (bar.barCount >= 5) { // 5日均线
            bar.ma5 = ArrayUtil.average(closes, 5);
        }
        if (bar.barCount >= 10) { // 10日均线
            bar.ma10 = ArrayUtil.average(closes, 10);
        }
        if (bar.barCount >= 20) { // 20日均线
            bar.ma20 = ArrayUtil.average(closes, 20);
        }
        if (bar.barCount >= 30) { // 30日均线
            bar.ma30 = ArrayUtil.average(closes, 30);
        }
        return bar;
    }

    /**
     * Draws a horizontal arrow getArrowLength long that starts at x. With left true it runs
     * rightward and its head sits at x + length; otherwise it runs leftward with its head at x -
     * length. Callers start it on the far side of the candle so the head points at the bar.
     */
    private void drawArrow(Canvas canvas, float x, float y, boolean left, Paint paint) {
        int arrowWidth = ChartDimens.getArrowLength(context);
        int arrowHeight = ChartDimens.getArrowHeadLength(context);
        int arrowHalfHeight = ChartDimens.getArrowHeadHalfHeight(context);
        paint.setStrokeWidth(3);
        if (left) {
            float toX = x + arrowWidth;
            canvas.drawLine(x, y, toX, y, paint);
            canvas.drawLine(toX - arrowHeight, y - arrowHalfHeight, toX, y, paint);
            canvas.drawLine(toX - arrowHeight, y + arrowHalfHeight, toX, y, paint);
        } else {
            float toX = x - arrowWidth;
            canvas.drawLine(x, y, toX, y, paint);
            canvas.drawLine(toX + arrowHeight, y - arrowHalfHeight, toX, y, paint);
            canvas.drawLine(toX + arrowHeight, y + arrowHalfHeight, toX, y, paint);
        }
    }

    /**
     * Labels the highest high and the lowest low with an arrow and the price, only on the bars
     * whose index equals mMaxIndex or mMinIndex. Subtracting the middle of the font's top and
     * bottom centres the text vertically on the price line.
     */
    private void drawPriceLabels(Canvas canvas, int index, Bar bar, float centerX, float highY, float highOpenY, float lowY, float lowOpenY, int canvasWidth, Paint paint) {
        float textY, left;
        if (index == mMaxIndex) {
            // When the high equals the body top there is no upper wick, so the gap to the candle
            // is doubled to clear the body.
            float offset = !MathUtil.isEqual(highY, highOpenY, 0) ? 1 : 2;
            float padding = ChartDimens.getExtremeLabelPadding(context) * offset;
            int arrowWidth = ChartDimens.getArrowLength(context);
            String text = NumberFormatter.format(bar.high, callback.getPrecise());
            float textWidth = paint.measureText(text);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            textY = highY - (fm.bottom + fm.top) / 2.0f;
            // The high label goes to the right of the bar unless arrow, text and two paddings
            // would reach canvasWidth; then it moves left, with the arrow pointing right at the
            // bar.
            if (centerX + textWidth + arrowWidth + (2.0f * padding) >= canvasWidth) {
                left = centerX - padding - arrowWidth;
                drawArrow(canvas, left, highY, true, paint);
                canvas.drawText(text, centerX - arrowWidth - textWidth - (2.0f * padding), textY, paint);
            } else {
                left = centerX + padding + arrowWidth;
                drawArrow(canvas, left, highY, false, paint);
                canvas.drawText(text, centerX + arrowWidth + (2 * padding), textY, paint);
            }
        }
        if (index == mMinIndex) {
            float offset = !MathUtil.isEqual(lowY, lowOpenY, 0) ? 1 : 2;
            float padding = ChartDimens.getExtremeLabelPadding(context) * offset;
            int arrowWidth = ChartDimens.getArrowLength(context);
            String text = NumberFormatter.format(bar.low, callback.getPrecise());
            float textWidth = paint.measureText(text);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            textY = lowY - (fm.bottom + fm.top) / 2.0f;
            // The low label prefers the left side. For centerX 100, padding 4, arrow 20 and text
            // 40, the text starts at 100 - 4 - 20 - 4 - 40 = 32, which is positive, so it stays
            // left; at 0 or below it moves to the right of the bar.
            left = centerX - padding - arrowWidth - padding - textWidth;
            if (left > 0) {
                drawArrow(canvas, centerX - padding - arrowWidth, lowY, true, paint);
                canvas.drawText(text, left, textY, paint);
            } else {
                drawArrow(canvas, centerX + padding + arrowWidth, lowY, false, paint);
                canvas.drawText(text, centerX + padding + arrowWidth + padding, textY, paint);
            }
        }
    }

    /**
     * Joins each displayed bar's averages to the previous bar's with straight segments. centerX
     * starts at half of space plus gap, the same centre drawCandles uses, so the lines pass
     * through the middles of the candles.
     */
    private void drawMaLines(Canvas canvas, Paint paint, float correctedBarSpace, double scale) {
        if (mMa5Point == null) {
            mMa5Point = new PointF();
        }
        if (mMa10Point == null) {
            mMa10Point = new PointF();
        }
        if (mMa20Point == null) {
            mMa20Point = new PointF();
        }
        if (mMa30Point == null) {
            mMa30Point = new PointF();
        }
        float centerX = (correctedBarSpace + getScaledBarGap()) / 2.0f;
        paint.setStrokeWidth(3.0f);
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Bar bar = visibleData.get(i);
            // Y is measured down from maxValue at 0, so higher prices sit nearer the top.
            float ma5Y = (float) ((maxValue - bar.ma5) * scale);
            float ma10Y = (float) ((maxValue - bar.ma10) * scale);
            float ma20Y = (float) ((maxValue - bar.ma20) * scale);
            float ma30Y = (float) ((maxValue - bar.ma30) * scale);
            // The first displayed bar only seeds the previous points. A segment needs an average
            // at both ends, hence the strict test: the bar with barCount 6 is the first to join
            // its ma5 to the bar before it, whose barCount of 5 made it the first to have ma5.
            if (i > start) {
                if (bar.barCount > 5) {
                    paint.setColor(theme.getMa5Color(context));
                    canvas.drawLine(mMa5Point.x, mMa5Point.y, centerX, ma5Y, paint);
                }
                if (bar.barCount > 10) {
                    paint.setColor(theme.getMa10Color(context));
                    canvas.drawLine(mMa10Point.x, mMa10Point.y, centerX, ma10Y, paint);
                }
                if (bar.barCount > 20) {
                    paint.setColor(theme.getMa20Color(context));
                    canvas.drawLine(mMa20Point.x, mMa20Point.y, centerX, ma20Y, paint);
                }
                if (bar.barCount > 30) {
                    paint.setColor(theme.getMa30Color(context));
                    canvas.drawLine(mMa30Point.x, mMa30Point.y, centerX, ma30Y, paint);
                }
            }
            // Points are stored even when no segment was drawn, so the next bar always has a start
            // point.
            mMa5Point.set(centerX, ma5Y);
            mMa10Point.set(centerX, ma10Y);
            mMa20Point.set(centerX, ma20Y);
            mMa30Point.set(centerX, ma30Y);
            centerX += correctedBarSpace;
        }
    }

    /**
     * A body under 2 pixels tall becomes a flat line so a doji stays visible. Falling bars (open
     * above close) are filled, others are drawn as outlines, and the style is set back to FILL for
     * later drawing. Wicks are drawn at the rectangle's centre only where the high or low lies
     * outside the body.
     */
    private void drawCandle(Canvas canvas, Paint paint, RectF rect, float correctedBarWidth, float left, Bar bar, float top, float bottom, float highY, float lowY) {
        float padding;
        if (bottom - top < 2) {
            float centerY = rect.centerY();
            canvas.drawLine(rect.left, centerY, rect.right, centerY, paint);
        } else {
            if (bar.open > bar.close) {
                canvas.drawRect(rect, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }

        if (highY < top) {
            padding = left + correctedBarWidth;
            canvas.drawLine(padding, highY, padding, top, paint);
        }
        if (lowY > bottom) {
            padding = left + correctedBarWidth;
            canvas.drawLine(padding, bottom, padding, lowY, paint);
        }
    }

    /**
     * Shades the window between its two edge bars, draws their vertical edges and handle images,
     * and writes the bar count with a bracket above the plot. Indices are made relative to the
     * display start so they can look up the centre x values that drawCandles stored in yPositions.
     * If either edge falls outside those positions, nothing is drawn.
     */
    private void drawPeriodSelector(Canvas canvas, Paint paint, int height, int width) {
        // Cleared first so a skipped draw leaves no old hit area for onTouchStart.
        mWindowStartRect.setEmpty();
        mWindowEndRect.setEmpty();
        if (mCurrentIndex == 0) {
            return;
        }

        paint.setStrokeWidth(2.0f);
        int start = getDisplayStartIndex();
        getDisplayEndIndex();
        int windowStart = mCurrentIndex - mSelectCount + 1 - start;
        int windowCurrent = mCurrentIndex - start;
        if (windowStart >= 0 && windowStart < (yPositions.size()) && windowCurrent >= 0 && windowCurrent < yPositions.size()) {
            float startX = yPositions.get(windowStart);
            float endX = yPositions.get(windowCurrent);
            paint.setColor(452939033);
            canvas.drawRect(startX, 0, endX, height, paint);
            paint.setColor(-45799);
            canvas.drawLine(startX, 0, startX, height, paint);
            canvas.drawLine(endX, 0, endX, height, paint);
            if (mBitmap == null) {
                mBitmap = BitmapFactory.decodeResource(context.getResources(), Drawables.selectorHandle);
            }
            // Each handle is centred on its edge line and on the middle of the plot height.
            mWindowStartRect.set(startX - (mBitmap.getWidth() / 2.0f), (((float) height) / 2.0f) - (mBitmap.getHeight() / 2.0f), (mBitmap.getWidth() / 2.0f) + startX, (((float) height) / 2.0f) + (mBitmap.getHeight() / 2.0f));
            mWindowEndRect.set(endX - (mBitmap.getWidth() / 2.0f), (((float) height) / 2.0f) - (mBitmap.getHeight() / 2.0f), (mBitmap.getWidth() / 2.0f) + endX, (((float) height) / 2.0f) + (mBitmap.getHeight() / 2.0f));
            canvas.drawBitmap(mBitmap, mWindowStartRect.left, mWindowStartRect.top, null);
            canvas.drawBitmap(mBitmap, mWindowEndRect.left, mWindowEndRect.top, null);
            // mHandleInsets is negative, so the inset grows each handle's hit area by 5dp per
            // side. The rects are in plot coordinates, which is why onTouchStart subtracts
            // plotRect.left and top.
            mWindowStartRect.inset(mHandleInsets, mHandleInsets);
            mWindowEndRect.inset(mHandleInsets, mHandleInsets);

            paint.setTextSize(ChartDimens.getSelectorTextSize(context));
            int padding = DisplayUtils.dp2px(5);
            // The count is inclusive: edges at relative indices 3 and 12 give 10.
            String countText = (windowCurrent - windowStart + 1) + "周期";
            float countWidth = paint.measureText(countText);
            float centerX = (endX + startX) / 2.0f;
            // Negative y puts the count above the plot, three quarters of the content height up.
            float top = contentRect.height() * 3 / 4.0f;
            float textY = (-top) - (paint.descent() + paint.ascent()) / 2.0f;
            canvas.drawText(countText, centerX - (countWidth / 2.0f), textY, paint);
            // The bracket lines and their end ticks are drawn only when the window is wider than
            // the centred text plus padding on each side.
            if ((centerX - (countWidth / 2.0f)) - padding > startX) {
                canvas.drawLine(startX, -top, (centerX - (countWidth / 2.0f)) - padding, -top, paint);
                canvas.drawLine(startX, (-top) - padding, startX, (-top) + padding, paint);
                canvas.drawLine(centerX + (countWidth / 2.0f) + padding, -top, endX, -top, paint);
                canvas.drawLine(endX, (-top) - padding, endX, (-top) + padding, paint);
            }
        }
    }

    /**
     * Writes the dates of the first and last displayed bars below the plot, centred in a strip of
     * headerRect's height, one aligned to headerRect.left and the other right-aligned to
     * headerRect.right.
     */
    private void drawDateLabels(Canvas canvas, Paint paint, int height, int width) {
        if (visibleData.isEmpty()) {
            return;
        }

        paint.setTextSize(ChartDimens.getLabelTextSize(context));
        paint.setColor(theme.getLabelColor(context));
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        Bar startBar = visibleData.get(start);
        Bar endBar = visibleData.get(end - 1);
        float textY = height + headerRect.height() / 2.0f - (paint.descent() + paint.ascent()) / 2.0f;
        String startDateLabel = CommonUtils.formatDate(startBar.date);
        String endDateabel = CommonUtils.formatDate(endBar.date);
        if (!TextUtils.isEmpty(startDateLabel)) {
            canvas.drawText(startDateLabel, headerRect.left, textY, paint);
        }
        if (!TextUtils.isEmpty(endDateabel)) {
            canvas.drawText(endDateabel, headerRect.right - paint.measureText(endDateabel), textY, paint);
        }
    }

    /**
     * Draws the label and the switch image at the left of the strip above the plot, then the day
     * caption and the four averages, right-aligned on the same line.
     */
    private void drawLegend(Canvas canvas, Paint paint, int height, int width) {
        paint.setTextSize(ChartDimens.getLabelTextSize(context));
        paint.setColor(theme.getLabelColor(context));
        int padding = DisplayUtils.dp2px(8);
        float textY = (-contentRect.height()) / 4.0f - (paint.descent() + paint.ascent()) / 2.0f;
        // With no label, the tag rect is zeroed, so isTagHit matches only within its margins
        // around the point 0,0.
        if (TextUtils.isEmpty(mLabelText)) {
            canvas.drawText("--", padding, textY, paint);
            leftTagRect.set(0, 0, 0, 0);
        } else {
            canvas.drawText(mLabelText, padding, textY, paint);
            float bitmapX = padding + (paint.measureText(mLabelText) + padding / 2.0f);
            Bitmap bitmap;
            if (mIsOn) {
                if (mOnBitmap == null) {
                    mOnBitmap = BitmapFactory.decodeResource(context.getResources(), Drawables.switchOn);
                }
                bitmap = mOnBitmap;
            } else {
                if (mOffBitmap == null) {
                    mOffBitmap = BitmapFactory.decodeResource(context.getResources(), Drawables.switchOff);
                }
                bitmap = mOffBitmap;
            }
            canvas.drawBitmap(bitmap, bitmapX, (-contentRect.height()) / 4.0f - (bitmap.getHeight() / 2.0f), null);
            float tagRight = bitmapX + (bitmap.getWidth() + padding);
            // The tag's hit area runs in x from 0 to one padding past the switch image, and in y
            // from half to the full content height; these are the values isTagHit tests.
            leftTagRect.set(0, contentRect.height() / 2, (int) tagRight, contentRect.height());
        }
        // When getItemAt returns null, each average shows --.
        Bar bar = getItemAt(visibleData, width);
        String[] texts = {"日线",
                "M5:" + (bar == null ? "--" : NumberFormatter.format(bar.ma5, 2)),
                "M10:" + (bar == null ? "--" : NumberFormatter.format(bar.ma10, 2)),
                "M20:" + (bar == null ? "--" : NumberFormatter.format(bar.ma20, 2)),
                "M30:" + (bar == null ? "--" : NumberFormatter.format(bar.ma30, 2))};
        int[] colors = {theme.getLabelColor(context),
                theme.getMa5Color(context),
                theme.getMa10Color(context),
                theme.getMa20Color(context),
                theme.getMa30Color(context)};
        int avaiableWidth = contentRect.right - padding;
        // The averages get the width to the right of the tag; layoutLabels returns the text size
        // and the spacing used below.
        AbstractChartRenderer.TextLayout layout = MarketDrawUtils.layoutLabels(context, paint, texts, null, avaiableWidth - leftTagRect.right);
        paint.setTextSize(layout.textSize);
        textY = (-contentRect.height()) / 4.0f - (paint.descent() + paint.ascent()) / 2.0f;
        // Labels are placed right to left: each is right-aligned to avaiableWidth, which then
        // moves left by the label's width plus lineHeight, used here as the gap.
        for (int i = texts.length - 1; i >= 0; i--) {
            float textWidth = paint.measureText(texts[i]);
            paint.setColor(colors[i]);
            canvas.drawText(texts[i], avaiableWidth - textWidth, textY, paint);
            avaiableWidth = (int) (avaiableWidth - (textWidth + layout.lineHeight));
        }

    }

    /**
     * Lays out the bars in slots of correctedBarSpace starting at x 0, each body spanning from the
     * gap to the slot's right edge. Each bar's centre x goes into yPositions for the period
     * selector.
     */
    private void drawCandles(Canvas canvas, Paint paint, float correctedBarSpace, double scale, int width) {
        RectF barRect = new RectF();
        float barWidth = getScaledBarGap();
        float correctedBarWidth = (correctedBarSpace + barWidth) / 2.0f;
        paint.setStrokeWidth(2.0f);
        // Cleared each frame so index 0 always matches the first displayed bar.
        yPositions.clear();
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        float left = 0;
        for (int i = start; i < end; i++) {
            Bar bar = visibleData.get(i);
            float top = (float) ((maxValue - Math.max(bar.open, bar.close)) * scale); // K线实体的top
            float bottom = (float) ((maxValue - Math.min(bar.open, bar.close)) * scale); // K线实体的bottom
            float highY = (float) ((maxValue - bar.high) * scale); // 最高点的Y坐标
            float lowY = (float) ((maxValue - bar.low) * scale); // 最低点的Y坐标

            // The colour follows close against open through QuoteUtils, and it is replaced by the
            // extreme-label colour after the candle is drawn.
            paint.setColor(QuoteUtils.getChangeColor(context, bar.close, bar.open));

            float right = left + correctedBarSpace;
            barRect.set(left + barWidth, top, right, bottom);
            drawCandle(canvas, paint, barRect, correctedBarWidth, left, bar, top, bottom, highY, lowY);


            // 绘制最大点或者最小点标识
            paint.setTextSize(ChartDimens.getExtremeTextSize(context));
            paint.setColor(theme.getExtremeTextColor(context));
            float centerX = left + correctedBarWidth;
            drawPriceLabels(canvas, i, bar, centerX, highY, top, lowY, bottom, width, paint);
            yPositions.add(centerX);
            left = right;
        }


    }

    /**
     * The borders run from half the content height above the plot down to its bottom.
     */
    private void drawVerticalBorders(Canvas canvas, Paint paint, int height, int width) {
        paint.setColor(theme.getGridLineColor(context));
        paint.setStrokeWidth(1);
        canvas.drawLine(0, (-contentRect.height()) / 2.0f, 0, height, paint);
        canvas.drawLine(width, (-contentRect.height()) / 2.0f, width, height, paint);
    }

    /**
     * One line at half the content height above the plot, then five lines at each quarter of
     * height, including the top and the bottom.
     */
    private void drawHorizontalGrid(Canvas canvas, Paint paint, int width, int height) {
        float gap = height / 4f;
        paint.setColor(theme.getGridLineColor(context));
        paint.setStrokeWidth(1);
        canvas.drawLine(0, (-contentRect.height()) / 2.0f, width, (-contentRect.height()) / 2.0f, paint);
        for (int i = 0; i < 5; i++) {
            canvas.drawLine(0, i * gap, width, i * gap, paint);
        }
    }

    /**
     * Searches only the displayed bars and returns an absolute index or -1, so selectByDate and
     * moveStartToDate ignore dates outside the view.
     */
    private int findIndexByDate(int date) {
        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Bar bar = visibleData.get(i);
            if (bar.date == date) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Order matters: drawCandles must run before drawPeriodSelector because it refills yPositions,
     * and the averages are drawn after the candles so they sit on top.
     */
    @Override
    public void onDrawMain(Canvas canvas, Paint paint, int width, int height) {
        float barSpace = getItemSpacing(width);
        double scale = scaleValue(height);

        drawVerticalBorders(canvas, paint, height, width);
        drawHorizontalGrid(canvas, paint, width, height);

        drawCandles(canvas, paint, barSpace, scale, width);

        // 绘制均线
        drawMaLines(canvas, paint, barSpace, scale);

        drawPeriodSelector(canvas, paint, height, width);
        drawLegend(canvas, paint, height, width);
        drawDateLabels(canvas, paint, height, width);
    }

    @Override
    public String formatYValue(float y, int height) {
        // Linear map from pixel to price: y 0 gives maxValue and y height gives minValue. With max
        // 12, min 10 and height 200, y 50 gives 12 - 2 × 50 / 200 = 11.5.
        double price = maxValue - (maxValue - minValue) * y / height;
        return NumberFormatter.format(price, callback.getPrecise());
    }

    /**
     * Packs the bar at index into a DataItem. With no bar, only type, market type and precision
     * are set; amount is cut to a long, and openInterest fills the turnover field.
     */
    @Override
    public AbstractChartRenderer.DataItem createItemInfo(int index) {
        final Bar bar = getItemAt(visibleData, index);
        AbstractChartRenderer.DataItem item = new AbstractChartRenderer.DataItem(getType());
        item.marketType = parentChart != null ? parentChart.category : 0;
        item.precise = callback.getPrecise();
        if (bar != null) {
            item.date = bar.date;
            item.preClosePrice = bar.prevClose;
            item.volume = bar.volume;
            item.amount = (long) bar.amount;
            item.turnover = bar.openInterest;
            item.turnoverRate = bar.turnoverRate;
            item.openPrice = bar.open;
            item.closePrice = bar.close;
            item.highPrice = bar.high;

            item.lowPrice = bar.low;
        }
        return item;
    }

    @Override
    public int getIndicatorId() {
        return 0;
    }

    /**
     * Recomputes the price range over the displayed bars and clamps the window. An empty list
     * returns before anything changes, so the previous range stays.
     */
    @Override
    public void onReset() {
        if (visibleData.isEmpty()) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        boolean calculate = false; // 是否已经计算过最值

        int start = getDisplayStartIndex();
        int end = getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Bar bar = visibleData.get(i);
            minValue = Math.min(minValue, bar.low);
            // The strict greater-than keeps the first of equal highs, while the low test lets a
            // later equal low take the label. Both compare against running values that also
            // include the averages.
            if (bar.high > maxValue) {
                maxValue = bar.high;
                mMaxIndex = i;
            }
            if (bar.low <= minValue) {
                minValue = bar.low;
                mMinIndex = i;
            }

            // 均线也参与最值计算
            if (bar.barCount >= 5) {
                maxValue = Math.max(maxValue, bar.ma5);
                minValue = Math.min(minValue, bar.ma5);
            }
            if (bar.barCount >= 10) {
                maxValue = Math.max(maxValue, bar.ma10);
                minValue = Math.min(minValue, bar.ma10);
            }
            if (bar.barCount >= 20) {
                maxValue = Math.max(maxValue, bar.ma20);
                minValue = Math.min(minValue, bar.ma20);
            }
            if (bar.barCount >= 30) {
                maxValue = Math.max(maxValue, bar.ma30);
                minValue = Math.min(minValue, bar.ma30);
            }
            // Set once any displayed bar has been folded in; an empty display range leaves it
            // false.
            if (!calculate) {
                calculate = true;
            }
        }

        if (!calculate) { // 如果均线数据和K线数据都没有，默认最大值为0.5，最小值为0
            maxValue = 0.5;
            minValue = 0;
        }

        // 最值做小幅的扩充，使得上下留出点空余
        float gap = (float) Math.max((maxValue - minValue) * 0.08, 0.01);
        // With max 12 and min 10 the gap is 0.16, giving 12.16 and 9.84. A flat range gets the
        // 0.01 floor, so the span is never zero.
        maxValue += gap;
        minValue -= gap;

        if (mDisplayStart != start || mDisplayEnd != end) {
            if (mRangeListener != null) {
                mRangeListener.onSelectableRangeChanged(start, end);
            }
            mDisplayStart = start;
            mDisplayEnd = end;
        }

        // An unset window end (0) starts on the last displayed bar.
        if (mCurrentIndex == 0) {
            mCurrentIndex = end - 1;
        }
        // Clamps the window into the display range with at least 5 bars. Example with start 50,
        // end 60, current 99 and count 10: windowStart 90 is above start, but 94 passes 59, so it
        // becomes 55. Then current 99 exceeds 59, so current becomes 59 and windowStart becomes
        // max(50, 50) = 50, leaving a count of 10.
        int windowStart = mCurrentIndex - mSelectCount + 1;
        if (windowStart < start) {
            windowStart = start;
            mCurrentIndex = start + mSelectCount - 1;
        } else if (windowStart + 5 - 1 > end - 1) {
            windowStart = end - 5;
        }

        if (mCurrentIndex - 5 + 1 < start) {
            mCurrentIndex = start + 5 - 1;
        } else if (mCurrentIndex > end - 1) {
            mCurrentIndex = end - 1;
            windowStart = Math.max(mCurrentIndex - mSelectCount + 1, start);
        }

        // The count is rebuilt from the final edges so that later derivations of windowStart agree
        // with them.
        mSelectCount = mCurrentIndex - windowStart + 1;

        if (mSelectStart != windowStart || mSelectEnd != mCurrentIndex) {
            if (mSelectionListener != null) {
                mSelectionListener.onRangeChanged(windowStart, mCurrentIndex);
            }
            mSelectStart = windowStart;
            mSelectEnd = mCurrentIndex;
        }
    }

    @Override
    public void onTouchEnd() {
        mTouchMode = MODE_NONE;
    }

    @Override
    public boolean isTagHit(float x, float y) {
        // Widens leftTagRect by 10 px on each side and by 15 px above and below.
        return x >= (leftTagRect.left - 10) && x <= (leftTagRect.right + 10) && y >= (leftTagRect.top - 15) && y <= (leftTagRect.bottom + 15);
    }

    /**
     * Maps the finger's x to a displayed bar and moves the edge chosen in onTouchStart. x is
     * shifted by plotRect.left, divided by the slot width and clamped to the displayed bars: with
     * left 20, x 95 and slot 15, the bar is 75 / 15 = 5 past the display start.
     */
    @Override
    public void onDrag(float x, float y) {
        int start = getDisplayStartIndex();
        int itemCount = getDisplayEndIndex() - start;
        if (itemCount <= 0) {
            return;
        }

        float fx = x - plotRect.left;
        float slot = getItemSpacing(plotRect.width());
        if (slot > 0) {
            int i = (int) Math.floor(fx / slot);
            if (i < 0) {
                i = 0;
            }
            // start now holds the absolute index under the finger.
            start += i > itemCount - 1 ? (itemCount - 1) : i;

            int end = mCurrentIndex;
            int windowStart = mCurrentIndex - mSelectCount + 1;
            switch (mTouchMode) {
                // Left handle: the right edge stays and the width follows the finger, but never
                // below 5, so dragging past the right edge pins the window at 5 bars.
                case MODE_MOVE_LEFT:
                    mSelectCount = end - start + 1;
                    if (mSelectCount < 5) {
                        mSelectCount = 5;
                    }
                    windowStart = end - mSelectCount + 1;
                    break;
                // Right handle: the left edge stays and the right edge follows the finger, at
                // least 4 bars past the left edge.
                case MODE_MOVE_RIGHT:
                    mCurrentIndex = start;
                    if (mCurrentIndex - windowStart + 1 < 5) {
                        mCurrentIndex = windowStart + 5 - 1;
                    }
                    mSelectCount = mCurrentIndex - windowStart + 1;
                    break;
            }

            if (mSelectStart != windowStart || mSelectEnd != mCurrentIndex) {
                if (mSelectionListener != null) {
                    mSelectionListener.onRangeChanged(windowStart, mCurrentIndex);
                }
                mSelectStart = windowStart;
                mSelectEnd = mCurrentIndex;
            }
        }
    }

    /**
     * Converts to plot coordinates to match the hit rects from drawPeriodSelector. The left handle
     * is tested first, so it wins where both overlap. Returning true claims the gesture for
     * onDrag.
     */
    @Override
    public boolean onTouchStart(float x, float y) {
        float fx = x - plotRect.left;
        float fy = y - plotRect.top;
        mTouchMode = MODE_NONE;
        if (mWindowStartRect.contains(fx, fy)) {
            mTouchMode = MODE_MOVE_LEFT;
            return true;
        }
        if (mWindowEndRect.contains(fx, fy)) {
            mTouchMode = MODE_MOVE_RIGHT;
            return true;
        }
        return false;
    }

    @Override
    public void onTagClick(float x, float y) {
        // Reports mIsOn as it stands without flipping it; the drawn switch changes only after
        // setChecked.
        if (mToggleListener != null) {
            mToggleListener.onToggle(mIsOn);
        }
    }

    /**
     * The window draws no icon; taps on its tag come through isTagHit and onTagClick.
     */
    @Override
    public boolean isIconTouched(float x, float y) {
        return false;
    }

    @Override
    public void onClick(float x, float y) {
    }

    /**
     * 设置是否开
     *
     * @param on true/false（开/关）
     */
    public void setChecked(boolean on) {
        // Takes effect on the next drawLegend, which picks the on or off image from it.
        mIsOn = on;
    }

    @Override
    public boolean isScrollable() {
        return true;
    }

    @Override
    public boolean isRightTagVisible() {
        return false;
    }

    @Override
    public void onDrawBase(Canvas canvas, Paint paint, int width, int height) {
    }

    @Override
    public void onRelease(float x, float y) {

    }

    /**
     * Rebuilds every bar from the quotes, feeding a growing list of closes so each bar's averages
     * cover the bars up to it, then recomputes the range and the window. Null or empty input
     * leaves visibleData empty, and onReset then returns early.
     */
    @Override
    public void onBindLabels(List<Quote> labels) {
        visibleData.clear();
        if (labels != null) {
            List<Double> closes = new ArrayList<>();
            for (int i = 0; i < labels.size(); i++) {
                Quote quote = labels.get(i);
                closes.add(quote.close);
                double prevClose;
                if (i == 0) { // 第一个数据，前收盘使用昨收或者K线图给的前收盘
                    // The parent's previous close is used only when the first quote falls on the
                    // parent's trade date; otherwise the first bar's open is used.
                    if (parentChart != null && quote.date == parentChart.tradeDate) {
                        prevClose = parentChart.preClosePrice;
                    } else {
                        prevClose = quote.open;
                    }
                } else { // 其他使用上一个的close值赋值
                    prevClose = labels.get(i - 1).close;
                }

                visibleData.add(buildBar(quote, prevClose, closes));
            }
        }
        onReset();
    }

    /**
     * 设置显示区域改变的监听器
     *
     * @param listener 显示区域改变的监听器
     */
    public void setRangeListener(RangeListener listener) {
        mRangeListener = listener;
    }

    /**
     * 设置左上角的名字
     *
     * @param label 左上角的名字
     */
    public void setLabel(String label) {
        mLabelText = label;
    }

    /**
     * 设置点击时的监听器
     *
     * @param listener 点击时的监听器
     */
    public void setToggleListener(ToggleListener listener) {
        mToggleListener = listener;
    }

    /**
     * 设置拖动窗口改变的监听器
     *
     * @param listener 拖动窗口改变的监听器
     */
    public void setSelectionListener(SelectionListener listener) {
        mSelectionListener = listener;
    }

    /**
     * 根据日期设置选择窗口的结束位置
     *
     * @param date 要选择的日期
     */
    public void selectByDate(int date) {
        // Moves the window's right edge to the dated bar, capped at the last displayed bar, while
        // the left edge stays. A date less than 5 bars past the left edge pushes the right edge to
        // the left edge plus 4.
        int i = findIndexByDate(date);
        if (i != -1) {
            int windowStart = mCurrentIndex - mSelectCount + 1;
            int max = getDisplayEndIndex() - 1;
            mCurrentIndex = i > max ? max : i;
            if (mCurrentIndex - windowStart + 1 < 5) {
                mCurrentIndex = windowStart + 5 - 1;
            }
            mSelectCount = mCurrentIndex - windowStart + 1;
            if (mSelectStart != windowStart || mSelectEnd != mCurrentIndex) {
                if (mSelectionListener != null) {
                    mSelectionListener.onRangeChanged(windowStart, mCurrentIndex);
                }
                mSelectStart = windowStart;
                mSelectEnd = mCurrentIndex;
            }
        }
    }

    /**
     * 根据日期移动选择窗口起始位置
     *
     * @param date 选择的日期
     */
    public void moveStartToDate(int date) {
        // Moves the left edge to the dated bar while the right edge stays. The edge is held at
        // least 4 bars before mCurrentIndex, so with mCurrentIndex 50 a date at index 48 gives a
        // start of 46 and a 5-bar window.
        int i = findIndexByDate(date);
        if (i != -1) {
            int start = getDisplayStartIndex();
            if (i < start) {
                i = start;
            }
            mSelectCount = mCurrentIndex - (i > mCurrentIndex - 5 + 1 ? mCurrentIndex - 5 + 1 : i) + 1;
            int windowStart = mCurrentIndex - mSelectCount + 1;
            if (mSelectStart != windowStart || mSelectEnd != mCurrentIndex) {
                if (mSelectionListener != null) {
                    mSelectionListener.onRangeChanged(windowStart, mCurrentIndex);
                }
                mSelectStart = windowStart;
                mSelectEnd = mCurrentIndex;
            }
        }
    }

    /**
     * 重置显示区域和选择窗口状态
     */
    public void resetState() {
        // Clearing mCurrentIndex makes the next onReset put the window end on the last displayed
        // bar with the default 10 bars where they fit. Zeroing the display range makes it report
        // the range again unless that range is also 0 to 0.
        mDisplayStart = 0;
        mDisplayEnd = 0;
        mCurrentIndex = 0;
        mSelectCount = 10;
        mSelectStart = 0;
        mSelectEnd = 0;
    }
}
