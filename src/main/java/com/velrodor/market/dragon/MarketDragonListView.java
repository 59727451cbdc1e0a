/*
 * A vertical container that holds two dragon-list pages under a two-tab host, shows one page at a
 * time and opens a web page for the current tab from its more button. It serves as the Validatable
 * lifecycle of both pages: they ask isValid, which is true while the fragment passed to init is in
 * the foreground, so init must run before any page refreshes. Tab switches run start, which calls
 * onStart on every page, then stop, which calls onStop on the newly shown page only.
 */
package com.velrodor.market.dragon;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.DefaultValues;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.callback.LifecycleOwner;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.callback.Validatable;
import com.velrodor.common.widget.UPSimpleTabHost;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

/**
 * 龙虎榜列表，按标签切换页面
 */
public class MarketDragonListView extends LinearLayout implements UPSimpleTabHost.OnTabListener, Validatable, View.OnClickListener, Presenter<BaseRefreshFragment> {
    private BaseRefreshFragment dataSource;
    private DragonPage[] pages;
    private UPSimpleTabHost tabHost;
    /**
     * Index into pages and into the tab titles; both arrays are built in the same order, first
     * then second.
     */
    private int currentTab = 0;
    private boolean active = false;

    public MarketDragonListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDragonListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(ResourceIds.dragonListLayout, this);

        tabHost = (UPSimpleTabHost) findViewById(IdRes.dragonTabHost);
        findViewById(IdRes.dragonMoreButton).setOnClickListener(this);

        pages = new DragonPage[] {
                (DragonPage) findViewById(IdRes.dragonFirstPage),
                (DragonPage) findViewById(IdRes.dragonSecondPage)
        };
        for (DragonPage page : pages) {
            // Each page reads validity through this view, so its refresh only runs while isValid
            // holds.
            page.setLifeCycle(this);
        }

        setupTabs(context);
    }

    private void setupTabs(Context context) {
        Resources res = getResources();
        String[] titles = {
                res.getString(InfoStrings.dragonFirstTabTitle),
                res.getString(InfoStrings.dragonSecondTabTitle)
        };
        tabHost.setTabs(context, titles);
        tabHost.setOnTabListener(this);
        tabHost.setCurrentTab(currentTab);
    }

    private void showPage(int index) {
        // Pages not selected become GONE rather than INVISIBLE, so they take no space in the
        // vertical layout.
        for (int i = 0; i < pages.length; i++) {
            ((View) pages[i]).setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    @Override
    public void onTabReselected(int index) {

    }

    @Override
    public void start() {
        active = false;
        for (DragonPage page : pages) {
            page.onStart();
        }
    }

    @Override
    public void onTabSelected(int index) {
        // Reselecting the current tab does nothing; otherwise every page gets onStart before the
        // switch and only the new page gets onStop after it.
        if (currentTab != index) {
            start();
            currentTab = index;
            showPage(currentTab);
            stop();
        }
    }

    @Override
    public void stop() {
        active = true;
        pages[currentTab].onStop();
    }

    @Override
    public boolean isValid() {
        return dataSource.isInForeground();
    }

    @Override
    public void destroy() {
        // active is set by stop and cleared by start, so this acts only if stop ran last, calling
        // onStart and then onStop on the current page.
        if (active) {
            pages[currentTab].onStart();
            pages[currentTab].onStop();
        }
    }

    @Override
    public void init(BaseRefreshFragment ds) {
        this.dataSource = ds;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (v.getId() == IdRes.dragonMoreButton) {
            // The current page's getDate value is appended as decimal digits to the URL constant
            // for the tab; index 0 picks the first constant, any other index the second.
            int date = pages[currentTab].getDate();
            if (currentTab == 0) {
                UrlSchemeUtils.startUrl(context, DefaultValues.DRAGON_FIRST_TAB_URL + date);
            } else {
                UrlSchemeUtils.startUrl(context, DefaultValues.DRAGON_SECOND_TAB_URL + date);
            }
        }
    }

    public interface DragonPage extends LifecycleOwner {
        int getDate();
    }
}
