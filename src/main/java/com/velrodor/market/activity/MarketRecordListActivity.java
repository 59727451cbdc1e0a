/*
 * Shows one history or ranking list, chosen by a record type string taken from a deep-link query
 * or from an extra. loadTabFragment maps known types to a RankFragment or RankingListFragment with
 * a fixed id and puts it into the content container. onCreate then titles the screen from that
 * fragment's title plus a ranking or history suffix.
 */
package com.velrodor.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.clue.ui.RankFragment;
import com.velrodor.clue.ui.RankingListFragment;

/**
 * 历史数据 & 战绩榜列表页面
 *
 */
public class MarketRecordListActivity extends BaseActivity implements View.OnClickListener {

    private String recordType;
    private BaseRefreshFragment tabFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.market_record_list_activity);

        // A data URI takes precedence: its "type" query parameter is used and any "type" extra is
        // ignored.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getData() != null) {
                recordType = intent.getData().getQueryParameter("type");
            } else {
                recordType = intent.getStringExtra("type");
            }
        }
        findViewById(IdRes.record_list_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(IdRes.record_list_title);
        // Must run before the title is read, since the title comes from the fragment it creates.
        loadTabFragment();
        String title = tabFragment != null ? tabFragment.getTitle(this) : null;
        if (TextUtils.isEmpty(title)) {
            titleView.setText("--");
        } else {
            // The four ranking types get the "-战绩榜" suffix; every other type with a title gets
            // "-历史数据".
            if (TextUtils.equals(recordType, "ltjjzjb") || TextUtils.equals(recordType, "hhbzjb") || TextUtils.equals(recordType, "cdjjzjb") || TextUtils.equals(recordType, "zlcpzjb")) {
                titleView.setText(title + "-战绩榜");
            } else {
                titleView.setText(title + "-历史数据");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.record_list_back) {
            finish();
        }
    }

    /**
     * A null or unknown type leaves tabFragment null, so no fragment is added and the title shows
     * "--".
     */
    private void loadTabFragment() {
        if (TextUtils.equals(recordType, "qsqdhis")) {
            tabFragment = RankFragment.newInstance(57);
        } else if (TextUtils.equals(recordType, "qsqrhis")) {
            tabFragment = RankFragment.newInstance(59);
        } else if (TextUtils.equals(recordType, "ltjjhis")) {
            tabFragment = RankFragment.newInstance(44);
        } else if (TextUtils.equals(recordType, "hhbhis")) {
            tabFragment = RankFragment.newInstance(49);
        } else if (TextUtils.equals(recordType, "cdjjhis")) {
            tabFragment = RankFragment.newInstance(53);
        } else if (TextUtils.equals(recordType, "ltjjzjb")) {
            tabFragment = RankingListFragment.newInstance(43);
        } else if (TextUtils.equals(recordType, "hhbzjb")) {
            tabFragment = RankingListFragment.newInstance(48);
        } else if (TextUtils.equals(recordType, "cdjjzjb")) {
            tabFragment = RankingListFragment.newInstance(52);
        } else if (TextUtils.equals(recordType, "zlcpzjb")) {
            tabFragment = RankingListFragment.newInstance(87);
        }
        if (tabFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(IdRes.record_list_content, tabFragment);
            transaction.commit();
        }
    }
}
