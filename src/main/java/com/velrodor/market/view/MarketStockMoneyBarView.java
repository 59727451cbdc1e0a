/*
 * Draws four vertical bars of net flow, inflow minus outflow, around a zero line. Positive amounts
 * rise in the rise color and negative ones hang down in the fall color. Each bar carries its
 * abbreviated amount and a type title along the bottom. initResource, or its aliases applyStyle
 * and setShowLabel, must run before any setData overload to pick the bulk or money-flow sizes and
 * titles. setValues records the largest positive and most negative amount so that together they
 * span maxBarHeight, and offsetX centers the four bars horizontally.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.util.FontUtils;
import com.velrodor.market.R;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.sdk.market.price.MoneyFlow;
import com.velrodor.sdk.market.price.MoneyFlowData;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.marketui.chart.DrawCache;

/**
 * 行情资金流向和大宗交易统计柱形图
 */
public class MarketStockMoneyBarView extends View {
    private Paint paint;
    /**
     * Always four net amounts, one per bar; onDraw reads typeTitles with the same index.
     */
    private float[] values = new float[4];
    private float maxValue;
    private float minValue;
    private String[] typeTitles;
    private int barWidth;
    private int maxBarHeight;
    private int marginTop;
    private int itemMargin;
    private int secondaryColor;
    private int dividerColor;
    private int textSize;
    private int typeTextSize;
    private int lineOffset;

    private float offsetX;

    public MarketStockMoneyBarView(Context context) {
        this(context, null);
    }

    public MarketStockMoneyBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initResource(boolean isBulkFlow) {
        Resources resources = getResources();
        if (isBulkFlow) {
            maxBarHeight = resources.getDimensionPixelSize(R.dimen.up_market_stock_bulk_bar_max_height);
            barWidth = resources.getDimensionPixelSize(R.dimen.up_market_stock_bulk_bar_width);
            marginTop = resources.getDimensionPixelSize(R.dimen.up_market_stock_bulk_bar_margin_top);
            itemMargin = resources.getDimensionPixelSize(R.dimen.up_market_stock_bulk_bar_item_margin);
            textSize = resources.getDimensionPixelSize(R.dimen.up_market_stock_bulk_bar_text_size);
            typeTextSize = resources.getDimensionPixelSize(R.dimen.up_market_stock_bulk_bar_type_text_size);

            typeTitles = resources.getStringArray(R.array.up_market_stock_bulk_bar_type_titles);
            // lineOffset is the zero line's thickness in pixels: 1 for the bulk style and 2 for
            // the money-flow style.
            lineOffset = 1;
        } else {
            maxBarHeight = resources.getDimensionPixelSize(R.dimen.up_market_stock_money_bar_max_height);
            barWidth = resources.getDimensionPixelSize(R.dimen.up_market_stock_money_bar_width);
            marginTop = resources.getDimensionPixelSize(R.dimen.up_market_stock_money_bar_margin_top);
            itemMargin = resources.getDimensionPixelSize(R.dimen.up_market_stock_money_bar_item_margin);
            textSize = resources.getDimensionPixelSize(R.dimen.up_market_stock_money_bar_text_size);
            typeTextSize = resources.getDimensionPixelSize(R.dimen.up_market_stock_money_bar_type_text_size);
            typeTitles = resources.getStringArray(R.array.up_market_stock_money_bar_type_titles);
            lineOffset = 2;
        }
        secondaryColor = resources.getColor(R.color.up_common_secondary_color);
        dividerColor = resources.getColor(R.color.up_market_stock_money_bar_divider_color);
        // If the view is already laid out, the offset is recomputed at once because bar width and
        // margin changed. Otherwise onMeasure will compute it.
        if (getWidth() > 0) {
            computeOffsetX(getWidth());
        }
    }

    public void applyStyle(boolean isBulkFlow) {
        initResource(isBulkFlow);
    }

    public void setShowLabel(boolean isBulkFlow) {
        initResource(isBulkFlow);
    }

    private void computeOffsetX(int measuredWidth) {
        // Half the width left after padding, four bars and three gaps. For example, width 400, no
        // padding, bars of 40 and margins of 20 give (400 - 160 - 60) / 2 = 90.
        offsetX = (measuredWidth - getPaddingLeft() - getPaddingRight() - barWidth * 4 - itemMargin * 3) / 2.0f;
    }

    public void setData(MoneyFlowData data) {
        if (data == null) {
            return;
        }

        if (typeTitles == null) {
            // typeTitles is only set by initResource, so a null here means the style was never
            // chosen.
            throw new RuntimeException("must do initResource first !");
        }

        setValues(data.firstInflow - data.firstOutflow, data.secondInflow - data.secondOutflow,
                data.thirdInflow - data.thirdOutflow, data.fourthInflow - data.fourthOutflow);
    }

    /**
     * The market data's money flow: one bar per tier (super-large, large, medium, small).
     */
    public void setData(MflowTrendItem data) {
        if (data == null) {
            return;
        }
        if (typeTitles == null) {
            throw new RuntimeException("must do initResource first !");
        }
        setValues(data.superLargeIn - data.superLargeOut, data.largeIn - data.largeOut,
                data.mediumIn - data.mediumOut, data.smallIn - data.smallOut);
    }

    /**
     * A stock's money flow as the market SDK's result carries it: one bar per tier (super, big,
     * mid, small).
     */
    public void setData(MoneyFlow data) {
        if (data == null) {
            return;
        }
        if (typeTitles == null) {
            throw new RuntimeException("must do initResource first !");
        }
        setValues(data.superIn - data.superOut, data.bigIn - data.bigOut,
                data.midIn - data.midOut, data.smallIn - data.smallOut);
    }

    /**
     * The double amounts are narrowed to float for drawing.
     */
    private void setValues(double first, double second, double third, double fourth) {
        values[0] = (float) first;
        values[1] = (float) second;
        values[2] = (float) third;
        values[3] = (float) fourth;

        // Both bounds start at zero, so the zero line always lies within the drawn range. If every
        // amount is positive, minValue stays 0 and the line sits at the bars' bottom.
        maxValue = 0;
        minValue = 0;

        for (float value : values) {
            // A zero amount falls into the else branch, where min(0, 0) leaves minValue unchanged.
            if (value > 0) {
                maxValue = Math.max(maxValue, value);
            } else {
                minValue = Math.min(minValue, value);
            }
        }

        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(FontUtils.getAppTypeface(getContext()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        computeOffsetX(getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float valueRange = maxValue - minValue;
        // The range is zero only when all four amounts are zero; then nothing is drawn, not even
        // the zero line.
        if (valueRange == 0) {
            return;
        }

        // For example, max 300, min -100 and a maxBarHeight of 80 give a rate of 0.2. The zero
        // line sits 60 px below marginTop, the 300 bar reaches marginTop, and the -100 bar hangs
        // 20 px below the line.
        float valueRate = maxBarHeight / valueRange;
        float zeroValueY = maxValue * valueRate + marginTop;
        float currentValueX = offsetX + getPaddingLeft();

        paint.setColor(dividerColor);
        canvas.drawRect(getPaddingLeft(), zeroValueY, getWidth() - getPaddingRight(), zeroValueY + lineOffset, paint);

        for (int i = 0; i < values.length; i++) {
            float drawValue = values[i] * valueRate;
            String valueText = FormatUtil.toStringWithUnit(Math.abs(values[i]));
            // Labels longer than six characters drop their first decimal part: the regex removes
            // the first dot and the digits after it, so 123.45 followed by a unit becomes 123
            // followed by that unit.
            if (valueText.length() > 6) {
                valueText = valueText.replaceFirst("\\.[0-9]+", "");
            }

            paint.setTextSize(textSize);
            paint.getTextBounds(valueText, 0, valueText.length(), DrawCache.tempRect);
            if (values[i] > 0) {
                paint.setColor(PriceColors.getRiseColor(getContext()));
                canvas.drawRect(currentValueX, zeroValueY - drawValue, currentValueX + barWidth, zeroValueY, paint);

                // A positive bar's label sits 9 px above the bar's top.
                float bottomMargin = 9;
                canvas.drawText(valueText, currentValueX + (barWidth - DrawCache.tempRect.width()) / 2, zeroValueY - drawValue - bottomMargin, paint);
            } else if (values[i] < 0) {
                paint.setColor(PriceColors.getFallColor(getContext()));
                // drawValue is negative here, so zeroValueY - drawValue lies below the line and
                // the bar grows downward. Its label goes below the bar's end with a 5 px gap.
                canvas.drawRect(currentValueX, zeroValueY, currentValueX + barWidth, zeroValueY - drawValue, paint);

                float topMargin = 5;
                canvas.drawText(valueText, currentValueX + (barWidth - DrawCache.tempRect.width()) / 2, zeroValueY - drawValue + DrawCache.tempRect.height() + topMargin, paint);
            } else {
                // A zero amount draws no bar, only its label in the equal color just below the
                // zero line.
                paint.setColor(PriceColors.getEqualColor(getContext()));
                float topMargin = 5;
                canvas.drawText(valueText, currentValueX + (barWidth - DrawCache.tempRect.width()) / 2, zeroValueY - drawValue + DrawCache.tempRect.height() + topMargin, paint);
            }

            paint.setTextSize(typeTextSize);
            paint.getTextBounds(typeTitles[i], 0, typeTitles[i].length(), DrawCache.tempRect);
            paint.setColor(secondaryColor);

            // The title baseline is half the title's height above the view's bottom edge,
            // independent of the bar scale.
            canvas.drawText(typeTitles[i], currentValueX + (barWidth - DrawCache.tempRect.width()) / 2, getHeight() - DrawCache.tempRect.height() / 2, paint);
            // Moves to the next bar slot: one bar width plus one gap.
            currentValueX += barWidth + itemMargin;
        }
    }
}
