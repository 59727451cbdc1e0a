/*
 * Hosts a ColumnSettingFragment for the column type given by the "type" extra and forwards the
 * reset button to it. The fragment calls onChanged to show or hide that button. Without the extra
 * the activity finishes before any layout is set.
 */
package com.velrodor.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseActivity;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.stocklist.ColumnSettingFragment;

/**
 * 行情中心标题编辑界面
 *
 */
public class MarketTitleEditActivity extends BaseActivity implements View.OnClickListener, ColumnSettingFragment.OnSettingChangeListener {
    private TextView mActionView;
    private ColumnSettingFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // -1 marks a missing intent or extra.
        final int type = intent != null ? intent.getIntExtra("type", -1) : -1;
        if (type == -1) {
            finish();
            return;
        }
        setContentView(ResourceIds.activityTitleEdit);
        findViewById(IdRes.btnClose).setOnClickListener(this);
        mActionView = findViewById(IdRes.btnReset);
        mActionView.setOnClickListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // mFragment is assigned here, so the reset click always reaches the fragment shown.
        transaction.replace(IdRes.fragmentContainer, mFragment = ColumnSettingFragment.newInstance(type, this));
        transaction.commit();
    }

    @Override
    public void onChanged(boolean actionVisible) {
        // The fragment decides whether resetting makes sense; the button is hidden otherwise.
        mActionView.setVisibility(actionVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == IdRes.btnClose) {
            finish();
        } else if (id == IdRes.btnReset) {
            mFragment.onResetClick();
        }
    }
}
