/*
 * Shows the advisers of one news item as a vertical stack of rows, each bound by its own
 * SearchAdviserViewHolder. Three rows come from the layout, and ensureSize inflates and appends
 * more rows when an item has more advisers. Rows are never removed. bindView passes null to rows
 * past the adviser count, and those rows hide themselves.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrodor.search.R;
import com.velrodor.search.model.InvestAdviserItem;
import com.velrodor.search.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 智投列表
 *
 */
public class SearchAdviserListViewHolder extends SearchBaseViewHolder<NewsItem> {
    /**
     * One child holder per row, in display order. It starts with the three rows found in the
     * layout and only ever grows.
     */
    private List<SearchAdviserViewHolder> mAdviserViewHolders = new ArrayList<>(3);
    /**
     * Top margin in pixels, applied only to rows that ensureSize adds.
     */
    private int mItemMarginTop;

    public SearchAdviserListViewHolder(Context context, View itemView, SearchItemCallback callback) {
        super(context, itemView, callback);

        mAdviserViewHolders.add(new SearchAdviserViewHolder(context, itemView.findViewById(R.id.up_search_list_news_advisor_item_1), callback));
        mAdviserViewHolders.add(new SearchAdviserViewHolder(context, itemView.findViewById(R.id.up_search_list_news_advisor_item_2), callback));
        mAdviserViewHolders.add(new SearchAdviserViewHolder(context, itemView.findViewById(R.id.up_search_list_news_advisor_item_3), callback));

        mItemMarginTop = context.getResources().getDimensionPixelSize(R.dimen.up_search_adviser_item_margin_top);
    }

    /**
     * Appends rows until there are at least size of them. If size is not above the current count,
     * newSize is zero or negative and nothing happens. For example, 5 advisers with 3 rows
     * inflates 2 more.
     */
    private void ensureSize(int size) {
        int newSize = size - mAdviserViewHolders.size();
        ViewGroup viewGroup = (ViewGroup) itemView;
        for (int i = 0; i < newSize; i++) {
            // The local itemView shadows the field. It is inflated with attachToRoot false, so
            // addView below attaches it with the margin params.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.up_search_list_advisor_item, viewGroup, false);
            mAdviserViewHolders.add(new SearchAdviserViewHolder(mContext, itemView, mCallback));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = mItemMarginTop;
            viewGroup.addView(itemView, lp);
        }
    }

    @Override
    public void bindView(NewsItem item) {
        // Null advisers count as zero, so every row receives null and is hidden.
        int size = item.advisers != null ? item.advisers.size() : 0;
        ensureSize(size);

        for (int i = 0; i < mAdviserViewHolders.size(); i++) {
            // Rows beyond the adviser count get null. For example, 2 advisers with 3 rows binds
            // the third row to null, which hides it.
            InvestAdviserItem adviserItem = i < size ? item.advisers.get(i) : null;
            mAdviserViewHolders.get(i).bindView(adviserItem);
        }
    }
}
