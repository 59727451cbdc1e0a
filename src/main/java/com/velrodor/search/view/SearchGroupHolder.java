/*
 * Shows a group row whose nested list draws one SearchItemHolder per ProductItem in a NewsItem.
 * bind passes the item's products to an inner adapter, which copies them into its own list and
 * refreshes every row. Each child holder receives this holder's callback, so clicks on child rows
 * reach the same host.
 */
package com.velrodor.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.widget.UPAdapterListView2;
import com.velrodor.search.R;
import com.velrodor.search.model.NewsItem;
import com.velrodor.search.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 自定义分组 ViewHolder
 */
public class SearchGroupHolder extends BaseViewHolder<NewsItem> {
    private GroupItemAdapter adapter;

    public SearchGroupHolder(View itemView, Callback listener) {
        super(itemView, listener);

        // The group layout must hold a UPAdapterListView2 with this id. The adapter is created
        // once per holder and reused on every bind.
        UPAdapterListView2 listView = (UPAdapterListView2) itemView.findViewById(R.id.up_search_group_list);
        adapter = new GroupItemAdapter();
        listView.setAdapter(adapter);
    }

    public void bind(NewsItem info) {
        adapter.setItems(info == null ? null : info.products);
    }

    /**
     * Declared as an inner class so onCreateViewHolder can pass the outer holder's listener to
     * each child.
     */
    private class GroupItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ProductItem> items = new ArrayList<>();

        /**
         * The rows are copied into this adapter's own list, so a null argument simply clears them.
         * notifyDataSetChanged then redraws every row.
         */
        void setItems(List<ProductItem> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((SearchItemHolder) holder).bind(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_search_item, parent, false), listener);
        }
    }
}
