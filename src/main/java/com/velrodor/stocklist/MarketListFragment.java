/*
 * Shows one stock's detail list in a recycler view that joins a one-row header, an event list of
 * related stocks and a one-row panel with a theme title and chart overlays. Three separate
 * requests fill it: the ext-line quote request feeds the event list, the chart request feeds the
 * panel's overlays, and the theme query feeds the panel's title and link. Each callback is ignored
 * unless the fragment is in the foreground, and each load returns early when stockData is null.
 * loadData(1) loads only while the event list is empty, and loadData(2) reloads everything while
 * the fragment is in the foreground.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.chart.ChartApi;
import com.velrodor.common.chart.ChartCallback;
import com.velrodor.common.chart.ChartData;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.market.view.MarketMainProductsView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.event.EventListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MarketListFragment extends BaseTabFragment {
    /**
     * Stocks kept from the last successful ext-line response; it is cleared and refilled on each
     * one and then handed to the event list adapter.
     */
    private List<Stock2> items = new ArrayList<>();

    private UPPullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private NewsAdapter infoAdapter;
    private EventListAdapter listAdapter;

    /**
     * The quote is passed to setStockData; the load methods read stockData and return early when
     * it is null.
     */
    public static MarketListFragment newInstance(StockQuote quote) {
        MarketListFragment fragment = new MarketListFragment();
        fragment.setStockData(quote);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.market_list_fragment;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();

        refreshLayout = view.findViewById(IdRes.list_refresh_view);
        refreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = refreshLayout.getRefreshableView();
        emptyView = view.findViewById(IdRes.list_empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adapters are joined in order: header, events, panel. Both fields are assigned inside
        // this call, so listAdapter exists before setFragmentManager below, and it receives
        // stockData as it stands when the view is built.
        recyclerView.setAdapter(new ConcatAdapter(new PlaceholderAdapter(), listAdapter = new EventListAdapter(stockData), infoAdapter = new NewsAdapter()));
        listAdapter.setFragmentManager(getChildFragmentManager());
    }

    @Override
    public void loadData(int type) {
        if (type == 1) {
            // A non-empty event list means data is already shown, so a type-1 load is skipped;
            // only the event adapter is counted, not the header or panel rows.
            if (listAdapter.getItemCount() == 0) {
                loadProductList();
                loadStockInfo();
                loadNews();
            }
        } else if (type == 2) {
            // A type-2 load is ignored while the fragment is in the background.
            if (!isInForeground()) {
                return;
            }

            loadProductList();
            loadStockInfo();
            loadNews();
        }
    }

    @Override
    public void onStopped() {
    }

    /**
     * Fetches ext data for the current stock and rebuilds items. In each ext group with more than
     * one quote item, the first item whose code equals the stock's own code is removed and the
     * group is then reversed. Example: items A, X, B for stock X become B, A.
     */
    private void loadProductList() {
        StockInfo2 marketInfo = stockData;
        if (marketInfo == null) {
            return;
        }
        QuoteRequest request = new QuoteRequest(marketInfo.marketId, marketInfo.code);

        KLineApi.requestExtData(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                if (!isInForeground()) {
                    return;
                }
                if (data.isSuccess()) {
                    items.clear();
                    List<Stock2> stocks = data.getExtLines();
                    if (stocks != null && !stocks.isEmpty()) {
                        for (Stock2 stock : stocks) {
                            // Null stocks and stocks without ext groups are left out of items
                            // entirely.
                            if (stock == null) {
                                continue;
                            }
                            List<Stock2.QuoteExt> groupItems = stock.extGroups;
                            if (groupItems == null || groupItems.isEmpty()) {
                                continue;
                            }
                            for (Stock2.QuoteExt item : stock.extGroups) {
                                if (item == null) {
                                    continue;
                                }
                                List<Stock2.QuoteItem> quoteItems = item.items;
                                // Groups with zero or one item stay as they are, so a lone item
                                // that matches the stock's code remains.
                                if (quoteItems != null && quoteItems.size() > 1) {
                                    // 去掉与当前股票相同的一项后倒序
                                    Iterator<Stock2.QuoteItem> iterator = item.items.iterator();
                                    while (iterator.hasNext()) {
                                        if (TextUtils.equals(stock.code, iterator.next().code)) {
                                            iterator.remove();
                                            // Only the first match is removed; any later item with
                                            // the same code stays.
                                            break;
                                        }
                                    }
                                    // Reverses the response's own list in place, and the stock
                                    // added below carries that changed list.
                                    Collections.reverse(item.items);
                                }
                            }
                            items.add(stock);
                        }
                    }

                    // A success with no usable stocks still passes an empty list, which clears the
                    // old rows.
                    listAdapter.setItems(items);
                }
                // The content is shown and the pull ended after every foreground response, whether
                // or not it succeeded.
                showContent();
                refreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Requests chart data for the stock; only data for which isRoot is true reaches the panel,
     * otherwise the panel keeps its earlier quote.
     */
    private void loadNews() {
        if (stockData == null) {
            return;
        }

        Context context = getContext();
        StockInfo2 marketInfo = stockData;
        ChartApi.requestChart(context, marketInfo.marketId, marketInfo.code, new ChartCallback() {
            @Override
            public void onResult(ChartData data) {
                if (!isInForeground()) {
                    return;
                }
                if (data.isRoot()) {
                    infoAdapter.setQuote(data);
                }
            }
        });
    }

    /**
     * Queries theme data for this single stock with a fixed type array; a success replaces the
     * panel's theme list.
     */
    private void loadStockInfo() {
        if (stockData == null) {
            return;
        }
        List<StockQuote> quotes = new ArrayList<>();
        quotes.add(new StockQuote(stockData.marketId, stockData.code));
        SpecialThemeApi.queryStocks(getContext(), null, quotes, new int[]{7}, new ThemeCallback() {
            @Override
            public void onResult(ThemeResult result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    infoAdapter.setItems(result.getStockList());
                }
            }
        });
    }

    /**
     * Shows the list and hides the empty view; nothing here ever makes the empty view visible.
     */
    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Always has one row; it stores the theme list and the chart quote and hands both to that
     * single holder on every bind, so each setter redraws the whole row.
     */
    private static class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ThemeStock> items = new ArrayList<>();
        private ChartData quote = null;

        public void setQuote(ChartData quote) {
            this.quote = quote;
            notifyDataSetChanged();
        }

        /**
         * Copies into its own list, so later changes to the caller's list do not reach it; null
         * just clears the list.
         */
        public void setItems(List<ThemeStock> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewsHolder newsHolder = (NewsHolder) holder;
            newsHolder.bind(items, quote);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_list_products_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * Only the first theme stock is used: its detail link controls the more button and its title
     * controls the heading.
     */
    private static class NewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View moreView;
        private TextView titleView;
        private MarketMainProductsView productsView;

        private String linkUrl;

        public NewsHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(IdRes.products_more);
            titleView = itemView.findViewById(IdRes.products_title);
            productsView = itemView.findViewById(IdRes.main_products_view);

            moreView.setOnClickListener(this);
        }

        public void bind(List<ThemeStock> stocks, ChartData quote) {
            // Link and title are reset on every bind, so a reused holder does not keep values from
            // earlier data.
            linkUrl = null;
            String title = null;
            // An empty list or a null first entry hides both the more button and the title.
            if (!stocks.isEmpty()) {
                ThemeStock stock = stocks.get(0);
                if (stock != null) {
                    linkUrl = stock.detailUrl;
                    if (!TextUtils.isEmpty(stock.title)) {
                        title = stock.title;
                    }
                }
            }

            if (TextUtils.isEmpty(linkUrl)) {
                moreView.setVisibility(View.GONE);
            } else {
                moreView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }

            // Without chart data the products view gets level 0 and no overlays.
            if (quote == null) {
                productsView.setData(0, null);
            } else {
                productsView.setData(quote.getLevel(), quote.getOverlays());
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the stored link only when the click comes from the more button and a non-empty
            // link was bound.
            if (v.getId() == IdRes.products_more && !TextUtils.isEmpty(linkUrl)) {
                UrlSchemeUtils.startUrl(itemView.getContext(), linkUrl);
            }
        }
    }

    /**
     * Holds the header row; it has nothing to bind.
     */
    private static class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Always supplies one fixed header row at the top of the joined list, with an empty bind.
     */
    private static class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public PlaceholderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaceholderHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_list_header_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
