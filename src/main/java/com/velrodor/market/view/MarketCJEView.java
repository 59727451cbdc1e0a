/*
 * Shows a turnover panel with two tabs: tab 0 shows a summary line and two MarketPriceVolView
 * panels fed by a push subscription, and tab 1 shows a MarketCJEMinuteView fed by minute-data
 * requests. onResume sets active and calls refreshData, which always subscribes to the push and
 * then loads trade status or minute data depending on currentTab. onPause clears active and
 * cancels the tracked requests. Every callback returns early while active is false, so responses
 * that arrive after a pause leave the views untouched. Switching tabs through setTabIndex restyles
 * the tabs, cancels the requests and loads again for the new tab, and the minute view reports its
 * selected values back through onValuesChanged.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.base.format.DateUtil;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.model.IndexInfo;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 成交额View类
 *
 */
public class MarketCJEView extends LinearLayout implements LifecycleListener, View.OnClickListener, MarketCJEMinuteView.MinuteCallback {
    /**
     * 请求服务接口的类
     */
    private QuoteRequester quoteClient;
    /**
     * 推送请求管理器
     */
    private RequestManager pushManager;

    /**
     * 当日摘要的TextView
     */
    private TextView summaryText;
    /**
     * 第一个量价View
     */
    private MarketPriceVolView leftPriceVolView;
    /**
     * 第二个量价View
     */
    private MarketPriceVolView rightPriceVolView;
    /**
     * 量价的容器视图
     */
    private LinearLayout priceVolContainer;
    /**
     * 分时图的容器视图
     */
    private LinearLayout minuteContainer;
    /**
     * 其他内容的容器
     */
    private LinearLayout extraContainer;
    /**
     * 显示分时回调第一个数值的TextView
     */
    private TextView volumeText;
    /**
     * 显示分时回调第二个数值的TextView
     */
    private TextView amountText;
    /**
     * 分时图
     */
    private MarketCJEMinuteView minuteView;

    /**
     * 切换按钮的显示视图
     */
    private TextView[] tabViews = new TextView[2];

    /**
     * 当前交易状态
     */
    private byte tradeStatus = 0;

    /**
     * 当前选中的选项卡
     */
    private int currentTab;

    /**
     * Set in onResume and cleared in onPause. Each response callback checks it first and drops the
     * response while it is false, which also covers the KLineApi requests that resetRequests has
     * no id to stop.
     */
    private boolean active = false;

    public MarketCJEView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketCJEView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);

        // On this client, request id 0 is the trade status request and id 1 is the first
        // minute-data request; the cancel methods below stop them by those ids.
        quoteClient = new QuoteRequester(context);
        pushManager = new RequestManager(context, 60000);

        LayoutInflater.from(context).inflate(ResourceIds.market_cje_view, this);

        summaryText = (TextView) findViewById(IdRes.market_cje_summary);
        leftPriceVolView = (MarketPriceVolView) findViewById(IdRes.market_cje_price_vol_first);

        rightPriceVolView = (MarketPriceVolView) findViewById(IdRes.market_cje_price_vol_second);
        priceVolContainer = (LinearLayout) findViewById(IdRes.market_cje_price_vol_container);
        minuteContainer = (LinearLayout) findViewById(IdRes.market_cje_minute_container);
        extraContainer = (LinearLayout) findViewById(IdRes.market_cje_extra_container);
        volumeText = (TextView) findViewById(IdRes.market_cje_minute_value_first);
        amountText = (TextView) findViewById(IdRes.market_cje_minute_value_second);
        minuteView = (MarketCJEMinuteView) findViewById(IdRes.market_cje_minute_view);
        // Registering this view lets the minute chart call onValuesChanged.
        minuteView.setCallback(this);
        tabViews[0] = (TextView) findViewById(IdRes.market_cje_tab_first);
        tabViews[1] = (TextView) findViewById(IdRes.market_cje_tab_second);
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }

        // currentTab already defaults to 0, so this call changes nothing and sends no request: the
        // tab look comes from the inflated layout, and loading starts with onResume.
        setTabIndex(0);
    }

    @Override
    public void onPause() {
        // The flag is cleared before cancelling, so any response already in flight is dropped by
        // its callback.
        active = false;
        resetRequests();
    }

    @Override
    public void onValuesChanged(double volume, double amount) {
        // Invalid values show as "--". Valid values above 10^12 go through formatLarge and others
        // are printed with 0 decimals; for example, 2.5e12 uses formatLarge while 8.0e11 prints as
        // a whole number.
        if (MathUtil.isInvalid(volume)) {
            volumeText.setText("--");
        } else {
            volumeText.setText(volume > 1000000000000L ? NumberFormatter.formatLarge(volume) : NumberFormatter.format(volume, 0));
        }
        if (MathUtil.isInvalid(amount)) {
            amountText.setText("--");
        } else {
            amountText.setText(amount > 1000000000000L ? NumberFormatter.formatLarge(amount) : NumberFormatter.format(amount, 0));
        }
    }

    @Override
    public void onResume() {
        active = true;
        // Reloads for whichever tab is current, since onPause stopped the requests.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by reference to the two tab views. A click on the tab that is already
        // selected does nothing, because setTabIndex ignores an unchanged index.
        if (v == tabViews[0]) {
            setTabIndex(0);
        } else if (v == tabViews[1]) {
            setTabIndex(1);
        }
    }

    /**
     * 设置交易状态
     *
     * @param tradeStatus 交易状态
     */
    public void setTradeStatus(byte tradeStatus) {
        // Only a changed status is forwarded to both price-volume views; since the field starts at
        // 0, a first status of 0 is never forwarded.
        if (this.tradeStatus != tradeStatus) {
            this.tradeStatus = tradeStatus;

            leftPriceVolView.setTradeStatus(tradeStatus);
            rightPriceVolView.setTradeStatus(tradeStatus);
        }
    }

    /**
     * 按时间合并两组分时点，把较短一组的数值累加到较长一组上
     */
    private List<MflowRankData.QuotePoint> mergeMinuteItems(List<MflowRankData> todayItems, List<MflowRankData> yesterdayItems) {
        // Flattens the points of every item in each list, skipping items whose points array is
        // null.
        List<MflowRankData.QuotePoint> todayPoints = new ArrayList<>();
        List<MflowRankData.QuotePoint> yesterdayPoints = new ArrayList<>();
        for (MflowRankData today : todayItems) {
            if (null != today.points) {
                todayPoints.addAll(Arrays.asList(today.points));
            }
        }
        for (MflowRankData yesterday : yesterdayItems) {
            if (null != yesterday.points) {
                yesterdayPoints.addAll(Arrays.asList(yesterday.points));
            }
        }
        // If either side has no points there is nothing to merge, and null is returned; callers
        // pass it straight to the minute view.
        if (todayPoints.isEmpty() || yesterdayPoints.isEmpty()) {
            return null;
        }
        List<MflowRankData.QuotePoint> points = new ArrayList<>();
        // The list with more points is the base and keeps its order and length; on equal sizes,
        // the second argument's points are the base. Points of the shorter list whose time matches
        // no base point are dropped.
        if (todayPoints.size() > yesterdayPoints.size()) {
            for (MflowRankData.QuotePoint todayPoint : todayPoints) {
                if (null == todayPoint) {
                    continue;
                }
                for (MflowRankData.QuotePoint yesterdayPoint : yesterdayPoints) {
                    if (null == yesterdayPoint) {
                        continue;
                    }
                    if (todayPoint.time == yesterdayPoint.time) {
                        // Amounts are added in place on the point objects, so the input items' own
                        // points change too. Every match is added: a base point at time 930 with
                        // amount 5 plus one other point at 930 with amount 3 becomes 8.
                        todayPoint.amount += yesterdayPoint.amount;
                    }
                }
            }
            // Null base points were skipped in the loop but are still copied into the result.
            points.addAll(todayPoints);
        } else {
            for (MflowRankData.QuotePoint yesterdayPoint : yesterdayPoints) {
                if (null == yesterdayPoint) {
                    continue;
                }
                for (MflowRankData.QuotePoint todayPoint : todayPoints) {
                    if (null == todayPoint) {
                        continue;
                    }
                    if (yesterdayPoint.time == todayPoint.time) {
                        yesterdayPoint.amount += todayPoint.amount;
                    }
                }
            }
            points.addAll(yesterdayPoints);
        }
        return points;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The push is subscribed on both tabs because the summary line is updated from it
        // regardless of tab; only the second step depends on currentTab.
        subscribePush();
        if (currentTab == 0) {
            loadTradeStatus();
        } else {
            loadMinuteData();
        }
    }

    /**
     * 订阅推送
     */
    private void subscribePush() {
        QuoteRequest request = new QuoteRequest();
        // Sent with request id 0, which cancelIndexRequests cancels.
        pushManager.requestType29(0, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext requestContext) {
                if (!active) {
                    return;
                }
                if (requestContext.isSuccess()) {
                    IndexData data = requestContext.getFirstDataItem();
                    showSummary(getContext(), data);
                    // The price-volume views are fed only while tab 0 is showing; on tab 1 only
                    // the summary updates.
                    if (currentTab == 0) {
                        leftPriceVolView.setQuote(data, false);
                        rightPriceVolView.setQuote(data, true);
                    }
                }
            }
        });
    }

    /**
     * 加载分时数据
     */
    private void loadMinuteData() {
        // Two independent chains start here. The first, without a date, loads code 000001 and then
        // code 399001 and gives the merged points to setTodayMinuteData; the second does the same
        // with a date set and gives its result to setYesterdayMinuteData.
        final QuoteRequest request = new QuoteRequest();
        request.add(1, "000001");
        // Only this first request carries id 1, so cancelQuoteRequests can stop it; the later
        // KLineApi requests rely on the active check.
        quoteClient.requestMinuteData(1, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSets) {
                if (!active) {
                    return;
                }
                if (dataSets.isSuccess()) {
                    final List<MflowRankData> todayItems = dataSets.getAdItems();
                    if (null == todayItems || todayItems.isEmpty()) {
                        return;
                    }
                    // The same request object is cleared and reused for the second code, which
                    // happens only after the first request has answered.
                    request.clear();
                    request.add(0, "399001");
                    KLineApi.requestMinute(getContext(), request, new QuoteCallback() {
                        @Override
                        public void onResponse(MarketDataSet dataSets) {
                            if (!active) {
                                return;
                            }
                            if (dataSets.isSuccess()) {
                                List<MflowRankData> yesterdayItems = dataSets.getAdItems();
                                if (null == yesterdayItems || yesterdayItems.isEmpty()) {
                                    return;
                                }
                                // Here todayItems holds the 000001 points and yesterdayItems the
                                // 399001 points of the same day; the merge sums their amounts per
                                // minute.
                                List<MflowRankData.QuotePoint> minutePoints = mergeMinuteItems(todayItems, yesterdayItems);
                                minuteView.setTodayMinuteData(minutePoints);
                            }
                        }
                    });
                }
            }
        });
        final QuoteRequest quoteRequest2 = new QuoteRequest();
        quoteRequest2.add(1, "000001");
        // The date comes from KLineApi.getPreviousTradeDate, applied to the trade date that
        // KLineApi.getTradeDate gives for the current date.
        quoteRequest2.setDate(KLineApi.getPreviousTradeDate(KLineApi.getTradeDate((int) DateUtil.getCurrentDate(), 0), 0));
        KLineApi.requestMinute(getContext(), quoteRequest2, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSets) {
                if (!active) {
                    return;
                }
                if (dataSets.isSuccess()) {
                    final List<MflowRankData> yesterdayItems = dataSets.getAdItems();
                    if (null == yesterdayItems || yesterdayItems.isEmpty()) {
                        return;
                    }
                    quoteRequest2.clear();
                    quoteRequest2.add(0, "399001");
                    KLineApi.requestMinute(getContext(), quoteRequest2, new QuoteCallback() {
                        @Override
                        public void onResponse(MarketDataSet dataSets) {
                            if (!active) {
                                return;
                            }
                            if (dataSets.isSuccess()) {
                                List<MflowRankData> todayItems = dataSets.getAdItems();
                                if (null == todayItems || todayItems.isEmpty()) {
                                    return;
                                }
                                // Here yesterdayItems holds the 000001 points and todayItems the
                                // 399001 points, both for the set date; the merged result goes to
                                // the yesterday series.
                                List<MflowRankData.QuotePoint> minutePoints = mergeMinuteItems(yesterdayItems, todayItems);
                                minuteView.setYesterdayMinuteData(minutePoints);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求交易状态数据
     */
    private void loadTradeStatus() {
        // Request id 0 on quoteClient, which stopPushSubscription stops.
        quoteClient.requestMarketStatus(0, 0, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSets) {
                if (!active) {
                    return;
                }
                if (dataSets.isSuccess()) {
                    IndexInfo quoteItem = dataSets.getQuoteInfo();
                    if (quoteItem != null) {
                        // A null quote info leaves the current status unchanged.
                        setTradeStatus(quoteItem.tradeStatus);
                    }
                }
            }
        });
    }

    /**
     * 取消各个请求
     */
    private void resetRequests() {
        // Stops the trade status request (quoteClient id 0), the push (pushManager id 0) and the
        // first minute request (quoteClient id 1).
        stopPushSubscription();
        cancelIndexRequests();
        cancelQuoteRequests();
    }

    /**
     * 取消指数推送请求
     */
    private void cancelIndexRequests() {
        // Stops the push subscription made in subscribePush.
        pushManager.cancelRequest(0);
    }

    /**
     * 取消分时行情请求
     */
    private void cancelQuoteRequests() {
        quoteClient.stopRequest(1);
    }

    /**
     * 取消交易状态请求
     */
    private void stopPushSubscription() {
        // Stops quoteClient request 0, which is the trade status request from loadTradeStatus.
        quoteClient.stopRequest(0);
    }

    /**
     * 设置当前的选项卡索引
     *
     * @param index 选项卡索引
     */
    private void setTabIndex(int index) {
        // An unchanged index returns without restyling or reloading.
        if (currentTab != index) {
            currentTab = index;
            updateTabViews();
        }
    }

    /**
     * 刷新选项卡的TextView显示，并重新发起请求
     */
    private void updateTabViews() {
        // Tab 0 shows the price-volume container and tab 1 the minute container; any index other
        // than 0 is styled as tab 1.
        if (currentTab == 0) {
            tabViews[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tab_selected_text));
            tabViews[0].setBackgroundResource(ImageIds.tab_selected_bg);

            tabViews[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tab_normal_text));
            tabViews[1].setBackground(null);

            priceVolContainer.setVisibility(View.VISIBLE);
            minuteContainer.setVisibility(View.GONE);
        } else {
            tabViews[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tab_normal_text));
            tabViews[0].setBackground(null);

            tabViews[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tab_selected_text));
            tabViews[1].setBackgroundResource(ImageIds.tab_selected_bg);

            priceVolContainer.setVisibility(View.GONE);
            minuteContainer.setVisibility(View.VISIBLE);
        }

        // Requests for the old tab are cancelled before reloading. refreshData runs even while
        // paused, in which case the callbacks drop the responses.
        resetRequests();
        refreshData();
    }

    /**
     * 显示当日摘要
     *
     * @param context 上下文
     * @param data    Index数据
     */
    private void showSummary(Context context, IndexData data) {
        // Without at least one amount item nothing is shown, and the previous summary text stays.
        if (null == data || null == data.amountList || data.amountList.isEmpty()) {
            return;
        }
        IndexData.AmountItem item = data.amountList.get(0);
        // Only the first item is used. Amount and change are shown as absolute values, with the
        // sign carried by the increase or decrease wording and by the colour.
        String amountDisplay = NumberFormatter.format(Math.abs(item.amount), 2);
        // A change of exactly 0 takes the decrease wording; for example, a change of -1.5e10 gives
        // the decrease string followed by 1.5e10 formatted with its unit.
        String situationString = context.getString(item.change > 0 ? InfoStrings.cje_increase : InfoStrings.cje_decrease) + NumberFormatter.formatWithUnit(Math.abs(item.change), false);
        int color = QuoteColorUtil.getColorByValue(context, item.change);
        // The prefix string is added only when the left price-volume view is marked suspended. The
        // colour int is written into font tags, the item label is passed as the last argument, and
        // the result is parsed as HTML.
        Spanned curSpanned = Html.fromHtml(context.getString(InfoStrings.cje_summary_format,
                leftPriceVolView.suspended ? context.getString(InfoStrings.cje_summary_prefix) : "",
                "<font color=" + color + ">" + amountDisplay + "</font>",
                "<font color=" + color + ">" + situationString + "</font>", item.label));
        summaryText.setText(curSpanned);
    }
}
