/*
 * Hosts the quote section's top tab bar over four child pages and lets other code preselect one of
 * them. A pending tab name is held in a static field shared by all instances and is set through
 * setPendingTab. It is consumed once, either when the view is built or when loadData(1) runs, and
 * is then cleared. Show, hide and visibility changes go to every BaseRefreshFragment child, but
 * only while this fragment is in the foreground. The inner adapter supplies the child fragments
 * and styles each tab by whether it is selected.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPDotBadgeView;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.ResourceIds;

public class MainTabFragment extends BaseRefreshFragment implements View.OnClickListener, UPFragmentTabHost.OnTabChangedListener {
    private UPFragmentTabHost tabHost;
    private MainTabAdapter tabAdapter;
    /**
     * Static so a tab can be requested before any instance exists; it is cleared after being
     * applied so it takes effect only once.
     */
    private static String pendingTab;

    private void applyPendingTab() {
        if (!TextUtils.isEmpty(pendingTab)) {
            // Relies on tabHost and tabAdapter having been set by initView.
            tabHost.selectTab(CommonUtils.indexOfFragment(tabAdapter.getFragments(), pendingTab, 0), true);
            pendingTab = null;
        }
    }

    @Override
    public void loadData(int type) {
        if (type == 1) {
            // Paired with endTimer in onStopped, which closes the same timer name.
            TeachAnalytics.startTimer("hqtime001");

            applyPendingTab();
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.quote_main_tab_fragment;
    }

    @Override
    public void onStopped() {
        TeachAnalytics.endTimer("hqtime001");
    }

    @Override
    public void initView(View container) {
        container.findViewById(IdRes.search_entry).setOnClickListener(this);

        tabHost = (UPFragmentTabHost) container.findViewById(IdRes.main_tab_host);
        tabHost.setShadowResources(ImageIds.tab_shadow_left, ImageIds.tab_shadow_right);
        tabHost.setup(getChildFragmentManager(), IdRes.main_tab_content);
        tabHost.setOnTabChangedListener(this);
        tabHost.setTabAdapter(tabAdapter = new MainTabAdapter());
        // setFragments drops null entries, so tab indexes follow the array that remains.
        tabAdapter.setFragments(new Fragment[]{new QuoteHomeFragment(),
                MarketPeriodFragment.newInstance("hs-tcph"),
                StockListFragment2.newInstance(52, true).setTabTag("kcb"),
                StockListFragment2.newInstance(51, true).setTabTag("cyb")});

        // Defaults to the first tab; a pending tab is looked up by name among the children and
        // then cleared, so a later loadData(1) does not apply it again.
        int index = 0;
        if (!TextUtils.isEmpty(pendingTab)) {
            index = CommonUtils.indexOfFragment(tabAdapter.getFragments(), pendingTab, 0);
            pendingTab = null;
        }
        tabHost.selectTab(index, true);
    }

    @Override
    public void onShow() {
        // Children receive these events only while this fragment is itself in the foreground, and
        // children that are not BaseRefreshFragment are skipped.
        if (isInForeground()) {
            for (Fragment fragment : tabAdapter.getFragments()) {
                if (fragment instanceof BaseRefreshFragment) {
                    ((BaseRefreshFragment) fragment).onShow();
                }
            }
        }
    }

    @Override
    public void onHide() {
        if (isInForeground()) {
            for (Fragment fragment : tabAdapter.getFragments()) {
                if (fragment instanceof BaseRefreshFragment) {
                    ((BaseRefreshFragment) fragment).onHide();
                }
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (isInForeground()) {
            for (Fragment fragment : tabAdapter.getFragments()) {
                if (fragment instanceof BaseRefreshFragment) {
                    ((BaseRefreshFragment) fragment).onVisibleChanged(visible);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (v.getId() == IdRes.search_entry) {
            AppRouter.openMarketSearch(context);
        }
    }

    @Override
    public void onTabChanged(int index, boolean fromUser) {
    }

    public static void setPendingTab(String pendingTab, String subTab) {
        MainTabFragment.pendingTab = pendingTab;
    }

    private static class MainTabAdapter extends UPFragmentTabHost.TabAdapter {
        private Fragment[] fragments;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(ResourceIds.quote_main_tab_item, parent, false);
        }

        @Override
        public void bindTab(View view, int index, int selected) {
            UPDotBadgeView dotBadge = (UPDotBadgeView) view;
            TextView textView = (TextView) view.findViewById(IdRes.main_tab_title);
            View indicator = view.findViewById(IdRes.main_tab_indicator);

            Context context = view.getContext();
            Fragment fragment = fragments[index];

            // Only MarketPeriodFragment tabs get the badge node id "09"; every other tab resets it
            // to null.
            dotBadge.setNodeId(fragment instanceof MarketPeriodFragment ? "09" : null);

            String title = getTabTitle(context, fragment);
            // Children that are not BaseRefreshFragment, or that return an empty title, show "--".
            textView.setText(TextUtils.isEmpty(title) ? "--" : title);
            // The selected tab gets text size 20, bold and a visible indicator. Every other tab
            // goes back to 16, normal weight and indicator gone, so rebinding after a tab change
            // restyles both the old and the new tab.
            if (index == selected) {
                textView.setSelected(true);
                textView.setTextSize(20);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                indicator.setVisibility(View.VISIBLE);
            } else {
                textView.setTextSize(16);
                textView.setSelected(false);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                indicator.setVisibility(View.GONE);
            }
        }

        void setFragments(Fragment[] fragments) {
            // Null entries are dropped before storing, then refresh() is called on the new array.
            this.fragments = CommonUtils.removeNulls(fragments);
            refresh();
        }

        private String getTabTitle(Context context, Fragment fragment) {
            if (fragment instanceof BaseRefreshFragment) {
                return ((BaseRefreshFragment) fragment).getTitle(context);
            }
            return null;
        }
    }
}
