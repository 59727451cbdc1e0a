/*
 * Lists theme results that mix two row kinds in one list. On a first page it shows the response's
 * stock quotes that pass TextFormatter.filterResults and have category 28, followed by viewpoint
 * entries from bucket 7. ThemeItem wraps either kind, and whichever field is non-null decides the
 * view type and holder.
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
import com.velrodor.search.model.NewsItem;
import com.velrodor.search.view.StockViewHolder;
import com.velrodor.search.view.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块结果列表页面
 */
public class SearchThemeFragment extends SearchListFragment<SearchThemeFragment.ThemeItem> {

    /**
     * Number of viewpoint entries loaded so far, excluding stock rows. It is used as the next page
     * offset.
     */
    private int resultCount = 0;

    @Override
    public void handleResult(UPSearchRequest request, SearchResult result, boolean loadMore) {
        if (!loadMore) {
            resultCount = 0;
        }

        List<ThemeItem> list = new ArrayList<>();
        // Stock rows come only with the first page, so later pages append viewpoints alone.
        if (!loadMore) {
            List<StockQuote> stocks = TextFormatter.filterResults(request.keyword, result.stocks);
            if (!stocks.isEmpty()) {
                for (StockQuote quote : stocks) {
                    if (quote != null && quote.category == 28) {
                        list.add(new ThemeItem(quote));
                    }
                }
            }
        }

        List<NewsItem> items = result.getViewpoints(7);
        if (items != null) {
            TextFormatter.cacheResults(getContext(), items);
            // Counts every entry received, null ones included. For example, 2 stock rows plus 20
            // viewpoints show 22 rows, but the next page starts at offset 20.
            resultCount += items.size();
            for (NewsItem item : items) {
                if (item != null) {
                    list.add(new ThemeItem(item));
                }
            }
        }
        setItems(list, loadMore);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == 1) {
            return new StockViewHolder(LayoutInflater.from(context).inflate(SearchLayoutIds.search_stock_item, parent, false), listener);
        } else {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(SearchLayoutIds.search_title_item, parent, false), listener);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (h instanceof StockViewHolder) {
            ((StockViewHolder) h).bindItem(items.get(position).stock);
        } else if (h instanceof TitleViewHolder) {
            ((TitleViewHolder) h).bindItem(items.get(position).news);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Stock rows map to 1 and news rows to 2.
        return items.get(position).stock != null ? 1 : 2;
    }

    @Override
    public int getTotalCount() {
        return resultCount;
    }

    /**
     * Exactly one field is set, by whichever constructor built it.
     */
    public static class ThemeItem {

        StockQuote stock;
        NewsItem news;

        ThemeItem(StockQuote stock) {
            this.stock = stock;
        }

        ThemeItem(NewsItem news) {
            this.news = news;
        }
    }
}
