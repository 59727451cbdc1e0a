/*
 * Shows one advisor's space page, driven by the advId, tab and extraid query parameters of the
 * launching URI. parseIntent reads them and calls requestData, which shows a loading dialog and
 * fetches the advisor detail. On success the header, follow button and fans count are filled, and
 * only then is the tab list fetched and the view pager built. A login-state broadcast reloads the
 * same data, and onNewIntent clears the previous advisor's views before parsing the new URI. The
 * destroyed flag makes late network callbacks return without touching views once the activity is
 * gone.
 */
package com.velrodor.advisor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.DrawableResIds;
import com.velrodor.LayoutResIds;
import com.velrodor.StringResIds;
import com.velrodor.ViewIds;
import com.velrodor.advisor.StatusBarTintHelper;
import com.velrodor.advisor.message.MessagePagerAdapter;
import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.advisor.widget.AdvisorHeaderExpandLayout;
import com.velrodor.advisor.widget.AdvisorSpaceHeadLayout;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.base.ui.widget.UPStateTextView;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.base.ui.viewpager.UPViewPager;

import androidx.viewpager.widget.ViewPager;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.group.GroupApi;
import com.velrodor.common.group.Result;
import com.velrodor.common.group.ResultCallback;
import com.velrodor.common.request.group.TabItem;
import com.velrodor.common.request.group.TgDetailInfo;
import com.velrodor.common.request.group.TgUserInfo;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.base.format.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投顾空间
 *
 */
public class AdvisorSpaceActivity extends AdvisorBaseActivity implements View.OnClickListener {
    private UPEmptyView emptyView;
    private UPViewPager viewPager;
    private UPTabLayout tabLayout;
    private View maskView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView fansView;
    private UPStateTextView actionButton;
    private UPStateTextView followButton;

    /**
     * Advisor id from the URI; while it is empty, neither the detail nor the tabs are requested.
     */
    private String advId;
    private TgDetailInfo advisorInfo;
    /**
     * Set from followStatus == 1 on each detail load, and flipped only after a successful follow
     * request.
     */
    private boolean followed;
    /**
     * Index and unmodified URL of the tab that got the extraid parameter, kept so onPageSelected
     * can put the plain URL back.
     */
    private int tabIndex;
    /**
     * Compared with each tab's subType string in setupTabs to choose the first page; empty means
     * "2".
     */
    private String tabParam;
    private String extraId;
    private String tabUrl;

    private AdvisorHeaderExpandLayout headerLayout;
    private AdvisorSpaceHeadLayout headLayout;
    private LoadingDialog loadingDialog;
    /**
     * Checked first by every network callback here, so results that arrive after onDestroy are
     * dropped.
     */
    private boolean destroyed;

    private MessagePagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Fades the title mask in and hides the head as the header scrolls up.
     */
    private AdvisorHeaderExpandLayout.ScrollListener scrollCallback = new AdvisorHeaderExpandLayout.ScrollListener() {
        @Override
        public int getTopOffset() {
            return 0;
        }

        @Override
        public void onScroll(int scrollY, int threshold) {
            // The expression reduces to scrollY / threshold, floored at 0: with threshold 200,
            // scrollY 50 gives 1 - 150/200 = 0.25, and scrollY 200 gives full opacity.
            float alpha = Math.max(0.f, 1.f - ((threshold - scrollY) * 1.f / threshold));
            maskView.setAlpha(alpha);
            // With threshold 200 the head stays visible for scrollY below 100 and becomes
            // invisible from 100 on.
            headLayout.setVisibility(scrollY < threshold / 2.0 ? View.VISIBLE : View.INVISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.advisorSpaceActivity);
        initViews();

        parseIntent(getIntent());
        // A login-state change triggers onActionReceived, which reloads the advisor detail and
        // tabs.
        registerActions("USER_LOGIN_STATE_CHANGE_ACTION");

        destroyed = false;
    }

    @Override
    protected void onDestroy() {
        // The receiver is released here, before the activity goes away.
        unregisterActions();
        destroyed = true;

        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // closed first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Clears everything tied to the previous advisor so its follow state, buttons, header and
        // pages are not shown while the new one loads.
        followed = false;
        followButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        headerLayout.reset();
        headLayout.setData(null);
        viewPager.setAdapter(null);

        // If the new intent has no data URI, parseIntent returns early and the page stays cleared
        // without reloading.
        parseIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The label is tracked on every resume, not only on the first creation.
        TeachAnalytics.trackLabel("tgzy");
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        if (pagerAdapter != null) {
            // Stores what the adapter reports for the current page, which setupTabs compares
            // against the tab ids when the reload rebuilds the pager.
            tabParam = pagerAdapter.getUrl(viewPager.getCurrentItem());
        }
        if (headerLayout != null) {
            headerLayout.reset();
        }
        // Calls loadAdvisorInfo directly, so no loading dialog is shown and no network check is
        // made, unlike requestData.
        loadAdvisorInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.spaceBack) {
            onBackPressed();
        } else if (v.getId() == ViewIds.spaceFollow) {
            // Following and opening customer service both act only when
            // AdvisorHelper.checkTradeLogin returns true.
            if (AdvisorHelper.checkTradeLogin(this)) {
                // Asks for the other state than the current one. The state is flipped only after a successful
                // answer, so a failed request leaves the button unchanged.
                GroupApi.followTg(this, advId, !followed, new ResultCallback<Void>() {
                    @Override
                    public void onResult(Result<Void> result) {
                        if (!destroyed) {
                            if (result.isSuccess()) {
                                // followed still holds the state before the request here, so true
                                // means the advisor was just unfollowed.
                                if (followed) {
                                    ToastUtil.makeText(context, StringResIds.advisorUnfollowSuccess, Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(context, StringResIds.advisorFollowSuccess, Toast.LENGTH_SHORT).show();
                                }
                                followed = !followed;
                                updateFollowButton();
                            } else {
                                ToastUtil.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        } else if (v.getId() == ViewIds.spaceEmpty) {
            // The empty view's button retries the whole load, including the network check and the
            // loading dialog.
            requestData();
        } else if (v.getId() == ViewIds.spaceTitleMask) {
            if (headerLayout != null) {
                // Tapping the title mask puts the expandable header back to its initial state.
                headerLayout.reset();
            }
        } else if (v.getId() == ViewIds.spaceService) {
            if (AdvisorHelper.checkTradeLogin(this)) {
                if (advisorInfo != null) {
                    TgUserInfo userInfo = advisorInfo.tgInfo;
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.customerServiceUrl)) {
                        // Opened only when the advisor detail has loaded and carries a non-empty
                        // customer service URL.
                        UrlSchemeUtils.startUrl(context, advisorInfo.tgInfo.customerServiceUrl);
                    }
                }
            }
        }
    }

    private void loadAdvisorInfo() {
        if (!TextUtils.isEmpty(advId)) {
            GroupApi.getTgDetail(this, advId, new ResultCallback<TgDetailInfo>() {
                @Override
                public void onResult(Result<TgDetailInfo> result) {
                    if (destroyed) return;

                    // The dialog is closed on both success and failure, before the result is
                    // inspected.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (result != null && result.isSuccess() && result.getData() != null) {
                        showEmptyState(false);
                        advisorInfo = result.getData();

                        followButton.setVisibility(View.VISIBLE);
                        // When tgInfo is null, the avatar, name and service button keep whatever
                        // they showed before.
                        if (advisorInfo.tgInfo != null) {
                            if (TextUtils.isEmpty(advisorInfo.tgInfo.avatar)) {
                                avatarView.setImageResource(DrawableResIds.advisorDefaultAvatar);
                            } else {
                                ImageRequest.load(AdvisorSpaceActivity.this, advisorInfo.tgInfo.avatar).placeholder(DrawableResIds.advisorDefaultAvatar).into(avatarView);
                            }
                            // Falls back to tgUpName when the nickname is empty.
                            nameView.setText(TextUtils.isEmpty(advisorInfo.tgInfo.nickName) ? advisorInfo.tgInfo.tgUpName : advisorInfo.tgInfo.nickName);
                            if (!TextUtils.isEmpty(advisorInfo.tgInfo.customerServiceUrl)) {
                                actionButton.setVisibility(View.VISIBLE);
                            } else {
                                actionButton.setVisibility(View.GONE);
                            }
                        }
                        headLayout.setData(advisorInfo);
                        // Any followStatus other than 1, such as 0 or 2, counts as not followed.
                        followed = advisorInfo.followStatus == 1;
                        updateFollowButton();
                        // The fans count is turned into a decimal string and put into the
                        // formatted resource text.
                        String fansText = getString(StringResIds.advisorFans, Long.toString(advisorInfo.fans));
                        fansView.setText(fansText);
                        // Tabs are fetched only after a successful detail load, so a failed detail
                        // leaves the pager without pages.
                        loadAdvisorTabs();
                    } else {
                        ToastUtil.makeText(AdvisorSpaceActivity.this, StringResIds.advisorLoadFailed, Toast.LENGTH_SHORT).show();
                        showEmptyState(true);
                    }
                }
            });
        }
    }

    private void loadAdvisorTabs() {
        if (!TextUtils.isEmpty(advId)) {
            GroupApi.getTgTabs(this, advId, 1, new ResultCallback<List<TabItem>>() {
                @Override
                public void onResult(Result<List<TabItem>> result) {
                    if (destroyed) return;

                    if (result != null && result.isSuccess() && result.getData() != null) {
                        List<TabItem> tabItems = result.getData();
                        // An empty or failed tab result leaves the pager as it was, with no
                        // message shown.
                        if (!tabItems.isEmpty()) {
                            setupTabs(tabItems);
                        }
                    }
                }
            });
        }
    }

    private void setupTabs(List<TabItem> tabItems) {
        if (tabItems == null || tabItems.isEmpty()) {
            return;
        }

        List<String> titles = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        // Stays 0, the first tab, when tabParam matches no id.
        int defaultIndex = 0;
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem t = tabItems.get(i);
            titles.add(t.name);
            ids.add(Integer.toString(t.subType));
            urls.add(t.url);
        }
        // Example: tabs with subTypes 1, 2 and 3 give ids "1", "2", "3"; with no tab parameter
        // tabParam becomes "2" and the first page is index 1.
        if (TextUtils.isEmpty(tabParam)) {
            tabParam = "2";
        }
        if (ids.contains(tabParam)) {
            defaultIndex = ids.indexOf(tabParam);
        }

        // Keep the original URL so it can be restored once the extra id has been consumed
        if (!TextUtils.isEmpty(extraId)) {
            // Only the chosen default tab gets extraid; appendQueryParameter encodes the value and
            // adds it after any parameters the URL already has.
            tabIndex = defaultIndex;
            tabUrl = urls.get(defaultIndex);
            Uri uri = Uri.parse(tabUrl);
            urls.set(defaultIndex, uri.buildUpon().appendQueryParameter("extraid", extraId).toString());
        }

        setupViewPager(titles, ids, urls, defaultIndex);
        // The tab strip is linked after the adapter is set, so it takes its titles from the new
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void requestData() {
        // Without a network the request is skipped entirely and the empty state is shown with the
        // load-failed message.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showEmptyState(true);
            ToastUtil.makeText(this, StringResIds.advisorLoadFailed, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is created once and reused; cancelling it, e.g. with back, finishes the
            // whole activity rather than just stopping the load.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCancelable(true);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
            }
            loadingDialog.show();
            loadAdvisorInfo();
        }
    }

    private void initViews() {
        findViewById(ViewIds.spaceBack).setOnClickListener(this);
        followButton = findViewById(ViewIds.spaceFollow);
        followButton.setOnClickListener(this);
        actionButton = findViewById(ViewIds.spaceService);
        actionButton.setOnClickListener(this);
        maskView = findViewById(ViewIds.spaceTitleMask);
        maskView.setOnClickListener(this);
        avatarView = findViewById(ViewIds.spaceAvatar);
        nameView = findViewById(ViewIds.spaceName);
        fansView = findViewById(ViewIds.spaceFans);
        emptyView = findViewById(ViewIds.spaceEmpty);
        emptyView.setButtonClickListener(this);

        headerLayout = findViewById(ViewIds.spaceExpandLayout);
        headerLayout.setCallback(scrollCallback);
        headLayout = findViewById(ViewIds.spaceHead);
        tabLayout = findViewById(ViewIds.spaceTabs);
        viewPager = findViewById(ViewIds.spacePager);
        // Keeps two pages on each side of the current one alive, so their fragments are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        StatusBarTintHelper helper = new StatusBarTintHelper();
        // The translucent setup only runs from Lollipop on, but the helper is handed to the header
        // on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            helper.setupTranslucent(this, new View[]{headLayout.findViewById(ViewIds.spaceHeadTop), emptyView, findViewById(ViewIds.spaceTitleBar)});
            helper.setStatusBarColor(-1, 255);
        }
        headerLayout.setImmersionState(helper);
    }

    private void parseIntent(Intent intent) {
        // A missing intent or data URI leaves advId and the tab parameters unchanged and starts no
        // request.
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        advId = uri.getQueryParameter("advId");
        tabParam = uri.getQueryParameter("tab");
        extraId = uri.getQueryParameter("extraid");
        requestData();
    }

    private void setupViewPager(List<String> titles, List<String> ids, List<String> urls, int currIndex) {
        // A new adapter is built on every tab load, replacing any earlier one and its pages.
        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(), titles, ids, urls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currIndex);
        // The listener is added only once; it reads the pagerAdapter field, so it keeps working
        // with later adapters.
        if (pageListener == null) {
            pageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Hides the soft keyboard as soon as any page starts moving.
                    AdvisorHelper.hideSoftInput(AdvisorSpaceActivity.this, getCurrentFocus());
                }

                @Override
                public void onPageSelected(int position) {
                    // The first onPageSelected call after an extraid was applied restores the tab's plain URL.
                    // Clearing extraId makes this happen only once.
                    if (!TextUtils.isEmpty(extraId)) {
                        pagerAdapter.setUrl(tabIndex, tabUrl);
                        extraId = null;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            viewPager.addOnPageChangeListener(pageListener);
        }
    }

    /**
     * Swaps background and label together so the button always matches the followed field.
     */
    private void updateFollowButton() {
        if (followed) {
            followButton.setBackgroundResource(DrawableResIds.advisorFollowedBackground);
            followButton.setText(StringResIds.advisorFollowed);
        } else {
            followButton.setBackgroundResource(DrawableResIds.advisorFollowBackground);
            followButton.setText(StringResIds.advisorFollow);
        }
    }

    /**
     * The mask alpha is reset along with visibility: fully opaque over the empty view, transparent
     * when content is shown, matching the scroll callback's starting point at scrollY 0.
     */
    private void showEmptyState(boolean empty) {
        if (empty) {
            headerLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.GONE);
            maskView.setAlpha(1.f);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            maskView.setVisibility(View.VISIBLE);
            maskView.setAlpha(0.f);
        }
    }
}
