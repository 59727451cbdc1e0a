/*
 * Hosts a MarketSubjectChangeFragment in a content container under a title bar with back and
 * search buttons. Back finishes the activity, and search opens market search through RouteUtils.
 * onResume starts the hosted fragment's refresh with reason 0, and onStop stops it.
 */
package com.velrodor.market.subject;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;

public class MarketSubjectChangeActivity extends UPBaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_subject_change_activity);
        findViewById(R.id.up_market_subject_change_title_back).setOnClickListener(this);
        findViewById(R.id.up_market_subject_change_title_search).setOnClickListener(this);

        // A new fragment replaces the container's contents on each onCreate, including after
        // recreation. commitAllowingStateLoss lets the commit go through even after the state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.up_market_subject_content_view, new MarketSubjectChangeFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cast assumes the container holds a MarketBaseFragment. The null check covers the
        // case where the transaction has not yet added one.
        MarketBaseFragment fragment = (MarketBaseFragment) getSupportFragmentManager().findFragmentById(R.id.up_market_subject_content_view);
        if (fragment != null) {
            fragment.startRefreshData(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MarketBaseFragment fragment = (MarketBaseFragment) getSupportFragmentManager().findFragmentById(R.id.up_market_subject_content_view);
        if (fragment != null) {
            fragment.stopRefreshData();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.up_market_subject_change_title_back) {
            finish();
        } else if (view.getId() == R.id.up_market_subject_change_title_search) {
            RouteUtils.gotoMarketSearch(this);
        }
    }
}
