/*
 * Shows two history lists as swipeable tabs. initViews creates two MonitorListFragment pages (with
 * 1 and 2), pairs each with the title at the same index of a string array, and hands them to a
 * ViewPager adapter that is then linked to the tab bar. The integer intent extra "type" picks the
 * starting page, and the back button closes the screen.
 */
package com.velrodor.market.qinniu.activity;

import androidx.viewpager.widget.ViewPager;

import android.os.Bundle;
import android.view.View;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.widget.FragmentTabAdapter;
import com.velrodor.quote.ArrayIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.clue.ui.MonitorListFragment;

/**
 * 历史记录界面，两类列表分标签页展示
 */
public class MarketCatchHistoryActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private MonitorListFragment[] fragments;

    private void initViews() {
        findViewById(IdRes.back_btn).setOnClickListener(this);
        viewPager = findViewById(IdRes.history_pager);
        UPTabLayout tabLayout = findViewById(IdRes.history_tab_layout);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        String[] titles = getResources().getStringArray(ArrayIds.catch_history_titles);
        fragments = new MonitorListFragment[] {
                MonitorListFragment.newInstance(1),
                MonitorListFragment.newInstance(2)
        };
        // Titles are read by fragment index, so the string array needs at least as many entries as
        // there are fragments.
        for (int i = 0; i < fragments.length; i++) {
            adapter.addFragment(titles[i], fragments[i]);
        }
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        int type = getIntent().getIntExtra("type", 0);
        // An extra of 1 opens the second page. A value of 2 or more is past the last index and
        // falls back to the first page. A missing extra reads as 0.
        if (type < fragments.length) {
            viewPager.setCurrentItem(type);
        } else {
            viewPager.setCurrentItem(0);
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_catch_history);
        initViews();
    }
}
