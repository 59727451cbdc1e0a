/*
 * Shows a ranked list of hot stocks, at most ten rows, with quotes, rank badges and a favorite
 * toggle. loadRanking fetches the ranking and fills stockList; loadQuotes then requests quotes for
 * those stocks and stores them in quoteCache under a stock key. When binding rows, StockAdapter
 * reads both stockList and quoteCache. Content, empty, error and loading views are switched so
 * that only one is visible at a time. Quote requests always use id 0 and are cancelled before each
 * new ranking result, before each quote load and on stop, so at most one quote request is pending.
 */
package com.velrodor.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.lib.format.NumberFormatter;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.TimeInfo;
import com.velrodor.market.optional.GroupCallback;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热门股票：显示热门股票列表（最多十条）
 * Search current hot fragment.
 */
public class SearchHotFragment extends BaseRefreshFragment implements View.OnClickListener {

    private TextView moreView;
    private View contentView;
    private UPEmptyView emptyView;
    private View loadingView;

    /**
     * Holds up to ten ranking entries in rank order; a row's position is its rank minus one.
     */
    private List<TimeInfo> stockList = new ArrayList<>();

    /**
     * Keyed by UPMarketDataCache.getStockKey(setCode, code); bind looks rows up with the same key,
     * so both sides must build it the same way.
     */
    private SparseArray<StockQuote> quoteCache = new SparseArray<>();

    private StockAdapter stockAdapter;

    /**
     * Created in initView; it must exist before any ranking result arrives, because
     * cancelQuoteLoad uses it.
     */
    private QuoteRequester quoteLoader;

    /**
     * Twelve entries are requested so the code can tell whether more than ten exist and the "more"
     * button should show.
     */
    private void loadRanking() {
        final Context context = v0();
        QuoteRequest request = new QuoteRequest();
        request.setMarket(0);
        request.setPageSize(12);
        KLineApi.requestRankList(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    // The pending quote request is cancelled, and the list and cache are cleared,
                    // before refilling, so quotes from an older ranking never attach to new rows.
                    cancelQuoteLoad();
                    moreView.setVisibility(View.GONE);
                    stockList.clear();
                    quoteCache.clear();
                    List<TimeInfo> timeInfoList = dataSet.getPriceItems();
                    if (timeInfoList != null) {
                        // For example, 12 entries are cut to the first 10 and "more" is shown;
                        // exactly 10 are kept with "more" still hidden. addAll copies the
                        // sublist's elements into stockList.
                        if (timeInfoList.size() > 10) {
                            timeInfoList = timeInfoList.subList(0, 10);
                            moreView.setVisibility(View.VISIBLE);
                        }
                        stockList.addAll(timeInfoList);
                    }
                    stockAdapter.notifyDataSetChanged();

                    if (stockList.isEmpty()) {
                        showEmpty();
                    } else {
                        // Rows appear at once with "--" prices, and loadQuotes fills those prices
                        // in when its response arrives.
                        loadQuotes();
                        showContent();
                    }
                } else {
                    // On failure, any list already on screen stays; the error view with retry is
                    // shown only when there is nothing to display.
                    moreView.setVisibility(View.GONE);
                    if (stockList.isEmpty()) {
                        showError();
                    }
                }
            }
        });
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        contentView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showError() {
        contentView.setVisibility(View.GONE);
        // The retry handler switches to the loading view and runs the whole ranking request again.
        emptyView.showWithRetry(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, V0(SearchStrings.request_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadRanking();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels first, so only the latest stock set's quotes are awaited. Null entries are skipped,
     * and if no stock was added no request is sent.
     */
    private void loadQuotes() {
        cancelQuoteLoad();
        if (stockList.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setIncludeAll(true);
        for (TimeInfo info : stockList) {
            if (info != null) {
                request.addStock(info.setCode, info.code);
            }
        }
        if (request.getStockCount() == 0) {
            return;
        }
        quoteLoader.requestQuotes(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                // A failed or empty response leaves the cache as it is, so affected rows keep
                // "--".
                if (dataSet.isSuccess()) {
                    List<StockQuote> quoteList = dataSet.getIndexList();
                    if (quoteList != null && !quoteList.isEmpty()) {
                        for (StockQuote quote : quoteList) {
                            if (quote != null) {
                                // Null quotes are skipped; each stored quote replaces any earlier
                                // one with the same key.
                                quoteCache.put(UPMarketDataCache.getStockKey(quote.setCode, quote.code), quote);
                            }
                        }
                        stockAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Id 0 matches the id passed to requestQuotes, so this stops that one quote request.
     */
    private void cancelQuoteLoad() {
        quoteLoader.cancel(0);
    }

    @Override
    public void loadData(int source) {
        // Only source 1 triggers a ranking load; other values do nothing.
        if (source == 1) {
            loadRanking();
        }
    }

    @Override
    public int getLayoutId() {
        return SearchLayoutIds.search_hot_stock;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(SearchStrings.hot_stock_title);
    }

    /**
     * Stops the quote request. A pending ranking response is still ignored later by its own
     * isInForeground check.
     */
    @Override
    public void onStopped() {
        cancelQuoteLoad();
    }

    @Override
    public void initView(View view) {
        Context context = v0();
        quoteLoader = new QuoteRequester(context);

        moreView = (TextView) view.findViewById(IdRes.more_button);
        moreView.setOnClickListener(this);
        contentView = view.findViewById(IdRes.content_view);
        UPAdapterListView stocksView = (UPAdapterListView) view.findViewById(IdRes.stock_list);
        emptyView = (UPEmptyView) view.findViewById(IdRes.empty_view);
        loadingView = view.findViewById(IdRes.loading_view);

        stockAdapter = new StockAdapter();
        stocksView.setAdapter(stockAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.more_button) {
            AppRouter.navigateToHotStockList(v.getContext());
        }
    }

    /**
     * Reads the outer stockList directly instead of keeping a copy, so every change to that list
     * is followed by notifyDataSetChanged.
     */
    private class StockAdapter extends UPAdapterListView.Adapter {

        @Override
        public int getItemCount() {
            return stockList.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockItemHolder(LayoutInflater.from(parent.getContext()).inflate(SearchLayoutIds.search_hot_stock_item, parent, false));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            // Only StockItemHolder rows are bound; any other holder type is left as it is.
            if (holder instanceof StockItemHolder) {
                ((StockItemHolder) holder).bind(stockList.get(position), position);
            }
        }
    }

    private class StockItemHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private ImageView rankIcon;
        private TextView rankText;
        private UPAutoSizeTextView nameView;
        private TextView priceView;
        private UPAutoSizeTextView changeView;
        private ImageView favoriteIcon;
        private TextView infoView;

        private TimeInfo stock;
        private boolean favorited = false;

        StockItemHolder(View itemView) {
            super(itemView);

            rankIcon = (ImageView) itemView.findViewById(IdRes.rank_icon);
            rankText = (TextView) itemView.findViewById(IdRes.rank_text);
            nameView = (UPAutoSizeTextView) itemView.findViewById(IdRes.stock_name);
            priceView = (TextView) itemView.findViewById(IdRes.stock_price);
            changeView = (UPAutoSizeTextView) itemView.findViewById(IdRes.stock_change);
            favoriteIcon = (ImageView) itemView.findViewById(IdRes.favorite_icon);
            infoView = (TextView) itemView.findViewById(IdRes.stock_desc);

            favoriteIcon.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Positions 0, 1 and 2 get the first, second and third rank images; later rows show text
         * instead, e.g. position 4 shows "5". A null entry gets no quote, and each of its fields
         * falls back to a placeholder.
         */
        void bind(TimeInfo timeInfo, int pos) {
            stock = timeInfo;
            Context context = itemView.getContext();
            StockQuote quote = timeInfo == null ? null : quoteCache.get(UPMarketDataCache.getStockKey(timeInfo.setCode, timeInfo.code));
            if (pos < 3) {
                if (pos == 0) {
                    rankIcon.setImageResource(SearchDrawables.rank_first);
                } else if (pos == 1) {
                    rankIcon.setImageResource(SearchDrawables.rank_second);
                } else if (pos == 2) {
                    rankIcon.setImageResource(SearchDrawables.rank_third);
                }
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
            } else {
                rankIcon.setVisibility(View.GONE);
                rankText.setText(String.valueOf(pos + 1));
                rankText.setVisibility(View.VISIBLE);
            }

            String name = timeInfo == null ? null : timeInfo.name;
            // The name comes from the ranking entry, then from the quote's name, then "--".
            if (TextUtils.isEmpty(name) && quote != null && !TextUtils.isEmpty(quote.name)) {
                name = quote.name;
            }
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            if (quote == null) {
                priceView.setText("--");
                priceView.setTextColor(QuoteColorUtil.getDefaultColor(context));
            } else {
                // The price view shows the quote's change ratio, and its color is chosen from that
                // same value.
                priceView.setText(NumberFormatter.formatRatio(quote.changeRatio));
                priceView.setTextColor(QuoteColorUtil.getColorByValue(context, quote.changeRatio));
            }

            // A missing entry is given -1, so the change view is hidden for it and for any
            // negative change; a change of 0 is still shown.
            int change = timeInfo == null ? -1 : timeInfo.change;
            if (change >= 0) {
                changeView.setText(context.getString(SearchStrings.hot_stock_change, change));
                changeView.setVisibility(View.VISIBLE);
            } else {
                changeView.setVisibility(View.GONE);
            }

            // Re-read from OptionalStockCache on every bind; onClick relies on this value, so a
            // refresh after each add or remove keeps the icon and the toggle direction in step.
            favorited = (timeInfo != null) && OptionalStockCache.isOptional(context, timeInfo.setCode, timeInfo.code);
            if (favorited) {
                favoriteIcon.setImageResource(SearchDrawables.favorite_on);
            } else {
                favoriteIcon.setImageResource(SearchDrawables.favorite_off);
            }

            // An empty description becomes "--" before it is placed into the format string.
            String desc = timeInfo == null ? null : timeInfo.desc;
            desc = TextUtils.isEmpty(desc) ? "--" : desc;
            infoView.setText(context.getString(SearchStrings.hot_stock_desc, desc));
        }

        /**
         * The favorite icon toggles according to the state computed at the last bind. A row tap
         * opens stock detail, and the count is recorded even when no stock is bound.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (v == favoriteIcon) {
                if (stock != null) {
                    if (favorited) {
                        removeFavorite(context, stock);
                    } else {
                        addFavorite(context, stock);
                    }
                }
            } else if (v == itemView) {
                if (stock != null) {
                    AppRouter.navigateToStockDetail(context, stock.setCode, stock.code);
                }
                TeachAnalytics.trackCount("syy006");
            }
        }

        /**
         * Result 0 refreshes the list and confirms; -1 and -2 each show their own message; any
         * other code is silent.
         */
        private void addFavorite(final Context context, TimeInfo timeInfo) {
            GroupManager.add(context, timeInfo.setCode, timeInfo.code, timeInfo.name, new GroupCallback() {
                @Override
                public void onResult(int result) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (result == 0) {
                        stockAdapter.notifyDataSetChanged();
                        ToastUtil.makeText(context, SearchStrings.favorite_add_success, 0).show();
                    } else if (result == -1) {
                        ToastUtil.makeText(context, SearchStrings.favorite_group_not_exists, 0).show();
                    } else if (result == -2) {
                        ToastUtil.makeText(context, SearchStrings.favorite_group_exists, 0).show();
                    }
                }
            });
        }

        private void removeFavorite(final Context context, TimeInfo timeInfo) {
            GroupManager.remove(context, timeInfo.setCode, timeInfo.code, new GroupCallback() {
                @Override
                public void onResult(int result) {
                    if (!isInForeground()) {
                        return;
                    }
                    // Any non-zero result keeps the failure message; only 0 refreshes the list and
                    // switches to the success message.
                    int msgResId = SearchStrings.favorite_remove_failed;
                    if (result == 0) {
                        stockAdapter.notifyDataSetChanged();
                        msgResId = SearchStrings.favorite_remove_success;
                    }
                    ToastUtil.makeText(context, msgResId, 0).show();
                }
            });
        }
    }
}
