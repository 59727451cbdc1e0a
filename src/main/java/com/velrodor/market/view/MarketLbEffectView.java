/*
 * Hosts a two-tab panel whose pages are child views that implement LifecycleOwner, showing one
 * page at a time as tabs change. The panel is each page's Validatable, so pages check isValid (the
 * host fragment being in the foreground) before applying data. start() forwards onStart to both
 * pages and clears pendingRefresh; stop() sets it and forwards onStop to the visible page only;
 * destroy() replays onStart then onStop on that page while pendingRefresh is set. init must supply
 * the host fragment before isValid or getFragmentManager run, since both dereference it.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.callback.LifecycleOwner;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.callback.Validatable;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPSimpleTabHost;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

public class MarketLbEffectView extends LinearLayout implements UPSimpleTabHost.OnTabListener, Validatable, View.OnClickListener, Presenter<BaseRefreshFragment> {

    private UPSimpleTabHost tabHost;
    /**
     * Exactly two pages; an index here is also a tab position, so currentTab indexes this array
     * directly.
     */
    private LifecycleOwner[] pageViews;

    /**
     * Assigned only by init; null until then.
     */
    private BaseRefreshFragment host;
    private int currentTab = 0;
    /**
     * Set by stop and cleared by start; destroy reads it to decide whether to reload.
     */
    private boolean pendingRefresh = false;

    public MarketLbEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketLbEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(ResourceIds.market_lb_effect_view, this);

        tabHost = findViewById(IdRes.market_lb_effect_tab_host);
        findViewById(IdRes.market_lb_effect_more).setOnClickListener(this);

        // The casts require the views at these ids to implement LifecycleOwner, or construction
        // throws ClassCastException; this order must match the title order in initTabs.
        pageViews = new LifecycleOwner[]{(LifecycleOwner) findViewById(IdRes.market_lb_effect_first_page), (LifecycleOwner) findViewById(IdRes.market_lb_effect_second_page)};
        for (LifecycleOwner view : pageViews) {
            // Pages call back into isValid here to decide whether a response may still be applied.
            view.setLifeCycle(this);
        }

        initTabs(context);
    }

    @Override
    public void start() {
        pendingRefresh = false;
        for (LifecycleOwner view : pageViews) {
            view.onStart();
        }
    }

    @Override
    public void stop() {
        pendingRefresh = true;

        // The hidden page gets no onStop.
        pageViews[currentTab].onStop();
    }

    @Override
    public boolean isValid() {
        // Throws NullPointerException if init has not run yet.
        return host.isInForeground();
    }

    @Override
    public void destroy() {
        // reload the visible page while it is active
        if (pendingRefresh) {
            // For MarketLbLoseMoneyView this cancels its ranked request and then starts a fresh
            // one.
            pageViews[currentTab].onStart();
            pageViews[currentTab].onStop();
        }
    }

    @Override
    public void init(BaseRefreshFragment host) {
        this.host = host;
    }

    public FragmentManager getFragmentManager() {
        // Pages use this to show dialogs inside the host fragment; needs init first.
        return host.getChildFragmentManager();
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (v.getId() == IdRes.market_lb_effect_more) {
            AppRouter.openEarnEffect(context);
        }
    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onTabSelected(int position) {
        // Same position does nothing. Switching 0 to 1 runs onStart on both pages, shows page 1,
        // then onStop on page 1 only, which for MarketLbLoseMoneyView starts its load.
        if (currentTab != position) {
            start();
            currentTab = position;
            showPage(currentTab);
            stop();
        }
    }

    private void initTabs(Context context) {
        Resources res = getResources();
        // Title order fixes tab positions 0 and 1, which must match pageViews order.
        String[] titles = new String[]{res.getString(InfoStrings.market_lb_effect_first_tab), res.getString(InfoStrings.market_lb_effect_second_tab)};

        tabHost.setTabs(context, titles);
        tabHost.setOnTabListener(this);

        // 更新tab显示
        tabHost.setCurrentTab(currentTab);
    }

    private void showPage(int position) {
        // Exactly one page stays visible; GONE also removes the others from layout.
        for (int i = 0; i < pageViews.length; i++) {
            ((View)pageViews[i]).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }
}
