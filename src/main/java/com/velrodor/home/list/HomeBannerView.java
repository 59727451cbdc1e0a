/*
 * Shows a paged image banner built from the configured section list, keeping only the entries the
 * current user is authorised for. Both init and refreshBanner call loadItems, copy the result into
 * items and pass it to the shared adapter. The view hides itself when no entries remain, and it
 * shows the page indicator and auto-scroll only when there is more than one page. The attached
 * flag is set true by stop and false by start, and it decides whether execute, dismiss and destroy
 * reload.
 */
package com.velrodor.home.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.UPAutoScrollViewPager;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.callback.Dismissible;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.callback.Task;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.config.ConfigParser.HomeImageBannerInfo;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.home.adapter.InteractionAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页互动组件（banner）
 */
public class HomeBannerView extends FrameLayout implements Presenter<BaseRefreshFragment>, Dismissible, Task {
    private UPAutoScrollViewPager pager;
    private UPCirclePageIndicator indicator;

    private InteractionAdapter adapter;

    /**
     * Pages currently handed to the adapter; refreshBanner compares new data against this list so
     * it can skip rebinding when the order and hashes match.
     */
    private List<HomeImageBannerInfo> items = new ArrayList<>();
    private boolean attached = false;

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.home_list_interaction_view, this);
        pager = findViewById(R.id.home_list_image_pager);
        indicator = findViewById(R.id.home_list_image_indicator);
        adapter = new InteractionAdapter();
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    /**
     * Returns a filtered copy of the configured banners, or null when the config has none; working
     * on the copy keeps removals out of the list ConfigManager returned. A null entry is dropped.
     * An entry with non-empty rightIds is kept only if the user holds any of its pipe-separated
     * ids, so "a|b" is checked as {"a", "b"}. Entries with empty rightIds are always kept. The
     * result can be empty once every entry has been filtered out.
     */
    private List<HomeImageBannerInfo> loadItems(Context context) {
        List<HomeImageBannerInfo> datas = ConfigManager.getInstance(context).getSectionList();
        if (datas != null && !datas.isEmpty()) {
            datas = new ArrayList<>(datas);
        } else {
            datas = null;
        }
        if (datas != null && !datas.isEmpty()) {
            Iterator<HomeImageBannerInfo> iter = datas.iterator();
            while (iter.hasNext()) {
                HomeImageBannerInfo info = iter.next();
                if (info == null) {
                    iter.remove();
                } else if (!TextUtils.isEmpty(info.rightIds)) {
                    if (!AuthIdGroups.hasAnyAuth(getContext(), info.rightIds.split("\\|"))) {
                        iter.remove();
                    }
                }
            }
        }
        return datas;
    }

    private void refreshBanner(Context context) {
        List<HomeImageBannerInfo> datas = loadItems(context);
        if (datas != null && !datas.isEmpty()) {
            // When the data is unchanged, the current pages stay and auto-scroll is stopped and
            // restarted; a single page is left still.
            if (!CommonUtils.isSameHashesOrdered(items, datas)) {
                items.clear();
                items.addAll(datas);
                if (adapter != null) {
                    adapter.setData(items);
                    setVisibility(View.VISIBLE);
                    // Only a multi-page banner scrolls and shows the indicator; a single page is
                    // shown alone with the indicator gone.
                    if (adapter.getCount() > 1) {
                        pager.startAutoScroll();
                    }
                    indicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
                }
            } else {
                pager.stopAutoScroll();
                if (adapter != null && adapter.getCount() > 1) {
                    pager.startAutoScroll();
                }
            }
        } else {
            // Null or fully filtered data hides the whole banner, and items is left as it was.
            setVisibility(View.GONE);
        }
    }

    @Override
    public void start() {
        // Marks the view detached, so later execute, dismiss and destroy calls skip reloading
        // until stop runs again.
        attached = false;
        pager.stopAutoScroll();
    }

    @Override
    public void execute() {
        pager.stopAutoScroll();
        // Clearing items first means the refresh compares the new data with an empty list instead
        // of the old pages.
        items.clear();
        if (attached) {
            refreshBanner(getContext());
        }
    }

    @Override
    public void stop() {
        attached = true;
        refreshBanner(getContext());
    }

    @Override
    public void dismiss() {
        pager.stopAutoScroll();
        items.clear();
        if (attached) {
            refreshBanner(getContext());
        }
    }

    @Override
    public void destroy() {
        if (attached) {
            refreshBanner(getContext());
        }
    }

    @Override
    public void init(BaseRefreshFragment param) {
        // Loads and binds without the unchanged-data check that refreshBanner uses, so the adapter
        // always gets fresh data whenever any entries remain.
        pager.stopAutoScroll();
        List<HomeImageBannerInfo> datas = loadItems(getContext());
        if (datas != null && !datas.isEmpty()) {
            items.clear();
            items.addAll(datas);
            if (adapter != null) {
                adapter.setData(items);
                setVisibility(View.VISIBLE);
                if (adapter.getCount() > 1) {
                    pager.startAutoScroll();
                }
                indicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }
}
