/*
 * Shows combined search results for one keyword as stacked, collapsible sections, each a
 * RecyclerView adapter bound to its own list inside a shared LinearLayout. initView must run
 * before anything else, because it builds every section and finds the content, empty and loading
 * views that the other methods switch between. Query, load and visibility callbacks call search,
 * which sends one request of type ALL. On a valid answer for the current keyword, it fills the
 * sections, records the first filled item and picks the content, empty or network-error state. The
 * keyword field and the inherited query field together decide when a new request is needed.
 */
package com.velrodor.search;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.widget.UPAdapterListView2;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.search.format.TextFormatter;
import com.velrodor.search.manager.SearchCallback;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.model.NewsItem;
import com.velrodor.search.model.ProductItem;
import com.velrodor.search.view.ImageTextViewHolder;
import com.velrodor.search.view.SearchCollapseTitleView;
import com.velrodor.search.view.SearchItemHolder;
import com.velrodor.search.view.SearchStockHolder;
import com.velrodor.search.view.StockViewHolder;
import com.velrodor.search.view.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合搜索结果Fragment
 */
public class SearchOverviewFragment extends SearchFragment {
    /**
     * Holds the section list. The show methods toggle this view, emptyView and loadingView to
     * switch between the content, empty, error and loading states.
     */
    private View contentView5;
    private UPEmptyView emptyView;
    private View loadingView;

    private ArticleSection articleSection;
    private ForumSection forumSection;
    private StockSection stockSection;
    private FundSection fundSection;
    private ProductSection productSection;
    private NewsSection newsSection;
    private HelpSection helpSection;
    /**
     * Latest keyword asked for. Results whose request query differs from it are dropped in the
     * callback. It is also compared with the inherited query field, which holds the keyword of the
     * last valid result, to decide whether to search again.
     */
    private String keyword;
    /**
     * Keyword passed to newInstance. It is sent as the extra field of every request and does not
     * change while the query text is edited.
     */
    private String initialKeyword;

    /**
     * First item of the first non-empty section after the last valid result, checked in the order
     * article, forum, stock, fund, help. It is null when all of those came back empty. Read
     * through getFirstFilledItem.
     */
    private Object firstFilledItem;
    /**
     * Filter code of the section that supplied firstFilledItem: 1, 4, 5, 6 or 7, the same code
     * that section's more link sends. It is -1 after a valid result in which every checked section
     * was empty.
     */
    int firstFilledSection;

    /**
     * Base adapter for one section. It keeps at most getMaxItemCount items, shows the more view
     * only when the input was cut and the section is expanded, and reports zero rows while
     * collapsed so the list empties without losing items. Subclasses supply the title, row layout,
     * binding and filter code.
     */
    private abstract static class SearchSection<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        protected List<T> items;
        /**
         * True when the last setItems call cut the input list down to getMaxItemCount.
         */
        private boolean truncated;
        /**
         * Set by the title view's collapse listener. Items stay stored while collapsed.
         */
        private boolean collapsed;

        /**
         * Whole section layout, title included. It is hidden when the section has no items.
         */
        private View containerView;
        private View moreView;

        /**
         * Wires the title and more views once, so collapse events from the title and clicks on the
         * more view both come back into this section.
         */
        SearchSection(View containerView, SearchCollapseTitleView titleView, View moreView) {
            this.items = new ArrayList<>();
            this.truncated = false;
            this.collapsed = false;
            this.containerView = containerView;
            titleView.setTitle(getTitleResId());
            titleView.setOnCollapseChangedListener(new SearchCollapseTitleView.OnCollapseChangedListener() {
                @Override
                public void onCollapseChanged(View v, boolean collapsed) {
                    SearchSection.this.onCollapseChanged(collapsed);
                }
            });
            this.moreView = moreView;
            moreView.setOnClickListener(this);
        }

        /**
         * Example: 7 results with a limit of 3 set truncated, so the footer shows while the
         * section is expanded and hides when it collapses. Exactly 3 results never show the
         * footer.
         */
        private void updateFooterVisibility() {
            if (truncated && !collapsed) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
        }

        /**
         * Returns null instead of throwing for a position outside the stored items.
         */
        T getItem(int position) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        /**
         * Counts stored items even while collapsed, unlike getItemCount. The fragment uses it for
         * totals and first-item checks.
         */
        public int getCount() {
            return items.size();
        }

        void onCollapseChanged(boolean collapsed) {
            this.collapsed = collapsed;
            updateFooterVisibility();

            // A full refresh is needed because getItemCount jumps between 0 and the full size when
            // the collapse state flips.
            notifyDataSetChanged();
        }

        /**
         * Replaces the contents; null clears the section. Example: ForumSection given 5 items
         * keeps the first 3 and sets truncated, while an empty list hides its container.
         */
        void setItems(List<T> values) {
            Context context = containerView.getContext();

            items.clear();
            truncated = false;
            if (values != null) {
                int maxItemCount = getMaxItemCount();
                if (maxItemCount > 0 && values.size() > maxItemCount) {
                    // subList is a view of the caller's list. addAll below copies its elements
                    // into items.
                    values = values.subList(0, maxItemCount);
                    truncated = true;
                }
                // When the hideStockName flag is set, only the NewsItem values are passed to
                // TextFormatter.cacheResults before they are stored. For the StockQuote section,
                // the passed list is empty.
                if (SecretConfig.hideStockName) {
                    List<NewsItem> results = new ArrayList<>();
                    for (T value : values) {
                        if (value instanceof NewsItem) {
                            results.add((NewsItem) value);
                        }
                    }
                    TextFormatter.cacheResults(context, results);
                }
                items.addAll(values);
            }

            // Hiding the container removes the title along with the rows, so an empty section
            // takes no space.
            if (items.isEmpty()) {
                containerView.setVisibility(View.GONE);
            } else {
                containerView.setVisibility(View.VISIBLE);
            }

            updateFooterVisibility();

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Reporting 0 while collapsed removes the rows without clearing items, so expanding
            // restores them.
            return collapsed ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItemView(viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemView(viewGroup, i);
        }

        /**
         * In the shown code, only the more view registers this listener.
         */
        @Override
        public void onClick(View v) {
            onMoreClicked(v);
        }

        /**
         * A value of 0 or less turns off truncation in setItems.
         */
        abstract int getMaxItemCount();
        abstract int getTitleResId();
        abstract void bindItemView(RecyclerView.ViewHolder holder, int position);
        abstract void onMoreClicked(View v);
        abstract RecyclerView.ViewHolder createItemView(ViewGroup parent, int i);
    }

    /**
     * Section of StockQuote results bound with StockViewHolder. It shows up to 5 rows, and its
     * more link sends filter code 1.
     */
    private class ArticleSection extends SearchSection<StockQuote> {
        ArticleSection(View containerView, SearchCollapseTitleView titleView, View moreView) {
            super(containerView, titleView, moreView);
        }

        @Override
        int getTitleResId() {
            return StringRes.search_overview_article_title;
        }

        @Override
        void bindItemView(RecyclerView.ViewHolder holder, int position) {
            ((StockViewHolder) holder).bindItem(items.get(position));
        }

        @Override
        void onMoreClicked(View v) {
            // The host listener can be null, and then the click does nothing.
            SearchHost searchListener = listener;
            if (searchListener != null) {
                searchListener.onFilterChanged(1);
            }
        }

        @Override
        RecyclerView.ViewHolder createItemView(ViewGroup parent, int i) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(SearchLayoutIds.search_overview_article_item, parent, false);
            return new StockViewHolder(itemView, listener);
        }

        @Override
        int getMaxItemCount() {
            return 5;
        }
    }

    /**
     * NewsItem section filled from result.getViewpoints(2). It shows up to 3 rows, and its more
     * link sends filter code 4. It uses the same row layout and holder as StockSection.
     */
    private class ForumSection extends SearchSection<NewsItem> {
        ForumSection(View containerView, SearchCollapseTitleView titleView, View moreView) {
            super(containerView, titleView, moreView);
        }

        @Override
        int getTitleResId() {
            return StringRes.search_overview_forum_title;
        }

        @Override
        void bindItemView(RecyclerView.ViewHolder holder, int position) {
            ((SearchStockHolder) holder).bind(items.get(position));
        }

        @Override
        void onMoreClicked(View v) {
            SearchHost searchListener = listener;
            if (searchListener != null) {
                searchListener.onFilterChanged(4);
            }
        }

        @Override
        RecyclerView.ViewHolder createItemView(ViewGroup parent, int i) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(SearchLayoutIds.search_overview_stock_item, parent, false);
            return new SearchStockHolder(itemView, listener);
        }

        @Override
        int getMaxItemCount() {
            return 3;
        }
    }

    /**
     * NewsItem section filled from result.getViewpoints(1). It shows up to 3 rows, and its more
     * link sends filter code 5.
     */
    private class StockSection extends SearchSection<NewsItem> {
        StockSection(View containerView, SearchCollapseTitleView titleView, View moreView) {
            super(containerView, titleView, moreView);
        }

        @Override
        int getTitleResId() {
            return StringRes.search_overview_stock_title;
        }

        @Override
        void bindItemView(RecyclerView.ViewHolder holder, int position) {
            ((SearchStockHolder) holder).bind(items.get(position));
        }

        @Override
        void onMoreClicked(View v) {
            SearchHost searchListener = listener;
            if (searchListener != null) {
                searchListener.onFilterChanged(5);
            }
        }

        @Override
        RecyclerView.ViewHolder createItemView(ViewGroup parent, int i) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(SearchLayoutIds.search_overview_stock_item, parent, false);
            return new SearchStockHolder(itemView, listener);
        }

        @Override
        int getMaxItemCount() {
            return 3;
        }
    }

    /**
     * NewsItem section filled from result.getViewpoints(5). It uses the fund row layout, shows up
     * to 3 rows, and its more link sends filter code 6.
     */
    private class FundSection extends SearchSection<NewsItem> {
        FundSection(View containerView, SearchCollapseTitleView titleView, View moreView) {
            super(containerView, titleView, moreView);
        }

        @Override
        int getTitleResId() {
            return StringRes.search_overview_fund_title;
        }

        @Override
        void bindItemView(RecyclerView.ViewHolder holder, int position) {
            ((SearchStockHolder) holder).bind(items.get(position));
        }

        @Override
        void onMoreClicked(View v) {
            SearchHost searchListener = listener;
            if (searchListener != null) {
                searchListener.onFilterChanged(6);
            }
        }

        @Override
        RecyclerView.ViewHolder createItemView(ViewGroup parent, int i) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(SearchLayoutIds.search_overview_fund_item, parent, false);
            return new SearchStockHolder(itemView, listener);
        }

        @Override
        int getMaxItemCount() {
            return 3;
        }
    }

    /**
     * ProductItem section bound with SearchItemHolder. It shows up to 3 rows, and its more link
     * sends filter code 2.
     */
    private class ProductSection extends SearchSection<ProductItem> {
        ProductSection(View containerView, SearchCollapseTitleView titleView, View moreView) {
            super(containerView, titleView, moreView);
        }

        @Override
        int getTitleResId() {
            return StringRes.search_overview_product_title;
        }

        @Override
        void bindItemView(RecyclerView.ViewHolder holder, int position) {
            ((SearchItemHolder) holder).bind(items.get(position));
        }

        @Override
        void onMoreClicked(View v) {
            SearchHost searchListener = listener;
            if (searchListener != null) {
                searchListener.onFilterChanged(2);
            }
        }

        @Override
        RecyclerView.ViewHolder createItemView(ViewGroup parent, int i) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(SearchLayoutIds.search_overview_product_item, parent, false);
            return new SearchItemHolder(itemView, listener);
        }

        @Override
        int getMaxItemCount() {
            return 3;
        }
    }

    /**
     * NewsItem section with image-and-text rows. It shows up to 3 rows, and its more link sends
     * filter code 2.
     */
    private class NewsSection extends SearchSection<NewsItem> {
        NewsSection(View containerView, SearchCollapseTitleView titleView, View moreView) {
            super(containerView, titleView, moreView);
        }

        @Override
        int getTitleResId() {
            return StringRes.search_overview_news_title;
        }

        @Override
        void bindItemView(RecyclerView.ViewHolder holder, int position) {
            ((ImageTextViewHolder) holder).bind(items.get(position));
        }

        @Override
        void onMoreClicked(View v) {
            SearchHost searchListener = listener;
            if (searchListener != null) {
                searchListener.onFilterChanged(2);
            }
        }

        @Override
        RecyclerView.ViewHolder createItemView(ViewGroup parent, int i) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(SearchLayoutIds.search_overview_news_item, parent, false);
            return new ImageTextViewHolder(itemView, listener);
        }

        @Override
        int getMaxItemCount() {
            return 3;
        }
    }

    /**
     * Stand-alone adapter for help results. It follows the same truncate and collapse rules as
     * SearchSection with a fixed limit of 3, and adds a login prompt that replaces the title row
     * when hasAuthW20 is false. It finds its own title, more and prompt views inside the
     * container. A single click listener serves both the more view and the login button.
     */
    private class HelpSection extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private List<NewsItem> items;
        private boolean truncated;
        private boolean collapsed;

        private View containerView;
        private View titleView;
        /**
         * Shown in place of titleView when the hasAuthW20 check fails; see updateLoginState.
         */
        private View loginPromptView;
        private View moreView;

        HelpSection(View containerView) {
            this.items = new ArrayList<>();
            this.truncated = false;
            this.collapsed = false;
            this.containerView = containerView;
            this.titleView = containerView.findViewById(IdRes.search_overview_help_title_layout);
            this.loginPromptView = containerView.findViewById(IdRes.search_overview_help_login_layout);

            SearchCollapseTitleView collapseTitleView = titleView.findViewById(IdRes.search_overview_help_title);
            collapseTitleView.setOnCollapseChangedListener(new SearchCollapseTitleView.OnCollapseChangedListener() {
                @Override
                public void onCollapseChanged(View v, boolean collapsed) {
                    HelpSection.this.onCollapseChanged(collapsed);
                }
            });
            this.moreView = titleView.findViewById(IdRes.search_overview_help_more);
            this.moreView.setOnClickListener(this);

            // The login button shares onClick with moreView, and onClick tells the two apart.
            this.loginPromptView.findViewById(IdRes.search_overview_help_login_button).setOnClickListener(this);
        }

        private void updateMoreVisibility() {
            if (truncated && !collapsed) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
        }

        NewsItem getItem(int position) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        int getCount() {
            return items.size();
        }

        void onCollapseChanged(boolean collapsed) {
            this.collapsed = collapsed;
            updateMoreVisibility();

            notifyDataSetChanged();
        }

        /**
         * Unlike SearchSection, this passes the values to TextFormatter.cacheResults whatever the
         * hideStockName flag is, and its limit of 3 is fixed. A non-empty result also refreshes
         * the login state.
         */
        void setItems(List<NewsItem> values) {
            items.clear();
            truncated = false;
            if (values != null) {
                if (values.size() > 3) {
                    values = values.subList(0, 3);
                    truncated = true;
                }
                TextFormatter.cacheResults(v0(), values);
                items.addAll(values);
            }

            if (items.isEmpty()) {
                containerView.setVisibility(View.GONE);
            } else {
                containerView.setVisibility(View.VISIBLE);
                // Must come after the VISIBLE call above, because updateLoginState returns early
                // while the container is hidden.
                updateLoginState();
            }

            updateMoreVisibility();

            notifyDataSetChanged();
        }

        /**
         * Chooses between the title row and the login prompt from AuthIdGroups.hasAuthW20.
         * loadData and onVisibleChanged call it again, so the choice follows the current check
         * result.
         */
        void updateLoginState() {
            // A hidden section is left alone. setItems calls this again once items arrive.
            if (containerView.getVisibility() != View.VISIBLE) {
                return;
            }

            boolean hasAuthW20 = AuthIdGroups.hasAuthW20(v0());

            if (hasAuthW20) {
                titleView.setVisibility(View.VISIBLE);
                loginPromptView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.GONE);
                loginPromptView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return collapsed ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // onCreateViewHolder only creates TitleViewHolder rows, so this cast holds.
            TitleViewHolder viewHolder1 = (TitleViewHolder) viewHolder;
            viewHolder1.bindItem(items.get(i));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Context context = viewGroup.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(SearchLayoutIds.search_overview_help_item, viewGroup, false);
            return new TitleViewHolder(itemView, listener);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // The more view is matched by reference and the login button by its id.
            if (v == moreView) {
                SearchHost searchListener = listener;
                if (searchListener != null) {
                    searchListener.onFilterChanged(7);
                }
            } else if (v.getId() == IdRes.search_overview_help_login_button) {
                // Opens the URL returned by AuthIdGroups.getAuthAccountOrDefault for AUTH_M20,
                // with AppRouter.buildTqlqUrl("31") passed as the default.
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.AUTH_M20, AppRouter.buildTqlqUrl("31")));
            }
        }
    }

    /**
     * Stores the host listener and the starting keyword in fields. initialKeyword is later sent as
     * each request's extra.
     */
    static SearchOverviewFragment newInstance(String keyword, SearchHost searchListener) {
        SearchOverviewFragment fragment = new SearchOverviewFragment();
        fragment.listener = searchListener;
        fragment.initialKeyword = keyword;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return SearchLayoutIds.search_overview_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringRes.search_overview_tab_title);
    }

    /**
     * Builds each section by finding its container, title, more view and list, then sets the
     * section as that list's adapter. The CHANGING layout transition animates the container's
     * children when their bounds change, for example when a section collapses or hides.
     */
    @Override
    public void initView(View view) {
        contentView5 = view.findViewById(IdRes.search_overview_content);
        emptyView = (UPEmptyView) view.findViewById(IdRes.search_overview_empty_view);
        loadingView = view.findViewById(IdRes.search_overview_loading_view);
        LinearLayout contentContainer = (LinearLayout) view.findViewById(IdRes.search_overview_container);
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        contentContainer.setLayoutTransition(layoutTransition);

        View articleContainer = view.findViewById(IdRes.search_overview_article_layout);
        SearchCollapseTitleView articleTitleView = articleContainer.findViewById(IdRes.search_overview_article_title);
        View articleMoreView = articleContainer.findViewById(IdRes.search_overview_article_more);
        UPAdapterListView2 articleRecyclerView = articleContainer.findViewById(IdRes.search_overview_article_list);
        articleSection = new ArticleSection(articleContainer, articleTitleView, articleMoreView);
        articleRecyclerView.setAdapter(articleSection);

        View forumContainer = view.findViewById(IdRes.search_overview_forum_layout);
        SearchCollapseTitleView forumTitleView = forumContainer.findViewById(IdRes.search_overview_forum_title);
        View forumMoreView = forumContainer.findViewById(IdRes.search_overview_forum_more);
        UPAdapterListView2 forumRecyclerView = forumContainer.findViewById(IdRes.search_overview_forum_list);
        forumSection = new ForumSection(forumContainer, forumTitleView, forumMoreView);
        forumRecyclerView.setAdapter(forumSection);

        View stockContainer = view.findViewById(IdRes.search_overview_stock_layout);
        SearchCollapseTitleView stockTitleView = stockContainer.findViewById(IdRes.search_overview_stock_title);
        View stockMoreView = stockContainer.findViewById(IdRes.search_overview_stock_more);
        UPAdapterListView2 stockRecyclerView = stockContainer.findViewById(IdRes.search_overview_stock_list);
        stockSection = new StockSection(stockContainer, stockTitleView, stockMoreView);
        stockRecyclerView.setAdapter(stockSection);

        View fundContainer = view.findViewById(IdRes.search_overview_fund_layout);
        SearchCollapseTitleView fundTitleView = fundContainer.findViewById(IdRes.search_overview_fund_title);
        View fundMoreView = fundContainer.findViewById(IdRes.search_overview_fund_more);
        UPAdapterListView2 fundRecyclerView = fundContainer.findViewById(IdRes.search_overview_fund_list);
        fundSection = new FundSection(fundContainer, fundTitleView, fundMoreView);
        fundRecyclerView.setAdapter(fundSection);

        View productContainer = view.findViewById(IdRes.search_overview_product_layout);
        SearchCollapseTitleView productTitleView = productContainer.findViewById(IdRes.search_overview_product_title);
        View productMoreView = productContainer.findViewById(IdRes.search_overview_product_more);
        UPAdapterListView2 productRecyclerView = productContainer.findViewById(IdRes.search_overview_product_list);
        productSection = new ProductSection(productContainer, productTitleView, productMoreView);
        productRecyclerView.setAdapter(productSection);

        View newsContainer = view.findViewById(IdRes.search_overview_news_layout);
        SearchCollapseTitleView newsTitleView = newsContainer.findViewById(IdRes.search_overview_news_title);
        View newsMoreView = newsContainer.findViewById(IdRes.search_overview_news_more);
        UPAdapterListView2 newsRecyclerView = newsContainer.findViewById(IdRes.search_overview_news_list);
        newsSection = new NewsSection(newsContainer, newsTitleView, newsMoreView);
        newsRecyclerView.setAdapter(newsSection);

        // The help section finds its own title and more views, so only its container is passed.
        View helpContainer = view.findViewById(IdRes.search_overview_help_layout);
        UPAdapterListView2 helpRecyclerView = helpContainer.findViewById(IdRes.search_overview_help_list);
        helpSection = new HelpSection(helpContainer);
        helpRecyclerView.setAdapter(helpSection);
    }

    /**
     * Only reason 1 is handled; other values do nothing. It refreshes the article rows and login
     * prompt, reads the current query text, and starts a search with the loading view only when
     * that text differs from the last valid result.
     */
    @Override
    public void loadData(int reason) {
        switch (reason) {
            case 1: {
                articleSection.notifyDataSetChanged();
                helpSection.updateLoginState();

                keyword = getQueryText();
                // query is set only by a valid result and cleared on failure, so after a failed
                // request the same keyword is searched again.
                if (!TextUtils.equals(query, keyword)) {
                    showLoading();
                    search(keyword);
                }
                break;
            }
        }
    }

    /**
     * Refreshes the help section's title or login prompt on each visibility change while the
     * fragment is in the foreground.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        if (!isInForeground()) {
            return;
        }

        helpSection.updateLoginState();
    }

    /**
     * The keyword is recorded before the comparison, so callbacks for older keywords are
     * recognised and dropped. Unlike loadData, this does not show the loading view, so current
     * results stay on screen while the request runs.
     */
    @Override
    public void onQueryChanged(String keyword) {
        if (!isInForeground()) {
            return;
        }

        this.keyword = keyword;
        if (!TextUtils.equals(query, keyword)) {
            search(this.keyword);
        }
    }

    /**
     * Starts a pending search, with the loading view, when the keyword changed since the last
     * valid result.
     */
    @Override
    public void onHide() {
        if (!isInForeground()) {
            return;
        }

        if (!TextUtils.equals(query, keyword)) {
            showLoading();
            search(keyword);
        }
    }

    @Override
    public void onStopped() {
    }

    /**
     * Set by the search callback. It is null before any valid result and when the checked sections
     * all came back empty.
     */
    Object getFirstFilledItem() {
        return firstFilledItem;
    }

    /**
     * Passing null to each section empties and hides it, the product and news sections included.
     */
    private void clearSections() {
        articleSection.setItems(null);
        forumSection.setItems(null);
        stockSection.setItems(null);
        fundSection.setItems(null);
        productSection.setItems(null);
        newsSection.setItems(null);
        helpSection.setItems(null);
    }

    /**
     * Sums stored counts, so collapsed sections still count toward the empty check.
     */
    private int getTotalCount() {
        return articleSection.getCount() +
                forumSection.getCount() +
                stockSection.getCount() +
                fundSection.getCount() +
                productSection.getCount() +
                newsSection.getCount() +
                helpSection.getCount();
    }

    /**
     * An empty keyword clears all sections and shows the content view without sending a request.
     * Otherwise one request asks for all result types, with a page count of 5 and fields from
     * getFieldsForType(0).
     */
    private void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            clearSections();
            showContent();
        } else {
            UPSearchRequest request = new UPSearchRequest();
            request.reqType = UPSearchRequest.ReqType.ALL;
            request.dataTypes = getFieldsForType(0);
            request.pageCount = 5;
            request.query = keyword;
            request.extra = initialKeyword;
            getSearchManager().search(request, new SearchCallback() {
                @Override
                public void onResult(UPSearchRequest request, SearchResult result) {
                    // Results that arrive while the fragment is not in the foreground are dropped.
                    // query stays unchanged, so a later loadData or onHide still sees a difference
                    // and searches again.
                    if (!isInForeground()) {
                        return;
                    }

                    // ignore results of an outdated keyword
                    if (!TextUtils.equals(request.query, SearchOverviewFragment.this.keyword)) {
                        return;
                    }

                    if (result.valid) {
                        // Remembering the served query makes loadData, onQueryChanged and onHide
                        // skip this keyword until it changes.
                        query = request.query;

                        // Reset before refilling, so the first non-empty section in the fixed
                        // order below wins. Example: with empty article and forum sections and 2
                        // stock items, firstFilledItem becomes the first stock item and
                        // firstFilledSection becomes 5.
                        firstFilledItem = null;
                        firstFilledSection = -1;

                        // Stocks go through TextFormatter.filterResults with the query before the
                        // section keeps at most 5 of them.
                        articleSection.setItems(TextFormatter.filterResults(request.query, result.stocks));
                        if (articleSection.getCount() > 0 && firstFilledItem == null) {
                            if (firstFilledSection == -1) {
                                firstFilledItem = articleSection.getItem(0);
                                firstFilledSection = 1;
                            }
                        }
                        forumSection.setItems(result.getViewpoints(2));
                        if (forumSection.getCount() > 0 && firstFilledItem == null) {
                            if (firstFilledSection == -1) {
                                firstFilledItem = forumSection.getItem(0);
                                firstFilledSection = 4;
                            }
                        }
                        stockSection.setItems(result.getViewpoints(1));
                        if (stockSection.getCount() > 0 && firstFilledItem == null) {
                            if (firstFilledSection == -1) {
                                firstFilledItem = stockSection.getItem(0);
                                firstFilledSection = 5;
                            }
                        }
                        fundSection.setItems(result.getViewpoints(5));
                        if (fundSection.getCount() > 0 && firstFilledItem == null) {
                            if (firstFilledSection == -1) {
                                firstFilledItem = fundSection.getItem(0);
                                firstFilledSection = 6;
                            }
                        }
                        helpSection.setItems(result.getViewpoints(7));
                        if (helpSection.getCount() > 0 && firstFilledItem == null) {
                            if (firstFilledSection == -1) {
                                firstFilledItem = helpSection.getItem(0);
                                firstFilledSection = 7;
                            }
                        }
                        // getTotalCount also includes the product and news counts, which this
                        // callback does not change.
                        if (getTotalCount() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    } else {
                        // Clearing query lets the next trigger retry the same keyword. Existing
                        // results stay visible if there are any; otherwise the error view offers a
                        // retry.
                        query = null;
                        if (getTotalCount() == 0) {
                            showNetworkError();
                        } else {
                            showContent();
                        }
                    }
                }
            });
        }
    }

    private void showContent() {
        contentView5.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        contentView5.setVisibility(View.GONE);
        emptyView.showEmpty(UPEmptyView.UPEmptyType.UPEmptyTypeData, V0(StringRes.search_overview_empty_text));
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        contentView5.setVisibility(View.GONE);
        // The retry searches the keyword field, the latest one asked for, which can differ from
        // the query of the request that failed.
        emptyView.showEmptyWithClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                search(keyword);
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        contentView5.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
}
