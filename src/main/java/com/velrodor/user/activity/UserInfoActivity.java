/*
 * Shows the signed-in account's profile and lets the user change the head photo, nickname,
 * password and phone, link or unlink the QQ and Weixin accounts, see the public-account follow
 * state and log out. Screen text and the three bind flags come from the cached UPUserInfo through
 * updateUserInfo, which runs once in initView and again whenever the USER_INFO_CHANGE_ACTION
 * broadcast arrives. Clicks are routed by view id in onClick. Linking and unlinking both pass
 * through OpenApi.login authorisation before UserApi.bindOpen or unbindOpen is called. The follow
 * state is queried from the server on every resume and on each broadcast.
 */
package com.velrodor.user.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.image.ImagePicker;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.user.R;
import com.velrodor.user.util.UserErrorMessages;
import com.velrodor.user.util.UserInfoConverter;

import java.io.File;

/**
 * 个人中心页
 *
 */
public class UserInfoActivity extends UserBaseActivity implements View.OnClickListener {
    /**
     * Shared by the camera and gallery pickers, so onActivityResult handles both sources in one
     * branch.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1001;

    private TextView mNicknameView;
    private ImageView mHeadPhotoView;
    private TextView mUsernameView;
    private TextView mPhoneNumberView;
    private TextView mWeixinView;
    private TextView mQQView;
    private TextView mWechatPublicView;

    /**
     * Set only by updateUserInfo, which refreshes them from the latest user info.
     */
    private boolean mHasAlreadyBindPhone;
    /**
     * Like mHasAlreadyBindPhone, these stay false until cached info is loaded. onClick and
     * thirdBind use them to choose between binding, unbinding and the phone prompts.
     */
    private boolean mHasAlreadyBindWeixin;
    private boolean mHasAlreadyBindQQ;

    /**
     * Created once in registerBroadcastReceiver. onDestroy unregisters it and clears the field.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.up_user_info_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(R.string.up_user_info_title);

        findViewById(R.id.up_user_info_logout_btn).setOnClickListener(this);
        findViewById(R.id.up_user_info_head_layout).setOnClickListener(this);
        findViewById(R.id.up_user_info_modify_password_layout).setOnClickListener(this);
        findViewById(R.id.up_user_info_nick_layout).setOnClickListener(this);
        findViewById(R.id.up_user_info_mobile_layout).setOnClickListener(this);
        findViewById(R.id.up_user_info_weixin_layout).setOnClickListener(this);
        findViewById(R.id.up_user_info_qq_layout).setOnClickListener(this);
        findViewById(R.id.up_user_info_wechat_public_layout).setOnClickListener(this);

        mNicknameView = findViewById(R.id.up_user_info_explain_tv);
        mHeadPhotoView = findViewById(R.id.up_user_info_head);
        mUsernameView = findViewById(R.id.up_user_info_username_tv);
        mPhoneNumberView = findViewById(R.id.up_user_info_mobile_tv);
        mWeixinView = findViewById(R.id.up_user_info_weixin_tv);
        mQQView = findViewById(R.id.up_user_info_qq_tv);
        mWechatPublicView = findViewById(R.id.up_user_info_wechat_public_tv);

        // Stays registered until onDestroy, so profile changes refresh the screen even while it is
        // paused.
        registerBroadcastReceiver();

        // With no cached info the views keep their layout text and all three bind flags stay
        // false.
        UPUserInfo info = UserApi.getUserInfo(this);
        if (info != null) {
            updateUserInfo(info);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume, so returning from another screen or page shows the server's
        // current follow state.
        checkFollowWeChatState();
    }

    @Override
    public void onLogout() {
        // A logout reported through the base class closes this profile screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * 注册所用广播接受的地方
     */
    public void registerBroadcastReceiver() {
        // An existing receiver object is reused, but the filter below is built and registered on
        // each call.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    final String action = intent.getAction();
                    // Reloads the cached info and re-queries the follow state. Other actions are
                    // ignored.
                    if ("USER_INFO_CHANGE_ACTION".equals(action)) {
                        UPUserInfo info = UserApi.getUserInfo(UserInfoActivity.this);
                        if (info != null) {
                            updateUserInfo(info);
                        }
                        checkFollowWeChatState();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_INFO_CHANGE_ACTION");
        registerReceiver(mBroadcastReceiver, filter);
    }

    private void checkFollowWeChatState() {
        UPUserInfo info = UserApi.getUserInfo(this);
        // No cached user or an empty uid shows the not-followed text without a network call.
        if (info == null || TextUtils.isEmpty(info.uid)) {
            updateFollowWeChatState(false);
        } else {
            UserApi.isFollowWeChatPublic(this, info.uid, "YOUR_WECHAT_APP_ID", new ResponseCallback<Boolean>() {
                @Override
                public void onResponse(Result<Boolean> result) {
                    // A failed request counts as not followed.
                    boolean isFollow = false;
                    if (result.isSuccess()) {
                        isFollow = result.getResult();
                    }
                    updateFollowWeChatState(isFollow);
                }
            });
        }
    }

    private void updateFollowWeChatState(boolean isFollow) {
        if (isFollow) {
            mWechatPublicView.setText(R.string.up_user_info_wechat_public_bind);
        } else {
            mWechatPublicView.setText(R.string.up_user_info_wechat_public_unbind);
        }
    }

    private void updateUserInfo(UPUserInfo info) {
        if (info == null) {
            return;
        }
        mNicknameView.setText(info.nickname);
        mUsernameView.setText(info.uid);
        // An empty avatar leaves the image view as it is. A failing load falls back to the default
        // head drawable.
        if (!TextUtils.isEmpty(info.avatar)) {
            ImageLoader.load(this, info.avatar)
                    .placeholder(R.drawable.up_user_default_head)
                    .error(R.drawable.up_user_default_head)
                    .into(mHeadPhotoView);
        }

        // The phone text and flag are set together. For example, an empty phone gives flag false
        // and the unbind label.
        if (!TextUtils.isEmpty(info.phone)) {
            mHasAlreadyBindPhone = true;
            mPhoneNumberView.setText(info.phone);
        } else {
            mHasAlreadyBindPhone = false;
            mPhoneNumberView.setText(R.string.up_user_info_unbind);
        }
        // A non-null third-party info object counts as linked. The flag then picks the bound or
        // unbound label below.
        mHasAlreadyBindWeixin = info.getWeixinInfo() != null;
        mHasAlreadyBindQQ = info.getQQInfo() != null;

        mWeixinView.setText(mHasAlreadyBindWeixin ? R.string.up_user_info_bind : R.string.up_user_info_unbind);
        mQQView.setText(mHasAlreadyBindQQ ? R.string.up_user_info_bind : R.string.up_user_info_unbind);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.up_user_info_logout_btn) {
            logout();
        } else if (vid == R.id.up_user_info_head_layout) {
            showChangePhotoDialog();
        } else if (vid == R.id.up_user_info_modify_password_layout) {
            startActivity(new Intent(this, UserChangePasswordActivity.class));
        } else if (vid == R.id.up_user_info_nick_layout) {
            Intent intent = new Intent(this, UserChangeNicknameActivity.class);
            // Passes the nickname currently shown, which is the value last set by updateUserInfo.
            intent.putExtra("key_nickname", mNicknameView.getText());
            startActivity(intent);
        } else if (vid == R.id.up_user_info_mobile_layout) {
            // Only a phone-only account (phone bound, neither Weixin nor QQ linked) sees the
            // confirmation dialog first, and its confirm button still calls bindPhone. For
            // example, with phone and Weixin both bound, the dialog is skipped and bindPhone runs
            // directly. With no phone, bindPhone runs with key_has_bind_phone false.
            if (mHasAlreadyBindPhone && !(mHasAlreadyBindWeixin || mHasAlreadyBindQQ)) {
                showUnbindPhoneDialog();
            } else {
                bindPhone();
            }
        } else if (vid == R.id.up_user_info_weixin_layout) {
            // 1: 微信
            thirdBind(1, mHasAlreadyBindWeixin);
        } else if (vid == R.id.up_user_info_qq_layout) {
            // 0: QQ
            thirdBind(0, mHasAlreadyBindQQ);
        } else if (vid == R.id.up_user_info_wechat_public_layout) {
            UrlNavigator.navigate(this, Uri.parse(ServerUrls.wxPushUrl));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker sources report here under REQUEST_CODE_PICK_IMAGE.
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                showProgress();
                // The picked file is uploaded by its absolute path. Progress stays up until the
                // upload callback.
                File outputFile = ImagePicker.getOutputFile(data);
                UserApi.modifyHeadPhoto(this, outputFile.getAbsolutePath(), new ResponseCallback<String>() {
                    @Override
                    public void onResponse(Result<String> result) {
                        // Responses that arrive after the activity is destroyed return before
                        // touching any view.
                        if (isDestroy) {
                            return;
                        }
                        hideProgress();
                        // Success only shows a toast. The head view changes only when
                        // updateUserInfo runs with new info.
                        if (result.isSuccess()) {
                            showToast(R.string.up_user_info_update_photo_success);
                        } else {
                            // The error code is mapped to a message, with the change-photo text
                            // passed as the default.
                            showAlert(UserErrorMessages.getErrMsgForCommon(UserInfoActivity.this, result.getErrorCode(), getString(R.string.up_user_err_msg_change_photo_default)));
                        }
                    }
                });
            } else {
                // Error codes 1 and 2 each get their own alert. Any other value shows nothing.
                int error = ImagePicker.getError(data);
                if (error == 1) {
                    showAlert(R.string.up_user_choose_picture_pick_failed);
                } else if (error == 2) {
                    showAlert(R.string.up_user_choose_picture_no_permission);
                }
            }
        }
    }

    private void showChangePhotoDialog() {
        final Dialog dialog = showAlertDialog(R.layout.up_user_choose_picture_dialog);
        dialog.findViewById(R.id.up_user_choose_picture_dialog_camera).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses crop arguments 1, 1 and size arguments 150, 150, the same as the gallery
                // path. The dialog closes once the picker starts.
                ImagePicker.fromCamera().withCrop(1, 1).withSize(150, 150).start(UserInfoActivity.this, REQUEST_CODE_PICK_IMAGE);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.up_user_choose_picture_dialog_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.fromGallery().withCrop(1, 1).withSize(150, 150).start(UserInfoActivity.this, REQUEST_CODE_PICK_IMAGE);
                dialog.dismiss();
            }
        });
    }

    private void logout() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(getString(R.string.up_user_confirm_logout_tip));
        dialog.setNegativeButton(getString(R.string.up_user_cancel_text), null);
        dialog.setPositiveButton(getString(R.string.up_user_confirm_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is not inspected. Any reply dismisses the dialog, shows the logout
                // toast and finishes the screen.
                UserApi.logout(UserInfoActivity.this, new ResponseCallback() {
                    @Override
                    public void onResponse(Result result) {
                        if (isDestroy) {
                            return;
                        }
                        dialog.dismiss();
                        showToast(R.string.up_user_info_logout_success);
                        finish();
                    }
                });
            }
        });
        dialog.show();
    }

    private void bindPhone() {
        Intent intent = new Intent(this, UserChangeBindPhoneActivity.class);
        // Passes the current phone flag, so the next screen knows whether a phone is already
        // bound.
        intent.putExtra("key_has_bind_phone", mHasAlreadyBindPhone);
        startActivity(intent);
    }

    /**
     * Decides from the cached flag. If the account is unlinked, it authorises and links. If linked
     * and a phone is bound, it confirms and then authorises to unlink. If linked without a phone,
     * it asks the user to bind a phone first. The type uses the platform codes from onClick: 0 or
     * 1.
     */
    private void thirdBind(int type, boolean isBind) {
        if (isBind) {
            if (mHasAlreadyBindPhone) {
                showUnbindDialog(type);
            } else {
                showBindPhoneDialog();
            }
        } else {
            thirdBindAuth(type, false);
        }
    }

    private void thirdBindAuth(final int type, final boolean isUnBind) {
        // Progress shown here is hidden by onError or onCancel. After successful authorisation,
        // the bind or unbind response hides it.
        showProgress();
        // 开放平台授权
        OpenApi.login(this, type, new OpenApi.AuthListener() {
            @Override
            public void onComplete(int platform, UPOpenUserInfo openUserInfo) {
                if (isUnBind) {
                    thirdUnbind(openUserInfo);
                } else {
                    thirdBind(openUserInfo);
                }
            }

            @Override
            public void onError(int platform) {
                hideProgress();
                // A platform 1 error while OpenApi.isPlatformAvailable reports it unavailable gets
                // a dedicated message. Every other error uses the generic authorisation failure.
                if (platform == 1 && !OpenApi.isPlatformAvailable(UserInfoActivity.this, platform)) {
                    showAlert(R.string.up_user_third_login_weixin_failed);
                } else {
                    showAlert(R.string.up_user_third_auth_failed);
                }
            }

            @Override
            public void onCancel(int platform) {
                hideProgress();
            }
        });
    }

    private void thirdBind(final UPOpenUserInfo openUserInfo) {
        UPUserInfo info = UserApi.getUserInfo(this);
        // Without cached info, the username sent is an empty string.
        String username = info == null ? "" : info.uid;
        // Profile data from the authorised account is converted and sent with the link request.
        UPUserInfo newUserInfo = UserInfoConverter.getUserInfo(openUserInfo);
        UserApi.bindOpen(this, openUserInfo.platform, username, openUserInfo.accessToken, openUserInfo.openId, newUserInfo, new ResponseCallback<UPUser>() {
            @Override
            public void onResponse(Result<UPUser> result) {
                if (result.isSuccess()) {
                    hideProgress();
                    showToast(R.string.up_user_info_bind_success);
                } else {
                    hideProgress();
                    // The failure message is chosen from the error code and the platform returned
                    // by authorisation.
                    showAlert(UserErrorMessages.getErrMsgForBind(UserInfoActivity.this, result.getErrorCode(), R.string.up_user_info_bind_failed, openUserInfo.platform));
                }
            }
        });
    }

    private void thirdUnbind(final UPOpenUserInfo openUserInfo) {
        UPUserInfo info = UserApi.getUserInfo(this);
        String username = info == null ? "" : info.uid;
        UserApi.unbindOpen(this, openUserInfo.platform, username, openUserInfo.accessToken, openUserInfo.openId, new ResponseCallback<UPUser>() {
            @Override
            public void onResponse(Result<UPUser> result) {
                if (result.isSuccess()) {
                    hideProgress();
                    showToast(R.string.up_user_info_unbind_success);
                } else {
                    hideProgress();
                    showAlert(UserErrorMessages.getErrMsgForBind(UserInfoActivity.this, result.getErrorCode(), R.string.up_user_info_unbind_failed, openUserInfo.platform));
                }
            }
        });
    }

    /**
     * Confirming opens the phone screen through bindPhone. Cancelling only closes the dialog.
     */
    private void showUnbindPhoneDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(getString(R.string.up_user_info_unbind_phone_dialog_message));
        dialog.setNegativeButton(getString(R.string.up_user_cancel_text), null);
        dialog.setPositiveButton(getString(R.string.up_user_confirm_text), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        dialog.show();
    }

    /**
     * Shown when unlinking is attempted without a bound phone. Confirming leads to bindPhone.
     */
    private void showBindPhoneDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(getString(R.string.up_user_info_bind_phone_dialog_message));
        dialog.setNegativeButton(getString(R.string.up_user_cancel_text), null);
        dialog.setPositiveButton(getString(R.string.up_user_confirm_text), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        dialog.show();
    }

    /**
     * Confirming runs authorisation again with isUnBind true, so the unlink request carries a
     * fresh accessToken and openId.
     */
    private void showUnbindDialog(final int type) {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(getString(R.string.up_user_info_unbind_dialog_title));
        dialog.setMessage(getString(R.string.up_user_info_unbind_dialog_message));
        dialog.setNegativeButton(getString(R.string.up_user_cancel_text), null);
        dialog.setPositiveButton(getString(R.string.up_user_confirm_text), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                thirdBindAuth(type, true);
            }
        });
        dialog.show();
    }
}
