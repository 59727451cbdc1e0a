/*
 * Hosts a row of tab views and swaps fragments inside a caller-given container. setup stores the
 * fragment manager, container id and fragment array, and initTabView or initScrollTabView builds
 * the tabs. A tab click only reports its index to OnTabChangedListener; the selection changes when
 * the caller then calls showFragment. Fragments are tagged by container id and position, and
 * mAddedTags records which tags this host added. In scroll mode, edge shadows follow the scroll
 * position and showFragment scrolls the chosen tab into view.
 */
package com.velrodor.market.view;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.market.R;

import java.util.HashSet;

/**
 * 带Tab的Fragment容器, 切换时隐藏或分离上一个Fragment.
 */
public class MarketFragmentTabHost extends RelativeLayout implements View.OnClickListener {
    private FragmentManager mFragmentManager;
    private OnTabChangedListener mTabChangedListener;
    /**
     * Index-aligned with the tab views; mCurrentTab indexes into it.
     */
    private Fragment[] mFragments;
    private int mContainerId;
    private LinearLayout mTabLayout;
    private HorizontalScrollView mScrollView;
    /**
     * Read only by scrollToTab to place the newly selected tab.
     */
    private int mVisibleTabCount;
    /**
     * Reset to 0 each time tab views are built; changed afterwards only by a successful
     * showFragment.
     */
    private int mCurrentTab;
    private View mLeftShadow;
    private View mRightShadow;
    /**
     * Tags added through addFragment; removeFragment drops a tag when it finds a fragment under
     * that tag.
     */
    private HashSet<String> mAddedTags = new HashSet<>();
    private TabReadyListener mTabReadyListener;

    public MarketFragmentTabHost(Context context) {
        this(context, null);
    }

    public MarketFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置Tab切换回调
     *
     * @param listener Tab切换回调
     */
    public void setOnTabChangedListener(OnTabChangedListener listener) {
        mTabChangedListener = listener;
    }

    /**
     * 初始化MarketFragmentTabHost
     *
     * @param fm          FragmentManager对象
     * @param containerId Fragment容器ID
     * @param fragments   Fragment列表
     */
    public void setup(FragmentManager fm, int containerId, Fragment[] fragments) {
        mFragmentManager = fm;
        mContainerId = containerId;
        mFragments = fragments;
    }

    /**
     * 初始化Tab视图
     *
     * @param tabViews Tab视图列表
     */
    public void initTabView(View[] tabViews) {
        // Discards any earlier tab row, scroll view and shadows. With mScrollView null,
        // scrollToTab does nothing in this fixed mode.
        removeAllViews();

        mScrollView = null;

        mTabLayout = new LinearLayout(getContext());
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A width of 0 makes addTabViews give each tab weight 1, so the tabs split the width
        // evenly.
        addTabViews(tabViews, 0);
    }

    /**
     * 初始化Tab视图
     *
     * @param tabViews      Tab视图列表
     * @param visibleCount  横向可见Tab数量
     * @param visibleHeight 可见Tab的总宽度
     */
    public void initScrollTabView(View[] tabViews, int visibleCount, int visibleHeight) {
        removeAllViews();

        mVisibleTabCount = visibleCount;

        mScrollView = new HorizontalScrollView(getContext()) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                View firstView = getTab(0);
                View lastView = getTab(getTabCount() - 1);
                mLeftShadow.setVisibility(mScrollView.getScrollX() < firstView.getWidth() / 4 ? GONE : VISIBLE);
                mRightShadow.setVisibility(l >= lastView.getRight() - getWidth() ? GONE : VISIBLE);
            }
        };
        mScrollView.setHorizontalScrollBarEnabled(false);
        addView(mScrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRightShadow = new View(getContext());
        mRightShadow.setBackgroundResource(R.drawable.up_market_tab_shadow_footer);
        LayoutParams shadowLayoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.up_market_tab_shadow_width), LayoutParams.MATCH_PARENT);
        shadowLayoutParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Both shadows are added after the scroll view, so they are drawn over it at the two
        // edges.
        addView(mRightShadow, shadowLayoutParams);

        mLeftShadow = new View(getContext());
        // Starts hidden because the scroll position starts at 0.
        mLeftShadow.setVisibility(GONE);
        mLeftShadow.setBackgroundResource(R.drawable.up_market_tab_shadow_header);
        shadowLayoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.up_market_tab_shadow_width), LayoutParams.MATCH_PARENT);
        shadowLayoutParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        addView(mLeftShadow, shadowLayoutParams);

        mTabLayout = new LinearLayout(getContext());
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        mScrollView.addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Each tab gets total width divided by count in integer pixels, for example 1080 / 4 =
        // 270. A visibleCount of 0 throws ArithmeticException.
        addTabViews(tabViews, visibleHeight / visibleCount);
    }

    /**
     * 移除所有的Fragment
     */
    public void removeAllFragments() {
        // Does nothing before setup; otherwise every positional tag is removed in a single
        // transaction.
        if (mFragments != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (int i = 0; i < mFragments.length; ++i) {
                String tag = getFragmentTag(i);
                removeFragment(ft, tag);
            }
            ft.commitAllowingStateLoss();
        }
    }

    public int getTabCount() {
        return mTabLayout.getChildCount();
    }

    public View getTab(int index) {
        return mTabLayout.getChildAt(index);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * 显示指定Fragment
     *
     * @param tab Fragment的Tab索引值
     */
    public void showFragment(int tab) {
        // Needs setup to have run and tab to be a valid index into the fragment array.
        Fragment lastFragment = mFragments[mCurrentTab];
        Fragment currentFragment = mFragments[tab];
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // A UPWebViewFragment is only hidden, keeping its view; any other fragment is detached,
        // which destroys its view but keeps the instance.
        if (lastFragment != currentFragment && lastFragment.isAdded()) {
            if (lastFragment instanceof UPWebViewFragment) {
                ft.hide(lastFragment);
            } else {
                ft.detach(lastFragment);
            }
        }
        // Brings back the target in the way it was left: a detached fragment is attached, a hidden
        // one is shown, and one that was never added is added under its positional tag.
        if (currentFragment.isDetached()) {
            ft.attach(currentFragment);
        } else if (currentFragment.isHidden()) {
            ft.show(currentFragment);
        } else if (!currentFragment.isAdded()) {
            String tag = getFragmentTag(tab);
            addFragment(ft, currentFragment, tag);
        }
        // If the commit throws, the method returns without scrolling or updating mCurrentTab, so
        // the previous tab still counts as current.
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            return;
        }

        // Must run before mCurrentTab is overwritten, because it needs the old index to pick the
        // scroll direction.
        scrollToTab(mCurrentTab, tab);
        mCurrentTab = tab;
    }

    /**
     * 滚动显示Tab
     *
     * @param lastTab 上次Tab索引值
     * @param tab     当前Tab索引值
     */
    private void scrollToTab(int lastTab, int tab) {
        if (mScrollView == null) {
            return;
        }
        if (lastTab == tab) {
            return;
        }
        // Moving right puts the tab before the new one at the left edge. Moving left puts the new
        // tab second from the right of visibleCount. Example with 4 visible: 2 to 5 targets 4; 5
        // to 3 targets max(3-4+2, 0) = 1, showing tabs 1 to 4.
        final int target = tab > lastTab ? Math.max(tab - 1, 0) : Math.max(tab - mVisibleTabCount + 2, 0);
        // Posted so that it runs after pending layout gives tabs their positions; mScrollView is
        // checked again because the tabs may have been rebuilt in between.
        post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    View targetView = getTab(target);
                    if (targetView != null) {
                        mScrollView.smoothScrollTo(targetView.getLeft(), 0);
                    }
                }
            }
        });
    }

    private void addTabViews(View[] tabViews, int itemWidth) {
        for (int i = 0; i < tabViews.length; ++i) {
            // The index stored as the tag is read back by onClick; any tag the caller had set is
            // replaced.
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
            if (itemWidth == 0) {
                params.weight = 1;
            }
            // The listener may change each tab's params before the tab is added, so it must be set
            // before initTabView or initScrollTabView.
            if (mTabReadyListener != null) {
                mTabReadyListener.onTabReady(i, params);
            }
            mTabLayout.addView(tabViews[i], params);
        }
        mCurrentTab = 0;
    }

    private String getFragmentTag(int position) {
        // Example: container id 42 and position 3 give "android:tab:42:3".
        return "android:tab:" + mContainerId + ":" + position;
    }

    private void addFragment(FragmentTransaction ft, Fragment fragment, String tag) {
        // Any fragment already in the manager under this tag is removed in the same transaction
        // first, which also clears the tag from the set.
        removeFragment(ft, tag);
        if (!mAddedTags.contains(tag)) {
            ft.add(mContainerId, fragment, tag);
            mAddedTags.add(tag);
        }
    }

    private void removeFragment(FragmentTransaction ft, String tag) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            ft.remove(fragment);
            mAddedTags.remove(tag);
        }
    }

    @Override
    public void onClick(View v) {
        // Only reports the click; the selection and fragments change only when the listener calls
        // showFragment.
        int tab = (Integer) v.getTag();
        if (mTabChangedListener != null) {
            mTabChangedListener.onTabChanged(tab);
        }
    }

    // The names the program's stock pages call for the members above.

    public void setupTabs(FragmentManager fm, int containerId, Fragment[] fragments) {
        setup(fm, containerId, fragments);
    }

    public void initFragments(FragmentManager fm, int containerId, Fragment[] fragments) {
        setup(fm, containerId, fragments);
    }

    public void setTabViews(View[] tabViews) {
        initTabView(tabViews);
    }

    public void setTabs(View[] tabViews) {
        initTabView(tabViews);
    }

    /**
     * visibleWidth is the total width that initScrollTabView divides among the visible tabs.
     */
    public void setScrollableTabs(View[] tabViews, int visibleCount, int visibleWidth) {
        initScrollTabView(tabViews, visibleCount, visibleWidth);
    }

    public void showTab(int tab) {
        showFragment(tab);
    }

    public void selectTab(int tab) {
        showFragment(tab);
    }

    public View getTabView(int index) {
        return getTab(index);
    }

    public void release() {
        removeAllFragments();
    }

    public void clearTabs() {
        removeAllFragments();
    }

    /** Told of each tab view as it is added, with its layout params, before it is laid out. */
    public void setTabReadyListener(TabReadyListener listener) {
        mTabReadyListener = listener;
    }

    public interface TabReadyListener {
        void onTabReady(int index, LinearLayout.LayoutParams params);
    }

    public interface OnTabChangedListener {
        void onTabChanged(int tab);
    }
}
