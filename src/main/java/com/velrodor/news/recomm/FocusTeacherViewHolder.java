/*
 * Renders a strip of followed-teacher entries, each showing a name and a circular avatar and
 * opening the entry's skip URL when tapped. The card starts with three entry views from its
 * layout. bindView(List) inflates more when the list is longer, then binds each FocusItem in order
 * and hides any entry left over. The FocusItem is kept as the entry view's tag so the shared click
 * handler can read it back later. The inherited NewsItem overload is left empty, so this card is
 * driven only through the list overload.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.UrlNavigator;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.FocusItem;
import com.velrodor.sdk.news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 推荐首页-关注老师榜单列表项ViewHolder
 */
public class FocusTeacherViewHolder extends RecommViewHolder {
    /**
     * Container that receives entry views inflated beyond the three built into the layout.
     */
    private LinearLayout mContentView;
    /**
     * One holder per entry view, in display order; it only ever grows, and unused holders are
     * hidden instead of removed.
     */
    private List<TeacherItemHolder> mViewHolders = new ArrayList<>();

    public FocusTeacherViewHolder(Context context, View itemView) {
        super(context, itemView, null);
        mViewHolders.add(new TeacherItemHolder(itemView.findViewById(R.id.up_news_focus_teacher_item_1)));
        mViewHolders.add(new TeacherItemHolder(itemView.findViewById(R.id.up_news_focus_teacher_item_2)));
        mViewHolders.add(new TeacherItemHolder(itemView.findViewById(R.id.up_news_focus_teacher_item_3)));
        mContentView = (LinearLayout) itemView.findViewById(R.id.up_news_focus_teacher_content);
    }

    /**
     * items must not be null, since its size is read first. An empty list hides every entry. Only
     * the entry at index items.size() - 1 gets the last-item avatar background.
     */
    public void bindView(List<FocusItem> items) {
        int viewSize = items.size();
        ensureViewSize(viewSize);
        for (int i = 0; i < mViewHolders.size(); ++i) {
            // Holders past the end of the list get null, which hides their view. For example, with
            // 2 items and 3 holders, holder 2 is hidden.
            FocusItem item = i < viewSize ? items.get(i) : null;
            mViewHolders.get(i).bind(item, i == viewSize - 1);
        }
    }

    /**
     * For example, size 5 with 3 holders gives n = 2, so two views are inflated and added. A size
     * at or below the holder count gives n <= 0 and adds nothing.
     */
    private void ensureViewSize(int size) {
        int n = size - mViewHolders.size();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < n; ++i) {
            // Inflating with attachToRoot false and then calling addView gives the view the
            // container's layout params and adds it exactly once.
            View view = inflater.inflate(R.layout.up_news_focus_teacher_item, mContentView, false);
            mContentView.addView(view);
            mViewHolders.add(new TeacherItemHolder(view));
        }
    }

    @Override
    public void bindView(NewsItem newsItem, Set<String> existsUrl, Set<String> existsTitle) {}
    
    private class TeacherItemHolder implements View.OnClickListener {
        View rootView;
        ImageView avatarView;
        TextView nameView;

        TeacherItemHolder(View view) {
            rootView = view;
            rootView.setOnClickListener(this);
            avatarView = (ImageView) view.findViewById(R.id.up_news_focus_teacher_avatar);
            nameView = (TextView) view.findViewById(R.id.up_news_focus_teacher_name);
        }

        /**
         * lastItem selects the alternate avatar background for the final visible entry.
         */
        void bind(FocusItem focusItem, boolean lastItem) {
            if (focusItem == null) {
                rootView.setVisibility(View.GONE);
                return;
            }
            // The tag is the only link from the view to its data; onClick reads it back.
            rootView.setTag(focusItem);
            rootView.setVisibility(View.VISIBLE);
            nameView.setText(focusItem.name);
            ImageLoader.load(mContext, focusItem.portraitUrl)
                .placeholder(R.drawable.up_common_default_circle_icon)
                .error(R.drawable.up_common_default_circle_icon)
                .into(avatarView);
            avatarView.setBackgroundResource(lastItem ? R.drawable.up_news_focus_avatar_last_bg : R.drawable.up_news_focus_avatar_bg);
        }

        @Override
        public void onClick(View v) {
            // A view that has never been bound has no tag, so the click is ignored.
            FocusItem focusItem = (FocusItem) v.getTag();
            if (focusItem == null) {
                return;
            }
            UrlNavigator.navigate(mContext, focusItem.skipUrl);
        }
    }
}
