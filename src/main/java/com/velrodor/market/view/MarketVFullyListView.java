/*
 * Lays out every item of a MarketBaseRecyclerAdapter as direct children of a vertical layout, one
 * view holder per item with dividers between them, and nothing is recycled. setAdapter registers
 * an observer and triggers it; the observer rebuilds the children when the item count changes and
 * rebinds all of them each time. itemViewHolders links each item view to its holder, and each item
 * view's tag holds its position, which binding and clicks read back. An optional empty view is
 * kept at child index 0 and survives rebuilds.
 */
package com.velrodor.market.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;

import java.util.LinkedHashMap;

/**
 * A vertical {@link LinearLayout} that lays out all items of a {@link MarketBaseRecyclerAdapter} at once, without recycling,
 * separated by dividers.
 *
 */
public class MarketVFullyListView extends LinearLayout implements View.OnClickListener {

    /**
     * Insertion ordered, so binding walks the items in position order; its size also serves as the
     * count of items currently built.
     */
    private final LinkedHashMap<View, RecyclerView.ViewHolder> itemViewHolders = new LinkedHashMap<>();
    private MarketBaseRecyclerAdapter adapter;
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        // Only onChanged is overridden, so changes must be announced with notifyDataSetChanged;
        // the range notifications do nothing here.
        @Override
        public void onChanged() {
            int prevCount = itemViewHolders.size();
            int count = adapter.getItemCount();
            // Views are recreated only when the count differs; with an equal count the existing
            // holders are just rebound to the new data.
            if (prevCount != count) {
                removeDataViews();
                for (int i = 0; i < count; i++) {
                    // Every item is created with view type 0 and with this layout as its parent.
                    RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(MarketVFullyListView.this, 0);
                    viewHolder.itemView.setOnClickListener(MarketVFullyListView.this);
                    viewHolder.itemView.setTag(i);
                    addView(viewHolder.itemView);
                    itemViewHolders.put(viewHolder.itemView, viewHolder);
                    // Dividers go only between items, so n items add n - 1 dividers.
                    if (i < count - 1) {
                        addDivider();
                    }
                }
            }
            for (View itemView : itemViewHolders.keySet()) {
                int position = (int) itemView.getTag();
                adapter.onBindViewHolder(itemViewHolders.get(itemView), position);
            }
        }
    };
    private View emptyView;

    public MarketVFullyListView(Context context) {
        this(context, null);
    }

    public MarketVFullyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(MarketBaseRecyclerAdapter adapter) {
        // Detaching from the previous adapter first stops its later changes from rebuilding this
        // layout.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            // Emptying itemViewHolders makes prevCount 0, so the notify below rebuilds for any
            // non-zero count.
            removeDataViews();
            this.adapter.registerAdapterDataObserver(adapterDataObserver);
            this.adapter.notifyDataSetChanged();
        }
    }

    public void showEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.up_market_v_full_list_empty_view, this, false);
            // Index 0 keeps the empty view above the items, and removeDataViews relies on that
            // position.
            addView(emptyView, 0);
        }
    }

    public void removeEmptyView() {
        if (emptyView != null) {
            removeView(emptyView);
            emptyView = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (adapter == null || adapter.mListener == null) {
            return;
        }


        // The position is the tag set when the item view was created in the observer.
        final int position = (int) v.getTag();

        adapter.mListener.onItemClick(adapter.getItemList(), position);
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundResource(R.color.up_common_divider_color);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.up_common_divider_height));
        // The divider is inset on the left by the item padding and spans to the right edge.
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.up_common_item_padding_left);
        addView(divider, layoutParams);
    }

    private void removeDataViews() {
        if (emptyView == null) {
            removeAllViews();
        } else {
            // Removes everything after index 0, keeping the empty view added by showEmptyView.
            removeViews(1, getChildCount() - 1);
        }
        itemViewHolders.clear();
    }

}
