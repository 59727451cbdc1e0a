/*
 * Pages a list of image banners, each page being a single ImageView loaded from the banner's
 * imageUrl. setData replaces the list and notifies the pager, and getItemPosition returning -2
 * (POSITION_NONE) makes the pager rebuild every page after a change. Tapping a page opens the
 * banner's turnUrl through UrlSchemeUtils.
 */
package com.velrodor.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.common.RecyclePagerAdapter;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.config.ConfigParser;

import java.util.ArrayList;
import java.util.List;

public class InteractionAdapter extends RecyclePagerAdapter {

    private List<ConfigParser.HomeImageBannerInfo> items = new ArrayList<>();

    /**
     * A null argument clears the list; an empty list is accepted the same way.
     */
    public void setData(List<ConfigParser.HomeImageBannerInfo> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PageHolder createHolder(ViewGroup parent, int position) {
        return new InteractionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_interaction_item_view, parent, false));
    }

    @Override
    public void bindPage(PageHolder holder, int position) {
        ((InteractionHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    private static class InteractionHolder extends PageHolder implements View.OnClickListener {
        private ImageView imageView;

        private ConfigParser.HomeImageBannerInfo item;

        InteractionHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must itself be an ImageView, or this cast throws.
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        void bind(ConfigParser.HomeImageBannerInfo item) {
            // Unlike an early return, a null item is stored, so a later tap does nothing.
            this.item = item;
            Context context = view.getContext();
            // A null item or an empty imageUrl both show the placeholder; a failed load shows the
            // same drawable.
            if (item != null && !TextUtils.isEmpty(item.imageUrl)) {
                ImageRequest.load(context, item.imageUrl)
                        .placeholder(R.drawable.up_common_default_placeholder_img)
                        .error(R.drawable.up_common_default_placeholder_img)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.up_common_default_placeholder_img);
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Taps do nothing without an item or with an empty turnUrl.
            if (item != null && !TextUtils.isEmpty(item.turnUrl)) {
                UrlSchemeUtils.startUrl(context, item.turnUrl);
            }
        }
    }
}
