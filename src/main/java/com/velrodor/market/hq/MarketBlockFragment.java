/*
 * Loads one kind of block list, chosen by the "type" argument, sorted on server column 1 in the
 * current order, and shows it in a pull-to-refresh list. startRefreshData drives every load: the
 * first run, pull-to-refresh, the retry on the error view and a tap on the change-ratio header,
 * which flips the order and reloads. The loading, error and list views are toggled from the
 * response callback. The first failure therefore shows the error view, while later failures keep
 * the list already shown.
 */
package com.velrodor.market.hq;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketBlockListAdapter;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;

/**
 * 板块列表Fragment
 */
public class MarketBlockFragment extends MarketBaseFragment implements View.OnClickListener, MarketBaseRecyclerAdapter.OnItemClickListener {
    private TextView mChangeRatioView;
    private UPEmptyView mErrorView;
    private View mLoadingView;
    private UPPullToRefreshRecyclerView mListView;
    private MarketBlockListAdapter mAdapter;

    /**
     * Sort order sent with each query: 2 shows the descending icon and 1 the ascending one, and
     * each header tap toggles between them.
     */
    private int mSortType = 2;
    /**
     * Block type taken from the arguments. It stays 4 when there are no arguments, and becomes 0
     * if the bundle lacks the key, since getInt defaults to 0.
     */
    private int mBlockType = 4;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_block_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBlockType = getArguments().getInt("type");
        }
    }

    @Override
    public void initView(View view) {
        mChangeRatioView = view.findViewById(R.id.up_market_title_change_ratio);
        mChangeRatioView.setOnClickListener(this);

        mErrorView = view.findViewById(R.id.up_market_error_view);
        mLoadingView = view.findViewById(R.id.up_market_loading_view);

        mListView = view.findViewById(R.id.up_market_block_list);
        // Stays hidden until the first successful response; showErrorView checks this visibility
        // to decide whether to show an error.
        mListView.setVisibility(View.GONE);

        mAdapter = new MarketBlockListAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        mListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.getRefreshableView().addItemDecoration(new UPDividerItemDecoration(getContext()));
        mListView.getRefreshableView().setAdapter(mAdapter);

        mErrorView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the error view for the loading view before reloading; onResponse
                // hides the loading view again.
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                startRefreshData(0);
            }
        });

        setPullToRefreshListener(mListView);
    }

    @Override
    public void startRefreshData(int type) {
        // The type argument is ignored: every call builds the same query for up to 200 rows, and
        // only mSortType varies between calls.
        StockQuery stockQuery = new StockQuery(0, null);
        stockQuery.setType(mBlockType);
        stockQuery.setSortColumn(1);
        stockQuery.setSortOrder(mSortType);
        stockQuery.setWantNum(200);
        stockQuery.setSimpleData(true);
        MarketApi.requestStockByType(getContext(), stockQuery, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                mLoadingView.setVisibility(View.GONE);
                if (result.isSuccessful()) {
                    mErrorView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.setData(result.getDataList());
                } else {
                    showErrorView();
                }
                // Runs on both success and failure so the pull-to-refresh indicator always stops.
                hidePullToRefreshView();
            }
        });
    }

    @Override
    public void stopRefreshData() {
    }

    private void showErrorView() {
        // Once the list has been shown, a failed reload leaves the old rows visible instead of
        // covering them with the error view.
        if (mListView.getVisibility() == View.VISIBLE) {
            return;
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_title_change_ratio) {
            // Toggles 2 to 1 and 1 to 2. The icon is updated before the reload so it already
            // reflects the order just requested.
            mSortType = mSortType == 2 ? 1 : 2;
            mChangeRatioView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
            startRefreshData(0);
        }
    }

    private Drawable getSortDrawable(int order) {
        if (order == 2) {
            return getResources().getDrawable(R.drawable.up_market_icon_sort_descend);
        }
        return getResources().getDrawable(R.drawable.up_market_icon_sort_ascend);
    }

    @Override
    public void onItemClick(ArrayList<UPMarketData> list, int position) {
        MarketNavigator.startStockActivity(getContext(), list, position);
    }
}
