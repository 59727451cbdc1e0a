/*
 * Runs password recovery. It starts with an SMS code fragment and, acting as its VerifyListener,
 * sends the entered mobile number and code to UserApi.verifySMSCode. On success the reset password
 * fragment is added with that number and code. On failure an alert shows the mapped error, falling
 * back to a generic SMS code message. Logging out closes the screen.
 */
package com.velrodor.user.activity;

import android.os.Bundle;

import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.user.R;
import com.velrodor.user.fragment.UserResetPasswordFragment;
import com.velrodor.user.fragment.UserSMSCodeFragment;
import com.velrodor.user.util.UserErrorMessages;

/**
 * 找回密码页面
 */
public class UserFindPasswordActivity extends UserBaseActivity implements UserSMSCodeFragment.VerifyListener {

    private static final String TAG = "UserFindPasswordActivity";

    /**
     * True while a verify request is in flight, so repeated onVerify calls are dropped; it is
     * cleared in the callback before the result is handled.
     */
    private boolean mIsWaiting;

    @Override
    public int getLayoutId() {
        return R.layout.up_user_find_password_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        addFragment(R.id.up_user_find_password_content, UserSMSCodeFragment.newInstance(3, getString(R.string.up_user_find_password_title),
                getString(R.string.up_user_find_password_edit_number_hint), getString(R.string.up_user_btn_next_step)));
    }

    @Override
    public void onLogout() {
        finish();
    }

    @Override
    public void onVerify(int type, String mobile, String code) {
        if (mIsWaiting) {
            return;
        }

        mIsWaiting = true;
        showProgress();
        UserApi.verifySMSCode(this, mobile, code, new ResponseCallback() {
            @Override
            public void onResponse(Result result) {
                hideProgress();
                mIsWaiting = false;
                if (result.isSuccess()) {
                    // Guards against adding the reset fragment twice if verification succeeds more
                    // than once; only a warning is logged then.
                    if (hasFragment(R.id.up_user_reset_password_fragment)) {
                        LogUtils.w(UserFindPasswordActivity.this, TAG, "has already add this fragment");
                        return;
                    }
                    addFragment(R.id.up_user_find_password_content, UserResetPasswordFragment.newInstance(mobile, code));
                } else {
                    showAlert(UserErrorMessages.getErrMsgForCommon(UserFindPasswordActivity.this, result.getErrorCode(),
                            getString(R.string.up_user_err_msg_sms_code_error)));
                }
            }
        });
    }
}
