/*
 * Shows a tag-filtered list of flash news items with stock quotes in a pull-to-refresh
 * RecyclerView. Loading has two stages: startRefreshData fetches the tag list, and on success
 * hands off to requestFlashInfoList, which fetches items for the adapter's selected tag; tag
 * clicks and pull-up reuse the second stage alone. mIsRequesting is shared by both stages, so only
 * one request runs at a time, and mRequestFailed records the last outcome so onNetworkAvailable
 * retries only after a failure. Each received page triggers refreshHQ, which fills in quote fields
 * through a separate market request.
 */
package com.velrodor.news.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.util.StockUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.news.R;
import com.velrodor.news.adapter.NewsFlashAdapter;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.model.FlashInfo;
import com.velrodor.sdk.news.model.KeyValue;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.news.model.StockItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快讯Fragment
 *
 */
public class NewsFlashFragment extends NewsBaseFragment implements UPPullToRefreshBase.OnRefreshListener, NewsFlashAdapter.TagItemClickListener {
    /**
     * Argument key read in initView to decide whether pull-down is enabled; absent means disabled.
     */
    private static final String KEY_ENABLE_REFRESH = "enable_refresh";

    private UPPullToRefreshRecyclerView mRefreshView;
    private NewsFlashAdapter mFlashAdapter;
    private View mLoadingView;
    private UPEmptyView mEmptyView;

    /**
     * Shared by the tag and item requests; while true, both startRefreshData and
     * requestFlashInfoList return without doing anything.
     */
    private boolean mIsRequesting;

    /**
     * Set by either request's callback; onNetworkAvailable only reloads while it is true.
     */
    private boolean mRequestFailed;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_news_flash_fragment;
    }

    /**
     * 允许下拉
     *
     * @return NewsFlashFragment对象
     */
    public NewsFlashFragment enableRefresh() {
        // Replaces any existing arguments with a bundle holding only this flag. initView reads it
        // once, so it must be called before the view is first created.
        Bundle args = new Bundle();
        args.putBoolean(KEY_ENABLE_REFRESH, true);
        setArguments(args);
        return this;
    }

    @Override
    public void initView(View root) {
        final boolean enableRefresh = getArguments() != null && getArguments().getBoolean(KEY_ENABLE_REFRESH, false);

        mRefreshView = root.findViewById(R.id.up_news_pull_to_refresh_view);
        mRefreshView.setEnableRefresh(enableRefresh);
        // Load-more is turned on here and later follows the server's last-page flag.
        mRefreshView.setEnableLoadmore(true);
        mRefreshView.setOnRefreshListener(this);

        RecyclerView refreshableView = mRefreshView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFlashAdapter = new NewsFlashAdapter(getContext(), refreshableView, this);
        refreshableView.setAdapter(mFlashAdapter);

        mLoadingView = root.findViewById(R.id.up_news_progress_bar);
        mEmptyView = root.findViewById(R.id.up_news_empty_view);
        mRefreshView.setEmptyView(mEmptyView);

        // The spinner stays until the first response chooses the list, empty or error view.
        showLoadingView();
    }

    @Override
    public void startRefreshData(int loadType) {
        // A second trigger while either request is running is dropped, not queued.
        if (mIsRequesting) {
            return;
        }

        // Type 1 (tab shown) fetches only when the list is empty; types 0, 2 and 3 always fetch.
        // Example: returning to a tab with 30 items sends nothing.
        if (loadType != 1 || mFlashAdapter.getContentCount() <= 0) {
            mIsRequesting = true;
            // Only a user pull-down (type 2) gets a toast for a failed tag request.
            boolean showError = loadType == 2;
            NewsFacade.requestFlashTag(getContext(), new NewsListCallback() {
                @Override
                public void onGetNewsListResponse(NewsListResult result) {
                    // Cleared before requestFlashInfoList runs, since that method returns early
                    // while the flag is set.
                    mIsRequesting = false;
                    if (!isAdded()) {
                        return;
                    }
                    if (result.isSuccessful()) {
                        mRequestFailed = false;
                        mFlashAdapter.setFlashTagList(result.getFlashTagList());
                        // Item loading follows only a successful tag load, and it returns early if
                        // the tab is no longer visible or no tag is selected.
                        requestFlashInfoList(true);
                    } else {
                        mRequestFailed = true;
                        showErrorView();
                        mRefreshView.onRefreshComplete();
                    }

                    if (mRequestFailed && showError) {
                        ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void stopRefreshData() {

    }

    private void requestFlashInfoList(final boolean isRefresh) {
        // Skipped when the tab is hidden or stopped; the next type-1 start repeats the whole load
        // if the list is still empty.
        if (!isVisibleToUser() || mIsRequesting) {
            return;
        }

        // The tag comes from the adapter's selection, not from a click argument.
        KeyValue tagItem = mFlashAdapter.getSelectedTag();
        if (tagItem == null) {
            return;
        }

        final String tag = tagItem.value;
        // Refresh sends 0; load-more sends the last item's timestamp divided by 1000 and cast to
        // int, so a last timestamp of 90000 gives 90.
        int lastTime = 0;
        if (!isRefresh) {
            List<FlashInfo> dataList = mFlashAdapter.getDataList(tag);
            if (dataList != null && !dataList.isEmpty()) {
                lastTime = (int) (dataList.get(dataList.size() - 1).timestamp / 1000L);
            }
        }

        mIsRequesting = true;
        NewsFacade.requestFlashList(getContext(), lastTime, 20, isRefresh, new String[]{tag}, AppConfig.getAppType(getContext()), new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(NewsListResult result) {
                mIsRequesting = false;
                // Recorded before the isAdded check, so a failure seen after detaching still
                // allows onNetworkAvailable to retry.
                mRequestFailed = !result.isSuccessful();
                if (!isAdded()) {
                    return;
                }
                // Count before this page is applied; it is used only to test whether anything is
                // shown at all.
                int dataCount = mFlashAdapter.getContentCount();
                if (result.isSuccessful()) {
                    // Load-more stays available until the server reports the last page.
                    mRefreshView.setEnableLoadmore(!result.isLastPage());

                    List<FlashInfo> dataList = result.getFlashInfoList();
                    if (dataList != null && !dataList.isEmpty()) {
                        refreshHQ(dataList);

                        // Example: 0 items shown and 20 received gives 20, so the empty view is
                        // not shown; 0 shown and an empty page gives 0, so it is.
                        dataCount += dataList.size();

                        showRecyclerView();
                    }
                    // Called even for an empty or null page, with true as the last argument on
                    // load-more and false on refresh.
                    mFlashAdapter.setDataList(tag, dataList, !isRefresh);
                    if (dataCount == 0) {
                        showEmptyView();
                    }
                } else {
                    if (dataCount == 0) {
                        showErrorView();
                    }
                    // Failed refreshes stay silent here; only a failed load-more shows a toast.
                    if (!isRefresh) {
                        ToastUtil.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                    }
                }
                // Ends the pull indicator on both outcomes.
                mRefreshView.onRefreshComplete();
            }
        });
    }

    private void refreshHQ(List<FlashInfo> dataList) {
        // Groups items by stock key because the same stock may appear in several flash items; one
        // quote must update all of them.
        final Map<String, List<StockItem>> stockMap = new HashMap<>();

        final StockQuery query = new StockQuery();
        for (FlashInfo flashInfo : dataList) {
            if (flashInfo.stocks == null) {
                continue;
            }
            for (StockItem stockItem : flashInfo.stocks) {
                // Each occurrence is added to the query, including repeats of the same stock.
                query.add(stockItem.market, stockItem.code);

                // The same key function is applied to the quote's setCode and code in the
                // callback, which is how quotes are matched back to items.
                String key = StockUtils.getStockKey(stockItem.market, stockItem.code);
                List<StockItem> items = stockMap.get(key);
                if (items == null) {
                    items = new ArrayList<>();
                    stockMap.put(key, items);
                }
                items.add(stockItem);
            }
        }

        if (query.size() == 0) {
            return;
        }
        MarketApi.requestStockHq(getContext(), query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // A null list leaves items unchanged and skips the redraw.
                if (result.getDataList() != null) {
                    for (UPMarketData hq : result.getDataList()) {
                        String key = StockUtils.getStockKey(hq.setCode, hq.code);
                        List<StockItem> stockItems = stockMap.get(key);
                        if (stockItems == null) {
                            continue;
                        }
                        for (StockItem stockItem : stockItems) {
                            stockItem.name = hq.name;
                            stockItem.level = hq.tradeStatus;
                            stockItem.amount = hq.changeValue;
                            stockItem.changeRate = hq.changeRatio;
                        }
                    }
                    // Items were changed in place, so the adapter is told to redraw all rows.
                    mFlashAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onNetworkAvailable() {
        // Only reloads when the last request failed; a working list is left alone.
        if (mRequestFailed) {
            showLoadingView();
            startRefreshData(3);
        }
    }

    @Override
    public void onTagItemClick(KeyValue keyValue) {
        // Reloads the selected tag from the start; if a request is running, or the tab is not
        // visible, nothing is sent.
        requestFlashInfoList(true);

        if (mFlashAdapter.getContentCount() > 0) {
            showRecyclerView();
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // Pages older items for the selected tag, using the last item's timestamp as the cursor.
        requestFlashInfoList(false);
    }

    private void showErrorView() {
        // With content already shown, a failure keeps the list instead of replacing it with the
        // error view.
        if (mFlashAdapter.getContentCount() > 0) {
            return;
        }

        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reruns the whole two-stage load with type 0.
                startRefreshData(0);
            }
        });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
    }

    private void showRecyclerView() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }
}
