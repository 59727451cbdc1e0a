/*
 * Shows news-style search results for tab types 4, 5, 6 and 2, choosing by mType which list to
 * read from the response and which row layout to inflate. For type 2 it also builds a header row
 * from the response announcements. It tracks that type's page counts itself, because the extra row
 * would make the adapter's item count a wrong paging offset.
 */
package com.velrodor.search;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.model.NewsItem;
import com.velrodor.search.view.SearchAdviserListViewHolder;
import com.velrodor.search.view.SearchBaseViewHolder;
import com.velrodor.search.view.SearchNewsViewHolder;
import com.velrodor.search.view.SearchViewPointViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultNewsFragment extends SearchResultTabFragment<NewsItem> {
    private static final int TYPE_VIEW_ADVISER = 1;
    private static final int TYPE_VIEW_VIEWPOINT = 2;

    /**
     * Running totals for type 2 across pages; both reset when a non-append response arrives.
     */
    private int mViewpointCount;
    private int mAdviserCount;

    @Override
    public void setResponse(SearchResult response, boolean append, boolean complete) {
        if (mType == 4) {
            mAdapter.setDataList(response.getNewsList(2), append, complete);
        } else if (mType == 5) {
            mAdapter.setDataList(response.getNewsList(1), append, complete);
        } else if (mType == 6) {
            mAdapter.setDataList(response.getNewsList(5), append, complete);
        } else if (mType == 2) {
            // 刷新时清零
            if (!append) {
                mAdviserCount = mViewpointCount = 0;
            }
            List<NewsItem> viewpointList = response.getNewsList(3);
            mViewpointCount += viewpointList != null ? viewpointList.size() : 0;

            // The announcements become one synthetic item of type 4 placed at the start of this
            // batch; on an appended page it therefore lands after the rows already shown.
            if (response.announcements != null) {
                mAdviserCount += response.announcements.size();
                NewsItem item = new NewsItem();
                item.type = 4;
                item.advisers = response.announcements;
                // A page that has announcements but no viewpoints still produces the header row.
                if (viewpointList == null) {
                    viewpointList = new ArrayList<>();
                }
                viewpointList.add(0, item);
            }
            mAdapter.setDataList(viewpointList, append, complete);
        }
    }

    /**
     * Example: a first type 2 page with 20 viewpoints and 3 announcements gives counts 20 and 3,
     * so the next page starts at 20, while the adapter holds 21 rows.
     */
    @Override
    public int getStartNum() {
        // 观点列表头部插入了投顾项，所以返回两者计数中较大的
        return mType == 2 ? Math.max(mAdviserCount, mViewpointCount) : mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // For type 2, row kinds are told apart by the item's own type field, where the synthetic
        // header has type 4.
        if (mType == 2) {
            NewsItem item = mAdapter.getItem(position);
            return item.type == 4 ? TYPE_VIEW_ADVISER : TYPE_VIEW_VIEWPOINT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public SearchBaseViewHolder<NewsItem> createViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = getContext();
        if (mType == 4) {
            return new SearchNewsViewHolder(context, LayoutInflater.from(context).inflate(R.layout.up_search_list_news_item, parent, false), mCallback);
        } else if (mType == 5) {
            return new SearchNewsViewHolder(context, LayoutInflater.from(context).inflate(R.layout.up_search_list_news_item, parent, false), mCallback);
        } else if (mType == 6) {
            return new SearchNewsViewHolder(context, LayoutInflater.from(context).inflate(R.layout.up_search_list_report_item, parent, false), mCallback);
        } else if (mType == 2) {
            if (viewType == TYPE_VIEW_ADVISER) {
                return new SearchAdviserListViewHolder(context, LayoutInflater.from(context).inflate(R.layout.up_search_list_news_adviser_item, parent, false), mCallback);
            }
            return new SearchViewPointViewHolder(context, LayoutInflater.from(context).inflate(R.layout.up_search_list_viewpoint_item, parent, false), mCallback);
        }
        // Types other than 2, 4, 5 and 6 have no holder here.
        return null;
    }
}
