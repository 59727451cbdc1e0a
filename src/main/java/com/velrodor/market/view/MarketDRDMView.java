/*
 * A two-tab panel that shows time and up/down counts delivered by a MarketDRDMDataView child. The
 * constructor inflates the layout, wires both tabs, registers itself as the data view's callback
 * and selects tab 0. Tab 0 sets the data view's type to 1 and tab 1 sets it to 2. onResume and
 * onPause start and stop the data view's refresh, and each updateData call rewrites the texts
 * according to the data view's current type. Up counts are drawn in the up colour and down counts
 * in the down colour.
 */
package com.velrodor.market.view;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;

public class MarketDRDMView extends LinearLayout implements View.OnClickListener, LifecycleListener, MarketDRDMDataView.Callback {
    private TextView[] tabViews = new TextView[2];
    /**
     * Starts at -1 so the constructor's setTabIndex(0) passes the inequality guard and actually
     * selects tab 0 and sets the data view's type.
     */
    private int tabIndex = -1;
    private boolean loading = false;

    private MarketDRDMDataView dataView;
    private View contentView;
    private TextView valueText;
    private TextView changeText;
    private TextView extraText;

    /**
     * Both spans are created once and reused by every SpannableString built in the two builder
     * methods below.
     */
    private ForegroundColorSpan primarySpan;
    private ForegroundColorSpan secondarySpan;

    public MarketDRDMView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDRDMView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(ResourceIds.market_drdm_view, this);

        tabViews[0] = (TextView) findViewById(IdRes.drdm_tab_first);
        tabViews[1] = (TextView) findViewById(IdRes.drdm_tab_second);
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }

        dataView = (MarketDRDMDataView) findViewById(IdRes.drdm_data_view);
        dataView.setCallback(this);
        contentView = findViewById(IdRes.drdm_content);
        valueText = (TextView) findViewById(IdRes.drdm_value);
        changeText = (TextView) findViewById(IdRes.drdm_count);
        extraText = (TextView) findViewById(IdRes.drdm_extra_count);

        // Colours are read once here, so a later change to the up or down colour is not reflected
        // until the view is rebuilt.
        primarySpan = new ForegroundColorSpan(QuoteColorUtil.getUpColor(context));
        secondarySpan = new ForegroundColorSpan(QuoteColorUtil.getDownColor(context));

        setTabIndex(0);
    }

    @Override
    public void onPause() {
        loading = false;
        dataView.stopRefresh();
    }

    @Override
    public void setContentVisible(boolean visible) {
        contentView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onResume() {
        loading = true;
        dataView.startRefresh();
    }

    /**
     * Assumes the formatted string puts upText at offset 5, then one separator character, then
     * downText running to the end. For example, with upText "12" the up span covers [5,7) and the
     * down span runs from 8 to the end. A string resource with a different prefix length would
     * colour the wrong characters.
     */
    private SpannableString buildSpanText(Context context, String upText, String downText) {
        SpannableString s = new SpannableString(context.getString(InfoStrings.drdm_count_text, upText, downText));
        s.setSpan(primarySpan, 5, 5 + upText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(secondarySpan, 5 + (1 + upText.length()), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Uses the same offset layout as buildSpanText, applied to the extra-count string resource.
     */
    private SpannableString buildSpanTextAlt(Context context, String upText, String downText) {
        SpannableString s = new SpannableString(context.getString(InfoStrings.drdm_extra_count_text, upText, downText));
        s.setSpan(primarySpan, 5, 5 + upText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(secondarySpan, 5 + (1 + upText.length()), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public void updateData(MarketDRDMDataView.Data data) {
        Context context = getContext();
        int type = dataView.getType();
        if (type == 1) {
            // The time value is cast to short before it is formatted as hour and minute.
            valueText.setText(data == null ? "--" : MarketFormatter.formatHourMinute((short) data.time));
            // In this branch a negative count is treated as missing and shown as "--".
            String upText = data == null || data.upCount < 0 ? "--" : String.valueOf(data.upCount);
            String downText = data == null || data.downCount < 0 ? "--" : String.valueOf(data.downCount);
            changeText.setText(buildSpanText(context, upText, downText));

            upText = data == null || data.extraUpCount < 0 ? "--" : String.valueOf(data.extraUpCount);
            downText = data == null || data.extraDownCount < 0 ? "--" : String.valueOf(data.extraDownCount);
            extraText.setText(buildSpanTextAlt(context, upText, downText));
            extraText.setVisibility(VISIBLE);
        } else {
            valueText.setText(data == null ? "--" : CommonUtils.formatYyyyMMdd(data.time));
            // Unlike the type-1 branch, counts are not checked for negative values here and are
            // printed as they are.
            String upText = data == null ? "--" : String.valueOf(data.upCount);
            String downText = data == null ? "--" : String.valueOf(data.downCount);
            changeText.setText(buildSpanText(context, upText, downText));
            extraText.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the two stored tab views, so clicks from any other view
        // are ignored.
        if (v == tabViews[0]) {
            setTabIndex(0);
        } else if (v == tabViews[1]) {
            setTabIndex(1);
        }
    }

    private void setTabIndex(int index) {
        // Tapping the tab that is already selected does nothing, so the data view's type is not
        // reset.
        if (tabIndex != index) {
            tabIndex = index;
            updateTabColors();
            // updateData relies on this mapping: tab 0 shows type 1 (time plus the extra line) and
            // tab 1 shows type 2 (date only).
            dataView.setType(tabIndex == 0 ? 1 : 2);
        }
    }

    /**
     * Gives the selected tab the selected colour and background, and clears the other tab's
     * background to null.
     */
    private void updateTabColors() {
        if (tabIndex == 0) {
            tabViews[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tab_text_selected));
            tabViews[0].setBackgroundResource(ImageIds.tab_selected_bg);
            tabViews[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tab_text_normal));
            tabViews[1].setBackground(null);
        } else {
            tabViews[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tab_text_normal));
            tabViews[0].setBackground(null);
            tabViews[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tab_text_selected));
            tabViews[1].setBackgroundResource(ImageIds.tab_selected_bg);
        }
    }
}
