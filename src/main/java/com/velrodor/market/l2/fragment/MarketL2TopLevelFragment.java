/*
 * Reuses the tractor list's cells, column widths and sorting for MoneyRank rows, and changes only
 * the pool type requested, the fragment title and the column headings.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;

import com.velrodor.market.R;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;

public class MarketL2TopLevelFragment extends MarketL2TractorFragment {

    @Override
    public void startRefreshData(int type) {
        StockQuery query = new StockQuery();
        // Type 2 selects this pool; the parent class makes the same call with type 1.
        query.setType(2);
        MarketApi.requestL2PoolData(getContext(), query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // Each response, failed or not, goes to setDataList with its success flag.
                setDataList(result.getL2PoolDataList(), result.isSuccessful());
            }
        });
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_l2_top_level_title);
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.up_market_l2_top_level_list_titles);
    }
}
