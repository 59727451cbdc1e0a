/*
 * Builds a stock summary screen from four data sources. A stats request fills a price line, a
 * progress gauge and a joined description, and two one-shot index requests feed the first two
 * trend charts. A self-repeating handler message polls K-line data for the third chart every
 * minute, and a ZDFB view runs its own refresh. initView must run first because it creates the
 * handler, the RequestManager and the chart renderers that the loads use, and every response is
 * dropped once the fragment is out of the foreground.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.request.RequestApi;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.model.ExtraInfo;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.view.MarketGrailHotView;
import com.velrodor.market.grail.MarketZDFBView;
import com.velrodor.quotes.R;
import com.velrodor.chart.indicator.DoubleLineChart;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import java.util.ArrayList;
import java.util.List;

public class StockOverviewFragment extends com.velrodor.common.BaseRefreshFragment implements Handler.Callback {
    /**
     * Message code for the polling loop in handleMessage; removeMessages with this code clears any
     * queued poll.
     */
    private static final int MSG_REFRESH_CHART_TRENDS = 3;
    /**
     * Milliseconds between one poll reply and the next poll, so 60000 is one minute.
     */
    private static final int REFRESH_DELAY = 60000;

    /**
     * IDs under which dataRequester tracks the two index requests, so each can be cancelled on its
     * own.
     */
    private static final int REQUEST_ID_STOCK_FUNDS = 1;
    private static final int REQUEST_ID_MONEY_FLOW = 2;

    private TextView priceText;
    private MarketGrailHotView hotGrailView;
    private TextView summaryText;
    private UPMarketUIStockTrendView trendChartA;
    private UPMarketUIStockTrendView trendChartB;
    private UPMarketUIStockTrendView trendChartC;
    private MarketZDFBView zdfbView;

    /**
     * Created in initView with this fragment as its callback, so every message it delivers ends up
     * in handleMessage.
     */
    private Handler handler;
    private RequestManager dataRequester;

    @Override
    public int getLayoutId() {
        return R.layout.up_market_stock_overview_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.up_market_stock_overview_title);
    }

    @Override
    public void onStopped() {
        // Stops what loadData started; the stats request carries no ID to cancel, so its late
        // reply is dropped by the foreground check instead.
        cancelPrimaryRequest();
        cancelSecondaryRequest();
        cancelRefresh();

        zdfbView.stopRefreshData();
    }

    @Override
    public void loadData(int taskId) {
        // Task 1 starts every source, including the immediate first poll through scheduleRefresh.
        if (taskId == 1) {
            loadStockStats(getContext());
            loadCapitalFlow();
            loadMoneyFlow();
            scheduleRefresh();

            zdfbView.startRefreshData();
        } else if (taskId == 2) {
            // Task 2 reloads only in the foreground, cancelling the two tracked requests and the
            // poll before reissuing them under the same IDs, so only the new pair and a single
            // poll chain remain.
            if (isInForeground()) {
                loadStockStats(getContext());
                cancelPrimaryRequest();
                cancelSecondaryRequest();
                cancelRefresh();
                loadCapitalFlow();
                loadMoneyFlow();
                scheduleRefresh();
            }
            // The ZDFB view is refreshed on task 2 even when the fragment is in the background.
            if (zdfbView != null) {
                zdfbView.refreshData();
            }
        }
    }

    @Override
    public void initView(View view) {
        priceText = view.findViewById(R.id.up_market_stock_summary_price_text);
        hotGrailView = view.findViewById(R.id.up_market_stock_summary_hot_view);
        summaryText = view.findViewById(R.id.up_market_stock_summary_text);
        trendChartA = view.findViewById(R.id.up_market_stock_summary_trend_a_chart);
        trendChartB = view.findViewById(R.id.up_market_stock_summary_trend_b_chart);
        trendChartC = view.findViewById(R.id.up_market_stock_summary_trend_c_chart);
        zdfbView = view.findViewById(R.id.up_market_stock_summary_zdfb_view);
        handler = new Handler(this);

        Context context = getContext();
        dataRequester = new RequestManager(context);

        // The screen width serves as the outer width for all three chart rectangles.
        int width = com.velrodor.lib.util.DisplayUtils.getScreenWidth(context);
        setupFirstTrendView(context, width);
        setupSecondTrendView(context, width);
        setupThirdTrendView(context, width);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each poll sends one K-line request whose reply re-posts this message after
        // REFRESH_DELAY, so the loop runs only while replies keep arriving in the foreground; a
        // reply seen outside the foreground ends the chain.
        if (msg.what == MSG_REFRESH_CHART_TRENDS) {
            QuoteRequest request = new QuoteRequest(62, null);
            KLineApi.request(getContext(), request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    if (!isInForeground()) {
                        return;
                    }

                    if (result.isSuccess()) {
                        // A failed reply keeps the old chart data but still schedules the next
                        // poll.
                        trendChartC.setData(0, result.getDateItems());
                    }

                    handler.sendEmptyMessageDelayed(MSG_REFRESH_CHART_TRENDS, REFRESH_DELAY);
                }
            });
        }
        // Every message is reported as handled, including unknown codes.
        return true;
    }

    private void setupFirstTrendView(Context context, int trendWidth) {
        // The triple-line renderer attached here is what draws the data that loadCapitalFlow later
        // passes to trendChartA.
        com.velrodor.chart.indicator.TripleLineChart trendChart = new com.velrodor.chart.indicator.TripleLineChart(context, trendChartA);
        trendChartA.setRender(trendChart);

        Resources resources = getResources();

        int padding = resources.getDimensionPixelOffset(R.dimen.up_market_stock_summary_chart_padding);
        int paddingTop = resources.getDimensionPixelOffset(R.dimen.up_market_stock_summary_chart_padding_top);
        int paddingBottom = resources.getDimensionPixelOffset(R.dimen.up_market_stock_summary_chart_padding_right);
        // Rect takes left, top, right, bottom, so this value is the right edge; with a 1080 px
        // width, padding 30 and 20 read into paddingBottom, the chart runs from x 30 to 1030.
        int contentWidth = trendWidth - padding - paddingBottom;
        int contentHeight = resources.getDimensionPixelSize(R.dimen.up_market_stock_summary_trend_a_height);
        Rect rect = new Rect(padding, paddingTop, contentWidth, paddingTop + contentHeight);
        trendChartA.setRect(0, rect, null, null);
    }

    private void setupSecondTrendView(Context context, int trendWidth) {
        com.velrodor.chart.indicator.MaLineChart trendChart = new com.velrodor.chart.indicator.MaLineChart(context, trendChartB);
        trendChartB.setRender(trendChart);

        Resources resources = getResources();
        int padding = resources.getDimensionPixelOffset(R.dimen.up_market_stock_summary_chart_padding);
        int paddingTop = resources.getDimensionPixelOffset(R.dimen.up_market_stock_summary_chart_padding_top);
        // Only the left padding is subtracted here, so with width 1080 and padding 30 the right
        // edge is 1050, and the bottom is the top inset plus the chart height.
        int contentWidth = trendWidth - padding;
        int contentHeight = resources.getDimensionPixelSize(R.dimen.up_market_stock_summary_trend_b_height);
        Rect rect = new Rect(padding, paddingTop, contentWidth, paddingTop + contentHeight);
        trendChartB.setRect(0, rect, null, null);
    }

    private void setupThirdTrendView(Context context, int trendWidth) {
        DoubleLineChart trendChart = new DoubleLineChart(context, trendChartC);
        trendChartC.setRender(trendChart);

        Resources resources = getResources();
        int padding = resources.getDimensionPixelOffset(R.dimen.up_market_stock_summary_chart_padding);
        int paddingTop = resources.getDimensionPixelOffset(R.dimen.up_market_stock_summary_chart_padding_top);
        // The geometry matches the second chart; only the renderer and the height dimension
        // differ.
        int contentWidth = trendWidth - padding;
        int contentHeight = resources.getDimensionPixelSize(R.dimen.up_market_stock_summary_trend_c_height);
        Rect rect = new Rect(padding, paddingTop, contentWidth, paddingTop + contentHeight);
        trendChartC.setRect(0, rect, null, null);
    }

    private void loadStockStats(Context context) {
        // Asks for a single item; the reply's ExtraInfo carries the hot info that applyStatData
        // renders.
        QuoteRequest request = new QuoteRequest(0, null);
        request.setDataType(7);
        request.setWantNum(1);
        RequestApi.requestType5(context, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext rc) {
                if (!isInForeground()) {
                    return;
                }
                // A failed reply, or one without extra data, leaves the current stats text
                // unchanged.
                if (rc.isSuccess()) {
                    ExtraInfo dataExtra = rc.getDataExtra();
                    if (dataExtra != null) {
                        applyStatData(dataExtra.hotInfo);
                    }
                }
            }
        });
    }

    private void loadCapitalFlow() {
        QuoteRequest request = new QuoteRequest(0, null);
        request.setDataType(6);
        // Sent under REQUEST_ID_STOCK_FUNDS so onStopped and a task-2 reload can cancel it, and
        // only the first data item of the reply is drawn on the first chart.
        dataRequester.requestType1(REQUEST_ID_STOCK_FUNDS, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext rc) {
                if (!isInForeground()) {
                    return;
                }
                com.velrodor.market.dataset.model.IndexData data = rc.getFirstDataItem();
                if (data != null) {
                    trendChartA.setData(0, data);
                }
            }
        });
    }

    private void loadMoneyFlow() {
        QuoteRequest request = new QuoteRequest(0, null);
        request.setDataType(4);
        // Mirrors loadCapitalFlow with its own ID and data type, feeding the second chart instead.
        dataRequester.requestType1(REQUEST_ID_MONEY_FLOW, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext rc) {
                if (!isInForeground()) {
                    return;
                }
                com.velrodor.market.dataset.model.IndexData data = rc.getFirstDataItem();
                if (data != null) {
                    trendChartB.setData(0, data);
                }
            }
        });
    }

    private void scheduleRefresh() {
        // Removing first keeps at most one queued poll message, and sendEmptyMessage posts without
        // delay, so the first poll runs right away.
        handler.removeMessages(MSG_REFRESH_CHART_TRENDS);
        handler.sendEmptyMessage(MSG_REFRESH_CHART_TRENDS);
    }

    private void cancelPrimaryRequest() {
        dataRequester.cancelRequest(REQUEST_ID_STOCK_FUNDS);
    }

    private void cancelSecondaryRequest() {
        dataRequester.cancelRequest(REQUEST_ID_MONEY_FLOW);
    }

    private void cancelRefresh() {
        handler.removeMessages(MSG_REFRESH_CHART_TRENDS);
    }

    private void applyStatData(ExtraInfo.HotInfo data) {
        // A null hot info leaves all three views as they were.
        if (data == null) {
            return;
        }
        String actualWin = data.priceDesc;
        // An empty price description shows a single dash instead of the formatted price.
        priceText.setText(TextUtils.isEmpty(actualWin) ? "-" : getString(R.string.up_market_stock_summary_price_format, actualWin));
        // The hot value is rounded to the nearest whole number for the gauge, so 72.5 becomes 73.
        hotGrailView.setProgress(Math.round(data.hotValue));
        summaryText.setText(getString(R.string.up_market_stock_summary_desc_format, buildDescription(data)));
    }

    private String buildDescription(ExtraInfo.HotInfo data) {
        // Collects the non-empty parts in a fixed order, the four descriptions and then the
        // formatted ratio, and joins them with full-width commas and a final full-width period;
        // parts A and B give A，B。 and no parts give --.
        List<String> textList = new ArrayList<String>();
        if (!TextUtils.isEmpty(data.firstDesc)) {
            textList.add(data.firstDesc);
        }
        if (!TextUtils.isEmpty(data.secondDesc)) {
            textList.add(data.secondDesc);
        }
        if (!TextUtils.isEmpty(data.thirdDesc)) {
            textList.add(data.thirdDesc);
        }
        if (!TextUtils.isEmpty(data.fourthDesc)) {
            textList.add(data.fourthDesc);
        }
        String actualWin = data.ratioDesc;
        if (!TextUtils.isEmpty(actualWin)) {
            String text = formatRatio(actualWin);
            // formatRatio returns null when the fragment has no context, and that part is then
            // skipped.
            if (!TextUtils.isEmpty(text)) {
                textList.add(text);
            }
        }
        int size = textList.size();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < size; i++) {
            result.append(textList.get(i));
            if (i == size - 1) {
                result.append("。");
            } else {
                result.append("，");
            }
        }
        String descStr = result.toString();
        if (TextUtils.isEmpty(descStr)) {
            descStr = "--";
        }
        return descStr;
    }

    private String formatRatio(String ratio) {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        String sign = context.getString(R.string.up_market_stock_summary_ratio_prefix);
        int index = ratio.indexOf(sign);
        // The text is trimmed only when it begins with the prefix; a prefix found later in the
        // string is left in place.
        if (index == 0) {
            ratio = ratio.substring(5, ratio.length());
        }

        // A zero written with zero, one or two decimals is replaced by a dedicated zero string
        // before the final formatting.
        if ("0%".equals(ratio) || "0.0%".equals(ratio) || "0.00%".equals(ratio)) {
            int resId = R.string.up_market_stock_summary_ratio_zero;
            ratio = context.getString(resId);
        }

        return context.getString(R.string.up_market_stock_summary_ratio_format, ratio);
    }
}
