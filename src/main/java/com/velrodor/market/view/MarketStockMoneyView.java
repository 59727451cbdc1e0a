/*
 * Shows a stock's fund-flow panel: the latest, five-day and twenty-day net inflow figures, the
 * date of the newest point, and a volume bar chart of daily points. The caller passes the quote
 * through setData, which also feeds the chart view, and the point list through setTrendData, which
 * copies it into trendList and redraws both the figures and the chart. The prev and next buttons
 * change how many of the most recent points the chart shows, growing or shrinking that window by
 * PAGE_SIZE. The help and detail entries open web pages through UrlSchemeUtils.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.base.format.DateUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.chart.indicator.VolumeBarChart;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 股票详情页资金流向View
 */
public class MarketStockMoneyView extends LinearLayout implements View.OnClickListener {
    private static final int PAGE_SIZE = 30;    // 每页X数据项

    /**
     * Output pattern for formatDate, shared by all instances.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd", Locale.CHINA);

    /**
     * Turns an int date (its decimal digits parsed by DateUtil.compactDateFormat) into month/day text.
     * Returns null when parsing throws or yields null; callers then show "--".
     */
    private static String formatDate(int date) {
        try {
            Date d = DateUtil.compactDateFormat.parse(String.valueOf(date));
            return d == null ? null : DATE_FORMAT.format(d);
        } catch (Exception e) { // ignore
        }
        return null;
    }

    /**
     * Last quote from setData; until it is set, the detail entry click does nothing.
     */
    private StockQuote data;

    private TextView netInflowTextView;
    private TextView fiveDayTextView;
    private TextView twentyDayTextView;
    private TextView dateTextView;

    private ImageView prevButton;
    private ImageView nextButton;

    private UPMarketUIStockTrendView trendView;

    /**
     * pageIndex counts how many PAGE_SIZE blocks the chart shows; the paging methods keep pageSize
     * equal to pageIndex * PAGE_SIZE, starting at 1 and 30.
     */
    private int pageIndex = 1;
    private int pageSize = PAGE_SIZE;
    /**
     * Private copy of the points; its last element is read as the most recent day by both
     * refreshStats and refreshTrend.
     */
    private List<StockData.TrendPoint> trendList = new ArrayList<>();

    public MarketStockMoneyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first, because every findViewById below looks up children of this
        // layout.
        LayoutInflater.from(context).inflate(ResourceIds.market_stock_money_view, this);

        findViewById(IdRes.money_detail_entry).setOnClickListener(this);
        netInflowTextView = (TextView) findViewById(IdRes.money_today_value);
        fiveDayTextView = (TextView) findViewById(IdRes.money_five_day_value);
        twentyDayTextView = (TextView) findViewById(IdRes.money_twenty_day_value);
        nextButton = (ImageView) findViewById(IdRes.money_next_page);
        prevButton = (ImageView) findViewById(IdRes.money_prev_page);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        findViewById(IdRes.money_help).setOnClickListener(this);
        dateTextView = (TextView) findViewById(IdRes.money_date);

        trendView = findViewById(IdRes.money_trend_view);
        // The chart has one render here, and setRenderRect and setRenderData below both address
        // slot 0.
        trendView.addRender(new VolumeBarChart(context, trendView));

        int paddingLeft = getResources().getDimensionPixelOffset(DrawableIds.money_chart_padding_left);
        int paddingTop = getResources().getDimensionPixelOffset(DrawableIds.money_chart_padding_top);
        int paddingX = getResources().getDimensionPixelOffset(DrawableIds.money_view_margin);
        // The right edge is the screen width minus both side margins minus the left offset, and
        // the bottom is the chart height minus the trend view's bottom padding.
        Rect padding = new Rect(paddingLeft, paddingTop, DisplayUtils.getScreenWidth(context) - 2 * paddingX - paddingLeft, getResources().getDimensionPixelSize(DrawableIds.money_chart_height) - trendView.getPaddingBottom());
        trendView.setRenderRect(0, padding, null, null);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.money_help) {
            UrlSchemeUtils.startUrl(context, "https://cdn.stockapp.example/project/gnnhelpcenter20200924/cnt_md/tsgn-bxzjrhk.html?search=1");
        } else if (id == IdRes.money_prev_page) {
            showPrevPage();
        } else if (id == IdRes.money_next_page) {
            showNextPage();
        } else if (id == IdRes.money_detail_entry) {
            if (data != null) {
                // Market 0 becomes 1 in the page path and any other market becomes 2, followed by
                // the code and name.
                int marketid = data.market == 0 ? 1 : 2;
                UrlSchemeUtils.startUrl(context, "https://i.stockapp.example/hsgt/stockDetailList/" + marketid + "/" + data.code + "/" + data.name);
            }
        }
    }

    public void setData(StockQuote data) {
        this.data = data;
        trendView.setData(data);
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the chart, and null
     * yields an empty list. pageIndex is not reset, so the chart keeps its current window size.
     */
    public void setTrendData(List<StockData.TrendPoint> datas) {
        trendList.clear();
        if (datas != null) {
            trendList.addAll(datas);
        }
        refreshStats();
        refreshTrend();
    }

    /**
     * Shrinks the window by one block, for example from 60 to 30 points. At 30 it only disables
     * prev, and a disabled button stays that way until showNextPage re-enables it.
     */
    private void showPrevPage() {
        if (pageSize > PAGE_SIZE) {
            nextButton.setEnabled(true);
            pageIndex--;
            pageSize = pageIndex * PAGE_SIZE;
            refreshTrend();
        } else {
            prevButton.setEnabled(false);
        }
    }

    /**
     * Grows the window while it is smaller than the list. With 75 points: 30, then 60, then 90.
     * The next click finds 90 not below 75 and disables next.
     */
    private void showNextPage() {
        if (pageSize < trendList.size()) {
            prevButton.setEnabled(true);
            pageIndex++;
            pageSize = pageIndex * PAGE_SIZE;
            refreshTrend();
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Takes the last pageSize points in their original order. With 75 points and a pageSize of 60,
     * that is indices 15 to 74; a pageSize of 90 is clamped to start at 0.
     */
    private void refreshTrend()  {
        List<StockData.TrendPoint> datas = new ArrayList<>();
        if (!trendList.isEmpty()) {
            int count = trendList.size();
            for (int i = Math.max(0, count - pageSize); i < count; i++) {
                datas.add(trendList.get(i));
            }
        }
        trendView.setRenderData(0, datas);
    }

    private void refreshStats() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String date = null;
        if (!trendList.isEmpty()) {
            // An empty list or a failed parse leaves date null, which shows as "--".
            date = formatDate(trendList.get(trendList.size() - 1).date);
        }
        dateTextView.setText(context.getString(InfoStrings.money_update_date, TextUtils.isEmpty(date) ? "--" : date));
        String strD1 = "--";
        String strD5 = "--";
        String strD20 = "--";
        // Sums stay 0 when data is missing, so the colour calls below treat missing figures as
        // zero.
        double netInflow = 0;
        double fiveDay = 0;
        double twentyDay = 0;
        if (!trendList.isEmpty()) {
            netInflow = trendList.get(trendList.size() - 1).netInflow;
            // Only strictly positive values get a "+" prefix; negative values keep the sign from
            // the formatter.
            String amountText = NumberFormatter.formatAmount(netInflow, 2, true);
            if (netInflow > 0) {
                amountText = "+" + amountText;
            }
            strD1 = amountText;
            // The five-day sum needs at least five points; with fewer, it shows "--". With 7
            // points it adds indices 2 to 6.
            if (trendList.size() >= 5) {
                for (int i = trendList.size() - 5; i < trendList.size(); i++) {
                    fiveDay += trendList.get(i).netInflow;
                }
                amountText = NumberFormatter.formatAmount(fiveDay, 2, true);
                if (fiveDay > 0) {
                    amountText = "+" + amountText;
                }
                strD5 = amountText;
            }
            // Same tail sum over the last twenty points; with 19 or fewer, the twenty-day field
            // stays "--".
            if (trendList.size() >= 20) {
                for (int i = trendList.size() - 20; i <trendList.size(); i++) {
                    twentyDay += trendList.get(i).netInflow;
                }
                amountText = NumberFormatter.formatAmount(twentyDay, 2, true);
                if (twentyDay > 0) {
                    amountText = "+" + amountText;
                }
                strD20 = amountText;
            }
        }
        netInflowTextView.setText(strD1);
        fiveDayTextView.setText(strD5);
        twentyDayTextView.setText(strD20);
        // Colours come from the raw sums rather than the formatted text.
        netInflowTextView.setTextColor(QuoteColorUtil.getColorByValue(context, netInflow));
        fiveDayTextView.setTextColor(QuoteColorUtil.getColorByValue(context, fiveDay));
        twentyDayTextView.setTextColor(QuoteColorUtil.getColorByValue(context, twentyDay));
    }
}
