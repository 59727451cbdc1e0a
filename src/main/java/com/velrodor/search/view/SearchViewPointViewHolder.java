/*
 * Extends the news row with an adviser name and an avatar. bindView stores the item as the
 * avatar's tag, and the avatar's click listener reads that tag to open the item's adviserUrl
 * through UrlNavigator.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.UrlNavigator;
import com.velrodor.search.R;
import com.velrodor.search.model.NewsItem;

public class SearchViewPointViewHolder extends SearchNewsViewHolder {
    private ImageView mAvatarView;
    private TextView mNameView;

    public SearchViewPointViewHolder(Context context, View itemView, SearchItemCallback callback) {
        super(context, itemView, callback);

        mAvatarView = itemView.findViewById(R.id.up_search_list_news_item_avatar);
        // The item comes from the avatar's tag set in bindView, so a click before binding does
        // nothing.
        mAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsItem item = (NewsItem) v.getTag();
                if (item != null) {
                    UrlNavigator.navigate(mContext, item.adviserUrl);
                }
            }
        });

        mNameView = itemView.findViewById(R.id.up_search_list_news_item_name);
    }

    @Override
    public void bindView(NewsItem data) {
        // The parent binds the shared news fields first; this class then adds only the adviser
        // fields.
        super.bindView(data);
        mNameView.setText(data.adviserName);
        mAvatarView.setTag(data);

        // The default circle icon is shown both while the portrait loads and when loading fails.
        ImageLoader.load(mContext, data.adviserPortraitUrl)
                .placeholder(R.drawable.up_common_default_circle_icon)
                .error(R.drawable.up_common_default_circle_icon)
                .into(mAvatarView);
    }
}
