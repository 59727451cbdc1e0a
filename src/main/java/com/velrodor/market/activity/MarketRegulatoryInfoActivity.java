/*
 * Shows a two-tab screen, an info home list and a report list, inside a UPFragmentTabHost, with a
 * back button that finishes and a help icon that opens a web page. initViews wires the click
 * listeners and binds the host to the content layout. It then installs the adapter, hands it both
 * fragments, selects tab 0 and only then registers this activity as the tab listener.
 * RegulatoryTabAdapter inflates each tab from a shared item layout, titles it from its fragment
 * and styles the selected one.
 */
package com.velrodor.market.activity;

import android.content.Context;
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
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.R;
import com.velrodor.stocklist.InfoHomeFragment;
import com.velrodor.stocklist.ReportListFragment;

public class MarketRegulatoryInfoActivity extends BaseActivity implements View.OnClickListener, UPFragmentTabHost.OnTabChangedListener {

    private TextView mTitleTV;
    private int mTabIndex = 0;
    private UPFragmentTabHost mTabHost;
    private RegulatoryTabAdapter mTabAdapter;
    private InfoHomeFragment mFirstTabFragment;
    private ReportListFragment mSecondTabFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_regulatory_info_activity);
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The help page is opened with the clicked view's context.
        Context context = v.getContext();
        if (id == R.id.up_market_regulatory_back_iv) {
            finish();
        } else if (id == R.id.up_market_regulatory_tql_iv) {
            UrlSchemeUtils.startUrl(context, "https://cdn.helpdesk.example/front/2022/9/project-helpCenter/prod/index.html#/detail?articleId=21127");
        }
    }

    @Override
    public void onTabChanged(int tabIndex, boolean isSelectedAgain) {

    }

    private void initViews() {
        findViewById(R.id.up_market_regulatory_back_iv).setOnClickListener(this);
        findViewById(R.id.up_market_regulatory_tql_iv).setOnClickListener(this);
        findViewById(R.id.up_market_regulatory_menu_iv).setOnClickListener(this);

        mTitleTV = findViewById(R.id.up_market_regulatory_title_tv);

        mTabHost = findViewById(R.id.up_market_regulatory_tab_host);
        mTabHost.setup(getSupportFragmentManager(), R.id.up_market_regulatory_content_layout);
        mTabAdapter = new RegulatoryTabAdapter();
        mTabHost.setTabAdapter(mTabAdapter);
        // Both fragments are also kept in fields; the array order sets tab order, so index 0 is
        // the info home tab.
        mTabAdapter.setFragments(new Fragment[] {
                mFirstTabFragment = InfoHomeFragment.newInstance(),
                mSecondTabFragment = ReportListFragment.newInstance()
        });
        mTabHost.setSelectTabIndex(mTabIndex);
        mTabHost.setOnTabChangedListener(MarketRegulatoryInfoActivity.this);
    }

    /**
     * Stores the fragment array and rebinds the tabs through refresh whenever it is replaced.
     */
    private static class RegulatoryTabAdapter extends UPFragmentTabHost.TabAdapter {

        private Fragment[] fragments;

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        void setFragments(Fragment[] fragments) {
            this.fragments = fragments;
            refresh();
        }

        @Override
        public View createTabView(ViewGroup container) {
            return LayoutInflater.from(container.getContext()).inflate(R.layout.up_market_base_tab_item, container, false);
        }

        @Override
        public void bindTab(View tabView, int index, int currentIndex) {
            TextView titleTV = tabView.findViewById(R.id.up_market_base_tab_item_title_tv);
            View bgView = tabView.findViewById(R.id.up_market_base_tab_item_bg_view);
            Context context = tabView.getContext();
            // Each fragment must be a BaseRefreshFragment for this cast; an empty title shows
            // "--".
            String title = ((BaseRefreshFragment) fragments[index]).getTitle(context);
            titleTV.setText(TextUtils.isEmpty(title) ? "--" : title);
            // The current tab gets a selected, bold title and a visible background view; the
            // others are reset to normal with the background hidden.
            if (index == currentIndex) {
                titleTV.setSelected(true);
                titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                bgView.setVisibility(View.VISIBLE);
            } else {
                titleTV.setSelected(false);
                titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                bgView.setVisibility(View.GONE);
            }
        }
    }
}
