/*
 * Changes the account password using three fields: old, new and confirmation. Each edit in any
 * field re-runs afterTextChanged, which enables the OK button only when the old password is
 * non-empty and both new and confirmation are 6 to 18 characters. A click checks that new and
 * confirmation match, then calls UserApi.modifyPassword. On success a dialog's confirm button
 * opens the login screen and closes this one; otherwise an alert explains the failure.
 */
package com.velrodor.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.user.R;
import com.velrodor.user.view.UserEditText;

/**
 * 修改密码页面
 */
public class UserChangePasswordActivity extends UserBaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Lower bound used by isValid for new and confirmation passwords; the upper bound of 18 is
     * written inline there.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    private Button mOkBtn;

    private UserEditText mOldPasswordView;
    private UserEditText mNewPasswordView;
    private UserEditText mPasswordConfirmView;

    @Override
    public int getLayoutId() {
        return R.layout.up_user_change_password_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(getString(R.string.up_user_change_password_title));

        mOkBtn = findViewById(R.id.up_user_change_password_ok);
        mOkBtn.setOnClickListener(this);

        mOldPasswordView = findViewById(R.id.up_user_password_old_view);
        mOldPasswordView.setHint(R.string.up_user_change_password_old_password_hint);
        mOldPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // All three fields share this activity as listener, and afterTextChanged reads every
        // field, so each must be assigned before the user types.
        mOldPasswordView.addTextChangedListener(this);

        mNewPasswordView = findViewById(R.id.up_user_password_new_view);
        mNewPasswordView.setHint(R.string.up_user_change_password_hint_text);
        mNewPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mNewPasswordView.addTextChangedListener(this);

        mPasswordConfirmView = findViewById(R.id.up_user_password_confirm_view);
        mPasswordConfirmView.setHint(R.string.up_user_change_password_confirm_hint_text);
        mPasswordConfirmView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordConfirmView.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_user_change_password_ok) {
            // Lengths were already enforced when the button was enabled, so only equality is
            // tested here; for example "abcdef" against "abcdeg" stops with the not-same alert and
            // sends no request.
            String newPassword = mNewPasswordView.getText().toString();
            String confirmPassword = mPasswordConfirmView.getText().toString();
            // 新密码与确认密码不一致时，弹出提示框
            if (!newPassword.equals(confirmPassword)) {
                showAlert(R.string.up_user_change_password_toast_not_same);
                return;
            }

            // The old password is sent exactly as typed, and whether it matches is decided by the
            // server response.
            String oldPassword = mOldPasswordView.getText().toString();
            showProgress();
            UserApi.modifyPassword(this, oldPassword, newPassword, new ResponseCallback() {
                @Override
                public void onResponse(Result result) {
                    // Progress is hidden first so every outcome, including the two alert branches,
                    // dismisses the indicator.
                    hideProgress();
                    if (result.isSuccess()) {
                        showSuccessDialog();
                    } else if (result.getErrorCode() == 10050) {
                        //旧密码错误，弹出错误提示
                        showAlert(R.string.up_user_change_password_old_password_error);
                    } else {
                        showAlert(R.string.up_user_change_password_default);
                    }
                }
            });
        }
    }

    /**
     * 显示修改成功的提示对话框
     */
    private void showSuccessDialog() {
        // Only the dialog's confirm button is wired; pressing it starts UserLoginActivity and
        // finishes this activity, so going back does not return to the form.
        showAlertDialog(R.layout.up_user_change_password_success_dialog).findViewById(R.id.up_user_btn_confirm)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserChangePasswordActivity.this, UserLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The changed Editable s is ignored and all three fields are re-evaluated; for example old
        // "x", new "abc123", confirm "abc12" disables the button because 5 is below 6. Matching is
        // left to onClick.
        boolean empty = TextUtils.isEmpty(mOldPasswordView.getText());
        boolean newPwdValid = isValid(mNewPasswordView.getText());
        boolean confirmValid = isValid(mPasswordConfirmView.getText());
        boolean valid = !empty && newPwdValid && confirmValid;
        mOkBtn.setEnabled(valid);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    /**
     * 密码格式是否合法
     *
     * @param sequence 密码
     * @return true：合法；false：不合法
     */
    private boolean isValid(CharSequence sequence) {
        // Bounds are inclusive: 6 and 18 characters pass, 5 and 19 fail.
        return !TextUtils.isEmpty(sequence) && sequence.length() >= MIN_PASSWORD_LENGTH && sequence.length() <= 18;
    }
}
