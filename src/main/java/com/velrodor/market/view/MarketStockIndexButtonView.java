/*
 * Quote button for an index that draws a light vertical divider on its right edge and swaps its
 * arrow icon with the expanded state. Layout and name text are supplied through overrides of
 * BaseQuoteView hooks.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.DimenIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.ResourceIds;

/**
 * Market component: main indices button
 *
 */
public class MarketStockIndexButtonView extends BaseQuoteView implements View.OnClickListener {

    /**
     * Paint for the divider line, with a fixed light grey colour.
     */
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel inset of the divider from the top and bottom edges.
     */
    private float linePadding;

    public MarketStockIndexButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockIndexButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(0xffe7e7e7);
        linePadding = getResources().getDimensionPixelSize(DimenIds.market_index_divider_padding);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super places the divider over the child views.
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Vertical line at x = width, e.g. with height 120 and padding 16 it runs from y 16 to y
        // 104.
        canvas.drawLine(width, linePadding, width, height - linePadding, linePaint);
    }

    @Override
    protected void setNameText(String name) {
        // Three specific one-character names are replaced with longer display names; any other
        // name, including null, is passed through unchanged.
        if ("沪".equals(name)) {
            name = "上证指数";
        } else if ("深".equals(name)) {
            name = "深证指数";
        } else if ("创".equals(name)) {
            name = "创业板指";
        }
        super.setNameText(name);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.market_stock_index_button_view;
    }

    @Override
    public void updateExpandedView(boolean expanded, StockQuote quote) {
        if (expanded) {
            arrowView.setImageResource(DrawableIds.market_index_arrow_expanded);
        } else {
            arrowView.setImageResource(DrawableIds.market_index_arrow_collapsed);
        }
    }
}
