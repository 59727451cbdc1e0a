/*
 * Shows whether the system lets the app post notifications and sends the user to the system
 * notification settings to change it. onResume reads the system state again each time the screen
 * comes back to the front, so a change made in system settings shows up on return. It updates the
 * status label and stores the inverse as the push-shield flag. A tap on the label branches on the
 * state read in onResume: when notifications are on it asks first through a dialog, otherwise it
 * goes straight to system settings.
 */
package com.velrodor.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.AppConfig;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.message.activity.BaseMessageActivity;

/**
 * 通知设置界面
 */
public class MessageSettingsActivity extends BaseMessageActivity implements View.OnClickListener {
    /**
     * Set only by onResume and only on KitKat or later; below that it stays false, so a tap on the
     * label always opens system settings.
     */
    private boolean notificationEnabled;

    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_message_settings_activity);
        findViewById(R.id.up_message_iv_back).setOnClickListener(this);

        statusText = findViewById(R.id.up_message_settings_notice_status_tv);
        statusText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notificationEnabled = CommonUtils.areNotificationsEnabled(this);
            updateStatusText(notificationEnabled);

            // Push shielding is stored as the opposite of the system switch, so enabled
            // notifications write false here.
            AppConfig.setShieldPush(this, !notificationEnabled);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_message_iv_back) {
            finish();
        } else if (id == R.id.up_message_settings_notice_status_tv) {
            // Uses the state cached by the last onResume, not a fresh read.
            if (notificationEnabled) {
                showDisableNotificationDialog();
            } else {
                // The direct path logs its own count event before leaving; the dialog path logs a
                // different one after opening settings.
                TeachAnalytics.trackCount("wd009002");
                CommonUtils.openNotificationSettings(this);
            }
        }
    }

    /**
     * 通知状态更新
     *
     * @param b 是否打开通知栏
     */
    private void updateStatusText(boolean b) {
        if (b) {
            statusText.setText(getString(R.string.up_message_activity_settings_open));
        } else {
            statusText.setText(getString(R.string.up_message_activity_settings_close));
        }
    }

    /**
     * 显示关闭通知弹窗
     */
    private void showDisableNotificationDialog() {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessage(getString(R.string.settings_notification_dialog_message_message));
        messageDialog.setPositiveButton(getString(R.string.settings_notification_dialog_message_open), null);
        // Only the negative button leads to system settings; the positive button is given no
        // listener.
        messageDialog.setNegativeButton(getString(R.string.settings_notification_dialog_message_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openNotificationSettings(MessageSettingsActivity.this);
                TeachAnalytics.trackCount("wd009003");
            }
        });
        messageDialog.show();
    }

}
