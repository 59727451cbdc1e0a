/*
 * Shows a four-tab ranking screen under a date picker, with pull-to-refresh. The tab setup matches
 * the home screen's but has no product grid: the picked sort type goes to every page, and a type-2
 * load reloads only the selected tab before ending the pull. Callers choose the starting tab and
 * an analytics title through newInstance. initView must run before loadData, onRspDate or
 * onTabChanged, because it creates the picker, the tab host and the pages.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.view.MarketDatePickView;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

public class MarketPeriodFragment extends BaseRefreshFragment implements UPFragmentTabHost.OnTabChangedListener, MarketDatePickView.RspDateListener {
    private UPFragmentTabHost tabHost;
    /**
     * Set only by newInstance and applied once in initView.
     */
    private int selectedTab = 0;
    private BaseRefreshFragment[] pages;
    /**
     * Defaults to empty and is logged as an analytics label on each type-1 load.
     */
    private String title = "";

    private MarketDatePickView datePickView;

    /**
     * Starts on the first tab.
     */
    public static MarketPeriodFragment newInstance(String title) {
        return newInstance(0, title);
    }

    /**
     * selectedTab is not range-checked here; initView passes it straight to setSelectTabIndex.
     */
    public static MarketPeriodFragment newInstance(int selectedTab, String title) {
        MarketPeriodFragment fragment = new MarketPeriodFragment();
        fragment.selectedTab = selectedTab;
        fragment.title = title;
        return fragment;
    }

    /**
     * type 1 logs the title and asks the picker for a date; type 2 reloads the selected tab page,
     * skipping a null or non-BaseRefreshFragment result, and ends the pull at once. Other types do
     * nothing.
     */
    @Override
    public void loadData(int type) {
        if (type == 1) {
            TeachAnalytics.trackLabel(title);

            datePickView.requestDate();
        } else if (type == 2) {
            Fragment fragment = tabHost.getSelectFragment();
            if (fragment instanceof BaseRefreshFragment) {
                ((BaseRefreshFragment)fragment).loadData(2);
            }
            stopRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.market_period_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.market_period_title);
    }

    @Override
    public void initView(View view) {
        UPPullToRefreshNestedScrollLayout refreshLayout = view.findViewById(IdRes.refresh_layout);
        refreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        setRefreshLayout(refreshLayout);

        datePickView = view.findViewById(IdRes.date_pick_view);
        datePickView.setCallback(this);
        datePickView.setViewBackGround(0);

        tabHost = view.findViewById(IdRes.period_tab_host);
        tabHost.setup(getChildFragmentManager(), IdRes.tab_content);
        tabHost.setOnTabChangedListener(this);
        PeriodTabAdapter tabAdapter = new PeriodTabAdapter();
        tabHost.setTabAdapter(tabAdapter);
        // Created with the one-argument factory, unlike the home screen's pages, which pass true.
        pages = new BaseRefreshFragment[]{
                RankingFragment.newInstance(0),
                RankingFragment.newInstance(1),
                RankingFragment.newInstance(2),
                RankingFragment.newInstance(3)
        };
        // Pages are set before the tab is selected, because bindTab reads titles from this array.
        tabAdapter.setFragments(pages);
        tabHost.setSelectTabIndex(selectedTab);
    }

    /**
     * Sends the sort type to all four pages; the cast holds because initView fills the array only
     * with RankingFragment instances.
     */
    @Override
    public void onRspDate(int sortType) {
        for (BaseRefreshFragment fragment : pages) {
            ((RankingFragment) fragment).setSortType(sortType);
        }
    }

    /**
     * Only restarts the picker's refresh; this screen starts no requests of its own that would
     * need cancelling.
     */
    @Override
    public void onStopped() {
        datePickView.startRefresh();
    }

    @Override
    public void onTabChanged(int tabIndex, boolean smoothScroll) {
        // Only smooth-scroll changes are counted, one counter each for list types 1 to 3; the cast
        // assumes the selected page is a RankingFragment.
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
     * Feeds the pages to the tab host and builds each tab from the period tab layout.
     */
    private static class PeriodTabAdapter extends UPFragmentTabHost.TabAdapter {
        private BaseRefreshFragment[] fragments;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_period_tab, parent, false);
        }

        @Override
        public void bindTab(View tab, int index, int currentPosition) {
            TextView titleView = tab.findViewById(IdRes.period_tab_title);
            String title = fragments[index].getTitle(tab.getContext());
            // A null or empty title shows as two dashes; the current tab is marked selected.
            titleView.setText(TextUtils.isEmpty(title) ? "--" : title);
            titleView.setSelected(index == currentPosition);
        }

        void setFragments(BaseRefreshFragment[] fragments) {
            // The array is stored before refresh, so tab binding reads the new pages.
            this.fragments = fragments;
            refresh();
        }
    }
}
