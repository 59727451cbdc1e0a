/*
 * Binds an editor's-picks card that shows a list of ContentColumn entries, each with a title and a
 * summary, and opens the column's URL when tapped. Holders wrap the content view's existing
 * children and grow by inflation when a NewsItem carries more columns. Each title background
 * cycles through four drawables by position.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.ContentColumn;
import com.velrodor.sdk.news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 推荐首页列表项-编辑精选ViewHolder
 */
public class RecommEditorNewsViewHolder extends RecommViewHolder {
    /**
     * Title backgrounds picked by position modulo 4, so entries 0, 4, 8 and so on share the first
     * one.
     */
    private static final int[] sTitleBgResId = new int[] {
            R.drawable.up_news_recomm_editor_news_bg_1,
            R.drawable.up_news_recomm_editor_news_bg_2,
            R.drawable.up_news_recomm_editor_news_bg_3,
            R.drawable.up_news_recomm_editor_news_bg_4
    };

    private List<EditorNewsItemHolder> mItemHolders = new ArrayList<>(4);
    private ViewGroup mContentView;

    /**
     * One holder is created for every child the layout already places in the content view, so the
     * starting count follows the layout.
     */
    public RecommEditorNewsViewHolder(Context context, View itemView) {
        super(context, itemView, null);
        mContentView = itemView.findViewById(R.id.up_news_recommend_list_editor_news_content);
        for (int i = 0; i < mContentView.getChildCount(); ++i) {
            mItemHolders.add(new EditorNewsItemHolder(mContentView.getChildAt(i)));
        }
    }

    /**
     * Inflates only the shortfall; for example, num 6 with 4 holders adds 2. A num at or below the
     * current count adds nothing.
     */
    private void addItem(int num) {
        int count = num - mItemHolders.size();
        for (int i = 0; i < count; ++i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.up_news_recomm_list_editor_news_sub_item, mContentView, false);
            mItemHolders.add(new EditorNewsItemHolder(view));
            mContentView.addView(view);
        }
    }
    
    @Override
    public void bindView(NewsItem newsItem, Set<String> existsUrl, Set<String> existsTitle) {
        // A null or empty column list returns without touching the sub-items, so they keep
        // whatever they last showed.
        if (newsItem.contentColumns == null || newsItem.contentColumns.isEmpty()) {
            return;
        }
        int size = newsItem.contentColumns.size();
        addItem(size);
        for (int i = 0; i < mItemHolders.size(); ++i) {
            // Holders beyond the column count get null and are hidden.
            ContentColumn column = i < size ? newsItem.contentColumns.get(i) : null;
            mItemHolders.get(i).bind(mContext, i, column);
        }
    }
    
    private static class EditorNewsItemHolder implements View.OnClickListener {
        View rootView;
        TextView titleView;
        TextView summaryView;
        
        EditorNewsItemHolder(View view) {
            rootView = view;
            rootView.setOnClickListener(this);
            titleView = rootView.findViewById(R.id.up_news_recommend_editor_news_title);
            summaryView = rootView.findViewById(R.id.up_news_recommend_editor_news_summary);
        }
        
        void bind(Context context, int position, ContentColumn item) {
            if (item == null) {
                rootView.setVisibility(View.GONE);
                return;
            }

            rootView.setTag(item);
            rootView.setVisibility(View.VISIBLE);
            // The title is formatted through a string resource that takes the column title as its
            // argument.
            titleView.setText(context.getString(R.string.up_news_recomm_editor_title, item.title));
            // For example, position 5 gives 5 % 4 = 1, which selects bg_2.
            titleView.setBackgroundResource(sTitleBgResId[position % 4]);
            summaryView.setText(item.summary);
        }
        
        @Override
        public void onClick(View v) {
            ContentColumn item = (ContentColumn) v.getTag();
            if (item != null) {
                UrlNavigator.navigate(v.getContext(), item.url);
                // The click is logged with the column title as its single parameter.
                StatsManager.uiClick("1014047", new String[] {item.title});
            }
        }
    }
}
