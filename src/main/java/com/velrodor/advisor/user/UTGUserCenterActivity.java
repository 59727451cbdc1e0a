/*
 * Shows the personal-center screen: a header with login state, avatar, VIP visuals and shortcuts
 * sits above a menu list built from a string array, all inside one RecyclerView. initUserInfo
 * redraws the header from the current UserApi user. It runs at creation and whenever a user-info
 * or login-state broadcast arrives. A RiskEvaluateTask fetches the risk evaluation and pushes its
 * text into the adapter; it is triggered on resume, by those broadcasts and when connectivity
 * returns. Header clicks, menu clicks and share-channel clicks each route through a switch, and
 * many targets send a signed-out user to the login screen instead.
 */
package com.velrodor.advisor.user;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.advisor.ApiUrls;
import com.velrodor.advisor.activity.UTGBaseActivity;
import com.velrodor.advisor.user.adapter.UTGUserMineAdapter;
import com.velrodor.advisor.user.menu.MineMenuItem;
import com.velrodor.base.crypto.HmacUtils;
import com.velrodor.base.crypto.StrEncryptor;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.base.ui.widget.UPCircleImageView;
import com.velrodor.common.AppConfig;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.share.SharePopup;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.VipPrivileges;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.StatusResult;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.user.activity.UserInfoActivity;
import com.velrodor.user.activity.UserRegisterActivity;
import com.velrodor.user.entity.RetryableAction;
import com.velrodor.user.util.UserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class UTGUserCenterActivity extends UTGBaseActivity
        implements View.OnClickListener,
        UTGUserMineAdapter.OnItemClickListener,
        SharePopup.OnItemClickListener {

    private RecyclerView mRecyclerView;

    private ImageView mVipBanner;
    private ImageView mVipImage;
    private UPCircleImageView mAvatarView;
    private ViewGroup mLogoutLayout;
    private ViewGroup mLoginLayout;
    private TextView mUserNameView;
    private ImageView mVipIcon;

    /**
     * Owns both the header view and the menu rows; initUserInfo and the risk task both write into
     * it, so it must exist before either runs.
     */
    private UTGUserMineAdapter mAdapter;
    private SharePopup mShareDialog;
    /**
     * Built with type 1, the only type doAction handles; one instance serves every trigger, so its
     * RetryableAction state is shared across them.
     */
    private RiskEvaluateTask mEvaluateTask = new RiskEvaluateTask(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utg_user_center_activity);
        findViewById(R.id.utg_user_center_back).setOnClickListener(this);

        // The header is inflated without a parent, so RecyclerView layout params are set by hand
        // to make it span the full width and wrap its height.
        View headerView = View.inflate(this, R.layout.utg_user_center_head_view, null);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mAvatarView = (UPCircleImageView) headerView.findViewById(R.id.utg_user_center_head);
        mAvatarView.setOnClickListener(this);
        mVipImage = (ImageView) headerView.findViewById(R.id.utg_user_vip_image);
        mVipBanner = (ImageView) headerView.findViewById(R.id.utg_user_vip_banner);
        mVipBanner.setOnClickListener(this);

        mLogoutLayout = (ViewGroup) headerView.findViewById(R.id.utg_user_center_login_no);
        headerView.findViewById(R.id.utg_user_center_login).setOnClickListener(this);
        headerView.findViewById(R.id.utg_user_center_register).setOnClickListener(this);
        mLoginLayout = (ViewGroup) headerView.findViewById(R.id.utg_user_center_login_yes);
        mLoginLayout.setOnClickListener(this);
        mUserNameView = (TextView) headerView.findViewById(R.id.utg_user_center_name);
        mVipIcon = (ImageView) headerView.findViewById(R.id.utg_user_center_vip_icon);

        headerView.findViewById(R.id.utg_user_center_interest).setOnClickListener(this);
        headerView.findViewById(R.id.utg_user_center_question).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.utg_user_center_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, adapter updates such as the evaluation text redraw rows in place
        // without change animations.
        mRecyclerView.setItemAnimator(null);
        mAdapter = getAdapter(headerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);

        initUserInfo();
        // Listens for the two app actions by name plus system connectivity changes;
        // unregisterReceiver in onDestroy releases the registration.
        registerReceiver("USER_INFO_CHANGE_ACTION", "USER_LOGIN_STATE_CHANGE_ACTION", ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Builds one MineMenuItem per entry of the string array, keeping the array order; the ids used
     * in onItemClick come from MineMenuItem, not from this loop.
     */
    private UTGUserMineAdapter getAdapter(View headerView) {
        String[] menuArray = getResources().getStringArray(R.array.utg_user_center_list);
        List<MineMenuItem> menuItems = new ArrayList<>(menuArray.length);
        for (String name : menuArray) {
            menuItems.add(new MineMenuItem(this, name));
        }
        return new UTGUserMineAdapter(this, menuItems, mRecyclerView, headerView);
    }

    @Override
    protected void onBroadcastReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        // A profile change always re-runs the evaluation, while a login-state change re-runs it
        // only when a user is now present; a logout just redraws the header.
        if ("USER_INFO_CHANGE_ACTION".equals(action)) {
            initUserInfo();
            mEvaluateTask.run();
        } else if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
            initUserInfo();

            UPUser user = UserApi.getUser(context);
            if (user != null) {
                mEvaluateTask.run();
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Only a change that leaves the network available reaches the task; losing
            // connectivity is ignored.
            if (NetworkUtil.isNetworkAvailable(this)) {
                mEvaluateTask.onNetworkAvailable();
            }
        }
    }

    /**
     * Each branch sets the avatar, border, banner and VIP icon again, so leaving one out would
     * keep the look left by the previous state.
     */
    private void initUserInfo() {
        UPUser user = UserApi.getUser(this);
        if (user == null) {
            mLogoutLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
            mAvatarView.setImageResource(R.drawable.utg_user_center_default_head);
            mAvatarView.setBorderWidth(0);
            mVipBanner.setImageResource(R.drawable.utg_user_vip_banner_ad_image);
            mVipImage.setVisibility(View.GONE);
            mVipIcon.setVisibility(View.GONE);

            mAdapter.updateLoginStatus(false);
        } else {
            mLogoutLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
            mVipIcon.setVisibility(View.VISIBLE);

            UPUserInfo userInfo = UserApi.getUserInfo(this);
            // Falls back to the uid when there is no profile or its nickname is empty; for example
            // a profile with nickName "" shows the uid.
            String nickname = userInfo == null || TextUtils.isEmpty(userInfo.nickName) ? user.uid : userInfo.nickName;
            mUserNameView.setText(nickname);

            if (userInfo == null || TextUtils.isEmpty(userInfo.avatar)) {
                mAvatarView.setImageResource(R.drawable.utg_user_center_default_head);
            } else {
                ImageLoader.load(this, userInfo.avatar)
                        .placeholder(R.drawable.up_user_mine_default_head)
                        .error(R.drawable.up_user_mine_default_head)
                        .into(mAvatarView);
            }
            // VIP status adds a border sized from a dimension resource and swaps the banner and
            // icons; non-VIP resets the border to 0, as the logged-out branch does.
            if (VipPrivileges.isVip(context)) {
                mAvatarView.setBorderWidth(getResources().getDimensionPixelOffset(R.dimen.utg_circle_image_view_border_width));
                mVipBanner.setImageResource(R.drawable.utg_user_vip_banner_image);
                mVipImage.setVisibility(View.VISIBLE);
                mVipIcon.setImageResource(R.drawable.utg_user_center_vip_icon);
            } else {
                mAvatarView.setBorderWidth(0);
                mVipBanner.setImageResource(R.drawable.utg_user_vip_banner_ad_image);
                mVipImage.setVisibility(View.GONE);
                mVipIcon.setImageResource(R.drawable.utg_user_center_not_vip_icon);
            }
            mAdapter.updateLoginStatus(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the evaluation each time the screen returns to the foreground, in addition to
        // the broadcast triggers.
        mEvaluateTask.run();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * Each protected target reads UserApi.getUser at click time rather than caching it, so the
     * current login state decides where the click goes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.utg_user_center_back: {
                finish();
                break;
            }
            case R.id.utg_user_center_head:
            // Avatar and the logged-in row share one handler: login screen if signed out, else the
            // profile screen.
            case R.id.utg_user_center_login_yes: {
                UPUser user = UserApi.getUser(this);
                if (user == null) {
                    RouteUtils.gotoUserLoginActivity(this);
                } else {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                break;
            }
            case R.id.utg_user_center_interest: {
                UPUser user = UserApi.getUser(this);
                if (user == null) {
                    RouteUtils.gotoUserLoginActivity(this);
                } else {
                    UrlNavigator.navigate(this, ApiUrls.TG_MINE_LIST_URL);
                }
                break;
            }
            case R.id.utg_user_center_login: {
                RouteUtils.gotoUserLoginActivity(this);
                break;
            }
            case R.id.utg_user_center_question: {
                UPUser user = UserApi.getUser(this);
                if (user == null) {
                    RouteUtils.gotoUserLoginActivity(this);
                } else {
                    UrlNavigator.navigate(this, ApiUrls.CONSULT_MY_QUESTION_URL);
                }
                break;
            }
            case R.id.utg_user_center_register: {
                startActivity(new Intent(this, UserRegisterActivity.class));
                break;
            }
            // The banner checks UserApi.isUserLogin instead of getUser, unlike the other cases.
            case R.id.utg_user_vip_banner: {
                if (UserApi.isUserLogin(this)) {
                    UrlNavigator.navigate(this, ServerUrls.getVipURL(this));
                } else {
                    RouteUtils.gotoUserLoginActivity(this);
                }
                break;
            }
        }
    }

    /**
     * Dispatches on the numeric id of the MineMenuItem. Id 1 checks login here, id 2 does nothing
     * without a user because buildContractURL then returns null, and id 5 leaves the check to the
     * share callback. An unlisted id does nothing.
     */
    @Override
    public void onItemClick(MineMenuItem item) {
        switch (item.id) {
            case 8: {
                RouteUtils.gotoSettingsActivity(this);
                break;
            }
            case 1: {
                UPUser user = UserApi.getUser(this);
                if (user == null) {
                    RouteUtils.gotoUserLoginActivity(this);
                } else {
                    RouteUtils.gotoUserOrderActivity(context, 0, 0);
                }
                break;
            }
            case 2: {
                String contractUrl = buildContractURL(this);
                if (!TextUtils.isEmpty(contractUrl)) {
                    UrlNavigator.navigate(this, contractUrl);
                }
                break;
            }
            case 3: {
                UrlNavigator.navigate(this, ServerUrls.riskEvalUrl);
                break;
            }
            case 4: {
                // Dials the number held in the item's explain text.
                call(item.explain);
                break;
            }
            case 5: {
                SharePopup dialog = getShareDialog();
                dialog.show(this, this);
                break;
            }
            case 6: {
                UrlNavigator.navigate(this, "https://cdn.vendor.example/acm/201902/payhelp/index.html");
                break;
            }
            case 7: {
                UrlNavigator.navigate(this, "https://cdn.vendor.example/acm/201903/utgwork/index.html");
                break;
            }
        }
    }

    /**
     * Creates the SharePopup on first use and reuses it for later shares.
     */
    private SharePopup getShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new SharePopup(this);
        }
        return mShareDialog;
    }

    /**
     * Called when a channel is picked in the share popup; a signed-out user is sent to login
     * before anything is shared.
     */
    @Override
    public void onItemClick(SharePopup dialog, int channel) {
        UPUser user = UserApi.getUser(this);
        if (user == null) {
            RouteUtils.gotoUserLoginActivity(this);
            return;
        }
        // The share parameter is built with type 1 and a fixed title, summary, link and default
        // icon, the same for every channel.
        UPShareParam shareParam = new UPShareParam(1);
        shareParam.title = getString(R.string.utg_app_share_title);
        shareParam.summary = getString(R.string.utg_app_share_summary);
        shareParam.url = "https://cdn.vendor.example/acm/ytgshare/index.html";
        shareParam.icon = CommonUtils.getDefaultShareIcon(this);
        OpenApi.share(this, channel, shareParam, new OpenApi.ShareListener() {
            @Override
            public void onError(int channel) {
                // On a share error a toast appears only when the target platform is unavailable;
                // channels 1 and 2 share one message, channel 0 gets another, and any other
                // channel shows nothing.
                boolean isPlatformAvailable = OpenApi.isPlatformAvailable(UTGUserCenterActivity.this, channel);
                if (!isPlatformAvailable) {
                    if (channel == 1 || channel == 2) {
                        ToastUtil.makeText(UTGUserCenterActivity.this, R.string.up_common_webview_toast_wx_uninstall, Toast.LENGTH_SHORT).show();
                    } else if (channel == 0) {
                        ToastUtil.makeText(UTGUserCenterActivity.this, R.string.up_common_webview_toast_qq_uninstall, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancel(int arg0) {
            }

            @Override
            public void onComplete(int arg0) {
            }
        });
        dialog.dismiss();
    }

    /**
     * Returns null when no user is signed in, which onItemClick treats as no navigation. Otherwise
     * the uid goes through StrEncryptor under the token key, and that output is signed with
     * HMAC-MD5 using the same key bytes. Both values are appended to the contract URL with the
     * client id and app type as query parameters.
     */
    private String buildContractURL(Context context) {
        UPUser user = UserApi.getUser(context);
        if (user == null) {
            return null;
        }
        String tokenKey = "CONTRACT_TOKEN_KEY";
        StrEncryptor encryptor = new StrEncryptor(tokenKey);
        String content = encryptor.encryptStr(user.uid);
        String sign = HmacUtils.hmacMd5Encoder(tokenKey.getBytes(), content.getBytes());
        // Removes every carriage return and line feed from the signature before it goes into the
        // URL.
        sign = sign.replaceAll("\r|\n", "");
        try {
            // URL-encodes both values so characters with meaning in a query string, such as '&' or
            // '=', cannot split the parameters.
            sign = URLEncoder.encode(sign, "UTF-8");
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        return ServerUrls.contractUrl + "?content=" + content + "&sign=" + sign + "&clientId=CLIENT_ID&apptype=" + AppConfig.getAppType(this);
    }

    /**
     * Opens the dialer with the number prefilled rather than placing the call; if starting the
     * activity throws, a failure toast is shown instead.
     */
    private void call(CharSequence phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.makeText(this, R.string.up_user_call_customer_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each response ends with onCompleted, passing whether the request succeeded, for the
     * RetryableAction base class to act on.
     */
    private class RiskEvaluateTask extends RetryableAction {

        RiskEvaluateTask(int type) {
            super(type);
        }

        @Override
        public void doAction(int type) {
            final Context context = UTGUserCenterActivity.this;
            if (type == 1) { // 风险测评
                UserApi.getRiskEvaluating(context, new ResponseCallback<StatusResult>() {
                    @Override
                    public void onResponse(Result<StatusResult> result) {
                        if (result.isSuccess()) {
                            StatusResult statusResult = result.getResult();
                            // A null result body counts as code 0; if UserUtils maps the code to
                            // an empty string, the adapter shows the not-evaluated label instead.
                            String riskLevel = UserUtils.getRiskLevel(context, statusResult != null ? statusResult.code : 0);
                            if (TextUtils.isEmpty(riskLevel)) {
                                mAdapter.setEvaluate(getString(R.string.utg_user_center_not_evaluating));
                            } else {
                                mAdapter.setEvaluate(riskLevel);
                            }
                            onCompleted(true);
                        } else {
                            onCompleted(false);
                        }
                    }
                });
            }
        }
    }
}
