/*
 * Shows two tabs above a MarketZDTDataView and a text panel that displays counts for whatever
 * point the data view reports. Tab 0 maps to data-view type 1 and tab 1 to type 2. This view
 * registers itself as the data view's DataViewCallback, so it receives showData and
 * setPanelVisible from it. onResume and onPause start and stop the data view, so the host must
 * forward those lifecycle calls. The up and down color spans are built once from the quote colors
 * and reused for every summary and detail text.
 */
package com.velrodor.market.view;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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

public class MarketZDTView extends LinearLayout implements View.OnClickListener, LifecycleListener, MarketZDTDataView.DataViewCallback {

    /**
     * Array position matches tabIndex, so index 0 is the tab that selects type 1 and index 1 the
     * tab that selects type 2.
     */
    private TextView[] tabViews = new TextView[2];
    private View panelView;
    private TextView titleView;
    private TextView summaryView;
    private TextView detailView;
    private MarketZDTDataView dataView;

    /**
     * Starts at -1 so the constructor's setTabIndex(0) passes the change check and applies the tab
     * colors and the data-view type the first time.
     */
    private int tabIndex = -1;
    private ForegroundColorSpan upSpan;
    private ForegroundColorSpan downSpan;

    private boolean running = false;

    public MarketZDTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketZDTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(ResourceIds.marketZdtView, this);

        tabViews[0] = (TextView) findViewById(IdRes.zdtTabFirst);
        tabViews[1] = (TextView) findViewById(IdRes.zdtTabSecond);
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }

        dataView = (MarketZDTDataView) findViewById(IdRes.zdtDataView);
        dataView.setCallback(this);

        panelView = findViewById(IdRes.zdtPanel);
        titleView = (TextView) findViewById(IdRes.zdtTitle);
        summaryView = (TextView) findViewById(IdRes.zdtSummary);
        detailView = (TextView) findViewById(IdRes.zdtDetail);
        upSpan = new ForegroundColorSpan(QuoteColorUtil.getUpColor(context));
        downSpan = new ForegroundColorSpan(QuoteColorUtil.getDownColor(context));

        // Must run after dataView is found and given its callback, because setTabIndex calls
        // dataView.setType.
        setTabIndex(0);
    }

    /**
     * A tap on the already selected tab is a no-op, so the data view's type is not set again.
     */
    private void setTabIndex(int tabIndex) {
        if (this.tabIndex != tabIndex) {
            this.tabIndex = tabIndex;
            updateTabColors();

            dataView.setType(tabIndex == 0 ? 1 : 2);
        }
    }

    private void updateTabColors() {
        if (tabIndex == 0) {
            tabViews[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextSelected));
            tabViews[0].setBackgroundResource(ImageIds.tabSelectedBg);
            tabViews[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextNormal));
            tabViews[1].setBackground(null);
        } else {
            tabViews[0].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextNormal));
            tabViews[0].setBackground(null);
            tabViews[1].setTextColor(ContextCompat.getColor(getContext(), ColorIds.tabTextSelected));
            tabViews[1].setBackgroundResource(ImageIds.tabSelectedBg);
        }
    }

    @Override
    public void setPanelVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        panelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showData(MarketZDTDataView.ZdtData zdtData) {
        Context context = getContext();
        int type = dataView.getType();
        // Type 1 formats the title as an hour and minute from the time cast to short, and shows
        // "--" for any negative count as well as for null data.
        if (type == 1) {// 当日涨跌停、炸板、封板
            titleView.setText(zdtData == null ? "--" : MarketFormatter.formatHourMinute((short) zdtData.time));
            String upStr = zdtData != null && zdtData.upCount >= 0 ? String.valueOf(zdtData.upCount) : "--";
            String downStr = zdtData != null && zdtData.downCount >= 0 ? String.valueOf(zdtData.downCount) : "--";
            summaryView.setText(buildSummarySpan(context, upStr, downStr));
            String zbStr = zdtData != null && zdtData.zbCount >= 0 ? String.valueOf(zdtData.zbCount) : "--";
            String fbStr = zdtData != null && zdtData.fbCount >= 0 ? String.valueOf(zdtData.fbCount) : "--";
            detailView.setText(buildDetailSpan(context, zbStr, fbStr));
            detailView.setVisibility(View.VISIBLE);
        } else { // 按日的涨停、跌停
            titleView.setText(zdtData == null ? "--" : CommonUtils.formatYyyyMMdd(zdtData.time));
            String upStr = zdtData != null ? String.valueOf(zdtData.upCount) : "--";
            String downStr = zdtData != null ? String.valueOf(zdtData.downCount) : "--";
            summaryView.setText(buildSummarySpan(context, upStr, downStr));
            detailView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tabViews[0]) {
            setTabIndex(0);
        } else if (v == tabViews[1]) {
            setTabIndex(1);
        }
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

    /**
     * Assumes the formatted text has four characters before the up value, exactly one between the
     * two values, and the down value running to the end. For example, upStr "12" colors offsets 4
     * to 6 with the up color, and offset 7 onward with the down color. Changing the format string
     * requires changing these offsets.
     */
    private SpannableString buildSummarySpan(Context context, String upStr, String downStr) {
        String text = context.getString(InfoStrings.zdtSummaryFormat, upStr, downStr);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(upSpan, 4, 4 + upStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(downSpan, 5 + upStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same layout rule with five leading characters and one separator. For example, zbStr "3"
     * takes the up color on offsets 5 to 6 and the down color from offset 7 to the end.
     */
    private SpannableString buildDetailSpan(Context context, String zbStr, String fbStr) {
        String text = context.getString(InfoStrings.zdtDetailFormat, zbStr, fbStr);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(upSpan, 5, 5 + zbStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(downSpan, 6 + zbStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
