/*
 * Lets a user attach a phone number by requesting an SMS code and then submitting it. If the
 * launching intent carries third-party login info, the phone is linked to that login; if not, the
 * phone is bound to the current account. Text changes in the phone and code fields decide whether
 * the send-code and submit controls are enabled. A successful send stores a server token that the
 * later bind request passes back. Each request callback returns early once the inherited destroyed
 * flag is set, and the loading and alert dialogs are created on demand and dismissed in onDestroy.
 */
package com.velrodor.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velrodor.common.DataStatus;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.login.LayoutIds;
import com.velrodor.login.UserResIds;
import com.velrodor.login.ViewIds;
import com.velrodor.login.util.ErrorMessageHelper;
import com.velrodor.login.util.InputValidator;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserSmsCodeView;

/**
 * 第三方账号绑定手机页
 *
 */
public class UserThirdBindPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher, DataStatus {
    /**
     * Third-party login info from the launching intent. When null, submit calls bindPhone instead
     * of bindThirdAccount, and back sets no result.
     */
    private UPOpenUserInfo openInfo;
    private UserEditText phoneInput;
    private UserSmsCodeView smsCodeView;
    private Button submitButton;

    /**
     * True while a send-code request is in flight, so repeated taps on the code view don't start
     * another request. It is cleared only when the callback runs on a live activity.
     */
    private boolean codeSending = false;
    /**
     * Token from the last successful send-code call, passed to the bind request. It is reset to
     * null at the start of each send, so a submit made while a send is pending carries null.
     */
    private String smsToken;
    private MessageDialog alertDialog;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the intent or the extra is missing, which selects the plain
            // phone-binding path.
            openInfo = intent.getParcelableExtra("key_open_info");
        }

        setContentView(LayoutIds.user_main_third_bind_phone);

        findViewById(ViewIds.third_bind_back).setOnClickListener(this);
        findViewById(ViewIds.third_bind_close).setOnClickListener(this);

        phoneInput = findViewById(ViewIds.third_bind_phone);
        phoneInput.setHint(UserResIds.phone_hint);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The phone field and the code field share this activity as their watcher, so a change to
        // either one re-checks both controls in afterTextChanged.
        phoneInput.addTextWatcher(this);

        smsCodeView = findViewById(ViewIds.third_bind_sms_code);
        smsCodeView.setMaxLength(6);
        smsCodeView.setOnClickListener(this);
        smsCodeView.addTextWatcher(this);

        submitButton = findViewById(ViewIds.third_bind_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so they don't outlive the activity's
        // window.
        dismissAlertDialog();
        dismissLoadingDialog();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Returns the same open info with RESULT_CANCELED so the caller can tell the user left
        // without binding. Without openInfo, the default result is left as it is.
        if (openInfo != null) {
            // 没绑定手机取消
            setResult(Activity.RESULT_CANCELED, new Intent().putExtra("key_open_info", openInfo));
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and close both go through onBackPressed, so both report the same cancel result.
        if (id == ViewIds.third_bind_back || id == ViewIds.third_bind_close) {
            onBackPressed();
        } else if (id == ViewIds.third_bind_sms_code) {
            String phone = phoneInput.getText().toString();
            // A tap is ignored while an earlier send request is still pending.
            if (!codeSending) {
                sendSmsCode(phone);
            }
        } else if (id == ViewIds.third_bind_submit) {
            String phone = phoneInput.getText().toString();
            String smsCode = smsCodeView.getText().toString();
            // The presence of openInfo decides which server call is made.
            if (openInfo != null) {
                bindThirdAccount(phone, smsCode, openInfo);
            } else {
                bindPhone(phone, smsCode);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A valid phone enables the send button, and submit needs a valid phone and a complete
        // code. For example, a valid phone with an unfinished code leaves send enabled and submit
        // disabled.
        boolean phoneValid = InputValidator.isValidPhone(phoneInput.getText());
        smsCodeView.setSendButtonEnable(phoneValid);

        boolean smsCodeValid = smsCodeView.isInputComplete();
        submitButton.setEnabled(smsCodeValid && phoneValid);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean hasContent() {
        // Always reports that content is present.
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return destroyed;
    }

    private void sendSmsCode(String phone) {
        // Marks the request as in flight and drops any older token, so only the newest successful
        // send supplies smsToken.
        codeSending = true;
        smsToken = null;
        UserManager.sendSmsCode(this, phone, new ResultCallback<String>() {
            @Override
            public void onResult(ApiResult<String> result) {
                if (destroyed) {
                    return;
                }
                Activity activity = UserThirdBindPhoneActivity.this;
                codeSending = false;
                if (result.isSuccess()) {
                    smsToken = result.getData();
                    ToastUtil.makeText(activity, UserResIds.sms_code_sent, Toast.LENGTH_SHORT).show();
                    // The countdown starts only on success. A failure instead shows the message
                    // that ErrorMessageHelper maps from the result code.
                    smsCodeView.startCountdown();
                } else {
                    showAlertMessage(ErrorMessageHelper.getSmsErrorMessage(activity, result.getCode()));
                }
            }
        });
    }

    /**
     * 绑定手机号码
     *
     * @param phone   手机号码
     * @param smsCode 验证码
     */
    private void bindPhone(String phone, String smsCode) {
        // The spinner stays up until the callback dismisses it or onDestroy tears it down.
        showLoadingDialog();
        UserManager.bindPhone(this, phone, smsCode, smsToken, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (destroyed) {
                    return;
                }
                Activity activity = UserThirdBindPhoneActivity.this;
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    ToastUtil.makeText(activity, UserResIds.bind_success, Toast.LENGTH_SHORT).show();
                    // After a successful bind, a fixed web page is opened through UrlSchemeUtils
                    // before this page finishes.
                    UrlSchemeUtils.startUrl(activity, "https://cdn.vendor.example/front/2022/6/project-app-page/prod/index.html#/");
                    finish();
                } else {
                    int code = result.getCode();
                    // Code -6 offers a call to customer service, -200 shows a short toast, and any
                    // other code goes through ErrorMessageHelper into the alert dialog.
                    if (code == -6) {
                        showServiceDialog();
                    } else if (code == -200) {
                        ToastUtil.makeText(activity, UserResIds.bind_error_toast, Toast.LENGTH_SHORT).show();
                    } else {
                        showAlertMessage(ErrorMessageHelper.getErrorMessage(activity, code));
                    }
                }
            }
        });
    }

    /**
     * 绑定手机号码
     *
     * @param phone    手机号码
     * @param smsCode  验证码
     * @param userInfo 第三方登录信息
     */
    private void bindThirdAccount(String phone, String smsCode, UPOpenUserInfo userInfo) {
        showLoadingDialog();
        // Sends the platform, openId and accessToken from the open info, together with the phone,
        // code and stored smsToken.
        UserManager.bindThirdAccount(this, phone, smsCode, smsToken, userInfo.platform, userInfo.openId, userInfo.accessToken, new ResultCallback<UserInfo2>() {
            @Override
            public void onResult(ApiResult<UserInfo2> result) {
                if (destroyed) {
                    return;
                }
                Activity activity = UserThirdBindPhoneActivity.this;
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    ToastUtil.makeText(activity, UserResIds.bind_success, Toast.LENGTH_SHORT).show();
                    // RESULT_OK is set with no extras, unlike the cancel path, which returns
                    // openInfo.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    int code = result.getCode();
                    showAlertMessage(ErrorMessageHelper.getBindErrorMessage(activity, code));
                }
            }
        });
    }

    private void dialPhone() {
        try {
            // ACTION_DIAL only opens the dialer with the service number filled in; it does not
            // place the call. Any exception, for example when no dialer app is present, falls back
            // to a toast.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(UserResIds.service_phone)));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.makeText(this, UserResIds.dial_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示警告/提示信息的对话框
     *
     * @param message 提示信息
     */
    private void showAlertMessage(String message) {
        Activity activity = this;
        // One alert dialog is reused. If it is already showing, it is dismissed and shown again
        // with the new message, so only the latest error is visible.
        if (alertDialog == null) {
            alertDialog = new MessageDialog(activity);
            alertDialog.setPositiveButton(getString(android.R.string.ok), null);
        }
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    private void dismissAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            // Set to null so a later showAlertMessage builds a fresh dialog.
            alertDialog = null;
        }
    }

    private void showServiceDialog() {
        Activity activity = this;
        // A new dialog is built on every call instead of reusing a field.
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(getString(UserResIds.service_dialog_message));
        dialog.setNegativeButton(getString(UserResIds.service_dialog_cancel), null);
        dialog.setPositiveButton(getString(UserResIds.service_dialog_call), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone();
            }
        });
        dialog.show();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Calling show while the spinner is already visible does nothing, so overlapping requests
        // keep a single spinner.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Set to null after dismissal so the next showLoadingDialog creates a new instance.
            loadingDialog = null;
        }
    }
}
