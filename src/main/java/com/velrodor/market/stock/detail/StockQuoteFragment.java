/*
 * Shows trade details for one stock: a header with price, change, change rate and turnover, and a
 * list of recent trades below it. On load type 1 it sends two requests: a quote request that fills
 * the header and gives the adapter the quote, and a trade request of up to 500 trades that fills
 * the list. The list, empty view and loading view are switched so that only one of them shows at a
 * time. onStopped cancels both requests by the same id 0 used to start them.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.quoteui.R;
import com.velrodor.event.TradeListAdapter;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.List;

/**
 * 成交明细Fragment
 *
 */
public class StockQuoteFragment extends BaseRefreshFragment {
    /**
     * Set only by newInstance; with the no-argument constructor it stays null and both loads
     * return at once.
     */
    private StockQuote stock;

    private TextView priceView;
    private TextView changeView;
    private TextView changeRateView;
    private TextView turnoverView;

    private RecyclerView listView;
    private UPEmptyView emptyView;
    private View loadingView;

    private TradeListAdapter adapter;

    /**
     * Two requesters are kept so that the quote and trade requests can run and be stopped
     * separately, each under id 0; the trade requester is built with an extra argument of 5000.
     */
    private QuoteRequester quoteRequester;
    private QuoteRequester tradeRequester;

    public StockQuoteFragment() {
    }

    /**
     * The empty and network-error states hide the list and the loading view, and differ only in
     * the empty-view type.
     */
    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        listView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork);
        loadingView.setVisibility(View.GONE);
    }

    private void loadQuote() {
        StockQuote stock = this.stock;
        if (stock == null) return;
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        quoteRequester.requestQuote(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                // Responses that arrive when the fragment is not in the foreground are dropped, so
                // views are not touched in the background.
                if (!isInForeground()) {
                    return;
                }
                if (data.isSuccess()) {
                    List<StockQuote> items = data.getIndexList();
                    // Only the first returned quote is used; an empty or failed response leaves
                    // the header unchanged.
                    if (items != null && !items.isEmpty()) {
                        StockQuote quote = items.get(0);
                        showQuote(quote);
                        adapter.setQuote(quote);
                    }
                }
            }
        });

    }

    private void loadTrades() {
        StockQuote stock = this.stock;
        if (stock == null) return;
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        // Limits the response to 500 trades.
        request.setMaxCount(500);
        tradeRequester.requestTradeDetail(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                if (!isInForeground()) {
                    return;
                }
                if (data.isSuccess()) {
                    adapter.setTrades(data.getShareItems());
                    if (adapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                    }
                } else {
                    // On failure the error screen shows only when nothing has been loaded yet;
                    // otherwise the earlier trades stay visible.
                    if (adapter.getItemCount() == 0) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    private void cancelQuote() {
        quoteRequester.stopRequest(0);
    }

    private void cancelTrades() {
        tradeRequester.stopRequest(0);
    }

    /**
     * Each field falls back to "--" when the stock is null or the formatter returns an empty
     * string, so this is safe to call before any data has arrived.
     */
    private void showQuote(StockQuote stock) {
        Context context = getContext();
        String priceStr = stock == null ? null : QuoteUtils.formatValue(stock.nowPrice, 2);
        priceView.setText(TextUtils.isEmpty(priceStr) ? "--" : priceStr);
        // The sign of changeValue picks a single colour for both change fields, and the same value
        // is passed as the second argument to the percent formatter.
        double price = stock == null ? 0.0 : stock.changeValue;
        int color = QuoteUtils.getColorForValue(context, price);

        // changeView and changeRateView both get the string from formatChangePercent, so the two
        // show the same text.
        String changeStr = stock == null ? null : MarketFormatter.formatChangePercent(stock.changeRatio, price);
        changeView.setText(TextUtils.isEmpty(changeStr) ? "--" : changeStr);
        changeView.setTextColor(color);

        String changePercentStr = stock == null ? null : MarketFormatter.formatChangePercent(stock.changeRatio, price);
        changeRateView.setText(TextUtils.isEmpty(changePercentStr) ? "--" : changePercentStr);
        changeRateView.setTextColor(color);

        String turnoverStr = stock == null ? null : NumberFormatter.formatAmount(stock.amount);
        turnoverView.setText(TextUtils.isEmpty(turnoverStr) ? "--" : turnoverStr);
    }

    /**
     * 根据股票行情数据，创建成交明细页面实例对象
     *
     * @param data 股票行情数据
     */
    public static StockQuoteFragment newInstance(StockQuote data) {
        StockQuoteFragment trendFragment = new StockQuoteFragment();
        trendFragment.stock = data;
        return trendFragment;
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void loadData(int loadType) {
        if (loadType == 1) {
            loadQuote();
            loadTrades();
            TeachAnalytics.trackLabel("cjmxL1");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_stock_trade_detail_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.market_stock_trade_detail_title);
    }

    /**
     * Stops both requests by id 0, the id used when they were started in loadQuote and loadTrades.
     */
    @Override
    public void onStopped() {
        cancelQuote();
        cancelTrades();
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        // The requesters are created here and not in the constructor because they need a Context,
        // so loads and cancels depend on initView having run.
        quoteRequester = new QuoteRequester(context);
        tradeRequester = new QuoteRequester(context, 5000);

        priceView = (TextView) view.findViewById(R.id.market_trade_detail_price);
        changeView = (TextView) view.findViewById(R.id.market_trade_detail_change);
        changeRateView = (TextView) view.findViewById(R.id.market_trade_detail_change_rate);
        turnoverView = (TextView) view.findViewById(R.id.market_trade_detail_turnover);

        listView = (RecyclerView) view.findViewById(R.id.market_trade_detail_list);
        emptyView = (UPEmptyView) view.findViewById(R.id.market_trade_detail_empty_view);
        loadingView = view.findViewById(R.id.market_trade_detail_loading);

        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.addItemDecoration(new DividerDecoration(context));

        // The adapter is kept in a field so that both callbacks can push quotes and trades into it
        // and check its item count.
        listView.setAdapter(adapter = new TradeListAdapter(context));

        // Fills the header from the quote passed to newInstance, or with "--" placeholders, before
        // any network data arrives.
        showQuote(stock);
    }
}
