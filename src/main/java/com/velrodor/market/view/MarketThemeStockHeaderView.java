/*
 * Shows the concept sets a stock belongs to as a horizontal row of items, each with a name and a
 * change percent, and lets the user pick one. setData stores the stock. While resumed, reloadItems
 * climbs from the stock's block to its topmost named ancestor, flattens that tree into themeItems,
 * moves the stock's own entry to the front, and then requests quotes for the items. Quote
 * responses fill stockQuotes, and a throttled task redraws the list. The isResumed flag, set by
 * the lifecycle callbacks, gates both loading and redraws. A preference can hide the atlas, and
 * while it is set no quote request is sent.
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

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velrodor.common.RunnableThrottler;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPHScrollView;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.PrefCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股所属概念集头部视图
 */
public class MarketThemeStockHeaderView extends FrameLayout implements View.OnClickListener, LifecycleObserver {
    /**
     * 股票所属概念集点击回调
     */
    public interface ThemeActionListener {
        /**
         * 选中股票
         *
         * @param stock 选中的股票
         */
        void onStockSelected(StockQuote stock);

        /**
         * 概念集头点击
         */
        void onHeaderClick();
    }

    private QuoteRequester quoteRequester;
    private RunnableThrottler throttler;
    private StockAdapter adapter;
    private UPHScrollView scrollView;
    private View tipView;
    private ImageView toggleImage;

    private StockQuote stockData;
    private List<BlockNode<StockSearchItem>> themeItems = new ArrayList<>();
    /**
     * Latest quotes for the items, keyed by UPMarketDataCache.getStockKey(market, code). Entries
     * are only ever added, so after a reload the quotes fetched for earlier items stay in the map.
     */
    private SparseArray<StockQuote> stockQuotes = new SparseArray<>();
    /**
     * The highlighted item. setData resets it to the given stock, and a tap on an item replaces
     * it.
     */
    private StockQuote selectedStock;
    private ThemeActionListener actionListener;
    private boolean isResumed = false;
    /**
     * Posted through the throttler after a quote response. It checks isResumed again because it
     * may run after onPause has been called.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (isResumed) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public MarketThemeStockHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketThemeStockHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        quoteRequester = new QuoteRequester(context, 5000);
        throttler = new RunnableThrottler(1000L);

        LayoutInflater.from(context).inflate(ResourceIds.themeStockHeaderView, this);

        tipView = findViewById(IdRes.themeHeaderTip);
        toggleImage = findViewById(IdRes.themeHeaderToggle);
        toggleImage.setOnClickListener(this);
        scrollView = findViewById(IdRes.themeHeaderScroll);
        UPAdapterListView adapterListView = findViewById(IdRes.themeHeaderList);

        adapter = new StockAdapter();
        adapterListView.setAdapter(adapter);

        findViewById(IdRes.themeHeaderAction).setOnClickListener(this);
    }

    /**
     * Finds the first entry whose data matches both market (compared with setCode) and code, and
     * moves it to index 0. For example, a match at index 3 in [A,B,C,S] gives [S,A,B,C].
     */
    private void moveItemToTop(List<BlockNode<StockSearchItem>> themeItems, int market, String code) {
        int newIndex = -1;
        for (int i = 0; i < themeItems.size(); i++) {
            BlockNode<StockSearchItem> node = themeItems.get(i);
            if (node != null && node.data != null && node.data.setCode == market && TextUtils.equals(node.data.code, code)) {
                newIndex = i;
                break;
            }
        }

        // A value of -1 means no match, and 0 means the entry is already first; in both cases the
        // list is left as it is.
        if (newIndex > 0) {
            BlockNode<StockSearchItem> node = themeItems.remove(newIndex);
            if (node != null) {
                themeItems.add(0, node);
            }
        }
    }

    /**
     * Rebuilds themeItems from stockData. When there is no stock or no block, the list ends up
     * empty and the whole view is hidden. Otherwise the view is shown and quotes are requested.
     */
    private void reloadItems() {
        BlockNode<StockSearchItem> node = null;

        if (stockData != null) {
            node = BlockManager.getBlock(getContext(), stockData.code);
            // Climbs only while the parent exists and has a non-empty name, so node stops at the
            // highest ancestor that still has a name.
            while (node != null) {
                BlockNode<StockSearchItem> parent = node.parent;
                if (parent == null || TextUtils.isEmpty(parent.name)) {
                    break;
                }
                node = parent;
            }

            if (node != null) {
                node = node.copy(null, true);
            }
        }

        themeItems.clear();
        // themeItems was cleared just above, so it holds only what collectAll adds from this node.
        if (node != null) {
            node.collectAll(themeItems);
            // 移动所属股票到最前排列
            if (themeItems.size() > 1) {
                moveItemToTop(themeItems, stockData.market, stockData.code);
            }
        }
        adapter.notifyDataSetChanged();
        if (themeItems.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // 重新请求概念集股票最新行情
            requestStockQuotes();
        }
    }

    /**
     * Does nothing while the atlas is hidden. Items with hasMatch are left out because their cells
     * show a fixed tag instead of a change value. When no stock is left, no request is sent.
     */
    private void requestStockQuotes() {
        Context context = getContext();
        if (PrefCache.isHideThemeAtlas(context)) {
            return;
        }

        // 概念集股票行情
        QuoteRequest request = new QuoteRequest();
        request.setDataTypes(new int[]{7});
        for (BlockNode<StockSearchItem> node : themeItems) {
            if (node != null && node.data != null && !node.data.hasMatch) {
                request.addStock(node.data.setCode, node.data.code);
            }
        }
        if (request.size() == 0) {
            return;
        }

        // Request id 0 is the same id that cancelQuoteRequest cancels, so pausing, toggling or
        // reloading stops this request.
        quoteRequester.requestQuote(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                // A response that arrives after onPause is dropped, so quotes are not stored and
                // no redraw is posted while paused.
                if (!isResumed) {
                    return;
                }
                if (data.isSuccess()) {
                    List<StockQuote> stockQuoteList = data.getIndexList();
                    if (stockQuoteList != null && !stockQuoteList.isEmpty()) {
                        for (StockQuote stock : stockQuoteList) {
                            if (stock != null) {
                                // Stored under the quote's market, while bind looks items up by
                                // setCode. An item only finds its quote when its setCode equals
                                // the quote's market.
                                stockQuotes.put(UPMarketDataCache.getStockKey(stock.market, stock.code), stock);
                            }
                        }
                        throttler.post(refreshTask);
                    }
                }
            }
        });
    }

    private void cancelQuoteRequest() {
        quoteRequester.cancel(0);
    }

    /**
     * Hides the tip and switches the toggle icon to match the stored preference. It is called on
     * every resume, so a change made elsewhere is shown on return.
     */
    private void updateToggleState(Context context) {
        if (PrefCache.isHideThemeAtlas(context)) {
            tipView.setVisibility(GONE);
            toggleImage.setImageResource(ImageIds.themeToggleHidden);
        } else {
            tipView.setVisibility(VISIBLE);
            toggleImage.setImageResource(ImageIds.themeToggleShown);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Flips the hide preference. Showing the atlas fetches quotes at once, and hiding it
        // cancels any request in flight.
        if (v.getId() == IdRes.themeHeaderToggle) {
            if (PrefCache.isHideThemeAtlas(context)) {
                PrefCache.setHideThemeAtlas(context, false);
                requestStockQuotes();
            } else {
                PrefCache.setHideThemeAtlas(context, true);
                cancelQuoteRequest();
            }
            updateToggleState(context);
        } else if (v.getId() == IdRes.themeHeaderAction) {
            if (actionListener != null) {
                actionListener.onHeaderClick();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Cleared before cancelling, so a callback still running sees the paused state.
        isResumed = false;
        cancelQuoteRequest();
    }

    /**
     * The first resume after setData finds the list empty and loads it. Later resumes keep the
     * items and only fetch their quotes again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        isResumed = true;

        updateToggleState(getContext());

        if (themeItems.isEmpty()) {
            reloadItems();
        } else {
            requestStockQuotes();
        }
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        // Has no effect while paused. The next onResume only reloads if the list is empty.
        if (isResumed) {
            cancelQuoteRequest();
            reloadItems();
        }
    }

    /**
     * 设置数据
     *
     * @param data 数据
     */
    public void setData(StockQuote data) {
        // While paused, setData only empties the list. This makes the next onResume run
        // reloadItems for the new stock.
        this.stockData = data;
        this.selectedStock = data;

        if (isResumed) {
            cancelQuoteRequest();
            reloadItems();
        } else {
            themeItems.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置事件监听
     *
     * @param listener 事件监听
     */
    public void setOnActionListener(ThemeActionListener listener) {
        this.actionListener = listener;
    }

    private class StockAdapter extends UPAdapterListView.Adapter {
        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.themeStockHeaderItem, parent, false);
            return new StockViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return themeItems.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((StockViewHolder) holder).bind(themeItems.get(position));
        }
    }

    /**
     * Binds one item and handles taps on it. The item field holds the node from the last bind, so
     * a tap acts on the node currently shown.
     */
    private class StockViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private UPAutoSizeTextView nameView;
        private TextView changeView;
        private BlockNode<StockSearchItem> item;

        StockViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.themeItemName);
            changeView = itemView.findViewById(IdRes.themeItemChange);

            itemView.setId(View.generateViewId());
            itemView.setOnClickListener(this);
        }

        public void bind(BlockNode<StockSearchItem> node) {
            item = node;
            Context context = itemView.getContext();
            StockSearchItem stock = node == null ? null : node.data;
            // Null when the node has no data or no quote has arrived for it yet; the change text
            // then shows "--".
            StockQuote stockQuote = stock == null ? null : stockQuotes.get(UPMarketDataCache.getStockKey(stock.setCode, stock.code));

            String name = CommonUtils.replaceMaskedWords(context, stock == null ? null : stock.name);
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            // Newly matched items show a tag in the rise color on a tag background instead of a
            // change. The other branch clears that background, because views are reused.
            if (stock != null && stock.hasMatch) {
                changeView.setText("新挖掘");
                changeView.setTextColor(QuoteColorUtil.getUpColor(context));
                changeView.setBackgroundResource(ImageIds.themeNewTagBackground);
            } else {
                if (stockQuote == null) {
                    changeView.setText("--");
                    changeView.setTextColor(QuoteColorUtil.getFlatColor(context));
                } else {
                    changeView.setText(MarketFormatter.formatChangePercent(stockQuote.changeRatio, stockQuote.changeRatio));
                    changeView.setTextColor(QuoteColorUtil.getColorByValue(context, stockQuote.changeRatio));
                }
                changeView.setBackground(null);
            }

            // The selected highlight needs a matching market and code and a loaded quote. Without
            // a quote the row stays plain, even when it is the selected one.
            if (selectedStock == null || stock == null || selectedStock.market != stock.setCode ||
                    !TextUtils.equals(selectedStock.code, stock.code) || stockQuote == null) {
                itemView.setBackgroundResource(ImageIds.themeItemBackground);
            } else {
                // Only a change below zero, after the epsilon comparison, uses the fall
                // background. A change of zero or above uses the rise background.
                if (CommonUtils.compareWithEpsilon(stockQuote.changeRatio, 0.0) < 0) {
                    itemView.setBackgroundResource(ImageIds.themeItemSelectedFallBackground);
                } else {
                    itemView.setBackgroundResource(ImageIds.themeItemSelectedRiseBackground);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Builds a new StockQuote from the item and tells the listener. It then redraws the
            // list so the highlight moves, and scrolls the tapped row into view.
            if (item != null && item.data != null) {
                StockSearchItem shItem = item.data;
                selectedStock = new StockQuote(shItem.setCode, shItem.code);
                selectedStock.name = shItem.name;
                if (actionListener != null) {
                    actionListener.onStockSelected(selectedStock);
                }
                adapter.notifyDataSetChanged();
                scrollView.scrollToView(v, true);
            }
        }
    }
}
