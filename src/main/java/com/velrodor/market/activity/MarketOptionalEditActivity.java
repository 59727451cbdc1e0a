/*
 * Hosts the stock-group editing screen by placing a GroupTabFragment, built from the intent's
 * "type" and "data" extras, into the activity's root content view.
 */
package com.velrodor.market.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseActivity;
import com.velrodor.groupmanage.GroupTabFragment;

/**
 * 自选股编辑页
 *
 */
public class MarketOptionalEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults hold only without an intent; an intent lacking "type" yields null.
        String type = "edit";
        int groupId = 0;
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            groupId = getIntent().getIntExtra("data", 0);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, GroupTabFragment.newInstance(type, groupId));
        transaction.commit();
    }
}
