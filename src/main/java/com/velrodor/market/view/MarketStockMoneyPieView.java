/*
 * Draws a ring chart of four money-flow amounts, each slice with a two-segment leader line, a
 * title and a percentage, plus a centre caption and the net of the third amount minus the second.
 * Both setData overloads fold their source fields into four slots in one fixed order and pass them
 * to setValues. setValues caches each slot's share and its mid-slice position as fractions of a
 * turn, and onDraw reads only these cached arrays. onMeasure fixes the pie's rectangle and centre,
 * which onDraw and getLabelAngle's chosen directions use to place wedges and labels.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.util.FontUtils;
import com.velrodor.market.R;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.sdk.market.price.MoneyFlow;
import com.velrodor.sdk.marketui.chart.DrawCache;

public class MarketStockMoneyPieView extends View {
    /**
     * Field initializers run after View's constructor, so getResources() is usable here; index i
     * of this array colours slot i of values.
     */
    private final int[] colors = {getResources().getColor(R.color.up_market_stock_money_pie_retail_out_color),
            getResources().getColor(R.color.up_market_stock_money_pie_main_out_color),
            getResources().getColor(R.color.up_market_stock_money_pie_main_in_color),
            getResources().getColor(R.color.up_market_stock_money_pie_retail_in_color)};
    /**
     * onDraw reads typeTitles[i] for i from 0 to 3, so the array resource needs at least four
     * entries in slot order.
     */
    private final String[] typeTitles = getResources().getStringArray(R.array.up_market_stock_money_pie_type_titles);
    private final int secondaryColor = getResources().getColor(R.color.up_common_secondary_color);
    private final int textSize = getResources().getDimensionPixelSize(R.dimen.up_market_stock_money_pie_text_size);
    /**
     * Length of the slanted first leader segment; the horizontal second segment then runs to
     * lineOvalMargin beyond the pie's side, and text starts lineTextMargin past that end.
     */
    private final int polylineLength = getResources().getDimensionPixelSize(R.dimen.up_market_stock_money_pie_polyline_length);
    private final int lineOvalMargin = getResources().getDimensionPixelSize(R.dimen.up_market_stock_money_pie_line_oval_margin);
    private final int lineTextMargin = getResources().getDimensionPixelSize(R.dimen.up_market_stock_money_pie_line_text_margin);
    private final String centerText = getResources().getString(R.string.up_market_stock_money_pie_center_text);
    private final int primaryColor = getResources().getColor(R.color.up_common_primary_color);
    private final int centerTextSize = getResources().getDimensionPixelSize(R.dimen.up_market_stock_money_pie_center_text_size);
    /**
     * Radius of the disc painted over the wedge centres to turn the pie into a ring; it needs to
     * be smaller than outerRadius for any ring to show.
     */
    private final int innerRadius = getResources().getDimensionPixelSize(R.dimen.up_market_stock_money_pie_inner_radius);
    private final int outerRadius = getResources().getDimensionPixelSize(R.dimen.up_market_stock_money_pie_outer_radius);
    private final int contentBgColor = getResources().getColor(R.color.up_common_content_bg_color);

    /**
     * One Paint is shared by every drawing step, so each step sets the colour and text size it
     * needs before drawing.
     */
    private Paint paint;
    private RectF pieRect = new RectF();
    private PointF pieCenter = new PointF();

    /**
     * Slots are retail out, main out, main in, retail in; ratios sum to 1 and midAngles are
     * fractions of a turn measured clockwise from twelve o'clock.
     */
    private float[] values = new float[4];
    private float[] ratios = new float[4];
    private float[] midAngles = new float[4];
    private float total;

    public MarketStockMoneyPieView(Context context) {
        this(context, null);
    }

    public MarketStockMoneyPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(FontUtils.getAppTypeface(getContext()));
        paint.setStrokeWidth(2);
    }

    /**
     * A null argument returns without change, so the previously drawn data stays; each slot is the
     * sum of its buy and sell fields.
     */
    public void setData(MoneyFlow moneyFlow) {
        if (moneyFlow == null) {
            return;
        }
        setValues((float) (moneyFlow.retailOutBuy + moneyFlow.retailOutSell), (float) (moneyFlow.mainOutBuy + moneyFlow.mainOutSell),
                (float) (moneyFlow.mainInBuy + moneyFlow.mainInSell), (float) (moneyFlow.retailInBuy + moneyFlow.retailInSell));
    }

    /**
     * The market data's money flow: the main force is the super-large and large tiers, the retail
     * side the medium and small tiers.
     */
    public void setData(MflowTrendItem item) {
        if (item == null) {
            return;
        }
        // Medium plus small tiers fill the retail slots and super-large plus large the main slots,
        // in the same slot order as the MoneyFlow overload.
        setValues((float) (item.mediumOut + item.smallOut), (float) (item.superLargeOut + item.largeOut),
                (float) (item.superLargeIn + item.largeIn), (float) (item.mediumIn + item.smallIn));
    }

    /**
     * Example: 10, 30, 40, 20 give total 100, ratios 0.1, 0.3, 0.4, 0.2 and midAngles 0.05, 0.25,
     * 0.6, 0.9 (each is the sum of earlier shares plus half its own).
     */
    private void setValues(float retailOut, float mainOut, float mainIn, float retailIn) {
        values[0] = retailOut;
        values[1] = mainOut;
        values[2] = mainIn;
        values[3] = retailIn;

        total = values[0] + values[1] + values[2] + values[3];

        // Guards the division; when total is 0 the old ratios and midAngles remain, but onDraw
        // returns before reading them.
        if (total != 0) {
            ratios[0] = values[0] / total;
            ratios[1] = values[1] / total;
            ratios[2] = values[2] / total;
            ratios[3] = values[3] / total;

            midAngles[0] = ratios[0] / 2;
            midAngles[1] = ratios[0] + ratios[1] / 2;
            midAngles[2] = ratios[0] + ratios[1] + ratios[2] / 2;
            midAngles[3] = ratios[0] + ratios[1] + ratios[2] + ratios[3] / 2;
        }

        // Only a redraw is requested, because the measured size does not depend on the data.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Offset that centres a pie of diameter 2 * outerRadius in the padded width; e.g. width
        // 300, no padding, radius 60 gives left 90 and a rect from 90 to 210.
        float left = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 - outerRadius;

        pieRect.set(getPaddingLeft() + left, getPaddingTop(), getPaddingLeft() + left + outerRadius * 2, getPaddingTop() + outerRadius * 2);
        pieCenter.set(getPaddingLeft() + left + outerRadius, getPaddingTop() + outerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no data nothing is drawn at all, not even the centre text.
        if (total == 0) {
            return;
        }

        // lastAngle is the sweep in degrees drawn so far; subtracting 90 moves Android's zero
        // angle from three o'clock to twelve, and arcs run clockwise.
        float lastAngle = 0;
        for (int i = 0; i < ratios.length; i++) {
            // A zero share draws no wedge and no label and leaves lastAngle unchanged.
            if (ratios[i] != 0) {
                float curTotalAngle = ratios[i] * 360;

                paint.setColor(colors[i]);
                // useCenter true draws a full wedge; the inner disc drawn after the loop hollows
                // it out.
                canvas.drawArc(pieRect, lastAngle - 90, curTotalAngle, true, paint);

                float curMidAngle = midAngles[i] * 360;

                int lineAngle = getLabelAngle(i);

                // Point on the outer edge at the slice's middle, using sin for x and minus cos for
                // y because angles run clockwise from the top and screen y grows downward;
                // midAngle 0.25 gives 90 degrees, the right edge.
                float x1 = pieCenter.x + outerRadius * (float) Math.sin(curMidAngle * Math.PI / 180);
                float y1 = pieCenter.y - outerRadius * (float) Math.cos(curMidAngle * Math.PI / 180);

                // Same convention for the leader direction: 60 points up-right, 120 down-right,
                // 240 down-left, 300 up-left.
                float x2 = x1 + polylineLength * (float) Math.sin(lineAngle * Math.PI / 180);
                float y2 = y1 - polylineLength * (float) Math.cos(lineAngle * Math.PI / 180);
                canvas.drawLine(x1, y1, x2, y2, paint);

                // Directions below 180 degrees lie on the right half, so the horizontal segment
                // ends lineOvalMargin past the pie's right edge, otherwise past its left edge.
                boolean isRight = lineAngle < 180;
                float lineEndX = isRight ? pieRect.right + lineOvalMargin : pieRect.left - lineOvalMargin;
                canvas.drawLine(x2, y2, lineEndX, y2, paint);

                // Both leader lines were drawn in the slice colour; from here the text uses the
                // secondary colour, and the next slice resets the colour at the top of the loop.
                paint.setTextSize(textSize);
                paint.setColor(secondaryColor);
                // The title's measured width lets left-side labels be right-aligned so they end
                // lineTextMargin before the line end.
                paint.getTextBounds(typeTitles[i], 0, typeTitles[i].length(), DrawCache.tempRect);

                if (isRight) {
                    // The title sits 6 px above the horizontal segment and the percentage below
                    // it.
                    canvas.drawText(typeTitles[i], lineEndX + lineTextMargin, y2 - 6, paint);
                } else {
                    canvas.drawText(typeTitles[i], lineEndX - lineTextMargin - DrawCache.tempRect.width(), y2 - 6, paint);
                }

                String percentText = FormatUtil.toStringWithPercent(ratios[i]);
                // y3 is computed from the title's bounds before tempRect is overwritten with the
                // percentage's bounds, so this order must be kept.
                float y3 = y2 + DrawCache.tempRect.height();
                paint.getTextBounds(percentText, 0, percentText.length(), DrawCache.tempRect);
                if (isRight) {
                    canvas.drawText(percentText, lineEndX + lineTextMargin, y3 + 6, paint);
                } else {
                    canvas.drawText(percentText, lineEndX - lineTextMargin - DrawCache.tempRect.width(), y3 + 6, paint);
                }

                lastAngle += curTotalAngle;
            }
        }

        // Drawn after every wedge so the disc covers their centres and leaves a ring.
        paint.setColor(contentBgColor);
        canvas.drawCircle(pieCenter.x, pieCenter.y, innerRadius, paint);

        paint.setTextSize(centerTextSize);
        paint.setColor(primaryColor);
        paint.getTextBounds(centerText, 0, centerText.length(), DrawCache.tempRect);
        // space is the pixel gap between caption and value; the two-line block is treated as twice
        // the caption height plus space and centred vertically in the pie rect.
        int space = 20;
        float centerTextHeight = DrawCache.tempRect.height() * 2 + space;
        float x = pieRect.left + (pieRect.width() - DrawCache.tempRect.width()) / 2;
        float y = pieRect.top + (pieRect.height() - centerTextHeight) / 2 + DrawCache.tempRect.height();
        canvas.drawText(centerText, x, y, paint);

        // Net value is main in minus main out and may be negative.
        String centerSubText = FormatUtil.toStringWithUnit(values[2] - values[1]);
        paint.getTextBounds(centerSubText, 0, centerSubText.length(), DrawCache.tempRect);
        x = pieRect.left + (pieRect.width() - DrawCache.tempRect.width()) / 2;
        y += DrawCache.tempRect.height() + space;
        canvas.drawText(centerSubText, x, y, paint);
    }

    // Chooses the direction of a slice's label line so that labels of neighbouring small slices do not overlap.
    private int getLabelAngle(int curIndex) {
        // First rule: this slice and the next are both at most 5 %, so the pair is fanned apart by
        // which quadrant they fall in. Example: shares 0.03 and 0.04 at the start with a large
        // third share give midAngles 0.015 and 0.05; index 0 gets 300 (up-left) here, while index
        // 1 falls to the default and gets 60 (up-right).
        if (curIndex < ratios.length - 1 && ratios[curIndex] <= 0.05f && ratios[curIndex + 1] <= 0.05f) {
            if (midAngles[curIndex + 1] <= 0.1f) {
                return 300;
            } else if (midAngles[curIndex] >= 0.25f && midAngles[curIndex + 1] <= 0.4f) {
                return 60;
            } else if (midAngles[curIndex] >= 0.5f && midAngles[curIndex + 1] <= 0.65f) {
                return 120;
            } else if (midAngles[curIndex] >= 0.75f && midAngles[curIndex + 1] <= 0.9f) {
                return 240;
            }
        }

        // Second rule: applied only when the first returned nothing; this slice and the previous
        // one are both small, so this label is steered away from the previous one's direction; if
        // no branch matches, the default below applies.
        if (curIndex > 0 && ratios[curIndex] <= 0.05f && ratios[curIndex - 1] <= 0.05f) {
            if (midAngles[curIndex] < 0.25f && midAngles[curIndex - 1] > 0.1f) {
                return 120;
            } else if (midAngles[curIndex] < 0.5f && midAngles[curIndex - 1] > 0.4f) {
                return 240;
            } else if (midAngles[curIndex] < 0.75f && midAngles[curIndex - 1] > 0.65f) {
                return 300;
            } else if (midAngles[curIndex - 1] > 0.9f) {
                return 60;
            }
        }

        // Default: one diagonal per quadrant of the slice middle, pointing outward from the pie.
        if (midAngles[curIndex] <= 0.25f) {
            return 60;
        } else if (midAngles[curIndex] <= 0.5f) {
            return 120;
        } else if (midAngles[curIndex] <= 0.75f) {
            return 240;
        }
        return 300;
    }
}
