/*
 * Hosts the trend-capture tabs. onCreate builds one StockPoolFragment per non-null entry of the
 * configured filter list, then appends a stock list, a trend page and a web page. It hands that
 * array to the private TabAdapter and selects the tab named by the launch URI's "tab" parameter.
 * openPanel and the tab-change listener both read the adapter's fragment array. openPanel is
 * called back by the stock-pool fragments; it collects the pools the user can access and opens the
 * full trend list, positioned from the currently selected tab.
 */
package com.velrodor.market.qinniu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.BaseWebViewFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.config.ConfigParser;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.stock.detail.H5WebFragment;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.clue.ui.StockListFragment;
import com.velrodor.clue.ui.StockPoolFragment;
import com.velrodor.clue.ui.TrendFragment;
import com.velrodor.alarm.ui2.MarketNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 趋势捕捉界面，各页面以标签页展示
 */
public class MarketCatchTrendActivity extends BaseActivity implements View.OnClickListener, StockPoolFragment.PanelListener {
    private UPFragmentTabHost tabHost;
    /**
     * Assigned in onCreate after the tab-change listener is registered; the listener, openPanel
     * and tab binding all go through it.
     */
    private TabAdapter tabAdapter;

    /**
     * Builds parallel arrays of list types and titles, in tab order, from the stock-pool tabs
     * whose checkAccess passes. If there are no stock-pool tabs, or none passes, nothing is
     * opened.
     */
    @Override
    public void openPanel(Context context) {
        List<StockPoolFragment> fragments = new ArrayList<>();
        Fragment[] adapterFragments = tabAdapter.getFragments();
        if (adapterFragments != null) {
            for (Fragment fragment : adapterFragments) {
                if (fragment instanceof StockPoolFragment) {
                    fragments.add((StockPoolFragment) fragment);
                }
            }
        }
        if (!fragments.isEmpty()) {
            List<Integer> listTypeList = new ArrayList<>();
            List<String> listNameList = new ArrayList<>();
            for (StockPoolFragment trendFragment : fragments) {
                if (trendFragment.checkAccess(context)) {
                    listTypeList.add(trendFragment.getListType());
                    listNameList.add(trendFragment.getTitle(context));
                }
            }
            if (listTypeList.isEmpty()) {
                return;
            }
            int[] listTypes = CommonUtils.toIntArray(listTypeList);
            String[] listNames = listNameList.toArray(new String[0]);
            // With a selected tab, its list type, query date, loaded start and count, and first
            // visible index are passed on with the 200 value. Without one, the list opens with
            // type -1 and zero for each position value.
            StockPoolFragment fragment = (StockPoolFragment) tabHost.getSelectFragment();
            if (fragment != null) {
                MarketNavigator.openTrendList(context, fragment.getListType(), fragment.getQueryDate(), fragment.getLoadedStart(), fragment.getLoadedCount(),
                        fragment.getFirstVisibleIndex(), 200, listTypes, listNames, null);
            } else {
                MarketNavigator.openTrendList(context, -1, 0, 0, 0, 0, 200, listTypes, listNames, null);
            }
        }
    }

    /**
     * The back button finishes the screen. The video button opens a fixed media address through
     * the URL scheme handler and records an analytics count.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.trend_back_btn) {
            finish();
        } else if (id == IdRes.trend_video_btn) {
            UrlSchemeUtils.startUrl(this, "https://media.example/202009/202009211810.mp4");
            TeachAnalytics.trackCount("qnqsqn04");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_catch_trend);
        findViewById(IdRes.trend_back_btn).setOnClickListener(this);
        findViewById(IdRes.trend_video_btn).setOnClickListener(this);
        tabHost = findViewById(IdRes.trend_tab_host);
        tabHost.setup(getSupportFragmentManager(), IdRes.trend_tab_content);
        tabHost.setOnTabChangedListener(new UPFragmentTabHost.OnTabChangedListener() {
            @Override
            public void onTabChanged(int index, boolean checked) {
                // The index from the host is used directly on the adapter's array, so it must lie
                // within the fragments set below. Only web-page tabs are counted.
                if (tabAdapter.getFragments()[index] instanceof H5WebFragment) {
                    TeachAnalytics.trackCount("qnqsqn05");
                }
            }
        });
        tabAdapter = new TabAdapter();
        tabHost.setTabAdapter(tabAdapter);

        List<Fragment> fragments = new ArrayList<>();
        // Config entries decide how many pool tabs there are and in what order. A null or empty
        // list leaves only the three fixed tabs.
        List<ConfigParser.TrendInfo> trendInfoList = ConfigManager.getInstance(this).getFilterList();
        if (trendInfoList != null && !trendInfoList.isEmpty()) {
            for (ConfigParser.TrendInfo trendInfo : trendInfoList) {
                if (trendInfo != null) {
                    BaseRefreshFragment fragment = StockPoolFragment.newInstance(trendInfo.trendId, trendInfo.title, this);
                    // Only these trend ids get a tab tag value; other ids keep the fragment's
                    // default.
                    if (trendInfo.trendId == 1146) {
                        fragment.setTabTag("ltqd");
                    } else if (trendInfo.trendId == 50005) {
                        fragment.setTabTag("ltps");
                    } else if (trendInfo.trendId == 50006) {
                        fragment.setTabTag("ltjs");
                    } else if (trendInfo.trendId == 50007) {
                        fragment.setTabTag("ltzsl");
                    } else if (trendInfo.trendId == 50008) {
                        fragment.setTabTag("sdlt");
                    }
                    fragments.add(fragment);
                }
            }
        }
        // The three fixed tabs always follow the configured pools, so their indexes move with the
        // config length. With three configured pools they sit at 3, 4 and 5.
        fragments.add(new StockListFragment().setTabTag("qsqd"));
        fragments.add(new TrendFragment().setTabTag("qsql"));
        fragments.add(H5WebFragment.newInstance(7).setTag("smcd"));
        tabAdapter.setFragments(fragments.toArray(new Fragment[0]));

        // The URI's "tab" value is looked up among the fragments with 0 passed as the default. A
        // missing intent, data URI or parameter leaves the first tab selected.
        int curTab = 0;
        Intent i = getIntent();
        if (i != null) {
            Uri data = i.getData();
            if (data != null) {
                curTab = CommonUtils.indexOfFragment(tabAdapter.getFragments(), data.getQueryParameter("tab"), curTab);
            }
        }
        tabHost.selectTab(curTab, true);
    }

    /**
     * Owns the tab fragment array for the host, inflates one tab view per tab and styles each view
     * by whether it is the current tab.
     */
    private static class TabAdapter extends UPFragmentTabHost.TabAdapter {
        private Fragment[] fragments;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup container) {
            return LayoutInflater.from(container.getContext()).inflate(ResourceIds.tab_item_view, container, false);
        }

        /**
         * Titles come only from BaseRefreshFragment or BaseWebViewFragment. Any other fragment
         * type, or an empty title, is shown as "--".
         */
        @Override
        public void bindTab(View tabView, int index, int curTab) {
            TextView nameView = tabView.findViewById(IdRes.tab_title);
            View indicatorView = tabView.findViewById(IdRes.tab_indicator);
            Context context = tabView.getContext();
            String tabName = null;
            Fragment fragment = fragments[index];
            if (fragment instanceof BaseRefreshFragment) {
                tabName = ((BaseRefreshFragment) fragment).getTitle(context);
            } else if (fragment instanceof BaseWebViewFragment) {
                tabName = ((BaseWebViewFragment) fragment).getTitle(context);
            }
            if (TextUtils.isEmpty(tabName)) {
                tabName = "--";
            }
            nameView.setText(tabName);
            // Both branches set selection, typeface and indicator, so a view bound earlier as
            // current is fully reset when it is bound as a non-current tab.
            if (index == curTab) {
                nameView.setSelected(true);
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                nameView.setSelected(false);
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                indicatorView.setVisibility(View.GONE);
            }
        }

        /**
         * Replaces the array and calls the base adapter's refresh so the host rebuilds its tabs
         * from the new fragments.
         */
        void setFragments(Fragment[] fragments) {
            this.fragments = fragments;
            refresh();
        }
    }
}
