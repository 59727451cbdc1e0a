/*
 * Shows a list of stocks, each row drawing an intraday trend chart, laid out as one column or a
 * two-column grid depending on a shared boolean preference LiveData. The stock list is loaded once
 * from the TabSource. After that, only the rows visible when scrolling stops get quote and
 * minute-data requests, whose results are cached in two SparseArrays keyed by the market+code
 * stock key and read back in bind(). Scrolling cancels in-flight minute requests and collapses the
 * chart the user is touching. Row refreshes are deferred while scrolling or while a chart is
 * active, recorded in pendingReset and replayed once both have ended.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.SpaceItemDecoration;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.resources.PrefCache;
import com.velrodor.stock.R;
import com.velrodor.chart.indicator.ChartRenderer;
import com.velrodor.stocklist.InfoTabFragment.ResultCallback;
import com.velrodor.stocklist.InfoTabFragment.TabSource;
import com.velrodor.alarm.ui2.StockDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时走势列表
 */
public class TrendFragment extends BaseRefreshFragment {
    /**
     * Used as the fetch count of every minute-data request; where each request begins is set from
     * the cached data instead.
     */
    private static final int MAX_COUNT_TIME_TREND = 1;
    private TabSource dataSource;
    private List<StockQuote> stocks = new ArrayList<>();
    private QuoteRequester trendLoader;
    /**
     * Keyed by stock key and cleared on every successful quote response, so it holds only the most
     * recently requested visible batch.
     */
    private SparseArray<StockQuote> latestQuotes = new SparseArray<>();
    /**
     * Keyed by stock key; new minute responses are merged into the stored list for that stock
     * instead of replacing it, so later requests can resume from its last column.
     */
    private SparseArray<List<MflowRankData>> trendByKey = new SparseArray<>();
    /**
     * Handed to every row's ChartRenderer.
     */
    private int type;
    private RecyclerView recyclerView;
    private UPEmptyView emptyView;
    /**
     * Holds either a LinearLayoutManager or a GridLayoutManager (a subclass), so the
     * visible-position lookups work in both modes.
     */
    private LinearLayoutManager layoutManager;
    private View loadingView;
    private TrendAdapter adapter;
    //行情方案切换 true表示“双列” false表示“单列”
    private boolean isWideMode = false;
    /**
     * Set when the mode changes while the fragment is not in the foreground; consumed by
     * loadData(1).
     */
    private boolean pendingRefresh = false;
    /**
     * Zero means the dimension has not been read yet.
     */
    private int itemSpacing = 0;
    /**
     * Kept so setupRecyclerView can remove it before adding a new one; otherwise the offsets of
     * each rebuild would add up.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    //分时重用 ===========================================
    private UPMarketUIStockTrendView activeTrendView;//当前处于交互状态的分时View
    private boolean isSettingMode = false;//是否正在设置分时模式
    /**
     * While true, loadVisibleTrends sends nothing and bind() ignores the caches.
     */
    private boolean isScrolling = false;
    private boolean pendingReset = false;//需要刷新选中item
    //分时重用 ===========================================
    //滚动状态观察者
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // isScrolling must be cleared first, because both following calls return early while
            // it is true.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //当前无滚动状态
                isScrolling = false;
                resetPendingSelection();
                loadVisibleTrends();
            } else {
                //正在滚动
                isScrolling = true;
                // Any non-idle state (dragging or settling) collapses the active chart and cancels
                // pending minute requests, since the visible rows are about to change.
                setActiveTrendMode(1);
                resetLoader();
            }
        }
    };

    /**
     * Replays a deferred refresh as a full refresh; called when scrolling goes idle and when the
     * active chart leaves interaction, and does nothing until neither is in progress.
     */
    private void resetPendingSelection() {
        //需要重置 并且不处于滚动状态 并且当前没设置活跃分时参与
        if (pendingReset && !isScrolling && activeTrendView == null) {
            updateSelectedItem(-1);
            pendingReset = false;
        }
    }

    //Mode 行情方案的观察者
    private Observer<Boolean> modeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            isWideMode = aBoolean;
            // 如果该Fragment处于前台则更新当前页面的分时走势图，否则记住需要刷新
            if (isInForeground()) {
                // Rebuilds layout manager, adapter and decoration. The trend request is posted so
                // it runs after the new layout has placed rows; before that the visible positions
                // are NO_POSITION and loadVisibleTrends would return without requesting anything.
                setupRecyclerView(getContext());
                resetLoader();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadVisibleTrends();
                    }
                });
            } else {
                pendingRefresh = true;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // observeForever is not bound to a lifecycle, so the observer has to be removed explicitly
        // in onDestroyView.
        PrefCache.flagLiveData.observeForever(modeObserver);
        return v;
    }

    @Override
    public void onDestroyView() {
        PrefCache.flagLiveData.removeObserver(modeObserver);
        super.onDestroyView();
    }

    @Override
    public void loadData(int tag) {
        // Tag 1 applies a pending mode change, loads the stock list if it is still empty and
        // otherwise requests the visible rows; tag 2 cancels minute requests and requests the
        // visible rows again. Other tags do nothing.
        if (tag == 1) {
            boolean reloadTrend = false;
            if (pendingRefresh) {
                setupRecyclerView(getContext());
                reloadTrend = true;
                pendingRefresh = false;
            }
            //还没有股票列表时先加载列表
            if (stocks.isEmpty()) {
                loadStocks();
            } else if (reloadTrend) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadVisibleTrends();
                    }
                });
            } else {
                loadVisibleTrends();
            }
        } else if (tag == 2) {
            resetLoader();
            loadVisibleTrends();
        }
    }

    /**
     * Both fields are read later: dataSource by loadStocks and showEmpty, type by every row's
     * ChartRenderer.
     */
    public static TrendFragment newInstance(TabSource dataSource, int type) {
        TrendFragment f = new TrendFragment();
        f.dataSource = dataSource;
        f.type = type;
        return f;
    }

    @Override
    public String getTitle(Context context) {
        return "\u5206\u65f6";
    }

    @Override
    public int getLayoutId() {
        return R.layout.trend_fragment;
    }

    @Override
    public void onStopped() {
        // Same cancel-and-collapse as when a scroll starts.
        resetLoader();//重置所有请求
        int curState = 1;
        setActiveTrendMode(curState);//收缩分时
    }

    @Override
    public void initView(View view) {
        final Context context = getContext();
        // One requester serves all rows; each minute request is registered under its index in the
        // visible batch, which updateBeginPos and stopAll use.
        trendLoader = new QuoteRequester(context, 10000);
        // A value that is still unset (null) counts as single-column.
        isWideMode = Boolean.TRUE.equals(PrefCache.flagLiveData.getValue());//行情方案的切换 默认为false
        recyclerView = view.findViewById(R.id.trend_recycler_view);
        emptyView = view.findViewById(R.id.trend_empty_view);
        loadingView = view.findViewById(R.id.trend_loading_view);
        recyclerView.addOnScrollListener(scrollListener);
        setupRecyclerView(context);
    }

    /**
     * Creates a new adapter each time so that view holders are rebuilt, because TrendViewHolder
     * reads isWideMode only in its constructor for row height and renderer.
     */
    private void setupRecyclerView(final Context context) {
        if (itemSpacing == 0) {
            itemSpacing = getResources().getDimensionPixelSize(R.dimen.trend_list_spacing);
        }
        //移除分割线
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        if (isWideMode) {
            recyclerView.setLayoutManager(layoutManager = new GridLayoutManager(context, 2));
            recyclerView.setAdapter(adapter = new TrendAdapter());
            recyclerView.addItemDecoration(itemDecoration = new SpaceItemDecoration(new SpaceItemDecoration.OffsetListener() {
                @Override
                public void onItemOffsets(Rect outRect, int position, int itemCount) {
                    // Even positions get left and top, odd positions also get right, so columns
                    // and outer edges are each one itemSpacing apart. The items of the last row get a
                    // bottom gap; with 4 items these are positions 2 and 3.
                    if (position % 2 == 0) {
                        outRect.set(itemSpacing, itemSpacing, 0, 0);
                    } else {
                        outRect.set(itemSpacing, itemSpacing, itemSpacing, 0);
                    }
                    // position / 2 is the row of the item and (itemCount - 1) / 2 is the last row.
                    // With 5 items the last row is 2, so only position 4 gets a bottom gap.
                    if (position / 2 == (itemCount - 1) / 2) {
                        outRect.bottom = itemSpacing;
                    }
                }
            }));
        } else {
            recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter = new TrendAdapter());
            recyclerView.addItemDecoration(itemDecoration = new SpaceItemDecoration(new SpaceItemDecoration.OffsetListener() {

                @Override
                public void onItemOffsets(Rect outRect, int position, int itemCount) {
                    // Only the last item also gets a bottom gap; with 3 items, position 2 gets
                    // itemSpacing on all four sides.
                    if (position == itemCount - 1) {
                        outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
                    } else {
                        outRect.set(itemSpacing, itemSpacing, itemSpacing, 0);
                    }
                }
            }));
        }
    }

    private void loadStocks() {
        // The result is dropped if the fragment is no longer in the foreground; otherwise the list
        // is replaced wholesale, with null treated as empty.
        dataSource.load(new ResultCallback() {
            @Override
            public void onResult(List<StockQuote> data) {
                if (!isInForeground()) {
                    return;
                }
                stocks.clear();
                if (data != null) {
                    stocks.addAll(data);
                }
                adapter.notifyDataSetChanged();
                if (stocks.isEmpty()) {
                    showEmpty();
                } else {
                    showList();
                    // Posted so the visible positions exist once the new rows have been laid out.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadVisibleTrends();
                        }
                    });
                }
            }

        });
    }

    /**
     * 请求可视区域股票的行情
     *
     * @param quotes 可视区域的股票
     */
    private void loadQuotes(List<StockQuote> quotes) {
        // Null entries are skipped and nothing is sent if none remain. On success the whole quote
        // cache is replaced by the returned list and every row is refreshed (key -1); a failed
        // response leaves the cache as it was.
        QuoteRequest request = new QuoteRequest();
        request.setFields(new int[]{7, 6, 3});
        for (StockQuote quote : quotes) {
            if (null != quote) {
                request.addStock(quote.market, quote.code);
            }
        }
        if (0 == request.getStockCount()) {
            return;
        }
        KLineApi.requestQuotes(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                if (!isInForeground()) {
                    return;
                }
                boolean success = data.isSuccess();
                if (success) {
                    List<StockQuote> indexList = data.getIndexList();
                    latestQuotes.clear();
                    if (indexList != null && !indexList.isEmpty()) {
                        for (StockQuote stockQuote : indexList) {
                            if (stockQuote != null) {
                                latestQuotes.put(UPMarketDataCache.getStockKey(stockQuote.market, stockQuote.code), stockQuote);
                            }
                        }
                    }
                    //更新选中item
                    deferOrUpdateSelection(-1);
                }
            }
        });
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, dataSource.getTitle());
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Sends nothing while the list is empty, while scrolling or before any row is laid out. The
     * range is inclusive: first 3 and last 6 yield 4 stocks for one quote request and 4 minute
     * requests.
     */
    private void loadVisibleTrends() {
        if (stocks.isEmpty()) {
            return;
        }
        if (isScrolling) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return;
        }
        List<StockQuote> data = new ArrayList<>();
        for (int pos = first; pos <= last; pos++) {
            data.add(stocks.get(pos));
        }
        if (!data.isEmpty()) {
            //请求可视区域的行情和分时数据
            loadQuotes(data);
            loadTrendData(data);
        }
    }

    /**
     * 逐个请求分时数据，并与已缓存的分时数据合并
     *
     * @param stockInfos 可视区域的股票
     */
    private void loadTrendData(List<StockQuote> stockInfos) {
        // Each request begins at the last column index of the stock's cached data, or 0 with no
        // cache; a cached last bar of 10 points gives a begin position of 9.
        for (int i = 0; i < stockInfos.size(); i++) {
            final StockQuote stockInfo = stockInfos.get(i);
            if (stockInfo != null) {
                final int key = UPMarketDataCache.getStockKey(stockInfo.market, stockInfo.code);
                final int index = i;
                QuoteRequest request = new QuoteRequest(stockInfo.market, stockInfo.code);
                request.setBeginPos(getLastColumnIndex(trendByKey.get(key)));
                request.setFetchCount(MAX_COUNT_TIME_TREND);
                // The id is the index within this batch, not the adapter position; the callback
                // updates the same id.
                trendLoader.requestMinute(i, request, new QuoteCallback() {

                    @Override
                    public void onResponse(MarketDataSet data) {
                        if (!isInForeground()) {
                            return;
                        }
                        boolean success = data.isSuccess();
                        if (success) {
                            List<MflowRankData> list = data.getAdItems();
                            if (list != null) {
                                List<MflowRankData> oldData = trendByKey.get(key);//上次缓存的分时数据
                                // The first response for a stock is stored as it is; later ones
                                // are merged into the cached list.
                                List<MflowRankData> newList = oldData != null ? StockDataUtils.mergeKlineBars(oldData, list, 1) : list;
                                trendByKey.put(key, newList);
                                // Moves the requester's begin position to the new last column so
                                // the next fetch continues from there.
                                trendLoader.updateBeginPos(index, getLastColumnIndex(trendByKey.get(key)));
                            }
                            //更新分时的选中状态
                            deferOrUpdateSelection(key);
                        }
                    }
                });
            }
        }
    }

    //滚动中或有分时处于交互状态时延后刷新
    private void deferOrUpdateSelection(int key) {
        // The deferred path always ends in a full refresh via resetPendingSelection, not a refresh
        // of this single key.
        if (isScrolling || activeTrendView != null) {
            pendingReset = true;
        } else {
            updateSelectedItem(key);
        }
    }

    /**
     * Key -1 refreshes every row. Any other key scans the visible range and refreshes only the
     * first row whose stock key matches; with no visible range, everything is refreshed.
     */
    private void updateSelectedItem(int key) {
        if (key == -1) {
            adapter.notifyDataSetChanged();
        } else {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // 有可见范围时只刷新匹配的可见item；没有可用的可见范围则刷新所有item
            if (firstVisibleItem != RecyclerView.NO_POSITION && lastVisibleItem != RecyclerView.NO_POSITION) {
                StockInfo2 stockInfo;
                for (int position = firstVisibleItem; position <= lastVisibleItem; position++) {
                    stockInfo = stocks.get(position);
                    if (stockInfo != null) {
                        if (UPMarketDataCache.getStockKey(stockInfo.market, stockInfo.code) == key) {
                            adapter.notifyItemChanged(position);
                            break;
                        }
                    }
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the points of the last element only and returns their last index; null or empty input
     * at either level gives 0.
     */
    private int getLastColumnIndex(List<MflowRankData> mflowRankDataList) {
        if (mflowRankDataList == null || mflowRankDataList.isEmpty()) {
            return 0;
        }
        MflowRankData mflowRankData = mflowRankDataList.get(mflowRankDataList.size() - 1);
        MflowRankData.QuotePoint[] quotePoints = mflowRankData.points;
        if (quotePoints == null || quotePoints.length == 0) {
            return 0;
        }
        int lastColumnIndex = quotePoints.length - 1;
        return lastColumnIndex;
    }

    private void resetLoader() {
        trendLoader.stopAll();
    }

    /**
     * Reads stocks directly, so any change to that list must be followed by a notify call.
     */
    private class TrendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TrendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trend_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TrendViewHolder) holder).bind(stocks.get(position));
        }

        @Override
        public int getItemCount() {
            return stocks.size();
        }
    }

    /**
     * Also tracks which chart is in interaction through the fragment-wide activeTrendView, and
     * opens the stock's detail page on click.
     */
    private class TrendViewHolder extends RecyclerView.ViewHolder implements UPMarketUIStockTrendView.TrendStateListener, UPMarketUIStockTrendView.CustomClickListener {
        private UPMarketUIStockTrendView trendView;
        private StockQuote stockInfo;
        private boolean isSelected = false; //判断当前是否在控制区域

        public TrendViewHolder(View itemView) {
            super(itemView);
            Resources res = getResources();
            // Height is fixed at construction from the current mode, which is why a mode change
            // needs a new adapter.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (isWideMode) {
                lp.height = res.getDimensionPixelSize(R.dimen.trend_item_height_grid);
            } else {
                lp.height = res.getDimensionPixelSize(R.dimen.trend_item_height_list);
            }
            itemView.setLayoutParams(lp);
            trendView = itemView.findViewById(R.id.trend_view);
            trendView.setRenderer(new ChartRenderer(itemView.getContext(), trendView, type, isWideMode));
            trendView.setViewSizeChangeListener(new UPMarketUIStockTrendView.ViewSizeChangeListener() {
                @Override
                public void onViewSizeChanged(int w, float h) {
                    // Zero or negative sizes are ignored so no empty rectangles are set.
                    if (w > 0 && h > 0) {
                        updateTrendLayout(w, h);
                    }
                }
            });
            trendView.addTrendStateListener(this);
            trendView.setCustomClickListener(this);
        }

        /**
         * Stacks three full-width bands inset by hPadding, with lan as the running top edge: with
         * header 40 and chart 100, they span 0–40, 40–140 and 140 plus the bottom height.
         */
        private void updateTrendLayout(int w, float h) {
            int lan = 0;
            Resources res = getResources();
            int hPadding = res.getDimensionPixelSize(R.dimen.trend_list_spacing);
            int headerHeight = isWideMode ? res.getDimensionPixelSize(R.dimen.trend_header_height_grid) : res.getDimensionPixelSize(R.dimen.trend_header_height_list);
            int plotHeight = res.getDimensionPixelSize(R.dimen.trend_chart_height);
            int bottomOffset = res.getDimensionPixelSize(R.dimen.trend_bottom_height);
            Rect headRect = new Rect(hPadding, lan, w - hPadding, lan += headerHeight);
            Rect volRect = new Rect(hPadding, lan, w - hPadding, lan += plotHeight);
            Rect plotRect = new Rect(hPadding, lan, w - hPadding, lan += bottomOffset);
            trendView.setRects(0, volRect, headRect, plotRect);
        }

        public void bind(StockQuote stockInfo) {
            this.stockInfo = stockInfo;
            StockQuote quote = null;
            List<MflowRankData> trendData = null;
            // While scrolling, no cached data is shown; rows are filled in by the refresh that
            // follows the requests made once scrolling stops.
            if (!isScrolling && stockInfo != null) {
                final int key = UPMarketDataCache.getStockKey(stockInfo.market, stockInfo.code);
                quote = latestQuotes.get(key);//取缓存的行情
                trendData = trendByKey.get(key);//取缓存的分时数据
            }
            trendView.setStock(0, stockInfo);
            trendView.setData(quote);//没有缓存时置空 避免复用
            // An empty list is passed as null, like a missing one.
            trendView.setSecondaryData(1, trendData == null || trendData.isEmpty() ? null : trendData);//最新的价格走势
        }

        //分时参与状态监听器
        @Override
        public void onTrendStateChanged(int i) {
            // State 1 is the value setActiveTrendMode uses to collapse a chart; any other state
            // marks this chart as the one in interaction.
            if (i == 1) {
                isSelected = false;
                if (activeTrendView == trendView) {
                    activeTrendView = null;//重置自身状态
                    // When another chart takes over, setActiveTrendMode sets isSettingMode, so if
                    // the previous chart reports state 1 back, it clears activeTrendView without
                    // replaying the deferred refresh.
                    if (!isSettingMode) {//设置模式期间不刷新选中
                        resetPendingSelection();
                    }
                }
            } else {
                isSelected = true;
                if (activeTrendView != trendView) {
                    setActiveTrendMode(1);//收缩之前的分时
                    activeTrendView = trendView;//分时View参与交互标识
                }
            }
        }

        //点击事件 回调
        @Override
        public void onClick(View v) {
            // Rows bound with a null stock ignore clicks.
            if (stockInfo != null) {
                AppRouter.openStockInfo(v.getContext(), stockInfo.market, stockInfo.code);
            }
        }
    }

    /**
     * 设置当前活跃分时的状态，设置期间由isSettingMode标记，不会触发选中刷新
     *
     * @param mode 分时状态
     */
    private void setActiveTrendMode(int mode) {
        // Does not clear activeTrendView itself; that happens only when the view reports state 1
        // through onTrendStateChanged.
        isSettingMode = true;
        if (activeTrendView != null) {
            activeTrendView.setMode(mode);
        }
        isSettingMode = false;
    }
}
