/*
 * Shows the user's watch list as a sortable quote table with a market-type filter, keeping quotes
 * live through a MarketMonitor on channel 0 and a strip of recommended stocks on channel 9.
 * Watch-list changes arrive in onOptionalDataChange, which rebuilds mAllOptionalList, carries over
 * cached quote fields, filters it into the adapter with showStockByType and starts a full quote
 * pass; once that pass is written into the rows, the subscription narrows to the rows on screen.
 * While the fragment is not started, that work is held in mDataChanged, mNeedLoadALL and
 * mLoginChanged and replayed by startRefreshData. A long press opens a bubble menu for delete,
 * pin-to-top and price alarms, and a text ad is requested only for logged-in users.
 */
package com.velrodor.market.optional.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.format.ScreenUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshScrollView;
import com.velrodor.base.ui.widget.AlertDialog2;
import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.AdStorage;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.recommend.StockRecommendManager;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.R;
import com.velrodor.market.alarm.activity.MarketAlarmSettingsActivity;
import com.velrodor.market.alarm.entity.MarketAlarmData;
import com.velrodor.market.dialog.AddOptionalLoginDialog;
import com.velrodor.market.dialog.SyncLoginCheckDialog;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.market.helper.StockOptionalChecker;
import com.velrodor.market.l2.fragment.MarketL2BaseFragment;
import com.velrodor.market.optional.OptionalStockData;
import com.velrodor.market.optional.view.MarketOptionalEmptyView;
import com.velrodor.market.optional.view.MarketOptionalRecommendView;
import com.velrodor.sdk.market.BoardUtils;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.OptionalStock;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;
import com.velrodor.sdk.user.signature.SuffixBuilder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情自选fragment
 *
 */
public class MarketOptionalFragment extends MarketL2BaseFragment<OptionalStockData> implements View.OnClickListener, MarketOptionalRecommendView.OptionalListener, OptionalCallbacks.OptionalChangeCallback {
    /**
     * 自选状态广播
     */
    public static final String ACTION_OPTION_IS_SORTED = "ACTION_OPTION_IS_SORTED";

    /**
     * Local broadcast handled in onLocalReceive; it clears the current column sort so rows fall
     * back to their stored position order.
     */
    public static final String ACTION_OPTION_CANCEL_SORTED = "ACTION_OPTION_CANCEL_SORTED";

    /**
     * 自选状态Key
     */
    public static final String STATUS_KEY = "status_key";

    /**
     * Status sent with ACTION_OPTION_IS_SORTED by broadcastStatus when mAllOptionalList is null or
     * empty.
     */
    public static final int STATUS_NO_OPTIONAL = 0;

    /**
     * Status sent when the list has rows and mSortType is 0, meaning rows are in stored position
     * order.
     */
    public static final int STATUS_EDIT = 1;

    /**
     * Status sent when the list has rows and a column sort is active (mSortType not 0).
     */
    public static final int STATUS_RESTORE_ORDER = 2;

    /**
     * Size of the recommendation strip; requestRecommendData asks for this many and, on first
     * entry, shows the strip only if exactly this many come back.
     */
    private static final int MAX_SIZE = 3;
    /**
     * Title column index whose header is replaced by the market-type selector in onCreateTitleView
     * and updated by updateTypeTitle.
     */
    private static final int TAG_OPTIONAL = 0;
    private TextView[] mTypeViews;
    /**
     * Currently selected market-type filter, from 0 to 7, equal to the tag index given to the
     * popup buttons in initPopupView; 0 lists every stock.
     */
    private int mStockType = 0;
    private FocusPopupWindow mPopupWindow;

    /**
     * Cleared the first time requestRecommendData shows a full strip; until then a partial result
     * hides the strip instead of showing it.
     */
    private boolean sFirstEnter = true;
    /**
     * Makes the receiver ignore the first connectivity broadcast, so the delivery that can arrive
     * right after registration does not trigger a reload.
     */
    private boolean sFirstConnectChanged = true;

    private UPPullToRefreshScrollView mPullToRefreshEmptyView;
    private MarketOptionalEmptyView mEmptyView;
    private View mSyncOptionalBtn;
    private BroadcastReceiver mReceiver;
    private Handler mUIHandler = new Handler();
    private CoverRunnable mCoverRunnable = new CoverRunnable();
    /**
     * Recommended stocks currently shown in the strip; replaced by requestRecommendData and edited
     * in place by CoverRunnable when one is added to the watch list.
     */
    private List<IndexQuote> mRecommends = new ArrayList<>(MAX_SIZE);
    /**
     * Shared quote monitor: channel 0 carries watch-list quotes and channel 9 carries
     * recommendation quotes, so each can be stopped on its own.
     */
    private MarketMonitor mMonitor;
    /**
     * Full, unfiltered watch list in stored order; the adapter holds a filtered copy made by
     * getOptionalListByType, and both share the same row objects.
     */
    private List<OptionalStockData> mAllOptionalList;
    private View mTextAdView;
    /**
     * Row the bubble menu was last opened for; the delete, pin and alarm buttons in onClick act on
     * it.
     */
    private OptionalStockData mBubbleOptionalData;
    /**
     * Set when a full quote pass was wanted while the fragment was not started, so the next
     * startRefreshData requests all rows instead of only the visible ones.
     */
    private boolean mNeedLoadALL;
    /**
     * Set when the watch list changed while the fragment was not started; startRefreshData then
     * re-runs the merge check, sync button and filtering before clearing it.
     */
    private boolean mDataChanged;
    /**
     * Set when login changed while the fragment was not started; startRefreshData then calls
     * onLoginChanged again to apply the UI reset.
     */
    private boolean mLoginChanged;
    private FocusPopupWindow mBubbleMenu;
    private MarketOptionalRecommendView mRecommendView;
    private AlertDialog2 mMergeDialog;
    private ExpandCallback mCallback;
    /**
     * Set while a recommended stock is being added, so the resulting size change in
     * onOptionalDataChange does not by itself reload the recommendation strip.
     */
    private boolean sClickRecommendAdd;

    /**
     * Lets the host react when the recommendation strip expands or collapses; isExpand forwards
     * the state here.
     */
    public interface ExpandCallback {
        void onExpand(boolean isExpand);
    }

    public void setCallback(ExpandCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMonitor = new MarketMonitor(getContext());
        registerLocalReceiver(getContext(), ACTION_OPTION_CANCEL_SORTED, ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(getContext());
        unRegisterReceiver(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAllOptionalList == null || mAllOptionalList.isEmpty()) {
            StatsManager.uiEnter("1001005");
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_optional_fixed_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mSortType = 0;
        mTextAdView = view.findViewById(R.id.up_market_text_ad_view);
        mSyncOptionalBtn = view.findViewById(R.id.up_market_optional_sync_btn);
        mSyncOptionalBtn.setOnClickListener(this);
        mListView.getRefreshView().getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startRefreshOptionalHq(false);
                    startRefRecommendMarket();
                } else {
                    stopRefreshData();
                }
            }
        });
        mRecommendView = (MarketOptionalRecommendView) view.findViewById(R.id.up_market_optional_recommend_view);
        mRecommendView.setListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mEmptyView != null) {
            mEmptyView.setActiveState(true);
            if (!mEmptyView.getLoadRecommendStatus()) {
                mEmptyView.requestSuggestStock();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mEmptyView != null) {
            mEmptyView.setActiveState(false);
        }
    }

    @Override
    public void startRefreshData(int startType) {
        if (startType == 2) {
            OptionalHelper.syncOptions(getContext());
            hidePullToRefreshView();
            return;
        }
        if (mDataChanged) {
            checkOptionalMerge();
            updateSyncOptionalBtn();
            showStockByType(mStockType);
            mDataChanged = false;
        }
        // Requests every row when a full pass was deferred by mNeedLoadALL, otherwise only the
        // visible rows.
        startRefreshOptionalHq(mNeedLoadALL);
        startRefRecommendMarket();
        if (mLoginChanged) {
            onLoginChanged();
        }
        if (startType == 1) {
            SyncLoginCheckDialog.checkAndShow(getContext());
        }
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.startRefreshMarketData();
        }
    }

    @Override
    public void stopRefreshData() {
        mMonitor.stopMonitor(0);
        stopRefRecommendMarket();
        if (mEmptyView != null) {
            mEmptyView.stopRefreshMarketData();
        }
    }

    @Override
    public void onLocalReceive(Context context, Intent intent) {
        if (ACTION_OPTION_CANCEL_SORTED.equals(intent.getAction())) {
            mSortColumnIndex = -1;
            mSortType = 0;
            refreshSort();
        }
    }

    /**
     * Builds the receiver once and reuses it; each call registers it again for connectivity,
     * recommendation-ready and popup-shown actions.
     */
    private void registerReceiver(Context context) {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        if (sFirstConnectChanged) {
                            sFirstConnectChanged = false;
                            return;
                        }
                        // Reloads suggestions and recommendations only when the network is up and
                        // the fragment is resumed.
                        if (!NetworkUtil.isNetworkAvailable(context) || !isResumed()) {
                            return;
                        }
                        if (mEmptyView != null) {
                            mEmptyView.requestSuggestStock();
                        }
                        requestRecommendData(false);
                    } else if ("ACTION_RECOMMEND_STOCK_READY".equals(intent.getAction())) {
                        // Reacts to recommendation stock data becoming ready only if the strip
                        // holds none yet, so a populated strip is not replaced.
                        List<IndexQuote> recommend = mRecommends;
                        if (!recommend.isEmpty()) {
                            return;
                        }
                        if (mEmptyView != null) {
                            mEmptyView.requestSuggestStock();
                        }
                        requestRecommendData(false);
                    } else if ("ACTION_POPUP_IS_SHOW".equals(intent.getAction())) {
                        if (mListView == null) {
                            return;
                        }
                        // Another popup is showing, so the row bubble menu is closed to avoid two
                        // popups at once.
                        dismissBubbleMenu();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("ACTION_RECOMMEND_STOCK_READY");
        filter.addAction("ACTION_POPUP_IS_SHOW");
        context.registerReceiver(mReceiver, filter);
    }

    /**
     * Clearing mReceiver lets a later registerReceiver build a fresh one and keeps a repeated call
     * from unregistering twice.
     */
    private void unRegisterReceiver(Context context) {
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Skips the check while a merge dialog is on screen so two dialogs are not stacked; the dialog
     * reference is cleared when either button is pressed.
     */
    private void checkOptionalMerge() {
        if (mMergeDialog != null && mMergeDialog.isShowing()) {
            return;
        }
        OptionalHelper.checkOptionalMarge(getContext(), new OptionalCallbacks.OptionalMergeCallback() {
            @Override
            public void onOptionalNeedMerge(final List<OptionalStock> mergeList) {
                // The check answers asynchronously, so the dialog is built only if the fragment is
                // still attached.
                if (!isAdded()) {
                    return;
                }
                mMergeDialog = new AlertDialog2(getContext());
                // Not cancelable, so the user must choose between saving the merge and giving it
                // up.
                mMergeDialog.setCancelable(false);
                mMergeDialog.setMessage(getString(R.string.up_market_optional_merge_tips));
                mMergeDialog.setConfirmButton(getString(R.string.up_market_optional_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMergeDialog = null;
                        // Merges the pending list; the result code picks the toast: -1 failed, -2
                        // over the limit, anything else success.
                        OptionalHelper.margeOptional(getContext(), mergeList, new OptionalCallbacks.OptionalOperatedCallback() {
                            @Override
                            public void onOptionalOperated(int code) {
                                if (!isAdded()) {
                                    return;
                                }
                                int id = R.string.up_market_optional_add_success;
                                if (code == -1) {
                                    id = R.string.up_market_optional_add_failed;
                                } else if (code == -2) {
                                    id = R.string.up_market_optional_add_more_than_limit;
                                }
                                ToastUtil.makeText(getContext(), id, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                mMergeDialog.setCancelButton(getString(R.string.up_market_optional_give_up), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing a null list and callback gives up the merge.
                        OptionalHelper.margeOptional(getContext(), null, null);
                        mMergeDialog = null;
                    }
                });
                mMergeDialog.show();
            }
        });
    }

    // 全量刷新时返回全部自选，否则只返回列表中可见的部分
    private List<OptionalStockData> getRefreshData(boolean isRefreshALL) {
        // A full refresh returns the shared unfiltered list itself, not a copy, so callers edit
        // the stored rows in place.
        if (isRefreshALL) {
            return mAllOptionalList;
        }
        // Visible rows come from the adapter's filtered list, so the filter limits what gets
        // quoted.
        List<OptionalStockData> dataList = getDataList();
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        List<OptionalStockData> visibleList = new ArrayList<>();
        int firstVisiblePosition = mListView.getRefreshView().getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getRefreshView().getLastVisiblePosition();
        // Clamps the visible range to the list; for example, with first 2, last 9 and 6 rows, rows
        // 2 to 5 are returned, and a negative first position starts at 0.
        int start = Math.max(0, firstVisiblePosition);
        int end = Math.min(lastVisiblePosition, dataList.size() - 1);
        for (int i = start; i <= end; i++) {
            visibleList.add(dataList.get(i));
        }
        return visibleList;
    }

    /**
     * Builds a query from the rows to be quoted and subscribes on channel 0; with nothing to quote
     * it stops both channels so no stale subscription runs.
     */
    private void startRefreshOptionalHq(final boolean isRefreshALL) {
        List<OptionalStockData> dataList = getRefreshData(isRefreshALL);
        if (dataList == null || dataList.isEmpty()) {
            mMonitor.stopMonitor(0);
            stopRefRecommendMarket();
            return;
        }
        StockQuery query = new StockQuery();
        for (int i = 0; i < dataList.size(); i++) {
            OptionalStockData data = dataList.get(i);
            query.add(data.marketId, data.stockCode);
        }
        // Quotes are only requested while started; otherwise the wish for a full pass is saved in
        // mNeedLoadALL and refreshing stops.
        if (isStarted()) {
            mNeedLoadALL = false;
            mMonitor.startMonitorOptStockHq(0, query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    // Response rows are keyed by market and code so updateOptionalHq can match
                    // them to list rows with the same key builder.
                    Map<String, UPMarketData> map = new HashMap<>();
                    List<UPMarketData> tmpData = result.getDataList();
                    if (tmpData != null) {
                        for (UPMarketData data : tmpData) {
                            map.put(StockUtils.getStockKey(data.status, data.name), data);
                        }
                    }
                    updateOptionalHq(map, isRefreshALL);
                    if (!isRefreshALL) {
                        // With a column sort active, rows may have moved after the update, so the
                        // subscription is reset to whatever rows are visible now.
                        if (mSortType != 0) {
                            List<OptionalStockData> dataList = getRefreshData(false);
                            if (dataList != null) {
                                List<Integer> marketIds = new ArrayList<>(dataList.size());
                                List<String> codes = new ArrayList<>(dataList.size());
                                for (OptionalStockData data : dataList) {
                                    marketIds.add(data.marketId);
                                    codes.add(data.stockCode);
                                }
                                mMonitor.resetQueryStocks(0, marketIds, codes);
                            }
                        }
                    }
                }
            });
        } else {
            mNeedLoadALL = isRefreshALL;
            stopRefreshData();
        }
    }

    /**
     * Copies quote fields onto each matching row; rows whose name or type value changed are
     * collected and sent to OptionalHelper.updateOptionals so the stored watch list follows the
     * quote source.
     */
    private void updateOptionalHq(@NonNull Map<String, UPMarketData> dataMap, boolean isRefreshALL) {
        List<OptionalStockData> dataList;
        if (isRefreshALL) {
            dataList = mAllOptionalList;
        } else {
            // A copy of the adapter list is edited and set back, so the adapter receives a new
            // list object; the rows inside are the same shared objects.
            dataList = new ArrayList<>(getDataList());
        }
        List<OptionalStock> needUpdateList = new ArrayList<>();
        if (dataList != null && !dataList.isEmpty()) {
            for (OptionalStockData data : dataList) {
                // Rows missing from the response keep their previous values apart from the
                // one-time local lookup below.
                UPMarketData marketData = dataMap.get(StockUtils.getStockKey(data.marketId, data.stockCode));
                if (marketData != null) {
                    if (!TextUtils.equals(data.stockName, marketData.symbol) || data.quantity != marketData.tradeCount) {
                        needUpdateList.add(data);
                    }
                    data.marketId = marketData.status;
                    data.stockCode = marketData.name;
                    data.stockName = marketData.symbol;
                    data.quantity = marketData.tradeCount;
                    data.intValue1 = marketData.suspendFlag;
                    data.groupType = marketData.status2;
                    data.openPrice = marketData.openPrice;
                    data.closePrice = marketData.highPrice;
                    data.highPrice = marketData.lowPrice;
                    data.lowPrice = marketData.preClose;
                    data.hidden = marketData.limitUp;
                    data.selected = marketData.halted;
                    data.sortIndex = marketData.volume;
                    data.doubleValue3 = marketData.changeRate2;
                    data.doubleValue4 = marketData.peRatio;
                    data.doubleValue5 = marketData.bidPrice;
                    data.boolValue1 = marketData.isEtf;
                    data.boolValue2 = marketData.isNew;
                    if (marketData.depthData != null) {
                        data.doubleValue1 = marketData.depthData.value1;
                        data.doubleValue2 = marketData.depthData.value2;
                        data.doubleValue6 = marketData.depthData.value3;
                        data.doubleValue7 = marketData.depthData.value4;
                        data.doubleValue8 = marketData.depthData.value5;
                        data.doubleValue9 = marketData.depthData.value6;
                    }
                    data.intValue2 = marketData.amount;
                } else {
                    // Rows without a quote fall back once to MarketApi.queryStock; boolValue3
                    // marks that the lookup succeeded so it is not repeated on every response.
                    if (!data.boolValue3) {
                        marketData = MarketApi.queryStock(getContext(), data.marketId, data.stockCode);
                        if (marketData != null) {
                            if (!TextUtils.equals(data.stockName, marketData.symbol)) {
                                needUpdateList.add(data);
                            }
                            data.stockName = marketData.symbol;
                            data.quantity = marketData.tradeCount;
                            data.intValue1 = marketData.suspendFlag;
                            data.groupType = marketData.status2;
                            data.sortIndex = marketData.volume;
                            data.boolValue3 = true;
                        }
                    }
                }
            }
        }
        // After a full pass the filtered view is rebuilt and the subscription narrows to the
        // visible rows, so all rows are quoted once and then only those on screen.
        if (isRefreshALL) {
            showStockByType(mStockType);
            startRefreshOptionalHq(false);
        } else {
            setDataList(dataList);
        }
        // Sent even when nothing changed, in which case the list is empty.
        OptionalHelper.updateOptionals(getContext(), needUpdateList);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.up_market_optional_sync_btn) {
            UPUser user = UserApi.getUser(getContext());
            if (user == null) {
                RouteUtils.gotoUserLoginActivity(getContext());
            }
            StatsManager.uiClick("1001003");
        } else if (view.getId() == R.id.up_market_btn_all_stock || view.getId() == R.id.up_market_btn_hs_stock
                || view.getId() == R.id.up_market_btn_hk_stock || view.getId() == R.id.up_market_btn_us_stock
                || view.getId() == R.id.up_market_btn_metal_stock || view.getId() == R.id.up_market_btn_futures_stock
                || view.getId() == R.id.up_market_btn_spot_stock || view.getId() == R.id.up_market_btn_fund_stock) {
            // The tag set in initPopupView is the filter index, so the title, adapter list, full
            // quote pass and highlight all use the same value before the popup is toggled closed.
            mStockType = (int) view.getTag();
            updateTypeTitle(mStockType);
            showStockByType(mStockType);
            startRefreshOptionalHq(true);
            setTypeViewsTextColor(mStockType);
            showStockTypePopupWindow(view);
        } else if (view.getId() == R.id.up_market_shade_view) {
            showStockTypePopupWindow(view);
        } else if (view.getId() == R.id.up_market_title_tv) {
            showStockTypePopupWindow(view);
        } else if (view.getId() == R.id.up_market_optional_bubble_del) {
            // The bubble actions use the row saved in showBubbleMenu and each logs its own stats
            // event.
            delOptionData(mBubbleOptionalData);
            StatsManager.uiClick("1001225");
        } else if (view.getId() == R.id.up_market_optional_bubble_stick) {
            stickOptionalData(mBubbleOptionalData);
            StatsManager.uiClick("1001226");
        } else if (view.getId() == R.id.up_market_optional_bubble_stare) {
            toAlarmSettingActivity(mBubbleOptionalData);
            StatsManager.uiClick("1001227");
        }
    }

    @Override
    public void onOptionalDataChange(List<OptionalStock> optionals) {
        List<OptionalStockData> dataList = new ArrayList<>();
        if (optionals != null) {
            for (OptionalStock optionalStock : optionals) {
                dataList.add(new OptionalStockData(optionalStock));
            }
        }
        Map<String, OptionalStockData> oldAllMap = new HashMap<>();
        if (mAllOptionalList != null) {
            for (OptionalStockData data : mAllOptionalList) {
                oldAllMap.put(StockUtils.getStockKey(data.marketId, data.stockCode), data);
            }
        }
        if (!dataList.isEmpty() && !oldAllMap.isEmpty()) {
            for (OptionalStockData data : dataList) {
                OptionalStockData oldData = oldAllMap.get(StockUtils.getStockKey(data.marketId, data.stockCode));
                if (oldData != null) {
                    data.marketId = oldData.marketId;
                    data.stockCode = oldData.stockCode;
                    data.stockName = oldData.stockName;
                    data.quantity = oldData.quantity;
                    data.intValue1 = oldData.intValue1;
                    data.groupType = oldData.groupType;
                    data.openPrice = oldData.openPrice;
                    data.closePrice = oldData.closePrice;
                    data.highPrice = oldData.highPrice;
                    data.lowPrice = oldData.lowPrice;
                    data.hidden = oldData.hidden;
                    data.selected = oldData.selected;
                    data.sortIndex = oldData.sortIndex;
                    data.boolValue3 = oldData.boolValue3;
                    data.doubleValue3 = oldData.doubleValue3;
                    data.doubleValue4 = oldData.doubleValue4;
                    data.doubleValue5 = oldData.doubleValue5;
                    data.boolValue1 = oldData.boolValue1;
                    data.boolValue2 = oldData.boolValue2;
                    data.doubleValue1 = oldData.doubleValue1;
                    data.doubleValue2 = oldData.doubleValue2;
                    data.doubleValue6 = oldData.doubleValue6;
                    data.doubleValue7 = oldData.doubleValue7;
                    data.doubleValue8 = oldData.doubleValue8;
                    data.doubleValue9 = oldData.doubleValue9;
                    data.intValue2 = oldData.intValue2;
                }
            }
        }
        // Compared before mAllOptionalList is replaced; for example, going from 10 rows to 11
        // counts as a size change.
        boolean isDataSizeChanged = dataList.size() != (mAllOptionalList == null ? 0 : mAllOptionalList.size());
        mAllOptionalList = dataList;
        // While started, the list is filtered and a full quote pass starts now; otherwise both are
        // deferred through the flags for startRefreshData.
        if (isStarted()) {
            checkOptionalMerge();
            updateSyncOptionalBtn();
            showStockByType(mStockType);
            startRefreshOptionalHq(true);
        } else {
            mDataChanged = true;
            mNeedLoadALL = true;
        }
        // Recommendations reload when the size changed, unless the change came from adding a
        // recommended stock while started; a deferred change reloads them regardless of that flag.
        if ((!sClickRecommendAdd && isDataSizeChanged) || (mDataChanged && isDataSizeChanged)) {
            mRecommends.clear();
            requestRecommendData(false);
            sClickRecommendAdd = false;
        }
        requestAd();
        hidePullToRefreshView();
    }

    /**
     * Resets the filter to all stocks; the view updates run now if started, or are deferred
     * through mLoginChanged, and a logged-out user loses the recommendation strip at once.
     */
    public void onLoginChanged() {
        mStockType = 0;
        if (isStarted()) {
            mLoginChanged = false;
            updateSyncOptionalBtn();
            updateTypeTitle(mStockType);
            showStockByType(mStockType);
            setTypeViewsTextColor(mStockType);
        } else {
            mLoginChanged = true;
        }
        boolean isLogin = isLogin();
        if (!isLogin) {
            hideRecommendView();
        }
    }

    private void updateSyncOptionalBtn() {
        // The sync button shows only when there are rows and no user, inviting a guest to log in
        // so the list can sync.
        boolean isShow = (mAllOptionalList != null && !mAllOptionalList.isEmpty())
                && UserApi.getUser(getContext()) == null;
        mSyncOptionalBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hidePullToRefreshView() {
        super.hidePullToRefreshView();
        if (mPullToRefreshEmptyView != null) {
            mPullToRefreshEmptyView.onRefreshComplete();
        }
    }

    /**
     * Type values 0 to 7 match the popup button tags; any other value leaves the title text
     * unchanged.
     */
    private void updateTypeTitle(int type) {
        View titleView = getTitleViewAt(TAG_OPTIONAL);
        if (titleView == null) {
            return;
        }
        TextView leftContent = (TextView) titleView.findViewById(R.id.up_market_title_tv);
        if (type == 0) {
            leftContent.setText(R.string.up_market_optional_all_stock);
        } else if (type == 1) {
            leftContent.setText(R.string.up_market_optional_hs_stock);
        } else if (type == 2) {
            leftContent.setText(R.string.up_market_optional_hk_stock);
        } else if (type == 3) {
            leftContent.setText(R.string.up_market_optional_us_stock);
        }else if (type == 4) {
            leftContent.setText(R.string.up_market_optional_index_stock);
        } else if (type == 5) {
            leftContent.setText(R.string.up_market_optional_futures_stock);
        } else if (type == 6) {
            leftContent.setText(R.string.up_market_optional_spot_stock);
        } else if (type == 7) {
            leftContent.setText(R.string.up_market_optional_fund_stock);
        }
    }

    @Override
    public View onCreateTitleView(int index, String title) {
        if (index == TAG_OPTIONAL) {
            // The first title column becomes the filter selector; the app type checked below shows
            // a fixed title with no selector and no click handler.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.up_market_optional_fixed_title_view, null);
            TextView nameTv = (TextView) view.findViewById(R.id.up_market_title_tv);
            ImageView tagIv = (ImageView) view.findViewById(R.id.up_market_title_tag);
            nameTv.setText(title);
            if (AppConfig.isUTGOrUTeachApp(getContext())) {
                tagIv.setVisibility(View.INVISIBLE);
                nameTv.setText(R.string.up_market_title_name);
            } else {
                nameTv.setText(R.string.up_market_optional_all_stock);
                nameTv.setOnClickListener(this);
                tagIv.setVisibility(View.VISIBLE);
            }
            return view;
        }
        return super.onCreateTitleView(index, title);
    }

    /**
     * Filters the full list into the adapter and broadcasts the resulting status so listeners see
     * whether the list is empty or sorted.
     */
    private void showStockByType(int type) {
        List<OptionalStockData> data = getOptionalListByType(type);
        setDataList(data);
        broadcastStatus();
    }

    /**
     * Returns null, not an empty list, when there is no watch list; otherwise keeps rows whose
     * type value passes StockOptionalChecker for the chosen filter, keeping stored order.
     */
    private List<OptionalStockData> getOptionalListByType(int type) {
        if (mAllOptionalList == null || mAllOptionalList.isEmpty()) {
            return null;
        }
        List<OptionalStockData> data = new ArrayList<>();
        for (int i = 0; i < mAllOptionalList.size(); i++) {
            OptionalStockData stockData = mAllOptionalList.get(i);
            boolean valid = StockOptionalChecker.checkStockOptionalType(type, stockData.quantity);
            if (valid) {
                data.add(stockData);
            }
        }
        return data;
    }

    /**
     * Builds the filter popup once and then toggles it: a tap while it shows closes it, otherwise
     * it opens under the anchor with the current filter highlighted.
     */
    private void showStockTypePopupWindow(View anchor) {
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.up_market_optional_pop_layout, (ViewGroup) mRootView, false);
            initPopupView(view);
            mPopupWindow = new FocusPopupWindow(view, -1, -1);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.UPMarketPopupWindowAnimStyle);
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(anchor);
            setTypeViewsTextColor(mStockType);
        }
    }

    private void initPopupView(View view) {
        TextView allView = (TextView) view.findViewById(R.id.up_market_btn_all_stock);
        TextView hsView = (TextView) view.findViewById(R.id.up_market_btn_hs_stock);
        TextView hkView = (TextView) view.findViewById(R.id.up_market_btn_hk_stock);
        TextView usView = (TextView) view.findViewById(R.id.up_market_btn_us_stock);
        TextView metalView = (TextView) view.findViewById(R.id.up_market_btn_metal_stock);
        TextView futuresStockView = (TextView) view.findViewById(R.id.up_market_btn_futures_stock);
        TextView spotStockView = (TextView) view.findViewById(R.id.up_market_btn_spot_stock);
        TextView fundStockView = (TextView) view.findViewById(R.id.up_market_btn_fund_stock);
        View shadeView = view.findViewById(R.id.up_market_shade_view);
        // Array order sets each button's tag and thus its filter index, so it must match the type
        // values in updateTypeTitle and StockOptionalChecker.
        mTypeViews = new TextView[]{allView, hsView, hkView, usView, metalView, futuresStockView,spotStockView,fundStockView};
        for (int i = 0; i < mTypeViews.length; i++) {
            mTypeViews[i].setTag(i);
            mTypeViews[i].setOnClickListener(this);
        }
        shadeView.setOnClickListener(this);
    }

    /**
     * Marks only the button at the given index as selected; it does nothing before the popup is
     * first built.
     */
    private void setTypeViewsTextColor(int type) {
        if (mTypeViews != null && mTypeViews.length > 0) {
            for (int i = 0; i < mTypeViews.length; i++) {
                mTypeViews[i].setSelected(i == type);
            }
        }
    }

    @Override
    protected void showRecycleView() {
        if (mPullToRefreshEmptyView != null) {
            mPullToRefreshEmptyView.setVisibility(View.GONE);
            if (mEmptyView != null) {
                mEmptyView.stopRefreshMarketData();
            }
        }
        setListViewVisibility(View.VISIBLE);
    }

    @Override
    protected void showEmptyView() {
        // The empty view is used only for the all-stocks filter; an empty result under another
        // filter leaves the list as it is.
        if (mRootView == null) {
            return;
        }
        if (mStockType != 0) {
            return;
        }
        if (mPullToRefreshEmptyView == null) {
            // The stub is inflated once and removed from the hierarchy, so later calls reuse
            // mPullToRefreshEmptyView instead of finding the stub.
            ViewStub optionalEmptyStub = (ViewStub) mRootView.findViewById(R.id.up_market_empty_view_stub);
            if (optionalEmptyStub != null) {
                mPullToRefreshEmptyView = (UPPullToRefreshScrollView) optionalEmptyStub.inflate();
            }
        }
        if (mPullToRefreshEmptyView != null) {
            // The same refresh listener is set so pulling the empty view follows the same refresh
            // path as the list.
            mPullToRefreshEmptyView.setOnRefreshListener(this);
            mEmptyView = (MarketOptionalEmptyView) mPullToRefreshEmptyView.findViewById(R.id.up_market_empty_view);
            mPullToRefreshEmptyView.setVisibility(View.VISIBLE);
            setListViewVisibility(View.GONE);
        }
        if (mEmptyView != null) {
            mEmptyView.requestSuggestStock();
        }
    }

    /**
     * Sends the list status as a local broadcast: no rows, sorted, or editable in stored order.
     */
    private void broadcastStatus() {
        int status;
        if (mAllOptionalList == null || mAllOptionalList.isEmpty()) {
            status = STATUS_NO_OPTIONAL;
        } else if (mSortType != 0) {
            status = STATUS_RESTORE_ORDER;
        } else {
            status = STATUS_EDIT;
        }
        Intent intent = new Intent(MarketOptionalFragment.ACTION_OPTION_IS_SORTED);
        intent.putExtra(MarketOptionalFragment.STATUS_KEY, status);
        sendLocalBroadcast(getContext(), intent);
    }

    @Override
    protected void showErrorView() {

    }

    @Override
    protected void showLoadingView() {

    }

    @Override
    public String[] getListTitles() {
        // Column titles come from a resource array; their positions match the column indexes used
        // in updateView, sortData and getTitleLayoutParams.
        return getResources().getStringArray(R.array.up_market_option_all_titles);
    }

    @Override
    public int getDefaultSortColumnIndex() {
        // Returning -1 means no column is sorted at first.
        return -1;
    }

    @Override
    public int sortType(int newSortColumnIndex, int oldSortColumnIndex, int sortType) {
        if (newSortColumnIndex == oldSortColumnIndex) {
            if (sortType == 2) {
                return 1;
            } else if (sortType == 1) {
                return 0;
            } else if (sortType != 0) {
                return sortType;
            }
        }
        return 2;
    }

    @Override
    public void updateView(View view, int columnIndex, OptionalStockData data) {
        Context context = getContext();
        TextView tv = (TextView) view;
        boolean isHSMarket = StockUtils.isHSMarket(data.marketId);
        boolean isStockInfoInvalid = data.sortIndex == 100
                || data.sortIndex == 101
                || data.sortIndex == 3
                || data.sortIndex == 102;
        boolean isValid = !isStockInfoInvalid;
        switch (columnIndex) {
            case 1:
                // Column 1 still shows the open price when sortIndex is 3, unlike the other
                // invalid values.
                String open = (isValid || data.sortIndex == 3) ? FormatUtil.toString(data.openPrice, data.groupType) : "--";
                tv.setText(open);
                tv.setTextColor(PriceColors.getTextColor(context, data.closePrice));
                updateTextSize(tv);
                break;
            case 2:
                // Column 2 shows a trade-status string for each invalid value instead of the
                // change ratio.
                if (data.sortIndex == 3) {
                    tv.setText(R.string.up_market_stock_trade_status_stopped);
                } else if (data.sortIndex == 100) {
                    tv.setText(R.string.up_market_stock_trade_status_exited);
                } else if (data.sortIndex == 101) {
                    tv.setText(R.string.up_market_stock_trade_status_suspended);
                } else if (data.sortIndex == 102) {
                    tv.setText(R.string.up_market_stock_trade_status_upcoming);
                } else {
                    String high = StockFormatUtils.getValidChangeRatio(data.highPrice, data.closePrice);
                    tv.setText(high);
                }
                tv.setTextColor(PriceColors.getTextColor(context, data.closePrice));
                updateTextSize(tv);
                break;
            case 3:
                String close = isValid ? FormatUtil.toString(data.closePrice, data.groupType, true) : "--";
                tv.setText(close);
                tv.setTextColor(PriceColors.getTextColor(context, data.closePrice));
                updateTextSize(tv);
                break;
            case 4:
                tv.setTextColor(PriceColors.getTextColor(context, data.doubleValue1));
                String circulateMarketValue = (isValid && isHSMarket) ? FormatUtil.toStringWithUnit(data.doubleValue1) : "--";
                tv.setText(circulateMarketValue);
                break;
            case 5:
                tv.setTextColor(PriceColors.getTextColor(context, data.doubleValue2));
                String outerMarketRatio = (isValid && isHSMarket) ? FormatUtil.toStringWithPercent(data.doubleValue2, true) : "--";
                tv.setText(outerMarketRatio);
                break;
            case 6:
                String turnoverRate = isValid ? FormatUtil.toStringWithPercent(data.doubleValue3) : "--";
                tv.setText(turnoverRate);
                tv.setTextColor(PriceColors.getTextColor(context, data.doubleValue3));
                break;
            case 7:
                if (isValid) {
                    tv.setText(FormatUtil.toStringWithPercent(data.doubleValue4, false));
                    tv.setTextColor(getResources().getColor(R.color.up_common_primary_color));
                } else {
                    tv.setText("--");
                    tv.setTextColor(PriceColors.getEqualColor(context));
                }
                break;
            case 8:
                if (isValid && isHSMarket) {
                    // A negative value shows the loss text instead of a number.
                    tv.setText(data.doubleValue5 < 0 ? getResources().getString(R.string.up_market_stock_pe_ratio_loss) : FormatUtil.toString(data.doubleValue5, 2));
                    tv.setTextColor(getResources().getColor(R.color.up_common_primary_color));
                } else {
                    tv.setText("--");
                    tv.setTextColor(PriceColors.getEqualColor(context));
                }
                break;
            case 9:
                tv.setTextColor(PriceColors.getTextColor(context, data.doubleValue6));
                String commVol = (isValid && isHSMarket) ? FormatUtil.toStringWithUnit(data.doubleValue6) : "--";
                tv.setText(commVol);
                break;
            case 10:
                tv.setTextColor(PriceColors.getTextColor(context, data.doubleValue7));
                String changeSpeed = (isValid && isHSMarket) ? FormatUtil.toStringWithPercent(data.doubleValue7, true) : "--";
                tv.setText(changeSpeed);
                break;
            case 11:
                tv.setTextColor(PriceColors.getTextColor(context, data.doubleValue8));
                String entrustDiff = (isValid && isHSMarket) ? FormatUtil.toStringWithUnit(data.doubleValue8) : "--";
                tv.setText(entrustDiff);
                break;
            case 12:
                tv.setTextColor(PriceColors.getTextColor(context, data.doubleValue9));
                String entrustRatio = (isValid && isHSMarket) ? FormatUtil.toStringWithPercent(data.doubleValue9, true) : "--";
                tv.setText(entrustRatio);
                break;
        }
    }

    @Override
    public View onCreateFixedView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.up_market_optional_fixed_name_tag_view, parent, false);
        view.setLayoutParams(getTitleLayoutParams(0));
        return view;
    }

    @Override
    public void onBindFixedView(View itemView, OptionalStockData data) {
        super.onBindFixedView(itemView, data);
        if (data == null) {
            return;
        }
        TextView tv = (TextView) itemView.findViewById(R.id.up_market_type);
        ImageView kcbIcon = (ImageView) itemView.findViewById(R.id.up_market_label_kcb);
        ImageView cdrIcon = (ImageView) itemView.findViewById(R.id.up_market_label_cdr);
        ImageView gdrIcon = (ImageView) itemView.findViewById(R.id.up_market_label_gdr);
        String str = StockUtils.getStockOptionalTypeStr(data.quantity);
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
            tv.setBackgroundColor(StockUtils.getStockOptionalTypeColor(getContext(), data.quantity));
        }
        kcbIcon.setVisibility(BoardUtils.isKCB(data.intValue1) ? View.VISIBLE : View.GONE);
        cdrIcon.setVisibility(data.boolValue1 ? View.VISIBLE : View.GONE);
        gdrIcon.setVisibility(data.boolValue2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateFixedView(TextView nameTv, TextView codeTv, OptionalStockData data) {
        nameTv.setText(data.stockName);
        codeTv.setText(data.stockCode);
        // Puts a tag drawable chosen from intValue2 at the right end of the code text.
        codeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getStockTagDrawable(getContext(), data.intValue2), null);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int columnIndex) {
        float widthPercent = 0.3f;
        switch (columnIndex) {
            case 0:
                widthPercent = 0.365f;
                break;
            case 1:
            case 3:
            case 6:
            case 7:
                widthPercent = 0.22f;
                break;
            case 2:
            case 8:
                widthPercent = 0.25f;
                break;
            case 4:
            case 5:
            case 9:
            case 11:
                widthPercent = 0.3f;
                break;
            case 10:
            case 12:
                widthPercent = 0.24f;
                break;
        }
        return new ViewGroup.LayoutParams((int) (ScreenUtil.getScreenWidth(getContext()) * widthPercent), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onSortDataChanged() {
        startRefreshOptionalHq(true);
    }

    @Override
    public void sortData(List<OptionalStockData> dataList, final int sortColumnIndex, final int sortType) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        Collections.sort(dataList, new Comparator<OptionalStockData>() {
            @Override
            public int compare(OptionalStockData data1, OptionalStockData data2) {
                if (sortType == 0) {
                    return UPUniquePositionJNI.comparePosition(data1.position, data2.position);
                }
                int result = 0;
                switch (sortColumnIndex) {
                    case 1:
                        result = DoubleUtil.compare(data1.openPrice, data2.openPrice);
                        break;
                    case 2:
                        result = DoubleUtil.compare(data1.highPrice, data2.highPrice);
                        break;
                    case 3:
                        result = DoubleUtil.compare(data1.closePrice, data2.closePrice);
                        break;
                    case 4:
                        result = DoubleUtil.compare(data1.doubleValue1, data2.doubleValue1);
                        break;
                    case 5:
                        result = DoubleUtil.compare(data1.doubleValue2, data2.doubleValue2);
                        break;
                    case 6:
                        result = DoubleUtil.compare(data1.doubleValue3, data2.doubleValue3);
                        break;
                    case 7:
                        result = DoubleUtil.compare(data1.doubleValue4, data2.doubleValue4);
                        break;
                    case 8:
                        result = DoubleUtil.compare(data1.doubleValue5, data2.doubleValue5);
                        break;
                    case 9:
                        result = DoubleUtil.compare(data1.doubleValue6, data2.doubleValue6);
                        break;
                    case 10:
                        result = DoubleUtil.compare(data1.doubleValue7, data2.doubleValue7);
                        break;
                    case 11:
                        result = DoubleUtil.compare(data1.doubleValue8, data2.doubleValue8);
                        break;
                    case 12:
                        result = DoubleUtil.compare(data1.doubleValue9, data2.doubleValue9);
                        break;
                }
                return sortType == 1 ? result : -result;
            }
        });
        // Broadcast after sorting so listeners learn whether the list is now sorted.
        broadcastStatus();
    }

    @Override
    public void updateMarketData(OptionalStockData data, UPMarketData marketData) {
        marketData.status = data.marketId;
        marketData.name = data.stockCode;
        marketData.symbol = data.stockName;
        marketData.tradeCount = data.quantity;
        marketData.suspendFlag = data.intValue1;
        marketData.status2 = data.groupType;
        marketData.limitUp = data.hidden;
        marketData.halted = data.selected;
    }

    private void requestAd() {
        // Hides the ad when there are no rows and skips the request with no user; the callback is
        // wrapped in a SoftReference.
        if (mTextAdView == null) {
            return;
        }
        if (mAllOptionalList == null || mAllOptionalList.isEmpty()) {
            mTextAdView.setVisibility(View.GONE);
            return;
        }
        Context context = getContext();
        UPUser user = UserApi.getUser(context);
        if (user == null) {
            return;
        }
        AdManager.getInstance(context).request(AdManager.AD_POSITION_OPTIONAL, false, new SoftReference<AdCallback>(mADCallback));
    }

    private AdCallback mADCallback = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse data) {
            // The answer is asynchronous, so it is dropped if the fragment is detached.
            if (!isAdded()) {
                return;
            }
            if (!success || data == null) {
                return;
            }
            UPADMaterial material = null;
            List<UPADMaterial> list = data.materials;
            // Only the first material is used.
            if (!list.isEmpty()) {
                material = list.get(0);
            }
            Context context = getContext();
            boolean isShow = material != null;
            if (isShow) {
                UPADMaterial mat = AdStorage.getMaterial(context, material.position);
                if (mat != null) {
                    // An ad the user closed within the last four hours is suppressed if its id,
                    // content and url are unchanged; for example, one closed two hours ago stays
                    // hidden, while one closed five hours ago shows again.
                    long hours = System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS * 4;
                    if (mat.showTime >= hours) {
                        isShow = !(TextUtils.equals(mat.id, material.id) && TextUtils.equals(mat.content, material.content) && TextUtils.equals(mat.url, material.url));
                    }
                }
            }
            View view = mTextAdView;
            if (!isShow) {
                view.setVisibility(View.GONE);
            } else {
                TextView tv = (TextView) view.findViewById(R.id.up_common_text_ad_tv);
                View del = view.findViewById(R.id.up_common_text_ad_close);
                String content = material.content;
                tv.setText(TextUtils.isEmpty(content) ? "-" : content);
                // Exposure is reported when the ad is put on screen.
                AdManager.getInstance(context).exposure(material);

                // The material is stored as the view tag so the click listener can act on it.
                tv.setTag(material);
                tv.setOnClickListener(mADClickListener);
                del.setTag(material);
                del.setOnClickListener(mADClickListener);
                view.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnClickListener mADClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Context context = getContext();
            int id = view.getId();
            UPADMaterial material = (UPADMaterial) view.getTag();
            if (id == R.id.up_common_text_ad_close) {
                if (material != null) {
                    // Recording the close time lets the ad callback suppress the same material for
                    // four hours.
                    material.showTime = System.currentTimeMillis();
                    AdStorage.setMaterial(context, material);
                }
                mTextAdView.setVisibility(View.GONE);

                StatsManager.uiClick("1001204");
            } else if (id == R.id.up_common_text_ad_tv) {
                if (material != null) {
                    UrlNavigator.navigate(context, material.url);
                    AdManager.getInstance(context).click(material);
                }
                StatsManager.uiClick("1001203");
            }
        }
    };

    private boolean isLogin() {
        // Logged in means a user exists and has a non-empty token.
        UPUser user = UserApi.getUser(getContext());
        return user != null && !TextUtils.isEmpty(user.token);
    }

    /**
     * Shows the strip and lifts the list's bottom margin to leave room for it; quotes for the
     * strip start only when it is expanded.
     */
    private void showRecommendView() {
        if (AppConfig.isUTGOrUTeachApp(getContext())) {
            return;
        }
        if (mRecommendView == null || mListView == null) {
            return;
        }
        mRecommendView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.up_market_optional_list_margin_recommend);
        mListView.setLayoutParams(params);
        if (sExpandRecommend) {
            startRefRecommendMarket();
        }
    }

    /**
     * Whether the strip is expanded; while false, the channel 9 subscription is stopped after its
     * first answer.
     */
    private boolean sExpandRecommend;

    /**
     * Hides the strip and clears the list's bottom margin.
     */
    private void hideRecommendView() {
        if (mRecommendView == null || mListView == null) {
            return;
        }
        mRecommendView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
        params.bottomMargin = 0;
        mListView.setLayoutParams(params);
    }

    /**
     * Requires a logged-in user, network and a non-empty watch list; with isExchange set, an empty
     * result keeps the current strip instead of hiding it.
     */
    private void requestRecommendData(boolean isExchange) {
        if (AppConfig.isUTGOrUTeachApp(getContext())) {
            return;
        }
        if (!isLogin() || !NetworkUtil.isNetworkAvailable(getContext()) || mAllOptionalList == null || mAllOptionalList.isEmpty()) {
            hideRecommendView();
            return;
        }
        // Current recommendations are passed along with the wanted count of MAX_SIZE.
        List<IndexQuote> recommend = StockRecommendManager.getInstance(getContext()).getStocks(mRecommends, MAX_SIZE);
        int size = recommend == null ? 0 : recommend.size();
        if (recommend == null || size <= 0) {
            if (isExchange) {
                return;
            }
            hideRecommendView();
        } else {
            // On first entry the strip shows only with exactly MAX_SIZE stocks; for example, 2
            // results hide it and leave sFirstEnter set, so a later full result can still show it.
            if (sFirstEnter) {
                if (size == MAX_SIZE) {
                    mRecommends = recommend;
                    mRecommendView.setData(recommend);
                    showRecommendView();
                    sFirstEnter = false;
                } else {
                    hideRecommendView();
                }
            } else {
                mRecommends = recommend;
                mRecommendView.setData(recommend);
                showRecommendView();
            }
        }
    }

    /**
     * Subscribes channel 9 to the strip's stocks while started, creating the monitor if needed.
     */
    private void startRefRecommendMarket() {
        if (mRecommends == null || mRecommends.isEmpty()) {
            return;
        }
        if (!isStarted()) {
            return;
        }
        if (mMonitor == null) {
            mMonitor = new MarketMonitor(getContext());
        }
        StockQuery query = new StockQuery();
        for (IndexQuote quote : mRecommends) {
            query.add(quote.market, quote.code);
        }
        mMonitor.startMonitorStockHq(9, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult data) {
                if (data.isSuccessful()) {
                    if (mRecommendView != null) {
                        List<UPMarketData> dataList = data.getDataList();
                        mRecommendView.updateChange(dataList);
                    }
                }
                // When the strip is collapsed the subscription stops after one answer, giving a
                // single snapshot.
                if (!sExpandRecommend) {
                    stopRefRecommendMarket();
                }
            }
        });
    }

    private void stopRefRecommendMarket() {
        if (mMonitor != null) {
            mMonitor.stopMonitor(9);
        }
    }

    @Override
    public void exchange() {
        boolean connected = NetworkUtil.isNetworkAvailable(getContext());
        if (!connected) {
            ToastUtil.makeText(getContext(), getString(R.string.up_common_network_error_toast), Toast.LENGTH_SHORT).show();
        } else {
            StatsManager.uiClick("1001206");
            requestRecommendData(true);
        }
    }

    @Override
    public void addOptional(final TextView addButton, final IndexQuote stock) {
        if (stock == null) {
            return;
        }
        // Set before the call so the watch-list change it causes does not reload the strip in
        // onOptionalDataChange.
        sClickRecommendAdd = true;
        OptionalHelper.addOptional(getContext(), stock.market, stock.code, stock.name, new OptionalCallbacks.OptionalOperatedCallback() {
            @Override
            public void onOptionalOperated(int code) {
                int id = R.string.up_market_optional_add_success;
                // 0 marks the button added and animates the item out; -1 and -2 show failure
                // toasts; any other code opens the login dialog without a toast.
                if (code == 0) {
                    addButton.setText(getContext().getString(R.string.up_market_search_added));
                    addButton.setBackgroundResource(R.drawable.up_market_search_added_bg_shape);
                    addOptionalCover((int) addButton.getTag(), stock);
                } else if (code == -1) {
                    id = R.string.up_market_optional_add_failed;
                } else if (code == -2) {
                    id = R.string.up_market_optional_add_more_than_limit;
                } else {
                    AddOptionalLoginDialog.checkAndShow(getContext());
                    return;
                }
                ToastUtil.makeText(getContext(), id, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the fade-out on the item and runs CoverRunnable after 200 ms; removing pending
     * callbacks first means fast taps leave only the last item pending.
     */
    private void addOptionalCover(int position, IndexQuote stock) {
        Animation cover = AnimationUtils.loadAnimation(getContext(), R.anim.up_market_hot_out_by_alpha);
        View view = mRecommendView.getItemView(position);
        if (view != null) {
            view.setAnimation(cover);
        }
        mCoverRunnable.setCoverItem(position, stock);
        mUIHandler.removeCallbacks(mCoverRunnable);
        mUIHandler.postDelayed(mCoverRunnable, 200L);
    }

    /**
     * Replaces an added recommendation: removes it from the strip, appends one new stock if
     * available and animates the items from that position onward into place.
     */
    private class CoverRunnable implements Runnable {
        int position;
        IndexQuote stock;

        void setCoverItem(int position, IndexQuote stock) {
            this.position = position;
            this.stock = stock;
        }

        @Override
        public void run() {
            // The replacement is asked for while the added stock is still in mRecommends.
            List<IndexQuote> result = StockRecommendManager.getInstance(getContext()).getStocks(mRecommends, 1);
            mRecommends.remove(stock);
            mRecommendView.removeItem(position);
            if (result != null && !result.isEmpty()) {
                mRecommends.add(result.get(0));
                mRecommendView.addItem(result.get(0));
                // The subscription is rebuilt so the new stock gets quotes.
                startRefRecommendMarket();
            }
            Animation into = AnimationUtils.loadAnimation(getContext(), R.anim.up_market_recommend_in_from_bottom);
            View first = mRecommendView.getItemView(0);
            View second = mRecommendView.getItemView(1);
            View third = mRecommendView.getItemView(2);
            // Items at and after the removed position are animated, since those are the ones that
            // moved.
            if (position == 0 && first != null && second != null && third != null) {
                first.setAnimation(into);
                second.setAnimation(into);
                third.setAnimation(into);
            } else if (position == 1 && second != null && third != null) {
                second.setAnimation(into);
                third.setAnimation(into);
            } else if (position == 2 && third != null) {
                third.setAnimation(into);
            }
        }
    }

    @Override
    public void goMore() {
        // Opens the hot-stock page with the current recommendations.
        StockRecommendManager.gotoHotPage(getContext(), mRecommends);
    }

    public void collapseRecommendView() {
        mRecommendView.checkIfNeedCollapse();
    }

    @Override
    public void isExpand(boolean isExpand) {
        sExpandRecommend = isExpand;
        if (mCallback != null) {
            mCallback.onExpand(isExpand);
        }
        if (isExpand) {
            startRefRecommendMarket();
        } else {
            stopRefRecommendMarket();
        }
    }

    @Override
    public void goStock(IndexQuote stock) {
        if (stock == null) {
            return;
        }
        UPMarketData data = new UPMarketData();
        data.status = stock.market;
        data.name = stock.code;
        MarketNavigator.startStockActivity(getContext(), data);
    }

    @Override
    public void onItemLongClick(View itemView, List<OptionalStockData> dataList, int position) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        showBubbleMenu(itemView, dataList.get(position));
        StatsManager.uiClick("1001224");
    }

    /**
     * Builds the menu once, not focusable so the list keeps touch focus; a long press while it
     * shows closes it.
     */
    private void showBubbleMenu(View anchor, OptionalStockData data) {
        if (mBubbleMenu == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.up_market_optional_bubble_pop_view, (ViewGroup) anchor, false);
            view.findViewById(R.id.up_market_optional_bubble_del).setOnClickListener(this);
            view.findViewById(R.id.up_market_optional_bubble_stick).setOnClickListener(this);
            view.findViewById(R.id.up_market_optional_bubble_stare).setOnClickListener(this);
            mBubbleMenu = new FocusPopupWindow(view, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mBubbleMenu.setBackgroundDrawable(new BitmapDrawable());
            mBubbleMenu.setFocusable(false);
            mBubbleMenu.setOutsideTouchable(true);
            mBubbleMenu.setAnimationStyle(R.style.UPMarketPopupWindowAnimStyle);
        }
        if (mBubbleMenu.isShowing()) {
            mBubbleMenu.dismiss();
        } else {
            mBubbleOptionalData = data;
            View setAlarmView = mBubbleMenu.getContentView().findViewById(R.id.up_market_optional_bubble_stare_layout);
            // The alarm option is shown only for HS A-share stocks and HS indexes.
            boolean isABoard = StockUtils.isHSA(data.quantity);
            if (isABoard || StockUtils.isHSIndex(data.marketId, data.quantity)) {
                setAlarmView.setVisibility(View.VISIBLE);
            } else {
                setAlarmView.setVisibility(View.GONE);
            }
            int marginLeft = getResources().getDimensionPixelOffset(R.dimen.up_market_optional_bubble_pop_margin_left);
            int marginTopOffset = getResources().getDimensionPixelOffset(R.dimen.up_market_optional_bubble_pop_margin_top_offset);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Placed at a fixed left margin, one row height above the row's top edge plus an
            // offset, so it sits above the pressed row.
            mBubbleMenu.showAtLocation(anchor, Gravity.NO_GRAVITY, marginLeft, location[1] - anchor.getMeasuredHeight() + marginTopOffset);
        }
    }

    private void dismissBubbleMenu() {
        if (mBubbleMenu != null && mBubbleMenu.isShowing()) {
            mBubbleMenu.dismiss();
        }
    }

    /**
     * Only the failure is reported here; the row is not removed from the local lists by this
     * method.
     */
    private void delOptionData(final OptionalStockData data) {
        dismissBubbleMenu();
        OptionalHelper.removeOptional(getContext(), data.marketId, data.stockCode, new OptionalCallbacks.OptionalOperatedCallback() {
            @Override
            public void onOptionalOperated(int code) {
                if (code == -1) {
                    ToastUtil.makeText(getContext(), R.string.up_market_optional_remove_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Pins a row by giving it a position before the current top and moving it to index 0 of the
     * adapter list, then saving the new position through OptionalHelper.
     */
    private void stickOptionalData(final OptionalStockData data) {
        dismissBubbleMenu();
        UPUser user = UserApi.getUser(getContext());
        String userId = user != null ? user.getUid() : "";
        // The top position comes from the full list when it has rows, so pinning under a filter
        // still places the row ahead of every stock.
        String topPosition = getDataList().get(0).position;
        if (mAllOptionalList != null && mAllOptionalList.size() > 0) {
            topPosition = mAllOptionalList.get(0).position;
        }
        getDataList().remove(data);
        // The suffix is built from market, group, code and user id, with an empty user id for
        // guests.
        String newPostion = UPUniquePositionJNI.getBeforePosition(topPosition, SuffixBuilder.getSuffix("" + data.marketId, "" + data.groupId, data.stockCode, userId));
        data.position = newPostion;
        List<OptionalStock> list = new ArrayList<OptionalStock>() {
            {
                add(data);
            }
        };
        OptionalHelper.updateOptionals(getContext(), list);
        getDataList().add(0, data);
        mListView.notifyDataSetChanged();
    }

    /**
     * Needs a logged-in user; copies the row's identity and price fields into alarm data and opens
     * the alarm settings screen.
     */
    private void toAlarmSettingActivity(OptionalStockData data) {
        dismissBubbleMenu();
        UPUser user = UserApi.getUser(getContext());
        if (user == null) {
            RouteUtils.gotoUserLoginActivity(getContext());
            return;
        }
        MarketAlarmData alarmData = new MarketAlarmData();
        alarmData.market = data.marketId;
        alarmData.code = data.stockCode;
        alarmData.name = data.stockName;
        alarmData.price = data.openPrice;
        alarmData.changeValue = data.highPrice;
        alarmData.changePercent = data.closePrice;
        alarmData.status = data.quantity;
        alarmData.flag = data.groupType;
        Intent intent = new Intent(getContext(), MarketAlarmSettingsActivity.class);
        intent.putExtra("data", alarmData);
        getContext().startActivity(intent);
    }
}
