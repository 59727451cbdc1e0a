/*
 * Builds a market home screen that stacks two presenter sections, a pull-to-refresh scroll area, a
 * three-row product grid, a date picker and a four-tab ranking pager. initView must run first,
 * because it creates the quote requester, the presenters, the date picker and the tab pages that
 * loadData, onStopped, onRspDate and onTabChanged all use. loadData(1) refreshes blocks, products
 * and the date; loadData(2) also forwards a type-2 load to the selected tab's fragment and ends
 * the pull. Product quotes use one requester slot, id 0, which is cancelled before each new
 * request and when the fragment stops. The sort type picked in the date picker is pushed into
 * every ranking page.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.base.ui.widget.UPNestedScrollLayout;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.view.MarketDatePickView;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.event.DateGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarketHomeFragment extends BaseRefreshFragment implements View.OnClickListener, UPFragmentTabHost.OnTabChangedListener, MarketDatePickView.RspDateListener {
    private ConstraintLayout emptyLayout;
    private ImageView helpIcon;
    private UPAdapterGridView gridView;
    private DateGroupAdapter productAdapter;
    private UPFragmentTabHost tabHost;

    /**
     * The four ranking pages, shared by the tab adapter and onRspDate; null until initView runs.
     */
    private BaseRefreshFragment[] pages;

    private UPNestedScrollLayout nestedScrollLayout;

    /**
     * Tab selected when initView builds the tab host; nothing in this class changes it, so the
     * first tab is always selected.
     */
    private int selectedTab = 0;

    /**
     * Created in initView; its request slot 0 carries the product quote request.
     */
    private QuoteRequester quoteManager;

    /**
     * Holds the two section views found in initView, each cast to Presenter; the cast fails at run
     * time if the layout puts another view type at those ids.
     */
    private List<Presenter<BaseRefreshFragment>> lifecycleHolders = new ArrayList<>();

    private MarketDatePickView datePickView;

    @Override
    public int getLayoutId() {
        return ResourceIds.market_home_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.market_home_title);
    }

    @Override
    public void initView(View view) {
        Context context = getContext();

        quoteManager = new QuoteRequester(context);

        lifecycleHolders.add((Presenter<BaseRefreshFragment>) view.findViewById(IdRes.home_section_main));
        lifecycleHolders.add((Presenter<BaseRefreshFragment>) view.findViewById(IdRes.home_section_sub));
        for (Presenter<BaseRefreshFragment> holder : lifecycleHolders) {
            holder.init(this);
        }

        UPPullToRefreshNestedScrollLayout refreshLayout = view.findViewById(IdRes.refresh_layout);
        // Only pulling from the top starts a refresh; the layout is then handed to the base class,
        // whose stopRefresh ends the pull in loadData(2).
        refreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        setRefreshLayout(refreshLayout);
        nestedScrollLayout = refreshLayout.getRefreshableView();

        // Both entries and the help icon route clicks to onClick, which dispatches on the view id.
        view.findViewById(IdRes.block_track_entry).setOnClickListener(this);
        view.findViewById(IdRes.home_more_entry).setOnClickListener(this);

        emptyLayout = view.findViewById(IdRes.products_layout);
        helpIcon = view.findViewById(IdRes.products_help);
        gridView = view.findViewById(IdRes.products_grid);
        helpIcon.setOnClickListener(this);
        productAdapter = new DateGroupAdapter();
        gridView.setAdapter(productAdapter);

        datePickView = view.findViewById(IdRes.date_pick_view);
        // The picker reports the chosen sort type back through onRspDate.
        datePickView.setCallback(this);

        tabHost = view.findViewById(IdRes.home_tab_host);
        // Tab pages are child fragments placed in the tab content container, so they follow this
        // fragment's lifecycle.
        tabHost.setup(getChildFragmentManager(), IdRes.tab_content);
        tabHost.setOnTabChangedListener(this);
        MarketTabAdapter tabAdapter = new MarketTabAdapter();
        tabHost.setTabAdapter(tabAdapter);
        // Four ranking pages created with indexes 0 to 3, all with the flag set to true.
        pages = new BaseRefreshFragment[]{
                RankingFragment.newInstance(0, true),
                RankingFragment.newInstance(1, true),
                RankingFragment.newInstance(2, true),
                RankingFragment.newInstance(3, true)
        };
        // The adapter gets the pages before a tab is selected, because bindTab reads each tab's
        // title from this array.
        tabAdapter.setFragments(pages);
        tabHost.setSelectTabIndex(selectedTab);
    }

    /**
     * On stop, the product request in slot 0 is cancelled and the date picker is told to start
     * refreshing.
     */
    @Override
    public void onStopped() {
        for (Presenter<BaseRefreshFragment> presenter : lifecycleHolders) {
            presenter.start();
        }
        resetRequest();

        datePickView.startRefresh();
    }

    /**
     * Cancels the request tracked under id 0, the same id loadProducts starts with; it runs before
     * every new product request and on stop.
     */
    private void resetRequest() {
        quoteManager.cancelRequest(0);
    }

    /**
     * type 1 refreshes blocks with false, reloads products and asks the picker for a date; type 2
     * reloads the selected tab, refreshes blocks with true, reloads products and ends the pull.
     * Any other type does nothing.
     */
    @Override
    public void loadData(int type) {
        if (type == 1) {
            for (Presenter<BaseRefreshFragment> presenter : lifecycleHolders) {
                presenter.stop();
            }

            BlockManager.refreshBlocks(getContext(), false);
            loadProducts();

            datePickView.requestDate();

            // Two fixed analytics labels are logged on every type-1 load.
            TeachAnalytics.trackLabel("tcsy");
            TeachAnalytics.trackLabel("tzxszj");
        } else if (type == 2) {
            for (Presenter<BaseRefreshFragment> presenter : lifecycleHolders) {
                presenter.destroy();
            }
            // Only the visible tab page is reloaded; a null result or another fragment type fails
            // the instanceof check and is skipped.
            Fragment fragment = tabHost.getSelectFragment();
            if (fragment instanceof BaseRefreshFragment) {
                ((BaseRefreshFragment)fragment).loadData(2);
            }
            BlockManager.refreshBlocks(getContext(), true);
            loadProducts();
            // Ends the pull right away; it does not wait for the product response started just
            // before.
            stopRefresh();
        }
    }

    /**
     * Requests the day-group quotes and fits a non-empty result to exactly three grid rows,
     * trimming extra rows or padding with blank ones.
     */
    private void loadProducts() {
        resetRequest();

        // The request parameters are fixed; the result comes back through the callback bound to
        // slot 0.
        QuoteRequest request = new QuoteRequest(1, "9999900001");
        request.setBlockType(4);
        request.setSubBlockCount(2);
        request.setBlockNumber(0);
        request.setStartIndex(-3);
        request.setSubBlockType(4);
        quoteManager.startRequest(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                // Responses that arrive while the fragment is not in the foreground are dropped,
                // so the grid keeps what it showed.
                if (!isInForeground()) {
                    return;
                }
                if (data.isSuccess()) {
                    List<Stock2.DateGroup> items = data.getDailyItems();
                    // A success with a null or empty list hides the products area, and so does a
                    // failed response.
                    if (items != null && !items.isEmpty()) {
                        if (items.size() > 3) { //只接收前三条
                            // subList is a view over the response list; groups beyond the third
                            // are not shown.
                            items = items.subList(0, 3);
                        } else {
                            //不足三条时补空行
                            int diff = 3 - items.size();
                            // Example: two groups give diff 1, so one blank group is appended;
                            // three groups give diff 0 and the loop does not run.
                            if (diff > 0) {
                                for (int i = 0; i < diff; ++ i) {
                                    // Each blank row carries four null prices, so the adapter
                                    // receives null entries for every cell of a padded row.
                                    Stock2.DateGroup field = new Stock2.DateGroup();
                                    List<Stock2.PriceItem> list = new ArrayList<>();
                                    list.add(null);
                                    list.add(null);
                                    list.add(null);
                                    list.add(null);
                                    field.prices = list;
                                    items.add(field);
                                }
                            }
                        }

                        // The products area is visible only when at least one group came back.
                        emptyLayout.setVisibility(View.VISIBLE);
                        productAdapter.setItems(items);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The block-track entry opens block tracking at the currently selected tab index; the help
     * icon opens the theme wheel.
     */
    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == IdRes.block_track_entry) {
            AppRouter.openBlockTrack(getContext(), tabHost.getSelectTabIndex());
        } else if (id == IdRes.home_more_entry) {

        } else if (id == IdRes.products_help) {
            AppRouter.openThemeWheel(context);
        }
    }

    /**
     * Pushes the picked sort type into all four pages, not just the visible one; the cast holds
     * because initView fills the array only with RankingFragment instances.
     */
    @Override
    public void onRspDate(int sortType) {
        for (BaseRefreshFragment fragment : pages) {
            ((RankingFragment) fragment).setSortType(sortType);
        }
    }

    /**
     * Only smooth-scroll tab changes are counted: list types 1 to 3 each log their own counter,
     * and any other type logs nothing. The cast assumes the selected fragment is a
     * RankingFragment.
     */
    @Override
    public void onTabChanged(int tabIndex, boolean smoothScroll) {
        if (smoothScroll) {
            RankingFragment fragment = (RankingFragment) tabHost.getSelectFragment();
            int listType = fragment.getListType();
            if (listType == 1) {
                TeachAnalytics.trackCount("tstc01");
            } else if (listType == 2) {
                TeachAnalytics.trackCount("tstc02");
            } else if (listType == 3) {
                TeachAnalytics.trackCount("tstc03");
            }
        }
    }

    /**
     * Supplies the ranking pages to the tab host and labels each tab with its page's own title.
     */
    private static class MarketTabAdapter extends UPFragmentTabHost.TabAdapter {
        private BaseRefreshFragment[] fragments;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_home_tab, parent, false);
        }

        @Override
        public void bindTab(View tab, int index, int currentPosition) {
            TextView titleView = tab.findViewById(IdRes.home_tab_title);
            String title = fragments[index].getTitle(tab.getContext());
            // A null or empty title shows as two dashes; the tab at the current position is marked
            // selected so its style can differ.
            titleView.setText(TextUtils.isEmpty(title) ? "--" : title);
            titleView.setSelected(index == currentPosition);
        }

        /**
         * refresh runs after the array is stored, so anything it triggers in bindTab reads the new
         * pages.
         */
        void setFragments(BaseRefreshFragment[] fragments) {
            this.fragments = fragments;
            refresh();
        }
    }
}
