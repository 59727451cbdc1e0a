/*
 * Shows a received notification as a dialog-style activity, using the important layout for display
 * mode 2 and the normal layout otherwise. Before showing, it asks PopupManager through showPopup
 * and closes if that returns false; onDestroy calls dismissPopup on the manager, and the manager
 * can close it through dismissPopup. Button taps open the message link and report the click to
 * PushNotificationService, or send the user to notification settings, and every handled tap
 * finishes the activity. A new intent with data shows the new message in the same activity.
 */
package com.velrodor.notification;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.PopupManager;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.CommonUtils;

/**
 * 消息弹窗页面
 */
public class NotificationDialogActivity extends UPBaseActivity implements View.OnClickListener, PopupManager.PopupItem {

    /**
     * Set in onDestroy so dismissPopup does not call finish on an activity that is already
     * destroyed.
     */
    private boolean mIsDestroy;

    private NotificationData mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it; only the buttons finish the activity.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        NotificationData data = intent.getParcelableExtra("data");
        if (data == null) {
            finish();
        } else {
            showDialog(data);
        }
    }

    private void showDialog(@NonNull NotificationData data) {
        // Stored before showPopup so getPriority has a message to read if it is called at that
        // point.
        mData = data;

        // If PopupManager refuses, the activity closes before any content is set.
        if (!PopupManager.showPopup(this)) {
            finish();
            return;
        }

        // Display mode 2 uses the important layout. Every other mode uses the normal one.
        switch (data.displayMode) {
            case 2:
                setContentView(R.layout.notification_dialog_important);
                showImportantDialog(data);
                break;
            default:
                setContentView(R.layout.notification_dialog_normal);
                showNormalDialog(data);
                break;
        }

        //通知弹窗已显示
        sendBroadcast(new Intent("ACTION_POPUP_IS_SHOW"));
        StatsManager.uiEnter("1039");
    }

    private void showImportantDialog(NotificationData data) {
        TextView title = findViewById(R.id.notification_dialog_title);
        title.setText(data.title);
        TextView summary = findViewById(R.id.notification_dialog_summary);
        summary.setText(data.content);
        View closeBtn = findViewById(R.id.notification_dialog_close_btn);
        closeBtn.setOnClickListener(this);
        TextView btn = findViewById(R.id.notification_dialog_btn);
        btn.setOnClickListener(this);
        // Reads as a plain confirm button when there is no link and as a detail button when there
        // is; both paths call viewDetail, which skips navigation for an empty link but still
        // reports the click.
        btn.setText(TextUtils.isEmpty(data.url) ? R.string.notification_dialog_ok_btn : R.string.notification_dialog_detail_btn);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            NotificationData data = intent.getParcelableExtra("data");
            if (data != null) {
                // Runs the whole show path again, including another showPopup call, and replaces
                // the content of this activity.
                showDialog(data);
            }
        }
    }

    private void showNormalDialog(NotificationData data) {
        TextView summary = findViewById(R.id.notification_dialog_summary);
        View detail = findViewById(R.id.notification_dialog_detail);
        detail.setOnClickListener(this);
        TextView btn = findViewById(R.id.notification_dialog_btn);
        btn.setOnClickListener(this);
        View closeBtn = findViewById(R.id.notification_dialog_close_btn);
        closeBtn.setOnClickListener(this);

        if (!TextUtils.isEmpty(data.title)) {
            // The colour span covers the title and the colon after it: with a 4-character title
            // the span runs from 0 to 5, so indices 0 through 4 are coloured.
            SpannableString ss = new SpannableString(data.title + "：" + data.content);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(NotificationDialogActivity.this, R.color.notification_dialog_title_color)), 0, data.title.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            summary.setText(ss);
        } else {
            summary.setText(data.content);
        }

        // When notifications are off, the detail link is shown and the main button asks the user
        // to turn them on; the button's tag records which case applies for onClick.
        boolean isNotificationEnable = CommonUtils.isNotificationEnable(this);
        detail.setVisibility(isNotificationEnable ? View.GONE : View.VISIBLE);
        btn.setText(isNotificationEnable ? R.string.notification_dialog_detail_btn : R.string.notification_dialog_open_notification);
        btn.setTag(isNotificationEnable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notification_dialog_close_btn) {
            finish();
        } else if (v.getId() == R.id.notification_dialog_detail) {
            viewDetail(mData);
            finish();
        } else if (v.getId() == R.id.notification_dialog_btn) {
            // A null tag means the important layout, which never sets one, so the button just
            // opens the detail.
            Boolean isNotificationEnable = (Boolean) v.getTag();
            if (isNotificationEnable == null) {
                viewDetail(mData);
            } else if (isNotificationEnable) {
                viewDetail(mData);
            } else {
                // Only this branch opens the settings page and records the click stat.
                CommonUtils.gotoNotificationSettings(this);
                StatsManager.uiClick("1039001");
            }
            finish();
        }
    }

    private void viewDetail(NotificationData data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.url)) {
                UrlNavigator.navigate(this, data.url);
            }

            // The click is reported through PushNotificationService even when there is no link;
            // setting the package keeps the intent inside this app.
            Intent intent = new Intent(PushNotificationService.ACTION_MSG_CLICK);
            intent.setPackage(getPackageName());
            intent.putExtra("data", data);
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
        PopupManager.dismissPopup(this);
    }

    @Override
    public void dismissPopup() {
        if (!mIsDestroy) {
            finish();
        }
    }

    @Override
    public int getPriority() {
        // Priority handed to PopupManager: 400 for display mode 2, 100 for any other mode.
        return mData.displayMode == 2 ? 400 : 100;
    }
}
