/*
 * Shows stock matches for tab type 1, filling the shared adapter from the response's marketData
 * list and using a single stock row layout.
 */
package com.velrodor.search;

import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.view.SearchBaseViewHolder;
import com.velrodor.search.view.SearchStockViewHolder;

public class SearchResultStockFragment extends SearchResultTabFragment<UPMarketData> {

    @Override
    public void startRefreshData(int reason) {
        super.startRefreshData(reason);

        // When the base class skipped the search because the last completed query still matches
        // the input, the existing rows are only rebound.
        if (TextUtils.equals(mLastQuery, getCurrentInput())) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setResponse(SearchResult response, boolean append, boolean complete) {
        // The paging offset stays at the default 0, since the base class disables pull-up for type
        // 1.
        mAdapter.setDataList(response.marketData, append, complete);
    }

    @Override
    public SearchBaseViewHolder<UPMarketData> createViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchStockViewHolder(getContext(), LayoutInflater.from(getContext()).inflate(R.layout.up_search_list_stock_item, parent, false), mCallback);
    }
}
