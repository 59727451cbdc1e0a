/*
 * Shows a stock's extra tags as a flow of chips, highlighting any tag that equals one of three
 * fixed strings and hiding the whole view when no tags remain. bindTags filters the tags, hands
 * them to the adapter and sets visibility from the adapter's item count.
 */
package com.velrodor.market.qinniu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.BaseAdapterFlowView;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股标签展示控件
 */
public class TagFlowView extends FrameLayout {
    private BaseAdapterFlowView mFlowView;
    private TagAdapter mAdapter;
    /**
     * The three highlight strings loaded from resources; a tag is highlighted only on an exact
     * match.
     */
    private List<String> mSelectTags = new ArrayList<>();

    public TagFlowView(Context context) {
        this(context, null);
    }

    public TagFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(ResourceIds.tagFlowView, this);
        mFlowView = findViewById(IdRes.tagFlowList);

        mAdapter = new TagAdapter();
        mFlowView.setAdapter(mAdapter);

        mSelectTags.add(context.getString(InfoStrings.tagHighlightFirst));
        mSelectTags.add(context.getString(InfoStrings.tagHighlightSecond));
        mSelectTags.add(context.getString(InfoStrings.tagHighlightThird));

        // Starts hidden until bindTags supplies at least one non-empty tag.
        setVisibility(View.GONE);
    }

    /**
     * A null stock, null or empty tag array, or all-empty tags clears the flow and hides the view.
     */
    public void bindTags(Stock2 stock) {
        List<TagItem> list = new ArrayList<>();
        if (stock != null && stock.extraTags != null && stock.extraTags.length > 0) {
            for (String tag : stock.extraTags) {
                if (!TextUtils.isEmpty(tag)) {
                    list.add(new TagItem(tag));
                }
            }
        }
        mAdapter.setItems(list);
        // Visibility follows the adapter's count, so the view shows whenever at least one tag
        // survives filtering.
        if (mAdapter.getItemCount() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the filtered tags and binds each to a single TextView chip.
     */
    private class TagAdapter extends GridAdapter.ItemAdapter {
        private List<TagItem> mItems = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.tagFlowItem, parent, false));
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            TagItem item = mItems.get(position);
            ((TagViewHolder) holder).bind(item);
        }

        /**
         * Copies the list's elements into the adapter's own list, so a null list just empties it.
         */
        public void setItems(List<TagItem> list) {
            mItems.clear();
            if (list != null) {
                mItems.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The inflated item layout's root is cast straight to TextView, so that layout must be a
     * TextView.
     */
    private class TagViewHolder extends GridAdapter.ItemHolder {
        private TextView mTextView;
        private TagItem mItem;

        TagViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView;
        }

        /**
         * Sets both background and text colour on every bind, so a reused holder never keeps the
         * other style.
         */
        public void bind(TagItem item) {
            mItem = item;
            Context context = mFlowView.getContext();
            mTextView.setText(TextUtils.isEmpty(item.text) ? "--" : item.text);
            // Matching uses the raw tag text, so spacing or case differences from the highlight
            // strings are not highlighted.
            if (mSelectTags.contains(item.text)) {
                mTextView.setBackgroundResource(ImageIds.tagHighlightBg);
                mTextView.setTextColor(ContextCompat.getColor(context, ColorIds.tagHighlightText));
            } else {
                mTextView.setBackgroundResource(ImageIds.tagNormalBg);
                mTextView.setTextColor(ContextCompat.getColor(context, ColorIds.tagNormalText));
            }
        }
    }

    /**
     * Wraps a single tag string for the adapter.
     */
    private static class TagItem {
        String text;

        TagItem(String text) {
            this.text = text;
        }
    }
}
