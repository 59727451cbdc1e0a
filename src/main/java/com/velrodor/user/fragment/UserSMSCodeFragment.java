/*
 * Reusable phone-verification step. Its arguments set the SMS code type, the title, the phone hint
 * and the confirm button text. The user requests a code for the typed phone and then enters it;
 * confirm passes the type, phone and code to the hosting activity through VerifyListener. The code
 * request sends the same type, ignores taps while a request is pending, and starts the view's
 * timer on success. The confirm button needs both a valid phone and a valid code, while the send
 * button follows phone validity alone.
 */
package com.velrodor.user.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.user.R;
import com.velrodor.user.util.UserErrorMessages;
import com.velrodor.user.util.UserUtils;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserSmsCodeView;

/**
 * 获取短信验证码的界面。<br/>
 * SMS Code是Short Message Service Code的简称，短信验证码。<br/>
 * <p/>
 * 获取验证码后，通过VerifyListener的onVerify回调通知下一步
 *
 */
public class UserSMSCodeFragment extends UserBaseFragment implements TextWatcher, View.OnClickListener {

    /**
     * 短信验证码类型
     */
    private static final String KEY_ARGUMENT_SMS_CODE_TYPE = "sms_code_type";
    /**
     * Bundle keys written by newInstance. Title, hint and button text are read once, in initView.
     */
    private static final String KEY_ARGUMENT_TITLE = "title";
    private static final String KEY_ARGUMENT_HINT_TEXT = "hint_text";
    private static final String KEY_ARGUMENT_BUTTON_TEXT = "button_text";

    /**
     * Implemented by the hosting activity. If the activity does not implement it, confirm does
     * nothing.
     */
    public interface VerifyListener {
        /**
         * 验证短信验证码
         *
         * @param code 验证码的类型
         * @param mobile 短信验证码的手机号码
         * @param smsCode 短信验证码
         */
        void onVerify(int code, String mobile, String smsCode);
    }

    private UserEditText mPhoneEdit;
    private UserSmsCodeView mSmsCodeView;
    private Button mConfirmBtn;
    /**
     * True from sending a code request until a response arrives while the fragment is attached.
     * Taps in between are ignored.
     */
    private boolean mIsRequesting;

    public static UserSMSCodeFragment newInstance(int smsCodeType, String title, String hint, String buttonText) {
        UserSMSCodeFragment fragment = new UserSMSCodeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ARGUMENT_SMS_CODE_TYPE, smsCodeType);
        args.putString(KEY_ARGUMENT_TITLE, title);
        args.putString(KEY_ARGUMENT_HINT_TEXT, hint);
        args.putString(KEY_ARGUMENT_BUTTON_TEXT, buttonText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_user_verify_sms_code_fragment;
    }

    @Override
    public void initView(View rootView) {
        mPhoneEdit = rootView.findViewById(R.id.up_user_sms_code_edit_phone);
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneEdit.addTextChangedListener(this);

        mSmsCodeView = rootView.findViewById(R.id.up_user_sms_code_get_code_view);
        mSmsCodeView.setMaxLength(6);
        mSmsCodeView.setOnClickListener(this);
        mSmsCodeView.addTextChangedListener(this);

        mConfirmBtn = rootView.findViewById(R.id.up_user_sms_code_confirm_btn);
        mConfirmBtn.setOnClickListener(this);

        // Without arguments, the title, hint and button keep their layout defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String title = arguments.getString(KEY_ARGUMENT_TITLE);
            setActionBarTitle(title);
            mConfirmBtn.setText(arguments.getString(KEY_ARGUMENT_BUTTON_TEXT));
            mPhoneEdit.setHint(arguments.getString(KEY_ARGUMENT_HINT_TEXT));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_user_sms_code_confirm_btn) {
            onVerify(mPhoneEdit.getText().toString(), mSmsCodeView.getText().toString());

        } else if (v.getId() == R.id.up_user_sms_code_get_code_view) {
            // 获取短信验证码
            String phone = mPhoneEdit.getText().toString();
            if (mIsRequesting) return;
            mIsRequesting = true;
            // Uses the same type from the arguments that onVerify later reports, so the request
            // and the verification carry one value.
            UserApi.requestSMSCode(getContext(), phone, getSmsType(), new ResponseCallback() {
                @Override
                public void onResponse(Result result) {
                    // Responses that arrive after the fragment is detached are dropped, because
                    // the helpers below need it attached.
                    if (!isAdded()) return;
                    mIsRequesting = false;
                    if (result.isSuccess()) {
                        showToast(R.string.up_user_sms_code_success_toast);
                        mSmsCodeView.startTimer(); // 开始计时效果
                    } else {
                        showAlert(UserErrorMessages.getErrMsgForCommon(getContext(), result.getErrorCode(), getString(R.string.up_user_err_msg_sms_code_default)));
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
        // Runs for edits in either field, so both checks are recomputed whichever field changed.
        boolean isValidPhone = UserUtils.isValidPhone(mPhoneEdit.getText());
        mSmsCodeView.setSendButtonEnable(isValidPhone);
        boolean isValidSmsCode = mSmsCodeView.hasValidSmsCode();
        mConfirmBtn.setEnabled(isValidSmsCode && isValidPhone);
    }

    /**
     * @return 短信类型
     */
    private int getSmsType() {
        Bundle arguments = getArguments();
        // Missing arguments and a missing key both give 0.
        return arguments != null ? arguments.getInt(KEY_ARGUMENT_SMS_CODE_TYPE) : 0;
    }

    /**
     * 通知所在Activity验证短信验证码
     */
    private void onVerify(String mobile, String smsCode) {
        // getSmsType is read again here, so the type reported is always the one from the
        // arguments.
        FragmentActivity activity = getActivity();
        if (activity instanceof VerifyListener) {
            ((VerifyListener) activity).onVerify(getSmsType(), mobile, smsCode);
        }
    }
}
