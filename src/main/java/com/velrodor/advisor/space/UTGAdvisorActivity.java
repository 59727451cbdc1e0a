/*
 * Shows one advisor's space page, named by the advId query parameter of the launching URI, and can
 * preselect a tab named by the tab parameter. Loading is chained: requestData fetches the detail
 * info for the header, and only on success asks for the pager tabs and the bottom bar tabs; the
 * bottom bar reply may lead to a follow check and a dialog. Each network callback checks
 * mIsDestroy before touching views, and reloads first call clearDataAndStatus so the header and
 * bottom bar start empty. Login-state and connectivity broadcasts trigger reloads, and nested
 * scrolling fades the top bar and switches the icons between dark and light.
 */
package com.velrodor.advisor.space;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.activity.UTGBaseActivity;
import com.velrodor.advisor.fragment.UTGWebFragment;
import com.velrodor.advisor.navigation.AdvisorPrefs;
import com.velrodor.advisor.space.api.SpaceApi;
import com.velrodor.advisor.space.api.SpaceResult;
import com.velrodor.advisor.space.fragment.UTGWXServiceFragment;
import com.velrodor.advisor.space.view.UTGAdvisorHeadView;
import com.velrodor.advisor.space.view.UTGAdvisorTabLayout;
import com.velrodor.advisor.widget.UTGSpaceExpandLayout;
import com.velrodor.base.format.DateUtil;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.taf.protocol.STG.TabInfo;

import java.util.Date;

public class UTGAdvisorActivity extends UTGBaseActivity implements View.OnClickListener, UTGSpaceExpandLayout.ScrollListener {

    /**
     * Static so a tab id parsed from one intent survives until tabs arrive;
     * forceShowTabIfNecessary clears it once it is applied.
     */
    private static Integer sForeShowTabId;

    private ImageView mBackView;
    private UTGSpaceExpandLayout mExpandLayout;
    private UTGAdvisorHeadView mHeadView;
    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;
    private View mAlphaLayout;
    private UPEmptyView mErrorView;
    private UTGAdvisorTabLayout mButtonTabLayout;

    private UPCommonPagerAdapter mAdapter;

    private String mTgId;

    private boolean mIsDestroy;
    /**
     * Set while the detail request runs so connectivity broadcasts do not start a second request.
     */
    private boolean mIsRequesting;
    private boolean mIsDark = false;

    private TabInfo[] mTabList;


    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String advId = null;
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            advId = uri.getQueryParameter("advId");
            String key = uri.getQueryParameter("tab");
            // An unparsable tab value is ignored and leaves any earlier pending tab id in place.
            if (!TextUtils.isEmpty(key)) {
                try {
                    sForeShowTabId = Integer.parseInt(key);
                } catch (NumberFormatException ignored) {

                }
            }
        }
        // Without an advisor id there is nothing to load, so the activity closes before inflating
        // its layout.
        if (TextUtils.isEmpty(advId)) {
            finish();
            return;
        }
        mTgId = advId;
        setContentView(R.layout.utg_advisor_activity);
        mExpandLayout = findViewById(R.id.utg_advisor_parent_layout);
        mHeadView = findViewById(R.id.up_base_ui_nested_scroll_id_top);
        mErrorView = findViewById(R.id.utg_advisor_error_view);
        mErrorView.setButtonClickListener(this);

        mBackView = findViewById(R.id.utg_advisor_back_icon);
        mBackView.setOnClickListener(this);

        ImageView advisorAvatar = findViewById(R.id.utg_advisor_upper_avatar);
        TextView advisorNick = findViewById(R.id.utg_advisor_upper_name);
        ImageView vipIv = findViewById(R.id.utg_advisor_upper_icon);
        TextView advisorFans = findViewById(R.id.utg_advisor_upper_fans);
        ImageView accountArrow = findViewById(R.id.utg_advisor_upper_arrow);
        View chatLayout = findViewById(R.id.utg_advisor_chat);
        TextView followTv = findViewById(R.id.utg_advisor_follow);
        mHeadView.bindUpperView(advisorAvatar, advisorNick, vipIv, advisorFans, accountArrow, chatLayout, followTv);

        mExpandLayout.setScrollListener(this);
        mTabLayout = findViewById(R.id.up_base_ui_nested_scroll_id_tab);
        mViewPager = findViewById(R.id.up_base_ui_nested_scroll_id_content);

        mAlphaLayout = findViewById(R.id.utg_advisor_alpha_layout);
        mAlphaLayout.setOnClickListener(this);
        mButtonTabLayout = findViewById(R.id.utg_advisor_bottom_layout);
        mButtonTabLayout.setCallback(new UTGAdvisorTabLayout.OnVisibleChangeListener() {
            @Override
            public void onVisibleChange(int visible) {
                // Keeps the expand layout informed when the bottom bar appears or hides.
                mExpandLayout.setBottomVisible(visible == View.VISIBLE);
            }
        });
        mIsDestroy = false;
        requestData();
        registerReceiver("USER_LOGIN_STATE_CHANGE_ACTION", ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String advId = null;
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            advId = uri.getQueryParameter("advId");
            String key = uri.getQueryParameter("tab");
            if (!TextUtils.isEmpty(key)) {
                try {
                    sForeShowTabId = Integer.parseInt(key);
                } catch (NumberFormatException ignored) {

                }
            }
        }
        // An intent without advId leaves the page that is already shown untouched.
        if (TextUtils.isEmpty(advId)) {
            return;
        }
        mTgId = advId;
        clearDataAndStatus();
        requestData();
    }

    private void clearDataAndStatus() {
        // Resets scroll and empties the header and bottom bar before a reload, so data from the
        // previous load is not shown.
        mExpandLayout.scrollToBottom();
        mHeadView.setData(null);
        mButtonTabLayout.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mExpandLayout.setVisibility(View.GONE);
        mButtonTabLayout.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mAlphaLayout.setVisibility(View.GONE);
        // The error view has no header image behind it, so the icons switch to the dark variant.
        updateIconState(true);
    }

    private void showContentView() {
        mExpandLayout.setVisibility(View.VISIBLE);
        mButtonTabLayout.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mAlphaLayout.setVisibility(View.VISIBLE);
        updateIconState(false);
    }

    @Override
    protected void onBroadcastReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
            refreshData();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Reloads only when the network is back and no detail request is already in flight.
            if (NetworkUtil.isNetworkAvailable(context) && !mIsRequesting) {
                refreshData();
            }
        }
    }

    private void refreshData() {
        clearDataAndStatus();
        requestData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        mIsDestroy = true;
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onNestedScroll(int y, int overRange) {
        // Maps scroll position to a 0..1 opacity, e.g. overRange 200, y 150: 1 - 50/200 = 0.75; y
        // 50 gives 0.25; anything below 0 is held at 0.
        float t = Math.max(0, 1 - (overRange - y) * 1.0f / overRange);
        mAlphaLayout.setAlpha(t);
        mHeadView.updateAlpha(t);
        // Switches only when crossing 0.5 and only if the state differs; at exactly 0.5 the icons
        // stay as they are.
        if (t > 0.5f && !mIsDark) {
            updateIconState(true);
        } else if (t < 0.5f && mIsDark){
            updateIconState(false);
        }
    }

    private void updateIconState(boolean dark) {
        mIsDark = dark;
        if (dark) {
            mBackView.setImageResource(R.drawable.up_common_back_arrow);
        } else {
            mBackView.setImageResource(R.drawable.up_common_back_arrow_light);
        }
        mHeadView.updateIconState(dark);
    }

    private void initTabAndViewPager(TabInfo[] tabs) {
        mTabList = tabs;
        // The tab list is saved before the empty check, so forceShowTabIfNecessary sees the latest
        // result even when it is empty.
        if (tabs == null || tabs.length <= 0) {
            return;
        }
        mAdapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i <  tabs.length; i++) {
            String tabTitle = tabs[i].name;
            UTGWebFragment fragment = UTGWebFragment.instance(tabs[i].url);
            // Tabs whose fragment cannot be created are skipped, so pager positions may not line
            // up with mTabList indexes.
            if (fragment != null) {
                mAdapter.addFragment(tabTitle, fragment);
            }
        }
        mViewPager.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one alive, so the web fragments do not
        // reload on every swipe.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);

        // Runs after the adapter is attached, because setCurrentItem needs the pages to exist.
        forceShowTabIfNecessary();
    }

    private void forceShowTabIfNecessary() {
        if (sForeShowTabId == null) {
            return;
        }
        if (mTabList == null || mTabList.length == 0) {
            return;
        }
        int currentItem = 0;
        // Picks the first tab whose subType equals the requested id; with no match, currentItem
        // stays 0 and the first tab is selected.
        for (int i = 0; i < mTabList.length; i++) {
            if (mTabList[i].subType == sForeShowTabId) {
                currentItem = i;
                break;
            }
        }
        mViewPager.setCurrentItem(currentItem);
        // Cleared so the requested tab is applied once and not again on later tab loads.
        sForeShowTabId = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.utg_advisor_back_icon) {
            finish();
        } else if (id == R.id.utg_advisor_alpha_layout) {
            if (mExpandLayout != null) {
                mExpandLayout.scrollToBottom();
            }
        } else if (id == R.id.utg_advisor_error_view) {
            // Clicking the error view retries the whole chain from the detail request.
            requestData();
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Shows the error view at once when offline, without changing mIsRequesting.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showErrorView();
            return;
        }
        mIsRequesting = true;
        SpaceApi.getDetailInfo(this, mTgId, new SpaceApi.SpaceCallback() {
            @Override
            public void onComplete(SpaceResult result) {
                // Cleared before the destroy check, so the flag is reset even when the result is
                // dropped.
                mIsRequesting = false;
                if (mIsDestroy) {
                    return;
                }
                if (!result.isSuccess()) {
                    showErrorView();
                } else{
                    showContentView();
                    requestTabInfo();
                    requestButtonTabAndRight();
                }
                // A failed result clears the header rather than keeping the previous data.
                mHeadView.setData(result.isSuccess() ? result : null);
            }
        });
    }

    private void requestTabInfo() {
        // Request kind 3 feeds the pager tabs; it is only sent after the detail request succeeds.
        SpaceApi.getTabAndRight(this, mTgId, 3, new SpaceApi.SpaceCallback() {
            @Override
            public void onComplete(SpaceResult result) {
                if (mIsDestroy) {
                    return;
                }
                if (result.isSuccess()) {
                    initTabAndViewPager(result.getTabList());
                }
            }
        });
    }

    private void requestButtonTabAndRight() {
        // Request kind 2 feeds the bottom bar; the follow check below runs even if this request
        // fails, as long as the result reports VIP.
        SpaceApi.getTabAndRight(this, mTgId, 2, new SpaceApi.SpaceCallback() {
            @Override
            public void onComplete(SpaceResult result) {
                if (mIsDestroy) {
                    return;
                }
                if (result.isSuccess()) {
                    mButtonTabLayout.setData(result.getTabList());
                }
                if (result.isVip() && checkWXServiceShow()) {
                    requestFollowWeChat();
                }
            }
        });
    }

    private boolean checkWXServiceShow() {
        if (AdvisorPrefs.isWXServiceIgnore(this.context)) {
            return false;
        }
        // Allows the prompt only if its stored time is at or before the start of today, so it
        // shows at most once per day unless ignored.
        long todayStart = DateUtil.getDayStart(new Date());
        //天数不同，显示弹框
        return AdvisorPrefs.getWXServiceShowTime(this.context) <= todayStart;
    }

    private void requestFollowWeChat() {
        UPUserInfo userInfo = UserApi.getUserInfo(this);
        // With no logged-in user or no linked WeChat id there is nothing to check, so no request
        // is sent.
        if (userInfo == null || TextUtils.isEmpty(userInfo.weChatId)) {
            return;
        }
        UserApi.isFollowWeChatPublic(this, userInfo.weChatId, "YOUR_WECHAT_APP_ID", new ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Result<Boolean> result) {
                if (mIsDestroy) {
                    return;
                }
                // The dialog is shown only when the check succeeds and reports that the user does
                // not follow yet; a failed check shows nothing.
                if (result.isSuccess() && !result.getResult()) {
                    UTGWXServiceFragment.safeShow(getSupportFragmentManager());
                }
            }
        });
    }
}
