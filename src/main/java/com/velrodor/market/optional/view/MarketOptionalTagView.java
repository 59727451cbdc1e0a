/*
 * Shows an optional title line and a flowing list of tags, and hides itself when it has neither.
 * bindData builds the title from the quote's description through a format string and colours its
 * first five characters. It turns each period item with a name into a tag for TagAdapter. It then
 * sets each child's visibility first and derives the whole view's visibility from the two
 * children. The view starts hidden until bindData finds content.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.BaseAdapterFlowView;
import com.velrodor.market.dataset.model.HisPeriodItem;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题与标签列表的View
 *
 */
public class MarketOptionalTagView extends FrameLayout {

    private TextView titleView;
    private BaseAdapterFlowView flowView;
    private TagAdapter adapter;

    public MarketOptionalTagView(Context context) {
        this(context, null);
    }

    public MarketOptionalTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(ResourceIds.market_optional_tag_view, this);
        titleView = (TextView) findViewById(IdRes.market_optional_tag_title);
        flowView = (BaseAdapterFlowView) findViewById(IdRes.market_optional_tag_flow);
        adapter = new TagAdapter();
        flowView.setAdapter(adapter);
        // Kept hidden until bindData has content to show.
        setVisibility(GONE);
    }

    /**
     * 设置标题与标签数据，均为空时隐藏
     *
     * @param context     Context
     * @param quoteItem   标题数据
     * @param periodItems 标签数据
     */
    public void bindData(Context context, QuoteItem quoteItem, List<HisPeriodItem> periodItems) {
        // A null quoteItem is treated the same as an empty description, so the title is hidden.
        String title = quoteItem == null ? null : quoteItem.description;
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            SpannableString spannable = new SpannableString(context.getString(InfoStrings.market_optional_tag_title_format, title));
            // The span covers indices 0 to 5 of the formatted text, so the formatted string must
            // be at least five characters long.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorIds.market_text_primary)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannable);
            titleView.setVisibility(VISIBLE);
        }

        // Null items and items with an empty name are skipped; for example, [null, name "", name
        // "A"] yields a single tag "A".
        List<TagItem> tagItems = new ArrayList<>();
        if (periodItems != null) {
            for (HisPeriodItem item : periodItems) {
                if (item == null || TextUtils.isEmpty(item.name)) {
                    continue;
                }
                TagItem tagItem = new TagItem(item.name);
                tagItems.add(tagItem);
            }
        }
        adapter.setItems(tagItems);
        // The count is read after setItems, so it reflects the filtered list rather than the raw
        // input.
        if (adapter.getItemCount() == 0) {
            flowView.setVisibility(GONE);
        } else {
            flowView.setVisibility(VISIBLE);
        }
        // The whole view is hidden only when both the title and the tag flow are hidden; if either
        // has content, the view is shown.
        if (titleView.getVisibility() != VISIBLE && flowView.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    private static class TagAdapter extends GridAdapter.ItemAdapter {
        /**
         * Holds its own list, which setItems refills, so changes to the caller's list later do not
         * reach the adapter.
         */
        private List<TagItem> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TagViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.market_optional_tag_item, parent, false));
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            ((TagViewHolder) holder).bind(items.get(position));
        }

        public void setItems(List<TagItem> items) {
            this.items.clear();
            // A null list just clears the tags.
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    private static class TagItem {
        String text;

        TagItem(String text) {
            this.text = text;
        }
    }

    private static class TagViewHolder extends GridAdapter.ItemHolder {
        private TextView textView;
        private TagItem item;

        TagViewHolder(View itemView) {
            super(itemView);
            // The tag item layout's root view must be a TextView for this cast to succeed.
            textView = (TextView) itemView;
        }

        public void bind(TagItem item) {
            this.item = item;
            String text = item == null ? null : item.text;
            // Shows "--" when the item or its text is null or empty.
            textView.setText(TextUtils.isEmpty(text) ? "--" : text);
        }
    }
}
