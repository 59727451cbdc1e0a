/*
 * Hosts the quotes section as nine child fragments in a ViewPager with a tab strip, and lets other
 * code request a particular tab through the static goMarket. The request lives in a static field
 * shared by all instances. onCreate uses it to pick the starting tab unless a saved page index
 * exists, and onResume jumps to it and then clears it, so it applies only once. Page views are
 * reported through statistics, both on first display and on every page selection.
 */
package com.velrodor.market.hq;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.hq.fragment.MarketHqBlockFragment;
import com.velrodor.market.hq.fragment.MarketHqFundFragment;
import com.velrodor.market.hq.fragment.MarketHqFutureFragment;
import com.velrodor.market.hq.fragment.MarketHqGlobalFragment;
import com.velrodor.market.hq.fragment.MarketHqHKFragment;
import com.velrodor.market.hq.fragment.MarketHqHSFragment;
import com.velrodor.market.hq.fragment.MarketHqKCBFragment;
import com.velrodor.market.hq.fragment.MarketHqSHJFragment;
import com.velrodor.market.hq.fragment.MarketHqSZBFragment;
import com.velrodor.market.hq.fragment.MarketHqUSFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情主Fragment
 */
public class MarketHqMainFragment extends MarketBaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Pending tab request shared across instances, set by goMarket and cleared by
     * forceShowTabIfNecessary; null means no request.
     */
    private static Class<?> sForceShowFragment = null;
    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;

    private int mDefaultItem = 0;

    /**
     * 跳转相应的行情模块
     * @param tag 模块
     */
    public static void goMarket(String tag) {
        // Any unrecognized or null tag maps to MarketHqHSFragment, the first tab.
        if ("shj".equals(tag)) {
            sForceShowFragment = MarketHqSHJFragment.class;
        } else if ("block".equals(tag)) {
            sForceShowFragment = MarketHqBlockFragment.class;
        } else if ("global".equals(tag)) {
            sForceShowFragment = MarketHqGlobalFragment.class;
        } else if ("hk".equals(tag)) {
            sForceShowFragment = MarketHqHKFragment.class;
        } else if ("us".equals(tag)) {
            sForceShowFragment = MarketHqUSFragment.class;
        } else if ("future".equals(tag)) {
            sForceShowFragment = MarketHqFutureFragment.class;
        } else if ("fund".equals(tag)) {
            sForceShowFragment = MarketHqFundFragment.class;
        } else if ("szb".equals(tag)) {
            sForceShowFragment = MarketHqSZBFragment.class;
        } else if ("kcb".equals(tag)) {
            sForceShowFragment = MarketHqKCBFragment.class;
        } else {
            sForceShowFragment = MarketHqHSFragment.class;
        }
    }

    /**
     * Tab order follows initFragments, and both getTabIndex and statistics index into this array.
     */
    private MarketBaseFragment[] mFragments;

    private void initFragments() {
        List<MarketBaseFragment> list = new ArrayList<>();
        list.add(new MarketHqHSFragment());
        list.add(new MarketHqKCBFragment());
        list.add(new MarketHqBlockFragment());
        list.add(new MarketHqGlobalFragment());
        list.add(new MarketHqHKFragment());
        list.add(new MarketHqUSFragment());
        list.add(new MarketHqFutureFragment());
        list.add(new MarketHqSZBFragment());
        list.add(new MarketHqFundFragment());

        mFragments = list.toArray(new MarketBaseFragment[0]);
    }

    /**
     * Compares exact classes, so a subclass does not match. A class not in mFragments returns 0:
     * MarketHqSHJFragment is never added, so goMarket("shj") ends on tab 0.
     */
    private int getTabIndex(Class<?> clz) {
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i].getClass() == clz) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFragments();
        // A restored page index takes priority over a pending goMarket request, but the request
        // stays set and onResume still applies it.
        if (savedInstanceState != null) {
            mDefaultItem = savedInstanceState.getInt("default");
        } else if (sForceShowFragment != null) {
            mDefaultItem = getTabIndex(sForceShowFragment);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logs the initial page only if no jump is pending or the pending target is already
        // current. Otherwise the jump in onResume changes the page and onPageSelected logs it, so
        // the first page is not counted twice.
        if ((sForceShowFragment != null && getTabIndex(sForceShowFragment) == mViewPager.getCurrentItem())
                || sForceShowFragment == null) {
            statistics(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void startRefreshData(int type) {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_hq_main_fragment;
    }

    @Override
    public void initView(View view) {
        mTabLayout = view.findViewById(R.id.up_market_tab_layout);
        mViewPager = view.findViewById(R.id.up_market_view_pager);

        initTabAndViewPager();
    }

    private void initTabAndViewPager() {
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getChildFragmentManager());

        // Each fragment supplies its own tab title, so tab order equals mFragments order.
        for (MarketBaseFragment fragment : mFragments) {
            adapter.addFragment(fragment.getFragmentTitle(getContext()), fragment);
        }

        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        // With the nine fragments from initFragments the strip is always visible; it would hide
        // only for a single page.
        mTabLayout.setVisibility(mFragments.length > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        forceShowTabIfNecessary();
    }

    /**
     * 强制显示特定的tab
     */
    private void forceShowTabIfNecessary() {
        if (sForceShowFragment == null) {
            return;
        }

        // Passing false switches pages without a scroll animation. The field is cleared afterwards
        // so that later resumes keep the user's current page.
        mViewPager.setCurrentItem(getTabIndex(sForceShowFragment), false);
        sForceShowFragment = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterLocalReceiver(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mViewPager is null if the view was never created. In that case no index is saved, and a
        // later onCreate reads 0 from the bundle.
        if (mViewPager != null) {
            outState.putInt("default", mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        statistics(index);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    /**************************************************  统计     *****************************************************/
    private void statistics(int position) {
        // Sends one uiEnter code per tab type. Tabs without a branch here, such as HK, US and
        // fund, send nothing.
        MarketBaseFragment baseFragment = mFragments[position];
        if (baseFragment instanceof MarketHqHSFragment) {
            StatsManager.uiEnter("1002");
        } else if (baseFragment instanceof MarketHqBlockFragment) {
            StatsManager.uiEnter("1003");
        } else if (baseFragment instanceof MarketHqSHJFragment) {
            StatsManager.uiEnter("1004");
        } else if (baseFragment instanceof MarketHqGlobalFragment) {
            StatsManager.uiEnter("1005");
        } else if (baseFragment instanceof MarketHqSZBFragment) {
            StatsManager.uiEnter("1022");
        } else if (baseFragment instanceof MarketHqFutureFragment) {
            StatsManager.uiEnter("1040");//期货
        } else if (baseFragment instanceof MarketHqKCBFragment) {
            StatsManager.uiEnter("1041");
        }
    }

}
