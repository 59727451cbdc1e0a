/*
 * Draws a two-slice pie: the falling share sweeps clockwise from twelve o'clock and the rising
 * share fills the rest, each labeled in white with its percentage. onMeasure fits the largest
 * circle into the padded area, anchored at its top-left. onDraw derives the falling sweep from the
 * two values. It places the falling label halfway out along that slice's bisector and mirrors it
 * through the center for the rising label. setValues only forwards to setData.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.util.FontUtils;
import com.velrodor.market.R;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.marketui.chart.DrawCache;

/**
 * 行情大宗交易饼状图
 */
public class MarketStockBulkPieView extends View {
    private Paint paint;
    private final RectF pieBounds = new RectF();
    private final PointF center = new PointF();

    private float riseValue;
    private float fallValue;
    private int radius;

    public MarketStockBulkPieView(Context context) {
        this(context, null);
    }

    public MarketStockBulkPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(FontUtils.getAppTypeface(getContext()));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.up_market_stock_bulk_pie_text_size));
    }

    public void setData(float riseValue, float fallValue) {
        this.riseValue = riseValue;
        this.fallValue = fallValue;
        invalidate();
    }

    public void setValues(float riseValue, float fallValue) {
        setData(riseValue, fallValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The radius is half the smaller padded side. For example, 200 by 120 with no padding
        // gives radius 60 and bounds 0,0 to 120,120, so the circle hugs the left edge rather than
        // being centered.
        radius = Math.min((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2, (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2);
        pieBounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + radius * 2, getPaddingTop() + radius * 2);
        center.set(getPaddingLeft() + radius, getPaddingTop() + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float totalValue = riseValue + fallValue;
        // A zero total draws nothing, which also avoids dividing by zero below.
        if (totalValue == 0) {
            return;
        }
        float riseRatio = riseValue / totalValue;
        float fallRatio = 1 - riseRatio;
        // For example, rise 30 and fall 10 give a riseRatio of 0.75, a fallRatio of 0.25 and a 90
        // degree falling sweep.
        float angle = fallRatio * 360;

        paint.setColor(PriceColors.getFallColor(getContext()));
        // -90 degrees is twelve o'clock. The rising arc uses the negative sweep angle - 360, -270
        // in the example, so it runs counterclockwise from the top and exactly fills what the
        // falling arc left.
        canvas.drawArc(pieBounds, -90, angle, true, paint);
        paint.setColor(PriceColors.getRiseColor(getContext()));
        canvas.drawArc(pieBounds, -90, angle - 360, true, paint);

        // 跌的文字中心位置，涨的文字以圆心镜像
        float textCenterX;
        float textCenterY;
        // When one side is empty, the single label sits at the pie's center.
        if (angle == 0 || angle == 360) {
            textCenterX = radius;
            textCenterY = radius;
        } else {
            if (angle < 180) {
                // Coordinates are relative to the pie's top-left corner. The point lies half a
                // radius from the center along the falling slice's bisector, angle/2 clockwise
                // from the top. With a 90 degree sweep that is 45 degrees, giving x = r + 0.354r
                // and y = r - 0.354r, upper right.
                textCenterX = radius + radius / 2.0f * (float) Math.cos(Math.PI * (90 - angle / 2) / 180);
                textCenterY = radius - radius / 2.0f * (float) Math.sin(Math.PI * (90 - angle / 2) / 180);
            } else {
                // Past 180 degrees the bisector dips below horizontal. Both branches work out to
                // the same point: x = r + r/2·sin(angle/2) and y = r - r/2·cos(angle/2).
                textCenterX = radius + radius / 2.0f * (float) Math.cos(Math.PI * (angle / 2 - 90) / 180);
                textCenterY = radius + radius / 2.0f * (float) Math.sin(Math.PI * (angle / 2 - 90) / 180);
            }
        }

        paint.setColor(Color.WHITE);
        // A side with a zero share gets no label, so a full pie shows only one label at the
        // center.
        if (fallRatio != 0) {
            String fallText = FormatUtil.toStringWithPercent(fallRatio);
            paint.getTextBounds(fallText, 0, fallText.length(), DrawCache.tempRect);
            canvas.drawText(fallText, getPaddingLeft() + textCenterX - DrawCache.tempRect.width() / 2, getPaddingTop() + textCenterY + DrawCache.tempRect.height() / 2, paint);
        }
        if (riseRatio != 0) {
            String riseText = FormatUtil.toStringWithPercent(riseRatio);
            paint.getTextBounds(riseText, 0, riseText.length(), DrawCache.tempRect);
            // The rising label is the falling label's point mirrored through the center (2r - x,
            // 2r - y). That lands it on the rising slice's bisector, which points the opposite
            // way.
            canvas.drawText(riseText, getPaddingLeft() + radius * 2 - textCenterX - DrawCache.tempRect.width() / 2, getPaddingTop() + radius * 2 - textCenterY + DrawCache.tempRect.height() / 2, paint);
        }
    }
}
