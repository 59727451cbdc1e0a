/*
 * Feeds a RecyclerView with event rows, alternating between two row layouts by position parity.
 * Both layouts are bound by EventItemHolder, which also receives the shared stock and
 * FragmentManager held here.
 */
package com.velrodor.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Forwarded to every row bind, which passes it on to the related-items list.
     */
    private StockQuote stock;

    private List<Stock2> items = new ArrayList<Stock2>();

    private FragmentManager fragmentManager;

    public EventListAdapter(StockQuote stock) {
        setStock(stock);
    }

    public EventListAdapter() {
    }

    /**
     * Copies the list; null clears it.
     */
    public void setItems(List<Stock2> events) {
        items.clear();
        if (events != null) {
            items.addAll(events);
        }
        notifyDataSetChanged();
    }

    /**
     * Neither setter notifies, so a new value reaches only rows bound afterwards.
     */
    public void setFragmentManager(FragmentManager context) {
        this.fragmentManager = context;
    }

    public void setStock(StockQuote stock) {
        this.stock = stock;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 3 gives type 1 and so the odd layout; position 4 gives type 0.
        if (position % 2 == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A direct cast, sound because both view types create EventItemHolder.
        EventItemHolder itemHolder = (EventItemHolder) holder;
        itemHolder.bind(items.get(position), position, stock, fragmentManager);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            holder = new EventItemHolder(inflater.inflate(ResourceIds.eventItemEven, parent, false));
        } else {
            holder = new EventItemHolder(inflater.inflate(ResourceIds.eventItemOdd, parent, false));
        }
        return holder;
    }

}
