/*
 * Bottom dialog that lists a caller-supplied set of stocks, refreshes their prices, sorts and
 * filters them, and reports the tapped stock. The caller fills it through setStocks,
 * setSearchEngine and setStockSelectListener. On resume, onLoadData requests quotes and copies
 * each returned nowPrice into the matching stock. It then sorts a copy in a BackgroundTask and
 * hands the filtered result to StockAdapter. A tab click reloads quotes, while typing is debounced
 * through a Handler and filters the loaded list. stockExtras is filled by filterStocks and read by
 * StockViewHolder to render matched names and codes.
 */
package com.velrodor.sdk.marketui.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.lib.res.ResDimen;
import com.velrodor.sdk.marketui.ResId;
import com.velrodor.sdk.marketui.ResLayout;
import com.velrodor.sdk.marketui.task.BackgroundTask;
import com.velrodor.sdk.marketui.search.StockExtra;
import com.velrodor.sdk.marketui.search.StockFilter;
import com.velrodor.sdk.marketui.util.QuoteUtils;
import com.velrodor.base.ui.widget.BadgeDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 股票列表选择对话框
 */
public class StockSearchDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Built once by createBadgeDrawable and shared by every instance, so its size and theme color
     * come from the first Context that asked for it.
     */
    private static BadgeDrawable badgeDrawable;

    /**
     * Marked with the badge. bind compares it by reference, so it has to be the same object as an
     * element passed to setStocks.
     */
    private Stock2 selectedStock;
    /**
     * Highlighted with the theme color and never reported on click. It is matched by setCode and
     * code through isSameStock.
     */
    private Stock2 currentStock;
    private StockFilter searchEngine;
    private OnStockSelectListener stockSelectListener;

    /**
     * The dialog's own list, replaced with the sorted order after each quote load. The Stock2
     * objects inside are the caller's, so price updates are written onto them.
     */
    private List<Stock2> stocks;
    /**
     * Search results keyed by UPMarketDataCache.getStockKey. Each filterStocks call clears it, so
     * it reflects only the latest keyword.
     */
    private SparseArray<StockExtra> stockExtras;

    private EditText searchEdit;
    private View clearButton;

    private TextView nameSortTab;
    private TextView changeSortTab;

    private RecyclerView listView;
    private View emptyView;
    private View loadingView;

    private StockAdapter adapter;
    private Handler handler;

    private List<TextView> sortTabs = new ArrayList<>();
    /**
     * A tab's Integer tag names its sort field. Tapping the active tab toggles the order between
     * descending and ascending. Tapping another tab switches the field and restarts at descending
     * (2). Either way the icons are redrawn and quotes are reloaded, which re-sorts the list.
     */
    private View.OnClickListener tabClickListener = view -> {
        Integer type = (Integer) view.getTag();
        if (type == null) {
            return;
        }

        int newType = type;
        if (newType == this.sortField) {
            sortOrder = nextSortOrder(this.sortOrder);
        } else {
            sortField = newType;
            sortOrder = 2;
        }
        updateSortTabs();
        reload();
    };

    /**
     * 1 compares nowPrice and 11 compares turnover, matching the tags set on the two tabs.
     */
    private int sortField = 1;
    /**
     * 2 sorts descending, 1 ascending, and 0 makes every pair compare equal.
     */
    private int sortOrder = 2;
    /**
     * Set only once a load has reached the UI while resumed. While it is false, each onResume
     * starts another quote request.
     */
    private boolean dataLoaded = false;

    private String keyword;

    public StockSearchDialog() {
        stocks = new ArrayList<>();
        stockExtras = new SparseArray<>();
    }

    /**
     * Only the tab whose tag equals sortField shows a direction icon; every other tab gets the
     * neutral icon.
     */
    public void updateSortTabs() {
        for (TextView sortTab : sortTabs) {
            Integer tag = (Integer) sortTab.getTag();
            int drawable = ChartDrawables.sort_none;

            if (tag != null && tag == sortField) {
                if (sortOrder == 2) {
                    drawable = ChartDrawables.sort_desc;
                } else if (sortOrder == 1) {
                    drawable = ChartDrawables.sort_asc;
                }
            }
            sortTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        }
    }

    /**
     * The MathUtil.compare result is negated when sortOrder is 2, which reverses the order. A
     * sortField other than 1 or 11 leaves the result at 0. Because Collections.sort is stable, the
     * list then keeps its existing order.
     */
    private Comparator<Stock2> sortComparator = new Comparator<Stock2>() {
        @Override
        public int compare(Stock2 o1, Stock2 o2) {
            if (sortOrder == 0) {
                return 0;
            }

            int result = 0;
            if (sortField == 1) {
                result = MathUtil.compare(o1.nowPrice, o2.nowPrice);
            } else if (sortField == 11) {
                result = MathUtil.compare(o1.turnover, o2.turnover);
            }
            return sortOrder == 2 ? -result : result;
        }
    };

    /**
     * Copies the references into the dialog's own list, so later changes to the caller's list do
     * not affect it; a null list leaves it empty. The change takes effect on the next quote load.
     */
    public void setStocks(List<Stock2> stocks, Stock2 selectedStock, Stock2 currentStock) {
        this.stocks.clear();
        if (stocks != null) {
            this.stocks.addAll(stocks);
        }
        this.selectedStock = selectedStock;
        this.currentStock = currentStock;
    }

    /**
     * 设置搜索引擎.
     *
     * @param searchEngine 搜索引擎
     */
    public void setSearchEngine(StockFilter searchEngine) {
        this.searchEngine = searchEngine;
    }

    public void setStockSelectListener(OnStockSelectListener stockSelectListener) {
        this.stockSelectListener = stockSelectListener;
    }

    @Override
    public int getLayoutId() {
        return ResLayout.stock_select_dialog;
    }

    @Override
    public void onContentViewCreated(View contentView) {
        Context context = getContext();
        // 关闭
        contentView.findViewById(ResId.close).setOnClickListener(this);
        // The tags tie each tab to the sortField value that tabClickListener and updateSortTabs
        // read.
        nameSortTab = contentView.findViewById(ResId.sort_name);
        nameSortTab.setTag(1);
        nameSortTab.setOnClickListener(tabClickListener);
        sortTabs.add(nameSortTab);
        changeSortTab = contentView.findViewById(ResId.sort_change);
        changeSortTab.setTag(11);
        changeSortTab.setOnClickListener(tabClickListener);
        sortTabs.add(changeSortTab);
        updateSortTabs();

        listView = contentView.findViewById(ResId.stock_list);
        emptyView = contentView.findViewById(ResId.empty_view);
        loadingView = contentView.findViewById(ResId.loading_view);

        searchEdit = contentView.findViewById(ResId.search_edit);
        clearButton = contentView.findViewById(ResId.search_clear);

        // This watcher uses handler and adapter, which are assigned later in this method, so the
        // text must not change before the method finishes.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s == null ? null : s.toString();
                // Cancels any pending search, so only the last keystroke within 200 ms triggers
                // filtering. For example, three letters typed quickly run one search 200 ms after
                // the third.
                handler.removeMessages(1);
                // An empty box restores the full list at once, without waiting for the delay.
                if (TextUtils.isEmpty(keyword)) {
                    adapter.setData(filterStocks(null));
                    if (adapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                    }
                    clearButton.setVisibility(View.GONE);
                } else {
                    handler.sendEmptyMessageDelayed(1, 200);
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText(null);
            }
        });

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Filtering runs only while resumed, and a message delivered after pause is
                // dropped. The keyword is read at delivery, so the latest text is used, lowercased
                // with Locale.CHINA.
                if (msg.what == 1 && isResumedState()) {
                    String s = TextUtils.isEmpty(keyword) ? null : keyword.toLowerCase(Locale.CHINA);
                    adapter.setData(filterStocks(s));
                    if (adapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                    }
                }
                return true;
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created here; the watcher, the handler and loadQuotes all call it.
        listView.setAdapter(adapter = new StockAdapter());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResId.close) {
            dismiss();
        }
    }

    @Override
    public void onLoadData() {
        // Loads only while dataLoaded is false, so a completed load is not repeated on later
        // resumes; tab clicks force a new load through reload.
        if (!dataLoaded) {
            loadQuotes();
        }
    }

    @Override
    public void onInvisible() {
    }

    private void reload() {
        // Clearing the flag first means that if this response is dropped while paused, the next
        // resume requests again.
        dataLoaded = false;
        showLoading();
        loadQuotes();
    }

    private void loadQuotes() {
        // With no stocks nothing is requested; the empty view is shown and the load counts as
        // done.
        if (stocks.isEmpty()) {
            adapter.setData(null);
            dataLoaded = true;
            showEmpty();
        } else {
            QuoteRequest request = new QuoteRequest();
            request.setDataTypes(new int[]{7});
            for (Stock2 stock : stocks) {
                // Null entries are left out of the request.
                if (stock != null) {
                    request.addStock(stock.setCode, stock.code);
                }
            }
            KLineApi.requestQuote(getContext(), request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    // A response arriving after pause is ignored entirely, leaving dataLoaded
                    // false so the next resume requests again.
                    if (!isResumedState()) {
                        return;
                    }

                    // Quotes are indexed by stock key, so each stock finds its match in one
                    // lookup. A stock with no returned quote keeps its previous nowPrice. On
                    // failure no price changes, but the list is still sorted and shown.
                    if (dataSet.isSuccess()) {
                        SparseArray<StockQuote> q = new SparseArray<>();
                        List<StockQuote> list = dataSet.getIndexList();
                        if (list != null && !list.isEmpty()) {
                            for (StockQuote quote : list) {
                                if (quote != null) {
                                    q.put(UPMarketDataCache.getStockKey(quote.setCode, quote.code), quote);
                                }
                            }
                        }
                        for (Stock2 stock : stocks) {
                            if (stock != null) {
                                StockInfo2 quote = q.get(UPMarketDataCache.getStockKey(stock.setCode, stock.code));
                                if (quote != null) {
                                    stock.nowPrice = quote.nowPrice;
                                }
                            }
                        }
                    }
                    // Sorts a copy of the stocks list off the main thread, stores it back, then
                    // filters it with the current keyword, lowercased as in the handler.
                    final List<Stock2> sorted = new ArrayList<>(stocks);
                    new BackgroundTask<Void>() {
                        @Override
                        public Void doInBackground() {
                            Collections.sort(sorted, sortComparator);
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void result) {
                            // The sorted order is kept even if the dialog paused in the meantime;
                            // only the UI update and dataLoaded depend on being resumed.
                            stocks.clear();
                            stocks.addAll(sorted);
                            if (isResumedState()) {
                                adapter.setData(filterStocks(TextUtils.isEmpty(keyword) ? null : keyword.toLowerCase(Locale.CHINA)));
                                dataLoaded = true;
                                if (adapter.getItemCount() == 0) {
                                    showEmpty();
                                } else {
                                    showList();
                                }
                            }
                        }
                    }.execute();
                }
            });
        }
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private int nextSortOrder(int sortOrder) {
        return sortOrder == 2 ? 1 : 2;
    }

    /**
     * Returns stocks in the current list order, which is the sorted order after a load. With a
     * non-empty keyword, a stock is kept only if the search engine returned an entry with the same
     * stock key, so searchEngine must be set before then. With no stocks or no results the list
     * comes back empty.
     */
    private List<Stock2> filterStocks(String keyword) {
        List<Stock2> newStocks = new ArrayList<>();
        stockExtras.clear();
        if (!stocks.isEmpty()) {
            if (TextUtils.isEmpty(keyword)) {
                // 如果输入为空，则全部返回
                newStocks.addAll(stocks);
            } else {
                // 调用搜索
                List<StockExtra> extras = searchEngine.search(keyword);
                if (extras != null && !extras.isEmpty()) {
                    for (StockExtra extra : extras) {
                        if (extra != null) {
                            stockExtras.put(UPMarketDataCache.getStockKey(extra.setCode, extra.code), extra);
                        }
                    }
                    for (Stock2 stock : stocks) {
                        if (stock != null && stockExtras.get(UPMarketDataCache.getStockKey(stock.setCode, stock.code)) != null) {
                            newStocks.add(stock);
                        }
                    }
                }
            }
        }
        return newStocks;
    }

    /**
     * Built lazily with resource dimensions and the theme color, and its bounds are set to its
     * intrinsic size once, at creation.
     */
    private Drawable createBadgeDrawable(Context context) {
        if (badgeDrawable == null) {
            Resources resources = context.getResources();
            badgeDrawable = BadgeDrawable.builder().width(resources.getDimensionPixelSize(ResDimen.badge_width))
                    .height(resources.getDimensionPixelSize(ResDimen.badge_height))
                    .fontSize(resources.getDimensionPixelSize(ResDimen.badge_text_size))
                    .textColor(Color.WHITE).buildRoundRect("龙", QuoteUtils.getThemeColor(context), resources.getDimensionPixelSize(ResDimen.badge_radius));
            badgeDrawable.setBounds(0, 0, badgeDrawable.getIntrinsicWidth(), badgeDrawable.getIntrinsicHeight());
        }
        return badgeDrawable;
    }

    /**
     * Two stocks match when both are non-null and share setCode and code; a null on either side
     * never matches.
     */
    private static boolean isSameStock(Stock2 s1, Stock2 s2) {
        return s1 != null && s2 != null && s1.setCode == s2.setCode && TextUtils.equals(s1.code, s2.code);
    }

    private class StockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Stock2> items = new ArrayList<>();

        /**
         * Copies the given items, treating null as empty, and redraws the whole list.
         */
        public void setData(List<Stock2> data) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((StockViewHolder) holder).bind(items.get(position), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResLayout.stock_select_item, parent, false));
        }
    }

    private class StockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView codeView;
        private TextView priceView;
        private TextView changeRateView;
        private TextView turnoverView;

        private Stock2 stock;

        StockViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(ResId.item_name);
            codeView = itemView.findViewById(ResId.item_code);
            priceView = itemView.findViewById(ResId.item_price);
            changeRateView = itemView.findViewById(ResId.item_change_rate);
            turnoverView = itemView.findViewById(ResId.item_turnover);

            itemView.setOnClickListener(this);
        }

        public void bind(Stock2 stock, int position) {
            this.stock = stock;
            Context context = itemView.getContext();
            // The current stock's name and code take the theme color; every other row gets fixed
            // colors.
            boolean isCurrent = stock != null && currentStock != null && StockSearchDialog.isSameStock(stock, currentStock);
            if (isCurrent) {
                nameView.setTextColor(QuoteUtils.getThemeColor(context));
                codeView.setTextColor(QuoteUtils.getThemeColor(context));
            } else {
                nameView.setTextColor(0xff111111);
                codeView.setTextColor(0xff999999);
            }
            // Uses reference equality, so only the exact selectedStock object gets the badge,
            // unlike the key-based match used for currentStock.
            if (stock != null && stock == selectedStock) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, createBadgeDrawable(context), null);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // When the stock matched the latest search, its StockExtra renders the name and code.
            // Otherwise the plain name and code are shown, with "--" for empty values.
            StockExtra extra = stock == null ? null : stockExtras.get(UPMarketDataCache.getStockKey(stock.setCode, stock.code));
            if (extra != null) {
                extra.setNameText(context, nameView);
            } else {
                String name = stock == null ? null : stock.name;
                nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            }
            if (extra != null) {
                extra.setCodeText(context, codeView);
            } else {
                String code = stock == null ? null : stock.code;
                codeView.setText(TextUtils.isEmpty(code) ? "--" : code);
            }
            // Price is colored by the stock's changeRatio, while turnover is colored by the
            // turnover value itself. A null stock shows "--" in each column, and the price and
            // turnover columns use the neutral color.
            if (stock == null) {
                priceView.setText("--");
                priceView.setTextColor(QuoteUtils.getEqualColor(context));
            } else {
                priceView.setText(NumberFormatter.format(stock.nowPrice, true));
                priceView.setTextColor(QuoteUtils.getChangeColor(context, stock.changeRatio));
            }
            if (stock == null) {
                changeRateView.setText("--");
            } else {
                changeRateView.setText(NumberFormatter.formatRate(stock.changeRatio, true));
            }
            if (stock == null) {
                turnoverView.setText("--");
                turnoverView.setTextColor(QuoteUtils.getEqualColor(context));
            } else {
                turnoverView.setText(NumberFormatter.format(stock.turnover, true));
                turnoverView.setTextColor(QuoteUtils.getChangeColor(context, stock.turnover));
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the current stock or a null row only closes the dialog; any other stock is
            // reported to the listener first.
            if (v == itemView) {
                if (stock != null && !isSameStock(currentStock, stock)) {
                    if (stockSelectListener != null) {
                        stockSelectListener.onStockSelected(stock);
                    }
                }
                dismiss();
            }
        }
    }

    public interface OnStockSelectListener {
        void onStockSelected(Stock2 stock);
    }
}
