/*
 * Shows a two-tab history screen whose tabs are StockListFragment3 instances created with 0 and 1
 * and hosted by an UPFragmentTabHost. onCreate reads the starting tab from the Intent's type
 * extra. initViews then sets the host up with its content container, gives it a
 * SuperviseTabAdapter, hands the fragments to that adapter and selects the starting tab last. The
 * adapter owns the fragment array and draws each tab's title and selected look from it.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.stocklist.StockListFragment3;

/**
 * 行情中心- 监管历史页面
 *
 */
public class MarketSuperviseHistoryActivity extends BaseActivity implements View.OnClickListener {
    private UPFragmentTabHost tabHost;
    /**
     * Index of the starting tab; the type extra, defaulting to 0, is used as is, so it must be 0
     * or 1 to match the two fragments.
     */
    private int selectedType = 0;

    private SuperviseTabAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.market_supervise_history_activity);

        Intent intent = getIntent();
        if (intent != null) {
            selectedType = intent.getIntExtra("type", 0);
        }

        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.market_supervise_history_back) {
            finish();
        }
    }

    private void initViews() {
        findViewById(IdRes.market_supervise_history_back).setOnClickListener(this);

        tabHost = findViewById(IdRes.market_supervise_history_tab_host);
        // The host is set up with the fragment manager and content container before it is given
        // the adapter, the fragments and the selection.
        tabHost.setup(getSupportFragmentManager(), IdRes.market_supervise_history_content);
        tabHost.setTabAdapter(tabAdapter = new SuperviseTabAdapter());
        tabAdapter.setFragments(new Fragment[] {
                StockListFragment3.newInstance(0),
                StockListFragment3.newInstance(1),
        });
        tabHost.setSelectTabIndex(selectedType);
    }

    /**
     * Owns its own fragment array; setFragments stores it and calls refresh, so the host only sees
     * fragments after that call.
     */
    private static class SuperviseTabAdapter extends UPFragmentTabHost.TabAdapter {
        private Fragment[] fragments;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup container) {
            return LayoutInflater.from(container.getContext()).inflate(ResourceIds.market_tab_item_view, container, false);
        }

        @Override
        public void bindTab(View tabView, int position, int selectedIndex) {
            TextView labelTxt = tabView.findViewById(IdRes.market_tab_item_title);
            View lineView = tabView.findViewById(IdRes.market_tab_item_indicator);

            Context context = tabView.getContext();
            // Every fragment is cast to BaseRefreshFragment, so only fragments of that type can be
            // given to this adapter; an empty title shows as "--".
            String title = ((BaseRefreshFragment) fragments[position]).getTitle(context);
            labelTxt.setText(TextUtils.isEmpty(title) ? "--" : title);
            // The selected tab gets selected state, bold text and a visible indicator; the others
            // are reset explicitly because the same views can be bound again.
            if (position == selectedIndex) {
                labelTxt.setSelected(true);
                labelTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                lineView.setVisibility(View.VISIBLE);
            } else {
                labelTxt.setSelected(false);
                labelTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                lineView.setVisibility(View.GONE);
            }
        }

        void setFragments(Fragment[] fragments) {
            this.fragments = fragments;
            refresh();
        }
    }
}
