/*
 * Shows date groups in a grid, ordered by date as the reverse of compareLongs, each cell showing a
 * formatted date above a nested list of at most four price rows. setItems copies and sorts the
 * outer list, then notifies. Each DateGroupHolder owns one PriceListAdapter and hands it the
 * group's prices on every bind; that adapter copies a capped slice of them. Tapping a price row
 * builds a StockQuote from the item bound to it and passes it to MarketNavigator.
 */
package com.velrodor.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketNavigator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DateGroupAdapter extends GridAdapter.ItemAdapter {

    /**
     * Static, so one formatter is shared by every holder; the pattern gives a two-digit year,
     * month and day joined by dots.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd", Locale.CHINA);

    /**
     * The adapter's own copy: setItems sorts this list, never the caller's.
     */
    private List<Stock2.DateGroup> items = new ArrayList<Stock2.DateGroup>();

    public DateGroupAdapter() {
    }

    /**
     * A null or empty list clears the grid; the sort is skipped when nothing was added.
     */
    public void setItems(List<Stock2.DateGroup> events) {
        items.clear();
        if (events != null) {
            items.addAll(events);
        }
        if (!items.isEmpty()) {
            // The arguments go in as (o2, o1), so the order is the reverse of what compareLongs
            // gives for (o1, o2).
            Collections.sort(items, new Comparator<Stock2.DateGroup>() {
                @Override
                public int compare(Stock2.DateGroup o1, Stock2.DateGroup o2) {
                    return CommonUtils.compareLongs(o2.date, o1.date);
                }
            });
        }
        // Notifies only after sorting, so rows bind in their final order.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof DateGroupHolder) {
            DateGroupHolder itemHolder = (DateGroupHolder) holder;
            itemHolder.bind(items.get(position));
        }
    }

    @Override
    public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        return new DateGroupHolder(inflater.inflate(ResourceIds.dateGroupItem, parent, false));
    }

    /**
     * One grid cell: a date label over a nested list of price rows.
     */
    private static class DateGroupHolder extends GridAdapter.ItemHolder {

        private TextView dateView;

        private UPAdapterListView listView;

        private PriceListAdapter adapter;

        public DateGroupHolder(View view) {
            super(view);
            dateView = view.findViewById(IdRes.dateText);
            listView = view.findViewById(IdRes.priceList);
            // Each holder creates its own nested adapter once and keeps it through recycling; bind
            // only swaps its contents.
            adapter = new PriceListAdapter();
            listView.setAdapter(adapter);
        }

        public void bind(Stock2.DateGroup group) {
            if (group == null) {
                return;
            }
            // "-" stays when the parsed value is zero or negative, so an unparseable date shows a
            // dash rather than a formatted value.
            String date = "-";
            long dateValue = CommonUtils.parseDateToMillis(group.date);
            if (dateValue > 0L) {
                // DateFormat.format accepts a Number, so the long millisecond value is boxed and
                // formatted directly.
                date = dateFormat.format(dateValue);
            }
            dateView.setText(date);
            adapter.setItems(group.prices);
        }
    }

    /**
     * Nested list adapter for one group's prices. It shows at most four items.
     */
    public static class PriceListAdapter extends UPAdapterListView.ListAdapter {

        private List<Stock2.PriceItem> items = new ArrayList<Stock2.PriceItem>();

        public PriceListAdapter() {
        }

        public void setItems(List<Stock2.PriceItem> priceItems) {
            items.clear();
            if (priceItems != null) {
                int size = priceItems.size();
                // Example: six prices become subList(0, 4), the first four; three prices are kept
                // as they are. addAll copies the elements, so the sublist view is not held past
                // this call.
                if (size > 4) {
                    priceItems = priceItems.subList(0, 4);
                }
                items.addAll(priceItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ListHolder holder, int position) {
            // A direct cast, sound because onCreateViewHolder here only ever creates
            // PriceItemHolder.
            PriceItemHolder itemHolder = (PriceItemHolder) holder;
            itemHolder.bind(items.get(position));
        }

        @Override
        public UPAdapterListView.ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            return new PriceItemHolder(inflater.inflate(ResourceIds.priceItem, parent, false));
        }

    }

    private static class PriceItemHolder extends UPAdapterListView.ListHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView priceView;

        /**
         * Remembered for onClick; stays null until a non-null item is bound.
         */
        private Stock2.PriceItem item;

        public PriceItemHolder(View view) {
            super(view);
            nameView = view.findViewById(IdRes.priceName);
            priceView = view.findViewById(IdRes.priceChange);
            view.setOnClickListener(this);
        }

        public void bind(Stock2.PriceItem item) {
            // A null item returns early and leaves the texts and stored item from the previous
            // bind.
            if (item == null) {
                return;
            }

            this.item = item;

            Context context = itemView.getContext();
            nameView.setText(item.name);
            // The text uses changeRate divided by 100, while the color is picked from the
            // undivided value.
            priceView.setText(NumberFormatter.formatNumber(item.changeRate / 100, true));
            priceView.setTextColor(QuoteColorUtil.getColorByValue(context, item.changeRate));
        }

        @Override
        public void onClick(View v) {
            // A tap before any non-null bind does nothing.
            if (item != null) {
                StockQuote stock = new StockQuote(item.market, item.code);
                stock.name = item.name;
                MarketNavigator.openStockSingle(v.getContext(), stock);
            }
        }
    }


}
