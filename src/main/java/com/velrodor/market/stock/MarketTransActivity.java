/*
 * Opens a trade-detail page for the stock in the intent's "data" extra and closes at once when
 * that stock is missing. The "tab" extra is mapped to a fragment class, and the pager starts on
 * the page whose fragment has that class. Pages come from a fragment array, and the tab strip is
 * shown only when there is more than one page.
 */
package com.velrodor.market.stock;

import androidx.viewpager.widget.ViewPager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.widget.TabPagerAdapter;
import com.velrodor.market.stock.detail.StockQuoteFragment;
import com.velrodor.market.stock.detail.TransL2DetailFragment;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;

public class MarketTransActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returns the fragment class for a tab key, or null for an unknown or null key. Null matches
     * no page, so the pager stays on page 0.
     */
    private static Class<?> tabClassFor(String tab) {
        if ("cjmx".equals(tab)) {
            return StockQuoteFragment.class;
        } else if ("zbcj".equals(tab)) {
            return TransL2DetailFragment.class;
        } else {
            return null;
        }
    }

    private StockQuote stock;

    /**
     * The back button closes the activity; the help button opens the help-center page through the
     * URL handler.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.transBack) {
            finish();
        } else if (id == IdRes.transHelp) {
            UrlSchemeUtils.startUrl(this, "https://cdn.example/project/helpcenter/cnt_md/l2-fbcj.html?search=1");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Class<?> tabClass = null;
        Intent intent = getIntent();
        if (intent != null) {
            stock = intent.getParcelableExtra("data");
            String tab = intent.getStringExtra("tab");
            tabClass = tabClassFor(tab);
        }

        // This check also covers a missing intent, because stock is only ever set from the intent.
        if (stock == null) {
            finish();
            return;
        }

        setContentView(ResourceIds.resIdLowerD6);
        findViewById(IdRes.transBack).setOnClickListener(this);
        findViewById(IdRes.transHelp).setVisibility(View.GONE);
        UPTabLayout tabLayout = findViewById(IdRes.transTabs);
        ViewPager viewPager = findViewById(IdRes.transPager);
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager());

        BaseRefreshFragment[] fragments = new BaseRefreshFragment[] {
                StockQuoteFragment.newInstance(stock)
        };

        // The page is chosen by class identity. For example, tab "cjmx" maps to
        // StockQuoteFragment, the only page, so the index is 0.
        int currentTabIndex = 0;
        for (int i = 0; i < fragments.length; i++) {
            BaseRefreshFragment fragment = fragments[i];
            String title = fragment.getTitle(this);
            if (fragment.getClass() == tabClass) {
                currentTabIndex = i;
            }
            tabAdapter.addFragment(title, fragment);
        }

        viewPager.setAdapter(tabAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentTabIndex);
        tabLayout.setupWithViewPager(viewPager);
        // With a single page the tab strip is hidden.
        tabLayout.setVisibility(tabAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
    }
}
