/*
 * Shows a scrolling page made of four lists stacked in one ConcatAdapter: records from
 * SuperviseApi.requestRecordList, notices from requestNoticeList, a latest list from
 * AlarmRequester.requestLatestList, and an offset-paged list from AlarmRequester.requestPagedList.
 * A placeholder footer is appended once the paged list is complete. loadData fetches all four
 * lists, and a pull-up advances the paged list by pageSize. A Handler re-fetches the latest list
 * every refreshIntervalMillis while a trading session is open and that list is on screen. The
 * shared loading flag is set while the list scrolls and makes every fetch return early; scrolling
 * also stops the timer, and going idle restarts it through loadFlashes.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.base.ui.pulltorefresh.core.PullRefreshState;
import com.velrodor.base.ui.pulltorefresh.listener.PullToRefreshListener;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.market.R;
import com.velrodor.event.NoticeListAdapter;
import com.velrodor.event.PlaceholderAdapter;
import com.velrodor.event.RecordListAdapter;
import com.velrodor.event.TimelineAdapter;
import com.velrodor.market.alarm.AlarmRequester;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.alarm.model.AlarmConfig;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.supervise.data.SuperviseApi;
import com.velrodor.supervise.data.callback.ResponseCallback;
import com.velrodor.supervise.data.entity.SuperviseNotice;
import com.velrodor.supervise.data.entity.SuperviseRecord;

import java.util.List;

public class InfoHomeFragment extends BaseRefreshFragment implements PullToRefreshListener, Handler.Callback {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ConcatAdapter concatAdapter;
    private RecordListAdapter newsAdapter;
    private NoticeListAdapter noticeAdapter;
    private TimelineAdapter reportAdapter;
    private TimelineAdapter flashAdapter;
    private PlaceholderAdapter footerAdapter;
    private View loadingView;
    /**
     * Set true by every pull-up and cleared only by loadData(2); while it is true, loadData(1)
     * skips the paged list.
     */
    private boolean refreshing = false;
    /**
     * True once flashAdapter holds at least totalCount items; a pull-up then requests nothing.
     */
    private boolean noMoreData = false;
    /**
     * Taken only from the result for offset 0; later pages never change it.
     */
    private int totalCount;
    private int pageSize = 10;
    /**
     * Start index of the newest requested page of the paged list: 0, 10, 20 and so on with
     * pageSize 10. A pull-up raises it before requesting, a failed later page lowers it back, and
     * loadData(2) resets it to 0.
     */
    private int offset = 0;
    /**
     * Created in initView with this fragment as its callback, so every message it delivers reaches
     * handleMessage; set to null in onDestroy.
     */
    private Handler handler;

    /**
     * Delay in milliseconds between automatic re-fetches of the latest list.
     */
    public final int refreshIntervalMillis = 6000;
    /**
     * True while the list is dragged or settling. Each load method checks it only at call time, so
     * results already requested still apply.
     */
    private boolean loading = false;
    /**
     * Any scroll movement hides the loading view, stops the pull indicator and cancels pending
     * auto refreshes. Going idle re-fetches the latest list if it already has items and some of
     * them are on screen, and that fetch's callback posts the next refresh during a trading
     * session.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Cleared before loadFlashes, which would otherwise return early.
                loading = false;
                if (!reportAdapter.getItems().isEmpty()) {
                    if (isAdapterVisible(reportAdapter)) {
                        loadFlashes(getContext());
                    }
                }
            } else {
                loadingView.setVisibility(View.GONE);
                stopRefresh();
                cancelAutoRefresh();
                loading = true;
            }
        }
    };

    /**
     * The footer starts outside the ConcatAdapter and loadPagedList adds or removes it. Positions
     * follow this order: records, notices, latest list, paged list, then the footer appended at
     * the end.
     */
    private void setupAdapters() {
        newsAdapter = new RecordListAdapter();
        noticeAdapter = new NoticeListAdapter();
        reportAdapter = new TimelineAdapter(100);
        flashAdapter = new TimelineAdapter(101);
        footerAdapter = new PlaceholderAdapter();
        concatAdapter = new ConcatAdapter(newsAdapter, noticeAdapter, reportAdapter, flashAdapter);
        recyclerView.setAdapter(concatAdapter);
    }

    public static InfoHomeFragment newInstance() {
        return new InfoHomeFragment();
    }

    // Whether any item of the given adapter lies within the visible range
    private boolean isAdapterVisible(RecyclerView.Adapter<?> adapter) {
        // Both are -1 when nothing is laid out, and the method then reports false.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = 0; i < concatAdapter.getAdapters().size(); i++) {
            RecyclerView.Adapter<?> subAdapter = concatAdapter.getAdapters().get(i);
            if (subAdapter == adapter) {
                int count = 0;
                // The global position of the adapter's first item is the sum of the item counts
                // before it. Example: 3 records and 2 notices put a 5-item latest list at
                // positions 5 to 9; with rows 0 to 6 visible, 9 >= 0 and 5 <= 6, so it counts as
                // visible.
                for (int j = 0; j < i; j++) {
                    RecyclerView.Adapter<?> beforeAdapter = concatAdapter.getAdapters().get(j);
                    count = count + beforeAdapter.getItemCount();
                }
                int start = count;
                int end = start + subAdapter.getItemCount() - 1;
                if (first != -1 && last != -1) {
                    if ((end >= first && start <= last)) {
                        return true;
                    }
                }
                return false;
            }
        }
        // Reached only when the adapter is not part of concatAdapter.
        return false;
    }

    /**
     * Stops the auto refresh cycle until a later loadFlashes result posts again. The handler is
     * null before initView and after onDestroy, and then there is nothing to cancel.
     */
    private void cancelAutoRefresh() {
        if (handler != null) {
            // A null token removes every pending callback and message of this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void loadPagedList(Context context) {
        if (loading) {
            return;
        }
        // The request uses the offset at call time, and its result is applied at that offset. A
        // result asked for before a reset moved the offset back is dropped.
        int marginOffset = offset;
        AlarmRequester.requestPagedList(context, 0, null, marginOffset,
                pageSize, true, marginOffset == 0,
                new AlarmRequester.Callback() {
                    @Override
                    public void onResult(AlarmResult result) {
                        if (!isInForeground()) {
                            return;
                        }
                        if (marginOffset > offset) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        if (result.isSuccess()) {
                            // Only the first page sets the total and replaces the list. Later
                            // pages append, and an empty later page adds nothing.
                            if (marginOffset == 0) {
                                totalCount = result.getTotal();
                            }
                            List<AlarmConfig> list = result.getList();
                            if (marginOffset == 0) {
                                flashAdapter.setItems(list);
                            } else if (list != null && !list.isEmpty()) {
                                flashAdapter.appendItems(list);
                            }
                            // Example: totalCount 25 with pageSize 10. After offsets 0, 10 and 20
                            // the adapter holds 25 items, 25 >= 25, so noMoreData becomes true and
                            // the footer is appended. ConcatAdapter ignores an adapter that is
                            // added again or removed when absent, so repeated results do not stack
                            // footers.
                            if (flashAdapter.getItems().size() >= totalCount) {
                                noMoreData = true;
                                concatAdapter.addAdapter(footerAdapter);
                            } else {
                                noMoreData = false;
                                concatAdapter.removeAdapter(footerAdapter);
                            }
                        } else if (marginOffset > 0 && marginOffset == offset) {
                            offset = offset - pageSize;
                        }
                        // Stops the pull indicator after both success and failure.
                        stopRefresh();
                    }
                });
    }

    /**
     * Replaces the latest list with each successful result and clears it on an empty one; a
     * failure keeps the old items. Whatever the outcome, the callback posts the next auto refresh
     * only while a trading session is open and the list is on screen, so the cycle continues only
     * while both hold.
     */
    private void loadFlashes(Context context) {
        if (loading) {
            return;
        }
        AlarmRequester.requestLatestList(context, 0, null, new AlarmRequester.Callback() {
            @Override
            public void onResult(AlarmResult result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    List<AlarmConfig> list = result.getList();
                    if (list != null && !list.isEmpty()) {
                        reportAdapter.setItems(list);
                    } else {
                        reportAdapter.clearItems();
                    }
                }
                if (TradeSessionManager.isTradingSession(getContext())) {
                    if (isAdapterVisible(reportAdapter)) {
                        handler.sendEmptyMessageDelayed(0, refreshIntervalMillis);
                    }
                }
            }
        });
    }

    /**
     * Fetches the notice list into noticeAdapter. Null or empty data clears it, and a failure
     * leaves it unchanged.
     */
    private void loadHotStocks(Context context) {
        if (loading) {
            return;
        }
        SuperviseApi.requestNoticeList(context, null,
                new ResponseCallback<List<SuperviseNotice>>() {
                    @Override
                    public void onResponse(ApiResult<List<SuperviseNotice>> response) {
                        if (!isInForeground()) {
                            return;
                        }
                        if (response.isSuccess()) {
                            List<SuperviseNotice> data = response.getData();
                            if (data != null && !data.isEmpty()) {
                                noticeAdapter.setNotices(data);
                            } else {
                                noticeAdapter.clearNotices();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the record list into newsAdapter, handling empty data and failures the same way as
     * loadHotStocks.
     */
    private void loadNotices(Context context) {
        if (loading) {
            return;
        }
        SuperviseApi.requestRecordList(context, null,
                new ResponseCallback<List<SuperviseRecord>>() {
                    @Override
                    public void onResponse(ApiResult<List<SuperviseRecord>> response) {
                        if (!isInForeground()) {
                            return;
                        }
                        if (response.isSuccess()) {
                            List<SuperviseRecord> data = response.getData();
                            if (data != null && !data.isEmpty()) {
                                newsAdapter.setRecords(data);
                            } else {
                                newsAdapter.clearRecords();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // cancelAutoRefresh treats a null handler as nothing to cancel.
        handler = null;
        super.onDestroy();
    }

    @Override
    public void loadData(int loadType) {
        Context context = getContext();
        // Type 1 refetches every list at the current offset, but skips the paged list once a
        // pull-up has set refreshing.
        if (loadType == 1) {
            loadNotices(context);
            loadHotStocks(context);
            loadFlashes(context);
            if (!refreshing) {
                loadPagedList(context);
            }
        } else if (loadType == 2) {
            // Type 2 restarts paging from the first page. Offset and total go back to 0, the
            // pull-up mark is cleared and pending auto refreshes are dropped before the lists are
            // fetched again, which happens only while in the foreground.
            offset = 0;
            totalCount = 0;
            refreshing = false;
            cancelAutoRefresh();
            if (isInForeground()) {
                loadNotices(context);
                loadHotStocks(context);
                loadFlashes(context);
                loadPagedList(context);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_info_home_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.market_info_home_title);
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        loadingView = rootView.findViewById(R.id.market_info_home_loading);
        UPPullToRefreshNestedScrollLayout refreshLayout = rootView.findViewById(R.id.pull_to_refresh_layout);
        // BOTH enables pull-down and pull-up; a pull-up reaches onPullUpToRefresh through the
        // listener set below.
        refreshLayout.setMode(UPPullToRefreshBase.Mode.BOTH);
        setRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = rootView.findViewById(R.id.market_info_home_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        // Every load method and the scroll listener use the views, handler and adapters set here,
        // so initView must run before any of them.
        handler = new Handler(this);
        setupAdapters();
    }

    @Override
    public void onPullUpToRefresh(PullRefreshState state) {
        // Marks a pull-up, so loadData(1) stops refetching the paged list until the next
        // loadData(2).
        refreshing = true;
        // With no more data, or while the list scrolls, the indicator is stopped without a request
        // or an offset change.
        if (!noMoreData && !loading) {
            loadingView.setVisibility(View.VISIBLE);
            // The offset moves before the request, which captures it; from offset 10 the request
            // asks for items starting at 20.
            offset = offset + pageSize;
            loadPagedList(getContext());
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onStopped() {
        // Auto refresh resumes only through a later loadFlashes result.
        cancelAutoRefresh();
    }

    // Periodic refresh of the list shown by reportAdapter
    @Override
    public boolean handleMessage(Message msg) {
        // Returns true because the message is fully handled here; the fetch's callback decides
        // whether to post the next one.
        loadFlashes(getContext());
        return true;
    }
}
