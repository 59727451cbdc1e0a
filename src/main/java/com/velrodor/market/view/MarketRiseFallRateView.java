/*
 * Draws one horizontal bar split into three colored segments for the rising, unchanged and falling
 * counts, each labeled in white with its count. Segment widths follow the counts, but each keeps
 * at least an eighth of the width so every label has room. setData stores the counts and triggers
 * a redraw. The paint is built in onFinishInflate, after the view is inflated from a layout.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.common.util.FontUtils;
import com.velrodor.market.R;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.marketui.chart.DrawCache;

/**
 * 行情统计上涨下跌占比View
 */
public class MarketRiseFallRateView extends View {

    private Paint paint;
    private int riseCount;
    private int equalCount;
    private int fallCount;

    public MarketRiseFallRateView(Context context) {
        super(context);
    }

    public MarketRiseFallRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int riseCount, int equalCount, int fallCount) {
        this.riseCount = riseCount;
        this.equalCount = equalCount;
        this.fallCount = fallCount;
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(FontUtils.getAppTypeface(getContext()));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.up_market_rise_fall_rate_text_size));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn before the view has been laid out with a real size.
        if (width <= 0 || height <= 0) {
            return;
        }

        int totalCount = riseCount + equalCount + fallCount;
        float riseWidth, equalWidth, fallWidth;
        // With no counts at all, the three segments share the width equally.
        if (totalCount == 0) {
            riseWidth = width / 3f;
            equalWidth = width / 3f;
            fallWidth = width / 3f;
        } else {
            // Each segment gets a fixed 0.125 plus its share of the remaining 0.625. The three
            // floors add to 0.375 and the shares to 0.625, so the widths always total 1. For
            // example, rise 60, equal 0, fall 40 gives 0.5, 0.125 and 0.375.
            float riseRate = riseCount * 0.625f / totalCount + 0.125f;
            float equalRate = equalCount * 0.625f / totalCount + 0.125f;
            float fallRate = fallCount * 0.625f / totalCount + 0.125f;
            riseWidth = riseRate * width;
            equalWidth = equalRate * width;
            fallWidth = fallRate * width;
        }

        paint.setColor(PriceColors.getRiseColor(getContext()));
        canvas.drawRect(0, 0, riseWidth, height, paint);

        paint.setColor(PriceColors.getEqualColor(getContext()));
        // Segments are laid end to end: each starts where the previous one ends.
        canvas.drawRect(riseWidth, 0, riseWidth + equalWidth, height, paint);

        paint.setColor(PriceColors.getFallColor(getContext()));
        canvas.drawRect(riseWidth + equalWidth, 0, riseWidth + equalWidth + fallWidth, height, paint);

        paint.setColor(Color.WHITE);

        String text = String.valueOf(riseCount);
        paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
        // The label is centered horizontally in its segment. The baseline sits at half of height
        // plus text height, which centers the glyphs vertically.
        canvas.drawText(text, (riseWidth - DrawCache.tempRect.width()) / 2, (height + DrawCache.tempRect.height()) / 2f, paint);

        text = String.valueOf(equalCount);
        paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
        // The second and third labels are centered in their segment, then shifted one pixel left.
        canvas.drawText(text, riseWidth - 1 + (equalWidth - DrawCache.tempRect.width()) / 2, (height + DrawCache.tempRect.height()) / 2f, paint);

        text = String.valueOf(fallCount);
        paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
        canvas.drawText(text, riseWidth - 1 + equalWidth + (fallWidth - DrawCache.tempRect.width()) / 2, (height + DrawCache.tempRect.height()) / 2f, paint);
    }
}
