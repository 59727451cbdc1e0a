/*
 * Base for a single search result tab: the factory picks the stock subclass for type 1 and the
 * news subclass otherwise, and initView builds a pull-to-refresh RecyclerView fed by the inner
 * adapter. Searches go to getManager().search with this fragment as the listener. onSearchComplete
 * drops answers for text no longer in the input, records mLastQuery and hands the result to the
 * subclass's setResponse, which fills the adapter. setDataList then chooses between the empty view
 * and the result list, and mLastQuery keeps refresh, text and pull events from repeating a
 * completed search.
 */
package com.velrodor.search;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.view.SearchBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchResultTabFragment<T> extends SearchBaseFragment {
    /**
     * Tab type set by the factory; 1 means stock requests with pull-up disabled, and any other
     * value means news requests with paging.
     */
    protected int mType;
    /**
     * Sent as the request source; null when the fragment is built through the overload without it.
     */
    protected String mWhere;

    private UPEmptyView mEmptyView;
    protected View mLoadingView;

    protected SearchResultAdapter mAdapter;

    public abstract SearchBaseViewHolder<T> createViewHolder(@NonNull ViewGroup parent, int viewType);

    public int getItemViewType(int position) {return 0;}

    /**
     * Offset for the next page; the default 0 suits tabs that never page.
     */
    public int getStartNum() {return 0;}

    public static SearchResultTabFragment instance(int type, FragmentCallback callback) {
        return instance(type, null, callback);
    }

    public static SearchResultTabFragment instance(int type, String where, FragmentCallback callback) {
        SearchResultTabFragment fragment;
        if (type == 1) {
            fragment = new SearchResultStockFragment();
        } else {
            fragment = new SearchResultNewsFragment();
        }
        fragment.mType = type;
        fragment.mWhere = where;
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_search_result_sub_fragment;
    }

    @Override
    public void initView(View contentView) {
        UPPullToRefreshRecyclerView pullRefreshView = contentView.findViewById(R.id.up_search_result_recycler_view);
        setPullToRefreshListener(pullRefreshView);
        UPDividerItemDecoration itemDecoration = new UPDividerItemDecoration(getContext());
        // Type 1 gets no pull gesture and the default divider; other types load more from the list
        // end and get a themed divider.
        if (mType == 1) {
            pullRefreshView.setMode(UPPullToRefreshBase.Mode.DISABLED);
        } else {
            pullRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
            itemDecoration.setDividerColor(getResources().getColor(R.color.up_common_content_bg_color));
            itemDecoration.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.up_search_divider_height));
        }

        mAdapter = new SearchResultAdapter();
        mEmptyView = new UPEmptyView(getContext());
        mLoadingView = contentView.findViewById(R.id.up_search_result_loading_view);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.up_search_empty_view_margin_top);
        mEmptyView.setLayoutParams(lp);

        pullRefreshView.setEmptyView(mEmptyView);
        RecyclerView recyclerView = pullRefreshView.getRefreshableView();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void startRefreshData(int reason) {
        String searchWord = getCurrentInput();
        // Skipped when the last completed query equals the current input, so a repeated trigger
        // does not refetch.
        if (!TextUtils.equals(mLastQuery, searchWord)) {
            showLoadingView();
            startSearch(searchWord, 0);
        }
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onNetworkAvailable() {
        // Stock tabs do not re-search on reconnect; other tabs retry, which still does nothing
        // when the current query has already completed.
        if (mType != 1) {
            startRefreshData(3);
        }
    }

    @Override
    public void onTextChanged(String text) {
        // Unlike startRefreshData, no loading view is shown here, so the old rows stay until the
        // new answer arrives.
        if (!isVisibleToUser() || TextUtils.equals(text, mLastQuery)) {
            return;
        }
        startSearch(text, 0);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        String currentInput = getCurrentInput();
        // Paging only continues the completed query; if the input has changed since then, the
        // spinner is simply stopped.
        if (!TextUtils.equals(mLastQuery, currentInput)) {
            refreshView.onRefreshComplete();
            return;
        }
        // Example: a type 4 tab holding 20 rows asks for startNum 20 with pageSize 20.
        startSearch(mLastQuery, getStartNum());
    }

    private void startSearch(String searchWord, int start) {
        UPSearchRequest request = new UPSearchRequest();
        request.reqType = mType == 1 ? UPSearchRequest.ReqType.STOCK : UPSearchRequest.ReqType.NEWS;
        request.query = searchWord;
        request.dataTypes = getNewsDataTypes(mType);
        request.startNum = start;
        request.pageSize = 20;
        request.source = mWhere;
        getManager().search(request, this);
    }

    @Override
    public void onSearchComplete(UPSearchRequest request, SearchResult response) {
        String query = request.query;
        // request.query is dereferenced, so it must not be null; results that arrive after the
        // fragment is detached are ignored.
        if (query.equals(getCurrentInput()) && isAdded()) {
            boolean loadMore = request.startNum > 0;
            // A complete answer marks the query as done. An incomplete first page clears the mark
            // so the next refresh retries, while an incomplete extra page keeps the earlier mark.
            if (response.complete) {
                mLastQuery = request.query;
            } else if (!loadMore) {
                mLastQuery = null;
            }
            // The third argument receives response.complete, which setDataList uses to choose
            // between the data-empty view and the network-empty view.
            setResponse(response, loadMore, response.complete);
        }
        // This runs for stale answers too, so the pull spinner always stops.
        hidePullToRefreshView();
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void showEmptyView(boolean isNetworkNormal) {
        if (isNetworkNormal) {
            mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(R.string.up_search_empty_view_text));
        } else {
            // The network variant offers a retry through startRefreshData, so it fetches only when
            // mLastQuery differs from the input, as it does after an incomplete first page.
            mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRefreshData(0);
                }
            });
        }

        mLoadingView.setVisibility(View.GONE);
    }

    private void showResultView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    public abstract void setResponse(SearchResult response, boolean append, boolean isNetworkNormal);

    class SearchResultAdapter extends RecyclerView.Adapter<SearchBaseViewHolder<T>> {
        List<T> dataList = new ArrayList<>();

        /**
         * Replaces the rows unless loadMore is set, appends a non-null list, then shows either the
         * empty view or the results; a null list on a fresh load therefore leaves the list empty.
         */
        void setDataList(List<T> dataList, boolean loadMore, boolean isNetworkNormal) {
            if (!loadMore) {
                this.dataList.clear();
            }

            if (dataList != null) {
                this.dataList.addAll(dataList);
            }

            // In pick mode an empty list hides the empty view and shows a blank list instead.
            if (this.dataList.isEmpty() && !isActionPick()) {
                showEmptyView(isNetworkNormal);
            } else {
                mEmptyView.setVisibility(View.GONE);
                showResultView();
            }
            notifyDataSetChanged();
        }

        T getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            return SearchResultTabFragment.this.getItemViewType(position);
        }

        @Override
        @NonNull
        public SearchBaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return SearchResultTabFragment.this.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchBaseViewHolder<T> holder, int position) {
            holder.bindView(dataList.get(position));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}
