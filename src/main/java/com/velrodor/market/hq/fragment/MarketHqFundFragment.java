/*
 * Shows the fund market page as eight expandable ranking lists, each filled by one MarketMonitor
 * poll keyed by its section index 0 to 7. initView wires the parallel title, list and adapter
 * arrays, and startRefreshData polls every expanded section. Expanding or collapsing a section
 * starts or stops only that poll, and each successful response replaces that section's rows.
 * Clicking a section title opens the full rise-fall list for its request type.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketVFullyListView;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情版块的基金Fragment
 *
 */
public class MarketHqFundFragment extends MarketBaseFragment implements MarketBaseRecyclerAdapter.OnItemClickListener,
        MarketExpandableTitleView.OnExpandListener {

    private MarketMonitor mMonitor;
    private String[] mTitles;
    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;
    private MarketRiseFallListAdapter[] mAdapter;
    /**
     * Request type per section, used both in the poll query and when opening the full list; index
     * 0 gives 14 and index 7 gives 21.
     */
    private int[] mReqType;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_fund_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_hq_fund_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitles = getResources().getStringArray(R.array.up_market_fund_titles);
    }

    @Override
    public void initView(View rootView) {
        mMonitor = new MarketMonitor(getContext());

        mTitleView = new MarketExpandableTitleView[]{
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_hsf_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_shf_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_szf_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_etf_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_lof_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_fjf_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_fbf_rise_title),
                (MarketExpandableTitleView) rootView.findViewById(R.id.up_market_hbf_rise_title)
        };
        mListView = new MarketVFullyListView[]{
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_hsf_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_shf_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_szf_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_etf_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_lof_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_fjf_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_fbf_rise_list),
                (MarketVFullyListView) rootView.findViewById(R.id.up_market_hbf_rise_list),
        };
        mReqType = new int[]{14, 15, 16, 17, 18, 19, 20, 21};
        mAdapter = new MarketRiseFallListAdapter[mListView.length];
        // The title array sets how many sections are wired and must not be longer than the
        // eight-entry view arrays; i is the tag handed back to onExpand and onClick.
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            mTitleView[i].setExpandContentView(mListView[i], i, this);
            mAdapter[i] = new MarketRiseFallListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }

        setPullToRefreshListener((UPPullToRefreshBase) rootView.findViewById(R.id.up_market_pull_refresh_view));
    }

    @Override
    public void startRefreshData(int refreshType) {
        // Collapsed sections are neither polled nor refreshed.
        boolean hasExpand = false;
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                hasExpand = true;
                startRefreshWithTag(i);
            }
        }
        // With no section expanded no response will end the pull gesture, so the view is hidden
        // here.
        if (!hasExpand) {
            hidePullToRefreshView();
        }
    }

    @Override
    public void stopRefreshData() {
        // Stops all eight keys, expanded or not.
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    @Override
    public void onItemClick(ArrayList<UPMarketData> stockList, int index) {
        MarketNavigator.startStockActivity(getContext(), stockList, index);
    }

    @Override
    public void onExpand(Object tag, boolean isExpand) {
        // tag is the index given in setExpandContentView; a null tag is ignored.
        if (tag != null) {
            int index = (int) tag;
            if (isExpand) {
                startRefreshWithTag(index);
            } else {
                stopRefreshWithTag(index);
            }
        }
    }

    @Override
    public void onClick(Object tag, int viewType) {
        if (tag != null) {
            int index = (int) tag;
            // Opens the full list for the section with its type and title, for example index 3
            // gives type 17 with the fourth title.
            MarketNavigator.startRiseFallActivity(getContext(), true, mReqType[index], mTitles[index]);
        }
    }

    private void startRefreshWithTag(final int tag) {
        // Asks for five rows of the section's type, sorted by column 1 in order 2; the monitor key
        // is the section index so stopRefreshWithTag can end this poll.
        StockQuery query = new StockQuery(0, null);
        query.setType(mReqType[tag]);
        query.setSortColumn(1);
        query.setSortOrder(2);
        query.setWantNum(5);
        query.setSimpleData(true);
        mMonitor.startMonitorStockByType(tag, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    setData(tag, result.getDataList());
                }
                // Hidden on every response, failed ones included; a failure keeps the previous
                // rows.
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshWithTag(int tag) {
        mMonitor.stopMonitor(tag);
    }

    private void setData(int index, List<UPMarketData> dataList) {
        // Null or empty data shows the empty view; the adapter receives the list either way.
        if (dataList == null || dataList.isEmpty()) {
            mListView[index].showEmptyView();
        } else {
            mListView[index].removeEmptyView();
        }
        mAdapter[index].setData(dataList);
    }
}
