/*
 * Shows one ranking list chosen by the intent's integer "type" extra, and finishes at once when
 * that extra is missing. onCreate places a RankingListFragment in the container and sets the
 * header to the fragment's title followed by a fixed suffix.
 */
package com.velrodor.market.qinniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseActivity;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.clue.ui.RankingListFragment;

/**
 * 战绩榜界面
 */
public class MarketTrendRecordActivity extends BaseActivity implements View.OnClickListener {
    private RankingListFragment fragment;
    private int type = -1;
    private String title;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.trend_record_back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null) {
            type = i.getIntExtra("type", -1);
            title = i.getStringExtra("title");
        }
        // A missing intent or extra leaves type at -1, and the screen closes before any layout is
        // inflated.
        if (type == -1) {
            finish();
            return;
        }
        setContentView(ResourceIds.activity_trend_record);
        findViewById(IdRes.trend_record_back_btn).setOnClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Types 60 and 58 are created without a title. Every other type also receives the intent's
        // "title", which may be null.
        if (type == 60 || type == 58) {
            fragment = RankingListFragment.newInstance(type);
        } else {
            fragment = RankingListFragment.newInstance(type, title);
        }
        fragmentTransaction.replace(IdRes.trend_record_container, fragment);
        fragmentTransaction.commit();

        TextView nameText = findViewById(IdRes.trend_record_title);
        // The title is read straight after commit, which is asynchronous, so the transaction has
        // not run yet at this point.
        nameText.setText(fragment.getTitle(this) + "-\u6218\u7ee9\u699c");
    }
}
