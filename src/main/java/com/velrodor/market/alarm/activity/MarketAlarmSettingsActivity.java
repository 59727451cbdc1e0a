/*
 * Lets the user edit the alarms for one stock. It reads an AlarmSet from the launching intent and
 * builds rows of numeric inputs and switches, each mapped to an integer sub-type code. It fills
 * those rows from the alarm data and, on save, sends changed and unchanged settings as one
 * StockAlarmGroup to MarketAlarmManager. When the set has no price, a quote request first fills in
 * name, price and change; when the set is empty, the user's saved alarms are fetched and merged
 * into it. The two view-to-code maps are shared by binding, saving, tips and the save-button rule,
 * so initAlarmItems must run before bindAlarmValues. Late callbacks return early once the
 * destroyed flag is set.
 */
package com.velrodor.market.alarm.activity;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.common.util.VipPrivileges;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.market.R;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.market.alarm.MarketAlarmManager;
import com.velrodor.market.alarm.StockAlarmGroup;
import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.market.alarm.view.MarketPriceAlarmEditText;
import com.velrodor.market.alarm.view.MarketPriceAlarmExpandView;
import com.velrodor.market.alarm.view.MarketPriceAlarmFreqView;
import com.velrodor.market.alarm.view.MarketPriceAlarmSwitchView;
import com.velrodor.market.dialog.NotificationCheckDialog;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 行情模块，行情提醒具体设置界面
 */
public class MarketAlarmSettingsActivity extends Activity implements View.OnClickListener, MarketPriceAlarmEditText.OnAlarmChangeListener, MarketPriceAlarmSwitchView.SwitchViewListener {

    /**
     * The alarm set being edited, taken from the intent extra "data" and updated in place by the
     * quote reply and by assignFrom. A price of 0 is read as "quote not loaded yet" by loadData
     * and by the connectivity branch of the receiver.
     */
    private AlarmSet alarmData;

    private TextView stockNameText;
    private TextView priceText;
    private TextView changeRatioText;
    private MarketPriceAlarmFreqView freqView;
    private View saveButton;
    private ScrollView scrollView;

    /**
     * Created and registered in onCreate and unregistered in onDestroy. It stays null when
     * onCreate finishes early, and onDestroy checks for that.
     */
    private BroadcastReceiver loginReceiver;
    /**
     * Maps each numeric input row to its sub-type code. Codes 1 to 4 are the price-above,
     * price-below, rise-ratio and fall-ratio rows; 60 exists only for non-index stocks. HashMap
     * order is unspecified: binding does not depend on order, and saving collects into
     * SparseArrays keyed by code.
     */
    private HashMap<MarketPriceAlarmEditText, Integer> editTextCodes = new HashMap<>();
    /**
     * Maps each switch row to its sub-type code. A switch is shown checked when alarmData holds a
     * value for that code. On save, only switches whose checked state changed are sent with eSub
     * set.
     */
    private HashMap<MarketPriceAlarmSwitchView, Integer> switchViewCodes = new HashMap<>();
    /**
     * Holds at most one loading dialog. showLoading reuses a showing one, and hideLoading always
     * resets the field to null.
     */
    private Dialog loadingDialog;
    /**
     * Set first thing in onDestroy. The quote, alarm-fetch and subscribe callbacks check it so
     * they never touch views of a destroyed screen.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the parcel nothing can be shown, so the activity finishes before inflating a
        // layout or registering the receiver.
        alarmData = intent.getParcelableExtra("data");
        if (alarmData == null) {
            finish();
            return;
        }

        setContentView(R.layout.up_market_price_alarm_edit_activity);

        AppProcessUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.up_market_price_alarm_status_color));

        // Views must be looked up before loadData, because loadData may build and bind rows
        // synchronously when a price is already present.
        initViews();

        loadData();

        loginReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A login-state broadcast with state 1 closes the screen; any other state, or a
                // missing extra (read as -1), is ignored.
                if (TextUtils.equals(action, "USER_LOGIN_STATE_CHANGE_ACTION")) {
                    int loginState = intent.getIntExtra("key_login_state", -1);
                    if (loginState == 1) {
                        finish();
                    }
                } else if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION) && NetworkUtil.isNetworkAvailable(context) && alarmData.price == 0) {
                    loadData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Both actions share one receiver, which is the only one registered here and is removed in
        // onDestroy.
        registerReceiver(loginReceiver, filter);

        NotificationCheckDialog.alarmSettingsCheckAndShow(this);
    }

    /**
     * Looks up the static views and wires up clicks and scroll tracking. The alarm rows are
     * created later, by initAlarmItems.
     */
    private void initViews() {
        scrollView = findViewById(R.id.market_price_alarm_edit_scroll_view);
        // The listener tracks the focused input while scrolling; it is removed in onDestroy.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        findViewById(R.id.up_market_price_alarm_save_btn).setOnClickListener(this);
        findViewById(R.id.up_market_price_alarm_edit_sub_title).setOnClickListener(this);

        // Taps on the background and on the content area reach onClick, which hides the soft
        // keyboard.
        findViewById(R.id.up_market_price_alarm_root).setOnClickListener(this);
        LinearLayout contentLayout = findViewById(R.id.market_price_alarm_content);
        contentLayout.setOnClickListener(this);
        // CHANGING transitions animate the content layout when child sections change size, for
        // example when a section is shown or hidden. That transition type needs API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition transition = new LayoutTransition();
            transition.enableTransitionType(LayoutTransition.CHANGING);
            contentLayout.setLayoutTransition(transition);
        }

        stockNameText = findViewById(R.id.up_market_stock_name);
        stockNameText.setText(PriceColors.getValidText(alarmData.name));

        TextView stockCodeText = findViewById(R.id.up_market_stock_code);
        stockCodeText.setText(PriceColors.getValidText(alarmData.code));

        freqView = findViewById(R.id.up_market_alarm_freq_settings);

        saveButton = findViewById(R.id.up_market_price_alarm_save_btn);
        // Disabled until updateSaveButtonState runs after the rows have been bound.
        saveButton.setEnabled(false);

        priceText = findViewById(R.id.up_market_price);
        changeRatioText = findViewById(R.id.up_market_change_ratio);
    }

    /**
     * Rebuilds every alarm row from scratch. It can run again after a quote reply, so both maps
     * are cleared and each section's views removed first; otherwise the maps would keep detached
     * views that binding and saving still iterate. An index stock gets only the four price rows,
     * and the other sections are hidden.
     */
    private void initAlarmItems() {
        // A category of 0 is treated as unknown and resolved through a local lookup by set code
        // and code. If the lookup returns null, marketId stays 0.
        int marketId = alarmData.category;
        if (marketId == 0) {
            UPMarketData stockItem = MarketApi.queryStock(this, alarmData.setCode, alarmData.code);
            if (stockItem != null) {
                marketId = stockItem.category;
            }
        }
        // Decides which sections exist. For an index, the maps end up with four inputs and no
        // switches.
        boolean isHSIndex = StockUtils.isHSIndex(alarmData.setCode, marketId);
        editTextCodes.clear();
        switchViewCodes.clear();
        MarketPriceAlarmExpandView priceView = findViewById(R.id.up_market_alarm_price_view);
        priceView.removeAllViews();
        priceView.setVisibility(View.VISIBLE);

        // The first item of each section calls disablePadding, unlike the items after it.
        MarketPriceAlarmEditText aboveText = new MarketPriceAlarmEditText(this);
        aboveText.setHeaderText(R.string.up_market_price_above_text);
        aboveText.setHintText(R.string.up_market_price_alarm_input_price_hint);
        aboveText.setTextColor(PriceColors.getRiseColor(this));
        aboveText.setCallback(this);
        aboveText.disablePadding();
        priceView.addItemView(aboveText);
        editTextCodes.put(aboveText, 1);

        MarketPriceAlarmEditText belowText = new MarketPriceAlarmEditText(this);
        belowText.setHeaderText(R.string.up_market_price_below_text);
        belowText.setHintText(R.string.up_market_price_alarm_input_price_hint);
        belowText.setTextColor(PriceColors.getFallColor(this));
        belowText.setCallback(this);
        priceView.addItemView(belowText);
        editTextCodes.put(belowText, 2);

        MarketPriceAlarmEditText riseRatioText = new MarketPriceAlarmEditText(this);
        riseRatioText.setHeaderText(R.string.up_market_price_rise_ratio_text);
        riseRatioText.setHintText(R.string.up_market_price_alarm_input_rise_ratio_hint);
        riseRatioText.setTextColor(PriceColors.getRiseColor(this));
        riseRatioText.setUnitText("%");
        // Ratio inputs are capped at 100, since they are percentages.
        riseRatioText.setMaxValue(100d);
        riseRatioText.setCallback(this);
        priceView.addItemView(riseRatioText);
        editTextCodes.put(riseRatioText, 3);

        MarketPriceAlarmEditText fallRatioText = new MarketPriceAlarmEditText(this);
        fallRatioText.setHeaderText(R.string.up_market_price_fall_ratio_text);
        fallRatioText.setHintText(R.string.up_market_price_alarm_input_fall_ratio_hint);
        fallRatioText.setTextColor(PriceColors.getFallColor(this));
        fallRatioText.setUnitText("%");
        fallRatioText.setMaxValue(100d);
        fallRatioText.setCallback(this);
        priceView.addItemView(fallRatioText);
        editTextCodes.put(fallRatioText, 4);

        // The rest of this section (codes 150, 104, 152, 11, 12, 13, 22 to 25 and input 60) is
        // built only for non-index stocks.
        if (!isHSIndex) {
            MarketPriceAlarmSwitchView maSwitch20 = new MarketPriceAlarmSwitchView(this);
            maSwitch20.setTitle(R.string.up_market_price_alarm_price_prefix);
            maSwitch20.setSubTitle(R.string.up_market_price_alarm_more_settings_high_20_day);
            maSwitch20.setOnCheckedChangeListener(this);
            priceView.addItemView(maSwitch20);
            switchViewCodes.put(maSwitch20, 150);

            MarketPriceAlarmSwitchView maSwitch60 = new MarketPriceAlarmSwitchView(this);
            maSwitch60.setSubTitle(R.string.up_market_price_alarm_more_settings_high_60_day);
            maSwitch60.setOnCheckedChangeListener(this);
            priceView.addItemView(maSwitch60);
            switchViewCodes.put(maSwitch60, 104);

            MarketPriceAlarmSwitchView maSwitch200 = new MarketPriceAlarmSwitchView(this);
            maSwitch200.setSubTitle(R.string.up_market_price_alarm_more_settings_high_200_day);
            maSwitch200.setOnCheckedChangeListener(this);
            priceView.addItemView(maSwitch200);
            switchViewCodes.put(maSwitch200, 152);

            MarketPriceAlarmSwitchView counterSwitch = new MarketPriceAlarmSwitchView(this);
            counterSwitch.setTitle(R.string.up_market_price_alarm_counter_prefix);
            counterSwitch.setSubTitle(R.string.up_market_price_alarm_more_settings_ylw);
            counterSwitch.setOnCheckedChangeListener(this);
            priceView.addItemView(counterSwitch);
            switchViewCodes.put(counterSwitch, 11);

            MarketPriceAlarmSwitchView zcwSwitch = new MarketPriceAlarmSwitchView(this);
            zcwSwitch.setSubTitle(R.string.up_market_price_alarm_more_settings_zcw);
            zcwSwitch.setOnCheckedChangeListener(this);
            priceView.addItemView(zcwSwitch);
            switchViewCodes.put(zcwSwitch, 12);

            MarketPriceAlarmSwitchView pjcbSwitch = new MarketPriceAlarmSwitchView(this);
            pjcbSwitch.setSubTitle(R.string.up_market_price_alarm_more_settings_pjcb);
            pjcbSwitch.setOnCheckedChangeListener(this);
            priceView.addItemView(pjcbSwitch);
            switchViewCodes.put(pjcbSwitch, 13);

            MarketPriceAlarmSwitchView upLimitSwitch = new MarketPriceAlarmSwitchView(this);
            upLimitSwitch.setTitle(R.string.up_market_price_alarm_more_settings_ztb);
            upLimitSwitch.setOnCheckedChangeListener(this);
            priceView.addItemView(upLimitSwitch);
            switchViewCodes.put(upLimitSwitch, 22);

            MarketPriceAlarmSwitchView downLimitSwitch = new MarketPriceAlarmSwitchView(this);
            downLimitSwitch.setTitle(R.string.up_market_price_alarm_more_settings_dtb);
            downLimitSwitch.setOnCheckedChangeListener(this);
            priceView.addItemView(downLimitSwitch);
            switchViewCodes.put(downLimitSwitch, 23);

            MarketPriceAlarmSwitchView openUpLimitSwitch = new MarketPriceAlarmSwitchView(this);
            openUpLimitSwitch.setTitle(R.string.up_market_price_alarm_more_settings_open_ztb);
            openUpLimitSwitch.setOnCheckedChangeListener(this);
            priceView.addItemView(openUpLimitSwitch);
            switchViewCodes.put(openUpLimitSwitch, 24);

            MarketPriceAlarmSwitchView openDownLimitSwitch = new MarketPriceAlarmSwitchView(this);
            openDownLimitSwitch.setTitle(R.string.up_market_price_alarm_more_settings_open_dtb);
            openDownLimitSwitch.setOnCheckedChangeListener(this);
            priceView.addItemView(openDownLimitSwitch);
            switchViewCodes.put(openDownLimitSwitch, 25);

            // Input code 60 takes a percentage capped at 100 but gets no tip in
            // onAlarmValueChanged, which handles only codes 1 to 4.
            MarketPriceAlarmEditText fallRateAboveText = new MarketPriceAlarmEditText(this);
            fallRateAboveText.setHeaderText(R.string.up_market_price_fall_rate_above_text);
            fallRateAboveText.setHintText(R.string.up_market_price_alarm_input_rate_above_hint);
            fallRateAboveText.setUnitText("%");
            fallRateAboveText.setMaxValue(100d);
            fallRateAboveText.setCallback(this);
            priceView.addItemView(fallRateAboveText);
            editTextCodes.put(fallRateAboveText, 60);
        }

        // The handicap section gets four switches (43, 42, 44, 45), plus four more when the
        // app-config check below is false.
        MarketPriceAlarmExpandView handicapView = findViewById(R.id.up_market_alarm_handicap_view);
        handicapView.removeAllViews();
        if (isHSIndex) {
            handicapView.setVisibility(View.GONE);
        } else {
            MarketPriceAlarmSwitchView quickBackupSwitch = new MarketPriceAlarmSwitchView(this);
            quickBackupSwitch.setTitle(R.string.up_market_price_alarm_more_settings_quick_backup);
            quickBackupSwitch.setOnCheckedChangeListener(this);
            quickBackupSwitch.disablePadding();
            handicapView.addItemView(quickBackupSwitch);
            switchViewCodes.put(quickBackupSwitch, 43);

            MarketPriceAlarmSwitchView quickRiseSwitch = new MarketPriceAlarmSwitchView(this);
            quickRiseSwitch.setTitle(R.string.up_market_price_alarm_more_settings_quick_rise);
            quickRiseSwitch.setOnCheckedChangeListener(this);
            handicapView.addItemView(quickRiseSwitch);
            switchViewCodes.put(quickRiseSwitch, 42);

            MarketPriceAlarmSwitchView highDivingSwitch = new MarketPriceAlarmSwitchView(this);
            highDivingSwitch.setTitle(R.string.up_market_price_alarm_more_settings_high_diving);
            highDivingSwitch.setOnCheckedChangeListener(this);
            handicapView.addItemView(highDivingSwitch);
            switchViewCodes.put(highDivingSwitch, 44);

            MarketPriceAlarmSwitchView quickDownSwitch = new MarketPriceAlarmSwitchView(this);
            quickDownSwitch.setTitle(R.string.up_market_price_alarm_more_settings_quick_down);
            quickDownSwitch.setOnCheckedChangeListener(this);
            handicapView.addItemView(quickDownSwitch);
            switchViewCodes.put(quickDownSwitch, 45);

            // These four rows carry the L2 icon. Their codes 36, 37, 28 and 29 are gated by
            // VipPrivileges.isL2 in onCheckedChanged.
            if (!AppConfig.isUTGOrUTeachApp(this)) {
                MarketPriceAlarmSwitchView tractorBuySwitch = new MarketPriceAlarmSwitchView(this);
                tractorBuySwitch.setTitle(R.string.up_market_price_alarm_tractor_buy_text);
                tractorBuySwitch.setIcon(R.drawable.up_market_price_alarm_l2_icon);
                tractorBuySwitch.setOnCheckedChangeListener(this);
                handicapView.addItemView(tractorBuySwitch);
                switchViewCodes.put(tractorBuySwitch, 36);

                MarketPriceAlarmSwitchView tractorSellSwitch = new MarketPriceAlarmSwitchView(this);
                tractorSellSwitch.setTitle(R.string.up_market_price_alarm_tractor_sell_text);
                tractorSellSwitch.setIcon(R.drawable.up_market_price_alarm_l2_icon);
                tractorSellSwitch.setOnCheckedChangeListener(this);
                handicapView.addItemView(tractorSellSwitch);
                switchViewCodes.put(tractorSellSwitch, 37);

                MarketPriceAlarmSwitchView maxBuySwitch = new MarketPriceAlarmSwitchView(this);
                maxBuySwitch.setTitle(R.string.up_market_price_alarm_max_buy_text);
                maxBuySwitch.setIcon(R.drawable.up_market_price_alarm_l2_icon);
                maxBuySwitch.setOnCheckedChangeListener(this);
                handicapView.addItemView(maxBuySwitch);
                switchViewCodes.put(maxBuySwitch, 28);

                MarketPriceAlarmSwitchView maxSellSwitch = new MarketPriceAlarmSwitchView(this);
                maxSellSwitch.setTitle(R.string.up_market_price_alarm_max_sell_text);
                maxSellSwitch.setIcon(R.drawable.up_market_price_alarm_l2_icon);
                maxSellSwitch.setOnCheckedChangeListener(this);
                handicapView.addItemView(maxSellSwitch);
                switchViewCodes.put(maxSellSwitch, 29);
            }
            handicapView.setVisibility(View.VISIBLE);
        }

        // The announcement section holds two switches, codes 5 and 6, and is hidden for index
        // stocks.
        MarketPriceAlarmExpandView announcementView = findViewById(R.id.up_market_alarm_event_view);
        announcementView.removeAllViews();
        if (isHSIndex) {
            announcementView.setVisibility(View.GONE);
        } else {
            MarketPriceAlarmSwitchView noticeSwitch = new MarketPriceAlarmSwitchView(this);
            noticeSwitch.setTitle(R.string.up_market_price_alarm_notice_text);
            noticeSwitch.setOnCheckedChangeListener(this);
            noticeSwitch.disablePadding();
            announcementView.addItemView(noticeSwitch);
            switchViewCodes.put(noticeSwitch, 5);

            MarketPriceAlarmSwitchView reportSwitch = new MarketPriceAlarmSwitchView(this);
            reportSwitch.setTitle(R.string.up_market_price_alarm_report_text);
            reportSwitch.setOnCheckedChangeListener(this);
            announcementView.addItemView(reportSwitch);
            switchViewCodes.put(reportSwitch, 6);
            announcementView.setVisibility(View.VISIBLE);
        }

        // The signal section is hidden either for an index or when the same app-config check as
        // above is true. When shown it holds three switches, or five when the HSA check passes.
        MarketPriceAlarmExpandView eventView = findViewById(R.id.up_market_alarm_signal_view);
        eventView.removeAllViews();
        if (isHSIndex || AppConfig.isUTGOrUTeachApp(this)) {
            eventView.setVisibility(View.GONE);
        } else {
            MarketPriceAlarmSwitchView wxcpSwitch = new MarketPriceAlarmSwitchView(this);
            wxcpSwitch.setTitle(R.string.up_market_price_alarm_wxcp_text);
            wxcpSwitch.setIcon(R.drawable.up_market_price_alarm_pay_icon);
            wxcpSwitch.setOnCheckedChangeListener(this);
            wxcpSwitch.disablePadding();
            eventView.addItemView(wxcpSwitch);
            switchViewCodes.put(wxcpSwitch, 106);

            MarketPriceAlarmSwitchView ztjbSwitch = new MarketPriceAlarmSwitchView(this);
            ztjbSwitch.setTitle(R.string.up_market_price_alarm_ztjb_text);
            ztjbSwitch.setIcon(R.drawable.up_market_price_alarm_pay_icon);
            ztjbSwitch.setOnCheckedChangeListener(this);
            eventView.addItemView(ztjbSwitch);
            switchViewCodes.put(ztjbSwitch, 1001);

            // These two items depend on the marketId resolved above.
            if (StockUtils.isHSA(marketId)) {
                MarketPriceAlarmSwitchView xsbdwSwitch = new MarketPriceAlarmSwitchView(this);
                xsbdwSwitch.setTitle(R.string.up_market_price_alarm_xsbdw_text);
                xsbdwSwitch.setIcon(R.drawable.up_market_price_alarm_pay_icon);
                xsbdwSwitch.setOnCheckedChangeListener(this);
                eventView.addItemView(xsbdwSwitch);
                switchViewCodes.put(xsbdwSwitch, 1004);

                MarketPriceAlarmSwitchView xsfstpSwitch = new MarketPriceAlarmSwitchView(this);
                xsfstpSwitch.setTitle(R.string.up_market_price_alarm_xsfstp_text);
                xsfstpSwitch.setIcon(R.drawable.up_market_price_alarm_pay_icon);
                xsfstpSwitch.setOnCheckedChangeListener(this);
                eventView.addItemView(xsfstpSwitch);
                switchViewCodes.put(xsfstpSwitch, 1003);
            }

            // Code 1002 is added after the conditional pair, so it is always in this section when
            // the section is shown.
            MarketPriceAlarmSwitchView qkjcySwitch = new MarketPriceAlarmSwitchView(this);
            qkjcySwitch.setTitle(R.string.up_market_price_alarm_qkjcy_text);
            qkjcySwitch.setIcon(R.drawable.up_market_price_alarm_limit_icon);
            qkjcySwitch.setOnCheckedChangeListener(this);
            eventView.addItemView(qkjcySwitch);
            switchViewCodes.put(qkjcySwitch, 1002);
            eventView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts up to two independent asynchronous paths: a quote request when the price is 0, and an
     * alarm fetch when the set is empty. Each path binds on its own reply. If the alarm reply
     * lands before the quote reply, the maps are still empty, so only the frequency view and the
     * save button update; the later quote callback then builds and binds the rows from the merged
     * data.
     */
    private void loadData() {
        // On both success and failure the rows are built and bound, so the screen stays usable
        // with whatever stock info alarmData already holds; a failure only adds a toast.
        if (alarmData.price == 0) {
            showLoading();
            MarketApi.requestStockHq(this, new StockQuery(alarmData.setCode, alarmData.code), new ResponseCallback() {

                @Override
                public void onResponse(MarketResult marketResult) {
                    if (destroyed) {
                        return;
                    }
                    UPMarketData newDataItem = marketResult.getData();
                    if (marketResult.isSuccessful() && newDataItem != null) {
                        alarmData.name = newDataItem.name;
                        alarmData.price = newDataItem.nowPrice;
                        alarmData.change = newDataItem.changeValue;
                        alarmData.changeRatio = newDataItem.changeRatio;
                        alarmData.precision = newDataItem.status2;
                    } else {
                        ToastUtil.makeText(MarketAlarmSettingsActivity.this, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                    }
                    // The order matters: rows and maps first, then stock info, then values into
                    // the new rows, then the save button state via bindAlarmValues.
                    initAlarmItems();
                    refreshStockInfo();
                    bindAlarmValues();
                    hideLoading();
                }
            });
        } else {
            // Known price: rows are built and bound at once, without a loading dialog.
            initAlarmItems();
            refreshStockInfo();
            bindAlarmValues();
        }

        // This runs regardless of which branch above ran. An empty set means no alarms were passed
        // in, so any saved ones are fetched for the logged-in user.
        if (alarmData.isEmpty()) {
            UPUser user = UserApi.getUser(this);
            if (user != null) {
                StockAlarmGroup group = new StockAlarmGroup(user.uid, alarmData.setCode, alarmData.code);
                MarketAlarmManager.requestAlarmData(this, group, new MarketAlarmManager.AlarmCallback() {

                    @Override
                    public void onResponse(AlarmResult alarmResult) {
                        if (destroyed) {
                            return;
                        }
                        final AlarmSet newAlarmData = alarmResult.getData();
                        if (newAlarmData != null) {
                            // Merges the fetched alarms into the same object the rows read from; a
                            // null reply leaves the rows as they are.
                            alarmData.assignFrom(newAlarmData);
                            bindAlarmValues();
                        }
                    }
                });
            } else {
                // No user: only a toast is shown. The rows keep their defaults, and saving will
                // route to login.
                ToastUtil.makeText(this, R.string.up_market_price_alarm_login_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before anything is torn down, so a reply arriving afterwards returns
        // early. The null checks below cover the path where onCreate finished before initViews.
        destroyed = true;
        hideLoading();
        if (freqView != null) {
            freqView.dismissIfShowing();
        }
        if (scrollView != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        super.onDestroy();
    }

    /**
     * Copies alarmData into the rows. Each input gets getValue for its code, which may be null.
     * Each switch is checked exactly when that value is non-null. The frequency view gets the
     * stored expire value. The save button is then re-evaluated, because alarmData.isEmpty() may
     * have changed after assignFrom.
     */
    private void bindAlarmValues() {
        for (Map.Entry<MarketPriceAlarmEditText, Integer> entry : editTextCodes.entrySet()) {
            entry.getKey().initValue(alarmData.getValue(entry.getValue()));
        }
        for (Map.Entry<MarketPriceAlarmSwitchView, Integer> entry : switchViewCodes.entrySet()) {
            entry.getKey().initChecked(alarmData.getValue(entry.getValue()) != null);
        }
        freqView.setExpire(alarmData.expire);

        updateSaveButtonState();
    }

    private void refreshStockInfo() {
        // One colour, derived from the change value, is shared by the price and the change ratio
        // so the two always match.
        int color = PriceColors.getTextColor(this, alarmData.change);
        priceText.setTextColor(color);
        priceText.setText(PriceColors.getValidText(alarmData.price, alarmData.precision));
        changeRatioText.setTextColor(color);
        changeRatioText.setText(StockFormatUtils.getValidChangeRatio(alarmData.changeRatio, alarmData.change));
        stockNameText.setText(PriceColors.getValidText(alarmData.name));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_price_alarm_edit_sub_title) {
            Intent intent = new Intent(MarketAlarmSettingsActivity.this, MarketAlarmMainActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.up_market_price_alarm_root || v.getId() == R.id.market_price_alarm_content) {
            hideSoftKeyboard();
        } else if (v.getId() == R.id.up_market_price_alarm_save_btn) {
            StatsManager.uiClick("1016092");
            UPUser user = UserApi.getUser(this);
            // A logged-out save goes to login before any dialog is shown, so there is nothing to
            // hide on this return.
            if (user == null) {
                RouteUtils.gotoUserLoginActivity(MarketAlarmSettingsActivity.this);
                return;
            }
            showLoading();

            // Builds the request. addedSettings holds rows the user changed. notChangedSettings
            // holds rows that already had a value in alarmData and were left alone; they are sent
            // too, so the group carries them alongside the changes. Each entry keeps its own
            // code's expire from alarmData.
            StockAlarmGroup group = new StockAlarmGroup(user.uid, alarmData.setCode, alarmData.code);
            SparseArray<HSubAlarmValue> addedSettings = new SparseArray<>();
            SparseArray<HSubAlarmValue> notChangedSettings = new SparseArray<>();

            for (Map.Entry<MarketPriceAlarmEditText, Integer> entry : editTextCodes.entrySet()) {
                MarketPriceAlarmEditText editText = entry.getKey();
                int subType = entry.getValue();
                // A non-null sub-alarm value from the input counts as a change and is sent as is,
                // with that code's expire attached.
                HSubAlarmValue alarmValue = editText.getSubAlarmValue();
                if (alarmValue != null) {
                    alarmValue.eExpire = alarmData.getExpire(subType);
                    addedSettings.put(subType, alarmValue);
                } else if (alarmData.getValue(subType) != null) {
                    alarmValue = new HSubAlarmValue();
                    alarmValue.eExpire = alarmData.getExpire(subType);
                    alarmValue.dValue = editText.getDoubleValue();
                    notChangedSettings.put(subType, alarmValue);
                }
            }
            for (Map.Entry<MarketPriceAlarmSwitchView, Integer> entry : switchViewCodes.entrySet()) {
                MarketPriceAlarmSwitchView viewCode = entry.getKey();
                int subType = entry.getValue();
                // Only a toggled switch is sent with eSub. An untouched switch whose code already
                // has a value is resent with just its expire.
                if (viewCode.isCheckChanged()) {
                    HSubAlarmValue alarmValue = new HSubAlarmValue();
                    alarmValue.eExpire = alarmData.getExpire(subType);
                    // 1: subscribe, 2: unsubscribe
                    alarmValue.eSub = viewCode.isChecked() ? 1 : 2;
                    addedSettings.put(subType, alarmValue);
                } else if (alarmData.getValue(subType) != null) {
                    HSubAlarmValue alarmValue = new HSubAlarmValue();
                    alarmValue.eExpire = alarmData.getExpire(subType);
                    notChangedSettings.put(subType, alarmValue);
                }
            }

            // A frequency change alone is enough to send the full set of existing and changed
            // settings.
            boolean hasExpireTimeChanged = alarmData.expire != freqView.getExpire();
            // Nothing changed and the frequency is the same: only expireTime is set and no
            // settings are added here, so the check below normally closes the screen without a
            // request.
            if (addedSettings.size() <= 0 && !hasExpireTimeChanged) {
                group.expireTime = 100;
            } else {
                group.expireTime = freqView.getExpire();
                // Changed entries are added before unchanged ones. SparseArray keys iterate in
                // ascending code order, and a code appears in only one of the two arrays.
                for (int i = 0; i < addedSettings.size(); ++i) {
                    int key = addedSettings.keyAt(i);
                    group.addSettings(key, addedSettings.get(key));
                }
                for (int i = 0; i < notChangedSettings.size(); ++i) {
                    int key = notChangedSettings.keyAt(i);
                    group.addSettings(key, notChangedSettings.get(key));
                }
            }

            // Success closes the screen after a toast. Failure keeps it open with its edits so the
            // user can retry; the dialog is hidden in both cases.
            if (!group.settings.isEmpty()) {
                MarketAlarmManager.subscribePriceAlarm(this, group, new MarketAlarmManager.AlarmCallback() {

                    @Override
                    public void onResponse(AlarmResult alarmResult) {
                        if (destroyed) {
                            return;
                        }
                        hideLoading();
                        if (alarmResult.isSuccess()) {
                            ToastUtil.makeText(MarketAlarmSettingsActivity.this, R.string.up_market_price_alarm_add_success_toast, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            ToastUtil.makeText(MarketAlarmSettingsActivity.this, R.string.up_market_price_alarm_add_failed_toast, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                hideLoading();
                finish();
            }
        }
    }

    @Override
    public void onAlarmValueChanged(MarketPriceAlarmEditText editText, Double value) {
        // The button state is updated even when the value is null (for example after the input is
        // cleared), before the early return skips the tip.
        updateSaveButtonState();
        if (value == null) {
            return;
        }

        // Unboxing is safe here only because callbacks are set solely on inputs that are map keys.
        int subType = editTextCodes.get(editText);
        if (subType == 1) {
            // Price-above tip shows the distance as a ratio of the current price. With price 10
            // and input 11 the ratio is (11-10)/10 = 0.1, formatted as a percentage. An input
            // below the price gets a fixed warning instead.
            if (DoubleUtil.compare(value, alarmData.price) >= 0) {
                double ratio = (value - alarmData.price) / alarmData.price;
                String ratioStr = FormatUtil.toStringWithPercent(ratio, false);
                editText.setTipsText(getString(R.string.up_market_price_alarm_above_price_tip, ratioStr));
            } else {
                editText.setTipsText(getString(R.string.up_market_price_alarm_below_current_price));
            }
        } else if (subType == 2) {
            // Mirror of code 1. With price 10 and input 9 the ratio is (10-9)/10 = 0.1; an input
            // above the price gets the other fixed warning.
            if (DoubleUtil.compare(value, alarmData.price) <= 0) {
                double ratio = (alarmData.price - value) / alarmData.price;
                String ratioStr = FormatUtil.toStringWithPercent(ratio, false);
                editText.setTipsText(getString(R.string.up_market_price_alarm_below_price_tip, ratioStr));
            } else {
                editText.setTipsText(getString(R.string.up_market_price_alarm_above_current_price));
            }
        } else if (subType == 3) {
            // Ratio inputs are percentages, turned into a price amount. With price 10 and input 5,
            // the amount is 10 * 5 / 100 = 0.5, which is formatted with 2 and put into the tip.
            double price = alarmData.price * value / 100d;
            String priceStr = FormatUtil.toString(price, 2);
            editText.setTipsText(getString(R.string.up_market_price_alarm_above_price_tip, priceStr));
        } else if (subType == 4) {
            double price = alarmData.price * value / 100d;
            String priceStr = FormatUtil.toString(price, 2);
            editText.setTipsText(getString(R.string.up_market_price_alarm_below_price_tip, priceStr));
        }
    }

    @Override
    public void onAlarmCheckedChanged(MarketPriceAlarmEditText editText, boolean checked) {
        // Only switching a price row on is reported to StatsManager, once per code 1 to 4.
        // Unchecking still updates the button.
        if (checked) {
            int subType = editTextCodes.get(editText);
            if (subType == 1)
                StatsManager.uiClick("1016093");
            else if (subType == 2)
                StatsManager.uiClick("1016094");
            else if (subType == 3)
                StatsManager.uiClick("1016095");
            else if (subType == 4)
                StatsManager.uiClick("1016096");
        }
        updateSaveButtonState();
    }

    private void showLoading() {
        // Both loadData and the save button can ask for a dialog; this guard keeps a second one
        // from stacking over a showing one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when nothing was showing, so the next showLoading always creates a fresh
        // dialog.
        loadingDialog = null;
    }

    private void hideSoftKeyboard() {
        View focus = this.getCurrentFocus();
        // Acts only when some view has focus and is attached to a window; focus is then cleared so
        // no input stays active.
        if (focus != null && focus.getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            focus.clearFocus();
        }
    }

    /**
     * Screen height and item margin are cached lazily on the first scroll event. wasBelowEdge
     * keeps the previous result of the save-button position test, so the extra scroll fires once
     * per false-to-true transition rather than on every event.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

        int screenHeight;

        int itemMargin;

        boolean wasBelowEdge;

        @Override
        public void onScrollChanged() {
            MarketPriceAlarmEditText focusedText = null;
            for (MarketPriceAlarmEditText editText : editTextCodes.keySet()) {
                if (editText.hasFocus()) {
                    focusedText = editText;
                    break;
                }
            }
            // Zero marks "not read yet", so both values are fetched once and then reused.
            if (screenHeight == 0) {
                screenHeight = DisplayUtils.getScreenHeight(MarketAlarmSettingsActivity.this);
            }
            if (itemMargin == 0) {
                itemMargin = getResources().getDimensionPixelSize(R.dimen.up_market_price_alarm_edit_item_margin);
            }
            // Nothing happens while no input has focus, and wasBelowEdge is not updated in that
            // case either.
            if (focusedText != null) {
                int scrollViewHeight = scrollView.getHeight();
                int scrollY = scrollView.getScrollY();
                int focusedTextBottom = focusedText.getBottom();
                boolean wasBelow = wasBelowEdge;
                // True when the save button's bottom sits more than a quarter of the screen height
                // above the screen bottom. With screen height 2000 and button bottom 1400, the gap
                // is 600 > 500, so it is true.
                wasBelowEdge = screenHeight - saveButton.getBottom() > screenHeight / 4;
                // On the transition, the view scrolls by the input's own scroll offset plus one
                // item margin.
                if (!wasBelow && wasBelowEdge) {
                    int offsetY = focusedText.getCanScrollOffset() + itemMargin;
                    scrollView.scrollBy(0, offsetY);
                }
                // Clears the tip once the focused input's bottom leaves the visible window. With
                // view height 800 and scrollY 200, a bottom of 1100 exceeds 1000, so the tip is
                // cleared.
                if (focusedTextBottom > scrollViewHeight + scrollY || scrollY > focusedTextBottom) {
                    focusedText.setTipsText("");
                }
            }
        }
    };

    @Override
    public void onCheckedChanged(boolean byUser, MarketPriceAlarmSwitchView switchView, boolean checked) {
        // Only user toggles are handled; a call with byUser false returns without touching the
        // save button.
        if (!byUser) {
            return;
        }
        Integer subType = switchViewCodes.get(switchView);
        if (subType != null) {
            // Codes not listed below stay enabled with no page, so the revert step never applies
            // to them.
            boolean enable = true;
            String url = null;
            if (subType == 106) {
                enable = VipPrivileges.isWXCPEnable(this);
                url = "https://mobilepickstock.app.example/fivestarpool";
            } else if (subType == 1001) {
                enable = VipPrivileges.isZTJBEnable(this);
                url = "https://ztjb.product.example/index.html";
            } else if (subType == 1004) {
                enable = VipPrivileges.isXSStudent(this);
                url = "https://range.app.example/index.html";
            } else if (subType == 1003) {
                enable = VipPrivileges.isXSFSTPEnable(this);
                url = "https://timeshare.app.example/index.html";
            } else if (subType == 28 || subType == 29
                || subType == 36 || subType == 37) {
                enable = VipPrivileges.isL2(this);
                url = "https://cdn.app.example/acm/201904/level2thh5/index.html";
            }
            // Switching a gated row on without the privilege opens that row's page and turns the
            // switch back off. Switching a gated row off is never blocked.
            if (!enable && checked) {
                UrlNavigator.navigate(this, url);
                switchView.setChecked(false);
            }
        }
        updateSaveButtonState();
    }

    /**
     * When alarmData is not empty, the button is enabled without inspecting the rows. Otherwise at
     * least one valid input or one checked switch is required. For example, a new alarm with all
     * inputs blank and one switch on gives enabled; the second loop is skipped once an input is
     * valid.
     */
    private void updateSaveButtonState() {
        final boolean isParamEmpty = alarmData.isEmpty();
        boolean hasEditItemChecked = false;
        if (isParamEmpty) {
            for (MarketPriceAlarmEditText editText : editTextCodes.keySet()) {
                if (editText.isValid()) {
                    hasEditItemChecked = true;
                    break;
                }
            }
        }
        boolean hasSwitchItemChecked = false;
        if (isParamEmpty && !hasEditItemChecked) {
            for (MarketPriceAlarmSwitchView switchView : switchViewCodes.keySet()) {
                if (switchView.isChecked()) {
                    hasSwitchItemChecked = true;
                    break;
                }
            }
        }
        saveButton.setEnabled(!isParamEmpty || hasEditItemChecked || hasSwitchItemChecked);
    }
}
