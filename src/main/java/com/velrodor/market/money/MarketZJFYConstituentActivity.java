/*
 * Shows one block's constituent stocks as a tree chart sized by main net inflow. The block comes
 * from the setcode, code and name intent extras. A MarketMonitor with id 0 polls the constituents:
 * onStart starts it, onStop stops it, and pull-down or the empty view's retry start it again. Each
 * response hides the loading view, turns rows into MarketTreeNode items, and then either fills the
 * chart or shows an empty view whose image and text depend on sNetError.
 */
package com.velrodor.market.money;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.R;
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

/**
 * 板块成分股
 */
public class MarketZJFYConstituentActivity extends UPBaseFragmentActivity implements View.OnClickListener, UPPullToRefreshBase.OnRefreshListener, MarketTreeSubView.OnItemClickListener {

    private MarketTreeChartView mChartView;
    private MarketMonitor mMonitor;
    private View mLoadingView;
    private UPPullToRefreshBase mPullToRefreshView;
    private UPEmptyView mEmptyView;
    private ImageView mExplainIv;
    /**
     * Set by a failed response and cleared by a successful one. It chooses the empty view's image
     * and text and decides whether a retry click does anything.
     */
    private boolean sNetError;
    /**
     * Both values come from the intent in onCreate, before initView and startRefreshData use them.
     * code is null when its extra is absent.
     */
    public int setCode = 0;
    public String code = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_zjfy_consituent_activity);
        setCode = getIntent().getIntExtra("setcode", 0);
        code = getIntent().getStringExtra("code");
        // Must run before startRefreshData, because it creates mMonitor and finds the views the
        // response callback touches.
        initView();
        startRefreshData();
    }

    private void initView() {
        mMonitor = new MarketMonitor(this, 60000);
        TextView titleTv = (TextView) findViewById(R.id.up_market_title_view);
        titleTv.setText(getIntent().getStringExtra("name"));
        mLoadingView = findViewById(R.id.up_market_loading_view);
        mChartView = (MarketTreeChartView) findViewById(R.id.up_matket_jzfy_chart_view);
        mExplainIv = (ImageView) findViewById(R.id.up_market_zjfy_explain_iv);
        mEmptyView = (UPEmptyView) findViewById(R.id.up_market_zjfy_empty_view);
        mEmptyView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry works only after a network error. On a no-data screen the title click does
                // nothing.
                if (sNetError) {
                    mEmptyView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    startRefreshData();
                }
            }
        });
        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        mChartView.setOnItemClick(this);
        mPullToRefreshView = (UPPullToRefreshBase) findViewById(R.id.up_market_pull_refresh_view);
        mPullToRefreshView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        startRefreshData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startRefreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops id 0, the same id startRefreshData monitors with.
        stopRefreshData();
    }

    public void stopRefreshData() {
        mMonitor.stopMonitor(0);
    }

    private void startRefreshData() {
        // Builds the block query with sort column 23, order 2 and want-num 30, the same settings
        // MarketZJFYFragment uses.
        StockQuery stockQuery = new StockQuery(setCode, code);
        stockQuery.setSortColumn(23);
        stockQuery.setSortOrder(2);
        stockQuery.setWantNum(30);
        mMonitor.startMonitorStockByBlock(0, stockQuery, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // Hidden on every outcome, failure included.
                mLoadingView.setVisibility(View.GONE);
                if (result.isSuccessful()) {
                    sNetError = false;
                    List<UPMarketData> dataList = result.getDataList();
                    // A null or empty list goes to the no-data branch below.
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
                            // Rows without depthData keep the node's default value and weight.
                            // Otherwise value is signed and weight is its magnitude; for example,
                            // an inflow of -5 gives value -5 and weight 5.
                            if (data.depthData != null) {
                                node.value = data.depthData.mainNetInflow;
                                node.weight = data.depthData.mainNetInflow < 0 ? -data.depthData.mainNetInflow : data.depthData.mainNetInflow;
                            }
                            node.changeRatio = data.changeRatio;
                            node.changeValue = data.changeValue;
                            node.nowPrice = data.nowPrice;
                            datas.add(node);
                        }
                        // The nodes are built even when allZero is true, but in that case only the
                        // empty view is shown.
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
                // Ends the pull-to-refresh state on every branch, success or failure.
                mPullToRefreshView.onRefreshComplete();
            }
        });
    }

    /**
     * Hides the chart and explain icon while showing the empty view. hideEmptyView reverses all
     * three.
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

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    @Override
    public void onItemClick(MarketTreeNode node) {
        // Opens the tapped stock's page with the source tag money.
        RouteUtils.gotoStockActivity(this, node.setCode, node.code, "money");
    }
}
