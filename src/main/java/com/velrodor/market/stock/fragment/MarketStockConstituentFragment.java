/*
 * Lists the constituent stocks of the current mData and lets the user sort them or open one.
 * startRefreshData sends a block query under request id 0 carrying mSortColumn and mSortOrder. On
 * the first successful response the list is drawn and the subscription stopped, so each refresh is
 * a single fetch. The adapter calls back into sortData, which stores the new sort and fetches
 * again, and into onItemClick. When mData.category is 8, a separate theme-stock request runs and
 * hands its result to the adapter.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.velrodor.common.theme.StockLabel2;
import com.velrodor.common.theme.StockLabelApi;
import com.velrodor.common.theme.StockLabelResponse;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketConstituentAdapter;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情个股明细主题成份股Fragment
 */
public class MarketStockConstituentFragment extends MarketBaseFragment implements MarketConstituentAdapter.ConstituentListener {
    private RecyclerView mListView;
    private UPEmptyView mEmptyView;
    private View mLoadingView;

    private MarketConstituentAdapter mAdapter;
    private MarketMonitor mMonitor;

    /**
     * Starting sort values sent as they are in every query until sortData replaces them.
     */
    private int mSortColumn = 1;
    private int mSortOrder = 2;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_stock_factor_tab_cfg);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_constituent_fragment;
    }

    @Override
    public void initView(View root) {
        mMonitor = new MarketMonitor(getContext());

        mListView = (RecyclerView) root.findViewById(R.id.up_market_stock_list);
        mEmptyView = (UPEmptyView) root.findViewById(R.id.up_market_empty_view);
        mLoadingView = root.findViewById(R.id.up_market_loading_view);

        mAdapter = new MarketConstituentAdapter(getContext(), this);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void startRefreshData(int delay) {
        // Without a stock there is no code to query, so nothing is sent.
        if (mData == null) {
            return;
        }
        StockQuery query = new StockQuery(mData.setCode, mData.code);
        query.setSortColumn(mSortColumn);
        query.setSortOrder(mSortOrder);

        mMonitor.startMonitorStockByBlock(0, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult response) {
                // Hidden on every response so neither the list nor the empty view is covered.
                mLoadingView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    updateView(response.getDataList());
                    // Stopping right after success means no further pushes arrive. A later
                    // sortData call or a retry starts a new subscription.
                    stopRefreshData();
                } else {
                    // The network-error view is shown only when the adapter has no rows. If rows
                    // are already listed, a failure leaves them in place with no message.
                    if (mAdapter.getDataCount() == 0) {
                        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shows loading, hides the tapped empty view, and sends the same
                                // query again with the current sort.
                                mLoadingView.setVisibility(View.VISIBLE);
                                v.setVisibility(View.GONE);
                                startRefreshData(0);
                            }
                        });
                    }
                }
            }
        });

        // Theme data is requested only when mData.category is 8.
        if (mData.category == 8) {
            // The callback can arrive after the fragment has left its activity. The isAdded check
            // keeps the adapter from being updated then, and failed responses are dropped.
            StockLabelApi.requestThemeStockList(getContext(), mData.code, new StockLabel2() {
                @Override
                public void onResponse(StockLabelResponse response) {
                    if (isAdded() && response.isSuccess()) {
                        mAdapter.setThemeData(response.getThemeStockList());
                    }
                }
            });
        }
    }

    @Override
    public void stopRefreshData() {
        // Cancels the id 0 block subscription. It is called both from outside and from the success
        // callback.
        mMonitor.stopMonitor(0);
    }

    @Override
    public void onItemClick(ArrayList<UPMarketData> list, int pos) {
        // The full list and the tapped position are passed on, not only the tapped stock.
        MarketNavigator.startStockActivity(getContext(), list, pos);
    }

    @Override
    public void sortData(int sortColumn, int sortOrder) {
        // Stored first so the query built in startRefreshData carries the new sort.
        mSortColumn = sortColumn;
        mSortOrder = sortOrder;

        startRefreshData(0);
    }

    private void updateView(List<UPMarketData> data) {
        // A null or empty list hides the RecyclerView and shows the no-data message instead of
        // clearing the adapter.
        if (data == null || data.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(R.string.up_market_constituent_empty));
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mAdapter.setData(data);
        }
    }
}
