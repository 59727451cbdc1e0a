/*
 * Shows a stock's money flow: a pie of super-large inflow against outflow, and a bar chart of the
 * in/out amounts for four order sizes. LazyFragment drives it. initViews binds the views and
 * creates the requester. onShow(1) requests data for the presenter's market and code, and onHide
 * cancels it. A successful response binds the block, switching between data, empty, pie and bar
 * layouts; a failed one reveals openButton. Tapping that button shows the loading view, cancels
 * the pending request and asks again, all under request id 0.
 */
package com.velrodor.market.stock.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.LazyFragment;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.model.MflowTrendItem;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.R;
import com.velrodor.market.view.MarketStockBulkPieView;
import com.velrodor.market.view.MarketStockMoneyBarView;

public class MoneyFlowFragment extends LazyFragment implements View.OnClickListener {

    private View dataLayout;
    private View emptyLayout;
    /**
     * Shown after a failed load when no data or empty state is visible; tapping it retries.
     */
    private View openButton;
    private View loadingView;
    private View pieLayout;
    private View noPieLayout;
    private View barLayout;
    private View noBarLayout;

    private MarketStockBulkPieView bulkPieView;
    private MarketStockMoneyBarView moneyBarView;

    private TextView inValueView;
    private TextView outValueView;

    /**
     * Created in initViews; cancelRequests and loadMoneyFlow dereference it, so both need
     * initViews to have run first.
     */
    private QuoteRequester request;

    private void showOpenButton() {
        // A failed refresh leaves earlier data or the empty state in place instead of replacing it
        // with the button.
        if (dataLayout.getVisibility() != View.VISIBLE && emptyLayout.getVisibility() != View.VISIBLE) {
            openButton.setVisibility(View.VISIBLE);
        }
    }

    private void cancelRequests() {
        // Id 0 is the one loadMoneyFlow uses, so this stops that request.
        request.cancel(0);
    }

    private void bindMoneyFlow(MflowTrendItem infoBlock) {
        if (infoBlock == null) {
            dataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Any non-zero super-large value shows the pie, even when inflow equals outflow.
        boolean hasMoneyInto = infoBlock.superLargeIn != 0 || infoBlock.superLargeOut != 0;
        // True when any size class has inflow different from outflow per CommonUtils.isEqual. For
        // example, super-large 5/5 with all other classes equal gives a pie but noBarLayout; all
        // zeros makes both flags false and shows the empty layout.
        boolean hasMoneyAmount = !CommonUtils.isEqual(infoBlock.superLargeIn, infoBlock.superLargeOut)
                || !CommonUtils.isEqual(infoBlock.largeIn, infoBlock.largeOut)
                || !CommonUtils.isEqual(infoBlock.mediumIn, infoBlock.mediumOut)
                || !CommonUtils.isEqual(infoBlock.smallIn, infoBlock.smallOut);
        if (hasMoneyInto || hasMoneyAmount) {
            dataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        if (hasMoneyInto) {
            pieLayout.setVisibility(View.VISIBLE);
            noPieLayout.setVisibility(View.GONE);

            // The pie takes floats, so both doubles are narrowed here.
            bulkPieView.setValues((float)infoBlock.superLargeIn, (float)infoBlock.superLargeOut);

            inValueView.setText(NumberFormatter.formatAmount(infoBlock.superLargeIn));
            outValueView.setText(NumberFormatter.formatAmount(infoBlock.superLargeOut));
        } else {
            pieLayout.setVisibility(View.GONE);
            noPieLayout.setVisibility(View.VISIBLE);
        }

        if (hasMoneyAmount) {
            barLayout.setVisibility(View.VISIBLE);
            noBarLayout.setVisibility(View.GONE);

            moneyBarView.setData(infoBlock);
        } else {
            barLayout.setVisibility(View.GONE);
            noBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadMoneyFlow() {
        // Without a presenter no request is made, and the loading view keeps its current
        // visibility.
        if (presenter == null) {
            return;
        }
        request.requestMoneyFlow(0, new QuoteRequest(presenter.market, presenter.code), new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Hidden on every response, success or failure.
                loadingView.setVisibility(View.GONE);
                if (dataSet.isSuccess()) {
                    // Hidden on success even if the block is null and the empty layout follows.
                    openButton.setVisibility(View.GONE);

                    MflowTrendItem item = dataSet.getInfoBlock();
                    bindMoneyFlow(item);
                } else {
                    showOpenButton();
                }
            }
        });
    }

    @Override
    public void onShow(int loadType) {
        // Only load type 1 fetches data; other types leave the views as they are.
        if (loadType == 1) {
            loadMoneyFlow();
        }
    }

    @Override
    public void onHide() {
        cancelRequests();
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_money_flow_fragment;
    }

    @Override
    public void initViews(View rootView) {
        request = new QuoteRequester(getContext());

        dataLayout = rootView.findViewById(R.id.dataLayout);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        openButton = rootView.findViewById(R.id.openButton);
        loadingView = rootView.findViewById(R.id.loadingView);
        pieLayout = rootView.findViewById(R.id.pieLayout);
        noPieLayout = rootView.findViewById(R.id.noPieLayout);
        barLayout = rootView.findViewById(R.id.barLayout);
        noBarLayout = rootView.findViewById(R.id.noBarLayout);
        bulkPieView = rootView.findViewById(R.id.bulkPieView);
        moneyBarView = rootView.findViewById(R.id.moneyBarView);
        inValueView = rootView.findViewById(R.id.inValueView);
        outValueView = rootView.findViewById(R.id.outValueView);

        openButton.setOnClickListener(this);

        moneyBarView.applyStyle(true);

        // Keep the parent from intercepting touches that start in this area
        rootView.findViewById(R.id.touchArea).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN makes the request. Returning false leaves the event to the
                // touched view's own handling.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.openButton) {
            openButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

            // Drops any pending id-0 request before the new one is issued.
            cancelRequests();
            loadMoneyFlow();
        }
    }

}
