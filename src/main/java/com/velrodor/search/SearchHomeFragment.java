/*
 * Shows the search home screen: a list of past search keywords above a tab pager that holds a
 * default page and a hot-stock page. When loadData gets source 1, the search manager is asked for
 * stored history and HistoryAdapter is refilled. The clear-history area is hidden whenever that
 * list is empty. Tapping a keyword passes it to the host as the new query text, and the clear
 * button asks the manager to wipe the history. The asynchronous callbacks use views assigned in
 * initView, so initView must run before any result arrives.
 */
package com.velrodor.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.StringUtil;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.TabPagerAdapter;
import com.velrodor.common.widget.UPAdapterFlowView;
import com.velrodor.search.manager.SearchCallback;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Search home fragment.
 */
public class SearchHomeFragment extends SearchFragment implements View.OnClickListener {

    private UPTabLayout tabLayout;
    private a.s.a.b_2 viewPager;

    private HistoryAdapter historyAdapter;
    private View clearHistoryView;

    /**
     * Index of the page selected when the pager is set up; nothing here changes it from 0.
     */
    private int currentTabIndex = 0;

    /**
     * Array order is tab order: index 0 is the default page and index 1 the hot-stock page.
     */
    private BaseRefreshFragment[] tabPages = {new SearchDefaultTabFragment(), new SearchHotFragment()};
    /**
     * Each page is added with the title from its own getTitle. With two pages, an offscreen limit
     * of 1 keeps both alive while either is shown. The tab layout is bound last so it reads titles
     * from an adapter that is already attached.
     */
    private void setupTabs()
    {
        Context context = v0();
        TabPagerAdapter mLayoutPagerAdapter = new TabPagerAdapter(u0());

        for (BaseRefreshFragment fragment: tabPages)
        {
            mLayoutPagerAdapter.addFragment(fragment.getTitle(context),
                    fragment);
        }

        viewPager.setAdapter(mLayoutPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentTabIndex);

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The host is stored in the inherited listener field, which history item clicks later use to
     * set the query text.
     */
    static SearchHomeFragment newInstance(SearchHost listener) {
        SearchHomeFragment fragment = new SearchHomeFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Without a search manager nothing is requested. Results that arrive while the fragment is not
     * in the foreground are dropped so a hidden screen's views are left untouched.
     */
    private void observeSearchResult() {
        if (getSearchManager() == null) {
            return;
        }
        getSearchManager().queryHistory(new SearchCallback() {
            @Override
            public void onResult(UPSearchRequest request, SearchResult response) {
                if (!isInForeground()) {
                    return;
                }
                // An invalid response leaves the current keywords and the area's visibility
                // unchanged.
                if (response.valid) {
                    historyAdapter.setKeywords(response.keywords);
                    // For example, an empty or null keyword list gives a count of 0, so the whole
                    // history area is hidden.
                    if (historyAdapter.getItemCount() == 0) {
                        clearHistoryView.setVisibility(View.GONE);
                    } else {
                        clearHistoryView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void loadData(int source) {
        // Only source 1 starts a history query; any other value does nothing.
        if (source == 1) {
            observeSearchResult();
        }
    }

    @Override
    public int getLayoutId() {
        return SearchLayoutIds.search_home;
    }

    @Override
    public void initView(View view) {
        view.findViewById(IdRes.clear_history_button).setOnClickListener(this);
        clearHistoryView = view.findViewById(IdRes.history_layout);
        UPAdapterFlowView historyView = (UPAdapterFlowView) view.findViewById(IdRes.history_view);
        historyAdapter = new HistoryAdapter();
        historyView.setAdapter(historyAdapter);
        tabLayout = (UPTabLayout) view.findViewById(IdRes.tab_layout);
        viewPager = (a.s.a.b_2) view.findViewById(IdRes.view_pager);
        // Runs last because it needs tabLayout and viewPager, which are assigned just above.
        setupTabs();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.clear_history_button) {
            if (getSearchManager() == null) {
                return;
            }
            // The area is hidden only once the manager reports back. The adapter keeps its old
            // keywords until a later history query refreshes it.
            getSearchManager().clearHistory(new SearchCallback() {
                @Override
                public void onResult(UPSearchRequest request, SearchResult response) {
                    if (!isInForeground()) {
                        return;
                    }
                    clearHistoryView.setVisibility(View.GONE);
                }
            });
            // The label is recorded as soon as the request is sent, without waiting for its
            // result.
            TeachAnalytics.trackLabel("ssy002");
        }
    }

    /**
     * Keeps its own keyword list, which is replaced as a whole on each history result.
     */
    private class HistoryAdapter extends GridAdapter.ItemAdapter {

        private List<String> keywords;

        HistoryAdapter() {
            keywords = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return keywords.size();
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryItemHolder(LayoutInflater.from(parent.getContext()).inflate(SearchLayoutIds.search_history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            ((HistoryItemHolder) holder).bind(keywords.get(position));
        }

        /**
         * Clears first, then copies, so a null argument leaves an empty list and a count of 0.
         */
        void setKeywords(List<String> keywords) {
            this.keywords.clear();
            if (keywords != null) {
                this.keywords.addAll(keywords);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The inflated item root is itself the TextView that shows the keyword.
     */
    private class HistoryItemHolder extends GridAdapter.ItemHolder implements View.OnClickListener {

        private String keyword;
        private TextView textView;

        HistoryItemHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        /**
         * The raw keyword is kept for clicks, while the text shown comes from
         * StringUtil.getDisplayText, with "--" when that text is empty.
         */
        void bind(String keyword) {
            this.keyword = keyword;
            String showText = StringUtil.getDisplayText(keyword);
            textView.setText(TextUtils.isEmpty(showText) ? "--" : showText);
        }

        @Override
        public void onClick(View v) {
            // A click on an item whose keyword is empty, or with no host set, is ignored.
            if (!TextUtils.isEmpty(keyword) && listener != null) {
                listener.setQueryText(keyword);
            }
        }
    }
}
