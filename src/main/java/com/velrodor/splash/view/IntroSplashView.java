/*
 * Shows a pager of intro pages with a page indicator, an info view and a skip view, all built by
 * setupPages, which has to run before any skip tap or page change because the adapter is null
 * until then. The page list depends on login state: a user who is neither logged in nor has a
 * legacy account gets five image pages followed by a login page, and anyone else gets only five
 * image pages. The info and skip views show on every page but the last, skip jumps to the last
 * page, and each page selection records one analytics event.
 */
package com.velrodor.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.widget.TabPagerAdapter;
import com.velrodor.common.widget.UPCommonViewPager;
import com.velrodor.launch.ImageIntroFragment;
import com.velrodor.launch.LoginIntroFragment;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.service.LegacyDbMigrator;

/**
 * 首页闪屏UI(引导图、登录)
 */
public class IntroSplashView extends FrameLayout implements View.OnClickListener {

    private UPCommonViewPager mViewPager;
    private UPCirclePageIndicator mPageIndicator;
    private View mIntroInfoView;
    private View mSkipView;

    private TabPagerAdapter mPageAdapter;

    public IntroSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.intro_splash_view, this);
        mViewPager = findViewById(R.id.splash_intro_view_pager);
        mPageIndicator = findViewById(R.id.splash_intro_indicator);
        mIntroInfoView = findViewById(R.id.splash_intro_info);
        mSkipView = findViewById(R.id.splash_intro_skip);

        mSkipView.setOnClickListener(this);
    }

    /**
     * Example: with six pages, current item 2 shows the info and skip views, current item 5 hides
     * them, and an empty adapter hides them too because count must be above zero.
     */
    private void updateNavigationVisibility() {
        int count = mPageAdapter.getCount();
        if (count > 0 && mViewPager.getCurrentItem() != (count - 1)) {
            mIntroInfoView.setVisibility(View.VISIBLE);
            mSkipView.setVisibility(View.VISIBLE);
        } else {
            mIntroInfoView.setVisibility(View.GONE);
            mSkipView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置页面
     *
     * @param context 上下文
     * @param fm      管理器
     */
    public void setupPages(Context context, FragmentManager fm) {
        mPageAdapter = new TabPagerAdapter(fm);
        // The login page is added only when both checks are false; either a logged-in user or a
        // legacy account drops it.
        boolean showLoginPage = !UserManager.isLoggedIn(context) && !LegacyDbMigrator.hasAccount(context);
        if (showLoginPage) {
            mPageAdapter.addFragment(null, ImageIntroFragment.newInstance(1, R.drawable.launch_introduce_page1));
            mPageAdapter.addFragment(null, ImageIntroFragment.newInstance(1, R.drawable.launch_introduce_page2));
            mPageAdapter.addFragment(null, ImageIntroFragment.newInstance(1, R.drawable.launch_introduce_page3));
            mPageAdapter.addFragment(null, ImageIntroFragment.newInstance(1, R.drawable.launch_introduce_page4));
            mPageAdapter.addFragment(null, ImageIntroFragment.newInstance(1, R.drawable.launch_introduce_page5));
            mPageAdapter.addFragment(null, new LoginIntroFragment());
        } else {
            mPageAdapter.addFragment(null, ImageIntroFragment.newInstance(1, R.drawable.launch_introduce_page1));
            mPageAdapter.addFragment(null, ImageIntroFragment.newInstance(1, R.drawable.launch_introduce_page2));
            mPageAdapter.addFragment(null, ImageIntroFragment.newInstance(1, R.drawable.launch_introduce_page3));
            mPageAdapter.addFragment(null, ImageIntroFragment.newInstance(1, R.drawable.launch_introduce_page4));
            // Only this last image page passes 2 instead of 1 as the first argument.
            mPageAdapter.addFragment(null, ImageIntroFragment.newInstance(2, R.drawable.launch_introduce_page5));
        }
        mViewPager.setAdapter(mPageAdapter);

        mPageIndicator.setViewPager(mViewPager);
        mPageIndicator.setCurrentItem(0);
        // The page-change listener is added only after this, so the starting visibility for page 0
        // has to be set here.
        updateNavigationVisibility();

        // Of the three callbacks, only onPageSelected does work. Each time it fires, it updates navigation
        // visibility and records one analytics event.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateNavigationVisibility();
                TeachAnalytics.trackEvent("ggggw001");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.splash_intro_skip) {
            // With six pages this selects index 5; the change fires onPageSelected, which hides
            // the skip and info views because that is the last page.
            mViewPager.setCurrentItem(mPageAdapter.getCount() - 1);
        }
    }

}
