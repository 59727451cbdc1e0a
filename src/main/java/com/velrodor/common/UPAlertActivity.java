package com.velrodor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velrodor.advisor.R;

/**
 * An alert shown over whatever screen is open; the intent's "type" picks the message
 * (1: the floating video window did not start because the network is not Wi-Fi).
 */
public class UPAlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", 0);
        if (type != 1) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.up_alert_video_window_no_wifi)
                .setPositiveButton(R.string.up_alert_confirm, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
