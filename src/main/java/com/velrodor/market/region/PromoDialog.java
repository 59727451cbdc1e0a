/*
 * Shows a full-height prompt asking the user to turn on notifications. It has two static entry
 * points with different throttling, and both skip when notifications are already enabled.
 * showFirst appears at most once per calendar day. showRepeated appears at most three times in
 * total, and only when the last repeated showing was before the start of today minus six days.
 * Each entry point persists its counters before calling display, so a show that throws still
 * counts. The static shownType records which entry point ran last, and onClick uses it to log
 * different event codes for the settings and close buttons.
 */
package com.velrodor.market.region;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velrodor.base.format.DateUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.resources.ExtraResourceIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.PrefCache;
import com.velrodor.resources.ResourceIds;

import java.util.Date;

/**
 * 描述：开启通知提示对话框
 */
public class PromoDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so the latest entry point overwrites it for every instance. While it is still -1,
     * clicks log no event.
     */
    private static int shownType = -1; // 展现的类型 0:复弹， 1:新增

    private PromoDialog(Context context) {
        super(context, ExtraResourceIds.dialogStyle);
    }

    /**
     * 初次显示，此样式每天最多弹出一次
     */
    public static void showFirst(Context ctx) {
        // 通知
        if (CommonUtils.areNotificationsEnabled(ctx)) return;

        // 时间限制
        long previousTime = PrefCache.getAlarmSettingsCheckTime(ctx);
        // Stored times later than today's start mean the dialog was already shown today. For
        // example, a showing at 09:00 today blocks it until midnight.
        if (previousTime > DateUtil.getDayStart(new Date())) return;
        PrefCache.setAlarmSettingsCheckTime(ctx, System.currentTimeMillis());

        PromoDialog dialog = new PromoDialog(ctx);
        dialog.display();
        shownType = 1;
    }

    /**
     * 多次显示，此样式显示时需要记录显示次数
     */
    public static void showRepeated(Context ctx) {
        // 通知
        if (CommonUtils.areNotificationsEnabled(ctx)) return;

        // 已经提示次数限制 不超过3次
        int previousCheckNum = AppConfig.getNotificationCheckTimes(ctx);
        if (previousCheckNum >= 3) return;
        // 时间限制 间隔6天
        long previousTime = PrefCache.getStockOptionalCheckTime(ctx);
        // The window is 6*24*3600*1000 = 518,400,000 ms back from today's start T. A showing at
        // T-5 days is later than T-6 days, so it blocks; one at T-7 days does not.
        if (previousTime > DateUtil.getDayStart(new Date()) - 6 * 24 * 3600 * 1000L) return;
        previousCheckNum++;
        AppConfig.setNotificationCheckTimes(ctx, previousCheckNum);
        PrefCache.setStockOptionalCheckTime(ctx, System.currentTimeMillis());

        PromoDialog dialog = new PromoDialog(ctx);
        dialog.display();
        shownType = 0;
    }

    public void display() {
        try {
            // Any exception from show is discarded, after the counters have already advanced.
            show();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.notificationSettingsButton) {
            CommonUtils.openNotificationSettings(getContext());
            if (shownType == 0) {
                TeachAnalytics.trackCount("1001207");
            } else if (shownType == 1) {
                TeachAnalytics.trackCount("1016211");
            }
        } else if (v.getId() == IdRes.notificationCloseButton) {
            if (shownType == 0) {
                TeachAnalytics.trackCount("1001208");
            } else if (shownType == 1) {
                TeachAnalytics.trackCount("1016212");
            }
        }
        // Both registered buttons end by closing the dialog.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the buttons close it by touch. The back key still cancels, since cancelable is left
        // at its default, and that path logs no click event.
        setCanceledOnTouchOutside(false);
        setContentView(ResourceIds.notificationDialogLayout);
        findViewById(IdRes.notificationCloseButton).setOnClickListener(this);
        findViewById(IdRes.notificationSettingsButton).setOnClickListener(this);
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams p = win.getAttributes();
            // -1 is MATCH_PARENT, so the window fills the screen height.
            p.height = -1;
            win.setAttributes(p);
        }
        // Logged each time the dialog's content is created.
        TeachAnalytics.trackLabel("1008001");
    }
}
