/*
 * Shows a paged list of supervise records when pageType is 0, or notices for any other pageType,
 * under a one-row header, with a placeholder footer that appears once a page comes back short or
 * empty. lastCursor carries the paging state: when it is empty, the next request asks for the
 * first page and replaces the list; otherwise it asks for entries after that cursor and appends
 * them. loadData(2) and the first loadData(1) start from the top, pull-to-refresh in either
 * direction continues from the cursor, and requests are skipped while the list is scrolling.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.base.ui.pulltorefresh.event.RefreshEvent;
import com.velrodor.base.ui.pulltorefresh.listener.OnPullRefreshListener;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.supervise.data.SuperviseApi;
import com.velrodor.supervise.data.callback.ResponseCallback;
import com.velrodor.supervise.data.entity.SuperviseNotice;
import com.velrodor.supervise.data.entity.SuperviseRecord;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.stock.R;
import com.velrodor.event.MarketEventAdapter;
import com.velrodor.event.PlaceholderAdapter;

import java.util.List;

public class StockListFragment3 extends BaseRefreshFragment implements OnPullRefreshListener {

    private static final String ARG_PAGE_TYPE = "pageType";
    private int pageType;
    /**
     * Page size for both requests; a page with fewer entries than this is taken as the last one.
     */
    private final int pageSize = 30;
    /**
     * Empty means no page has been loaded; after each successful response it holds the cursor of
     * the last entry in the adapter.
     */
    private String lastCursor = "";
    /**
     * Set by scrollListener; requestData skips requests while it is true.
     */
    private boolean isScrolling = false;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Dragging and settling both count as scrolling; only the idle state clears the flag.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false;
            } else {
                isScrolling = true;
            }
        }
    };

    private RecyclerView recyclerView;
    private View loadingView;
    private UPEmptyView emptyView;
    /**
     * Holds header and list; the responses add the footer to it or remove it.
     */
    private ConcatAdapter concatAdapter;
    private InfoAdapter headerAdapter;
    private MarketEventAdapter listAdapter;
    private PlaceholderAdapter footerAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * pageType goes into both the field and the arguments; initView reads it back from the
     * arguments, so a fragment recreated by the system keeps its type.
     */
    public static StockListFragment3 newInstance(int pageType) {
        StockListFragment3 fragment = new StockListFragment3();
        fragment.pageType = pageType;
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestData(Context context) {
        // While scrolling, no request is sent and the refresh indicator stops at once, so a pull
        // during a fling ends without loading.
        if (isScrolling) {
            stopRefresh();
            return;
        }
        // pageType 0 loads records; any other value loads notices.
        if (pageType == 0) {
            loadPageB(context);
        } else {
            loadPageA(context);
        }
    }

    private void loadPageA(Context context) {
        // Asks for one page of pageSize entries after lastCursor; the other arguments are passed
        // unchanged.
        SuperviseApi.fetchNotices(context, null, 1, pageSize, true, lastCursor, new ResponseCallback<List<SuperviseNotice>>() {
            @Override
            public void onResponse(ApiResult<List<SuperviseNotice>> result) {
                // Responses for a fragment that is not in the foreground are dropped before
                // stopRefresh, and lastCursor stays as it was.
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    List<SuperviseNotice> notices = result.getData();
                    if (notices != null && !notices.isEmpty()) {
                        // An empty cursor means this was a first-page request, so the list is
                        // replaced; otherwise the page is appended.
                        if (TextUtils.isEmpty(lastCursor)) {
                            listAdapter.replaceNotices(notices);
                        } else {
                            listAdapter.appendNotices(notices);
                        }
                        showList();
                        // A short page marks the end: e.g. 12 of 30 adds the footer, while a full
                        // 30 removes it since more may follow. ConcatAdapter does not add an
                        // adapter it already holds.
                        if (notices.size() < pageSize) {
                            concatAdapter.addAdapter(footerAdapter);
                        } else {
                            concatAdapter.removeAdapter(footerAdapter);
                        }
                    } else {
                        // An empty first page empties the list and shows the empty state; an empty
                        // later page keeps the rows and just adds the footer.
                        if (TextUtils.isEmpty(lastCursor)) {
                            listAdapter.replaceNotices(notices);
                            concatAdapter.removeAdapter(footerAdapter);
                            showEmptyState();
                        } else {
                            concatAdapter.addAdapter(footerAdapter);
                        }
                    }
                    // The cursor comes from the adapter's whole list, not from this page, so an
                    // empty later page leaves it unchanged.
                    List<SuperviseNotice> loadedNotices = listAdapter.getNotices();
                    if (loadedNotices != null && !loadedNotices.isEmpty()) {
                        lastCursor = loadedNotices.get(loadedNotices.size() - 1).cursor;
                    }
                } else {
                    // Any failure drops the footer and switches to the network error view, even
                    // when earlier pages were loaded; the cursor is kept.
                    concatAdapter.removeAdapter(footerAdapter);
                    showNetworkError();
                }
                // Every foreground response reaches this call, whatever its outcome, so the pull
                // indicator ends.
                stopRefresh();
            }
        });
    }

    /**
     * Same paging flow as loadPageA, applied to records and the adapter's record list.
     */
    private void loadPageB(Context context) {
        SuperviseApi.fetchRecords(context, null, 1, pageSize, true, lastCursor, new ResponseCallback<List<SuperviseRecord>>() {
            @Override
            public void onResponse(ApiResult<List<SuperviseRecord>> result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    List<SuperviseRecord> records = result.getData();
                    if (records != null && !records.isEmpty()) {
                        if (TextUtils.isEmpty(lastCursor)) {
                            listAdapter.replaceRecords(records);
                        } else {
                            listAdapter.appendRecords(records);
                        }
                        showList();
                        if (records.size() < pageSize) {
                            concatAdapter.addAdapter(footerAdapter);
                        } else {
                            concatAdapter.removeAdapter(footerAdapter);
                        }
                    } else {
                        if (TextUtils.isEmpty(lastCursor)) {
                            listAdapter.replaceRecords(records);
                            concatAdapter.removeAdapter(footerAdapter);
                            showEmptyState();
                        } else {
                            concatAdapter.addAdapter(footerAdapter);
                        }
                    }
                    // As with notices, the cursor is taken from the last record the adapter holds.
                    List<SuperviseRecord> loadedRecords = listAdapter.getRecords();
                    if (loadedRecords != null && !loadedRecords.isEmpty()) {
                        lastCursor = loadedRecords.get(loadedRecords.size() - 1).cursor;
                    }
                } else {
                    concatAdapter.removeAdapter(footerAdapter);
                    showNetworkError();
                }
                stopRefresh();
            }
        });
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setEmptyType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
    }

    private void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setEmptyType(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork);
    }

    @Override
    public void loadData(int loadType) {
        Context context = getContext();
        if (loadType == 1) {
            if (TextUtils.isEmpty(lastCursor)) {
                requestData(context);
            }
        } else if (loadType == 2) {
            lastCursor = "";
            if (isInForeground()) {
                requestData(context);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.supervise_list_fragment;
    }

    @Override
    public String getTitle(Context context) {
        // Titles follow the same split as requestData: 0 for records, anything else for notices.
        if (pageType == 0) {
            return context.getString(InfoStrings.supervise_records_title);
        }
        return context.getString(InfoStrings.supervise_notices_title);
    }

    @Override
    public void initView(View contentView) {
        if (getArguments() != null) {
            // The arguments take priority; the field value is the default when the key is missing.
            pageType = getArguments().getInt(ARG_PAGE_TYPE, pageType);
        }
        recyclerView = contentView.findViewById(IdRes.supervise_recycler_view);
        UPPullToRefreshNestedScrollLayout refreshView = contentView.findViewById(IdRes.supervise_refresh_layout);
        // Mode BOTH enables pulling from both the top and the bottom, and both pulls land in
        // onPullRefresh.
        refreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        setRefreshLayout(refreshView);
        refreshView.setOnPullRefreshListener(this);
        loadingView = contentView.findViewById(IdRes.supervise_loading_view);
        emptyView = contentView.findViewById(IdRes.supervise_empty_view);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext()));
        recyclerView.addOnScrollListener(scrollListener);
        headerAdapter = new InfoAdapter();
        listAdapter = new MarketEventAdapter(pageType);
        footerAdapter = new PlaceholderAdapter();
        // The footer is not part of the initial adapters; responses add it once the end is
        // reached.
        concatAdapter = new ConcatAdapter(headerAdapter, listAdapter);
        recyclerView.setAdapter(concatAdapter);
    }

    @Override
    public void onPullRefresh(RefreshEvent event) {
        // Uses the current cursor, so a pull from either end fetches the page after the last
        // loaded entry; only loadData(2) restarts from the top.
        requestData(getContext());
    }

    @Override
    public void onStopped() {

    }

    public class InfoAdapter extends RecyclerView.Adapter<InfoHolder> {

        @Override
        public void onBindViewHolder(InfoHolder holder, int position) {
            holder.bind();
        }

        @Override
        public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.supervise_list_header, parent, false));
        }

        @Override
        public int getItemCount() {
            // A single header row, bound from pageType.
            return 1;
        }
    }

    class InfoHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView valueView;
        private TextView extraView;
        private TextView descView;

        public InfoHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.supervise_header_name);
            valueView = itemView.findViewById(IdRes.supervise_header_value);
            extraView = itemView.findViewById(IdRes.supervise_header_extra);
            descView = itemView.findViewById(IdRes.supervise_header_desc);
        }

        public void bind() {
            Context context = itemView.getContext();
            // Only pageType 0 sets the extra text and makes it visible; the notices branch leaves
            // extraView as the layout defines it.
            if (pageType == 0) {
                extraView.setVisibility(View.VISIBLE);
                nameView.setText(context.getResources().getString(InfoStrings.supervise_header_name));
                valueView.setText(context.getResources().getString(InfoStrings.supervise_header_records_value));
                extraView.setText(context.getResources().getString(InfoStrings.supervise_header_records_extra));
                descView.setText(context.getResources().getString(InfoStrings.supervise_header_desc));
            } else {
                nameView.setText(context.getResources().getString(InfoStrings.supervise_header_name));
                valueView.setText(context.getResources().getString(InfoStrings.supervise_header_notices_value));
                descView.setText(context.getResources().getString(InfoStrings.supervise_header_desc));
            }
        }
    }
}
