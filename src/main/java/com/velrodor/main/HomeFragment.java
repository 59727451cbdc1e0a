/*
 * Home screen fragment that shows the user's avatar, wires the avatar, search and message views to
 * routes, and hosts a HomeListFragment as child content inside a pull-to-refresh layout. initView
 * must run before the other callbacks, because it finds the avatar view and creates the child list
 * that they use. loadData(1) loads the avatar, starts an analytics timer that onStopped ends, and
 * registers this fragment as an ActiveStateHelper callback. loadData(2) refreshes configuration
 * and index data, reloads the child list and stops the refresh. Show and visibility changes reload
 * the avatar and pass through to the child list.
 */
package com.velrodor.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.ActiveStateHelper;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.home.HomeListFragment;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

/**
 * 主页。
 */
public class HomeFragment extends BaseRefreshFragment implements View.OnClickListener, ActiveStateHelper.Callback {

    private ImageView avatarView;
    private HomeListFragment contentFragment;

    /**
     * Chooses among three cases. Without login info, the default avatar is set directly. When
     * logged in but the user info is missing or its avatar URL is empty, the default is also set
     * directly. Otherwise the URL is loaded with the same default drawable as both placeholder and
     * error image, so the view is never blank while loading or after a failed load.
     */
    private void loadAvatar(Context context) {
        if (UserManager.getLoginInfo(context) == null) {
            avatarView.setImageResource(R.drawable.home_default_avatar);
        } else {
            UserInfo2 userInfo = UserManager.getUserInfo(context);
            if (userInfo == null || TextUtils.isEmpty(userInfo.avatarUrl)) {
                avatarView.setImageResource(R.drawable.home_default_avatar);
            } else {
                ImageRequest.load(context, userInfo.avatarUrl)
                        .placeholder(R.drawable.home_default_avatar)
                        .error(R.drawable.home_default_avatar)
                        .into(avatarView);
            }
        }
    }

    @Override
    public void loadData(int index) {
        Context context = getContext();
        if (index == 1) {
            loadAvatar(context);
            // The timer key matches the one ended in onStopped, so the pair measures the time from
            // this load to the stop.
            TeachAnalytics.startTimer("sytime001");
            TeachAnalytics.trackLabel("sy");

            ActiveStateHelper.register(context, this);
        } else if (index == 2) {
            ConfigManager.refreshConfig(context, true);
            IndexConfigManager.refreshIndex(context, true);
            contentFragment.loadData(2);

            stopRefresh();
        }
    }

    @Override
    public void onStopped() {
        TeachAnalytics.endTimer("sytime001");
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void initView(View v) {
        Context context = getContext();
        avatarView = v.findViewById(R.id.home_user_avatar);
        avatarView.setOnClickListener(this);

        View searchView = v.findViewById(R.id.home_search_view);
        searchView.setOnClickListener(this);

        View messageView = v.findViewById(R.id.home_message_view);
        messageView.setOnClickListener(this);

        UPPullToRefreshBase refreshLayout = v.findViewById(R.id.home_refresh_layout);
        setRefreshLayout(refreshLayout);

        // A new child list is created on every initView call and stored in contentFragment; until
        // then the field is null, which onShow checks for.
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        contentFragment = new HomeListFragment();
        trans.replace(R.id.home_content_view, contentFragment);
        trans.commit();
    }

    @Override
    public void onShow() {
        if (isInForeground()) {
            loadAvatar(getContext());
        }
        if (contentFragment != null) {
            contentFragment.onShow();
        }
    }

    @Override
    public void onHide() {
        if (isInForeground()) {
            contentFragment.onHide();
        }
    }

    @Override
    public boolean isActive() {
        return isInForeground();
    }

    @Override
    public void onVisibleChanged(boolean userInfoChanged) {
        if (isInForeground()) {
            loadAvatar(getContext());
            contentFragment.onVisibleChanged(userInfoChanged);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == R.id.home_user_avatar) {
            AppRouter.openUserBind(context);
        } else if (id == R.id.home_search_view) {
            AppRouter.openMarketSearch(context);
        } else if (id == R.id.home_message_view) {
            AppRouter.openMessageMain(context);
        }
    }
}
