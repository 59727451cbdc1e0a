package com.velrodor.market.optional.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.common.stat.StatsManager;
import com.velrodor.market.R;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.view.BaseQuoteView;

/**
 * The watchlist's index bar: the selected index's price and change; a tap expands or collapses
 * the index panel under it.
 */
public class MarketOptionalIndexButtonView extends BaseQuoteView {

    public MarketOptionalIndexButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketOptionalIndexButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts showing (and polling) the index quote. */
    public void start() {
        show();
    }

    public void stop() {
        hide();
    }

    /** Whether the panel is expanded. */
    public boolean isChecked() {
        return expanded;
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_optional_index_button_view;
    }

    @Override
    public void updateExpandedView(boolean expand, StockQuote quote) {
        arrowView.setImageResource(expand ? R.drawable.market_optional_index_collapse : R.drawable.market_optional_index_expand);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (expanded) {
            StatsManager.uiClick("1001218");
        }
    }
}
