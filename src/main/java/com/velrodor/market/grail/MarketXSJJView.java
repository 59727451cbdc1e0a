/*
 * Draws a bar chart of XsjjData values over a five-step value axis, with a date under each bar and
 * a header showing the first item's sumPrice and ringRatio. setData copies the list and rounds the
 * axis top into maxValue. onDraw then draws the header, date labels, axis grid and bars, in that
 * order, from the cached items. All drawing methods share one Paint, so each sets its own text
 * size and colour, and drawYAxis puts alignment back to left for the others.
 */
package com.velrodor.market.grail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.format.DateUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.market.R;
import com.velrodor.market.grail.data.XsjjData;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.List;

public class MarketXSJJView extends View {
    private List<XsjjData> items = new ArrayList<>();
    /**
     * Top of the value axis. It stays 0 until setData sees values large enough to round above
     * zero, and while it is 0 the bars and dates are skipped.
     */
    private double maxValue;

    private final TrendStyle styleHelper = new TrendStyle();
    private Paint paint = new Paint();
    private Drawable candleDrawable;
    private int candleWidth;
    private int candleMarginLeft;
    private int aliasMarginBottom;
    private int leftTextWidth;
    private int topTextHeight;

    public MarketXSJJView(Context context) {
        this(context, null);
    }

    public MarketXSJJView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketXSJJView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        candleDrawable = ContextCompat.getDrawable(context, R.drawable.up_market_zdfb_view_up_candle);
        candleWidth = context.getResources().getDimensionPixelOffset(R.dimen.up_market_xsjj_view_candle_width);
        candleMarginLeft = context.getResources().getDimensionPixelOffset(R.dimen.up_market_xsjj_view_candle_margin_left);
        aliasMarginBottom = context.getResources().getDimensionPixelOffset(R.dimen.up_market_zdfb_view_alias_margin_bottom);
        leftTextWidth = getResources().getDimensionPixelOffset(R.dimen.up_market_fbqd_trend_view_left_text_width);
        topTextHeight = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_top_text_height);
    }

    public void setData(List<XsjjData> dataList) {
        // Null or empty input is ignored, leaving the previous bars and axis on screen with no
        // redraw.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        items.clear();
        items.addAll(dataList);

        maxValue = 0;
        for (XsjjData data : dataList) {
            maxValue = Math.max(data.value, maxValue);
        }
        // The axis top is 116% of the largest value, floored to whole units and rounded up to a
        // multiple of five units, so each of the five grid steps is whole. A unit is 100,000,000
        // once the largest value passes that, otherwise 10,000. Example: a largest value of
        // 250,000,000 gives 290,000,000, which floors to 2 units and rounds up to 5, so maxValue
        // is 500,000,000. A largest value of 8,000 gives 9,280, which floors to 0, so maxValue is
        // 0.
        long unit = maxValue > 100000000 ? 100000000 : 10000;
        maxValue *= 1.16;
        int max = (int) Math.floor(maxValue / unit);
        maxValue = (max / 5 + (max % 5 == 0 ? 0 : 1)) * 5 * unit;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        drawHeader(canvas, paint);

        // Dates and bars get the width without the left label column. The axis gets the height
        // between the top text band and the bottom date band. Bars are drawn last so they sit over
        // the grid lines.
        drawDateLabels(canvas, width - leftTextWidth, height, paint);
        drawYAxis(canvas, width, height - topTextHeight - aliasMarginBottom, paint);
        drawCandles(canvas, width - leftTextWidth, height, paint);
    }

    /**
     * 绘制标题
     *
     * @param canvas {@link Canvas}
     * @param paint  {@link Paint}
     */
    private void drawHeader(Canvas canvas, final Paint paint) {
        Context context = getContext();

        int titleIconTextMargin = TrendStyle.getTitleIconTextMargin(context);
        paint.setTextSize(TrendStyle.getBaseTextSize(context));

        XsjjData data = null;
        if (items.size() > 0) {
            data = items.get(0);
        }

        // The sum value always uses the rise colour. The ratio uses the rise colour only when
        // positive, so zero, negative or missing data show in the fall colour.
        int[] valueColors = new int[] {
                PriceColors.getRiseColor(context),
                data != null && data.ringRatio > 0 ? PriceColors.getRiseColor(context) : PriceColors.getFallColor(context)
        };
        String[] titles = new String[] {
                context.getString(R.string.up_market_grail_xsjj_title_sum_price),
                context.getString(R.string.up_market_grail_xsjj_title_ring_ratio)
        };
        String[] values = new String[] {
                data != null ? data.sumPrice : "--",
                data != null ? FormatUtil.toStringWithPercent(data.ringRatio, true) : "--"
        };
        float textX = 0;
        for (int i = 0; i < valueColors.length; i++) {
            String title = titles[i];
            paint.getTextBounds(title, 0, title.length(), DrawCache.tempRect);
            int textH = DrawCache.tempRect.height();
            paint.setColor(styleHelper.getBaseTextColor(context));
            // The baseline is the title's text height, so the header starts at the top of the
            // view; the value reuses that baseline so both line up.
            canvas.drawText(title, textX, textH, paint);
            textX += DrawCache.tempRect.width() + titleIconTextMargin;

            String text = values[i];
            paint.setColor(valueColors[i]);
            paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
            canvas.drawText(text, textX, textH, paint);
            textX += DrawCache.tempRect.width() + titleIconTextMargin;
        }
    }

    private void drawYAxis(Canvas canvas, int right, int height, Paint paint) {
        // Six lines split the given height into five equal steps starting at topTextHeight. With
        // maxValue 500,000,000 the labels step down by 100,000,000 each, from the top value to 0.
        float axisInterval = height / 5f;
        double valueInterval = maxValue / 5;
        paint.setTextSize(TrendStyle.getAxisTextSize(getContext()));
        int textMargin = TrendStyle.getBaseTextMargin(getContext());
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < 6; i++) {
            // The last line is set to exactly 0 rather than computed, so no rounding residue is
            // printed.
            double value = i < 5 ? maxValue - i * valueInterval : 0;
            String text = FormatUtil.toStringWithUnit(value, 0);
            float axisY = topTextHeight + i * axisInterval;
            paint.setColor(styleHelper.getAxisLineColor(getContext()));
            canvas.drawLine(leftTextWidth, axisY, right, axisY, paint);
            paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
            paint.setColor(styleHelper.getLightTextColor(getContext()));
            // Labels are right-aligned just left of the plot and moved down by half their height,
            // so they sit centred on their line.
            canvas.drawText(text, leftTextWidth - textMargin, axisY + DrawCache.tempRect.height() / 2, paint);
        }
        // Alignment is restored because the date, bar and header drawing use this same Paint and
        // expect left alignment.
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawCandles(Canvas canvas, int right, int bottom, Paint paint) {
        if (maxValue == 0) {
            return;
        }

        // Gap between bars: the width left after both side margins and all bars, split over the
        // spaces between them. The divisor is at least 1, for a single bar, and the int division
        // drops any remainder. drawDateLabels uses the same formula and must stay in step with
        // this one.
        float candleInterval = (right - candleMarginLeft * 2 - candleWidth * items.size()) / Math.max(items.size() - 1, 1);
        // Bars end one pixel above the zero grid line, which drawYAxis places at height minus
        // aliasMarginBottom.
        int candleBottom = bottom - aliasMarginBottom - 1;
        // Pixels per unit of value, so that maxValue fills the axis height. Example: with 200 px
        // and a maxValue of 500,000,000, a value of 250,000,000 draws a 100 px bar.
        float sizeRate = (bottom - topTextHeight - aliasMarginBottom) / (float) maxValue;
        int textMargin = TrendStyle.getBaseTextMargin(getContext());

        int left = leftTextWidth + candleMarginLeft;
        this.paint.setTextSize(TrendStyle.getSmallTextSize(getContext()));
        this.paint.setColor(styleHelper.getLightTextColor(getContext()));
        for (int i = 0; i < items.size(); i++) {
            XsjjData data = items.get(i);
            // Bars are at least 2 px tall, so tiny or zero values still show.
            int candleTop = (int) (candleBottom - Math.max(sizeRate * data.value, 2D));
            candleDrawable.setBounds(left, candleTop, left + candleWidth, candleBottom);
            candleDrawable.draw(canvas);
            String text = FormatUtil.toStringWithUnit(items.get(i).value, 2);
            float textWidth = this.paint.measureText(text, 0, text.length());
            // The value label is centred over its bar, one text margin above the top.
            canvas.drawText(text, left + candleWidth / 2 - textWidth / 2f, candleTop - textMargin, this.paint);
            left += candleWidth + candleInterval;
        }
    }

    private void drawDateLabels(Canvas canvas, int right, int bottom, Paint paint) {
        if (maxValue == 0) {
            return;
        }
        float candleInterval = (right - candleMarginLeft * 2 - candleWidth * items.size()) / Math.max(items.size() - 1, 1);
        int candleBottom = bottom - aliasMarginBottom - 1;
        int textMargin = TrendStyle.getBaseTextMargin(getContext());

        int left = leftTextWidth + candleMarginLeft;
        paint.setTextSize(TrendStyle.getAxisTextSize(getContext()));
        paint.setColor(styleHelper.getLightTextColor(getContext()));
        for (int i = 0; i < items.size(); i++) {
            String text = DateUtil.formatWithMMdd(items.get(i).date);
            paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
            // Each date is centred under its bar, one text height plus a margin below the bars'
            // bottom.
            canvas.drawText(text, left + candleWidth / 2 - DrawCache.tempRect.width() / 2, candleBottom + DrawCache.tempRect.height() + textMargin, paint);
            left += candleWidth + candleInterval;
        }
    }
}
