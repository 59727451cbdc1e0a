/*
 * Shows a fixed 14-row title and value table for one of three named products. initView collects
 * the row views into two parallel arrays. initWithData fills every title from a string array, then
 * picks one of three value arrays by an exact match on the name Au(T+D), mAu(T+D) or Ag(T+D).
 * Other names get titles but no values. Row 0 always shows the stock's symbol instead of its array
 * entry, and there is no live data, so both refresh methods are empty.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.sdk.market.UPMarketData;

/**
 * 贵金属品种概述Fragment
 */
public class MarketStockShjSummaryFragment extends MarketBaseFragment {
    /**
     * Row i of both arrays forms one table line. Both are sized 14 in initView and must line up
     * with the layout's title_1 to title_14 and value_1 to value_14 ids.
     */
    private TextView[] mTvTitles;
    private TextView[] mTvValues;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_stock_factor_tab_gs);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_shj_summary_fragment;
    }

    @Override
    public void initView(View view) {
        mTvTitles = new TextView[14];
        mTvTitles[0] = view.findViewById(R.id.up_market_title_1);
        mTvTitles[1] = view.findViewById(R.id.up_market_title_2);
        mTvTitles[2] = view.findViewById(R.id.up_market_title_3);
        mTvTitles[3] = view.findViewById(R.id.up_market_title_4);
        mTvTitles[4] = view.findViewById(R.id.up_market_title_5);
        mTvTitles[5] = view.findViewById(R.id.up_market_title_6);
        mTvTitles[6] = view.findViewById(R.id.up_market_title_7);
        mTvTitles[7] = view.findViewById(R.id.up_market_title_8);
        mTvTitles[8] = view.findViewById(R.id.up_market_title_9);
        mTvTitles[9] = view.findViewById(R.id.up_market_title_10);
        mTvTitles[10] = view.findViewById(R.id.up_market_title_11);
        mTvTitles[11] = view.findViewById(R.id.up_market_title_12);
        mTvTitles[12] = view.findViewById(R.id.up_market_title_13);
        mTvTitles[13] = view.findViewById(R.id.up_market_title_14);

        mTvValues = new TextView[14];
        mTvValues[0] = view.findViewById(R.id.up_market_value_1);
        mTvValues[1] = view.findViewById(R.id.up_market_value_2);
        mTvValues[2] = view.findViewById(R.id.up_market_value_3);
        mTvValues[3] = view.findViewById(R.id.up_market_value_4);
        mTvValues[4] = view.findViewById(R.id.up_market_value_5);
        mTvValues[5] = view.findViewById(R.id.up_market_value_6);
        mTvValues[6] = view.findViewById(R.id.up_market_value_7);
        mTvValues[7] = view.findViewById(R.id.up_market_value_8);
        mTvValues[8] = view.findViewById(R.id.up_market_value_9);
        mTvValues[9] = view.findViewById(R.id.up_market_value_10);
        mTvValues[10] = view.findViewById(R.id.up_market_value_11);
        mTvValues[11] = view.findViewById(R.id.up_market_value_12);
        mTvValues[12] = view.findViewById(R.id.up_market_value_13);
        mTvValues[13] = view.findViewById(R.id.up_market_value_14);
    }

    @Override
    public void initWithData(View view, @NonNull UPMarketData data) {
        String[] valueArray;
        // Indexes 0 to 13 are read, so the title array resource needs at least 14 entries.
        String[] titles = getResources().getStringArray(R.array.up_market_stock_summary_shj_titles);
        for (int i = 0; i < mTvTitles.length; i++) {
            mTvTitles[i].setText(titles[i]);
        }
        // equals makes the match exact and case-sensitive. A null name or any other spelling
        // reaches the else branch and leaves the values untouched.
        if ("Au(T+D)".equals(data.name)) {
            valueArray = getResources().getStringArray(R.array.up_market_stock_summary_shj_values_1);
        } else if ("mAu(T+D)".equals(data.name)) {
            valueArray = getResources().getStringArray(R.array.up_market_stock_summary_shj_values_2);
        } else if ("Ag(T+D)".equals(data.name)) {
            valueArray = getResources().getStringArray(R.array.up_market_stock_summary_shj_values_3);
        } else {
            return;
        }
        // Index 0 of the value array is never used, because row 0 shows data.symbol. Example: for
        // Ag(T+D), rows 1 to 13 take entries 1 to 13 of the third value array.
        for (int j = 0; j < mTvValues.length; j++) {
            if (j == 0) {
                mTvValues[j].setText(data.symbol);
                continue;
            }
            mTvValues[j].setText(valueArray[j]);
        }
    }

    /**
     * The content is static, so no refresh is ever started or stopped.
     */
    @Override
    public void startRefreshData(int delayMillis) {

    }

    @Override
    public void stopRefreshData() {

    }
}
