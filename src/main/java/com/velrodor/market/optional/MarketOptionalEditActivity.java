/*
 * Hosts the optional-stock edit screen by placing one MarketOptionalEditFragment, marked active
 * before it is attached, as the whole window content. The transaction is committed allowing state
 * loss, so committing after the activity's state has been saved does not throw.
 */
package com.velrodor.market.optional;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.market.optional.fragment.MarketOptionalEditFragment;

/**
 * UPMarket自选股编辑界面
 *
 */
public class MarketOptionalEditActivity extends UPBaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        MarketOptionalEditFragment fragment = new MarketOptionalEditFragment();
        fragment.setActiveState(true);
        ft.replace(android.R.id.content, fragment);
        ft.commitAllowingStateLoss();
    }
}
