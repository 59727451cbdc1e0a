/*
 * Shows a back button, a search button and swipeable pages, one MarketBlockFragment per title in a
 * string array, each given a block type in its arguments. onCreate reads the requested type from a
 * link's query or an int extra and turns it into a starting page index. It then inflates the
 * layout and builds the pager in that order, so the pager opens on that page.
 */
package com.velrodor.market.hq;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.R;

/**
 * 板块列表界面
 */
public class MarketBlockActivity extends UPBaseFragmentActivity implements View.OnClickListener {
    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Page index to open first; it stays 0 unless the intent asks for type 2, 1 or 3.
     */
    private int mDefaultItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            int type = parseBlockType(getIntent());
            // These branches invert typeList in initTabAndViewPager: type 2 sits at index 1, type
            // 1 at 2 and type 3 at 3. Example: ?type=industry gives type 1, so page 2 opens, and
            // that page's fragment receives typeList[2] = 1.
            if (type == 2) {
                mDefaultItem = 1;
            } else if (type == 1) {
                mDefaultItem = 2;
            } else if (type == 3) {
                mDefaultItem = 3;
            }
        }
        setContentView(R.layout.up_market_block_activity);
        initView();
    }

    private int parseBlockType(Intent intent){
        int type;
        // A link's query wins over extras. An unknown or missing query value, like a missing
        // extra, becomes 4, which maps to page 0.
        if (intent.getData() != null) {
            String typeStr = intent.getData().getQueryParameter("type");
            if ("industry".equals(typeStr)) {
                type = 1;
            } else if ("region".equals(typeStr)) {
                type = 3;
            } else if ("concept".equals(typeStr)) {
                type = 2;
            } else {
                type = 4;
            }
        } else {
            type = intent.getIntExtra("type", 4);
        }
        return type;
    }

    private void initView() {
        mTabLayout = findViewById(R.id.up_market_tab_layout);
        mViewPager = findViewById(R.id.up_market_view_pager);

        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        findViewById(R.id.up_market_search_btn).setOnClickListener(this);

        initTabAndViewPager();
    }

    private void initTabAndViewPager() {
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getSupportFragmentManager());

        String[] titles = getResources().getStringArray(R.array.up_market_block_more_titles);
        // 跟{@link R.array.up_market_block_more_titles}对应
        int[] typeList = {4, 2, 1, 3};

        for (int i = 0; i < titles.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", typeList[i]);
            MarketBlockFragment fragment = new MarketBlockFragment();
            fragment.setArguments(bundle);
            adapter.addFragment(titles[i], fragment);
        }

        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(1);
        // Must come after setAdapter, since the pager has no pages to select before it.
        mViewPager.setCurrentItem(mDefaultItem);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_search_btn) {
            RouteUtils.gotoMarketSearch(this);
        }
    }
}
