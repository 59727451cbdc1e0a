/*
 * Shows a pull-to-refresh list of news items for one page type, sometimes with a row of column
 * tabs above it. Loading runs in stages. loadData checks the user and their rules. For types 20
 * and 21, loadTabs fetches the columns and selects the first one. loadList fetches the ID list for
 * the selected tab, and loadStocks fetches details for at most 20 IDs at a time. Each tab's ID
 * list is cached in tabCache so a pull-up can page through it, and the loading flag blocks tab
 * switches while a request runs. The show* methods switch between the list, loading, empty and
 * hint views.
 */
package com.velrodor.groupmanage;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.pulltorefresh.constant.RefreshState;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.NewsIdListCallback;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.model.ColumnInfo2;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.news.model.StockIdResult;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.resources.LazyFragment;
import com.velrodor.manage.R;
import com.velrodor.quote.list.QuoteListAdapter;

import java.util.List;

public class SectorListFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Chooses the load branch in loadData: 19 requests the list directly, while 20 and 21 fetch
     * tabs first with parent 2 and 1. It is set only through newInstance.
     */
    private int pageType;

    private ViewGroup tabContainer;
    private LinearLayout tabLayout;
    private UPPullToRefreshRecyclerView refreshView;
    private QuoteListAdapter adapter;
    private View hintView;
    private TextView hintText;
    private View loadingView;
    private UPEmptyView emptyView;
    private UPEmptyView networkEmptyView;
    private UPEmptyView loginEmptyView;

    /**
     * Stays null for type 19 or when no tabs arrived; getTabId maps null to -1, so the adapter and
     * tabCache then use key -1.
     */
    private ColumnInfo2 selectedTab = null;
    /**
     * Set when an ID list or detail request fails and cleared on a successful ID list; retry
     * reloads only while it is true.
     */
    private boolean loadFailed = false;
    /**
     * Set when loadList or loadStocks sends a request, and cleared by whichever callback ends the
     * chain.
     */
    private boolean loading = false;
    /**
     * Records a load asked for while the fragment was hidden; only onIndexChanged with index 1
     * consumes and clears it.
     */
    private boolean pendingLoad = false;

    /**
     * Keyed by tab id, it holds the ID list whose first page of details loaded successfully.
     * Paging reads from it, and a refresh sends its version as the last known one.
     */
    private SparseArray<StockIdResult> tabCache = new SparseArray<>();

    /**
     * Message 0 is posted 1500 ms after showCountHint, and it hides the hint banner again.
     */
    private Handler hintHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                hintView.setVisibility(View.GONE);
            }
            return true;
        }
    });

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tab switch is accepted only when no request is running and the refresh view is
            // idle, so a response can't be applied under a tab that was switched away from.
            if (!loading && refreshView.getState() == RefreshState.None) {
                ColumnInfo2 tab = (ColumnInfo2) v.getTag();
                // A click on the tab that is already selected does nothing.
                if (tab != null && tab != selectedTab) {
                    selectedTab = tab;
                    int count = tabLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        tabLayout.getChildAt(i).setSelected(false);
                    }
                    v.setSelected(true);
                    // The adapter learns the new tab id before the refresh starts, so later data
                    // lands under the matching id.
                    adapter.setSelectedTab(getTabId(selectedTab));
                    refreshView.setRefreshing();
                    if(pageType == 20){
                        TeachAnalytics.trackValues("", new String[]{tab.title});
                    }else if(pageType == 21){
                        TeachAnalytics.trackValues("", new String[]{tab.title});
                    }
                }
            }
        }
    };

    public static SectorListFragment newInstance(int type) {
        SectorListFragment fragment = new SectorListFragment();
        fragment.pageType = type;
        return fragment;
    }

    /**
     * Loads at once when active and visible; otherwise the load is deferred until
     * onIndexChanged(1) sees pendingLoad.
     */
    public void requestLoad() {
        if (isActiveAndVisible()) {
            loadData();
        } else {
            pendingLoad = true;
        }
    }

    /**
     * Behaves the same way as requestLoad: it loads now or sets pendingLoad.
     */
    public void requestLoadOnResume(){
        if (isActiveAndVisible()) {
            loadData();
        } else {
            pendingLoad = true;
        }
    }

    /**
     * Reloads everything only after a recorded failure and only while visible; the network error
     * view's retry action ends here.
     */
    public void retry() {
        if (!isActiveAndVisible()) {
            return;
        }
        if (loadFailed) {
            loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.up_rcbase_manage_fragment_sector_list;
    }

    @Override
    public void initViews(View contentView) {
        tabContainer = contentView.findViewById(R.id.tabContainer);
        tabLayout = contentView.findViewById(R.id.tabLayout);
        refreshView = contentView.findViewById(R.id.refreshView);
        hintView = contentView.findViewById(R.id.hintView);
        hintText = contentView.findViewById(R.id.hintText);
        loadingView = contentView.findViewById(R.id.loadingView);
        networkEmptyView = contentView.findViewById(R.id.networkEmptyView);
        loginEmptyView = contentView.findViewById(R.id.loginEmptyView);
        Context context = getContext();
        Resources res = getResources();
        emptyView = new UPEmptyView(context);
        emptyView.setTitle(R.string.emptyTitle);
        emptyView.setImageResource(R.drawable.emptyImage);
        networkEmptyView.setButtonClickListener(this);
        loginEmptyView.setButtonClickListener(this);

        refreshView.setEmptyView(emptyView);
        refreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        RecyclerView recyclerView = refreshView.getRefreshableView();
        // Any exception thrown while laying out children is caught and dropped, so a failing
        // layout pass does not end the app.
        recyclerView.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    // layout errors are ignored
                }
            }
        });
        recyclerView.addItemDecoration(new DividerDecoration(context, res.getDimensionPixelSize(R.dimen.dividerHeight)));
        refreshView.setOnRefreshListener(this);
        // The checker lets the adapter ask whether this fragment is still active and visible.
        adapter = new QuoteListAdapter(context, pageType, new QuoteListAdapter.ActiveChecker() {
            @Override
            public boolean isActive() {
                return isActiveAndVisible();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onVisibleLoad() {
        if (pageType == 19) {
            TeachAnalytics.trackLabel("");
        } else if (pageType == 20) {
            TeachAnalytics.trackLabel("");
        } else if (pageType == 21) {
            TeachAnalytics.trackLabel("");
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // Paging needs the current tab's cached ID list; without one, the pull-up simply ends.
        StockIdResult result = tabCache.get(getTabId(selectedTab));
        if (result != null) {
            loadStocks(result, 1);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (v == networkEmptyView) {
            AppRouter.openLogin(context);
        } else if (v == loginEmptyView) {
            AppRouter.openMarketSearch(context);
        }
    }

    @Override
    public void onIndexChanged(int newIndex) {
        if (newIndex == 1) {
            if (pendingLoad) {
                loadData();
                pendingLoad = false;
            } else if (adapter.getItemCount() == 0) {
                loadData();
            }
        } else if (newIndex == 2) {
            Context context = getContext();
            UserInfo2 userInfo = UserManager.getUserInfo(context);
            if (userInfo == null) {
                refreshView.onRefreshComplete();
                showNetworkEmptyView();
            } else {
                List<Rule> rules = GroupManager.getRules(context);
                if (rules == null || rules.isEmpty()) {
                    refreshView.onRefreshComplete();
                    showLoginEmptyView();
                } else {
                    // 20 matches the page size that loadStocks requests.
                    adapter.prefetchDetails(20);
                    StockIdResult result = tabCache.get(getTabId(selectedTab));
                    // With no cached list for this tab, "-1" is sent, the same last id that
                    // loadData starts with.
                    String lastId = result != null ? result.getVersion() : "-1";
                    loadList(context, userInfo.userId, 0, lastId);
                }
            }
        }
    }

    @Override
    public void onReset() {

    }

    /**
     * Every full load starts by dropping all cached ID lists and adapter data. Without a user, the
     * network empty view is shown; without rules, the login empty view is shown. Only after both
     * checks pass does the loading view appear and pageType pick the branch.
     */
    private void loadData() {
        Context context = getContext();
        tabCache.clear();
        adapter.clearAll();

        UserInfo2 userInfo = UserManager.getUserInfo(context);
        if (userInfo == null) {
            showNetworkEmptyView();
        } else {
            List<Rule> rules = GroupManager.getRules(context);
            if (rules == null || rules.isEmpty()) {
                showLoginEmptyView();
            } else {
                showLoading();

                if (pageType == 20) {
                    loadTabs(userInfo.userId, 2);
                } else if (pageType == 21) {
                    loadTabs(userInfo.userId, 1);
                } else if (pageType == 19) {
                    loadList(context, userInfo.userId, 0, "-1");
                }
            }
        }
    }

    /**
     * Requests the columns under the given parent, then always goes on to loadList, even when the
     * column request failed.
     */
    private void loadTabs(final String token, int parent) {
        final Context context = getContext();
        NewsFacade.requestColumnInfo(context, parent, new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(NewsListResult result) {
                // Returning here needs no cleanup, because loading has not been set yet in this
                // chain.
                if (!isActiveAndVisible()) {
                    return;
                }
                if (result.isSuccessful()) {
                    // Tabs are rebuilt only on success; on failure, the previous tab row and
                    // selectedTab stay as they were.
                    tabLayout.removeAllViews();
                    List<ColumnInfo2> tabs = result.getColumnInfoList();
                    if (tabs != null && !tabs.isEmpty()) {
                        for (int i = 0; i < tabs.size(); i++) {
                            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.up_rcbase_manage_layout_tab_item, tabLayout, false);
                            ColumnInfo2 tab = tabs.get(i);
                            // The first column becomes the selected tab, both in the view and in
                            // the adapter.
                            if (i == 0) {
                                selectedTab = tab;
                                textView.setSelected(true);
                                adapter.setSelectedTab(getTabId(selectedTab));
                            }
                            textView.setText(tab.title);
                            textView.setTag(tab);
                            textView.setOnClickListener(tabClickListener);
                            tabLayout.addView(textView);
                        }
                    }
                }
                // A single tab is not worth a row, so the container shows only with two or more
                // tabs. For example, 1 tab hides the row and 3 tabs show it.
                if (tabLayout.getChildCount() > 1) {
                    tabContainer.setVisibility(View.VISIBLE);
                } else {
                    tabContainer.setVisibility(View.GONE);
                }
                loadList(context, token, 0, "-1");
            }
        });
    }

    /**
     * Requests the ID list for pageType and selectedTab, with lastId as the last version the
     * caller knows. It hands over to loadStocks when there are IDs to fetch; otherwise it ends the
     * refresh itself.
     */
    private void loadList(final Context context, String token, int sort, final String lastId) {
        loading = true;
        NewsFacade.getNewsIdList(context, token, pageType, "", sort, 500, selectedTab, lastId, new NewsIdListCallback() {
            @Override
            public void onGetNewsIdListResponse(StockIdResult codes) {
                if (!isActiveAndVisible()) {
                    // Even when hidden, the refresh and the flag are reset, so the next load or
                    // tab click is not blocked.
                    refreshView.onRefreshComplete();
                    loading = false;
                    return;
                }
                // stop stays true unless loadStocks takes over, because loadStocks then ends the
                // refresh and clears loading.
                boolean stop = true;
                if (codes != null && codes.isSuccessful()) {
                    loadFailed = false;
                    // A version equal to lastId means nothing changed: the adapter keeps its data
                    // and only the no-new hint appears.
                    if (TextUtils.equals(codes.getVersion(), lastId)) {
                        showCountHint(0);
                    } else {
                        List<String> newCodes = codes.getIdList();
                        int tabId = getTabId(selectedTab);
                        if (newCodes == null || newCodes.isEmpty()) {
                            // An empty list clears this tab's quotes; showDataView then shows the
                            // empty state only if the adapter holds nothing at all.
                            adapter.setQuotesForTab(null, tabId);
                            showDataView();
                        } else {
                            loadStocks(codes, 0);
                            adapter.setTagsForTab(tabId, codes.getStockList());
                            stop = false;
                        }
                    }
                } else {
                    // The toast appears on every failure, but the network error view appears only
                    // when the adapter is empty.
                    loadFailed = true;
                    showNetworkError();
                    ToastUtil.makeText(context, R.string.loadFailedTip, Toast.LENGTH_SHORT).show();
                }
                if (stop) {
                    refreshView.onRefreshComplete();
                    loading = false;
                }
            }
        });
    }

    /**
     * Mode 0 requests the first 20 IDs. Mode 1 continues after the items already shown for the
     * tab. For example, with 45 IDs and 40 shown, mode 1 requests indexes 40 to 44. With 20 shown,
     * it requests 20 to 39.
     */
    private void loadStocks(final StockIdResult codes, final int mode) {
        final Context context = getContext();
        String[] subCodes = new String[0];
        List<String> allCodes = codes.getIdList();
        if (mode == 0) {
            if (allCodes != null && !allCodes.isEmpty()) {
                subCodes = new String[Math.min(allCodes.size(), 20)];
                for (int i = 0; i < subCodes.length; i++) {
                    subCodes[i] = allCodes.get(i);
                }
            }
        } else {
            int allCount = allCodes == null ? 0 : allCodes.size();
            List<NewsItem> items = adapter.getQuotes(getTabId(selectedTab));
            int showCount = items == null ? 0 : items.size();
            // When every ID is already shown, subCodes stays empty and the branch below reports
            // that nothing more is available.
            if (showCount < allCount) {
                subCodes = new String[Math.min(allCount - showCount, 20)];
                for (int i = showCount; i < showCount + subCodes.length; i++) {
                    subCodes[i - showCount] = allCodes.get(i);
                }
            }
        }
        // With nothing to request, the refresh ends here and no request is sent.
        if (subCodes.length == 0) {
            ToastUtil.makeText(context, getString(R.string.noMoreTip), Toast.LENGTH_SHORT).show();
            loading = false;
            refreshView.onRefreshComplete();
            return;
        }
        UserInfo2 userInfo = UserManager.getUserInfo(context);
        // Without a user, an empty token is sent.
        String token = userInfo != null ? userInfo.getToken() : "";
        loading = true;
        NewsFacade.getNewsList(context, token, pageType, subCodes, "-1", new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(NewsListResult result) {
                if (!isActiveAndVisible()) {
                    refreshView.onRefreshComplete();
                    loading = false;
                    return;
                }
                if (result != null && result.isSuccessful()) {
                    int tabId = getTabId(selectedTab);
                    if (mode == 0) {
                        // An ID list is cached only after its first page succeeds, so paging
                        // always offsets against the list that produced the shown items.
                        tabCache.put(tabId, codes);
                    }
                    List<NewsItem> items = result.getNewsList();
                    if (items == null) {
                        // A null page in mode 1 means paging ran out; in mode 0 it only falls back
                        // to the empty state.
                        if (mode == 1) {
                            ToastUtil.makeText(context, getString(R.string.noMoreTip), Toast.LENGTH_SHORT).show();
                        }
                        showDataView();
                    } else {
                        showList();
                        if (mode == 0) {
                            // The old items are read before they are replaced, so the hint can
                            // count how many new items sit above the previous top item.
                            List<NewsItem> oldItems = adapter.getQuotes(tabId);
                            adapter.setQuotesForTab(items, tabId);
                            // For example, if the previous top item is now at index 3, the hint
                            // reports 3 new items. If it is missing, or there were no old items,
                            // the count is the size of the new list.
                            showCountHint(findTabPosition(items, oldItems));
                        } else {
                            // Paged items are appended to the current tab's list instead of
                            // replacing it.
                            adapter.addQuotes(items, mode, tabId);
                        }
                    }
                } else {
                    loadFailed = true;
                    showNetworkError();
                }
                refreshView.onRefreshComplete();
                loading = false;
            }
        });
    }

    /**
     * A null tab maps to -1, the key used for pages without tabs.
     */
    private int getTabId(ColumnInfo2 tab) {
        return tab == null ? -1 : tab.type;
    }

    /**
     * Returns early when the adapter has items, so a list already shown is never hidden; otherwise
     * the list area shows the data-type empty view.
     */
    private void showDataView() {
        if (adapter.getItemCount() > 0) {
            return;
        }
        refreshView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        emptyView.setType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        networkEmptyView.setVisibility(View.GONE);
        loginEmptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Also returns early when the adapter has items, so a failed refresh leaves the shown data in
     * place; the empty view's action calls retry.
     */
    private void showNetworkError() {
        if (adapter.getItemCount() > 0) {
            return;
        }
        refreshView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        emptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        networkEmptyView.setVisibility(View.GONE);
        loginEmptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * A count of 0 shows the no-new text; any positive count is put into the count text.
     */
    private void showCountHint(int count) {
        if (count > 0) {
            hintText.setText(getString(R.string.countHint, count));
        } else {
            hintText.setText(getString(R.string.noCountHint));
        }
        hintView.setVisibility(View.VISIBLE);
        // The banner hides itself 1500 ms later through hintHandler.
        hintHandler.sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * Hides everything except the loading view; loadData uses it before the tab or list request.
     */
    private void showLoading() {
        refreshView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        networkEmptyView.setVisibility(View.GONE);
        loginEmptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown by loadData and onIndexChanged when there is no user info; its button goes to onClick.
     */
    private void showNetworkEmptyView() {
        refreshView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        networkEmptyView.setVisibility(View.VISIBLE);
        loginEmptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shown when the user exists but the rule list is null or empty.
     */
    private void showLoginEmptyView() {
        refreshView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        networkEmptyView.setVisibility(View.GONE);
        loginEmptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Unlike showDataView, this shows the list area whether or not the adapter already has items.
     */
    private void showList() {
        refreshView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        networkEmptyView.setVisibility(View.GONE);
        loginEmptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    // Index in the new list of the previously first item, or the new list's size if absent
    private int findTabPosition(List<NewsItem> items, List<NewsItem> oldItems) {
        // For example, with new ids x, y, z and a previous top item of y, the result is 1. If y is
        // missing from the new list, the result is 3.
        int pos = items.size();
        if (oldItems != null && !oldItems.isEmpty()) {
            String oldCode = oldItems.get(0).newsId;
            for (int i = 0; i < pos; i++) {
                NewsItem item = items.get(i);
                if (TextUtils.equals(item.newsId, oldCode)) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }
}
