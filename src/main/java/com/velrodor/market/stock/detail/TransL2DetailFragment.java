/*
 * Level-2 trade detail page for one stock. It has a header with name, change percent, price and
 * amount, and a trade list view. newInstance sets the stock. initView creates two requesters,
 * binds views and fills the header from that stock. loadData(1) requests a fresh quote, which
 * updates the header and list view. It also requests up to 500 trade records when the user holds
 * any id in AuthIdGroups.AUTH_IDS, or else shows the open-L2 prompt. Responses that arrive outside
 * the foreground are dropped, and onStopped cancels both requests.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.R;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.market.view.MarketTransL2WrapView;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.List;

public class TransL2DetailFragment extends BaseRefreshFragment implements View.OnClickListener {

    private TextView nameView;
    private TextView changeView;
    private TextView priceView;
    private TextView volumeView;

    private MarketTransL2WrapView transL2View;
    private UPEmptyView emptyView;
    private View openL2Layout;
    private View loadingLayout;

    /**
     * Held only in this field, not in arguments, so an instance recreated through the no-argument
     * constructor has null here and shows "--" without requesting anything.
     */
    private StockQuote stock;

    /**
     * Quote header requests; cancelled under id 0 separately from the trade list requester.
     */
    private QuoteRequester dataRequest;
    private QuoteRequester longDataRequest;

    private void bindStockInfo(StockQuote stock) {
        Context context = getContext();
        // With a null stock every header field falls back to "--" and the color is computed for a
        // change of 0.
        String stockName = stock == null ? null : stock.name;
        nameView.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);

        double preClosePrice = stock == null ? 0d : stock.preClosePrice;
        // One color, derived from the change value, is shared by change percent and price.
        final int color = QuoteUtils.getColorForValue(context, stock == null ? 0d : stock.changeValue);

        String stockChangePercent = stock == null ? null : MarketFormatter.formatChangePercent(stock.changeValue, preClosePrice);
        changeView.setText(TextUtils.isEmpty(stockChangePercent) ? "--" : stockChangePercent);
        changeView.setTextColor(color);

        // Price is formatted to two decimals.
        String stockPrice = stock == null ? null : QuoteUtils.formatValue(stock.nowPrice, 2);
        priceView.setText(TextUtils.isEmpty(stockPrice) ? "--" : stockPrice);
        priceView.setTextColor(color);

        String volumeText = stock == null ? null : NumberFormatter.formatAmount(stock.amount);
        volumeView.setText(TextUtils.isEmpty(volumeText) ? "--" : volumeText);
    }

    private void loadStockInfo() {
        if (stock == null) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        dataRequest.requestQuote(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Late responses after the page leaves the foreground are ignored.
                if (!isInForeground()) {
                    return;
                }

                if (dataSet.isSuccess()) {
                    List<StockQuote> stockList = dataSet.getIndexList();
                    if (stockList != null && !stockList.isEmpty()) {
                        // Only the first quote is used; this local shadows the field, so later
                        // requests keep the original market and code.
                        StockQuote stock = stockList.get(0);

                        bindStockInfo(stock);
                        transL2View.setData(stock);
                    }
                }
            }
        });
    }

    private void loadTransList() {
        // Level-2 trade details need the matching permission
        if (!AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.AUTH_IDS)) {
            // The permission check runs before the null-stock check, so the prompt appears even
            // without a stock.
            showOpenL2Prompt();
            return;
        }
        if (stock == null) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        // At most 500 records are requested per load.
        request.setFetchCount(500);
        longDataRequest.requestLong(0, request, new QuoteCallback() {

            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }

                if (dataSet.isSuccess()) {
                    transL2View.setData(dataSet.getEtfItems());

                    // Emptiness is judged after setData, so an empty successful result switches to
                    // the empty state.
                    if (transL2View.isEmpty()) {
                        showEmptyData();
                    } else {
                        showContent();
                    }
                } else {
                    // A failure with records already shown keeps the list; the error state appears
                    // only when there is nothing to show.
                    if (transL2View.isEmpty()) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    private void cancelStockRequests() {
        dataRequest.cancel(0);
    }

    private void cancelTransRequests() {
        longDataRequest.cancel(0);
    }

    private void showContent() {
        transL2View.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        openL2Layout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Hides list, prompt and loading and sets the empty view to its no-data type.
     */
    private void showEmptyData() {
        transL2View.setVisibility(View.GONE);
        emptyView.setType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        openL2Layout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Same as showEmptyData but with the network-error type.
     */
    private void showNetworkError() {
        transL2View.setVisibility(View.GONE);
        emptyView.setType(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork);
        openL2Layout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void showOpenL2Prompt() {
        transL2View.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        openL2Layout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the page for the stock; the stock is set only here, and without it loadStockInfo and
     * loadTransList request nothing.
     */
    public static TransL2DetailFragment newInstance(StockQuote data) {
        TransL2DetailFragment fragment = new TransL2DetailFragment();
        fragment.stock = data;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_trans_l2_detail_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.market_trans_l2_detail_title);
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        dataRequest = new QuoteRequester(context);
        longDataRequest = new QuoteRequester(context, 5000);

        nameView = rootView.findViewById(R.id.nameView);
        changeView = rootView.findViewById(R.id.changeView);
        priceView = rootView.findViewById(R.id.priceView);
        volumeView = rootView.findViewById(R.id.volumeView);
        transL2View = rootView.findViewById(R.id.transL2View);
        emptyView = rootView.findViewById(R.id.emptyView);
        openL2Layout = rootView.findViewById(R.id.openL2Layout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);

        openL2Layout.findViewById(R.id.openL2Button).setOnClickListener(this);

        // Header is filled from the initial stock before any response arrives.
        bindStockInfo(stock);
    }

    @Override
    public void loadData(int loadType) {
        // Only load type 1 starts both requests, which run independently, and records the
        // analytics label each time.
        if (loadType == 1) {
            loadStockInfo();
            loadTransList();
            TeachAnalytics.trackLabel("cjmxL2");
        }
    }

    @Override
    public void onStopped() {
        cancelStockRequests();
        cancelTransRequests();
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        if (view.getId() == R.id.openL2Button) {
            // Without a signed-in user the login screen opens first; otherwise the L2 page opens
            // through UrlSchemeUtils.
            if (UserManager.getUserInfo(context) == null) {
                AppRouter.openLogin(context);
            } else {
                UrlSchemeUtils.startUrl(context, "https://l2stock.stockapp.example/index.html?1#/home");
            }
        }
    }

}
