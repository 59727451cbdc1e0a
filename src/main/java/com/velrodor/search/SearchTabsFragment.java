/*
 * Hosts the search result tabs in a ViewPager. newInstance builds the tab type list and one page
 * per type before any view exists, and initView later wires those pages into the pager and tab
 * bar. Selecting a page reports an analytics label and records the current page, while hide,
 * visibility and query changes are forwarded to every page. init must run before setupTabs, which
 * does nothing when pages is null.
 */
package com.velrodor.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.widget.TabFragmentAdapter;
import com.velrodor.library.utils.DisplayUtils;

/**
 * 搜索结果页
 */
public class SearchTabsFragment extends SearchFragment implements ViewPager.OnPageChangeListener {

    private UPTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * pages and tabTypes are parallel arrays: pages[i] shows the results for tabTypes[i].
     */
    private SearchFragment[] pages;
    private int[] tabTypes;
    private SearchFragment currentPage;

    /**
     * Tab opened first, chosen in init from the tab name and applied by setupTabs.
     */
    private int currentIndex = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Types 1, 2, 4, 5 and 6 each report their own analytics label; other types, such as 0 and
        // 7, report none.
        if (tabTypes != null) {
            int type = tabTypes[position];
            if (type == 1) {
                TeachAnalytics.trackLabel("1015203");
            } else if (type == 2) {
                TeachAnalytics.trackLabel("1015204");
            } else if (type == 4) {
                TeachAnalytics.trackLabel("1015205");
            } else if (type == 5) {
                TeachAnalytics.trackLabel("1015206");
            } else if (type == 6) {
                TeachAnalytics.trackLabel("1015207");
            }
        }

        if (pages != null) {
            // A position past the end of the page array leaves currentPage unchanged.
            if (position < pages.length) {
                currentPage = pages[position];
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getLayoutId() {
        return SearchLayoutIds.search_tab_fragment;
    }

    @Override
    public void initView(View root) {
        Context context = getContext();
        tabLayout = root.findViewById(IdRes.search_tab_layout);
        viewPager = root.findViewById(IdRes.search_view_pager);
        setupTabs(context);
    }

    @Override
    public void loadData(int flags) {

    }

    @Override
    public void onHide() {
        // Forwarded to every page, not only the visible one, so off-screen tabs can reload a stale
        // keyword.
        if (isInForeground() && pages != null) {
            for (SearchFragment page : pages) {
                page.onHide();
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        if (isInForeground()) {
            for (SearchFragment page : pages) {
                page.onVisibleChanged(isVisible);
            }
        }
    }

    @Override
    public void onFilterChanged(int type) {
        // Filter type 3 opens the tab of type 2. A type with no tab gives -1, and the pager stays
        // where it is.
        int position = indexOfType(type == 3 ? 2 : type);
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onQueryChanged(String query) {
        if (isInForeground()) {
            // Each page then decides for itself whether to search.
            for (SearchFragment page : pages) {
                page.onQueryChanged(query);
            }
        }
    }

    @Override
    public void onStopped() {

    }

    private void init(Context context, SearchHost host, String query, String tab) {
        // 0：综合；1：股票；7：主题；5：公告；6：研报
        if (AuthIdGroups.hasAuthW20(context)) {
            // When AuthIdGroups.hasAuthW20 is true the theme tab (7) is included, giving five
            // tabs; otherwise there are four.
            this.tabTypes = new int[] { 0, 1, 7, 5, 6 };
        } else {
            this.tabTypes = new int[] { 0, 1, 5, 6 };
        }
        this.pages = new SearchFragment[tabTypes.length];
        for (int i = 0; i < tabTypes.length; ++i) {
            // Type 0 is the overview page. All other types go through SearchListFragment.create
            // with the same query and host.
            if (tabTypes[i] == 0) {
                pages[i] = SearchOverviewFragment.newInstance(query, host);
            } else {
                pages[i] = SearchListFragment.create(tabTypes[i], query, host);
            }
        }
        // An unknown or null tab name keeps index 0. A named tab whose type is not in tabTypes
        // also falls back to 0 through tabPosition.
        if (TextUtils.equals("stock", tab)) {
            currentIndex = tabPosition(1);
        } else if (TextUtils.equals("theme", tab)) {
            currentIndex = tabPosition(7);
        } else if (TextUtils.equals("news", tab)) {
            currentIndex = tabPosition(4);
        } else if (TextUtils.equals("ann", tab)) {
            currentIndex = tabPosition(5);
        } else if (TextUtils.equals("report", tab)) {
            currentIndex = tabPosition(6);
        }
    }

    private void setupTabs(Context context) {
        if (pages == null) {
            return;
        }
        // When hasAuthW20 is true the tabs get 10dp padding and tab mode 1; otherwise no padding
        // and mode 0.
        tabLayout.setTabItemPadding(AuthIdGroups.hasAuthW20(context) ? DisplayUtils.dp(10.0F) : 0);
        tabLayout.setTabMode(AuthIdGroups.hasAuthW20(context) ? 1 : 0);
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager());
        for (int i = 0; i < pages.length; ++i) {
            BaseRefreshFragment fragment = pages[i];
            tabFragmentAdapter.addTab(fragment.getTitle(context), fragment);
        }
        viewPager.setAdapter(tabFragmentAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentIndex);
        // currentPage is assigned directly here rather than left to onPageSelected.
        currentPage = pages[currentIndex];
        tabLayout.setupWithViewPager(viewPager);
        // With a single page the tab bar is hidden.
        tabLayout.setVisibility(pages.length > 1 ? View.VISIBLE : View.GONE);
    }

    static SearchTabsFragment newInstance(Context context, SearchHost host, String query, String type) {
        SearchTabsFragment fragment = new SearchTabsFragment();
        fragment.init(context, host, query, type);
        return fragment;
    }

    private int indexOfType(int type) {
        if (tabTypes != null) {
            for (int i = 0; i < tabTypes.length; ++i) {
                if (tabTypes[i] == type) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same search as indexOfType, but falls back to the first tab instead of -1, so init always
     * gets a valid index.
     */
    private int tabPosition(int type) {
        if (tabTypes != null) {
            for (int i = 0; i < tabTypes.length; ++i) {
                if (tabTypes[i] == type) {
                    return i;
                }
            }
        }
        return 0;
    }

    SearchFragment getCurrentPage() {
        return currentPage;
    }
}
