/*
 * Watchlist index button that shows a quote and expands or collapses, built on BaseQuoteView,
 * which holds the expanded flag and the arrow view used here. This class supplies the layout and
 * the arrow icon for each state, and maps start and stop to the base class's show and hide.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.common.stat.StatsManager;
import com.velrodor.market.R;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.view.BaseQuoteView;

/**
 * 自选股模块自定义指数状态按钮，点击展开或者收起
 */
public class MarketOptionalIndexButtonView extends BaseQuoteView implements View.OnClickListener {

    public MarketOptionalIndexButtonView(Context context) {
        // Delegates with null attributes to the two-argument constructor.
        this(context, null);
    }

    public MarketOptionalIndexButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        // Reports the expanded flag kept by the base class.
        return expanded;
    }

    /** Starts showing (and polling) the index quote; the watchlist calls it while in front. */
    public void start() {
        show();
    }

    public void stop() {
        hide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.up_market_optional_index_button_view;
    }

    @Override
    public void updateExpandedView(boolean expanded, StockQuote data) {
        // Only the arrow icon changes here; the quote data is not used.
        if (expanded) {
            arrowView.setImageResource(R.drawable.up_market_optional_index_collapse);
        } else {
            arrowView.setImageResource(R.drawable.up_market_optional_index_expand);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, and the statistic is recorded only if expanded is true
        // after it.
        super.onClick(v);
        if (expanded) {
            StatsManager.uiClick("1001218");
        }
    }
}
