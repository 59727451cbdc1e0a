/*
 * A dialog fragment lets the user pick one stock to pair with a current stock, from two tabs of
 * candidates or from a search screen. mData holds each tab's list: tab 0 is built from resource
 * arrays in initView, and tab 1 is requested over the network on resume. The pairing already
 * stored in MarketDb for the current stock is read into mSelectedStock and highlighted in the
 * grid. Choosing a cell or a search result calls setSelectedStock, which notifies the listener,
 * and then the dialog closes. The host supplies the current stock and the listener through
 * setters.
 */
package com.velrodor.market.region;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentManager;

import com.velrodor.common.BaseDialogFragment;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.BaseAdapterFlowView;
import com.velrodor.market.ArrayRes;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.marketdb.MarketDb;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.StockDataUtils;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 掩码选股对话框
 */
public class StockMaskChooseFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Index 0 is the default tab and index 1 the related tab; both arrays are filled in initView
     * and walked by updateTabViews.
     */
    private TextView[] mTabViews = new TextView[2];
    private View[] mTabIndicators = new View[2];

    private View mChooserContainer;
    private View mEmptyView;

    /**
     * Candidate lists keyed by tab index; a missing entry for tab 1 means no non-empty result has
     * arrived yet, and onResumed requests it again.
     */
    private SparseArray<List<StockQuote>> mData = new SparseArray<>(2);

    /**
     * The stock the choice is made for; its setCode and code key both the stored pairing lookup
     * and the related-stock request.
     */
    private StockQuote mCurrentStock;

    /**
     * The stock highlighted in the grid, taken from the stored pairing or the latest choice; may
     * be null.
     */
    private StockQuote mSelectedStock;

    private StockGridAdapter mAdapter;

    private OnStockChosenListener mChosenListener;

    private ActivityResultLauncher<Void> mPickSymbolLauncher;

    /**
     * Starts at -1 so the first selectTab(0) in initView differs from it and builds the list.
     */
    private int mTabIndex = -1;

    /**
     * Set when the current stock arrives while the fragment is not in the foreground; onResumed
     * then runs the lookup once and clears the flag.
     */
    private boolean pendingLoadSelected = false;

    public interface OnStockChosenListener {

        void onStockChosen(StockQuote stock);
    }

    // 标的切换
    private void selectTab(int index) {
        // Reselecting the active tab does nothing, so repeated taps do not rebuild the list.
        if (mTabIndex != index) {
            mTabIndex = index;
            updateTabViews();
            refreshList();
        }
    }

    private void refreshList() {
        // A null or empty list shows the empty view; setItems then clears the grid when given
        // null.
        List<StockQuote> data = mData.get(mTabIndex);

        if (data == null || data.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.setItems(data);
    }

    private void updateTabViews() {
        for (int i = 0; i < mTabViews.length; ++i) {
            mTabViews[i].setSelected(i == mTabIndex);
            mTabIndicators[i].setVisibility(i == mTabIndex ? View.VISIBLE : View.GONE);
        }
    }

    private void loadSelectedStock() {
        Context context = getContext();
        StockQuote stock = mCurrentStock;
        if (stock != null) {
            // Replaces the highlight with the stored pairing; getOverlap returns null when no row
            // matches, which clears the highlight.
            mSelectedStock = MarketDb.getOverlap(context, stock.setCode, stock.code);
        }
    }

    private void fetchRecentStocks() {
        StockQuote stock = mCurrentStock;
        if (stock == null) {
            return;
        }
        QuoteRequest quoteRequest = new QuoteRequest(stock.setCode, stock.code);
        KLineApi.request(getContext(), quoteRequest, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                // A response that arrives after the fragment leaves the foreground is dropped; tab
                // 1 stays unset and the next onResumed requests again.
                if (!StockMaskChooseFragment.this.isInForeground()) {
                    return;
                }
                if (data.isSuccess()) {
                    List<StockQuote> stocks = new ArrayList<>();
                    List<Stock2> items = data.getStockThemeList();
                    // Only setCode, code and name are copied, and null entries are skipped.
                    if (items != null && !items.isEmpty()) {
                        for (Stock2 item : items) {
                            if (item != null) {
                                StockQuote quote = new StockQuote();
                                quote.setCode = item.setCode;
                                quote.code = item.code;
                                quote.name = item.name;
                                stocks.add(quote);
                            }
                        }
                    }
                    // An empty result leaves tab 1 unset so it is requested again on the next
                    // resume; refreshList redraws whichever tab is active, not necessarily tab 1.
                    if (!stocks.isEmpty()) {
                        mData.put(1, stocks);
                        refreshList();
                    }
                }
            }
        });
    }

    /**
     * 设置已经选中的股票
     */
    public void setSelectedStock(StockQuote stock) {
        mSelectedStock = stock;
        if (mChosenListener != null) {
            mChosenListener.onStockChosen(stock);
        }
    }

    public void show(FragmentManager fm) {
        show(fm, "StockMaskChoose");
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.fragmentStockMaskChoose;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        Resources res = getResources();
        ArrayList<StockQuote> defaultTabData = StockDataUtils.buildStockList(
                res.getIntArray(ArrayRes.stockMaskSetcodes),
                res.getStringArray(ArrayRes.stockMaskCodes),
                res.getStringArray(ArrayRes.stockMaskNames), 5);
        // When the config switch is off, the first entry whose name equals the literal is removed
        // from the default list; with the switch on, the list is kept whole.
        if (!ConfigManager.isSwitchOn(context, "bjEntrance") && defaultTabData != null && !defaultTabData.isEmpty()) {
            Iterator<StockQuote> it = defaultTabData.iterator();
            while (it.hasNext()){
                if ("北证50".equals(it.next().name)) {
                    it.remove();
                    break;
                }
            }
        }
        // Stored even when null; refreshList then shows the empty view for tab 0.
        mData.put(0, defaultTabData);

        mTabViews[0] = (TextView) view.findViewById(IdRes.stockMaskTabDefaultText);
        mTabIndicators[0] = view.findViewById(IdRes.stockMaskTabDefaultIndicator);
        mTabViews[1] = (TextView) view.findViewById(IdRes.stockMaskTabRelatedText);
        mTabIndicators[1] = view.findViewById(IdRes.stockMaskTabRelatedIndicator);

        mChooserContainer = view.findViewById(IdRes.stockMaskContent);
        mEmptyView = view.findViewById(IdRes.stockMaskEmpty);

        BaseAdapterFlowView flowView = (BaseAdapterFlowView) mChooserContainer.findViewById(IdRes.stockMaskFlowView);
        mAdapter = new StockGridAdapter();
        flowView.setAdapter(mAdapter);

        view.findViewById(IdRes.stockMaskTabDefault).setOnClickListener(this);
        view.findViewById(IdRes.stockMaskTabRelated).setOnClickListener(this);
        view.findViewById(IdRes.stockMaskSearch).setOnClickListener(this);

        // Must come last, because selectTab uses mEmptyView and mAdapter, which are assigned
        // above.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == IdRes.stockMaskTabDefault) {
            selectTab(0);
        } else if (id == IdRes.stockMaskTabRelated) {
            // Without any of the advanced auth ids the related tab is not opened; a share page is
            // shown instead and the active tab stays the same.
            if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.advancedAuthIds)) {
                AppRouter.openShareUrl(context, AuthIdGroups.advancedAuthIds, AppRouter.buildTqlqUrl("31"));
            } else {
                selectTab(1);
            }
        } else if (id == IdRes.stockMaskSearch) {
            // The contract ignores its input, so null is passed; the launcher itself is registered
            // in onCreate.
            mPickSymbolLauncher.launch(null);
            TeachAnalytics.trackCount("1016056");
        }
    }

    @Override
    public void onResumed() {
        if (pendingLoadSelected) {
            loadSelectedStock();
            pendingLoadSelected = false;
        }
        // Tab 1 is requested on every resume until a non-empty result is stored.
        if (mData.get(1) == null) {
            fetchRecentStocks();
        }
        // Rebinds the cells so a highlight changed while paused, for example by the pending lookup
        // above, is shown.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher is registered in onCreate because the Activity Result API requires
        // registration before the fragment is started.
        mPickSymbolLauncher = registerForActivityResult(new ActivityResultContract<Void, StockQuote>() {
            @Override
            public Intent createIntent(Context context, Void input) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Limits the pick intent to this app's own package, so only an activity in this
                // app can answer the search URI.
                intent.setPackage(context.getPackageName());
                intent.setData(Uri.parse("velrodor://market/search"));
                intent.putExtra("is_landscape", MarketFormatter.isLandscapeActivity(context));
                // Sent to the search screen as a filter that limits results to setcode values 0, 1
                // and 7.
                intent.putExtra("custom_where", "setcode IN (0,1,7)");
                return intent;
            }

            @Override
            public StockQuote parseResult(int resultCode, Intent intent) {
                // A cancelled pick or a missing intent yields null, which the callback ignores, so
                // the dialog stays open.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    return intent.getParcelableExtra("data");
                }
                return null;
            }
        }, new ActivityResultCallback<StockQuote>() {
            @Override
            public void onActivityResult(StockQuote result) {
                if (result != null) {
                    StockMaskChooseFragment.this.setSelectedStock(result);
                    dismiss();
                }
            }
        });
    }

    public void setCurrentStock(StockQuote stock) {
        // Only the first change from null to a non-null stock starts the lookup. For example,
        // setCurrentStock(A) in the foreground loads A's pairing at once, and a later
        // setCurrentStock(B) does not reload. If A arrived while not in the foreground, onResumed
        // loads with whatever stock is current by then, which would be B.
        boolean checkSelected = mCurrentStock == null && stock != null;
        mCurrentStock = stock;
        if (checkSelected) {
            if (isInForeground()) {
                loadSelectedStock();
            } else {
                pendingLoadSelected = true;
            }
        }
    }

    public void setStockListener(OnStockChosenListener listener) {
        this.mChosenListener = listener;
    }

    private class StockCellHolder extends GridAdapter.ItemHolder implements View.OnClickListener {

        private TextView label;

        private StockQuote stock;

        public StockCellHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The inflated item layout is used directly as the label, so its root must be a
            // TextView or this cast fails.
            label = (TextView) itemView;
        }

        public void bind(StockQuote stock) {
            this.stock = stock;

            String name = stock == null ? null : stock.name;
            // A null stock or an empty name shows "--", and a null stock is never highlighted.
            label.setText(TextUtils.isEmpty(name) ? "--" : name);

            if (stock == null) {
                label.setSelected(false);
            } else {
                // The highlight follows mSelectedStock, as compared by QuoteColorUtil.isSameItem.
                label.setSelected(QuoteColorUtil.isSameItem(stock, mSelectedStock));
            }
        }

        @Override
        public void onClick(View v) {
            StockQuote stock = this.stock;
            if (stock != null) {
                // The listener is notified only for a real stock, but the dialog closes on any
                // tap, even on an empty cell.
                setSelectedStock(stock);
            }
            mAdapter.notifyDataSetChanged();

            dismiss();
        }
    }

    private class StockGridAdapter extends GridAdapter.ItemAdapter {
        /**
         * Holds its own copy of the items, so clearing it never changes the lists kept in mData.
         */
        private List<StockQuote> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.itemStockMaskChoose, parent, false);
            return new StockCellHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            ((StockCellHolder) holder).bind(items.get(position));
        }

        public void setItems(List<StockQuote> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }
}
