/*
 * Shows the news feed built from the current user's followed items, using the adapter, float text
 * and quote refresh inherited from its superclass. startRefreshData decides whether to fetch and
 * resets state when the uid changes; pull-up pages from the last shown item. requestFocusData
 * sends every request and routes the result to the list, an empty or error view, or a
 * recommendation view inflated on first use. mRequesting allows one request at a time, and
 * mLastNewsId, stored per uid through NewsConfig, is the cursor sent with refreshes.
 */
package com.velrodor.news.fragment;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.share.SharePopup;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.news.R;
import com.velrodor.news.adapter.NewsFocusAdapter;
import com.velrodor.news.config.NewsConfig;
import com.velrodor.news.view.NewsFocusEmptyView;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.FocusCallback;
import com.velrodor.sdk.news.model.HomeResult;
import com.velrodor.sdk.news.model.NewsItem;

import java.util.List;

/**
 * 资讯tab下关注Fragment
 */
public class NewsFocusFragment extends NewsRecommendFragment {

    private UPPullToRefreshRecyclerView mFocusRefreshView;
    private UPEmptyView mEmptyView;
    private View mLoadingView;
    private NewsFocusEmptyView mRecomView;

    /**
     * Set by requestFocusData and cleared on every response path, including a response after
     * detaching.
     */
    private boolean mRequesting;
    /**
     * Newest item id of the last refresh for the current uid; reloaded from NewsConfig when the
     * uid changes.
     */
    private String mLastNewsId;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_news_focus_fragment;
    }

    @Override
    public void initView(View root) {
        mFocusRefreshView = (UPPullToRefreshRecyclerView) root.findViewById(R.id.up_news_focus_refresh_view);
        mFocusRefreshView.setOnRefreshListener(this);
        // Starts in PULL_FROM_END mode; requestFocusData switches to DISABLED when a load-more
        // returns nothing and back when the server reports more.
        mFocusRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
        mLoadingView = root.findViewById(R.id.up_news_focus_progress_bar);

        mAdapter = new NewsFocusAdapter(getContext(), this);

        RecyclerView recyclerView = mFocusRefreshView.getRefreshableView();
        UPDividerItemDecoration decoration = new UPDividerItemDecoration(getContext());
        decoration.setDividerColor(ContextCompat.getColor(getContext(), R.color.up_common_background_color));
        decoration.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.up_news_focus_item_divider_height));
        decoration.setEnableFooterDivider(false);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);

        // Created in code rather than found in the layout, and handed to the refresh view as its
        // empty view.
        mEmptyView = new UPEmptyView(getContext());
        mFocusRefreshView.setEmptyView(mEmptyView);

        mFloatView = (TextView) root.findViewById(R.id.up_news_float_text_tv);
        mFloatViewMarginTop = getResources().getDimensionPixelSize(R.dimen.up_news_float_view_margin_top);

        mShareDialog = new SharePopup(getContext());
    }

    @Override
    public void startRefreshData(int loadType) {
        boolean isEmpty = mAdapter.isEmpty();
        boolean isEmptyAndHide = isEmpty && isRecomViewHidden();
        // Type 1 requests only when nothing is shown: no items and no recommendation view; all
        // other types always request.
        boolean needRequest = isEmptyAndHide || loadType != 1;
        String uid = getUid();
        // mUid holds the uid of the last request, so a different uid means the cached items belong
        // to someone else: that user's saved cursor is loaded, the list cleared and a request
        // forced even for type 1.
        if (!uid.equals(mUid)) {
            mLastNewsId = NewsConfig.getFocusLastNewsId(getContext(), uid);
            mAdapter.clear();
            mAdapter.setUid(uid);
            mFocusRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
            isEmpty = true;
            isEmptyAndHide = true;
            needRequest = true;
        }

        if (needRequest) {
            // A refresh over visible items keeps them on screen instead of showing the spinner.
            if (isEmptyAndHide) {
                // 没有可显示的内容时，先显示loading页面
                showLoadingView();
            }
            // The type is 0 for an empty list and 1 otherwise (load-more uses -1), and the toast
            // flag is set only for pull-down. Example: a type-2 pull with 5 items shown sends
            // mLastNewsId, 1 and true.
            requestFocusData(mLastNewsId, isEmpty ? 0 : 1, loadType == 2);
        }
        // Counted on every type-2 call, even when requestFocusData drops it because a request is
        // running.
        if (loadType == 2) {
            StatsManager.uiClick("1115008");
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        NewsItem newsItem = mAdapter.getLastData();
        if (newsItem != null) {
            // Uses the oldest shown item as the cursor, -1 to mark load-more, and always allows
            // the error toast.
            requestFocusData(newsItem.newsId, -1, true);
        } else {
            // With nothing to page from, the load-more indicator is ended at once.
            mFocusRefreshView.finishLoadMore(0);
        }
        StatsManager.uiClick("1115007");
    }

    private void requestFocusData(final String lastNewsId, final int newsFocusType, final boolean showToast) {
        // A call made while a request is running is dropped. The flag clears once a response
        // arrives.
        if (mRequesting) {
            return;
        }
        final String uid = getUid();
        mUid = uid;
        mRequesting = true;
        NewsFacade.requestUserFocusList(getContext(), uid, lastNewsId, 1, newsFocusType, new FocusCallback() {
            @Override
            public void onGetNewsFocusResponse(HomeResult homeResult) {
                // The flag is cleared here too, or every later request would be dropped.
                if (!isAdded()) {
                    mRequesting = false;
                    return;
                }
                // Recomputed at response time because the list or recommendation view may have
                // changed while the request ran.
                boolean isEmptyAndHide = mAdapter.isEmpty() && isRecomViewHidden();
                boolean moreData = newsFocusType < 0;
                if (homeResult.isSuccess()) {
                    List<NewsItem> dataList = homeResult.getNewsList();
                    boolean isNoData = dataList == null || dataList.isEmpty();
                    boolean isShowRecom = isNoData && homeResult.getRecommTeacherList() != null;
                    // 非加载更多、没有导师推荐信息、没有更多数据，并且(需要提示、或者服务端返回的总数大于0)时显示浮动提示
                    boolean showFloatTxt = !moreData && !isShowRecom && !homeResult.hasMore && (showToast || homeResult.total > 0);
                    if (showFloatTxt) {
                        showFloatView(dataList != null ? dataList.size() : 0);
                    }
                    // Called for every successful response, with or without news items.
                    mAdapter.setFocusList(homeResult.getFocusList(), isNoData);
                    if (isNoData) {
                        // With no items, a recommendation list wins; otherwise the empty view
                        // appears only if nothing is shown, and a load-more with no items ends
                        // paging.
                        if (isShowRecom) {
                            showRecomView(homeResult);
                        } else if (isEmptyAndHide) {
                            showEmptyView(true);
                        } else if (moreData) {
                            mAdapter.setNoMoreData();
                            mFocusRefreshView.setMode(UPPullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        if (!moreData) {
                            // The first item is taken as the newest and becomes the cursor; it is
                            // stored under uid so startRefreshData finds it after a user change.
                            mLastNewsId = dataList.get(0).newsId;
                            NewsConfig.setFocusLastNewsId(getContext(), uid, mLastNewsId);
                        }
                        if (homeResult.hasMore) {
                            mFocusRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        // 获取最新的行情数据
                        refreshHQ(dataList);
                        mAdapter.addDataList(dataList, moreData, homeResult.hasMore);
                        showRecyclerView();
                    }
                } else {
                    // A failure over items that are already visible leaves them on screen.
                    if (isEmptyAndHide) {
                        showEmptyView(false);
                    }
                    if (showToast) {
                        ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                    }
                }
                mRequesting = false;
                // Reached on every path after the isAdded check, so the load-more indicator always
                // ends.
                mFocusRefreshView.finishLoadMore(0);
            }
        });
    }

    @Override
    public void stopRefreshData() {
    }

    @Override
    public void onNetworkAvailable() {
        // Only reloads while the empty or error view is visible.
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            startRefreshData(3);
        }
    }

    private boolean isRecomViewHidden() {
        // Null means the recommendation view was never inflated, which counts as hidden.
        return mRecomView == null || mRecomView.getVisibility() != View.VISIBLE;
    }

    @Override
    boolean isFocusType() {
        return true;
    }

    @Override
    String getFloatMsg(int updateCount) {
        // Example: 3 gives the float text formatted with 3; 0 or less gives the no-update text.
        return updateCount > 0 ? getString(R.string.up_news_focus_float_text, updateCount)
                : getString(R.string.up_news_focus_float_text_none);
    }

    private void showEmptyView(final boolean isNoData) {
        mLoadingView.setVisibility(View.GONE);
        if (mRecomView != null) {
            mRecomView.setVisibility(View.GONE);
        }
        if (isNoData) {
            mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        } else {
            // The network variant adds a retry button that reloads with type 0.
            mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRefreshData(0);
                }
            });
        }
    }

    private void showRecomView(HomeResult result) {
        if (!isAdded()) {
            return;
        }
        // A ViewStub can be inflated only once and then leaves the layout, so the inflated view is
        // cached for later calls.
        if (mRecomView == null) {
            ViewStub vs = (ViewStub) mRootView.findViewById(R.id.up_news_focus_recomm_view);
            mRecomView = (NewsFocusEmptyView) vs.inflate();
        }
        // Recommendations replace the feed, so any items in the adapter are removed.
        mAdapter.clear();
        mRecomView.setData(result);
        mRecomView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        if (mRecomView != null) {
            mRecomView.setVisibility(View.GONE);
        }
    }

    private void showRecyclerView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        if (mRecomView != null) {
            mRecomView.setVisibility(View.GONE);
        }
    }

}
