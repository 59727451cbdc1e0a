/*
 * Hosts a tab strip whose pages are one TrendFragment and eight TrendKLineFragments, all built on
 * the same TabSource and each given its own number. The index a user last clicked is kept in a
 * static field, so it is shared by every instance and is restored when the view is built and on
 * loadData type 1. TabAdapter supplies the page fragments and takes each tab's text from that
 * page's title. TabSource and ResultCallback declare how a page obtains its StockQuote list.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPFragmentMoreTabHost;
import com.velrodor.market.R;
import com.velrodor.market.dataset.StockQuote;

import java.util.List;

public class InfoTabFragment extends BaseRefreshFragment {

    private UPFragmentMoreTabHost tabHost;
    /**
     * Passed unchanged to every tab page; this class never calls it itself.
     */
    private TabSource tabSource;
    private TabAdapter tabAdapter;
    private String title;
    /**
     * Only stored and returned by getCode.
     */
    private String code;
    /**
     * Static, so one value is shared by all instances and outlives each of them; only tab clicks
     * write it.
     */
    private static int selectedTabIndex;

    public static InfoTabFragment newInstance(String title, TabSource tabSource, String code) {
        InfoTabFragment fragment = new InfoTabFragment();
        fragment.title = title;
        fragment.tabSource = tabSource;
        fragment.code = code;
        return fragment;
    }

    @Override
    public void loadData(int loadType) {
        if (loadType == 1) {
            // Brings this host back to the shared index when another instance has changed it.
            if (tabHost.getSelectTabIndex() != selectedTabIndex) {
                tabHost.setSelectTabIndex(selectedTabIndex);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_info_tab_fragment;
    }

    @Override
    public String getTitle(Context context) {
        // A null or empty title is shown as "--".
        return TextUtils.isEmpty(title) ? "--" : title;
    }

    @Override
    public void initView(View rootView) {
        tabHost = rootView.findViewById(R.id.market_info_tab_host);
        tabHost.setup(getChildFragmentManager(), R.id.market_info_tab_content);
        tabAdapter = new TabAdapter();
        tabHost.setTabAdapter(tabAdapter);
        tabHost.setOnTabChangedListener(new UPFragmentMoreTabHost.OnTabChangedListener() {
            @Override
            public void onTabChanged(int index, boolean isClick) {
                // Tab changes reported with isClick false are not stored.
                if (isClick) {
                    selectedTabIndex = index;
                }
            }
        });
        // The array order is the tab order that selectedTabIndex indexes.
        tabAdapter.setFragments(new BaseRefreshFragment[]{
                TrendFragment.newInstance(tabSource, 1),
                TrendKLineFragment.newInstance(tabSource, 3),
                TrendKLineFragment.newInstance(tabSource, 5),
                TrendKLineFragment.newInstance(tabSource, 6),
                TrendKLineFragment.newInstance(tabSource, 11),
                TrendKLineFragment.newInstance(tabSource, 7),
                TrendKLineFragment.newInstance(tabSource, 8),
                TrendKLineFragment.newInstance(tabSource, 9),
                TrendKLineFragment.newInstance(tabSource, 10),
        });
        // Applied after the fragments are set, so the index refers to an existing tab.
        tabHost.setSelectTabIndex(selectedTabIndex);
    }

    @Override
    public void onStopped() {

    }

    public String getCode() {
        return code;
    }

    public interface ResultCallback {
        void onResult(List<StockQuote> list);
    }

    public interface TabSource {

        String getTitle();

        /**
         * Delivers the loaded quotes through the callback instead of returning them.
         */
        void load(ResultCallback callback);
    }

    private static class TabAdapter extends UPFragmentMoreTabHost.TabProvider {

        private BaseRefreshFragment[] fragments;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public int getTextViewId() {
            return R.id.market_tab_text;
        }

        @Override
        public View createTabView(ViewGroup container) {
            return LayoutInflater.from(container.getContext()).inflate(R.layout.market_tab_item, container, false);
        }

        @Override
        public void bindTab(View tabView, int index, int selectedIndex) {
            TextView textView = tabView.findViewById(R.id.market_tab_text);
            // Tab text comes from the page fragment's own getTitle, with "--" for an empty title.
            String title = fragments[index].getTitle(tabView.getContext());
            textView.setText(TextUtils.isEmpty(title) ? "--" : title);
            // The tab and its text are both marked selected for the current index and unselected
            // for all others.
            tabView.setSelected(index == selectedIndex);
            textView.setSelected(index == selectedIndex);
        }

        void setFragments(BaseRefreshFragment[] fragments) {
            // The array passes through CommonUtils.removeNulls before it is kept, and then
            // notifyDataChanged reports the change.
            this.fragments = CommonUtils.removeNulls(fragments);
            notifyDataChanged();
        }
    }
}
