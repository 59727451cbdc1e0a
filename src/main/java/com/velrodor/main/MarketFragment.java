/*
 * Market screen fragment that hosts child fragments in a tab host, styles each tab's title and
 * badge, and opens search from a button. The tab list is set once in initView and holds a single
 * MarketHomeFragment. Other screens call the static requestTab to record which tab class to open.
 * That request sits in a static field shared by every instance and is consumed, then cleared,
 * either by initView when the view is built or by loadData(1) when the view already exists. Show
 * and visibility changes are forwarded to children of the known base types.
 */
package com.velrodor.main;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.advisor.R;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.BaseWebViewFragment;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPDotBadgeView;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.stocklist.MarketHomeFragment;

/**
 * 行情首页
 */
public class MarketFragment extends BaseRefreshFragment implements View.OnClickListener {

    /**
     * Static, so a request made before this fragment exists, or from another instance, survives
     * until a view consumes it; null means no request is pending.
     */
    private static Class<?> pendingTabClass;

    private UPFragmentTabHost tabHost;
    private MarketTabAdapter tabAdapter;

    private void selectPendingTab() {
        if (pendingTabClass != null) {
            tabHost.setSelectTabIndex(indexOfTab(pendingTabClass));
            pendingTabClass = null;
        }
    }

    /**
     * Matches by exact runtime class, so a subclass of the requested class does not match.
     */
    private int indexOfTab(Class<?> cls) {
        Fragment[] fragments = tabAdapter.getFragments();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i].getClass() == cls) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Only the type value "market" records a request; any other type leaves an earlier pending
     * request unchanged.
     */
    public static void requestTab(String type, String code, String text) {
        if ("market".equals(type)) {
            pendingTabClass = MarketHomeFragment.class;
        }
    }

    @Override
    public void loadData(int id) {
        if (id == 1) {
            selectPendingTab();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.catch_main_fragment;
    }

    @Override
    public void initView(View v) {
        Context context = getContext();
        tabHost = v.findViewById(R.id.up_market_qn_tab);
        tabHost.setup(getChildFragmentManager(), R.id.up_market_qn_container);
        // The adapter gets its fragment array right after it is attached; its field stays null
        // until setFragments runs, so getFragments and bindTab rely on this order.
        tabHost.setTabAdapter(tabAdapter = new MarketTabAdapter());
        tabAdapter.setFragments(new Fragment[] {
                new MarketHomeFragment()
        });
        tabHost.setOnTabChangedListener(new UPFragmentTabHost.OnTabChangedListener() {
            @Override
            public void onTabChanged(int index, boolean isByTouch) {
                // The index from the tab host is used directly against the adapter array; only a
                // MarketHomeFragment tab sends the analytics count and label.
                Fragment f = tabAdapter.getFragments()[index];
                if (f instanceof MarketHomeFragment) {
                    TeachAnalytics.trackCount("tstc");
                    TeachAnalytics.trackLabel("tstc");
                }
            }
        });
        // Defaults to the first tab when no request is pending; a pending request is consumed here
        // so that loadData(1) does not apply it again.
        int currentIndex = 0;
        if (pendingTabClass != null) {
            currentIndex = indexOfTab(pendingTabClass);
            pendingTabClass = null;
        }
        tabHost.setSelectTabIndex(currentIndex);

        View searchBtn = v.findViewById(R.id.up_market_qn_search_btn);
        searchBtn.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        if (isInForeground()) {
            // Children of either base class are told to show; fragments of any other type are
            // skipped.
            Fragment[] fragments = tabAdapter.getFragments();
            for (Fragment f : fragments) {
                if (f instanceof BaseRefreshFragment) {
                    BaseRefreshFragment fragment = (BaseRefreshFragment) f;
                    fragment.onShow();
                } else if (f instanceof BaseWebViewFragment) {
                    BaseWebViewFragment fragment = (BaseWebViewFragment) f;
                    fragment.onShow();
                }
            }
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onVisibleChanged(boolean userInfoChanged) {
        if (isInForeground()) {
            // Unlike onShow, only BaseRefreshFragment children receive the visibility change; web
            // fragments are not notified.
            Fragment[] fragments = tabAdapter.getFragments();
            for (Fragment f : fragments) {
                if (f instanceof BaseRefreshFragment) {
                    BaseRefreshFragment fragment = (BaseRefreshFragment) f;
                    fragment.onVisibleChanged(userInfoChanged);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == R.id.up_market_qn_search_btn) {
            AppRouter.openMarketSearch(context);
            TeachAnalytics.trackCount("qn001");
        }
    }

    private class MarketTabAdapter extends UPFragmentTabHost.TabAdapter {
        private Fragment[] fragments;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.up_market_qn_tab_view, parent, false);
        }

        @Override
        public void bindTab(View view, int index, int currentIndex) {
            UPDotBadgeView dotView = (UPDotBadgeView) view;
            TextView titleTextView = view.findViewById(R.id.up_market_qn_tab_view);
            View indicatorView = view.findViewById(R.id.up_market_qn_tab_indicator);
            Context context = view.getContext();
            Fragment fragment = fragments[index];
            // Tabs other than MarketHomeFragment pass a null node id to the badge view.
            String nodeId = null;
            if (fragment instanceof MarketHomeFragment) {
                nodeId = "0704";
            }
            dotView.setNodeId(nodeId);
            String title = fragmentTitle(context, fragment);
            // A tab whose fragment is neither base type, or whose title is empty, shows "--"
            // instead.
            titleTextView.setText(TextUtils.isEmpty(title) ? "--" : title);
            // The selected tab gets 20sp bold text with its indicator shown. Other tabs get 16sp
            // normal text and their indicator set to GONE rather than INVISIBLE, so it takes no
            // layout space.
            if (index == currentIndex) {
                titleTextView.setSelected(true);
                titleTextView.setTextSize(20);
                titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                titleTextView.setTextSize(16);
                titleTextView.setSelected(false);
                titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                indicatorView.setVisibility(View.GONE);
            }
        }

        private String fragmentTitle(Context context, Fragment fragment) {
            if (fragment instanceof BaseRefreshFragment) {
                return ((BaseRefreshFragment) fragment).getTitle(context);
            } else if (fragment instanceof BaseWebViewFragment) {
                return ((BaseWebViewFragment) fragment).getTitle(context);
            }
            return null;
        }

        void setFragments(Fragment[] fragments) {
            this.fragments = fragments;
            refresh();
        }
    }
}
