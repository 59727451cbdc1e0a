/*
 * Shows the about screen: the app name with its version, links to three web documents opened
 * through UrlNavigator, a back button, and a hidden gesture that opens UTGSecretActivity after
 * five title clicks each under 500 ms apart. The click counter and last-click time live in
 * instance fields, so the sequence restarts whenever the activity is recreated.
 */
package com.velrodor.advisor.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.base.format.AppContextHelper;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.UrlNavigator;

/**
 * 设置-关于UTG
 *
 */
public class UTGAboutActivity extends UPBaseActivity implements View.OnClickListener {
    /**
     * Time of the previous title click in epoch milliseconds; it starts at 0, so the very first
     * click always resets the count.
     */
    private long mLastClickTime;
    /**
     * Number of title clicks in the current quick sequence; it is not reset after the secret
     * screen opens, so each further quick click opens it again.
     */
    private int mClickCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.utg_about_activity);

        findViewById(R.id.utg_back_btn).setOnClickListener(this);
        findViewById(R.id.utg_about_title).setOnClickListener(this);

        findViewById(R.id.utg_disclaimer_layout).setOnClickListener(this);
        findViewById(R.id.utg_settings_privacy_policy).setOnClickListener(this);
        findViewById(R.id.utg_settings_user_agreement).setOnClickListener(this);

        TextView versionTv = findViewById(R.id.utg_version_name_tv);
        // The label joins the app name, "V" and the version name with no spaces between them.
        versionTv.setText(TextUtils.concat(getString(R.string.app_name), "V", AppContextHelper.getVersionName(this)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.utg_back_btn) {
            finish();
        } else if (v.getId() == R.id.utg_about_title) {
            showSecretView();
        } else if (v.getId() == R.id.utg_disclaimer_layout) {
            UrlNavigator.navigate(this, "https://cdn.docs-host.example/acm/mzsms/index.html");
        } else if (v.getId() == R.id.utg_settings_privacy_policy) {
            UrlNavigator.navigate(this, "https://cdn.legal-host.example/acm/pgyszc/index.html");
        } else if (v.getId() == R.id.utg_settings_user_agreement) {
            UrlNavigator.navigate(this, "https://cdn.legal-host.example/acm/202004/yhfwyx/index.html");
        }
    }

    // Five quick clicks on the title open the hidden debug screen
    private void showSecretView() {
        long thisTime = System.currentTimeMillis();
        // A gap of 500 ms or more starts a new sequence: clicks at 0, 300, 700, 1100 and 1400 ms
        // reach a count of 5 on the last one, while a pause until 1900 ms after the third click
        // would drop the count back to 1.
        if (thisTime - mLastClickTime >= 500) {
            mClickCount = 0;
        }
        mLastClickTime = thisTime;
        mClickCount++;

        if (mClickCount >= 5) {
            startActivity(new Intent(this, UTGSecretActivity.class));
        }
    }

}
