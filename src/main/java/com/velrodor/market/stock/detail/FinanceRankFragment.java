/*
 * Shows a paged, sortable table of financial figures for stocks under a chosen ranking title,
 * which the user changes with previous/next buttons or a popup list. loadTitles fetches the titles
 * first and links them into a doubly linked TitleNode chain. requestData then asks QuoteRequester
 * for one window of rows for the current title, sort column and order, and pads that window with
 * null placeholders up to the server's total so the list keeps its full length. The scroll
 * listener cancels loading while the list moves and, once it is idle, recomputes the window from
 * the visible rows and reloads. RankAdapter binds the name column, the configured value columns
 * and a per-row analysis footer, and masks them when the subscription check fails.
 */
package com.velrodor.market.stock.detail;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import com.velrodor.base.ui.widget.UPTextDrawable;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.TextConverter;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.SelectPopupWindow;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPTipsView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.dataservice.market.model.RankModels;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.activity.MarketTitleEditActivity;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.quote.R;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 财务排名列表页面
 */
public class FinanceRankFragment extends BaseTabFragment implements UPFixedColumnView.ItemClickListener<RankModels.Item>, View.OnClickListener {

    // region ================== 静态变量 =====================

    private static int sSortKey = 11001;
    /**
     * Static like sSortKey, so every instance in the process shares it. createTitleView reads it
     * for the toggle label and setupAdapter reads it for setSupportExpand, which is why the toggle
     * rebuilds the adapter.
     */
    private static boolean sAnalysisExpanded = true;

    // endregion

    private QuoteRequester mDataLoader;

    /**
     * The fixed-column table. Its list view supplies mRecyclerView, and it receives the padded row
     * list built in requestData.
     */
    private UPFixedColumnView<RankModels.Item> mColumnView;
    private UPEmptyView mEmptyView;
    /**
     * showLoading, showEmpty, showError and showContent switch between this view, mEmptyView and
     * mColumnView, so only one of them is visible at a time.
     */
    private View mLoadingView;
    /**
     * Gates access: canAccess picks masked or real cell text, and checkAccess guards row clicks.
     */
    private UPTipsView mTipsView;
    private RecyclerView mRecyclerView;
    /**
     * Taken from mRecyclerView in initView. The scroll listener casts it and reads the first and
     * last visible positions from it.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * Previous and next are enabled only when the current title has a neighbour in that direction
     * (see updateTitleState).
     */
    private TextView mPreviousView;
    private TextView mTitleView;
    private TextView mNextView;

    /**
     * Start index and size of the row window to request. Both are recomputed from the visible rows
     * when scrolling stops, mSkip is reset to 0 on a sort change, and mSkip is clamped after each
     * response.
     */
    private int mSkip = 0;
    private int mLimit = 30;
    /**
     * Number of null placeholders ahead of the loaded rows in the last applied response.
     * onItemClick subtracts it to turn a list position into an index among the loaded items.
     */
    private int mHeaderCount = 0;

    /**
     * Only the rows of the latest window, without placeholders. It is cleared and refilled on each
     * successful response.
     */
    private List<RankModels.Item> mItems = new ArrayList<>();
    private RankAdapter mAdapter;
    /**
     * Supplies the base, secondary and text colours used when binding cells.
     */
    private QuoteDrawableCache mColorHelper = new QuoteDrawableCache();

    // 是否需要刷新列表
    private boolean mNeedRefresh = false;

    // 是否需要重新构建列表
    private boolean mNeedRebuild = false;

    // 标题管理
    private TitleNode mCurrentTitleNode = null;

    // 是否滚动中
    private boolean mScrolling = false;

    /**
     * Loads only the rows near the viewport. State 0 is RecyclerView's idle state. Any other state
     * marks scrolling and cancels the pending request, and requestData returns early while
     * mScrolling is set. For example, if rows 40 to 52 are visible when scrolling stops, skip
     * becomes 35 and limit becomes 22, so the request covers five rows above and about five below
     * the screen.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == 0) {
                mScrolling = false;
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // Clamped at 0, so near the top of the list the window starts at the first row
                // instead of a negative index.
                mSkip = Math.max(0, firstVisibleItem - 5);
                mLimit = (lastVisibleItem - firstVisibleItem) + 10;
                requestData();
            } else {
                mScrolling = true;
                cancelLoad();
            }
        }
    };

    // region ================== 辅助变量 =====================

    private int[] mLocation = new int[2];

    /**
     * Analysis text cached by stock key across responses. buildFieldMap stores each non-empty
     * analysis here and puts it back on later rows for the same stock that arrive without one.
     */
    private SparseArray<String> mMaskTexts = new SparseArray<>();

    // endregion

    @Override
    public String getTitle(Context context) {
        return "财务排名";
    }

    @Override
    public int getLayoutId() {
        // The same layout holds the navigation bar, tips view, column view, empty view and loading
        // view that initView looks up by id.
        return R.layout.upc_fragment_shgs_compare;
    }

    @Override
    public void onDetach() {
        // Unregisters the receiver registered in onAttach.
        unregisterLocalReceiver();

        super.onDetach();
    }

    /**
     * Type 1 first applies any rebuild deferred by onListTypeUpdate, then loads titles if none is
     * selected yet, otherwise data. Type 2 does the same load only while in foreground, and
     * cancels any running request first. Any other type does nothing.
     */
    @Override
    public void loadData(int type) {
        if (type == 1) {
            Context context = getContext();
            // Refreshes the subscription tips each time, since access can change while the
            // fragment is away.
            mTipsView.updateState(context);

            if (mNeedRebuild) {
                showLoading();
                setupAdapter(context, true);
                mNeedRebuild = false;
            }

            // mCurrentTitleNode stays null until a title response succeeds, so a failed title load
            // is retried on the next call instead of requesting data without a title.
            if (mCurrentTitleNode == null) {
                loadTitles();
            } else {
                requestData();
            }
        } else if (type == 2 && isInForeground()) {
            cancelLoad();
            if (mCurrentTitleNode == null) {
                loadTitles();
            } else {
                requestData();
            }
        }
    }

    /**
     * Reacts only to list type 23, the same type RankAdapter uses to read its field list. In
     * foreground the table is rebuilt and reloaded at once. Otherwise the rebuild is deferred
     * through mNeedRebuild until the next loadData(1), but only if an adapter already exists.
     */
    public void onListTypeUpdate(int listType) {
        if (23 == listType) {
            if (isInForeground()) {
                showLoading();
                setupAdapter(getContext(), true);
                cancelLoad();
                requestData();
            } else if (mAdapter != null) {
                mNeedRebuild = true;
            }
        }
    }

    @Override
    public void onStopped() {
        cancelLoad();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The action registered here is the one onLocalBroadcastReceived checks. It carries the
        // list type that is passed to onListTypeUpdate.
        registerLocalReceiver("ACTION_LIST_TITLE_UPDATE");
    }

    @Override
    public void initView(View view) {
        Context context = getContext();

        // Every request in this class uses id 0, so cancelLoad's stopRequest(0) stops whichever
        // load is running and a new startRequest supersedes the previous one.
        mDataLoader = new QuoteRequester(context, 10000);

        mPreviousView = (TextView) view.findViewById(R.id.upc_fragment_shgs_previous);
        mTitleView = (TextView) view.findViewById(R.id.upc_fragment_shgs_title);
        mNextView = (TextView) view.findViewById(R.id.upc_fragment_shgs_next);
        mPreviousView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mNextView.setOnClickListener(this);

        mTipsView = (UPTipsView) view.findViewById(R.id.upc_fragment_shgs_tips);
        // Access to ranking data is granted by any id in AuthIdGroups.rankRightIds. Without it,
        // the account page from AuthIdGroups is opened, falling back to the URL built by
        // AppRouter.
        mTipsView.useSubscription("财务排名", new UPTipsView.TipsConfig() {
            @Override
            public boolean isAuthorized(Context context) {
                return AuthIdGroups.hasAnyAuth(context, AuthIdGroups.rankRightIds);
            }

            @Override
            public void onUnauthorized(Context context) {
                String defaultUrl = AppRouter.buildTqlqUrl("31");
                String url = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.rankRightIds, defaultUrl);
                UrlSchemeUtils.startUrl(context, url);
            }

            @Override
            public String[] getCodes() {
                return AuthIdGroups.rankRightIds;
            }

            @Override
            public boolean isReady() {
                return true;
            }
        });

        mColumnView = (UPFixedColumnView<RankModels.Item>) view.findViewById(R.id.upc_fragment_shgs_column_view);
        mEmptyView = (UPEmptyView) view.findViewById(R.id.upc_fragment_shgs_empty);
        mLoadingView = view.findViewById(R.id.upc_fragment_shgs_loading);

        mRecyclerView = mColumnView.getListView();
        mRecyclerView.addOnScrollListener(mScrollListener);
        // The cast assumes the column view's list uses a LinearLayoutManager. The scroll listener
        // depends on it for visible positions.
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        // Comes last because setupAdapter configures mColumnView, which is only assigned above.
        setupAdapter(context, false);
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        // Only the tips state is refreshed here. Data loads go through loadData.
        if (isInForeground()) {
            mTipsView.updateState(getContext());
        }
    }

    @Override
    public void onStockChanged(StockQuote stock) {
        // Computed before super.onStockChanged, so it reflects stockData as it was before this
        // change. A reload is started only on the change from no stock to a stock, because until
        // then requestData just shows the empty state.
        boolean emptyStock = (stockData == null) && (stock != null);
        super.onStockChanged(stock);
        if (emptyStock && isInForeground()) {
            cancelLoad();
            requestData();
        }
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_LIST_TITLE_UPDATE".equals(action)) {
            // -1 is the fallback when the extra is missing, and such intents are ignored.
            int listType = intent.getIntExtra("list_type", -1);
            if (listType != -1) {
                onListTypeUpdate(listType);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Previous and next move one node along the title chain. As with a popup choice, they
        // cancel the running load, show loading and request the new title's rows with the current
        // window and sort.
        if (v.getId() == R.id.upc_fragment_shgs_previous) {
            if (mCurrentTitleNode != null && mCurrentTitleNode.prev != null) {
                mCurrentTitleNode = mCurrentTitleNode.prev;
                updateTitleState();
                cancelLoad();
                showLoading();
                requestData();
            }
        } else if (v.getId() == R.id.upc_fragment_shgs_next) {
            if (mCurrentTitleNode != null && mCurrentTitleNode.next != null) {
                mCurrentTitleNode = mCurrentTitleNode.next;
                updateTitleState();
                cancelLoad();
                showLoading();
                requestData();
            }
        } else if (v.getId() == R.id.upc_fragment_shgs_title) {
            if (mCurrentTitleNode != null) {
                showTitlePopup(v, mCurrentTitleNode);
            }
        }
    }

    @Override
    public void onItemClick(View v, List<RankModels.Item> items, int position) {
        if (!mTipsView.checkAccess(v)) {
            return;
        }

        // Builds the pager list from non-null items only, so the null placeholders padded in by
        // requestData are dropped.
        if (items != null && !items.isEmpty()) {
            ArrayList<StockQuote> pageItems = new ArrayList<>();
            for (RankModels.Item item : items) {
                if (item != null) {
                    pageItems.add(new StockQuote(item.setCode, item.code));
                }
            }

            if (!pageItems.isEmpty()) {
                // Maps the tapped row to an index among the loaded items and clamps it into range.
                // For example, position 40 with 35 leading placeholders gives index 5. A position
                // inside the placeholder area clamps to the first or last loaded item.
                position = Math.min(Math.max(position - mHeaderCount, 0), pageItems.size() - 1);
                MarketNavigator.openStockPager(getContext(), pageItems, position);
            }
        }
    }

    private void loadTitles() {
        QuoteRequest request = new QuoteRequest();
        KLineApi.requestRankTitles(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // The response is ignored when the fragment is no longer in foreground. A failed
                // response is ignored as well, leaving mCurrentTitleNode null.
                if (!isInForeground()) {
                    return;
                }

                if (dataSet.isSuccess()) {
                    List<RankModels.Title> items = dataSet.getPointCodes();
                    TitleNode defaultNode = null;
                    TitleNode lastNode = null;
                    if (items != null && !items.isEmpty()) {
                        // Reverses the received list before linking, so the chain's head is the
                        // last title received and its tail is the first.
                        Collections.reverse(items);
                        TitleNode lastTitleNode = null;
                        for (RankModels.Title item : items) {
                            if (item != null) {
                                TitleNode titleNode = new TitleNode();
                                titleNode.id = item.id;
                                titleNode.name = item.name;
                                titleNode.isDefault = item.isDefault;

                                if (lastTitleNode != null) {
                                    lastTitleNode.next = titleNode;
                                    titleNode.prev = lastTitleNode;
                                }
                                lastTitleNode = titleNode;

                                // 取最后一个默认标题
                                if (titleNode.isDefault) {
                                    defaultNode = titleNode;
                                }
                            }
                        }

                        lastNode = lastTitleNode;
                    }

                    if (defaultNode != null) {
                        mCurrentTitleNode = defaultNode;
                    } else {
                        mCurrentTitleNode = lastNode;
                    }
                    updateTitleState();
                    cancelLoad();

                    requestData();
                }
            }
        });
    }

    /**
     * Shows "--" when there is no current title or its name is empty. prev/next availability
     * decides whether the arrow buttons are enabled.
     */
    public void updateTitleState() {
        String title = mCurrentTitleNode != null ? mCurrentTitleNode.name : null;
        mTitleView.setText(!TextUtils.isEmpty(title) ? title : "--");
        mPreviousView.setEnabled(mCurrentTitleNode != null && mCurrentTitleNode.prev != null);
        mNextView.setEnabled(mCurrentTitleNode != null && mCurrentTitleNode.next != null);
    }

    private void requestData() {
        // Both a stock and a title are needed to build the request. Without either, the empty
        // state is shown and nothing is sent.
        if (stockData == null || mCurrentTitleNode == null) {
            showEmpty();
            return;
        }

        // While the list moves no request is made. The scroll listener calls this again once
        // scrolling stops.
        if (mScrolling) {
            return;
        }

        // A pending refresh, set by a sort change, restarts the window at row 0. refresh is kept
        // in a final local so the callback can scroll to the top after the data is applied.
        final boolean refresh = mNeedRefresh;
        if (refresh) {
            mSkip = 0;
            mNeedRefresh = false;
        }
        // Captured so the callback can tell whether mSkip has moved on since this request was
        // sent.
        final int skip = mSkip;

        QuoteRequest request = new QuoteRequest(stockData.setCode, stockData.code);
        request.setTitleId(mCurrentTitleNode.id);
        request.setSortColumn(mAdapter.getSortIcon());
        request.setSortOrder(mAdapter.getSortOrder());
        request.setStart(skip);
        request.setLimit(mLimit);
        mDataLoader.startRequest(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }

                // A newer window was requested after this one, so this response is dropped rather
                // than overwriting the rows for the current viewport.
                if (skip != mSkip) {
                    return;
                }

                if (dataSet.isSuccess()) {
                    List<RankModels.Item> items = dataSet.getPointRefs();

                    int totalCount = dataSet.getCount();
                    mItems.clear();
                    if (items != null) {
                        mItems.addAll(items);
                    }
                    // May also fill each item's empty analysis from mMaskTexts, so it must run
                    // before setData binds the rows.
                    Map<String, Map<Integer, Long>> fieldDataMap = buildFieldMap(items);
                    if (fieldDataMap != null) {
                        mDataLoader.updateExtraData(0, fieldDataMap);
                    }

                    // Keeps the next window start at most totalCount minus the loaded count, and
                    // not below 0. For example, 200 total rows with 22 loaded allow a start of up
                    // to 178, and a total smaller than the loaded count gives 0.
                    mSkip = Math.min(mSkip, totalCount - mItems.size());
                    mSkip = Math.max(mSkip, 0);

                    // 用空位补齐已加载区间前后的行，保持列表总数
                    List<RankModels.Item> displayItems = new ArrayList<>();
                    // Pads with nulls so each loaded item sits at its real rank position. For skip
                    // 35, 22 items and a total of 200, the list has 35 nulls, then 22 items, then
                    // 143 nulls, 200 rows in all.
                    for (int i = 0; i < skip; i++) {
                        displayItems.add(null);
                    }
                    if (!mItems.isEmpty()) {
                        displayItems.addAll(mItems);
                    }
                    // When the loaded range already reaches or passes totalCount, offset is zero
                    // or negative and no trailing nulls are added.
                    int offset = totalCount - displayItems.size();
                    if (offset > 0) {
                        for (int i = 0; i < offset; i++) {
                            displayItems.add(null);
                        }
                    }
                    mColumnView.setData(displayItems);
                    if (refresh) {
                        mRecyclerView.scrollToPosition(0);
                    }

                    // Decides on the column view's item count, not on mItems, so a window that
                    // came back empty shows content as long as totalCount still gives placeholder
                    // rows.
                    if (mColumnView.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showContent();
                    }

                    // Records the leading placeholder count of the page just shown. onItemClick
                    // uses it.
                    mHeaderCount = skip;
                } else if (mColumnView.getItemCount() == 0) {
                    showError();
                }
            }
        });
    }

    /**
     * Returns null for a null or empty list, and the caller then skips updateExtraData. Otherwise
     * each non-null item gets an entry keyed "setCode|code" that maps field 13 to the item's
     * extraData.
     */
    private Map<String, Map<Integer, Long>> buildFieldMap(List<RankModels.Item> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        Map<String, Map<Integer, Long>> result = new HashMap<>();
        for (RankModels.Item item : items) {
            if (item != null) {
                int key = UPMarketDataCache.getStockKey(item.setCode, item.code);
                // Either caches the incoming analysis or fills an empty one from the cache, so
                // analysis seen in one response stays available to later responses for the same
                // stock.
                if (!TextUtils.isEmpty(item.analysis)) {
                    mMaskTexts.put(key, item.analysis);
                } else {
                    item.analysis = mMaskTexts.get(key);
                }

                Map<Integer, Long> fieldMap = new HashMap<>();
                fieldMap.put(13, item.extraData);

                result.put(item.setCode + "|" + item.code, fieldMap);
            }
        }

        return result;
    }

    /**
     * All requests share id 0 (see initView), so this stops whichever load is running.
     */
    private void cancelLoad() {
        mDataLoader.stopRequest(0);
    }

    private void showLoading() {
        mColumnView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        mColumnView.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showError() {
        mColumnView.setVisibility(View.GONE);
        // The retry button repeats the load with the current title, window and sort.
        mEmptyView.showWithButton(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(R.string.network_retry), null,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    cancelLoad();
                    requestData();
                }
            });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showContent() {
        mColumnView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the full title list by walking back to the head through prev and then forward
     * through next, so the popup lists every title in chain order. The index of the current node
     * is preselected, with 0 used if it isn't found.
     */
    private void showTitlePopup(View parent, TitleNode currentNode) {
        final Context context = getContext();

        List<TitleNode> nodes = new ArrayList<>();
        TitleNode headNode = currentNode;
        while (headNode.prev != null) {
            headNode = headNode.prev;
        }
        TitleNode ptr = headNode;
        nodes.add(ptr);
        while (ptr.next != null) {
            nodes.add(ptr.next);
            ptr = ptr.next;
        }
        final List<TitleNode> items = nodes;
        int index = items.indexOf(currentNode);

        SelectPopupWindow popupWindow = new SelectPopupWindow(context);
        popupWindow.setData(new SelectPopupWindow.Callback() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public String getTitle(int position) {
                return items.get(position).name;
            }

            @Override
            public int getItemWidth() {
                return getResources().getDimensionPixelSize(R.dimen.title_popup_item_width);
            }

            @Override
            public int getItemHeight() {
                return getResources().getDimensionPixelSize(R.dimen.title_popup_item_height);
            }

            // Only a selection event switches the title. The switch then follows the same cancel,
            // loading and request steps as the arrow buttons.
            @Override
            public void onItemSelected(int position, boolean selected) {
                if (selected) {
                    TitleNode selectedNode = items.get(position);

                    if (selectedNode != null) {
                        mCurrentTitleNode = selectedNode;
                        updateTitleState();
                        cancelLoad();
                        showLoading();
                        requestData();
                    }
                }
            }
        }, index == -1 ? 0 : index);

        Resources res = getResources();
        int offsetX = res.getDimensionPixelSize(R.dimen.title_popup_offset_x);
        int offsetY = res.getDimensionPixelSize(R.dimen.title_popup_offset_y);
        // 弹出在标题下
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        // mLocation is reused as the output buffer for the screen position. The popup is placed
        // under the title view by subtracting the status bar height and adding the dimension
        // offsets, and showAtLocation gets 0, 0 because setPosition already holds the coordinates.
        parent.getLocationOnScreen(mLocation);
        popupWindow.setPosition(mLocation[0] + offsetX,
            mLocation[1] + parent.getHeight() - statusBarHeight + offsetY);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    private UPTextDrawable createTagDrawable(Context context, String tag) {
        Resources res = getResources();
        // Tags longer than two characters get the long width. A tag of two characters or fewer
        // uses the short width.
        int width = tag.length() > 2
            ? res.getDimensionPixelSize(R.dimen.tag_width_long)
            : res.getDimensionPixelSize(R.dimen.tag_width_short);
        int height = res.getDimensionPixelSize(R.dimen.tag_height);
        int textSize = res.getDimensionPixelSize(R.dimen.tag_text_size);
        int radius = res.getDimensionPixelSize(R.dimen.tag_radius);
        int color = -51906;

        UPTextDrawable drawable = UPTextDrawable.builder()
            .width(width).height(height)
            .fontSize(textSize).textColor(color).border(1, color)
            .buildRoundRect(tag, 0, radius);
        // Bounds are set to the intrinsic size the builder derives from the width and height
        // passed to it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        return drawable;
    }

    /**
     * Creates a new adapter each time, so a rebuild rereads the field list and the expand state.
     * The sort column comes from static sSortKey, which keeps the user's sort across rebuilds and
     * instances. The order always starts at 2.
     */
    private void setupAdapter(Context context, boolean resetScroll) {
        mAdapter = new RankAdapter(context);
        mAdapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        mAdapter.setSortColumn(sSortKey);
        mAdapter.setSortOrder(2);
        mAdapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                // Storing the column statically lets the next adapter keep it. mNeedRefresh makes
                // requestData restart at row 0 and scroll to the top, because old row positions no
                // longer match the new order.
                sSortKey = mAdapter.getSortColumn();

                mNeedRefresh = true;
                cancelLoad();
                requestData();
            }
        });
        mColumnView.setAdapter(mAdapter);
        mColumnView.setSupportExpand(sAnalysisExpanded);
        mColumnView.setMaskEnable(true);
        mColumnView.setItemClickListener(this);
        mColumnView.rebuild(resetScroll);
    }

    /**
     * Binds one table row as a name column (mFields[0]) plus value columns mFields[1..]. The field
     * ids it handles in onBindRightColumn and the sort map in fillSortStates have to match the ids
     * FieldConfig returns for list type 23.
     */
    private class RankAdapter extends SortableColumnAdapter<RankModels.Item> implements View.OnClickListener {
        private int[] mFields;

        RankAdapter(Context context) {
            mFields = FieldConfig.getFieldList(context, 23);
            // Falls back to the default fields when the configured list is null or empty. Every
            // view builder below reads mFields[0], so the array must not be empty.
            if (mFields == null || mFields.length == 0) {
                mFields = FieldConfig.getDefaultFields(23);
            }
        }

        @Override
        public void fillSortStates(Map<Integer, Integer> sortTypes) {
            // Maps each sortable field id to the sort type that is sent with the request. Ids not
            // listed here, such as the name column, are presumably left without a sort type.
            sortTypes.put(4, 3);

            sortTypes.put(11001, 4);
            sortTypes.put(11002, 5);
            sortTypes.put(11003, 6);
            sortTypes.put(11004, 7);
            sortTypes.put(11005, 8);
            sortTypes.put(11006, 9);
            sortTypes.put(11007, 10);
            sortTypes.put(11008, 11);
            sortTypes.put(11009, 12);
        }

        /**
         * Builds the header row for the value columns. It starts at index 1, like createRightView,
         * so each header lines up with its column, and uses the same layout params per field.
         */
        @Override
        public View createMaskView(Context context) {
            LinearLayout fixedView = new LinearLayout(context);
            fixedView.setOrientation(LinearLayout.HORIZONTAL);
            fixedView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < mFields.length; i++) {
                int field = mFields[i];
                TextView column = (TextView) inflater.inflate(R.layout.upc_quote_view_cell_text, null);
                column.setText(FieldConfig.getFieldName(context, 23, field));
                fixedView.addView(column, createLayoutParams(field));

                bindHeader(column, field);
            }

            // Called once after all headers are bound, so the sort icons show the adapter's
            // current column and order.
            updateHeaderIcons();

            return fixedView;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout fixedView = new LinearLayout(context);
            fixedView.setOrientation(LinearLayout.HORIZONTAL);
            fixedView.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < mFields.length; i++) {
                int field = mFields[i];

                // Each cell gets the same layout params as its header, so header and cells share
                // the field's width.
                View body = inflater.inflate(R.layout.upc_quote_view_column_text, fixedView, false);
                // The tag is the boxed field id. onBindRightColumn finds each cell by an equal
                // Integer through findViewWithTag.
                body.setTag(Integer.valueOf(field));
                fixedView.addView(body, createLayoutParams(field));
            }

            return fixedView;
        }

        /**
         * The analysis footer. Clicking its info view goes to RankAdapter.onClick, which reads the
         * content and name that onBindFooter stored as tags.
         */
        @Override
        public View createFooterView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.upc_view_finance_rank_header_footer, null);
            view.findViewById(R.id.upc_shgsacv_info).setOnClickListener(this);
            return view;
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.upc_shgsacv_header, parent, false);

            TextView analysisView = (TextView) view.findViewById(R.id.upc_shgsacv_analysis);
            // The label, colour and icon show the action that a tap performs: collapse while
            // expanded, expand while collapsed.
            if (sAnalysisExpanded) {
                analysisView.setText("收起分析");
                analysisView.setTextColor(ContextCompat.getColor(context, R.color.analysis_collapse_text));
                analysisView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_analysis_collapse, 0, 0, 0);
            } else {
                analysisView.setText("展开分析");
                analysisView.setTextColor(ContextCompat.getColor(context, R.color.analysis_expand_text));
                analysisView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_analysis_expand, 0, 0, 0);
            }
            analysisView.setOnClickListener(this);

            ImageView editView = (ImageView) view.findViewById(R.id.upc_shgsacv_edit);
            // The column edit entry appears only with access. It opens the title editor for list
            // type 23, and a saved edit is expected to come back through ACTION_LIST_TITLE_UPDATE.
            if (mTipsView.canAccess(context)) {
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), MarketTitleEditActivity.class);
                        intent.putExtra("type", 23);
                        startActivity(intent);
                    }
                });
                editView.setVisibility(View.VISIBLE);
            } else {
                editView.setVisibility(View.GONE);
            }

            // Sized like the name column (mFields[0]), so the header sits above the left column.
            view.setLayoutParams(createLayoutParams(mFields[0]));

            return view;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.upc_shgsacv_spacing, parent, false);
            view.setLayoutParams(createLayoutParams(mFields[0]));
            return view;
        }

        /**
         * Looks up each value cell by its boxed field tag. Without access every cell shows
         * "******". With access, unmatched fields, null items and NaN values keep "-" in the flat
         * colour. Fields 11001 to 11009 are only shown when item.status is 0, while field 4
         * ignores status.
         */
        @Override
        public void onBindRightColumn(View column, RankModels.Item item, int position) {
            Context context = getContext();

            int count = mFields.length;
            for (int i = 1; i < count; i++) {
                int field = mFields[i];
                // findViewWithTag(field) autoboxes the int, and Integer.equals matches the tag set
                // in createRightView.
                View columnView = column.findViewWithTag(field);
                UPAutoSizeTextView valueView = (UPAutoSizeTextView) columnView.findViewById(R.id.upc_quote_view_value);

                if (!mTipsView.canAccess(context)) {
                    if (valueView != null) {
                        valueView.setText("******");
                        valueView.setTextColor(mColorHelper.getTextColor(context));
                    }
                } else {
                    String valueText = "-";
                    int textColor = QuoteColorUtil.getFlatColor(context);
                    // Percent-style fields are coloured by the sign of their value through
                    // QuoteColorUtil. The fields shown as plain numbers (11001, 11003, 11008,
                    // 11009) use the neutral text colour.
                    if (field == 4) {
                        double value = item != null ? item.changeRatio : Double.NaN;
                        if (!Double.isNaN(value)) {
                            valueText = MarketFormatter.formatChangePercent(value, value);
                            textColor = QuoteColorUtil.getColorByValue(context, item.changeRatio);
                        }
                    } else if (field == 11001) {
                        double value = item != null && item.status == 0 ? item.value11001 : Double.NaN;
                        if (!Double.isNaN(value)) {
                            valueText = NumberFormatter.formatNumber(item.value11001);
                            textColor = mColorHelper.getTextColor(context);
                        }
                    } else if (field == 11002) {
                        double value = item != null && item.status == 0 ? item.value11002 : Double.NaN;
                        if (!Double.isNaN(value)) {
                            valueText = MarketFormatter.formatChangePercent(item.value11002, item.value11002);
                            textColor = QuoteColorUtil.getColorByValue(context, item.value11002);
                        }
                    } else if (field == 11003) {
                        double value = item != null && item.status == 0 ? item.value11003 : Double.NaN;
                        if (!Double.isNaN(value)) {
                            valueText = NumberFormatter.formatNumber(item.value11003);
                            textColor = mColorHelper.getTextColor(context);
                        }
                    } else if (field == 11004) {
                        double value = item != null && item.status == 0 ? item.value11004 : Double.NaN;
                        if (!Double.isNaN(value)) {
                            valueText = MarketFormatter.formatChangePercent(item.value11004, item.value11004);
                            textColor = QuoteColorUtil.getColorByValue(context, item.value11004);
                        }
                    } else if (field == 11005) {
                        double value = item != null && item.status == 0 ? item.value11005 : Double.NaN;
                        if (!Double.isNaN(value)) {
                            valueText = MarketFormatter.formatChangePercent(item.value11005, item.value11005);
                            textColor = QuoteColorUtil.getColorByValue(context, item.value11005);
                        }
                    } else if (field == 11006) {
                        double value = item != null && item.status == 0 ? item.value11006 : Double.NaN;
                        if (!Double.isNaN(value)) {
                            valueText = MarketFormatter.formatChangePercent(item.value11006, item.value11006);
                            textColor = QuoteColorUtil.getColorByValue(context, item.value11006);
                        }
                    } else if (field == 11007) {
                        double value = item != null && item.status == 0 ? item.value11007 : Double.NaN;
                        if (!Double.isNaN(value)) {
                            valueText = MarketFormatter.formatChangePercent(item.value11007, item.value11007);
                            textColor = QuoteColorUtil.getColorByValue(context, item.value11007);
                        }
                    } else if (field == 11008) {
                        double value = item != null && item.status == 0 ? item.value11008 : Double.NaN;
                        if (!Double.isNaN(value)) {
                            valueText = NumberFormatter.formatNumber(item.value11008);
                            textColor = mColorHelper.getTextColor(context);
                        }
                    } else if (field == 11009) {
                        double value = item != null && item.status == 0 ? item.value11009 : Double.NaN;
                        if (!Double.isNaN(value)) {
                            valueText = NumberFormatter.formatNumber(item.value11009);
                            textColor = mColorHelper.getTextColor(context);
                        }
                    }

                    if (valueView != null) {
                        valueView.setText(valueText);
                        valueView.setTextColor(textColor);
                    }
                }
            }
        }

        @Override
        public void onBindFooter(View footer, RankModels.Item item) {
            Context context = getContext();

            TextView infoView = (TextView) footer.findViewById(R.id.upc_shgsacv_info);
            // Collapses runs of newlines into one and trims the text before converting and masking
            // it. A null item or empty analysis gives null, and the footer is then hidden.
            String descText = item != null && !TextUtils.isEmpty(item.analysis) ? item.analysis.replaceAll("\n+", "\n").trim() : null;
            if (!TextUtils.isEmpty(descText)) {
                descText = CommonUtils.replaceMaskedWords(context, TextConverter.getInstance(context).convert(descText));
            }
            // The click handler has no access to the item, so the processed text and raw name are
            // stored as tags on the info view.
            infoView.setTag(R.id.upc_tag_content, descText);
            infoView.setTag(R.id.upc_tag_data, item != null ? item.name : null);

            if (TextUtils.isEmpty(descText)) {
                footer.setVisibility(View.GONE);
            } else {
                infoView.setText(getString(R.string.finance_rank_analysis_text, descText));
                footer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Three width tiers by field id: 0.32 for 1, 11002 and 11004, 0.28 for 11003, 11005, 11006
         * and 11007, and 0.24 for every other field.
         */
        @Override
        public float getColumnWidthRatio(int field) {
            if (field == 1 || field == 11002 || field == 11004) {
                return 0.32f;
            } else if (field == 11003 || field == 11005 || field == 11006 || field == 11007) {
                return 0.28f;
            } else {
                return 0.24f;
            }
        }

        @Override
        public void onBindLeftColumn(View column, RankModels.Item item, int position) {
            Context context = getContext();

            UPAutoSizeTextView nameView = (UPAutoSizeTextView) column.findViewById(R.id.upc_quote_view_name);
            TextView codeView = (TextView) column.findViewById(R.id.upc_quote_view_code);

            // Without access both name and code are masked and the tag drawable is cleared, so a
            // recycled row doesn't keep a previous tag.
            if (!mTipsView.canAccess(context)) {
                nameView.setText("****");
                nameView.setTextColor(mColorHelper.getBaseColor(context));

                codeView.setText("******");
                codeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                String name = item != null ? item.name : null;
                if (!TextUtils.isEmpty(name)) {
                    name = CommonUtils.maskText(name);
                }

                nameView.setText(!TextUtils.isEmpty(name) ? name : "--");
                // Stocks in the user's optional list get the secondary colour, all others the base
                // colour.
                boolean isOptional = item != null && OptionalStockCache.isOptionalStock(context, item.setCode, item.code);
                nameView.setTextColor(isOptional ? mColorHelper.getSecondaryColor(context) : mColorHelper.getBaseColor(context));

                String code = item != null ? item.code : null;
                // SecretConfig.hideStockName hides the code even when the user has access.
                if (!SecretConfig.hideStockName) {
                    codeView.setText(!TextUtils.isEmpty(code) ? code : "-");
                } else {
                    codeView.setText("******");
                }
                UPTextDrawable tagDrawable = null;
                // A tag is drawn only for a positive tagType with a non-empty name. Otherwise null
                // clears the right-hand drawable.
                if (item != null && item.tagType > 0) {
                    String tagName = MarketFormatter.getDragonName(item.tagType);
                    if (!TextUtils.isEmpty(tagName)) {
                        tagDrawable = createTagDrawable(context, tagName);
                    }
                }
                codeView.setCompoundDrawablesWithIntrinsicBounds(null, null, tagDrawable, null);
            }
        }

        @Override
        public void onClick(View v) {
            Context context = getContext();

            // Flips the shared expand state and rebuilds the adapter, because the title label and
            // setSupportExpand are read only when the adapter is set up. The scroll position is
            // kept.
            if (v.getId() == R.id.upc_shgsacv_analysis) {
                sAnalysisExpanded = !sAnalysisExpanded;
                setupAdapter(context, false);
                mColumnView.requestRefresh();
                return;
            }

            if (v.getId() == R.id.upc_shgsacv_info) {
                String maskContent = (String) v.getTag(R.id.upc_tag_content);
                if (!TextUtils.isEmpty(maskContent)) {
                    // Without access the dialog shows the content with no name, and
                    // showDetailDialog puts "--" in the title. With access the stored name is
                    // masked first.
                    if (!mTipsView.canAccess(context)) {
                        showDetailDialog(context, null, maskContent);
                    } else {
                        String maskName = (String) v.getTag(R.id.upc_tag_data);
                        if (!TextUtils.isEmpty(maskName)) {
                            maskName = CommonUtils.maskText(maskName);
                        }
                        showDetailDialog(context, maskName, maskContent);
                    }
                }
            }
        }

        /**
         * Null or empty names become "--" so the formatted title is never blank. The dialog is
         * shown through the child fragment manager.
         */
        private void showDetailDialog(Context context, String name, String content) {
            if (TextUtils.isEmpty(name)) {
                name = "--";
            }

            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(getString(R.string.finance_rank_dialog_title, name));
            dialog.setMessage(content);
            dialog.setPositiveText("关闭");
            dialog.show(getChildFragmentManager());
        }
    }

    /**
     * 标题节点
     */
    private static class TitleNode extends RankModels.Title {
        /**
         * Links set in loadTitles. The head has no prev and the tail has no next, which
         * updateTitleState and the popup walk both rely on.
         */
        public TitleNode prev;
        public TitleNode next;
    }
}
