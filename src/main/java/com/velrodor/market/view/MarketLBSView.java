/*
 * Wraps the chart in a vertical layout with two tabs and an info row that shows the values at the
 * cursor. Tab 0 selects minute mode and tab 1 day mode, and the constructor selects tab 0, which
 * gives the chart its first type. onResume and onPause start and stop the chart's loading. The
 * chart calls back here to fill the texts and to show or hide the info row as its cursor comes and
 * goes.
 */
package com.velrodor.market.view;

import com.velrodor.common.util.CommonUtils;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-tab container around {@link MarketLBSDataView} that shows the values of the selected point.
 */
public class MarketLBSView extends LinearLayout implements View.OnClickListener, LifecycleListener, MarketLBSDataView.OnSelectionListener {
    /**
     * Tab 0 switches the chart to minute mode, tab 1 to day mode.
     */
    private TextView[] tabs = new TextView[2];
    private MarketLBSDataView dataView;
    /**
     * Starts at -1 so the constructor's setTabIndex(0) counts as a change and sets the chart type.
     */
    private int tabIndex = -1;

    private boolean active = false;

    private View infoRow;
    private TextView priceText;
    private TextView valueText;
    private TextView extraText;


    public MarketLBSView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketLBSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(ResourceIds.marketLbsView, this);

        tabs[0] = findViewById(IdRes.tabFirst);
        tabs[1] = findViewById(IdRes.tabSecond);

        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        dataView = findViewById(IdRes.dataView);
        dataView.setCallback(this);

        infoRow = findViewById(IdRes.infoRow);
        priceText = findViewById(IdRes.priceText);
        valueText = findViewById(IdRes.valueText);
        extraText = findViewById(IdRes.extraText);

        setTabIndex(0);
    }

    /**
     * The selected tab gets the selected colour and background; the other tab loses its
     * background.
     */
    private void refreshTabs() {
        if (tabIndex == 0) {
            tabs[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextSelected));
            tabs[0].setBackgroundResource(ImageIds.tabSelectedBackground);

            tabs[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextNormal));
            tabs[1].setBackground(null);
        } else {
            tabs[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextNormal));
            tabs[0].setBackground(null);

            tabs[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextSelected));
            tabs[1].setBackgroundResource(ImageIds.tabSelectedBackground);
        }
    }

    private void setTabIndex(int index) {
        // Clicking the current tab does nothing, so the data is not reloaded.
        if (tabIndex != index) {
            tabIndex = index;
            refreshTabs();
            dataView.setType(index == 0 ? MarketLBSDataView.TYPE_MINUTE : MarketLBSDataView.TYPE_DAY);
        }
    }

    @Override
    public void onPause() {
        this.active = false;
        dataView.stop();
    }

    @Override
    public void setInfoVisible(boolean visible) {
        infoRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        this.active = true;
        dataView.start();
    }

    @Override
    public void onPointSelected(MarketLBSDataView.DataPoint point) {
        Context context = getContext();
        int type = dataView.getType();
        if (type == MarketLBSDataView.TYPE_MINUTE) {
            priceText.setText(point == null ? "--" : MarketFormatter.formatHourMinute((short) point.time));
            valueText.setText(context.getString(InfoStrings.valueFormat, point != null && point.price >= 0 ? String.valueOf(point.price) : "--"));
            extraText.setText(context.getString(InfoStrings.extraFormat, point != null && point.avgPrice >= 0 ? String.valueOf(point.avgPrice) : "--"));
            extraText.setVisibility(View.VISIBLE);
        } else {
            priceText.setText(point == null ? "--" : CommonUtils.formatYyyyMMdd(point.time));
            valueText.setText(context.getString(InfoStrings.valueFormat, point != null ? String.valueOf(point.price) : "--"));
            extraText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tabs[0]) {
            setTabIndex(0);
        } else if (v == tabs[1]) {
            setTabIndex(1);
        }
    }
}
