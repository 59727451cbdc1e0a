/*
 * Hosts a row of four list tabs for one market type and shows a count in each tab label. initView
 * builds the tab fragments and picks the first tab from tabKey or selectedIndex. loadData then
 * runs loadTabs, whose response fills infos; TabAdapter.bindTab looks up each tab's count in infos
 * through findInfoByFragment. The setters and notifySortChanged push market type, filter and sort
 * changes down to the tab fragments, so they only reach tabs once initView has created tabAdapter.
 * Tab changes are recorded in selectedIndex and passed on to the listener given to newInstance.
 */
package com.velrodor.clue.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.stocklist.FuPanFragment;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.qinniu.view.FilterPopupWindow;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.model.Stock2;

import java.util.ArrayList;
import java.util.List;

public class MarketTabFragment extends BaseRefreshFragment implements UPFragmentTabHost.OnTabChangedListener {

    /**
     * Tab tag of the tab to open first. initView uses it once and clears it, and a user tab change
     * clears it too, so a later initView falls back to selectedIndex.
     */
    private String tabKey;
    private int marketType;
    private FilterPopupWindow.FilterState filter;
    private UPFragmentTabHost.OnTabChangedListener tabChangeListener;

    /**
     * Index of the last selected tab, kept by onTabChanged. It is used whenever tabKey is empty or
     * matches no tab.
     */
    private int selectedIndex = 0;

    /**
     * Latest items from loadTabs. Each successful response replaces them all, and only
     * findInfoByFragment reads them, while tab labels are bound.
     */
    private List<Stock2.LbLevelItem> infos = new ArrayList<>();

    private UPFragmentTabHost tabHost;
    private TabAdapter tabAdapter;

    /**
     * Requests the summary items for the current market type. On success it replaces infos and
     * rebinds the tab labels so their counts follow the new data.
     */
    private void loadTabs() {
        QuoteRequest request = new QuoteRequest();
        request.setMarketType(marketType);
        request.addField(1, 17, 0);
        request.addField(1, 10, 0);
        request.addField(1, 7, 0);
        request.addField(1, 16, 0);
        request.addField(1, 11, 0);
        request.addField(1, 18, 0);
        request.addField(1, 13, 0);
        request.addField(1, 14, 0);
        request.addField(1, 24, 0);

        KLineApi.load(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // A response that arrives after the fragment has left the foreground is dropped,
                // and infos and the labels stay as they were.
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    // The list is cleared before the null check, so a successful response with no
                    // items hides every count rather than keeping old ones.
                    infos.clear();

                    List<Stock2.LbLevelItem> stocks = dataSet.getMarkItems();
                    if (stocks != null) {
                        infos.addAll(stocks);
                    }
                    tabAdapter.notifyChanged();
                }
            }
        });
    }

    /**
     * Returns the first item whose type equals the tab's category, or null. For example, a tab
     * built with category 16 takes its count from the first type-16 item.
     */
    private Stock2.LbLevelItem findInfoByFragment(FuPanFragment tabFragment) {
        for (Stock2.LbLevelItem info : infos) {
            if (info != null && info.type == tabFragment.getCategory()) {
                return info;
            }
        }
        return null;
    }

    /**
     * The options are set straight on the new instance's fields; initView reads them when it
     * builds the tabs.
     */
    public static MarketTabFragment newInstance(String tabKey, int marketType, FilterPopupWindow.FilterState filter, UPFragmentTabHost.OnTabChangedListener tabChangeListener) {
        MarketTabFragment fragment = new MarketTabFragment();
        fragment.tabKey = tabKey;
        fragment.marketType = marketType;
        fragment.filter = filter;
        fragment.tabChangeListener = tabChangeListener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Paired with unregisterReceiver in onDestroyView.
        registerReceiver("USER_INFO_CHANGE_ACTION");
        return view;
    }

    @Override
    public void onDestroyView() {
        unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void initView(View view) {
        tabHost = view.findViewById(IdRes.tabHost);
        tabHost.setup(getChildFragmentManager(), IdRes.tabContent);
        tabHost.setOnTabChangedListener(this);
        // tabAdapter is assigned here. setMarketType, setFilter and notifySortChanged skip their
        // loops while it is still null.
        tabHost.setTabAdapter(tabAdapter = new TabAdapter());

        // The tab tag strings are what tabKey is matched against when choosing the first tab.
        Fragment[] fragments = {
                FuPanFragment.newBuilder().setCategory(17).setMarketType(marketType).setFilter(filter).setAutoRefresh(true)
                        .build().setTabTag("hx"),

                FuPanFragment.newBuilder().setCategory(16).setMarketType(marketType).setFilter(filter).setAutoRefresh(true)
                        .build().setTabTag("lb"),

                FuPanFragment.newBuilder().setCategory(18).setMarketType(marketType).setFilter(filter).setAutoRefresh(true)
                        .build().setTabTag("llt"),

                FuPanFragment.newBuilder().setCategory(24).setMarketType(marketType).setFilter(filter)
                        .setAutoRefresh(true).build().setTabTag("lxc"),
        };
        tabAdapter.setFragments(fragments);

        // Example: tabKey "llt" selects index 2. An empty key, or one that matches no tag, falls
        // back to selectedIndex, which is 0 on a new fragment.
        int index = selectedIndex;
        if (!TextUtils.isEmpty(tabKey)) {
            index = CommonUtils.indexOfFragment(tabAdapter.getFragments(), tabKey, selectedIndex);
            // Clearing the key makes any later initView reselect by selectedIndex, which follows
            // the user's last tab.
            tabKey = null;
        }
        tabHost.selectTab(index, true);
    }

    @Override
    public void loadData(int loadType) {
        // Load types 1 and 2 both reload the tab counts; any other type does nothing.
        if (loadType == 1) {
            loadTabs();
        } else if (loadType == 2) {
            loadTabs();
        }
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        // This acts only while in the foreground. Each tab fragment is passed the intent's
        // isRightChange flag, or false when the extra is absent.
        if ("USER_INFO_CHANGE_ACTION".equals(intent.getAction()) && isInForeground()) {
            Fragment[] fragments = tabAdapter.getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    BaseRefreshFragment fragment = (BaseRefreshFragment) f;
                    fragment.onVisibleChanged(intent.getBooleanExtra("isRightChange", false));
                }
            }
        }
    }

    @Override
    public void onTabChanged(int index, boolean fromUser) {
        // Stored for both programmatic and user changes; only a user change drops tabKey.
        selectedIndex = index;
        if (fromUser) {
            tabKey = null;
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(index, fromUser);
        }
    }

    /**
     * A value equal to the current one is ignored. Otherwise each existing tab gets the new type
     * through setPeriod, and counts are reloaded here only while in the foreground.
     */
    public void setMarketType(int marketType) {
        if (this.marketType != marketType) {
            this.marketType = marketType;
            if (tabAdapter != null) {
                Fragment[] fragments = tabAdapter.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        ((FuPanFragment) fragment).setPeriod(this.marketType);
                    }
                }
            }
            if (isInForeground()) {
                loadTabs();
            }
        }
    }

    /**
     * The filter is kept for tabs built later and is handed to each existing tab; no reload starts
     * here.
     */
    public void setFilter(FilterPopupWindow.FilterState filter) {
        this.filter = filter;
        if (tabAdapter != null) {
            Fragment[] fragments = tabAdapter.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    ((FuPanFragment) fragment).setFilter(this.filter);
                }
            }
        }
    }

    /**
     * Every tab gets the sort type, and refreshIfType decides whether that tab refreshes.
     */
    public void notifySortChanged(int type) {
        if (tabAdapter != null) {
            Fragment[] fragments = tabAdapter.getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    FuPanFragment fragment = (FuPanFragment) f;
                    fragment.refreshIfType(type);
                }
            }
        }
    }

    @Override
    public void onStopped() {
    }

    /**
     * Returns null before initView has run.
     */
    public FuPanFragment getSelectedFragment() {
        return tabHost == null ? null : (FuPanFragment) tabHost.getSelectFragment();
    }

    /**
     * Offers only the tabs whose canAddStock returns true, and opens nothing if none qualify. With
     * a selected tab, its category, period, adapter range and first visible position are passed so
     * the list opens at the same place. Without one, it passes -1, this fragment's market type and
     * zero positions.
     */
    public void openSortDialog() {
        if (isInForeground()) {
            Fragment[] fragments = tabAdapter.getFragments();
            if (fragments != null && fragments.length > 0) {
                Context context = getContext();
                List<Integer> categoryIds = new ArrayList<>();
                List<String> categoryTitles = new ArrayList<>();
                for (Fragment f : fragments) {
                    FuPanFragment fragment = (FuPanFragment) f;
                    if (fragment.canAddStock(context)) {
                        categoryIds.add(fragment.getCategory());
                        categoryTitles.add(fragment.getTitle(context));
                    }
                }
                if (categoryIds.isEmpty()) {
                    return;
                }
                int[] categories = CommonUtils.toIntArray(categoryIds);
                String[] categoryNames = categoryTitles.toArray(new String[]{});
                FuPanFragment selectedFragment = (FuPanFragment) tabHost.getSelectFragment();
                if (selectedFragment != null) {
                    MarketNavigator.openGjdpList(context, selectedFragment.getCategory(), selectedFragment.getPeriod(), selectedFragment.getAdapterStart(), selectedFragment.getAdapterEnd(),
                            selectedFragment.getFirstVisiblePosition(), 50, categories, categoryNames, null);
                } else {
                    MarketNavigator.openGjdpList(context, -1, marketType, 0, 0, 0, 50, categories, categoryNames, null);
                }
            }
        }
    }

    /**
     * Binds labels for the array given to setFragments. Each label shows the title or "--", plus a
     * count when the matching item has a positive total. The selected tab gets bold text, the
     * selected state and a visible indicator.
     */
    private class TabAdapter extends UPFragmentTabHost.TabAdapter {

        private Fragment[] fragments;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(ResourceIds.tabItem, parent, false);
        }

        @Override
        public void bindTab(View tabView, int position, int selectedIndex) {
            TextView titleText = tabView.findViewById(IdRes.tabTitle);
            TextView countText = tabView.findViewById(IdRes.tabCount);
            View divider = tabView.findViewById(IdRes.tabIndicator);

            FuPanFragment fragment = (FuPanFragment) getFragments()[position];
            String title = fragment.getTitle(tabView.getContext());

            titleText.setText(TextUtils.isEmpty(title) ? "--" : title);
            Stock2.LbLevelItem info = findInfoByFragment(fragment);
            if (info != null && info.total > 0) {
                countText.setText(String.valueOf(info.total));
                countText.setVisibility(View.VISIBLE);
            } else {
                countText.setVisibility(View.GONE);
            }

            if (position == selectedIndex) {
                titleText.setSelected(true);
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                divider.setVisibility(View.VISIBLE);
            } else {
                titleText.setSelected(false);
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                divider.setVisibility(View.GONE);
            }
        }

        void setFragments(Fragment[] fragments) {
            this.fragments = fragments;
            refresh();
        }
    }
}
