/*
 * Serves the news, announcement, report and mixed result tabs from one class, choosing the result
 * bucket, row layout and paging count by the tab type. On the mixed tab, each page becomes one
 * section row wrapping its news list, followed by plain viewpoint rows. Two counters track how
 * many of each kind have loaded so the next page offset can be worked out.
 */
package com.velrodor.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.model.NewsItem;
import com.velrodor.search.view.ImageTextViewHolder;
import com.velrodor.search.view.SearchGroupHolder;
import com.velrodor.search.view.SearchStockHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 混合结果列表页面
 */
public class SearchMixedFragment extends SearchListFragment<NewsItem> {

    /**
     * Running totals of news entries and mixed viewpoint rows. They are reset on a first page and
     * used only by the mixed tab.
     */
    private int sectionCount;
    private int listCount;

    @Override
    public void handleResult(UPSearchRequest request, SearchResult result, boolean loadMore) {
        // Each single-kind tab reads its own viewpoint bucket: news 2, announcement 1, report 5.
        if (type == 4) {
            setItems(result.getViewpoints(2), loadMore);
        } else if (type == 5) {
            setItems(result.getViewpoints(1), loadMore);
        } else if (type == 6) {
            setItems(result.getViewpoints(5), loadMore);
        } else if (type == 2) {
            // A first page restarts both totals before counting.
            if (!loadMore) {
                sectionCount = 0;
                listCount = 0;
            }

            List<NewsItem> items = new ArrayList<>();
            // All news of a page go into one section row of type 4, so each page adds one grouped
            // block rather than a row per story.
            if (result.news != null && !result.news.isEmpty()) {
                sectionCount += result.news.size();
                NewsItem section = new NewsItem();
                section.type = 4;
                section.items = result.news;
                items.add(section);
            }
            List<NewsItem> newsItems = result.getViewpoints(3);
            if (newsItems != null) {
                listCount += newsItems.size();
                items.addAll(newsItems);
            }
            setItems(items, loadMore);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        Context context = getContext();
        if (type == 4) {
            return new SearchStockHolder(LayoutInflater.from(context).inflate(SearchLayoutIds.search_result_item, parent, false), listener);
        } else if (type == 5) {
            return new SearchStockHolder(LayoutInflater.from(context).inflate(SearchLayoutIds.search_result_item, parent, false), listener);
        } else if (type == 6) {
            return new SearchStockHolder(LayoutInflater.from(context).inflate(SearchLayoutIds.search_result_report_item, parent, false), listener);
        } else if (type == 2) {
            // On the mixed tab, view type 1 is the grouped news section and any other value the
            // image-and-text row.
            if (viewType == 1) {
                return new SearchGroupHolder(LayoutInflater.from(context).inflate(SearchLayoutIds.search_group_item, parent, false), listener);
            } else {
                return new ImageTextViewHolder(LayoutInflater.from(context).inflate(SearchLayoutIds.search_image_text_item, parent, false), listener);
            }
        }
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (h instanceof SearchStockHolder) {
            ((SearchStockHolder) h).bind(items.get(position));
        } else if (h instanceof SearchGroupHolder) {
            ((SearchGroupHolder) h).bind(items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // On the mixed tab, a section of type 4, or a position with no item, maps to 1 and other
        // rows to 2. Other tabs use the base value 0.
        if (type == 2) {
            NewsItem item = adapter.getItem(position);
            if (item == null) {
                return 1;
            }
            return item.type == 4 ? 1 : 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getTotalCount() {
        // Both result kinds page with one offset, so the larger total is sent. For example, 20
        // viewpoints and 3 news give offset 20. Other tabs use the row count.
        if (type == 2) {
            return Math.max(sectionCount, listCount);
        }
        return adapter.getItemCount();
    }
}
