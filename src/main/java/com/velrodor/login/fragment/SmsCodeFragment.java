/*
 * Collects a phone number and SMS code for a caller-chosen flow and hands them, with the token
 * from the code request, to the hosting activity. newInstance stores a type, title, hint and
 * button text in arguments, and initViews applies them and, for type 4, shows a help row with a
 * dial link. The fragment is the TextWatcher for both fields and gates the send control and submit
 * button from their contents. The send control calls requestSmsCode and keeps the returned token.
 * Submit forwards type, phone, code and token only when the activity implements SmsCodeListener.
 */
package com.velrodor.login.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.login.LayoutIds;
import com.velrodor.login.MainResIds;
import com.velrodor.login.ViewIds;
import com.velrodor.login.util.ErrorMessageHelper;
import com.velrodor.login.util.InputValidator;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserSmsCodeView;

public class SmsCodeFragment extends BaseLoginFragment implements View.OnClickListener, TextWatcher {
    private UserEditText phoneInput;
    private UserSmsCodeView smsCodeInput;
    private Button submitButton;
    /**
     * Null until a code request succeeds and reset when a new one starts, so a submit made in
     * between forwards a null token.
     */
    private String smsToken;

    private boolean sendingCode;
    private LinearLayout helpLayout;

    /**
     * 获取验证码类型
     */
    private int getSmsCodeType() {
        Bundle data = getArguments();
        // Returns 0 when there are no arguments, which never matches the type-4 help branch.
        return data != null ? data.getInt("sms_code_type") : 0;
    }

    public static SmsCodeFragment newInstance(int type, String title, String tip, String buttonText) {
        SmsCodeFragment fragment =  new SmsCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sms_code_type", type);
        bundle.putString("title", title);
        bundle.putString("hint_text", tip);
        bundle.putString("button_text", buttonText);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 提交验证码获取事件
     * @param phoneNum    {@link String}
     * @param code                  {@link String}
     */
    private void notifySmsCodeSubmit(String phoneNum, String code) {
        FragmentActivity activity = getActivity();
        // If the hosting activity does not implement the listener, a submit tap has no effect.
        if (activity instanceof SmsCodeListener) {
            ((SmsCodeListener) activity).onSmsCodeSubmit(getSmsCodeType(), phoneNum, code, smsToken);
        }
    }

    @Override
    public void onDestroyView() {
        if (smsCodeInput.isCountingDown()) {
            smsCodeInput.stopCountDown();
            smsCodeInput.setButtonText(MainResIds.smsCodeButtonText);
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.smsCodeLayout;
    }

    @Override
    public void initViews(View v) {
        phoneInput = (UserEditText) v.findViewById(ViewIds.phoneInput);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.addTextWatcher(this);

        smsCodeInput = (UserSmsCodeView) v.findViewById(ViewIds.smsCodeInput);
        smsCodeInput.setMaxLength(6);
        smsCodeInput.setOnClickListener(this);
        smsCodeInput.addTextWatcher(this);

        submitButton = (Button) v.findViewById(ViewIds.smsSubmitButton);
        submitButton.setOnClickListener(this);

        Bundle data = getArguments();
        if (data != null) {
            setTitleText(data.getString("title"));
            submitButton.setText(data.getString("button_text"));
            phoneInput.setHint(data.getString("hint_text"));
        }

        // The help views are looked up only for type 4, so helpLayout stays null for every other
        // type.
        if (getSmsCodeType() == 4) {
            helpLayout = (LinearLayout) v.findViewById(ViewIds.helpLayout);
            helpLayout.setVisibility(View.VISIBLE);
            v.findViewById(ViewIds.helpPhoneLink).setOnClickListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // This screen does no digit grouping, so the raw text is checked with isValidPhone rather
        // than the formatted-phone check.
        boolean phoneOk = InputValidator.isValidPhone(phoneInput.getText());
        smsCodeInput.setSendButtonEnable(phoneOk);
        boolean codeOk = smsCodeInput.isCodeValid();

        boolean enable = codeOk && phoneOk;
        submitButton.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.smsSubmitButton) {
            String phoneNum = phoneInput.getText().toString();
            String smsCode = smsCodeInput.getText().toString();

            // The phone is passed as typed, with no stripping of non-digits.
            notifySmsCodeSubmit(phoneNum, smsCode);
        } else if (id == ViewIds.helpPhoneLink) {
            try {
                // startActivity throws when no app handles the dial intent; the catch turns any
                // failure into a short toast.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(MainResIds.servicePhone)));
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.makeText(getContext(), MainResIds.dialFailed, Toast.LENGTH_SHORT).show();
            }
        } else if (id == ViewIds.smsCodeInput) {
            String phoneNum = phoneInput.getText().toString();

            // Taps are ignored while a request is in flight. The flag is cleared in the callback
            // before the isAdded() check.
            if (sendingCode) {
                return;
            }
            sendingCode = true;
            smsToken = null;

            UserManager.requestSmsCode(getContext(), phoneNum, new ResultCallback<String>() {
                @Override
                public void onResult(ApiResult<String> result) {
                    sendingCode = false;
                    if (!isAdded()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        smsToken = result.getData();
                        showToast(MainResIds.smsCodeSent);
                        smsCodeInput.requestCodeFocus();
                        smsCodeInput.startCountDown();
                    } else {
                        showMessageText(ErrorMessageHelper.getSmsCodeError(getContext(), result.getErrorCode()));
                    }
                }
            });
        }
    }


    /**
     * Implemented by the hosting activity to receive the submitted values; type is the value that
     * newInstance stored.
     */
    public interface SmsCodeListener {
        /**
         * 提交验证码
         *
         * @param type     {@link Integer}
         * @param phoneNum {@link String}
         * @param code     {@link String}
         * @param token    {@link String}
         */
        void onSmsCodeSubmit(int type, String phoneNum, String code, String token);
    }
}
