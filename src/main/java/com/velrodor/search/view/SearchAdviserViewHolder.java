/*
 * Binds one adviser to a row: avatar, highlighted name, up to two tags and an optional highlighted
 * introduction. bindView stores the item as the view's tag. onClick reads the tag back, navigates
 * to the item's skipUrl and then asks the callback to record history. A null item hides the row,
 * which is how the list holder disables unused rows.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.UrlNavigator;
import com.velrodor.search.R;
import com.velrodor.search.model.InvestAdviserItem;

/**
 * 智投的ViewHolder
 *
 */
public class SearchAdviserViewHolder extends SearchBaseViewHolder<InvestAdviserItem> implements View.OnClickListener {
    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mTagView1;
    private TextView mTagView2;
    private TextView mSummaryView;

    public SearchAdviserViewHolder(Context context, View itemView, SearchItemCallback callback) {
        super(context, itemView, callback);
        // The holder is its own click listener and depends on the tag set in bindView.
        itemView.setOnClickListener(this);

        mAvatarView = itemView.findViewById(R.id.up_search_list_advisor_item_avatar);
        mNameView = itemView.findViewById(R.id.up_search_list_advisor_item_name);
        mTagView1 = itemView.findViewById(R.id.up_search_list_advisor_item_tag_1);
        mTagView2 = itemView.findViewById(R.id.up_search_list_advisor_item_tag_2);
        mSummaryView = itemView.findViewById(R.id.up_search_list_advisor_item_summary);
    }

    @Override
    public void bindView(InvestAdviserItem item) {
        if (item == null) {
            // GONE rather than INVISIBLE, so an unused row takes no space in the stack.
            itemView.setVisibility(View.GONE);
        } else {
            // Read back in onClick to know which adviser was tapped.
            itemView.setTag(item);
            itemView.setVisibility(View.VISIBLE);

            // The same default circle icon shows while loading and when loading fails.
            ImageLoader.load(mContext, item.portraitUrl)
                    .placeholder(R.drawable.up_common_default_circle_icon)
                    .error(R.drawable.up_common_default_circle_icon).into(mAvatarView);

            // name must be non-null here. Offset 0 is used because the text is shown unchanged.
            SpannableString contentString = new SpannableString(item.name.text);
            setHighlightText(contentString, item.name, 0);
            mNameView.setText(contentString);

            // Null tags count as zero. Only the first two tags are shown and any others are
            // ignored. For example, one tag shows the first view and hides the second.
            int tagNum = item.tags != null ? item.tags.length : 0;
            if (tagNum > 0) {
                mTagView1.setText(item.tags[0]);
                mTagView1.setVisibility(View.VISIBLE);
            } else {
                mTagView1.setVisibility(View.GONE);
            }

            if (tagNum > 1) {
                mTagView2.setText(item.tags[1]);
                mTagView2.setVisibility(View.VISIBLE);
            } else {
                mTagView2.setVisibility(View.GONE);
            }

            // Without an introduction the summary line is hidden, so a recycled row does not keep
            // the previous adviser's text.
            if (item.introduce != null) {
                SpannableString introString = new SpannableString(item.introduce.text);
                setHighlightText(introString, item.introduce, 0);
                mSummaryView.setText(introString);
                mSummaryView.setVisibility(View.VISIBLE);
            } else {
                mSummaryView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Null if the view was never bound to an item, in which case the tap does nothing.
        InvestAdviserItem item = (InvestAdviserItem) v.getTag();
        if (item != null) {
            UrlNavigator.navigate(mContext, item.skipUrl);
            if (mCallback != null) {
                // History is recorded only after navigation has been started.
                mCallback.insertToHistory();
            }
        }
    }
}
