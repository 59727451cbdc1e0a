/*
 * Shows one block category, concept, industry or region, as a tree chart of blocks sized by main
 * net inflow, and tapping a block opens its constituents. The category is stored in both the
 * fields and the arguments, and initView reads the arguments back before it creates the
 * MarketMonitor. startRefreshData and stopRefreshData start and stop polling under the id mType.
 * Each response either fills the chart or shows an empty view chosen by sNetError, with the same
 * node mapping as MarketZJFYConstituentActivity.
 */
package com.velrodor.market.money;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.tree.MarketTreeChartView;
import com.velrodor.market.tree.MarketTreeNode;
import com.velrodor.market.tree.MarketTreeSubView;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

public class MarketZJFYFragment extends MarketBaseFragment implements MarketTreeSubView.OnItemClickListener {
    public static final int TYPE_CONCEPT = 0;
    public static final int TYPE_INDUSTRY = 1;
    public static final int TYPE_REGION = 2;

    private MarketTreeChartView mChartView;
    private MarketMonitor mMonitor;
    private View mLoadingView;
    private UPEmptyView mEmptyView;
    private ImageView mExplainIv;
    private boolean sNetError;
    private int mType = TYPE_CONCEPT;
    private String mTitle;

    /**
     * The fields serve the current instance, and the arguments give initView the same values when
     * the fragment is recreated.
     */
    public static MarketZJFYFragment instance(int type, String title) {
        MarketZJFYFragment fragment = new MarketZJFYFragment();
        fragment.mType = type;
        fragment.mTitle = title;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_zjfy_fragment;
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys fall back to the field values, which are TYPE_CONCEPT and null for a
            // fragment not built by instance().
            mType = args.getInt("type", mType);
            mTitle = args.getString("title", mTitle);
        }
        // Created here, so startRefresh and stopRefreshData need initView to have run first.
        mMonitor = new MarketMonitor(getContext(), 60000);
        mLoadingView = view.findViewById(R.id.up_market_loading_view);
        mChartView = (MarketTreeChartView) view.findViewById(R.id.up_matket_jzfy_chart_view);
        mExplainIv = (ImageView) view.findViewById(R.id.up_market_zjfy_explain_iv);
        mEmptyView = (UPEmptyView) view.findViewById(R.id.up_market_zjfy_empty_view);
        mEmptyView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry works only after a network error; on a no-data screen the click is
                // ignored.
                if (sNetError) {
                    mEmptyView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    startRefresh();
                }
            }
        });
        mChartView.setOnItemClick(this);
        // Hands the pull-to-refresh view to the base class's setPullToRefreshListener.
        setPullToRefreshListener((UPPullToRefreshBase) view.findViewById(R.id.up_market_pull_refresh_view));
    }

    @Override
    public void startRefreshData(int delay) {
        startRefresh();
        hidePullToRefreshView();
    }

    @Override
    public void stopRefreshData() {
        // Uses mType as the monitor id, matching startRefresh.
        mMonitor.stopMonitor(mType);
    }

    @Override
    public void onItemClick(MarketTreeNode node) {
        // Records the click stat, then passes the whole node, which carries setCode and code, to
        // the navigator.
        StatsManager.uiClick("1116001");
        MarketNavigator.gotoZJFYConstituent(getContext(), node);
    }

    private void startRefresh() {
        StockQuery stockQuery = new StockQuery();
        stockQuery.setSortColumn(23);
        stockQuery.setSortOrder(2);
        stockQuery.setWantNum(30);
        // The category constants differ from the query types: TYPE_INDUSTRY (1) maps to 1,
        // TYPE_CONCEPT (0) maps to 2 and TYPE_REGION (2) maps to 3. Any other mType leaves the
        // query type unset.
        if (mType == TYPE_INDUSTRY) {
            stockQuery.setType(1);
        } else if (mType == TYPE_CONCEPT) {
            stockQuery.setType(2);
        } else if (mType == TYPE_REGION) {
            stockQuery.setType(3);
        }
        mMonitor.startMonitorStockByType(mType, stockQuery, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                mLoadingView.setVisibility(View.GONE);
                if (result.isSuccessful()) {
                    sNetError = false;
                    List<UPMarketData> dataList = result.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        // the list is sorted, so a zero first value means there is nothing to show
                        boolean allZero = (dataList.get(0).depthData == null ? 0 : dataList.get(0).depthData.mainNetInflow) == 0;
                        List<MarketTreeNode> datas = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            UPMarketData data = dataList.get(i);
                            MarketTreeNode node = new MarketTreeNode();
                            node.name = data.name;
                            node.setCode = data.setCode;
                            node.code = data.code;
                            if (data.depthData != null) {
                                node.value = data.depthData.mainNetInflow;
                                // Weight is the absolute inflow, so an outflow of -8 still gets
                                // weight 8 while value stays -8 for the sign.
                                node.weight = data.depthData.mainNetInflow < 0 ? -data.depthData.mainNetInflow : data.depthData.mainNetInflow;
                            }
                            node.changeRatio = data.changeRatio;
                            node.changeValue = data.changeValue;
                            node.nowPrice = data.nowPrice;
                            datas.add(node);
                        }
                        // When allZero is true the built nodes are dropped and the no-data view is
                        // shown.
                        if (allZero) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                            mChartView.setData(datas);
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    sNetError = true;
                    showEmptyView();
                }
            }
        });
    }

    /**
     * sNetError picks the network or the no-data image and text. The chart and explain icon are
     * hidden together.
     */
    private void showEmptyView() {
        if (sNetError) {
            mEmptyView.setImageResource(R.drawable.up_common_icon_empty_no_network);
            mEmptyView.setTitle(R.string.up_common_load_error_text);
        } else {
            mEmptyView.setImageResource(R.drawable.up_common_icon_empty_no_data);
            mEmptyView.setTitle(R.string.up_market_no_data);
        }
        mChartView.setVisibility(View.GONE);
        mExplainIv.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        mChartView.setVisibility(View.VISIBLE);
        mExplainIv.setVisibility(View.VISIBLE);
    }
}
