/*
 * Puts the trade-list view inside a NestedScrollView: the constructor inflates a layout into
 * itself and looks up the data view by id, and the setData and isEmpty calls pass straight through
 * to it. Because the data view measures to the full height of its rows, this container provides
 * the scrolling, and onLayout records how far it can scroll.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.core.widget.NestedScrollView;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.ChipDetail;
import com.velrodor.resources.LayoutIds;
import com.velrodor.resources.ViewIds;

import java.util.List;

/**
 * 逐笔显示
 */
public class MarketTransL2WrapView extends NestedScrollView {
    private MarketTransL2DataView mDataView;

    private int mScrollRange;

    public MarketTransL2WrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketTransL2WrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.market_trans_l2_wrap_view, this);
        // The inflated layout must contain a view with this id; otherwise mDataView is null and
        // every forwarding call throws.
        mDataView = findViewById(ViewIds.market_trans_l2_data_view);
    }

    public void setData(StockQuote data) {
        mDataView.setData(data);
    }

    public void setData(List<ChipDetail> data) {
        mDataView.setData(data);
    }

    public boolean isEmpty() {
        return mDataView.isEmpty();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // For example, 2000 px of rows in a 600 px viewport gives 1400; a list shorter than the
        // viewport gives 0.
        mScrollRange = Math.max(0, mDataView.getMeasuredHeight() - getHeight());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int scrollRange = mScrollRange;
    }
}
