/*
 * Hosts a MarketPeriodFragment for an index read from the launching URI, under a back button that
 * finishes the activity. onCreate sets the layout, reads the index, then places the fragment in
 * its container.
 */
package com.velrodor.market.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseActivity;
import com.velrodor.market.R;
import com.velrodor.stocklist.MarketPeriodFragment;

public class MarketThemeListWrapActivity extends BaseActivity implements View.OnClickListener {
    private int index = 0;

    private MarketPeriodFragment themeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_baseline_activity_theme_list_wrap);

        readIndexFromIntent();
        initFragment();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_mc_image_back) {
            finish();
        }
    }

    /**
     * Only a digits-only index query parameter is used; in every other case, including a launch
     * without a URI, index stays 0.
     */
    private void readIndexFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String strIndex = uri.getQueryParameter("index");
                if (!TextUtils.isEmpty(strIndex) && TextUtils.isDigitsOnly(strIndex)) {
                    index = Integer.parseInt(strIndex);
                }
            }
        }
    }

    /**
     * replace swaps out whatever fragment the container already holds, so onCreate running again
     * with restored state does not stack a second fragment.
     */
    private void initFragment() {
        findViewById(R.id.up_mc_image_back).setOnClickListener(this);

        FragmentManager supportManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportManager.beginTransaction();
        themeFragment = MarketPeriodFragment.newInstance(index, "tcph");
        transaction.replace(R.id.up_mc_layout_theme_list, themeFragment);
        transaction.commit();
    }
}
