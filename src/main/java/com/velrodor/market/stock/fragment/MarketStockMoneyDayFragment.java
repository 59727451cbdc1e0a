/*
 * Shows one period's main-capital money flow summary for the current stock. startRefreshData
 * queries with mData's set code and code plus the period type taken from the "type" argument. The
 * response callback hides loading and either shows the error view or hands the MoneyFlow to
 * updateView. updateView picks the empty view or the content, then fills the in/out texts, the pie
 * chart and, when some size class has unequal in and out, the bar chart. The callbacks touch the
 * views that initView looks up, so initView has to have run first.
 */
package com.velrodor.market.stock.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.view.MarketStockMoneyBarView;
import com.velrodor.market.view.MarketStockMoneyPieView;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.price.MoneyFlow;
import com.velrodor.sdk.marketui.chart2.PriceColors;

/**
 * 行情个股主力资金分日数据
 */
public class MarketStockMoneyDayFragment extends MarketBaseFragment {
    private View mContentView;
    private View mEmptyView;
    private UPEmptyView mErrorView;
    private View mLoadingView;

    private TextView mMainInView;
    private TextView mMainOutView;
    private TextView mMainNetInView;
    private TextView mMainRatioView;

    private MarketStockMoneyPieView mPieView;
    private MarketStockMoneyBarView mBarView;

    // 资金流向类型
    private int mMoneyType = 1;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_money_sub_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so an argument Bundle without "type"
            // replaces the default with 0.
            mMoneyType = getArguments().getInt("type");
        }
    }

    @Override
    public void initView(View view) {
        mContentView = view.findViewById(R.id.up_market_content_view);
        mEmptyView = view.findViewById(R.id.up_market_empty_view);
        mErrorView = (UPEmptyView) view.findViewById(R.id.up_market_error_view);
        mLoadingView = view.findViewById(R.id.up_market_loading_view);

        mMainInView = (TextView) view.findViewById(R.id.up_market_main_in);
        mMainOutView = (TextView) view.findViewById(R.id.up_market_main_out);

        mMainNetInView = (TextView) view.findViewById(R.id.up_market_main_net_in);
        mMainRatioView = (TextView) view.findViewById(R.id.up_market_main_ratio);

        mPieView = (MarketStockMoneyPieView) view.findViewById(R.id.up_market_pie_view);
        mBarView = (MarketStockMoneyBarView) view.findViewById(R.id.up_market_bar_view);

        // Retry path: the error view is swapped for the loading view before the new request, and
        // the response handler hides loading again whatever the outcome.
        mErrorView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                startRefreshData(0);
            }
        });

        mBarView.initResource(false);
    }

    @Override
    public void startRefreshData(int delayMs) {
        // With no stock from setData there is nothing to query, so no request is sent and the
        // views keep their current state.
        if (mData == null) {
            return;
        }
        StockQuery query = new StockQuery(mData.setCode, mData.code);
        query.setType(mMoneyType);
        MarketApi.requestStockMoneyFlowData(getContext(), query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // A response can arrive after the fragment has been removed; it is dropped then so
                // no view of a detached fragment is touched.
                if (!isAdded()) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                if (result.isSuccessful()) {
                    mErrorView.setVisibility(View.GONE);
                    updateView(result.getMoneyFlowData());
                } else {
                    showErrorView();
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {

    }

    private void showErrorView() {
        // A failed refresh keeps content or an empty state already on screen. The error view
        // appears only when neither is visible yet, as on a first load that fails.
        if (mContentView.getVisibility() == View.VISIBLE || mEmptyView.getVisibility() == View.VISIBLE) {
            return;
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void updateView(MoneyFlow moneyFlowData) {
        // Null data, or all eight super, big, mid and small in/out amounts passing
        // DoubleUtil.isZero, counts as no data and shows the empty view in place of the content.
        if (moneyFlowData == null || DoubleUtil.isZero(moneyFlowData.superIn, moneyFlowData.superOut, moneyFlowData.bigIn, moneyFlowData.bigOut, moneyFlowData.midIn, moneyFlowData.midOut, moneyFlowData.smallIn, moneyFlowData.smallOut)) {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            updateInOutView(moneyFlowData);

            mPieView.setData(moneyFlowData);

            // When every size class has equal inflow and outflow, each net bar would be zero, so
            // the bar chart is hidden rather than drawn. Otherwise it is made visible and given
            // the data.
            if (DoubleUtil.equals(moneyFlowData.superIn, moneyFlowData.superOut) &&
                    DoubleUtil.equals(moneyFlowData.bigIn, moneyFlowData.bigOut) &&
                    DoubleUtil.equals(moneyFlowData.midIn, moneyFlowData.midOut) &&
                    DoubleUtil.equals(moneyFlowData.smallIn, moneyFlowData.smallOut)) {
                mBarView.setVisibility(View.GONE);
            } else {
                mBarView.setVisibility(View.VISIBLE);
                mBarView.setData(moneyFlowData);
            }
        }
    }

    private void updateInOutView(MoneyFlow moneyFlowData) {
        // Main capital is super plus big orders; the rest, mid plus small, only enters the ratio's
        // denominator.
        double mainIn = moneyFlowData.superIn + moneyFlowData.bigIn;
        double smallIn = moneyFlowData.midIn + moneyFlowData.smallIn;
        double mainOut = moneyFlowData.superOut + moneyFlowData.bigOut;
        double smallOut = moneyFlowData.midOut + moneyFlowData.smallOut;

        double netIn = mainIn - mainOut;

        mMainInView.setText(FormatUtil.toStringWithUnit(mainIn));
        mMainOutView.setText(FormatUtil.toStringWithUnit(mainOut));
        mMainNetInView.setText(FormatUtil.toStringWithUnit(netIn));

        // The ratio is net main inflow over half the total turnover. With mainIn 30, mainOut 10,
        // smallIn 20 and smallOut 40, netIn is 20 and 2.0 × 20 / 100 gives 0.4, which is then
        // formatted as a percentage.
        mMainRatioView.setText(FormatUtil.toStringWithPercent(2.0 * netIn / (mainIn + smallIn + mainOut + smallOut)));

        // Only the net figure is colored by its sign through PriceColors; the in and out texts
        // keep the layout's color.
        mMainNetInView.setTextColor(PriceColors.getTextColor(getContext(), netIn));
    }
}
