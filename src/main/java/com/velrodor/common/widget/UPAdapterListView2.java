/*
 * Mirrors every item of a RecyclerView.Adapter as a child of this LinearLayout, with no scrolling
 * or recycling. A private AdapterDataObserver turns each change the adapter reports, ranged or
 * not, into a full refresh. refresh rebinds each position, replaces a holder whose view type
 * changed and drops the holders beyond the item count. setAdapter moves the observer from the old
 * adapter to the new one.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayout that shows every item of a RecyclerView adapter at once, for short lists inside a
 * scrolling page. Any change the adapter reports rebinds the rows, reusing the holder at a
 * position while its view type stays the same.
 */
public class UPAdapterListView2 extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private RecyclerView.Adapter adapter;
    private final List<RecyclerView.ViewHolder> holders = new ArrayList<>();

    /**
     * Range arguments are ignored: inserting one item at position 0 into three rows of one type
     * rebinds the three existing rows with shifted data and appends one new holder at the end.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refresh();
        }
    };

    public UPAdapterListView2(Context context) {
        this(context, null);
    }

    public UPAdapterListView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPAdapterListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            // The observer leaves the old adapter, so its changes no longer rebuild this view.
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            refresh();
        }
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            RecyclerView.ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            // createViewHolder records the view type on the holder, so getItemViewType here gives
            // the type the holder was made for.
            if (holder == null || holder.getItemViewType() != viewType) {
                if (holder != null) {
                    removeView(holder.itemView);
                    holders.remove(position);
                }
                holder = adapter.createViewHolder(this, viewType);
                addView(holder.itemView, position);
                holders.add(position, holder);
            }
            // bindViewHolder is the adapter's public entry point; it sets the holder's position
            // before it calls onBindViewHolder.
            adapter.bindViewHolder(holder, position);
        }
        // Removes surplus rows from the end, so shrinking from five items to three drops the last
        // two views.
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
    }
}
