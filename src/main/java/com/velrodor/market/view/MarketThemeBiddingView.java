/*
 * Hosts two tabbed pages taken from the layout, plus a help button and a "more" button, and acts
 * as the Validatable each page checks before using a response. start() calls onStart on both pages
 * and clears loaded; stop() calls onStop on the current page only and sets loaded. A tab switch
 * runs start, shows the new page, then stop, so only the visible page fetches. init must run
 * before isValid is called or a response arrives, because isValid reads the fragment that init
 * stores.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.callback.LifecycleOwner;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.callback.Validatable;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPSimpleTabHost;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

/**
 * 竞价视图
 *
 */
public class MarketThemeBiddingView extends LinearLayout implements UPSimpleTabHost.OnTabListener, Validatable, View.OnClickListener, Presenter<BaseRefreshFragment> {
    private UPSimpleTabHost tabHost;

    /**
     * Index 0 is the block page and index 1 the chance page, matching the tab title order;
     * currentTab indexes into this array.
     */
    private LifecycleOwner[] pages;

    private int currentTab;
    private BaseRefreshFragment fragment;
    /**
     * True once stop() has run since the last start(); destroy replays the current page only in
     * that case.
     */
    private boolean loaded;

    public MarketThemeBiddingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketThemeBiddingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentTab = 0;
        loaded = false;

        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(ResourceIds.market_theme_bidding_view, this);
        tabHost = (UPSimpleTabHost) findViewById(IdRes.theme_bidding_tab_host);
        findViewById(IdRes.theme_bidding_help).setOnClickListener(this);
        findViewById(IdRes.theme_bidding_more).setOnClickListener(this);

        // Both layout children must implement LifecycleOwner, and showTab also casts them to View.
        pages = new LifecycleOwner[] {
                (LifecycleOwner) findViewById(IdRes.theme_bidding_block_page),
                (LifecycleOwner) findViewById(IdRes.theme_bidding_chance_page)
        };
        for (LifecycleOwner page : pages) {
            // Each page consults this view's isValid before applying a response.
            page.setLifeCycle(this);
        }

        initTabs(context);
    }

    private void initTabs(Context context) {
        Resources resources = getResources();
        String[] titles = new String[] {
                resources.getString(InfoStrings.theme_bidding_block_title),
                resources.getString(InfoStrings.theme_bidding_chance_title)
        };
        tabHost.setTabs(context, titles);
        tabHost.setOnTabListener(this);
        tabHost.setCurrentTab(currentTab);
    }

    private void showTab(int tab) {
        // Only the page at index tab stays visible; every other page becomes GONE.
        for (int i = 0; i < pages.length; i++) {
            ((View) pages[i]).setVisibility(i == tab ? VISIBLE : GONE);
        }
    }

    @Override
    public void start() {
        loaded = false;
        for (LifecycleOwner page : pages) {
            page.onStart();
        }
    }

    @Override
    public void onTabReselected(int oldTab) {
    }

    @Override
    public void onTabSelected(int newTab) {
        // Selecting the tab already shown does nothing. Switching from 0 to 1 calls onStart on
        // both pages, shows page 1, then calls onStop on page 1 only.
        if (currentTab != newTab) {
            start();

            currentTab = newTab;
            showTab(newTab);

            stop();
        }
    }

    @Override
    public void stop() {
        loaded = true;
        pages[currentTab].onStop();
    }

    @Override
    public boolean isValid() {
        // Depends on init having stored the fragment; pages drop results while it is not in the
        // foreground.
        return fragment.isInForeground();
    }

    @Override
    public void destroy() {
        // Reruns onStart then onStop on the current page, which for MarketThemeActionView cancels
        // and reissues its load.
        if (loaded) {
            pages[currentTab].onStart();
            pages[currentTab].onStop();
        }
    }

    @Override
    public void init(BaseRefreshFragment host) {
        fragment = host;
        for (LifecycleOwner page : pages) {
            // Only MarketThemeActionView pages receive the fragment, which they need to show their
            // detail dialog.
            if (page instanceof MarketThemeActionView) {
                ((MarketThemeActionView) page).setFragment(host);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        if (view.getId() == IdRes.theme_bidding_help) {
            // Opens a fixed help article through the app's URL scheme handler.
            UrlSchemeUtils.startUrl(context, "https://cdn.example/front/2022/9/project-helpCenter/prod/index.html#/detail?articleId=14400");
        } else if (view.getId() == IdRes.theme_bidding_more) {
            // Routes to the "block" sub-page for tab 0 and to "chance" for any other tab.
            if (currentTab == 0) {
                AppRouter.openMarketMainSub(context, "bid", "block");
            } else {
                AppRouter.openMarketMainSub(context, "bid", "chance");
            }
        }
    }
}
