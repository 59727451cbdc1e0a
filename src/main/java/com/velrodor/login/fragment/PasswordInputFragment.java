/*
 * Collects a new password after SMS verification and submits it to UserManager.resetPassword.
 * newInstance packs the phone number, SMS code and SMS token into the fragment's argument bundle,
 * and onClick reads them back under the same keys and sends them with the typed password.
 * afterTextChanged keeps the submit button enabled only for lengths 6 to 18. The callback ignores
 * results once the fragment is detached; otherwise it dismisses the progress indicator and either
 * finishes the activity or shows a mapped error.
 */
package com.velrodor.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.login.LayoutIds;
import com.velrodor.login.MainResIds;
import com.velrodor.login.ViewIds;
import com.velrodor.login.util.ErrorMessageHelper;
import com.velrodor.user.view.UserPasswordView;

/**
 * 输入新密码界面
 */
public class PasswordInputFragment extends BaseLoginFragment implements View.OnClickListener, TextWatcher {

    private UserPasswordView passwordInput;
    private Button submitButton;

    /**
     * The bundle keys written here must match the ones read in onClick; if one side is renamed,
     * getString returns null there and the request goes out with a missing value.
     */
    public static PasswordInputFragment newInstance(String phoneNum, String code, String smsToken) {
        PasswordInputFragment fragment =  new PasswordInputFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", phoneNum);
        bundle.putString("sms_code", code);
        bundle.putString("sms_code_id", smsToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.passwordInputLayout;
    }

    @Override
    public void initViews(View v) {
        setTitleRes(MainResIds.resetPasswordTitle);
        passwordInput = (UserPasswordView) v.findViewById(ViewIds.passwordInput);
        // Registering the fragment itself as the watcher is what lets afterTextChanged drive the
        // submit button's enabled state.
        passwordInput.addTextWatcher(this);
        passwordInput.setHint(MainResIds.passwordHint);
        passwordInput.requestInputFocus();

        submitButton = (Button) v.findViewById(ViewIds.passwordSubmitButton);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: 5 characters leaves the button disabled, 6 or 18 enables it, and 19 disables it
        // again; before the first edit the button keeps the state the layout gave it.
        boolean enable = !TextUtils.isEmpty(editable) && (editable.length() >= 6 && editable.length() <= 18);
        submitButton.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.passwordSubmitButton) {
            Bundle bundle = getArguments();
            // Without arguments (a fragment not built through newInstance) the tap does nothing
            // and no progress is shown.
            if (bundle == null) {
                return;
            }
            final String phoneNum = bundle.getString("mobile");
            String smsCode = bundle.getString("sms_code");
            String smsToken = bundle.getString("sms_code_id");
            String pwd = passwordInput.getText();

            // The progress indicator stays up until the callback, and dismissProgress runs only
            // after the isAdded() check passes.
            showProgress();
            UserManager.resetPassword(getContext(), pwd, phoneNum, smsCode, smsToken, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (!isAdded()) {
                        return;
                    }
                    dismissProgress();
                    if (result.isSuccess()) {
                        showToast(MainResIds.resetPasswordSuccess);
                        // Success closes the whole hosting activity rather than going back to an
                        // earlier step.
                        finishActivity();
                    } else {
                        showMessageText(ErrorMessageHelper.getResetPasswordError(getContext(), result.getErrorCode()));
                    }
                }
            });
        }
    }
}
