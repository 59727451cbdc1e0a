/*
 * Builds the home screen: a search entry, the user's avatar with a VIP badge, a refresh button,
 * and a web page from ApiUrls.DEFAULT_BASE_URL hosted in a child fragment. The root view is
 * inflated and wired once, then reused whenever the view is created again. A broadcast receiver is
 * registered on view creation and removed in onDestroy. It redraws the avatar when user info or
 * login state changes. The install flag passed to instance decides whether the ad popup is
 * checked.
 */
package com.velrodor.advisor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrodor.advisor.ApiUrls;
import com.velrodor.advisor.R;
import com.velrodor.advisor.navigation.AdvisorNavigator;
import com.velrodor.advisor.popup.PopupManager;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.widget.UPCircleImageView;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.VipPrivileges;
import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUserInfo;

public class UTGHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys shared by instance and onCreate. Both flags stay false when the fragment has
     * no arguments.
     */
    private static final String KEY_VERSION = "isNewVersion";
    private static final String KEY_INSTALL = "isFirstInstall";
    private boolean mIsFirstInstall = false;
    private boolean mIsNewVersion = false;

    /**
     * The flags go into the arguments Bundle rather than fields, so they are restored when the
     * system recreates the fragment.
     */
    public static UTGHomeFragment instance(boolean isFirstInstall, boolean isNewVersion) {
        UTGHomeFragment fragment = new UTGHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_INSTALL, isFirstInstall);
        args.putBoolean(KEY_VERSION, isNewVersion);
        fragment.setArguments(args);
        return fragment;
    }

    private View mRootView;

    private UPCircleImageView mUserImageView;
    private ImageView mUserVipImage;

    private BroadcastReceiver mReceiver;

    private UPWebViewFragment mWebViewFragment;

    public UTGHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mIsFirstInstall = args.getBoolean(KEY_INSTALL, false);
            mIsNewVersion = args.getBoolean(KEY_VERSION, false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The first call inflates and wires the view. Later calls detach the cached view from its
        // old parent first, because a view that still has a parent cannot be added to another one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.utg_home_fragment, container, false);
            initView(mRootView);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();

            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Runs on every view creation, but registerReceiver does nothing while mReceiver is set,
        // so only one receiver is live until onDestroy.
        registerReceiver(getContext());
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWebViewFragment != null) {
            // Applied on every start, so the embedded page's header stays hidden.
            mWebViewFragment.hideHeader(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsManager.uiEnter("1014");
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreateView. It is done here and not on view
        // destruction because the root view and its receiver live as long as the fragment.
        unRegisterReceiver(getContext());
        super.onDestroy();
    }

    private void initView(View rootView) {
        rootView.findViewById(R.id.utg_home_search_layout).setOnClickListener(this);
        mUserImageView = rootView.findViewById(R.id.utg_home_user_head);
        mUserImageView.setOnClickListener(this);
        mUserVipImage = rootView.findViewById(R.id.utg_home_user_vip_image);
        rootView.findViewById(R.id.utg_home_refresh_icon).setOnClickListener(this);

        // Because the view is built only once, the child web fragment is added only once per
        // fragment instance. commitAllowingStateLoss lets the commit go through even after state
        // has been saved.
        mWebViewFragment = new UPWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.DEFAULT_BASE_URL);
        mWebViewFragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.utg_home_web_container, mWebViewFragment);
        transaction.commitAllowingStateLoss();

        setUserHeadImage();
        checkHomePopup();
    }

    private void checkHomePopup() {
        // The ad popup is skipped on the first run after install. mIsNewVersion is not consulted.
        if (!mIsFirstInstall) {
            PopupManager.showADFragment(getContext(), this, getChildFragmentManager());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.utg_home_search_layout:
            RouteUtils.gotoMarketSearch(getContext());
            break;
        case R.id.utg_home_user_head:
            AdvisorNavigator.startUserCenterActivity(getContext());
            break;
        case R.id.utg_home_refresh_icon:
            if (mWebViewFragment != null) {
                mWebViewFragment.reload();
            }
            break;
        }
    }

    /**
     * Both actions lead to the same avatar redraw. The mReceiver check stops duplicate
     * registrations when the view is recreated.
     */
    private void registerReceiver(Context context) {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    setUserHeadImage();
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("USER_INFO_CHANGE_ACTION");
            intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            context.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * When UserApi returns no info, the default icon is shown, the badge is hidden and the border
     * is removed. When info exists, a non-empty m is loaded as the avatar, with the default icon
     * as placeholder and on error. VIP users then get a border and the VIP badge, and others get
     * no border and the non-VIP badge.
     */
    private void setUserHeadImage() {
        UPUserInfo userInfo = UserApi.getUserInfo(getContext());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.m)) {
            ImageLoader.load(getContext(), userInfo.m)
                    .placeholder(R.drawable.utg_home_mine_icon)
                    .error(R.drawable.utg_home_mine_icon)
                    .into(mUserImageView);
        } else {
            mUserImageView.setImageResource(R.drawable.utg_home_mine_icon);
        }
        if (userInfo == null) {
            mUserVipImage.setVisibility(View.INVISIBLE);
            mUserImageView.setBorderWidth(0);
        } else {
            mUserVipImage.setVisibility(View.VISIBLE);
            if (VipPrivileges.isVip(getContext())) {
                mUserImageView.setBorderWidth(getResources()
                        .getDimensionPixelOffset(R.dimen.utg_circle_image_view_border_width_small));
                mUserVipImage.setImageResource(R.drawable.utg_user_center_vip_icon);
            } else {
                mUserImageView.setBorderWidth(0);
                mUserVipImage.setImageResource(R.drawable.utg_user_center_not_vip_icon);
            }
        }
    }

    /**
     * Clearing the field lets a later registerReceiver register again instead of skipping.
     */
    private void unRegisterReceiver(Context context) {
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
