/*
 * Drives phone registration in three asynchronous steps: verifying the SMS code, registering, then
 * logging in. The register fragment hosted here reports the entered mobile, SMS code and password
 * through onRegister. Each step starts only from the previous step's success callback. A progress
 * indicator shown at the start stays up across the chain until a failure alert appears or the
 * content switches to the set-name fragment.
 */
package com.velrodor.user.activity;

import android.os.Bundle;

import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.user.R;
import com.velrodor.user.fragment.UserRegisterFragment;
import com.velrodor.user.fragment.UserRegisterSetNameFragment;
import com.velrodor.user.util.UserErrorMessages;

public class UserRegisterActivity extends UserBaseActivity implements UserRegisterFragment.RegisterListener {

    @Override
    public int getLayoutId() {
        return R.layout.up_user_register_activity;
    }

    @Override
    public void initView(Bundle arguments) {

        setActionBarTitle(R.string.up_user_register_title);
        // The fragment goes into up_user_register_content, the same container whose content login
        // later replaces with the set-name fragment.
        UserRegisterFragment fragment = UserRegisterFragment.newInstance(0);
        addFragment(R.id.up_user_register_content, fragment, false);
    }

    /**
     * Reached only after a successful register; it hides the progress and moves to the set-name
     * screen when login succeeds, or shows an alert when it fails.
     */
    private void login(String mobile, String password) {
        UserApi.login(this, mobile, password, new ResponseCallback<UPUser>() {
            @Override
            public void onResponse(Result<UPUser> result) {
                hideProgress();
                if (!result.isSuccess()) {
                    showAlert(UserErrorMessages.getErrMsgForLogin(UserRegisterActivity.this, result.getErrorCode()));
                    return;
                }
                replaceFragment(R.id.up_user_register_content, new UserRegisterSetNameFragment());
            }
        });
    }

    @Override
    public void onRegister(final String mobile, String smsCode, String nickname, final String password) {
        // Shown once here and hidden only in the callbacks: each failure branch hides it before
        // alerting, and on full success login hides it.
        showProgress();
        UserApi.verifySMSCode(this, mobile, smsCode, new ResponseCallback() {
            @Override
            public void onResponse(Result result) {
                if (result.isSuccess()) {
                    // Registration starts only after the SMS code is accepted; mobile and password
                    // are final so these nested anonymous callbacks can capture them.
                    UserApi.register(UserRegisterActivity.this, mobile, password, new ResponseCallback<String>() {
                        @Override
                        public void onResponse(Result<String> result) {
                            if (result.isSuccess()) {
                                login(mobile, password);
                            } else {
                                hideProgress();
                                showAlert(UserErrorMessages.getErrMsgForRegister(UserRegisterActivity.this, result.getErrorCode()));
                            }
                        }
                    });
                } else {
                    hideProgress();
                    // A failed code check goes through the common error mapper, which gets the
                    // error code together with the SMS-code-error string.
                    showAlert(UserErrorMessages.getErrMsgForCommon(UserRegisterActivity.this, result.getErrorCode(),
                            getString(R.string.up_user_err_msg_sms_code_error)));
                }
            }
        });
    }
}
