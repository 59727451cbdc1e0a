/*
 * Shows a pull-to-refresh list of news items tied to the logged-in user's optional stocks, for a
 * type fixed when the fragment is created. A full refresh checks login and the optional-stock
 * list, loads column tags first for two of the types, then requests an id list for the selected
 * column, then fetches item details for up to 20 of those ids at a time. Successful id results are
 * cached per column, so pull-down can send the cached version to detect "nothing new" and pull-up
 * can page on from the adapter's current size. Flags coordinate tag clicks, retries and refreshes
 * deferred while hidden, and the show*View methods switch which panel is visible.
 */
package com.velrodor.market.optional.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.pulltorefresh.constant.RefreshState;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.optional.adapter.MarketOptionalNewsAdapter;
import com.velrodor.sdk.news.callback.NewsIdListCallback;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.NewsApi;
import com.velrodor.sdk.news.model.ColumnInfo2;
import com.velrodor.sdk.news.model.StockIdResult;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.OptionalStock;
import com.velrodor.sdk.user.entity.UPUser;

import java.util.List;

/**
 * 资讯和公告界面
 *
 */
public class MarketOptionalNewsFragment extends MarketBaseFragment implements View.OnClickListener {

    /**
     * Set only by instance(); passed to the adapter and to every NewsApi request, and also picks
     * the stats id and whether tags are loaded (20 requests tag type 2, 21 requests tag type 1).
     */
    private int mType;

    /**
     * The handler reacts to this id by hiding the float layout; showFloatLayout posts it 1500 ms
     * after making the layout visible.
     */
    private static final int MSG_SHOW_FLOAT_LAYOUT = 0;

    private UPPullToRefreshRecyclerView mListView;
    private MarketOptionalNewsAdapter mAdapter;
    private View mLoadingView;

    private ViewGroup mTagLayout;
    private LinearLayout mTagContainer;
    private View mFloatLayout;
    private TextView mFloatText;
    private UPEmptyView mLoginView;
    private UPEmptyView mNoOptionalView;
    private UPEmptyView mEmptyView;
    /**
     * Selected tag column, or null when no tag has been chosen; getColumnInt maps null to -1, so
     * cache and adapter still get one usable key.
     */
    private ColumnInfo2 mColumn = null;

    /**
     * Set when either the id request or the news request fails and cleared on a successful id
     * response; onNetworkAvailable retries only while it is true.
     */
    private boolean mRequestFailed = false;
    /**
     * True from the start of an id request until the request chain ends; tag clicks are ignored
     * while it is set.
     */
    private boolean mIsRequesting = false;
    /**
     * Marks a login or optional-stock change that happened while hidden, so the next
     * startRefreshData(1) does a full refresh.
     */
    private boolean mDataChanged = false;
    /**
     * Id results keyed by column int, written only after a successful first-page news fetch and
     * cleared by refreshData; pull-down reads its version and pull-up reads its id list.
     */
    private SparseArray<StockIdResult> mCache = new SparseArray<>();

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_FLOAT_LAYOUT) {
                mFloatLayout.setVisibility(View.GONE);
            }
            return true;
        }
    });

    /**
     * A null column yields -1, so without tags every cache and adapter call uses key -1.
     */
    private int getColumnInt(ColumnInfo2 column) {
        return column == null ? -1 : column.type;
    }

    /**
     * mType is written straight onto the new instance; initView passes it to the adapter, so it
     * must be set before the view is built.
     */
    public static MarketOptionalNewsFragment instance(int type) {
        MarketOptionalNewsFragment fragment = new MarketOptionalNewsFragment();
        fragment.mType = type;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_optional_news_fragment;
    }

    /**
     * The empty view is created in code and handed to the list, and Mode.BOTH enables both pull
     * directions, with this fragment as the refresh listener.
     */
    @Override
    public void initView(View contentView) {
        mTagLayout = contentView.findViewById(R.id.up_market_news_tag_layout);
        mTagContainer = contentView.findViewById(R.id.up_market_news_tag_container);
        mListView = contentView.findViewById(R.id.up_market_news_list_view);
        mFloatLayout = contentView.findViewById(R.id.up_market_news_float_layout);
        mFloatText = contentView.findViewById(R.id.up_market_news_float_text_tv);
        mLoadingView = contentView.findViewById(R.id.up_market_news_progress_bar);
        mLoginView = contentView.findViewById(R.id.up_market_news_login_layout);
        mNoOptionalView = contentView.findViewById(R.id.up_market_news_no_optional_layout);
        Context context = getContext();
        Resources res = getResources();
        mEmptyView = new UPEmptyView(context);
        mEmptyView.setTitle(R.string.up_market_no_data);
        mEmptyView.setImageResource(R.drawable.up_common_icon_empty_no_data);
        mLoginView.setButtonClickListener(this);
        mNoOptionalView.setButtonClickListener(this);
        mListView.setEmptyView(mEmptyView);
        mListView.setMode(UPPullToRefreshBase.Mode.BOTH);
        RecyclerView recyclerView = mListView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    // layout errors are ignored
                }
            }
        });
        recyclerView.addItemDecoration(new UPDividerItemDecoration(context, res.getDimensionPixelSize(R.dimen.up_common_item_padding_left)));
        mListView.setOnRefreshListener(this);

        // The adapter asks isActive through this callback, which reports whether the fragment is
        // visible to the user.
        mAdapter = new MarketOptionalNewsAdapter(context, mType, new MarketOptionalNewsAdapter.ActiveCallback() {
            @Override
            public boolean isActive() {
                return isVisibleToUser();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Sends a page-enter stat for types 19, 20 and 21; any other type sends none.
     */
    @Override
    public void onActive() {
        if (mType == 19) {
            StatsManager.uiEnter("1001228");
        } else if (mType == 20) {
            StatsManager.uiEnter("1001229");
        } else if (mType == 21) {
            StatsManager.uiEnter("1001230");
        }
    }

    /**
     * Both empty-state buttons route here: the login panel opens login and the no-optional panel
     * opens stock search.
     */
    @Override
    public void onClick(View view) {
        Context context = getContext();
        if (view == mLoginView) {
            RouteUtils.gotoUserLoginActivity(context);
        } else if (view == mNoOptionalView) {
            RouteUtils.gotoMarketSearch(context);
        }
    }

    /**
     * Reason 1 does a full refresh only if data changed while hidden or the adapter is empty;
     * reason 2 re-checks login and optional stocks, then requests ids with the cached version for
     * the current column, or "-1" when nothing is cached.
     */
    @Override
    public void startRefreshData(int reason) {
        if (reason == 1) {
            if (mDataChanged) {
                refreshData();
                // Cleared after refreshData so the pending change is consumed only once.
                mDataChanged = false;
            } else if (mAdapter.getItemCount() == 0) {
                // 无数据的时候才请求
                refreshData();
            }
        } else if (reason == 2) {
            Context context = getContext();
            UPUser user = UserApi.getUser(context);
            if (user == null) {
                // The pull indicator is ended before switching panels, otherwise it would stay in
                // its refreshing state.
                mListView.onRefreshComplete();
                showLoginView();
                return;
            }
            List<OptionalStock> optionals = OptionalHelper.getOptionals(context);
            if (optionals == null || optionals.isEmpty()) {
                mListView.onRefreshComplete();
                showNoOptionalView();
                return;
            }

            mAdapter.updateHqData(20);
            String uid = user.uid;
            // If the server returns this same version, the id callback only shows the "none new"
            // float and leaves the list as it is.
            StockIdResult result = mCache.get(getColumnInt(mColumn));
            String version = result != null ? result.getVersion() : "-1";
            getNewsIdList(context, uid, 0, version);
        }
    }

    /**
     * Pull-up pages only when the current column has a cached id result; otherwise the indicator
     * is just ended.
     */
    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase<RecyclerView> refreshView) {
        StockIdResult result = mCache.get(getColumnInt(mColumn));
        if (result != null) {
            getNewsList(result, 1);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onNetworkAvailable() {
        // A hidden fragment does nothing here; mRequestFailed stays set, so a later call can still
        // retry.
        if (!isVisibleToUser()) {
            return;
        }
        // Retries only when the last id or news request failed. The error view's retry button calls this
        // method as well.
        if (mRequestFailed) {
            refreshData();
        }
    }

    /**
     * Refreshes at once when visible; otherwise defers by setting mDataChanged for the next
     * startRefreshData(1).
     */
    public void onLoginStateChange() {
        if (isVisibleToUser()) {
            refreshData();
        } else {
            mDataChanged = true;
        }
    }

    /**
     * Same deferral rule as onLoginStateChange, applied to changes in the optional-stock list.
     */
    public void onOptionalDataChange() {
        if (isVisibleToUser()) {
            refreshData();
        } else {
            mDataChanged = true;
        }
    }

    /**
     * Clears cache and adapter first so no data from an earlier user or stock set survives, then
     * shows login, no-optional or loading, in that order of checks.
     */
    private void refreshData() {
        Context context = getContext();
        mCache.clear();
        mAdapter.clear();

        UPUser user = UserApi.getUser(context);
        if (user == null) {
            showLoginView();
            return;
        }
        List<OptionalStock> optionals = OptionalHelper.getOptionals(context);
        if (optionals == null || optionals.isEmpty()) {
            showNoOptionalView();
            return;
        }
        showLoadingView();
        if (mType == 20) {
            getTagList(user.uid, 2);
        } else if (mType == 21) {
            getTagList(user.uid, 1);
        } else {
            // Types without tags go straight to the id request, using "-1" as the version, the
            // same value used when nothing is cached.
            getNewsIdList(context, user.uid, 0, "-1");
        }
    }

    /**
     * 展示浮动提示文字
     *
     * @param size 新消息的条数
     */
    private void showFloatLayout(int size) {
        // A positive size shows the count of new items; zero or less shows the "none" text.
        if (size > 0) {
            mFloatText.setText(getString(R.string.up_market_news_float_text, size));
        } else {
            mFloatText.setText(getString(R.string.up_market_news_float_text_none));
        }
        mFloatLayout.setVisibility(View.VISIBLE);
        // Each call posts another delayed hide message.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_LAYOUT, 1500);
    }

    /**
     * 获取公告或研报的tag栏目
     *
     * @param uid  羊驼号
     * @param type 获取类型
     */
    private void getTagList(String uid, int type) {
        final Context context = getContext();
        // If the fragment is hidden when the response arrives, the callback returns before the id
        // request is made.
        NewsApi.requestColumnInfo(context, type, new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(NewsListResult result) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (result.isSuccessful()) {
                    // The tag bar is rebuilt only on success; a failed response leaves the old
                    // tags and mColumn in place.
                    mTagContainer.removeAllViews();
                    List<ColumnInfo2> list = result.getColumnInfoList();
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            TextView tagItem;
                            tagItem = (TextView) LayoutInflater.from(context).inflate(R.layout.up_market_optional_news_tag_view, mTagContainer, false);
                            ColumnInfo2 info = list.get(i);
                            // The first tag becomes the selected column and tells the adapter
                            // which column to show.
                            if (i == 0) {
                                mColumn = info;
                                tagItem.setSelected(true);
                                mAdapter.setColumnType(getColumnInt(mColumn));
                            }
                            tagItem.setText(info.title);
                            tagItem.setTag(info);
                            tagItem.setOnClickListener(mTagClickListener);
                            mTagContainer.addView(tagItem);
                        }
                    }
                }
                // The tag bar is shown only when it holds at least one tag.
                if (mTagContainer.getChildCount() > 0) {
                    mTagLayout.setVisibility(View.VISIBLE);
                } else {
                    mTagLayout.setVisibility(View.GONE);
                }
                // The id request is made whether or not tags arrived, using the current mColumn.
                getNewsIdList(context, uid, 0, "-1");
            }
        });
    }

    private View.OnClickListener mTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored while a request runs or the list is not idle, so a column switch
            // cannot overlap a load.
            if (mIsRequesting || mListView.getState() != RefreshState.None) {
                return;
            }
            ColumnInfo2 tag = (ColumnInfo2) v.getTag();
            // Tags are compared by reference, so clicking the selected tag does nothing.
            if (tag != null && tag != mColumn) {
                mColumn = tag;
                int childCount = mTagContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    mTagContainer.getChildAt(i).setSelected(false);
                }
                v.setSelected(true);
                mAdapter.setColumnType(getColumnInt(mColumn));
                // Selection and adapter column are updated first, then the list is asked to
                // refresh for the new column.
                mListView.autoRefresh();

                if (mType == 20) {
                    StatsManager.uiClick("1001229", tag.title);
                } else if (mType == 21) {
                    StatsManager.uiClick("1001230", tag.title);
                }
            }
        }
    };

    /**
     * 请求资讯/公告/研报id数据
     *
     * @param context  上下文作用域
     * @param uid      用户id
     * @param pullType 拉取类型
     * @param version  版本号
     */
    private void getNewsIdList(final Context context, String uid, int pullType, final String version) {
        // Marks the chain as running; it ends here only when finish stays true, otherwise
        // getNewsList's callback clears it.
        mIsRequesting = true;
        NewsApi.getNewsIdList(context, uid, mType, "-1",
                pullType, 500, mColumn, version, new NewsIdListCallback() {
                    @Override
                    public void onGetNewsIdListResponse(StockIdResult result) {
                        if (!isVisibleToUser()) {
                            mListView.onRefreshComplete();
                            mIsRequesting = false;
                            return;
                        }
                        boolean finish = true;
                        // On failure the error view shows only if the adapter is empty, and a
                        // network toast is shown as well.
                        if (result == null || !result.isSuccessful()) {
                            mRequestFailed = true;
                            showErrorView();
                            ToastUtil.makeText(context, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                        } else {
                            mRequestFailed = false;
                            // A version equal to the one sent means nothing changed, so the list
                            // is kept and "none new" is shown.
                            if (TextUtils.equals(result.getVersion(), version)) {
                                showFloatLayout(0);
                            } else {
                                List<String> list = result.getIdList();
                                int column = getColumnInt(mColumn);
                                // An empty id list clears this column's data in the adapter before
                                // the empty view is shown.
                                if (list == null || list.isEmpty()) {
                                    mAdapter.setNewsListData(null, column);
                                    showEmptyView();
                                } else {
                                    getNewsList(result, 0);
                                    mAdapter.setStockList(column, result.getStockList());
                                    // finish stays false because getNewsList ends the refresh and
                                    // clears mIsRequesting itself.
                                    finish = false;
                                }

                            }
                        }
                        if (finish) {
                            mListView.onRefreshComplete();
                            mIsRequesting = false;
                        }
                    }
                });
    }

    /**
     * 获取N条资讯/公告数据
     *
     * @param result   包含资讯ID列表的id数据
     * @param pullType 拉取方式
     */
    private void getNewsList(final StockIdResult result, final int pullType) {
        final Context context = getContext();

        // ids starts empty, so any case that finds nothing to fetch falls through to the "no more
        // data" toast below.
        List<String> idList;
        String[] ids = new String[0];
        idList = result.getIdList();
        // pullType 0 takes the first 20 ids at most; for example 45 ids give ids 0 to 19.
        if (pullType == 0) {
            if (idList != null && !idList.isEmpty()) {
                int size = Math.min(idList.size(), 20);
                ids = new String[size];
                for (int i = 0; i < size; i++) {
                    ids[i] = idList.get(i);
                }
            }
        } else {
            int totalSize = idList == null ? 0 : idList.size();
            List<NewsItem> oldList = mAdapter.getNewsListData(getColumnInt(mColumn));
            int oldSize = oldList == null ? 0 : oldList.size();
            // Pull-up continues after the items already in the adapter; with 45 ids and 40 loaded,
            // size is 5 and ids 40 to 44 are sent, while 45 loaded gives no ids.
            if (oldSize < totalSize) {
                //最多只拉取20条数据
                int size = Math.min((totalSize - oldSize), 20);
                ids = new String[size];
                for (int i = oldSize; i < (oldSize + size); i++) {
                    ids[i - oldSize] = idList.get(i);
                }
            }
        }
        if (ids.length == 0) {
            ToastUtil.makeText(context, getString(R.string.up_market_news_none_data_tip), Toast.LENGTH_SHORT).show();
            mIsRequesting = false;
            mListView.onRefreshComplete();
            return;
        }

        // An empty uid is sent when no user is logged in.
        String uidTmp = "";
        UPUser user = UserApi.getUser(context);
        if (user != null) {
            uidTmp = user.getUid();
        }
        final String uid = uidTmp;

        mIsRequesting = true;
        NewsApi.getNewsList(context, uid, mType, ids, "-1",
                new NewsListCallback() {
                    @Override
                    public void onGetNewsListResponse(NewsListResult response) {
                        if (!isVisibleToUser()) {
                            mListView.onRefreshComplete();
                            mIsRequesting = false;
                            return;
                        }
                        // A failed news response also sets mRequestFailed, so a later
                        // onNetworkAvailable call will retry.
                        if (response == null || !response.isSuccessful()) {
                            mRequestFailed = true;
                            showErrorView();
                        } else {
                            int column = getColumnInt(mColumn);
                            if (pullType == 0) {
                                // The id result is cached only on the first page; pull-up reuses
                                // the cached result, so it does not need storing again.
                                mCache.put(column, result);
                            }
                            // A null news list counts as empty, with a "no more" toast only on
                            // pull-up.
                            if (response.getNewsList() == null) {
                                if (pullType == 1) {
                                    ToastUtil.makeText(context, getString(R.string.up_market_news_none_data_tip), Toast.LENGTH_SHORT).show();
                                }
                                showEmptyView();
                            } else {
                                showRecyclerView();

                                List<NewsItem> list = response.getNewsList();
                                if (pullType == 0) {
                                    // The old list is read before it is replaced, so getNewSize
                                    // can compare the two.
                                    List<NewsItem> old = mAdapter.getNewsListData(column);
                                    mAdapter.setNewsListData(list, column);
                                    showFloatLayout(getNewSize(list, old));
                                } else {
                                    mAdapter.addNewsListData(list, pullType, column);
                                }
                            }
                        }
                        // Reached on every path once the fragment is visible, ending the pull
                        // indicator and the request chain.
                        mListView.onRefreshComplete();
                        mIsRequesting = false;
                    }
                });
    }

    /**
     * 获取新增消息的条数
     *
     * @param list 新列表
     * @param old  旧列表
     * @return 新增条数
     */
    private int getNewSize(List<NewsItem> list, List<NewsItem> old) {
        // Counts the new items that come before the old list's first id; for new ids [e,d,c,b,a]
        // and old first c the result is 2. If that id is missing, or there is no old list, the
        // whole new size is returned.
        int size = list.size();
        if (old != null && !old.isEmpty()) {
            String url = old.get(0).newsId;
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(list.get(i).newsId, url)) {
                    size = i;
                    break;
                }
            }
        }
        return size;
    }

    /**
     * Each show method hides the float and sets the visibility of all panels together, so only one
     * state is on screen at a time.
     */
    private void showLoginView() {
        mListView.setVisibility(View.GONE);
        mFloatLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.VISIBLE);
        mNoOptionalView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showNoOptionalView() {
        mListView.setVisibility(View.GONE);
        mFloatLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mNoOptionalView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        // Keeps current items on screen; the network error replaces the list only when it is
        // empty.
        if (mAdapter.getItemCount() > 0) {
            return;
        }
        mListView.setVisibility(View.VISIBLE);
        mFloatLayout.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reuses onNetworkAvailable, so it refreshes only while
                // mRequestFailed is set.
                MarketOptionalNewsFragment.this.onNetworkAvailable();
            }
        });
        mLoginView.setVisibility(View.GONE);
        mNoOptionalView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        // As with errors, the empty state is skipped when the adapter still holds items.
        if (mAdapter.getItemCount() > 0) {
            return;
        }
        mListView.setVisibility(View.VISIBLE);
        mFloatLayout.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoginView.setVisibility(View.GONE);
        mNoOptionalView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mListView.setVisibility(View.GONE);
        mFloatLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mNoOptionalView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showRecyclerView() {
        mListView.setVisibility(View.VISIBLE);
        mFloatLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mNoOptionalView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }
}
