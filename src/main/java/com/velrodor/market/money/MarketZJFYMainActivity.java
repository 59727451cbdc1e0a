/*
 * Shows a tabbed money-flow screen: a ViewPager holds one MarketZJFYFragment per title in a string
 * array, and a tab layout is tied to it. The starting page comes from the "type" query parameter
 * of the launching intent's data URI, which is mapped through sTypes to a page index. onNewIntent
 * repeats that mapping, so relaunching the screen switches tabs. mCurrentPage tracks the selected
 * page: the page listener updates it, and onClick uses it to pick the route that the title's right
 * view opens. A stats event is sent when the screen is set up and on each page selection.
 */
package com.velrodor.market.money;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;

/**
 * 行情模块, 资金主界面
 */
public class MarketZJFYMainActivity extends UPBaseFragmentActivity implements View.OnClickListener {

    /**
     * Loaded in initFragments; title i belongs to the page whose type is sTypes[i].
     */
    private String[] mTitles;
    private ViewPager mViewPager;

    // page types: concept, industry, region
    private static final int[] sTypes = {
            0, 1, 2
    };

    /**
     * Set from the intent during setup and from onPageSelected afterwards; onClick reads it to
     * choose the route.
     */
    private int mCurrentPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_zjfy_main_activity);
        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        findViewById(R.id.up_market_title_right_view).setOnClickListener(this);
        initFragments();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // mViewPager exists only after initFragments has run in onCreate. setIntent comes first so
        // that getIntent returns the new intent. Changing the item fires onPageSelected, which
        // updates mCurrentPage.
        if (mViewPager != null) {
            setIntent(intent);
            mViewPager.setCurrentItem(getCurrentPage(getIntent()));
        }
    }

    private void initFragments() {
        // The number of titles sets the number of pages, and each index also reads sTypes, so the
        // array may have at most three entries.
        mTitles = getResources().getStringArray(R.array.up_market_zjfy_type_titles);

        UPTabLayout tabLayout = (UPTabLayout) findViewById(R.id.up_market_zjfy_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.up_market_zjfy_view_pager);

        UPCommonPagerAdapter pagerAdapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        MarketBaseFragment[] fragments = new MarketBaseFragment[mTitles.length];
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = MarketZJFYFragment.instance(sTypes[i], mTitles[i]);
            pagerAdapter.addFragment(mTitles[i], fragments[i]);
        }

        // Worked out before the adapter is attached so the pager can open directly on that page.
        mCurrentPage = getCurrentPage(getIntent());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mCurrentPage);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                // Only pages 0 to 2 log their title; any other position still updates
                // mCurrentPage.
                if (mCurrentPage == 0) {
                    StatsManager.uiClick("1116", new String[]{mTitles[0]});
                } else if (mCurrentPage == 1) {
                    StatsManager.uiClick("1116", new String[]{mTitles[1]});
                } else if (mCurrentPage == 2) {
                    StatsManager.uiClick("1116", new String[]{mTitles[2]});
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(mViewPager);
        StatsManager.uiClick("1116", new String[]{mTitles[mCurrentPage]});
    }

    /**
     * Maps the URI's "type" to a page index. For example, type=region gives zjfyType 2, sTypes[2]
     * is 2, so page 2. A missing intent, missing data, or an unknown or absent type gives page 0.
     */
    private int getCurrentPage(Intent intent) {
        int page = 0;
        if (intent != null && intent.getData() != null) {
            String type = intent.getData().getQueryParameter("type");
            int zjfyType = 0;
            if ("industry".equals(type)) {
                zjfyType = 1;
            } else if ("concept".equals(type)) {
                zjfyType = 0;
            } else if ("region".equals(type)) {
                zjfyType = 2;
            }
            // sTypes maps a page to its type, so the page is found by searching for the type
            // rather than by using the type as an index.
            for (int i = 0; i < sTypes.length; i++) {
                if (sTypes[i] == zjfyType) {
                    page = i;
                    break;
                }
            }
        }
        return page;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_title_right_view) {
            // Reverses getCurrentPage by turning the page back into its type string. On any other
            // page no route opens, but the stats event is still sent.
            if (mCurrentPage == 0) {
                RouteUtils.gotoMoneyFlow(this, "concept");
            } else if (mCurrentPage == 1) {
                RouteUtils.gotoMoneyFlow(this, "industry");
            } else if (mCurrentPage == 2) {
                RouteUtils.gotoMoneyFlow(this, "region");
            }
            StatsManager.uiEnter("1116001");
        }
    }
}
