/*
 * Shows a stock's money-flow split between buying and selling, split into a super tier plus big,
 * mid and small tiers. initView binds the views and creates the MarketMonitor. startRefreshData
 * subscribes under request id 0 for the stock named by the inherited mData, and stopRefreshData
 * cancels that id. Each response hides the loading view and then either goes to updateView or to
 * showErrorView. updateView first picks the whole empty view or the content view, then toggles the
 * super section (pie and buy/sell text) and the flow section (bar chart) on their own. Tapping the
 * error view swaps it for the loading view and subscribes again.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.market.R;
import com.velrodor.market.stock.MarketStockBaseFragment;
import com.velrodor.market.view.MarketStockBulkPieView;
import com.velrodor.market.view.MarketStockMoneyBarView;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.price.MoneyFlow;
import com.velrodor.sdk.marketui.fragment.UPMarketUIBaseFragment;

/**
 * 行情个股功能主力动向Fragment
 */
public class MarketStockBulkFragment extends UPMarketUIBaseFragment implements View.OnClickListener {
    /**
     * Set only in initView, so stopRefreshData must not run before initView or it dereferences
     * null.
     */
    private MarketMonitor mMonitor;

    private View mContentView;
    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;

    private View mSuperContentView;
    private View mSuperEmptyView;
    private View mFlowContentView;
    private View mFlowEmptyView;
    private MarketStockBulkPieView mPieView;
    private MarketStockMoneyBarView mBarView;
    private TextView mBuyValueView;
    private TextView mSellValueView;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_bulk_fragment;
    }

    @Override
    public void initView(View root) {
        mMonitor = new MarketMonitor(getContext());

        mContentView = root.findViewById(R.id.up_market_content_view);
        mEmptyView = root.findViewById(R.id.up_market_empty_view);
        mErrorView = root.findViewById(R.id.up_market_error_view);
        mLoadingView = root.findViewById(R.id.up_market_loading_view);

        mSuperContentView = root.findViewById(R.id.up_market_super_content);
        mSuperEmptyView = root.findViewById(R.id.up_market_super_empty_view);
        mFlowContentView = root.findViewById(R.id.up_market_flow_content);
        mFlowEmptyView = root.findViewById(R.id.up_market_flow_empty_view);

        mPieView = (MarketStockBulkPieView) root.findViewById(R.id.up_market_pie_view);
        mBarView = (MarketStockMoneyBarView) root.findViewById(R.id.up_market_bar_view);
        mBuyValueView = (TextView) root.findViewById(R.id.up_market_buy_value);
        mSellValueView = (TextView) root.findViewById(R.id.up_market_sell_value);

        mErrorView.setOnClickListener(this);
        mBarView.initResource(true);

        MarketStockBaseFragment.disallowPullToRefreshView(this, root);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_error_view) {
            // Loading is shown before the request so the callback's hide of mLoadingView has
            // something to clear.
            mErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            startRefreshData();
        }
    }

    @Override
    public void startRefreshData() {
        // With no monitor or no stock, nothing is requested and the current visibility is left as
        // it is.
        if (mMonitor == null || mData == null) {
            return;
        }

        // Id 0 is the same id that stopRefreshData passes to stopMonitor, which is how the two
        // calls are paired.
        mMonitor.startMonitorMoneyFlowData(0,
                new StockQuery(mData.setCode, mData.code),
                new ResponseCallback() {
                    @Override
                    public void onResponse(MarketResult response) {
                        // Hidden on success and on failure alike, since either ends the wait.
                        mLoadingView.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            mErrorView.setVisibility(View.GONE);
                            updateView(response.getMoneyFlowData());
                        } else {
                            showErrorView();
                        }
                    }
                });
    }

    @Override
    public void stopRefreshData() {
        mMonitor.stopMonitor(0);
    }

    private void showErrorView() {
        // The error view appears only when neither content nor the empty view is on screen, so a
        // failed later refresh keeps data already shown.
        if (mContentView.getVisibility() != View.VISIBLE && mEmptyView.getVisibility() != View.VISIBLE) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void updateView(MoneyFlow data) {
        if (data == null) {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        // True unless both super values are exactly 0, compared with ==. For example, superBuy 0
        // and superSell 2.5 gives true.
        boolean hasSuper = !(data.superBuy == 0 && data.superSell == 0);
        // False only when buy equals sell in all four tiers under DoubleUtil.equals. So super 3/3
        // with every other tier balanced gives hasSuper true and hasTotal false: the pie shows and
        // the flow section shows its empty view.
        boolean hasTotal = !(DoubleUtil.equals(data.superBuy, data.superSell)
                && DoubleUtil.equals(data.bigBuy, data.bigSell)
                && DoubleUtil.equals(data.midBuy, data.midSell)
                && DoubleUtil.equals(data.smallBuy, data.smallSell));
        if (!hasSuper && !hasTotal) {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        mContentView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

        if (hasSuper) {
            mSuperContentView.setVisibility(View.VISIBLE);
            mSuperEmptyView.setVisibility(View.GONE);

            // The pie takes floats, so the doubles are narrowed here.
            mPieView.setData((float) data.superBuy, (float) data.superSell);

            mBuyValueView.setText(FormatUtil.toStringWithUnit(data.superBuy));
            mSellValueView.setText(FormatUtil.toStringWithUnit(data.superSell));
        } else {
            mSuperContentView.setVisibility(View.GONE);
            mSuperEmptyView.setVisibility(View.VISIBLE);
        }

        if (hasTotal) {
            mFlowContentView.setVisibility(View.VISIBLE);
            mFlowEmptyView.setVisibility(View.GONE);

            // The bar view gets the whole MoneyFlow, not just one tier.
            mBarView.setData(data);
        } else {
            mFlowContentView.setVisibility(View.GONE);
            mFlowEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
