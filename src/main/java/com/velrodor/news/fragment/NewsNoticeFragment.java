/*
 * Shows a pull-to-refresh news list for one list type, filling it first from a local database
 * cache and then from the network. initView shows the loading view and starts the database query,
 * whose result is posted to mHandler; handling it fills the adapter and then requests the newest
 * 20 items with lastId "-1". Pull-down and pull-up send the first or last item's id with
 * refreshType 0 or 1. Each response switches among the loading, error, empty and list views, and
 * top refreshes save up to the first 20 adapter items back to the database.
 */
package com.velrodor.news.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.news.R;
import com.velrodor.news.adapter.NewsNoticeAdapter;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表 Fragment
 */
public class NewsNoticeFragment extends NewsBaseFragment implements Handler.Callback, View.OnClickListener,
        UPPullToRefreshBase.OnRefreshListener2 {

    /**
     * Hides the float text; showFloatLayout sends it with a 1500 ms delay.
     */
    private static final int MSG_SHOW_FLOAT_LAYOUT = 0;
    /**
     * Carries the database NewsListResult in obj, which may be null.
     */
    private static final int MSG_QUERY_NEWS_DB = 1;

    private UPPullToRefreshRecyclerView mPullToRefreshView;
    private TextView mFloatText;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;

    private NewsNoticeAdapter mAdapter;

    /**
     * Passed to the adapter, the database and every network call; stays 0 unless "news_type" comes
     * from arguments or saved state.
     */
    private int mListType = 0;

    /**
     * Created with this as callback, so handleMessage runs on the looper of the thread that called
     * initView.
     */
    private Handler mHandler;

    /**
     * Set on a null or failed response and cleared on success; onNetworkAvailable retries only
     * while it is true.
     */
    private boolean mRequestFailed; // 是否网络请求失败

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type written by onSaveInstanceState, overriding any value read in
        // setArguments.
        if (savedInstanceState != null) {
            mListType = savedInstanceState.getInt("news_type");
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_news_common_list_fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        // Reading the type here makes it available even before onCreate, as long as arguments are
        // set before initView builds the adapter.
        super.setArguments(args);
        if (args != null) {
            mListType = args.getInt("news_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mListType);
    }

    @Override
    public void initView(View view) {
        mPullToRefreshView = view.findViewById(R.id.up_news_pull_to_refresh_view);
        mFloatText = view.findViewById(R.id.up_news_float_text_tv);
        mLoadingView = view.findViewById(R.id.up_news_progress_bar);
        mErrorView = view.findViewById(R.id.up_news_error_view);
        mEmptyView = view.findViewById(R.id.up_news_empty_view);
        mErrorView.setOnClickListener(this);
        mPullToRefreshView.setOnRefreshListener(this);
        mAdapter = new NewsNoticeAdapter(getContext(), mListType);
        // BOTH routes pull-down to onPullDownToRefresh and pull-up to onPullUpToRefresh.
        mPullToRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        RecyclerView recyclerView = mPullToRefreshView.getRefreshableView();
        UPDividerItemDecoration divider = new UPDividerItemDecoration(getContext());
        divider.setDividerColor(getResources().getColor(R.color.up_common_divider_color));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(divider);

        // Must be assigned before getDataFromDB, because the query callback posts to mHandler.
        mHandler = new Handler(this);
        showLoadingView();
        getDataFromDB();
    }


    @Override
    public void startRefreshData(int type) {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onNetworkAvailable() {
        // Only the error view is replaced by loading, so a visible list or empty view stays on
        // screen during the retry.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            showLoadingView();
        }
        if (mRequestFailed) {
            // Retries as a fresh top load, which replaces the adapter data.
            getBriefList(mListType, "-1", 0, 20, "-1");
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        List<NewsItem> list = mAdapter.getNewsListData();
        String lastId = "-1";
        // 如果列表有数据，使用列表第一条数据的ID
        if (list != null && !list.isEmpty()) {
            lastId = list.get(0).newsId;
        }
        // An empty list keeps "-1", which the response handler treats as a full reload rather than
        // a prepend.
        getBriefList(mListType, lastId, 0, 20, "-1");
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        List<NewsItem> list = mAdapter.getNewsListData();
        String lastId = "-1";
        // 如果列表有数据，使用列表最后一条数据的ID
        if (list != null && !list.isEmpty()) {
            lastId = list.get(list.size() - 1).newsId;
        }
        // refreshType 1 asks for older items after the last id; with an empty list, "-1" again
        // means a full reload.
        getBriefList(mListType, lastId, 1, 20, "-1");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_FLOAT_LAYOUT:
                mFloatText.setVisibility(View.GONE);
                break;
            case MSG_QUERY_NEWS_DB:
                dealQueryNewsDB(msg);
                break;
        }
        // Returns true for every message, including unknown what values, marking each as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Tapping the error view retries in the same way as a restored network.
        if (v == mErrorView) {
            onNetworkAvailable();
        }
    }

    private void getDataFromDB() {
        NewsDatabase.getInstance(getContext()).queryNewsList(mListType, new NewsDatabase.NewsListQueryCallback() {
            @Override
            public void query(NewsListResult result) {
                // Passing the result through mHandler makes dealQueryNewsDB run on the handler's
                // thread, whatever thread calls query.
                mHandler.obtainMessage(MSG_QUERY_NEWS_DB, result).sendToTarget();
            }
        });
    }


    private void getBriefList(final int type, final String lastId, final int refreshType, int count, String userId) {
        UPUser user = UserApi.getUser(getContext());
        // An empty uid is sent when no user is logged in; the separate userId argument is "-1"
        // from every caller here.
        String uid = user != null ? user.getUid() : "";
        NewsFacade.getBriefList(getContext(), uid, type, lastId, refreshType, count, userId, new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(NewsListResult result) {
                // showErrorView does nothing when the list or empty view is visible, so a failed
                // refresh keeps the existing content.
                if (result == null || !result.isSuccessful()) {
                    mRequestFailed = true;
                    showErrorView();
                } else {
                    int newsCount = 0;
                    mRequestFailed = false;
                    if (result.getNewsList() == null || result.getNewsList().isEmpty()) {
                        // The "no data" toast appears only on pull-up; the empty view replaces
                        // only a list that is not yet visible.
                        if (refreshType == 1 && isAdded()) {
                            ToastUtil.makeText(getContext(), getString(R.string.up_common_none_data_tip), Toast.LENGTH_SHORT).show();
                        }
                        if (mPullToRefreshView.getVisibility() != View.VISIBLE) {
                            showEmptyView();
                        }
                    } else {
                        showRecyclerView();
                        List<NewsItem> list = result.getNewsList();
                        // For a full reload, newsCount becomes the index of the old first item in
                        // the new list. For example, if the old first id sits at index 3, there
                        // are 3 new items; if it is absent, the count stays 0. The adapter data is
                        // then replaced.
                        if (TextUtils.equals(lastId, "-1")) {
                            List<NewsItem> oldList = mAdapter.getNewsListData();
                            // 新数据中旧列表首条的位置即新增条数，找不到时为 0
                            if (oldList != null && !oldList.isEmpty() && list != null && !list.isEmpty()) {
                                String firstId = oldList.get(0).newsId;
                                for (int i = 0; i < list.size(); i++) {
                                    if (TextUtils.equals(list.get(i).newsId, firstId)) {
                                        newsCount = i;
                                        break;
                                    }
                                }
                            }
                            mAdapter.setNewsListData(list);
                        } else {
                            // Incremental loads count every returned item as new and hand them to
                            // the adapter together with refreshType.
                            newsCount = list == null ? 0 : list.size();
                            mAdapter.addNewsListData(list, refreshType);
                        }
                        // Caches the top of the list. For example, 35 adapter items save the first
                        // 20, and 8 items save all 8, under mListType.
                        if (refreshType == 0) {
                            List<NewsItem> items = mAdapter.getNewsListData();
                            if (items != null && !items.isEmpty()) {
                                int saveSize = items.size() < 20 ? items.size() : 20;
                                List<NewsItem> sourceList = new ArrayList<NewsItem>(saveSize);
                                for (int i = 0; i < saveSize; i++) {
                                    sourceList.add(items.get(i));
                                }
                                NewsDatabase.getInstance(getContext()).saveNewsList(mListType, sourceList, false);
                            }
                        }
                    }
                    // Runs after every successful top load, even one that returned nothing, in
                    // which case newsCount is 0 and the "none" text shows.
                    if (refreshType == 0) {
                        showFloatLayout(newsCount);
                    }
                }
                // Ends the refresh animation on success and failure alike.
                if (mPullToRefreshView.isRefreshing()) {
                    mPullToRefreshView.onRefreshComplete();
                }
            }
        });
    }

    private void showFloatLayout(int newsCount) {
        // getString needs an attached fragment, so a response that arrives after detach shows
        // nothing.
        if (!isAdded()) {
            return;
        }
        // A positive count fills the format string; zero uses the separate "none" text.
        if (newsCount > 0) {
            mFloatText.setText(getString(R.string.up_news_float_text, newsCount));
        } else {
            mFloatText.setText(getString(R.string.up_news_float_text_none));
        }
        mFloatText.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_LAYOUT, 1500);
    }

    private void dealQueryNewsDB(Message msg) {
        // A non-empty cache is shown at once, but the network fetch always follows, even when the
        // cache is null or empty, so the loading view can stay up until the response.
        if (msg.obj != null) {
            NewsListResult result = (NewsListResult) msg.obj;
            if (result.getNewsList() != null && !result.getNewsList().isEmpty()) {
                showRecyclerView();
                mAdapter.setNewsListData(result.getNewsList());
            }
        }
        getBriefList(mListType, "-1", 0, 20, "-1");
    }

    private void showErrorView() {
        // The error view appears only over the loading view; when content is already visible it is
        // left as it is.
        if (mEmptyView.getVisibility() == View.VISIBLE || mPullToRefreshView.getVisibility() == View.VISIBLE) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * This method, showLoadingView and showRecyclerView each leave exactly one of the four views
     * visible.
     */
    private void showEmptyView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mPullToRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showRecyclerView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

}
