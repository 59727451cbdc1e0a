/*
 * Shows one stock pool as a sortable, windowed list of stocks in a fixed-column table, with an
 * optional header that carries the pool's own quote. loadData(1) fetches the header quote and the
 * default sort date, then requests the visible page of stocks. When scrolling comes to rest, the
 * window is recomputed and the page is requested again. Each successful page is padded with null
 * rows to the full total, and then two more requests start: one for row details and one for
 * quotes. Their results go into SparseArrays keyed by UPMarketDataCache.getStockKey, and
 * StockAdapter reads those maps when it binds rows. Requests are tracked by numeric id on two
 * QuoteRequester instances and are stopped by id when scrolling, re-sorting or stopping.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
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
import com.velrodor.market.dataset.model.DzPool;
import com.velrodor.market.dataset.model.IndexInfo;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.market.region.ThemeStockListDialog;
import com.velrodor.market.region.ThemeStockPickDialog;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own row-click listener for the table and as the click listener for the header and
 * the header hint.
 */
public class StockListFragment4 extends BaseRefreshFragment implements UPFixedColumnView.ItemClickListener<Stock2>, View.OnClickListener {
    /**
     * Static, so the expanded or collapsed state of the table is shared by every instance in the
     * process and persists after one is closed; it is flipped by the title click in
     * StockAdapter.onClick.
     */
    private static boolean priceVisible = true;

    /**
     * Set only by the factory methods; while it is null, loadStockPage and loadHeader return at
     * once and getTitle gives "--".
     */
    private DzPool mStockRef;
    /**
     * Carries the page request under id 0, which cancelListRequest stops; it is built in initView
     * with 15000.
     */
    private QuoteRequester mSlowTask;
    /**
     * Carries the header quote under id 0, the index info from loadDefaultSort under id 1 and the
     * row details under id 2; it is built in initView with 5000.
     */
    private QuoteRequester mFastTask;
    /**
     * Decides whether row data is shown or masked with "***"; checkAccess(v) is used on clicks and
     * canAccess(context) while binding.
     */
    private UPTipsView.TipsClickHandler mTipsColorHelper;

    private View mContainer;
    private UPFixedColumnView<Stock2> mColumnView;
    private SortableColumnAdapter<Stock2> mAdapter;
    private UPEmptyView mEmptyView;
    private View mLoadingView;
    private View mHeaderLayout;
    private TextView mStockNameView;
    private TextView mPercentView;

    private RecyclerView mListView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Requested window: mOffset is the first row to fetch and mCount is how many rows; they start
     * at 0 and 30 and are recomputed each time scrolling goes idle.
     */
    private int mOffset = 0;
    private int mCount = 30;

    /**
     * Offset at which the current mLoadedItems sit inside the padded table; onItemClick uses it to
     * map a tapped position.
     */
    private int mLoadedOffset = 0;
    /**
     * Rows of the last successful page response; the whole list is replaced on every success.
     */
    private List<Stock2> mLoadedItems = new ArrayList<>();
    /**
     * Detail rows from loadQuoteDetails, keyed by stock key; keepCachedItems prunes it to the
     * stocks on the newest page.
     */
    private SparseArray<Stock2> mLoadedItemMap = new SparseArray<>();
    /**
     * Quotes from subscribeQuotes, keyed by stock key; cleared and refilled on each successful
     * quote response.
     */
    private SparseArray<StockQuote> mQuoteMap = new SparseArray<>();
    private SparseArray<String> mTagMap = new SparseArray<>();
    private QuoteDrawableCache mColorHelper = new QuoteDrawableCache();

    private boolean mIsEmbedded = false;
    /**
     * When mType is 0, the request date is mSortIndex (filled by loadDefaultSort); otherwise mType
     * itself is sent as the date.
     */
    private int mType = 0;
    private int mSortIndex = 0;
    /**
     * One-shot flag set by a sort change; loadStockPage consumes it to restart at offset 0 and to
     * scroll to the top once the response arrives.
     */
    private boolean mRefreshOnSort = false;
    private boolean mIsScrolling = false;

    /**
     * Builds a standalone (non-embedded) instance, so the header may show and the page request is
     * filtered by the pool id.
     */
    public static StockListFragment4 newInstance(DzPool stockRef, int type) {
        return newInstanceEmbedded(stockRef, false, type);
    }

    /**
     * Stores the arguments straight into fields; an embedded instance skips the pool filter, hides
     * the header and skips most access masking.
     */
    public static StockListFragment4 newInstanceEmbedded(DzPool stockRef, boolean isEmbedded, int type) {
        StockListFragment4 fragment = new StockListFragment4();
        fragment.mStockRef = stockRef;
        fragment.mIsEmbedded = isEmbedded;
        fragment.mType = type;
        return fragment;
    }

    /**
     * Opens the stock pager over every non-null row of the list it is given, starting at the
     * tapped stock.
     */
    @Override
    public void onItemClick(View v, List<Stock2> list, int position) {
        // Embedded instances skip the access check; otherwise checkAccess(v) must pass before the
        // pager opens.
        if ((mIsEmbedded || mTipsColorHelper.checkAccess(v)) && list != null && !list.isEmpty()) {
            ArrayList<StockQuote> indexList = new ArrayList<>();
            for (Stock2 item : list) {
                if (item != null) {
                    indexList.add(new StockQuote(item.setCode, item.code));
                }
            }

            if (!indexList.isEmpty()) {
                // If the list is the padded table, its first mLoadedOffset entries are null
                // placeholders and are skipped above, so subtracting the offset maps the tap into
                // indexList. Example: offset 20, tapped position 25 gives index 5. Clamping keeps
                // taps on placeholder rows within 0..size-1.
                position = Math.min(Math.max(position - mLoadedOffset, 0), indexList.size() - 1);
                MarketNavigator.openStockPager(v.getContext(), indexList, position);
            }
        }
    }

    /**
     * Handles taps on the header: the header body opens the pool's stock info, and the hint shows
     * its full message in a dialog.
     */
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == IdRes.header_layout) {
            DzPool stockRef = mStockRef;
            if (stockRef != null) {
                AppRouter.openStockInfo(context, 1, stockRef.code);
            }
        } else if (id == IdRes.header_hint) {
            String tag = (String) v.getTag();
            // The tag is set in initView only when the pool message is non-empty, so a hint
            // showing "--" does nothing on tap.
            if (!TextUtils.isEmpty(tag)) {
                showMessageDialog(context, tag);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.stock_list_fragment;
    }

    /**
     * Builds the requesters and the access helper before anything can call loadData, then binds
     * the views, sets up the header and attaches the adapter last.
     */
    @Override
    public void initView(View view) {
        Context context = getContext();
        mSlowTask = new QuoteRequester(context, 15000);
        mFastTask = new QuoteRequester(context, 5000);
        // Authorization holds when the user has any of listAuthIds; without it the access page URL
        // is opened, with a default built from AppRouter.buildTqlqUrl when no account URL is
        // found.
        mTipsColorHelper = new UPTipsView.TipsClickHandler(new UPTipsView.AccessGate() {
            @Override
            public boolean isAuthorized(Context context) {
                return AuthIdGroups.hasAnyAuth(context, AuthIdGroups.listAuthIds);
            }

            @Override
            public void onUnauthorized(Context context) {
                // 跳转到开通权限页面
                String url = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.listAuthIds, AppRouter.buildTqlqUrl("38"));
                UrlSchemeUtils.startUrl(context, url);
            }

            @Override
            public String[] getCodes() {
                return AuthIdGroups.listAuthIds;
            }
        });

        mContainer = view.findViewById(IdRes.list_container);
        mColumnView = view.findViewById(IdRes.fixed_column_view);
        mEmptyView = view.findViewById(IdRes.empty_view);
        mLoadingView = view.findViewById(IdRes.loading_view);
        mHeaderLayout = view.findViewById(IdRes.header_layout);
        mStockNameView = mHeaderLayout.findViewById(IdRes.header_name);
        mPercentView = mHeaderLayout.findViewById(IdRes.header_percent);

        TextView hintView = mHeaderLayout.findViewById(IdRes.header_hint);
        // The header is shown only for a standalone pool whose type is 1; in every other case it
        // is GONE, and that also makes loadHeader skip its request.
        if (!mIsEmbedded && mStockRef != null && mStockRef.type == 1) {
            String message = mStockRef.message;
            if (TextUtils.isEmpty(message)) {
                message = "--";
            } else {
                hintView.setTag(message);
                hintView.setOnClickListener(this);
            }
            SpannableString ss = new SpannableString(getString(InfoStrings.header_hint_format, message));
            // Colors only the first five characters of the formatted hint, from index 0 up to 5,
            // exclusive of 5.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorIds.header_hint_highlight)), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            hintView.setText(ss);
            mHeaderLayout.setOnClickListener(this);
            mHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            mHeaderLayout.setVisibility(View.GONE);
        }

        mListView = mColumnView.getListView();
        mLayoutManager = (LinearLayoutManager) mListView.getLayoutManager();
        // The listener sits on the inner RecyclerView of the fixed-column view, because that list
        // is the one that actually scrolls.
        mListView.addOnScrollListener(mScrollListener);

        // Row clicks go back to this fragment's onItemClick.
        mColumnView.setMaskEnable(true);
        mColumnView.setItemClickListener(this);

        setupAdapter(context);
    }

    /**
     * Drives windowed loading: requests are cancelled while the list moves and one page is fetched
     * for the rows visible once it stops.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                mIsScrolling = false;
                int begin = mLayoutManager.findFirstVisibleItemPosition();
                int end = mLayoutManager.findLastVisibleItemPosition();
                // Fetches five rows before the first visible row and about five after the last
                // one. Example: rows 40–52 visible gives offset 35 and count 52-40+10 = 22, so
                // rows 35–56 are fetched.
                mOffset = Math.max(0, begin - 5);
                mCount = end - begin + 10;
                loadStockPage();
            } else {
                mIsScrolling = true;
                // Stops the in-flight page and detail requests so that a response for an old
                // window does not rebuild the table during a scroll.
                cancelListRequest();
                cancelDetailRequests();
            }
        }
    };

    @Override
    public String getTitle(Context context) {
        // Example: a pool named X with count 12 gives "X(12)"; a count of zero or less gives just
        // the name.
        if (mStockRef != null) {
            if (mStockRef.count > 0) {
                return mStockRef.name + "(" + mStockRef.count + ")";
            }
            return mStockRef.name;
        }
        return "--";
    }

    @Override
    public void loadData(int action) {
        // Action 1 is a full refresh of the header, the sort date and the page; action 2 only
        // re-requests the page after cancelling pending list and detail requests; other values do
        // nothing.
        if (action == 1) {
            mColumnView.requestRefresh();
            loadHeader();
            loadDefaultSort();
            loadStockPage();
        } else if (action == 2) {
            cancelListRequest();
            cancelDetailRequests();
            loadStockPage();
        }
    }

    @Override
    public void onStopped() {
        // Stops every request id this fragment puts on the two requesters; the quote request made
        // through KLineApi in subscribeQuotes is not tracked here.
        cancelRealtimeRequests();
        cancelHeaderRequest();
        cancelListRequest();
        cancelDetailRequests();
    }

    public String getStockCode() {
        // Falls back to "000000" when there is no pool or its code is empty.
        return mStockRef != null && !TextUtils.isEmpty(mStockRef.code) ? mStockRef.code : "000000";
    }

    /**
     * The list, empty and loading views are shown one at a time; each show* method hides the other
     * two.
     */
    private void showList() {
        mContainer.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showMessageDialog(Context context, String message) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(InfoStrings.hint_dialog_title);
        dialog.setMessage(message);
        dialog.show(getChildFragmentManager());
    }

    private void showNoData() {
        mContainer.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        mContainer.setVisibility(View.GONE);
        // The retry action goes back to the loading state and drops any pending page request
        // before asking for the page again.
        mEmptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.network_error_hint), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                cancelListRequest();
                loadStockPage();
            }
        });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mContainer.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests one window of the pool's stock list and, on success, rebuilds the padded table and
     * starts the detail and quote requests for that window.
     */
    private void loadStockPage() {
        if (mStockRef == null) {
            return;
        }

        // A pending sort change restarts at the first row; the local flag remembers to scroll to
        // the top once this response is applied.
        boolean refresh = mRefreshOnSort;
        if (refresh) {
            mOffset = 0;
            mRefreshOnSort = false;
        }
        // Captured so the callback can tell that a later scroll has moved mOffset and that this
        // response is stale.
        int offset = mOffset;

        QuoteRequest request = new QuoteRequest();
        request.setDataType(1);
        request.setCategory(22);
        // Only a standalone list filters by pool id, under filter key 2; an embedded list sends no
        // filter.
        if (!mIsEmbedded) {
            HashMap<Integer, Integer> params = new HashMap<>();
            params.put(2, mStockRef.id);
            request.setFilter(params);
        }
        request.setDate(mType == 0 ? mSortIndex : mType);
        request.setSortColumn(mAdapter.getSortIcon());
        // Sort orders 1 and 2 from the adapter are passed through unchanged; any other value is
        // sent as 0.
        int sortOrder = mAdapter.getSortOrder();
        if (sortOrder == 1) {
            request.setSortOrder(1);
        } else if (sortOrder == 2) {
            request.setSortOrder(2);
        } else {
            request.setSortOrder(0);
        }
        request.setStart(offset);
        request.setCount(mCount);
        mSlowTask.requestStockList(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }

                // Drops the response if the window moved after this request was sent.
                if (offset != mOffset) {
                    return;
                }

                if (result.isSuccess()) {
                    // Stops the detail request for the previous page, so its answer cannot refill
                    // mLoadedItemMap after the page changes.
                    cancelDetailRequests();
                    List<Stock2> list = result.getStockList();
                    int total = result.getTotalCount();

                    // Runs before mLoadedItems is replaced, so rows still on the new page keep
                    // their detail data until the new details arrive.
                    keepCachedItems(list);

                    mLoadedItems.clear();
                    if (list != null) {
                        mLoadedItems.addAll(list);
                    }

                    // Pulls the offset back so the loaded rows end at the total, and never below
                    // 0. Example: total 100, offset 95 and 30 rows gives min(95, 70) = 70; total
                    // 10 with 10 rows gives 0.
                    mOffset = Math.min(mOffset, total - mLoadedItems.size());
                    mOffset = Math.max(mOffset, 0);

                    // pad with placeholders so the list keeps the full total length
                    List<Stock2> dataList = new ArrayList<>();
                    // Example: offset 70 adds 70 nulls, then the 30 loaded rows follow, giving 100
                    // entries for a total of 100.
                    for (int i = 0; i < mOffset; i++) {
                        dataList.add(null);
                    }
                    if (!mLoadedItems.isEmpty()) {
                        dataList.addAll(mLoadedItems);
                    }
                    // When mOffset plus page size already reaches total, count is zero or negative
                    // and no tail padding is added.
                    int count = total - dataList.size();
                    if (count > 0) {

                        for (int i = 0; i < count; i++) {
                            dataList.add(null);
                        }
                    }
                    // Placeholder rows bind as null, so their cells show "--" or "-" until a
                    // window covering them is loaded.
                    mColumnView.setData(dataList);
                    if (refresh) {
                        mListView.scrollToPosition(0);
                    }
                    // An empty table shows the no-data state; otherwise the list is shown and
                    // details and quotes are requested for the loaded rows.
                    if (mColumnView.getItemCount() == 0) {
                        showNoData();
                    } else {
                        showList();
                        loadQuoteDetails();
                        subscribeQuotes(getContext());
                    }
                    // Recorded only after a successful response, so onItemClick always maps
                    // against the rows that are shown.
                    mLoadedOffset = mOffset;
                } else {
                    // A failure shows the network error only when nothing is on screen; otherwise
                    // the old rows stay visible.
                    if (mColumnView.getItemCount() == 0) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    /**
     * Requests detail fields for every loaded stock under fast request id 2 and merges the answer
     * into mLoadedItemMap and the text caches.
     */
    private void loadQuoteDetails() {
        if (mLoadedItems.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setDataType(1);
        request.setCategory(22);
        request.setDate(mType == 0 ? mSortIndex : mType);
        for (Stock2 item : mLoadedItems) {
            request.addStock(item.setCode, item.code);
        }
        request.setFields(new int[]{2, 17, 23, 86, 4, 34, 18, 49, 91, 131, 93});
        // Uses the same date rule as loadStockPage, so details match the page's date.
        mFastTask.requestStockList(2, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }

                if (result.isSuccess()) {
                    List<Stock2> list = result.getStockDataList();
                    if (list != null && !list.isEmpty()) {
                        // Extra values for each stock, keyed as "setCode|code", are collected and
                        // handed to mFastTask under request id 2 once all items are processed.
                        Map<String, Map<Integer, Object>> extraCache = new HashMap<>();
                        for (Stock2 item : list) {
                            if (item != null) {
                                int id = UPMarketDataCache.getStockKey(item.setCode, item.code);
                                mLoadedItemMap.put(id, item);

                                // Each text field follows one rule: a non-empty value is
                                // remembered for the stock, and an empty one is filled from the
                                // last value remembered, so blanks in a later response keep the
                                // earlier text.
                                if (!TextUtils.isEmpty(item.reason)) {
                                    mNameMap.put(id, item.reason);
                                } else {
                                    item.reason = mNameMap.get(id);
                                }

                                if (!TextUtils.isEmpty(item.summary)) {
                                    mSubNameMap.put(id, item.summary);
                                } else {
                                    item.summary = mSubNameMap.get(id);
                                }

                                if (item.tagInfo != null && !TextUtils.isEmpty(item.tagInfo.tag)) {
                                    mTagMap.put(id, item.tagInfo.tag);
                                }

                                if (!TextUtils.isEmpty(item.detail)) {
                                    mIndustryMap.put(id, item.detail);
                                } else {
                                    item.detail = mIndustryMap.get(id);
                                }

                                // Themes use null rather than emptiness as the test, so an empty
                                // theme list replaces the remembered one.
                                if (item.themes != null) {
                                    mSectorMap.put(id, item.themes);
                                } else {
                                    item.themes = mSectorMap.get(id);
                                }

                                Map<Integer, Object> extra = new HashMap<>();
                                extra.put(18, item.value18);
                                extra.put(49, item.value49);
                                if (item.tagInfo != null) {
                                    extra.put(91, item.tagInfo.value91);
                                }
                                extra.put(93, item.value93);
                                extra.put(131, item.value131);
                                extraCache.put(item.setCode + "|" + item.code, extra);
                            }
                        }
                        // Repaints the rows so the binders read the new entries in mLoadedItemMap.
                        mColumnView.requestRefresh();
                        mFastTask.putExtra(2, extraCache);
                    }
                }
            }
        });
    }

    /**
     * These caches are filled only by loadQuoteDetails and are never cleared in this class, so
     * remembered text outlives page changes for the fragment's lifetime.
     */
    private SparseArray<String> mNameMap = new SparseArray<>();
    private SparseArray<String> mSubNameMap = new SparseArray<>();
    private SparseArray<String> mIndustryMap = new SparseArray<>();
    private SparseArray<List<Stock2.QuoteItem>> mSectorMap = new SparseArray<>();

    /**
     * Fetches index info under fast request id 1 and derives the date used for the request when
     * mType is 0.
     */
    private void loadDefaultSort() {
        mFastTask.requestIndexInfo(1, 0, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }

                if (result.isSuccess()) {
                    IndexInfo info = result.getQuoteInfo();
                    if (info != null) {
                        // The info time is parsed to milliseconds and turned into a date integer;
                        // the page is reloaded only when that integer changes and mType is 0,
                        // because only then is it sent as the date.
                        int sortIndex = CommonUtils.toDateInt(CommonUtils.parseDateTimeToMillis(info.time));
                        if (mSortIndex != sortIndex) {
                            mSortIndex = sortIndex;
                            if (mType == 0) {
                                cancelListRequest();
                                cancelDetailRequests();
                                loadStockPage();
                            }
                        }
                    }
                }
            }
        });
    }

    private void loadHeader() {
        if (mStockRef == null) {
            return;
        }

        // Skips the request while the header is hidden, which covers embedded lists and pools
        // whose type is not 1.
        if (mHeaderLayout.getVisibility() == View.GONE) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setFields(new int[]{7});
        // Asks for field 7 of the pool code with set code 1, under fast request id 0; only the
        // first quote returned is bound.
        request.addStock(1, mStockRef.code);

        mFastTask.requestQuote(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }

                if (result.isSuccess()) {
                    List<StockQuote> list = result.getIndexList();
                    if (list != null && !list.isEmpty()) {
                        bindHeader(getContext(), list.get(0));
                    }
                }
            }
        });
    }

    /**
     * Stops the detail request made by loadQuoteDetails.
     */
    private void cancelDetailRequests() {
        mFastTask.stop(2);
    }

    /**
     * Stops the page request made by loadStockPage.
     */
    private void cancelListRequest() {
        mSlowTask.stop(0);
    }

    /**
     * Stops fast request id 0, the header quote made by loadHeader.
     */
    private void cancelRealtimeRequests() {
        mFastTask.stop(0);
    }

    /**
     * Stops fast request id 1, the index info made by loadDefaultSort.
     */
    private void cancelHeaderRequest() {
        mFastTask.stop(1);
    }

    /**
     * A null quote leaves the header text unchanged; the text color follows the sign of the change
     * ratio through QuoteColorUtil.
     */
    private void bindHeader(Context context, StockQuote quote) {
        if (quote != null) {
            mStockNameView.setText(TextUtils.isEmpty(quote.name) ? "--" : quote.name);
            mPercentView.setText(MarketFormatter.formatChangePercent(quote.changeRatio, quote.changeRatio));
            mPercentView.setTextColor(QuoteColorUtil.getColorByValue(context, quote.changeRatio));
        }
    }

    /**
     * Creates a new adapter on every call, so a rebuild (such as after toggling priceVisible)
     * resets sorting to column 57 with order 2 and gives the adapter the full screen width.
     */
    private void setupAdapter(Context context) {
        mAdapter = new StockAdapter();
        mAdapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        mAdapter.setSortColumn(57);
        mAdapter.setSortOrder(2);
        // A sort change sets the one-shot flag, so the next page restarts at the first row and
        // scrolls to the top.
        mAdapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                mRefreshOnSort = true;
                cancelListRequest();
                cancelDetailRequests();
                loadStockPage();
            }
        });
        mColumnView.setAdapter(mAdapter);
        // Expansion follows the static priceVisible, so every instance opens in the state last
        // chosen.
        mColumnView.setSupportExpand(priceVisible);
        mColumnView.rebuild(false);
    }

    /**
     * Requests fields 123, 7, 61 and 23 for the loaded stocks through KLineApi and replaces
     * mQuoteMap with the answer.
     */
    private void subscribeQuotes(Context context) {
        if (mLoadedItems.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setFields(new int[]{123, 7, 61, 23});
        for (Stock2 item : mLoadedItems) {
            if (item != null) {
                request.addStock(item.setCode, item.code);
            }
        }
        KLineApi.requestQuoteList(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }

                if (result.isSuccess()) {
                    // The map is cleared on every success, but rows are repainted only when the
                    // response holds quotes.
                    mQuoteMap.clear();
                    List<StockQuote> list = result.getIndexList();
                    if (list != null && !list.isEmpty()) {
                        for (StockQuote item : list) {
                            if (item != null) {
                                mQuoteMap.put(UPMarketDataCache.getStockKey(item.setCode, item.code), item);
                            }
                        }
                        mColumnView.requestRefresh();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds mLoadedItemMap with only the cached details of stocks present in the new list; any
     * other stock is dropped, and a null or empty list leaves the map empty.
     */
    private void keepCachedItems(List<Stock2> list) {
        SparseArray<Stock2> cacheMap = new SparseArray<>();
        if (list != null && !list.isEmpty()) {
            for (Stock2 item : list) {
                if (item != null) {
                    int id = UPMarketDataCache.getStockKey(item.setCode, item.code);
                    Stock2 cache = mLoadedItemMap.get(id);
                    if (cache != null) {
                        cacheMap.put(id, cache);
                    }
                }
            }
        }
        mLoadedItemMap = cacheMap;
    }

    /**
     * Column layout: mIds[0] is the fixed left column and the rest are the right-hand columns, in
     * the order they are created and looked up by tag.
     */
    private class StockAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {
        private int[] mIds = {1, 57, 65, 66, 48, 52, 28, 2, 4, 10, 67, 12};

        @Override
        public float getColumnWidthRatio(int id) {
            if (id == 1) {
                return 0.32f;
            } else if (id == 65 || id == 52 || id == 67) {
                return 0.3f;
            } else if (id == 66 || id == 48) {
                return 0.32f;
            } else {
                return 0.24f;
            }
        }

        @Override
        public View createFooterView(Context context) {
            // The footer's text view sends clicks to this adapter's onClick, which opens the
            // reason dialog from the tag set in onBindFooter.
            View view = LayoutInflater.from(context).inflate(ResourceIds.stock_list_footer, null);
            view.findViewById(IdRes.item_text).setOnClickListener(this);
            return view;
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(ResourceIds.stock_list_title, parent, false);
            tv.setText(getColumnTitle(context, mIds[0]));
            tv.setLayoutParams(createLayoutParams(mIds[0]));
            // The title text and icon follow priceVisible; the text set from the column title
            // above is replaced here in both branches.
            if (priceVisible) {
                tv.setText(InfoStrings.title_expanded);
                tv.setTextColor(ContextCompat.getColor(context, ColorIds.title_expanded_color));
                tv.setCompoundDrawablesWithIntrinsicBounds(ImageIds.ic_title_expanded, 0, 0, 0);
            } else {
                tv.setText(InfoStrings.title_collapsed);
                tv.setTextColor(ContextCompat.getColor(context, ColorIds.title_collapsed_color));
                tv.setCompoundDrawablesWithIntrinsicBounds(ImageIds.ic_title_collapsed, 0, 0, 0);
            }
            tv.setOnClickListener(this);
            return tv;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.stock_list_left, parent, false);
            view.setLayoutParams(createLayoutParams(mIds[0]));
            return view;
        }

        /**
         * Builds the header row for the right-hand columns. Column 57 uses the score layout, whose
         * title sits in mask_title; every other column is a plain text view.
         */
        @Override
        public View createMaskView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < mIds.length; i++) {
                int id = mIds[i];
                View view;
                TextView titleView;
                if (id == 57) {
                    view = inflater.inflate(ResourceIds.stock_list_mask_score, null);
                    titleView = (TextView) view.findViewById(IdRes.mask_title);
                } else {
                    titleView = (TextView) inflater.inflate(ResourceIds.stock_list_mask_text, null);
                    view = titleView;
                }
                titleView.setText(getColumnTitle(context, id));
                layout.addView(view, createLayoutParams(id));
                // Column 66 is not bound as a header, and it has no entry in fillSortStates
                // either.
                if (id != 66) {
                    bindHeader(titleView, id);
                }
            }
            // Runs after every header is bound, so the icons show the current sort column and
            // order.
            updateHeaderIcons();
            return layout;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < mIds.length; i++) {
                int id = mIds[i];
                View view;
                if (id == 57) {
                    view = inflater.inflate(ResourceIds.stock_list_score, layout, false);
                } else if (id == 66) {
                    view = inflater.inflate(ResourceIds.stock_list_sector, layout, false);
                    view.findViewById(IdRes.sector_text).setOnClickListener(this);

                } else if (id == 48) {
                    view = inflater.inflate(ResourceIds.stock_list_concept, layout, false);
                    view.findViewById(IdRes.concept_text).setOnClickListener(this);
                } else {
                    view = inflater.inflate(ResourceIds.stock_list_value, layout, false);
                }
                // The Integer id tag is how onBindRightColumn finds each cell with
                // findViewWithTag.
                view.setTag(id);
                layout.addView(view, createLayoutParams(id));
            }
            return layout;
        }

        /**
         * Fills the name and code from the detail row in mLoadedItemMap rather than the page row,
         * so a stock shows "--" until its details arrive.
         */
        @Override
        public void onBindLeftColumn(View view, Stock2 result, int position) {
            Context context = view.getContext();
            UPAutoSizeTextView name = view.findViewById(IdRes.stock_name);
            TextView code = view.findViewById(IdRes.stock_code);
            if (mIsEmbedded || mTipsColorHelper.canAccess(context)) {
                Stock2 stock = result != null ? mLoadedItemMap.get(UPMarketDataCache.getStockKey(result.setCode, result.code)) : null;
                if (stock != null) {
                    boolean isSelf = OptionalStockCache.isOptionalStock(context, stock.setCode, stock.code);
                    String stockName = CommonUtils.maskText(stock.name);
                    name.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
                    name.setTextColor(isSelf ? mColorHelper.getOptionalNameColor(context) : mColorHelper.getNameColor(context));
                    // With SecretConfig.hideStockName set, the code is always shown as asterisks.
                    code.setText(SecretConfig.hideStockName ? "******" : (TextUtils.isEmpty(stock.code) ? "--" : stock.code));
                } else {
                    name.setText("--");
                    name.setTextColor(QuoteColorUtil.getFlatColor(context));
                    code.setText("--");
                }

            } else {
                name.setText("***");
                name.setTextColor(mColorHelper.getNameColor(context));
                code.setText("***");
            }
        }

        /**
         * Fills every right-hand cell from two sources: the detail row (result) and the quote from
         * mQuoteMap (quote); a missing source leaves "-" in the flat color.
         */
        @Override
        public void onBindRightColumn(View view, Stock2 stock, int position) {
            Context context = view.getContext();
            Stock2 result = stock != null ? mLoadedItemMap.get(UPMarketDataCache.getStockKey(stock.setCode, stock.code)) : null;
            StockQuote quote = stock != null ? mQuoteMap.get(UPMarketDataCache.getStockKey(stock.setCode, stock.code)) : null;
            for (int i = 1; i < mIds.length; i++) {
                int id = mIds[i];
                View rightView = view.findViewWithTag(id);
                UPAutoSizeTextView valueView = rightView.findViewById(IdRes.value_text);
                String value = "-";
                int color = QuoteColorUtil.getFlatColor(context);
                // The score is shown in item_text, not value_text; the access rule is applied to
                // this view directly.
                if (id == 57) {
                    TextView txtView = rightView.findViewById(IdRes.item_text);
                    if (txtView != null) {
                        if (mIsEmbedded || mTipsColorHelper.canAccess(context)) {
                            if (result != null) {
                                value = String.valueOf(result.score);
                                color = mColorHelper.getHighlightColor(context);
                            }
                            txtView.setText(TextUtils.isEmpty(value) ? "-" : value);
                            txtView.setTextColor(color);

                        } else {
                            txtView.setText("***");
                            txtView.setTextColor(mColorHelper.getValueColor(context));
                        }
                    }
                } else if (id == 65) {
                    // A pick time of 0 or less leaves "-".
                    if (result != null && result.pickTime > 0) {
                        value = CommonUtils.formatShortTime(result.pickTime);
                        color = mColorHelper.getValueColor(context);
                    }
                } else if (id == 66) {
                    TextView txtView = rightView.findViewById(IdRes.sector_text);
                    if (txtView != null) {
                        List<StockInfo2> indexList = null;
                        // Sector and concept cells check only canAccess, even when embedded,
                        // unlike the other cells.
                        if (mTipsColorHelper.canAccess(context)) {
                            String recomTag = "";
                            if (result != null && result.themes != null && !result.themes.isEmpty()) {
                                indexList = new ArrayList<>();
                                for (int j = 0; j < result.themes.size(); j++) {
                                    Stock2.QuoteItem item = result.themes.get(j);
                                    StockInfo2 stockItem = new StockQuote();
                                    stockItem.setCode = item.setCode;
                                    stockItem.code = item.code;
                                    stockItem.name = item.name;
                                    // Names are joined with commas and no trailing comma; for
                                    // example, themes A, B and C become "A,B,C".
                                    recomTag = recomTag + stockItem.name + (j == result.themes.size() - 1 ? "" : ",");
                                    indexList.add(stockItem);
                                }
                                txtView.setText(TextUtils.isEmpty(recomTag) ? "--" : recomTag);
                            } else {
                                txtView.setText("--");
                            }
                        } else {
                            txtView.setText("***");
                        }
                        // The tag is the list built above, or null when there are no themes or no
                        // access; onClick opens the picker only for a non-empty list.
                        txtView.setTag(indexList);
                    }
                } else if (id == 48) {
                    UPAutoSizeTextView txtView = rightView.findViewById(IdRes.concept_text);
                    if (txtView != null) {
                        Stock2.QuoteItem item = null;
                        StockQuote concept = null;
                        if (mTipsColorHelper.canAccess(context)) {
                            if (result != null && result.concepts != null && !result.concepts.isEmpty()) {
                                // Only the first concept is shown and given as a tag to the theme
                                // dialog.
                                item = result.concepts.get(0);
                            }
                            if (item != null && !TextUtils.isEmpty(item.name)) {
                                // The tag carries the shown concept's codes, which the theme
                                // dialog loads its stocks by.
                                concept = new StockQuote(item.setCode, item.code);
                                txtView.setText(item.name);
                            } else {
                                txtView.setText("--");
                            }
                        } else {
                            txtView.setText("***");
                        }
                        txtView.setTag(concept);
                    }

                } else if (id == 52) {
                    if (result != null) {
                        value = MarketFormatter.formatChangePercent(result.changeRatio, result.changeRatio);
                        color = QuoteColorUtil.getColorByValue(context, result.changeRatio);
                    }
                } else if (id == 28) {
                    if (quote != null && quote.extra != null) {
                        // The period change ratio is divided by 100 before it is formatted and
                        // colored; for example, 12.5 becomes 0.125.
                        value = NumberFormatter.formatRatio(quote.extra.periodChangeRatio / 100.0D);
                        color = QuoteColorUtil.getColorByValue(context, quote.extra.periodChangeRatio / 100.0D);
                    }
                } else if (id == 2) {
                    if (quote != null) {
                        value = QuoteColorUtil.formatValue(quote.nowPrice, quote.precision);
                        color = QuoteColorUtil.getColorByValue(context, quote.changeRatio);
                    }
                } else if (id == 4) {
                    if (quote != null) {
                        value = MarketFormatter.formatChangePercent(quote.changeRatio, quote.changeRatio);
                        color = QuoteColorUtil.getColorByValue(context, quote.changeRatio);
                    }
                } else if (id == 10) {
                    if (quote != null) {
                        value = NumberFormatter.formatNumber(quote.turnoverRate);
                        color = mColorHelper.getValueColor(context);
                    }
                } else if (id == 67) {
                    if (result != null) {
                        value = NumberFormatter.formatNumber(result.amountValue);
                        color = mColorHelper.getValueColor(context);
                    }
                } else if (id == 12) {
                    if (quote != null) {
                        value = NumberFormatter.formatRatio(quote.volumeRatio);
                        color = mColorHelper.getValueColor(context);
                    }
                }
                // Without access, and when not embedded, every value_text cell shows "***" in the
                // plain value color, whatever was computed above.
                if (valueView != null) {
                    if (mIsEmbedded || mTipsColorHelper.canAccess(context)) {
                        valueView.setText(value);
                        valueView.setTextColor(color);
                    } else {
                        valueView.setText("***");
                        valueView.setTextColor(mColorHelper.getValueColor(context));
                    }
                }
            }
        }

        /**
         * The footer is visible only when the row's detail data holds a non-empty reason; the
         * detail row supplies the values passed into ItemTag.
         */
        @Override
        public void onBindFooter(View footerView, Stock2 data) {
            TextView txtView = footerView.findViewById(IdRes.item_text);
            if (data != null) {
                int id = UPMarketDataCache.getStockKey(data.setCode, data.code);
                Stock2 stock = mLoadedItemMap.get(id);
                String industry = stock == null ? null : stock.detail;
                String stockName = null;
                String stockCode = null;
                int marketCode = 0;
                if (stock != null) {
                    if (stock.tagInfo != null) {
                        marketCode = stock.tagInfo.type;
                    }
                    stockCode = stock.name;
                }
                if (stock != null) {
                    stockName = stock.reason;
                }
                if (TextUtils.isEmpty(stockName)) {
                    footerView.setVisibility(View.GONE);
                } else {
                    // By position, ItemTag receives marketCode as dataType, the reason as message,
                    // the stock name as name, the industry as detail, and the row's code, setCode
                    // and status as code, marketCode and status.
                    txtView.setTag(new ItemTag(marketCode, stockName, stockCode, industry, data.code, data.setCode, data.status));
                    txtView.setText(StockListFragment4.this.getString(InfoStrings.reason_format, stockName));
                    footerView.setVisibility(View.VISIBLE);
                }
            } else {
                footerView.setVisibility(View.GONE);
            }
        }

        /**
         * An id not listed here gets an empty title.
         */
        private String getColumnTitle(Context context, int id) {
            if (id == 1) {
                return context.getString(InfoStrings.column_title_1);
            } else if (id == 57) {
                return context.getString(InfoStrings.column_title_57);
            } else if (id == 65) {
                return context.getString(InfoStrings.column_title_65);
            } else if (id == 66) {
                return context.getString(InfoStrings.column_title_66);
            } else if (id == 48) {
                return context.getString(InfoStrings.column_title_48);
            } else if (id == 52) {
                return context.getString(InfoStrings.column_title_52);
            } else if (id == 28) {
                return context.getString(InfoStrings.column_title_28);
            } else if (id == 2) {
                return context.getString(InfoStrings.column_title_2);
            } else if (id == 4) {
                return context.getString(InfoStrings.column_title_4);
            } else if (id == 10) {
                return context.getString(InfoStrings.column_title_10);
            } else if (id == 67) {
                return context.getString(InfoStrings.column_title_67);
            } else if (id == 12) {
                return context.getString(InfoStrings.column_title_12);
            } else {
                return "";
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int id = v.getId();
            // Toggles expansion for every instance, rebuilds the adapter (which also resets the
            // sort) and reloads the current page.
            if (id == IdRes.title_view) {
                priceVisible = !priceVisible;
                setupAdapter(context);
                cancelListRequest();
                cancelDetailRequests();
                loadStockPage();

            } else if (id == IdRes.sector_text) {
                if (mTipsColorHelper.checkAccess(v)) {
                    // The tag was set by onBindRightColumn as a list or null; a null or empty list
                    // opens nothing.
                    List<StockQuote> stockList = (List<StockQuote>) v.getTag();
                    if (stockList != null && !stockList.isEmpty()) {
                        ThemeStockPickDialog dialog = new ThemeStockPickDialog();
                        dialog.setStocks(stockList);
                        dialog.showDialog(getChildFragmentManager());
                    }
                }
            } else if (id == IdRes.concept_text) {
                if (mTipsColorHelper.checkAccess(v)) {
                    StockQuote stock = (StockQuote) v.getTag();
                    if (stock != null) {
                        showQuoteDialog(stock);
                    }
                }
            } else if (id == IdRes.item_text) {
                // The tag is set only for footers that have a reason, and a tag with an empty
                // message is ignored.
                ItemTag tag = (ItemTag) v.getTag();
                if (tag != null && !TextUtils.isEmpty(tag.message)) {
                    showStockMenu(context, tag);
                }
            }
        }

        /**
         * Shows the reason for a row; the title names the stock only with access, and a share
         * action is added only when the tag has detail text and the user holds any of AUTH_IDS.
         */
        private void showStockMenu(Context context, ItemTag tag) {
            MessageDialog dlg = new MessageDialog(context);
            boolean isAuth = mTipsColorHelper.canAccess(context);
            String name = TextUtils.isEmpty(tag.name) ? "--" : tag.name;
            if (isAuth) {
                dlg.setTitle(context.getString(InfoStrings.reason_dialog_title_format, name));
            } else {
                dlg.setTitle(InfoStrings.reason_dialog_title);
            }
            dlg.setMessage(tag.message);
            if (!TextUtils.isEmpty(tag.detail) && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                dlg.setActionText(InfoStrings.share_action);
                dlg.setActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share info uses the name as shown in the title (with "--" when
                        // empty) plus the tag's marketCode, code and status.
                        ThemeShareDialog.newThemeInstance(new ThemeShareDialog.ShareInfo(name, tag.marketCode, tag.code, tag.status), getChildFragmentManager(), "dzjd-tsyb");
                    }
                });
            }
            dlg.show(getChildFragmentManager());
        }

        private void showQuoteDialog(StockQuote quote) {
            ThemeStockListDialog dialog = new ThemeStockListDialog();
            dialog.setTheme(quote);
            dialog.showDialog(getChildFragmentManager());
        }

        /**
         * Sort state values for each sortable column id; ids 1 and 66 are not listed.
         */
        @Override
        public void fillSortStates(Map<Integer, Integer> states) {
            states.put(57, 17);
            states.put(65, 23);
            states.put(48, 86);
            states.put(52, 4);
            states.put(28, 72);
            states.put(2, 69);
            states.put(4, 70);
            states.put(10, 73);
            states.put(67, 34);
            states.put(12, 71);
        }
    }

    /**
     * Carries a footer row's data through the view tag to showStockMenu.
     */
    private static class ItemTag {
        public String message;
        public String name;
        public String detail;
        public String code;
        public int marketCode;
        public int dataType;
        public int status;

        /**
         * Each parameter is assigned to the field of the same name, so callers must pass the
         * values in this parameter order.
         */
        public ItemTag(int dataType, String message, String name, String detail, String code, int marketCode, int status) {
            this.dataType = dataType;
            this.message = message;
            this.name = name;
            this.detail = detail;
            this.code = code;
            this.marketCode = marketCode;
            this.status = status;
        }
    }
}
