/*
 * Shows a small grid of stock tiles, each with a name and a percentage change, and keeps those
 * percentages current. requestTickData fetches a sorted list through KLineApi and hands it to
 * TickStockAdapter. subscribeQuotes then starts monitor 0 on the QuoteRequester for the same
 * codes. Pushed quotes land in quoteMap, and each tile's bind prefers that entry over the list
 * item. Both response callbacks return early while the active flag is false, and the lifecycle
 * methods set that flag and start or stop the requests.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;

public class MarketTSTCKView extends FrameLayout implements View.OnClickListener, Presenter<BaseRefreshFragment> {
    private UPAdapterGridView gridView;
    private QuoteRequester requester;
    private TickStockAdapter adapter;
    /**
     * Latest pushed quote per stock, keyed by UPMarketDataCache.generateKey(setCode, code); only
     * the monitor callback writes it and only TickStockHolder.bind reads it.
     */
    private SparseArray<StockQuote> quoteMap = new SparseArray<>();
    /**
     * Checked first in both response callbacks; while it is false, a late reply leaves the adapter
     * and quoteMap untouched.
     */
    private boolean active = false;

    public MarketTSTCKView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketTSTCKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's views as children of this
        // frame, so the findViewById calls below can resolve them.
        LayoutInflater.from(getContext()).inflate(ResourceIds.marketTstckView, this);
        findViewById(IdRes.tstckMoreView).setOnClickListener(this);
        gridView = findViewById(IdRes.tstckGridView);
        adapter = new TickStockAdapter();
        gridView.setAdapter(adapter);

        // One requester serves the whole view; monitor id 0 is the only slot this class starts or
        // stops on it.
        requester = new QuoteRequester(context, 20000);
    }

    private void requestTickData() {
        // Stopping monitor 0 first means a new subscription never runs beside an old one, since
        // subscribeQuotes reuses the same id.
        cancelRequest();
        QuoteRequest request = new QuoteRequest();
        request.setType(123);
        request.setSortColumn(4);
        request.setSortOrder(1);
        request.setWantNum(2);
        KLineApi.request(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!active) {
                    return;
                }
                // On failure or a null list the tiles stay as they were, but the monitor stopped
                // above is not restarted.
                if (dataSet.isSuccessful()) {
                    List<StockQuote> list = dataSet.getDataList();
                    if (list != null) {
                        adapter.setItems(list);
                        subscribeQuotes(list);
                    }
                }
            }
        });
    }

    /**
     * Puts the setCode and code of each non-null stock into one request and monitors it under id
     * 0. Two stocks give a request of size 2; a list holding only nulls gives size 0, and no
     * monitor starts.
     */
    private void subscribeQuotes(List<StockQuote> list) {
        QuoteRequest request = new QuoteRequest();
        for (StockInfo2 stock : list) {
            if (stock != null) {
                request.add(stock.setCode, stock.code);
            }
        }
        if (request.size() == 0) {
            return;
        }
        requester.startMonitor(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!active) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    List<StockQuote> list = dataSet.getDataList();
                    if (list != null && !list.isEmpty()) {
                        // Entries overwrite by key, so a later push for the same stock replaces
                        // the earlier one; the full notify then rebinds every tile, and each tile
                        // re-reads quoteMap.
                        for (StockInfo2 quote : list) {
                            if (quote != null) {
                                // The list is typed as StockQuote, so this cast only restores the
                                // element type after iterating it as StockInfo2.
                                quoteMap.put(UPMarketDataCache.generateKey(quote.setCode, quote.code), (StockQuote) quote);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Only monitor 0 is stopped; a one-shot KLineApi reply still in flight is filtered by the
     * active flag instead.
     */
    private void cancelRequest() {
        requester.stopMonitor(0);
    }

    @Override
    public void init(BaseRefreshFragment fragment) {
    }

    @Override
    public void start() {
        cancelRequest();
        active = false;
    }

    @Override
    public void stop() {
        active = true;
        requestTickData();
    }

    @Override
    public void destroy() {
        if (active) {
            requestTickData();
        }
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        int id = view.getId();
        if (id == IdRes.tstckMoreView) {
            AppRouter.openBlockTrack(context, 0);
        }
    }

    private class TickStockHolder extends GridAdapter.ItemHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView valueView;

        private StockQuote tick;

        public TickStockHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.tstckItemName);
            valueView = itemView.findViewById(IdRes.tstckItemValue);
            itemView.setOnClickListener(this);
        }

        /**
         * The name always comes from the list item. The percentage, its colour and the background
         * come from quoteMap's entry for the same key when there is one, else from the list item.
         */
        public void bind(StockQuote stock) {
            if (stock == null) {
                return;
            }
            // 优先使用刷新后的行情
            StockQuote quote = null;
            if (quoteMap != null) {
                quote = quoteMap.get(UPMarketDataCache.generateKey(stock.setCode, stock.code));
            }
            if (quote == null) {
                quote = stock;
            }
            // The displayed quote is kept so that a later tap opens the stock whose numbers are on
            // screen.
            tick = quote;
            // Name & Value
            nameView.setText(stock.name);
            valueView.setText(NumberFormatter.formatPercent(quote.changeRatio, true));
            valueView.setTextColor(QuoteColorUtil.getColorByValue(itemView.getContext(), quote.changeRatio));
            // Background
            itemView.setBackground(getTrendDrawable(itemView.getContext(), quote.changeRatio));
        }

        @Override
        public void onClick(View view) {
            if (tick != null) {
                StockInfo2 info = tick;
                // The screen receives a fresh StockQuote carrying only the two codes and the name,
                // not the bound quote object.
                StockQuote quote = new StockQuote(info.setCode, info.code);
                quote.name = tick.name;
                MarketNavigator.openStockSingle(view.getContext(), quote);
            }
        }
    }

    /**
     * Returns the rise background when compareWithEpsilon reports the value above zero, the fall
     * background when below, and the equal background otherwise, so 0.0 gives the equal one.
     * Without a context it returns null.
     */
    public Drawable getTrendDrawable(Context context, double value) {
        if (context == null) {
            return null;
        }
        int res;
        int result = CommonUtils.compareWithEpsilon(value, 0.0);
        if (result > 0) {
            res = ImageIds.quoteRiseBackground;
        } else if (result < 0) {
            res = ImageIds.quoteFallBackground;
        } else {
            res = ImageIds.quoteEqualBackground;
        }
        return ContextCompat.getDrawable(context, res);
    }

    public class TickStockAdapter extends GridAdapter.ItemAdapter {
        private List<StockQuote> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            ((TickStockHolder) holder).bind(items.get(position));
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TickStockHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.marketTstckItem, parent, false));
        }

        /**
         * Copies into its own list, so the caller's list can change without shifting positions.
         * Null or empty input clears the grid, and every call ends with a full notify.
         */
        public void setItems(List<StockQuote> list) {
            items.clear();
            if (list != null && !list.isEmpty()) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }
    }
}
