/*
 * Shows a sortable stock table with a fixed left column, plus a banner and a marquee above it.
 * Only the rows near the visible window are filled, inside a list padded with nulls up to the
 * server's total count. loadData starts the banner, marquee and list loads. loadList fetches one
 * page sorted by the adapter's current column and order; loadExtraData then asks for more fields
 * for that page, and once it answers loadDetailQuotes fetches snapshot quotes. Responses land in
 * SparseArrays keyed by UPMarketDataCache.makeKey, which the adapter's bind methods read on each
 * redraw, and scrolling cancels both requesters and blocks new loads until the list settles.
 */
package com.velrodor.clue.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.market.region.ThemeStockListDialog;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.group.GroupApi;
import com.velrodor.common.group.Result;
import com.velrodor.common.group.ResultCallback;
import com.velrodor.common.request.group.VideoInfo;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPMarqueeView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.qinniu.activity.MarketTrendRecordActivity;
import com.velrodor.market.qinniu.view.TagFlowView;
import com.velrodor.market.stock.detail.StockDialogFragment;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 股票列表页面
 *
 */
public class StockListFragment extends BaseRefreshFragment implements View.OnClickListener, UPFixedColumnView.ItemClickListener<Stock2> {

    private UPMarqueeView marqueeView;
    private View bannerView;
    private TextView bannerText;

    /**
     * Table with a fixed left column; initView takes its RecyclerView and layout manager so the
     * scroll listener can read visible positions.
     */
    private UPFixedColumnView<Stock2> fixedColumnView;
    private UPEmptyView emptyView;
    private View loadingView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StockListAdapter adapter;
    /**
     * Footer row, inflated once by updateFooter and reused afterwards.
     */
    private View footerView;

    // 当前显示的股票列表相关
    private int startIndex = 0;
    /**
     * Row count per list request; it starts at 30 and is replaced on each scroll stop by the
     * visible row count plus 10.
     */
    private int pageSize = 30;
    // 当前数据在列表中的起始位置
    private int firstIndex = 0;

    /**
     * Rows of the last successful page only, without the null padding; the extra-data and snapshot
     * requests are built from this list.
     */
    private List<Stock2> stocks = new ArrayList<>();
    // 基础行情数据缓存
    private SparseArray<Stock2> quoteCache = new SparseArray<>();
    /**
     * Snapshot quotes from loadDetailQuotes, keyed like quoteCache; the whole array is rebuilt on
     * each successful snapshot response, so a stock missing from the answer loses its snapshot.
     */
    private SparseArray<StockQuote> detailCache = new SparseArray<>();
    /**
     * Supplies the name, optional-name, highlight and normal text colors used by the bind methods.
     */
    private QuoteDrawableCache colorHelper = new QuoteDrawableCache();

    /**
     * listClient carries page requests and detailClient the extra-data requests; both are only
     * used with id 0, which is also the id the cancel helpers pass.
     */
    private QuoteRequester listClient;
    private QuoteRequester detailClient;
    /**
     * Set by a sort change so that the next loadList restarts at row 0 and scrolls back to the
     * top; loadList clears it again.
     */
    private boolean refreshing = false;
    // 列表滚动中
    private boolean scrolling = false;
    /**
     * Ties loading to scroll state: while the list moves, both requesters are cancelled and
     * scrolling blocks loadList and loadExtraData; when it settles, the page window is recentred
     * on the visible rows and reloaded.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                // Example: rows 40 to 52 visible give startIndex 35 and pageSize 22, so rows 35 to
                // 56 are requested; a first visible row of 2 gives startIndex 0 through the max.
                int startPosition = layoutManager.findFirstVisibleItemPosition();
                int endPosition = layoutManager.findLastVisibleItemPosition();
                // 可见范围前后多取几项
                startIndex = Math.max(0, startPosition - 5);
                pageSize = endPosition - startPosition + 10;
                loadList();
            } else {
                scrolling = true;
                cancelListRequests();
                cancelDetailRequests();
            }
        }
    };

    /**
     * Last non-empty quoteItems per stock key, used to refill an item whose newer extra-data
     * response came back without them.
     */
    private SparseArray<List<Stock2.QuoteItem>> tagListCache = new SparseArray<>();
    /**
     * Same idea for extraTags: the last non-empty array per key fills an item that arrives with
     * none.
     */
    private SparseArray<String[]> extraCache = new SparseArray<>();

    @Override
    public int getLayoutId() {
        return ResourceIds.fragment_stock_list;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.page_title);
    }

    /**
     * Drops both requesters' pending calls when the page stops; responses that still arrive are
     * also ignored by the isInForeground checks in each callback.
     */
    @Override
    public void onStopped() {
        cancelListRequests();
        cancelDetailRequests();
    }

    /**
     * Must run before loadData: it creates both requesters, finds the views the callbacks write
     * to, and installs the adapter and the scroll listener.
     */
    @Override
    public void initView(View view) {
        Context context = getContext();
        listClient = new QuoteRequester(context, 15000);
        detailClient = new QuoteRequester(context, 5000);
        bannerView = view.findViewById(IdRes.banner_layout);
        bannerView.setOnClickListener(this);
        ImageView imageView = (ImageView) view.findViewById(IdRes.banner_icon);
        ImageRequest.loadResource(context, ImageIds.banner_icon).into(imageView);
        bannerText = (TextView) view.findViewById(IdRes.banner_text);
        marqueeView = (UPMarqueeView) view.findViewById(IdRes.marquee_view);
        marqueeView.setOnClickListener(this);
        fixedColumnView = (UPFixedColumnView) view.findViewById(IdRes.column_view);
        emptyView = (UPEmptyView) view.findViewById(IdRes.empty_view);
        loadingView = view.findViewById(IdRes.loading_view);
        recyclerView = fixedColumnView.getListView();
        recyclerView.addOnScrollListener(scrollListener);
        // The cast assumes the table's list uses a LinearLayoutManager, since the scroll listener
        // needs its visible positions.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        fixedColumnView.setMaskEnable(true);
        fixedColumnView.setItemClickListener(this);
        setupAdapter(context);

        UPPullToRefreshBase pullToRefresh = (UPPullToRefreshBase) view.findViewById(IdRes.refresh_layout);
        // Pull-to-refresh is enabled only from the start of the list.
        pullToRefresh.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);

        setRefreshLayout(pullToRefresh);
    }

    /**
     * refreshType 1 is the first load and 2 a pull-to-refresh; any other value does nothing. Both
     * reload the banner and marquee and request the current page window. Only type 2 cancels
     * pending requests first, and it ends the refresh indicator at once without waiting for the
     * list response.
     */
    @Override
    public void loadData(int refreshType) {
        if (refreshType == 1) {
            // 初始化加载
            loadBanner();
            loadMarquee();
            // Redraws the table so rows show any cached values before the new page arrives.
            fixedColumnView.requestRefresh();
            // 加载列表数据
            loadList();
            TeachAnalytics.trackLabel("qnqsqn01");
        } else if (refreshType == 2) {
            loadBanner();
            loadMarquee();
            // 取消旧的网络请求
            cancelListRequests();
            cancelDetailRequests();
            // 加载列表数据
            loadList();
            // 停止pull to refresh状态
            stopRefresh();
        }
    }

    /**
     * Builds a navigation list from the rows passed in, skipping nulls. The clicked position is
     * mapped into it by subtracting firstIndex, the start of the last loaded page, which keeps the
     * mapping right when the table's list holds null padding before the page.
     */
    @Override
    public void onItemClick(View view, List<Stock2> list, int position) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList<StockQuote> stocks = new ArrayList<>();
        for (Stock2 item : list) {
            if (item != null) {
                StockQuote stock = new StockQuote(item.setCode, item.code);
                stocks.add(stock);
            }
        }
        if (!stocks.isEmpty()) {
            // 位置从0开始
            int realPosition = Math.min(Math.max(position - firstIndex, 0), stocks.size() - 1);
            MarketNavigator.openStockDetail(getContext(), stocks, realPosition);
        }
    }

    /**
     * Handles three click sources registered in this class: the banner, whose tag holds the
     * VideoInfo chosen by loadBanner, the marquee, and the footer action button.
     */
    @Override
    public void onClick(View view) {
        Context context = getContext();
        int id = view.getId();
        if (id == IdRes.banner_layout) {
            // 跳转Banner内容
            VideoInfo info = (VideoInfo) view.getTag();
            if (info != null && !TextUtils.isEmpty(info.detailUrl)) {
                UrlSchemeUtils.startUrl(context, info.detailUrl);
            }
        } else if (id == IdRes.marquee_view) {
            Intent intent = new Intent(context, MarketTrendRecordActivity.class);
            intent.putExtra("type", 58);
            startActivity(intent);
            TeachAnalytics.trackCount("qnqsqn06");
        } else if (id == IdRes.footer_action) {
            AppRouter.openMarketRecord(context, "qsqdhis");
        }
    }

    /**
     * Called after every list response. It shows the footer only while the page has rows. After a
     * failed response stocks still holds the previous page, so the footer stays as it was.
     */
    private void updateFooter() {
        if (!stocks.isEmpty()) {
            if (footerView == null) {
                footerView = LayoutInflater.from(getContext()).inflate(ResourceIds.list_footer, recyclerView, false);
                footerView.findViewById(IdRes.footer_action).setOnClickListener(this);
                TextView titleText = (TextView) footerView.findViewById(IdRes.footer_title);
                TextView contentText = (TextView) footerView.findViewById(IdRes.footer_content);
                titleText.setText(InfoStrings.footer_title);
                contentText.setText(InfoStrings.footer_content);
            }
            fixedColumnView.setFooterView(footerView);
        } else {
            fixedColumnView.setFooterView(null);
        }
    }

    /**
     * The initial sort is column 8001 with order 2. A sort change sets refreshing, so the next
     * loadList restarts at row 0 and scrolls to the top, then cancels both requesters and reloads.
     */
    private void setupAdapter(Context context) {
        adapter = new StockListAdapter();
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        adapter.setSortColumn(8001);
        adapter.setSortOrder(2);
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                refreshing = true;
                cancelListRequests();
                cancelDetailRequests();
                loadList();
            }
        });
        fixedColumnView.setAdapter(adapter);
        fixedColumnView.setSupportExpand(true);
        fixedColumnView.setExpandAll(false);
    }

    /**
     * Requests up to seven trend entries of category 58, sorted by column 1003 in order 2, and
     * turns each into a marquee line. An empty success hides the marquee; a failed response leaves
     * whatever it showed before.
     */
    private void loadMarquee() {
        QuoteRequest request = new QuoteRequest();
        request.setCategory(58);
        request.setSortColumn(1003);
        request.setSortOrder(2);
        request.setStart(0);
        request.setCount(7);
        KLineApi.requestTrendList(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccessful()) {
                    List<MinuteData> minuteDataList = marketDataSet.getTrendList();
                    if (minuteDataList != null && !minuteDataList.isEmpty()) {
                        // Caps the count at seven even if the server returns more entries.
                        int size = Math.min(7, minuteDataList.size());
                        ArrayList<View> views = new ArrayList<>(size);
                        Context context = getContext();
                        for (int i = 0; i < size; i++) {
                            // Each line is inflated on its own, without a parent, and handed to
                            // the marquee as a separate view.
                            View marqueeView = LayoutInflater.from(context).inflate(ResourceIds.marquee_item, null);
                            TextView nameText = (TextView) marqueeView.findViewById(IdRes.marquee_text);

                            MinuteData minuteData = minuteDataList.get(i);

                            // The placeholders stay when an entry is null, and a null summary
                            // turns both count and ratio into placeholders.
                            String name = "--";
                            String rise = "--";
                            String risePercent = "--";
                            if (minuteData != null) {
                                name = minuteData.name;
                                MinuteData.Summary riseValueData = minuteData.summary;
                                rise = riseValueData == null ? "--" : String.valueOf(riseValueData.count);
                                MinuteData.Summary rateData = minuteData.summary;
                                risePercent = rateData == null ? "--" : NumberFormatter.formatValue(rateData.ratio);
                            }

                            // The count and the ratio are wrapped in font tags so Html.fromHtml
                            // colors them, while the name stays plain.
                            int redColor = Color.parseColor("#EF7F21");
                            nameText.setText(Html.fromHtml(getString(InfoStrings.marquee_format, name, "<font color=" + redColor + ">" + rise + "</font>", "<font color=" + redColor + ">" + risePercent + "</font>")));
                            views.add(marqueeView);
                        }
                        marqueeView.setVisibility(View.VISIBLE);
                        marqueeView.setViews(views);
                    } else {
                        marqueeView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Only entries with liveState 3 or 4 count, and state 4 is used only when no state 3 entry
     * exists. Within the chosen group, the largest liveStartTime wins. The chosen entry, or null,
     * becomes the banner's tag for onClick, and a failed result leaves the banner untouched.
     */
    private void loadBanner() {
        // 优先取类型3中最新的一条，没有时取类型4中最新的一条
        GroupApi.requestLiveList(getContext(), new ResultCallback<List<VideoInfo>>() {
            @Override
            public void onResult(Result<List<VideoInfo>> result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    List<VideoInfo> liveList = new ArrayList<>();
                    List<VideoInfo> playbackList = new ArrayList<>();

                    List<VideoInfo> list = result.getData();
                    if (list != null && !list.isEmpty()) {
                        for (VideoInfo info : list) {
                            if (info.liveState == 3) {
                                liveList.add(info);
                            } else if (info.liveState == 4) {
                                playbackList.add(info);
                            }
                        }
                    }
                    VideoInfo latest = null;
                    if (!liveList.isEmpty()) {
                        latest = liveList.get(0);
                        // Only a strictly later start time replaces latest, so with times 100,
                        // 300, 300 the first 300 entry is kept.
                        for (VideoInfo info : liveList) {
                            if (info.liveStartTime > latest.liveStartTime) {
                                latest = info;
                            }
                        }
                    }
                    if (latest == null && !playbackList.isEmpty()) {
                        latest = playbackList.get(0);
                        for (VideoInfo info : playbackList) {
                            if (info.liveStartTime > latest.liveStartTime) {
                                latest = info;
                            }
                        }
                    }
                    // Setting the tag even to null clears a stale VideoInfo, so a hidden banner
                    // cannot open an old link.
                    bannerView.setTag(latest);
                    if (latest != null) {
                        bannerText.setText(TextUtils.isEmpty(latest.title) ? "--" : latest.title);
                        bannerView.setVisibility(View.VISIBLE);
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds quoteCache so it holds only stocks of the new page, carrying over each one's
     * previous entry so rows keep their old values until loadExtraData answers. Example: a cache
     * holding A and B and a new page of B and C ends with just B, and C gets its entry later.
     */
    private void updateQuoteCache(List<Stock2> stocks) {
        // 更新行情缓存
        SparseArray<Stock2> newCache = new SparseArray<>();
        if (stocks != null && !stocks.isEmpty()) {
            for (Stock2 stock : stocks) {
                if (stock != null) {
                    int key = UPMarketDataCache.makeKey(stock.setCode, stock.code);
                    Stock2 oldStock = quoteCache.get(key);
                    if (oldStock != null) {
                        newCache.put(key, oldStock);
                    }
                }
            }
        }
        quoteCache = newCache;
    }

    /**
     * Four view states; in each, exactly one of the table, the empty view and the loading view is
     * visible.
     */
    private void showContent() {
        fixedColumnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        fixedColumnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        fixedColumnView.setVisibility(View.GONE);
        // Retry shows the loading view and calls loadList again with the same page window as
        // before.
        emptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.network_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                cancelListRequests();
                cancelDetailRequests();
                loadList();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        fixedColumnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载表格相关附属数据
     */
    private void loadExtraData() {
        // Skipped while scrolling, because the scroll listener reloads when the list stops, and
        // also when the page has no rows.
        if (scrolling || stocks.isEmpty()) {
            return;
        }
        // Asks for a fixed field set for exactly the current page's stocks, using the same
        // category, option and option value as the page request.
        QuoteRequest request = new QuoteRequest();
        request.setCategory(2);
        request.setOption(0);
        request.setOptionValue(360);
        for (Stock2 stock : stocks) {
            request.addStock(stock.setCode, stock.code);
        }
        request.setFields(new int[] {2, 8, 69, 70, 86, 63, 12, 110, 52, 53, 54, 5, 62, 73, 74, 7});

        // Sent on detailClient with id 0, so cancelDetailRequests and a newer page response abort
        // it.
        detailClient.requestStockList(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccessful()) {
                    List<Stock2> list = marketDataSet.getStockList();
                    if (list != null && !list.isEmpty()) {
                        Map changedData = new HashMap<>();
                        for (Stock2 item : list) {
                            if (item != null) {
                                int key = UPMarketDataCache.makeKey(item.setCode, item.code);
                                // The fresh item replaces the row's entry in quoteCache, so the
                                // bind methods now read its fields instead of those from the page
                                // response.
                                quoteCache.put(key, item);
                                // Empty quoteItems or extraTags are refilled from the last
                                // non-empty values seen for this key, and non-empty ones refresh
                                // those caches. A stock never seen with tags keeps null.
                                if (item.quoteItems == null || item.quoteItems.isEmpty()) {
                                    item.quoteItems = tagListCache.get(key);
                                } else {
                                    tagListCache.put(key, item.quoteItems);
                                }
                                if (item.extraTags == null || item.extraTags.length <= 0) {
                                    item.extraTags = extraCache.get(key);
                                } else {
                                    extraCache.put(key, item.extraTags);
                                }
                                // Fields 86 and 7 of each stock are gathered under a
                                // "setCode|code" key and handed to detailClient.updateData for id
                                // 0, after the table is asked to redraw.
                                Map<Integer, Object> data = new HashMap<>();
                                data.put(86, item.adviceData);
                                data.put(7, item.extraData);
                                changedData.put(item.setCode + "|" + item.code, data);
                            }
                        }
                        fixedColumnView.requestRefresh();
                        detailClient.updateData(0, changedData);
                    }
                }
                // Runs whether or not the response succeeded, as long as the page is in the
                // foreground, so snapshot quotes still load when the extra fields fail.
                loadDetailQuotes(getContext());
            }
        });
    }

    /**
     * 加载列表数据
     */
    private void loadList() {
        // Ignored while scrolling; the scroll listener calls it again once the list settles.
        if (scrolling) {
            return;
        }
        // Captured before clearing, so the callback still knows to scroll to the top; a pending
        // sort change also resets the window to row 0 here.
        final boolean refresh = refreshing;
        if (refreshing) {
            startIndex = 0;
            refreshing = false;
        }
        // Pins the page start this request was made for. The callback drops the response if
        // startIndex has moved since, meaning a newer window was requested.
        final int requestIndex = startIndex;
        QuoteRequest request = new QuoteRequest();
        request.setCategory(2);
        request.setOption(0);
        request.setOptionValue(360);
        request.setSortColumn(adapter.getSortColumn());
        request.setSortOrder(adapter.getSortOrder());
        request.setStart(requestIndex);
        request.setCount(pageSize);

        listClient.requestSortList(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (requestIndex != startIndex) {
                    // 请求已过期
                    return;
                }
                if (marketDataSet.isSuccessful()) {
                    // Aborts an extra-data request for the previous page before the page is
                    // replaced.
                    cancelDetailRequests();
                    List<Stock2> list = marketDataSet.getSortList();
                    int total = marketDataSet.getTotalCount();

                    // Prunes quoteCache to the new page's stocks before the rows are redrawn.
                    updateQuoteCache(list);

                    stocks.clear();
                    if (list != null) {
                        stocks.addAll(list);
                    }

                    // Clamps startIndex into 0 to total minus page size. Example: total 100, 30
                    // rows returned and startIndex 80 give 70; total 0 with no rows gives a
                    // negative value that the second clamp lifts to 0.
                    startIndex = Math.min(startIndex, total - stocks.size());
                    startIndex = Math.max(startIndex, 0);

                    // 用空项补齐前后位置
                    List<Stock2> data = new ArrayList<>();
                    // Pads with nulls before the page so list positions equal server positions.
                    // Example: requestIndex 60, 30 rows and total 200 give 60 nulls, 30 stocks and
                    // 110 trailing nulls; when the data already reaches total, nothing is
                    // appended.
                    for (int i = 0; i < requestIndex; i++) {
                        data.add(null);
                    }
                    if (!stocks.isEmpty()) {
                        data.addAll(stocks);
                    }
                    int rest = total - data.size();
                    if (rest > 0) {
                        for (int i = 0; i < rest; i++) {
                            data.add(null);
                        }
                    }
                    fixedColumnView.setData(data);
                    // 刷新的时候列表移动到第一个
                    if (refresh) {
                        recyclerView.scrollToPosition(0);
                    }
                    // The empty state is decided by the table's item count after setData, not by
                    // whether stocks is empty.
                    if (fixedColumnView.getItemCount() == 0) {
                        showEmptyState();
                    } else {
                        showContent();
                        loadExtraData();
                    }
                    // Recorded only on success; onItemClick subtracts it to map a row position
                    // into the page.
                    firstIndex = requestIndex;
                } else {
                    // 网络错误判定
                    if (fixedColumnView.getItemCount() == 0) {
                        // A failure while rows are on screen keeps the old table without notice;
                        // only an empty table shows the retry view.
                        showErrorState();
                    }
                }
                // Runs after both success and failure.
                updateFooter();
            }
        });
    }

    /**
     * Requests snapshot fields 7, 67, 61 and 60 for the current page's non-null stocks. The
     * request goes through KLineApi rather than either requester.
     */
    private void loadDetailQuotes(Context context) {
        if (stocks.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        request.setFields(new int[] {7, 67, 61, 60});
        for (Stock2 stock : stocks) {
            if (stock != null) {
                request.addStock(stock.setCode, stock.code);
            }
        }

        KLineApi.requestQuoteList(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccessful()) {
                    List<StockQuote> list = marketDataSet.getQuoteList();
                    // detailCache is cleared only on success, so a failed snapshot keeps the old
                    // prices on screen.
                    detailCache.clear();
                    if (list != null && !list.isEmpty()) {
                        for (StockQuote item : list) {
                            if (item != null) {
                                detailCache.put(UPMarketDataCache.makeKey(item.setCode, item.code), item);
                            }
                        }
                    }
                    // Redraws so the left and right columns pick up the new snapshots.
                    fixedColumnView.requestRefresh();
                }
            }
        });
    }

    /**
     * Id 0 is the only id either requester is used with here.
     */
    private void cancelDetailRequests() {
        detailClient.cancel(0);
    }

    private void cancelListRequests() {
        listClient.cancel(0);
    }

    /**
     * Draws the table. Column 1 is the fixed left column, and the rest of columnIds, in array
     * order, form the scrolling right part, the header mask and the cells. Row values come from
     * quoteCache and detailCache by stock key, so any redraw picks up whatever the fragment's
     * callbacks have stored.
     */
    private class StockListAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {
        /**
         * Index 0 must stay column 1: the title and left views use it, and every loop over the
         * right columns starts at index 1. The array order is the column order on screen.
         */
        private int[] columnIds = {1, 2, 4, 48, 47, 8001, 29, 21, 22, 23, 12, 5, 10, 11};

        /**
         * Click on a column 48 link. With no logged-in user, the login page opens. With any of
         * AUTH_IDS, the option dialog opens for the tagged row; otherwise the URL from
         * getAuthAccountOrDefault, with a built default, opens. A null tag does nothing.
         */
        private View.OnClickListener stockClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Stock2 stock = (Stock2) v.getTag();
                if (stock != null) {
                    if (UserManager.getUserInfo(context) == null) {
                        AppRouter.openLogin(context);
                        return;
                    }

                    if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                        showOptionDialog(stock);
                    } else {
                        String authId = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.authIdsS, AppRouter.buildTqlqUrl("31"));
                        UrlSchemeUtils.startUrl(context, authId);
                    }
                }
            }
        };
        /**
         * Click on a column 47 link; its tag is a StockQuote only when trendText was present, so
         * rows showing "-" ignore clicks.
         */
        private View.OnClickListener trendClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockQuote stock = (StockQuote) v.getTag();
                if (stock != null) {
                    new StockDialogFragment().showStockDialog(StockListFragment.this.getChildFragmentManager(), stock, "TrendStart");
                }
            }
        };

        /**
         * The expandable area under a row is a TagFlowView bound from quoteCache; it gets null
         * when the row or its cache entry is missing.
         */
        @Override
        public View createFooterView(Context context) {
            return new TagFlowView(context);
        }

        @Override
        public void onBindFooter(View view, Stock2 item) {
            TagFlowView tagFlowView = (TagFlowView) view;
            Stock2 listStock = item == null ? null : quoteCache.get(UPMarketDataCache.makeKey(item.setCode, item.code));
            tagFlowView.bindTags(listStock);
        }

        /**
         * The name comes from the snapshot in detailCache, not from the list row, so it reads "--"
         * until loadDetailQuotes answers. The code comes from the row itself, and optional stocks
         * get their own name color.
         */
        @Override
        public void onBindLeftColumn(View nameView, Stock2 item, int tableBodyIndex) {
            Context context = StockListFragment.this.getContext();
            TextView stockNameText = (TextView) nameView.findViewById(IdRes.stock_name);
            TextView stockCodeText = (TextView) nameView.findViewById(IdRes.stock_code);

            Stock2 listStock = item == null ? null : quoteCache.get(UPMarketDataCache.makeKey(item.setCode, item.code));
            StockQuote snapshotStock = item == null ? null : detailCache.get(UPMarketDataCache.makeKey(item.setCode, item.code));
            String stockName = CommonUtils.formatStockName(snapshotStock == null ? null : snapshotStock.name);
            String code = item == null ? null : item.code;
            stockNameText.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
            boolean optional = item != null && OptionalStockCache.isOptionalStock(context, item.setCode, item.code);
            stockNameText.setTextColor(optional ? colorHelper.getOptionalNameColor(context) : colorHelper.getNameColor(context));
            // Trend states 2 and 0 get their own icons and any other state a default one; with no
            // cached row resId stays 0, which sets no right drawable.
            int resId = 0;
            if (listStock != null) {
                if (listStock.trendState == 2) {
                    resId = ImageIds.trend_state_2;
                } else if (listStock.trendState == 0) {
                    resId = ImageIds.trend_state_0;
                } else {
                    resId = ImageIds.trend_state_default;
                }
            }
            stockNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            // When SecretConfig.hideCode is set, the code is masked.
            if (SecretConfig.hideCode) {
                code = "******";
            }
            stockCodeText.setText(TextUtils.isEmpty(code) ? "-" : code);
        }

        /**
         * Walks the right columns from index 1, finding each cell by the Integer tag
         * createRightView set. A cell defaults to "-" in the default color when its source is
         * missing. Columns 2, 4, 5, 10 and 11 read the snapshot; 8001, 29, 21 to 23 and 12 read
         * the list row.
         */
        @Override
        public void onBindRightColumn(View view, Stock2 item, int tableBodyIndex) {
            Context context = StockListFragment.this.getContext();
            Stock2 listStock = item == null ? null : quoteCache.get(UPMarketDataCache.makeKey(item.setCode, item.code));
            StockQuote snapshotStock = item == null ? null : detailCache.get(UPMarketDataCache.makeKey(item.setCode, item.code));
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View cell = view.findViewWithTag(columnId);
                UPAutoSizeTextView cellTextView = (UPAutoSizeTextView) cell.findViewById(IdRes.cell_text);

                String cellText = "-";
                int textColor = QuoteColorUtil.getDefaultColor(context);
                if (columnId == 2) {
                    if (snapshotStock != null) {
                        cellText = NumberFormatter.formatDecimal(snapshotStock.nowPrice, 2);
                        textColor = QuoteColorUtil.getColorByValue(context, snapshotStock.changeRatio);
                    }
                } else if (columnId == 4) {
                    if (snapshotStock != null) {
                        cellText = NumberFormatter.formatPercent(snapshotStock.changeRatio, true);
                        textColor = QuoteColorUtil.getColorByValue(context, snapshotStock.changeRatio);
                    }
                } else if (columnId == 48) {
                    UPAutoSizeTextView linkTextView = (UPAutoSizeTextView) cell.findViewById(IdRes.cell_link);
                    if (linkTextView != null) {
                        Stock2.QuoteItem quoteItem = null;
                        if (listStock != null && listStock.quoteItems != null && !listStock.quoteItems.isEmpty()) {
                            quoteItem = listStock.quoteItems.get(0);
                        }
                        // Without any of AUTH_IDS, the cell is masked but keeps the row as its
                        // tag, so a click reaches stockClickListener's auth branch; with auth, "-"
                        // cells get a null tag and ignore clicks.
                        if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                            linkTextView.setTag(item);
                            linkTextView.setText("****");
                        } else {
                            // Only the first quote item is shown, and only when its key is
                            // non-empty.
                            if (quoteItem != null && !TextUtils.isEmpty(quoteItem.key)) {
                                cellText = quoteItem.text;
                            }
                            if (TextUtils.isEmpty(cellText) || "-".equals(cellText)) {
                                linkTextView.setTag(null);
                                linkTextView.setText("-");
                            } else {
                                linkTextView.setTag(item);
                                linkTextView.setText(cellText);
                            }
                        }
                    }
                } else if (columnId == 47) {
                    UPAutoSizeTextView linkTextView = (UPAutoSizeTextView) cell.findViewById(IdRes.cell_link);
                    if (linkTextView != null) {
                        StockQuote stock = null;
                        // A trend text turns the cell into a highlighted link; otherwise the tag
                        // is cleared and "-" shows in the default color.
                        if (listStock != null && !TextUtils.isEmpty(listStock.trendText)) {
                            stock = new StockQuote(listStock.setCode, listStock.code);
                            cellText = listStock.trendText;
                            textColor = colorHelper.getHighlightColor(context);
                        }
                        linkTextView.setTag(stock);
                        cellText = TextUtils.isEmpty(cellText) ? "-" : cellText;
                        linkTextView.setText(cellText);
                        linkTextView.setTextColor(textColor);
                    }
                } else if (columnId == 8001) {
                    if (listStock != null) {
                        String label = CommonUtils.formatLabel(listStock.labelValue);
                        if (!TextUtils.isEmpty(label)) {
                            textColor = colorHelper.getNormalColor(context);
                            cellText = label;
                        }
                    }
                } else if (columnId == 29) {
                    if (listStock != null) {
                        cellText = NumberFormatter.formatPercent(listStock.increase, true);
                        textColor = QuoteColorUtil.getColorByValue(context, listStock.increase);
                    }
                } else if (columnId == 21) {
                    if (listStock != null) {
                        cellText = NumberFormatter.formatPercent(listStock.increase1, true);
                        textColor = QuoteColorUtil.getColorByValue(context, listStock.increase1);
                    }
                } else if (columnId == 22) {
                    if (listStock != null) {
                        cellText = NumberFormatter.formatPercent(listStock.increase2, true);
                        textColor = QuoteColorUtil.getColorByValue(context, listStock.increase2);
                    }
                } else if (columnId == 23) {
                    if (listStock != null) {
                        cellText = NumberFormatter.formatPercent(listStock.increase3, true);
                        textColor = QuoteColorUtil.getColorByValue(context, listStock.increase3);
                    }
                } else if (columnId == 12) {
                    if (listStock != null) {
                        cellText = NumberFormatter.formatValue(listStock.diffValue);
                        textColor = colorHelper.getNormalColor(context);
                    }
                } else if (columnId == 5) {
                    if (snapshotStock != null) {
                        cellText = NumberFormatter.formatValue(snapshotStock.changeValue);
                        textColor = QuoteColorUtil.getColorByValue(context, snapshotStock.changeValue);
                    }
                } else if (columnId == 10) {
                    if (snapshotStock != null) {
                        cellText = NumberFormatter.formatAmount(snapshotStock.amount);
                        textColor = colorHelper.getNormalColor(context);
                    }
                } else if (columnId == 11) {
                    if (snapshotStock != null) {
                        cellText = NumberFormatter.formatAmount(snapshotStock.volume);
                        textColor = colorHelper.getNormalColor(context);
                    }
                }

                // The null check covers cell layouts without a cell_text view.
                if (cellTextView != null) {
                    cellTextView.setText(cellText);
                    cellTextView.setTextColor(textColor);
                }
            }
        }

        /**
         * The fixed header cell uses column 1's title and width.
         */
        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(ResourceIds.column_title_item, parent, false);
            textView.setText(columnTitle(context, columnIds[0]));
            textView.setLayoutParams(createLayoutParams(columnIds[0]));
            return textView;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.column_left_item, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        /**
         * Header row for the right columns. Every column except 47 is bound for sorting through
         * bindHeader, and then the header icons are refreshed.
         */
        @Override
        public View createMaskView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView textView = (TextView) inflater.inflate(ResourceIds.column_mask_item, null);
                textView.setText(columnTitle(context, columnId));
                layout.addView(textView, createLayoutParams(columnId));
                if (columnId != 47) {
                    bindHeader(textView, columnId);
                }
            }
            updateHeaderIcons();
            return layout;
        }

        /**
         * Tags each cell with its column id as an Integer so that onBindRightColumn can find it
         * with findViewWithTag. Columns 48 and 47 use the link layout with their click listeners.
         */
        @Override
        public View createRightView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View cell;
                if (columnId == 48) {
                    cell = inflater.inflate(ResourceIds.column_link_cell, layout, false);
                    cell.findViewById(IdRes.cell_link).setOnClickListener(stockClickListener);
                } else if (columnId == 47) {
                    cell = inflater.inflate(ResourceIds.column_link_cell, layout, false);
                    cell.findViewById(IdRes.cell_link).setOnClickListener(trendClickListener);
                } else {
                    cell = inflater.inflate(ResourceIds.column_text_cell, layout, false);
                }
                cell.setTag(Integer.valueOf(columnId));

                layout.addView(cell, createLayoutParams(columnId));
            }
            return layout;
        }

        /**
         * Pairs each sortable column id with a second id. Columns 1 and 47 have no entry, matching
         * the header that skips bindHeader for 47.
         */
        @Override
        public void fillSortStates(Map<Integer, Integer> sortColumns) {
            sortColumns.put(2, 69);
            sortColumns.put(4, 70);
            sortColumns.put(48, 86);
            sortColumns.put(8001, 12);
            sortColumns.put(29, 110);
            sortColumns.put(21, 111);
            sortColumns.put(22, 112);
            sortColumns.put(23, 113);
            sortColumns.put(12, 5);
            sortColumns.put(5, 62);
            sortColumns.put(10, 73);
            sortColumns.put(11, 74);
        }

        /**
         * Column 1 gets 0.36, the two link columns 0.35 and every other column 0.24.
         */
        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.36f;
            } else if (columnId == 48
                    || columnId == 47) {
                return 0.35f;
            }
            return 0.24f;
        }

        /**
         * Unknown ids get an empty title.
         */
        private String columnTitle(Context context, int columnId) {
            if (columnId == 1) {
                return context.getString(InfoStrings.column_title_1);
            } else if (columnId == 2) {
                return context.getString(InfoStrings.column_title_2);
            } else if (columnId == 4) {
                return context.getString(InfoStrings.column_title_4);
            } else if (columnId == 48) {
                return context.getString(InfoStrings.column_title_48);
            } else if (columnId == 47) {
                return context.getString(InfoStrings.column_title_47);
            } else if (columnId == 8001) {
                return context.getString(InfoStrings.column_title_8001);
            } else if (columnId == 29) {
                return context.getString(InfoStrings.column_title_29);
            } else if (columnId == 21) {
                return context.getString(InfoStrings.column_title_21);
            } else if (columnId == 22) {
                return context.getString(InfoStrings.column_title_22);
            } else if (columnId == 23) {
                return context.getString(InfoStrings.column_title_23);
            } else if (columnId == 12) {
                return context.getString(InfoStrings.column_title_12);
            } else if (columnId == 5) {
                return context.getString(InfoStrings.column_title_5);
            } else if (columnId == 10) {
                return context.getString(InfoStrings.column_title_10);
            } else if (columnId == 11) {
                return context.getString(InfoStrings.column_title_11);
            }
            return "";
        }

        /**
         * Builds a StockQuote carrying the row's name and shows the theme dialog with it through
         * the child fragment manager.
         */
        private void showOptionDialog(Stock2 item) {
            ThemeStockListDialog dialog = new ThemeStockListDialog();
            StockQuote stock = new StockQuote(item.setCode, item.code);
            stock.name = item.name;
            dialog.setTheme(stock);

            dialog.showDialog(StockListFragment.this.getChildFragmentManager());
        }

        /**
         * The adapter's own handler does nothing; cell clicks go through stockClickListener and
         * trendClickListener.
         */
        @Override
        public void onClick(View v) {
        }
    }
}
