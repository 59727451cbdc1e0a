/*
 * Fills one product row with a logo, a highlighted name, up to two tags and an optional extra
 * line, and opens the product's url when the row is tapped. bind stores the item so that onClick
 * acts on the item bound most recently. Every field falls back to a placeholder image, "--" or a
 * hidden view when the item or its text is null or empty, so binding null leaves a blank row. A
 * tap does nothing until a non-null item has been bound.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.search.R;
import com.velrodor.search.model.ProductItem;

/**
 * 搜索 产品组合 的 ViewHolder
 */
public class SearchItemHolder extends BaseViewHolder<ProductItem> implements View.OnClickListener {
    private ImageView logoView;
    private TextView nameView;
    private TextView tagView1;
    private TextView tagView2;
    private TextView extraView;

    /**
     * Last bound item, read by onClick; it is null when nothing has been bound or null was bound.
     */
    private ProductItem item;

    public SearchItemHolder(View itemView, Callback listener) {
        super(itemView, listener);

        logoView = (ImageView) itemView.findViewById(R.id.up_search_item_logo);
        nameView = (TextView) itemView.findViewById(R.id.up_search_item_name);
        tagView1 = (TextView) itemView.findViewById(R.id.up_search_item_tag1);
        tagView2 = (TextView) itemView.findViewById(R.id.up_search_item_tag2);
        extraView = (TextView) itemView.findViewById(R.id.up_search_item_extra);
        itemView.setOnClickListener(this);
    }

    public void bind(ProductItem info) {
        this.item = info;

        Context context = itemView.getContext();
        // The placeholder is shown while the image loads and if loading fails. Without a url the
        // placeholder is set directly, so a recycled row does not keep the previous row's logo.
        if (info != null && !TextUtils.isEmpty(info.logoUrl)) {
            ImageRequest.load(context, info.logoUrl).placeholder(R.drawable.up_search_stock_plaholder).error(R.drawable.up_search_stock_plaholder).into(logoView);
        } else {
            logoView.setImageResource(R.drawable.up_search_stock_plaholder);
        }

        if (info != null && info.name != null && !TextUtils.isEmpty(info.name.text)) {
            SpannableString spName = new SpannableString(info.name.text);
            // Offset 0 because the name text is shown with no prefix.
            applySpans(context, spName, info.name, 0);
            nameView.setText(spName);
        } else {
            nameView.setText("--");
        }

        // Only the first two tags are shown. With three tags the third is dropped; with one tag
        // the second view is hidden.
        String[] tagTexts = info == null ? null : info.tags;
        int tagSize = tagTexts == null ? 0 : tagTexts.length;
        if (tagSize > 0) {
            tagView1.setText(tagTexts[0]);
            tagView1.setVisibility(View.VISIBLE);
        } else {
            tagView1.setVisibility(View.GONE);
        }
        if (tagSize > 1) {
            tagView2.setText(tagTexts[1]);
            tagView2.setVisibility(View.VISIBLE);
        } else {
            tagView2.setVisibility(View.GONE);
        }

        // An empty extra line hides its view, whereas an empty name shows "--".
        if (info != null && info.extra != null && !TextUtils.isEmpty(info.extra.text)) {
            SpannableString spExtra = new SpannableString(info.extra.text);
            applySpans(context, spExtra, info.extra, 0);
            extraView.setText(spExtra);
            extraView.setVisibility(View.VISIBLE);
        } else {
            extraView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The url is launched before the host is notified, and only when an item is bound.
        if (item != null) {
            UrlSchemeUtils.startUrl(v.getContext(), item.url);
            if (listener != null) {
                listener.onItemClick();
            }
        }
    }
}
