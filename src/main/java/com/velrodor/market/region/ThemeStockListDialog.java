/*
 * Shows an 80%-wide dialog listing one theme's stocks, each row with its change ratio, a limit-up
 * or limit-down tag and its theme text. The caller sets the theme with setTheme before showDialog.
 * onResumed then requests the name if it is missing and, while the list is empty, the stock group.
 * A successful group response fills mStocks and starts two independent requests whose results land
 * in mQuotes and mIndicators, keyed by UPMarketDataCache.getKey; the quote response also reorders
 * mStocks by change ratio. The view holders read these three shared collections on each bind, and
 * onDismiss clears them all.
 */
package com.velrodor.market.region;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velrodor.common.BaseDialogFragment;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.LbStockGroup;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.MathUtil;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 题材个股名称列表对话框
 */
public class ThemeStockListDialog extends BaseDialogFragment implements View.OnClickListener, Comparator<LbStockGroup.GroupItem> {

    /**
     * Held only in this field, not in the arguments, and cleared by onDismiss. updateTitle,
     * onResumed, onClick and loadStocks each check it for null first.
     */
    private StockQuote mTheme;
    private TextView mTitleView;
    private View mListContainer;
    private UPEmptyView mEmptyView;
    private View mLoadingView;

    /**
     * mStocks is both the adapter's data and its display order.
     */
    private StockAdapter mStockAdapter;
    private List<LbStockGroup.GroupItem> mStocks = new ArrayList<>();
    /**
     * Both maps hold the latest response, keyed by UPMarketDataCache.getKey(setCode, code). A row
     * therefore finds its data from its own codes, whatever position sorting gives it.
     */
    private SparseArray<StockQuote> mQuotes = new SparseArray<>();
    private SparseArray<MinuteData> mIndicators = new SparseArray<>();

    /**
     * Call this before showDialog; onResumed needs the theme to start loading.
     */
    public void setTheme(StockQuote theme) {
        mTheme = theme;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // When isStateSaved() returns true the dialog is not shown at all and the caller gets no signal.
        if (!fragmentManager.isStateSaved()) {
            super.show(fragmentManager, "themelight");
        }
    }

    @Override
    public int getDialogWidth(Context context) {
        // 80% of the screen width, truncated to int; for example, 1080 px gives 864.
        return (int) (DisplayUtils.getScreenWidth(context) * 0.8f);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.theme_stock_list_dialog;
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(IdRes.theme_stock_list_open).setOnClickListener(this);
        rootView.findViewById(IdRes.theme_stock_list_close).setOnClickListener(this);

        mTitleView = rootView.findViewById(IdRes.theme_stock_list_title);
        mListContainer = rootView.findViewById(IdRes.theme_stock_list_content);
        UPAdapterListView listView = rootView.findViewById(IdRes.theme_stock_list_view);
        mEmptyView = rootView.findViewById(IdRes.theme_stock_list_empty);
        mLoadingView = rootView.findViewById(IdRes.theme_stock_list_loading);

        // When the name is still empty the title shows "--" until loadThemeName answers and calls
        // updateTitle again.
        updateTitle();

        listView.setAdapter(mStockAdapter = new StockAdapter());
    }

    @Override
    public void onResumed() {
        // The name request and the stock request run independently and may answer in either order.
        if (mTheme != null && TextUtils.isEmpty(mTheme.name)) {
            loadThemeName(mTheme);
        }
        // After a successful non-empty load, resuming does not reload. After an empty or failed
        // load mStocks stays empty, so each resume tries again.
        if (mStocks.isEmpty()) {
            showLoadingState();
            loadStocks();
        }
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == IdRes.theme_stock_list_open) {
            // Opening needs a logged-in user; without one the login page opens instead and the
            // dialog stays up.
            if (UserManager.getUser(context) == null) {
                AppRouter.openLogin(context);
            } else if (mTheme != null) {
                AppRouter.openWxMiniTheme(context, mTheme.setCode, mTheme.code, mTheme.name);
            }
        } else if (id == IdRes.theme_stock_list_close) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Everything is reset here, so if this instance is shown again it starts with no stale
        // rows, quotes or tags, and onResumed loads afresh.
        mTheme = null;
        mStocks.clear();
        mQuotes.clear();
        mIndicators.clear();
        super.onDismiss(dialog);
    }

    @Override
    public int compare(LbStockGroup.GroupItem s1, LbStockGroup.GroupItem s2) {
        StockQuote quote1 = mQuotes.get(UPMarketDataCache.getKey(s1.setCode, s1.code));
        StockQuote quote2 = mQuotes.get(UPMarketDataCache.getKey(s2.setCode, s2.code));
        double change1 = quote1 == null ? Double.NEGATIVE_INFINITY : quote1.changeRatio;
        double change2 = quote2 == null ? Double.NEGATIVE_INFINITY : quote2.changeRatio;

        return -CommonUtils.compare(change1, change2);
    }

    private void loadStocks() {
        if (mTheme == null) {
            return;
        }

        QuoteRequest request = new QuoteRequest(mTheme.setCode, mTheme.code);
        KLineApi.requestStockGroup(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                // Each callback in this class drops its response when isInForeground() is false,
                // so a late answer touches no views.
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccess()) {
                    // On success the list is rebuilt from the group's items. A null group or item
                    // list leaves it empty, and the empty state is shown.
                    mStocks.clear();

                    LbStockGroup stockGroup = marketDataSet.getHkInfo();
                    if (stockGroup != null && stockGroup.items != null && !stockGroup.items.isEmpty()) {
                        mStocks.addAll(stockGroup.items);
                    }
                    mStockAdapter.notifyDataSetChanged();

                    if (mStocks.isEmpty()) {
                        showEmptyState();
                    } else {
                        showListState();
                        // Both follow-up requests list the codes in mStocks, so they start only
                        // once it is filled.
                        loadQuotes();
                        loadIndicators();
                    }
                } else {
                    // A failure while rows are already shown keeps those rows. Only when there is
                    // nothing to show does it switch to the network-error view with a retry.
                    if (mStocks.isEmpty()) {
                        showErrorState();
                    }
                }
            }
        });
    }

    private void loadQuotes() {
        if (mStocks.isEmpty()) {
            return;
        }

        // One batch request covers every listed stock.
        QuoteRequest request = new QuoteRequest();
        for (LbStockGroup.GroupItem stock : mStocks) {
            request.add(stock.setCode, stock.code);
        }
        KLineApi.requestQuote(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccess()) {
                    // The map is replaced as a whole, so a stock missing from this response loses
                    // its old quote and shows "--".
                    mQuotes.clear();

                    List<StockQuote> quoteList = marketDataSet.getIndexList();
                    if (quoteList != null && !quoteList.isEmpty()) {
                        for (StockQuote quote : quoteList) {
                            mQuotes.put(UPMarketDataCache.getKey(quote.setCode, quote.code), quote);
                        }
                    }

                    if (!mStocks.isEmpty()) {
                        // Sorting comes after mQuotes is filled because compare reads it. Rows are
                        // reordered only when quotes arrive, not when indicators do.
                        Collections.sort(mStocks, ThemeStockListDialog.this);
                    }
                    mStockAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadIndicators() {
        if (mStocks.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        request.setDataType(73);
        // The date comes from the device clock via CommonUtils.toDateInt.
        request.setDate(CommonUtils.toDateInt(System.currentTimeMillis()));
        request.setCount(30);
        for (LbStockGroup.GroupItem stock : mStocks) {
            request.add(stock.setCode, stock.code);
        }

        KLineApi.requestIndicator(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccess()) {
                    // Replaced as a whole, like mQuotes. The keys are copied unchanged, so bind
                    // finds a row's entry only if the response uses the same
                    // UPMarketDataCache.getKey form.
                    mIndicators.clear();

                    SparseArray<MinuteData> indicatorMap = marketDataSet.getStockMap();
                    if (indicatorMap != null) {
                        for (int i = 0; i < indicatorMap.size(); i++) {
                            mIndicators.put(indicatorMap.keyAt(i), indicatorMap.valueAt(i));
                        }
                    }
                    mStockAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Takes the first returned quote's name, even an empty one, and writes it into the shared
     * theme object. The title and the open button then both use it.
     */
    private void loadThemeName(StockQuote theme) {
        QuoteRequest request = new QuoteRequest(theme.setCode, theme.code);
        request.setFullData(false);
        KLineApi.requestQuote(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccess()) {
                    List<StockQuote> quoteList = marketDataSet.getIndexList();
                    if (quoteList != null && !quoteList.isEmpty()) {
                        StockQuote quote = quoteList.get(0);
                        mTheme.name = quote.name;
                        updateTitle();
                    }
                }
            }
        });
    }

    /**
     * Each state method sets all three areas (list container, empty view and loading view), so
     * nothing is left over from the previous state.
     */
    private void showListState() {
        mListContainer.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        mListContainer.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        mListContainer.setVisibility(View.GONE);
        // The retry button repeats the path onResumed takes: loading view first, then loadStocks.
        mEmptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingState();
                loadStocks();
            }
        });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        mListContainer.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * A null theme leaves the title unchanged; an empty name is formatted as "--".
     */
    private void updateTitle() {
        if (mTheme != null) {
            String name = TextUtils.isEmpty(mTheme.name) ? "--" : mTheme.name;
            mTitleView.setText(getString(InfoStrings.theme_stock_list_title, name));
        }
    }

    /**
     * Reads mStocks directly, so row count and order are whatever loadStocks and the quote sort
     * last left.
     */
    private class StockAdapter extends UPAdapterListView.Adapter {

        @Override
        public int getItemCount() {
            return mStocks.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.theme_stock_list_item, parent, false);
            return new StockViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            StockViewHolder viewHolder = (StockViewHolder) holder;
            viewHolder.bind(mStocks.get(position));
        }
    }

    private class StockViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView changeView;
        private TextView tagView;
        private TextView themeView;

        private LbStockGroup.GroupItem item;

        public StockViewHolder(View binding) {
            super(binding);
            nameView = binding.findViewById(IdRes.theme_stock_item_name);
            changeView = binding.findViewById(IdRes.theme_stock_item_change);
            tagView = binding.findViewById(IdRes.theme_stock_item_tag);
            themeView = binding.findViewById(IdRes.theme_stock_item_theme);

            binding.setOnClickListener(this);
        }

        /**
         * The item is kept for the row's click handler.
         */
        public void bind(LbStockGroup.GroupItem item) {
            this.item = item;

            Context context = itemView.getContext();

            // 设置股票名称，如果为空的话直接显示"--"
            String name = item == null ? null : item.name;
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            // 获取股票行情数据
            StockQuote quote = item == null ? null : mQuotes.get(UPMarketDataCache.getKey(item.setCode, item.code));

            // Without a quote (before loadQuotes answers, or when the response lacked this stock)
            // the row shows "--" on the flat background.
            if (quote == null) {
                changeView.setText("--");
                changeView.setBackgroundResource(ImageIds.change_bg_flat);
            } else {
                // 显示涨跌幅
                changeView.setText(MarketFormatter.formatChange(quote.changeRatio, quote.precision));
                // 显示涨跌幅状态，涨(大于0)、跌(小于0)或平(等于0)
                int oc = MathUtil.compare(quote.changeRatio, 0);
                // For example, a ratio of 1.2 gives the rise background, -0.5 gives fall, and
                // exactly 0 gives flat.
                if (oc > 0) {
                    changeView.setBackgroundResource(ImageIds.change_bg_rise);
                } else if (oc < 0) {
                    changeView.setBackgroundResource(ImageIds.change_bg_fall);
                } else {
                    changeView.setBackgroundResource(ImageIds.change_bg_flat);
                }
            }

            // 获取涨停/跌停状态
            MinuteData indicator = item == null ? null : mIndicators.get(UPMarketDataCache.getKey(item.setCode, item.code));
            MinuteData.MinuteStatus status = indicator == null ? null : indicator.status;

            // Limit-up is checked first, so it wins if both flags are set. status.count fills the
            // tag string; for example, a count of 3 formats the limit-up resource with 3.
            if (status != null) {
                if (status.limitUp) {
                    tagView.setText(getString(InfoStrings.theme_stock_tag_limit_up, status.count));
                    tagView.setTextColor(QuoteColorUtil.getRiseColor(context));
                } else if (status.limitDown) {
                    tagView.setText(getString(InfoStrings.theme_stock_tag_limit_down, status.count));
                    tagView.setTextColor(QuoteColorUtil.getFallColor(context));
                } else {
                    tagView.setText(InfoStrings.theme_stock_tag_none);
                    tagView.setTextColor(QuoteColorUtil.getFlatColor(context));
                }
            } else {
                // No indicator for this stock gives the same neutral tag and color as a status
                // with neither flag set.
                tagView.setText(InfoStrings.theme_stock_tag_none);
                tagView.setTextColor(QuoteColorUtil.getFlatColor(context));
            }
            tagView.setVisibility(View.VISIBLE);

            // 设置题材名称
            themeView.setText(getString(InfoStrings.theme_stock_item_theme, item == null || TextUtils.isEmpty(item.theme) ? "--" : item.theme));
        }

        @Override
        public void onClick(View v) {
            // A row bound to a null item ignores clicks; otherwise the stock's info page opens.
            if (v == itemView && item != null) {
                AppRouter.openStockInfo(v.getContext(), item.setCode, item.code);
            }
        }
    }
}
