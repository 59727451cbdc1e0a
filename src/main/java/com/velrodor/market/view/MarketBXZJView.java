/*
 * Shows a northbound-fund panel with a today tab and a history tab, feeding one
 * MarketNorthFundView from several requests. Tab changes go through setTabIndex, which sets the
 * fund type and period, restyles the tabs and stops the polled requests; only while the view is
 * active does it call refreshData, and onResume and onPause switch that active flag and start or
 * stop loading. refreshData always asks for the fund series of the current tab. On the today tab
 * it also loads minute bars and the current fund figure, and on the history tab a 60-bar K-line.
 * Every callback drops its result once the view is inactive, and the K-line and fund-series
 * callbacks also drop it when the tab no longer matches.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.request.RequestApi;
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
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.StockDataUtils;

import java.util.List;

/**
 * 北向资金的行情视图
 */
public class MarketBXZJView extends LinearLayout implements View.OnClickListener, LifecycleListener {

    private TextView summaryText; // 汇总文本
    /**
     * Index 0 is the today tab and index 1 the history tab; onClick and updateTabStyle both rely
     * on that order.
     */
    private TextView[] tabViews = new TextView[2]; // 今日/历史的tab
    private MarketNorthFundView northFundView; // 北向资金图形
    private TextView leftLabel; // 第一个值标签
    private TextView middleLabel; // 第二个值标签
    private TextView rightLabel; // 第三个值标签
    private View historyContainer; // 仅今日显示的容器
    /**
     * Runs the polled current-fund request in slot 0; cancelFundRequest stops that same slot.
     */
    private RequestManager northFundManager; // 北向资金的请求
    /**
     * Starts at -1 so that the constructor's setTabIndex(0) passes the change check and sets up
     * the type, period and tab styles.
     */
    private int tabIndex = -1; // 标签索引，0：今日；1：历史
    /**
     * Set only by onResume and onPause; each response callback checks it so that no result reaches
     * the chart after a pause.
     */
    private boolean active = false; // 是否活跃状态
    /**
     * Set together with fundPeriod in setTabIndex and read only by loadNorthFundData.
     */
    private int fundDataType = 1; // 资金数据类型：今日 1，历史 0
    private int fundPeriod = 0; // 资金数据周期：0 当日，2 60天

    /**
     * Polls minute bars in slot 0; after each merge its start index is moved forward so that later
     * polls continue from the last known point.
     */
    private QuoteRequester minuteDataManager;
    /**
     * Accumulated minute bars, merged with each response and passed whole to the chart; null until
     * the first successful response and not reset on tab changes.
     */
    private List<MflowRankData> minuteDataList;

    public MarketBXZJView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketBXZJView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        minuteDataManager = new QuoteRequester(context);
        northFundManager = new RequestManager(context, 60_000);

        LayoutInflater.from(context).inflate(ResourceIds.marketBxzjView, this);

        summaryText = findViewById(IdRes.bxzjSummary);
        tabViews[0] = findViewById(IdRes.bxzjTabToday);
        tabViews[1] = findViewById(IdRes.bxzjTabHistory);
        northFundView = findViewById(IdRes.bxzjChart);
        leftLabel = findViewById(IdRes.bxzjValue1);
        historyContainer = findViewById(IdRes.bxzjTodayContainer);
        middleLabel = findViewById(IdRes.bxzjValue2);
        rightLabel = findViewById(IdRes.bxzjValue3);

        // Hands the three labels to the chart so it fills them itself; this view never sets their
        // text.
        northFundView.setValueViews(leftLabel, middleLabel, rightLabel);

        for (TextView view : tabViews) {
            view.setOnClickListener(this);
        }
        // Runs while active is still false, so it only sets the tab state and styles, and the
        // first data load waits for onResume.
        setTabIndex(0);
    }

    @Override
    public void onResume() {
        active = true;
        refreshData();
    }

    @Override
    public void onPause() {
        active = false;
        // Stopping both polled slots keeps them from running while paused; the one-shot K-line and
        // fund-series requests are not stopped here, and the active check in their callbacks
        // filters them instead.
        cancelMinuteRequest();
        cancelFundRequest();
    }

    @Override
    public void onClick(View v) {
        if (v == tabViews[0]) {
            setTabIndex(0);
        } else if (v == tabViews[1]) {
            setTabIndex(1);
        }
    }

    private void setTabIndex(int index) {
        // Clicking the tab that is already selected does nothing, so no request is restarted.
        if (this.tabIndex != index) {
            this.tabIndex = index;
            if (index == 0) {
                this.fundDataType = 1;
                this.fundPeriod = 0;
            } else {
                this.fundDataType = 0;
                this.fundPeriod = 2;
            }
            updateTabStyle();
            // The polled requests belong to the previous tab and are stopped before any new ones
            // start; if the view is inactive they stay stopped until onResume.
            cancelMinuteRequest();
            cancelFundRequest();
            if (active) {
                refreshData();
            }
        }
    }

    private void refreshData() {
        loadNorthFundData();
        if (tabIndex == 0) {
            loadMinuteData();
            loadCurrentNorthFund();
        } else {
            loadKLine();
        }
    }

    private void loadMinuteData() {
        QuoteRequest request = new QuoteRequest();
        request.add(1, "000001");
        // Starts from the last point index of the merged data, so the first request, with no data
        // yet, starts at 0; for example, a last entry of 120 points gives 119.
        request.setStartIndex(getLastValidIndex(minuteDataList));
        request.setCount(1);
        minuteDataManager.startMinute(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!active) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    // Merges the new bars into the existing list instead of replacing it, then
                    // moves the polled request's start index forward so the next poll continues
                    // from the newest point.
                    minuteDataList = StockDataUtils.mergeKlineBars(minuteDataList, dataSet.getAdItems(), 1);
                    northFundView.setMinuteData(minuteDataList);
                    minuteDataManager.updateStartIndex(0, getLastValidIndex(minuteDataList));
                }
            }
        });
    }

    private void loadKLine() {
        QuoteRequest request = new QuoteRequest();
        request.add(1, "000001");
        // A fixed request of 60 bars from start index 0, in line with the 60-day period that
        // setTabIndex picks for the history tab.
        request.setStartIndex(0);
        request.setCount(60);
        KLineApi.requestKLine(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // K-lines belong to the history tab; a response arriving after a switch to today is dropped.
                if (!active || tabIndex == 0) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    northFundView.setKLineData(dataSet.getKLineList());
                }
            }
        });
    }

    private void loadNorthFundData() {
        QuoteRequest request = new QuoteRequest();
        request.setType(fundDataType);
        request.setPeriod(fundPeriod);
        // Captures the tab at send time for the callback to compare with the current tab, because
        // this request does not go through the managers that the cancel methods stop and can still
        // answer after a tab switch.
        final int requestTab = tabIndex;
        RequestApi.requestNorthFund(getContext(), request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext result) {
                if (!active || requestTab != tabIndex) {
                    return;
                }
                if (result.isSuccessful()) {
                    // The tab here is the one the request was sent for; stale responses return
                    // above.
                    if (tabIndex == 0) {
                        northFundView.setLastNorthFundData(result.getFirstDataItem());
                    } else {
                        northFundView.set60DaysNorthFundData(result.getFirstDataItem());
                    }
                }
            }
        });
    }

    private void loadCurrentNorthFund() {
        QuoteRequest request = new QuoteRequest();
        // Always asks for today's figure; it is started only from the today branch of refreshData
        // and is stopped on every tab change.
        request.setType(0);
        request.setPeriod(0);
        northFundManager.startNorthFund(0, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext result) {
                if (!active) {
                    return;
                }
                if (result.isSuccessful()) {
                    northFundView.setCurrentNorthFundData(result.getFirstDataItem());
                    // The same item drives both the chart and the text summary.
                    showNorthFundSummary(result.getFirstDataItem());
                }
            }
        });
    }

    private void cancelMinuteRequest() {
        minuteDataManager.stop(0);
    }

    private void cancelFundRequest() {
        northFundManager.stop(0);
    }

    private void updateTabStyle() {
        if (tabIndex == 0) {
            tabViews[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextSelected));
            tabViews[0].setBackgroundResource(ImageIds.tabSelectedBackground);
            tabViews[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextNormal));
            tabViews[1].setBackground(null);
            historyContainer.setVisibility(View.VISIBLE);
            // Keeps the chart's mode in step with the selected tab even before any new data
            // arrives.
            northFundView.setIsToday(true);
        } else {
            tabViews[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextNormal));
            tabViews[0].setBackground(null);
            tabViews[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextSelected));
            tabViews[1].setBackgroundResource(ImageIds.tabSelectedBackground);
            historyContainer.setVisibility(View.GONE);
            northFundView.setIsToday(false);
        }
    }

    // 最后一条数据中最后一个点的下标，无数据时为 0
    private int getLastValidIndex(List<MflowRankData> dataList) {
        // Only the last entry counts: a last entry holding 241 points gives 240, and points in
        // earlier entries are ignored.
        if (dataList != null && !dataList.isEmpty()) {
            MflowRankData t = dataList.get(dataList.size() - 1);
            if (t.points != null && t.points.length != 0) {
                return t.points.length - 1;
            }
        }
        return 0;
    }

    private void showNorthFundSummary(IndexData indexData) {
        IndexData.Item lastData = null;
        // Uses the newest item, the last in the list; a null data set, null items or an empty list
        // hide the summary.
        if (indexData != null && indexData.items != null && !indexData.items.isEmpty()) {
            lastData = indexData.items.get(indexData.items.size() - 1);
        }
        if (lastData == null) {
            summaryText.setVisibility(View.GONE);
        } else {
            Context context = getContext();
            String text1 = NumberFormatter.formatDecimal(lastData.value, 2) + "亿";
            int color1 = QuoteColorUtil.getColorByValue(context, lastData.value);
            // A change of exactly 0 takes the decrease wording; the wording carries the sign, so
            // the amount is shown as an absolute value, e.g. a change of -1.5 shows the decrease
            // wording followed by 1.5 formatted to two decimals.
            String text2 = (lastData.change > 0 ? "增加" : "减少") + NumberFormatter.formatDecimal(Math.abs(lastData.change), 2) + "亿";
            int color2 = QuoteColorUtil.getColorByValue(context, lastData.change);
            // Each value is wrapped in a font tag carrying its color integer, the two fragments
            // fill the placeholders of the summary string resource, and the result is parsed as
            // HTML.
            String text = context.getString(InfoStrings.northFundSummary, "<font color=" + color1 + ">" + text1 + "</font>", "<font color=" + color2 + ">" + text2 + "</font>");
            summaryText.setText(Html.fromHtml(text));
            summaryText.setVisibility(View.VISIBLE);
        }
    }
}
