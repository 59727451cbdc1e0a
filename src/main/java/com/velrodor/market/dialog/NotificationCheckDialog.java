/*
 * Asks the user to turn on app notifications when CommonUtils reports them disabled. There are two
 * entry points, each with its own throttling, and each records its call site in the shared static
 * source so that button taps report different stat codes. The settings button opens the
 * notification settings, and both buttons close the dialog.
 */
package com.velrodor.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velrodor.base.format.DateUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.R;
import com.velrodor.market.settings.MarketSettings;

import java.util.Date;

public class NotificationCheckDialog extends Dialog implements View.OnClickListener {
    // 弹窗来源：0 自选股，1 预警设置
    private static int source = -1;

    private NotificationCheckDialog(Context context) {
        super(context, R.style.UPCommonDialogStyle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.up_market_notification_check_dialog);
        findViewById(R.id.up_market_notification_close_btn).setOnClickListener(this);
        findViewById(R.id.up_market_notification_dialog_btn).setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }

        StatsManager.uiEnter("1008001");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_notification_dialog_btn) {
            CommonUtils.gotoNotificationSettings(getContext());
            if (source == 0) {
                StatsManager.uiClick("1001207");
            } else if (source == 1) {
                StatsManager.uiClick("1016211");
            }
        } else if (v.getId() == R.id.up_market_notification_close_btn) {
            if (source == 0) {
                StatsManager.uiClick("1001208");
            } else if (source == 1) {
                StatsManager.uiClick("1016212");
            }
        }
        dismiss();
    }

    public void showAllowBadToken() {
        try {
            show();
        } catch (Exception e) {
            // 窗口已失效时忽略显示失败
        }
    }

    public static void stockOptionalCheckAndShow(Context context) {
        if (CommonUtils.isNotificationEnable(context)) {
            return;
        }
        int times = AppConfig.getNotificationCheckTimes(context);
        // The counter is read from AppConfig and never reset here, so this entry point shows the
        // dialog at most three times.
        if (times >= 3) {
            return;
        }
        long time = MarketSettings.getStockOptionalCheckTime(context);
        // Requires the last showing to be before the start of the day six days back. Example: if
        // the dialog was shown on a Monday and today is the following Sunday, the cutoff is that
        // Monday at 00:00, so the method returns. On the next Monday the cutoff moves to Tuesday
        // at 00:00, and the dialog shows again.
        if (time > DateUtil.getDayStart(new Date()) - 6 * 24 * 60 * 60 * 1000L) {
            return;
        }
        times += 1;
        // The counter and the time are saved before showing, so a failed show still counts.
        AppConfig.setNotificationCheckTimes(context, times);
        MarketSettings.setStockOptionalCheckTime(context, System.currentTimeMillis());
        NotificationCheckDialog dialog = new NotificationCheckDialog(context);
        dialog.showAllowBadToken();
        // source is assigned after show returns; taps arrive later, so onClick reads this value.
        source = 0;
    }

    public static void alarmSettingsCheckAndShow(Context context) {
        if (CommonUtils.isNotificationEnable(context)) {
            return;
        }
        long time = MarketSettings.getAlarmSettingsCheckTime(context);
        // Any check stored since the start of today blocks it, so this path shows at most once per
        // calendar day and has no count limit.
        if (time > DateUtil.getDayStart(new Date())) {
            return;
        }
        MarketSettings.setAlarmSettingsCheckTime(context, System.currentTimeMillis());
        NotificationCheckDialog dialog = new NotificationCheckDialog(context);
        dialog.showAllowBadToken();
        source = 1;
    }
}
