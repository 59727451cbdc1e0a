/*
 * Shows a paged list of subjects that loads 20 at a time, with pull-down to reload and pull-up to
 * load more. A load first asks StockLabelApi for a page of SubjectItem objects. It then sends one
 * MarketApi quote request that covers every subject and its stocks, and copies the quote values
 * back into those objects. Only after that are the items handed to MarketSubjectListAdapter. The
 * loading, error, empty and list views share the screen and the show* helpers switch between them,
 * and each outcome of the two requests ends with onRefreshComplete so the refresh indicator stops.
 */
package com.velrodor.market.subject;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.fupan.model.StockQuote;
import com.velrodor.common.fupan.model.SubjectItem;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtil;
import com.velrodor.common.theme.StockLabel2;
import com.velrodor.common.theme.StockLabelApi;
import com.velrodor.common.theme.StockLabelResponse;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.market.R;
import com.velrodor.market.subject.adapter.MarketSubjectListAdapter;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 看盘鸡会
 */

public class MarketSubjectOpportunityActivity extends UPBaseActivity implements View.OnClickListener, UPPullToRefreshBase.OnRefreshListener {
    /**
     * Progress spinner, shown by showLoadingView when the error view's button starts a retry.
     */
    private View mLoadingView;
    private UPEmptyView mErrorView;
    private UPEmptyView mEmptyView;

    /**
     * Pull-to-refresh wrapper around the RecyclerView; showErrorView checks its visibility to
     * decide whether an error may take over the screen.
     */
    private UPPullToRefreshRecyclerView mRefreshView;

    /**
     * Holds the loaded rows; its item count doubles as the offset for the next page request.
     */
    private MarketSubjectListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_subject_opportunity_activity);

        findViewById(R.id.up_news_subject_title_back).setOnClickListener(this);
        findViewById(R.id.up_news_subject_title_search).setOnClickListener(this);

        mErrorView = findViewById(R.id.up_news_error_view);
        mErrorView.setButtonClickListener(this);
        mEmptyView = findViewById(R.id.up_news_empty_view);
        mLoadingView = findViewById(R.id.up_news_progress_bar);
        mRefreshView = findViewById(R.id.up_news_subject_opportunity_recycler_view);
        mRefreshView.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which appends from the
        // current row count.
        mRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        mRefreshView.setEmptyView(mEmptyView);
        RecyclerView lv = mRefreshView.getRefreshableView();

        lv.setLayoutManager(new LinearLayoutManager(this));
        lv.setAdapter(mAdapter = new MarketSubjectListAdapter(this));
        lv.addItemDecoration(new UPDividerItemDecoration(this, getResources().getDimensionPixelSize(R.dimen.up_common_item_padding_left)));

        // Starts a refresh right away so the first page loads without the user having to pull.
        mRefreshView.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the rows so each one re-reads its watchlist state from OptionalHelper in
        // bindView, picking up changes made since the rows were last bound.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Loads 20 subjects starting at startNo and merges quotes into them before adding them to the
     * adapter; startNo 0 replaces the list and any larger value appends. Example: with 40 rows
     * shown, a pull-up passes 40 and the reply becomes rows 40 to 59.
     */
    private void startRefreshData(final int startNo) {
        StockLabelApi.requestSubjectList(this, startNo, 20, new StockLabel2() {

            @Override
            public void onResponse(StockLabelResponse stockLabelResponse) {
                if (stockLabelResponse.isSuccess()) {
                    final List<SubjectItem> subjectInfoList = stockLabelResponse.getSubjectInfoList();
                    // An empty page depends on context: with no rows at all the empty view
                    // appears, and when loading more a no-more-data toast appears. A reload from 0
                    // that returns nothing leaves the existing rows as they are.
                    if (subjectInfoList == null || subjectInfoList.isEmpty()) {
                        if (mAdapter.getItemCount() == 0) {
                            showEmptyView();
                        } else if (startNo > 0) {
                            ToastUtil.makeText(MarketSubjectOpportunityActivity.this, R.string.up_market_news_none_data_tip, Toast.LENGTH_SHORT).show();
                        }
                        mRefreshView.onRefreshComplete();
                        return;
                    }
                    // One quote request covers the whole page, queuing each subject's level/name
                    // pair and every stock's flag/label pair. A page of 20 subjects with 2 stocks
                    // each asks for 60 quotes.
                    StockQuery query = new StockQuery();
                    query.setSimpleData(true);
                    for (SubjectItem item : subjectInfoList) {
                        query.add(item.level, item.name);
                        if (item.stocks != null) {
                            for (StockQuote stock : item.stocks) {
                                query.add(stock.flag, stock.label);
                            }
                        }
                    }
                    MarketApi.requestStockHq(MarketSubjectOpportunityActivity.this, query, new ResponseCallback() {
                        @Override
                        public void onResponse(MarketResult result) {
                            // When the quote reply has no data list, this page is not added at all;
                            // the error view replaces the spinner and the refresh is ended.
                            if (result.getDataList() != null) {
                                // Index the quotes by the StockUtil key built from setCode and
                                // code, so each level/name or flag/label pair can be matched back
                                // with one lookup.
                                Map<String, UPMarketData> dataMap = new HashMap<>(result.getDataList().size());
                                for (UPMarketData data : result.getDataList()) {
                                    dataMap.put(StockUtil.getStockKey(data.setCode, data.code), data);
                                }
                                // Write quote values into the page's items before they reach the
                                // adapter; an item with no matching quote keeps the values it
                                // already had.
                                for (SubjectItem item : subjectInfoList) {
                                    UPMarketData data = dataMap.get(StockUtil.getStockKey(item.level, item.name));
                                    if (data != null) {
                                        item.rise = data.changeRatio;
                                        item.fall = data.changeValue;
                                    }
                                    if (item.stocks != null) {
                                        for (StockQuote s : item.stocks) {
                                            data = dataMap.get(StockUtil.getStockKey(s.flag, s.label));
                                            if (data != null) {
                                                s.open = data.changeRatio;
                                            }
                                        }
                                    }
                                }
                                // Rows are added only after the merge, so bindView formats the
                                // merged values; startNo > 0 selects append instead of replace.
                                mAdapter.addDataList(subjectInfoList, startNo > 0);
                                showRecyclerView();
                            } else {
                                showErrorView();
                            }
                            mRefreshView.onRefreshComplete();
                        }
                    });
                } else {
                    // showErrorView does nothing while the list or the empty view is visible, so a
                    // failed reload over existing rows produces only the toast.
                    showErrorView();
                    ToastUtil.makeText(MarketSubjectOpportunityActivity.this, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                    mRefreshView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        startRefreshData(0);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // The current row count is the next offset; for example, with 20 rows loaded the request
        // starts at 20.
        startRefreshData(mAdapter.getItemCount());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_news_subject_title_back) {
            finish();
        } else if (v.getId() == R.id.up_news_subject_title_search) {
            RouteUtils.gotoMarketSearch(this);
        } else if (v.getId() == R.id.up_news_error_view) {
            // Hide the list and the empty view first so that a failed retry can bring the error
            // view back, since showErrorView returns early while either one is visible.
            showLoadingView();
            startRefreshData(0);
        }
    }

    /**
     * Swaps the spinner for the error view only when neither the list nor the empty view is
     * showing, so loaded rows or the empty state stay on screen after a failure.
     */
    private void showErrorView() {
        if (mEmptyView.getVisibility() == View.VISIBLE || mRefreshView.getVisibility() == View.VISIBLE) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the empty view with the refresh view still visible, and hides the error view and the
     * spinner.
     */
    private void showEmptyView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mRefreshView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);

    }

    private void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showRecyclerView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }
}
