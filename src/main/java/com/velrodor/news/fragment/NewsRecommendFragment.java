/*
 * Shows a pull-to-refresh list of recommended news for the current user id. Pages are loaded
 * through NewsFacade.getRecommendList, and each item's stock quotes are then filled in through
 * MarketApi before the adapter redraws. On each resume, startRefreshData chooses between a full
 * reload, a reset for a changed user, or only refreshing the visible hot-stock row.
 * getRecommendList allows one request at a time through mRequesting. A single top tips bar is
 * shared by an add-to-watchlist ad and a stock-dynamic notice; mTipsShowType tracks which one is
 * up, and flags defer both while the fragment is hidden.
 */
package com.velrodor.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.format.DateUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.pulltorefresh.constant.RefreshState;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.ad.AdController;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.share.SharePopup;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.news.R;
import com.velrodor.news.adapter.NewsRecommListAdapter;
import com.velrodor.news.config.NewsConfig;
import com.velrodor.news.recomm.RecommHotStockViewHolder;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.RecommendRequest;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.model.DynamicItem;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.news.model.StockItem;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.OptionalStock;
import com.velrodor.sdk.user.entity.UPUser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐资讯Fragment
 */
public class NewsRecommendFragment extends NewsBaseFragment implements Handler.Callback,
        View.OnClickListener, NewsRecommListAdapter.NewsRecommCallback, OptionalCallbacks.OptionalChangeCallback {

    /**
     * Local broadcast action this fragment registers for in onCreate; receiving it triggers a
     * check for new stock-dynamic data.
     */
    public static final String ACTION_OPTIONAL_DYNAMIC_UPDATE = "ACTION_OPTIONAL_DYNAMIC_UPDATE";

    /**
     * Handler message codes for the floating count banner: show starts the fade-in animation, hide
     * removes the banner.
     */
    private final static int MSG_HIDE_FLOAT_LAYOUT = 0;
    private final static int MSG_SHOW_FLOAT_LAYOUT = 1;

    /**
     * Values for mTipsShowType, which is 0 while the tips bar shows nothing.
     */
    private final static int TIPS_SHOW_AD = 1;
    private final static int TIPS_SHOW_DYNAMIC = 2;

    protected TextView mFloatView;
    /**
     * Pixel height the banner slides down from, so it starts its animation fully above its resting
     * place.
     */
    protected int mFloatViewMarginTop;

    protected NewsRecommListAdapter mAdapter;

    private View mLoadingView;
    private TextView mTopTipsTextView;
    private View mTopTipsView;
    private UPEmptyView mEmptyView;
    private UPPullToRefreshRecyclerView mRefreshView;

    /**
     * Banner version from the last response, sent back with load-more requests; reset to null when
     * the user changes.
     */
    private String mVersion;
    protected String mUid;
    /**
     * Set when a list request starts and cleared first thing in its callback, so overlapping
     * refreshes and load-mores are dropped.
     */
    private boolean mRequesting;
    /**
     * Highest dynamic data id seen for mUid, persisted per uid through NewsConfig and sent with
     * each request so the server can tell what is new.
     */
    private int mDynamicId;
    /**
     * Start of the current visible session in milliseconds, or 0 when none is being timed.
     */
    private long mLastShowTimestamp;

    private boolean mHasOptional;
    /**
     * Time the dynamic tip was last hidden; checkOptionalDynamic waits 60 seconds after it before
     * asking again.
     */
    private long mLastShowDynamicTips;
    /**
     * Set when the watchlist changes while hidden, so startRefreshData re-evaluates the ad tip on
     * the next resume.
     */
    private boolean mOptionalChanged;
    /**
     * Set when the dynamic-update broadcast arrives while hidden, so the check runs on the next
     * resume that does not reload.
     */
    private boolean mShouldCheckDynamic;
    private int mTipsShowType;

    protected SharePopup mShareDialog;

    /**
     * Runs on the thread that creates the fragment and routes the banner messages to
     * handleMessage.
     */
    private final Handler mHandler = new Handler(this);

    /**
     * Page size requested from the server for both refresh and load-more.
     */
    private static final int REQ_NUM = 10;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_news_common_list_fragment;
    }

    @Override
    public void initView(View contentView) {
        mTopTipsView = contentView.findViewById(R.id.up_news_text_ad_view);
        mTopTipsTextView = contentView.findViewById(R.id.up_common_text_ad_tv);
        mTopTipsTextView.setOnClickListener(this);
        contentView.findViewById(R.id.up_common_text_ad_close).setOnClickListener(this);

        mLoadingView = contentView.findViewById(R.id.up_news_progress_bar);
        mFloatView = contentView.findViewById(R.id.up_news_float_text_tv);

        mEmptyView = new UPEmptyView(getContext());
        mRefreshView = contentView.findViewById(R.id.up_news_pull_to_refresh_view);
        // Only pulling from the end is enabled by default; reqLatestRecommend briefly switches to
        // BOTH to start a refresh from the top.
        mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setEmptyView(mEmptyView);
        RecyclerView recyclerView = mRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NewsRecommListAdapter(getContext(), recyclerView, this);
        mAdapter.setUid(getUid());
        recyclerView.setAdapter(mAdapter);

        mFloatViewMarginTop = getResources().getDimensionPixelSize(R.dimen.up_news_float_view_margin_top);

        // The first load always starts with the spinner, because the adapter is still empty here.
        showLoadingView();

        mShareDialog = new SharePopup(getContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isFocusType returns true, the watchlist observer and local receiver are never
        // registered, and onDestroy skips unregistering to match.
        if (isFocusType()) {
            return;
        }
        OptionalHelper.addOptionalObserver(getContext(), this);
        registerLocalReceiver(getContext(), ACTION_OPTIONAL_DYNAMIC_UPDATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isFocusType()) {
            return;
        }
        OptionalHelper.removeOptionalObserver(getContext(), this);
        unregisterLocalReceiver(getContext());
    }

    /**
     * resumeType 1 reloads only if the list is empty; any other value always reloads, and only 2
     * shows a network-error toast on failure. A changed uid overrides both cases: it clears the
     * list, reloads the saved dynamic id for the new user and forces a loading view. Example:
     * resumeType 1 with 12 items and the same uid loads nothing and only refreshes the hot-stock
     * row.
     */
    @Override
    public void startRefreshData(int resumeType) {
        boolean needLoad = (resumeType != 1);
        boolean isEmpty = mAdapter.getItemCount() == 0;
        if (resumeType == 1) {
            mLastShowTimestamp = System.currentTimeMillis();
            needLoad = isEmpty;
        }
        String uid = getUid();
        // mUid starts null, so the first call always takes this branch and does a full load.
        if (!uid.equals(mUid)) {
            mVersion = null;
            mDynamicId = NewsConfig.getLastDynamicId(getContext(), uid);
            mAdapter.clear();
            mAdapter.setUid(uid);

            isEmpty = true;
            needLoad = true;
        }
        if (needLoad) {
            StatsManager.uiClick("1014042");
            if (isEmpty) {
                showLoadingView();
            }
            // Direction 0 with version "-1" asks for the newest page from scratch.
            getRecommendList(0, "-1", (resumeType == 2));
        } else {
            // Pending broadcasts and watchlist changes are handled here, then both flags are
            // cleared whether or not a load happened.
            if (mShouldCheckDynamic) {
                checkOptionalDynamic();
            }
            updateHotStockView();
        }
        if (mOptionalChanged) {
            checkAddOptionalTip();
        }
        mShouldCheckDynamic = false;
        mOptionalChanged = false;
    }

    /**
     * Refreshes only the first hot-stock holder currently attached to the RecyclerView; offscreen
     * holders are updated when they are bound again.
     */
    private void updateHotStockView() {
        RecyclerView recyclerView = mRefreshView.getRefreshableView();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
            if (holder instanceof RecommHotStockViewHolder) {
                mAdapter.updateHotStockViewHolder((RecommHotStockViewHolder) holder);
                break;
            }
        }
    }

    /**
     * Reports how long the list was visible, in whole seconds, under today's formatted date.
     * Example: 95,500 ms gives 95. Nothing is reported unless a resumeType 1 call set the
     * timestamp.
     */
    @Override
    public void stopRefreshData() {
        if (mLastShowTimestamp > 0) {
            long duration = System.currentTimeMillis() - mLastShowTimestamp;
            StatsManager.sum("1023002", DateUtil.dateFormat.format(new Date()), (int) (duration / 1000));
            mLastShowTimestamp = 0;
        }
    }
    
    /**
     * Scrolls back to the top and starts a refresh there, unless a request or a refresh animation
     * is already running.
     */
    @Override
    public void reqLatestRecommend() {
        if (mRequesting || mRefreshView.getState() != RefreshState.None) {
            return;
        }
        // Jumping to row 3 first keeps the smooth scroll to 0 short when the list is deep.
        if (mRefreshView.getFirstVisiblePosition() > 3) {
            mRefreshView.getRefreshableView().scrollToPosition(3);
        }
        mRefreshView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                mRefreshView.getRefreshableView().smoothScrollToPosition(0);
            }
        });
        // Posted after the scroll so it runs later. BOTH mode lets setRefreshing start from the
        // top, and the delayed reset one second later restores end-only pulling.
        mRefreshView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                mRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
                mRefreshView.setRefreshing();
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
                    }
                }, 1000);
            }
        });
    }
    
    /**
     * Opens the share panel; after a platform is picked, the article is shared with a server-built
     * link. A successful share is reported, raises the item's share count and redraws just that
     * row.
     */
    @Override
    public void onShareClick(final int adapterPosition, final NewsItem item, final boolean isSearchType) {
        mShareDialog.show(getActivity(), new SharePopup.OnItemClickListener() {
            @Override
            public void onItemClick(SharePopup dialog, int type) {
                dialog.dismiss();
                // Items without a target URL close the panel and share nothing.
                if (TextUtils.isEmpty(item.toUrl)) {
                    return;
                }
                String shareUrl = buildShareUrl(item, type);
                UPShareParam shareParam = new UPShareParam(1);
                shareParam.webpageUrl = shareUrl;
                shareParam.title = item.title;
                shareParam.description = item.summary;
                shareParam.thumbPath = item.getImageUrl();
                shareParam.thumbData = CommonUtils.getDefaultImageBytes(getContext());
                OpenApi.share(getContext(), type, shareParam, new OpenApi.ShareListener() {
                    @Override
                    public void onComplete(int platform) {
                        NewsFacade.reportUserOp(getContext(), mUid, 2, item.newsId, isSearchType, item);
                        item.share++;
                        mAdapter.notifyItemChanged(adapterPosition);
                    }

                    @Override
                    public void onError(int platform) {
                        // On failure, a toast is shown only when the needed app is missing: types
                        // 1 and 2 share one availability check, type 0 another.
                        if ((platform == 1) || (platform == 2)) {
                            if (!OpenApi.isWXAvailable(getContext())) {
                                ToastUtil.makeText(getContext(), R.string.up_common_webview_toast_wx_uninstall, Toast.LENGTH_SHORT).show();
                            }
                        } else if ((platform == 0) && (!OpenApi.isQQOrTIMAvailable(getContext()))) {
                            ToastUtil.makeText(getContext(), R.string.up_common_webview_toast_qq_uninstall, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(int platform) {
                    }
                });
            }
        });
    }

    /**
     * Builds the share page URL. Types 1 and 2 add the same platform value, 0 adds another, and
     * any other type leaves platform empty. Empty author, title, source and summary become
     * one-letter fillers; title and summary are cut to 35 and 45 characters before encoding.
     */
    private String buildShareUrl (NewsItem item, int type) {
        StringBuilder builder = new StringBuilder(ServerUrls.SHARE_URL);
        builder.append("?platform=");
        if ((type == 1) || (type == 2)) {
            builder.append("wechat");
        } else if (type == 0) {
            builder.append("qq");
        }
        UPUser user = UserApi.getUser(getContext());
        // A logged-in user supplies the first element of getUidTokenAndSign; otherwise a fixed
        // value chosen by SecretConfig.testEnv is used.
        String userToken = (user != null) ? user.getUidTokenAndSign()[0] : (SecretConfig.testEnv ? "I1IFmmnEPA9fIH1LoqdJXjG6L7HXW34uvMk8YMRfnRM%3D" : "CYmgiHtms%2FtRrFuYqoPvWg5U44RnzswY");
        String userName = !TextUtils.isEmpty(item.author) ? URLEncoder.encode(item.author) : "a";
        // Example: a 50-character title keeps its first 35 characters; a 20-character title is
        // kept whole.
        String title = TextUtils.isEmpty(item.title) ? "t" : URLEncoder.encode(item.title.substring(0, Math.min(item.title.length(), 35)));
        String source = TextUtils.isEmpty(item.source) ? "s" : URLEncoder.encode(item.source);
        String summary = TextUtils.isEmpty(item.summary) ? "n" : URLEncoder.encode(item.summary.substring(0, Math.min(item.summary.length(), 45)));
        builder.append("&business=upgptapp").append("&id=").append(item.newsId).append("&source=").append(source)
                .append("&authorname=").append(userName).append("&authornickname=").append("a")
                .append("&title=").append(title).append("&summary=").append(summary)
                .append("&url=").append(URLEncoder.encode(item.toUrl))
                .append("&token=").append(userToken);
        return builder.toString();
    }

    /**
     * Retries only when the empty or error view is showing, i.e. a previous load left nothing on
     * screen.
     */
    @Override
    public void onNetworkAvailable() {
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            showLoadingView();
            getRecommendList(0, "-1", false);
        }
    }

    /**
     * Returns an empty string rather than null when nobody is logged in, so uid comparisons never
     * see null.
     */
    @NonNull
    protected String getUid() {
        UPUser user = UserApi.getUser(getContext());
        return (user != null) ? user.getUid() : "";
    }

    /**
     * direction 0 refreshes from the top and any other value loads more at the end. The pivot id
     * is the first non-top item for a refresh, or the last item for load-more, with "0" when none
     * exists. The callback merges results into the adapter, or shows empty or error views when the
     * list was empty beforehand.
     */
    private void getRecommendList(int direction, String version, final boolean showError) {
        if (mRequesting) {
            return;
        }
        boolean isLoadMore = (direction != 0);
        boolean showLoading = (mAdapter.getItemCount() == 0);
        // A refresh on an empty list is sent as direction 1.
        if (showLoading && !isLoadMore) {
            direction = 1;
        }
        final String uid = getUid();
        mUid = uid;
        mRequesting = true;
        RecommendRequest request = new RecommendRequest();
        request.upId = uid;
        // startId and pullDirection both follow isLoadMore: load-more sends "1" and 0, refresh
        // sends "0" and 1.
        request.startId = isLoadMore ? "1" : "0";
        request.direction = direction;
        request.reqNum = REQ_NUM;
        request.version = version;
        request.dynamicDataId = mDynamicId;
        request.pullDirection = (isLoadMore ? 0 : 1);
        String pivotId = "0";
        if (!isLoadMore) {
            for (NewsItem item : mAdapter.getDataList()) {
                if (!item.isTopNews()) {
                    pivotId = item.newsId;
                    break;
                }
            }
        } else {
            NewsItem newsItem = mAdapter.getLastData();
            if (newsItem != null) {
                pivotId = newsItem.newsId;
            }
        }
        request.baseId = pivotId;
        // Captured before the request so the callback still knows whether the list was empty when
        // it was sent, even though the adapter may change meanwhile.
        final boolean emptyBefore = showLoading;
        final boolean isUp = isLoadMore;
        NewsFacade.getRecommendList(getContext(), request, new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(NewsListResult result) {
                // Cleared before the isAdded check so a response arriving after detachment cannot
                // leave requests blocked.
                mRequesting = false;
                if (!isAdded()) {
                    return;
                }
                if ((result != null) && result.isSuccessful()) {
                    // Any successful response, even an empty one, hides the dynamic tip, because
                    // the request already carried the latest dynamic id.
                    hideTipsView(TIPS_SHOW_DYNAMIC);
                    List<NewsItem> dataList = result.getNewsList();
                    if ((dataList != null) && !dataList.isEmpty()) {
                        showRecyclerView();
                        // The version is taken on the first load and on every load-more, but kept
                        // unchanged on later top refreshes.
                        if ((mVersion == null) || isUp) {
                            mVersion = result.getBannerVersion();
                        }
                        updateDynamicId(uid, dataList);
                        if (!isUp) {
                            // Only top refreshes can overlap items already shown, so only they are
                            // trimmed, and the banner counts the items that remain.
                            dataList = removeDuplicateMsg(dataList);
                            showFloatView(dataList.size());
                        }
                        refreshHQ(dataList);
                        // Quotes are requested before the items are added, and the quote callback
                        // later redraws the whole adapter with the filled fields.
                        mAdapter.addDataList(dataList, isUp);
                    } else {
                        if (emptyBefore) {
                            showEmptyView();
                        }
                        if (isUp) {
                            ToastUtil.makeText(getContext(), getString(R.string.up_common_none_data_tip), Toast.LENGTH_SHORT).show();
                        } else {
                            showFloatView(0);
                        }
                    }
                } else {
                    // On failure the error view replaces the list only if nothing was shown
                    // before; otherwise the old items stay and at most a toast appears.
                    if (emptyBefore) {
                        showErrorView();
                    }
                    if (showError) {
                        ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every path after the isAdded check, so the pull indicator always stops.
                mRefreshView.onRefreshComplete();
            }
        });
    }

    /**
     * Raises mDynamicId to the largest dataId in the first item that has a dynamic list, and saves
     * it for this uid only if it grew. Example: stored 40 and ids 38, 45 give 45.
     */
    private void updateDynamicId(String uid, List<NewsItem> dataList) {
        int lastDynamicId = mDynamicId;
        for (NewsItem item : dataList) {
            if (item.dynamicList == null) {
                continue;
            }
            for (DynamicItem dynamicItem : item.dynamicList) {
                mDynamicId = Math.max(mDynamicId, dynamicItem.dataId);
            }
            // Items after the first one carrying a dynamic list are not scanned.
            break;
        }
        if (lastDynamicId != mDynamicId) {
            NewsConfig.setLastDynamicId(getContext(), uid, mDynamicId);
        }
    }

    /**
     * Collects every stock and dynamic entry in the new items, grouped by market key. Each key
     * goes into the quote query once per group map, and one quote request fills in change rate,
     * amount, price and name for every entry sharing that key.
     */
    protected void refreshHQ(List<NewsItem> dataList) {
        StockQuery query = new StockQuery();
        query.setSimpleData(true);
        final Map<String, List<StockItem>> stockGroups = new HashMap<>();
        final Map<String, List<DynamicItem>> dynamicGroups = new HashMap<>();
        for (NewsItem item : dataList) {
            int count = (item.stockList != null) ? item.stockList.size() : 0;
            for (int i = 0; i < count; i++) {
                StockItem dait = item.stockList.get(i);
                String key = StockUtils.getStockKey(dait.market, dait.code);
                List<StockItem> sdatl = stockGroups.get(key);
                // A new key both starts a group and adds the stock to the query, so repeated
                // stocks are requested once per map.
                if (sdatl == null) {
                    query.add(dait.market, dait.code);
                    sdatl = new ArrayList<>();
                    stockGroups.put(key, sdatl);
                }
                sdatl.add(dait);
            }
            if (item.dynamicList == null) {
                continue;
            }
            for (DynamicItem ddait : item.dynamicList) {
                String key = StockUtils.getStockKey(ddait.market, ddait.stockCode);
                List<DynamicItem> ddatl = dynamicGroups.get(key);
                if (ddatl == null) {
                    query.add(ddait.market, ddait.stockCode);
                    ddatl = new ArrayList<>();
                    dynamicGroups.put(key, ddatl);
                }
                ddatl.add(ddait);
            }
        }
        // Failed or empty quote responses leave the items unchanged.
        MarketApi.requestStockHq(getContext(), query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult marketResult) {
                if (!marketResult.isSuccessful()) {
                    return;
                }
                List<UPMarketData> marketDataList = marketResult.getDataList();
                if ((marketDataList == null) || marketDataList.isEmpty()) {
                    return;
                }
                for (UPMarketData marketData : marketDataList) {
                    String key = StockUtils.getStockKey(marketData.setCode, marketData.code);
                    List<StockItem> sdatl = stockGroups.get(key);
                    if (sdatl != null) {
                        for (StockItem dait : sdatl) {
                            dait.changeRate = marketData.changeRatio;
                            dait.amount = marketData.changeValue;
                        }
                    }
                    List<DynamicItem> ddatl = dynamicGroups.get(key);
                    if (ddatl != null) {
                        for (DynamicItem ddait : ddatl) {
                            ddait.changeRate = marketData.changeRatio;
                            ddait.price = marketData.nowPrice;
                            ddait.stockName = marketData.name;
                        }
                    }
                }
                // Redraws every row, because the updated entries can belong to any of the new
                // items.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Drops the overlap between a top refresh and the current list, using the newest shown item as
     * an anchor. The search runs from the end and cuts at the last match. Example: shown list
     * starts with A and new list is X, Y, A, B, so the result is X, Y. With no match, or an empty
     * list, the new list is returned unchanged.
     */
    private List<NewsItem> removeDuplicateMsg(List<NewsItem> newList) {
        if (mAdapter.getDataList().size() > 0) {
            String newsId = mAdapter.getDataList().get(0).newsId;
            int index = -1;//未找到下标
            for (int i = newList.size() - 1; i >= 0; i--) {
                if (newsId.equals(newList.get(i).newsId)) {
                    index = i;//新数据与老数据重叠的最后一条数据
                    break;
                }
            }
            // subList excludes index, so the anchor item itself is removed too; the result is a
            // view backed by newList.
            if (index >= 0) {
                return newList.subList(0, index);//需去除下标处的数据
            }
        }
        return newList;
    }

    /**
     * Load-more pages reuse the stored version and show a toast on network failure.
     */
    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase iRefreshView) {
        getRecommendList(1, mVersion, true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_FLOAT_LAYOUT) {
            showFloatView();
        } else if (msg.what == MSG_HIDE_FLOAT_LAYOUT) {
            mFloatView.setVisibility(View.GONE);
        }
        return true;
    }

    String getFloatMsg(int count) {
        return (count > 0) ? getString(R.string.up_news_recommend_float_text, count) : getString(R.string
                .up_news_float_text_none);
    }

    /**
     * Shows the banner with the number of new items, or the no-new-items text for 0. It is hidden
     * at once and shown again after 500 ms. Removing a pending hide message keeps an earlier cycle
     * from hiding the new banner early.
     */
    void showFloatView(int count) {
        if (!isVisibleToUser()) {
            return; //不可见时不显示悬浮窗
        }
        mFloatView.setText(getFloatMsg(count));
        mFloatView.setVisibility(View.GONE);
        mHandler.removeMessages(MSG_HIDE_FLOAT_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_LAYOUT, 500);
    }

    /**
     * Fades the banner in over 400 ms while it slides down by mFloatViewMarginTop. When the
     * animation ends, a hide message is queued one second later, so the banner stays about 1.9
     * seconds after showFloatView(count) runs.
     */
    private void showFloatView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mFloatView, "Alpha", 0, 1),
                ObjectAnimator.ofFloat(mFloatView, "TranslationY", -mFloatViewMarginTop, 0)
        );
        animatorSet.setDuration(400);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFloatView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_LAYOUT, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * The retry button on the network error view calls startRefreshData(0), which always reloads.
     */
    private void showErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefreshData(0);
            }
        });
    }

    private void showEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
    }

    private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showRecyclerView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * The close button closes the ad through AdController only when the bar holds the ad, then
     * hides whichever tip is shown. Tapping the text opens the watchlist market page for the ad,
     * or scrolls up and refreshes for the dynamic tip.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.up_common_text_ad_close) {
            if (mTipsShowType == TIPS_SHOW_AD) {
                AdController.getInstance(getContext()).close(AdManager.optionalTipKey);
                StatsManager.uiClick("1014205");
            }
            hideTipsView(mTipsShowType);
        } else if (id == R.id.up_common_text_ad_tv) {
            if (mTipsShowType == TIPS_SHOW_AD) {
                RouteUtils.gotoMarketHome(getContext(), "optional");
                StatsManager.uiClick("1014204");
            } else if (mTipsShowType == TIPS_SHOW_DYNAMIC) {
                reqLatestRecommend();
                hideTipsView(TIPS_SHOW_DYNAMIC);
            }
        }
    }

    /**
     * Checks right away when the fragment is visible; otherwise startRefreshData runs the check on
     * its next resume that does not reload.
     */
    @Override
    public void onLocalReceive(Context context, Intent intent) {
        if (ACTION_OPTIONAL_DYNAMIC_UPDATE.equals(intent.getAction())) {
            if (isVisibleToUser()) {
                checkOptionalDynamic();
            } else {
                mShouldCheckDynamic = true;
            }
        }
    }

    /**
     * Asks the server whether there is dynamic data newer than mDynamicId and shows the tip if the
     * count is positive. Skipped while the tip is already up or within 60 seconds of it last being
     * hidden.
     */
    private void checkOptionalDynamic() {
        if (isTipsViewShowing(TIPS_SHOW_DYNAMIC)) {
            return;
        }
        if ((System.currentTimeMillis() - mLastShowDynamicTips) < 60 * 1000) {
            return;
        }
        NewsFacade.requestDynamicData(getContext(), getUid(), mDynamicId, 0, new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(NewsListResult result) {
                if (!isAdded() || (result == null)) {
                    return;
                }
                int dynamicCount = result.getDynamicDataCount();
                if (dynamicCount > 0) {
                    showTipsView(TIPS_SHOW_DYNAMIC);
                }
            }
        });
    }

    /**
     * Hides the bar only when the requested type is the one showing, so hiding the ad never
     * removes a dynamic tip, and the reverse. Hiding the dynamic tip starts its 60-second
     * cool-down.
     */
    private void hideTipsView(int tipsType) {
        if (tipsType == mTipsShowType) {
            mTopTipsView.setVisibility(View.GONE);
            mTipsShowType = 0;
            if (tipsType == TIPS_SHOW_DYNAMIC) {
                mLastShowDynamicTips = System.currentTimeMillis();
            }
        }
    }

    /**
     * Both checks are needed: the type field and the bar's real visibility.
     */
    private boolean isTipsViewShowing(int tipsType) {
        return (tipsType == mTipsShowType) && (mTopTipsView.getVisibility() == View.VISIBLE);
    }

    /**
     * The bar holds one tip at a time, so showing either type replaces the other's text and owner.
     */
    private void showTipsView(int tipsType) {
        if (tipsType == TIPS_SHOW_AD) {
            mTopTipsTextView.setText(getString(R.string.up_news_add_optional_tip));
        } else if (tipsType == TIPS_SHOW_DYNAMIC) {
            mTopTipsTextView.setText(getString(R.string.up_news_recomm_stock_dynamic_update_tips));
        }
        mTopTipsView.setVisibility(View.VISIBLE);
        mTipsShowType = tipsType;
    }

    /**
     * Records whether the watchlist has any stock; the ad tip is re-checked now when visible, or
     * on the next resume.
     */
    @Override
    public void onOptionalDataChange(List<OptionalStock> optionalStockList) {
        mHasOptional = (optionalStockList != null) && !optionalStockList.isEmpty();
        if (isVisibleToUser()) {
            checkAddOptionalTip();
        } else {
            mOptionalChanged = true;
        }
    }

    /**
     * The ad tip shows only for an empty watchlist when AdController allows this ad; otherwise a
     * shown ad tip is hidden, and a dynamic tip is left alone.
     */
    private void checkAddOptionalTip() {
        boolean showTips = !mHasOptional && AdController.getInstance(getContext()).showStaticAd(AdManager.optionalTipKey);
        if (showTips) {
            showTipsView(TIPS_SHOW_AD);
        } else {
            hideTipsView(TIPS_SHOW_AD);
        }
    }

    /**
     * Returns false here, so observer registration in onCreate and onDestroy goes ahead.
     */
    boolean isFocusType() {
        return false;
    }
}
