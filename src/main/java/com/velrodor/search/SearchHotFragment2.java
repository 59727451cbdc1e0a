/*
 * Shows a ranked list of up to ten stocks from a theme rank query, fills each row's change value
 * through a second quote request, and lets the user open a stock or add it to or remove it from
 * the optional list. A successful rank result refills items, and refreshView then either shows the
 * empty state or requests quotes and shows the list. Quote responses go into quoteCache, keyed by
 * set code and code, and bind reads that cache, so a row shows "--" until its quote arrives. Each
 * asynchronous callback returns early when the fragment is not in the foreground.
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
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.library.format.NumberFormatter;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.base.StockInfo2;
import com.velrodor.market.optional.GroupCallback;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索热门Fragment
 */
public class SearchHotFragment2 extends BaseRefreshFragment implements View.OnClickListener {
    /**
     * Rows the adapter shows. Cleared and refilled on each successful rank result, so it holds at
     * most ten entries.
     */
    private List<StockQuote> items = new ArrayList<>();
    /**
     * Latest quote per stock, keyed by UPMarketDataCache.makeKey(setCode, code). Entries are only
     * added here, so a stock keeps its last quote across reloads.
     */
    private SparseArray<StockQuote> quoteCache = new SparseArray<>();

    private ResultItemAdapter adapter;
    /**
     * Created in initView. Every quote request uses id 0, the same id that cancelLoad cancels.
     */
    private QuoteRequester dataLoader;

    /**
     * Made visible only when the rank result held more than ten stocks. Clicking it opens block
     * track.
     */
    private TextView moreTipView;

    private UPEmptyView emptyView;
    private View loadingView;
    private View listContainer;

    @Override
    public int getLayoutId() {
        return SearchLayoutIds.search_hot_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(SearchStringIds.search_hot_title);
    }

    /**
     * Must run before loadData, cancelLoad or any callback, because those use dataLoader and the
     * views assigned here.
     */
    @Override
    public void initView(View view) {
        Context context = getContext();

        dataLoader = new QuoteRequester(context);

        moreTipView = (TextView) view.findViewById(SearchId.search_hot_more);
        moreTipView.setOnClickListener(this);

        emptyView = (UPEmptyView) view.findViewById(SearchId.search_hot_empty_view);
        loadingView = view.findViewById(SearchId.search_hot_loading);
        listContainer = view.findViewById(SearchId.search_hot_content);

        UPAdapterListView listView = (UPAdapterListView) view.findViewById(SearchId.search_hot_list);

        adapter = new ResultItemAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData(int type) {
        // Only type 1 starts a load. Any other value is ignored.
        if (type == 1) {
            loadData();
        }
    }

    @Override
    public void onStopped() {
        // Only the quote request is cancelled here. The rank callback and the favorite callbacks
        // are guarded by isInForeground instead.
        cancelLoad();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == SearchId.search_hot_more) {
            AppRouter.openBlockTrack(view.getContext(), 0);
        }
    }

    private void loadData() {
        // Queries a single group id 0 with the arguments 0 and 12. The stocks are later read from
        // the result's map under key 0.
        SpecialThemeApi.queryRank(getContext(), new int[] { 0 }, 0, 12, new ThemeCallback() {
            @Override
            public void onResult(ThemeResult result) {
                // Drops the result once the fragment has left the foreground, so hidden views are
                // not updated.
                if (!isInForeground()) {
                    return;
                }

                if (result.isSuccess()) {
                    // Hidden first and shown again only when the list gets truncated below.
                    moreTipView.setVisibility(View.GONE);
                    items.clear();
                    Map<Integer, List<StockQuote>> groupedStocks = result.getGroupedStocks();
                    // A null map or a missing group 0 leaves items empty, which makes refreshView
                    // show the empty state.
                    List<StockQuote> stockList = groupedStocks == null ? null : groupedStocks.get(0);
                    if (stockList != null) {
                        // For example, 12 stocks keep positions 0 to 9 and show the more tip.
                        // Exactly 10 stocks are all kept and the tip stays hidden.
                        if (stockList.size() > 10) {
                            stockList = stockList.subList(0, 10);
                            moreTipView.setVisibility(View.VISIBLE);
                        }
                        // subList is a view of the result's list. addAll copies its elements into
                        // items.
                        items.addAll(stockList);
                    }
                    // Notifies before refreshView, so the adapter count matches items before the
                    // list is made visible.
                    adapter.notifyDataSetChanged();
                    refreshView();
                } else {
                    moreTipView.setVisibility(View.GONE);
                    // On failure the network empty view is shown, and its action retries the whole
                    // load.
                    showError();
                }
            }
        });
    }

    private void showError() {
        listContainer.setVisibility(View.GONE);
        // The retry action shows the loading view and runs the rank query again. The third
        // argument is passed as null.
        emptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(SearchStringIds.search_network_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                loadData();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        listContainer.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void refreshView() {
        // Cancels any quote request still in flight before the current items get a new one.
        cancelLoad();

        if (items.isEmpty()) {
            showEmpty();
        } else {
            loadQuotes();
            showContent();
        }
    }

    private void loadQuotes() {
        // One request covers every non-null item, added by set code and code.
        QuoteRequest request = new QuoteRequest();
        request.setSimpleData(true);
        for (StockInfo2 info : items) {
            if (info != null) {
                request.add(info.setCode, info.code);
            }
        }

        // If every item is null, no request is sent, but the list is still shown with "--" change
        // values.
        if (request.getStockCount() == 0) {
            return;
        }

        // Uses request id 0 so that cancelLoad and onStopped can stop it.
        dataLoader.requestStockData(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    // Quotes are read from getIndexList. A null or empty list leaves the rows
                    // unchanged.
                    List<StockQuote> indexList = dataSet.getIndexList();
                    if (indexList == null || indexList.isEmpty()) {
                        return;
                    }
                    for (StockQuote info : indexList) {
                        if (info != null) {
                            // Uses the same key that bind uses to look the quote up.
                            quoteCache.put(UPMarketDataCache.makeKey(info.setCode, info.code), info);
                        }
                    }
                    // Rebinds all rows so they pick up the new change values.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showLoading() {
        listContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        listContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void cancelLoad() {
        dataLoader.cancel(0);
    }

    /**
     * Binds items through ResultItemHolder. Row count follows items directly, so items must change
     * only together with a notify call.
     */
    private class ResultItemAdapter extends UPAdapterListView.Adapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void onBindView(UPAdapterListView.ViewHolder holder, int position) {
            // Holders that are not ResultItemHolder are left unbound.
            if (holder instanceof ResultItemHolder) {
                ((ResultItemHolder) holder).bind(items.get(position), position);
            }
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, so the list view attaches the row itself.
            return new ResultItemHolder(LayoutInflater.from(parent.getContext()).inflate(SearchLayoutIds.search_hot_item, parent, false));
        }
    }

    private class ResultItemHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView rankText;
        private UPAutoSizeTextView nameText;
        private TextView priceText;
        private ImageView favoriteIcon;

        private StockQuote item;
        /**
         * Set in each bind from OptionalStockCache. onClick uses it to choose between remove and
         * add.
         */
        private boolean favorited = false;

        ResultItemHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(SearchId.search_hot_item_rank_icon);
            rankText = (TextView) itemView.findViewById(SearchId.search_hot_item_rank_text);
            nameText = (UPAutoSizeTextView) itemView.findViewById(SearchId.search_hot_item_name);
            priceText = (TextView) itemView.findViewById(SearchId.search_hot_item_change);
            favoriteIcon = (ImageView) itemView.findViewById(SearchId.search_hot_item_optional);

            favoriteIcon.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(StockQuote item, int position) {
            this.item = item;

            Context context = itemView.getContext();

            // Null when the item is null or when no quote has arrived for it yet.
            StockInfo2 info = (item == null ? null : quoteCache.get(UPMarketDataCache.makeKey(item.setCode, item.code)));

            // Positions 0 to 2 get rank icons. From position 3 on the rank is shown as text, so
            // position 3 shows "4".
            if (position < 3) {
                if (position == 0) {
                    icon.setImageResource(SearchDrawableIds.search_hot_rank_1);
                } else if (position == 1) {
                    icon.setImageResource(SearchDrawableIds.search_hot_rank_2);
                } else if (position == 2) {
                    icon.setImageResource(SearchDrawableIds.search_hot_rank_3);
                }
                icon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.GONE);
                rankText.setText(String.valueOf(position + 1));
                rankText.setVisibility(View.VISIBLE);
            }

            String text = item == null ? null : item.name;
            // Falls back to the quote's name when the rank item has none. If both are empty, the
            // row shows "--".
            if (TextUtils.isEmpty(text) && info != null && !TextUtils.isEmpty(info.name)) {
                text = info.name;
            }
            nameText.setText(TextUtils.isEmpty(text) ? "--" : text);

            // With no quote the row shows "--" in the flat color. Otherwise it shows the formatted
            // change, colored by QuoteColorUtil from the same value.
            if (info == null) {
                priceText.setText("--");
                priceText.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                priceText.setText(NumberFormatter.formatChange(info.change));
                priceText.setTextColor(QuoteColorUtil.getColorByValue(context, info.change));
            }

            favorited = item != null && OptionalStockCache.contains(context, item.setCode, item.code);
            if (favorited) {
                favoriteIcon.setImageResource(SearchDrawableIds.search_optional_added);
            } else {
                favoriteIcon.setImageResource(SearchDrawableIds.search_optional_add);
            }
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();

            // A tap on the favorite icon toggles the optional state. A tap anywhere else on the
            // row opens the stock.
            if (view == favoriteIcon) {
                if (item != null) {
                    if (favorited) {
                        removeFavorite(context, item);
                    } else {
                        addFavorite(context, item);
                    }
                }
            } else if (view == itemView) {
                StockInfo2 info = item;
                if (info != null) {
                    AppRouter.openStockInfo(context, info.setCode, info.code);
                }
                // Counted on every row tap, even when item is null and nothing is opened.
                TeachAnalytics.trackCount("syy008");
            }
        }

        private void addFavorite(Context context, StockQuote item) {
            // The icon is not changed here. It updates only when a successful result triggers a
            // rebind, which reads OptionalStockCache again.
            GroupManager.addOptional(context, item.setCode, item.code, item.name, new GroupCallback() {
                @Override
                public void onResult(int aResult) {
                    if (!isInForeground()) {
                        return;
                    }

                    // Result 0 rebinds the rows and shows the success toast. -1 and -2 show
                    // different failure toasts. Any other code shows nothing.
                    if (aResult == 0) {
                        adapter.notifyDataSetChanged();
                        ToastUtil.makeText(context, SearchStringIds.search_optional_add_success, 0).show();
                    } else if (aResult == -1) {
                        ToastUtil.makeText(context, SearchStringIds.search_optional_add_fail, 0).show();
                    } else if (aResult == -2) {
                        ToastUtil.makeText(context, SearchStringIds.search_optional_add_error, 0).show();
                    }
                }
            });
        }

        private void removeFavorite(Context context, StockQuote item) {
            GroupManager.removeOptional(context, item.setCode, item.code, new GroupCallback() {
                @Override
                public void onResult(int aResult) {
                    if (!isInForeground()) {
                        return;
                    }

                    // Every non-zero result shows the failure toast. Only 0 rebinds the rows and
                    // switches to the success message.
                    int stringId = SearchStringIds.search_optional_remove_fail;
                    if (aResult == 0) {
                        adapter.notifyDataSetChanged();
                        stringId = SearchStringIds.search_optional_remove_success;
                    }
                    ToastUtil.makeText(context, stringId, 0).show();
                }
            });
        }
    }
}
