/*
 * Shows one child view per adapter item inside this LinearLayout and keeps the children in step
 * with the adapter, without recycling. An Adapter keeps a list of the hosts it is set on, and
 * notifyDataSetChanged calls refresh on each of them. refresh walks the positions, reuses the
 * holder already at a position when its view type matches and otherwise replaces it, then drops
 * the holders past the item count. setAdapter and refresh keep the holders list and the children
 * in the same order, so holders.get(i).itemView is child i.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayout that holds one child per item of its adapter, for short lists that sit inside a
 * scrolling page. Unlike a RecyclerView nothing is recycled while scrolling: every item has its
 * view, and notifyDataSetChanged rebinds them, reusing the holder at a position when its view type
 * is unchanged.
 */
public class UPAdapterListView extends LinearLayout {

    /**
     * Namespace used to check whether the layout set android:orientation itself; a LinearLayout is
     * horizontal when nothing sets it.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Adapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();

    public UPAdapterListView(Context context) {
        this(context, null);
    }

    public UPAdapterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPAdapterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A list runs top to bottom unless the layout says otherwise.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public void setAdapter(Adapter adapter) {
        // Unregistering the old adapter stops its notifyDataSetChanged from refreshing this view
        // after the switch.
        if (this.adapter != null) {
            this.adapter.unregister(this);
        }
        this.adapter = adapter;
        // Clearing the holders and views first makes refresh create every row fresh from the new
        // adapter, not reuse holders another adapter made.
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            adapter.register(this);
            refresh();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        // With no adapter the count is 0, so the loop below only empties the list.
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            // A changed type replaces the holder in place: the old view and holder leave this
            // index and the new ones go in at the same index, so both lists stay aligned. Example:
            // holder types A,B,A against new types A,A reuse position 0, replace position 1, and
            // the trailing loop removes position 2.
            if (holder == null || holder.viewType != viewType) {
                if (holder != null) {
                    removeView(holder.itemView);
                    holders.remove(position);
                }
                holder = adapter.onCreateViewHolder(this, viewType);
                holder.viewType = viewType;
                addView(holder.itemView, position);
                holders.add(position, holder);
            }
            // The position is stored before binding, so onBindViewHolder can read it from the
            // holder.
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
        }
        while (holders.size() > count) {
            ViewHolder holder = holders.remove(holders.size() - 1);
            removeView(holder.itemView);
        }
    }

    /**
     * An item's view, with the view type it was made for.
     */
    public static class ViewHolder {
        public final View itemView;
        int viewType;
        /**
         * -1 until refresh first binds the holder.
         */
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public static class ListHolder extends ViewHolder {
        public ListHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemHolder extends ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Supplies the items.
     */
    public static abstract class Adapter<VH extends ViewHolder> {
        /**
         * Every UPAdapterListView this adapter is set on; one adapter can drive several hosts,
         * each with its own holders.
         */
        private final List<UPAdapterListView> hosts = new ArrayList<>();

        public int getItemCount() {
            return 0;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Default for adapters with no items; an adapter whose getItemCount returns more than
            // 0 must override this, or refresh throws.
            throw new IllegalStateException(getClass().getName() + " creates no holder");
        }

        public void onBindViewHolder(VH holder, int position) {
        }

        public void notifyDataSetChanged() {
            // Iterates over a copy, so a host that registers or unregisters during its refresh,
            // for example through setAdapter from a bind, does not break the loop.
            for (UPAdapterListView host : new ArrayList<>(hosts)) {
                host.refresh();
            }
        }

        void register(UPAdapterListView host) {
            // Skipping duplicates keeps it to one refresh per host for each notification.
            if (!hosts.contains(host)) {
                hosts.add(host);
            }
        }

        void unregister(UPAdapterListView host) {
            hosts.remove(host);
        }
    }

    public static abstract class ListAdapter extends Adapter<ListHolder> {
    }

    public static abstract class ItemAdapter extends Adapter<ItemHolder> {
    }
}
