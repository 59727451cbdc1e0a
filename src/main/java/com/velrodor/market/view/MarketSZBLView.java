/*
 * Wraps MarketSZBLDataView with two tab labels and a legend panel. A tab click goes through
 * setTabIndex, which restyles both tabs and switches the chart type. The constructor selects the
 * minute tab, so the chart has a type before onResume calls start(). onResume and onPause start
 * and stop data loading. As the chart's DataViewCallback, this view shows the legend only in
 * selection state and fills its texts from the selected entry.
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
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;

/**
 * 分时/日线可切换的走势组件
 */
public class MarketSZBLView extends LinearLayout implements View.OnClickListener, LifecycleListener, MarketSZBLDataView.DataViewCallback {

    private TextView[] tabButtons = new TextView[2]; //tabButtons[0]为分时，tabButtons[1]为日线
    private MarketSZBLDataView dataView; //走势图
    /**
     * TAB_INDEX_NONE makes the constructor's setTabIndex(TAB_INDEX_MINUTE) count as a change, so
     * the styles and chart type are applied.
     */
    private int tabIndex = TAB_INDEX_NONE;
    private boolean running = false;
    private View legend; //选中数据时显示
    private TextView titleText;
    private TextView valueText;
    private TextView changeText;

    public MarketSZBLView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketSZBLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflated into this layout; the ids looked up below must exist in it, or the tab loop
        // fails on null.
        LayoutInflater.from(context).inflate(ResourceIds.marketSzblView, this);

        tabButtons[0] = findViewById(IdRes.minuteTab); //分时
        tabButtons[1] = findViewById(IdRes.dailyTab); //日线
        for (TextView tab : tabButtons) {
            tab.setOnClickListener(this);
        }

        dataView = findViewById(IdRes.dataView);
        dataView.setCallback(this);

        legend = findViewById(IdRes.selectionPanel);
        titleText = findViewById(IdRes.titleText); // 时间值
        valueText = findViewById(IdRes.valueText); // 数值
        changeText = findViewById(IdRes.averageText); // 均值

        setTabIndex(TAB_INDEX_MINUTE); //默认为分时
    }

    @Override
    public void onResume() {
        running = true;
        dataView.start();
    }

    @Override
    public void onPause() {
        running = false;
        dataView.stop();
    }

    private void updateTabStyles() {
        if (tabIndex == TAB_INDEX_MINUTE) {
            tabButtons[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabSelectedText));
            // The selected tab gets the selected color and background, and the other tab loses its
            // background.
            tabButtons[0].setBackgroundResource(ImageIds.tabSelectedBackground);
            tabButtons[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabNormalText));
            tabButtons[1].setBackground(null);
        } else {
            tabButtons[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabNormalText));
            tabButtons[0].setBackground(null);
            tabButtons[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabSelectedText));
            tabButtons[1].setBackgroundResource(ImageIds.tabSelectedBackground);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tabButtons[0]) {
            setTabIndex(TAB_INDEX_MINUTE); // 分时
        } else if (v == tabButtons[1]) {
            setTabIndex(TAB_INDEX_DAILY); // 日线
        }
    }

    private void setTabIndex(int index) {
        // Tapping the current tab does nothing, so it never reloads the chart.
        if (tabIndex != index) {
            tabIndex = index;

            updateTabStyles();
            dataView.setType(index == TAB_INDEX_MINUTE ? MarketSZBLDataView.TYPE_MINUTE : MarketSZBLDataView.TYPE_DAILY);
        }
    }

    @Override
    public void onStateVisibilityChanged(boolean show) {
        // GONE also frees the legend's space when selection ends.
        legend.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onDataSelected(MarketSZBLDataView.Entry entry) {
        Context context = getContext();
        int type = dataView.getType();

        if (type == MarketSZBLDataView.TYPE_MINUTE) {
            // entry is null when the selected minute has no data, and every field then shows "--";
            // timeIndex is the minute of day.
            String timeStr = entry != null ? MarketFormatter.formatHourMinute((short) entry.timeIndex) : "--";
            titleText.setText(timeStr);

            // The sentinel value means no price for that minute.
            String value = (entry != null && !MathUtil.isEqual(entry.price, Double.MIN_VALUE)) ? NumberFormatter.format(entry.price) : "--";
            valueText.setText(context.getString(InfoStrings.valueFormat, value));

            String change = (entry != null && !MathUtil.isEqual(entry.averagePrice, Double.MIN_VALUE)) ? NumberFormatter.format(entry.averagePrice) : "--";
            changeText.setText(context.getString(InfoStrings.averageFormat, change));
            changeText.setVisibility(VISIBLE);
        } else {
            String dateStr = entry != null ? CommonUtils.formatYyyyMMdd(entry.timeIndex) : "--";
            titleText.setText(dateStr);

            String sizeStr = entry != null ? NumberFormatter.format(entry.price) : "--";
            valueText.setText(context.getString(InfoStrings.valueFormat, sizeStr));
            // Daily mode has no average, so that line is hidden.
            changeText.setVisibility(GONE);
        }
    }

    private static final int TAB_INDEX_NONE = -1;
    private static final int TAB_INDEX_MINUTE = 0; //分时
    private static final int TAB_INDEX_DAILY = 1; //日线
}
