package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewGroup whose children come from an {@link ItemAdapter}, one per item. It keeps the children
 * in item order and leaves measuring and placing them to its subclasses (a grid, a flow, charts
 * that place items by value), which record each child's bounds in its {@link ItemLayoutParams}.
 */
public abstract class GridAdapter extends ViewGroup {

    private ItemAdapter adapter;
    private final List<ItemHolder> holders = new ArrayList<>();

    public GridAdapter(Context context) {
        this(context, null);
    }

    public GridAdapter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ItemAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.hosts.remove(this);
        }
        for (ItemHolder holder : holders) {
            removeView(holder.itemView);
        }
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.hosts.add(this);
            refresh();
        }
    }

    public ItemAdapter getAdapter() {
        return adapter;
    }

    /**
     * Rebinds every item. The holder at a position is reused when its view type is unchanged;
     * children that the subclass added itself are left where they are.
     */
    @SuppressWarnings("unchecked")
    void refresh() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            ItemHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.viewType != viewType) {
                if (holder != null) {
                    removeView(holder.itemView);
                    holders.remove(position);
                }
                holder = adapter.onCreateViewHolder(this, viewType);
                holder.viewType = viewType;
                addView(holder.itemView, Math.min(position, getChildCount()));
                holders.add(position, holder);
            }
            adapter.onBindViewHolder(holder, position);
        }
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    void updateState() {
        for (int position = 0; position < holders.size(); position++) {
            adapter.onUpdateViewHolder(holders.get(position), position);
        }
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ItemLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ItemLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new ItemLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof ItemLayoutParams;
    }

    /**
     * A child's size wish and the bounds its parent gave it in the last measure pass.
     */
    public static class ItemLayoutParams extends ViewGroup.LayoutParams {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public ItemLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ItemLayoutParams(int width, int height) {
            super(width, height);
        }

        public ItemLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public boolean isEmpty() {
            return left >= right || top >= bottom;
        }

        public boolean isHidden() {
            return isEmpty();
        }
    }

    public static class ItemHolder {
        public final View itemView;
        int viewType;

        public ItemHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * Supplies the items.
     */
    public static abstract class ItemAdapter<VH extends ItemHolder> {
        final List<GridAdapter> hosts = new ArrayList<>();

        public int getItemCount() {
            return 0;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            throw new IllegalStateException(getClass().getName() + " creates no holder");
        }

        public void onBindViewHolder(VH holder, int position) {
        }

        /**
         * Called by {@link #notifyStateChanged()} for each item: shows a changed state (selection,
         * highlight) without rebinding.
         */
        public void onUpdateViewHolder(VH holder, int position) {
        }

        public void notifyDataSetChanged() {
            for (GridAdapter host : new ArrayList<>(hosts)) {
                host.refresh();
            }
        }

        public void notifyStateChanged() {
            for (GridAdapter host : new ArrayList<>(hosts)) {
                host.updateState();
            }
        }
    }
}
