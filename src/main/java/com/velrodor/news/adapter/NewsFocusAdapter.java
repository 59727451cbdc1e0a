/*
 * Adapts the recommendation list adapter to a followed-content feed. It inserts two placeholder
 * NewsItem objects into the shared mDataList: a top row that shows the followed list and a bottom
 * row added when no more data remains. The placeholders are found by reference in getItemViewType
 * and onBindViewHolder, which give them their own layouts and skip the base binding. addDataList
 * also keeps the item returned by findTopNewsInfo at the head and limits the list size.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velrodor.news.R;
import com.velrodor.news.recomm.FocusTeacherViewHolder;
import com.velrodor.news.recomm.RecommViewHolder;
import com.velrodor.sdk.news.model.FocusItem;
import com.velrodor.sdk.news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsFocusAdapter extends NewsRecommListAdapter {

    private static final int VIEW_TYPE_FOCUS_TEACHER = 0xf;
    private static final int VIEW_TYPE_BOTTOM = 0x10;

    /**
     * Placeholders matched only by reference; apart from the bottom link, their fields carry no
     * data.
     */
    private final NewsItem mTopItem = new NewsItem();
    private final NewsItem mBottomItem = new NewsItem();

    private List<FocusItem> mFocusList = new ArrayList<>();

    public NewsFocusAdapter(Context context, NewsRecommListAdapter.NewsRecommCallback callback) {
        super(context, null, callback);
    }

    @Override
    public void setFocusList(List<FocusItem> focusList, boolean isRefresh) {
        // 设置关注列表
        mFocusList.clear();
        if (focusList != null && !focusList.isEmpty()) {
            mFocusList.addAll(focusList);
        }

        boolean hasTopData = mDataList.contains(mTopItem);
        boolean hasFocusData = !mFocusList.isEmpty();
        if (hasFocusData && !hasTopData) {
            // 需要添加头布局
            mDataList.add(0, mTopItem);
        } else if (!hasFocusData && hasTopData) {
            // 需要移除头布局
            mDataList.remove(mTopItem);
        }

        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setNoMoreData() {
        // The identity check on the last item appends the bottom placeholder only once.
        if (getLastData() != mBottomItem) {
            mBottomItem.toUrl = "velrodor://news/main?type=recommend";
            mDataList.add(mBottomItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addDataList(List<NewsItem> dataList, boolean isNextPage, boolean isResetData) {
        NewsItem oldTopNews = findTopNewsInfo(mDataList, 1);
        NewsItem newTopNews = findTopNewsInfo(dataList, dataList.size());

        if (newTopNews != null) {
            if (isNextPage) {
                dataList.remove(newTopNews);
                mDataList.add(0, newTopNews);
            }
            if (oldTopNews != null) {
                if (TextUtils.equals(newTopNews.stickyNewsId, oldTopNews.stickyNewsId)) {
                    mDataList.remove(oldTopNews);
                    newTopNews.newsId = oldTopNews.newsId;
                    newTopNews.stockList = oldTopNews.stockList;
                } else {
                    oldTopNews.heatStatus = 0;
                }
            }
        } else if (oldTopNews != null) {
            oldTopNews.heatStatus = 0;
        }

        if (isNextPage) {
            mDataList.addAll(dataList);
        } else {
            if (isResetData) {
                mDataList.clear();
            }
            // remove returns true if the placeholder was present, so it moves to the front of the
            // incoming block.
            if (mDataList.remove(mTopItem) || !mFocusList.isEmpty()) {
                dataList.add(0, mTopItem);
            }
            mDataList.addAll(0, dataList);
            // Past 800 items the last 100 are dropped: 850 becomes 750.
            if (mDataList.size() > 800) {
                mDataList.subList(mDataList.size() - 100, mDataList.size()).clear();
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        NewsItem item = mDataList.get(position);
        if (item == mTopItem) {
            return VIEW_TYPE_FOCUS_TEACHER;
        } else if (item == mBottomItem) {
            return VIEW_TYPE_BOTTOM;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecommViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOCUS_TEACHER) {
            return new FocusTeacherViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.up_news_focus_list_teacher_item, parent, false));
        } else if (viewType == VIEW_TYPE_BOTTOM) {
            return new RecommViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.up_news_focus_list_bottom_item, parent, false), this);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommViewHolder holder, int position) {
        NewsItem newsItem = mDataList.get(position);
        // The tag is set on every holder, placeholders included, before the type checks.
        holder.setTag(newsItem);
        if (newsItem == mBottomItem) {
            return;
        } else if (newsItem == mTopItem) {
            FocusTeacherViewHolder viewHolder = (FocusTeacherViewHolder) holder;
            viewHolder.bindView(mFocusList);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public boolean isFocusType() {
        return true;
    }
}
