/*
 * Hosts the search result tabs in a ViewPager with a tab strip, one child fragment per entry of
 * sTabTypes, in the same order. The children are created by the static factory before any view
 * exists, then attached to a pager adapter in initView, so pager positions, sTabTypes indices and
 * tab titles all line up. Network and text events are forwarded to the children, and selecting a
 * page logs a statistics event keyed by that tab's type.
 */
package com.velrodor.search;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.widget.UPCommonPagerAdapter;

public class SearchResultMainFragment extends SearchBaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Pager position, fragment index and title index all follow this array, so reordering it
     * reorders all three.
     */
    private static final int[] sTabTypes = {0, 1, 4, 5, 6};

    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Set only by initFragments; if it was never filled, the null checks below turn setup and
     * event forwarding into no-ops.
     */
    private SearchBaseFragment[] mFragments;

    static SearchResultMainFragment instance(FragmentCallback callback) {
        SearchResultMainFragment fragment = new SearchResultMainFragment();
        fragment.initFragments(callback);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_search_result_main_fragment;
    }

    @Override
    public void initView(View contentView) {
        mTabLayout = contentView.findViewById(R.id.up_search_result_main_tab);
        mViewPager = contentView.findViewById(R.id.up_search_result_main_content);

        initTabAndViewPager();
    }

    private void initFragments(FragmentCallback callback) {
        mFragments = new SearchBaseFragment[sTabTypes.length];

        // Type 0 gets the combined fragment; every other type goes through the tab factory, which
        // yields the stock tab for 1 and a news tab otherwise.
        for (int i = 0; i < sTabTypes.length; i++) {
            if (sTabTypes[i] == 0) {
                mFragments[i] = SearchResultAllFragment.instance(callback);
            } else {
                mFragments[i] = SearchResultTabFragment.instance(sTabTypes[i], callback);
            }
        }
    }

    private void initTabAndViewPager() {
        if (mFragments == null) {
            return;
        }

        UPCommonPagerAdapter viewPagerAdapter = new UPCommonPagerAdapter(getChildFragmentManager());
        // Titles are read by fragment index, so this string array needs at least sTabTypes.length
        // entries or the loop throws.
        String[] tabTitles = getResources().getStringArray(R.array.up_search_tab_titles);

        for (int i = 0; i < mFragments.length; i++) {
            SearchBaseFragment fragment = mFragments[i];
            viewPagerAdapter.addFragment(tabTitles[i], fragment);
        }

        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(1);

        // 顶部Tab及ViewPager的联动
        mTabLayout.setupWithViewPager(mViewPager);
        // Hidden only when there is a single page.
        mTabLayout.setVisibility(mFragments.length <= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns -1 when no tab has the given type.
     */
    private int findPositionByType(int type) {
        for (int i = 0; i < sTabTypes.length; i++) {
            if (sTabTypes[i] == type) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void startRefreshData(int source) {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onNetworkAvailable() {
        if (!isVisibleToUser() || mFragments == null) {
            return;
        }

        // Only the first child that reports itself visible is told, so just one child runs its
        // reconnect handling.
        for (SearchBaseFragment fragment : mFragments) {
            if (fragment.isVisibleToUser()) {
                fragment.onNetworkAvailable();
                break;
            }
        }
    }

    @Override
    public void gotoTab(int type) {
        // 类型3与类型2跳转到同一个Tab
        if (type == 3) {
            type = 2;
        }
        int position = findPositionByType(type);
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onTextChanged(String text) {
        if (!isVisibleToUser() || mFragments == null) {
            return;
        }

        // Each SearchResultTabFragment child checks its own visibility and last completed query
        // before it starts a search.
        for (SearchBaseFragment fragment : mFragments) {
            fragment.onTextChanged(text);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is a pager position, so it is a valid index because positions follow sTabTypes.
        int type = sTabTypes[position];
        if (type == 1) {
            StatsManager.uiEnter("1015203");
        } else if (type == 2) {
            StatsManager.uiEnter("1015204");
        } else if (type == 4) {
            StatsManager.uiEnter("1015205");
        } else if (type == 5) {
            StatsManager.uiEnter("1015206");
        } else if (type == 6) {
            StatsManager.uiEnter("1015207");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
