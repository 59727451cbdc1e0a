/*
 * Shows a scrolling list of candlestick charts, one per stock from a supplied list, laid out as
 * one column or as a two-column grid depending on a shared landscape flag. Only the rows currently
 * on screen get network data: a batched snapshot request, per-stock candle monitoring through the
 * QuoteRequester, and, for some periods, extra flow and indicator requests. Every response is
 * stored in sparse maps keyed by the stock key, and the adapter reads those maps when it binds a
 * row. Redraws are held back while the list scrolls, a chart is touched or a chart is selected;
 * they are replayed as one full refresh once all three end.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.SpaceItemDecoration;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketDimens;
import com.velrodor.market.MarketIds;
import com.velrodor.market.MarketLayouts;
import com.velrodor.resources.PrefCache;
import com.velrodor.chart.indicator.KLineMaIndicator;
import com.velrodor.alarm.ui2.StockDataUtils;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;
import com.velrodor.sdk.marketui.util.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股行情页，K线多股票界面
 *
 */
public class TrendKLineFragment extends BaseRefreshFragment implements View.OnClickListener {
    /**
     * K线显示的个数
     */
    private static int sKLineCount = 60;

    /**
     * Supplies the stock list and the empty-view title; it is set only by newInstance, so the
     * fragment must be created through that factory.
     */
    private InfoTabFragment.TabSource mDataProvider;
    /**
     * Period code from the caller; getTitle uses it for the tab label, and newInstance converts it
     * into mKLineType for requests.
     */
    private int mPeriodType;

    private UPEmptyView mEmptyView;
    private View mLoadingView;
    private View mContentView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mItemDecoration;
    private KLineAdapter mAdapter;
    /**
     * The chart currently in a non-idle state; while it is set, redraws are deferred so the
     * selected chart is not rebound under the user.
     */
    private UPMarketUIStockTrendView mActiveTrendView;

    /**
     * Keeps one monitored candle request per slot index from loadKLines; stopAll in cancelRequests
     * ends all of them.
     */
    private QuoteRequester mDataLoader;

    private List<StockQuote> mStockList = new ArrayList<>();
    /**
     * Snapshot quotes keyed by stock key, refilled from scratch on each successful snapshot
     * response.
     */
    private SparseArray<StockQuote> mLatestQuoteMap = new SparseArray<>();
    /**
     * Candle series per stock key, grown by merging each new response into the stored series.
     */
    private SparseArray<List<Quote>> mKLineDataMap = new SparseArray<>();
    private SparseArray<List<StockData>> mFlowDataMap = new SparseArray<>();
    private SparseArray<List<StockData>> mIndexDataMap = new SparseArray<>();
    /**
     * SystemClock.elapsedRealtime of the last successful candle response per stock key;
     * computeRequestCount uses it to size the next request.
     */
    private SparseArray<Long> mLastUpdateMap = new SparseArray<>();
    /**
     * Zoom and drag state per adapter position, saved from user gestures; both maps are cleared
     * whenever the list or the zoom level changes, because the positions or counts would no longer
     * match.
     */
    private SparseArray<Integer> mScaleMap = new SparseArray<>();
    private SparseArray<Integer> mDragMap = new SparseArray<>();

    /**
     * Candle period code used in requests; -1 until newInstance converts mPeriodType.
     */
    private int mKLineType = -1;
    private boolean mIsTouching = false;
    private boolean mIsLandscape = false;
    /**
     * Set when the landscape flag changes while the fragment is not in the foreground, so the next
     * loadData(1) rebuilds the layout.
     */
    private boolean mPendingRefresh = false;
    private int mItemSpacing = 0;
    private boolean mIsScrolling = false;

    /**
     * While the list moves, it cancels all requests and returns the active chart to mode 1; when
     * the list stops, it replays deferred redraws and loads the rows now visible.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mIsScrolling = false;
                flushPendingRefresh();
                loadVisibleItems();
            } else {
                mIsScrolling = true;
                setTrendMode(1);
                cancelRequests();
            }
        }
    };

    /**
     * Reacts to the landscape flag: in the foreground it rebuilds the layout at once, otherwise it
     * leaves the rebuild to loadData.
     */
    private Observer<Boolean> mModeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean landscape) {
            mIsLandscape = landscape;
            if (isInForeground()) {
                Context context = getContext();
                setupLayoutManager(context);
                // The old holders go away with the new adapter, so the reference to a selected
                // chart is dropped rather than left pointing at a detached view.
                mActiveTrendView = null;
                cancelRequests();
                // Posted so that the new layout manager has laid out its rows before
                // loadVisibleItems asks for the first and last visible positions; called at once,
                // both would be -1 and nothing would load.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadVisibleItems();
                    }
                });
            } else {
                mPendingRefresh = true;
            }
        }
    };

    /**
     * Set by refreshOrDefer when a redraw had to wait; flushPendingRefresh clears it after doing
     * one full refresh.
     */
    private boolean mPendingReload = false;
    /**
     * True only while setTrendMode runs, so onTrendStateChanged can tell a state change it
     * triggered itself from one the user made.
     */
    private boolean mIsSettingMode = false;

    public static TrendKLineFragment newInstance(InfoTabFragment.TabSource stockProvider, int periodType) {
        TrendKLineFragment fragment = new TrendKLineFragment();
        fragment.mDataProvider = stockProvider;
        fragment.mPeriodType = periodType;
        // The period code is converted once here, and every later candle, flow and indicator
        // request uses the result.
        fragment.mKLineType = MarketTypeUtils.toKLineType(periodType);
        return fragment;
    }

    /**
     * Runs the single deferred full refresh, but only when scrolling, touching and chart selection
     * have all ended; callers invoke it from each of those end events.
     */
    private void flushPendingRefresh() {
        if (mPendingReload && !mIsScrolling && mActiveTrendView == null && !mIsTouching) {
            refreshVisibleItem(-1);
            mPendingReload = false;
        }
    }

    /**
     * 根据已有数据和上次更新时间计算需要请求的K线条数。
     * <p>
     * 如果没有数据，会返回要请求的总数
     * 如果数据为1分钟内，只请求1根
     * 否则按K线周期估算缺少的条数，不超过要请求的总数
     */
    private int computeRequestCount(List<Quote> data, Long lastUpdate, int maxCount) {
        if (data == null || data.isEmpty()) {
            // 如果没有数据，返回最大值
            return maxCount;
        }
        // A missing timestamp counts as zero, so the elapsed time is the whole uptime and the
        // result is capped at maxCount.
        long duration = SystemClock.elapsedRealtime() - (lastUpdate == null ? 0L : lastUpdate);
        // Data updated less than a minute ago needs only the latest bar, which may still be
        // changing.
        if (duration < 60 * 1000) {
            return 1;
        }
        // Bar length in milliseconds for each supported period code; any other code falls back to
        // asking for one bar.
        long barDuration;
        if (mKLineType == 4) {
            barDuration = 60 * 1000;
        } else if (mKLineType == 5) {
            barDuration = 5 * 60 * 1000;
        } else if (mKLineType == 6) {
            barDuration = 15 * 60 * 1000;
        } else if (mKLineType == 7) {
            barDuration = 30 * 60 * 1000;
        } else if (mKLineType == 8) {
            barDuration = 60 * 60 * 1000;
        } else if (mKLineType == 1) {
            barDuration = 24 * 60 * 60 * 1000;
        } else {
            return 1;
        }
        // Rounds up to whole bars. Example: 5-minute bars updated 12 minutes ago give (720000 +
        // 299999) / 300000 = 3, and min(3, 300) = 3.
        return Math.min((int) ((duration + (barDuration - 1)) / barDuration), maxCount);
    }

    /**
     * Rebuilds the layout manager, adapter and spacing decoration for the current orientation; it
     * is called from initView, from the landscape observer, and from loadData after a deferred
     * change.
     */
    private void setupLayoutManager(Context context) {
        // The spacing is read once and then reused; the decorations read the field each time they
        // compute offsets.
        if (mItemSpacing == 0) {
            mItemSpacing = getResources().getDimensionPixelSize(MarketDimens.trendItemSpacing);
        }
        // Removes the old decoration first, otherwise a rebuild would stack spacing from both
        // layouts.
        if (mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        if (mIsLandscape) {
            mLayoutManager = new GridLayoutManager(context, 2);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // A new adapter is created each time so that holders built for the other orientation,
            // whose height and scale are fixed when they are created, are not reused.
            mAdapter = new KLineAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mItemDecoration = new SpaceItemDecoration(new SpaceItemDecoration.OffsetListener() {
                @Override
                public void onItemOffsets(Rect rect, int pos, int count) {
                    // Even positions are the left column and get left and top spacing; odd
                    // positions also get right spacing, so the gap between the two columns is not
                    // doubled.
                    if (pos % 2 == 0) {
                        rect.set(mItemSpacing, mItemSpacing, 0, 0);
                    } else {
                        rect.set(mItemSpacing, mItemSpacing, mItemSpacing, 0);
                    }
                    // The positions in the last row get bottom spacing, closing the final row of
                    // the two-column grid.
                    if (pos >= (count - 1) / 2 * 2) {
                        // Example: with 5 items, (5 - 1) / 2 * 2 = 4, so only position 4 gets
                        // bottom spacing; with 6 items the threshold is also 4, so positions 4 and
                        // 5 get it.
                        rect.bottom = mItemSpacing;
                    }
                }
            });
            mRecyclerView.addItemDecoration(mItemDecoration);
        } else {
            // Landscape zoom can go down to 15 bars while portrait zoom stops at 30, so the shared
            // count is raised when switching back to one column.
            if (sKLineCount < 30) {
                sKLineCount = 30;
            }
            mLayoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new KLineAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mItemDecoration = new SpaceItemDecoration(new SpaceItemDecoration.OffsetListener() {
                @Override
                public void onItemOffsets(Rect rect, int pos, int count) {
                    // Every row gets top and side spacing, and only the last row also gets bottom
                    // spacing.
                    if (pos == count - 1) {
                        rect.set(mItemSpacing, mItemSpacing, mItemSpacing, mItemSpacing);
                    } else {
                        rect.set(mItemSpacing, mItemSpacing, mItemSpacing, 0);
                    }
                }
            });
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
    }

    /**
     * Fetches the stock list from the provider and either shows the empty view or shows the list
     * and loads its visible rows; a result that arrives after the fragment has left the foreground
     * is ignored.
     */
    private void requestStockList()
    {
        mDataProvider.load(new InfoTabFragment.ResultCallback() {
            @Override
            public void onResult(List<StockQuote> list) {
                if (!isInForeground()) {
                    return;
                }
                // Saved zoom state is keyed by position, so it is cleared before the list contents
                // are replaced.
                mScaleMap.clear();
                mDragMap.clear();
                mStockList.clear();
                if (list != null) {
                    mStockList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                if (mStockList.isEmpty()) {
                    showEmpty();
                } else {
                    showList();
                    // Posted after notifyDataSetChanged so the rows are laid out before the
                    // visible range is read.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadVisibleItems();
                        }
                    });
                }
            }
        });
    }

    /**
     * Single gate for every redraw after a response or a zoom change: it redraws now when nothing
     * is in motion or selected, otherwise it marks a pending full refresh.
     */
    private void refreshOrDefer(int codeKey) {
        if (!mIsScrolling && mActiveTrendView == null && !mIsTouching) {
            refreshVisibleItem(codeKey);
        } else {
            mPendingReload = true;
        }
    }

    /**
     * A key of -1 redraws every row. Any other key redraws the first visible row whose stock has
     * that key, and rows off screen are skipped because they bind fresh data when they scroll in.
     */
    private void refreshVisibleItem(int codeKey) {
        if (codeKey == -1) {
            mAdapter.notifyDataSetChanged();
        } else {
            int start = mLayoutManager.findFirstVisibleItemPosition();
            int end = mLayoutManager.findLastVisibleItemPosition();
            // Without a laid-out visible range, the position of the row cannot be found, so
            // everything is redrawn.
            if (start == -1 || end == -1) {
                mAdapter.notifyDataSetChanged();
                return;
            }
            // Stops at the first match, so if a stock appears twice on screen only the upper row
            // is redrawn.
            for (int pos = start; pos <= end; pos++) {
                StockQuote stock = mStockList.get(pos);
                if (stock != null && UPMarketDataCache.getStockKey(stock.market, stock.code) == codeKey) {
                    mAdapter.notifyItemChanged(pos);
                    break;
                }
            }
        }
    }

    /**
     * 请求K线指标数据，需要相应权限
     */
    private void requestIndexData(final StockQuote stock, List<Quote> quotes) {
        // Indicator data is requested only when the user holds one of the ids in
        // AuthIdGroups.AUTH_IDS; without one, no request is made and the map entry stays as it
        // was.
        if (!AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.AUTH_IDS)) {
            // 没权限
            return;
        }
        if (stock == null) {
            return;
        }
        if (quotes == null || quotes.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        request.setType(55);
        // The range spans the first to the last candle time, so the indicator values line up with
        // the candles already held.
        request.setStartDate(quotes.get(0).time);
        request.setEndDate(quotes.get(quotes.size() - 1).time);
        KLineApi.requestIndicator(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccessful()) {
                    List<StockData> indexData = marketDataSet.getIndicatorData();
                    int codeKey = UPMarketDataCache.getStockKey(stock.market, stock.code);
                    // A successful response replaces any earlier indicator list for this stock,
                    // even if the new list is null.
                    mIndexDataMap.put(codeKey, indexData);
                    refreshOrDefer(codeKey);
                }
            }
        });
    }

    /**
     * 批量请求可见股票的快照行情
     */
    private void requestLatestQuotes(List<StockQuote> stockList) {
        // Builds one request for all visible stocks, skipping null entries, and returns early if
        // no stock was added.
        QuoteRequest quoteRequest = new QuoteRequest();
        quoteRequest.setFieldTypes(new int[]{7, 6, 3});
        for (StockQuote stock : stockList) {
            if (stock != null) {
                quoteRequest.addStock(stock.market, stock.code);
            }
        }
        if (quoteRequest.getStockCount() == 0) {
            return;
        }
        KLineApi.requestSnapshot(getContext(), quoteRequest, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccessful()) {
                    List<StockQuote> list = marketDataSet.getIndexList();
                    // The map is cleared before filling, so after each response it holds only the
                    // stocks from this batch.
                    mLatestQuoteMap.clear();
                    if (list != null && !list.isEmpty()) {
                        for (StockQuote stock : list) {
                            if (stock != null)
                                mLatestQuoteMap.put(UPMarketDataCache.getStockKey(stock.market, stock.code), stock);
                        }
                    }
                    // A batch can touch several rows, so a full refresh is requested instead of a
                    // single row.
                    refreshOrDefer(-1);
                }
            }
        });
    }

    /**
     * Requests flow data over the time range of the given candles for one stock and stores it
     * under the stock key; like the indicator request, it needs a non-empty candle list.
     */
    private void requestFlowData(final StockQuote stock, List<Quote> quotes) {
        if (stock == null) {
            return;
        }
        if (quotes == null || quotes.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        // Unlike requestIndexData, the candle period is sent along and no permission check is
        // made.
        request.setType(73);
        request.setKLineType(mKLineType);
        request.setStartDate(quotes.get(0).time);
        request.setEndDate(quotes.get(quotes.size() - 1).time);
        KLineApi.requestIndicator(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccessful()) {
                    List<StockData> flowData = marketDataSet.getIndicatorData();
                    int codeKey = UPMarketDataCache.getStockKey(stock.market, stock.code);
                    mFlowDataMap.put(codeKey, flowData);
                    refreshOrDefer(codeKey);
                }
            }
        });
    }

    /**
     * Sets the active chart to the given mode with mIsSettingMode raised, so a state callback
     * fired during the call does not flush deferred redraws.
     */
    private void setTrendMode(int mode) {
        mIsSettingMode = true;
        if (mActiveTrendView != null) {
            mActiveTrendView.setMode(mode);
        }
        mIsSettingMode = false;
    }

    private void showList() {
        mContentView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        mContentView.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, mDataProvider.getTitle());
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Starts one monitored candle request per visible stock, using its index in the given sublist
     * as the monitor slot; each response is merged into the stored series and updates the request
     * size for later rounds.
     */
    private void loadKLines(List<StockQuote> stockList) {
        for (int i = 0; i < stockList.size(); i++) {
            final StockQuote stock = stockList.get(i);
            if (stock != null) {
                final int codeKey = UPMarketDataCache.getStockKey(stock.market, stock.code);
                QuoteRequest request = new QuoteRequest(stock.market, stock.code);
                request.setType(mKLineType);
                // Asks for at most 300 bars; a stock with no stored data gets the full 300, and a
                // stock with fresh data gets 1.
                request.setWantNum(computeRequestCount(mKLineDataMap.get(codeKey), mLastUpdateMap.get(codeKey), 300));
                request.setOption(1);
                final int pos = i;
                mDataLoader.startMonitor(pos, request, new QuoteCallback() {
                    @Override
                    public void onResponse(MarketDataSet marketDataSet) {
                        if (!isInForeground()) {
                            return;
                        }
                        if (marketDataSet.isSuccessful()) {
                            // The timestamp is recorded before the data check, so a successful but
                            // empty response still counts as an update.
                            mLastUpdateMap.put(codeKey, SystemClock.elapsedRealtime());
                            List<Quote> newKLineData = marketDataSet.getKLineData();
                            if (newKLineData != null) {
                                List<Quote> oldKLineData = mKLineDataMap.get(codeKey);
                                if (oldKLineData != null) {
                                    // Passes the stored and new series to
                                    // StockDataUtils.mergeTimeSeries with Integer.MAX_VALUE as its
                                    // limit, so the stored series keeps growing from earlier
                                    // rounds.
                                    newKLineData = StockDataUtils.mergeTimeSeries(oldKLineData, newKLineData, Integer.MAX_VALUE);
                                }
                                mKLineDataMap.put(codeKey, newKLineData);
                                // Recomputed from the merged data, so later rounds of this monitor
                                // ask only for the bars that may be missing.
                                mDataLoader.updateWantNum(pos, computeRequestCount(mKLineDataMap.get(codeKey), mLastUpdateMap.get(codeKey), 300));
                                // Flow data is fetched only for period codes 1, 2 and 3, and only
                                // when the bar count changed, so an update to the last bar alone
                                // does not trigger extra requests; indicator data is fetched only
                                // for code 1.
                                if (mKLineType == 1 ||
                                        mKLineType == 2 ||
                                        mKLineType == 3) {
                                    /*
                                     * K线条数有变化时才重新请求资金和指标数据
                                     */
                                    int oldKCount = oldKLineData == null ? 0 : oldKLineData.size();
                                    int newKCount = newKLineData == null ? 0 : newKLineData.size();
                                    if (oldKCount != newKCount) {
                                        requestFlowData(stock, newKLineData);

                                        if (mKLineType == 1) {
                                            requestIndexData(stock, newKLineData);
                                        }
                                    }
                                }

                                // Reached on every non-null response, even when only the last bar
                                // changed.
                                refreshOrDefer(codeKey);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Issues snapshot and candle requests for the rows from the first to the last visible
     * position; it does nothing while scrolling or before any row has been laid out.
     */
    private void loadVisibleItems() {
        if (mStockList.isEmpty()) {
            return;
        }
        if (mIsScrolling) {
            return;
        } else {
            int start = mLayoutManager.findFirstVisibleItemPosition();
            int end = mLayoutManager.findLastVisibleItemPosition();
            if (start == -1 || end == -1) { // 列表尚无可见项
                return;
            }
            // Null entries are copied too; the request builders skip them.
            List<StockQuote> stockList = new ArrayList<>();
            for (int i = start; i <= end; i++) {
                stockList.add(mStockList.get(i));
            }
            if (!stockList.isEmpty()) {
                requestLatestQuotes(stockList);
                loadKLines(stockList);
            }
        }
    }

    private void cancelRequests() {
        mDataLoader.stopAll();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Registered for the whole view lifetime and removed in onDestroyView. Without the removal the
        // fragment would keep receiving changes after teardown.
        PrefCache.flagLiveData.observeForever(mModeObserver);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with observeForever in onCreateView; before super.onDestroyView runs, the observer
        // stops touching the view references.
        PrefCache.flagLiveData.removeObserver(mModeObserver);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return MarketLayouts.trendKLineFragment;
    }

    /**
     * Label for the tab of each supported period code; any other code yields an empty string.
     */
    @Override
    public String getTitle(Context context) {
        String title = "";
        if (mPeriodType == 3) {
            title = "日K";
        } else if (mPeriodType == 5) {
            title = "周K";
        } else if (mPeriodType == 6) {
            title = "月K";
        } else if (mPeriodType == 7) {
            title = "1分";
        } else if (mPeriodType == 8) {
            title = "5分";
        } else if (mPeriodType == 9) {
            title = "15分";
        } else if (mPeriodType == 10) {
            title = "30分";
        } else if (mPeriodType == 11) {
            title = "60分";
        }
        return title;
    }

    /**
     * For op 1 it loads the stock list if empty, otherwise the visible rows, after applying any
     * deferred layout rebuild; for op 2 it restarts the requests for the visible rows.
     */
    @Override
    public void loadData(int op) {
        if (op == 1) {
            // Saved before the flag is cleared so the branch below knows a new layout was just set
            // and must wait for it to lay out.
            boolean isLoaded = mPendingRefresh;
            if (mPendingRefresh) {
                setupLayoutManager(getContext());
                mPendingRefresh = false;
            }
            if (mStockList.isEmpty()) {
                requestStockList();
            } else {
                if (isLoaded) {
                    // After a rebuild the rows are not laid out yet, so the load is posted;
                    // without a rebuild it can read the positions at once.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadVisibleItems();
                        }
                    });
                } else {
                    loadVisibleItems();
                }
            }
        } else if (op == 2) {
            // Stops the current monitors first, so the visible rows are not monitored twice.
            cancelRequests();
            loadVisibleItems();
        }
    }

    @Override
    public void onStopped() {
        // Stops all monitoring and returns any selected chart to mode 1 when the fragment stops.
        cancelRequests();
        setTrendMode(1);
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        // The requester is created before any load path can call loadKLines, which needs it; its
        // second argument is 15 seconds in milliseconds.
        mDataLoader = new QuoteRequester(context, 15 * 1000);
        // The flag is read before setupLayoutManager below, which picks the grid or the single
        // column from it; a null value counts as portrait.
        mIsLandscape = Boolean.TRUE.equals(PrefCache.flagLiveData.getValue());
        mContentView = view.findViewById(MarketIds.trendContentView);
        mEmptyView = view.findViewById(MarketIds.trendEmptyView);
        mLoadingView = view.findViewById(MarketIds.trendLoadingView);
        mRecyclerView = mContentView.findViewById(MarketIds.trendRecyclerView);
        mRecyclerView.addOnScrollListener(mScrollListener);
        setupLayoutManager(context);

        View displayMinusView = mContentView.findViewById(MarketIds.trendZoomOut);
        displayMinusView.setOnClickListener(this);
        View displayPlusView = mContentView.findViewById(MarketIds.trendZoomIn);
        displayPlusView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        int id = view.getId();
        // Zooming steps the shared bar count down one level (landscape stops at 15, portrait at
        // 30) and drops every saved per-row zoom so each row shows the new count.
        if (id == MarketIds.trendZoomIn) {
            mScaleMap.clear();
            mDragMap.clear();
            if (mIsLandscape) {
                // Example: in landscape, 60 becomes 30 and 30 becomes 15; at 15 the count stays
                // and a toast is shown instead.
                if (sKLineCount > 240) {
                    sKLineCount = 240;
                } else if (sKLineCount > 120) {
                    sKLineCount = 120;
                } else if (sKLineCount > 60) {
                    sKLineCount = 60;
                } else if (sKLineCount > 30) {
                    sKLineCount = 30;
                } else if (sKLineCount > 15) {
                    sKLineCount = 15;
                } else {
                    ToastUtil.makeText(context, "已经放大到最大", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (sKLineCount > 240) {
                    sKLineCount = 240;
                } else if (sKLineCount > 120) {
                    sKLineCount = 120;
                } else if (sKLineCount > 60) {
                    sKLineCount = 60;
                } else if (sKLineCount > 30) {
                    sKLineCount = 30;
                } else {
                    ToastUtil.makeText(context, "已经放大到最大", Toast.LENGTH_SHORT).show();
                }
            }
            // The new count applies to every row, so all are refreshed, or marked to refresh once
            // nothing is in motion.
            refreshOrDefer(-1);
        } else if (id == MarketIds.trendZoomOut) {
            mScaleMap.clear();
            mDragMap.clear();
            // Zooming out steps the count up: 15, 30, 60, 120, 240, 360 in landscape; from below
            // 60 straight to 60, then up to 360, in portrait.
            if (mIsLandscape) {
                if (sKLineCount < 30) {
                    sKLineCount = 30;
                } else if (sKLineCount < 60) {
                    sKLineCount = 60;
                } else if (sKLineCount < 120) {
                    sKLineCount = 120;
                } else if (sKLineCount < 240) {
                    sKLineCount = 240;
                } else if (sKLineCount < 360) {
                    sKLineCount = 360;
                } else {
                    ToastUtil.makeText(context, "已经缩小到最小", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (sKLineCount < 60) {
                    sKLineCount = 60;
                } else if (sKLineCount < 120) {
                    sKLineCount = 120;
                } else if (sKLineCount < 240) {
                    sKLineCount = 240;
                } else if (sKLineCount < 360) {
                    sKLineCount = 360;
                } else {
                    ToastUtil.makeText(context, "已经缩小到最小", Toast.LENGTH_SHORT).show();
                }
            }
            refreshOrDefer(-1);
        }
    }

    /**
     * Row holder wrapping one chart view: it sizes the row for the orientation, forwards touch and
     * selection events to the fragment, records user zoom per position, and opens the stock page
     * on a click.
     */
    private class TrendViewHolder extends RecyclerView.ViewHolder implements UPMarketUIStockTrendView.TrendStateListener, UPMarketUIStockTrendView.CustomClickListener {

        private UPMarketUIStockTrendView mTrendView;
        private DisplayHelper mDisplayHelper;
        private StockQuote mStock;
        /**
         * Adapter position of the last bind; -1 means never bound, and zoom changes are not saved
         * in that case.
         */
        private int mPosition = -1;
        private boolean mIsSelected = false;

        public TrendViewHolder(View itemView) {
            super(itemView);

            // Row height is set once here from the orientation at creation time, which is why
            // setupLayoutManager replaces the adapter when the orientation changes.
            Resources resources = getResources();
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (mIsLandscape) {
                params.height = resources.getDimensionPixelSize(MarketDimens.trendItemHeightGrid);
            } else {
                params.height = resources.getDimensionPixelSize(MarketDimens.trendItemHeight);
            }
            itemView.setLayoutParams(params);

            mTrendView = itemView.findViewById(MarketIds.trendChartView);
            mDisplayHelper = mTrendView.getDisplayHelper();
            mTrendView.setSupportDragAndScale(true);
            if (mIsLandscape) {
                // Grid charts start with a scale of 4.
                mDisplayHelper.setScale(4f);
            }
            mTrendView.addIndicator(new KLineMaIndicator(itemView.getContext(), mTrendView, mPeriodType, mIsLandscape));
            mTrendView.setViewSizeChangeListener(new UPMarketUIStockTrendView.ViewSizeChangeListener() {
                @Override
                public void onViewSizeChanged(int w, float density) {
                    if (w > 0 && density > 0) {
                        updateViewRects(w, density);
                    }
                }
            });
            mTrendView.addTrendStateListener(this);
            mTrendView.setCustomClickListener(this);
            mTrendView.setTouchListener(new UPMarketUIStockTrendView.TouchListener() {
                @Override
                public void onTouchUp() {
                    // Releasing a chart ends the touch gate and lets any deferred refresh run if
                    // nothing else blocks it.
                    mIsTouching = false;
                    flushPendingRefresh();
                }

                @Override
                public void onTouchDown() {
                    mIsTouching = true;
                }
            });
            mTrendView.setScaleAndDragListener(new UPMarketUIStockTrendView.ScaleAndDragListener() {
                @Override
                public void onScaleAndDrag(int scale, int drag, float barWidth, boolean fromUser) {
                    // Only zoom and drag made by the user are saved; changes from binding or reset
                    // are ignored, so setting the count in bind does not overwrite the saved
                    // state.
                    if (fromUser && mPosition != -1) {
                        mScaleMap.put(mPosition, scale);
                        mDragMap.put(mPosition, drag);
                    }
                }

                @Override
                public void loadMoreData() {
                }
            });
        }

        /**
         * Stacks the header, main chart and indicator areas from the top of the view, each inset
         * by the item spacing on both sides.
         */
        private void updateViewRects(int width, float density) {
            Resources resources = getResources();
            Rect headerRect;
            Rect contentRect;
            Rect footerRect;

            int left = resources.getDimensionPixelSize(MarketDimens.trendItemSpacing);
            int height;
            if (mIsLandscape) {
                height = resources.getDimensionPixelSize(MarketDimens.trendHeaderHeightGrid);
            } else {
                height = resources.getDimensionPixelSize(MarketDimens.trendHeaderHeight);
            }
            // Example: width 1080 with spacing 16 gives areas from x 16 to 1064; each area starts
            // where the one above it ends.
            headerRect = new Rect(left, 0, width - left, height);
            height = resources.getDimensionPixelSize(MarketDimens.trendMainHeight);
            contentRect = new Rect(left, headerRect.bottom, width - left, headerRect.bottom + height);
            height = resources.getDimensionPixelSize(MarketDimens.trendIndicatorHeight);
            footerRect = new Rect(left, contentRect.bottom, width - left, contentRect.bottom + height);
            mTrendView.setChartRects(0, contentRect, headerRect, footerRect);
        }

        /**
         * Pushes the stored data for the stock into the chart and restores the saved zoom for this
         * position, or applies the shared bar count when none is saved.
         */
        public void bind(StockQuote stock, int pos) {
            mStock = stock;
            mPosition = pos;
            StockQuote latestQuote = null;
            List<Quote> klineData = null;
            List<StockData> flowData = null;
            List<StockData> indexData = null;
            // While scrolling, all data stays null, so a row scrolled into view shows only the
            // stock info until the list stops and reloads.
            if (!mIsScrolling && stock != null) {
                int codeKey = UPMarketDataCache.getStockKey(stock.market, stock.code);
                latestQuote = mLatestQuoteMap.get(codeKey);
                klineData = mKLineDataMap.get(codeKey);
                flowData = mFlowDataMap.get(codeKey);
                indexData = mIndexDataMap.get(codeKey);
                // Flow data is kept only when a snapshot exists and its category passes
                // isFlowCategory, or passes isMinuteFlowCategory while the period code is 1; in
                // every other case it is hidden.
                if (latestQuote == null
                        || !QuoteColorUtil.isFlowCategory(latestQuote.category)
                        && (!QuoteColorUtil.isMinuteFlowCategory(latestQuote.category) || mKLineType != 1)) {
                    flowData = null;
                }
            }
            mTrendView.setStockInfo(0, stock);
            mTrendView.setData(latestQuote);
            // Empty lists are passed as null so the chart gets the same value for no data whether
            // or not a response came.
            mTrendView.setKLineData(klineData == null || klineData.isEmpty() ? null : klineData);
            mTrendView.setIndicatorData(3021, flowData == null || flowData.isEmpty() ? null : flowData);
            mTrendView.setKLineIndexData(indexData == null || indexData.isEmpty() ? null : indexData);
            // Zoom state is looked up by position, not by stock, so it belongs to the row slot and
            // is cleared when the list changes.
            Integer scale = mScaleMap.get(pos);
            Integer drag = mDragMap.get(pos);

            // Both values must be present to restore; with either one missing, the view resets and
            // shows the shared count.
            if (scale == null || drag == null) {
                mDisplayHelper.reset();
                mTrendView.setDisplayKLineNum(sKLineCount);
            } else {
                // The saved drag is the end index and the saved scale is subtracted from it.
                // Example: drag 200 and scale 140 show 60 bars ending at index 200.
                mDisplayHelper.setEndIndex(drag);
                mTrendView.setDisplayKLineNum(drag - scale);
            }
        }

        /**
         * State 1 releases this chart and, if it was the active one, clears the selection gate;
         * any other state makes this chart the active one.
         */
        @Override
        public void onTrendStateChanged(int state) {
            // The flush is skipped during setTrendMode, because that call runs from paths such as
            // scrolling that are still blocking redraws.
            if (state == 1) {
                mIsSelected = false;
                if (mActiveTrendView == mTrendView) {
                    mActiveTrendView = null;
                    if (!mIsSettingMode) {
                        flushPendingRefresh();
                    }
                }
            } else {
                mIsSelected = true;
                // The previous active chart is returned to mode 1 before this one takes over, so
                // only one chart is selected at a time.
                if (mActiveTrendView != mTrendView) {
                    setTrendMode(1);
                    mActiveTrendView = mTrendView;
                }
            }
        }

        /**
         * Opens the stock page for the bound stock; a row bound to a null entry ignores the click.
         */
        @Override
        public void onClick(View view) {
            if (mStock != null) {
                AppRouter.startStockActivity(view.getContext(), mStock.market, mStock.code);
            }
        }
    }

    /**
     * Binds each position of mStockList to a TrendViewHolder; all data lookups happen in the
     * holder's bind.
     */
    private class KLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mStockList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            // The cast holds because onCreateViewHolder creates only TrendViewHolder.
            TrendViewHolder vh = (TrendViewHolder) holder;
            StockQuote stock = mStockList.get(pos);
            vh.bind(stock, pos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Inflated with the parent but not attached, so the holder constructor can read and
            // change the layout params before the list adds the row.
            return new TrendViewHolder(LayoutInflater.from(context).inflate(MarketLayouts.trendKLineItem, parent, false));
        }
    }

}
