/*
 * Shows a top-risers or top-fallers list for one market by hosting a single MarketRiseFallFragment
 * under a title bar with back and search buttons. onCreate reads the direction, market and title
 * first. Only then does it inflate the layout, set the title, wire the buttons and add the
 * fragment, since each of those steps uses these fields.
 */
package com.velrodor.market.hq;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.R;

/**
 * 涨跌排行界面
 */
public class MarketRiseFallActivity extends UPBaseActivity implements View.OnClickListener {

    private boolean mIsRiseType = false; // 涨
    private int mBusiness = 0;
    private String mActivityTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // A link's query sets only the direction. mBusiness then stays 0, and the title falls
            // back to the rise or fall string.
            if (getIntent().getData() != null) {
                // 0: 跌, 1: 涨
                mIsRiseType = "1".equals(getIntent().getData().getQueryParameter("type"));
            } else {
                mIsRiseType = getIntent().getBooleanExtra("type", false);
                mBusiness = getIntent().getIntExtra("business", 0);
                mActivityTitle = getIntent().getStringExtra("title");
            }
        }

        setContentView(R.layout.up_market_rise_fall_activity);
        initActivityTitle();
        initView();
        initFragment();
    }

    private void initView() {
        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        findViewById(R.id.up_market_search_btn).setOnClickListener(this);

        // Business values 5 and 6 show an extra explanation line above the list.
        if (MarketRiseFallFragment.isHKBusiness(mBusiness)) {
            findViewById(R.id.up_market_hk_list_num_explain).setVisibility(View.VISIBLE);
        }
    }

    private void initActivityTitle() {
        TextView titleTv = findViewById(R.id.up_market_activity_title);
        if (TextUtils.isEmpty(mActivityTitle)) {
            titleTv.setText(mIsRiseType ? R.string.up_market_top_rise : R.string.up_market_top_fall);
        } else {
            titleTv.setText(mActivityTitle);
        }
    }

    private void initFragment() {
        MarketRiseFallFragment fragment = MarketRiseFallFragment.newInstance(mBusiness);
        // Rise maps to sort order 2 and fall to 1; the fragment sends these same values to the
        // server.
        fragment.setSortType(mIsRiseType ? 2 : 1);
        fragment.setActiveState(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.up_market_fragment_container, fragment);
        // Commits even after the activity's state has been saved, at the cost that this
        // transaction may be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_search_btn) {
            RouteUtils.gotoMarketSearch(this);
        }
    }
}
