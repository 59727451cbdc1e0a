/*
 * Binds an advert list card that shows either a banner image or a text title, never both.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.NewsItem;

import java.util.Set;

/**
 * 推荐首页列表项-广告ViewHolder
 */
public class RecommAdHolder extends RecommViewHolder {
    private ImageView adImageView;

    public RecommAdHolder(Context context, View itemView, RecommViewHolder.RecommItemCallback callback) {
        super(context, itemView, callback);
        adImageView = itemView.findViewById(R.id.up_news_recommend_image_view);
    }

    /**
     * Skips the base binding. A non-empty image URL wins and hides the title. With no image, the
     * title is shown only when it is non-empty, and otherwise the card shows neither.
     */
    @Override
    public void bindView(NewsItem newsItem, Set<String> existsUrl, Set<String> existsTitle) {
        if (!TextUtils.isEmpty(newsItem.getImageUrl())) {
            titleView.setVisibility(View.GONE);
            adImageView.setVisibility(View.VISIBLE);
            // RGB_565 drops the alpha channel and uses 2 bytes per pixel instead of 4 for
            // ARGB_8888, which halves the bitmap's memory.
            ImageLoader.load(mContext, newsItem.getImageUrl()).config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.up_common_default_placeholder_img)
                    .error(R.drawable.up_common_default_placeholder_img)
                    .into(adImageView);
        } else {
            adImageView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(newsItem.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(newsItem.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }
}
