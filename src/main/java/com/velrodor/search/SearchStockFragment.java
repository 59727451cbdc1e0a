/*
 * Lists stock quote results. Each response is filtered against the request keyword with
 * TextFormatter.filterResults before going to setItems, and every row is drawn with
 * StockViewHolder.
 */
package com.velrodor.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.search.format.TextFormatter;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.view.StockViewHolder;

/**
 * 股票结果列表页面
 */
public class SearchStockFragment extends SearchListFragment<StockQuote> {

    @Override
    public void handleResult(UPSearchRequest request, SearchResult result, boolean loadMore) {
        // Uses the request's keyword rather than currentKeyword, so filtering matches the page
        // being delivered.
        setItems(TextFormatter.filterResults(request.keyword, result.stocks), loadMore);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new StockViewHolder(LayoutInflater.from(context).inflate(SearchLayoutIds.search_stock_item, parent, false), listener);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder h, int position) {
        ((StockViewHolder) h).bindItem(items.get(position));
    }
}
