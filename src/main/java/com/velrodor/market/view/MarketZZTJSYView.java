/*
 * Wraps a MarketZZTJSYDataView with two tabs and a stats readout. Choosing a tab switches the data
 * view's type. The data view calls back through TrendCallback to show or hide the readout and to
 * fill it with the selected point. onResume and onPause start and stop the data view, so the host
 * must forward its lifecycle; the first tab is selected in the constructor.
 */
package com.velrodor.market.view;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.R;
import com.velrodor.alarm.ui2.MarketFormatter;

public class MarketZZTJSYView extends LinearLayout implements View.OnClickListener, LifecycleListener, MarketZZTJSYDataView.TrendCallback {
    /**
     * The two tabs are at indexes 0 and 1. tabIndex starts at -1 so that the constructor's
     * setTabIndex(0) is not treated as a repeat.
     */
    private TextView[] tabViews = new TextView[2];
    private int tabIndex = -1;

    private boolean resumed = false;

    private MarketZZTJSYDataView dataView;
    private View contentView;
    private TextView mainText, primaryText, secondaryText;

    public MarketZZTJSYView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketZZTJSYView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.up_fragment_market_zztjsy, this);

        tabViews[0] = (TextView) findViewById(R.id.up_market_zztj_kline_tab);
        tabViews[1] = (TextView) findViewById(R.id.up_market_zztj_time_tab);
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }

        dataView = (MarketZZTJSYDataView) findViewById(R.id.up_market_zztj_view);
        dataView.setCallback(this);

        contentView = findViewById(R.id.up_market_zztj_stats_layout);
        mainText = (TextView) findViewById(R.id.up_market_zztj_stats_date);
        primaryText = (TextView) findViewById(R.id.up_market_zztj_stats_value);
        secondaryText = (TextView) findViewById(R.id.up_market_zztj_stats_desc);

        setTabIndex(0);
    }

    @Override
    public void onClick(View v) {
        if (v == tabViews[0]) {
            setTabIndex(0);
        } else if (v == tabViews[1]) {
            setTabIndex(1);
        }
    }

    /**
     * 设置tab的索引
     *
     * @param tabIndex Tab索引
     */
    private void setTabIndex(int tabIndex) {
        // Tapping the tab that is already selected does nothing. Otherwise tab 0 maps to data type
        // 1 and tab 1 to type 2.
        if (this.tabIndex != tabIndex) {
            this.tabIndex = tabIndex;
            updateTabColors();
            dataView.setType(tabIndex == 0 ? 1 : 2);
        }
    }

    /**
     * 更新tab的颜色
     */
    private void updateTabColors() {
        // The selected tab gets the first text colour and the background drawable; the other tab
        // gets the second colour and no background.
        if (tabIndex == 0) {
            tabViews[0].setTextColor(ContextCompat.getColor(getContext(), R.color.up_color_n1));
            tabViews[0].setBackgroundResource(R.drawable.up_drawable_lower_o2);
            tabViews[1].setTextColor(ContextCompat.getColor(getContext(), R.color.up_color_w3));
            tabViews[1].setBackground(null);
        } else {
            tabViews[0].setTextColor(ContextCompat.getColor(getContext(), R.color.up_color_w3));
            tabViews[0].setBackground(null);
            tabViews[1].setTextColor(ContextCompat.getColor(getContext(), R.color.up_color_n1));
            tabViews[1].setBackgroundResource(R.drawable.up_drawable_lower_o2);
        }
    }

    @Override
    public void onResume() {
        resumed = true;
        dataView.start();
    }

    @Override
    public void onPause() {
        resumed = false;
        dataView.stop();
    }

    @Override
    public void setPanelVisible(boolean visible) {
        // GONE removes the readout from the layout instead of leaving its space empty.
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showData(MarketZZTJSYDataView.TrendData data) {
        Context context = getContext();
        // Type 1 shows index as an hour-minute time with price and average price, treating
        // Double.MIN_VALUE as missing. Type 2 shows index as a yyyyMMdd date with price only and
        // hides the average line. A null point shows placeholders in either case.
        if (dataView.getType() == 1) {
            // The cast to short keeps only the low 16 bits of index before formatting.
            mainText.setText(data == null ? "--" : MarketFormatter.formatHourMinute((short) data.index));
            String price = data == null || MathUtil.isEqual(data.price, Double.MIN_VALUE) ? "--" : NumberFormatter.formatNumber(data.price);
            primaryText.setText(context.getString(R.string.up_minute_line_price, price));
            String avgPrice = data == null || MathUtil.isEqual(data.avgPrice, Double.MIN_VALUE) ? "--" : NumberFormatter.formatNumber(data.avgPrice);
            secondaryText.setText(context.getString(R.string.up_minute_line_average_price, avgPrice));
            secondaryText.setVisibility(View.VISIBLE);
        } else {
            mainText.setText(data == null ? "--" : CommonUtils.formatYyyyMMdd(data.index));
            String price = data == null ? "--" : NumberFormatter.formatNumber(data.price);
            primaryText.setText(context.getString(R.string.up_minute_line_price, price));
            secondaryText.setVisibility(View.GONE);
        }
    }
}
