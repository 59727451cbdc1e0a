/*
 * Shows the app name and version, opens the disclaimer, privacy policy and user agreement pages by
 * URL, and hides a debug switch behind repeated taps on the title. Each title tap goes to
 * toggleDebugMode, which counts closely spaced taps in the two fields below and flips the global
 * secret-config flag on the fifth, then closes the screen.
 */
package com.velrodor.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.base.utils.AppProcessUtils;

public class SettingsAboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Time of the previous title tap in milliseconds; it starts at 0, so the first tap always
     * resets the count.
     */
    private long lastClickTime;
    private int clickCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_about_activity);
        TextView titleText = findViewById(R.id.main_title_text_tv);
        titleText.setText(getString(R.string.settings_about_text));

        ((TextView) findViewById(R.id.version_name_tv)).setText(getString(com.mobile.auth.R.string.app_name) + "V" + AppProcessUtils.getVersionName(this));

        findViewById(R.id.main_title_text_tv).setOnClickListener(this);
        findViewById(R.id.main_title_back_btn).setOnClickListener(this);
        findViewById(R.id.disclaimer_layout).setOnClickListener(this);
        findViewById(R.id.privacy_policy_layout).setOnClickListener(this);
        findViewById(R.id.privacy_agreement_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.main_title_back_btn) {
            finish();
        } else if (vId == R.id.main_title_text_tv) {
            toggleDebugMode();
        } else if (vId == R.id.disclaimer_layout) {// 免责声明
            UrlSchemeUtils.startUrl(this, "https://cdn.app.example/acm/2024/gdk/risk.html");
        } else if (vId == R.id.privacy_policy_layout) {// 隐私政策
            UrlSchemeUtils.startUrl(this, "https://cdn.app.example/acm/2024/gdk/index.html");
        } else if (vId == R.id.privacy_agreement_layout) {// 用户协议
            UrlSchemeUtils.startUrl(this, "https://cdn.app.example/acm/202003/gptyhfwxy/index.html");
        }
    }

    // 500ms 内连续点击标题 5 次切换调试选项
    private void toggleDebugMode() {
        long nowTime = System.currentTimeMillis();
        // The 500 ms window applies between consecutive taps, not to all five together: taps at 0,
        // 300, 600, 900 and 1200 ms each follow within 300 ms and reach a count of 5, while a
        // pause of 500 ms or more resets the count so the next tap counts as 1.
        if (nowTime - lastClickTime >= 500) {
            clickCount = 0;
        }
        lastClickTime = nowTime;

        clickCount++;
        if (clickCount >= 5) {
            if (SecretConfig.enableSecretConfig) {
                SecretConfig.setEnableSecretConfig(false);
                ToastUtil.makeText(SettingsAboutActivity.this, "已关闭调试选项", Toast.LENGTH_SHORT).show();
            } else {
                SecretConfig.setEnableSecretConfig(true);
                ToastUtil.makeText(SettingsAboutActivity.this, "已开启调试选项", Toast.LENGTH_SHORT).show();
            }
            // Closing returns to the settings list, whose onResume sees that the flag changed and
            // rebuilds its rows with or without the secret-settings row.
            finish();
            // Reset so any taps that arrive before the screen closes start a new count of five.
            clickCount = 0;
        }
    }
}
