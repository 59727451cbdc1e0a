/*
 * Runs third-party login for one attached activity. startThirdPartyLogin shows a loading dialog
 * and asks ShareCallbacks to authorize on a platform. On success it hands the returned open info
 * to UserManager.thirdPartyLogin, and every outcome is reported through LoginCallback. attach must
 * come before any flow, because dialogs and SDK calls take hostActivity. After detach clears it,
 * each pending callback returns early without touching the UI or the callback. onActivityResult
 * separately retries a login from open info that another screen returns.
 */
package com.velrodor.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.ad.AdConfig;
import com.velrodor.common.config2.ConfigStore;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.login.util.OpenInfoHelper;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.user.activity.UserThirdBindPhoneActivity;

/**
 * 用户登陆逻辑管理类，用于统一处理登陆逻辑
 */
public class LoginManager {
    /**
     * Context for dialogs and SDK calls. It is null before attach and after detach, and every
     * asynchronous result checks it before doing anything.
     */
    private Activity hostActivity;
    /**
     * Created lazily and reused by showMessage. Dropped on detach so a later host gets its own
     * dialog.
     */
    private MessageDialog messageDialog;
    /**
     * Set to null by dismissProgress, so the next showProgress builds a fresh dialog for whichever
     * activity is attached at that moment.
     */
    private LoadingDialog progressDialog;

    private LoginCallback callback;

    public LoginManager(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Must run before any method that shows a dialog or starts a login, since those pass
     * hostActivity straight into constructors and SDK calls.
     */
    public void attach(Activity host) {
        this.hostActivity = host;
    }

    /**
     * Dialogs are closed while the activity is still known. Clearing the host then makes late
     * authorization or login results return silently, with no dialog and no LoginCallback call.
     */
    public void detach() {
        dismissMessageDialog();
        dismissProgress();
        this.hostActivity = null;
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(hostActivity);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Dropping the reference, not just hiding it, ties each new dialog to the currently
            // attached activity.
            progressDialog = null;
        }
    }

    private void dismissMessageDialog() {
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }
    }

    private void showMessage(String message) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(hostActivity);
            // The button is set only when the dialog is built. Later calls just replace the
            // message.
            messageDialog.setPositiveButton(hostActivity.getString(android.R.string.ok), null);
        }
        // A dialog that is already visible is closed and shown again with the new text, so only
        // the latest message stays on screen.
        if (messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog.setMessage(message);
        messageDialog.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. Any other request code, and result codes other than OK
        // and CANCELED, are ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (callback != null) {
                    callback.onLoginSucceeded(null);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled result can still carry open info under "key_open_info". If it does,
                // the server login is retried with the phone-binding check off. This path does not
                // call showProgress.
                UPOpenUserInfo openInfo = null;
                if (data != null) {
                    openInfo = data.getParcelableExtra("key_open_info");
                }
                if (openInfo != null) {
                    loginByOpenInfo(openInfo, false);
                } else {
                    // A cancel with no open info is reported as missing info, not as a failure,
                    // and no message is shown.
                    if (callback != null) {
                        callback.onOpenInfoMissing();
                    }
                }
            }
        }
    }

    /**
     * 发起第三方登陆操作
     *
     * @param loginType 登陆的平台类型
     */
    public void startThirdPartyLogin(int loginType) {
        // The dialog stays up through authorization. On success it also stays through the server
        // login, and loginByOpenInfoWithRedirect's result dismisses it.
        showProgress();
        ShareCallbacks.authorize(hostActivity, loginType, new ShareCallbacks.AuthCallback() {
            @Override
            public void onComplete(int activateType, UPOpenUserInfo openInfo) {
                // A null host means detach already ran, so the result is dropped without UI work
                // or a callback.
                if (hostActivity == null) {
                    return;
                }
                if (openInfo != null) {
                    loginByOpenInfoWithRedirect(openInfo, activateType);
                } else {
                    dismissProgress();
                    showMessage(hostActivity.getString(MainResIds.authFailed));
                    if (callback != null) {
                        callback.onLoginFailed();
                    }
                }
            }

            @Override
            public void onCancel(int activateType) {
                if (hostActivity == null) {
                    return;
                }
                // A user cancel only closes the progress dialog and reports missing info. No error
                // message appears.
                dismissProgress();
                if (callback != null) {
                    callback.onOpenInfoMissing();
                }
            }

            @Override
            public void onError(int activateType) {
                if (hostActivity == null) {
                    return;
                }
                dismissProgress();
                // The message depends on the authorization type. Types 1 and 0 get a
                // client-missing text when that client is not installed. For example, type 1 with
                // the client installed falls through to the generic failure text, as does any
                // other type.
                if (activateType == 1 && !ShareCallbacks.isAppInstalled(hostActivity, activateType)) {
                    showMessage(hostActivity.getString(MainResIds.authClientMissingTypeOne));
                } else if (activateType == 0 && !ShareCallbacks.isAppInstalled(hostActivity, activateType)) {
                    showMessage(hostActivity.getString(MainResIds.authClientMissingTypeZero));
                } else {
                    showMessage(hostActivity.getString(MainResIds.authFailed));
                }
                if (callback != null) {
                    callback.onLoginFailed();
                }
            }
        });
    }

    /**
     * 使用第三方loginType完成登陆操作
     *
     * @param openInfo 第三方登录信息集合
     */
    private void loginByOpenInfo(final UPOpenUserInfo openInfo, final boolean checkBindPhone) {
        // Sends the platform, openId, accessToken and extra fields built by OpenInfoHelper. The
        // result comes back through onResult below.
        UserManager.thirdPartyLogin(hostActivity, openInfo.platform, openInfo.openId,
                openInfo.accessToken, OpenInfoHelper.toExtra(openInfo),
                new ResultCallback<UserInfo2>() {
                    @Override
                    public void onResult(ApiResult<UserInfo2> result) {
                        if (hostActivity == null) {
                            return;
                        }
                        dismissProgress();
                        if (result.isSuccess()) {
                            // Records the platform as the last login method. PasswordLoginFragment
                            // writes "account" under the same key.
                            ConfigStore.put(hostActivity, "loginType", openInfo.platform);
                            UserInfo2 user = result.getData();
                            if (user != null) {
                                // The new-user flag reaches AdConfig only when the result carries
                                // user data. A success without data skips it.
                                AdConfig.setPositionNewUser(hostActivity, user.newUser);
                            }
                            Intent intent = null;
                            // With checkBindPhone true, a stored user whose phone is empty gets an
                            // intent to UserThirdBindPhoneActivity. In every other case the intent
                            // passed on is null.
                            if (checkBindPhone) {
                                UserInfo2 info = UserManager.getUser(hostActivity);
                                if (info != null && TextUtils.isEmpty(info.phone)) {
                                    intent = new Intent(hostActivity, UserThirdBindPhoneActivity.class);
                                }
                            }
                            if (callback != null) {
                                callback.onLoginSucceeded(intent);
                            }
                        } else {
                            // On failure the error code from the result is not used. The same
                            // fixed text is shown and onLoginFailed fires.
                            showMessage(hostActivity.getString(MainResIds.thirdLoginFailed));
                            if (callback != null) {
                                callback.onLoginFailed();
                            }
                        }
                    }
                });
    }

    /**
     * 使用第三方信息登录，loginType 为 1 时登录成功后带上跳转页面
     *
     * @param openInfo  第三方登录信息集合
     * @param loginType 登陆的类型
     */
    private void loginByOpenInfoWithRedirect(final UPOpenUserInfo openInfo, final int loginType) {
        // Same flow as loginByOpenInfo except for the follow-up intent. Authorization type 1 gets
        // an intent built from a fixed page address, and any other type gets null. This loginType
        // is the authorization type, not openInfo.platform.
        UserManager.thirdPartyLogin(hostActivity, openInfo.platform,
                openInfo.openId, openInfo.accessToken, OpenInfoHelper.toExtra(openInfo),
                new ResultCallback<UserInfo2>() {
                    @Override
                    public void onResult(ApiResult<UserInfo2> result) {
                        if (hostActivity == null) {
                            return;
                        }
                        dismissProgress();
                        if (result.isSuccess()) {
                            ConfigStore.put(hostActivity, "loginType", openInfo.platform);
                            UserInfo2 user = result.getData();
                            if (user != null) {
                                AdConfig.setPositionNewUser(hostActivity, user.newUser);
                            }
                            if (callback != null) {
                                if (loginType == 1) {
                                    callback.onLoginSucceeded(UrlSchemeUtils.buildIntentFromUrl(hostActivity,
                                            "https://cdn.app.example/front/2022/6/project-app-page/prod/index.html#/"));
                                } else {
                                    callback.onLoginSucceeded(null);
                                }
                            }
                        } else {
                            showMessage(hostActivity.getString(MainResIds.thirdLoginFailed));
                            if (callback != null) {
                                callback.onLoginFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Receives login outcomes. The intent passed to onLoginSucceeded may be null, and the
     * implementer decides whether to start it.
     */
    public interface LoginCallback {
        void onLoginFailed();

        void onOpenInfoMissing();

        void onLoginSucceeded(Intent intent);
    }
}
