/*
 * Removes the phone number bound to the logged-in account after the user proves ownership with an
 * SMS code. onCreate finishes at once with a toast when no user is signed in or when
 * FeatureFlags.isEnabled returns false; otherwise it builds the form. As in the binding page, text
 * changes gate the send-code and submit controls. A successful send stores a token that the unbind
 * request carries. Each callback returns without touching the UI once isDestroyed is set, and the
 * loading and alert dialogs are dismissed in onDestroy.
 */
package com.velrodor.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velrodor.common.FeatureFlags;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.login.LayoutIds;
import com.velrodor.login.UserResIds;
import com.velrodor.login.ViewIds;
import com.velrodor.login.util.ErrorMessageHelper;
import com.velrodor.login.util.InputValidator;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserSmsCodeView;

/**
 * 删除绑定的手机号
 */
public class UserUnbindPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Checked by every request callback. It becomes false only after the layout is set in onCreate
     * and true again in onDestroy, so callbacks reaching an activity that finished early in
     * onCreate are ignored.
     */
    private boolean isDestroyed = true;

    private UserEditText phoneInput;
    private UserSmsCodeView smsCodeView;
    private Button submitButton;

    private boolean codeSending = false;
    private String smsToken;
    private MessageDialog alertDialog;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both guard checks finish before setContentView, so the view fields stay null on those
        // paths.
        if (UserManager.getCurrentUser(this) == null) {
            ToastUtil.makeText(this, "请先登录账号", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (!FeatureFlags.isEnabled(this)) {
            ToastUtil.makeText(this, "您的账号没有绑定手机号，无需解绑", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(LayoutIds.user_main_unbind_phone);
        // From here on, request callbacks may update the views.
        isDestroyed = false;

        findViewById(ViewIds.unbind_back).setOnClickListener(this);

        phoneInput = findViewById(ViewIds.unbind_phone);
        phoneInput.setHint("请输入绑定的手机号码");
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.addTextWatcher(this);

        smsCodeView = findViewById(ViewIds.unbind_sms_code);
        smsCodeView.setMaxLength(6);
        smsCodeView.setOnClickListener(this);
        smsCodeView.addTextWatcher(this);

        submitButton = findViewById(ViewIds.unbind_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        dismissAlertDialog();
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getContext();
        int id = v.getId();
        if (id == ViewIds.unbind_back) {
            // Back simply finishes, and this page sets no activity result.
            finish();
        } else if (id == ViewIds.unbind_sms_code) {
            String phone = phoneInput.getText().toString();
            // A tap is ignored while a previous send request is pending.
            if (!codeSending) {
                sendSmsCode(phone);
            }
        } else if (id == ViewIds.unbind_submit) {
            String phone = phoneInput.getText().toString();
            String smsCode = smsCodeView.getText().toString();

            unbindPhone(phone, smsCode);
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
        // A valid phone enables the send button, and submit also needs a complete code, so a valid
        // phone with an unfinished code leaves submit disabled.
        boolean phoneValid = InputValidator.isValidPhone(phoneInput.getText());
        smsCodeView.setSendButtonEnable(phoneValid);

        boolean smsCodeValid = smsCodeView.isInputComplete();
        submitButton.setEnabled(smsCodeValid && phoneValid);
    }

    private void sendSmsCode(String phone) {
        // Marks the request as in flight and discards the previous token, so a failed resend
        // leaves smsToken null.
        codeSending = true;
        smsToken = null;
        UserManager.sendSmsCode(this, phone, new ResultCallback<String>() {
            @Override
            public void onResult(ApiResult<String> result) {
                // Skips every state and UI update once the activity is marked destroyed.
                if (isDestroyed) {
                    return;
                }
                Activity activity = UserUnbindPhoneActivity.this;
                codeSending = false;
                if (result.isSuccess()) {
                    smsToken = result.getData();
                    ToastUtil.makeText(activity, UserResIds.sms_code_sent, Toast.LENGTH_SHORT).show();
                    // The countdown starts only after a successful send; a failure shows the
                    // message mapped from the result code.
                    smsCodeView.startCountdown();
                } else {
                    showAlertMessage(ErrorMessageHelper.getSmsErrorMessage(activity, result.getCode()));
                }
            }
        });
    }

    /**
     * 显示警告/提示信息的对话框
     *
     * @param message 提示信息
     */
    private void showAlertMessage(String message) {
        Activity activity = this;
        // A single dialog is reused. If it is already showing, it is dismissed and reopened with
        // the new message.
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
            // Set to null so a later alert creates a new dialog.
            alertDialog = null;
        }
    }

    private void unbindPhone(String phone, String smsCode) {
        // The spinner stays visible until the callback or onDestroy dismisses it.
        showLoadingDialog();

        // Sends the entered code with the token from the last successful send. smsToken is null if
        // no send has succeeded yet.
        UserManager.unbindPhone(this, smsCode, smsToken, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (isDestroyed) {
                    return;
                }
                Activity activity = UserUnbindPhoneActivity.this;
                dismissLoadingDialog();

                if (result.isSuccess()) {
                    ToastUtil.makeText(activity, "解绑成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    int code = result.getCode();
                    // Code -200 shows the unbind toast, and any other failure code is turned into
                    // text by ErrorMessageHelper and shown in the alert dialog.
                    if (code == -200) {
                        ToastUtil.makeText(activity, UserResIds.unbind_error_toast, Toast.LENGTH_SHORT).show();
                    } else {
                        showAlertMessage(ErrorMessageHelper.getErrorMessage(activity, code));
                    }
                }
            }
        });
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Showing an already visible spinner does nothing, so repeated submits keep a single
        // spinner.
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
