/*
 * Header view that inflates a stock row into itself and, when tapped, opens the detail page for
 * the stock last passed to setStockData.
 */
package com.velrodor.market.qinniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPStateLinearLayout;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;

/**
 * 头部股票栏，点击打开个股
 */
public class MarketHeadStockView extends UPStateLinearLayout implements View.OnClickListener {
    /**
     * Set by setStockData; while it is null a click does nothing.
     */
    private StockQuote mStockData;

    private TextView mPriceText;
    private TextView mChangeText;
    private TextView mVolumeText;

    public MarketHeadStockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Lays out the inflated children in a horizontal row, centered vertically, and makes the whole
     * view clickable.
     */
    public MarketHeadStockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(ResourceIds.marketHeadStockView, this, true);
        mPriceText = findViewById(IdRes.headStockPrice);
        mChangeText = findViewById(IdRes.headStockChange);
        mVolumeText = findViewById(IdRes.headStockVolume);

        // The whole header is one tap target; the child text views have no listeners of their own.
        setOnClickListener(this);
    }

    /**
     * Keeps the stock that a tap opens.
     */
    public void setStockData(StockQuote data) {
        mStockData = data;
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Routes by market set code plus stock code taken from the stored quote.
        if (mStockData != null) {
            AppRouter.openStockInfo(context, mStockData.setCode, mStockData.code);
        }
    }
}
