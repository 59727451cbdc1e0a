/*
 * Hosts the sector list tabs for one market type; the set of tabs itself depends on server data.
 * initView shows seven fixed tabs. Each loadTabs response fills infos and collects sector ids.
 * When those ids differ from selectedStockIds, the whole tab array is rebuilt with one tab per
 * sector placed among the fixed ones; otherwise only the labels are rebound. tabKey and
 * selectedIndex carry the user's choice across rebuilds, and the setters push market type, filter
 * and sort changes to the current tabs.
 */
package com.velrodor.clue.ui;

import android.content.Context;
import android.graphics.Typeface;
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

public class SectorTabFragment extends BaseRefreshFragment implements UPFragmentTabHost.OnTabChangedListener {

    /**
     * Tab tag to reselect after a rebuild. It is kept after use, and onTabChanged replaces it with
     * the tag of the tab the user picks.
     */
    private String tabKey;
    private int marketType;
    private FilterPopupWindow.FilterState filter;
    private UPFragmentTabHost.OnTabChangedListener tabChangeListener;

    private int selectedIndex = 0;

    private List<Stock2.LbLevelItem> infos = new ArrayList<>();
    /**
     * Sector ids the current tab array was built from, in response order. Each new response is
     * compared with them to decide whether the tabs must be rebuilt.
     */
    private List<Integer> selectedStockIds = new ArrayList<>();

    private UPFragmentTabHost tabHost;
    private TabAdapter tabAdapter;

    /**
     * Loads summary items for the market type and brings the tab array into line with the sector
     * ids they contain.
     */
    private void loadTabs() {
        QuoteRequest request = new QuoteRequest();
        request.setMarketType(marketType);
        request.addField(1, 10, 0);
        request.addField(1, 0, 0);
        request.addField(1, 1, 0);
        request.addField(1, 7, 0);
        request.addField(1, 11, 0);
        request.addField(1, 13, 0);
        request.addField(1, 14, 0);
        request.addField(1, 15, 0);
        KLineApi.load(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Responses that arrive after leaving the foreground are dropped, with no change
                // to tabs or counts.
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    infos.clear();
                    List<Integer> categoryIds = new ArrayList<>();
                    List<Stock2.LbLevelItem> stocks = dataSet.getMarkItems();
                    if (stocks != null) {
                        infos.addAll(stocks);
                        for (Stock2.LbLevelItem mark : stocks) {
                            // Only type-15 items with a positive id become sector tabs; all items
                            // still supply counts through infos.
                            if (mark != null && mark.type == 15 && mark.id > 0) {
                                categoryIds.add(mark.id);
                            }
                        }
                    }
                    // When the ids hash the same, the tabs are kept and only the labels are
                    // rebound to show new counts.
                    if (CommonUtils.isSameHashes(selectedStockIds, categoryIds, false)) {
                        tabAdapter.notifyChanged();
                    } else {
                        selectedStockIds.clear();
                        selectedStockIds.addAll(categoryIds);
                        // Tab列表变更了，刷新
                        List<Fragment> fragments = new ArrayList<>();
                        // Example: sector ids 5 and 9 give nine tabs in this order: cddp, ztkb,
                        // the two sector tabs, zt, fb, jdcx, drc, dmc. So "zt" moves from index 2
                        // of the initial seven to index 4.
                        fragments.add(FuPanFragment.newBuilder().setCategory(10).setMarketType(marketType).setFilter(filter).build().setTabTag("cddp"));
                        fragments.add(FuPanFragment.newBuilder().setCategory(1).setMarketType(marketType).setFilter(filter).build().setTabTag("ztkb"));
                        for (Integer categoryId : selectedStockIds) {
                            // Sector tabs get an empty tab tag, so tabKey never matches them. A
                            // rebuild after one was chosen falls back to selectedIndex.
                            fragments.add(FuPanFragment.newBuilder().setCategory(15).setSubType(categoryId).setMarketType(marketType).setFilter(filter)
                                    .build().setTabTag(""));
                        }
                        fragments.add(FuPanFragment.newBuilder().setCategory(0).setMarketType(marketType).setFilter(filter).build().setTabTag("zt"));
                        fragments.add(FuPanFragment.newBuilder().setCategory(7).setMarketType(marketType).setFilter(filter).build().setTabTag("fb"));
                        fragments.add(FuPanFragment.newBuilder().setCategory(11).setMarketType(marketType).setFilter(filter).build().setTabTag("jdcx"));
                        fragments.add(FuPanFragment.newBuilder().setCategory(13).setMarketType(marketType).setFilter(filter).build().setTabTag("drc"));
                        fragments.add(FuPanFragment.newBuilder().setCategory(14).setMarketType(marketType).setFilter(filter).build().setTabTag("dmc"));

                        tabAdapter.setFragments(fragments.toArray(new Fragment[]{}));

                        // With a stored tag, that tab's new position is found by its tag. Without
                        // one, as after a sector tab was picked, the same numeric index is
                        // selected in the rebuilt array.
                        int index = selectedIndex;
                        if (!TextUtils.isEmpty(tabKey)) {
                            index = CommonUtils.indexOfFragment(tabAdapter.getFragments(), tabKey, selectedIndex);
                        }
                        tabHost.selectTab(index, true);
                    }
                }
            }
        });
    }

    /**
     * Matches by category, and for type 15 also by id against the tab's sub type, so each sector
     * tab shows its own total. For example, a sector tab with sub type 9 uses the type-15 item
     * with id 9.
     */
    private Stock2.LbLevelItem findInfoByFragment(FuPanFragment tabFragment) {
        for (Stock2.LbLevelItem info : infos) {
            if (info != null && info.type == tabFragment.getCategory() && (info.type != 15 || info.id == tabFragment.getSubType())) {
                return info;
            }
        }
        return null;
    }

    public static SectorTabFragment newInstance(String tabKey, int marketType, FilterPopupWindow.FilterState filter, UPFragmentTabHost.OnTabChangedListener tabChangeListener) {
        SectorTabFragment fragment = new SectorTabFragment();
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
    public void initView(View view) {
        tabHost = view.findViewById(IdRes.tabHost);
        tabHost.setup(getChildFragmentManager(), IdRes.tabContent);
        tabHost.setOnTabChangedListener(this);
        // tabAdapter is assigned here, and the setters skip their loops while it is null.
        tabHost.setTabAdapter(tabAdapter = new TabAdapter());

        // The initial tabs are the fixed ones with no sector tabs. A later loadTabs response whose
        // sector ids differ from the empty selectedStockIds replaces them.
        Fragment[] fragments = {
                FuPanFragment.newBuilder().setCategory(10).setMarketType(marketType).setFilter(filter).build().setTabTag("cddp"),

                FuPanFragment.newBuilder().setCategory(1).setMarketType(marketType).setFilter(filter).build().setTabTag("ztkb"),

                FuPanFragment.newBuilder().setCategory(0).setMarketType(marketType).setFilter(filter).build().setTabTag("zt"),

                FuPanFragment.newBuilder().setCategory(7).setMarketType(marketType).setFilter(filter).build().setTabTag("fb"),

                FuPanFragment.newBuilder().setCategory(11).setMarketType(marketType).setFilter(filter).build().setTabTag("jdcx"),

                FuPanFragment.newBuilder().setCategory(13).setMarketType(marketType).setFilter(filter).build().setTabTag("drc"),

                FuPanFragment.newBuilder().setCategory(14).setMarketType(marketType).setFilter(filter).build().setTabTag("dmc"),
        };
        tabAdapter.setFragments(fragments);

        // tabKey is not cleared here, so a later rebuild in loadTabs can match it again.
        int index = selectedIndex;
        if (!TextUtils.isEmpty(tabKey)) {
            index = CommonUtils.indexOfFragment(tabAdapter.getFragments(), tabKey, selectedIndex);
        }
        tabHost.selectTab(index, true);
    }

    @Override
    public void loadData(int loadType) {
        // Load types 1 and 2 both reload; any other type does nothing.
        if (loadType == 1) {
            loadTabs();
        } else if (loadType == 2) {
            loadTabs();
        }
    }

    @Override
    public void onTabChanged(int index, boolean fromUser) {
        // Stores the chosen tab's tab tag so a later rebuild reselects it. A sector tab stores an
        // empty key.
        if (fromUser) {
            // Programmatic changes, including selectTab after a rebuild, leave selectedIndex and
            // tabKey as they were.
            selectedIndex = index;
            tabKey = null;
            FuPanFragment fragment = (FuPanFragment) tabHost.getSelectFragment();
            if (fragment != null) {
                tabKey = fragment.getTabTag();
            }
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(index, fromUser);
        }
    }

    /**
     * A real change clears selectedStockIds, so the next response's sector ids are compared
     * against an empty list. Existing tabs get the new type through setPeriod, and a reload starts
     * here only while in the foreground.
     */
    public void setMarketType(int marketType) {
        if (this.marketType != marketType) {
            this.marketType = marketType;
            selectedStockIds.clear();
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
     * The filter is kept for tabs that loadTabs builds later and is handed to each existing tab;
     * no reload starts here.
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
     * Each current tab gets the sort type, and refreshIfType decides whether that tab refreshes.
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
     * Collects the ids and titles of tabs where canAddStock is true, and returns if none qualify.
     * Sector tabs are passed as sub type plus 10000 in both the list and the selected category;
     * sub type 9 becomes 10009. Without a selected tab, it passes -1, this fragment's market type
     * and zero positions.
     */
    public void openFilterDialog() {
        if (isInForeground()) {
            Fragment[] fragments = tabAdapter.getFragments();
            if (fragments != null && fragments.length > 0) {
                Context context = getContext();
                List<Integer> categoryIds = new ArrayList<>();
                List<String> categoryTitles = new ArrayList<>();
                for (Fragment f : fragments) {
                    FuPanFragment fragment = (FuPanFragment) f;
                    if (fragment.canAddStock(context)) {
                        int category = fragment.getCategory();
                        // 系统板块按子类型 + 10000 区分
                        if (category == 15) {
                            category = fragment.getSubType() + 10000;
                        }
                        categoryIds.add(category);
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
                    int category = selectedFragment.getCategory();
                    if (category == 15) {
                        category = selectedFragment.getSubType() + 10000;
                    }
                    MarketNavigator.openJcdpList(context, category, selectedFragment.getPeriod(), selectedFragment.getAdapterStart(),
                            selectedFragment.getAdapterEnd(), selectedFragment.getFirstVisiblePosition(), 50, categories, categoryNames, null);
                } else {
                    MarketNavigator.openJcdpList(context, -1, marketType, 0, 0, 0, 50, categories, categoryNames, null);
                }
            }
        }
    }

    /**
     * Binds labels the same way as the market tab host. Its count lookup uses this class's
     * findInfoByFragment, which tells sector tabs apart by sub type.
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

            // Indexes the array last given to setFragments, which a rebuild in loadTabs may have
            // replaced.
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
