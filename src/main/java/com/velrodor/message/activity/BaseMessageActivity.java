/*
 * Base activity for message screens that keeps itself as a context and shows short toasts from
 * plain text or string resources.
 */
package com.velrodor.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.StatusBarActivity;

/**
 * 消息模块Activity基类
 */
public class BaseMessageActivity extends StatusBarActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so context is null before onCreate runs.
        context = this;
    }

    protected void showToastRes(int resId) {
        String text = getString(resId);
        showToast(text);
    }

    protected void showToast(String text) {
        // Empty or null text is skipped, and no toast appears once the activity is finishing.
        if (!TextUtils.isEmpty(text) && !isFinishing()) {
            ToastUtil.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
