/*
 * Shows a pull-to-refresh list of themed entries for one stock taken from the launching Intent,
 * and keeps live quotes for the stocks nested under the entries on screen. Pages of entries come
 * from SpecialThemeApi.queryXsData into mItems. After each successful page, and on each later
 * resume, a posted refresh gathers the visible entries' stocks into one quote monitor. Its
 * responses fill mStockByKey and redraw the list. Scrolling stops the monitor, reaching idle
 * restarts it for the new visible range, and pause and destroy stop it. Each row binds its nested
 * stock list from mStockByKey and can share its entry or open a detail page.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.ScreenshotShareUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;

public class MarketXSListActivity extends BaseActivity implements View.OnClickListener, UPPullToRefreshBase.OnRefreshListener {
    /**
     * Built by parseIntentStock. It stays null only when parsing failed, and in that case onCreate
     * finishes before any request can run.
     */
    private StockQuote mStock;
    /**
     * Entries in the order the server returned them. A pull-down reload replaces them, and a
     * pull-up load-more appends to them, so their count doubles as the next page offset.
     */
    private List<ThemeStock> mItems = new ArrayList<>();
    private QuoteRequester mDataLoader;
    /**
     * Quotes keyed by UPMarketDataCache.makeStockKey(setCode, code). Entries are only put or
     * overwritten here, never removed. Every row's nested adapter reads this same map.
     */
    private SparseArray<StockQuote> mStockByKey = new SparseArray<>();

    private UPPullToRefreshRecyclerView mRefreshView;
    private RecyclerView mRecyclerView;
    private UPEmptyView mEmptyView;
    private View mLoadingView;
    private StockListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Starts true and turns false only once onCreate has passed parameter checking. Every async
     * callback returns early while it is true, so late responses never touch views after destroy.
     */
    private boolean mDestroyed = true;
    /**
     * True from the first non-idle scroll state until idle. While it is set, refreshVisibleQuotes
     * does nothing, so no monitor starts mid-scroll.
     */
    private boolean mScrolling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing must run before setContentView. On failure the method returns before any view or
        // mDataLoader exists.
        if (!parseIntentStock()) {
            ToastUtil.makeText(this, InfoStrings.param_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(ResourceIds.activity_xs_list);

        mDestroyed = false;
        mDataLoader = new QuoteRequester(this);

        findViewById(IdRes.btn_back).setOnClickListener(this);
        findViewById(IdRes.btn_help).setOnClickListener(this);
        findViewById(IdRes.btn_more).setOnClickListener(this);

        TextView vTitle = (TextView) findViewById(IdRes.tv_title);
        // Falls back to "--" when the name extra is missing or empty.
        vTitle.setText(TextUtils.isEmpty(mStock == null ? null : mStock.name) ? "--" : mStock.name);

        mRefreshView = (UPPullToRefreshRecyclerView) findViewById(IdRes.refresh_view);
        mEmptyView = (UPEmptyView) findViewById(IdRes.empty_view);
        mLoadingView = findViewById(IdRes.loading_view);

        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which fetches the next
        // page.
        mRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(this);

        mRecyclerView = mRefreshView.getRefreshableView();
        mRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(mScrollListener);
        mRecyclerView.setAdapter(mAdapter = new StockListAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume loads the first page, which also starts quotes once data arrives. Later
        // resumes only restart the monitor that onPause stopped.
        if (mItems.isEmpty()) {
            requestItems(false);
        } else {
            scheduleQuoteRefresh();
        }
    }

    @Override
    protected void onPause() {
        stopQuotePush();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // mDataLoader is null when onCreate finished early, so the stop call is guarded here.
        if (mDataLoader != null) {
            stopQuotePush();
        }
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // When offline no request is sent, so onRefreshComplete must be called here or the refresh
        // header would stay spinning.
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestItems(false);
        } else {
            ToastUtil.makeText(this, InfoStrings.network_unavailable, Toast.LENGTH_SHORT).show();
            mRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // Same offline handling as pull-down, but when online it asks for the page after the items
        // already loaded.
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestItems(true);
        } else {
            ToastUtil.makeText(this, InfoStrings.network_unavailable, Toast.LENGTH_SHORT).show();
            mRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_back) {
            finish();
        } else if (id == IdRes.btn_help) {
            UrlSchemeUtils.startUrl(MarketXSListActivity.this, "https://cdn.example/project/gnnhelpcenter20200924/cnt_md/touzixiansuo.html");
        } else if (id == IdRes.btn_more) {
            AppRouter.openMarketInfo(this);
        }
    }

    /**
     * Posted so it runs after the RecyclerView has laid out the new data. Run directly, the layout
     * manager could still report the old positions or NO_POSITION.
     */
    private void scheduleQuoteRefresh() {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshVisibleQuotes();
            }
        });
    }

    /**
     * Builds one simple-mode request from every non-null stock under the visible entries and
     * starts monitor 0, the same id that stopQuotePush stops. For example, visible entries holding
     * 2, 0 and 3 stocks give a request with 5 codes.
     */
    private void refreshVisibleQuotes() {
        if (mScrolling || mItems.isEmpty()) {
            return;
        }
        List<ThemeStock> visibleItems = getVisibleItems();
        if (visibleItems.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        request.setSimpleMode(true);
        for (ThemeStock stock : visibleItems) {
            if (stock.stocks == null || stock.stocks.isEmpty()) {
                continue;
            }
            for (StockQuote item : stock.stocks) {
                if (item != null) {
                    request.add(item.setCode, item.code);
                }
            }
        }
        mDataLoader.startMonitor(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // The monitor can still answer after destroy, so the response is dropped then.
                if (mDestroyed) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    List<StockQuote> dataList = dataSet.getIndexList();
                    if (dataList != null && !dataList.isEmpty()) {
                        for (StockQuote item : dataList) {
                            // Keyed the same way the nested adapters look quotes up.
                            // notifyDataSetChanged then rebinds every row so the new prices show.
                            mStockByKey.put(UPMarketDataCache.makeStockKey(item.setCode, item.code), item);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void stopQuotePush() {
        mDataLoader.stopMonitor(0);
    }

    /**
     * Any non-idle state (dragging or settling) stops the push. Idle clears the flag first,
     * because refreshVisibleQuotes returns early while mScrolling is set.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                mScrolling = false;
                refreshVisibleQuotes();
            } else {
                mScrolling = true;
                stopQuotePush();
            }
        }
    };

    /**
     * Positions are clamped to mItems. For example, first 2 and last 6 with 5 items yields entries
     * 2, 3 and 4. Either position being NO_POSITION, as before the first layout, yields an empty
     * list.
     */
    private List<ThemeStock> getVisibleItems() {
        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
        List<ThemeStock> visibleItems = new ArrayList<>();
        if (firstVisiblePosition == RecyclerView.NO_POSITION || lastVisiblePosition == RecyclerView.NO_POSITION) {
            return visibleItems;
        }
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if (i >= 0 && i < mItems.size()) {
                visibleItems.add(mItems.get(i));
            }
        }
        return visibleItems;
    }

    private void requestItems(final boolean isLoadMore) {
        if (mStock == null) {
            return;
        }
        // Load-more passes the current item count, for example 30 after one full page, while a
        // reload passes 0, each with 30 as the page size.
        SpecialThemeApi.queryXsData(this, mStock.setCode, mStock.code,
                0, isLoadMore ? mItems.size() : 0, 30,
                new ThemeCallback() {
                    @Override
                    public void onResult(ThemeResult rst) {
                        if (mDestroyed) {
                            return;
                        }
                        if (rst.isSuccess()) {
                            // The list is about to change, so the old monitor stops. When items
                            // remain, scheduleQuoteRefresh starts a new one for the new visible
                            // range; when the list is empty, quotes stay stopped.
                            stopQuotePush();
                            if (!isLoadMore) {
                                mItems.clear();
                            } else if (rst.isHasMore()) {
                                ToastUtil.makeText(MarketXSListActivity.this, InfoStrings.load_more_tip, Toast.LENGTH_SHORT).show();
                            }
                            List<ThemeStock> items = rst.getDataList();
                            if (items != null) {
                                mItems.addAll(items);
                            }
                            mAdapter.notifyDataSetChanged();
                            if (mItems.isEmpty()) {
                                showEmptyData();
                            } else {
                                scheduleQuoteRefresh();
                                hideStatusViews();
                            }
                        } else if (mItems.isEmpty()) {
                            showNetworkError();
                        }
                        // Runs after both success and failure so the pull header always resets.
                        // The destroyed check above is the only path that skips it.
                        mRefreshView.onRefreshComplete();
                    }
                });
    }

    private void showNetworkError() {
        // The retry action shows the loading view and reloads the first page.
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.network_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestItems(false);
            }
        });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showEmptyData() {
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void hideStatusViews() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Needs a setCode of 0 or more and a non-empty code, while the name is optional. A missing
     * setCode reads as -1, so the method returns false.
     */
    private boolean parseIntentStock() {
        Intent intent = getIntent();
        int setCode = intent == null ? -1 : intent.getIntExtra("setCode", -1);
        String code = intent == null ? null : intent.getStringExtra("code");
        String name = intent == null ? null : intent.getStringExtra("name");
        if (setCode >= 0 && !TextUtils.isEmpty(code)) {
            mStock = new StockQuote(setCode, code);
            mStock.name = name;
            return true;
        }
        return false;
    }

    /**
     * Binds each position straight from mItems. Its count is mItems.size(), so every change to
     * mItems must be followed by notifyDataSetChanged.
     */
    private class StockListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockItemHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.item_xs_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((StockItemHolder) holder).bind(mItems.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private class StockItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView priceView;
        private TextView nameView;
        private TextView changeView;
        private UPAdapterListView listView;
        /**
         * One nested adapter per holder, reused on every bind and fed new data each time.
         */
        private com.velrodor.event.StockListAdapter listAdapter;

        private ThemeStock item;

        StockItemHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(IdRes.iv_icon);
            priceView = (TextView) itemView.findViewById(IdRes.tv_time);
            nameView = (TextView) itemView.findViewById(IdRes.tv_headline);
            changeView = (TextView) itemView.findViewById(IdRes.tv_description);
            listView = (UPAdapterListView) itemView.findViewById(IdRes.list_view);
            listAdapter = new com.velrodor.event.StockListAdapter();
            listView.setAdapter(listAdapter);
            itemView.findViewById(IdRes.btn_share).setOnClickListener(this);
            itemView.findViewById(IdRes.btn_detail).setOnClickListener(this);
        }

        /**
         * A null entry falls back to "--" texts, time 0 and contentType -1. Position 0 gets its
         * own icon and time color, so the top row stands out.
         */
        public void bind(ThemeStock item, int position) {
            this.item = item;

            Context context = itemView.getContext();
            long time = item == null ? 0 : item.time;
            iconView.setImageResource(position == 0 ? ImageIds.ic_first : ImageIds.ic_normal);
            priceView.setText(time <= 0 ? "--" : CommonUtils.formatMessageTime(context, time));
            priceView.setTextColor(position == 0 ? 0xFFFF4D19 : 0xFF999999);
            String headline = item == null ? null : item.headline;
            nameView.setText(TextUtils.isEmpty(headline) ? "--" : headline);
            String description = item == null ? null : item.description;
            changeView.setText(TextUtils.isEmpty(description) ? "--" : description);

            // Passes the shared mStockByKey so the nested rows show the latest pushed quotes. The
            // nested list is hidden when the adapter reports zero rows.
            listAdapter.setData(item == null ? -1 : item.contentType, item == null ? null : item.stocks, mStockByKey);
            if (listAdapter.getItemCount() == 0) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sharing is allowed when any of AUTH_IDS is held. Otherwise the user is sent to the URL
         * that getAuthAccountOrDefault returns, with a built fallback URL. Detail opens the tapped
         * entry with the whole mItems list as its peers.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int id = v.getId();
            if (id == IdRes.btn_share) {
                if (item != null) {
                    if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                        shareClue(context, item);
                    } else {
                        UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.AUTH_IDS, AppRouter.buildTqlqUrl("32")));
                    }
                }
            } else if (id == IdRes.btn_detail) {
                if (item != null) {
                    MarketNavigator.openStockWithPeers(context, item, mItems);
                }
            }
        }
    }

    /**
     * Picks the share page path by contentType, with any type other than 1 or 2 using a fixed
     * path. The same time value goes into both the path builders and buildShareInfo, so they
     * match.
     */
    private void shareClue(final Context context, ThemeStock item) {
        long time = System.currentTimeMillis();
        String page;
        // content types 1 and 2 have their own mini program pages
        if (item.contentType == 1) {
            page = AppRouter.buildClueThemePath(context, item.listId, item.clueType, item.name, item.market, item.code, time);
        } else if (item.contentType == 2) {
            page = AppRouter.buildClueStockPath(context, item.listId, item.clueType, item.name, item.market, item.code, time);
        } else {
            page = "/pages/theme/pages/clueStockInfo/clueStockInfo";
        }
        UPShareParam shareContent = ScreenshotShareUtil.buildShareInfo(context, "投资线索：" + item.headline, page, time, null);
        shareContent.thumbData = CommonUtils.getShareThumb(context, ImageIds.share_thumb);
        ShareCallbacks.share(context, 1,
                shareContent, new ShareCallbacks.ShareCallback() {
                    @Override
                    public void onComplete(int platform) {
                        // Share results can arrive after destroy, so the toasts are skipped then.
                        if (mDestroyed) {
                            return;
                        }
                        ToastUtil.makeText(context, InfoStrings.share_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int platform) {
                        if (mDestroyed) {
                            return;
                        }
                        // Tells a missing share client apart from other failures so the user gets
                        // the matching message. onCancel stays silent.
                        if (!ShareCallbacks.isClientInstalled(context)) {
                            ToastUtil.makeText(context, InfoStrings.share_unavailable, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.makeText(context, InfoStrings.share_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(int platform) {
                    }
                });
    }
}
