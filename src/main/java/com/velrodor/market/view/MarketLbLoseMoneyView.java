/*
 * Shows a short ranked stock list, at most four rows, with name, code, change ratio, net amount
 * and a theme title per row. Loading runs in two stages: loadStocks fetches the ranked rows
 * through dataRequest, and on a non-empty success calls loadQuotes, which asks KLineApi for quotes
 * of those codes and stores them in quotesByKey. Rows look up their quote at bind time, so they
 * show "--" until quotes arrive. onStop starts a load and onStart cancels it; every response is
 * dropped while lifeCycle.isValid() is false, so setLifeCycle must run before any response
 * arrives. Theme taps open login, an auth URL or a theme dialog.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.callback.LifecycleOwner;
import com.velrodor.common.callback.Validatable;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.region.ThemeStockListDialog;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MarketLbLoseMoneyView extends FrameLayout implements LifecycleOwner, View.OnClickListener {
    /**
     * Set by the parent through setLifeCycle; checked on every response and used by theme taps to
     * reach a fragment manager.
     */
    private Validatable lifeCycle;

    private View listContainer;
    private View errorView;
    private View tipView;
    private View moreButton;
    private ImageView errorIcon;
    private TextView errorText;

    private StockAdapter adapter;
    /**
     * Rows from the last successful ranked load; the adapter reads it directly for count and
     * order.
     */
    private List<Stock2> stocks = new ArrayList<>();
    /**
     * Quotes keyed by UPMarketDataCache.getStockKey; cleared and refilled only on a successful
     * quote reply, so a stock missing from the reply shows "--".
     */
    private SparseArray<Stock2> quotesByKey = new SparseArray<>();

    /**
     * Requests go through it with id 0, the same id cancelRequest cancels.
     */
    private QuoteRequester dataRequest;

    public MarketLbLoseMoneyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketLbLoseMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        dataRequest = new QuoteRequester(context, 15000);

        LayoutInflater.from(context).inflate(ResourceIds.market_lb_lose_money_view, this);

        listContainer = findViewById(IdRes.market_lb_lose_money_content);
        errorView = findViewById(IdRes.market_lb_lose_money_error);
        tipView = findViewById(IdRes.market_lb_lose_money_tip);

        UPAdapterListView listView = listContainer.findViewById(IdRes.market_lb_lose_money_list);
        adapter = new StockAdapter();
        listView.setAdapter(adapter);

        moreButton = listContainer.findViewById(IdRes.market_lb_lose_money_more);
        // Sits inside listContainer, so it is hidden with the list in the empty and error states.
        moreButton.setOnClickListener(this);

        // One icon and text pair serves both the empty and error states; only the text differs.
        errorIcon = errorView.findViewById(IdRes.error_icon);
        errorText = errorView.findViewById(IdRes.error_text);
    }

    @Override
    public void onStart() {
        // Cancels only the ranked request; a quote request already sent through KLineApi still
        // replies, gated by isValid.
        cancelRequest();
    }

    @Override
    public void onStop() {
        // Each onStop starts a fresh ranked request; the parent triggers this on tab switches and
        // in destroy.
        loadStocks();
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (v.getId() == IdRes.market_lb_lose_money_more) {
            AppRouter.openEarnEffect(context);
        }
    }

    @Override
    public void setLifeCycle(Validatable lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    private void loadQuotes() {
        // Called only after a non-empty ranked reply, but returns early anyway when no codes
        // exist; old quotes stay in quotesByKey.
        if (stocks.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setCategory(1);
        request.setSubType(14);
        request.setMarketId(0);
        for (Stock2 stock : stocks) {
            // Uses the same setCode and code pair that bind uses for its lookup key.
            request.addStock(stock.setCode, stock.code);
        }
        request.setFields(new int[]{2, 4, 29, 86});
        KLineApi.requestQuotes(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Responses after the host leaves the foreground are ignored, leaving earlier
                // quotes in place.
                if (!lifeCycle.isValid()) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    // Clearing only on success keeps the previous quotes visible when a request
                    // fails.
                    quotesByKey.clear();
                    List<Stock2> list = dataSet.getQuoteList();
                    if (list != null && !list.isEmpty()) {
                        for (Stock2 item : list) {
                            if (item != null) {
                                // Null items are skipped; the key matches the one bind computes.
                                quotesByKey.put(UPMarketDataCache.getStockKey(item.setCode, item.code), item);
                            }
                        }
                    }
                    // Rebinds all rows so each picks up its new quote.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showList() {
        listContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        listContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorIcon.setImageResource(ImageIds.ic_state_empty);
        errorText.setText(InfoStrings.market_lb_lose_money_empty);
        tipView.setVisibility(View.GONE);
    }

    private void showError() {
        listContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorIcon.setImageResource(ImageIds.ic_state_empty);
        errorText.setText(InfoStrings.load_error);
        tipView.setVisibility(View.GONE);
    }

    private void loadStocks() {
        QuoteRequest request = new QuoteRequest();
        request.setCategory(1);
        request.setSubType(14);
        request.setMarketId(0);
        // Asks for four rows starting at index 0.
        request.setRankType(70);
        request.setSortType(2);
        request.setStartIndex(0);
        request.setCount(4);
        // Request id 0 is what cancelRequest cancels.
        dataRequest.request(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!lifeCycle.isValid()) {
                    return;
                }

                if (dataSet.isSuccessful()) {
                    // On success the list is replaced outright, even by an empty reply.
                    stocks.clear();
                    List<Stock2> list = dataSet.getStock2List();
                    boolean hasMore = false;
                    if (list != null && !list.isEmpty()) {
                        stocks.addAll(list);
                        // The more button shows whenever any row arrived and hides on an empty
                        // reply.
                        hasMore = true;
                    }
                    adapter.notifyDataSetChanged();
                    if (hasMore) {
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        moreButton.setVisibility(View.GONE);
                    }

                    // An empty success shows the empty state; otherwise the list shows and quotes
                    // are requested. With 3 rows returned, three rows appear with "--" for change
                    // and amount until the quote reply fills quotesByKey.
                    if (stocks.isEmpty()) {
                        showEmpty();
                    } else {
                        showList();
                        loadQuotes();
                    }
                } else if (stocks.isEmpty()) {
                    // Reached only on failure with nothing loaded before; a failure after an
                    // earlier success leaves the old rows on screen.
                    showError();
                }
            }
        });
    }

    private void cancelRequest() {
        dataRequest.cancel(0);
    }

    /**
     * Row count and order follow the outer stocks list exactly.
     */
    private class StockAdapter extends UPAdapterListView.Adapter {
        @Override
        public int getItemCount() {
            return stocks.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false gives the row layout params from the parent while
            // leaving attachment to the list.
            return new StockViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_lb_lose_money_item, parent, false));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((StockViewHolder) holder).bind(stocks.get(position));
        }
    }

    private class StockViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private UPAutoSizeTextView nameView;
        private TextView codeView;
        private TextView changeView;
        private TextView amountView;
        private TextView themeView;

        private Stock2 stock;

        StockViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.market_lb_lose_money_item_name);
            codeView = itemView.findViewById(IdRes.market_lb_lose_money_item_code);
            changeView = itemView.findViewById(IdRes.market_lb_lose_money_item_change);
            amountView = itemView.findViewById(IdRes.market_lb_lose_money_item_amount);
            themeView = itemView.findViewById(IdRes.market_lb_lose_money_item_theme);

            itemView.setOnClickListener(this);
            themeView.setOnClickListener(this);
        }

        void bind(Stock2 item) {
            stock = item;

            Context context = itemView.getContext();
            // A null item or a stock without a stored quote gives a null quote, so every quote
            // field below falls back to "--".
            Stock2 quote = item == null ? null : quotesByKey.get(UPMarketDataCache.getStockKey(item.setCode, item.code));
            String name = quote == null ? null : quote.name;
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            String code = item == null ? null : item.code;
            codeView.setText(TextUtils.isEmpty(code) ? "--" : code);

            if (quote != null) {
                changeView.setText(MarketFormatter.formatPercent(quote.changeRatio, quote.changeRatio));
                changeView.setTextColor(QuoteColorUtil.getColorByValue(context, quote.changeRatio));
            } else {
                changeView.setText("--");
                changeView.setTextColor(QuoteColorUtil.getFlatColor(context));
            }

            if (quote != null) {
                amountView.setText(NumberFormatter.formatValue(quote.netAmount));
                amountView.setTextColor(QuoteColorUtil.getColorByValue(context, quote.netAmount));
            } else {
                amountView.setText("--");
                amountView.setTextColor(QuoteColorUtil.getFlatColor(context));
            }

            // Only the first quote item's title is used as the theme.
            Stock2.QuoteItem targetItem = null;
            List<Stock2.QuoteItem> items = quote == null ? null : quote.quoteItems;
            if (items != null && !items.isEmpty()) {
                targetItem = quote.quoteItems.get(0);
            }
            // Without any of AUTH_IDS the theme is masked as "****" but the tag still holds the
            // stock, so a tap reaches onClick; with rights but no title the tag is null and a tap
            // does nothing.
            if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                themeView.setTag(item);
                themeView.setText("****");
            } else if (targetItem == null || TextUtils.isEmpty(targetItem.title)) {
                themeView.setTag(null);
                themeView.setText("--");
            } else {
                themeView.setTag(item);
                themeView.setText(targetItem.title);
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // A row tap opens stock info for the stock from the last bind; a null stock is
            // ignored.
            if (v == itemView) {
                Stock2 stock = this.stock;
                if (stock != null) {
                    AppRouter.openStockInfo(context, stock.setCode, stock.code);
                }
            } else if (v == themeView) {
                Stock2 stock = (Stock2) v.getTag();
                if (stock != null) {
                    StockQuote quote = new StockQuote(stock.setCode, stock.code);
                    // Users who are not logged in go to login first, before any rights check.
                    if (UserManager.getUser(context) == null) {
                        AppRouter.openLogin(context);
                    } else {
                        Validatable liveCycle = lifeCycle;
                        // The dialog needs the parent's fragment manager, so with any other parent
                        // the tap does nothing.
                        if (liveCycle instanceof MarketLbEffectView) {
                            FragmentManager fm = ((MarketLbEffectView) liveCycle).getFragmentManager();
                            if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                                // Users without rights open the URL from getAuthAccountOrDefault,
                                // with the AppRouter.buildTqlqUrl result as the default.
                                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.AUTH_IDS, AppRouter.buildTqlqUrl("38")));
                            } else {
                                openDetail(quote, fm);
                            }
                        }
                    }
                }
            }
        }

        /**
         * The tapped stock becomes the dialog's theme, shown through the host fragment's child
         * fragment manager.
         */
        private void openDetail(final StockQuote quote, final FragmentManager fm) {
            ThemeStockListDialog dialog = new ThemeStockListDialog();
            dialog.setTheme(quote);
            dialog.showDialog(fm);
        }
    }
}
