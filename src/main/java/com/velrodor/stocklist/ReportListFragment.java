/*
 * Shows a cursor-paged list of report items from SuperviseApi.requestReportList below a one-row
 * header, both in a ConcatAdapter. An empty nextCursor means the first page: its result replaces
 * the list, while later pages append, and after each success the cursor becomes the id of the last
 * item held. A placeholder footer is appended when a page comes back shorter than pageSize, or
 * empty after the first page. The fragment switches between the list, an empty state and a network
 * error view. Tapping a row opens the stock's page, and its detail button opens the item's url.
 */
package com.velrodor.stocklist;

import android.content.Context;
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
import com.velrodor.base.ui.pulltorefresh.core.PullRefreshState;
import com.velrodor.base.ui.pulltorefresh.listener.PullToRefreshListener;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.R;
import com.velrodor.event.PlaceholderAdapter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.supervise.data.SuperviseApi;
import com.velrodor.supervise.data.callback.ResponseCallback;
import com.velrodor.supervise.data.entity.ReportItem;
import com.velrodor.supervise.data.format.ValueFormatter;
import com.velrodor.market.dataset.StockQuote;

import java.util.ArrayList;
import java.util.List;

public class ReportListFragment extends BaseRefreshFragment implements PullToRefreshListener {

    private HeaderAdapter headerAdapter;
    private ReportAdapter itemAdapter;
    private PlaceholderAdapter footerAdapter;
    private ConcatAdapter concatAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View loadingView;
    private UPEmptyView emptyView;
    /**
     * Written only by scrollListener. It is true while the list is dragged or settling, and
     * loadReports fetches nothing while it is true.
     */
    private boolean loadingMore;
    /**
     * A page with fewer items than this is treated as the last one.
     */
    private final int pageSize = 30;
    /**
     * Empty when no page is loaded yet or after a reset; otherwise it holds the id of the last
     * item held, which is sent to fetch the page after it.
     */
    private String nextCursor = "";
    // Requests are skipped while the list is scrolling
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                loadingMore = false;
            } else {
                loadingMore = true;
            }
        }
    };

    public static ReportListFragment newInstance() {
        return new ReportListFragment();
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
    }

    /**
     * Shown for any failed request, even when earlier pages are already loaded, because the list
     * itself is hidden.
     */
    private void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork);
    }

    /**
     * Fetches the page after nextCursor. While the list is scrolling it is skipped, and the
     * refresh indicator is stopped.
     */
    public void loadReports(Context context) {
        if (loadingMore) {
            stopRefresh();
            return;
        }
        SuperviseApi.requestReportList(context, null, nextCursor, 1, pageSize, new ResponseCallback<List<ReportItem>>() {
            @Override
            public void onResponse(ApiResult<List<ReportItem>> response) {
                if (!isInForeground()) {
                    return;
                }
                if (response.isSuccess()) {
                    List<ReportItem> items = response.getData();
                    if (items != null && !items.isEmpty()) {
                        // Example with pageSize 30: a first page of 30 replaces the list, 30 is
                        // not below 30 so the footer is removed, and the cursor becomes item 30's
                        // id. A next page of 12 appends, 12 < 30 adds the footer, and the cursor
                        // becomes item 42's id.
                        if (TextUtils.isEmpty(nextCursor)) {
                            itemAdapter.replaceItems(items);
                        } else {
                            itemAdapter.appendItems(items);
                        }
                        showList();
                        if (items.size() < pageSize) {
                            concatAdapter.addAdapter(footerAdapter);
                        } else {
                            concatAdapter.removeAdapter(footerAdapter);
                        }
                    } else {
                        // An empty first page clears the list and shows the empty state, while an
                        // empty later page only marks the end with the footer.
                        if (TextUtils.isEmpty(nextCursor)) {
                            // replaceItems accepts a null list and leaves the adapter empty.
                            itemAdapter.replaceItems(items);
                            concatAdapter.removeAdapter(footerAdapter);
                            showEmptyState();
                        } else {
                            concatAdapter.addAdapter(footerAdapter);
                        }
                    }
                    // Runs after every success. An empty later page therefore leaves the cursor on
                    // the same last item, and a following pull-up asks for the same page again.
                    if (!itemAdapter.getItems().isEmpty()) {
                        nextCursor = itemAdapter.getItems().get(itemAdapter.getItems().size() - 1).id;
                    }
                } else {
                    // A failure keeps the cursor and the items but hides the list behind the
                    // network error view.
                    concatAdapter.removeAdapter(footerAdapter);
                    showNetworkError();
                }
                // Reached for every result that arrives in the foreground, success or not.
                stopRefresh();
            }
        });
    }

    @Override
    public void loadData(int loadType) {
        Context context = getContext();
        if (loadType == 1) {
            // Type 1 loads only when no page has been loaded yet, so returning to the fragment
            // does not refetch.
            if (TextUtils.isEmpty(nextCursor)) {
                loadReports(context);
            }
        } else if (loadType == 2) {
            // Type 2 drops the cursor so the next result replaces the list; the fetch happens only
            // while in the foreground.
            nextCursor = "";
            if (isInForeground()) {
                loadReports(context);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_report_list_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.market_report_list_title);
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.market_report_list);
        UPPullToRefreshNestedScrollLayout refreshLayout = rootView.findViewById(R.id.pull_to_refresh_layout);
        // Both pull directions are enabled; this class handles the pull-up in onPullUpToRefresh.
        refreshLayout.setMode(UPPullToRefreshBase.Mode.BOTH);
        setRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        loadingView = rootView.findViewById(R.id.market_report_loading);
        emptyView = rootView.findViewById(R.id.market_report_empty);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext()));
        recyclerView.addOnScrollListener(scrollListener);
        headerAdapter = new HeaderAdapter();
        itemAdapter = new ReportAdapter();
        footerAdapter = new PlaceholderAdapter();
        // The footer is left out at first and added or removed by loadReports; the header always
        // stays at position 0.
        concatAdapter = new ConcatAdapter(headerAdapter, itemAdapter);
        recyclerView.setAdapter(concatAdapter);
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onPullUpToRefresh(PullRefreshState state) {
        // Uses the current cursor, so it fetches the page after the last loaded item; with an
        // empty cursor it loads the first page again.
        loadReports(getContext());
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView firstLabel;
        private TextView secondLabel;
        private TextView thirdLabel;
        private TextView fourthLabel;

        public HeaderViewHolder(View view) {
            super(view);
            firstLabel = view.findViewById(R.id.market_header_label1);
            secondLabel = view.findViewById(R.id.market_header_label2);
            thirdLabel = view.findViewById(R.id.market_header_label3);
            fourthLabel = view.findViewById(R.id.market_header_label4);
            // The third label is forced visible for every header.
            thirdLabel.setVisibility(View.VISIBLE);
        }

        public void bind() {
            Context context = itemView.getContext();
            firstLabel.setText(context.getResources().getString(R.string.market_report_header_first));
            secondLabel.setText(context.getResources().getString(R.string.market_report_header_second));
            thirdLabel.setText(context.getResources().getString(R.string.market_report_header_third));
            fourthLabel.setText(context.getResources().getString(R.string.market_report_header_fourth));
        }
    }

    /**
     * Holds the item last bound. The row and the detail button share onClick, which tells them
     * apart by the clicked view.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private TextView codeView;
        private TextView timeView;
        private TextView summaryView;
        private TextView detailButton;
        private ReportItem item;
        private int position;
        private Context context;
        public ReportViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            context = view.getContext();
            titleView = view.findViewById(R.id.market_report_item_title);
            codeView = view.findViewById(R.id.market_report_item_code);
            timeView = view.findViewById(R.id.market_report_item_time);
            summaryView = view.findViewById(R.id.market_report_item_summary);
            detailButton = view.findViewById(R.id.market_report_item_detail);
            summaryView.setVisibility(View.VISIBLE);
            detailButton.setOnClickListener(this);
        }

        public void bind(ReportItem item, int position) {
            // A null item leaves the holder's previous item and texts in place.
            if (item == null) {
                return;
            }
            this.item = item;
            this.position = position;
            titleView.setText(item.name);
            codeView.setText(item.code);
            timeView.setText(ValueFormatter.format(item.time));
            summaryView.setText(item.summary);
            detailButton.setText(context.getResources().getString(R.string.market_report_detail));
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            // A row click opens the single-stock page for a StockQuote built from the item's
            // setCode, code and name.
            if (view == itemView) {
                if (item != null) {
                    StockQuote stock = new StockQuote();
                    stock.setCode = item.setCode;
                    stock.code = item.code;
                    stock.name = item.name;
                    MarketNavigator.openStockSingle(context, stock);
                }
            } else if (view == detailButton) {
                if (item != null && !TextUtils.isEmpty(item.url)) {
                    UrlSchemeUtils.startUrl(context, item.url);
                }
            }
        }
    }

    /**
     * Always one row, so report items start at concat position 1.
     */
    public class HeaderAdapter extends RecyclerView.Adapter<HeaderViewHolder> {

        @Override
        public void onBindViewHolder(HeaderViewHolder holder, int position) {
            holder.bind();
        }

        @Override
        public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_report_list_header, parent, false));
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * Keeps its own list: replaceItems and appendItems copy entries into it, and getItems returns
     * that live list, which loadReports reads for the next cursor.
     */
    public class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder> {

        private List<ReportItem> items = new ArrayList<>();

        public void appendItems(List<ReportItem> items) {
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
            // Notifies even when nothing was added.
            notifyDataSetChanged();
        }

        public List<ReportItem> getItems() {
            return items;
        }

        @Override
        public void onBindViewHolder(ReportViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_report_list_item, parent, false));
        }

        public void replaceItems(List<ReportItem> items) {
            this.items.clear();
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
