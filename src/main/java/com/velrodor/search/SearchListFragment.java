/*
 * Runs one search tab as a paged list. A factory picks a concrete subclass by tab type. User
 * actions call search with a keyword and an offset, and the callback hands successful results to
 * the subclass through handleResult, which normally calls setItems to merge rows and refresh the
 * adapter. Two keywords are compared throughout: currentKeyword is the text most recently asked
 * for, and the inherited query is the keyword whose page last succeeded, so a search starts only
 * when they differ. Small helpers switch the loading, empty and error views, and the adapter hands
 * view creation, binding and view types back to the subclass.
 */
package com.velrodor.search;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.search.format.TextFormatter;
import com.velrodor.search.manager.SearchCallback;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表页面
 */
public abstract class SearchListFragment<T> extends SearchFragment {

    private UPPullToRefreshRecyclerView recyclerView;
    private UPEmptyView emptyView;
    private View loadingView;
    protected ResultAdapter adapter;

    /**
     * Rows shown by the adapter. Subclasses change it through setItems and read it directly when
     * binding.
     */
    protected List<T> items = new ArrayList<>();
    /**
     * Keyword given at creation. It is sent with every request as request.source, not as the
     * search term.
     */
    private String keyword;

    /**
     * Latest keyword asked for. Callbacks whose request keyword differs from it are dropped as
     * stale.
     */
    private String currentKeyword;

    /**
     * Tab type set by create. 1 is stock, 7 is theme, and 2, 4, 5 or 6 go to the mixed subclass.
     * It drives the request type, title, divider and refresh mode.
     */
    int type;

    private void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Type 1 gives the stock list, 7 the theme list and any other value the mixed list. Type,
     * keyword and host are assigned to fields here, so a fragment built any other way lacks them.
     */
    public static SearchListFragment create(int type, String query, SearchHost host) {
        SearchListFragment fragment;
        if (type == 1) {
            fragment = new SearchStockFragment();
        } else if (type == 7) {
            fragment = new SearchThemeFragment();
        } else {
            fragment = new SearchMixedFragment();
        }
        fragment.type = type;
        fragment.keyword = query;
        fragment.listener = host;
        return fragment;
    }

    /**
     * A null or empty keyword clears the list and hides the status views without sending a
     * request. Offset 0 fetches a first page that replaces the rows; a positive offset appends the
     * next page of up to 20.
     */
    private void search(String keyword, final int offset) {
        if (TextUtils.isEmpty(keyword)) {
            clearItems();
            hideStatus();
            return;
        }
        UPSearchRequest request = new UPSearchRequest();
        request.offset = offset;
        request.pageSize = 20;
        request.keyword = keyword;
        request.fields = getFieldsForType(type);
        if (type == 1) {
            request.reqType = UPSearchRequest.ReqType.STOCK;
        } else if (type == 7) {
            request.reqType = UPSearchRequest.ReqType.ALL;
        } else {
            request.reqType = UPSearchRequest.ReqType.NEWS;
        }
        request.source = this.keyword;
        getSearchManager().search(request, new SearchCallback() {
            @Override
            public void onResult(UPSearchRequest request, SearchResult result) {
                // Results that arrive after the fragment left the foreground, or for a keyword the
                // user has since replaced, are ignored so they cannot overwrite newer rows.
                if (!isInForeground()) {
                    return;
                }
                if (!TextUtils.equals(request.keyword, currentKeyword)) {
                    return;
                }

                // For example, offset 20 marks a load-more page and offset 0 a fresh search.
                boolean loadMore = request.offset > 0;
                if (result.success) {
                    // On success the keyword becomes the shown one. A failed first page resets
                    // query so the next loadData, onHide or query change retries, while a failed
                    // later page keeps query for further pulls.
                    query = request.keyword;
                } else if (!loadMore) {
                    // 首次请求失败时，清空当前搜索关键字
                    query = null;
                }
                // A failure shows the network error view only when nothing is listed; otherwise
                // the existing rows stay and only the refresh indicator stops.
                if (result.success) {
                    handleResult(request, result, loadMore);
                } else if (items.isEmpty()) {
                    showErrorState();
                }
                stopRefresh();
            }
        });
    }

    public abstract void handleResult(UPSearchRequest request, SearchResult result, boolean isLoadMore);

    private void hideStatus() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(StringRes.search_empty_text));
        loadingView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        emptyView.showWithButton(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry repeats the first page for the latest keyword.
                showLoadingState();
                search(currentKeyword, 0);
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Returns null when the view is not built yet or the list is empty, because getItem checks
     * bounds.
     */
    T getFirstItem() {
        return adapter != null ? adapter.getItem(0) : null;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Offset for the next page. The base returns 0; the stock subclass keeps this default, and
     * initView disables pulling on that tab.
     */
    public int getTotalCount() {
        return 0;
    }

    /**
     * Replaces the rows for a first page or appends them for load-more; a null list adds nothing.
     * When the list ends empty and hasNoContent returns false, the empty view is shown. Otherwise,
     * if the hideStockName flag is on, every NewsItem row goes to TextFormatter.cacheResults
     * before the status views are hidden.
     */
    void setItems(List<T> newItems, boolean loadMore) {
        if (!loadMore) {
            items.clear();
        }
        if (newItems != null) {
            items.addAll(newItems);
        }
        if (items.isEmpty() && !hasNoContent()) {
            showEmptyState();
        } else {
            if (SecretConfig.hideStockName) {
                List<NewsItem> list = new ArrayList<>();
                for (T item : items) {
                    if (item instanceof NewsItem) {
                        list.add((NewsItem) item);
                    }
                }
                TextFormatter.cacheResults(getContext(), list);
            }
            hideStatus();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return SearchLayoutIds.search_list_fragment;
    }

    @Override
    public String getTitle(Context context) {
        if (type == 1) {
            return context.getString(StringRes.search_tab_stock);
        } else if (type == 7) {
            return context.getString(StringRes.search_tab_theme);
        } else if (type == 4) {
            return context.getString(StringRes.search_tab_news);
        } else if (type == 5) {
            return context.getString(StringRes.search_tab_announcement);
        } else if (type == 6) {
            return context.getString(StringRes.search_tab_report);
        } else if (type == 2) {
            return context.getString(StringRes.search_tab_mixed);
        }
        return "";
    }

    @Override
    public void initView(View root) {
        Context context = getContext();
        Resources resources = getResources();

        recyclerView = root.findViewById(IdRes.search_list_view);
        emptyView = root.findViewById(IdRes.search_empty_view);
        loadingView = root.findViewById(IdRes.search_loading_view);
        DividerDecoration decoration = null;
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        // The stock tab has no pull-to-load and gets a default divider. Other tabs load more by
        // pulling from the end, and only non-theme tabs get the styled divider, so the theme list
        // has none.
        if (type == 1) {
            recyclerView.setMode(UPPullToRefreshBase.Mode.DISABLED);
            decoration = new DividerDecoration(context);
        } else {
            recyclerView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
            if (type != 7) {
                decoration = new DividerDecoration(context);
                decoration.setColor(resources.getColor(ColorRes.search_divider_color));
                decoration.setSize(resources.getDimensionPixelSize(DimenRes.search_divider_height));
            }
        }

        if (decoration != null) {
            refreshableView.addItemDecoration(decoration);
        }
        refreshableView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created only here, so clearItems, setItems and the subclasses' use of
        // adapter expect initView to have run.
        refreshableView.setAdapter(adapter = new ResultAdapter());
        setRefreshLayout(recyclerView);
    }

    @Override
    public void loadData(int flags) {
        // Only flag value 1 does work. Stock and theme lists redraw first. A search starts only
        // when the current query text differs from the shown keyword, so returning to a tab with
        // the same text keeps its rows.
        if (flags == 1) {
            if (type == 1 || type == 7) {
                adapter.notifyDataSetChanged();
            }
            currentKeyword = getQueryText();
            if (!TextUtils.equals(query, currentKeyword)) {
                showLoadingState();
                search(currentKeyword, 0);
            }
        }
    }

    @Override
    public void onRefresh(UPPullToRefreshBase refreshView) {
        // A pull while a newer keyword is pending just ends the indicator, so no page of the old
        // keyword is appended. Otherwise the next page starts at getTotalCount.
        if (!TextUtils.equals(query, currentKeyword)) {
            refreshView.onRefreshComplete();
            return;
        }
        if (!TextUtils.isEmpty(query)) {
            search(query, getTotalCount());
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onHide() {
        // Non-stock tabs reload the first page when their shown keyword is out of date; the stock
        // tab is left as is.
        if (isInForeground() && type != 1 && !TextUtils.equals(query, currentKeyword)) {
            showLoadingState();
            search(currentKeyword, 0);
        }
    }

    @Override
    public void onQueryChanged(String query) {
        // Outside the foreground nothing is recorded here. Inside it, a differing keyword triggers
        // a first-page search at once.
        if (isInForeground()) {
            currentKeyword = query;
            if (!TextUtils.equals(this.query, query)) {
                search(currentKeyword, 0);
            }
        }
    }

    @Override
    public void onStopped() {

    }

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Holds no data of its own. It reads the fragment's items list and forwards creation, binding
     * and view types to the subclass.
     */
    class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Out-of-range positions give null instead of throwing.
         */
        T getItem(int pos) {
            if (pos >= 0 && pos < items.size()) {
                return items.get(pos);
            }
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return SearchListFragment.this.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return SearchListFragment.this.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
