/*
 * Draws one horizontal bar split between the buy and the sell volume, with each side's percentage
 * printed above its own end. setVolume stores the two volumes and asks for a redraw, and onDraw
 * derives the buy share from them on every pass. onMeasure reserves one text line plus two bar
 * heights, so the label, a gap and the bar fit above the bottom padding. The colours are fetched
 * from ChartDimens on each draw.
 */
package com.velrodor.sdk.marketui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.sdk.marketui.chart.ChartDimens;

import java.util.Locale;

/**
 * The share of the buy volume against the sell volume of the order book: one bar, the buy part
 * from the left in the rise colour and the sell part from the right in the fall colour, with
 * both percentages above it.
 */
public class UPMarketUIBuySellVolView extends View {
    private final ChartDimens theme = new ChartDimens();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long buyVolume;
    private long sellVolume;

    public UPMarketUIBuySellVolView(Context context) {
        this(context, null);
    }

    public UPMarketUIBuySellVolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(ChartDimens.getTextSize(context));
    }

    public void setVolume(long buyVolume, long sellVolume) {
        this.buyVolume = buyVolume;
        this.sellVolume = sellVolume;
        invalidate();
    }

    /**
     * The buy share in [0, 1]; an empty book gives half and half.
     */
    private float getBuyRatio() {
        // A total of zero or below, which covers an empty book, takes the half-and-half branch
        // instead of dividing by zero; buy 300 and sell 100 give 300 / 400 = 0.75.
        long total = buyVolume + sellVolume;
        return total <= 0 ? 0.5f : (float) buyVolume / total;
    }

    private int barHeight() {
        // Four density-independent pixels, rounded to whole pixels: density 2.0 gives 8 px and
        // density 1.5 gives 6 px.
        return Math.round(getResources().getDisplayMetrics().density * 4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // One bar height is the bar and the other is the gap between the text and the bar.
        // resolveSize keeps this height unless the parent's spec is exact or smaller, while the
        // width takes whatever the parent offers.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + barHeight() * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Context context = getContext();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        float ratio = getBuyRatio();
        // The x where the buy part ends: with 10 px padding on each side of a 220 px view and a
        // ratio of 0.75, split = 10 + 200 * 0.75 = 160.
        float split = left + (right - left) * ratio;

        paint.setColor(theme.getRiseColor(context));
        canvas.drawRect(left, bottom - barHeight(), split, bottom, paint);
        String buyText = String.format(Locale.US, "%.2f%%", ratio * 100);
        // The baseline sits one descent above bottom - 2 * barHeight, so the text's lowest pixel
        // ends exactly one bar height above the top of the bar.
        canvas.drawText(buyText, left, bottom - barHeight() * 2 - paint.getFontMetrics().descent, paint);

        paint.setColor(theme.getFallColor(context));
        canvas.drawRect(split, bottom - barHeight(), right, bottom, paint);
        // Computed from the same ratio as the buy label, so an empty book shows 50.00% on both
        // sides.
        String sellText = String.format(Locale.US, "%.2f%%", (1 - ratio) * 100);
        // Subtracting the measured width right-aligns the sell label against the right padding.
        canvas.drawText(sellText, right - paint.measureText(sellText), bottom - barHeight() * 2 - paint.getFontMetrics().descent, paint);
    }
}
