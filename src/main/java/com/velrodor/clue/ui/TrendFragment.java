/*
 * Shows a paginated, sortable stock table that only fetches the rows near the visible scroll
 * window, plus a marquee of top records and a permission-dependent tip. initView creates the two
 * requesters, wires the views and builds the column adapter. loadData then starts loadTopTips,
 * loadMemberType and loadList. loadList fetches one sorted window and pads it with nulls to the
 * full row count; on success it calls loadDetails, whose callback calls loadRealtimeQuotes, and
 * these fill the per-stock maps that the adapter's bind methods read by stock key. The scroll
 * listener cancels both requesters while the list moves and reloads a new window once it stops.
 */
package com.velrodor.clue.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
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
import com.velrodor.common.UserRelation;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPMarqueeView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.qinniu.activity.MarketTrendRecordActivity;
import com.velrodor.market.qinniu.view.TagFlowView;
import com.velrodor.market.stock.detail.StockDialogFragment;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields below are shared between request callbacks and adapter binding. quoteList holds only
 * the currently loaded window. quoteMap, detailMap, indicatorMap and tagMap are keyed by
 * UPMarketDataCache.getStockKey(setCode, code). The table itself holds the padded list, in which
 * unloaded rows are null.
 */
public class TrendFragment extends BaseRefreshFragment implements View.OnClickListener, UPFixedColumnView.ItemClickListener<Stock2> {
    // 会员身份
    private int memberType;

    // 刷新标志
    private boolean refreshPending;
    // 行情数据请求
    private QuoteRequester trendRequester;
    // 行情详情请求
    private QuoteRequester detailRequester;
    // 滚动提示列表
    private UPMarqueeView marqueeView;
    // 排序列表
    private UPFixedColumnView<Stock2> columnView;
    // 排序列表Adapter
    private ColumnAdapter columnAdapter;
    // RecyclerView
    private RecyclerView recyclerView;
    // 滚动辅助类
    private LinearLayoutManager layoutManager;
    // 列表滚动中
    private boolean loading;
    // 页码偏移量
    private int pageOffset = 0;
    // 页大小
    private int pageSize = 30;
    // 起始位置
    private int startIndex = 0;
    // 监听器
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only an idle list triggers a reload, so one fetch happens per scroll gesture instead
            // of one per frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Clearing loading first is required, because loadList and loadDetails both return
                // early while it is true.
                loading = false;
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                int lastPos = layoutManager.findLastVisibleItemPosition();
                // The window starts five rows above the first visible row and extends ten rows
                // past the visible count. For example, if rows 40 to 52 are visible, pageOffset
                // becomes 35 and pageSize becomes 22, so rows 35 to 56 are requested. Near the
                // top, max(0, ...) keeps the offset from going negative.
                pageOffset = Math.max(0, firstPos - 5);
                pageSize = lastPos - firstPos + 10;
                // 刷新列表数据
                loadList();
            } else {
                // Any non-idle state marks the list as loading and drops in-flight requests, so
                // stale responses cannot overwrite rows while the user is still scrolling.
                loading = true;
                // 取消列表请求
                cancelListRequest();
                // 取消详细信息请求
                cancelDetailRequest();
            }
        }
    };
    // 顶部提示文本框
    private TextView tipText;
    // 权限提示图片
    private ImageView tradeImage;
    // 无权限UI
    private View noNetworkView;
    // 加载数据提示UI
    private View placeholderView;
    // 无数据UI
    private UPEmptyView emptyView;
    // 列表底部布局
    private View footerView;
    // 列表数据
    private List<Stock2> quoteList = new ArrayList<>();
    /**
     * Holds the detail records from loadDetails, read for the trend icon, the tags and most of the
     * right-hand columns. retainCachedQuotes prunes it to the stocks of the latest window.
     */
    private SparseArray<Stock2> quoteMap = new SparseArray<>();
    // 个股行情
    private SparseArray<StockQuote> detailMap = new SparseArray<>();
    // 列表指标数据缓存Map
    private SparseArray<List<Stock2.QuoteItem>> indicatorMap = new SparseArray<>();
    // 列表标签数据缓存Map
    private SparseArray<String[]> tagMap = new SparseArray<>();
    // 行情变色匹配
    private QuoteDrawableCache colorPalette = new QuoteDrawableCache();

    // 滚动提示
    private void loadTopTips() {
        // The request asks for at most seven records; the loop below caps the result at seven
        // again even if the server returns more.
        QuoteRequest requester = new QuoteRequest();
        requester.setType(60);
        requester.setSortColumn(1003);
        requester.setSortOrder(2);
        requester.setStart(0);
        requester.setCount(7);
        KLineApi.requestTrendRecords(getContext(), requester, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Late responses are dropped once the fragment is no longer in the foreground, so
                // views are not touched after it is hidden.
                if (!isInForeground()) {
                    return;
                }

                // A failed response leaves the marquee exactly as it was; it is hidden only when a
                // successful response carries no records.
                if (dataSet.isSuccessful()) {
                    List<MinuteData> data = dataSet.getTrendRecords();
                    if (data != null && !data.isEmpty()) {
                        int maxSize = 7;
                        int size = Math.min(maxSize, data.size());
                        ArrayList<View> views = new ArrayList<>(size);
                        Context context = getContext();
                        for (int i = 0; i < size; i++) {
                            View itemView = LayoutInflater.from(context).inflate(ResourceIds.trendMarqueeItem, null);
                            TextView textView = itemView.findViewById(IdRes.marqueeItemText);
                            MinuteData minuteData = data.get(i);
                            // These placeholders stay in place when an entry is null or has no
                            // record, so each marquee item still renders one line of text.
                            String name = "--";
                            String price = "--";
                            String change = "--";

                            // Price and change are both read from the same record: the price from
                            // value and the change from ratio, formatted as a percent.
                            if (minuteData != null) {
                                name = minuteData.name;

                                MinuteData.Record priceInfo = minuteData.record;
                                if (priceInfo != null) {
                                    price = String.valueOf(priceInfo.value);
                                }

                                MinuteData.Record changeInfo = minuteData.record;
                                if (changeInfo != null) {
                                    change = NumberFormatter.formatPercent(changeInfo.ratio);
                                }
                            }

                            int color = Color.parseColor("#EF7F21");
                            // Html.fromHtml turns the font tags into spans, so only the price and
                            // change take the colour, not the whole formatted line.
                            textView.setText(Html.fromHtml(getString(InfoStrings.marqueeItemFormat, name, "<font color=" + color + ">" + price + "</font>", "<font color=" + color + ">" + change + "</font>")));

                            views.add(itemView);
                        }

                        // setViews replaces the marquee's previous items with the newly inflated
                        // views.
                        marqueeView.setVisibility(View.VISIBLE);
                        marqueeView.setViews(views);
                    } else {
                        marqueeView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    // 加载会员
    private void loadMemberType() {
        // memberType is updated only on a successful result; a failed or null result keeps the
        // previous value.
        UserRelation.queryInviteCount(getContext(), "gnn_huiyuan", new UserRelation.ResultCallback() {
            @Override
            public void onResult(UserRelation.RelationResult result) {
                if (!isInForeground()) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    memberType = result.getCount();
                }
            }
        });
    }

    // 加载实时行情
    private void loadRealtimeQuotes(Context context) {
        // An empty window returns without clearing detailMap, so any previously shown quotes
        // remain until the next successful response.
        if (quoteList.isEmpty()) {
            return;
        }

        QuoteRequest requestData = new QuoteRequest();
        int[] fields = {7, 67, 61, 60};
        requestData.setFields(fields);
        // Null placeholders are skipped, so only loaded stocks are requested.
        for (Stock2 data : quoteList) {
            if (data == null) {
                continue;
            }
            requestData.addStock(data.setCode, data.code);
        }
        KLineApi.requestStockQuotes(context, requestData, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    List<StockQuote> list = dataSet.getStockQuotes();
                    // The map is cleared on every successful response and then refilled. Stocks
                    // that left the window lose their quote, and bind falls back to "-" for price,
                    // change, turnover and amount.
                    detailMap.clear();
                    if (list != null && !list.isEmpty()) {
                        for (StockQuote item : list) {
                            if (item == null) {
                                continue;
                            }
                            detailMap.put(UPMarketDataCache.getStockKey(item.setCode, item.code), item);
                        }
                    }
                    // requestRefresh rebinds the visible rows so they pick up the new entries in
                    // detailMap.
                    columnView.requestRefresh();
                }
            }
        });
    }

    // 刷新行情列表, 保留缓存
    private void retainCachedQuotes(List<Stock2> list) {
        // Builds a new map that keeps a cached detail only for stocks present in the new list.
        // Entries for stocks outside the window are dropped. Stocks new to the window have no
        // entry until loadDetails fills them, and a null or empty list yields an empty map.
        SparseArray<Stock2> quoteMap = new SparseArray<>();
        if (list != null && !list.isEmpty()) {
            for (Stock2 item : list) {
                if (item == null) {
                    continue;
                }
                int key = UPMarketDataCache.getStockKey(item.setCode, item.code);
                Stock2 saved = this.quoteMap.get(key);
                if (saved != null) {
                    quoteMap.put(key, saved);
                }
            }
        }
        // The field is swapped only after the loop, because the loop reads the old map through
        // this.quoteMap.
        this.quoteMap = quoteMap;
    }

    /**
     * The five show methods each leave exactly one of the table, empty view, locked view or
     * loading view on screen.
     */
    private void showContent() {
        columnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        columnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        noNetworkView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
    }

    /**
     * The retry action shows the loading view and drops any pending requests before reloading, so
     * an older response cannot land after the retry.
     */
    private void showNetworkError() {
        columnView.setVisibility(View.GONE);
        emptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.networkErrorTip), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlaceholder();
                cancelListRequest();
                cancelDetailRequest();
                loadList();
            }
        });
        noNetworkView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
    }

    /**
     * Used only before a retry from the error view; the next loadList response replaces it with
     * content, empty or error.
     */
    private void showPlaceholder() {
        columnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
    }

    private void showNoNetwork() {
        columnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.GONE);
    }

    // 取消行情列表请求
    private void cancelListRequest() {
        // The id 0 matches the id passed to requestSortList, so this cancels the list request
        // issued by loadList.
        trendRequester.cancel(0);
    }

    // 取消行情详情请求
    private void cancelDetailRequest() {
        // The id 0 matches the id used by requestStockList and putExtraData on detailRequester.
        detailRequester.cancel(0);
    }

    // 加载分页行情数据
    private void loadDetails() {
        // Runs only when the list is still and a window is loaded. Scrolling cancels detail
        // requests anyway, and the next idle state reloads the list, which calls this method
        // again.
        if (loading || quoteList.isEmpty()) {
            return;
        }

        QuoteRequest requestData = new QuoteRequest();
        // The type, sub-type and category match loadList's request, so the details describe the
        // same list the rows came from.
        requestData.setType(2);
        requestData.setSubType(0);
        requestData.setCategory(361);
        for (Stock2 data : quoteList) {
            requestData.addStock(data.setCode, data.code);
        }
        int[] fields = {2, 8, 69, 70, 86, 63, 12, 110, 52, 53, 54, 5, 62, 73, 74, 7};
        requestData.setFields(fields);
        // The callback merges the results into the caches and then always chains to
        // loadRealtimeQuotes, whether the response succeeded or not.
        detailRequester.requestStockList(0, requestData, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    List<Stock2> list = dataSet.getStockList();
                    if (list != null && !list.isEmpty()) {
                        Map<String, Map<Integer, Object>> map = new HashMap<>();
                        for (Stock2 item : list) {
                            if (item == null) {
                                continue;
                            }
                            int key = UPMarketDataCache.getStockKey(item.setCode, item.code);
                            // The new detail replaces any cached one for the same stock.
                            quoteMap.put(key, item);
                            // 缓存指标数据
                            List<Stock2.QuoteItem> items = item.indicators;
                            // A response with no indicators reuses the last non-empty ones cached
                            // for that stock, so column 48 keeps its value instead of blanking. A
                            // non-empty response updates the cache.
                            if (items != null && !items.isEmpty()) {
                                indicatorMap.put(key, item.indicators);
                            } else {
                                item.indicators = indicatorMap.get(key);
                            }
                            // 缓存标签信息
                            String[] tags = item.extraTags;
                            // Tags follow the same rule as indicators: a non-empty array updates
                            // tagMap, and an empty or null one is restored from it for display in
                            // the tag view.
                            if (tags != null && tags.length > 0) {
                                tagMap.put(key, item.extraTags);
                            } else {
                                item.extraTags = tagMap.get(key);
                            }
                            // The extra data for each stock is keyed "setCode|code" with entries
                            // 86 and 7, and the whole map is handed to the requester under the
                            // same id 0.
                            Map<Integer, Object> itemMap = new HashMap<>();
                            itemMap.put(86, item.recommendData);
                            itemMap.put(7, item.extraData);
                            map.put(item.setCode + "|" + item.code, itemMap);
                        }
                        columnView.requestRefresh();
                        detailRequester.putExtraData(0, map);
                    }
                }
                // 请求个股行情
                loadRealtimeQuotes(getContext());
            }
        });
    }

    // 加载表格列表数据
    private void loadList() {
        // Calls made during scrolling are ignored; the idle scroll state calls loadList again.
        if (loading) {
            return;
        }

        // The flag is captured before it is cleared, so the callback knows whether to scroll to
        // the top. A sort change or other refresh also restarts the window at offset 0.
        final boolean refresh = refreshPending;
        if (refreshPending) {
            pageOffset = 0;
            refreshPending = false;
        }

        // Without the trend permission the locked view is shown and no request is made. pageOffset
        // has already been reset if a refresh was pending.
        if (!AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.UPGRADE_TREND)) {
            showNoNetwork();
            return;
        }

        // The final copy lets the callback detect a response for a window that is no longer
        // current.
        final int offset = pageOffset;

        QuoteRequest requestData = new QuoteRequest();
        requestData.setType(2);
        requestData.setSubType(0);
        requestData.setCategory(361);
        requestData.setSortColumn(columnAdapter.getSortColumn());
        requestData.setSortOrder(columnAdapter.getSortOrder());
        requestData.setStart(offset);
        requestData.setCount(pageSize);
        trendRequester.requestSortList(0, requestData, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                // If a newer scroll changed pageOffset after this request was sent, the response
                // is discarded, so only the latest window is displayed.
                if (offset != pageOffset) {
                    return;
                }

                if (dataSet.isSuccessful()) {
                    // 取消之前的详情请求
                    cancelDetailRequest();

                    // 处理返回数据
                    List<Stock2> list = dataSet.getSortList();
                    int totalCount = dataSet.getTotalCount();
                    // 刷新列表显示, 需要保持之前缓存的数据
                    retainCachedQuotes(list);
                    // 保存行情列表, 以便滚动查询详情
                    quoteList.clear();
                    if (list != null) {
                        quoteList.addAll(list);
                    }
                    // pageOffset is clamped to the range 0 to totalCount minus the window size.
                    // For example, with totalCount 100, 30 rows and pageOffset 80, it becomes 70.
                    // If the list is longer than totalCount, max brings it back to 0.
                    pageOffset = Math.min(pageOffset, totalCount - quoteList.size());
                    pageOffset = Math.max(pageOffset, 0);
                    List<Stock2> showList = new ArrayList<>();
                    // Leading nulls put the loaded rows at their absolute positions, and trailing
                    // nulls fill up to totalCount so the scroll range covers every row. For
                    // example, offset 35 with 22 rows and a total of 200 gives 35 nulls, then 22
                    // rows, then 143 nulls. When offset plus rows exceeds the total, leftCount is
                    // not positive and no trailing rows are added.
                    for (int i = 0; i < offset; i++) {
                        showList.add(null);
                    }
                    if (!quoteList.isEmpty()) {
                        showList.addAll(quoteList);
                    }
                    int leftCount = totalCount - showList.size();
                    if (leftCount > 0) {
                        for (int i = 0; i < leftCount; i++) {
                            showList.add(null);
                        }
                    }
                    columnView.setData(showList);

                    // Only a refresh scrolls to the top; ordinary window loads keep the user's
                    // position.
                    if (refresh) {
                        recyclerView.scrollToPosition(0);
                    }

                    // The count includes the null padding, so the empty view appears only when
                    // totalCount and the window are both zero.
                    if (columnView.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showContent();
                        loadDetails();
                    }

                    // 记录起始位置
                    startIndex = offset;
                } else {
                    // On failure the error view replaces the table only when nothing is displayed;
                    // existing rows stay visible.
                    if (columnView.getItemCount() == 0) {
                        showNetworkError();
                    }
                }
                // The footer is updated on both success and failure, so it disappears whenever
                // quoteList is empty.
                updateFooter();
            }
        });
    }

    /**
     * The footer is inflated once and reused. Only the history entry inside it is clickable, and
     * it is routed through the fragment's onClick.
     */
    private void updateFooter() {
        if (quoteList.isEmpty()) {
            columnView.setFooterView(null);
            return;
        }
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(ResourceIds.trendFooter, recyclerView, false);
            footerView.findViewById(IdRes.footerHistory).setOnClickListener(this);
            TextView titleView = footerView.findViewById(IdRes.footerTitle);
            TextView tipText = footerView.findViewById(IdRes.footerTip);
            titleView.setText(InfoStrings.footerTitle);
            tipText.setText(InfoStrings.footerTip);
        }
        columnView.setFooterView(footerView);
    }

    // 初始化表格
    private void initColumns(Context context) {
        // The column width is the screen width. The default sort is column 8001 with order 2.
        columnAdapter = new ColumnAdapter();
        columnAdapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        columnAdapter.setSortColumn(8001);
        columnAdapter.setSortOrder(2);
        // A sort change marks a refresh, so loadList restarts at offset 0 and scrolls to the top.
        // Pending requests are cancelled first so their old-order responses cannot be shown.
        columnAdapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                refreshPending = true;
                cancelListRequest();
                cancelDetailRequest();
                loadList();
            }
        });
        // rebuild runs only after the adapter and the expand option are set, so the table is built
        // with both.
        columnView.setAdapter(columnAdapter);
        columnView.setSupportExpand(true);
        columnView.rebuild(false);
    }

    @Override
    public void loadData(int type) {
        // Type 1 is the initial load and type 2 is pull-to-refresh; any other type does nothing.
        // Only type 2 cancels pending requests first. It also calls stopRefresh right away rather
        // than waiting for the responses.
        if (type == 1) {
            // 显示顶部TipText
            updateTipText();
            // 请求滚动提示数据
            loadTopTips();
            // 请求会员数据
            loadMemberType();
            // 刷新列表UI
            columnView.requestRefresh();
            // 请求列表数据
            loadList();
            // Analytics
            TeachAnalytics.trackLabel("qnqsqn02");
        } else if (type == 2) {
            // 滚动提示请求
            loadTopTips();
            // 加载会员信息
            loadMemberType();
            // 取消列表请求
            cancelListRequest();
            // 取消详细信息请求
            cancelDetailRequest();
            // 请求刷新列表数据
            loadList();
            // 停止刷新
            stopRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.trendFragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.trendTitle);
    }

    /**
     * Both requests are dropped when the fragment stops; their callbacks also check
     * isInForeground.
     */
    @Override
    public void onStopped() {
        // 取消行情列表请求
        cancelListRequest();
        // 取消行情详情请求
        cancelDetailRequest();
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        // Each requester is created with its own numeric setting, and list and detail requests
        // keep separate instances, so cancelling one never drops the other.
        trendRequester = new QuoteRequester(context, 15000);
        detailRequester = new QuoteRequester(context, 5000);

        // 顶部TipText
        tipText = rootView.findViewById(IdRes.trendTipText);
        tipText.setOnClickListener(this);
        // 滚动提示
        marqueeView = rootView.findViewById(IdRes.trendMarquee);
        marqueeView.setOnClickListener(this);
        // 列表UI
        columnView = rootView.findViewById(IdRes.trendColumnView);
        emptyView = rootView.findViewById(IdRes.trendEmptyView);
        // This layout serves as the locked state shown by showNoNetwork when the trend permission
        // is missing.
        noNetworkView = rootView.findViewById(IdRes.trendLockedView);
        placeholderView = rootView.findViewById(IdRes.trendLoadingView);
        // 升级按钮
        tradeImage = noNetworkView.findViewById(IdRes.lockedImage);
        tradeImage.setOnClickListener(this);
        // The hint and history entry inside the locked view are hidden. The history view still
        // gets the click listener, which onClick routes to the history page.
        noNetworkView.findViewById(IdRes.lockedHint).setVisibility(View.GONE);
        View checkView = noNetworkView.findViewById(IdRes.lockedHistory);
        checkView.setVisibility(View.GONE);
        checkView.setOnClickListener(this);
        // 滚动监听
        recyclerView = columnView.getListView();
        // The scroll listener drives pagination, so it must be attached before the first loadList.
        recyclerView.addOnScrollListener(scrollListener);
        // 滚动控制
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 设置表格相关
        columnView.setMaskEnable(true);
        columnView.setItemClickListener(this);
        // Runs after columnView is bound, because initColumns installs the adapter on it.
        initColumns(context);
        // 下拉刷新UI
        UPPullToRefreshBase refreshLayout = rootView.findViewById(IdRes.trendRefreshLayout);
        // Pull-from-start only; the pull refresh reaches loadData with type 2 through the base
        // fragment.
        refreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        setRefreshLayout(refreshLayout);
    }

    private void updateTipText() {
        Context context = getContext();
        // With the trend permission, the tip shows the authorized text in the highlight colour.
        // Without it, the tip is hidden and the locked view's image is chosen instead.
        if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.UPGRADE_TREND)) {
            Spanned spanned = Html.fromHtml(getString(InfoStrings.trendTipFormat, "<font color=" + QuoteColorUtil.getHighlightColor(context) + ">" + AuthIdGroups.getAuthorizedText(context) + "</font>"));
            tipText.setText(spanned);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
            if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.UPGRADE_TREND)) {
                tradeImage.setImageResource(ImageIds.lockedUpgrade);
            } else {
                tradeImage.setImageResource(ImageIds.lockedOpen);
            }
        }
    }

    @Override
    public void onItemClick(View view, List<Stock2> items, int index) {
        // Null rows are the unloaded padding, so only loaded stocks go into the detail list.
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayList<StockQuote> list = new ArrayList<>();
        for (Stock2 item : items) {
            if (item != null) {
                list.add(new StockQuote(item.setCode, item.code));
            }
        }
        if (!list.isEmpty()) {
            // The row index is absolute, while the list holds only the loaded window. Subtracting
            // startIndex and clamping maps between them: for example, with startIndex 35 and row
            // 40, the index is 5, and it is clamped to between 0 and size minus 1.
            index = Math.max(index - startIndex, 0);
            index = Math.min(index, list.size() - 1);
            MarketNavigator.startStockDetail(getContext(), list, index);
        }
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        int id = view.getId();
        // Clicks are routed by view id. The adapter's own onClick is empty, so its cells use their
        // own listeners.
        if (id == IdRes.trendTipText) {
            AppRouter.openAuthPage(context, "19");
        } else if (id == IdRes.trendMarquee) {
            Intent intent = new Intent(context, MarketTrendRecordActivity.class);
            intent.putExtra("type", 60);
            startActivity(intent);
            TeachAnalytics.trackClick("qnqsqn06");
        } else if (id == IdRes.lockedImage) {
            // The locked image sends logged-out users to login. Users with the trend permission
            // get its account page, and the rest get the fixed purchase page.
            if (UserManager.getUser(context) == null) {
                AppRouter.gotoLogin(context);
            } else if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.UPGRADE_TREND)) {
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.UPGRADE_TREND, AppRouter.getSourceParam("19")));
            } else {
                UrlSchemeUtils.startUrl(context, "https://pay.example/unifiedpay/PRODUCT_ID?ch=56006");
            }
        } else if (id == IdRes.lockedHistory || id == IdRes.footerHistory) {
            AppRouter.openPage(context, "qsqrhis");
        }
    }

    // 排序表Adapter
    private class ColumnAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {
        // 列文字点击, 需登录与权限
        private View.OnClickListener tradeClick = new View.OnClickListener() {
            // The tag is set while binding column 48. It is the row's Stock2 when a value or mask
            // is shown, and null when the value is empty, so such clicks do nothing.
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Stock2 data = (Stock2) view.getTag();
                if (data != null) {
                    // 请求登录
                    if (UserManager.getUser(context) == null) {
                        AppRouter.gotoLogin(context);
                        return;
                    }
                    // 请求认证
                    if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.UPGRADE_RECOMMEND)) {
                        UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.UPGRADE_RECOMMEND, AppRouter.getSourceParam("31")));
                        return;
                    }
                    openTrade(data);
                }
            }
        };

        // 个股监听
        private View.OnClickListener detailClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set while binding column 47, and is null when the row has no signal
                // text.
                StockQuote data = (StockQuote) view.getTag();
                if (data != null) {
                    StockDialogFragment fragment = new StockDialogFragment();
                    fragment.showStockDialog(getChildFragmentManager(), data, "TrendConfirm");
                }
            }
        };

        // 显示列
        private int[] columnIds = {1, 2, 4, 48, 47, 8001, 29, 21, 22, 23, 12, 5, 10, 11};

        @Override
        public float getColumnWidthRatio(int column) {
            // These are ratios of the width set in initColumns. Column 1 gets 0.36, columns 47 and
            // 48 get 0.35, and every other column 0.24.
            if (column == 1) {
                return 0.36f;
            } else if (column == 47 || column == 48) {
                return 0.35f;
            }
            return 0.24f;
        }

        @Override
        public void fillSortStates(Map<Integer, Integer> sortMap) {
            // Maps a display column to the field sent as its sort key. Columns 1 and 47 have no
            // entry. Column 8001, the default sort column, maps to 12.
            sortMap.put(2, 69);
            sortMap.put(4, 70);
            sortMap.put(48, 86);
            sortMap.put(8001, 12);
            sortMap.put(29, 110);
            sortMap.put(21, 111);
            sortMap.put(22, 112);
            sortMap.put(23, 113);
            sortMap.put(12, 5);
            sortMap.put(5, 62);
            sortMap.put(10, 73);
            sortMap.put(11, 74);
        }

        /**
         * Builds a StockQuote carrying the row's code and name, and opens the list dialog for it.
         */
        private void openTrade(Stock2 data) {
            ThemeStockListDialog dialog = new ThemeStockListDialog();
            StockQuote quote = new StockQuote(data.setCode, data.code);
            quote.name = data.name;
            dialog.setTheme(quote);
            dialog.showDialog(getChildFragmentManager());
        }

        // 左侧列
        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            // The fixed left column always uses the first entry of columnIds for its width.
            View itemView = LayoutInflater.from(context).inflate(ResourceIds.columnLeftItem, parent, false);
            itemView.setLayoutParams(createLayoutParams(columnIds[0]));
            return itemView;
        }

        @Override
        public void onBindLeftColumn(View convertView, Stock2 data, int position) {
            Context context = getContext();
            TextView nameText = convertView.findViewById(IdRes.stockName);
            TextView codeText = convertView.findViewById(IdRes.stockCode);
            // The name comes from the realtime quote in detailMap, not from the row data, so it
            // shows "--" until loadRealtimeQuotes returns. The trend icon comes from the cached
            // detail in quoteMap.
            Stock2 quote = data == null ? null : quoteMap.get(UPMarketDataCache.getStockKey(data.setCode, data.code));
            StockQuote tag = data == null ? null : detailMap.get(UPMarketDataCache.getStockKey(data.setCode, data.code));
            String name = tag == null ? null : tag.name;
            name = CommonUtils.formatName(name);
            if (TextUtils.isEmpty(name)) {
                name = "--";
            }
            nameText.setText(name);
            // Stocks in the optional list get a separate name colour. Null padding rows use the
            // normal colour.
            nameText.setTextColor((data != null && OptionalStockCache.isOptionalStock(context, data.setCode, data.code)) ? colorPalette.getOptionalNameColor(context) : colorPalette.getNameColor(context));
            // A drawable of 0 clears the icon, which happens when no detail is cached. trendState
            // 2 and 0 get their own icons, and any other value gets the third.
            int drawable = 0;
            if (quote != null) {
                if (quote.trendState == 2) {
                    drawable = ImageIds.trendStateTwo;
                } else if (quote.trendState == 0) {
                    drawable = ImageIds.trendStateZero;
                } else {
                    drawable = ImageIds.trendStateOther;
                }
            }
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
            String code = data == null ? null : data.code;
            // When hideStockName is set, the code is always masked, even for padding rows.
            if (SecretConfig.hideStockName) {
                code = "******";
            } else {
                if (TextUtils.isEmpty(code)) {
                    code = "-";
                }
            }
            codeText.setText(code);
        }

        // 表头
        @Override
        public View createMaskView(Context context) {
            // Builds header cells for every column after index 0, the one the left column uses, in
            // the same order as createRightView. Every column except 47 gets sort handling.
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int column = columnIds[i];
                TextView titleView = (TextView) inflater.inflate(ResourceIds.columnHeaderCell, null);
                titleView.setText(columnTitle(context, column));
                container.addView(titleView, createLayoutParams(column));
                if (column != 47) {
                    bindHeader(titleView, column);
                }
            }
            updateHeaderIcons();
            return container;
        }

        // 标签视图
        @Override
        public View createFooterView(Context context) {
            // onBindMaskView casts its view to TagFlowView, so this method must return that type.
            return new TagFlowView(context);
        }

        @Override
        public void onBindMaskView(View convertView, Stock2 data) {
            TagFlowView tagFlowView = (TagFlowView) convertView;
            // A row with no cached detail binds null tags.
            Stock2 quote = data == null ? null : quoteMap.get(UPMarketDataCache.getStockKey(data.setCode, data.code));
            tagFlowView.bindTags(quote);
        }

        // 右侧列
        @Override
        public View createRightView(Context context) {
            // Each cell is tagged with its column id, which is how onBindRightColumn finds it with
            // findViewWithTag. Cells for columns 48 and 47 use the action layout with a click
            // listener. Only the inner action text's tag is later replaced with row data; the
            // cell's column tag stays.
            LinearLayout contentLayout = new LinearLayout(context);
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int column = columnIds[i];
                View itemView;
                if (column == 48) {
                    itemView = inflater.inflate(ResourceIds.columnActionCell, contentLayout, false);
                    View advancedView = itemView.findViewById(IdRes.cellActionText);
                    advancedView.setOnClickListener(tradeClick);
                } else if (column == 47) {
                    itemView = inflater.inflate(ResourceIds.columnActionCell, contentLayout, false);
                    View detailView = itemView.findViewById(IdRes.cellActionText);
                    detailView.setOnClickListener(detailClick);
                } else {
                    itemView = inflater.inflate(ResourceIds.columnTextCell, contentLayout, false);
                }
                itemView.setTag(column);
                contentLayout.addView(itemView, createLayoutParams(column));
            }
            return contentLayout;
        }

        @Override
        public void onBindRightColumn(View convertView, Stock2 data, int position) {
            Context context = getContext();
            // Right-hand columns draw from two sources: quote is the cached detail from quoteMap,
            // and tag is the realtime quote from detailMap. Either may be null, in which case the
            // cell keeps "-" and the default colour.
            Stock2 quote = data == null ? null : quoteMap.get(UPMarketDataCache.getStockKey(data.setCode, data.code));
            StockQuote tag = data == null ? null : detailMap.get(UPMarketDataCache.getStockKey(data.setCode, data.code));
            for (int i = 1; i < columnIds.length; i++) {
                int column = columnIds[i];
                View itemView = convertView.findViewWithTag(column);
                UPAutoSizeTextView contentView = itemView.findViewById(IdRes.cellText);
                String content = "-";
                int quoteColor = QuoteColorUtil.getDefaultColor(context);
                if (column == 2) {
                    if (tag != null) {
                        content = NumberFormatter.formatDecimal(tag.nowPrice, 2);
                        quoteColor = QuoteColorUtil.getChangeColor(context, tag.changeRatio);
                    }
                } else if (column == 4) {
                    if (tag != null) {
                        content = NumberFormatter.formatSignedPercent(tag.changeRatio, true);
                        quoteColor = QuoteColorUtil.getChangeColor(context, tag.changeRatio);
                    }
                } else if (column == 48) {
                    UPAutoSizeTextView textView = itemView.findViewById(IdRes.cellActionText);
                    if (textView != null) {
                        Stock2.QuoteItem item = null;
                        if (quote != null && quote.indicators != null && !quote.indicators.isEmpty()) {
                            item = quote.indicators.get(0);
                        }
                        // Without the recommend permission the value is masked. The tag is still
                        // set, so a click leads to login or upgrade through tradeClick.
                        if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.UPGRADE_RECOMMEND)) {
                            textView.setTag(data);
                            textView.setText("****");
                        } else {
                            // Only the first indicator is shown, and only when its key is
                            // non-empty. An empty value clears the tag, so the cell cannot be
                            // clicked.
                            if (item != null && !TextUtils.isEmpty(item.key)) {
                                content = item.value;
                            }
                            if (TextUtils.isEmpty(content)) {
                                textView.setTag(null);
                                textView.setText("-");
                            } else {
                                textView.setTag(data);
                                textView.setText(content);
                            }
                        }
                    }
                } else if (column == 47) {
                    UPAutoSizeTextView textView = itemView.findViewById(IdRes.cellActionText);
                    if (textView != null) {
                        StockQuote signalTag = null;
                        // A signal is clickable only when there is signal text; otherwise the tag
                        // is cleared and the cell shows "-".
                        if (quote != null && !TextUtils.isEmpty(quote.signalText)) {
                            signalTag = new StockQuote(quote.setCode, quote.code);
                            content = quote.signalText;
                            quoteColor = colorPalette.getSignalColor(context);
                        } else {
                            content = "-";
                        }
                        textView.setTag(signalTag);
                        textView.setText(content);
                        textView.setTextColor(quoteColor);
                    }
                } else if (column == 8001) {
                    // Column 8001 keeps "-" when the formatted time is empty.
                    if (quote != null) {
                        String time = CommonUtils.formatTime(quote.firstTime);
                        if (!TextUtils.isEmpty(time)) {
                            quoteColor = colorPalette.getValueColor(context);
                            content = time;
                        }
                    }
                } else if (column == 29) {
                    if (quote != null) {
                        content = NumberFormatter.formatSignedPercent(quote.upDownSpeed, true);
                        quoteColor = QuoteColorUtil.getChangeColor(context, quote.upDownSpeed);
                    }
                } else if (column == 21) {
                    if (quote != null) {
                        content = NumberFormatter.formatSignedPercent(quote.upDownSpeed5Min, true);
                        quoteColor = QuoteColorUtil.getChangeColor(context, quote.upDownSpeed5Min);
                    }
                } else if (column == 22) {
                    if (quote != null) {
                        content = NumberFormatter.formatSignedPercent(quote.outsideRatio, true);
                        quoteColor = QuoteColorUtil.getChangeColor(context, quote.outsideRatio);
                    }
                } else if (column == 23) {
                    if (quote != null) {
                        content = NumberFormatter.formatSignedPercent(quote.insideRatio, true);
                        quoteColor = QuoteColorUtil.getChangeColor(context, quote.insideRatio);
                    }
                } else if (column == 12) {
                    if (quote != null) {
                        content = NumberFormatter.formatPercent(quote.mainRate);
                        quoteColor = colorPalette.getValueColor(context);
                    }
                } else if (column == 5) {
                    if (tag != null) {
                        content = NumberFormatter.formatPercent(tag.changeValue);
                        quoteColor = QuoteColorUtil.getChangeColor(context, tag.changeValue);
                    }
                } else if (column == 10) {
                    if (tag != null) {
                        content = NumberFormatter.formatAmount(tag.turnover);
                        quoteColor = colorPalette.getValueColor(context);
                    }
                } else if (column == 11) {
                    if (tag != null) {
                        content = NumberFormatter.formatAmount(tag.amount);
                        quoteColor = colorPalette.getValueColor(context);
                    }
                }
                // The action cells for columns 47 and 48 are filled above through cellActionText.
                // This final write applies only to cells whose layout has a cellText view.
                if (contentView != null) {
                    contentView.setText(content);
                    contentView.setTextColor(quoteColor);
                }
            }
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            // The title over the left column uses the same first column id and width as the left
            // cells.
            TextView titleView = (TextView) LayoutInflater.from(context).inflate(ResourceIds.columnTitle, parent, false);
            titleView.setText(columnTitle(context, columnIds[0]));
            titleView.setLayoutParams(createLayoutParams(columnIds[0]));
            return titleView;
        }

        @Override
        public void onClick(View view) {

        }

        /**
         * Column ids not listed here get an empty title.
         */
        private String columnTitle(Context context, int column) {
            if (column == 1) {
                return context.getString(InfoStrings.columnName);
            } else if (column == 2) {
                return context.getString(InfoStrings.columnPrice);
            } else if (column == 4) {
                return context.getString(InfoStrings.columnChangeRatio);
            } else if (column == 48) {
                return context.getString(InfoStrings.columnRecommend);
            } else if (column == 47) {
                return context.getString(InfoStrings.columnSignal);
            } else if (column == 8001) {
                return context.getString(InfoStrings.columnFirstTime);
            } else if (column == 29) {
                return context.getString(InfoStrings.columnUpDownSpeed);
            } else if (column == 21) {
                return context.getString(InfoStrings.columnUpDownSpeed5Min);
            } else if (column == 22) {
                return context.getString(InfoStrings.columnOutside);
            } else if (column == 23) {
                return context.getString(InfoStrings.columnInside);
            } else if (column == 12) {
                return context.getString(InfoStrings.columnMainRate);
            } else if (column == 5) {
                return context.getString(InfoStrings.columnChange);
            } else if (column == 10) {
                return context.getString(InfoStrings.columnTurnover);
            } else if (column == 11) {
                return context.getString(InfoStrings.columnAmount);
            }
            return "";
        }
    }
}
