/*
 * Lets a signed-in user with no phone on their account bind one by requesting an SMS code and then
 * submitting it. onCreate sends users without a token to login and closes if a phone is already
 * bound; otherwise it wires the phone field, code view and submit button to this activity as click
 * and text listener. requestSmsCode keeps the token returned by the server in smsToken, which
 * bindPhone later sends with the phone and code. Both network callbacks return early once the
 * activity is destroyed, and the lazily built loading and alert dialogs are dismissed in
 * onDestroy.
 */
package com.velrodor.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.DataStatus;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.login.LayoutIds;
import com.velrodor.login.StringIds;
import com.velrodor.login.ViewIds;
import com.velrodor.login.util.ErrorMessageHelper;
import com.velrodor.login.util.InputValidator;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserSmsCodeView;

/**
 * 绑定手机号页面
 */
public class UserBindPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher, DataStatus {

    private UserEditText phoneInput;
    private UserSmsCodeView smsCodeView;
    private Button submitButton;

    /**
     * Set from the last successful send request and cleared to null when a new one starts, so a
     * bind submitted before that reply arrives passes null.
     */
    private String smsToken;
    private MessageDialog alertDialog;
    /**
     * Nulled on every dismiss, so each showLoading after that builds a fresh dialog.
     */
    private LoadingDialog loadingDialog2;
    /**
     * True while a send request is pending; onClick ignores further taps on the code view until
     * the callback resets it.
     */
    private boolean smsSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果没有登录，跳转到登录页面
        if (UserManager.getToken(this) == null) {
            AppRouter.openLogin(this);
            finish();
            return;
        }

        UserInfo2 userInfo = UserManager.getUserInfo(this);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.phone)) {
            ToastUtil.makeText(this, StringIds.phoneAlreadyBound, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(LayoutIds.activityBindPhone);
        findViewById(ViewIds.bindPhoneBack).setOnClickListener(this);

        phoneInput = findViewById(ViewIds.bindPhoneInput);
        phoneInput.setHint(StringIds.inputPhoneHint);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Both inputs share this one watcher, so a change in either re-evaluates both buttons in
        // afterTextChanged.
        phoneInput.addTextWatcher(this);

        smsCodeView = findViewById(ViewIds.bindPhoneSmsCode);
        smsCodeView.setMaxLength(6);
        smsCodeView.setOnClickListener(this);
        smsCodeView.addTextWatcher(this);

        submitButton = findViewById(ViewIds.bindPhoneSubmit);
        submitButton.setOnClickListener(this);
    }

    private void bindPhone(final String phone, final String smsCode) {
        showLoading();
        UserManager.bindPhone(this, phone, smsCode, smsToken, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The reply can arrive after onDestroy; returning here avoids showing dialogs or
                // toasts on a finished activity.
                if (destroyed) {
                    return;
                }

                final Activity activity = UserBindPhoneActivity.this;
                // Hidden before branching so the spinner goes away for success and every error
                // code alike.
                dismissLoading();
                if (result.isSuccess()) {
                    ToastUtil.makeText(activity, StringIds.bindPhoneSuccess, Toast.LENGTH_SHORT).show();
                    // After a successful bind a fixed web page is opened and this screen closes.
                    UrlSchemeUtils.startUrl(activity, "https://cdn.app.example/front/2022/6/project-app-page/prod/index.html#/");
                    finish();
                } else {
                    int errorCode = result.getCode();
                    // Code -6 offers a call to customer service, -200 shows a rejection toast, and
                    // any other code is turned into a message by ErrorMessageHelper.
                    if (errorCode == -6) {
                        showCallServiceDialog();
                    } else if (errorCode == -200) {
                        ToastUtil.makeText(activity, StringIds.bindPhoneRejected, Toast.LENGTH_SHORT).show();
                    } else {
                        showErrorDialog(ErrorMessageHelper.getBindPhoneError(activity, errorCode));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so their windows do not outlive the
        // activity.
        dismissAlertDialog();
        dismissLoading();
        super.onDestroy();
    }

    private void dismissAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            // Dropping the reference makes the next showErrorDialog build a new dialog.
            alertDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ViewIds.bindPhoneBack) {
            onBackPressed();
        } else if (id == ViewIds.bindPhoneSmsCode) {
            final String phone = phoneInput.getText().toString();
            if (!smsSending) {
                requestSmsCode(phone);
            }
        } else if (id == ViewIds.bindPhoneSubmit) {
            final String phone = phoneInput.getText().toString();
            final String smsCode = smsCodeView.getText().toString();
            bindPhone(phone, smsCode);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: a valid phone with a five-digit code enables the send button but leaves submit
        // disabled until isCodeComplete reports the full code.
        boolean phoneEnable = InputValidator.isValidPhone(phoneInput.getText());
        smsCodeView.setSendButtonEnable(phoneEnable);
        boolean smsCodeEnable = smsCodeView.isCodeComplete();
        submitButton.setEnabled(smsCodeEnable && phoneEnable);
    }

    public void showLoading() {
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(this);
        }

        if (!loadingDialog2.isShowing()) {
            loadingDialog2.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog2 != null) {
            if (loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
            loadingDialog2 = null;
        }
    }

    @Override
    public boolean isRefreshing() {
        // Reports the destroyed flag rather than any loading state.
        return destroyed;
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    private void requestSmsCode(String phone) {
        smsSending = true;
        smsToken = null;
        UserManager.sendSmsCode(this, phone, new ResultCallback<String>() {
            @Override
            public void onResult(ApiResult<String> result) {
                // Skips the rest if destroyed, which also leaves smsSending unchanged.
                if (destroyed) {
                    return;
                }

                final Activity activity = UserBindPhoneActivity.this;
                // Cleared on success and failure alike so the user can tap send again.
                smsSending = false;
                if (result.isSuccess()) {
                    smsToken = result.getData();
                    ToastUtil.makeText(activity, StringIds.smsCodeSent, Toast.LENGTH_SHORT).show();
                    // The countdown starts only after the server accepts the request, not when the
                    // button is tapped.
                    smsCodeView.startCountDown();
                } else {
                    showErrorDialog(ErrorMessageHelper.getSendSmsCodeError(activity, result.getCode()));
                }
            }
        });
    }

    private void showErrorDialog(String msg) {
        if (alertDialog == null) {
            alertDialog = new MessageDialog(this);
            // The OK button gets a null listener and is set once, when the dialog is first built;
            // later calls only change the message.
            alertDialog.setPositiveButton(getString(android.R.string.ok), null);
        }
        // A dialog already on screen is dismissed and shown again so the new message replaces the
        // old one.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

    private void showCallServiceDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(getString(StringIds.contactServiceMessage));
        dialog.setNegativeButton(getString(StringIds.cancel), null);
        dialog.setPositiveButton(getString(StringIds.callService), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialServiceNumber();
            }
        });
        dialog.show();
    }

    private void dialServiceNumber() {
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
            // any exception, such as no app handling the intent, ends in a toast.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(StringIds.servicePhoneNumber))));
        } catch (Exception e) {
            ToastUtil.makeText(this, StringIds.dialFailed, Toast.LENGTH_SHORT).show();
        }
    }
}
