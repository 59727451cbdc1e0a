/*
 * List adapter for the event groups related to one event row, binding each through
 * RelatedItemHolder with the shared stock and the showAll flag.
 */
package com.velrodor.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

class RelatedItemAdapter extends UPAdapterListView.ListAdapter {

    private StockQuote stock;

    private List<Stock2.EventGroup> items = new ArrayList<Stock2.EventGroup>();

    /**
     * When true, RelatedItemHolder hides the name row; EventItemHolder sets it from its same-stock
     * check.
     */
    private boolean showAll = false;

    public RelatedItemAdapter() {
    }

    /**
     * Items and flag are replaced together before a single notify, so no row binds with a
     * mismatched flag.
     */
    public void setItems(List<Stock2.EventGroup> eventGroups, boolean showAll) {
        items.clear();
        if (eventGroups != null) {
            items.addAll(eventGroups);
        }
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; callers set it before setItems so the next binding sees it.
     */
    public void setStock(StockQuote stock) {
        this.stock = stock;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(UPAdapterListView.ListHolder holder, int position) {
        RelatedItemHolder itemHolder = (RelatedItemHolder) holder;
        itemHolder.bind(items.get(position), stock, showAll);
    }

    @Override
    public UPAdapterListView.ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        return new RelatedItemHolder(inflater.inflate(ResourceIds.relatedItem, parent, false));
    }

}
