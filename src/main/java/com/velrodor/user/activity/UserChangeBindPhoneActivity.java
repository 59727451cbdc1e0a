/*
 * Drives phone binding through one or two UserSMSCodeFragment steps in one container. The
 * KEY_HAS_BIND_PHONE extra picks the first step: type 2 to verify the current phone, or type 1 to
 * bind one directly. Each step reports back through onVerify. A successful type 2 check remembers
 * that phone in mOldMobile and adds a type 0 step for the new number. Any other type binds the
 * number, calling firstBindNewPhone while mOldMobile is empty and modifyBindPhone once it is set.
 * mOldMobile and an added flag survive recreation through the saved state.
 */
package com.velrodor.user.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.Result;
import com.velrodor.user.R;
import com.velrodor.user.fragment.UserSMSCodeFragment;
import com.velrodor.user.util.UserErrorMessages;

public class UserChangeBindPhoneActivity extends UserBaseActivity implements UserSMSCodeFragment.VerifyListener {
    public static final String KEY_HAS_BIND_PHONE = "key_has_bind_phone";

    /**
     * Written as true on every save, so a recreated activity never adds a second first-step
     * fragment on top of the one the fragment manager restores.
     */
    private static final String STATE_ADDED = "has_added";

    private static final String STATE_OLD_MOBILE = "old_mobile";

    /**
     * Phone confirmed in the type 2 step; while empty, binding takes the first-time path.
     */
    private String mOldMobile;

    @Override
    public int getLayoutId() {
        return R.layout.up_user_change_bind_phone_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Restored before any step runs, so a bind after recreation still goes to modifyBindPhone.
        if (savedInstanceState != null) {
            mOldMobile = savedInstanceState.getString(STATE_OLD_MOBILE);
        }
        if (savedInstanceState == null || !savedInstanceState.getBoolean(STATE_ADDED, false)) {
            if (getIntent().getBooleanExtra(KEY_HAS_BIND_PHONE, false)) {
                addFragment(R.id.up_user_change_bind_phone_content, UserSMSCodeFragment.newInstance(2,
                        getString(R.string.up_user_change_bind_phone_title), getString(R.string.up_user_change_bind_phone_edit_hint),
                        getString(R.string.up_user_btn_next_step)));
            } else {
                addFragment(R.id.up_user_change_bind_phone_content, UserSMSCodeFragment.newInstance(1,
                        getString(R.string.up_user_bind_phone_title), getString(R.string.up_user_bind_phone_edit_number_hint),
                        getString(R.string.up_user_bind_phone_confirm_btn)));
            }
        }
    }

    /**
     * Any logout broadcast closes the whole flow.
     */
    @Override
    public void onLogout() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ADDED, true);
        outState.putString(STATE_OLD_MOBILE, mOldMobile);
    }

    @Override
    public void onVerify(final int type, final String phone, String smsCode) {
        // Each callback below closes this progress dialog first, before handling success or
        // failure.
        showProgress();
        if (type == 2) {
            UserApi.verifySMSCode(UserChangeBindPhoneActivity.this, phone, smsCode, new ResponseCallback() {
                @Override
                public void onResponse(Result result) {
                    hideProgress();
                    if (result.isSuccess()) {
                        // Stored before adding the next step, so the later onVerify for the new
                        // number takes the modifyBindPhone branch. The new step goes on the back
                        // stack, so back returns to the verification step.
                        mOldMobile = phone;
                        addFragment(R.id.up_user_change_bind_phone_content, UserSMSCodeFragment.newInstance(0,
                                getString(R.string.up_user_bind_new_phone_title), getString(R.string.up_user_bind_new_phone_edit_number_hint),
                                getString(R.string.up_user_bind_phone_confirm_btn)));
                    } else {
                        int errCode = result.getErrorCode();
                        // Unmapped error codes fall back to the step-specific message passed as
                        // the last argument.
                        showAlert(UserErrorMessages.getErrMsgForCommon(UserChangeBindPhoneActivity.this, errCode, getString(R.string.up_user_err_msg_sms_code_error)));
                    }
                }
            });
        } else {
            if (TextUtils.isEmpty(mOldMobile)) { // 未绑定手机
                UserApi.firstBindNewPhone(UserChangeBindPhoneActivity.this, phone, smsCode, new ResponseCallback() {
                    @Override
                    public void onResponse(Result result) {
                        hideProgress();
                        if (result.isSuccess()) {
                            showToast(R.string.up_user_bind_phone_success);
                            finish();
                        } else {
                            int errCode = result.getErrorCode();
                            showAlert(UserErrorMessages.getErrMsgForCommon(UserChangeBindPhoneActivity.this, errCode, getString(R.string.up_user_err_msg_bind_failed)));
                        }
                    }
                });
            } else {
                UserApi.modifyBindPhone(UserChangeBindPhoneActivity.this, mOldMobile, phone, smsCode, new ResponseCallback() {
                    @Override
                    public void onResponse(Result result) {
                        hideProgress();
                        if (result.isSuccess()) {
                            showToast(R.string.up_user_change_bind_phone_success);
                            finish();
                        } else {
                            int errCode = result.getErrorCode();
                            showAlert(UserErrorMessages.getErrMsgForCommon(UserChangeBindPhoneActivity.this, errCode, getString(R.string.up_user_err_msg_change_bind_failed)));
                        }
                    }
                });
            }
        }
    }
}
