/*
 * Final step of password reset. The phone number and SMS code from the earlier step arrive as
 * arguments, the user types a new password, and confirm sends all three to the server. The confirm
 * button is enabled only for 6 to 18 characters. A progress dialog covers the request. On success
 * a toast is shown and the activity finishes; on failure an alert is shown.
 */
package com.velrodor.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.user.R;
import com.velrodor.user.util.UserErrorMessages;
import com.velrodor.user.view.UserPasswordView;

/**
 * 设置/重置密码界面
 *
 */
public class UserResetPasswordFragment extends UserBaseFragment implements TextWatcher, View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onClick.
     */
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_SMS_CODE = "sms_code";

    private UserPasswordView mPasswordView;
    private Button mConfirmBtn;

    public static UserResetPasswordFragment newInstance(String mobile, String smsCode) {
        UserResetPasswordFragment fragment = new UserResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MOBILE, mobile);
        args.putString(KEY_SMS_CODE, smsCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_user_reset_password_fragment;
    }

    @Override
    public void initView(View rootView) {
        setActionBarTitle(R.string.up_user_reset_password_title);

        mPasswordView = rootView.findViewById(R.id.up_user_reset_password_edit_password);
        mPasswordView.addTextChangedListener(this);
        mPasswordView.setHint(R.string.up_user_change_password_hint_text);

        mConfirmBtn = rootView.findViewById(R.id.up_user_reset_password_confirm_btn);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_user_reset_password_confirm_btn) {
            Bundle args = getArguments();
            // Without arguments there is no phone or code to send, so the click does nothing.
            if (args == null) return;
            final String mobile = args.getString(KEY_MOBILE);
            final String smsCode = args.getString(KEY_SMS_CODE);
            final String pwd = mPasswordView.getText();
            showProgress();
            UserApi.resetPassword(getContext(), pwd, mobile, smsCode, new ResponseCallback() {
                @Override
                public void onResponse(Result result) {
                    // Responses that arrive after detaching are ignored, because the helpers below
                    // need an attached fragment.
                    if (!isAdded()) return;
                    hideProgress();
                    if (result.isSuccess()) {
                        showToast(R.string.up_user_reset_password_toast_success);
                        finishActivity();
                    } else {
                        showAlert(UserErrorMessages.getErrMsgForCommon(getContext(), result.getErrorCode(), getString(R.string.up_user_err_msg_reset_pwd_default)));
                    }
                }
            });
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
        boolean enable = false;
        // Example: a 6-character password enables confirm; a 5- or 19-character one disables it.
        if (!TextUtils.isEmpty(s) && s.length() >= 6 && s.length() <= 18) {
            enable = true;
        }
        mConfirmBtn.setEnabled(enable);
    }
}
