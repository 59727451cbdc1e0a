/*
 * Hosts an InvestClueFragment on a screen whose only control of its own is a back button that
 * closes the activity.
 */
package com.velrodor.market.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseActivity;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.clue.ui.InvestClueFragment;

public class MarketTZXSActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activityTzxs);

        findViewById(IdRes.clueBackButton).setOnClickListener(this);

        // The fragment is replaced on every onCreate, including re-creation after a configuration
        // change, because savedInstanceState is not checked.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        InvestClueFragment fragment = new InvestClueFragment();
        transaction.replace(IdRes.clueFragmentContainer, fragment);
        transaction.commit();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.clueBackButton) {
            finish();
        }
    }
}
