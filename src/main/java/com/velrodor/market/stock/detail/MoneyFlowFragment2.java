/*
 * Shows one money-flow breakdown for the current stock: a text summary (inflow, outflow, net and a
 * net ratio), a pie view and a bar view, plus no-data, error and loading views. The private
 * loadData() reads stockData and sends one QuoteManager.requestMoneyFlow call carrying the type
 * read in onCreate. A response that arrives while in the foreground goes to showData on success or
 * to showEmptyState on failure. The error view's retry click and loadData(int) both lead to that
 * same private loadData().
 */
package com.velrodor.market.stock.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.view.MarketStockMoneyBarView;
import com.velrodor.market.view.MarketStockMoneyPieView;
import com.velrodor.market.R;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.sdk.market.QuoteManager;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.sdk.market.QuoteResponse;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.market.dataset.model.StockInfo2;

public class MoneyFlowFragment2 extends BaseTabFragment {
    /**
     * Request type sent with every money-flow call. It is set once in onCreate from the "type"
     * argument, which StockDetailTabFragment fills with 1 to 4 for its four instances.
     */
    private int type = 1;

    private View loadingView;
    private View contentView;
    private View noDataView;
    private UPEmptyView emptyView;
    private TextView inflowText;
    private TextView outflowText;
    private TextView netText;
    private TextView ratioText;
    private MarketStockMoneyPieView pieView;
    private MarketStockMoneyBarView barView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the "type" key is absent, the default of 1 is kept.
            type = getArguments().getInt("type", 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_stock_money_flow_fragment;
    }

    @Override
    public void initView(View root) {
        contentView = root.findViewById(R.id.market_money_flow_content);
        noDataView = root.findViewById(R.id.market_money_flow_no_data);
        emptyView = root.findViewById(R.id.market_money_flow_empty);
        loadingView = root.findViewById(R.id.market_money_flow_loading);
        inflowText = root.findViewById(R.id.market_money_flow_inflow);
        outflowText = root.findViewById(R.id.market_money_flow_outflow);
        netText = root.findViewById(R.id.market_money_flow_net);
        ratioText = root.findViewById(R.id.market_money_flow_ratio);
        pieView = root.findViewById(R.id.market_money_flow_pie);
        barView = root.findViewById(R.id.market_money_flow_bar);

        // The retry hides the error view and shows the loading view, then asks for a reload with
        // state 2. loadData(int) acts on state 2 only while isInForeground() is true.
        emptyView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadData(2);
            }
        });
        barView.setShowLabel(false);
    }

    @Override
    public void onStockChanged(StockQuote quote) {
        // True only for the first stock, meaning no stock was held before and the new quote is
        // non-null. It is read before super.onStockChanged so that it sees the earlier stockData.
        // Later stock changes do not reload here.
        boolean sameStock = stockData == null && quote != null;
        super.onStockChanged(quote);
        if (sameStock && isInForeground()) {
            loadData();
        }
    }

    @Override
    public void loadData(int state) {
        // State 1 loads unconditionally, state 2 loads only in the foreground, and any other value
        // does nothing.
        if (state == 1) {
            loadData();
        } else if (state == 2) {
            if (isInForeground()) loadData();
        }
    }

    @Override
    public void onStopped() {

    }

    /**
     * Returns without a request when no stock is set. A response that arrives outside the
     * foreground leaves every view untouched, including a visible loading view.
     */
    private void loadData() {
        StockInfo2 stockInfo = stockData;
        if (stockInfo == null) return;
        QuoteRequest param = new QuoteRequest(stockInfo.setCode, stockInfo.code);
        param.setType(type);
        QuoteManager.requestMoneyFlow(getContext(), param, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                QuoteResponse result = new QuoteResponse(dataSet);
                if (!isInForeground()) return;
                loadingView.setVisibility(View.GONE);
                // The loading view is hidden before branching, so on failure only the error view
                // or the earlier content remains.
                if (result.isSuccessful()) {
                    emptyView.setVisibility(View.GONE);
                    showData(result.getMoneyFlow());
                } else {
                    showEmptyState();
                }
            }
        });
    }

    private void showData(MflowTrendItem item) {
        // A null item, or CommonUtils.allWithinEpsilon returning true for all eight tier amounts,
        // switches to the no-data view. The summary, pie and bar updates are then skipped, so
        // those views keep what they last drew.
        if (item == null || CommonUtils.allWithinEpsilon(item.superLargeIn, item.superLargeOut, item.largeIn, item.largeOut, item.mediumIn, item.mediumOut, item.smallIn, item.smallOut)) { // 无已有数据, 显示空界面
            contentView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            showSummary(item);

            // The pie is updated whenever content is shown. The bar is updated only when
            // CommonUtils.isEqual reports a difference for at least one tier's in/out pair.
            pieView.setData(item);

            // 每档流入流出都相等时隐藏条形图
            if (CommonUtils.isEqual(item.superLargeIn, item.superLargeOut) && CommonUtils.isEqual(item.largeIn, item.largeOut) &&
                    CommonUtils.isEqual(item.mediumIn, item.mediumOut) && CommonUtils.isEqual(item.smallIn, item.smallOut)) {
                barView.setVisibility(View.GONE);
            } else {
                barView.setVisibility(View.VISIBLE);
                barView.setData(item);
            }
        }
    }

    /**
     * Shows the error view only when neither the content view nor the no-data view is visible. A
     * failed refresh after an earlier result therefore keeps that result on screen.
     */
    private void showEmptyState() {
        if (contentView.getVisibility() != View.VISIBLE && noDataView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflow and outflow cover only the super-large and large tiers, and the medium and small
     * tiers enter only the ratio's denominator. Example: superLargeIn 30, largeIn 20, mediumIn 10,
     * smallIn 10, superLargeOut 20, largeOut 10, mediumOut 15, smallOut 5. That gives inflow 50,
     * outflow 30 and net 20. The denominator is 50+20+30+20 = 120, so the ratio is 2 × 20 / 120 ≈
     * 0.333 before formatPercent.
     */
    private void showSummary(MflowTrendItem item) {
        double inflow = item.superLargeIn + item.largeIn;
        double bigInflow = item.mediumIn + item.smallIn;
        double outflow = item.superLargeOut + item.largeOut;
        double bigOutflow = item.mediumOut + item.smallOut;
        double net = inflow - outflow;
        inflowText.setText(NumberFormatter.formatAmount(inflow));
        outflowText.setText(NumberFormatter.formatAmount(outflow));
        netText.setText(NumberFormatter.formatAmount(net));
        ratioText.setText(NumberFormatter.formatPercent(2 * net / (inflow + bigInflow + outflow + bigOutflow)));
        // Only the net text gets a colour, chosen by QuoteColorUtil from the net value.
        netText.setTextColor(QuoteColorUtil.getColorByValue(getContext(), net));
    }
}
