/*
 * Draws a vertical price bar with its labels: the background drawable is always drawn, and when
 * previous close, low and high are all positive, a gradient bar is drawn whose height is the high
 * price scaled against the largest of the three prices. setQuote and setTradeStatus store state
 * and call invalidate; onDraw then runs drawChart, which works out the shared vertical scale and
 * calls the left, low and high label painters in a fixed order. The painters share two static
 * Rects for text measurement, so a painter can read bounds left by the one before it. The
 * suspended flag decides which prices go on which side.
 */
package com.velrodor.market.view;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.sdk.marketui.chart.ChartDimens;

public class MarketPriceVolView extends View {
    /**
     * Shared by every instance and by each label painter; a painter that reads these before
     * measuring sees the sizes measured by the previous painter in drawChart's order.
     */
    private static final Rect titleBounds = new Rect();
    private static final Rect valueBounds = new Rect();

    private int topPadding, bottomPadding;
    private int horizontalOffset;
    private int textGap;
    private float barWidth;

    /**
     * Set together by setQuote; while any of them is zero or negative, drawChart draws only the
     * background.
     */
    private double prevClose;
    private double lowPrice;
    private double highPrice;
    private Drawable barIcon;
    private float dotRadius;
    private Drawable upArrow;
    private Drawable downArrow;
    private int labelColor;
    private int neutralColor;
    private int barTopMargin;
    private int barBottomGap;
    private int tickLength;
    /**
     * Set from setTradeStatus; when true the left label shows the previous close and drawLowLabel
     * draws the low on the right, otherwise the left label shows the low and drawLowLabel draws
     * nothing.
     */
    public boolean suspended;
    /**
     * 三个价格中的最大值，用于计算柱体的单位高度
     */
    private double maxValue;

    private Context context;
    private Paint fillPaint;
    private TextPaint textPaint;

    public MarketPriceVolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPriceVolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The tick lines are drawn with textPaint, so this stroke width sets their thickness.
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(ChartDimens.getLabelTextSize(this.context));

        barIcon = ContextCompat.getDrawable(context, ImageIds.priceBarBackground);
        upArrow = ContextCompat.getDrawable(context, ImageIds.arrowUp);
        downArrow = ContextCompat.getDrawable(context, ImageIds.arrowDown);
        labelColor = ContextCompat.getColor(context, ColorIds.labelText);
        neutralColor = ContextCompat.getColor(context, ColorIds.neutralText);
        // Every dimension is read once here as a whole pixel offset, including barWidth and
        // dotRadius, which are stored as floats.
        bottomPadding = context.getResources().getDimensionPixelOffset(DrawableIds.priceBarBottomPadding);
        topPadding = context.getResources().getDimensionPixelOffset(DrawableIds.priceBarTopPadding);
        horizontalOffset = context.getResources().getDimensionPixelOffset(DrawableIds.priceBarHorizontalOffset);
        textGap = context.getResources().getDimensionPixelOffset(DrawableIds.priceTextGap);
        barWidth = context.getResources().getDimensionPixelOffset(DrawableIds.priceBarWidth);
        dotRadius = context.getResources().getDimensionPixelOffset(DrawableIds.priceDotRadius);
        barTopMargin = context.getResources().getDimensionPixelOffset(DrawableIds.priceBarTopMargin);
        barBottomGap = context.getResources().getDimensionPixelOffset(DrawableIds.priceBarBottomGap);
        tickLength = context.getResources().getDimensionPixelOffset(DrawableIds.priceTickLength);
    }

    /**
     * 设置价格数据
     *
     * @param index    数据，取其第一项
     * @param isCstock 为 true 时取第一组价格，否则取第二组
     */
    public void setQuote(IndexData index, boolean isCstock) {
        // A null quote or an empty entry list keeps the previous prices and skips the redraw.
        if (index != null && index.entries != null && !index.entries.isEmpty()) {
            IndexData.Item item = index.entries.get(0);
            if (isCstock) {
                prevClose = item.prevClose;
                lowPrice = item.lowPrice;
                highPrice = item.highPrice;
            } else {
                prevClose = item.prevCloseAlt;
                lowPrice = item.lowPriceAlt;
                highPrice = item.highPriceAlt;
            }

            // Only used after drawChart has checked that all three prices are positive, so the
            // division by it in drawChart never sees zero there.
            maxValue = Math.max(prevClose, Math.max(lowPrice, highPrice));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas, getWidth(), getHeight());
    }

    /**
     * 设置交易状态
     *
     * @param tradeState 股票交易状态
     */
    public void setTradeStatus(int tradeState) {
        // Any of these five state codes marks the quote as suspended; every other code clears the
        // flag.
        suspended = tradeState == 6 || tradeState == 7 || tradeState == 8 || tradeState == 9 || tradeState == 15;
        invalidate();
    }

    /**
     * 绘制柱体及标签
     *
     * @param canvas 画布
     * @param width  宽度
     * @param height 高度
     */
    private void drawChart(Canvas canvas, int width, int height) {
        // The background is centred horizontally and then moved left by horizontalOffset; the
        // integer halves are computed before conversion to float.
        float barLeft = (width - barIcon.getIntrinsicWidth()) / 2 - horizontalOffset;
        float barRight = (width + barIcon.getIntrinsicWidth()) / 2 - horizontalOffset;
        barIcon.setBounds((int) barLeft, topPadding, (int) barRight, height - bottomPadding);
        barIcon.draw(canvas);

        // The background stays visible even without valid prices; only the bar and labels are
        // skipped.
        if (prevClose <= 0 || lowPrice <= 0 || highPrice <= 0) {
            return;
        }

        float r = barWidth / 2;
        float dotLeft = (width - barWidth) / 2 - horizontalOffset;
        float dotTop = height - bottomPadding - barBottomGap - 2 * dotRadius;
        // The usable height runs from the top of the bottom dot up to topPadding plus barTopMargin
        // plus the cap radius. Example: height 400, bottomPadding 10, barBottomGap 10, dotRadius 8
        // gives dotTop 364; with barWidth 12 (r 6), barTopMargin 20, topPadding 10 and maxValue
        // 100, unit is (364-6-20-10)/100 = 3.28.
        float unit = (float) ((dotTop - r - barTopMargin - topPadding) / maxValue);
        // With the example above and highPrice 100, blockTop is 364 - 328 = 36, so a cap of radius
        // 6 centred there reaches y 30, the top margin.
        float blockTop = dotTop - (float) (unit * highPrice);

        // The order matters: each label painter measures text into the shared Rects, and the next
        // painter reads the bounds left there before measuring its own.
        drawPrevCloseLabel(canvas, barLeft, dotTop, unit);
        drawLowLabel(canvas, barRight, dotTop, unit);
        drawHighLabel(canvas, barRight, dotTop, unit);

        // The gradient runs from canvas y 0 to the bar height, mirrored beyond that range, and is
        // shared by the dot, the bar and the cap below.
        fillPaint.setShader(new LinearGradient(0, 0, 0, (float) (unit * highPrice), 0xfff54646, 0xffff7a58, Shader.TileMode.MIRROR));
        canvas.drawCircle(dotLeft + barWidth / 2, dotTop + dotRadius - 3, dotRadius, fillPaint);

        canvas.drawRect(dotLeft, blockTop, dotLeft + barWidth, dotTop, fillPaint);
        // The rounded cap appears only when the high is the largest price, matching the barWidth/2
        // lift tickY gives the top price.
        if (highPrice == maxValue) {
            canvas.drawCircle(dotLeft + barWidth / 2, blockTop, r, fillPaint);
        }

        // Cleared so the shader does not stay on fillPaint into the next draw.
        fillPaint.setShader(null);
    }

    /**
     * 绘制柱体左侧的标签
     *
     * @param canvas 画布
     * @param left   标签最左边
     * @param bottom 柱体底部
     * @param unit   单位高度
     */
    private void drawPrevCloseLabel(Canvas canvas, float left, float bottom, float unit) {
        textPaint.setColor(neutralColor);

        // Picks the same price the label below shows, so the tick sits at that price's height on
        // the bar.
        double item = suspended ? prevClose : lowPrice;
        // 线头
        float y = tickY(bottom, unit, item);
        canvas.drawLine(left, y, left + tickLength, y, textPaint);

        // suspended 时显示昨收，否则显示最低
        String label = suspended ? context.getString(InfoStrings.prevCloseLabel) : context.getString(InfoStrings.lowPriceLabel);
        String num = suspended ? NumberFormatter.formatNumber(prevClose, 0) : NumberFormatter.formatNumber(lowPrice, 0);

        textPaint.getTextBounds(label, 0, label.length(), titleBounds);
        textPaint.getTextBounds(num, 0, num.length(), valueBounds);
        // Moves the text left by the wider of the label and the number, so both lines end at the
        // bar's left edge.
        float x = left - Math.max(titleBounds.width(), valueBounds.width());
        // Text y values are baselines, so adding the measured heights puts the label just below
        // the tick and the number a gap below it.
        canvas.drawText(label, x, y + titleBounds.height(), textPaint);
        canvas.drawText(num, x, y + titleBounds.height() + valueBounds.height() + textGap, textPaint);
    }

    /**
     * suspended 时在柱体右侧绘制最低标签
     *
     * @param canvas 画布
     * @param x      起点x坐标
     * @param y      柱体底部
     * @param ratio  单位高度
     */
    private void drawLowLabel(Canvas canvas, float x, float y, float ratio) {
        if (!suspended) {
            return;
        }

        float textY;
        textPaint.setColor(neutralColor);
        // 最低标签：线头
        float tickY = tickY(y, ratio, lowPrice);
        canvas.drawLine(x, tickY, x - tickLength, tickY, textPaint);

        // 最低价低于最高价时，文本移到柱体底部
        textY = suspended && lowPrice < highPrice ? y - titleBounds.height() : tickY;

        String low = context.getString(InfoStrings.lowPriceLabel);
        String lowNum = NumberFormatter.formatNumber(lowPrice, 0);

        textPaint.getTextBounds(low, 0, low.length(), titleBounds);
        textPaint.getTextBounds(lowNum, 0, lowNum.length(), valueBounds);
        canvas.drawText(low, x, textY + titleBounds.height(), textPaint);

        canvas.drawText(lowNum, x, textY + titleBounds.height() + valueBounds.height() + textGap, textPaint);
    }

    /**
     * Maps a price to a y on the bar; the largest price is lifted by half the bar width so its
     * tick meets the top of the cap. Example: base 364, unit 3.28, price 100 equal to maxValue
     * gives 364 - 328 - 6 = 30.
     */
    private float tickY(float base, float unit, double price) {
        float y = (float) (base - unit * price);
        if (price == maxValue) {
            y -= barWidth / 2;
        }
        return y;
    }

    /**
     * 绘制最高标签
     *
     * @param canvas  画布
     * @param x       起点x坐标
     * @param y       柱体底部
     * @param unit    单位高度
     */
    private void drawHighLabel(Canvas canvas, float x, float y, float unit) {
        textPaint.setColor(0xfff71828);
        // 最高标签：线头
        float tickY = tickY(y, unit, highPrice);
        canvas.drawLine(x, tickY, x - tickLength, tickY, textPaint);

        // 最高标签：文本
        float textY = tickY + titleBounds.height();
        if (suspended && lowPrice > highPrice) {
            textY = y;
        }

        textPaint.setColor(labelColor);
        String high = context.getString(InfoStrings.highPriceLabel);
        textPaint.getTextBounds(high, 0, high.length(), titleBounds);
        canvas.drawText(high, x, textY, textPaint);

        // 最高：现价
        float upDown = (float) ((highPrice - prevClose) / prevClose);
        String change = NumberFormatter.formatRatio(upDown, 2, true);

        if (upDown > 0) {
            textPaint.setColor(0xfff71828);
        } else if (upDown < 0) {
            textPaint.setColor(0xff00aa73);
        } else {
            textPaint.setColor(neutralColor);
        }
        String num = NumberFormatter.formatNumber(highPrice, 0);

        textPaint.getTextBounds(num, 0, num.length(), valueBounds);
        // The number sits on the same baseline as the label, one gap to its right.
        canvas.drawText(num, x + titleBounds.width() + textGap, textY, textPaint);

        // 涨跌幅
        textPaint.getTextBounds(change, 0, change.length(), valueBounds);
        // The change line goes one label height plus a gap below, starting at the label's x.
        canvas.drawText(change, x, textY + titleBounds.height() + textGap, textPaint);

        // 涨跌幅箭头
        if (upDown > 0) {
            upArrow.setBounds((int) (x + valueBounds.width() + textGap),
                    (int) (textY + titleBounds.height() + textGap * 2 - upArrow.getIntrinsicHeight()),
                    (int) (x + valueBounds.width() + textGap + upArrow.getIntrinsicWidth()),
                    (int) (textY + titleBounds.height() + textGap * 2));
            upArrow.draw(canvas);
        } else if (upDown < 0) {
            downArrow.setBounds((int) (x + valueBounds.width() + textGap),
                    (int) (textY + titleBounds.height() + textGap * 2 - downArrow.getIntrinsicHeight()),
                    (int) (x + valueBounds.width() + textGap + downArrow.getIntrinsicWidth()),
                    (int) (textY + titleBounds.height() + textGap * 2));
            downArrow.draw(canvas);
        }
    }

}
