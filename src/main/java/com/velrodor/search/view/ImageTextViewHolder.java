/*
 * Adds an image and a second subtitle line to the stock row holder. bind fills the inherited views
 * first, then loads the item image and the subtitle. A tap on the image opens the item's image
 * link, and other taps go to the parent handler.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.search.DrawableRes;
import com.velrodor.search.IdRes;
import com.velrodor.search.model.NewsItem;

public class ImageTextViewHolder extends SearchStockHolder {
    private ImageView iconView;
    private TextView subtitleView2;

    public ImageTextViewHolder(View itemView, BaseViewHolder.Callback listener) {
        super(itemView, listener);

        iconView = itemView.findViewById(IdRes.search_image);
        subtitleView2 = itemView.findViewById(IdRes.search_subtitle);

        iconView.setOnClickListener(this);
    }

    @Override
    public void bind(NewsItem item) {
        super.bind(item);
        Context context = itemView.getContext();

        if(item != null && !TextUtils.isEmpty(item.imageUrl)) {
            // The placeholder is used while loading, on error and when there is no URL, so a row
            // without an image does not keep an earlier row's picture.
            ImageRequest.load(context, item.imageUrl).placeholder(DrawableRes.search_image_placeholder).error(DrawableRes.search_image_placeholder).into(iconView);
        } else {
            iconView.setImageResource(DrawableRes.search_image_placeholder);
        }

        String subtitle = (item == null ? null : item.subtitle);
        if (TextUtils.isEmpty(subtitle)) {
            // A missing item or an empty subtitle shows as -- rather than an empty line.
            subtitle = "--";
        }
        subtitleView2.setText(subtitle);
    }

    @Override
    public void onClick(View v) {
        if(v == iconView) {
            // With no bound item nothing happens, and the tap is not passed to the parent either.
            if(item != null) {
                UrlSchemeUtils.startUrl(v.getContext(), item.imageJumpUrl);
            }
        } else {
            super.onClick(v);
        }
    }
}
