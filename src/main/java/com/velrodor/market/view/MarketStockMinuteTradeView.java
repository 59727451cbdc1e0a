/*
 * A panel that hosts tabbed fragments under a minute trend chart and keeps them in step with the
 * current stock quote. setData rebuilds the tab set only when the quote's set code or category
 * changes, and waits for window attachment if needed; otherwise it only forwards the quote through
 * TradeTabAdapter to every fragment. The view is shown only while enabled and the shared open flag
 * is set. Each visibility change updates the chart's right padding, the fragments' user-visible
 * state and the StateCallback. init must run before setData, show or hide, because those paths use
 * tabAdapter.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velrodor.common.LazyFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.dataset.MarketTypeUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.stock.detail.MoneyFlowFragment;
import com.velrodor.resources.ArrayIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.stocklist.StockDepthFragment;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.base.DealListDialog;
import com.velrodor.sdk.marketui.base.UILazyFragment;

public class MarketStockMinuteTradeView extends FrameLayout implements StockDepthFragment.OnDetailClickListener, DealListDialog.OnRetryListener, UPFragmentTabHost.OnTabChangedListener {

    /**
     * Static, so one setOpen call changes the rule for every instance, but only the calling
     * instance re-runs updateVisibility at once.
     */
    public static boolean open = true;

    private UPFragmentTabHost tabHost;
    private TradeTabAdapter tabAdapter;
    private int graphPaddingRight;

    private int mode;

    /**
     * Static slots indexed by tabType: 0 for the three-tab layout, 1 for the two-tab layout. The
     * last chosen tab of each layout is kept across instances and rebuilds.
     */
    private static int[] savedTabIndexes = new int[2];
    private int tabType = 0;

    private StockQuote data;

    private StateCallback callback;

    private boolean attached = false;
    /**
     * Set when the tab set must be rebuilt while the view is detached; onAttachedToWindow consumes
     * it.
     */
    private boolean dataPending = false;
    /**
     * Set by show and cleared by hide; fragments count as visible only when this is true and the
     * view is VISIBLE.
     */
    private boolean active = false;

    private UPMarketUIStockTrendView trendView;

    public MarketStockMinuteTradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockMinuteTradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.minute_trade_view, this);
        tabHost = findViewById(IdRes.minute_trade_tab_host);
        // Reserved on the trend chart only while this view is VISIBLE, and set to 0 otherwise.
        graphPaddingRight = getResources().getDimensionPixelSize(DrawableIds.minute_trade_graph_padding_right);
    }

    @Override
    public void onOpen(Context context) {
        UrlSchemeUtils.startUrl(context, "https://level2.example/index.html?1#/home");
        TeachAnalytics.trackCount("1016036");
    }

    @Override
    public void onRetry(Context context) {
        // With no quote set yet there is nothing to open, so the retry is ignored.
        if (data != null) {
            MarketNavigator.openTrans(context, data, "cjmx");
        }
    }

    @Override
    public void onTabChanged(int position, boolean isFront) {
        // Saves the position under the current layout's slot, so the next rebuild or show
        // reselects the same tab.
        savedTabIndexes[tabType] = position;
    }

    public void setTrendView(UPMarketUIStockTrendView view) {
        trendView = view;
        // Applies the padding at once, because a chart set later would otherwise keep its old
        // padding until the next visibility change.
        updateGraphPadding();
    }

    public void init(FragmentManager fm, int mode) {
        tabHost.setup(fm, IdRes.minute_trade_tab_content);
        tabHost.setOnTabChangedListener(this);
        tabAdapter = new TradeTabAdapter();
        tabHost.setTabAdapter(tabAdapter);
        // tabAdapter exists only after this call, and setData and onVisibilityChanged check for
        // null until then.
        this.mode = mode;
    }

    public void show() {
        active = true;
        // active is set first so updateFragmentState reads the new value. updateVisibility may
        // then change visibility, which runs onVisibilityChanged again.
        updateFragmentState();
        updateVisibility();
        syncTabSelection();
    }

    public void hide() {
        active = false;
        updateFragmentState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // A layout change that arrived while detached is applied once, here, and the flag is then
        // cleared.
        if (dataPending) {
            rebuildTabs();
            dataPending = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes; only changes to this view itself
        // are handled.
        if (changedView == this) {
            updateGraphPadding();
            if (tabAdapter != null) {
                updateFragmentState();
            }
            if (callback != null) {
                callback.onVisibleChanged(visibility == View.VISIBLE);
            }
        }
    }

    public void setCallback(StateCallback callback) {
        this.callback = callback;
        // Reports the current state at once, so a new callback does not wait for the next change.
        if (callback != null) {
            callback.onEnabledChanged(isEnabled());
            callback.onVisibleChanged(getVisibility() == View.VISIBLE);
        }
    }

    public void setData(StockQuote data) {
        // Tabs are rebuilt only when set code or category changes. Null data counts as set code
        // -1 and category 0. A quote with only new prices is just forwarded to the fragments below.
        int oldMarketType = (this.data == null) ? -1 : this.data.setCode;
        int oldStockStatus = (this.data == null) ? 0 : this.data.category;
        this.data = data;
        int newMarketType = (data == null) ? -1 : data.setCode;
        int newStockStatus = (data == null) ? 0 : data.category;
        // Example: an old quote with set code 1 and category 17, followed by a new quote with the
        // same pair, keeps the tabs. A switch to null, that is -1 and 0, forces a rebuild.
        if (oldMarketType != newMarketType || oldStockStatus != newStockStatus) {
            if (attached) {
                rebuildTabs();
            } else {
                dataPending = true;
            }
        }
        // The quote reaches the fragments every time, even when no rebuild happened.
        if (tabAdapter != null) {
            tabAdapter.setTradeData(data);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        boolean oldEnabled = isEnabled();
        super.setEnabled(enabled);
        // The callback fires only on a real change, but visibility is always recomputed.
        // rebuildTabs relies on this when it calls setEnabled(true) on a view that is already
        // enabled.
        if (oldEnabled != enabled && callback != null) {
            callback.onEnabledChanged(enabled);
        }
        updateVisibility();
    }

    public void setOpen(boolean isOpen) {
        open = isOpen;
        updateVisibility();
    }

    private boolean supportsData(StockQuote data) {
        // 仅在 mode 为 1 且状态满足以下条件时显示
        if (mode == 1 && data != null) {
            // Besides mode 1 and non-null data, the quote must pass one of these category checks.
            // Any other category yields false, and then no tabs are built.
            if (QuoteColorUtil.isStatusWithNineteen(data.category)) {
                return true;
            } else if (data.category == 17 || data.category == 9 || data.category == 13 || data.category == 14 || data.category == 16 || QuoteColorUtil.isStatusSevenWith27(data.setCode, data.category)) {
                return true;
            }
        }
        return false;
    }

    private void updateVisibility() {
        // 显示或隐藏
        if (isEnabled() && open) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void syncTabSelection() {
        if (getVisibility() == VISIBLE) {
            // The tab is reselected only while shown, so a hidden view keeps its current selection
            // until show runs.
            int selectedIndex = savedTabIndexes[this.tabType];
            if (tabHost.getSelectTabIndex() != selectedIndex) {
                tabHost.setSelectTabIndex(selectedIndex);
            }
        }
    }

    private Fragment getCurrentFragment() {
        return tabHost.getSelectFragment();
    }

    private void rebuildTabs() {
        // Null data gives -1, but supportsData rejects null first, so that value never picks a
        // layout.
        int category = (this.data == null) ? -1 : this.data.category;

        Resources res = getResources();
        Fragment[] fragments = null;
        String[] titles = null;
        // Unsupported data leaves fragments and titles null, so getCount returns 0 and the view is
        // disabled and hidden.
        if (supportsData(data)) {
            if (MarketTypeUtil.supportsMoneyFlow(category)) {
                fragments = new Fragment[]{StockDepthFragment.newInstance(this), DealListDialog.newInstance(this), new MoneyFlowFragment()};
                titles = res.getStringArray(ArrayIds.minute_trade_tabs_with_money_flow);
                // The three-tab layout uses slot 0 of savedTabIndexes; the two-tab layout below
                // uses slot 1.
                this.tabType = 0;
            } else {
                fragments = new Fragment[]{StockDepthFragment.newInstance(this), DealListDialog.newInstance(this)};
                titles = res.getStringArray(ArrayIds.minute_trade_tabs);
                this.tabType = 1;
            }
        }
        tabAdapter.setFragments(fragments, titles);
        int count = tabAdapter.getCount();
        if (count > 0) {
            this.tabHost.setSelectTabIndex(savedTabIndexes[this.tabType]);
            // These branches only produce 2 or 3 tabs, but a single tab would hide the tab strip.
            this.tabHost.setVisibility(count > 1 ? VISIBLE : GONE);
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    private void updateFragmentState() {
        if (active && getVisibility() == VISIBLE) {
            // Called from onVisibilityChanged as well, so hiding the view also pauses the
            // fragments even while active is true.
            tabAdapter.setVisibleState(true);
        } else {
            tabAdapter.setVisibleState(false);
        }
    }

    private void updateGraphPadding() {
        if (trendView != null) {
            if (getVisibility() == VISIBLE) {
                trendView.setGraphPaddingRight(graphPaddingRight);
            } else {
                trendView.setGraphPaddingRight(0);
            }
        }
    }

    /**
     * Holds the current fragment array and titles, and pushes the latest visibility state and
     * quote into each fragment.
     */
    private static class TradeTabAdapter extends UPFragmentTabHost.TabAdapter {

        private Fragment[] fragments;
        private String[] tabTitles;

        private boolean visibleState = false;
        private StockQuote tradeData;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(ResourceIds.minute_trade_tab_item, parent, false);
        }

        @Override
        public void bindTab(View tabView, int position, int selectIndex) {
            TextView tabText = tabView.findViewById(IdRes.minute_trade_tab_title);
            // Shows "--" for every tab while no titles are set.
            tabText.setText(tabTitles == null ? "--" : tabTitles[position]);
            tabText.setSelected(position == selectIndex);
            // The selected tab is drawn at 12sp, the others at 11sp.
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, position == selectIndex ? 12f : 11f);
        }

        int getCount() {
            return (fragments == null) ? 0 : fragments.length;
        }

        public void setVisibleState(boolean visibleState) {
            this.visibleState = visibleState;
            dispatchVisibility();
        }

        void setFragments(Fragment[] fragments, String[] titles) {
            this.fragments = fragments;
            this.tabTitles = titles;
            // The host is refreshed first, then the new fragments get the stored visibility and
            // quote, so a rebuild does not leave them without state.
            refresh();
            dispatchVisibility();
            dispatchData();
        }

        void setTradeData(StockQuote data) {
            this.tradeData = data;
            dispatchData();
        }

        private void dispatchVisibility() {
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    // Only LazyFragment and UILazyFragment instances get the flag; other fragment
                    // types are skipped.
                    if (fragment instanceof LazyFragment) {
                        ((LazyFragment) fragment).setUserVisible(visibleState);
                    } else if (fragment instanceof UILazyFragment) {
                        ((UILazyFragment) fragment).setUserVisible(visibleState);
                    }
                }
            }
        }

        private void dispatchData() {
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    // A null quote is passed on as it is, so fragments must handle null when the
                    // view is cleared.
                    if (fragment instanceof LazyFragment) {
                        ((LazyFragment) fragment).setPresenter(tradeData);
                    } else if (fragment instanceof UILazyFragment) {
                        ((UILazyFragment) fragment).setQuote(tradeData);
                    }
                }
            }
        }
    }

    /**
     * Receives enabled and visibility changes, and gets both current values as soon as it is
     * registered.
     */
    public interface StateCallback {

        void onEnabledChanged(boolean enabled);

        void onVisibleChanged(boolean visible);
    }
}
