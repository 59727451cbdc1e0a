/*
 * Shows a stock-holding trend chart with a coloured text summary of the latest holding, and lets
 * the user page back through history thirty points at a time. setTrendData copies the list,
 * rebuilds the summary from the last entries and redraws the chart. refreshTrend always plots the
 * last displayCount items, so each next press widens the window toward older items and each
 * previous press narrows it again. pageNumber and displayCount move together as displayCount =
 * pageNumber * 30 and are shared by the paging methods and refreshTrend. setData passes a quote
 * straight to the trend view, separately from the holding list.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.format.DateUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.resources.DimenIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.chart.indicator.DualLineChart;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Market component: stock holders
 *
 */
public class MarketStockHoldView extends LinearLayout implements View.OnClickListener {

    /**
     * Formats parsed dates as month/day for the date label; one formatter is created for the class
     * and shared by all instances.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd", Locale.CHINA);

    private ImageView nextButton;
    private ImageView prevButton;
    private TextView summaryText;
    private TextView detailText;
    private UPMarketUIStockTrendView trendView;

    /**
     * Page index starting at 1; the paging methods keep displayCount equal to pageNumber * 30.
     */
    private int pageNumber = 1;
    /**
     * Number of the last holding items that refreshTrend plots; starts at one page of 30.
     */
    private int displayCount = 30;
    /**
     * Copy of the list last passed to setTrendData; the code treats the last entry as the current
     * holding and earlier entries as older ones.
     */
    private List<StockData.HoldItem> trendItems = new ArrayList<>();

    public MarketStockHoldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, wires the four buttons to onClick, attaches a dual-line renderer to the
     * trend view and sets its chart rectangle from dimension resources and the screen width.
     */
    public MarketStockHoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.market_stock_hold_view, this);
        nextButton = (ImageView) findViewById(IdRes.market_hold_next_btn);
        prevButton = (ImageView) findViewById(IdRes.market_hold_prev_btn);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        findViewById(IdRes.market_hold_help_btn).setOnClickListener(this);
        findViewById(IdRes.market_hold_more_btn).setOnClickListener(this);
        summaryText = (TextView) findViewById(IdRes.market_hold_date);
        detailText = (TextView) findViewById(IdRes.market_hold_desc);
        trendView = (UPMarketUIStockTrendView) findViewById(IdRes.market_hold_trend_view);
        trendView.addRender(new DualLineChart(context, trendView));

        int outerPadding = getResources().getDimensionPixelOffset(DimenIds.market_hold_chart_left);
        int innerPadding = getResources().getDimensionPixelOffset(DimenIds.market_hold_chart_top);
        int stockLinePadding = getResources().getDimensionPixelOffset(DimenIds.market_hold_margin);

        int height = getResources().getDimensionPixelSize(DimenIds.market_hold_chart_height);
        // Used as the right edge of the chart rectangle: screen width minus the left offset and
        // the margin on both sides, e.g. 1080 - 40 - 2 * 20 = 1000.
        int width = DisplayUtils.getScreenWidth(context) - outerPadding - stockLinePadding * 2;
        // The bottom edge subtracts the trend view's bottom padding so the chart ends above it.
        trendView.setChartRect(0, new Rect(outerPadding, innerPadding, width, height - trendView.getPaddingBottom()), null, null);
    }

    public void setData(StockQuote stockData) {
        trendView.setData(stockData);
    }

    /**
     * A null list clears the stored items. Next is re-enabled because new data may hold more
     * pages, but pageNumber and displayCount are not reset, so the current window size carries
     * over to the new list.
     */
    public void setTrendData(List<StockData.HoldItem> holdItems) {
        this.trendItems.clear();
        if (holdItems != null) {
            this.trendItems.addAll(holdItems);
        }
        nextButton.setEnabled(true);
        updateSummary();
        refreshTrend();
    }

    /**
     * Takes the tail of the list: with 45 items and displayCount 30 the start is 15, so indices 15
     * to 44 are plotted; with 20 items the start is max(0, -10) = 0 and all 20 are plotted.
     */
    private void refreshTrend() {
        List<StockData.HoldItem> items = new ArrayList<>();
        if (!trendItems.isEmpty()) {
            int size = trendItems.size();
            int count = Math.max(0, size - displayCount);
            for (int i = count; i < size; i++) {
                items.add(trendItems.get(i));
            }
        }
        // An empty list is still passed, so the chart is cleared when there are no items.
        trendView.setChartData(0, items);
    }

    private void updateSummary() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Both stay null when there are no items, which makes both text views show "--".
        String date = null;
        CharSequence message = null;
        if (!trendItems.isEmpty()) {
            String increase = context.getString(InfoStrings.market_hold_increase);
            String decrease = context.getString(InfoStrings.market_hold_decrease);
            StockData.HoldItem currItem = trendItems.get(trendItems.size() - 1);
            date = formatDate(currItem.date);
            // Shares are multiplied by 10000 before colouring and formatting, e.g. 12.5 becomes
            // 125000.0.
            double shareNum  = currItem.shares * 10000.0;
            int shareColor = QuoteColorUtil.getColorByValue(context, shareNum);
            String shareNumStr = NumberFormatter.formatNumber(shareNum, 2);
            int shareRatioColor = QuoteColorUtil.getColorByValue(context, currItem.ratio);
            // The ratio is divided by 100 before percent formatting, so a ratio of 3.2 is passed
            // as 0.032.
            String shareRatioStr = NumberFormatter.formatPercent(currItem.ratio / 100f);
            message = Html.fromHtml(context.getString(InfoStrings.market_hold_summary,
                    "<font color=" + shareColor + ">" + shareNumStr + "</font>",
                    "<font color=" + shareRatioColor + ">" + shareRatioStr + "</font>"));
            // With more than 5 items the newest is compared with the item five entries earlier
            // (index size - 6); e.g. with 8 items, index 7 is compared with index 2. This message
            // replaces the basic one.
            if (trendItems.size() > 5) {
                StockData.HoldItem prevItem = trendItems.get(trendItems.size() - 6);
                double shareNumDiff = shareNum - prevItem.shares * 10000.0;
                int shareNumDiffColor = QuoteColorUtil.getColorByValue(context, shareNumDiff);
                // The increase prefix is used only for a positive difference; zero or negative
                // gets the decrease prefix, followed by the absolute value.
                String shareNumDiffStr = (shareNumDiff > 0 ? increase : decrease) + NumberFormatter.formatNumber(Math.abs(shareNumDiff), 2);
                message = Html.fromHtml(context.getString(InfoStrings.market_hold_summary_with_change,
                        "<font color=" + shareColor + ">" + shareNumStr + "</font>",
                        "<font color=" + shareRatioColor + ">" + shareRatioStr + "</font>",
                        "<font color=" + shareNumDiffColor + ">" + shareNumDiffStr + "</font>"));
                // With more than 30 items a second difference against the item thirty entries
                // earlier (index size - 31) is added, and this four-part message replaces the
                // previous one.
                if (trendItems.size() > 30) {
                    StockData.HoldItem longPrevItem = trendItems.get(trendItems.size() - 31);
                    double longDiff = shareNum - longPrevItem.shares * 10000.0;
                    int longDiffColor = QuoteColorUtil.getColorByValue(context, longDiff);
                    String longDiffStr = (longDiff > 0 ? increase : decrease) + NumberFormatter.formatNumber(Math.abs(longDiff), 2);
                    message = Html.fromHtml(context.getString(InfoStrings.market_hold_summary_with_changes,
                            "<font color=" + shareColor + ">" + shareNumStr + "</font>",
                            "<font color=" + shareRatioColor + ">" + shareRatioStr + "</font>",
                            "<font color=" + shareNumDiffColor + ">" + shareNumDiffStr + "</font>",
                            "<font color=" + longDiffColor + ">" + longDiffStr + "</font>"));
                }
            }
        }
        summaryText.setText(context.getString(InfoStrings.market_hold_date_label, TextUtils.isEmpty(date) ? "--" : date));
        detailText.setText(TextUtils.isEmpty(message) ? "--" : message);
    }

    /**
     * Parses the numeric date with DateUtil.compactDateFormat. Any failure returns null.
     */
    private static String formatDate(int date) {
        // Returning null on any parse failure leads updateSummary to show "--" as the date.
        try {
            Date formDate = DateUtil.compactDateFormat.parse(String.valueOf(date));
            if (formDate != null) {
                return DATE_FORMAT.format(formDate);
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Shrinks the window by one page while more than 30 items are shown, e.g. from page 3 (90) to
     * page 2 (60). At one page it only disables the previous button and does not redraw.
     */
    private void showPreviousPage() {
        if (displayCount > 30) {
            nextButton.setEnabled(true);
            pageNumber--;
            displayCount = pageNumber * 30;
            refreshTrend();
        } else {
            prevButton.setEnabled(false);
        }
    }

    /**
     * Grows the window while it covers fewer than all items, e.g. 70 items at displayCount 60
     * moves to page 3 with 90, which refreshTrend clamps to all 70. The next press after that only
     * disables the next button.
     */
    private void showNextPage() {
        if (displayCount < trendItems.size()) {
            prevButton.setEnabled(true);
            pageNumber++;
            displayCount = pageNumber * 30;
            refreshTrend();
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int id = view.getId();
        if (id == IdRes.market_hold_help_btn) {
            UrlSchemeUtils.startUrl(context, "https://cdn.quotes.example/project/gnnhelpcenter20200924/cnt_md/tsgn-bxzjrhk.html?search=1");
        } else if (id == IdRes.market_hold_more_btn) {
            UrlSchemeUtils.startUrl(context, "https://ntgpspro.quotes.example/index.html");
        } else if (id == IdRes.market_hold_prev_btn) {
            showPreviousPage();
        } else if (id == IdRes.market_hold_next_btn) {
            showNextPage();
        }
    }
}
