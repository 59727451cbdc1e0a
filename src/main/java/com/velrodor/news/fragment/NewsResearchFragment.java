/*
 * Shows a pull-to-refresh news list whose header tabs switch between list types 31, 32 and 33,
 * serving each type from memory, then from a local database, then from the network. A tab change
 * looks the type up in mDataMap. On a miss it queries NewsDatabase, and the result is posted
 * through mHandler to handleMessage and then dealQueryNewsDB. That method fills the map, shows the
 * cached items and then calls getBriefList. The network callback merges the page into the same map
 * list and saves the newest 20 items back to the database. It touches the adapter only if the
 * response's type is still mListType, while the show* helpers switch between the loading, error,
 * empty and list views.
 */
package com.velrodor.news.fragment;

import android.content.Context;
import android.graphics.Color;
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
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.news.R;
import com.velrodor.news.adapter.NewsCommonListAdapter;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsResearchFragment extends NewsBaseFragment implements  Handler.Callback, View.OnClickListener, UPPullToRefreshBase.OnRefreshListener2 {

    private UPPullToRefreshRecyclerView mPullToRefreshRecyclerView;

    private NewsCommonListAdapter mAdapter;

    /**
     * Current list type: it is the key into mDataMap and the type given to the adapter. It starts
     * at 31, onCreate may replace it, and changeTab changes it.
     */
    private int mListType = 31;

    private TextView mFloatText;

    private Handler mHandler;

    /**
     * Banner version from the last successful response for the shown type, sent back on pull
     * refreshes; first loads and retries send "-1" instead.
     */
    private String mBannerVersion = "-1";

    private View mLoadingView;

    private UPEmptyView mErrorView;

    private View mEmptyView;

    /**
     * Items loaded so far for each list type. A list is created on first data and then changed in
     * place by both database and network results.
     */
    private Map<Integer, List<NewsItem>> mDataMap = new HashMap<Integer, List<NewsItem>>();

    /**
     * Types with a database query in flight; getDataFromDB drops a second query for the same type
     * until dealQueryNewsDB removes it.
     */
    private final Set<Integer> mQueryingTypes = new HashSet<Integer>();

    /**
     * Static, so shared by every instance; -1 means no pending jump. onCreate only reads it, and
     * onResume consumes and resets it.
     */
    private static int sForceShowType = -1;

    /**
     * Set only when a request for the shown type fails and cleared by any successful response;
     * onNetworkAvailable retries only while it is set.
     */
    private boolean mRequestFailed;

    /**
     * Message codes handled by mHandler in handleMessage.
     */
    private static final int MSG_HIDE_FLOAT_LAYOUT = 0;
    private static final int MSG_QUERY_NEWS_DB = 1;

    /**
     * 设置下次显示时需要强制跳转的频道，采用静态变量控制
     * @param type 频道的type
     */
    public static void setResearchType(int type) {
        sForceShowType = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over a pending forced type, so a restored fragment keeps its last tab;
        // the forced type is still applied later by onResume.
        if (savedInstanceState != null) {
            mListType = savedInstanceState.getInt("news_type");
        } else if (sForceShowType >= 0) {
            mListType = sForceShowType;
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_news_common_list_fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mListType);
    }

    @Override
    public void initView(View contentView) {
        mPullToRefreshRecyclerView = contentView.findViewById(R.id.up_news_pull_to_refresh_view);
        mFloatText = contentView.findViewById(R.id.up_news_float_text_tv);
        mLoadingView = contentView.findViewById(R.id.up_news_progress_bar);
        mErrorView = contentView.findViewById(R.id.up_news_error_view);
        mEmptyView = contentView.findViewById(R.id.up_news_empty_view);
        mErrorView.setButtonClickListener(this);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        Context context = getContext();
        // The adapter is built with the current type, and tab clicks from its header come back to
        // onClick.
        mAdapter = new NewsCommonListAdapter(context, mListType);
        mAdapter.setTabClickListener(this);
        // BOTH enables pull-down, which fetches the newest page, and pull-up, which fetches the
        // page after the last item.
        mPullToRefreshRecyclerView.setMode(UPPullToRefreshBase.Mode.BOTH);
        RecyclerView recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setBackgroundColor(Color.WHITE);
        UPDividerItemDecoration divider = new UPDividerItemDecoration(context, context.getResources().getDimensionPixelSize(R.dimen.up_common_item_padding_left));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(divider);
        // Must exist before loadDataByListType, because the database callback posts its result
        // through this handler.
        mHandler = new Handler(this);
        // The loading view stays until cached or network data arrives or the error view replaces
        // it.
        showLoadingView();
        loadDataByListType(mListType);
    }

    @Override
    public void startRefreshData(int Type) {
        if (mAdapter != null) {
            mAdapter.onStart();
        }
    }

    @Override
    public void stopRefreshData() {
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    @Override
    public void onNetworkAvailable() {
        // Only the error view is swapped for loading, so a list already on screen is not hidden.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            showLoadingView();
        }
        if (mRequestFailed) {
            // Retry as a fresh first page, with no cursor and banner version "-1".
            getBriefList(mListType, "-1", 0, 20, "-1");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a jump requested while this fragment already exists still
        // takes effect.
        forceShowTypeIfNecessary();
    }

    /**
     * 处理强制跳转到某一个频道的逻辑
     */
    private void forceShowTypeIfNecessary() {
        if (sForceShowType < 0) {
            return;
        }
        changeTab(sForceShowType);
        // Reset so the jump happens only once.
        sForceShowType = -1;
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // newsId "-1" with loadType 0 asks for the newest 20 items; the callback then replaces the
        // whole list.
        getBriefList(mListType, "-1", 0, 20, mBannerVersion);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        List<NewsItem> listData = mAdapter.getNewsListData();
        // The last shown item's id is the cursor. With an empty list it falls back to "-1", which
        // the callback treats like a refresh that clears and replaces the list.
        String newsId = (listData == null || listData.isEmpty() ? "-1" : listData.get(listData.size() - 1).newsId);
        getBriefList(mListType, newsId, 1, 20, mBannerVersion);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the Looper of the thread that created mHandler in initView.
        switch (msg.what) {
            case MSG_QUERY_NEWS_DB:
                // arg1 carries the list type and obj the database result, as packed in
                // getDataFromDB.
                dealQueryNewsDB(msg.arg1, (NewsListResult) msg.obj);
                break;
            case MSG_HIDE_FLOAT_LAYOUT:
                mFloatText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returning true marks every message as handled here.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Tab ids come from the adapter header registered in initView; a click on the error view's
        // button becomes a retry.
        if (v.getId() == R.id.up_news_tab_layout1) {
            changeTab(31);

        } else if (v.getId() == R.id.up_news_tab_layout2) {
            changeTab(32);

        } else if (v.getId() == R.id.up_news_tab_layout3) {
            changeTab(33);

        } else if (v == mErrorView) {
            onNetworkAvailable();
        }
    }

    private void changeTab(int listType) {
        mListType = listType;
        mAdapter.setListType(mListType);
        loadDataByListType(mListType);
    }

    private void loadDataByListType(int listType) {
        List<NewsItem> listData = mDataMap.get(listType);
        // A type with cached items is shown without any request and is refreshed only by a pull.
        if (listData != null && !listData.isEmpty()) {
            mAdapter.setNewsListData(listData);
        } else {
            // The header row holds the tabs, so the list stays shown, emptied of the last tab's items.
            mAdapter.setNewsListData(null);
            getDataFromDB(listType);
        }
    }

    private void getDataFromDB(final int listType) {
        // Set.add returns false if the type is already queued, which prevents duplicate database
        // and network loads.
        if (!mQueryingTypes.add(listType)) {
            return;
        }
        NewsDatabase.getInstance(getContext()).queryNewsList(listType, new NewsDatabase.NewsListQueryCallback() {

            @Override
            public void query(NewsListResult newsList) {
                // Posting moves handling to mHandler's thread, and listType travels in arg1.
                mHandler.obtainMessage(MSG_QUERY_NEWS_DB, listType, 0, newsList).sendToTarget();
            }
        });
    }

    private void getBriefList(final int listType, final String newsId, final int loadType, final int pageSize, final String bannerVersion) {
        UPUser user = UserApi.getUser(getContext());
        // With no signed-in user an empty uid is sent.
        String uid = user != null ? user.getUid() : "";
        NewsFacade.getBriefList(getContext(), uid, listType, newsId, loadType, pageSize, bannerVersion, new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(NewsListResult newsList) {
                // Number of new items reported by the float hint; it stays 0 for empty or failed
                // responses.
                int hintCount = 0;
                if (newsList != null && newsList.isSuccessful()) {
                    mRequestFailed = false;
                    if ((newsList.getNewsList() == null || newsList.getNewsList().isEmpty())
                            && (newsList.getBannerList() == null || newsList.getBannerList().isEmpty())) {
                        // An empty response affects the UI only if its type is still shown.
                        if (mListType == listType) {
                            if (loadType == 1 && isAdded()) {
                                ToastUtil.makeText(getContext(), getString(R.string.up_common_none_data_tip), Toast.LENGTH_SHORT).show();
                            }
                            // A pull-up with no more items keeps the list and only shows the
                            // toast; the empty view appears only when no list is shown.
                            if (mPullToRefreshRecyclerView.getVisibility() != View.VISIBLE) {
                                showEmptyView();
                            }
                        }
                    } else {
                        List<NewsItem> listData = mDataMap.get(listType);
                        if (listData == null) {
                            listData = new ArrayList<NewsItem>();
                            mDataMap.put(listType, listData);
                        }
                        List<NewsItem> newDataList = newsList.getNewsList();
                        if (newDataList != null && !newDataList.isEmpty()) {
                            hintCount = newDataList.size();
                            // On a refresh, hintCount becomes the index of the previous first item
                            // in the new page. For example, old first id A and new page [X, Y, A,
                            // …] gives 2; if A is absent, the whole page counts as new.
                            if (TextUtils.equals(newsId, "-1")) {
                                if (!listData.isEmpty()) {
                                    String firstNewsId = listData.get(0).newsId;
                                    for (int i = 0; i < newDataList.size(); i++) {
                                        NewsItem temp = newDataList.get(i);
                                        if (TextUtils.equals(temp.newsId, firstNewsId)) {
                                            hintCount = i;
                                            break;
                                        }
                                    }
                                }
                                // The list is replaced by the new page, so pages loaded earlier by
                                // pull-up are dropped.
                                listData.clear();
                                listData.addAll(newDataList);
                            } else {
                                // With a real cursor, loadType 0 puts items in front and loadType
                                // 1 appends them.
                                if (loadType == 0) {
                                    listData.addAll(0, newDataList);
                                } else {
                                    listData.addAll(newDataList);
                                }
                            }
                        }
                        // Only loadType 0 saves min(20, size) items: 35 items save 20, and 7 save
                        // 7. The false flag separates this save from the banner save, which passes
                        // true.
                        if (loadType == 0 && !listData.isEmpty()) {
                            int count = listData.size() >= 20 ? 20 : listData.size();
                            List<NewsItem> saveNewsList = new ArrayList<NewsItem>(count);
                            for (int i = 0; i < count; i++) {
                                saveNewsList.add(listData.get(i));
                            }
                            NewsDatabase.getInstance(getContext()).saveNewsList(listType, saveNewsList, false);
                        }
                        // The map is updated even for a type no longer shown, so switching back to
                        // it needs no request.
                        if (mListType == listType) {
                            showRecyclerView();
                            // The banner version and banners are taken only from responses for the
                            // shown type.
                            mBannerVersion = newsList.getBannerVersion();
                            if (newsList.getBannerList() != null) {
                                mAdapter.setNewsBannerData(newsList.getBannerList());
                                NewsDatabase.getInstance(getContext()).saveNewsList(listType, newsList.getBannerList(), true);
                            }
                            mAdapter.setNewsListData(listData);
                        }
                    }
                    // Every successful loadType 0 response shows the hint, including empty ones,
                    // which get the "none" text.
                    if (loadType == 0) {
                        showFloatLayout(hintCount);
                    }
                } else {
                    // A failure for a type that is not shown is ignored and does not set
                    // mRequestFailed.
                    if (mListType == listType) {
                        mRequestFailed = true;
                        showErrorView();
                        if (getContext() != null) {
                            ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Ends the pull indicator whatever the outcome.
                if (mPullToRefreshRecyclerView.isRefreshing()) {
                    mPullToRefreshRecyclerView.onRefreshComplete();
                }
            }
        });
    }

    private void showFloatLayout(int hintCount) {
        if (!isAdded()) {
            return;
        }
        // A count of 0 uses the separate "none" text instead of a formatted count.
        if (hintCount > 0) {
            mFloatText.setText(getString(R.string.up_news_float_text, hintCount));
        } else {
            mFloatText.setText(getString(R.string.up_news_float_text_none));
        }
        mFloatText.setVisibility(View.VISIBLE);
        // Removing the pending hide restarts the timer, so the hint stays visible for 1500 ms
        // after the most recent refresh.
        mHandler.removeMessages(MSG_HIDE_FLOAT_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_LAYOUT, 1500);
    }

    private void dealQueryNewsDB(int listType, NewsListResult newsList) {
        // Removed before the isAdded check so that a detached fragment does not block later
        // queries for this type.
        mQueryingTypes.remove(listType);
        if (!isAdded()) {
            return;
        }
        if (newsList != null && ((newsList.getBannerList() != null && !newsList.getBannerList().isEmpty())
                || (newsList.getNewsList() != null && !newsList.getNewsList().isEmpty()))) {
            List<NewsItem> listData = mDataMap.get(listType);
            if (listData == null) {
                listData = new ArrayList<NewsItem>();
                mDataMap.put(listType, listData);
            }
            if (newsList.getNewsList() != null && !newsList.getNewsList().isEmpty()) {
                // Database items are appended to whatever the map already holds for this type.
                listData.addAll(newsList.getNewsList());
            }
            if (listType == mListType) {
                showRecyclerView();
                mAdapter.setNewsBannerData(newsList.getBannerList());
                mAdapter.setNewsListData(listData);
            }
        }
        // A network refresh always follows, even when the database was empty; its newsId "-1"
        // replaces the database items in the map.
        getBriefList(listType, "-1", 0, 20, "-1");
    }

    private void showErrorView() {
        // The error view only replaces the loading view. If the list or empty view is showing, it
        // stays, and the toast alone reports the failure.
        if (mEmptyView.getVisibility() == View.VISIBLE || mPullToRefreshRecyclerView.getVisibility() == View.VISIBLE) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mPullToRefreshRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showRecyclerView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }
}
