/*
 * Hosts a dialog with a tab strip and a pager of stock pages: a detail grid page, plus a rank page
 * for stocks outside special markets. setStock and setPageData hand the stock and filter to the
 * pages, and showFragment calls them before showing the dialog. The pager is built on the first
 * resume and rebuilt when the stock's market changes. That rebuild happens at once if the dialog
 * is in the foreground, or on the next resume through pendingRefresh.
 */
package com.velrodor.market.stock.detail;

import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.BaseDialogFragment;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.widget.TabPagerAdapter;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.dataset.MarketTypeUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo2;

public class StockTabFragment2 extends BaseDialogFragment implements View.OnClickListener {
    private UPTabLayout tabLayout;
    private ViewPager viewPager;

    private StockQuote stock;
    /**
     * Created once and reused across rebuilds, so the pages keep the stock and filter passed in
     * earlier.
     */
    private BaseTabFragment[] pages = {
        new StockDetailGridFragment(), new StockRankFragment()
    };
    /**
     * loaded marks the first build; pendingRefresh marks a market change seen while not in the
     * foreground.
     */
    private boolean loaded = false;
    private boolean pendingRefresh = false;

    private void setupPages(Context context) {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        StockInfo2 stockInfo = this.stock;
        // A null stock or a special market gets only the first page, and the tab strip is hidden
        // when just one page is present.
        if (stockInfo != null && !MarketTypeUtil.isSpecialMarket(stockInfo.market)) {
            for (BaseTabFragment page : pages) {
                pagerAdapter.addFragment(page.getTitle(context), page);
            }
        } else {
            pagerAdapter.addFragment(pages[0].getTitle(context), pages[0]);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(pagerAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
    }

    // Rebuilds now when visible, otherwise on the next resume.
    private void refreshPagesIfReady() {
        if (isInForeground()) {
            setupPages(getContext());
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.stockTabDialog;
    }

    @Override
    public void initView(View view) {
        view.findViewById(IdRes.tabHelpButton).setOnClickListener(this);

        tabLayout = view.findViewById(IdRes.tabLayout);
        viewPager = view.findViewById(IdRes.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Counts selection of the second tab.
                if (position == 1) {
                    TeachAnalytics.trackLabel("1114");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Context ctx = getContext();
        int i = v.getId();
        if (i == IdRes.tabHelpButton) {
            UrlSchemeUtils.startUrl(ctx, "https://cdn.vendor.example/project/gnnhelpcenter20200924/cnt_md/gpmcjs.html?search=1");
        }
    }

    @Override
    public void onResumed() {
        // The first resume always builds the pages; later resumes rebuild only when a market
        // change was deferred.
        if (!loaded) {
            setupPages(getContext());
        } else if (pendingRefresh) {
            setupPages(getContext());
        }
        loaded = true;
        pendingRefresh = false;
    }

    @Override
    public void onStopped() {
    }

    public void setPageData(QuoteItem filterItem) {
        for (BaseTabFragment page : pages) {
            // Only the detail grid page takes the filter.
            if (page instanceof StockDetailGridFragment) {
                ((StockDetailGridFragment) page).setFilter(filterItem);
            }
        }
    }

    public void setStock(StockQuote stock) {
        StockInfo2 oldStock = this.stock;
        // A null stock counts as market 0. Going from null to market 1 rebuilds, while switching
        // stocks within one market only notifies the pages.
        int oldMarket = oldStock == null ? 0 : oldStock.market;
        int newMarket = stock == null ? 0 : stock.market;
        this.stock = stock;

        // The page set depends on the market, so rebuild only when it changes.
        if (oldMarket != newMarket) {
            refreshPagesIfReady();
        }

        // Every page gets the new stock, including a page not currently in the pager.
        for (BaseTabFragment page : pages) {
            page.onStockChanged(stock);
        }
    }

    public void showFragment(FragmentManager fm, StockQuote stock, QuoteItem filterItem, String tag) {
        // Showing after the state is saved would fail, so the call is skipped then. The stock and
        // filter are set first, so the pages already have them when they are created.
        if (!fm.isStateSaved()) {
            setStock(stock);
            setPageData(filterItem);
            super.show(fm, tag);
        }
    }
}
